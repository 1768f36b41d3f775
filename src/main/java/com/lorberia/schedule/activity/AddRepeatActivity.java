/*
 * Lets the user create a repeating reminder: choose a repeat type, one or more days, a time, an
 * advance-reminder offset, a ring, a tag colour and an optional URL, then save. init loads
 * defaults from the "userFile" SharedPreferences and fills the views. From then on the view texts
 * are the working state: child activities write them back through onActivityResult, and three
 * in-window dialogs (clock face, time wheels, advance-time grid) write time_tv and tixing_tv
 * directly. On save, onClick parses those texts back into numbers and writes one repeat row per
 * chosen day through App. When the repeat switch is on, it also writes a first schedule entry per
 * row, then refreshes alarms and finishes with RESULT_OK.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorberia.schedule.CommonDialog.CalenderFlagDialog;
import com.lorberia.schedule.CommonDialog.CalenderRingDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.RepeatBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.CalendarChangeValue;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.RepeatDateUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;
import com.lorberia.schedule.view.CycleWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so setListener registers this one instance on every
 * clickable view and onClick branches on the view id.
 */
public class AddRepeatActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. They must stay
	 * distinct, because each result is routed by code alone.
	 */
	private static final int DATE_CHOOSE = 1;
	private static final int TIME_CHOOSE = 2; 
	private static final int STATE_CHOOSE = 0;
	private static final int CHOOSE_MUSIC = 3;
	private static final int REQUESTCODE_WEEK = 4;
	private static final int REQUESTCODE_DAY = 5;
	private static final int REQUESTCODE_DATE = 6;
    private static final int URL_SELECT = 7;
	@ViewResId(id=R.id.headtitle_tv) 
	private TextView headtitle_tv;
	@ViewResId(id=R.id.date_tv) 
	private TextView date_tv;//日期
	@ViewResId(id=R.id.dateselect_tv)
	private TextView dateselect_tv;//时期选择
	
	@ViewResId(id=R.id.line_view)
	private View line_view;//日期选择线
	@ViewResId(id=R.id.time_tv)
	private TextView time_tv;//时间
	@ViewResId(id=R.id.timeanniu_imag) 
	private ImageView  timeanniu_imag;//时间按钮
	
	@ViewResId(id=R.id.tixing_tv) 
	private TextView tixing_tv;//提醒时间
	@ViewResId(id=R.id.lingsheng_ll) 
	private LinearLayout lingsheng_ll;//铃声布局
	@ViewResId(id=R.id.morenlingshen_tv) 
	private TextView morenlingshen_tv;//默认铃声
	@ViewResId(id=R.id.choosecontent_tv) 
	private TextView choosecontent_tv;//附加内容
	@ViewResId(id=R.id.zhuangtai_re) 
	private RelativeLayout zhuangtai_re;//状态布局
	@ViewResId(id=R.id.state_tv) 
	private TextView state_tv;//状态
	@ViewResId(id=R.id.addrepeatcontent_et)
	private EditText addrepeatcontent_et;//重复内容
    @ViewResId(id = R.id.toggle_sch)
    private ToggleButton toggle_sch;
	@ViewResId(id = R.id.time_rl)
	private RelativeLayout time_rl;
	
	@ViewResId(id=R.id.top_ll_back)
	private LinearLayout top_ll_back;//返回
	@ViewResId(id=R.id.top_ll_right)
	private RelativeLayout top_ll_right;//确定
	
	Context context;
	/**
	 * Repeat type from the "date" extra. It is read only in init; later changes are tracked
	 * through the text of date_tv, which every later step reads instead.
	 */
	private String datetype;
	private String day;
	SharedPrefUtil prefUtil=null;
	String ringdesc;//铃声名称
	String ringcode;//铃声编号
	/**
	 * Default advance reminder in minutes, parsed from the "beforeTime" preference. init turns it
	 * into the tixing_tv label, and initValues turns it into a grid index.
	 */
	int setBefore;
	private int month;
	int timeInt=0;
	private TextView time_tv1,year_tv1,tixingcishu_tv1 ,tixingcishu_tv;
	RepeatBean repeatbean = null;
	/**
	 * Label for "no advance". The save step compares tixing_tv with it to decide whether to look
	 * up an advance in minutes at all.
	 */
	String timeStr = "准时提醒";
	String tagname;
	int coclor;
	/**
	 * Recomputed from the time_tv text in init, in the TIME_CHOOSE result and again at save time,
	 * so the value used for saving is always the one derived at save.
	 */
	int timeState;//全天 非全天
	/**
	 * Comma-separated weekday numbers, Monday 1 to Sunday 7, behind a leading "0" entry; for
	 * example "0,3" for Wednesday. It is sent to WeekActivity and replaced by what that activity
	 * returns.
	 */
	private  String weeks = "0";
	private TextView year_tv,HHmmtime_tv;
	
	int ctgId;
	private Animation animationTranslate;
	/**
	 * Set from DateSetActivity's "type" extra. When it is not "0", the yearly save writes repeat
	 * type 6 and passes the date through changeValue.changaSZ in place of parstr.
	 */
	private String yearType ="0";//公历 阴历
	private String key_tpLcDate = "";
	private String key_tpDate="" ;
	String dateselect ;
	String url="";
	/**
	 * Reminder mode passed to both inserts. It is 1 when only the on-time cell applies and 2 for a
	 * single advance. It is 3 when two reminders are shown, and init also uses 3 for any non-zero
	 * default advance.
	 */
	int isAlarm = 1;
	private int beforeTime;
	/**
	 * "0" or "1" as stored under the "repSelectState" preference. Only "0" makes the save step
	 * also create the first schedule entry; the switch listener writes this preference.
	 */
	String repselectstate = "0";
	boolean repFlag = true;
	CalendarChangeValue changeValue = null;
	String parstr = "";
	String dateStr;
	String alltime = "";
	private RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(0, 0);
	private LinearLayout ll;
	private LinearLayout tixing_ll;
	 /**
	  * Selection state of the advance-time grid, keyed by cell position; key 0 is the on-time
	  * cell. MyBeforeOnClick, initMap, initMap1 and GridBeforeAdapter all share it. It lives on
	  * the activity, so it keeps its values between openings of the dialog.
	  */
	 Map<Integer,Boolean> map = new HashMap<Integer, Boolean>();
	 /**
	  * Grid position chosen from the tixing_tv label when the advance dialog opens. The adapter
	  * starts with it as its own lastIndex.
	  */
	 int index=0;
	 GridBeforeAdapter adapter = null;
	 /**
	  * Set by initValues from setBefore. The adapter keeps a separate lastIndex of its own.
	  */
	 int lastIndex;
	@Override 
	protected void setListener() {
		top_ll_back.setOnClickListener(this);
		top_ll_right.setOnClickListener(this);
		date_tv.setOnClickListener(this);
		zhuangtai_re.setOnClickListener(this);
		// time_tv, timeanniu_imag and time_rl all open the same clock-face dialog through
		// selectTimeView.
		time_tv.setOnClickListener(this);
		timeanniu_imag.setOnClickListener(this);
		tixing_tv.setOnClickListener(this);
		lingsheng_ll.setOnClickListener(this);
		choosecontent_tv.setOnClickListener(this);
		dateselect_tv.setOnClickListener(this);
		time_rl.setOnClickListener(this);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_addmyrepeat);
		
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		context = AddRepeatActivity.this;
		prefUtil = new SharedPrefUtil(context,"userFile");
		changeValue = new CalendarChangeValue();
		datetype = getIntent().getStringExtra("date");
		// The preference holds the minutes as text. Integer.parseInt throws on a non-numeric
		// value, and the default "0" means no advance.
		this.setBefore = Integer.parseInt(prefUtil.getString(context,"userFile",  "beforeTime", "0"));
		ringdesc = prefUtil.getString(context, "userFile", "musicDesc", "完成任务");
		ringcode = prefUtil.getString(context, "userFile", "musicCode", "g_88");
		// The stored switch state is reset to "0" right after it is read, to match the switch,
		// which is turned on below before its listener is attached. The save step reads the
		// preference again rather than using this copy.
		repselectstate = prefUtil.getString(context,"userFile",  "repSelectState", "0");
		prefUtil.putString(context, "userFile", "repSelectState", "0");
		alltime = prefUtil.getString(this, "userFile", "allTime", "08:58");
		repFlag =true;
		Date date = new Date();
		// Takes the part before the space and splits it on "-". Index 1 is the month and index 2
		// the day, and both keep their leading zeros as text.
		String dateStr1[]=DateUtil.formatDateTime(date).split(" ");
		if("每天".equals(datetype)){
			dateselect_tv.setVisibility(View.GONE);
			line_view.setVisibility(View.GONE);
			headtitle_tv.setText("每天重复");
		}else if("每周".equals(datetype)){
			dateselect_tv.setVisibility(View.VISIBLE);
			line_view.setVisibility(View.VISIBLE);
			dateselect_tv.setText(getWeekOfDate(date));
			Calendar c =Calendar.getInstance();
			c.setTime(new Date());//设置日历时间
			// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so subtracting 1 gives Sunday 0, which
			// is then moved to 7. A Wednesday gives 4 - 1 = 3, so weeks becomes "0,3".
			int weeNumber=c.get(Calendar.DAY_OF_WEEK)-1;
			if (weeNumber==0) {
				weeNumber =7;
			}
			weeks=weeks+","+weeNumber;
			headtitle_tv.setText("每周重复");
		}else if("每月".equals(datetype)){
			dateselect_tv.setVisibility(View.VISIBLE);
			line_view.setVisibility(View.VISIBLE);
			day=dateStr1[0].split("-")[2];
			dateselect_tv.setText(day+"日");
			headtitle_tv.setText("每月重复");
		}else if("每年".equals(datetype)){
			headtitle_tv.setText("每年重复");
			dateselect_tv.setVisibility(View.VISIBLE);
			line_view.setVisibility(View.VISIBLE);
			dateselect_tv.setText(dateStr1[0].split("-")[1]+"-"+dateStr1[0].split("-")[2]);
			month=Integer.parseInt(dateStr1[0].split("-")[1]);
			day=dateStr1[0].split("-")[2];
		}else{
			headtitle_tv.setText("工作日重复");
			dateselect_tv.setVisibility(View.GONE);
			line_view.setVisibility(View.GONE);
		}
		
		date_tv.setText(datetype);
		// time_tv starts at the current hour and minute as "HH:mm"; the same text is later parsed
		// by the clock dialog and the save step.
		time_tv.setText(DateUtil.formatDateTimeHm(new Date())); 
		if("全天".equals(time_tv.getText().toString())){
			timeState = 0;//全天
		}else{
			timeState = 1;//非全天
		}
		
		// Maps the default minutes to the label suffix used in tixing_tv. A value outside this
		// list leaves str empty, so the label becomes just "提前" and the save lookup finds no
		// match, keeping 0 minutes.
		int  m= setBefore;
		String str = "";
		if(m==0){
			str="准时提醒";
			
		}else if(m==5){
			str="5分钟";
			
		}else if(m==15){
			str="15分钟";
			
		}else if(m==30){
			str="30分钟";
			
		}else if(m==60){
			str="1小时";
			
		}else if(m==120){
			str="2小时";
			
		}else if(m==1440){
			str="1天";
			
		}else if(m==2880){
			str="2天";
			
		}else if(m==10080){
			str="1周";
			
		}
		// The label written here must match one of the exact strings the save step compares
		// against; for example 30 becomes "提前30分钟", which is later read back as 30.
		if(setBefore==0){
			tixing_tv.setText("准时提醒");
			isAlarm = 1;
		}else{
			isAlarm = 3;
			tixing_tv.setText("提前"+str);
		}
		morenlingshen_tv.setText(ringdesc);
		state_tv.setText("未分类");
		// Runs after setBefore is known, because it maps that value to lastIndex.
		initValues();
		toggle_sch.setChecked(repFlag);
        //设置监听事件
        toggle_sch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefUtil.putString(context, "userFile", "repSelectState","0");
                } else {
                    prefUtil.putString(context, "userFile", "repSelectState","1" );
                }
            }
        });
	}

	@Override
	protected void setAdapter() {
		
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_ll_back:
			finish();
			break;
		case R.id.top_ll_right://日程创建	
			// Read again here so that the latest toggle decides whether a schedule entry is
			// created with the repeat row.
			repselectstate = prefUtil.getString(context,"userFile",  "repSelectState", "0");
			App app = App.getDBcApplication();
			String timeString = "";
			int currentTimeInt=0,repeatTimeType1=0,isAlarm_ca=0,showIcon_ca=0,isDingPrior=0;  
			String tixing_content = tixing_tv.getText().toString();
			int ringType = 0;
			int hasAttach=0,beforeHour=0,beforeDay=0,viewsCount=0;
			int urlCome = 0;
			// urlCome is 1 whenever a URL was returned from AddRepeateWebUrlActivity, and 0
			// otherwise.
			if(!"".equals(url)){
				urlCome = 1;
			}
			// Turns the advance label back into minutes. For example, "提前1小时" gives 60 and "提前1天"
			// gives 60*24 = 1440. An unmatched label leaves 0, and these strings must stay
			// identical to those set by init and GridBeforeAdapter.
			if(!timeStr.equals(tixing_content)){
				if("提前5分钟".equals(tixing_content)){
					currentTimeInt = 5;
				}else if("提前15分钟".equals(tixing_content)){
					currentTimeInt = 15;
				}else if("提前30分钟".equals(tixing_content)){
					currentTimeInt = 30;
				}else if("提前1小时".equals(tixing_content)){
					currentTimeInt = 60;
				}else if("提前2小时".equals(tixing_content)){
					currentTimeInt = 120;
				}else if("提前1天".equals(tixing_content)){
					currentTimeInt = 60*24;
				}else if("提前2天".equals(tixing_content)){
					currentTimeInt = 60*24*2;
				}else if("提前1周".equals(tixing_content)){
					currentTimeInt = 10080;
				}
			}

			// Repeat codes: daily 1, weekly 2, monthly 3, yearly 4, workday 5. Any other text
			// falls back to 1. The lunar yearly branches below write 6 directly instead.
			String repeatTypeStr = date_tv.getText().toString();

			if("每天".equals(repeatTypeStr)){
				repeatTimeType1 = 1;//每天重复
			}else if("每周".equals(repeatTypeStr)){
				repeatTimeType1 = 2;//每周重复
			}else if("每月".equals(repeatTypeStr)){
				repeatTimeType1 = 3;//每月重复
			}else if("每年".equals(repeatTypeStr)){
				repeatTimeType1 = 4;//每年重复
			}else if("工作日".equals(repeatTypeStr)){
				repeatTimeType1 = 5;//工作日
			}else{
				repeatTimeType1 = 1;//每天重复
			}
			// An all-day entry fires at the "allTime" preference (default "08:58"); otherwise the
			// "HH:mm" text of time_tv is used.
			if("全天".equals(time_tv.getText().toString())){
				timeState = 0;//全天
				timeString = prefUtil.getString(context, "userFile", "allTime", "08:58");
			}else{
				timeState = 1;//非全天
				timeString= time_tv.getText().toString();
			}
			// Blank content stops the save with a toast before any database write.
			if(addrepeatcontent_et.getText().toString().trim()==null
					||addrepeatcontent_et.getText().toString().trim().equals("")){
				Toast.makeText(context, "重复内容不可以为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Any exception in the writes below is only printed; the screen stays open and no
			// toast is shown.
			try{
				
				// Holds the result of the last insertCLRepeatTableData call. In the weekly,
				// monthly and multi-date yearly loops each row overwrites it, so the final row
				// decides between finishing and the failure toast.
				boolean insertRepeatTB=false;
				if("每天".equals(date_tv.getText().toString())){
					// saveCalendar takes the time, the repeat code, the day value and the year
					// type, and returns a bean whose repNextCreatedTime and repLastCreatedTime go
					// into the row. Daily has no day list, so "[]" is stored.
					RepeatBean bean = RepeatDateUtils.saveCalendar(timeString, 1, "","");
					insertRepeatTB = app.insertCLRepeatTableData(currentTimeInt, coclor, timeState,
								repeatTimeType1, isAlarm, isAlarm_ca, showIcon_ca, isDingPrior, 1, "[]", bean.repNextCreatedTime, bean.repLastCreatedTime,
								DateUtil.formatDateTime(new Date()), bean.repNextCreatedTime, addrepeatcontent_et.getText().toString().trim(), DateUtil.formatDateTime(new Date()), 
								"","", timeString, morenlingshen_tv.getText().toString().trim(), ringcode, DateUtil.formatDateTime(new Date()), 
								ringType, "", 0, "", "", 0, hasAttach,urlCome, url, "",
								Integer.parseInt(repselectstate), 0, parstr, beforeHour, beforeDay, "0", 
								"", "", "", "", "", "");
					// With the switch on, a first schedule entry is created from
					// repNextCreatedTime, using characters 0–10 as the date and 11–16 as the time.
					// The static App.repschId is passed to insertScheduleData and to
					// updateRepeatTimeNextDate, both called after the repeat insert.
					if("0".equals(repselectstate)){
						app.insertScheduleData(addrepeatcontent_et.getText().toString().trim(), bean.repNextCreatedTime.substring(0,10), bean.repNextCreatedTime.substring(11,16), isAlarm, currentTimeInt, timeState, isAlarm_ca, showIcon_ca,
								coclor, isDingPrior, bean.repNextCreatedTime, "", 0, "", "", App.repschId,
								bean.repNextCreatedTime, DateUtil.formatDateTime(new Date()), 0, 0, 1, morenlingshen_tv.getText().toString().trim(), ringcode, "", beforeHour, beforeDay, urlCome, url, "",
							 viewsCount, 0, 0, 0, "", "0", "0");
						app.updateRepeatTimeNextDate(""+App.repschId, bean.repNextCreatedTime);
					}
				}else if("工作日".equals(date_tv.getText().toString())){
					// Same flow as daily with code 5, except that the schedule entry takes its
					// time from timeString rather than from repNextCreatedTime.
					RepeatBean bean = RepeatDateUtils.saveCalendar(timeString, 5, "","");
					
					insertRepeatTB = app.insertCLRepeatTableData(currentTimeInt, coclor, timeState,
							repeatTimeType1, isAlarm, isAlarm_ca, showIcon_ca, isDingPrior, 1, "[]", bean.repNextCreatedTime, bean.repLastCreatedTime,
							DateUtil.formatDateTime(new Date()), bean.repNextCreatedTime, addrepeatcontent_et.getText().toString().trim(), DateUtil.formatDateTime(new Date()), 
							"","", timeString, morenlingshen_tv.getText().toString().trim(), ringcode, DateUtil.formatDateTime(new Date()), 
							ringType, "", 0, "", "", 0, hasAttach,urlCome, url, "",
							Integer.parseInt(repselectstate), 0, parstr, beforeHour, beforeDay, "0", 
							"", "", "", "", "", "");
					if("0".equals(repselectstate)){
						app.insertScheduleData(addrepeatcontent_et.getText().toString().trim(), bean.repNextCreatedTime.substring(0,10), timeString, isAlarm, currentTimeInt, timeState, isAlarm_ca, showIcon_ca,
								coclor, isDingPrior, bean.repNextCreatedTime, "", 0, "", "", App.repschId,
								bean.repNextCreatedTime, DateUtil.formatDateTime(new Date()), 0, 0, 1, morenlingshen_tv.getText().toString().trim(), ringcode, "", beforeHour, beforeDay, urlCome, url, "",
							 viewsCount, 0, 0, 0, "", "0", "0");
						app.updateRepeatTimeNextDate(""+App.repschId, bean.repNextCreatedTime);
					}
				}else if("每周".equals(date_tv.getText().toString())){
					// dateselect_tv holds text such as "星期一,三,五", as built in onActivityResult, or
					// "星期三" from getWeekOfDate. Splitting on "," gives one entry per weekday, and
					// the loop writes one repeat row per entry.
					String weekGroup[] ;
					if(dateselect_tv.getText().toString().contains(",")){
						weekGroup=dateselect_tv.getText().toString().split(",");
					}else{
						weekGroup=new String[1];	
						weekGroup[0]=dateselect_tv.getText().toString();
					}
					for(int i=0;i<weekGroup.length;i++){
						RepeatBean bean = RepeatDateUtils.saveCalendar(timeString, 2, weekGroup[i],"");
						String weeks_caz = "";
						// substring(2) drops the two-character "星期" prefix of the first entry;
						// later entries are a single character. For example "星期三" becomes "三",
						// stored as ["3"]. Any character not listed, including "日", falls to
						// ["7"].
						if(weekGroup[i].contains("星期")){
							if("一".equals(weekGroup[i].substring(2, weekGroup[i].length()))){
								weeks_caz = "[\"1\"]";
							}else if("二".equals(weekGroup[i].substring(2, weekGroup[i].length()))){
								weeks_caz = "[\"2\"]";
							}else if("三".equals(weekGroup[i].substring(2, weekGroup[i].length()))){
								weeks_caz = "[\"3\"]";
							}else if("四".equals(weekGroup[i].substring(2, weekGroup[i].length()))){
								weeks_caz = "[\"4\"]";
							}else if("五".equals(weekGroup[i].substring(2, weekGroup[i].length()))){
								weeks_caz = "[\"5\"]";
							}else if("六".equals(weekGroup[i].substring(2, weekGroup[i].length()))){
								weeks_caz = "[\"6\"]";
							}else {
								weeks_caz = "[\"7\"]";
							}
						}else{
							if("一".equals(weekGroup[i])){
								weeks_caz = "[\"1\"]";
							}else if("二".equals(weekGroup[i])){
								weeks_caz = "[\"2\"]";
							}else if("三".equals(weekGroup[i])){
								weeks_caz = "[\"3\"]";
							}else if("四".equals(weekGroup[i])){
								weeks_caz = "[\"4\"]";
							}else if("五".equals(weekGroup[i])){
								weeks_caz = "[\"5\"]";
							}else if("六".equals(weekGroup[i])){
								weeks_caz = "[\"6\"]";
							}else {
								weeks_caz = "[\"7\"]";
							}
						}
				
						insertRepeatTB = app.insertCLRepeatTableData(currentTimeInt, coclor, timeState,
								repeatTimeType1, isAlarm, isAlarm_ca, showIcon_ca, isDingPrior, 1, weeks_caz, bean.repNextCreatedTime, bean.repLastCreatedTime,
								DateUtil.formatDateTime(new Date()), bean.repNextCreatedTime, addrepeatcontent_et.getText().toString().trim(), DateUtil.formatDateTime(new Date()), 
								"","", timeString, morenlingshen_tv.getText().toString().trim(), ringcode, DateUtil.formatDateTime(new Date()), 
								ringType, "", 0, "", "", 0, hasAttach,urlCome, url, "",
								Integer.parseInt(repselectstate), 0, parstr, beforeHour, beforeDay, "0", 
								"", "", "", "", "", "");
						if("0".equals(repselectstate)){
							app.insertScheduleData(addrepeatcontent_et.getText().toString().trim(), bean.repNextCreatedTime.substring(0,10), timeString, isAlarm, currentTimeInt, timeState, isAlarm_ca, showIcon_ca,
									coclor, isDingPrior, bean.repNextCreatedTime, "", 0, "", "", App.repschId,
									bean.repNextCreatedTime, DateUtil.formatDateTime(new Date()), 0, 0, 1, morenlingshen_tv.getText().toString().trim(), ringcode, "", beforeHour, beforeDay, urlCome, url, "",
								 viewsCount, 0, 0, 0, "", "0", "0");
							app.updateRepeatTimeNextDate(""+App.repschId, bean.repNextCreatedTime);
						}
					}
				}else if("每月".equals(date_tv.getText().toString())){
					// dateselect_tv holds text such as "05,12日". Splitting gives "05" and "12日",
					// the trailing "日" is dropped, and each day becomes its own row, such as
					// ["05"] and ["12"].
					String monthGroup[] ;
					if(dateselect_tv.getText().toString().contains(",")){
						monthGroup=dateselect_tv.getText().toString().split(",");
					}else{
						monthGroup=new String[1];	
						monthGroup[0]=dateselect_tv.getText().toString();
					}
					for (int i = 0; i < monthGroup.length; i++) {
						RepeatBean bean = RepeatDateUtils.saveCalendar(timeString, 3, monthGroup[i],"");
						StringBuilder md = new StringBuilder();
						md.append("[\"");
						String nows;
						if(monthGroup[i].contains("日")){
							nows = monthGroup[i].substring(0, monthGroup[i].length()-1);
							md.append(nows);
						}else{
							md.append(monthGroup[i]);
						}
						md.append("\"]");
						insertRepeatTB = app.insertCLRepeatTableData(currentTimeInt, coclor, timeState,
								repeatTimeType1, isAlarm, isAlarm_ca, showIcon_ca, isDingPrior, 1, md.toString(), bean.repNextCreatedTime, bean.repLastCreatedTime,
								DateUtil.formatDateTime(new Date()), bean.repNextCreatedTime, addrepeatcontent_et.getText().toString().trim(), DateUtil.formatDateTime(new Date()), 
								"","", timeString, morenlingshen_tv.getText().toString().trim(), ringcode, DateUtil.formatDateTime(new Date()), 
								ringType, "", 0, "", "", 0, hasAttach,urlCome, url, "",
								Integer.parseInt(repselectstate), 0, parstr, beforeHour, beforeDay, "0", 
								"", "", "", "", "", "");
						if("0".equals(repselectstate)){
							app.insertScheduleData(addrepeatcontent_et.getText().toString().trim(), bean.repNextCreatedTime.substring(0,10), timeString, isAlarm, currentTimeInt, timeState, isAlarm_ca, showIcon_ca,
									coclor, isDingPrior, bean.repNextCreatedTime, "", 0, "", "", App.repschId,
									bean.repNextCreatedTime, DateUtil.formatDateTime(new Date()), 0, 0, 1, morenlingshen_tv.getText().toString().trim(), ringcode, "", beforeHour, beforeDay, urlCome, url, "",
								 viewsCount, 0, 0, 0, "", "0", "0");
							app.updateRepeatTimeNextDate(""+App.repschId, bean.repNextCreatedTime);
						}
					}
					
				}else if(dateselect_tv.getText().toString().contains("、")){
					String annualGoup[] = dateselect_tv.getText().toString().split("、");
					for(int i=0;i<annualGoup.length;i++){
						StringBuilder md = new StringBuilder();
						md.append("[\"");
						md.append(annualGoup[i]);
						md.append("\"]");

						RepeatBean bean = RepeatDateUtils.saveCalendar(timeString, 4, annualGoup[i],
								yearType);
						// A Gregorian date ("0") stores repeatTimeType1 and parstr. A lunar date
						// stores type 6 and the value changaSZ returns for that date text.
						if("0".equals(yearType)){
							insertRepeatTB = app.insertCLRepeatTableData(currentTimeInt, coclor, timeState,
								repeatTimeType1, isAlarm, isAlarm_ca, showIcon_ca, isDingPrior, 1, md.toString(), bean.repNextCreatedTime, bean.repLastCreatedTime,
								DateUtil.formatDateTime(new Date()), bean.repNextCreatedTime, addrepeatcontent_et.getText().toString().trim(), DateUtil.formatDateTime(new Date()), 
								"","", timeString, morenlingshen_tv.getText().toString().trim(), ringcode, DateUtil.formatDateTime(new Date()), 
								ringType, "", 0, "", "", 0, hasAttach,urlCome, url, "",
								Integer.parseInt(repselectstate), 0, parstr, beforeHour, beforeDay, "0", 
								"", "", "", "", "", "");
						}else{
							insertRepeatTB = app.insertCLRepeatTableData(currentTimeInt, coclor, timeState,
									6, isAlarm, isAlarm_ca, showIcon_ca, isDingPrior, 1, md.toString(), bean.repNextCreatedTime, bean.repLastCreatedTime,
									DateUtil.formatDateTime(new Date()), bean.repNextCreatedTime, addrepeatcontent_et.getText().toString().trim(), DateUtil.formatDateTime(new Date()), 
									"","", timeString, morenlingshen_tv.getText().toString().trim(), ringcode, DateUtil.formatDateTime(new Date()), 
									ringType, "", 0, "", "", 0, hasAttach,urlCome, url, "",
									Integer.parseInt(repselectstate), 0, changeValue.changaSZ(annualGoup[i]), beforeHour, beforeDay, "0", 
									"", "", "", "", "", "");
						}
						if("0".equals(repselectstate)){
							app.insertScheduleData(addrepeatcontent_et.getText().toString().trim(), bean.repNextCreatedTime.substring(0,10), timeString, isAlarm, currentTimeInt, timeState, isAlarm_ca, showIcon_ca,
									coclor, isDingPrior, bean.repNextCreatedTime, "", 0, "", "", App.repschId,
									bean.repNextCreatedTime, DateUtil.formatDateTime(new Date()), 0, 0, 1, morenlingshen_tv.getText().toString().trim(), ringcode, "", beforeHour, beforeDay, urlCome, url, "",
								 viewsCount, 0, 0, 0, "", "0", "0");
							app.updateRepeatTimeNextDate(""+App.repschId, bean.repNextCreatedTime);
						}
					}
				}else{
					
					StringBuilder md = new StringBuilder();
					md.append("[\"");
					md.append(dateselect_tv.getText().toString());

					md.append("\"]");
					RepeatBean bean = RepeatDateUtils.saveCalendar(timeString, 4, dateselect_tv.getText().toString(),
							yearType);
					if("0".equals(yearType)){
						insertRepeatTB = app.insertCLRepeatTableData(currentTimeInt, coclor, timeState,
							repeatTimeType1, isAlarm, isAlarm_ca, showIcon_ca, isDingPrior, 1, md.toString(), bean.repNextCreatedTime, bean.repLastCreatedTime,
							DateUtil.formatDateTime(new Date()), bean.repNextCreatedTime, addrepeatcontent_et.getText().toString().trim(), DateUtil.formatDateTime(new Date()), 
							"","", timeString, morenlingshen_tv.getText().toString().trim(), ringcode, DateUtil.formatDateTime(new Date()), 
							ringType, "", 0, "", "", 0, hasAttach,urlCome, url, "",
							Integer.parseInt(repselectstate), 0, parstr, beforeHour, beforeDay, "0", 
							"", "", "", "", "", "");
					}else{
						insertRepeatTB = app.insertCLRepeatTableData(currentTimeInt, coclor, timeState,
								6, isAlarm, isAlarm_ca, showIcon_ca, isDingPrior, 1, md.toString(), bean.repNextCreatedTime, bean.repLastCreatedTime,
								DateUtil.formatDateTime(new Date()), bean.repNextCreatedTime, addrepeatcontent_et.getText().toString().trim(), DateUtil.formatDateTime(new Date()), 
								"","", timeString, morenlingshen_tv.getText().toString().trim(), ringcode, DateUtil.formatDateTime(new Date()), 
								ringType, "", 0, "", "", 0, hasAttach,urlCome, url, "",
								Integer.parseInt(repselectstate), 0, changeValue.changaSZ(dateselect_tv.getText().toString()), beforeHour, beforeDay, "0", 
								"", "", "", "", "", "");
					}
					if("0".equals(repselectstate)){
						app.insertScheduleData(addrepeatcontent_et.getText().toString().trim(), bean.repNextCreatedTime.substring(0,10), timeString, isAlarm, currentTimeInt, timeState, isAlarm_ca, showIcon_ca,
								coclor, isDingPrior, bean.repNextCreatedTime, "", 0, "", "", App.repschId,
								bean.repNextCreatedTime, DateUtil.formatDateTime(new Date()), 0, 0, 1, morenlingshen_tv.getText().toString().trim(), ringcode, "", beforeHour, beforeDay, urlCome, url, "",
							 viewsCount, 0, 0, 0, "", "0", "0");
						app.updateRepeatTimeNextDate(""+App.repschId, bean.repNextCreatedTime);
					}
				}
				
				// On success, calls NetUtil.getConnectState, then QueryAlarmData.writeAlarm with
				// the application context, returns RESULT_OK and closes; otherwise a toast is
				// shown and the screen stays open.
				if(insertRepeatTB){
					NetUtil.getConnectState(context);
					QueryAlarmData.writeAlarm(getApplicationContext());
					setResult(RESULT_OK, new Intent());	
					finish();
				}else{
					  Toast.makeText(context, "保存失败!",  Toast.LENGTH_LONG).show();
				}
			
			}catch(Exception e){
				e.printStackTrace();
			}
			
			break;
		case R.id.zhuangtai_re:
			// The tag dialog returns a name and a colour as text. Integer.parseInt throws if the
			// colour is not numeric, and state_tv shows the chosen name.
			CalenderFlagDialog	dialog1 = new CalenderFlagDialog(context,
						R.style.dialog_translucent, getWindowManager(), "重复", state_tv.getText().toString(),"");
			dialog1.setCallBack(new CalenderFlagDialog
						.CallBack() {
					@Override
					public void reminderEditTime(String state,String color) {
						tagname = state;
						coclor = Integer.parseInt(color);
						state_tv.setText(tagname);
					}
				});
			dialog1.show();
			
		
			break;
		case R.id.date_tv:
				// The current type is passed along; the DATE_CHOOSE result writes the new type
				// into date_tv and resets the day selection through DateTypeSelect.
				Intent intent = new Intent(context,
				ChooseDateTypeActivity.class);
				intent.putExtra("datetype", date_tv.getText().toString());
				startActivityForResult(intent, DATE_CHOOSE);
				 
			break;
		case R.id.dateselect_tv:
			// Weekly opens WeekActivity with weeks and monthly opens DayActivity with day. Every
			// other type that shows this selector opens DateSetActivity with month and day, which
			// init or DateTypeSelect set from today.
			if("每周".equals(date_tv.getText().toString())){
				Intent weekintent = new Intent(this,WeekActivity.class);
				weekintent.putExtra("type", 1);
				weekintent.putExtra("weeks", weeks);
				startActivityForResult(weekintent, REQUESTCODE_WEEK);
			}else if("每月".equals(date_tv.getText().toString())){
				Intent dayintent = new Intent(this,DayActivity.class);
				dayintent.putExtra("dayS", day);
				dayintent.putExtra("type", 1);
				startActivityForResult(dayintent, REQUESTCODE_DAY);
			}else{
				Intent dateIntent = new Intent(this,DateSetActivity.class);
				dateIntent.putExtra("month", month);
				dateIntent.putExtra("day", day);
				startActivityForResult(dateIntent, REQUESTCODE_DATE);
				
			}
			break;
		case R.id.time_rl:
			selectTimeView();
			
			break;
		case R.id.time_tv:
			selectTimeView();
			break;
		case R.id.timeanniu_imag:
			selectTimeView();
			break;
		case R.id.tixing_tv:
			initBeforeDiaLog();
			break;
		case R.id.lingsheng_ll:
			// The ring dialog's callback gives the display name first, which is shown, and the
			// code second, which is kept for saving.
			CalenderRingDialog	dialog3 = new CalenderRingDialog(context,
					R.style.dialog_translucent, getWindowManager(), "", "");
			dialog3.setCallBack(new CalenderRingDialog
				.CallBack() {
			@Override
			public void reminderEditTime(String ringCodeStr,String ringCode) {
				ringcode = ringCode;
				morenlingshen_tv.setText(ringCodeStr);
				
			}
		});
		dialog3.show();
			break;
		case R.id.choosecontent_tv:
			// The current url is passed so it can be edited; the URL_SELECT result replaces it and
			// updates the label.
			Intent intentUrl = new Intent(context,
					AddRepeateWebUrlActivity.class);
			intentUrl.putExtra("url", url);
			startActivityForResult(intentUrl,URL_SELECT);
			break;
		default:
			break;
		}
	}
	/**
	 * Always opens the clock-face dialog; the wheel dialog is reached from there through tv_gt.
	 */
	private void selectTimeView() {
		initDiaLog(time_tv);
	}

	/**
	 * Gives the grid position of setBefore, in the same order as the labels: on time 0, 5 minutes
	 * 1, and so on up to 1 week 8. timeInt is 0, so the first case matches no advance; an unknown
	 * value leaves lastIndex unchanged.
	 */
	private void initValues() {
		int m = setBefore;
		if(m==timeInt){
			lastIndex = 0;
		}else if(m==5){
			lastIndex = 1;
			
		}else if(m==15){
			lastIndex = 2;
			
		}else if(m==30){
			lastIndex = 3;
			
		}else if(m==60){
			lastIndex = 4;
			
		}else if(m==120){
			lastIndex = 5;
			
		}else if(m==1440){
			lastIndex = 6;
			
		}else if(m==2880){
			
			lastIndex = 7;
		}else if(m==10080){
			
			lastIndex = 8;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A tag result carries the name and the colour as text; the colour is parsed the same way
		// as in the tag dialog.
		if (requestCode == STATE_CHOOSE && resultCode == RESULT_OK) {
			tagname = data.getStringExtra("state");
			coclor =Integer.parseInt(data.getStringExtra("coclor"));
			state_tv.setText(tagname);
		}
		if (DATE_CHOOSE == requestCode && RESULT_OK == resultCode) {
			String datetype = data.getStringExtra("datetype");
			date_tv.setText(datetype);
			DateTypeSelect();
		}
		
		if (requestCode == TIME_CHOOSE) {
			if (resultCode == RESULT_OK) {
				String time = data.getStringExtra("timeSet");
				// The returned time text replaces time_tv, and timeState follows whether that text
				// is the all-day label.
				beforeTime = data.getIntExtra("beforeTime", 5);
				time_tv.setText(time);
				if("全天".equals(time_tv.getText().toString())){
					timeState = 0;//全天
				}else{
					timeState = 1;//非全天
				}
			}
		}
		if (CHOOSE_MUSIC == requestCode) {
			if (resultCode == RESULT_OK) {
				String lingshengname = data.getStringExtra("lingshengname");
				 ringcode = data.getStringExtra("code");
				morenlingshen_tv.setText(lingshengname);
			}
		}
		
		// Turns returned numbers such as "1,3,5" into "星期一,三,五". The first match gets the full
		// "星期" prefix and later ones only the character, which is the exact form the weekly save
		// splits and matches. Entries outside 1–7, such as a leading "0", are skipped, and no
		// match leaves the text empty.
		if(REQUESTCODE_WEEK==requestCode){
			if (resultCode == RESULT_OK) {
				String nows ="";
				weeks = data.getStringExtra("weeks");
				for (int i= 0;i<weeks.split(",").length;i++) {
					if(weeks.split(",")[i].equals("1")){
						if(nows.equals("")){
							nows = "星期一";
						}else{
							nows = nows + ",一";
						}
					}else if(weeks.split(",")[i].equals("2")){
						if(nows.equals("")){
							nows = "星期二";
						}else{
							nows = nows + ",二";
						}
					}else if(weeks.split(",")[i].equals("3")){
						if(nows.equals("")){
							nows = "星期三";
						}else{
							nows = nows + ",三";
						}
					}else if(weeks.split(",")[i].equals("4")){
						if(nows.equals("")){
							nows = "星期四";
						}else{
							nows = nows + ",四";
						}				
					}else if(weeks.split(",")[i].equals("5")){
						if(nows.equals("")){
							nows = "星期五";
						}else{
							nows = nows + ",五";
						}
					}else if(weeks.split(",")[i].equals("6")){
						if(nows.equals("")){
							nows = "星期六";
						}else{
							nows = nows + ",六";
						}
					}else if(weeks.split(",")[i].equals("7")){
						if(nows.equals("")){
							nows = "星期日";
						}else{
							nows = nows + ",日";
						}
					}
				}
				dateselect_tv.setText(nows);
			}
		}else if(REQUESTCODE_DAY==requestCode){
			if (resultCode == RESULT_OK) {
				String dayS= data.getStringExtra("dayS");
				// An empty result keeps the current selection.
				if("".equals(dayS)){
					return;
				}
				// Each day is zero-padded and the list gets a single "日" at the end; for example
				// "5,12" becomes "05,12日". The day field keeps the last entry. Integer.parseInt
				// throws on a non-numeric entry.
				if(dayS.contains(",")){
					String dayGroup[]=dayS.split(",");
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < dayGroup.length; i++) {
						if(Integer.parseInt(dayGroup[i])<10){
							day = "0"+Integer.parseInt(dayGroup[i]);
						}else{
							day = Integer.parseInt(dayGroup[i])+"";
						}
						
						if(i == dayGroup.length-1){
							buffer.append(day);
						}else{
							buffer.append(day+",");
						}
					}
					String nowTime = buffer.toString()+"日";
					dateselect_tv.setText(nowTime);
				}else{
					if(Integer.parseInt(dayS)<10){
						day = "0"+Integer.parseInt(dayS);
					}else{
						day = Integer.parseInt(dayS)+"";
					}
					dateselect_tv.setText(day+"日");
				}
			}
		}
		else if(REQUESTCODE_DATE==requestCode){
			if (resultCode == RESULT_OK) {
				String nows = "";
				 // monthStr and lunarstr are display arrays indexed from 1, used only for lunar
				 // dates.
				 String[] monthStr = this.getResources().getStringArray(R.array.monthStr);
				 String[] lunarstr = this.getResources().getStringArray(R.array.lunarstr);
				 List<String> data1 = data.getStringArrayListExtra("list");
				 yearType = data.getStringExtra("type");
				 List<String> monthDay = new ArrayList<String>();
				
					// A null or empty list leaves dateselect_tv as it was.
					if(data1!=null&&data1.size()>0){
						if("0".equals(yearType)){
									 // Only the last pass counts: for a list of size n, the final
									 // iteration builds all n entries joined with "、". For three
									 // dates the last pass gives d0、d1、d2. A list longer than five
									 // matches no case and leaves the text empty.
									 for (int i = 0; i < data1.size(); i++) {
										if(data1.size()==1){
											nows = data1.get(i); 
									     }else if(data1.size()==2){
										 	nows = data1.get(0)+"、"+data1.get(i);
									     }else if(data1.size()==3){
										   	nows = data1.get(0)+"、"+data1.get(1)+"、"+data1.get(i);
									     }else if(data1.size()==4){
										   	nows = data1.get(0)+"、"+data1.get(1)+"、"+data1.get(2)+"、"+data1.get(i);
									     }else if(data1.size()==5){
										   	nows = data1.get(0)+"、"+data1.get(1)+"、"+data1.get(2)+"、"+data1.get(3)+"、"+data1.get(i);
								   }
								}
						    }else{
						    	String lunarMonth = "";
						    	String lunarDay = "";
						    	// Each "M-D" entry is split on "-". Month number j picks
						    	// monthStr[j-1] and day number j picks lunarstr[j-1]; a number
						    	// outside an array keeps the previous entry's name.
						    	for (int i = 0; i < data1.size(); i++) {
						  	      	
						  		for (int j = 1; j <= monthStr.length; j++) {
						  			if(Integer.parseInt(data1.get(i).split("-")[0])==j){
						  				lunarMonth = monthStr[j - 1];
						  			}
						  		}
						  	
						  		for (int j = 1; j <= lunarstr.length; j++) {
						  			if(Integer.parseInt(data1.get(i).split("-")[1])==j){
						  				lunarDay=lunarstr[j-1];
						  			}
						  		}
						  		monthDay.add(lunarMonth+lunarDay);
						  	}
						      // Joins the lunar names with "、" using the same last-pass rule as
						      // the Gregorian list.
						      for (int i = 0; i < monthDay.size(); i++) { 
						       	
						        if(monthDay.size()==1){
						        	nows = monthDay.get(i); 
						        }else if(monthDay.size()==2){
						       		nows = monthDay.get(0)+"、"+monthDay.get(i);
						       	}else if(monthDay.size()==3){
						       		nows = monthDay.get(0)+"、"+monthDay.get(1)+"、"+monthDay.get(i);
						       	}else if(monthDay.size()==4){
						       		nows = monthDay.get(0)+"、"+monthDay.get(1)+"、"+monthDay.get(2)+"、"+monthDay.get(i);
						       	}else if(monthDay.size()==5){
						       		nows = monthDay.get(0)+"、"+monthDay.get(1)+"、"+monthDay.get(2)+"、"+monthDay.get(3)+"、"+monthDay.get(i);
						       	}
						      }
					   }
					        
						if("0".equals(yearType)){
							dateselect_tv.setText(nows);
						}else{
							dateselect_tv.setText(nows);
						}
						
					}
				
			}
		}else if(URL_SELECT==requestCode){
			if (resultCode == RESULT_OK) {
				// An empty url resets the label; any other value adds the "URL" marker.
				url = data.getStringExtra("url");
					if("".equals(url)){
						choosecontent_tv.setText("附加信息");
					}else{
						choosecontent_tv.setText("附加信息     URL");
					}
				
			}
		}
	}
	/**
	 * Changing the type resets the selection to today. For the weekly type, weeks is reset to
	 * today's weekday number, for example "0,3".
	 */
	private void DateTypeSelect() {
		
			Date date = new Date();
			String dateStr1[]=DateUtil.formatDateTime(date).split(" ");
			// Shows or hides the day selector and sets the title for the new type, as init does,
			// but runs after each type change.
			if("每天".equals(date_tv.getText().toString())){
				headtitle_tv.setText("每天重复");
				dateselect_tv.setVisibility(View.GONE);
				line_view.setVisibility(View.GONE);
			}else if("每周".equals(date_tv.getText().toString())){
				headtitle_tv.setText("每周重复");
				dateselect_tv.setVisibility(View.VISIBLE);
				line_view.setVisibility(View.VISIBLE);
				dateselect_tv.setText(getWeekOfDate(date));
				
				 Calendar c =Calendar.getInstance();
			    
				   c.setTime(new Date());//设置日历时间 
					
				   int dateNumber=c.get(Calendar.DAY_OF_WEEK)-1;
				   if (dateNumber==0) {
						dateNumber =7;
					}
				   weeks="0,"+dateNumber;
			}else if("每月".equals(date_tv.getText().toString())){
				headtitle_tv.setText("每月重复");
				
				dateselect_tv.setVisibility(View.VISIBLE);
				dateselect_tv.setVisibility(View.VISIBLE);
				line_view.setVisibility(View.VISIBLE);
				// The monthly selection restarts at today's day of month, so a day picked for an
				// earlier type is dropped.
				day=dateStr1[0].split("-")[2];
				dateselect_tv.setText(day+"日");
				
			}else if("每年".equals(date_tv.getText().toString())){
				headtitle_tv.setText("每年重复");
				dateselect_tv.setVisibility(View.VISIBLE);
				line_view.setVisibility(View.VISIBLE);
				dateselect_tv.setText(dateStr1[0].split("-")[1]+"-"+dateStr1[0].split("-")[2]);
				month=Integer.parseInt(dateStr1[0].split("-")[1]);
				day=dateStr1[0].split("-")[2];
				// A new yearly selection always starts as Gregorian, so a lunar choice made
				// earlier does not carry over into the save step.
				yearType = "0";
			}else{
				
				headtitle_tv.setText("工作日重复");
				dateselect_tv.setVisibility(View.GONE);
				line_view.setVisibility(View.GONE);
			}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies only the title and the visibility for the current type. dateselect_tv text is
		// not touched, so selections made in child activities survive the return.
		if("每天".equals(date_tv.getText().toString())){
			headtitle_tv.setText("每天重复");
			line_view.setVisibility(View.GONE);
			dateselect_tv.setVisibility(View.GONE);
		}else if("每周".equals(date_tv.getText().toString())){
			headtitle_tv.setText("每周重复");
			line_view.setVisibility(View.VISIBLE);
			dateselect_tv.setVisibility(View.VISIBLE);
		}else if("每月".equals(date_tv.getText().toString())){
			headtitle_tv.setText("每月重复");
			line_view.setVisibility(View.VISIBLE);
			dateselect_tv.setVisibility(View.VISIBLE);
			
		}else if("每年".equals(date_tv.getText().toString())){
			headtitle_tv.setText("每年重复");
			line_view.setVisibility(View.VISIBLE);
			dateselect_tv.setVisibility(View.VISIBLE);
		}else{
			headtitle_tv.setText("工作日重复");
			line_view.setVisibility(View.GONE);
			dateselect_tv.setVisibility(View.GONE);
		}
	}
	private String getWeekOfDate(Date dt) {
		  String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		  Calendar cal = Calendar.getInstance();
		  cal.setTime(dt);
		  // DAY_OF_WEEK minus 1 indexes the array from Sunday: a Monday gives 2 - 1 = 1, "星期一".
		  // Sunday gives "星期日", whose character the weekly save maps to ["7"].
		  int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		  return weekDays[w];
		 }
	
	/**
	 * Opens the wheel picker at the bottom of the screen; TimeOnClick then writes each wheel
	 * choice straight into the given TextView.
	 */
	private void dialogMorningTimeOnClick(final TextView time_tv) {
		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		View layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_gundong_time, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);
		//设置对话框的大小 
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		dialog.show();	
		new TimeOnClick(dialog,  layout,  time_tv);
	}

	/**
	 * Opens the clock-face dialog at the bottom of the screen; MyClick lays out the hour and
	 * minute rings and updates the given TextView on each tap.
	 */
	private void initDiaLog(final TextView time_tv) {
		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		View layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_calender_time, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);
		//设置对话框的大小 
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		dialog.show();	
		new MyClick(dialog,  layout,  time_tv);
	}

	/**
	 * Clock-face picker. calendar holds the chosen time, and chooseHour, chooseMinute and grState
	 * hold the current hour label, minute label and half of the day. Every tap re-applies all
	 * three to calendar and writes the 24-hour result into time_tv.
	 */
	class MyClick implements View.OnClickListener {
		private TextView time_tv, tv_clock_time, tv_clock_beforetime, dialog_tv_state, dialog_tv_state1, tv_gt;
		/**
		 * Layout counters, not the chosen time: hours counts down from 12 and minutes counts up
		 * from 0 during a single pass of initHour and initMinutes.
		 */
		private int hours = 12;
		private int minutes = 0;
		private String chooseHour;
		private String chooseMinute;
		private Dialog dialog;
		String time;
		private RelativeLayout rela_hour, rela_minutes, date_re;
		Map<String, String> mMap;
		private LinearLayout state_ll, ll_clock;
		private int lastMinutes;
		private int centerX;
		private int centerY;
		private int width;
		private Calendar calendar;
		private int grState;
		private TextView tv_clock_state;

		private MyClick(Dialog dialog, View layout, TextView time_tv) {
			this.dialog = dialog;
			this.time_tv = time_tv;
			time = this.time_tv.getText().toString();
			calendar = Calendar.getInstance();
			 String hhStrings[] = null;
			 // An all-day label has no hour to show, so the dial starts at the current time
			 // instead.
			 if("全天".equals(time)){
				 hhStrings=DateUtil.formatDateTimeHm(new Date()).split(":");	
			 }else{
				 hhStrings =time.split(":");
			 }
			
			// calendar must hold the time before initHour and initMinutes run, because both
			// highlight the cell matching calendar's HOUR and MINUTE.
			calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(hhStrings[0]));
			calendar.set(Calendar.MINUTE,Integer.parseInt(hhStrings[1]));
			rela_hour = (RelativeLayout) layout.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) layout
					.findViewById(R.id.rela_minutes);
			dialog_tv_state = (TextView) layout.findViewById(R.id.dialog_tv_state);
			date_re = (RelativeLayout) layout.findViewById(R.id.date_re);
			dialog_tv_state1 = (TextView) layout.findViewById(R.id.dialog_tv_state1);
			state_ll = (LinearLayout) layout.findViewById(R.id.state_ll);
			state_ll.setOnClickListener(this);
			tv_clock_state = (TextView) layout.findViewById(R.id.tv_clock_state);
			tv_clock_state.setVisibility(View.GONE);
			tv_clock_state.setOnClickListener(this);
			tv_gt = (TextView) layout.findViewById(R.id.tv_gt);
			tv_gt.setOnClickListener(this);
			ll_clock = (LinearLayout) layout.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);

			tv_clock_time = (TextView) layout.findViewById(R.id.tv_clock_time);
			tv_clock_beforetime = (TextView) layout
					.findViewById(R.id.tv_clock_beforetime);
			// The ring centre comes from the screen width: half the width minus 16dp, and for Y
			// another half of 40dp. With a width of 1080 and 3 pixels per dp, centerX is 540 - 48
			// = 492 and centerY is 492 - 60 = 432.
			width = getWindowManager().getDefaultDisplay().getWidth();
			int dipTopx = Utils.dipTopx(context, 40)/2;
			centerX = width / 2-Utils.dipTopx(context, 16);
			centerY = width / 2-Utils.dipTopx(context, 16)-dipTopx;
			initclockValue();
			initHour();
			initMinutes();
			// AM_PM is read after the rings are built. The current half of the day gets the large
			// cyan text and the other half grey.
			grState = calendar.get(Calendar.AM_PM);
			if (grState == Calendar.PM) {
				dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state1.setTextSize(30);
				dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state.setTextSize(14);
				grState = Calendar.PM;
				calendar.set(Calendar.AM_PM, grState);
			} else if (grState == Calendar.AM) {
				dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state.setTextSize(30);
				dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state1.setTextSize(14);
				grState = Calendar.AM;
				calendar.set(Calendar.AM_PM, grState);
			}

		}

		private void initclockValue() {
			tv_clock_time.setText(time);
			// An hour from "00" to "06" gets the "凌晨 " prefix with a space; for example "05:30"
			// becomes "凌晨 05:30", while "07:10" is shown unchanged.
			if(time.split(":")[0].substring(0, 1).equals("0")){
				if(Integer.valueOf(time.split(":")[0].substring(1, time.split(":")[0].length()))>=0&&Integer.valueOf(time.split(":")[0].substring(1, time.split(":")[0].length()))<=6){
					tv_clock_time.setText("凌晨 "+time);
				}
			}
		}

		/**
		 * Places twelve hour labels on a 90dp circle, one every 30 degrees (π/6). Position i uses
		 * radian i·π/6 and x = len·sin and y = len·cos, and screen Y grows downward, so 12 sits at
		 * the top and 3 on the right.
		 */
		private void initHour() {
			// 扇形 开始
			int beginAngle = 0;
			int beginPosition = 0;
			int value;
			value = 12;

			// Calendar.HOUR runs from 0 to 11, so 0 is shown as 12; round therefore always matches
			// one of the positions 1–12, and chooseHour is always set.
			int round = calendar.get(Calendar.HOUR);

			if (round == 0) {
				round = 12;
			}
			/** 将菜单分为value等分显示，每个菜单占360/value 角度 */
			int n = value;

			/** 按照显示value个菜单分割的角度 */
			double regionAngle = ((beginPosition + 360 / (double) value - beginAngle) * Math.PI) / 180;
			// 扇形 结束
			int len = Utils.dipTopx(context, 90);
			// Counting i down while hours also counts down from 12 makes the text of each label
			// equal its position: i = 12 shows "12" and i = 1 shows "01".
			for (int i = n; i >= 1; i--) {
				double radian = i * regionAngle;
				int y = (int) (len * Math.cos(radian));// y坐标
				int x = (int) (len * Math.sin(radian));// x坐标
				int rotateX = centerX + x;
				int rotateY = centerY - y;
				String hour;
				if (hours < 10) {
					hour = "0" + hours;

				} else {
					hour = hours + "";
				}

				TextView hours_tv = new TextView(context);
				hours_tv.setText(hour);
				hours_tv.setTextColor(Color.WHITE);
				hours_tv.setTextSize(18);
				hours_tv.setGravity(Gravity.CENTER);
				hours_tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// The tag is the integer position 1–12, which chageHour compares and the tap
				// handler parses as the chosen hour.
				hours_tv.setTag(i);
				hours_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseHour = v.getTag().toString();
						chageHour(Integer.parseInt(chooseHour));
						// Calendar.HOUR only takes 0–11, so the tag 12 is set as 0 together with
						// AM_PM: 12 with AM gives HOUR_OF_DAY 0, and 12 with PM gives 12. The
						// minute is set from chooseMinute, which initMinutes has already filled.
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE,Integer.parseInt(chooseMinute));
						if (grState == 0) {
							calendar.set(Calendar.AM_PM,Calendar.AM);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM,Calendar.PM);
						}
						String hourSTring;
						String chooseMinute2;

						// HOUR_OF_DAY is read back after HOUR and AM_PM are set, so the text is in
						// 24-hour form. Tag 3 with PM and minute "05" gives "15:05".
						if(calendar.get(Calendar.HOUR_OF_DAY)<10){
							hourSTring="0"+calendar.get(Calendar.HOUR_OF_DAY);
						}else{
							hourSTring=""+calendar.get(Calendar.HOUR_OF_DAY);
						}

						if(calendar.get(Calendar.MINUTE)<10){
							chooseMinute2="0"+calendar.get(Calendar.MINUTE);
						}else{
							chooseMinute2=""+calendar.get(Calendar.MINUTE);
						}
						time_tv.setText(hourSTring + ":"+chooseMinute2);
						// Hours 00–06 get "凌晨" here without the space that initclockValue adds.
						tv_clock_time.setText((calendar.get(Calendar.HOUR_OF_DAY)>=0&&calendar.get(Calendar.HOUR_OF_DAY)<=6 ? "凌晨" : "" ) +hourSTring + ":"+ chooseMinute2);
					}
				});
				// The cell matching the current hour is highlighted, and its zero-padded text
				// becomes the starting chooseHour.
				if (round == i) {
					chooseHour = hour;
					hours_tv.setTextColor(Color.WHITE);
					hours_tv.setBackgroundResource(R.mipmap.icon_shuzi1);

				} else {
					hours_tv.setBackgroundDrawable(null);
				}
				// Each label is added at the ring's origin and animated from the centre to its
				// point; animTranslate's end listener then fixes it there with margins.
				rela_hour.addView(hours_tv);
				hours_tv.setAnimation(animTranslate(centerX, centerY, rotateX,
						rotateY, hours_tv, (long) 200));
				hours--;

			}
		}

		/**
		 * Places twelve minute labels, 00 to 55 in steps of 5, on a 140dp outer ring, starting at
		 * the top and going clockwise.
		 */
		private void initMinutes() {
			int round = calendar.get(Calendar.MINUTE);
			// Rounds the minute down to a multiple of 5, so 37 becomes 35. The result always
			// matches one label, so chooseMinute and lastMinutes are always set.
			if (round % 5 != 0) {
				round = (round / 5) * 5;
			}
			/** 将菜单分为value等分显示，每个菜单占360/value 角度 */
			int n = 12;
			// 扇形 开始
			int beginAngle = 0;
			int beginPosition = 0;
			int value;
			value = 12;

			/** 按照显示value个菜单分割的角度 */
			double regionAngle = ((beginPosition + 360 / (double) value - beginAngle) * Math.PI) / 180;
			// 扇形 结束
			int len = Utils.dipTopx(context, 140);
			// Children are added in order 0–11, so each child's index equals its minute divided by
			// 5; chageMinutes relies on this.
			for (int i = 0; i < n; i++) {
				double radian = (i) * regionAngle;
				int y = (int) (len * Math.cos(radian));// y坐标
				int x = (int) (len * Math.sin(radian));// x坐标

				int rotateX = centerX + x;
				int rotateY = centerY - y;
				String minute;
				if (minutes * 5 < 10) {
					minute = "0" + minutes * 5;

				} else {
					minute = minutes * 5 + "";
				}

				TextView minute_tv = new TextView(context);
				minute_tv.setText(minute);
				minute_tv.setTextColor(Color.WHITE);
				minute_tv.setTextSize(18);
				minute_tv.setGravity(Gravity.CENTER);
				minute_tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				minute_tv.setTag(minute);
				minute_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						// chageMinutes clears the old highlight at lastMinutes before lastMinutes
						// is updated, so the order of these two lines matters. Selecting "20"
						// highlights child 4.
						chageMinutes(Integer.parseInt(chooseMinute) / 5);
						lastMinutes = Integer.parseInt(chooseMinute) / 5;
						// The hour is set again from chooseHour, which initHour has already
						// filled, so a minute tap keeps the chosen hour and half of the day.
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE,Integer.parseInt(chooseMinute));
						if (grState == 0) {
							calendar.set(Calendar.AM_PM,Calendar.AM);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM,Calendar.PM);
						}
						String hourSTring;
						String chooseMinute2;

						if(calendar.get(Calendar.HOUR_OF_DAY)<10){
							hourSTring="0"+calendar.get(Calendar.HOUR_OF_DAY);
						}else{
							hourSTring=""+calendar.get(Calendar.HOUR_OF_DAY);
						}

						if(calendar.get(Calendar.MINUTE)<10){
							chooseMinute2="0"+calendar.get(Calendar.MINUTE);
						}else{
							chooseMinute2=""+calendar.get(Calendar.MINUTE);
						}
						time_tv.setText(hourSTring + ":"+chooseMinute2);
						tv_clock_time.setText((calendar.get(Calendar.HOUR_OF_DAY)>=0&&calendar.get(Calendar.HOUR_OF_DAY)<=6 ? "凌晨" : "" ) +hourSTring + ":"+ chooseMinute2);
					}
				});
				if (round == Integer.parseInt(minute)) {
					lastMinutes = i;
					chooseMinute = minute;
					minute_tv.setTextColor(Color.WHITE);
					minute_tv.setBackgroundResource(R.mipmap.icon_shuzi2);
				} else {
					minute_tv.setBackgroundDrawable(null);
				}

				rela_minutes.addView(minute_tv);
				minute_tv.setAnimation(animTranslate(centerX, centerY, rotateX,
						rotateY, minute_tv, (long) 200));
				minutes++;
			}
		}

		/**
		 * Walks every hour label and highlights only the one whose integer tag equals current.
		 */
		private void chageHour(int current) {

			for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
				TextView child = (TextView) rela_hour.getChildAt(i);
				if (current == Integer.parseInt(child.getTag().toString())) {

					child.setBackgroundResource(R.mipmap.icon_shuzi1);
				}else{
					child.setBackgroundDrawable(null);
				}
			}
		}

		/**
		 * Swaps the highlight by child index: the one at lastMinutes is cleared and the one at
		 * current is set.
		 */
		private void chageMinutes(int current) {
			TextView child = (TextView) rela_minutes.getChildAt(lastMinutes);
			child.setBackgroundDrawable(null);
			TextView child2 = (TextView) rela_minutes.getChildAt(current);
			child2.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_clock:
				break;
			case R.id.state_ll:
				// Toggles between AM (0) and PM (1) and re-applies hour and minute. 03:20 AM
				// becomes 15:20, and 12 with AM becomes 00 because the hour is set as 12 % 12 = 0.
				calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
				calendar.set(Calendar.MINUTE,Integer.parseInt(chooseMinute));
				if (grState == 0) {
					dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
					dialog_tv_state1.setTextSize(30);
					dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
					dialog_tv_state.setTextSize(14);
					grState = Calendar.PM;
					calendar.set(Calendar.AM_PM, grState);
				} else if (grState == 1) {
					dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
					dialog_tv_state.setTextSize(30);
					dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
					dialog_tv_state1.setTextSize(14);
					grState = Calendar.AM;
					calendar.set(Calendar.AM_PM, grState);
				}
				String hourSTring;
				String chooseMinute2;
				if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
					hourSTring = "0" + calendar.get(Calendar.HOUR_OF_DAY);
				} else {
					hourSTring = calendar.get(Calendar.HOUR_OF_DAY) + "";
				}

				if (calendar.get(Calendar.MINUTE) < 10) {
					chooseMinute2 = "0" + calendar.get(Calendar.MINUTE);
				} else {
					chooseMinute2 = calendar.get(Calendar.MINUTE) + "";
				}
				time_tv.setText(hourSTring + ":" + chooseMinute2);
				tv_clock_time.setText((calendar.get(Calendar.HOUR_OF_DAY)>=0&&calendar.get(Calendar.HOUR_OF_DAY)<=6 ? "凌晨" : "" ) +hourSTring + ":"+ chooseMinute2);
				break;
			// This view is hidden in the constructor; a tap here would replace time_tv with the
			// all-day label.
			case R.id.tv_clock_state:
				 time_tv.setText("全天");
				break;
			// Switches to the wheel picker on the same time_tv and closes the clock face.
			case R.id.tv_gt:
				dialogMorningTimeOnClick(time_tv);
				dialog.dismiss();
				break;
			default:
				dialog.dismiss();
				break;
			}
		}
	}
	/**
	 * The parameter names do not match the TranslateAnimation argument order (fromX, toX, fromY,
	 * toY): the first is the start X and the second the start Y. The label moves from
	 * (centerX, centerY) to (marginLeft, marginTop), where its margins put it on the ring when
	 * the animation ends.
	 */
	protected Animation animTranslate(float fromXDelta, float toXDelta,
			final int marginLeft, final int marginTop,
			final TextView detail_exercise_tv, long duration) {
		// Offsets are relative to the label's own layout position; each label is added with no
		// margins, so the centre and ring coordinates act directly as pixel positions inside the
		// ring layout.
		animationTranslate = new TranslateAnimation(fromXDelta, marginLeft,
				toXDelta, marginTop);
		animationTranslate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Replaces the label's layout with margins at its ring point, then clears the
				// animation, so the label stays where the animation ended.
				params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(marginLeft, marginTop, 0, 0);
				detail_exercise_tv.setLayoutParams(params);
				detail_exercise_tv.setPadding(12, 7, 12, 7);
				detail_exercise_tv.clearAnimation();
			}
		});
		animationTranslate.setDuration(duration);

		return animationTranslate;
	}
	
	/**
	 * Opens the advance-time grid at the bottom, 30 pixels narrower than the screen;
	 * MyBeforeOnClick fills it.
	 */
	private void initBeforeDiaLog() {

		final Dialog dialog = new Dialog(context,
				R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		View layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_naozhongtiqian, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);
		// 设置对话框的大小
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		new MyBeforeOnClick(dialog, layout);
	}
	/**
	 * Binds the dialog's views into activity fields and fills the grid. initview must run before
	 * initdata, because the adapter's getView writes ll, tixing_ll, year_tv, HHmmtime_tv, year_tv1
	 * and time_tv1.
	 */
	class MyBeforeOnClick implements View.OnClickListener{
		private Dialog dialog;
	   private LinearLayout detail_close;
	   boolean beforeFag ;
	   int height;
	   private String[] befStrings;
	   private GridView before_gridview;
	   private View view;

		public MyBeforeOnClick(Dialog dialog, View view) {
			this.dialog = dialog;
			this.view = view;
			initview();
			initdata();
		}
		
		private void initview(){
			detail_close = (LinearLayout) view.findViewById(R.id.detail_close);
			ll = (LinearLayout) view.findViewById(R.id.ll);
			tixingcishu_tv = (TextView) view.findViewById(R.id.tixingcishu_tv);
		    year_tv = (TextView) view.findViewById(R.id.year_tv);
		    HHmmtime_tv = (TextView) view.findViewById(R.id.time_tv);
		 	 tixing_ll = (LinearLayout) view.findViewById(R.id.tixing_ll);
		 	tixingcishu_tv1 = (TextView) view.findViewById(R.id.tixingcishu_tv1);
		 	year_tv1 = (TextView) view.findViewById(R.id.year_tv1);
		 	time_tv1 = (TextView)view. findViewById(R.id.time_tv1);
			 before_gridview = (GridView) view.findViewById(R.id.before_gridview);
			 height = Utils.dipTopx(context, 80);
		 	 befStrings = context.getResources().getStringArray(R.array.before_time);
		 	// The reminder-count text always starts at "1".
		 	tixingcishu_tv.setText("1");
			detail_close.setOnClickListener(this);
		
			
		}
		
		/**
		 * Key 0 (on time) is always set to true. The advance shown in tixing_tv is also marked, so
		 * a saved advance such as "提前30分钟" gives map {0: true, 3: true} and the dialog opens in
		 * the two-reminder state. An unmatched label keeps the previous index.
		 */
		private void initdata(){
			map.put(0, true);
			if(tixing_tv.getText().toString().equals("准时提醒")){
				index = 0;
			}else if(tixing_tv.getText().toString().equals("提前5分钟")){
				index = 1;
			}else if(tixing_tv.getText().toString().equals("提前15分钟")){
				index = 2;
			}else if(tixing_tv.getText().toString().equals("提前30分钟")){
				index = 3;
			}else if(tixing_tv.getText().toString().equals("提前1小时")){
				index = 4;
			}else if(tixing_tv.getText().toString().equals("提前2小时")){
				index = 5;
			}else if(tixing_tv.getText().toString().equals("提前1天")){
				index = 6;
			}else if(tixing_tv.getText().toString().equals("提前2天")){
				index = 7;
			}else if(tixing_tv.getText().toString().equals("提前1周")){
				index = 8;
			}
			map.put(index, true);
			 // The adapter's constructor calls initMap, which sets keys 1–8 so that only index is
			 // true.
			 adapter = new GridBeforeAdapter(context, befStrings,height,index);
			before_gridview.setAdapter(adapter);    
		}

		@Override
		public void onClick(View v) {
			TranslateAnimation showAnimaton1 = new TranslateAnimation( - view.getWidth(), 0, 0, 0);
			TranslateAnimation hiddenAnimaton1 = new TranslateAnimation( view.getWidth(), 0, 0, 0);
			showAnimaton1.setDuration(400);
			hiddenAnimaton1.setDuration(400);
			 // Only detail_close is registered with this listener. It closes the dialog, and the
			 // label and isAlarm already written by the adapter stay.
			 switch (v.getId()) {
			case R.id.detail_close:
				dialog.dismiss();
				break;
			}
			
		}
		
	}
	/**
	 * Wheel picker: an hour wheel from 00 to 23 and a minute wheel from 00 to 59, each writing
	 * "HH:mm" into time_tv as soon as a label is selected.
	 */
	class TimeOnClick {
		private CycleWheelView hour_cy ;
		private CycleWheelView min_cy ;
		
		private String timeSet="";
		private Dialog dialog;
		private TextView time_tv,tt;
		Map<String, String> mMap;
		private View view;
		 String hour,minute;
		
		@SuppressLint("NewApi")
		public TimeOnClick(Dialog dialog, View view, TextView time_tv) {
			this.dialog = dialog;
			this.view = view;
			this.time_tv = time_tv;
			// initdata splits this text on ":" and parses both parts, so it must be in "HH:mm"
			// form when the dialog opens.
			timeSet = time_tv.getText().toString();
			initview();
			initdata();
			
		}

		private void initview(){
			hour_cy=(CycleWheelView) view.findViewById(R.id.hour_cy);
			min_cy=(CycleWheelView) view.findViewById(R.id.min_cy);
			tt = (TextView) view.findViewById(R.id.tt);
			tt.setVisibility(View.GONE);
			// The all-day switch is hidden, but it is still set from the current text and wired to
			// toggle time_tv between the all-day label and timeSet.
			ToggleButton toggles = (ToggleButton) view.findViewById(R.id.toggle);
				toggles.setVisibility(View.GONE);
			if(timeSet.equals("全天")){
				toggles.setChecked(true);
			}else{
				toggles.setChecked(false);
			}
			toggles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						time_tv.setText("全天");
					}else{
						time_tv.setText(timeSet);
					}
				}
			});
		}
		
		private void initdata(){
			String timeStr[] = timeSet.split(":");
			int hours = Integer.parseInt(timeStr[0]);
			int  min = Integer.parseInt(timeSet.split(":")[1]);
			// hour and minute start unpadded, for example "7" and "5" from "07:05". Each listener
			// pads the other value before joining, so choosing hour 9 gives "09:05".
			hour = hours+"";
			minute = min+"";
			List<String> labels = new ArrayList<String>();
			List<String> labels1 = new ArrayList<String>();
			for (int i = 0; i < 24; i++) {
				if(i<10){
					labels.add("0"+i);
				}else{
					labels.add(""+i);
				}
			}
			for (int i = 0; i < 60; i++) {
				if(i<10){
					labels1.add("0"+i);
				}else{
					labels1.add(""+i);
				}
			}
			int pos=0;
			int pos1 = 0;
			// The labels run from 0 upward in order, so the matching index equals the value
			// itself; for example hour 14 gives pos 14.
			for (int i = 0; i < labels.size(); i++) {
				
				if(hours == Integer.parseInt(labels.get(i))){
					pos = i;
				}
			}
			for (int i = 0; i < labels1.size(); i++) {
				
				if(min == Integer.parseInt(labels1.get(i))){
					pos1 = i;
				}
			}
				hour_cy.setLabels(labels);
				try {
					// setWheelSize declares a checked exception; a failure is only printed and the
					// wheel is still configured.
					hour_cy.setWheelSize(5);
				} catch (CycleWheelView.CycleWheelViewException e) {
					e.printStackTrace();
				}
				hour_cy.setCycleEnable(true);
				hour_cy.setSelection(pos);
				hour_cy.setAlphaGradual(0.6f);
				hour_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
				hour_cy.setSolid(0xFFFFFFFF, 0xFFFFFFFF);
				hour_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));// 设置字体颜色
				hour_cy.setLabelSelectColor(Color.BLACK);
				hour_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
					@Override
					public void onItemSelected(int position, String label) {
						if(Integer.parseInt(label)<10){
							hour = "0"+ Integer.parseInt(label);
						}else{
							hour =label;
						}
						if(Integer.parseInt(minute)<10){
							minute = "0"+ Integer.parseInt(minute);
						}
						timeSet = hour+":"+minute;
						time_tv.setText(timeSet);
					}
	            });
				min_cy.setLabels(labels1);
				try {
					min_cy.setWheelSize(5);
				} catch (CycleWheelView.CycleWheelViewException e) {
					e.printStackTrace();
				}
				min_cy.setCycleEnable(true);
			    min_cy.setSelection(pos1);
				min_cy.setAlphaGradual(0.6f);
				min_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
				min_cy.setSolid(0xFFFFFFFF, 0xFFFFFFFF);
				min_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));// 设置字体颜色
				min_cy.setLabelSelectColor(Color.BLACK);
				min_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
					@Override
					public void onItemSelected(int position, String label) {
						if(Integer.parseInt(hour)<10){
							hour = "0"+ Integer.parseInt(hour);
						}
						if(Integer.parseInt(label)<10){
							minute = "0"+ Integer.parseInt(label);
						}else{
							minute =label;
						}
						timeSet = hour+":"+minute;
						time_tv.setText(timeSet);
					}
	            });
			
		}
	}
	/**
	 * Marks only index as selected among keys 1–8 and leaves key 0 unchanged, so the on-time cell
	 * keeps its state.
	 */
	private void  initMap(){
		for (int i = 1; i <9 ; i++) {
			if(i==index){
				map.put(i, true);
			}else{
				map.put(i, false);
			}
			
		}
	}
	/**
	 * Clears keys 1–8 before a new advance cell is selected, keeping at most one advance cell plus
	 * the on-time cell.
	 */
	private void  initMap1(){
		for (int i = 1; i <9 ; i++) {
			
				map.put(i, false);
			
		}
		
	}
	
	/**
	 * Grid of advance choices from the before_time array. Each item other than the on-time label
	 * has the form "number-unit" and is split for display. Each getView also recomputes isAlarm,
	 * the tixing_tv label and the preview times from map, so rebinding keeps them in step with the
	 * selection.
	 */
	public class GridBeforeAdapter extends BaseAdapter {// 简单adapter适配下已有条目
		private Context context;
		private String[] beforeTime;
		private int height;
		String str = "准时提醒";
		/**
		 * Separate from the activity's lastIndex: it starts at the index chosen in initdata and
		 * follows the last advance cell tapped.
		 */
		private int lastIndex;
		
		public GridBeforeAdapter(Context context, String[] beforeTime,int height,int lastIndex) {
			this.context = context;
			this.beforeTime = beforeTime;
			this.height = height;
			this.lastIndex = lastIndex;
			initMap();
		}

		@Override
		public int getCount() {

			return beforeTime.length;
		}

		@Override
		public Object getItem(int position) {
			return beforeTime[position];
		}
		
		public String[] getBeforeTime() {
			return beforeTime;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			final ViewWapper wapper;
			// Reuses a recycled row and its ViewWapper, so row views are looked up only once.
			if (convertView == null) {
				view = LayoutInflater.from(this.context).inflate(R.layout.adapter_grid_before_item, null);
				wapper=new ViewWapper(view);
				view.setTag(wapper);
			}else{
				view = convertView;
				 wapper=(ViewWapper ) view.getTag();
				
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			LinearLayout befor_ll = wapper.getBeforLL();
			befor_ll.setLayoutParams(layoutParams);
			TextView before_tv = wapper.getBeforTime();
			TextView before_state = wapper.getBeforState();
			 // The on-time label is shown whole; for example "30-分钟" is split into "30" and "分钟".
			 String string = beforeTime[position];
			 if(string.equals(str)){
				 before_tv.setText(string);
			 }else{
				 before_tv.setText(string.split("-")[0]);
				 before_state.setText(string.split("-")[1]);
			 }
			befor_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping cell 0 always leaves it selected. Tapping the current advance cell
					// toggles it. Tapping another cell clears 1–8, selects it and makes it
					// lastIndex. notifyDataSetChanged then rebinds every visible cell, which
					// recomputes the summary below.
					if(position==0){
						if(map.get(0)){
							map.put(position, true);
						}else{
							map.put(position, true);
						}

					}else if(position==lastIndex){
						if(map.get(position)){
							map.put(position, false);
						}else{
							map.put(position, true);
						}
						
					} else{
						initMap1();
							map.put(position, true);
						lastIndex =position;
					}
					
					 adapter.notifyDataSetChanged();
				}
			});
			// Cell 0 and the advance cells use different highlight colours; only advance cells
			// have a state text to recolour.
			if(position==0){
				
				if(map.get(position)){
					befor_ll.setBackgroundColor(getResources().getColor(R.color.sunday_txt));
					before_tv.setTextColor(getResources().getColor(R.color.white));
					
				}else{
					befor_ll.setBackgroundColor(getResources().getColor(R.color.choosedate));
					before_tv.setTextColor(getResources().getColor(R.color.gongkai_txt));
					
				}
			}else{
				if(map.get(position)){
					befor_ll.setBackgroundColor(getResources().getColor(R.color.mingtian_color));
					before_tv.setTextColor(getResources().getColor(R.color.white));
					before_state.setTextColor(getResources().getColor(R.color.white));
				}else{
					befor_ll.setBackgroundColor(getResources().getColor(R.color.choosedate));
					before_tv.setTextColor(getResources().getColor(R.color.gongkai_txt));
					before_state.setTextColor(getResources().getColor(R.color.gongkai_txt));
				}
				
			}
			// 统计选中的提醒项
			 int finadvantage =0;
				// Counts selected cells; map must hold a value for every position, because a
				// missing key fails when the Boolean is unboxed. Any unselected cell hides
				// tixing_ll, which the two-selection branch shows again.
				for (int i = 0; i < beforeTime.length; i++) {
					if(map.get(i)){
						finadvantage+=1;
					}else{
						tixing_ll.setVisibility(View.GONE);
					}
				}
			int toTip=0;
			// Converts the cell text to minutes, for example "2-小时" to 120 or "1-周" to 60*24*7 =
			// 10080.
			if(!str.equals(string)){
				if("5-分钟".equals(string)){
	  				toTip = 5;
	 			}else if("15-分钟".equals(string)){
	  				toTip = 15;
	  			}else if("30-分钟".equals(string)){
	  				toTip = 30;
	  			}else if("1-小时".equals(string)){
	  				toTip = 60;
			  	}else if("2-小时".equals(string)){
	  				toTip = 120;
			  	}else if("1-天".equals(string)){
	  				toTip = 60*24;
			  	}else if("2-天".equals(string)){
	  				toTip = 60*24*2;
			  	}else if("1-周".equals(string)){
	  				toTip = 60*24*7;
			  	}
			}
			String alltime1="";
			// An all-day time previews at the "allTime" preference read in init.
			if("全天".equals(time_tv.getText().toString())){
				alltime1 = alltime ;//全天
			}else{
				alltime1= time_tv.getText().toString();
			}
			// With one selection, cell 0 means no advance: isAlarm is 1 and the preview is today
			// at alltime1. If the bound cell is the single selected advance instead, isAlarm
			// becomes 2 and the label is written for the save step to parse.
			if(finadvantage==1){
				if(map.get(0)){
  				tixing_tv.setText(str);
  				isAlarm =1;
  				Date date = new Date();
	  			String date1=DateUtil.formatDate(date);
	  			year_tv.setText(date1);
	  			HHmmtime_tv.setText(alltime1);
	  			}else{
	  				if(map.get(position)){
	  					isAlarm = 2;
	  					if("5-分钟".equals(string)){
	  						tixing_tv.setText("提前5分钟");
	  					}else if("15-分钟".equals(string)){
	  						tixing_tv.setText("提前15分钟");
	  					}else if("30-分钟".equals(string)){
	  						tixing_tv.setText("提前30分钟");
	  					}else if("1-小时".equals(string)){
	  						tixing_tv.setText("提前1小时");
			  			}else if("2-小时".equals(string)){
	  						tixing_tv.setText("提前2小时");
			  			}else if("1-天".equals(string)){
	  						tixing_tv.setText("提前1天");
			  			}else if("2-天".equals(string)){
	  						tixing_tv.setText("提前2天");
			  			}else if("1-周".equals(string)){
	  						tixing_tv.setText("提前1周");
			  			}
	  					Date date = new Date();
  						// The preview subtracts the advance from today's time. "09:00" with
  						// "30-分钟" gives 08:30 the same day, and "1-天" moves it to the day before.
  						date = new Date(DateUtil.parseDateTime(DateUtil.formatDate(date) + " " + alltime1).getTime()-toTip*60 * 1000);
  						String tipTime = DateUtil.formatDateTime(date);
  						year_tv.setText( tipTime.substring(0, 10));
  						HHmmtime_tv.setText( tipTime.substring(11, 16));
	  					}
	  				}
			}else if(finadvantage==2){
				isAlarm = 3;
				tixing_ll.setVisibility(View.VISIBLE);
				if(map.get(position)){
					if("5-分钟".equals(string)){
  						tixing_tv.setText("提前5分钟");
	  				}else if("15-分钟".equals(string)){
	  					tixing_tv.setText("提前15分钟");
	  				}else if("30-分钟".equals(string)){
	  					tixing_tv.setText("提前30分钟");
	  				}else if("1-小时".equals(string)){
	  					tixing_tv.setText("提前1小时");
	  				}else if("2-小时".equals(string)){
	  					tixing_tv.setText("提前2小时");
	  				}else if("1-天".equals(string)){
	  					tixing_tv.setText("提前1天");
	  				}else if("2-天".equals(string)){
	  					tixing_tv.setText("提前2天");
	  				}else if("1-周".equals(string)){
	  					tixing_tv.setText("提前1周");
	  				}
					int tryTip =0;
					if(!str.equals(string)){
						if("5-分钟".equals(string)){
							tryTip = 5;
			 			}else if("15-分钟".equals(string)){
			 				tryTip = 15;
			  			}else if("30-分钟".equals(string)){
			 				tryTip = 30;
			  			}else if("1-小时".equals(string)){
			  				tryTip = 60;
			  			}else if("2-小时".equals(string)){
			  				tryTip = 120;
			  			}else if("1-天".equals(string)){
			  				tryTip = 1440;
			  			}else if("2-天".equals(string)){
			  				tryTip = 2880;
			  			}else if("1-周".equals(string)){
			  				tryTip = 10080;
			  			}
					}
				
					// Cell 0 gives tryTip 0, so only the advance cell fills the preview rows when
					// both selected cells are bound.
					if(tryTip!=0){
  					    Date date = new Date();
  					   
  					    String toStr = DateUtil.formatDateTime(date);
  						Date date1 = new Date();
  					    Date date2 = new Date(DateUtil.parseDateTime(DateUtil.formatDate(date1) + " " + alltime1).getTime()-tryTip*60 * 1000);
  						String timeStr1 = DateUtil.formatDateTime(date2);
  						year_tv.setText( timeStr1.substring(0, 10));
  						HHmmtime_tv.setText( timeStr1.substring(11, 16));
  						year_tv1.setText( toStr.substring(0, 10));
  						time_tv1.setText( alltime1);
  					}
	  			}
			}else{
				ll.setVisibility(View.GONE);
				tixing_ll.setVisibility(View.GONE);
				tixing_tv.setText(str);
			}
			
			return view;
		}
		
		/**
		 * Finds each row view on first use and caches it, so recycled rows skip findViewById.
		 */
		class ViewWapper{   
	        private View view;   
	        private LinearLayout before_ll;
	        private TextView before_tv,before_state;   
			private ViewWapper(View view) {

	            this.view = view;   
	        }   
	          
	        private LinearLayout getBeforLL(){   
	            if (before_ll == null) {   
	            	before_ll = (LinearLayout) view.findViewById(R.id.before_ll);   
	            }   
	            return before_ll;   
	        }
	        private TextView getBeforTime(){   
	            if (before_tv == null) {   
	            	before_tv = (TextView) view.findViewById(R.id.before_tv);   
	            }   
	            return before_tv;   
	        }
	        private TextView getBeforState(){   
	            if (before_state == null) {   
	            	before_state = (TextView) view.findViewById(R.id.before_state);   
	            }   
	            return before_state;   
	        }
		}
	}

}
