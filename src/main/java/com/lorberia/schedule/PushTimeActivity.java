/*
 * Lets the user choose one morning push time (08:00, 09:00 or "无") and one evening time (20:00,
 * 21:00 or "无"), then saves both. onCreate must call init and then initData before checkTop or
 * checkBottom, because the two check-box arrays hold nulls until initData fills them. The starting
 * choice comes from the "morning" and "afternoon" intent extras. Each row click updates the
 * matching string and the check marks. The OK button writes both values to the "everyDay"
 * preferences and calls WriteEveryClock.writeAlarm; back closes without saving.
 */
package com.lorberia.schedule;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorberia.schedule.util.WriteEveryClock;

/**
 * 每天推送时间
 */
public class PushTimeActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout pushTime_linear_back, pushTime_ok;
	private RelativeLayout push_rela_eight, push_rela_nine, push_rela_top_close,
			push_rela_twenty, push_rela_twentyOne, push_rela_bottom_close;
	private CheckBox push_cb_eight, push_cb_nine, push_cb_top_close,
			push_cb_twenty, push_cb_twentyOne, push_cb_bottom_close;
	/**
	 * Index order is 0 = 08:00, 1 = 09:00, 2 = "无", and it must match the arguments passed to
	 * checkTop; cb_bottom uses the same order for 20:00, 21:00 and "无".
	 */
	private CheckBox cb_top[] = new CheckBox[3];
	private CheckBox cb_bottom[] = new CheckBox[3];
	/**
	 * Holds the current selection, which is what writeShare stores. onCreate replaces it with the
	 * intent extra, and getStringExtra returns null if that extra is absent.
	 */
	private String morning = "";
	private String afternoon = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushtimeactivity);
		init();
		initData();
		morning = getIntent().getStringExtra("morning");
		afternoon = getIntent().getStringExtra("afternoon");
		// Only these exact strings select a box; a missing or unrecognised value leaves all three
		// morning boxes unchecked until the user taps a row.
		if ("08:00".equals(morning)) {
			checkTop(0);
		} else if ("09:00".equals(morning)) {
			checkTop(1);
		} else if ("无".equals(morning)) {
			checkTop(2);
		}
		if ("20:00".equals(afternoon)) {
			checkBottom(0);
		} else if ("21:00".equals(afternoon)) {
			checkBottom(1);
		} else if ("无".equals(afternoon)) {
			checkBottom(2);
		}
	}

	public void init() {
		pushTime_linear_back = (LinearLayout) findViewById(R.id.pushTime_linear_back);
		pushTime_linear_back.setOnClickListener(this);
		pushTime_ok = (LinearLayout) findViewById(R.id.pushTime_ok);
		pushTime_ok.setOnClickListener(this);
		push_rela_eight = (RelativeLayout) findViewById(R.id.push_rela_eight);
		push_rela_eight.setOnClickListener(this);
		push_cb_eight = (CheckBox) findViewById(R.id.push_cb_eight);
		push_rela_nine = (RelativeLayout) findViewById(R.id.push_rela_nine);
		push_rela_nine.setOnClickListener(this);
		push_cb_nine = (CheckBox) findViewById(R.id.push_cb_nine);
		push_rela_top_close = (RelativeLayout) findViewById(R.id.push_rela_top_close);
		push_rela_top_close.setOnClickListener(this);
		push_cb_top_close = (CheckBox) findViewById(R.id.push_cb_top_close);
		push_rela_twenty = (RelativeLayout) findViewById(R.id.push_rela_twenty);
		push_rela_twenty.setOnClickListener(this);
		push_cb_twenty = (CheckBox) findViewById(R.id.push_cb_twenty);
		push_rela_twentyOne = (RelativeLayout) findViewById(R.id.push_rela_twentyOne);
		push_rela_twentyOne.setOnClickListener(this);
		push_cb_twentyOne = (CheckBox) findViewById(R.id.push_cb_twentyOne);
		push_rela_bottom_close = (RelativeLayout) findViewById(R.id.push_rela_bottom_close);
		push_rela_bottom_close.setOnClickListener(this);
		push_cb_bottom_close = (CheckBox) findViewById(R.id.push_cb_bottom_close);
	}

	private void initData() {
		cb_top[0] = push_cb_eight;
		cb_top[1] = push_cb_nine;
		cb_top[2] = push_cb_top_close;
		cb_bottom[0] = push_cb_twenty;
		cb_bottom[1] = push_cb_twentyOne;
		cb_bottom[2] = push_cb_bottom_close;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back discards any new selection, since only the OK branch calls writeShare.
		case R.id.pushTime_linear_back:
			finish();
			break;
		case R.id.pushTime_ok:
			writeShare();
			finish();
			break;
		case R.id.push_rela_eight:
			morning = "08:00";
			checkTop(0);
			break;
		case R.id.push_rela_nine:
			morning = "09:00";
			checkTop(1);
			break;
		case R.id.push_rela_top_close:
			morning = "无";
			checkTop(2);
			break;
		case R.id.push_rela_twenty:
			afternoon = "20:00";
			checkBottom(0);
			break;
		case R.id.push_rela_twentyOne:
			afternoon = "21:00";
			checkBottom(1);
			break;
		case R.id.push_rela_bottom_close:
			afternoon = "无";
			checkBottom(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Makes the morning group act as a single choice: checkTop(1) checks the 09:00 box and
	 * unchecks the 08:00 and "无" boxes. An index outside 0 to 2 unchecks all three.
	 */
	private void checkTop(int i) {
		CheckBox checkBox = null;
		for (int j = 0; j < cb_top.length; j++) {
			checkBox = cb_top[j];
			if (i == j) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}
	}

	/**
	 * Same single-choice rule for the evening group, using cb_bottom.
	 */
	private void checkBottom(int i) {
		CheckBox checkBox = null;
		for (int j = 0; j < cb_bottom.length; j++) {
			checkBox = cb_bottom[j];
			if (i == j) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}
	}

	private void writeShare() {
		SharedPreferences sp = getSharedPreferences("everyDay", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("morning", morning);
		editor.putString("afternoon", afternoon);
		// commit writes synchronously, so both values are stored before writeAlarm is called.
		editor.commit();
		WriteEveryClock.writeAlarm(this);
	}

}
