/*
 * Shows a swipeable list of schedule rows read from the local database through App. The list is
 * built the first time the fragment is shown, and a header toggle switches between two queries
 * that both fill the same mList. The adapter reports row taps, swipe deletes and completion taps
 * back through handler as Messages. A tap opens a bottom dialog run by MyGeneralDetailOnClick,
 * whose buttons postpone, edit, mark important, set state, make a to-do, forward, share, preview
 * the ring or delete. Most writing actions update the database, sync a repeating row's parent,
 * reload mList, rewrite alarms and start UpLoadService when a network is present.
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
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lorberia.schedule.adapter.DaoqiriSchAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.my160920.NewSchZhuanFaActivity;
import com.lorberia.schedule.service.UpLoadService;
import com.lorberia.schedule.swipexlistview.SwipeXListView;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup runs in onHiddenChanged, not in onCreateView, so important_listview, adapter, all_tv,
 * outtwoday_tv and sharedPrefUtil stay null until the fragment is first shown. Every click and
 * handler path below reads them, so none may run before that first show.
 */
@SuppressLint("HandlerLeak")
public class DaoqiriSchFragment extends Fragment implements View.OnClickListener {

	/**
	 * init assigns this field explicitly with findViewById, so the list is found whether or not
	 * the annotation is processed elsewhere.
	 */
	@ViewResId(id = R.id.important_listview) private SwipeXListView important_listview;
	SharedPrefUtil sharedPrefUtil;
	/**
	 * userid is sent as uId when a friend post is marked read. ringcode and ringdesc fall back to
	 * "g_88" and "完成任务" and are written into a row's clock data when it is turned into a to-do.
	 */
	String userid, time, ringcode, ringdesc;
	Context context;
	/**
	 * Set on the first show so that init, loadData and setAdapter run only once; later hide and
	 * show cycles keep the existing views and adapter.
	 */
	private boolean isShow;
	/**
	 * The adapter holds this exact list object. loadData clears and refills it in place instead of
	 * replacing it, which is why notifyDataSetChanged is enough after a reload.
	 */
	List<Map<String,String>> mList = new ArrayList<Map<String, String>>();
	/**
	 * Replaced by each query result in loadData; only its contents are copied into mList, so the
	 * adapter never sees this object.
	 */
	List<Map<String, String>> otherlist = new ArrayList<Map<String, String>>();
	List<Map<String, String>> yestodaylist = new ArrayList<Map<String, String>>();
	List<Map<String, String>> todaylist = new ArrayList<Map<String, String>>();
	List<Map<String, String>> tomorrowlist = new ArrayList<Map<String, String>>();
	List<Map<String, String>> inweeklist = new ArrayList<Map<String, String>>();
	List<Map<String, String>> outweeklist = new ArrayList<Map<String, String>>();
	/**
	 * Read once in init to decide whether the header toggle is shown at all.
	 */
	List<Map<String, String>> allList = new ArrayList<Map<String, String>>();
	DaoqiriSchAdapter adapter = null;
	/**
	 * Screen size in pixels from init; width is passed to the adapter for its row layout.
	 */
	int width, heigth;
	App application = App.getDBcApplication();
	InWeekUtils inWeekUtils = new InWeekUtils();
	RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
	/**
	 * The header toggles. Exactly one is visible after any tap, and loadData reads all_tv's
	 * visibility to pick its query, so this view state also acts as the list's filter mode.
	 */
	TextView all_tv, outtwoday_tv;
	RelativeLayout up_rl;
	View headView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates the layout; view lookups wait for init because they need getView() to be
		// non-null.
		return inflater.inflate(R.layout.fragment_importantallsch, container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && !isShow) {
			isShow = true;
			init();
			loadData();
			setAdapter();
		}
	}

	private void init() {
		View mianView = getView();
		context = getActivity();
		// The list is looked up again here with findViewById, which assigns the annotated field in
		// every case.
		important_listview = (SwipeXListView) mianView.findViewById(R.id.important_listview);
		important_listview.setPullLoadEnable(false);

		// 存储的大概信息
		sharedPrefUtil = new SharedPrefUtil(context, "userFile");
		// Values come from the "userFile" preferences; a missing userId gives "", which is then
		// sent as uId.
		userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
		time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
		ringdesc = sharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务");
		ringcode = sharedPrefUtil.getString(context, "userFile", "musicCode", "g_88");


		// The header is inflated with a null parent and given 20 dp of top padding, converted to
		// pixels for this device.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_allday_head, null);
		headView.setPadding(0, Utils.dipTopx(context, 20), 0, 0);

		up_rl = (RelativeLayout) headView.findViewById(R.id.up_rl);
		important_listview.setUpDown(up_rl);

		// Header and footer are added here, before setAdapter runs in onHiddenChanged; older
		// ListView versions accept headers only before an adapter is set.
		important_listview.addHeaderView(headView);
		View footerView = LayoutInflater.from(context).inflate(R.layout.activity_alarmfriends_footview, null);
		important_listview.addFooterView(footerView);
		 
		// Both toggles live in the header, so they scroll with the list.
		all_tv = (TextView) headView.findViewById(R.id.all_tv);
		outtwoday_tv = (TextView) headView.findViewById(R.id.outtwoday_tv);
		
		all_tv.setOnClickListener(this);
		outtwoday_tv.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		heigth = dm.heightPixels;
		
		//查看数据库是否有数据；有数据显示时间，没有则不显示
		try {
			// Any exception is swallowed and allList keeps its previous value, which on first run
			// is the empty list created at declaration.
			allList = application.queryAllSchData(64, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With rows present, all_tv is shown and outtwoday_tv hidden. With none, both are hidden,
		// so all_tv is not VISIBLE and loadData takes the query with 63. Example: on an empty
		// database both toggles are GONE, the 63 query runs, and the header offers no switch.
		if(allList != null && allList.size() > 0){
			all_tv.setVisibility(View.VISIBLE);
			outtwoday_tv.setVisibility(View.GONE);
		}else{
			all_tv.setVisibility(View.GONE);
			outtwoday_tv.setVisibility(View.GONE);
		}
	}

	private void loadData() {
		// Both lists are cleared first, so a failing query leaves mList empty rather than stale. A
		// null result makes addAll throw inside the try, and that is caught too.
		try {
			otherlist.clear();
			mList.clear();
			// The mode follows the toggle: all_tv visible runs queryAllSchData(64, 0, 0),
			// otherwise (63, 0, 0). Tapping all_tv hides it, so the next load uses 63; tapping
			// outtwoday_tv shows all_tv again and restores 64.
			if(all_tv.getVisibility() == View.VISIBLE){
				otherlist = application.queryAllSchData(64, 0, 0);
			}else{
				otherlist = application.queryAllSchData(63, 0, 0);
			}
			mList.addAll(otherlist);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private void setAdapter() {
		// The adapter gets handler so that row events come back to this fragment, and the list
		// view so that it can work with swiped rows.
		adapter = new DaoqiriSchAdapter(context, mList, R.layout.adapter_important, handler, important_listview, width);
		important_listview.setPullLoadEnable(false);
		// Pull loading is already off from init; both pull gestures are disabled again here after
		// the adapter is created.
		important_listview.setPullRefreshEnable(false);
		important_listview.setAdapter(adapter);
	}

	/**
	 * 有网络时启动刷新服务
	 */
	private void RefreshMyData() {
		// Connectivity is checked on a new thread, and the service is started from there with the
		// "com.lcf.android.shuaxin" action. setPackage keeps the intent inside this app.
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetUtil.NetWorkState netWorkState = NetUtil.getConnectState(getActivity());
				if (netWorkState != NetUtil.NetWorkState.NONE) {
					Intent i = new Intent(getActivity(), UpLoadService.class);
					i.setAction("com.lcf.android.shuaxin");
					i.setPackage(getActivity().getPackageName());
					getActivity().startService(i);
				}
			}
		}).start();
	}

	/**
	 * 数据上传
	 */
	private void UpLoadData() {
		// Same check as RefreshMyData but on the calling thread and with the
		// "com.lcf.android.uploaddata" action; the delayed completion upload calls it.
		NetUtil.NetWorkState netWorkState = NetUtil.getConnectState(getActivity());
		if (netWorkState != NetUtil.NetWorkState.NONE) {
			Intent intent = new Intent(getActivity(), UpLoadService.class);
			intent.setAction("com.lcf.android.uploaddata");
			intent.setPackage(getActivity().getPackageName());
			getActivity().startService(intent);
		}
	}

	/**
	 * 设置消息已查看
	 */
	public void updateFrendsPostState(final String cId) {
		StringRequest re = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_updateFrendsPostState.do", new Response.Listener<String>() {
			@Override
			public void onResponse(String args0) {
				if (!TextUtils.isEmpty(args0)) {
					try {
						responseCode(args0);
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
				map.put("cId", cId);
				return map;
			}
		};
		// The tag lets callers cancel pending requests with RequestQueue.cancelAll using the same
		// tag.
		re.setTag("findLyNewNum");
		// Timeout 100000 ms, one retry, multiplier 1.0. Volley grows the timeout by timeout times
		// multiplier on each retry, so the second attempt waits 200 s, and the error listener can
		// fire about 300 s after the request is queued.
		re.setRetryPolicy(new DefaultRetryPolicy(100 * 1000, 1, 1.0f));
		App.queues.add(re);
	}

	/**
	 * Returns true only when "status" is 0. A missing or non-numeric "status", or text that is not
	 * JSON, throws JSONException, which the caller in updateFrendsPostState catches.
	 */
	public boolean responseCode(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		int status = jsonObject.getInt("status");
		if (status == 0) {
			return true;
		} else {
			return false;
		}
	}

	// 重复日程的查看最新版本--只针对重复日程
	private void updateScheduleRead(Map<String, String> map, String partentRead, String updateState) {
		try {
			Map<String, String> smap = new HashMap<String, String>();
			important_listview.hiddenRight();

			String upread = "0";
			if ("0".equals(map.get(partentRead))) {
				upread = "0";
			} else {
				upread = "0";
			}
			smap.put(partentRead, upread);
			smap.put(updateState, "3");
			App.getDBcApplication().updateScheduleData(smap, "where schID=" + map.get("schID") + "");
			map.put(partentRead, upread);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	// 重复日程的查看最新版本--只针对重复日程
	private void updateScheduleRead1(Map<String, String> map, String partentRead) {
		try {
			Map<String, String> smap = new HashMap<String, String>();
			important_listview.hiddenRight();

			String upread = "0";
			if ("0".equals(map.get(partentRead))) {
				upread = "0";
			} else {
				upread = "1";
			}
			smap.put(partentRead, upread);
			App.getDBcApplication().updateScheduleData1(smap, "where schID=" + map.get("schID") + "");
			map.put(partentRead, upread);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	// 重复日程的查看最新版本--只针对重复日程
	private void updateScheduleRead2(Map<String, String> map, String partentRead, String updateState) {
		try {
			Map<String, String> smap = new HashMap<String, String>();
			important_listview.hiddenRight();

			String upread = "0";
			upread = map.get(partentRead);

			smap.put(partentRead, upread);
			smap.put(updateState, "3");
			// The where clause is built by concatenating the map's schID into the SQL text.
			App.getDBcApplication().updateScheduleData(smap, "where schID=" + map.get("schID") + "");
			map.put(partentRead, upread);
			// The map is updated as well, because the following update methods in handler case 2
			// read these keys from the same map.
			map.put(updateState, "3");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 单点长按点击删除日程对话框提示
	 */
	private void alertDeleteDialog(final Map<String, String> mMap, final int type, final int position) {
		final AlertDialog builder = new AlertDialog.Builder(context).create();
		builder.show();
		android.view.Window window = builder.getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setAttributes(params);
		window.setContentView(R.layout.dialog_alterdelete);
		// ~ 为模拟ios界面弹出框
		TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
		delete_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
				// Only type 0 does anything when confirmed; both callers here pass 0.
				if (type == 0) {
					//将本条日程的删除状态更改
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 2);
					String schId = mMap.get("schID");
					App.getDBcApplication().deleteScheduleLocalData(schId);
					App.getDBcApplication().deleteSch(Integer.parseInt(schId)); // 彻底删除
					important_listview.hiddenRight();
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					// For a repeating child (link "1" or "3"), the parent keeps two date slots,
					// repDateOne and repDateTwo, each with a state. The deleted child's
					// schRepeatDate is written into one slot with state 2, and the other slot
					// keeps its date and state.
					if("1".equals(mMap.get("schRepeatLink")) || "3".equals(mMap.get("schRepeatLink"))) {
						Map<String, String> mapParent = App.getDBcApplication().QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));
						if(mapParent!=null) {
							String dateOne = StringUtils.getIsStringEqulesNull(mapParent.get("repDateOne"));
							String dateTwo = StringUtils.getIsStringEqulesNull(mapParent.get("repDateTwo"));
							String repChildDate = mMap.get("schRepeatDate");
							// The child's date matches neither slot. An empty slot one is filled
							// first (the both-empty and only-two-set cases), and an empty slot two
							// is filled when only slot one is set.
							if(!repChildDate.equals(dateOne) && !repChildDate.equals(dateTwo)) {
								//状态修改
								if("".equals(dateOne) && "".equals(dateTwo)) {
									application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")), mMap.get("schRepeatDate"), mapParent.get("repDateTwo"), 2, Integer.parseInt(mapParent.get("repStateTwo")));
								}else if("".equals(dateOne) && !"".equals(dateTwo)) {
									application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")), mMap.get("schRepeatDate"), mapParent.get("repDateTwo"), 2, Integer.parseInt(mapParent.get("repStateTwo")));
								}else if(!"".equals(dateOne) && "".equals(dateTwo)) {
									application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")), mapParent.get("repDateOne"), mMap.get("schRepeatDate"), Integer.parseInt(mapParent.get("repStateOne")), 2);
								}else {
									//比较两个日期哪个离前一个大
									long repDateOne = DateUtil.parseDateTime(dateOne).getTime();
									long repDateTwo = DateUtil.parseDateTime(dateTwo).getTime();
									if(repDateOne > repDateTwo) {
										application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")), mapParent.get("repDateOne"), mMap.get("schRepeatDate"), Integer.parseInt(mapParent.get("repStateOne")), 2);
									}else {
										application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")), mMap.get("schRepeatDate"), mapParent.get("repDateTwo"), 2, Integer.parseInt(mapParent.get("repStateTwo")));
									}
								}
							}else if(!"".equals(dateOne) && dateOne.equals(repChildDate)) {
								application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")), mMap.get("schRepeatDate"), mapParent.get("repDateTwo"), 2, Integer.parseInt(mapParent.get("repStateTwo")));
							}else if(!"".equals(dateTwo) && dateTwo.equals(repChildDate)) {
								application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")), mapParent.get("repDateOne"), mMap.get("schRepeatDate"), Integer.parseInt(mapParent.get("repStateOne")), 2);
							}
						}
					}
					// The reload must come before notifyDataSetChanged so the adapter redraws from
					// the refreshed mList.
					loadData();
					adapter.notifyDataSetChanged();
					important_listview.invalidate();
					RefreshMyData();
					//清空闹钟计时器
					if(DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() >= DateUtil.parseDateTime(mMap.get("schDate") + " " + mMap.get("schTime")).getTime()) {

						QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					}
				}
			}
		});
		TextView delete_canel = (TextView) window.findViewById(R.id.delete_canel);
		delete_canel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});

		TextView tvContent = (TextView) window.findViewById(R.id.tv_text);
		// The text follows type: 0 asks to delete this entry, anything else asks to end all
		// earlier unfinished entries.
		if (type == 0) {
			tvContent.setText("确定要删除此记事吗?");
		} else {
			tvContent.setText("结束今天之前所有未结束的记事?");
		}
	}

	/**
	 * 单独中的每个条目点击 修改对话框提示
	 */
	private void dialogDetailOnClick(Map<String, String> mMap, int type) {
		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		final Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		// The dialog is pinned to the bottom centre, 92% opaque, and closes when touched outside.
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		View mianView = LayoutInflater.from(context).inflate(R.layout.dialog_cls_detail, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(mianView);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is the display width minus 30 pixels.
		lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		// The instance is not stored. Its constructor registers it as the click listener on the
		// dialog's views, and those listeners keep it alive while the dialog exists.
		new MyGeneralDetailOnClick(dialog, mMap, mianView, type);
	}

	/**
	 * 更新父亲表的修改和更新状态
	 */
	private void updateRepSchUpdate(Map<String, String> mMap, String partentRead, String updateState) {
		try {
			Map<String, String> smap = new HashMap<String, String>();
			important_listview.hiddenRight();

			String upread = "0";
			if ("0".equals(mMap.get(partentRead))) {
				upread = "1";
			} else {
				upread = "0";
			}
			smap.put(partentRead, upread);
			if (!"0".equals(smap.get("schAID"))) {
				smap.put(updateState, "1");
			} else {
				smap.put(updateState, "1");
			}
			App.getDBcApplication().updateScheduleData(smap, "where schID=" + mMap.get("schID") + "");
			mMap.put(partentRead, upread);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	// 改变焦点顺延状态日程或者置顶 改变焦点取消
	private void updateFocusStateSch(Map<String, String> mMap, String focusState) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put(focusState, "1");
			App.getDBcApplication().updateSchFocusState(map, "where schID=" + mMap.get("schID") + "");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles upName and marks updateName "2", then stores the new flag back into mMap. Example:
	 * schIsPostpone "1" becomes "0". Callers that read mMap afterwards, such as updateSchClock,
	 * see the toggled value.
	 */
	private void updateSchedule(Map<String, String> mMap, String upName, String updateName) {
		Map<String, String> map = new HashMap<String, String>();
		important_listview.hiddenRight();
		String upread = "0";
		if ("0".equals(mMap.get(upName))) {
			upread = "1";
		} else {
			upread = "0";
		}
		map.put(upName, upread);
		map.put(updateName, "2");
		App.getDBcApplication().updateScheduleData(map, "where schID=" + mMap.get("schID") + "");
		mMap.put(upName, upread);
	}

	// 更新打勾标记状态
	private void updateScheduleIsEnd(Map<String, String> mMap, String isName, String updateName) {
		try {
			if("1".equals(mMap.get("schRepeatLink"))||"3".equals(mMap.get("schRepeatLink"))) {
				repeatSetChildEndUtils.setParentStateIsEnd(mMap);
			}
			Map<String, String> map = new HashMap<String, String>();
			important_listview.hiddenRight();
			String upread = "0";
			if ("0".equals(mMap.get(isName))) {
				upread = "1";
			} else {
				upread = "0";
			}
			map.put(isName, upread);
			if("1".equals(mMap.get("schRepeatLink"))||"3".equals(mMap.get("schRepeatLink"))) {
				map.put(updateName, "0");
			}else {
				map.put(updateName, "2");
			}
			App.getDBcApplication().updateScheduleData(map, "where schID=" + mMap.get("schID") + "");
			mMap.put(isName, upread);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同步闹钟表的结束或顺延状态
	 */
	private void updateSchClock(Map<String, String> mMap, String upName) {
		try {
			String upread = "0";
			String isName = "";
			Map<String, String> map = new HashMap<String, String>();
			if (upName.equals("isEnd")) {
				isName = "schIsEnd";
			} else if (upName.equals("postpone")) {
				isName = "schIsPostpone";
			}
			if ("1".equals(mMap.get(isName))) {
				upread = "1";
			} else {
				upread = "0";
			}
			map.put(upName, upread);
			App.getDBcApplication().updateSchIsEnd(map, "where schID=" + mMap.get("schID") + "");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tv:
			outtwoday_tv.setVisibility(View.VISIBLE);
			all_tv.setVisibility(View.GONE);
			loadData();
			adapter.notifyDataSetChanged();
			break;
		case R.id.outtwoday_tv:
			outtwoday_tv.setVisibility(View.GONE);
			all_tv.setVisibility(View.VISIBLE);
			loadData();
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 单个列表每条点击打开对话框 listview item 点击的所有事件
	 */
	@SuppressLint("NewApi")
	class MyGeneralDetailOnClick implements View.OnClickListener {
		private LinearLayout detail_close, detail, after, setting, detail_zhuanfa,detail_edit_ll;
		private TextView detail_date, timebefore_tv;
		private TextView detail_content, detail_after, detail_more;
		private TextView after_autopostone, after_onehour, after_oneday, after_oneweek, after_onemonth, after_nextweekfirstday, after_today, after_tommrow;
		private View after_today_view,after_tommrow_view,
						after_onehour_view,after_oneday_view,after_oneweek_view,after_onemonth_view,after_nextweekfirstday_view;
		private TextView more_openstate_tv, more_zhuanfasjb, more_zhuanfawx, more_setdaiban, more_shitingmusic, more_delete;
		private LinearLayout more_openstate;
		private TextView detail_important, detail_time_date, detail_year_date, detail_tv_shun;
		private Dialog dialog;
		private View mianView;
		private Map<String, String> mMap;    //当前条目
		private int setType = 0, closeType = 0;  // 0表示只出现详情  1表示至出现设置
		/**
		 * Formatted once in the constructor and compared as strings with the row's schDate.
		 */
		String today, tomorrow;
		/**
		 * Shared by the constructor and the auto-postpone branch. The constructor leaves it on
		 * tomorrow, so that branch calls setTime again before using it.
		 */
		Calendar calendar = Calendar.getInstance();
		int position;

		@SuppressWarnings("deprecation")
		public MyGeneralDetailOnClick(Dialog dialog, Map<String, String> mMap, View mianView, int position) {
			this.position = position;
			this.dialog = dialog;
			this.mMap = mMap;
			this.mianView = mianView;

			calendar.setTime(new Date());
			today = DateUtil.formatDate(calendar.getTime());
			// Calendar is lenient, so adding one day at the end of a month rolls over. Example:
			// day 31 plus 1 becomes day 1 of the next month.
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
			tomorrow = DateUtil.formatDate(calendar.getTime());
			
			final String dateTmp = mMap.get("schDate");
			final String timeTmp = mMap.get("schTime");
			//关闭对话框 最初最始的显示布局
			detail_close = (LinearLayout) mianView.findViewById(R.id.detail_close);
			detail_close.setOnClickListener(this);

			timebefore_tv = (TextView) mianView.findViewById(R.id.timebefore_tv);
			
			//记事详情
			detail = (LinearLayout) mianView.findViewById(R.id.detail);
			
			//日程顺延
			after = (LinearLayout) mianView.findViewById(R.id.after);
			
			//日程状态设置
			setting = (LinearLayout) mianView.findViewById(R.id.setting);

			// detail详细内容上面几个按钮
			detail_after = (TextView) mianView.findViewById(R.id.detail_after);
			detail_after.setOnClickListener(this);
			
			//设置按钮
			detail_more = (TextView) mianView.findViewById(R.id.detail_more);
			detail_more.setOnClickListener(this);

			more_openstate = (LinearLayout) mianView.findViewById(R.id.more_openstate);
			more_openstate_tv = (TextView) mianView.findViewById(R.id.more_openstate_tv); //状态
			more_zhuanfasjb = (TextView) mianView.findViewById(R.id.more_zhuanfasjb);
			more_zhuanfawx = (TextView) mianView.findViewById(R.id.more_zhuanfawx);
			more_setdaiban = (TextView) mianView.findViewById(R.id.more_setdaiban);
			more_shitingmusic = (TextView) mianView.findViewById(R.id.more_shitingmusic);
			more_delete = (TextView) mianView.findViewById(R.id.more_delete);
			more_openstate.setOnClickListener(this);
			more_zhuanfasjb.setOnClickListener(this);
			more_zhuanfawx.setOnClickListener(this);
			more_setdaiban.setOnClickListener(this);
			more_shitingmusic.setOnClickListener(this);
			more_delete.setOnClickListener(this);

			// 转发按钮
			detail_zhuanfa = (LinearLayout) mianView.findViewById(R.id.detail_zhuanfa);
			detail_zhuanfa.setOnClickListener(this);

			// 编辑按钮
			detail_edit_ll = (LinearLayout) mianView.findViewById(R.id.detail_edit_ll);
			detail_edit_ll.setOnClickListener(this);
			
			//日程时间信息
			detail_date = (TextView) mianView.findViewById(R.id.detail_date);
			detail_year_date = (TextView) mianView.findViewById(R.id.detail_year_date);
			detail_tv_shun = (TextView) mianView.findViewById(R.id.detail_tv_shun);
			int colorType = context.getResources().getColor(R.color.mingtian_color);
			String colorHex = colorType + "";
			detail_tv_shun.setText(Html.fromHtml("<font color='"+colorHex+"'>" + context.getString(R.string.adapter_shun) + "</font>"));
			detail_tv_shun.setBackgroundResource(R.drawable.tv_kuang_aftertime);
			// The date label reads "今天" or "明天" for today or tomorrow; any other date is shown as
			// stored.
			if(today.equals(dateTmp)) {
				detail_year_date.setText("今天");
			}else if(tomorrow.equals(dateTmp)) {
				detail_year_date.setText("明天");
			}else {
				detail_year_date.setText(dateTmp);
			}
			
			// 设置时间
			detail_time_date = (TextView) mianView.findViewById(R.id.detail_time_date);
			detail_time_date.setText(mMap.get("schTime"));
			
			// 时间与当前的循环比较
			timebefore_tv = (TextView) mianView.findViewById(R.id.timebefore_tv);
			detail_content = (TextView) mianView.findViewById(R.id.detail_content);
			detail_content.setText(mMap.get("schContent"));
			// The postponed tag is shown only when schIsPostpone is exactly "1".
			if("1".equals(mMap.get("schIsPostpone"))) {
				detail_tv_shun.setVisibility(View.VISIBLE);
			}else {
				detail_tv_shun.setVisibility(View.GONE);
			}
			
			// 顺延按钮布局
			after_autopostone = (TextView) mianView.findViewById(R.id.after_autopostone);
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
			
			// 设置具体日期
			detail_date.setText(CharacterUtil.getWeekOfDate(getActivity(),DateUtil.parseDate(dateTmp)));

			// diff is now minus the schedule time, in seconds: positive when the schedule is past,
			// negative when ahead. Java's remainder keeps the sign, so the parts below are
			// negative for future times and are printed through Math.abs. Example: 2 h 30 min ago
			// gives diff 9000, day 0, hours 2, minute 30.
			Date dateSelect = DateUtil.parseDateTime(dateTmp + " " + timeTmp);
			long diff = (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() - dateSelect.getTime()) / 1000; // 转换为秒
			long day = diff / (24 * 60 * 60);
			long hours = (diff % (24 * 60 * 60)) / 3600;
			long minute = (diff % 3600) / 60;

			// Today: hours or minutes, before or after. Example: 45 min ahead gives diff -2700,
			// hours 0, minute -45, and the label "45分钟后".
			if (today.equals(dateTmp)) {
				if (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).after(DateUtil.parseDateTime(DateUtil.formatDateTime(dateSelect)))) {
					if (Math.abs(hours) >= 1) {
						timebefore_tv.setText(Math.abs(hours) + "小时前");
					} else {
						timebefore_tv.setText(Math.abs(minute) + "分钟前");
					}
				} else {
					if (Math.abs(hours) >= 1) {
						timebefore_tv.setText(Math.abs(hours) + "小时后");
					} else {
						timebefore_tv.setText(Math.abs(minute) + "分钟后");
					}
				}
			} else if (tomorrow.equals(dateTmp)) {
				if (Math.abs(day) >= 1) {
					timebefore_tv.setText(Math.abs(day) + "天后");
				} else {
					timebefore_tv.setText(Math.abs(hours) + "小时后");
				}
			} else if (diff > 0) {
				if (Math.abs(day) >= 1) {
					timebefore_tv.setText(Math.abs(day) + "天前");
				} else {
					timebefore_tv.setText(Math.abs(hours) + "小时前");
				}
			} else {
				// Future beyond tomorrow. Math.abs(day) + 1 is added as a number before the string
				// is appended. Example: 3 days 5 hours ahead gives day -3 and the text "4天后".
				timebefore_tv.setText(Math.abs(day) + 1 + "天后");
			}

			detail_important = (TextView) mianView.findViewById(R.id.detail_important);
			detail_important.setOnClickListener(this);
			
			//顺延按钮文字
			if("0".equals(mMap.get("schIsPostpone"))) {
				after_autopostone.setText("自动顺延");
			}else{
				after_autopostone.setText("取消顺延");
			}
			// nav_dow is given nav_up's bounds, so both icons take the same box above the text.
			Drawable nav_up=getResources().getDrawable(R.mipmap.btn_quxiaozhongyao);
			Drawable nav_dow=getResources().getDrawable(R.mipmap.btn_zhongyao);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			nav_dow.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			if("0".equals(mMap.get("schIsImportant"))) {
				detail_important.setText("设为重要");
				detail_important.setCompoundDrawables( null,nav_up, null, null);
			}else {
				detail_important.setText("取消重要");
				detail_important.setCompoundDrawables( null,nav_dow, null, null);
			}
			
			// schColorType must parse as an int. Its tag name from QueryTagNameData is shown in
			// brackets beside the state button.
			int colorTypeType = Integer.parseInt(mMap.get("schColorType"));
			Map<String, String> tagNameMap = application.QueryTagNameData(colorTypeType);
			String colorTypeStr = tagNameMap.get("ctgText");
		    more_openstate_tv.setText("(" + colorTypeStr + ")");
			
		    //显示哪些顺延按钮
		    if(DateUtil.parseDate(dateTmp).getTime() <= DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime()) {
		    	//过期任务顺延
				if(inWeekUtils.isInWeek(dateTmp)) {
					//本周日程顺延
					after_autopostone.setVisibility(View.VISIBLE);
					// The date test above counts today as past, because both sides are dates at
					// day precision. For past or today rows in this week, hour and day are hidden,
					// and today, tomorrow, week, month and next-week-first-day are shown. Each
					// button has a *_view that is toggled with it.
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
				}else if(inWeekUtils.isInMonth(dateTmp)) {
					//本月日程顺延
					after_autopostone.setVisibility(View.VISIBLE);
					// Past row this month but not this week: like the week case, but "one week
					// later" is hidden as well.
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
					//当前界面过期任务重要任务顺延操作
					after_autopostone.setVisibility(View.VISIBLE);
					// Older past rows keep only auto-postpone, next-week-first-day, today and
					// tomorrow.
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
				
			}else{
				//未来日程
				if(inWeekUtils.getNextWeek(context, dateTmp)) {
					//下周以前的记事顺延
					after_autopostone.setVisibility(View.VISIBLE);
					// Future rows for which getNextWeek is true: relative moves (hour, day, week,
					// month) plus next-week-first-day; today and tomorrow are hidden.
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
				}else {
					//下周以后日程顺延
					after_autopostone.setVisibility(View.VISIBLE);
					// Other future rows: the same relative moves, with next-week-first-day hidden
					// too.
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

		@Override
		public void onClick(View v) {
			// Slides run for 400 ms over the dialog view's width. animationLine enters from the
			// left when going back to the detail panel, and animationLineRe enters from the right
			// when a subpanel opens.
			TranslateAnimation animationLine = new TranslateAnimation(-mianView.getWidth()*1.0f, 0, 0, 0);
			TranslateAnimation animationLineRe = new TranslateAnimation(mianView.getWidth()*1.0f, 0, 0, 0);
			animationLine.setDuration(400);
			animationLineRe.setDuration(400);

			App app = App.getDBcApplication();
			final String dateTmp = mMap.get("schDate");
			final String timeTmp = mMap.get("schTime");
			// schID and schRepeatID (below) are parsed before the switch, so every button,
			// including close, needs both to be numeric strings.
			final int id = Integer.parseInt(mMap.get("schID"));
			Date dateSelect = DateUtil.parseDateTime(dateTmp + " " + timeTmp);
			long alarmTime = dateSelect.getTime();

			Intent intent = new Intent();
			// The bean copies the row's fields for the forward buttons; other cases ignore it.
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
			// The parent repeat row is looked up once here and used by every case that syncs a
			// parent; it may be null.
			Map<String, String> map = App.getDBcApplication().QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));
			switch (v.getId()) {
			case R.id.after_autopostone:
				// Order matters: updateSchedule flips schIsPostpone in mMap first, and
				// updateSchClock then copies that flipped value into the alarm table.
				updateSchedule(mMap, "schIsPostpone", "schUpdateState");
				updateSchClock(mMap, "postpone");
				// 顺延或置顶--改变焦点
				updateFocusStateSch(mMap, "schFocusState");
				calendar.setTime(DateUtil.parseDate(mMap.get("schDate")));
				// 过期日程顺延到下一天
				if (DateUtil.parseDate(mMap.get("schDate")).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
					calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
					String date = DateUtil.formatDate(calendar.getTime());
					String time = mMap.get("schTime");
					if ("0".equals(mMap.get("schIsPostpone"))) {
						app.updateScheduleDateData(id, date, time);
					} else{ 
						app.updateScheduleDateData(id, date, time);
					}
				}
				app.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
				App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
				//重复日程--子表更改时父表功能
				if(!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
					if(map!=null) {
						String updateDate = mMap.get("schRepeatDate");
						String dateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
						String dateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
						repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), updateDate, dateTwo, dateOne, map);
					}
				}
				// Reload, alarm rewrite, redraw and refresh then run; the dialog is closed last.
				loadData();
				QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
				adapter.notifyDataSetChanged();
				RefreshMyData();
				dialog.dismiss();
				break;
			case R.id.after_onehour:
				// 顺延至1小时之后
				try {
					updateFocusStateSch(mMap, "schFocusState");
					// The helper's result is cut by position: chars 0–9 become the date and 11–15
					// the time, which fits a "yyyy-MM-dd HH:mm" layout. A shorter string throws,
					// the catch logs it, and the dialog still closes.
					String strOneHours = inWeekUtils.AfterOneHours(dateTmp, timeTmp);
					String dateOneHour = strOneHours.substring(0, 10).toString();
					String timeOneHour = strOneHours.substring(11, 16).toString();
					String dateType = mMap.get("schIsPostpone");

					if ("0".equals(dateType)) {
						app.updateScheduleDateData(id, dateOneHour, timeOneHour);
					} else {
						app.updateScheduleDateData(id, dateOneHour, timeOneHour);
					}
					app.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					if(!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if(map!=null) {
							String updateDate = mMap.get("schRepeatDate");
							String dateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
							String dateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), updateDate, dateTwo, dateOne, map);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			// Same flow as the one-hour move, with the date from AfterOneDay and the time kept.
			case R.id.after_oneday:
				// 顺延至1天之后
				try {
					updateFocusStateSch(mMap, "schFocusState");
					String AfterOneDay = inWeekUtils.AfterOneDay(dateTmp);
					String dateType = mMap.get("schIsPostpone");

					if ("0".equals(dateType)) {
						app.updateScheduleDateData(id, AfterOneDay, timeTmp);
					} else {
						app.updateScheduleDateData(id,AfterOneDay, timeTmp);
					}
					app.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					//重复日程--子表更改时父表功能
					if(!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if(map!=null) {
							String updateDate = mMap.get("schRepeatDate");
							String dateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
							String dateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), updateDate, dateTwo, dateOne, map);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			// Same flow, with the date from AfterOneWeek.
			case R.id.after_oneweek:
				// 顺延至一周之后
				try {
					updateFocusStateSch(mMap, "schFocusState");
					String AfterOneWeek = inWeekUtils.AfterOneWeek(dateTmp);
					String dateType = mMap.get("schIsPostpone");

					if ("0".equals(dateType)) {
						app.updateScheduleDateData(id, AfterOneWeek, timeTmp);
					} else {
						app.updateScheduleDateData(id, AfterOneWeek, timeTmp);
					}
					app.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					//重复日程--子表更改时父表功能
					if(!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if(map!=null) {
							String updateDate = mMap.get("schRepeatDate");
							String dateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
							String dateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), updateDate, dateTwo, dateOne, map);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			// Same flow, with the date from AfterOneMonth.
			case R.id.after_onemonth:
				// 顺延至一个月之后
				try {
					updateFocusStateSch(mMap, "schFocusState");
					String AfterOneMonth = inWeekUtils.AfterOneMonth(dateTmp);
					String dateType = mMap.get("schIsPostpone");

					if ("0".equals(dateType)) {
						app.updateScheduleDateData(id, AfterOneMonth, timeTmp);
					} else {
						app.updateScheduleDateData(id, AfterOneMonth, timeTmp);
					}
					app.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					//重复日程--子表更改时父表功能
					if(!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if(map!=null) {
							String updateDate = mMap.get("schRepeatDate");
							String dateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
							String dateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), updateDate, dateTwo, dateOne, map);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			// Same flow, with the date from AfterNextWeekFirstDay, which also gets the context.
			case R.id.after_nextweekfirstday:
				// 顺延至下周第一天
				try {
					updateFocusStateSch(mMap, "schFocusState");
					String AfterNextWeekFirstDay = inWeekUtils.AfterNextWeekFirstDay(context, dateTmp);
					String dateType = mMap.get("schIsPostpone");

					if ("0".equals(dateType)) {
						app.updateScheduleDateData(id, AfterNextWeekFirstDay, timeTmp);
					} else {
						app.updateScheduleDateData(id,AfterNextWeekFirstDay, timeTmp);
					}
					app.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					//重复日程--子表更改时父表功能
					if(!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if(map!=null) {
							String updateDate = mMap.get("schRepeatDate");
							String dateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
							String dateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), updateDate, dateTwo, dateOne, map);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.after_today:
				try {
					updateFocusStateSch(mMap, "schFocusState");
					// Uses the today string captured when the dialog was built and keeps the row's
					// time.
					String date = today;
					String time = mMap.get("schTime");
					String dateType = mMap.get("schIsPostpone");

					if ("0".equals(dateType)) {
						app.updateScheduleDateData(id, date, time);
					} else {
						app.updateScheduleDateData(id, date, time);
					}
					app.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					//重复日程--子表更改时父表功能
					if(!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if(map!=null) {
							String updateDate = mMap.get("schRepeatDate");
							String dateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
							String dateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), updateDate, dateTwo, dateOne, map);
						}
					}
					
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.after_tommrow:
				try {
					updateFocusStateSch(mMap, "schFocusState");
					// Uses the tomorrow string captured when the dialog was built and keeps the
					// row's time.
					String date = tomorrow;
					String time = mMap.get("schTime");
					String dateType = mMap.get("schIsPostpone");

					if ("0".equals(dateType)) {
						app.updateScheduleDateData(id, date, time);
					} else {
						app.updateScheduleDateData(id, date, time);
					}
					app.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					//重复日程--子表更改时父表功能
					if(!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if(map!=null) {
							String updateDate = mMap.get("schRepeatDate");
							String dateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
							String dateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), updateDate, dateTwo, dateOne, map);
						}
					}
					
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.detail_close:
				// closeType is 1 after hint, meaning a subpanel is open, so close goes back to the
				// detail panel. On the detail panel it is 0, and close dismisses the dialog.
				if (closeType != 0) {
					hint();
					detail.setVisibility(View.VISIBLE);
					detail.startAnimation(animationLine);
					closeType = 0;
				} else {
					dialog.dismiss();
				}
				break;
			case R.id.detail_edit_ll:
				intent.putExtra("id", mMap.get("schID"));
				// Content, time, week label and the relative text come from the dialog's
				// TextViews, not from mMap. Example: "tixing" carries a label such as "2小时前".
				intent.putExtra("content", detail_content.getText().toString());
				intent.putExtra("year", dateTmp);
				intent.putExtra("time", detail_time_date.getText().toString());
				intent.putExtra("week", detail_date.getText().toString());
				intent.putExtra("tixing", timebefore_tv.getText().toString());
				intent.putExtra("beforetime", mMap.get("schBeforeTime"));
				intent.putExtra("openState", mMap.get("schOpenState"));
				intent.putExtra("lingshengname", mMap.get("schRingDesc"));
				intent.putExtra("ringcode", mMap.get("schRingCode"));
				intent.putExtra("recommendID",mMap.get("schcRecommendId"));
				intent.putExtra("recommendname",mMap.get("schcRecommendName"));
				intent.putExtra("repid", mMap.get("schRepeatID"));
				intent.putExtra("repdate", mMap.get("schRepeatDate"));
				intent.putExtra("replink", mMap.get("schRepeatLink"));
				intent.putExtra("aid", mMap.get("schAID"));
				intent.putExtra("friendID", mMap.get("schFriendID"));
				
				intent.putExtra("schIsAlarm", mMap.get("schIsAlarm"));
				intent.putExtra("postpone", mMap.get("schIsPostpone"));
				intent.putExtra("important", mMap.get("schIsImportant"));
				intent.putExtra("coclor", mMap.get("schColorType"));
				intent.putExtra("isEnd", mMap.get("schIsEnd"));
				intent.putExtra("displaytime",mMap.get("schDisplayTime"));
				startActivity(intent.setClass(getActivity(), AddEverydayDetailTaskActivity.class));
				dialog.dismiss();
				break;
			case R.id.detail_after:
				// 顺延
				hint();
				after.setVisibility(View.VISIBLE);
				detail_zhuanfa.setVisibility(View.GONE);
				after.startAnimation(animationLineRe);
				break;
			case R.id.detail_more:
				// 更多设置
				hint();
				detail_zhuanfa.setVisibility(View.GONE);
				setting.setVisibility(View.VISIBLE);
				setting.startAnimation(animationLineRe);
				break;
			case R.id.detail_important:
				//设置重要
				try {
					updateFocusStateSch(mMap, "schFocusState");
					app.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					app.updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					//重复日程--子表更改时父表功能
					if(!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if(map!=null) {
							String updateDate = mMap.get("schRepeatDate");
							String dateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
							String dateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), updateDate, dateTwo, dateOne, map);
						}
						// Repeat children toggle through updateRepSchUpdate (marker "1"), other
						// rows through updateSchedule (marker "2").
						updateRepSchUpdate(mMap, "schIsImportant", "schUpdateState");
					}else {
						updateSchedule(mMap, "schIsImportant", "schUpdateState");
					}
					// Here the row is not queried again: the same map is put back at position with
					// schRepeatLink "0". position must be a valid index into mList.
					mList.remove(position);
					mMap.put("schRepeatLink","0");
					mList.add(position,mMap);
					RefreshMyData();
					adapter.notifyDataSetChanged();
					important_listview.invalidate();
					//清空闹钟计时器
					if(DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() >= DateUtil.parseDateTime(mMap.get("schDate") + " " + mMap.get("schTime")).getTime()) {
						QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.more_delete:
				// 删除
				try {
					// Opens the separate confirm dialog; this detail dialog is dismissed right
					// after, and the confirm dialog stays.
					alertDeleteDialog(mMap, 0, position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.more_openstate:
				// 打开状态设置
				try {
					app.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					//重复日程--子表更改时父表功能
					if(!"".equals(mMap.get("schRepeatDate"))) {
						if(map!=null) {
							String updateDate = mMap.get("schRepeatDate");
							String dateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
							String dateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), updateDate, dateTwo, dateOne, map);
						}
					}
					updateFocusStateSch(mMap, "schFocusState");
					adapter.notifyDataSetChanged();
					// The state screen gets the bracketed tag name as displayed and the row id.
					intent.putExtra("statename", more_openstate_tv.getText().toString());
					intent.putExtra("id", mMap.get("schID"));
					startActivity(intent.setClass(context, MyStateActivity.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.more_setdaiban:
				// 设置为代办
				try {
					// The row is turned into a to-do, then its clock data gets the ring name and
					// code from preferences.
					app.updateScheduleUnTaskData(bean.schID);
					app.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					app.updateUnTaskClockDate(Integer.parseInt(mMap.get("schID")), ringdesc, ringcode);
					//重复日程--子表更改时父表功能
					if(!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if(map!=null) {
							String updateDate = mMap.get("schRepeatDate");
							String dateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
							String dateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), updateDate, dateTwo, dateOne, map);
						}
					}
					updateFocusStateSch(mMap, "schFocusState");
					loadData();
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
					adapter.notifyDataSetChanged();
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.more_zhuanfasjb:
				// 转发日程
				intent.putExtra("bean", bean);
				startActivity(intent.setClass(context, SchZhuanFaActivity.class));
				dialog.dismiss();
				break;
			case R.id.more_zhuanfawx:
				// 分享到微信
				ShareSDK.initSDK(getActivity());
				OnekeyShare oks = new OnekeyShare();
				oks.disableSSOWhenAuthorize();
				oks.setText(bean.schDate + "  " + bean.schTime + "  " + bean.schContent);
				oks.show(getActivity());
				dialog.dismiss();
				break;
			case R.id.more_shitingmusic:
				// 试听音乐
				MediaPlayer player = new MediaPlayer();
				try {
					// The asset is named by the row's ring code plus ".mp3". The descriptor is
					// closed in finally once the data source is set.
					AssetFileDescriptor afd = getActivity().getAssets().openFd(mMap.get("schRingCode") + ".mp3");
					try {
						player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					} finally {
						afd.close();
					}
					// On success the player releases itself when playback ends; each caught
					// failure releases it at once. Closing the dialog does not stop playback.
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					player.prepare();
					player.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					player.release();
				} catch (SecurityException e) {
					e.printStackTrace();
					player.release();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					player.release();
				} catch (IOException e) {
					e.printStackTrace();
					player.release();
				}
				dialog.dismiss();
				break;
			case R.id.detail_zhuanfa:
				// 转发
				intent.putExtra("bean", bean);
				// Repeat rows (schRepeatID not "0") go to SchZhuanFaActivity, others to
				// NewSchZhuanFaActivity.
				if (!bean.schRepeatID.equals("0")) {
					startActivity(intent.setClass(context, SchZhuanFaActivity.class));
				} else {
					startActivity(intent.setClass(context, NewSchZhuanFaActivity.class));
				}
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

		/**
		 * Hides all three panels and sets closeType to 1. The caller then shows the target panel,
		 * and detail_close later uses closeType to decide between going back and dismissing.
		 */
		private void hint() {
			closeType = 1;
			after.setVisibility(View.GONE);
			setting.setVisibility(View.GONE);
			detail.setVisibility(View.GONE);
		}
	}

	/**
	 * listView 中的每个条目移动状态监听
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Map<String, String> mMap = (Map<String, String>) msg.obj;
			final int positions = msg.arg1;
			switch (msg.what) {
			case 0: // 点击条目
				// Rows with schcRecommendId above 0 and schAID 0 that are not repeat children open
				// FrendLyActivity after marking the post read on the server. Example: recommend id
				// "12", aid "0", repeat id "0" opens FrendLyActivity; repeat id "5" opens the
				// dialog. A null id makes Integer.valueOf throw.
				if (Integer.valueOf(mList.get(positions).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(positions).get("schAID")) == 0) {
					if (!mList.get(positions).get("schRepeatID").equals("0")) {
						dialogDetailOnClick(mMap, positions);
					} else {
						// The test reads the row from mList at arg1, while the bean below is built
						// from msg.obj.
						String frendschID = mList.get(positions).get("schID");
						updateFrendsPostState(frendschID);
						Intent intent = new Intent(getActivity(), FrendLyActivity.class);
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
						intent.putExtra("schFriendID", mMap.get("schcRecommendId"));
						startActivity(intent);
					}
				} else {
					dialogDetailOnClick(mMap, positions);
				}
				break;
			case 3: // 删除
				alertDeleteDialog(mMap, 0, positions);
				break;
			case 2: // 点击完成按钮 划掉或者还原
				// For repeat children, updateScheduleRead2 first sets schRepeatLink to "3". That
				// sends updateScheduleIsEnd into its repeat branch, and updateSchClock then copies
				// the toggled schIsEnd into the alarm table.
				if(!"0".equals(mMap.get("schRepeatID"))) {
					updateScheduleRead2(mMap, "schRead", "schRepeatLink");
				}
				updateFocusStateSch(mMap, "schFocusState");
				updateScheduleIsEnd(mMap, "schIsEnd", "schUpdateState");
				updateSchClock(mMap, "isEnd");
				
				adapter.notifyDataSetChanged();
				
				// Each tap stores the current time and reads it back into updatetime. The runnable
				// fires 3000 ms later and calls UpLoadData only if at least 3000 ms have passed
				// since the most recently stored value.
				sharedPrefUtil.putString(context, "userFile", "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
	            final String updatetime = sharedPrefUtil.getString(context, "userFile", "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
	            // 3秒内没有新的操作才上传
	            handler.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    // Example: taps at 0 s and 2 s. The first runnable fires at 3 s, finds 2 s
	                    // stored, and skips because only 1 s has passed. The second fires at 5 s,
	                    // finds 2 s, and uploads, so two quick taps produce one upload.
	                    String lastTime = sharedPrefUtil.getString(context, "userFile", "endUpdateTime", updatetime);
	                    if(DateUtil.parseDateTimeSs(DateUtil.formatDateTimeSs(new Date())).getTime() - DateUtil.parseDateTimeSs(lastTime).getTime() >= 3000) {
	                        UpLoadData();
	                    }
	                }
	            }, 3000);
				
				//完成了需要清空闹钟计时器
				if(DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() >= DateUtil.parseDateTime(mMap.get("schDate") + " " + mMap.get("schTime")).getTime()) {
					QueryAlarmData.writeAlarm(getActivity().getApplicationContext());
				}
				break;
			}
		}
	};

}
