// Stand-in for the support library SwipeRefreshLayout used by the app: pulling its content down from the top starts a refresh.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Nothing follows the finger here: the spinner appears only once a release passes the trigger
 * distance, and a shorter pull leaves no trace. The library's spinner slides down with the drag
 * and animates back after a short pull.
 */
public class SwipeRefreshLayout extends FrameLayout {
    private static final float DRAG_RATE = .5f;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private final ProgressBar spinner;
    private final int touchSlop;
    private final float triggerDistance;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(spinner, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        listener = refreshListener;
    }

    /** Shows or hides the spinner; does not call the listener. */
    public void setRefreshing(boolean refresh) {
        refreshing = refresh;
        spinner.setVisibility(refresh ? VISIBLE : GONE);
        if (refresh) {
            spinner.bringToFront();
        }
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPull() {
        View target = target();
        return isEnabled() && !refreshing && (target == null || !target.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && canPull() && ev.getY() - downY > touchSlop) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!pulling && canPull() && ev.getY() - downY > touchSlop) {
                    pulling = true;
                }
                return pulling;
            case MotionEvent.ACTION_UP:
                if (pulling && (ev.getY() - downY) * DRAG_RATE > triggerDistance) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return false;
            default:
                return pulling;
        }
    }
}
