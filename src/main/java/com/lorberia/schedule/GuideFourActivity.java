/*
 * Shows a guide sentence with an inline icon and a start button that opens DownOrUpActivity with
 * "isFrom" and "type" both "0" and then closes this screen.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.TextView;

public class GuideFourActivity extends BaseActivity implements View.OnClickListener {

	private TextView guide_tv_top;
	private TextView guide_tv_begin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidefouractivity);
		init();
		initData();
	}

	private void initData() {
		// Draws icon_repeat_guide at 60×60 pixels, aligned to the text baseline.
		DynamicDrawableSpan drawableSpan = new DynamicDrawableSpan(
				DynamicDrawableSpan.ALIGN_BASELINE) {
			@Override
			public Drawable getDrawable() {
				Drawable d = getResources().getDrawable(
						R.drawable.icon_repeat_guide);
				d.setBounds(0, 0, 60, 60);
				return d;
			}
		};
		SpannableString spanText = new SpannableString("如果你觉得提醒的时间不合适可以进入好");
		// The span covers only the string's last character, so that character is drawn as the
		// icon; append then continues the text after it.
		spanText.setSpan(drawableSpan, spanText.length() - 1, spanText.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		guide_tv_top.setText(spanText);
		guide_tv_top.append("重复事件列表作相应的调整。");
	}

	private void init() {
		guide_tv_top = (TextView) findViewById(R.id.guide_tv_top);
		guide_tv_begin = (TextView) findViewById(R.id.guide_tv_begin);
		guide_tv_begin.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.guide_tv_begin:
			Intent intent = new Intent(GuideFourActivity.this,
					DownOrUpActivity.class);
			intent.putExtra("isFrom", "0");
			intent.putExtra("type", "0");
			startActivity(intent);
			// Finishing means Back does not return to this guide.
			finish();
			break;
		}
	}
}
