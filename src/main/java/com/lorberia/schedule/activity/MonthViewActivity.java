/*
 * Shows the schedule rows of one date, passed as the "date" extra, in a RecyclerView and handles
 * the row events that MothViewAdapter posts to handler: opening details or web pages, ending,
 * deleting, postponing, and a bottom sheet of quick edits. loadData rebuilds mList from the App
 * database, choosing the query by newopeartType or the saved TYPEUID, then either rebuilds the
 * adapter or reports one changed row to it. Most actions write to the database first, then call
 * loadData, rewrite alarms and refresh the widget. A month-grid picker, built by GenData and drawn
 * by GenView, supplies the target day for copying, moving or creating a due-date row.
 */
package com.lorberia.schedule.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.CommonDialog.CalenderColorDialog;
import com.lorberia.schedule.CommonDialog.CalenderFlagDialog;
import com.lorberia.schedule.CommonDialog.MonthFragmentAddDialog;
import com.lorberia.schedule.CommonDialog.SixNewTaskDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.bean.WBA_FindFunctionMy;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.newAdapter.MothViewAdapter;
import com.lorberia.schedule.sinaadd.BaseDialog;
import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.MyViewPager;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.UriUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthViewActivity extends Activity {
    /**
     * Set to this activity in onCreate; every dialog, asset, preference and system-service call in
     * this class goes through it.
     */
    Context context;
        /**
        * 用于把临时的负数schID换成实际的schID
        * */
        public static List<Map<String, String>> schIDList = new ArrayList<Map<String, String>>();
        /**
         * Index in mList of the row last matched by schID in loadData. It is not reset on each
         * call, so when schid is empty or not found the previous index stays, and loadData's
         * insert, delete and update paths reuse it.
         */
        int opeartPosition = -1;
        /**
         * Sent unchanged as the "postpone" extra by the postpone action; nothing in this class
         * changes it from "0".
         */
        private String postpone = "0";
        /**
         * Fetched in onCreate; the due-date dialog looks up its own InputMethodManager instead of
         * using this one.
         */
        InputMethodManager imm;
        /**
         * The day this screen lists, read from the intent. loadData keeps only rows whose schDate
         * equals it exactly, and the title cuts off its first five characters, so the extra must
         * be non-null and at least that long.
         */
        String date = "";
        /**
         * Year-and-month header of the picker dialog; initRiliDiaLog looks it up again each time a
         * picker opens, so it points at the latest one.
         */
        private TextView title;
        private TextView today_tv;
        RecyclerView recyclerView;
        private MothViewAdapter adapter ;
        String today;
        int standard_year; // 代表年
        int standard_month; // 代表月(1-12)
        int standard_day; // 代表当前月份的第几天
        /**
         * Working year, month and day inside GenData. They start at the displayed date, step back
         * one month for the leading cells and then forward twice, so on return they hold the month
         * after the displayed one.
         */
        int temp_year;
        int temp_month;
        int temp_day;
        /**
         * Reference day written only when GenData starts from a date (curDate or the clock); the
         * loops that add the rest of the displayed month start after to_day.
         */
        int to_year;
        int to_month;
        int to_day;
        /**
         * Cell maps of the picker grid, rebuilt by GenData and read by GenView. Each map carries
         * "day", "time", "isToday", "isMonth", "lunar" and "isHoliday" strings.
         */
        ArrayList<HashMap<String, String>> data;// 存放日期记录的集合
        /**
         * Never assigned in the shown code, so the postpone intent carries its default value 0.
         */
        int sourse;
        /**
         * Created anew by each initRiliDiaLog call and handed to dataLinear; GenView's cell clicks
         * also post to it with what 9.
         */
        Handler handlerrili;
        /**
         * Row container of the picker grid; GenView removes all its children and adds the new
         * rows.
         */
        MyLinearLayout dataLinear;
        /**
         * Rows on screen. loadData clears and refills this same list object instead of assigning a
         * new one, and the adapter is built over it, so the positions sent to handler index into
         * it.
         */
        ArrayList<Map<String, String>> mList = new ArrayList<>();
        /**
         * Every preference read and write in this class uses the "userFile" file through this
         * helper.
         */
        SharedPrefUtil sharedPrefUtil = null;
    String userid = "";
    /**
     * App instance through which every database query and update of this screen goes.
     */
    App application = App.getDBcApplication();
    InWeekUtils inWeekUtils = new InWeekUtils();
    /**
     * Recomputes a repeat parent's state when one of its child rows is moved (postpone buttons) or
     * ended (updateScheduleIsEnd).
     */
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
    /**
     * Read in endCalender from "endSoundState"; "0" plays the completion sound. wakestate on the
     * next line comes from "endWakeState" and "0" there means vibrate.
     */
    String soundstate ;
    String wakestate ;
    /**
     * Used only by endCalender for the short completion vibration.
     */
    private Vibrator vibrator;
    /**
     * Query selector from the intent, default 0. loadData rewrites a value from -12 to -6 into 1
     * through 7, so only the first load uses those queries and later reloads take the default
     * branch; the add dialog receives the rewritten value.
     */
    int newopeartType = 0;
    /**
     * Copy of the "unTaskEnd" preference, default "0", read on every loadData; with "0" the delete
     * and update paths redraw the whole list instead of touching one row.
     */
    String untaskend;
        /**
         * ulist takes the results of the special queries or the code-2 date query; dblist takes
         * the code-3 date query. loadData merges dblist ahead of ulist before filtering by date.
         */
        List<Map<String, String>> ulist = new ArrayList<Map<String, String>>();
        List<Map<String, String>> dblist = new ArrayList<Map<String, String>>();
        /**
         * Sizes of dblist and ulist taken before the date filter; they are passed to the adapter
         * on every rebuild, insert and delete.
         */
        int uncount = 0;
        int todaycount = 0;
        /**
         * Button that opens the add dialog for this date.
         */
        TextView edit_add;
      /**
       * Builds the list screen: reads the date and query type, wires the close and add buttons,
       * loads the rows and attaches the adapter. The title shows the date without its year, the
       * weekday from DateUtil.Week and a relative-day word.
       */
      @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) { super.onCreate(savedInstanceState);
            setContentView(R.layout.monthviewdialog);
            imm = (InputMethodManager) getSystemService(MonthViewActivity.this.INPUT_METHOD_SERVICE);
            // A missing "date" extra leaves null here, and DateUtil.days and substring below would
            // then fail before the screen is shown.
            date = this.getIntent().getStringExtra("date");
            // The default 0 falls into loadData's default branch, the per-date queries.
            newopeartType = this.getIntent().getIntExtra("newopeartType", 0);

             context = this;
            // 初始化工具类
            sharedPrefUtil = new SharedPrefUtil(context, "userFile");
            // 用户id
            userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
            vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
              // Vertical list with the default item animations for insert, delete and change
              // notifications from the adapter.
              recyclerView.setLayoutManager(new LinearLayoutManager(this));
              recyclerView.setItemAnimator(new DefaultItemAnimator());
            TextView title_tv = (TextView) findViewById(R.id.title);
          LinearLayout close = (LinearLayout) findViewById(R.id.close);
          edit_add = (TextView) findViewById(R.id.edit_add);
            // DateUtil.days gives the offset of date from today in days; offsets -2 to 2 get fixed
            // words, larger ones a count. Worked: 5 gives "5天后"; -4 gives "4天前", the sign removed
            // by negating.
            int daycount = DateUtil.days(date);
            String month_text = "";
            if (daycount == -2) {
                month_text = "前天";
            } else if (daycount == -1) {
                month_text = "昨天";
            } else if (daycount == 2) {
                month_text = "后天";
            } else if (daycount == 1) {
                month_text = "明天";
            } else if (daycount == 0) {
                month_text = "今天";
            }
            // These two checks run after the chain and match only outside -2..2, so they never
            // overwrite one of the fixed words.
            if (daycount > 2) {
                month_text = daycount + "天后";
            }
            if (daycount < -2) {
                month_text = -daycount + "天前";
            }
            // For a yyyy-MM-dd string, substring(5) leaves MM-dd, so the header reads month-day,
            // weekday and the relative word.
            title_tv.setText(date.substring(5, date.length()) +
                " " + DateUtil.Week(date) + " " + month_text);

          // Closing only finishes the activity; no result is set.
          close.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  MonthViewActivity.this.finish();
              }
          });
          edit_add.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // The dialog gets this date and the current newopeartType. Its callback reloads
                  // with operaType 3, which rebuilds the adapter so a new row shows up wherever it
                  // falls in the reloaded list; a failing reload is printed rather than thrown out
                  // of the callback.
                  MonthFragmentAddDialog dialog = new MonthFragmentAddDialog(MonthViewActivity.this,R.style.dialog_translucent,MonthViewActivity.this.getWindowManager(),date,newopeartType);
                  dialog.show();
                  dialog.setCallBack(new MonthFragmentAddDialog.CallBack() {
                      @Override
                      public void reminderEditTime() {
                        try{
                            loadData(3,"");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                      }
                  });
              }
          });

          // loadData(3, "") already builds an adapter because operaType is 3; setDataToAdapter
          // then attaches another adapter over the same mList and counts.
          loadData(3,"");
          setDataToAdapter();
      }
    /**
     * 加载数据
     */
    private void loadData(int operaType,String schid) {
        // Refills mList with this date's rows, finds schid's index, then tells the adapter by
        // operaType: 3 rebuilds it, 0 inserts the row at opeartPosition, 1 deletes and 2 updates
        // that position (whole redraw when unTaskEnd is "0"), and any other value such as 4
        // redraws everything. Every type but 3 needs the adapter to exist. It ends by writing
        // refresh flags and calling MainActivity.instance.loadCount, so MainActivity.instance must
        // be set.
        untaskend = sharedPrefUtil.getString(context,"userFile","unTaskEnd","0");
        // The three lists are emptied before the queries, so a failing query leaves fewer rows
        // instead of the previous load's rows.
        mList.clear();
        ulist.clear();
        dblist.clear();
        // Scratch list for merging both sources ahead of the date filter; it is local, so nothing
        // outside this call sees the unfiltered rows.
        List<Map<String, String>> mList1 = new ArrayList<Map<String, String>>();

        try {
            //查询新查询条件
            switch (newopeartType) {
                case -12:
                case -11:
                case -10:
                case -9:
                case -8:
                case -7:
                case -6:
                    // Worked: -6 becomes 1 and -12 becomes 7. The field itself is overwritten, so
                    // this case runs only on the first call after the intent sets a negative
                    // value.
                    newopeartType = Math.abs(newopeartType) - 5;
                    // Twelve result lists are appended in order: query codes 50 to 55, first with
                    // the rewritten type and then with that type plus 100.
                    ulist.addAll(application.queryAllSchData(50, 0, newopeartType));
                    ulist.addAll(application.queryAllSchData(51, 0, newopeartType));
                    ulist.addAll(application.queryAllSchData(52, 0, newopeartType));
                    ulist.addAll(application.queryAllSchData(53, 0, newopeartType));
                    ulist.addAll(application.queryAllSchData(54, 0, newopeartType));
                    ulist.addAll(application.queryAllSchData(55, 0, newopeartType));
                    ulist.addAll(application.queryAllSchData(50, 0, newopeartType + 100));
                    ulist.addAll(application.queryAllSchData(51, 0, newopeartType + 100));
                    ulist.addAll(application.queryAllSchData(52, 0, newopeartType + 100));
                    ulist.addAll(application.queryAllSchData(53, 0, newopeartType + 100));
                    ulist.addAll(application.queryAllSchData(54, 0, newopeartType + 100));
                    ulist.addAll(application.queryAllSchData(55, 0, newopeartType + 100));
                    break;
                case -4:
                    // Six query codes, 66 to 71, each with 0 as the other two arguments, appended
                    // in that order.
                    ulist.addAll(application.queryAllSchData(66, 0, 0));
                    ulist.addAll(application.queryAllSchData(67, 0, 0));
                    ulist.addAll(application.queryAllSchData(68, 0, 0));
                    ulist.addAll(application.queryAllSchData(69, 0, 0));
                    ulist.addAll(application.queryAllSchData(70, 0, 0));
                    ulist.addAll(application.queryAllSchData(71, 0, 0));
                    break;
                case -3:
                    // A single query with code -6.
                    ulist.addAll(application.queryAllSchData(-6, 0, 0));
                    break;
                case -2:
                    // Six query codes, 25 to 30, appended in order.
                    ulist.addAll(application.queryAllSchData(25, 0, 0));
                    ulist.addAll(application.queryAllSchData(26, 0, 0));
                    ulist.addAll(application.queryAllSchData(27, 0, 0));
                    ulist.addAll(application.queryAllSchData(28, 0, 0));
                    ulist.addAll(application.queryAllSchData(29, 0, 0));
                    ulist.addAll(application.queryAllSchData(30, 0, 0));
                    break;
                case -1:
                    // Two query codes, 22 and 23.
                    ulist.addAll(application.queryAllSchData(22, 0, 0));
                    ulist.addAll(application.queryAllSchData(23, 0, 0));
                    break;
                default:
                    // A non-empty TYPEUID preference switches to one query keyed by that number
                    // with an empty date; the date filter below still applies. Integer.valueOf
                    // throws on a non-numeric value and the catch then leaves ulist empty. The
                    // "9999991" default is never returned, since this branch needs the value
                    // non-empty.
                    if (!sharedPrefUtil.getString(MonthViewActivity.this, "userFile", "TYPEUID", "").isEmpty()){
                        String postId = sharedPrefUtil.getString(MonthViewActivity.this, "userFile", "TYPEUID","9999991");
                        ulist = application.queryCalenderData("", Integer.valueOf(postId));
                    } else {
                        // Per-date queries, code 3 into dblist and code 2 into ulist. Both fields
                        // are reassigned to the returned lists rather than filled, so the cleared
                        // lists are replaced.
                        dblist =application.queryCalenderData(date, 3);
                        ulist = application.queryCalenderData(date, 2);
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mList1.clear();
        mList1.addAll(dblist);
        mList1.addAll(ulist);
        // Only exact schDate matches stay, with dblist rows ahead of ulist rows. A row without
        // schDate throws here, outside the try, and the whole load fails.
        for (Map<String, String> map : mList1) {
            if (map.get("schDate").equals(date)) {
                mList.add(map);
            }
        }
        // Counts are taken before the date filter, so with the TYPEUID query they cover all dates,
        // not only this one.
        uncount = dblist.size();
        todaycount = ulist.size();
        // The first row whose schID equals schid wins. With an empty schid or no match,
        // opeartPosition keeps its former value.
        if(!schid.isEmpty()){
            for (int i = 0;i <mList.size();i++){
                if (schid.equals(mList.get(i).get("schID"))){
                    opeartPosition = i;
                    break;
                }
            }
        }
        if(operaType  == 3){
            setDataToAdapter();
        }else if(operaType == 0){
            // Needs the new row to be present in the reloaded list; with opeartPosition still -1,
            // mList.get throws.
            adapter.addCalender(opeartPosition,mList.get(opeartPosition),uncount,todaycount,0,0,0,"","1");
        }else if(operaType == 1){
           // 1-删除  2-修改  不管是修改 还是删除都需要进行重新请求数据库
            if(untaskend.equals("0")){
                adapter.notifyDataSetChanged();
            }else {
                 // The adapter gets the new counts along with the position to remove.
                 adapter.deleteCaledner(opeartPosition,uncount,todaycount,0,0,0,"","1");
                }
        }else if (operaType == 2){
            if(untaskend.equals("0")){
                adapter.notifyDataSetChanged();
            }else {
                // Hands the reloaded map for the row to the adapter in place of the old one at the
                // same index.
                adapter.updateCalender(opeartPosition,mList.get(opeartPosition));
            }
        }else {
             adapter.notifyDataSetChanged();
          }
        // "is_month_re" and "schType" are written on every reload before the main screen recounts
        // its totals.
        sharedPrefUtil.putString(context,"userFile","is_month_re","1");
        sharedPrefUtil.putString(context,"userFile","schType","1");
        MainActivity.instance.loadCount();
    }

    /**
     * Creates a fresh adapter over mList with the current counts and handler, attaches it and
     * redraws; the previous adapter is dropped.
     */
    private void setDataToAdapter(){
        adapter = new MothViewAdapter(this,mList,handler,uncount,todaycount,0,0,0,"","1",0);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives row events from the adapter: what selects the action, arg1 is the row's index in
     * mList, obj its map and, for ending, arg2 picks between two flows. Rows are read both from
     * obj and from mList.get(arg1), so the index must still match the list on screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // obj must be the row map; the unchecked cast fails at the first get otherwise.
            Map<String, String> mMap = (Map<String, String>) msg.obj;
            final int position = msg.arg1;

            // A negative schID is a temporary local one. The first schIDList entry whose single
            // key equals it supplies the real ID, written into the row map itself so later steps
            // see it. Worked: an entry {"-3": "128"} turns schID -3 into 128.
            if (Integer.parseInt(mMap.get("schID")) < 0 && schIDList != null && schIDList.size() > 0) {
                for (int i = 0; i < schIDList.size(); i++) {
                    String key = schIDList.get(i).keySet().toArray()[0].toString();
                    if (Integer.parseInt(mMap.get("schID")) == Integer.parseInt(key)) {
                        mMap.put("schID", schIDList.get(i).get(key));
                        break;
                    }
                }
            }
            // When TYPEUID is set, every event is ignored, so the list is view-only in that mode.
            if (sharedPrefUtil.getString(context, "userFile", "TYPEUID", "").isEmpty()) {
                switch (msg.what) {
                    case -1://展示内容详情
                        dialogDetailOnClick(mMap, 0, position);
                        break;
                    case 0://打开详情
                        if (mList.size() > 0) {
                            // The repeat record is found by the mList row's schRepeatID; its
                            // remark2 and repContent decide whether a web page or a detail screen
                            // opens.
                            Map<String, String> minfo = application.QueryhongFuData(mList.get(position).get("schRepeatID"));
                            if (minfo != null) {
                                // A non-empty remark2 names a function record; if that record has
                                // a URL the row opens in WebViewActivity with request code 100,
                                // otherwise in the regular detail screen.
                                if (!minfo.get("remark2").isEmpty()) {
                                    WBA_FindFunctionMy.ListBean citylistBean = application.get_tb_function_my(minfo.get("remark2"));
                                    if (citylistBean != null && !citylistBean.url.isEmpty()) {
                                        Intent intent = new Intent(MonthViewActivity.this, WebViewActivity.class);
                                        intent.putExtra("url", citylistBean.url);
                                        intent.putExtra("remark2", "" + citylistBean.id);
                                        intent.putExtra("fun_id", "" + citylistBean.id);
                                        intent.putExtra("schID", mMap.get("schID"));
                                        startActivityForResult(intent, 100);
                                    } else {
                                        detail(mMap, null, position);
                                    }
                                } else if (minfo.get("repContent").length() > 2 && minfo.get("repContent").substring(0, 2).equals("#%")) {
                                    List<CalenderNoteBean.PageBean.ItemsBean> detaillist = application.getCalenderNoteDetailData(userid, minfo.get("repSourceDesc"), false);
                                    if ((detaillist.size() >= 1) && (UriUtils.isUrl(detaillist.get(0).contents))) {
                                        Intent intent = new Intent(context, WebViewActivity.class);
                                        intent.putExtra("url", detaillist.get(0).contents);
                                        intent.putExtra("fun_id", "");
                                        intent.putExtra("remark2", minfo.get("repContent"));
                                        intent.putExtra("schID", mMap.get("schID"));
                                        startActivityForResult(intent, 100);
                                    } else {
                                        detail(mMap, null, position);
                                    }
                                } else {
                                    detail(mMap, null, position);
                                }
                            } else if (mMap.get("schRemark6") != null) {
                                WBA_FindFunctionMy.ListBean citylistBean = application.get_tb_function_my(mMap.get("schRemark6"));
                                if (citylistBean != null && !citylistBean.url.isEmpty()) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", citylistBean.url);
                                    intent.putExtra("remark2", "" + citylistBean.id);
                                    intent.putExtra("fun_id", "" + citylistBean.id);
                                    intent.putExtra("schID", mMap.get("schID"));
                                    startActivityForResult(intent, 100);
                                } else if (mMap.get("schContent").length() > 2 && mMap.get("schContent").substring(0, 2).equals("#%")) {
                                    List<CalenderNoteBean.PageBean.ItemsBean> detaillist = application.getCalenderNoteDetailData(userid, mMap.get("schSourceDesc"), false);
                                    if ((detaillist.size() >= 1) && (UriUtils.isUrl(detaillist.get(0).contents))) {
                                        Intent intent = new Intent(context, WebViewActivity.class);
                                        intent.putExtra("url", detaillist.get(0).contents);
                                        intent.putExtra("fun_id", "");
                                        intent.putExtra("remark2", mMap.get("schContent"));
                                        intent.putExtra("schID", mMap.get("schID"));
                                        startActivityForResult(intent, 100);
                                    } else {
                                        detail(mMap, null, position);
                                    }
                                } else {
                                    detail(mMap, null, position);
                                }
                            } else {
                                detail(mMap, null, position);
                            }
                        }

                        break;
                    case 2://结束
                        // arg2 1 sets uploadtype first, then ends the row, asking first only for
                        // an open source-type-3 row.
                        if (msg.arg2 == 1) {

                            // uploadtype "0" only for a shared row (schcRecommendId above 0,
                            // schAID 0) that does not repeat; every other row gets "1".
                            // Integer.valueOf throws on a missing or non-numeric value, and this
                            // case has no catch.
                            if (Integer.valueOf(mList.get(position).get("schcRecommendId"))
                                    .intValue() > 0
                                    && Integer.valueOf(mList.get(position).get("schAID"))
                                    .intValue() == 0) {
                                if (!mList.get(position).get("schRepeatID").equals("0")) {
                                    sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                                } else {
                                    sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
                                }
                            } else {
                                sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                            }

                            // Source type 3 rows that are not ended yet ("schpisEnd" "0") need
                            // SixNewTaskDialog in mode 2; an already-ended one only redraws. Rows
                            // of other types end at once.
                            if (mList.get(position).get("schSourceType").toString()
                                    .equals("3")) {
                                if (mList.get(position).get("schpisEnd")
                                        .toString().equals("0")) {
                                    SixNewTaskDialog dialog = new SixNewTaskDialog(
                                            context,
                                            R.style.dialog_translucent1,
                                            getWindowManager(),
                                            2,
                                            mList.get(position).get("schSourceDesc"),
                                            mList.get(position).get(
                                                    "schcRecommendId"));
                                    dialog.show();
                                    dialog.setCallBack(new SixNewTaskDialog.CallBack() {
                                        @Override
                                        public void NewTaskDialogSure() {
                                            endCalender(mMap,position);
                                        }

                                        @Override
                                        public void NewTaskDialogCancel() {
                                            // Cancel writes nothing and only redraws the list.
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                endCalender(mMap,position);
                            }

                        } else {

                            // Any other arg2: a repeating shared row ends at once; a non-repeating
                            // shared row asks first, through SixNewTaskDialog mode 0 for source 3
                            // or the plain confirm in deleteItem; any non-shared row ends at once
                            // with uploadtype "1".
                            if (Integer.valueOf(mList.get(position).get("schcRecommendId"))
                                    .intValue()>0&& Integer.valueOf(mList.get(position).get("schAID"))
                                    .intValue() == 0) {
                                if (!mList.get(position).get("schRepeatID").equals("0")) {
                                    sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                                    endCalender(mMap,position);

                                } else {
                                    sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
                                    if (mList.get(position).get("schSourceType").toString()
                                            .equals("3")) {
                                        if (mList.get(position).get("schpisEnd")
                                                .toString().equals("0")) {
                                            SixNewTaskDialog dialog = new SixNewTaskDialog(
                                                    context,
                                                    R.style.dialog_translucent1,
                                                    getWindowManager(),
                                                    0,
                                                    mList.get(position).get("schSourceDesc"),
                                                    mList.get(position).get(
                                                            "schcRecommendId"));
                                            dialog.show();
                                            dialog.setCallBack(new SixNewTaskDialog.CallBack() {
                                                @Override
                                                public void NewTaskDialogSure() {
                                                    endCalender(mMap,position);
                                                }

                                                @Override
                                                public void NewTaskDialogCancel() {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            });
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // deleteItem is a confirm dialog that ends the row on OK,
                                        // despite its name.
                                        deleteItem(mMap, position);
                                    }
                                }
                            } else {
                                sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                                endCalender(mMap,position);
                            }

                        }
                        break;
                    case 3://删除事件
                        // "deletetype" is set to "1" before any branch, even if deletion is later
                        // cancelled.
                        sharedPrefUtil.putString(context, "userFile",
                                "deletetype", "1");
                        try {

                            //直接删除事件或者删除好友安排
                            if (Integer.valueOf(mList.get(position).get("schcRecommendId"))
                                    .intValue() > 0
                                    && Integer.valueOf(mList.get(position).get("schAID"))
                                    .intValue() == 0) {
                                // Repeating shared rows and all non-shared rows are deleted
                                // without asking; non-repeating shared rows ask first.
                                if (!mList.get(position).get("schRepeatID").equals("0")) {
                                    sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                                    deleteCalender(mMap,0,position);
                                } else {
                                    sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
                                    // Sources 3, 4 and 5 confirm through SixNewTaskDialog, in mode
                                    // 1 for type 3 and mode 3 for the other two; any other source
                                    // confirms through alertDeleteDialog.
                                    if (mList.get(position).get("schSourceType")
                                            .toString().equals("3")
                                            || mList.get(position).get("schSourceType")
                                            .toString().equals("4")
                                            || mList.get(position).get("schSourceType")
                                            .toString().equals("5")) {
                                        SixNewTaskDialog dialog = new SixNewTaskDialog(
                                                context,
                                                R.style.dialog_translucent1,
                                                getWindowManager(),
                                                mList.get(position).get("schSourceType")
                                                        .toString()
                                                        .equals("3") ? 1
                                                        : 3,
                                                mList.get(position).get("schSourceDesc"),
                                                mList.get(position).get(
                                                        "schcRecommendId"));
                                        dialog.show();
                                        dialog.setCallBack(new SixNewTaskDialog.CallBack() {
                                            @Override
                                            public void NewTaskDialogSure() {
                                                deleteCalender(mMap,0,position);
                                            }

                                            @Override
                                            public void NewTaskDialogCancel() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    } else {
                                        alertDeleteDialog(mMap,0,position);
                                    }
                                }
                            } else {
                                sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                                deleteCalender(mMap,0,position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 4://推迟
                        // Opens DateCalendarActivity with plain startActivity, so no result comes
                        // back and this list does not reload on return.
                        Intent intent = new Intent(context,
                                DateCalendarActivity.class);
                        intent.putExtra("myschedulefragment", "0");
                        intent.putExtra("sourse", sourse);
                        intent.putExtra("dateTime", mMap.get("schDate"));
                        intent.putExtra("postpone", postpone);
                        intent.putExtra("openState", mMap.get("schOpenState"));
                        intent.putExtra("ringcode", mMap.get("schRingCode"));
                        intent.putExtra("schIsAlarm", mMap.get("schIsAlarm"));
                        startActivity(intent);
                        break;
                    // What 7 opens the same quick-action sheet as -1.
                    case 7:
                        dialogDetailOnClick(mMap, 0, position);
                        break;
                    default:
                        break;
                }
            }
        }
    };


//    ---------------------------------------查看详情---------------------------------------------

    MediaPlayer mediaPlayer = new MediaPlayer();
    AssetFileDescriptor fileDescriptor = null;

    /**
     * 点击区域详情
     */
    private void dialogDetailOnClick(final Map<String, String> mMap, final int type, final int position) {
        // Shows the quick-action sheet at the bottom: page one holds postpone, colour, category,
        // importance and copy controls; page two copy-to-day, delete and ring preview. Each action
        // writes through App, reloads with loadData and closes the sheet. The sheet is shown
        // before its pages are filled in.
        Dialog mAlert = new Dialog(context, R.style.dialog_translucent);
        Window window = mAlert.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_new_detail, null);
        mAlert.setCanceledOnTouchOutside(true);
        mAlert.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the screen width less 30 pixels, assigned to lp after setAttributes was already
        // called with it.
        lp.width = this.getWindowManager().getDefaultDisplay().getWidth() - 30;
        mAlert.show();
        final List<View> list = new ArrayList<View>();
        MyViewPager viewPager = (MyViewPager)view. findViewById(R.id.viewpager_detail);
        View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_calender_new_detail_item1, null);
        View view2 = LayoutInflater.from(context).inflate(R.layout.dialog_calender_new_detail_item2, null);
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        String beforchangtime = DateUtil.formatDate(cal.getTime());
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
        String afterchangetime = DateUtil.formatDate(cal.getTime());
        // Parsed once for the three postpone buttons; a non-numeric ID throws out of the handler
        // after the empty sheet is already visible.
        final int schIdInt = Integer.parseInt(mMap.get("schID"));
        // Repeat record of the row, null when there is none; the postpone buttons update the
        // parent only when it is present.
        Map<String, String> repData = App.getDBcApplication().QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));

        Intent intents = new Intent();
        final MySchBean mySchBean = new MySchBean();
        mySchBean.schID = mMap.get("schID");
        mySchBean.schContent = mMap.get("schContent");
        mySchBean.schDate = mMap.get("schDate");
        mySchBean.schTime = mMap.get("schTime");
        mySchBean.schIsAlarm = mMap.get("schIsAlarm");
        mySchBean.schBeforeTime = mMap.get("schBeforeTime");
        mySchBean.schDisplayTime = mMap.get("schDisplayTime");
        mySchBean.schIsPostpone = mMap.get("schIsPostpone");
        mySchBean.schIsImportant = mMap.get("schIsImportant");
        mySchBean.schColorType = mMap.get("schColorType");
        mySchBean.schIsEnd = mMap.get("schIsEnd");
        mySchBean.schCreateTime = mMap.get("schCreateTime");
        mySchBean.schTags = mMap.get("schTags");
        mySchBean.schSourceType = mMap.get("schSourceType");

        mySchBean.schSourceDesc = mMap.get("schSourceDesc");
        mySchBean.schSourceDescSpare = mMap.get("schSourceDescSpare");
        mySchBean.schRepeatID = mMap.get("schRepeatID");
        mySchBean.schRepeatDate = mMap.get("schRepeatDate");
        mySchBean.schUpdateTime = mMap.get("schUpdateTime");
        mySchBean.schUpdateState = mMap.get("schUpdateState");
        mySchBean.schOpenState = mMap.get("schOpenState");
        mySchBean.schRepeatLink = mMap.get("schRepeatLink");
        mySchBean.schRingDesc = mMap.get("schRingDesc");
        mySchBean.schRingCode = mMap.get("schRingCode");
        mySchBean.schcRecommendName = mMap.get("schcRecommendName");
        mySchBean.schRead = mMap.get("schRead");
        TextView fenlei = (TextView) view1.findViewById(R.id.fenlei);//  分类
        TextView day = (TextView) view1.findViewById(R.id.day);// 1天后
        TextView week = (TextView) view1.findViewById(R.id.week);// 1周后
        TextView month = (TextView) view1.findViewById(R.id.month);// 1月后
        TextView copy_content = (TextView) view1.findViewById(R.id.copy_content);// 复制内容
        final TextView important = (TextView) view1.findViewById(R.id.important);// 是否重要
        TextView color_tv = (TextView) view1.findViewById(R.id.color_tv);// 颜色
        // The colour number is looked up to a category name (ctgText), used for the category
        // button text and passed to the category dialog.
        int colornumber = Integer.parseInt(mMap.get("schColorType"));
        Map<String, String> map = application.QueryTagNameData(colornumber);
        String colorname = map.get("ctgText");
        LinearLayout st_ll = (LinearLayout) view1.findViewById(R.id.st_ll);// 声音
        LinearLayout copy_ll = (LinearLayout) view1.findViewById(R.id.copy_ll);// 复制事件
        LinearLayout time_ll = (LinearLayout) view1.findViewById(R.id.time_ll);// 修改时间
        //            分类
        if(mMap.get("schSourceType").equals("3")||mMap.get("schSourceType").equals("4")||mMap.get("schSourceType").equals("5")){
            copy_ll.setVisibility(View.GONE);
            time_ll.setVisibility(View.GONE);
            st_ll.setVisibility(View.VISIBLE);
        }
        if (colorname.equals("未分类")) {
            fenlei.setText("\"" + colorname + "\"\n分类设置");
        } else {
            fenlei.setText("\"" + colorname + "\"\n分类设置");
        }
//            日期提醒
        // 过期的记事从今天起推
        final String from = mMap.get("schDate").compareTo(DateUtil.nowTodyTime()) < 0 ? DateUtil.nowTodyTime() : mMap.get("schDate");
        // Rows dated today or earlier read "to tomorrow / next week / next month", later rows "one
        // day / week / month later". For a row dated today both readings give the same result,
        // since from equals today.
        if (mMap.get("schDate").compareTo(DateUtil.nowTodyTime()) <=0){
            day.setText("推到明天");
            week.setText("推到下周");
            month.setText("推到下月");
        }else {
            day.setText("推后一天");
            week.setText("推后一周");
            month.setText("推后一月");
        }
        // The sheet closes before the colour dialog opens; the dialog's callback reloads with
        // operaType 2 to replace the row, then redraws all.
        color_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlert.dismiss();
                CalenderColorDialog dialog = new CalenderColorDialog(context,
                        R.style.dialog_translucent,getWindowManager(),mMap.get("schID"),0);
                dialog.show();
                dialog.setCallBack(new CalenderColorDialog.CallBack() {
                    @Override
                    public void reminderEditTime(String sourse,String schid) {
                        loadData(2,mMap.get("schID"));
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
//        日期提醒
        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the row by one day from its own date (from today when overdue). The read and repeat-link states are
                // reset to 0, and for a row tied to a repeat, the parent state is updated. The
                // database is written before loadData(4), which reloads mList and redraws. The
                // moved row, no longer on date, therefore drops out of the list.
                try {
                        updateFocusStateSch(mMap, "schFocusState");
                        String result = inWeekUtils.AfterOneDay(from);
                    App.getDBcApplication().updateScheduleDateData(
                            schIdInt, result, mMap.get("schTime"));
                    App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                    App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
                    // The parent update is skipped only when schRepeatDate is "" and schRepeatLink
                    // is "0" together; every other row tries it, and it still needs repData.
                    // repDateOne and repDateTwo are passed as the parent's state and previous
                    // date.
                    if (!("".equals(mMap.get("schRepeatDate")) && "0".equals(mMap.get("schRepeatLink")))) {
                        if (repData != null) {
                            String repDate = mMap.get("schRepeatDate");
                            String repDateState = StringUtils.getIsStringEqulesNull(repData.get("repDateOne"));
                            String beforDate = StringUtils.getIsStringEqulesNull(repData.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), repDate, beforDate,
                                    repDateState, repData);
                        }
                    }

                    // The moved row's ID is stored under "schID" before the reload.
                    sharedPrefUtil.putString(context, "userFile", "schID", mMap.get("schID"));
                    loadData(4,mMap.get("schID"));
                    QueryAlarmData.writeAlarm(MonthViewActivity.this.context
                            .getApplicationContext());
                    // Alarms and the widget are refreshed after the date change so both see the
                    // new date; an exception earlier skips them, but the sheet still closes.
                    PreUtils.RefreshAppWidget(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAlert.dismiss();
            }
        });
//        星期提醒
        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                        updateFocusStateSch(mMap, "schFocusState");
                        String result = inWeekUtils.AfterOneWeek(from);
                    App.getDBcApplication().updateScheduleDateData(
                                    schIdInt, result, mMap.get("schTime"));
                    App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                    App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
                    if (!("".equals(mMap.get("schRepeatDate")) && "0".equals(mMap.get("schRepeatLink")))) {
                        if (repData != null) {
                            String repDate = mMap.get("schRepeatDate");
                            String repDateState = StringUtils.getIsStringEqulesNull(repData.get("repDateOne"));
                            String beforDate = StringUtils.getIsStringEqulesNull(repData.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), repDate, beforDate,
                                    repDateState, repData);
                        }
                    }
                    sharedPrefUtil.putString(context, "userFile", "schID", mMap.get("schID"));
                    loadData(4,mMap.get("schID"));
                    QueryAlarmData.writeAlarm(MonthViewActivity.this.context
                            .getApplicationContext());
                    PreUtils.RefreshAppWidget(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAlert.dismiss();
            }
        });
        // Same steps again, with AfterOneMonth from the same starting date.
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                        updateFocusStateSch(mMap, "schFocusState");
                        String result = inWeekUtils.AfterOneMonth(from);
                    App.getDBcApplication().updateScheduleDateData(
                                    schIdInt, result, mMap.get("schTime"));
                    App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                    App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);

                    if (!("".equals(mMap.get("schRepeatDate")) && "0".equals(mMap.get("schRepeatLink")))) {
                        if (repData != null) {
                            String repDate = mMap.get("schRepeatDate");
                            String repDateState = StringUtils.getIsStringEqulesNull(repData.get("repDateOne"));
                            String beforDate = StringUtils.getIsStringEqulesNull(repData.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), repDate, beforDate,
                                    repDateState, repData);
                        }
                    }
                    sharedPrefUtil.putString(context, "userFile", "schID", mMap.get("schID"));
                    sharedPrefUtil.putString(context, "userFile", "schID", mMap.get("schID"));
                    loadData(4,mMap.get("schID"));
                    QueryAlarmData.writeAlarm(MonthViewActivity.this.context
                            .getApplicationContext());
                    PreUtils.RefreshAppWidget(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAlert.dismiss();
            }
        });
//          设置重要
        if ("0".equals(mMap.get("schIsImportant"))){
            important.setText("设为重要");
        }else {
            important.setText("取消重要");
        }
        important.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map is toggled along with the database, so the map and the stored row agree
                // before loadData(2) replaces the row at its index; alarms are then rewritten.
                if ("0".equals(mMap.get("schIsImportant"))){
                    important.setText("取消重要");
                    mMap.put("schIsImportant","1");
                    application.updatImportant(1,mMap.get("schID"));
                }else {
                    important.setText("设为重要");
                    application.updatImportant(0,mMap.get("schID"));
                    mMap.put("schIsImportant","0");
                }

                try {
                    loadData(2, mMap.get("schID"));
                    adapter.notifyDataSetChanged();
                    QueryAlarmData.writeAlarm(MonthViewActivity.this.context
                            .getApplicationContext());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAlert.dismiss();
            }
        });
//          分类设置
        fenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CalenderFlagDialog dialog = new CalenderFlagDialog(context,
                            R.style.dialog_translucent, getWindowManager(),
                            mMap.get("schID"),colorname,"");
                    dialog.setCallBack(new CalenderFlagDialog.CallBack() {
                        @Override
                        public void reminderEditTime(String human, String id) {
                            loadData(2,mMap.get("schID"));
                        }
                    });
                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                mAlert.dismiss();
            }
        });
        TextView copy_one = (TextView) view2.findViewById(R.id.copy_one);// 复制事件名字
        TextView delete = (TextView) view2.findViewById(R.id.delete);// 删除
        TextView shitinglings = (TextView) view2.findViewById(R.id.shitinglings);// 试听

        // Uses the handler's shared/repeat rule, but non-repeating shared rows always go to
        // alertDeleteDialog here, without the source-type check.
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                sharedPrefUtil.putString(context, "userFile", "deletetype", "1");
                try {
                    if (Integer.valueOf(mList.get(position).get("schcRecommendId")).intValue() > 0 && Integer.valueOf(mList.get(position).get("schAID")).intValue() == 0) {
                        if (!mList.get(position).get("schRepeatID").equals("0")) {
                            sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                            deleteCalender(mMap, 0,position);
                        } else {
                            sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
                            alertDeleteDialog(mMap,0,position);
                        }
                    } else {
                            sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                        deleteCalender(mMap, 0,position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The widget is refreshed even when the delete threw.
                PreUtils.RefreshAppWidget(context);
                mAlert.dismiss();
            }
        });
        // Prepares assets/<schRingCode>.mp3 when the sheet opens, so the preview buttons can start
        // at once; a missing asset is only printed.
        try {
            mediaPlayer.reset();
            fileDescriptor = context.getAssets().openFd(mMap.get("schRingCode")+".mp3");
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While playing, a tap restarts from the beginning by stopping, resetting and re-preparing
        // the same asset; otherwise start plays the prepared sound.
        st_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    // 重置播放器
                    mediaPlayer.reset();
                    try {
                        AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(mMap.get("schRingCode")+".mp3");
                        mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                                assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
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
        // The preview button on page two behaves exactly like st_ll on page one.
        shitinglings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    // 重置播放器
                    mediaPlayer.reset();
                    try {
                        AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(mMap.get("schRingCode")+".mp3");
                        mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                                assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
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

        // Copies schContent with ClipboardManager.setText, the plain-text call, then closes.
        copy_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // 复制内容
                ClipboardManager cm = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(mMap.get("schContent"));
                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                mAlert.dismiss();
            }
        });
        // Copies the content, then opens the month picker in copy mode, where tapping a day copies
        // this row to it.
        copy_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // 复制事件
                ClipboardManager cm = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(mMap.get("schContent"));
                initRiliDiaLog(copy_one, mMap, true);
                mAlert.dismiss();
            }
        });
        ImageView yd1 = (ImageView) view.findViewById(R.id.yd1);
        ImageView yd2 = (ImageView) view.findViewById(R.id.yd2);
        // Page one is always added; page two and its indicator dots only for sources other than 3,
        // 4 and 5.
        list.add(view1);
        if ( mMap.get("schSourceType").equals("3")
                || mMap.get("schSourceType").equals("4")
                || mMap.get("schSourceType").equals("5")) {
            yd1.setVisibility(View.GONE);
            yd2.setVisibility(View.GONE);
        }else {
            list.add(view2);
        }
        // ViewAdapter shows one or two pages depending on the list built above.
        viewPager.setAdapter(new ViewAdapter(list));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Shared rows have a single page and hidden dots, so page changes need nothing.
                if (mMap.get("schSourceType")
                        .equals("3") || mMap.get("schSourceType")
                        .equals("4") || mMap.get("schSourceType")
                        .equals("5")){

                }else {

            // Both dots are reset to the unselected drawable, then the dot of the selected page, 0
            // or 1, gets the selected one.
            yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
            yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
            if (i == 0) {
                yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
            }
            if (i == 1) {
                yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
            }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    /**
     * 详情
     *
     * @param mMap
     */
    private void detail(final Map<String, String> mMap, Intent intent, int position) {
        // Opens the screen for a row, chosen by its source type and share fields, usually marking
        // it read (state 2) and recounting first. Task detail and the calendar note editor use
        // request code 600; note, share and friend screens use 100. The intent argument is
        // replaced. The row is read with mList.get(position), so position must index the current
        // list.
        if (mList.get(position).get("schSourceType").toString()
                .equals("3") || mList.get(position).get("schSourceType")
                .toString().equals("4") || mList.get(position).get("schSourceType")
                .toString().equals("5")) {
            // The read state is written and the main screen recounted before launching, so the
            // count drops even if the user comes back at once.
            application.updateReadState(
                    Integer.valueOf(mList.get(position).get("schID")),
                    2);
            MainActivity.instance.loadCount();
            intent = new Intent(context,
                    NewSixTaskDetailActivity.class);
            intent.putExtra("ID",
                    mList.get(position).get("ID"));
            intent.putExtra("schID", mList.get(position)
                    .get("schID"));
            intent.putExtra("schSourceDesc",
                    mList.get(position).get("schSourceDesc"));
            intent.putExtra("schSourceType", mList.get(position)
                    .get("schSourceType"));
            intent.putExtra("schImagePath", mList.get(position)
                    .get("schImagePath"));
            intent.putExtra("schSourceType", mList.get(position)
                    .get("schSourceType"));
            intent.putExtra("schCreateTime", mList.get(position)
                    .get("schCreateTime"));
            intent.putExtra("schDate", mList.get(position)
                    .get("schDate"));
            intent.putExtra("schTime", mList.get(position)
                    .get("schTime"));
            intent.putExtra("schDisplayTime", mList.get(position)
                    .get("schDisplayTime"));
            intent.putExtra("schIsPostpone", mList.get(position)
                    .get("schIsPostpone"));
            intent.putExtra("schcRecommendName", mList
                    .get(position).get("schcRecommendName"));
            intent.putExtra("schContent",
                    mList.get(position).get("schContent"));
            intent.putExtra("schcRecommendId",
                    mList.get(position).get("schcRecommendId"));
            intent.putExtra("schIsEnd",
                    mList.get(position).get("schIsEnd"));
            intent.putExtra("schImagePath", mList.get(position)
                    .get("schImagePath"));
            intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
            intent.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
            intent.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
            startActivityForResult(intent, 600);
        } else {
            // Source type 2 opens task detail when schRemark1 is "1" and schcRecommendId is not
            // negative, otherwise the calendar note editor.
            if (mList.get(position).get("schSourceType").toString().equals("2")) {
                application.updateReadState(
                        Integer.valueOf(mList.get(position).get("schID")),
                        2);
                MainActivity.instance.loadCount();
                // Worked: schcRecommendId "0" with schRemark1 "1" opens NewSixTaskDetailActivity;
                // the same row with schRemark1 "" opens CalenderNoteEditActivity.
                if (Integer.valueOf(mList.get(position).get("schcRecommendId")).intValue() >= 0
                        && StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")) {
                    intent = new Intent(context, NewSixTaskDetailActivity.class);
                    intent.putExtra("ID",
                            mList.get(position).get("ID"));
                    intent.putExtra("schID", mList.get(position)
                            .get("schID"));
                    intent.putExtra("schSourceDesc",
                            mList.get(position).get("schSourceDesc"));
                    intent.putExtra("schImagePath", mList.get(position)
                            .get("schImagePath"));
                    intent.putExtra("schSourceType", mList
                            .get(position).get("schSourceType"));
                    intent.putExtra("schCreateTime", mList
                            .get(position).get("schCreateTime"));
                    intent.putExtra("schDate", mList
                            .get(position).get("schDate"));
                    intent.putExtra("schTime", mList
                            .get(position).get("schTime"));
                    intent.putExtra("schDisplayTime", mList
                            .get(position).get("schDisplayTime"));
                    intent.putExtra("schIsPostpone", mList
                            .get(position).get("schIsPostpone"));
                    intent.putExtra("schcRecommendName", mList
                            .get(position).get("schcRecommendName"));
                    intent.putExtra("schContent",
                            mList.get(position).get("schContent"));
                    intent.putExtra("schcRecommendId",
                            mList.get(position).get("schcRecommendId"));
                    intent.putExtra("schIsEnd",
                            mList.get(position).get("schIsEnd"));
                    intent.putExtra("schImagePath", mList
                            .get(position).get("schImagePath"));
                    intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                    intent.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
                    intent.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
                    startActivityForResult(intent, 600);
                } else {
                    Intent intent1 = new Intent(context,
                            CalenderNoteEditActivity.class);
                    intent1.putExtra("lingshengnames",
                            mList.get(position).get("schRingDesc"));
                    intent1.putExtra("lingshengcode",
                            mList.get(position).get("schRingCode"));
                    intent1.putExtra("schTime",
                            mList.get(position).get("schTime"));
                    intent1.putExtra("schDate",
                            mList.get(position).get("schDate"));
                    intent1.putExtra("schIsAlarm",
                            mList.get(position).get("schIsAlarm"));
                    intent1.putExtra("schBeforeTime",
                            mList.get(position).get("schBeforeTime"));
                    intent1.putExtra("schDisplayTime", mList.get(position)
                            .get("schDisplayTime"));
                    intent1.putExtra("schIsPostpone", mList.get(position)
                            .get("schIsPostpone"));
                    intent1.putExtra(
                            "content",
                            mList.get(position).get("schContent"));
                    intent1.putExtra("schSourceDesc",
                            mList.get(position).get("schSourceDesc"));
                    intent1.putExtra("schImagePath", mList.get(position)
                            .get("schImagePath"));
                    intent1.putExtra("schID",
                            mList.get(position).get("schID"));
                    intent1.putExtra("schIsEnd",
                            mList.get(position).get("schIsEnd"));
                    intent1.putExtra("schRepeatID",
                            mList.get(position).get("schRepeatID"));
                    intent1.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                    startActivityForResult(intent1, 600);
                }
            } else if (Integer.valueOf(mList.get(position).get("schcRecommendId")).intValue() > 0 && Integer.valueOf(mList.get(position).get("schAID")).intValue() == 0) {
                // Repeating shared rows choose between the same two screens as source type 2, but
                // without marking the row read.
                if (!mList.get(position).get("schRepeatID").equals("0")) {
                    if (Integer.valueOf(mList.get(position).get("schcRecommendId")).intValue() >= 0
                            && StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")) {
                        intent = new Intent(context, NewSixTaskDetailActivity.class);
                        intent.putExtra("ID",
                                mList.get(position).get("ID"));
                        intent.putExtra("schID", mList.get(position)
                                .get("schID"));
                        intent.putExtra("schSourceDesc",
                                mList.get(position).get("schSourceDesc"));
                        intent.putExtra("schImagePath", mList.get(position)
                                .get("schImagePath"));
                        intent.putExtra("schSourceType", mList.get(position)
                                .get("schSourceType"));
                        intent.putExtra("schCreateTime", mList.get(position)
                                .get("schCreateTime"));
                        intent.putExtra("schDate", mList.get(position)
                                .get("schDate"));
                        intent.putExtra("schTime", mList.get(position)
                                .get("schTime"));
                        intent.putExtra("schDisplayTime", mList.get(position)
                                .get("schDisplayTime"));
                        intent.putExtra("schIsPostpone", mList.get(position)
                                .get("schIsPostpone"));
                        intent.putExtra("schcRecommendName", mList
                                .get(position).get("schcRecommendName"));
                        intent.putExtra("schContent",
                                mList.get(position).get("schContent"));
                        intent.putExtra("schcRecommendId",
                                mList.get(position).get("schcRecommendId"));
                        intent.putExtra("schIsEnd",
                                mList.get(position).get("schIsEnd"));
                        intent.putExtra("schImagePath", mList.get(position)
                                .get("schImagePath"));
                        intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                        intent.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
                        intent.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
                        startActivityForResult(intent, 600);
                    } else {
                        Intent intent1 = new Intent(context,
                                CalenderNoteEditActivity.class);
                        intent1.putExtra("lingshengnames",
                                mList.get(position).get("schRingDesc"));
                        intent1.putExtra("lingshengcode",
                                mList.get(position).get("schRingCode"));
                        intent1.putExtra("schTime",
                                mList.get(position).get("schTime"));
                        intent1.putExtra("schDate",
                                mList.get(position).get("schDate"));
                        intent1.putExtra("schIsAlarm",
                                mList.get(position).get("schIsAlarm"));
                        intent1.putExtra("schBeforeTime",
                                mList.get(position).get("schBeforeTime"));
                        intent1.putExtra("schDisplayTime", mList.get(position)
                                .get("schDisplayTime"));
                        intent1.putExtra("schIsPostpone", mList.get(position)
                                .get("schIsPostpone"));
                        intent1.putExtra(
                                "content",
                                mList.get(position).get("schContent"));
                        intent1.putExtra("schSourceDesc",
                                mList.get(position).get("schSourceDesc"));
                        intent1.putExtra("schImagePath", mList.get(position)
                                .get("schImagePath"));
                        intent1.putExtra("schID",
                                mList.get(position).get("schID"));
                        intent1.putExtra("schIsEnd",
                                mList.get(position).get("schIsEnd"));
                        intent1.putExtra("schRepeatID",
                                mList.get(position).get("schRepeatID"));
                        intent1.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));

                        startActivityForResult(intent1, 600);
                    }
                } else {
                    // Non-repeating shared rows that carry a note ID open that note.
                    if (!mList.get(position).get("schSourceDesc").isEmpty()) {
                        int isRead = 0;
                        // isRead is sampled before updateReadState, so it reflects the state
                        // before this open; -1 from isRead adds the "isRead" extra below.
                        if (application.isRead(mMap.get("schID")) == -1) {
                            isRead = 1;
                        }
                        application.updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                        App.getDBcApplication()
                                .updateSchSourceDescSpare(mList.get(position).get("schID"));
                        MainActivity.instance.loadCount();
                        // When the note title lookup has titles, NoteEditActivity opens; otherwise
                        // QDFXDetailActivity with zero counts and the row's own fields.
                        NoteTitleDetailBean.TDelListBean citylistBean = App.getDBcApplication()
                                .getOneNoteTitlesData(
                                        userid,
                                        mList.get(position).get("schSourceDesc"),
                                        true);
                        if (citylistBean.titles != null) {
                            intent = new Intent(context, NoteEditActivity.class);
                            intent.putExtra("qdlistenter", false);
                            intent.putExtra("titleid", citylistBean.titleId + "");
                            intent.putExtra("path", citylistBean.imgPath + "");
                            intent.putExtra("id", citylistBean.id);
                            intent.putExtra("title", citylistBean.titles);
                            intent.putExtra("ltype", citylistBean.ltype + "");
                            intent.putExtra("styles", citylistBean.styles);
                            intent.putExtra("copys", citylistBean.copys);
                            intent.putExtra("remark", citylistBean.remark);
                            intent.putExtra("remark1", citylistBean.remark1);
                            intent.putExtra("openState", citylistBean.openState);
                            intent.putExtra("type", 0);
                            startActivityForResult(intent, 100);
                        } else {
                            intent = new Intent(context,
                                    QDFXDetailActivity.class);
                            intent.putExtra("title", mList
                                    .get(position).get("schContent"));
                            intent.putExtra("titleId",
                                    mList.get(position).get("schSourceDesc"));
                            intent.putExtra("path", "");
                            intent.putExtra("goodNum", "0");
                            intent.putExtra("redNum", "0");
                            intent.putExtra("name", mList
                                    .get(position).get("schcRecommendName"));
                            intent.putExtra(
                                    "time",
                                    mList.get(position).get("schCreateTime")
                            );
                            intent.putExtra("num", "0");
                            intent.putExtra(
                                    "uid",
                                    mList.get(position).get("schcRecommendId"));
                            intent.putExtra("stylee", 0);
                            // The "type" extra is 5 for source type 1 and 2 for any other type.
                            if(mMap.get("schSourceType").equals("1")){
                                intent.putExtra("type", 5);
                            } else{
                                intent.putExtra("type", 2);
                            }
                            if(isRead != 0){
                                intent.putExtra("isRead", 1);
                            }
                            startActivityForResult(intent, 100);
                        }
                    } else {
                        //来自朋友
                        updateFrendsPostState(mList.get(position).get("schID"));
                        App.getDBcApplication()
                                .updateReadState1(Integer.parseInt(mList.get(position).get("schID")));
                        Intent intent1 = new Intent(context, FrendLyActivity.class);
                        intent1.putExtra("types", 1);
                        // The bean copies the row's fields for FrendLyActivity; "schFriendID"
                        // carries the sharer's ID.
                        final MySchBean mySchBean = new MySchBean();
                        mySchBean.schID = mMap.get("schID");
                        mySchBean.schContent = mMap.get("schContent");
                        mySchBean.schDate = mMap.get("schDate");
                        mySchBean.schTime = mMap.get("schTime");
                        mySchBean.schIsAlarm = mMap.get("schIsAlarm");
                        mySchBean.schBeforeTime = mMap.get("schBeforeTime");
                        mySchBean.schDisplayTime = mMap.get("schDisplayTime");
                        mySchBean.schIsPostpone = mMap.get("schIsPostpone");
                        mySchBean.schIsImportant = mMap.get("schIsImportant");
                        mySchBean.schColorType = mMap.get("schColorType");
                        mySchBean.schIsEnd = mMap.get("schIsEnd");
                        mySchBean.schCreateTime = mMap.get("schCreateTime");
                        mySchBean.schTags = mMap.get("schTags");
                        mySchBean.schSourceType = mMap.get("schSourceType");

                        mySchBean.schSourceDesc = mMap.get("schSourceDesc");
                        mySchBean.schSourceDescSpare = mMap.get("schSourceDescSpare");
                        mySchBean.schRepeatID = mMap.get("schRepeatID");
                        mySchBean.schRepeatDate = mMap.get("schRepeatDate");
                        mySchBean.schUpdateTime = mMap.get("schUpdateTime");
                        mySchBean.schUpdateState = mMap.get("schUpdateState");
                        mySchBean.schOpenState = mMap.get("schOpenState");
                        mySchBean.schRepeatLink = mMap.get("schRepeatLink");
                        mySchBean.schRingDesc = mMap.get("schRingDesc");
                        mySchBean.schRingCode = mMap.get("schRingCode");
                        mySchBean.schcRecommendName = mMap.get("schcRecommendName");
                        mySchBean.schRead = mMap.get("schRead");
                        intent1.putExtra("bean", mySchBean);
                        intent1.putExtra("schFriendID", mMap.get("schcRecommendId"));
                        startActivityForResult(intent1, 100);
                    }
                }
            } else {
                // Non-shared rows with a note ID follow the same note-or-share routing as the
                // shared case above.
                if (!mList.get(position).get("schSourceDesc").isEmpty()) {
                    int isRead = 0;
                    if (application.isRead(mMap.get("schID")) == -1) {
                        isRead = 1;
                    }
                    application.updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                    App.getDBcApplication()
                            .updateSchSourceDescSpare(mList.get(position).get("schID"));
                    MainActivity.instance.loadCount();
                    NoteTitleDetailBean.TDelListBean citylistBean = App.getDBcApplication()
                            .getOneNoteTitlesData(
                                    userid,
                                    mList.get(position).get("schSourceDesc"),
                                    true);
                    if (citylistBean.titles != null) {
                        intent = new Intent(context, NoteEditActivity.class);
                        intent.putExtra("qdlistenter", false);
                        intent.putExtra("titleid", citylistBean.titleId + "");
                        intent.putExtra("path", citylistBean.imgPath + "");
                        intent.putExtra("id", citylistBean.id);
                        intent.putExtra("title", citylistBean.titles);
                        intent.putExtra("ltype", citylistBean.ltype + "");
                        intent.putExtra("styles", citylistBean.styles);
                        intent.putExtra("copys", citylistBean.copys);
                        intent.putExtra("remark", citylistBean.remark);
                        intent.putExtra("remark1", citylistBean.remark1);
                        intent.putExtra("openState", citylistBean.openState);
                        intent.putExtra("type", 0);
                        startActivityForResult(intent, 100);
                    } else {
                        intent = new Intent(context,
                                QDFXDetailActivity.class);
                        intent.putExtra("title", mList
                                .get(position).get("schContent"));
                        intent.putExtra("titleId",
                                mList.get(position).get("schSourceDesc"));
                        intent.putExtra("path", "");
                        intent.putExtra("goodNum", "0");
                        intent.putExtra("redNum", "0");
                        intent.putExtra("name", mList
                                .get(position).get("schcRecommendName"));
                        intent.putExtra(
                                "time",
                                mList.get(position).get("schCreateTime")
                        );
                        intent.putExtra("num", "0");
                        if(mMap.get("schSourceType").equals("1")){
                            intent.putExtra("type", 5);
                        } else{
                            intent.putExtra("type", 2);
                        }
                        if(isRead != 0){
                            intent.putExtra("isRead", 1);
                        }
                        intent.putExtra(
                                "uid",
                                mList.get(position).get("schcRecommendId"));
                        intent.putExtra("stylee", 0);
                        startActivityForResult(intent, 100);
                    }
                } else {
                    // Non-shared rows without a note ID are marked read and routed by the same
                    // remark rule as source type 2.
                    application.updateReadState(
                            Integer.valueOf(mList.get(position).get("schID")),
                            2);
                    MainActivity.instance.loadCount();
                    if (Integer.valueOf(mList.get(position).get("schcRecommendId")).intValue() >= 0
                            && StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")) {
                        intent = new Intent(context, NewSixTaskDetailActivity.class);
                        intent.putExtra("ID",
                                mList.get(position).get("ID"));
                        intent.putExtra("schID", mList.get(position)
                                .get("schID"));
                        intent.putExtra("schSourceDesc",
                                mList.get(position).get("schSourceDesc"));
                        intent.putExtra("schImagePath", mList.get(position)
                                .get("schImagePath"));
                        intent.putExtra("schSourceType", mList
                                .get(position).get("schSourceType"));
                        intent.putExtra("schCreateTime", mList
                                .get(position).get("schCreateTime"));
                        intent.putExtra("schDate", mList
                                .get(position).get("schDate"));
                        intent.putExtra("schTime", mList
                                .get(position).get("schTime"));
                        intent.putExtra("schDisplayTime", mList
                                .get(position).get("schDisplayTime"));
                        intent.putExtra("schIsPostpone", mList
                                .get(position).get("schIsPostpone"));
                        intent.putExtra("schcRecommendName", mList
                                .get(position).get("schcRecommendName"));
                        intent.putExtra("schContent",
                                mList.get(position).get("schContent"));
                        intent.putExtra("schcRecommendId",
                                mList.get(position).get("schcRecommendId"));
                        intent.putExtra("schIsEnd",
                                mList.get(position).get("schIsEnd"));
                        intent.putExtra("schImagePath", mList
                                .get(position).get("schImagePath"));
                        intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                        intent.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
                        intent.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
                        startActivityForResult(intent, 600);
                    } else {
                        Intent intent1 = new Intent(context,
                                CalenderNoteEditActivity.class);
                        intent1.putExtra("lingshengnames",
                                mList.get(position).get("schRingDesc"));
                        intent1.putExtra("lingshengcode",
                                mList.get(position).get("schRingCode"));
                        intent1.putExtra("schTime",
                                mList.get(position).get("schTime"));
                        intent1.putExtra("schDate",
                                mList.get(position).get("schDate"));
                        intent1.putExtra("schIsAlarm",
                                mList.get(position).get("schIsAlarm"));
                        intent1.putExtra("schBeforeTime",
                                mList.get(position).get("schBeforeTime"));
                        intent1.putExtra("schDisplayTime", mList.get(position)
                                .get("schDisplayTime"));
                        intent1.putExtra("schIsPostpone", mList.get(position)
                                .get("schIsPostpone"));
                        intent1.putExtra(
                                "content",
                                mList.get(position).get("schContent"));
                        intent1.putExtra("schSourceDesc",
                                mList.get(position).get("schSourceDesc"));
                        intent1.putExtra("schImagePath", mList.get(position)
                                .get("schImagePath"));
                        intent1.putExtra("schID",
                                mList.get(position).get("schID"));
                        intent1.putExtra("schIsEnd",
                                mList.get(position).get("schIsEnd"));
                        intent1.putExtra("schRepeatID",
                                mList.get(position).get("schRepeatID"));
                        intent1.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));

                        startActivityForResult(intent1, 600);
                    }
                }
            }
        }
    }

    /**
     * 修改未读状态
     *
     * @param schId
     */
    public void updateFrendsPostState(final String schId) {
        // POSTs uId and cId to the friends endpoint; the body goes to responseCode, whose result
        // is not used, and errors are only logged. The timeout is 100000 ms with one retry and
        // backoff multiplier 1.0.
        StringRequest request = new StringRequest(
                Request.Method.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_updateFrendsPostState.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String o) {

                        // An empty response body is skipped; a malformed one is printed.
                        if (!TextUtils.isEmpty(o)) {
                            try {
                                responseCode(o);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                Log.d("TAG", "error:" + e.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("uId", userid);
                params.put("cId", schId);

                return params;
            }

        };
        // The tag lets the queue cancel this request with others carrying the same tag.
        request.setTag("findLyNewNum");
        request.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        App.queues.add(request);

    }

    /**
     * Returns true only for status 0; -2 and every other value give false. A missing status or
     * malformed JSON throws JSONException to the caller.
     */
    public boolean responseCode(String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        boolean bool = false;

        if (jsonObj.getInt("status") == 0) {
            bool = true;
        } else if (jsonObj.getInt("status") == -2) {
            bool = false;
        } else {
            bool = false;
        }

        return bool;
    }

    /**
     * Rebuilds the grid from curDate (the clock when it is "") and redraws it; the picker's today
     * button calls it.
     */
    private void loadDatarili() {
        GenData(true, curDate);
        GenView();
    }

    /**
     * Two-digit month that GenView compares with the displayed month to decide the highlight.
     */
    String ToMonth = "01";
    /**
     * Label from the last matching CalHoliday call; GenData reads it only right after a true
     * result.
     */
    String holiday = "";
    /**
     * Starting date for GenData; "" until the today button sets it, so the first picker starts
     * from the clock.
     */
    String curDate = "";
    String dateTime = "";

    /**
     * 初始化日历控件
     *
     * @param date_tv
     * @param mMap    为null时选中日期后新建到期日事件
     */
    private void initRiliDiaLog(final TextView date_tv, final Map<String, String> mMap, final boolean isCopyCalender) {
        // Opens the month picker. Its handler steps months or years on what 0 to 3, shows error
        // toasts on 11 and 12, and handles a chosen day on 9: with no row it opens the due-date
        // dialog, in copy mode it copies the row, otherwise it moves the row. The grid is built
        // after the dialog is shown.
        Dialog mAlert = new Dialog(context, R.style.dialog_translucent);
        Window window = mAlert.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_rili, null);
        mAlert.setCanceledOnTouchOutside(true);
        mAlert.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The picker spans the full screen width, unlike the detail sheet.
        lp.width = this.getWindowManager().getDefaultDisplay().getWidth();
        mAlert.show();
        // With a row, ToMonth and Today come from its schDate: characters 5 and 6 are the month
        // and the rest the day, so a zero-padded date gives values like "03" and "08" for GenView
        // to highlight.
        if (mMap == null) {
            ToMonth = DateUtil.formatDateMMDD(new Date());
            Today = DateUtil.formatDateMMDD(new Date());
        } else {
            ToMonth = mMap.get("schDate").substring(5, 7);
            Today = mMap.get("schDate").substring(8,
                    mMap.get("schDate").length());
        }
        today_tv = (TextView) view.findViewById(R.id.today);
        dataLinear = (MyLinearLayout) view.findViewById(R.id.datalinear);
        title = (TextView) view.findViewById(R.id.title);
        dataLinear.setBackgroundColor(Color.WHITE);
        // Resets the picker to today's date and rebuilds the grid.
        today_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                curDate = DateUtil.formatDate(new Date());
                loadDatarili();
            }
        });
        view.findViewById(R.id.lastmonth).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Worked: stepping back from month 1 gives month 12 of the previous year;
                        // GenData(false, ...) then caps the kept day to the new month's length.
                        if (standard_month == 1) {
                            standard_month = 12;
                            standard_year--;
                        } else {
                            standard_month--;
                        }

                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month
                                + "月");
                        // right_in animates a step to an earlier month, left_in a step to a later
                        // one.
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(
                                context, R.anim.right_in));
                    }
                });
        view.findViewById(R.id.nextmonth).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (standard_month == 12) {
                            standard_month = 1;
                            standard_year++;
                        } else {
                            standard_month++;
                        }
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month
                                + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(
                                context, R.anim.left_in));
                    }
                });
        // A new handler per opening, capturing this dialog's mMap, label view and copy flag.
        handlerrili = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case 0:// 上一月

                        // Same month step as the previous-month button.
                        if (standard_month == 1) {
                            standard_month = 12;
                            standard_year--;
                        } else {
                            standard_month--;
                        }

                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month
                                + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(
                                context, R.anim.right_in));
                        break;
                    case 1:// 下一月

                        if (standard_month == 12) {
                            standard_month = 1;
                            standard_year++;
                        } else {
                            standard_month++;
                        }
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month
                                + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(
                                context, R.anim.left_in));
                        break;
                    case 2:// 上一年

                        // Year steps keep the month; GenData caps the day, which matters for the
                        // 29th of February.
                        standard_year--;
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month
                                + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(
                                context, R.anim.down_in));

                        break;
                    case 3:// 下一年

                        standard_year++;
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month
                                + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(
                                context, R.anim.up_in));
                        break;

                    // The chosen day is msg.obj's first line without quotes, matching the
                    // "\"yyyy-MM-dd\"\n..." text GenView sends.
                    case 9:// 发送日期,选中某一天
                        if (mMap == null) {// 新建到期日事件
                            dialogDaoqili(msg.obj + "");
                        } else {
                            if (isCopyCalender) {
                                // The next local schID is read before copying. The copy may be on
                                // another day, so loadData(4) reloads this day's rows and redraws.
                                int schid = application.getLocalId(-1,
                                        "ScheduleTable", "schID");

                                // Copies the row to the chosen day, passing the user, the source
                                // row's ID, its note ID and the target date.
                                application.copyCalnederNoteData(userid,
                                        mMap.get("schID"),
                                        mMap.get("schSourceDesc"),
                                        (msg.obj + "").split("\n")[0].replace("\"",
                                                ""));
                                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT)
                                        .show();
                                // schid was read before the copy; loadData(4) finds it only if the
                                // copy lands on this screen's date, and redraws the whole list
                                // either way.
                                loadData(4,schid+"");
                            } else {
                                // Move: the label shows the picked text, the next local ID is
                                // stored under "schID", the row's date changes, and a repeating
                                // row is detached through updateSchuledRepeatTo.
                                date_tv.setText(msg.obj + "");
                                int schid = application.getLocalId(-1,
                                        "ScheduleTable", "schID");
                                sharedPrefUtil.putString(context, "userFile", "schID", schid + "");

                                application.updateSceduleDataDate(
                                        mMap.get("schID"), (msg.obj + "").split("\n")[0].replace("\"", ""));

                                if (!mMap.get("schRepeatID").equals("0")) {
                                    application.updateSchuledRepeatTo(mMap.get("schID"));

                                }
                                // A target before today reloads as a delete only when
                                // schDisplayTime is "1" and schIsPostpone is "0", otherwise
                                // without a reload here; today or later reloads as an update.
                                if (DateUtil.parseDate(
                                        (msg.obj + "").split("\n")[0].replace("\"",
                                                "")).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                                    if (mMap.get("schDisplayTime").equals("1") && mMap.get("schIsPostpone").equals("0")) {
                                        loadData(1,mMap.get("schID"));
                                    }
                                } else {
                                        loadData(2,mMap.get("schID"));
                                }
                            }
                            // Alarms and the widget are refreshed after a copy or a move, but not
                            // when the due-date dialog was opened instead.
                            QueryAlarmData.writeAlarm(context
                                    .getApplicationContext());
                            PreUtils.RefreshAppWidget(context);
                        }
                        // The picker closes after any what-9 message, whichever branch ran.
                        mAlert.dismiss();
                        break;
                    case 11:// 网络中断
                        Toast.makeText(context, "网络中断", Toast.LENGTH_LONG).show();
                        break;
                    case 12:// 服务错误
                        Toast.makeText(context, "服务器错误", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        };
        // dataLinear is given the handler so it can post its own messages to it.
        dataLinear.setHandler(handlerrili);
        // doInBackground does nothing, so the grid is built in onPostExecute on the UI thread
        // after this method returns.
        new LoadDataAsyncTask().execute();
    }

    /**
     * Day string GenView highlights; a cell tap replaces it with the full picked date, and
     * dialogDaoqili clears it.
     */
    String Today = "";
    /**
     * Builds the 42 grid cells: previous-month days up to the first weekday, the displayed month,
     * then next-month days up to 42. With isfalse it starts from curDate, or from the clock when
     * curDate is "", and updates the title; without it, it keeps the standard_ fields. The list is
     * stored in data and returned.
     */
    public ArrayList<HashMap<String, String>> GenData(boolean isfalse,
                                                      String curDate) {
        if (!curDate.equals("") && isfalse) {
            data = new ArrayList<HashMap<String, String>>();

            // curDate is split on "-" into year, month and day; a non-numeric part throws
            // NumberFormatException out of GenData.
            to_year = Integer.parseInt(curDate.split("-")[0].toString());
            to_month = Integer.parseInt(curDate.split("-")[1].toString());
            to_day = Integer.parseInt(curDate.split("-")[2].toString());

            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;
            today = curDate;
            title.setText(standard_year + "年" + standard_month + "月");
        } else if (isfalse) {
            data = new ArrayList<HashMap<String, String>>();

            Calendar c = Calendar.getInstance();

            c.setTimeInMillis(System.currentTimeMillis());
            to_year = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1 on the next lines.
            to_month = c.get(Calendar.MONTH);
            to_day = c.get(Calendar.DAY_OF_MONTH);
            to_month = to_month + 1;

            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;
            // today is zero-padded the same way as the cell "time" values, so the equality check
            // below can match.
            today = to_year + "-" + (to_month > 9 ? "" + to_month : "0" + to_month) + "-" + (to_day > 9 ? "" + to_day : "0" + to_day);
            title.setText(standard_year + "年" + standard_month + "月");
        } else {
            data = new ArrayList<HashMap<String, String>>();
            Calendar monthCal = Calendar.getInstance();
            // After clear, the calendar is set to the first day of the displayed month to read its
            // length. Worked: standard_day 31 in a 30-day month gives temp_day 30.
            monthCal.clear();
            monthCal.set(standard_year, standard_month - 1, 1);
            temp_day = Math.min(standard_day, monthCal.getActualMaximum(Calendar.DAY_OF_MONTH));
            temp_month = standard_month;
            temp_year = standard_year;
        }

        // The first cell is the reference day; earlier days are inserted before it and later ones
        // appended after it.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("day", temp_day + "");
        map.put("isMonth", "1");
        String date = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (temp_day > 9 ? "" + temp_day : "0" + temp_day);
        if (StringUtils.getIsStringEqulesNull(date).equals("")) {
            date = today;
        }
        // The reference cell is flagged as today only when its date equals today.
        if (today.equals(date)) {
            map.put("isToday", "1");
            map.put("time", today);
        } else {
            map.put("isToday", "0");
            map.put("time", date);
        }

        try {
            // CalHoliday keys are the month followed by a two-digit day. Worked: month 3 day 8
            // gives 308; month 10 day 1 gives 1001.
            if (CalHoliday(Integer.valueOf((temp_month + (temp_day > 9 ? ""
                    + temp_day : "0" + temp_day))))) {
                map.put("lunar", holiday);
            } else {
                map.put("lunar", CalendarChange.CalendarChange(date));
            }
            // isRed is set by CalHoliday and cleared once read, so it marks only the cell that
            // raised it.
            if (isRed) {
                map.put("isHoliday", "1");
                isRed = false;
            } else {
                map.put("isHoliday", "0");
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        data.add(map);
        // Days temp_day-1 down to 1 are each inserted at the front, which leaves days 1 to
        // temp_day in ascending order.
        for (int j = temp_day - 1; j > 0; j--) {
            date = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (j > 9 ? "" + j : "0" + j);
            map = new HashMap<String, String>();
            map.put("day", j + "");
            map.put("time", date);
            map.put("isToday", "0");
            map.put("isMonth", "1");
            try {

                if (CalHoliday(Integer.valueOf(("" + temp_month + (j > 9 ? ""
                        + j : "0" + j))))) {
                    map.put("lunar", holiday);
                } else {
                    map.put("lunar", CalendarChange.CalendarChange(date));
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
        // calWeek returns 0 for Sunday up to 6 for Saturday, which is also how many previous-month
        // cells a Sunday-first row needs.
        int first_weekday = calWeek(temp_year, temp_month, 1); // 该月第一天是星期几
        // Steps to the previous month, wrapping January to December of the year before, so its
        // length can be chosen.
        if (temp_month == 1) {
            temp_year--;
            temp_month = 12;
        } else {
            temp_month--;
        }
        calLeapYear(temp_year);// 计算闰年
        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {
            // The last first_weekday days of a 30-day month, each inserted at the front. Worked:
            // first_weekday 3 adds 30, 29 and 28, which end up as 28, 29, 30 ahead of day 1.
            for (int j = 30; j > 30 - first_weekday; j--) {
                date = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (j > 9 ? "" + j : "0" + j);
                map = new HashMap<String, String>();
                map.put("day", j + "");
                map.put("time", date);
                map.put("isToday", "0");
                map.put("isMonth", "0");
                try {

                    if (CalHoliday(Integer.valueOf(("" + temp_month + (j > 9 ? ""
                            + j : "0" + j))))) {
                        map.put("lunar", holiday);
                    } else {
                        map.put("lunar", CalendarChange.CalendarChange(date));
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
        } else if (temp_month == 2) {
            // February's length comes from isLeap, just computed for temp_year.
            if (isLeap) {
                for (int j = 29; j > 29 - first_weekday; j--) {
                    date = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (j > 9 ? "" + j : "0" + j);
                    map = new HashMap<String, String>();
                    map.put("day", j + "");
                    map.put("time", date);
                    map.put("isToday", "0");
                    map.put("isMonth", "0");
                    try {

                        if (CalHoliday(Integer.valueOf(("" + temp_month + (j > 9 ? ""
                                + j : "0" + j))))) {
                            map.put("lunar", holiday);
                        } else {
                            map.put("lunar", CalendarChange.CalendarChange(date));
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
            } else {
                for (int j = 28; j > 28 - first_weekday; j--) {
                    date = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (j > 9 ? "" + j : "0" + j);
                    map = new HashMap<String, String>();
                    map.put("day", j + "");
                    map.put("time", date);
                    map.put("isToday", "0");
                    map.put("isMonth", "0");
                    try {

                        if (CalHoliday(Integer.valueOf(("" + temp_month + (j > 9 ? ""
                                + j : "0" + j))))) {
                            map.put("lunar", holiday);
                        } else {
                            map.put("lunar", CalendarChange.CalendarChange(date));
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
            }

        } else {
            // Any other month has 31 days.
            for (int j = 31; j > 31 - first_weekday; j--) {
                date = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (j > 9 ? "" + j : "0" + j);
                map = new HashMap<String, String>();
                map.put("day", j + "");
                map.put("time", date);
                map.put("isToday", "0");
                map.put("isMonth", "0");
                try {

                    if (CalHoliday(Integer.valueOf(("" + temp_month + (j > 9 ? ""
                            + j : "0" + j))))) {
                        map.put("lunar", holiday);
                    } else {
                        map.put("lunar", CalendarChange.CalendarChange(date));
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
        }

        // Steps forward again to the displayed month and recomputes isLeap for its year.
        if (temp_month == 12) {
            temp_year++;
            temp_month = 1;
        } else {
            temp_month++;
        }
        calLeapYear(temp_year);
        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {
            // The count continues after to_day. In the shown code standard_day is only ever
            // assigned from to_day, so temp_day and to_day start at the same day, unless temp_day
            // was capped at the month's last day, in which case no following day is added.
            for (int j = to_day + 1; j <= 30; j++) {
                date = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (j > 9 ? "" + j : "0" + j);
                map = new HashMap<String, String>();
                map.put("day", j + "");
                map.put("time", date);
                map.put("isToday", "0");
                map.put("isMonth", "1");
                try {

                    if (CalHoliday(Integer.valueOf(("" + temp_month + (j > 9 ? ""
                            + j : "0" + j))))) {
                        map.put("lunar", holiday);
                    } else {
                        map.put("lunar", CalendarChange.CalendarChange(date));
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
                data.add(map);
            }
        } else if (temp_month == 2) {
            if (isLeap) {
                for (int j = to_day + 1; j <= 29; j++) {
                    date = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (j > 9 ? "" + j : "0" + j);
                    map = new HashMap<String, String>();
                    map.put("day", j + "");
                    map.put("time", date);
                    map.put("isToday", "0");
                    map.put("isMonth", "1");
                    try {

                        if (CalHoliday(Integer.valueOf(("" + temp_month + (j > 9 ? ""
                                + j : "0" + j))))) {
                            map.put("lunar", holiday);
                        } else {
                            map.put("lunar", CalendarChange.CalendarChange(date));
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
                    data.add(map);
                }
            } else {
                for (int j = to_day + 1; j <= 28; j++) {
                    date = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (j > 9 ? "" + j : "0" + j);
                    map = new HashMap<String, String>();
                    map.put("day", j + "");
                    map.put("time", date);
                    map.put("isToday", "0");
                    map.put("isMonth", "1");
                    try {

                        if (CalHoliday(Integer.valueOf(("" + temp_month + (j > 9 ? ""
                                + j : "0" + j))))) {
                            map.put("lunar", holiday);
                        } else {
                            map.put("lunar", CalendarChange.CalendarChange(date));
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
                    data.add(map);
                }
            }

        } else {
            for (int j = to_day + 1; j <= 31; j++) {
                date = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (j > 9 ? "" + j : "0" + j);
                map = new HashMap<String, String>();
                map.put("day", j + "");
                map.put("time", date);
                map.put("isToday", "0");
                map.put("isMonth", "1");
                try {

                    if (CalHoliday(Integer.valueOf(("" + temp_month + (j > 9 ? ""
                            + j : "0" + j))))) {
                        map.put("lunar", holiday);
                    } else {
                        map.put("lunar", CalendarChange.CalendarChange(date));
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
                data.add(map);
            }
        }
        // Steps once more, to the month after the display, for the padding cells.
        if (temp_month >= 12) {
            temp_year++;
            temp_month = 1;
        } else {
            temp_month++;
        }
        // Worked: 3 leading cells plus a 30-day month make 33, so days 1 to 9 of the next month
        // fill six rows of seven. Nothing is added when 42 cells are already there.
        int size = data.size();
        for (int j = 1; j <= 42 - size; j++) {
            date = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (j > 9 ? "" + j : "0" + j);
            map = new HashMap<String, String>();
            map.put("day", j + "");
            map.put("time", date);
            map.put("isToday", "0");
            map.put("isMonth", "0");
            try {

                if (CalHoliday(Integer.valueOf(("" + temp_month + (j > 9 ? ""
                        + j : "0" + j))))) {
                    map.put("lunar", holiday);
                } else {
                    map.put("lunar", CalendarChange.CalendarChange(date));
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
            data.add(map);
        }

        return data;
    }

    /**
     * Matches a month-day key (month × 100 + day) against the solar-term slots and then a fixed
     * festival list, storing the label in holiday. It returns whether either matched; only key 101
     * also sets isRed. The festival check runs second, so its label replaces a solar term on the
     * same day.
     */
    public boolean CalHoliday(int time) {
        boolean leap = false;
        // time / 100 is the month; January reads slots 22 and 23, and February to December read
        // the pairs 0–1 up to 20–21.
        switch (time / 100) {
            case 1:
                if (time == solartime[22]) {
                    holiday = "小寒";
                    leap = true;
                } else if (time == solartime[23]) {
                    holiday = "大寒";
                    leap = true;
                }
                break;
            case 2:
                if (time == solartime[0]) {
                    holiday = "立春";
                    leap = true;
                } else if (time == solartime[1]) {
                    holiday = "雨水";
                    leap = true;
                }
                break;
            case 3:
                if (time == solartime[2]) {
                    holiday = "惊蛰";
                    leap = true;
                } else if (time == solartime[3]) {
                    holiday = "春分";
                    leap = true;
                }
                break;
            case 4:
                if (time == solartime[4]) {
                    holiday = "清明";
                    leap = true;
                } else if (time == solartime[5]) {
                    holiday = "谷雨";
                    leap = true;
                }
                break;
            case 5:
                if (time == solartime[6]) {
                    holiday = "立夏";
                    leap = true;
                } else if (time == solartime[7]) {
                    holiday = "小满";
                    leap = true;
                }
                break;
            case 6:
                if (time == solartime[8]) {
                    holiday = "芒种";
                    leap = true;
                } else if (time == solartime[9]) {
                    holiday = "夏至";
                    leap = true;
                }
                break;
            case 7:
                if (time == solartime[10]) {
                    holiday = "小暑";
                    leap = true;
                } else if (time == solartime[11]) {
                    holiday = "大暑";
                    leap = true;
                }
                break;
            case 8:
                if (time == solartime[12]) {
                    holiday = "立秋";
                    leap = true;
                } else if (time == solartime[13]) {
                    holiday = "处暑";
                    leap = true;
                }
                break;
            case 9:
                if (time == solartime[14]) {
                    holiday = "白露";
                    leap = true;
                } else if (time == solartime[15]) {
                    holiday = "秋分";
                    leap = true;
                }
                break;
            case 10:
                if (time == solartime[16]) {
                    holiday = "寒露";
                    leap = true;
                } else if (time == solartime[17]) {
                    holiday = "霜降";
                    leap = true;
                }
                break;
            case 11:
                if (time == solartime[18]) {
                    holiday = "立冬";
                    leap = true;
                } else if (time == solartime[19]) {
                    holiday = "小雪";
                    leap = true;
                }
                break;
            case 12:
                if (time == solartime[20]) {
                    holiday = "大雪";
                    leap = true;
                } else if (time == solartime[21]) {
                    holiday = "冬至";
                    leap = true;
                }
                break;
            default:
                break;
        }
        // Fixed festivals, keyed month-then-two-digit-day; only New Year's Day sets isRed.
        switch (time) {
            case 101:
                holiday = "元旦";
                isRed = true;
                leap = true;
                break;
            case 214:
                holiday = "情人节";
                leap = true;
                break;
            case 308:
                holiday = "妇女节";
                leap = true;
                break;
            case 312:
                holiday = "植树节";
                leap = true;
                break;
            case 315:
                holiday = "消费日";
                leap = true;
                break;
            case 401:
                holiday = "愚人节";
                leap = true;
                break;
            case 501:
                holiday = "劳动节";
                leap = true;
                break;
            case 504:
                holiday = "青年节";
                leap = true;
                break;
            case 601:
                holiday = "儿童节";
                leap = true;
                break;
            case 605:
                holiday = "世界环境日";
                leap = true;
                break;
            case 701:
                holiday = "建党节";
                leap = true;
                break;
            case 801:
                holiday = "建军节";
                leap = true;
                break;
            case 910:
                holiday = "教师节";
                leap = true;
                break;
            case 1001:
                holiday = "国庆节";
                leap = true;
                break;
            case 1225:
                holiday = "圣诞节";
                leap = true;
                break;
            default:
                break;
        }
        // On false, holiday may still hold the label of an earlier match, but callers read it only
        // after true.
        return leap;
    }

    /**
     * Runs nothing off the main thread; it only defers grid building to onPostExecute.
     */
    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            GenData(true, curDate);
            GenView();
        }
    }

    /**
     * One LayoutParams with weight 1 is shared by every cell and row, so they split the available
     * width and height evenly.
     */
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);

    /**
     * Draws data into dataLinear as rows of seven. Cells of the displayed month show the day,
     * lunar label and rest or work badge and respond to taps; cells of other months keep their
     * slot but hide their text and ignore taps. A tap sets Today to the picked date and sends it
     * to handlerrili with what 9.
     */
    public void GenView() {

        dataLinear.removeAllViews();
        mLayoutParamss.weight = 1.0f;
        LayoutInflater inflate = LayoutInflater.from(context);
        LinearLayout linear = new LinearLayout(context);
        int size = data.size();
        for (int i = 0; i < size; i++) {
            View view = inflate.inflate(R.layout.gritem, null);
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView lunar = (TextView) view.findViewById(R.id.lunar);
            TextView day = (TextView) view.findViewById(R.id.fraction);
            LinearLayout li = (LinearLayout) view.findViewById(R.id.itemroot);

            HashMap<String, String> map = data.get(i);

            // The cell before one whose lunar label is "春节" is relabeled "除夕"; the map in data is
            // changed, not just the view.
            if (i + 1 < data.size()) {
                if (data.get(i + 1).get("lunar").equals("春节")) {
                    map.put("lunar", "除夕");
                }
            }
            String aa = map.get("day");
            if (map.get("isMonth").equals("1")) {
                li.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_riliactivity));
                // The cell matching today gets the sunday_txt colour for both texts.
                if (map.get("isToday").equals("1")) {
                    time.setTextColor(context.getResources().getColor(
                            R.color.sunday_txt));
                    lunar.setTextColor(context.getResources().getColor(
                            R.color.sunday_txt));
                } else {
                    li.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.bg_riliactivity));
                }
                // The picked or row day is highlighted only when ToMonth equals the displayed
                // month and Today equals the cell's two-digit day.
                if (ToMonth.equals(standard_month > 9
                        ? "" + standard_month
                        : "0" + standard_month)) {
                    if (Today.equals(Integer.parseInt(aa) > 9
                            ? aa + "" : "0" + aa + "")) {
                        li.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.bg_riliactivity_jintian));
                    } else {
                        li.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.bg_riliactivity));
                    }
                }

                // Holiday cells flagged by CalHoliday get red day text.
                if (map.get("isHoliday").equals("1")) {
                    time.setTextColor(Color.RED);
                }
                // The "1" tag under calendar_index is what the click listener below checks before
                // sending a date.
                li.setTag(R.id.calendar_index, "1");
            } else {
                time.setTextColor(context.getResources().getColor(
                        R.color.othermonth_txt));
                lunar.setTextColor(context.getResources().getColor(
                        R.color.othermonth_txt));
                li.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_riliactivity));
                li.setTag(R.id.calendar_index, "0");
            }
            // Built from the displayed year and month with a zero-padded day, the key format
            // queryISNOTHOLIDAY is called with.
            final String dataString = standard_year
                    + "-"
                    + (standard_month > 9 ? standard_month : "0"
                    + standard_month)
                    + "-"
                    + (aa.length() > 1 ? aa : "0"
                    + aa);

            if (map.get("isMonth").equals("1")) {
                // "1" shows the rest badge, "2" the work badge, any other value hides the badge;
                // the lookup runs a second time when the first result is not "1".
                if (App.getDBcApplication().queryISNOTHOLIDAY(dataString).equals("1")) {
                    day.setText("休");
                    day.setTextColor(getResources().getColor(R.color.sunday_txt));
                } else if (App.getDBcApplication().queryISNOTHOLIDAY(dataString).equals("2")) {
                    day.setText("班");
                    day.setTextColor(getResources().getColor(R.color.title0));
                } else {
                    day.setVisibility(View.GONE);
                }

            }
            if (!map.get("isMonth").equals("1")) {
                time.setVisibility(View.GONE);
                day.setVisibility(View.GONE);
                lunar.setVisibility(View.GONE);
            }
            time.setText(aa);// 开始绑定
            lunar.setText(map.get("lunar"));
            li.setTag(aa);
            li.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String aa = v.getTag().toString();
                    if (("1").equals(v.getTag(R.id.calendar_index).toString())) {
                        // The day from the tag is zero-padded. Worked: tag "7" in month 3 gives
                        // year-03-07.
                        final String data = Integer
                                .toString(standard_year)
                                + "-"
                                + (standard_month > 9 ? standard_month + ""
                                : "0" + standard_month + "")
                                + "-"
                                + (Integer.parseInt(aa) <= 9 ? "0" + aa
                                : aa);
                        Message msg = new Message();
                        msg.what = 9;
                        // Quoted date on the first line; the handler strips the quotes and
                        // dialogDaoqili reads characters 1 to 10.
                        msg.obj = "\"" + data + "\"\n设置日期";
                        Today = data;
                        handlerrili.sendMessage(msg);
                    }
                }
            });
            // Each cell joins the current row; on every seventh cell (index 6, 13, … 41) the row
            // is added to dataLinear and a new one started, so 42 cells give six rows.
            if ((i + 1) % 7 != 0) {
                linear.addView(view, mLayoutParamss);
            } else if (i != 0) {
                linear.addView(view, mLayoutParamss);
                dataLinear.addView(linear, mLayoutParamss);
                linear = new LinearLayout(context);
            }
        }
    }

    /**
     * Month-day keys of the solar terms, read by CalHoliday at indices 0 to 23.
     */
    int[] solartime = new int[25];
    /**
     * Set by calLeapYear and read by GenData when the neighbouring month is February.
     */
    boolean isLeap = false;
    /**
     * Set by CalHoliday for key 101 and cleared by GenData after it marks that one cell.
     */
    boolean isRed = false;

    /**
     * Weekday of a date by integer arithmetic, with January and February counted as months 13 and
     * 14 of the previous year. The value before +1 counts Monday as 0, so +1 gives 1 (Monday) to 7
     * (Sunday), and 7 is folded to 0. Worked: a raw 6 (Sunday) becomes 7, then 0.
     */
    private int calWeek(int year, int month, int date) {
        if (month == 1 || month == 2) {

            year--;
            month += 12;

        }
        int weeknow = (date + 2 * month + 3 * (month + 1) / 5 + year + year / 4
                - year / 100 + year / 400) % 7 + 1;
        if (weeknow == 7) {
            weeknow = 0;
        }
        return weeknow;
    }

    /**
     * Gregorian rule: a century year is leap only when divisible by 400 (2000 is, 1900 is not);
     * any other year when divisible by 4.
     */
    public void calLeapYear(int year) {
        if ((year % 100) == 0) {
            if ((year % 400) == 0)
                isLeap = true;
            else
                isLeap = false;
        } else if ((year % 4) == 0)
            isLeap = true;
        else
            isLeap = false;
    }

    /**
     * Sheet for creating a row due on a picked day; msg is the picker text, whose characters 1 to
     * 10 are the date. Save, or tapping outside with text, inserts one row dated dqrbeforeTime
     * minutes earlier in whole days, never before today, then reloads with operaType 0.
     */
    private void dialogDaoqili(final String msg) {
        // Clearing Today means no cell matches the highlight the next time GenView draws.
        Today = "";
        BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_translucent);
        Window window = baseDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_adddaoqiriactivity, null);
        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
        final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested both by the window mode and by showSoftInput just before the
        // dialog is shown.
        baseDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

//        定义控件
        TextView time = (TextView) view.findViewById(R.id.time);
        final EditText addeverytask_tv = (EditText) view.findViewById(R.id.addeverytask_tv);
        View copy = view.findViewById(R.id.copy);
        View save = view.findViewById(R.id.save);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Pastes by appending the clipboard text and moving the cursor to the end; null
                // clipboard text is skipped.
                if (cmb.getText() != null) {
                    addeverytask_tv.setText(addeverytask_tv.getText().toString() + cmb.getText().toString());
                    addeverytask_tv.setSelection(addeverytask_tv.getText().toString().length());
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!addeverytask_tv.getText().toString().isEmpty()){

                    try {
                        String configdaoqi = "";
                        // The next local ID is read before the insert and stored under "schID", so
                        // loadData(0) can find the new row by it.
                        int schid = application.getLocalId(-1,
                                "ScheduleTable", "schID");
                        sharedPrefUtil.putString(context, "userFile", "schID",
                                schid + "");

                        // Minutes before the due date, default 4320; integer division by 60 and 24
                        // keeps whole days. Worked: 4320 gives 3 days and 2000 gives 1.
                        configdaoqi = sharedPrefUtil.getString(context,"userFile","dqrbeforeTime","4320");
                        int beforeminute = Integer
                                .valueOf(configdaoqi);
                        String schDate = "";
                        Calendar c = Calendar.getInstance();
                        c.setTime(new SimpleDateFormat("yyyy-MM-dd")
                                .parse(msg.substring(1, 11)));
                        // Worked: with the default, a row due on a given day is dated three days
                        // earlier; if that day has passed, today is used.
                        c.add(Calendar.DATE, -(beforeminute / 60 / 24));
                        schDate = DateUtil.formatDateTimeSs(c
                                .getTime());
                        //提醒日期早于今天时改为今天
                        if (c.getTime().before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                            schDate = DateUtil.formatDate(new Date());
                        }


                        // The content gets a due-date suffix, and only the first ten characters of
                        // schDate, its date part, are stored.
                        application.insertScheduleData(
                                addeverytask_tv.getText().toString()
                                        + " (到期日 "
                                        + msg.substring(1, 11)
                                        + ")", schDate.substring(0, 10),
                                DateUtil.formatDateTimeHm(new Date()),
                                1, 0, 1, 1, 0, 0, 0,
                                DateUtil.formatDateTime(new Date()), "", 0,
                                "", "", 0, "",  DateUtil.formatDateTime(new Date()), 1, 0, 0,
                                "到点提醒", "g_001", "", 0, 0, 0, "", "", 0, 0,
                                -1, 0, "", "0", "0");
                        Toast.makeText(context, "创建成功,", Toast.LENGTH_LONG).show();
                        // Inserts the row at opeartPosition, so the new row must be on this
                        // screen's date for the lookup in loadData to find it.
                        loadData(0,schid+"");
            QueryAlarmData.writeAlarm(context
                    .getApplicationContext());
            PreUtils.RefreshAppWidget(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
                    // The sheet closes after a save attempt even if the insert threw; empty text
                    // keeps it open with a toast.
                    baseDialog.dismiss();
                }else{

                    Toast.makeText(context,"内容不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Touching outside saves the same way, without the success toast, and closes the sheet
        // either way; empty text closes it without saving.
        baseDialog.setCallBack(new BaseDialog.CallBack() {
            @Override
            public void onTouchOutside() {
                if(!addeverytask_tv.getText().toString().isEmpty()){
                    try {
                        String configdaoqi = "";
                        int schid = application.getLocalId(-1,
                                "ScheduleTable", "schID");
                    sharedPrefUtil.putString(context, "userFile", "schID",
                         schid + "");

                    configdaoqi = sharedPrefUtil.getString(context,"userFile","dqrbeforeTime","4320");
                    int beforeminute = Integer
                            .valueOf(configdaoqi);
                    String schDate = "";
                    Calendar c = Calendar.getInstance();
                    c.setTime(new SimpleDateFormat("yyyy-MM-dd")
                            .parse(msg.substring(1, 11)));
                    c.add(Calendar.DATE, -(beforeminute / 60 / 24));
                    schDate = DateUtil.formatDateTimeSs(c
                            .getTime());
                    //提醒日期早于今天时改为今天
                    if (c.getTime().before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                        schDate = DateUtil.formatDate(new Date());
                    }


                        application.insertScheduleData(
                         addeverytask_tv.getText().toString()
                                 + " (到期日 "
                                 + msg.substring(1, 11)
                                 + ")", schDate.substring(0, 10),
                         DateUtil.formatDateTimeHm(new Date()),
                         1, 0, 1, 1, 0, 0, 0,
                         DateUtil.formatDateTime(new Date()), "", 0,
                         "", "", 0, "",  DateUtil.formatDateTime(new Date()), 1, 0, 0,
                         "到点提醒", "g_001", "", 0, 0, 0, "", "", 0, 0,
                         -1, 0, "", "0", "0");
                            loadData(0,schid+"");
        QueryAlarmData.writeAlarm(context
                 .getApplicationContext());
        PreUtils.RefreshAppWidget(context);
    } catch (Exception e) {
        e.printStackTrace();
    }
                }
                baseDialog.dismiss();
            }
        });
        // Header with the due date taken from the picker text.
        time.setText("到期日: " + msg.substring(1, 11));
        manager.showSoftInput(addeverytask_tv, 0);
        baseDialog.show();
    }



//    删除日历
private void deleteCalender(final Map<String, String> map,int type,int position) {

    // Only type 0 does anything; any other type returns with no change.
    if (type == 0) {
        // Rows with schRemark1 "1" are reported to the server before any local change, with the ID
        // as received, before the remap below.
        if (StringUtils.getIsStringEqulesNull(map.get("schRemark1")).equals("1")) {
            ShareUrlDelete(map, true);
        }

        // Same negative-ID remap as in handler, written into the map so every later call uses the
        // real ID.
        if (Integer.parseInt(map.get("schID")) < 0 && schIDList != null && schIDList.size() > 0) {
            for (int i = 0; i < schIDList.size(); i++) {
                String key = schIDList.get(i).keySet().toArray()[0].toString();
                if (Integer.parseInt(map.get("schID")) == Integer.parseInt(key)) {
                    map.put("schID", schIDList.get(i).get(key));
                    break;
                }
            }
        }

        try {

            String schID = map.get("schID");
            application.deleteScheduleLocalData(schID);

            // Rows with schRemark1 "1" get the remark3 update; any other row is deleted from the
            // local table.
            if (map.get("schRemark1") != null && map.get("schRemark1").equals("1")) {
                application
                        .updateScheduleLocalDataschRemark3(schID);

            } else {
                // 删除事件在本地数据库中
                application
                        .deleteScheduleLocalData(schID);
            }
            // Removes the row by numeric ID; a non-numeric ID throws here and skips the remaining
            // steps.
            application.deleteSch(Integer.parseInt(schID));
            // Marks the row unread and sets its repeat link to "2" before alarms are rewritten.
            updateDeleteScheduleRead(map, "schRead",
                    "schRepeatLink");

            updateFocusStateSch(map, "schFocusState");
            // 重新设置提醒
            QueryAlarmData.writeAlarm(context.getApplicationContext());
            // Rows with a repeat ID below 1 also lose their note detail items, unless schRemark1
            // is "1"; each item's detail state (1 or not) is passed as a flag.
            if (Integer.valueOf(map.get("schRepeatID")).intValue() < 1) {//非循环事件

                List<CalenderNoteBean.PageBean.ItemsBean> detaillist = application.getCalenderNoteDetailData(userid, map.get("schSourceDesc"), false);
                for (CalenderNoteBean.PageBean.ItemsBean itemsBean : detaillist) {
                    int type1 = App.getDBcApplication().getCalenderNoteDetailState(itemsBean.titleId, userid, itemsBean.id);
                    if (!"1".equals(map.get("schRemark1"))) {
                        App.getDBcApplication().deleteCalenderNoteDetail(itemsBean.id, map.get("schSourceDesc"), userid, type1 == 1);
                    }
                }

            }
            //删除条目
            loadData(1,map.get("schID"));
            // Redraws the whole list after loadData(1) has removed the row at its index.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

    /**
     * 删除日程
     *
     * @param map
     */
    private void updateDeleteScheduleRead(Map<String, String> map, String schRead, String schRepeatLink) {

        // Writes schRead "0" and schRepeatLink "2" in one update, with the where clause built from
        // the row's schID; the map's read value is set to match. Only NumberFormatException is
        // caught.
        try {
            Map<String, String> mMap = new HashMap<String, String>();
            mMap.put(schRead, "0");
            mMap.put(schRepeatLink, "2");
            application.updateScheduleData(mMap, "where schID="
                    + map.get("schID"));
            map.put(schRead, "0");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets schFocusState to "1" for the row; the postpone buttons and deleteCalender call it
     * before their other writes.
     */
    private void updateFocusStateSch(Map<String, String> map, String schFocusState) {
        try {
            Map<String, String> mMap = new HashMap<>();
            mMap.put(schFocusState, "1");
            App.getDBcApplication().updateSchFocusState(mMap, "where schID="
                    + map.get("schID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步清单事件的删除
     *
     * @param isClean true时updateState为3；false时为4
     */
    private void ShareUrlDelete(Map<String, String> map, boolean isClean) {
        // Builds {"timetable":[row]} and POSTs it as the "data" parameter; the response and errors
        // are ignored. With isClean the current user is puid and "pname" comes from "userName";
        // otherwise the current user is uid and the sharer's ID and name fill puid and pname.
        // Timeout 5000 ms, one retry.
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject2 = new JSONObject();
            if (isClean) {
                jsonObject2.put("updateState", 3);
                jsonObject2.put("uid", "");
                jsonObject2.put("puid", userid);
                // Uses the two-argument getString overload, unlike the file-and-key calls
                // elsewhere.
                jsonObject2.put("pname", sharedPrefUtil.getString("userName", ""));
            } else {
                jsonObject2.put("updateState", 4);
                jsonObject2.put("uid", userid);
                jsonObject2.put("puid", map.get("schcRecommendId"));
                jsonObject2.put("pname", map.get("schcRecommendName"));
            }

            jsonObject2.put("ptitleimg", map.get("schImagePath"));
            jsonObject2.put("titleId", map.get("schSourceDesc"));
            jsonObject2.put("cdate", map.get("schDate"));
            jsonObject2.put("ctime", map.get("schTime"));
            jsonObject2.put("content", map.get("schContent"));
            jsonObject2.put("cisEnd", map.get("schIsEnd"));
            jsonObject2.put("cDisplayAlarm", map.get("schDisplayTime"));
            jsonObject2.put("cIsAlarm", map.get("schIsAlarm"));
            jsonObject2.put("cbefortime", map.get("schBeforeTime"));
            jsonObject2.put("cAlarmsound", map.get("schRingCode"));
            jsonObject2.put("cAlarmsoundDesc", map.get("schRingDesc"));
            jsonObject2.put("cPostpone", map.get("schIsPostpone"));
            jsonObject2.put("cImportant", map.get("schIsImportant"));
            jsonObject2.put("cscore", "0");
            // changeTime and createTime both get the current time at send.
            jsonObject2.put("changeTime", DateUtil.nowTime());
            jsonObject2.put("createTime", DateUtil.nowTime());
            jsonObject2.put("remark", "");
            jsonObject2.put("remark1", "");
            jsonObject2.put("remark2", "");
            jsonObject2.put("remark3", "");
            jsonObject2.put("remark4", "");
            jsonObject2.put("remark5", "");
            jsonArray.put(jsonObject2);
            jsonObject.put("timetable", jsonArray);
            // Final copy so getParams in the anonymous request can read the JSON at send time.
            final JSONObject jsonObj = jsonObject;

            StringRequest sr = new StringRequest(Request.Method.POST,
                    com.lorberia.schedule.constants.URLConstants.HOST + "/schedule_synTbCalendarClassUrl.do",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("data", jsonObj.toString());

                    return maps;
                }
            };
            sr.setTag("同步临时表数据");
            sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            App.getHttpQueues().add(sr);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 是否删除备注提示框
     *
     * @param mMap
     * @param type 0代表删除；1代表全部结束
     * @param position
     */
    private void alertDeleteDialog(final Map<String, String> mMap, final int type, final int position) {
        // Confirm dialog before deleting. OK closes the dialog, reports source types 4 and 5 to
        // the server with isClean false, then calls deleteCalender with this type. The title text
        // depends on type; cancel only closes.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Alpha 0.92 makes the dialog slightly see-through.
        lp.alpha = .92F;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_alterdelete);
        TextView delete_ok = (TextView) window
                .findViewById(R.id.delete_ok);
        delete_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog closes before the delete work starts, so a slow delete does not keep
                // it open.
                builder.cancel();
                if (mMap.get("schSourceType").equals("4")
                        || mMap.get("schSourceType").equals("5")) {
                    ShareUrlDelete(mMap, false);
                }
                    deleteCalender(mMap,type,position);
            }
        });
        TextView delete_canel = (TextView) window
                .findViewById(R.id.delete_canel);
        delete_canel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                builder.cancel();
            }
        });
        TextView title = (TextView) window.findViewById(R.id.title);
        if (type == 0) {
            title.setText("确定要删除此记事吗?");
        } else {
            title.setText("结束今天之前所有未结束的记事?");
        }

    }


    /**
     * 确认结束日程的提示框
     *
     * @param mMap
     */
    private void deleteItem(final Map<String, String> mMap, final int position) {

        // Confirm dialog before ending a row. Cancel redraws the list without writing; OK calls
        // endCalender and then closes.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = .92F;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_alterdelete);
        TextView delete_ok = (TextView) window
                .findViewById(R.id.delete_ok);
        TextView delete_canel = (TextView) window
                .findViewById(R.id.delete_canel);
        delete_canel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                adapter.notifyDataSetChanged();
                builder.dismiss();
            }
        });
        TextView title = (TextView) window
                .findViewById(R.id.title);
        title.setText("确定要结束此日程吗?");
        delete_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                endCalender(mMap,position);
                builder.dismiss();
            }

        });
    }


    /**
     * 结束日程
     *
     * @param map
     */
    private void endCalender(final Map<String, String> map,int position) {
        // Toggles the row's end state. Only when the row is still open ("0") does it play the
        // completion sound (unless "endSoundState" is other than "0") and vibrate (unless
        // "endWakeState" is other than "0"). It then updates read and repeat fields, the end flag
        // and the alarm table, rewrites alarms, stamps "endUpdateTime" and reloads; an exception
        // stops the remaining steps.
        try {
            if ("0".equals(map.get("schIsEnd"))) {
                soundstate = sharedPrefUtil.getString(context, "userFile", "endSoundState","0");
                wakestate = sharedPrefUtil.getString(context, "userFile", "endWakeState","0");
                if ("0".equals(soundstate)) {
                    // A separate player for each completion, released in its completion callback;
                    // the asset descriptor is closed right after setDataSource.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    AssetFileDescriptor fileDescriptor = context.getAssets()
                            .openFd("complete.mp3");
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                            fileDescriptor.getStartOffset(),
                            fileDescriptor.getLength());
                    fileDescriptor.close();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }

                if ("0".equals(wakestate)) {
                    // 震动
                    long[] pattern = {100L, 400L};
                    vibrator.vibrate(pattern, -1);
                }
            }

            // Non-repeating rows keep their read flag; repeating rows also get repeat link "3" in
            // updateScheduleRead2.
            if ("0".equals(map.get("schRepeatID"))) {
                updateScheduleRead1(map, "schRead");
            } else {
                updateScheduleRead2(map, "schRead", "schRepeatLink");
            }
            MainActivity.instance.loadCount();
            // updateScheduleIsEnd toggles the flag and reloads by itself; the reload at the end of
            // this method then runs once more.
            updateScheduleIsEnd(map, "schIsEnd", "schUpdateState");
            updateSchClock(map, "isEnd");
            // 重新设置提醒
            QueryAlarmData.writeAlarm(context);
            // The end timestamp is stored after alarms are rewritten, formatted by
            // formatDateTimeSs.
            sharedPrefUtil.putString(context, "userFile",
                    "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
            loadData(2,map.get("schID"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
        /**
         * 日程结束状态
         *
         * @param map
         */
        private void updateScheduleIsEnd(Map<String, String> map, String schIsEnd,
                String schUpdateState) {

            // Flips schIsEnd: "0" is written as "1", any other value as "0". Rows whose map has
            // repeat link "1" or "3" first update their repeat parent and get schUpdateState "0";
            // other rows get "2". The map is not changed, so it keeps the value from before the
            // toggle. The reload runs even after a failure.
            try {
                if ("1".equals(map.get("schRepeatLink"))
                        || "3".equals(map.get("schRepeatLink"))) {
                    repeatSetChildEndUtils.setParentStateIsEnd(map);
                }
                Map<String, String> mMap = new HashMap<String, String>();
                mMap.put(schIsEnd, "0".equals(map.get(schIsEnd)) ? "1" : "0");
                if ("1".equals(map.get("schRepeatLink"))
                        || "3".equals(map.get("schRepeatLink"))) {
                    mMap.put(schUpdateState, "0");
                } else {
                    mMap.put(schUpdateState, "2");
                }
                application.updateScheduleData(mMap, "where schID="
                        + map.get("schID"));// 1-结束；0-未结束
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadData(2,map.get("schID"));
        }



    /**
     * 更新阅读状态
     *
     * @param map
     */
    private void updateScheduleRead1(Map<String, String> map, String schRead) {

        // Writes the row's current schRead back through updateScheduleData1 and stores the same
        // value in the map, so the read value itself stays as it was.
        try {
            Map<String, String> mMap = new HashMap<String, String>();
            String newSchRead = map.get(schRead);
            mMap.put(schRead, newSchRead);
            application.updateScheduleData1(mMap, "where schID="
                    + map.get("schID"));
            map.put(schRead, newSchRead);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

        /**
         * 保留阅读状态，并把重复状态设为3
         *
         * @param map
         */
        private void updateScheduleRead2(Map<String, String> map, String schRead,
                                         String schRepeatLink) {
            // Keeps schRead and sets schRepeatLink to "3" in the database only; the map is not
            // changed, so later steps of endCalender see the old link.
            try {
                Map<String, String> mMap = new HashMap<String, String>();

                mMap.put(schRead, map.get(schRead));
                mMap.put(schRepeatLink, "3");
                application.updateScheduleData(mMap, "where schID="
                        + map.get("schID"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * 更新提醒的结束或推迟状态
         *
         * @param map
         */
        private void updateSchClock(Map<String, String> map, String type) {

            // type "isEnd" reads the map's schIsEnd and "postpone" its schIsPostpone; the column
            // named by type gets "1" when that value is "1", else "0". Any other type reads the
            // key "" and writes "0".
            try {
                String schIsEnd = "";
                Map<String, String> mMap = new HashMap<String, String>();
                if (type.equals("isEnd")) {
                    schIsEnd = "schIsEnd";
                } else if (type.equals("postpone")) {
                    schIsEnd = "schIsPostpone";
                }

                mMap.put(type, "1".equals(map.get(schIsEnd)) ? "1" : "0");
                application.updateSchIsEnd(mMap, "where schID="
                        + map.get("schID"));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }


    /**
     * Pager over a fixed list of page views. instantiateItem adds a page to the container and
     * returns the view itself, which is why isViewFromObject can compare by identity.
     */
    class ViewAdapter extends PagerAdapter {

        private List<View> viewList;

        public ViewAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }
}
