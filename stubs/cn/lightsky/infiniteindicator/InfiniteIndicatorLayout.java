// Stand-in for the carousel library's InfiniteIndicatorLayout used by the app: shows one slide at a time with dots, turning on a timer.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

import java.util.ArrayList;

/**
 * Stacks each added slide's view in one frame and shows only the current one, marked by an opaque
 * dot among half-transparent dots at the bottom centre. Once started, a main-thread handler turns
 * slides every 4000 ms, wrapping at both ends, and reposts itself until stopped; no swipe turns a
 * slide here.
 */
public class InfiniteIndicatorLayout extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public enum IndicatorPosition {
        Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        final int gravity;

        IndicatorPosition(int gravity) {
            this.gravity = gravity;
        }
    }

    private final ArrayList<View> slides = new ArrayList<>();
    private final FrameLayout slideHost;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                show((current + (direction == LEFT ? slides.size() - 1 : 1)) % slides.size());
            }
            handler.postDelayed(this, interval);
        }
    };
    private int current;
    private final long interval = 4000;
    private int direction = RIGHT;

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slideHost = new FrameLayout(context);
        addView(slideHost, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                IndicatorPosition.Center_Bottom.gravity));
    }

    public void addSlider(BaseSliderView slide) {
        View view = slide.getView();
        slideHost.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        slides.add(view);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        View dot = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(size / 2, size, size / 2, size);
        dots.addView(dot, lp);
        show(current);
    }

    public void startAutoScroll() {
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(turn);
    }

    /** LEFT turns back to the previous slide; any other value turns forward. */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicatorPosition(IndicatorPosition position) {
        ((LayoutParams) dots.getLayoutParams()).gravity = position.gravity;
        dots.requestLayout();
    }

    private void show(int index) {
        current = index;
        for (int i = 0; i < slides.size(); i++) {
            slides.get(i).setVisibility(i == index ? VISIBLE : GONE);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? 0xFFFFFFFF : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(dot);
        }
    }
}
