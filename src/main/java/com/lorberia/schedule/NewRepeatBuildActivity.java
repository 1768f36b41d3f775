/*
 * Creates a new repeating reminder or replaces an existing one. onCreate first seeds every field
 * from the current clock and the user's preferences, then overlays any values found in the
 * passed-in row. The date dialogs in chooseDate and the time picker write back into week,
 * monthDay, yearDate, lunarType and tpTime, and showDate redraws whichever of these matches
 * dataType. save turns that shared state into a concrete start date and inserts a new row. Only
 * when the insert succeeds does it delete the edited row, rewrite the alarms and set the refresh
 * flag.
 */
package com.lorberia.schedule;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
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

import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.util.DateTimeHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 新建或编辑一条重复提醒（“生活和重复”页，程序的重复表 CLRepeatTable）。
 * "tpKind" 是类型："6" 每天，"5" 每周，"4" 每月，"3" 每年；编辑时 "mapValue" 是列表里的那一行（key_* 键），
 * tpKind 为空时按它的 key_tpDataType。
 * 保存时按类型算出起始日期写入（addLocalRepeatANoticeData 会生成下一次的日程）；
 * 编辑是先写入新的一条，成功后删掉原来的（保留重要和暂停状态）。然后重写闹钟，并通知主页回来时刷新。
 */
public class NewRepeatBuildActivity extends BaseActivity implements OnClickListener {

	/**
	 * Index is week - 1, Monday first, so week 7 (Sunday) is the last entry; the week chooser and
	 * showDate both rely on this.
	 */
	private static final String[] WEEK_NAMES = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	private TextView newrepeat_title_tv;
	private EditText newrepeat_content_et;
	private TextView newrepeat_time_tv;
	private TextView newrepeat_date_tv;
	private CheckBox newrepeat_alarm_cb;
	private TextView newrepeat_ring_tv;

	/** key_tpDataType：1 每天，2 每周，3 每月，4 每年 */
	private int dataType = 1;
	/**
	 * Null when creating, non-null when editing; valueOf may only be called while this is
	 * non-null.
	 */
	private Map<String, String> mapValue;
	/**
	 * Kept as "HH:mm"; the time picker splits it on ':' to get its starting hour and minute.
	 */
	private String tpTime;
	/** 每周：1 周一 … 7 周日 */
	private int week;
	/** 每月：几号 */
	private int monthDay;
	/** 每年：yyyy-MM-dd（农历时 MM-dd 是农历月日） */
	private String yearDate;
	/** 0 公历，1 农历（只有编辑原来是农历的每年重复、且没改日期时为 1） */
	private int lunarType = 0;
	private String alarmSound;
	private String alarmSoundDesc;
	/**
	 * Starts from the beforTimeXml preference, and a row being edited replaces it.
	 */
	private int beforTime;
	/**
	 * These four are never shown on screen; they keep the edited row's values (new reminders get
	 * 1, 0, 1, 0) and save writes them back unchanged.
	 */
	private int isRemind = 1;
	private int postpone = 0;
	private int openState = 1;
	private int isStarred = 0;

	/**
	 * The Serializable extra is cast to Map<String, String> unchecked; a value that is not a
	 * String would only fail when it is read.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newrepeatbuild);

		newrepeat_title_tv = (TextView) findViewById(R.id.newrepeat_title_tv);
		newrepeat_content_et = (EditText) findViewById(R.id.newrepeat_content_et);
		newrepeat_time_tv = (TextView) findViewById(R.id.newrepeat_time_tv);
		newrepeat_date_tv = (TextView) findViewById(R.id.newrepeat_date_tv);
		newrepeat_alarm_cb = (CheckBox) findViewById(R.id.newrepeat_alarm_cb);
		newrepeat_ring_tv = (TextView) findViewById(R.id.newrepeat_ring_tv);
		LinearLayout newrepeat_back_ll = (LinearLayout) findViewById(R.id.newrepeat_back_ll);
		LinearLayout newrepeat_save_ll = (LinearLayout) findViewById(R.id.newrepeat_save_ll);
		newrepeat_back_ll.setOnClickListener(this);
		newrepeat_save_ll.setOnClickListener(this);
		newrepeat_time_tv.setOnClickListener(this);
		newrepeat_date_tv.setOnClickListener(this);

		// 默认值：现在的时间、今天对应的星期/几号/月日、用户的默认铃声和提前时间，打开提醒
		Calendar today = Calendar.getInstance();
		tpTime = DateTimeHelper.formatDateTimetoString(today.getTime(), "HH:mm");
		// Converts Calendar's Sunday=1 … Saturday=7 to Monday=1 … Sunday=7; Wednesday (4) gives 3
		// and Sunday gives 7.
		week = today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : today.get(Calendar.DAY_OF_WEEK) - 1;
		monthDay = today.get(Calendar.DAY_OF_MONTH);
		yearDate = DateTimeHelper.formatDateTimetoString(today.getTime(), "yyyy-MM-dd");
		// The stored sound name is the preference value plus ".ogg", so the default becomes
		// "aurora.ogg".
		alarmSound = getPrivateXml("bell_default_xml", "defaultSound", "aurora") + ".ogg";
		alarmSoundDesc = getPrivateXml("bell_default_xml", "defaultSoundDesc", "提示音");
		beforTime = parseInt(getPrivateXml("beforTimeXml", "beforTime", "0"), 0);
		boolean displayAlarm = true;
		String content = "";

		mapValue = (Map<String, String>) getIntent().getSerializableExtra("mapValue");
		String tpKind = getIntent().getStringExtra("tpKind");
		// An explicit tpKind wins over the row's own type, and its numbering runs the other way
		// ("6" gives 1, "3" gives 4). An unknown tpKind with no row leaves dataType at 1.
		if ("6".equals(tpKind)) {
			dataType = 1;
		} else if ("5".equals(tpKind)) {
			dataType = 2;
		} else if ("4".equals(tpKind)) {
			dataType = 3;
		} else if ("3".equals(tpKind)) {
			dataType = 4;
		} else if (mapValue != null) {
			dataType = parseInt(mapValue.get("key_tpDataType"), 1);
		}

		if (mapValue != null) {
			// Each field keeps its default when the row lacks the key.
			content = valueOf("key_tpContent", content);
			tpTime = valueOf("key_tpTime", tpTime);
			alarmSound = valueOf("key_tpAlarmSound", alarmSound);
			alarmSoundDesc = valueOf("key_tpAlarmSoundDesc", alarmSoundDesc);
			// Passing the current beforTime as the default string keeps the preference value both
			// when the key is missing and when it is not a number.
			beforTime = parseInt(valueOf("key_tpBeforTime", "" + beforTime), beforTime);
			isRemind = parseInt(valueOf("key_tpIsRemind", "1"), 1);
			postpone = parseInt(valueOf("key_tpPostpone", "0"), 0);
			openState = parseInt(valueOf("key_tpOpenState", "1"), 1);
			isStarred = parseInt(valueOf("key_tpIsStarred", "0"), 0);
			// Only the exact string "0" unchecks the alarm box; a missing key or any other value
			// leaves it checked.
			displayAlarm = !"0".equals(valueOf("key_tpDisplayAlarm", "1"));
			// The stored start date fixes week, monthDay and yearDate; if it does not parse,
			// today's values stay.
			Date date = DateTimeHelper.parseDate(valueOf("key_tpDate", ""));
			if (date != null) {
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				week = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;
				monthDay = c.get(Calendar.DAY_OF_MONTH);
				yearDate = DateTimeHelper.formatDateTimetoString(date, "yyyy-MM-dd");
			}
			// A positive key_tpDay overrides the day taken from the date, while zero, a missing
			// key or a non-number keeps it.
			monthDay = parseInt(valueOf("key_tpDay", "0"), 0) > 0 ? parseInt(valueOf("key_tpDay", "0"), 0) : monthDay;
			String lcDate = valueOf("key_tpLcDate", "");
			// Only a yearly row with a 5-character lunar date counts as lunar. substring(0, 5)
			// keeps "yyyy-" and appends the lunar month-day, so yearDate then holds a lunar month
			// and day.
			if (dataType == 4 && lcDate.length() == 5) {
				lunarType = 1;
				yearDate = yearDate.substring(0, 5) + lcDate;
			}
		}

		String[] titles = { "每天重复", "每周重复", "每月重复", "每年重复" };
		// A stored type outside 1–4 gets the generic title, and showDate then leaves the date text
		// as it is.
		newrepeat_title_tv.setText(dataType >= 1 && dataType <= 4 ? titles[dataType - 1] : "重复");
		// A daily reminder has no day to pick, so the date row is hidden.
		newrepeat_date_tv.setVisibility(dataType == 1 ? View.GONE : View.VISIBLE);
		newrepeat_content_et.setText(content);
		newrepeat_content_et.setSelection(content.length());
		newrepeat_time_tv.setText(tpTime);
		newrepeat_alarm_cb.setChecked(displayAlarm);
		newrepeat_ring_tv.setText(alarmSoundDesc);
		showDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newrepeat_back_ll:
			finish();
			break;
		case R.id.newrepeat_save_ll:
			save();
			break;
		case R.id.newrepeat_time_tv:
			// If tpTime has no ':', the minute falls back to 0, and a non-numeric hour falls back
			// to 8; the picker runs in 24-hour mode.
			String[] hm = tpTime.split(":");
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// pad keeps the "HH:mm" form that the rest of the class reads back, e.g. 9 and
					// 5 become "09:05".
					tpTime = pad(hourOfDay) + ":" + pad(minute);
					newrepeat_time_tv.setText(tpTime);
				}
			}, parseInt(hm[0], 8), hm.length > 1 ? parseInt(hm[1], 0) : 0, true).show();
			break;
		case R.id.newrepeat_date_tv:
			chooseDate();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing for daily reminders, whose date row is hidden anyway.
	 */
	private void chooseDate() {
		if (dataType == 2) {
			new AlertDialog.Builder(this).setSingleChoiceItems(WEEK_NAMES, week - 1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							week = which + 1;
							showDate();
							dialog.dismiss();
						}
					}).show();
		} else if (dataType == 3) {
			// All 31 days are offered for every month; save moves the start to a month that
			// actually has the chosen day.
			String[] days = new String[31];
			for (int i = 0; i < 31; i++) {
				days[i] = (i + 1) + "日";
			}
			new AlertDialog.Builder(this).setSingleChoiceItems(days, monthDay - 1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							monthDay = which + 1;
							showDate();
							dialog.dismiss();
						}
					}).show();
		} else if (dataType == 4) {
			Calendar c = Calendar.getInstance();
			Date d = DateTimeHelper.parseDate(yearDate);
			// A lunar yearDate holds a lunar month-day, so it is not used to seed the Gregorian
			// picker, and neither is an unparsable one; the picker then opens on today.
			if (d != null && lunarType == 0) {
				c.setTime(d);
			}
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
					// DatePicker months are zero-based, hence + 1. Any pick clears lunarType, so
					// the date is saved as Gregorian.
					yearDate = year + "-" + pad(month + 1) + "-" + pad(dayOfMonth);
					lunarType = 0;
					showDate();
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
		}
	}

	private void showDate() {
		if (dataType == 2) {
			newrepeat_date_tv.setText(WEEK_NAMES[week - 1]);
		} else if (dataType == 3) {
			newrepeat_date_tv.setText("每月" + monthDay + "日");
		} else if (dataType == 4) {
			// substring(5) drops "yyyy-" and shows only "MM-dd", prefixed with 农历 when lunarType
			// is 1.
			newrepeat_date_tv.setText((lunarType == 1 ? "农历" : "") + yearDate.substring(5));
		}
	}

	/**
	 * 内容不能为空。起始日期：每天是今天；每周是本周的那一天；每月是本月（没有这一天时是之后第一个有的月份）的那一号；
	 * 每年是选的日期。
	 */
	private void save() {
		// Trimming makes whitespace-only content count as empty.
		String content = newrepeat_content_et.getText().toString().trim();
		if ("".equals(content)) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		Calendar cal = Calendar.getInstance();
		String tpDate;
		if (dataType == 2) {
			// Calendar 的周日是 1，所以 week + 1；周日（7）算到下一周的周日
			cal.set(Calendar.DAY_OF_WEEK, week == 7 ? Calendar.SUNDAY : week + 1);
			if (week == 7) {
				// Calendar is lenient by default, so a day past the month's end rolls into the
				// next month, e.g. day 28 + 7 becomes the 4th or so of the following month.
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 7);
			}
			tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(), "yyyy-MM-dd");
		} else if (dataType == 3) {
			// 从本月起第一个有这一天的月份（31 号跳过小月），不然 11-31 这样的日期会被当成 12-01
			cal.set(Calendar.DAY_OF_MONTH, 1);
			// Starting from day 1 means adding a month never clamps the day; for example, 31
			// chosen in a 30-day month moves the start to the next month.
			while (cal.getActualMaximum(Calendar.DAY_OF_MONTH) < monthDay) {
				cal.add(Calendar.MONTH, 1);
			}
			// Joins the found year-month with the padded day; monthDay 5 gives "-05". This start
			// date can fall earlier in the current month than today.
			tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(), "yyyy-MM") + "-" + pad(monthDay);
		} else if (dataType == 4) {
			// Yearly reminders use the chosen date as is; when lunarType is 1, its month-day is
			// the lunar one.
			tpDate = yearDate;
		} else {
			tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(), "yyyy-MM-dd");
		}
		String now = DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm:ss");
		// User id falls back to 0 when missing or not a number.
		int userId = parseInt(getPrivateXml("userinfoxml", "userid", "0"), 0);
		DBContextApplication db = DBContextApplication.getDBcApplication();
		// 本地新建（locateUpdateState 1，需要上传）
		boolean ok = db.addLocalRepeatANoticeData(alarmSound, alarmSoundDesc, beforTime, content, now, dataType,
				tpDate, newrepeat_alarm_cb.isChecked() ? 1 : 0, isRemind, "", openState, postpone, tpTime, now,
				userId, 1, dataType == 2 ? week : 0, lunarType, isStarred);
		// Returning here before the delete keeps the original row and leaves the screen open.
		if (!ok) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Deleting only after a successful insert means a failed save never loses the old
		// reminder; an edited row without key_id is kept.
		if (mapValue != null && mapValue.get("key_id") != null) {
			db.deleteLocalRepeatANoticeData(mapValue.get("key_id"));
		}
		// Runs after both database changes, so the alarms are rebuilt from the new row rather than
		// the deleted one.
		WriteAlarmClock.writeAlarm(this);
		setPrivateXml("Refresh", "RefreshCode", "1");
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Returns def only for a missing key; an empty string is returned as is.
	 */
	private String valueOf(String key, String def) {
		String v = mapValue.get(key);
		return v == null ? def : v;
	}

	/**
	 * A null string (via trim) and a bad number both end in the catch, e.g. " 12 " gives 12 and
	 * null gives def.
	 */
	private static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * Pads 0–9 to two digits; 10 and above are returned unchanged.
	 */
	private static String pad(int i) {
		return i < 10 ? "0" + i : "" + i;
	}
}
