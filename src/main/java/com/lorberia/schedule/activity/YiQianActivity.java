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

/**
 * HandlerLeak is suppressed because handler is an anonymous Handler subclass that keeps a
 * reference to this activity.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class YiQianActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    App application = App.getDBcApplication();
    Context context;
    MyLinearLayout dataLinear;
    ArrayList<HashMap<String, String>> data;
    Handler handlerrili;
    private Animation animationTranslate;
    String beforeType;
    AssetFileDescriptor fileDescriptor;
    private LinearLayout ll;
    int sourse;
    int standard_day;
    int standard_month;
    int standard_year;
    int temp_day;
    int temp_month;
    int temp_year;
    private TextView title;
    private TextView tixingcishu_tv;
    int to_day;
    int to_month;
    int to_year;
    String today;
    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.yiqian_listview)
    private SwipeXListViewNoHead yiqian_listview;
    private List<Map<String, String>> mList = new ArrayList<>();
    private List<Map<String, String>> yestodaylist = new ArrayList<>();
    private List<Map<String, String>> otherlist = new ArrayList<>();
    /**
     * 适配器
     */
    YiQianAdapter adapter = null;
    SharedPrefUtil sharedPrefUtil = null;
    String userid;
    InWeekUtils inWeekUtils = new InWeekUtils();
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
    final MediaPlayer mediaPlayer = new MediaPlayer();
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    int[] solartime = new int[25];
    boolean isLeap = false;
    boolean isRed = false;
    String holiday = "";
    String curDate = "";
    String dateTime = "";
    // -1 in both directions means MATCH_PARENT for width and height.
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(-1, -1);
    String Today = "";
    Map<Integer, Boolean> map = new HashMap<>();
    int indexti = 0;
    GridBeforeAdapter adapterti = null;
    int isAlarm = 0;

    String time;
    String ringdesc;
    String ringcode;

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        yiqian_listview.setPullLoadEnable(false);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_yiqian);
    }



    // Receives row actions through the handler handed to YiQianAdapter. obj is the row map, arg1
    // its index in mList, and what selects the action: 0 opens the row, 2 ends or removes it, 3
    // deletes it.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Map<String, String> mMap = (Map<String, String>) msg.obj;
            final int position = msg.arg1;
            switch (msg.what) {
                case 0:
                    // position is read from mList, so the row at arg1 must still be there. The
                    // size check only covers an empty list.
                    if (mList.size() > 0) {
                        // A row whose schRepeatID matches a stored repeat record is routed by that
                        // record's remark2 and repContent. Otherwise the row's own schRemark6 and
                        // schContent are used.
                        Map<String, String> Map = App.getDBcApplication().QueryhongFuData(mList.get(position).get("schRepeatID"));
                        if (Map != null) {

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
                                List<CalenderNoteBean.PageBean.ItemsBean> evernoteBeanList = App.getDBcApplication().getCalenderNoteDetailData(userid, Map.get("repSourceDesc"), false);
                                if (evernoteBeanList.size() >= 1 && UriUtils.isUrl(evernoteBeanList.get(0).contents)) {

                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", evernoteBeanList.get(0).contents);
                                    intent.putExtra("remark2", Map.get("repContent"));
                                    // fun_id is left empty for note links. Function links put
                                    // bean.id in both remark2 and fun_id.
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
                            // With no repeat record and no schRemark6, the row always falls
                            // through to detail.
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
                    if (msg.arg2 == 1) {


                        // Sets uploadtype to "0" only for a recommended row (schcRecommendId above
                        // 0, schAID 0) whose schRepeatID is "0". Every other row gets "1". Both
                        // ids must be integer strings or Integer.valueOf throws.
                        if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
                            if (!mList.get(position).get("schRepeatID").equals("0")) {
                                sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                            } else {
                                sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
                            }
                        } else {
                            sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                        }
                        // Source type 3 rows that are not ended yet (schpisEnd "0") are ended only
                        // after the user confirms the dialog in mode 2. An already ended one is
                        // just redrawn. The return leaves handleMessage early.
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
                            // This branch has the same uploadtype rule, but only recommended rows
                            // take it. A non-ended type 3 row asks first (dialog mode 0), and
                            // other recommended source types are removed with deleteItem rather
                            // than ended.
                            if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
                                if (!mList.get(position).get("schRepeatID").equals("0")) {
                                    sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                                } else {
                                    sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
                                }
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
                    if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
                        if (!mList.get(position).get("schRepeatID").equals("0")) {
                            sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                        } else {
                            sharedPrefUtil.putString(context, "userFile", "uploadtype", "0");
                        }
                    } else {
                        sharedPrefUtil.putString(context, "userFile", "uploadtype", "1");
                    }
                    // Source types 3, 4 and 5 are deleted through SixNewTaskDialog: mode 1 for
                    // type 3, mode 3 for 4 and 5. All other types use alertDeleteDialog.
                    if (!mList.get(position).get("schSourceType").toString().equals("3") && !mList.get(position).get("schSourceType").toString().equals("4") && !mList.get(position).get("schSourceType").toString().equals("5")) {
                        alertDeleteDialog(mMap, 0, position);
                    } else {
                        final com.lorberia.schedule.CommonDialog.SixNewTaskDialog dialog = new com.lorberia.schedule.CommonDialog.SixNewTaskDialog(context, R.style.dialog_translucent1, getWindowManager(), mList.get(position).get("schSourceType").toString().equals("3") ? 1 : 3, mList.get(position).get("schSourceDesc"), mList.get(position).get("schcRecommendId"));
                        dialog.show();
                        dialog.setCallBack(new SixNewTaskDialog.CallBack() {
                            @Override
                            public void NewTaskDialogCancel() {
                                // Cancel changes no data. It only redraws the list.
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


    @Override
    protected void init(final Bundle savedInstanceState) {
        context = YiQianActivity.this;
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
        // These defaults apply when userFile has no stored value yet: alarm time "08:58", sound
        // description and sound code.
        time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        ringdesc = sharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务");
        ringcode = sharedPrefUtil.getString(context, "userFile", "musicCode", "g_88");
        // The footer is inflated without a parent. addFooterView then attaches it to the list.
        View footView = LayoutInflater.from(context).inflate(R.layout.activity_alarmfriends_footview, null);
        yiqian_listview.addFooterView(footView);
        loadData();

    }
    /**
     * 加载数据
     */

    private void loadData() {
        // mList is cleared and refilled in place rather than reassigned, so the object passed to
        // the adapter in setAdapter stays the same list. Rows from query 22 come first, then query
        // 23.
        try {
            yestodaylist.clear();
            otherlist.clear();
            mList.clear();

            // These assignments replace the two lists that were just cleared, so those clear calls
            // only empty the old objects.
            yestodaylist = application.queryAllSchData(22, 0, 0);
            otherlist = application.queryAllSchData(23, 0, 0);

            mList.addAll(yestodaylist);
            mList.addAll(otherlist);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setAdapter() {
        // mScreenWidth and handler are passed on so the adapter can lay out rows and report row
        // actions back to handleMessage.
        adapter = new YiQianAdapter(context, mList, R.layout.adapter_guoqiweijieshu, handler, yiqian_listview, mScreenWidth);
        // Paging and pull-to-refresh are both turned off. The whole list comes from loadData at
        // once.
        yiqian_listview.setPullLoadEnable(false);
        yiqian_listview.setPullRefreshEnable(false);
        yiqian_listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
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


}
