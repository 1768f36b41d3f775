/*
 * Runs the app's home screen. In portrait it shows five tab fragments switched from a bottom bar
 * with count badges, watches for shakes to open a quick-action popup, and schedules alarms plus a
 * repeating widget refresh. In landscape it builds a pager of five week grids on a background
 * thread. Free text from the clipboard, a blank start or voice input goes through
 * intentNewBuildActivityAsyncTask, which pulls out a date, time and ring and opens
 * NewBuildActivity prefilled. On restart, the day's first run re-expands repeat schedules; later
 * runs upload usage counts, and the reply can lead to a signature-checked update download.
 */
package com.lorberia.schedule.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.iflytek.ui.SynthesizerDialog;
import com.iflytek.ui.SynthesizerDialogListener;
import com.lorberia.schedule.BaseActivity;
import com.lorberia.schedule.DBContextApplication;
import com.lorberia.schedule.NewBuildActivity;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.WeekAdapter;
import com.lorberia.schedule.fragment.BaseFragment;
import com.lorberia.schedule.fragment.BaseFragment.RefreshDataFragmentListener;
import com.lorberia.schedule.fragment.BaseFragment.RefreshHomeCountListener;
import com.lorberia.schedule.util.DateFormatUtil;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.util.FileUtils;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.MyProgressBar;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.ShakeListener;
import com.lorberia.schedule.util.ShakeListener.OnShakeListener;
import com.lorberia.schedule.util.SystemOut;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.util.WriteEveryClock;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.widget.WidgetService;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fragments report back through RefreshDataFragment and RefreshHomeCount. The SensorEventListener
 * callbacks below do nothing, because shake detection goes through ShakeListener instead.
 */
public class MainActivity extends BaseActivity implements OnClickListener,RefreshDataFragmentListener,RefreshHomeCountListener,SensorEventListener{
	/**
	 * The running hub, set in onCreate. Screens, adapters and services call loadCount(),
	 * setmainbg() and updateNoteTitleNoReadNums() on it.
	 */
	public static MainActivity instance;
	/**
	 * Read once in onCreate from "userinfoxml". The landscape week query passes it to
	 * Integer.parseInt, so it must hold a numeric id.
	 */
	private String userid="0";
	/**
	 * Holds six slots, but setFragmentIndicator fills only 0 to 4: schedule, repeat, found, my and
	 * list. Only portrait code calls setFragmentIndicator, so the array stays null in landscape,
	 * and the null checks in onRestart and RefreshDataFragment rely on that.
	 */
	private Fragment[] mFragments;
	/**
	 * Indexed like mFragments and the two icon arrays. checkBoxState expects each entry's first
	 * child to be a RelativeLayout whose second child is the tab icon.
	 */
	private RelativeLayout[] layouts;
	private RelativeLayout main_botton_rl_schedule;
	private RelativeLayout main_botton_rl_repeat;
	private RelativeLayout main_botton_rl_found;
	private RelativeLayout main_botton_rl_my;
	private RelativeLayout main_botton_rl_qd;
	private TextView tv_schedule_count;
	private TextView tv_my_count;
	private TextView tv_qd_count;
	/**
	 * Fixed at creation. The badge, tab and schedule-background code checks it because the
	 * landscape layout has none of those views.
	 */
	private boolean screen_way;//true 代表竖立屏幕  false 代表(横屏)
	/**
	 * Only the "noEndCount" entry is read, and it goes through Integer.parseInt, so the map must
	 * always carry it as a number.
	 */
	private Map<String,String> mainMap;

	
	/**
	 * mShakeListener and mVibrator are created together in start() and cleared together in stop().
	 * start() creates them only when both are null, so calling it twice adds no second listener.
	 */
	private ShakeListener mShakeListener = null;
	private Vibrator mVibrator = null;
	
	//横屏使用
	private List<View> mListViews;
	private WeekAdapter adapter;
	private ViewPager week_vPager;
	
	/**
	 * Position i is the icon of tab i in layouts. checkBoxState gives the chosen tab
	 * bottom_choose[i] and every other tab bottom_none_choose[i].
	 */
	int[] bottom_none_choose={R.drawable.icon_calendar_h,R.drawable.icon_repeat_h,R.drawable.icon_find_h,R.drawable.icon_me_h,R.drawable.icon_list_h};
	int[] bottom_choose={R.drawable.icon_calendar_l,R.drawable.icon_repeat_l,R.drawable.icon_find_l,R.drawable.icon_me_l,R.drawable.icon_list_l}; 
	//退出程序需要
	private boolean isClose;
	/**
	 * When onRestart finds this at 1, it reloads the schedule tab and puts it back to 0.
	 */
	public static int tagLeftSate=0;
	//取消下载标记
	private boolean interceptFlag;
	
	/**
	 * The shake popup. openYaoYiYao replaces it each time, and startVibrato dismisses the previous
	 * one first so only one is on screen.
	 */
	private PopupWindow popupMusic=null;
	private LinearLayout ll_boot;
	/**
	 * Reloaded from "yaoyiyao_xml" (default "1") only when the popup opens with type -1. The
	 * checkbox row toggles it and saves it straight back.
	 */
	private String checkState="0";//0未选中 1 选中
	
	//摇一摇提醒
	private PopupWindow popupTX=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		// 登录、注销时 doAllActivityFinish 连同主页一起关掉
		com.lorberia.schedule.utils.ActivityManager1.getInstance().addActivities(this);
		//去掉信息栏 
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			//是横屏
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// setContentView comes after the landscape window-feature request, because Android refuses
		// feature requests once content has been added.
		setContentView(R.layout.activity_main);
		// Read before the orientation branch, because both the landscape week query and the
		// portrait badge downloads use it.
		userid=getPrivateXml("userinfoxml", "userid","0");
		// Any orientation value other than landscape or portrait runs neither branch, which leaves
		// no views wired.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){   
			screen_way=false;
			initLand();
			// Started only after initLand, because onPostExecute writes to mListViews, adapter and
			// week_vPager.
			new WeekLoadAsyncTask().execute();
		}else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			screen_way=true;
			// Must be loaded before init(), which parses noEndCount from it for the schedule
			// badge.
			mainMap=DBContextApplication.getDBcApplication().getLocalCountNoticeNoEnd();
			registerHomeKeyReceiver();
			init();
			// Shows the schedule tab. The start() call below matches checkBoxState, which turns
			// shake detection on only for tab 0.
			setFragmentIndicator(0);
			// Must follow setFragmentIndicator, because it reads mFragments[4].
			updateNoteTitleNoReadNums();
			initDate();
			start();
		}
		// 登录后进来（登录页把 logintype 记为 "1"）：下载该用户的数据，LoginDownDataService 开始下载时把它记回 "0"
		if("1".equals(new SharedPrefUtil(this,"userFile").getString(this,"userFile","logintype","0"))){
			new com.lorberia.schedule.CommonDialog.LoginDownServiceDialog(this,R.style.dialog_translucent,getWindowManager()).show();
		}
	}

	/**
	 * Wires the five bottom-bar tabs to onClick, in the same order as the fragment indices, and
	 * fills the schedule and "my" badges.
	 */
	private void init(){
		layouts=new RelativeLayout[5];
		ll_boot=(LinearLayout) findViewById(R.id.ll_boot);
		main_botton_rl_schedule = (RelativeLayout) findViewById(R.id.main_botton_rl_schedule);
		main_botton_rl_schedule.setOnClickListener(this);
		layouts[0]=main_botton_rl_schedule;
		tv_schedule_count=(TextView) findViewById(R.id.tv_schedule_count);
		// Integer.parseInt throws if the map lacks the count or holds non-numeric text. A count of
		// 0 hides the badge.
		int noEndCount=Integer.parseInt(mainMap.get("noEndCount"));
		if(noEndCount==0){
			tv_schedule_count.setVisibility(View.GONE);
		}else{
			tv_schedule_count.setText(noEndCount+"");
			tv_schedule_count.setVisibility(View.VISIBLE);
		}
		
		
		main_botton_rl_repeat = (RelativeLayout) findViewById(R.id.main_botton_rl_repeat);
		main_botton_rl_repeat.setOnClickListener(this);
		layouts[1]=main_botton_rl_repeat;
		
		main_botton_rl_found = (RelativeLayout) findViewById(R.id.main_botton_rl_found);
		main_botton_rl_found.setOnClickListener(this);
		layouts[2]=main_botton_rl_found;
		
		main_botton_rl_my = (RelativeLayout) findViewById(R.id.main_botton_rl_my);
		main_botton_rl_my.setOnClickListener(this);
		layouts[3]=main_botton_rl_my;
		tv_my_count=(TextView) findViewById(R.id.tv_my_count);
		// Passes no handler here. RefreshHomeCount(1) passes handler, which reloads tab 3 when it
		// gets a message.
		FileUtils.downDynamic(this, null, tv_my_count, userid+"");
		
		main_botton_rl_qd = (RelativeLayout) findViewById(R.id.main_botton_rl_qd);
		main_botton_rl_qd.setOnClickListener(this);
		layouts[4]=main_botton_rl_qd;
		// Filled later by updateNoteTitleNoReadNums, not here.
		tv_qd_count=(TextView) findViewById(R.id.tv_qd_count);
	}
	
	/**
	 * Rewrites the alarms, expands repeat schedules, starts the reminder service and arms a widget
	 * refresh. The home-key receiver calls it again each time system dialogs close, so every step
	 * here must be safe to repeat.
	 */
	private void initDate(){
		WriteAlarmClock.writeAlarm(this);
		WriteEveryClock.writeAlarm(this);
		DBContextApplication.getDBcApplication().addRepeatToNoticeData();
		FileUtils.downTeamNotice(this,null,userid);
		FileUtils.addTimeTableScore(this, userid, 1);
		// 常驻的提醒服务（通知栏显示；桌面微件完成日程前看它是否在运行），闹钟上面已写过
		Intent clock = new Intent(this, com.lorberia.schedule.service.ClockService.class);
		clock.setAction("com.lorberia.schedule.service.ClockService");
		// setPackage limits delivery to this app's own service.
		clock.setPackage(getPackageName());
		clock.putExtra("WriteAlarmClockwrite", "0");
		startService(clock);
		Intent intent = new Intent(this, WidgetService.class); 
		//全部服务执行更新和添加
		PendingIntent refreshIntent = PendingIntent.getService(this, 0, intent, 0);
		AlarmManager alarm = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
		        1000 * 60, refreshIntent);
	}
	
	private void initLand(){
		mListViews=new ArrayList<View>();
		adapter=new WeekAdapter(mListViews);
		week_vPager=(ViewPager)findViewById(R.id.week_vPager);
		week_vPager.setAdapter(adapter);
	}
	
	/**
	 * doInBackground inflates and fills the five pages. Only onPostExecute, on the main thread,
	 * attaches them to the pager.
	 */
	class WeekLoadAsyncTask extends AsyncTask<Void,Void,Void>{
		// 后台只建页面，onPostExecute 里才交给 pager 的 mListViews
		private List<View> pages=new ArrayList<View>();

		@Override
		protected Void doInBackground(Void... params) {
			// Screen height minus the week header. Each day column uses it as a minimum height, so
			// a day with few items still fills the page. For example, 1080 minus a 120 px header
			// gives 960.
			int main_content_height=getWindowManager().getDefaultDisplay().getHeight()-(int)getResources().getDimension(R.dimen.week_view_height);
			DBContextApplication dbContextApplication=DBContextApplication.getDBcApplication();
			
			//创建View
			LinearLayout.LayoutParams paramsTop=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
			LinearLayout.LayoutParams paramsData=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
			// Day offsets from the current week: two weeks back to two weeks ahead. Index 2 is
			// this week, which onPostExecute selects.
			int[] week=new int[]{-14,-7,0,7,14};
			for(int i=0;i<week.length;i++){
				View view=LayoutInflater.from(MainActivity.this).inflate(R.layout.main_land, null);
				// The code treats entries 0 to 6 as Monday to Sunday. It reads get(6) for the
				// range, and j < 5 separates weekday from weekend colors.
				List<Map<String,String>> dateOfMonth=DateUtil.weekBothMonSun(week[i]);
				LinearLayout land_linear_top=(LinearLayout) view.findViewById(R.id.land_linear_top);
				LinearLayout land_linar_data=(LinearLayout) view.findViewById(R.id.land_linar_data);
				for(int j=0;j<dateOfMonth.size();j++){
					Map<String,String> mMap=dateOfMonth.get(j);
					// Splits "ymd" on '-' into year, month and day. Only the month and day show in
					// the header.
					String[] ymdSplit=mMap.get("ymd").split("-");
					TextView textView=new TextView(MainActivity.this);
					// Today's column gets the highlight and white text. It skips the shading and
					// weekday/weekend coloring below.
					if(mMap.get("ymd").equals(DateUtil.formatDate(new Date()))){
						textView.setBackgroundColor(Color.parseColor("#0692ce"));
						textView.setText(Html.fromHtml("<font color='#ffffff'>"+mMap.get("week")+"</font> <font color='#ffffff'>"+ymdSplit[1]+"-"+ymdSplit[2]+"</font>"));
					}else{
						// Even columns are shaded, matching the m % 2 shading of the data columns
						// below.
						if(j%2==0){
							textView.setBackgroundColor(Color.parseColor("#f2f2f2"));
						}
						if(j<5){
							// Month parity picks the date color, so two dates on either side of a
							// month boundary show in different colors.
							if(Integer.parseInt(ymdSplit[1])%2==0){
								textView.setText(Html.fromHtml("<font color='#8b8a8a'>"+mMap.get("week")+"</font> <font color='#0692ce'>"+ymdSplit[1]+"-"+ymdSplit[2]+"</font>"));
							}else{
								textView.setText(Html.fromHtml("<font color='#8b8a8a'>"+mMap.get("week")+"</font> <font color='#754d15'>"+ymdSplit[1]+"-"+ymdSplit[2]+"</font>"));
							}
						}else{
							if(Integer.parseInt(ymdSplit[1])%2==0){
								textView.setText(Html.fromHtml("<font color='#ffb5b5'>"+mMap.get("week")+"</font> <font color='#0692ce'>"+ymdSplit[1]+"-"+ymdSplit[2]+"</font>"));
							}else{
								textView.setText(Html.fromHtml("<font color='#ffb5b5'>"+mMap.get("week")+"</font> <font color='#754d15'>"+ymdSplit[1]+"-"+ymdSplit[2]+"</font>"));
							}
						}
						
					}
					textView.setSingleLine(true);
					textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					land_linear_top.addView(textView, paramsTop);
				}
				// The first and last ymd of the page joined by a comma. This is the range passed
				// to the week query.
				String monSun=dateOfMonth.get(0).get("ymd")+","+dateOfMonth.get(6).get("ymd");
				try {				
					/*
					 * 横屏应显示父日程 和局部重复日程
					 * */
					List<Map<String,List<Map<String,String>>>> data=dbContextApplication.queryAllLocalWeekForUserId(0, 0, Integer.parseInt(userid), 14, monSun,0,0);
					for(int m=0;m<data.size();m++){
						Map<String,List<Map<String,String>>> mMap=data.get(m);
						// Each element is a one-key map, and only its first key's list is used as
						// that day's items.
						String key=mMap.keySet().iterator().next();
						List<Map<String,String>> mList=mMap.get(key);
						LinearLayout layout=new LinearLayout(MainActivity.this);
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.setMinimumHeight(main_content_height);
						for(Map<String,String> map:mList){
							// Entries carrying an "isAdd" key get no row.
							if(!map.containsKey("isAdd")){
								View view_item=LayoutInflater.from(MainActivity.this).inflate(R.layout.main_land_item, null);
								view_item.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v) {

									}
								});
								
								addView(layout, view_item, map);
							}
						}
						if(m%2==0){
							layout.setBackgroundColor(Color.parseColor("#f2f2f2"));
						}
						land_linar_data.addView(layout,paramsData);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				pages.add(view);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mListViews.addAll(pages);
			adapter.notifyDataSetChanged();
			// Index 2 is the current week, the 0 offset in week.
			week_vPager.setCurrentItem(2);
		}
	}
	
	/**
	 * Turns free text into a prefilled new schedule. doInBackground only stores the text, and all
	 * parsing runs in onPostExecute on the main thread. Defaults are displayAlarm "1", the saved
	 * sound, today's date and an empty time.
	 */
	class intentNewBuildActivityAsyncTask extends  AsyncTask<Object, Void, Void>{
		private String con="";
		@Override
		protected Void doInBackground(Object... params) {
			con=params[0].toString();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			String displayAlarm="1";
			// The saved sound name gets ".ogg" appended. A matched ring below replaces it with the
			// stored value as it is.
			String alarmSound=getPrivateXml("bell_default_xml", "defaultSound", "aurora")+".ogg";
			String alarmSoundDesc=getPrivateXml("bell_default_xml", "defaultSoundDesc", "提示音");
			String date=DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd");
			String time="";
			// Empty text skips all parsing. The blank button and an unreadable clipboard end up
			// here, giving today, the current time and displayAlarm "1".
			if(!"".equals(con)){
				con=DateFormatUtil.replaceChineseByCon(con);
				// Each DateFormatUtil helper returns an array whose element 0 is the matched
				// phrase and element 1 the value it yields. An empty phrase means no match.
				InputStream inStream=getClass().getResourceAsStream("/assets/aihelplist1.xml");
				String[] formatDateTypeDate=DateFormatUtil.formatDateTypeByCon(con, inStream);
				String formatDateTypeDate1=formatDateTypeDate[0];
				String formatDateTypeDate2=formatDateTypeDate[1];
				if(!"".equals(formatDateTypeDate1)){
					if(!"".equals(formatDateTypeDate2)){
						date=formatDateTypeDate2;
					}
					// The two morning words preset 07:30 and the evening words 20:00. A numeric
					// time found later overrides these.
					if("今早".equals(formatDateTypeDate1)){
						time="07:30";
					}else if("今晚".equals(formatDateTypeDate1)){
						time="20:00";
					}else if("明早".equals(formatDateTypeDate1)){
						time="07:30";
					}else if("明晚".equals(formatDateTypeDate1)){
						time="20:00";
					}else if("后晚".equals(formatDateTypeDate1)){
						time="20:00";
					}
				}
				
				// An explicit date in the text overrides the relative-day date above.
				String[] formatDates=DateFormatUtil.formatDateByCon(con);
				String formatDate1=formatDates[0];
				String formatDate2=formatDates[1];
				if(!"".equals(formatDate1)&&!"".equals(formatDate2)){
					date=formatDate2;
				}
				
			
				
				String[] formatRegxTime=DateFormatUtil.formatRegxTimeByCon(con);
				String formatRegxTime1=formatRegxTime[0];
				String formatRegxTime2=formatRegxTime[1];
				// A time written in digits takes precedence. Its text is also needed by the
				// morning and afternoon adjustments below.
				if(!"".equals(formatRegxTime1)&&!"".equals(formatRegxTime2)){
					time=formatRegxTime2;
				}
				
				InputStream inStream2=getClass().getResourceAsStream("/assets/ttaitimehelper.xml");
				String[] formatTime=DateFormatUtil.formatTimeByCon(con, inStream2);
				String formatTime1=formatTime[0];
				String formatTime2=formatTime[1];
				String formatTimeType=formatTime[2];
				String formatTimeValue=formatTime[3];
				// Element 2 is the kind of time word and element 3 a number. Kind 1 (morning)
				// folds a digit time into 1 to 12, kind 2 (afternoon) moves it past noon, kind 3
				// uses now, kind 5 adds a count of minutes, and any other kind takes the word's
				// own time.
				if(!"".equals(formatTime1)){
					if("1".equals(formatTimeType)){
						//早晨 比如 早晨6点钟起床
						if(!"".equals(formatRegxTime2)){
							// time equals formatRegxTime2 here, so it has an "H:mm" form. Morning
							// example: "18:30" becomes "06:30". An hour of 12 is left as it is,
							// and hours below 10 get a leading zero.
							String[] times=time.split(":");
							int h=Integer.parseInt(times[0]);
							if(h>12){
								h=h-12;
							}
							if(h<10){
								time="0"+h+":"+times[1];
							}else{
								time=h+":"+times[1];
							}
						}else if (!"".equals(formatTime2)){
							time=formatTime2;
						}
					}else if("2".equals(formatTimeType)){
						//下午比如 下午4点开会
						if(!"".equals(formatRegxTime2)){
							String[] times=time.split(":");
							int h=Integer.parseInt(times[0]);
							// Afternoon example: "4:00" becomes "16:00". An hour of 12 or more is
							// kept, so no zero padding is needed.
							if(h<12){
								h=h+12;
							}
							time=h+":"+times[1];
						}else if (!"".equals(formatTime2)){
							time=formatTime2;
						}
					}else if("3".equals(formatTimeType)){
						//立即去做
						time=DateTimeHelper.formatDateTimetoString(new Date(), "HH:mm");
					}else if("5".equals(formatTimeType)){
						Calendar ca = Calendar.getInstance();
						ca.setTime(new Date()); 
						// Calendar is lenient, so adding minutes past 59 rolls the hour. At 14:50
						// with a value of 20, the time becomes 15:10.
						ca.set(Calendar.MINUTE, ca.get(Calendar.MINUTE)+Integer.parseInt(formatTimeValue));
						time=DateTimeHelper.formatDateTimetoString(ca.getTime(), "HH:mm");
					}else{
						if(!"".equals(formatTime2)){
							time=formatTime2;
						}
					}
				}
				//去除标准日期格式
				if(!"".equals(formatDateTypeDate1)){
					con=DateFormatUtil.filterByCon(con, formatDateTypeDate1);
				}
				//yyyy-mm-dd 格式
				if(!"".equals(formatDate1)){
					con=DateFormatUtil.filterByCon(con, formatDate1);
				}
				
				//去除时间的正则表达式
				if(!"".equals(formatRegxTime1)){
					con=DateFormatUtil.filterByCon(con, formatRegxTime1);
				}
				if(!"".equals(formatTime1)){
					con=DateFormatUtil.filterByCon(con, formatTime1);
					//再次判断是否能够去除时间正则表达式
					if(!"".equals(formatRegxTime1)){
						con=DateFormatUtil.filterByCon(con, formatRegxTime1);
					}
				}
				/*
				 * 
				 * 如果formatDateTypeDate2,formatDate2,formatRegxTime2,formatTime2都为空,就不给预设时间
				 * 
				 * 如果 formatDateTypeDate2 和formatDate2 有一个不为空
				 * 
				 * 如果formatRegxTime2 formatTime2 都为空 设置为 9点钟
				 * 
				 * 如果formatRegxTime2 formatTime2  有一个不为空 设置formatRegxTime2 > formatTime2 
				 * 
				 * 
				 * */
				if("".equals(formatDateTypeDate2)&&"".equals(formatDate2)&&
						"".equals(formatRegxTime2)&&"".equals(formatTime2)){
					displayAlarm="0";
				}else if((!"".equals(formatDateTypeDate2)||!"".equals(formatDate2))&&
						"".equals(formatRegxTime2)&&"".equals(formatTime2)&&"".equals(time)){
					time="09:00";
				}
				
				InputStream inStream3=getClass().getResourceAsStream("/assets/ttairinghelper.xml");
				String[] formatRing=DateFormatUtil.formatRingByCon(con, inStream3);
				String formatRing1=formatRing[0];
				String formatRing2=formatRing[1];
				// The ring phrase is looked up by its description. Only keys the lookup returns
				// override the defaults.
				if(!"".equals(formatRing1)){
					//取出提示音显示内容
					Map<String,String> m=DBContextApplication.getDBcApplication().queryMusicByAlarmDesc(formatRing2);
					if(m.containsKey("alarmSound")){
						alarmSound=m.get("alarmSound");
					}
					if(m.containsKey("alarmSoundDesc")){
						alarmSoundDesc=m.get("alarmSoundDesc");
					}
				}
			}
			// When nothing set a time, the current HH:mm is used, so the alarm time is never
			// empty.
			if("".equals(time)){
				time=DateTimeHelper.formatDateTimetoString(new Date(), "HH:mm");
			}
			// NewBuildActivity receives this map as "yyyMap". HashMap is Serializable, which the
			// cast needs.
			Map<String,String> m=new HashMap<String, String>();
			m.put("alarmSound", alarmSound);
			m.put("alarmSoundDesc", alarmSoundDesc);
			m.put("postpone", "0");
			m.put("imageName", "");
			m.put("noticeDate",date);
			m.put("displayAlarm",displayAlarm);
			m.put("beforTime",  getPrivateXml("beforTimeXml","beforTime","0"));
			m.put("alarmClockTime", time);
			m.put("noticeContent", con);
			Intent intent=new Intent(MainActivity.this,NewBuildActivity.class);
			intent.putExtra("yyyMap", (Serializable)m);
			startActivity(intent);
			// Each caller shows createDialog before starting this task. The dialog is closed once
			// NewBuildActivity has been launched.
			if(dialog!=null){
				dialog.dismiss();
			}
		}
	}
	
	
	
	/**
	 * Styles one landscape row by kind. parentId 0 is a plain schedule, tType "1" under a parent
	 * is a repeat, and any other child is styled by locateNoId. In each case the value 14 selects
	 * the grey ended style, and postpone "1" shows the tag badge.
	 */
	private void addView(LinearLayout layout,View view_item,Map<String,String> map){
		ImageView item_iv=(ImageView) view_item.findViewById(R.id.item_iv);
		TextView item_tv_time=(TextView) view_item.findViewById(R.id.item_tv_time);
		TextView item_tv_shun=(TextView) view_item.findViewById(R.id.item_tv_shun);
		TextView item_tv_content=(TextView) view_item.findViewById(R.id.item_tv_content);
		
		// Integer.parseInt requires every row map to carry a numeric parentId.
		int parentId=Integer.parseInt(map.get("parentId"));
		if(parentId==0){
			String colorType=map.get("colorType");
			if("14".equals(colorType)){
				//已结束
				item_iv.setImageResource(R.drawable.spot_hui2);
				item_tv_time.setTextColor(Color.parseColor("#d3d3d3"));
				item_tv_shun.setTextColor(Color.parseColor("#d3d3d3"));
				item_tv_content.setTextColor(Color.parseColor("#d3d3d3"));
				String postpone=map.get("postpone");
				if("1".equals(postpone)){
					item_tv_shun.setVisibility(View.VISIBLE);
					item_tv_shun.setBackgroundResource(R.drawable.tv_week_shun_close);
					item_tv_shun.setText("顺");
				}

			}else{
				item_iv.setImageResource(R.drawable.spot_hui1);
				item_tv_time.setTextColor(Color.parseColor("#8b8a8a"));
				item_tv_shun.setTextColor(Color.parseColor("#8b8a8a"));
				item_tv_content.setTextColor(Color.parseColor("#8b8a8a"));
				String postpone=map.get("postpone");
				if("1".equals(postpone)){
					item_tv_shun.setVisibility(View.VISIBLE);
					item_tv_shun.setBackgroundResource(R.drawable.tv_week_shun_noclose);
					item_tv_shun.setText("顺");
				}
			}
		}else{
			String tType=map.get("tType");
			if("1".equals(tType)){
				//重复的
				String colorType=map.get("colorType");
				if("14".equals(colorType)){
					//已结束
					item_iv.setImageResource(R.drawable.spot_hui2);
					item_tv_time.setTextColor(Color.parseColor("#d3d3d3"));
					item_tv_shun.setTextColor(Color.parseColor("#d3d3d3"));
					item_tv_content.setTextColor(Color.parseColor("#d3d3d3"));
					String postpone=map.get("postpone");
					if("1".equals(postpone)){
						item_tv_shun.setVisibility(View.VISIBLE);
						item_tv_shun.setBackgroundResource(R.drawable.tv_week_shun_close);
						item_tv_shun.setText("顺");
					}

				}else{
					item_iv.setImageResource(R.drawable.spot_lan);
					item_tv_time.setTextColor(Color.parseColor("#8b8a8a"));
					item_tv_shun.setTextColor(Color.parseColor("#8b8a8a"));
					item_tv_content.setTextColor(Color.parseColor("#8b8a8a"));
					String postpone=map.get("postpone");
					if("1".equals(postpone)){
						item_tv_shun.setVisibility(View.VISIBLE);
						item_tv_shun.setBackgroundResource(R.drawable.tv_week_shun_noclose);
						item_tv_shun.setText("顺");
					}
				}
			}else{
				//子集的
				String locateNoId=map.get("locateNoId");
				// Child rows compare locateNoId as a number, not colorType as a string.
				if(Integer.parseInt(locateNoId)==14){
					//已结束
					item_iv.setImageResource(R.drawable.spot_hui2);
					item_tv_time.setTextColor(Color.parseColor("#d3d3d3"));
					item_tv_shun.setTextColor(Color.parseColor("#d3d3d3"));
					item_tv_content.setTextColor(Color.parseColor("#d3d3d3"));
					String postpone=map.get("postpone");
					if("1".equals(postpone)){
						item_tv_shun.setVisibility(View.VISIBLE);
						item_tv_shun.setBackgroundResource(R.drawable.tv_week_shun_close);
						item_tv_shun.setText("顺");
					}

				}else{
					item_iv.setImageResource(R.drawable.spot_cheng);
					item_tv_time.setTextColor(Color.parseColor("#8b8a8a"));
					item_tv_shun.setTextColor(Color.parseColor("#8b8a8a"));
					item_tv_content.setTextColor(Color.parseColor("#8b8a8a"));
					String postpone=map.get("postpone");
					if("1".equals(postpone)){
						item_tv_shun.setVisibility(View.VISIBLE);
						item_tv_shun.setBackgroundResource(R.drawable.tv_week_shun_noclose);
						item_tv_shun.setText("顺");
					}
				}
			}
		}
		item_tv_time.setText(map.get("alarmClockTime"));
		item_tv_content.setText(map.get("noticeContent"));
		
		layout.addView(view_item);
	}

	/**
	 * Rebuilds the array from FragmentManager lookups on every call. The fragments live in the
	 * layout, so they are found by id and not recreated.
	 */
	private void setFragmentIndicator(int whichIsDefault) {
		mFragments=new Fragment[6];
		FragmentManager fragmentManager=getSupportFragmentManager();
		mFragments[0] = fragmentManager.findFragmentById(R.id.fragment_MySchedule);
		mFragments[1] = fragmentManager.findFragmentById(R.id.fragment_MyRepeat);
		mFragments[2] = fragmentManager.findFragmentById(R.id.fragment_MyFound);
		mFragments[3] = fragmentManager.findFragmentById(R.id.fragment_my);
		mFragments[4] = fragmentManager.findFragmentById(R.id.fragment_QDList);
		
		// All five tabs are hidden and the chosen one is shown in a single transaction.
		// whichIsDefault must be 0 to 4.
		fragmentManager.beginTransaction()
				.hide(mFragments[0]).hide(mFragments[1])
				.hide(mFragments[2]).hide(mFragments[3]).hide(mFragments[4])
				.show(mFragments[whichIsDefault]).commit();

	}

	@Override
	public void onClick(View v) {
		// Each bar item maps to its tab index, 0 to 4.
		switch (v.getId()) {
		case R.id.main_botton_rl_schedule:		
			checkBoxState(0);
			break;
		case R.id.main_botton_rl_repeat:
			checkBoxState(1);			
			break;
		case R.id.main_botton_rl_found:
			checkBoxState(2);
			break;
		case R.id.main_botton_rl_my:
			checkBoxState(3);
			break;
		case R.id.main_botton_rl_qd:
			checkBoxState(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Shake detection runs only on the schedule tab. stop() clears the listener, so returning to
	 * tab 0 makes start() build a fresh one.
	 */
	private void checkBoxState(int index) {
		if(index==0){
			start();
		}else{
			stop();
		}
		setFragmentIndicator(index);
		for(int i=0;i<layouts.length;i++){
			// Depends on the tab layout order: child 0 of the bar item is a RelativeLayout, and
			// its child 1 is the icon.
			RelativeLayout rl=(RelativeLayout) layouts[i].getChildAt(0);
			ImageView imageView=(ImageView) rl.getChildAt(1);
			if(i==index){
				imageView.setImageResource(bottom_choose[i]);
			}else{
				imageView.setImageResource(bottom_none_choose[i]);
			}
		}
	}

	//每天更新第一次更新
	private boolean everyDayExecute(){
		// Returns true on the first call of a new day, after expanding repeats and resetting the
		// widget time and open count. Later calls that day upload statistics until the server
		// confirms and ymdSub matches today. Each upload raises the stored count and sends the old
		// value: a stored 2 becomes 3 and 2 is sent.
		boolean everyDay=false;
		String nowDate=DateUtil.formatDate(new Date());
		String ymd=getPrivateXml("everyDay", "ymd", "0");
		if(!ymd.equals(nowDate)){
			//更新数据
			DBContextApplication.getDBcApplication().addRepeatToNoticeData();
			setPrivateXml("everyDay", "ymd", nowDate);
			setPrivateXml("widgetxml", "widgetTime", "");
			setPrivateXml("openCount","count",0);
			everyDay=true;
		}else{
			//程序开这一天是否统计软件 如果没有则统计
			String ymdSub=getPrivateXml("everyDay", "ymdSub", "0");
			if(!ymdSub.equals(nowDate)){
				int count=getPrivateXml("openCount","count", 0);
				int countBegin=count+1;
				setPrivateXml("openCount","count",countBegin);
				new UploadDateAsyncTask().execute(count);
			}
		}
		return everyDay;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// 启动时和回到主页时（可能已是另一天）按所选视图和今天的“背景设置”图设背景
		setmainbg();
	}

	@Override
	protected void onRestart() {// 重启
		super.onRestart();
		// mFragments is null in landscape, so the guard keeps the schedule-tab reload to portrait.
		if(tagLeftSate==1&&mFragments!=null){
			BaseFragment baseFragment=(BaseFragment) mFragments[0];
			baseFragment.loadRefreshDataInother();
			tagLeftSate=0;
		}
		FileUtils.addTimeTableScore(this, userid, 1);
		if(everyDayExecute()){//第一次的时候更新数据
			DBContextApplication.getDBcApplication().addRepeatToNoticeData();
		}
		// Requires both the current orientation and the creation-time mode to be portrait, because
		// the tab views exist only then.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT&&screen_way){	
			// onPause unregisters and nulls the receiver, so it is registered again here.
			if(keyEventReceiver==null)
				registerHomeKeyReceiver();
			int whichIndex=0;
			// Exactly one tab is shown, so the loop breaks at it before reaching the empty sixth
			// slot.
			for(int i=0;i<mFragments.length;i++){
				Fragment fragment=mFragments[i];
				if(!fragment.isHidden()){
					whichIndex=i;
					break;
				}
			}
			refreshData(whichIndex);
			if(whichIndex==0){
				start();
			}
			// The home-key receiver sets this flag. It is cleared before both badges are
			// refreshed, so each home press refreshes them once.
			String refreshId=getPrivateXml("home_refresh", "refresh", "0");
			if("1".equals(refreshId)){
				setPrivateXml("home_refresh", "refresh", "0");
				RefreshHomeCount(0);
				RefreshHomeCount(1);
			}
		}
	}
	
	/**
	 * Downloads the update package to ParameterUtil.saveFileName and reports percent progress.
	 * Progress is bytes so far divided by the content length: 512 KB of 2048 KB gives 25. A result
	 * of 1 means cancelled, and anything else leads to installApk.
	 */
	class DownAsyncTask extends AsyncTask<Void,Integer,Integer>{

		private Dialog dialogDown;
		private MyProgressBar progressBar;
		private DownAsyncTask(Dialog dialogDown,View view) {
			this.dialogDown=dialogDown;
			this.progressBar= (MyProgressBar) view.findViewById(R.id.progress);
		}
		@Override
		protected Integer doInBackground(Void... params) {
		// Cleared so a cancel from an earlier download does not stop this one.
		interceptFlag=false;
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(ParameterUtil.webServiceUrl+"dianok/source/Schedule.apk");
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			inputStream = conn.getInputStream();
			File file = new File(ParameterUtil.savePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			String apkPath=ParameterUtil.saveFileName;
			File apkFile = new File(apkPath);
			fos = new FileOutputStream(apkFile);
			int count = 0;
			byte[] buf = new byte[1024];
			do {
				int numread = inputStream.read(buf);
				count += numread;
				int progress = (int) (((float) count / length) * 100);
				// 更新进度
				if (numread <= 0) {
					break;
				}
				fos.write(buf, 0, numread);
				publishProgress(progress);
			} while (!interceptFlag);// 点击取消就停止下载.
			fos.close();
			inputStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes both streams and disconnects on every path, including exceptions.
			closeQuietly(fos);
			closeQuietly(inputStream);
			if (conn != null) {
				conn.disconnect();
			}
		}
			// An IOException still returns 0. installApk then finds either no file or a partial
			// one, and a partial file fails the signature check and is deleted.
			return interceptFlag?1:0;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressBar.setProgress(values[0]);
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// After cancel(true), AsyncTask calls onCancelled instead of this method, so a
			// cancelled download never reaches installApk.
			dialogDown.dismiss();
			if(result!=1){
				installApk();
			}
		}
	}
	
	/**
	 * Sends the day's usage statistics and the app version. The reply can record the upload as
	 * done and offer an update. params[0] must be the Integer open count from everyDayExecute.
	 */
	class UploadDateAsyncTask extends AsyncTask<Object,Void,String>{
		@Override
		protected String doInBackground(Object... params) {
			String result=null;
			Integer openTimesNumber=(Integer) params[0];
			DBContextApplication dbContextApplication=DBContextApplication.getDBcApplication();
			try{
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				jsonObject.put("uid", userid);
				jsonObject.put("StatisticsTime",DateUtil.formatDate(new Date()));//统计日期
				jsonObject.put("allNoticeNumber",dbContextApplication.synNoticeLog(0));//总共的记录数
				jsonObject.put("allRepeatNoticeNumber",dbContextApplication.synNoticeLog(2));//总的重复日程数
				jsonObject.put("postponeNoticeNumber",dbContextApplication.synNoticeLog(4));//总的延顺日程数
				jsonObject.put("finishNoticeNumber",dbContextApplication.synNoticeLog(3));//总的完成日程数
				jsonObject.put("customNoticeNumber",dbContextApplication.synNoticeLog(1));//总的自定义日程数
				jsonObject.put("openTimesNumber",openTimesNumber+"");//该用户当日打开软件的次数
				jsonObject.put("source","Android");//用户终端来源
				jsonObject.put("DeviceType","Android"+" "+Build.MODEL);//终端型号
				jsonObject.put("versionValue",getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				List<String> list=new ArrayList<String>();
				list.add(jsonObject.toString());
				String strResult=ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,ParameterUtil.webWs_userInfo,"submitStaInfo",list,MainActivity.this);
				// Any failure leaves result null, and onPostExecute then fails to parse it.
				result=JsonFormater.divisionStr(strResult);
			}catch (Exception e) {
			}finally{
				SystemOut.println("result "+result);
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A null result or a missing key throws, and the empty catch swallows it. Nothing
				// is recorded and no dialog appears.
				JSONObject jo=new JSONObject(result);
				if(jo.getInt("state") == 1){
					// Writing today into ymdSub stops everyDayExecute from uploading again that
					// day.
					setPrivateXml("everyDay", "ymdSub", DateUtil.formatDate(new Date()));
				}
				// Both versions are compared as doubles: 2.1 beats 2.0 and the update is offered.
				// Note that "2.10" parses as 2.1, equal to "2.1". A version name that does not
				// parse throws and skips the offer.
				if(jo.getDouble("versionNo")>Double.parseDouble(ServiceUtil.getCurVersionName(MainActivity.this))){
					 AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					 builder.setTitle("提示");
					 builder.setMessage(jo.getString("versionDesc"));
					 builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							View view= LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_progress,null);
							final Dialog dialogDown=new Dialog(MainActivity.this, R.style.dialog_none_login); 
							final DownAsyncTask downAsyncTask=new DownAsyncTask(dialogDown,view);
							// The download starts before the progress dialog is shown. Its cancel
							// button sets interceptFlag so the copy loop stops after the current
							// chunk.
							downAsyncTask.execute();
							Window win = dialogDown.getWindow();
							WindowManager.LayoutParams params = win.getAttributes();
							params.height = WindowManager.LayoutParams.WRAP_CONTENT;
							params.width=  WindowManager.LayoutParams.WRAP_CONTENT;
							win.setGravity(Gravity.CENTER);
							params.alpha=0.8f;
							win.setAttributes(params);
							dialogDown.setCanceledOnTouchOutside(false);
			                dialogDown.setContentView(view);
			                dialogDown.show();
			                view.findViewById(R.id.none_canel).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									interceptFlag=true;
									dialogDown.dismiss();
									downAsyncTask.cancel(true);
								}
							});
			                
						}
					});
					 builder.setNegativeButton("取消", null);
					 builder.create().show();
				 }	
			} catch (Exception e) {
			}
		}
	}
	
	//安装 apk
	private void installApk(){
	    // Opens the package installer only for a file that exists and passes hasMatchingSignature.
	    // A file that fails the check is deleted.
	    File apkfile = new File(ParameterUtil.saveFileName);
	    if (!apkfile.exists()) {
	        return;
	    }
	    if (!hasMatchingSignature(apkfile)) {
	        apkfile.delete();
	        return;
	    }
	    Intent intent = new Intent(Intent.ACTION_VIEW);  
        // NEW_TASK lets the installer start outside this screen's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");  
	    startActivity(intent);
	}

	private void closeQuietly(Closeable c){
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	//下载的安装包须与当前应用同包名、同签名
	private boolean hasMatchingSignature(File apkFile){
		// Accepts the file only if it parses with signatures, declares this app's package name,
		// and has a signature array equal to the installed one. Arrays.equals requires the same
		// count and order. A failed lookup of the installed package returns false.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
				return false;
			}
			if (!getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(SensorEvent event) {

	}
	
	/**
	 * Runs on each shake. It plays the sound, vibrates, and opens the popup without the checkbox
	 * row. The player releases itself when playback completes.
	 */
	public void startVibrato() {
		if(popupMusic!=null){
			popupMusic.dismiss();
			}
		MediaPlayer player = MediaPlayer.create(this, R.raw.shake_sound_male);
		player.setLooping(false);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
		// The pattern is off 500 ms, on 200, off 500, on 200, with no repeat: 1400 ms in all,
		// inside the 2000 ms that start() waits before listening again.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 振动
		
		openYaoYiYao(0);
	}
	
	/**
	 * Shows the quick-action popup. Type -1 comes from RefreshDataFragment and shows the checkbox
	 * row, and type 0 comes from a shake and hides it.
	 */
	private  void openYaoYiYao(int type){
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is the status bar height. Example: a 1920 px display with a
		// 72 px bar gives a popup 1848 px tall, placed at y 72.
		int stateHeight = frame.top;   // 状态栏高度 
	    View contentView = LayoutInflater.from(this).inflate(R.layout.yaoyiyao, null);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        height -= stateHeight; // 减去状态栏的高度。
        
        LinearLayout ll_choice=(LinearLayout) contentView.findViewById(R.id.ll_choice);
        ImageView iv_check=(ImageView) contentView.findViewById(R.id.iv_check);
        if(type==-1){
        	checkState=getPrivateXml("yaoyiyao_xml", "checkState", "1");
            if("1".equals(checkState)){
            	iv_check.setImageResource(R.drawable.btn_check1);
            }else{
            	iv_check.setImageResource(R.drawable.btn_check2);
            }
        	ll_choice.setVisibility(View.VISIBLE);
        }else{
        	ll_choice.setVisibility(View.GONE);
        }
       
        ImageView iv_zhan=(ImageView) contentView.findViewById(R.id.iv_zhan);
        ImageView iv_t=(ImageView) contentView.findViewById(R.id.iv_t);
        ImageView iv_ting=(ImageView) contentView.findViewById(R.id.iv_ting);
        ImageView iv_yuyin=(ImageView) contentView.findViewById(R.id.iv_yuyin);
        LinearLayout ll_close=(LinearLayout) contentView.findViewById(R.id.ll_close);
       
        // The tag lets the click listener reach the checkbox image without capturing it.
        ll_choice.setTag(iv_check);
        ll_choice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("0".equals(checkState)){
					checkState="1";
					((ImageView)v.getTag()).setImageResource(R.drawable.btn_check1);
				}else{
					checkState="0";
					((ImageView)v.getTag()).setImageResource(R.drawable.btn_check2);
				}
				
				setPrivateXml("yaoyiyao_xml", "checkState", checkState);
			}
		});

        
        iv_zhan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If the clipboard holds no text, getText() gives null and the call throws. The
				// catch shows a toast and leaves c empty, so the task opens a blank new schedule.
				popupMusic.dismiss();
				createDialog("处理中...");
				String c="";
				try{
					ClipboardManager clipboard=(ClipboardManager)MainActivity.this
							.getSystemService(Context.CLIPBOARD_SERVICE);
					//获取发到剪切板的内容 
					 c=clipboard.getText().toString().trim();
				}catch(Exception e){
					Toast.makeText(MainActivity.this, "粘贴板内容为空", Toast.LENGTH_SHORT).show();
				}
				new intentNewBuildActivityAsyncTask().execute(c);
			}
		});
        
        iv_t.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupMusic.dismiss();
				createDialog("处理中...");
				new intentNewBuildActivityAsyncTask().execute("");
			}
		});
        
        iv_ting.setOnClickListener(new OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				popupMusic.dismiss();
				// Builds one spoken line from today's unfinished items: a lead sentence, then an
				// ordinal, time and content for each item. An empty or null list says there is
				// nothing left.
				List<Map<String,String>> list=DBContextApplication.getDBcApplication().getTodayNotEnd();
				String con="";
				if(list!=null&&list.size()>0){
					con="您今天还有没结束的事情。";
					for(int i=0;i<list.size();i++){
						Map<String,String> m=list.get(i);
						con=con+"第"+(i+1)+"，"+m.get("alarmClockTime")+"、"+m.get("noticeContent")+"；";
					}
				}else{
					con="您没有未结束的事情。";
				}
				sayContent(con);
			}
		});

        iv_yuyin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared before a new session. recoListener sets it from the final text.
				sayCon="";
				xunfeiRecognizer();
			}
		});
        
        ll_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupMusic.dismiss();
			}
		});

        popupMusic=new PopupWindow(contentView, width, height);
        
        // A background drawable is what lets outside touches dismiss a PopupWindow. Alpha 200 of
        // 255 keeps the black overlay partly see-through.
        popupMusic.setBackgroundDrawable(new ColorDrawable(Color.BLACK));  
        Drawable drawable=popupMusic.getBackground();
        drawable.setAlpha(200);
        popupMusic.setAnimationStyle(R.style.AnimationTranslateleft);

        popupMusic.setOutsideTouchable(true);
        popupMusic.setFocusable(true);
        // ll_boot only supplies the window token. The position comes from Gravity.LEFT and the
        // status bar offset.
        popupMusic.showAtLocation(ll_boot, Gravity.LEFT, 0, stateHeight);
        popupMusic.update();
       
	}

	//摇一摇提醒
	private void openYaoYiYaoTX(){
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int stateHeight = frame.top;   // 状态栏高度 
	    View contentView = LayoutInflater.from(this).inflate(R.layout.yaoyiyaotx, null);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        height -= stateHeight; // 减去状态栏的高度。
        
        TextView tv_tiyan_skip=(TextView) contentView.findViewById(R.id.tv_tiyan_skip);
       
        LinearLayout ll_tiyan=(LinearLayout) contentView.findViewById(R.id.ll_tiyan);
        ll_tiyan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setYaoYiYaoTxBeforDate();
				popupTX.dismiss();
			}
		});
        
        tv_tiyan_skip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setYaoYiYaoTxBeforDate();
				popupTX.dismiss();
			}
		});

      
        popupTX=new PopupWindow(contentView, width, height);
        
        popupTX.setBackgroundDrawable(new ColorDrawable(Color.BLACK));  
        Drawable drawable=popupTX.getBackground();
        drawable.setAlpha(200);
        popupTX.setAnimationStyle(R.style.AnimationTranslateleft);

        popupTX.setOutsideTouchable(true);
        popupTX.setFocusable(true);
        popupTX.showAtLocation(ll_boot, Gravity.LEFT, 0, stateHeight);
        popupTX.update();
	}
	
	private void setYaoYiYaoTxBeforDate(){
		setPrivateXml("yaoyiyaotx_xml", "beforDate",  DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd"));
	}
	
	/**
	 * Nothing happens when speech output ends.
	 */
	private SynthesizerDialogListener synListener=new SynthesizerDialogListener(){

		@Override
		public void onEnd(SpeechError arg0) {
			
		}
	};
	
	/**
	 * Reads con aloud in a synthesizer dialog. The app id comes from a string resource.
	 */
	private void sayContent(String con){
		SynthesizerDialog mTts = new SynthesizerDialog(this, "appid="+getString(R.string.xunfei_id));
        mTts.setListener(synListener);
        //设置发音人
		mTts.setVoiceName("xiaoyan");
		mTts.setText(con, null);
		mTts.show();
	}

	private String sayCon="";
	/**
	 * onResults can arrive several times per session, so text accumulates until onEnd. text is
	 * reset on every end, error or not, so the next session starts empty. Only error-free,
	 * non-empty results reach intentNewBuildActivityAsyncTask.
	 */
	private RecognizerDialogListener recoListener=new RecognizerDialogListener(){
		String text="";
		@Override
		public void onEnd(SpeechError error) {
			if(error==null){
				sayCon=text;
				if(!"".equals(sayCon)){
					if(popupMusic!=null){
						popupMusic.dismiss();
					}
					createDialog("处理中...");
					new intentNewBuildActivityAsyncTask().execute(sayCon);
				}
			}
			text="";
		}

		@Override
		public void onResults(ArrayList<RecognizerResult> results,
				boolean isLast) {
			for(RecognizerResult r:results){
				text+=r.text;
			}
		}
		
	};
	
	/**
	 * Opens the speech recognizer dialog. Its results go to recoListener.
	 */
	private void xunfeiRecognizer() {
		 RecognizerDialog isrDialog = new RecognizerDialog(this, "appid="+getString(R.string.xunfei_id));
         isrDialog.setEngine("sms", null, null);
         isrDialog.setListener(recoListener);
         isrDialog.show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Shake detection stops whenever the screen leaves the foreground.
		stop();
		// The null check and reset avoid a second unregister, which would throw. Landscape never
		// registers the receiver.
		if(keyEventReceiver!=null){
			SystemOut.println("撤销keyEventReceiver");
			unregisterReceiver(keyEventReceiver);
			keyEventReceiver=null;
		}
	}

	/**
	 * Each shake stops detection, plays the response, and re-arms after 2000 ms. The delayed step
	 * checks for null, because stop() may have cleared both fields in the meantime, for example
	 * after a tab switch.
	 */
	private void start() {
		// 摇晃
		if(mShakeListener==null&&mVibrator==null){
		mVibrator = (Vibrator)getApplication().getSystemService(VIBRATOR_SERVICE);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new OnShakeListener() {
			@Override
			public void onShake() {
				mShakeListener.stop();
				startVibrato();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						//恢复摇一摇监听
						if(mVibrator!=null){
							mVibrator.cancel();
						}
						if(mShakeListener!=null){
							mShakeListener.start(); 
						}
					}
				}, 2000); 
			} 
		});
		}
	}

	/**
	 * Nulls both fields so start() can build new ones later.
	 */
	private void stop() {
		if(mShakeListener!=null){
			mShakeListener.stop();
			mShakeListener=null;
		}
		if(mVibrator!=null){
			mVibrator.cancel();
			mVibrator=null;
		}
	}

	@Override
	public void RefreshDataFragment(int type) {
		// -1 and -2 are special codes that open the two popups. Any other value is a fragment
		// index from 0 to 4; landscape has no tabs (the sync services call this too).
		if(type==-1){
			openYaoYiYao(type);
		}else if(type==-2){
			openYaoYiYaoTX();
		}else if(mFragments!=null){
			// type must index a filled slot holding a BaseFragment.
			BaseFragment baseFragment=(BaseFragment) mFragments[type];
			baseFragment.loadRefreshDataInother();
		}
	}
	
	/**
	 * Acts only when the "Refresh" flag is "1". It clears the flag first so the reload happens
	 * once. The bell help dialog follows only if requested and the user has not chosen to stop it.
	 */
	public void refreshData(int type){
		String isRefresh=getPrivateXml("Refresh", "RefreshCode", "0");
		if("1".equals(isRefresh)){
			setPrivateXml("Refresh", "RefreshCode", "0");
			BaseFragment baseFragment=(BaseFragment) mFragments[type];
			baseFragment.loadRefreshData();
			String showBellHelp=getPrivateXml("Refresh", "ShowBellHelp", "0");
			if("1".equals(showBellHelp)){
				setPrivateXml("Refresh", "ShowBellHelp", "0");
				 String state=getPrivateXml("newBuildBellHelpXml","state","1");
    			 if("1".equals(state)){
    				 alertBellHelpDialog();
    			 }
			}
		}
	}
	
	/**
	 * show() runs before the window is configured, so the custom layout replaces the dialog's
	 * default content. The no button stores state "0", which stops refreshData from showing this
	 * dialog again.
	 */
	private void alertBellHelpDialog(){
		 final AlertDialog builder=new AlertDialog.Builder(this).create();
		 builder.show();
		 Window window = builder.getWindow();
		 WindowManager.LayoutParams params = window.getAttributes();
		 params.alpha = 0.92f;
		 window.setAttributes(params);
		 window.setContentView(R.layout.alertbellelpdialog);
		 LinearLayout ll_know=(LinearLayout) window.findViewById(R.id.ll_know);
		 LinearLayout ll_ch=(LinearLayout) window.findViewById(R.id.ll_ch);
		 ll_know.setVisibility(View.GONE);
		 ll_ch.setVisibility(View.VISIBLE);
		 TextView noView=(TextView) window.findViewById(R.id._no);
		 TextView okView=(TextView) window.findViewById(R.id._ok);
		
		noView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
				setPrivateXml("newBuildBellHelpXml","state","0");
			}
		});
		okView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
	}
	
	@Override
	public void RefreshHomeCount(int type) {
		// Type 0 requeries the unfinished count for the schedule badge, and type 1 refreshes the
		// "my" badge through the download helper. Any other value does nothing.
		switch(type){
		case 0:	
			mainMap=DBContextApplication.getDBcApplication().getLocalCountNoticeNoEnd();
			int noEndCount=Integer.parseInt(mainMap.get("noEndCount"));
			if(noEndCount==0){
				tv_schedule_count.setVisibility(View.GONE);
			}else{
				tv_schedule_count.setText(noEndCount+"");
				tv_schedule_count.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			FileUtils.downDynamic(this, handler,tv_my_count,userid+"");
			break;
		}
	}
	
	/**
	 * Any message reloads tab 3. Runnables posted with postDelayed, such as the back-press reset,
	 * run directly and never reach handleMessage.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseFragment baseFragment=(BaseFragment) mFragments[3];
			baseFragment.loadRefreshDataInother();
		}
	};
	
	/** 
	 *注册home键广播接收监听事件
	 */ 
	private void registerHomeKeyReceiver(){
		// ACTION_CLOSE_SYSTEM_DIALOGS arrives when the home key is pressed, among other cases.
		// SCREEN_OFF is also registered, but onReceive acts only on the first action.
		keyEventReceiver = new HomeKeyEventReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);		
		myIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(keyEventReceiver, myIntentFilter);
	}

	class HomeKeyEventReceiver extends BroadcastReceiver {
	     @Override
	     public void onReceive(Context context, Intent intent) {
	         String action = intent.getAction();
	         if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
	        	 // Reruns alarm and service setup, and marks home_refresh so the next onRestart
	        	 // refreshes both badges.
	        	 initDate();
	        	 SystemOut.println("执行home");
	        	 setPrivateXml("home_refresh", "refresh", "1");
	         }
	     }
	}

	private HomeKeyEventReceiver keyEventReceiver;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean falg=false;
		// Only portrait uses the double-press exit. The first press is consumed and arms a
		// five-second reset, and in landscape the key goes straight to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			if(!isClose){
				isClose=true;
				Toast.makeText(this, "再按一次返回键关闭程序", Toast.LENGTH_SHORT).show();
				handler.postDelayed(runnable, 5000);
				return true;
			}else{
				handler.removeCallbacks(runnable);
				this.finish();
			}
		}
		falg=super.onKeyDown(keyCode, event);
		return falg;
	}
	
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			isClose=false;
		}
	};
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 数据变化后刷新底部日程角标（未结束数）。横屏没有底部栏，不处理。
	 */
	public void loadCount(){
		if(screen_way){
			RefreshHomeCount(0);
		}
	}

	/**
	 * 视图切换后（TYPEINDEX、TYPETITLE 已写入）按所选视图设置背景：TYPEINDEX 为负的视图只在“日程”
	 * 标签页（竖屏的 fragment_MySchedule）下用深色背景，列表里的日期和标题随之显示为白色；其他视图
	 * 不用。其他标签页不受视图影响。
	 */
	public void setmainbg(){
		SharedPrefUtil sharedPrefUtil=new SharedPrefUtil(this, "userFile");
		int typeIndex=Integer.parseInt(sharedPrefUtil.getString(this, "userFile", "TYPEINDEX", "3"));
		View content=findViewById(android.R.id.content);
		if(screen_way){
			// A negative TYPEINDEX gives the schedule tab a solid color. Other values make it
			// transparent so the page background shows through.
			findViewById(R.id.fragment_MySchedule).setBackgroundColor(typeIndex<0?Color.parseColor("#0692ce"):Color.TRANSPARENT);
		}
		// 主页背景用“背景设置”里今天（周一到周日为 CUSTIOMMOSTIMAGE1 到 7）选的图："a"~"h" 为第 1~8 张
		int week=(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)+5)%7+1;
		String choice=sharedPrefUtil.getString(this, "userFile", "CUSTIOMMOSTIMAGE"+week, "");
		int[] images={R.mipmap.a1,R.mipmap.b1,R.mipmap.c1,R.mipmap.d1,R.mipmap.e1,R.mipmap.f1,R.mipmap.g1,R.mipmap.h1};
		// Only a single letter from 'a' to 'h' picks an image: 'c' gives index 2, c1. Any other
		// value, including empty, clears the background with resource 0.
		if(choice.length()==1&&choice.charAt(0)>='a'&&choice.charAt(0)<='h'){
			content.setBackgroundResource(images[choice.charAt(0)-'a']);
		}else{
			content.setBackgroundResource(0);
		}
	}

	/**
	 * 清单的未读（收到、新留言，清单页标红点的 other1 "1"）变化后刷新“清单”角标，清单页显示着时重新加载。
	 * 横屏没有底部栏，不处理。
	 */
	public void updateNoteTitleNoReadNums(){
		if(screen_way){
			int noRead=0;
			// The user id here comes from the "userFile" key userId, not from the userid field
			// read from "userinfoxml". Items whose other1 is "1" count as unread.
			for(com.lorberia.schedule.bean.qd606.NoteTitleDetailBean.TDelListBean title:com.lorberia.schedule.applcation.App.getDBcApplication().getAllNoteTitlesData(new SharedPrefUtil(this,"userFile").getString(this,"userFile","userId","0"),false)){
				if("1".equals(title.other1)){
					noRead++;
				}
			}
			tv_qd_count.setText(noRead+"");
			tv_qd_count.setVisibility(noRead==0?View.GONE:View.VISIBLE);
			// Needs mFragments filled, which is why onCreate calls this after
			// setFragmentIndicator.
			if(!mFragments[4].isHidden()){
				((BaseFragment) mFragments[4]).loadRefreshDataInother();
			}
		}
	}

	/**
	 * 版本检查 user_findBanben.do 的返回（Gson 按字段名解析）。status 0 为成功。
	 */
	public static class AppVersionBean {
		public int status;
		/**
		 * Each entry's android field holds the version code as text, so it must be parsed before
		 * any numeric comparison.
		 */
		public List<ListBean> list;

		public static class ListBean {
			/** 服务端最新的 Android versionCode */
			public String android;
		}
	}

}
