/*
 * Lets the user compose a timed message for one friend, choose its date, time, lead time before
 * the alarm, ringtone and an attached URL, then save it locally and hand it to an upload service.
 * loadData seeds the screen from the launching intent and the "userFile" preferences. Each picker
 * writes its result back into a label: the date text, the time text or the lead-time text. On
 * send, those labels are read back and turned into numbers, so the label wording acts as shared
 * state between the pickers and the save step. The clock dialog (MyClick) and the lead-time dialog
 * (MyBeforeOnClick with GridBeforeAdapter) work through activity fields: map, index, isAlarm and
 * the dialog's summary views. A separate path, UpdateLoadData then UpdateLoadAsync, packs locally
 * queued add, update and delete rows into one JSON body and posts it with Volley.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.UpdateNewFriendMessageBackBean;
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

@SuppressLint("SimpleDateFormat")
public class NewEditFriendsMessageActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Cleared and then refilled by UpdateLoadData from app.queryAllLocalFriendsData with state
	 * code -1; the two lists below use -2 and -3 in the same way.
	 */
	List<Map<String, String>> addList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> updateList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> deleteList = new ArrayList<Map<String, String>>();
	/**
	 * Request codes for startActivityForResult. onActivityResult branches on them, so each
	 * picker's result is read only under its own code.
	 */
	private static final int TIME_CHOOSE = 0;
	private static final int REQUEST_YMD = 1;
	private static final int CHOOSE_MUSIC = 2; // 选择铃声
	private static final int URL_SELECT = 3;
	/**
	 * Replaced on every animTranslate call, so it only ever refers to the last dial label's
	 * animation.
	 */
	private Animation animationTranslate;
	int friendid;
	String userid;
	String niCheng;
	String message;
	String editmessage;
	String date;
	String time;
	/**
	 * 0 when the time label holds the all-day text and 1 otherwise; set both on send and when
	 * ChooseTimeActivity returns.
	 */
	int timestate;
	/**
	 * Read from the intent's "state" extra, defaulting to 0.
	 */
	int messageState;
	String json;
	Context context;
	@ViewResId(id = R.id.friendsName_tv)
	private TextView friendsName_tv;
	@ViewResId(id = R.id.editmessage_et)
	private EditText editmessage_et;
	/**
	 * Grid position (0 to 8) of the lead label currently shown in tixing_tv. initdata sets it, and
	 * initMap uses it to pick the one preselected lead cell.
	 */
	int index = 0;
	@ViewResId(id = R.id.top_ll_send)
	private LinearLayout top_ll_send;
	@ViewResId(id = R.id.rili_tv)
	private TextView rili_tv;
	@ViewResId(id = R.id.rilibianhua_tv)
	private TextView rilibianhua_tv;
	@ViewResId(id = R.id.lingsheng_ll)
	private LinearLayout lingsheng_ll;
	@ViewResId(id = R.id.morenlingshen_tv)
	private TextView morenlingshen_tv;
	@ViewResId(id = R.id.tixing_tv)
	private TextView tixing_tv;
	@ViewResId(id = R.id.rili_ll)
	private LinearLayout rili_ll;
	@ViewResId(id = R.id.changyongyu_tv)
	private TextView changyongyu_tv;
	@ViewResId(id = R.id.newbuild_ymd_state)
	private TextView newbuild_ymd_state;
	@ViewResId(id = R.id.time_rl)
	private RelativeLayout time_rl;
	@ViewResId(id = R.id.timeanniu_imag)
	private ImageView timeanniu_imag;
	// 隐藏的提醒次数列表，时间列表
	private LinearLayout ll, tixing_ll;
	/**
	 * These views, and ll and tixing_ll, belong to the lead-time dialog. They stay null until
	 * MyBeforeOnClick.initview binds them, and GridBeforeAdapter.getView writes the alarm preview
	 * into them.
	 */
	private TextView tixingcishu_tv, tixingcishu_tv1, year_tv, HHmmtime_tv,
			year_tv1, time_tv1;
	@ViewResId(id = R.id.date_ll)
	private LinearLayout date_ll;
	@ViewResId(id = R.id.time_tv)
	private TextView time_tv;
	// 定义SharedPrefUtil
	SharedPrefUtil sharedPrefUtil = null;
	/**
	 * Application object that owns the local database calls used here: insert, query, update and
	 * delete of friend message rows.
	 */
	App app;
	/**
	 * Replaced with fresh layout params at the end of every dial-label animation.
	 */
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			0, 0);
	/**
	 * Stays 0 and stands for "no lead time" in the comparisons against beforeTime.
	 */
	int timeInt = 0;
	/**
	 * Ringtone description and code. They start from preferences, the ringtone picker can replace
	 * them, and both are passed to insertMessageSendData.
	 */
	String alamsoundDesc;
	String alamsound;

	/**
	 * The one-day step cases store the next date here as yyyy-MM-dd, and ymdState holds its
	 * relative-day label. The animation end callback reads both later.
	 */
	String ymd = "";
	String ymdState = "";
	/**
	 * Minutes returned by ChooseTimeActivity, defaulting to 5 when the extra is absent. It is
	 * passed back to that activity when it is opened again.
	 */
	private int beforeTime = 0;
	String userName;
	String url = "";
	/**
	 * Default lead minutes from the "beforeTime" preference. loadData turns this value into both
	 * the lead label and isAlarm.
	 */
	int setBefore;
	/**
	 * Alarm mode sent with the message. The lead-time grid sets 1 when only the on-time cell is
	 * selected, 2 for a single lead cell and 3 when both are selected.
	 */
	int isAlarm = 3;
	@ViewResId(id = R.id.top_ll_back)
	private LinearLayout top_ll_back;
	/**
	 * Written by initValues. GridBeforeAdapter declares its own lastIndex, which hides this one
	 * inside the adapter.
	 */
	private int lastIndex;
	/**
	 * Time used in place of the all-day label when an alarm moment is computed. It comes from the
	 * "allTime" preference, default "08:58".
	 */
	String alltime = "";
	/**
	 * Selection state of the lead-time grid, keyed by cell position. Key 0 is the on-time cell,
	 * and keys 1 to 8 are the lead cells, of which the click handling keeps at most one true.
	 */
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	/**
	 * Today's and tomorrow's dates in DateUtil.formatDate form, computed once in loadData.
	 */
	String today;
	String tomorrow;

	/**
	 * Routes every clickable view to this activity's onClick, which branches on view id. The
	 * ViewResId fields must already be bound when this runs.
	 */
	@Override
	protected void setListener() {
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
		setContentView(R.layout.activity_neweditfriendsmessage);
	}

	@Override
	protected void setAdapter() {

	}

	/**
	 * Stores the context, opens the "userFile" preferences and fetches the App instance before
	 * loadData, which depends on all three.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		context = this;
		sharedPrefUtil = new SharedPrefUtil(context, "userFile");
		app = App.getDBcApplication();
		loadData();
	}

	/**
	 * Fills the form from the launching intent and from preferences. The "content" extra must be
	 * non-null, because its length sets the cursor position.
	 */
	private void loadData() {
		alltime = sharedPrefUtil.getString(context, "userFile", "allTime",
				"08:58");
		userid = getIntent().getStringExtra("userId");
		friendid = getIntent().getIntExtra("friendId", 0);
		niCheng = getIntent().getStringExtra("friendName");
		message = getIntent().getStringExtra("content");
		editmessage_et.setText(message);
		// Places the cursor after the prefilled text so typing continues at the end.
		editmessage_et.setSelection(message.length());
		friendsName_tv.setText(niCheng);
		messageState = getIntent().getIntExtra("state", 0);
		editmessage = editmessage_et.getText().toString().trim();
		alamsoundDesc = sharedPrefUtil.getString(context, "userFile",
				"musicDesc", "完成任务");
		alamsound = sharedPrefUtil.getString(context, "userFile", "musicCode",
				"g_88");
		userName = sharedPrefUtil.getString(context, "userFile", "userName", "");
		// Integer.parseInt throws if the stored preference is not a plain integer.
		setBefore = Integer.parseInt(sharedPrefUtil.getString(context,
				"userFile", "beforeTime", "0"));
		// Starts the time and date labels at the current moment. The one-day step and send cases
		// later parse the date label back as yyyy-MM-dd.
		time_tv.setText(DateUtil.formatDateTimeHm(new Date()));
		rilibianhua_tv.setText(DateUtil.formatDate(new Date()));
		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date());

		today = DateUtil.formatDate(ca.getTime());
		// Calendar is lenient by default, so adding one to the last day of a month rolls over to
		// the first day of the next month.
		ca.set(Calendar.DATE, ca.get(Calendar.DATE) + 1);
		tomorrow = DateUtil.formatDate(ca.getTime());
		newbuild_ymd_state.setText("今天  "
				+ CharacterUtil.getWeekOfDate(NewEditFriendsMessageActivity.this,
						new Date()));
		// Called while beforeTime and timeInt are both 0, so lastIndex becomes 0 here.
		initValues();
		morenlingshen_tv.setText(alamsoundDesc);
		// Turns the preferred lead minutes into the label text that the send case parses back. For
		// example, 60 gives "1小时" and the label "提前1小时", which send turns back into 60. A value
		// not in this list leaves the string empty, so only the prefix is shown.
		String string = "";
		if (setBefore == 0) {
			string = "准时提醒";
		} else if (setBefore == 5) {
			string = "5分钟";
		} else if (setBefore == 15) {
			string = "15分钟";
		} else if (setBefore == 30) {
			string = "30分钟";
		} else if (setBefore == 60) {
			string = "1小时";
		} else if (setBefore == 120) {
			string = "2小时";
		} else if (setBefore == 1440) {
			string = "1天";
		} else if (setBefore == 2880) {
			string = "2天";
		} else if (setBefore == 10080) {
			string = "1周";
		}
		// A zero default means only the on-time alarm (mode 1). Any other default starts in the
		// combined mode 3, matching the two cells the grid preselects in that case.
		if (setBefore == 0) {
			isAlarm = 1;
		} else {
			isAlarm = 3;
		}
		if (setBefore == 0) {
			tixing_tv.setText(string);
		} else {
			tixing_tv.setText("提前" + string);
		}

	}

	/**
	 * Maps beforeTime minutes to a grid position from 0 to 8. The first test is against timeInt
	 * (0), and a value not listed leaves lastIndex as it was.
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
		} else if (beforeTime == 1440) {
			lastIndex = 6;
		} else if (beforeTime == 2880) {
			lastIndex = 7;
		} else if (beforeTime == 10080) {
			lastIndex = 8;
		}
	}

	/**
	 * Handles every registered view. The Calendar and the fade_top animation are created fresh on
	 * each click, and only the date cases use them.
	 */
	@Override
	public void onClick(View v) {

		Calendar c = Calendar.getInstance();
		Animation transLate = AnimationUtils.loadAnimation(
				NewEditFriendsMessageActivity.this, R.anim.fade_top);
		switch (v.getId()) {
		// Closes the screen without saving anything.
		case R.id.top_ll_back:
			finish();
			break;
		// Opens the calendar picker at the currently shown date; the chosen date comes back
		// through REQUEST_YMD.
		case R.id.rili_tv:// 日期
			Intent intent2 = new Intent(NewEditFriendsMessageActivity.this,
					DateCalendarActivity.class);
			intent2.putExtra("sourse", 0);
			intent2.putExtra("dateTime", rilibianhua_tv.getText().toString());
			startActivityForResult(intent2, REQUEST_YMD);
			break;
		// Moves the shown date one day forward. The label is split as yyyy-MM-dd, the month is
		// made 0-based for Calendar, and the day gets +1, which leniency rolls into the next month
		// or year when needed. The Calendar keeps the current time of day, and only the date is
		// used.
		case R.id.rilibianhua_tv:// 日期
			String[] strings = rilibianhua_tv.getText().toString().split("-");
			c.set(Integer.parseInt(strings[0]),
					Integer.parseInt(strings[1]) - 1,
					Integer.parseInt(strings[2]) + 1);
			// Puts the leading zero back so ymd matches the yyyy-MM-dd form the other cases parse.
			int m = c.get(Calendar.MONTH) + 1;
			String month = (m < 10 ? "0" + m : "" + m);
			int d = c.get(Calendar.DAY_OF_MONTH);
			String days = (d < 10 ? "0" + d : "" + d);
			ymd = c.get(Calendar.YEAR) + "-" + month + "-" + days;
			Date currentDate = DateUtil.parseDate(ymd);
			Date parseDate1 = DateUtil
					.parseDate(DateUtil.formatDate(new Date(System
							.currentTimeMillis())));
			// Compares today at midnight with the new date at midnight. A positive count means the
			// date is in the past. Rounding absorbs a day that is an hour short or long, for
			// example one crossing a daylight-saving change. For a date two days ahead, the
			// difference is about -172800000 ms, which gives -2 and the label "2天后".
			long times = parseDate1.getTime() - currentDate.getTime();
			int days_s = (int) Math.round(times / (1000.0 * 60 * 60 * 24));
			if (days_s > 0) {
				if (days_s == 1) {
					ymdState = "昨天  ";
				} else {
					ymdState = days_s + "天前  ";
				}
			} else if (days_s == 0) {
				ymdState = "今天";
			} else if (Math.abs(days_s) == 1) {
				ymdState = "明天  ";
			} else {
				ymdState = Math.abs(days_s) + "天后  ";
			}
			// Adds the weekday of the new date to the relative-day label.
			ymdState = ymdState
					+ CharacterUtil.getWeekOfDate(NewEditFriendsMessageActivity.this,
							c.getTime());
			// Shows the new relative label at once. The animation end callback writes it again
			// together with the date text.
			newbuild_ymd_state.setText(ymdState);
			
			// Once fade_top finishes, the new date is written in and both views fade back in, so
			// the change is not seen before the old text has left.
			transLate.setAnimationListener(new AnimationListener() {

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
					rilibianhua_tv.startAnimation(AnimationUtils
							.loadAnimation(NewEditFriendsMessageActivity.this,
									R.anim.fade_in));
					newbuild_ymd_state.startAnimation(AnimationUtils
							.loadAnimation(NewEditFriendsMessageActivity.this,
									R.anim.fade_in));
				}
			});
			// The same Animation instance is started on both views.
			rilibianhua_tv.startAnimation(transLate);
			newbuild_ymd_state.startAnimation(transLate);

			break;
		// Same one-day step, label and animation as the date-text case; the two copies must be
		// changed together to keep behaving alike.
		case R.id.date_ll:// 时间轴
			String[] mStrings = rilibianhua_tv.getText().toString().split("-");
			c.set(Integer.parseInt(mStrings[0]),
					Integer.parseInt(mStrings[1]) - 1,
					Integer.parseInt(mStrings[2]) + 1);
			int m2 = c.get(Calendar.MONTH) + 1;
			String month2 = (m2 < 10 ? "0" + m2 : "" + m2);
			int d2 = c.get(Calendar.DAY_OF_MONTH);
			String days2 = (d2 < 10 ? "0" + d2 : "" + d2);
			ymd = c.get(Calendar.YEAR) + "-" + month2 + "-" + days2;
			Date currentDate2 = DateUtil.parseDate(ymd);
			Date parseDate2 = DateUtil
					.parseDate(DateUtil.formatDate(new Date(System
							.currentTimeMillis())));
			long times2 = parseDate2.getTime() - currentDate2.getTime();
			int days_s2 = (int) Math.round(times2 / (1000.0 * 60 * 60 * 24));
			if (days_s2 > 0) {
				if (days_s2 == 1) {
					ymdState = "昨天  ";
				} else {
					ymdState = days_s2 + "天前  ";
				}
			} else if (days_s2 == 0) {
				ymdState = "今天";
			} else if (Math.abs(days_s2) == 1) {
				ymdState = "明天  ";
			} else {
				ymdState = Math.abs(days_s2) + "天后  ";
			}
			ymdState = ymdState
					+ CharacterUtil.getWeekOfDate(NewEditFriendsMessageActivity.this,
							c.getTime());
			newbuild_ymd_state.setText(ymdState);
			
			transLate.setAnimationListener(new AnimationListener() {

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
					rilibianhua_tv.startAnimation(AnimationUtils
							.loadAnimation(NewEditFriendsMessageActivity.this,
									R.anim.fade_in));
					newbuild_ymd_state.startAnimation(AnimationUtils
							.loadAnimation(NewEditFriendsMessageActivity.this,
									R.anim.fade_in));
				}
			});
			rilibianhua_tv.startAnimation(transLate);
			newbuild_ymd_state.startAnimation(transLate);

			break;
		// Prepares the time label before the clock dialog opens. An all-day label is first
		// replaced by the current time.
		case R.id.time_tv: // 时间
			if ("全天".equals(time_tv.getText().toString())) {
				time_tv.setText(DateUtil.formatDateTimeHm((new Date())));
			}
			// Takes the current minute from DateUtil.formatDateTime, split on the space into date
			// and time parts.
			String[] strings3 = DateUtil.formatDateTime((new Date())).split(" ");
			// If the current minute is already a multiple of 5, the label simply becomes the
			// current time.
			if (Integer.parseInt(strings3[1].split(":")[1]) % 5 == 0) {
				time_tv.setText(strings3[1]);
			} else {
				// Otherwise the current minute is rounded down to a multiple of 5, and the hour is
				// kept from the label. For example, a label of 14:20 at a current minute of 47
				// becomes 14:45. Because the minute is at most 59, the rounded value is at most
				// 55.
				int chushu = Integer
						.parseInt(strings3[1].split(":")[1]) / 5 * 5;

				if (chushu == 60) {
					if (Integer.parseInt(time_tv.getText().toString()
							.split(":")[0]) == 23) {
						time_tv.setText("00:00");
					} else {
						time_tv
								.setText(Integer.parseInt(time_tv.getText()
										.toString().split(":")[0]) + 1 + ":00");
					}

				} else {
					time_tv
							.setText(time_tv.getText().toString().split(":")[0]
									+ ":"
									+ (chushu < 10 ? "0" + chushu : chushu));
				}

			}

			// Opens the clock dialog, which reads its starting hour and minute from the label just
			// written.
			initDiaLog();
			break;

		// Same preparation as the time label case, so tapping anywhere in the time row behaves the
		// same.
		case R.id.time_rl:
			if ("全天".equals(time_tv.getText().toString())) {
				time_tv.setText(DateUtil.formatDateTimeHm((new Date())));
			}
			String[] strings4 = DateUtil.formatDateTime((new Date())).split(" ");
			if (Integer.parseInt(strings4[1].split(":")[1]) % 5 == 0) {
				time_tv.setText(strings4[1]);
			} else {
				int chushu3 = Integer
						.parseInt(strings4[1].split(":")[1]) / 5 * 5;

				if (chushu3 == 60) {
					if (Integer.parseInt(time_tv.getText().toString()
							.split(":")[0]) == 23) {
						time_tv.setText("00:00");
					} else {
						time_tv
								.setText(Integer.parseInt(time_tv.getText()
										.toString().split(":")[0]) + 1 + ":00");
					}

				} else {
					time_tv
							.setText(time_tv.getText().toString().split(":")[0]
									+ ":"
									+ (chushu3 < 10 ? "0" + chushu3 : chushu3));
				}

			}

			initDiaLog();
			break;

		// Opens the lead-time grid dialog. It preselects a cell based on the current label.
		case R.id.tixing_tv:// 提醒
			initBeforeDiaLog();
			break;
		// Ringtone picker. It returns a display name and a code through CHOOSE_MUSIC.
		case R.id.lingsheng_ll:
			Intent intent5 = new Intent(context, LingShengActivity.class);
			startActivityForResult(intent5, CHOOSE_MUSIC);
			break;
		// URL editor, seeded with the current URL. The result comes back through URL_SELECT.
		case R.id.changyongyu_tv:
			Intent intent6 = new Intent(context, AddSchWebUrlActivity.class);
			intent6.putExtra("url", url);
			startActivityForResult(intent6, URL_SELECT);
			break;
		// Third copy of the one-day date step, triggered by the date row.
		case R.id.rili_ll:
			String[] dateParts = rilibianhua_tv.getText().toString().split("-");
			c.set(Integer.parseInt(dateParts[0]),
					Integer.parseInt(dateParts[1]) - 1,
					Integer.parseInt(dateParts[2]) + 1);
			int m7 = c.get(Calendar.MONTH) + 1;
			String month7 = (m7 < 10 ? "0" + m7 : "" + m7);

			int d7 = c.get(Calendar.DAY_OF_MONTH);
			String days7 = (d7 < 10 ? "0" + d7 : "" + d7);

			ymd = c.get(Calendar.YEAR) + "-" + month7 + "-" + days7;

			Date currentDate7 = DateUtil.parseDate(ymd);
			Date parseDate7 = DateUtil
					.parseDate(DateUtil.formatDate(new Date(System
							.currentTimeMillis())));
			long times7 = parseDate7.getTime() - currentDate7.getTime();
			int days_s7 = (int) Math.round(times7 / (1000.0 * 60 * 60 * 24));
			if (days_s7 > 0) {
				if (days_s7 == 1) {
					ymdState = "昨天  ";
				} else {
					ymdState = days_s7 + "天前  ";
				}
			} else if (days_s7 == 0) {
				ymdState = "今天";
			} else if (Math.abs(days_s7) == 1) {
				ymdState = "明天  ";
			} else {
				ymdState = Math.abs(days_s7) + "天后  ";
			}
			
			ymdState = ymdState
					+ CharacterUtil.getWeekOfDate(NewEditFriendsMessageActivity.this,
							c.getTime());
			newbuild_ymd_state.setText(ymdState);
			
			transLate.setAnimationListener(new AnimationListener() {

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
					rilibianhua_tv.startAnimation(AnimationUtils
							.loadAnimation(NewEditFriendsMessageActivity.this,
									R.anim.fade_in));
					newbuild_ymd_state.startAnimation(AnimationUtils
							.loadAnimation(NewEditFriendsMessageActivity.this,
									R.anim.fade_in));
				}
			});
			rilibianhua_tv.startAnimation(transLate);
			newbuild_ymd_state.startAnimation(transLate);

			break;
		// Saves the message locally, starts the upload service and closes the screen. Any
		// exception inside the try, such as a non-numeric "userId" extra, skips the insert and the
		// service start, but the keyboard is still hidden and the screen still closes.
		case R.id.top_ll_send:
			try {

				if (!"".equals(url)) {

				}
				// With the all-day label there is no real time to parse, so the current time is
				// stored with timestate 0.
				if ("全天".equals(time_tv.getText().toString())) {
					timestate = 0;
					time = DateUtil.formatDateTimeHm(new Date());
				} else {
					timestate = 1;
					time = time_tv.getText().toString();
				}
				// Maps the lead label back to minutes; these strings must match what loadData and
				// the grid write. A label not in the list gives 0. For example, "提前1天" gives 60 *
				// 24 = 1440.
				int timfq = 0;
				String sString = tixing_tv.getText().toString();
				if ("准时提醒".equals(sString)) {
					timfq = 0;
				} else if ("提前5分钟".equals(sString)) {
					timfq = 5;
				} else if ("提前15分钟".equals(sString)) {
					timfq = 15;
				} else if ("提前30分钟".equals(sString)) {
					timfq = 30;
				} else if ("提前1小时".equals(sString)) {
					timfq = 60;
				} else if ("提前2小时".equals(sString)) {
					timfq = 120;
				} else if ("提前1天".equals(sString)) {
					timfq = 60 * 24;
				} else if ("提前2天".equals(sString)) {
					timfq = 60 * 24 * 2;
				} else if ("提前1周".equals(sString)) {
					timfq = 60 * 24 * 7;
				}

				date = rilibianhua_tv.getText().toString();
				// Unlike the value read in loadData, the message text is not trimmed here.
				message = editmessage_et.getText().toString();
				// 0 when no URL is attached and 1 when one is; passed as the thirteenth argument
				// of the insert.
				int width = 0;
				if ("".equals(url)) {
					width = 0;
				} else {
					width = 1;
				}
				// Positional insert into the local store. The order of the arguments matters, so
				// any change has to follow the parameter list of insertMessageSendData. The time
				// is parsed and formatted again so it is stored in DateUtil's HH:mm form.
				app.insertMessageSendData(Integer.parseInt(userid), friendid, 0, 0, 1,
						isAlarm, 0, 0, timestate, timfq, 0, 0, width, 0, 0, 0,
						0, "", message, date, DateUtil
								.formatDateTimeHm(DateUtil.parseDateTimeHm(time)), "", "", "",
						alamsoundDesc, alamsound, "", "", "", "", url, "",
						userName, "", 1, 0, 0, "", 0, 0, "", 0, "", DateUtil.formatDateTimeSs((new Date())));

				// 更新数据
				Intent intent = new Intent(context,
						NewFriendDataUpLoadService.class);
				// The intent names both the service class and this app's own package, so it can
				// only start this app's upload service.
				intent.setAction("com.lorberia.schedule.service.NewFriendDataUpLoadService");
				intent.setPackage(getPackageName());
				startService(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try whether or not the save worked, so the keyboard never stays on
			// screen after the activity closes.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editmessage_et.getWindowToken(), 0);
			finish();
			break;

		default:
			break;

		}

	}

	/**
	 * Reads results only on RESULT_OK, because a cancelled picker may return no data Intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TIME_CHOOSE) {
			if (resultCode == RESULT_OK) {
				// A timeSet value may be the all-day label, so timestate is worked out from the
				// text after it is shown.
				String timeSet = data.getStringExtra("timeSet");
				beforeTime = data.getIntExtra("beforeTime", 5);

				time_tv.setText(timeSet);
				if ("全天".equals(time_tv.getText().toString())) {
					timestate = 0;
				} else {
					timestate = 1;
				}
				if (beforeTime == timeInt) {
					// 无提醒
				} else {
					if (beforeTime == 5 || beforeTime == 10 || beforeTime == 15
							|| beforeTime == 30 || beforeTime == 45
							|| beforeTime == 60 || beforeTime == 120
							|| beforeTime == 1440) {
						// 提醒
					}

				}
			}

		} else if (requestCode == REQUEST_YMD) {
			if (resultCode == RESULT_OK) {
				// Shows the picked date and its relative-day label. This labelling has a separate
				// wording for two days ahead ("后天") and adds no trailing spaces, unlike the
				// one-day step. For example, a date three days back gives 3, which becomes "3天前"
				// plus the weekday.
				String dateTime = data.getStringExtra("dateTime");
				rilibianhua_tv.setText(dateTime);
				Date parseDate1 = DateUtil.parseDate(dateTime);
				Date parseDate2 = DateUtil.parseDate(DateUtil
						.formatDate(new Date()));
				long times = parseDate2.getTime() - parseDate1.getTime();
				int days = (int) Math.round(times / (1000.0 * 60 * 60 * 24));
				String dayString = "";
				if (days > 0) {
					if (days == 1) {
						dayString = "昨天";
					} else {
						dayString = days + "天前";
					}
				} else if (days == 0) {
					dayString = "今天";
				} else if (Math.abs(days) == 1) {
					dayString = "明天";
				} else if (Math.abs(days) == 2) {
					dayString = "后天";
				} else {
					dayString = Math.abs(days) + "天后";
				}
				dayString = dayString
						+ CharacterUtil.getWeekOfDate(context,
								DateUtil.parseDate(dateTime));
				newbuild_ymd_state.setText(dayString);

			}
		}

		else if (CHOOSE_MUSIC == requestCode) {
			if (resultCode == RESULT_OK) {
				// Name and code of the chosen ringtone. Both are stored and later passed to the
				// insert.
				alamsoundDesc = data.getStringExtra("lingshengname");
				alamsound = data.getStringExtra("code");
				morenlingshen_tv.setText(alamsoundDesc);
			}
		} else if (URL_SELECT == requestCode) {
			if (resultCode == RESULT_OK) {
				// The row's label shows a URL marker only when the returned URL is non-empty. The
				// same URL decides the flag stored on send.
				url = data.getStringExtra("url");
				if ("".equals(url)) {
					changyongyu_tv.setText("附加信息");
				} else {
					changyongyu_tv.setText("附加信息     URL");
				}

			}
		}
	}

	/**
	 * Shows the lead-time dialog at the bottom of the screen, 92% opaque and 30 px narrower than
	 * the display. MyBeforeOnClick does all the wiring, and the close button's listener keeps that
	 * object reachable.
	 */
	private void initBeforeDiaLog() {
		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_naozhongtiqian, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = this.getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		new MyBeforeOnClick(dialog, view);
	}

	/**
	 * Selects position index and clears the other lead positions 1 to 8. Key 0 is not touched
	 * here, because initdata sets it.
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
	 * Clears every lead position 1 to 8 and leaves the on-time key 0 as it is. Selecting a new
	 * lead cell therefore drops the old one but keeps on-time.
	 */
	private void initMap1() {
		for (int i = 1; i < 9; i++) {
			map.put(i, false);

		}
	}

	/**
	 * Converts a "number-unit" lead label to minutes; the on-time label and unknown labels give 0.
	 */
	private int leadMinutes(String dateStr) {
		// The two arrays are parallel by index. For example, "1-天" is at index 5, which returns 60
		// * 24 = 1440.
		String[] labels = { "5-分钟", "15-分钟", "30-分钟", "1-小时", "2-小时", "1-天", "2-天", "1-周" };
		int[] values = { 5, 15, 30, 60, 120, 60 * 24, 60 * 24 * 2, 60 * 24 * 7 };
		for (int i = 0; i < labels.length; i++) {
			if (labels[i].equals(dateStr)) {
				return values[i];
			}
		}
		return 0;
	}

	/**
	 * Draws the lead-time choices as grid cells and toggles their selection in the activity's map.
	 * Each getView call also rewrites the summary views, tixing_tv and isAlarm from the whole
	 * selection, so after every redraw those match the last cell drawn.
	 */
	public class GridBeforeAdapter extends BaseAdapter {
		private Context context;
		private String[] beforeTime;
		private int height;
		/**
		 * Last lead position clicked in this grid. It starts at the index from initdata and tells
		 * the handler whether a click repeats the same cell.
		 */
		private int lastIndex;

		/**
		 * Calls initMap while the instance is being built, so the map already reflects index
		 * before the first getView.
		 */
		public GridBeforeAdapter(Context context, String[] beforeTime,
				int height, int lastIndex) {
			super();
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
		
		/**
		 * The on-time label. Cells equal to it show the whole text, and all other cells are split
		 * on "-".
		 */
		String standardLabel = "准时提醒";

		@Override
		public long getItemId(int position) {
			return position;
		}

		public String[] getBeforeTime() {
			return beforeTime;
		}

		/**
		 * Reuses rows through ViewWapper tags, so the click listener and colours must be set again
		 * on every call, because a reused row keeps old state.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewWapper wapper = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_grid_before_item, null);
				wapper = new ViewWapper(convertView);
				convertView.setTag(wapper);
			} else {
				wapper = (ViewWapper) convertView.getTag();
			}
			// Every cell gets the fixed pixel height passed in, which is 100 dp converted by
			// initview.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			LinearLayout before_ll = wapper.getBeforLL();
			before_ll.setLayoutParams(params);
			TextView before_tv = wapper.getBeforTime();
			final TextView before_state = wapper.getBeforState();
			String dateStr = beforeTime[position];
			// Lead labels have the form "number-unit". For example, "15-分钟" shows "15" large and
			// "分钟" as the state text.
			if (dateStr.equals(standardLabel)) {
				before_tv.setText(dateStr);
				before_tv.setTextSize(15);
			} else {
				before_tv.setText(dateStr.split("-")[0]);
				before_state.setText(dateStr.split("-")[1]);
			}
			// The on-time cell toggles on its own. A lead cell toggles if it was the last one
			// clicked; otherwise it clears the other lead cells and selects itself. The selection
			// is therefore on-time, one lead, or both, which is what the count below relies on.
			before_ll.setOnClickListener(new OnClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					if (position == 0) {
						// 之前是不是有选中的
						if (map.get(0)) {
							// 有 取消
							map.put(position, false);

						} else {

							map.put(position, true);
						}

					} else {
						if (position == lastIndex) {
							if (map.get(position)) {
								// 有 取消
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
					// Redraws the whole grid through the activity's adapter field. That field
					// refers to this instance once initdata has set it.
					adapter.notifyDataSetChanged();
				}
			});
			// The on-time cell uses its own highlight colour, and lead cells use another.
			// Unselected cells share the same neutral colours.
			if (position == 0) {
				if (map.get(position)) {
					before_ll.setBackgroundColor(getResources().getColor(
							R.color.sunday_txt));
					before_tv.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					before_ll.setBackgroundColor(getResources().getColor(
							R.color.choosedate));
					before_tv.setTextColor(getResources().getColor(
							R.color.gongkai_txt));
				}

			} else {
				if (map.get(position)) {
					before_ll.setBackgroundColor(getResources().getColor(
							R.color.mingtian_color));
					before_tv.setTextColor(getResources().getColor(
							R.color.white));
					before_state.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					before_ll.setBackgroundColor(getResources().getColor(
							R.color.choosedate));
					before_tv.setTextColor(getResources().getColor(
							R.color.gongkai_txt));
					before_state.setTextColor(getResources().getColor(
							R.color.gongkai_txt));

				}

			}
			// Counts selected cells, which is 0, 1 or 2 given the click rules. Any unselected cell
			// hides the second summary row here, and the two-selection branch shows it again.
			int fag = 0;
			for (int j = 0; j < beforeTime.length; j++) {
				if (map.get(j)) {
					fag++;
				} else {
					tixing_ll.setVisibility(View.GONE);
				}

			}
			if (!standardLabel.equals(dateStr) && !"5-分钟".equals(dateStr)
					&& !"15-分钟".equals(dateStr) && !"30-分钟".equals(dateStr)
					&& !"1-小时".equals(dateStr) && !"2-小时".equals(dateStr)
					&& !"1-天".equals(dateStr) && !"2-天".equals(dateStr)) {
				"1-周".equals(dateStr);
			}
			// Time of day used for the alarm preview. The all-day label falls back to the allTime
			// preference.
			String time5;
			if ("全天".equals(time_tv.getText().toString())) {
				time5 = alltime;
			} else {
				time5 = time_tv.getText().toString();
			}

			// 只选中了一项
			if (fag == 1) {

				// One selection. Only the first summary row is shown.
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				// 是准时提醒
				if (map.get(0)) {
					tixing_tv.setText(standardLabel);
					isAlarm = 1;
					// On-time only: the preview is the event date and time unchanged, and the mode
					// is 1.
					year_tv.setText(DateUtil.formatDate(DateUtil
							.parseDate(rilibianhua_tv.getText().toString())));
					HHmmtime_tv.setText(time5);

				} else {

					// Only the selected lead cell writes the label and preview, so the result does
					// not depend on which other cells are drawn in the same pass.
					if (map.get(position)) {
						isAlarm = 2;
						if ("5-分钟".equals(dateStr)) {
							tixing_tv.setText("提前5分钟");
						} else if ("15-分钟".equals(dateStr)) {
							tixing_tv.setText("提前15分钟");
						} else if ("30-分钟".equals(dateStr)) {
							tixing_tv.setText("提前30分钟");
						} else if ("1-小时".equals(dateStr)) {
							tixing_tv.setText("提前1小时");
						} else if ("2-小时".equals(dateStr)) {
							tixing_tv.setText("提前2小时");
						} else if ("1-天".equals(dateStr)) {
							tixing_tv.setText("提前1天");
						} else if ("2-天".equals(dateStr)) {
							tixing_tv.setText("提前2天");
						} else if ("1-周".equals(dateStr)) {
							tixing_tv.setText("提前1周");
						}

						// Alarm moment = event date and time minus the lead. For example, time
						// 09:00 with "15-分钟" gives 08:45 on the same day, and "1-天" gives 09:00 on
						// the day before. The substrings expect formatDateTime to start with
						// yyyy-MM-dd and a space, then HH:mm.
						String dateTime = DateUtil
								.formatDateTime(new Date(DateUtil.parseDateTime(rilibianhua_tv
										.getText().toString()
										+ " " + time5).getTime() - leadMinutes(dateStr) * 60 * 1000L));

						year_tv.setText(dateTime.substring(0, 10));
						HHmmtime_tv
								.setText(dateTime.substring(11, 16));

					}
				}

			} else if (fag == 2) {
				// Both on-time and one lead are selected, giving mode 3. The first row shows the
				// early alarm and the second row the event time itself.
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.VISIBLE);
				isAlarm = 3;
				if (map.get(position)) {
					if ("5-分钟".equals(dateStr)) {
						tixing_tv.setText("提前5分钟");
					} else if ("15-分钟".equals(dateStr)) {
						tixing_tv.setText("提前15分钟");
					} else if ("30-分钟".equals(dateStr)) {
						tixing_tv.setText("提前30分钟");
					} else if ("1-小时".equals(dateStr)) {
						tixing_tv.setText("提前1小时");
					} else if ("2-小时".equals(dateStr)) {
						tixing_tv.setText("提前2小时");
					} else if ("1-天".equals(dateStr)) {
						tixing_tv.setText("提前1天");
					} else if ("2-天".equals(dateStr)) {
						tixing_tv.setText("提前2天");
					} else if ("1-周".equals(dateStr)) {
						tixing_tv.setText("提前1周");
					}
					// The lead is worked out again from the label. The on-time cell gives 0 and
					// skips the preview, so only the lead cell fills both rows.
					int timfq = 0;
					if (standardLabel.equals(dateStr)) {
						timfq = 0;
					} else if ("5-分钟".equals(dateStr)) {
						timfq = 5;
					} else if ("15-分钟".equals(dateStr)) {
						timfq = 15;
					} else if ("30-分钟".equals(dateStr)) {
						timfq = 30;
					} else if ("1-小时".equals(dateStr)) {
						timfq = 60;
					} else if ("2-小时".equals(dateStr)) {
						timfq = 120;
					} else if ("1-天".equals(dateStr)) {
						timfq = 60 * 24;
					} else if ("2-天".equals(dateStr)) {
						timfq = 60 * 24 * 2;
					} else if ("1-周".equals(dateStr)) {
						timfq = 60 * 24 * 7;
					}
					if (timfq != 0) {
						// Parsing and formatting again gives the event moment in formatDateTime
						// form, so its substrings line up with the early alarm's.
						String dateTime3 = DateUtil
								.formatDateTime(DateUtil.parseDateTime(rilibianhua_tv
										.getText().toString()
										+ " " + time5));
						Date parseDate23 = DateUtil
								.parseDateTime(dateTime3);
						long currentTimeMillis3 = parseDate23.getTime();
						// The largest lead, 10080 minutes, is 604800000 ms, which still fits in an
						// int. This product and the long product in the single-lead branch
						// therefore agree.
						long times3 = currentTimeMillis3 - timfq * 60 * 1000;
						String dateTime2 = DateUtil
								.formatDateTime(new Date(times3));
						year_tv.setText(dateTime2.substring(0, 10));
						HHmmtime_tv.setText(dateTime2.substring(11, 16));

						year_tv1.setText(dateTime3.substring(0, 10));
						time_tv1.setText(dateTime3.substring(11, 16));
					}

				}

			} else {
				// Nothing is selected, so on-time is marked selected in the map and the label goes
				// back to on-time. The cell itself changes colour on the next redraw.
				map.put(0, true);
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				tixing_tv.setText(standardLabel);

			}

			return convertView;
		}

		/**
		 * Caches a row's subviews, looking each one up only on first use. The wrapper is stored as
		 * the row's tag and reused with the view.
		 */
		class ViewWapper {
			private View view;
			private LinearLayout before_ll;
			private TextView before_state;
			private TextView before_tv;

			private ViewWapper(View view) {
				super();
				this.view = view;
			}

			private LinearLayout getBeforLL() {
				if (before_ll == null) {
					before_ll = (LinearLayout) view.findViewById(R.id.before_ll);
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
	}

	/**
	 * Set by MyBeforeOnClick.initdata and used by the cells' click listeners to redraw the grid.
	 */
	GridBeforeAdapter adapter = null;

	/**
	 * Wires up one opening of the lead-time dialog. It binds the dialog's preview views into
	 * activity fields, preselects cells from the current label and attaches a fresh adapter.
	 */
	class MyBeforeOnClick implements OnClickListener {

		private Dialog dialog;
		private LinearLayout detail_close;
		private View view;
		private String[] befStrings;
		private GridView before_gridview;// 提醒次数
		int height;
		boolean beforeFag;

		/**
		 * initview must run before initdata, because initdata needs befStrings, height and the
		 * grid view that initview sets.
		 */
		public MyBeforeOnClick(Dialog dialog, View view) {
			super();
			this.dialog = dialog;
			this.view = view;
			initview();
			initdata();
		}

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
			// Cell height in pixels for 100 dp, passed to the adapter.
			height = Utils.dipTopx(context, 100);
			// The label list comes from the before_time string array. Its order must match the
			// positions used in initdata, initValues and the map.
			befStrings = context.getResources().getStringArray(R.array.before_time);
			tixingcishu_tv.setText("1");
			detail_close.setOnClickListener(this);
		}

		private void initdata() {

			// On-time is always selected when the dialog opens. If the label names a lead, that
			// cell is selected as well. For example, "提前1小时" gives index 4, so keys 0 and 4 are
			// true, the count is 2 and the mode becomes 3.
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

			// The adapter's constructor runs initMap, which clears the other lead keys but keeps
			// key index selected.
			adapter = new GridBeforeAdapter(context, befStrings, height, index);
			before_gridview.setAdapter(adapter);
		}

		/**
		 * Only the close button is registered with this listener, and it dismisses the dialog.
		 */
		@Override
		public void onClick(View v) {

			TranslateAnimation toLeft = new TranslateAnimation(
					-view.getWidth(), 0, 0, 0);
			TranslateAnimation toRight = new TranslateAnimation(view.getWidth(),
					0, 0, 0);
			toLeft.setDuration(400);
			toRight.setDuration(400);

			if (v.getId() == R.id.detail_close) {
				dialog.dismiss();
			}

		}

	}

	/**
	 * Shows the clock dialog at the bottom of the screen, 80% opaque and sized as a square of the
	 * display width. MyClick builds the dial inside it.
	 */
	private void initDiaLog() {
		final Dialog dialog = new Dialog(context, R.style.dialog_clock_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.8f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_view,
				null);
		dialog.setCanceledOnTouchOutside(true);

		dialog.setContentView(view);
		lp.height = this.getWindowManager().getDefaultDisplay().getWidth();
		lp.width = this.getWindowManager().getDefaultDisplay().getWidth();
		dialog.show();
		new MyClick(dialog, view);
	}

	/**
	 * Clock-face time picker. Twelve hour labels and twelve minute labels are placed on two
	 * circles around a common centre. Each tap updates calendar and writes HH:mm to both the
	 * activity's time label and the dialog's own readout. The AM/PM label switches the half of the
	 * day, the state label sets all-day, and the clock area opens ChooseTimeActivity.
	 */
	class MyClick implements OnClickListener {

		private RelativeLayout rela_hour;
		private RelativeLayout rela_minutes;
		private TextView dialog_tv_state;
		private TextView tv_clock_state;
		private TextView tv_clock_time;
		private TextView tv_clock_beforetime;
		private LinearLayout ll_clock;
		private Dialog dialog;

		private Calendar calendar;
		/**
		 * Counters for the label text. hours counts down from 12 in step with the hour loop, and
		 * minutes counts up, each step meaning 5 minutes.
		 */
		private int hours = 12;
		private int minutes = 0;
		/**
		 * 0 for AM and 1 for PM, the same values as Calendar.AM and Calendar.PM, so it can be
		 * passed straight to calendar.set.
		 */
		private int grState;
		private int width;
		private int centerX;
		private int centerY;

		/**
		 * Current selection as text. initHour and initMinutes set both while building the dial, so
		 * a tap on either ring always finds the other one set.
		 */
		private String chooseHour;
		private String chooseMinute;
		/**
		 * Child index of the highlighted minute label, which is the minute divided by 5.
		 * chageMinutes clears it before highlighting the new one.
		 */
		private int lastMinutes;

		private MyClick(Dialog dialog, View view) {
			super();
			this.dialog = dialog;
			calendar = Calendar.getInstance();
			String[] strings;
			// With the all-day label there is no time to parse, so the dial starts from the
			// allTime preference.
			if ("全天".equals(time_tv.getText().toString())) {
				strings = sharedPrefUtil.getString(context, "userFile",
						"allTime", "08:58").split(":");
			} else {
				strings = time_tv.getText().toString().split(":");
			}
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strings[0]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(strings[1]));

			rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) view.findViewById(R.id.rela_minutes);

			dialog_tv_state = (TextView) view.findViewById(R.id.dialog_tv_state);
			dialog_tv_state.setOnClickListener(this);

			tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);
			tv_clock_state.setOnClickListener(this);

			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);

			tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);
			tv_clock_beforetime = (TextView) view
					.findViewById(R.id.tv_clock_beforetime);
			width = NewEditFriendsMessageActivity.this.getWindowManager().getDefaultDisplay()
					.getWidth();
			int buttonH = Utils.dipTopx(context, 40) / 2;
			// Centre of both rings in pixels. It lies half the screen width in, less a 16 dp
			// inset, and the vertical centre is raised by half of a 40 dp button height.
			centerX = width / 2 - Utils.dipTopx(context, 16);
			centerY = width / 2 - Utils.dipTopx(context, 16) - buttonH;
			initclockValue();
			initHour();
			initMinutes();
			// Read after the hour is set from the label, so the AM/PM text matches the starting
			// time.
			grState = calendar.get(Calendar.AM_PM);
			if (grState == 0) {
				dialog_tv_state.setText("上午");
			} else {
				dialog_tv_state.setText("下午");
			}

		}

		private void initclockValue() {

			tv_clock_time.setText(time_tv.getText().toString());
		}

		/**
		 * Hour ring of radius 90 dp. Position i sits at i times 30 degrees clockwise from the top:
		 * x = r sin, y = r cos, subtracted because screen y grows downward. For example, i = 3
		 * gives 90 degrees, which is directly right of the centre. Calendar.HOUR reports 12
		 * o'clock as 0, which is moved to 12 to match the labels 12 down to 1.
		 */
		private void initHour() {
			int position = calendar.get(Calendar.HOUR);
			if (position == 0) {
				position = 12;
			}
			int r1 = Utils.dipTopx(context, 90);
			for (int i = 12; i >= 1; i--) {
				double radian = i * 30 * Math.PI / 180;
				int mY = (int) (r1 * Math.cos(radian));
				int mX = (int) (r1 * Math.sin(radian));
				int mLeft = centerX + mX;
				final int top = centerY - mY;
				String thisHour = (hours < 10 ? "0" + hours : "" + hours);
				TextView thisTv = new TextView(context);
				thisTv.setText(thisHour);
				thisTv.setTextColor(Color.WHITE);
				thisTv.setTextSize(18);
				thisTv.setGravity(Gravity.CENTER);
				thisTv.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				// The tag is the hour number, which chageHour compares against and the tap handler
				// reads back.
				thisTv.setTag(i);
				thisTv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Calendar.HOUR takes 0 to 11, so the hour is reduced modulo 12 and the
						// AM/PM is set again. For example, tapping 12 in PM gives HOUR 0 PM, which
						// reads as HOUR_OF_DAY 12, while 12 in AM reads as "00".
						chooseHour = v.getTag().toString();
						chageHour(Integer.parseInt(chooseHour));

						calendar.set(Calendar.HOUR,
								Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE,
								Integer.parseInt(chooseMinute));
						if (grState == 0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hour = "";
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
						}
						String minutes = "";
						if (calendar.get(Calendar.MINUTE) < 10) {
							minutes = "0" + calendar.get(Calendar.MINUTE);
						} else {
							minutes = calendar.get(Calendar.MINUTE) + "";
						}
						time_tv.setText(hour + ":" + minutes);
						tv_clock_time.setText(hour + ":" + minutes);
					}
				});
				if (position == i) {
					chooseHour = thisHour;
					thisTv.setTextColor(0xffffffff);
					thisTv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					thisTv.setBackgroundDrawable(null);
				}
				rela_hour.addView(thisTv);
				// Each label flies out from the centre to its spot. animTranslate's end callback
				// then fixes it there with margins.
				thisTv.setAnimation(animTranslate(centerX, centerY, mLeft, top,
						thisTv, 200));
				hours--;
			}
		}

		/**
		 * Minute ring of radius 140 dp. Position i is at i times 30 degrees and stands for i times
		 * 5 minutes, so "00" is at the top and "15" at the right. The starting minute is rounded
		 * down to a multiple of 5, so exactly one label matches and is highlighted.
		 */
		private void initMinutes() {
			int position = calendar.get(Calendar.MINUTE);
			if (position % 5 != 0) {
				position = (position) / 5 * 5;
			}
			int r1 = Utils.dipTopx(context, 140);
			for (int i = 0; i < 12; i++) {

				double radian = i * 30 * Math.PI / 180;
				int mY = (int) (r1 * Math.cos(radian));
				int mX = (int) (r1 * Math.sin(radian));
				int mLeft = centerX + mX;
				int top = centerY - mY;
				String thisMinutes = (minutes * 5 < 10 ? "0" + minutes * 5 : ""
						+ minutes * 5);
				final TextView thisTv = new TextView(context);
				thisTv.setText(thisMinutes);
				thisTv.setTextColor(Color.WHITE);
				thisTv.setTextSize(18);
				thisTv.setGravity(Gravity.CENTER);
				thisTv.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				// The tag is the padded minute text. Dividing it by 5 gives the label's child
				// index, because labels are added in order 0 to 11.
				thisTv.setTag(thisMinutes);

				thisTv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						chageMinutes(Integer.parseInt(chooseMinute) / 5);
						lastMinutes = Integer.parseInt(chooseMinute) / 5;
						calendar.set(Calendar.HOUR,
								Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE,
								Integer.parseInt(chooseMinute));
						if (grState == 0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hour = "";
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
						}
						String minutes = "";
						if (calendar.get(Calendar.MINUTE) < 10) {
							minutes = "0" + calendar.get(Calendar.MINUTE);
						} else {
							minutes = calendar.get(Calendar.MINUTE) + "";
						}
						time_tv.setText(hour + ":" + minutes);
						tv_clock_time.setText(hour + ":" + minutes);

					}
				});
				if (position == Integer.parseInt(thisMinutes)) {
					lastMinutes = i;
					chooseMinute = thisMinutes;
					thisTv.setTextColor(0xffffffff);
					thisTv.setBackgroundResource(R.mipmap.icon_shuzi2);
				} else {
					thisTv.setBackgroundDrawable(null);
				}
				rela_minutes.addView(thisTv);
				thisTv.setAnimation(animTranslate(centerX, centerY, mLeft, top,
						thisTv, 200));
				minutes++;
			}
		}

		/**
		 * Scans every hour label and highlights the one whose tag equals the tapped hour, clearing
		 * the rest.
		 */
		private void chageHour(int index) {
			int count = rela_hour.getChildCount();
			for (int i = count - 1; i >= 0; i--) {
				TextView child = (TextView) rela_hour.getChildAt(i);
				if (index == Integer.parseInt(child.getTag().toString())) {
					child.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					child.setBackgroundDrawable(null);
				}
			}
		}

		/**
		 * Uses child indices directly. This relies on rela_minutes holding only the twelve minute
		 * labels in the order they were added.
		 */
		private void chageMinutes(int index) {
			((TextView) rela_minutes.getChildAt(lastMinutes))
					.setBackgroundDrawable(null);
			((TextView) rela_minutes.getChildAt(index))
					.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		/**
		 * The AM/PM toggle applies the chosen hour and minute again, then switches the half. For
		 * example, 09:30 AM becomes 21:30. The state label sets the all-day text and closes. The
		 * clock area opens ChooseTimeActivity with the current lead and time, and its result comes
		 * back through TIME_CHOOSE.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_tv_state:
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
				Animation addAnimation = AnimationUtils.loadAnimation(
						NewEditFriendsMessageActivity.this, R.anim.scale_in);
				dialog_tv_state.startAnimation(addAnimation);
				String hour = "";
				if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
					hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
				} else {
					hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
				}
				String minutes = "";
				if (calendar.get(Calendar.MINUTE) < 10) {
					minutes = "0" + calendar.get(Calendar.MINUTE);
				} else {
					minutes = calendar.get(Calendar.MINUTE) + "";
				}
				time_tv.setText(hour + ":" + minutes);
				tv_clock_time.setText(hour + ":" + minutes);
				break;
			case R.id.tv_clock_state:
				time_tv.setText("全天");
				dialog.dismiss();
				break;
			case R.id.ll_clock:

				Intent intent4 = new Intent(context, ChooseTimeActivity.class);

				intent4.putExtra("source", 0);

				intent4.putExtra("beforeTime", beforeTime);

				intent4.putExtra("timeSet", time_tv.getText().toString());

				startActivityForResult(intent4, TIME_CHOOSE);
				dialog.dismiss();

				break;
			default:
				dialog.dismiss();
				break;
			}
		}
	}

	/**
	 * The label moves from the dial centre to (x, y) over `duration` ms. onAnimationEnd then sets
	 * its margins to (x, y), so it stays on its place on the clock face.
	 */
	protected Animation animTranslate(float x_from, float y_from, final int x,
			final int y, final TextView thisTv, long duration) {

		// Deltas are measured from the label's laid-out position. It has no margins yet, so that
		// position is the ring layout's origin.
		animationTranslate = new TranslateAnimation(x_from, x, y_from, y);
		animationTranslate.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(x, y, 0, 0);
				thisTv.setLayoutParams(params);
				// Padding in raw pixels, added only after the label has reached its final place.
				thisTv.setPadding(12, 7, 12, 7);
				// Removes the finished translation so it is not drawn on top of the new margins.
				thisTv.clearAnimation();
			}
		});
		animationTranslate.setDuration(duration);

		return animationTranslate;
	}

	/**
	 * Collects locally queued friend-message changes and sends them in one request. The add,
	 * update and delete rows come from state codes -1, -2 and -3. If a query throws, the lists
	 * keep whatever they held before it, empty after the clear. With no network, it only returns
	 * RESULT_OK and closes.
	 */
	private void UpdateLoadData() {
		addList.clear();
		updateList.clear();
		deleteList.clear();
		JSONArray addloadObj = new JSONArray();
		JSONArray updateloadObj = new JSONArray();
		JSONArray deleteloadObj = new JSONArray();
		JSONObject main_Obj = new JSONObject();

		try {
			// Each row is a map keyed by local column names such as "nfmId". The loops below
			// rename these keys to the field names of the request body.
			addList = app.queryAllLocalFriendsData(-1, 0);
			updateList = app.queryAllLocalFriendsData(-2, 0);
			deleteList = app.queryAllLocalFriendsData(-3, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
			// 有网络更新数据
			try {
				// 添加
				if (addList != null && addList.size() > 0) {

					// One JSON object per queued row. The update and delete loops below use the
					// same key mapping, so a field added here must be added there too.
					for (int i = 0; i < addList.size(); i++) {

						JSONObject obj = new JSONObject();

						obj.put("id", addList.get(i).get("nfmId"));

						obj.put("uid", addList.get(i).get("nfmSendId"));

						obj.put("cpId", addList.get(i).get("nfmGetId"));

						obj.put("message", addList.get(i).get("nfmContent"));

						obj.put("status", addList.get(i).get("nfmStatus"));

						obj.put("cisAlarm", addList.get(i).get("nfmIsAlarm"));

						obj.put("cdate", addList.get(i).get("nfmDate"));

						obj.put("ctime", addList.get(i).get("nfmTime"));

						obj.put("cbeforTime", addList.get(i)
								.get("nfmBeforeTime"));

						obj.put("CAlarmsound", addList.get(i).get("nfmRingCode"));

						obj.put("CAlarmsoundDesc",
								addList.get(i).get("nfmRingDesc"));

						obj.put("repType", addList.get(i).get("nfmType"));

						// The repeat parameter is sent with every newline and double quote
						// removed.
						obj.put("repTypeParameter", addList.get(i)
								.get("nfmParameter").replace("\n\"", "")
								.replace("\n", "").replace("\"", "").toString());

						obj.put("CPostpone", addList.get(i).get("nfmPostpone"));

						obj.put("CTags", addList.get(i).get("nfmTags"));

						obj.put("COpenstate", addList.get(i)
								.get("nfmOpenState"));

						// Fixed values sent for every row regardless of local data.
						obj.put("CLightAppId", "0");

						obj.put("CRecommendName",
								addList.get(i).get("nfmSendName"));

						obj.put("repColorType",
								addList.get(i).get("nfmColorType"));

						obj.put("repDisplayTime", addList.get(i)
								.get("nfmDisplayTime"));

						obj.put("endState", addList.get(i).get("nfmIsEnd"));

						obj.put("schIsImportant", "0");

						obj.put("calendaId",
								addList.get(i).get("nfmCalendarId"));

						obj.put("atype", addList.get(i).get("nfmAType"));

						obj.put("webUrl", addList.get(i).get("nfmWebURL"));

						obj.put("imgPath", addList.get(i).get("nfmImagePath"));

						obj.put("repInStable",
								addList.get(i).get("nfmInSTable"));

						obj.put("downstate",
								addList.get(i).get("nfmDownState"));

						obj.put("remark", addList.get(i).get("nfmRemark"));

						obj.put("poststate",
								addList.get(i).get("nfmPostState"));

						obj.put("repnextcreatedtime",
								addList.get(i).get("nfmNextCreatedTime"));

						obj.put("replastcreatedtime",
								addList.get(i).get("nfmLastCreatedTime"));

						obj.put("repstartdate",
								addList.get(i).get("nfmStartDate"));

						obj.put("repinitialcreatedtime",
								addList.get(i).get("nfmInitialCreatedTime"));

						obj.put("cType", addList.get(i).get("nfmSourceType"));

						obj.put("cTypeDesc",
								addList.get(i).get("nfmSourceDesc"));

						obj.put("cTypeSpare",
								addList.get(i).get("nfmSourceDescSpare"));

						obj.put("pId", addList.get(i).get("nfmPId"));

						obj.put("repstatetwo",
								addList.get(i).get("nfmSubState"));

						obj.put("repdatetwo", addList.get(i).get("nfmSubDate"));

						obj.put("repState", addList.get(i).get("nfmCState"));

						obj.put("repCalendaState",
								addList.get(i).get("nfmSubEnd"));

						obj.put("repCalendaTime",
								addList.get(i).get("nfmSubEndDate"));

						obj.put("repIsPuase",
								addList.get(i).get("nfmIsPuase"));

						obj.put("parReamrk", addList.get(i).get("parReamrk"));

						addloadObj.put(obj);

					}
					// The array is always stored, empty when nothing is queued, so the body
					// carries all three lists either way.
					main_Obj.put("addData", addloadObj);
				} else {
					main_Obj.put("addData", addloadObj);
				}

				// 更新
				if (updateList != null && updateList.size() > 0) {

					for (int i = 0; i < updateList.size(); i++) {

						JSONObject obj = new JSONObject();

						obj.put("id", updateList.get(i).get("nfmId"));

						obj.put("uid", updateList.get(i).get("nfmSendId"));

						obj.put("cpId", updateList.get(i).get("nfmGetId"));

						obj.put("message", updateList.get(i).get("nfmContent"));

						obj.put("status", updateList.get(i).get("nfmStatus"));

						obj.put("cisAlarm", updateList.get(i).get("nfmIsAlarm"));

						obj.put("cdate", updateList.get(i).get("nfmDate"));

						obj.put("ctime", updateList.get(i).get("nfmTime"));

						obj.put("cbeforTime", updateList.get(i)
								.get("nfmBeforeTime"));

						obj.put("CAlarmsound",
								updateList.get(i).get("nfmRingCode"));

						obj.put("CAlarmsoundDesc",
								updateList.get(i).get("nfmRingDesc"));

						obj.put("repType", updateList.get(i).get("nfmType"));

						obj.put("repTypeParameter",
								updateList.get(i).get("nfmParameter")
										.replace("\n\"", "").replace("\n", "")
										.replace("\"", "").toString());

						obj.put("CPostpone", updateList.get(i)
								.get("nfmPostpone"));

						obj.put("CTags", updateList.get(i).get("nfmTags"));

						obj.put("COpenstate", updateList.get(i)
								.get("nfmOpenState"));

						obj.put("CLightAppId", "0");

						obj.put("CRecommendName",
								updateList.get(i).get("nfmSendName"));

						obj.put("repColorType",
								updateList.get(i).get("nfmColorType"));

						obj.put("repDisplayTime",
								updateList.get(i).get("nfmDisplayTime"));

						obj.put("endState", updateList.get(i).get("nfmIsEnd"));

						obj.put("schIsImportant", "0");

						obj.put("calendaId",
								updateList.get(i).get("nfmCalendarId"));

						obj.put("atype", updateList.get(i).get("nfmAType"));

						obj.put("webUrl", updateList.get(i).get("nfmWebURL"));

						obj.put("imgPath", updateList.get(i).get("nfmImagePath"));

						obj.put("repInStable", updateList.get(i)
								.get("nfmInSTable"));

						obj.put("downstate", updateList.get(i)
								.get("nfmDownState"));

						obj.put("remark", updateList.get(i).get("nfmRemark"));

						obj.put("poststate", updateList.get(i)
								.get("nfmPostState"));

						obj.put("repnextcreatedtime", updateList.get(i)
								.get("nfmNextCreatedTime"));

						obj.put("replastcreatedtime", updateList.get(i)
								.get("nfmLastCreatedTime"));

						obj.put("repstartdate",
								updateList.get(i).get("nfmStartDate"));

						obj.put("repinitialcreatedtime", updateList.get(i)
								.get("nfmInitialCreatedTime"));

						obj.put("cType", updateList.get(i).get("nfmSourceType"));

						obj.put("cTypeDesc",
								updateList.get(i).get("nfmSourceDesc"));

						obj.put("cTypeSpare",
								updateList.get(i).get("nfmSourceDescSpare"));

						obj.put("pId", updateList.get(i).get("nfmPId"));

						obj.put("repstatetwo",
								updateList.get(i).get("nfmSubState"));

						obj.put("repdatetwo",
								updateList.get(i).get("nfmSubDate"));

						obj.put("repState", updateList.get(i).get("nfmCState"));

						obj.put("repCalendaState",
								updateList.get(i).get("nfmSubEnd"));

						obj.put("repCalendaTime",
								updateList.get(i).get("nfmSubEndDate"));

						obj.put("repIsPuase",
								updateList.get(i).get("nfmIsPuase"));

						obj.put("parReamrk", updateList.get(i).get("parReamrk"));

						updateloadObj.put(obj);

					}
					main_Obj.put("updateData", updateloadObj);
				} else {

					main_Obj.put("updateData", updateloadObj);

				}
				// 删除
				if (deleteList != null && deleteList.size() > 0) {

					for (int i = 0; i < deleteList.size(); i++) {

						JSONObject obj = new JSONObject();

						obj.put("id", deleteList.get(i).get("nfmId"));

						obj.put("uid", deleteList.get(i).get("nfmSendId"));

						obj.put("cpId", deleteList.get(i).get("nfmGetId"));

						obj.put("message", deleteList.get(i).get("nfmContent"));

						obj.put("status", deleteList.get(i).get("nfmStatus"));

						obj.put("cisAlarm", deleteList.get(i).get("nfmIsAlarm"));

						obj.put("cdate", deleteList.get(i).get("nfmDate"));

						obj.put("ctime", deleteList.get(i).get("nfmTime"));

						obj.put("cbeforTime", deleteList.get(i)
								.get("nfmBeforeTime"));

						obj.put("CAlarmsound",
								deleteList.get(i).get("nfmRingCode"));

						obj.put("CAlarmsoundDesc",
								deleteList.get(i).get("nfmRingDesc"));

						obj.put("repType", deleteList.get(i).get("nfmType"));

						obj.put("repTypeParameter",
								deleteList.get(i).get("nfmParameter")
										.replace("\n\"", "").replace("\n", "")
										.replace("\"", "").toString());

						obj.put("CPostpone", deleteList.get(i)
								.get("nfmPostpone"));

						obj.put("CTags", deleteList.get(i).get("nfmTags"));

						obj.put("COpenstate", deleteList.get(i)
								.get("nfmOpenState"));

						obj.put("CLightAppId", "0");

						obj.put("CRecommendName",
								deleteList.get(i).get("nfmSendName"));

						obj.put("repColorType",
								deleteList.get(i).get("nfmColorType"));

						obj.put("repDisplayTime",
								deleteList.get(i).get("nfmDisplayTime"));

						obj.put("endState", deleteList.get(i).get("nfmIsEnd"));

						obj.put("schIsImportant", "0");

						obj.put("calendaId",
								deleteList.get(i).get("nfmCalendarId"));

						obj.put("atype", deleteList.get(i).get("nfmAType"));

						obj.put("webUrl", deleteList.get(i).get("nfmWebURL"));

						obj.put("imgPath", deleteList.get(i).get("nfmImagePath"));

						obj.put("repInStable", deleteList.get(i)
								.get("nfmInSTable"));

						obj.put("downstate", deleteList.get(i)
								.get("nfmDownState"));

						obj.put("remark", deleteList.get(i).get("nfmRemark"));

						obj.put("poststate", deleteList.get(i)
								.get("nfmPostState"));

						obj.put("repnextcreatedtime", deleteList.get(i)
								.get("nfmNextCreatedTime"));

						obj.put("replastcreatedtime", deleteList.get(i)
								.get("nfmLastCreatedTime"));

						obj.put("repstartdate",
								deleteList.get(i).get("nfmStartDate"));

						obj.put("repinitialcreatedtime", deleteList.get(i)
								.get("nfmInitialCreatedTime"));

						obj.put("cType", deleteList.get(i).get("nfmSourceType"));

						obj.put("cTypeDesc",
								deleteList.get(i).get("nfmSourceDesc"));

						obj.put("cTypeSpare",
								deleteList.get(i).get("nfmSourceDescSpare"));

						obj.put("pId", deleteList.get(i).get("nfmPId"));

						obj.put("repstatetwo",
								deleteList.get(i).get("nfmSubState"));

						obj.put("repdatetwo",
								deleteList.get(i).get("nfmSubDate"));

						obj.put("repState", deleteList.get(i).get("nfmCState"));

						obj.put("repCalendaState",
								deleteList.get(i).get("nfmSubEnd"));

						obj.put("repCalendaTime",
								deleteList.get(i).get("nfmSubEndDate"));

						obj.put("repIsPuase",
								deleteList.get(i).get("nfmIsPuase"));

						obj.put("parReamrk", deleteList.get(i).get("parReamrk"));

						deleteloadObj.put(obj);

					}
					main_Obj.put("deleData", deleteloadObj);
				} else {

					main_Obj.put("deleData", deleteloadObj);

				}

				// The finished body is kept in the json field and posted as the single "data" form
				// field.
				json = main_Obj.toString();
				// 更新数据
				UpdateLoadAsync(com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_synFrendUp.do", json);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// 无网络
			Intent intent = new Intent();
			// Offline, the screen closes with RESULT_OK, and the queued rows stay in the local
			// store.
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	private void UpdateLoadAsync(final String url, final String json) {
		// A progress dialog stays up until the response or error callback dismisses it.
		final ProgressUtil progressUtil = new ProgressUtil();
		progressUtil.ShowProgress(context, true, true, "正在发送...");
		// 请求
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {

					// Runs on the main thread through Volley. Whatever the parse result, it ends
					// by returning RESULT_OK and closing.
					@Override
					public void onResponse(String response) {

						progressUtil.dismiss();
						if (!TextUtils.isEmpty(response)) {
							Gson gson = new Gson();
							UpdateNewFriendMessageBackBean friendOrderbackBean;
							try {
								friendOrderbackBean = gson.fromJson(response,
										UpdateNewFriendMessageBackBean.class);
								// Items are applied only when the top-level status is 0. Any other
								// status still closes the screen without touching local rows.
								if (friendOrderbackBean.status == 0) {

									if (friendOrderbackBean.list != null
											&& friendOrderbackBean.list
													.size() > 0) {
										for (int u = 0; u < friendOrderbackBean.list
												.size(); u++) {
											// State 0 means the server accepted the item. For adds
											// and updates (dataState 1 or 2), the local row's key
											// is replaced by the server id and its state reset to
											// 0. For a delete (3), the local row is removed.
											if (friendOrderbackBean.list
													.get(u).state == 0) { // 插入成功
												if (friendOrderbackBean.list
														.get(u).dataState == 1
														|| friendOrderbackBean.list
																.get(u).dataState == 2) {
													// 更新本地操作数据的主键为服务器的id
													app.updateNewFriendsData(
															friendOrderbackBean.list
																	.get(u).oldId,
															friendOrderbackBean.list
																	.get(u).id,
															Integer.parseInt(friendOrderbackBean.list
																	.get(u).calendId),
															0);
												} else if (friendOrderbackBean.list
														.get(u).dataState == 3) {
													// 删除成功
													app.deleteNewFriendsData(friendOrderbackBean.list
															.get(u).id);
												}

											} else { // 更新
												// When an item was not accepted, the server's
												// dataState is stored on the local row instead of 0.
												app.updateNewFriendsData(
														friendOrderbackBean.list
																.get(u).oldId,
														friendOrderbackBean.list
																.get(u).id,
														Integer.parseInt(friendOrderbackBean.list
																.get(u).calendId),
														friendOrderbackBean.list
																.get(u).dataState);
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
					@Override
					public void onErrorResponse(VolleyError error) {

						// On a network error only the progress dialog closes; the screen stays
						// open with nothing changed.
						progressUtil.dismiss();
					}
				}) {
			// Volley sends these parameters as a form-encoded POST body.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("data", json);
				return map;
			}
		};
		// The tag lets onDestroy cancel this request.
		stringRequest.setTag("down");
		// 设置超时
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		App.getHttpQueues().add(stringRequest);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Cancels requests tagged "down" when the screen is destroyed, so Volley does not deliver
		// a response to it afterwards.
		App.getHttpQueues().cancelAll("down");
	}

}
