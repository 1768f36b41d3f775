/*
 * Shows the schedule tab. It is a list of notes from the app database that can switch to an
 * embedded month view or to filtered views chosen in a dialog. The chosen view lives in the
 * userFile preferences (TYPEINDEX, TYPEUID, TYPETITLE, outWeekfag). loadData rebuilds unlist and
 * list in place from those preferences, updates the adapter and swaps in a child fragment for the
 * to-do and due-date views. Row actions arrive as Handler messages from the adapter. Each action
 * that writes to the database rewrites alarms and ends with loadData; the end, delete and move
 * actions also recount the main activity's badges. A local receiver and a system-wide receiver
 * also call loadData; both are registered in onViewCreated and unregistered in onDestroyView.
 */
package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.CommonDialog.CalenderColorDialog;
import com.lorberia.schedule.CommonDialog.CalenderEditContentDialog;
import com.lorberia.schedule.CommonDialog.CalenderFlagDialog;
import com.lorberia.schedule.CommonDialog.CalenderTopCenterDialog;
import com.lorberia.schedule.CommonDialog.SixNewTaskDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.activity.MonthViewActivity;
import com.lorberia.schedule.activity.NewSixTaskDetailActivity;
import com.lorberia.schedule.activity.WebViewActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.WBA_FindFunctionMy;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.newAdapter.CalenderAdapter;
import com.lorberia.schedule.newAdapter.CalenderAddCContentClickListener;
import com.lorberia.schedule.newAdapter.CalenderAddDContentClickListener;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.UriUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页“日程”标签页（主页 R.id.fragment_MySchedule）。
 * <p>
 * 顶栏：标题（点开视图切换 CalenderTopCenterDialog：我的日程 / 以前 / 重要 / 待办 / 到期日 / 分类 / 共享日历）、
 * 新建记事、新建待办、列表和月视图（MonthViewFragment）切换。
 * 列表（CalenderAdapter）：头部是待办区，下面按今天、明天、一周内分组，“一周后(n)” 点开后接上一周后的记事。
 * 选了其他视图（TYPEINDEX 为负）或共享日历（TYPEUID）时，列表换成该视图的记事，查询与月视图相同；
 * 待办（-3）和到期日（-4）由各自的 fragment 显示在列表的位置（sch_view_fl）：待办 DaibanNoEndSchFragment，
 * 到期日按“显示已结束”设置（unTaskEnd 为 "1"）用 DaoqiriSchFragment，否则用只列未结束的 DaoqiriNoEndSchFragment。
 * <p>
 * 行操作由适配器发消息给 handler：0 打开、-1/-2 长按操作菜单（推迟、重要、分类、颜色、复制、删除）、
 * 2 勾选结束/取消结束、3 删除、4 点日期打开当天（MonthViewActivity）、5 展开一周后、8 新建后刷新。
 */
public class MyScheduleFragment extends BaseFragment {

	Context context;
	SharedPrefUtil sharedPrefUtil;
	String userid;
	App application;
	/**
	 * Supplies the date arithmetic for the three push buttons in itemMore.
	 */
	InWeekUtils inWeekUtils = new InWeekUtils();
	/**
	 * Updates the parent repeat when a repeat child is ended or moved.
	 */
	RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();

	/** 头部待办区的记事 */
	ArrayList<Map<String, String>> unlist = new ArrayList<Map<String, String>>();
	/** 列表的记事：今天（待办在前）、明天、一周内，展开后接一周后 */
	ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * Created once in onViewCreated. loadData returns early while it is null, so broadcasts or
	 * messages that arrive before the view exists do nothing.
	 */
	CalenderAdapter adapter;

	TextView sch_title_tv;
	LinearLayout sch_add_ll;
	LinearLayout sch_daiban_add_ll;
	LinearLayout sch_month_ll;
	LinearLayout sch_list_ll;
	RecyclerView sch_recyclerview;
	/** 待办、到期日视图的 fragment 放在这里，显示时代替 sch_recyclerview */
	FrameLayout sch_view_fl;
	/** sch_view_fl 里当前的视图 fragment（加上它的事务可能还没执行） */
	Fragment viewFragment;
	MonthViewFragment monthViewFragment;
	/**
	 * Tracks which pane is showing; the month button flips it through showMonthView.
	 */
	boolean isMonth = false;

	LocalBroadcastManager localBroadcastManager;
	/** 月视图里切换了视图后发 "noticeOnRefresh"，列表跟着换 */
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadData();
		}
	};
	/**
	 * 编辑页、设置、月视图新建等改了记事后发普通广播 "com.lcf.android.shuaxin"，列表跟着重新读；
	 * 登录后的下载（isLoginService）完成时还要写下载的记事的闹钟，并告诉下载对话框（"setData"）
	 */
	BroadcastReceiver changedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadData();
			if (intent.getBooleanExtra("isLoginService", false)) {
				String setData = "setData";
				try {
					// A failure to write alarms is not thrown; it is reported to the download
					// dialog as setData_false.
					QueryAlarmData.writeAlarm(context);
				} catch (Exception e) {
					setData = "setData_false";
				}
				context.sendBroadcast(new Intent("LoginDownDataReceiver").putExtra("setData", setData));
			}
		}
	};

	/**
	 * Shared player for the ringtone preview, reset before each use and released in onDestroy. The
	 * completion sound uses its own short-lived players instead.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myschedule, container, false);
	}

	/**
	 * 主页启动时在同一事务里隐藏再显示第 0 页，不会触发 onHiddenChanged，所以在这里加载。
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		application = App.getDBcApplication();
		sharedPrefUtil = new SharedPrefUtil(context, "userFile");
		userid = sharedPrefUtil.getString(context, "userFile", "userId", "");

		sch_title_tv = (TextView) view.findViewById(R.id.sch_title_tv);
		sch_add_ll = (LinearLayout) view.findViewById(R.id.sch_add_ll);
		sch_daiban_add_ll = (LinearLayout) view.findViewById(R.id.sch_daiban_add_ll);
		sch_month_ll = (LinearLayout) view.findViewById(R.id.sch_month_ll);
		sch_list_ll = (LinearLayout) view.findViewById(R.id.sch_list_ll);
		sch_recyclerview = (RecyclerView) view.findViewById(R.id.sch_recyclerview);
		sch_view_fl = (FrameLayout) view.findViewById(R.id.sch_view_fl);
		sch_recyclerview.setLayoutManager(new LinearLayoutManager(context));
		sch_recyclerview.setItemAnimator(new DefaultItemAnimator());

		// The five zeros and the two preference strings are the adapter's initial state. localpath
		// and outWeekfag are pushed again on every loadData.
		adapter = new CalenderAdapter(context, unlist, list, handler, 0, 0, 0, 0, 0,
				sharedPrefUtil.getString(context, "userFile", "localpath", "1"),
				sharedPrefUtil.getString(context, "userFile", "outWeekfag", "0"),
				mScreenWidth, getActivity().getWindowManager());
		sch_recyclerview.setAdapter(adapter);

		sch_title_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTopCenterDialog();
			}
		});
		// Starting a new note is handled by listeners bound to the adapter, not by this fragment.
		sch_add_ll.setOnClickListener(new CalenderAddCContentClickListener(adapter));
		sch_daiban_add_ll.setOnClickListener(new CalenderAddDContentClickListener(adapter));
		sch_month_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMonthView(!isMonth);
			}
		});

		// 月视图放在本页里，开始时隐藏
		FragmentManager fm = getChildFragmentManager();
		// Looked up first because the child manager restores the earlier MonthViewFragment after
		// recreation. Adding another one would stack two in the container.
		monthViewFragment = (MonthViewFragment) fm.findFragmentById(R.id.sch_month_fl);
		if (monthViewFragment == null) {
			monthViewFragment = new MonthViewFragment();
			// Added and hidden in one transaction, so it never appears before the user asks for
			// the month view.
			fm.beginTransaction().add(R.id.sch_month_fl, monthViewFragment).hide(monthViewFragment).commit();
		}

		localBroadcastManager = LocalBroadcastManager.getInstance(context);
		// The local receiver hears view changes from this tab and from the month view. The
		// system-wide receiver below hears edits saved elsewhere.
		localBroadcastManager.registerReceiver(refreshReceiver, new IntentFilter("noticeOnRefresh"));
		context.registerReceiver(changedReceiver, new IntentFilter("com.lcf.android.shuaxin"));

		loadData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistered together with the view, matching onViewCreated, so a recreated view
		// registers its receivers again without duplicates.
		localBroadcastManager.unregisterReceiver(refreshReceiver);
		context.unregisterReceiver(changedReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Released here rather than in onDestroyView because the preview player field lives as
		// long as the fragment object.
		mediaPlayer.release();
	}

	@Override
	protected void lazyLoad() {
		loadData();
	}

	@Override
	public void loadRefreshData() {
		loadData();
	}

	@Override
	public void loadRefreshDataInother() {
		loadData();
	}

	/**
	 * 列表和月视图之间切换。月视图有自己的标题（也能切换视图）和按日新建，所以本页的标题和新建按钮随之隐藏。
	 */
	public void showMonthView(boolean month) {
		isMonth = month;
		FragmentManager fm = getChildFragmentManager();
		if (month) {
			sch_list_ll.setVisibility(View.GONE);
			sch_title_tv.setVisibility(View.GONE);
			sch_add_ll.setVisibility(View.GONE);
			sch_daiban_add_ll.setVisibility(View.GONE);
			// Showing or hiding the month view is a child transaction that runs later. The list
			// widgets are toggled at once.
			fm.beginTransaction().show(monthViewFragment).commit();
		} else {
			fm.beginTransaction().hide(monthViewFragment).commit();
			sch_list_ll.setVisibility(View.VISIBLE);
			sch_title_tv.setVisibility(View.VISIBLE);
			sch_add_ll.setVisibility(View.VISIBLE);
			sch_daiban_add_ll.setVisibility(View.VISIBLE);
			// Reloads on return so the list reflects anything changed while the month view was
			// showing.
			loadData();
		}
	}

	/**
	 * 视图切换：记下所选视图（TYPEINDEX、TYPETITLE，第 0 项 localpath 为 "1"），按视图设主页背景，重新加载，
	 * 并通知月视图。
	 */
	private void openTopCenterDialog() {
		CalenderTopCenterDialog dialog = new CalenderTopCenterDialog(context, R.style.dialog_translucent_top,
				getActivity().getWindowManager());
		dialog.show();
		dialog.setCallBack(new CalenderTopCenterDialog.CallBack() {
			@Override
			public void setType(int type, String title) {
				// localpath is "1" only for entry 0 and "0" for every other choice.
				sharedPrefUtil.putString(context, "userFile", "localpath", type == 0 ? "1" : "0");
				sharedPrefUtil.putString(context, "userFile", "TYPEINDEX", type + "");
				sharedPrefUtil.putString(context, "userFile", "TYPETITLE", title);
				sharedPrefUtil.putString(context, "userFile", "is_month_re", "1");
				MainActivity.instance.setmainbg();
				// This local broadcast also reaches refreshReceiver, so this tab reloads through
				// the same path as the month view instead of calling loadData itself.
				localBroadcastManager.sendBroadcast(new Intent("noticeOnRefresh"));
			}
		});
	}

	/**
	 * 按所选视图重新读数据库，列表对象不换（适配器持有它们）。
	 */
	void loadData() {
		if (adapter == null) {
			return;
		}
		// TYPEINDEX defaults to "3", which falls into the default branch. An empty stored value is
		// read as 0, which also lands there.
		String typeIndex = sharedPrefUtil.getString(context, "userFile", "TYPEINDEX", "3");
		int type = Integer.parseInt(typeIndex.isEmpty() ? "0" : typeIndex);
		String typeUid = sharedPrefUtil.getString(context, "userFile", "TYPEUID", "");
		// The stored title is shown only for negative views or a shared calendar; every other
		// index shows the fixed title.
		sch_title_tv.setText(type < 0 || !typeUid.isEmpty()
				? sharedPrefUtil.getString(context, "userFile", "TYPETITLE", "我的日程") : "我的日程");
		String outweekfag = sharedPrefUtil.getString(context, "userFile", "outWeekfag", "0");

		// Cleared up front. If a query throws, whatever was added before the exception is what the
		// adapter shows.
		unlist.clear();
		list.clear();
		try {
			switch (type) {
				case -12:
				case -11:
				case -10:
				case -9:
				case -8:
				case -7:
				case -6: {
					// 分类：-6..-12 对应分类 1..7，公开的和私有的（+100）各查一次
					int tag = Math.abs(type) - 5;
					for (int code = 50; code <= 55; code++) {
						list.addAll(application.queryAllSchData(code, 0, tag));
					}
					for (int code = 50; code <= 55; code++) {
						list.addAll(application.queryAllSchData(code, 0, tag + 100));
					}
					break;
				}
				case -4:
				case -3:
					// 到期日、待办：由 showViewFragment 放上的 fragment 显示
					break;
				case -2:
					// 重要
					for (int code = 25; code <= 30; code++) {
						list.addAll(application.queryAllSchData(code, 0, 0));
					}
					break;
				case -1:
					// 以前
					list.addAll(application.queryAllSchData(22, 0, 0));
					list.addAll(application.queryAllSchData(23, 0, 0));
					break;
				default:
					if (!typeUid.isEmpty()) {
						// 共享日历：该日历的全部记事
						list.addAll(application.queryCalenderData("", Integer.parseInt(typeUid)));
					} else {
						loadDefault(outweekfag);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Adapter settings are refreshed even after a failed query, so the rows are drawn with the
		// current preferences.
		adapter.setOutweekfag(outweekfag);
		adapter.setLocalpath(sharedPrefUtil.getString(context, "userFile", "localpath", "1"));
		adapter.updateHeader(unlist);
		adapter.notifyDataSetChanged();
		// A shared calendar forces type 0 here, so any to-do or due-date fragment is removed and
		// the list is shown.
		showViewFragment(typeUid.isEmpty() ? type : 0);
		sharedPrefUtil.putString(context, "userFile", "is_month_re", "1");
	}

	/**
	 * 待办（-3）、到期日（-4）视图：每次加载都换上一个新的视图 fragment（重新读数据库），列表隐藏；
	 * 其他视图去掉它，显示列表。这些 fragment 在第一次由隐藏变为显示（onHiddenChanged）时才建列表，
	 * 所以先隐藏着加上，等它的 view 建好后再显示。
	 */
	private void showViewFragment(int type) {
		FragmentManager fm = getChildFragmentManager();
		// Falls back to the manager's lookup when the field is null, for example when a restored
		// child fragment is not yet referenced by this instance.
		Fragment old = viewFragment != null ? viewFragment : fm.findFragmentById(R.id.sch_view_fl);
		Fragment view = null;
		if (type == -3) {
			view = new DaibanNoEndSchFragment();
		} else if (type == -4) {
			// The unTaskEnd preference is read at each load, so a change takes effect on the next
			// reload.
			view = "1".equals(sharedPrefUtil.getString(context, "userFile", "unTaskEnd", "0"))
					? new DaoqiriSchFragment() : new DaoqiriNoEndSchFragment();
		}
		sch_recyclerview.setVisibility(view == null ? View.VISIBLE : View.GONE);
		sch_view_fl.setVisibility(view == null ? View.GONE : View.VISIBLE);
		// With nothing to add or remove, the list stays on screen and no transaction is made.
		if (old == null && view == null) {
			return;
		}
		android.support.v4.app.FragmentTransaction transaction = fm.beginTransaction();
		if (old != null) {
			transaction.remove(old);
		}
		if (view != null) {
			transaction.add(R.id.sch_view_fl, view).hide(view);
		}
		// Recorded before commit because the transaction runs later. The next call must remove
		// this fragment even if its add has not executed yet.
		viewFragment = view;
		// 广播可能在别的页面盖住主页（状态已保存）时到来
		transaction.commitAllowingStateLoss();
		if (view != null) {
			final Fragment shown = view;
			// Posted after the commit on the same main looper, so it runs once the pending add has
			// executed. The check skips a fragment that was removed in the meantime or has no
			// view.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (shown.isAdded() && shown.getView() != null) {
						getChildFragmentManager().beginTransaction().show(shown).commitAllowingStateLoss();
					}
				}
			});
		}
	}

	/**
	 * 我的日程：头部是待办；列表是今天起 7 天内的记事（之后的是“一周后”，queryAllSchData(5)），按日期排，
	 * 同一天里待办在前、全天其次、再按时间；展开“一周后”时接上一周后的记事。
	 */
	private void loadDefault(String outweekfag) {
		// The header gets the query with 1. The query with 0 below is filtered by date into the
		// list.
		unlist.addAll(application.queryCalenderData("", 1));
		String today = DateUtil.formatDate(new Date());
		Calendar cal = Calendar.getInstance();
		// The window is inclusive at both ends: with today as day D it keeps D through D+7, eight
		// calendar days. Dates are compared as strings, so the stored format must sort
		// lexicographically.
		cal.add(Calendar.DATE, 7);
		String weekEnd = DateUtil.formatDate(cal.getTime());
		for (Map<String, String> map : application.queryCalenderData("", 0)) {
			String date = map.get("schDate");
			if (date.compareTo(today) >= 0 && date.compareTo(weekEnd) <= 0) {
				list.add(map);
			}
		}
		Collections.sort(list, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> o1, Map<String, String> o2) {
				return sortKey(o1).compareTo(sortKey(o2));
			}
		});
		// Notes after the week are appended after the sort and only when that section is expanded,
		// so they keep the query's order below the sorted week.
		if ("1".equals(outweekfag)) {
			list.addAll(application.queryAllSchData(5, 0, 0));
		}
	}

	private static String sortKey(Map<String, String> map) {
		// On the same date, rank "0" (no displayed time and postponed) sorts before "1" (no
		// displayed time), and "1" before "2" (timed). schTime then orders notes within a rank;
		// for example date+"2"+time of a timed note sorts after date+"1"+time of an all-day note.
		boolean untask = "0".equals(map.get("schDisplayTime")) && "1".equals(map.get("schIsPostpone"));
		String rank = untask ? "0" : "0".equals(map.get("schDisplayTime")) ? "1" : "2";
		return map.get("schDate") + rank + map.get("schTime");
	}

	/**
	 * 行操作。arg2 为 0/1 时行在列表里，为 2/3 时在头部待办区；obj 是这一行的 map。
	 * 共享日历（TYPEUID）只能看，不处理。
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages 8 and 5 are handled before the shared-calendar check, so reloading works in
			// every view.
			if (msg.what == 8) {
				loadData();
				MainActivity.instance.loadCount();
				return;
			}
			if (msg.what == 5) {
				// 适配器已把 outWeekfag 记为 "1"
				loadData();
				return;
			}
			if (!sharedPrefUtil.getString(context, "userFile", "TYPEUID", "").isEmpty()) {
				return;
			}
			final Map<String, String> mMap = (Map<String, String>) msg.obj;
			switch (msg.what) {
				case 0:
					open(mMap);
					break;
				case -1:
				case -2:
					itemMore(mMap);
					break;
				case 2:
					end(mMap);
					break;
				case 3:
					delete(mMap);
					break;
				case 4: {
					Intent intent = new Intent(context, MonthViewActivity.class);
					intent.putExtra("date", mMap.get("schDate"));
					// Passes the current view index, so the day page opens in the same view. The
					// default is "3", as in loadData.
					intent.putExtra("newopeartType", Integer.parseInt(
							sharedPrefUtil.getString(context, "userFile", "TYPEINDEX", "3")));
					startActivity(intent);
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * 打开一条记事：关联了带网址的功能或网址清单的打开网页；好友发来的、共享的进详情页；
	 * 自己的记事在底部弹窗里直接改内容。
	 */
	private void open(final Map<String, String> mMap) {
		String url = "";
		String remark2 = "";
		String funId = "";
		// When a repeat row is found for schRepeatID, function, content and source come from the
		// repeat instead of from the note itself.
		Map<String, String> repeat = application.QueryhongFuData(mMap.get("schRepeatID"));
		String function = repeat != null ? repeat.get("remark2") : mMap.get("schRemark6");
		String content = repeat != null ? repeat.get("repContent") : mMap.get("schContent");
		String sourceDesc = repeat != null ? repeat.get("repSourceDesc") : mMap.get("schSourceDesc");
		if (function != null && !function.isEmpty()) {
			WBA_FindFunctionMy.ListBean bean = application.get_tb_function_my(function);
			// A linked function is used only if its url is non-empty. Its id fills both remark2
			// and fun_id.
			if (bean != null && !bean.url.isEmpty()) {
				url = bean.url;
				remark2 = "" + bean.id;
				funId = "" + bean.id;
			}
		}
		// Only content longer than two characters that starts with "#%" is looked up in the note
		// details. The first detail row becomes the URL if UriUtils accepts it, remark2 carries
		// the content and fun_id stays empty.
		if (url.isEmpty() && content.length() > 2 && content.startsWith("#%")) {
			List<CalenderNoteBean.PageBean.ItemsBean> detail = application.getCalenderNoteDetailData(userid, sourceDesc, false);
			if (detail.size() >= 1 && UriUtils.isUrl(detail.get(0).contents)) {
				url = detail.get(0).contents;
				remark2 = content;
			}
		}
		if (!url.isEmpty()) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("remark2", remark2);
			intent.putExtra("fun_id", funId);
			intent.putExtra("schID", mMap.get("schID"));
			startActivityForResult(intent, 100);
			return;
		}
		String sourceType = mMap.get("schSourceType");
		// Source types 3, 4 and 5, or type 2 with schRemark1 "1", open the detail page. Before
		// that, the note's read state is set to 2 and the badges are recounted.
		if ("3".equals(sourceType) || "4".equals(sourceType) || "5".equals(sourceType)
				|| ("2".equals(sourceType) && "1".equals(StringUtils.getIsStringEqulesNull(mMap.get("schRemark1"))))) {
			application.updateReadState(Integer.parseInt(mMap.get("schID")), 2);
			MainActivity.instance.loadCount();
			Intent intent = new Intent(context, NewSixTaskDetailActivity.class);
			String[] keys = {"ID", "schID", "schSourceDesc", "schSourceType", "schImagePath", "schCreateTime",
					"schDate", "schTime", "schDisplayTime", "schIsPostpone", "schcRecommendName", "schContent",
					"schcRecommendId", "schIsEnd"};
			for (String key : keys) {
				intent.putExtra(key, mMap.get(key));
			}
			intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mMap.get("schRemark1")));
			intent.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mMap.get("schRemark4")));
			intent.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mMap.get("schRemark5")));
			startActivityForResult(intent, 600);
			return;
		}
		// The list reloads only through the dialog's callback; closing the dialog without editing
		// leaves the list as it is.
		CalenderEditContentDialog dialog = new CalenderEditContentDialog(context, R.style.dialog_translucent,
				getActivity().getWindowManager(), mMap);
		dialog.setCallBack(new CalenderEditContentDialog.CallBack() {
			@Override
			public void reminderEditTime() {
				loadData();
			}
		});
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning activity triggers a reload, whatever the request code (100 or 600) or
		// the result.
		loadData();
	}

	/**
	 * 勾选结束 / 取消结束。好友发来的任务（来源 3）结束前先确认，并告诉服务器。
	 */
	private void end(final Map<String, String> mMap) {
		// Only a friend's task (type 3) with schpisEnd "0" asks first. The dialog mode is 0 when
		// ending an open task and 2 when reopening an ended one.
		if ("3".equals(mMap.get("schSourceType")) && "0".equals(mMap.get("schpisEnd"))) {
			SixNewTaskDialog dialog = new SixNewTaskDialog(context, R.style.dialog_translucent1,
					getActivity().getWindowManager(), "0".equals(mMap.get("schIsEnd")) ? 0 : 2,
					mMap.get("schSourceDesc"), mMap.get("schcRecommendId"));
			dialog.show();
			dialog.setCallBack(new SixNewTaskDialog.CallBack() {
				@Override
				public void NewTaskDialogSure() {
					endCalender(mMap);
				}

				@Override
				public void NewTaskDialogCancel() {
					// Cancel leaves the database untouched and only redraws the rows from the
					// current data.
					adapter.notifyDataSetChanged();
				}
			});
		} else {
			endCalender(mMap);
		}
	}

	/**
	 * 结束时按设置播放结束音、震动；写结束状态（重复的子记事同时更新父重复），同步闹钟表，重写闹钟。
	 */
	private void endCalender(Map<String, String> map) {
		try {
			// Sound and vibration happen only when ending (schIsEnd "0"), never when reopening,
			// and each only when its preference is "0".
			if ("0".equals(map.get("schIsEnd"))) {
				if ("0".equals(sharedPrefUtil.getString(context, "userFile", "endSoundState", "0"))) {
					try {
						// A new player for each completion releases itself when done, so quick
						// repeated completions each play fully and the shared preview player is
						// untouched.
						MediaPlayer player = new MediaPlayer();
						AssetFileDescriptor fd = context.getAssets().openFd("complete.mp3");
						player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
						fd.close();
						player.prepare();
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
							}
						});
						player.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if ("0".equals(sharedPrefUtil.getString(context, "userFile", "endWakeState", "0"))) {
					Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					// The pattern waits 100 ms, then vibrates for 400 ms; -1 means it does not
					// repeat.
					vibrator.vibrate(new long[]{100L, 400L}, -1);
				}
			}
			Map<String, String> up = new HashMap<String, String>();
			up.put("schRead", map.get("schRead"));
			// Any note whose repeat id is not "0" also gets schRepeatLink 3, written together with
			// its unchanged schRead.
			if (!"0".equals(map.get("schRepeatID"))) {
				up.put("schRepeatLink", "3");
			}
			application.updateScheduleData(up, "where schID=" + map.get("schID"));

			// Link values 1 and 3 mark a repeat child. The check reads the map as it arrived, not
			// the 3 just written to the database.
			boolean repeatChild = "1".equals(map.get("schRepeatLink")) || "3".equals(map.get("schRepeatLink"));
			if (repeatChild) {
				repeatSetChildEndUtils.setParentStateIsEnd(map);
			}
			// Toggles the state: "0" becomes "1", and anything else, null included, becomes "0".
			String isEnd = "0".equals(map.get("schIsEnd")) ? "1" : "0";
			Map<String, String> end = new HashMap<String, String>();
			end.put("schIsEnd", isEnd);
			application.updateScheduleData(end, "where schID=" + map.get("schID"));
			QueryAlarmData.writeAlarm(context.getApplicationContext());
			// endUpdateTime records the moment of the latest end or reopen, to the second.
			sharedPrefUtil.putString(context, "userFile", "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
			// 闹钟表里这条记事的结束状态
			Map<String, String> clock = new HashMap<String, String>();
			clock.put("isEnd", isEnd);
			application.updateSchIsEnd(clock, "where schID=" + map.get("schID"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reload and badge recount run even if a step above threw, so the list shows whatever
		// was actually stored.
		loadData();
		MainActivity.instance.loadCount();
	}

	/**
	 * 删除前确认：好友发来的、共享的（来源 3/4/5）用 SixNewTaskDialog（同时告诉服务器），其他用确认框。
	 */
	private void delete(final Map<String, String> mMap) {
		// deletetype is written before any confirmation, so it is set even if the user cancels.
		sharedPrefUtil.putString(context, "userFile", "deletetype", "1");
		String sourceType = mMap.get("schSourceType");
		if ("3".equals(sourceType) || "4".equals(sourceType) || "5".equals(sourceType)) {
			SixNewTaskDialog dialog = new SixNewTaskDialog(context, R.style.dialog_translucent1,
					getActivity().getWindowManager(), "3".equals(sourceType) ? 1 : 3,
					mMap.get("schSourceDesc"), mMap.get("schcRecommendId"));
			dialog.show();
			dialog.setCallBack(new SixNewTaskDialog.CallBack() {
				@Override
				public void NewTaskDialogSure() {
					deleteCalender(mMap);
				}

				@Override
				public void NewTaskDialogCancel() {
					adapter.notifyDataSetChanged();
				}
			});
			return;
		}
		final AlertDialog builder = new AlertDialog.Builder(context).create();
		builder.show();
		Window window = builder.getWindow();
		window.setContentView(R.layout.dialog_alterdelete);
		((TextView) window.findViewById(R.id.title)).setText("确定要删除此记事吗?");
		window.findViewById(R.id.delete_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
				deleteCalender(mMap);
			}
		});
		window.findViewById(R.id.delete_canel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
	}

	/**
	 * 删除一条记事：本地删除（待上传），标记不再属于重复，重写闹钟；非重复记事的清单明细一起删。
	 */
	private void deleteCalender(Map<String, String> map) {
		try {
			String schID = map.get("schID");
			// The steps run in order, and the first exception skips the rest, including the alarm
			// rewrite and the widget refresh. The reload below still runs.
			application.deleteScheduleLocalData(schID);
			// 清单日程的删除另记在 schRemark3
			if ("1".equals(StringUtils.getIsStringEqulesNull(map.get("schRemark1")))) {
				application.updateScheduleLocalDataschRemark3(schID);
			}
			application.deleteSch(Integer.parseInt(schID));
			Map<String, String> up = new HashMap<String, String>();
			up.put("schRead", "0");
			up.put("schRepeatLink", "2");
			application.updateScheduleData(up, "where schID=" + schID);
			updateFocusState(map);
			QueryAlarmData.writeAlarm(context.getApplicationContext());
			// Details are removed only for a non-repeat note (repeat id below 1) that is not a
			// list schedule. Each detail's state decides the last argument, which is true when the
			// state is 1.
			if (Integer.parseInt(map.get("schRepeatID")) < 1
					&& !"1".equals(StringUtils.getIsStringEqulesNull(map.get("schRemark1")))) {
				List<CalenderNoteBean.PageBean.ItemsBean> detail = application.getCalenderNoteDetailData(userid, map.get("schSourceDesc"), false);
				for (CalenderNoteBean.PageBean.ItemsBean item : detail) {
					int state = application.getCalenderNoteDetailState(item.titleId, userid, item.id);
					application.deleteCalenderNoteDetail(item.id, map.get("schSourceDesc"), userid, state == 1);
				}
			}
			PreUtils.RefreshAppWidget(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadData();
		MainActivity.instance.loadCount();
	}

	private void updateFocusState(Map<String, String> map) {
		Map<String, String> focus = new HashMap<String, String>();
		focus.put("schFocusState", "1");
		application.updateSchFocusState(focus, "where schID=" + map.get("schID"));
	}

	/**
	 * 长按的操作菜单。第一页：推到明天/下周/下月（未来的记事为推后一天/一周/一月）、重要、分类、颜色；
	 * “更多” 换到第二页：复制内容、删除、试听铃声。
	 */
	private void itemMore(final Map<String, String> mMap) {
		// A bottom-aligned sheet 30 px narrower than the display that closes on a touch outside.
		final android.app.Dialog mAlert = new android.app.Dialog(context, R.style.dialog_translucent);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_sch_more, null);
		mAlert.setContentView(view);
		mAlert.setCanceledOnTouchOutside(true);
		Window window = mAlert.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth() - 30;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		LinearLayout more_first_ll = (LinearLayout) view.findViewById(R.id.more_first_ll);
		LinearLayout more_second_ll = (LinearLayout) view.findViewById(R.id.more_second_ll);
		TextView more_tv = (TextView) view.findViewById(R.id.more_tv);
		TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
		TextView day = (TextView) view.findViewById(R.id.day);
		TextView week = (TextView) view.findViewById(R.id.week);
		TextView month = (TextView) view.findViewById(R.id.month);
		TextView important = (TextView) view.findViewById(R.id.important);
		TextView fenlei = (TextView) view.findViewById(R.id.fenlei);
		TextView color_tv = (TextView) view.findViewById(R.id.color_tv);
		TextView copy_content = (TextView) view.findViewById(R.id.copy_content);
		TextView delete = (TextView) view.findViewById(R.id.delete);
		TextView shitinglings = (TextView) view.findViewById(R.id.shitinglings);

		content_tv.setText(mMap.get("schContent"));
		more_first_ll.setVisibility(View.VISIBLE);
		more_second_ll.setVisibility(View.GONE);
		more_tv.setText(R.string.sch_more_open);
		// The "more" label swaps between the two pages; the sheet always opens on the first page.
		more_tv.setOnClickListener(new ItemMoreClickListener(this, more_first_ll, more_second_ll, more_tv,
				R.string.sch_more_open, R.string.sch_more_back));

		final String tagName;
		Map<String, String> tag = application.QueryTagNameData(Integer.parseInt(mMap.get("schColorType")));
		// An empty tag text is shown as uncategorised, and that same name is handed to the flag
		// dialog.
		tagName = tag.get("ctgText").isEmpty() ? "未分类" : tag.get("ctgText");
		fenlei.setText("\"" + tagName + "\"\n分类设置");
		// Compared as strings with today: notes dated today or earlier get the push-to labels, and
		// future notes get the push-later labels.
		if (mMap.get("schDate").compareTo(DateUtil.nowTodyTime()) <= 0) {
			day.setText("推到明天");
			week.setText("推到下周");
			month.setText("推到下月");
		} else {
			day.setText("推后一天");
			week.setText("推后一周");
			month.setText("推后一月");
		}
		important.setText("0".equals(mMap.get("schIsImportant")) ? "设为重要" : "取消重要");
		// 过期的记事从今天起推
		final String from = mMap.get("schDate").compareTo(DateUtil.nowTodyTime()) < 0 ? DateUtil.nowTodyTime() : mMap.get("schDate");

		day.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlert.dismiss();
				moveTo(mMap, inWeekUtils.AfterOneDay(from));
			}
		});
		week.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlert.dismiss();
				moveTo(mMap, inWeekUtils.AfterOneWeek(from));
			}
		});
		month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlert.dismiss();
				moveTo(mMap, inWeekUtils.AfterOneMonth(from));
			}
		});
		important.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlert.dismiss();
				// Importance flips from the value in the map: "0" stores 1 and anything else
				// stores 0. Alarms are rewritten, but the badges are not recounted.
				application.updatImportant("0".equals(mMap.get("schIsImportant")) ? 1 : 0, mMap.get("schID"));
				QueryAlarmData.writeAlarm(context.getApplicationContext());
				loadData();
			}
		});
		fenlei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlert.dismiss();
				CalenderFlagDialog dialog = new CalenderFlagDialog(context, R.style.dialog_translucent,
						getActivity().getWindowManager(), mMap.get("schID"), tagName, "");
				dialog.setCallBack(new CalenderFlagDialog.CallBack() {
					@Override
					public void reminderEditTime(String name, String id) {
						loadData();
					}
				});
				dialog.show();
			}
		});
		color_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlert.dismiss();
				String remark11 = mMap.get("schRemark11");
				CalenderColorDialog dialog = new CalenderColorDialog(context, R.style.dialog_translucent,
						getActivity().getWindowManager(), mMap.get("schID"),
						remark11 == null || remark11.isEmpty() ? 0 : Integer.parseInt(remark11));
				dialog.show();
				dialog.setCallBack(new CalenderColorDialog.CallBack() {
					@Override
					public void reminderEditTime(String wordColor, String colorIndex) {
						loadData();
					}
				});
			}
		});
		copy_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(mMap.get("schContent"));
				Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
				mAlert.dismiss();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlert.dismiss();
				delete(mMap);
			}
		});
		shitinglings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 试听这条记事的铃声（assets/<铃声代码>.mp3），正在放时从头再放
				try {
					// reset comes first so the shared player can take a new source while it is
					// still playing or after a failed attempt.
					mediaPlayer.reset();
					// The asset name is the note's ring code plus ".mp3". A missing asset throws
					// and is only logged.
					AssetFileDescriptor fd = context.getAssets().openFd(mMap.get("schRingCode") + ".mp3");
					mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
					fd.close();
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mAlert.show();
	}

	/**
	 * 操作菜单的 “更多”：两页互换，按钮文字在 firstText（在第一页时）和 secondText（在第二页时）之间换。
	 */
	void _lambda$itemMore$7$MyScheduleFragment(LinearLayout firstLayout, LinearLayout secondLayout, TextView textView,
											 int firstText, int secondText, View view) {
		// The branch is chosen by firstLayout's current visibility, so any state other than
		// VISIBLE counts as being on the second page.
		if (firstLayout.getVisibility() == View.VISIBLE) {
			firstLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.VISIBLE);
			textView.setText(secondText);
		} else {
			secondLayout.setVisibility(View.GONE);
			firstLayout.setVisibility(View.VISIBLE);
			textView.setText(firstText);
		}
	}

	/**
	 * 把记事移到新日期（时间不变）：标为未读、不再跟随重复，重复的子记事更新父重复的状态，重写闹钟，刷新小部件。
	 */
	private void moveTo(Map<String, String> mMap, String date) {
		try {
			// schID is parsed first, so a non-numeric id stops the move before anything is
			// written; the reload below still runs.
			int schId = Integer.parseInt(mMap.get("schID"));
			updateFocusState(mMap);
			application.updateScheduleDateData(schId, date, mMap.get("schTime"));
			application.updateSchReadData(schId, 0);
			// Link 0 is written for the moved note. The parent check below still reads the link
			// value the map held before the move.
			application.updateSchRepeatLinkData(schId, 0);
			// The parent repeat is updated only when the note had a repeat date and a non-zero
			// link before the move, and only if the parent's state row exists.
			if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
				Map<String, String> repData = application.QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));
				if (repData != null) {
					repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
							mMap.get("schRepeatDate"), StringUtils.getIsStringEqulesNull(repData.get("repDateTwo")),
							StringUtils.getIsStringEqulesNull(repData.get("repDateOne")), repData);
				}
			}
			// The moved note's id is stored under schID in preferences before the alarms are
			// rewritten.
			sharedPrefUtil.putString(context, "userFile", "schID", mMap.get("schID"));
			QueryAlarmData.writeAlarm(context.getApplicationContext());
			PreUtils.RefreshAppWidget(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadData();
		MainActivity.instance.loadCount();
	}
}
