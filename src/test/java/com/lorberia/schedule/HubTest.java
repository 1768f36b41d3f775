package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.activity.MonthViewActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/** The hub and its home list: the list, the view switcher, acting on an item, the month view. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

	/** A note added with the home tab's “+记事” shows in today's group and is in the database. */
	@Test
	public void list() throws Exception {
		Activity hub = AppHost.guestHub();
		assertEquals(MainActivity.class, hub.getClass());
		add(hub, R.id.sch_add_ll, "买牛奶");
		String screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("今天") && screen.contains("买牛奶"));
		Map<String, String> row = stored("买牛奶");
		assertEquals(today(0), row.get("schDate"));
		assertEquals("0", row.get("schIsEnd"));
	}

	/**
	 * The switcher's 待办 shows only to-dos, 到期日 only due-date items, 返回我的日程 the list again.
	 */
	@Test
	public void switchView() throws Exception {
		Activity hub = AppHost.guestHub();
		add(hub, R.id.sch_daiban_add_ll, "交电费");
		add(hub, R.id.sch_add_ll, "开会");
		due("交房租");
		assertEquals("1", stored("交电费").get("schIsPostpone"));
		assertEquals("0", stored("开会").get("schIsPostpone"));

		pick(hub, "待办");
		String screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("交电费"));
		assertFalse(screen, screen.contains("开会") || screen.contains("交房租"));
		// the dark ground lies behind the 日程 tab's list only, not behind 清单 or 我的
		assertTrue(blueBehind(hub.findViewById(R.id.sch_list_ll)));
		for (int tab : new int[] {R.id.main_botton_rl_qd, R.id.main_botton_rl_my}) {
			hub.findViewById(tab).performClick();
			AppHost.idle(500);
			int shown = tab == R.id.main_botton_rl_qd ? R.id.fragment_QDList : R.id.fragment_my;
			assertTrue(hub.findViewById(shown).isShown());
			assertFalse(blueBehind(hub.findViewById(shown)));
		}
		hub.findViewById(R.id.main_botton_rl_schedule).performClick();
		AppHost.idle(500);
		// the app started anew with the 待办 view picked shows the dark ground from its start
		Activity welcome = AppHost.launch();
		AppHost.idle(2500);
		AppHost.swipePages(welcome);
		hub = AppHost.next(welcome);
		AppHost.idle(1000);
		assertTrue(blueBehind(hub.findViewById(R.id.sch_list_ll)));

		pick(hub, "到期日");
		screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("交房租"));
		assertFalse(screen, screen.contains("开会") || screen.contains("交电费"));

		pick(hub, "返回我的日程");
		screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("我的日程") && screen.contains("开会") && screen.contains("交电费"));
		assertFalse(blueBehind(hub.findViewById(R.id.sch_list_ll)));
	}

	/** Postpone to tomorrow, end, then delete a note from its row in the home list. */
	@Test
	public void actOnItem() throws Exception {
		Activity hub = AppHost.guestHub();
		add(hub, R.id.sch_add_ll, "取快递");

		row(hub, "取快递").findViewById(R.id.timeall_rela_right).performLongClick();
		AppHost.idle(300);
		click(ShadowDialog.getLatestDialog(), "推到明天");
		assertEquals(today(1), stored("取快递").get("schDate"));
		String screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("明天") && !screen.contains("今天"));

		row(hub, "取快递").findViewById(R.id.select_cb).performClick();
		AppHost.idle(300);
		assertEquals("1", stored("取快递").get("schIsEnd"));

		row(hub, "取快递").findViewById(R.id.tv_delete).performClick();
		AppHost.idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
		AppHost.idle(300);
		assertEquals(null, stored("取快递"));
		assertFalse(AppHost.screen(hub).contains("取快递"));
	}

	/** A long press on a home row opens its menu only; the row's click does not follow. */
	@Test
	public void longPressOnRowOpensOnlyItsMenu() throws Exception {
		Activity hub = AppHost.guestHub();
		add(hub, R.id.sch_add_ll, "取快递");
		View right = row(hub, "取快递").findViewById(R.id.timeall_rela_right);
		long t = SystemClock.uptimeMillis();
		right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		AppHost.idle(ViewConfiguration.getLongPressTimeout() + 300);
		right.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		AppHost.idle(300);
		assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "推到明天"));
	}

	/**
	 * The month view shows the day's items in its cell; a tap on a day adds an item there, a long
	 * press opens the day's list.
	 */
	@Test
	public void monthView() throws Exception {
		Activity hub = AppHost.guestHub();
		add(hub, R.id.sch_add_ll, "看牙医");
		hub.findViewById(R.id.sch_month_ll).performClick();
		AppHost.idle(300);
		View today = cell(hub, Calendar.getInstance().get(Calendar.DATE));
		assertTrue(text(today), text(today).contains("看牙医"));

		today.performClick();
		AppHost.idle(300);
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.content)).setText("交房租");
		add.findViewById(R.id.close).performClick();
		AppHost.idle(500);
		assertEquals(today(0), stored("交房租").get("schDate"));
		today = cell(hub, Calendar.getInstance().get(Calendar.DATE));
		assertTrue(text(today), text(today).contains("看牙医") && text(today).contains("交房租"));

		today.performLongClick();
		Activity day = AppHost.next(hub);
		AppHost.idle(500);
		assertEquals(MonthViewActivity.class, day.getClass());
		String screen = AppHost.screen(day);
		assertTrue(screen, screen.contains("看牙医") && screen.contains("交房租"));
	}

	/** On a touch screen the 月 view's add dialog closes by 关闭 or back before anything is typed. */
	@Test
	public void monthDialogClosesUntyped() throws Exception {
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		Activity hub = AppHost.guestHub();
		hub.findViewById(R.id.sch_month_ll).performClick();
		AppHost.idle(300);
		cell(hub, Calendar.getInstance().get(Calendar.DATE)).performClick();
		AppHost.idle(300);
		Dialog add = ShadowDialog.getLatestDialog();
		add.findViewById(R.id.close).performClick();
		AppHost.idle(300);
		assertFalse(add.isShowing());

		cell(hub, Calendar.getInstance().get(Calendar.DATE)).performClick();
		AppHost.idle(300);
		add = ShadowDialog.getLatestDialog();
		add.onBackPressed();
		AppHost.idle(300);
		assertFalse(add.isShowing());
	}

	/** The month grid's cell of this day of the current month. */
	private static View cell(Activity hub, int day) {
		ViewGroup grid = (ViewGroup) hub.findViewById(R.id.calenderView);
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView number = (TextView) grid.getChildAt(i).findViewById(R.id.number);
			if (String.valueOf(day).equals(number.getText().toString())) {
				return grid.getChildAt(i);
			}
		}
		throw new AssertionError("no day " + day);
	}

	private static String text(View cell) {
		return ((TextView) cell.findViewById(R.id.calender_tv)).getText().toString();
	}

	/**
	 * Postponing goes from the item's own date: today's item goes to next week, and once it lies
	 * ahead its menu offers 推后一天, which moves it one day on from that date.
	 */
	@Test
	public void postponeFollowsItemDate() throws Exception {
		Activity hub = AppHost.guestHub();
		add(hub, R.id.sch_add_ll, "写周报");
		row(hub, "写周报").findViewById(R.id.timeall_rela_right).performLongClick();
		AppHost.idle(300);
		click(ShadowDialog.getLatestDialog(), "推到下周");
		assertEquals(today(7), stored("写周报").get("schDate"));

		row(hub, "写周报").findViewById(R.id.timeall_rela_right).performLongClick();
		AppHost.idle(300);
		click(ShadowDialog.getLatestDialog(), "推后一天");
		assertEquals(today(8), stored("写周报").get("schDate"));
	}

	/** An item some days overdue goes to tomorrow by its menu's 推到明天 (here from the 以前 view). */
	@Test
	public void overdueItemGoesToTomorrow() throws Exception {
		Activity hub = AppHost.guestHub();
		add(hub, R.id.sch_add_ll, "还书");
		App.getDBcApplication().updateScheduleDateData(Integer.parseInt(stored("还书").get("schID")), today(-3),
				stored("还书").get("schTime"));
		pick(hub, "以前");
		row(hub, "还书").findViewById(R.id.timeall_rela_right).performLongClick();
		AppHost.idle(300);
		click(ShadowDialog.getLatestDialog(), "推到明天");
		assertEquals(today(1), stored("还书").get("schDate"));
	}

	/**
	 * The 到期日 view keeps an item ended there while the 我的 tab's 今日结束 setting shows ended
	 * items, and drops it once the setting hides them.
	 */
	@Test
	public void dueDateViewFollowsEndedSetting() throws Exception {
		Activity hub = AppHost.guestHub();
		due("缴水费");
		due("缴燃气费");
		pick(hub, "到期日");
		dueRow(hub, "缴燃气费").findViewById(R.id.linearLayout_item_checkBox).performClick();
		AppHost.idle(300);
		assertEquals("1", stored("缴燃气费").get("schIsEnd"));
		pick(hub, "到期日");
		String screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("缴水费") && screen.contains("缴燃气费"));

		hub.findViewById(R.id.main_botton_rl_my).performClick();
		AppHost.idle(300);
		hub.findViewById(R.id.todayend_ll).performClick();
		hub.findViewById(R.id.main_botton_rl_schedule).performClick();
		AppHost.idle(300);
		pick(hub, "到期日");
		screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("缴水费") && !screen.contains("缴燃气费"));
	}

	/** A row of the 待办 view shows one tick box, and a finger on it ends the item. */
	@Test
	public void todoViewTickEndsItem() throws Exception {
		Activity hub = AppHost.guestHub();
		add(hub, R.id.sch_daiban_add_ll, "交电费");
		pick(hub, "待办");
		ViewGroup list = (ViewGroup) hub.findViewById(R.id.sch_view_fl).findViewById(R.id.important_listview);
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			row = withText(list.getChildAt(i), "交电费") != null ? list.getChildAt(i) : row;
		}
		java.util.List<View> boxes = new java.util.ArrayList<>();
		shownBoxes(row, boxes);
		assertEquals(1, boxes.size());
		int[] at = new int[2];
		boxes.get(0).getLocationInWindow(at);
		float x = at[0] + boxes.get(0).getWidth() / 2f, y = at[1] + boxes.get(0).getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		hub.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		hub.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		AppHost.idle(300);
		assertEquals("1", stored("交电费").get("schIsEnd"));
	}

	/** The tick boxes under the view that show on the screen. */
	private static void shownBoxes(View view, java.util.List<View> boxes) {
		if (view instanceof android.widget.CheckBox && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
			boxes.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shownBoxes(((ViewGroup) view).getChildAt(i), boxes);
		}
	}

	/** A due-date item in three days, stored as the month view's add dialog stores it in the 到期日 view. */
	private static void due(String content) {
		App.getDBcApplication().insertScheduleData(content + " (到期日 " + today(3) + ")", today(3), "23:59", 1, 0, 1, 0,
				0, 0, 0, today(3) + " 23:59:00", "", 2, DateUtil.nowTime2(), "0", 0, "", "", 1, 0, 0,
				"到点提醒", "g_001", "", 0, 0, 0, "", "", 0, 0, -1, 0, "0", "0", "0");
	}

	/** The row of the 到期日 view showing this content. */
	private static View dueRow(Activity hub, String content) {
		ViewGroup list = (ViewGroup) hub.findViewById(R.id.sch_view_fl).findViewById(R.id.important_listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			View found = withText(list.getChildAt(i), content + " (到期日 " + today(3) + ")");
			if (found != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + content + " in\n" + AppHost.screen(hub));
	}

	/** Opens a “+” dialog of the home tab, types the content and saves it. */
	private static void add(Activity hub, int button, String content) {
		hub.findViewById(button).performClick();
		AppHost.idle(300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.schcontent_et)).setText(content);
		dialog.findViewById(R.id.btn_ok).performClick();
		AppHost.idle(500);
	}

	/** Whether the view or one of its parents up to the window paints the 待办 view's #0692ce. */
	private static boolean blueBehind(View view) {
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			Drawable ground = ((View) v).getBackground();
			if (ground instanceof ColorDrawable && ((ColorDrawable) ground).getColor() == 0xff0692ce) {
				return true;
			}
		}
		return false;
	}

	/** Opens the view switcher from the home tab's title and picks a choice. */
	private static void pick(Activity hub, String choice) {
		hub.findViewById(R.id.sch_title_tv).performClick();
		AppHost.idle(300);
		click(ShadowDialog.getLatestDialog(), choice);
	}

	/** Clicks the text shown in the dialog, or the view around it that takes the click. */
	private static void click(Dialog dialog, String text) {
		View view = withText(dialog.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		AppHost.idle(500);
	}

	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The home list's row showing this content. */
	private static View row(Activity hub, String content) {
		RecyclerView list = (RecyclerView) hub.findViewById(R.id.sch_recyclerview);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.timeall_tv_content);
			if (text != null && content.equals(text.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + content + " in\n" + AppHost.screen(hub));
	}

	/** The stored, not deleted item with this content, or null. */
	private static Map<String, String> stored(String content) {
		for (Map<String, String> row : App.getDBcApplication().queryAllSchData(-4, 0, 0)) {
			if (row.get("schContent").startsWith(content)) {
				return row;
			}
		}
		return null;
	}

	private static String today(int plusDays) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DATE, plusDays);
		return DateUtil.formatDate(calendar.getTime());
	}

	/** The 月 view's dial picker: 12 tapped in the afternoon half is 12:55 (noon), not 00:55. */
	@Test
	public void monthDialTwelveInTheAfternoonIsNoon() throws Exception {
		Activity hub = AppHost.guestHub();
		hub.getSharedPreferences("userFile", android.content.Context.MODE_PRIVATE).edit().putString("CLOCKORDER", "1").commit();
		hub.findViewById(R.id.sch_month_ll).performClick();
		AppHost.idle(300);
		cell(hub, Calendar.getInstance().get(Calendar.DATE)).performClick();
		AppHost.idle(300);
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.content)).setText("午饭");
		add.findViewById(R.id.week_date).performClick();
		AppHost.idle(300);
		Dialog dial = ShadowDialog.getLatestDialog();
		dial.findViewById(R.id.rela_hour).findViewWithTag(12).performClick();
		dial.dismiss();
		add.findViewById(R.id.close).performClick();
		AppHost.idle(500);
		assertEquals("12:55", stored("午饭").get("schTime"));
	}

	/** The day list opened for a day five days back names it "5天前" in its title. */
	@Test
	public void monthViewTitleDaysAgo() throws Exception {
		Activity hub = AppHost.guestHub();
		Activity day = AppHost.start(new Intent(hub, MonthViewActivity.class).putExtra("date", today(-5)));
		AppHost.idle(300);
		String title = ((TextView) day.findViewById(R.id.title)).getText().toString();
		assertTrue(title, title.endsWith(" 5天前"));
	}
}
