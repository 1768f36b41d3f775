package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.StringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Screen that builds the data for a month grid; GenData keeps its state in the fields below
 * between calls.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class YiQianActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    // Working date that GenData moves back and forward while it builds the grid. After GenData
    // returns, it points to the month after the one shown.
    int temp_month;
    int temp_year;
    int temp_day;
    // Anchored date kept between calls and used when GenData runs without turnDay.
    int standard_month;  //标准月份
    int standard_year;   //标准年
    int standard_day;    //标准日期
    int to_day;
    int to_month;
    int to_year;
    private TextView title;
    // Replaced by a new list on every GenData call, so a list taken earlier is not updated.
    ArrayList<HashMap<String, String>> data;
    String today;
    boolean isLeap = false;
    boolean isRed = false;
    String holiday = "";


    // Builds the 42 cells of a month view: trailing days of the previous month, every day of the
    // shown month, then leading days of the next month. Each map holds day, time, isToday,
    // isMonth, lunar and isHoliday as strings.
    public ArrayList<HashMap<String, String>> GenData(boolean turnDay, String TodayStr) {
        // TodayStr is read before turnDay is checked, so it must be non-null on every call. With
        // turnDay set, it must split on "-" into at least year, month and day, or the parsing
        // throws.
        if (!TodayStr.equals("") && turnDay) {
            data = new ArrayList<>();
            String[] TurnToDay = TodayStr.split("-");
            to_year = Integer.parseInt(TurnToDay[0].toString());
            to_month = Integer.parseInt(TurnToDay[1].toString());
            to_day = Integer.parseInt(TurnToDay[2].toString());
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;
            today = TodayStr;
            // title must already be bound before a turnDay call, since the header is set here.
            title.setText(standard_year + "年" + standard_month + "月");
        } else if (turnDay) {
            data = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            to_year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, which is why one is added below.
            to_month = calendar.get(Calendar.MONTH);
            to_day = calendar.get(Calendar.DAY_OF_MONTH);
            to_month += 1;
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;
            today = to_year + "-" + (to_month > 9 ? "" + to_month : "0" + to_month) + "-" + (to_day > 9 ? "" + to_day : "0" + to_day);
            title.setText(standard_year + "年" + standard_month + "月");
        } else {
            // Without turnDay, the grid is rebuilt from the stored standard date. today and to_day
            // keep the values from the last turnDay call.
            data = new ArrayList<>();
            temp_day = standard_day;
            temp_month = standard_month;
            temp_year = standard_year;
        }
        /**
         * 显示当前月份
         */
        String currentTime = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (temp_day > 9 ? ("" + temp_day) : ("" + 0 + temp_day));
        HashMap<String, String> currentItem = new HashMap<>();
        currentItem.put("day", "" + temp_day);
        currentItem.put("isMonth", "1");
        if ("".equals(StringUtils.getIsStringEqulesNull(currentTime))) {
            currentTime = today;
        }
        // isToday only matches when today uses the same zero-padded year-month-day form built
        // here. An unpadded month or day in TodayStr never equals the padded string.
        if (today.equals(currentTime)) {
            currentItem.put("isToday", "1");
            currentItem.put("time", today);
        } else {
            currentItem.put("isToday", "0");
            currentItem.put("time", currentTime);
        }
        try {
            // The holiday key is the month followed by the two-digit day, so March 5 gives 305 and
            // December 25 gives 1225. A true result makes the cell show the holiday field instead
            // of the lunar text.
            if (CalHoliday(Integer.valueOf("" + temp_month + (temp_day > 9 ? ("" + temp_day) : ("" + 0 + temp_day))))) {
                currentItem.put("lunar", holiday);
            } else {
                currentItem.put("lunar", CalendarChange.CalendarChange(currentTime));
            }
            if (isRed) {
                currentItem.put("isHoliday", "1");
                // isRed is cleared as soon as it is read, so the flag from one date never carries
                // over to the next cell. Every cell loop below repeats this step.
                isRed = false;

            } else {
                currentItem.put("isHoliday", "0");
            }
        } catch (Exception e) {
            // A failure here is only printed. The cell is still added, but without its lunar or
            // isHoliday entry.
            e.printStackTrace();
        }
        data.add(currentItem);
        // 当前日之前的日期依次插入到列表开头
        for (int k = temp_day - 1; k > 0; k--) {
            String time = temp_year + "-" + (temp_month > 9 ? ("" + temp_month) : ("0" + temp_month)) + "-" + (k > 9 ? ("" + k) : ("" + 0 + k));
            HashMap<String, String> item = new HashMap<>();
            item.put("day", "" + k);
            item.put("time", time);
            item.put("isToday", "0");
            item.put("isMonth", "1");
            try {
                if (CalHoliday(Integer.valueOf("" + temp_month + (k > 9 ? ("" + k) : ("" + 0 + k))))) {
                    item.put("lunar", holiday);
                } else {
                    item.put("lunar", CalendarChange.CalendarChange(time));
                }
                if (isRed) {
                    item.put("isHoliday", "1");
                    isRed = false;
                } else {
                    item.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each earlier day goes to the front, so the list stays ascending and ends up starting
            // at day 1.
            data.add(0, item);
        }
        // i is taken for the 1st of the shown month and used as the number of days borrowed from
        // the end of the previous month. For example, i = 3 after a 31-day month adds 29, 30 and
        // 31 in that order.
        int i = calWeek(temp_year, temp_month, 1);
        /**
         * 显示上一个月里面的日期
         */
        if (temp_month == 1) {
            // January steps back to December of the previous year, so the borrowed days carry the
            // right year in their time string.
            temp_month = 12;
            temp_year -= 1;
        } else {
            temp_month -= 1;
        }
        // isLeap must be refreshed for the year just moved into, because the February branch below
        // reads it.
        calLeapYear(temp_year);
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11) {
            for (int k = 30; k > 30 - i; k--) {
                String time = temp_year + "-" + (temp_month > 9 ? ("" + temp_month) : ("0" + temp_month)) + "-" + (k > 9 ? ("" + k) : ("" + 0 + k));
                HashMap<String, String> item = new HashMap<>();
                item.put("day", "" + k);
                item.put("time", time);
                item.put("isToday", "0");
                // isMonth is "0" for days outside the shown month and "1" for the shown month's
                // own days.
                item.put("isMonth", "0");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (k > 9 ? ("" + k) : ("" + 0 + k))))) {
                        item.put("lunar", holiday);
                    } else {
                        item.put("lunar", CalendarChange.CalendarChange(time));
                    }
                    if (isRed) {
                        item.put("isHoliday", "1");
                        isRed = false;
                    } else {
                        item.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, item);
            }
        } else if (temp_month == 2) {
            if (isLeap) {
                for (int k = 29; k > 29 - i; k--) {
                    String time = temp_year + "-" + (temp_month > 9 ? ("" + temp_month) : ("0" + temp_month)) + "-" + (k > 9 ? ("" + k) : ("" + 0 + k));
                    HashMap<String, String> item = new HashMap<>();
                    item.put("day", "" + k);
                    item.put("time", time);
                    item.put("isToday", "0");
                    item.put("isMonth", "0");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (k > 9 ? ("" + k) : ("" + 0 + k))))) {
                            item.put("lunar", holiday);
                        } else {
                            item.put("lunar", CalendarChange.CalendarChange(time));
                        }
                        if (isRed) {
                            item.put("isHoliday", "1");
                            isRed = false;
                        } else {
                            item.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, item);
                }
            } else {
                for (int k = 28; k > 28 - i; k--) {
                    String time = temp_year + "-" + (temp_month > 9 ? ("" + temp_month) : ("0" + temp_month)) + "-" + (k > 9 ? ("" + k) : ("" + 0 + k));
                    HashMap<String, String> item = new HashMap<>();
                    item.put("day", "" + k);
                    item.put("time", time);
                    item.put("isToday", "0");
                    item.put("isMonth", "0");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (k > 9 ? ("" + k) : ("" + 0 + k))))) {
                            item.put("lunar", holiday);
                        } else {
                            item.put("lunar", CalendarChange.CalendarChange(time));
                        }
                        if (isRed) {
                            item.put("isHoliday", "1");
                            isRed = false;
                        } else {
                            item.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, item);
                }
            }
        } else {
            for (int k = 31; k > 31 - i; k--) {
                String time = temp_year + "-" + (temp_month > 9 ? ("" + temp_month) : ("0" + temp_month)) + "-" + (k > 9 ? ("" + k) : ("" + 0 + k));
                HashMap<String, String> item = new HashMap<>();
                item.put("day", "" + k);
                item.put("time", time);
                item.put("isToday", "0");
                item.put("isMonth", "0");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (k > 9 ? ("" + k) : ("" + 0 + k))))) {
                        item.put("lunar", holiday);
                    } else {
                        item.put("lunar", CalendarChange.CalendarChange(time));
                    }
                    if (isRed) {
                        item.put("isHoliday", "1");
                        isRed = false;
                    } else {
                        item.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, item);
            }
        }
        // This returns to the shown month. The next month step below leaves the temp fields one
        // month past it.
        if (temp_month == 12) {
            temp_month = 1;
            temp_year += 1;
        } else {
            temp_month += 1;
        }
        calLeapYear(temp_year);
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11) {
            // This continues after to_day, not temp_day. Both hold the same day after a turnDay
            // call, and the earlier part already covered days 1 to temp_day.
            for (int k = to_day + 1; k <= 30; k++) {
                String time = temp_year + "-" + (temp_month > 9 ? ("" + temp_month) : ("0" + temp_month)) + "-" + (k > 9 ? ("" + k) : ("" + 0 + k));
                HashMap<String, String> item = new HashMap<>();
                item.put("day", "" + k);
                item.put("time", time);
                item.put("isToday", "0");
                item.put("isMonth", "1");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (k > 9 ? ("" + k) : ("" + 0 + k))))) {
                        item.put("lunar", holiday);
                    } else {
                        item.put("lunar", CalendarChange.CalendarChange(time));
                    }
                    if (isRed) {
                        item.put("isHoliday", "1");
                        isRed = false;
                    } else {
                        item.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(item);
            }
        } else if (temp_month == 2) {
            if (isLeap) {
                for (int k = to_day + 1; k <= 29; k++) {
                    String time = temp_year + "-" + (temp_month > 9 ? ("" + temp_month) : ("0" + temp_month)) + "-" + (k > 9 ? ("" + k) : ("" + 0 + k));
                    HashMap<String, String> item = new HashMap<>();
                    item.put("day", "" + k);
                    item.put("time", time);
                    item.put("isToday", "0");
                    item.put("isMonth", "1");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (k > 9 ? ("" + k) : ("" + 0 + k))))) {
                            item.put("lunar", holiday);
                        } else {
                            item.put("lunar", CalendarChange.CalendarChange(time));
                        }
                        if (isRed) {
                            item.put("isHoliday", "1");
                            isRed = false;
                        } else {
                            item.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(item);
                }
            } else {
                for (int k = to_day + 1; k <= 28; k++) {
                    String time = temp_year + "-" + (temp_month > 9 ? ("" + temp_month) : ("0" + temp_month)) + "-" + (k > 9 ? ("" + k) : ("" + 0 + k));
                    HashMap<String, String> item = new HashMap<>();
                    item.put("day", "" + k);
                    item.put("time", time);
                    item.put("isToday", "0");
                    item.put("isMonth", "1");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (k > 9 ? ("" + k) : ("" + 0 + k))))) {
                            item.put("lunar", holiday);
                        } else {
                            item.put("lunar", CalendarChange.CalendarChange(time));
                        }
                        if (isRed) {
                            item.put("isHoliday", "1");
                            isRed = false;
                        } else {
                            item.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(item);
                }
            }
        } else {
            for (int k = to_day + 1; k <= 31; k++) {
                String time = temp_year + "-" + (temp_month > 9 ? ("" + temp_month) : ("0" + temp_month)) + "-" + (k > 9 ? ("" + k) : ("" + 0 + k));
                HashMap<String, String> item = new HashMap<>();
                item.put("day", "" + k);
                item.put("time", time);
                item.put("isToday", "0");
                item.put("isMonth", "1");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (k > 9 ? ("" + k) : ("" + 0 + k))))) {
                        item.put("lunar", holiday);
                    } else {
                        item.put("lunar", CalendarChange.CalendarChange(time));
                    }
                    if (isRed) {
                        item.put("isHoliday", "1");
                        isRed = false;
                    } else {
                        item.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(item);
            }
        }
        /**
         * 如果当月未能填满窗口，补上下一月的日期
         */
        if (temp_month >= 12) {
            temp_month = 1;
            temp_year += 1;
        } else {
            temp_month += 1;
        }
        // The grid holds 42 cells, six rows of seven. The next month, rolled from December into
        // January of the following year when needed, fills from day 1 until the grid is full.
        // Nothing is added if the list already holds 42 or more.
        int count = data.size();
        // 补足到 42 个格子
        for (int k = 1; k <= 42 - count; k++) {
            String time = temp_year + "-" + (temp_month > 9 ? ("" + temp_month) : ("0" + temp_month)) + "-" + (k > 9 ? ("" + k) : ("" + 0 + k));
            HashMap<String, String> item = new HashMap<>();
            item.put("day", "" + k);
            item.put("time", time);
            item.put("isToday", "0");
            item.put("isMonth", "0");
            try {
                if (CalHoliday(Integer.valueOf("" + temp_month + (k > 9 ? ("" + k) : ("" + 0 + k))))) {
                    item.put("lunar", holiday);
                } else {
                    item.put("lunar", CalendarChange.CalendarChange(time));
                }
                if (isRed) {
                    item.put("isHoliday", "1");
                    isRed = false;
                } else {
                    item.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(item);
        }
        return data;
    }


}
