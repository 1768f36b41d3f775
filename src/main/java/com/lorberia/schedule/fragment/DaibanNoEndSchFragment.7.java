package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.AddEverydayDetailTaskActivity;
import com.lorberia.schedule.activity.MyStateActivity;
import com.lorberia.schedule.activity.SchZhuanFaActivity;
import com.lorberia.schedule.adapter.ComeNoEndSchAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.NewSchZhuanFaActivity;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class DaibanNoEndSchFragment extends Fragment {

	/** 即将到来列表 */
	List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	/** 即将到来适配器 */
	ComeNoEndSchAdapter adapter = null;
	/** 即将到来重要任务ListView */
	private SwipeXListViewNoHead important_listview;

	Context context;
	String today;
	/** 日期计算工具类 */
	InWeekUtils inWeekUtils = new InWeekUtils();
	/** 设置重复日程工具类 */
	RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
	/** 重要日程铃声encode */
	String ringcode;
	/** 重要日程铃声desc */
	String ringdesc;
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	// Click handler for one schedule's detail dialog. mMap, position, dialog, mianView and the
	// view fields must all be assigned before the first click. Each click copies mMap into a
	// MySchBean and looks up the repeat state, then dispatches on the view id.
	class MyGeneralDetailOnClick implements View.OnClickListener {
		private LinearLayout detail_close, after, setting;
		private LinearLayout detail, detail_zhuanfa, detail_edit_ll;
		private TextView timebefore_tv, detail_date, detail_time_date,
				detail_content, detail_more, detail_after, detail_important;

		private LinearLayout more_openstate;
		/** 其他状态 */
		private TextView more_openstate_tv;
		private TextView more_setdaiban, more_delete, more_shitingmusic,
				more_zhuanfasjb, more_zhuanfawx;

		private TextView after_today, after_tommrow, after_nextweekfirstday,
				after_onehour, after_oneday, after_oneweek,
				after_autopostone;
		int position;

		private Dialog dialog;
		private View mianView;
		private Map<String, String> mMap;
		private int closeType = 0;
		/**
		 * These shadow the fragment's today; after_today writes this field's value, not the outer
		 * one. Both must be set before a click.
		 */
		String today, tomorrow;
		Calendar calendar = Calendar.getInstance();

		@SuppressWarnings({ "deprecation" })
		@Override
		public void onClick(View v) {
			// Both animations end at the resting position: animationIn enters from the left and
			// animationOut from the right. With w = 720 px, animationIn starts at x = -720. If
			// mianView has not been laid out yet, w is 0 and nothing moves.
			int w = mianView.getWidth();
			Animation animationIn = new TranslateAnimation(-w, 0.0f, 0.0f, 0.0f);
			Animation animationOut = new TranslateAnimation(w, 0.0f, 0.0f,
					0.0f);
			animationIn.setDuration(400);
			animationOut.setDuration(400);
			App dBcApplication = App.getDBcApplication();
			String dateTime = mMap.get("schDate");
			String timeTime = mMap.get("schTime");
			// schID, and schRepeatID below, must parse as decimal integers, or
			// NumberFormatException is thrown before any button is handled.
			int schid = Integer.parseInt(mMap.get("schID"));

			Date dateTime2 = DateUtil
					.parseDateTime(dateTime + " " + timeTime);
			long edittime = dateTime2.getTime();

			long currentTime;
			// One Intent serves whichever branch runs; each branch adds its own extras before
			// starting an activity.
			final Intent in = new Intent();
			MySchBean schBean = new MySchBean();
			// 日程id
			String schID = mMap.get("schID");
			schBean.schID = schID;
			// 日程内容
			String schContent = mMap.get("schContent");
			schBean.schContent = schContent;
			// 日程日期
			String schDate = mMap.get("schDate");
			schBean.schDate = schDate;
			// 日程时间
			String schTime = mMap.get("schTime");
			schBean.schTime = schTime;
			// 是否提醒
			String schIsAlarm = mMap.get("schIsAlarm");
			schBean.schIsAlarm = schIsAlarm;
			// 提前时间
			String schBeforeTime = mMap.get("schBeforeTime");
			schBean.schBeforeTime = schBeforeTime;
			// 仅显示时间
			String schDisplayTime = mMap.get("schDisplayTime");
			schBean.schDisplayTime = schDisplayTime;
			// 是否延后提醒
			String schIsPostpone = mMap.get("schIsPostpone");
			schBean.schIsPostpone = schIsPostpone;
			// 是否重要
			String schIsImportant = mMap.get("schIsImportant");
			schBean.schIsImportant = schIsImportant;
			// 颜色类型
			String schColorType = mMap.get("schColorType");
			schBean.schColorType = schColorType;
			// 是否结束
			String schIsEnd = mMap.get("schIsEnd");
			schBean.schIsEnd = schIsEnd;
			// 创建时间
			String schCreateTime = mMap.get("schCreateTime");
			schBean.schCreateTime = schCreateTime;
			String schTags = mMap.get("schTags");
			schBean.schTags = schTags;

			// 日程类型
			String schSourceType = mMap.get("schSourceType");
			schBean.schSourceType = schSourceType;

			String schSourceDesc = mMap.get("schSourceDesc");
			schBean.schSourceDesc = schSourceDesc;

			String schSourceDescSpare = mMap.get("schSourceDescSpare");
			schBean.schSourceDescSpare = schSourceDescSpare;

			// 重复日程ID
			String schRepeatID = mMap.get("schRepeatID");
			schBean.schRepeatID = schRepeatID;
			// 重复日期
			String schRepeatDate = mMap.get("schRepeatDate");
			schBean.schRepeatDate = schRepeatDate;
			// 日程更新时间
			String schUpdateTime = mMap.get("schUpdateTime");
			schBean.schUpdateTime = schUpdateTime;
			String schUpdateState = mMap.get("schUpdateState");
			schBean.schUpdateState = schUpdateState;
			String schOpenState = mMap.get("schOpenState");
			schBean.schOpenState = schOpenState;
			String schRepeatLink = mMap.get("schRepeatLink");
			schBean.schRepeatLink = schRepeatLink;
			String schRingDesc = mMap.get("schRingDesc");
			schBean.schRingDesc = schRingDesc;
			String schRingCode = mMap.get("schRingCode");
			schBean.schRingCode = schRingCode;
			String schcRecommendName = mMap.get("schcRecommendName");
			schBean.schcRecommendName = schcRecommendName;
			String schRead = mMap.get("schRead");
			schBean.schRead = schRead;

			// The repeat state is looked up on every click, even for buttons that never use it;
			// each branch null-checks rep before use.
			Map<String, String> rep = dBcApplication
					.QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));
			switch (v.getId()) {

			case R.id.detail_close:// 关闭
				// A closeType other than 0 makes close go back to the detail panel and resets it
				// to 0; only at 0 does close dismiss the dialog.
				if (closeType != 0) {
					hint();
					detail.setVisibility(View.VISIBLE);
					detail.startAnimation(animationIn);
					closeType = 0;
				} else {
					dialog.dismiss();

				}
				break;
			case R.id.detail_edit_ll:// 编辑
				in.putExtra("id", mMap.get("schID"));
				// content, time, week and tixing are taken from the displayed text views; every
				// other extra comes straight from mMap.
				in.putExtra("content", detail_content.getText().toString());
				in.putExtra("year", dateTime);
				in.putExtra("time", detail_time_date.getText().toString());
				in.putExtra("week", detail_date.getText().toString());
				in.putExtra("tixing", timebefore_tv.getText().toString());
				in.putExtra("beforetime", mMap.get("schBeforeTime"));
				in.putExtra("openState", mMap.get("schOpenState"));
				in.putExtra("lingshengname", mMap.get("schRingDesc"));
				in.putExtra("ringcode", mMap.get("schRingCode"));
				in.putExtra("recommendID", mMap.get("schcRecommendId"));
				in.putExtra("recommendname", mMap.get("schcRecommendName"));
				in.putExtra("repid", mMap.get("schRepeatID"));
				in.putExtra("repdate", mMap.get("schRepeatDate"));
				in.putExtra("replink", mMap.get("schRepeatLink"));
				in.putExtra("aid", mMap.get("schAID"));
				in.putExtra("friendID", mMap.get("schFriendID"));
				in.putExtra("schIsAlarm", mMap.get("schIsAlarm"));

				in.putExtra("postpone", mMap.get("schIsPostpone"));
				in.putExtra("important", mMap.get("schIsImportant"));
				in.putExtra("coclor", mMap.get("schColorType"));
				in.putExtra("isEnd", mMap.get("schIsEnd"));
				in.putExtra("displaytime", mMap.get("schDisplayTime"));
				startActivity(in.setClass(getActivity(),
						AddEverydayDetailTaskActivity.class));
				dialog.dismiss();
				break;

			case R.id.detail_important:// 解除重要

				try {
					updateFocusStateSch(mMap, "schFocusState");
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					// An empty repeat date or a link of "0" takes the plain update. Any other
					// entry first updates its repeat parent's state, when one exists, and then
					// uses the repeat-aware update.
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {
						updateSchedule(mMap, "schIsImportant",
								"schUpdateState");
					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							// repdateTwo is passed before repdateOne; every setParentState call in
							// this class uses this order.
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
						updateRepSchUpdate(mMap, "schIsImportant",
								"schUpdateState");
					}

					// The entry is put back at the same index so the list order does not change.
					// schRepeatLink is set to "0" only after the test above has read the old
					// value.
					mList.remove(position);
					mMap.put("schRepeatLink", "0");
					mList.add(position, mMap);
					RefreshMyData();
					adapter.notifyDataSetChanged();
					important_listview.invalidate();
					// Formatting and re-parsing the current time gives it the same resolution as
					// the stored schedule time, so the comparison is like for like. Alarms are
					// rewritten here only when the schedule is already due or past.
					currentTime = DateUtil.parseDateTime(
							DateUtil.formatDateTime(new Date())).getTime();
					edittime = DateUtil.parseDateTime(
							mMap.get("schDate") + " " + mMap.get("schTime"))
							.getTime();
					if (currentTime >= edittime) {
						QueryAlarmData.writeAlarm(getActivity()
								.getApplicationContext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;

			case R.id.detail_zhuanfa:// 转发
				in.putExtra("bean", schBean);
				// A repeat ID of "0" opens NewSchZhuanFaActivity; any other value opens
				// SchZhuanFaActivity.
				if (schRepeatID.equals("0")) {
					startActivity(in.setClass(context,
							NewSchZhuanFaActivity.class));
				} else {
					startActivity(in.setClass(context,
							SchZhuanFaActivity.class));
				}
				dialog.dismiss();
				break;
			case R.id.detail_after:// 延迟

				hint();
				// The after and setting panels both slide in from the right, and detail_zhuanfa
				// stays hidden while either one is showing.
				after.setVisibility(View.VISIBLE);
				detail_zhuanfa.setVisibility(View.GONE);
				after.startAnimation(animationOut);
				break;
			case R.id.after_today:// 今天
				try {
					updateFocusStateSch(mMap, "schFocusState");
					dBcApplication
							.updateScheduleDateData(schid, today,
									mMap.get("schTime"));
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					// Same test as for the important flag: for these entries no parent update is
					// needed, so the first branch is empty. The test reads the link value held in
					// mMap, not the 0 just written to the database.
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					// Unlike the important-flag branch, every rescheduling branch rewrites alarms
					// unconditionally after its database writes.
					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;
			case R.id.after_tommrow:// 明天
				try {
					updateFocusStateSch(mMap, "schFocusState");
					dBcApplication.updateScheduleDateData(schid, tomorrow,
							mMap.get("schTime"));
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;
			case R.id.after_nextweekfirstday:// 下周一
				try {
					updateFocusStateSch(mMap, "schFocusState");
					dBcApplication
							.updateScheduleDateData(schid,
									inWeekUtils.AfterNextWeekFirstDay(context,
											dateTime), mMap.get("schTime"));
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;
			// This branch has no try block, so a parse or database failure here propagates out of
			// onClick and the dialog is not dismissed.
			case R.id.after_autopostone:// 下次提醒

				updateSchedule(mMap, "schIsPostpone", "schUpdateState");
				updateSchClock(mMap, "postpone");
				updateFocusStateSch(mMap, "schFocusState");
				calendar.setTime(DateUtil.parseDate(mMap
						.get("schDate")));
				// Only a date strictly before today is moved, and only to the day after its stored
				// date, not to today: a date three days back ends up two days back. Calendar is
				// lenient by default, so day 31 plus one rolls over to the 1st of the next month.
				if (DateUtil.parseDate(mMap.get("schDate"))
						.before(DateUtil.parseDate(DateUtil
								.formatDate(new Date())))) {
					calendar.set(Calendar.DAY_OF_MONTH,
							calendar.get(Calendar.DAY_OF_MONTH) + 1);
					dBcApplication.updateScheduleDateData(schid,
							DateUtil.formatDate(calendar.getTime()),
							mMap.get("schTime"));
				}

				dBcApplication.updateSchReadData(
						Integer.parseInt(mMap.get("schID")), 0);
				dBcApplication.updateSchRepeatLinkData(
						Integer.parseInt(mMap.get("schID")), 0);
				if ("".equals(mMap.get("schRepeatDate"))
						|| "0".equals(mMap.get("schRepeatLink"))) {

				} else {
					if (rep != null) {
						String repdate = mMap.get("schRepeatDate");
						String repdateOne = StringUtils
								.getIsStringEqulesNull(rep.get("repDateOne"));
						String repdateTwo = StringUtils
								.getIsStringEqulesNull(rep.get("repDateTwo"));
						repeatSetChildEndUtils.setParentState(
								Integer.parseInt(mMap.get("schRepeatID")),
								repdate, repdateTwo, repdateOne, rep);
					}
				}
				loadData();

				QueryAlarmData.writeAlarm(getActivity()
						.getApplicationContext());
				adapter.notifyDataSetChanged();
				RefreshMyData();
				dialog.dismiss();
				break;
			case R.id.after_oneday:// 下一天
				try {
					updateFocusStateSch(mMap, "schFocusState");
					dBcApplication.updateScheduleDateData(schid,
							inWeekUtils.AfterOneDay(dateTime),
							mMap.get("schTime"));
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.after_oneweek:// 一周后
				try {
					updateFocusStateSch(mMap, "schFocusState");
					dBcApplication.updateScheduleDateData(schid,
							inWeekUtils.AfterOneWeek(dateTime),
							mMap.get("schTime"));
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;
			case R.id.after_5:// 一个月后
				try {
					updateFocusStateSch(mMap, "schFocusState");
					dBcApplication.updateScheduleDateData(schid,
							inWeekUtils.AfterOneMonth(dateTime),
							mMap.get("schTime"));
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			case R.id.after_onehour:// 一小时后
				try {
					updateFocusStateSch(mMap, "schFocusState");
					String dateTime3 = inWeekUtils.AfterOneHours(dateTime,
							mMap.get("schTime"));
					// AfterOneHours returns one combined string: chars 0–9 are stored as the date
					// and chars 11–15 as the time, so it must be laid out as "yyyy-MM-dd HH:mm" or
					// longer. A shorter string throws StringIndexOutOfBoundsException, which the
					// catch below swallows; only the focus-state update has then been applied, and
					// the dialog still closes.
					dBcApplication.updateScheduleDateData(schid, dateTime3
							.substring(0, 10).toString(), dateTime3
							.substring(11, 16).toString());
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					loadData();
					adapter.notifyDataSetChanged();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;
			case R.id.detail_more:// 更多

				hint();
				detail_zhuanfa.setVisibility(View.GONE);
				setting.setVisibility(View.VISIBLE);
				setting.startAnimation(animationOut);
				break;

			case R.id.more_setdaiban:
				try {
					dBcApplication.updateScheduleUnTaskData(schBean.schID);

					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					// The ring description and code come from the fragment's ringdesc and ringcode
					// fields, not from mMap.
					dBcApplication.updateUnTaskClockDate(
							Integer.parseInt(mMap.get("schID")), ringdesc,
							ringcode);
					if ("".equals(mMap.get("schRepeatDate"))
							|| "0".equals(mMap.get("schRepeatLink"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}

					updateFocusStateSch(mMap, "schFocusState");
					loadData();

					QueryAlarmData.writeAlarm(getActivity()
							.getApplicationContext());
					adapter.notifyDataSetChanged();
					RefreshMyData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;

			case R.id.more_shitingmusic:

				MediaPlayer mp = new MediaPlayer();
				try {
					// The asset name is the ring code plus ".mp3". A missing asset raises
					// IOException, which is caught, and the dialog closes either way.
					AssetFileDescriptor fileDescriptor = getActivity()
							.getAssets().openFd(mMap.get("schRingCode") + ".mp3");
					mp.setDataSource(fileDescriptor.getFileDescriptor(),
							fileDescriptor.getStartOffset(),
							fileDescriptor.getLength());
					mp.prepare();
					mp.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;

			case R.id.more_openstate:
				try {
					dBcApplication.updateSchReadData(
							Integer.parseInt(mMap.get("schID")), 0);
					dBcApplication.updateSchRepeatLinkData(
							Integer.parseInt(mMap.get("schID")), 0);
					// Unlike the other branches, only an empty repeat date skips the parent update
					// here; a repeat link of "0" still reaches setParentState.
					if ("".equals(mMap.get("schRepeatDate"))) {

					} else {
						if (rep != null) {
							String repdate = mMap.get("schRepeatDate");
							String repdateOne = StringUtils
									.getIsStringEqulesNull(rep.get("repDateOne"));
							String repdateTwo = StringUtils
									.getIsStringEqulesNull(rep.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(
									Integer.parseInt(mMap.get("schRepeatID")),
									repdate, repdateTwo, repdateOne, rep);
						}
					}
					updateFocusStateSch(mMap, "schFocusState");
					adapter.notifyDataSetChanged();
					in.putExtra("statename", more_openstate_tv.getText()
							.toString());
					in.putExtra("id", mMap.get("schID"));
					startActivity(in.setClass(context, MyStateActivity.class));
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				break;
			case R.id.more_delete:
				try {
					// Deletion is handed to alertDeleteDialog with the list position; this dialog
					// is dismissed without waiting for its result.
					alertDeleteDialog(mMap, 0, position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;

			case R.id.more_zhuanfasjb:
				in.putExtra("bean", schBean);
				startActivity(in.setClass(context, SchZhuanFaActivity.class));
				dialog.dismiss();
				break;

			case R.id.more_zhuanfawx:
				// The SDK is initialised on every share before OnekeyShare is built. The shared
				// text is date, time and content joined by two spaces.
				ShareSDK.initSDK(getActivity());
				OnekeyShare oks = new OnekeyShare();
				// 关闭sso授权
				oks.disableSSOWhenAuthorize();

				oks.setText(schBean.schDate + "  " + schBean.schTime + "  "
						+ schBean.schContent);

				// 启动分享GUI
				oks.show(getActivity());
				dialog.dismiss();
				break;
			}

		}
	}

}
