/*
 * Lets the user create a schedule entry, or edit one when a non-empty "id" extra is passed,
 * setting its content, date, time or all-day flag, reminder offset, tag, ring and optional URL.
 * init picks one of three starting states from the intent and fills the views: a given "dateTime",
 * the extras of an existing entry, or defaults for today. Pickers, dialogs and onActivityResult
 * then change view text and fields such as isAlarm, coclor, ringcode, url and timestr. The confirm
 * button reads those views and fields back, updates or inserts the row through App, rebuilds
 * alarms, refreshes the widget, starts an upload when a network is present and finishes the
 * registered activities. The reminder grid (MyBeforeOnClick with GridBeforeAdapter) and the clock
 * face (MyClick with animTranslate) write straight into tixing_tv, time_tv and isAlarm, and the
 * grid shares its selection state through map and index.
 */
package com.lorberia.schedule.appwidget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.AddSchWebUrlActivity;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.activity.ChooseTimeActivity;
import com.lorberia.schedule.activity.DateCalendarActivity;
import com.lorberia.schedule.activity.LingShengActivity;
import com.lorberia.schedule.activity.StateActivity;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.service.ClockService;
import com.lorberia.schedule.service.UpLoadService;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppWidgetAddEverydayDetailTaskActivity extends BaseActivity implements OnClickListener{
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int TIME_CHOOSE = 0;
	private static final int REQUEST_YMD=1;
	private static final int CHECK_STATE = 2;
	private static final int CHOOSE_MUSIC = 3;
	private static final int TIXING_NAME = 4;
	private static final int URL_SELECT = 5;
	
	/**
	 * Shown in timed mode and hidden in all-day mode by the tx_ll and db_ll click handlers and by
	 * the all-day branch of edit mode.
	 */
	@ViewResId(id=R.id.bottom_lll)
	private LinearLayout bottom_lll;
	@ViewResId(id=R.id.db_ll)
	private LinearLayout db_ll;
	@ViewResId(id=R.id.db_t)
	private TextView db_t;
	
	@ViewResId(id=R.id.copy_tv)
	private TextView copy_tv;
	/**
	 * Its checked state mirrors schIsPostpone through the listener set in init.
	 */
	@ViewResId(id=R.id.toggle_notifation)
	private ToggleButton toggle_notifation;
	
	/**
	 * radioi1 marks timed mode and radioi2 marks all-day mode; each mode switch checks one and
	 * clears the other.
	 */
	@ViewResId(id=R.id.radioi1)
	private CheckBox radioi1;
	@ViewResId(id=R.id.radioi2)
	private CheckBox radioi2;
	@ViewResId(id=R.id.tx_ll)
	private LinearLayout tx_ll;
	@ViewResId(id=R.id.tx_t)
	private TextView tx_t;
	
	Context mcontext;
	@ViewResId(id = R.id.head_title)
	private TextView head_title;
	/**加载日历*/
	@ViewResId(id = R.id.rili_tv)
	private TextView rili_tv;
	/**日程日历日期*/
	@ViewResId(id = R.id.rilibianhua_tv)
	private TextView rilibianhua_tv;
	/**加载 若是今天则是哪天 星期几*/
	@ViewResId(id = R.id.newbuild_ymd_state)
	private TextView newbuild_ymd_state;
	/**状态*/
	@ViewResId(id = R.id.state_tv)
	private TextView state_tv;
	/**加载时间*/
	@ViewResId(id= R.id.time_tv)
	private TextView time_tv;
	/**加载时间*/
	@ViewResId(id= R.id.timeanniu_imag)
	private ImageView timeanniu_imag;
	/**提醒*/
	@ViewResId(id = R.id.tixing_tv)
	private TextView tixing_tv;
	/**用于输入的内容(日程内容)*/
	@ViewResId(id = R.id.addeverytask_tv)
	private EditText addeverytask_tv;
	/**返回*/
	@ViewResId(id=R.id.top_ll_back)
	private LinearLayout top_ll_back;
	/**确定*/
	@ViewResId(id=R.id.top_ll_right)
	private RelativeLayout top_ll_right;
	/**设置清应用内容*/
	@ViewResId(id = R.id.qingyingyong_tv)
	private TextView qingyingyong_tv;
	/**跳转至状态*/
	@ViewResId(id = R.id.zhuangtai_re)
	private RelativeLayout zhuangtai_re;
	/**跳转至日历*/
	@ViewResId(id = R.id.rili_ll)
	private LinearLayout rili_ll;
	/**跳转至在什么日期*/
	@ViewResId(id= R.id.date_ll)
	private LinearLayout date_ll;
	/**跳转至时间界面*/
	@ViewResId(id= R.id.time_rl
	)
	private RelativeLayout time_rl;
	/**跳转至铃声界面*/
	@ViewResId(id = R.id.lingsheng_ll)
	private LinearLayout lingsheng_ll;
	/**显示灵声名*/
	@ViewResId(id = R.id.morenlingshen_tv)
	private TextView morenlingshen_tv;
	/**
	 * Views inside the reminder dialog. MyBeforeOnClick.initview looks them up each time the
	 * dialog opens and GridBeforeAdapter.getView writes to them, so they stay null until the
	 * dialog has been shown once.
	 */
	private TextView year_tv;
	private TextView HHmmtime_tv;
	private TextView time_tv1;
	private TextView year_tv1;
	private LinearLayout tixing_ll;
	private TextView tixingcishu_tv;
	private TextView tixingcishu_tv1;
	private LinearLayout ll;
	/**
	 * Date text and relative-day label computed by selectDateView; they are written to the views
	 * only when its fade-out animation ends.
	 */
	String ymd="";
	String ymdState="";
	/**
	 * Label of an on-time reminder. On save, the advance stays at 0 minutes whenever tixing_tv
	 * shows exactly this text.
	 */
	String timeStr = "准时提醒";
	SharedPrefUtil sharedPrefUtil = null;
	/**
	 * Ring code saved with the entry. New entries take the musicCode preference, edit mode takes
	 * the ringcode extra, and LingShengActivity can replace it.
	 */
	String ringcode;
	/**
	 * Attached URL; an empty string means none, and the has-URL flag written on save comes from
	 * it.
	 */
	String url = "";
	//1准时提醒  2提前提醒  3准时和提前提醒
	int isAlarm = 3;
	String recommendname;
	int recommendID;
	/**
	 * All-day default time from the allTime preference. It is saved as the time of new all-day
	 * entries, and the reminder and clock dialogs use it whenever time_tv reads 全天.
	 */
	String alltime;
	App app = App.getDBcApplication();
	/**
	 * Tag id of the entry. 0 means 未分类; any other id is resolved to its name with
	 * QueryTagNameData.
	 */
	int coclor = 0;
	/**
	 * Saved as the postpone flag. It is 1 when the toggle is on, and the all-day switch also sets
	 * it to 1 without moving the toggle.
	 */
	int schIsPostpone = 0;
	
	public String UserId;
	/**
	 * Fields of the entry being edited, copied from intent extras. id is null or empty for a new
	 * entry, and a negative id takes the update call that keeps repid and repdate.
	 */
	String id;
	String repid;
	String repdate;
	String replink;
	int setBefore;
	String postpone;
	int ctgId;
	String tagname;
	/**
	 * Registry of open activities. This screen adds itself in init so that doAllActivityFinish
	 * after saving closes it along with the others.
	 */
	ActivityManager1 activityManager;	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_addeverydaydetailtaskactivity);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		mcontext = this;
		activityManager = ActivityManager1.getInstance();
		activityManager.addActivities(AppWidgetAddEverydayDetailTaskActivity.this);
		sharedPrefUtil = new SharedPrefUtil(mcontext,
				"userFile");
		// time_tv still shows its layout text at this point, so timestr starts from that text;
		// both save paths set it again.
		if("全天".equals(time_tv.getText().toString())){
			timestr = 0;
		}else{
			timestr = 1;
		}
		// Any stored shunyantype other than "0" turns the toggle on and sets schIsPostpone to 1. A
		// null result stores "0" and turns the toggle off.
		if(sharedPrefUtil.getString(this, "userFile", "shunyantype", "0") == null){
			sharedPrefUtil.putString(this, "userFile", "shunyantype", "0");
			toggle_notifation.setChecked(false);
			schIsPostpone = 0;
		}else{
			String str = sharedPrefUtil.getString(this, "userFile", "shunyantype", "0");
			schIsPostpone = !str.equals("0")?1:0;
			toggle_notifation.setChecked(!str.equals("0"));
		}
		
		UserId = sharedPrefUtil.getString(mcontext,"userFile", "userId", "");
		// The default advance is stored as a string of minutes; parseInt throws if the preference
		// is not numeric.
		setBefore = Integer.parseInt(sharedPrefUtil.getString(mcontext,"userFile", "beforeTime", "0"));
		ringdesc = sharedPrefUtil.getString(mcontext,"userFile", "musicDesc", "完成任务");
		alltime = sharedPrefUtil.getString(mcontext,"userFile", "allTime", "08:58");
		// date is captured once here, so the timed-mode switch and both new-entry paths show the
		// HH:mm of this instant, not the time of a later click.
		Date date = new Date();
		id = getIntent().getStringExtra("id");
		toggle_notifation.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					schIsPostpone = 1;
				}else{
					schIsPostpone = 0;
				}
			}
		});
		// Switches to timed mode. It recolours the two labels, checks radioi1, shows bottom_lll
		// and puts characters 11 to 15 of formatDateTime(date) into time_tv as the clock time.
		tx_ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tx_t.setTextColor(getResources().getColor(R.color.text_dibudaohang));
				db_t.setTextColor(getResources().getColor(R.color.gongkai_txt));
				radioi1.setChecked(true);
				radioi2.setChecked(false);
				bottom_lll.setVisibility(View.VISIBLE);
				time_tv.setText(DateUtil.formatDateTime(date).substring(11, 16).toString());
			}
		});
		// Switches to all-day mode. time_tv then reads 全天, which the save handler turns into
		// timestr 0.
		db_ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tx_t.setTextColor(getResources().getColor(R.color.gongkai_txt));
				db_t.setTextColor(getResources().getColor(R.color.text_dibudaohang));
				radioi1.setChecked(false);
				radioi2.setChecked(true);
				bottom_lll.setVisibility(View.GONE);
				time_tv.setText("全天");
				schIsPostpone = 1;
			}
		});
		// Replaces the content with the clipboard text and puts the cursor at its end; a null clip
		// shows alertClipIsEmptry instead.
		copy_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				if(null == cmb.getText()) {
					alertClipIsEmptry();
				} else {
					addeverytask_tv.setText(cmb.getText().toString());
					addeverytask_tv.setSelection(addeverytask_tv.getText().toString().length());
				}
			}
		});
		// Chooses the start state. A dateTime extra opens a new entry on that date; otherwise a
		// non-empty id opens edit mode; otherwise a new entry for today.
		String dateTime = getIntent().getStringExtra("dateTime");
		// "".equals(null) is false, so a null extra passes the first test, fails the null test and
		// falls through to the other modes.
		if(!"".equals(dateTime)&& dateTime!=null){
			rilibianhua_tv.setText(dateTime);
			ringcode = sharedPrefUtil.getString(mcontext,"userFile", "musicCode", "g_88");
			String time = "";
			// Turns the stored advance in minutes into a label. For example, 120 gives 2小时, which
			// is shown below as 提前2小时.
			if(setBefore==0){
				time = "准时提醒";
			}else if(setBefore == 5){
				time = "5分钟";
			}else if(setBefore == 15){
				time = "15分钟";
			}else if(setBefore == 30){
				time = "30分钟";
			}else if(setBefore == 60){
				time = "1小时";
			}else if(setBefore == 120){
				time = "2小时";
			}else if(setBefore == 1440){
				time = "1天";
			}else if(setBefore == 2880){
				time = "2天";
			}else if(setBefore == 10080){
				time = "1周";
			}
			initValues();
			
			// An on-time default sets isAlarm to 1. Any advance sets 3, so the new entry starts
			// with both the on-time and the advance reminder.
			if(setBefore==0){
				isAlarm = 1;
				tixing_tv.setText(time);
			}else{
				isAlarm = 3;
				tixing_tv.setText("提前"+time);
			}
			time_tv.setText(DateUtil.formatDateTime(date).substring(11, 16).toString());
			state_tv.setText("未分类");
			
			morenlingshen_tv.setText(ringdesc);
			Date date2 = DateUtil.parseDate(dateTime);
			// Day offset is today's date (formatted and parsed back through DateUtil) minus the
			// chosen date, in days, rounded so a 23- or 25-hour day still counts as one. A date
			// two days ahead gives num = -2 and the label 2天后; one day back gives 昨天.
			long a = DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime()-date2.getTime();
			 int num = (int)Math.round(a/(24*60*60*1000.0));
			String yamd="";
			if(num>0){
				if(num==1){
					yamd = "昨天  ";
				}else{
					yamd =  num+"天前  ";
				}
			 }else if(num==0){
				 yamd ="今天  ";
			 }else{
				 if(Math.abs(num)==1){
					 yamd ="明天  ";
				 }else{
					 yamd =Math.abs(num)+"天后  ";
				 }
				 
			 }
			 String state = CharacterUtil.getWeekOfDate(mcontext,DateUtil.parseDate(dateTime));
			 newbuild_ymd_state.setText(yamd+state);
			
			time_tv.setText(DateUtil.formatDateTime(date).substring(11, 16).toString());
		}else{
			
			// Edit mode fills every view from extras. beforetime and schIsAlarm are parsed here,
			// and so is recommendID when it is not blank; a non-numeric value throws.
			if(!"".equals(id)&&id!=null){
				head_title.setText("编辑日程");
				String content = getIntent().getStringExtra("content");
				String year = getIntent().getStringExtra("year");
				String time = getIntent().getStringExtra("time");
				String week = getIntent().getStringExtra("week");
				getIntent().getStringExtra("tixing");
				
				ringcode = getIntent().getStringExtra("ringcode");
				isEnd = getIntent().getStringExtra("isEnd");
				beforetime = Integer.parseInt(getIntent().getStringExtra("beforetime"));
				lingshengname = getIntent().getStringExtra("lingshengname");
				
				recommendname = StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("recommendname"));
				// recommendID becomes 0 whenever the helper reports the extra as empty.
				if("".equals(StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("recommendID")))){
					recommendID = 0;
				}else{
					recommendID = Integer.parseInt(getIntent().getStringExtra("recommendID"));
				}
				repid = getIntent().getStringExtra("repid");
				repdate = getIntent().getStringExtra("repdate");
				replink = getIntent().getStringExtra("replink");
				aid = getIntent().getStringExtra("aid");
				friendID = getIntent().getStringExtra("friendID");
				isAlarm = Integer.parseInt(getIntent().getStringExtra("schIsAlarm"));
				postpone = getIntent().getStringExtra("postpone");
				// Any postpone value other than "0" turns the toggle on and sets schIsPostpone to
				// 1.
				toggle_notifation.setChecked(!postpone.equals("0"));
				schIsPostpone = !postpone.equals("0")?1:0;
				important = getIntent().getStringExtra("important");
				displaytime = getIntent().getStringExtra("displaytime");
				// postpone "1" together with displaytime "0" restores all-day mode, with the same
				// view changes as a db_ll click.
				if(postpone.equals("1")&&"0".equals(displaytime)){
					tx_t.setTextColor(getResources().getColor(R.color.gongkai_txt));
					db_t.setTextColor(getResources().getColor(R.color.text_dibudaohang));
					radioi1.setChecked(false);
					radioi2.setChecked(true);
					bottom_lll.setVisibility(View.GONE);
					time_tv.setText("全天");
					schIsPostpone = 1;
				}
				// An empty coclor extra and a coclor of 0 both give the 未分类 tag. Any other value
				// is parsed and looked up for its ctgText.
				if("".equals(getIntent().getStringExtra("coclor"))){
					coclor = 0 ;
					tagname = "未分类";
				}else{
					coclor = Integer.parseInt(getIntent().getStringExtra("coclor"));
					if(coclor == 0){
						tagname = "未分类";
					}else{
						tagname = app.QueryTagNameData(coclor).get("ctgText");
					}
				}
				
				state_tv.setText(tagname);
				addeverytask_tv.setText(content);
				addeverytask_tv.setSelection(content.length());
				rilibianhua_tv.setText(year);
				newbuild_ymd_state.setText(week);
				// displaytime "0" marks an all-day entry, which shows 全天 instead of its stored
				// time.
				if("0".equals(displaytime)){
					time_tv.setText("全天");
				}else{
					time_tv.setText(time);
				}
				
				morenlingshen_tv.setText(lingshengname);
				String tixingStr = "";
				// Same minutes-to-label mapping as for new entries. Only the on-time label is
				// shown without the 提前 prefix.
				if(beforetime==0){
					tixingStr = "准时提醒";
				}else if(beforetime == 5){
					tixingStr = "5分钟";
				}else if(beforetime == 15){
					tixingStr = "15分钟";
				}else if(beforetime == 30){
					tixingStr = "30分钟";
				}else if(beforetime == 60){
					tixingStr = "1小时";
				}else if(beforetime == 120){
					tixingStr = "2小时";
				}else if(beforetime == 1440){
					tixingStr = "1天";
				}else if(beforetime == 2880){
					tixingStr = "2天";
				}else if(beforetime == 10080){
					tixingStr = "1周";
				}		
				if(tixingStr.equals("准时提醒")){
					tixing_tv.setText(tixingStr);
				}else{
					tixing_tv.setText("提前"+tixingStr);
				}
				
			}else{
				
				// New entry for today: default ring code, today's date with 今天 and the weekday,
				// then the same reminder defaults as the dateTime mode.
				ringcode = sharedPrefUtil.getString(mcontext,"userFile", "musicCode", "g_88");
				rilibianhua_tv.setText(DateUtil.formatDate(date));
				newbuild_ymd_state.setText("今天  "+CharacterUtil.getWeekOfDate(this,date));
				String time = "";
				if(setBefore==0){
					time = "准时提醒";
				}else if(setBefore == 5){
					time = "5分钟";
				}else if(setBefore == 15){
					time = "15分钟";
				}else if(setBefore == 30){
					time = "30分钟";
				}else if(setBefore == 60){
					time = "1小时";
				}else if(setBefore == 120){
					time = "2小时";
				}else if(setBefore == 1440){
					time = "1天";
				}else if(setBefore == 2880){
					time = "2天";
				}else if(setBefore == 10080){
					time = "1周";
				}
				initValues();
				if(setBefore==0){
					isAlarm = 1;
					tixing_tv.setText(time);
				}else{
					isAlarm = 3;
					tixing_tv.setText("提前"+time);
				}
				time_tv.setText(DateUtil.formatDateTime(date).substring(11, 16).toString());
				state_tv.setText("未分类");
				
				morenlingshen_tv.setText(ringdesc);
			}
		}
	}

	@Override
	protected void setListener() {
		// Sends the header and row clicks to onClick below. The mode switches, toggle and paste
		// handlers are set in init.
		top_ll_back.setOnClickListener(this);
		top_ll_right.setOnClickListener(this);
		rili_tv.setOnClickListener(this);
		rilibianhua_tv.setOnClickListener(this);
		date_ll.setOnClickListener(this);
		time_tv.setOnClickListener(this);
		timeanniu_imag.setOnClickListener(this);
		zhuangtai_re.setOnClickListener(this);
		lingsheng_ll.setOnClickListener(this);
		tixing_tv.setOnClickListener(this);
		rili_ll.setOnClickListener(this);
		qingyingyong_tv.setOnClickListener(this);
		time_rl.setOnClickListener(this);
	}

	@Override
	protected void setAdapter() {
		
	}
	
	/**
	 * Shows a centred OK dialog at 0.92 alpha saying that pasted content cannot be empty. The
	 * layout goes into the window after show(), and OK cancels the dialog.
	 */
	private void alertClipIsEmptry() {
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		builder.show();
		Window window = builder.getWindow();
		WindowManager.LayoutParams params= window.getAttributes();
		params.alpha = 0.92f;
		params.gravity=Gravity.CENTER;
		window.setAttributes(params);
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_alert_ok);
		TextView ok_tv = (TextView) window.findViewById(R.id.delete_ok);
		TextView remind =(TextView) window.findViewById(R.id.remindv);
		remind.setText("粘贴内容不能为空！");
		ok_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
	}
	
	/**
	 * When firstLogin is anything but "0", alarms are first rewritten through QueryAlarmData. In
	 * both cases ClockService is then started with an explicit intent and WriteAlarmClockwrite set
	 * to "0".
	 */
	private void initDate(){
		if(!"0".equals(sharedPrefUtil.getString(this, "userFile", "firstLogin", "0"))){
			QueryAlarmData.writeAlarm(getApplicationContext());
			Intent intent=new Intent(this, ClockService.class);
			intent.setAction("com.lorberia.schedule.service.ClockService");
			intent.setPackage(getPackageName());
			intent.putExtra("WriteAlarmClockwrite", "0");
			startService(intent);
		}else{
				Intent intent=new Intent(this, ClockService.class);
			intent.setAction("com.lorberia.schedule.service.ClockService");
			intent.setPackage(getPackageName());
			intent.putExtra("WriteAlarmClockwrite", "0");
			startService(intent);
		}
	}
	/**
	 * Click dispatcher. Three date views step the date by one day, three time views open the clock
	 * dialog, and the remaining rows launch sub-screens whose answers arrive in onActivityResult.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the full calendar on the current date text; the chosen date comes back under
		// REQUEST_YMD.
		case R.id.rili_tv:
			Intent intent = new Intent(this,DateCalendarActivity.class);
			intent.putExtra("sourse", 1);
			intent.putExtra("dateTime", rilibianhua_tv.getText().toString());
			startActivityForResult(intent, REQUEST_YMD);
			break;
		// These date controls move the date forward one day in place instead of opening a picker.
		case R.id.rilibianhua_tv:
			selectDateView();
			break;
		case R.id.time_rl:
			selectTimeView();
			break;
		case R.id.timeanniu_imag:
			selectTimeView();
			break;
		case R.id.time_tv:
			selectTimeView();
			break;
		// Passes the current tag name so StateActivity can mark it; the new tag and its id come
		// back under CHECK_STATE.
		case R.id.zhuangtai_re:
			Intent intentrili = new Intent(mcontext,StateActivity.class);
			intentrili.putExtra("statename", state_tv.getText().toString());
			startActivityForResult(intentrili, CHECK_STATE);
			break;
		case R.id.lingsheng_ll:
				startActivityForResult(new Intent(mcontext,LingShengActivity.class), CHOOSE_MUSIC);
			break;
		case R.id.tixing_tv:
			initBeforeDiaLog();
			break;
		// Passes the current URL for editing; the result arrives under URL_SELECT.
		case R.id.qingyingyong_tv:
			Intent intent4 = new Intent(mcontext,AddSchWebUrlActivity.class);
			intent4.putExtra("url", url);
			startActivityForResult(intent4, URL_SELECT);
			break;
		case R.id.rili_ll:
			selectDateView();
			break;
		case R.id.date_ll:
			selectDateView();
			break;
		// The confirm button.
		case R.id.top_ll_right:
			// Becomes the 0 or 1 has-URL value in both save paths.
			boolean sHasUrl = !"".equals(url)?true:false;
			String timeStrs = tixing_tv.getText().toString();
			int beforetime = 0;
			// Turns the reminder label back into minutes. For example, 提前2天 gives 1440*2 = 2880;
			// the on-time label, or any text not listed, keeps 0.
			if(!timeStr.equals(timeStrs)){
				if("提前5分钟".equals(timeStrs)){
					beforetime = 5;
				}else if("提前15分钟".equals(timeStrs)){
					beforetime = 15;
				}else if("提前30分钟".equals(timeStrs)){
					beforetime = 30;
				}else if("提前1小时".equals(timeStrs)){
					beforetime = 60;
				}else if("提前2小时".equals(timeStrs)){
					beforetime = 120;
				}else if("提前1天".equals(timeStrs)){
					beforetime = 1440;
				}else if("提前2天".equals(timeStrs)){
					beforetime = 1440*2;
				}else if("提前1周".equals(timeStrs)){
					beforetime = 1440*7;
				}
			}
			
			// Created and updated times share one timestamp.
			Date d = new Date();
			String updatetime = DateUtil.formatDateTimeSs(d);
			String creattime = DateUtil.formatDateTimeSs(d);
			
			if(!"".equals(id)&&id!=null){
				try {
					// Loads the parent repeating entry by repid. Any NumberFormatException in this
					// branch is caught below, which skips the rest of the branch; the widget
					// refresh, upload and finish after the if still run.
					Map<String,String> map = app.QueryStateData(Integer.parseInt(repid));
					// When a parent exists, the content is not blank and repdate is set, the
					// parent's two repeat dates are updated for this child's date before the child
					// itself is saved.
					if(map!=null && !"".equals(addeverytask_tv.getText().toString().trim())){
						String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
						String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
						if(!"".equals(StringUtils.getIsStringEqulesNull(repdate))){
							setParentState(Integer.parseInt(repid) ,repdate, repDateTwo, repDateOne, map );
						}
					}
					// Blank content shows a toast and returns. That also skips the widget refresh
					// and finish below, so the screen stays open.
					if("".equals(addeverytask_tv.getText().toString().trim())
							||addeverytask_tv.getText().toString().trim()==null){
						Toast.makeText(mcontext,"提醒内容不能为空!!!", Toast.LENGTH_SHORT).show();
						return;
					}else{
						String times = "";
						// An all-day entry stores the current HH:mm as its time with timestr 0; a
						// timed entry stores the shown time with timestr 1.
						if("全天".equals(time_tv.getText().toString())){
							times = DateUtil.formatDateTime(new Date()).substring(11, 16).toString();
							timestr = 0;
						}else{
							times = time_tv.getText().toString();
							timestr = 1;
						}
						// A negative id is updated keeping repid and repdate, with 1 after
						// updatetime. Other ids pass 0 and an empty string there, with 2 after
						// updatetime.
						if(Integer.parseInt(id)<0){
							App.getDBcApplication().updateScheduleData(Integer.parseInt(id), addeverytask_tv.getText().toString(), 
									rilibianhua_tv.getText().toString(), 
									times, isAlarm, beforetime, timestr, schIsPostpone, Integer.parseInt(important),
									coclor, Integer.parseInt(isEnd), "", 0 , "", "", Integer.parseInt(repid), repdate,
									updatetime , 1, 0, 0, morenlingshen_tv.getText().toString(), 
									ringcode, recommendname, 0, Integer.parseInt(aid), sHasUrl?1:0, url, 
									"", 1, Integer.parseInt(friendID), recommendID, 0, "0", "0", "0", "0", 
									"0", "0", "0", "", "");
							
						}else{
							if(!"".equals(recommendname) && !"null".equals(recommendname)){
								App.getDBcApplication().updateScheduleData(Integer.parseInt(id), addeverytask_tv.getText().toString(), 
										rilibianhua_tv.getText().toString(), 
										times,isAlarm, beforetime, timestr, schIsPostpone, Integer.parseInt(important),
										coclor, Integer.parseInt(isEnd), "", 0 , "", "", 0, "",
										updatetime , 2, 0, 0, morenlingshen_tv.getText().toString(), 
										ringcode, recommendname, 0, Integer.parseInt(aid), sHasUrl?1:0, url, 
										"", 1, Integer.parseInt(friendID), recommendID, 0, "0", "0", "0", "0", 
										"0", "0", "0", "", "");
							}else{
								App.getDBcApplication().updateScheduleData(Integer.parseInt(id), addeverytask_tv.getText().toString(), 
										rilibianhua_tv.getText().toString(), 
										times,isAlarm, beforetime, timestr, schIsPostpone, Integer.parseInt(important),
										coclor, Integer.parseInt(isEnd), "", 0 , "", "", 0, "",
										updatetime , 2, 0, 0, morenlingshen_tv.getText().toString(), 
										ringcode, recommendname, 0, Integer.parseInt(aid), sHasUrl?1:0, url, 
										"", 1, Integer.parseInt(friendID), recommendID, 0, "0", "0", "0", "0", 
										"0", "0", "0", "", "");
							}
							// For non-negative ids, the parent's repeat dates are set again after
							// the update when the parent exists and repdate is not blank.
							if(map!=null){
								String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
								String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
								if(!"".equals(StringUtils.getIsStringEqulesNull(repdate))){
									setParentState(Integer.parseInt(repid),repdate, repDateTwo, repDateOne, map );
								}
							}
						}
						// Alarms are rebuilt from the saved data after either update call.
						QueryAlarmData.writeAlarm(getApplicationContext());
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}else{
				if("".equals(addeverytask_tv.getText().toString().trim())
						||addeverytask_tv.getText().toString().trim()==null){
					Toast.makeText(mcontext,"提醒内容不能为空!!!", Toast.LENGTH_SHORT).show();
					return;
				}else{
					try {
						String times = time_tv.getText().toString();
						boolean insertScheduleData = false ;
						// A new all-day entry is inserted with allTime as its time and timestr 0;
						// a timed entry uses time_tv's text and timestr 1.
						if("全天".equals(time_tv.getText().toString())){
							timestr = 0;
							insertScheduleData = App.getDBcApplication().insertScheduleData(addeverytask_tv.getText().toString(), 
									rilibianhua_tv.getText().toString(), 
									alltime, isAlarm, beforetime, timestr, schIsPostpone, 0, coclor,
									0, creattime,"" , 0, "", "", 0, "",  updatetime, 1, 0, 0,
									morenlingshen_tv.getText().toString(),
									ringcode, recommendname, 0, 0, sHasUrl?1:0,url, "", 0, 0, 0, 0, "", "0", "0");
						}else{
							timestr = 1;
							insertScheduleData = App.getDBcApplication().insertScheduleData(addeverytask_tv.getText().toString(), 
									rilibianhua_tv.getText().toString(), 
									times, isAlarm, beforetime, timestr, schIsPostpone, 0,coclor,
									0, creattime,"" , 0, "", "", 0, "", updatetime,1, 0, 0,
									morenlingshen_tv.getText().toString(), 
									ringcode, recommendname, 0, 0, sHasUrl?1:0, url, "", 0, 0, 0, 0, "", "0", "0");
						}
						// insertScheduleData reports success as a boolean, and alarms are
						// rewritten only when it is true.
						if(insertScheduleData){
							Toast.makeText(mcontext,"保存成功！", Toast.LENGTH_LONG).show();
							QueryAlarmData.writeAlarm(getApplicationContext());
						}else{
							Toast.makeText(mcontext,"保存失败！", Toast.LENGTH_LONG).show();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Runs after both save paths once the blank-content check has passed: refresh the
			// widget, upload when any network is present, rewrite alarms, close every registered
			// activity, then this one.
			PreUtils.RefreshAppWidget(AppWidgetAddEverydayDetailTaskActivity.this);
			if(NetUtil.getConnectState(mcontext)!= NetUtil.NetWorkState.NONE){
				upload();
			}
			WriteAlarmClock.writeAlarm(getApplicationContext());
			activityManager.doAllActivityFinish();
			finish();
			break;
		case R.id.top_ll_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Before the clock dialog opens, an all-day time_tv is replaced by the current HH:mm and the
	 * minute is rounded up to a multiple of 5.
	 */
	private void selectTimeView(){
		if("全天".equals(time_tv.getText().toString())){
			time_tv.setText(DateUtil.formatDateTimeHm(new Date()));
		}
		// 把分钟向上取到5的整数倍
		if(!"".equals(id)){
			String aa = time_tv.getText().toString().split(":")[1];
			if(Integer.parseInt(aa)%5!=0){
				int aa1 =(Integer.parseInt(aa)/5+1)*5;
				if(aa1 ==60){
					if(Integer.parseInt(time_tv.getText().toString().split(":")[0])==23){
						time_tv.setText( "00" + ":" + "00");
					}else{
						time_tv.setText((Integer.parseInt(time_tv.getText().toString().split(":")[0])+1) + ":" + "00");
					}
				}else{
					time_tv.setText(time_tv.getText().toString().split(":")[0]+":"+(aa1<10?"0"+aa1:aa1));
				}
			}
		}else{
			// With an empty id, the current clock minute decides. A multiple of 5 puts the current
			// time part into time_tv as is; otherwise it rounds up the same way, reading the hour
			// from time_tv.
			String strDate = DateUtil.formatDateTime(new Date());
			String[] str = strDate.split(" ");
			String bb = str[1].split(":")[1];
			if(Integer.parseInt(bb)%5==0){
				time_tv.setText(str[1]);
			}else{
				int bb1 = Integer.parseInt(bb)/5+1;
				if((bb1*5) ==60){
					if(Integer.parseInt(time_tv.getText().toString().split(":")[0])==23){
						time_tv.setText( "00" + ":" + "00");
					}else{
						time_tv.setText((Integer.parseInt(time_tv.getText().toString().split(":")[0])+1) + ":" + "00");
					}
				}else{
					time_tv.setText(time_tv.getText().toString().split(":")[0]+":"+((bb1*5)<10?"0"+(bb1*5):(bb1*5)));
				}
			}
		}
		initDiaLog();
		
	}
	private void selectDateView(){
		Calendar cc = Calendar.getInstance();
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_top);
		String date = rilibianhua_tv.getText().toString();
		String date1 [] = date.split("-");
		// Splits the year-month-day text and sets the day plus one. Calendar is lenient by
		// default, so day 31 plus one rolls over to day 1 of the next month.
		cc.set(Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2])+1);
		// Month and day are zero-padded to rebuild the same year-month-day text.
		int month = (cc.get(Calendar.MONTH)+1);
		String mm = (month<10?"0":"")+month;
		int day = cc.get(Calendar.DATE);
		String dd = (day<10?"0"+day:""+day);
		ymd = cc.get(Calendar.YEAR)+"-"+mm+"-"+dd;
		Date params = DateUtil.parseDate(ymd);
		// Same rounded day offset as in init; these labels keep two trailing spaces before the
		// weekday.
		long a = DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime()-params.getTime();
		 int num = (int)Math.round(a/(24*60*60*1000.0));
		 if(num>0){
			 if(num==1){
				 ymdState = "昨天  ";
			 }else{
				 ymdState = ""+num+"天前  ";
				 
			 }
			 
		 }else if(num==0){
			 ymdState ="今天  ";
		 }else{
			 if(Math.abs(num)==1){
				 ymdState ="明天  ";
			 }else{
				 ymdState =Math.abs(num)+"天后  ";
			 }
			 
		 }
		 String state = CharacterUtil.getWeekOfDate(mcontext,cc.getTime());
		 ymdState = ymdState+state;
		newbuild_ymd_state.setText(ymdState);
		// The new text is written only when the fade-out ends, and then both views fade back in;
		// ymd and ymdState carry the computed values until then.
		anim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {

				rilibianhua_tv.setText(ymd);
				newbuild_ymd_state.setText(ymdState);
				Animation anim = AnimationUtils.loadAnimation(mcontext,R.anim.fade_in);
				Animation anim1 = AnimationUtils.loadAnimation(mcontext,R.anim.fade_in);
				rilibianhua_tv.startAnimation(anim);
				newbuild_ymd_state.startAnimation(anim1);
				
				
			}
		});
		// Both views run the same animation instance, whose listener applies the new values.
		rilibianhua_tv.startAnimation(anim);
		newbuild_ymd_state.startAnimation(anim);
	}
	
	
	private int lastIndex;
	/**
	 * Maps the stored advance minutes to their position in the order on-time, 5, 15, 30, 60, 120,
	 * 1440, 2880 and 10080 minutes. timeInt is 0, so on-time maps to 0.
	 */
	private void initValues() {
		if (setBefore == timeInt) {// 准时
			lastIndex = 0;
		} else if (setBefore == 5) {//5分钟
			lastIndex = 1;
		} else if (setBefore == 15) {//15分钟
			lastIndex = 2;
		} else if (setBefore == 30) {//30分钟
			lastIndex = 3;
		} else if (setBefore == 60) {//1小时
			lastIndex = 4;
		} else if (setBefore == 120) {//2小时
			lastIndex = 5;
		} else if (setBefore == 1440) {// 1天
			lastIndex = 6;
		} else if (setBefore == 2880) {//2天
			lastIndex = 7;
		} else if (setBefore == 10080) {//1周
			lastIndex = 8;
		}
		
	}
	
	
	/**
	 * Opens the reminder dialog anchored to the bottom, closable by an outside touch, with its
	 * width set to the screen width minus 30 pixels.
	 */
	private void initBeforeDiaLog(){
		Dialog diaLog = new Dialog(mcontext,R.style.dialog_translucent);
		Window window = diaLog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		View dailogView = LayoutInflater.from(mcontext).inflate(R.layout.dialog_naozhongtiqian, null);
		diaLog.setCanceledOnTouchOutside(true);
		diaLog.setContentView(dailogView);
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;;
		params.width = getWindowManager().getDefaultDisplay().getWidth()-30;
		diaLog.show();
		// The listener wires the dialog's views and builds the grid; no field keeps it.
		new MyBeforeOnClick(diaLog,dailogView);
	}
	
	/**
	 * Sets keys 1 to 8 so that only index is on; key 0, the on-time entry, keeps the value
	 * initdata gave it. With index 0, all of 1 to 8 become false.
	 */
	private void initMap(){
		for(int j=1;j<9;j++){
			if(j==index){
				map.put(j, true);
			}else{
				map.put(j, false);
			}
		}
	}
	/**
	 * Clears keys 1 to 8 before another advance option is picked, leaving key 0 alone, so at most
	 * one advance option is on at a time.
	 */
	private void initMap1(){
		for(int j=1;j<9;j++){
			map.put(j, false);
		}
	}
	
	/**
	 * Controller for the reminder dialog. The constructor binds the dialog's views into the outer
	 * fields before building GridBeforeAdapter, whose getView writes to those fields.
	 */
	class MyBeforeOnClick implements OnClickListener {
		private Dialog dialog;
		private LinearLayout detail_close;
		private View view;
		private GridView before_gridview;
		private String [] befStrings;
		boolean beforeFag;
		int height; //gridview中每个item的高度
		
		public MyBeforeOnClick(Dialog dialog, View view) {
			this.dialog = dialog;
			this.view = view;
			initview();
			initdata();
		}
		
		/**
		 * Looks the views up again for each dialog, replacing the outer fields left by an earlier
		 * one. Items are 100dp high in pixels, and their labels come from R.array.before_time.
		 */
		private void initview() {
			detail_close = (LinearLayout) view.findViewById(R.id.detail_close);
			ll = (LinearLayout) view.findViewById(R.id.ll);
			tixingcishu_tv = (TextView) view.findViewById(R.id.tixingcishu_tv);
			year_tv = (TextView) view.findViewById(R.id.year_tv);
			HHmmtime_tv = (TextView) view.findViewById(R.id.time_tv);
			tixing_ll = (LinearLayout) view.findViewById(R.id.tixing_ll);
			tixingcishu_tv1 = (TextView) view.findViewById(R.id.tixingcishu_tv1);
			year_tv1 = (TextView) view.findViewById(R.id.year_tv1);
			time_tv1 = (TextView) view.findViewById(R.id.time_tv1);
			before_gridview = (GridView) view.findViewById(R.id.before_gridview);
			height = Utils.dipTopx(mcontext, 100);
			befStrings = mcontext.getResources().getStringArray(R.array.before_time);
			
			
			tixingcishu_tv.setText("1");
			detail_close.setOnClickListener(this);
		}
		/**
		 * Seeds map and index from the current reminder label; for example, 提前30分钟 gives index 3.
		 * When editing, key 0 follows isAlarm 1 or 3; for a new entry it is always true. A label
		 * not listed leaves index as it was.
		 */
		private void initdata(){
			if(!"".equals(id)&&id!=null){
				if(1==isAlarm || 3==isAlarm){
					map.put(0, true);
				}else{
					map.put(0, false);
				}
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
				// With index 0, this put turns key 0 back on even when isAlarm left it off.
				map.put(index, true);
				adapter = new GridBeforeAdapter(mcontext, befStrings,height,index);
				before_gridview.setAdapter(adapter);
			}else{
				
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
				adapter = new GridBeforeAdapter(mcontext, befStrings,height,index);
				before_gridview.setAdapter(adapter);
			}
			
		}
		
		/**
		 * Only detail_close has an action, which dismisses the dialog.
		 */
		@Override
		public void onClick(View v) {
			Animation animation = new TranslateAnimation((-view.getWidth()), 0, 0, 0);  
	        Animation animation1 = new TranslateAnimation((view.getWidth()), 0, 0, 0);  
	        animation.setDuration(400);
	        animation1.setDuration(400);
			
			switch (v.getId()) {
			case R.id.detail_close:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	
	}
	
	
	
	/**
	 * 这是适配日程新建中提醒时间
	 *
	 */
	public class GridBeforeAdapter extends BaseAdapter {
		/**
		 * Holder stored in each item's tag. Child views are found on first use and then cached, so
		 * recycled items skip findViewById.
		 */
		class ViewWapper {
			private View view;
			private LinearLayout before_ll;
			private TextView before_tv, before_state;

			private ViewWapper(View view) {
				this.view = view;
			}

			private LinearLayout getBeforLL() {
				if (before_ll == null) {
					before_ll = (LinearLayout) view
							.findViewById(R.id.before_ll);
				}
				return before_ll;
			}

			private TextView getBeforTime() {
				if (before_tv == null) {
					before_tv = (TextView) view.findViewById(R.id.before_tv);
				}
				return before_tv;
			}

			private TextView getBeforState() {
				if (before_state == null) {
					before_state = (TextView) view
							.findViewById(R.id.before_state);
				}
				return before_state;
			}
		}

		private Context context;
		private String[] beforeTime;
		private int height;//每个item的高度
		
		private int lastIndex;
		
		/**
		 * last seeds lastIndex, the advance option that a repeat tap toggles; initMap then resets
		 * keys 1 to 8 from the outer index.
		 */
		public GridBeforeAdapter(Context context, String[] beforeTime,int height,int last) {
			this.context = context;
			this.beforeTime = beforeTime;
			this.height = height;
			lastIndex = last;
			initMap();
		}

		@Override
		public int getCount() {
			return beforeTime.length;
		}

		@Override
		public Object getItem(int arg0) {
			return beforeTime[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		public String[] getBeforeTime(){
			return beforeTime;
		}

		String onTime="准时提醒";
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			ViewWapper wapper;
			if (convertView == null) {
				// New items get a holder in their tag, and recycled convertViews reuse it.
				view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_before_item, null);
				wapper = new ViewWapper(view);
				view.setTag(wapper);
			} else {
				view = convertView;
				wapper = (ViewWapper) view.getTag();
			}
			
			// Forces each item to the height computed in initview.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
			LinearLayout before_ll = wapper.getBeforLL();
			before_ll.setLayoutParams(params);
			
			TextView beforTime = wapper.getBeforTime();
			TextView beforState = wapper.getBeforState();
			final String string = beforeTime[position];
			// The on-time entry is a single label. The others are split at '-': for example, 15-分钟
			// shows 15 with 分钟 beneath.
			if(string.equals(onTime)){
				beforTime.setText(string); 
				beforTime.setTextSize(15);
			}else{
				beforTime.setText(string.split("-")[0]);
				beforState.setText(string.split("-")[1]);
			}
			// Key 0 toggles on its own. Another position toggles if it was the last one picked;
			// otherwise keys 1 to 8 are cleared and only it is set. The redraw that follows
			// recomputes the labels below.
			before_ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (position==0) {
						if(map.get(0)){
							map.put(position, false);
						}else{
							map.put(position, true);
						}
					}else{
						if(position==lastIndex){
							if(map.get(position)){
								map.put(position, false);
							}else{
								map.put(position, true);
							}
						}else{
							initMap1();
							map.put(position, true);
						}
						lastIndex = position;
					}
					adapter.notifyDataSetChanged();
				}
			});
			
			// Selected items get a filled colour with white text, on-time and advance options in
			// different colours; unselected ones go back to the plain colours.
			if (position==0) {
				if(map.get(position)){
					before_ll.setBackgroundColor(getResources().getColor(R.color.sunday_txt));
					beforTime.setTextColor(getResources().getColor(R.color.white));
				}else{
					before_ll.setBackgroundColor(getResources().getColor(R.color.choosedate));
					beforTime.setTextColor(getResources().getColor(R.color.gongkai_txt));
				}
			}else{
				if(map.get(position)){
					before_ll.setBackgroundColor(getResources().getColor(R.color.mingtian_color));
					beforTime.setTextColor(getResources().getColor(R.color.white));
					beforState.setTextColor(getResources().getColor(R.color.white));
				}else{
					before_ll.setBackgroundColor(getResources().getColor(R.color.choosedate));
					beforTime.setTextColor(getResources().getColor(R.color.gongkai_txt));
					beforState.setTextColor(getResources().getColor(R.color.gongkai_txt));
				}
			}
			// map.get is unboxed, so map needs an entry for every array position; count is the
			// number of options on. Any off option hides tixing_ll here, and the branches below
			// set the final visibility.
			int count = 0 ;
			for (int j=0;j<beforeTime.length;j++) {
				if(map.get(j)){
					count++;
				}else{
					tixing_ll.setVisibility(View.GONE);
				}
			}
			if(onTime.equals(string)
					||"5-分钟".equals(string)||"15-分钟".equals(string)
					||"30-分钟".equals(string)||"1-小时".equals(string)
					||"2-小时".equals(string)||"1-天".equals(string)
					||"2-天".equals(string)||"1-周".equals(string)){
				int beforetime = 0;
				if(onTime.equals(string)){
					beforetime = 0;
				}else if("5-分钟".equals(string)){
					beforetime = 5;
				}else if("15-分钟".equals(string)){
					beforetime = 15;
				}else if("30-分钟".equals(string)){
					beforetime = 30;
				}else if("1-小时".equals(string)){
					beforetime = 60;
				}else if("2-小时".equals(string)){
					beforetime = 120;
				}else if("1-天".equals(string)){
					beforetime = 24*60;
				}else if("2-天".equals(string)){
					beforetime = 48*60;
				 }else if("1-周".equals(string)){
					 beforetime = 7*24*60;
				 } 
			}
			
			// Reference time for the preview: allTime for an all-day entry, otherwise time_tv's
			// text.
			String time = "";
			if("全天".equals(time_tv.getText().toString())){
				time =alltime;
				
			}else{
				time = time_tv.getText().toString();
				
			}
			// Exactly one option on. On-time gives isAlarm 1; a single advance option gives
			// isAlarm 2 and its 提前 label. Either way the preview shows the entered date and time.
			if(count==1){
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				if(map.get(0)){
					tixing_tv.setText(onTime);
					isAlarm = 1;
					String date = DateUtil.formatDate(DateUtil.parseDate(rilibianhua_tv.getText().toString()));
					year_tv.setText(date);
					HHmmtime_tv.setText(time);
					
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
						 String date10 = rilibianhua_tv.getText().toString()+" "+time;
						 Date core = DateUtil.parseDateTime(date10);
						 String bef =DateUtil.formatDateTime(core);
						 year_tv.setText(bef.substring(0,10));
						 HHmmtime_tv.setText(bef.substring(11,16));
					}
				}
				
				
				
			}else if(count==2){
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.VISIBLE);
				isAlarm = 3;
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
					Date sdate;
					int beforetime = 0;
					if(!onTime.equals(string)){
						if("5-分钟".equals(string)){
							beforetime = 5;
						}else if("15-分钟".equals(string)){
							beforetime = 15;
						}else if("30-分钟".equals(string)){
							beforetime = 30;
						}else if("1-小时".equals(string)){
							beforetime = 60;
						}else if("2-小时".equals(string)){
							beforetime = 120;
						}else if("1-天".equals(string)){
							beforetime = 24*60;
						}else if("2-天".equals(string)){
							beforetime = 48*60;
						 }else if("1-周".equals(string)){
							 beforetime = 7*24*60;
						 } 
						
					}
					if(beforetime!=0){
						
						String date = rilibianhua_tv.getText().toString()+" "+time;
						Date df = DateUtil.parseDateTime(date);
						
						String bef1 = DateUtil.formatDateTime(df);
						Date dfe1 = DateUtil.parseDateTime(bef1);
						 // With time 09:00 and 1-小时, 60 minutes are subtracted, so HHmmtime_tv
						 // shows 08:00 and time_tv1 shows 09:00. The int product stays in range:
						 // 10080*60*1000 = 604,800,000.
						 sdate =new Date(dfe1.getTime() -beforetime*60*1000);
						 String bef =DateUtil.formatDateTime(sdate);
						 year_tv.setText(bef.substring(0,10));
						 HHmmtime_tv.setText(bef.substring(11,16));;
						 year_tv1.setText(bef1.substring(0,10));;
						 time_tv1.setText(bef1.substring(11,16));;
					}
					
					
				}
				
			}else{
				
				// With no option on, on-time is switched back on and its label restored, so an
				// empty selection falls back to on-time.
				map.put(0, true);
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				tixing_tv.setText(onTime);
			}
			
			return view;
		}
		
	}
	
	
/**
 * 时间选择弹出框
 */
private void initDiaLog() {
	// Clock dialog at 0.8 alpha, anchored to the bottom, square with a side equal to the screen
	// width; MyClick builds the dial inside it.
	Dialog diaLog = new Dialog(mcontext,R.style.dialog_clock_translucent);
	Window window = diaLog.getWindow();
	WindowManager.LayoutParams params = window.getAttributes();
	params.alpha = 0.8f;
	
	window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	window.setAttributes(params);
	View dailogView = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
	diaLog.setCanceledOnTouchOutside(true);
	diaLog.setContentView(dailogView);
	
	params.height = getWindowManager().getDefaultDisplay().getWidth();
	params.width = getWindowManager().getDefaultDisplay().getWidth();
	
	diaLog.show();
	new MyClick(diaLog, dailogView);
	
}

/**
 * Clock-face picker with hours on an inner ring, minutes in steps of 5 on an outer ring, and an
 * AM/PM switch. calendar holds the pending time, and each tap rebuilds HH:mm from it into time_tv
 * and tv_clock_time. Taps read both chooseHour and chooseMinute, which the constructor sets
 * through the initial highlights.
 */
class MyClick implements OnClickListener{
	private RelativeLayout rela_hour,rela_minutes;
	private TextView dialog_tv_state;
	private Dialog dialog;
	private LinearLayout ll_clock;
	private TextView tv_clock_state,tv_clock_time,tv_clock_beforetime;
	private Calendar calendar;
	
	private int width;
	private int centerX ;
	private int centerY;
	/**数字文字高度的一半*/
	int textHeight;
	
	/**
	 * Counters used while the labels are built: hours runs from 12 down and minutes from 0 up, so
	 * each label matches its loop index.
	 */
	private int hours=12 ;
	private int minutes=0;
	/**
	 * Calendar.AM or Calendar.PM; it is read from calendar after the rings are built and flipped
	 * by dialog_tv_state.
	 */
	private int grState;
	private String chooseHour;
	private String chooseMinute;
	/**
	 * Child index of the highlighted minute label, equal to the minute divided by 5.
	 */
	private int lastMinutes;
	
	private MyClick(Dialog dialog,View dailogView){
		
		this.dialog = dialog;
		calendar = Calendar.getInstance();
		
		String timeStr;
		String[] timeSet ;
		// An all-day entry starts the dial at the stored allTime; otherwise the dial starts at
		// time_tv's HH:mm.
		if("全天".equals(time_tv.getText().toString())){
			timeStr = sharedPrefUtil.getString(mcontext, "userFile", "allTime", "08:58");
			timeSet = timeStr.split(":");
		}else{
			timeSet = time_tv.getText().toString().split(":");
		}
		
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeSet[0]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(timeSet[1]));
		
		rela_hour = (RelativeLayout) dailogView.findViewById(R.id.rela_hour);
		rela_minutes = (RelativeLayout) dailogView.findViewById(R.id.rela_minutes);
		
		dialog_tv_state = (TextView) dailogView.findViewById(R.id.dialog_tv_state);
		dialog_tv_state.setOnClickListener(this);
		
		tv_clock_state = (TextView)dailogView.findViewById(R.id.tv_clock_state);
		tv_clock_state.setOnClickListener(this);
		
		ll_clock = (LinearLayout) dailogView.findViewById(R.id.ll_clock);
		ll_clock.setOnClickListener(this);
		
		tv_clock_time=(TextView) dailogView.findViewById(R.id.tv_clock_time);
		tv_clock_beforetime=(TextView) dailogView.findViewById(R.id.tv_clock_beforetime);
		
		width = getWindowManager().getDefaultDisplay().getWidth();
		// textHeight is half of 40dp. On a 1080-pixel screen at density 3, 16dp is 48 and
		// textHeight is 60, so centerX is 492 and centerY is 432.
		textHeight = Utils.dipTopx(mcontext, 40)/2;
		
		centerX = width/2 - Utils.dipTopx(mcontext, 16);
		centerY = width/2 - Utils.dipTopx(mcontext, 16) - textHeight;
		
		initclockValue();
		
		initHour();
		initMinutes();
		
		grState = calendar.get(Calendar.AM_PM);
		
		if(grState == 0){
			dialog_tv_state.setText("上午");
		}else{
			dialog_tv_state.setText("下午");
		}
		
	}
	/**
	 * 初始化时间显示的值
	 */
	private void initclockValue(){
		tv_clock_time.setText(time_tv.getText().toString());
	}
	
	/**
	 * Places 12 labels on a 90dp circle. Label i sits at angle i*30 degrees, with r*cos as the
	 * upward offset and r*sin as the rightward one, so 12 lands at the top and 3 at the right. The
	 * label equal to calendar's 12-hour HOUR, with 0 read as 12, is highlighted and becomes
	 * chooseHour.
	 */
	private void initHour(){
		int state = calendar.get(Calendar.HOUR);
		if(state == 0){
			state = 12;
		}
		int radius = Utils.dipTopx(mcontext, 90);
		for(int i=12;i>=1;i--){
			double a = i *(Math.PI / 6);
			 int x = (int) (radius * Math.cos(a));
			 int y = (int) (radius * Math.sin(a));
			 //计算每一个位置点的坐标
			 int tranX = centerX + y ;
			 int tranY = centerY - x ;
			 
			 String hour = (hours<10?"0":"")+hours;
			 TextView tv = new TextView(mcontext);
			 tv.setText(hour);
			 tv.setTextColor(Color.WHITE);
			 tv.setTextSize(18);
			 tv.setGravity(Gravity.CENTER);
			 tv.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			 
			 tv.setTag(i);
			 tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag is the hour 1 to 12, and % 12 maps 12 to 0 for Calendar.HOUR. With
					// PM chosen and minute 30, tapping 3 gives HOUR_OF_DAY 15 and 15:30.
					chooseHour = v.getTag().toString();
					chageHour(Integer.parseInt(chooseHour));
					
					calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
					calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
					if(grState == Calendar.AM){
						calendar.set(Calendar.AM_PM, Calendar.AM);
					}else if(grState == Calendar.PM){
						calendar.set(Calendar.AM_PM, Calendar.PM);
					}
					
					String hour;
					String min;
					if(calendar.get(Calendar.HOUR_OF_DAY)<10){
						hour = "0"+calendar.get(Calendar.HOUR_OF_DAY);
					}else{
						hour = ""+calendar.get(Calendar.HOUR_OF_DAY);
					}
					
					if(calendar.get(Calendar.MINUTE)<10){
						min = "0"+calendar.get(Calendar.MINUTE);
					}else{
						min = ""+calendar.get(Calendar.MINUTE);
					}
					time_tv.setText(hour+":"+min);
					tv_clock_time.setText(hour+":"+min);
				}
			});
			 if(state == i){
				 chooseHour = hour;
				 tv.setTextColor(Color.WHITE);
				 tv.setBackgroundResource(R.mipmap.icon_shuzi1);
			 }else{
				 tv.setBackgroundDrawable(null);
			 }
			 rela_hour.addView(tv);
			 // Each label slides from the dial centre to its place on the ring over 200 ms.
			 Animation animTranslate = animTranslate(centerX, centerY, tranX, tranY, tv, 200);
			 tv.setAnimation(animTranslate);
			 hours--;
		}
	}
	
	
	/**
	 * Minute labels 00 to 55 on a 140dp circle, laid out like the hours from the top. The current
	 * minute floored to a multiple of 5 (07 gives 05) always matches one label, which sets
	 * chooseMinute and lastMinutes.
	 */
	private void initMinutes(){
		int state = calendar.get(Calendar.MINUTE);
		
		//如果不是5的整数倍，向下取到5的整数倍
		if(state % 5 != 0){
			state = state /5 *5;
		}
		int radius = Utils.dipTopx(mcontext, 140);
		
		for(int i=0;i<12;i++){
			 double a = i *(Math.PI / 6);
			 int x = (int) (radius * Math.cos(a));
			 int y = (int) (radius * Math.sin(a));
			 //计算每一个位置点的坐标
			 int tranX = centerX + y ;
			 int tranY = centerY - x ;
			 
			 // Label is the step times 5, zero-padded; for example, step 1 gives 05.
			 String min = ((minutes*5)<10?"0"+(minutes*5):""+(minutes*5));
			 TextView tv = new TextView(mcontext);
			 tv.setText(min);
			 tv.setTextColor(Color.WHITE);
			 tv.setTextSize(18);
			 tv.setGravity(Gravity.CENTER);
			 tv.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			 tv.setTag(min);
			 tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag is the two-digit minute text, and dividing it by 5 gives the
						// label's child index; for example, 25 gives 5.
						chooseMinute = v.getTag().toString();
						chageMinutes(Integer.parseInt(chooseMinute) / 5);
						lastMinutes = Integer.parseInt(chooseMinute) / 5;
						
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if(grState == Calendar.AM){
							calendar.set(Calendar.AM_PM, Calendar.AM);
						}else if(grState == Calendar.PM){
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						
						String hour;
						String min;
						if(calendar.get(Calendar.HOUR_OF_DAY)<10){
							hour = "0"+calendar.get(Calendar.HOUR_OF_DAY);
						}else{
							hour = ""+calendar.get(Calendar.HOUR_OF_DAY);
						}
						
						if(calendar.get(Calendar.MINUTE)<10){
							min = "0"+calendar.get(Calendar.MINUTE);
						}else{
							min = ""+calendar.get(Calendar.MINUTE);
						}
						time_tv.setText(hour+":"+min);
						tv_clock_time.setText(hour+":"+min);
						
					}
			 });
			 if(state == Integer.parseInt(min)){
				 lastMinutes = i;
				 chooseMinute = min;
				 tv.setTextColor(Color.WHITE);
				 tv.setBackgroundResource(R.mipmap.icon_shuzi2);
			 }else{
				 tv.setBackgroundDrawable(null);
			 }
			 rela_minutes.addView(tv);
			 Animation animTranslate = animTranslate(centerX, centerY, tranX, tranY, tv, 200);
			 tv.setAnimation(animTranslate);
			 minutes++;
			
		}
	}
	
	/**
	 * Highlights the label whose tag equals t and clears every other label in rela_hour; the
	 * Integer tags are compared through their text.
	 */
	private void chageHour(int t){
		for(int i=rela_hour.getChildCount()-1;i>=0;i--){
			TextView tv = (TextView) rela_hour.getChildAt(i);
			if(t == Integer.parseInt(tv.getTag().toString())){
				tv.setBackgroundResource(R.mipmap.icon_shuzi1);
			}else{
				tv.setBackgroundDrawable(null);
			}
		}
	}
	
	/**
	 * Clears the old highlight by index and sets the new one. Only these two children change, so
	 * lastMinutes must be kept current after each tap.
	 */
	private void chageMinutes(int t){
		TextView tv1 = (TextView) rela_minutes.getChildAt(lastMinutes);
		 tv1.setBackgroundDrawable(null);
		 TextView tv2 = (TextView) rela_minutes.getChildAt(t);
		 tv2.setBackgroundResource(R.mipmap.icon_shuzi2);
	
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Flips grState and reapplies the chosen hour and minute; for example, 09:15 in the
		// morning becomes 21:15.
		case R.id.dialog_tv_state:
			calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
			calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
			if(grState == Calendar.AM){
				dialog_tv_state.setText("下午");
				grState = Calendar.PM;
				calendar.set(Calendar.AM_PM, grState);
			}else if(grState == Calendar.PM){
				dialog_tv_state.setText("上午");
				grState = Calendar.AM;
				calendar.set(Calendar.AM_PM, grState);
			}
			
			Animation anim = AnimationUtils.loadAnimation(mcontext,R.anim.scale_in);
			dialog_tv_state.startAnimation(anim);
			
			String hour;
			String min;
			if(calendar.get(Calendar.HOUR_OF_DAY)<10){
				hour = "0"+calendar.get(Calendar.HOUR_OF_DAY);
			}else{
				hour = ""+calendar.get(Calendar.HOUR_OF_DAY);
			}
			
			if(calendar.get(Calendar.MINUTE)<10){
				min = "0"+calendar.get(Calendar.MINUTE);
			}else{
				min = ""+calendar.get(Calendar.MINUTE);
			}
			time_tv.setText(hour+":"+min);
			tv_clock_time.setText(hour+":"+min);
			
			break;
		// All-day writes 全天 into time_tv and closes the dialog; saving later turns it into timestr
		// 0.
		case R.id.tv_clock_state:
			time_tv.setText("全天");
			dialog.dismiss();
			break;
		// Opens the detailed time screen with the current time and beforeTime, then closes the
		// dialog; the answer arrives under TIME_CHOOSE.
		case R.id.ll_clock:
			Intent intent = new Intent(mcontext,ChooseTimeActivity.class);
			intent.putExtra("source", 0);
			intent.putExtra("beforeTime", beforeTime);
			intent.putExtra("timeSet", time_tv.getText().toString());
			startActivityForResult(intent, TIME_CHOOSE);
			dialog.dismiss();
			break;
		default:
			dialog.dismiss();
			break;
		}
	}
	
}


/**
 * 表盘数字的位移动画，结束后按给定边距放置
 * @param fromXDelta 位移中X方向上的起始位置
 * @param fromYDelta 位移中Y方向上的起始位置
 * @param marginLeft 动画结束后的左边距
 * @param marginTop 动画结束后的上边距
 * @param view TextView
 * @param duration 持续的时间
 * @return
 */
protected Animation animTranslate(final  float fromXDelta, final float fromYDelta,final int marginLeft,final int marginTop,final TextView view,long duration) {
	
	// Each number moves from the dial centre to its margins, where it is placed when the
	// animation ends.
	animationTranslate = new TranslateAnimation(fromXDelta, marginLeft, fromYDelta, marginTop);  
	// When the slide ends, the label gets real margins at its target and the animation is cleared.
	// The label then stays where it appears and takes clicks there, since a view animation alone
	// does not move the view's hit area.
	animationTranslate.setAnimationListener(new AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			

			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(marginLeft, marginTop, 0, 0);
			view.setLayoutParams(params);
			// Padding is in pixels, 12 across and 7 down.
			view.setPadding(12, 7, 12, 7);
			view.clearAnimation();
		}
	});
	animationTranslate.setDuration(duration);  
	return animationTranslate;
}

/**
 * animationTranslate is replaced on each animTranslate call, and params is replaced in each
 * onAnimationEnd before it is used.
 */
private Animation animationTranslate;
private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Takes the returned time text, which may be 全天, and beforeTime (5 when absent), then
		// recomputes timestr from the text.
		if(requestCode == TIME_CHOOSE){
			if(resultCode == RESULT_OK){
				String time = data.getStringExtra("timeSet");
				beforeTime = data.getIntExtra("beforeTime", 5);
				time_tv.setText(time);
				if("全天".equals(time_tv.getText().toString())){
					timestr = 0;
				}else{
					timestr = 1;
				}
				
				if(beforeTime == timeInt || beforeTime == 5 || beforeTime ==10 || 
						beforeTime ==15 || beforeTime ==30 || beforeTime ==45||
						beforeTime == 60 || beforeTime == 120 || beforeTime == 24*60){
				}
			}
		}else if(requestCode == REQUEST_YMD){
			if(resultCode == RESULT_OK){
				// Same rounded day offset as in init, but with no trailing spaces and with 后天 for
				// two days ahead.
				String dateTime = data.getStringExtra("dateTime");
				rilibianhua_tv.setText(dateTime);
				Date date2 = DateUtil.parseDate(dateTime);
				long a = DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime()-date2.getTime();
				 int num = (int)Math.round(a/(24*60*60*1000.0));
				 if(num>0){
					 if(num==1){
						 ymdState = "昨天";
					 }else{
						 ymdState = num+"天前";
					 }
					 
				 }else if(num==0){
					 ymdState ="今天";
				 }else{
					 if(Math.abs(num)==1){
						 ymdState ="明天";
					 }else if(Math.abs(num)==2){
						 ymdState ="后天";
					 }else{
						 ymdState =Math.abs(num)+"天后";
					 }
					 
				 }
				String state = CharacterUtil.getWeekOfDate(mcontext,DateUtil.parseDate(dateTime));
				newbuild_ymd_state.setText(ymdState+state);
			}
		}else if(requestCode == CHECK_STATE){
			if(resultCode == RESULT_OK){
				// The tag id arrives as a string extra and is parsed; a non-numeric value throws.
				tagname = data.getStringExtra("state");
				coclor = Integer.parseInt(data.getStringExtra("coclor"));
				state_tv.setText(tagname);
			}
		}else if(CHOOSE_MUSIC == requestCode){
			if(resultCode == RESULT_OK){
				// Both the ring name shown and the ring code saved come from LingShengActivity.
				String musicName = data.getStringExtra("lingshengname");
				ringcode = data.getStringExtra("code");
				morenlingshen_tv.setText(musicName);
			}
		}else if(TIXING_NAME == requestCode){
			if(resultCode == RESULT_OK){
				String musicName = data.getStringExtra("name");
				addeverytask_tv.setText(musicName);
				addeverytask_tv.setSelection(musicName.length());
			}
		}else if(URL_SELECT == requestCode){
			if(resultCode == RESULT_OK){
				// An empty URL resets the row label; otherwise the label marks that a URL is
				// attached.
				url = data.getStringExtra("url");
				if("".equals(url)){
					qingyingyong_tv.setText("附加信息");
				}else{
					qingyingyong_tv.setText("附加信息     URL");
				}
			}
		}
	}
	
	/**
	 * Sets appwidgetuploadtype to "1" and oldUpdateTime to the current time, then starts
	 * UpLoadService with an explicit package and its action.
	 */
	private void upload(){
		sharedPrefUtil.putString(mcontext, "userFile", "appwidgetuploadtype", "1");
		sharedPrefUtil.putString(mcontext, "userFile", "oldUpdateTime", DateUtil.formatDateTimeSs(new Date()));
		Intent intent = new Intent(mcontext,UpLoadService.class);
		intent.setPackage(getPackageName());
		intent.setAction("com.lcf.android.shuaxin");  
		startService(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Minutes value of the on-time reminder, compared in initValues and onActivityResult.
	 */
	int timeInt = 0;
	
	/**
	 * Advance minutes from the edit intent, used to build the initial label; the save handler
	 * works out its own local value.
	 */
	int beforetime;
	String lingshengname;
	String isEnd;
	String aid = "0";
	String friendID = "0";
	/**
	 * Advance minutes sent to and returned by ChooseTimeActivity; it is a separate field from
	 * beforetime above.
	 */
	private int beforeTime = 0;
	String displaytime;
	String important;
	
	/**
	 * Position of the selected advance option in the reminder grid, 0 for on-time; initdata sets
	 * it and initMap reads it.
	 */
	int index = 0;
	/**
	 * 1 for a timed entry and 0 for 全天; passed to both the insert and the update calls.
	 */
	int timestr;
	GridBeforeAdapter adapter = null;
	/**
	 * Selection state of the reminder grid, keyed by position: 0 is on-time and 1 to 8 are the
	 * advance options. initdata, initMap, initMap1 and GridBeforeAdapter all share it.
	 */
	Map<Integer,Boolean> map = new HashMap<Integer, Boolean>(); 
	String ringdesc = "完成任务";
	
	/**
	 * 按子日程的日期更新父级重复日程的两个日期及其状态
	 * @param id 父级id
	 * @param date 子日程的日期
	 * @param schisAlarm2 父级的 repDateTwo
	 * @param schisAlarm1 父级的 repDateOne
	 * @param mapE 父级数据
	 */
	private void setParentState(int id,String date,String schisAlarm2,String schisAlarm1, Map<String,String> mapE  ){
		// The parent keeps two dates, each with a state. If date already fills slot one or two,
		// that slot is set to state 1. Otherwise date fills an empty slot, slot one first. With
		// both slots full, the earlier date is replaced, and slot one is replaced on a tie. The
		// other slot's date and state are passed back unchanged.
		if(date.equals(schisAlarm1)||date.equals(schisAlarm2)){
			if(!"".equals(schisAlarm1)&&date.equals(schisAlarm1)){
				app.updateSchCLRepeatData(id, date, mapE.get("repDateTwo"), 1, Integer.parseInt(mapE.get("repStateTwo")));
			}else if(!"".equals(schisAlarm2)&&date.equals(schisAlarm2)){
				app.updateSchCLRepeatData(id, mapE.get("repDateOne"), date, Integer.parseInt(mapE.get("repStateOne")), 1);
			}
		}else if("".equals(schisAlarm1)&&"".equals(schisAlarm2)){
			app.updateSchCLRepeatData(id, date, mapE.get("repDateTwo"), 1, Integer.parseInt(mapE.get("repStateTwo")));
		}else if("".equals(schisAlarm1)&&!"".equals(schisAlarm2)){
			app.updateSchCLRepeatData(id, date, mapE.get("repDateTwo"), 1, Integer.parseInt(mapE.get("repStateTwo")));
		}else if(!"".equals(schisAlarm1)&&"".equals(schisAlarm2)){
			app.updateSchCLRepeatData(id, mapE.get("repDateOne"), date, Integer.parseInt(mapE.get("repStateOne")), 1);
		}else{
			if(DateUtil.parseDateTime(schisAlarm1).getTime() > DateUtil.parseDateTime(schisAlarm2).getTime()){
				app.updateSchCLRepeatData(id, mapE.get("repDateOne"), date, Integer.parseInt(mapE.get("repStateOne")), 1);
			}else{
				app.updateSchCLRepeatData(id, date, mapE.get("repDateTwo"), 1, Integer.parseInt(mapE.get("repStateTwo")));
			}
		}
	}
	
}
