/*
 * Makes the floating button draggable and tells a tap apart from a drag. Touch positions are kept
 * in MainActivity fields, so the down, move and up events share state through the activity. Move
 * events shift the view by raw-coordinate deltas and clamp it inside the screen. An up event with
 * almost no movement counts as a tap, which opens search or toggles the profile dialog.
 */
package cn.briravio;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import cn.briravio.Function.SearchActivity;

class FabTouchListener implements View.OnTouchListener {

  private int left, right, bottom, top;
  /**
   * Margins in pixels: 10 from each side edge and 50 from the top.
   */
  private int limitX = 10, limitY = 50;
  private int bottomMargin = 180;// 距离底部的位置

  final MainActivity activity;

  FabTouchListener(MainActivity ma) {
    this.activity = ma;
  }

  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        activity.downX = (int) event.getX();
        activity.downY = (int) event.getY();
        activity.lastRawX = (int) event.getRawX();
        activity.lastRawY = (int) event.getRawY();
        activity.lastX = activity.downX;
        activity.lastY = activity.downY;
        break;
      case MotionEvent.ACTION_MOVE:
        // The delta uses raw screen coordinates because view-local coordinates shift as the view
        // itself moves.
        int dx = (int) event.getRawX() - activity.lastRawX;
        int dy = (int) event.getRawY() - activity.lastRawY;

        left = v.getLeft() + dx;
        top = v.getTop() + dy;
        right = v.getRight() + dx;
        bottom = v.getBottom() + dy;
        // 横向竖向分别单独测量，两轴能独立停靠
        if (left < limitX) {
          left = limitX;
          right = left + v.getWidth();
        }
        // For example, with screenWidth 1080 and a width of 150, right is capped at 1070 and left
        // becomes 920.
        if (right > activity.screenWidth - limitX) {
          right = activity.screenWidth - limitX;
          left = right - v.getWidth();
        }
        if (top < limitY) {
          top = limitY;
          bottom = top + v.getHeight();
        }
        if (bottom > activity.screenHeight - bottomMargin) {
          bottom = activity.screenHeight - bottomMargin;
          top = bottom - v.getHeight();
        }
        v.layout(left, top, right, bottom);

        // These are stored after the layout call so that the next move measures its delta from
        // this event.
        activity.lastRawX = (int) event.getRawX();
        activity.lastRawY = (int) event.getRawY();
        activity.lastX = (int) event.getX();
        activity.lastY = (int) event.getY();
        break;
      case MotionEvent.ACTION_UP:
        // 松开事件结束
        if (activity.lastX >= activity.downX - 1
            && activity.lastX <= activity.downX + 1
            && activity.lastY >= activity.downY - 1
            && activity.lastY <= activity.downY + 1) {
          // Page index 3 is the personal page, where the button shows the user face instead of the
          // search icon.
          if (MainActivity.viewPager.getCurrentItem() != 3) {

            Intent intent = new Intent(activity, SearchActivity.class);
            activity.startActivity(intent);
          } else {
            if (!activity.infoDialog.isShowing()) {
              activity.infoDialog.show();
            } else {
              activity.infoDialog.hide();
            }
          }
          // Returning true consumes the tap; drags fall through and return false.
          return true;
        }
        break;
    }
    return false;
  }
}
