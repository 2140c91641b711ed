// Stand-in for the support library DrawerLayout used by the app: the child with a start/left or end/right layout_gravity is a drawer that slides over the content.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * Drawers here jump straight open or shut, with no animation and no edge drag, and the back key is
 * left to the activity. The support library's DrawerLayout instead slides drawers with a drag
 * helper and closes a visible drawer on back.
 */
public class DrawerLayout extends FrameLayout {
    public interface DrawerListener {
        /** 0 closed .. 1 open. */
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        /** 0 idle, 1 dragging, 2 settling. */
        void onDrawerStateChanged(int newState);
    }

    private static final int SCRIM_COLOR = 0x99000000;

    private DrawerListener listener;
    private final HashMap<View, Float> offsets = new HashMap<>();
    private final int minDrawerMargin;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        minDrawerMargin = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void setDrawerListener(DrawerListener drawerListener) {
        listener = drawerListener;
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && offsetOf(drawer) == 1f;
    }

    /**
     * With no drawer at that gravity, openDrawer throws NullPointerException here and closeDrawer
     * does nothing, where the library throws IllegalArgumentException for both.
     */
    public void openDrawer(int gravity) {
        moveDrawer(findDrawer(gravity), 1f);
    }

    public void closeDrawer(int gravity) {
        moveDrawer(findDrawer(gravity), 0f);
    }

    /** The app only unlocks (0), and nothing here locks a drawer, so there is nothing to undo. */
    public void setDrawerLockMode(int lockMode, int gravity) {
    }

    private int sideOf(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int side = sideOf(child);
        return side == Gravity.LEFT || side == Gravity.RIGHT;
    }

    private View findDrawer(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            if (sideOf(getChildAt(i)) == side) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private float offsetOf(View drawer) {
        Float offset = offsets.get(drawer);
        return offset == null ? 0f : offset;
    }

    private void moveDrawer(View drawer, float offset) {
        float old = offsetOf(drawer);
        if (old == offset) {
            return;
        }
        offsets.put(drawer, offset);
        drawer.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        placeDrawer(drawer);
        invalidate();
        if (listener != null) {
            // One call reports settling, a single slide straight to the end offset, then idle,
            // where the library reports a stream of slide offsets while it animates.
            listener.onDrawerStateChanged(2);
            listener.onDrawerSlide(drawer, offset);
            if (offset == 1f) {
                listener.onDrawerOpened(drawer);
            } else if (offset == 0f) {
                listener.onDrawerClosed(drawer);
            }
            listener.onDrawerStateChanged(0);
        }
    }

    private void placeDrawer(View drawer) {
        int width = drawer.getMeasuredWidth();
        int shown = (int) (width * offsetOf(drawer));
        int left = sideOf(drawer) == Gravity.LEFT ? shown - width : getWidth() - shown;
        drawer.layout(left, 0, left + width, drawer.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any measure spec mode is taken for its size, where the library throws
        // IllegalArgumentException unless both specs are EXACTLY (outside edit mode).
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            if (isDrawer(child)) {
                int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width - minDrawerMargin,
                        MeasureSpec.EXACTLY), 0, child.getLayoutParams().width);
                child.measure(widthSpec, heightSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child)) {
                if (offsetOf(child) == 0f && child.getVisibility() == VISIBLE) {
                    child.setVisibility(INVISIBLE);
                }
                placeDrawer(child);
            } else {
                child.layout(0, 0, r - l, b - t);
            }
        }
    }

    private View openDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && offsetOf(child) > 0f) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        View drawer = openDrawer();
        if (drawer != null && !isDrawer(child)) {
            int alpha = (int) (((SCRIM_COLOR >>> 24) & 0xff) * offsetOf(drawer));
            canvas.save();
            if (sideOf(drawer) == Gravity.LEFT) {
                canvas.clipRect(drawer.getRight(), 0, getWidth(), getHeight());
            } else {
                canvas.clipRect(0, 0, drawer.getLeft(), getHeight());
            }
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return result;
    }

    /** While a drawer is open, touches on the content are kept from it; a tap there closes the drawer. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = openDrawer();
        return drawer != null && !inside(drawer, ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View drawer = openDrawer();
        if (drawer == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !inside(drawer, ev)) {
            moveDrawer(drawer, 0f);
        }
        return true;
    }

    private boolean inside(View drawer, MotionEvent ev) {
        return ev.getX() >= drawer.getLeft() && ev.getX() < drawer.getRight()
                && ev.getY() >= drawer.getTop() && ev.getY() < drawer.getBottom();
    }
}
