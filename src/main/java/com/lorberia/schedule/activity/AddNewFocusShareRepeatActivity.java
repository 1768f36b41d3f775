/*
 * Builds and saves a repeating schedule entry attached to a focus share. init reads the repeat
 * type from the launching intent and the lead time, ringtone and all-day time from user
 * preferences, then fills the title, date selector and reminder label. Tapping a field opens a
 * child activity or dialog, whose result rewrites that field's text. The save handler reads those
 * texts back, turns them into numeric codes, takes the next and last creation times from
 * RepeatDateUtils, and writes a repeat row plus a linked occurrence row through
 * App.insertNewFocusData before starting the upload service. The clock dialog (MyClick) and the
 * lead-time grid (MyBeforeOnClick with GridBeforeAdapter and the shared map) write straight into
 * time_tv, tixing_tv and isAlarm, so the label strings must match exactly in every place that sets
 * or parses them.
 */
package com.lorberia.schedule.activity;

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

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.RepeatBean;
import com.lorberia.schedule.service.NewFocusShareService;
import com.lorberia.schedule.utils.CalendarChangeValue;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.RepeatDateUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注分享新增重复日程页面
 */
public class AddNewFocusShareRepeatActivity extends BaseActivity implements View.OnClickListener {

	@ViewResId(id = R.id.headtitle_tv)
	private TextView headtitle_tv;
	@ViewResId(id = R.id.date_tv)
	private TextView date_tv;
	@ViewResId(id = R.id.dateselect_tv)
	private TextView dateselect_tv;
	private TextView HHmmtime_tv;
	private TextView year_tv;
	@ViewResId(id = R.id.addrepeatcontent_et)
	private EditText addrepeatcontent_et;
	@ViewResId(id = R.id.time_rl)
	private RelativeLayout time_rl;
	@ViewResId(id = R.id.time_tv)
	private TextView time_tv;
	@ViewResId(id = R.id.timeanniu_imag)
	private ImageView timeanniu_imag;
	@ViewResId(id = R.id.tixing_tv)
	private TextView tixing_tv;
	@ViewResId(id = R.id.lingsheng_ll)
	private LinearLayout lingsheng_ll;
	@ViewResId(id = R.id.morenlingshen_tv)
	private TextView morenlingshen_tv;
	@ViewResId(id = R.id.top_ll_back)
	private LinearLayout top_ll_back;
	@ViewResId(id = R.id.top_ll_right)
	private RelativeLayout top_ll_right;
	@ViewResId(id = R.id.choosecontent_tv)
	private TextView choosecontent_tv;
	@ViewResId(id = R.id.line_view)
	private View line_view;

	/**
	 * These views belong to the lead-time dialog, not the activity layout: they stay null until
	 * initBeforeDiaLog has built a MyBeforeOnClick, and GridBeforeAdapter.getView sets their
	 * visibility and text.
	 */
	private LinearLayout ll;// 提醒次数
	private LinearLayout tixing_ll;// 提醒次数布局
	private TextView tixingcishu_tv; // 提醒次数
	private TextView year_tv1;
	private TextView tixingcishu_tv1; // 提醒次数
	private TextView time_tv1;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; MyClick
	 * issues TIME_CHOOSE from inside the clock dialog.
	 */
	private static final int DATE_CHOOSE = 1;
	private static final int TIME_CHOOSE = 2;
	private static final int CHOOSE_MUSIC = 3;
	private static final int REQUESTCODE_WEEK = 4;
	private static final int REQUESTCODE_DAY = 5;
	private static final int REQUESTCODE_DATE = 6;//年重复的年月日
	private static final int URL_SELECT = 7;//选择url
	/**
	 * Read only in init; after that the current repeat type lives in date_tv's text, which is what
	 * onClick, onResume and DateTypeSelect test.
	 */
	private String datetype;// 传递过来的datetype（每天、每周、每月、每年、工作日）
	Context context = null;
	SharedPrefUtil prefUtil = null;

	// 准时提醒对应的提前时间
	int timeInt = 0;
	// 位移动画
	private Animation animationTranslate;
	// 重置布局params
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
	RepeatBean repeatbean = null;
	/** 提前时间 */
	private int beforeTime;
	/** 默认的提前时间 */
	int setBefore;
	int timestr;
	/** 铃声代码 */
	String ringcode;
	/** 铃声描述 */
	String ringdesc;
	/**
	 * dateselect_tv, not this field, carries the chosen weekday, day or date; the save handler
	 * parses its text.
	 */
	String dateselect;
	// 准时提醒
	String timeStr = "准时提醒";
	// 每个周几选中哪些日期
	private String weeks = "0";
	// 每年类型，0为新历，否则为农历
	private String yearType = "0";
	private String key_tpLcDate = "";
	private String key_tpDate = "";
	String dateStr;

	String url = "";
	int timeState;
	// 3表示都提醒,2表示提前提醒,1表示准时提醒
	int isAlarm = 3;
	int lastIndex;

	/**
	 * Used only on save, to turn a lunar yearly date text into parstr.
	 */
	CalendarChangeValue changeValue = null;
	String parstr = "";
	/**
	 * Reminder time used by GridBeforeAdapter when time_tv reads 全天; init loads it from the
	 * allTime preference, default 08:58.
	 */
	String alltime = "";// 全天时间的默认提醒时间
	/** 月重复的日 */
	private String day;
	/** 年重复的月 */
	private int month;
	// 图片保存路径地址
	String imagepath = "";
	App app = null;

	/**
	 * Selection flags of the lead-time grid, keyed by grid position; initdata sets key 0 and
	 * initMap sets keys 1 to 8. getView unboxes map.get(i) for every position, so the before_time
	 * array must not have more than nine entries.
	 */
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	/**
	 * Grid position of the lead time shown in tixing_tv; initdata sets it and initMap reads it.
	 */
	int index = 0;
	GridBeforeAdapter adapter = null;

	/**
	 * Every clickable field reports to this activity, and onClick dispatches on the view id;
	 * time_rl, time_tv and timeanniu_imag all open the clock dialog.
	 */
	@Override
	protected void setListener() {
		top_ll_back.setOnClickListener(this);
		top_ll_right.setOnClickListener(this);
		date_tv.setOnClickListener(this);// 重复类型
		time_tv.setOnClickListener(this);// 时间
		timeanniu_imag.setOnClickListener(this);// 时间
		tixing_tv.setOnClickListener(this);// 选择提醒区间
		lingsheng_ll.setOnClickListener(this);// 铃声
		choosecontent_tv.setOnClickListener(this);// 选择内容区间
		dateselect_tv.setOnClickListener(this);//重复日期
		time_rl.setOnClickListener(this);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_addnewfocussharerepeat);

	}

	/**
	 * Sets up shared helpers, then fills the screen for the repeat type passed in the "date"
	 * extra, using today as the default weekday, day or date. Finally it maps the saved lead-time
	 * preference to a label and isAlarm.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		context = AddNewFocusShareRepeatActivity.this;
		prefUtil = new SharedPrefUtil(context, "userFile");
		app = App.getDBcApplication();
		changeValue = new CalendarChangeValue();

		datetype = getIntent().getStringExtra("date");
		// The beforeTime preference is stored as text; a non-numeric value throws
		// NumberFormatException here.
		setBefore = Integer.parseInt(prefUtil.getString(context, "userFile", "beforeTime", "0"));
		ringdesc = prefUtil.getString(context, "userFile", "musicDesc", "完成任务");
		ringcode = prefUtil.getString(context, "userFile", "musicCode", "g_88");
		prefUtil.putString(context, "userFile", "repSelectState", "0");
		// 全天时间的默认提醒时间
		alltime = prefUtil.getString(context, "userFile", "allTime", "08:58");
		Date date = new Date();
		// This local array hides the dateStr field. Index 0 is the date part, which the branches
		// below split on "-" so that [1] is the month and [2] is the day.
		String[] dateStr = DateUtil.formatDateTime(date).split(" ");
		if ("每天".equals(datetype)) {
			dateselect_tv.setVisibility(View.GONE);
			line_view.setVisibility(View.GONE);
			headtitle_tv.setText("每天重复");
		} else if ("每周".equals(datetype)) {
			dateselect_tv.setVisibility(View.VISIBLE);
			line_view.setVisibility(View.VISIBLE);
			dateselect_tv.setText(getWeekOfDate(date));
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); after subtracting 1, Sunday's 0 becomes
			// 7, so Monday is 1 and Sunday 7. A Wednesday gives 4-1 = 3 and weeks becomes "0,3".
			int week_of_date = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (week_of_date == 0) {
				week_of_date = 7;
			}
			weeks = weeks + "," + week_of_date;
			headtitle_tv.setText("每周重复");
		} else if ("每月".equals(datetype)) {
			dateselect_tv.setVisibility(View.VISIBLE);
			line_view.setVisibility(View.VISIBLE);
			day = dateStr[0].split("-")[2];
			dateselect_tv.setText(day + "日");
			headtitle_tv.setText("每月重复");
		} else if ("每年".equals(datetype)) {
			headtitle_tv.setText("每年重复");
			dateselect_tv.setVisibility(View.VISIBLE);
			line_view.setVisibility(View.VISIBLE);
			// The yearly field shows "MM-dd"; month is kept as a number and day as the zero-padded
			// text for NewDateSetActivity.
			dateselect_tv.setText(dateStr[0].split("-")[1] + "-" + dateStr[0].split("-")[2]);
			month = Integer.parseInt(dateStr[0].split("-")[1]);
			day = dateStr[0].split("-")[2];
		} else {
			headtitle_tv.setText("工作日重复");
			dateselect_tv.setVisibility(View.GONE);
			line_view.setVisibility(View.GONE);
		}
		date_tv.setText(datetype);// 重复类型
		// timeState is 0 when time_tv reads 全天 and 1 for a clock time; the same test runs again on
		// save and after ChooseTimeActivity returns.
		time_tv.setText(DateUtil.formatDateTimeHm(new Date()));
		if ("全天".equals(time_tv.getText().toString())) {
			timeState = 0;
		} else {
			timeState = 1;
		}
		// 判断准时提醒还是提前时间
		String remindTime = "";
		// A lead time not in this list leaves remindTime empty, so the label becomes just "提前".
		// The save handler then maps that text to 0 minutes.
		if (setBefore == 0) {
			remindTime = "准时提醒";
		} else if (setBefore == 5) {
			remindTime = "5分钟";
		} else if (setBefore == 15) {
			remindTime = "15分钟";
		} else if (setBefore == 30) {
			remindTime = "30分钟";
		} else if (setBefore == 60) {
			remindTime = "1小时";
		} else if (setBefore == 120) {
			remindTime = "2小时";
		} else if (setBefore == 1440) {
			remindTime = "1天";
		} else if (setBefore == 2880) {
			remindTime = "2天";
		} else if (setBefore == 10080) {
			remindTime = "1周";
		}
		// isAlarm uses 1 for an on-time reminder only and 3 for an early plus an on-time reminder;
		// GridBeforeAdapter later also sets 2 for an early reminder alone.
		if (setBefore == 0) {
			tixing_tv.setText("准时提醒");
			isAlarm = 1;
		} else {
			isAlarm = 3;
			tixing_tv.setText("提前" + remindTime);
		}

		morenlingshen_tv.setText(ringdesc);
		// Turns the same preference into a grid position.
		initValues();

	}

	@Override
	protected void setAdapter() {

	}

	/**
	 * Every branch except back and save opens a dialog or child activity whose result is applied
	 * later; nothing is stored until top_ll_right.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.top_ll_back:
			AddNewFocusShareRepeatActivity.this.finish();
			break;
		case R.id.tixing_tv:
			initBeforeDiaLog();
			break;
		case R.id.timeanniu_imag:
		case R.id.time_rl:
		case R.id.time_tv:
			selectTimeView();
			break;
		case R.id.lingsheng_ll:
			Intent intent1 = new Intent(context, LingShengActivity.class);
			startActivityForResult(intent1, CHOOSE_MUSIC);
			break;
		case R.id.date_tv: // 重复类型
			Intent intent3 = new Intent(context, ChooseDateTypeActivity.class);
			intent3.putExtra("datetype", date_tv.getText().toString());
			startActivityForResult(intent3, DATE_CHOOSE);
			break;
		// Branches on the current type text. Every type except weekly and monthly goes to
		// NewDateSetActivity, but dateselect_tv is hidden for daily and workday, so in practice
		// only the yearly type reaches it.
		case R.id.dateselect_tv: // 重复日期
			if ("每周".equals(date_tv.getText().toString())) {
				Intent intent4 = new Intent(this, WeekSelectActivity.class);
				intent4.putExtra("weeks", weeks);
				startActivityForResult(intent4, REQUESTCODE_WEEK);
			} else if ("每月".equals(date_tv.getText().toString())) {
				Intent intent4 = new Intent(this, DaySelectActivity.class);
				intent4.putExtra("dayS", day);
				intent4.putExtra("type", 2);
				startActivityForResult(intent4, REQUESTCODE_DAY);
			} else {
				Intent intent4 = new Intent(this, NewDateSetActivity.class);
				intent4.putExtra("month", month);// 传递过来的月份
				intent4.putExtra("day", day);// 传递过来的日期
				startActivityForResult(intent4, REQUESTCODE_DATE);
			}
			break;
		case R.id.choosecontent_tv:
			Intent intent8 = new Intent(context, AddSchWebUrlAndImageActivity.class);
			intent8.putExtra("weburl", url);
			intent8.putExtra("imagepath", imagepath);
			intent8.putExtra("isedit", 1);
			startActivityForResult(intent8, URL_SELECT);
			break;
		// Save. Attachment code: 0 none, 1 URL only, 2 image only, 3 both.
		case R.id.top_ll_right:
			int numberName;// 附加信息类型
			if (!"".equals(url) && !"".equals(imagepath)) {
				// URL+图片
				numberName = 3;
			} else if ("".equals(url) && !"".equals(imagepath)) {
				// 仅图片
				numberName = 2;
			} else if (!"".equals(url) && "".equals(imagepath)) {
				// 仅URL
				numberName = 1;
			} else {
				numberName = 0;
			}

			// Turns the reminder label back into minutes, e.g. "提前2小时" gives 120. A label not
			// listed keeps 0, so these strings must stay identical to those written by init and
			// getView.
			int isRemind = 0;// 提前提醒的分钟数
			String timeTextStr = tixing_tv.getText().toString();
			if (timeStr.equals(timeTextStr)) {
				isRemind = 0;
			} else if ("提前5分钟".equals(timeTextStr)) {
				isRemind = 5;
			} else if ("提前15分钟".equals(timeTextStr)) {
				isRemind = 15;
			} else if ("提前30分钟".equals(timeTextStr)) {
				isRemind = 30;
			} else if ("提前1小时".equals(timeTextStr)) {
				isRemind = 60;
			} else if ("提前2小时".equals(timeTextStr)) {
				isRemind = 120;
			} else if ("提前1天".equals(timeTextStr)) {
				isRemind = 1440;
			} else if ("提前2天".equals(timeTextStr)) {
				isRemind = 2880;
			} else if ("提前1周".equals(timeTextStr)) {
				isRemind = 10080;
			}

			// Type codes written to the row: 1 daily, 2 weekly, 3 monthly, 4 yearly solar, 5
			// workday, 6 yearly lunar. Unrecognised text falls back to 1, and a yearly entry stays
			// 6 unless yearType is "0".
			String repb = date_tv.getText().toString();
			// 每年的农历重复保持6
			int typeValue = 6;
			if ("每天".equals(repb)) {
				typeValue = 1;
			} else if ("每周".equals(repb)) {
				typeValue = 2;
			} else if ("每月".equals(repb)) {
				typeValue = 3;
			} else if ("每年".equals(repb)) {
				if ("0".equals(yearType)) {
					typeValue = 4;
				}
			} else if ("工作日".equals(repb)) {
				typeValue = 5;
			} else {
				typeValue = 1;
			}
			// repEn is the HH:mm reminder time; for an all-day entry it comes from the allTime
			// preference (default 08:58).
			String repEn;
			if ("全天".equals(time_tv.getText().toString())) {
				timeState = 0;
				repEn = prefUtil.getString(context, "userFile", "allTime", "08:58");
			} else {
				timeState = 1;
				repEn = time_tv.getText().toString();
			}
			// Only non-blank content is saved; blank content shows a toast and the screen stays
			// open.
			if (addrepeatcontent_et.getText().toString().trim() != null
					&& !"".equals(addrepeatcontent_et.getText().toString().trim())) {
				RepeatBean bean = null;
				String value = "";
				if (typeValue == 1) {
					bean = RepeatDateUtils.saveCalendar(repEn, 1, "", "");
				} else if (typeValue == 5) {
					bean = RepeatDateUtils.saveCalendar(repEn, 5, "", "");
				} else if (typeValue == 2) {
					// Weekly value is a one-element JSON-style array of the weekday number:
					// "星期三".substring(2) is "三", giving ["3"]. Text containing 星期 that matches
					// none of 一 to 六 gives 7. Text set from WeekSelectActivity's weeks string
					// holds no 星期, so value stays "".
					bean = RepeatDateUtils.saveCalendar(repEn, 2, dateselect_tv.getText().toString(), "");
					if (dateselect_tv.getText().toString().contains("星期")) {
						if ("一".equals(dateselect_tv.getText().toString()
								.substring(2, dateselect_tv.getText().toString().length()))) {
							value = "[\"" + 1 + "\"]";
						} else if ("二".equals(dateselect_tv.getText().toString()
								.substring(2, dateselect_tv.getText().toString().length()))) {
							value = "[\"" + 2 + "\"]";
						} else if ("三".equals(dateselect_tv.getText().toString()
								.substring(2, dateselect_tv.getText().toString().length()))) {
							value = "[\"" + 3 + "\"]";
						} else if ("四".equals(dateselect_tv.getText().toString()
								.substring(2, dateselect_tv.getText().toString().length()))) {
							value = "[\"" + 4 + "\"]";
						} else if ("五".equals(dateselect_tv.getText().toString()
								.substring(2, dateselect_tv.getText().toString().length()))) {
							value = "[\"" + 5 + "\"]";
						} else if ("六".equals(dateselect_tv.getText().toString()
								.substring(2, dateselect_tv.getText().toString().length()))) {
							value = "[\"" + 6 + "\"]";
						} else {
							value = "[\"" + 7 + "\"]";
						}
					}
				} else if (typeValue == 3) {
					// Monthly text like "05日" loses its last character, giving value ["05"]; text
					// without 日 gives an empty value.
					bean = RepeatDateUtils.saveCalendar(repEn, 3, dateselect_tv.getText().toString(), "");
					if (dateselect_tv.getText().toString().contains("日")) {
						value = "[\"" + dateselect_tv.getText().toString().substring(0,
								dateselect_tv.getText().toString().length() - 1) + "\"]";
					} else {
						value = "";
					}
				} else {
					// Yearly (code 4 or 6) wraps the whole field text, e.g. ["MM-dd"] or the
					// joined list from NewDateSetActivity. parstr is filled only for lunar dates.
					bean = RepeatDateUtils.saveCalendar(repEn, 4, dateselect_tv.getText().toString(),
							yearType);
					value = "[\"" + dateselect_tv.getText().toString() + "\"]";
					if ("0".equals(yearType)) {
						parstr = "";
					} else {
						parstr = changeValue.changaSZ(dateselect_tv.getText().toString());
					}
				}

				// First insert: the repeat definition, flagged 1 in the second argument. It
				// carries the focus id (NewFocusShareEditActivity.been.id must be a numeric string
				// for Integer.valueOf), the codes above, repEn and the next and last creation
				// times from bean.
				boolean flag = app.insertNewFocusData(
						Integer.valueOf(NewFocusShareEditActivity.been.id), 1,
						isRemind, isAlarm, timeState, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0,
						0, 0, 0, 0, 0,
						typeValue, numberName, 1, value,
						addrepeatcontent_et.getText().toString(), DateUtil.formatDate(new Date()),
						repEn, ringcode, ringdesc, "", "", "", "", bean.repNextCreatedTime,
						bean.repNextCreatedTime, bean.repLastCreatedTime,
						DateUtil.formatDateTimeSs(new Date()), "", "", "", url, imagepath, parstr,
						DateUtil.formatDateTime(new Date()), DateUtil.formatDateTime(new Date()),
						"",
						"",
						"",
						"",
						"");
				// The occurrence row is written only when the repeat row was stored. It passes
				// App.fstRepeatId as its link and takes its date from the first ten characters of
				// repNextCreatedTime.
				if (flag) {
					// 插入关联重复的数据
					app.insertNewFocusData(Integer.valueOf(NewFocusShareEditActivity.been.id),
							0, isRemind, isAlarm, timeState,
							0, 0, 0, 0, 0,
							App.fstRepeatId, 0, 1,
							0, 0, 0, 0, 0, 0, 0, 0, 0,
							numberName, 0, "",
							addrepeatcontent_et.getText().toString(),
							bean.repNextCreatedTime.substring(0, 10), repEn, ringcode, ringdesc,
							"", "", "", bean.repNextCreatedTime, bean.repNextCreatedTime,
							bean.repNextCreatedTime, bean.repLastCreatedTime, "",
							"", "", "", url, imagepath, parstr,
							DateUtil.formatDateTime(new Date()),
							DateUtil.formatDateTime(new Date()), "", "", "", "", "");
				}
				// Upload only when some connection exists; otherwise the rows stay local until a
				// later sync.
				NetUtil.NetWorkState netWorkState = NetUtil.getConnectState(context);
				if (netWorkState != NetUtil.NetWorkState.NONE) {
					upload();
				}
				// Hides the keyboard before finishing, so it does not stay open over the previous
				// screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(addrepeatcontent_et.getWindowToken(), 0);
				finish();
			} else {
				Toast.makeText(context, "重复内容不可以为空!", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rounds the minute up to the next multiple of 5, then opens the clock dialog. The minute
	 * comes from the current clock, but the hour is read from time_tv's existing text (reset to
	 * now only when it read 全天). For example, with time_tv "09:15" at minute 37, 37%5 = 2, (7+1)*5
	 * = 40, giving "09:40".
	 */
	private void selectTimeView() {
		String time = DateUtil.formatDateTime(new Date());
		String[] timeStr = time.split(" ");
		int remainder = Integer.parseInt(timeStr[1].split(":")[1]) % 5;
		if ("全天".equals(time_tv.getText().toString())) {
			time_tv.setText(DateUtil.formatDateTimeHm(new Date()));
		}
		if (remainder == 0) {
			time_tv.setText(timeStr[1]);
		} else {
			// 分钟向上取整到5的倍数
			int quotient = Integer.parseInt(timeStr[1].split(":")[1]) / 5;
			int nextMinute = (quotient + 1) * 5;
			// Rounding reached 60, so the hour moves on: "23:xx" wraps to "00:00" with no date
			// change, and "14:xx" becomes "15:00".
			if (nextMinute == 60) {
				if (Integer.parseInt(time_tv.getText().toString().split(":")[0]) == 23) {
					time_tv.setText("00:00");
				} else {
					int nextHour = Integer.parseInt(time_tv.getText().toString().split(":")[0]) + 1;
					String s = (nextHour < 10 ? "0" + nextHour : "" + nextHour) + ":"
							+ "00";
					time_tv.setText(s);
				}

			} else {
				String hourMinute = time_tv.getText().toString().split(":")[0]
						+ ":"
						+ (nextMinute >= 10 ? nextMinute : ("0" + nextMinute));
				time_tv.setText(hourMinute);
			}

		}
		// 时钟弹窗
		initDiaLog();
	}

	/**
	 * timeInt is 0, so the first branch is the on-time case; the others give the grid position of
	 * each lead time. A value not listed leaves lastIndex unchanged.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new repeat type resets the title, visibility and default date selection through
		// DateTypeSelect.
		if (DATE_CHOOSE == requestCode && resultCode == RESULT_OK) {
			String dateTypeStr = data.getStringExtra("datetype");
			date_tv.setText(dateTypeStr);
			DateTypeSelect();
		}
		if (requestCode == TIME_CHOOSE) {// 从选择时间页面返回
			if (resultCode == RESULT_OK) {
				String timeset = data.getStringExtra("timeSet");// 选择的时间
				// Defaults to 5 when the extra is missing; the value is stored so MyClick can pass
				// it back to ChooseTimeActivity next time.
				beforeTime = data.getIntExtra("beforeTime", 5);// 提醒时间
				time_tv.setText(timeset);
				if ("全天".equals(time_tv.getText().toString())) {
					timeState = 0;
				} else {
					timeState = 1;
				}
				if (beforeTime == timeInt || beforeTime == 5 || beforeTime == 10 || beforeTime == 15
						|| beforeTime == 30 || beforeTime == 45 || beforeTime == 60 || beforeTime == 120
						|| beforeTime == 1440) {
				}
			}
		}
		if (CHOOSE_MUSIC == requestCode) {
			if (resultCode == RESULT_OK) {
				ringdesc = data.getStringExtra("lingshengname");
				ringcode = data.getStringExtra("code");
				morenlingshen_tv.setText(ringdesc);
			}
		}
		if (requestCode == REQUESTCODE_WEEK) {
			if (resultCode == RESULT_OK) {
				// The raw weeks string returned is shown as is; on save this text lacks 星期, so the
				// weekly value stays empty.
				weeks = data.getStringExtra("weeks");
				dateselect_tv.setText(weeks);
			}
		}
		if (requestCode == REQUESTCODE_DAY) {
			if (resultCode == RESULT_OK) {
				String dayS = data.getStringExtra("dayS");
				// Pads single-digit days so day stays two characters: "7" becomes "07" and "15"
				// stays "15".
				if (Integer.parseInt(dayS) < 10) {
					day = "0" + Integer.parseInt(dayS);
				} else {
					day = Integer.parseInt(dayS) + "";
				}

				dateselect_tv.setText(day + "日");
			}
		}
		// Builds the yearly date text from the list returned by NewDateSetActivity. yearType is
		// replaced even when the list is null or empty, and in that case the field text is left
		// unchanged.
		if (requestCode == REQUESTCODE_DATE) {
			if (resultCode == RESULT_OK) {
				Calendar c1 = Calendar.getInstance();
				c1.setTime(new Date());
				String dataStr = "";
				String[] dateArr = getResources().getStringArray(R.array.monthStr);// 月的数组
				String[] lunarArr = getResources().getStringArray(R.array.lunarstr);// 农历的数组
				ArrayList<String> dataList = data.getStringArrayListExtra("list");// 日期列表
				yearType = data.getStringExtra("type");// 类型 0-新历，其他-农历
				List<String> lunarList = new ArrayList<String>();// 存储农历的日期
				if (dataList != null && dataList.size() > 0) {
					// Each pass overwrites dataStr, so only the last pass counts. For three items
					// the last pass (j=2) gives item0、item1、item2. A list longer than five matches
					// no branch, leaving dataStr empty and the field blank.
					if ("0".equals(yearType)) {
						for (int j = 0; j < dataList.size(); j++) {
							// 选择了阳历
							if (dataList.size() == 1) {
								dataStr = dataList.get(j);
							} else if (dataList.size() == 2) {
								dataStr = dataList.get(0) + "、" + dataList.get(j);
							} else if (dataList.size() == 3) {
								dataStr = dataList.get(0) + "、" + dataList.get(1) + "、" + dataList.get(j);
							} else if (dataList.size() == 4) {
								dataStr = dataList.get(0) + "、" + dataList.get(1) + "、" + dataList.get(2) + "、"
										+ dataList.get(j);
							} else if (dataList.size() == 5) {
								dataStr = dataList.get(0) + "、" + dataList.get(1) + "、" + dataList.get(2) + "、"
										+ dataList.get(3) + "、" + dataList.get(j);
							}
						}
					} else {
						// 选择了农历
						String mothStr = "";// 月
						String lunarstr = "";// 农历
						// Each lunar entry is "month-day". The month number m picks dateArr[m-1]
						// and the day number k picks lunarArr[k-1], so "1-15" gives
						// dateArr[0]+lunarArr[14]. A number outside an array's range keeps the
						// name from the previous entry.
						for (int j = 0; j < dataList.size(); j++) {
							for (int m = 1; m <= dateArr.length; m++) {
								if (Integer.parseInt(dataList.get(j).split("-")[0]) == m) {
									mothStr = dateArr[m - 1];
								}
							}
							for (int k = 1; k <= lunarArr.length; k++) {
								if (Integer.parseInt(dataList.get(j).split("-")[1]) == k) {
									lunarstr = lunarArr[k - 1];
								}
							}

							lunarList.add(mothStr + lunarstr);
						}

						for (int i = 0; i < lunarList.size(); i++) {
							if (lunarList.size() == 1) {
								dataStr = lunarList.get(i);
							} else if (lunarList.size() == 2) {
								dataStr = lunarList.get(0) + "、" + lunarList.get(i);
							} else if (lunarList.size() == 3) {
								dataStr = lunarList.get(0) + "、" + lunarList.get(1) + "、" + lunarList.get(i);
							} else if (lunarList.size() == 4) {
								dataStr = lunarList.get(0) + "、" + lunarList.get(1) + "、" + lunarList.get(2) + "、"
										+ lunarList.get(i);
							} else if (lunarList.size() == 5) {
								dataStr = lunarList.get(0) + "、" + lunarList.get(1) + "、" + lunarList.get(2) + "、"
										+ lunarList.get(3) + "、" + lunarList.get(i);
							}

						}
					}
					if ("0".equals(yearType)) {
						dateselect_tv.setText(dataStr);
					} else {
						dateselect_tv.setText(dataStr);
					}
				}
			}
		}
		// The attachment label reflects which of url and imagepath are non-empty, using the same
		// four cases the save handler turns into numberName.
		if (URL_SELECT == requestCode) {// 选择URL和图片
			if (resultCode == RESULT_OK) {
				url = data.getStringExtra("url");
				imagepath = data.getStringExtra("imagepath");
				if (!"".equals(url) && !"".equals(imagepath)) {
					choosecontent_tv.setText("附加信息     URL+图片");
				} else if (!"".equals(url) && "".equals(imagepath)) {
					choosecontent_tv.setText("附加信息     URL");
				} else if ("".equals(url) && !"".equals(imagepath)) {
					choosecontent_tv.setText("附加信息     图片");
				} else {
					choosecontent_tv.setText("附加信息");
				}

			}
		}
	}

	/**
	 * Same per-type setup as init, but it tests date_tv's text and sets yearType back to "0" for
	 * yearly, so a lunar choice does not carry over to a newly chosen yearly type.
	 */
	private void DateTypeSelect() {
		Date date = new Date();
		String time = DateUtil.formatDateTime(date);
		String[] timeStr = time.split(" ");
		if ("每天".equals(date_tv.getText().toString())) {
			headtitle_tv.setText("每天重复");
			dateselect_tv.setVisibility(View.GONE);
			line_view.setVisibility(View.GONE);
		} else if ("每周".equals(date_tv.getText().toString())) {
			headtitle_tv.setText("每周重复");
			dateselect_tv.setVisibility(View.VISIBLE);
			line_view.setVisibility(View.VISIBLE);
			dateselect_tv.setText(getWeekOfDate(date));
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			int week_of_date = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (week_of_date == 0) {
				week_of_date = 7;
			}
			// Appends today's weekday to the current weeks string instead of replacing it.
			weeks = weeks + "," + week_of_date;
		} else if ("每月".equals(date_tv.getText().toString())) {
			headtitle_tv.setText("每月重复");
			dateselect_tv.setVisibility(View.VISIBLE);
			dateselect_tv.setVisibility(View.VISIBLE);
			line_view.setVisibility(View.VISIBLE);
			day = timeStr[0].split("-")[2];
			dateselect_tv.setText(day + "日");
		} else if ("每年".equals(date_tv.getText().toString())) {
			headtitle_tv.setText("每年重复");
			dateselect_tv.setVisibility(View.VISIBLE);
			line_view.setVisibility(View.VISIBLE);
			dateselect_tv.setText(timeStr[0].split("-")[1] + "-" + timeStr[0].split("-")[2]);
			month = Integer.parseInt(timeStr[0].split("-")[1]);
			day = timeStr[0].split("-")[2];
			yearType = "0";
		} else {
			headtitle_tv.setText("工作日重复");
			dateselect_tv.setVisibility(View.GONE);
			line_view.setVisibility(View.GONE);
		}
	}

	/**
	 * Android calls onActivityResult before onResume, and this method changes only the title and
	 * visibility, so dateselect_tv text set from a child result is kept.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Date date = new Date();
		if ("每天".equals(date_tv.getText().toString())) {
			headtitle_tv.setText("每天重复");
			line_view.setVisibility(View.GONE);
			dateselect_tv.setVisibility(View.GONE);
		} else if ("每周".equals(date_tv.getText().toString())) {
			headtitle_tv.setText("每周重复");
			line_view.setVisibility(View.VISIBLE);
			dateselect_tv.setVisibility(View.VISIBLE);
		} else if ("每月".equals(date_tv.getText().toString())) {
			headtitle_tv.setText("每月重复");
			line_view.setVisibility(View.VISIBLE);
			dateselect_tv.setVisibility(View.VISIBLE);
		} else if ("每年".equals(date_tv.getText().toString())) {
			headtitle_tv.setText("每年重复");
			line_view.setVisibility(View.VISIBLE);
			dateselect_tv.setVisibility(View.VISIBLE);
		} else {
			headtitle_tv.setText("工作日重复");
			line_view.setVisibility(View.GONE);
			dateselect_tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Index 0 is Sunday, matching DAY_OF_WEEK 1 minus 1.
	 */
	private String getWeekOfDate(Date dt) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return weekDays[w];
	}

	/**
	 * Controls the clock dialog: twelve hour labels on an inner circle and twelve minute labels on
	 * an outer one, each animated out from the centre. It keeps its own Calendar plus the chosen
	 * hour, minute and AM/PM flag, and each tap rewrites time_tv and the dialog's time text.
	 */
	class MyClick implements View.OnClickListener {
		private int grState;
		private int hours = 12;
		private int minutes = 0;
		private String chooseHour;
		private String chooseMinute;
		private Dialog dialog;
		private Calendar calendar;
		private RelativeLayout rela_hour;
		private RelativeLayout rela_minutes;
		private TextView dialog_tv_state;
		private TextView tv_clock_state;
		private LinearLayout ll_clock;
		/** 时钟显示时间 */
		private TextView tv_clock_time;
		private TextView tv_clock_beforetime;
		private int lastMinutes;
		private int width;
		/** 时钟布局的中心点 */
		private int centerX;
		private int centerY;

		/**
		 * Seeds the calendar from time_tv, or from the allTime preference when it reads 全天. The
		 * text must be "HH:mm", or the split and parseInt fail.
		 */
		private MyClick(Dialog dialog, View v) {
			this.dialog = dialog;
			calendar = Calendar.getInstance();
			String timeString = "";
			if ("全天".equals(time_tv.getText().toString())) {
				timeString = prefUtil.getString(context, "userFile", "allTime", "08:58");
			} else {
				timeString = time_tv.getText().toString();
			}
			String[] time = timeString.split(":");
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
			rela_hour = (RelativeLayout) v.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) v.findViewById(R.id.rela_minutes);
			// 时钟弹窗控件
			dialog_tv_state = (TextView) v.findViewById(R.id.dialog_tv_state);
			dialog_tv_state.setOnClickListener(this);
			tv_clock_state = (TextView) v.findViewById(R.id.tv_clock_state);
			tv_clock_state.setOnClickListener(this);
			tv_clock_state.setVisibility(View.VISIBLE);
			ll_clock = (LinearLayout) v.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);
			tv_clock_time = (TextView) v.findViewById(R.id.tv_clock_time);
			tv_clock_beforetime = (TextView) v.findViewById(R.id.tv_clock_beforetime);

			// The dialog is as wide as the screen. The centre sits 16dp left of and above
			// mid-width, and a further half of a 40dp button higher. For example, with width 1080
			// and dipTopx giving 48 for 16 and 120 for 40: centerX = 540-48 = 492 and centerY =
			// 540-48-60 = 432.
			width = getWindowManager().getDefaultDisplay().getWidth();
			// 按钮高度的一半，用于算出中心坐标
			int height = Utils.dipTopx(context, 40);
			centerX = width / 2 - Utils.dipTopx(context, 16);
			centerY = width / 2 - Utils.dipTopx(context, 16) - height / 2;
			initclockValue();
			initHour();
			initMinutes();
			// AM_PM is 0 for AM and 1 for PM; grState keeps that value and every tap uses it to
			// rebuild HOUR_OF_DAY.
			grState = calendar.get(Calendar.AM_PM);// 用于判断上下午
			if (grState == 0) {
				dialog_tv_state.setText("上午");
			} else {
				dialog_tv_state.setText("下午");
			}
		}

		// 选择时间时给tv_clock_time赋值
		private void initclockValue() {

			// Starts the dialog's time display from time_tv's text.
			tv_clock_time.setText(time_tv.getText().toString());
		}

		/**
		 * The hours field counts down from 12 in step with i, so each label's text matches its
		 * position i. The angle is 30° times i, measured clockwise from the top: i=12 gives 360°
		 * (top) and i=3 gives 90°, x = radius, y = 0 (right).
		 */
		private void initHour() {
			int currentHour = calendar.get(Calendar.HOUR);
			// Calendar.HOUR runs 0 to 11, so midnight or noon is shown as the 12 label.
			if (currentHour == 0) {
				currentHour = 12;
			}
			String text = "";
			int radius = Utils.dipTopx(context, 90);
			for (int i = 12; i >= 1; i--) {
				double angrA = 30 * Math.PI * i / 180;
				int y = (int) (radius * Math.cos(angrA));
				int x = (int) (radius * Math.sin(angrA));
				int resultX = centerX + x;
				int resultY = centerY - y;
				if (hours < 10) {
					text = "0" + hours;
				} else {
					text = "" + hours;
				}
				TextView tView = new TextView(context);
				tView.setText(text);
				tView.setTextColor(Color.WHITE);
				tView.setTextSize(18);
				tView.setGravity(Gravity.CENTER);
				tView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				tView.setTag(i);
				tView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag is the integer position 1 to 12; % 12 turns 12 into 0 so
						// Calendar.HOUR is valid. For example, tapping 3 with grState 1 gives
						// HOUR_OF_DAY 15 and "15:mm". chooseMinute is already set because
						// initMinutes runs in the constructor before any tap.
						chooseHour = v.getTag().toString();// 时钟发生变化时
						chageHour(Integer.parseInt(chooseHour));
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));

						if (grState == 0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);

						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);

						}
						String hour;
						String minute;
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
						}
						if (calendar.get(Calendar.MINUTE) < 10) {
							minute = "0" + calendar.get(Calendar.MINUTE);
						} else {
							minute = calendar.get(Calendar.MINUTE) + "";
						}

						time_tv.setText(hour + ":" + minute);
						tv_clock_time.setText(hour + ":" + minute);
					}
				});
				// chooseHour takes the zero-padded text (e.g. "03"); parseInt still reads it as 3.
				if ((currentHour == i)) {// 赋值的时候直接赋值text
					chooseHour = text;
					tView.setTextColor(Color.WHITE);
					tView.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tView.setBackgroundDrawable(null);
				}
				rela_hour.addView(tView);// 添加到局部布局里面去
				tView.setAnimation(animTranslate(centerX, centerY, resultX, resultY, tView, 200));
				hours--;
			}
		}

		/**
		 * Lays out minute labels 00 to 55 clockwise from the top, with i=3 (15) at the right.
		 * Rounding the current minute down first means exactly one label matches, so chooseMinute
		 * and lastMinutes are set for the click handlers. For example, 37 rounds to 35 and matches
		 * i=7.
		 */
		private void initMinutes() {
			// 分钟取整到5的倍数
			int currentMinute = calendar.get(Calendar.MINUTE);
			if (currentMinute % 5 != 0) {
				currentMinute = (currentMinute / 5) * 5;
			}
			int radius = Utils.dipTopx(context, 140);
			String text = "";
			for (int i = 0; i < 12; i++) {
				double angrA = 30 * Math.PI * i / 180;
				int y = (int) (radius * Math.cos(angrA));
				int x = (int) (radius * Math.sin(angrA));
				int resultX = centerX + x;
				int resultY = centerY - y;
				if ((minutes * 5) < 10) {
					text = "0" + minutes * 5;
				} else {
					text = "" + (minutes * 5);
				}
				TextView tView = new TextView(context);
				tView.setText(text);
				tView.setTextColor(Color.WHITE);
				tView.setTextSize(18);
				tView.setGravity(Gravity.CENTER);
				tView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				// The tag is the padded minute text, e.g. "05"; the click handler divides it by 5
				// to get the child index, since children are added in order i = 0 to 11.
				tView.setTag(text);
				tView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						chageMinutes(Integer.parseInt(chooseMinute) / 5);
						lastMinutes = Integer.parseInt(chooseMinute) / 5;
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState == 0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hour;
						String minute;
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
						}
						if (calendar.get(Calendar.MINUTE) < 10) {
							minute = "0" + calendar.get(Calendar.MINUTE);
						} else {
							minute = calendar.get(Calendar.MINUTE) + "";
						}
						time_tv.setText(hour + ":" + minute);
						tv_clock_time.setText(hour + ":" + minute);
					}
				});
				if (currentMinute == Integer.parseInt(text)) {
					// 选中时间赋值文字
					lastMinutes = i;
					chooseMinute = text;
					tView.setTextColor(Color.WHITE);
					tView.setBackgroundResource(R.mipmap.icon_shuzi2);
				} else {
					tView.setBackgroundDrawable(null);
				}
				rela_minutes.addView(tView);// 添加到局部布局里面去
				tView.setAnimation(animTranslate(centerX, centerY, resultX, resultY, tView, 200));
				minutes++;
			}
		}

		/**
		 * 点击小时效果
		 */
		private void chageHour(int tag) {
			// Scans every hour child and compares integer tags, so exactly the tapped label gets
			// the highlight.
			int count = rela_hour.getChildCount();
			for (int i = count - 1; i >= 0; i--) {
				TextView textView = (TextView) rela_hour.getChildAt(i);
				if (tag == Integer.parseInt(textView.getTag().toString())) {
					textView.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					textView.setBackgroundDrawable(null);
				}
			}
		}

		/**
		 * 点击分钟效果
		 */
		private void chageMinutes(int tag) {
			// Clears only the previously highlighted child, which depends on lastMinutes always
			// naming the child currently highlighted.
			rela_minutes.getChildAt(lastMinutes).setBackgroundDrawable(null);
			rela_minutes.getChildAt(tag).setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		@Override
		public void onClick(View v) {
			// ll_clock hands off to ChooseTimeActivity with the current time and lead time, and
			// the result returns through TIME_CHOOSE. tv_clock_state marks the entry all-day.
			switch (v.getId()) {
			case R.id.ll_clock:
				Intent intent3 = new Intent(context, ChooseTimeActivity.class);
				intent3.putExtra("source", 0);
				intent3.putExtra("beforeTime", beforeTime);// 传递提醒时间
				intent3.putExtra("timeSet", time_tv.getText().toString());// 传递选择的时间
				startActivityForResult(intent3, TIME_CHOOSE);
				dialog.dismiss();
				break;
			case R.id.tv_clock_state:
				time_tv.setText("全天");
				dialog.dismiss();
				break;
			case R.id.dialog_tv_state:
				// Toggles AM/PM while keeping the chosen hour and minute: 09:20 becomes 21:20, and
				// toggling again gives 09:20.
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
				dialog_tv_state.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_in));
				String hour;
				String minute;
				if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
					hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
				} else {
					hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
				}
				if (calendar.get(Calendar.MINUTE) < 10) {
					minute = "0" + calendar.get(Calendar.MINUTE);
				} else {
					minute = calendar.get(Calendar.MINUTE) + "";
				}

				time_tv.setText(hour + ":" + minute);
				tv_clock_time.setText(hour + ":" + minute);

				break;

			default:
				dialog.dismiss();
				break;
			}
		}

	}

	/*
	 * 位移动画
	 */
	protected Animation animTranslate(float shape_fromX, float shape_fromY, final int shape_toX,
			final int shape_toY, final TextView tView, long durationMillis) {
		// The translation runs from (shape_fromX, shape_fromY) to (shape_toX, shape_toY). When it
		// ends after durationMillis, the listener places the view with top-left margins at that
		// same point and clears the animation.
		animationTranslate = new TranslateAnimation(shape_fromX, shape_toX, shape_fromY, shape_toY);
		// TranslateAnimation moves only the drawn image, not the layout position. Labels are added
		// at the top-left of their RelativeLayout, so the deltas equal absolute coordinates;
		// without the margin update in onAnimationEnd each label would jump back to the corner.
		animationTranslate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 通过重置布局改变位置
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(shape_toX, shape_toY, 0, 0);
				tView.setLayoutParams(params);
				tView.setPadding(12, 7, 12, 7);
				tView.clearAnimation();
			}
		});
		animationTranslate.setDuration(durationMillis);
		return animationTranslate;
	}

	/**
	 * 提前提醒提示框
	 */
	private void initBeforeDiaLog() {
		// Shows the lead-time dialog at the bottom of the screen, then builds MyBeforeOnClick to
		// bind its views and grid.
		Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f; // 影响透明度
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_naozhongtiqian, null);// 得到加载view
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(v);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		new MyBeforeOnClick(dialog, v);
	}

	/**
	 * Binds the lead-time dialog's views into activity fields and attaches a GridBeforeAdapter.
	 * initview must run before initdata, because the adapter's getView writes to the fields
	 * initview assigns.
	 */
	class MyBeforeOnClick implements View.OnClickListener {
		private Dialog dialog;
		private LinearLayout detail_close;
		private String[] befStrings;
		int height;
		private GridView before_gridview;
		private View v;
		boolean beforeFag;

		public MyBeforeOnClick(Dialog dialog, View v) {
			this.dialog = dialog;
			this.v = v;
			initview();
			initdata();

		}

		private void initview() {
			detail_close = (LinearLayout) v.findViewById(R.id.detail_close);
			ll = (LinearLayout) v.findViewById(R.id.ll);
			tixingcishu_tv = (TextView) v.findViewById(R.id.tixingcishu_tv);
			year_tv = (TextView) v.findViewById(R.id.year_tv);
			HHmmtime_tv = (TextView) v.findViewById(R.id.time_tv);
			tixing_ll = (LinearLayout) v.findViewById(R.id.tixing_ll);
			tixingcishu_tv1 = (TextView) v.findViewById(R.id.tixingcishu_tv1);
			year_tv1 = (TextView) v.findViewById(R.id.year_tv1);
			time_tv1 = (TextView) v.findViewById(R.id.time_tv1);
			before_gridview = (GridView) v.findViewById(R.id.before_gridview);
			height = Utils.dipTopx(context, 100);
			befStrings = context.getResources().getStringArray(R.array.before_time);
			tixingcishu_tv.setText("1");
			// 关闭的点击事件
			detail_close.setOnClickListener(this);
		}

		/**
		 * Position 0 (on-time) is marked selected on every open, and the current label adds one
		 * lead-time position. For example, "提前15分钟" gives index 2, and initMap in the adapter
		 * constructor yields {0:true, 2:true}, so the grid opens with two selections.
		 */
		private void initdata() {
			// 初始化遍历集合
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
		 * Only detail_close is registered here, and it just closes the dialog; grid taps have
		 * already written tixing_tv and isAlarm.
		 */
		@Override
		public void onClick(View v) {
			Animation rightInLeftOutAnim = new TranslateAnimation(-this.v.getWidth(), 0, 0, 0);
			Animation leftInRightOutAnim = new TranslateAnimation(this.v.getWidth(), 0, 0, 0);
			rightInLeftOutAnim.setDuration(400);
			leftInRightOutAnim.setDuration(400);
			switch (v.getId()) {
			case R.id.detail_close:
				dialog.dismiss();
				break;

			default:
				break;
			}

		}

	}

	// 初始化map集合,给数据
	private void initMap() {
		// Sets keys 1 to 8 only; key 0 (on-time) is left as initdata put it.
		for (int i = 1; i < 9; i++) {
			if (i == index) {
				map.put(i, true);
			} else {
				map.put(i, false);
			}

		}
	}

	/**
	 * Clears every lead-time position but leaves on-time alone, so on-time can be combined with
	 * one lead time.
	 */
	private void initMap1() {
		for (int i = 1; i < 9; i++) {
			map.put(i, false);

		}
	}

	/**
	 * Grid of lead-time choices. Each tap updates the shared map and triggers a redraw, and during
	 * the redraw getView turns the number of selections into the reminder label, isAlarm and the
	 * preview rows. Its lastIndex is separate from the activity field of the same name.
	 */
	public class GridBeforeAdapter extends BaseAdapter {
		private String[] beforeTime;
		private Context context;
		private int height;
		private int lastIndex;
		String tString = "准时提醒";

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

		@Override
		public long getItemId(int position) {
			return position;
		}

		public String[] getBeforeTime() {
			return beforeTime;
		}

		/**
		 * Reuses cells through ViewWapper stored in the view tag. Items other than the on-time
		 * string have the form "number-unit", e.g. "30-分钟", and are split into the two text views.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewWapper wapper;
			if (null == convertView) {
				view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_before_item, null);
				wapper = new ViewWapper(view);
				view.setTag(wapper);
			} else {
				view = convertView;
				wapper = (ViewWapper) view.getTag();
			}
			// 设置高度
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					height);
			LinearLayout ll = wapper.getBeforLL();
			ll.setLayoutParams(param);
			TextView beforTime = wapper.getBeforTime();
			TextView beforState = wapper.getBeforState();
			final String str = beforeTime[position];
			if (str.equals(tString)) {
				beforTime.setText(str);
			} else {
				String[] strings = str.split("-");
				beforTime.setText(strings[0]);
				beforState.setText(strings[1]);
			}
			// Position 0 toggles on its own. Tapping the selected lead time toggles it off or on,
			// and tapping a different one clears 1 to 8 first, so at most one lead time is
			// selected, optionally with on-time. notifyDataSetChanged reruns getView, which
			// recomputes the labels.
			ll.setOnClickListener(new View.OnClickListener() {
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
			// 根据点击状态改变背景
			if (map.get(position)) {
				// Selected cells get the highlight colours and unselected cells the plain ones;
				// the state is reapplied on every bind because cells are reused.
				ll.setBackgroundColor(Color.parseColor("#F4E8C2"));
				beforTime.setTextColor(Color.parseColor("#F24040"));
			} else {
				ll.setBackgroundColor(Color.parseColor("#fef8f0"));
				beforTime.setTextColor(Color.parseColor("#938761"));
			}
			// useTag counts selected positions across the whole grid. Any unselected entry hides
			// the second preview row here; the two-selection branch shows it again.
			int useTag = 0;
			// 提示给出是几项
			for (int i = 0; i < beforeTime.length; i++) {
				if (map.get(i)) {
					useTag++;
				} else {
					tixing_ll.setVisibility(View.GONE);
				}
			}
			// Minutes for this cell's item, e.g. "1-天" gives 1440; on-time and unknown items stay
			// 0. This local hides the beforeTime array field.
			int beforeTime = 0;

			if (!tString.equals(str)) {
				if ("5-分钟".equals(str)) {
					beforeTime = 5;
				} else if ("15-分钟".equals(str)) {
					beforeTime = 15;
				} else if ("30-分钟".equals(str)) {
					beforeTime = 30;
				} else if ("1-小时".equals(str)) {
					beforeTime = 60;
				} else if ("2-小时".equals(str)) {
					beforeTime = 120;
				} else if ("1-天".equals(str)) {
					beforeTime = 1440;
				} else if ("2-天".equals(str)) {
					beforeTime = 2880;
				} else if ("1-周".equals(str)) {
					beforeTime = 10080;
				}
			}
			String time = 0 + "";
			if ("全天".equals(time_tv.getText().toString())) {
				time = alltime;
			} else {
				time = time_tv.getText().toString();
			}
			// One selection. If it is on-time, every cell's bind sets the label, isAlarm 1 and
			// today's date and time. Otherwise only the selected cell writes isAlarm 2 and the
			// preview, which is today at the reminder time minus the lead: 09:00 with "30-分钟"
			// gives 08:30, and with "1-天" gives yesterday's date at 09:00.
			if (useTag == 1) {
				//添加了一个
				AddNewFocusShareRepeatActivity.this.ll.setVisibility(View.VISIBLE);
				tixing_ll.setVisibility(View.GONE);
				if (map.get(0)) {
					//准时提醒
					tixing_tv.setText(tString);
					isAlarm = 1;
					 //设置提醒时间
					 String targetDate=DateUtil.formatDate(new Date());
					 year_tv.setText(targetDate);
					 HHmmtime_tv.setText(time);
					 
				} else if (map.get(position)) {
					//选中的区间提醒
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
					// Rebuilds today at the reminder time from "date time" text, subtracts the
					// lead in milliseconds, and slices the formatted result: [0,10) for the date
					// and [11,16) for HH:mm.
					Date date = DateUtil.parseDateTime(DateUtil.formatDate(new Date()) + " " + time);
					long beforeLong = 1000 * 60 * beforeTime;
					date = new Date(date.getTime() - beforeLong);
					//设置提醒时间
					String cs = DateUtil.formatDateTime(date);
					year_tv.setText(cs.substring(0, 10));
					HHmmtime_tv.setText(cs.substring(11, 16));
				}
			} else if (useTag == 2) {
				//添加了2个提醒时间
				AddNewFocusShareRepeatActivity.this.ll.setVisibility(View.VISIBLE);
				// Two selections mean on-time plus one lead time, so isAlarm is 3. The selected
				// lead-time cell fills the first row with the early reminder and the second row
				// with today's date and the reminder time; the on-time cell skips this because its
				// beforeTime is 0.
				tixing_ll.setVisibility(View.VISIBLE);
				isAlarm = 3;
				if (map.get(position)) {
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
					if (beforeTime != 0) {
						//设置提醒时间
						String date = DateUtil.formatDateTime(new Date());
						Date date1 = DateUtil.parseDateTime(DateUtil.formatDate(new Date()) + " " + time);
						long beforeLong = 1000 * 60 * beforeTime;
						date1 = new Date(date1.getTime() - beforeLong);
						String cs = DateUtil.formatDateTime(date1);
						year_tv.setText(cs.substring(0, 10));
						HHmmtime_tv.setText(cs.substring(11, 16));
						year_tv1.setText(date.substring(0, 10));
						time_tv1.setText(time);
					}
				}
			} else {
				// Nothing selected: both preview rows are hidden and the label goes back to the
				// on-time text, while isAlarm keeps whatever value it had.
				AddNewFocusShareRepeatActivity.this.ll.setVisibility(View.GONE);
				tixing_ll.setVisibility(View.GONE);
				tixing_tv.setText(tString);
			}
			return view;
		}

		/**
		 * Looks up each child view on first use and caches it, so reused cells skip findViewById.
		 */
		class ViewWapper {
			private View view;

			private ViewWapper(View view) {
				this.view = view;
			}

			private LinearLayout before_ll; // 提前提醒时间
			private TextView before_tv;// 提醒时间
			private TextView before_state;// 提醒时间单位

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
					before_state = (TextView) view.findViewById(R.id.before_state);
				}
				return before_state;
			}

		}
	}

	private void initDiaLog() {
		// The clock dialog is square, with both sides equal to the screen width, which is what
		// MyClick's centre calculation assumes.
		Dialog dialog = new Dialog(context, R.style.dialog_clock_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.8f; // 影响透明度
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.dialog_view, null);// 得到加载view
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(v);
		lp.height = getWindowManager().getDefaultDisplay().getWidth();
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		dialog.show();
		new MyClick(dialog, v);
	}

	/**
	 * Records the sync time in preferences, then starts NewFocusShareService with action "up"; the
	 * intent names both the service class and this package.
	 */
	private void upload() {
		prefUtil.putString(context, "userFile", "focusUpdateTime",
				DateUtil.formatDateTimeSs(new Date()));
		Intent intent = new Intent(context, NewFocusShareService.class);
		intent.setPackage(this.getPackageName());
		intent.setAction("up");
		startService(intent);
	}
}
