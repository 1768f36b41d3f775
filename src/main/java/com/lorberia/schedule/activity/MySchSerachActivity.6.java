package com.lorberia.schedule.activity;

import android.view.View;
import android.widget.TextView;

import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * This class builds a 42-cell month grid around a target date. to_* holds the requested date,
 * standard_* remembers it for later rebuilds, and temp_* is the cursor that moves across months
 * while the grid is filled.
 */
public class MySchSerachActivity extends BaseActivity implements View.OnClickListener {
    int to_year, to_month, to_day;
    int temp_year, temp_month, temp_day;
    int standard_year, standard_month, standard_day;
    boolean isLeap = false;
    ArrayList<HashMap<String, String>> data;
    private TextView title;
    /**
     * 今天的日期
     **/
    String today;
    /**
     * 判断是否为节日 标红
     **/
    boolean isRed = false;
    /**
     * 节日的名字
     **/
    String holiday = "";

    /**
     * 得到表现形式数据（用于展示）
     *
     * @param hasNew 需求 当hasNew为false时不需要更新默认更新，hasNew为true时更新当前值
     * @param value  表明当前需要显示在首页的是那一天
     * @return 42个日期格子的数据
     */
    public ArrayList<HashMap<String, String>> GenData(boolean hasNew, String value) {

        /**
         * 需求1： 当hasNew为true时，value为所需要前往的日期
         */
        if (!value.equals("") && hasNew) {
            data = new ArrayList<HashMap<String, String>>();
            // The value must be non-null and split on "-" into at least year, month and day.
            // Otherwise the parsing throws before any state is changed.
            String[] values = value.split("-");
            to_year = Integer.parseInt(values[0].toString());
            to_month = Integer.parseInt(values[1].toString());
            to_day = Integer.parseInt(values[2].toString());

            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;

            // 变量记录
            standard_day = to_day;
            standard_month = to_month;
            standard_year = to_year;

            today = value;
            title.setText(standard_year + "年" + standard_month + "月");
        }
        /**
         * 需求2：当hasNew为true且value为空时，默认为当天
         */
        else if (hasNew) {
            data = new ArrayList<HashMap<String, String>>();

            // 获取当前时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            to_year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1 below. This keeps to_month in the 1–12
            // range the rest of the method expects.
            to_month = calendar.get(Calendar.MONTH);
            to_day = calendar.get(Calendar.DAY_OF_MONTH);
            to_month += 1;

            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;

            // 变量记录
            standard_day = to_day;
            standard_month = to_month;
            standard_year = to_year;

            // 今天
            today = to_year + "-" + (to_month > 9 ? "" : "0") + to_month + "-"
                    + (to_day > 9 ? "" : "0") + to_day;
            title.setText(standard_year + "年" + standard_month + "月");
        }
        /**
         * 需求3：当hasNew为false时，沿用已记录的日期
         */
        else {
            // With hasNew false, the grid is rebuilt from the standard_* date remembered by an
            // earlier call. The first call must pass hasNew true, or today is still null when it
            // is compared below.
            data = new ArrayList<HashMap<String, String>>();

            // 全局变量得到月份和年份
            temp_day = standard_day;
            temp_month = standard_month;
            temp_year = standard_year;
        }

        // 得到当月
        HashMap<String, String> map = new HashMap<>();
        map.put("day", temp_day + "");
        // isMonth is "1" for days of the displayed month and "0" for the padding days from the
        // months before and after it.
        map.put("isMonth", "1");
        String time = "";
        time += temp_year + "-";
        time += (temp_month > 9 ? temp_month + "" : "0" + temp_month) + "-";
        time += ((temp_day > 9 ? "" : "0") + temp_day);

        if ("".equals(StringUtils.getIsStringEqulesNull(time))) {
            time = today;
        }
        // Only a cell whose time equals today exactly is marked as today. When a date string is
        // passed in, it must use the same zero-padded form built above, e.g. "2024-03-05".
        if (today.equals(time)) {
            map.put("isToday", "1");
            map.put("time", today);
        } else {
            map.put("isToday", "0");
            map.put("time", time);
        }
        // 节日名或农历，以及是否为节日
        try {
            // The holiday key is the month followed by a two-digit day, read as one integer.
            // Because the day part is a String, the + concatenates rather than adds: March 5 gives
            // "3" + "05" = 305, and December 25 gives 1225.
            if (CalHoliday(Integer.valueOf(temp_month
                    + (temp_day > 9 ? "" + temp_day : "0" + temp_day)))) {
                map.put("lunar", holiday);
            } else {
                map.put("lunar", CalendarChange.CalendarChange(time));
            }
            // isRed is read right after CalHoliday returns and is cleared here, so a holiday flag
            // from one cell does not carry into the next cell.
            if (isRed) {
                map.put("isHoliday", "1");
                isRed = false;
            } else {
                map.put("isHoliday", "0");
            }
        } catch (Exception e) {
            // A failed lookup is only logged. The cell is still added, possibly without the lunar
            // or isHoliday keys, so the 42-cell count is kept.
            e.printStackTrace();
        }

        data.add(map);
        // 得到当月之前的连续值
        for (int i = temp_day - 1; i > 0; i--) {
            String t = "";
            t += temp_year + "-";
            t += (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-";
            t += (i > 9 ? "" + i : "0" + i);
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("day", i + "");
            map2.put("time", t);
            map2.put("isToday", "0");
            map2.put("isMonth", "1");
            try {
                if (CalHoliday(Integer.valueOf("" + temp_month
                        + (i > 9 ? "" + i : "0" + i)))) {

                    map2.put("lunar", holiday);
                } else {
                    map2.put("lunar", CalendarChange.CalendarChange(t));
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

            // Inserting at index 0 keeps the list in ascending order. After this loop, data holds
            // days 1 through temp_day of the target month.
            data.add(0, map2);
        }
        // This value is the number of previous-month cells shown before day 1. It is taken before
        // temp_month and temp_year step back, because it must describe the target month.
        int week_sub = calWeek(temp_year, temp_month, 1);
        // 得到前月不连续值
        if (temp_month == 1) {
            // January steps back to December of the previous year.
            temp_year--;
            temp_month = 12;
        } else {
            temp_month--;
        }
        // 判断是否为闰年
        calLeapYear(temp_year);
        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {
            // These loops count down from the last day of the previous month and insert each cell
            // at the front. With week_sub 3 in a 30-day month, the order becomes 28, 29, 30. With
            // week_sub 0, no cells are added.
            for (int i = 30; i > 30 - week_sub; i--) {
                String t = "";
                t += temp_year + "-";
                t += (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-";
                t += (i > 9 ? "" + i : "0" + i);
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("day", i + "");
                map2.put("time", t);
                map2.put("isToday", "0");
                map2.put("isMonth", "0");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month
                            + (i > 9 ? "" + i : "0" + i)))) {
                        map2.put("lunar", holiday);
                    } else {
                        map2.put("lunar", CalendarChange.CalendarChange(t));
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
        } else if (temp_month == 2) {
            if (isLeap) {
                for (int i = 29; i > 29 - week_sub; i--) {
                    String t = "";
                    t += temp_year + "-";
                    t += (temp_month > 9 ? "" + temp_month : "0" + temp_month)
                            + "-";
                    t += (i > 9 ? "" + i : "0" + i);
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("day", i + "");
                    map2.put("time", t);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "0");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month
                                + (i > 9 ? "" + i : "0" + i)))) {
                            map2.put("lunar", holiday);
                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(t));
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
            } else {
                for (int i = 28; i > 28 - week_sub; i--) {
                    String t = "";
                    t += temp_year + "-";
                    t += (temp_month > 9 ? "" + temp_month : "0" + temp_month)
                            + "-";
                    t += (i > 9 ? "" + i : "0" + i);
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("day", i + "");
                    map2.put("time", t);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "0");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month
                                + (i > 9 ? "" + i : "0" + i)))) {
                            map2.put("lunar", holiday);
                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(t));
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
        } else {
            for (int i = 31; i > 31 - week_sub; i--) {
                String t = "";
                t += temp_year + "-";
                t += (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-";
                t += (i > 9 ? "" + i : "0" + i);
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("day", i + "");
                map2.put("time", t);
                map2.put("isToday", "0");
                map2.put("isMonth", "0");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month
                            + (i > 9 ? "" + i : "0" + i)))) {
                        map2.put("lunar", holiday);
                    } else {
                        map2.put("lunar", CalendarChange.CalendarChange(t));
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
        // 回到当月，得到当月之后的连续值
        if (temp_month == 12) {
            temp_year++;
            temp_month = 1;
        } else {
            temp_month++;
        }
        calLeapYear(temp_year);
        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {
            // This counts from to_day rather than temp_day. The two hold the same value, because
            // standard_day is only ever set together with to_day and temp_day is copied from it.
            for (int i = to_day + 1; i <= 30; i++) {
                String t = "";
                t += temp_year + "-";
                t += (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-";
                t += (i > 9 ? "" + i : "0" + i);
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("day", i + "");
                map2.put("time", t);
                map2.put("isToday", "0");
                map2.put("isMonth", "1");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month
                            + (i > 9 ? "" + i : "0" + i)))) {
                        map2.put("lunar", holiday);
                    } else {
                        map2.put("lunar", CalendarChange.CalendarChange(t));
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
        } else if (temp_month == 2) {
            if (isLeap) {
                for (int i = to_day + 1; i <= 29; i++) {
                    String t = "";
                    t += temp_year + "-";
                    t += (temp_month > 9 ? "" + temp_month : "0" + temp_month)
                            + "-";
                    t += (i > 9 ? "" + i : "0" + i);
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("day", i + "");
                    map2.put("time", t);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "1");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month
                                + (i > 9 ? "" + i : "0" + i)))) {
                            map2.put("lunar", holiday);
                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(t));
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
            } else {
                for (int i = to_day + 1; i <= 28; i++) {
                    String t = "";
                    t += temp_year + "-";
                    t += (temp_month > 9 ? "" + temp_month : "0" + temp_month)
                            + "-";
                    t += (i > 9 ? "" + i : "0" + i);
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("day", i + "");
                    map2.put("time", t);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "1");
                    try {
                        if (CalHoliday(Integer.valueOf(("" + temp_month
                                + (i > 9 ? "" + i : "0" + i))))) {
                            map2.put("lunar", holiday);
                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(t));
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

        } else {
            for (int i = to_day + 1; i <= 31; i++) {
                String t = "";
                t += temp_year + "-";
                t += (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-";
                t += (i > 9 ? "" + i : "0" + i);
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("day", i + "");
                map2.put("time", t);
                map2.put("isToday", "0");
                map2.put("isMonth", "1");
                try {
                    if (CalHoliday(Integer.valueOf(("" + temp_month
                            + (i > 9 ? "" + i : "0" + i))))) {
                        map2.put("lunar", holiday);
                    } else {
                        map2.put("lunar", CalendarChange.CalendarChange(t));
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
        // 得到后月不连续值
        if (temp_month >= 12) {
            temp_year++;
            temp_month = 1;
        } else {
            temp_month++;
        }
        // 用下月的日期补足42格
        int day = data.size();
        for (int i = 1; i <= 42 - day; i++) {
            String t = "";
            t += temp_year + "-";
            t += (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-";
            t += (i > 9 ? "" + i : "0" + i);
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("day", i + "");
            map2.put("time", t);
            map2.put("isToday", "0");
            map2.put("isMonth", "0");
            try {
                if (CalHoliday(Integer.valueOf(("" + temp_month
                        + (i > 9 ? "" + i : "0" + i))))) {
                    map2.put("lunar", holiday);
                } else {
                    map2.put("lunar", CalendarChange.CalendarChange(t));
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

}
