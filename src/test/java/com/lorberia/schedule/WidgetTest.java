/*
 * Tests the home-screen widgets by creating them through Robolectric's shadow AppWidgetManager,
 * reading the views it inflates, and then clicking those views or sending their PendingIntents as
 * a launcher would. The app's state comes from AppHost (launch, guestHub), and items are added
 * through the home tab's "+" dialog by add(). Results are read back in three ways: from the widget
 * view, which each test fetches again after an action; from the list rows that rows() gets from
 * WidgetSetService's factory; and from the local database through stored(). configureOf finds a
 * provider's configure activity the way the system does, from the provider's XML meta-data.
 */
package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.WidgetA;
import com.lorberia.schedule.appwidget.WidgetSetService;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.widget.TsWidgetProvider;
import com.lorberia.schedule.widget.WidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The home-screen widgets, as the launcher places them and a person taps them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * WidgetA lists today's items; ticking one off ends it, the 15-minute button adds a countdown
	 * reminder, the month button opens the hub.
	 */
	@Test
	public void todayWidget() throws Exception {
		Activity hub = AppHost.guestHub();
		add(hub, "买牛奶");
		AppHost.runningServices();
		// 这台设备放得出提示音（完成时响 complete.mp3）
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// Creates one WidgetA instance with the widget_b layout and returns its id; the view read
		// next is the one the provider filled for that id.
		int id = shadowOf(manager).createWidget(WidgetA.class, R.layout.widget_b);
		View widget = shadowOf(manager).getViewFor(id);
		assertTrue(text(widget, R.id.time), text(widget, R.id.time).startsWith("今天"));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.listview).getVisibility());
		// The rows come from the list service's factory and not from the ListView, because the
		// factory is what the launcher uses to fill the list.
		List<String> rows = rows();
		assertEquals("[买牛奶]", rows.toString());

		// 点行首的勾：列表的模板 PendingIntent 带上这一行的 fill-in 发出
		PendingIntent template = (PendingIntent) widget.findViewById(R.id.listview).getTag();
		assertNotNull(template);
		// The fill-in intent carries a row position under EXTRA_BUTTON_ITEM; the position is taken
		// from rows(), so it follows the same order the factory gives.
		template.send(app, 0, new Intent().putExtra(WidgetA.EXTRA_BUTTON_ITEM, rows.indexOf("买牛奶")));
		// Idling lets the broadcast and any work it posts finish before the database is read.
		AppHost.idle(500);
		assertEquals("1", stored("买牛奶").get("schIsEnd"));

		// The view is fetched again so the next click goes to the widget as it now stands.
		widget = shadowOf(manager).getViewFor(id);
		widget.findViewById(R.id.djs1).performClick();
		AppHost.idle(500);
		assertEquals("创建成功\n15分钟后提醒您", ShadowToast.getTextOfLatestToast());
		// The countdown is stored as a new item that is not ended (schIsEnd is 0), and it appears
		// in the widget's list.
		assertEquals("0", stored("15分钟倒计时提醒").get("schIsEnd"));
		assertTrue(rows().contains("15分钟倒计时提醒"));

		widget = shadowOf(manager).getViewFor(id);
		widget.findViewById(R.id.month_view).performClick();
		AppHost.idle(300);
		// The month button starts an activity; AppHost.start runs the intent that was started last
		// so its class can be checked.
		assertEquals(MainActivity.class, AppHost.start(shadowOf(app).getNextStartedActivity()).getClass());
	}

	/** A countdown button the user set to 1.5 hours (常用提醒) adds a reminder 90 minutes ahead. */
	@Test
	public void hourCountdown() throws Exception {
		AppHost.guestHub();
		Application app = RuntimeEnvironment.getApplication();
		// The djs array lists the countdown buttons in order, so the first entry, 1.5 小时, is the
		// one behind djs1.
		app.getSharedPreferences("userFile", Context.MODE_PRIVATE).edit().putString("cytxjson", "{\"qc\":[],\"djs\":["
				+ "{\"number\":1.5,\"timetype\":\"小时\"},{\"number\":2,\"timetype\":\"小时\"},{\"number\":1,\"timetype\":\"天\"}]}").commit();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		View widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(WidgetA.class, R.layout.widget_b));
		widget.findViewById(R.id.djs1).performClick();
		AppHost.idle(500);
		assertEquals("创建成功\n1.5小时后提醒您", ShadowToast.getTextOfLatestToast());
		Map<String, String> row = stored("1.5小时倒计时提醒");
		// ahead is the due time, read without seconds, minus the creation time, read with seconds.
		// The window (89, 90] minutes allows for the lost seconds: an item created at 10:00:40
		// with a due time stored as 11:30 gives 89 min 20 s.
		long ahead = DateUtil.parseDateTime(row.get("schDate") + " " + row.get("schTime")).getTime()
				- DateUtil.parseDateTimeSs(row.get("schCreateTime")).getTime();
		assertTrue(String.valueOf(ahead), ahead > 89 * 60000L && ahead <= 90 * 60000L);
	}

	/**
	 * The list and the taps on it agree on the order: an ended item moves to the end, and a tap on
	 * its tick there takes it back, leaving the other item as it was.
	 */
	@Test
	public void endedItemsGoLastAndTickBack() throws Exception {
		Activity hub = AppHost.guestHub();
		add(hub, "买牛奶");
		add(hub, "取快递");
		AppHost.runningServices();
		// ShadowMediaPlayer needs media info for each data source it opens; this gives every
		// source a 600 ms length and no preparation delay, so the completion sound can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(WidgetA.class, R.layout.widget_b);
		PendingIntent template = (PendingIntent) shadowOf(manager).getViewFor(id).findViewById(R.id.listview).getTag();
		String first = rows().get(0);
		String second = rows().get(1);

		// Ending row 0 moves it to the end of the list, which is why the order flips to second,
		// first.
		template.send(app, 0, new Intent().putExtra(WidgetA.EXTRA_BUTTON_ITEM, 0));
		AppHost.idle(500);
		assertEquals("[" + second + ", " + first + "]", rows().toString());
		assertEquals("1 0", stored(first).get("schIsEnd") + " " + stored(second).get("schIsEnd"));

		// Position 1 now holds the item that was first, so this tap takes that item back, and the
		// other item stays open.
		template.send(app, 0, new Intent().putExtra(WidgetA.EXTRA_BUTTON_ITEM, 1));
		AppHost.idle(500);
		assertEquals("0 0", stored(first).get("schIsEnd") + " " + stored(second).get("schIsEnd"));
	}

	/**
	 * Logged out the widget asks to log in; logged in with nothing today it shows the next day of
	 * the week that has items, and that day's items.
	 */
	@Test
	public void headerFollowsLoginAndNextBusyDay() throws Exception {
		// Launching and waiting out the splash leaves no one logged in, which is the state the
		// notice text expects.
		AppHost.launch();
		AppHost.idle(2500);
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		View widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(WidgetA.class, R.layout.widget_b));
		assertEquals("请先登录!", text(widget, R.id.notice));
		assertEquals(View.GONE, widget.findViewById(R.id.listview).getVisibility());

		Activity hub = AppHost.guestHub();
		// Tomorrow is worked out before the calendar is opened, so the day cell and the expected
		// header use the same date.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		hub.findViewById(R.id.sch_add_ll).performClick();
		AppHost.idle(300);
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.schcontent_et)).setText("体检");
		add.findViewById(R.id.date).performClick();
		AppHost.idle(300);
		Dialog calendar = ShadowDialog.getLatestDialog();
		// When tomorrow is the 1st, it falls in the next month; for example, on 31 March tomorrow
		// is 1 April, so the calendar moves on one month before the cell whose tag is "1" is
		// clicked.
		if (tomorrow.get(Calendar.DATE) == 1) {
			calendar.findViewById(R.id.nextmonth).performClick();
			AppHost.idle(200);
		}
		calendar.findViewById(R.id.datalinear).findViewWithTag(String.valueOf(tomorrow.get(Calendar.DATE))).performClick();
		AppHost.idle(200);
		add.findViewById(R.id.btn_ok).performClick();
		AppHost.idle(500);

		widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(WidgetA.class, R.layout.widget_b));
		String header = text(widget, R.id.time);
		// The header starts with "1天后", then the MMDD form of tomorrow, each part followed by two
		// spaces.
		assertTrue(header, header.startsWith("1天后  " + DateUtil.formatDateMMDD(tomorrow.getTime()) + "  "));
		assertEquals("[体检]", rows().toString());
	}

	/**
	 * TsWidgetProvider: placing it opens its configure screen, whose transparency the widget takes;
	 * the date opens the app, “+” the editor, and what is saved there shows on the widget.
	 */
	@Test
	public void noticeWidget() throws Exception {
		AppHost.guestHub();
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(TsWidgetProvider.class, R.layout.widget_layout);

		// 桌面放下小部件后打开它的设置页：透明度拉到一半，确定
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, configureOf(TsWidgetProvider.class));
		Activity settings = AppHost.start(configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		((SeekBar) settings.findViewById(R.id.seekBar)).setProgress(128);
		assertEquals("50% #80000000", text(settings.getWindow().getDecorView(), R.id.tv_p));
		settings.findViewById(R.id.ll_ok).performClick();
		// A configure activity has to return RESULT_OK; otherwise the widget is not kept.
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		AppHost.services();
		View widget = shadowOf(manager).getViewFor(id);
		// The widget's background takes the chosen alpha over black.
		assertEquals(0x80000000, ((ColorDrawable) widget.findViewById(R.id.widget_ll_bg).getBackground()).getColor());

		widget.findViewById(R.id.widget_tv_date).performClick();
		AppHost.idle(300);
		assertEquals(MainActivity.class, AppHost.start(shadowOf(app).getNextStartedActivity()).getClass());

		widget.findViewById(R.id.widget_iv_add).performClick();
		AppHost.idle(300);
		Activity editor = AppHost.start(shadowOf(app).getNextStartedActivity());
		assertEquals(NewBuildActivity.class, editor.getClass());
		((EditText) editor.findViewById(R.id.newbuild_content_et)).setText("交水费");
		editor.findViewById(R.id.newbuild_save_ll).performClick();
		// Saving finishes the editor, so the new item is stored before the refresh below runs.
		assertTrue(editor.isFinishing());

		// 主页设的每分钟刷新到点
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Only alarms whose PendingIntent targets WidgetService are fired; alarms with no
		// operation or no component are skipped.
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			Intent target = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
			if (target != null && target.getComponent() != null
					&& WidgetService.class.getName().equals(target.getComponent().getClassName())) {
				shadowOf(am).fireAlarm(alarm);
			}
		}
		AppHost.services();
		widget = shadowOf(manager).getViewFor(id);
		assertTrue(text(widget, R.id.widget_tv_content), text(widget, R.id.widget_tv_content).endsWith(" 交水费"));
		// The transparency chosen in the configure screen outlasts the refresh.
		assertEquals(0x80000000, ((ColorDrawable) widget.findViewById(R.id.widget_ll_bg).getBackground()).getColor());
	}

	/** The configure activity a widget provider names in its provider XML, as the system reads it. */
	private static String configureOf(Class<?> provider) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityInfo receiver = app.getPackageManager().getReceiverInfo(new ComponentName(app, provider),
				PackageManager.GET_META_DATA);
		// A provider with no appwidget-provider meta-data gives null here, and the loop below then
		// fails.
		XmlResourceParser xml = receiver.loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
		// Skips the start of the document to reach the first start tag, the root element, whose
		// android:configure attribute holds the activity's class name.
		while (xml.next() != XmlPullParser.START_TAG) {
		}
		return xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
	}

	/** The rows the widget's list shows, as its list service gives them to the launcher. */
	private static List<String> rows() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, WidgetSetService.class);
		// The service is built and created under Robolectric; onDataSetChanged is called before
		// getCount, as the launcher does, so the factory has loaded its data.
		RemoteViewsService service = Robolectric.buildService(WidgetSetService.class, intent).create().get();
		RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
		factory.onDataSetChanged();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < factory.getCount(); i++) {
			RemoteViews row = factory.getViewAt(i);
			// Each RemoteViews is applied to a throwaway parent to get a real view whose text can
			// be read.
			View view = row.apply(app, new FrameLayout(app));
			rows.add(text(view, R.id.content_item));
		}
		return rows;
	}

	/**
	 * Fails with a ClassCastException if the view is not a TextView, or with a
	 * NullPointerException if the id is absent.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens the home tab's “+” dialog, types the content and saves it. */
	private static void add(Activity hub, String content) {
		hub.findViewById(R.id.sch_add_ll).performClick();
		AppHost.idle(300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.schcontent_et)).setText(content);
		dialog.findViewById(R.id.btn_ok).performClick();
		AppHost.idle(500);
	}

	/** The stored, not deleted item with this content, or null. */
	private static Map<String, String> stored(String content) {
		for (Map<String, String> row : App.getDBcApplication().queryAllSchData(-4, 0, 0)) {
			// Matches by prefix, so the first row in query order whose content begins with the
			// given text is returned.
			if (row.get("schContent").startsWith(content)) {
				return row;
			}
		}
		return null;
	}
}
