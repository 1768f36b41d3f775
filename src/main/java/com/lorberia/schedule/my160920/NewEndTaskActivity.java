/*
 * Lists the friends of the user whose id is stored in preferences, each followed by that friend's
 * posted schedules dated before today, and keeps this local copy in step with the server.
 * DBtoAllList turns the local database into one flat list of header rows and schedule rows, and
 * the adapter renders them by view type. A pull-down refresh, an "end" broadcast or an accepted
 * result from another screen runs DownFrend, which replaces the stored friends and then chains
 * DownFrendCalender to merge schedule changes and rebuild the list. Rebuilds and failures report
 * back through the handler, which installs a new adapter and ends the refresh spinner.
 */
package com.lorberia.schedule.my160920;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lcf.refreshlibrary.PullToRefreshBase;
import com.lcf.refreshlibrary.PullToRefreshScrollView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.db.DBHelper;
import com.lorberia.schedule.my160920.adapter.EndFrendAdapter;
import com.lorberia.schedule.my160920.bean.FriendBackBean;
import com.lorberia.schedule.my160920.bean.FriendBean;
import com.lorberia.schedule.my160920.bean.FriendDeleteScheduleBean;
import com.lorberia.schedule.my160920.bean.FriendDownAllScheduleBean;
import com.lorberia.schedule.my160920.bean.FriendDownBackBean;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewEndTaskActivity extends BaseActivity {
    /**
     * Replaced by a new instance each time message 3 is handled, so other code should not keep a
     * reference to an older adapter.
     */
    EndFrendAdapter endFrendAdapter;
    private RecyclerView mRecyclerView;
    PullToRefreshScrollView pull_refresh_scrollview;
    /**
     * Created in init before any preference read or write, and reused by DBtoAllList and
     * DownFrendCalender.
     */
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Sent as "uId" in both sync requests and used to pick this user's friends from the database;
     * it falls back to "0" when no id is stored.
     */
    String userID = "0";
    /**
     * The flat list the adapter renders. DBtoAllList clears and refills this same instance, and
     * the copy-on-write type lets it change while it is being iterated without a
     * ConcurrentModificationException.
     */
    private List<FrendBean> frendBeanList;
    private List<FriendBean> friendBeanList;
    /**
     * Sent as "updateTime" by DownFrend; it is read only in init.
     */
    String updatetime;
    /**
     * Sent as "updateTime" by DownFrendCalender and moved forward to the server's downTime after
     * each successful schedule download, so later downloads ask only for changes.
     */
    String persondowntime;
    private List<FriendDownAllScheduleBean> firendDownBeanList;
    private List<FriendDeleteScheduleBean> friendDeleteScheduleBeanList;
    /**
     * Row count of the last rebuild; message 100 can also set it from arg2.
     */
    private int listsize = 0;
    /**
     * Created as a field on the main thread, so every message is handled on the UI thread even
     * when it is sent from a network callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent at the end of every DBtoAllList call. The refresh spinner is stopped
                // through message 4, and a new adapter over the refilled list replaces the current
                // one together with a plain LinearLayoutManager.
                case 3://下载完成
                    sendMess(4);
                    endFrendAdapter = new EndFrendAdapter(frendBeanList, NewEndTaskActivity.this, handler);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    mRecyclerView.setAdapter(endFrendAdapter);
                    break;
                // Accepted and ignored here.
                case 5:
                case 6:
                    break;
                case 100:
                    listsize = msg.arg2;
                    break;
                // Sent on every failure path of the sync and after each rebuild, so a pull-down
                // refresh ends whether the request succeeds or not.
                case 4:
                    pull_refresh_scrollview.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.new_my_end_task);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        userID = sharedPrefUtil.getString(this, "userFile", "userId", "0");
        // The stored values are kept exactly as sync request parameters; DBtoAllList writes the
        // same defaults back when it has to create the tables.
        updatetime = sharedPrefUtil.getString(NewEndTaskActivity.this, "userFile", "updateSetTime", "2016-01-01%2B00:00:00");
        persondowntime = sharedPrefUtil.getString(NewEndTaskActivity.this, "userFile", "persondowntime", "2016-01-01");
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Without a connection no request is queued, so the spinner has to be stopped here
                // by hand.
                if (NetUtil.getConnectState(NewEndTaskActivity.this) != NetUtil.NetWorkState.NONE) {
                    DownFrend();
                } else {
                    Toast.makeText(NewEndTaskActivity.this, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                    pull_refresh_scrollview.onRefreshComplete();
                }
            }

            // Pulling up loads nothing more; only the pull-down gesture syncs.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.end_recylerview);
        mRecyclerView.setNestedScrollingEnabled(false);//解决Scrllview嵌套RecylerView滑动卡顿
        mRecyclerView.setHasFixedSize(true);//让RecyclerView避免重新计算大小
        frendBeanList = new CopyOnWriteArrayList<>();//我的当前日程
        // Runs before the adapter is built. Its message 3 is queued and handled only after init
        // returns, so the adapter and ScrollLinearLayoutManager set just below are then replaced
        // by the ones built in the handler.
        DBtoAllList();

        endFrendAdapter = new EndFrendAdapter(frendBeanList, this, handler);
        ScrollLinearLayoutManager linearLayoutManagers = new ScrollLinearLayoutManager(NewEndTaskActivity.this);

        mRecyclerView.setLayoutManager(linearLayoutManagers);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(endFrendAdapter);

        findViewById(R.id.ly_top_ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Registered for the "end" action for the lifetime of the activity and unregistered in
        // onDestroy.
        endReceiver = new EndReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("end");
        registerReceiver(endReceiver, filter);
    }

    /**
     * Left empty; the adapter is wired in init and in the handler.
     */
    @Override
    protected void setAdapter() {
    }

    @Override
    protected void setListener() {

    }

    /**
     * Request code matched in onActivityResult; an OK result under it triggers a resync.
     */
    private static int END_RESULT = 901;

    /**
     * Reports RESULT_OK to the caller only if an "end" broadcast with type 1 arrived while this
     * screen was open; otherwise RESULT_CANCELED. The result intent carries no extras.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (endtype) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        super.onBackPressed();
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either accepted request code, 901 or 903, leads to the same full resync through
        // DownFrend.
        if (requestCode == END_RESULT && resultCode == RESULT_OK) {
            //后台同步最新的状态
            DownFrend();
        }
        if (requestCode == LY_RESULT && resultCode == RESULT_OK) {
            //后台同步最新的状态
            DownFrend();
        }
    }

    /**
     * Second request code that, with RESULT_OK, triggers a resync.
     */
    private static int LY_RESULT = 903;

    /**
     * Rebuilds frendBeanList from the local database and then sends message 3. For each friend
     * with at least one posted schedule dated before today it adds one header row (view type 1),
     * then one row per such schedule (type 2), with the last one marked type 3.
     */
    private void DBtoAllList() {
        DBHelper dbHelper = new DBHelper(NewEndTaskActivity.this);
        // The tables are created only when none of the three exists. The saved sync times are then
        // reset to their defaults, so the next download asks for everything again.
        if (!dbHelper.tabIsExist("FriendsListTable") && !dbHelper.tabIsExist("FriendDownAllScheduleBean")
                && !dbHelper.tabIsExist("FriendCommonReply")) {
            App.getDBcApplication().createTbale();
            sharedPrefUtil.putString(NewEndTaskActivity.this, "userFile", "persondowntime", "2016-01-01");
            sharedPrefUtil.putString(NewEndTaskActivity.this, "userFile", "updateSetTime", "2016-01-01%2B00:00:00");
        }
        List<FriendBean> list = App.getDBcApplication().backFriendsList(userID);
        List<FriendDownAllScheduleBean> allFriendSchedule = App.getDBcApplication().getAllFriendSchedule();
        // Cleared first so a rebuild never keeps rows from the previous one.
        frendBeanList.clear();
        for (int j = 0; j < list.size(); j++) {
            for (int k = 0; k < allFriendSchedule.size(); k++) {
                // Collects indices into allFriendSchedule of this friend's schedules, matched by
                // cpId, whose poststate is "2". Only such schedules reach the later loops, so
                // there the date alone decides whether a row is shown.
                if (list.get(j).getCpId().equals(allFriendSchedule.get(k).getCpId()) && allFriendSchedule.get(k).getPoststate().equals("2")) {
                    Log.e("TAG", allFriendSchedule.get(k).getPoststate() + "----getPoststate");
                    uid.add(k);
                }
            }
            // A date that fails to parse ends this friend's rows early; rows already added stay,
            // and uid is still cleared below.
            try {
                if (uid.size() > 0) {


                    // The header row is added before it is known whether any schedule qualifies;
                    // the loop below removes it again if none does.
                    FrendBean frendBean = new FrendBean();
                    frendBean.setF_uNickName(list.get(j).getuNickName());
                    frendBean.setF_uPersontag(list.get(j).getuPersontag());
                    frendBean.setF_uPortrait(list.get(j).getuPortrait());
                    frendBean.setF_uToCode(list.get(j).getuToCode());
                    frendBean.setF_type(list.get(j).getType());
                    frendBean.setF_uBackgroundImage(list.get(j).getuBackgroundImage());
                    frendBean.setF_remark(list.get(j).getRemark());
                    frendBean.setF_dateUpdate(list.get(j).getDateUpdate());
                    frendBean.setF_cpId(list.get(j).getCpId());
                    frendBean.setF_id(list.get(j).getId());
                    frendBean.setF_uid(list.get(j).getUid());
                    frendBean.setViewType(1);
                    frendBean.setUid(list.get(j).uid);
                    frendBeanList.add(frendBean);
                    List<FriendDownAllScheduleBean> friendSchedules = new ArrayList<>();//中转的日程，是根据分享人的返回值得到的
                    for (int i = 0; i < uid.size(); i++) {
                        friendSchedules.add(allFriendSchedule.get(uid.get(i)));
                    }
                    // Newest-first order, going by id compared in descending order.
                    Collections.sort(friendSchedules, new Comparator<FriendDownAllScheduleBean>() {
                        @Override
                        public int compare(FriendDownAllScheduleBean o1, FriendDownAllScheduleBean o2) {
                            return o2.id.compareTo(o1.id);
                        }
                    });
                    // Counts the schedules that will get a row, so the second loop can tell which
                    // kept row is the last one.
                    int postsize = 0;
                    for (int r = 0; r < friendSchedules.size(); r++) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String nowData = sdf.format(new Date(System.currentTimeMillis()));
                        Date nowDate = sdf.parse(nowData);
                        Date cdateDate = sdf.parse(friendSchedules.get(r).cdate);
                        // Both dates are truncated to midnight through the yyyy-MM-dd format, so
                        // cha is positive only for days strictly before today; a schedule dated
                        // today gives 0 and is left out.
                        long cha = (nowDate.getTime() - cdateDate.getTime());
                        if (friendSchedules.get(r).poststate.equals("2") && cha > 0) {
                            postsize++;
                        }
                    }
                    // Number of schedules skipped so far; k minus sizes is then the position of
                    // the current schedule among the kept ones.
                    int sizes = 0;
                    for (int k = 0; k < friendSchedules.size(); k++) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String nowData = sdf.format(new Date(System.currentTimeMillis()));
                        Date nowDate = sdf.parse(nowData);
                        Date cdateDate = sdf.parse(friendSchedules.get(k).cdate);
                        long cha = (nowDate.getTime() - cdateDate.getTime());
                        // 已发布且日期早于今天的日程
                        if (friendSchedules.get(k).poststate.equals("2") && cha > 0) {
                            FrendBean frendBean1 = new FrendBean();
                            frendBean1.setF_uNickName(list.get(j).uNickName);
                            frendBean1.setF_uPortrait(list.get(j).uPortrait);
                            frendBean1.setCAlarmsound(friendSchedules.get(k).CAlarmsound);
                            frendBean1.setCAlarmsoundDesc(friendSchedules.get(k).CAlarmsoundDesc);
                            frendBean1.setCLightAppId(friendSchedules.get(k).CLightAppId);
                            frendBean1.setCOpenstate(friendSchedules.get(k).COpenstate);
                            frendBean1.setCPostpone(friendSchedules.get(k).CPostpone);
                            frendBean1.setCRecommendName(friendSchedules.get(k).CRecommendName);
                            frendBean1.setCTags(friendSchedules.get(k).CTags);
                            frendBean1.setCType(friendSchedules.get(k).CType);
                            frendBean1.setCTypeSpare(friendSchedules.get(k).CTypeSpare);
                            frendBean1.setAtype(friendSchedules.get(k).atype);
                            frendBean1.setCalendaId(friendSchedules.get(k).calendaId);
                            frendBean1.setCbeforTime(friendSchedules.get(k).cbeforTime);
                            frendBean1.setCdate(friendSchedules.get(k).cdate);
                            frendBean1.setChangTime(friendSchedules.get(k).changTime);
                            frendBean1.setCisAlarm(friendSchedules.get(k).cisAlarm);
                            frendBean1.setCpId(friendSchedules.get(k).cpId);
                            frendBean1.setCretetime(friendSchedules.get(k).cretetime);
                            frendBean1.setCtime(friendSchedules.get(k).ctime);
                            frendBean1.setDownNum(friendSchedules.get(k).downNum);
                            frendBean1.setEndNum(friendSchedules.get(k).endNum);
                            frendBean1.setDownstate(friendSchedules.get(k).downstate);
                            frendBean1.setId(friendSchedules.get(k).id);
                            frendBean1.setImgPath(friendSchedules.get(k).imgPath);
                            frendBean1.setLyNum(friendSchedules.get(k).lyNum);
                            frendBean1.setMessage(friendSchedules.get(k).message);
                            frendBean1.setParReamrk(friendSchedules.get(k).parReamrk);
                            frendBean1.setPoststate(friendSchedules.get(k).poststate);
                            frendBean1.setPid(friendSchedules.get(k).pid);
                            frendBean1.setRemark(friendSchedules.get(k).remark);
                            frendBean1.setRemark1(friendSchedules.get(k).remark1);
                            frendBean1.setRemark2(friendSchedules.get(k).remark2);
                            frendBean1.setRemark3(friendSchedules.get(k).remark3);
                            frendBean1.setRepCalendaState(friendSchedules.get(k).repCalendaState);
                            frendBean1.setRepCalendaTime(friendSchedules.get(k).repCalendaTime);
                            frendBean1.setRepColorType(friendSchedules.get(k).repColorType);
                            frendBean1.setRepDisplayTime(friendSchedules.get(k).repDisplayTime);
                            frendBean1.setRepInStable(friendSchedules.get(k).repInStable);
                            frendBean1.setRepIsPuase(friendSchedules.get(k).repIsPuase);
                            frendBean1.setRepState(friendSchedules.get(k).repState);
                            frendBean1.setRepType(friendSchedules.get(k).repType);
                            frendBean1.setRepTypeParameter(friendSchedules.get(k).repTypeParameter);
                            frendBean1.setRepdatetwo(friendSchedules.get(k).repdatetwo);
                            frendBean1.setRepinitialcreatedtime(friendSchedules.get(k).repinitialcreatedtime);
                            frendBean1.setReplastcreatedtime(friendSchedules.get(k).replastcreatedtime);
                            frendBean1.setRepnextcreatedtime(friendSchedules.get(k).repnextcreatedtime);
                            frendBean1.setRepstartdate(friendSchedules.get(k).repstartdate);
                            frendBean1.setRepstatetwo(friendSchedules.get(k).repstatetwo);
                            frendBean1.setSchIsImportant(friendSchedules.get(k).schIsImportant);
                            frendBean1.setStatus(friendSchedules.get(k).status);
                            frendBean1.setUid(friendSchedules.get(k).uid);
                            frendBean1.setWebUrl(friendSchedules.get(k).webUrl);
                            frendBean1.setRepState(friendSchedules.get(k).repState);
                            frendBean1.setRepState(friendSchedules.get(k).repState);
                            frendBean1.setCount(0);
                            frendBean1.setCids("");
                            frendBean1.setZids("");
                            // Worked example: four schedules dated today, past, past, today give
                            // postsize 2. At k=0 the schedule is skipped (sizes=1); at k=1, 1-1=0
                            // gives type 2; at k=2, 2-1=1 equals postsize-1 and gives type 3.
                            if (k - sizes == postsize - 1) {
                                frendBean1.setViewType(3);
                            } else {
                                frendBean1.setViewType(2);
                            }
                            frendBeanList.add(frendBean1);
                        } else {
                            sizes++;
                            // When every schedule is skipped, the last element of the list is the
                            // header added above for this friend, so removing it leaves no empty
                            // header.
                            if (sizes == friendSchedules.size()) {
                                frendBeanList.remove(frendBeanList.size() - 1);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // uid is a shared scratch list, so it must be emptied before the next friend is
            // matched.
            uid.clear();
        }
        // Recorded before message 3 is sent, so it matches the list the new adapter receives.
        listsize = frendBeanList.size();
        sendMess(3);
    }

    /**
     * Indices into allFriendSchedule for the friend currently processed by DBtoAllList; emptied
     * after each friend.
     */
    List<Integer> uid = new ArrayList<>();

    private void sendMess(int what) {
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * Set only by EndReceiver and read by onBackPressed to choose the result code.
     */
    private boolean endtype = false;

    /**
     * 下载用户的关键信息
     */
    public void DownFrend() {
        // First step of the two-request sync. On status 0 the friends table is emptied and
        // refilled from the response, then DownFrendCalender is called; the schedule step runs
        // only after a successful friends download.
        if (NetUtil.getConnectState(this) != NetUtil.NetWorkState.NONE) {
            String url = com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_findFrendsSay.do";
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // An empty response sends no message from this branch, so the spinner is not
                    // stopped here.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            FriendBackBean bean = new Gson().fromJson(response, FriendBackBean.class);
                            if (bean.status == 0) {
                                friendBeanList = bean.list;
                                // The whole table is replaced rather than merged; a null list
                                // leaves it empty.
                                App.getDBcApplication().clearFriendsListTable();//清空 数据库中的表
                                if (friendBeanList != null) {
                                    for (FriendBean bean2 : friendBeanList) {
                                        App.getDBcApplication().insertFriendsList(bean2);
                                    }
                                }
                                DownFrendCalender();
                            } else {
                                sendMess(4);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendMess(4);
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("TAG", "error:" + error.toString());
                    sendMess(4);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Built when the request is sent, so it uses userID and updatetime as they
                    // stand then.
                    Map<String, String> params = new HashMap<>();
                    params.put("uId", userID);
                    params.put("updateTime", updatetime);//这是同步关注人时候需要的字段
                    return params;
                }
            };
            // The tag marks these requests so they can be told apart in the shared queue.
            request.setTag("friend");
            // Timeout of 100000 ms per attempt, with the library's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.queues.add(request);
        } else {
            Toast.makeText(this, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
            pull_refresh_scrollview.onRefreshComplete();
        }
    }

    /**
     * Second step of the sync: downloads schedule changes since persondowntime, stores the new
     * download time, inserts new schedules, deletes removed ones, then rebuilds the list through
     * DBtoAllList, which sends messages 3 and 4.
     */
    public void DownFrendCalender() {
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_downFrendsCalendar.do";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        final FriendDownBackBean bean = new Gson().fromJson(response, FriendDownBackBean.class);
                        Log.e("TAG", response);
                        if (bean.status == 0) {
                            // Saved to preferences and to the field before the rows are written,
                            // so the next request starts from this server time.
                            sharedPrefUtil.putString(NewEndTaskActivity.this, "userFile", "persondowntime", bean.downTime);
                            persondowntime = bean.downTime;
                            firendDownBeanList = bean.list;
                            friendDeleteScheduleBeanList = bean.delList;//删除日程需要
                            if (firendDownBeanList != null) {
                                for (FriendDownAllScheduleBean bean2 : firendDownBeanList) {
                                    App.getDBcApplication().insertFriendSchedule(bean2);
                                }
                                // Deletions are applied only when the insert list is non-null, and
                                // they run after the inserts.
                                if (friendDeleteScheduleBeanList != null) {
                                    for (FriendDeleteScheduleBean bean2 : friendDeleteScheduleBeanList) {
                                        App.getDBcApplication().deleteFriendSchedule(bean2.dataId);
                                    }
                                }

                            }
                            // Called on this success path even when the response brought no
                            // changes, so the list and spinner are always refreshed after status
                            // 0.
                            DBtoAllList();
                        } else {
                            sendMess(4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMess(4);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "error:" + error.toString());
                sendMess(4);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uId", userID);
                params.put("updateTime", persondowntime);//这是同步关注人日程时候需要的字段
                // Logs the same two parameters as a query string for debugging; the request itself
                // stays a POST with a form body.
                Log.e("TAG", com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_downFrendsCalendar.do" + "?uId=" + userID + "&updateTime=" + persondowntime);
                return params;
            }
        };
        request.setTag("allfriendcalender");
        request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.queues.add(request);
    }


    private EndReceiver endReceiver;

    /**
     * Reacts to the "end" broadcast: the extra "l" is read through its string form, and only a
     * value of 1 marks the screen as changed and starts a resync. A missing extra, a non-numeric
     * value or any other number is ignored.
     */
    class EndReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null || extras.get("l") == null) {
                return;
            }
            int type;
            try {
                // Going through toString accepts the extra whether it was sent as a number or as
                // text.
                type = Integer.valueOf(extras.get("l").toString());
            } catch (NumberFormatException e) {
                return;
            }
            if (type == 1) {
                endtype = true;
                DownFrend();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where the receiver was never registered because init did not run.
        if (endReceiver != null) {
            unregisterReceiver(endReceiver);
        }
    }
}
