/*
 * Bottom dialog for quickly adding a schedule entry: the user types content, may pick a date from
 * a built-in month grid, a time from a clock face or a pair of wheels, a ring sound and a postpone
 * flag, and OK stores one row through the application's database helper, rebuilds alarms and
 * refreshes the widget. The picker sub-dialogs return nothing; they write straight into the shared
 * fields schTime, schDisplayTime, date_str, lingshengnames and lingshengcode and into the
 * week_time and week_date labels, which save() and the full-editor button read later. The month
 * grid is rebuilt in two steps, GenData filling the data list with day maps and then GenView
 * turning them into seven-cell rows. Month and year moves and day picks reach the grid as messages
 * to handlerrili.
 */
package com.lorberia.schedule.CommonDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.CalenderNoteEditActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.sinaadd.BaseDialog;
import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.Utils;
import com.lorberia.schedule.view.CycleWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Callers construct it with a theme and a WindowManager, set a CallBack and then show it; the
 * constructor already inflates and wires the content, so onCreate only adjusts the window.
 */
public class CalenderAddCContentDialog extends Dialog {
	/**
	 * Holds the animation most recently built by animTranslate; each call replaces it, while each
	 * view keeps the instance returned to it.
	 */
	private Animation animationTranslate;
    /**
     * Cells of the shown month grid, rebuilt by GenData and read by GenView; each map uses the
     * string keys day, time, isToday, isMonth, lunar and isHoliday, with "1" and "0" as flags.
     */
    ArrayList<HashMap<String, String>> data;
    /**
     * Date parsed on a reset call of GenData; to_day also sets where GenData starts appending the
     * shown month's days after the anchor cell.
     */
    int to_year, to_month, to_day;
    /**
     * Working cursor that GenData moves one month back and then two months forward while it fills
     * the leading, current and trailing cells; it has meaning only during a GenData call.
     */
    int temp_year, temp_month , temp_day;
    /**
     * Month shown in the grid plus the anchor day; the month buttons and the handler change year
     * and month, and the day click builds its date from them.
     */
    int standard_year, standard_month, standard_day;
    WindowManager windowManager;
    /**
     * Today's date as yyyy-MM-dd, set on a reset; the anchor cell is flagged isToday only when its
     * date equals it.
     */
    String today;
    int sourse;
    /**
     * Handler of the calendar dialog opened last; the cell click listeners read this field when
     * clicked, so a pick goes to the most recent dialog.
     */
    Handler handlerrili;
    
    /**
     * One params object shared by every cell and every row; GenView sets weight 1 so seven cells
     * split a row evenly and the rows split the grid height.
     */
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);

    /**
     * Values CalHoliday compares its month*100+day argument with; it reads indices 0 to 23, two
     * per month, February at 0 and 1 through January at 22 and 23.
     */
    int[] solartime = new int[25];
    /**
     * Written by calLeapYear and read right after it by GenData to choose 29 or 28 days for
     * February.
     */
    boolean isLeap = false;
    /**
     * Set by CalHoliday for 101 only and cleared by GenData as soon as it copies it into a cell's
     * isHoliday value, so it does not spill onto the next cell.
     */
    boolean isRed= false;
    /**
     * Label produced by CalHoliday; it is read only when CalHoliday returned true.
     */
    String holiday = "";
    /**
     * Date string handed to GenData; when it is empty a reset takes the date from the system
     * clock, and the today button sets it to the current date.
     */
    String curDate = "";
    /**
     * Copied into curDate each time the calendar dialog opens.
     */
    String dateTime = "";
    Context context;
    
	InputMethodManager imm;
	EditText addeverytask_tv;
	TextView week_time;
	TextView week_date;
	LinearLayout shun_ll;
	CheckBox shun;
	/**
	 * Chosen time as HH:mm; both time pickers start from it and write it, and save() stores it.
	 */
	String schTime = "23:59";
	/**
	 * Chosen date, first from DateUtil.nowTodyTime() and later from a day pick as year-MM-dd;
	 * save() stores it and joins it with schTime.
	 */
	String date_str;
	/**
	 * 0 while the wheel picker's toggle is checked and the label shows the all-day text, 1 once a
	 * concrete time is shown; save() stores it.
	 */
	int schDisplayTime = 0;
	/**
	 * Mirrors the shun checkbox, 1 when checked and 0 when not; save() stores it.
	 */
	int schIsPostpone = 0;
	/**
	 * Default ring name shown in the wheel picker until CalenderRingDialog returns another one.
	 */
	String lingshengnames = "完成任务";
	/**
	 * Ring code, also the base name of the asset loaded as code + ".mp3" for preview.
	 */
	String lingshengcode = "g_88";
	/**
	 * Preview player for the chosen ring; onStop releases and nulls it and onStart creates a new
	 * one.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();
	AssetFileDescriptor fileDescriptor = null;
	/**
	 * Reassigned by each finished animTranslate animation to place the view it moved.
	 */
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
	/**
	 * Preference store named userFile; save() writes schType into it.
	 */
	SharedPrefUtil sharedPrefUtil;
	
	/**
	 * Builds all content here rather than in onCreate, so views and listeners exist as soon as the
	 * object does. The keyboard is requested twice, through the always-visible soft input mode and
	 * through showSoftInput on the content field.
	 */
	public CalenderAddCContentDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager wm1) {
		super(context, themeResId);
		this.context = context;
		this.windowManager =wm1;
		setCanceledOnTouchOutside(true);
		
		sharedPrefUtil = new SharedPrefUtil(context, "userFile");
		
		view = LayoutInflater.from(context).inflate(R.layout.dialog_add_c, null);
		setContentView(view);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		addeverytask_tv = (EditText) view.findViewById(R.id.schcontent_et);
		week_time = (TextView) view.findViewById(R.id.time);
		week_date = (TextView) view.findViewById(R.id.date);
		shun_ll = (LinearLayout) view.findViewById(R.id.shun_ll);
		shun = (CheckBox) view.findViewById(R.id.shun);
		// OK runs save(), which checks the content and closes the dialog only when it is not
		// empty.
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		imm.showSoftInput(addeverytask_tv, 0);
		
		// Hands the draft to the full editor, including the unsaved content text and every picker
		// choice, flagged newadd true with type 0, then closes without storing anything here.
		findViewById(R.id.full).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CalenderNoteEditActivity.class);
				intent.putExtra("lingshengnames", lingshengnames);
				intent.putExtra("lingshengcode", lingshengcode);
				intent.putExtra("schTime",schTime);
				intent.putExtra("schDate",date_str);
				intent.putExtra("schDisplayTime",schDisplayTime);
				intent.putExtra("schIsPostpone",schIsPostpone);
				intent.putExtra("content",addeverytask_tv.getText().toString());
				intent.putExtra("newadd",true);
				intent.putExtra("newopeartType",0);
				context.startActivity(intent);
				dismiss();
			}
		});

		// The date label starts at today's MM-dd while date_str holds the full date that save()
		// uses.
		week_date.setText(DateUtil.nowMMdd());
		date_str = DateUtil.nowTodyTime();
		week_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogMorningTimeOnClick(week_time);
			}
		});
		week_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initRiliDiaLog(week_date);
			}
		});
		// Tapping the whole row flips the checkbox and keeps schIsPostpone in step with it, 1 for
		// checked and 0 for unchecked.
		shun_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shun.isChecked()){
					shun.setChecked(false);
					schIsPostpone = 0;
				}else{
					shun.setChecked(true);
					schIsPostpone = 1;
				}
			}
		});
	}

	/**
	 * Stores the entry only when the content field is not empty; otherwise a short toast appears
	 * and the dialog stays open.
	 */
	void save(){
		String val = addeverytask_tv.getText().toString();
		if(!val.isEmpty()){
			try {
				// Hides the keyboard through the dialog view's window token before the dialog goes
				// away.
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				// Records schType "1" in the userFile preferences before the row is written.
				sharedPrefUtil.putString(context,"userFile","schType","1");
				// Writes the row with content, date, time, display and postpone flags, a combined
				// "date time:00" value such as 2024-03-05 08:30:00, the creation time from
				// DateUtil and the ring name and code; the other arguments are fixed literals.
				App.getDBcApplication().insertScheduleData(val, date_str, schTime,1, 0 ,schDisplayTime, schIsPostpone, 0, 0, 0, date_str + " " + schTime + ":00", "",0, "", "",
						0,"", DateUtil.formatDateTime( new Date()), 1, 0 , 0, lingshengnames, lingshengcode, "",	0, 0 ,0,"","",0,0,0,0,"0","0","0");
				// Alarms are rebuilt from stored data after the insert and the widget refreshed
				// after that, so both see the new row.
				QueryAlarmData.writeAlarm(context.getApplicationContext());
				PreUtils.RefreshAppWidget(context);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Runs whenever content was present, even if the try block failed, so the caller is
			// notified and the dialog closed; callBack must be set through setCallBack before OK
			// is pressed, because it is called here without a check.
			callBack.save();
			this.dismiss();
		}else{
			Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	/**
	 * True when the touch lies outside the decor view grown by the window touch slop on each side;
	 * with a slop of 8, x = -9 is outside and x = -8 is inside.
	 */
	private boolean isOutOfBounds(Context context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}


	
	/**
	 * Anchors the window at the bottom, full width and as tall as its content.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow(); 
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER);
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	/**
	 * Recreates the player that onStop released, so ring previews still work after the dialog is
	 * shown again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
	}

	/**
	 * Releases the player whenever the dialog stops; the field is nulled so onStart knows to
	 * create a new one.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	/**
	 * Root content view inflated in the constructor; save() uses its window token to hide the
	 * keyboard.
	 */
	private View view;
	  /**
	   * Listener notified by save(); it is package visible and also has a getter and setter.
	   */
	  CallBack callBack;

	public CallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
	
	 /**
	  * Host interface; save() is called after an entry has been stored and before the dialog
	  * closes.
	  */
	 public interface CallBack {
		 void full(String s);
		 void save();
	 }
	 /**
	  * Opens the clock-face time picker as a translucent bottom dialog and hands its views to
	  * MyClick.
	  */
	 private void initDiaLog(final TextView time_tv){
			final BaseDialog dialog = new BaseDialog(context, R.style.dialog_translucent);
			Window window = dialog.getWindow(); 
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.BOTTOM|Gravity.CENTER);
			window.setAttributes(lp); 
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_time,null);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(view);
			// lp is the attributes object obtained above, changed after setAttributes; its width
			// becomes the full display width.
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.width = windowManager.getDefaultDisplay().getWidth();
			dialog.show();
			// A touch outside, reported through BaseDialog's callback, closes the picker.
			dialog.setCallBack(new  BaseDialog .CallBack() {
				@Override
				public void onTouchOutside() {
					dialog.dismiss();
				}
			});
			// MyClick registers itself on the dialog's views in its constructor, so the instance
			// need not be kept.
			new MyClick(dialog, view, time_tv);
		}
	 
	 /**
	  * Builds an animation whose start and end offsets are the same point, so for i milliseconds
	  * the view stays shifted by (f, g); at the end the listener sets left and top margins x, y,
	  * WRAP_CONTENT size and 12/7 px padding and clears the animation, which puts the view at its
	  * final spot.
	  */
	 protected Animation animTranslate(float f, float g, final int x, final int y,final  TextView tv,long i){
			animationTranslate = new TranslateAnimation(f, f, g, g);
			animationTranslate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {}
				@Override
				public void onAnimationRepeat(Animation arg0) {}
				@Override
				public void onAnimationEnd(Animation arg0) {
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(x, y, 0, 0);
					tv.setLayoutParams(params);
					tv.setPadding(12, 7, 12, 7);
					tv.clearAnimation();
				}
			});
			animationTranslate.setDuration(i);
			return animationTranslate;
		}

	/**
	 * Opens the month calendar as a translucent bottom dialog; its buttons and handler redraw the
	 * grid, and a day pick writes date_str and tv before closing.
	 */
	@SuppressLint("HandlerLeak")
	private void initRiliDiaLog(final TextView tv){
		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow(); 
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER);
		window.setAttributes(lp); 
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_rili,null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.width = windowManager.getDefaultDisplay().getWidth();
		dialog.show();
		

		// The grid starts from dateTime; GenData treats an empty string on a reset as the current
		// system date.
		curDate = dateTime;
		dataLinear = (MyLinearLayout) view.findViewById(R.id.datalinear);
		title = (TextView) view.findViewById(R.id.title);
		dataLinear.setBackgroundColor(Color.WHITE);
		// Jumps back to the current month with a reset call of GenData, which also rewrites the
		// title.
		view.findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curDate = DateUtil.formatDate(new Date());
				GenData(true, curDate);
				GenView();
			}
		});
		view.findViewById(R.id.lastmonth).setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onClick(View v) {
				// January wraps to December of the previous year, so 2024-01 becomes 2023-12.
				if (standard_month == 1)
				{
					standard_month = 12;
					standard_year--;
				}
				else
				{
					standard_month--;
				}
				GenData(false, curDate);
				GenView();
				title.setText(standard_year + "年" + standard_month + "月");
				dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
						R.anim.right_in));
			}
		});
		// December wraps to January of the next year, so 2023-12 becomes 2024-01.
		view.findViewById(R.id.nextmonth).setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onClick(View v) {
				if (standard_month == 12)
				{
					standard_month = 1;
					standard_year++;
				}
				else
				{
					standard_month++;
				}
				GenData(false, curDate);
				GenView();
				title.setText(standard_year + "年" + standard_month + "月");
				dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
						R.anim.left_in));
			}
		});
		// Handles messages from dataLinear and from the day cells: 1 and 0 step a month forward or
		// back, 2 and 3 step a year back or forward, and 9 carries a picked day as "MM-dd".
		handlerrili = new Handler()
		{
			@SuppressLint("SetTextI18n")
			@Override
			public void handleMessage(Message msg)
			{
				// A null message is ignored.
				if (msg == null)
				{
					return;
				}
				switch (msg.what)
				{
					case 1:
						if (standard_month == 12)
						{
							standard_month = 1;
							standard_year++;
						}
						else
						{
							standard_month++;
						}
						GenData(false, curDate);
						GenView();
						title.setText(standard_year + "年" + standard_month + "月");
						dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
								R.anim.left_in));
						break;
					case 0:
						if (standard_month == 1)
						{
							standard_month = 12;
							standard_year--;
						}
						else
						{
							standard_month--;
						}
						GenData(false, curDate);
						GenView();
						title.setText(standard_year + "年" + standard_month + "月");
						dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
								R.anim.right_in));
						break;
					// Only the year changes; a 29 February anchor is capped to 28 by GenData's
					// navigation branch when the new year isn't a leap year.
					case 2:
						standard_year--;
						GenData(false, curDate);
						GenView();
						title.setText(standard_year + "年" + standard_month + "月");
						dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
								R.anim.down_in));
						break;
					case 3:
						standard_year++;
						GenData(false, curDate);
						GenView();
						title.setText(standard_year + "年" + standard_month + "月");
						dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
								R.anim.up_in));
						break;
					case 9:
						// Joins the shown year with the picked "MM-dd", so 2024 and "03-05" give
						// date_str 2024-03-05 while the label shows 03-05.
						date_str = String.format(Locale.CHINA,"%d-%s",standard_year,msg.obj.toString());
						tv.setText(msg.obj.toString());
						dialog.dismiss();

						break;
					default:
						break;
				}
			}
		};
		// dataLinear receives the handler so it can post the same month and year moves as the
		// buttons.
		dataLinear.setHandler(handlerrili);
		// The first grid is built in onPostExecute, on the main thread, once this method has
		// finished wiring the dialog.
		LoadDataAsyncTask asyncTask = new LoadDataAsyncTask();
		asyncTask.execute();
	}
	/**
	 * Its background step does no work; it only delays the first GenData and GenView until after
	 * the current main-thread work.
	 */
	class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A reset build, so standard_year, standard_month and the title are set from curDate
			// or from the system clock.
			GenData(true, curDate);
			GenView();
		}

	}
    /**
     * 生成日曆資料
     */
	@SuppressLint("SetTextI18n")
    public ArrayList<HashMap<String, String>> GenData(boolean flag, String date)
    {
        // Reset from a yyyy-MM-dd string: the parsed year, month and day become the anchor, the
        // shown month and today. A string without three dash-separated parts throws here.
        if (!date.equals("") && flag)
        {
            data = new ArrayList<HashMap<String, String>>();

            to_year = Integer.parseInt(date.split("-")[0].toString());
            to_month = Integer.parseInt(date.split("-")[1].toString());
            to_day = Integer.parseInt(date.split("-")[2].toString());

            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;

            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;
            today = date;
            title.setText(standard_year + "年" + standard_month + "月");
        }
        else if (flag)
        {
            // Reset from the system clock; Calendar.MONTH counts from 0, hence the +1 below.
            data = new ArrayList<HashMap<String, String>>();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            to_year = calendar.get(Calendar.YEAR);
            to_month = calendar.get(Calendar.MONTH);
            to_day = calendar.get(Calendar.DAY_OF_MONTH);
            to_month = to_month + 1;

            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;
            // Pads month and day to two digits, so 5 March 2024 gives 2024-03-05, the same form
            // used for every cell's time.
            today = to_year + "-" + (to_month > 9 ? "" : "0") + to_month + "-" + (to_day > 9 ? "" : "0") + to_day;
            title.setText(standard_year + "年" + standard_month + "月");
        }
        else
        {
            data = new ArrayList<HashMap<String, String>>();
            // Navigation only moves standard_year and standard_month; the anchor keeps the same
            // day number, capped at the length of the shown month.
            temp_day = Math.min(standard_day, new GregorianCalendar(standard_year, standard_month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            temp_month = standard_month;
            temp_year = standard_year;
        }
        // The anchor cell goes in first; the earlier days of its month are then inserted in front
        // of it.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("day", "" + temp_day);
        map.put("isMonth", "1");
        String datetime = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (temp_day > 9 ? "" + temp_day : "0" + temp_day);
        // Falls back to today when StringUtils.getIsStringEqulesNull maps the built date to an
        // empty string.
        datetime = "".equals( StringUtils.getIsStringEqulesNull(datetime)) ? today: datetime;
        if (today.equals(datetime))
        {
            map.put("isToday", "1");
            map.put("time", today);
        }
        else
        {
            map.put("isToday", "0");
            map.put("time", datetime);
        }
        try
        {
            // Encodes the date as month*100+day by joining the month with a padded day, so 3 and 5
            // give "305" and 305.
            if (CalHoliday(Integer.valueOf("" + temp_month + (temp_day > 9 ? "" + temp_day : "0" + temp_day))))
            {
                map.put("lunar", holiday);
            }
            else
            {
                // When CalHoliday finds no match, the cell shows the text CalendarChange returns
                // for the date.
                map.put("lunar", CalendarChange.CalendarChange(datetime));
            }
            // isRed is copied into the cell and cleared at once, so only the date that set it is
            // marked.
            if (isRed) {
            	map.put("isHoliday", "1");
            	isRed = false;
            }else{
            	map.put("isHoliday", "0");
            }
        } catch (Exception e)
        {
            // A failure while labelling is printed and the cell is added with whatever keys were
            // set before it.
            e.printStackTrace();
        }
        data.add(map);

        // Days anchor-1 down to 1 are each inserted at the front, so the list ends in ascending
        // order; for anchor 4 it becomes 1, 2, 3, 4.
        for (int i = temp_day - 1; i > 0; i--)
        {
            datetime = temp_year + "-" + (temp_month > 9 ? "" : "0") + temp_month + "-" + (i > 9 ? "" : "0") + i;
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("day", "" + i);
            map1.put("time", datetime);
            map1.put("isToday", "0");
            map1.put("isMonth", "1");
            try
            {
                if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9 ? "" + i : "0" + i))))
                {
                    map1.put("lunar", holiday);
                }
                else
                {
                    map1.put("lunar", CalendarChange.CalendarChange(datetime));
                }
                if (isRed) {
                	map1.put("isHoliday", "1");
                	isRed = false;
                }else{
                	map1.put("isHoliday", "0");
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            data.add(0, map1);

        }

        // Weekday of the month's first day with Sunday as 0, which is also the number of
        // previous-month cells a Sunday-first row needs.
        int week = calWeek(temp_year, temp_month, 1);

        // Steps the cursor to the previous month, January wrapping to December of the year before,
        // to fill the leading cells.
        if (temp_month == 1)
        {
            temp_year--;
            temp_month = 12;
        }
        else
        {
            temp_month--;
        }
        // Leap status is taken for the cursor's year, the one the previous month belongs to.
        calLeapYear(temp_year);
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11)
        {
            // Takes the last week days of a 30-day month, newest first, each inserted at the
            // front; week 3 gives 28, 29, 30 in order.
            for (int i = 30; i > 30 - week; i--)
            {
                datetime = temp_year + "-" + (temp_month > 9 ? "" : "0") + temp_month + "-" + (i > 9 ? "" : "0") + i;
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("day", "" + i);
                map1.put("time", datetime);
                map1.put("isToday", "0");
                map1.put("isMonth", "0");
                try
                {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9 ? "" + i : "0" + i))))
                    {
                        map1.put("lunar", holiday);
                    }
                    else
                    {
                        map1.put("lunar", CalendarChange.CalendarChange(datetime));
                    }
                    if (isRed) {
                    	map1.put("isHoliday", "1");
                    	isRed = false;
                    }else{
                    	map1.put("isHoliday", "0");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                data.add(0, map1);
            }

        }
        else if (temp_month == 2)
        {
            // For March 2024 the first is a Friday, week 5, and February 2024 is a leap month, so
            // 25 to 29 February lead the grid.
            if (isLeap)
            {

                for (int i = 29; i > 29 - week; i--)
                {
                    datetime = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (i > 9 ? "" : "0") + i;
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("day", "" + i);
                    map1.put("time", datetime);
                    map1.put("isToday", "0");
                    map1.put("isMonth", "0");
                    try
                    {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9 ? "" + i : "0" + i))))
                        {
                            map1.put("lunar", holiday);
                        }
                        else
                        {
                            map1.put("lunar", CalendarChange.CalendarChange(datetime));
                        }
                        if (isRed) {
                        	map1.put("isHoliday", "1");
                        	isRed = false;
                        }else{
                        	map1.put("isHoliday", "0");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    data.add(0, map1);
                }
            }
            else
            {
                for (int i = 28; i > 28 - week; i--)
                {

                    datetime = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (i > 9 ? "" : "0") + i;
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("day", "" + i);
                    map1.put("time", datetime);
                    map1.put("isToday", "0");
                    map1.put("isMonth", "0");
                    try
                    {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9 ? "" + i : "0" + i))))
                        {
                            map1.put("lunar", holiday);
                        }
                        else
                        {
                            map1.put("lunar", CalendarChange.CalendarChange(datetime));
                        }
                        if (isRed) {
                        	map1.put("isHoliday", "1");
                        	isRed = false;
                        }else{
                        	map1.put("isHoliday", "0");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    data.add(0, map1);
                }
            }
        }
        else
        {
            // Months other than February and the four 30-day months take their leading days from
            // 31 downward.
            for (int i = 31; i > 31 - week; i--)
            {
                datetime = temp_year + "-" + (temp_month > 9 ? "" : "0") + temp_month + "-" + (i > 9 ? "" : "0") + i;
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("day", "" + i);
                map1.put("time", datetime);
                map1.put("isToday", "0");
                map1.put("isMonth", "0");
                try
                {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9 ? "" + i : "0" + i))))
                    {
                        map1.put("lunar", holiday);
                    }
                    else
                    {
                        map1.put("lunar", CalendarChange.CalendarChange(datetime));
                    }
                    if (isRed) {
                    	map1.put("isHoliday", "1");
                    	isRed = false;
                    }else{
                    	map1.put("isHoliday", "0");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                data.add(0, map1);
            }
        }

        // Steps the cursor back to the shown month to append the days after the anchor.
        if (temp_month == 12)
        {
            temp_year++;
            temp_month = 1;
        }
        else
        {
            temp_month++;
        }
        calLeapYear(temp_year);

        // Appends days from to_day + 1 up to the shown month's length with isMonth "1".
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11)
        {
            for (int i = to_day + 1; i <= 30; i++)
            {

                datetime = temp_year + "-" + (temp_month > 9 ? "" : "0") + temp_month + "-" + (i > 9 ? "" : "0") + i;
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("day", "" + i);
                map1.put("time", datetime);
                map1.put("isToday", "0");
                map1.put("isMonth", "1");
                try
                {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9 ? "" + i : "0" + i))))
                    {
                        map1.put("lunar", holiday);
                    }
                    else
                    {
                        map1.put("lunar", CalendarChange.CalendarChange(datetime));
                    }
                    if (isRed) {
                    	map1.put("isHoliday", "1");
                    	isRed = false;
                    }else{
                    	map1.put("isHoliday", "0");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                data.add(map1);
            }

        }
        else if (temp_month == 2)
        {
            if (isLeap)
            {

                for (int i = to_day + 1; i <= 29; i++)
                {

                    datetime = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (i > 9 ? "" : "0") + i;
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("day", "" + i);
                    map1.put("time", datetime);
                    map1.put("isToday", "0");
                    map1.put("isMonth", "1");
                    try
                    {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9 ? "" + i : "0" + i))))
                        {
                            map1.put("lunar", holiday);
                        }
                        else
                        {
                            map1.put("lunar", CalendarChange.CalendarChange(datetime));
                        }
                        if (isRed) {
                        	map1.put("isHoliday", "1");
                        	isRed = false;
                        }else{
                        	map1.put("isHoliday", "0");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    data.add(map1);
                }
            }
            else
            {

                for (int i = to_day + 1; i <= 28; i++)
                {
                    datetime = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (i > 9 ? "" : "0") + i;
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("day", "" + i);
                    map1.put("time", datetime);
                    map1.put("isToday", "0");
                    map1.put("isMonth", "1");
                    try
                    {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9 ? "" + i : "0" + i))))
                        {
                            map1.put("lunar", holiday);
                        }
                        else
                        {
                            map1.put("lunar", CalendarChange.CalendarChange(datetime));
                        }
                        if (isRed) {
                        	map1.put("isHoliday", "1");
                        	isRed = false;
                        }else{
                        	map1.put("isHoliday", "0");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    data.add(map1);


                }
            }
        }
        else
        {
            for (int i = to_day + 1; i <= 31; i++)
            {

                datetime = temp_year + "-" + (temp_month > 9 ? "" : "0") + temp_month + "-" + (i > 9 ? "" : "0") + i;
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("day", "" + i);
                map1.put("time", datetime);
                map1.put("isToday", "0");
                map1.put("isMonth", "1");
                try
                {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9 ? "" + i : "0" + i))))
                    {
                        map1.put("lunar", holiday);
                    }
                    else
                    {
                        map1.put("lunar", CalendarChange.CalendarChange(datetime));
                    }
                    if (isRed) {
                    	map1.put("isHoliday", "1");
                    	isRed = false;
                    }else{
                    	map1.put("isHoliday", "0");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                data.add(map1);
            }
        }


        // Steps the cursor to the following month for the trailing cells.
        if (temp_month >= 12)
        {
            temp_year++;
            temp_month = 1;
        }
        else
        {
            temp_month++;
        }
        // Pads with days 1, 2, … of the next month until the list holds 42 cells, six rows of
        // seven; when it already holds 42 or more, nothing is added.
        int temp = data.size();
        for (int i = 1; i <= 42 - temp; i++)
        {
            datetime = temp_year + "-" + (temp_month > 9 ? "" : "0") + temp_month + "-" + (i > 9 ? "" : "0") + i;
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("day", "" + i);
            map1.put("time", datetime);
            map1.put("isToday", "0");
            map1.put("isMonth", "0");
            try
            {
                if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9 ? "" + i : "0" + i))))
                {
                    map1.put("lunar", holiday);
                }
                else
                {
                    map1.put("lunar", CalendarChange.CalendarChange(datetime));
                }
                if (isRed) {
                	map1.put("isHoliday", "1");
                	isRed = false;
                }else{
                	map1.put("isHoliday", "0");
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            data.add(map1);
        }
        // Also kept in the data field, which GenView reads.
        return data;
    }

	/**
	 * 判断当前日期是否是节日
	 */
    public boolean CalHoliday(int day)  
    {
        // isHoliday starts true; each month case clears it unless day equals one of that month's
        // two solartime entries, and then holiday takes the matching label.
        boolean isHoliday= true;
        // Integer division yields the month, so 1225 / 100 gives 12 and 305 / 100 gives 3.
        switch(day/100){
            case 1:
            if(day==solartime[22]){
                holiday="小寒";
            }else if(day==solartime[23]){
                holiday="大寒";
            }
            else isHoliday= false;
            break;
            case 2:
            if(day==solartime[0]){
                holiday="立春";
            }else if(day==solartime[1]){
                holiday="雨水";
            }else isHoliday= false;
            break;
            case 3:
            if(day==solartime[2]){
                holiday="惊蛰";
            }else if(day==solartime[3]){
                holiday="春分";
            }else  isHoliday= false;
            break;
            case 4:
            if(day==solartime[4]){
                holiday="清明";
            }else if(day==solartime[5]){
                holiday="谷雨";
            }else isHoliday= false;
            break;
            case 5:
            if(day==solartime[6]){
                holiday="立夏";
            }else if(day==solartime[7]){
                holiday="小满";
            }else isHoliday= false;
            break;
            case 6:
            if(day==solartime[8]){
                holiday="芒种";
            }else if(day==solartime[9]){
                holiday="夏至";
            }else isHoliday= false;
            break;
            case 7:
            if(day==solartime[10]){
                holiday="小暑";
            }else if(day==solartime[11]){
                holiday="大暑";
            }else  isHoliday= false;
            break;
            case 8:
            if(day==solartime[12]){
                holiday="立秋";
            }else if(day==solartime[13]){
                holiday="处暑";
            }else isHoliday= false;
            break;
            case 9:
            if(day==solartime[14]){
                holiday="白露";
            }else if(day==solartime[15]){
                holiday="秋分";
            }else isHoliday= false;
            break;
            case 10:
            if(day==solartime[16]){
                holiday="寒露";
            }else if(day==solartime[17]){
                holiday="霜降";
            }else isHoliday= false;
            break;
            case 11:
            if(day==solartime[18]){
                holiday="立冬";
            }else if(day==solartime[19]){
                holiday="小雪";
            }else  isHoliday= false;
            break;
            case 12:
            if(day==solartime[20]){
                holiday="大雪";
            }else if(day==solartime[21]){
                holiday="冬至";
            }else  isHoliday= false;
            break;
            default:
            isHoliday= false;
        }
        // Fixed dates override any label set above and make the method return true; only 101 also
        // sets isRed.
        switch(day) {
            case 101:
            	holiday = "元旦";
            	isRed = true;
            	break;
            case 214:
            	holiday = "情人节";
            	break;
            case 308:
            	holiday = "妇女节";
            	break;
            case 312:
            	holiday = "植树节";
            	break;
            case 315:
            	holiday = "消费日";
            	break;
            case 401:
            	holiday = "愚人节";
            	break;
            case 501:
            	holiday = "劳动节";
            	break;
            case 504:
            	holiday = "青年节";
            	break;
            case 601:
            	holiday = "儿童节";
            	break;
            case 605:
            	holiday = "世界环境日";
            	break;
            case 701:
            	holiday = "建党节";
            	break;
            case 801:
            	holiday = "建军节";
            	break;
            case 910:
            	holiday = "教师节";
            	break;
            case 1001:
            	holiday = "国庆节";
            	break;
            case 1225:
            	holiday = "圣诞节";
            	break;
            // Any other date returns the outcome of the first switch, leaving isRed untouched.
            default:
            	return isHoliday;
        }
        // fixed-date festivals always count as holidays
        return true;
    }
	/**
	 * Grid container in the calendar dialog; GenView fills it with row layouts.
	 */
	MyLinearLayout dataLinear;
    /**
     * Rebuilds the grid from data: each map becomes an inflated gritem cell, seven cells form a
     * row, and the rows go into dataLinear. Only cells of the shown month get a click that posts
     * message 9 to handlerrili.
     */
    public void GenView()
    {
        // Old rows go first, so repeated calls replace the grid instead of adding to it.
        dataLinear.removeAllViews();
       
        mLayoutParamss.weight = 1;
        int tag = 0;
        LayoutInflater flater = LayoutInflater.from(context);
        LinearLayout linearLayout = new LinearLayout(context);
        int count = data.size();
        while (tag < count)
        {
        	View view = flater.inflate(R.layout.gritem, null);
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView lunar = (TextView) view.findViewById(R.id.lunar);
            TextView fraction = (TextView) view.findViewById(R.id.fraction);
            LinearLayout itemroot = (LinearLayout) view.findViewById(R.id.itemroot);
            HashMap<String, String> map = data.get(tag);
            // The cell before the one whose lunar label is 春节 is relabelled 除夕, and the next map
            // is read before it is itself drawn.
            if ((tag + 1) < count && data.get(tag + 1).get("lunar").equals("春节"))
            {
                map.put("lunar", "除夕");
            }

            // Cells of the shown month use the normal text colours, with today's cell in
            // R.color.sunday_txt and a red day number where isHoliday is "1".
            if (map.get("isMonth").equals("1"))
            {
            	itemroot.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_riliactivity));
                if (map.get("isToday").equals("1"))
                {
                    time.setTextColor(context.getResources().getColor(R.color.sunday_txt));
                    lunar.setTextColor(context.getResources().getColor(R.color.sunday_txt));
                }else{
                	itemroot.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_riliactivity));
                }
                if (map.get("isHoliday").equals("1"))
                {
                    time.setTextColor(Color.RED);
                }
                // Marks the cell as selectable; the click listener checks this tag.
                itemroot.setTag(R.id.calendar_index, "1");
            }
            else
            {
                time.setTextColor(context.getResources().getColor(R.color.othermonth_txt));
                lunar.setTextColor(context.getResources().getColor(R.color.othermonth_txt));
            	itemroot.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_riliactivity));
            	itemroot.setTag(R.id.calendar_index, "0");
            }
            String day = map.get("day");
            String schdate = standard_year
            		+"-"+(standard_month > 9 ? standard_month : (0 + "" + standard_month))
            		+"-"+(day.length() > 1 ? day : (0 + "" + day));
            		
            // Cells from the previous or next month keep their space but show no text.
            if(!map.get("isMonth").equals("1")) {
            	time.setVisibility(View.GONE);
            	fraction.setVisibility(View.GONE);
            	lunar.setVisibility(View.GONE);
            }
            time.setText(day);
            lunar.setText(map.get("lunar"));
            
            // The day number is kept as the view tag and read back by the click listener.
            itemroot.setTag(day);
            itemroot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String day = v.getTag().toString();
					String canSelectIs = v.getTag(R.id.calendar_index).toString();
					// Builds "MM-dd" from the shown month and the tapped day, so March and "5"
					// give "03-05", and sends it as message 9.
					if ("1".equals(canSelectIs)) {
						String curDay = (standard_month > 9 ? standard_month : (0 + "" + standard_month))
								+ "-" + (Integer.parseInt(day) > 9 ? day : (0 + "" + day));
						Message msg = new Message();
						msg.what = 9;
						msg.obj = curDay;
						handlerrili.sendMessage(msg);
					}
				}
			});
            
            // Cells with index 6, 13, 20 and so on close a row: the seventh cell is added, the row
            // goes into dataLinear and a new row starts. A last row with fewer than seven cells is
            // never added.
            if ((tag + 1) % 7 != 0)
            {
                linearLayout.addView(view,mLayoutParamss);
            }
            else
            {
                if (tag != 0)
                {
                    linearLayout.addView(view,mLayoutParamss);
                    dataLinear.addView(linearLayout, mLayoutParamss);
                    linearLayout = new LinearLayout(context);
                }
            }
            tag++;
        }
    }

    /**
     * Weekday with Sunday 0 and Monday 1 to Saturday 6. January and February count as months 13
     * and 14 of the year before. For 1 March 2024 the sum is 1 + 6 + 2 + 2024 + 506 - 20 + 5 =
     * 2524; 2524 % 7 = 4, plus 1 gives 5, Friday.
     */
    private int calWeek(int year, int month, int day)
    {
        if (month == 1 || month == 2)
        {
            month += 12;
            year--;
        }
        int week = (day + 2 * month + 3 * (month + 1) / 5 + year + year / 4 - year / 100 + year / 400) % 7 + 1;
        // The sum gives 1 for Monday to 7 for Sunday, so 7 is folded to 0 to put Sunday first.
        if (week == 7){
            week = 0;
        }
        return week;
    }

    /**
     * Sets isLeap by the Gregorian rule: 2024 and 2000 are leap years, 1900 and 2023 are not.
     */
    public void calLeapYear(int year)
    {
        if (year % 100 == 0)
        {
            if (year % 400 == 0)
            {
                isLeap = true;
            }
            else
            {
                isLeap = false;
            }
        }
        else
        {
            if (year % 4 == 0)
            {
                isLeap = true;
            }
            else
            {
                isLeap = false;
            }
        }
    }

	/**
	 * Month title in the calendar dialog, written as year 年 month 月 after every grid change.
	 */
	private TextView title;
	/**
	 * Opens the wheel time picker as a translucent bottom dialog; the clock-face picker's tv_gt
	 * button leads here as well.
	 */
	private void dialogMorningTimeOnClick(final TextView tv) {
		final BaseDialog dialog = new BaseDialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER);
		window.setAttributes(lp);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_gundong_time1,null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.width = windowManager.getDefaultDisplay().getWidth();
		dialog.show();
		dialog.setCallBack(new BaseDialog.CallBack() {
			@Override
			public void onTouchOutside() {
				dialog.dismiss();
			}
		});
		new TimeOnClick(dialog, view , tv);
	}


	/**
	 * Wheel picker state: hour and minute wheels over 00 to 23 and 00 to 59, a ring chooser with
	 * preview, and a toggle that switches the time label between the all-day text and schTime.
	 */
	class TimeOnClick {
		private String timeSet = "";
		private Dialog dialog;
		private View view;
		private TextView time_tv;
		CycleWheelView hour_cy;
		CycleWheelView min_cy;
		private TextView ling_name;
		String hour;
		String minute;
		Map<String, String> mMap;
		ToggleButton toggleButton;
		/**
		 * Starts from schTime; initview must run before initdata, because the wheel listeners use
		 * toggleButton.
		 */
		@SuppressLint("NewApi")
		public TimeOnClick(Dialog dialog,View view,TextView time_tv){
			this.dialog = dialog;
			this.view = view;
			this.time_tv = time_tv;
			// timeSet keeps the last applied time so a wheel change can tell whether the time
			// really moved.
			timeSet = schTime;
			initview();
			initdata();
		}

		private void initview() {
			hour_cy = (CycleWheelView) view.findViewById(R.id.hour_cy);
			min_cy = (CycleWheelView) view.findViewById(R.id.min_cy);
			ling_name = (TextView) view.findViewById(R.id.ling_name);
			view.findViewById(R.id.ling).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// CalenderRingDialog returns the chosen name and code through full; the player
					// is then loaded with that ring so a later tap on shi can start it.
					final CalenderRingDialog comfirmDialog = new CalenderRingDialog(context, R.style.dialog_translucent, windowManager, "", "");
					comfirmDialog.setCallBack(new CalenderRingDialog.CallBack() {

						@Override
						public void full(String lingsheng_name, String ling_code) {
							lingshengnames = lingsheng_name;
							lingshengcode = ling_code;
							ling_name.setText(lingshengnames);
							try {
								// reset lets a player that already had a source take a new one.
								mediaPlayer.reset();
								fileDescriptor = context.getAssets().openFd(lingshengcode + ".mp3");
								mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor
										.getStartOffset(), fileDescriptor.getLength());
								// The descriptor is closed once setDataSource returns, which
								// MediaPlayer permits, and prepare then readies playback.
								fileDescriptor.close();
								mediaPlayer.prepare();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
					comfirmDialog.show();
				}
			});
			// Preview: when a sound is playing it is stopped, reloaded from the asset and
			// restarted from the beginning; otherwise the prepared player starts.
			view.findViewById(R.id.shi).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						mediaPlayer.reset();
						try {
							AssetFileDescriptor fileDescriptor = context.getAssets().openFd(lingshengcode + ".mp3");
							mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor
									.getStartOffset(), fileDescriptor.getLength());
							fileDescriptor.close();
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
			// Tapping the ring name opens the same ring chooser as the ling button.
			ling_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final CalenderRingDialog comfirmDialog = new CalenderRingDialog(context, R.style.dialog_translucent, windowManager,"", "");
					comfirmDialog.setCallBack(new CalenderRingDialog.CallBack() {

						@Override
						public void full(String lingsheng_name, String ling_code) {
							lingshengnames = lingsheng_name;
							lingshengcode = ling_code;
							ling_name.setText(lingshengnames);
							try {
								mediaPlayer.reset();
								fileDescriptor = context.getAssets().openFd(lingshengcode + ".mp3");
								mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor
										.getStartOffset(), fileDescriptor.getLength());
								fileDescriptor.close();
								mediaPlayer.prepare();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
					comfirmDialog.show();
				}
			});
			toggleButton = (ToggleButton) view.findViewById(R.id.toggle);
			// The toggle starts checked while the entry is all-day, schDisplayTime 0.
			if(schDisplayTime == 0){
				toggleButton.setChecked(true);
			}else {
				toggleButton.setChecked(false);
			}

			// The listener fires only on a real state change; unchecking shows the schTime value
			// that is current at that moment.
			toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						week_time.setText("全天");
						schDisplayTime = 0;
					} else {
						week_time.setText(schTime);
						schDisplayTime = 1;
					}
				}
			});
		}

		/**
		 * Parses timeSet as H:mm, fills the wheels and puts each at the current value; the label
		 * lists hold the numbers 0 to n in order, so for "23:59" the selections are 23 and 59.
		 */
		private void initdata() {
			int hourNum = Integer.parseInt(timeSet.split(":")[0]);
			int minuteNum = Integer.parseInt(timeSet.split(":")[1]);
			// Stored without padding, for example "8"; the wheel listeners pad it later through
			// parseInt.
			this.hour = hourNum + "";
			this.minute = minuteNum + "";

			int selection = 0;
			int selection1 = 0;

			List<String> items = new ArrayList<>();
			List<String> items1 = new ArrayList<>();

			for (int i = 0; i < 24; i++) {
				items.add((i < 10 ? "0" : "") + i);
			}
			for (int i = 0; i < 60; i++) {
				items1.add((i < 10 ? "0" : "") + i);
			}

			// An hour outside 0 to 23 finds no match, and the wheel stays at index 0.
			for (int i = 0; i < items.size(); i++) {
				if (hourNum == Integer.parseInt(items.get(i))) {
					selection = i;
				}
			}
			for (int i = 0; i < items1.size(); i++) {
				if (minuteNum == Integer.parseInt(items1.get(i))) {
					selection1 = i;
				}
			}
			
			
			hour_cy.setLabels(items);
			try {
				// Five visible rows; a CycleWheelViewException from this setting is only printed.
				hour_cy.setWheelSize(5);
			} catch (CycleWheelView.CycleWheelViewException e) {
				e.printStackTrace();
			}
			hour_cy.setCycleEnable(true);
			hour_cy.setSelection(selection);
			hour_cy.setAlphaGradual(0.6f);
			hour_cy.setDivider(context.getResources().getColor(R.color.gongkai_txt), 1);
			hour_cy.setSolid(Color.WHITE, Color.WHITE);
			hour_cy.setLabelColor(context.getResources().getColor(R.color.gongkai_txt));
			hour_cy.setLabelSelectColor(Color.BLACK);
			// Combines the new hour with the minute kept from the other wheel, both padded. From
			// timeSet "23:59", picking 08 gives "08:59"; since it differs, the toggle is
			// unchecked, schTime becomes "08:59" and the label shows it.
			hour_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
				@Override
				public void onItemSelected(int position, String label) {
					TimeOnClick.this.hour = Integer.parseInt(label) < 10 ? ("0" +  Integer.parseInt(label) ) : label;
					TimeOnClick.this.minute = Integer.parseInt(minute) < 10 ? ("0" +  Integer.parseInt(minute) ) : minute;
					if (!timeSet.equals(hour + ":" + minute)) {
						toggleButton.setChecked(false);
					}
					timeSet = hour + ":" + minute;
					schTime = timeSet;
					// Needed after schTime changes, because the toggle's listener showed schTime
					// before it was updated.
					if (!toggleButton.isChecked()) {
						week_time.setText(schTime);
					}
				}
			});
			min_cy.setLabels(items1);
			try {
				min_cy.setWheelSize(5);
			} catch (CycleWheelView.CycleWheelViewException e) {
				e.printStackTrace();
			}
			min_cy.setCycleEnable(true);
			min_cy.setSelection(selection1);
			min_cy.setAlphaGradual(0.6f);
			min_cy.setDivider(context.getResources().getColor(R.color.gongkai_txt), 1);
			min_cy.setSolid(Color.WHITE, Color.WHITE);
			min_cy.setLabelColor(context.getResources().getColor(R.color.gongkai_txt));
			min_cy.setLabelSelectColor(Color.BLACK);
			// Same as the hour wheel with the roles swapped: the stored hour is padded and joined
			// with the new minute.
			min_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
				@Override
				public void onItemSelected(int position, String label) {
					TimeOnClick.this.hour = Integer.parseInt(hour) < 10 ? ("0" +  Integer.parseInt(hour) ) : hour;
					TimeOnClick.this.minute = Integer.parseInt(label) < 10 ? ("0" +  Integer.parseInt(label) ) : label;
					if (!timeSet.equals(hour + ":" + minute)) {
						toggleButton.setChecked(false);
					}
					timeSet = hour + ":" + minute;
					schTime = timeSet;
					if (!toggleButton.isChecked()) {
						week_time.setText(schTime);
					}
				}
			});
		}
	}	 
	/**
	 * Clock-face picker: hour labels 1 to 12 on an inner ring, minute labels 00 to 55 on an outer
	 * ring and an AM/PM switch. Each tap updates a Calendar and writes the 24-hour result into
	 * schTime and week_time.
	 */
	class MyClick implements View.OnClickListener {

		private Calendar calendar;
		private TextView time_tv;
		private Dialog dialog;
		private RelativeLayout rela_hour;
		private RelativeLayout rela_minutes;
		private TextView dialog_tv_state;
		private RelativeLayout date_re;
		private TextView dialog_tv_state1;
		private LinearLayout state_ll;
		private TextView tv_clock_state;
		private LinearLayout ll_clock;
		private TextView tv_clock_time;

		private int width;
		private int centerX;

		private int centerY;

		private int radius;

		private String chooseHour;
		private String chooseMinute;
		/**
		 * Label counters for initHour and initMinutes; they move in step with the loop index, so
		 * hour labels count 12 down to 1 and minute labels 0, 5, …, 55.
		 */
		private int hours = 12;
		private int minutes = 0;
		/**
		 * Index of the highlighted minute label, so chageMinutes can clear it before marking the
		 * next one.
		 */
		private int lastMinutes;
		String time;
		/**
		 * 0 for AM and 1 for PM, the same values Calendar.AM_PM uses.
		 */
		private int grState;
		private TextView tv_gt;
		private TextView tv_clock_beforetime;

		/**
		 * Seeds the Calendar from schTime; the all-day label is read as 23:59.
		 */
		private MyClick(Dialog dialog, View view, TextView time_tv){
			this.dialog = dialog;
			this.time_tv = time_tv;
			time = schTime;
			calendar = Calendar.getInstance();
			String[] times = null;
			if ("全天".equals(time)) {
				times = "23:59".split(":");
			} else {
				times = time.split(":");
			}
			int hour = Integer.parseInt(times[0]);
			int minutes = Integer.parseInt(times[1]);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minutes);

			initview(view);
		}

		private void initview(View view) {
			rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) view.findViewById(R.id.rela_minutes);
			dialog_tv_state = (TextView) view.findViewById(R.id.dialog_tv_state);
			date_re = (RelativeLayout) view.findViewById(R.id.date_re);
			dialog_tv_state1 = (TextView) view.findViewById(R.id.dialog_tv_state1);
			state_ll = (LinearLayout) view.findViewById(R.id.state_ll);
			state_ll.setOnClickListener(this);
			tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);
			tv_clock_state.setOnClickListener(this);
			tv_gt = (TextView) view.findViewById(R.id.tv_gt);
			tv_gt.setOnClickListener(this);
			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);
			tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);
			tv_clock_beforetime = (TextView) view.findViewById(R.id.tv_clock_beforetime);

			// The clock centre is half the display width minus 16 dp across, and 20 dp higher than
			// that down; both rings are laid out around it.
			width = windowManager.getDefaultDisplay().getWidth();
			radius = Utils.dipTopx(context, 20);

			centerX = width / 2 - Utils.dipTopx(context, 16);
			centerY = width / 2 - Utils.dipTopx(context, 16) - radius;
			initclockValue();
			initHour();
			initMinutes();
			
			// Emphasises the current half of the day, 30 sp in #08f0ff, and shrinks the other
			// label to 14 sp in #aaaaaa.
			grState = calendar.get(Calendar.AM_PM);
			if (grState == 1) {
				dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state1.setTextSize(30);
				dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state.setTextSize(14);
				grState = 1;
				calendar.set(Calendar.AM_PM, grState);
			} else if (grState == 0) {
				dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state.setTextSize(30);
				dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state1.setTextSize(14);
				grState = 0;
				calendar.set(Calendar.AM_PM, grState);
			}

		}

		/**
		 * Shows the stored time and prefixes 凌晨 for hours 00 to 06 written with a leading zero:
		 * "05:30" and "00:15" get it, "09:00" and "14:00" don't.
		 */
		private void initclockValue() {
			String clockTime = time;
			tv_clock_time.setText(clockTime);
			if (clockTime.split(":")[0].substring(0, 1).equals("0")) {
				if (Integer.valueOf(clockTime.split(":")[0].substring(1, clockTime.split(":")[0].length())) >= 0 &&
						Integer.valueOf(clockTime.split(":")[0].substring(1, clockTime.split(":")[0].length())) <= 6) {
					tv_clock_time.setText("凌晨 " + clockTime);
				}

			}
		}

		private void initHour() {
			int currentHour = calendar.get(Calendar.HOUR);
			// Calendar.HOUR gives 0 for twelve o'clock, which is mapped to 12 to match a label.
			currentHour = currentHour == 0 ? 12 : currentHour;
			for (int i = 12; i >= 1; i--) {
				int tempRadius = Utils.dipTopx(context, 90);
				// Places label i at i × 30° clockwise from the top on a 90 dp circle: x grows with
				// the sine and y shrinks with the cosine, so 12 sits on top, 3 to the right and 6
				// below.
				int x1 = (int) (tempRadius * Math.sin(Math.PI / 6 * i));
				int y1 = (int) (tempRadius * Math.cos(Math.PI / 6 * i));
				int x = centerX + x1;
				int y = centerY - y1;
				// Because hours falls in step with i, the text equals the tag, padded: i = 3 shows
				// "03".
				String showHour = (hours < 10 ? "0" : "") + hours;
				TextView textView = new TextView(context);
				textView.setText(showHour);
				textView.setTextColor(0xFFFFFFFF);
				textView.setTextSize(18);
				textView.setGravity(Gravity.CENTER);
				textView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				textView.setTag(i);
				textView.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("SetTextI18n")
					@Override
					public void onClick(View v) {
						TextView tv = (TextView) v;
						// Applies the tapped hour with the current chooseMinute and the AM/PM
						// state; in PM, tag 3 with minute "30" gives HOUR_OF_DAY 15 and schTime
						// "15:30".
						chooseHour = tv.getTag().toString();
						chageHour(Integer.parseInt(chooseHour));
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour));
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState == 0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? (0 + "" + calendar.get(Calendar.HOUR_OF_DAY)) : ("" +
								calendar.get(Calendar.HOUR_OF_DAY));
						String min = calendar.get(Calendar.MINUTE) < 10 ? (0 + "" + calendar.get(Calendar.MINUTE)) : ("" + calendar.get(Calendar.MINUTE));
						schTime = hour + ":" + min;
						week_time.setText(schTime);
						// Hours 0 to 6 of the 24-hour result get the 凌晨 prefix on the clock
						// readout.
						tv_clock_time.setText((calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) <= 6 ? "凌晨" : "") + hour + ":" + min);
					}
				});

				// The current hour is highlighted and becomes chooseHour, unless the label reads
				// the all-day text.
				if (currentHour == i) {
					if (time.equals("全天")) {
						textView.setBackgroundDrawable(null);
					} else {
						chooseHour = showHour;
						textView.setTextColor(Color.WHITE);
						textView.setBackgroundResource(R.mipmap.icon_shuzi1);
					}
				} else {
					textView.setBackgroundDrawable(null);
				}
				rela_hour.addView(textView);
				// Each label starts shifted by the clock centre and jumps to its place on the ring
				// after 200 ms.
				textView.setAnimation(animTranslate(centerX, centerY, x, y, textView, 200));
				hours--;
			}
		}

		/**
		 * Same layout as initHour on a 140 dp circle, starting at the top with 00 and moving
		 * clockwise in 5-minute steps.
		 */
		private void initMinutes() {
			int currentMinutes = calendar.get(Calendar.MINUTE);
			// Rounds down to a label value, so 59 becomes 55 and 37 becomes 35.
			currentMinutes = currentMinutes % 5 == 0 ? currentMinutes : currentMinutes / 5 * 5;
			for (int i = 0; i < 12; i++) {
				int tempRadius = Utils.dipTopx(context, 140);
				int x1 = (int) (tempRadius * Math.sin(Math.PI / 6 * i));
				int y1 = (int) (tempRadius * Math.cos(Math.PI / 6 * i));
				int x = centerX + x1;
				int y = centerY - y1;
				// minutes rises with i, so label i reads 5 × i, padded: i = 1 shows "05".
				String showMinutes = (minutes * 5 < 10 ? "0" : "") + minutes * 5;
				TextView textView = new TextView(context);
				textView.setText(showMinutes);
				textView.setTextColor(0xFFFFFFFF);
				textView.setTextSize(18);
				textView.setGravity(Gravity.CENTER);
				textView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				textView.setTag(showMinutes);
				textView.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("SetTextI18n")
					@Override
					public void onClick(View v) {
						TextView tv = (TextView) v;
						chooseMinute = tv.getTag().toString();
						// chageMinutes runs before lastMinutes is updated, so it still clears the
						// old highlight.
						chageMinutes(Integer.parseInt(chooseMinute) / 5);
						lastMinutes = Integer.parseInt(chooseMinute) / 5;
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour));
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
						if (grState == 0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? 0 + "" + calendar.get(Calendar.HOUR_OF_DAY) : calendar.get
								(Calendar.HOUR_OF_DAY) + "";
						String min = calendar.get(Calendar.MINUTE) < 10 ? 0 + "" + calendar.get(Calendar.MINUTE) : calendar.get(Calendar.MINUTE)
								+ "";
						schTime = hour + ":" + min;
						week_time.setText(schTime);
						tv_clock_time.setText((calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) <= 6 ? "凌晨" : "") + hour + ":" + min);
					}
				});

				// The matching label is highlighted and recorded as both lastMinutes and
				// chooseMinute, unless the label reads the all-day text.
				if (currentMinutes == Integer.parseInt(showMinutes)) {
					if (time.equals("全天")) {
						textView.setBackgroundDrawable(null);
					} else {
						lastMinutes = i;
						chooseMinute = showMinutes;
						textView.setTextColor(Color.WHITE);
						textView.setBackgroundResource(R.mipmap.icon_shuzi2);
					}
				} else {
					textView.setBackgroundDrawable(null);
				}
				rela_minutes.addView(textView);
				textView.setAnimation(animTranslate(centerX, centerY, x, y, textView, 200));
				minutes++;
			}
		}

		/**
		 * Finds labels by their numeric tag rather than by position, highlighting the chosen hour
		 * and clearing the rest.
		 */
		private void chageHour(int chooseHour) {
			int childCount = rela_hour.getChildCount();
			for (int i = childCount - 1; i >= 0; i--) {
				TextView childAt = (TextView) rela_hour.getChildAt(i);
				if (chooseHour == Integer.parseInt(childAt.getTag().toString())) {
					childAt.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					childAt.setBackgroundDrawable(null);
				}
			}
		}

		/**
		 * Uses child positions: position n must hold the label for 5 × n minutes, as initMinutes
		 * adds them in that order.
		 */
		private void chageMinutes(int chooseMinutes) {

			TextView childAt = (TextView) rela_minutes.getChildAt(lastMinutes);
			childAt.setBackgroundDrawable(null);

			TextView childAt1 = (TextView) rela_minutes.getChildAt(chooseMinutes);
			childAt1.setBackgroundResource(R.mipmap.icon_shuzi2);

		}

		/**
		 * state_ll flips AM and PM and rewrites the time, tv_clock_state sets only the all-day
		 * text, tv_gt switches to the wheel picker, and any other registered view, ll_clock,
		 * closes the dialog.
		 */
		@SuppressLint("SetTextI18n")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Flips the half of the day, keeping the chosen hour and minute: 03:30 AM becomes
				// 15:30, and the readout and schTime follow.
				case R.id.state_ll:
					calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour));
					calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
					if (grState == 0) {
						dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
						dialog_tv_state1.setTextSize(30);
						dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
						dialog_tv_state.setTextSize(14);
						grState = 1;
						calendar.set(Calendar.AM_PM, grState);
					} else if (grState == 1) {
						dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
						dialog_tv_state.setTextSize(30);
						dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
						dialog_tv_state1.setTextSize(14);
						grState = 0;
						calendar.set(Calendar.AM_PM, grState);
					}
					String hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? (0 + "" + calendar.get(Calendar.HOUR_OF_DAY)) : ("" + calendar.get(Calendar
									.HOUR_OF_DAY));
					String min = calendar.get(Calendar.MINUTE) < 10 ? (0 + "" + calendar.get(Calendar.MINUTE)) : ("" + calendar.get(Calendar.MINUTE));

					tv_clock_time.setText((calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) <= 6 ? "凌晨" : "") + hour + ":" + min);

					schTime = hour + ":" + min;
					week_time.setText(schTime);
					break;
				case R.id.tv_clock_state:
					week_time.setText("全天");
					break;
				// Opens the wheel picker first and then closes this one.
				case R.id.tv_gt:
					dialogMorningTimeOnClick(time_tv);
					dialog.dismiss();
					break;
				default:
					dialog.dismiss();
			}

		}

	}

}
