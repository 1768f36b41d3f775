/*
 * Edits a friend-directed message entry and saves it: loadData fills the form from Intent extras,
 * and each tap in onClick either opens a picker whose result returns through onActivityResult or
 * writes straight into the form's TextViews. The form TextViews are the working state: send reads
 * time_tv, tixing_tv and rilibianhua_tv back, turns their labels into numbers, inserts a row
 * through App.insertMessageSendData and starts NewFriendDataUpLoadService. The clock dialog
 * (MyClick) and the reminder grid (MyBeforeOnClick with GridBeforeAdapter) share activity fields
 * such as map, index, isAlarm and the dialog's TextViews, so a dialog's views must be looked up
 * before its adapter draws. UpdateLoadData and UpdateLoadAsync post locally queued add, update and
 * delete rows as JSON through Volley and rewrite local ids from the reply, and onDestroy cancels
 * those requests.
 */
package com.lorberia.schedule.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.UpdateNewFriendMessageBackBean;
import com.lorberia.schedule.bean.UpdateNewFriendMessageBean;
import com.lorberia.schedule.service.NewFriendDataUpLoadService;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑日程
 */
public class EditSendMessageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes for startActivityForResult; TIME_CHOOSE, REQUEST_YMD, CHOOSE_MUSIC and
	 * URL_SELECT take the distinct values 0 to 3, so onActivityResult routes each result to
	 * exactly one branch.
	 */
	private static final int CHOOSE_MUSIC = 2 ;
	private static final int  REQUEST_YMD = 1; // 日期的请求标识
	private static final int TIME_CHOOSE = 0; // 时间选择标识
	private static final int URL_SELECT = 3;
	@ViewResId(id = R.id.top_ll_send)
	private LinearLayout top_ll_send;
	@ViewResId(id = R.id.editmessage_et)
	private EditText editmessage_et; // 想说点啥
	@ViewResId(id = R.id.friendsName_tv)
	private TextView friendsName_tv; // 朋友名字
	@ViewResId(id = R.id.rili_tv)
	private TextView rili_tv; // 日历

	@ViewResId(id = R.id.changyongyu_tv)
	private TextView changyongyu_tv ; // 添加常用语
	private LinearLayout tixing_ll;

	@ViewResId(id = R.id.top_ll_back)
	private LinearLayout top_ll_back;

	@ViewResId(id = R.id.date_ll)
	private LinearLayout date_ll; // 日期布局
	@ViewResId(id = R.id.time_rl)
	private RelativeLayout time_rl; // 时间条
	@ViewResId(id = R.id.time_tv)
	private TextView time_tv; // 播报时间
	@ViewResId(id = R.id.timeanniu_imag)
	private ImageView timeanniu_imag;
	
	@ViewResId(id = R.id.lingsheng_ll)
	private LinearLayout lingsheng_ll;// 灵声布局
	@ViewResId(id = R.id.morenlingshen_tv)
	private TextView morenlingshen_tv;// 灵声名称

	@ViewResId(id = R.id.rilibianhua_tv)
	private TextView rilibianhua_tv; // 日期添加
	@ViewResId(id = R.id.newbuild_ymd_state)
	private TextView newbuild_ymd_state; // 之前或者之后

	@ViewResId(id = R.id.rili_ll) private LinearLayout rili_ll;
	@ViewResId(id = R.id.tixing_tv)private TextView tixing_tv ; // 提醒次数

	Context context;
	String userName;
	/**
	 * Read from the "friendId" extra with default 0 and passed unchanged to insertMessageSendData.
	 */
	int friendid;
	String niCheng;
    String date;
	String time;
	String message;
	String editmessage;
	String displaytime;
	/**
	 * Kept as the "postpone" extra's string; send converts it with Integer.parseInt, so a missing
	 * or non-numeric value throws there and the catch skips the insert and the service start.
	 */
	String postpone;
	String timedate;
	/**
	 * 1 when time_tv shows a clock time, 0 when it shows "全天"; loadData, the TIME_CHOOSE result
	 * and send each recompute it from time_tv's text rather than trusting an earlier value.
	 */
	int timestate;
	SharedPrefUtil sharedPrefUtil = null;
	App app = null;
	
	/**
	 * Rows loaded by UpdateLoadData for the three upload arrays; each map is keyed by the local
	 * column names (nfmId, nfmDate and so on) that the JSON loops read.
	 */
	List<Map<String, String>> addList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> updateList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> deleteList = new ArrayList<Map<String, String>>();

	String yeardate;
	/**
	 * Label of the on-time reminder; loadData shows it first, and send treats a tixing_tv label
	 * equal to it as zero minutes early.
	 */
	String tixingStr = "准时提醒" ;
	String userid;
	int messageState;

	/**
	 * 准时提醒
	 */
	int timeInt = 0;
	/**
	 * Date and relative label computed by selecDateView; they are fields because the fade-out
	 * listener reads them only when the animation ends, so a second tap before then overwrites
	 * what the first listener writes.
	 */
	String ymd = "".intern();
	String ymdState = "".intern();
	private Animation animationTranslate;// 平移动画
	/**
	 * Minutes early chosen in ChooseTimeActivity; starts at 0, is sent there as the "beforeTime"
	 * extra and replaced from its result (default 5 when the result lacks it).
	 */
	private int beforeTime = 0;
    /**
     * Extra link returned by AddSchWebUrlActivity; an empty string means none, and send stores the
     * type flag ty as 0 for empty and 1 otherwise.
     */
    String url ="";
	/**
	 * 闹钟提醒标识
	 */
	int isAlarm = 1;
	/**
	 * Selection of the reminder grid keyed by cell position: key 0 is the on-time cell and keys 1
	 * to 8 the early offsets. initMap and the cell clicks keep at most one of keys 1 to 8 true, so
	 * at most two keys are true at once.
	 */
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	/**
	 * Grid position matching tixing_tv's current label; MyBeforeOnClick.initdata sets it before
	 * building the adapter, whose constructor passes it to initMap.
	 */
	int index = 0;
	/**
	 * The reminder grid adapter currently shown; each cell click calls notifyDataSetChanged on
	 * this field so every cell is redrawn and the summary recomputed.
	 */
	GridBeforeAdapter adapter = null;
	/**
	 * Set by initValues from beforeTime; GridBeforeAdapter keeps a separate lastIndex of its own.
	 */
	private int lastIndex;

	/**
	 * Replaced in each animTranslate end callback by new params whose margins place the label that
	 * just moved.
	 */
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
	/**
	 * JSON body built by UpdateLoadData and handed to UpdateLoadAsync.
	 */
	private String json;
	/**
	 * Ring code from the "ringcode" extra or a CHOOSE_MUSIC result; send stores it next to
	 * alamsoundDesc.
	 */
	String alamsound;
	String path;
	/**
	 * 铃声描述
	 */
	String alamsoundDesc;
	/**
	 * Views inside the reminder dialog, assigned by MyBeforeOnClick.initview;
	 * GridBeforeAdapter.getView writes the computed reminder dates and times into them, so they
	 * are null before the dialog first opens.
	 */
	private LinearLayout ll;
	private TextView time_tv1;
	private TextView year_tv1;
	private TextView tixingcishu_tv1;
	private TextView HHmmtime_tv;
	private TextView year_tv;
	private TextView tixingcishu_tv;

	/**
	 * Registers this activity as click handler for each tappable form view; onClick dispatches on
	 * the view id. rili_ll, date_ll and rilibianhua_tv all step the date forward one day, while
	 * rili_tv opens the full calendar.
	 */
	@Override
	protected void setListener() {
		// 顶部返回和发送
		top_ll_back.setOnClickListener(this);
		top_ll_send.setOnClickListener(this);
		rili_tv.setOnClickListener(this);
		rilibianhua_tv.setOnClickListener(this);
		date_ll.setOnClickListener(this);
		time_tv.setOnClickListener(this);
		lingsheng_ll.setOnClickListener(this);
        tixing_tv.setOnClickListener(this);
		rili_ll.setOnClickListener(this);
		changyongyu_tv.setOnClickListener(this);
		time_rl.setOnClickListener(this);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_editsendmessage);
	}

	/**
	 * Creates the SharedPrefUtil for the "userFile" store and fetches the App instance before
	 * loadData, which uses both; loadData also writes to view fields, so views must be bound
	 * before init runs.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		context = this;
		sharedPrefUtil = new SharedPrefUtil(context, "userFile");
		app = App.getDBcApplication();
		loadData();
	}

	/**
	 * Copies the Intent extras into fields and the form, then derives the relative-day label shown
	 * beside the date. Needs a non-null "content" extra, whose length places the cursor, and a
	 * "date" extra that DateUtil.parseDate accepts.
	 */
	private void loadData() {
		userid = getIntent().getStringExtra("userId");// 当前用户的id
		friendid = getIntent().getIntExtra("friendId", 0);
		niCheng = getIntent().getStringExtra("friendName");
		message = getIntent().getStringExtra("content");// 传递过来的内容
		displaytime = getIntent().getStringExtra("displaytime");
		postpone = getIntent().getStringExtra("postpone");
		yeardate = getIntent().getStringExtra("date");
		timedate = getIntent().getStringExtra("time");

		editmessage_et.setText(message);
		editmessage_et.setSelection(message.length());// 将光标移动到最后

		friendsName_tv.setText(niCheng);

		messageState = getIntent().getIntExtra("state", 0);

		alamsound = getIntent().getStringExtra("ringcode");
		alamsoundDesc = getIntent().getStringExtra("ringdesc");
		// 传递过来的内容
		editmessage = editmessage_et.getText().toString().trim();
		userName = sharedPrefUtil.getString(context, "userFile", "userName", "");

        // A "displaytime" of "0" marks an all-day entry and shows "全天"; any other value shows the
        // "time" extra.
        if("0".equals(displaytime)){
			time_tv.setText("全天");
		}else{
			 time_tv.setText(timedate);
		}
		rilibianhua_tv.setText(yeardate);

		// timestate is derived from what was just displayed, so both branches above agree: "全天"
		// gives 0 and a clock time gives 1.
		if ("全天".equals(time_tv.getText().toString())) {
			timestate = 0;
		} else {
			timestate = 1;
		}

        // today and tomorrow are formatted by DateUtil.formatDate, so they match yeardate as
        // strings only when it uses the same format. Setting DAY_OF_MONTH to day + 1 on the
        // lenient Calendar rolls over month end, so a 31st becomes the 1st of the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
		today = DateUtil.formatDate(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+ 1);
        tomorrow = DateUtil.formatDate(calendar.getTime());
        if (today.equals(yeardate)) {
            newbuild_ymd_state.setText("今天" + CharacterUtil.getWeekOfDate(this, new Date()));
        } else if (tomorrow.equals(yeardate)) {
            newbuild_ymd_state.setText("明天" + CharacterUtil.getWeekOfDate(this, DateUtil.parseDate(tomorrow)));
        } else {
            Date date = DateUtil.parseDate(yeardate);
            // Round-tripping through formatDate and parseDate drops the time of day, so both dates
            // start at midnight and the difference rounds to whole days.
            Date nowDate = DateUtil.parseDate(DateUtil.formatDate(new Date()));
            // Positive values mean yeardate is in the past: a date three days ahead gives −3 whole
            // days, so the label reads "3天后" plus the weekday, and a date two days ago gives 2 and
            // "2天前".
            long betweenDay1 = Math.round((nowDate.getTime() - date
                    .getTime()) / 1000.0 / 86400L);
            newbuild_ymd_state.setText((betweenDay1 > 0 ? betweenDay1 + "天前" : Math.abs(betweenDay1) + "天后")
                    + CharacterUtil.getWeekOfDate(this, DateUtil.parseDate(yeardate)));
        }

		initValues();

		// The ring description comes from the "ringdesc" extra, and tixing_tv always starts at the
		// on-time label.
		morenlingshen_tv.setText(alamsoundDesc);
		tixing_tv.setText(tixingStr);
	}

	String today ;
	String tomorrow ;
	/**
	 * Maps beforeTime minutes to a grid position: 0 (equal to timeInt) to 0, 5 to 1, 15 to 2, 30
	 * to 3, 60 to 4, 120 to 5, 1440 to 6, 2880 to 7 and 10080 to 8; any other value leaves
	 * lastIndex unchanged. E.g. 24 * 60 * 2 = 2880 gives 7.
	 */
	private void initValues() {
		if (beforeTime == timeInt) {
			lastIndex = 0;
		} else if (beforeTime == 5) {
			lastIndex = 1;
		} else if (beforeTime == 15) {
			lastIndex = 2;
		} else if (beforeTime == 30) {
			lastIndex = 3;
		} else if (beforeTime == 60) {
			lastIndex = 4;
		} else if (beforeTime == 120) {
			lastIndex = 5;
		} else if (beforeTime == 24 * 60) {
			lastIndex = 6;
		} else if (beforeTime == 24 * 60 * 2) {
			lastIndex = 7;
		} else if (beforeTime == 24 * 60 * 7) {
			lastIndex = 8;
		}
	}

	/**
	 * Dispatches clicks from the form views registered in setListener; cases that open another
	 * screen receive their answer in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_ll_back:
			finish();
			break;
		// Opens DateCalendarActivity with the displayed date; its "dateTime" result comes back
		// under REQUEST_YMD.
		case R.id.rili_tv:
			Intent rili = new Intent(this, DateCalendarActivity.class);
			rili.putExtra("sourse", 0);
			rili.putExtra("dateTime",rilibianhua_tv.getText().toString());
			startActivityForResult(rili, REQUEST_YMD);
			break;
		// The time text and its whole row both snap the shown minutes and open the clock dialog.
		case R.id.time_tv:
			selectTimeView();
			break;
		case R.id.time_rl:
			selectTimeView();
			break;
		case R.id.rilibianhua_tv:
			selecDateView();
			break;
		// The ring picker answers under CHOOSE_MUSIC with the extras "lingshengname" and "code".
		case R.id.lingsheng_ll:
			Intent i = new Intent(context, LingShengActivity.class);
			startActivityForResult(i, CHOOSE_MUSIC);
			break ;
		case R.id.rili_ll: {
			selecDateView();
		}
			break;
            // Opens the reminder-offset grid, which writes its choice straight into tixing_tv and
            // isAlarm.
            case R.id.tixing_tv:
                initBeforeDiaLog();
                break;
		case R.id.date_ll:
			selecDateView();
			break;
            // Passes the current url so the link screen can show it; the new value returns under
            // URL_SELECT.
            case R.id.changyongyu_tv:
                Intent i2 = new Intent(context, AddSchWebUrlActivity.class);
                i2.putExtra("url",url);
                startActivityForResult(i2,URL_SELECT);
            break ;
			// Reads the form back, stores the message locally, starts the upload service and
			// closes. Any exception, such as a non-numeric userid or postpone in Integer.parseInt,
			// is printed and skips the insert and service start; the activity finishes in both
			// cases.
			case R.id.top_ll_send :
				try {
					   if("".equals(url)){}
					   // An all-day entry stores the current clock time with timestate 0, so the
					   // time passed on is always a clock value and never "全天".
					   if ("全天".equals(time_tv.getText().toString())) {
							timestate = 0;
							time = DateUtil.formatDateTimeHm(new Date());
						} else {
							timestate = 1;
							time = time_tv.getText().toString();
						}
						String tixings = tixing_tv.getText().toString();
						String ss = "";
						// Turns the reminder label into minutes early; the on-time label or any
						// label not listed leaves ss empty and beTime 0. E.g. "提前1天" gives "1440"
						// and beTime 1440, "提前1周" gives 10080.
						if (!tixingStr.equals(tixings)) {
							if ("提前5分钟".equals(tixings)) {
								ss = "5";
							} else if ("提前15分钟".equals(tixings)) {
								ss = "15";
							} else if ("提前30分钟".equals(tixings)) {
								ss = "30";
							} else if ("提前1小时".equals(tixings)) {
								ss = "60";
							} else if ("提前2小时".equals(tixings)) {
								ss = "120";
							} else if ("提前1天".equals(tixings)) {
								ss = (1440) + "";
							} else if ("提前2天".equals(tixings)) {
								ss = (1440 * 2) + "";
							} else if ("提前1周".equals(tixings)) {
								ss = (1440 * 7) + "";
							}
						}
						int beTime = 0 ;
						if (!"".equals(ss)) {
							beTime = Integer.parseInt(ss);
						}
						date = rilibianhua_tv.getText().toString();
						message = editmessage_et.getText().toString();
						int ty = 0 ; 
						// ty records whether a link is attached: 0 for an empty url, 1 otherwise.
						if("".equals(url)){
							ty = 0 ; 
						}else{
							ty = 1;
						}
						// Most positional arguments are fixed zeros or empty strings; the ones
						// taken from this screen are userid, friendid, isAlarm, postpone,
						// timestate, beTime, ty, message, date, the time re-formatted through
						// parseDateTimeHm, the ring description and code, url, userName and a
						// creation timestamp from formatDateTimeSs.
						app.insertMessageSendData(Integer.parseInt(userid), friendid, 0, 0, 1, isAlarm, Integer.parseInt(postpone), 0,
								timestate,beTime , 0, 0, ty, 0, 0, 0, 0, "", message, date,
								DateUtil.formatDateTimeHm(DateUtil.parseDateTimeHm(time)), "", "", "", alamsoundDesc, alamsound, "", "",""
								, "", url, "", userName, "", 1, 0, 0, "", 0,
								0, "", 0, "", DateUtil.formatDateTimeSs(new Date()));
						// setPackage keeps the service Intent explicit to this app, which newer
						// Android versions require for startService.
						Intent service = new Intent(context , NewFriendDataUpLoadService.class);
						service.setAction("com.lorberia.schedule.service.NewFriendDataUpLoadService");
						service.setPackage(getPackageName()); // 这里你需要设置你应用的包名
						startService(service);
						finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
				break;
        default:
            break;
		}
	}
	
	/**
	 * Snaps the shown time to a five-minute step and then opens the clock dialog. The hour is kept
	 * from time_tv's current text (seeded with the current time when it shows "全天") and the
	 * minutes come from the current clock, rounded down.
	 */
	private void selectTimeView(){
		if ("全天".equals(time_tv.getText().toString())) {
			time_tv.setText(DateUtil.formatDateTimeHm(new Date()));
		}
		Date datea = new Date();
		String ii[] = DateUtil.formatDateTime(datea).split(" ");
		// Example: time_tv "09:00" and clock minute 37 give 37 % 5 = 2, so val = 37 / 5 * 5 = 35
		// and the text becomes "09:35". When the minute is already a multiple of five, the time
		// part after the space in formatDateTime(now) replaces the text.
		int kk = Integer.parseInt(ii[1].split(":")[1]) % 5;
		if (kk == 0) {
			time_tv.setText(ii[1]);
		} else {
			int val = Integer.parseInt(ii[1].split(":")[1]) / 5 * 5;
			if (val == 60) {
				if (Integer.parseInt(time_tv.getText().toString().split(":")[0]) == 23) {
					time_tv.setText("00:00");
				} else {
					time_tv.setText((Integer.parseInt(time_tv.getText().toString().split(":")[0]) + 1) + ":00");
				}
			} else {
				time_tv.setText(time_tv.getText().toString().split(":")[0] + ":" + (val < 10 ? ("0" + val) : val));
			}
		}
		initDiaLog();
	}
	/**
	 * 选择时间的dialog
	 */
	private void initDiaLog() {
		// Builds the bottom-anchored, translucent clock dialog; MyClick then fills its hour and
		// minute rings and handles its buttons.
		Dialog dialog = new Dialog(context, R.style.dialog_clock_translucent);
		Window wind = dialog.getWindow();
		WindowManager.LayoutParams wl = wind.getAttributes();
		wl.alpha = 0.8f;
		wind.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); // 此处可以设置dialog显示的位置
		wind.setAttributes(wl);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialogView);

		// Height and width are both assigned the screen width, giving a square area for the
		// circular clock whose centre MyClick also derives from the screen width.
		wl.height = getWindowManager().getDefaultDisplay().getWidth(); // 高度
		wl.width = getWindowManager().getDefaultDisplay().getWidth();// 宽度

		dialog.show();
		// 初始化 界面上点击事件
		new MyClick(dialog, dialogView);
	}

	/**
	 * Advances the displayed date by one day and animates the change: date text and relative label
	 * fade out, and the end listener writes ymd and ymdState and fades both back in.
	 */
	private void selecDateView() {
		final Calendar c = Calendar.getInstance();
		Animation anim = AnimationUtils.loadAnimation(EditSendMessageActivity.this, R.anim.fade_top);
		String date[] = rilibianhua_tv.getText().toString().split("-");
		// Month is zero-based, hence the −1; day + 1 relies on Calendar's lenient rollover, so a
		// December 31st becomes January 1st of the following year.
		c.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]) + 1);
		// Month and day are padded to two digits, e.g. 3 becomes "03", so ymd has the same shape
		// as the text it came from.
		String mMonth = c.get(Calendar.MONTH) + 1 < 10 ? "0" + (c.get(Calendar.MONTH) + 1) : "" + (c.get(Calendar.MONTH) + 1);
		String mDay = c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + c.get(Calendar.DAY_OF_MONTH) : "" + c.get(Calendar.DAY_OF_MONTH);// 获得天数
		ymd = (c.get(Calendar.YEAR)) + "-" + mMonth + "-" + mDay;
		Date date1 = DateUtil.parseDate(ymd);
		Date nowDate = DateUtil.parseDate(DateUtil.formatDate(new Date()));
		// Both dates come from date-only strings and start at midnight; rounding the millisecond
		// difference over 86,400,000 gives whole days even across a day one hour shorter or
		// longer.
		int betweenDay = (int) Math.round((nowDate.getTime() - date1.getTime()) / 86400000.0);
		// Positive is past: 1 gives "昨天", more gives "N天前"; 0 gives "今天"; −1 and −2 give "明天" and
		// "后天"; further ahead gives "N天后". E.g. betweenDay −5 yields "5天后" followed by the
		// weekday.
		if (betweenDay > 0) {
			if (betweenDay == 1) {
				ymdState = "昨天";
			} else {
				ymdState = betweenDay + "天前";
			}
		} else if (betweenDay == 0) {
			ymdState = "今天";
		} else if (Math.abs(betweenDay) == 1) {
			ymdState = "明天";
		} else if (Math.abs(betweenDay) == 2) {
			ymdState = "后天";
		} else {
			ymdState = Math.abs(betweenDay) + "天后";
		}
		// 获取当前日期对应为星期几
		ymdState += CharacterUtil.getWeekOfDate(this, c.getTime());
		newbuild_ymd_state.setText(ymdState);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				rilibianhua_tv.setText(ymd);
				newbuild_ymd_state.setText(ymdState);
				rilibianhua_tv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
				newbuild_ymd_state.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
			}
		});
		// Both views start the same Animation object, so they fade together and share one listener
		// that restores both texts.
		rilibianhua_tv.startAnimation(anim);
		newbuild_ymd_state.startAnimation(anim);
	}

	/**
	 * Routes picker results by request code; each branch acts only on RESULT_OK, so a cancelled
	 * picker leaves the form unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// TIME_CHOOSE is the request code MyClick uses for ChooseTimeActivity. A result without
		// "beforeTime" falls back to 5.
		if (requestCode == TIME_CHOOSE) {
			if (resultCode == RESULT_OK) {
				// "timeSet" may itself be "全天", in which case the check below sets timestate to 0.
				String timeString = data.getStringExtra("timeSet");
				beforeTime = data.getIntExtra("beforeTime", 5);
				time_tv.setText(timeString);
				if ("全天".equals(time_tv.getText().toString())) {
					timestate = 0;
				} else {
					timestate = 1;
				}
				if (beforeTime == timeInt) {
					// 准时提醒
				} else if (beforeTime == 5) {
					// 提前5分钟
				} else if (beforeTime == 10) {
					// 提前10分钟
				} else if (beforeTime == 15) {
					// 提前15分钟
				} else if (beforeTime == 30) {
					// 提前30分钟
				} else if (beforeTime == 45) {
					// 提前45分钟
				} else if (beforeTime == 60) {
					// 提前1小时
				} else if (beforeTime == 120) {
					// 提前2小时
				} else if (beforeTime == 24 * 60) {
					// 提前1天
				}
			}
		} else if (REQUEST_YMD == requestCode) { // 日期选择界面
			// Recomputes the relative label as selecDateView does, but for the returned date
			// instead of the next day. E.g. a date two days ahead gives betweenDay −2 and "后天"
			// plus the weekday.
			if (resultCode == RESULT_OK) {
				String dateTime = data.getStringExtra("dateTime");
				rilibianhua_tv.setText(dateTime);

				Date date = DateUtil.parseDate(dateTime);
				Date nowDate = DateUtil.parseDate(DateUtil.formatDate(new Date()));
				int betweenDay = (int) Math.round((nowDate.getTime() - date.getTime()) / 86400000.0);
				String state = "";
				if (betweenDay > 0) {
					if (betweenDay == 1) {
						state = "昨天";
					} else {
						state = betweenDay + "天前";
					}
				} else if (betweenDay == 0) {
					state = "今天";
				} else if (Math.abs(betweenDay) == 1) {
					state = "明天";
				} else if (Math.abs(betweenDay) == 2) {
					state = "后天";
				} else {
					state = Math.abs(betweenDay) + "天后";
				}
				// 获取当前日期对应为星期几
				state += CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(dateTime));
				newbuild_ymd_state.setText(state);
			}
		}else if(CHOOSE_MUSIC == requestCode){
			//选择灵声的情况
			 if(resultCode == RESULT_OK){
		        	// Name and code are kept together: the name is shown in morenlingshen_tv, and
		        	// send stores both.
		        	alamsoundDesc = data.getStringExtra("lingshengname");  
		        	alamsound = data.getStringExtra("code");  
		        	morenlingshen_tv.setText(alamsoundDesc);//赋值显示铃声
		  
		      }
		}else if(URL_SELECT == requestCode){
            //选择附加链接的情况
             if(resultCode == RESULT_OK){
			    		// An empty url resets the label to "附加信息"; any other value appends the URL
			    		// marker, and send then stores ty 1.
			    		url = data.getStringExtra("url");
		    			if("".equals(url)){
		    				changyongyu_tv.setText("附加信息");
		    			}else{
		    				changyongyu_tv.setText("附加信息     URL");
		    			}

		      }
		}
	}

    /**
     * Empty: the only adapter here, GridBeforeAdapter, is created when the reminder dialog opens.
     */
    @Override
    protected void setAdapter() {
    }

    /**
     * Shows the reminder-offset dialog at the bottom, as tall as its content and 30 px narrower
     * than the screen, then MyBeforeOnClick wires its views and grid.
     */
    private void initBeforeDiaLog() {
		Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window wind = dialog.getWindow();
		WindowManager.LayoutParams wl = wind.getAttributes();
		wl.alpha = 0.92f;
		wind.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); // 此处可以设置dialog显示的位置
		wind.setAttributes(wl);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_naozhongtiqian, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialogView);
		// dialog的高度
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度设置
		// dialog的宽度
		wl.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		new MyBeforeOnClick(dialog, dialogView);
	}

	/**
	 * Controller of the reminder dialog. The constructor must run initview before initdata,
	 * because the adapter built in initdata writes into the dialog views that initview assigns to
	 * activity fields.
	 */
	class MyBeforeOnClick implements View.OnClickListener {
		private Dialog dialog;
		private View view;
		private GridView before_gridview;
		private String[] befStrings;
		private LinearLayout detail_close;
		/**
		 * Cell height in pixels, converted from 100 dp and handed to GridBeforeAdapter.
		 */
		int height;
		
		boolean beforeFag;

		public MyBeforeOnClick(Dialog dialog, View view) {
			this.dialog = dialog;
			this.view = view;
			initview();// 初始化界面
			initdata();// 初始化时间
		}

		/**
		 * Looks up the dialog views into activity fields (ll, tixing_ll, year_tv, HHmmtime_tv and
		 * their "1" counterparts) so the adapter can update them, and loads the cell labels from
		 * R.array.before_time.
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
			height = Utils.dipTopx(context, 100);
			befStrings = context.getResources().getStringArray(R.array.before_time);
			tixingcishu_tv.setText("1");

			detail_close.setOnClickListener(this);
		}

		/**
		 * Finds the grid position of tixing_tv's label, marks it and the on-time cell in map, then
		 * builds the adapter, whose constructor calls initMap to reset keys 1 to 8 around index.
		 * E.g. "提前30分钟" gives index 3: keys 0 and 3 end true, the rest false, so two cells show
		 * selected.
		 */
		private void initdata() {

			map.put(0, true);
			if (tixing_tv.getText().toString().equals("准时提醒")) {
				index = 0;
			} else if (tixing_tv.getText().toString().equals("提前5分钟")) {
				index = 1;
			} else if (tixing_tv.getText().toString().equals("提前15分钟")) {
				index = 2;
			} else if (tixing_tv.getText().toString().equals("提前30分钟")) {
				index = 3;
			} else if (tixing_tv.getText().toString().equals("提前1小时")) {
				index = 4;
			} else if (tixing_tv.getText().toString().equals("提前2小时")) {
				index = 5;
			} else if (tixing_tv.getText().toString().equals("提前1天")) {
				index = 6;
			} else if (tixing_tv.getText().toString().equals("提前2天")) {
				index = 7;
			} else if (tixing_tv.getText().toString().equals("提前1周")) {
				index = 8;
			}
			map.put(index, true);
			adapter = new GridBeforeAdapter(context, befStrings, height, index);
			before_gridview.setAdapter(adapter);
		}

		/**
		 * Only the close button is registered with this listener, and it dismisses the dialog.
		 */
		@Override
		public void onClick(View view) {
			Animation inAnim = new TranslateAnimation(-this.view.getWidth(), 0, 0, 0);// 相对于自身eventLayout左侧，所以是负值，如果是右侧则是正值。
			Animation outAnim = new TranslateAnimation(this.view.getWidth(), 0, 0, 0);
			inAnim.setDuration(400);
			outAnim.setDuration(400);
			switch (view.getId()) {
			case R.id.detail_close:
				dialog.dismiss();
				break;
			}
		}
	}

	/**
	 * Grid of reminder offsets over the label array. Selection lives in the activity's map, and
	 * every getView call recomputes the summary (tixing_tv, isAlarm and the dialog's date and time
	 * views) from the whole map, so redrawing after a click keeps the summary in step.
	 */
	public class GridBeforeAdapter extends BaseAdapter {
		private Context context;
		private String[] beforeTime;
		private int height;
		String onTimeText = "准时提醒";
		/**
		 * Last non-zero position tapped, separate from the activity field of the same name;
		 * starting at the passed index lets a first tap on the preselected cell toggle it off.
		 */
		private int lastIndex;

		public GridBeforeAdapter(Context context, String[] beforeTime, int height, int index) {
			this.context = context;
			this.beforeTime = beforeTime;
			this.height = height;
			this.lastIndex = index;
			initMap();
		}

		public String[] getBeforeTime() {
			return beforeTime;
		}

		@Override
		public int getCount() {
			return beforeTime.length;
		}

		@Override
		public Object getItem(int position) {
			return beforeTime[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled cell keeps its ViewWapper in its tag, so each cell view looks its
			// children up only once.
			ViewWapper wapper = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_grid_before_item, null);
				wapper = new ViewWapper(convertView);
				convertView.setTag(wapper);
			} else {
				wapper = (ViewWapper) convertView.getTag();
			}

			// Every cell gets the fixed height passed in, matching the grid's row height.
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			LinearLayout before_ll = wapper.getBeforLL();
			before_ll.setLayoutParams(linearParams);
			TextView before_time = wapper.getBeforTime();
			TextView before_state = wapper.getBeforState();

			String time = beforeTime[position];

			// Other labels have the form value-unit separated by "-": "15-分钟" puts "15" in
			// before_tv and "分钟" in before_state; the on-time label is shown whole.
			if (time.equals(onTimeText)) {
				before_time.setText(time);
				before_time.setTextSize(15);
			} else {
				before_time.setText(time.split("-")[0]);
				before_state.setText(time.split("-")[1]);
			}

			// 点击切换选中状态
			before_ll.setOnClickListener(new View.OnClickListener() {

				// Cell 0 toggles on its own. Other cells act as one choice: tapping lastIndex
				// toggles it, tapping another clears keys 1 to 8 through initMap1 and selects only
				// that one. E.g. with 3 selected, tapping 5 sets 3 false and 5 true; tapping 5
				// again makes it false.
				@Override
				public void onClick(View v) {
					if (position == 0) {
						if (map.get(0)) {
							map.put(position, false);
						} else {

							map.put(position, true);
						}
					} else {
						if (position == lastIndex) {
							if (map.get(position)) {
								map.put(position, false);
							} else {
								map.put(position, true);
							}
						} else {
							initMap1();
							map.put(position, true);
						}
						lastIndex = position;
					}
					adapter.notifyDataSetChanged();
				}
			});

			// The on-time cell and the offset cells use different selected colours; an unselected
			// cell of either kind uses choosedate with gongkai_txt text.
			if (position == 0) {
				if (map.get(position)) {
					before_ll.setBackgroundColor(getResources().getColor(R.color.sunday_txt));
					before_time.setTextColor(getResources().getColor(R.color.white));
				} else {
					before_ll.setBackgroundColor(getResources().getColor(R.color.choosedate));
					before_time.setTextColor(getResources().getColor(R.color.gongkai_txt));
				}

			} else {
				if (map.get(position)) {
					before_ll.setBackgroundColor(getResources().getColor(R.color.mingtian_color));
					before_time.setTextColor(getResources().getColor(R.color.white));
					before_state.setTextColor(getResources().getColor(R.color.white));
				} else {
					before_ll.setBackgroundColor(getResources().getColor(R.color.choosedate));
					before_time.setTextColor(getResources().getColor(R.color.gongkai_txt));
					before_state.setTextColor(getResources().getColor(R.color.gongkai_txt));
				}
			}

			// num counts selected keys over every label position; map must hold a key for each
			// position (0 from initdata, 1 to 8 from initMap) because map.get is unboxed here. The
			// branches below then set the final visibility of ll and tixing_ll.
			int num = 0;
			for (int i = 0; i < beforeTime.length; i++) {
				if (map.get(i)) {
					num++;
				} else {
					tixing_ll.setVisibility(View.GONE);
				}
			}
			
			
			if (onTimeText.equals(time) || "5-分钟".equals(time) || "15-分钟".equals(time) || "30-分钟".equals(time) || "1-小时".equals(time)
					|| "2-小时".equals(time) || "1-天".equals(time) || "2-天".equals(time) || "1-周".equals(time)) {
			}
			// One selection: if it is the on-time cell, isAlarm is 1 and the first row shows the
			// event's own date and time; otherwise isAlarm is 2 and the draw call for the selected
			// cell writes the matching offset label into tixing_tv.
			if (num == 1) {
				//显示一个提醒
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				//添加准时提醒
				if(map.get(0)){
					tixing_tv.setText(onTimeText);
					isAlarm = 1;
					String ss = DateUtil.formatDate(DateUtil.parseDate(rilibianhua_tv.getText().toString()))  ; 
					year_tv.setText(ss);
					HHmmtime_tv.setText(time_tv.getText().toString());
					
				}else if(map.get(position)){
					isAlarm = 2;
					if ("5-分钟".equals(time)) {
						tixing_tv.setText("提前5分钟");
					} else if ("15-分钟".equals(time)) {
						tixing_tv.setText("提前15分钟");
					} else if ("30-分钟".equals(time)) {
						tixing_tv.setText("提前30分钟");
					} else if ("1-小时".equals(time)) {
						tixing_tv.setText("提前1小时");
					} else if ("2-小时".equals(time)) {
						tixing_tv.setText("提前2小时");
					} else if ("1-天".equals(time)) {
						tixing_tv.setText("提前1天");
					} else if ("2-天".equals(time)) {
						tixing_tv.setText("提前2天");
					} else if ("1-周".equals(time)) {
						tixing_tv.setText("提前1周");
					}
					// Parsing and re-formatting date plus time gives one string whose first ten
					// characters go to year_tv and characters 11 to 15 to HHmmtime_tv.
					String dateTimeText = DateUtil.formatDateTime(DateUtil.parseDateTime(rilibianhua_tv.getText().toString()+" "+time_tv.getText().toString())) ; 
					year_tv.setText(dateTimeText.substring(0, 10));
					HHmmtime_tv.setText(dateTimeText.substring(11, 16));
				}
			}else if(num == 2){
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.VISIBLE);
				isAlarm = 3;
				if (map.get(position)) {
					if ("5-分钟".equals(time)) {
						tixing_tv.setText("提前5分钟");
					} else if ("15-分钟".equals(time)) {
						tixing_tv.setText("提前15分钟");
					} else if ("30-分钟".equals(time)) {
						tixing_tv.setText("提前30分钟");
					} else if ("1-小时".equals(time)) {
						tixing_tv.setText("提前1小时");
					} else if ("2-小时".equals(time)) {
						tixing_tv.setText("提前2小时");
					} else if ("1-天".equals(time)) {
						tixing_tv.setText("提前1天");
					} else if ("2-天".equals(time)) {
						tixing_tv.setText("提前2天");
					} else if ("1-周".equals(time)) {
						tixing_tv.setText("提前1周");
					}
					
					// s is the selected offset in minutes, e.g. "2-小时" gives 120 and "1-周" gives
					// 10080; the on-time label gives 0, which skips the row update below.
					int s = 0 ;
					if (onTimeText.equals(time)){
						s = 0 ; 
					}else if ("5-分钟".equals(time)) {
						s = 5;
					} else if ("15-分钟".equals(time)) {
						s = 15;
					} else if ("30-分钟".equals(time)) {
						s = 30;
					} else if ("1-小时".equals(time)) {
						s = 60;
					} else if ("2-小时".equals(time)) {
						s = 120 ;
					} else if ("1-天".equals(time)) {
						s = 60 * 24 ;
					} else if ("2-天".equals(time)) {
						s = 60 * 24 * 2 ;
					} else if ("1-周".equals(time)) {
						s = 60 * 24 * 7;
					}
					
					
					// First row shows the early reminder, second the event time: event 09:00 with
					// "30-分钟" gives s = 30, 09:00 minus 30 × 60,000 ms is 08:30 in HHmmtime_tv and
					// 09:00 in time_tv1. Event 00:10 with the same offset gives 23:40 and moves
					// year_tv to the previous date.
					if(s != 0 ){
						String dateTimeText = DateUtil.formatDateTime(DateUtil.parseDateTime(rilibianhua_tv.getText().toString()+" "+time_tv.getText().toString())) ; 
						Date  s1 = DateUtil.parseDateTime(dateTimeText);
						String beforeDateTimeText = DateUtil.formatDateTime(new Date(s1.getTime() - s * 60 *1000));
						
						year_tv.setText(beforeDateTimeText.substring(0, 10));
						HHmmtime_tv.setText(beforeDateTimeText.substring(11, 16));
						
						
						year_tv1.setText(dateTimeText.substring(0, 10));
						time_tv1.setText(dateTimeText.substring(11,16));
					}
				}else{
					//未选中
				}
			}else {
				// Nothing selected: the on-time key is set true again and its label restored in
				// tixing_tv, with only the first row visible.
				map.put(0, true);
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				tixing_tv.setText(onTimeText);
			}
			
			return convertView;
		}

		 /**
		  * Holder that finds each child view on first request and caches it for later getView
		  * calls on the same cell.
		  */
		 class ViewWapper {
			private LinearLayout before_ll;
			private TextView before_tv, before_state;
			private View view;

			private ViewWapper(View view) {
				this.view = view;
			}

			private LinearLayout getBeforLL() {
				if (before_ll == null)
					before_ll = (LinearLayout) view.findViewById(R.id.before_ll);
				return before_ll;
			}

			private TextView getBeforTime() {
				if (before_tv == null)
					before_tv = (TextView) view.findViewById(R.id.before_tv);
				return before_tv;
			}

			private TextView getBeforState() {
				if (before_state == null)
					before_state = (TextView) view.findViewById(R.id.before_state);
				return before_state;
			}
		}
	}

	/**
	 * Sets key index true and every other key from 1 to 8 false; key 0 keeps the value initdata
	 * gave it. Runs in the adapter constructor, after initdata has chosen index.
	 */
	private void initMap() {
		for (int i = 1; i < 9; i++) {
			if (i == index) {
				map.put(i, true);
			} else {
				map.put(i, false);
			}
		}
	}
	
	/**
	 * Clears keys 1 to 8 before a different offset is selected, which keeps at most one offset
	 * true; key 0 is untouched.
	 */
	private void initMap1() {
		for (int i = 1; i < 9; i++) {
				map.put(i, false);
		}
	}
	/**
	 * Clock-face time picker. The constructor seeds calendar from time_tv (or the "allTime"
	 * preference, default "08:58", when all-day), places 12 hour labels and 12 minute labels on
	 * two circles, and each tap writes the new HH:mm into time_tv and tv_clock_time. grState
	 * mirrors Calendar.AM_PM: 0 for AM, 1 for PM.
	 */
	class MyClick implements View.OnClickListener {
		private Dialog dialog;
		private RelativeLayout rela_hour, rela_minutes;
		private TextView dialog_tv_state;
		private TextView tv_clock_time;
		private TextView tv_clock_beforetime;
		private LinearLayout ll_clock;
		private TextView tv_clock_state;
		// Calendar.HOUR_OF_DAY指定一天被划分为24小时，第一个小时从0到1
		// CALENDER.HOUR 指定一天被划分为12小时，第一个小时从12（AM）或12（PM）到1
		private int hours = 12;

		/**
		 * Counts 0 to 11 as initMinutes adds labels; each label shows minutes × 5, giving "00" to
		 * "55".
		 */
		private int minutes = 0;
		private int centerX;
		private int centerY;
		/**
		 * Current selection as text; initHour and initMinutes set both before any tap, which
		 * matters because every click handler parses both.
		 */
		private String chooseHour, chooseMinute;
		/**
		 * Child index of the highlighted minute label, so chageMinutes can clear it before
		 * highlighting the next one.
		 */
		private int lastMinutes;
		private int grState;
		private int width;
		private Calendar calendar;

		private MyClick(Dialog dialog, View view) {
			this.dialog = dialog;
			calendar = Calendar.getInstance();
			String aa[] = null;
			if ("全天".equals(time_tv.getText().toString())) {
				aa = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58").split(":");
			} else {
				aa = time_tv.getText().toString().split(":");
			}

			// Set through HOUR_OF_DAY from the 24-hour text, so "14:35" gives HOUR 2 with AM_PM PM
			// for the reads that follow; the "08:58" default rounds down to the 55 label.
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(aa[0]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(aa[1]));

			rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) view.findViewById(R.id.rela_minutes);
			dialog_tv_state = (TextView) view.findViewById(R.id.dialog_tv_state);
			dialog_tv_state.setOnClickListener(this);
			tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);
			tv_clock_state.setOnClickListener(this);
			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);
			tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);

			tv_clock_beforetime = (TextView) view.findViewById(R.id.tv_clock_beforetime);

			// The clock centre is derived from the screen width minus fixed dp offsets;
			// animTranslate moves each label from this centre to its place on a ring.
			width = getWindowManager().getDefaultDisplay().getWidth();
			int widthDian = Utils.dipTopx(context, 40) / 2;
			int height = Utils.dipTopx(context, 16);
			// 圆心坐标
			centerX = width / 2 - height;
			centerY = width / 2 - height - widthDian;
			// Order matters: the value text first, then the hour and minute rings, which set
			// chooseHour and chooseMinute before the user can tap anything.
			initclockValue();
			initHour();
			initMinutes();

			// The AM/PM button starts from the seeded time: 0 shows "上午", 1 shows "下午".
			grState = calendar.get(Calendar.AM_PM);
			if (grState == 0) {
				dialog_tv_state.setText("上午");
			} else {
				dialog_tv_state.setText("下午");
			}
		}

		/**
		 * 初始化闹钟 准时提醒时间
		 */
		private void initclockValue() {
			tv_clock_time.setText(time_tv.getText().toString());
		}

		/**
		 * 初始化 小时
		 */
		private void initHour() {
			// Calendar.HOUR returns 0 at twelve o'clock, so it is mapped to 12 to match the label
			// tagged 12.
			int hour = calendar.get(Calendar.HOUR);
			if (hour == 0) {
				hour = 12;
			}
			// 半径
			int radius = Utils.dipTopx(context, 90);
			// Label i sits at angle i × 30°, and its target is (centerX + r·sin, centerY − r·cos):
			// i = 12 lands straight above the centre, i = 3 to its right, going clockwise like a
			// clock face.
			for (int i = 12; i >= 1; i--) {
				double angle = (Math.PI * 2 / 12 * i);
				final int x = (int) (radius * Math.cos(angle));
				final int y = (int) (radius * Math.sin(angle));

				TextView textview = new TextView(context);
				String hourText = hours < 10 ? "0" + hours : "" + hours;
				textview.setText(hourText);
				textview.setTextColor(0xffffffff);
				textview.setTextSize(18);
				textview.setGravity(Gravity.CENTER);
				textview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				textview.setTag(i);// 设置一个标签
				textview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag is the integer i, so chooseHour becomes unpadded ("9") after a
						// tap while the initial value from hourText is padded ("09");
						// Integer.parseInt accepts both.
						chooseHour = v.getTag().toString();
						int hour = Integer.parseInt(chooseHour);
						// 改变选择的颜色
						chageHour(hour);
						// HOUR takes 0 to 11, so % 12 turns the 12 label into 0; with PM that is
						// HOUR_OF_DAY 12, with AM it is 0, displayed as "00".
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState == 0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}

						String hours2 = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + calendar.get(Calendar.HOUR_OF_DAY) : ""
								+ calendar.get(Calendar.HOUR_OF_DAY);
						String minutes2 = calendar.get(Calendar.MINUTE) < 10 ? "0" + calendar.get(Calendar.MINUTE) : ""
								+ calendar.get(Calendar.MINUTE);

						time_tv.setText(hours2 + ":" + minutes2);
						tv_clock_time.setText(hours2 + ":" + minutes2);
					}
				});
				// The label matching the seeded hour is highlighted and supplies the initial
				// chooseHour.
				if (hour == i) {
					chooseHour = hourText;// 设置当前选择的时间
					textview.setTextColor(0xffffffff);
					textview.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					textview.setBackgroundDrawable(null);
				}
				rela_hour.addView(textview);

				// 计算时间圆的坐标系 x轴向右移动centerx y轴向上移动centy
				Animation an = animTranslate(centerX, centerY, (centerX + y), (centerY - x), textview, 200);
				textview.setAnimation(an);
				hours--;
			}
		}

		private void initMinutes() {
			// 初始化 分钟
			int mm = calendar.get(Calendar.MINUTE);
			// Rounds the minute down to a multiple of five so it always equals one label: 37
			// becomes 35, which matches the label at i = 7 and sets chooseMinute "35" and
			// lastMinutes 7.
			if (mm % 5 == 0) {

			} else {
				mm = mm / 5 * 5;
			}

			// 半径
			int radius = Utils.dipTopx(context, 140);
			for (int i = 0; i < 12; i++) {
				double angle = (Math.PI * 2 / 12 * i);
				final int x = (int) (radius * Math.cos(angle));
				final int y = (int) (radius * Math.sin(angle));

				String vals;
				if (minutes * 5 < 10) {
					vals = "0" + (minutes * 5);
				} else {
					vals = "" + (minutes * 5);
				}

				TextView textview = new TextView(context);
				textview.setText(vals);
				textview.setTextColor(0xffffffff);
				textview.setTextSize(18);
				textview.setGravity(Gravity.CENTER);
				textview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				// The tag is the padded label text, which the click handler parses back into
				// minutes.
				textview.setTag(vals);
				textview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						// Labels were added in order, so child index equals minute / 5, which
						// chageMinutes relies on: "35" selects child 7.
						int val = Integer.parseInt(chooseMinute) / 5;
						chageMinutes(val);
						lastMinutes = Integer.parseInt(chooseMinute) / 5;
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState == 0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hours = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + calendar.get(Calendar.HOUR_OF_DAY) : ""
								+ calendar.get(Calendar.HOUR_OF_DAY);
						String minutes = calendar.get(Calendar.MINUTE) < 10 ? "0" + calendar.get(Calendar.MINUTE) : ""
								+ calendar.get(Calendar.MINUTE);
						time_tv.setText(hours + ":" + minutes);
						tv_clock_time.setText(hours + ":" + minutes);
					}
				});
				if (mm == Integer.parseInt(vals)) {
					// 将时间调整为最接近的五分钟的倍数
					chooseMinute = vals;
					lastMinutes = i;// 设置分钟的指示
					textview.setTextColor(0xffffffff);
					textview.setBackgroundResource(R.mipmap.icon_shuzi2);
				} else {
					textview.setBackgroundDrawable(null);
				}
				rela_minutes.addView(textview);
				// 计算时间圆的坐标系 x轴向右移动centerx y轴向上移动centy
				Animation an = animTranslate(centerX, centerY, (centerX + y), (centerY - x), textview, 200);
				textview.setAnimation(an);
				minutes++;
			}
		}

		/**
		 * 改变选择的小时的颜色
		 * 
		 * @param hour
		 *            传过来的当前点击位置
		 */
		private void chageHour(int hour) {
			// Scans every hour label and highlights only the one whose tag equals hour; comparing
			// tags means child order doesn't matter here.
			for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
				TextView tv = (TextView) rela_hour.getChildAt(i);
				Integer ii = Integer.parseInt(tv.getTag().toString());
				if (hour == ii) {
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tv.setBackgroundDrawable(null);
				}
			}

		}

		/**
		 * 改变当前选中的分钟
		 * 
		 * @param val
		 */
		private void chageMinutes(int val) {
			// Clears the highlight at lastMinutes and sets it at val; the caller updates
			// lastMinutes only afterwards, so the old highlight is found first.
			TextView tv = (TextView) rela_minutes.getChildAt(lastMinutes);
			tv.setBackgroundDrawable(null);
			TextView tv2 = (TextView) rela_minutes.getChildAt(val);
			tv2.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		/**
		 * Handles the dialog's own buttons: the AM/PM toggle, the detailed time screen and the
		 * all-day choice; any other view just closes the dialog.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_tv_state: // 上下午按钮
				// 设置时间
				calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
				calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
				if (grState == 0) {
					dialog_tv_state.setText("下午");
					grState = 1;
					calendar.set(Calendar.AM_PM, grState);
				} else if (grState == 1) {
					dialog_tv_state.setText("上午");
					grState = 0;
					calendar.set(Calendar.AM_PM, grState);
				}

				Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_in);
				dialog_tv_state.startAnimation(anim);

				String hours2 = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + calendar.get(Calendar.HOUR_OF_DAY) : ""
						+ calendar.get(Calendar.HOUR_OF_DAY);
				String minutes2 = calendar.get(Calendar.MINUTE) < 10 ? "0" + calendar.get(Calendar.MINUTE) : ""
						+ calendar.get(Calendar.MINUTE);
				time_tv.setText(hours2 + ":" + minutes2);
				tv_clock_time.setText(hours2 + ":" + minutes2);

				// Returns without dismissing, so the dialog stays open for further changes.
				return;
			case R.id.ll_clock:
				// Hands the current time and beforeTime to ChooseTimeActivity; its result returns
				// through the TIME_CHOOSE branch of onActivityResult.
				Intent intent = new Intent(context, ChooseTimeActivity.class);
				intent.putExtra("source", 0);
				intent.putExtra("beforeTime", beforeTime);
				intent.putExtra("timeSet", time_tv.getText().toString());
				// TIME_CHOOSE routes the result into the first branch of onActivityResult.
				startActivityForResult(intent, TIME_CHOOSE);
				dialog.dismiss();
				break;
			case R.id.tv_clock_state:
				// 设为全天
				time_tv.setText("全天");
				dialog.dismiss();
				break;
			default:
				dialog.dismiss();
				break;

			}
		}
	}

	/**
	 * 平移动画，结束后把控件移到指定位置
	 * 
	 * @param x1
	 *            开始x
	 * @param y1
	 *            开始y
	 * @param x2
	 *            结束后的左边距
	 * @param y2
	 *            结束后的上边距
	 * @param textView
	 * @param during
	 *            持续的时间
	 * @return
	 */
	protected Animation animTranslate(float x1, float y1, final int x2, final int y2, final TextView textView, long during) {
		// The view moves from (x1, y1) to (x2, y2), where onAnimationEnd places it by setting
		// margins. Each call replaces animationTranslate, so the field only refers to the last
		// animation created.
		animationTranslate = new TranslateAnimation(x1, x2, y1, y2);
		animationTranslate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 当动画结束之后就要执行改变textView的位置
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(x2, y2, 0, 0);
				textView.setLayoutParams(params);
				// Padding is in pixels and gives each label room around its highlight background.
				textView.setPadding(12, 7, 12, 7);
				// 解决卡顿问题
				textView.clearAnimation();

			}
		});
		animationTranslate.setDuration(during);

		return animationTranslate;
	}

	// 更新本地加载内容
	private void UpdateLoadData() {
		// Gathers the locally queued rows and posts them as one JSON object with addData,
		// updateData and deleData arrays. Without a network connection it closes the screen with
		// RESULT_OK and sends nothing.
		addList.clear();
		updateList.clear();
		deleteList.clear();
		JSONArray jsonArray = new JSONArray();
		JSONArray jsonArray1 = new JSONArray();
		JSONArray jsonArray2 = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			// queryAllLocalFriendsData with −1, −2 and −3 fills the add, update and delete lists;
			// if a query throws, any list not yet assigned stays the empty list cleared above.
			addList = app.queryAllLocalFriendsData(-1, 0);
			updateList = app.queryAllLocalFriendsData(-2, 0);
			deleteList = app.queryAllLocalFriendsData(-3, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
			try {
				// 待添加的数据
				if (null != addList && addList.size() > 0) {
					for (int i = 0; i < addList.size(); i++) {
						JSONObject jsonObject1 = new JSONObject();
						jsonObject1.put("id", addList.get(i).get("nfmId"));
						jsonObject1.put("uid", addList.get(i).get("nfmSendId"));
						jsonObject1.put("cpId", addList.get(i).get("nfmGetId"));
						jsonObject1.put("message", addList.get(i).get("nfmContent"));
						jsonObject1.put("status", addList.get(i).get("nfmStatus"));
						jsonObject1.put("cisAlarm", addList.get(i).get("nfmIsAlarm"));
						jsonObject1.put("cdate", addList.get(i).get("nfmDate"));
						jsonObject1.put("ctime", addList.get(i).get("nfmTime"));
						jsonObject1.put("cbeforTime", addList.get(i).get("nfmBeforeTime"));
						jsonObject1.put("CAlarmsound", addList.get(i).get("nfmRingCode"));
						jsonObject1.put("CAlarmsoundDesc", addList.get(i).get("nfmRingDesc"));
						jsonObject1.put("repType", addList.get(i).get("nfmType"));
						// repTypeParameter loses its newlines and double quotes: a value of "1,3"
						// in quotes followed by a newline is sent as 1,3.
						jsonObject1.put("repTypeParameter", addList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n", "")
								.replace("\"", "").toString());
						jsonObject1.put("CPostpone", addList.get(i).get("nfmPostpone"));

						jsonObject1.put("CTags", addList.get(i).get("nfmTags"));// 标签
						jsonObject1.put("COpenstate", addList.get(i).get("nfmOpenState"));// 好友同步
						jsonObject1.put("CLightAppId", "0");// 轻应用id

						jsonObject1.put("CRecommendName", addList.get(i).get("nfmSendName"));// 推荐人的名字

						jsonObject1.put("repColorType", addList.get(i).get("nfmColorType"));// 颜色
						jsonObject1.put("repDisplayTime", addList.get(i).get("nfmDisplayTime"));// 显示时间
						jsonObject1.put("endState", addList.get(i).get("nfmIsEnd"));
						jsonObject1.put("schIsImportant", "0");// 是否重要
						jsonObject1.put("calendaId", addList.get(i).get("nfmCalendarId"));
						jsonObject1.put("atype", addList.get(i).get("nfmAType"));
						jsonObject1.put("webUrl", addList.get(i).get("nfmWebURL"));
						jsonObject1.put("imgPath", addList.get(i).get("nfmImagePath"));
						jsonObject1.put("repInStable", addList.get(i).get("nfmInSTable"));

						jsonObject1.put("downstate", addList.get(i).get("nfmDownState"));
						jsonObject1.put("remark", addList.get(i).get("nfmRemark"));
						jsonObject1.put("poststate", addList.get(i).get("nfmPostState"));
						jsonObject1.put("repnextcreatedtime", addList.get(i).get("nfmNextCreatedTime"));
						jsonObject1.put("replastcreatedtime", addList.get(i).get("nfmLastCreatedTime"));
						jsonObject1.put("repstartdate", addList.get(i).get("nfmStartDate"));
						jsonObject1.put("repinitialcreatedtime", addList.get(i).get("nfmInitialCreatedTime"));

						jsonObject1.put("cType", addList.get(i).get("nfmSourceType"));// 来源类型
						jsonObject1.put("cTypeDesc", addList.get(i).get("nfmSourceDesc"));// 来源描述
						jsonObject1.put("cTypeSpare", addList.get(i).get("nfmSourceDescSpare"));// 来源描述
						jsonObject1.put("pId", addList.get(i).get("nfmPId"));// 父id
						jsonObject1.put("repstatetwo", addList.get(i).get("nfmSubState"));// 子日程的状态
						jsonObject1.put("repdatetwo", addList.get(i).get("nfmSubDate"));// 子日程的日期
						jsonObject1.put("repState", addList.get(i).get("nfmCState"));
						jsonObject1.put("repCalendaState", addList.get(i).get("nfmSubEnd"));// 重复子日程是否固定
						jsonObject1.put("repCalendaTime", addList.get(i).get("nfmSubEndDate"));// 重复子日程结束时间
						jsonObject1.put("repIsPuase", addList.get(i).get("nfmIsPuase"));// 是否暂停
						// 日程上下流的备注信息
						jsonObject1.put("parReamrk", addList.get(i).get("parReamrk"));

						jsonArray.put(jsonObject1);
					}
					jsonObject.put("addData", jsonArray);
				} else {
					// An empty or null list still yields an empty array, so the body always
					// carries all three keys.
					jsonObject.put("addData", jsonArray);
				}

				// 待更新的数据
				if (null != updateList && updateList.size() > 0) {
					for (int i = 0; i < updateList.size(); i++) {
						JSONObject jsonObject2 = new JSONObject();
						jsonObject2.put("id", updateList.get(i).get("nfmId"));
						jsonObject2.put("uid", updateList.get(i).get("nfmSendId"));
						jsonObject2.put("cpId", updateList.get(i).get("nfmGetId"));
						jsonObject2.put("message", updateList.get(i).get("nfmContent"));
						jsonObject2.put("status", updateList.get(i).get("nfmStatus"));
						jsonObject2.put("cisAlarm", updateList.get(i).get("nfmIsAlarm"));
						jsonObject2.put("cdate", updateList.get(i).get("nfmDate"));
						jsonObject2.put("ctime", updateList.get(i).get("nfmTime"));
						jsonObject2.put("cbeforTime", updateList.get(i).get("nfmBeforeTime"));
						jsonObject2.put("CAlarmsound", updateList.get(i).get("nfmRingCode"));
						jsonObject2.put("CAlarmsoundDesc", updateList.get(i).get("nfmRingDesc"));
						jsonObject2.put("repType", updateList.get(i).get("nfmType"));
						jsonObject2.put(
								"repTypeParameter",
								updateList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n", "").replace("\"", "")
										.toString());
						jsonObject2.put("CPostpone", updateList.get(i).get("nfmPostpone"));

						jsonObject2.put("CTags", updateList.get(i).get("nfmTags"));// 标签
						jsonObject2.put("COpenstate", updateList.get(i).get("nfmOpenState"));// 好友同步
						jsonObject2.put("CLightAppId", "0");// 轻应用id

						jsonObject2.put("CRecommendName", updateList.get(i).get("nfmSendName"));// 推荐人的名字

						jsonObject2.put("repColorType", updateList.get(i).get("nfmColorType"));// 颜色
						jsonObject2.put("repDisplayTime", updateList.get(i).get("nfmDisplayTime"));// 显示时间
						jsonObject2.put("endState", updateList.get(i).get("nfmIsEnd"));
						jsonObject2.put("schIsImportant", "0");// 是否重要
						jsonObject2.put("calendaId", updateList.get(i).get("nfmCalendarId"));
						jsonObject2.put("atype", updateList.get(i).get("nfmAType"));
						jsonObject2.put("webUrl", updateList.get(i).get("nfmWebURL"));
						jsonObject2.put("imgPath", updateList.get(i).get("nfmImagePath"));
						jsonObject2.put("repInStable", updateList.get(i).get("nfmInSTable"));

						jsonObject2.put("downstate", updateList.get(i).get("nfmDownState"));
						jsonObject2.put("remark", updateList.get(i).get("nfmRemark"));
						jsonObject2.put("poststate", updateList.get(i).get("nfmPostState"));
						jsonObject2.put("repnextcreatedtime", updateList.get(i).get("nfmNextCreatedTime"));
						jsonObject2.put("replastcreatedtime", updateList.get(i).get("nfmLastCreatedTime"));
						jsonObject2.put("repstartdate", updateList.get(i).get("nfmStartDate"));
						jsonObject2.put("repinitialcreatedtime", updateList.get(i).get("nfmInitialCreatedTime"));

						jsonObject2.put("cType", updateList.get(i).get("nfmSourceType"));// 来源类型
						jsonObject2.put("cTypeDesc", updateList.get(i).get("nfmSourceDesc"));// 来源描述
						jsonObject2.put("cTypeSpare", updateList.get(i).get("nfmSourceDescSpare"));// 来源描述
						jsonObject2.put("pId", updateList.get(i).get("nfmPId"));// 父id
						jsonObject2.put("repstatetwo", updateList.get(i).get("nfmSubState"));// 子日程的状态
						jsonObject2.put("repdatetwo", updateList.get(i).get("nfmSubDate"));// 子日程的日期

						jsonObject2.put("repState", updateList.get(i).get("nfmCState"));
						jsonObject2.put("repCalendaState", updateList.get(i).get("nfmSubEnd"));
						jsonObject2.put("repCalendaTime", updateList.get(i).get("nfmSubEndDate"));
						jsonObject2.put("repIsPuase", updateList.get(i).get("nfmIsPuase"));// 是否暂停
						// 日程上下流的备注信息
						jsonObject2.put("parReamrk", updateList.get(i).get("parReamrk"));
						jsonArray1.put(jsonObject2);
					}
					jsonObject.put("updateData", jsonArray1);
				} else {
					jsonObject.put("updateData", jsonArray1);
				}
				// 待删除的数据
				if (null != deleteList && deleteList.size() > 0) {
					for (int i = 0; i < deleteList.size(); i++) {
						JSONObject jsonObject3 = new JSONObject();
						jsonObject3.put("id", deleteList.get(i).get("nfmId"));
						jsonObject3.put("uid", deleteList.get(i).get("nfmSendId"));
						jsonObject3.put("cpId", deleteList.get(i).get("nfmGetId"));
						jsonObject3.put("message", deleteList.get(i).get("nfmContent"));
						jsonObject3.put("status", deleteList.get(i).get("nfmStatus"));
						jsonObject3.put("cisAlarm", deleteList.get(i).get("nfmIsAlarm"));
						jsonObject3.put("cdate", deleteList.get(i).get("nfmDate"));
						jsonObject3.put("ctime", deleteList.get(i).get("nfmTime"));
						jsonObject3.put("cbeforTime", deleteList.get(i).get("nfmBeforeTime"));
						jsonObject3.put("CAlarmsound", deleteList.get(i).get("nfmRingCode"));
						jsonObject3.put("CAlarmsoundDesc", deleteList.get(i).get("nfmRingDesc"));
						jsonObject3.put("repType", deleteList.get(i).get("nfmType"));
						jsonObject3.put(
								"repTypeParameter",
								deleteList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n", "").replace("\"", "")
										.toString());
						jsonObject3.put("CPostpone", deleteList.get(i).get("nfmPostpone"));

						jsonObject3.put("CTags", deleteList.get(i).get("nfmTags"));// 标签
						jsonObject3.put("COpenstate", deleteList.get(i).get("nfmOpenState"));// 好友同步
						jsonObject3.put("CLightAppId", "0");// 轻应用id

						jsonObject3.put("CRecommendName", deleteList.get(i).get("nfmSendName"));// 推荐人的名字

						jsonObject3.put("repColorType", deleteList.get(i).get("nfmColorType"));// 颜色
						jsonObject3.put("repDisplayTime", deleteList.get(i).get("nfmDisplayTime"));// 显示时间
						jsonObject3.put("endState", deleteList.get(i).get("nfmIsEnd"));
						jsonObject3.put("schIsImportant", "0");// 是否重要
						jsonObject3.put("calendaId", deleteList.get(i).get("nfmCalendarId"));
						jsonObject3.put("atype", deleteList.get(i).get("nfmAType"));
						jsonObject3.put("webUrl", deleteList.get(i).get("nfmWebURL"));
						jsonObject3.put("imgPath", deleteList.get(i).get("nfmImagePath"));
						jsonObject3.put("repInStable", deleteList.get(i).get("nfmInSTable"));

						jsonObject3.put("downstate", deleteList.get(i).get("nfmDownState"));
						jsonObject3.put("remark", deleteList.get(i).get("nfmRemark"));
						jsonObject3.put("poststate", deleteList.get(i).get("nfmPostState"));
						jsonObject3.put("repnextcreatedtime", deleteList.get(i).get("nfmNextCreatedTime"));
						jsonObject3.put("replastcreatedtime", deleteList.get(i).get("nfmLastCreatedTime"));
						jsonObject3.put("repstartdate", deleteList.get(i).get("nfmStartDate"));
						jsonObject3.put("repinitialcreatedtime", deleteList.get(i).get("nfmInitialCreatedTime"));

						jsonObject3.put("cType", deleteList.get(i).get("nfmSourceType"));// 来源类型
						jsonObject3.put("cTypeDesc", deleteList.get(i).get("nfmSourceDesc"));// 来源描述
						jsonObject3.put("cTypeSpare", deleteList.get(i).get("nfmSourceDescSpare"));// 来源描述

						jsonObject3.put("pId", deleteList.get(i).get("nfmPId"));// 父id
						jsonObject3.put("repstatetwo", deleteList.get(i).get("nfmSubState"));// 子日程的状态
						jsonObject3.put("repdatetwo", deleteList.get(i).get("nfmSubDate"));// 子日程的日期
						jsonObject3.put("repState", deleteList.get(i).get("nfmCState"));
						jsonObject3.put("repCalendaState", deleteList.get(i).get("nfmSubEnd"));
						jsonObject3.put("repCalendaTime", deleteList.get(i).get("nfmSubEndDate"));
						jsonObject3.put("repIsPuase", deleteList.get(i).get("nfmIsPuase"));// 是否暂停
						// 日程上下流的备注信息
						jsonObject3.put("parReamrk", deleteList.get(i).get("parReamrk"));
						jsonArray2.put(jsonObject3);
					}
					jsonObject.put("deleData", jsonArray2);
				} else {
					jsonObject.put("deleData", jsonArray2);
				}
				// The whole object is serialized once and posted to the host's
				// postCalenda_synFrendUp.do endpoint.
				json = jsonObject.toString();
				UpdateLoadAsync(com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_synFrendUp.do", json);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			setResult(RESULT_OK, new Intent());
			finish();
		}

	}

	/**
	 * 上传本地缓存的日程
	 * 
	 * @param url
	 *            上传的url
	 * @param json
	 *            上传的数据
	 */
	private void UpdateLoadAsync(String url, final String json) {

		// Shows a progress dialog, then posts the JSON as the form field "data" through the shared
		// Volley queue.
		final ProgressUtil progress = new ProgressUtil();
		progress.ShowProgress(context, true, true, "正在发送...");
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				progress.dismiss();
                // On status 0 each returned item is applied locally: state 0 with dataState 1 or 2
                // replaces oldId by the server id and calendId with state 0, dataState 3 deletes
                // the row by id, and any other state writes its dataState. Parse errors are
                // printed and the screen still finishes with RESULT_OK.
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    try {
                        UpdateNewFriendMessageBackBean updateNewFriendMessageBackBean = gson.fromJson(response, UpdateNewFriendMessageBackBean.class);
                        if (updateNewFriendMessageBackBean.status == 0) {
                            List<UpdateNewFriendMessageBean> list = updateNewFriendMessageBackBean.list;
                            if (null != list && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).state == 0) {
                                        if (list.get(i).dataState == 1
                                                || list.get(i).dataState == 2) {
                                            app.updateNewFriendsData(list.get(i).oldId, list.get(i).id, Integer.parseInt(list.get(i).calendId), 0);
                                        } else if (list.get(i).dataState == 3) {
                                            app.deleteNewFriendsData(list.get(i).id);
                                        }
                                    } else {
                                        app.updateNewFriendsData(list.get(i).oldId, list.get(i).id, Integer.parseInt(list.get(i).calendId), list.get(i).dataState);
                                    }
                                }

                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		}, new Response.ErrorListener() {
			// On a network error only the progress dialog closes; the screen stays open and the
			// local rows are left as they were.
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				progress.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley sends this map as the form-encoded POST body.
				Map<String, String> mapParams = new HashMap<String, String>();
				mapParams.put("data", json);
				return mapParams;
			}
		};
		// 添加Tag用于取消请求
		stringRequest.setTag("down");
		// Initial timeout 10,000 ms with at most one retry.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		App.getHttpQueues().add(stringRequest);
	}

	/**
	 * Cancels pending requests tagged "down", so a late response does not call setResult or finish
	 * on a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getHttpQueues().cancelAll("down");
	}
}
