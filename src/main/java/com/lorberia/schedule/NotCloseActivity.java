/*
 * Shows a paged, pull-to-refresh list of the user's notices that are past due but not ended, read
 * from the local database, and lets the user end, star, postpone, move to today, copy, classify or
 * delete each one, or end all of them at once. Row actions arrive as Handler messages carrying the
 * row's map, and parentId picks the path: "0" edits only the local table, while any other value
 * first sends a deleteTeamCall or updateTeamCall request on an AsyncTask and writes locally only
 * when the reply has state 1. mList is the single data source shared by the adapter and every
 * write method, which remove or change rows in place and then notify the adapter. Several local
 * writes call Refresh() to set a RefreshCode flag, and onRestart reloads from page one when that
 * flag is "1".
 */
package com.lorberia.schedule;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.adapter.NotCloseAdaper;
import com.lorberia.schedule.entity.SessionBean;
import com.lorberia.schedule.swipexlistview.SwipeXListView;
import com.lorberia.schedule.swipexlistview.SwipeXListView.IXListViewListener;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;
import com.lorberia.schedule.widget.WidgetService;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**过期未结束页面**/
public class NotCloseActivity extends BaseActivity implements OnClickListener,IXListViewListener{
	/**
	 * Header text; initTitle rewrites it with the current count of past-due, not-ended notices
	 * each time it runs.
	 */
	private TextView notclose_tv_title;
	private LinearLayout top_ll_right;
	/**
	 * Batch bar; tapping it opens the confirm dialog in batch-end mode (type 1) with no row map.
	 */
	private LinearLayout notclose_ll_batch;
	private SwipeXListView notclose_listview;
	private NotCloseAdaper adapter;
	/**
	 * Rows shown by the adapter; loadData appends pages to it and the write methods remove or
	 * mutate entries in it directly, so the screen changes only after notifyDataSetChanged.
	 */
	private List<Map<String, String>> mList;
	/** 用户id**/
	private int userid;
	/**
	 * Last page requested; onRefresh resets it to 1, onLoadMore advances it, and loadData steps it
	 * back when a later page comes back empty.
	 */
	private int pageIndex = 1;//显示页数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notcloseactivity);
		// Read from the userinfoxml store with "0" as default, so a missing entry gives user 0; a
		// non-numeric value throws NumberFormatException and stops onCreate.
		userid = Integer.parseInt(getPrivateXml("userinfoxml", "userid", "0"));
		// init must run before loadData, since loadData appends to mList and notifies the adapter
		// that init creates.
		init();
		loadData();
		initTitle();
	}
	
	/**初始化控件**/
	private void init() {
		//初始化数据源
		mList = new ArrayList<Map<String,String>>();
		//头部
		notclose_tv_title = (TextView) findViewById(R.id.notclose_tv_title);
		top_ll_right = (LinearLayout) findViewById(R.id.top_ll_right);
		top_ll_right.setOnClickListener(this);
		notclose_ll_batch = (LinearLayout) findViewById(R.id.notclose_ll_batch);
		notclose_ll_batch.setOnClickListener(this);
		//列表
		notclose_listview = (SwipeXListView) findViewById(R.id.notclose_listview);
		//初始化适配器
		adapter = new NotCloseAdaper(this, notclose_listview, mList,handler,notclose_listview.getRightViewWidth());
		// Load-more is enabled and this activity is the listener, so pulls and scrolls to the end
		// arrive in onRefresh and onLoadMore.
		notclose_listview.setPullLoadEnable(true);
		notclose_listview.setXListViewListener(this);
		notclose_listview.setAdapter(adapter);
		
	}
	
	/**加载数据**/
	private void loadData() {
		DBContextApplication dbContextApplication = DBContextApplication.getDBcApplication();
		try {
			// Fetches one page for this user with fixed query arguments; results are appended, so
			// pages accumulate until something clears mList.
			List<Map<String, String>> list = dbContextApplication.queryAllLocalForUserId(20, pageIndex, userid, 13, "", 0, 0, 0);
			// Example: pageIndex is 3, onLoadMore raises it to 4 and page 4 is empty, so it drops
			// back to 3 and the next load-more asks for page 4 again instead of skipping ahead.
			// Page 1 is never decremented.
			if (list.size() == 0 && pageIndex > 1) {
				pageIndex--;
			}
			mList.addAll(mList.size(), list);
		} catch (Exception e) {
			// On a query failure the list keeps what it had, and the adapter is still notified
			// below.
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}	
	
	/**头部显示过期未结束记事数量**/
	private void initTitle() {
		DBContextApplication dbContextApplication = DBContextApplication.getDBcApplication();
		//获取过期未结束记事数量
		int noEndCount = Integer.parseInt(dbContextApplication.getLocalCountNoticeNoEnd().get("noEndCount"));
		notclose_tv_title.setText("过期未结束("+noEndCount+")");
	}
	/**
	 * 提示批量结束或者删除
	 * @param type 类型 0：删除一条记事  1：批量结束
	 */
	private void alertDeleteDialog(final Map<String, String> mMap, final int type) {
		// mMap may be null when type is 1; only the type 0 branch reads it.
		final AlertDialog builder = new AlertDialog.Builder(NotCloseActivity.this).create();
		// show() comes first, and the custom layout is then put straight onto the dialog's window,
		// replacing the AlertDialog's own content.
		builder.show();
		Window window = builder.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;// 背景变暗
		window.setAttributes(params);
		window.setContentView(R.layout.alertdeletedialog);
		TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
		delete_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog closes before any work, so a following toast or progress
				// dialog is not left behind it.
				builder.cancel();
				if (type == 0) {
					DBContextApplication dbContextApplication = DBContextApplication.getDBcApplication();
					// A parentId of "0" marks a notice kept only locally: it is flagged with state
					// 3 rather than removed, and no request is sent. Any other parentId goes to
					// the server first through DeleteCombAsyncTask.
					if ("0".equals(mMap.get("parentId"))) {
						/** 状态不变 1，续订 0，纯本地数据（吐槽箱）2，上传 3，删除 **/
						Map<String, String> mapExtended = new HashMap<String, String>();
						mapExtended.put("orderId", mMap.get("orderId"));
						mapExtended.put("locateUpdateState", "3");
						String tpId = mMap.get("tpId");
						// A nonzero tpId is cleared on the row but kept in the local variable, so
						// the repeat-alarm update below can still use it.
						if (!"0".equals(tpId)) {
							mapExtended.put("tpId", "0");
						}
						DBContextApplication dbContextExtended = DBContextApplication.getDBcApplication();
						if (dbContextExtended.updateLocalNoticeData(mapExtended, " where orderId="
								+ mapExtended.get("orderId"))) {
							/*** widget服务重启 **/
							Intent intent = new Intent(NotCloseActivity.this, WidgetService.class);
							startService(intent);
							// Recounts the header, removes the row from mList and raises the
							// refresh flag.
							refreshView(mMap);

							String ymdTime = mMap.get("noticeDate") + " " + mMap.get("alarmClockTime");
							@SuppressLint("SimpleDateFormat")
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							try {
								Date dateStr = sdf.parse(ymdTime);
								// Formatting then parsing now drops the seconds, so both sides
								// compare at minute precision: with now at 18:29:45, an 18:30
								// alarm counts as after, while an 18:29 alarm does not.
								Date dateToday = sdf.parse(sdf.format(new Date()));
								// Only a linked repeat (tpId not "0") whose alarm time is still
								// ahead gets updateLocalRepeatAlarmFromTime; a past alarm skips
								// it, and a parse failure is only printed.
								if (!"0".equals(tpId) && dateStr.after(dateToday)) {
									if (!dbContextExtended.updateLocalRepeatAlarmFromTime(tpId)) {
										Toast.makeText(NotCloseActivity.this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT)
												.show();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(NotCloseActivity.this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
						}
					} else {
						createDialog("请稍后...");
						new DeleteCombAsyncTask().execute(mMap);
					}
				} else {
					DBContextApplication dbContextApplication2 = DBContextApplication.getDBcApplication();
					// Ends every not-ended notice in one local update; on false nothing changes
					// and no message is shown.
					if (dbContextApplication2.endAllNotEndNotice()) {
						/*** widget服务重启 **/
						Intent intent = new Intent(NotCloseActivity.this, WidgetService.class);
						startService(intent);
						Toast.makeText(NotCloseActivity.this, "批量结束成功...", Toast.LENGTH_SHORT).show();
						// mList is cleared but pageIndex is left as it is, so loadData fetches
						// only the page pageIndex points to.
						mList.clear();
						loadData();
						Refresh();
					}
				}
			}
		});
		TextView delete_canel = (TextView) window.findViewById(R.id.delete_canel);
		delete_canel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
		TextView delete_tv = (TextView) window.findViewById(R.id.delete_tv);
		// One layout serves both modes; only the prompt text differs by type.
		if (type == 0) {
			delete_tv.setText("确定要删除此记事吗?");
		} else {
			delete_tv.setText("结束今天之前所有未结束的记事?");
		}
	}
	
	/**类似于删除后刷新**/
	private void refreshView(Map<String,String> mMap) {
		// Recounts the header from the database before the row leaves the list.
		initTitle();
		notclose_listview.hiddenRight();
		// List.remove(Object) drops the first map equal to mMap by entries, not by identity, and
		// does nothing if no entry matches.
		mList.remove(mMap);
		adapter.notifyDataSetChanged();
		Refresh();
	}
	
	/**
	 * Builds the long-press menu as a bottom-anchored translucent dialog; the three dialog
	 * builders differ only in layout and in which listener class wires its buttons.
	 */
	private void dialogGeneralNotesLongClick(Map<String,String> mMap) {
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;// 背景变暗
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		//加载布局
		View more_pop_menu = LayoutInflater.from(this).inflate(R.layout.dialog_cls_generalnoteslong_click, null);
		//内容布局占据全屏
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Leaves a 30-pixel margin in total: a 1080-pixel-wide display gives a 1050-pixel dialog.
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		// The listener object is not stored anywhere else; its buttons hold it, and it dismisses
		// the dialog after any button tap.
		new MyGeneralNotesLongClick(dialog,mMap,more_pop_menu);
	}
	/**协作模式(只能完全)**/
	private void dialogCollaborationClick(Map<String,String> mMap) {
		// Same construction as the long-press menu, with the layout for notices that have a
		// nonzero parentId, which offers only details and end.
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;// 背景变暗
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		//加载布局
		View more_pop_menu = LayoutInflater.from(this).inflate(R.layout.dialog_cls_collaboration_click, null);
		//内容布局占据全屏
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		new MyCollaborationClick(dialog,mMap,more_pop_menu);
	}
	/**自己创建的记事**/
	private void dialogGeneralNotesClick(Map<String,String> mMap) {
		// Tap menu for notices kept locally (parentId "0"), reached through handler message 1.
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;// 背景变暗
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		//加载布局
		View more_pop_menu = LayoutInflater.from(this).inflate(R.layout.dialog_cls_notclose_click, null);
		//内容布局占据全屏
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		new MyGeneralNotesClick(dialog,mMap,more_pop_menu);
	}
	
	/**单击菜单事件**/
	class MyGeneralNotesClick implements OnClickListener {
		private Button main_bt_today;
		private Button main_bt_end;
		private Button main_bt_impotent;
		private Button main_bt_close;
		private Button main_bt_extended;
		private Dialog dialog;
		private Map<String, String> mMap;
		/**
		 * Wires the five buttons and sets labels from the row: colorType "14" shows the
		 * set-not-ended label, noticeIsStarred "1" the unstar label, postpone "1" the
		 * cancel-postpone label; other values keep the layout's default texts.
		 */
		public MyGeneralNotesClick(Dialog dialog,Map<String,String> mMap,View contentView) {
			this.dialog = dialog;
			this.mMap = mMap;
			main_bt_impotent = (Button) contentView.findViewById(R.id.main_bt_impotent);
			main_bt_impotent.setOnClickListener(this);
			main_bt_today = (Button) contentView.findViewById(R.id.main_bt_today);
			main_bt_today.setOnClickListener(this);
			main_bt_extended = (Button) contentView.findViewById(R.id.main_bt_extended);
			main_bt_extended.setOnClickListener(this);
			main_bt_end = (Button) contentView.findViewById(R.id.main_bt_end);
			main_bt_end.setOnClickListener(this);
			main_bt_close = (Button) contentView.findViewById(R.id.main_bt_close);
			main_bt_close.setOnClickListener(this);
			/**"colorType"**/
			if ("14".equals(mMap.get("colorType"))) {
				main_bt_end.setText("设为未结束");
			}
			/**"noticeIsStarred":"1" , // 是否被星级标注过 1=是 0=否**/
			if ("1".equals(mMap.get("noticeIsStarred"))) {
				main_bt_impotent.setText("取消重要标记");
			}
			/**"postpone":"0" , // 是否设置为顺延1=开启 0=不开启**/
			if ("1".equals(mMap.get("postpone"))) {
				main_bt_extended.setText("取消自动顺延");
			}
		}
		
		@Override
		public void onClick(View v) {
			// main_bt_close has no case and falls to default, so it only dismisses; every action
			// runs before the dialog is dismissed.
			switch (v.getId()) {
			case R.id.main_bt_end://改变设为结束或未结束
				writeCloseBase(mMap);
				break;
			case R.id.main_bt_impotent://重要程度
				writeImpotent(mMap);
				break;
			case R.id.main_bt_extended://延顺
				writeExtendedBase(mMap);
				break;
			case R.id.main_bt_today://置为今天
				writePushDate(mMap);
				break;
			default:
				break;
			}
			dialog.dismiss();
		}
	}
	
	/**长按事件菜单**/
	class MyGeneralNotesLongClick implements OnClickListener {
		private Button main_bt_copy;
		private Button main_bt_type;
		private Button main_bt_close;
		private Dialog dialog;
		private Map<String, String> mMap;
		/**
		 * An empty tags string appends the unclassified label; otherwise the outer braces are
		 * stripped and the rest is looked up, e.g. "{3,7}" becomes "3,7". A null tags value, or
		 * one without a closing brace, throws here.
		 */
		public MyGeneralNotesLongClick(Dialog dialog,Map<String,String> mMap,View contentView) {
			this.dialog = dialog;
			this.mMap = mMap;
			
			main_bt_type = (Button) contentView.findViewById(R.id.main_bt_type);
			main_bt_type.setOnClickListener(this);
			main_bt_copy = (Button) contentView.findViewById(R.id.main_bt_copy);
			main_bt_copy.setOnClickListener(this);
			main_bt_close = (Button) contentView.findViewById(R.id.main_bt_close);
			main_bt_close.setOnClickListener(this);
			//判断分类
			if ("".equals(mMap.get("tags"))) {
				main_bt_type.append("(未分类)");
			} else {
				String tags = mMap.get("tags");
				tags = tags.substring(1, tags.lastIndexOf("}"));
				DBContextApplication dbContextApplication = DBContextApplication.getDBcApplication();
				String tagName = dbContextApplication.tagsName(tags);
				main_bt_type.append("("+tagName+")");
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_bt_copy://复制
				Intent intent = new Intent(NotCloseActivity.this,NewBuildActivity.class);
				// Hands the whole row to NewBuildActivity under copyMap, cast to Serializable for
				// the extra.
				intent.putExtra("copyMap", (Serializable)mMap);
				startActivity(intent);
				break;
			case R.id.main_bt_type://设置分类
				Intent intentTags = new Intent(NotCloseActivity.this,ClassifyActivity.class);
				intentTags.putExtra("mChooseMap", (Serializable)mMap);
				startActivity(intentTags);
				break;
			default:
				break;
			}
			dialog.dismiss();
		}
	}
	
	/**协作 菜单事件**/
	class MyCollaborationClick implements OnClickListener {
		private Button main_bt_details;
		private Button main_bt_setend;
		private Button main_bt_close;
		private Dialog dialog;
		private Map<String, String> mMap;
		/**
		 * Wires details, end and close; close has no case in onClick and only dismisses.
		 */
		public MyCollaborationClick(Dialog dialog,Map<String,String> mMap,View contentView) {
			this.dialog = dialog;
			this.mMap = mMap;
			main_bt_details = (Button) contentView.findViewById(R.id.main_bt_details);
			main_bt_details.setOnClickListener(this);
			main_bt_setend = (Button) contentView.findViewById(R.id.main_bt_setend);
			main_bt_setend.setOnClickListener(this);
			main_bt_close = (Button) contentView.findViewById(R.id.main_bt_close);
			main_bt_close.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_bt_details:
				Intent intent = new Intent(NotCloseActivity.this,MessageDetailsComActivity.class);
				intent.putExtra("source",2);//2：过期未结束
				intent.putExtra("mMap", (Serializable)mMap);
				startActivity(intent);
				break;
			case R.id.main_bt_setend://结束
				createDialog("请稍后...");
				// Type "0" asks the server to toggle the end state; the local write happens only
				// in onPostExecute after a state 1 reply.
				new UploadAsyncTask().execute(mMap,"0");
				break;
			default:
				break;
			}
			dialog.dismiss();
		}
	}
	
	/**继续延顺后去除数据**/
	private void writePushDate(Map<String, String> mMap) {
		/**  状态不变 1，续订 0，纯本地数据（吐槽箱）2，上传 3，删除**/
		Map<String, String> mapClosed = new HashMap<String, String>();
		// Moves the notice to today's date and marks it with state 2; on success the row leaves
		// this list, since it is no longer past due.
		mapClosed.put("orderId", mMap.get("orderId"));
		mapClosed.put("locateUpdateState", "2");
		Date date = new Date();
		mapClosed.put("noticeDate", DateUtil.formatDate(date));
		
		String tpId = mMap.get("tpId");
		if (!"0".equals(tpId)) {
			mapClosed.put("tpId","0");
		}
		DBContextApplication dbContextClosed = DBContextApplication.getDBcApplication();
		if (dbContextClosed.updateLocalNoticeData(mapClosed, " where orderId="+mapClosed.get("orderId"))) {
			// mMap still holds the old noticeDate, because only the update map got today's date,
			// so the alarm check uses the notice's original time.
			String ymdTime = mMap.get("noticeDate")+" "+mMap.get("alarmClockTime");
			@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date dateStr = sdf.parse(ymdTime);
				Date dateToday = sdf.parse(sdf.format(new Date()));
				if (!"0".equals(tpId) && dateStr.after(dateToday)) {
					if (!dbContextClosed.updateLocalRepeatAlarmFromTime(tpId)) {
						Toast.makeText(this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mList.remove(mMap);
			adapter.notifyDataSetChanged();
			//刷新
			Refresh();
		} else {
			Toast.makeText(this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
		}
	}
	/**更改结束状态**/
	private void writeCloseBase(Map<String, String> mMap) {
		/**  状态不变 1，续订 0，纯本地数据（吐槽箱）2，上传 3，删除**/
		Map<String, String> mapClosed = new HashMap<String, String>();
		// Toggles the end state in both maps: colorType "14" becomes "2" and any other value
		// becomes "14"; d_endDate is stamped with the current time to seconds.
		mapClosed.put("orderId", mMap.get("orderId"));
		mapClosed.put("locateUpdateState", "2");
		/**结束时间*/
		Date date = new Date();
		mapClosed.put("d_endDate", DateUtil.formatDateTimeSs(date));
		// A row with no colorType throws NullPointerException here, before any write.
		if (mMap.get("colorType").equals("14")) {
			mapClosed.put("colorType", "2");
			mMap.put("colorType", "2");
		} else {
			mapClosed.put("colorType", "14");
			mMap.put("colorType", "14");
		}
		
		String tpId = mMap.get("tpId");
		if (!"0".equals(tpId)) {
			mapClosed.put("tpId","0");
		}
		DBContextApplication dbContextClosed = DBContextApplication.getDBcApplication();
		if (dbContextClosed.updateLocalNoticeData(mapClosed, " where orderId="+mapClosed.get("orderId"))) {
			/**刷新**/
			Refresh();
			
			String ymdTime = mMap.get("noticeDate")+" "+mMap.get("alarmClockTime");
			@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date dateStr = sdf.parse(ymdTime);
				Date dateToday = sdf.parse(sdf.format(new Date()));
				if (!"0".equals(tpId) && dateStr.after(dateToday)) {
					if (!dbContextClosed.updateLocalRepeatAlarmFromTime(tpId)) {
						Toast.makeText(this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The row leaves the list in both toggle directions.
			mList.remove(mMap);
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**变更结束状态:成功**/
	private void writeCloseBase(Map<String, String> mMap,String d_aFinishCount, String d_allFinishCount) {
		/**
		 *  状态不变 1，续订 0，纯本地数据（吐槽箱）2，上传 3，删除
		 **/
		Map<String, String> mapClosed = new HashMap<String, String>();
		// Runs after the server accepts an end toggle for a shared notice: it toggles colorType
		// the same way and stores the finish counts from the reply, but leaves tpId alone, keeps
		// the row in the list and does not call Refresh.
		mapClosed.put("orderId", mMap.get("orderId"));
		mapClosed.put("locateUpdateState", "2");
		/** 结束时间 */
		Date date = new Date();
		mapClosed.put("d_endDate", DateUtil.formatDateTimeSs(date));
		if (mMap.get("colorType").equals("14")) {
			mapClosed.put("colorType", "2");
			mMap.put("colorType", "2");
		} else {
			mapClosed.put("colorType", "14");
			mMap.put("colorType", "14");
		}
		mMap.put("aFinishCount", d_aFinishCount);
		mapClosed.put("aFinishCount", d_aFinishCount);
		mMap.put("allFinishCount", d_allFinishCount);
		mapClosed.put("allFinishCount", d_allFinishCount);
		DBContextApplication dbContextClosed = DBContextApplication.getDBcApplication();
		if (dbContextClosed.updateLocalNoticeData(mapClosed, " where orderId=" + mapClosed.get("orderId"))) {
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**设为顺延**/
	private void writeExtendedBase(Map<String, String> mMap) {
		/**  状态不变 1，续订 0，纯本地数据（吐槽箱）2，上传 3，删除**/
		Map<String, String> mapExtended = new HashMap<String, String>();
		// Turning postpone off just writes "0"; turning it on writes "1" and, for a row whose
		// colorType is not "14", also moves noticeDate to today. The row stays in the list and is
		// redrawn.
		mapExtended.put("orderId", mMap.get("orderId"));
		mapExtended.put("locateUpdateState", "2");
		if (mMap.get("postpone").equals("1")) {//是否设置为顺延1=开启 0=不开启
			mapExtended.put("postpone", "0");
			mMap.put("postpone", "0");
		} else {
			mapExtended.put("postpone", "1");
			mMap.put("postpone", "1");
			if (!"14".equals(mMap.get("colorType"))) {//未结束
				// Only the update map gets the new date; mMap keeps its old noticeDate, which the
				// alarm check below reads.
				mapExtended.put("noticeDate", DateUtil.formatDate(new Date()));
			}
		}
		String tpId = mMap.get("tpId");
		if (!"0".equals(tpId)) {
			mapExtended.put("tpId","0");
		}
		DBContextApplication dbContextExtended = DBContextApplication.getDBcApplication();
		if (dbContextExtended.updateLocalNoticeData(mapExtended, " where orderId="+mapExtended.get("orderId"))) {
			String ymdTime = mMap.get("noticeDate")+" "+mMap.get("alarmClockTime");
			@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date dateStr = sdf.parse(ymdTime);
				Date dateToday = sdf.parse(sdf.format(new Date()));
				if (!"0".equals(tpId) && dateStr.after(dateToday)) {
					if (!dbContextExtended.updateLocalRepeatAlarmFromTime(tpId)) {
						Toast.makeText(this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**设为重要或轻要**/
	private void writeImpotent(Map<String, String> mMap) {
		/** 状态不变 1，续订 0，纯本地数据（吐槽箱）2，上传 3，删除 **/
		Map<String, String> mapClosed = new HashMap<String, String>();
		// Flips noticeIsStarred in both maps: "1" becomes "0", and any other value, "0" included,
		// becomes "1".
		mapClosed.put("orderId", mMap.get("orderId"));
		mapClosed.put("locateUpdateState", "2");
		if (mMap.get("noticeIsStarred").equals("1")) {//标星
			mapClosed.put("noticeIsStarred", "0");
			mMap.put("noticeIsStarred", "0");
		} else {
			mapClosed.put("noticeIsStarred", "1");
			mMap.put("noticeIsStarred", "1");
		}
		String tpId = mMap.get("tpId");
		if (!"0".equals(tpId)) {
			mapClosed.put("tpId", "0");
		}
		DBContextApplication dbContextClosed = DBContextApplication.getDBcApplication();
		if (dbContextClosed.updateLocalNoticeData(mapClosed, " where orderId=" + mapClosed.get("orderId"))) {
			/** 刷新 **/
			Refresh();

			String ymdTime = mMap.get("noticeDate") + " " + mMap.get("alarmClockTime");
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date dateStr = sdf.parse(ymdTime);
				Date dateToday = sdf.parse(sdf.format(new Date()));
				if (!"0".equals(tpId) && dateStr.after(dateToday)) {
					if (!dbContextClosed.updateLocalRepeatAlarmFromTime(tpId)) {
						Toast.makeText(this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Pull-to-refresh restarts from page 1 with an empty list.
	 */
	@Override
	public void onRefresh() {
		mList.clear();
		pageIndex = 1;
		loadData();
		onLoad();
	}
	@Override
	public void onLoadMore() {
		// Advanced before loading; loadData undoes the step if the new page is empty.
		pageIndex++;
		loadData();
		onLoad();
	}
	
	
	

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// top_ll_right closes the activity.
		switch (v.getId()) {
		case R.id.top_ll_right:
			finish();
			break;
		case R.id.notclose_ll_batch://批量
			// Batch mode passes no row, which the dialog reads only when type is 0.
			alertDeleteDialog(null,1);
			break;
		default:
			break;
		}
	}
	/** 刷新时间 **/
	@SuppressLint("SimpleDateFormat") 
	private void onLoad() {
		// Local time to the minute, shown as the list's last refresh label.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date = format.format(new Date());
		// Both stop calls run after either kind of load, so whichever indicator is showing is
		// ended.
		notclose_listview.stopRefresh();
		notclose_listview.stopLoadMore();
		notclose_listview.setRefreshTime("刚刚" + date);
	}
	//处理删除
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			Map<String,String> mMap = (Map<String,String>)msg.obj;
			switch (msg.what) {
			case 1:// 主要按钮
				// parentId must parse as an integer; 0 opens the local menu, anything else the
				// collaboration menu.
				if (Integer.parseInt(mMap.get("parentId")) == 0) {
					dialogGeneralNotesClick(mMap);
				} else {
					dialogCollaborationClick(mMap);
				}
				break;
			case 2:// 主要长按按钮
				Integer.parseInt(mMap.get("parentId"));
				dialogGeneralNotesLongClick(mMap);
				break;
			case 3://批注按钮
				// A local notice opens the editor with the row; a shared one opens the detail
				// screen with a session map keyed by parentId, an empty draft and objUid "0".
				int parentId = Integer.parseInt(mMap.get("parentId"));
				Intent intent = null;
				if (parentId == 0) {
					intent = new Intent(NotCloseActivity.this,NewBuildActivity.class);//新增活动
					intent.putExtra("mMap",(Serializable)mMap);
				} else {
					Map<String, String> SessionMap = new HashMap<String, String>();
					SessionMap.put(SessionBean.draft, "");//为了拿对应的草稿
					SessionMap.put(SessionBean.dataId, String.valueOf(parentId));
					SessionMap.put(SessionBean.objUid, "0");
					SessionMap.put(SessionBean.title, mMap.get("noticeContent"));
					intent = new Intent(NotCloseActivity.this,InfoTrendsActivity.class);//详情
					intent.putExtra("SessionMap", (Serializable)SessionMap);
				}
				startActivity(intent);
				break;
			case 4://完成按钮
				// Local notices toggle at once; shared ones go through the server first, with a
				// progress dialog until the reply.
				if (Integer.parseInt(mMap.get("parentId")) == 0) {
					writeCloseBase(mMap);
				} else {
					createDialog("请稍后...");
					new UploadAsyncTask().execute(mMap,"0");
				}
				break;
			case -2://删除按钮
				// Deleting always asks for confirmation first, and the confirm dialog then picks
				// the local or server path by parentId.
				alertDeleteDialog(mMap, 0);
				break;
			default:
				break;
			}
		};
	};
	
	/**删除网络请求**/
	class DeleteCombAsyncTask extends AsyncTask<Object, Void, String> {
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
		 * the map is in place when the reply is handled.
		 */
		private Map<String,String> mMap;
		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			mMap = (Map<String,String>)params[0];
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("parentId", mMap.get("parentId"));
				jsonObject.put("source", "Android");
				jsonObject.put("noticeDate", mMap.get("noticeDate"));
				jsonObject.put("tType", mMap.get("tType"));
				List<String> paramList = new ArrayList<String>();
				paramList.add(jsonObject.toString());
				// Sends the JSON text as the single argument of deleteTeamCall; any exception
				// leaves result null, which onPostExecute reports as a failure.
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_timeInfo, "deleteTeamCall", paramList,NotCloseActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				SystemOut.println("result " + result);
			}
			return result;
		}

		/**
		 * 判断数据
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result == null) {
				Toast.makeText(NotCloseActivity.this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
			}
			// A null result, from a failed request, or an empty "{}" leaves the local
			// data untouched. Only state 1 deletes.
			if (result != null && !"{}".equals(result)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// A reply without an int state throws JSONException, which is only printed; a
					// state other than 1 changes nothing and shows nothing.
					int state = jsonObject.getInt("state");
					if (state == 1) {
						// Removes the local rows only after the server confirms with state 1.
						deleteBase(mMap);
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**删除操作**/
	private void deleteBase(Map<String,String> mMap) {
		/**  状态不变 1，续订 0，纯本地数据（吐槽箱）2，上传 3，删除**/
		DBContextApplication dbContextExtended = DBContextApplication.getDBcApplication();
		// The condition is built by concatenating the row's parentId, so every local row of that
		// shared notice is deleted, not only this one.
		boolean isTrue = dbContextExtended.deleteLocalNoticeData("parentId = "+mMap.get("parentId"));
		if (isTrue) {
			/*** widget服务重启 **/
			Intent intent = new Intent(NotCloseActivity.this,WidgetService.class);
			startService(intent);
			refreshView(mMap);
		} else {
			Toast.makeText(this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**完成+顺延+重要**/
	class UploadAsyncTask extends AsyncTask<Object, Void, String> {
		private Map<String,String> mMap;
		private String type;//0：完成；1：顺延；2：重要
		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			mMap = (Map<String,String>)params[0];
			// params must be the row map followed by a String type; types "0", "1" and "2" toggle
			// colorType, postpone or noticeIsStarred in the request.
			type = (String)params[1];
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("parentId", mMap.get("parentId"));
				jsonObject.put("source", "Android");
				jsonObject.put("noticeDate", mMap.get("noticeDate"));
				if ("0".equals(type)) {
					if (mMap.get("colorType").equals("14")) {
						jsonObject.put("colorType", "2");
					} else {
						jsonObject.put("colorType", "14");
					}
				} else if ("1".equals(type)) {
					if (mMap.get("postpone").equals("1")) {
						jsonObject.put("postpone", "0");
					} else {
						jsonObject.put("postpone", "1");
						// Turning postpone on also puts today in noticeDate, replacing the row's
						// date put above.
						jsonObject.put("noticeDate", DateUtil.formatDate(new Date()));
					}
				} else if ("2".equals(type)) {
					if (mMap.get("noticeIsStarred").equals("1")) {//标星
						jsonObject.put("noticeIsStarred", "0");
					} else {
						jsonObject.put("noticeIsStarred", "1");
					}
				}
				List<String> paramList = new ArrayList<String>();
				paramList.add(jsonObject.toString());
				// The request carries the identifying fields plus only the toggled field.
				String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_timeInfo, "updateTeamCall", paramList,NotCloseActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				SystemOut.println("result " + result);
			}
			return result;
		}

		/**
		 * 判断数据
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result == null) {
				Toast.makeText(NotCloseActivity.this, "操作失败，请联系时间表小秘书...", Toast.LENGTH_SHORT).show();
			}
			if (result != null && !"{}".equals(result)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int state = jsonObject.getInt("state");
					if (state == 1) {
						// Type "0" reads d_aFinishCount and d_allFinishCount from the reply; if
						// either is missing, getString throws and nothing is written locally.
						if ("0".equals(type)) {
							writeCloseBase(mMap, jsonObject.getString("d_aFinishCount"), jsonObject.getString("d_allFinishCount"));
						} else if ("1".equals(type)) {
							// Types "1" and "2" reuse the local write methods, which toggle again
							// from the row map's current value, matching the value sent to the
							// server.
							writeExtendedBase(mMap);
						} else if ("2".equals(type)) {
							writeImpotent(mMap);
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/** 回来后刷新 **/
	@Override
	protected void onRestart() {
		super.onRestart();
		// Only a "1" flag clears the list and reloads it from the first page.
		String RefreshCode = getPrivateXml("Refresh", "RefreshCode", "0");
		if ("1".equals(RefreshCode)) {//刷新
			//清空数据
			mList.clear();
			// Reloading from page 1 drops any further pages the user had scrolled to.
			pageIndex = 1;
			loadData();
		}
	}
	/** 请求刷新 **/
	private void Refresh() {
		// Only raises the flag that onRestart checks; nothing is reloaded until the activity
		// restarts.
		setPrivateXml("Refresh", "RefreshCode", "1");
	}
}
