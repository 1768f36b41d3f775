package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.StringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The grid builder keeps its state in fields, so each GenData call overwrites data and the to_,
 * temp_ and standard_ values left by the previous call.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks,EditTextC.EdittextCoutomListener {
    private TextView title;
    int to_year;
    int to_month;
    int to_day;
    int standard_year;
    int standard_month;
    int standard_day;
    // Scratch year, month and day that GenData steps backward and forward while it fills
    // neighbouring months.
    int temp_year;
    int temp_month;
    int temp_day;
    String today;
    ArrayList<HashMap<String, String>> data;
    boolean isLeap = false;
    boolean isRed = false;
    // Label used for a cell whenever CalHoliday returns true; isRed is consumed per cell in the
    // same way.
    String holiday = "";

    /**
     * Builds the 42 day cells of the month grid: the days of the shown month plus the
     * trailing days of the previous month and the leading days of the next month.
     */
    public ArrayList<HashMap<String, String>> GenData(boolean mark, String string_time) {
        // string_time must not be null and, when mark is set, must split on "-" into three numeric
        // parts. A parse error is not caught here and leaves the method.
        if (!string_time.equals("") && mark) {
            data = new ArrayList<HashMap<String, String>>();
            to_year = Integer.parseInt(string_time.split("-")[0].toString());
            to_month = Integer.parseInt(string_time.split("-")[1].toString());
            to_day = Integer.parseInt(string_time.split("-")[2].toString());
            // The anchor date is copied into standard_ so that a later call with mark false
            // rebuilds the same month.
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;
            today = string_time;
            title.setText(standard_year + "年" + standard_month + "月");
        } else if (mark) {
            data = new ArrayList<HashMap<String, String>>();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            to_year = cal.get(Calendar.YEAR);
            to_month = cal.get(Calendar.MONTH);
            to_day = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so January comes back as 0 and becomes 1 here.
            ++to_month;
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;
            today = to_year + "-" + (to_month > 9?"":"0") + to_month + "-" + (to_day > 9?"":"0") + to_day;
            title.setText(standard_year + "年" + standard_month + "月");
        } else {
            data = new ArrayList<HashMap<String, String>>();
            temp_day = standard_day;
            temp_month = standard_month;
            temp_year = standard_year;
        }
        // This first cell is the anchor day itself; the earlier days are inserted in front of it
        // and the later days after it.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("day", "" + temp_day);
        map.put("isMonth", "1");
        String date = temp_year + "-" + (temp_month > 9?"" + temp_month:"0" + temp_month) + "-" + (temp_day > 9?"":"0") + temp_day;
        if ("".equals(StringUtils.getIsStringEqulesNull(date))) {
            date = today;
        }

        if (today.equals(date)) {
            map.put("isToday", "1");
            map.put("time", today);
        } else {
            map.put("isToday", "0");
            map.put("time", date);
        }
        try {
            // Holiday key is the unpadded month followed by the two-digit day, e.g. month 3 day 5
            // gives "305" = 305 and month 12 day 25 gives 1225.
            if (CalHoliday(Integer.valueOf("" + temp_month + (temp_day > 9?"":"0") + temp_day))) {
                map.put("lunar", holiday);//传递日期，获取大陆假日

            } else {
                map.put("lunar", CalendarChange.CalendarChange(date));//传递日期，获取农历

            }
            // isRed is cleared right after it is read so the next cell does not inherit the
            // holiday colour.
            if(isRed){
                map.put("isHoliday","1");
                isRed = false;
            }else{
                map.put("isHoliday","0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.add(map);
        // Each earlier day is inserted at index 0, so counting down from temp_day - 1 leaves days
        // 1..temp_day in ascending order.
        for (int i = temp_day - 1; i > 0; i--) {
            String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9 ? "" : "0") + i;
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("day", "" + i);
            map2.put("time", time);
            map2.put("isToday", "0");
            map2.put("isMonth", "1");
            try {
                if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                    map2.put("lunar", holiday);//传递日期，获取大陆假日

                } else {
                    map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                }
                if(isRed){
                    map2.put("isHoliday","1");
                    isRed = false;
                }else{
                    map2.put("isHoliday","0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(0, map2);
        }
        // The result of calWeek for the 1st of the month is used as the number of previous-month
        // cells placed before day 1.
        int week = calWeek(temp_year, temp_month, 1);
        // January steps back to December of the previous year.
        if (temp_month == 1) {
            --temp_year;
            temp_month = 12;
        } else {
            --temp_month;
        }
        // isLeap is read below to pick 28 or 29 days, so it must match the year reached after
        // stepping back.
        calLeapYear(temp_year);
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11) {
            // The previous month's last days are inserted at index 0 from the end backward. With
            // week = 3 and a 30-day month, 30, 29 and 28 are inserted, which end up in the order
            // 28, 29, 30.
            for (int i = 30; i > 30 - week; i--) {
                String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("day", "" + i);
                map2.put("time", time);
                map2.put("isToday", "0");
                // isMonth "0" marks cells outside the shown month.
                map2.put("isMonth", "0");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                        map2.put("lunar", holiday);//传递日期，获取大陆假日

                    } else {
                        map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                    }
                    if(isRed){
                        map2.put("isHoliday","1");
                        isRed = false;
                    }else{
                        map2.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, map2);
            }
        } else if (temp_month == 2) {
            if (isLeap) {
                for (int i = 29; i > 29 - week; i--) {
                    String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("day", "" + i);
                    map2.put("time", time);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "0");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                            map2.put("lunar", holiday);//传递日期，获取大陆假日

                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                        }
                        if(isRed){
                            map2.put("isHoliday","1");
                            isRed = false;
                        }else{
                            map2.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, map2);
                }
            } else {
                for (int i = 28; i > 28 - week; i--) {
                    String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("day", "" + i);
                    map2.put("time", time);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "0");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                            map2.put("lunar", holiday);//传递日期，获取大陆假日

                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                        }
                        if(isRed){
                            map2.put("isHoliday","1");
                            isRed = false;
                        }else{
                            map2.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, map2);
                }
            }

        } else {
            for (int i = 31; i > 31 - week; i--) {
                String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("day", "" + i);
                map2.put("time", time);
                map2.put("isToday", "0");
                map2.put("isMonth", "0");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                        map2.put("lunar", holiday);//传递日期，获取大陆假日

                    } else {
                        map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                    }
                    if(isRed){
                        map2.put("isHoliday","1");
                        isRed = false;
                    }else{
                        map2.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, map2);
            }
        }
        // This steps forward again to the shown month, whose remaining days follow.
        if (temp_month == 12) {
            ++temp_year;
            temp_month = 1;
        } else {
            ++temp_month;
        }
        // The leap flag is recomputed because the year may have changed back across a year
        // boundary.
        calLeapYear(temp_year);
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11) {
            // This continues from the day after to_day through the month's last day, so that the
            // days before, at and after the anchor together cover the whole month.
            for (int i = to_day + 1; i <= 30; i++) {
                String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("day", "" + i);
                map2.put("time", time);
                map2.put("isToday", "0");
                map2.put("isMonth", "1");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                        map2.put("lunar", holiday);//传递日期，获取大陆假日

                    } else {
                        map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                    }
                    if(isRed){
                        map2.put("isHoliday","1");
                        isRed = false;
                    }else{
                        map2.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(map2);
            }
        } else if (temp_month == 2) {
            if (isLeap) {
                for (int i = to_day + 1; i <= 29; i++) {
                    String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("day", "" + i);
                    map2.put("time", time);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "1");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                            map2.put("lunar", holiday);//传递日期，获取大陆假日

                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                        }
                        if(isRed){
                            map2.put("isHoliday","1");
                            isRed = false;
                        }else{
                            map2.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(map2);
                }
            } else {
                for (int i = to_day + 1; i <= 28; i++) {
                    String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("day", "" + i);
                    map2.put("time", time);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "1");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                            map2.put("lunar", holiday);//传递日期，获取大陆假日

                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                        }
                        if(isRed){
                            map2.put("isHoliday","1");
                            isRed = false;
                        }else{
                            map2.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(map2);
                }
            }
        } else {
            for (int i = to_day + 1; i <= 31; i++) {
                String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("day", "" + i);
                map2.put("time", time);
                map2.put("isToday", "0");
                map2.put("isMonth", "1");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                        map2.put("lunar", holiday);//传递日期，获取大陆假日

                    } else {
                        map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                    }
                    if(isRed){
                        map2.put("isHoliday","1");
                        isRed = false;
                    }else{
                        map2.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(map2);
            }
        }
        // This steps from the shown month to the next one; December wraps to January of the
        // following year.
        if (temp_month >= 12) {
            ++temp_year;
            temp_month = 1;
        } else {
            ++temp_month;
        }

        // fill the grid up to 42 cells with the first days of the following month
        int size = data.size();
        // 42 cells make six rows of seven. For example, a 30-day month with week = 3 holds 33
        // cells at this point, so days 1 to 9 of the next month are added.
        for (int i = 1; i <= 42 - size; i++) {
            String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("day", "" + i);
            map2.put("time", time);
            map2.put("isToday", "0");
            map2.put("isMonth", "0");
            try {
                if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                    map2.put("lunar", holiday);//传递日期，获取大陆假日

                } else {
                    map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                }
                if(isRed){
                    map2.put("isHoliday","1");
                    isRed = false;
                }else{
                    map2.put("isHoliday","0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(map2);
        }
        return data;
    }

}
