/*
 * Shows one channel's shared schedule items, read from the App database, in a swipeable list
 * ordered overdue, yesterday, today, tomorrow, then later. Setup runs once, the first time the
 * fragment becomes visible: init, then loadData, then setAdapter. After that, pull-to-refresh,
 * returning activities and EventBus messages refill the same mList and notify the adapter. The
 * adapter reports row actions through the handler, which maps negative schedule ids to stored ones
 * before opening the action sheet or the delete confirmation. Actions that change data start
 * NewFocusShareService when a network connection exists.
 */
package com.lorberia.schedule.fragment;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.AddNewFocusShareRiChengActivity;
import com.lorberia.schedule.activity.EditNewFocusShareRiChengActivity;
import com.lorberia.schedule.activity.NewFocusShareEditActivity;
import com.lorberia.schedule.activity.NewFocusShareRiChengActivity;
import com.lorberia.schedule.activity.NewFriendRiChengZhuanFaActivity;
import com.lorberia.schedule.adapter.NewFocusShareAllDataAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.NewFocusShareBean;
import com.lorberia.schedule.constants.FristFragment;
import com.lorberia.schedule.service.NewFocusShareService;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * IXListViewListener supplies the onRefresh and onLoadMore callbacks from the pull-to-refresh
 * list.
 */
public class NewFocusShareAllDataFragment extends BaseFragment implements View.OnClickListener,	SwipeXListViewNoHead.IXListViewListener {
	private SwipeXListViewNoHead all_listview;//listview
	View layoutview = null;
	Context context;
	SharedPrefUtil sharedPrefUtil = null;
	App app = null;
	NewFocusShareAllDataAdapter adapter= null;
	/**
	 * mList is the one list object handed to the adapter. loadData clears and refills it rather
	 * than replacing it, so notifyDataSetChanged sees the new rows. The five group lists below are
	 * replaced by fresh query results on each load.
	 */
	List<Map<String,String>> mList = new ArrayList<Map<String,String>>();
	List<Map<String,String>> oldList = new ArrayList<Map<String,String>>(); //逾期数据
	List<Map<String,String>> yestodylist = new ArrayList<Map<String,String>>();//昨天
	List<Map<String,String>> todaylist = new ArrayList<Map<String,String>>(); //今天
	List<Map<String,String>> tomorrowlist = new ArrayList<Map<String,String>>(); //明天
	List<Map<String,String>> outtomorrowlist = new ArrayList<Map<String,String>>(); //明天以后
	String alltime, ringdesc, ringcode;
	/**
	 * Set on the first non-hidden change so the setup in onHiddenChanged runs at most once per
	 * instance.
	 */
	private boolean isShow;
	int todaycount = 0; //今天日程的数量
	int tomorrowcount = 0;
	private RelativeLayout bottom_rl; //下面添加的layout
	/**
	 * Channel id, 0 unless NewFocusShareEditActivity.been is set when init runs; every query and
	 * delete in this class passes it.
	 */
	int pinDaoID = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutview = inflater.inflate(R.layout.activity_newfocussharealldata,
				container, false);
		return layoutview;
	}
	
	@Override
	public void onHiddenChanged (boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Order matters: setAdapter needs context and all_listview from init, and it needs
			// mList filled by loadData. onRefresh, onActivityResult and onEventMainThread call
			// adapter.notifyDataSetChanged, so they rely on this block having run.
			if (!isShow) {
				isShow = true;
				init();
				loadData();
				setAdapter();
			}
		}
	}
	
	private void init() {
		context = getActivity();
		// Paired with unregister in onDestroy; init runs once, so registration happens at most
		// once.
		EventBus.getDefault().register(this);
		
		sharedPrefUtil = new SharedPrefUtil(context, "userFile");
		app = App.getDBcApplication();
		alltime = sharedPrefUtil.getString(context, "userFile",
				"allTime", "08:58");
		ringdesc = sharedPrefUtil.getString(context, "userFile",
				"musicDesc", "完成任务");
		ringcode = sharedPrefUtil.getString(context, "userFile",
				"musicCode", "g_88");
		
		all_listview = (SwipeXListViewNoHead) layoutview
		.findViewById(R.id.all_listview);
		
		bottom_rl = (RelativeLayout) layoutview.findViewById(R.id.bottom_rl);
		bottom_rl.setOnClickListener(this);
		
		View footView = LayoutInflater.from(context).inflate(R.layout.activity_alarmfriends_footview, null);
		all_listview.addFooterView(footView);
		
		all_listview.setPullRefreshEnable(true);
		all_listview.setPullLoadEnable(true);
		all_listview.setXListViewListener(this);
		all_listview.setFocusable(true);
		
		// Reads the channel once; a later change to been is not picked up until a new fragment is
		// built.
		if (NewFocusShareEditActivity.been != null)
			pinDaoID = NewFocusShareEditActivity.been.id;
	}
	private void loadData() {
		try {
			// These clears only empty the previous group lists; the query results below replace
			// them with new objects.
			oldList.clear();
			yestodylist.clear();
			todaylist.clear();
			tomorrowlist.clear();
			outtomorrowlist.clear();
			
			mList.clear();
			// Query codes map to groups as today 1, tomorrow 2, later 3, yesterday 4 and overdue
			// 5. The groups are then appended in display order. If any query throws, the error is
			// only printed and mList keeps whatever was added before the failure.
			todaylist = app.QueryNewFocusData(1,pinDaoID);
			tomorrowlist = app.QueryNewFocusData(2,pinDaoID);
			outtomorrowlist = app.QueryNewFocusData(3,pinDaoID);
			yestodylist = app.QueryNewFocusData(4,pinDaoID);
			oldList = app.QueryNewFocusData(5,pinDaoID);
			mList.addAll(oldList);
			mList.addAll(yestodylist);
			mList.addAll(todaylist);
			mList.addAll(tomorrowlist);
			mList.addAll(outtomorrowlist);
			
		} catch (Exception e) { e.printStackTrace();}
	}
	
	/**
	 * 
	 * @Description:适配器最新的数据
	 */
	protected void setAdapter() {
		// The handler is passed in so row buttons come back to handleMessage; the width is the
		// inherited mScreenWidth.
		adapter= new NewFocusShareAllDataAdapter(context, mList, 
				R.layout.adapter_newfocussharericheng, handler, all_listview, mScreenWidth);
		all_listview.setAdapter(adapter);
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Map<String,String> map = (Map<String,String>)msg.obj;
			// A negative fstSchID marks a locally generated repeating item. Each focusSchList
			// entry is checked by its first key, and on the first match the id is swapped for the
			// mapped value and the labelled block is left. For example, fstSchID "-3" with an
			// entry {"-3":"57"} becomes "57". The map from msg.obj is changed in place.
			l1:if (Integer.parseInt(map.get("fstSchID")) < 0) { //循环日程需要检查本地数据
				if (NewFocusShareRiChengActivity.focusSchList != null) {
					for (Map<String,String> schMap:NewFocusShareRiChengActivity.focusSchList) {
						String key = schMap.keySet().toArray()[0].toString();
						if (Integer.parseInt(map.get("fstSchID")) == Integer.parseInt(key)) {
							map.put("fstSchID",schMap.get(key));
							break l1;
						}
					}
				}
			}
			
			// what 0 opens the action sheet, and what 1 opens the delete confirmation. Other
			// values get only the id lookup.
			switch (msg.what) {
			case 0:
				dialogOnClick(map);
				break;
			case 1:
				alertDeleteDialog(map);
				break;
			}
		}
	};

	
	/**
	 * 有网络时启动同步服务
	 */
	private void isNetWork() {
		// Sends action "upanddown" to the sync service; with no connection nothing is sent.
		if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
			Intent intent = new Intent(context, NewFocusShareService.class);
			intent.setAction("upanddown");
			intent.setPackage(context.getPackageName());
			context.startService(intent);
		}
	}
	
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Both times are formatted to whole seconds before subtracting. If focusUpdateTime was
		// never stored, the default is now, so the difference is 0.
		if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
			//距上次同步不足10秒时只加载本地数据
			String localTime = sharedPrefUtil.getString(context, "userFile", "focusUpdateTime", 
					DateUtil.formatDateTimeSs(new Date()));
			// Only a nonzero difference of at most 10000 ms takes the local-only path. For
			// example, last sync 12:00:00 and now 12:00:07 gives 7000, so only local data is
			// reloaded. Now 12:00:15 gives 15000 and a difference of 0 gives 0; both fall through
			// to syncing. A stored time later than now gives a negative difference, which also
			// takes the local-only path.
			if (DateUtil.parseDateTimeSs(DateUtil.formatDateTimeSs(new Date())).getTime() - DateUtil.parseDateTimeSs(localTime).getTime() != 0
					&& DateUtil.parseDateTimeSs(DateUtil.formatDateTimeSs(new Date())).getTime() - DateUtil.parseDateTimeSs(localTime).getTime() <= 10000) {
				loadData(); //加载数据
				adapter.notifyDataSetChanged();
				onLoad();
				return;
			}
			
			// Stored before the service starts, so a second refresh within 10 seconds stays local.
			sharedPrefUtil.putString(context, "userFile", "focusUpdateTime", DateUtil.formatDateTimeSs(new Date()));
			// The reload waits 3 seconds so rows the service writes in that time can appear. The
			// refresh indicator is stopped at once by onLoad below.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadData(); //加载数据
					adapter.notifyDataSetChanged();
				}
			}, 3000);
			
			onLoad();
			isNetWork();
		} else {
			loadData(); //加载数据
			adapter.notifyDataSetChanged();
			onLoad();
		}
	}
	
	/***接口*/
	@Override
	public void onLoadMore() {
		// Nothing is paged in; this only ends the load-more indicator.
		onLoad();
	}
	
	/**
	 * 供刷新和加载完成
	 */
	private void onLoad() {
		// Stops both the refresh and load-more indicators of the list.
		SwipeXListViewNoHead xListView = null;
		if (all_listview.getVisibility() == View.VISIBLE)
			xListView = all_listview;
		
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Request code 100; onActivityResult reloads whatever code or result comes back.
		case R.id.bottom_rl: //添加下面的日程
			Intent intent = new Intent(context,AddNewFocusShareRiChengActivity.class);
			startActivityForResult(intent, 100);
			break;
		}
	}
	
	/**
	 * Description: 我的分享日程交互
	 */
	 class MyGeneralOnClick implements View.OnClickListener
	{
			private TextView addmysch_tv;//加入我的日程
			private TextView edit_tv;//编辑按钮
			private TextView zhuanfa_tv;//转发按钮
			private TextView delete_tv;//删除按钮
			private TextView cancle_tv;//取消按钮
			private View view = null;
			private Dialog dialog = null;
			/**
			 * Typed copy of the row, sent as the "bean" extra to the edit and forward screens and
			 * used by the insert.
			 */
			NewFocusShareBean bean = null;
			/**
			 * Raw row map, kept for the delete path, which reads its string values directly.
			 */
			Map<String,String> mMap = null;
			
			@SuppressLint("NewApi")
			public MyGeneralOnClick(Dialog dialog, View view, Map<String,String> map) 
			{
				this.dialog = dialog;
				this.view = view;
				this.mMap = map;
				
				initview();
				initdata(map);
			}
			private void initdata(Map<String,String> mp) {
				bean = new NewFocusShareBean();
				bean.fstID = Integer.parseInt(mp.get("fstID"));
				bean.fstFID = Integer.parseInt(mp.get("fstFID"));
				bean.fstSchID = Integer.parseInt(mp.get("fstSchID"));
				bean.fstType = Integer.parseInt(mp.get("fstType"));
				bean.fstBeforeTime = Integer.parseInt(mp.get("fstBeforeTime"));
				bean.fstIsAlarm = Integer.parseInt(mp.get("fstIsAlarm")); 
				bean.fstDisplayTime = Integer.parseInt(mp.get("fstDisplayTime")); 
				bean.fstColorType = Integer.parseInt(mp.get("fstColorType"));
				bean.fstIsPostpone = Integer.parseInt(mp.get("fstIsPostpone")); 
				bean.fstIsImportant = Integer.parseInt(mp.get("fstIsImportant")); 
				bean.fstIsEnd = Integer.parseInt(mp.get("fstIsEnd")); 
				bean.fstSourceType = Integer.parseInt(mp.get("fstSourceType")); 
				bean.fstRepeatId = Integer.parseInt(mp.get("fstRepeatId"));
				bean.fstOpenState = Integer.parseInt(mp.get("fstOpenState")); //是否公开
				bean.fstRepeatLink = Integer.parseInt(mp.get("fstRepeatLink")); //不用存储 -0,1,2
				bean.fstRecommendId = Integer.parseInt(mp.get("fstRecommendId"));
				bean.fstIsRead = Integer.parseInt(mp.get("fstIsRead")); 
				bean.fstAID = Integer.parseInt(mp.get("fstAID")); 
				bean.fstIsPuase = Integer.parseInt(mp.get("fstIsPuase")); 
				bean.fstRepStateOne = Integer.parseInt(mp.get("fstRepStateOne")); //创建状态-0,
				bean.fstRepStateTwo = Integer.parseInt(mp.get("fstRepStateTwo")); //选择状态
				bean.fstRepInStable = Integer.parseInt(mp.get("fstRepInStable")); //需要插入-1,0,1
				bean.fstPostState = Integer.parseInt(mp.get("fstPostState")); //状态0,1
				bean.fstRepType = Integer.parseInt(mp.get("fstRepType")); 
				bean.fstAType = Integer.parseInt(mp.get("fstAType")); //附件类型
				bean.fstUpdateState = Integer.parseInt(mp.get("fstUpdateState"));//更新状态
				bean.fstParameter = mp.get("fstParameter");//参数
				
				bean.fstContent = mp.get("fstContent");
				bean.fstDate = mp.get("fstDate");
				bean.fstTime = mp.get("fstTime");
				bean.fstRingCode = mp.get("fstRingCode");
				bean.fstRingDesc = mp.get("fstRingDesc");
				bean.fstTags = mp.get("fstTags");
				bean.fstSourceDesc = mp.get("fstSourceDesc");
				bean.fstSourceDescSpare = mp.get("fstSourceDescSpare");
				bean.fstRepeatDate = mp.get("fstRepeatDate");
				bean.fstRepStartDate = mp.get("fstRepStartDate");
				bean.fstRpNextCreatedTime = mp.get("fstRpNextCreatedTime");
				bean.fstRepLastCreatedTime = mp.get("fstRepLastCreatedTime"); 
				bean.fstRepInitialCreatedTime = mp.get("fstRepInitialCreatedTime");
				bean.fstRepDateOne = mp.get("fstRepDateOne");
				bean.fstRepDateTwo = mp.get("fstRepDateTwo");
				bean.fstRecommendName = mp.get("fstRecommendName");
				// The bean field fstWebUR is filled from the map key "fstWebURL".
				bean.fstWebUR = mp.get("fstWebURL");
				bean.fstImagePath = mp.get("fstImagePath");//图片路径
				bean.fstParReamrk = mp.get("fstParReamrk");//保留
				bean.fstCreateTime = mp.get("fstCreateTime");//保留
				bean.fstUpdateTime = mp.get("fstUpdateTime");//保留
				bean.fstReamrk1 = mp.get("fstReamrk1");//保留
				bean.fstReamrk2 = mp.get("fstReamrk2");//保留
				bean.fstReamrk3 = mp.get("fstReamrk3");//保留
				bean.fstReamrk4 = mp.get("fstReamrk4");//保留
				bean.fstReamrk5 = mp.get("fstReamrk5");//保留				
			}
			private void initview() 
			{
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
			public void onClick(View v) 
			{
				switch (v.getId()) 
				{
					case R.id.cancle_tv:
						dialog.dismiss();
						break;
					case R.id.delete_tv://删除
						// The delete confirmation is opened before the sheet is dismissed; it is a
						// separate dialog, so dismissing the sheet does not close it.
						alertDeleteDialog(mMap);
						dialog.dismiss();
						break;
					case R.id.addmysch_tv://加入我的日程
						// Copies the shared item into the user's own schedule. The current time
						// fills both timestamp arguments, and the remaining arguments are fixed
						// zeros, empty strings and "0". The boolean result chooses the success or
						// failure dialog.
						boolean isAdd = app.insertScheduleData(bean.fstContent, bean.fstDate, bean.fstTime, bean.fstIsAlarm, 
								bean.fstBeforeTime, bean.fstDisplayTime, bean.fstIsPostpone, bean.fstIsImportant, bean.fstColorType, 
								0, DateUtil.formatDateTime(new Date()), bean.fstTags, bean.fstSourceType, bean.fstSourceDesc, 
								bean.fstSourceDescSpare, 0, "", 
								DateUtil.formatDateTime(new Date()), 1, 0, 0, bean.fstRingDesc, bean.fstRingCode, "", 0, 0,bean.fstAType,
								bean.fstWebUR,bean.fstImagePath,0,0,0,0,"","0","0");
						
							if (isAdd) { //插入成功
								alertDialog(0);
							} else 
								alertDialog(1);
						dialog.dismiss();
						break;
					case R.id.edit_tv://编辑
						Intent intent = new Intent(context,EditNewFocusShareRiChengActivity.class);
						intent.putExtra("bean", bean);
						// Request code 100 again, so returning from edit or forward reloads the
						// list.
						startActivityForResult(intent,100);
						dialog.dismiss();
						break;
					case R.id.zhuanfa_tv://转发
						Intent intent2 = new Intent(context,NewFriendRiChengZhuanFaActivity.NewFocusShareRiChengZhuanFaActivity.class);
						intent2.putExtra("bean", bean);
						startActivityForResult(intent2,100);
						dialog.dismiss();
						break;
				}
			}
	}
	 
	/**
	 * 交互对话框
	 * @param mMap
	 */
	private void dialogOnClick( Map<String,String> mMap) 
	{
		// Bottom sheet with the translucent style and alpha 0.92, anchored at the bottom. Its
		// width is set to the full display width.
		Dialog dialog = new Dialog(context,R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;// 设置透明度
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 显示在底部
		window.setAttributes(params);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_newfocussharericheng, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		dialog.show();
		// No reference is kept; the controller stays reachable through the click listeners it sets
		// on the sheet's views.
		new MyGeneralOnClick(dialog, view, mMap);
	}
	
	/**
	 * Description:删除对话框
	 */
	private void alertDeleteDialog(final Map<String,String> mMap) 
	{
		// show() is called before setContentView so the custom layout replaces the default alert
		// content built when the dialog is shown.
		final AlertDialog builder = new AlertDialog.Builder(context).create();//获取dialog
		builder.show();
		final Window window = builder.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha=0.92f;//设置透明度
		window.setAttributes(params);
		window.setContentView(R.layout.dialog_alterdelete);
		TextView collect=(TextView)window.findViewById(R.id.delete_ok);
		collect.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				builder.cancel();
				// fstSchID here is the value after the handler's negative-id lookup.
				int schId = Integer.parseInt(mMap.get("fstSchID")); 
				// fstRepeatId "0" is a single item. A schId of 0 or less uses delete mode 0, and a
				// positive schId uses mode 4. Every branch uses the channel id read into pinDaoID.
				if ("0".equals(mMap.get("fstRepeatId"))) { //单日程
					if (schId <= 0)
						app.deleteNewFocusShareData(0, pinDaoID, schId, 0, "");
					else
						app.deleteNewFocusShareData(4, pinDaoID, schId, 0, "");
					
				} else if (!"0".equals(mMap.get("fstRepeatId")) && "1".equals(mMap.get("fstRepeatLink"))) { //本地循环日程的第一个日程
					
					// First item of a local repeating series (nonzero fstRepeatId and
					// fstRepeatLink "1"). It is deleted with mode 5 together with its repeat id,
					// and then the series record is updated.
					app.deleteNewFocusShareData(5, pinDaoID, schId, 
							Integer.parseInt(mMap.get("fstRepeatId")), "");
					
					// When getNextChildTime gives a next time equal to this item's fstRepeatDate,
					// fstRepDateOne and fstRepStateOne are kept, and fstRepeatDate goes into the
					// second date slot with state 2. Otherwise fstRepeatDate goes into the first
					// slot with state 2, and fstRepDateTwo and fstRepStateTwo are kept.
					if (NewFocusShareEditActivity.getNextChildTime(mMap).repNextCreatedTime.equals(mMap.get("fstRepeatDate"))) 
						app.updateNewFocusShareRepeatData(pinDaoID, Integer.parseInt(mMap.get("fstRepeatId")), 
								mMap.get("fstRepDateOne"), mMap.get("fstRepeatDate"), Integer.parseInt(mMap.get("fstRepStateOne")), 2);
					else	
						app.updateNewFocusShareRepeatData(pinDaoID, Integer.parseInt(mMap.get("fstRepeatId")), 
								mMap.get("fstRepeatDate"), mMap.get("fstRepDateTwo"), 2, Integer.parseInt(mMap.get("fstRepStateTwo")));
					
				} else {//循环日程
					// Any other repeating item is deleted the same way as a single item.
					if (schId <= 0)
						app.deleteNewFocusShareData(0, pinDaoID, schId, 0, "");
					else 
						app.deleteNewFocusShareData(4, pinDaoID, schId, 0, "");
				}
				
				// Closes the swiped-open row, reloads the list, then asks the service to upload
				// the deletion.
				all_listview.hiddenRight();
				loadData(); //加载数据
				adapter.notifyDataSetChanged();
				//上传状态
				isNetWork();
			}
		});
		TextView canel=(TextView)window.findViewById(R.id.delete_canel);
		canel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				builder.cancel();
			}
		});
		TextView tv=(TextView)window.findViewById(R.id.delete_tv);
		// Set after setContentView because delete_tv belongs to the layout loaded there.
		tv.setText("确定要删除此记事吗?");
	}
		
	/* 
	 * Description:加入结果对话框
	 */
	private void alertDialog(final int tag)
	{
		// tag 0 shows the success text and tag 1 the failure text; any other tag leaves the
		// layout's own text.
		final AlertDialog builder = new AlertDialog.Builder(context).create();//获取dialog
		builder.show();
		Window window = builder.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;//设置透明度
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_alert_ok);
		TextView ok_tv = (TextView)window.findViewById(R.id.delete_ok);
		TextView content_tv = (TextView)window.findViewById(R.id.delete_tv);
		if (tag == 0)
			content_tv.setText("加入成功！");
		else if (tag == 1)
			content_tv.setText("加入失败！");
		
		ok_tv.setOnClickListener(new View.OnClickListener() 
		{//确定
			@Override
			public void onClick(View v) 
			{
				builder.cancel();
			}
		});
	}
	
	/* 
	 * Description:添加日程后数据加载
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Reloads on every return, including a cancelled activity.
		loadData();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 时间服务更新
	 * @param FocusUpdate
	 */
	public void onEventMainThread(FristFragment FocusUpdate) {
		// greenrobot EventBus delivers onEventMainThread on the UI thread; only message "2"
		// triggers a reload.
		if ("2".equals(FocusUpdate.getMsg())) {
			loadData();
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
