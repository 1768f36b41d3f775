package com.lorberia.schedule.my160920;

import android.content.Context;
import android.util.AttributeSet;

import com.lorberia.schedule.my160920.widget.CircleImageView;

/**
 * Round avatar image (the image cut to a circle, see CircleImageView).
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
