// Stand-in for the support library ViewPager used by the app: pages of the adapter's fragments, switched by swipe or setCurrentItem.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        /** 0 idle, 1 dragging, 2 settling. */
        void onPageScrollStateChanged(int state);
    }

    private FragmentPagerAdapter adapter;
    private OnPageChangeListener listener;
    private PagerTitleStrip titleStrip;
    private final HashMap<Integer, View> pages = new HashMap<>();
    private int current;
    private int offscreenLimit = 1;
    private float scrollPx;
    private int pageTop, pageBottom;
    private boolean firstLayout = true;
    private boolean dragging;
    private int scrollState;
    private float downX, downY;
    private final int touchSlop;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(FragmentPagerAdapter pagerAdapter) {
        adapter = pagerAdapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                dataSetChanged();
            }
        });
        current = 0;
        populate();
        updateTitle();
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener pageListener) {
        listener = pageListener;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // The page changes at once, with no smooth scroll, unlike the library's setCurrentItem,
        // which animates the move after the first layout.
        settle(Math.max(0, Math.min(item, adapter.getCount() - 1)));
    }

    private void settle(int item) {
        boolean changed = item != current;
        current = item;
        populate();
        scrollPx = current * getWidth();
        layoutPages();
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
        if (listener != null) {
            listener.onPageScrolled(item, 0f, 0);
        }
        // The state drops straight to 0, and 2 (settling) is never reported because no scroll
        // animation runs. The library's pager passes through settling.
        setScrollState(0);
        updateTitle();
    }

    private void dataSetChanged() {
        int count = adapter.getCount();
        int item = Math.max(0, Math.min(current, count - 1));
        if (item != current) {
            settle(item);
        } else {
            populate();
            updateTitle();
        }
        requestLayout();
    }

    /** Keeps the pages within the offscreen limit of the current one, drops the rest. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int first = Math.max(0, current - offscreenLimit);
        int last = Math.min(count - 1, current + offscreenLimit);
        for (Integer pos : new ArrayList<>(pages.keySet())) {
            if (pos < first || pos > last) {
                pages.remove(pos);
                adapter.destroyItem(this, pos);
            }
        }
        for (int pos = first; pos <= last; pos++) {
            if (!pages.containsKey(pos)) {
                pages.put(pos, adapter.instantiateItem(this, pos));
            }
        }
    }

    private void updateTitle() {
        if (titleStrip != null && adapter != null && current < adapter.getCount()) {
            titleStrip.setTitle(adapter.getPageTitle(current));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof PagerTitleStrip) {
            titleStrip = (PagerTitleStrip) child;
            updateTitle();
        }
    }

    private boolean isPage(View child) {
        return pages.containsValue(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int decor = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child that is not a page is measured and stacked as decor, while the library's
            // pager treats only children marked as decor views this way.
            if (!isPage(child) && child.getVisibility() != GONE) {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                decor += child.getMeasuredHeight();
            }
        }
        for (View page : pages.values()) {
            if (page != null) {
                page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - decor), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        pageTop = 0;
        pageBottom = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isPage(child) || child.getVisibility() == GONE) {
                continue;
            }
            int h = child.getMeasuredHeight();
            // Only top and bottom placement exists here: other vertical gravity goes to the top,
            // and left or right gravity is ignored, unlike the library's pager.
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (gravity == Gravity.BOTTOM) {
                child.layout(0, pageBottom - h, width, pageBottom);
                pageBottom -= h;
            } else {
                child.layout(0, pageTop, width, pageTop + h);
                pageTop += h;
            }
        }
        if (!dragging) {
            scrollPx = current * width;
        }
        layoutPages();
        if (firstLayout) {
            firstLayout = false;
            if (listener != null) {
                listener.onPageScrolled(current, 0f, 0);
            }
        }
    }

    private void layoutPages() {
        int width = getWidth();
        for (HashMap.Entry<Integer, View> e : pages.entrySet()) {
            View page = e.getValue();
            if (page != null) {
                int left = (int) (e.getKey() * width - scrollPx);
                page.layout(left, pageTop, left + width, pageBottom);
            }
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && adapter != null && Math.abs(dx) > touchSlop
                && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            setScrollState(1);
        }
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        int width = getWidth();
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                if (dragging && width > 0) {
                    scrollPx = Math.max(0, Math.min(current * width - dx, (adapter.getCount() - 1) * width));
                    layoutPages();
                    if (listener != null) {
                        int pos = (int) (scrollPx / width);
                        int px = (int) (scrollPx - pos * width);
                        listener.onPageScrolled(pos, px / (float) width, px);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging || Math.abs(dx) > touchSlop) {
                    dragging = false;
                    int target = current;
                    // The target comes from drag distance alone, past a quarter of the width, and
                    // moves at most one page. The library's pager also weighs fling velocity.
                    if (dx < -width / 4f) {
                        target++;
                    } else if (dx > width / 4f) {
                        target--;
                    }
                    setCurrentItem(target);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
