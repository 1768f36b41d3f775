package com.lorberia.schedule.activity;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lorberia.schedule.CommonDialog.CalenderColorDialog;
import com.lorberia.schedule.CommonDialog.CalenderFlagDialog;
import com.lorberia.schedule.R;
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
 *查找日程
 * **/
public class MySchSerachActivity extends BaseActivity implements View.OnClickListener{
	Context context;
	AssetFileDescriptor fileDescriptor;
	List<Map<String, String>> mList = new ArrayList<>();
	int width;
	SharedPrefUtil sharedPrefUtil = null;
	String mContent = "";
	InWeekUtils inWeekUtils = new InWeekUtils();
	RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
	App app = App.getDBcApplication();
	final MediaPlayer mediaPlayer = new MediaPlayer();
	String Today = "";
	/**
	 * Pages are a fixed list of views inflated beforehand. Each view serves as its own page key.
	 */
	class ViewAdapter extends PagerAdapter{

		private List<View> viewList;//数据源

		public ViewAdapter(List<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// An identity test is enough because instantiateItem returns the view itself as the
			// key.
			return view == obj;
		}
	}
	/**
	 * 底显示详情
	 */
	private void dialogDetailOnClick(Map<String, String> mMap, int position) {


		final Dialog dialog = new Dialog(MySchSerachActivity.this,R.style.dialog_translucent);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// At 0.92 alpha the dialog is slightly see-through.
		params.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);

		LayoutInflater inflaterView = LayoutInflater.from(MySchSerachActivity.this);
		View viewx = inflaterView.inflate(R.layout.dialog_calender_new_detail, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(viewx);

		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// Display width minus 30 pixels; a 1080-pixel display gives 1050.
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		List<View> viewList = new ArrayList<View>();
		MyViewPager viewpager_detail = (MyViewPager) viewx.findViewById(R.id.viewpager_detail);
		View view1 = LayoutInflater.from(MySchSerachActivity.this).inflate(R.layout.dialog_calender_new_detail_item1, null);
		View view2 = LayoutInflater.from(MySchSerachActivity.this).inflate(R.layout.dialog_calender_new_detail_item2, null);

		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		DateUtil.formatDate(c.getTime());
		c.set(Calendar.DAY_OF_MONTH,c.get(Calendar.DAY_OF_MONTH)+1);
		DateUtil.formatDate(c.getTime());

		// schID and schRepeatID must be integer strings. A parse failure here throws
		// NumberFormatException, which nothing in this method catches.
		int scheduleId = Integer.parseInt(mMap.get("schID"));
		// The repeat-state row is read once, when the dialog opens. The push and importance
		// handlers all use this snapshot and skip the parent update when it is null.
		Map<String,String> repeatState = App.getDBcApplication().QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));
		new Intent();
		final MySchBean mMySchBean = new MySchBean();
		mMySchBean.schID = mMap.get("schID");
		mMySchBean.schContent = mMap.get("schContent");
		mMySchBean.schDate = mMap.get("schDate");
		mMySchBean.schTime = mMap.get("schTime");
		mMySchBean.schIsAlarm = mMap.get("schIsAlarm");
		mMySchBean.schBeforeTime = mMap.get("schBeforeTime");
		mMySchBean.schDisplayTime = mMap.get("schDisplayTime");
		mMySchBean.schIsPostpone = mMap.get("schIsPostpone");
		mMySchBean.schIsImportant = mMap.get("schIsImportant");
		mMySchBean.schColorType = mMap.get("schColorType");
		mMySchBean.schIsEnd = mMap.get("schIsEnd");
		mMySchBean.schCreateTime = mMap.get("schCreateTime");
		mMySchBean.schTags = mMap.get("schTags");
		mMySchBean.schSourceType = mMap.get("schSourceType");
		mMySchBean.schSourceDesc = mMap.get("schSourceDesc");
		mMySchBean.schSourceDescSpare = mMap.get("schSourceDescSpare");
		mMySchBean.schRepeatID = mMap.get("schRepeatID");
		mMySchBean.schRepeatDate = mMap.get("schRepeatDate");
		mMySchBean.schUpdateTime = mMap.get("schUpdateTime");
		mMySchBean.schUpdateState = mMap.get("schUpdateState");
		mMySchBean.schOpenState = mMap.get("schOpenState");
		mMySchBean.schRepeatLink = mMap.get("schRepeatLink");
		mMySchBean.schRingDesc = mMap.get("schRingDesc");
		mMySchBean.schRingCode = mMap.get("schRingCode");
		mMySchBean.schcRecommendName = mMap.get("schcRecommendName");
		mMySchBean.schRead = mMap.get("schRead");


		TextView fenlei = (TextView) view1.findViewById(R.id.fenlei);
		final TextView day = (TextView) view1.findViewById(R.id.day);
		final TextView week = (TextView) view1.findViewById(R.id.week);
		final TextView month = (TextView) view1.findViewById(R.id.month);
		TextView copy_content = (TextView) view1.findViewById(R.id.copy_content);
		TextView color_tv = (TextView) view1.findViewById(R.id.color_tv);
		final TextView important = (TextView) view1.findViewById(R.id.important);
		// schColorType must parse as an int, and the tag row must hold ctgText, since color is
		// dereferenced below.
		int mColorType = Integer.parseInt(mMap.get("schColorType"));
		Map<String, String> mMap1 = app.QueryTagNameData(mColorType);
		final String color = mMap1.get("ctgText");
		LinearLayout st_ll = (LinearLayout) view1.findViewById(R.id.st_ll);//试听铃声
		final LinearLayout copy_ll = (LinearLayout) view1.findViewById(R.id.copy_ll);//复制需创建日程
		LinearLayout time_ll = (LinearLayout) view1.findViewById(R.id.time_ll);//time_ll是否显示

		//除了自建日程，其他都不显示复制和时间，改为显示试听铃声
		if(mMap.get("schSourceType").equals("3") || mMap.get("schSourceType").equals("4") || mMap.get("schSourceType").equals("5")){
			copy_ll.setVisibility(View.GONE);
			time_ll.setVisibility(View.GONE);
			st_ll.setVisibility(View.VISIBLE);
		}

		if (color.equals("未分类")) {

			fenlei.setText("\"" + color + "\"\n" + "分类设置");
		} else {
			fenlei.setText("\"" + color + "\"\n" + "分类设置");
		}
		// The handlers declare their own local Today, which hides this field inside them.
		Today = (String) mMap.get("schDate");

		// Dates are compared as strings, which orders them correctly only when both share one
		// fixed-width format. Only the labels differ between the two branches; the handlers always
		// shift from the stored schDate.
		if (mMap.get("schDate").compareTo(DateUtil.nowTodyTime()) <= 0) {
			day.setText("推到明天");
			week.setText("推到下周");
			month.setText("推到下月");
		} else {
			day.setText("推后一天");
			week.setText("推后一周");
			month.setText("推后一月");
		}

		//颜色设置
		color_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				CalenderColorDialog dialogx = new CalenderColorDialog(context, R.style.dialog_translucent, getWindowManager(), (String) mMap.get("schID"), 0);
				dialogx.show();
				dialogx.setCallBack(new CalenderColorDialog.CallBack() {
					@Override
					public void reminderEditTime(String schID, String color) {

						// After a colour change, the list is reloaded with the last search text
						// mContent.
						loadData(mContent);
					}
				});
			}
		});

		//分类设置
		fenlei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					CalenderFlagDialog dialogx = new CalenderFlagDialog(MySchSerachActivity.this,R.style.dialog_translucent, getWindowManager(), (String) mMap.get("schID"), color, "");
					dialogx.setCallBack(new CalenderFlagDialog.CallBack() {
						@Override
						public void reminderEditTime(String schID, String tag_name) {
							//跟新状态
							loadData(mContent);
						}
					});
					dialogx.show();
				}catch (Exception e){
					e.printStackTrace();
				}
				// This sits outside the try, so the detail dialog closes even if the flag dialog
				// fails to open.
				dialog.dismiss();
			}
		});

		day.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Order matters here. First the focus state is set. Then the date moves one
					// day from the stored schDate, the read flag is set to 0 and the repeat link
					// is cleared. Then the parent is updated, the list reloaded, alarms rewritten
					// and widgets refreshed.
					updateFocusStateSch(mMap, "schFocusState");//点击的是否为重点日程
					String Today = inWeekUtils.AfterOneDay((String) mMap.get("schDate"));
					App.getDBcApplication().updateScheduleDateData(scheduleId, Today, (String) mMap.get("schTime"));
					App.getDBcApplication().updateSchReadData(Integer.parseInt((String) mMap.get("schID")),0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt((String) mMap.get("schID")), 0);
					//设置父亲的状态
					mMap.get("schRepeatID").equals("0");
					// This test reads the map as it was when the dialog opened. So clearing the
					// repeat link in the database just above does not stop the parent update for a
					// repeat child: an entry with a non-empty schRepeatDate and a link other than
					// "0".
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						//判断如果child2是被点掉的重复日程
						if (repeatState != null) {
							String rep_id = mMap.get("schRepeatID");
							String rep_date = (String) mMap.get("schRepeatDate");

							String rep_end1 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							String rep_end2 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
							// repDateTwo is passed before repDateOne. Keep this argument order as
							// it is.
							repeatSetChildEndUtils.setParentState(Integer.parseInt(rep_id), rep_date, rep_end2, rep_end1, repeatState);
						}
					}
					// Reload with the last search text, then rewrite alarms so the moved entry
					// rings on its new date.
					loadData(mContent);
					QueryAlarmData.writeAlarm(MySchSerachActivity.this);
					//更新桌面
					/* 定义Intent */
					Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					/* 定义Bundle携带数据 */
					Bundle b = new Bundle();
					updateIntent.putExtras(b);
					/* 广播更新桌面小部件 */
					sendBroadcast(updateIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This sits outside the try, so the dialog closes even when an update throws.
				dialog.dismiss();
			}
		});
		//推后一周
		week.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Same steps as the day handler; only the shift is one week.
					updateFocusStateSch(mMap, "schFocusState");//点击的是否为重点日程
					String Today = inWeekUtils.AfterOneWeek((String) mMap.get("schDate"));
					App.getDBcApplication().updateScheduleDateData(scheduleId, Today, (String) mMap.get("schTime"));
					App.getDBcApplication().updateSchReadData(Integer.parseInt((String) mMap.get("schID")),0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt((String) mMap.get("schID")), 0);
					//设置父亲的状态
					mMap.get("schRepeatID").equals("0");
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						//判断如果child2是被点掉的重复日程
						if (repeatState != null) {
							String rep_id = mMap.get("schRepeatID");
							String rep_date = (String) mMap.get("schRepeatDate");

							String rep_end1 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							String rep_end2 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(rep_id), rep_date, rep_end2, rep_end1, repeatState);
						}
					}
					loadData(mContent);
					QueryAlarmData.writeAlarm(MySchSerachActivity.this);
					//更新桌面
					/* 定义Intent */
					Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					/* 定义Bundle携带数据 */
					Bundle b = new Bundle();
					updateIntent.putExtras(b);
					/* 广播更新桌面小部件 */
					sendBroadcast(updateIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		//推后一月
		month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Same steps as the day handler; only the shift is one month.
					updateFocusStateSch(mMap, "schFocusState");//点击的是否为重点日程
					String Today = inWeekUtils.AfterOneMonth((String) mMap.get("schDate"));
					App.getDBcApplication().updateScheduleDateData(scheduleId, Today, (String) mMap.get("schTime"));
					App.getDBcApplication().updateSchReadData(Integer.parseInt((String) mMap.get("schID")),0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt((String) mMap.get("schID")), 0);
					//设置父亲的状态
					mMap.get("schRepeatID").equals("0");
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						//判断如果child2是被点掉的重复日程
						if (repeatState != null) {
							String rep_id = mMap.get("schRepeatID");
							String rep_date = (String) mMap.get("schRepeatDate");

							String rep_end1 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							String rep_end2 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(rep_id), rep_date, rep_end2, rep_end1, repeatState);
						}
					}
					loadData(mContent);
					QueryAlarmData.writeAlarm(MySchSerachActivity.this);
					//更新桌面
					/* 定义Intent */
					Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					/* 定义Bundle携带数据 */
					Bundle b = new Bundle();
					updateIntent.putExtras(b);
					/* 广播更新桌面小部件 */
					sendBroadcast(updateIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		//设置重要
		if ("0".equals(mMap.get("schIsImportant"))) {
			important.setText("设为重要");
		} else {
			important.setText("取消重要");
		}
		important.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//切换重要按钮文字
				if ("0".equals(mMap.get("schIsImportant"))) {
					important.setText("取消重要");
				} else {
					important.setText("设为重要");
				}
				try {
					updateFocusStateSch(mMap, "schFocusState");//点击的是否为重点日程
					App.getDBcApplication().updateSchReadData(Integer.parseInt((String) mMap.get("schID")),0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt((String) mMap.get("schID")), 0);
					// A plain entry, or one already cut from its series, is updated directly. A
					// repeat child first updates its parent, then goes through updateRepSchUpdate.
					if ("".equals(mMap.get("schRepeatDate")) || "0".equals(mMap.get("schRepeatLink"))) {
						updateSchedule(mMap, "schIsImportant", "schUpdateState");
					} else {
						//判断如果child2是被点掉的重复日程
						if (repeatState != null) {
							String rep_id = mMap.get("schRepeatID");
							String rep_date = (String) mMap.get("schRepeatDate");

							String rep_end1 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							String rep_end2 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(rep_id), rep_date, rep_end2, rep_end1, repeatState);
						}
						updateRepSchUpdate(mMap, "schIsImportant", "schUpdateState");
					}
					loadData(mContent);
					QueryAlarmData.writeAlarm(MySchSerachActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});


		final TextView cc_copy = (TextView) view2.findViewById(R.id.copy_one);
		TextView biaojitiaoguo = (TextView) view2.findViewById(R.id.delete);
		final TextView textView = (TextView) view2.findViewById(R.id.shitinglings);


        biaojitiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				try {
					// This reads mList at position, not mMap, so position must point at the same
					// row that mMap came from. A missing schcRecommendId or schAID throws here and
					// is caught, so uploadtype is then left unchanged.
					if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
						sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "uploadtype", "0");//0删除推荐库
					}else {
						sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "uploadtype", "1");
					}
					alertDeleteDialog(mMap, 0, position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				/* 定义Intent */
				Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				/* 定义Bundle携带数据 */
				Bundle b = new Bundle();
				updateIntent.putExtras(b);
				/* 广播更新桌面小部件 */
				sendBroadcast(updateIntent);
				// The widget broadcast and the dismiss run even if the delete setup above throws.
				dialog.dismiss();
            }
        });
		try {
			// The ring is loaded from the asset "<schRingCode>.mp3" and prepared each time the
			// dialog opens. If it fails, this only logs.
			fileDescriptor = getAssets().openFd(mMap.get("schRingCode") + ".mp3");
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		st_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A stopped MediaPlayer must be reset and prepared again before it can start. So a
				// tap during playback reloads the asset and plays from the start, while a tap
				// otherwise calls start() directly.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					try {
						AssetFileDescriptor fileDescriptor = getAssets().openFd(mMap.get("schRingCode") + ".mp3");
						mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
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


		// Page two's preview button behaves exactly like st_ll.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					try {
						AssetFileDescriptor fileDescriptor = getAssets().openFd(mMap.get("schRingCode") + ".mp3");
						mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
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
		//复制内容
		copy_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ClipboardManager cmb = (ClipboardManager) MySchSerachActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);

				cmb.setText((String) mMap.get("schContent"));

				Toast.makeText(MySchSerachActivity.this,"已复制",Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		cc_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//复制
				ClipboardManager cmb = (ClipboardManager) MySchSerachActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText((String) mMap.get("schContent"));
				// The content is copied first, then initRiliDiaLog is opened with this entry and
				// true.
				MySchSerachActivity.this.initRiliDiaLog(cc_copy, mMap, true);
				dialog.dismiss();
			}
		});
		final ImageView yd1 = (ImageView) viewx.findViewById(R.id.yd1);
		final ImageView yd2 = (ImageView) viewx.findViewById(R.id.yd2);

		// Page one is always shown. Page two is added only for sources other than 3, 4 and 5.
		viewList.add(view1);
		//除了自建日程，其他都不显示试听
		if(mMap.get("schSourceType").equals("3") || mMap.get("schSourceType").equals("4") || mMap.get("schSourceType").equals("5")){
			yd1.setVisibility(View.GONE);
			yd2.setVisibility(View.GONE);
		}else {
			viewList.add(view2);
		}

		viewpager_detail.setAdapter(new ViewAdapter(viewList));
		//设置ViewPager页面滑动监听事件
		viewpager_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				//除了自建日程，其他都不显示试听
				if(mMap.get("schSourceType").equals("3") || mMap.get("schSourceType").equals("4") || mMap.get("schSourceType").equals("5")){

				}else {

					yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
					yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
					if (position == 0) {
						yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
					}
					if (position == 1) {
						yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
					}
				}
			}
		});



	}

}
