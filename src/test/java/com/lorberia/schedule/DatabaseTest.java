package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The local database as the running app creates it (a guest on the hub): the rules the screens
 * and the sync rest on, through App's own methods as their callers call them, and the bundled
 * plan database's fixed rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	/**
	 * The date groups of the home list and the 以前 / 重要 views: an item a week ahead is in the
	 * week (not under 一周后, which holds later, unfinished ones); 昨天 and 以前 split at yesterday;
	 * the 重要 view's six groups hold every important item once, in date order.
	 */
	@Test
	public void dateRangesOfTheLists() throws Exception {
		AppHost.guestHub();
		App app = App.getDBcApplication();
		int[] days = {-3, -2, -1, 0, 1, 2, 7, 8, 30};
		for (int d : days) {
			add("第" + d + "天", d, 0, 1);
		}
		add("第8天做完", 8, 0, 1);
		end("第8天做完");

		assertEquals(Arrays.asList("第8天", "第30天"), contents(app.queryAllSchData(5, 0, 0)));
		assertEquals(Collections.singletonList("第-1天"), contents(app.queryAllSchData(22, 0, 0)));
		assertEquals(Arrays.asList("第-3天", "第-2天"), contents(app.queryAllSchData(23, 0, 0)));
		List<Map<String, String>> important = new ArrayList<Map<String, String>>();
		for (int code = 25; code <= 30; code++) {
			important.addAll(app.queryAllSchData(code, 0, 0));
		}
		assertEquals(Arrays.asList("第-3天", "第-2天", "第-1天", "第0天", "第1天", "第2天", "第7天", "第8天", "第8天做完",
				"第30天"), contents(important));
	}

	/**
	 * Ended, to-do and deleted rows in each list: the home list's to-do header and the 待办 view
	 * keep only unfinished to-dos, the month view's 待办 all of them; plain lists keep ended items;
	 * an uploaded item deleted here leaves every list but the upload list, a local one is gone.
	 */
	@Test
	public void endedToDoAndDeletedRowsInEachList() throws Exception {
		AppHost.guestHub();
		App app = App.getDBcApplication();
		add("待办", 0, 1, 0);
		add("昨天的待办", -1, 1, 0);
		add("做完的待办", 0, 1, 0);
		end("做完的待办");
		add("普通的事", 0, 0, 0);
		add("做完的事", 0, 0, 0);
		end("做完的事");
		add("上传后删掉", 0, 0, 0);
		uploaded("上传后删掉", 7001);
		add("本机删掉", 0, 0, 0);
		String local = stored("本机删掉").get("schID");
		app.deleteScheduleLocalData("7001");
		app.deleteScheduleLocalData(local);

		assertEquals(Arrays.asList("昨天的待办", "待办"), contents(app.queryCalenderData("", 1)));
		assertEquals(Arrays.asList("昨天的待办", "待办"), contents(app.queryAllSchData(0, 0, 0)));
		assertEquals(Arrays.asList("昨天的待办", "待办", "做完的待办"), contents(app.queryAllSchData(-6, 0, 0)));
		assertEquals(Arrays.asList("普通的事", "做完的事"), contents(app.queryCalenderData("", 0)));
		assertEquals(5, app.queryAllSchData(-4, 0, 0).size());
		Map<String, String> pending = new HashMap<String, String>();
		for (Map<String, String> row : app.queryAllSchData(-1, 0, 0)) {
			pending.put(row.get("schContent"), row.get("schUpdateState"));
		}
		assertEquals("3", pending.get("上传后删掉"));
		assertEquals("1", pending.get("待办"));
		assertEquals(6, pending.size());
		assertEquals(0, app.CheckCountSchData(Integer.parseInt(local)));
	}

	/**
	 * The overdue list (NotCloseActivity: 20 a page, pages counted from 1) pages through the items
	 * before today, newest first, without overlap; today's, ended and deleted items are left out.
	 */
	@Test
	public void overdueListPages() throws Exception {
		AppHost.guestHub();
		App app = App.getDBcApplication();
		for (int i = 1; i <= 45; i++) {
			notice("过期" + i, -i, 0, 1);
		}
		notice("今天的", 0, 0, 1);
		notice("结束了的", -2, 14, 1);
		notice("删掉了的", -3, 0, 3);

		List<String> all = new ArrayList<String>();
		int[] sizes = {20, 20, 5, 0};
		for (int page = 1; page <= 4; page++) {
			List<String> rows = noticeContents(app.queryAllLocalForUserId(20, page, 7, 13, "", 0, 0, 0));
			assertEquals("page " + page + ": " + rows, sizes[page - 1], rows.size());
			all.addAll(rows);
		}
		List<String> expected = new ArrayList<String>();
		for (int i = 1; i <= 45; i++) {
			expected.add("过期" + i);
		}
		assertEquals(expected, all);
	}

	/**
	 * A checklist's sync state: new rows stay "new" while edited, take the server's ids from the
	 * upload reply, then count as changed; a deleted list waits (with its uploaded items) for the
	 * upload, can still be opened from an item until then, and is gone after the reply.
	 */
	@Test
	public void checklistSyncState() throws Exception {
		AppHost.guestHub();
		App app = App.getDBcApplication();
		String uid = RuntimeEnvironment.getApplication().getSharedPreferences("userFile", Context.MODE_PRIVATE)
				.getString("userId", "");
		NoteTitleDetailBean.TDelListBean title = new NoteTitleDetailBean.TDelListBean();
		title.id = app.getTiMinId() - 1;
		title.titleId = "t" + System.currentTimeMillis();
		title.uid = Integer.parseInt(uid);
		title.titles = "买菜";
		title.filed = "0";
		title.createTime = title.changeTime = title.localTimes = "2026-01-01 08:00:00";
		app.saveNoteTitleData(title);
		int[] items = {detail(app, title, "白菜"), detail(app, title, "豆腐")};
		app.updateNoteTitle(title.titleId, uid, "买菜和水果", true);
		app.updateNoteDetailEndstate(items[0], 1, title.titleId, uid, true);
		assertEquals(1, app.getNoteTitleState(title.titleId, uid));
		assertEquals(1, app.getNoteTitleDetailState(title.titleId, uid, items[0]));

		// the upload reply, as LocalSynService applies it
		app.updateNoteTitleId(title.id, 8001, uid);
		app.updateNoteTitleState("8001", uid, 0, true);
		for (int i = 0; i < items.length; i++) {
			app.updateNoteDetailId(items[i], 9001 + i, uid);
			app.updateNoteTitleDetailState("", 9001 + i, uid, 0, true);
		}
		assertEquals(Collections.emptyList(), titleStates(app.getAllNoteTitlesData(uid, true), title.titleId));
		assertEquals(Collections.emptyList(), detailStates(app.getAllNoteDetailData(uid, true), title.titleId));
		assertEquals(8001, app.getOneNoteTitlesData(uid, title.titleId, true).id);

		app.updateNoteTitle(title.titleId, uid, "买菜", false);
		app.updateNoteDetailEndstate(9002, 1, title.titleId, uid, false);
		int added = detail(app, title, "鸡蛋");
		assertEquals(2, app.getNoteTitleState(title.titleId, uid));
		assertEquals(0, app.getNoteTitleDetailState(title.titleId, uid, 9001));
		assertEquals(2, app.getNoteTitleDetailState(title.titleId, uid, 9002));
		assertEquals(1, app.getNoteTitleDetailState(title.titleId, uid, added));
		assertEquals(2, app.getNoteDetailEndstateNums(title.titleId, uid));

		// the list tab's delete
		app.deleteNoteTitleData(title.titleId, uid, false);
		assertEquals(Collections.emptyList(), titleStates(app.getAllNoteTitlesData(uid, false), title.titleId));
		assertTrue(app.getTitleNoteDetailData(uid, title.titleId, false).isEmpty());
		assertEquals(Collections.singletonList(3), titleStates(app.getAllNoteTitlesData(uid, true), title.titleId));
		assertEquals(Arrays.asList(3, 3), detailStates(app.getAllNoteDetailData(uid, true), title.titleId));
		assertEquals("买菜", app.getOneNoteTitlesData(uid, title.titleId, true).titles);

		app.deleteNoteTitleData(8001, uid, true);
		assertEquals(Collections.emptyList(), titleStates(app.getAllNoteTitlesData(uid, true), title.titleId));
		assertEquals(Collections.emptyList(), detailStates(app.getAllNoteDetailData(uid, true), title.titleId));
		assertNull(app.getOneNoteTitlesData(uid, title.titleId, false).titles);
	}

	/**
	 * The bundled plan database's important days and lunar dates: 导入节假日 on the repeat tab lists
	 * each day once, and a lunar one (中秋节) imports as a repeat on its next date, which the
	 * lunar lookup that brings lunar yearly repeats round again gives as well.
	 */
	@Test
	public void importedLunarHolidayComesOnItsNextDate() throws Exception {
		Activity hub = AppHost.guestHub();
		hub.findViewById(R.id.main_botton_rl_repeat).performClick();
		AppHost.idle(500);
		hub.findViewById(R.id.repeat_add_linear).performClick();
		AppHost.idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.main_bt_importholiday).performClick();
		Activity holidays = AppHost.next(hub);
		ListView list = holidays.findViewById(R.id.lv_holiday);
		List<String> names = new ArrayList<String>();
		int midAutumn = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			Map<String, String> row = (Map<String, String>) list.getAdapter().getItem(i);
			names.add(row.get("holidayName"));
			if ("中秋节".equals(row.get("holidayName"))) {
				midAutumn = i;
				assertEquals("八月十五", row.get("dateDesc"));
			}
		}
		assertEquals(25, names.size());
		assertEquals(25, new java.util.HashSet<String>(names).size());
		assertTrue(names.toString(), names.contains("春节") && names.contains("元旦") && midAutumn >= 0);

		list.performItemClick(null, midAutumn, midAutumn);
		holidays.findViewById(R.id.ll_save).performClick();
		for (int i = 0; i < 50 && !holidays.isFinishing(); i++) {
			AppHost.idle(100);
		}
		assertTrue(holidays.isFinishing());

		String next = null;
		String today = day(0);
		for (Map<String, String> year : App.getDBcApplication().queryNearLunartoSolarList("08-15")) {
			if (next == null && year.get("calendar").compareTo(today) > 0) {
				next = year.get("calendar");
			}
		}
		assertEquals(next, stored("中秋节[农历八月十五]").get("schDate"));
		assertEquals("6", App.getDBcApplication().QueryhongFuData(stored("中秋节[农历八月十五]").get("schRepeatID")).get("repType"));
		Map<String, String> lunar = App.getDBcApplication().queryLunartoSolarList("08-15");
		assertNotNull(lunar);
		assertEquals(next, lunar.get("solarDate"));
		assertEquals("八十五", lunar.get("lunarMonth") + lunar.get("lunarDay"));
	}

	// ------------------------------------------------------------------ data, as the screens store it

	/** A new item stored as the home tab's add dialog stores it (to-do: 顺延, all day). */
	private static void add(String content, int days, int toDo, int important) {
		App.getDBcApplication().insertScheduleData(content, day(days), toDo == 1 ? "00:00" : "10:00", 1, 0,
				toDo == 1 ? 0 : 1, toDo, important, 0, 0, day(days) + " 10:00:00", "", 0, "", "", 0, "",
				day(0) + " 08:00:00", 1, 0, 0, "完成任务", "g_88", "", 0, 0, 0, "", "", 0, 0, 0, 0, "0", "0", "0");
	}

	/** Ends the item as the home list's tick does. */
	private static void end(String content) {
		Map<String, String> end = new HashMap<String, String>();
		end.put("schIsEnd", "1");
		App.getDBcApplication().updateScheduleData(end, "where schID=" + stored(content).get("schID"));
	}

	/** The upload reply for the item: the server's id, synced. */
	private static void uploaded(String content, int serverId) {
		App.getDBcApplication().UpdateSchID(Integer.parseInt(stored(content).get("schID")), serverId);
		App.getDBcApplication().updateUpdateState(serverId);
	}

	private static Map<String, String> stored(String content) {
		for (Map<String, String> row : App.getDBcApplication().queryAllSchData(-4, 0, 0)) {
			if (content.equals(row.get("schContent"))) {
				return row;
			}
		}
		throw new AssertionError("not stored: " + content);
	}

	private static List<String> contents(List<Map<String, String>> rows) {
		List<String> list = new ArrayList<String>();
		for (Map<String, String> row : rows) {
			list.add(row.get("schContent"));
		}
		return list;
	}

	/** A new checklist item at the end of the list, as the list editor saves it; its id. */
	private static int detail(App app, NoteTitleDetailBean.TDelListBean title, String text) {
		NoteTitleDetailBean.ListBean item = new NoteTitleDetailBean.ListBean();
		item.id = app.getMinId() - 1;
		item.titleId = title.titleId;
		item.uid = title.uid;
		item.contents = text;
		item.orderId = app.getTitleNoteDetailData(String.valueOf(title.uid), title.titleId, false).size() + 1;
		item.createTime = item.changetime = "2026-01-01 08:00:00";
		app.saveNoteDetailData(item);
		return item.id;
	}

	/** The sync states of the listed lists with this titleId. */
	private static List<Integer> titleStates(List<NoteTitleDetailBean.TDelListBean> titles, String titleId) {
		List<Integer> states = new ArrayList<Integer>();
		for (NoteTitleDetailBean.TDelListBean title : titles) {
			if (titleId.equals(title.titleId)) {
				states.add(App.getDBcApplication().getNoteTitleState(titleId, String.valueOf(title.uid)));
			}
		}
		return states;
	}

	/** The sync states of the listed items of the list titleId. */
	private static List<Integer> detailStates(List<NoteTitleDetailBean.ListBean> items, String titleId) {
		List<Integer> states = new ArrayList<Integer>();
		for (NoteTitleDetailBean.ListBean item : items) {
			if (titleId.equals(item.titleId)) {
				states.add(App.getDBcApplication().getNoteTitleDetailState(item.titleId, String.valueOf(item.uid), item.id));
			}
		}
		return states;
	}

	/** An item of the older version's list (plan database), as the older version stored it. */
	private static void notice(String content, int days, int colorType, int state) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("plan").getPath(), null, 0);
		db.execSQL("insert into LocateAllNoticeTable (noticeContent, noticeDate, alarmClockTime, colorType, locateUpdateState, displayAlarm, parentId, tType) values (?, ?, '09:00', ?, ?, 1, 0, 0)",
				new Object[] {content, day(days), colorType, state});
		db.close();
	}

	private static List<String> noticeContents(List<Map<String, String>> rows) {
		List<String> list = new ArrayList<String>();
		for (Map<String, String> row : rows) {
			list.add(row.get("noticeContent"));
		}
		return list;
	}

	private static String day(int plusDays) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, plusDays);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
	}

	/**
	 * 顺延 on the overdue list for an item of a daily repeat moves the repeat's next alarm on by a
	 * day (updateLocalRepeatAlarmFromTime, as NotCloseActivity calls it with the item's tpId).
	 */
	@Test
	public void postponedDailyRepeatAlarmMovesOnADay() throws Exception {
		AppHost.guestHub();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("plan").getPath(), null, 0);
		db.execSQL("insert into LocateRepeatNoticeTable (key_id, key_tpDataType, key_tpLocateAlarmFromTime) values (9101, 1, ?)",
				new Object[] {day(1) + " 08:30"});
		assertTrue(App.getDBcApplication().updateLocalRepeatAlarmFromTime("9101"));
		Cursor cursor = db.rawQuery("select key_tpLocateAlarmFromTime from LocateRepeatNoticeTable where key_id=9101", null);
		cursor.moveToFirst();
		String alarm = cursor.getString(0);
		cursor.close();
		db.close();
		assertEquals(day(2) + " 08:30", alarm);
	}

	/**
	 * Marking an overdue, unended item important (重要 in the overdue list's tap menu) stars it and
	 * leaves it without an end date.
	 */
	@Test
	public void starredOverdueItemGetsNoEndDate() throws Exception {
		AppHost.guestHub();
		notice("标个星", -1, 0, 1);
		Activity overdue = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NotCloseActivity.class));
		ListView rows = overdue.findViewById(R.id.notclose_listview);
		ListAdapter adapter = rows.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, rows);
			TextView content = row.findViewById(R.id.notclose_tv_content);
			if (content != null && "标个星".equals(content.getText().toString())) {
				row.findViewById(R.id.notclose_ll_left).performClick();
			}
		}
		AppHost.idle(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.main_bt_impotent).performClick();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("plan").getPath(), null, 0);
		Cursor cursor = db.rawQuery("select noticeIsStarred, d_endDate from LocateAllNoticeTable where noticeContent=?", new String[] {"标个星"});
		cursor.moveToFirst();
		String stored = cursor.getString(0) + " [" + cursor.getString(1) + "]";
		cursor.close();
		db.close();
		assertEquals("1 []", stored);
	}

	/**
	 * The day's usage report (MainActivity's upload) counts the stored items that are not deleted
	 * (synNoticeLog(0)).
	 */
	@Test
	public void usageReportCountsTheItems() throws Exception {
		AppHost.guestHub();
		notice("统计一", -1, 0, 1);
		notice("统计二", 0, 0, 1);
		notice("统计三", 1, 14, 1);
		notice("统计删掉的", 1, 0, 3);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("plan").getPath(), null, 0);
		Cursor cursor = db.rawQuery("select count(*) from LocateAllNoticeTable where locateUpdateState!=3", null);
		cursor.moveToFirst();
		int stored = cursor.getInt(0);
		cursor.close();
		db.close();
		assertTrue(stored >= 3);
		assertEquals(stored, App.getDBcApplication().synNoticeLog(0));
	}
}
