/*
 * Shows the user's unfinished schedule entries, loaded from the local store with query code 62 and
 * sorted by SchDateComparator. From each row the user can end, delete, postpone, mark as
 * important, forward, share or edit the entry. The list adapter posts messages to the handler
 * field: what 0 opens the detail dialog or a friend screen, 2 ends the entry and 3 asks to delete
 * it. Most actions write through App's database methods, reload mList with loadData, notify the
 * adapter, rewrite alarms through QueryAlarmData and start UpLoadService when a network is
 * present. Setup is lazy: the first time the fragment is shown, onHiddenChanged runs init, then
 * loadData, then setAdapter, and that order is required.
 */
package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.AddEverydayDetailTaskActivity;
import com.lorberia.schedule.activity.MyStateActivity;
import com.lorberia.schedule.activity.SchZhuanFaActivity;
import com.lorberia.schedule.adapter.DaoqiriNoEndSchAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.my160920.NewSchZhuanFaActivity;
import com.lorberia.schedule.service.UpLoadService;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SchDateComparator;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到期日未结束的记事
 */
@SuppressLint("HandlerLeak")
public class DaoqiriNoEndSchFragment extends Fragment {
	/**
	 * The swipeable list. It is looked up in init, and most helpers call hiddenRight on it to
	 * close the swiped row before they write.
	 */
	private SwipeXListViewNoHead important_listview;
	/**
	 * Screen size in pixels, captured in init. Only width is passed on, to the adapter.
	 */
	int width;
	int heigth;
	/**
	 * Backing list handed to the adapter. loadData clears and refills this same instance, so the
	 * adapter keeps a valid reference after every reload.
	 */
	List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	/**
	 * Holds the latest query result. loadData replaces the reference on each call and then copies
	 * the result into mList.
	 */
	List<Map<String, String>> otherlist = new ArrayList<Map<String, String>>();

	List<Map<String, String>> yestodaylist = new ArrayList<Map<String, String>>();
	List<Map<String, String>> todaylist = new ArrayList<Map<String, String>>();
	List<Map<String, String>> tomorrowlist = new ArrayList<Map<String, String>>();

	List<Map<String, String>> inweeklist = new ArrayList<Map<String, String>>();
	List<Map<String, String>> outweeklist = new ArrayList<Map<String, String>>();

	/**
	 * Stays null until setAdapter runs. The handler and dialog code call notifyDataSetChanged on
	 * it, so they rely on the first-show setup having finished.
	 */
	DaoqiriNoEndSchAdapter adapter = null;
	Context context;
	/**
	 * Application-wide database access, taken when the field is initialized. Other methods also
	 * call App.getDBcApplication() directly.
	 */
	App application = App.getDBcApplication();
	SharedPrefUtil sharedPrefUtil = null;
	/**
	 * One-shot guard for the first show. It is set before the setup steps, so showing the fragment
	 * again does not add a second footer or a second adapter.
	 */
	private boolean isShow;

	/**
	 * Filled in init from the "userFile" preferences. ringdesc and ringcode are later passed to
	 * updateUnTaskClockDate when an entry is turned into a to-do.
	 */
	String userid;
	String time, ringdesc, ringcode;
	
	/**
	 * Besides the week checks, the detail dialog uses this to decide which postpone buttons are
	 * visible and to compute each new date.
	 */
	InWeekUtils inWeekUtils = new InWeekUtils();// 判断是否在一周 和下周的第一天的类
	RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();// 重复状态处理类

	/**
	 * Only inflates the layout. Views are looked up later in init through getView(), so init can
	 * only run after this method has returned a view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_importantsch, container,
				false);
	}

	/**
	 * Called when a FragmentTransaction hides or shows this fragment. Setup happens only on the
	 * first change to visible, so a fragment that is never hidden and then shown never loads its
	 * list.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden == false && isShow == false) {
			isShow = true;
			init();
			loadData();
			setAdapter();

		}
	}

	/**
	 * Resolves the context and list view, reads the user id and alarm defaults from preferences,
	 * adds the footer and measures the screen. setAdapter later needs context, important_listview
	 * and width, all of which are set here.
	 */
	private void init() {
		View view = getView();
		context = getActivity();
		important_listview = (SwipeXListViewNoHead) view
				.findViewById(R.id.important_listview);
		// Pulling to load more is turned off here, and setAdapter turns it off again together with
		// pull-to-refresh.
		important_listview.setPullLoadEnable(false);

		sharedPrefUtil = new SharedPrefUtil(context, "userFile");
		// If no user id is stored, the default is the empty string, and updateFrendsPostState
		// would then send that as uId.
		userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
		/* 闹铃数据 */
		time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
		// Defaults for the ring description and ring code, used only when preferences hold no
		// value.
		ringdesc = sharedPrefUtil.getString(context, "userFile", "musicDesc",
				"完成任务");
		ringcode = sharedPrefUtil
				.getString(context, "userFile", "musicCode", "g_88");

		// The footer is attached here, before setAdapter calls setAdapter on the list.
		View addTaskFooter = LayoutInflater.from(context).inflate(
				R.layout.activity_alarmfriends_footview, null);
		important_listview.addFooterView(addTaskFooter);

		// Real screen size from the activity's default display. The width is later used by the
		// adapter to size its rows.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		heigth = dm.heightPixels;

	}

	/**
	 * Clears both lists, queries the store with code 62 and sorts the result in place. It then
	 * copies the result into mList. If the query or the sort throws, the exception is printed and
	 * mList stays empty, so the list shows no rows until the next successful load.
	 */
	private void loadData() {
		try {

			otherlist.clear();
			mList.clear();
			otherlist = application.queryAllSchData(62, 0, 0);
			// The order comes from SchDateComparator. The adapter shows rows in exactly this
			// order.
			Collections.sort(otherlist, new SchDateComparator());
			mList.addAll(otherlist);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the adapter over mList and passes it the handler. Rows report taps, ends and deletes
	 * back through that handler by message code.
	 */
	protected void setAdapter() {
		adapter = new DaoqiriNoEndSchAdapter(context, mList,
				R.layout.adapter_important, handler, important_listview, width);
		important_listview.setPullLoadEnable(false);
		important_listview.setPullRefreshEnable(false);
		important_listview.setAdapter(adapter);

	}

	/**
	 * 刷新界面数据调用的方法
	 */
	private void RefreshMyData() {
		// Runs the connectivity check on a new thread. When any network is present, it starts
		// UpLoadService with the refresh action and an explicit package so the intent resolves
		// only inside this app.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (NetUtil.getConnectState(getActivity()) != NetUtil.NetWorkState.NONE) {
					Intent i = new Intent(getActivity(), UpLoadService.class);
					i.setAction("com.lcf.android.shuaxin");
					i.setPackage(getActivity().getPackageName());
					getActivity().startService(i);

				}
			}
		}).start();

	}

	/**
	 * 更新记事调用的方法
	 */
	private void UpLoadData() {
		// Same as RefreshMyData but with the upload action, and it runs on the calling thread. The
		// handler's delayed end-upload task calls it.
		if (NetUtil.getConnectState(getActivity()) != NetUtil.NetWorkState.NONE) {
			Intent i = new Intent(getActivity(), UpLoadService.class);
			i.setAction("com.lcf.android.uploaddata");
			i.setPackage(getActivity().getPackageName());
			getActivity().startService(i);

		}

	}

	/*
	 * 通知服务器更新就约的状态
	 */
	public void updateFrendsPostState(final String cid) {
		// Sends a form POST with uId (the stored user id) and cId (the given entry id) to the
		// friends post-state endpoint. The response goes through responseCode, but the returned
		// flag is ignored. Errors are only logged.
		StringRequest request = new StringRequest(Request.Method.POST,
				com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_updateFrendsPostState.do",
				new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						responseCode(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("TAG", "error:" + error.toString());

			}

		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("uId", userid);
				map.put("cId", cid);
				return map;
			}
		};
		// The tag lets requests on the shared queue be cancelled by tag.
		request.setTag("findLyNewNum");
		// DefaultRetryPolicy arguments are the initial timeout in milliseconds, the retry count
		// and the backoff multiplier: 100 seconds, one retry, no growth of the timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
		App.queues.add(request);

	}

	/**
	 * 上传服务器返回
	 * 
	 * @param response
	 * @throws JSONException
	 */
	public boolean responseCode(String response) throws JSONException {
		// Returns true only when the JSON "status" field equals 0. A body that is not JSON, or
		// that has no integer status, throws JSONException, which the Volley listener catches and
		// prints.
		boolean resultCoed = false;
		JSONObject json;
		json = new JSONObject(response);
		int repCode = json.getInt("status");
		if (repCode == 0) {

			resultCoed = true;
		}
		return resultCoed;
	}

	/**
	 * 更新记事为未读
	 * 
	 * @param mMap
	 * @param Key
	 * @param lineKey
	 */
	private void updateScheduleRead(Map<String, String> mMap, String Key,
			String lineKey) {
		try {
			Map<String, String> rMap = new HashMap<String, String>();
			important_listview.hiddenRight();
			String isReadState = mMap.get(Key);
			if ("0".equals(isReadState)) {
			}
			rMap.put(Key, "0");
			rMap.put(lineKey, "3");
			App.getDBcApplication().updateScheduleData(rMap,
					"where schID=" + mMap.get("schID"));
			mMap.put(Key, "0");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存记事的读取状态并将重复状态设为3
	 * 
	 * @param mMap
	 * @param Key
	 * @param lineKey
	 */
	private void updateScheduleRead2(Map<String, String> mMap, String Key,
			String lineKey) {
		// Keeps the read flag as it is, sets lineKey to "3" in the database row and in the
		// in-memory map. The handler calls this before updateScheduleIsEnd, which then finds
		// schRepeatLink "3" and takes its repeat-linked branch.
		try {
			Map<String, String> rMap = new HashMap<String, String>();
			important_listview.hiddenRight();
			String isReadState = mMap.get(Key);
			rMap.put(Key, isReadState);
			rMap.put(lineKey, "3");
			// The where clause is built by concatenating the row's schID, so the map must hold the
			// entry's id.
			App.getDBcApplication().updateScheduleData(rMap,
					"where schID=" + mMap.get("schID"));
			mMap.put(Key, isReadState);
			mMap.put(lineKey, "3");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	private void updateScheduleRead1(Map<String, String> mMap, String Key) {
		try {
			Map<String, String> rMap = new HashMap<String, String>();
			important_listview.hiddenRight();
			String isReadState = mMap.get(Key);
			if ("0".equals(isReadState)) {
				isReadState = "0";
			} else {
				isReadState = "1";

			}
			rMap.put(Key, isReadState);
			App.getDBcApplication().updateScheduleData1(rMap,
					"where schID=" + mMap.get("schID"));
			mMap.put(Key, isReadState);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除记事
	 */
	private void alertDeleteDialog(final Map<String, String> mMap,
			final int type, int position) {
		// Shows a confirm dialog with a custom layout. Only type 0 performs a deletion. Any other
		// type only changes the prompt text, and OK then just closes the dialog. The layout is set
		// on the window after show(), once the dialog's window has been created.
		final AlertDialog builder = new AlertDialog.Builder(context).create();
		builder.show();
		Window window = builder.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = (float) 0.92;
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_alterdelete);
		TextView shezhilingsheng = (TextView) window
				.findViewById(R.id.delete_ok);
		shezhilingsheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.cancel();
				// Delete order: mark the entry read 0 and repeat link 2, delete its local data and
				// the entry itself, then close the swiped row. After that, repeat bookkeeping,
				// reload and alarm rewrite follow.
				if (type == 0) {
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 2);
					String sch = mMap.get("schID");
					App dBc = App.getDBcApplication();
					dBc.deleteScheduleLocalData(sch);
					dBc.deleteSch(Integer.parseInt(sch));
					important_listview.hiddenRight();
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					// For entries linked to a repeat rule (link 1 or 3), the rule's two stored
					// dates record which occurrences were handled. This occurrence's date is
					// written into one of the two slots with state 2, and the other slot keeps its
					// date and state.
					if ("1".equals(mMap.get("schRepeatLink"))
							|| "3".equals(mMap.get("schRepeatLink"))) {
						// 重复记事：更新重复规则中两条日期的状态
						Map<String, String> mMap3 = App.getDBcApplication()
								.QueryStateData(
										Integer.parseInt(mMap
												.get("schRepeatID")));
						if (mMap3 != null) {
							String s = StringUtils.getIsStringEqulesNull(mMap3
									.get("repDateOne"));
							String s1 = StringUtils.getIsStringEqulesNull(mMap3
									.get("repDateTwo"));
							String s2 = mMap.get("schRepeatDate");// 此条记事的时间
							// This date is in neither slot. An empty first slot takes it. If only
							// the second slot is empty, the date still goes into the first slot.
							// When both slots are filled, the earlier of the two dates is
							// overwritten.
							if (!s2.equals(s)
									&& !s2.equals(s1)) {// 此条记事的时间与两个日期都不相等
								if ("".equals(s) && "".equals(s1)) {
									application.updateSchCLRepeatData(
											Integer.parseInt(mMap
													.get("schRepeatID")),
											mMap.get("schRepeatDate"),
											mMap3.get("repDateTwo"), 2,
											Integer.parseInt(mMap3
													.get("repStateTwo")));

								} else if ("".equals(s) && !"".equals(s1)) {
									application.updateSchCLRepeatData(
											Integer.parseInt(mMap
													.get("schRepeatID")),
											mMap.get("schRepeatDate"),
											mMap3.get("repDateTwo"), 2,
											Integer.parseInt(mMap3
													.get("repStateTwo")));

								} else if (!"".equals(s) && "".equals(s1)) {
									application.updateSchCLRepeatData(
											Integer.parseInt(mMap
													.get("schRepeatID")),
											mMap3.get("repDateOne"),
											mMap.get("schRepeatDate"),
											Integer.parseInt(mMap3
													.get("repStateOne")), 2);
								} else {// 替换两个日期中较早的一个
									// Example: if repDateOne is later than repDateTwo, the call
									// keeps repDateOne with its state and puts this date with
									// state 2 in the second slot. Otherwise the first slot is
									// replaced.
									if (DateUtil.parseDateTime(s).getTime() > DateUtil
											.parseDateTime(s1).getTime()) {
										application.updateSchCLRepeatData(
												Integer.parseInt(mMap
														.get("schRepeatID")),
												mMap3.get("repDateOne"),
												mMap.get("schRepeatDate"),
												Integer.parseInt(mMap3
														.get("repStateOne")), 2);
									} else {
										application.updateSchCLRepeatData(
												Integer.parseInt(mMap
														.get("schRepeatID")),
												mMap.get("schRepeatDate"),
												mMap3.get("repDateTwo"), 2,
												Integer.parseInt(mMap3
														.get("repStateTwo")));
									}

								}
							} else if (!"".equals(s) && s.equals(s2)) {
								application.updateSchCLRepeatData(Integer
										.parseInt(mMap.get("schRepeatID")), mMap
										.get("schRepeatDate"), mMap3
										.get("repDateTwo"), 2, Integer
										.parseInt(mMap3.get("repStateTwo")));

							} else if (!"".equals(s1) && s1.equals(s2)) {
								application.updateSchCLRepeatData(Integer
										.parseInt(mMap.get("schRepeatID")), mMap3
										.get("repDateOne"), mMap
										.get("schRepeatDate"), Integer
										.parseInt(mMap3.get("repStateOne")), 2);
							}

						}

					}
					// Reloads mList in place, redraws the list and asks the service to sync.
					loadData();// 刷新界面
					adapter.notifyDataSetChanged();
					important_listview.invalidate();
					RefreshMyData();// 刷新界面后台数据的调用
					// The current time is formatted and parsed back with DateUtil, so it is
					// compared at the same precision as the entry's date and time. Alarms are
					// rewritten only when the entry's time is now or already past.
					if (DateUtil.parseDateTime(
							DateUtil.formatDateTime(new Date())).getTime() >= DateUtil
							.parseDateTime(
									mMap.get("schDate") + " "
											+ mMap.get("schTime")).getTime()) {
						QueryAlarmData.writeAlarm(getActivity()
								.getApplicationContext());
					}
				}

			}
		});
		TextView canel = (TextView) window.findViewById(R.id.delete_canel);
		canel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
		TextView textview_state = (TextView) window
				.findViewById(R.id.textview_state);
		// The dialog is reused for two prompts, and only the label differs by type.
		if (type == 0) {
			textview_state.setText("确定要删除此记事吗?");
		} else {
			textview_state.setText("结束今天之前所有未结束的记事?");
		}

	}

	/**
	 * 更新重要
	 * 
	 * @param iconImportMap
	 * @param key
	 * @param lineKey
	 */
	private void updateRepSchUpdate(Map<String, String> iconImportMap,
			String key, String lineKey) {
		// Toggles key between "0" and "1": "0" becomes "1", and anything else, null included,
		// becomes "0". It writes that and lineKey "1" to the row, then mirrors the flag into the
		// map. updateSchedule does the same toggle but writes "2" to lineKey.
		try {
			Map<String, String> rMap = new HashMap<String, String>();
			important_listview.hiddenRight();
			String isimportant = iconImportMap.get(key);
			if ("0".equals(isimportant)) {
				isimportant = "1";
			} else {
				isimportant = "0";
			}
			rMap.put(key, isimportant);
			if (!"0".equals(rMap.get("schAID"))) {
				rMap.put(lineKey, "1");
			} else {
				rMap.put(lineKey, "1");
			}
			App.getDBcApplication().updateScheduleData(rMap,
					"where schID=" + iconImportMap.get("schID"));
			iconImportMap.put(key, isimportant);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记事详情对话框（顺延、重要、更多）
	 */
	private void dialogDetailOnClick(Map<String, String> mMap, int position) {
		// Builds a translucent dialog that sits at the bottom and is centred horizontally, with
		// the detail layout as its content. The MyGeneralDetailOnClick instance wires all the
		// buttons and stays reachable through the listeners it registers on the views.
		Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = (float) 0.92;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);

		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_cls_detail, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth() - 30;
		dialog.show();
		new MyGeneralDetailOnClick(dialog, mMap, view, position);

	}

	/**
	 * 单个记事的点击事件
	 */
	class MyGeneralDetailOnClick implements View.OnClickListener {
		private int setType = 0;// 设置
		/**
		 * 0 while the main detail panel is showing. hint() sets it to 1, and then the close button
		 * returns to the detail panel instead of closing the dialog.
		 */
		private int closeType = 0;// 退出方式
		private Dialog dialog;
		private Map<String, String> mMap;
		private View mianView;

		private LinearLayout detail_close;// 关闭
		private TextView timebefore_tv;

		private LinearLayout detail;
		private LinearLayout after;
		private LinearLayout setting;
		// detail
		private TextView detail_after;
		private TextView detail_more;

		// setting
		private LinearLayout more_openstate;
		private TextView more_openstate_tv;// 状态
		private TextView more_zhuanfasjb;// 转发
		private TextView more_zhuanfawx;
		private TextView more_setdaiban;// 待办
		private TextView more_shitingmusic;// 闹铃
		private TextView more_delete;
		private LinearLayout detail_zhuanfa;// 转发按钮
		private LinearLayout detail_edit_ll;// 编辑

		private TextView detail_date;// 日期
		private TextView detail_year_date;// 年月日
		private TextView detail_tv_shun;// 顺延
		private TextView detail_time_date;// 时间
		private TextView detail_content;// 内容

		// after
		private TextView after_autopostone;
		private TextView after_onehour;
		private TextView after_oneday;
		private TextView after_oneweek;
		private TextView after_onemonth;
		private TextView after_nextweekfirstday;
		private TextView after_today;
		private TextView after_tommrow;
		private View after_today_view;
		private View after_tommrow_view;
		private View after_onehour_view;
		private View after_oneday_view;
		private View after_oneweek_view;
		private View after_onemonth_view;
		private View after_nextweekfirstday_view;
		// zhongyao
		private TextView detail_important;
		int position;
		/**
		 * Shared with onClick. The auto-postpone action resets it to the entry's date before using
		 * it.
		 */
		Calendar calendar = Calendar.getInstance();
		String today, tomorrow;

		@SuppressLint("NewApi")
		public MyGeneralDetailOnClick(Dialog dialog,
				Map<String, String> mMap, View mianView, int i) {
			position = i;
			this.dialog = dialog;
			this.mMap = mMap;
			this.mianView = mianView;

			calendar.setTime(new Date());
			today = DateUtil.formatDate(calendar.getTime());
			// Adding one to DAY_OF_MONTH through set relies on the Calendar being lenient, which
			// is the default. On the last day of a month this rolls over to the first day of the
			// next month.
			calendar.set(Calendar.DAY_OF_MONTH,
					calendar.get(Calendar.DAY_OF_MONTH) + 1);
			tomorrow = DateUtil.formatDate(calendar.getTime());

			String schDate = mMap.get("schDate");
			String schTime = mMap.get("schTime");

			detail_close = (LinearLayout) mianView
					.findViewById(R.id.detail_close);
			detail_close.setOnClickListener(this);
			timebefore_tv = (TextView) mianView
					.findViewById(R.id.timebefore_tv);
			detail = (LinearLayout) mianView.findViewById(R.id.detail);
			after = (LinearLayout) mianView.findViewById(R.id.after);
			setting = (LinearLayout) mianView.findViewById(R.id.setting);
			detail_after = (TextView) mianView.findViewById(R.id.detail_after);
			detail_after.setOnClickListener(this);
			detail_more = (TextView) mianView.findViewById(R.id.detail_more);
			detail_more.setOnClickListener(this);

			more_openstate = (LinearLayout) mianView
					.findViewById(R.id.more_openstate);
			more_openstate_tv = (TextView) mianView
					.findViewById(R.id.more_openstate_tv);
			more_zhuanfasjb = (TextView) mianView
					.findViewById(R.id.more_zhuanfasjb);
			more_zhuanfawx = (TextView) mianView
					.findViewById(R.id.more_zhuanfawx);
			more_setdaiban = (TextView) mianView
					.findViewById(R.id.more_setdaiban);
			more_shitingmusic = (TextView) mianView
					.findViewById(R.id.more_shitingmusic);
			more_delete = (TextView) mianView.findViewById(R.id.more_delete);

			more_openstate.setOnClickListener(this);
			more_zhuanfasjb.setOnClickListener(this);
			more_zhuanfawx.setOnClickListener(this);
			more_setdaiban.setOnClickListener(this);
			more_shitingmusic.setOnClickListener(this);
			more_delete.setOnClickListener(this);

			detail_zhuanfa = (LinearLayout) mianView
					.findViewById(R.id.detail_zhuanfa);
			detail_zhuanfa.setOnClickListener(this);
			detail_edit_ll = (LinearLayout) mianView
					.findViewById(R.id.detail_edit_ll);
			detail_edit_ll.setOnClickListener(this);
			detail_date = (TextView) mianView.findViewById(R.id.detail_date);
			detail_year_date = (TextView) mianView
					.findViewById(R.id.detail_year_date);
			// 顺
			detail_tv_shun = (TextView) mianView
					.findViewById(R.id.detail_tv_shun);
			// The resource color int is concatenated as decimal text into the HTML font tag.
			String color = context.getResources().getColor(
					R.color.mingtian_color)
					+ "";
			detail_tv_shun.setText(Html.fromHtml("<font color='" + color + "'>"
					+ context.getString(R.string.adapter_shun) + "</font>"));
			detail_tv_shun.setBackgroundResource(R.drawable.tv_kuang_aftertime);

			// Shows "今天" or "明天" when the entry falls on today or tomorrow, and otherwise the raw
			// schDate string.
			if (today.equals(schDate)) {
				detail_year_date.setText("今天");
			} else if (tomorrow.equals(schDate)) {
				detail_year_date.setText("明天");
			} else {
				detail_year_date.setText(schDate);

			}

			detail_time_date = (TextView) mianView
					.findViewById(R.id.detail_time_date);
			detail_time_date.setText(mMap.get("schTime"));
			timebefore_tv = (TextView) mianView
					.findViewById(R.id.timebefore_tv);

			detail_content = (TextView) mianView
					.findViewById(R.id.detail_content);
			detail_content.setText(mMap.get("schContent"));
			// The postpone marker is shown only when schIsPostpone is "1".
			if ("1".equals(mMap.get("schIsPostpone"))) {
				detail_tv_shun.setVisibility(View.VISIBLE);
			} else {
				detail_tv_shun.setVisibility(View.GONE);
			}

			after_autopostone = (TextView) mianView
					.findViewById(R.id.after_autopostone);
			after_autopostone.setOnClickListener(this);
			after_onehour = (TextView) mianView.findViewById(R.id.after_onehour);
			after_onehour.setOnClickListener(this);
			after_oneday = (TextView) mianView.findViewById(R.id.after_oneday);
			after_oneday.setOnClickListener(this);
			after_oneweek = (TextView) mianView.findViewById(R.id.after_oneweek);
			after_oneweek.setOnClickListener(this);
			after_onemonth = (TextView) mianView.findViewById(R.id.after_onemonth);
			after_onemonth.setOnClickListener(this);
			after_nextweekfirstday = (TextView) mianView.findViewById(R.id.after_nextweekfirstday);
			after_nextweekfirstday.setOnClickListener(this);
			after_today = (TextView) mianView.findViewById(R.id.after_today);
			after_today.setOnClickListener(this);
			after_tommrow = (TextView) mianView.findViewById(R.id.after_tommrow);
			after_tommrow.setOnClickListener(this);
			after_today_view = mianView.findViewById(R.id.after_today_view);
			after_tommrow_view = mianView.findViewById(R.id.after_tommrow_view);
			after_onehour_view = mianView.findViewById(R.id.after_onehour_view);
			after_oneday_view = mianView.findViewById(R.id.after_oneday_view);
			after_oneweek_view = mianView.findViewById(R.id.after_oneweek_view);
			after_onemonth_view = mianView.findViewById(R.id.after_onemonth_view);
			after_nextweekfirstday_view = mianView.findViewById(R.id.after_nextweekfirstday_view);

			detail_date.setText(CharacterUtil.getWeekOfDate(getActivity(),
					DateUtil.parseDate(schDate)));

			// diff is now minus the entry time, so it is positive for past entries and negative
			// for future ones. Whole days, then remaining hours, then remaining minutes are taken
			// with integer division, which truncates toward zero.
			Date date = DateUtil.parseDateTime(schDate + " " + schTime);
			long diff = DateUtil.parseDateTime(
					DateUtil.formatDateTime(new Date())).getTime()
					- date.getTime();
			// Example: diff of 95,400,000 ms (26 h 30 min) gives day 1, hour 26 − 24 = 2 and min
			// 1590 − 1440 − 120 = 30. A negative diff gives the same values negated, so the labels
			// below use Math.abs.
			long day = diff / (1000 * 60 * 60 * 24);
			long hour = (diff / (1000 * 60 * 60) - day * 24);
			long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);

			// For today, the label shows hours or minutes, followed by "前" when the entry time has
			// already passed and "后" when it is ahead.
			if (today.equals(schDate)) {
				if (DateUtil.parseDateTime(
						DateUtil.formatDateTime(new Date())).after(
						DateUtil.parseDateTime(DateUtil.formatDateTime(date)))) {
					if (Math.abs(hour) >= 1.0) {
						timebefore_tv.setText(Math.abs(hour) + "小时前");
					} else {
						timebefore_tv.setText(Math.abs(min) + "分钟前");
					}
				} else {
					if (Math.abs(hour) >= 1.0) {
						timebefore_tv.setText(Math.abs(hour) + "小时后");
					} else {
						timebefore_tv.setText(Math.abs(min) + "分钟后");
					}

				}
			} else if (tomorrow.equals(schDate)) {
				if (Math.abs(day) >= 1.0) {
					timebefore_tv.setText(Math.abs(day) + "天后");
				} else {
					timebefore_tv.setText(Math.abs(hour) + "小时后");
				}

			} else if (diff > 0) {
				if (Math.abs(day) >= 1.0) {
					timebefore_tv.setText(Math.abs(day) + "天前");
				} else {
					timebefore_tv.setText(Math.abs(hour) + "小时前");
				}
			} else {
				timebefore_tv.setText(Math.abs(day) + 1 + "天后");
			}

			detail_important = (TextView) mianView.findViewById(R.id.detail_important);
			detail_important.setOnClickListener(this);

			// The postpone button's label says whether tapping it will turn auto-postpone on ("0")
			// or off.
			if ("0".equals(mMap.get("schIsPostpone"))) {
				after_autopostone.setText("自动顺延");
			} else {
				after_autopostone.setText("取消顺延");
			}
			// setCompoundDrawables draws with the bounds already set on each drawable, so bounds
			// are assigned before use. Both icons get icon_quxiao's size.
			Drawable icon_quxiao = getResources().getDrawable(R.mipmap.btn_quxiaozhongyao);
			Drawable icon_import = getResources().getDrawable(R.mipmap.btn_zhongyao);
			icon_quxiao.setBounds(0, 0, icon_quxiao.getMinimumWidth(),icon_quxiao.getMinimumHeight());
			icon_import.setBounds(0, 0, icon_quxiao.getMinimumWidth(),icon_quxiao.getMinimumHeight());
			if ("0".equals(mMap.get("schIsImportant"))) {
				detail_important.setText("设为重要");
				detail_important.setCompoundDrawables(null, icon_quxiao, null, null);
			} else {
				detail_important.setText("取消重要");
				detail_important.setCompoundDrawables(null, icon_import,null, null);
			}

			// schColorType must be numeric text, or parseInt throws out of the constructor. The
			// tag name looked up for that number is shown in brackets.
			int color1 = Integer.parseInt(mMap.get("schColorType"));
			more_openstate_tv.setText("("
					+ application.QueryTagNameData(color1).get("ctgText") + ")");

			/* 今天及以前的记事 */
			if (DateUtil.parseDate(schDate).getTime() <= DateUtil
					.parseDate(DateUtil.formatDate(new Date())).getTime()) {
				if (inWeekUtils.isInWeek(schDate)) {
					/* 表示在本周 */
					after_autopostone.setVisibility(View.VISIBLE);
					after_onehour.setVisibility(View.GONE);
					after_oneday.setVisibility(View.GONE);
					after_oneweek.setVisibility(View.VISIBLE);
					after_onemonth.setVisibility(View.VISIBLE);
					after_nextweekfirstday.setVisibility(View.VISIBLE);
					after_today.setVisibility(View.VISIBLE);
					after_tommrow.setVisibility(View.VISIBLE);
					after_today_view.setVisibility(View.VISIBLE);
					after_tommrow_view.setVisibility(View.VISIBLE);
					after_onehour_view.setVisibility(View.GONE);
					after_oneday_view.setVisibility(View.GONE);
					after_oneweek_view.setVisibility(View.VISIBLE);
					after_onemonth_view.setVisibility(View.VISIBLE);
					after_nextweekfirstday_view.setVisibility(View.VISIBLE);
				
				} else if(inWeekUtils.isInMonth(schDate)){/* 表示在本月 */
					after_autopostone.setVisibility(View.VISIBLE);
					after_onehour.setVisibility(View.GONE);
					after_oneday.setVisibility(View.GONE);
					after_oneweek.setVisibility(View.GONE);
					after_onemonth.setVisibility(View.VISIBLE);
					after_nextweekfirstday.setVisibility(View.VISIBLE);
					after_today.setVisibility(View.VISIBLE);
					after_tommrow.setVisibility(View.VISIBLE);
					after_today_view.setVisibility(View.VISIBLE);
					after_tommrow_view.setVisibility(View.VISIBLE);
					after_onehour_view.setVisibility(View.GONE);
					after_oneday_view.setVisibility(View.GONE);
					after_oneweek_view.setVisibility(View.GONE);
					after_onemonth_view.setVisibility(View.VISIBLE);
					after_nextweekfirstday_view.setVisibility(View.VISIBLE);
				}else {
					after_autopostone.setVisibility(View.VISIBLE);
					after_onehour.setVisibility(View.GONE);
					after_oneday.setVisibility(View.GONE);
					after_oneweek.setVisibility(View.GONE);
					after_onemonth.setVisibility(View.GONE);
					after_nextweekfirstday.setVisibility(View.VISIBLE);
					after_today.setVisibility(View.VISIBLE);
					after_tommrow.setVisibility(View.VISIBLE);
					after_today_view.setVisibility(View.VISIBLE);
					after_tommrow_view.setVisibility(View.VISIBLE);
					after_onehour_view.setVisibility(View.GONE);
					after_oneday_view.setVisibility(View.GONE);
					after_oneweek_view.setVisibility(View.GONE);
					after_onemonth_view.setVisibility(View.GONE);
					after_nextweekfirstday_view.setVisibility(View.VISIBLE);
				}
			} else {
				
				// Future entries hide today and tomorrow and offer one hour, one day, one week and
				// one month. The first day of next week is offered only when the date falls within
				// next week.
				if (inWeekUtils.getNextWeek(context, schDate)) {/* 表示是在下一周内 */
					after_autopostone.setVisibility(View.VISIBLE);
					after_onehour.setVisibility(View.VISIBLE);
					after_oneday.setVisibility(View.VISIBLE);
					after_oneweek.setVisibility(View.VISIBLE);
					after_onemonth.setVisibility(View.VISIBLE);
					after_nextweekfirstday.setVisibility(View.VISIBLE);
					after_today.setVisibility(View.GONE);
					after_tommrow.setVisibility(View.GONE);
					after_today_view.setVisibility(View.GONE);
					after_tommrow_view.setVisibility(View.GONE);
					after_onehour_view.setVisibility(View.VISIBLE);
					after_oneday_view.setVisibility(View.VISIBLE);
					after_oneweek_view.setVisibility(View.VISIBLE);
					after_onemonth_view.setVisibility(View.VISIBLE);
					after_nextweekfirstday_view.setVisibility(View.VISIBLE);
				
				} else {// 下周以后
					after_autopostone.setVisibility(View.VISIBLE);
					after_onehour.setVisibility(View.VISIBLE);
					after_oneday.setVisibility(View.VISIBLE);
					after_oneweek.setVisibility(View.VISIBLE);
					after_onemonth.setVisibility(View.VISIBLE);
					after_nextweekfirstday.setVisibility(View.GONE);
					after_today.setVisibility(View.GONE);
					after_tommrow.setVisibility(View.GONE);
					after_today_view.setVisibility(View.GONE);
					after_tommrow_view.setVisibility(View.GONE);
					after_onehour_view.setVisibility(View.VISIBLE);
					after_oneday_view.setVisibility(View.VISIBLE);
					after_oneweek_view.setVisibility(View.VISIBLE);
					after_onemonth_view.setVisibility(View.VISIBLE);
					after_nextweekfirstday_view.setVisibility(View.GONE);
				}
			
			}
			if (setType == 1) {
				after.setVisibility(View.GONE);
				detail.setVisibility(View.GONE);
				setting.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * Handles every button of the dialog. Most state-changing cases follow one pattern: set
		 * the focus flag, move or toggle the entry, reset read and repeat link to 0, update the
		 * repeat rule's parent state for linked occurrences, then reload, notify, rewrite alarms,
		 * start a refresh and close the dialog.
		 */
		@Override
		public void onClick(View v) {
			// Both slides last 400 ms and are measured from the view's width at click time:
			// "right" enters from the left edge, "left" from the right edge.
			Animation right = new TranslateAnimation(-mianView.getWidth(), 0, 0,
					0);
			Animation left = new TranslateAnimation(mianView.getWidth(), 0, 0,
					0);
			right.setDuration(400);
			left.setDuration(400);
			App dBApp = App.getDBcApplication();
			String schDate = mMap.get("schDate");
			String schTime = mMap.get("schTime");
			int id = Integer.parseInt(mMap.get("schID"));
			DateUtil.parseDateTime(schDate + " " + schTime).getTime();

			Intent intent = new Intent();
			// A field-by-field copy of the row, passed as the "bean" extra when the entry is
			// forwarded.
			MySchBean bean = new MySchBean();
			bean.schID = mMap.get("schID");
			bean.schContent = mMap.get("schContent");
			bean.schDate = mMap.get("schDate");
			bean.schTime = mMap.get("schTime");
			bean.schIsAlarm = mMap.get("schIsAlarm");
			bean.schBeforeTime = mMap.get("schBeforeTime");
			bean.schDisplayTime = mMap.get("schDisplayTime");
			bean.schIsPostpone = mMap.get("schIsPostpone");
			bean.schIsImportant = mMap.get("schIsImportant");
			bean.schColorType = mMap.get("schColorType");
			bean.schIsEnd = mMap.get("schIsEnd");
			bean.schCreateTime = mMap.get("schCreateTime");
			bean.schTags = mMap.get("schTags");
			bean.schSourceType = mMap.get("schSourceType");
			bean.schSourceDesc = mMap.get("schSourceDesc");
			bean.schSourceDescSpare = mMap.get("schSourceDescSpare");
			bean.schRepeatID = mMap.get("schRepeatID");
			bean.schRepeatDate = mMap.get("schRepeatDate");
			bean.schUpdateTime = mMap.get("schUpdateTime");
			bean.schUpdateState = mMap.get("schUpdateState");
			bean.schOpenState = mMap.get("schOpenState");
			bean.schRepeatLink = mMap.get("schRepeatLink");
			bean.schRingDesc = mMap.get("schRingDesc");
			bean.schRingCode = mMap.get("schRingCode");
			bean.schcRecommendName = mMap.get("schcRecommendName");
			bean.schRead = mMap.get("schRead");
			String state = "";
			String statetime = "";
			// Looked up on every click, the close and panel buttons included. schRepeatID must
			// therefore be numeric text, or parseInt throws before the switch runs.
			Map<String, String> ItestMap = App.getDBcApplication().QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));

			switch (v.getId()) {
			// Clears read and link flags and updates the parent rule whenever a repeat date
			// exists, without checking schRepeatLink. It then opens MyStateActivity with the
			// current tag name and entry id. The list is not reloaded here.
			case R.id.more_openstate:
				try {
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);

					if (!"".equals(mMap.get("schRepeatDate"))) {
						if (ItestMap != null) {
							state = mMap.get("schRepeatDate");
							statetime = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateOne"));
							String aid = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateTwo"));
							// Arguments are the rule id, this occurrence's date, then the rule's
							// repDateTwo and repDateOne, in that order.
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									state, aid, statetime, ItestMap);
						}
					}

					updateFocusStateSch(mMap, "schFocusState");
					adapter.notifyDataSetChanged();
					intent.putExtra("statename", more_openstate_tv.getText()
							.toString());
					intent.putExtra("id", mMap.get("schID"));
					startActivity(intent.setClass(context,
							MyStateActivity.class));

				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;

			// Turns the entry into a to-do and resets the clock data to the ring description and
			// code read from preferences in init. It then follows the usual reload, alarm rewrite
			// and refresh steps.
			case R.id.more_setdaiban:
				try {
					dBApp.updateScheduleUnTaskData(bean.schID);
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBApp.updateUnTaskClockDate(
							Integer.parseInt(mMap.get("schID")), ringdesc,
							ringcode);
					if (!"".equals(mMap.get("schRepeatDate"))
							&& !"0".equals(mMap.get("schRepeatLink"))) {
						if (ItestMap != null) {
							state = mMap.get("schRepeatDate");
							statetime = StringUtils.getIsStringEqulesNull(ItestMap
									.get("repDateOne"));
							String aid = StringUtils
									.getIsStringEqulesNull(ItestMap
											.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									state, aid, statetime, ItestMap);
						}
					}
					updateFocusStateSch(mMap, "schFocusState");
					loadData();
					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					adapter.notifyDataSetChanged();
					RefreshMyData();// 刷新界面后台数据的调用

				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;

			// Plays the asset named by schRingCode plus ".mp3". The descriptor is closed right
			// after setDataSource, because the player has already taken the data source. The
			// player releases itself when playback completes, and it is released on any of the
			// caught failures.
			case R.id.more_shitingmusic:
				// 试听闹铃
				MediaPlayer player = new MediaPlayer();
				try {
					AssetFileDescriptor fd = getActivity().getAssets().openFd(
							mMap.get("schRingCode") + ".mp3");
					try {
						player.setDataSource(fd.getFileDescriptor(),
								fd.getStartOffset(), fd.getLength());
					} finally {
						fd.close();
					}
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					player.prepare();
					player.start();
				} catch (IllegalArgumentException e) {
					player.release();
					e.printStackTrace();
				} catch (SecurityException e) {
					player.release();
					e.printStackTrace();
				} catch (IllegalStateException e) {
					player.release();
					e.printStackTrace();
				} catch (IOException e) {
					player.release();
					e.printStackTrace();
				}
				// The dialog closes right away, and playback carries on until the completion
				// listener releases the player.
				dialog.dismiss();
				break;

			case R.id.more_zhuanfasjb:
				intent.putExtra("bean", bean);
				startActivity(intent.setClass(context,
						SchZhuanFaActivity.class));
				dialog.dismiss();
				break;
			// Initializes ShareSDK and opens the one-key share screen, with SSO disabled. The
			// shared text is date, time and content, separated by two spaces.
			case R.id.more_zhuanfawx:
				ShareSDK.initSDK(getActivity());
				OnekeyShare oks = new OnekeyShare();
				// 关闭sso授权
				oks.disableSSOWhenAuthorize();
				oks.setText(bean.schDate + "  " + bean.schTime + "  "
						+ bean.schContent);
				// 启动分享GUI
				oks.show(getActivity());
				dialog.dismiss();
				break;

			// Two-step close: from a sub-panel it slides the detail panel back in and resets
			// closeType, and from the detail panel it closes the dialog.
			case R.id.detail_close:
				if (closeType != 0) {
					hint();
					detail.setVisibility(View.VISIBLE);
					detail.startAnimation(right);
					closeType = 0;
				} else {
					dialog.dismiss();

				}
				break;
			// hint() hides all three panels, and then only the settings panel is slid in. The
			// forward button is hidden while a sub-panel is showing.
			case R.id.detail_more:
				hint();
				detail_zhuanfa.setVisibility(View.GONE);
				setting.setVisibility(View.VISIBLE);
				setting.startAnimation(left);
				break;
			case R.id.detail_after:
				hint();
				after.setVisibility(View.VISIBLE);
				detail_zhuanfa.setVisibility(View.GONE);
				after.startAnimation(left);
				break;
			// Passes the entry's fields to the editor by extra name. "tixing" carries the
			// relative-time text built in the constructor, not a stored value.
			case R.id.detail_edit_ll:
				intent.putExtra("id", mMap.get("schID"));
				intent.putExtra("content", detail_content.getText().toString());
				intent.putExtra("year", schDate);
				intent.putExtra("time", detail_time_date.getText().toString());
				intent.putExtra("week", detail_date.getText().toString());
				intent.putExtra("tixing", timebefore_tv.getText().toString());// 距离时间
				intent.putExtra("beforetime", mMap.get("schBeforeTime"));
				intent.putExtra("openState", mMap.get("schOpenState"));
				// 闹铃
				intent.putExtra("lingshengname", mMap.get("schRingDesc"));
				intent.putExtra("ringcode", mMap.get("schRingCode"));

				intent.putExtra("recommendID", mMap.get("schcRecommendId"));// 就约的ID
				intent.putExtra("recommendname", mMap.get("schcRecommendName"));// 就约的名字
				intent.putExtra("repid", mMap.get("schRepeatID"));// 重复ID
				intent.putExtra("repdate", mMap.get("schRepeatDate"));// 重复时间
				intent.putExtra("replink", mMap.get("schRepeatLink"));// 重复的状态
				intent.putExtra("aid", mMap.get("schAID"));
				intent.putExtra("friendID", mMap.get("schFriendID"));

				intent.putExtra("schIsAlarm", mMap.get("schIsAlarm")); // 是否有闹铃
				intent.putExtra("postpone", mMap.get("schIsPostpone")); // 是否自动顺延
				intent.putExtra("important", mMap.get("schIsImportant")); // 重要
				intent.putExtra("coclor", mMap.get("schColorType")); // 状态
				intent.putExtra("isEnd", mMap.get("schIsEnd")); // 是否结束
				intent.putExtra("displaytime", mMap.get("schDisplayTime")); // 时间
				startActivity(intent.setClass(getActivity(),
						AddEverydayDetailTaskActivity.class));
				dialog.dismiss();
				break;
			// updateSchedule flips schIsPostpone in the map and the row and sets schUpdateState to
			// "2". updateSchClock then copies the new value under "postpone", so the call order
			// matters.
			case R.id.after_autopostone:
				// 更新自动顺延
				updateSchedule(mMap, "schIsPostpone", "schUpdateState");
				// 更新闹铃
				updateSchClock(mMap, "postpone");

				updateFocusStateSch(mMap, "schFocusState");
				calendar.setTime(DateUtil.parseDate(mMap.get("schDate")));// 设置数据库的时间
				// An entry dated before today moves only one day past its own stored date, not to
				// today. An entry from three days ago ends up two days ago.
				if (DateUtil.parseDate(mMap.get("schDate")).before(
						DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
					calendar.set(Calendar.DAY_OF_MONTH,
							calendar.get(Calendar.DAY_OF_MONTH) + 1);
					dBApp.updateScheduleDateData(id,
							DateUtil.formatDate(calendar.getTime()),
							mMap.get("schTime"));
				}
				dBApp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
				App.getDBcApplication().updateSchRepeatLinkData(
						Integer.parseInt(mMap.get("schID")),
						Integer.parseInt("0"));
				if (!"".equals(mMap.get("schRepeatDate"))
						&& !"0".equals(mMap.get("schRepeatLink"))) {
					if (ItestMap != null) {
						state = mMap.get("schRepeatDate");
						statetime = StringUtils.getIsStringEqulesNull(ItestMap
								.get("repDateOne"));
						String aid = StringUtils.getIsStringEqulesNull(ItestMap
								.get("repDateTwo"));
						repeatSetChildEndUtils.setParentState(
								Integer.parseInt(mMap.get("schRepeatID")),
								state, aid, statetime, ItestMap);
					}
				}
				loadData();
				QueryAlarmData.writeAlarm(getActivity()
						.getApplicationContext());
				adapter.notifyDataSetChanged();
				RefreshMyData();// 刷新界面后台数据的调用

				dialog.dismiss();
				break;
			case R.id.after_onehour:

				try {
					updateFocusStateSch(mMap, "schFocusState");
					// The first ten characters of the result are taken as the date and characters
					// 11 to 15 as the time. The returned text must therefore be a ten-character
					// date, one separator, then HH:mm.
					String newDateTime = inWeekUtils.AfterOneHours(schDate, schTime);
					dBApp.updateScheduleDateData(id,
							newDateTime.substring(0, 10).toString(),
							newDateTime.substring(11, 16).toString());
					dBApp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);

					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);

					if (!"".equals(mMap.get("schRepeatDate"))
							&& !"0".equals(mMap.get("schRepeatLink"))) {
						if (ItestMap != null) {
							state = mMap.get("schRepeatDate");
							statetime = StringUtils
									.getIsStringEqulesNull(ItestMap.get("repDateOne"));
							String aid = StringUtils
									.getIsStringEqulesNull(ItestMap
											.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									state, aid, statetime, ItestMap);
						}

					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();// 刷新界面后台数据的调用

				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.after_oneday:
				try {
					updateFocusStateSch(mMap, "schFocusState");
					// The new date is computed from the entry's own date, not from today, and the
					// stored time of day is kept.
					String newDate = inWeekUtils.AfterOneDay(schDate);
					dBApp.updateScheduleDateData(id, newDate, mMap.get("schTime"));
					dBApp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);

					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);

					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if (ItestMap != null) {
							state = mMap.get("schRepeatDate");
							statetime = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateOne"));
							String aid = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), state, aid, statetime, ItestMap);
						}

					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					RefreshMyData();// 刷新界面后台数据的调用

				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.after_oneweek:
				try {
					updateFocusStateSch(mMap, "schFocusState");
					// Same steps as the one-day case, with a one-week offset from the entry's
					// date.
					String newDate = inWeekUtils.AfterOneWeek(schDate);
					dBApp.updateScheduleDateData(id, newDate, mMap.get("schTime"));
					dBApp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);

					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);

					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if (ItestMap != null) {
							state = mMap.get("schRepeatDate");
							statetime = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateOne"));
							String aid = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), state, aid, statetime, ItestMap);
						}

					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					RefreshMyData();// 刷新界面后台数据的调用

				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.after_onemonth:
				try {
					updateFocusStateSch(mMap, "schFocusState");
					// Same steps, with a one-month offset computed by InWeekUtils.
					String newDate = inWeekUtils.AfterOneMonth(schDate);
					dBApp.updateScheduleDateData(id, newDate, mMap.get("schTime"));
					dBApp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);

					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);

					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if (ItestMap != null) {
							state = mMap.get("schRepeatDate");
							statetime = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateOne"));
							String aid = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), state, aid, statetime, ItestMap);
						}

					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					RefreshMyData();// 刷新界面后台数据的调用

				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;

			case R.id.after_nextweekfirstday:
				try { 
					updateFocusStateSch(mMap, "schFocusState");
					// The target date is computed by InWeekUtils from the entry's date, with the
					// context also passed in.
					String newDate = inWeekUtils.AfterNextWeekFirstDay(context, schDate);
					dBApp.updateScheduleDateData(id, newDate, mMap.get("schTime"));
					dBApp.updateSchReadData(Integer.parseInt(mMap.get("schID")),0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")),0);
					if (!"".equals(mMap.get("schRepeatDate"))&& !"0".equals(mMap.get("schRepeatLink"))) {
						if (ItestMap != null) {
							state = mMap.get("schRepeatDate");
							statetime = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateOne"));
							String aid = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), state, aid, statetime, ItestMap);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					RefreshMyData();// 刷新界面后台数据的调用
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.after_today:
				try { 
					updateFocusStateSch(mMap, "schFocusState");
					// Uses the today string computed when the dialog was built. A dialog left open
					// past midnight still moves the entry to the earlier day.
					dBApp.updateScheduleDateData(id,today,mMap.get("schTime"));
					dBApp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);

					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")),0);

					if (!"".equals(mMap.get("schRepeatDate"))&& !"0".equals(mMap.get("schRepeatLink"))) {
						if (ItestMap != null) {
							state = mMap.get("schRepeatDate");
							statetime = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateOne"));
							String aid = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), state, aid, statetime, ItestMap);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					RefreshMyData();// 刷新界面后台数据的调用
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.after_tommrow:
				try { 
					updateFocusStateSch(mMap, "schFocusState");
					// Same as the today case, using the tomorrow string captured when the dialog
					// was built.
					dBApp.updateScheduleDateData(id,tomorrow,mMap.get("schTime"));
					dBApp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);

					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")),0);
					if (!"".equals(mMap.get("schRepeatDate"))&& !"0".equals(mMap.get("schRepeatLink"))) {
						if (ItestMap != null) {
							state = mMap.get("schRepeatDate");
							statetime = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateOne"));
							String aid = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), state, aid, statetime, ItestMap);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					RefreshMyData();// 刷新界面后台数据的调用
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
				
			// Only opens the confirmation. The deletion itself runs in alertDeleteDialog's OK
			// handler after this dialog has closed.
			case R.id.more_delete:
				try {
					alertDeleteDialog(mMap, 0, position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.detail_zhuanfa:
				intent.putExtra("bean", bean);
				// A repeat ID of "0" sends the entry to NewSchZhuanFaActivity, and any other value
				// sends it to SchZhuanFaActivity.
				if (!bean.schRepeatID.equals("0")) {
					startActivity(intent.setClass(context,
							SchZhuanFaActivity.class));
				} else {
					startActivity(intent.setClass(context,
							NewSchZhuanFaActivity.class));
				}
				dialog.dismiss();
				break;
			case R.id.detail_important:
				try {
					updateFocusStateSch(mMap, "schFocusState");
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);

					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);

					// 判断是否为重复记事，做不同的处理
					if (!"".equals(mMap.get("schRepeatDate"))&& !"0".equals(mMap.get("schRepeatLink"))) {
						// 重复记事
						if (ItestMap != null) {
							state = mMap.get("schRepeatDate");
							statetime = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateOne"));
							String aid = StringUtils.getIsStringEqulesNull(ItestMap.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), state, aid, statetime, ItestMap);
						}
						// 更新本地数据库数据
						updateRepSchUpdate(mMap, "schIsImportant","schUpdateState");
					} else {
						updateSchedule(mMap, "schIsImportant", "schUpdateState");

					}

					// Puts mMap back at the row's position with schRepeatLink "0" set in memory.
					// The row shows the change without a full reload.
					mList.remove(position);
					mMap.put("schRepeatLink", "0");
					mList.add(position, mMap);
					RefreshMyData();// 刷新界面后台数据的调用
					adapter.notifyDataSetChanged();
					important_listview.invalidate();
					if (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() >= DateUtil.parseDateTime(mMap.get("schDate") + " " + mMap.get("schTime")).getTime()) {
						QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			default:
				break;
			}

		}

		/**
		 * Hides every panel and marks a sub-panel as open. Callers then make the wanted panel
		 * visible and animate it.
		 */
		private void hint() {
			closeType = 1;
			after.setVisibility(View.GONE);
			setting.setVisibility(View.GONE);
			detail.setVisibility(View.GONE);
		}

	}

	/**
	 * Receives row events from the adapter: obj is the row's map, arg1 its position in mList, what
	 * the action.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Map<String, String> mMap = (Map<String, String>) msg.obj;
			int position = msg.arg1;
			switch (msg.what) {
			case 0:// 点击记事
				// Both fields are read from mList at the given position and must be integer text,
				// or Integer.valueOf throws. An entry with a positive recommend id and schAID 0 is
				// treated as coming from a friend.
				int state0 = Integer.valueOf(mList.get(position).get(
						"schcRecommendId"));
				int state1 = Integer.valueOf(mList.get(position).get("schAID"));
				if ((state0 > 0) && (state1 == 0)) {
					// A friend's entry tied to a repeat rule still opens the detail dialog. A
					// single one marks the post as seen on the server and opens FrendLyActivity
					// with a copy of the row and the friend id.
					if (!mList.get(position).get("schRepeatID").equals("0")) {
						dialogDetailOnClick(mMap, position);
					} else {
						updateFrendsPostState(mList.get(position).get("schID"));

						Intent intent = new Intent(getActivity(),
								FrendLyActivity.class);
						intent.putExtra("types", 1);
						MySchBean bean = new MySchBean();
						bean.schID = mMap.get("schID");
						bean.schContent = mMap.get("schContent");
						bean.schDate = mMap.get("schDate");
						bean.schTime = mMap.get("schTime");
						bean.schIsAlarm = mMap.get("schIsAlarm");
						bean.schBeforeTime = mMap.get("schBeforeTime");
						bean.schDisplayTime = mMap.get("schDisplayTime");
						bean.schIsPostpone = mMap.get("schIsPostpone");
						bean.schIsImportant = mMap.get("schIsImportant");
						bean.schColorType = mMap.get("schColorType");
						bean.schIsEnd = mMap.get("schIsEnd");
						bean.schCreateTime = mMap.get("schCreateTime");
						bean.schTags = mMap.get("schTags");
						bean.schSourceType = mMap.get("schSourceType");
						bean.schSourceDesc = mMap.get("schSourceDesc");
						bean.schSourceDescSpare = mMap.get("schSourceDescSpare");
						bean.schRepeatID = mMap.get("schRepeatID");
						bean.schRepeatDate = mMap.get("schRepeatDate");
						bean.schUpdateTime = mMap.get("schUpdateTime");
						bean.schUpdateState = mMap.get("schUpdateState");
						bean.schOpenState = mMap.get("schOpenState");
						bean.schRepeatLink = mMap.get("schRepeatLink");
						bean.schRingDesc = mMap.get("schRingDesc");
						bean.schRingCode = mMap.get("schRingCode");
						bean.schcRecommendName = mMap.get("schcRecommendName");
						bean.schRead = mMap.get("schRead");
						intent.putExtra("bean", bean);
						intent.putExtra("schFriendID",
								mMap.get("schcRecommendId"));
						startActivity(intent);
					}
				} else {
					// 详情对话框
					dialogDetailOnClick(mMap, position);
				}

				break;
			// Ending a repeating entry first sets its link to "3" through updateScheduleRead2, so
			// updateScheduleIsEnd updates the parent rule. The isEnd toggle runs before
			// updateSchClock, so the clock gets the new value.
			case 2:// 结束记事
				if (!"0".equals(mMap.get("schRepeatID"))) {
					updateScheduleRead2(mMap, "schRead", "schRepeatLink");
				}
				updateFocusStateSch(mMap, "schFocusState");
				updateScheduleIsEnd(mMap, "schIsEnd", "schUpdateState");// 设置完成状态
				updateSchClock(mMap, "isEnd");// 更新闹铃
				adapter.notifyDataSetChanged();
				// Each end action overwrites this seconds-precision timestamp before posting its
				// own delayed check. Every earlier pending check then sees a newer time and skips
				// the upload.
				sharedPrefUtil.putString(context, "userFile", "endUpdateTime",DateUtil.formatDateTimeSs(new Date()));
				final String updatetime = sharedPrefUtil.getString(context,"userFile", "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
				// The delayed task compares the clock with the most recently stored end time, so
				// it starts the upload only if no later end action came within 3000 ms.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						long current = DateUtil.parseDateTimeSs(DateUtil.formatDateTimeSs(new Date())).getTime();
						long tick = DateUtil.parseDateTimeSs(sharedPrefUtil.getString(context, "userFile", "endUpdateTime", updatetime)).getTime();
						long time = 3000;
						if (current - tick >= time) {
							UpLoadData();// 上传并刷新
						}
					}
				}, 3000);
				// Alarms are rewritten immediately only when the entry's time is now or in the
				// past.
				if (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() >= DateUtil.parseDateTime(mMap.get("schDate") + " " + mMap.get("schTime")).getTime()) {
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());

				}

				break;
			case 3:
				alertDeleteDialog(mMap, 0, position);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 切换记事的完成状态
	 */
	private void updateScheduleIsEnd(Map<String, String> c,
			String idKey, String lineKey) {
		// For link 1 or 3, the parent rule is updated first, while the map still holds the old
		// schIsEnd. The flag then toggles ("0" becomes "1", anything else "0"), and lineKey
		// becomes "0" for linked entries and "2" otherwise. Any exception is printed and the write
		// is skipped.
		try {
			if ("1".equals(c.get("schRepeatLink"))
					|| "3".equals(c.get("schRepeatLink"))) {
				repeatSetChildEndUtils.setParentStateIsEnd(c);
			}
			Map<String, String> rMap = new HashMap<String, String>();
			important_listview.hiddenRight();
			String isimportant = c.get(idKey);
			if ("0".equals(isimportant)) {
				isimportant = "1";
			} else {
				isimportant = "0";
			}
			rMap.put(idKey, isimportant);
			if ("1".equals(c.get("schRepeatLink"))
					|| "3".equals(c.get("schRepeatLink"))) {
				rMap.put(lineKey, "0");
			} else {
				rMap.put(lineKey, "2");
			}
			App.getDBcApplication().updateScheduleData(rMap,
					"where schID=" + c.get("schID"));
			c.put(idKey, isimportant);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新闹铃
	 * 
	 * @param isEndMap
	 * @param Key
	 */
	private void updateSchClock(Map<String, String> isEndMap, String Key) {
		// Copies the entry's end or postpone flag into the clock row under the short key "isEnd"
		// or "postpone". Values other than "1" are normalized to "0". Any other Key leaves sKey
		// empty, so the map lookup most likely finds nothing and "0" is written.
		try {
			String sKey = "";
			Map<String, String> rMap = new HashMap<String, String>();
			String isCompleteState = "";
			if (Key.equals("isEnd")) {
				sKey = "schIsEnd";
			} else if (Key.equals("postpone")) {
				sKey = "schIsPostpone";
			}
			isCompleteState = isEndMap.get(sKey);
			if ("1".equals(isCompleteState)) {
				isCompleteState = "1";
			} else {
				isCompleteState = "0";

			}
			rMap.put(Key, isCompleteState);

			App.getDBcApplication().updateSchIsEnd(rMap,
					"where schID=" + isEndMap.get("schID"));

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 更新记事的标识符
	 * 
	 * @param c
	 * @param idKey
	 */
	private void updateFocusStateSch(Map<String, String> c, String idKey) {

		// Always writes "1" under idKey for this schID. It never clears the focus flag.
		try {
			Map<String, String> rMap = new HashMap<String, String>();
			String isCompleteState = "1";
			rMap.put(idKey, isCompleteState);

			App.getDBcApplication().updateSchFocusState(rMap,
					"where schID=" + c.get("schID"));

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换记事状态并保存到本地
	 */
	private void updateSchedule(Map<String, String> c, String idKey,
			String lineKey) {
		// Same toggle as the other helpers, with lineKey fixed to "2". Unlike them, it catches
		// nothing, so a failure propagates to the caller.
		Map<String, String> rMap = new HashMap<String, String>();
		important_listview.hiddenRight();
		String isimportant = c.get(idKey);
		if ("0".equals(isimportant)) {
			isimportant = "1";
		} else {
			isimportant = "0";
		}
		rMap.put(idKey, isimportant);
		rMap.put(lineKey, "2");
		App.getDBcApplication().updateScheduleData(rMap,
				"where schID=" + c.get("schID"));
		c.put(idKey, isimportant);

	}
}
