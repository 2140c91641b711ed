/*
 * Checkbox drawn as a scaled background bitmap with a square thumb sliding across it, keeping its
 * checked state in its own field. A tap animates the thumb to the opposite end; a drag moves it
 * with the finger and, on release, animates it toward the end its centre is nearer. Frames run
 * every 16 ms through a message handler, and at an end setChecked is posted 10 ms later, swapping
 * the background and notifying both listeners.
 */
package cn.briravio.Util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import cn.briravio.R;
import cn.briravio.Styleable;

public class UISwitchButton extends CheckBox {

    private Paint paint;

    /**
     * True while a thumb animation runs; StepRunnable stops rescheduling once it is false.
     */
    boolean animating;
    /**
     * Thumb x at the down event, the base that the drag distance is added to.
     */
    private float touchStartX;
    private float downX;
    private float downY;
    private Bitmap currentThumb;
    private float animSpeedPx;
    /**
     * End a release animates to, set on each move by whether the thumb's centre has passed the
     * background's centre.
     */
    private boolean targetChecked;

    private float thumbWidth;
    private float bgHeight;
    private float bgWidth;
    
    // 开始活动X位置  
    private float minX;
    // 结束活动X位置  
    private float maxX;
    // 滑块位置  
    private float thumbX;
    // 按照这个速度移动  
    private float animVelocity;
    private float animPos;
    private Bitmap currentBackground;
    // 绘画背景  
    private RectF bounds;
    /**
     * Holds the state instead of CheckBox's own; it has no initializer, so a value set through
     * setChecked during the superclass constructor is kept.
     */
    private boolean checked;

    private Bitmap onBackgroundBitmap;
    private Bitmap offBackgroundBitmap;
    private Bitmap thumbBitmap;
    private Bitmap thumbPressedBitmap;
    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Taps must end within this many ms, press-state duration plus tap timeout, to count as
     * clicks.
     */
    private int clickTimeout;
    private int touchSlop;

    private ClickRunnable clickRunnable;
    private OnCheckedChangeListener widgetCheckedListener;
    /**
     * 255 when enabled, 85 when disabled; used as the layer alpha in onDraw.
     */
    private int enabledAlpha;
    private final int opaqueAlpha = 255;

    /**
     * Guards listener calls so a setChecked made from inside a listener updates the state without
     * notifying again.
     */
    private boolean notifying;

    private final float animSpeedDp = 350f;


    /**
     * Pixel size used when the layout gives no positive width and height.
     */
    private final int defaultWidth = 90;
    private final int defaultHeight = 50;


    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context,
                          AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    /**
     * The superclass constructor sets checked from the layout's checked attribute (false when
     * unset) through setChecked; init then picks the first background and thumb position from it.
     */
    public UISwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enabledAlpha = opaqueAlpha;
        init(context, attrs);
    }


    /**
     * Bound to the looper of the thread that constructs the view; message 1000 carries a Runnable
     * that is run here.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                Runnable runnable = (Runnable) msg.obj;
                runnable.run();
            }
        }
    };

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        Resources res = context.getResources();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.SwitchButton);
        // Attribute index 1 is read as the height and index 0 as the width; a missing one reads as
        // 0 and selects the default size.
        int height = typedArray.getDimensionPixelSize(1, 0);
        int width = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
        if (width > 0 && height > 0) {
            // Size is forced to a 1.8 ratio by shrinking one side: 200x100 becomes 180x100, and
            // 150x100 becomes 150x83.
            if (((float) width) / height > 1.8f) {
                width = (int) (height * 1.8f);
            } else if (((float) width) / height < 1.8f) {
                height = (int) (width / 1.8f);
            }
        } else {
            width = defaultWidth;
            height = defaultHeight;
        }
        clickTimeout = ViewConfiguration.getPressedStateDuration()
                + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        onBackgroundBitmap = BitmapFactory
                .decodeResource(res, R.drawable.switch_btn_bg_green);
        offBackgroundBitmap = BitmapFactory
                .decodeResource(res, R.drawable.switch_btn_bg_white);
        thumbBitmap = BitmapFactory.decodeResource(res,
                R.drawable.switch_btn_normal);
        thumbPressedBitmap = BitmapFactory.decodeResource(res,
                R.drawable.switch_btn_pressed);
        onBackgroundBitmap = Bitmap.createScaledBitmap(onBackgroundBitmap,
                width, height, true);
        offBackgroundBitmap = Bitmap.createScaledBitmap(offBackgroundBitmap,
                width, height, true);
        // Thumbs are square with the background's height, so the thumb travels the background
        // width minus its height.
        thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, height, height,
                true);
        thumbPressedBitmap = Bitmap.createScaledBitmap(thumbPressedBitmap,
                height, height, true);
        currentThumb = thumbBitmap;
        currentBackground = checked ? onBackgroundBitmap : offBackgroundBitmap;
        bgWidth = onBackgroundBitmap.getWidth();
        bgHeight = onBackgroundBitmap.getHeight();
        thumbWidth = thumbBitmap.getWidth();
        minX = 0;
        // With the 90x50 default the thumb spans 50 px and slides from 0 to 40.
        maxX = bgWidth - thumbWidth;
        thumbX = checked ? maxX : minX;
        // Rounded to whole pixels: density 2 gives 700 px per second, about 11.2 px per 16 ms
        // frame.
        animSpeedPx = (int) (res.getDisplayMetrics().density * animSpeedDp + 0.5f);
        bounds = new RectF(0, 0, bgWidth, bgHeight);

    }

    @Override
    public void setEnabled(boolean enabled) {
        enabledAlpha = enabled ? opaqueAlpha : opaqueAlpha / 3;
        super.setEnabled(enabled);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Jumps straight to the new state without animation, unlike performClick.
        setChecked(!checked);
    }

    private void setCheckedDelayed(final boolean aChecked) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setChecked(aChecked);
            }
        }, 10);
    }

    @Override
    public void setChecked(boolean aChecked) {
        if (checked != aChecked) {
            checked = aChecked;
            // The thumb snaps to the end for the new state, so a call from outside also moves it.
            thumbX = checked ? maxX : minX;
            currentBackground = checked ? onBackgroundBitmap
                    : offBackgroundBitmap;
            invalidate();
            if (!notifying) {
                notifying = true;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(this, checked);
                }
                if (widgetCheckedListener != null) {
                    widgetCheckedListener.onCheckedChanged(this, checked);
                }
                notifying = false;
            }
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        widgetCheckedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float touchX = event.getX();
        float touchY = event.getY();
        // Distances from the last down point; only ACTION_UP uses them, to tell a tap from a drag.
        float deltaX = Math.abs(touchX - downX);
        float deltaY = Math.abs(touchY - downY);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the gesture while the thumb is
                    // dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                downX = touchX;
                downY = touchY;
                // A disabled switch gets no ACTION_UP to release the thumb, so it is not pressed.
                currentThumb = isEnabled() ? thumbPressedBitmap : thumbBitmap;
                // The drag starts from the end matching the current state, not from the thumb's
                // drawn position.
                touchStartX = checked ? maxX : minX;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                long time = event.getEventTime() - event.getDownTime();
                // Finger offset added to the start, clamped to minX..maxX: from off with 90x50
                // bitmaps, moving 25 px puts thumbX at 25, past 20, so targetChecked becomes true.
                thumbX = touchStartX + event.getX() - downX;
                if (thumbX >= maxX) {
                    thumbX = maxX;
                }
                if (thumbX <= minX) {
                    thumbX = minX;
                }
                targetChecked = thumbX > bgWidth / 2 - thumbWidth / 2;
                break;
            }
            case MotionEvent.ACTION_UP: {
                currentThumb = thumbBitmap;
                long time = event.getEventTime() - event.getDownTime();
                // A tap moved less than the touch slop on both axes and ended within clickTimeout;
                // anything else counts as a drag.
                if (deltaY < touchSlop && deltaX < touchSlop
                        && time < clickTimeout) {
                    if (clickRunnable == null) {
                        clickRunnable = new ClickRunnable(this);
                    }
                    if (!post(clickRunnable)) {
                        performClick();
                    }
                } else {
                    animateTo(targetChecked);
                }
                break;
            }
        }
        invalidate();
        // A disabled switch does not consume the event.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // Animates toward the opposite state; checked changes only after the thumb reaches an end.
        animateTo(!checked);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into a layer with enabledAlpha shows a disabled switch at one third opacity.
        canvas.saveLayerAlpha(bounds, enabledAlpha, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(currentBackground, 0, 0, paint);
        canvas.drawBitmap(currentThumb, thumbX, 0, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // Always the background bitmap size, whatever the parent's measure specs ask for.
        setMeasuredDimension((int) bgWidth, (int) bgHeight);
    }

    /**
     * Starts from the current thumb position and moves animSpeedPx per second toward the target
     * end.
     */
    private void animateTo(boolean targetChecked) {
        animating = true;
        // The sign sets the direction: positive moves toward maxX and checked, negative toward
        // minX.
        animVelocity = targetChecked ? animSpeedPx : -animSpeedPx;
        animPos = thumbX;
        new StepRunnable().run();
    }

    private void stopAnimation() {
        animating = false;
    }

    final void stepAnimation() {
        // Each frame moves 16 ms worth of velocity; at 700 px/s a 40 px travel reaches the end on
        // the fourth frame.
        animPos += animVelocity * 16f / 1000f;
        // Reaching either end stops the animation, clamps the position and posts the matching
        // state; starting at an end stops on the first step.
        if (animPos <= minX) {
            stopAnimation();
            animPos = minX;
            setCheckedDelayed(false);
        } else if (animPos >= maxX) {
            stopAnimation();
            animPos = maxX;
            setCheckedDelayed(true);
        }
        thumbX = animPos;
        invalidate();
    }

    private class StepRunnable implements Runnable {

        public void run() {
            // 动画结束后不再继续调度
            if (!animating) {
                return;
            }
            // The next frame is queued before this step, so the step that ends the animation
            // leaves one queued run, which returns at the check above.
            postAnimationFrame(this);
            stepAnimation();
        }
    }

    public void postAnimationFrame(
            Runnable r) {
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = r;
        handler.sendMessageDelayed(msg, 16);
    }

}
