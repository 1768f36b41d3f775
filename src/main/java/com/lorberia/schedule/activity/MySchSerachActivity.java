/*
 * Searches the user's schedule entries for a text, lists the matches, and lets each row be opened,
 * ended, deleted, postponed or re-timed from pop-up dialogs. loadData fills mList from six App
 * queries and rebuilds the list adapter. The adapter reports row actions through the handler field
 * with the row's map and index, and handleMessage routes them to detail screens, confirmation
 * dialogs or endCalender. Changes go to the App database; the code then usually reloads the list
 * with the same search text, rewrites alarms through QueryAlarmData and refreshes the home-screen
 * widgets. A month-grid date picker (GenData builds 42 cells, GenView draws them), two time
 * pickers and an advance-reminder grid share activity fields such as standard_year, Today, map,
 * indexti and isAlarm, so each new dialog overwrites the state the previous one left.
 */
package com.lorberia.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorberia.schedule.CommonDialog.SixNewTaskDialog;
import com.lorberia.schedule.CommonViewController.CommonSearchTagAdapter;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.WBA_FindFunctionMy;
import com.lorberia.schedule.service.UpLoadService;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SchDateComparator;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.StringUtils;
import java.util.Date;
import android.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;
import com.lorberia.schedule.CommonDialog.CalenderColorDialog;
import com.lorberia.schedule.CommonDialog.CalenderFlagDialog;
import java.util.Calendar;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import com.lorberia.schedule.utils.CalendarChange;
import android.graphics.Color;
import android.widget.BaseAdapter;
import android.widget.GridView;
import com.lorberia.schedule.utils.Utils;
import android.annotation.SuppressLint;
import android.widget.CompoundButton;
import android.widget.ToggleButton;
import com.lorberia.schedule.view.CycleWheelView;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.utils.MyViewPager;

/**
 * Started with a "content" extra holding the search text. Results reload whenever a screen started
 * for a result returns. Row actions arrive as Messages on handler: what selects the action (0
 * open, 2 end, 3 delete, 7 action sheet), arg1 is the index into mList and obj is that row's map.
 */
public class MySchSerachActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pull-to-refresh and load-more are switched off in init, so the list only changes when
     * loadData swaps its adapter.
     */
    @ViewResId(id = R.id.myschedule_listview)
    private SwipeXListViewNoHead myschedule_listview;
    // 返回
    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    // 标题
    @ViewResId(id = R.id.headtitle_tv)
    private TextView headtitle_tv;

    /**
     * Holds the last animation built by animTranslate; each call replaces it, so it only ever
     * refers to the most recent clock mark.
     */
    private Animation animationTranslate;

    /**
     * Rebuilt on every loadData call over the current mList; dialog callbacks call
     * notifyDataSetChanged on it to redraw rows after a cancel or an end.
     */
    CommonSearchTagAdapter commonSearchTagAdapter;
    Context context;

    /**
     * The 42 date cells produced by GenData and drawn by GenView. Each map has the keys day, time
     * (yyyy-MM-dd), isToday, isMonth, lunar and isHoliday.
     */
    ArrayList<HashMap<String, String>> data;

    int sourse;
    /**
     * Reused by dialogDetailOnClick to open the ring asset; it is closed right after its data has
     * been handed to mediaPlayer.
     */
    AssetFileDescriptor fileDescriptor;
    /**
     * Grid container of the date picker, assigned each time initRiliDiaLog runs; GenView clears
     * and refills it.
     */
    MyLinearLayout dataLinear;
    /**
     * Receives navigation messages (what 0 to 3) and date picks (what 9) for the open date picker.
     * A new one is built by each initRiliDiaLog call and captures that dialog's target view, entry
     * map and copy flag.
     */
    Handler handlerrili;
    /**
     * Set by MyBeforeOnClick.initview and made visible by GridBeforeAdapter.getView, so the grid
     * must not render before that dialog's views have been looked up.
     */
    private LinearLayout ll;
    /**
     * Count label of the advance-reminder dialog; GridBeforeAdapter rewrites it after each tap
     * from the number of selected entries.
     */
    private TextView tixingcishu_tv;

    String beforeType;

    @ViewResId(id = R.id.sousuo_iv)
    private ImageView sousuo_iv;

    @ViewResId(id = R.id.tishi_tv)
    private TextView tishi_tv;

    @ViewResId(id = R.id.sousuocontent_et)
    private EditText sousuocontent_et;

    /**
     * Screen size in pixels, read once in init; width is passed to the list adapter.
     */
    int width;
    int heigth;

    /**
     * Year, month (1 to 12) and day the date picker currently shows; the navigation code wraps the
     * month into the neighbouring year.
     */
    int standard_day;
    int standard_month;
    int standard_year;
    /**
     * Scratch cursor that GenData moves from the previous month through the next one while it
     * fills the grid; its values after a call mean nothing to other code.
     */
    int temp_day;
    int temp_month;
    int temp_year;

    /**
     * All result groups joined in display order. Row indexes sent by the adapter point into this
     * list, so it must not be reordered between a load and the handling of a row message.
     */
    List<Map<String, String>> mList = new ArrayList<Map<String, String>>();

    /**
     * The six groups below are filled by loadData from query codes 1 to 6; only otherlist is
     * sorted here, the others keep the order the query returns.
     */
    List<Map<String, String>> otherlist = new ArrayList<Map<String, String>>();

    List<Map<String, String>> yestodaylist = new ArrayList<Map<String, String>>();

    List<Map<String, String>> todaylist = new ArrayList<Map<String, String>>();

    List<Map<String, String>> tomorrowlist = new ArrayList<Map<String, String>>();

    List<Map<String, String>> inweeklist = new ArrayList<Map<String, String>>();

    List<Map<String, String>> outweeklist = new ArrayList<Map<String, String>>();

    /**
     * Both application and the later app field are obtained from App.getDBcApplication().
     */
    App application = App.getDBcApplication();
    SharedPrefUtil sharedPrefUtil = null;

    /**
     * Last search text. Every reload after an edit, a dialog action or a returned screen queries
     * with it, so the list stays filtered by the same text.
     */
    String mContent = "";

    /**
     * inWeekUtils supplies the one-day, one-week and one-month shifts used by the postpone
     * buttons; repeatSetChildEndUtils updates the parent of a repeating entry when a child is
     * ended or moved.
     */
    InWeekUtils inWeekUtils = new InWeekUtils();
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();

    /**
     * Only the back and search buttons are wired here; rows report through the adapter and handler
     * instead.
     */
    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        sousuo_iv.setOnClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_myschserach);
    }

    /**
     * Reads the user id, the default all-day time and the ring settings from the userFile
     * preferences, then runs the first search from the intent. It uses the annotated view fields
     * directly, so they must already be bound when BaseActivity calls it.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        headtitle_tv.setText("日程搜索");
        myschedule_listview.setPullLoadEnable(false);
        myschedule_listview.setPullRefreshEnable(false);

        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        // Defaults apply when nothing is stored: an empty user id, "08:58" for allTime, which
        // later stands in for entries whose time is the all-day label.
        userid = sharedPrefUtil.getString(context, "userFile", "userId", "");

        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        ringdesc = sharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务");
        ringcode = sharedPrefUtil.getString(context, "userFile", "musicCode", "g_88");

        // The footer is added once here; loadData only swaps the adapter and never touches it.
        View footView = LayoutInflater.from(context).inflate(
                R.layout.activity_alarmfriends_footview, null);
        myschedule_listview.addFooterView(footView);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        heigth = metric.heightPixels;  // 屏幕高度（像素）

        // The caller must supply "content": a null extra fails the empty check below, and
        // mContent.length() then throws. An empty string queries nothing and keeps the no-results
        // hint hidden.
        mContent = getIntent().getStringExtra("content");

        sousuocontent_et.setText(mContent);

        if (!"".equals(mContent)) {
            sousuocontent_et.setSelection(mContent.length());
            loadData(mContent);
        } else {
            tishi_tv.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces every result group with fresh query results for msgcontent and builds a new
     * adapter, so any row index taken before the call no longer applies.
     */
    private void loadData(String msgcontent) {

        otherlist.clear();
        yestodaylist.clear();
        todaylist.clear();
        tomorrowlist.clear();
        inweeklist.clear();
        outweeklist.clear();

        mList.clear();

        // Query codes 1 to 6 each return one group; they are appended to mList in this order,
        // which is the order rows appear on screen.
        otherlist = application.QuerySchSerachData(1, msgcontent);
        yestodaylist = application.QuerySchSerachData(2, msgcontent);
        todaylist = application.QuerySchSerachData(3, msgcontent);
        tomorrowlist = application.QuerySchSerachData(4, msgcontent);
        inweeklist = application.QuerySchSerachData(5, msgcontent);
        outweeklist = application.QuerySchSerachData(6, msgcontent);

        // Only the first group is sorted, with SchDateComparator; sorting happens before the copy
        // into mList so the display follows it.
        Collections.sort(otherlist, new SchDateComparator());

        mList.addAll(otherlist);
        mList.addAll(yestodaylist);
        mList.addAll(todaylist);
        mList.addAll(tomorrowlist);
        mList.addAll(inweeklist);
        mList.addAll(outweeklist);

        // The handler field is handed to the adapter; that is how row taps reach handleMessage.
        // The no-results hint below shows only when all six groups are empty.
        commonSearchTagAdapter = new CommonSearchTagAdapter(this, mList, R.layout.adapter_timeall_item_new, handler, width);
        myschedule_listview.setAdapter(commonSearchTagAdapter);

        if (mList.size() == 0) {
            tishi_tv.setVisibility(View.VISIBLE);
        } else {
            tishi_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Starts UpLoadService with the refresh action from a background thread, but only when NetUtil
     * reports a connection; with no network nothing is sent.
     */
    private void RefreshMyData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NetUtil.getConnectState(context) == NetUtil.NetWorkState.NONE) {
                } else {
                    Intent mIntent = new Intent(context, UpLoadService.class);
                    mIntent.setAction("com.lcf.android.shuaxin");
                    mIntent.setPackage(MySchSerachActivity.this.getPackageName());
                    startService(mIntent);
                }
            }
        }).start();
    }

    /**
     * Same network check on the calling thread, then starts UpLoadService with the upload action;
     * offline it does nothing.
     */
    private void UpLoadData() {
        if (NetUtil.getConnectState(this) == NetUtil.NetWorkState.NONE) {

        } else {
            Intent mIntent = new Intent(this, UpLoadService.class);
            mIntent.setAction("com.lcf.android.uploaddata");
            mIntent.setPackage(getPackageName());
            startService(mIntent);
        }
    }

    /**
     * The search icon reruns the query with the edit box text exactly as typed, empty text
     * included; the back area closes the screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sousuo_iv) {
            mContent = sousuocontent_et.getText().toString();
            loadData(mContent);
        } else if (id == R.id.top_ll_back) {
            finish();
        }
    }

    /**
     * 搜索结果列表项的操作处理
     */
    private Handler handler = new Handler() {

        // Reads obj as the row map and arg1 as its index in mList before the switch, so every case
        // depends on the sender setting both. Messages with any other what value do nothing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Map<String, String> mMap = (Map<String, String>) msg.obj;
            final int i = msg.arg1;

            Intent intent;

            switch (msg.what) {
                case 0://点击进入日历详情编辑页面
                    // The size check keeps an empty list from being indexed. With a local repeat
                    // record the route is: a remark2 function with a url, then a repContent "#%"
                    // note whose first item is a URL. Without one: a schRemark6 function with a
                    // url, then a schContent "#%" note. Each miss ends in detail.
                    if (mList.size() > 0) {

                        // The lookup key is the row's schRepeatID; a null result means no local
                        // repeat record and sends control to the schRemark6 branch.
                        Map<String, String> forFuDan = app.QueryhongFuData(mList.get(i).get("schRepeatID"));
                        if (forFuDan != null) {//本地有数据，先判断remark2是否存在
                            // When a record is found its remark2 must be non-null, since isEmpty
                            // is called on it directly.
                            if (!forFuDan.get("remark2").isEmpty()) {
                                WBA_FindFunctionMy.ListBean listBean = App.getDBcApplication().get_tb_function_my(forFuDan.get("remark2"));
                                // A function opens in WebViewActivity only when its url is
                                // non-empty; its id goes out as both remark2 and fun_id, together
                                // with the row's schID.
                                if (listBean != null && !listBean.url.isEmpty()) {
                                    intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", listBean.url);
                                    intent.putExtra("remark2", listBean.id + "");
                                    intent.putExtra("fun_id", listBean.id + "");
                                    intent.putExtra("schID", mMap.get("schID"));
                                    startActivity(intent);
                                } else {//没查到本地数据
                                    detail(mMap, i);
                                }
                            } else if (mMap.get("repContent").length() > 2 && mMap.get("repContent").substring(0, 2).equals("#%")) {
                                List<CalenderNoteBean.PageBean.ItemsBean> calenderNoteDetailData = App.getDBcApplication().getCalenderNoteDetailData(userid, mMap.get("repSourceDesc"), false);
                                // The note's first item must pass UriUtils.isUrl; an empty list or
                                // non-URL contents falls back to detail.
                                if (calenderNoteDetailData.size() >= 1 && UriUtils.isUrl(calenderNoteDetailData.get(0).contents)) {
                                    intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", calenderNoteDetailData.get(0).contents);
                                    intent.putExtra("remark2", mMap.get("repContent"));
                                    intent.putExtra("fun_id", "");
                                    intent.putExtra("schID", mMap.get("schID"));
                                    startActivity(intent);
                                } else {
                                    detail(mMap, i);
                                }
                            } else {
                                detail(mMap, i);
                            }
                        } else if (mMap.get("schRemark6") != null) {

                            WBA_FindFunctionMy.ListBean listBean = App.getDBcApplication().get_tb_function_my(mMap.get("schRemark6"));
                            if (listBean != null && !listBean.url.isEmpty()) {
                                intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("url", listBean.url);
                                intent.putExtra("remark2", listBean.id + "");
                                intent.putExtra("fun_id", listBean.id + "");
                                intent.putExtra("schID", mMap.get("schID"));
                                startActivity(intent);
                            } else if (mMap.get("schContent").length() > 2 && mMap.get("schContent").substring(0, 2).equals("#%")) {
                                List<CalenderNoteBean.PageBean.ItemsBean> calenderNoteDetailData = App.getDBcApplication().getCalenderNoteDetailData(userid, mMap.get("schSourceDesc"), false);
                                if (calenderNoteDetailData.size() >= 1 && UriUtils.isUrl(calenderNoteDetailData.get(0).contents)) {
                                    intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", calenderNoteDetailData.get(0).contents);
                                    intent.putExtra("remark2", mMap.get("schContent"));
                                    intent.putExtra("schID", mMap.get("schID"));
                                    intent.putExtra("fun_id", "");
                                    startActivity(intent);
                                } else {
                                    detail(mMap, i);
                                }
                            } else {
                                detail(mMap, i);
                            }
                        } else {
                            detail(mMap, i);
                        }
                    }
                    break;
                // Shows the bottom action sheet directly, skipping the routing of case 0.
                case 7:
                    dialogDetailOnClick(mMap, i);
                    break;
                // Ending: arg2 == 1 and every other value take different paths. Both store
                // uploadtype in userFile before ending: "0" only for an entry with a positive
                // schcRecommendId, schAID 0 and schRepeatID "0", "1" otherwise.
                case 2://点击结束日程
                    if (msg.arg2 == 1) {
                        // Integer.valueOf throws NumberFormatException on a null or non-numeric
                        // schcRecommendId or schAID, which stops this message before anything is
                        // written.
                        if (Integer.valueOf(mList.get(i).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(i).get("schAID")) == 0) {//判断是复单
                            if (mList.get(i).get("schRepeatID").equals("0")) {
                                sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "uploadtype", "0");
                            } else {
                                //复单
                                sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "uploadtype", "1");
                            }
                        } else {
                            //没有绑定复单关系
                            sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "uploadtype", "1");
                        }
                        // Source type "3" with schpisEnd "0" asks through SixNewTaskDialog in mode
                        // 2 before ending; with any other schpisEnd the rows are only redrawn and
                        // nothing is ended. Other types end at once.
                        if (mList.get(i).get("schSourceType").toString().equals("3")) {
                            if (mList.get(i).get("schpisEnd").toString().equals("0")) {
                                SixNewTaskDialog sixNewTaskDialog = new SixNewTaskDialog(context, R.style.dialog_translucent1, getWindowManager(), 2,
                                        mList.get(i).get("schSourceDesc"), mList.get(i).get("schcRecommendId"));
                                sixNewTaskDialog.show();
                                sixNewTaskDialog.setCallBack(new SixNewTaskDialog.CallBack() {

                                    @Override
                                    public void NewTaskDialogSure() {
                                        endCalender(mMap);
                                    }

                                    @Override
                                    public void NewTaskDialogCancel() {
                                        // Cancelling writes nothing; it only redraws the rows from
                                        // mList.
                                        commonSearchTagAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                commonSearchTagAdapter.notifyDataSetChanged();
                            }
                        } else {
                            endCalender(mMap);
                        }
                    } else if (Integer.valueOf(mList.get(i).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(i).get("schAID")) == 0) {//判断是复单
                        if (mList.get(i).get("schRepeatID").equals("0")) {
                            sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
                            if (mList.get(i).get("schSourceType").toString().equals("3")) {
                                if (mList.get(i).get("schpisEnd").toString().equals("0")) {
                                    SixNewTaskDialog sixNewTaskDialog = new SixNewTaskDialog(context, R.style.dialog_translucent1, getWindowManager(), 0,
                                            mList.get(i).get("schSourceDesc"), mList.get(i).get("schcRecommendId"));
                                    sixNewTaskDialog.show();
                                    sixNewTaskDialog.setCallBack(new SixNewTaskDialog.CallBack() {

                                        @Override
                                        public void NewTaskDialogSure() {
                                            endCalender(mMap);
                                        }

                                        @Override
                                        public void NewTaskDialogCancel() {
                                            commonSearchTagAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    commonSearchTagAdapter.notifyDataSetChanged();
                                }
                            } else {
                                deleteItem(mMap);
                            }
                        } else {
                            //复单
                            sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "uploadtype", "1");
                            endCalender(mMap);
                        }
                    } else {
                        //没有绑定复单关系
                        sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "uploadtype", "1");
                        endCalender(mMap);
                    }
                    break;
                case 3://点击删除日程
                    // uploadtype is chosen by the same rule as for ending and stored before any
                    // dialog opens, so it is already written even if the user later cancels.
                    if (Integer.valueOf(mList.get(i).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(i).get("schAID")) == 0) {//判断是复单
                        if (mList.get(i).get("schRepeatID").equals("0")) {
                            sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "uploadtype", "0");
                        } else {
                            //复单
                            sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "uploadtype", "1");
                        }
                    } else {
                        //没有绑定复单关系
                        sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "uploadtype", "1");
                    }

                    // Types "3", "4" and "5" first show SixNewTaskDialog (mode 1 for "3", mode 3
                    // for the others) and only its confirm opens the delete confirmation; other
                    // types go straight to that confirmation.
                    if (mList.get(i).get("schSourceType").toString().equals("3") || mList.get(i).get("schSourceType").toString().equals("4") || mList.get(i).get("schSourceType").toString().equals("5")) {
                        SixNewTaskDialog sixNewTaskDialog = new SixNewTaskDialog(context, R.style.dialog_translucent1, getWindowManager(), mList.get(i).get("schSourceType").toString().equals("3") ? 1 : 3,
                                mList.get(i).get("schSourceDesc"), mList.get(i).get("schcRecommendId"));
                        sixNewTaskDialog.show();
                        sixNewTaskDialog.setCallBack(new SixNewTaskDialog.CallBack() {

                            @Override
                            public void NewTaskDialogSure() {
                                alertDeleteDialog(mMap, 0, i);
                            }

                            @Override
                            public void NewTaskDialogCancel() {
                                commonSearchTagAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        alertDeleteDialog(mMap, 0, i);
                    }
                    break;
            }
        }
    };

    /**
     * Database facade used by the routing, the action sheet and the category lookup.
     */
    App app = App.getDBcApplication();

    /**
     * One player for the whole activity: each action sheet resets it and loads its entry's ring,
     * and onDestroy releases it.
     */
    final MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Replaced in animTranslate's end callback by wrap-content params for the clock mark that just
     * finished.
     */
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0,
            0);
    private TextView title;

    /**
     * Compared by CalHoliday against month*100+day values; indexes 0 to 23 are read there, two
     * consecutive entries per month.
     */
    int[] solartime = new int[25];
    /**
     * Result of the last calLeapYear call; GenData reads it right after each call to choose 28 or
     * 29 days for February.
     */
    boolean isLeap = false;
    /**
     * Set by CalHoliday only for the 101 date; GenData reads it after each CalHoliday call and
     * clears it, so one cell's value never leaks into the next.
     */
    boolean isRed = false;
    /**
     * Label of the last match in CalHoliday; only meaningful right after a call that returned
     * true.
     */
    String holiday = "";
    /**
     * curDate is passed to GenData when a date picker opens and on month changes. It is copied
     * from dateTime, which starts empty, so the first grid opens on the current month.
     */
    String curDate = "";
    String dateTime = "";

    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    /**
     * Date of the entry the action sheet was opened for, and afterwards the cell last tapped in
     * the date picker; GenView highlights the cell matching it.
     */
    String Today = "";

    /**
     * Read from preferences in init and sent with note queries and the friend-post request.
     */
    String userid;

    /**
     * yyyy-MM-dd of the day GenData treats as today; cells are compared with it and an empty built
     * date falls back to it.
     */
    String today;
    /**
     * time, ringdesc and ringcode are read from userFile in init, with "08:58", the stored default
     * label and "g_88" when nothing is stored.
     */
    String time;

    /**
     * Date GenData was last asked to show; the loops that append the days after the anchor count
     * from to_day.
     */
    int to_year, to_month, to_day;

    String ringdesc;
    String ringcode;
    /**
     * Selection state of the advance-reminder grid: key 0 is the on-time entry and keys 1 to 8 the
     * advance times. Tapping keeps at most one advance time selected.
     */
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    /**
     * Grid index of the selected advance time, 0 to 8, set from a label in MyBeforeOnClick or from
     * minutes in initValues.
     */
    int indexti = 0;
    /**
     * Current advance grid adapter; its own click listener calls notifyDataSetChanged through this
     * field.
     */
    GridBeforeAdapter adapterti = null;
    /**
     * Alarm mode derived by GridBeforeAdapter.getView: 1 with only the on-time entry selected, 2
     * with only an advance time, 3 with both. MyBeforeOnClick reads it for a saved entry.
     */
    int isAlarm = 0;


    // Opens the detail or edit screen that fits the source type of the tapped entry.
    private void detail(Map<String, String> map, int position) {

        Intent intent;

        // Types "3", "4" and "5" always open NewSixTaskDetailActivity with request 600; the remark
        // fields pass through StringUtils.getIsStringEqulesNull before going into the intent.
        if (mList.get(position).get("schSourceType").toString().equals("3")
                || mList.get(position).get("schSourceType").toString().equals("4")
                || mList.get(position).get("schSourceType").toString().equals("5")) {
            intent = new Intent(context, NewSixTaskDetailActivity.class);
            intent.putExtra("ID", mList.get(position).get("ID"));
            intent.putExtra("schID", mList.get(position).get("schID"));
            intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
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
        } else if (mList.get(position).get("schSourceType").toString().equals("2")) {
            if (StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")) {
                intent = new Intent(context, NewSixTaskDetailActivity.class);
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
                intent = new Intent(context, CalenderNoteEditActivity.class);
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
            // Remaining types split on whether the entry is bound to a recommendation without a
            // schAID. A bound entry with a non-zero schRepeatID shows the bottom action sheet
            // instead of a screen.
            if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
                if (!mList.get(position).get("schRepeatID").equals("0")) {
                    dialogDetailOnClick(map, position);
                } else {
                    // A non-empty schSourceDesc sets the read state to 2 and updates the spare
                    // description before the note lookup, so both writes happen whichever screen
                    // then opens.
                    if (!mList.get(position).get("schSourceDesc").isEmpty()) {
                        App.getDBcApplication().updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                        App.getDBcApplication().updateSchSourceDescSpare(mList.get(position).get("schID"));
                        NoteTitleDetailBean.TDelListBean delListBean = App.getDBcApplication().getOneNoteTitlesData(userid, mList.get(position).get("schSourceDesc"), true);
                        // A local note with titles opens NoteEditActivity; without titles
                        // QDFXDetailActivity opens with zero counters and the source description
                        // as titleId. Both use request 100, so onActivityResult reloads on return.
                        if (delListBean.titles != null) {

                            Intent intent1 = new Intent(this, NoteEditActivity.class);
                            intent1.putExtra("qdlistenter", false);
                            intent1.putExtra("titleid", "" + delListBean.titleId);
                            intent1.putExtra("path", "" + delListBean.imgPath);
                            intent1.putExtra("id", delListBean.id);
                            intent1.putExtra("title", delListBean.titles);
                            intent1.putExtra("ltype", "" + delListBean.ltype);
                            intent1.putExtra("styles", delListBean.styles);
                            intent1.putExtra("copys", delListBean.copys);
                            intent1.putExtra("remark", delListBean.remark);
                            intent1.putExtra("remark1", delListBean.remark1);
                            intent1.putExtra("openState", delListBean.openState);
                            intent1.putExtra("type", 0);
                            startActivityForResult(intent1, 100);
                        } else {
                            Intent intent1 = new Intent(this, QDFXDetailActivity.class);
                            intent1.putExtra("title", mList.get(position).get("schContent"));
                            intent1.putExtra("titleId", mList.get(position).get("schSourceDesc"));
                            intent1.putExtra("path", "");
                            intent1.putExtra("goodNum", "0");
                            intent1.putExtra("redNum", "0");
                            intent1.putExtra("name", mList.get(position).get("schcRecommendName"));
                            intent1.putExtra("time", mList.get(position).get("schCreateTime"));
                            intent1.putExtra("num", "0");
                            intent1.putExtra("uid", mList.get(position).get("schcRecommendId"));
                            intent1.putExtra("stylee", 0);

                            // type 5 is passed for source type "1" and type 2 for every other type
                            // in this branch.
                            if (map.get("schSourceType").equals("1")) {
                                intent1.putExtra("type", 5);
                            } else {
                                intent1.putExtra("type", 2);
                            }
                            startActivityForResult(intent1, 100);
                        }
                    } else {
                        // Without a source description the friend post state is updated over the
                        // network and FrendLyActivity opens at once, without waiting for the
                        // reply; the entry goes along as a MySchBean copied field by field from
                        // the row map.
                        updateFrendsPostState(mList.get(position).get("schID"));
                        intent = new Intent(this, FrendLyActivity.class);
                        intent.putExtra("types", 1);
                        MySchBean pm = new MySchBean();
                        pm.schID = map.get("schID");
                        pm.schContent = map.get("schContent");
                        pm.schDate = map.get("schDate");
                        pm.schTime = map.get("schTime");
                        pm.schIsAlarm = map.get("schIsAlarm");
                        pm.schBeforeTime = map.get("schBeforeTime");
                        pm.schDisplayTime = map.get("schDisplayTime");
                        pm.schIsPostpone = map.get("schIsPostpone");
                        pm.schIsImportant = map.get("schIsImportant");
                        pm.schColorType = map.get("schColorType");
                        pm.schIsEnd = map.get("schIsEnd");
                        pm.schCreateTime = map.get("schCreateTime");
                        pm.schTags = map.get("schTags");
                        pm.schSourceType = map.get("schSourceType");
                        pm.schSourceDesc = map.get("schSourceDesc");
                        pm.schSourceDescSpare = map.get("schSourceDescSpare");
                        pm.schRepeatID = map.get("schRepeatID");
                        pm.schRepeatDate = map.get("schRepeatDate");
                        pm.schUpdateTime = map.get("schUpdateTime");
                        pm.schUpdateState = map.get("schUpdateState");
                        pm.schOpenState = map.get("schOpenState");
                        pm.schRepeatLink = map.get("schRepeatLink");
                        pm.schRingDesc = map.get("schRingDesc");
                        pm.schRingCode = map.get("schRingCode");
                        pm.schcRecommendName = map.get("schcRecommendName");
                        pm.schRead = map.get("schRead");
                        intent.putExtra("bean", pm);
                        intent.putExtra("schFriendID", map.get("schcRecommendId"));
                        startActivity(intent);
                    }
                }
            } else {
                // Entries not bound to a recommendation use the same note routing, with the same
                // extras.
                if (!mList.get(position).get("schSourceDesc").isEmpty()) {
                    App.getDBcApplication().updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                    App.getDBcApplication().updateSchSourceDescSpare(mList.get(position).get("schID"));
                    NoteTitleDetailBean.TDelListBean delListBean = App.getDBcApplication().getOneNoteTitlesData(userid, mList.get(position).get("schSourceDesc"), true);
                    if (delListBean.titles != null) {

                        Intent intent1 = new Intent(this, NoteEditActivity.class);
                        intent1.putExtra("qdlistenter", false);
                        intent1.putExtra("titleid", "" + delListBean.titleId);
                        intent1.putExtra("path", "" + delListBean.imgPath);
                        intent1.putExtra("id", delListBean.id);
                        intent1.putExtra("title", delListBean.titles);
                        intent1.putExtra("ltype", "" + delListBean.ltype);
                        intent1.putExtra("styles", delListBean.styles);
                        intent1.putExtra("copys", delListBean.copys);
                        intent1.putExtra("remark", delListBean.remark);
                        intent1.putExtra("remark1", delListBean.remark1);
                        intent1.putExtra("openState", delListBean.openState);
                        intent1.putExtra("type", 0);
                        startActivityForResult(intent1, 100);
                    } else {
                        Intent intent1 = new Intent(this, QDFXDetailActivity.class);
                        intent1.putExtra("title", mList.get(position).get("schContent"));
                        intent1.putExtra("titleId", mList.get(position).get("schSourceDesc"));
                        intent1.putExtra("path", "");
                        intent1.putExtra("goodNum", "0");
                        intent1.putExtra("redNum", "0");
                        intent1.putExtra("name", mList.get(position).get("schcRecommendName"));
                        intent1.putExtra("time", mList.get(position).get("schCreateTime"));
                        intent1.putExtra("num", "0");
                        if (map.get("schSourceType").equals("1")) {
                            intent1.putExtra("type", 5);
                        } else {
                            intent1.putExtra("type", 2);
                        }
                        intent1.putExtra("uid", mList.get(position).get("schcRecommendId"));
                        intent1.putExtra("stylee", 0);
                        startActivityForResult(intent1, 100);
                    }
                } else {
                    // Entries without a source description fall back to the task screen or the
                    // note editor, chosen by schRemark1 just as for type "2".
                    if (StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")) {
                        intent = new Intent(context, NewSixTaskDetailActivity.class);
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
                        intent = new Intent(context, CalenderNoteEditActivity.class);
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
                }
            }
        }
    }

    /**
     * Ends one entry. For a repeating entry updateScheduleRead2 first sets schRepeatLink to "3" in
     * the map, so updateScheduleIsEnd then sees link "3", updates the parent and writes
     * schUpdateState "0". updateScheduleIsEnd must also run before updateSchClock, which copies
     * the new schIsEnd. Example: schIsEnd "0" becomes "1" in table and map, then isEnd "1" is
     * written.
     */
    private void endCalender(Map<String, String> schRead) {
        if ("0".equals(schRead.get("schRepeatID"))) {
            updateScheduleRead1(schRead, "schRead");
        } else {
            updateScheduleRead2(schRead, "schRead", "schRepeatLink");
        }

        updateFocusStateSch(schRead, "schFocusState");
        updateScheduleIsEnd(schRead, "schIsEnd", "schUpdateState");//update schIsEnd
        updateSchClock(schRead, "isEnd");
        commonSearchTagAdapter.notifyDataSetChanged();
        // The end moment is stored in userFile as endUpdateTime, formatted by
        // DateUtil.formatDateTimeSs.
        sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
        commonSearchTagAdapter.notifyDataSetChanged();
        // Alarms are rewritten once in every case, and a second time when the entry's date and
        // time are not later than now, compared at the precision of formatDateTime.
        QueryAlarmData.writeAlarm(this);
        if (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() >=
                DateUtil.parseDateTime(schRead.get("schDate") + " " + schRead.get("schTime")).getTime()) {
            QueryAlarmData.writeAlarm(this);
        }
    }

    /**
     * Toggles the flag column: "0" becomes "1", any other value including null becomes "0". The
     * name column is always written as "1", and the map is updated after the table so the next
     * toggle starts from the new value. Example: schIsImportant "1" writes "0".
     */
    private void updateRepSchUpdate(Map<String, String> map, String schUpdateState, String name) {
        try {
            Map<String, String> updatereadmap = new HashMap<>();
            String value;
            if ("0".equals(map.get(schUpdateState))) {
                value = "1";
            } else {
                value = "0";
            }
            updatereadmap.put(schUpdateState, value);
            if (!"0".equals(updatereadmap.get("schAID"))) {
                updatereadmap.put(name, "1");
            } else {
                updatereadmap.put(name, "1");
            }
            App.getDBcApplication().updateScheduleData(updatereadmap, "where schID=" + map.get("schID"));
            map.put(schUpdateState, value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the given column to "1" for the row's schID; it never clears it, so calling it again
     * leaves the same value.
     */
    private void updateFocusStateSch(Map<String, String> map, String name) {
        try {
            Map<String, String> updatereadmap = new HashMap<>();
            updatereadmap.put(name, "1");
            App.getDBcApplication().updateSchFocusState(updatereadmap, "where schID=" + map.get("schID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same toggle as updateRepSchUpdate but writes the name column as "2", and it catches nothing,
     * so a failure propagates to the calling click handler's catch.
     */
    private void updateSchedule(Map<String, String> map, String schIsImportant, String name) {
        Map<String, String> updatereadmap = new HashMap<>();
        String value;
        if ("0".equals(map.get(schIsImportant))) {
            value = "1";
        } else {
            value = "0";
        }
        updatereadmap.put(schIsImportant, value);
        updatereadmap.put(name, "2");//标记为修改状态
        App.getDBcApplication().updateScheduleData(updatereadmap, "where schID=" + map.get("schID"));
        map.put(schIsImportant, value);
    }

    private void updateScheduleIsEnd(Map<String, String> map, String schIsEnd, String name) {
        try {
            // Link values "1" and "3" mark a repeat child; its parent is updated through
            // RepeatSetChildEndUtils before the child row is written.
            if ("1".equals(map.get("schRepeatLink")) || "3".equals(map.get("schRepeatLink"))) {
                repeatSetChildEndUtils.setParentStateIsEnd(map);
            }
            Map<String, String> updatereadmap = new HashMap<>();
            String value;
            if ("0".equals(map.get(schIsEnd))) {
                value = "1";
            } else {
                value = "0";
            }
            updatereadmap.put(schIsEnd, value);
            // Those children get update state "0", every other entry "2".
            if ("1".equals(map.get("schRepeatLink")) || "3".equals(map.get("schRepeatLink"))) {
                updatereadmap.put(name, "0");
            } else {
                updatereadmap.put(name, "2");
            }
            App.getDBcApplication().updateScheduleData(updatereadmap, "where schID=" + map.get("schID"));
            map.put(schIsEnd, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the entry's current end or postpone flag into the clock data under name. Example:
     * name "isEnd" with schIsEnd "1" writes isEnd "1"; any value other than exactly "1", or an
     * unknown name, writes "0".
     */
    private void updateSchClock(Map<String, String> map, String name) {
        try {
            String valueKey = "";
            Map<String, String> updatereadmap = new HashMap<>();
            if (name.equals("isEnd")) {
                valueKey = "schIsEnd";
            } else if (name.equals("postpone")) {
                valueKey = "schIsPostpone";
            }
            String value;
            if ("1".equals(map.get(valueKey))) {
                value = "1";
            } else {
                value = "0";
            }
            updatereadmap.put(name, value);
            App.getDBcApplication().updateSchIsEnd(updatereadmap, "where schID=" + map.get("schID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the map's current schRead back under name, whatever name is, through
     * updateScheduleData1, then mirrors it into the map.
     */
    private void updateScheduleRead1(Map<String, String> map, String name) {
        try {
            Map<String, String> updatereadmap = new HashMap<>();
            String value = map.get("schRead");
            updatereadmap.put(name, value);
            App.getDBcApplication().updateScheduleData1(updatereadmap, "where schID=" + map.get("schID"));
            map.put(name, value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

	// 更新日程读取状态
	private void updateScheduleRead2(Map<String, String> map, String statusNum,
			String statusBoolean) {
		// Writes statusNum's value unchanged and sets statusBoolean to "3", in the table and then
		// in the map; endCalender passes schRead and schRepeatLink.
		Map<String, String> mapUpdate = new HashMap<String, String>();
		try {
			String linkId = map.get(statusNum);
			mapUpdate.put(statusNum, linkId);
			mapUpdate.put(statusBoolean, "3");
			App.getDBcApplication().updateScheduleData(mapUpdate,
					"where schID=" + map.get("schID"));
			map.put(statusNum, linkId);
			map.put(statusBoolean, "3");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirmation for removing an entry: type 0 deletes on confirm, any other type only shows a
	 * different message and its confirm just closes. The window content is replaced after show()
	 * because AlertDialog installs its own layout when shown.
	 */
	@SuppressWarnings("unchecked")
	private void alertDeleteDialog(final Map<String, String> mMap1,
			final int type, int i) {
		// 删除整个日程------------------------
		String deleteMsg;
		final android.app.AlertDialog dialog = new AlertDialog.Builder(this)
				.create();
		dialog.show();
		final Window window = dialog.getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		// Alpha 0.92 makes the dialog slightly translucent.
		params.alpha = 0.92f;
		window.setAttributes(params);
		window.setContentView(R.layout.dialog_alterdelete);
		TextView tv_sure = (TextView) window.findViewById(R.id.delete_ok);
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				// The read flag is set to 0 and the repeat link to 2 before the local rows are
				// removed; the read flag is written again after deleteSch.
				if (type == 0) {
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap1.get("schID")), 0);
					App.getDBcApplication().updateSchRepeatLinkData(
							Integer.parseInt(mMap1.get("schID")), 2);
					final String schID = mMap1.get("schID");

					App.getDBcApplication().deleteScheduleLocalData(schID);
					// schRemark1 must be non-null here; "1" calls
					// updateScheduleLocalDataschRemark3 for the id, any other value calls the
					// local delete again.
					if (mMap1.get("schRemark1").equals("1")) {
						App.getDBcApplication()
								.updateScheduleLocalDataschRemark3(schID);
					} else {
						App.getDBcApplication().deleteScheduleLocalData(schID);
					}

					App.getDBcApplication().deleteSch(Integer.parseInt(schID));
					App.getDBcApplication().updateSchReadData(
							Integer.parseInt(mMap1.get("schID")), 0);// 更新此id的日程已读标志位
					// Alarms are rewritten and the list reloaded with the same search text, so the
					// removed row disappears; a second rewrite runs when the entry's time has
					// already passed.
					QueryAlarmData.writeAlarm(MySchSerachActivity.this);
					loadData(mContent);
					long nowTime = DateUtil.parseDateTime(
							DateUtil.formatDateTime(new Date())).getTime();
					long futureTime = DateUtil.parseDateTime(
							mMap1.get("schDate") + " " + mMap1.get("schTime"))
							.getTime();
					if (nowTime >= futureTime) {
						QueryAlarmData.writeAlarm(MySchSerachActivity.this);
					}

				}
			}
		});
		// Cancel only closes; nothing has been written at that point.
		TextView tv_cancel = (TextView) window.findViewById(R.id.delete_canel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		TextView mDeletText = (TextView) window.findViewById(R.id.delete_tv1);
		if (type == 0) {
			deleteMsg = "确定要删除此记事吗?";
			mDeletText.setText(deleteMsg);
		} else {
			deleteMsg = "结束今天之前所有未结束的记事?";
			mDeletText.setText(deleteMsg);
		}
	}

	/**
	 * Fire-and-forget POST of the user id and cId to URLConstants.HOST; the response body is
	 * ignored and errors are only logged. The 100000 ms timeout keeps Volley's default retry count
	 * and backoff, and the tag lets the queue cancel such requests by tag.
	 */
	public void updateFrendsPostState(final String cid) {
		String url = com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_updateFrendsPostState.do";
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("TAG", "error:" + error.toString());
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("uId", userid);
				map.put("cId", cid);
				return map;
			}
		};
		stringRequest.setTag("findLyNewNum");
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		App.queues.add(stringRequest);
	}

	// 结束当前日程
	private void deleteItem(final Map<String, String> standbyMap) {
		// Asks before ending an entry: confirm calls endCalender, cancel only redraws the rows;
		// both close the dialog.
		String deleteMsg;
		final android.app.AlertDialog dialog = new AlertDialog.Builder(this)
				.create();
		dialog.show();
		final Window window = dialog.getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setAttributes(params);
		window.setContentView(R.layout.dialog_alterdelete);
		TextView tv_sure = (TextView) window.findViewById(R.id.delete_ok);
		TextView tv_cancel = (TextView) window.findViewById(R.id.delete_canel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commonSearchTagAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		TextView mDeletText = (TextView) window.findViewById(R.id.delete_tv1);
		deleteMsg = "确定要结束此日程吗?";
		mDeletText.setText(deleteMsg);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endCalender(standbyMap);
				dialog.dismiss();
			}
		});
	}
	/**
	 * Pager adapter over a fixed list of pages; instantiateItem attaches the page and returns the
	 * page itself, which is why isViewFromObject can compare by identity.
	 */
	class ViewAdapter extends PagerAdapter{

		private List<View> viewList;//数据源

		public ViewAdapter(List<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}
	}
	/**
	 * 底显示详情
	 */
	private void dialogDetailOnClick(Map<String, String> mMap, int position) {


		// Bottom action sheet with up to two pages: view1 holds category, colour, postpone,
		// importance and copy actions, view2 holds copy-to-date, delete and ring preview. Its
		// handlers capture mMap and position, so they act on the row as it was when the sheet
		// opened.
		final Dialog dialog = new Dialog(MySchSerachActivity.this,R.style.dialog_translucent);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);

		LayoutInflater inflaterView = LayoutInflater.from(MySchSerachActivity.this);
		View viewx = inflaterView.inflate(R.layout.dialog_calender_new_detail, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(viewx);

		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The sheet is the screen width minus 30 pixels wide and as tall as its content.
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		List<View> viewList = new ArrayList<View>();
		MyViewPager viewpager_detail = (MyViewPager) viewx.findViewById(R.id.viewpager_detail);
		View view1 = LayoutInflater.from(MySchSerachActivity.this).inflate(R.layout.dialog_calender_new_detail_item1, null);
		View view2 = LayoutInflater.from(MySchSerachActivity.this).inflate(R.layout.dialog_calender_new_detail_item2, null);

		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		DateUtil.formatDate(c.getTime());
		c.set(Calendar.DAY_OF_MONTH,c.get(Calendar.DAY_OF_MONTH)+1);
		DateUtil.formatDate(c.getTime());

		// scheduleId and repeatState are read once here; QueryStateData fetches the repeat record
		// for schRepeatID, and the later handlers use that snapshot. schID and schRepeatID must be
		// integer strings or parseInt throws.
		int scheduleId = Integer.parseInt(mMap.get("schID"));
		Map<String,String> repeatState = App.getDBcApplication().QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));
		new Intent();
		final MySchBean mMySchBean = new MySchBean();
		mMySchBean.schID = mMap.get("schID");
		mMySchBean.schContent = mMap.get("schContent");
		mMySchBean.schDate = mMap.get("schDate");
		mMySchBean.schTime = mMap.get("schTime");
		mMySchBean.schIsAlarm = mMap.get("schIsAlarm");
		mMySchBean.schBeforeTime = mMap.get("schBeforeTime");
		mMySchBean.schDisplayTime = mMap.get("schDisplayTime");
		mMySchBean.schIsPostpone = mMap.get("schIsPostpone");
		mMySchBean.schIsImportant = mMap.get("schIsImportant");
		mMySchBean.schColorType = mMap.get("schColorType");
		mMySchBean.schIsEnd = mMap.get("schIsEnd");
		mMySchBean.schCreateTime = mMap.get("schCreateTime");
		mMySchBean.schTags = mMap.get("schTags");
		mMySchBean.schSourceType = mMap.get("schSourceType");
		mMySchBean.schSourceDesc = mMap.get("schSourceDesc");
		mMySchBean.schSourceDescSpare = mMap.get("schSourceDescSpare");
		mMySchBean.schRepeatID = mMap.get("schRepeatID");
		mMySchBean.schRepeatDate = mMap.get("schRepeatDate");
		mMySchBean.schUpdateTime = mMap.get("schUpdateTime");
		mMySchBean.schUpdateState = mMap.get("schUpdateState");
		mMySchBean.schOpenState = mMap.get("schOpenState");
		mMySchBean.schRepeatLink = mMap.get("schRepeatLink");
		mMySchBean.schRingDesc = mMap.get("schRingDesc");
		mMySchBean.schRingCode = mMap.get("schRingCode");
		mMySchBean.schcRecommendName = mMap.get("schcRecommendName");
		mMySchBean.schRead = mMap.get("schRead");


		TextView fenlei = (TextView) view1.findViewById(R.id.fenlei);
		final TextView day = (TextView) view1.findViewById(R.id.day);
		final TextView week = (TextView) view1.findViewById(R.id.week);
		final TextView month = (TextView) view1.findViewById(R.id.month);
		TextView copy_content = (TextView) view1.findViewById(R.id.copy_content);
		TextView color_tv = (TextView) view1.findViewById(R.id.color_tv);
		final TextView important = (TextView) view1.findViewById(R.id.important);
		// schColorType must be an integer string; its tag row supplies the category name (ctgText)
		// shown on fenlei and passed to CalenderFlagDialog.
		int mColorType = Integer.parseInt(mMap.get("schColorType"));
		Map<String, String> mMap1 = app.QueryTagNameData(mColorType);
		final String color = mMap1.get("ctgText");
		LinearLayout st_ll = (LinearLayout) view1.findViewById(R.id.st_ll);//试听铃声
		final LinearLayout copy_ll = (LinearLayout) view1.findViewById(R.id.copy_ll);//复制需创建日程
		LinearLayout time_ll = (LinearLayout) view1.findViewById(R.id.time_ll);//time_ll是否显示

		//除了自建日程，其他都不显示复制和时间，改为显示试听铃声
		if(mMap.get("schSourceType").equals("3") || mMap.get("schSourceType").equals("4") || mMap.get("schSourceType").equals("5")){
			copy_ll.setVisibility(View.GONE);
			time_ll.setVisibility(View.GONE);
			st_ll.setVisibility(View.VISIBLE);
		}

		if (color.equals("未分类")) {

			fenlei.setText("\"" + color + "\"\n" + "分类设置");
		} else {
			fenlei.setText("\"" + color + "\"\n" + "分类设置");
		}
		// Today is set to the entry's date so the date picker, when opened from this sheet,
		// highlights it.
		Today = mMap.get("schDate");

		// Dates are compared as strings, which orders them correctly only when both share one
		// fixed-width format. The handlers shift an overdue item from today and any other item
		// from the stored schDate.
		final String from = mMap.get("schDate").compareTo(DateUtil.nowTodyTime()) < 0 ? DateUtil.nowTodyTime() : mMap.get("schDate");
		// Entries due today or earlier get the "move to tomorrow / next week / next month" labels,
		// later entries the "push back by" labels; the handlers shift from from in both cases.
		if (mMap.get("schDate").compareTo(DateUtil.nowTodyTime()) <= 0) {
			day.setText("推到明天");
			week.setText("推到下周");
			month.setText("推到下月");
		} else {
			day.setText("推后一天");
			week.setText("推后一周");
			month.setText("推后一月");
		}

		//颜色设置
		color_tv.setOnClickListener(new View.OnClickListener() {
			// The sheet closes before the colour dialog opens; the dialog's callback reloads the
			// results.
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				CalenderColorDialog dialogx = new CalenderColorDialog(context, R.style.dialog_translucent, getWindowManager(), mMap.get("schID"), 0);
				dialogx.show();
				dialogx.setCallBack(new CalenderColorDialog.CallBack() {
					@Override
					public void reminderEditTime(String schID, String color) {

						loadData(mContent);
					}
				});
			}
		});

		//分类设置
		fenlei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The flag dialog gets the current category name; any exception while building
					// it is printed and the sheet still closes.
					CalenderFlagDialog dialogx = new CalenderFlagDialog(MySchSerachActivity.this,R.style.dialog_translucent, getWindowManager(), mMap.get("schID"), color, "");
					dialogx.setCallBack(new CalenderFlagDialog.CallBack() {
						@Override
						public void reminderEditTime(String schID, String tag_name) {
							//跟新状态
							loadData(mContent);
						}
					});
					dialogx.show();
				}catch (Exception e){
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		day.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Order matters here. First the focus state is set. Then the date moves one
					// day from the stored schDate (from today when overdue), the read flag is set to 0 and the repeat link
					// is cleared. Then the parent is updated, the list reloaded, alarms rewritten
					// and widgets refreshed.
					updateFocusStateSch(mMap, "schFocusState");//点击的是否为重点日程
					// The new date is written with the entry's existing time.
					String Today = inWeekUtils.AfterOneDay(from);
					App.getDBcApplication().updateScheduleDateData(scheduleId, Today, mMap.get("schTime"));
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")),0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					//设置父亲的状态
					mMap.get("schRepeatID").equals("0");
					// The parent is touched only for an entry with a repeat date and a non-"0"
					// link, both read from the map as it was when the sheet opened (the table's
					// link was just set to 0), and only when repeatState was found. repDateTwo is
					// passed before repDateOne.
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						//判断如果child2是被点掉的重复日程
						if (repeatState != null) {
							String rep_id = mMap.get("schRepeatID");
							String rep_date = mMap.get("schRepeatDate");

							String rep_end1 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							String rep_end2 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(rep_id), rep_date, rep_end2, rep_end1, repeatState);
						}
					}
					loadData(mContent);
					QueryAlarmData.writeAlarm(MySchSerachActivity.this);
					//更新桌面
					PreUtils.RefreshAppWidget(MySchSerachActivity.this);
				} catch (Exception e) {
					// An exception stops the sequence where it occurred; earlier writes stay and
					// the sheet still closes.
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		//推后一周
		week.setOnClickListener(new View.OnClickListener() {
			// Same sequence as the one-day button, but shifting from from by AfterOneWeek.
			@Override
			public void onClick(View v) {
				try {
					updateFocusStateSch(mMap, "schFocusState");//点击的是否为重点日程
					String Today = inWeekUtils.AfterOneWeek(from);
					App.getDBcApplication().updateScheduleDateData(scheduleId, Today, mMap.get("schTime"));
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")),0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					//设置父亲的状态
					mMap.get("schRepeatID").equals("0");
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						//判断如果child2是被点掉的重复日程
						if (repeatState != null) {
							String rep_id = mMap.get("schRepeatID");
							String rep_date = mMap.get("schRepeatDate");

							String rep_end1 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							String rep_end2 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(rep_id), rep_date, rep_end2, rep_end1, repeatState);
						}
					}
					loadData(mContent);
					QueryAlarmData.writeAlarm(MySchSerachActivity.this);
					//更新桌面
					PreUtils.RefreshAppWidget(MySchSerachActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		//推后一月
		month.setOnClickListener(new View.OnClickListener() {
			// Same sequence as the one-day button, but shifting from from by AfterOneMonth.
			@Override
			public void onClick(View v) {
				try {
					updateFocusStateSch(mMap, "schFocusState");//点击的是否为重点日程
					String Today = inWeekUtils.AfterOneMonth(from);
					App.getDBcApplication().updateScheduleDateData(scheduleId, Today, mMap.get("schTime"));
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")),0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					//设置父亲的状态
					mMap.get("schRepeatID").equals("0");
					if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
						//判断如果child2是被点掉的重复日程
						if (repeatState != null) {
							String rep_id = mMap.get("schRepeatID");
							String rep_date = mMap.get("schRepeatDate");

							String rep_end1 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							String rep_end2 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(rep_id), rep_date, rep_end2, rep_end1, repeatState);
						}
					}
					loadData(mContent);
					QueryAlarmData.writeAlarm(MySchSerachActivity.this);
					//更新桌面
					PreUtils.RefreshAppWidget(MySchSerachActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		//设置重要
		if ("0".equals(mMap.get("schIsImportant"))) {
			important.setText("设为重要");
		} else {
			important.setText("取消重要");
		}
		// The label starts from schIsImportant when the sheet opens: "0" offers to mark the entry
		// important, anything else to clear it.
		important.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//切换重要按钮文字
				if ("0".equals(mMap.get("schIsImportant"))) {
					// The label flips before the write; the map value itself is toggled later by
					// updateSchedule or updateRepSchUpdate.
					important.setText("取消重要");
				} else {
					important.setText("设为重要");
				}
				try {
					updateFocusStateSch(mMap, "schFocusState");//点击的是否为重点日程
					App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")),0);
					App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);
					// Entries without a repeat date, or with link "0", toggle importance with
					// update state "2"; repeat children first update their parent, then toggle
					// with state "1".
					if ("".equals(mMap.get("schRepeatDate")) || "0".equals(mMap.get("schRepeatLink"))) {
						updateSchedule(mMap, "schIsImportant", "schUpdateState");
					} else {
						//判断如果child2是被点掉的重复日程
						if (repeatState != null) {
							String rep_id = mMap.get("schRepeatID");
							String rep_date = mMap.get("schRepeatDate");

							String rep_end1 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateOne"));
							String rep_end2 = StringUtils.getIsStringEqulesNull(repeatState.get("repDateTwo"));
							repeatSetChildEndUtils.setParentState(Integer.parseInt(rep_id), rep_date, rep_end2, rep_end1, repeatState);
						}
						updateRepSchUpdate(mMap, "schIsImportant", "schUpdateState");
					}
					loadData(mContent);
					QueryAlarmData.writeAlarm(MySchSerachActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});


		// On the second page cc_copy copies the entry to another date, biaojitiaoguo deletes it
		// and textView previews its ring.
		final TextView cc_copy = (TextView) view2.findViewById(R.id.copy_one);
		TextView biaojitiaoguo = (TextView) view2.findViewById(R.id.delete);
		final TextView textView = (TextView) view2.findViewById(R.id.shitinglings);


        biaojitiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				try {
					// uploadtype "0" only for a recommendation-bound entry with schAID 0;
					// schRepeatID is not consulted here, unlike the handler's delete case.
					if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
						sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "uploadtype", "0");//0删除推荐库
					}else {
						sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "uploadtype", "1");
					}
					alertDeleteDialog(mMap, 0, position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The widget refresh and the sheet dismissal run as soon as the confirmation is
				// shown, before the user answers it.
				PreUtils.RefreshAppWidget(MySchSerachActivity.this);
				dialog.dismiss();
            }
        });
		// The ring is prepared when the sheet opens so the first preview tap can start at once; a
		// missing asset or any other error is printed and leaves the player unprepared.
		try {
			mediaPlayer.reset();
			// Ring assets are named by schRingCode plus ".mp3"; a code such as g_88 reads
			// g_88.mp3.
			fileDescriptor = getAssets().openFd(mMap.get("schRingCode") + ".mp3");
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			fileDescriptor.close();
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		st_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A tap while playing restarts from the beginning: stop and reset drop the old
				// source, so it is reopened and prepared again before start. A tap while idle
				// starts the source prepared earlier.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					try {
						AssetFileDescriptor fileDescriptor = getAssets().openFd(mMap.get("schRingCode") + ".mp3");
						mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
						fileDescriptor.close();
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


		// Same restart-or-start behaviour as the first page's preview area, for the second page's
		// preview text.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					try {
						AssetFileDescriptor fileDescriptor = getAssets().openFd(mMap.get("schRingCode") + ".mp3");
						mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
						fileDescriptor.close();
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
		//复制内容
		copy_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the content text goes to the system clipboard; the sheet closes after the
				// toast.
				ClipboardManager cmb = (ClipboardManager) MySchSerachActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);

				cmb.setText(mMap.get("schContent"));

				Toast.makeText(MySchSerachActivity.this,"已复制",Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		cc_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//复制
				ClipboardManager cmb = (ClipboardManager) MySchSerachActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(mMap.get("schContent"));
				// After copying, the date picker opens with isCopyCalender true, so the picked
				// date makes a copy instead of moving the entry.
				MySchSerachActivity.this.initRiliDiaLog(cc_copy, mMap, true);
				dialog.dismiss();
			}
		});
		final ImageView yd1 = (ImageView) viewx.findViewById(R.id.yd1);
		final ImageView yd2 = (ImageView) viewx.findViewById(R.id.yd2);

		// Types "3", "4" and "5" get a single page and no page dots; every other type gets both
		// pages.
		viewList.add(view1);
		//除了自建日程，其他都不显示试听
		if(mMap.get("schSourceType").equals("3") || mMap.get("schSourceType").equals("4") || mMap.get("schSourceType").equals("5")){
			yd1.setVisibility(View.GONE);
			yd2.setVisibility(View.GONE);
		}else {
			viewList.add(view2);
		}

		viewpager_detail.setAdapter(new ViewAdapter(viewList));
		//设置ViewPager页面滑动监听事件
		viewpager_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				//除了自建日程，其他都不显示试听
				if(mMap.get("schSourceType").equals("3") || mMap.get("schSourceType").equals("4") || mMap.get("schSourceType").equals("5")){

				}else {

					// Both dots are reset to the unselected drawable and then the current page's
					// dot is marked.
					yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
					yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
					if (position == 0) {
						yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
					}
					if (position == 1) {
						yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
					}
				}
			}
		});



	}

    /**
     * Opens the wheel time picker at the bottom of the screen; TimeOnClick wires it to the entry
     * in its constructor and lives on through the listeners it registers. MyClick's tv_gt button
     * also opens it.
     */
    private void dialogMorningTimeOnClick(final TextView date_tv, final Map<String, String> map) {
        final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
        Window dialog_window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog_window.getAttributes();
        lp.alpha = 0.92f; //设置本身透明度
        dialog_window.setGravity(Gravity.CENTER | Gravity.BOTTOM);   //底部居中
        dialog_window.setAttributes(lp);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_gundong_time, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        new TimeOnClick(dialog, view, date_tv, map);
    }
    /**
     * Opens the clock-face time picker; MyClick does all the wiring in its constructor.
     */
    private void initDiaLog(final TextView date_tv, final Map<String, String> mMap ) {
        final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
        Window dialog_window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog_window.getAttributes();
        lp.alpha = 0.92f; //设置本身透明度
        dialog_window.setGravity(Gravity.CENTER | Gravity.BOTTOM);   //底部居中
        dialog_window.setAttributes(lp);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_calender_time, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        new MyClick(dialog, view, date_tv, mMap);
    }

    /**
     * Maps an advance time in minutes to its grid index, matching the minutes GridBeforeAdapter
     * derives for indexes 1 to 8. Example: 1440 gives 6. Values not listed leave indexti as it
     * was.
     */
    private void initValues(int minute) {
        if (minute == 0) {
            indexti = 0;
        } else if (minute == 5) {
            indexti = 1;
        } else if (minute == 15) {
            indexti = 2;
        } else if (minute == 30) {
            indexti = 3;
        } else if (minute == 60) {
            indexti = 4;
        } else if (minute == 120) {
            indexti = 5;
        } else if (minute == 1440) {
            indexti = 6;
        } else if (minute == 2880) {
            indexti = 7;
        } else if (minute == 10080) {
            indexti = 8;
        }
    }
    /**
     * Reloads for every request and result code, so returning from any screen started with request
     * 600 or 100 refreshes the list, even after a cancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loadData(mContent);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the shared player; no action sheet may use it afterwards.
     */
    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Does no background work. onPostExecute runs on the main thread only after initRiliDiaLog has
     * returned, so the dialog is fully wired before the grid is built.
     */
    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // hasNew true: an empty curDate opens on today's month, a yyyy-MM-dd string on that
            // date.
            GenData(true,curDate);
            GenView();
        }
    }

    /**
     * 动画
     */
    protected Animation animTranslate(float fromXDelta, float fromYDelta,
            final int leftMargin, final int topMargin, final TextView tv,
            long duration) {

        // The from and to deltas are the same pair, so the mark stays offset by that amount for
        // the duration. When it ends, the listener places it with wrap-content params, left and
        // top margins of leftMargin and topMargin and fixed padding, then clears the animation.
        // The clock passes its centre as deltas and the mark's position as margins.
        animationTranslate = new TranslateAnimation(fromXDelta, fromXDelta,
                fromYDelta, fromYDelta);
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(leftMargin, topMargin, 0, 0);
                tv.setLayoutParams(params);
                tv.setPadding(12, 7, 12, 7);
                tv.clearAnimation();
            }
        });
        animationTranslate.setDuration(duration);
        return animationTranslate;
    }

    /**
     * Date picker dialog. dataLinear and title must be assigned before GenData and GenView run,
     * since GenData writes the title and GenView fills dataLinear; starting the grid through the
     * async task at the end keeps that order. isCopyCalender chooses between copying the entry to
     * the picked date and moving it.
     */
    private void initRiliDiaLog(final TextView date_tv, final Map<String, String> mMap, final boolean isCopyCalender) {
        final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
        Window dialog_window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog_window.getAttributes();
        dialog_window.setGravity(Gravity.CENTER | Gravity.BOTTOM);   //底部居中
        dialog_window.setAttributes(lp);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_calender_rili, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        curDate = dateTime;
        dataLinear = (MyLinearLayout) view.findViewById(R.id.datalinear);
        title = (TextView) view.findViewById(R.id.title);
        dataLinear.setBackgroundColor(Color.WHITE);
        // Month steps wrap the year: back from month 1 gives month 12 of the previous year,
        // forward from 12 gives month 1 of the next. The grid is rebuilt with hasNew false, so the
        // month comes from standard_year and standard_month.
        view.findViewById(R.id.lastmonth).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MySchSerachActivity.this.standard_month == 1) {
                    MySchSerachActivity.this.standard_month = 12;
                    MySchSerachActivity.this.standard_year -= 1;
                } else {
                    MySchSerachActivity.this.standard_month -= 1;
                }
                GenData(false,curDate);
                GenView();
                title.setText("" + standard_year + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(MySchSerachActivity.this, R.anim.right_in));
            }
        });

        view.findViewById(R.id.nextmonth).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MySchSerachActivity.this.standard_month == 12) {
                    MySchSerachActivity.this.standard_month = 1;
                    MySchSerachActivity.this.standard_year += 1;
                } else {
                    MySchSerachActivity.this.standard_month += 1;
                }
                GenData(false,curDate);
                GenView();
                title.setText("" + standard_year + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(MySchSerachActivity.this, R.anim.left_in));
            }
        });


        // Built per dialog, it captures this dialog's date_tv, mMap and isCopyCalender; dataLinear
        // receives it so the grid can send navigation messages.
        handlerrili = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case 0:
                        //上一月
                        if (MySchSerachActivity.this.standard_month == 1){
                            MySchSerachActivity.this.standard_month = 12;
                            MySchSerachActivity.this.standard_year -= 1;
                        }else{
                            MySchSerachActivity.this.standard_month -= 1;
                        }
                        GenData(false,curDate);
                        GenView();
                        title.setText(""+standard_year+"年"+standard_month+"月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(MySchSerachActivity.this, R.anim.right_in));
                        break;
                    case 1:
                        //下一月
                        if (MySchSerachActivity.this.standard_month == 12){
                            MySchSerachActivity.this.standard_month = 1;
                            MySchSerachActivity.this.standard_year += 1;
                        }else{
                            MySchSerachActivity.this.standard_month += 1;
                        }
                        GenData(false,curDate);
                        GenView();
                        title.setText(""+standard_year+"年"+standard_month+"月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(MySchSerachActivity.this, R.anim.left_in));
                        break;
                    // Year steps keep the month; GenData caps the day to the new month's length.
                    case 2:
                        //上一年
                        MySchSerachActivity.this.standard_year -= 1;
                        GenData(false,curDate);
                        GenView();
                        title.setText(""+standard_year+"年"+standard_month+"月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(MySchSerachActivity.this, R.anim.down_in));
                        break;
                    case 3:
                        //下一年
                        MySchSerachActivity.this.standard_year += 1;
                        GenData(false,curDate);
                        GenView();
                        title.setText(""+standard_year+"年"+standard_month+"月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(MySchSerachActivity.this, R.anim.up_in));
                        break;
                    // obj is the quoted date, a newline and a label; the target view shows it
                    // whole. A copy passes the whole text to copyCalnederNoteData; a move passes
                    // only the part before the newline to updateSceduleDataDate, and a repeat
                    // child also gets updateSchuledRepeatTo.
                    case 9:
                        date_tv.setText(""+msg.obj);
                        if (isCopyCalender) {//复制到备忘录
                            App.getDBcApplication().copyCalnederNoteData(userid, mMap.get("schID"), 
                                    mMap.get("schSourceDesc"), msg.obj.toString());
                            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                        } else {
                            //修改时间
                            App.getDBcApplication().updateSceduleDataDate(mMap.get("schID"), (""+msg.obj).split("\n")[0]);
                            if (!mMap.get("schRepeatID").equals("0")) {
                                App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                            }
                        }
                        loadData(mContent);
                        QueryAlarmData.writeAlarm(MySchSerachActivity.this);
                        // The update goes to each of this app's widget providers with its widget ids.
                        PreUtils.RefreshAppWidget(MySchSerachActivity.this); //发送刷新的广播
                        dialog.dismiss();
                        break;

                    // 11 and 12 only show network and server error toasts; nothing is written.
                    case 11:
                        Toast.makeText(MySchSerachActivity.this, "网络中断",
                                Toast.LENGTH_LONG).show();
                        break;
                    case 12:
                        Toast.makeText(MySchSerachActivity.this, "服务器错误",
                                Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        dataLinear.setHandler(handlerrili);
        // Started last so the grid is built after the dialog is wired; see LoadDataAsyncTask.
        new LoadDataAsyncTask().execute(new Void[0]);
    }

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
            // value must be yyyy-MM-dd; split("-") yields year, month and day and parseInt throws
            // on anything else. Example: "2024-03-15" sets to, temp and standard to 2024, 3, 15,
            // and today to the value itself.
            data = new ArrayList<HashMap<String, String>>();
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
            // With an empty value the current date is used; Calendar.MONTH is 0-based, hence the
            // +1. today is zero-padded, so 2024, 3, 5 gives "2024-03-05", the format the cells and
            // Today comparisons expect.
            data = new ArrayList<HashMap<String, String>>();

            // 获取当前时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            to_year = calendar.get(Calendar.YEAR);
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
            data = new ArrayList<HashMap<String, String>>();

            // 全局变量得到月份和年份
            Calendar monthCal = Calendar.getInstance();
            // clear() drops the current time so only the fields set here count. The day is capped
            // to the shown month's length, so moving from 31 January shows February with day 28 or
            // 29.
            monthCal.clear();
            monthCal.set(standard_year, standard_month - 1, 1);
            temp_day = Math.min(standard_day, monthCal.getActualMaximum(Calendar.DAY_OF_MONTH));
            temp_month = standard_month;
            temp_year = standard_year;
        }

        // 得到当月
        HashMap<String, String> map = new HashMap<>();
        // The anchor cell goes in first; earlier days are inserted at the front and later days
        // appended, so the month ends up in order around it.
        map.put("day", temp_day + "");
        map.put("isMonth", "1");
        String time = "";
        time += temp_year + "-";
        time += (temp_month > 9 ? temp_month + "" : "0" + temp_month) + "-";
        time += ((temp_day > 9 ? "" : "0") + temp_day);

        if ("".equals(StringUtils.getIsStringEqulesNull(time))) {
            time = today;
        }
        // The anchor is flagged as today only when its date string equals today.
        if (today.equals(time)) {
            map.put("isToday", "1");
            map.put("time", today);
        } else {
            map.put("isToday", "0");
            map.put("time", time);
        }
        // 节日名或农历，以及是否为节日
        try {
            // CalHoliday gets month*100+day, built by concatenating the month and the two-digit
            // day: 5 March gives "305", which is 305. Without a match the lunar label comes from
            // CalendarChange.
            if (CalHoliday(Integer.valueOf(temp_month
                    + (temp_day > 9 ? "" + temp_day : "0" + temp_day)))) {
                map.put("lunar", holiday);
            } else {
                map.put("lunar", CalendarChange.CalendarChange(time));
            }
            // isRed is cleared after reading so the next cell starts false.
            if (isRed) {
                map.put("isHoliday", "1");
                isRed = false;
            } else {
                map.put("isHoliday", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loop after this inserts days temp_day-1 down to 1 at position 0, so an anchor of 15
        // ends up preceded by 1 to 14.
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

            data.add(0, map2);
        }
        // week_sub is the weekday of the 1st (0 = Sunday), which is also the number of
        // previous-month cells before it; 1 March 2024 is a Friday, giving 5. temp_year and
        // temp_month then step back one month, January wrapping to December of the year before.
        int week_sub = calWeek(temp_year, temp_month, 1);
        // 得到前月不连续值
        if (temp_month == 1) {
            temp_year--;
            temp_month = 12;
        } else {
            temp_month--;
        }
        // 判断是否为闰年
        calLeapYear(temp_year);
        // These months get 30 days, February 28 or 29 by isLeap, the rest 31; each loop inserts
        // the last week_sub days at the front, so February 2024 with week_sub 5 gives 25 to 29.
        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {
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
        // temp_month has just stepped forward again to the shown month (December wraps to
        // January), and isLeap is recomputed for its year before the days after the anchor are
        // appended.
        calLeapYear(temp_year);
        if (temp_month == 4 || temp_month == 6 || temp_month == 9
                || temp_month == 11) {
            // This counts from to_day rather than temp_day. temp_day equals to_day unless it was
            // capped at the month's last day, in which case no following day is added.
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
        // temp_month has moved on to the following month. The grid always has 42 cells (six rows
        // of seven), so the trailing cells number 42 minus what is already there. March 2024: 5 +
        // 31 = 36 cells, so 1 to 6 April are added.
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


	/**
	 * 公历节日及节气的判断
	 *
	 * @param time
	 *            时间，例：6月18日传入 618
	 * @return 是否为节日或节气
	 */
	public boolean CalHoliday(int time) {
		// time is month*100+day. time/100 picks the month, whose two solartime entries are
		// compared in order, the first match setting holiday. The fixed-date switch runs
		// afterwards, so a fixed date overrides a term on the same day; only 101 sets isRed.
		// Example: 1001 gives month 10, then case 1001.
		boolean isHoliday = false;
		switch (time / 100) {
		case 1:
			if (time == solartime[22]) {
				isHoliday = true;
				holiday = "小寒";
			} else if (time == solartime[23]) {
				isHoliday = true;
				holiday = "大寒";
			}
			break;
		case 2:
			if (time == solartime[0]) {
				isHoliday = true;
				holiday = "立春";
			} else if (time == solartime[1]) {
				isHoliday = true;
				holiday = "雨水";
			}
			break;
		case 3:
			if (time == solartime[2]) {
				isHoliday = true;
				holiday = "惊蛰";
			} else if (time == solartime[3]) {
				isHoliday = true;
				holiday = "春分";
			}
			break;
		case 4:
			if (time == solartime[4]) {
				isHoliday = true;
				holiday = "清明";
			} else if (time == solartime[5]) {
				isHoliday = true;
				holiday = "谷雨";
			}
			break;
		case 5:
			if (time == solartime[6]) {
				isHoliday = true;
				holiday = "立夏";
			} else if (time == solartime[7]) {
				isHoliday = true;
				holiday = "小满";
			}
			break;
		case 6:
			if (time == solartime[8]) {
				isHoliday = true;
				holiday = "芒种";
			} else if (time == solartime[9]) {
				isHoliday = true;
				holiday = "夏至";
			}
			break;
		case 7:
			if (time == solartime[10]) {
				isHoliday = true;
				holiday = "小暑";
			} else if (time == solartime[11]) {
				isHoliday = true;
				holiday = "大暑";
			}
			break;
		case 8:
			if (time == solartime[12]) {
				isHoliday = true;
				holiday = "立秋";
			} else if (time == solartime[13]) {
				isHoliday = true;
				holiday = "处暑";
			}
			break;
		case 9:
			if (time == solartime[14]) {
				isHoliday = true;
				holiday = "白露";
			} else if (time == solartime[15]) {
				isHoliday = true;
				holiday = "秋分";
			}
			break;
		case 10:
			if (time == solartime[16]) {
				isHoliday = true;
				holiday = "寒露";
			} else if (time == solartime[17]) {
				isHoliday = true;
				holiday = "霜降";
			}
			break;
		case 11:
			if (time == solartime[18]) {
				isHoliday = true;
				holiday = "立冬";
			} else if (time == solartime[19]) {
				isHoliday = true;
				holiday = "小雪";
			}
			break;
		case 12:
			if (time == solartime[20]) {
				isHoliday = true;
				holiday = "大雪";
			} else if (time == solartime[21]) {
				isHoliday = true;
				holiday = "冬至";
			}
			break;
		}
		switch (time) {
		case 101:
			holiday = "元旦";
			isHoliday = true;
			isRed = true;
			break;
		case 214:
			holiday = "情人节";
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
		case 605:
			holiday = "世界环境日";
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
		case 1225:
			holiday = "圣诞节";
			isHoliday = true;
			break;
		}
		return isHoliday;
	}

	/**
	 * Rebuilds the picker grid from data, seven cells to a row, replacing everything previously in
	 * dataLinear.
	 */
	public void GenView() {

		dataLinear.removeAllViews();
		mLayoutParamss.weight = 1.0f;

		LayoutInflater inflater = LayoutInflater.from(this);
		// 每7天一行
		LinearLayout linearLayout = new LinearLayout(this);
		for (int i = 0, size = data.size(); i < size; i++) {
			View view = inflater.inflate(R.layout.gritem, null);
			TextView items = (TextView) view.findViewById(R.id.time);
			TextView items2 = (TextView) view.findViewById(R.id.lunar);
			TextView items3 = (TextView) view.findViewById(R.id.fraction);
			LinearLayout linear = (LinearLayout) view
					.findViewById(R.id.itemroot);

			HashMap<String, String> map = data.get(i);
			// When the following cell's lunar label is the Spring Festival, this cell is
			// relabelled as its eve; the change is written into the map in data too.
			if ((i + 1) < size && data.get(i + 1).get("lunar").equals("春节")) {
				map.put("lunar", "除夕");
			}
			String day = map.get("day");

			// Cells of the shown month get the normal background and today's cell coloured text;
			// the highlighted background goes to the cell matching Today, or to today's cell when
			// Today is empty.
			if (map.get("isMonth").equals("1")) {
				linear.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_riliactivity));
				if (map.get("isToday").equals("1")) {
					items.setTextColor(getResources()
							.getColor(R.color.sunday_txt));
					items2.setTextColor(getResources().getColor(
							R.color.sunday_txt));

				} else {
					linear.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_riliactivity));
				}
				// The cell's date for the Today comparison is built from standard_year,
				// standard_month and the cell day, zero-padded the same way as Today.
				if (Today.isEmpty()) {
					if (map.get("isToday").equals("1")) {
						items.setTextColor(getResources().getColor(
								R.color.sunday_txt));
						items2.setTextColor(getResources().getColor(
								R.color.sunday_txt));
						linear.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.bg_riliactivity_jintian));
					} else {
						linear.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.bg_riliactivity));
					}
				} else if (Today.equals(standard_year + "-"
						+ (standard_month > 9 ? standard_month : "0" + standard_month) + "-"
						+ (Integer.parseInt(day) > 9 ? day : "0" + day))) {
					linear.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_riliactivity_jintian));
				} else {
					linear.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_riliactivity));
				}

				if (map.get("isHoliday").equals("1")) {
					items.setTextColor(Color.RED);
				}
				// Tag calendar_index "1" marks a cell of the shown month; the click listener
				// ignores cells tagged "0".
				linear.setTag(R.id.calendar_index, "1");
			} else {
				items.setTextColor(getResources().getColor(
						R.color.othermonth_txt));
				items2.setTextColor(getResources().getColor(
						R.color.othermonth_txt));
				linear.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_riliactivity));
				linear.setTag(R.id.calendar_index, "0");
			}

			String time = standard_year
					+ "-"
					+ (standard_month > 9 ? standard_month : "0"
							+ standard_month) + "-"
					+ (day.length() > 1 ? day : "0" + day);
			if (map.get("isMonth").equals("1")) {
				// queryISNOTHOLIDAY "1" shows the rest mark, "2" the work mark, anything else
				// none; it is asked only for cells of the shown month.
				if (App.getDBcApplication().queryISNOTHOLIDAY(time).equals("1")) {
					items3.setText("休");
					items3.setTextColor(getResources()
							.getColor(R.color.sunday_txt));
				} else if (App.getDBcApplication().queryISNOTHOLIDAY(time)
						.equals("2")) {
					items3.setText("班");
					items3.setTextColor(getResources().getColor(R.color.title0));
				} else {
					items3.setText("");
				}

			}
			// Cells outside the shown month keep their place in the row but hide all their text.
			if (!map.get("isMonth").equals("1")) {
				items.setVisibility(View.GONE);
				items3.setVisibility(View.GONE);
				items2.setVisibility(View.GONE);
			}

			items.setText(day);
			items2.setText(map.get("lunar"));
			linear.setTag(day);
			linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cell day is the view tag; the date is rebuilt from standard_year and
					// standard_month, so it assumes the grid still shows that month.
					String day = v.getTag().toString();
					if (!"1".equals(v.getTag(R.id.calendar_index).toString())) {
						return;
					}
					String todayString = Integer.toString(standard_year)
							+ "-"
							+ (standard_month > 9 ? ("" + standard_month)
									: ("0" + standard_month))
							+ "-"
							+ (Integer.parseInt(day) > 9 ? day : "0" + day);

					Message msg = new Message();
					msg.what = 9;
					// what 9 tells handlerrili a date was picked; Today is set to that date before
					// the message is sent.
					msg.obj = "\"" + todayString+ "\"\n设置日期";
					Today = todayString;
					handlerrili.sendMessage(msg);
				}
			});
			// Every seventh cell closes a row: cells 0 to 6 form the first row, and at i = 6 the
			// row goes into dataLinear and a new one starts. 42 cells give six rows.
			if (((i + 1) % 7) != 0) {
				linearLayout.addView(view, mLayoutParamss);
			} else if (i != 0) {
				linearLayout.addView(view, mLayoutParamss);
				dataLinear.addView(linearLayout, mLayoutParamss);
				linearLayout = new LinearLayout(this);
			}

		}
	}

	/**
	 * 计算月中每一天所对应星期
	 *
	 * @param y
	 *            年
	 * @param m
	 *            月
	 * @param d
	 *            日
	 * @return week 星期（0 为星期日）
	 */
	private int calWeek(int y, int m, int d) {
		// 1、2月按上一年的13、14月计算
		if (m == 1 || m == 2) {
			m += 12;
			y--;
		}
		// Yields 1 for Monday through 7 for Sunday, and 7 is mapped to 0. Example, 1 March 2024:
		// (1 + 6 + 2 + 2024 + 506 − 20 + 5) % 7 + 1 = 2524 % 7 + 1 = 5, a Friday.
		int w = (d + 2 * m + 3 * (m + 1) / 5 + y + y / 4 - y / 100 + y / 400) % 7 + 1;
		return w == 7 ? 0 : w;
	}

	/**
	 * Gregorian rule, stored in isLeap rather than returned: 2024 and 2000 are leap years, 1900 is
	 * not.
	 */
	public void calLeapYear(int year) {
		if (year % 100 == 0)
			if (year % 400 == 0)
				isLeap = true;
			else
				isLeap = false;
		else if (year % 4 == 0)
			isLeap = true;
		else
			isLeap = false;
	}




	/**
	 * Left empty; the list adapter is created in loadData instead.
	 */
	@Override
	protected void setAdapter() {

	}

	/**
	 * Opens the advance-reminder grid at the bottom of the screen; str is the entry's current
	 * reminder label, which MyBeforeOnClick maps to a grid index.
	 */
	private void initBeforeDiaLog(TextView textViewDetile,Map<String, String> map,String str) {
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);

		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_naozhongtiqian2, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);

		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		dialog.show();
		new MyBeforeOnClick(dialog, layout, textViewDetile, map, str);

	}

	/**
	 * 初始化map，仅 indexti 对应项为选中
	 */
	private void initMap() {
		// Covers keys 1 to 8 only; key 0 keeps whatever MyBeforeOnClick.initdata stored for the
		// on-time entry.
		for (int i = 1; i < 9; i++) {
			if (i == indexti) {
				map.put(i, true);
			} else {
				map.put(i, false);
			}
		}
	}

	/**
	 * Clears every advance time before a different one is selected, leaving the on-time entry as
	 * it was.
	 */
	private void initMap1() {
		for (int i = 1; i < 9; i++) {
			map.put(i, false);
		}
	}



    /**
     * Wires the advance-reminder dialog. initview must run before initdata, because initdata
     * builds the grid adapter and its getView uses ll and tixingcishu_tv, which initview looks up.
     */
    class MyBeforeOnClick implements View.OnClickListener {

        private Dialog dialog;
        private LinearLayout detail_close;
        private View view;
        private TextView tixing_tv;
        private GridView before_gridview;
        int height;
        private String[] befStrings;
        Map<String, String> mMap;

        boolean beforeFag;

        /**
         * Shadows the activity's beforeType; the constructor stores the passed label here.
         */
        private String beforeType;

        public MyBeforeOnClick(Dialog dialog, View view, TextView tixing_tv, Map<String, String> mMap, String beforeType) {
            this.dialog = dialog;
            this.view = view;

            this.mMap = mMap;
            this.tixing_tv = tixing_tv;
            this.beforeType = beforeType;

            initview();
            initdata();
        }

        private void initview() {
            detail_close = (LinearLayout) view.findViewById(R.id.detail_close);


            ll = (LinearLayout) view.findViewById(R.id.ll);
            tixingcishu_tv = (TextView) view.findViewById(R.id.tixingcishu_tv);
            before_gridview = (GridView) view.findViewById(R.id.before_gridview);
            // Each grid cell is 80 dp tall, converted to pixels.
            height = Utils.dipTopx(MySchSerachActivity.this, 80);
            befStrings = getResources().getStringArray(R.array.before_time);
            tixingcishu_tv.setText("一次提醒");

            detail_close.setOnClickListener(this);

        }

        private void initdata() {

            // An entry without schID is new: the on-time entry starts selected and the label picks
            // the advance. Labels with the on-time line plus an advance map to the same index as
            // the advance alone, so "提前1小时" and "准时提醒\n提前1小时" both give 4. An unknown label keeps
            // the previous indexti.
            if ("".equals(mMap.get("schID")) || mMap.get("schID") == null) {
                map.put(0, true);
                if (beforeType.equals("准时提醒")) {
                    indexti = 0;
                } else if (beforeType.equals("提前5分钟")) {
                    indexti = 1;
                } else if (beforeType.equals("提前15分钟")) {
                    indexti = 2;
                } else if (beforeType.equals("提前30分钟")) {
                    indexti = 3;
                } else if (beforeType.equals("提前1小时")) {
                    indexti = 4;
                } else if (beforeType.equals("提前2小时")) {
                    indexti = 5;
                } else if (beforeType.equals("提前1天")) {
                    indexti = 6;
                } else if (beforeType.equals("提前2天")) {
                    indexti = 7;
                } else if (beforeType.equals("提前1周")) {
                    indexti = 8;
                } else if (beforeType.equals("准时提醒\n提前5分钟")) {
                    indexti = 1;
                } else if (beforeType.equals("准时提醒\n提前15分钟")) {
                    indexti = 2;
                } else if (beforeType.equals("准时提醒\n提前30分钟")) {
                    indexti = 3;
                } else if (beforeType.equals("准时提醒\n提前1小时")) {
                    indexti = 4;
                } else if (beforeType.equals("准时提醒\n提前2小时")) {
                    indexti = 5;
                } else if (beforeType.equals("准时提醒\n提前1天")) {
                    indexti = 6;
                } else if (beforeType.equals("准时提醒\n提前2天")) {
                    indexti = 7;
                } else if (beforeType.equals("准时提醒\n提前1周")) {
                    indexti = 8;
                }
                map.put(indexti, true);
                adapterti = new GridBeforeAdapter(MySchSerachActivity.this, befStrings, height, indexti, tixing_tv, mMap);
                before_gridview.setAdapter(adapterti);

            } else {

                // For a saved entry the on-time entry is selected when isAlarm is 1 or 3, and the
                // count label shows two reminders only for 3. isAlarm starts at 0 and afterwards
                // holds what the last grid render left.
                if (1 == isAlarm || 3 == isAlarm) {
                    map.put(0, true);
                } else {
                    map.put(0, false);
                }

                if (isAlarm == 3) {
                    tixingcishu_tv.setText("两次提醒");
                } else {
                    tixingcishu_tv.setText("一次提醒");
                }
                if (beforeType.equals("准时提醒")) {
                    indexti = 0;
                } else if (beforeType.equals("提前5分钟")) {
                    indexti = 1;
                } else if (beforeType.equals("提前15分钟")) {
                    indexti = 2;
                } else if (beforeType.equals("提前30分钟")) {
                    indexti = 3;
                } else if (beforeType.equals("提前1小时")) {
                    indexti = 4;
                } else if (beforeType.equals("提前2小时")) {
                    indexti = 5;
                } else if (beforeType.equals("提前1天")) {
                    indexti = 6;
                } else if (beforeType.equals("提前2天")) {
                    indexti = 7;
                } else if (beforeType.equals("提前1周")) {
                    indexti = 8;
                } else if (beforeType.equals("准时提醒\n提前5分钟")) {
                    indexti = 1;
                } else if (beforeType.equals("准时提醒\n提前15分钟")) {
                    indexti = 2;
                } else if (beforeType.equals("准时提醒\n提前30分钟")) {
                    indexti = 3;
                } else if (beforeType.equals("准时提醒\n提前1小时")) {
                    indexti = 4;
                } else if (beforeType.equals("准时提醒\n提前2小时")) {
                    indexti = 5;
                } else if (beforeType.equals("准时提醒\n提前1天")) {
                    indexti = 6;
                } else if (beforeType.equals("准时提醒\n提前2天")) {
                    indexti = 7;
                } else if (beforeType.equals("准时提醒\n提前1周")) {
                    indexti = 8;
                }
                map.put(indexti, true);
                adapterti = new GridBeforeAdapter(MySchSerachActivity.this, befStrings, height, indexti, tixing_tv, mMap);
                before_gridview.setAdapter(adapterti);


            }
        }

        /**
         * Only detail_close has this listener, so its case dismisses the dialog.
         */
        @Override
        public void onClick(View view) {
            Animation ani1 = new TranslateAnimation(-this.view.getWidth(), 0, 0, 0);

            Animation ani2 = new TranslateAnimation(this.view.getWidth(), 0, 0, 0);
            ani1.setDuration(400);
            ani2.setDuration(400);
            switch (view.getId()) {
                case R.id.detail_close:
                    dialog.dismiss();
                    break;

            }
        }

    }

    /**
     * Grid of advance times. Selection lives in the activity's map, not in the adapter. A tap that
     * leaves one or two entries selected writes schIsAlarm and schBeforeTime to the row map and
     * the table, then reloads the list and rewrites alarms.
     */
    public class GridBeforeAdapter extends BaseAdapter {


        TextView tixing;
        private Context context;
        private String[] beforeTime;
        private int height, lastIndex;
        Map<String, String> mMap;
        /**
         * On the first getView this one-reminder label is swapped for the on-time label, and cells
         * are compared with that.
         */
        String str = "一次提醒";

        /**
         * lastIndex starts at the selected advance index, so a second tap on it toggles instead of
         * moving the selection. initMap here resets keys 1 to 8 so only indexti is on.
         */
        public GridBeforeAdapter(Context context, String[] beforeTime, int height, int lastIndex, TextView tixing, Map<String, String> mMap) {

            this.context = context;
            this.beforeTime = beforeTime;
            this.height = height;
            this.lastIndex = lastIndex;
            this.tixing = tixing;
            this.mMap = mMap;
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewWapper wapper = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(MySchSerachActivity.this).inflate(R.layout.adapter_grid_before_item, null);
                wapper = new ViewWapper(convertView);

                convertView.setTag(wapper);
            } else {
                wapper = (ViewWapper) convertView.getTag();

            }

            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            LinearLayout before_ll = wapper.getBeforLL();
            before_ll.setLayoutParams(para);
            TextView beforeTime = wapper.getBeforTime();
            TextView beforState = wapper.getBeforState();
            String s = this.beforeTime[position];

            if (str.equals("一次提醒")) {
                str = "准时提醒";
            }
            // The on-time cell shows its whole text at 15sp. Other labels must contain "-": the
            // part before goes to the time line, the part after to the state line, or split()[1]
            // throws.
            if (s.equals(str)) {

                beforeTime.setText(s);
                beforeTime.setTextSize(15);

            } else {
                beforeTime.setText(s.split("-")[0]);
                beforState.setText(s.split("-")[1]);

            }


            before_ll.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // Position 0 toggles on-time by itself. Another position toggles if it was the
                    // last one picked, otherwise clears 1 to 8 and selects it, so at most one
                    // advance is on. Example: with 3 selected, tapping 5 leaves 5 plus the on-time
                    // entry if it was on.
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

                    if (map.get(0)) {
                    }

                    // Minutes of the first selected advance: 1→5, 2→15, 3→30, 4→60, 5→120, 6→1440,
                    // 7→2880, 8→10080; none selected leaves 0.
                    int beforeTime = 0;

                    if (map.get(1)) {
                        beforeTime = 5;
                    } else if (map.get(2)) {
                        beforeTime = 15;
                    } else if (map.get(3)) {
                        beforeTime = 30;
                    } else if (map.get(4)) {
                        beforeTime = 60;
                    } else if (map.get(5)) {
                        beforeTime = 120;
                    } else if (map.get(6)) {
                        beforeTime = 60 * 24;
                    } else if (map.get(7)) {
                        beforeTime = 60 * 24 * 2;
                    } else if (map.get(8)) {
                        beforeTime = 60 * 24 * 7;
                    }

                    // index counts selected entries. map only holds keys 0 to 8, so this loop and
                    // getView need the array to have at most nine entries, since a missing key
                    // unboxes null.
                    int index = 0;
                    for (int i = 0; i < GridBeforeAdapter.this.beforeTime.length; i++) {
                        if (map.get(i)) {
                            index++;
                        }
                    }

                    if (index == 1) {
                        MySchSerachActivity.this.tixingcishu_tv.setText("一次提醒");
                    } else if (index == 2) {
                        MySchSerachActivity.this.tixingcishu_tv.setText("两次提醒");
                    }

                    // Outcomes: only on-time selected writes schIsAlarm 1 with advance 0, only an
                    // advance writes 2 with its minutes, both write 3 with the advance minutes.
                    // Deselecting the last entry writes nothing, and getView then turns on-time
                    // back on in map.
                    if (position == 0) {
                        if (map.get(0)) {//当准时提醒为选中状态
                            if (index == 1) {
                                mMap.put("schIsAlarm", "1");
                                mMap.put("schBeforeTime", "0");
                                App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), 0, 1);
                            } else if (index == 2) {
                                mMap.put("schIsAlarm", "3");
                                mMap.put("schBeforeTime", beforeTime + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), beforeTime, 3);
                            }
                        } else {
                            if (index == 1) {
                                mMap.put("schIsAlarm", "2");
                                mMap.put("schBeforeTime", beforeTime + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), beforeTime, 2);
                            }
                        }
                    } else {
                        if (map.get(position)) {
                            if (index == 1) {
                                mMap.put("schIsAlarm", "2");
                                mMap.put("schBeforeTime", beforeTime + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), beforeTime, 2);
                            } else if (index == 2) {
                                mMap.put("schIsAlarm", "3");
                                mMap.put("schBeforeTime", beforeTime + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), beforeTime, 3);
                            }
                        } else {
                            if (index == 1) {
                                mMap.put("schIsAlarm", "1");
                                mMap.put("schBeforeTime", 0 + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), 0, 1);
                            }
                        }
                    }
                    // The list is reloaded from the table so rows show the new reminder; the
                    // dialog stays open.
                    loadData(mContent);

                    QueryAlarmData.writeAlarm(MySchSerachActivity.this);


                }
            });

            // Counts selected entries again, for this cell's colours and the summary text.
            int i = 0;
            for (int j = 0; j < this.beforeTime.length; j++) {
                if (map.get(j)) {
                    i++;
                }
            }

            if (position == 0) {
                if (map.get(position)) {


                    before_ll.setBackgroundColor(MySchSerachActivity.this.getResources().getColor(R.color.sunday_txt));
                    beforeTime.setTextColor(MySchSerachActivity.this.getResources().getColor(R.color.white));

                } else {
                    before_ll.setBackgroundColor(MySchSerachActivity.this.getResources().getColor(R.color.choosedate));
                    beforeTime.setTextColor(MySchSerachActivity.this.getResources().getColor(R.color.gongkai_txt));
                }
            } else {
                if (map.get(position)) {
                    before_ll.setBackgroundColor(MySchSerachActivity.this.getResources().getColor(R.color.mingtian_color));
                    beforeTime.setTextColor(MySchSerachActivity.this.getResources().getColor(R.color.white));
                    beforState.setTextColor(MySchSerachActivity.this.getResources().getColor(R.color.white));

                } else {
                    before_ll.setBackgroundColor(MySchSerachActivity.this.getResources().getColor(R.color.choosedate));
                    beforeTime.setTextColor(MySchSerachActivity.this.getResources().getColor(R.color.gongkai_txt));
                    beforState.setTextColor(MySchSerachActivity.this.getResources().getColor(R.color.gongkai_txt));
                }
            }

            String schTiQainTimeString = "";


            String schTime = mMap.get("schTime");

            if ("全天".equals(schTime)) {
                schTiQainTimeString = sharedPrefUtil.getString(MySchSerachActivity.this, "userFile", "allTime", "08:58");
            } else {
                schTiQainTimeString = mMap.get("schTime");
            }


            // One selection sets isAlarm to 1 or 2 by whether on-time is on, two set 3, and none
            // turns on-time back on in map without writing to the table.
            if (i == 1) {
                ll.setVisibility(View.VISIBLE);
                if (map.get(0)) {


                    tixing.setText("\"一次提醒\"");
                    isAlarm = 1;

                } else {
                    tixing.setText("\"一次提醒\"");
                    isAlarm = 2;
                }

            } else if (i == 2) {
                ll.setVisibility(View.VISIBLE);
                isAlarm = 3;
                tixing.setText("\"两次提醒\"");
            } else {
                map.put(0, true);
                ll.setVisibility(View.VISIBLE);
                tixing.setText("\"一次提醒\"");

            }

            return convertView;
        }

        /**
         * Caches the three child views of a recycled cell, looking each one up on first use.
         */
        class ViewWapper {
            private View view;


            private LinearLayout before_ll;
            private TextView before_tv;
            private TextView before_state;

            private ViewWapper(View view) {
                this.view = view;
            }

            private LinearLayout getBeforLL() {

                if (before_ll == null) {
                    before_ll = (LinearLayout) view.findViewById(R.id.before_ll);
                }
                return before_ll;
            }

            private TextView getBeforTime() {
                if (before_tv == null) {
                    before_tv = (TextView) view.findViewById(R.id.before_tv);
                }
                return before_tv;
            }

            private TextView getBeforState() {
                if (before_state == null) {
                    before_state = (TextView) view.findViewById(R.id.before_state);
                }
                return before_state;
            }


        }


    }

	/**
	 * Clock-face time picker. The constructor reads the entry's time, lays out twelve hour marks
	 * and twelve minute marks around a centre derived from the screen width, and highlights the
	 * marks matching that time. Each tap writes the new time straight to the table and reloads.
	 */
	class MyClick implements View.OnClickListener {

		/**
		 * hours counts 12 down to 1 and minutes 0 up to 11 as the marks are created, giving each
		 * mark its label; they only mean something during construction.
		 */
		private int hours = 12;
		private int minutes = 0;

		private Dialog dialog;
		String time;

		private TextView time_tv;
		Map<String, String> mMap;

		private int width;
		private int centerX;
		private int centerY;
		private Calendar calendar;
		private LinearLayout state_ll;
		private TextView tv_gt;
		private LinearLayout ll_clock;
		private TextView tv_clock_state;
		private TextView tv_clock_beforetime;
		private TextView tv_clock_time;

		private MyClick(Dialog dialog, View view, TextView time_tv,
				Map<String, String> mMap) {
			this.dialog = dialog;
			this.time_tv = time_tv;
			this.mMap = mMap;
			// schTime must be "HH:mm" or the escaped label compared next; for that label the
			// stored allTime preference (default "08:58") sets the clock instead.
			this.time = mMap.get("schTime");

			calendar = Calendar.getInstance();
			if ("\u5168\u5929".equals(time)) {
				String allTime = sharedPrefUtil.getString(
						MySchSerachActivity.this, "userFile", "allTime",
						"08:58");
				calendar.set(Calendar.HOUR_OF_DAY,
						Integer.parseInt(allTime.split(":")[0]));
				calendar.set(Calendar.MINUTE,
						Integer.parseInt(allTime.split(":")[1]));
			} else {
				calendar.set(Calendar.HOUR_OF_DAY,
						Integer.parseInt(time.split(":")[0]));
				calendar.set(Calendar.MINUTE,
						Integer.parseInt(time.split(":")[1]));
			}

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
			tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);
			tv_clock_state.setOnClickListener(this);
			
			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);
			view.findViewById(R.id.tv_gt).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					dialogMorningTimeOnClick(time_tv, mMap);
				}
			});
			
			tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);
			tv_clock_beforetime = (TextView) view
					.findViewById(R.id.tv_clock_beforetime);
			
			// Example: with a 1080 px wide screen and Utils.dipTopx giving 48 for 16 and 120 for
			// 40, centerX = 540 − 48 = 492 and centerY = 492 − 60 = 432.
			width = getWindowManager().getDefaultDisplay().getWidth();

			int bHeight = Utils.dipTopx(MySchSerachActivity.this, 40) / 2;

			centerX = (width / 2) - Utils.dipTopx(MySchSerachActivity.this, 16);
			centerY = (width / 2) - Utils.dipTopx(MySchSerachActivity.this, 16)
					- bHeight;

			// 设置时钟上的时间
			initclockValue();

			// 默认选中时钟
			initHour();
			// 默认选中5的倍数
			initMinutes();

			// grState is normalised to 0 or 1 to match Calendar.AM and Calendar.PM, and the
			// current half of the day gets the larger, coloured label.
			grState = calendar.get(Calendar.AM_PM);
			if (grState == Calendar.PM) {
				dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state1.setTextSize(30);
				dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state.setTextSize(14);
				grState = 1;
				calendar.set(Calendar.AM_PM, grState);
			} else if (grState == Calendar.AM) {
				dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state.setTextSize(30);
				dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state1.setTextSize(14);
				grState = 0;
				calendar.set(Calendar.AM_PM, grState);
			}

		}

		private RelativeLayout rela_hour;
		private RelativeLayout rela_minutes;
		private RelativeLayout date_re;
		private TextView dialog_tv_state;
		private TextView dialog_tv_state1;

		/**
		 * The clock label gets the escaped prefix for hours "00" to "06": "05:30" qualifies,
		 * "07:00" and "12:00" do not. For the escaped all-day label the first test fails, so the
		 * parses after it never run.
		 */
		private void initclockValue() {
			tv_clock_time.setText(time);
			if ((time.split(":")[0]).substring(0, 1).equals("0")
					&& Integer.valueOf((time.split(":")[0]).substring(1,
							(time.split(":")[0]).length())) >= 00
					&& Integer.valueOf((time.split(":")[0]).substring(1,
							(time.split(":")[0]).length())) <= 6) {
				tv_clock_time.setText("\u51cc\u6668 " + time);
			}
		}

		/**
		 * 时针变化情况 *
		 */
		private void initHour() {
			// Calendar.HOUR gives 0 for noon and midnight, shown as 12.
			int hour = calendar.get(Calendar.HOUR);
			if (hour == 0) {
				hour = 12;
			}

			int r = Utils.dipTopx(MySchSerachActivity.this, 90);

			for (int i = 12; i >= 1; i--) {
				// The step is π/6 (30°), so mark i sits i×30° clockwise from the top: sin gives x
				// and cos gives y, which is subtracted because screen y grows downward. Example: i
				// = 3 is 90°, r pixels to the right of the centre.
				double angle = 0.5235987755982988 * i;

				int hy = (int) (r * Math.cos(angle));
				int hx = (int) (r * Math.sin(angle));

				int realX = centerX + hx;
				int realY = centerY - hy;

				String str = "";
				if (hours < 10) {
					str = "0";
				}
				String time = str + hours;

				TextView tv = new TextView(MySchSerachActivity.this);
				tv.setText(time);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(layoutParams);
				// The tag is the hour number as an Integer; chageHour compares against it.
				tv.setTag(i);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap rebuilds the time from the tapped hour, the chosen minute and the
						// current half of the day, then saves it with flag 1; repeat children also
						// get updateSchuledRepeatTo.
						chooseHour = v.getTag().toString();
						chageHour(Integer.parseInt(chooseHour));
						calendar.set(Calendar.HOUR,
								Integer.parseInt(chooseHour));
						calendar.set(Calendar.MINUTE,
								Integer.parseInt(chooseMinute));
						if (grState == 0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String h = "";
						String m = "";
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							h = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							h = "" + calendar.get(Calendar.HOUR_OF_DAY);
						}
						if (calendar.get(Calendar.MINUTE) < 10) {
							m = "0" + calendar.get(Calendar.MINUTE);
						} else {
							m = "" + calendar.get(Calendar.MINUTE);
						}
						time_tv.setText("\"" + h + ":" + m + "\"\n\u8bbe\u7f6e\u65f6\u95f4");

						// The escaped prefix is added when HOUR_OF_DAY is 0 to 6.
						tv_clock_time.setText((calendar
								.get(Calendar.HOUR_OF_DAY) >= 00 && calendar
								.get(Calendar.HOUR_OF_DAY) <= 6) ? "\u51cc\u6668" + h
								+ ":" + m : h + ":" + m);
						App.getDBcApplication().updateSceduleDataTime(
								mMap.get("schID"), h + ":" + m, 1);

						if (!mMap.get("schRepeatID").equals("0")) {
							App.getDBcApplication().updateSchuledRepeatTo(
									mMap.get("schID"));
						}
						loadData(mContent);
						QueryAlarmData.writeAlarm(MySchSerachActivity.this);

						PreUtils.RefreshAppWidget(MySchSerachActivity.this);
					}
				});

				// Exactly one mark matches because hour is always 1 to 12, so chooseHour holds its
				// padded label before any tap.
				if (hour == i) {
					chooseHour = time;
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);

				} else {
					tv.setBackgroundDrawable(null);
				}

				rela_hour.addView(tv);

				Animation ttAnimation = animTranslate(centerX, centerY,
						realX, realY, tv, 200);
				tv.setAnimation(ttAnimation);
				hours--;
			}
		}

		private int lastMinutes;
		private String chooseMinute;
		private String chooseHour;
		private int grState;

		/** 分针变化情况 */
		private void initMinutes() {
			// Rounds the minute down to a multiple of five so exactly one mark matches (37 becomes
			// 35); chooseMinute and lastMinutes are therefore set before any tap.
			int m = calendar.get(Calendar.MINUTE);

			if ((m % 5) != 0) {
				m = (m / 5) * 5;
			}

			int r = Utils.dipTopx(MySchSerachActivity.this, 140);

			for (int i = 0; i < 12; i++) {
				double angle = 0.5235987755982988 * i;

				int hy = (int) (r * Math.cos(angle));
				int hx = (int) (r * Math.sin(angle));

				int realX = centerX + hx;
				int realY = centerY - hy;

				String str = "";
				if ((minutes * 5) < 10) {
					str = "0" + (minutes * 5);
				} else {
					str = "" + (minutes * 5);
				}
				String time = str;

				TextView tv = new TextView(MySchSerachActivity.this);
				tv.setText(time);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(layoutParams);
				// The tag is the padded label string, such as "05"; taps divide it by 5 to find
				// the mark's child index.
				tv.setTag(time);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						chageMinutes(Integer.parseInt(chooseMinute) / 5);
						lastMinutes = Integer.parseInt(chooseMinute) / 5;
						calendar.set(Calendar.HOUR,
								Integer.parseInt(chooseHour));
						calendar.set(Calendar.MINUTE,
								Integer.parseInt(chooseMinute));
						if (grState == 0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}
						String h = "";
						String m = "";
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							h = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							h = "" + calendar.get(Calendar.HOUR_OF_DAY);
						}
						if (calendar.get(Calendar.MINUTE) < 10) {
							m = "0" + calendar.get(Calendar.MINUTE);
						} else {
							m = "" + calendar.get(Calendar.MINUTE);
						}
						time_tv.setText("\"" + h + ":" + m + "\"\n\u8bbe\u7f6e\u65f6\u95f4");
						tv_clock_time.setText((calendar
								.get(Calendar.HOUR_OF_DAY) >= 00 && calendar
								.get(Calendar.HOUR_OF_DAY) <= 6) ? "\u51cc\u6668" + h
								+ ":" + m : h + ":" + m);

						App.getDBcApplication().updateSceduleDataTime(
								mMap.get("schID"), h + ":" + m, 1);

						if (!mMap.get("schRepeatID").equals("0")) {
							App.getDBcApplication().updateSchuledRepeatTo(
									mMap.get("schID"));
						}

						loadData(mContent);
						QueryAlarmData.writeAlarm(MySchSerachActivity.this);
						PreUtils.RefreshAppWidget(MySchSerachActivity.this);
					}
				});

				// Children are added in order i = 0 to 11, so child i is the mark for i×5 minutes;
				// chageMinutes relies on that.
				if (m == Integer.parseInt(time)) {
					lastMinutes = i;
					chooseMinute = time;
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.mipmap.icon_shuzi2);
				} else {
					tv.setBackgroundDrawable(null);
				}

				rela_minutes.addView(tv);

				Animation ttAnimation = animTranslate(centerX, centerY,
						realX, realY, tv, 200);
				tv.setAnimation(ttAnimation);

				minutes++;
			}
		}

		/**
		 * 改变时钟选中项
		 *
		 * @param hour
		 *            *
		 */
		private void chageHour(int hour) {
			// Walks every hour mark and highlights only the one whose tag equals hour.
			for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
				TextView tv = (TextView) rela_hour.getChildAt(i);
				if (hour == Integer.parseInt(tv.getTag().toString())) {
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tv.setBackgroundDrawable(null);
				}
			}
		}

		/**
		 * 改变分针选中项
		 * *
		 * @param index
		 * 
		 */
		private void chageMinutes(int index) {
			// Clears the highlight of the previously chosen mark by its child index, then
			// highlights index.
			TextView tv = (TextView) rela_minutes.getChildAt(lastMinutes);
			tv.setBackgroundDrawable(null);

			TextView tv2 = (TextView) rela_minutes.getChildAt(index);
			tv2.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Flips grState and the calendar's half of the day, keeps the chosen hour and minute,
			// and saves the resulting time with flag 1.
			case R.id.state_ll: {

				calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour));
				calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
				if (grState == 0) {
					dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
					dialog_tv_state1.setTextSize(30);
					dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
					dialog_tv_state.setTextSize(14);
					grState = 1;
					calendar.set(Calendar.AM_PM, grState);
				} else if (grState == 1) {
					dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
					dialog_tv_state.setTextSize(30);
					dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
					dialog_tv_state1.setTextSize(14);
					grState = 0;
					calendar.set(Calendar.AM_PM, grState);
				}
				String h = "";
				String m = "";
				if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
					h = "0" + calendar.get(Calendar.HOUR_OF_DAY);
				} else {
					h = "" + calendar.get(Calendar.HOUR_OF_DAY);
				}
				if (calendar.get(Calendar.MINUTE) < 10) {
					m = "0" + calendar.get(Calendar.MINUTE);
				} else {
					m = "" + calendar.get(Calendar.MINUTE);
				}
				time_tv.setText("\"" + h + ":" + m + "\"\n\u8bbe\u7f6e\u65f6\u95f4");
				tv_clock_time.setText((calendar.get(Calendar.HOUR_OF_DAY) >= 00 &&calendar.get(Calendar.HOUR_OF_DAY) <= 6) ? "\u51cc\u6668"+h +":"+m:h+":"+m);
				App.getDBcApplication().updateSceduleDataTime(
						mMap.get("schID"), h + ":" + m, 1);
				if (!mMap.get("schRepeatID").equals("0")) {
					App.getDBcApplication().updateSchuledRepeatTo(
							mMap.get("schID"));
				}
				loadData(mContent);
				QueryAlarmData.writeAlarm(MySchSerachActivity.this);
				PreUtils.RefreshAppWidget(MySchSerachActivity.this);
				break;
			}
			case R.id.ll_clock:
				
				break;
			// Shows the escaped label and saves the entry's current schTime with flag 0, the same
			// call TimeOnClick makes when its toggle is switched on.
			case R.id.tv_clock_state: {
				time_tv.setText("\"\u5168\u5929\"\n\u8bbe\u7f6e\u65f6\u95f4");
				dialog.dismiss();
				App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"),mMap.get("schTime"), 0);
				if (!mMap.get("schRepeatID").equals("0")) {
					App.getDBcApplication().updateSchuledRepeatTo(
							mMap.get("schID"));
				}
				loadData(mContent);
				QueryAlarmData.writeAlarm(MySchSerachActivity.this);
				PreUtils.RefreshAppWidget(MySchSerachActivity.this);
				break;
			}
			default:
				dialog.dismiss();
				break;
			}

		}
	}

    /**
     * Wheel time picker with hours 00 to 23 and minutes 00 to 59, plus a toggle that starts
     * checked when schDisplayTime is "0". Every change is saved at once and followed by a reload,
     * an alarm rewrite and a widget refresh.
     */
    class TimeOnClick {
        Map<String, String> mMap;
        CycleWheelView hour_cy;
        CycleWheelView min_cy;
        ToggleButton toggleButton;
        String hour;
        String minute;
        private Dialog dialog;
        private View view;
        private TextView time_tv;
        private String timeSet = "";

        @SuppressLint("NewApi")
        public TimeOnClick(Dialog dialog, View view, TextView tx, Map<String, String> map) {
            this.dialog = dialog;
            this.view = view;
            time_tv = tx;
            mMap = map;

            timeSet = mMap.get("schTime");
            initview();
            initdata();
        }

        private void initview() {
            hour_cy = (CycleWheelView) view.findViewById(R.id.hour_cy);
            min_cy = (CycleWheelView) view.findViewById(R.id.min_cy);
            toggleButton = (ToggleButton) view.findViewById(R.id.toggle);
            if (mMap.get("schDisplayTime").equals("0")) {
                toggleButton.setChecked(true);
            } else {
                toggleButton.setChecked(false);
            }
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked) {
                        // Before saving, the value of getLocalId(-1, "ScheduleTable", "schID") is
                        // stored under schID in userFile.
                        int id = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                        sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "schID", id + "");
                        // Checked saves the entry's current schTime with flag 0; unchecked saves
                        // timeSet, the last wheel value, with flag 1.
                        App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), mMap.get("schTime"), 0);
                        if (!mMap.get("schRepeatID").equals("0")) {
                            App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                        }
                        loadData(mContent);
                        QueryAlarmData.writeAlarm(MySchSerachActivity.this);
                        // The update goes to each of this app's widget providers with its widget ids.
                        PreUtils.RefreshAppWidget(MySchSerachActivity.this);
                    } else {
                        int id = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                        sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "schID", id + "");
                        App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet, 1);

                        if (!mMap.get("schRepeatID").equals("0")) {
                            App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                        }
                        loadData(mContent);
                        QueryAlarmData.writeAlarm(MySchSerachActivity.this);
                        PreUtils.RefreshAppWidget(MySchSerachActivity.this);
                    }

                }
            });
        }

        private void initdata() {
            int type = 0;

            // timeSet must be "HH:mm"; parseInt throws otherwise and the wheels are left unset.
            // Example: "09:05" selects wheel indexes 9 and 5.
            String[] sp = timeSet.split(":");
            int ho = Integer.parseInt(sp[0]);
            int mi = Integer.parseInt(timeSet.split(":")[1]);
            hour = ho + "";
            minute = mi + "";
            final List<String> listhour = new ArrayList<String>();    // 时结果
            final List<String> listmin = new ArrayList<String>(); // 分结果
            int houInd = type;    // 默认显示第一项
            int minInd = type;
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    listhour.add("0" + i);
                } else {
                    listhour.add(i + "");
                }
            }
            for (int i = 0; i < 60; i++) {
                if (i < 10) {
                    listmin.add("0" + i);
                } else {
                    listmin.add(i + "");
                }
            }
            // Labels run 00 to 23 and 00 to 59 in order, so the found index equals the parsed
            // value; an out-of-range value leaves index 0.
            for (int i = 0; i < listhour.size(); i++) {
                int iRem = Integer.parseInt(listhour.get(i));
                if (ho == iRem) {
                    houInd = i;
                }
            }
            for (int i = 0; i < listmin.size(); i++) {
                int iRem = Integer.parseInt(listmin.get(i));
                if (mi == iRem) {
                    minInd = i;
                }
            }
            hour_cy.setLabels(listhour);        // 设置刻度列表
            try {
                hour_cy.setWheelSize(5);        // 设置item个数
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            hour_cy.setCycleEnable(true);        // 是否循环滚动
            hour_cy.setSelection(houInd);        // 设置初始位置
            hour_cy.setAlphaGradual(0.6f);        // 设置透明渐变
            hour_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);            // 设置条目间分隔线
            hour_cy.setSolid(Color.WHITE, Color.WHITE);        // 设置外层边缘颜色和内层颜色
            hour_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));        // 设置文字颜色
            hour_cy.setLabelSelectColor(Color.BLACK);        // 设置选中item文字颜色
            hour_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                public void onItemSelected(int index, String label) {
                    // hour and minute are kept zero-padded so timeSet stays "HH:mm"; minute is
                    // re-padded from the value the other wheel left.
                    hour = Integer.parseInt(label) < 10 ? ("0" + Integer.parseInt(label)) : (label + "");

                    minute = Integer.parseInt(minute) < 10 ? ("0" + Integer.parseInt(minute)) : (minute + "");
                    int id = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                    sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "schID", id + "");
                    // Changing the time unchecks the toggle, and setChecked runs its listener
                    // first, which saves the previous timeSet with flag 1; this handler then saves
                    // the new value. isOpen is 0 only when the toggle stays on, which happens when
                    // the time did not change.
                    if (!timeSet.equals(hour + ":" + minute)) {
                        toggleButton.setChecked(false);
                    }
                    timeSet = hour + ":" + minute;
                    int isOpen = 1;
                    if (toggleButton.isChecked()) {
                        isOpen = 0;
                    }
                    App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet, isOpen);

                    if (!mMap.get("schRepeatID").equals("0")) {
                        App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                    }
                    loadData(mContent);
                    QueryAlarmData.writeAlarm(MySchSerachActivity.this);
                    PreUtils.RefreshAppWidget(MySchSerachActivity.this);
                }
            });


            min_cy.setLabels(listmin);        // 设置刻度列表
            try {
                min_cy.setWheelSize(5);        // 设置item个数
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            min_cy.setCycleEnable(true);        // 是否循环滚动
            min_cy.setSelection(minInd);        // 设置初始位置
            min_cy.setAlphaGradual(0.6f);        // 设置透明渐变
            min_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);            // 设置条目间分隔线
            min_cy.setSolid(Color.WHITE, Color.WHITE);        // 设置外层边缘颜色和内层颜色
            min_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));        // 设置文字颜色
            min_cy.setLabelSelectColor(Color.BLACK);        // 设置选中item文字颜色
            min_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                public void onItemSelected(int index, String label) {

                    // Mirrors the hour wheel: hour is re-padded from the value the hour wheel
                    // left, the new minute comes from label, and the toggle and save steps are the
                    // same.
                    hour = Integer.parseInt(hour) < 10 ? ("0" + Integer.parseInt(hour)) : (hour + "");
                    minute = Integer.parseInt(label) < 10 ? ("0" + Integer.parseInt(label)) : (label + "");
                    int id = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                    sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "schID", id + "");

                    if (!timeSet.equals(hour + ":" + minute)) {
                        toggleButton.setChecked(false);
                    }
                    timeSet = hour + ":" + minute;

                    int isOpen = 1;
                    if (toggleButton.isChecked()) {
                        isOpen = 0;
                    }
                    App.getDBcApplication().updateSceduleDataTime(mMap.get("schID"), timeSet, isOpen);
                    if (!mMap.get("schRepeatID").equals("0")) {
                        App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
                    }
                    loadData(mContent);
                    QueryAlarmData.writeAlarm(MySchSerachActivity.this);
                    PreUtils.RefreshAppWidget(MySchSerachActivity.this);
                }
            });
        }
    }
}
