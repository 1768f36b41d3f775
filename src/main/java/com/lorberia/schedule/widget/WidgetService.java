package com.lorberia.schedule.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.lorberia.schedule.DBContextApplication;
import com.lorberia.schedule.R;
import com.lorberia.schedule.util.DateTimeHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 刷新桌面小部件 TsWidgetProvider（布局 widget_layout）：背景色（ConfiguresActivity 存在
 * deskplug/color 的透明度），今天的日期和星期，今天未完成的日程（时间 内容，每行一条）。
 * 点日期、日程和加号分别发 TsWidgetProvider 的三个点击广播（打开主界面、打开主界面、新建）。
 * 每次启动都刷新一遍，刷新时间记在 widgetxml/widgetTime，然后服务结束；主界面和开机广播
 * 用 AlarmManager 每分钟启动一次。
 */
public class WidgetService extends Service {

	/** 小部件上最多列出几条日程 */
	private static final int MAX_ROWS = 5;
	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void refresh() {
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		int[] ids = manager.getAppWidgetIds(new ComponentName(this, TsWidgetProvider.class));
		if (ids == null || ids.length == 0) {
			return;
		}
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_layout);

		String color = getSharedPreferences("deskplug", MODE_PRIVATE).getString("color", "#40000000");
		int bg;
		try {
			bg = Color.parseColor(color);
		} catch (IllegalArgumentException e) {
			bg = Color.parseColor("#40000000");
		}
		views.setInt(R.id.widget_ll_bg, "setBackgroundColor", bg);

		Date now = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		views.setTextViewText(R.id.widget_tv_date, DateTimeHelper.formatDateTimetoString(now, "yyyy-MM-dd"));
		views.setTextViewText(R.id.widget_tv_week, WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);

		StringBuilder content = new StringBuilder();
		DBContextApplication db = DBContextApplication.getDBcApplication();
		List<Map<String, String>> list = db == null ? null : db.getTodayNotEnd();
		if (list != null) {
			for (int i = 0; i < list.size() && i < MAX_ROWS; i++) {
				Map<String, String> mMap = list.get(i);
				if (content.length() > 0) {
					content.append("\n");
				}
				String time = mMap.get("alarmClockTime");
				content.append(time == null ? "" : time).append(" ").append(mMap.get("noticeContent"));
			}
			if (list.size() > MAX_ROWS) {
				content.append("\n……");
			}
		}
		views.setTextViewText(R.id.widget_tv_content, content.length() > 0 ? content.toString() : "今天没有未完成的日程");

		views.setOnClickPendingIntent(R.id.widget_tv_date, broadcast(TsWidgetProvider.broadCastWIGET_CLICKString, 0));
		views.setOnClickPendingIntent(R.id.widget_tv_content, broadcast(TsWidgetProvider.broadCastNOTICE_WIGET_CLICKString, 1));
		views.setOnClickPendingIntent(R.id.widget_iv_add, broadcast(TsWidgetProvider.broadCastADD_WIGET_CLICKString, 2));

		manager.updateAppWidget(ids, views);
		getSharedPreferences("widgetxml", MODE_PRIVATE).edit()
				.putString("widgetTime", DateTimeHelper.formatDateTimetoString(now, "yyyy-MM-dd HH:mm")).commit();
	}

	private PendingIntent broadcast(String action, int requestCode) {
		Intent intent = new Intent(this, TsWidgetProvider.class);
		intent.setAction(action);
		return PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
