package com.lorberia.schedule.circleview;

import android.content.Context;
import android.util.AttributeSet;

import com.lorberia.schedule.my160920.widget.CircleImageView;

/**
 * Round avatar image (the image cut to a circle, see CircleImageView).
 */
public class CircularImage extends CircleImageView {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
