/*
 * Second guide step, where the user picks one of three groups. The choice is written into the code
 * as its suffix, and the code goes to GuideThreeActivity after a 200 ms debounce. A rightward
 * fling cancels any pending forward move and returns to GuideOneActivity with the current code.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuideTwoActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	private final static int FLING_MIN_DISTANCE = 120;// 移动最小距离
	private final static int FLING_MIN_VELOCITY = 200;// 移动最小速度
	private LinearLayout guide_ll_two;
	private GestureDetector mGesture;
	private TextView tv_work;
	private TextView tv_student;
	private TextView tv_other;

	private Handler handler;
	private String code;

	/**
	 * Posted by onClick; it reads the latest code when it runs, not when it was posted.
	 */
	private Runnable runable = new Runnable() {
		public void run() {
			Intent intent = new Intent(GuideTwoActivity.this,
					GuideThreeActivity.class);
			intent.putExtra("code", code);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidetwoactivity);
		code = getIntent().getStringExtra("code");
		init();
		initData();
	}

	private void init() {
		guide_ll_two = (LinearLayout) findViewById(R.id.guide_ll_two);
		guide_ll_two.setOnTouchListener(this);
		tv_work = (TextView) findViewById(R.id.tv_work);
		tv_work.setOnClickListener(this);
		tv_student = (TextView) findViewById(R.id.tv_student);
		tv_student.setOnClickListener(this);
		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_other.setOnClickListener(this);

		handler = new Handler();
		mGesture = new GestureDetector(this, new MyGestureListener());
	}

	private void initData() {
		if (code != null) {
			if (code.indexOf("-") != -1) {
				String guid = code.split("-")[1];
				if ("1".equals(guid)) {

				} else if ("2".equals(guid)) {

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_work:
			// Builds "type-group": "1" becomes "1-1", and an existing suffix is replaced, so "2-3"
			// becomes "2-1". code must be non-null here.
			if (code.indexOf("-") == -1) {
				code = code + "-1";
			} else {
				String guid = code.split("-")[0];
				code = guid + "-" + "1";
			}
			break;
		case R.id.tv_student:
			if (code.indexOf("-") == -1) {
				code = code + "-2";
			} else {
				String guid = code.split("-")[0];
				code = guid + "-" + "2";
			}
			break;
		case R.id.tv_other:
			if (code.indexOf("-") == -1) {
				code = code + "-3";
			} else {
				String guid = code.split("-")[0];
				code = guid + "-" + "3";
			}
			break;
		default:
			break;
		}
		// Removing first means a quick second tap only changes the group, and one navigation runs.
		handler.removeCallbacks(runable);
		handler.postDelayed(runable, 200);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				// Fling left
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				// Cancels a pending forward move, so a tap just before the fling cannot also open
				// GuideThreeActivity.
				handler.removeCallbacks(runable);
				Intent intent = new Intent(GuideTwoActivity.this,
						GuideOneActivity.class);
				intent.putExtra("code", code);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
				finish();
			}
			return false;
		}
	}
}
