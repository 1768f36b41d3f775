package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.AddEverydayDetailTaskActivity;
import com.lorberia.schedule.activity.LingShengActivity;
import com.lorberia.schedule.activity.MyStateActivity;
import com.lorberia.schedule.activity.NoteListActivity;
import com.lorberia.schedule.activity.PhoneCodeLoginActivity;
import com.lorberia.schedule.activity.SchZhuanFaActivity;
import com.lorberia.schedule.adapter.ComeNoEndSchAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.MyViewPager;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class DaibanNoEndSchFragment extends Fragment {

	Context context;
	// One map per row, with every value stored as a string. Handlers parse schID, schRepeatID,
	// schColorType and others as ints, so those keys must hold numeric text.
	List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	ComeNoEndSchAdapter adapter = null;
	App application = App.getDBcApplication();
	// Used without a null check by the end, delete, copy and forward handlers, so it must be
	// assigned before the detail dialog can be opened.
	SharedPrefUtil sharedPrefUtil = null;
	InWeekUtils inWeekUtils = new InWeekUtils();
	int width; // 屏幕宽度

	RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
	// Set by the detail dialog from schIsAlarm: 0 or 1 give 1, 2 gives 2 and 3 gives 3. Other
	// values leave the previous value.
	int isAlarm = 0;

	// 多视界
	class ViewAdapter extends PagerAdapter {
		private List<View> viewList;

		public ViewAdapter(List<View> viewList) {
			super();
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return viewList.size();// 页卡数
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			container.addView(viewList.get(position));// 添加页卡
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	// Opens the bottom detail dialog for one row. mMap is the row itself and position is its index
	// in mList. Page one shifts the date and toggles postpone, important and end. Page two
	// deletes, previews the ring, shares, copies, pins and sets the reminder. Most actions write
	// to the database, reload the list and rewrite alarms.
	private void dialogDetailOnClick(final Map<String, String> mMap, final int position) {

		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the dialog window slightly translucent.
		lp.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 此处可以设置dialog显示的位置
		window.setAttributes(lp);

		LayoutInflater inflater = LayoutInflater.from(context);
		View mView = inflater.inflate(R.layout.dialog_calender_new_detail, null);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(mView);
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		double Width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// Display width minus 30 pixels, e.g. a width of 1080 becomes 1050.
		lp.width = (int) Width - 30;
		dialog.show();

		List<View> viewList = new ArrayList<View>();// 存放多个界面
		MyViewPager vpPager = (MyViewPager) mView
				.findViewById(R.id.viewpager_detail);
		View view1 = LayoutInflater.from(context).inflate(
				R.layout.dialog_calender_new_detail_item1, null);
		View view2 = LayoutInflater.from(context).inflate(
				R.layout.dialog_calender_new_detail_item2, null);

		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		final String day1 = DateUtil.formatDate(calendar.getTime());
		// Calendar is lenient, so day 31 plus one rolls over into the first of the next month.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) + 1);
		final String day2 = DateUtil.formatDate(calendar.getTime());

		// The row's schID, parsed once and captured by the handlers below.
		final int id = Integer.parseInt(mMap.get("schID"));
		// Looked up once when the dialog opens. Every handler below reuses this snapshot and skips
		// the parent update when it is null.
		final Map<String, String> repeatState = App.getDBcApplication()
				.QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));

		final Intent intent = new Intent();
		// A snapshot of the row for the share and forward actions. Changes made through this
		// dialog afterwards are not reflected in it.
		final MySchBean bean = new MySchBean();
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

		final ImageView shunyan_iv = (ImageView) view1.findViewById(R.id.shunyan_image);

		final TextView shunyan_tv = (TextView) view1.findViewById(R.id.shunyan_tv);

		final ImageView important_iv = (ImageView) view1.findViewById(R.id.important_image);

		final TextView important_tv = (TextView) view1.findViewById(R.id.important_tv);

		final ImageView end_iv = (ImageView) view1.findViewById(R.id.end_image);

		final TextView end_tv = (TextView) view1.findViewById(R.id.end_tv);

		final TextView bianji = (TextView) view1.findViewById(R.id.bianji);
		final TextView fenlei = (TextView) view1.findViewById(R.id.fenlei);
		final TextView date_tv = (TextView) view1.findViewById(R.id.date_tv);
		final TextView time_tv = (TextView) view1.findViewById(R.id.time_tv);
		final TextView fenlei_day = (TextView) view1.findViewById(R.id.day);
		final TextView fenlei_week = (TextView) view1.findViewById(R.id.week);
		final TextView fenlei_month = (TextView) view1.findViewById(R.id.month);

		int typeId = Integer.parseInt(mMap.get("schColorType"));
		Map<String, Object> mTagMap = application.QueryTagNameData(typeId);
		String typeName = (String) mTagMap.get("ctgText");
		// The uncategorised name is shown plain; any other name is greyed through HTML.
		if (typeName.equals("未分类")) {
			fenlei.setText(typeName + "\n分类设置");
		} else {
			fenlei.setText(Html.fromHtml("<font color='#aaaaaa'>"
					+ typeName
					+ "</font><br>分类设置"));
		}
		date_tv.setText((String) mMap.get("schDate") + "\n设置日期");
		// schDisplayTime "0" marks an all-day row, which is shown as 全天 instead of its time.
		if (mMap.get("schDisplayTime").equals("0")) {
			time_tv.setText("全天\n设置时间");
		} else {
			time_tv.setText((String) mMap.get("schTime") + "\n设置时间");
		}
		// This is a string compare of dates, which is correct only while both sides use the same
		// zero-padded, year-first format. Only the labels depend on it: all three shift handlers
		// pass schDate, not today, to the shift helpers.
		if (mMap.get("schDate").compareTo(DateUtil.nowTodyTime()) <= 0) {
			fenlei_day.setText("推到明天");
			fenlei_week.setText("推到下周");
			fenlei_month.setText("推到下月");
		} else {
			fenlei_day.setText("推后一天");
			fenlei_week.setText("推后一周");
			fenlei_month.setText("推后一月");
		}

		// 推后一天
		fenlei_day.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// All database writes come before loadData and writeAlarm, so the list and the
				// alarms see the new date. Any exception skips the rest of the steps, but the
				// dialog is still dismissed after the try.
				try {
					updateFocusStateSch(mMap, "schFocusState");
					String afterDay = inWeekUtils.AfterOneDay(mMap.get("schDate"));
					App.getDBcApplication().updateScheduleDateData(id, afterDay,
							mMap.get("schTime"));
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);

					// 重复日程更新
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					// "0" marks a row not tied to a repeat rule. A missing key throws here and is
					// swallowed by the catch.
					if (!mMap.get("schRepeatID").equals("0")) {
						App.getDBcApplication().updateSchuledRepeatTo(
								mMap.get("schID"));
					}

					// The parent repeat rule is touched only for rows generated from it (non-empty
					// repeat date, link not "0") and only if its state was found at open time.
					// repDateTwo is passed before repDateOne, as in every call here.
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if (repeatState != null) {
							String schRepDate = mMap.get("schRepeatDate");
						
							String repDateOne = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							String repDateTwo = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
							
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap
									.get("schRepeatID")), schRepDate, repDateTwo,
									repDateOne, repeatState);
						}

					}

					loadData();
					adapter.notifyDataSetChanged();

					// 更新提醒数据
					QueryAlarmData.writeAlarm(context);

					// 更新桌面Widget
					Intent managerCntIntent = new Intent(
							"android.appwidget.action.APPWIDGET_UPDATE");
					// The broadcast carries an empty bundle and no widget ids; it only names the
					// update action.
					Bundle bundle = new Bundle();
					managerCntIntent.putExtras(bundle);
					getActivity().sendBroadcast(managerCntIntent);

				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		// 推后一周
		fenlei_week.setOnClickListener(new OnClickListener() {

			// Same sequence as the one-day shift, with a week step. Keep the three shift handlers
			// in step.
			@Override
			public void onClick(View v) {
				try {
					updateFocusStateSch(mMap, "schFocusState");
				
					String afterWeek = inWeekUtils.AfterOneWeek(mMap.get("schDate"));
					App.getDBcApplication().updateScheduleDateData(id, afterWeek,
							mMap.get("schTime"));
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);

					// 重复日程更新
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if (!mMap.get("schRepeatID").equals("0")) {
						App.getDBcApplication().updateSchuledRepeatTo(
								mMap.get("schID"));
					}

					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if (repeatState != null) {
							String schRepDate = mMap
									.get("schRepeatDate");
							String repDateOne = StringUtils.getIsStringEqulesNull(repeatState
									.get("repDateOne"));
					
							String repDateTwo = StringUtils.getIsStringEqulesNull(repeatState
									.get("repDateTwo"));
					
							repeatSetChildEndUtils.setParentState(Integer
									.parseInt(mMap.get("schRepeatID")), schRepDate,
									repDateTwo, repDateOne, repeatState);
						}

					}

					loadData();
					adapter.notifyDataSetChanged();

					// 更新提醒数据
					QueryAlarmData.writeAlarm(context);

					// 更新桌面Widget
					Intent managerCntIntent = new Intent(
							"android.appwidget.action.APPWIDGET_UPDATE");
					Bundle bundle = new Bundle();
					managerCntIntent.putExtras(bundle);
					getActivity().sendBroadcast(managerCntIntent);

				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		// 推后一月
		fenlei_month.setOnClickListener(new OnClickListener() {

			// Same sequence as the one-day shift, with a month step.
			@Override
			public void onClick(View v) {
				try {
					updateFocusStateSch(mMap, "schFocusState");				
					String afterMonth = inWeekUtils.AfterOneMonth(mMap.get("schDate"));
					App.getDBcApplication().updateScheduleDateData(id, afterMonth,
							mMap.get("schTime"));
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);

					// 重复日程更新
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if (!mMap.get("schRepeatID").equals("0")) {
						App.getDBcApplication().updateSchuledRepeatTo(
								mMap.get("schID"));
					}

					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if (repeatState != null) {
							String schRepDate = mMap.get("schRepeatDate");
						
							String repDateOne = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							String repDateTwo = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
						
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap
									.get("schRepeatID")), schRepDate, repDateTwo,
									repDateOne, repeatState);
						}

					}

					loadData();
					adapter.notifyDataSetChanged();

					// 更新提醒数据
					QueryAlarmData.writeAlarm(context);

					// 更新桌面Widget
					Intent managerCntIntent = new Intent(
							"android.appwidget.action.APPWIDGET_UPDATE");
					Bundle bundle = new Bundle();
					managerCntIntent.putExtras(bundle);
					getActivity().sendBroadcast(managerCntIntent);

				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		// 顺延
		if ("0".equals(mMap.get("schIsPostpone"))) {
			shunyan_iv.setBackground(getResources().getDrawable(
					R.mipmap.anniu_shun_hui));
			shunyan_tv.setText("自动顺延");
		} else {
			shunyan_iv.setBackground(getResources().getDrawable(
					R.mipmap.anniu_shun_lv));
			shunyan_tv.setText("取消顺延");
		}

		// 重要
		if ("0".equals(mMap.get("schIsImportant"))) {
			important_iv.setBackground(getResources().getDrawable(
					R.mipmap.anniu_zhongyao_hui));
			important_tv.setText("设为重要");
		} else {
			important_iv.setBackground(getResources().getDrawable(
					R.mipmap.anniu_zhongyao_lv));
			important_tv.setText("取消重要");
		}

		// 结束
		if ("1".equals(mMap.get("schIsEnd"))) {
			end_iv.setBackground(getResources().getDrawable(
					R.mipmap.anniu_jiesu_lv));
			end_tv.setText("已结束");
		} else {
			end_iv.setBackground(getResources().getDrawable(
					R.mipmap.anniu_jiesu_hui));
			end_tv.setText("未结束");
		}

		date_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initRiliDiaLog(date_tv, mMap);
			}
		});

		time_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initDiaLog(time_tv, mMap);

			}
		});

		// 顺延
		shunyan_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon flips from the value cached in mMap before the database update. This
				// handler does not dismiss the dialog and has no catch.
				if ("0".equals(mMap.get("schIsPostpone"))) {
					shunyan_iv.setBackground(getResources().getDrawable(R.mipmap.anniu_shun_lv));
					shunyan_tv.setText("取消顺延");
				} else {
					shunyan_iv.setBackground(getResources().getDrawable(R.mipmap.anniu_shun_hui));
					shunyan_tv.setText("自动顺延");
				}
				updateSchedule(mMap, "schIsPostpone", "schUpdateState");
				updateSchClock(mMap, "postpone");
				updateFocusStateSch(mMap, "schFocusState");
				// calendar was left on tomorrow by the setup above, so it is reset to the row's
				// date before shifting.
				calendar.setTime(DateUtil.parseDate(mMap.get("schDate")));
				// 如果过期，推后一天
				if (DateUtil.parseDate(mMap.get("schDate")).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
					calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) + 1);
				
					String afterDay = DateUtil.formatDate(calendar.getTime());
					App.getDBcApplication().updateScheduleDateData(id, afterDay, mMap.get("schTime"));
				}

				App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);

				// 重复日程更新
				App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
				if (!mMap.get("schRepeatID").equals("0")) {
					App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
				}

				if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
					if (repeatState != null) {
						String schRepDate = mMap.get("schRepeatDate");
					
						String repDateOne = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
						
						String repDateTwo = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
						repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), schRepDate, repDateTwo, repDateOne, repeatState);
					}

				}
				loadData();
				adapter.notifyDataSetChanged();
				QueryAlarmData.writeAlarm(context);
			}
		});

		// 重要
		important_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("0".equals(mMap.get("schIsImportant"))) {
					important_iv.setBackground(getResources().getDrawable(
							R.mipmap.anniu_zhongyao_lv));
					important_tv.setText("取消重要");
				} else {
					important_iv.setBackground(getResources().getDrawable(
							R.mipmap.anniu_zhongyao_hui));
					important_tv.setText("设为重要");
				}
				try {
					updateFocusStateSch(mMap, "schFocusState");
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					// 重复日程更新
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					// Rows not generated from a repeat rule are updated directly. Repeat instances
					// first update the parent rule, then go through updateRepSchUpdate.
					if ("".equals(mMap.get("schRepeatDate")) || "0".equals(mMap.get("schRepeatLink"))) {
						updateSchedule(mMap, "schIsImportant", "schUpdateState");
					} else {

						if (repeatState != null) {
							String schRepDate = mMap.get("schRepeatDate");
							
							String repDateOne = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							
							String repDateTwo = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
						
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), schRepDate, repDateTwo, repDateOne, repeatState);
						}
						updateRepSchUpdate(mMap, "schIsImportant",	"schUpdateState");
					}

					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 结束
		end_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(mMap.get("schIsEnd"))) {
					end_iv.setBackground(getResources().getDrawable(
							R.mipmap.anniu_jiesu_hui));
					end_tv.setText("未结束");
				} else {
					end_iv.setBackground(getResources().getDrawable(
							R.mipmap.anniu_jiesu_lv));
					end_tv.setText("已结束");
				}
				// 判定是否是推荐日程，推荐日程是否有编辑过，如没有编辑，则为删除
				if (Integer.valueOf(mMap.get("schcRecommendId")) > 0
						&& Integer.valueOf(mMap.get("schAID")) == 0) {
					if (!mMap.get("schRepeatID").equals("0")) {
						sharedPrefUtil.putString(context, "userFile",
								"uploadtype", "1");
						endCalender(mMap);
					} else {
						sharedPrefUtil.putString(context, "userFile",
								"uploadtype", "0");
						deleteItem(mMap);
					}
				} else {
					sharedPrefUtil.putString(context, "userFile", "uploadtype",
							"1");
					endCalender(mMap);
				}
				// 子日程更新, 日程结束或取消结束
				if ("1".equals(mMap.get("schRepeatLink"))
						|| "3".equals(mMap.get("schRepeatLink"))) {
					repeatSetChildEndUtils.setParentStateIsEnd(mMap);
				}
				// The cached flag is flipped after the database calls so that a second tap in the
				// same dialog toggles back. Link values 1 and 3 get update state "0"; every other
				// value gets "2".
				String isEnd = "0".equals(mMap.get("schIsEnd")) ? "1" : "0";
				mMap.put("schIsEnd", isEnd);
				if ("1".equals(mMap.get("schRepeatLink"))
						|| "3".equals(mMap.get("schRepeatLink"))) {
					mMap.put("schUpdateState", "0");
				} else {
					mMap.put("schUpdateState", "2");
				}

				// 更新桌面Widget
				Intent managerCntIntent = new Intent(
						"android.appwidget.action.APPWIDGET_UPDATE");
				Bundle bundle = new Bundle();
				managerCntIntent.putExtras(bundle);
				getActivity().sendBroadcast(managerCntIntent);
			}
		});

		// 编辑
		bianji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// intent is shared with the category and forward handlers, so extras set here stay
				// on it. "tixing" and "beforetime" both carry schBeforeTime, and "year" carries
				// the full schDate string.
				intent.putExtra("id", mMap.get("schID"));
				intent.putExtra("content", mMap.get("schContent"));
				intent.putExtra("year", mMap.get("schDate"));
				intent.putExtra("time", mMap.get("schTime"));
				intent.putExtra("week", CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(mMap.get("schDate"))));
				intent.putExtra("tixing", mMap.get("schBeforeTime"));
				intent.putExtra("beforetime", mMap.get("schBeforeTime"));
				intent.putExtra("openState", mMap.get("schOpenState"));
				intent.putExtra("lingshengname", mMap.get("schRingDesc"));
				intent.putExtra("ringcode", mMap.get("schRingCode"));
				intent.putExtra("recommendID", mMap.get("schcRecommendId"));
				intent.putExtra("recommendname", mMap.get("schcRecommendName"));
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
				intent.putExtra("displaytime", mMap.get("schDisplayTime"));

				// 类型
				intent.putExtra("schType", "0");

				// The edit, category, ring and note screens all use request code 100, so their
				// results cannot be told apart by request code.
				startActivityForResult(
						intent.setClass(context,
								AddEverydayDetailTaskActivity.class), 100);
				dialog.dismiss();
			}
		});

		// 改变分类
		fenlei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					// 重复日程更新
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						if (repeatState != null) {
							String schRepDate = mMap.get("schRepeatDate");
							
							String repDateOne = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
						
							String repDateTwo = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));

							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
									schRepDate, repDateTwo, repDateOne,
									repeatState);
						}

					}

					// The list is reloaded before MyStateActivity opens; the new category itself
					// is chosen there.
					updateFocusStateSch(mMap, "schFocusState");
					loadData();
					adapter.notifyDataSetChanged();

					// Passes the whole button text, including the 分类设置 line, not just the category
					// name.
					intent.putExtra("statename", fenlei.getText().toString());
					intent.putExtra("id", mMap.get("schID"));
					startActivityForResult(intent.setClass(context, MyStateActivity.class), 100);
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();

			}
		});

		final TextView delete = (TextView) view2.findViewById(R.id.delete);
		final TextView shiTingLings = (TextView) view2.findViewById(R.id.shitinglings);
		final TextView zhuanfa_weixin = (TextView) view2.findViewById(R.id.zhaunfaweixin);
		final TextView zhuanfa_haoyou = (TextView) view2.findViewById(R.id.zhaunfahaoyou);
		final TextView copy_calender = (TextView) view2.findViewById(R.id.copy_calender);
		final TextView copy_content = (TextView) view2.findViewById(R.id.copy_content);
		final TextView top = (TextView) view2.findViewById(R.id.top);

		final TextView leixingshijain = (TextView) view2.findViewById(R.id.wanchengrenwu);
		final LinearLayout tixing_ll = (LinearLayout) view2.findViewById(2131232124);
		final LinearLayout lings_ll = (LinearLayout) view2.findViewById(R.id.lings_ll);
		final TextView tixingshijain = (TextView) view2.findViewById(R.id.tixingshijain);
		final TextView add_note = (TextView) view2.findViewById(R.id.add_note);

		leixingshijain.setText((String) mMap.get("schRingDesc") + "\n铃声设置");

		// The reminder row shows only for all-day rows that are set to postpone; all other rows
		// show the ring row.
		if (mMap.get("schDisplayTime").equals("0")
				&& mMap.get("schIsPostpone").equals("1")) {
			tixing_ll.setVisibility(View.VISIBLE);
			lings_ll.setVisibility(View.GONE);
		} else {
			tixing_ll.setVisibility(View.GONE);
			lings_ll.setVisibility(View.VISIBLE);
		}

		// schIsAlarm 0 and 1 both mean on time only, 2 means before only, and 3 means on time plus
		// before. schBeforeTime is in minutes: 1440 is one day, 2880 two days and 10080 one week.
		// Any other value falls back to the on-time text. An alarm type outside 0 to 3 keeps the
		// default text and leaves isAlarm unchanged.
		String beforetime = "准时提醒";
		if (Integer.valueOf(mMap.get("schIsAlarm")) == 0
				|| Integer.valueOf(mMap.get("schIsAlarm")) == 1
						) {
			isAlarm = 1;
			beforetime = "准时提醒";
		} else if (Integer.valueOf(mMap.get("schIsAlarm")) == 2) {
			isAlarm = 2;
			if (Integer.valueOf(mMap.get("schBeforeTime")) == 5) {
				beforetime = "提前5分钟";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 15) {
				beforetime = "提前15分钟";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 30) {
				beforetime = "提前30分钟";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 60) {
				beforetime = "提前1小时";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 120) {
				beforetime = "提前2小时";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 1440) {
				beforetime = "提前1天";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 2880) {
				beforetime = "提前2天";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 10080) {
				beforetime = "提前1周";
			} else {
				beforetime = "准时提醒";
			}
		} else if (Integer.valueOf(mMap.get("schIsAlarm")) == 3) {
			isAlarm = 3;
			if (Integer.valueOf(mMap.get("schBeforeTime")) == 5) {
				beforetime = "准时提醒\n提前5分钟";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 15) {
				beforetime = "准时提醒\n提前15分钟";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 30) {
				beforetime = "准时提醒\n提前30分钟";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 60) {
				beforetime = "准时提醒\n提前1小时";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 120) {
				beforetime = "准时提醒\n提前2小时";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 1440) {
				beforetime = "准时提醒\n提前1天";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 2880) {
				beforetime = "准时提醒\n提前2天";
			} else if (Integer.valueOf(mMap.get("schBeforeTime")) == 10080) {
				beforetime = "准时提醒\n提前1周";
			} else {
				beforetime = "准时提醒";
			}
		}
		tixingshijain.setText(beforetime);
		// Receives the raw schIsAlarm, not the normalised isAlarm.
		initValues(Integer.valueOf(mMap.get("schIsAlarm")));

		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The row is read again from mList by position rather than from mMap, so
					// position must still index the row this dialog was opened for.
					int recommendId = Integer.valueOf(mList.get(position)
							.get("schcRecommendId"));
					if (recommendId > 0 && Integer.valueOf(mList.get(position)
							.get("schAID")) == 0) {
						sharedPrefUtil.putString(context, "userFile",
								"uploadtype", "0");
					} else {
						sharedPrefUtil.putString(context, "userFile",
								"uploadtype", "1");
					}
					alertDeleteDialog(mMap, 0, position);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// 更新桌面Widget
				Intent managerCntIntent = new Intent(
						"android.appwidget.action.APPWIDGET_UPDATE");
				Bundle bundle = new Bundle();
				managerCntIntent.putExtras(bundle);
				getActivity().sendBroadcast(managerCntIntent);
				dialog.dismiss();
			}
		});

		shiTingLings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
		
				// A new player is created on every tap. The asset is schRingCode plus ".mp3", and
				// openFd needs it stored uncompressed; otherwise it throws IOException and nothing
				// plays.
				MediaPlayer mediaPlayer = new MediaPlayer();
				try {
					AssetFileDescriptor fd = context.getAssets().openFd(
							mMap.get("schRingCode") + ".mp3");

					mediaPlayer.setDataSource(fd.getFileDescriptor(),
							fd.getStartOffset(), fd.getLength());
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		// 转发微信
		zhuanfa_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareSDK.initSDK(context);
				OnekeyShare oks = new OnekeyShare();
				// 关闭sso授权
				oks.disableSSOWhenAuthorize();

				// The shared text is date, time and content separated by two spaces, taken from
				// the open-time snapshot.
				oks.setText(bean.schDate + "  " + bean.schTime + "  "
						+ bean.schContent);

				// 启动分享GUI
				oks.show(context);

				dialog.dismiss();
			}
		});

		zhuanfa_haoyou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Forwarding needs isnewyouke to be "-1". When the key is unset it defaults to
				// "0", and the user is sent to phone-code login instead.
				if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
					intent.putExtra("bean", bean);
					startActivity(intent.setClass(context,
							SchZhuanFaActivity.class));
					dialog.dismiss();
				} else {
					// This local intent shadows the shared one, so the forward extras are not
					// mixed into the login request.
					Intent intent = new Intent(context,
							PhoneCodeLoginActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("login", true);
					startActivity(intent);
					dialog.dismiss();
				}

			}
		});

		// top
		top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pins the row using the current time and today's date.
				App.getDBcApplication().updateSceduleDataTop(mMap.get("schID"),
						DateUtil.nowTimes(), DateUtil.nowTodyTime());
				loadData();
				adapter.notifyDataSetChanged();
				QueryAlarmData.writeAlarm(context);
				Intent managerCntIntent1 = new Intent(
						"android.appwidget.action.APPWIDGET_UPDATE");
				Bundle bundle1 = new Bundle();
				managerCntIntent1.putExtras(bundle1);
				getActivity().sendBroadcast(managerCntIntent1);
				dialog.dismiss();
			}
		});

		// 拷贝日程
		copy_calender.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String beforeTime = sharedPrefUtil.getString(context,
							"userFile", "beforeTime", "0");
					// The copy is dated today at the current time, with the stored default
					// reminder. Content, display time, postpone, colour type, tags, source type
					// and ring come from the row; the rest is reset. A non-numeric value throws
					// NumberFormatException, which skips the reload but still dismisses the
					// dialog.
					App.getDBcApplication().insertScheduleData(mMap.get("schContent"),
									DateUtil.nowTodyTime(),
									DateUtil.nowTimes(), 1,
									Integer.parseInt(beforeTime),
									Integer.valueOf(mMap.get("schDisplayTime")),
									Integer.valueOf(mMap.get("schIsPostpone")),
									0, Integer.valueOf(mMap.get("schColorType")), 0,
									DateUtil.formatDateTime(new Date()),
									mMap.get("schTags"),
									Integer.valueOf(mMap.get("schSourceType")),
									"", "", 0, "",
									DateUtil.formatDateTime(new Date()), 1,
									0, 0, mMap.get("schRingCode"),
									mMap.get("schRingDesc"), "", 0, 0, 0, "",
									"", 0, 0, 0, 0, "", "0", "0");
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
					Intent managerCntIntent1 = new Intent(
							"android.appwidget.action.APPWIDGET_UPDATE");
					Bundle bundle1 = new Bundle();
					managerCntIntent1.putExtras(bundle1);
					getActivity().sendBroadcast(managerCntIntent1);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		// 复制内容
		copy_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(mMap.get("schContent"));

				Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});

		// 铃声设置
		leixingshijain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LingShengActivity.class);
				intent.putExtra("schID", mMap.get("schID"));
				startActivityForResult(intent, 100);
				dialog.dismiss();
			}
		});

		// 提醒时间设置
		tixingshijain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// All-day rows have no time to remind before, so the picker is blocked.
				if (mMap.get("schDisplayTime").equals("0")) {
					Toast.makeText(context, "全天日程不能设置提前提醒时间",
							Toast.LENGTH_SHORT).show();
					return;
				}
				initBeforeDiaLog(tixingshijain, mMap);

			}
		});

		// 修改笔记
		add_note.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, NoteListActivity.class);
				intent.putExtra("content", mMap.get("schContent"));
				intent.putExtra("maxTitleId", "0.1");
				startActivityForResult(intent, 100);
				dialog.dismiss();
			}
		});

		// This page order fixes the indicator mapping below: view1 is page 0 and view2 is page 1.
		viewList.add(view1);
		viewList.add(view2);
		// viewPager加载适配器
		vpPager.setAdapter(new ViewAdapter(viewList));

		// 初始化指示图标
		final ImageView yd1 = (ImageView) mView.findViewById(R.id.yd1);
		final ImageView yd2 = (ImageView) mView.findViewById(R.id.yd2);

		// 添加互动回调
		vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Both dots are reset to the idle image, then the selected page's dot is
				// highlighted.
				yd1.setBackground(getResources().getDrawable(
						R.drawable.calender_new_detail_yd1));
				yd2.setBackground(getResources().getDrawable(
						R.drawable.calender_new_detail_yd1));
				if (arg0 == 0) {
					yd1.setBackground(getResources().getDrawable(
							R.drawable.calender_new_detail_yd2));
				}

				if (arg0 == 1) {
					yd2.setBackground(getResources().getDrawable(
							R.drawable.calender_new_detail_yd2));
				}

			}
		});
	}

}
