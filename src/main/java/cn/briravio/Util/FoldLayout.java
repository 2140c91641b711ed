/*
 * Single-child container that draws its child folded like a paper fan. The width is split into
 * eight vertical slices, and each slice is mapped by its own matrix onto a narrower, alternately
 * tilted quad. setFactor sets the fraction of width kept and setAnchor sets the point the fold
 * collapses towards; each one rebuilds the matrices through updateSlices and then invalidates.
 * onLayout must run before a fold is drawn, because it creates the offscreen buffer that
 * dispatchDraw renders the child into and reuses for every slice. Even slices get a flat dark
 * overlay and odd slices a gradient, and both grow darker as the factor falls.
 */
package cn.briravio.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FoldLayout extends ViewGroup {
	private boolean bufferReady;
	private Bitmap buffer;
	/**
	 * Fraction of the full width that the folded child spans: 1 is flat and 0 is folded away.
	 * dispatchDraw treats exactly 0 and exactly 1 as special cases.
	 */
	protected float factor = 1.0f;
	private float scaledWidth;
	private float sliceWidth;
	private float sliceShift;
	private int sliceCount = 8;
	/**
	 * One transform per slice, rebuilt by updateSlices. The array is sized from sliceCount's
	 * initial value.
	 */
	private Matrix[] sliceMatrices = new Matrix[sliceCount];
	private Paint darkPaint, gradientPaint;
	private LinearGradient gradient;
	private Matrix gradientMatrix;
	/**
	 * Fold target as a fraction of width. With 0 the slices pack from the left edge, and with 1
	 * the last slice ends at the right edge.
	 */
	private float anchor = 0;
	private Canvas bufferCanvas = new Canvas();

	public FoldLayout(Context context) {
		this(context, null);
	}

	public FoldLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		for (int i = 0; i < sliceCount; ++i) {
			sliceMatrices[i] = new Matrix();
		}
		darkPaint = new Paint();

		gradientPaint = new Paint();
		gradientPaint.setStyle(Paint.Style.FILL);
		gradient = new LinearGradient(0, 0, 0.5f, 0, 0xff000000, 0x00000000,
				Shader.TileMode.CLAMP);
		gradientPaint.setShader(gradient);
		gradientMatrix = new Matrix();

		setWillNotDraw(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sized exactly to the first child, so the layout needs a child at index 0.
		View child = getChildAt(0);
		measureChild(child, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(child.getMeasuredWidth(),
				child.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getChildAt(0);
		child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());

		// A fresh bitmap the size of the view on every layout pass, drawn again on the next fold.
		buffer = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		bufferCanvas.setBitmap(buffer);
		bufferReady = false;

		updateSlices();
	}

	private void updateSlices() {

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		scaledWidth = width * factor;
		// Integer division: a width of 1000 gives 125 px slices, and any remainder is dropped.
		sliceWidth = width / sliceCount;
		// Width of each slice after folding. For example, factor 0.5 on 1000 px gives 62.5.
		sliceShift = scaledWidth / sliceCount;

		// Factor 0.5 gives alpha 127 for the gradient and 127 * 0.8 = 101 for the flat overlay.
		// Factor 1 gives 0, so there is no shading.
		int darkAlpha = (int) (255 * (1 - factor));
		darkPaint.setColor(Color.argb((int) (darkAlpha * .8f), 0, 0, 0));

		// The gradient is defined over x 0 to 0.5. Scaling it by sliceWidth makes it fade from
		// black to clear across the first half of a slice, and CLAMP keeps it clear after that.
		gradientMatrix.setScale(sliceWidth, 1);
		gradient.setLocalMatrix(gradientMatrix);
		gradientPaint.setAlpha(darkAlpha);

		// Vertical drop that makes a slice look tilted: half the remaining side of a right
		// triangle with hypotenuse sliceWidth and base sliceShift. For 125 and 62.5 this is
		// sqrt(11718.75) / 2 ≈ 54.1, and at factor 1 it is 0.
		float offset = (float) (Math.sqrt(sliceWidth * sliceWidth
				- sliceShift * sliceShift) / 2);

		float offsetedAnchor = anchor * width;
		// Anchor position counted in slices. Anchor 0.5 on width 1000 gives 500 / 125 = 4.
		float anchorSlice = offsetedAnchor / sliceWidth;

		// Four corners as x,y pairs, clockwise from top-left; src is the slice's unfolded
		// rectangle.
		float[] src = new float[8];
		float[] dst = new float[8];
		for (int i = 0; i < sliceCount; ++i) {
			sliceMatrices[i].reset();

			src[0] = sliceWidth * i;
			src[1] = 0;
			src[2] = src[0] + sliceWidth;
			src[3] = 0;
			src[4] = src[2];
			src[5] = height;
			src[6] = src[0];
			src[7] = src[5];

			boolean isEven = i % 2 == 0;

			dst[0] = sliceShift * i;
			dst[1] = isEven ? 0 : offset;
			dst[2] = dst[0] + sliceShift;

			
			// Each slice edge keeps its distance from the anchor, counted in slices, but scaled to
			// sliceShift. With width 1000, factor 0.5 and anchor 0.5, slice 0 starts at 500 - 4 *
			// 62.5 = 250 and slice 7 ends at 500 + 4 * 62.5 = 750. Adjacent slices compute the
			// same value for their shared edge.
			dst[0] = offsetedAnchor > sliceWidth * i ? offsetedAnchor
					+ (i - anchorSlice) * sliceShift
					: offsetedAnchor - (anchorSlice - i) * sliceShift;

			dst[2] = offsetedAnchor > (i + 1) * sliceWidth ? offsetedAnchor
					+ (i + 1 - anchorSlice) * sliceShift
					: offsetedAnchor - (anchorSlice - i - 1) * sliceShift;

			
			// Even slices shorten their right edge by offset at top and bottom, and odd slices
			// shorten their left edge, so the slices alternate their tilt like a zigzag.
			dst[3] = isEven ? offset : 0;
			dst[4] = dst[2];
			dst[5] = isEven ? height - offset : height;
			dst[6] = dst[0];
			dst[7] = isEven ? height : height - offset;

			for (int j = 0; j < dst.length; ++j) {
				dst[j] = Math.round(dst[j]);
			}

			// A four-point mapping, so the matrix is a perspective transform that takes the slice
			// rectangle onto the tilted quad.
			sliceMatrices[i].setPolyToPoly(src, 0, dst, 0, src.length >> 1);
		}

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// factor 0 draws nothing, and 1 draws the child unfolded without the bitmap. Each fold
		// from either end renders the child into buffer again, so it shows the current content.
		if (factor == 0) {
			bufferReady = false;
			return;
		} else if (factor == 1) {
			bufferReady = false;
			super.dispatchDraw(canvas);
		} else {
			for (int i = 0; i < sliceCount; i++) {
				canvas.save();
				canvas.concat(sliceMatrices[i]);
				// The clip is applied after concat in source coordinates, so only this slice's
				// strip of the bitmap appears inside its quad.
				canvas.clipRect(i * sliceWidth, 0, i * sliceWidth + sliceWidth,
						getHeight());
				// The child is rendered into buffer once per fold; after that, every slice and frame
				// of that fold reuses that bitmap.
				if (bufferReady) {
					canvas.drawBitmap(buffer, 0, 0, null);
				} else {
					// The buffer is reused, so it is cleared first; otherwise pixels from an
					// earlier child drawing would show through.
					buffer.eraseColor(Color.TRANSPARENT);
					super.dispatchDraw(bufferCanvas);
					canvas.drawBitmap(buffer, 0, 0, null);
					bufferReady = true;
				}
				// Shifts the origin to this slice's left edge, so both overlay rects and the
				// gradient, whose fade starts at x 0, line up with the slice.
				canvas.translate(i * sliceWidth, 0);
				if (i % 2 == 0) {
					canvas.drawRect(0, 0, sliceWidth, getHeight(), darkPaint);
				} else {
					canvas.drawRect(0, 0, sliceWidth, getHeight(),
							gradientPaint);
				}
				canvas.restore();
			}
		}
	}

	/**
	 * Rebuilds the slice matrices and shading at once, using the current measured size.
	 */
	public void setFactor(float factor) {
		this.factor = factor;
		updateSlices();
		invalidate();
	}

	public float getFactor() {
		return this.factor;
	}

	/**
	 * Takes the fold target as a fraction of width; it rebuilds the matrices just as setFactor
	 * does.
	 */
	public void setAnchor(float anchor) {
		this.anchor = anchor;
		updateSlices();
		invalidate();
	}

}
