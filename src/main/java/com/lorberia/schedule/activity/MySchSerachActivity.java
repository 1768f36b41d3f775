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

public class MySchSerachActivity extends BaseActivity implements View.OnClickListener {
    @ViewResId(id = R.id.myschedule_listview)
    private SwipeXListViewNoHead myschedule_listview;
    // 返回
    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    // 标题
    @ViewResId(id = R.id.headtitle_tv)
    private TextView headtitle_tv;

    private Animation animationTranslate;

    CommonSearchTagAdapter commonSearchTagAdapter;
    Context context;

    ArrayList<HashMap<String, String>> data;

    int sourse;
    AssetFileDescriptor fileDescriptor;
    MyLinearLayout dataLinear;
    Handler handlerrili;
    private LinearLayout ll;
    private TextView tixingcishu_tv;

    String beforeType;

    @ViewResId(id = R.id.sousuo_iv)
    private ImageView sousuo_iv;

    @ViewResId(id = R.id.tishi_tv)
    private TextView tishi_tv;

    @ViewResId(id = R.id.sousuocontent_et)
    private EditText sousuocontent_et;

    int width;
    int heigth;

    int standard_day;
    int standard_month;
    int standard_year;
    int temp_day;
    int temp_month;
    int temp_year;

    List<Map<String, String>> mList = new ArrayList<Map<String, String>>();

    List<Map<String, String>> otherlist = new ArrayList<Map<String, String>>();

    List<Map<String, String>> yestodaylist = new ArrayList<Map<String, String>>();

    List<Map<String, String>> todaylist = new ArrayList<Map<String, String>>();

    List<Map<String, String>> tomorrowlist = new ArrayList<Map<String, String>>();

    List<Map<String, String>> inweeklist = new ArrayList<Map<String, String>>();

    List<Map<String, String>> outweeklist = new ArrayList<Map<String, String>>();

    App application = App.getDBcApplication();
    SharedPrefUtil sharedPrefUtil = null;

    String mContent = "";

    InWeekUtils inWeekUtils = new InWeekUtils();
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        sousuo_iv.setOnClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_myschserach);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        headtitle_tv.setText("日程搜索");
        myschedule_listview.setPullLoadEnable(false);
        myschedule_listview.setPullRefreshEnable(false);

        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        userid = sharedPrefUtil.getString(context, "userFile", "userId", "");

        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        ringdesc = sharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务");
        ringcode = sharedPrefUtil.getString(context, "userFile", "musicCode", "g_88");

        View footView = LayoutInflater.from(context).inflate(
                R.layout.activity_alarmfriends_footview, null);
        myschedule_listview.addFooterView(footView);

        mContent = getIntent().getStringExtra("content");

        sousuocontent_et.setText(mContent);

        // A non-empty search term passed in by the caller runs the search immediately with the
        // cursor placed after the text; otherwise the hint stays hidden until a search is made.
        if (!"".equals(mContent)) {
            sousuocontent_et.setSelection(mContent.length());
            loadData(mContent);
        } else {
            tishi_tv.setVisibility(View.GONE);
        }

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Stored for the adapters that loadData builds.
        width = metric.widthPixels;  // 屏幕宽度（像素）
        heigth = metric.heightPixels;  // 屏幕高度（像素）
    }

    /**
     * Rebuilds the result list for one search term. Display order is fixed by the append order
     * below: bucket 1 (sorted by date), then buckets 2 to 6 as the query returns them.
     */
    private void loadData(String msgcontent) {

        otherlist.clear();
        yestodaylist.clear();
        todaylist.clear();
        tomorrowlist.clear();
        inweeklist.clear();
        outweeklist.clear();

        // mList is the list the adapter holds and the list the handler indexes with arg1, so it is
        // cleared and refilled in place rather than replaced.
        mList.clear();

        // The six bucket lists are replaced by fresh query results, so the clear() calls above
        // only empty the previous list objects.
        otherlist = application.QuerySchSerachData(1, msgcontent);
        yestodaylist = application.QuerySchSerachData(2, msgcontent);
        todaylist = application.QuerySchSerachData(3, msgcontent);
        tomorrowlist = application.QuerySchSerachData(4, msgcontent);
        inweeklist = application.QuerySchSerachData(5, msgcontent);
        outweeklist = application.QuerySchSerachData(6, msgcontent);

        // Only bucket 1 is re-sorted here; the other buckets keep the order the query gives them.
        Collections.sort(otherlist, new SchDateComparator());

        mList.addAll(otherlist);
        mList.addAll(yestodaylist);
        mList.addAll(todaylist);
        mList.addAll(tomorrowlist);
        mList.addAll(inweeklist);
        mList.addAll(outweeklist);

        // A new adapter is built on every search, bound to the current mList, this handler and the
        // stored screen width.
        commonSearchTagAdapter = new CommonSearchTagAdapter(this, mList, R.layout.adapter_timeall_item_new, handler, width);
        myschedule_listview.setAdapter(commonSearchTagAdapter);

        // An empty result shows the hint text; any match hides it.
        if (mList.size() == 0) {
            tishi_tv.setVisibility(View.VISIBLE);
        } else {
            tishi_tv.setVisibility(View.GONE);
        }
    }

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

    private void UpLoadData() {
        if (NetUtil.getConnectState(this) == NetUtil.NetWorkState.NONE) {

        } else {
            Intent mIntent = new Intent(this, UpLoadService.class);
            mIntent.setAction("com.lcf.android.uploaddata");
            mIntent.setPackage(getPackageName());
            startService(mIntent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tap on the search icon runs a new query with whatever is in the box, including an
        // empty string.
        if (id == R.id.sousuo_iv) {
            loadData(sousuocontent_et.getText().toString());
        } else if (id == R.id.top_ll_back) {
            finish();
        }
    }

    /**
     * 搜索结果列表项的操作处理
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message contract from the list adapter: obj is the row's map, arg1 is the row's
            // index in mList, and for what == 2 arg2 selects which end path runs. mMap and
            // mList.get(i) are expected to be the same row.
            final Map<String, String> mMap = (Map<String, String>) msg.obj;
            final int i = msg.arg1;

            Intent intent;

            switch (msg.what) {
                case 0://点击进入日历详情编辑页面
                    // Opening a row tries a linked web page first and falls back to detail()
                    // whenever no usable URL is found.
                    if (mList.size() > 0) {

                        // A record found by schRepeatID means the row belongs to a repeat parent,
                        // so the parent's remark2 and the rep* fields decide the target; otherwise
                        // the row's own schRemark6 and sch* fields do.
                        Map<String, String> forFuDan = app.QueryhongFuData(mList.get(i).get("schRepeatID"));
                        if (forFuDan != null) {//本地有数据，先判断remark2是否存在
                            if (!forFuDan.get("remark2").isEmpty()) {
                                // A non-empty remark2 refers to a stored function entry; its URL
                                // wins, and its id is passed as both remark2 and fun_id.
                                WBA_FindFunctionMy.ListBean listBean = App.getDBcApplication().get_tb_function_my(forFuDan.get("remark2"));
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
                                if (calenderNoteDetailData.size() >= 1 && UriUtils.isUrl(calenderNoteDetailData.get(0).contents)) {
                                    intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", calenderNoteDetailData.get(0).contents);
                                    // Here remark2 carries the raw "#%" content and fun_id is
                                    // empty, unlike the function-entry path above.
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
                case 7:
                    dialogDetailOnClick(mMap, 0);
                    break;
                case 2://点击结束日程
                    if (msg.arg2 == 1) {
                        // schcRecommendId and schAID must hold integer strings; Integer.valueOf
                        // throws NumberFormatException otherwise. "uploadtype" becomes "0" only
                        // for a recommended row with schAID 0 and schRepeatID "0"; every other row
                        // gets "1".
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
                        // Source type 3 asks for confirmation through SixNewTaskDialog (mode 2)
                        // only while schpisEnd is "0"; an already ended row is just redrawn. Other
                        // types end at once.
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
                                        // Cancelling redraws the rows so the list shows the
                                        // unchanged row again.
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
                    // Same "uploadtype" rule as the end path: "0" only for a recommended row with
                    // schAID 0 and schRepeatID "0".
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

                    // Source types 3, 4 and 5 must be confirmed through SixNewTaskDialog before
                    // the delete prompt; type 3 uses mode 1, types 4 and 5 use mode 3.
                    if (mList.get(i).get("schSourceType").toString().equals("3") || mList.get(i).get("schSourceType").toString().equals("4") || mList.get(i).get("schSourceType").toString().equals("5")) {
                        SixNewTaskDialog sixNewTaskDialog = new SixNewTaskDialog(context, R.style.dialog_translucent1, getWindowManager(), mList.get(i).get("schSourceType").toString().equals("3") ? 1 : 3,
                                mList.get(i).get("schSourceDesc"), mList.get(i).get("schcRecommendId"));
                        sixNewTaskDialog.show();
                        sixNewTaskDialog.setCallBack(new SixNewTaskDialog.CallBack() {

                            @Override
                            public void NewTaskDialogSure() {
                                // Confirming opens the regular delete prompt for the same row and
                                // index; cancelling only redraws the list.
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
     * Field initializers run in declaration order, but the handler above reads app only when a
     * message arrives, after construction has finished.
     */
    App app = App.getDBcApplication();

    final MediaPlayer mediaPlayer = new MediaPlayer();

    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0,
            0);
    private TextView title;

    int[] solartime = new int[25];
    boolean isLeap = false;
    boolean isRed = false;
    String holiday = "";
    String curDate = "";
    String dateTime = "";

    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    String Today = "";

    String userid;

    String today;
    String time;

    int to_year, to_month, to_day;

    String ringdesc;
    String ringcode;
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    int indexti = 0;
    GridBeforeAdapter adapterti = null;
    int isAlarm = 0;

}
