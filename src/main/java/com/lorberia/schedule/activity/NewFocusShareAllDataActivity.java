/*
 * Shows all items of one shared focus channel in a single pull-to-refresh list and lets the user
 * add, edit, forward, copy or delete them. loadData fills mList from five database queries in the
 * App object. The adapter reads mList, so every reload clears and refills it and is followed by
 * notifyDataSetChanged. The adapter reports row actions through handler: message 0 opens the
 * bottom action sheet built by MyGeneralOnClick, and message 1 opens delete confirmation. Pull
 * refresh, returning activities and EventBus messages carrying "2" all reload the list, and
 * refresh or delete may also start NewFocusShareService to sync with the server.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.NewFocusShareAllDataAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.NewFocusShareBean;
import com.lorberia.schedule.constants.FristFragment;
import com.lorberia.schedule.service.NewFocusShareService;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead.IXListViewListener;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewFocusShareAllDataActivity extends BaseActivity implements OnClickListener, IXListViewListener {
	@ViewResId(id = R.id.all_listview)
	private SwipeXListViewNoHead all_listview;
	@ViewResId(id = R.id.bottom_rl)
	private RelativeLayout bottom_rl;
	SharedPrefUtil mSharedPrefUtil = null;
	App mApp = null;
	NewFocusShareAllDataAdapter mAdapter = null;
	/**
	 * Rows shown by the adapter. This instance is handed to the adapter in setAdapter and is only
	 * ever cleared and refilled, never reassigned, so the adapter keeps seeing current data.
	 */
	List<Map<String, String>> mList = new ArrayList<>();
	List<Map<String, String>> oldList = new ArrayList<>();
	List<Map<String, String>> yestodylist = new ArrayList<>();
	List<Map<String, String>> todaylist = new ArrayList<>();
	List<Map<String, String>> tomorrowlist = new ArrayList<>();
	List<Map<String, String>> outtomorrowlist = new ArrayList<>();
	Context context;
	String alltime;
	String ringdesc;
	String ringcode;
	int todaycount = 0;
	int tomorrowcount = 0;
	/**
	 * Channel id copied from NewFocusShareEditActivity.been in init; it stays 0 when that is null.
	 * Every query, delete and repeat update here is scoped by it.
	 */
	int pinDaoID = 0;

	@Override
	protected void setListener() {
		bottom_rl.setOnClickListener(this);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_newfocussharealldata);

	}

	@Override
	protected void init(Bundle savedInstanceState) {
		context = this;
		// Registration is undone in onDestroy; without that, the bus would keep calling
		// onEventMainThread on a destroyed activity.
		EventBus.getDefault().register(this);
		mSharedPrefUtil = new SharedPrefUtil(context, "userFile");
		mApp = App.getDBcApplication();
		alltime = mSharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
		ringdesc = mSharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务");
		ringcode = mSharedPrefUtil.getString(context, "userFile", "musicCode", "g_88");

		View v = LayoutInflater.from(context).inflate(R.layout.activity_alarmfriends_footview, null);
		// The list reports both pull gestures back to this activity through onRefresh and
		// onLoadMore.
		all_listview.addFooterView(v);
		all_listview.setPullRefreshEnable(true);
		all_listview.setPullLoadEnable(true);
		all_listview.setXListViewListener(this);
		all_listview.setFocusable(true);
		if (NewFocusShareEditActivity.been != null) {
			pinDaoID = NewFocusShareEditActivity.been.id;
		}

		loadData();
	}

	/**
	 * All five queries run before anything is added to mList. If one throws, the exception is
	 * printed and mList stays empty rather than half filled.
	 */
	private void loadData() {
		try {
			oldList.clear();
			yestodylist.clear();
			todaylist.clear();
			tomorrowlist.clear();
			outtomorrowlist.clear();
			mList.clear();

			// Query codes 1 to 5 select the group that each target list is named for; the order of
			// the addAll calls below, not the codes, sets the display order.
			todaylist = mApp.QueryNewFocusData(1, pinDaoID);
			tomorrowlist = mApp.QueryNewFocusData(2, pinDaoID);
			outtomorrowlist = mApp.QueryNewFocusData(3, pinDaoID);
			yestodylist = mApp.QueryNewFocusData(4, pinDaoID);
			oldList = mApp.QueryNewFocusData(5, pinDaoID);
			mList.addAll(oldList);
			mList.addAll(yestodylist);
			mList.addAll(todaylist);
			mList.addAll(tomorrowlist);
			mList.addAll(outtomorrowlist);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void setAdapter() {
		// The adapter gets handler so that taps on a row come back as messages 0 or 1 carrying
		// that row's map.
		mAdapter = new NewFocusShareAllDataAdapter(context, mList, R.layout.adapter_newfocussharericheng, handler, all_listview,
				mScreenWidth);
		all_listview.setAdapter(mAdapter);
	}

	@Override
	public void onRefresh() {
		if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
			// If no stamp is stored, the default is the current time, so the difference below is 0
			// and the sync branch runs.
			String fouseupdatetime = mSharedPrefUtil.getString(context, "userFile", "focusUpdateTime", DateUtil.formatDateTimeSs(new Date()));
			// Both times are formatted to whole seconds before parsing, so they compare at second
			// precision. For example, a stamp 5 s old gives 5000 and only reloads locally, while
			// one 12 s old gives 12000 and triggers a sync. A difference of exactly 0 also syncs.
			if (DateUtil.parseDateTimeSs(DateUtil.formatDateTimeSs(new Date())).getTime() - DateUtil.parseDateTimeSs(fouseupdatetime).getTime() > 10000
					|| DateUtil.parseDateTimeSs(DateUtil.formatDateTimeSs(new Date())).getTime() - DateUtil.parseDateTimeSs(fouseupdatetime).getTime() == 0) {
				// The new stamp is written before the service starts, so a second pull within 10 s
				// takes the local path.
				mSharedPrefUtil.putString(context, "userFile", "focusUpdateTime", DateUtil.formatDateTimeSs(new Date()));
				// The delayed reload gives the service 3000 ms to fetch data before the list is
				// read again. The pull indicator is stopped at once by onLoad and does not wait
				// for it.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData();
						mAdapter.notifyDataSetChanged();
					}
				}, 3000);
				onLoad();
				isNetWork();
			} else {
				loadData();
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		} else {
			loadData();
			mAdapter.notifyDataSetChanged();
			onLoad();
		}

	}

	private void isNetWork() {
		if (NetUtil.getConnectState(context) == NetUtil.NetWorkState.NONE) {// 无网络
		} else {
			// Starts the sync service with action "upanddown". The intent is limited to this app's
			// package, and nothing starts while offline.
			Intent mIntent = new Intent(context, NewFocusShareService.class);
			mIntent.setAction("upanddown");
			mIntent.setPackage(getPackageName());
			startService(mIntent);
		}
	}

	/**
	 * There is no paging here, so a load-more pull only stops the indicators.
	 */
	@Override
	public void onLoadMore() {
		onLoad();
	}

	private void onLoad() {
		SwipeXListViewNoHead listview = null;
		// Both indicators of all_listview are stopped once a refresh or load finishes.
		if (all_listview.getVisibility() == View.VISIBLE) {
			listview = all_listview;
		}
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bottom_rl:
				Intent mIntent = new Intent(context, AddNewFocusShareRiChengActivity.class);
				// onActivityResult reloads for every request and result code, so 100 is not
				// checked there.
				startActivityForResult(mIntent, 100);
				break;

			default:
				break;
		}

	}

	/**
	 * 弹出操作对话框
	 */
	private void dialogOnClick(Map<String, String> mMap) {
		// A translucent sheet (alpha 0.92) anchored to the bottom center. A touch outside
		// dismisses it.
		Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 0.92f;
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setAttributes(lp);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_newfocussharericheng, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		dialog.show();
		// The constructor binds the five buttons to this instance. Their listeners keep it alive,
		// so it needs no field.
		new MyGeneralOnClick(dialog, view, mMap);
	}

	/**
	 * 弹出对话框,删除数据
	 */
	private void alertDeleteDialog(final Map<String, String> mMap) {
		// show() is called before the window content is set so that the dialog_alterdelete layout
		// replaces the default alert layout.
		final AlertDialog builder = new AlertDialog.Builder(context).create();
		builder.show();
		Window window = builder.getWindow();
		LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_alterdelete);
		TextView tv = (TextView) window.findViewById(R.id.delete_ok);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
				// Integer.parseInt throws on a missing or non-numeric fstSchID. A negative or zero
				// id is treated as a local-only record and deleted with mode 0; a positive id uses
				// mode 4.
				int schId = Integer.parseInt(mMap.get("fstSchID"));
				if ("0".equals(mMap.get("fstRepeatId"))) {// 判断是否是重复事件
					if (schId <= 0) {
						mApp.deleteNewFocusShareData(0, pinDaoID, schId, 0, "");
					} else {
						mApp.deleteNewFocusShareData(4, pinDaoID, schId, 0, "");
					}
				} else {
					// In this branch fstRepeatId is never "0", so only fstRepeatLink decides.
					// Anything other than "1" is deleted as a single item.
					if ("0".equals(mMap.get("fstRepeatId")) || !"1".equals(mMap.get("fstRepeatLink"))) {
						if (schId <= 0) {
							mApp.deleteNewFocusShareData(0, pinDaoID, schId, 0, "");
						} else {
							mApp.deleteNewFocusShareData(4, pinDaoID, schId, 0, "");
						}
					} else {
						// 说明有链接
						mApp.deleteNewFocusShareData(5, pinDaoID, schId, Integer.parseInt(mMap.get("fstRepeatId")), "");
						// A linked repeat is removed with mode 5 and its repeat record is then
						// updated. If the next generated time equals this item's fstRepeatDate,
						// slot one keeps its date and state and the deleted date goes into slot
						// two with state 2. Otherwise the deleted date goes into slot one with
						// state 2 and slot two is kept.
						if (NewFocusShareEditActivity.getNextChildTime(mMap).repNextCreatedTime.equals(mMap.get("fstRepeatDate"))) {
							mApp.updateNewFocusShareRepeatData(pinDaoID, Integer.parseInt(mMap.get("fstRepeatId")),
									mMap.get("fstRepDateOne"), mMap.get("fstRepeatDate"), Integer.parseInt(mMap.get("fstRepStateOne")), 2);
						} else {
							mApp.updateNewFocusShareRepeatData(pinDaoID, Integer.parseInt(mMap.get("fstRepeatId")),
									mMap.get("fstRepeatDate"), mMap.get("fstRepDateTwo"), 2, Integer.parseInt(mMap.get("fstRepStateTwo")));
						}
					}
				}
				// Closes the swiped row before reloading, then syncs the deletion when online.
				all_listview.hiddenRight();
				loadData();
				mAdapter.notifyDataSetChanged();
				isNetWork();
			}
		});
		TextView cancel = (TextView) window.findViewById(R.id.delete_canel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
		((TextView) window.findViewById(R.id.delete_tv)).setText("确定要删除此记事吗?");
	}

	// 对话框
	private void alertDialog(int i) {
		// i = 0 shows the success text and i = 1 the failure text; any other value leaves the
		// layout's default text.
		final AlertDialog builder = new AlertDialog.Builder(context).create();
		builder.show();
		Window window = builder.getWindow();
		LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_alert_ok);
		TextView tv = (TextView) window.findViewById(R.id.delete_ok);
		TextView message = (TextView) window.findViewById(R.id.delete_tv);
		if (i == 0) {
			message.setText("加入成功！");
		} else if (i == 1) {
			message.setText("加入失败！");
		}
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
	}

	/**
	 * Backs one action sheet. It holds the row map for deletion and a NewFocusShareBean copied
	 * from it for copy, edit and forward.
	 */
	class MyGeneralOnClick implements OnClickListener {
		private Dialog dialog;
		private View view;
		private TextView addmysch_tv, zhuanfa_tv, edit_tv, delete_tv, cancle_tv;

		@SuppressLint("NewApi")
		public MyGeneralOnClick(Dialog dialog, View v, Map<String, String> mMap) {
			this.dialog = dialog;
			this.view = v;
			this.mMap = mMap;
			initview();
			initdata(mMap);
		}

		NewFocusShareBean bean = null;
		Map<String, String> mMap = null;

		/**
		 * Every numeric key goes through Integer.parseInt. A missing or non-numeric value throws
		 * NumberFormatException after the sheet has already been shown.
		 */
		private void initdata(Map<String, String> mMap2) {
			bean = new NewFocusShareBean();
			bean.fstID = Integer.parseInt(mMap2.get("fstID"));
			bean.fstFID = Integer.parseInt(mMap2.get("fstFID"));
			bean.fstSchID = Integer.parseInt(mMap2.get("fstSchID"));
			bean.fstType = Integer.parseInt(mMap2.get("fstType"));
			bean.fstBeforeTime = Integer.parseInt(mMap2.get("fstBeforeTime"));
			bean.fstIsAlarm = Integer.parseInt(mMap2.get("fstIsAlarm"));
			bean.fstDisplayTime = Integer.parseInt(mMap2.get("fstDisplayTime"));
			bean.fstColorType = Integer.parseInt(mMap2.get("fstColorType"));
			bean.fstIsPostpone = Integer.parseInt(mMap2.get("fstIsPostpone"));
			bean.fstIsImportant = Integer.parseInt(mMap2.get("fstIsImportant"));
			bean.fstIsEnd = Integer.parseInt(mMap2.get("fstIsEnd"));
			bean.fstSourceType = Integer.parseInt(mMap2.get("fstSourceType"));
			bean.fstRepeatId = Integer.parseInt(mMap2.get("fstRepeatId"));
			bean.fstOpenState = Integer.parseInt(mMap2.get("fstOpenState"));
			bean.fstRepeatLink = Integer.parseInt(mMap2.get("fstRepeatLink"));
			bean.fstRecommendId = Integer.parseInt(mMap2.get("fstRecommendId"));
			bean.fstIsRead = Integer.parseInt(mMap2.get("fstIsRead"));
			bean.fstAID = Integer.parseInt(mMap2.get("fstAID"));
			bean.fstIsPuase = Integer.parseInt(mMap2.get("fstIsPuase"));
			bean.fstRepStateOne = Integer.parseInt(mMap2.get("fstRepStateOne"));
			bean.fstRepStateTwo = Integer.parseInt(mMap2.get("fstRepStateTwo"));
			bean.fstRepInStable = Integer.parseInt(mMap2.get("fstRepInStable"));
			bean.fstPostState = Integer.parseInt(mMap2.get("fstPostState"));
			bean.fstRepType = Integer.parseInt(mMap2.get("fstRepType"));
			bean.fstAType = Integer.parseInt(mMap2.get("fstAType"));
			bean.fstUpdateState = Integer.parseInt(mMap2.get("fstUpdateState"));

			bean.fstParameter = mMap2.get("fstParameter");
			bean.fstContent = mMap2.get("fstContent");
			bean.fstDate = mMap2.get("fstDate");
			bean.fstTime = mMap2.get("fstTime");
			bean.fstRingCode = mMap2.get("fstRingCode");
			bean.fstRingDesc = mMap2.get("fstRingDesc");
			bean.fstTags = mMap2.get("fstTags");
			bean.fstSourceDesc = mMap2.get("fstSourceDesc");
			bean.fstSourceDescSpare = mMap2.get("fstSourceDescSpare");
			bean.fstRepeatDate = mMap2.get("fstRepeatDate");
			bean.fstRepStartDate = mMap2.get("fstRepStartDate");
			bean.fstRpNextCreatedTime = mMap2.get("fstRpNextCreatedTime");
			bean.fstRepLastCreatedTime = mMap2.get("fstRepLastCreatedTime");
			bean.fstRepInitialCreatedTime = mMap2.get("fstRepInitialCreatedTime");
			bean.fstRepDateOne = mMap2.get("fstRepDateOne");
			bean.fstRepDateTwo = mMap2.get("fstRepDateTwo");
			bean.fstRecommendName = mMap2.get("fstRecommendName");
			bean.fstWebUR = mMap2.get("fstWebURL");
			bean.fstImagePath = mMap2.get("fstImagePath");
			bean.fstParReamrk = mMap2.get("fstParReamrk");
			bean.fstCreateTime = mMap2.get("fstCreateTime");
			bean.fstUpdateTime = mMap2.get("fstUpdateTime");
			bean.fstReamrk1 = mMap2.get("fstReamrk1");
			bean.fstReamrk2 = mMap2.get("fstReamrk2");
			bean.fstReamrk3 = mMap2.get("fstReamrk3");
			bean.fstReamrk4 = mMap2.get("fstReamrk4");
			bean.fstReamrk5 = mMap2.get("fstReamrk5");

		}

		private void initview() {
			edit_tv = (TextView) view.findViewById(R.id.edit_tv);
			edit_tv.setOnClickListener(this);
			zhuanfa_tv = (TextView) view.findViewById(R.id.zhuanfa_tv);
			zhuanfa_tv.setOnClickListener(this);
			addmysch_tv = (TextView) view.findViewById(R.id.addmysch_tv);
			addmysch_tv.setOnClickListener(this);
			delete_tv = (TextView) view.findViewById(R.id.delete_tv);
			delete_tv.setOnClickListener(this);
			cancle_tv = (TextView) view.findViewById(R.id.cancle_tv);
			cancle_tv.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.addmysch_tv:
					// Copies the item into the user's own schedule, using the current time for
					// both time arguments and fixed zeros or empty strings for the other
					// arguments. The boolean result picks the success or failure dialog.
					if (mApp.insertScheduleData(bean.fstContent, bean.fstDate, bean.fstTime, bean.fstIsAlarm, bean.fstBeforeTime, bean.fstDisplayTime,
							bean.fstIsPostpone, bean.fstIsImportant, bean.fstColorType, 0, DateUtil.formatDateTime(new Date()), bean.fstTags,
							bean.fstSourceType, bean.fstSourceDesc, bean.fstSourceDescSpare, 0, "", DateUtil.formatDateTime(new Date()), 1, 0, 0,
							bean.fstRingDesc, bean.fstRingCode, "", 0, 0, bean.fstAType, bean.fstWebUR, bean.fstImagePath, 0, 0, 0, 0, "", "0", "0")) {
						alertDialog(0);
					} else {
						alertDialog(1);
					}
					dialog.dismiss();
					break;
				case R.id.edit_tv:
					Intent mIntent2 = new Intent(context, EditNewFocusShareRiChengActivity.class);
					// The bean goes into the intent as an extra, so NewFocusShareBean must be
					// Serializable or Parcelable.
					mIntent2.putExtra("bean", bean);
					startActivityForResult(mIntent2, 100);
					dialog.dismiss();
					break;
				case R.id.zhuanfa_tv:
					Intent mIntent1 = new Intent(context, NewFriendRiChengZhuanFaActivity.NewFocusShareRiChengZhuanFaActivity.class);
					mIntent1.putExtra("bean", bean);
					startActivityForResult(mIntent1, 100);
					dialog.dismiss();
					break;
				case R.id.delete_tv:
					// Deletion uses the string map rather than the bean, because alertDeleteDialog
					// reads its keys and may rely on a server id placed there by handler.
					alertDeleteDialog(mMap);
					dialog.dismiss();
					break;
				case R.id.cancle_tv:
					dialog.dismiss();
					break;
			}
		}
	}

	/**
	 * msg.obj must be a Map<String, String> holding a numeric fstSchID; the cast and parse fail
	 * otherwise.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Map<String, String> mMap = (Map<String, String>) msg.obj;
			// 本地新建的记事(负ID)换成服务器返回的ID
			if (Integer.parseInt(mMap.get("fstSchID")) < 0 && NewFocusShareRiChengActivity.focusSchList != null && NewFocusShareRiChengActivity.focusSchList.size() > 0) {
				// Each entry of focusSchList maps one local negative id to a server id. For
				// example, fstSchID "-3" with the entry {"-3": "1207"} becomes "1207", so a later
				// delete uses mode 4 instead of 0. The map is changed in place.
				for (Map<String, String> map : NewFocusShareRiChengActivity.focusSchList) {
					// Only the first key of each entry is compared.
					String key = map.keySet().toArray()[0].toString();
					if (Integer.parseInt(mMap.get("fstSchID")) == Integer.parseInt(key)) {
						mMap.put("fstSchID", map.get(key));
						break;
					}
				}
			}
			// Values of what other than 0 and 1 are ignored after the id remapping.
			switch (msg.what) {
				case 0:
					dialogOnClick(mMap);
					break;
				case 1:
					alertDeleteDialog(mMap);
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child started for result may have changed the data, so the list always reloads.
		loadData();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * EventBus delivers this on the main thread, so the adapter can be notified directly. Messages
	 * other than "2" are ignored.
	 */
	public void onEventMainThread(FristFragment mMsg) {
		if ("2".equals(mMsg.getMsg())) {
			loadData();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
