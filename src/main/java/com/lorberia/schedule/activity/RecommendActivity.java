/*
 * Shows recommended tasks from a local database table in three fixed groups, each drawn as a
 * three-column grid, and lets the user add a tapped task as a repeating item or a one-off item for
 * today, or open its page. onCreate loads the three categories into lists, which Adapter and the
 * grid click handler both index by group position. When all three are empty, downdata fetches
 * entries from the server, stores them, reloads lists and refreshes the adapter. Tapping a
 * non-blank cell opens a bottom dialog whose listener, MyGeneralPauseDetailOnClick, writes rows
 * through App.getDBcApplication() and then sends a broadcast.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.RepeatBean;
import com.lorberia.schedule.bean.WBA_FindFunctionMy;
import com.lorberia.schedule.bean.WBA_FindFunctionMy.ListBean;
import com.lorberia.schedule.clock.RepeatDateUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.widget.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.lorberia.schedule.utils.DateUtil.formatDate;
import static com.lorberia.schedule.utils.DateUtil.formatDateTime;

public class RecommendActivity extends Activity {
	ExpandableListView expand_listview;
	/**
	 * Holds exactly three lists, loaded from categories 1, 2 and 3; index 0, 1 and 2 are the group
	 * positions used by the headers and by the dialog's repeat choices, so the order of the adds
	 * matters.
	 */
	List<List<ListBean>> lists = new ArrayList<List<ListBean>>();
	SharedPrefUtil sharedPrefUtil;
	ProgressUtil progressUtil;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeat_xiaochengxun);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		// Same preference file and key ("tb_function_my") that downdata reads before the request
		// and writes after a successful one.
		sharedPrefUtil = new SharedPrefUtil(getApplication(), "userFile");
		progressUtil = new ProgressUtil();
		// Category 1 becomes group 0, category 2 group 1 and category 3 group 2.
		lists.add(App.getDBcApplication().getAll_tb_function_my(1));
		lists.add(App.getDBcApplication().getAll_tb_function_my(2));
		lists.add(App.getDBcApplication().getAll_tb_function_my(3));
		expand_listview = (ExpandableListView) findViewById(R.id.expand_listview);
		expand_listview.setGroupIndicator(null);
		Adapter adapter = new Adapter();
		expand_listview.setAdapter(adapter);
		// Before anything is expanded, the flat item count equals the group count, so this loop
		// expands every group.
		int count = expand_listview.getCount();// 得到组的数量.
		for (int i = 0; i < count; i++) {
			expand_listview.expandGroup(i);
		}
		// Returning true consumes the group click, so tapping a header never collapses its grid.
		expand_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				v.setClickable(true);
				return true;
			}
		});
		// Server download happens only when the local table has nothing in any of the three
		// categories; otherwise the stored rows are shown as they are.
		if (lists.get(0).isEmpty() && lists.get(1).isEmpty() && lists.get(2).isEmpty()) {
			downdata();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Each group has exactly one child, a grid holding the whole category, so the tasks are drawn
	 * by getChildView and the grid adapter, not by getGroupView.
	 */
	class Adapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return lists.size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return lists.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			GroupHolder holder;
			if (convertView == null) {
				holder = new GroupHolder();
				convertView =
						LayoutInflater.from(RecommendActivity.this).inflate(
								R.layout.repeat_zhengdian_header, parent, false);
				holder.zd_header = (TextView) convertView.findViewById(R.id.zd_header);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();

			}
			// Header text follows the fixed group order set in onCreate; a position outside 0 to 2
			// keeps whatever text the recycled view already had.
			switch (groupPosition) {
				case 0:
					holder.zd_header.setText("每天 , 工作日 , 常用");
					break;
				case 1:
					holder.zd_header.setText("每周");
					break;
				case 2:
					holder.zd_header.setText("每月");
					break;

				default:
					break;
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// One child per group regardless of list size, because that single child is the grid
			// of all items.
			return 1;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return lists.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			ChildHolder holder;
			if (convertView == null) {
				holder = new ChildHolder();
				convertView =
						LayoutInflater.from(RecommendActivity.this).inflate(
								R.layout.recom_group_gridview, parent, false);
				holder.mygridview = (MyGridView) convertView.findViewById(R.id.mygridview);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			// This is the list stored in lists, so placeholders are added to it directly and the
			// click handler below sees the same indexes as the grid.
			List<ListBean> list = lists.get(groupPosition);
			// 补齐空白项，使每行正好三个
			int s = 3 - (list.size() % 3);
			// For 7 items, 7 % 3 = 1 so s = 2 and the list grows to 9; for 6 items s starts at 3
			// and is reset to 0. Once a list is padded, later calls for the same group add
			// nothing.
			if (s == 3) {
				s = 0;
			}
			for (int i = 0; i < s; i++) {
				// Placeholders have an empty name, which the click handler skips, and remark1 "1",
				// which keeps the cell in its default style.
				ListBean placeholder = new ListBean();
				placeholder.name = "";
				placeholder.remark1 = "1";
				list.add(placeholder);
			}
			GridAdapter adapter = new GridAdapter(list);
			holder.mygridview.setAdapter(adapter);
			holder.mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Blank cells are ignored; the item's remark1 is passed on so the dialog can
					// decide whether to show the open action.
					if (!lists.get(groupPosition).get(position).name.isEmpty()) {
						dialogPauseDetailOnClick(groupPosition,
								lists.get(groupPosition).get(position).remark1,
								lists.get(groupPosition).get(position));
					}
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		class GroupHolder {
			TextView zd_header;
		}

		class ChildHolder {
			MyGridView mygridview;
		}
	}

	/**
	 * Backs one group's grid, reading the list passed in, which is the same object stored in
	 * lists.
	 */
	class GridAdapter extends BaseAdapter {

		List<ListBean> list = new ArrayList<>();

		public GridAdapter(List<ListBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the bean's own id rather than its position.
			return list.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView =
						LayoutInflater.from(RecommendActivity.this).inflate(R.layout.recom_item,
								parent, false);
				holder.item = (TextView) convertView.findViewById(R.id.item);
				holder.xiaochengxun = (TextView) convertView.findViewById(R.id.xiaochengxun);
				// Colour and visibility are captured once per inflated view so they can be
				// restored when a recycled cell that was highlighted is reused for a normal item.
				holder.defaultColor = holder.item.getTextColors();
				holder.defaultVisibility = holder.xiaochengxun.getVisibility();
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.item.setText(list.get(position).name);
			// remark1 "0" marks a highlighted item with the title0 colour and the xiaochengxun
			// label; any other value resets both to the captured defaults, without which a
			// recycled cell would keep the highlight.
			if (list.get(position).remark1.equals("0")) {
				holder.item.setTextColor(getResources().getColor(R.color.title0));
				holder.xiaochengxun.setVisibility(View.VISIBLE);
			} else {
				holder.item.setTextColor(holder.defaultColor);
				holder.xiaochengxun.setVisibility(holder.defaultVisibility);
			}
			return convertView;
		}

		class Holder {
			TextView item;
			TextView xiaochengxun;
			android.content.res.ColorStateList defaultColor;
			int defaultVisibility;
		}
	}

	private void downdata() {
		// The progress dialog is dismissed in both callbacks, including after a parse error or a
		// non-zero status.
		progressUtil.ShowProgress(this, true, true, "正在下载");
		RequestParams params = new RequestParams();
		// changTime carries the last stored download time, or an empty string before the first
		// successful download.
		params.addBodyParameter("changTime", sharedPrefUtil.getString("tb_function_my", ""));

		// 5000 is the connection timeout in milliseconds given to xUtils HttpUtils.
		HttpUtils http = new HttpUtils(5000);
		http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/wba_findFunctionMy.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (!TextUtils.isEmpty(responseInfo.result)) {
							try {
								WBA_FindFunctionMy result = new Gson().fromJson(responseInfo.result, WBA_FindFunctionMy.class);

								// Only status 0 counts as success; any other status leaves the
								// table and the saved time unchanged.
								if (result.status == 0) {
									// The server time is saved with its 'T' separator replaced by
									// a space and is sent back as changTime on the next download.
									sharedPrefUtil.putString(getApplicationContext(), "userFile", "tb_function_my",
											result.downTime.replace('T', ' '));
									List<ListBean> list = result.list;
									if (list != null) {
										// Beans are inserted one at a time; the groups are then
										// re-read from the database rather than built from the
										// response, so the grid shows what was actually stored.
										for (ListBean bean : list) {
											App.getDBcApplication().insert_tb_function_my(bean);
										}
										// lists is cleared and refilled in the same category order
										// as onCreate, then the existing adapter is notified, so
										// no new adapter is needed.
										lists.clear();
										lists.add(App.getDBcApplication().getAll_tb_function_my(1));
										lists.add(App.getDBcApplication().getAll_tb_function_my(2));
										lists.add(App.getDBcApplication().getAll_tb_function_my(3));
										((BaseExpandableListAdapter) expand_listview.getExpandableListAdapter()).notifyDataSetChanged();
									}
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}
						// Reached whether the body was empty, parsed, or failed to parse.
						progressUtil.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", msg);
						progressUtil.dismiss();
					}
				});
	}

	/**
	 * Opens the action sheet for one tapped item; groupPosition selects the repeat kind and
	 * reamrk1 decides whether the open action is shown.
	 */
	private void dialogPauseDetailOnClick(int groupPosition, String reamrk1, ListBean bean) {
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Anchors the dialog at the bottom of the screen, centred horizontally.
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_recom, null);
		dialog.setCanceledOnTouchOutside(true);// 外部点击事件
		dialog.setContentView(view);// 布局添加进入
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		dialog.show();
		// The listener is created after show; its constructor finds the buttons in the dialog view
		// and registers itself on each, so no reference to it needs to be kept.
		new MyGeneralPauseDetailOnClick(dialog, view, groupPosition, reamrk1, bean);
	}

	/**
	 * Handles every button in the recommendation dialog; each add action dismisses the dialog,
	 * writes rows through App.getDBcApplication(), shows a toast and sends the refresh broadcast.
	 */
	class MyGeneralPauseDetailOnClick implements android.view.View.OnClickListener {
		private Dialog dialog;
		private View view;
		private TextView add1;
		private TextView add2;
		private TextView add3;

		private TextView open;

		private TextView cancle_tv;
		int groupPosition;
		String reamrk1;
		ListBean bean;

		Calendar calendar = Calendar.getInstance();

		@SuppressLint("NewApi")
		public MyGeneralPauseDetailOnClick(Dialog dialog, View view, int groupPosition,
				String reamrk1, ListBean bean) {
			this.dialog = dialog;
			this.view = view;
			this.groupPosition = groupPosition;
			this.reamrk1 = reamrk1;
			this.bean = bean;
			initview();
		}

		private void initview() {
			add1 = (TextView) view.findViewById(R.id.add1);
			add2 = (TextView) view.findViewById(R.id.add2);
			add3 = (TextView) view.findViewById(R.id.add3);
			open = (TextView) view.findViewById(R.id.open);
			cancle_tv = (TextView) view.findViewById(R.id.cancle_tv);

			cancle_tv.setOnClickListener(this);
			add1.setOnClickListener(this);
			add2.setOnClickListener(this);
			add3.setOnClickListener(this);
			open.setOnClickListener(this);
			// remark1 "1" hides the open button; every other value keeps it visible.
			if (reamrk1.equals("1")) {// 如果不是小程序就不显示打开小程序
				open.setVisibility(View.GONE);
			}
			// Group 0 keeps both add1 and add2; groups 1 and 2 keep only add2, relabelled as
			// weekly or monthly.
			if (groupPosition == 1) {// 如果不是每日
				add1.setVisibility(View.GONE);
				add2.setText("加入每周重复");
			}
			if (groupPosition == 2) {
				add1.setVisibility(View.GONE);
				add2.setText("加入每月重复");
			}
		}

		@Override
		public void onClick(View v) {
			// One broadcast intent is built per click with fixed extras; it is sent only by the
			// add branches, never by open or cancel.
			Intent intent = new Intent("com.lcf.android.shuaxin");
			intent.putExtra("data", "success");
			intent.putExtra("index", 1);
			intent.putExtra("what", 2);
			switch (v.getId()) {
				case R.id.add1:
					dialog.dismiss();
					String nowTime = DateUtil.nowTime2();
					// The reminder time is remark2 only when remark1 is "1" and remark2 is
					// non-empty, otherwise "23:59"; the last argument is "1" when remark2 has text
					// and "0" when it is empty. This branch uses repeat kind 1.
					RepeatBean bean1 =
							RepeatDateUtil.dateTimeToChildAlarmDate(
									this.bean.remark1.equals("1") && !this.bean.remark2.isEmpty() ? this.bean.remark2 : "23:59",
									1, "", "", this.bean.remark2.isEmpty() ? "0" : "1");
					// The repeat row is written first: the schedule insert and both updates below
					// read repschId from the database helper after this call, so this order must
					// stay.
					App.getDBcApplication().insertCLRepeatTableData(
							0, 0, 0, 1, 1, 0, 0, 0, 1, "[]", bean1.repNextCreatedTime,
							bean1.repLastCreatedTime, formatDateTime(new Date()),
							bean1.repNextCreatedTime, this.bean.name, formatDateTime(new Date()), nowTime, "0",
							this.bean.remark1.equals("1") && !this.bean.remark2.isEmpty() ? this.bean.remark2 : "23:59",
							"完成任务", "g_88", formatDateTime(new Date()), 0, "", 0, "", "", 0, 0,
							0, "", "",0, 0, "", 0, 0, "0", "", "", "", "", "", "");
					// substring(0, 10) and substring(11, 16) split a next time shaped like
					// "yyyy-MM-dd HH:mm..." into the date and the HH:mm part; a string shorter
					// than 16 characters would throw.
					App.getDBcApplication().insertScheduleData(
							this.bean.name,
							bean1.repNextCreatedTime.substring(0, 10),
							bean1.repNextCreatedTime.substring(11, 16), 1, 0, this.bean.remark1.equals("1") ? 1 : 0,
							0, 0, 0, 0, bean1.repNextCreatedTime, "", 0, nowTime, "0",
							App.getDBcApplication().repschId, bean1.repNextCreatedTime,
							formatDateTime(new Date()), 0, 0, 1, "完成任务", "g_88", "", 0, 0, 0,
							this.bean.url, "", 0, 0, 0, 0, "", "0", "0");
					// The repeat row's remark2 gets the recommendation id, or an empty string when
					// remark1 is "1".
					App.getDBcApplication().updateRepeatremark2(
							App.getDBcApplication().repschId + "",
							this.bean.remark1.equals("1") ? "" : this.bean.id + "");
					App.getDBcApplication().updateRepeatTimeNextDate(
							App.getDBcApplication().repschId + "", bean1.repNextCreatedTime);
					Toast.makeText(RecommendActivity.this, "已添加", Toast.LENGTH_SHORT).show();
					sendBroadcast(intent);
					break;
				case R.id.add2:
					dialog.dismiss();
					String nowTime2 = DateUtil.nowTime2();
					// Group 0's add2 repeats the add1 steps with repeat kind 5 instead of 1.
					if (groupPosition == 0) {// 每天（不分类型）
						RepeatBean bean2 =
								RepeatDateUtil.dateTimeToChildAlarmDate(
										this.bean.remark1.equals("1") && !this.bean.remark2.isEmpty() ? this.bean.remark2 : "23:59",
										5, "", "", this.bean.remark2.isEmpty() ? "0" : "1");
						App.getDBcApplication().insertCLRepeatTableData(
								0, 0, 0, 5, 1, 0, 0, 0, 1, "[]", bean2.repNextCreatedTime,
								bean2.repLastCreatedTime, formatDateTime(new Date()),
								bean2.repNextCreatedTime, this.bean.name,
								formatDateTime(new Date()), nowTime2, "0",
								this.bean.remark1.equals("1") && !this.bean.remark2.isEmpty() ? this.bean.remark2 : "23:59",
								"完成任务", "g_88", formatDateTime(new Date()), 0, "", 0, "", "",
								0, 0, 0, "", "", 0, 0, "", 0, 0, "0", "", "", "", "", "", "");
						App.getDBcApplication().insertScheduleData(
								this.bean.name,
								bean2.repNextCreatedTime.substring(0, 10),
								bean2.repNextCreatedTime.substring(11, 16), 1, 0, this.bean.remark1.equals("1") ? 1 : 0,
								0, 0, 0, 0, bean2.repNextCreatedTime, "", 0, nowTime2, "0",
								App.getDBcApplication().repschId, bean2.repNextCreatedTime,
								formatDateTime(new Date()), 0, 0, 1, "完成任务", "g_88",
								"", 0, 0, 0, this.bean.url, "", 0, 0, 0, 0, "", "0", "0");
						App.getDBcApplication().updateRepeatremark2(
								App.getDBcApplication().repschId + "",
								this.bean.remark1.equals("1") ? "" : this.bean.id + "");
						App.getDBcApplication().updateRepeatTimeNextDate(
								App.getDBcApplication().repschId + "", bean2.repNextCreatedTime);
						Toast.makeText(RecommendActivity.this, "已添加", Toast.LENGTH_SHORT).show();
						sendBroadcast(intent);
					}
					if (groupPosition == 1) {// 每周

						// Brackets are stripped, so "[3]" becomes "3" and maps to "星期三"; anything
						// that is not a single digit from 1 to 7, such as "1,3", is passed on
						// unchanged.
						String type = this.bean.repTypeParameter.replace("[", "").replace("]", "");
						String week = type;// 单个数字转为中文星期
						switch (type) {
							case "1":
								week = "星期一";
								break;
							case "2":
								week = "星期二";
								break;
							case "3":
								week = "星期三";
								break;
							case "4":
								week = "星期四";
								break;
							case "5":
								week = "星期五";
								break;
							case "6":
								week = "星期六";
								break;
							case "7":
								week = "星期日";
								break;
						}
						// Weekly entries always use "23:59" and "0", and the schedule row's sixth
						// argument is 0 whatever remark1 is; the repeat row stores
						// repTypeParameter with its brackets.
						RepeatBean bean3 =
								RepeatDateUtil.dateTimeToChildAlarmDate(
										"23:59", 2, week + "", "", "0");
						App.getDBcApplication().insertCLRepeatTableData(
								0, 0, 0, 2, 1, 0, 0, 0, 1, this.bean.repTypeParameter,
								bean3.repNextCreatedTime, bean3.repLastCreatedTime,
								formatDateTime(new Date()), bean3.repNextCreatedTime,
								this.bean.name, formatDateTime(new Date()), nowTime2, "0", "23:59",
								"完成任务", "g_88", formatDateTime(new Date()), 0, "", 0, "", "",
								0, 0, 0, "", "", 0, 0, "", 0, 0, "0", "", "", "", "", "", "");
						App.getDBcApplication().insertScheduleData(this.bean.name,
								bean3.repNextCreatedTime.substring(0, 10),
								bean3.repNextCreatedTime.substring(11, 16), 1, 0, 0, 0, 0, 0, 0,
								bean3.repNextCreatedTime, "", 0, nowTime2, "0",
								App.getDBcApplication().repschId, bean3.repNextCreatedTime,
								formatDateTime(new Date()), 0, 0, 1, "完成任务", "g_88", "", 0, 0, 0,
								this.bean.url, "", 0, 0, 0, 0, "", "0", "0");
						App.getDBcApplication().updateRepeatremark2(
								App.getDBcApplication().repschId + "",
								this.bean.remark1.equals("1") ? "" : this.bean.id + "");
						App.getDBcApplication().updateRepeatTimeNextDate(
								App.getDBcApplication().repschId + "", bean3.repNextCreatedTime);
						Toast.makeText(RecommendActivity.this, "已添加", Toast.LENGTH_SHORT).show();
						sendBroadcast(intent);
					}
					if (groupPosition == 2) {// 每月

						// Monthly entries pass the stripped parameter straight through with repeat
						// kind 3, so "[15]" becomes "15".
						RepeatBean bean3 =
								RepeatDateUtil.dateTimeToChildAlarmDate("23:59", 3,
										this.bean.repTypeParameter.replace("[", "").replace("]", "")
										, "", "0");
						App.getDBcApplication().insertCLRepeatTableData(
								0, 0, 0, 3, 1, 0, 0, 0, 1, this.bean.repTypeParameter,
								bean3.repNextCreatedTime, bean3.repLastCreatedTime,
								formatDateTime(new Date()), bean3.repNextCreatedTime,
								this.bean.name, formatDateTime(new Date()), nowTime2, "0", "23:59",
								"完成任务", "g_88", formatDateTime(new Date()), 0, "", 0, "", "",
								0, 0, 0, "", "", 0, 0, "", 0, 0, "0", "", "", "", "", "", "");
						App.getDBcApplication().insertScheduleData(this.bean.name,
								bean3.repNextCreatedTime.substring(0, 10),
								bean3.repNextCreatedTime.substring(11, 16), 1, 0, 0, 0, 0, 0, 0,
								bean3.repNextCreatedTime, "", 0, nowTime2, "0",
								App.getDBcApplication().repschId, bean3.repNextCreatedTime,
								formatDateTime(new Date()), 0, 0, 1, "完成任务", "g_88", "", 0, 0, 0,
								this.bean.url, "", 0, 0, 0, 0, "", "0", "0");
						App.getDBcApplication().updateRepeatremark2(
								App.getDBcApplication().repschId + "",
								this.bean.remark1.equals("1") ? "" : this.bean.id + "");
						App.getDBcApplication().updateRepeatTimeNextDate(
								App.getDBcApplication().repschId + "", bean3.repNextCreatedTime);
						Toast.makeText(RecommendActivity.this, "已添加", Toast.LENGTH_SHORT).show();
						sendBroadcast(intent);
					}

					break;
				case R.id.add3:
					dialog.dismiss();
					String nowTime3 = DateUtil.nowTime2();
					// add3 writes one plain schedule row dated today, with no repeat row; the last
					// argument carries the recommendation id, or "" when remark1 is "1".
					App.getDBcApplication().insertScheduleDataremark6(
							this.bean.name,
							formatDate(new Date()),
							this.bean.remark1.equals("1") && !this.bean.remark2.isEmpty() ? this.bean.remark2 : "23:59", 1, 0,this.bean.remark1.equals("1") ? 1 : 0,
							0, 0, 0, 0, "", "", 0, nowTime3, "0",
							0, "", formatDateTime(new Date()), 0, 0, 1, "完成任务", "g_88", "", 0,
							0, 0, this.bean.url, "", 0, 0, 0, 0, "", "0", "0",
							this.bean.remark1.equals("1") ? "" : this.bean.id + "");
					Toast.makeText(RecommendActivity.this, "已添加", Toast.LENGTH_SHORT).show();
					sendBroadcast(intent);
					break;
				case R.id.open:
					dialog.dismiss();
					// Opens the item's url in WebViewActivity, passing the recommendation id under
					// the "remark2" key.
					Intent intent2 = new Intent(RecommendActivity.this, WebViewActivity.class);
					intent2.putExtra("url", this.bean.url);
					intent2.putExtra("remark2", this.bean.id + "");
					startActivity(intent2);
					break;
				case R.id.cancle_tv:
					dialog.dismiss();
					break;
				default:
					break;
			}
		}
	}
}
