/*
 * Third guide step. It lists the suggested repeating reminders for the two-part code built in the
 * earlier steps, lets the user preview each reminder's sound and tick the ones to keep, then
 * stores the ticked ones and moves to GuideFourActivity. Each row's map in mList carries its tick
 * state under "isChoose", and the next button reads it back. One preview plays at a time:
 * mediaPlayer and lastCb hold the current player and its checkbox, and the player is released on
 * completion, when another preview starts, or in onPause while playing. A rightward fling returns
 * to GuideTwoActivity with the same code.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.entity.GuideEventBean;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.utils.DateUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GuideThreeActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * A fling needs more than 120 px of horizontal travel and more than 200 px/s of horizontal
	 * speed.
	 */
	private final static int FLING_MIN_DISTANCE = 120;// 移动最小距离
	private final static int FLING_MIN_VELOCITY = 200;// 移动最小速度
	private LinearLayout guide_ll_three;
	private LinearLayout guide_ll_all;
	private GestureDetector mGesture;
	private TextView guide_tv_next;

	private String code;
	private String userId;
	private MediaPlayer mediaPlayer;
	/**
	 * Play checkbox of the row whose sound was started last; it is unchecked when another row
	 * starts playing.
	 */
	private CheckBox lastCb;
	/**
	 * One map per suggested reminder; onClick reads the same map objects that the row listeners
	 * update.
	 */
	private List<Map<String, String>> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidethreeactivity);
		code = getIntent().getStringExtra("code");
		// userId goes through Integer.parseInt for every saved reminder, so it must be numeric.
		userId = getPrivateXml("userinfoxml", "userid", "7");
		init();
		initData();
	}

	private void init() {
		guide_ll_three = (LinearLayout) findViewById(R.id.guide_ll_three);
		guide_ll_three.setOnTouchListener(this);
		mList = new ArrayList<Map<String, String>>();
		guide_ll_all = (LinearLayout) findViewById(R.id.guide_ll_all);

		guide_tv_next = (TextView) findViewById(R.id.guide_tv_next);
		guide_tv_next.setOnClickListener(this);
		mGesture = new GestureDetector(this, new MyGestureListener());
	}

	private void initData() {
		// code must contain "-" here, in "type-group" form such as "1-2"; both parts choose the
		// suggestions.
		mList.addAll(DBContextApplication.getDBcApplication()
				.getLocalGuideRepeat(code.split("-")[0], code.split("-")[1]));
		for (int i = 0; i < mList.size(); i++) {
			// Final copies let each row's listeners reach that row's map and checkboxes.
			final Map<String, String> mMap = mList.get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.guid_three_item, null);
			LinearLayout guidthree_item_ll = (LinearLayout) view
					.findViewById(R.id.guidthree_item_ll);
			LinearLayout guidthree_item_ll_play = (LinearLayout) view
					.findViewById(R.id.guidthree_item_ll_play);
			final CheckBox guidthree_item_cb_play = (CheckBox) view
					.findViewById(R.id.guidthree_item_cb_play);
			TextView guidthree_item_tv = (TextView) view
					.findViewById(R.id.guidthree_item_tv);
			final CheckBox guidthree_item_cb = (CheckBox) view
					.findViewById(R.id.guidthree_item_cb);
			guidthree_item_tv.setText(mMap.get(GuideEventBean.CONTENT));
			guidthree_item_ll_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A checked play box means this row is playing, so the click stops and
					// releases the player.
					if (guidthree_item_cb_play.isChecked()) {
						if (mediaPlayer != null) {
							mediaPlayer.stop();
							mediaPlayer.reset();
							mediaPlayer.release();
							mediaPlayer = null;
						}
						guidthree_item_cb_play.setChecked(false);
					} else {
						// Stops another row's preview first, because playMusic overwrites
						// mediaPlayer without releasing the old player.
						if (lastCb != null && lastCb.isChecked()) {
							lastCb.setChecked(false);
							if (mediaPlayer != null) {
								mediaPlayer.stop();
								mediaPlayer.reset();
								mediaPlayer.release();
								mediaPlayer = null;
							}
						}
						guidthree_item_cb_play.setChecked(true);
						playMusic(mMap.get(GuideEventBean.ALARMSOUND) + ".ogg",
								guidthree_item_cb_play);
						lastCb = guidthree_item_cb_play;
					}
				}
			});
			guidthree_item_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles selection; a row never clicked has no "isChoose" entry and counts as
					// unselected.
					if (guidthree_item_cb.isChecked()) {
						mMap.put("isChoose", "0");
						guidthree_item_cb.setChecked(false);
					} else {
						mMap.put("isChoose", "1");
						guidthree_item_cb.setChecked(true);
					}
				}
			});
			int height = getResources().getDimensionPixelOffset(
					R.dimen.guide_view_height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, height);
			// Only rows after the first get a top margin, so there is no gap above the list.
			if (i != 0) {
				params.topMargin = getResources().getDimensionPixelOffset(
						R.dimen.guide_top_margin);
			}
			guide_ll_all.addView(view, params);
		}
	}

	/**
	 * Plays the asset named by alarmSound; prepare blocks until the player is ready. Errors are
	 * printed and leave the player unstarted.
	 */
	private void playMusic(String alarmSound, final CheckBox checkBox) {
		mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor fileDescriptor = getAssets().openFd(alarmSound);
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
					fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			fileDescriptor.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When playback ends, the player is released and the row's play box unchecked, the same
		// state a manual stop leaves.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mediaPlayer.reset();
				mediaPlayer.release();
				// 播放音频的选中图片改变
				checkBox.setChecked(false);
				mediaPlayer = null;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_tv_next:
			// Only rows whose "isChoose" is "1" are saved, and each may produce several records.
			for (Map<String, String> mMap : mList) {
				String isChoose = mMap.get("isChoose");
				if ("1".equals(isChoose)) {
					String dataType = mMap.get(GuideEventBean.DATATYPE);// 每日重复或者按周重复
					String alarmSound = mMap.get(GuideEventBean.ALARMSOUND);
					String alarmSoundDesc = mMap
							.get(GuideEventBean.ALARMSOUNDDESC);
					String content = mMap.get(GuideEventBean.CONTENT);
					String placetime = mMap.get(GuideEventBean.PLACETIME);
					// One creation timestamp is shared by every record saved from this row.
					String todays = DateUtil.formatDateTimeSs(new Date());
					// Daily reminders: placetime holds one time or several joined by "/", giving
					// one record each; e.g. "07:30/12:00" gives records timed "<today> 07:30:00"
					// and "<today> 12:00:00".
					if ("1".equals(dataType)) {
						if (placetime.indexOf("/") == -1) {
							String da = DateUtil.formatDate(new Date()) + " "
									+ placetime + ":00";
							DBContextApplication.getDBcApplication()
									.addLocalRepeatANoticeData(alarmSound,
											alarmSoundDesc, 0, content, da,
											1,
											DateUtil.formatDate(new Date()),
											1,
											1, "",
											1, 0,
											placetime, todays,
											Integer.parseInt(userId),
											1, 0, 0, 0);
						} else {
							String[] times = placetime.split("/");
							for (String time : times) {
								String da = DateUtil.formatDate(new Date())
										+ " " + time + ":00";
								DBContextApplication.getDBcApplication()
										.addLocalRepeatANoticeData(alarmSound,
												alarmSoundDesc, 0, content, da,
												1,
												DateUtil.formatDate(new Date()),
												1,
												1, "",
												1, 0,
												time, todays,
												Integer.parseInt(userId),
												1, 0, 0, 0);
							}
						}
					} else if ("2".equals(dataType)) {
						// Weekly reminders: placedate holds one weekday number or a comma list of
						// them, giving one record per day, all at placetime.
						String placedate = mMap.get(GuideEventBean.PLACEDATE);
						if (placedate.indexOf(",") == -1) {
							int w = Integer.parseInt(placedate);
							String da = DateUtil.formatDate(new Date()) + " "
									+ placetime + ":00";
							Calendar calendar = Calendar.getInstance();
							// Maps w (1 for Monday to 7 for Sunday) onto Calendar's constants,
							// where Sunday is 1: w=1 gives 2 (Monday), w=6 gives 7 (Saturday), w=7
							// gives 1 (Sunday).
							calendar.set(Calendar.DAY_OF_WEEK, w % 7 + 1);
							// Setting DAY_OF_WEEK stays inside the current calendar week; where
							// that week starts on Sunday, Sunday falls before Monday, so 7 days
							// are added to place it after Saturday.
							if (w == 7) {
								calendar.set(Calendar.DAY_OF_MONTH,
										calendar.get(Calendar.DAY_OF_MONTH) + 7);
							}
							// That weekday's date as yyyy-MM-dd is stored together with type 2 and
							// w.
							String key_tpDate = DateTimeHelper
									.formatDateTimetoString(calendar.getTime(),
											"yyyy-MM-dd");
							DBContextApplication.getDBcApplication()
									.addLocalRepeatANoticeData(alarmSound,
											alarmSoundDesc, 0, content, da,
											2,
											key_tpDate,
											1,
											1, "",
											1, 0,
											placetime, todays,
											Integer.parseInt(userId),
											1, w, 0, 0);
						} else {
							String[] weeks = placedate.split(",");
							for (String s : weeks) {
								int w = Integer.parseInt(s);
								String da = DateUtil.formatDate(new Date())
										+ " " + placetime + ":00";
								Calendar calendar = Calendar.getInstance();
								// Same weekday mapping and Sunday shift as the single-day branch,
								// applied to each listed day.
								calendar.set(Calendar.DAY_OF_WEEK, w % 7 + 1);
								if (w == 7) {
									calendar.set(Calendar.DAY_OF_MONTH,
											calendar.get(Calendar.DAY_OF_MONTH) + 7);
								}
								String key_tpDate = DateTimeHelper
										.formatDateTimetoString(
												calendar.getTime(),
												"yyyy-MM-dd");
								DBContextApplication.getDBcApplication()
										.addLocalRepeatANoticeData(alarmSound,
												alarmSoundDesc, 0, content, da,
												2,
												key_tpDate,
												1,
												1, "",
												1, 0,
												placetime, todays,
												Integer.parseInt(userId),
												1, w, 0, 0);
							}
						}
					}
				}
			}
			// The code is not passed on; the next step opens only after all chosen rows are
			// stored.
			Intent intent = new Intent(this, GuideFourActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Routes touches on the page to the gesture detector so that flings can be recognized.
		return mGesture.onTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops a playing preview when the screen leaves the foreground; a finished preview was
		// already released by its completion listener.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A leftward fling does nothing; a rightward one returns to GuideTwoActivity with the
			// code so the earlier choices carry over.
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				// Fling left
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				Intent intent = new Intent(GuideThreeActivity.this,
						GuideTwoActivity.class);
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
