/*
 * Edits a friend's schedule entry that arrives as the serializable "schedule" extra and posts the
 * edited copy back to the server. init fills the message, date, time and reminder label from that
 * bean and from the user's saved preferences. Clicks then shift the date, open a clock dialog or a
 * reminder-offset grid dialog, or start picker activities whose results come back through
 * onActivityResult. The text shown in time_tv and tixing_tv is what the save path reads back, and
 * the map, index and isAlarm fields are shared between the reminder dialog and its grid adapter.
 * On save, onClick fills friendDownAllScheduleBean and calls PersonCalerder, which sends a Volley
 * POST; on a success status, postState writes the copy to the local database and returns it as the
 * activity result.
 */
package com.lorberia.schedule.my160920;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.AddSchWebUrlActivity;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.activity.ChooseTimeActivity;
import com.lorberia.schedule.activity.DateCalendarActivity;
import com.lorberia.schedule.activity.LingShengActivity;
import com.lorberia.schedule.activity.StateActivity;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.my160920.adapter.FindFrendAdapter;
import com.lorberia.schedule.service.UpLoadService;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：好友日程编辑页
 */
public class FriendScheduleCompileActivity extends BaseActivity implements View.OnClickListener {

	
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them, and TIME_CHOOSE
	 * is also sent to ChooseTimeActivity as its "source" extra.
	 */
	private static final int TIME_CHOOSE = 0;

	private static final int REQUEST_YMD = 1;

	private static final int CHECK_STATE = 2;

	private static final int CHOOSE_MUSIC = 3;

	private static final int TIXING_NAME = 4;

	private static final int URL_SELECT = 5;

	/**
	 * Fields with ViewResId carry the layout id of their view; the unannotated view fields below
	 * are looked up from the reminder dialog's own layout in MyBeforeOnClick.initview each time
	 * that dialog opens.
	 */
	@ViewResId(id = R.id.head_title)
	private TextView head_title;

	@ViewResId(id = R.id.addeverytask_tv)
	private EditText addeverytask_tv;

	/**
	 * Dialog rows that show the schedule's own date and time when both an on-time reminder and an
	 * advance reminder are selected.
	 */
	private TextView time_tv1;

	private TextView year_tv1;

	@ViewResId(id = R.id.rili_ll)
	private LinearLayout rili_ll;

	@ViewResId(id = R.id.rili_tv)
	private TextView rili_tv;

	@ViewResId(id = R.id.rilibianhua_tv)
	private TextView rilibianhua_tv;

	@ViewResId(id = R.id.morenlingshen_tv)
	private TextView morenlingshen_tv;

	@ViewResId(id = R.id.top_ll_back)
	private LinearLayout top_ll_back;
	
	@ViewResId(id = R.id.top_ll_right)
	private RelativeLayout top_ll_right;

	@ViewResId(id = R.id.state_tv)
	private TextView state_tv;

	@ViewResId(id = R.id.lingsheng_ll)
	private LinearLayout lingsheng_ll;
	@ViewResId(id = R.id.newbuild_ymd_state)
	private TextView newbuild_ymd_state;
	@ViewResId(id = R.id.date_ll)
	private LinearLayout date_ll;
	@ViewResId(id = R.id.time_tv)
	private TextView time_tv;
	@ViewResId(id = R.id.timeanniu_imag)
	private ImageView timeanniu_imag;

	@ViewResId(id = R.id.time_rl)
	private RelativeLayout time_rl;
	@ViewResId(id = R.id.qingyingyong_tv)
	private TextView qingyingyong_tv;

	@ViewResId(id = R.id.zhuangtai_re)
	private RelativeLayout zhuangtai_re;

	/**
	 * Reminder-dialog views, reassigned on every dialog open; GridBeforeAdapter writes the
	 * computed alarm date into year_tv and the alarm time into HHmmtime_tv.
	 */
	private TextView year_tv;
	private TextView HHmmtime_tv;
	private LinearLayout ll;

	@ViewResId(id = R.id.tixing_tv)
	private TextView tixing_tv;

	/** 提醒次数模块 */
	private LinearLayout tixing_ll;
	private TextView tixingcishu_tv;
	private TextView tixingcishu_tv1;

	/**
	 * Grid position of the default reminder offset, derived from setBefore by initValues.
	 */
	private int lastIndex;

	/**
	 * Date picked on this screen as yyyy-MM-dd; while it stays empty, the save path falls back to
	 * frendBean.cdate. ymdState holds the relative-day label that goes with it.
	 */
	String ymd = "";
	String ymdState = "";

	/**
	 * Minutes handed back by ChooseTimeActivity and passed to it again the next time the clock
	 * dialog's ll_clock is tapped.
	 */
	private int beforeTime = 0;
	/**
	 * The on-time label; on save, a tixing_tv text equal to it maps to 0 minutes before.
	 */
	String timeStr = "准时提醒";
	/**
	 * Compared with setBefore in initValues, so a setBefore of 0 selects grid position 0.
	 */
	int timeInt = 0;
	SharedPrefUtil sharedPrefUtil = null;
	/**
	 * URL returned by AddSchWebUrlActivity; it is sent as webUrl only when the attachment label
	 * shows that a URL was chosen.
	 */
	String url = "";
	String lingshengname;
	String tagname;
	public String UserId;
	/**
	 * Alarm sound code, taken from the "musicCode" preference in init or from LingShengActivity's
	 * result.
	 */
	String ringcode;
	String ringdesc = "完成任务";
	int ctgId;
	String alltime;
	private Animation animationTranslate;
	Context mcontext;
	int setBefore;
	String id;
	int beforetime;
	String displaytime;
	String repdate;
	String repid;
	String replink;
	String recommendname;
	int recommendID;
	int coclor = 0;
	String aid = "0";
	String postpone;
	String isEnd;
	/**
	 * 0 when the entry is not postponed and shows the all-day label, otherwise 1; recomputed when
	 * ChooseTimeActivity returns.
	 */
	int timestr;
	String friendID = "0";
	String important;
	public FrendBean frendBean;
	/**
	 * Copy built on save; postState stores it locally and returns it. Being final, repeated save
	 * attempts overwrite the same instance.
	 */
	final FrendBean friendDownAllScheduleBean = new FrendBean();

	/**
	 * Alarm mode sent as cisAlarm: the grid adapter sets 1 for on-time only, 2 for one advance
	 * offset without on-time, and 3 for on-time plus one advance offset; init sets 1 or 3 from the
	 * default offset.
	 */
	int isAlarm = 3;
	App app = App.getDBcApplication();

	/**
	 * Grid of reminder offsets whose selection lives in the outer map keyed by position. Position
	 * 0 toggles on its own, while positions 1 to 8 are single-select. Each getView recounts the
	 * selection and refreshes the dialog summary, tixing_tv and isAlarm. Its lastIndex shadows the
	 * activity field of the same name.
	 */
	public class GridBeforeAdapter extends BaseAdapter {
		private Context context;
		private String[] beforeTime;
		private int height;
		private int lastIndex;
		/**
		 * Any item not equal to this label is read as "number-unit" and split on '-'.
		 */
		String onTimeLabel = "准时提醒";

		/**
		 * initMap marks the outer index among positions 1 to 8, so callers must set index before
		 * constructing the adapter, as initdata does.
		 */
		public GridBeforeAdapter(Context context, String[] beforeTime, int height, int lastIndex) {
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
			final View view;
			final ViewWapper wapper;
			// Recycled cells reuse the ViewWapper stored in the tag, so child lookups happen once
			// per inflated cell.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_before_item, null);
				wapper = new ViewWapper(view);
				view.setTag(wapper);
			} else {
				view = convertView;
				wapper = (ViewWapper) view.getTag();
			}

			// Each cell gets a fixed height in pixels; the dialog passes 100dp converted to
			// pixels.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, height);
			LinearLayout before_ll = wapper.getBeforLL();
			before_ll.setLayoutParams(layoutParams);

			TextView before_tv = wapper.getBeforTime();
			TextView before_state = wapper.getBeforState();
			final String str = beforeTime[position];

			if (str.equals(onTimeLabel)) {
				before_tv.setText(str);
				before_tv.setTextSize(15);
			} else {

				// Example: "15-分钟" puts "15" in before_tv and "分钟" in before_state; an item
				// without '-' would have no index 1.
				String[] strs = str.split("-");
				before_tv.setText(strs[0]);
				before_state.setText(strs[1]);
			}

			// Tapping 0 flips on-time. Tapping the current lastIndex flips it, and tapping another
			// offset clears 1 to 8 before selecting it, so at most one advance offset stays on.
			// The outer adapter field is this instance once initdata has set it.
			before_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == 0) {
						if (map.get(0) == true) {
							map.put(position, false);
						} else {
							map.put(position, true);
						}
					} else {
						if (position == lastIndex) {
							if (map.get(position) == true) {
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

			// The on-time cell and the offset cells use different highlight colours when selected;
			// unselected cells share the choosedate background.
			if (position == 0) {
				if (map.get(position) == true) {
					before_ll.setBackgroundColor(getResources().getColor(R.color.sunday_txt));
					before_tv.setTextColor(getResources().getColor(R.color.white));
				} else {
					before_ll.setBackgroundColor(getResources().getColor(R.color.choosedate));
					before_tv.setTextColor(getResources().getColor(R.color.gongkai_txt));
				}
			} else {
				if (map.get(position) == true) {
					before_ll.setBackgroundColor(getResources().getColor(R.color.mingtian_color));
					before_tv.setTextColor(getResources().getColor(R.color.white));
					before_state.setTextColor(getResources().getColor(R.color.white));
				} else {
					before_ll.setBackgroundColor(getResources().getColor(R.color.choosedate));
					before_tv.setTextColor(getResources().getColor(R.color.gongkai_txt));
					before_state.setTextColor(getResources().getColor(R.color.gongkai_txt));
				}
			}

			// Counts selected positions; this relies on the map holding an entry for every grid
			// position, which initMap (1 to 8) and initdata (0) provide.
			int count = 0;
			for (int i = 0; i < beforeTime.length; i++) {
				if (map.get(i) == true) {
					count = count + 1;
				} else {
					tixing_ll.setVisibility(View.GONE);
				}
			}

			if (onTimeLabel.equals(str)) {
			} else if ("5-分钟".equals(str)) {
			} else if ("15-分钟".equals(str)) {
			} else if ("30-分钟".equals(str)) {
			} else if ("1-小时".equals(str)) {
			} else if ("2-小时".equals(str)) {
			} else if ("1-天".equals(str)) {
			} else if ("2-天".equals(str)) {
			} else if ("1-周".equals(str)) {
			}

			// Alarm times are computed from the allTime preference when the entry is all-day,
			// otherwise from the HH:mm in time_tv.
			String alltimestr = null;
			if ("全天".equals(time_tv.getText().toString())) {
				alltimestr = alltime;
			} else {
				alltimestr = time_tv.getText().toString();
			}
			// One selection: if it is the on-time cell, the alarm is the schedule's own date and
			// time. Otherwise it is a single advance offset, but only the getView call for that
			// selected cell passes the map.get(position) test and updates the label.
			if (count == 1) {
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				if (map.get(0) == true) {
					tixing_tv.setText(onTimeLabel);
					isAlarm = 1;
					// 准时提醒 改变提醒时间
					String ymd = DateUtil.formatDate(DateUtil.parseDate(rilibianhua_tv.getText().toString()));
					year_tv.setText(ymd);

					HHmmtime_tv.setText(alltimestr);

				} else if (map.get(position) == true) {
					isAlarm = 2;
					if ("5-分钟".equals(str)) {
						tixing_tv.setText("提前5分钟");
					} else if ("15-分钟".equals(str)) {
						tixing_tv.setText("提前15分钟");
					} else if ("30-分钟".equals(str)) {
						tixing_tv.setText("提前30分钟");
					} else if ("1-小时".equals(str)) {
						tixing_tv.setText("提前1小时");
					} else if ("2-小时".equals(str)) {
						tixing_tv.setText("提前2小时");
					} else if ("1-天".equals(str)) {
						tixing_tv.setText("提前1天");
					} else if ("2-天".equals(str)) {
						tixing_tv.setText("提前2天");
					} else if ("1-周".equals(str)) {
						tixing_tv.setText("提前1周");
					}

					// 不是 准时提醒 就改变时间
					String a = DateUtil.formatDateTime(DateUtil.parseDateTime(rilibianhua_tv.getText().toString() + " "
							+ alltimestr));

					String ymd = a.substring(0, 10);
					String HH = a.substring(11, 16);
					year_tv.setText(ymd);
					HHmmtime_tv.setText(HH);
				}
			} else if (count == 2) {
				ll.setVisibility(View.VISIBLE);

				tixing_ll.setVisibility(View.VISIBLE);
				isAlarm = 3;
				if (map.get(position) == true) {
					int time = 0;
					if ("5-分钟".equals(str)) {
						tixing_tv.setText("提前5分钟");
					} else if ("15-分钟".equals(str)) {
						tixing_tv.setText("提前15分钟");
					} else if ("30-分钟".equals(str)) {
						tixing_tv.setText("提前30分钟");
					} else if ("1-小时".equals(str)) {
						tixing_tv.setText("提前1小时");
					} else if ("2-小时".equals(str)) {
						tixing_tv.setText("提前2小时");
					} else if ("1-天".equals(str)) {
						tixing_tv.setText("提前1天");
					} else if ("2-天".equals(str)) {
						tixing_tv.setText("提前2天");
					} else if ("1-周".equals(str)) {
						tixing_tv.setText("提前1周");
					}
					if (onTimeLabel.equals(str)) {
						time = 0;
					} else if ("5-分钟".equals(str)) {
						time = 5;
					} else if ("15-分钟".equals(str)) {
						time = 15;
					} else if ("30-分钟".equals(str)) {
						time = 30;
					} else if ("1-小时".equals(str)) {
						time = 60;
					} else if ("2-小时".equals(str)) {
						time = 60 * 2;
					} else if ("1-天".equals(str)) {
						time = 60 * 24;
					} else if ("2-天".equals(str)) {
						time = 60 * 24 * 2;
					} else if ("1-周".equals(str)) {
						time = 60 * 24 * 7;
					}
					if (time != 0) {

						String a = DateUtil.formatDateTime(DateUtil.parseDateTime(rilibianhua_tv.getText().toString()
								+ " " + alltimestr));
						Date date = DateUtil.parseDateTime(a);

						// Example: base 09:30 with "1-小时" gives 60 × 60 × 1000 = 3,600,000 ms, so
						// 08:30 is shown; "1-天" moves the date back too. The largest value, 10080
						// × 60000 = 604,800,000, still fits in an int.
						long beforemilisecond = time * 60 * 1000;
						long dtime = date.getTime();
						long beforetime = dtime - beforemilisecond;
						Date datebefore = new Date(beforetime);
						String beforeymd = DateUtil.formatDateTime(datebefore);
						String ymdf = beforeymd.substring(0, 10);
						String HHf = beforeymd.substring(11, 16);
						year_tv.setText(ymdf);

						HHmmtime_tv.setText(HHf);

						// 日程本身的时间
						String ymdss = a.substring(0, 10);
						String HHss = a.substring(11, 16);
						year_tv1.setText(ymdss);
						time_tv1.setText(HHss);
					}
				}
			} else {
				// With nothing selected, on-time is put back into the map and the label reverts to
				// the on-time text; isAlarm is left as it was.
				map.put(0, true);
				ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				tixing_tv.setText(onTimeLabel);
			}

			return view;
		}

		/**
		 * Caches the three child views of a cell, looking each up by id on first use.
		 */
		class ViewWapper {
			private View view;
			private LinearLayout before_ll;
			private TextView before_tv;
			private TextView before_state;

			private ViewWapper(View view) {
				this.view = view;
			}

			/** 背景 */
			private LinearLayout getBeforLL() {
				if (before_ll == null) {
					before_ll = (LinearLayout) view.findViewById(R.id.before_ll);
				}
				return before_ll;
			}

			/** 数字 */
			private TextView getBeforTime() {
				if (before_tv == null) {
					before_tv = (TextView) view.findViewById(R.id.before_tv);
				}
				return before_tv;
			}

			/** 单位 */
			private TextView getBeforState() {
				if (before_state == null) {
					before_state = (TextView) view.findViewById(R.id.before_state);
				}
				return before_state;
			}

		}
	}

	
	 /**
	  * Replaced with fresh margins at the end of each clock-label animation in animTranslate.
	  */
	 private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0,0);

	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_addeverydaydetailtaskactivity);
	}

	
	@Override
	protected void init(Bundle savedInstanceState) {
		// frendBean must be present, and CPostpone and repDisplayTime must be non-null, because
		// equals is called on them directly.
		mcontext = this;
		frendBean = (FrendBean) getIntent().getSerializableExtra("schedule");
		sharedPrefUtil = new SharedPrefUtil(this.mcontext, "userFile");

		// An entry that is postponed ("1") with repDisplayTime "0" shows the all-day label instead
		// of its ctime; the same test is repeated in each branch below.
		if (frendBean.CPostpone.equals("1") && frendBean.repDisplayTime.equals("0")) {
			time_tv.setText("全天");
		} else {
			time_tv.setText(frendBean.getCtime());
		}

		if (frendBean.CPostpone.equals("0") && "全天".equals(time_tv.getText().toString())) {
			timestr = 0;
		} else {
			timestr = 1;
		}

		head_title.setText("编辑日程");

		UserId = sharedPrefUtil.getString(this.mcontext, "userFile", "userId", "");// 用户id
		// Default reminder lead in minutes from preferences; a non-numeric stored value would
		// throw here.
		setBefore = Integer.parseInt(sharedPrefUtil.getString(this.mcontext, "userFile", "beforeTime", "0"));

		ringdesc = sharedPrefUtil.getString(this.mcontext, "userFile", "musicDesc", "完成任务");
		// Fallback clock time for all-day entries, used by the reminder grid and the clock dialog.
		alltime = sharedPrefUtil.getString(this.mcontext, "userFile", "allTime", "08:58");
		Date date = new Date();
		id = frendBean.getId();
		String cdate = frendBean.getCdate();
		addeverytask_tv.setText(frendBean.getMessage());
		// Puts the cursor after the existing text.
		addeverytask_tv.setSelection(frendBean.getMessage().length());

		// First branch: the bean has a cdate. Its first ten characters give the date, and the
		// default lead is turned into a label, a grid position (initValues) and an isAlarm value.
		// A setBefore outside the listed minutes leaves beforeTime empty.
		if (!"".equals(cdate) && cdate != null) {
			rilibianhua_tv.setText(cdate.substring(0, 10));// 编辑日程日期
			ringcode = sharedPrefUtil.getString(mcontext, "userFile", "musicCode", "g_88");
			String beforeTime = "";
			if (setBefore == 0) {
				beforeTime = "准时提醒";
			} else if (setBefore == 5) {
				beforeTime = "5分钟";
			} else if (setBefore == 15) {
				beforeTime = "15分钟";
			} else if (setBefore == 30) {
				beforeTime = "30分钟";
			} else if (setBefore == 60) {
				beforeTime = "1小时";
			} else if (setBefore == 120) {
				beforeTime = "2小时";
			} else if (setBefore == 1440) {
				beforeTime = "1天";
			} else if (setBefore == 2880) {
				beforeTime = "2天";
			} else if (setBefore == 10080) {
				beforeTime = "1周";
			}
			initValues();
			if (setBefore == 0) {
				tixing_tv.setText(beforeTime);
				isAlarm = 1;
			} else {
				isAlarm = 3;
				tixing_tv.setText("提前" + beforeTime);
			}
			if (frendBean.CPostpone.equals("1") && frendBean.repDisplayTime.equals("0")) {
				time_tv.setText("全天");
			} else {
				time_tv.setText(frendBean.getCtime());
			}
			morenlingshen_tv.setText(ringdesc);
			// Both dates are day-only, so their millisecond difference over 86,400,000, rounded,
			// is whole days; rounding keeps a day one hour short or long counting as one. Example:
			// two days ahead gives about -172,800,000, so distance is -2 and the label is "2天后  ".
			Date newdate = DateUtil.parseDate(cdate);// 日程当前时间
			String daystr = DateUtil.formatDate(date);// 当前时间
			Date nowdate = DateUtil.parseDate(daystr);// 当前时间
			Long longdate = nowdate.getTime() - newdate.getTime();
			Long daylong = 24 * 3600 * 1000L; // 一天的毫秒值：86400000
			int distance = (int) Math.round(longdate / (double) daylong);
			String dayState;
			if (distance > 0) {
				if (distance == 1) {
					dayState = "昨天  ";
				} else {
					dayState = distance + "天前  ";
				}
			} else if (distance == 0) {
				dayState = "今天  ";
			} else if (Math.abs(distance) == 1) {
				dayState = "明天  ";
			} else {
				dayState = Math.abs(distance) + "天后  ";
			}
			// CharacterUtil supplies the weekday text appended after the relative-day label.
			String week = CharacterUtil.getWeekOfDate(mcontext, DateUtil.parseDate(cdate));// 日程日期转星期
			dayState = dayState + week;
			newbuild_ymd_state.setText(dayState);

			// 时间
			if (frendBean.CPostpone.equals("1") && frendBean.repDisplayTime.equals("0")) {
				time_tv.setText("全天");
			} else {
				time_tv.setText(frendBean.getCtime());
			}
		} else if (!"".equals(id) && id != null) {
			addeverytask_tv.setText(frendBean.getMessage());
			addeverytask_tv.setSelection(frendBean.getMessage().length());
			// 已存在数据
			rilibianhua_tv.setText(frendBean.getChangTime().substring(0, 10));// 编辑日程日期
			newbuild_ymd_state.setText(ymdState);
			// 时间
			if (frendBean.CPostpone.equals("1") && frendBean.repDisplayTime.equals("0")) {
				time_tv.setText("全天");
			} else {
				time_tv.setText(frendBean.getCtime());
			}
			morenlingshen_tv.setText(lingshengname);
			String beforeTime = "";
			if (beforetime == 0) {
				beforeTime = "准时提醒";
			} else if (beforetime == 5) {
				beforeTime = "5分钟";
			} else if (beforetime == 15) {
				beforeTime = "15分钟";
			} else if (beforetime == 30) {
				beforeTime = "30分钟";
			} else if (beforetime == 60) {
				beforeTime = "1小时";
			} else if (beforetime == 120) {
				beforeTime = "2小时";
			} else if (beforetime == 1440) {
				beforeTime = "1天";
			} else if (beforetime == 2880) {
				beforeTime = "2天";
			} else if (beforetime == 10080) {
				beforeTime = "1周";
			}
			if (beforeTime.equals("准时提醒")) {
				tixing_tv.setText(beforeTime);
			} else {
				tixing_tv.setText("提前" + beforeTime);
			}

		} else {
			ringcode = sharedPrefUtil.getString(this.mcontext, "userFile", "musicCode", "g_88");
			String timess = frendBean.getChangTime();
			rilibianhua_tv.setText(frendBean.getChangTime().substring(0, 10));
			Date newdate = DateUtil.parseDate(timess);// 日程当前时间
			String daystr = DateUtil.formatDate(date);// 当前时间
			Date nowdate = DateUtil.parseDate(daystr);// 当前时间
			Long longdate = nowdate.getTime() - newdate.getTime();
			Long daylong = 24 * 3600 * 1000L; // 一天的毫秒值：86400000
			int distance = (int) Math.round(longdate / (double) daylong);
			if (distance > 0) {
				if (distance == 1) {
					ymdState = "昨天  ";
				} else {
					ymdState = distance + "天前  ";
				}
			} else if (distance == 0) {
				ymdState = "今天  ";
			} else if (Math.abs(distance) == 1) {
				ymdState = "明天  ";
			} else {
				ymdState = Math.abs(distance) + "天后  ";
			}
			String week = CharacterUtil.getWeekOfDate(mcontext, DateUtil.parseDate(frendBean.getChangTime()));// 日程日期转星期

			ymdState = ymdState + week;
			newbuild_ymd_state.setText(ymdState);
			String beforeTime = "";
			if (setBefore == 0) {
				beforeTime = "准时提醒";
			} else if (setBefore == 5) {
				beforeTime = "5分钟";
			} else if (setBefore == 15) {
				beforeTime = "15分钟";
			} else if (setBefore == 30) {
				beforeTime = "30分钟";
			} else if (setBefore == 60) {
				beforeTime = "1小时";
			} else if (setBefore == 120) {
				beforeTime = "2小时";
			} else if (setBefore == 1440) {
				beforeTime = "1天";
			} else if (setBefore == 2880) {
				beforeTime = "2天";
			} else if (setBefore == 10080) {
				beforeTime = "1周";
			}
			initValues();
			if (setBefore == 0) {
				tixing_tv.setText(beforeTime);
				isAlarm = 1;
			} else {
				isAlarm = 3;
				tixing_tv.setText("提前" + beforeTime);
			}
		}
	}

	
	@Override
	protected void setListener() {
		// Every listener is this activity, so onClick dispatches on view id.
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
		// zhuangtai_re is registered but hidden, so the StateActivity path cannot be reached
		// through the layout as it stands.
		zhuangtai_re.setVisibility(View.GONE);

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
		case R.id.rili_tv:
			// 日历图标
			Intent intent = new Intent(this, DateCalendarActivity.class);
			intent.putExtra("sourse", 1);
			intent.putExtra("dateTime", rilibianhua_tv.getText().toString());
			startActivityForResult(intent, REQUEST_YMD);
			break;
		// The date row and its text each advance the shown date by one day through selectDateView.
		case R.id.rili_ll:
			selectDateView();
			break;

		case R.id.date_ll:
			selectDateView();
			break;

		case R.id.rilibianhua_tv:
			selectDateView();
			break;
		case R.id.tixing_tv:
			// 设置提醒时间
			initBeforeDiaLog();
			break;
		case R.id.lingsheng_ll:
			startActivityForResult(new Intent(mcontext, LingShengActivity.class), CHOOSE_MUSIC);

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
		case R.id.qingyingyong_tv:
			Intent intent3 = new Intent(mcontext, AddSchWebUrlActivity.class);
			intent3.putExtra("url", url);
			startActivityForResult(intent3, URL_SELECT);
			break;
		case R.id.zhuangtai_re:
			Intent intent2 = new Intent(mcontext, StateActivity.class);
			intent2.putExtra("statename", state_tv.getText().toString());
			startActivityForResult(intent2, CHECK_STATE);
			break;
		case R.id.top_ll_right:
			// Save path: hide the keyboard, stop if offline, turn the reminder label into minutes,
			// fill the copy bean, check the message, then post.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(addeverytask_tv.getWindowToken(), 0);
			if (NetUtil.getConnectState(this) == NetUtil.NetWorkState.NONE) {
				Toast.makeText(this, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
				break;
			}

			int before = 0;
			String beforeTime = tixing_tv.getText().toString();

			// Example: "提前2天" gives 60 × 24 × 2 = 2880; a label matching none of these leaves
			// before at 0.
			if (timeStr.equals(beforeTime)) {
				before = 0;
			} else if ("提前5分钟".equals(beforeTime)) {
				before = 5;
			} else if ("提前15分钟".equals(beforeTime)) {
				before = 15;
			} else if ("提前30分钟".equals(beforeTime)) {
				before = 30;
			} else if ("提前1小时".equals(beforeTime)) {
				before = 60;
			} else if ("提前2小时".equals(beforeTime)) {
				before = 60 * 2;
			} else if ("提前1天".equals(beforeTime)) {
				before = 60 * 24;
			} else if ("提前2天".equals(beforeTime)) {
				before = 60 * 24 * 2;
			} else if ("提前1周".equals(beforeTime)) {
				before = 60 * 24 * 7;
			}
			{
				String alltimestr = "";
				// 这里是post更新数据基础数据
				friendDownAllScheduleBean.CLightAppId = frendBean.CLightAppId;
				friendDownAllScheduleBean.COpenstate = frendBean.COpenstate;
				friendDownAllScheduleBean.CPostpone = frendBean.CPostpone;
				friendDownAllScheduleBean.CRecommendName = frendBean.CRecommendName;
				friendDownAllScheduleBean.CTags = frendBean.CTags;
				friendDownAllScheduleBean.CType = frendBean.CType;
				friendDownAllScheduleBean.CTypeDesc = frendBean.CTypeDesc;
				friendDownAllScheduleBean.CTypeSpare = frendBean.CTypeSpare;
				friendDownAllScheduleBean.calendaId = frendBean.calendaId;
				friendDownAllScheduleBean.f_uNickName = frendBean.f_uNickName;
				friendDownAllScheduleBean.changTime = frendBean.changTime;
				friendDownAllScheduleBean.cpId = frendBean.cpId;
				friendDownAllScheduleBean.cretetime = frendBean.cretetime;
				friendDownAllScheduleBean.downNum = frendBean.downNum;
				friendDownAllScheduleBean.downstate = frendBean.downstate;
				friendDownAllScheduleBean.endNum = frendBean.endNum;
				friendDownAllScheduleBean.endState = frendBean.endState;
				friendDownAllScheduleBean.id = frendBean.id;
				friendDownAllScheduleBean.imgPath = frendBean.imgPath;
				friendDownAllScheduleBean.lyNum = frendBean.lyNum;
				friendDownAllScheduleBean.message = addeverytask_tv.getText().toString();
				friendDownAllScheduleBean.parReamrk = frendBean.parReamrk;
				friendDownAllScheduleBean.pid = frendBean.pid;
				friendDownAllScheduleBean.poststate = frendBean.poststate;
				friendDownAllScheduleBean.remark = frendBean.remark;
				friendDownAllScheduleBean.remark1 = frendBean.remark1;
				friendDownAllScheduleBean.remark2 = frendBean.remark2;
				friendDownAllScheduleBean.remark3 = frendBean.remark3;
				friendDownAllScheduleBean.repCalendaState = frendBean.repCalendaState;
				friendDownAllScheduleBean.repCalendaTime = frendBean.repCalendaTime;
				friendDownAllScheduleBean.repColorType = frendBean.repColorType;
				friendDownAllScheduleBean.repDisplayTime = frendBean.repDisplayTime;
				friendDownAllScheduleBean.repInStable = frendBean.repInStable;
				friendDownAllScheduleBean.repIsPuase = frendBean.repIsPuase;
				friendDownAllScheduleBean.repState = frendBean.repState;
				friendDownAllScheduleBean.repType = frendBean.repType;
				friendDownAllScheduleBean.repTypeParameter = frendBean.repTypeParameter;
				friendDownAllScheduleBean.repdatetwo = frendBean.repdatetwo;
				friendDownAllScheduleBean.repinitialcreatedtime = frendBean.repinitialcreatedtime;
				friendDownAllScheduleBean.replastcreatedtime = frendBean.replastcreatedtime;
				friendDownAllScheduleBean.repnextcreatedtime = frendBean.repnextcreatedtime;
				friendDownAllScheduleBean.repstartdate = frendBean.repstartdate;
				friendDownAllScheduleBean.repstatetwo = frendBean.repstatetwo;
				friendDownAllScheduleBean.schIsImportant = frendBean.schIsImportant;
				friendDownAllScheduleBean.status = frendBean.status;
				friendDownAllScheduleBean.uid = frendBean.uid;
				// A blank or plain "附加信息" label means no URL was chosen, so the original webUrl is
				// kept with atype "0"; URL_SELECT sets the label with a URL suffix when one is
				// picked.
				if (qingyingyong_tv.getText().toString().equals("") || qingyingyong_tv.getText().toString().equals("附加信息")) {
					friendDownAllScheduleBean.webUrl = frendBean.webUrl;
					friendDownAllScheduleBean.atype = "0";// 清应用
				} else {
					friendDownAllScheduleBean.webUrl = url;
					friendDownAllScheduleBean.atype = "1";// 清应用
				}
				friendDownAllScheduleBean.CAlarmsound = ringcode;
				friendDownAllScheduleBean.CAlarmsoundDesc = ringdesc;
				friendDownAllScheduleBean.cbeforTime = before + "";// 提醒
				friendDownAllScheduleBean.cisAlarm = isAlarm + "";
				// Falls back to the original date unless ymd was set by the date picker or the
				// next-day shift.
				friendDownAllScheduleBean.cdate = (ymd.equals("") ? frendBean.cdate : ymd);// 日程日期

				// Runs after the bean is filled but before any network call; return leaves onClick
				// entirely.
				if ("".equals(addeverytask_tv.getText().toString().trim()) || addeverytask_tv.getText().toString().trim() == null) {
					Toast.makeText(mcontext, "提醒内容不能为空!!!", Toast.LENGTH_SHORT).show();
					return;
				}

				try {
					// repDisplayTime "0" marks an all-day entry and "1" a timed one; it is
					// captured before time_tv is rewritten below.
					String repDisplayTimes = "1";
					String atype;
					if ("全天".equals(time_tv.getText().toString())) {
						repDisplayTimes = "0";
					} else {
						repDisplayTimes = "1";
					}
					friendDownAllScheduleBean.repDisplayTime = repDisplayTimes;
					if (qingyingyong_tv.getText().toString().equals("") || qingyingyong_tv.getText().toString().equals("附加信息")) {
						// Here alltimestr carries the URL that PersonCalerder sends as webUrl.
						alltimestr = frendBean.webUrl;
						atype = "0";// 清应用
					} else {
						alltimestr = url;
						atype = "1";// 清应用
					}
					String message = addeverytask_tv.getText().toString();
					friendDownAllScheduleBean.message = message;

					// An all-day entry gets the current time written into time_tv so ctime is
					// still an HH:mm value; the all-day flag travels in repDisplayTime.
					if ("全天".equals(time_tv.getText().toString())) {
						String timess = DateUtil.formatDateTimeHm(new Date());
						time_tv.setText(timess);
					}
					friendDownAllScheduleBean.ctime = time_tv.getText().toString();
					PersonCalerder(addeverytask_tv.getText().toString().trim(), ringcode, ringdesc,
							ymd.equals("") ? frendBean.cdate : ymd, time_tv.getText().toString(), repDisplayTimes, before + "",
							alltimestr, isAlarm + "", atype);

				} catch (Exception e) {
					e.printStackTrace();
					progressUtil.dismiss();
					Toast.makeText(mcontext, "修改失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/** 选择时间 */
	private void selectTimeView() {
		// An all-day entry starts the clock from the current time. The minute is then rounded up
		// to the next multiple of five, carrying into the hour. Examples: 10:42 becomes 10:45,
		// 10:57 becomes 11:00, and 23:58 becomes 00:00 with the date left as is.
		if ("全天".equals(time_tv.getText().toString())) {
			String timess = DateUtil.formatDateTimeHm(new Date());
			time_tv.setText(timess);
		}
		// A null id also takes this branch, rounding the time already shown rather than the
		// current time.
		if (!"".equals(id)) {
			if (Integer.parseInt(time_tv.getText().toString().split(":")[1]) % 5 != 0) {
				int zhong = (Integer.parseInt(time_tv.getText().toString().split(":")[1]) / 5 + 1) * 5;
				if (zhong == 60) {
					if (Integer.parseInt(time_tv.getText().toString().split(":")[0]) == 23) {
						time_tv.setText("00:00");
					} else {
						int nextHour = Integer.parseInt(time_tv.getText().toString().split(":")[0]) + 1;
						time_tv.setText((nextHour < 10 ? "0" + nextHour : "" + nextHour) + ":00");
					}
				} else {
					time_tv.setText((time_tv.getText().toString().split(":")[0] + ":" + (zhong < 10 ? "0" + zhong : zhong)));
				}
			}
		} else {
			String fifTime = DateUtil.formatDateTime(new Date());
			String[] timeStr = fifTime.split(" ");
			// 分钟不是5的倍数时向上取整到5分钟
			if (Integer.parseInt(timeStr[1].split(":")[1]) % 5 == 0) {
				time_tv.setText(timeStr[1]);
			} else {
				int zhong = (Integer.parseInt(timeStr[1].split(":")[1]) / 5 + 1) * 5;
				if (zhong == 60) {
					if (Integer.parseInt(timeStr[1].split(":")[0]) == 23) {
						time_tv.setText("00:00");
					} else {
						int nextHour = Integer.parseInt(timeStr[1].split(":")[0]) + 1;
						time_tv.setText((nextHour < 10 ? "0" + nextHour : "" + nextHour) + ":00");
					}
				} else {
					time_tv.setText((timeStr[1].split(":")[0] + ":" + (zhong < 10 ? "0" + zhong : zhong)));
				}
			}
		}
		initDiaLog();
	}

	/** 选择日期 */
	private void selectDateView() {
		// Parses the shown yyyy-MM-dd and adds one day. Calendar rolls an out-of-range day over,
		// so the 31st of a 31-day month becomes the 1st of the next month.
		Calendar calendar = Calendar.getInstance();
		Animation animation = AnimationUtils.loadAnimation(FriendScheduleCompileActivity.this, R.anim.fade_top);
		String newymd = rilibianhua_tv.getText().toString();
		String[] str = newymd.split("-");
		calendar.set(Integer.parseInt(str[0]), Integer.parseInt(str[1]) - 1, Integer.parseInt(str[2]) + 1);
		int month = calendar.get(Calendar.MONTH) + 1;
		String mm = month < 10 ? "0" + month : "" + month;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String dd = day < 10 ? "0" + day : "" + day;
		// ymd is updated at once, so a save during the animation already uses the new date.
		ymd = calendar.get(Calendar.YEAR) + "-" + mm + "-" + dd;
		Date dateymd = DateUtil.parseDate(ymd);// 日程当前时间
		String daystr = DateUtil.formatDate(new Date());// 当前时间
		Date nowdate = DateUtil.parseDate(daystr);// 当前时间
		Long longdate = nowdate.getTime() - dateymd.getTime();
		Long daylong = 24 * 3600 * 1000L; // 一天的毫秒值：86400000
		int distance = (int) Math.round(longdate / (double) daylong);
		if (distance > 0) {
			if (distance == 1) {
				ymdState = "昨天  ";
			} else {
				ymdState = distance + "天前  ";
			}
		} else if (distance == 0) {
			ymdState = "今天  ";
		} else if (Math.abs(distance) == 1) {
			ymdState = "明天  ";
		} else {
			ymdState = Math.abs(distance) + "天后  ";
		}
		String week = CharacterUtil.getWeekOfDate(FriendScheduleCompileActivity.this, calendar.getTime());
		ymdState = ymdState + week;
		newbuild_ymd_state.setText(ymdState);

		// The labels fade out with the shown text, and the new date and label are swapped in and
		// faded in when that animation ends.
		animation.setAnimationListener(new Animation.AnimationListener() {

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
				rilibianhua_tv.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.fade_in));
				newbuild_ymd_state.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.fade_in));

			}
		});
		rilibianhua_tv.startAnimation(animation);
		newbuild_ymd_state.startAnimation(animation);

	}

	/**
	 * Maps the default lead in minutes to its grid position 0 to 8. Any other value leaves
	 * lastIndex unchanged.
	 */
	private void initValues() {
		if (setBefore == timeInt) {
			lastIndex = 0;
		} else if (setBefore == 5) {
			lastIndex = 1;
		} else if (setBefore == 15) {
			lastIndex = 2;
		} else if (setBefore == 30) {
			lastIndex = 3;
		} else if (setBefore == 60) {
			lastIndex = 4;
		} else if (setBefore == 120) {
			lastIndex = 5;
		} else if (setBefore == 1440) {
			lastIndex = 6;
		} else if (setBefore == 2880) {
			lastIndex = 7;
		} else if (setBefore == 10080) {
			lastIndex = 8;
		}
	}

	private void initBeforeDiaLog() {
		Dialog dialog = null;
		// Bottom-anchored dialog that holds the reminder-offset grid; MyBeforeOnClick binds its
		// views and selection state.
		dialog = new Dialog(mcontext, R.style.dialog_translucent);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setAttributes(lp);
		View view = LayoutInflater.from(mcontext).inflate(R.layout.dialog_naozhongtiqian, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.width = (getWindowManager().getDefaultDisplay().getWidth()) - 30;
		dialog.show();

		new MyBeforeOnClick(dialog, view);
	}

	/**
	 * Binds the reminder dialog's views into the activity fields the grid adapter writes to, then
	 * seeds the selection map from the current tixing_tv label.
	 */
	class MyBeforeOnClick implements View.OnClickListener {

		private Dialog dialog;
		private LinearLayout detail_close;
		private View view;
		private GridView before_gridview;
		int height;
		private String[] befStrings;
		boolean beforeFag;

		public MyBeforeOnClick(Dialog dialog, View view) {
			this.dialog = dialog;
			this.view = view;
			initview();
			initdata();
		}

		private void initview() {
			detail_close = (LinearLayout) view.findViewById(R.id.detail_close);
			ll = (LinearLayout) view.findViewById(R.id.ll);
			tixingcishu_tv = (TextView) this.view.findViewById(R.id.tixingcishu_tv);
			year_tv = (TextView) this.view.findViewById(R.id.year_tv);
			HHmmtime_tv = (TextView) this.view.findViewById(R.id.time_tv);
			tixing_ll = (LinearLayout) this.view.findViewById(R.id.tixing_ll);
			tixingcishu_tv1 = (TextView) this.view.findViewById(R.id.tixingcishu_tv1);
			year_tv1 = (TextView) this.view.findViewById(R.id.year_tv1);
			time_tv1 = (TextView) this.view.findViewById(R.id.time_tv1);
			before_gridview = (GridView) view.findViewById(R.id.before_gridview);
			height = Utils.dipTopx(mcontext, 100);
			// The grid items come from the before_time array and must follow the order used for
			// index 0 to 8 and the "number-unit" format the adapter splits.
			befStrings = mcontext.getResources().getStringArray(R.array.before_time);
			tixingcishu_tv.setText("1");
			detail_close.setOnClickListener(this);
		}

		private void initdata() {
			Integer key = 0;
			// A new entry (empty or null id) starts with on-time selected. An existing one selects
			// on-time only when isAlarm is 1 or 3.
			if ("".equals(id) || id == null) {
				map.put(key, true);
				String beforeTime = tixing_tv.getText().toString();
				if (beforeTime.equals("准时提醒")) {
					// Example: "提前30分钟" gives index 3. The on-time label gives 0, which leaves
					// positions 1 to 8 all unselected after initMap.
					index = 0;
				} else if (beforeTime.equals("提前5分钟")) {
					index = 1;
				} else if (beforeTime.equals("提前15分钟")) {
					index = 2;
				} else if (beforeTime.equals("提前30分钟")) {
					index = 3;
				} else if (beforeTime.equals("提前1小时")) {
					index = 4;
				} else if (beforeTime.equals("提前2小时")) {
					index = 5;
				} else if (beforeTime.equals("提前1天")) {
					index = 6;
				} else if (beforeTime.equals("提前2天")) {
					index = 7;
				} else if (beforeTime.equals("提前1周")) {
					index = 8;
				}

				// The map is not cleared between dialog openings. initMap overwrites positions 1
				// to 8, and position 0 is set explicitly above.
				map.put(index, true);
				adapter = new GridBeforeAdapter(mcontext, befStrings, height, index);
				before_gridview.setAdapter(adapter);

			} else {
				if (1 == isAlarm || 3 == (isAlarm)) {
					map.put(key, true);
				} else {
					map.put(key, false);
				}
				String beforeTime = tixing_tv.getText().toString();
				if (beforeTime.equals("准时提醒")) {
					index = 0;
				} else if (beforeTime.equals("提前5分钟")) {
					index = 1;
				} else if (beforeTime.equals("提前15分钟")) {
					index = 2;
				} else if (beforeTime.equals("提前30分钟")) {
					index = 3;
				} else if (beforeTime.equals("提前1小时")) {
					index = 4;
				} else if (beforeTime.equals("提前2小时")) {
					index = 5;
				} else if (beforeTime.equals("提前1天")) {
					index = 6;
				} else if (beforeTime.equals("提前2天")) {
					index = 7;
				} else if (beforeTime.equals("提前1周")) {
					index = 8;
				}

				map.put(index, true);
				adapter = new GridBeforeAdapter(mcontext, befStrings, height, index);
				before_gridview.setAdapter(adapter);

			}
		}

		@Override
		public void onClick(View v) {
			// The close view is the only id handled; it dismisses the dialog.
			Animation mHiddenAction = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
			Animation mshowAction = new TranslateAnimation(view.getWidth(), 0, 0, 0);
			mHiddenAction.setDuration(400);
			mshowAction.setDuration(400);
			switch (v.getId()) {
			case R.id.detail_close:
				dialog.dismiss();
				break;

			}
		}

	}

	/**
	 * Selects only the current index among positions 1 to 8; position 0 is left as it is.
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
	 * Clears positions 1 to 8 before a new advance offset is chosen, keeping position 0's on-time
	 * state.
	 */
	private void initMap1() {
		for (int i = 1; i < 9; i++) {
			map.put(i, false);
		}
	}

	/**
	 * The progress dialog is shown by PersonCalerder and dismissed by the error listener, by the
	 * failure branches and by postState.
	 */
	ProgressUtil progressUtil = new ProgressUtil();
	GridBeforeAdapter adapter = null;
	/**
	 * Selection state shared by MyBeforeOnClick and GridBeforeAdapter, keyed by grid position.
	 */
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	int index = 0;

	private void initDiaLog() {
		Dialog dialog = null;
		// Clock dialog sized as a square of screen width at 0.8 alpha; MyClick builds the clock
		// face inside it.
		dialog = new Dialog(mcontext, R.style.dialog_clock_translucent);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 0.8f;
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setAttributes(lp);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		lp.height = getWindowManager().getDefaultDisplay().getWidth(); // 高度设置为屏幕宽度
		lp.width = getWindowManager().getDefaultDisplay().getWidth(); // 宽度设置为全屏
		dialog.show();

		new MyClick(dialog, view);
	}

	/**
	 * Clock-face time picker. Twelve hour labels sit on an inner ring and twelve five-minute
	 * labels on an outer ring. Picking either one, or toggling AM/PM, writes HH:mm into time_tv
	 * and the dialog header.
	 */
	class MyClick implements View.OnClickListener {
		private Dialog dialog;
		private Calendar calendar;
		private RelativeLayout rela_hour, rela_minutes;
		private TextView dialog_tv_state;
		private TextView tv_clock_state;
		private LinearLayout ll_clock;
		private TextView tv_clock_time;
		private TextView tv_clock_beforetime;
		private int hours = 12;
		private int minutes = 0;
		private int width;// 屏幕的宽度
		private int centerX;
		private int centerY;
		private int grState; // 0 ==上午
		private String chooseHour;
		private String chooseMinute;
		private int lastMinutes;

		private MyClick(Dialog dialog, View view) {
			this.dialog = dialog;
			calendar = Calendar.getInstance();
			String[] time;

			// time_tv must hold HH:mm here, unless it shows the all-day label, in which case the
			// allTime preference is used.
			if ("全天".equals(time_tv.getText().toString())) {

				time = sharedPrefUtil.getString(mcontext, "userFile", "allTime", "08:58").split(":");
			} else {

				time = time_tv.getText().toString().split(":");
			}

			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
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
			width = getWindowManager().getDefaultDisplay().getWidth();
			int size = Utils.dipTopx(mcontext, 40);
			int haif = size / 2;
			// Ring centre is half the screen width less 16dp, and Y is raised by half of a 40dp
			// label so labels centre on their points.
			centerX = width / 2 - Utils.dipTopx(mcontext, 16);
			centerY = width / 2 - Utils.dipTopx(mcontext, 16) - haif;
			initclockValue();
			initHour();
			initMinutes();

			grState = calendar.get(Calendar.AM_PM);
			if (grState == Calendar.AM) {// 上午
				dialog_tv_state.setText("上午");
			} else {
				dialog_tv_state.setText("下午");
			}
		}

		private void initclockValue() {
			tv_clock_time.setText(time_tv.getText().toString());
		}

		/***
		 * 小时
		 */
		private void initHour() {
			// Calendar.HOUR is 0 at noon and midnight, so it is shown as 12 to match a clock
			// label.
			int nowHour = calendar.get(Calendar.HOUR);
			if (nowHour == 0) {// 12小时时制,整点0显示如果取到0就设置为12
				nowHour = 12;
			}
			double degree;
			double xHour = 0;
			double yHour = 0;
			int transX;
			int transY;
			int biaoX;
			int biaoY;
			int radius = Utils.dipTopx(mcontext, 90);
			// i and the hours counter both run 12 down to 1, so each label reads its own position.
			// The angle is i × 30°, with sin on X and cos on Y, so 12 sits straight up and 3
			// (angle π/2) sits at the right.
			for (int i = 12; i >= 1; i--) {
				degree = Math.PI / 6 * i;
				xHour = radius * Math.cos(degree);
				yHour = radius * Math.sin(degree);
				transX = (int) yHour;
				transY = (int) xHour;
				biaoX = centerX + transX;
				biaoY = centerY - transY;
				String strHour = hours < 10 ? "0" + hours : hours + "";
				TextView tv_hour = new TextView(mcontext);
				tv_hour.setText(strHour);
				tv_hour.setTextColor(Color.WHITE);
				tv_hour.setTextSize(18);
				tv_hour.setGravity(Gravity.CENTER);
				tv_hour.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				tv_hour.setTag(i);// 钟表的小时
				tv_hour.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses HOUR i % 12 (12 becomes 0) plus the current AM/PM, then reads
						// HOUR_OF_DAY. Example: 3 in the afternoon gives 15. chooseMinute is
						// already set, because initMinutes always finds a matching label.
						chooseHour = v.getTag().toString();
						chageHour(Integer.parseInt(chooseHour));
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState == Calendar.AM) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == Calendar.PM) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hourText = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? ("0" + calendar.get(Calendar.HOUR_OF_DAY))
								: ("" + calendar.get(Calendar.HOUR_OF_DAY));
						String minuteText = calendar.get(Calendar.MINUTE) < 10 ? ("0" + calendar.get(Calendar.MINUTE)) : ("" + calendar
								.get(Calendar.MINUTE));
						time_tv.setText(hourText + ":" + minuteText);
						tv_clock_time.setText(hourText + ":" + minuteText);
					}
				});
				// nowHour is 1 to 12, so exactly one label matches and chooseHour is always set
				// before any tap.
				if (nowHour == i) {// 上次保存的哪一个点的钟表小时
					chooseHour = strHour;
					tv_hour.setTextColor(Color.WHITE);
					tv_hour.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tv_hour.setBackgroundDrawable(null);
				}
				rela_hour.addView(tv_hour);
				tv_hour.setAnimation(animTranslate(centerX, centerY, biaoX, biaoY, tv_hour, 200));
				hours--;
			}
		}

		/***
		 * 分钟
		 */
		private void initMinutes() {
			int nowMinutes = calendar.get(Calendar.MINUTE);
			if (nowMinutes % 5 != 0) {
				// Rounds down to the five-minute mark, for example 07 to 05, so exactly one outer
				// label matches.
				nowMinutes = nowMinutes / 5 * 5;// 每5分钟运动一个点
			}
			double degree;// 角度
			double xMinutes = 0;
			double yMinutes = 0;
			int transX;// 对应的坐标
			int transY;
			int biaoX;
			int biaoY;
			int radius = Utils.dipTopx(mcontext, 140);
			// Label i shows i × 5 minutes at angle i × 30°, with 00 at the top; children are added
			// in this order, so child index equals minute / 5.
			for (int i = 0; i < 12; i++) {
				degree = Math.PI / 6 * i;
				xMinutes = radius * Math.cos(degree);
				yMinutes = radius * Math.sin(degree);
				transX = (int) yMinutes;
				transY = (int) xMinutes;
				biaoX = centerX + transX;
				biaoY = centerY - transY;
				String strMinute = (minutes * 5) < 10 ? "0" + (minutes * 5) : (minutes * 5) + "";
				TextView tv_minute = new TextView(mcontext);
				tv_minute.setText(strMinute);
				tv_minute.setTextColor(Color.WHITE);
				tv_minute.setTextSize(18);
				tv_minute.setGravity(Gravity.CENTER);
				tv_minute.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				tv_minute.setTag(strMinute);// 钟表的分钟
				tv_minute.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						// Moves the highlight by child index and records it in lastMinutes for the
						// next change.
						chageMinutes(Integer.parseInt(chooseMinute) / 5);
						lastMinutes = Integer.parseInt(chooseMinute) / 5;
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState == Calendar.AM) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == Calendar.PM) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hourText = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? ("0" + calendar.get(Calendar.HOUR_OF_DAY))
								: ("" + calendar.get(Calendar.HOUR_OF_DAY));
						String minuteText = calendar.get(Calendar.MINUTE) < 10 ? ("0" + calendar.get(Calendar.MINUTE)) : ("" + calendar
								.get(Calendar.MINUTE));
						time_tv.setText(hourText + ":" + minuteText);
						tv_clock_time.setText(hourText + ":" + minuteText);
					}

				});
				if (nowMinutes == Integer.parseInt(strMinute)) {
					lastMinutes = i;
					chooseMinute = strMinute;
					tv_minute.setTextColor(Color.WHITE);
					tv_minute.setBackgroundResource(R.mipmap.icon_shuzi2);
				} else {
					tv_minute.setBackgroundDrawable(null);
				}
				rela_minutes.addView(tv_minute);
				tv_minute.setAnimation(animTranslate(centerX, centerY, biaoX, biaoY, tv_minute, 200));
				minutes++;
			}
		}

		/***
		 * 改变rela_hour View背景
		 * 
		 * @param tag
		 */
		private void chageHour(int tag) {
			// Hour tags are the Integer positions 1 to 12, compared against the tapped tag; every
			// child is visited.
			for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
				TextView tv = (TextView) rela_hour.getChildAt(i);
				if (tag == Integer.parseInt(tv.getTag().toString())) {
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tv.setBackgroundDrawable(null);

				}
			}
		}

		/**
		 * Relies on child index equal to minute / 5 and on lastMinutes pointing at the highlighted
		 * child.
		 */
		private void chageMinutes(int index) {
			TextView tv = (TextView) rela_minutes.getChildAt(lastMinutes);
			tv.setBackgroundDrawable(null);
			tv = (TextView) rela_minutes.getChildAt(index);
			tv.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_tv_state:
				// Re-applies the chosen hour and minute, then flips AM/PM. Example: 09:20 toggled
				// becomes 21:20.
				calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
				calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
				if (grState == Calendar.AM) {
					dialog_tv_state.setText("下午");
					grState = Calendar.PM;
					calendar.set(Calendar.AM_PM, grState);
				} else if (grState == Calendar.PM) {
					dialog_tv_state.setText("上午");
					grState = Calendar.AM;
					calendar.set(Calendar.AM_PM, grState);
				}
				Animation animation = AnimationUtils.loadAnimation(mcontext, R.anim.scale_in);

				dialog_tv_state.startAnimation(animation);

				String hourText = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? ("0" + calendar.get(Calendar.HOUR_OF_DAY))
						: ("" + calendar.get(Calendar.HOUR_OF_DAY));
				String minuteText = calendar.get(Calendar.MINUTE) < 10 ? ("0" + calendar.get(Calendar.MINUTE)) : ("" + calendar
						.get(Calendar.MINUTE));
				time_tv.setText(hourText + ":" + minuteText);
				tv_clock_time.setText(hourText + ":" + minuteText);
				break;
			case R.id.tv_clock_state:
				// Marks the entry all-day; the save path then sends repDisplayTime "0".
				time_tv.setText("全天");
				dialog.dismiss();
				break;
			case R.id.ll_clock:
				// Hands over the stored lead and the current time; the reply comes back under
				// TIME_CHOOSE.
				Intent intent = new Intent(mcontext, ChooseTimeActivity.class);
				intent.putExtra("source", TIME_CHOOSE);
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
	 * 动画效果转移view
	 * 
	 * @param fromXDelta
	 * @param fromYDelta
	 * @param toXDelta
	 * @param toYDelta
	 */
	protected Animation animTranslate(float fromXDelta, float fromYDelta, int toXDelta, int toYDelta, final TextView tv,
			long duration) {
		// Slides a label from the ring centre to its point. At the end, its margins are set to
		// that point, because a TranslateAnimation alone does not move the view's layout position.
		animationTranslate = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);

		animationTranslate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(toXDelta, toYDelta, 0, 0);
				tv.setLayoutParams(params);
				tv.setPadding(12, 7, 12, 7);
				tv.clearAnimation();
			}
		});
		animationTranslate.setDuration(duration);
		return animationTranslate;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the returned Intent is expected to be non-null; the lead defaults to 5
		// minutes if absent.
		if (requestCode == TIME_CHOOSE) {// 时间选择界面返回
			if (resultCode == RESULT_OK) {
				String timeSet = data.getStringExtra("timeSet");
				beforeTime = data.getIntExtra("beforeTime", 5);
				time_tv.setText(timeSet);
				if ("全天".equals(time_tv.getText().toString())) {
					timestr = 0;
				} else {
					timestr = 1;
				}

				if (beforeTime == timeInt || beforeTime == 5 || beforeTime == 10 || beforeTime == 15 || beforeTime == 30
						|| beforeTime == 45 || beforeTime == 60 || beforeTime == 60 * 2 || beforeTime == 60 * 24) {

				}
			}
		} else if (requestCode == REQUEST_YMD) {// 日期选择界面返回
			// Unlike the other relative-day labels, this one uses "后天" for two days ahead and has
			// no trailing spaces.
			if (resultCode == RESULT_OK) {
				String dateTime = data.getStringExtra("dateTime");
				rilibianhua_tv.setText(dateTime);
				ymd = dateTime;
				Date date = DateUtil.parseDate(dateTime);
				String daystr = DateUtil.formatDate(new Date());// 当前时间
				Date nowdate = DateUtil.parseDate(daystr);// 当前时间
				Long longdate = nowdate.getTime() - date.getTime();
				Long daylong = 24 * 3600 * 1000L; // 一天的毫秒值：86400000
				int distance = (int) Math.round(longdate / (double) daylong);
				String week = "";
				if (distance > 0) {
					if (distance == 1) {
						week = "昨天";
					} else {
						week = distance + "天前";
					}
				} else if (distance == 0) {
					week = "今天";
				} else if (Math.abs(distance) == 1) {
					week = "明天";
				} else if (Math.abs(distance) == 2) {
					week = "后天";
				} else {
					week = Math.abs(distance) + "天后";
				}
				week = week + CharacterUtil.getWeekOfDate(mcontext, DateUtil.parseDate(dateTime));
				newbuild_ymd_state.setText(week);
			}
		} else if (requestCode == CHECK_STATE) {
			if (resultCode == RESULT_OK) {
				tagname = data.getStringExtra("state");
				// The colour comes back as a string extra and is parsed to an int.
				coclor = Integer.parseInt(data.getStringExtra("coclor"));
				state_tv.setText(tagname);
			}
		} else if (CHOOSE_MUSIC == requestCode) {
			// Only ringcode and the shown name change here; ringdesc keeps its preference value.
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("lingshengname");
				ringcode = data.getStringExtra("code");
				morenlingshen_tv.setText(name);
			}
		} else if (TIXING_NAME == requestCode) {
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("name");
				addeverytask_tv.setText(name);
				addeverytask_tv.setSelection(name.length());
			}
		} else if (URL_SELECT == requestCode) {
			if (resultCode == RESULT_OK) {
				url = data.getStringExtra("url");
				// An empty URL restores the plain label, which the save path reads as no URL
				// chosen.
				if ("".equals(url)) {
					qingyingyong_tv.setText("附加信息");
				} else {
					qingyingyong_tv.setText("附加信息     URL");
				}

			}
		}

	}

	/** 启动上传服务 */
	private void upload() {
		// Records the current time under "oldUpdateTime" before starting UpLoadService with an
		// explicit package and action.
		sharedPrefUtil.putString(mcontext, "userFile", "oldUpdateTime", DateUtil.formatDateTimeSs(new Date()));
		Intent intent = new Intent(mcontext, UpLoadService.class);
		intent.setPackage(getPackageName());
		intent.setAction("com.lcf.android.shuaxin");
		startService(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 设置修改日程的时候的母日程的状态为修改状态 */
	private void setParentState(int parentid, String dateYMD, String onelastTime, String twolastTime, Map<String, String> map) {
		if (dateYMD.equals(twolastTime) || dateYMD.equals(onelastTime)) {
			if (!"".equals(twolastTime) && dateYMD.equals(twolastTime)) {
				app.updateSchCLRepeatData(parentid, dateYMD, map.get("repDateTwo"), 1, Integer.parseInt(map.get("repStateTwo")));
			} else if (!"".equals(onelastTime) && dateYMD.equals(onelastTime)) {
				app.updateSchCLRepeatData(parentid, map.get("repDateOne"), dateYMD, Integer.parseInt(map.get("repStateOne")), 1);
			}
		} else {
			if ("".equals(twolastTime) && "".equals(onelastTime)) {
				app.updateSchCLRepeatData(parentid, dateYMD, map.get("repDateTwo"), 1, Integer.parseInt(map.get("repStateTwo")));
			} else if ("".equals(twolastTime) && !"".equals(onelastTime)) {
				app.updateSchCLRepeatData(parentid, dateYMD, map.get("repDateTwo"), 1, Integer.parseInt(map.get("repStateTwo")));
			} else if (!"".equals(twolastTime) && "".equals(onelastTime)) {
				app.updateSchCLRepeatData(parentid, map.get("repDateOne"), dateYMD, Integer.parseInt(map.get("repStateOne")), 1);
			} else if (DateUtil.parseDateTime(twolastTime).getTime() > DateUtil.parseDateTime(onelastTime).getTime()) {// 2>1
				app.updateSchCLRepeatData(parentid, map.get("repDateOne"), dateYMD, Integer.parseInt(map.get("repStateOne")), 1);
			} else {
				app.updateSchCLRepeatData(parentid, dateYMD, map.get("repDateTwo"), 1, Integer.parseInt(map.get("repStateTwo")));
			}
		}
	}

	/**
	 * Builds one JSON object from the original bean plus the edited values and sends it as the
	 * single updateData element of a form POST. The reply is parsed with Gson; status 0 with a
	 * first item state of 0 leads to postState.
	 */
	private void PersonCalerder(final String message, String ringcode, String ringdesc, String ymd, final String time, String repDisplayTime,
			String beforetime, final String webUrl, String isAlarm, String aType) {
		progressUtil.ShowProgress(this, true, true, "日程修改中...");
		final JSONArray list = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			object.put("CAlarmsound", ringcode);
			object.put("CAlarmsoundDesc", ringdesc);
			// Null-guarded numeric fields send 0. Unguarded ones such as downNum or lyNum throw
			// NumberFormatException on null or non-numeric text, which this JSONException catch
			// does not handle.
			object.put("CLightAppId", frendBean.CLightAppId == null ? 0 : Integer.valueOf(frendBean.CLightAppId));
			object.put("COpenstate", frendBean.COpenstate == null ? 0 : Integer.valueOf(frendBean.COpenstate));
			object.put("CPostpone", frendBean.CPostpone == null ? 0 : Integer.valueOf(frendBean.CPostpone));
			object.put("CRecommendName", frendBean.CRecommendName);
			object.put("CTags", frendBean.CTags);
			object.put("CType", frendBean.CType == null ? 0 : Integer.valueOf(frendBean.CType));
			object.put("CTypeDesc", frendBean.CTypeDesc);
			object.put("CTypeSpare", frendBean.CTypeSpare);
			object.put("calendaId", frendBean.calendaId == null ? 0 : Integer.valueOf(frendBean.calendaId));
			object.put("cbeforTime", beforetime == null ? 0 : Integer.valueOf(beforetime));
			object.put("cdate", ymd);
			// Replaces the 'T' separator in the stored timestamps with a space before sending.
			object.put("changTime", frendBean.changTime.replace("T", " "));
			object.put("cisAlarm", Integer.valueOf(isAlarm));
			object.put("cpId", frendBean.cpId);
			object.put("cretetime", frendBean.cretetime.replace("T", " "));
			object.put("ctime", time);
			object.put("atype", Integer.valueOf(aType));

			object.put("downNum", Integer.valueOf(frendBean.downNum));
			object.put("downstate", Integer.valueOf(frendBean.downstate));
			object.put("endNum", frendBean.endNum == null ? 0 : Integer.valueOf(frendBean.endNum));
			object.put("endState", frendBean.endState);
			object.put("id", frendBean.id);
			object.put("imgPath", frendBean.imgPath);

			object.put("lyNum", Integer.valueOf(frendBean.lyNum));
			object.put("message", message);
			object.put("parReamrk", frendBean.parReamrk);
			object.put("pid", frendBean.pid);
			object.put("poststate", frendBean.poststate);
			object.put("remark", frendBean.remark);
			object.put("remark1", frendBean.remark1);
			object.put("remark2", frendBean.remark2);
			object.put("remark3", frendBean.remark3);
			object.put("repCalendaState", Integer.valueOf(frendBean.repCalendaState));
			object.put("repCalendaTime", frendBean.repCalendaTime);
			object.put("repColorType", Integer.valueOf(frendBean.repColorType));
			object.put("repDisplayTime", Integer.valueOf(repDisplayTime));
			object.put("repInStable", Integer.valueOf(frendBean.repInStable));
			object.put("repIsPuase", Integer.valueOf(frendBean.repIsPuase));
			// An empty repState is sent as 0.
			object.put("repState", frendBean.repState.equals("") ? 0 : Integer.valueOf(frendBean.repState));
			object.put("repType", Integer.valueOf(frendBean.repType));
			object.put("repTypeParameter", frendBean.repTypeParameter);
			object.put("repdatetwo", frendBean.repdatetwo);
			object.put("repinitialcreatedtime", frendBean.repinitialcreatedtime);
			object.put("replastcreatedtime", frendBean.replastcreatedtime);
			object.put("repnextcreatedtime", frendBean.repnextcreatedtime);
			object.put("repstartdate", frendBean.repstartdate);
			object.put("repstatetwo", frendBean.repstatetwo == null ? 0 : Integer.valueOf(frendBean.repstatetwo));
			object.put("schIsImportant", Integer.valueOf(frendBean.schIsImportant));
			object.put("status", Integer.valueOf(frendBean.status));
			object.put("uid", Integer.valueOf(frendBean.uid));
			object.put("webUrl", webUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		list.put(object);
		Log.e("TAG", list.toString());
		StringRequest request = new StringRequest(Request.Method.POST,
				com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_synFrendCalendaNew.do",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// An empty body is ignored; anything that fails to parse ends in the
						// "网络异常" toast.
						if (!TextUtils.isEmpty(response)) {
							try {
								Gson gson = new Gson();
								Log.e("TAG", response);
								FindFrendAdapter.PersonCalerder retbean = gson.fromJson(response,
										FindFrendAdapter.PersonCalerder.class);
								if (retbean.status == 0) {
									if (retbean.list.get(0).getState() == 0) {
										postState();
									} else {
										// 修改失败
										progressUtil.dismiss();
										Toast.makeText(mcontext, "修改失败", Toast.LENGTH_SHORT).show();
									}
								} else {
									progressUtil.dismiss();
									// 修改失败
									Toast.makeText(mcontext, "修改失败", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								progressUtil.dismiss();
								Toast.makeText(mcontext, "网络异常", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("TAG", "error:" + error.toString());
						progressUtil.dismiss();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// The request body is one form field, "data", wrapping the update list between
				// empty add and delete lists.
				map.put("data", "{addData:[],updateData:" + list.toString() + ",deleData:[]}");
				return map;
			}
		};
		request.setTag("synFrendCalendaNew");
		// 设置超时间
		request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		App.queues.add(request);
	}

	/** 更新本地数据库，跳转界面 */
	private void postState() {
		// Stores the edited copy locally, then returns it under the same "schedule" key the screen
		// was opened with.
		App.getDBcApplication().updateFriendDownSchedule(friendDownAllScheduleBean);
		progressUtil.dismiss();
		Intent intent2 = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("schedule", friendDownAllScheduleBean);
		intent2.putExtras(bundle);
		setResult(RESULT_OK, intent2);
		finish();
	}
}
