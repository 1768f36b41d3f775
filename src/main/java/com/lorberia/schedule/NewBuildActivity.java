/*
 * Activity for creating a single note. onCreate fills the fields with defaults (today, the current
 * time, the user's default ring and lead time, reminder on) and then overrides them from an
 * optional preset map and memo text. The date and time fields open pickers that write back into
 * noticeDate and alarmClockTime. save() reads those values together with the form controls. save()
 * requires non-empty trimmed content, inserts the row, rewrites the alarms and sets the refresh
 * flags before closing.
 */
package com.lorberia.schedule;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.clock.WriteAlarmClock;

import java.util.Date;
import java.util.Map;

/**
 * 新建记事（快速新建）。
 * 主页语音、摇一摇和桌面小部件用 "yyyMap" 传入预填的内容、日期、时间、提醒和铃声；
 * 备忘录 "复制到新建" 用 "memoContent" 传入内容；未结束列表 "复制" 用 "copyMap" 传入一条记事。
 * 保存时写入程序的日程表（addLocalNoticeData，App 按 ScheduleTable 回答），重写闹钟，
 * 并通知主页回来时刷新（Refresh/RefreshCode）。
 */
public class NewBuildActivity extends BaseActivity implements OnClickListener {

	private EditText newbuild_content_et;
	private TextView newbuild_date_tv;
	private TextView newbuild_time_tv;
	private CheckBox newbuild_alarm_cb;
	private CheckBox newbuild_postpone_cb;
	private TextView newbuild_ring_tv;

	/**
	 * Kept in "yyyy-MM-dd" form, which the date picker produces and parseDate reads when seeding
	 * it.
	 */
	private String noticeDate;
	/**
	 * Kept in "HH:mm" form and split on ":" to seed the time picker.
	 */
	private String alarmClockTime;
	private String alarmSound;
	private String alarmSoundDesc;
	/**
	 * Set only from a preset, and passed unchanged to the insert.
	 */
	private String imageName = "";
	private int beforTime;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newbuild);

		newbuild_content_et = (EditText) findViewById(R.id.newbuild_content_et);
		newbuild_date_tv = (TextView) findViewById(R.id.newbuild_date_tv);
		newbuild_time_tv = (TextView) findViewById(R.id.newbuild_time_tv);
		newbuild_alarm_cb = (CheckBox) findViewById(R.id.newbuild_alarm_cb);
		newbuild_postpone_cb = (CheckBox) findViewById(R.id.newbuild_postpone_cb);
		newbuild_ring_tv = (TextView) findViewById(R.id.newbuild_ring_tv);
		LinearLayout newbuild_back_ll = (LinearLayout) findViewById(R.id.newbuild_back_ll);
		LinearLayout newbuild_save_ll = (LinearLayout) findViewById(R.id.newbuild_save_ll);
		newbuild_back_ll.setOnClickListener(this);
		newbuild_save_ll.setOnClickListener(this);
		newbuild_date_tv.setOnClickListener(this);
		newbuild_time_tv.setOnClickListener(this);

		// 默认值：今天、现在、用户的默认铃声和默认提前时间，打开提醒
		Date now = new Date();
		noticeDate = DateTimeHelper.formatDateTimetoString(now, "yyyy-MM-dd");
		alarmClockTime = DateTimeHelper.formatDateTimetoString(now, "HH:mm");
		// The stored default sound name has no extension, so ".ogg" is appended; the fallback
		// gives "aurora.ogg".
		alarmSound = getPrivateXml("bell_default_xml", "defaultSound", "aurora") + ".ogg";
		alarmSoundDesc = getPrivateXml("bell_default_xml", "defaultSoundDesc", "提示音");
		// A non-numeric stored lead time falls back to 0.
		beforTime = parseInt(getPrivateXml("beforTimeXml", "beforTime", "0"), 0);
		boolean displayAlarm = true;
		boolean postpone = false;
		String content = "";

		// 语音、摇一摇、小部件预填的记事；“复制”传来的记事用同样的键
		Map<String, String> preset = (Map<String, String>) getIntent().getSerializableExtra("yyyMap");
		// yyyMap takes precedence; copyMap is read only when yyyMap is absent.
		if (preset == null) {
			preset = (Map<String, String>) getIntent().getSerializableExtra("copyMap");
		}
		if (preset != null) {
			// Any key missing from the preset keeps the default set above.
			content = valueOf(preset, "noticeContent", content);
			noticeDate = valueOf(preset, "noticeDate", noticeDate);
			alarmClockTime = valueOf(preset, "alarmClockTime", alarmClockTime);
			alarmSound = valueOf(preset, "alarmSound", alarmSound);
			alarmSoundDesc = valueOf(preset, "alarmSoundDesc", alarmSoundDesc);
			imageName = valueOf(preset, "imageName", imageName);
			// A malformed beforTime in the preset keeps the earlier value rather than dropping to
			// 0.
			beforTime = parseInt(valueOf(preset, "beforTime", beforTime + ""), beforTime);
			// The reminder stays on unless the preset holds exactly "0"; postpone is on only for
			// "1".
			displayAlarm = !"0".equals(valueOf(preset, "displayAlarm", "1"));
			postpone = "1".equals(valueOf(preset, "postpone", "0"));
		}
		String memoContent = getIntent().getStringExtra("memoContent");
		// memoContent replaces any preset content but leaves the preset's other fields in place.
		if (memoContent != null) {
			content = memoContent;
		}

		newbuild_content_et.setText(content);
		// Places the cursor at the end of the prefilled text.
		newbuild_content_et.setSelection(content.length());
		newbuild_date_tv.setText(noticeDate);
		newbuild_time_tv.setText(alarmClockTime);
		newbuild_alarm_cb.setChecked(displayAlarm);
		newbuild_postpone_cb.setChecked(postpone);
		newbuild_ring_tv.setText(alarmSoundDesc);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newbuild_back_ll:
			finish();
			break;
		case R.id.newbuild_save_ll:
			save();
			break;
		case R.id.newbuild_date_tv:
			Date d = DateTimeHelper.parseDate(noticeDate);
			java.util.Calendar cd = java.util.Calendar.getInstance();
			// A date that cannot be parsed leaves the picker on today.
			if (d != null) {
				cd.setTime(d);
			}
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
					// DatePicker months start at 0, so 1 is added; for example, month 0 with day 5
					// ends in "-01-05".
					noticeDate = year + "-" + pad(month + 1) + "-" + pad(dayOfMonth);
					newbuild_date_tv.setText(noticeDate);
				}
			}, cd.get(java.util.Calendar.YEAR), cd.get(java.util.Calendar.MONTH),
					cd.get(java.util.Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.newbuild_time_tv:
			// "08:30" gives hour 8 and minute 30. A non-numeric hour falls back to 9 and a missing
			// minute to 0, and the picker uses 24-hour mode.
			String[] hm = alarmClockTime.split(":");
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					alarmClockTime = pad(hourOfDay) + ":" + pad(minute);
					newbuild_time_tv.setText(alarmClockTime);
				}
			}, parseInt(hm[0], 9), hm.length > 1 ? parseInt(hm[1], 0) : 0, true).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 内容不能为空。写入后重写闹钟；主页 onRestart 看到 RefreshCode 为 1 时刷新日程页，
	 * 设了提醒时再看 ShowBellHelp 决定是否弹出铃声说明。
	 */
	private void save() {
		// Trimmed, so content made only of whitespace is rejected.
		String content = newbuild_content_et.getText().toString().trim();
		if ("".equals(content)) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		int displayAlarm = newbuild_alarm_cb.isChecked() ? 1 : 0;
		int postpone = newbuild_postpone_cb.isChecked() ? 1 : 0;
		// A missing or malformed stored user id is saved as 0.
		int userId = parseInt(getPrivateXml("userinfoxml", "userid", "0"), 0);
		// 本地新建：未结束(colorType 0)、需要上传(locateUpdateState 1)、独立记事(tType 0, parentId 0)
		boolean ok = DBContextApplication.getDBcApplication().addLocalNoticeData(alarmClockTime,
				alarmSound, alarmSoundDesc, beforTime, "", 0, displayAlarm, 1,
				"", "", imageName, 0, content, noticeDate, postpone, userId, "",
				1, 0, "", noticeDate, 0, 0, "", 0, 0, 0, 0,
				0, 0);
		// On failure nothing else runs and the page stays open with the input intact.
		if (!ok) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		WriteAlarmClock.writeAlarm(this);
		setPrivateXml("Refresh", "RefreshCode", "1");
		if (displayAlarm == 1) {
			setPrivateXml("Refresh", "ShowBellHelp", "1");
		}
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Returns def only when the key is missing or maps to null; an empty string is returned as is.
	 */
	private static String valueOf(Map<String, String> map, String key, String def) {
		String v = map.get(key);
		return v == null ? def : v;
	}

	/**
	 * Any exception, including from a null s, returns the caller's fallback instead of a fixed 0.
	 */
	private static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * Pads to two digits: 7 gives "07", and 12 stays "12".
	 */
	private static String pad(int i) {
		return i < 10 ? "0" + i : "" + i;
	}
}
