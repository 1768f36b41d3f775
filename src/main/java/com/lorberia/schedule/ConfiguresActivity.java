/*
 * Lets the user pick the widget background's transparency with a seek bar and previews it on a
 * sample layout. Confirming saves the color string, refreshes the widget with the given id, starts
 * WidgetService and returns that id with RESULT_OK.
 */
package com.lorberia.schedule;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorberia.schedule.widget.WidgetService;

/**
 * 桌面小挂件界面
 * 
 */
public class ConfiguresActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_cancel;
	private LinearLayout ll_ok;
	private TextView tv_p;
	private SeekBar seekBar;
	private LinearLayout ll_temp_widget;
	private ImageView iv_i;

	/**
	 * ARGB string shown in the preview and saved on confirm; the leading byte is the alpha, and
	 * the RGB part is always black.
	 */
	private String color = "#40000000";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configuresactivity);

		init();
	}

	private void init() {
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		ll_cancel.setOnClickListener(this);
		ll_ok = (LinearLayout) findViewById(R.id.ll_ok);
		ll_ok.setOnClickListener(this);

		tv_p = (TextView) findViewById(R.id.tv_p);

		ll_temp_widget = (LinearLayout) findViewById(R.id.ll_temp_widget);
		ll_temp_widget.setBackgroundColor(Color.parseColor(color));

		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The progress value becomes the alpha byte in hex, while alpha here is only the
				// percentage shown in the label; for progress 128 the label reads "50% #80000000".
				int alpha = (int) (progress / 2.55);
				String tempColor = Integer.toHexString(progress);
				// Pads one-digit hex so the color keeps eight digits; for example, progress 5
				// gives "#05000000".
				if (tempColor.length() < 2) {
					tempColor = "0" + tempColor;
				}
				color = "#" + tempColor + "000000";
				tv_p.setText(alpha + "% " + color);
				ll_temp_widget.setBackgroundColor(Color.parseColor(color));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_cancel:
			finish();
			break;
		case R.id.ll_ok:
			setPrivateXml("deskplug", "color", String.valueOf(color));

			int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

			// 获取用于启动Activity的Intent
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			// Falls back to INVALID_APPWIDGET_ID when the launching intent carries no extras or no
			// id.
			if (extras != null) {
				// 从Intent中获取appWidgetId
				mAppWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
			}
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(this);
			RemoteViews view = new RemoteViews(getPackageName(),
					R.layout.widget_layout);
			// Pushes a fresh RemoteViews built from widget_layout to the widget before the service
			// is started.
			appWidgetManager.updateAppWidget(mAppWidgetId, view);

			Intent i = new Intent(this, WidgetService.class);
			startService(i);

			// A widget configuration activity must return RESULT_OK with the widget id for the
			// host to finish placing the widget.
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					mAppWidgetId);
			// 设置activity的返回值
			setResult(RESULT_OK, resultValue);
			finish();
			break;
		default:
			break;
		}
	}
}
