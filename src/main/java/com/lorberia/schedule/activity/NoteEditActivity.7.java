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

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {

    ArrayList<HashMap<String, String>> data;
    String today;
    // to_ is the anchor date and standard_ keeps it for calls with isback false. temp_ is stepped
    // back and forward as each month is filled.
    int temp_day, temp_month, temp_year, to_day, to_month, to_year, standard_day, standard_month, standard_year;
    private TextView title;

    // Builds a 42-cell grid (six rows of seven) around the anchor month. The grid holds the
    // closing days of the previous month, every day of the anchor month, then the opening days of
    // the next month. Each cell is a map with day, time, isToday, isMonth (1 only for the anchor
    // month), lunar and isHoliday. With isback true the anchor is reset from time or from the
    // clock; with isback false the date stored by the last isback call is reused.
    public ArrayList<HashMap<String, String>> GenData(boolean isback, String time) {

        // time must not be null. A non-empty time must be year, month and day split by "-" with
        // numeric parts. Anything else throws out of this method, since only the holiday lookups
        // are guarded.
        if (!time.equals("") && isback) {
            data = new ArrayList<>();
            to_year = Integer.parseInt(time.split("-")[0].toString());
            to_month = Integer.parseInt(time.split("-")[1].toString());
            to_day = Integer.parseInt(time.split("-")[2].toString());
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = to_day;
            standard_month = to_month;
            standard_year = to_year;
            // today keeps the caller's text as given. The isToday check below compares it with a
            // zero-padded yyyy-MM-dd string, so a match needs the same padded form.
            today = time;
            title.setText(standard_year + "年" + standard_month + "月");

        } else if (isback) {
            data = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            to_year = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the increment below before any month is used.
            to_month = c.get(Calendar.MONTH);
            to_day = c.get(Calendar.DATE);
            to_month++;
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = to_day;
            standard_month = to_month;
            standard_year = to_year;
            // Padded to yyyy-MM-dd so it compares equal with tempTime, which is built the same
            // way.
            today = to_year + "-" + (to_month > 9 ? "" + to_month : "0" + to_month) + "-" + (to_day > 9 ? "" + to_day : "0" + to_day);
            title.setText(standard_year + "年" + standard_month + "月");
        } else {
            data = new ArrayList<>();
            // No date is parsed here. The grid is rebuilt for the date stored by the last isback
            // call, and to_day and today also stay from that call.
            temp_day = standard_day;
            temp_month = standard_month;
            temp_year = standard_year;

        }

        HashMap<String, String> map = new HashMap<>();
        map.put("day", "" + temp_day);
        map.put("isMonth", "" + 1);//是否是本月
        String tempTime = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (temp_day > 9 ? "" + temp_day : "0" + temp_day);
        if ("".equals(StringUtils.getIsStringEqulesNull(tempTime))) {
            tempTime = today;
        }

        if (today.equals(tempTime)) {
            map.put("isToday", "1");
            map.put("time", today);

        } else {
            map.put("isToday", "0");
            map.put("time", "" + tempTime);

        }

        try {
            // The holiday key is the month followed by a two-digit day, read as an int. Month 3
            // day 8 gives 308; month 12 day 25 gives 1225.
            String tempFtatime = temp_month + "" + (temp_day > 9 ? "" + temp_day : "0" + temp_day);
            if (CalHoliday(Integer.valueOf(tempFtatime))) {
                map.put("lunar", holiday);

            } else {
                map.put("lunar", CalendarChange.CalendarChange(tempTime));

            }

            // isRed is cleared right after use, so a flag raised for one cell does not carry into
            // the next.
            if (isRed) {
                map.put("isHoliday", "1");//holiday 假期

                isRed = false;
            } else {
                map.put("isHoliday", "0");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.add(map);


        // Each earlier day is inserted at index 0, so after the loop the anchor month reads 1 to
        // temp_day in ascending order.
        for (int i = temp_day - 1; i > 0; i--) {
            String time1 = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (i > 9 ? "" + i : "0" + i);

            HashMap<String, String> map1 = new HashMap<>();

            map1.put("day", "" + i);
            map1.put("time", "" + time1);
            map1.put("isToday", "0");
            map1.put("isMonth", "" + 1);//是否是本月
            try {
                String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                if (CalHoliday(Integer.valueOf(ftatime))) {
                    map1.put("lunar", holiday);

                } else {
                    map1.put("lunar", CalendarChange.CalendarChange(time1));

                }
                if (isRed) {
                    map1.put("isHoliday", "1");//holiday 假期

                    isRed = false;
                } else {
                    map1.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(0, map1);
        }


        int weekday = 0;
        // The weekday of the 1st is used as the number of previous-month cells shown before it. It
        // must be read here, before temp_month is stepped back below.
        weekday = calWeek(temp_year, temp_month, 1);
        // Steps back one month; January wraps to December of the previous year.
        if (temp_month == 1) {
            temp_year = temp_year - 1;
            temp_month = 12;
        } else {
            temp_month = temp_month - 1;
        }
        // Called after the wrap, so the February branch below uses the year whose month is
        // actually being filled.
        calLeapYear(temp_year);


        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {


            // Counts down from the month's last day and inserts at the front, so the padding ends
            // up ascending. For example, weekday 3 with a 30-day month gives 28, 29, 30 before day
            // 1.
            for (int i = 30; i > 30 - weekday; i--) {
                String time1 = temp_year
                        + "-"
                        + (temp_month > 9 ? "" + temp_month : "0"
                        + temp_month)
                        + "-" + (i > 9 ? "" + i : "0" + i);

                HashMap<String, String> map1 = new HashMap<>();
                map1.put("day", "" + i);
                map1.put("time", "" + time1);
                map1.put("isToday", "0");
                map1.put("isMonth", "0");//是否是本月
                try {
                    String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                    if (CalHoliday(Integer.valueOf(ftatime))) {
                        map1.put("lunar", holiday);

                    } else {
                        map1.put("lunar", CalendarChange.CalendarChange(time1));

                    }
                    if (isRed) {
                        map1.put("isHoliday", "1");//holiday 假期

                        isRed = false;
                    } else {
                        map1.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                data.add(0, map1);
            }


        } else if (temp_month == 2) {
            if (!isLeap) {
                for (int i = 28; i > 28 - weekday; i--) {
                    String time1 = temp_year
                            + "-"
                            + (temp_month > 9 ? "" + temp_month : "0"
                            + temp_month) + "-"
                            + (i > 9 ? "" + i : "0" + i);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("day", "" + i);
                    map1.put("time", "" + time1);
                    map1.put("isToday", "0");
                    map1.put("isMonth", "0");//是否是本月
                    try {
                        String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                        if (CalHoliday(Integer.valueOf(ftatime))) {
                            map1.put("lunar", holiday);

                        } else {
                            map1.put("lunar", CalendarChange
                                    .CalendarChange(time1));
                        }
                        if (isRed) {
                            map1.put("isHoliday", "1");//holiday 假期
                            isRed = false;

                        } else {
                            map1.put("isHoliday", "0");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    data.add(0, map1);
                }
            } else {
                for (int i = 29; i > 29 - weekday; i--) {
                    String time1 = temp_year
                            + "-"
                            + (temp_month > 9 ? "" + temp_month : "0"
                            + temp_month) + "-"
                            + (i > 9 ? "" + i : "0" + i);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("day", "" + i);
                    map1.put("time", "" + time1);
                    map1.put("isToday", "0");
                    map1.put("isMonth", "0");//是否是本月
                    try {
                        String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                        if (CalHoliday(Integer.valueOf(ftatime))) {
                            map1.put("lunar", holiday);

                        } else {
                            map1.put("lunar", CalendarChange.CalendarChange(time1));
                        }
                        if (isRed) {
                            map1.put("isHoliday", "1");//holiday 假期
                            isRed = false;
                        } else {
                            map1.put("isHoliday", "0");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    data.add(0, map1);

                }
            }

        } else {

            for (int i = 31; i > 31 - weekday; i--) {
                String time1 = temp_year
                        + "-"
                        + (temp_month > 9 ? "" + temp_month : "0"
                        + temp_month) + "-"
                        + (i > 9 ? "" + i : "0" + i);
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("day", "" + i);
                map1.put("time", "" + time1);
                map1.put("isToday", "0");
                map1.put("isMonth", "0");//是否是本月
                try {
                    String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                    if (CalHoliday(Integer.valueOf(ftatime))) {
                        map1.put("lunar", holiday);

                    } else {
                        map1.put("lunar", CalendarChange.CalendarChange(time1));

                    }
                    if (isRed) {
                        map1.put("isHoliday", "1");//holiday 假期
                        isRed = false;
                    } else {
                        map1.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                data.add(0, map1);
            }
        }

        // Returns to the anchor month, undoing the step back.
        if (temp_month == 12) {
            temp_year = temp_year + 1;
            temp_month = 1;
        } else {
            temp_month = temp_month + 1;
        }


        calLeapYear(temp_year);

        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {


            // Appends the rest of the anchor month after to_day. These cells join up with the part
            // built above only while to_day equals temp_day.
            for (int i = to_day + 1; i <= 30; i++) {
                String time1 = temp_year
                        + "-"
                        + (temp_month > 9 ? "" + temp_month : "0"
                        + temp_month)
                        + "-" + (i > 9 ? "" + i : "0" + i);

                HashMap<String, String> map1 = new HashMap<>();
                map1.put("day", "" + i);
                map1.put("time", "" + time1);
                map1.put("isToday", "0");
                map1.put("isMonth", "" + 1);//是否是本月
                try {
                    String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                    if (CalHoliday(Integer.valueOf(ftatime))) {
                        map1.put("lunar", holiday);

                    } else {
                        map1.put("lunar", CalendarChange.CalendarChange(time1));

                    }
                    if (isRed) {
                        map1.put("isHoliday", "1");//holiday 假期

                        isRed = false;
                    } else {
                        map1.put("isHoliday", "0");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                data.add(map1);
            }


        } else if (temp_month == 2) {
            if (!isLeap) {
                for (int i = to_day + 1; i <= 28; i++) {
                    String time1 = temp_year
                            + "-"
                            + (temp_month > 9 ? "" + temp_month : "0"
                            + temp_month) + "-"
                            + (i > 9 ? "" + i : "0" + i);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("day", "" + i);
                    map1.put("time", "" + time1);
                    map1.put("isToday", "0");
                    map1.put("isMonth", "" + 1);//是否是本月
                    try {
                        String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                        if (CalHoliday(Integer.valueOf(ftatime))) {
                            map1.put("lunar", holiday);

                        } else {
                            map1.put("lunar", CalendarChange
                                    .CalendarChange(time1));
                        }
                        if (isRed) {
                            map1.put("isHoliday", "1");//holiday 假期
                            isRed = false;

                        } else {
                            map1.put("isHoliday", "0");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    data.add(map1);
                }
            } else {
                for (int i = to_day + 1; i <= 29; i++) {
                    String time1 = temp_year
                            + "-"
                            + (temp_month > 9 ? "" + temp_month : "0"
                            + temp_month) + "-"
                            + (i > 9 ? "" + i : "0" + i);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("day", "" + i);
                    map1.put("time", "" + time1);
                    map1.put("isToday", "0");
                    map1.put("isMonth", "" + 1);//是否是本月
                    try {
                        String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                        if (CalHoliday(Integer.valueOf(ftatime))) {
                            map1.put("lunar", holiday);

                        } else {
                            map1.put("lunar", CalendarChange.CalendarChange(time1));
                        }
                        if (isRed) {
                            map1.put("isHoliday", "1");//holiday 假期
                            isRed = false;
                        } else {
                            map1.put("isHoliday", "0");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    data.add(map1);

                }
            }

        } else {

            for (int i = to_day + 1; i <= 31; i++) {
                String time1 = temp_year
                        + "-"
                        + (temp_month > 9 ? "" + temp_month : "0"
                        + temp_month) + "-"
                        + (i > 9 ? "" + i : "0" + i);
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("day", "" + i);
                map1.put("time", "" + time1);
                map1.put("isToday", "0");
                map1.put("isMonth", "" + 1);//是否是本月
                try {
                    String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                    if (CalHoliday(Integer.valueOf(ftatime))) {
                        map1.put("lunar", holiday);

                    } else {
                        map1.put("lunar", CalendarChange.CalendarChange(time1));

                    }
                    if (isRed) {
                        map1.put("isHoliday", "1");//holiday 假期
                        isRed = false;
                    } else {
                        map1.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                data.add(map1);
            }
        }

        // Steps forward to the month after the anchor for the trailing padding.
        if (temp_month >= 12) {
            temp_year = temp_year + 1;
            temp_month = 1;
        } else {
            temp_month = temp_month + 1;
        }


        // Pads the grid to 42 cells with days counted from 1. For example, weekday 3 plus a 30-day
        // month is 33 cells, so days 1 to 9 follow. If size has already reached 42, nothing is
        // added.
        int size = data.size();
        for (int i = 1; i <= 42 - size; i++) {
            String time1 = temp_year
                    + "-"
                    + (temp_month > 9 ? "" + temp_month : "0"
                    + temp_month) + "-"
                    + (i > 9 ? "" + i : "0" + i);
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("day", "" + i);
            map1.put("time", "" + time1);
            map1.put("isToday", "0");
            map1.put("isMonth", "" + 0);//是否是本月
            try {
                String ftatime = "" + temp_month + (i > 9 ? i : "0" + i);
                if (CalHoliday(Integer.valueOf(ftatime))) {
                    map1.put("lunar", holiday);

                } else {
                    map1.put("lunar", CalendarChange.CalendarChange(time1));
                }
                if (isRed) {
                    map1.put("isHoliday", "1");//holiday 假期
                    isRed = false;
                } else {
                    map1.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            data.add(map1);
        }

        return data;
    }


    // Shared state read by the grid builder right after calLeapYear and CalHoliday calls; isRed is
    // also cleared there after each cell.
    boolean isLeap = false;
    boolean isRed = false;
    String holiday = "";
}
