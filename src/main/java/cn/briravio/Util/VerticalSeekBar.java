/*
 * SeekBar turned upright: measuring and sizing run with width and height swapped, drawing is
 * rotated a quarter turn, and touch Y sets progress with the bottom edge at 0 and the top at max.
 */
package cn.briravio.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	/**
	 * 宽高互换后测量
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
/**
 * 旋转画布以竖直绘制
 */
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		// Rotating by -90 moves the drawing to negative x; shifting by the height brings it back
		// into view.
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			getParent().requestDisallowInterceptTouchEvent(true);
			// With max 100 and height 400, a touch at y 100 gives 100 - 25 = 75.
			setProgress(getMax()
					- (int) (getMax() * event.getY() / getHeight()));
			// Repeats the swapped size update after each progress change.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;

		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return true;

	}

}
