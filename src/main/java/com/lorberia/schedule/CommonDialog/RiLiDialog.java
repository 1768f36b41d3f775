/*
 * Shows a bottom-anchored month calendar dialog and hands the day the user taps back through
 * CallBack. GenData fills data with exactly 42 cell maps: the trailing days of the previous month,
 * every day of the displayed month, then the leading days of the next. Each cell is labelled with
 * a festival or solar-term name from CalHoliday, or else a lunar label from CalendarChange.
 * GenView turns those maps into six rows of seven views. The Today button, the month buttons and
 * handlerrili's messages all set standard_year/standard_month (directly or through GenData(true,
 * ...)) and then call GenData before GenView, and that order must be kept. The first build happens
 * in LoadDataAsyncTask.onPostExecute, after the constructor has returned.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RiLiDialog extends Dialog {
    private TextView title;
    Context context;
    WindowManager windowManager;
    /**
     * Year, month (1-12) and day of the month being displayed; standard_day is only ever assigned
     * today's day, and GenData clamps it to the displayed month's length.
     */
    int standard_day;
    int standard_month;
    int standard_year;
    /**
     * Scratch cursor that GenData moves across the previous, displayed and next month while it
     * builds cells; after GenData returns it points at the month after the displayed one, so it is
     * not state to read elsewhere.
     */
    int temp_day;
    int temp_month;
    int temp_year;
    /**
     * Today's year, month (1-12) and day, taken from the system clock or from a parsed date string
     * whenever GenData is called with setcurDate true.
     */
    int to_day;
    int to_month;
    int to_year;
    /**
     * The 42 cell maps of the current grid in display order; GenData replaces it and GenView reads
     * it. Keys are day, time (year-month-day), isToday, isMonth (1 only for the displayed month)
     * and normally lunar and isHoliday, all as strings.
     */
    ArrayList<HashMap<String, String>> data;
    /**
     * Today's date compared against each cell's time to mark isToday; when GenData parses a date
     * string it stores that string unchanged, so the string's padding must match the zero-padded
     * form GenData builds for cells.
     */
    String today;
    /**
     * Receives navigation, selection and toast messages keyed by what; it is built with the
     * no-argument Handler constructor, so it runs on the Looper of the thread that constructs the
     * dialog.
     */
    Handler handlerrili;
    int sourse;
    SharedPrefUtil sharedPrefUtil = null;
    App app = App.getDBcApplication();
    /**
     * Solar-term dates encoded as month*100+day, read by CalHoliday at indices 0 through 23 with
     * two terms per month, starting at index 0 for February and ending with indices 22 and 23 for
     * January.
     */
    int solartime[] = new int[25];
    /**
     * Leap-year flag written by calLeapYear and read by GenData's February branches; it reflects
     * whichever year calLeapYear saw last.
     */
    boolean isLeap = false;
    /**
     * Out-value of CalHoliday that CalHoliday never clears, so every caller in GenData resets it
     * right after reading it; otherwise the red flag would carry over to the next cell.
     */
    boolean isRed = false;
    /**
     * Label of the last CalHoliday match; it is only meaningful right after CalHoliday returns
     * true, because every match overwrites it.
     */
    String holiday = "";
    /**
     * Date string handed to GenData; it is empty until the Today button stores a formatted date,
     * and while empty GenData(true, ...) reads the system clock instead of parsing.
     */
    String curDate = "";
    /**
     * Empty in this class, so copying it into curDate in the constructor leaves curDate empty.
     */
    String dateTime = "";
    MyLinearLayout dataLinear;
    /**
     * One params object shared by every cell and every row; GenView sets weight 1 on it so the
     * seven cells of a row and the six rows share space equally. FILL_PARENT is the older name for
     * MATCH_PARENT.
     */
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT);

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    CallBack callBack;

    /**
     * Inflates the calendar layout, wires the Today, previous-month and next-month buttons and
     * handlerrili, then starts LoadDataAsyncTask; no grid is built here, so data stays null until
     * that task's onPostExecute runs.
     */
    public RiLiDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_rili, null);
        setContentView(view);
        curDate = dateTime;
        dataLinear = (MyLinearLayout) view.findViewById(R.id.datalinear);
        title = (TextView) view.findViewById(R.id.title);
        dataLinear.setBackgroundColor(Color.WHITE);
        // Jumps back to today: GenData(true, ...) resets the to_, temp_ and standard_ fields and
        // the title itself, so this listener sets neither.
        view.findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // GenData splits this string on '-' and parses the first three parts as integers,
                // so DateUtil.formatDate must yield year, month and day in that order.
                curDate = DateUtil.formatDate(new Date());
                GenData(true, curDate);
                GenView();
            }
        });
        // Steps one month back, wrapping January to December, e.g. month 1 of year Y becomes month
        // 12 of Y-1; the day is left for GenData to clamp.
        view.findViewById(R.id.lastmonth).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (standard_month == 1) {
                            standard_month = 12;
                            standard_year -= 1;
                        } else {
                            standard_month = standard_month - 1;

                        }
                        // GenData(false, ...) rebuilds from standard_year and standard_month but
                        // does not touch the title, so the title is set here after the grid.
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
                    }
                });

        // Mirror of the previous-month listener: December wraps to January of the next year, and
        // the grid slides in with left_in instead of right_in.
        view.findViewById(R.id.nextmonth).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (standard_month == 12) {
                            standard_month = 1;
                            standard_year += 1;
                        } else {
                            standard_month = standard_month + 1;
                        }
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
                    }
                });
        handlerrili = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                // Cases 0 and 1 repeat the month-button logic; cases 2 and 3 change only the year
                // and keep the month. Each navigation case rebuilds data before the view and then
                // sets the title.
                switch (msg.what) {
                    case 0:// 往右刷
                        if (standard_month == 1) {
                            standard_month = 12;
                            standard_year -= 1;
                        } else {
                            standard_month = standard_month - 1;
                        }
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");

                        dataLinear.startAnimation(AnimationUtils.loadAnimation(
                                context, R.anim.right_in));
                        break;
                    case 1:// 往左刷
                        if (standard_month == 12) {
                            standard_month = 1;
                            standard_year += 1;
                        } else {
                            standard_month = standard_month + 1;
                        }
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(
                                context, R.anim.left_in));
                        break;
                    case 2:// 往下刷
                        // Only the year moves, so a displayed February may change length; GenData
                        // clamps the day, e.g. a stored day of 29 becomes 28 in a non-leap year.
                        standard_year -= 1;
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(
                                context, R.anim.down_in));
                        break;
                    case 3:// 向上刷
                        standard_year += 1;
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(
                                context, R.anim.up_in));
                        break;
                    // Sent by a tap on an in-month cell, with obj set to the zero-padded
                    // year-month-day of that cell; the dialog is dismissed before the callback
                    // runs.
                    case 9: {
                        dismiss();
                        // callBack must be set through setCallBack before the user can tap a day,
                        // since it is called here without a null check.
                        callBack.selectDate(msg.obj.toString());
                    }
                    break;
                    case 11:
                        Toast.makeText(context, "网络中断", Toast.LENGTH_LONG).show();
                        break;
                    case 12:
                        Toast.makeText(context, "服务器错误", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        };
        // Gives dataLinear this handler; which messages it posts to it is decided inside
        // MyLinearLayout.
        dataLinear.setHandler(handlerrili);

        // The task does nothing in the background; its only effect is to run the first GenData and
        // GenView in onPostExecute on the UI thread after the constructor has finished.
        new LoadDataAsyncTask().execute();
    }

    /**
     * Anchors the window to the bottom centre, stretches it to the full display width and lets its
     * height follow the content; windowManager must be non-null here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        lp.width = windowManager.getDefaultDisplay().getWidth(); // 设置宽度
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Rebuilds data for the displayed month and returns that same list. With setcurDate true it
     * first resets today and the displayed month, from the parsed date when date is non-empty or
     * from the system clock when it is empty. With setcurDate false it keeps standard_year and
     * standard_month and only clamps the day. Callers then invoke GenView, which reads the field
     * rather than the return value.
     */
    public ArrayList<HashMap<String, String>> GenData(boolean setcurDate,
                                                      String date) {

        // date.equals runs before setcurDate is tested, so date must be non-null even when
        // setcurDate is false and the date is otherwise unused.
        if (!date.equals("") && setcurDate) {
            data = new ArrayList<HashMap<String, String>>();
            // Expects at least three '-'-separated integer parts; a non-numeric part throws
            // NumberFormatException and a shorter string throws ArrayIndexOutOfBoundsException,
            // neither of them caught here.
            to_year = Integer.parseInt(date.split("-")[0]);
            to_month = Integer.parseInt(date.split("-")[1]);
            to_day = Integer.parseInt(date.split("-")[2]);
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = to_day;
            standard_month = to_month;
            standard_year = to_year;
            today = date;
            title.setText(standard_year + "年" + standard_month + "月");
        } else if (setcurDate) {
            data = new ArrayList<HashMap<String, String>>();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            to_year = calendar.get(Calendar.YEAR);
            to_month = calendar.get(Calendar.MONTH); // 从0开始计数
            to_day = calendar.get(Calendar.DAY_OF_MONTH);
            to_month = to_month + 1;
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = to_day;
            standard_month = to_month;
            standard_year = to_year;
            // Zero-pads month and day to two digits, e.g. month 3 and day 7 become 03 and 07,
            // matching the format built for each cell's time.
            today = to_year + "-" + ((to_month > 9) ? "" : "0") + to_month
                    + "-" + ((to_day > 9) ? "" : "0") + to_day;
            title.setText(standard_year + "年" + standard_month + "月");
        } else {
            // Navigation branch: the to_ fields and today are kept, so a cell is still marked
            // isToday only when the displayed month contains today.
            data = new ArrayList<HashMap<String, String>>();
            Calendar monthCalendar = Calendar.getInstance();
            monthCalendar.set(standard_year, standard_month - 1, 1);
            // Clamps the remembered day to the displayed month's length from getActualMaximum,
            // e.g. a day of 31 becomes 30 in April or 28 in a non-leap February; the grid is then
            // filled outward from that day.
            temp_day = Math.min(standard_day, monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            temp_month = standard_month;
            temp_year = standard_year;

        }
        // map1 is the anchor cell for temp_day; the loop below prepends the earlier days of the
        // month, and the later days are appended further down.
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("day", "" + temp_day);
        map1.put("isMonth", "1");

        String time = temp_year+"-"+((temp_month > 9) ? ("" + temp_month) : "0"
                + temp_month) + "-"+ ((temp_day > 9) ? ("") : "0") + temp_day;
        // Falls back to today when StringUtils.getIsStringEqulesNull returns an empty string for
        // the built date.
        if ("".equals(StringUtils.getIsStringEqulesNull(time))) {
            time = today;
        }
        if (today.equals(time)) {
            map1.put("isToday", "1");
            map1.put("time", today);
        } else {
            map1.put("isToday", "0");
            map1.put("time", time);
        }
        try {
            // Encodes the date as the month followed by a two-digit day, which Integer.valueOf
            // turns into month*100+day. For example, month 10 day 1 gives 1001 and month 1 day 1
            // gives 101, the keys CalHoliday switches on.
            String dates = ((temp_month) + "") + (temp_day > 9 ? ("" + temp_day) : ("0" + temp_day));
            // CalHoliday takes priority; the lunar label is computed from the full date only when
            // it finds nothing.
            if (CalHoliday(Integer.valueOf(dates))) {
                map1.put("lunar", holiday);
            } else {
                map1.put("lunar", CalendarChange.CalendarChange(time));
            }
            if (isRed) {
                map1.put("isHoliday", "1");
                isRed = false;
            } else {
                map1.put("isHoliday", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.add(map1);

        // Walks from temp_day-1 down to 1 and inserts each day at index 0, so after the loop data
        // holds days 1 to temp_day in ascending order.
        for (int i = temp_day - 1; i > 0; i--) {
            String time1 = temp_year + "-"
                    + ((temp_month > 9) ? ("" + temp_month) : "0" + temp_month)
                    + "-" + ((i > 9) ? ("") : "0") + i;

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("day", "" + i);
            map.put("time", time1);
            map.put("isToday", "0");
            map.put("isMonth", "1");
            try {
                String dates = ("" + temp_month) + (i > 9 ? ("" + i) : ("0" + i));
                if (CalHoliday(Integer.valueOf(dates))) {
                    map.put("lunar", holiday);
                } else {
                    map.put("lunar", CalendarChange.CalendarChange(time1));
                }
                if (isRed) {
                    map.put("isHoliday", "1");
                    isRed = false;
                } else {
                    map.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(0, map);

        }

        // Weekday of the displayed month's 1st, with Sunday as 0. This is also the number of
        // previous-month cells needed before that day in a Sunday-first row, e.g. a month starting
        // on Wednesday gives n = 3.
        int n = calWeek(temp_year, temp_month, 1);

        // Steps the cursor back to the previous month, wrapping January to December of the
        // previous year, so that month's length can be chosen below.
        if (temp_month == 1) {
            temp_year -= 1;
            temp_month = 12;
        } else {
            temp_month -= 1;
        }

        // Must run after temp_year is adjusted, since the February branch below reads isLeap for
        // that year.
        calLeapYear(temp_year);
        switch (temp_month) {

            // The previous month has 30 days: the loop takes days 30 down to 31-n and prepends
            // each one, e.g. n = 3 yields 28, 29, 30 ahead of day 1, while n = 0 adds nothing.
            case 4:
            case 6:
            case 9:
            case 11:
                // day=30;
                for (int i = 30; i > 30 - n; i--) {
                    String time2 = temp_year
                            + "-"
                            + ((temp_month > 9) ? ("" + temp_month) : "0"
                            + temp_month) + "-" + ((i > 9) ? ("") : "0") + i;

                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("day", "" + i);
                    map2.put("time", time2);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "0");
                    try {
                        String dates = ("" + temp_month) + (i > 9 ? ("" + i) : ("0" + i));
                        if (CalHoliday(Integer.valueOf(dates))) {
                            map2.put("lunar", holiday);
                        } else {
                            map2.put("lunar",
                                    CalendarChange.CalendarChange(time2));
                        }
                        if (isRed) {
                            map2.put("isHoliday", "1");
                            isRed = false;
                        } else {
                            map2.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, map2);

                }

                break;
            // February contributes its last n days counted from 29 or 28 depending on isLeap, in
            // the same prepend order.
            case 2:
                if (isLeap) {
                    // day=29;
                    for (int i = 29; i > 29 - n; i--) {
                        String time2 = temp_year
                                + "-"
                                + ((temp_month > 9) ? ("" + temp_month) : "0"
                                + temp_month) + "-"
                                + ((i > 9) ? ("") : "0") + i;

                        HashMap<String, String> map2 = new HashMap<String, String>();
                        map2.put("day", "" + i);
                        map2.put("time", time2);
                        map2.put("isToday", "0");
                        map2.put("isMonth", "0");
                        try {
                            String dates = ("" + temp_month) + (i > 9 ? ("" + i) : ("0" + i));
                            if (CalHoliday(Integer.valueOf(dates))) {
                                map2.put("lunar", holiday);
                            } else {
                                map2.put("lunar",
                                        CalendarChange.CalendarChange(time2));
                            }
                            if (isRed) {
                                map2.put("isHoliday", "1");
                                isRed = false;
                            } else {
                                map2.put("isHoliday", "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        data.add(0, map2);
                    }
                } else { // day=28;
                    for (int i = 28; i > 28 - n; i--) {
                        String time2 = temp_year
                                + "-"
                                + ((temp_month > 9) ? ("" + temp_month) : "0"
                                + temp_month) + "-"
                                + ((i > 9) ? ("") : "0") + i;

                        HashMap<String, String> map2 = new HashMap<String, String>();
                        map2.put("day", "" + i);
                        map2.put("time", time2);
                        map2.put("isToday", "0");
                        map2.put("isMonth", "0");
                        try {
                            String dates = ("" + temp_month) + (i > 9 ? ("" + i) : ("0" + i));
                            if (CalHoliday(Integer.valueOf(dates))) {
                                map2.put("lunar", holiday);
                            } else {
                                map2.put("lunar",
                                        CalendarChange.CalendarChange(time2));
                            }
                            if (isRed) {
                                map2.put("isHoliday", "1");
                                isRed = false;
                            } else {
                                map2.put("isHoliday", "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        data.add(0, map2);

                    }
                }

                break;
            // Every other month is treated as 31 days long.
            default:
                for (int i = 31; i > 31 - n; i--) {
                    String time2 = temp_year
                            + "-"
                            + ((temp_month > 9) ? ("" + temp_month) : "0"
                            + temp_month) + "-" + ((i > 9) ? ("") : "0") + i;

                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("day", "" + i);
                    map2.put("time", time2);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "0");
                    try {
                        String dates = ("" + temp_month) + (i > 9 ? ("" + i) : ("0" + i));
                        if (CalHoliday(Integer.valueOf(dates))) {
                            map2.put("lunar", holiday);
                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(time2));
                        }
                        if (isRed) {
                            map2.put("isHoliday", "1");
                            isRed = false;
                        } else {
                            map2.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    data.add(0, map2);

                }
        }


        // Moves the cursor forward again to the displayed month and recomputes isLeap for its
        // year.
        if (temp_month == 12) {
            temp_year += 1;
            temp_month = 1;
        } else {
            temp_month += 1;
        }

        calLeapYear(temp_year);
        // Appends days to_day+1 through the month's last day. This continues right after temp_day,
        // because standard_day, and so temp_day before clamping, always equals to_day. When the
        // day was clamped, to_day+1 exceeds the month length and nothing is added, e.g. to_day 31
        // in a 30-day month.
        switch (temp_month) {
            case 4:
            case 6:
            case 9:
            case 11:
                // day=30;
                for (int i = to_day + 1; i <= 30; i++) {
                    String time2 = temp_year
                            + "-"
                            + ((temp_month > 9) ? ("" + temp_month) : "0"
                            + temp_month) + "-" + ((i > 9) ? ("") : "0") + i;

                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("day", "" + i);
                    map2.put("time", time2);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "1");
                    try {
                        String dates = ("" + temp_month) + (i > 9 ? ("" + i) : ("0" + i));
                        if (CalHoliday(Integer.valueOf(dates))) {
                            map2.put("lunar", holiday);
                        } else {
                            map2.put("lunar",
                                    CalendarChange.CalendarChange(time2));
                        }
                        if (isRed) {
                            map2.put("isHoliday", "1");
                            isRed = false;
                        } else {
                            map2.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(map2);

                }

                break;
            case 2:
                if (isLeap) {
                    // day=29;
                    for (int i = to_day + 1; i <= 29; i++) {
                        String time2 = temp_year
                                + "-"
                                + ((temp_month > 9) ? ("" + temp_month) : "0"
                                + temp_month) + "-"
                                + ((i > 9) ? ("") : "0") + i;

                        HashMap<String, String> map2 = new HashMap<String, String>();
                        map2.put("day", "" + i);
                        map2.put("time", time2);
                        map2.put("isToday", "0");
                        map2.put("isMonth", "1");
                        try {
                            String dates = ("" + temp_month) + (i > 9 ? ("" + i) : ("0" + i));
                            if (CalHoliday(Integer.valueOf(dates))) {
                                map2.put("lunar", holiday);
                            } else {
                                map2.put("lunar",
                                        CalendarChange.CalendarChange(time2));
                            }
                            if (isRed) {
                                map2.put("isHoliday", "1");
                                isRed = false;
                            } else {
                                map2.put("isHoliday", "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        data.add(map2);
                    }
                } else { // day=28;
                    for (int i = to_day + 1; i <= 28; i++) {
                        String time2 = temp_year
                                + "-"
                                + ((temp_month > 9) ? ("" + temp_month) : "0"
                                + temp_month) + "-"
                                + ((i > 9) ? ("" + i) : ("0" + i));

                        HashMap<String, String> map2 = new HashMap<String, String>();
                        map2.put("day", "" + i);
                        map2.put("time", time2);
                        map2.put("isToday", "0");
                        map2.put("isMonth", "1");
                        try {
                            String dates = ("" + temp_month) + (i > 9 ? ("" + i) : ("0" + i));
                            if (CalHoliday(Integer.valueOf(dates))) {
                                map2.put("lunar", holiday);
                            } else {
                                map2.put("lunar",
                                        CalendarChange.CalendarChange(time2));
                            }
                            if (isRed) {
                                map2.put("isHoliday", "1");
                                isRed = false;
                            } else {
                                map2.put("isHoliday", "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        data.add(map2);

                    }
                }

                break;
            default:
                for (int i = to_day + 1; i <= 31; i++) {
                    String time2 = temp_year
                            + "-"
                            + ((temp_month > 9) ? ("" + temp_month) : "0"
                            + temp_month) + "-" + ((i > 9) ? ("") : "0") + i;

                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("day", "" + i);
                    map2.put("time", time2);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "1");
                    try {
                        String dates = ("" + temp_month) + (i > 9 ? ("" + i) : ("0" + i));
                        if (CalHoliday(Integer.valueOf(dates))) {
                            map2.put("lunar", holiday);
                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(time2));
                        }
                        if (isRed) {
                            map2.put("isHoliday", "1");
                            isRed = false;
                        } else {
                            map2.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(map2);

                }
        }

        // Advances the cursor to the month after the displayed one for the filler cells.
        if (temp_month >= 12) {
            temp_year += 1;
            temp_month = 1;
        } else {
            temp_month += 1;
        }
        // count is n plus the displayed month's length, at most 6 + 31 = 37, so at least 5
        // next-month days are appended and data always ends with 42 cells. For example, n = 3 and
        // a 31-day month give 34 cells and 8 fillers.
        int count = data.size();
        for (int i = 1; i <= 42 - count; i++) {
            String time2 = temp_year
                    + "-"
                    + ((temp_month > 9) ? ("" + temp_month) : "0" + temp_month)
                    + "-" + ((i > 9) ? ("") : "0") + i;

            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("day", "" + i);
            map2.put("time", time2);
            map2.put("isToday", "0");
            map2.put("isMonth", "0");
            try {
                String dates = ("" + temp_month) + (i > 9 ? ("" + i) : ("0" + i));
                if (CalHoliday(Integer.valueOf(dates))) {
                    map2.put("lunar", holiday);
                } else {
                    map2.put("lunar", CalendarChange.CalendarChange(time2));
                }
                if (isRed) {
                    map2.put("isHoliday", "1");
                    isRed = false;
                } else {
                    map2.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(map2);
        }
        return data;
    }

    /**
     * doInBackground returns immediately; the task exists so that the first build runs in
     * onPostExecute on the UI thread, where GenView may touch views.
     */
    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // curDate is still empty here unless Today was pressed first, so GenData takes its
            // system-clock branch and sets today and the displayed month.
            GenData(true, curDate);
            GenView();
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

    }


    /**
     * Replaces dataLinear's children with six rows of seven cells built from data, so GenData must
     * have run first; each in-month cell gets a click listener that posts message 9 to
     * handlerrili.
     */
    public void GenView() {
        dataLinear.removeAllViews();
        mLayoutParamss.weight = 1f;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout tempLinear = new LinearLayout(context);
        int size = data.size();
        for (int i = 0; i < size; i++) {
            View gritem = inflater.inflate(R.layout.gritem, null);
            TextView time = (TextView) gritem.findViewById(R.id.time);
            TextView lunar = (TextView) gritem.findViewById(R.id.lunar);
            TextView woke = (TextView) gritem.findViewById(R.id.fraction);// 休/班标记
            LinearLayout itemroot = (LinearLayout) gritem
                    .findViewById(R.id.itemroot);
            HashMap<String, String> mHashMap = data.get(i);

            // A cell whose following cell is labelled 春节 is relabelled 除夕, which changes the map
            // inside data; the last cell has no follower and is never changed this way.
            if ((i + 1 < size)
                    && data.get(i + 1).get("lunar").equals("春节")) {
                mHashMap.put("lunar", "除夕");
            }

            // In-month cells keep their default colours unless they are today or marked isHoliday;
            // the calendar_index tag records whether a tap on the cell may select it.
            if (mHashMap.get("isMonth").equals("1")) {

                itemroot.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.bg_riliactivity));
                if (mHashMap.get("isToday").equals("1")) {

                    time.setTextColor(context.getResources().getColor(
                            R.color.sunday_txt));
                    lunar.setTextColor(context.getResources().getColor(
                            R.color.sunday_txt));
                } else {
                    itemroot.setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.bg_riliactivity));
                }
                // isHoliday is 1 only when CalHoliday set isRed, which in this class happens for
                // the 101 entry alone; this colour is applied after the today colour, so it wins
                // on the day text.
                if (mHashMap.get("isHoliday").equals("1")) {
                    time.setTextColor(0xffff0000);
                }
                itemroot.setTag(R.id.calendar_index, "1");

            } else {
                time.setTextColor(context.getResources().getColor(
                        R.color.othermonth_txt));
                lunar.setTextColor(context.getResources().getColor(
                        R.color.othermonth_txt));
                itemroot.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.bg_riliactivity));
                // Out-of-month cells are tagged 0, so their click handler does nothing, and their
                // texts are hidden further down, leaving the cells blank.
                itemroot.setTag(R.id.calendar_index, "0");
            }

            String times = mHashMap.get("day");
            // Builds the date from standard_year and standard_month, which is only right for
            // in-month cells, so the lookup below runs only for those. The day is padded by
            // length, e.g. 7 becomes 07.
            String timess = standard_year
                    + "-"
                    + ((standard_month > 9) ? ("" + standard_month) : "0"
                    + standard_month)
                    + "-"
                    + ((times.length() > 1) ? times : ("0" + times));

            // 查询当天是否为休息日或调休上班日
            if (mHashMap.get("isMonth").equals("1")) {
                // The result of queryISNOTHOLIDAY decides the badge: 1 shows 休 in the sunday_txt
                // colour, 2 shows 班, and anything else hides it. The query may run twice for one
                // cell.
                if (App.getDBcApplication().queryISNOTHOLIDAY(timess).equals("1")) {
                    woke.setText("休");
                    woke.setTextColor(context.getResources().getColor(
                            R.color.sunday_txt));
                } else if (App.getDBcApplication().queryISNOTHOLIDAY(timess).equals("2")) {
                    woke.setText("班");
                    woke.setTextColor(context.getResources().getColor(
                            R.color.title0));
                } else {
                    woke.setVisibility(View.GONE);
                }
            }
            if (!mHashMap.get("isMonth").equals("1")){
                time.setVisibility(View.GONE);
                woke.setVisibility(View.GONE);
                lunar.setVisibility(View.GONE);
            }
            time.setText(times);
            lunar.setText(mHashMap.get("lunar"));
            // The plain tag holds the day number for the click handler, alongside the
            // calendar_index keyed tag; both are read back from the clicked view.
            itemroot.setTag(times);
            itemroot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String times = v.getTag().toString();
                    // Only cells tagged 1 react. The date is rebuilt from standard_year and
                    // standard_month at tap time, and these match the grid because every
                    // navigation path calls GenView after changing them.
                    if ("1".equals(v.getTag(R.id.calendar_index).toString())) {
                        String temp = Integer.toString(standard_year)
                                + "-"
                                + ((standard_month > 9) ? ("" + standard_month)
                                : "0" + standard_month)
                                + "-"
                                + (Integer.parseInt(times) <= 9 ? "0" + times
                                : times);
                        // The selection goes through handlerrili rather than calling callBack
                        // directly, so dismissal and the callback both happen in handleMessage
                        // case 9.
                        Message message = new Message();
                        message.what = 9;
                        message.obj = temp;
                        handlerrili.sendMessage(message);
                    }
                }
            });

            // A cell whose (i+1) is not divisible by 7 joins the current row; the seventh cell of
            // each row also closes it, attaches the row to dataLinear and starts a new row. With
            // 42 cells this yields exactly six rows, and i is at least 6 whenever that branch is
            // taken.
            if ((i + 1) % 7 != 0) {
                tempLinear.addView(gritem, mLayoutParamss);
            } else {
                if (i != 0) {
                    tempLinear.addView(gritem, mLayoutParamss);
                    dataLinear.addView(tempLinear, mLayoutParamss);
                    tempLinear = new LinearLayout(context);
                }
            }
        }
    }


    // 按基姆拉尔森公式计算某天是星期几，星期日为0
    private int calWeek(int year, int month, int day) {
        int week = 0;
        // January and February are counted as months 13 and 14 of the previous year so the leap
        // day falls at the end of the counted year, e.g. February of year Y is evaluated as month
        // 14 of year Y-1.
        if (month == 1 || month == 2) {
            month += 12;
            year--;
        }
        // For non-negative inputs the modulo gives 0 to 6, the Sunday-0 numbering that GenData
        // uses as the count of leading cells.
        week = (day + (2 * month) + (3 * (month + 1) / 5) + year + (year / 4)
                - (year / 100) + (year / 400) + 1) % 7;
        if (week == 7)
            week = 0;
        return week;
    }

    /**
     * Applies the Gregorian rule and stores the answer in isLeap instead of returning it, so
     * callers must call it right before reading isLeap.
     */
    public void calLeapYear(int tmp_year) {
        // Century years are leap only when divisible by 400, e.g. 1900 is not and 2000 is; other
        // years are leap when divisible by 4.
        if (tmp_year % 100 == 0) {
            if (tmp_year % 400 == 0) {
                isLeap = true;
            } else {
                isLeap = false;
            }
        } else {
            if (tmp_year % 4 == 0) {
                isLeap = true;
            } else {
                isLeap = false;
            }
        }
    }

    /**
     * Looks up a label for a date encoded as month*100+day, e.g. 308 for month 3 day 8. It writes
     * the label to holiday, may set isRed, and returns true on a match; callers read holiday right
     * away because the next call overwrites it.
     */
    public boolean CalHoliday(int date) {
        boolean found = false;
        // date/100 is the month; each month compares the date against its two solartime entries.
        switch (date / 100) {
            case 1:
                if (date == solartime[22]) {
                    found = true;
                    holiday = "小寒";
                } else if (date == solartime[23]) {
                    found = true;
                    holiday = "大寒";
                }
                break;
            case 2:
                if (date == solartime[0]) {
                    found = true;
                    holiday = "立春";
                } else if (date == solartime[1]) {
                    found = true;
                    holiday = "雨水";
                }
                break;
            case 3:
                if (date == solartime[2]) {
                    found = true;
                    holiday = "惊蛰";
                } else if (date == solartime[3]) {
                    found = true;
                    holiday = "春分";
                }
                break;
            case 4:
                if (date == solartime[4]) {
                    found = true;
                    holiday = "清明";
                } else if (date == solartime[5]) {
                    found = true;
                    holiday = "谷雨";
                }
                break;
            case 5:
                if (date == solartime[6]) {
                    found = true;
                    holiday = "立夏";
                } else if (date == solartime[7]) {
                    found = true;
                    holiday = "小满";
                }
                break;
            case 6:
                if (date == solartime[8]) {
                    found = true;
                    holiday = "芒种";
                } else if (date == solartime[9]) {
                    found = true;
                    holiday = "夏至";
                }
                break;
            case 7:
                if (date == solartime[10]) {
                    found = true;
                    holiday = "小暑";
                } else if (date == solartime[11]) {
                    found = true;
                    holiday = "大暑";
                }
                break;
            case 8:
                if (date == solartime[12]) {
                    found = true;
                    holiday = "立秋";
                } else if (date == solartime[13]) {
                    found = true;
                    holiday = "处暑";
                }
                break;
            case 9:
                if (date == solartime[14]) {
                    found = true;
                    holiday = "白露";
                } else if (date == solartime[15]) {
                    found = true;
                    holiday = "秋分";
                }
                break;
            case 10:
                if (date == solartime[16]) {
                    found = true;
                    holiday = "寒露";
                } else if (date == solartime[17]) {
                    found = true;
                    holiday = "霜降";
                }
                break;
            case 11:
                if (date == solartime[18]) {
                    found = true;
                    holiday = "立冬";
                } else if (date == solartime[19]) {
                    found = true;
                    holiday = "小雪";
                }
                break;
            case 12:
                if (date == solartime[20]) {
                    found = true;
                    holiday = "大雪";
                } else if (date == solartime[21]) {
                    found = true;
                    holiday = "冬至";
                }
                break;
        }

        // Fixed festival dates are checked second, so when a date matches both a solar term and an
        // entry here, this label replaces the solar-term name.
        switch (date) {
            // This is the only entry that sets isRed, so it is the only one GenData marks with
            // isHoliday 1.
            case 101:
                found = true;
                isRed = true;
                holiday = "元旦";
                break;
            case 214:
                found = true;
                holiday = "情人节";
                break;
            case 308:
                found = true;
                holiday = "妇女节";
                break;
            case 312:
                found = true;
                holiday = "植树节";
                break;
            case 315:
                found = true;
                holiday = "消费日";
                break;
            case 401:
                found = true;
                holiday = "愚人节";
                break;
            case 501:
                found = true;
                holiday = "劳动节";
                break;
            case 504:
                found = true;
                holiday = "青年节";
                break;
            case 601:
                found = true;
                holiday = "儿童节";
                break;
            case 605:
                found = true;
                holiday = "世界环境日";
                break;
            case 701:
                found = true;
                holiday = "建党节";
                break;
            case 801:
                found = true;
                holiday = "建军节";
                break;
            case 910:
                found = true;
                holiday = "教师节";
                break;
            case 1001:
                found = true;
                holiday = "国庆节";
                break;
            case 1225:
                found = true;
                holiday = "圣诞节";
                break;
            default:
                break;
        }

        return found;
    }

    /**
     * 选中日期后的回调
     */
    public interface CallBack {
        /**
         * Receives the tapped day as a zero-padded year-month-day string, after the dialog has
         * been dismissed.
         */
        void selectDate(String date);
    }
}
