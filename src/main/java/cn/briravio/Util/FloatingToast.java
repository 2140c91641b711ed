/*
 * Shows a toast just below an anchor view, shifted left of the anchor's centre by a share of the
 * text width. makeText builds the text view and toast, and show posts message 1 to a private
 * HandlerThread, where ToastHandler calls showAtAnchor. That method retries every 100 ms while the
 * anchor reports window position (0, 0), then places and shows the toast and quits the thread.
 */
package cn.briravio.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.HandlerThread;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 一个弹出提示对话框，可于指定视图附近浮动。
 *
 */
public class FloatingToast {

    private Toast toast;
    private View anchor;
    private TextView textView;
    private Context context;

    /**
     * 实例化一个浮动文字提示框
     *
     * @param cxt    app或的Activity上下文
     * @param anchor 提示框的锚点视图对象
     */
    private FloatingToast(Context cxt, View anchor) {
        this.anchor = anchor;
        context = cxt;
        toast = new Toast(context);
        textView = new TextView(context);
        textView.setBackgroundColor(Color.parseColor("#2a2a2a"));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        toast.setView(textView);
        // Each instance starts its own HandlerThread. Show requests are handled on that thread,
        // not on the caller's, and the thread quits once the toast is shown.
        handlerThread = new HandlerThread("FloatTextToast");
        handlerThread.start();
        handler = new ToastHandler(this, handlerThread.getLooper());
    }

    /**
     * 创建一个弹出对话框
     *
     * @param context
     * @param anchor
     * @param text
     * @param duration
     * @return
     */
    public static FloatingToast makeText(Context context, View anchor,
                                         String text, int duration) {
        FloatingToast floatingToast = new FloatingToast(context, anchor);
        floatingToast.textView.setText(text);
        floatingToast.toast.setDuration(duration);
        return floatingToast;
    }

    /**
     * 显示浮动提示
     */
    public void show() {
        // Returns at once; the toast appears later, from the handler thread.
        handler.sendEmptyMessage(1);
    }

    /**
     * 显示弹框
     */
     final void showAtAnchor() {
        int[] location = getAnchorLocation();
        // A location of (0, 0) is taken to mean the anchor is not laid out yet, so the check
        // repeats 100 ms later instead of showing.
        if (location[0] == 0 && location[1] == 0) {
            handler.sendEmptyMessageDelayed(1, 100);
            return;
        }
        Rect position = computePosition(location);
        toast.setGravity(Gravity.LEFT | Gravity.TOP,
                position.left, position.top);
        toast.show();
        // quitSafely lets messages already due finish, then ends the thread's looper.
        handlerThread.quitSafely();
    }

    /**
     * 计算显示的坐标
     *
     * @return
     */
    private int[] getAnchorLocation() {
        int[] location = new int[2];

        anchor.getLocationInWindow(location);
        return location;
    }

    /**
     * 计算显示区域
     *
     * @return
     */
    private Rect computePosition(int[] location) {
        Rect tipRect = new Rect();
        anchor.getWindowVisibleDisplayFrame(tipRect);
        // The top of the visible display frame is taken as the status bar height and subtracted
        // from the anchor's y.
        int statusBarHeight = tipRect.top;// 状态栏的高度

        int width = (int) textView.getPaint().measureText(
                (String) textView.getText());
        // For text measuring 160 px, gap is 30 px, so the toast's left edge sits 30 px left of the
        // anchor's horizontal centre.
        int gap = (int) (width * 0.1875);// 差值
        Rect result = new Rect();
        result.left = location[0] + anchor.getWidth() / 2 - gap;
        // Top is the anchor's bottom edge less the status bar: anchor y 300, height 48 and status
        // bar 72 give 276.
        result.top = location[1] - statusBarHeight + anchor.getHeight();
        return result;
    }

    private HandlerThread handlerThread;

    private ToastHandler handler;

}
