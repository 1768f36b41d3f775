// Stands in for TextSliderView1, a slide type the app used with AndroidImageSlider
// (com.daimajia.slider:library:1.1.5) that is not in that library: an image with its description in a
// bar over its bottom, built like the library's TextSliderView from the library's render_type_text layout;
// it comes with an empty bundle (the app puts its extras into getBundle() without setting one).
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.R;

public class TextSliderView1 extends BaseSliderView {

    public TextSliderView1(Context context) {
        super(context);
        bundle(new Bundle());
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
        ImageView target = (ImageView) v.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView) v.findViewById(R.id.description);
        description.setText(getDescription());
        bindEventAndShow(v, target);
        return v;
    }
}
