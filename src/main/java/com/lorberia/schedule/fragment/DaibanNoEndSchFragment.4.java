package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.StringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Builds the 42-cell month grid around one anchor date. The standard_* fields keep that anchor
 * between calls, temp_* is the cursor moved month by month, and to_day is the day after which the
 * shown month's trailing days are appended.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"}) public class DaibanNoEndSchFragment extends Fragment {

    private TextView title;

    // Must be zero-padded yyyy-MM-dd, because each cell's time is built in that format and marked
    // as today only by an exact equals.
    String today; //今天的日期的字符串
    int standard_year;
    int standard_month;
    int standard_day;

    int temp_year;  //在GenData中递增递减
    int temp_month;
    int temp_day;

    int to_year;
    int to_month;
    int to_day;

    // Read once per cell and reset at once, so a holiday flag never carries into the next cell.
    boolean isLeap = false;
    boolean isRed = false;
    String holiday = "";

    ArrayList<HashMap<String,String>> data;

    // Returns a fresh list each call; a list returned earlier is not changed. Each cell map has
    // day, time, isToday, isMonth (1 for the shown month, 0 for padding) and, unless its holiday
    // lookup threw, lunar and isHoliday. Cells are in ascending date order.
    public ArrayList<HashMap<String, String>> GenData(boolean isToday,String searchDate) {

        // searchDate needs three '-' separated integers or parsing throws. It must also be
        // zero-padded, as in 2015-05-01; a form like 2015-5-1 still builds the grid but marks no
        // cell as today.
        if(!searchDate.equals("") && isToday) {   //"2015-05-01"	转成 今天是年月日
            data = new ArrayList<HashMap<String, String>>();

            to_year = Integer.parseInt(searchDate.split("-")[0].toString());
            to_month = Integer.parseInt(searchDate.split("-")[1].toString());
            to_day = Integer.parseInt(searchDate.split("-")[2].toString());

            temp_day =  to_day;
            temp_month = to_month;
            temp_year = to_year;

            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;

            today = searchDate;

            // The title is only set when a new anchor is chosen; the reuse branch leaves it as it
            // was.
            title.setText(standard_year+"年"+standard_month+"月");
        }else if(isToday){
            data = new ArrayList<HashMap<String, String>>();

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            to_year = c.get(Calendar.YEAR);
            to_month = c.get(Calendar.MONTH);
            to_day = c.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from 0, so January is 0 and becomes 1 here.
            to_month += 1;

            temp_day =  to_day;
            temp_month = to_month;
            temp_year = to_year;

            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;

            // 获取今天时间 2015-05-01
            today =  to_year + "-" + (to_month >9?""+to_month:("0"+to_month)) + "-" + (to_day>9?"":"0") + to_day;

            title.setText(standard_year+"年"+standard_month+"月");
        }else{
            // Redraws around the stored anchor and keeps the previous today, so the today mark
            // stays on the same date.
            data = new ArrayList<HashMap<String, String>>();

            temp_day =  standard_day;
            temp_month = standard_month;
            temp_year = standard_year;
        }


        /**
         * 以下循环生成各月的日期数据
         */

        HashMap<String, String> map = null;

        // 第一步先加入当天的日期
        map = new HashMap<String, String>();
        map.put("day", ""+temp_day);
        map.put("isMonth","1");

        // Same zero-padded format as today; if either format changes, the today match stops
        // working.
        String time = temp_year + "-" + (temp_month>9?"":"0") + temp_month + "-" + (temp_day >9?"":"0")+temp_day;	// 时间
        if("".equals(StringUtils.getIsStringEqulesNull(time))){
            time = today;
        }
        // 判断是否是今天
        if (today.equals(time)) {
            map.put("isToday", "1");
            map.put("time", today);
        } else {
            map.put("isToday", "0");
            map.put("time", time);
        }
        String lunar = null;
        try {
                // The holiday key is month followed by a two-digit day, read as a number. For
                // example May 1 gives "501", so 501, and Dec 25 gives 1225.
                if(CalHoliday(Integer.valueOf(temp_month+(temp_day>9?""+temp_day:("0"+temp_day))))){
                    map.put("lunar", this.holiday);//阳历节日
                }else{
                    lunar = CalendarChange.CalendarChange(time);//阴历节日
                    map.put("lunar", lunar);
                }
                if(isRed){//假期
                    map.put("isHoliday","1");
                    isRed=false;
                }else{
                    map.put("isHoliday", "0");
                }
        } catch (Exception e) {
            // On failure the cell keeps only its date keys but is still added, so the grid size is
            // unaffected.
            e.printStackTrace();
        }

        // The anchor goes in first; earlier days are put in front of it and later days after it.
        data.add(map);

        // 第二步 向前补充本月这一天以前的日期
        for (int i = temp_day-1; i > 0; i-- ) {
            time = (temp_year + "-") + (temp_month>9?"":"0") + temp_month+"-"+ (i >9?"":"0") + i;
            map = new HashMap<String, String>();
            map.put("day", "" + i);
            map.put("time", time);
            map.put("isToday", "0");
            map.put("isMonth", "1");
            try {
                if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                    map.put("lunar", this.holiday);//阳历节日
                }else{
                    lunar = CalendarChange.CalendarChange(time);//阴历节日
                    map.put("lunar", lunar);
                }
                if(isRed){//假期
                    map.put("isHoliday","1");
                    isRed=false;
                }else{
                    map.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Days are visited in falling order and each is put at the front, so the list ends up
            // in ascending order.
            data.add(0, map);
        }

        // 第三步，加上个月末尾的日子，天数为这个月第一天的星期数
        int fristWeek = calWeek(temp_year, temp_month, 1);  //获取这个月第一天的星期数

        //如果这个月是一月份，年份减一，月份为12，否则月份减一
        if (temp_month == 1) {
            temp_year--;
            temp_month = 12;
        } else {
            temp_month--;
        }

        //计算上个月所在年份是否是闰年
        calLeapYear(temp_year);

        //补充日期
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11) {
            // Counts down from the month's last day. For example, with fristWeek 3 it adds 30, 29,
            // 28, which end up in the order 28, 29, 30.
            for (int i = 30; i >30-fristWeek; i--) {// 小月

                time = (temp_year+"-")+ (temp_month >9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                map = new HashMap<String, String>();
                map.put("day", ""+i);
                map.put("time", time);
                map.put("isToday", "0");
                map.put("isMonth", "0");
                try {
                    if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                        map.put("lunar", this.holiday);//阳历节日
                    }else{
                        lunar = CalendarChange.CalendarChange(time);//阴历节日
                        map.put("lunar", lunar);
                    }
                    if(isRed){//假期
                        map.put("isHoliday","1");
                        isRed=false;
                    }else{
                        map.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, map);
            }
        } else if (temp_month == 2) {
            // isLeap must already be worked out for the previous month's year, which is why
            // calLeapYear runs after the year is stepped back.
            if (isLeap) {
                for (int i = 29; i >29-fristWeek; i--) {// 闰年
                    time =(temp_year+"-")+ (temp_month >9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                    map = new HashMap<String, String>();
                    map.put("day", ""+i);
                    map.put("time", time);
                    map.put("isToday", "0");
                    map.put("isMonth", "0");
                    try {
                        if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                            map.put("lunar", this.holiday);//阳历节日
                        }else{
                            lunar = CalendarChange.CalendarChange(time);//阴历节日
                            map.put("lunar", lunar);
                        }
                        if(isRed){//假期
                            map.put("isHoliday","1");
                            isRed=false;
                        }else{
                            map.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, map);
                }
            } else {
                for (int i = 28; i > 28-fristWeek; i--) { // 非闰年

                    time = (temp_year+"-")+ (temp_month >9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                    map = new HashMap<String, String>();
                    map.put("day", ""+i);
                    map.put("time", time);
                    map.put("isToday", "0");
                    map.put("isMonth", "0");
                    try {
                        if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                            map.put("lunar", this.holiday);//阳历节日
                        }else{
                            lunar = CalendarChange.CalendarChange(time);//阴历节日
                            map.put("lunar", lunar);
                        }
                        if(isRed){//假期
                            map.put("isHoliday","1");
                            isRed=false;
                        }else{
                            map.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, map);
                }
            }
        } else {     //大月份
            for (int i = 31; i >31-fristWeek; i--) {
                time = (temp_year + "-")+ (temp_month >9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                map = new HashMap<String, String>();
                map.put("day", "" + i);
                map.put("time", time);
                map.put("isToday", "0");
                map.put("isMonth", "0");
                try {
                    if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                        map.put("lunar", this.holiday);//阳历节日
                    }else{
                        lunar = CalendarChange.CalendarChange(time);//阴历节日
                        map.put("lunar", lunar);
                    }
                    if(isRed){//假期
                        map.put("isHoliday","1");
                        isRed=false;
                    }else{
                        map.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, map);
            }
        }

        // 第四步，月份加回本月，加入 to_day 以后的日期
        //将月份加一，十二月则年份加一、月份为一月
        if (temp_month == 12) {
            // Steps back into the shown month, undoing the year change when the previous month was
            // December. The leap year is worked out again for this year.
            temp_year++;
            temp_month = 1;
        } else {
            temp_month++;
        }

        //计算闰年
        calLeapYear(temp_year);
        // Appends the days after to_day up to the end of the shown month, behind the anchor and
        // the days before it.
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11) {
            for (int i = to_day+1; i <= 30 ; i++) {
                time = (temp_year+"-")+(temp_month>9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                map = new HashMap<String, String>();
                map.put("day", "" + i);
                map.put("time", time);
                map.put("isToday", "0");
                map.put("isMonth", "1");
                try {
                    if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                        map.put("lunar", this.holiday);//阳历节日
                    }else{
                        lunar = CalendarChange.CalendarChange(time);//阴历节日
                        map.put("lunar", lunar);
                    }
                    if(isRed){//假期
                        map.put("isHoliday","1");
                        isRed=false;
                    }else{
                        map.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                data.add(map);
            }
        } else if (temp_month == 2) {
            if (isLeap) {   //闰年
                for (int i = to_day+1; i <= 29; i++) {
                    time = (temp_year+"-")+ (temp_month >9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                    map = new HashMap<String, String>();
                    map.put("day", "" + i);
                    map.put("time", time);
                    map.put("isToday", "0");
                    map.put("isMonth", "1");
                    try {
                        if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                            map.put("lunar", this.holiday);//阳历节日
                        }else{
                            lunar = CalendarChange.CalendarChange(time);//阴历节日
                            map.put("lunar", lunar);
                        }
                        if(isRed){//假期
                            map.put("isHoliday","1");
                            isRed=false;
                        }else{
                            map.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(map);
                }
            } else {    //非闰年
                for (int i = to_day+1; i <= 28; i++) {
                    time = (temp_year+"-")+(temp_month>9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                    map = new HashMap<String, String>();
                    map.put("day", "" + i);
                    map.put("time", time);
                    map.put("isToday", "0");
                    map.put("isMonth", "1");
                    try {
                        if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                            map.put("lunar", this.holiday);//阳历节日
                        }else{
                            lunar = CalendarChange.CalendarChange(time);//阴历节日
                            map.put("lunar", lunar);
                        }
                        if(isRed){//假期
                            map.put("isHoliday","1");
                            isRed=false;
                        }else{
                            map.put("isHoliday", "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(map);
                }
            }
        } else {
            for (int i = to_day+1; i <=31 ; i++) {
                time = (temp_year+"-")+(temp_month>9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
                map = new HashMap<String, String>();
                map.put("day", "" + i);
                map.put("time", time);
                map.put("isToday", "0");
                map.put("isMonth", "1");
                try {
                    if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                        map.put("lunar", this.holiday);//阳历节日
                    }else{
                        lunar = CalendarChange.CalendarChange(time);//阴历节日
                        map.put("lunar", lunar);
                    }
                    if(isRed){//假期
                        map.put("isHoliday","1");
                        isRed=false;
                    }else{
                        map.put("isHoliday", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                data.add(map);
            }
        }
        //转到下个月：月份到12则年份加一、月份变成一月，否则加一个月
        if (temp_month >= 12) {
            // Moves the cursor to the next month for the trailing padding, which always starts at
            // day 1.
            temp_year++;
            temp_month = 1;
        } else {
            temp_month++;
        }

        // Pads to 6 rows of 7 cells. For example, 6 leading cells plus a 31-day month gives 37, so
        // days 1 to 5 of the next month are added. If the grid already has 42 or more cells,
        // nothing is added.
        int index6 = data.size();
        //补全到 6 行共 42 个日期
        for (int i = 1; i <= 42-index6; i++) {
            time = (temp_year+"-")+(temp_month>9?"":"0") + temp_month + "-" + (i >9?"":"0") + i;
            map = new HashMap<String, String>();
            map.put("day", "" + i);
            map.put("time", time);
            map.put("isToday", "0");
            map.put("isMonth", "0");

            try {
                if(CalHoliday(Integer.valueOf(""+temp_month+(i>9?""+i:("0"+i))))){
                    map.put("lunar", this.holiday);//阳历节日
                }else{
                    lunar = CalendarChange.CalendarChange(time);//阴历节日
                    map.put("lunar", lunar);
                }
                if(isRed){//假期
                    map.put("isHoliday","1");
                    isRed=false;
                }else{
                    map.put("isHoliday", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(map);
        }

        return data;
    }
}
