/*
 * Shows a six-week sign-in calendar and lets the user sign in for today. On start it fetches the
 * user's sign-in log from the server with a POST, caches the JSON in shared preferences and
 * redraws. GenData builds 42 day cells as string maps, GenView turns them into rows of seven and
 * marks signed days from that cache. The sign-in button sends a GET through the app's Volley
 * queue; on success it locks the button, adds today's points to a stored total and fetches the log
 * again. The date fields, the holiday/isRed pair and isToday are shared state that these methods
 * read and overwrite in a fixed order.
 */
package com.lorberia.schedule.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：本地日历
 */

public class LocalQiandaoActivity extends BaseActivity {
    int sourse;
    /**
     * Year, month (1-based) and day of the month being displayed; GenView builds every cell's
     * yyyy-MM-dd string from standard_year and standard_month, and GenData's third branch restarts
     * from them.
     */
    int standard_year;
    int standard_month;
    int standard_day;
    /**
     * The anchor date, today by default; days after to_day fill the rest of the displayed month.
     */
    int to_year;
    int to_month;
    int to_day;
    /**
     * Moving cursor: GenData steps temp_month back to the previous month, forward again, then on
     * to the next month while emitting cells.
     */
    int temp_year;
    int temp_month;
    int temp_day;
    /**
     * Solar-term dates encoded as month*100+day; CalHoliday compares two entries per month against
     * the cell's key.
     */
    int[] solartime = new int[25];
    /**
     * isLeap is written by calLeapYear and read right after for February lengths; isRed is set by
     * CalHoliday for New Year's Day and cleared by GenData once it has copied it into a cell.
     */
    boolean isLeap = false, isRed = false;
    /**
     * Name written by the last CalHoliday call that returned true; GenData must read it before the
     * next call overwrites it.
     */
    String holiday = "";
    /**
     * today holds the anchor as yyyy-MM-dd; curDate stays empty, so the task always takes
     * GenData's system-clock branch.
     */
    String today, curDate = "";
    String dateTime = "";
    /**
     * The 42 cells (six rows of seven), each with keys day, time, isToday, isMonth ("1" for the
     * displayed month), lunar and isHoliday.
     */
    ArrayList<HashMap<String, String>> data;
    /**
     * Container that GenView clears and refills with one horizontal LinearLayout per week.
     */
    MyLinearLayout dataLinear;
    @ViewResId(id = R.id.qiandao)
    Button qiandao;
    @ViewResId(id = R.id.top_ll_back)
    LinearLayout top_ll_back;
    String button_today;
    String userId;
    /**
     * Created in init before any request or redraw, since both the sign-in flow and GenView read
     * and write the "userFile" preferences through it.
     */
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Points for today's sign-in, shown on the button and added to the stored "zjf" total after a
     * successful sign-in.
     */
    String jifen;

    Handler handlerrili = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }

    };
    /**
     * Set by GenView when the cached log has an entry dated today; nothing resets it, so once true
     * it keeps the button locked for the life of the activity.
     */
    boolean isToday = false;

    /**
     * One params object shared by every cell and every row; weight 1 splits width and height
     * evenly.
     */
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_qiandao);

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The user id defaults to "0" when nothing is stored and is sent with both the log query
        // and the sign-in request.
        sharedPrefUtil = new SharedPrefUtil(LocalQiandaoActivity.this, "userFile");
        userId = sharedPrefUtil.getString(LocalQiandaoActivity.this, "userFile", "userId", "0");
        // Read once at start; later changes to today's points are not picked up until the activity
        // is recreated.
        jifen = App.getDBcApplication().todayJifen();
        dataLinear = ((MyLinearLayout) findViewById(R.id.datalinear));
        dataLinear.setHandler(handlerrili);
        // Two renders happen: the task draws at once from the cached log, and the download draws
        // again after it stores a fresh log.
        downLocalQiandaoLog();
        new LoadDataAsyncTask().execute();

    }

    @Override
    protected void setAdapter() {
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed in each of the three callback branches, so every path
                // that ends the request closes it.
                final ProgressUtil progressUtil = new ProgressUtil();
                progressUtil.ShowProgress(LocalQiandaoActivity.this, true, true, "签到中...");
                // The thread only builds and enqueues the request; Volley delivers the listeners
                // on the main thread, which is why they can touch views directly.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The points value is cut from the button label by removing the unsigned
                        // prefix, e.g. "今日未签到 +5" becomes "5"; the date is today as formatted by
                        // DateUtil.
                        String urlString = com.lorberia.schedule.constants.URLConstants.HOST + "/iga_addSignActivityOpdata.htm?" +
                                "tp.uid=" + userId +
                                "&tp.signDate=" + DateUtil.formatDate(new Date()) +
                                "&tp.signIntegral=" + qiandao.getText().toString().replace("今日未签到 +", "") +
                                "&tp.remark=android";
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlString,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        LocalQidaoBean result = null;
                                        try {
                                            // A body Gson cannot parse leaves result null; the
                                            // exception is only printed.
                                            result = new Gson().fromJson(response, LocalQidaoBean.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Only a parsed response with a non-zero status is treated
                                        // as failure; status 0, and also a null result, fall
                                        // through to the success steps below.
                                        if (result != null && result.getStatus() != 0) {
                                            Toast.makeText(LocalQiandaoActivity.this, "签到失败", Toast.LENGTH_SHORT).show();
                                            progressUtil.dismiss();
                                            downLocalQiandaoLog();
                                            return;
                                        }
                                        // Switching the button to the signed state and disabling
                                        // it stops a second tap from sending another request.
                                        qiandao.setText("今日已签到 +" + jifen);
                                        qiandao.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd4));
                                        qiandao.setTextColor(Color.parseColor("#000000"));
                                        qiandao.setClickable(false);
                                        qiandao.setEnabled(false);

                                        sharedPrefUtil.putString(LocalQiandaoActivity.this, "userFile", "QianDaoDate", DateUtil.formatDate(new Date()));
                                        //将增加的积分存放在本地
                                        int zjf = (int) Double.parseDouble(sharedPrefUtil.getString(LocalQiandaoActivity.this, "userFile", "zjf", "0"));
                                        // The stored total is parsed as a double and truncated
                                        // before adding, e.g. stored "12.0" with jifen "5" is
                                        // saved as "17".
                                        sharedPrefUtil.putString(LocalQiandaoActivity.this, "userFile", "zjf", (zjf + Integer.valueOf(jifen)) + "");
                                        Toast.makeText(LocalQiandaoActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
                                        progressUtil.dismiss();
                                        // Re-downloading the log refreshes the cache so the redraw
                                        // puts a check mark on today.
                                        downLocalQiandaoLog();
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Timeouts, network errors and error HTTP statuses end here; the
                                // log is still refreshed so the grid matches the server.
                                Toast.makeText(LocalQiandaoActivity.this, "签到失败", Toast.LENGTH_SHORT).show();
                                progressUtil.dismiss();
                                downLocalQiandaoLog();
                            }
                        });
                        // The tag lets requests of this kind be cancelled from the shared queue by
                        // name.
                        stringRequest.setTag("qiandao");
                        // 10000 ms initial timeout, one retry, backoff multiplier 1.0 so the retry
                        // keeps the same timeout.
                        stringRequest.setRetryPolicy(
                                new DefaultRetryPolicy(
                                        10000,
                                        1,
                                        1.0f));
                        // Uses the application-wide Volley queue, so the request outlives this
                        // thread.
                        App.getHttpQueues().add(stringRequest);
                    }
                }).start();

            }
        });
    }

    /**
     * doInBackground does nothing; its only effect is to run GenData and GenView in onPostExecute
     * on the main thread after the current work finishes.
     */
    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        /**
         * Passing true with the empty curDate selects the current system date as the anchor.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            GenData(true, curDate);
            GenView();

        }
    }

    // 生成日期数据
    public ArrayList<HashMap<String, String>> GenData(boolean rili_or_local, String dateTime) {
        // Chooses the anchor: with a non-empty "yyyy-MM-dd" string and the flag set, the three
        // parts are parsed directly and the month is already 1-based; the same values seed the
        // anchor, the cursor and the displayed month.
        if (!dateTime.equals("") && rili_or_local) {
            data = new ArrayList<HashMap<String, String>>();
            to_year = Integer.parseInt(dateTime.split("-")[0].toString());
            to_month = Integer.parseInt(dateTime.split("-")[1].toString());
            to_day = Integer.parseInt(dateTime.split("-")[2].toString());
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;
            today = dateTime;
        } else if (rili_or_local) {
            data = new ArrayList<HashMap<String, String>>();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            to_year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1 below.
            to_month = calendar.get(Calendar.MONTH);
            to_day = calendar.get(Calendar.DAY_OF_MONTH);
            to_month = to_month + 1;
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;
            // Month and day are zero-padded to two digits, e.g. 2024, 3, 7 gives "2024-03-07", so
            // it matches the strings built for every cell.
            today = to_year + "-" + ((to_month > 9) ? (to_month + "") : ("0" + to_month)) + "-" + ((to_day > 9) ? (to_day + "") : ("0" + to_day));
        } else {
            // With the flag off, the cursor restarts from the displayed month, and to_day keeps
            // the value from the earlier call.
            data = new ArrayList<HashMap<String, String>>();
            temp_day = standard_day;
            temp_month = standard_month;
            temp_year = standard_year;
        }
        //今天日期
        HashMap<String, String> temp = new HashMap<String, String>();
        temp.put("day", temp_day + "");
        temp.put("isMonth", "1");
        // The anchor cell is built first; earlier days are then inserted in front of it and later
        // days appended after it.
        String day = temp_year + "-" + ((temp_month > 9) ? (temp_month + "") : ("0" + temp_month)) + "-" + ((temp_day > 9) ? (temp_day + "") : ("0" + temp_day));

        // If the helper reports the built string as empty, today's string is used instead.
        if ("".equals(StringUtils.getIsStringEqulesNull(day))) {
            day = today;
        }
        // The isToday flag is only set when the anchor cell equals the stored today string.
        if (today.equals(day)) {
            temp.put("isToday", "1");
            temp.put("time", today);
        } else {
            temp.put("isToday", "0");
            temp.put("time", day);
        }
        try {
            // Holiday keys are month*100+day, made by joining the month with the padded day: March
            // 8 gives "3"+"08" = 308, December 25 gives 1225. A holiday name replaces the lunar
            // text; otherwise CalendarChange supplies it.
            if (CalHoliday(Integer.valueOf(temp_month + "" + (temp_day > 9 ? (temp_day + "") : ("0" + temp_day))))) {
                temp.put("lunar", holiday);
            } else temp.put("lunar", CalendarChange.CalendarChange(day));
            // isRed is cleared right after being copied so it cannot leak into the next cell.
            if (isRed) {
                temp.put("isHoliday", "1");
                isRed = false;
            } else temp.put("isHoliday", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.add(temp);
        //本月今天之前的日期
        for (int i = temp_day - 1; i > 0; i--) {
            String str_day = temp_year + "-" + ((temp_month > 9) ? (temp_month + "") : ("0" + temp_month)) + "-" + ((i > 9) ? (i + "") : ("0" + i));
            temp = new HashMap<String, String>();
            temp.put("day", i + "");
            temp.put("time", str_day);
            temp.put("isToday", "0");
            temp.put("isMonth", "1");
            try {
                //判断是否是节日
                if (CalHoliday(Integer.valueOf(temp_month + "" + (i > 9 ? (i + "") : ("0" + i))))) {
                    temp.put("lunar", holiday);
                } else temp.put("lunar", CalendarChange.CalendarChange(str_day));
                if (isRed) {
                    temp.put("isHoliday", "1");
                    isRed = false;
                } else temp.put("isHoliday", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(0, temp);
        }

        //判断本月第一天是周几
        int first_week = calWeek(temp_year, temp_month, 1);
        // January steps back to December of the previous year so leading cells come from the
        // correct month.
        if (temp_month == 1) {
            temp_year -= 1;
            temp_month = 12;
        } else {
            temp_month -= 1;
        }
        // Must run after the year change, since February's length depends on the cursor year.
        calLeapYear(temp_year);
        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {
            // Counts down from the last day, e.g. 30, 29, ... for first_week cells, each inserted
            // at the front so the final order rises.
            for (int i = 30; i > 30 - first_week; i--) {
                String str_day = temp_year + "-" + ((temp_month > 9) ? (temp_month + "") : ("0" + temp_month)) + "-" + ((i > 9) ? (i + "") : ("0" + i));
                temp = new HashMap<String, String>();
                temp.put("day", i + "");
                temp.put("time", str_day);
                temp.put("isToday", "0");
                temp.put("isMonth", "0");
                try {
                    //判断是否是节日
                    if (CalHoliday(Integer.valueOf(temp_month + "" + (i > 9 ? (i + "") : ("0" + i))))) {
                        temp.put("lunar", holiday);
                    } else temp.put("lunar", CalendarChange.CalendarChange(str_day));
                    if (isRed) {
                        temp.put("isHoliday", "1");
                        isRed = false;
                    } else temp.put("isHoliday", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, temp);
            }
        } else if (temp_month == 2) {
            // Leap February: for March 2024 with first_week 5 this emits 29 down to 25, which end
            // up ordered 25 to 29.
            if (isLeap) {
                for (int i = 29; i > 29 - first_week; i--) {
                    String str_day = temp_year + "-" + ((temp_month > 9) ? (temp_month + "") : ("0" + temp_month)) + "-" + ((i > 9) ? (i + "") : ("0" + i));
                    temp = new HashMap<String, String>();
                    temp.put("day", i + "");
                    temp.put("time", str_day);
                    temp.put("isToday", "0");
                    temp.put("isMonth", "0");
                    try {
                        //判断是否是节日
                        if (CalHoliday(Integer.valueOf(temp_month + "" + (i > 9 ? (i + "") : ("0" + i))))) {
                            temp.put("lunar", holiday);
                        } else temp.put("lunar", CalendarChange.CalendarChange(str_day));
                        if (isRed) {
                            temp.put("isHoliday", "1");
                            isRed = false;
                        } else temp.put("isHoliday", "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, temp);
                }
            } else {
                for (int i = 28; i > 28 - first_week; i--) {
                    String str_day = temp_year + "-" + ((temp_month > 9) ? (temp_month + "") : ("0" + temp_month)) + "-" + ((i > 9) ? (i + "") : ("0" + i));
                    temp = new HashMap<String, String>();
                    temp.put("day", i + "");
                    temp.put("time", str_day);
                    temp.put("isToday", "0");
                    temp.put("isMonth", "0");
                    try {
                        if (CalHoliday(Integer.valueOf(temp_month + "" + (i > 9 ? (i + "") : ("0" + i))))) {
                            temp.put("lunar", holiday);
                        } else temp.put("lunar", CalendarChange.CalendarChange(str_day));
                        if (isRed) {
                            temp.put("isHoliday", "1");
                            isRed = false;
                        } else temp.put("isHoliday", "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, temp);
                }
            }
        } else {
            // Months not listed above, other than February, have 31 days.
            for (int i = 31; i > 31 - first_week; i--) {
                String str_day = temp_year + "-" + ((temp_month > 9) ? (temp_month + "") : ("0" + temp_month)) + "-" + ((i > 9) ? (i + "") : ("0" + i));
                temp = new HashMap<String, String>();
                temp.put("day", i + "");
                temp.put("time", str_day);
                temp.put("isToday", "0");
                temp.put("isMonth", "0");
                try {
                    //判断是否是节日
                    if (CalHoliday(Integer.valueOf(temp_month + "" + (i > 9 ? (i + "") : ("0" + i))))) {
                        temp.put("lunar", holiday);
                    } else temp.put("lunar", CalendarChange.CalendarChange(str_day));
                    if (isRed) {
                        temp.put("isHoliday", "1");
                        isRed = false;
                    } else temp.put("isHoliday", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, temp);
            }
        }

        //今天之后日期
        //判断本月有几天
        if (temp_month == 12) {
            temp_year += 1;
            temp_month = 1;
        } else {
            temp_month += 1;
        }
        // Recomputed for the restored year so the February branch below uses the right length.
        calLeapYear(temp_year);
        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {
            // Appends the days after the anchor up to the month's last day; the 30-day months are
            // April, June, September and November.
            for (int i = to_day + 1; i <= 30; i++) {
                String str_day = temp_year + "-" + ((temp_month > 9) ? (temp_month + "") : ("0" + temp_month)) + "-" + ((i > 9) ? (i + "") : ("0" + i));
                temp = new HashMap<String, String>();
                temp.put("day", i + "");
                temp.put("time", str_day);
                temp.put("isToday", "0");
                temp.put("isMonth", "1");
                try {
                    //判断是否是节日
                    if (CalHoliday(Integer.valueOf(temp_month + "" + (i > 9 ? (i + "") : ("0" + i))))) {
                        temp.put("lunar", holiday);
                    } else temp.put("lunar", CalendarChange.CalendarChange(str_day));
                    if (isRed) {
                        temp.put("isHoliday", "1");
                        isRed = false;
                    } else temp.put("isHoliday", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(temp);
            }
        } else if (temp_month == 2) {
            if (isLeap) {
                for (int i = to_day + 1; i <= 29; i++) {
                    String str_day = temp_year + "-" + ((temp_month > 9) ? (temp_month + "") : ("0" + temp_month)) + "-" + ((i > 9) ? (i + "") : ("0" + i));
                    temp = new HashMap<String, String>();
                    temp.put("day", i + "");
                    temp.put("time", str_day);
                    temp.put("isToday", "0");
                    temp.put("isMonth", "1");
                    try {
                        //判断是否是节日
                        if (CalHoliday(Integer.valueOf(temp_month + "" + (i > 9 ? (i + "") : ("0" + i))))) {
                            temp.put("lunar", holiday);
                        } else temp.put("lunar", CalendarChange.CalendarChange(str_day));
                        if (isRed) {
                            temp.put("isHoliday", "1");
                            isRed = false;
                        } else temp.put("isHoliday", "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(temp);
                }
            } else {
                for (int i = to_day + 1; i <= 28; i++) {
                    String str_day = temp_year + "-" + ((temp_month > 9) ? (temp_month + "") : ("0" + temp_month)) + "-" + ((i > 9) ? (i + "") : ("0" + i));
                    temp = new HashMap<String, String>();
                    temp.put("day", i + "");
                    temp.put("time", str_day);
                    temp.put("isToday", "0");
                    temp.put("isMonth", "1");
                    try {
                        if (CalHoliday(Integer.valueOf(temp_month + "" + (i > 9 ? (i + "") : ("0" + i))))) {
                            temp.put("lunar", holiday);
                        } else temp.put("lunar", CalendarChange.CalendarChange(str_day));
                        if (isRed) {
                            temp.put("isHoliday", "1");
                            isRed = false;
                        } else temp.put("isHoliday", "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(temp);
                }
            }
        } else {
            for (int i = to_day + 1; i <= 31; i++) {
                String str_day = temp_year + "-" + ((temp_month > 9) ? (temp_month + "") : ("0" + temp_month)) + "-" + ((i > 9) ? (i + "") : ("0" + i));
                temp = new HashMap<String, String>();
                temp.put("day", i + "");
                temp.put("time", str_day);
                temp.put("isToday", "0");
                temp.put("isMonth", "1");
                try {
                    //判断是否是节日
                    if (CalHoliday(Integer.valueOf(temp_month + "" + (i > 9 ? (i + "") : ("0" + i))))) {
                        temp.put("lunar", holiday);
                    } else temp.put("lunar", CalendarChange.CalendarChange(str_day));
                    if (isRed) {
                        temp.put("isHoliday", "1");
                        isRed = false;
                    } else temp.put("isHoliday", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(temp);
            }
        }
        //日历上剩下的格子用下个月的日期填充
        if (temp_month >= 12) {
            temp_year += 1;
            temp_month = 1;
        } else {
            temp_month += 1;
        }
        int index = data.size();
        // Pads the list to exactly 42 cells starting at day 1; e.g. March 2024 has 5 leading and
        // 31 own cells, 36 in all, so April 1 to 6 are added.
        for (int i = 1; i <= 42 - index; i++) {
            String str_day = temp_year + "-" + ((temp_month > 9) ? (temp_month + "") : ("0" + temp_month)) + "-" + ((i > 9) ? (i + "") : ("0" + i));
            temp = new HashMap<String, String>();
            temp.put("day", i + "");
            temp.put("time", str_day);
            temp.put("isToday", "0");
            temp.put("isMonth", "0");
            try {
                //判断是否是节日
                if (CalHoliday(Integer.valueOf(temp_month + "" + (i > 9 ? (i + "") : ("0" + i))))) {
                    temp.put("lunar", holiday);
                } else temp.put("lunar", CalendarChange.CalendarChange(str_day));
                if (isRed) {
                    temp.put("isHoliday", "1");
                    isRed = false;
                } else temp.put("isHoliday", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(temp);
        }
        return data;
    }

    // 判断是否是节日
    public boolean CalHoliday(int day) {
        // Returns true when the key matches a solar term or a fixed-date day, leaving the name in
        // holiday and setting isRed only for New Year's Day. The result lives in fields, so
        // callers must read them before the next call.
        boolean isHoliday = true;
        // day / 100 is the month. Each month checks two solartime entries in order; February
        // starts at index 0, so month m from 2 on uses indices 2(m-2) and 2(m-2)+1.
        switch (day / 100) {
            // January uses the last two entries, 22 and 23.
            case 1:
                if (day == solartime[22]) {
                    holiday = "小寒";
                } else if (day == solartime[23]) {
                    holiday = "大寒";
                } else isHoliday = false;
                break;
            case 2:
                if (day == solartime[0]) {
                    holiday = "立春";
                } else if (day == solartime[1]) {
                    holiday = "雨水";
                } else isHoliday = false;
                break;
            case 3:
                if (day == solartime[2]) {
                    holiday = "惊蛰";
                } else if (day == solartime[3]) {
                    holiday = "春分";
                } else isHoliday = false;
                break;
            case 4:
                if (day == solartime[4]) {
                    holiday = "清明";
                } else if (day == solartime[5]) {
                    holiday = "谷雨";
                } else isHoliday = false;
                break;
            case 5:
                if (day == solartime[6]) {
                    holiday = "立夏";
                } else if (day == solartime[7]) {
                    holiday = "小满";
                } else isHoliday = false;
                break;
            case 6:
                if (day == solartime[8]) {
                    holiday = "芒种";
                } else if (day == solartime[9]) {
                    holiday = "夏至";
                } else isHoliday = false;
                break;
            case 7:
                if (day == solartime[10]) {
                    holiday = "小暑";
                } else if (day == solartime[11]) {
                    holiday = "大暑";
                } else isHoliday = false;
                break;
            case 8:
                if (day == solartime[12]) {
                    holiday = "立秋";
                } else if (day == solartime[13]) {
                    holiday = "处暑";
                } else isHoliday = false;
                break;
            case 9:
                if (day == solartime[14]) {
                    holiday = "白露";
                } else if (day == solartime[15]) {
                    holiday = "秋分";
                } else isHoliday = false;
                break;
            case 10:
                if (day == solartime[16]) {
                    holiday = "寒露";
                } else if (day == solartime[17]) {
                    holiday = "霜降";
                } else isHoliday = false;
                break;
            case 11:
                if (day == solartime[18]) {
                    holiday = "立冬";
                } else if (day == solartime[19]) {
                    holiday = "小雪";
                } else isHoliday = false;
                break;
            case 12:
                if (day == solartime[20]) {
                    holiday = "大雪";
                } else if (day == solartime[21]) {
                    holiday = "冬至";
                } else isHoliday = false;
                break;
            default:
                isHoliday = false;
                break;
        }
        // Fixed-date days run after the solar-term check, so on a clash their name replaces the
        // solar-term name.
        switch (day) {
            case 101:
                holiday = "元旦";
                // Only New Year's Day sets isRed; the other named days show their name with the
                // normal text colour.
                isRed = true;
                isHoliday = true;
                break;
            case 308:
                holiday = "妇女节";
                isHoliday = true;
                break;
            case 312:
                holiday = "植树节";
                isHoliday = true;
                break;
            case 315:
                holiday = "消费日";
                isHoliday = true;
                break;
            case 401:
                holiday = "愚人节";
                isHoliday = true;
                break;
            case 501:
                holiday = "劳动节";
                isHoliday = true;
                break;
            case 504:
                holiday = "青年节";
                isHoliday = true;
                break;
            case 601:
                holiday = "儿童节";
                isHoliday = true;
                break;
            case 701:
                holiday = "建党节";
                isHoliday = true;
                break;
            case 801:
                holiday = "建军节";
                isHoliday = true;
                break;
            case 910:
                holiday = "教师节";
                isHoliday = true;
                break;
            case 1001:
                holiday = "国庆节";
                isHoliday = true;
                break;
            case 214:
                holiday = "情人节";
                isHoliday = true;
                break;
            case 605:
                holiday = "世界环境日";
                isHoliday = true;
                break;
            case 1225:
                holiday = "圣诞节";
                isHoliday = true;
                break;
        }
        // A match in either switch returns true.
        return isHoliday;
    }

    public void GenView() {
        // Rebuilds the grid from scratch, so it can be called again after each log download
        // without duplicating rows.
        dataLinear.removeAllViews();
        mLayoutParamss.weight = 1;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Row being filled; it is added to dataLinear only after its seventh cell.
        LinearLayout templinerat = new LinearLayout(this);
        int index = data.size();
        for (int i = 0; i < index; i++) {
            View view = inflater.inflate(R.layout.localqiandao_gritem, null);
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView lunar = (TextView) view.findViewById(R.id.lunar);
            TextView fraction = (TextView) view.findViewById(R.id.fraction);
            LinearLayout item_root = (LinearLayout) view.findViewById(R.id.itemroot);
            HashMap<String, String> temp = data.get(i);
            // A cell whose following cell reads 春节 (Spring Festival) is relabelled 除夕, New Year's
            // Eve; the last cell has no next cell and is skipped.
            if ((i + 1) < index) {
                if (data.get(i + 1).get("lunar").equals("春节")) {
                    temp.put("lunar", "除夕");
                }
            }
            if (temp.get("isMonth").equals("1")) {
                item_root.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.bg_riliactivity));
                // (i+1)%7 equal to 1 or 0 means the first or last column, which are Sunday and
                // Saturday because calWeek puts Sunday at 0; a holiday colour set afterwards
                // overrides this.
                if ((((i + 1) % 7) == 1) || (((i + 1) % 7) == 0)) {
                    time.setTextColor(Color.rgb(50, 79, 133));
                }
                if (temp.get("isHoliday").equals("1")) {
                    time.setTextColor(Color.RED);
                }
                // The month flag is stored as a tag so the click handler can ignore padding cells.
                item_root.setTag(R.id.calendar_index, "1");
            } else {
                time.setTextColor(getResources().getColor(R.color.othermonth_txt));
                lunar.setTextColor(getResources().getColor(R.color.othermonth_txt));

                item_root.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.bg_riliactivity));
                item_root.setTag(R.id.calendar_index, "0");
            }
            String day = "";
            day = temp.get("day");
            // The cell's date comes from the displayed year and month plus its day number, padded,
            // e.g. day "7" in March 2024 gives "2024-03-07".
            String datetime = standard_year + "-" + ((standard_month > 9) ? (standard_month + "") : ("0" + standard_month)) + "-" + ((day.length() > 1) ? day : ("0" + day));

            // Current-month cells dated today or earlier get the highlighted background; today is
            // formatted and reparsed so both sides go through the same DateUtil format.
            if ((temp.get("isMonth").equals("1") && DateUtil.parseDate(datetime).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) || (temp.get("isMonth").equals("1") && DateUtil.parseDate(datetime).compareTo(DateUtil.parseDate(DateUtil.formatDate(new Date()))) == 0)) {
                item_root.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.bg_riliactivity_jintian));
            }
            //本地记录是否签到
            String qi = sharedPrefUtil.getString(LocalQiandaoActivity.this, "userFile", "qiaodaostring", "");
            // The cached log is read and parsed again for each cell; with no cached log, no check
            // marks are drawn.
            if (!qi.isEmpty()) {

                // Each log entry whose signDate equals this cell's date puts a check icon beside
                // the day number; the loop stops at the first match.
                LocalQidaoBean localQidaoBean = new Gson().fromJson(qi, LocalQidaoBean.class);
                if (localQidaoBean.getStatus() == 0) {
                    for (LocalQidaoBean.ListBean listBean : localQidaoBean.getList()) {
                        if (listBean.getSignDate().equals(datetime)) {
                            fraction.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.new_gou), null);
                            // A matching entry dated today marks the user as signed in, which the
                            // button update below uses.
                            if (listBean.getSignDate().equals(DateUtil.formatDate(new Date()))) {
                                isToday = true;
                            }
                            break;
                        }
                    }
                }
            }
            if (temp.get("isMonth").equals("1")) {
                // Points recorded for that date are shown in the top text; values of 5 or more get
                // the highlight colour.
                int dayJifen = App.getDBcApplication().queryCLAdsTableJifen(datetime);
                time.setText("+" + dayJifen);
                if (dayJifen >= 5) {
                    time.setTextColor(getResources().getColor(R.color.sunday_txt));
                }
                // The button is reset on every current-month cell, so its final state comes from
                // isToday after the last such cell.
                if (isToday) {
                    qiandao.setText("今日已签到 +" + jifen);
                    qiandao.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd4));
                    qiandao.setTextColor(Color.parseColor("#000000"));
                    qiandao.setClickable(false);
                    qiandao.setEnabled(false);
                } else {
                    qiandao.setText("今日未签到 +" + jifen);
                }
            } else {
                // Padding cells from other months show no points, day number or lunar text.
                time.setVisibility(View.GONE);
                fraction.setVisibility(View.GONE);
                lunar.setVisibility(View.GONE);
            }
            fraction.setText(day);
            lunar.setText(temp.get("lunar"));
            // The day number is stored as the plain tag and read back by the click handler below.
            item_root.setTag(day);
            item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The two tags give back the day number and the month flag; only current-month
                    // cells build a yyyy-MM-dd date, e.g. tag "7" in March 2024 gives
                    // "2024-03-07".
                    final String time = view.getTag().toString();
                    final String isMonth = view.getTag(R.id.calendar_index).toString();
                    if ("1".equals(isMonth)) {
                        String curDate = Integer
                                .toString(standard_year);
                        curDate = curDate
                                + "-"
                                + ((standard_month > 9) ? ("" + standard_month)
                                : ("0" + standard_month));
                        curDate = curDate
                                + "-"
                                + ((Integer.parseInt(time) > 9) ? (time + "")
                                : ("0" + time));
                        Message msg = new Message();
                        msg.what = 9;
                        msg.obj = curDate;
                    }
                }
            });

            // Cells are added to the current row until the seventh; for that index (i+1)%7 is 0,
            // so the cell is added and the row is pushed. With 42 cells this yields six full rows,
            // and i is never 0 in that branch.
            if ((i + 1) % 7 != 0) {
                templinerat.addView(view, mLayoutParamss);
            } else {
                if (i != 0) {
                    templinerat.addView(view, mLayoutParamss);
                    dataLinear.addView(templinerat, mLayoutParamss);
                    templinerat = new LinearLayout(this);
                }
            }
        }
    }

    // 求星期
    private int calWeek(int iYear, int iMonth, int iDay) {
        // January and February count as months 13 and 14 of the previous year, as the weekday
        // formula requires.
        if (iMonth == 1 || iMonth == 2) {
            iMonth += 12;
            iYear--;
        }
        // Worked example for 2024-03-01: 1 + 6 + 2 + 2024 + 506 - 20 + 5 = 2524, and 2524 % 7 = 4;
        // adding 1 gives 5, which is Friday when Sunday is 0.
        int iWeek = (iDay + 2 * iMonth + 3 * (iMonth + 1) / 5 + iYear + iYear
                / 4 - iYear / 100 + iYear / 400) % 7 + 1;
        // The formula yields 1 to 7 with 7 for Sunday; mapping 7 to 0 makes the range 0 to 6
        // starting on Sunday.
        if (iWeek == 7) {
            iWeek = 0;
        }
        return iWeek;
    }

    // 判断是否闰年
    public void calLeapYear(int tempYear) {
        // Gregorian rule: years divisible by 100 are leap only if divisible by 400, e.g. 1900 no
        // and 2000 yes; other years are leap when divisible by 4, e.g. 2024 yes and 2023 no.
        if (tempYear % 100 == 0) {
            if (tempYear % 400 == 0) {
                isLeap = true;
            } else {
                isLeap = false;
            }
        } else if (tempYear % 4 == 0) {
            isLeap = true;
        } else {
            isLeap = false;
        }
    }

    /**
     * Gson model used for both the sign-in reply and the cached monthly log; the code treats
     * status 0 as success.
     */
    class LocalQidaoBean {

        /**
         * 0 counts as success in both the sign-in check and GenView; any other value means
         * failure.
         */
        public int status;
        public String message;
        public List<ListBean> list;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One sign-in record from the log's list.
         */
        public class ListBean {

            public int id;
            /**
             * Compared as a plain string with the yyyy-MM-dd values GenView builds, so the formats
             * must match exactly to show a check mark.
             */
            public String signDate;
            public String createTime;
            public Object remark;
            /**
             * Points awarded for that sign-in; the grid takes its point figures from the local
             * database, not from this field.
             */
            public int signIntegral;
            public int uid;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSignIntegral() {
                return signIntegral;
            }

            public void setSignIntegral(int signIntegral) {
                this.signIntegral = signIntegral;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getSignDate() {
                return signDate;
            }

            public void setSignDate(String signDate) {
                this.signDate = signDate;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }
        }
    }

    /**
     * Queries the server for the user's sign-in records, posting the uid as a form field, and on
     * success caches the raw JSON under "qiaodaostring" and redraws the grid.
     */
    private void downLocalQiandaoLog() {
        // The constructor argument is the xUtils connection timeout in milliseconds.
        HttpUtils httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userId);
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/iga_querySignActivityOpdataMonth.htm";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty body leaves the earlier cached log in place and skips the redraw.
                if (TextUtils.isEmpty(responseInfo.result)) {
                    return;
                }
                // The JSON is stored before the redraw because GenView reads the log only from
                // preferences.
                sharedPrefUtil.putString(LocalQiandaoActivity.this, "userFile", "qiaodaostring", responseInfo.result);

                // The redraw runs GenData and GenView again on the main thread with the fresh
                // cache.
                new LoadDataAsyncTask().execute();
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
