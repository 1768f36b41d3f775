/*
 * Shows a bitmap through a single Matrix that touch gestures edit. One finger drags the image; two
 * fingers scale it around their midpoint, between 0.3 and 5 times. Each gesture copies matrix into
 * savedMatrix when it starts and rebuilds matrix from that copy on every move, so moves do not
 * compound. onDraw and CreatNewPhoto draw through the same matrix, so the exported bitmap matches
 * the screen.
 */
package com.lorberia.schedule.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可以用手指拖动、双指缩放的图片。CreatNewPhoto() 把当前看到的样子（白底，图片按当前的位置和
 * 大小）画成一张和这个 View 一样大的新图。
 */
public class TouchImageView extends View {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/** 缩放的上下限（相对原图） */
	private static final float MIN_SCALE = 0.3f;
	private static final float MAX_SCALE = 5f;

	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private float oldDist = 1f;
	private int mode = NONE;

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置要显示的图片，位置和大小复原 */
	public void initData(Bitmap bitmap) {
		this.bitmap = bitmap;
		matrix.reset();
		invalidate();
	}

	/** 把当前看到的样子画成新图 */
	public Bitmap CreatNewPhoto() {
		// Before layout the view's size is 0. The export then falls back to the bitmap's size, or
		// to 1×1 with no bitmap, because createBitmap needs positive sizes.
		int width = getWidth() > 0 ? getWidth() : (bitmap != null ? bitmap.getWidth() : 1);
		int height = getHeight() > 0 ? getHeight() : (bitmap != null ? bitmap.getHeight() : 1);
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		canvas.drawColor(Color.WHITE);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, null);
		}
		return photo;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// A finger spacing of 10 px or less is ignored, so a near-zero oldDist cannot give an
			// extreme ratio. In that case the mode stays DRAG.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting either finger ends the gesture, so the image stays still until a new touch-down
		// starts another one.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				// The offset is measured from the touch-down point and applied to the saved
				// matrix, not to the current one.
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					float scale = newDist / oldDist;
					// The scale is read from the matrix saved at the start of the gesture, and the
					// ratio is clamped so the total stays in range. At 4× with the fingers spread
					// 1.5 times further, 4 * 1.5 = 6 is over 5, so the ratio becomes 5 / 4 = 1.25.
					float current = currentScale(savedMatrix);
					if (current * scale < MIN_SCALE) {
						scale = MIN_SCALE / current;
					} else if (current * scale > MAX_SCALE) {
						scale = MAX_SCALE / current;
					}
					matrix.set(savedMatrix);
					// Scaling about the stored midpoint keeps the spot between the fingers in
					// place on screen.
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		invalidate();
		return true;
	}

	private static float currentScale(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		// This view only scales uniformly and never rotates, so MSCALE_X equals the overall scale.
		return values[Matrix.MSCALE_X];
	}

	/** 两指间的距离 */
	private static float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0f;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 两指的中点 */
	private static void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
