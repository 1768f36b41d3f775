package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lorberia.schedule.CommonDialog.CalenderFlagDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.YiQianAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.MyViewPager;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *
 * 已签 
 *
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class YiQianActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	// 数据list
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	YiQianAdapter adapter = null;
	String Today = "";
	App application = App.getDBcApplication();
	AssetFileDescriptor fileDescriptor;
	SharedPrefUtil sharedPrefUtil = null;
	Context context;
	InWeekUtils inWeekUtils = new InWeekUtils();
	/** 推送父级变为子集 **/
	RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
	// One player is shared by every detail dialog this activity opens.
	final MediaPlayer mediaPlayer = new MediaPlayer();

	/**
	 * 记事详情对话框(分类、推后日期、重要、删除、时听、复制)
	 * 
	 * @param mMap
	 * @param position
	 */
	private void dialogDetailOnClick(final Map<String, String> mMap, final int position) {
		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_new_detail, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();

		final List<View> viewList = new ArrayList<View>();
		final MyViewPager pager = (MyViewPager) view.findViewById(R.id.viewpager_detail);
		final View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_calender_new_detail_item1, null);
		final View view2 = LayoutInflater.from(context).inflate(R.layout.dialog_calender_new_detail_item2, null);
		// 日期
		final Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// 当天时间
		final String today = DateUtil.formatDate(cal.getTime());
		// Calendar is lenient, so day 31 + 1 rolls into the next month, e.g. the 31st becomes the
		// 1st.
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
		// 次日时间
		final String nextday = DateUtil.formatDate(cal.getTime());

		// schID and schRepeatID must parse as integers. parseInt throws on null or non-numeric
		// text, after the dialog is already showing.
		final int schId = Integer.parseInt(mMap.get("schID"));

		// 查询推送父级状态ID，相关信息
		final Map<String, String> mMap2 = App.getDBcApplication().QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));

		Intent intentPush = new Intent();

		final MySchBean mb = new MySchBean();
		mb.schID = mMap.get("schID");
		mb.schContent = mMap.get("schContent");
		mb.schDate = mMap.get("schDate");
		mb.schTime = mMap.get("schTime");
		mb.schIsAlarm = mMap.get("schIsAlarm");
		mb.schBeforeTime = mMap.get("schBeforeTime");
		mb.schDisplayTime = mMap.get("schDisplayTime");
		mb.schIsPostpone = mMap.get("schIsPostpone");
		mb.schIsImportant = mMap.get("schIsImportant");
		mb.schColorType = mMap.get("schColorType");
		mb.schIsEnd = mMap.get("schIsEnd");
		mb.schCreateTime = mMap.get("schCreateTime");
		mb.schTags = mMap.get("schTags");
		mb.schSourceType = mMap.get("schSourceType");
		mb.schSourceDesc = mMap.get("schSourceDesc");
		mb.schSourceDescSpare = mMap.get("schSourceDescSpare");
		mb.schRepeatID = mMap.get("schRepeatID");
		mb.schRepeatDate = mMap.get("schRepeatDate");
		mb.schUpdateTime = mMap.get("schUpdateTime");
		mb.schUpdateState = mMap.get("schUpdateState");
		mb.schOpenState = mMap.get("schOpenState");
		mb.schRepeatLink = mMap.get("schRepeatLink");
		mb.schRingDesc = mMap.get("schRingDesc");
		mb.schRingCode = mMap.get("schRingCode");
		mb.schcRecommendName = mMap.get("schcRecommendName");
		mb.schRead = mMap.get("schRead");

		final TextView fenlei = (TextView) view1.findViewById(R.id.fenlei);
		final TextView day = (TextView) view1.findViewById(R.id.day);
		final TextView week = (TextView) view1.findViewById(R.id.week);
		final TextView month = (TextView) view1.findViewById(R.id.month);

		final TextView copyContent = (TextView) view.findViewById(R.id.copy_content);
		final TextView copy_one = (TextView) view1.findViewById(R.id.copy_one);
		final TextView important = (TextView) view1.findViewById(R.id.important);

		// 根据颜色分类id查询数据
		int tagId = Integer.parseInt(mMap.get("schColorType"));
		// The tag id must resolve to a map with ctgText, or the equals call below throws.
		Map<String, String> map = application.QueryTagNameData(tagId);
		final String ctgText = map.get("ctgText");

		// 时听
		final LinearLayout st = (LinearLayout) view1.findViewById(R.id.st_ll);// 闹钟提醒
		final LinearLayout copy = (LinearLayout) view1.findViewById(R.id.copy_ll);
		final LinearLayout time = (LinearLayout) view1.findViewById(R.id.time_ll);

		// 推送类事件：隐藏复制与时间，显示时听
		if (mMap.get("schSourceType").equals("3") || mMap.get("schSourceType").equals("4")
				|| mMap.get("schSourceType").equals("5")) {
			copy.setVisibility(View.GONE);
			time.setVisibility(View.GONE);
			st.setVisibility(View.VISIBLE);
		}
		if (ctgText.equals("未分类")) {
			fenlei.setText("\"" + ctgText + "\"\n" + "分类设置");
		} else {
			fenlei.setText("\"" + ctgText + "\"\n" + "分类设置");
		}
		// Today keeps the date of the item whose details were opened last.
		Today = mMap.get("schDate");
		String mstr = mMap.get("schDate");
		String currentDate = DateUtil.nowTodyTime();
		// This is a string comparison, so it orders correctly only if schDate and nowTodyTime()
		// share one fixed-width, year-first layout. Only the labels change; the handlers always
		// shift from schDate.
		if (mstr.compareTo(currentDate) <= 0) {
			day.setText("推到明天");
			week.setText("推到下周");
			month.setText("推到下月");
		} else {
			day.setText("推后一天");
			week.setText("推后一周");
			month.setText("推后一月");
		}
		// 推后一天
		day.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 更新属性
					updateFocusStateSch(mMap, "schFocusState");
					// Steps: update focus state, move the date, mark unread (0), clear the repeat
					// link (0), then update the parent when linked.
					String schDate = inWeekUtils.AfterOneDay(mMap.get("schDate"));
					App.getDBcApplication().updateScheduleDateData(schId, schDate, mMap.get("schTime"));
					// 修改为未读状态
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					// 子级推送关联状态为:未关联
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					mMap.get("schRepeatID").equals("0");
					// mMap still holds the values loaded before the updates above, so this tests
					// the original repeat link, not the 0 just written.
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))
							&& mMap2 != null) {// 执行更新推送父及信息方法
						String adSchRepeatDate = mMap.get("schRepeatDate");
						// 1、数据转换
						String repDateOne = StringUtils.getIsStringEqulesNull(mMap2.get("repDateOne"));
						String repDateTwo = StringUtils.getIsStringEqulesNull(mMap2.get("repDateTwo"));
						// 2、更新父级数据
						repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
								adSchRepeatDate, repDateTwo, repDateOne, mMap2);
					}
					// Reload before notifying so the adapter sees the new list. Alarms are then
					// rewritten because the date changed.
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
					// The extras bundle is empty, so receivers get no appWidgetIds.
					Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					Bundle bundle = new Bundle();
					updateIntent.putExtras(bundle);
					sendBroadcast(updateIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Dismiss sits outside the try, so the dialog closes even if a step throws. Writes
				// made before the throw stay in the database.
				dialog.dismiss();
			}
		});
		// 推后一周
		week.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 更新属性
					updateFocusStateSch(mMap, "schFocusState");
					// Same sequence as the one-day handler, shifted by a week.
					String schDate = inWeekUtils.AfterOneWeek(mMap.get("schDate"));
					App.getDBcApplication().updateScheduleDateData(schId, schDate, mMap.get("schTime"));
					// 修改为未读状态
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					// 子级推送关联状态为:未关联
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					mMap.get("schRepeatID").equals("0");
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))
							&& mMap2 != null) {// 执行更新推送父及信息方法
						String adSchRepeatDate = mMap.get("schRepeatDate");
						// 1、数据转换
						String repDateOne = StringUtils.getIsStringEqulesNull(mMap2.get("repDateOne"));
						String repDateTwo = StringUtils.getIsStringEqulesNull(mMap2.get("repDateTwo"));
						// 2、更新父级数据
						repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
								adSchRepeatDate, repDateTwo, repDateOne, mMap2);
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
					Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					Bundle bundle = new Bundle();
					updateIntent.putExtras(bundle);
					sendBroadcast(updateIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		// 推后一月
		month.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 更新属性
					updateFocusStateSch(mMap, "schFocusState");
					// Same sequence as the one-day handler, shifted by a month.
					String schDate = inWeekUtils.AfterOneMonth(mMap.get("schDate"));
					App.getDBcApplication().updateScheduleDateData(schId, schDate, mMap.get("schTime"));
					// 修改为未读状态
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					// 子级推送关联状态为:未关联
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					mMap.get("schRepeatID").equals("0");
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))
							&& mMap2 != null) {// 执行更新推送父及信息方法
						String adSchRepeatDate = mMap.get("schRepeatDate");
						// 1、数据转换
						String repDateOne = StringUtils.getIsStringEqulesNull(mMap2.get("repDateOne"));
						String repDateTwo = StringUtils.getIsStringEqulesNull(mMap2.get("repDateTwo"));
						// 2、更新父级数据
						repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
								adSchRepeatDate, repDateTwo, repDateOne, mMap2);
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
					Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					Bundle bundle = new Bundle();
					updateIntent.putExtras(bundle);
					sendBroadcast(updateIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		// 重要
		if ("0".equals(mMap.get("schIsImportant"))) {
			important.setText("设为重要");
		} else {
			important.setText("取消重要");
		}
		important.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label flips from the value in mMap as loaded, before any database change.
				if ("0".equals(mMap.get("schIsImportant"))) {
					important.setText("取消重要");
				} else {
					important.setText("设为重要");
				}
				try {
					// 更新属性
					updateFocusStateSch(mMap, "schFocusState");
					// 修改为未读状态
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					// 子级推送关联状态为:未关联
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					// 推送条件判断
					if ("".equals(mMap.get("schRepeatDate")) || "0".equals(mMap.get("schRepeatLink"))) {
						updateSchedule(mMap, "schIsImportant", "schUpdateState");
					} else {
						// 判断，推送父及数据是否存在
						if (mMap2 != null) {
							// 1、获取推送时间、推送字段
							String adSchRepeatDate = mMap.get("schRepeatDate");
							// 2、数据转换
							String repDateOne = StringUtils.getIsStringEqulesNull(mMap2.get("repDateOne"));
							String repDateTwo = StringUtils.getIsStringEqulesNull(mMap2.get("repDateTwo"));
							// 3、更新父级数据
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
									adSchRepeatDate, repDateTwo, repDateOne, mMap2);
						}
						// Runs whether or not the parent state was found.
						updateRepSchUpdate(mMap, "schIsImportant", "schUpdateState");
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		// 分类
		fenlei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					CalenderFlagDialog dialog = new CalenderFlagDialog(context, R.style.dialog_translucent,
							getWindowManager(), mMap.get("schID"), (String) ctgText, (String) "");
					dialog.setCallBack(new CalenderFlagDialog.CallBack() {

						@Override
						public void reminderEditTime(String content, String time) {
							// The callback only reloads data; the adapter is not notified here.
							loadData();
						}
					});
					dialog.show();

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The flag dialog declared inside the try is out of scope here, so this dismisses
				// the outer detail dialog, not the flag dialog just shown.
				dialog.dismiss();
			}
		});

		final TextView delete = (TextView) view2.findViewById(R.id.delete);
		TextView shitinglings = (TextView) view2.findViewById(R.id.shitinglings);

		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 判断删除推荐事件，修改上传标记
					if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0
							&& Integer.valueOf(mList.get(position).get("schAID")) == 0) {// 需要修改上传标记
						sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
					} else {
						sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
					}
					alertDeleteDialog(mMap, 0, position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This goes out as soon as the confirmation dialog opens, before the user confirms
				// or cancels.
				Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				Bundle bundle = new Bundle();
				updateIntent.putExtras(bundle);
				sendBroadcast(updateIntent);
				dialog.dismiss();
			}
		});

		try {
			// The asset name is the ring code plus ".mp3". If it is missing, the catch leaves the
			// player unprepared.
			fileDescriptor = getAssets().openFd(mMap.get("schRingCode") + ".mp3");
			// 播放器可能仍持有上一次打开详情时的铃声
			mediaPlayer.reset();
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
					fileDescriptor.getLength());
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}

		st.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stopped MediaPlayer cannot start again without a new prepare, so a tap while
				// playing resets, reloads the asset and plays from the start. Otherwise start()
				// begins or resumes the player prepared when the dialog opened.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					try {
						AssetFileDescriptor fileDescriptor = getAssets()
								.openFd(mMap.get("schRingCode") + ".mp3");
						mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
								fileDescriptor.getStartOffset(), fileDescriptor.getLength());
						mediaPlayer.prepare();
						mediaPlayer.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mediaPlayer.start();
				}
			}
		});
		// 事听
		shitinglings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same restart rule as the alarm row: stop, reset, reload, prepare and start.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					try {
						AssetFileDescriptor fileDescriptor = getAssets()
								.openFd(mMap.get("schRingCode") + ".mp3");
						mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
								fileDescriptor.getStartOffset(), fileDescriptor.getLength());
						mediaPlayer.prepare();
						mediaPlayer.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mediaPlayer.start();
				}
			}
		});
		// 复制到剪切板
		copyContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cm.setText(mMap.get("schContent"));
				Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();

				dialog.dismiss();
			}
		});

		// 复制
		copy_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cm.setText(mMap.get("schContent"));
				initRiliDiaLog(copy_one, mMap, true);
				dialog.dismiss();
			}
		});

		final ImageView yd1 = (ImageView) view.findViewById(R.id.yd1);
		final ImageView yd2 = (ImageView) view.findViewById(R.id.yd2);

		viewList.add(view1);

		// Types 3, 4 and 5 get only the first page, so both page indicators are hidden.
		if (mMap.get("schSourceType").equals("3") || mMap.get("schSourceType").equals("4")
				|| mMap.get("schSourceType").equals("5")) {
			yd1.setVisibility(View.GONE);
			yd2.setVisibility(View.GONE);
		} else {
			viewList.add(view2);
		}
		pager.setAdapter(new ViewAdapter(viewList));
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Only pages 0 and 1 exist. Both dots reset to yd1, then the selected one becomes
				// yd2.
				if (!(mMap.get("schSourceType")).equals("3") && !(mMap.get("schSourceType")).equals("4")
						&& !(mMap.get("schSourceType")).equals("5")) {
					yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
					yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
					if (arg0 == 0) {
						yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
					}
					if (arg0 == 1) {
						yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	// Pages are created once and passed in. The same View serves as the page key, matched by
	// identity in isViewFromObject.
	class ViewAdapter extends PagerAdapter {

		private List<View> viewList;

		public ViewAdapter(List<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}

	/**
	 * 
	 * description：删除确认对话框
	 * 
	 */
	private void alertDeleteDialog(final Map<String, String> mMap, final int deleteType, final int position) {
		final AlertDialog builder = new AlertDialog.Builder(context).create();
		// show() comes before setContentView because AlertDialog installs its own layout on first
		// show, which would replace a content view set earlier.
		builder.show();
		Window window = builder.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_alterdelete);

		final TextView ok = (TextView) window.findViewById(R.id.delete_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation closes before deleteCalender runs.
				builder.cancel();
				deleteCalender(mMap, deleteType, position);
			}
		});
		final TextView canel = (TextView) window.findViewById(R.id.delete_canel);
		canel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
		TextView text = (TextView) window.findViewById(R.id.mTitle);
		// The delete button above passes 0. Any other value gets the end-all-unfinished prompt.
		if (deleteType == 0) {
			text.setText("确定要删除此记事吗?");
		} else {
			text.setText("结束今天之前所有未结束的记事?");
		}

	}
}
