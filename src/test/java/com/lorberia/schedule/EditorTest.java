/*
 * Robolectric tests that drive the schedule app by clicking its views, then check the rows
 * returned by queryAllSchData and the alarms held by the shadow AlarmManager. Each test starts
 * from AppHost.guestHub() and adds items through the hub's add dialog with quickAdd. Some tests
 * then reopen an item from the 待办 list through openFromTodo or editFromTodo. Expected dates come
 * from the current clock through day(offset), so the asserted strings change with the day the test
 * runs. alarmTimes reduces the alarms carrying a positive cdId extra to a sorted "yyyy-MM-dd HH:mm
 * content" list that can be compared as one string.
 */
package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.lorberia.schedule.activity.AddEverydayDetailTaskActivity;
import com.lorberia.schedule.activity.EditNewFocusShareRiChengActivity;
import com.lorberia.schedule.activity.NewFocusShareEditActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.NewFocusShareBean;
import com.lorberia.schedule.bean.NewMyFoundShouChangListBeen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/**
	 * 主页“添加”→“完整”进编辑页，写内容、时间、提前提醒、铃声、顺延，保存；
	 * 再从“待办”打开它的编辑页（AddEverydayDetailTaskActivity）把日期往后改一天。
	 */
	@Test
	public void createAndEditItemWithReminder() throws Exception {
		Activity hub = AppHost.guestHub();
		String tomorrow = day(1);
		// With offset 1 and full set, quickAdd picks tomorrow in the calendar dialog and returns
		// the full editor instead of saving from the dialog.
		Activity editor = quickAdd(hub, "交房租", 1, false, true);
		// Lead-time row 2 is the one the later assertion expects to be stored as schBeforeTime 15.
		chooseTime(editor, 9, 30, 2);
		editor.findViewById(R.id.noteedit_ring_tv).performClick();
		Activity rings = AppHost.next(editor);
		ListView ringList = (ListView) rings.findViewById(R.id.lingsheng_lv);
		// Ring row 1 is the choice that the assertion at save time expects as ring code g_001.
		ringList.performItemClick(null, 1, 1);
		rings.findViewById(R.id.top_ll_right).performClick();
		// AppHost.result hands the ring screen's result back to the editor, so the summary below
		// can show the chosen ring.
		AppHost.result(rings, editor);
		// The summary must show time, lead and ring on separate lines in exactly this layout,
		// including the two spaces after each line break.
		assertTrue(AppHost.screen(editor), AppHost.screen(editor).contains("09:30\n  提前15分钟\n  到点提醒"));
		// Postpone is ticked because the second half of the test finds this item in the 待办 list.
		editor.findViewById(R.id.noteedit_postpone_cb).performClick();

		// 内容为空时不保存，页面留着
		((EditText) editor.findViewById(R.id.noteedit_content_et)).setText(" ");
		editor.findViewById(R.id.top_ll_right).performClick();
		assertEquals("提醒内容不能为空!!!", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertTrue(items().isEmpty());

		((EditText) editor.findViewById(R.id.noteedit_content_et)).setText("交房租");
		editor.findViewById(R.id.top_ll_right).performClick();
		AppHost.idle(300);
		assertTrue(editor.isFinishing());
		Map<String, String> item = items().get(0);
		assertEquals("交房租", item.get("schContent"));
		// The stored fields are joined into one string so that a single assertion checks date,
		// time, schIsAlarm "3", the 15-minute lead and the ring code together.
		assertEquals(tomorrow + " 09:30 3 15 g_001", item.get("schDate") + " " + item.get("schTime") + " "
				+ item.get("schIsAlarm") + " " + item.get("schBeforeTime") + " " + item.get("schRingCode"));
		// Two alarms are expected: one at the time minus the lead (09:30 − 15 min = 09:15) and one
		// at the time itself, in trigger order.
		assertEquals("[" + tomorrow + " 09:15 交房租, " + tomorrow + " 09:30 交房租]", alarmTimes());

		// 回到主页，列表里有它
		AppHost.back(hub);
		String home = AppHost.screen(hub);
		assertTrue(home, home.contains("交房租"));

		// 顺延的在“待办”里：点它，详情里点“编辑”，编辑页把日期往后点一天，保存
		Activity edit = editFromTodo(hub, "交房租");
		// A single click on rilibianhua_tv is expected to move the date one day later, which the
		// check against day(2) confirms.
		edit.findViewById(R.id.rilibianhua_tv).performClick();
		AppHost.idle(300);
		edit.findViewById(R.id.top_ll_right).performClick();
		AppHost.idle(300);
		assertTrue(edit.isFinishing());
		AppHost.result(edit, hub);
		String later = day(2);
		item = items().get(0);
		// items().size() is appended so that the same assertion proves the edit updated the
		// existing row rather than adding a second one.
		assertEquals(later + " 09:30 1", item.get("schDate") + " " + item.get("schTime") + " " + items().size());
		// Both alarms move with the date, and the old pair must be gone, because the list still
		// holds exactly two entries.
		assertEquals("[" + later + " 09:15 交房租, " + later + " 09:30 交房租]", alarmTimes());
		home = AppHost.screen(hub);
		// substring(5) drops the "yyyy-" prefix, so the hub is checked for the month-day part of
		// the new date.
		assertTrue(home, home.contains(later.substring(5)) && home.contains("交房租"));
	}

	/** 开机后重写闹钟和早晚问候；闹钟到点时通知栏显示提醒 */
	@Test
	public void alarmFiresAndShowsReminder() throws Exception {
		Activity hub = AppHost.guestHub();
		// 主页“添加”直接确定：明天、全天（全天提醒时间 23:59）
		quickAdd(hub, "买菜", 1, false, false);
		String tomorrow = day(1);
		assertEquals("[" + tomorrow + " 23:59 买菜]", alarmTimes());

		// 重启：系统忘了闹钟，开机广播重新写上
		AlarmManager am = alarmManager();
		// The alarm list is copied first so that cancelling inside the loop does not change the
		// sequence being iterated.
		for (ScheduledAlarm alarm : new ArrayList<ScheduledAlarm>(shadowOf(am).getScheduledAlarms())) {
			am.cancel(alarm.operation);
		}
		// The boot broadcast must rebuild the item alarm after every scheduled alarm has been
		// cancelled.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.idle(500);
		assertEquals("[" + tomorrow + " 23:59 买菜]", alarmTimes());
		List<Integer> greetings = new ArrayList<Integer>();
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			// Alarms without an operation, or without a cdId extra (getIntExtra's default is 0),
			// are left out of the negative-id greeting list.
			Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
			if (intent != null && intent.getIntExtra("cdId", 0) < 0) {
				greetings.add(intent.getIntExtra("cdId", 0));
			}
		}
		// Sorting makes the comparison independent of the order in which the alarms were
		// scheduled.
		Collections.sort(greetings);
		assertEquals("[-200, -100]", greetings.toString());

		// 到点：系统发出闹钟的 PendingIntent
		shadowOf(am).fireAlarm(itemAlarms().get(0));
		AppHost.idle(300);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<String> shown = new ArrayList<String>();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// String.valueOf turns a notification without text into "null", so the check fails
			// instead of throwing.
			shown.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		}
		assertTrue(shown.toString(), shown.contains("23:59 买菜"));
		// 响过的不再写
		assertEquals("[]", alarmTimes());
	}

	/**
	 * 提醒的规则：过了时间的不响；顺延的过了时间还没结束，在下一个同一时间响；结束了的不再响。
	 */
	@Test
	public void alarmRules() throws Exception {
		Activity hub = AppHost.guestHub();
		// Offset -1 makes quickAdd pick day 1 of the previous month, which is always in the past.
		quickAdd(hub, "过期的", -1, false, false);
		quickAdd(hub, "顺延的", -1, true, false);
		quickAdd(hub, "明天的", 1, false, false);
		assertEquals(3, items().size());
		// An overdue postponed item is expected to ring today at 23:59. If the clock already reads
		// 23:59, the test expects tomorrow instead: at 23:59 on the 10th, the expected date is the
		// 11th.
		Calendar next = Calendar.getInstance();
		if (next.get(Calendar.HOUR_OF_DAY) == 23 && next.get(Calendar.MINUTE) == 59) {
			next.add(Calendar.DATE, 1);
		}
		String nextDay = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(next.getTime());
		// The overdue item that is not postponed has no alarm at all.
		assertEquals("[" + nextDay + " 23:59 顺延的, " + day(1) + " 23:59 明天的]", alarmTimes());

		// 在主页列表里勾选“明天的”结束它
		RecyclerView list = (RecyclerView) hub.findViewById(R.id.sch_recyclerview);
		// Only rows currently laid out as RecyclerView children are searched; the select box is
		// clicked on every row whose text contains the content.
		for (int i = 0; i < list.getChildCount(); i++) {
			android.view.View row = list.getChildAt(i);
			if (text(row).contains("明天的")) {
				row.findViewById(R.id.select_cb).performClick();
			}
		}
		AppHost.idle(300);
		// Ending the item removes its alarm and leaves the postponed item's alarm in place.
		assertEquals("[" + nextDay + " 23:59 顺延的]", alarmTimes());
	}

	/** 主页“添加”的时间弹窗里去掉“全天”：存成有时间的日程，不是全天 */
	@Test
	public void quickAddWithTimeIsNotAllDay() throws Exception {
		Activity hub = AppHost.guestHub();
		hub.findViewById(R.id.sch_add_ll).performClick();
		AppHost.idle(200);
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.schcontent_et)).setText("睡觉");
		add.findViewById(R.id.time).performClick();
		AppHost.idle(200);
		Dialog time = ShadowDialog.getLatestDialog();
		// The toggle clears the all-day choice; after the dialog is dismissed, the add dialog's
		// time label must read 23:59.
		time.findViewById(R.id.toggle).performClick();
		time.dismiss();
		assertEquals("23:59", ((android.widget.TextView) add.findViewById(R.id.time)).getText().toString());
		add.findViewById(R.id.btn_ok).performClick();
		AppHost.idle(300);
		// The expected stored pair is schDisplayTime "1" with schTime "23:59".
		assertEquals("1 23:59", items().get(0).get("schDisplayTime") + " " + items().get(0).get("schTime"));
	}

	/**
	 * 主页“添加”：写内容，日期点成上个月 1 日（offset -1）或明天（offset 1），顺延时勾上顺延；
	 * full 时点“完整”，返回打开的编辑页，否则点确定。
	 */
	private static Activity quickAdd(Activity hub, String text, int offset, boolean postpone, boolean full)
			throws Exception {
		hub.findViewById(R.id.sch_add_ll).performClick();
		AppHost.idle(200);
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.schcontent_et)).setText(text);
		add.findViewById(R.id.date).performClick();
		AppHost.idle(300);
		Dialog calendar = ShadowDialog.getLatestDialog();
		// Only the sign of offset matters: a negative value selects day "1" of last month, and
		// zero or any positive value selects tomorrow.
		String date = "1";
		if (offset < 0) {
			calendar.findViewById(R.id.lastmonth).performClick();
		} else {
			Calendar tomorrow = Calendar.getInstance();
			tomorrow.add(Calendar.DATE, 1);
			// When tomorrow is the 1st, the calendar first pages forward. For example, on 31
			// January it switches to February and then taps tag "1".
			if (tomorrow.get(Calendar.DATE) == 1) {
				calendar.findViewById(R.id.nextmonth).performClick();
			}
			date = String.valueOf(tomorrow.get(Calendar.DATE));
		}
		AppHost.idle(200);
		// Day cells are found by a String tag equal to the day number.
		calendar.findViewById(R.id.datalinear).findViewWithTag(date).performClick();
		AppHost.idle(200);
		if (postpone) {
			add.findViewById(R.id.shun_ll).performClick();
		}
		add.findViewById(full ? R.id.full : R.id.btn_ok).performClick();
		AppHost.idle(300);
		// When full is true this is the editor that was opened; callers that save from the dialog
		// ignore the returned value.
		return AppHost.next(hub);
	}

	/** 编辑页点时间；时间页去掉全天，选 hour:minute 和第 before 项提前提醒，确定 */
	private static void chooseTime(Activity editor, int hour, int minute, int before) throws Exception {
		editor.findViewById(R.id.noteedit_time_tv).performClick();
		Activity chooser = AppHost.next(editor);
		CheckBox allDay = (CheckBox) chooser.findViewById(R.id.choosetime_allday_cb);
		// The box is clicked only when it is checked, so a chooser that opens already timed is
		// left as it is.
		if (allDay.isChecked()) {
			allDay.performClick();
		}
		TimePicker picker = (TimePicker) chooser.findViewById(R.id.choosetime_tp);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		ListView list = (ListView) chooser.findViewById(R.id.choosetime_before_lv);
		// getChildAt indexes the rows that are laid out, so before must name a row that is
		// visible; the position and id are passed along with that row.
		list.performItemClick(list.getChildAt(before), before, list.getItemIdAtPosition(before));
		chooser.findViewById(R.id.top_ll_right).performClick();
		AppHost.result(chooser, editor);
	}

	/** 显示这段文字的视图（可点的那层） */
	private static android.view.View withText(android.view.View view, String text) {
		// The search is depth-first and stops at the first TextView whose whole text equals text.
		if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				android.view.View found = withText(group.getChildAt(i), text);
				if (found != null) {
					// A match that is not clickable is replaced by a clickable parent on the way
					// up. A label inside a clickable row therefore yields the row, and if no
					// ancestor is clickable the label itself is returned.
					return found.isClickable() || !group.isClickable() ? found : group;
				}
			}
		}
		return null;
	}

	/** 一行里所有文字 */
	private static String text(android.view.View view) {
		// A TextView contributes its text. Each child of a group is followed by a newline, so
		// nested groups add extra newlines, which does not affect the contains checks made by
		// callers.
		if (view instanceof android.widget.TextView) {
			return String.valueOf(((android.widget.TextView) view).getText());
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				out.append(text(((android.view.ViewGroup) view).getChildAt(i))).append('\n');
			}
		}
		return out.toString();
	}

	private static List<Map<String, String>> items() {
		// The rows come back as maps keyed by column name; tests read index 0 as the item they
		// added.
		return App.getDBcApplication().queryAllSchData(-4, 0, 0);
	}

	private static String day(int offset) {
		// The date is offset by whole days from now and formatted as yyyy-MM-dd, the same form as
		// schDate and the date part of alarmTimes.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	private static AlarmManager alarmManager() {
		return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
	}

	/** 写给日程的闹钟（cdId > 0），按时间先后 */
	private static List<ScheduledAlarm> itemAlarms() {
		List<ScheduledAlarm> out = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm a : shadowOf(alarmManager()).getScheduledAlarms()) {
			// Here the saved intent is not null-checked, unlike the greeting scan in
			// alarmFiresAndShowsReminder.
			if (a.operation != null && shadowOf(a.operation).getSavedIntent().getIntExtra("cdId", 0) > 0) {
				out.add(a);
			}
		}
		// ScheduledAlarm's natural order is used, which the helper's own comment relies on for
		// time order.
		Collections.sort(out);
		return out;
	}

	/** 日程闹钟的响铃时间和内容 */
	private static String alarmTimes() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		List<String> out = new ArrayList<String>();
		for (ScheduledAlarm a : itemAlarms()) {
			// Each entry pairs the trigger time with the intent's "content" extra.
			out.add(f.format(a.triggerAtTime) + " " + shadowOf(a.operation).getSavedIntent().getStringExtra("content"));
		}
		return out.toString();
	}

	/** 编辑页的表盘：上午点 12 是零点，09:30 改成 00:30 存下 */
	@Test
	public void dialTwelveInTheMorningIsMidnight() throws Exception {
		Activity hub = AppHost.guestHub();
		Activity editor = quickAdd(hub, "夜班", 1, false, true);
		// Lead-time row 0 is picked here, and postpone is ticked so the item can be found in the
		// 待办 list.
		chooseTime(editor, 9, 30, 0);
		editor.findViewById(R.id.noteedit_postpone_cb).performClick();
		editor.findViewById(R.id.top_ll_right).performClick();
		AppHost.idle(300);
		AppHost.back(hub);
		Activity edit = editFromTodo(hub, "夜班");
		edit.findViewById(R.id.time_tv).performClick();
		AppHost.idle(300);
		// findViewWithTag compares with equals, so the hour cell must be tagged with the Integer
		// 12; a String "12" would not match.
		ShadowDialog.getLatestDialog().findViewById(R.id.rela_hour).findViewWithTag(12).performClick();
		assertEquals("00:30", ((android.widget.TextView) edit.findViewById(R.id.time_tv)).getText().toString());
		edit.findViewById(R.id.top_ll_right).performClick();
		AppHost.idle(300);
		assertEquals(day(1) + " 00:30", items().get(0).get("schDate") + " " + items().get(0).get("schTime"));
	}

	/** 待办详情里点两次“结束”：先结束，再取消结束 */
	@Test
	public void endTappedTwiceInTodoDetailUndoes() throws Exception {
		Activity hub = AppHost.guestHub();
		quickAdd(hub, "取快递", 1, true, false);
		openFromTodo(hub, "取快递");
		// The same end view is clicked twice, so the detail dialog that holds it has to remain in
		// place between the two clicks.
		android.view.View end = ShadowDialog.getLatestDialog().findViewById(R.id.end_image);
		end.performClick();
		AppHost.idle(300);
		assertEquals("1", items().get(0).get("schIsEnd"));
		end.performClick();
		AppHost.idle(300);
		assertEquals("0", items().get(0).get("schIsEnd"));
	}

	/** A synced channel entry given a URL in its editor is stored with the URL's attachment type. */
	@Test
	public void channelEntryGivenAUrlIsStoredAsAUrlAttachment() throws Exception {
		Activity hub = AppHost.guestHub();
		// The static been field is filled before the editor starts; its id 8 matches the entry's
		// fstFID.
		NewFocusShareEditActivity.been = new NewMyFoundShouChangListBeen();
		NewFocusShareEditActivity.been.id = 8;
		NewFocusShareEditActivity.been.name = "读书会";
		NewFocusShareBean entry = new NewFocusShareBean();
		entry.fstFID = 8;
		entry.fstSchID = 301;
		entry.fstDate = day(0);
		entry.fstTime = "19:00";
		entry.fstDisplayTime = 1;
		entry.fstContent = "读完第三章";
		// The entry is stored before editing, so the save is expected to change this row, which
		// QueryNewFocusData(1, 8) reads back.
		App.getDBcApplication().saveNewFocusShareData(entry);
		Activity editor = AppHost.start(new Intent(hub, EditNewFocusShareRiChengActivity.class).putExtra("bean", entry));
		editor.findViewById(R.id.qingyingyong_tv).performClick();
		Activity attach = AppHost.next(editor);
		((EditText) attach.findViewById(R.id.weburl_et)).setText("example.com/book");
		attach.findViewById(R.id.top_ll_right).performClick();
		AppHost.result(attach, editor);
		editor.findViewById(R.id.top_ll_right).performClick();
		AppHost.idle(300);
		java.util.Map<String, String> saved = App.getDBcApplication().QueryNewFocusData(1, 8).get(0);
		assertEquals("http://example.com/book", saved.get("fstWebURL"));
		assertEquals("1", saved.get("fstAType"));
	}

	/** Opens the 待办 list, taps the row holding the given text and 编辑 in its detail; returns the editor. */
	private static Activity editFromTodo(Activity hub, String content) throws Exception {
		openFromTodo(hub, content);
		ShadowDialog.getLatestDialog().findViewById(R.id.bianji).performClick();
		AppHost.idle(300);
		Activity edit = AppHost.next(hub);
		// The class check fails early if the 编辑 click opened some other screen.
		assertEquals(AddEverydayDetailTaskActivity.class, edit.getClass());
		return edit;
	}

	/** Opens the 待办 list and taps the row holding the given text, which shows its detail. */
	private static void openFromTodo(Activity hub, String content) throws Exception {
		hub.findViewById(R.id.sch_title_tv).performClick();
		AppHost.idle(300);
		// withText returns the clickable view that holds the "待办" label in the dialog opened from
		// the title.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "待办").performClick();
		AppHost.idle(500);
		android.view.ViewGroup todo = (android.view.ViewGroup) hub.findViewById(R.id.sch_view_fl)
				.findViewById(R.id.important_listview);
		// Every laid-out row containing the content gets its item layout clicked. If none match,
		// nothing is clicked and callers then read whatever dialog was opened last.
		for (int i = 0; i < todo.getChildCount(); i++) {
			if (text(todo.getChildAt(i)).contains(content)) {
				todo.getChildAt(i).findViewById(R.id.schLayout_item).performClick();
			}
		}
		AppHost.idle(300);
	}
}
