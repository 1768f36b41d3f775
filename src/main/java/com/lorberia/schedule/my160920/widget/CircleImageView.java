/*
 * Shows its image clipped to the largest circle centred in the view. On every draw, onDraw
 * rebuilds one reused path from the current size and draws the normal image inside that clip.
 */
package com.lorberia.schedule.my160920.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that shows its image cut to a circle (the largest circle centred in the view), as for
 * avatars.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused on every draw and reset first, so drawing allocates no new path.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view with no size has nothing to clip or show, so drawing is skipped.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        clipPath.reset();
        // The radius is half the shorter side, so a 200x100 view gets centre (100, 50) and radius
        // 50.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f,
                Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The canvas is shared with later drawing, so the clip is undone by restoring to this save
        // count after the image is drawn.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
