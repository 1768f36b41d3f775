package com.lorberia.schedule.CommonViewController;

import android.view.View;
import android.widget.TextView;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Activity that lays out a month as a flat list of cell maps for a calendar grid. GenData shares
 * its working date with the fields below, so calls are not independent: the standard_* fields and
 * today from one call are what a later call with isToday false builds on.
 */
public class CommonSearchTagActivity extends BaseActivity implements View.OnClickListener{

    private TextView title;

    ArrayList<HashMap<String, String>> data;

    /**
     * standard_* holds the month being shown. temp_* is a cursor that GenData moves back one month
     * and then forward again while it fills the grid.
     */
    int standard_day, standard_month, standard_year;
    int temp_day, temp_month, temp_year;
    int to_day, to_month, to_year;
    String today;
    /**
     * isLeap decides whether February gets 29 or 28 days when the neighbouring month is filled in.
     */
    boolean isLeap = false;
    /**
     * isRed is cleared straight after each cell reads it, so a flag raised for one cell does not
     * spill into the next.
     */
    boolean isRed = false;
    String holiday = "";

    /**
     * Builds the 42 cells of the month grid: trailing days of the previous month,
     * the days of the shown month and leading days of the next month.
     */
    public ArrayList<HashMap<String, String>> GenData(boolean isToday, String myday) {
        // myday must look like year-month-day split by "-". Fewer than three parts or a
        // non-numeric part throws here, and a null myday fails on equals. It is stored as today
        // unchanged, so the isToday match below only works if it is already zero-padded.
        if (!myday.equals("") && isToday) {
            data = new ArrayList<HashMap<String, String>>();
            to_year = Integer.parseInt(myday.split("-")[0].toString());
            to_month = Integer.parseInt(myday.split("-")[1].toString());
            to_day = Integer.parseInt(myday.split("-")[2].toString());

            temp_day = standard_day = to_day;
            temp_month = standard_month = this.to_month;
            temp_year = standard_year = to_year;
            today = myday;
            title.setText(standard_year + "年" + standard_month + "月");
        } else if (isToday) {
            data = new ArrayList<HashMap<String, String>>();

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            to_year = calendar.get(Calendar.YEAR);
            to_month = calendar.get(Calendar.MONTH);
            to_day = calendar.get(Calendar.DAY_OF_MONTH);
            to_month++;

            temp_day = standard_day = to_day;
            temp_month = standard_month = to_month;
            temp_year = standard_year = to_year;
            // Zero-padded "yyyy-MM-dd", the same shape as the time strings built for each cell, so
            // the equals test below can match.
            today = to_year
                    + "-"
                    + ((to_month > 9 ? "" : "0") + to_month + "-"
                    + (((to_day > 9) ? "" : "0") + to_day));
            title.setText(standard_year + "年" + standard_month + "月");
        } else {
            data = new ArrayList<HashMap<String, String>>();
            temp_day = standard_day;
            temp_month = standard_month;
            temp_year = standard_year;
        }

        // The first cell is the selected day itself. The days before it are then inserted in front
        // of it.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("day", temp_day + "");
        map.put("isMonth", "1");
        String time = temp_year + "-" + ((temp_month > 9) ? "" + temp_month : "0" + temp_month)
                + "-"
                + ((((temp_day > 9) ? "" : "0") + temp_day));
        // When the helper reports time as empty, today's date stands in, and the cell is then
        // marked as today.
        if ("".equals(StringUtils.getIsStringEqulesNull(time))) {
            time = today;
        }
        if (today.equals(time)) {
            map.put("isToday", "1");
            map.put("time", today);
        } else {
            map.put("isToday", "0");
            map.put("time", time);
        }
        try {
            // The holiday key is the month followed by a two-digit day. For example, month 5 day 1
            // gives "501" and month 12 day 25 gives "1225".
            String month_day = temp_month + "";
            month_day = (((temp_day > 9) ? (month_day + temp_day) : (month_day
                    + "0" + temp_day)));
            // When CalHoliday matches, the holiday field supplies the label. Otherwise the label
            // comes from converting the date.
            if (CalHoliday(Integer.valueOf(month_day))) {
                map.put("lunar", holiday);
            } else {
                map.put("lunar", CalendarChange.CalendarChange(time));
            }
            if (isRed) {
                map.put("isHoliday","1");
                isRed = false;
            } else {
                map.put("isHoliday","0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.add(map);

        // Counts down and inserts at index 0, so the list ends up as day 1 up to the selected day
        // in ascending order.
        for (int i = temp_day - 1; i > 0; i--) {
            String my_day = i + "";
            String my_time = temp_year
                    + "-"
                    + ((temp_month > 9) ? "" + temp_month : "0" + temp_month)
                    + "-"
                    + (((i > 9) ? (my_day) : ("0" + (my_day))));
            HashMap<String, String> map_son = new HashMap<String, String>();
            map_son.put("day", i + "");
            map_son.put("time", my_time);
            map_son.put("isToday", "0");
            map_son.put("isMonth", "1");
            try {
                String month_day = temp_month + "";
                month_day = (((i > 9) ? (month_day + i) : (month_day + "0" + i)));
                if (CalHoliday(Integer.valueOf(month_day))) {
                    map_son.put("lunar", holiday);
                } else {
                    map_son.put("lunar", CalendarChange.CalendarChange(my_time));
                }
                if (isRed) {
                    map_son.put("isHoliday","1");
                    isRed = false;
                } else {
                    map_son.put("isHoliday","0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(0, map_son);
        }

        // The weekday of the 1st is the number of previous-month cells needed before it. It is
        // computed before temp_month is moved back.
        int week = calWeek(temp_year, temp_month, 1);
        // Step back one month, wrapping January to December of the year before. The leap check
        // then applies to that earlier year.
        if (temp_month == 1) {
            temp_year -= 1;
            temp_month = 12;
        } else {
            temp_month -= 1;
        }
        calLeapYear(temp_year);

        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {
            // Takes the last `week` days of a 30-day month, inserted in front from the highest
            // down. For example, week 3 gives 28, 29, 30 in that order.
            for (int i = 30; i > (30 - week); i--) {
                String my_day = (i + "");
                // 0 + my_day is int plus String, so this is string concatenation and gives a
                // leading "0".
                my_day = ((i > 9) ? (my_day) : (0 + my_day));
                String my_time = temp_year
                        + "-"
                        + ((temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + my_day);
                HashMap<String, String> month_son = new HashMap<String, String>();
                month_son.put("day", i + "");
                month_son.put("time", my_time);
                month_son.put("isToday", "0");
                month_son.put("isMonth", "0");
                try {
                    String month_day = "" + temp_month;
                    month_day = (((i > 9) ? (month_day + i)
                            : (month_day + "0" + i)));
                    if (CalHoliday(Integer.valueOf(month_day))) {
                        month_son.put("lunar", holiday);
                    } else {
                        month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                    }
                    if (isRed) {
                        month_son.put("isHoliday","1");
                        isRed = false;
                    } else {
                        month_son.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, month_son);
            }
        } else if (temp_month == 2) {
            if (isLeap) {
                // February in a leap year ends on the 29th, so the leading cells count back from
                // 29.
                for (int i = 29; i > (29 - week); i--) {
                    String my_day = i + "";
                    String my_time = temp_year
                            + "-"
                            + ((temp_month > 9) ? "" + temp_month : "0"
                            + temp_month)
                            + "-"
                            + (((i > 9) ? my_day : "0" + my_day));
                    HashMap<String, String> month_son = new HashMap<String, String>();
                    month_son.put("day", i + "");
                    month_son.put("time", my_time);
                    month_son.put("isToday", "0");
                    month_son.put("isMonth", "0");
                    try {
                        String month_day = "" + temp_month;
                        month_day = (((i > 9) ? (month_day + i)
                                : (month_day + "0" + i)));
                        if (CalHoliday(Integer.valueOf(month_day))) {
                            month_son.put("lunar", holiday);
                        } else {
                            month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                        }
                        if (isRed) {
                            month_son.put("isHoliday","1");
                            isRed = false;
                        } else {
                            month_son.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, month_son);

                }
            } else {
                // February in a common year ends on the 28th.
                for (int i = 28; i > (28 - week); i--) {
                    String my_day = i + "";
                    String my_time = temp_year
                            + "-"
                            + ((temp_month > 9) ? "" + temp_month : "0"
                            + temp_month)
                            + "-"
                            + (((i > 9) ? (my_day) : ("0" + (my_day))));
                    HashMap<String, String> month_son = new HashMap<String, String>();
                    month_son.put("day", i + "");
                    month_son.put("time", my_time);
                    month_son.put("isToday", "0");
                    month_son.put("isMonth", "0");
                    try {
                        String month_day = "" + temp_month;
                        month_day = (((i > 9) ? (month_day + i)
                                : (month_day + "0" + i)));
                        if (CalHoliday(Integer.valueOf(month_day))) {
                            month_son.put("lunar", holiday);
                        } else {
                            month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                        }
                        if (isRed) {
                            month_son.put("isHoliday","1");
                            isRed = false;
                        } else {
                            month_son.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, month_son);
                }
            }
        } else {
            // All other months have 31 days.
            for (int i = 31; i > (31 - week); i--) {
                String my_day = i + "";
                String my_time = temp_year
                        + "-"
                        + ((temp_month > 9) ? "" + temp_month : "0" + temp_month)
                        + "-"
                        + (((i > 9) ? (my_day) : ("0" + (my_day))));
                HashMap<String, String> month_son = new HashMap<String, String>();
                month_son.put("day", i + "");
                month_son.put("time", my_time);
                month_son.put("isToday", "0");
                month_son.put("isMonth", "0");
                try {
                    String month_day = "" + temp_month;
                    month_day = (((i > 9) ? (month_day + i)
                            : (month_day + "0" + i)));
                    if (CalHoliday(Integer.valueOf(month_day))) {
                        month_son.put("lunar", holiday);
                    } else {
                        month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                    }
                    if (isRed) {
                        month_son.put("isHoliday","1");
                        isRed = false;
                    } else {
                        month_son.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, month_son);
            }
        }


        // Move forward again to the shown month, undoing the step back above, and redo the leap
        // check for its year.
        if (temp_month == 12) {
            temp_month = 1;
            temp_year += 1;
        } else {
            temp_month += 1;
        }
        calLeapYear(temp_year);

        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {
            // Completes the shown month after the selected day. These cells are flagged as part of
            // the month with "isMonth" = "1".
            for (int i = to_day + 1; i <= 30; i++) {
                String my_day = i + "";
                String my_time = temp_year
                        + "-"
                        + ((temp_month > 9) ? "" + temp_month : "0" + temp_month)
                        + "-"
                        + (((i > 9) ? (my_day) : ("0" + (my_day))));
                HashMap<String, String> month_son = new HashMap<String, String>();
                month_son.put("day", i + "");
                month_son.put("time", my_time);
                month_son.put("isToday", "0");
                month_son.put("isMonth", "1");
                try {
                    String month_dayTwo = "" + temp_month;
                    month_dayTwo = (((i > 9) ? (month_dayTwo + i)
                            : (month_dayTwo + "0" + i)));
                    if (CalHoliday(Integer.valueOf(month_dayTwo))) {
                        month_son.put("lunar", holiday);
                    } else {
                        month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                    }
                    if (isRed) {
                        month_son.put("isHoliday","1");
                        isRed = false;
                    } else {
                        month_son.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(month_son);
            }
        } else if (temp_month == 2) {
            if (isLeap) {
                for (int i = to_day + 1; i <= 29; i++) {
                    String my_day = i + "";
                    String my_time = temp_year
                            + "-"
                            + ((temp_month > 9) ? "" + temp_month : "0"
                            + temp_month)
                            + "-"
                            + (((i > 9) ? my_day : "0" + my_day));
                    HashMap<String, String> month_son = new HashMap<String, String>();
                    month_son.put("day", i + "");
                    month_son.put("time", my_time);
                    month_son.put("isToday", "0");
                    month_son.put("isMonth", "1");
                    try {
                        String month_day = "" + temp_month;
                        month_day = (((i > 9) ? (month_day + i)
                                : (month_day + "0" + i)));
                        if (CalHoliday(Integer.valueOf(month_day))) {
                            month_son.put("lunar", holiday);
                        } else {
                            month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                        }
                        if (isRed) {
                            month_son.put("isHoliday","1");
                            isRed = false;
                        } else {
                            month_son.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(month_son);
                }
            } else {
                for (int i = to_day + 1; i <= 28; i++) {
                    String my_day = i + "";
                    String my_time = temp_year
                            + "-"
                            + ((temp_month > 9) ? "" + temp_month : "0"
                            + temp_month)
                            + "-"
                            + (((i > 9) ? (my_day) : ("0" + (my_day))));
                    HashMap<String, String> month_son = new HashMap<String, String>();
                    month_son.put("day", i + "");
                    month_son.put("time", my_time);
                    month_son.put("isToday", "0");
                    month_son.put("isMonth", "1");
                    try {
                        String month_day = "" + temp_month;
                        month_day = (((i > 9) ? (month_day + i)
                                : (month_day + "0" + i)));
                        if (CalHoliday(Integer.valueOf(month_day))) {
                            month_son.put("lunar", holiday);
                        } else {
                            month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                        }
                        if (isRed) {
                            month_son.put("isHoliday","1");
                            isRed = false;
                        } else {
                            month_son.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(month_son);
                }
            }
        } else {
            for (int i = to_day + 1; i <= 31; i++) {
                String my_day = i + "";
                String my_time = temp_year
                        + "-"
                        + ((temp_month > 9) ? "" + temp_month : "0" + temp_month)
                        + "-"
                        + (((i > 9) ? (my_day) : ("0" + (my_day))));
                HashMap<String, String> month_son = new HashMap<String, String>();
                month_son.put("day", i + "");
                month_son.put("time", my_time);
                month_son.put("isToday", "0");
                month_son.put("isMonth", "1");
                try {
                    String month_day = "" + temp_month;
                    month_day = (((i > 9) ? (month_day + i)
                            : (month_day + "0" + i)));
                    if (CalHoliday(Integer.valueOf(month_day))) {
                        month_son.put("lunar", holiday);
                    } else {
                        month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                    }
                    if (isRed) {
                        month_son.put("isHoliday","1");
                        isRed = false;
                    } else {
                        month_son.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(month_son);
            }
        }

        // Advance to the month after the shown one for the trailing filler cells.
        if (temp_month >= 12) {
            temp_year += 1;
            temp_month = 1;
        } else {
            temp_month += 1;
        }

        // The size is taken once, so the bound stays fixed while cells are appended. The grid is
        // 42 cells, six rows of seven. For example, 3 leading cells plus a 31-day month gives 34,
        // so 8 days of the next month are added.
        int size = data.size();
        // Filler days always start at the 1st of the next month and are flagged "isMonth" = "0".
        for (int i = 1; i <= (42 - size); i++) {
            String my_day = i + "";
            String my_time = temp_year
                    + "-"
                    + ((temp_month > 9) ? "" + temp_month : "0" + temp_month)
                    + "-"
                    + (((i > 9) ? (my_day) : ("0" + (my_day))));
            HashMap<String, String> month_son = new HashMap<String, String>();
            month_son.put("day", i + "");
            month_son.put("time", my_time);
            month_son.put("isToday", "0");
            month_son.put("isMonth", "0");
            try {
                String month_day = "" + temp_month;
                month_day = (((i > 9) ? (month_day + i) : (month_day + "0" + i)));
                if (CalHoliday(Integer.valueOf(month_day))) {
                    month_son.put("lunar", holiday);
                } else {
                    month_son.put("lunar", CalendarChange.CalendarChange(my_time));
                }
                if (isRed) {
                    month_son.put("isHoliday","1");
                    isRed = false;
                } else {
                    month_son.put("isHoliday","0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(month_son);
        }
        return data;
    }

}
