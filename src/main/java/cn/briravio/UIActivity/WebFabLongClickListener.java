package cn.briravio.UIActivity;

import android.view.View;

import cn.briravio.R;
import cn.briravio.Util.AppUtils;

// 长按事件监听器
class WebFabLongClickListener implements View.OnLongClickListener {

  // 回调类依赖于的Activity
  final WebContentActivity activity;

  WebFabLongClickListener(WebContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View v) {
    // moreFabShifted marks the collapsed, shifted state. The first long press hides the four FABs and
    // moves moreFab 45dp right. Later presses return false.
    if (!activity.moreFabShifted) {
      activity.loveFab.hide();
      activity.collectFab.hide();
      activity.commentFab.hide();
      activity.shareFab.hide();
      activity.moreFab.setImageBitmap(AppUtils.getBitmap(activity, R.mipmap.back_white));
      activity.moreFab.setTranslationX(AppUtils.dpToPx(activity, 45.0F));
      activity.moreFabShifted = true;
    } else {
      return false;
    }
    return true;
  }
}
