/*
 * Shows one swipe list of schedule rows, built by appending the two queryAllSchData result sets,
 * and lets the user open, end, delete, reschedule and re-time each row. Row actions reach the
 * handler given to YiQianAdapter: code 0 opens a web page or a detail screen, 2 ends a row and 3
 * deletes it, some of them after a confirmation dialog. The detail, calendar, clock-face, wheel
 * and early-reminder dialogs write through App.getDBcApplication(), then call loadData,
 * notifyDataSetChanged and QueryAlarmData.writeAlarm, and often PreUtils.RefreshAppWidget, so the
 * list, alarms and widgets follow the database. The calendar dialog keeps its month in the
 * standard_, temp_ and to_ fields, and GenData builds a 42-cell grid that GenView then draws. The
 * early-reminder grid shares the map, indexti and isAlarm fields between MyBeforeOnClick and
 * GridBeforeAdapter.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorberia.schedule.CommonDialog.SixNewTaskDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.YiQianAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.WBA_FindFunctionMy;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.UriUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.StringUtils;
import java.util.Date;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import com.lorberia.schedule.CommonDialog.CalenderFlagDialog;
import java.util.Calendar;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import com.lorberia.schedule.utils.CalendarChange;
import android.graphics.drawable.Drawable;
import android.text.Html;
import com.lorberia.schedule.utils.CharacterUtil;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.lorberia.schedule.my160920.NewSchZhuanFaActivity;
import java.io.IOException;
import android.widget.BaseAdapter;
import android.widget.GridView;
import com.lorberia.schedule.utils.Utils;
import android.widget.CompoundButton;
import android.widget.ToggleButton;
import com.lorberia.schedule.view.CycleWheelView;
import android.text.TextUtils;
import android.util.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorberia.schedule.utils.MyViewPager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SimpleDateFormat and HandlerLeak lint warnings are turned off for the whole class. handler and
 * handlerrili are anonymous Handler subclasses, so each holds a reference to this activity while
 * messages are queued.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class YiQianActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    // Application object that also serves as the database access point. loadData, QueryTagNameData
    // and the calendar grid read through this field, while many writes call
    // App.getDBcApplication() again.
    App application = App.getDBcApplication();
    Context context;
    MyLinearLayout dataLinear;
    // Cells of the calendar grid built by GenData. Each map holds day, time as yyyy-MM-dd,
    // isToday, isMonth, lunar and isHoliday, and GenView turns every entry into one cell, in list
    // order.
    ArrayList<HashMap<String, String>> data;
    // Handler of the calendar dialog, replaced by each initRiliDiaLog call. Codes 0 to 3 page by
    // month or year, 9 applies a picked day, and 11 and 12 show error toasts.
    Handler handlerrili;
    // Holds the most recent animation built by animTranslate. Every clock label gets its own
    // instance, so this field keeps only the last one made.
    private Animation animationTranslate;
    String beforeType;
    AssetFileDescriptor fileDescriptor;
    private LinearLayout ll;
    int sourse;
    // Year, month and day the calendar dialog currently shows. The month buttons and handlerrili
    // move standard_month and standard_year, GenData starts from them when paging, and GenView
    // builds each cell's date from them.
    int standard_day;
    int standard_month;
    int standard_year;
    // Scratch copy of the shown date. GenData steps it back one month for the leading cells and
    // forward again, then one month further for the trailing cells, so its value after GenData is
    // not the shown month.
    int temp_day;
    int temp_month;
    int temp_year;
    private TextView title;
    private TextView tixingcishu_tv;
    // Date the grid was last centred on with turnDay true. GenData appends the days of the shown
    // month starting at to_day + 1.
    int to_day;
    int to_month;
    int to_year;
    // The centred date as zero-padded yyyy-MM-dd. The cell whose time equals it is flagged
    // isToday, so both strings must use the same padding.
    String today;
    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.yiqian_listview)
    private SwipeXListViewNoHead yiqian_listview;
    // Rows shown by the list and given to YiQianAdapter. loadData clears and refills this same
    // object rather than replacing it, and handler messages and detail address rows by their index
    // here.
    private List<Map<String, String>> mList = new ArrayList<>();
    // Rows from queryAllSchData(22, 0, 0). loadData replaces this reference on every call and
    // appends its rows to mList before those of otherlist.
    private List<Map<String, String>> yestodaylist = new ArrayList<>();
    // Rows from queryAllSchData(23, 0, 0), appended to mList after the rows of yestodaylist.
    private List<Map<String, String>> otherlist = new ArrayList<>();
    /**
     * 适配器
     */
    YiQianAdapter adapter = null;
    // Access to the userFile preferences. init reads userId, allTime, musicDesc and musicCode from
    // it, and each end or delete path sets uploadtype in it first.
    SharedPrefUtil sharedPrefUtil = null;
    String userid;
    InWeekUtils inWeekUtils = new InWeekUtils();
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
    // One player shared by all detail dialogs for the ring preview. dialogDetailOnClick resets and
    // reloads it for each row, the two ring buttons restart or start it, and onDestroy releases
    // it.
    final MediaPlayer mediaPlayer = new MediaPlayer();
    // Layout params last applied by an animTranslate end listener. Each clock label receives a new
    // instance when its animation ends, so this field keeps only the latest.
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    // Keys of the form month times 100 plus day that CalHoliday compares against, two per month.
    // Indexes 0 and 1 belong to February, each later pair to the next month up to 20 and 21 for
    // December, and 22 and 23 to January.
    int[] solartime = new int[25];
    // Written by calLeapYear and read right after it by GenData, which uses it to give February 28
    // or 29 days.
    boolean isLeap = false;
    // Raised by CalHoliday only for January 1. GenData copies it into the cell's isHoliday and
    // lowers it at once, so the flag does not leak into the next cell.
    boolean isRed = false;
    // Label of the last date CalHoliday matched. It keeps its old text when nothing matches, so
    // callers read it only when CalHoliday returned true.
    String holiday = "";
    // Date string GenData centres on when called with turnDay true. The today button sets it to
    // the current date and initRiliDiaLog starts it from dateTime.
    String curDate = "";
    // Starting value for curDate. While it is empty, GenData skips its first branch and builds the
    // grid around the system date.
    String dateTime = "";
    // One layout params object with weight 1, set in GenView, shared by every cell and every row.
    // Seven weighted cells split a row evenly and six weighted rows split the grid height.
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    // Selected date as yyyy-MM-dd. dialogDetailOnClick sets it from the row's schDate and a day
    // tap sets it; GenView highlights the current-month cell whose day matches the text from index
    // 8 on, or the real today when this is empty.
    String Today = "";
    // Selection state of the early-reminder grid by cell index. Key 0 is the on-time cell and keys
    // 1 to 8 the advance times; after any click at most one of keys 1 to 8 is true, while key 0
    // toggles on its own.
    Map<Integer, Boolean> map = new HashMap<>();
    // Index of the advance-time cell selected when the early-reminder dialog opens, 0 to 8. It
    // keeps its earlier value when neither the label text nor initValues finds a match.
    int indexti = 0;
    // Adapter of the open early-reminder grid. Its own click listener calls notifyDataSetChanged
    // through this field, so it must point at the adapter of the dialog on screen.
    GridBeforeAdapter adapterti = null;
    // Reminder mode last drawn by GridBeforeAdapter: 1 for on-time alone, 2 for one advance time
    // alone, 3 for both. MyBeforeOnClick.initdata reads it when the dialog is opened again.
    int isAlarm = 0;

    // All-day default time from the allTime preference, 08:58 when unset. MyClick and
    // GridBeforeAdapter read the same preference again themselves.
    String time;
    // Ring description and code read in init from musicDesc and musicCode. more_setdaiban passes
    // both to updateUnTaskClockDate.
    String ringdesc;
    String ringcode;

    // Wires the back button and turns load-more off; setAdapter turns load-more off again and also
    // turns off pull-to-refresh.
    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        yiqian_listview.setPullLoadEnable(false);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_yiqian);
    }



    // YiQianAdapter receives this handler in setAdapter. Each message must carry the row map in
    // obj and the row's index in mList in arg1; what selects the action, 0 to open, 2 to end and 3
    // to delete.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both values are read before the switch, so every case gets the cast map even when it
            // only uses position.
            final Map<String, String> mMap = (Map<String, String>) msg.obj;
            final int position = msg.arg1;
            switch (msg.what) {
                case 0:
                    // An empty list skips opening entirely. position itself is not range-checked,
                    // so it must be below mList.size().
                    if (mList.size() > 0) {
                        // Looks up a record by the row's schRepeatID. When one exists, its remark2
                        // and repContent decide where the tap goes; when none exists, the row's
                        // own schRemark6 and schContent decide.
                        Map<String, String> Map = App.getDBcApplication().QueryhongFuData(mList.get(position).get("schRepeatID"));
                        if (Map != null) {

                            // A non-empty remark2 names an entry of get_tb_function_my. If that
                            // entry has a URL, WebViewActivity opens it with the entry id as both
                            // remark2 and fun_id; without a URL the tap falls back to detail.
                            if (!Map.get("remark2").isEmpty()) {
                                WBA_FindFunctionMy.ListBean bean = App.getDBcApplication().get_tb_function_my(Map.get("remark2"));
                                if (bean != null && !bean.url.isEmpty()) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", bean.url);
                                    intent.putExtra("remark2", "" + bean.id);
                                    intent.putExtra("schID", mMap.get("schID"));
                                    intent.putExtra("fun_id", "" + bean.id);
                                    startActivity(intent);
                                } else {
                                    detail(mMap, position);
                                }
                            } else if (Map.get("repContent").length() > 2 && Map.get("repContent").substring(0, 2).equals("#%")) {
                                // The note is fetched by repSourceDesc with the third argument
                                // false, and only its first item is examined.
                                List<CalenderNoteBean.PageBean.ItemsBean> evernoteBeanList = App.getDBcApplication().getCalenderNoteDetailData(userid, Map.get("repSourceDesc"), false);
                                if (evernoteBeanList.size() >= 1 && UriUtils.isUrl(evernoteBeanList.get(0).contents)) {

                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", evernoteBeanList.get(0).contents);
                                    intent.putExtra("remark2", Map.get("repContent"));
                                    intent.putExtra("fun_id", "");
                                    intent.putExtra("schID", mMap.get("schID"));
                                    startActivity(intent);
                                } else {
                                    detail(mMap, position);

                                }
                            } else {
                                detail(mMap, position);
                            }
                        } else {
                            // Without a record, the same two checks run on the row itself: a
                            // schRemark6 function entry with a URL first, then a #% schContent
                            // whose first note item is a URL, and detail for everything else.
                            if (mMap.get("schRemark6") != null) {
                                WBA_FindFunctionMy.ListBean bean = App.getDBcApplication().get_tb_function_my(mMap.get("schRemark6"));
                                if (bean != null && !bean.url.isEmpty()) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", bean.url);
                                    intent.putExtra("remark2", "" + bean.id);
                                    intent.putExtra("fun_id", "" + bean.id);
                                    intent.putExtra("schID", mMap.get("schID"));
                                    startActivity(intent);

                                } else {
                                    if (mMap.get("schContent").length() > 2 && mMap.get("schContent").substring(0, 2).equals("#%")) {

                                        List<CalenderNoteBean.PageBean.ItemsBean> evernoteBeanList = App.getDBcApplication().getCalenderNoteDetailData(userid, mMap.get("schSourceDesc"), false);
                                        if (evernoteBeanList.size() >= 1 && UriUtils.isUrl(evernoteBeanList.get(0).contents)) {

                                            Intent intent = new Intent(context, WebViewActivity.class);
                                            intent.putExtra("url", evernoteBeanList.get(0).contents);
                                            intent.putExtra("remark2", mMap.get("schContent"));
                                            intent.putExtra("schID", mMap.get("schID"));
                                            intent.putExtra("fun_id", "");
                                            startActivity(intent);

                                        } else {
                                            detail(mMap, position);
                                        }
                                    } else {
                                        detail(mMap, position);
                                    }
                                }
                            } else {
                                detail(mMap, position);
                            }
                        }
                    }
                    break;
                case 2:
                {
                    // Ending a row. With arg2 1, source type 3 rows ask through SixNewTaskDialog
                    // mode 2 and all other rows end at once. With any other arg2, rows with
                    // positive schcRecommendId and schAID 0 are asked first and all other rows end
                    // at once.
                    if (msg.arg2 == 1) {


                        // uploadtype becomes 0 only for a row with positive schcRecommendId,
                        // schAID 0 and schRepeatID 0, and 1 for every other row. Both id fields
                        // must be integer strings, because Integer.valueOf throws and nothing in
                        // this handler catches it.
                        if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
                            if (!mList.get(position).get("schRepeatID").equals("0")) {
                                sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                            } else {
                                sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
                            }
                        } else {
                            sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                        }
                        // Source type 3 with schpisEnd 0 needs confirmation: OK in
                        // SixNewTaskDialog ends the row through endCalender and cancel redraws the
                        // list. Any other schpisEnd value only redraws, so the row is not ended.
                        if (mList.get(position).get("schSourceType").toString().equals("3")) {
                            if (mList.get(position).get("schpisEnd").toString().equals("0")) {
                                final SixNewTaskDialog dialog = new SixNewTaskDialog(context, R.style.dialog_translucent1, getWindowManager(), 2, mList.get(position).get("schSourceDesc"), mList.get(position).get("schcRecommendId"));
                                dialog.show();
                                dialog.setCallBack(new SixNewTaskDialog.CallBack() {
                                    @Override
                                    public void NewTaskDialogSure() {
                                        endCalender(mMap);
                                    }

                                    @Override
                                    public void NewTaskDialogCancel() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                return;
                            } else {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        } else {
                            endCalender(mMap);
                        }

                    } else {
                        {
                            // Same uploadtype rule as above. For these recommended rows, the
                            // decision below picks between a dialog, a redraw and the deleteItem
                            // confirmation; every other row gets uploadtype 1 and ends at once.
                            if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
                                if (!mList.get(position).get("schRepeatID").equals("0")) {
                                    sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                                } else {
                                    sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
                                }
                                // schSourceType 3 with schpisEnd 0 opens SixNewTaskDialog in mode
                                // 0, type 3 with another schpisEnd only redraws, and any other
                                // source type opens deleteItem, whose OK ends the row rather than
                                // deleting it.
                                if (mList.get(position).get("schSourceType").toString().equals("3")) {
                                    if (mList.get(position).get("schpisEnd").toString().equals("0")) {
                                        final SixNewTaskDialog dialog = new SixNewTaskDialog(context, R.style.dialog_translucent1, getWindowManager(), 0, mList.get(position).get("schSourceDesc"), mList.get(position).get("schcRecommendId"));
                                        dialog.show();
                                        dialog.setCallBack(new SixNewTaskDialog.CallBack() {
                                            @Override
                                            public void NewTaskDialogCancel() {
                                                adapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void NewTaskDialogSure() {
                                                endCalender(mMap);
                                            }
                                        });
                                        return;
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    deleteItem(mMap);
                                }
                            } else {
                                sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                                endCalender(mMap);
                            }
                        }
                    }
                }
                break;
                case 3:
                    // Deleting a row. uploadtype follows the rule of case 2: 0 only for a positive
                    // schcRecommendId with schAID 0 and schRepeatID 0.
                    if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
                        if (!mList.get(position).get("schRepeatID").equals("0")) {
                            sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                        } else {
                            sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
                        }
                    } else {
                        sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                    }
                    // Source types 3, 4 and 5 confirm in SixNewTaskDialog, mode 1 for type 3 and
                    // mode 3 for 4 and 5; every other type confirms in alertDeleteDialog. Both
                    // confirmations end in deleteCalender with CheckFlag 0.
                    if (!mList.get(position).get("schSourceType").toString().equals("3") && !mList.get(position).get("schSourceType").toString().equals("4") && !mList.get(position).get("schSourceType").toString().equals("5")) {
                        alertDeleteDialog(mMap, 0, position);
                    } else {
                        final com.lorberia.schedule.CommonDialog.SixNewTaskDialog dialog = new com.lorberia.schedule.CommonDialog.SixNewTaskDialog(context, R.style.dialog_translucent1, getWindowManager(), mList.get(position).get("schSourceType").toString().equals("3") ? 1 : 3, mList.get(position).get("schSourceDesc"), mList.get(position).get("schcRecommendId"));
                        dialog.show();
                        dialog.setCallBack(new SixNewTaskDialog.CallBack() {
                            @Override
                            public void NewTaskDialogCancel() {
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void NewTaskDialogSure() {

                                deleteCalender(mMap, 0, position);
                            }
                        });
                    }
                    break;
            }
        }
    };


    // Reads userId, the all-day time and the ring defaults from userFile, adds the footer view to
    // the list and fills mList. The adapter itself is created in setAdapter over the same mList
    // object.
    @Override
    protected void init(final Bundle savedInstanceState) {
        context = YiQianActivity.this;
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
        time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        ringdesc = sharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务");
        ringcode = sharedPrefUtil.getString(context, "userFile", "musicCode", "g_88");
        View footView = LayoutInflater.from(context).inflate(R.layout.activity_alarmfriends_footview, null);
        yiqian_listview.addFooterView(footView);
        loadData();

    }
    /**
     * 加载数据
     */

    private void loadData() {
        // Clears all three lists and refills mList from the two queries. It only changes data, so
        // the list shows the result after adapter.notifyDataSetChanged; an exception is printed
        // and leaves mList with whatever was added before it.
        try {
            yestodaylist.clear();
            otherlist.clear();
            mList.clear();

            yestodaylist = application.queryAllSchData(22, 0, 0);
            otherlist = application.queryAllSchData(23, 0, 0);

            // Order matters: rows of set 22 come first, and handler messages and detail address
            // rows by this index.
            mList.addAll(yestodaylist);
            mList.addAll(otherlist);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setAdapter() {
        // The adapter receives mList, the row layout, this activity's handler, the list view and
        // mScreenWidth. Pull-to-refresh and load-more are both turned off for this screen.
        adapter = new YiQianAdapter(context, mList, R.layout.adapter_guoqiweijieshu, handler, yiqian_listview, mScreenWidth);
        yiqian_listview.setPullLoadEnable(false);
        yiqian_listview.setPullRefreshEnable(false);
        yiqian_listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it finishes the activity.
        switch (v.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 刷线数据
     */
    private void RefreshMyData() {
        new Thread((new Runnable() {
            @Override
            public void run() {
                if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                }
            }
        })).start();
    }



    /**
     * 打开详情
     */
    private void detail(final Map<String, String> map, int position) {
        // Chooses the screen for a row by schSourceType. Every extra is read from mList at
        // position, while a few checks read the passed map, so both must describe the same row.
        // Types 3, 4 and 5 open NewSixTaskDetailActivity; type 2 opens it when schRemark1 is 1 and
        // CalenderNoteEditActivity otherwise.
        if (mList.get(position).get("schSourceType").toString().equals("3") || mList.get(position).get("schSourceType").toString().equals("4") || mList.get(position).get("schSourceType").toString().equals("5")) {
            Intent in = new Intent(context, NewSixTaskDetailActivity.class);
            in.putExtra("ID", mList.get(position).get("ID"));
            in.putExtra("schID", mList.get(position).get("schID"));
            in.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
            in.putExtra("schImagePath", mList.get(position).get("schImagePath"));
            in.putExtra("schSourceType", mList.get(position).get("schSourceType"));
            in.putExtra("schCreateTime", mList.get(position).get("schCreateTime"));
            in.putExtra("schDate", mList.get(position).get("schDate"));
            in.putExtra("schTime", mList.get(position).get("schTime"));
            in.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
            in.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
            in.putExtra("schcRecommendName", mList.get(position).get("schcRecommendName"));
            in.putExtra("schContent", mList.get(position).get("schContent"));
            in.putExtra("schcRecommendId", mList.get(position).get("schcRecommendId"));
            in.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
            in.putExtra("schImagePath", mList.get(position).get("schImagePath"));
            in.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
            in.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
            in.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
            // Request code 600; onActivityResult reloads the list for any code and result.
            startActivityForResult(in, 600);
        } else if (mList.get(position).get("schSourceType").toString().equals("2")) {
            if (StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")) {
                Intent intent = new Intent(context, NewSixTaskDetailActivity.class);
                intent.putExtra("ID", mList.get(position).get("ID"));
                intent.putExtra("schID", mList.get(position).get("schID"));
                intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                intent.putExtra("schSourceType", mList.get(position).get("schSourceType"));
                intent.putExtra("schCreateTime", mList.get(position).get("schCreateTime"));
                intent.putExtra("schDate", mList.get(position).get("schDate"));
                intent.putExtra("schTime", mList.get(position).get("schTime"));
                intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                intent.putExtra("schcRecommendName", mList.get(position).get("schcRecommendName"));
                intent.putExtra("schContent", mList.get(position).get("schContent"));
                intent.putExtra("schcRecommendId", mList.get(position).get("schcRecommendId"));
                intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                intent.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
                intent.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
                intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                startActivityForResult(intent, 600);
            } else {
                Intent intent = new Intent(context, CalenderNoteEditActivity.class);
                intent.putExtra("lingshengnames", mList.get(position).get("schRingDesc"));
                intent.putExtra("lingshengcode", mList.get(position).get("schRingCode"));
                intent.putExtra("schTime", mList.get(position).get("schTime"));
                intent.putExtra("schDate", mList.get(position).get("schDate"));
                intent.putExtra("schIsAlarm", mList.get(position).get("schIsAlarm"));
                intent.putExtra("schBeforeTime", mList.get(position).get("schBeforeTime"));
                intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                intent.putExtra("content", mList.get(position).get("schContent"));
                intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                intent.putExtra("schID", mList.get(position).get("schID"));
                intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                intent.putExtra("schRepeatID", mList.get(position).get("schRepeatID"));
                intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                startActivityForResult(intent, 600);
            }
        } else {
            if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {//判断是不是为其他人的日程
                if (!mList.get(position).get("schRepeatID").equals("0")) {//判断是否为重复日程
                    // A repeating row uses the same schRemark1 test as type 2: 1 opens
                    // NewSixTaskDetailActivity, anything else the note editor with ring, time and
                    // repeat data.
                    if (StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")) {
                        Intent intent = new Intent(context, NewSixTaskDetailActivity.class);
                        intent.putExtra("ID", mList.get(position).get("ID"));
                        intent.putExtra("schID", mList.get(position).get("schID"));
                        intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                        intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                        intent.putExtra("schSourceType", mList.get(position).get("schSourceType"));
                        intent.putExtra("schCreateTime", mList.get(position).get("schCreateTime"));
                        intent.putExtra("schDate", mList.get(position).get("schDate"));
                        intent.putExtra("schTime", mList.get(position).get("schTime"));
                        intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                        intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                        intent.putExtra("schcRecommendName", mList.get(position).get("schcRecommendName"));
                        intent.putExtra("schContent", mList.get(position).get("schContent"));
                        intent.putExtra("schcRecommendId", mList.get(position).get("schcRecommendId"));
                        intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                        intent.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
                        intent.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
                        intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                        intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                        startActivityForResult(intent, 600);
                    } else {
                        Intent intent = new Intent(context, CalenderNoteEditActivity.class);
                        intent.putExtra("lingshengnames", mList.get(position).get("schRingDesc"));
                        intent.putExtra("lingshengcode", mList.get(position).get("schRingCode"));
                        intent.putExtra("schTime", mList.get(position).get("schTime"));
                        intent.putExtra("schDate", mList.get(position).get("schDate"));
                        intent.putExtra("schIsAlarm", mList.get(position).get("schIsAlarm"));
                        intent.putExtra("schBeforeTime", mList.get(position).get("schBeforeTime"));
                        intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                        intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                        intent.putExtra("content", mList.get(position).get("schContent"));
                        intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                        intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                        intent.putExtra("schID", mList.get(position).get("schID"));
                        intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                        intent.putExtra("schRepeatID", mList.get(position).get("schRepeatID"));
                        intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                        startActivityForResult(intent, 600);
                    }
                } else {//不是重复日程
                    if (!mList.get(position).get("schSourceDesc").isEmpty()) {//判断是不是日签
                        // Before any screen opens, the row's read state is set to 2 and its
                        // schSourceDescSpare is updated, so both writes happen even if the user
                        // backs out at once.
                        App.getDBcApplication().updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                        App.getDBcApplication().updateSchSourceDescSpare(mList.get(position).get("schID"));
                        // The note is looked up by schSourceDesc. A result with non-null titles
                        // opens NoteEditActivity with the note's fields, otherwise
                        // QDFXDetailActivity gets the row's content with zero counters. The
                        // returned object itself is read without a null check, so it must not be
                        // null.
                        NoteTitleDetailBean.TDelListBean snb = App.getDBcApplication().getOneNoteTitlesData(userid, mList.get(position).get("schSourceDesc"), true);
                        if (snb.titles != null) {
                            Intent intent = new Intent(this, NoteEditActivity.class);
                            intent.putExtra("qdlistenter", false);
                            intent.putExtra("titleid", snb.titleId + "");
                            intent.putExtra("path", snb.imgPath + "");
                            intent.putExtra("id", snb.id);
                            intent.putExtra("title", snb.titles);
                            intent.putExtra("ltype", snb.ltype + "");
                            intent.putExtra("styles", snb.styles);
                            intent.putExtra("copys", snb.copys);
                            intent.putExtra("remark", snb.remark);
                            intent.putExtra("openState", snb.openState);
                            intent.putExtra("remark1", snb.remark1);
                            intent.putExtra("type", 0);
                            startActivityForResult(intent, 100);
                        } else {
                            Intent intent = new Intent(this, QDFXDetailActivity.class);
                            intent.putExtra("title", mList.get(position).get("schContent"));
                            intent.putExtra("titleId", mList.get(position).get("schSourceDesc"));
                            intent.putExtra("path", "");
                            intent.putExtra("goodNum", "0");
                            intent.putExtra("redNum", "0");
                            intent.putExtra("name", mList.get(position).get("schcRecommendName"));
                            intent.putExtra("time", mList.get(position).get("schCreateTime"));
                            intent.putExtra("num", "0");
                            // Reads the passed map rather than mList: schSourceType 1 gives type 5
                            // and any other value gives 2. The key must be present, since equals
                            // is called on its value.
                            if (map.get("schSourceType").equals("1")) {
                                intent.putExtra("type", 5);
                            } else {
                                intent.putExtra("type", 2);
                            }
                            intent.putExtra("uid", mList.get(position).get("schcRecommendId"));
                            intent.putExtra("stylee", 0);
                            startActivityForResult(intent, 100);
                        }
                    } else {//不是日签
                        // Posts the row id to the server first. Volley sends the request in the
                        // background, so FrendLyActivity opens without waiting for the reply.
                        updateFrendsPostState(mList.get(position).get("schID"));
                        Intent intent = new Intent(this, FrendLyActivity.class);
                        intent.putExtra("types", 1);
                        // FrendLyActivity receives a MySchBean copied field by field from the
                        // passed map, plus the friend id from schcRecommendId.
                        MySchBean sb = new MySchBean();
                        sb.schID = map.get("schID");
                        sb.schContent = map.get("schContent");
                        sb.schDate = map.get("schDate");
                        sb.schTime = map.get("schTime");
                        sb.schIsAlarm = map.get("schIsAlarm");
                        sb.schBeforeTime = map.get("schBeforeTime");
                        sb.schDisplayTime = map.get("schDisplayTime");
                        sb.schIsPostpone = map.get("schIsPostpone");
                        sb.schIsImportant = map.get("schIsImportant");
                        sb.schColorType = map.get("schColorType");
                        sb.schIsEnd = map.get("schIsEnd");
                        sb.schCreateTime = map.get("schCreateTime");
                        sb.schTags = map.get("schTags");
                        sb.schSourceType = map.get("schSourceType");
                        sb.schSourceDesc = map.get("schSourceDesc");
                        sb.schSourceDescSpare = map.get("schSourceDescSpare");
                        sb.schRepeatID = map.get("schRepeatID");
                        sb.schRepeatDate = map.get("schRepeatDate");
                        sb.schUpdateTime = map.get("schUpdateTime");
                        sb.schUpdateState = map.get("schUpdateState");
                        sb.schOpenState = map.get("schOpenState");
                        sb.schRepeatLink = map.get("schRepeatLink");
                        sb.schRingDesc = map.get("schRingDesc");
                        sb.schRingCode = map.get("schRingCode");
                        sb.schcRecommendName = map.get("schcRecommendName");
                        sb.schRead = map.get("schRead");
                        intent.putExtra("bean", sb);
                        intent.putExtra("schFriendID", map.get("schcRecommendId"));
                        startActivity(intent);
                    }
                }
            } else {//不是别人发的日程
                // Rows that fail the recommended test take the same note path as above when
                // schSourceDesc is non-empty; otherwise the note editor opens, here without a
                // schRemark1 extra.
                if (!mList.get(position).get("schSourceDesc").isEmpty()) {
                    App.getDBcApplication().updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                    App.getDBcApplication().updateSchSourceDescSpare(mList.get(position).get("schID"));
                    NoteTitleDetailBean.TDelListBean snb = App.getDBcApplication().getOneNoteTitlesData(userid, mList.get(position).get("schSourceDesc"), true);
                    if (snb.titles != null) {
                        Intent intent = new Intent(this, NoteEditActivity.class);
                        intent.putExtra("qdlistenter", false);
                        intent.putExtra("titleid", snb.titleId + "");
                        intent.putExtra("path", snb.imgPath + "");
                        intent.putExtra("id", snb.id);
                        intent.putExtra("title", snb.titles);
                        intent.putExtra("ltype", snb.ltype + "");
                        intent.putExtra("styles", snb.styles);
                        intent.putExtra("copys", snb.copys);
                        intent.putExtra("remark", snb.remark);
                        intent.putExtra("openState", snb.openState);
                        intent.putExtra("remark1", snb.remark1);
                        intent.putExtra("type", 0);
                        startActivityForResult(intent, 100);
                    } else {
                        Intent intent = new Intent(this, QDFXDetailActivity.class);
                        intent.putExtra("title", mList.get(position).get("schContent"));
                        intent.putExtra("titleId", mList.get(position).get("schSourceDesc"));
                        intent.putExtra("path", "");
                        intent.putExtra("goodNum", "0");
                        intent.putExtra("redNum", "0");
                        intent.putExtra("name", mList.get(position).get("schcRecommendName"));
                        intent.putExtra("time", mList.get(position).get("schCreateTime"));
                        intent.putExtra("num", "0");
                        if (map.get("schSourceType").equals("1")) {
                            intent.putExtra("type", 5);
                        } else {
                            intent.putExtra("type", 2);
                        }
                        intent.putExtra("uid", mList.get(position).get("schcRecommendId"));
                        intent.putExtra("stylee", 0);
                        startActivityForResult(intent, 100);
                    }
                } else {
                    Intent intent = new Intent(context, CalenderNoteEditActivity.class);
                    intent.putExtra("lingshengnames", mList.get(position).get("schRingDesc"));
                    intent.putExtra("lingshengcode", mList.get(position).get("schRingCode"));
                    intent.putExtra("schTime", mList.get(position).get("schTime"));
                    intent.putExtra("schDate", mList.get(position).get("schDate"));
                    intent.putExtra("schIsAlarm", mList.get(position).get("schIsAlarm"));
                    intent.putExtra("schBeforeTime", mList.get(position).get("schBeforeTime"));
                    intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                    intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                    intent.putExtra("content", mList.get(position).get("schContent"));
                    intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                    intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                    intent.putExtra("schID", mList.get(position).get("schID"));
                    intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                    intent.putExtra("schRepeatID", mList.get(position).get("schRepeatID"));
                    startActivityForResult(intent, 600);
                }
            }
        }
    }

    // Sends a form POST with uId and cId to the friends post-state address under URLConstants.HOST
    // through the shared Volley queue App.queues. Only a non-empty reply body is parsed; parse
    // errors are printed and network errors are logged, and nothing else happens in either case.
    public void updateFrendsPostState(final String cid) {
        StringRequest sr = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_updateFrendsPostState.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        responseCode(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "error:" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so userid is read at
                // send time rather than when the request object is created.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uId", userid);
                map.put("cId", cid);
                return map;
            }
        };
        // The tag groups these requests so code holding App.queues can cancel them together with
        // cancelAll.
        sr.setTag("findLyNewNum");
        // Timeout of 100000 ms, that is 100 seconds per attempt, with Volley's default retry count
        // and backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.queues.add(sr);
    }

    // Parses the reply as JSON and returns true when its integer status is 0. A missing or
    // non-integer status throws JSONException to the caller.
    public boolean responseCode(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        int code = json.getInt("status");
        return code == 0;
    }


    // Confirmation in the dialog_alterdelete layout with its text set to an end question. OK ends
    // the row through endCalender and closes the dialog; cancel redraws the list and closes it.
    private void deleteItem(final Map<String, String> mMap) {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        // The window content is replaced after show(), because AlertDialog creates its own views
        // when it is first shown and would otherwise replace what was set earlier.
        builder.show();
        final Window win = builder.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.alpha = 0.92f; //0.0-1.0
        win.setAttributes(lp);
        win.setContentView(R.layout.dialog_alterdelete);
        TextView ok_dialog = (TextView) win.findViewById(R.id.delete_ok);
        TextView canel_dialog = (TextView) win.findViewById(R.id.delete_canel);

        canel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.notifyDataSetChanged();
                builder.dismiss();
            }
        });

        TextView content = (TextView) win.findViewById(R.id.content);
        content.setText("确定要结束此日程吗?");
        ok_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCalender(mMap);
                builder.dismiss();
            }
        });
    }

    /**
     * 结束日程
     */
    private void endCalender(Map<String, String> map) {
        // Repeating rows first get schRepeatLink 3. updateScheduleRead2 writes only to the
        // database, so the map still holds the old schRepeatLink when updateScheduleIsEnd checks
        // it below.
        if (!"0".equals(map.get("schRepeatID"))) {
            updateScheduleRead2(map, "schRead", "schRepeatLink");
        }
        // Then the focus state is set to 1, and the end toggle writes schIsEnd and the update
        // state and reloads mList.
        updateFocusStateSch(map, "schFocusState");
        updateScheduleIsEnd(map, "schIsEnd", "schUpdateState");
        // Records the time of this end, to the second, under endUpdateTime.
        sharedPrefUtil.putString(context, "userFile", "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
        sharedPrefUtil.getString(context, "userFile", "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
        // Alarms are rebuilt last, after the end state is in the database.
        QueryAlarmData.writeAlarm(context);
    }

    /**
     * 执行更新状态的操作
     *
     * @param map   每个item日程的数据
     * @param key   更新数据的key
     * @param state 值被置为 "3" 的字段名
     */
    private void updateScheduleRead2(Map<String, String> map, String key, String state) {
        // Writes two columns for the row: key keeps the value the map already holds and state
        // becomes 3. For example key schRead with value 1 writes schRead 1 and schRepeatLink 3.
        // hiddenRight is called on the list first.
        try {
            Map<String, String> m = new HashMap<>();
            yiqian_listview.hiddenRight();
            m.put(key, map.get(key));
            m.put(state, "3");
            // The where clause is built by concatenation, so schID must be a plain number string.
            App.getDBcApplication().updateScheduleData(m, "where schID=" + map.get("schID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除日程
     */
    private void deleteCalender(final Map<String, String> map, final int CheckFlag, int po) {
        // Acts only for CheckFlag 0, which every caller in this class passes. All steps share one
        // try block, so a non-numeric schID throws at the first parseInt, stops the sequence there
        // and is only printed.
        if (CheckFlag == 0) {
            //先更改数据库字段，然后隐藏界面删除
            try {
                //更新已读状态
                App.getDBcApplication().updateSchReadData(Integer.parseInt(map.get("schID")), 0);
                // Link state 2 is written before the local data is removed.
                App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(map.get("schID")), 2);
                String schID = map.get("schID");
                App dBcApplication = App.getDBcApplication();
                dBcApplication.deleteScheduleLocalData(schID);
                // schRemark1 equal to 1 calls updateScheduleLocalDataschRemark3; any other value
                // calls deleteScheduleLocalData.
                if ("1".equals(map.get("schRemark1"))) {
                    dBcApplication.updateScheduleLocalDataschRemark3(schID);
                } else {
                    dBcApplication.deleteScheduleLocalData(schID);
                }
                // deleteSch removes the schedule row by its numeric id after the local data has
                // been handled.
                dBcApplication.deleteSch(Integer.parseInt(schID));
                yiqian_listview.hiddenRight();
                QueryAlarmData.writeAlarm(context);
                App.getDBcApplication().updateSchReadData(Integer.parseInt(map.get("schID")), 0);
                // Reload and redraw come last so the removed row leaves mList and the list view.
                loadData();
                adapter.notifyDataSetChanged();
                yiqian_listview.invalidate();
                RefreshMyData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * 记事详情对话框(分类、推后日期、重要、删除、时听、复制)
	 * 
	 * @param mMap
	 * @param position
	 */
	private void dialogDetailOnClick(final Map<String, String> mMap, final int position) {
		// Builds the bottom detail sheet for one row: a pager whose first page has postpone,
		// importance, category, copy and ring actions and whose second page has delete and a ring
		// preview. Rows of source type 3, 4 or 5 get only the first page, with copy and time
		// hidden and the ring row shown.
		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_new_detail, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();

		final List<View> viewList = new ArrayList<View>();
		final MyViewPager pager = (MyViewPager) view.findViewById(R.id.viewpager_detail);
		final View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_calender_new_detail_item1, null);
		final View view2 = LayoutInflater.from(context).inflate(R.layout.dialog_calender_new_detail_item2, null);
		// 日期
		final Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// 当天时间
		final String today = DateUtil.formatDate(cal.getTime());
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
		// 次日时间
		final String nextday = DateUtil.formatDate(cal.getTime());

		// schID and schRepeatID must be integer strings, since both are parsed here without a
		// catch.
		final int schId = Integer.parseInt(mMap.get("schID"));

		// 查询推送父级状态ID，相关信息
		final Map<String, String> mMap2 = App.getDBcApplication().QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));

		Intent intentPush = new Intent();

		final MySchBean mb = new MySchBean();
		mb.schID = mMap.get("schID");
		mb.schContent = mMap.get("schContent");
		mb.schDate = mMap.get("schDate");
		mb.schTime = mMap.get("schTime");
		mb.schIsAlarm = mMap.get("schIsAlarm");
		mb.schBeforeTime = mMap.get("schBeforeTime");
		mb.schDisplayTime = mMap.get("schDisplayTime");
		mb.schIsPostpone = mMap.get("schIsPostpone");
		mb.schIsImportant = mMap.get("schIsImportant");
		mb.schColorType = mMap.get("schColorType");
		mb.schIsEnd = mMap.get("schIsEnd");
		mb.schCreateTime = mMap.get("schCreateTime");
		mb.schTags = mMap.get("schTags");
		mb.schSourceType = mMap.get("schSourceType");
		mb.schSourceDesc = mMap.get("schSourceDesc");
		mb.schSourceDescSpare = mMap.get("schSourceDescSpare");
		mb.schRepeatID = mMap.get("schRepeatID");
		mb.schRepeatDate = mMap.get("schRepeatDate");
		mb.schUpdateTime = mMap.get("schUpdateTime");
		mb.schUpdateState = mMap.get("schUpdateState");
		mb.schOpenState = mMap.get("schOpenState");
		mb.schRepeatLink = mMap.get("schRepeatLink");
		mb.schRingDesc = mMap.get("schRingDesc");
		mb.schRingCode = mMap.get("schRingCode");
		mb.schcRecommendName = mMap.get("schcRecommendName");
		mb.schRead = mMap.get("schRead");

		final TextView fenlei = (TextView) view1.findViewById(R.id.fenlei);
		final TextView day = (TextView) view1.findViewById(R.id.day);
		final TextView week = (TextView) view1.findViewById(R.id.week);
		final TextView month = (TextView) view1.findViewById(R.id.month);

		final TextView copyContent = (TextView) view.findViewById(R.id.copy_content);
		final TextView copy_one = (TextView) view1.findViewById(R.id.copy_one);
		final TextView important = (TextView) view1.findViewById(R.id.important);

		// 根据颜色分类id查询数据
		int tagId = Integer.parseInt(mMap.get("schColorType"));
		// QueryTagNameData must return a map holding ctgText, because ctgText.equals is called
		// below without a null check.
		Map<String, String> map = application.QueryTagNameData(tagId);
		final String ctgText = map.get("ctgText");

		// 时听
		final LinearLayout st = (LinearLayout) view1.findViewById(R.id.st_ll);// 闹钟提醒
		final LinearLayout copy = (LinearLayout) view1.findViewById(R.id.copy_ll);
		final LinearLayout time = (LinearLayout) view1.findViewById(R.id.time_ll);

		// 推送类事件：隐藏复制与时间，显示时听
		if (mMap.get("schSourceType").equals("3") || mMap.get("schSourceType").equals("4")
				|| mMap.get("schSourceType").equals("5")) {
			copy.setVisibility(View.GONE);
			time.setVisibility(View.GONE);
			st.setVisibility(View.VISIBLE);
		}
		if (ctgText.equals("未分类")) {
			fenlei.setText("\"" + ctgText + "\"\n" + "分类设置");
		} else {
			fenlei.setText("\"" + ctgText + "\"\n" + "分类设置");
		}
		// The row's date becomes the selected date, so the calendar opened by copy_one highlights
		// that day.
		Today = mMap.get("schDate");
		String mstr = mMap.get("schDate");
		String currentDate = DateUtil.nowTodyTime();
		// This is a string comparison, so it orders correctly only if schDate and nowTodyTime()
		// share one fixed-width, year-first layout. The handlers shift an overdue item from today
		// and any other item from its schDate.
		final String from = mstr.compareTo(currentDate) < 0 ? currentDate : mstr;
		// A row dated today or earlier gets the 推到 labels and a later row the 推后 labels, matching
		// the date that from will shift.
		if (mstr.compareTo(currentDate) <= 0) {
			day.setText("推到明天");
			week.setText("推到下周");
			month.setText("推到下月");
		} else {
			day.setText("推后一天");
			week.setText("推后一周");
			month.setText("推后一月");
		}
		// 推后一天
		day.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each postpone button runs the same steps: focus state 1, the new date with the
				// old time, unread state, link 0, a parent update when the row is linked, then
				// reload, redraw, alarms and widgets. dismiss follows the try, so the sheet closes
				// even when a step throws.
				try {
					// 更新属性
					updateFocusStateSch(mMap, "schFocusState");
					String schDate = inWeekUtils.AfterOneDay(from);
					App.getDBcApplication().updateScheduleDateData(schId, schDate, mMap.get("schTime"));
					// 修改为未读状态
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					// 子级推送关联状态为:未关联
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					mMap.get("schRepeatID").equals("0");
					// The repeat parent is updated only when the row has a repeat date, a link
					// other than 0 and QueryStateData returned a parent record.
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))
							&& mMap2 != null) {// 执行更新推送父及信息方法
						String adSchRepeatDate = mMap.get("schRepeatDate");
						// 1、数据转换
						String repDateOne = StringUtils.getIsStringEqulesNull(mMap2.get("repDateOne"));
						String repDateTwo = StringUtils.getIsStringEqulesNull(mMap2.get("repDateTwo"));
						// 2、更新父级数据
						repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
								adSchRepeatDate, repDateTwo, repDateOne, mMap2);
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
					// The update goes to each of this app's widget providers with its widget ids.
					PreUtils.RefreshAppWidget(YiQianActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		// 推后一周
		week.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same sequence as the day button, with the new date from AfterOneWeek applied to
				// the same starting date.
				try {
					// 更新属性
					updateFocusStateSch(mMap, "schFocusState");
					String schDate = inWeekUtils.AfterOneWeek(from);
					App.getDBcApplication().updateScheduleDateData(schId, schDate, mMap.get("schTime"));
					// 修改为未读状态
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					// 子级推送关联状态为:未关联
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					mMap.get("schRepeatID").equals("0");
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))
							&& mMap2 != null) {// 执行更新推送父及信息方法
						String adSchRepeatDate = mMap.get("schRepeatDate");
						// 1、数据转换
						String repDateOne = StringUtils.getIsStringEqulesNull(mMap2.get("repDateOne"));
						String repDateTwo = StringUtils.getIsStringEqulesNull(mMap2.get("repDateTwo"));
						// 2、更新父级数据
						repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
								adSchRepeatDate, repDateTwo, repDateOne, mMap2);
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
					PreUtils.RefreshAppWidget(YiQianActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		// 推后一月
		month.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same sequence as the day button, with the new date from AfterOneMonth applied to
				// the same starting date.
				try {
					// 更新属性
					updateFocusStateSch(mMap, "schFocusState");
					String schDate = inWeekUtils.AfterOneMonth(from);
					App.getDBcApplication().updateScheduleDateData(schId, schDate, mMap.get("schTime"));
					// 修改为未读状态
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					// 子级推送关联状态为:未关联
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					mMap.get("schRepeatID").equals("0");
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))
							&& mMap2 != null) {// 执行更新推送父及信息方法
						String adSchRepeatDate = mMap.get("schRepeatDate");
						// 1、数据转换
						String repDateOne = StringUtils.getIsStringEqulesNull(mMap2.get("repDateOne"));
						String repDateTwo = StringUtils.getIsStringEqulesNull(mMap2.get("repDateTwo"));
						// 2、更新父级数据
						repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
								adSchRepeatDate, repDateTwo, repDateOne, mMap2);
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
					PreUtils.RefreshAppWidget(YiQianActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		// 重要
		if ("0".equals(mMap.get("schIsImportant"))) {
			important.setText("设为重要");
		} else {
			important.setText("取消重要");
		}
		important.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(mMap.get("schIsImportant"))) {
					important.setText("取消重要");
				} else {
					important.setText("设为重要");
				}
				// Rows without a repeat date or with link 0 toggle through updateSchedule, which
				// writes update state 2; linked rows update the parent when it exists and toggle
				// through updateRepSchUpdate, which writes update state 1. The label flip above
				// shows only until the sheet is dismissed.
				try {
					// 更新属性
					updateFocusStateSch(mMap, "schFocusState");
					// 修改为未读状态
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
					// 子级推送关联状态为:未关联
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					// 推送条件判断
					if ("".equals(mMap.get("schRepeatDate")) || "0".equals(mMap.get("schRepeatLink"))) {
						updateSchedule(mMap, "schIsImportant", "schUpdateState");
					} else {
						// 判断，推送父及数据是否存在
						if (mMap2 != null) {
							// 1、获取推送时间、推送字段
							String adSchRepeatDate = mMap.get("schRepeatDate");
							// 2、数据转换
							String repDateOne = StringUtils.getIsStringEqulesNull(mMap2.get("repDateOne"));
							String repDateTwo = StringUtils.getIsStringEqulesNull(mMap2.get("repDateTwo"));
							// 3、更新父级数据
							repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
									adSchRepeatDate, repDateTwo, repDateOne, mMap2);
						}
						updateRepSchUpdate(mMap, "schIsImportant", "schUpdateState");
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		// 分类
		fenlei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens CalenderFlagDialog with the row id and current category name; its callback
				// reloads mList.
				try {
					CalenderFlagDialog dialog = new CalenderFlagDialog(context, R.style.dialog_translucent,
							getWindowManager(), mMap.get("schID"), ctgText, "");
					dialog.setCallBack(new CalenderFlagDialog.CallBack() {

						@Override
						public void reminderEditTime(String content, String time) {
							loadData();
						}
					});
					dialog.show();

				} catch (Exception e) {
					e.printStackTrace();
				}
				// This dismiss closes the detail sheet, because the CalenderFlagDialog variable
				// exists only inside the try block.
				dialog.dismiss();
			}
		});

		final TextView delete = (TextView) view2.findViewById(R.id.delete);
		TextView shitinglings = (TextView) view2.findViewById(R.id.shitinglings);

		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// uploadtype here is 0 for any row with positive schcRecommendId and schAID 0,
				// without the repeat test used by the handler. alertDeleteDialog then asks before
				// deleting, while the widget refresh below runs before the user answers.
				try {
					// 判断删除推荐事件，修改上传标记
					if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0
							&& Integer.valueOf(mList.get(position).get("schAID")) == 0) {// 需要修改上传标记
						sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
					} else {
						sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
					}
					alertDeleteDialog(mMap, 0, position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				PreUtils.RefreshAppWidget(YiQianActivity.this);
				dialog.dismiss();
			}
		});

		try {
			// Loads assets/<schRingCode>.mp3 into the shared player. openFd runs before reset, so
			// a missing asset leaves the player in whatever state it had.
			fileDescriptor = getAssets().openFd(mMap.get("schRingCode") + ".mp3");
			// 播放器可能仍持有上一次打开详情时的铃声
			mediaPlayer.reset();
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
					fileDescriptor.getLength());
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}

		st.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while playing stops, reloads the asset and plays it from the start; a tap
				// while stopped calls start on the player prepared when the sheet opened.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					try {
						AssetFileDescriptor fileDescriptor = getAssets()
								.openFd(mMap.get("schRingCode") + ".mp3");
						mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
								fileDescriptor.getStartOffset(), fileDescriptor.getLength());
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
		// 事听
		shitinglings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same play or restart logic as the ring row on the first page.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					try {
						AssetFileDescriptor fileDescriptor = getAssets()
								.openFd(mMap.get("schRingCode") + ".mp3");
						mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
								fileDescriptor.getStartOffset(), fileDescriptor.getLength());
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
		// 复制到剪切板
		copyContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text-only ClipboardManager.setText places the content on the clipboard as
				// plain text.
				ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cm.setText(mMap.get("schContent"));
				Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();

				dialog.dismiss();
			}
		});

		// 复制
		copy_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cm.setText(mMap.get("schContent"));
				// Copies the text, then opens the calendar with isCopyCalender true, so a picked
				// day copies the note to that date instead of moving the row.
				initRiliDiaLog(copy_one, mMap, true);
				dialog.dismiss();
			}
		});

		final ImageView yd1 = (ImageView) view.findViewById(R.id.yd1);
		final ImageView yd2 = (ImageView) view.findViewById(R.id.yd2);

		// Page one is always present. Page two is added only for source types other than 3, 4 and
		// 5, and the two page dots are hidden when there is a single page.
		viewList.add(view1);

		if (mMap.get("schSourceType").equals("3") || mMap.get("schSourceType").equals("4")
				|| mMap.get("schSourceType").equals("5")) {
			yd1.setVisibility(View.GONE);
			yd2.setVisibility(View.GONE);
		} else {
			viewList.add(view2);
		}
		pager.setAdapter(new ViewAdapter(viewList));
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Only two-page rows update the dots: both are reset to the plain drawable, then
				// the dot of the selected page gets the selected drawable.
				if (!(mMap.get("schSourceType")).equals("3") && !(mMap.get("schSourceType")).equals("4")
						&& !(mMap.get("schSourceType")).equals("5")) {
					yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
					yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
					if (arg0 == 0) {
						yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
					}
					if (arg0 == 1) {
						yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}


    // Serves a fixed list of already inflated pages. instantiateItem adds the page to the
    // container and returns the view itself as its key, which isViewFromObject compares by
    // identity.
    class ViewAdapter extends PagerAdapter {

        // 用来保存view的集合
        private List<View> viewList = null;

        public ViewAdapter(List<View> list) {
            viewList = list;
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

	/**
	 * 
	 * description：删除确认对话框
	 * 
	 */
	private void alertDeleteDialog(final Map<String, String> mMap, final int deleteType, final int position) {
		// Same alert window setup as deleteItem. deleteType 0 shows the delete question and any
		// other value the end-all question, but OK always calls deleteCalender with that same
		// deleteType.
		final AlertDialog builder = new AlertDialog.Builder(context).create();
		builder.show();
		Window window = builder.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.92f;
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_alterdelete);

		final TextView ok = (TextView) window.findViewById(R.id.delete_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled before deleting, so it is gone while the list reloads.
				builder.cancel();
				deleteCalender(mMap, deleteType, position);
			}
		});
		final TextView canel = (TextView) window.findViewById(R.id.delete_canel);
		canel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
		TextView text = (TextView) window.findViewById(R.id.mTitle);
		if (deleteType == 0) {
			text.setText("确定要删除此记事吗?");
		} else {
			text.setText("结束今天之前所有未结束的记事?");
		}

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Reloads for every request code and result, which covers the screens opened with 600 and
        // 100.
        loadData();
        adapter.notifyDataSetChanged();
        
        super.onActivityResult(requestCode, resultCode, data);
    } 


    
    // 平移(距上一坐标,距下一坐标,时间毫秒)
    protected Animation animTranslate(float fromYDelta, final float toYDelta,
        final int tojianju, final int fromjianhou, final TextView showview,
        long time)
    {
        // TranslateAnimation takes fromX, toX, fromY, toY; here fromYDelta fills both X slots and
        // toYDelta both Y slots, so the view stays at a fixed offset of (fromYDelta, toYDelta) for
        // the duration. Callers pass centerX and centerY, which draws each clock label at the
        // clock centre until the animation ends.
        animationTranslate =
            new TranslateAnimation(fromYDelta, fromYDelta, toYDelta, toYDelta);
        animationTranslate.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
            
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // When the animation ends, the view gets left and top margins tojianju and
                // fromjianhou, the point the caller computed on the clock circle, and keeps them.
                params =
                    new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(tojianju, fromjianhou, 0, 0);
                
                showview.setLayoutParams(params);
                // Padding in pixels: 12 left and right, 7 top and bottom.
                showview.setPadding(12, 7, 12, 7);
                showview.clearAnimation();
            }
        });
        animationTranslate.setDuration(time);
        return animationTranslate;
    }
    
    // 提醒提前的分钟数转为选择下标
    private void initValues(int value)
    {
        // Maps a reminder lead in minutes to its grid index: 0, 5, 15, 30, 60, 120, 1440, 2880 and
        // 10080 give 0 to 8, so 1440 gives 6. Any other value leaves indexti unchanged.
        if (value == 0)
        {
            indexti = 0;
        }
        else if (value == 5)
        {
            indexti = 1;
        }
        else if (value == 15)
        {
            indexti = 2;
        }
        else if (value == 30)
        {
            indexti = 3;
        }
        else if (value == 60)
        {
            indexti = 4;
        }
        else if (value == 120)
        {
            indexti = 5;
        }
        else if (value == 1440)
        {
            indexti = 6;
        }
        else if (value == 2880)
        {
            indexti = 7;
        }
        else if (value == 10080)
        {
            indexti = 8;
        }
    }
    
    // Opens the full-width bottom wheel dialog. TimeOnClick wires the wheels in its constructor
    // and writes each change itself, so no reference to it is kept.
    private void dialogMorningTimeOnClick(final TextView tagview,
        final Map<String, String> map)
    {
        
        Dialog dialog =
            new Dialog(context,
                com.lorberia.schedule.R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        final View RatioView =
            LayoutInflater.from(context).inflate(
                com.lorberia.schedule.R.layout.dialog_gundong_time, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(RatioView);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        
        new TimeOnClick(dialog, RatioView, tagview, map);
    }
    
    // Opens the clock-face time dialog. MyClick does all of its wiring in its constructor.
    private void initDiaLog(final TextView timetextview,
        final Map<String, String> map)
    {
        
        Dialog dialog =
            new Dialog(context,
                com.lorberia.schedule.R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        final View RatioView =
            LayoutInflater.from(context).inflate(
                com.lorberia.schedule.R.layout.dialog_calender_time,
                null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(RatioView);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        
        new MyClick(dialog, RatioView, timetextview, map);
        
    }
    
    // Opens the month calendar for one row. With isCopyCalender true a picked day copies the note
    // there; with false it moves the row to that day and, for repeating rows, also calls
    // updateSchuledRepeatTo.
    private void initRiliDiaLog(final TextView date_tv,
        final Map<String, String> mMap, final boolean isCopyCalender)
    {
        
        final Dialog dialog =
            new Dialog(context,
                com.lorberia.schedule.R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        final View RatioView =
            LayoutInflater.from(context).inflate(
                com.lorberia.schedule.R.layout.dialog_calender_rili,
                null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(RatioView);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        // curDate starts from dateTime; while that is empty, the first GenData call centres on the
        // system date.
        curDate = dateTime;
        dataLinear =
            (MyLinearLayout)RatioView.findViewById(com.lorberia.schedule.R.id.datalinear);
        
        title =
            (TextView)RatioView.findViewById(com.lorberia.schedule.R.id.title);
        
        dataLinear.setBackgroundColor(Color.WHITE);
        
        RatioView.findViewById(com.lorberia.schedule.R.id.today).setOnClickListener(
            new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // The today button re-centres on the current date through GenData's first
                    // branch, resetting to_, temp_ and standard_ together.
                    curDate = DateUtil.formatDate(new Date());
                    GenData(true, curDate);
                    GenView();
                }
            });
        
        RatioView.findViewById(com.lorberia.schedule.R.id.lastmonth).setOnClickListener(
            new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // Steps back one month, wrapping January to December of the previous year, for
                    // example 2024-01 to 2023-12, then rebuilds from the standard_ fields with
                    // turnDay false.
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
                    title.setText(standard_year + "年" + standard_month
                        + "月");
                    dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                        com.lorberia.schedule.R.anim.right_in));
                    
                }
            });
        
        RatioView.findViewById(com.lorberia.schedule.R.id.nextmonth).setOnClickListener(
            new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // Steps forward one month, wrapping December to January of the next year, for
                    // example 2023-12 to 2024-01.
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
                    title.setText(standard_year + "年" + standard_month
                        + "月");
                    dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                        com.lorberia.schedule.R.anim.left_in));
                }
            });
        // Created once per dialog and handed to dataLinear. Codes 0 and 1 page by month as the
        // buttons do, 2 and 3 change only the year, 9 applies a picked day, and 11 and 12 show
        // network and server toasts.
        handlerrili = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg == null)
                    return;
                switch (msg.what)
                {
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
                        title.setText(standard_year + "年" + standard_month
                            + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                            com.lorberia.schedule.R.anim.right_in));
                        
                        break;
                    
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
                        title.setText(standard_year + "年" + standard_month
                            + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                            com.lorberia.schedule.R.anim.left_in));
                        
                        break;
                    
                    case 2:
                        standard_year--;
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month
                            + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                            com.lorberia.schedule.R.anim.down_in));
                        
                        break;
                    
                    case 3:
                        standard_year++;
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month
                            + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context,
                            com.lorberia.schedule.R.anim.up_in));
                        
                        break;
                    
                    case 9:
                        // obj holds the quoted date followed by a second line, as built by the
                        // cell click in GenView; the caller's text view shows it whole.
                        date_tv.setText(msg.obj + "");
                        if (isCopyCalender)
                        {
                            
                            // Copy mode passes the whole message text to copyCalnederNoteData,
                            // while move mode below passes only the part before the newline.
                            App.getDBcApplication().copyCalnederNoteData(userid,
                                mMap.get("schID"),
                                mMap.get("schSourceDesc"),
                                msg.obj.toString());
                            Toast.makeText(context,
                                "已复制",
                                Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            App.getDBcApplication().updateSceduleDataDate(mMap.get("schID"),
                                (msg.obj + "").split("\n")[0]);
                            if (!mMap.get("schRepeatID").equals("0"))// 重复日程改日期后去掉重复关联
                            {
                                App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                            }
                        }
                        
                        // Both modes reload, redraw, rebuild alarms and refresh widgets, then
                        // close the calendar dialog.
                        loadData();
                        adapter.notifyDataSetChanged();
                        QueryAlarmData.writeAlarm(context);
                        PreUtils.RefreshAppWidget(YiQianActivity.this);
                        dialog.dismiss();
                        break;
                    
                    case 11:
                        Toast.makeText(context, "网络中断", Toast.LENGTH_LONG).show();
                        break;
                    
                    case 12:
                        Toast.makeText(context, "服务器错误", Toast.LENGTH_LONG).show();
                        break;
                    
                }
                
            }
        };
        // dataLinear gets handlerrili so it can post the paging codes; the first grid is drawn by
        // LoadDataAsyncTask.
        dataLinear.setHandler(handlerrili);
        new LoadDataAsyncTask().execute();
        
    }

    // Its background step does nothing; onPostExecute runs on the main thread afterwards, where
    // GenData and GenView are allowed to touch the dialog's views.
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


    // Builds the 42 cells of a six-week grid. turnDay true with a date string centres on that
    // date, turnDay true with an empty string on the system date, and turnDay false on the
    // standard_ fields. The centre day is placed first, earlier days of the month and then
    // previous-month days are prepended, later days appended, and next-month days fill up to 42.
    public ArrayList<HashMap<String, String>> GenData(boolean turnDay, String TodayStr) {
        if (!TodayStr.equals("") && turnDay) {
            data = new ArrayList<>();
            // TodayStr must split on '-' into at least three numeric parts in year, month, day
            // order, or parseInt throws.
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
            title.setText(standard_year + "年" + standard_month + "月");
        } else if (turnDay) {
            data = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            to_year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1 that follows.
            to_month = calendar.get(Calendar.MONTH);
            to_day = calendar.get(Calendar.DAY_OF_MONTH);
            to_month += 1;
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;
            // Month and day are padded to two digits, so 2024-3-5 becomes 2024-03-05 and compares
            // equal to cell times built the same way.
            today = to_year + "-" + (to_month > 9 ? "" + to_month : "0" + to_month) + "-" + (to_day > 9 ? "" + to_day : "0" + to_day);
            title.setText(standard_year + "年" + standard_month + "月");
        } else {
            // Paging keeps the day of month in standard_day and only changes month and year.
            data = new ArrayList<>();
            temp_day = standard_day;
            temp_month = standard_month;
            temp_year = standard_year;
        }
        /**
         * 显示当前月份
         */
        String currentTime = temp_year + "-" + (temp_month > 9 ? "" + temp_month : "0" + temp_month) + "-" + (temp_day > 9 ? ("" + temp_day) : ("" + 0 + temp_day));
        // The centre day goes in first with isMonth 1; isToday is 1 only when its padded date
        // equals today.
        HashMap<String, String> currentItem = new HashMap<>();
        currentItem.put("day", "" + temp_day);
        currentItem.put("isMonth", "1");
        if ("".equals(StringUtils.getIsStringEqulesNull(currentTime))) {
            currentTime = today;
        }
        if (today.equals(currentTime)) {
            currentItem.put("isToday", "1");
            currentItem.put("time", today);
        } else {
            currentItem.put("isToday", "0");
            currentItem.put("time", currentTime);
        }
        try {
            // The holiday key is the month followed by the two-digit day, so March 8 gives 308 and
            // October 1 gives 1001. A match uses CalHoliday's label; anything else uses the lunar
            // text from CalendarChange.
            if (CalHoliday(Integer.valueOf("" + temp_month + (temp_day > 9 ? ("" + temp_day) : ("" + 0 + temp_day))))) {
                currentItem.put("lunar", holiday);
            } else {
                currentItem.put("lunar", CalendarChange.CalendarChange(currentTime));
            }
            // isRed is lowered right after use, so the next cell starts with it clear.
            if (isRed) {
                currentItem.put("isHoliday", "1");
                isRed = false;

            } else {
                currentItem.put("isHoliday", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.add(currentItem);
        // 当前日之前的日期依次插入到列表开头
        for (int k = temp_day - 1; k > 0; k--) {
            // Days before the centre are inserted at index 0 in falling order, so the list ends up
            // ascending: a centre of 4 yields 1, 2, 3, 4.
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
            data.add(0, item);
        }
        // calWeek gives the weekday of the 1st with 0 for Sunday, which is also the number of
        // leading cells from the previous month, so every row starts on Sunday. A month whose 1st
        // is a Friday needs 5 leading cells.
        int i = calWeek(temp_year, temp_month, 1);
        /**
         * 显示上一个月里面的日期
         */
        if (temp_month == 1) {
            // January wraps to December of the previous year, so the leading cells carry that
            // year's dates.
            temp_month = 12;
            temp_year -= 1;
        } else {
            temp_month -= 1;
        }
        // isLeap must reflect the possibly changed year before February's length is chosen below.
        calLeapYear(temp_year);
        // Leading days count down from the previous month's last day. For March 2024, whose 1st is
        // a Friday, i is 5, and February 2024 is leap, so 29, 28, 27, 26 and 25 are inserted at
        // the front and read 25 to 29.
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11) {
            for (int k = 30; k > 30 - i; k--) {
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
        // Returns temp_ to the shown month, undoing the step back above; December of the previous
        // year goes back to January.
        if (temp_month == 12) {
            temp_month = 1;
            temp_year += 1;
        } else {
            temp_month += 1;
        }
        calLeapYear(temp_year);
        // Appends the days after the centre up to the shown month's last day, still with isMonth
        // 1. to_day equals the centre day here, since standard_day is only ever set from to_day.
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11) {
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
        // Counts the cells already placed so the padding gives exactly 42. March 2024 has 5
        // leading and 31 own cells, so April 1 to 6 are added.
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

	// 计算是否节假日
	public boolean CalHoliday(int days) {
		// Takes a key of month times 100 plus day and returns true when it matches a solartime
		// entry or a fixed date, leaving the label in holiday. days / 100 is the month, so 1225
		// checks December's entries. The fixed-date switch runs second, so its label wins when
		// both match.
		boolean isHoliday = false;
		// 计算节气
		switch (days / 100) {
		case 1:
			// 小寒
			if (days == solartime[22]) {
				isHoliday = true;
				holiday = "小寒";
			} else if (days == solartime[23]) {
				// 大寒
				isHoliday = true;
				holiday = "大寒";
			}
			break;
		case 2:
			// 立春
			if (days == solartime[0]) {
				isHoliday = true;
				holiday = "立春";
			} else if (days == solartime[1]) {
				// 雨水
				isHoliday = true;
				holiday = "雨水";
			}
			break;
		case 3:
			// 惊蛰
			if (days == solartime[2]) {
				isHoliday = true;
				holiday = "惊蛰";
				// 春分
			} else if (days == solartime[3]) {
				isHoliday = true;
				holiday = "春分";
			}
			break;
		case 4:
			// 清明
			if (days == solartime[4]) {
				isHoliday = true;
				holiday = "清明";
				// 谷雨
			} else if (days == solartime[5]) {
				isHoliday = true;
				holiday = "谷雨";
			}
			break;
		case 5:
			// 立夏
			if (days == solartime[6]) {
				isHoliday = true;
				holiday = "立夏";
				// 小满
			} else if (days == solartime[7]) {
				isHoliday = true;
				holiday = "小满";
			}
			break;
		case 6:
			// 芒种
			if (days == solartime[8]) {
				isHoliday = true;
				holiday = "芒种";
				// 夏至
			} else if (days == solartime[9]) {
				isHoliday = true;
				holiday = "夏至";
			}
			break;
		case 7:
			// 小暑
			if (days == solartime[10]) {
				isHoliday = true;
				holiday = "小暑";
				// 大暑
			} else if (days == solartime[11]) {
				isHoliday = true;
				holiday = "大暑";
			}
			break;
		case 8:
			// 立秋
			if (days == solartime[12]) {
				isHoliday = true;
				holiday = "立秋";
				// 处暑
			} else if (days == solartime[13]) {
				isHoliday = true;
				holiday = "处暑";
			}
			break;
		case 9:
			// 白露
			if (days == solartime[14]) {
				isHoliday = true;
				holiday = "白露";
				// 秋分
			} else if (days == solartime[15]) {
				isHoliday = true;
				holiday = "秋分";
			}
			break;
		case 10:
			// 寒露
			if (days == solartime[16]) {
				isHoliday = true;
				holiday = "寒露";
				// 霜降
			} else if (days == solartime[17]) {
				isHoliday = true;
				holiday = "霜降";
			}
			break;
		case 11:
			// 立冬
			if (days == solartime[18]) {
				isHoliday = true;
				holiday = "立冬";
				// 小雪
			} else if (days == solartime[19]) {
				isHoliday = true;
				holiday = "小雪";
			}
			break;
		case 12:
			// 大雪
			if (days == solartime[20]) {
				isHoliday = true;
				holiday = "大雪";
				// 冬至
			} else if (days == solartime[21]) {
				isHoliday = true;
				holiday = "冬至";
			}
			break;
		}

		// 计算公历节日
		switch (days) {
		// Only January 1 raises isRed, so only that date comes out with isHoliday 1 in the grid.
		case 101:
			isHoliday = true;
			holiday = "元旦";
			isRed = true;
			break;
		case 214:
			isHoliday = true;
			holiday = "情人节";
			break;
		case 308:
			isHoliday = true;
			holiday = "妇女节";
			break;
		case 312:
			isHoliday = true;
			holiday = "植树节";
			break;
		case 315:
			isHoliday = true;
			holiday = "消费日";
			break;
		case 401:
			isHoliday = true;
			holiday = "愚人节";
			break;
		case 501:
			isHoliday = true;
			holiday = "劳动节";
			break;
		case 504:
			isHoliday = true;
			holiday = "青年节";
			break;
		case 601:
			isHoliday = true;
			holiday = "儿童节";
			break;
		case 605:
			isHoliday = true;
			holiday = "世界环境日";
			break;
		case 701:
			isHoliday = true;
			holiday = "建党节";
			break;
		case 801:
			isHoliday = true;
			holiday = "建军节";
			break;
		case 910:
			isHoliday = true;
			holiday = "教师节";
			break;
		case 1001:
			isHoliday = true;
			holiday = "国庆节";
			break;
		case 1225:
			isHoliday = true;
			holiday = "圣诞节";
			break;

		}
		return isHoliday;
	}

	// 生成日历的天数视图
	public void GenView() {
		// Redraws the grid from data: each entry becomes one gritem view, seven views form a row,
		// and rows are stacked in dataLinear, so 42 entries give six rows. Current-month cells are
		// clickable and may show 休 or 班; cells of other months are grey and not clickable.
		dataLinear.removeAllViews();
		mLayoutParamss.weight = 1;
		// 定义布局装载
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout childlinear = new LinearLayout(context);
		int length = data.size();
		String rc = "";
		for (int i = 0; i < length; i++) {
			View view = inflater.inflate(R.layout.gritem, null);
			TextView time_tv = (TextView) view.findViewById(R.id.time);
			TextView lunar_tv = (TextView) view.findViewById(R.id.lunar);
			TextView fractionView = (TextView) view
					.findViewById(R.id.fraction);
			LinearLayout back_Linear = (LinearLayout) view
					.findViewById(R.id.itemroot);
			Map<String, String> item = data.get(i);
			// When the next cell's lunar label is 春节, this cell's label becomes 除夕, and the change
			// is written into data itself.
			if ((i + 1) < length
					&& data.get(i + 1).get("lunar").equals("春节")) {
				item.put("lunar", "除夕");
			}
			rc = item.get("day");
			// 将非当月的天数用灰色字显示，当日用红色显示
			if (item.get("isMonth").equals("1")) {
				// 当前月的日子，背景整体淡蓝色背景
				back_Linear
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.bg_riliactivity));
				if (item.get("isToday").equals("1")) {
					// 当日用红色字显示
					time_tv.setTextColor(getResources().getColor(
							R.color.sunday_txt));
					// 农历也用红色字显示
					lunar_tv.setTextColor(getResources().getColor(
							R.color.sunday_txt));
				} else {
					// 显示淡蓝色背景的方格
					back_Linear
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.bg_riliactivity));
				}
				// With no selected date, the real today is highlighted; otherwise the cell whose
				// two-digit day equals Today from index 8 on is highlighted, so 2024-03-05 selects
				// day 05.
				if (Today.isEmpty()) {
					if (item.get("isToday").equals("1")) {
						// 当日用红色字显示
						time_tv.setTextColor(getResources().getColor(
								R.color.sunday_txt));
						// 农历也用红色字显示
						lunar_tv.setTextColor(getResources().getColor(
								R.color.sunday_txt));
						back_Linear
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.bg_riliactivity_jintian));
					} else {
						// 显示淡蓝色背景的方格
						back_Linear
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.bg_riliactivity));
					}
				} else {

					String Today_1 = Today.substring(8, Today.length());
					if (Today_1.equals(""
							+ ((Integer.parseInt(rc) > 9) ? rc : ("0" + rc)))) {
						// 选中的日期用高亮背景
						back_Linear
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.bg_riliactivity_jintian));
					} else {
						// 显示淡蓝色背景的方格
						back_Linear
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.bg_riliactivity));
					}
				}
				// 如果是节假日，将天字用红字表示
				if (item.get("isHoliday").equals("1")) {
					// 将天字用红字表示
					time_tv.setTextColor(Color.RED);
				}
				// 标记为当月日期，可点击
				back_Linear.setTag(R.id.calendar_index, "1");

			} else {
				// 不是当月的日子用灰色
				time_tv.setTextColor(getResources().getColor(
						R.color.othermonth_txt));
				lunar_tv.setTextColor(getResources().getColor(
						R.color.othermonth_txt));
				// 显示白色背景的方格
				back_Linear.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_riliactivity));
				back_Linear.setTag(R.id.calendar_index, "0");
			}

			// The 休/班 lookup date joins the shown year and month with the cell's day, so it is
			// queried only for current-month cells below.
			String time2 = standard_year
					+ "-"
					+ ((standard_month > 9) ? standard_month : ("0"
							+ standard_month))
					+ "-"
					+ ((rc.length() > 1) ? rc : ("0" + rc));
			if (item.get("isMonth").equals("1")) {
				// queryISNOTHOLIDAY may be called twice per cell: 1 shows 休, 2 shows 班, and any
				// other value leaves the mark empty.
				if (App.getDBcApplication().queryISNOTHOLIDAY(time2)
						.equals("1")) {
					fractionView.setText("休");
					fractionView.setTextColor(getResources().getColor(
							R.color.sunday_txt));
				} else if (App.getDBcApplication().queryISNOTHOLIDAY(time2)
						.equals("2")) {
					fractionView.setText("班");
					fractionView.setTextColor(getResources().getColor(
							R.color.title0));
				} else {
					fractionView.setText("");
				}

			}
			time_tv.setText(rc);
			lunar_tv.setText(item.get("lunar"));
			// 点击天事件，获取点击天的时间
			back_Linear.setTag(rc);
			// The plain tag holds the day number and the calendar_index tag decides whether a
			// click acts.
			back_Linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String am = v.getTag().toString();
					// 当月的才可以选，
					if ("1".equals(v.getTag(R.id.calendar_index).toString())) {
						// Builds the picked date from standard_year and standard_month; Today is
						// set before the message is sent so the next redraw highlights that day.
						String mMonth = standard_month > 9 ? "" + standard_month
								: "0" + standard_month;
						String mToday = standard_year + "-" + mMonth + "-"
								+ ((Integer.parseInt(am) > 9) ? am : ("0" + am));
						Message message = new Message();
						message.what = 9;
						message.obj = "\"" + mToday + "\"\n设置日期";
						Today = mToday;
						handlerrili.sendMessage(message);
					}
				}
			});
			// 每7天换一行
			if ((i + 1) % 7 == 0) {
				// Each seventh cell closes the current row: the cell is added, the row goes into
				// dataLinear and a fresh row starts, so indexes 6, 13 and so on end rows.
				if (i != 0) {
					childlinear.addView(view, mLayoutParamss);
					dataLinear.addView(childlinear, mLayoutParamss);
					childlinear = new LinearLayout(context);
				}
			} else {
				childlinear.addView(view, mLayoutParamss);
			}
		}

	}

	// 计算星期
	private int calWeek(int nowyear, int nowmonth, int dayofmonth) {
		// Weekday of a date by the Kim Larsen formula, returned with 0 for Sunday and 1 to 6 for
		// Monday to Saturday.
		int y = 0;
		int m = 0;
		int d = 0;
		int thisdayofweek = 0;
		// January and February count as months 13 and 14 of the previous year, as the formula
		// needs; 2024-01-01 is computed with y 2023 and m 13.
		if (nowmonth == 1 || nowmonth == 2) {
			nowyear -= 1;
			nowmonth += 12;
		}
		m = nowmonth;
		y = nowyear;
		d = dayofmonth;
		/* 基姆拉尔森公式，结果中0表示星期日 */
		thisdayofweek = d + 2 * m + 3 * (m + 1) / 5 + y + y / 4 - y / 100 + y / 400;
		// For 2024-03-01 the sum is 1 + 6 + 2 + 2024 + 506 - 20 + 5 = 2524, and 2524 % 7 is 4;
		// adding 1 gives 5, Friday. A result of 7 becomes 0, Sunday.
		thisdayofweek = thisdayofweek % 7 + 1;
		thisdayofweek = (thisdayofweek == 7) ? 0 : thisdayofweek;
		return thisdayofweek;
	}

	// 计算该年是否为闰年
	public void calLeapYear(int year) {
		// Gregorian rule: century years must divide by 400, other years by 4. 1900 is not leap,
		// while 2000 and 2024 are.
		if (year % 100 == 0) {
			if (year % 400 == 0)
				isLeap = true;
			else
				isLeap = false;
		} else {
			if ((year % 4) == 0) {
				isLeap = true;
			} else {
				isLeap = false;
			}
		}
	}

	/********************** 数据 ******************/

	// 设置提前的弹出框
	private void initBeforeDiaLog(final TextView view, Map<String, String> map) {
		// Opens the early-reminder grid at full screen width; MyBeforeOnClick builds its contents.
		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		win.setAttributes(params);
		View mView = LayoutInflater.from(context).inflate(
				R.layout.dialog_naozhongtiqian2, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(mView);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = getWindowManager().getDefaultDisplay().getWidth();

		dialog.show();
		new MyBeforeOnClick(dialog, mView, view, map);
	}

	// Sets keys 1 to 8 so only indexti is selected, leaving key 0 as initdata set it. With indexti
	// 0, none of keys 1 to 8 is selected.
	private void initMap() {
		for (int i = 1; i < 9; i++) {
			if (i == indexti) {
				map.put(i, true);
			} else {
				map.put(i, false);
			}

		}
	}

	// Clears keys 1 to 8 before a new advance time is picked, leaving the on-time key 0 untouched.
	private void initMap1() {
		for (int i = 1; i < 9; i++) {
			map.put(i, false);

		}
	}

	// 更新数据,需要进行重复计算
	private void updateRepSchUpdate(Map<String, String> item, String string,
			String schIsNeedSave) {
		// Toggles one column for a repeat-linked row: 0 becomes 1, and any other or missing value
		// becomes 0. It writes the update-state column as 1 and copies the new value back into
		// item so later reads see it.
		try {
			Map<String, String> map = new HashMap<String, String>();
			yiqian_listview.hiddenRight();
			// 切换状态值
			if ("0".equals(item.get(string))) {
				map.put(string, "1");
			} else {
				map.put(string, "0");
			}
			if (!"0".equals(map.get("schAID"))) {
				// 需要对数据进行同步
				map.put(schIsNeedSave, "1");
			} else {
				map.put(schIsNeedSave, "1");
			}
			// 按ID更新
			App.getDBcApplication().updateScheduleData(map,
					"where schID=" + item.get("schID"));
			item.put(string, map.get(string));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	// Sets the focus column to 1 for the row's schID through updateSchFocusState. Most
	// detail-sheet changes call this before their own writes; the parameter named time is the row
	// map.
	private void updateFocusStateSch(Map<String, String> time, String focusState) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put(focusState, "1");
			// 按ID更新
			App.getDBcApplication().updateSchFocusState(map,
					"where schID=" + time.get("schID"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	// 提醒是否重要,是否需要同步
	private void updateSchedule(Map<String, String> map, String string,
			String schIsNeedSave) {
		// Toggles one column as updateRepSchUpdate does but writes update state 2, copies the new
		// value into map, then reloads mList and redraws. For schIsImportant 0 it writes 1.
		Map<String, String> map2 = new HashMap<String, String>();
		yiqian_listview.hiddenRight();
		// 切换状态值
		if ("0".equals(map.get(string))) {
			map2.put(string, "1");
		} else {
			map2.put(string, "0");
		}
		map2.put(schIsNeedSave, "2");
		// 按ID更新
		App.getDBcApplication().updateScheduleData(map2,
				"where schID=" + map.get("schID"));
		map.put(string, map2.get(string));
		// 刷新首页数据
		mList.clear();
		loadData();
		adapter.notifyDataSetChanged();

	}

	// 是否结束,如果这个事情是重复的事儿，需要对重复表内的子任务进行设置
	private void updateScheduleIsEnd(Map<String, String> map, String string,
			String schIsNeedSave) {
		// Toggles the end column named by string. Rows with schRepeatLink 1 or 3 first let
		// RepeatSetChildEndUtils update the repeat parent and then get update state 0; other rows
		// get 2. For example schIsEnd 0 with link 1 becomes schIsEnd 1 and schUpdateState 0.
		if ("1".equals(map.get("schRepeatLink"))
				|| "3".equals(map.get("schRepeatLink"))) {
			repeatSetChildEndUtils.setParentStateIsEnd(map);
		}
		Map<String, String> map2 = new HashMap<String, String>();
		yiqian_listview.hiddenRight();
		// 切换状态值
		if ("0".equals(map.get(string))) {
			map2.put(string, "1");
		} else {
			map2.put(string, "0");
		}
		if ("1".equals(map.get("schRepeatLink"))
				|| "3".equals(map.get("schRepeatLink"))) {
			map2.put(schIsNeedSave, "0");
		} else {
			map2.put(schIsNeedSave, "2");
		}
		// 按ID更新
		App.getDBcApplication().updateScheduleData(map2,
				"where schID=" + map.get("schID"));
		// The new value goes back into map before the reload, so callers still holding the map see
		// it.
		map.put(string, map2.get(string));
		// 刷新首页数据
		mList.clear();
		loadData();
		adapter.notifyDataSetChanged();
	}

	// 更新数据,只更新父类的数据静默更新
	private void updateSchClock(Map<String, String> map, String string) {
		// Writes the column named by string, isEnd or postpone, as 1 when the matching sch column
		// in map is 1 and 0 otherwise. after_autopostone calls it after updateSchedule has toggled
		// the map, so it writes the new value: schIsPostpone 0 becomes 1 and postpone is written
		// as 1. Any other string looks up the empty key.
		try {
			Map<String, String> map2 = new HashMap<String, String>();
			// 根据类型取对应的状态字段
			String isNormally = "";
			if (string.equals("isEnd")) {
				isNormally = "schIsEnd";
			} else if (string.equals("postpone")) {
				isNormally = "schIsPostpone";
			}
			if ("1".equals(map.get(isNormally))) {
				map2.put(string, "1");
			} else {
				map2.put(string, "0");
			}
			App.getDBcApplication().updateSchIsEnd(map2,
					"where schID=" + map.get("schID"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	// 返回界面时刷新数据
	@Override
	protected void onResume() {
		// Reloads and redraws on every return to the screen, so changes made in opened activities
		// appear.
		super.onResume();
		// 刷新首页数据
		mList.clear();
		loadData();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Releases the shared ring player; it must not be used after this point.
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	// Listener for a multi-panel detail dialog with a detail panel, an after panel of postpone
	// targets and a setting panel of more actions. The constructor fills the texts and decides
	// which targets show; onClick handles every button of all three panels.
	class MyGeneralDetailOnClick implements View.OnClickListener {
		private Dialog dialog;
		private View mianView;

		int position;

		Calendar calendar = Calendar.getInstance();
		String today, tomorrow;
		private Map<String, String> mMap;
		private TextView timebefore_tv;
		private LinearLayout detail_close;
		private LinearLayout detail;
		private TextView after_autopostone, after_onehour, after_oneday,
				after_oneweek, after_onemonth, after_nextweekfirstday,
				after_today, after_tommrow;
		private LinearLayout setting, after;
		private TextView detail_after, detail_more;
		private LinearLayout more_openstate;
		private TextView more_openstate_tv;
		private TextView more_zhuanfasjb, more_zhuanfawx, more_setdaiban,
				more_shitingmusic, more_delete;
		private TextView detail_important;
		private View after_today_view, after_tommrow_view, after_onehour_view,
				after_oneday_view, after_oneweek_view, after_onemonth_view,
				after_nextweekfirstday_view;
		private LinearLayout detail_zhuanfa, detail_edit_ll;
		private TextView detail_date, detail_year_date, detail_tv_shun,
				detail_time_date, detail_content;
		/**
		 * closeType is 1 while the after or setting panel is open, which makes the close button go
		 * back to the detail panel instead of dismissing.
		 */
		private int setType = 0, closeType = 0;

        @SuppressLint("NewApi")
        public MyGeneralDetailOnClick(Dialog dialog, Map<String, String> map,
                                      View mianView, int position) {
            super();
            this.position = position;
            this.dialog = dialog;

            this.mMap = map;
            this.mianView = mianView;
            calendar.setTime(new Date());
            today = DateUtil.formatDate(calendar.getTime());
            // Calendar is lenient, so adding a day rolls over month ends: January 31 gives
            // February 1 for tomorrow.
            calendar.set(Calendar.DAY_OF_MONTH,
                    calendar.get(Calendar.DAY_OF_MONTH) + 1);
            tomorrow = DateUtil.formatDate(calendar.getTime());
            String date = map.get("schDate");
            String time = map.get("schTime");

            detail_close = (LinearLayout) mianView.findViewById(R.id.detail_close);
            detail_close.setOnClickListener(this);

            timebefore_tv = (TextView) mianView.findViewById(R.id.timebefore_tv);

            detail = (LinearLayout) mianView.findViewById(R.id.detail);
            after = (LinearLayout) mianView.findViewById(R.id.after);
            setting = (LinearLayout) mianView.findViewById(R.id.setting);

            detail_after = (TextView) mianView.findViewById(R.id.detail_after);
            detail_after.setOnClickListener(this);

            detail_more = (TextView) mianView.findViewById(R.id.detail_more);
            detail_more.setOnClickListener(this);

            more_openstate = (LinearLayout) mianView.findViewById(R.id.more_openstate);
            more_openstate_tv = (TextView) mianView.findViewById(R.id.more_openstate_tv);
            more_zhuanfasjb = (TextView) mianView.findViewById(R.id.more_zhuanfasjb);
            more_zhuanfawx = (TextView) mianView.findViewById(R.id.more_zhuanfawx);
            more_setdaiban = (TextView) mianView.findViewById(R.id.more_setdaiban);
            more_shitingmusic = (TextView) mianView
                    .findViewById(R.id.more_shitingmusic);
            more_delete = (TextView) mianView.findViewById(R.id.more_delete);

            more_openstate.setOnClickListener(this);
            more_zhuanfasjb.setOnClickListener(this);
            more_zhuanfawx.setOnClickListener(this);
            more_setdaiban.setOnClickListener(this);
            more_shitingmusic.setOnClickListener(this);
            more_delete.setOnClickListener(this);
            detail_zhuanfa = (LinearLayout) mianView.findViewById(R.id.detail_zhuanfa);
            detail_zhuanfa.setOnClickListener(this);
            detail_edit_ll = (LinearLayout) mianView.findViewById(R.id.detail_edit_ll);
            detail_edit_ll.setOnClickListener(this);

            detail_date = (TextView) mianView.findViewById(R.id.detail_date);

            detail_year_date = (TextView) mianView.findViewById(R.id.detail_year_date);

            detail_tv_shun = (TextView) mianView.findViewById(R.id.detail_tv_shun);
            String colorStr = context.getResources().getColor(
                    R.color.mingtian_color)
                    + "";
            detail_tv_shun.setText(Html.fromHtml("<font color='" + colorStr
                    + "'>" + context.getString(R.string.adapter_shun) + "</font>"));
            detail_tv_shun.setBackgroundResource(R.drawable.tv_kuang_aftertime);

            // The date reads 今天 or 明天 for those two dates and the raw schDate for any other.
            if (today.equals(date)) {
                detail_year_date.setText("今天");
            } else {
                if (tomorrow.equals(date)) {
                    detail_year_date.setText("明天");
                } else {
                    detail_year_date.setText(date);
                }

            }

            detail_time_date = (TextView) mianView.findViewById(R.id.detail_time_date);
            detail_time_date.setText(map.get("schTime"));
            timebefore_tv = (TextView) mianView.findViewById(R.id.timebefore_tv);
            detail_content = (TextView) mianView.findViewById(R.id.detail_content);
            detail_content.setText(map.get("schContent"));

            // The shun badge shows only when schIsPostpone is 1.
            if ("1".equals(map.get("schIsPostpone"))) {
                detail_tv_shun.setVisibility(View.VISIBLE);
            } else {
                detail_tv_shun.setVisibility(View.GONE);

            }
            after_autopostone = (TextView) mianView.findViewById(R.id.after_autopostone);
            after_autopostone.setOnClickListener(this);
            after_onehour = (TextView) mianView.findViewById(R.id.after_onehour);
            after_onehour.setOnClickListener(this);
            after_oneday = (TextView) mianView.findViewById(R.id.after_oneday);
            after_oneday.setOnClickListener(this);
            after_oneweek = (TextView) mianView.findViewById(R.id.after_oneweek);
            after_oneweek.setOnClickListener(this);
            after_onemonth = (TextView) mianView.findViewById(R.id.after_onemonth);
            after_onemonth.setOnClickListener(this);
            after_nextweekfirstday = (TextView) mianView.findViewById(R.id.after_nextweekfirstday);
            after_nextweekfirstday.setOnClickListener(this);

            after_today = (TextView) mianView.findViewById(R.id.after_today);
            after_today.setOnClickListener(this);
            after_tommrow = (TextView) mianView.findViewById(R.id.after_tommrow);
            after_tommrow.setOnClickListener(this);

            after_today_view = mianView.findViewById(R.id.after_today_view);
            after_tommrow_view = mianView.findViewById(R.id.after_tommrow_view);
            after_onehour_view = mianView.findViewById(R.id.after_onehour_view);
            after_oneday_view = mianView.findViewById(R.id.after_oneday_view);
            after_oneweek_view = mianView.findViewById(R.id.after_oneweek_view);
            after_onemonth_view = mianView.findViewById(R.id.after_onemonth_view);
            after_nextweekfirstday_view = mianView.findViewById(R.id.after_nextweekfirstday_view);
            // 星期

            String week2 = CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date));
            detail_date.setText(week2);

            // 提醒时间
            Date remindDate = DateUtil.parseDateTime(date + " " + time);
            // 获得两个时间的秒数差异

            long diff = (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() - remindDate
                    .getTime()) / 1000;

            // diff is now minus the reminder in whole seconds, positive once the reminder has
            // passed. Java's / and % keep the sign, so for a future reminder all parts are
            // negative and are shown through Math.abs.
            long dayCount = diff / (60 * 60 * 24);

            long hours = (diff % (60 * 60 * 24)) / (60 * 60);

            long min = ((diff % (60 * 60 * 24)) % (60 * 60)) / 60;
            if (today.equals(date)) {

                // Reminder at 10:00 and now 13:30 give diff 12600, hours 3 and min 30, shown as
                // 3小时前; under one hour the minutes are shown instead.
                if (DateUtil.parseDateTime(
                        DateUtil.formatDateTime(new Date())).after(
                        DateUtil.parseDateTime(DateUtil
                                .formatDateTime(remindDate)))) {// 当前时间在提醒时间之后
                    if (Math.abs(hours) >= 1) {
                        timebefore_tv.setText(Math.abs(hours) + "小时前");
                    } else {
                        timebefore_tv.setText(Math.abs(min) + "分钟前");
                    }
                } else {
                    // Reminder at 15:45 and now 13:30 give diff -8100, hours -2 and min -15, shown
                    // as 2小时后.
                    if (Math.abs(hours) >= 1) {
                        timebefore_tv.setText(Math.abs(hours) + "小时后");
                    } else {
                        timebefore_tv.setText(Math.abs(min) + "分钟后");
                    }
                }

            } else {

                // For tomorrow, dayCount is 0 or -1: 09:00 tomorrow seen at 13:30 gives diff
                // -70200, dayCount 0 and hours -19, shown as 19小时后, while 15:00 tomorrow gives
                // dayCount -1, shown as 1天后.
                if (tomorrow.equals(date)) {
                    if (Math.abs(dayCount) >= 1) {
                        timebefore_tv.setText(Math.abs(dayCount) + "天后");
                    } else {
                        timebefore_tv.setText(Math.abs(hours) + "小时后");
                    }
                } else if (diff > 0) {
                    // Past dates show whole days ago, or hours ago when less than a day has
                    // passed.
                    if (Math.abs(dayCount) >= 1) {
                        timebefore_tv.setText(Math.abs(dayCount) + "天前");
                    } else {
                        timebefore_tv.setText(Math.abs(hours) + "小时前");
                    }
                } else {

                    // Any other date shows the absolute day count plus one. For example, a
                    // reminder 2 days and 5 hours away gives dayCount 2 and shows "3天后".
                    timebefore_tv.setText((Math.abs(dayCount) + 1) + "天后");

                }

            }
            detail_important = (TextView) mianView.findViewById(R.id.detail_important);
            detail_important.setOnClickListener(this);

            // The auto-postpone label offers to turn postponing on when schIsPostpone is 0 and off
            // for any other value.
            if ("0".equals(map.get("schIsPostpone"))) {
                after_autopostone.setText("自动顺延");
            } else {
                after_autopostone.setText("取消顺延");
            }

            Drawable quxiaoImportant = getResources().getDrawable(
                    R.mipmap.btn_quxiaozhongyao);
            Drawable important = getResources().getDrawable(
                    R.mipmap.btn_zhongyao);

            // 这一步必须要做,否则不会显示.
            quxiaoImportant.setBounds(0, 0,
                    quxiaoImportant.getMinimumWidth(),
                    quxiaoImportant.getMinimumHeight());
            important.setBounds(0, 0, quxiaoImportant.getMinimumWidth(),
                    quxiaoImportant.getMinimumHeight());

            // schIsImportant 0 shows the set-important text with the quxiaoImportant icon; other
            // values show the cancel text with the important icon.
            if ("0".equals(map.get("schIsImportant"))) {
                detail_important.setText("设为重要");
                detail_important.setCompoundDrawables(null, quxiaoImportant,
                        null, null);
            } else {
                detail_important.setText("取消重要");
                detail_important
                        .setCompoundDrawables(null, important, null, null);
            }

            // The category name from QueryTagNameData appears in brackets on the state action;
            // schColorType must be an integer string.
            int colorType = Integer.parseInt(map.get("schColorType"));
            Map<String, String> maptag = application
                    .QueryTagNameData(colorType);

            more_openstate_tv.setText("(" + maptag.get("ctgText") + ")");

            // When isInWeek(date) is true, next week, next month and next week's first day show;
            // else when isInMonth is true next week is hidden; otherwise only next week's first
            // day remains. Today, tomorrow and auto-postpone show in all three cases, one hour and
            // one day in none.
            if (inWeekUtils.isInWeek(date)) {

                after_autopostone.setVisibility(View.VISIBLE);
                after_onehour.setVisibility(View.GONE);
                after_oneday.setVisibility(View.GONE);

                after_oneweek.setVisibility(View.VISIBLE);
                after_onemonth.setVisibility(View.VISIBLE);
                after_nextweekfirstday.setVisibility(View.VISIBLE);

                after_today.setVisibility(View.VISIBLE);
                after_tommrow.setVisibility(View.VISIBLE);
                after_today_view.setVisibility(View.VISIBLE);
                after_tommrow_view.setVisibility(View.VISIBLE);

                after_onehour_view.setVisibility(View.GONE);
                after_oneday_view.setVisibility(View.GONE);

                after_oneweek_view.setVisibility(View.VISIBLE);
                after_onemonth_view.setVisibility(View.VISIBLE);
                after_nextweekfirstday_view.setVisibility(View.VISIBLE);

            } else {
                if (inWeekUtils.isInMonth(date)) {

                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.GONE);
                    after_oneday.setVisibility(View.GONE);

                    after_oneweek.setVisibility(View.GONE);
                    after_onemonth.setVisibility(View.VISIBLE);
                    after_nextweekfirstday.setVisibility(View.VISIBLE);

                    after_today.setVisibility(View.VISIBLE);
                    after_tommrow.setVisibility(View.VISIBLE);
                    after_today_view.setVisibility(View.VISIBLE);
                    after_tommrow_view.setVisibility(View.VISIBLE);

                    after_onehour_view.setVisibility(View.GONE);
                    after_oneday_view.setVisibility(View.GONE);

                    after_oneweek_view.setVisibility(View.GONE);
                    after_onemonth_view.setVisibility(View.VISIBLE);
                    after_nextweekfirstday_view.setVisibility(View.VISIBLE);

                } else {

                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.GONE);
                    after_oneday.setVisibility(View.GONE);
                    after_oneweek.setVisibility(View.GONE);
                    after_onemonth.setVisibility(View.GONE);
                    after_nextweekfirstday.setVisibility(View.VISIBLE);

                    after_today.setVisibility(View.VISIBLE);
                    after_tommrow.setVisibility(View.VISIBLE);
                    after_today_view.setVisibility(View.VISIBLE);
                    after_tommrow_view.setVisibility(View.VISIBLE);

                    after_onehour_view.setVisibility(View.GONE);
                    after_oneday_view.setVisibility(View.GONE);
                    after_oneweek_view.setVisibility(View.GONE);
                    after_onemonth_view.setVisibility(View.GONE);
                    after_nextweekfirstday_view.setVisibility(View.VISIBLE);
                }

            }
            if (setType == 1) {
                after.setVisibility(View.GONE);
                detail.setVisibility(View.GONE);
                setting.setVisibility(View.VISIBLE);

            }

        }

        /**
         * Every click, even close, first parses schID and schRepeatID, parses schDate with
         * schTime, and queries the repeat parent, so those fields must be valid. The postpone
         * targets then share one sequence: focus 1, new date with the old time, unread, link 0,
         * parent update when linked, reload, redraw and alarms.
         */
        @Override
        public void onClick(View v) {
            // Slide-in animations of 400 ms: slide_short_in enters from the left edge and
            // slide_long_in from the right.
            Animation slide_short_in = new TranslateAnimation(
                    -mianView.getWidth(), 0, 0, 0);
            Animation slide_long_in = new TranslateAnimation(
                    mianView.getWidth(), 0, 0, 0);
            slide_short_in.setDuration(400);
            slide_long_in.setDuration(400);

            final App desktopApp = App.getDBcApplication();

            String schDate = mMap.get("schDate");
            String schTime = mMap.get("schTime");
            int schId = Integer.parseInt(mMap.get("schID"));

            final String desktopTime = schDate + " " + schTime;

            Date desktopdate = DateUtil.parseDateTime(desktopTime);

            long recordDesktopTime = desktopdate.getTime();

            final Intent intentDesk = new Intent();

            final MySchBean schMysheBean = new MySchBean();
            schMysheBean.schID = mMap.get("schID");
            schMysheBean.schContent = mMap.get("schContent");
            schMysheBean.schDate = mMap.get("schDate");
            schMysheBean.schTime = mMap.get("schTime");
            schMysheBean.schIsAlarm = mMap.get("schIsAlarm");
            schMysheBean.schBeforeTime = mMap.get("schBeforeTime");
            schMysheBean.schDisplayTime = mMap.get("schDisplayTime");
            schMysheBean.schIsPostpone = mMap.get("schIsPostpone");
            schMysheBean.schIsImportant = mMap.get("schIsImportant");
            schMysheBean.schColorType = mMap.get("schColorType");
            schMysheBean.schIsEnd = mMap.get("schIsEnd");
            schMysheBean.schCreateTime = mMap.get("schCreateTime");
            schMysheBean.schTags = mMap.get("schTags");
            schMysheBean.schSourceType = mMap.get("schSourceType");
            schMysheBean.schSourceDesc = mMap.get("schSourceDesc");
            schMysheBean.schSourceDescSpare = mMap.get("schSourceDescSpare");
            schMysheBean.schRepeatID = mMap.get("schRepeatID");
            schMysheBean.schRepeatDate = mMap.get("schRepeatDate");
            schMysheBean.schUpdateTime = mMap.get("schUpdateTime");
            schMysheBean.schUpdateState = mMap.get("schUpdateState");
            schMysheBean.schOpenState = mMap.get("schOpenState");
            schMysheBean.schRepeatLink = mMap.get("schRepeatLink");
            schMysheBean.schRingDesc = mMap.get("schRingDesc");
            schMysheBean.schRingCode = mMap.get("schRingCode");
            schMysheBean.schcRecommendName = mMap.get("schcRecommendName");
            schMysheBean.schRead = mMap.get("schRead");

            final Map<String, String> map = App.getDBcApplication().QueryStateData(
                    Integer.parseInt(mMap.get("schRepeatID")));


            switch (v.getId()) {
                case R.id.detail_edit_ll:
                    intentDesk.putExtra("id",mMap.get("schID"));
                    intentDesk.putExtra("content", detail_content.getText().toString());
                    intentDesk.putExtra("year", schDate);
                    intentDesk.putExtra("time", detail_time_date.getText().toString());
                    intentDesk.putExtra("week", detail_date.getText().toString());
                    intentDesk.putExtra("tixing", timebefore_tv.getText().toString());
                    intentDesk.putExtra("beforetime", mMap.get("schBeforeTime")); //提醒参数
                    intentDesk.putExtra("openState", mMap.get("schOpenState")); //状态参数
                    intentDesk.putExtra("lingshengname", mMap.get("schRingDesc"));
                    intentDesk.putExtra("ringcode", mMap.get("schRingCode"));
                    intentDesk.putExtra("recommendID", mMap.get("schcRecommendId"));
                    intentDesk.putExtra("recommendname", mMap.get("schcRecommendName"));
                    intentDesk.putExtra("repid", mMap.get("schRepeatID"));
                    intentDesk.putExtra("repdate", mMap.get("schRepeatDate"));
                    intentDesk.putExtra("replink", mMap.get("schRepeatLink"));
                    intentDesk.putExtra("aid", mMap.get("schAID"));
                    intentDesk.putExtra("friendID", mMap.get("schFriendID"));
                    intentDesk.putExtra("schIsAlarm", mMap.get("schIsAlarm"));
                    intentDesk.putExtra("postpone", mMap.get("schIsPostpone"));
                    intentDesk.putExtra("important", mMap.get("schIsImportant"));
                    intentDesk.putExtra("coclor", mMap.get("schColorType"));
                    intentDesk.putExtra("isEnd", mMap.get("schIsEnd"));
                    intentDesk.putExtra("displaytime", mMap.get("schDisplayTime"));
                    startActivity(intentDesk.setClass(context, AddEverydayDetailTaskActivity.class));
                    dialog.dismiss();

                    break;
                case R.id.detail_close:
                    // closeType other than 0 means a sub-panel is open, so the detail panel slides
                    // back in from the left; otherwise the dialog closes.
                    if (closeType != 0) {
                        hint();

                        detail.setVisibility(View.VISIBLE);
                        detail.startAnimation(slide_short_in);

                        closeType = 0;
                    } else {
                        dialog.dismiss();
                    }
                    break;
                // One hour and one day are hidden by the constructor; their cases only close the
                // dialog.
                case R.id.after_onehour:// 推迟1小时

                    dialog.dismiss();
                    break;

                case R.id.after_oneday:// 推迟1天

                    dialog.dismiss();
                    break;

                case R.id.after_today:// 推迟到今天

                    // Moves the row to today with its time kept. The parent is updated only when
                    // the row has a repeat date, a link other than 0 and a parent record.
                    try {
                        updateFocusStateSch(mMap, "schFocusState");
                        desktopApp.updateScheduleDateData(
                                schId,
                                today, mMap.get("schTime"));
                        desktopApp.updateSchReadData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))
                                && null != map) {
                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        loadData();
                        adapter.notifyDataSetChanged();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                    break;

                case R.id.after_tommrow:// 推迟到明天

                    try {
                        updateFocusStateSch(mMap, "schFocusState");
                        desktopApp.updateScheduleDateData(
                                schId,
                                tomorrow, mMap.get("schTime"));
                        desktopApp.updateSchReadData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))
                                && null != map) {
                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        loadData();
                        adapter.notifyDataSetChanged();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();

                    break;

                // Next month and next week are counted from the row's own schDate, whereas today
                // and tomorrow are fixed dates.
                case R.id.after_onemonth:// 推迟到下个月
                    try {
                        updateFocusStateSch(mMap, "schFocusState");
                        desktopApp.updateScheduleDateData(
                                schId,
                                inWeekUtils.AfterOneMonth(schDate),
                                mMap.get("schTime"));
                        desktopApp.updateSchReadData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))
                                && null != map) {
                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        loadData();
                        adapter.notifyDataSetChanged();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                    break;
                case R.id.after_oneweek:// 推迟到下周
                    try {
                        updateFocusStateSch(mMap, "schFocusState");
                        desktopApp.updateScheduleDateData(
                                schId,
                                inWeekUtils.AfterOneWeek(schDate),
                                mMap.get("schTime"));
                        desktopApp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))
                                && null != map) {
                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        loadData();
                        adapter.notifyDataSetChanged();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;
                // AfterNextWeekFirstDay also receives the context; its result replaces the date
                // and the time is kept.
                case R.id.after_nextweekfirstday:
                    try {
                        updateFocusStateSch(mMap, "schFocusState");
                        desktopApp.updateScheduleDateData(
                                schId,
                                inWeekUtils.AfterNextWeekFirstDay(context,
                                        schDate), mMap.get("schTime"));
                        desktopApp.updateSchReadData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))
                                && null != map) {
                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        loadData();
                        adapter.notifyDataSetChanged();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;
                case R.id.after_autopostone:
                    // 明天再显示
                    updateSchedule(mMap, "schIsPostpone", "schUpdateState");
                    // updateSchedule above has toggled schIsPostpone in the database and in mMap
                    // and reloaded the list; this call writes that new value to the postpone
                    // column.
                    updateSchClock(mMap, "postpone");
                    updateFocusStateSch(mMap, "schFocusState");
                    calendar.setTime(DateUtil.parseDate(mMap.get("schDate")));
                    Date date = DateUtil.parseDate(mMap.get("schDate"));
                    Date currentDate = DateUtil.parseDate(DateUtil.formatDate(new Date()));
                    // Only an overdue row is moved, to its own date plus one day; lenient Calendar
                    // rolls month ends, so 2024-02-29 becomes 2024-03-01. A row dated today or
                    // later keeps its date.
                    if (date.before(currentDate)) {
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
                        desktopApp.updateScheduleDateData(
                                schId,
                                DateUtil.formatDate(calendar.getTime()), mMap.get("schTime"));
                    }

                    desktopApp.updateSchReadData(
                            Integer.parseInt(mMap.get("schID")), 0);
                    App.getDBcApplication().updateSchRepeatLinkData(
                            Integer.parseInt(mMap.get("schID")), 0);
                    if (!"".equals(mMap.get("schRepeatDate"))
                            && !"0".equals(mMap.get("schRepeatLink"))
                            && null != map) {
                        String schRepeatDate = mMap.get("schRepeatDate");
                        String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                        String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                        repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                schRepeatDate, repDateTwo, repDateOne, map);
                    }
                    QueryAlarmData.writeAlarm(getApplicationContext());
                    adapter.notifyDataSetChanged();
                    RefreshMyData();
                    dialog.dismiss();

                    break;

                case R.id.detail_important:

                    try {
                        updateFocusStateSch(mMap, "schFocusState");
                        desktopApp.updateSchReadData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        desktopApp.updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);

                        // Linked rows update the parent when it exists and toggle through
                        // updateRepSchUpdate; other rows toggle through updateSchedule. The entry
                        // at position is then replaced by mMap with schRepeatLink 0, so position
                        // must still index the same row.
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))) {
                            if (null != map) {
                                String schRepeatDate = mMap.get("schRepeatDate");
                                String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                                String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                                repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                        schRepeatDate, repDateTwo, repDateOne, map);
                            }
                            updateRepSchUpdate(mMap, "schIsImportant", "schUpdateState");
                        } else {
                            // 普通事项
                            updateSchedule(mMap, "schIsImportant", "schUpdateState");
                        }
                        mList.remove(position);
                        mMap.put("schRepeatLink", "0");
                        mList.add(position, mMap);
                        RefreshMyData();
                        adapter.notifyDataSetChanged();
                        yiqian_listview.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    dialog.dismiss();
                    break;

                case R.id.more_setdaiban:
                    // Marks the row as a to-do through updateScheduleUnTaskData, then sets its
                    // alarm data with the ring description and code read in init.
                    try {
                        desktopApp.updateScheduleUnTaskData(schMysheBean.schID);
                        desktopApp.updateSchReadData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        desktopApp.updateUnTaskClockDate(Integer.parseInt(mMap.get("schID")),ringdesc,ringcode);
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))
                                && null != map) {

                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        updateFocusStateSch( mMap, "schFocusState");

                        loadData();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        adapter.notifyDataSetChanged();
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();

                    break;
                case R.id.more_zhuanfawx:

                    // The share SDK is initialised on each tap before the one-key share panel is
                    // built; the shared text is date, time and content separated by two spaces.
                    ShareSDK.initSDK(context);
                    OnekeyShare oks = new OnekeyShare();
                    //关闭sso授权
                    oks.disableSSOWhenAuthorize();
                    oks.setText(schMysheBean.schDate + "  " + schMysheBean.schTime + "  " + schMysheBean.schContent);
                    oks.show(context);
                    dialog.dismiss();

                    break;

                case R.id.more_zhuanfasjb:
                    intentDesk.putExtra("bean", schMysheBean);
                    startActivity(intentDesk.setClass(context, SchZhuanFaActivity.class));
                    dialog.dismiss();

                    break;

                case R.id.more_delete:
                    // 弹出删除对话框
                    try {
                        alertDeleteDialog(mMap, 0, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;

                case R.id.more_openstate:// 事项状态
                    // Here the parent is updated when there is a repeat date and a parent record,
                    // without checking the link value. MyStateActivity then gets the bracketed
                    // category text and the row id.
                    try {
                        desktopApp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);

                        if (!"".equals(mMap.get("schRepeatDate")) && null != map) {
                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        updateFocusStateSch( mMap, "schFocusState");
                        adapter.notifyDataSetChanged();

                        intentDesk.putExtra("statename", more_openstate_tv.getText().toString());
                        intentDesk.putExtra("id", mMap.get("schID"));
                        startActivity(intentDesk.setClass(YiQianActivity.this.context,
                                MyStateActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();

                    break;
                case R.id.more_shitingmusic:
                    // Each tap makes a new MediaPlayer, separate from the activity's shared
                    // player; argument, security, state and IO errors are printed and the dialog
                    // still closes.
                    MediaPlayer player = new MediaPlayer();
                    AssetFileDescriptor afd;

                    try {
                        afd = context.getAssets().openFd(
                                mMap.get("schRingCode") + ".mp3");
                        player.setDataSource(afd.getFileDescriptor(),
                                afd.getStartOffset(), afd.getLength());
                        player.prepare();
                        player.start();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;

                case R.id.detail_after:

                    // hint hides every panel and sets closeType, then the after panel slides in
                    // from the right with the forward row hidden.
                    hint();
                    after.setVisibility(View.VISIBLE);
                    detail_zhuanfa.setVisibility(View.GONE);
                    after.startAnimation(slide_long_in);
                    break;
                case R.id.detail_more:
                    hint();
                    detail_zhuanfa.setVisibility(View.GONE);
                    setting.setVisibility(View.VISIBLE);
                    setting.startAnimation(slide_long_in);
                    break;
                case R.id.detail_zhuanfa:
                    intentDesk.putExtra("bean", schMysheBean);
                    // Repeating rows forward through SchZhuanFaActivity, single rows through
                    // NewSchZhuanFaActivity.
                    if (!schMysheBean.schRepeatID.equals("0")) {
                        startActivity(intentDesk.setClass(context, SchZhuanFaActivity.class));
                    } else {
                        startActivity(intentDesk.setClass(context, NewSchZhuanFaActivity.class));
                    }
                    dialog.dismiss();

                    break;
                default:
                    break;
            }
        }

        /**
         * Hides all three panels and sets closeType to 1, so the next close returns to the detail
         * panel.
         */
        private void hint() {
            closeType = 1;
            after.setVisibility(View.GONE);
            setting.setVisibility(View.GONE);
            detail.setVisibility(View.GONE);
        }
	}


    /*
     * 提前提醒
     */
    class MyBeforeOnClick implements View.OnClickListener {

        /**
         * Builds the early-reminder grid inside the dialog view: initview binds the views, and
         * initdata picks the starting selection from the label text and creates GridBeforeAdapter.
         */
        private View view;
        private Dialog dialog;

        private TextView tixing_tv;

        private LinearLayout detail_close;

        /**
         * 提前提醒gridview
         */
        private GridView before_gridview;

        /**
         * 提醒文字介绍
         */
        private String[] befStrings;

        /**
         * gridvie高度
         */
        int height;

        boolean beforeFag;

        Map<String, String> mMap;

        public MyBeforeOnClick(final Dialog dialog, View view, TextView text,
                               Map<String, String> map) {
            this.dialog = dialog;
            this.view = view;
            mMap = map;
            tixing_tv = text;
            initview();
            initdata();
        }

        /**
         * Assigns the activity fields ll and tixingcishu_tv from this dialog's view, so
         * GridBeforeAdapter reaches them through the activity.
         */
        private void initview() {

            detail_close = view.findViewById(R.id.detail_close);
            ll = view.findViewById(R.id.sss);

            tixingcishu_tv = view.findViewById(R.id.tixingcishu_tv);

            before_gridview = view
                    .findViewById(R.id.before_gridview);
            // Each grid cell is 80 dp high, converted to pixels.
            height = Utils.dipTopx(context, 80);
            befStrings = context.getResources().getStringArray(
                    R.array.before_time);

            tixingcishu_tv.setText("一次提醒");

            detail_close.setOnClickListener(this);
        }

        /*
         * 初始化数据
         */
        private void initdata() {

            // Three starting cases differ in key 0 and the count label: an empty or missing schID
            // starts with on-time selected; isAlarm 1 or 3 also selects on-time and shows 两次提醒 for
            // 3; anything else starts with on-time off and 一次提醒.
            if ("".equals(mMap.get("schID")) || mMap.get("schID") == null) {
                map.put(0, true);
                // The label text picks indexti: a single lead such as 提前15分钟 gives 2, the two-line
                // form starting with 准时提醒 gives the same index as its lead, and 准时提醒 alone gives
                // 0.
                if (tixing_tv.getText().toString().equals("准时提醒")) {
                    indexti = 0;

                } else if (tixing_tv.getText().toString().equals("提前5分钟")) {
                    indexti = 1;

                } else if (tixing_tv.getText().toString().equals("提前15分钟")) {
                    indexti = 2;

                } else if (tixing_tv.getText().toString().equals("提前30分钟")) {
                    indexti = 3;

                } else if (tixing_tv.getText().toString().equals("提前1小时")) {
                    indexti = 4;

                } else if (tixing_tv.getText().toString().equals("提前2小时")) {
                    indexti = 5;

                } else if (tixing_tv.getText().toString().equals("提前1天")) {
                    indexti = 6;

                } else if (tixing_tv.getText().toString().equals("提前2天")) {
                    indexti = 7;

                } else if (tixing_tv.getText().toString().equals("提前1周")) {
                    indexti = 8;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前5分钟")) {
                    indexti = 1;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前15分钟")) {
                    indexti = 2;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前30分钟")) {
                    indexti = 3;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前1小时")) {
                    indexti = 4;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前2小时")) {
                    indexti = 5;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前1天")) {
                    indexti = 6;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前2天")) {
                    indexti = 7;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前1周")) {
                    indexti = 8;

                }
                map.put(indexti, true);
                // The adapter constructor calls initMap, which sets keys 1 to 8 around indexti
                // before the first cell is drawn.
                adapterti = new GridBeforeAdapter(context, befStrings, height, indexti, tixing_tv, mMap);

            } else if (1 == isAlarm || 3 == isAlarm) {
                map.put(0, true);
                if (3 == isAlarm) {
                    tixingcishu_tv.setText("两次提醒");
                } else {
                    tixingcishu_tv.setText("一次提醒");
                }

                if (tixing_tv.getText().toString().equals("准时提醒")) {
                    indexti = 0;

                } else if (tixing_tv.getText().toString().equals("提前5分钟")) {
                    indexti = 1;

                } else if (tixing_tv.getText().toString().equals("提前15分钟")) {
                    indexti = 2;

                } else if (tixing_tv.getText().toString().equals("提前30分钟")) {
                    indexti = 3;

                } else if (tixing_tv.getText().toString().equals("提前1小时")) {
                    indexti = 4;

                } else if (tixing_tv.getText().toString().equals("提前2小时")) {
                    indexti = 5;

                } else if (tixing_tv.getText().toString().equals("提前1天")) {
                    indexti = 6;

                } else if (tixing_tv.getText().toString().equals("提前2天")) {
                    indexti = 7;

                } else if (tixing_tv.getText().toString().equals("提前1周")) {
                    indexti = 8;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前5分钟")) {
                    indexti = 1;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前15分钟")) {
                    indexti = 2;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前30分钟")) {
                    indexti = 3;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前1小时")) {
                    indexti = 4;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前2小时")) {
                    indexti = 5;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前1天")) {
                    indexti = 6;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前2天")) {
                    indexti = 7;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前1周")) {
                    indexti = 8;

                }

                map.put(indexti, true);

                adapterti = new GridBeforeAdapter(context, befStrings, height,
                        indexti, tixing_tv, mMap);

            } else {
                map.put(0, false);
                tixingcishu_tv.setText("一次提醒");

                if (tixing_tv.getText().toString().equals("准时提醒")) {
                    indexti = 0;

                } else if (tixing_tv.getText().toString().equals("提前5分钟")) {
                    indexti = 1;

                } else if (tixing_tv.getText().toString().equals("提前15分钟")) {
                    indexti = 2;

                } else if (tixing_tv.getText().toString().equals("提前30分钟")) {
                    indexti = 3;

                } else if (tixing_tv.getText().toString().equals("提前1小时")) {
                    indexti = 4;

                } else if (tixing_tv.getText().toString().equals("提前2小时")) {
                    indexti = 5;

                } else if (tixing_tv.getText().toString().equals("提前1天")) {
                    indexti = 6;

                } else if (tixing_tv.getText().toString().equals("提前2天")) {
                    indexti = 7;

                } else if (tixing_tv.getText().toString().equals("提前1周")) {
                    indexti = 8;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前5分钟")) {
                    indexti = 1;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前15分钟")) {
                    indexti = 2;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前30分钟")) {
                    indexti = 3;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前1小时")) {
                    indexti = 4;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前2小时")) {
                    indexti = 5;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前1天")) {
                    indexti = 6;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前2天")) {
                    indexti = 7;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前1周")) {
                    indexti = 8;

                }

                // With indexti 0 this sets key 0 back to true, so 准时提醒 alone always starts
                // selected.
                map.put(indexti, true);

                adapterti = new GridBeforeAdapter(context, befStrings, height,
                        indexti, tixing_tv, mMap);

            }

            before_gridview.setAdapter(adapterti);

        }

        /**
         * Only the close button is registered here; it closes the dialog.
         */
        @Override
        public void onClick(View v) {

            TranslateAnimation animopen = new TranslateAnimation(
                    -view.getWidth(), 0, 0, 0);
            TranslateAnimation animhini = new TranslateAnimation(view.getWidth(),
                    0, 0, 0);

            animopen.setDuration(400);
            animhini.setDuration(400);

            switch (v.getId()) {
                case R.id.detail_close:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * gridview 数组
     */
    public class GridBeforeAdapter extends BaseAdapter {
        /**
         * Text of the on-time cell. An entry equal to it is shown whole at size 15; every other
         * entry is split on '-' into a lead and a state line.
         */
        String str = "准时提醒";
        private String[] beforeTime;

        /**
         * 上下文对象
         */
        private Context context;

        /**
         * gridview高度
         */
        private int height;

        /**
         * View索引值
         */
        private int lastIndex;

        /**
         * Text view outside the grid that shows 一次提醒 or 两次提醒 in quotes after each redraw.
         */
        TextView tixing;

        Map<String, String> mMap;

        /**
         * lastIndex starts at the preselected indexti, and initMap runs here so map holds keys 1
         * to 8 before the first getView.
         */
        public GridBeforeAdapter(Context context, String[] beforeTime,
                                 int height, int lastIndex, TextView text, Map<String, String> map) {
            this.context = context;
            this.beforeTime = beforeTime;
            this.height = height;
            this.lastIndex = lastIndex;
            tixing = text;
            mMap = map;
            initMap();
        }

        @Override
        public int getCount() {

            return beforeTime.length;
        }

        @Override
        public Object getItem(int position) {

            return beforeTime[position];
        }

        public String[] getBeforeTime() {

            return beforeTime;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = null;
            ViewWapper viewWapper = null;

            // Reuses convertView and its ViewWapper tag when the grid offers a recycled cell.
            if (convertView == null) {
                viewWapper = new ViewWapper(
                        view = LayoutInflater.from(context).inflate(
                                R.layout.adapter_grid_before_item, null));
                view.setTag(viewWapper);

            } else {
                viewWapper = (ViewWapper) (view = convertView).getTag();
            }
            // Height in pixels from the constructor, with FILL_PARENT width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, height);

            LinearLayout ll = viewWapper.getBeforLL();
            ll.setLayoutParams(params);
            TextView beforTxt = viewWapper.getBeforTime();
            TextView beforState = viewWapper.getBeforState();
            String s = beforeTime[position];
            if (str.equals("一次提醒")) {
                str = "准时提醒";
            }
            if (s.equals(str)) {
                beforTxt.setText(s);
                beforTxt.setTextSize(15);

            } else {
                // Entries other than the on-time text must contain '-', or index 1 throws; an
                // entry a-b shows a on the first line and b on the second.
                beforTxt.setText(s.split("-")[0]);
                beforState.setText(s.split("-")[1]);
            }

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Key 0 toggles on its own. Another cell toggles if it was the last one
                    // picked, and otherwise clears keys 1 to 8 and becomes the only advance time,
                    // so at most one of them is true.
                    if (position == 0) {
                        if (map.get(0)) {
                            map.put(position, false);

                        } else {
                            map.put(position, true);
                        }

                    } else {
                        if (position == lastIndex) {
                            if (map.get(position)) {
                                map.put(position, false);

                            } else {
                                map.put(position, true);
                            }

                        } else {
                            initMap1();
                            map.put(position, true);
                        }
                        lastIndex = position;
                    }
                    adapterti.notifyDataSetChanged();
                    map.get(0).booleanValue();
                    int alarm = 0;

                    // alarm is the lead in minutes of the selected advance cell: 5, 15, 30, 60,
                    // 120, 1440, 2880 or 10080 for keys 1 to 8, and 0 when none is selected.
                    if (map.get(1)) {
                        alarm = 5;
                    } else if (map.get(2)) {
                        alarm = 15;

                    } else if (map.get(3)) {
                        alarm = 30;

                    } else if (map.get(4)) {
                        alarm = 60;

                    } else if (map.get(5)) {
                        alarm = 60 * 2;

                    } else if (map.get(6)) {
                        alarm = 60 * 24;

                    } else if (map.get(7)) {
                        alarm = 60 * 24 * 2;

                    } else if (map.get(8)) {
                        alarm = 60 * 24 * 7;

                    }
                    int b = 0;
                    // Counts selected cells. Each map value is unboxed, so map needs a key for
                    // every index of before_time; initMap and key 0 cover nine entries.
                    for (int i = 0; i < beforeTime.length; i++) {
                        if (map.get(i)) {
                            b++;
                        }
                    }
                    if (b == 1) {
                        tixingcishu_tv.setText("一次提醒");
                    } else if (b == 2) {
                        tixingcishu_tv.setText("两次提醒");
                    }
                    // Writes schIsAlarm and schBeforeTime to mMap and the database: 1 with lead 0
                    // for on-time alone, 2 with the lead for an advance time alone, 3 with the
                    // lead for both. With on-time set and 提前15分钟 tapped, b is 2 and alarm 15, so
                    // schIsAlarm 3 and schBeforeTime 15; a count of 0 writes nothing.
                    if (position == 0) {
                        if (map.get(0)) {
                            if (b == 1) {
                                mMap.put("schIsAlarm", "1");
                                mMap.put("schBeforeTime", 0 + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(
                                        Integer.valueOf(mMap.get("schID")), 0, 1);
                            } else if (b == 2) {
                                mMap.put("schIsAlarm", "3");
                                mMap.put("schBeforeTime", alarm + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(
                                        Integer.valueOf(mMap.get("schID")), alarm, 3);
                            }

                        } else {
                            // Turning on-time off with one advance time left gives mode 2 with
                            // that lead.
                            if (b == 1) {
                                mMap.put("schIsAlarm", "2");
                                mMap.put("schBeforeTime", alarm + "");
                                App.getDBcApplication()
                                        .updateSceduleDataTiQianTime(
                                                Integer.valueOf(mMap
                                                        .get("schID")), alarm,
                                                2);
                            }
                        }
                    } else {
                        if (map.get(position)) {
                            if (b == 1) {
                                mMap.put("schIsAlarm", "2");
                                mMap.put("schBeforeTime", alarm + "");
                                App.getDBcApplication()
                                        .updateSceduleDataTiQianTime(
                                                Integer.valueOf(mMap
                                                        .get("schID")), alarm,
                                                2);
                            } else if (b == 2) {
                                mMap.put("schIsAlarm", "3");
                                mMap.put("schBeforeTime", alarm + "");
                                App.getDBcApplication()
                                        .updateSceduleDataTiQianTime(
                                                Integer.valueOf(mMap
                                                        .get("schID")), alarm,
                                                3);
                            }

                        } else {
                            // Turning the advance time off with on-time left gives mode 1 with
                            // lead 0.
                            if (b == 1) {
                                mMap.put("schIsAlarm", "1");
                                mMap.put("schBeforeTime", 0 + "");
                                App.getDBcApplication()
                                        .updateSceduleDataTiQianTime(
                                                Integer.valueOf(mMap
                                                        .get("schID")), 0, 1);
                            }

                        }
                    }

                    // Reload, redraw and alarm rebuild follow every tap, including taps that wrote
                    // nothing.
                    loadData();
                    adapter.notifyDataSetChanged();
                    QueryAlarmData.writeAlarm(context);
                }
            });
            // Selected count used for the count label and isAlarm, recomputed for every cell
            // drawn.
            int n = 0;
            for (int i = 0; i < beforeTime.length; i++) {
                if (map.get(i)) {
                    n++;
                }
            }
            // The on-time cell has its own selected colour, advance cells share another, and
            // unselected cells share a third.
            if (position == 0) {
                if (map.get(position)) {
                    ll.setBackgroundColor(getResources().getColor(
                            R.color.sunday_txt));
                    beforTxt.setTextColor(getResources().getColor(R.color.white));

                } else {
                    ll.setBackgroundColor(getResources().getColor(
                            R.color.choosedate));
                    beforTxt.setTextColor(getResources().getColor(
                            R.color.gongkai_txt));

                }

            } else {
                if (map.get(position)) {
                    ll.setBackgroundColor(getResources().getColor(
                            R.color.mingtian_color));
                    beforTxt.setTextColor(getResources().getColor(R.color.white));
                    beforState
                            .setTextColor(getResources().getColor(R.color.white));

                } else {
                    ll.setBackgroundColor(getResources().getColor(
                            R.color.choosedate));
                    beforTxt.setTextColor(getResources().getColor(
                            R.color.gongkai_txt));
                    beforState.setTextColor(getResources().getColor(
                            R.color.gongkai_txt));
                }

            }

            String timeText = "";
            if ("全天".equals(mMap.get("schTime"))) {

                timeText = sharedPrefUtil.getString(context, "userFile", "allTime",
                        "08:58");
            } else {
                timeText = mMap.get("schTime");
            }
            // A count of 1 sets isAlarm 1 when on-time is the selection and 2 otherwise; 2 sets 3.
            // A count of 0 turns key 0 back on in memory only and leaves isAlarm unchanged.
            if (n == 1) {
                YiQianActivity.this.ll.setVisibility(View.VISIBLE);
                if (map.get(0)) {
                    tixing.setText("\"" + "一次提醒" + "\"");
                    isAlarm = 1;
                } else {
                    tixing.setText("\"" + "一次提醒" + "\"");
                    isAlarm = 2;
                }
            } else if (n == 2) {
                YiQianActivity.this.ll.setVisibility(View.VISIBLE);
                isAlarm = 3;

                tixing.setText("\"" + "两次提醒" + "\"");
            } else {
                map.put(0, true);
                YiQianActivity.this.ll.setVisibility(View.VISIBLE);
                tixing.setText("\"" + "一次提醒" + "\"");
            }

            return view;
        }

        /**
         * Holder that finds each child view once on first use and caches it for recycled cells.
         */
        class ViewWapper {
            private View view;

            private LinearLayout before_ll;

            /**
             * 提醒时长
             */
            private TextView before_tv;

            /**
             * 提醒状态，停止提醒
             */
            private TextView before_state;

            private ViewWapper(View view) {
                this.view = view;
            }

            private LinearLayout getBeforLL() {
                if (before_ll == null) {
                    before_ll = view.findViewById(R.id.before_ll);

                }

                return before_ll;

            }

            private TextView getBeforTime() {
                if (before_tv == null) {
                    before_tv = view.findViewById(R.id.before_tv);

                }
                return before_tv;

            }

            private TextView getBeforState() {
                if (before_state == null) {
                    before_state = view.findViewById(R.id.before_state);
                }
                return before_state;

            }

        }

    }

	/**
	 * 定闹时间选择对话框：钟面上的小时、分钟以及上下午切换
	 */
	class MyClick implements View.OnClickListener {
		/**
		 * centerX and centerY are the clock centre in pixels; chooseHour and chooseMinute hold the
		 * selected label texts that every later write parses.
		 */
		private int centerX;
		private int centerY;
		/**
		 * Counts down from 12 while hour labels are created, so each label's text equals its loop
		 * index.
		 */
		private int hours = 12;
		/**
		 * Current half of the day, Calendar.AM or Calendar.PM; the state row flips it and every
		 * write applies it.
		 */
		private int grState;
		private int minutes = 0;
		/**
		 * Index of the highlighted minute label, which chageMinutes clears before highlighting the
		 * new one.
		 */
		private int lastMinutes;
		private String chooseHour;
		private String chooseMinute;
		private Calendar calendar;
		private int width;
		private Dialog dialog;
		Map<String, String> mMap;
		private RelativeLayout rela_hour, rela_minutes, date_re;
		private TextView dialog_tv_state, dialog_tv_state1, tv_clock_time,
				tv_clock_state, tv_clock_beforetime, tv_gt;
		private LinearLayout state_ll, ll_clock;
		private TextView time_tv;
		String time;

		private MyClick(Dialog dialog, View view,
				final TextView time_tv, Map<String, String> mMap) {
			this.dialog = dialog;
			this.time_tv = time_tv;
			this.mMap = mMap;
			time = mMap.get("schTime");
			calendar = Calendar.getInstance();
			String[] times;
			// All-day rows take the allTime preference, 08:58 by default, for the dial; any other
			// schTime must split on ':' into two integers.
			if ("全天".equals(time)) {
				String allTime = sharedPrefUtil.getString(context,
						"userFile", "allTime", "08:58");
				times = allTime.split(":");
			}else{
				times = time.split(":");
			}
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(times[1]));
			rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) view
					.findViewById(R.id.rela_minutes);
			dialog_tv_state = (TextView) view
					.findViewById(R.id.dialog_tv_state);
			date_re = (RelativeLayout) view.findViewById(R.id.date_re);
			dialog_tv_state1 = (TextView) view
					.findViewById(R.id.dialog_tv_state1);
			state_ll = (LinearLayout) view.findViewById(R.id.state_ll);
			state_ll.setOnClickListener(this);
			tv_clock_state = (TextView) view
					.findViewById(R.id.tv_clock_state);
			tv_clock_state.setOnClickListener(this);
			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);
			// Closes this dialog and opens the wheel dialog for the same row.
			view.findViewById(R.id.tv_gt).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					dialogMorningTimeOnClick(time_tv, mMap);
				}
			});
			tv_clock_time = (TextView) view
					.findViewById(R.id.tv_clock_time);
			tv_clock_beforetime = (TextView) view
					.findViewById(R.id.tv_clock_beforetime);

			width = getWindowManager().getDefaultDisplay().getWidth();
			// The centre is half the screen width less 16 dp, and centerY is raised by half of 40
			// dp more. With dipTopx giving 48 for 16 and 120 for 40, a 1080-pixel width gives
			// centerX 492 and centerY 432.
			int dateReW = Utils.dipTopx(context, 40) / 2;
			centerX = width / 2 - Utils.dipTopx(context, 16);
			centerY = width / 2 - Utils.dipTopx(context, 16) - dateReW;
			initclockValue();
			initHour();
			initMinutes();
			grState = calendar.get(Calendar.AM_PM);
			// The half of the day of the loaded time is drawn large and coloured, the other small
			// and grey.
			if (grState == Calendar.PM) {
				dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state1.setTextSize(30);
				dialog_tv_state
						.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state.setTextSize(14);
				grState = Calendar.PM;
				calendar.set(Calendar.AM_PM, grState);
			} else if (grState == Calendar.AM) {
				dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state.setTextSize(30);
				dialog_tv_state1
						.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state1.setTextSize(14);
				grState = Calendar.AM;
				calendar.set(Calendar.AM_PM, grState);
			}
		}

		private void initclockValue() {
			tv_clock_time.setText(time);
			// Prefixes 凌晨 when the hour text starts with 0 and its rest is 0 to 6, so 05:30 shows
			// 凌晨 05:30 and 07:00 does not; 全天 fails the first test.
			if (((time.split(":")[0].substring(0, 1)).equals("0"))
					&& Integer.valueOf(time.split(":")[0].substring(1,
							time.split(":")[0].length())) >= 0
					&& Integer.valueOf(time.split(":")[0].substring(1,
							time.split(":")[0].length())) <= 6) {
				tv_clock_time.setText("凌晨 " + time);
			}

		}

		private void initHour() {
			// Calendar.HOUR runs 0 to 11, so 0 maps to the 12 label.
			int currentHour = calendar.get(Calendar.HOUR);
			currentHour = (currentHour == 0 ? 12 : currentHour);
			int k = Utils.dipTopx(context, 90);
			for (int i = 12; i >= 1; i--) {
				// Label i sits i times 30 degrees clockwise from the top: x is the centre plus k
				// times the sine and y the centre minus k times the cosine, so 12 lands straight
				// above the centre and 3 to its right, 90 dp out.
				int stageX = (int) (k * Math.cos(Math.PI / 6 * i));
				int stageY = (int) (k * Math.sin(Math.PI / 6 * i));
				int pX = centerX + stageY;
				int pY = centerY - stageX;
				String hourStr = ((hours < 10) ? "0" : "") + hours + "";
				TextView tv = new TextView(context);
				tv.setText(hourStr);
				tv.setTextColor(0xffffffff);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				tv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setTag(i);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An hour tap sets HOUR, reuses chooseMinute and grState, writes HH:mm
						// with flag 1 through updateSceduleDataTime, calls updateSchuledRepeatTo
						// for repeating rows, then reloads and rebuilds alarms and widgets.
						chooseHour = v.getTag().toString();
						chageHour(Integer.parseInt((chooseHour)));
						calendar.set(Calendar.HOUR,
								Integer.parseInt((chooseHour)));
						calendar.set(Calendar.MINUTE,
								Integer.parseInt((chooseMinute)));
						if (grState == Calendar.AM) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == Calendar.PM) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String getHour = ""; 
						String getMinutes = ""; 
						// HOUR_OF_DAY is zero-padded, so 9 AM gives 09 and 9 PM gives 21.
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							getHour =  "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							getHour =  ""
									+ calendar.get(Calendar.HOUR_OF_DAY);
						}
						if (calendar.get(Calendar.MINUTE) < 10) {
							getMinutes =  "0" + calendar.get(Calendar.MINUTE);
						} else {
							getMinutes =  ""
									+ calendar.get(Calendar.MINUTE);
						}
						
						time_tv.setText("\"" + getHour + ":"+ getMinutes+ "\"\n设置时间");
						String str = "";
						str = calendar.get(Calendar.HOUR_OF_DAY) >= 0
								&& calendar.get(Calendar.HOUR_OF_DAY) <= 6 ? "凌晨"
								: "";

						tv_clock_time.setText(str  + getHour + ":" +getMinutes);

						App.getDBcApplication().updateSceduleDataTime(
								mMap.get("schID"), getHour+":"+getMinutes, 1);
						if(!mMap.get("schRepeatID").equals("0")){
							// 更换定闹关系
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}
						
						loadData();
						adapter.notifyDataSetChanged();
						QueryAlarmData.writeAlarm(context);
						PreUtils.RefreshAppWidget(YiQianActivity.this);
					}
				});
				// The current hour's label is preselected and chooseHour starts as its padded
				// text, for example 09.
				if (currentHour == i) {
					chooseHour = hourStr;
					tv.setTextColor(0xffffffff);
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tv.setBackgroundDrawable(null);
				}
				rela_hour.addView(tv);
				tv.setAnimation(animTranslate(centerX, centerY, pX, pY, tv,
						200));// 动画
				hours--;
			}
		}

		private void initMinutes() {
			int current = calendar.get(Calendar.MINUTE);
			// Rounds down to the five-minute labels, so 37 becomes 35 at index 7; one label always
			// matches, so chooseMinute and lastMinutes are always set.
			current = (current % 5 == 0 ? current : current
					/ 5 * 5);
			// Minute labels sit on a 140 dp circle, outside the 90 dp hour ring, with 00 at the
			// top.
			int k = Utils.dipTopx(context, 140);
			for (int i = 0; i < 12; i++) {
				int stageX = (int) (k * Math.cos(Math.PI / 6 * i));
				int stageY = (int) (k * Math.sin(Math.PI / 6 * i));
				int pX = centerX + stageY;
				int pY = centerY - stageX;
				String minuStr = ((minutes * 5 < 10) ? "0"
						+ ((minutes) * 5) : "" + ((minutes) * 5));
				TextView tv = new TextView(context);
				tv.setText(minuStr);
				tv.setTextColor(0xffffffff);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				tv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setTag((minuStr));
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						// Minute labels are children in creation order, so minute divided by 5 is
						// both the child index and the new lastMinutes.
						chageMinutes((Integer.parseInt(chooseMinute) / 5));
						lastMinutes = (Integer.parseInt(chooseMinute) / 5);

						calendar.set(Calendar.HOUR,
								Integer.parseInt((chooseHour)));
						calendar.set(Calendar.MINUTE,
								Integer.parseInt((chooseMinute)));
						if (grState == Calendar.AM) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == Calendar.PM) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String getHour =  ""; 
						String getMinutes =  ""; 
						if (calendar.get(Calendar.HOUR_OF_DAY)< 10) {
							getHour =  "0"+ calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							getHour =  ""
									+ calendar.get(Calendar.HOUR_OF_DAY);
						}

						if (calendar.get(Calendar.MINUTE) < 10) {
							getMinutes =  "0" + calendar.get(Calendar.MINUTE);
						} else {
							getMinutes =  ""+ calendar.get(Calendar.MINUTE);
						}
						time_tv.setText("\"" + getHour + ":"+ getMinutes+  "\"\n设置时间");

						String str = "";
						str = calendar.get(Calendar.HOUR_OF_DAY) >= 0
								&& calendar.get(Calendar.HOUR_OF_DAY) <= 6 ? "凌晨"
								: "";

						tv_clock_time.setText(str  + getHour + ":" +getMinutes);
						App.getDBcApplication().updateSceduleDataTime(
								mMap.get("schID"), getHour+":"+getMinutes, 1);
						if(!mMap.get("schRepeatID").equals("0")){
							// 更换定闹关系
							App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
						}
						
						loadData();
						adapter.notifyDataSetChanged();
						QueryAlarmData.writeAlarm(context);
						PreUtils.RefreshAppWidget(YiQianActivity.this);
					}
				});
				if (current == Integer.parseInt(minuStr)) {
					lastMinutes = i;
					chooseMinute = minuStr;
					tv.setTextColor(0xffffffff);
					tv.setBackgroundResource(R.mipmap.icon_shuzi2);
				} else {
					tv.setBackgroundDrawable(null);// 设置背景
				}
				rela_minutes.addView(tv);
				tv.setAnimation(animTranslate(centerX, centerY, pX, pY, tv,
						200));// 动画
				minutes++;
			}
		}

		private void chageHour(int index) {
			// Scans every hour label, highlights the one whose tag equals index and clears the
			// rest.
			for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
				TextView tv = (TextView) rela_hour.getChildAt(i);
				if (index == Integer.parseInt(tv.getTag().toString())) {
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tv.setBackgroundDrawable(null);
				}
			}
		}
		private void chageMinutes(int index) {
			// Relies on lastMinutes pointing at the previously highlighted child; only two
			// children change.
			TextView tv1 = (TextView) rela_minutes.getChildAt(lastMinutes);
			tv1.setBackgroundDrawable(null);
			TextView tv2 = (TextView) rela_minutes.getChildAt(index);
			tv2.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ll_clock) {
				// 点击钟面区域不做处理
			} else if (id == R.id.state_ll) {// 改变上下午
				// Flips between AM and PM with the chosen hour and minute kept, so 08:15 becomes
				// 20:15, and writes the time as a label tap does.
				calendar.set(Calendar.HOUR,
						Integer.parseInt((chooseHour)));
				calendar.set(Calendar.MINUTE,
						Integer.parseInt((chooseMinute)));
				if (grState == Calendar.AM) {
					dialog_tv_state1.setTextColor(Color
							.parseColor("#08f0ff"));
					dialog_tv_state1.setTextSize(30);
					dialog_tv_state.setTextColor(Color
							.parseColor("#aaaaaa"));
					dialog_tv_state.setTextSize(14);
					grState = Calendar.PM;
					calendar.set(Calendar.AM_PM, grState);
				} else if (grState == Calendar.PM) {
					dialog_tv_state.setTextColor(Color
							.parseColor("#08f0ff"));
					dialog_tv_state.setTextSize(30);
					dialog_tv_state1.setTextColor(Color
							.parseColor("#aaaaaa"));
					dialog_tv_state1.setTextSize(14);
					grState = Calendar.AM;
					calendar.set(Calendar.AM_PM, grState);
				}

				String getHour =  ""; 
				String getMinutes =  ""; 
				if (calendar.get(Calendar.HOUR_OF_DAY)< 10) {
					getHour =  "0"+ calendar.get(Calendar.HOUR_OF_DAY);
				} else {
					getHour =  ""+ calendar.get(Calendar.HOUR_OF_DAY);
				}

				if (calendar.get(Calendar.MINUTE) < 10) {
					getMinutes =  "0" + calendar.get(Calendar.MINUTE);
				} else {
					getMinutes =  ""+ calendar.get(Calendar.MINUTE);
				}
				time_tv.setText("\"" + getHour + ":"+ getMinutes+  "\"\n设置时间");

				String str = "";
				str = calendar.get(Calendar.HOUR_OF_DAY) >= 0
						&& calendar.get(Calendar.HOUR_OF_DAY) <= 6 ? "凌晨"
						: "";

				tv_clock_time.setText(str  + getHour + ":" +getMinutes);
				App.getDBcApplication().updateSceduleDataTime(
						mMap.get("schID"), getHour+":"+getMinutes, 1);
				
				if(!mMap.get("schRepeatID").equals("0")){
					// 更换定闹关系
					App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
				}
				
				loadData();
				adapter.notifyDataSetChanged();
				QueryAlarmData.writeAlarm(context);
				PreUtils.RefreshAppWidget(YiQianActivity.this);
			} else if (id == R.id.tv_clock_state) {// 全天
				// 全天 writes the stored schTime with flag 0 and closes the dialog; the reload and
				// alarm rebuild follow the dismiss.
				time_tv.setText( "\"全天\"\n"+ "设置时间");

				dialog.dismiss();
				
				App.getDBcApplication().updateSceduleDataTime(
						mMap.get("schID"), mMap.get("schTime"), 0);
				loadData();
				adapter.notifyDataSetChanged();
				QueryAlarmData.writeAlarm(context);
				PreUtils.RefreshAppWidget(YiQianActivity.this);
			} else {
				dialog.dismiss();
			}
		}
	}

    // 时间设置
    class TimeOnClick {
        /**
         * Wheel time editor: two cycling wheels pick hour and minute, and a toggle marks the row
         * all-day. Every change is written to the database at once.
         */
        CycleWheelView hour_cy;
        String hour;
        CycleWheelView min_cy;
        String minute;

        Map<String, String> mMap;

        private TextView time_tv;

        private View view;

        private Dialog dialog;

        /**
         * Last time written as HH:mm; a wheel change compares against it to decide whether to turn
         * the toggle off.
         */
        private String timeSet = "";

        ToggleButton toggleButton;

        @SuppressLint("NewApi")
        public TimeOnClick(Dialog dialog, View view, TextView time_tv, Map<String, String> map) {
            this.dialog = dialog;
            this.view = view;
            this.time_tv = time_tv;
            this.mMap = map;

            // schTime must split on ':' into two integers, because initdata parses both parts
            // without a fallback.
            timeSet = map.get("schTime");
            initview();
            initdata();
        }

        private void initview() {
            hour_cy = (CycleWheelView) view.findViewById(R.id.hour_cy);
            min_cy = (CycleWheelView) view.findViewById(R.id.min_cy);
            toggleButton = (ToggleButton) view.findViewById(R.id.toggle);
            // The toggle starts on when schDisplayTime is 0.
            if (mMap.get("schDisplayTime").equals("0")) {
                toggleButton.setChecked(true);
            } else {
                toggleButton.setChecked(false);
            }
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // On writes the stored schTime with flag 0; off writes timeSet with flag 1.
                    // Both store getLocalId's result under the schID preference and call
                    // updateSchuledRepeatTo for repeating rows.
                    if (isChecked) {
                        int q = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                        sharedPrefUtil.putString(context, "userFile", "schID", "" + q);
                        App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), mMap.get("schTime"), 0);
                        if (!mMap.get("schRepeatID").equals("0")) {
                            App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                        }
                        loadData();
                        QueryAlarmData.writeAlarm(context);
                        PreUtils.RefreshAppWidget(YiQianActivity.this);
                    } else {
                        int q = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                        sharedPrefUtil.putString(context, "userFile", "schID", "" + q);
                        App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet, 1);
                        if (!mMap.get("schRepeatID").equals("0")) {
                            App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                        }
                        loadData();
                        QueryAlarmData.writeAlarm(context);
                        PreUtils.RefreshAppWidget(YiQianActivity.this);
                    }
                }
            });
        }

        private void initdata() {
            String time_hh = timeSet.split(":")[0];
            int h = Integer.parseInt(time_hh);
            String time_mm = timeSet.split(":")[1];
            int m = Integer.parseInt(time_mm);

            // hour and minute start unpadded, for example 7 and 5; the wheel listeners pad them
            // before building timeSet.
            hour = "" + h;
            minute = "" + m;
            List<String> hourList = new ArrayList<String>();
            List<String> minList = new ArrayList<String>();
            int max_hour = 24;
            int max_min = 60;
            for (int i = 0; i < max_hour; i++) {
                if (i < 10) {
                    hourList.add("0" + i);

                } else {
                    hourList.add("" + i);
                }
            }
            for (int j = 0; j < max_min; j++) {
                if (j < 10) {
                    minList.add("0" + j);
                } else {
                    minList.add("" + j);
                }
            }

            int position = 0;
            int position_min = 0;
            // Finds the wheel index of the loaded hour and minute; the lists start at 0, so each
            // index equals its value, 7:05 giving 7 and 5.
            for (int i = 0; i < hourList.size(); i++) {
                if (h == Integer.parseInt(hourList.get(i))) {
                    position = i;
                }
            }
            for (int i = 0; i < minList.size(); i++) {
                if (m == Integer.parseInt(minList.get(i))) {
                    position_min = i;
                }
            }

            hour_cy.setLabels(hourList);
            try {
                // Five visible rows; a rejected size throws the wheel's checked exception, which
                // is printed and skipped.
                hour_cy.setWheelSize(5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            hour_cy.setCycleEnable(true);
            hour_cy.setSelection(position);
            hour_cy.setAlphaGradual(0.6f);
            hour_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
            hour_cy.setSolid(Color.WHITE, Color.WHITE);
            hour_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));
            hour_cy.setLabelSelectColor(Color.BLACK);

            hour_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {

                @Override
                public void onItemSelected(int position, String label) {
                    // Both parts are padded to two digits, so 7 and 5 give 07:05.
                    hour = Integer.parseInt(label) < 10 ? ("0" + Integer.parseInt(label)) : label;
                    minute = Integer.parseInt(minute) < 10 ? ("0" + Integer.parseInt(minute)) : minute;

                    int q = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                    sharedPrefUtil.putString(context, "userFile", "schID", "" + q);

                    // A changed time turns the toggle off first. When it was on, setChecked(false)
                    // runs the toggle listener at once, which writes the previous timeSet with
                    // flag 1 before timeSet is replaced and written again.
                    if (!timeSet.equals(hour + ":" + minute))
                        toggleButton.setChecked(false);
                    timeSet = hour + ":" + minute;

                    // Flag is 0 while the toggle is on and 1 otherwise.
                    App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet, toggleButton.isChecked() == true ? 0 : 1);

                    if (!mMap.get("schRepeatID").equals("0")) {
                        App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                    }
                    loadData();
                    QueryAlarmData.writeAlarm(context);

                    PreUtils.RefreshAppWidget(YiQianActivity.this);
                }
            });

            min_cy.setLabels(minList);
            try {
                min_cy.setWheelSize(5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            min_cy.setCycleEnable(true);
            min_cy.setSelection(position_min);
            min_cy.setAlphaGradual(0.6f);
            min_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
            min_cy.setSolid(Color.WHITE, Color.WHITE);
            min_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));
            min_cy.setLabelSelectColor(Color.BLACK);
            min_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {

                @Override
                public void onItemSelected(int position, String label) {
                    // Same steps as the hour wheel, with the minute taken from the picked label
                    // and the hour kept.
                    hour = Integer.parseInt(hour) < 10 ? ("0" + Integer.parseInt(hour)) : hour;
                    minute = Integer.parseInt(label) < 10 ? ("0" + Integer.parseInt(label)) : label;

                    int q = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                    sharedPrefUtil.putString(context, "userFile", "schID", "" + q);

                    if (!timeSet.equals(hour + ":" + minute))
                        toggleButton.setChecked(false);
                    timeSet = hour + ":" + minute;

                    App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet, toggleButton.isChecked() == true ? 0 : 1);
                    if (!mMap.get("schRepeatID").equals("0")) {
                        App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                    }
                    loadData();
                    QueryAlarmData.writeAlarm(context);

                    PreUtils.RefreshAppWidget(YiQianActivity.this);

                }

            });

        }
    }
}
