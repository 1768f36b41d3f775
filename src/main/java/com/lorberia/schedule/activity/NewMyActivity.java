/*
 * Shows the signed-in user's friends and their shared schedules in a pull-to-refresh list, built
 * from the local database and refreshed from the server. A full refresh runs as a chain. DownFrend
 * stores the friend list, then DownFrendCalender stores schedule changes and deletions, then
 * DownFrendCalenderLy fetches unread message counts and calls DBtoAllList. DBtoAllList orders the
 * friends and flattens them with their schedules into FrendBean rows, then posts message 3 so the
 * handler installs a new adapter. Failures post CHECKFRIEND, which only stops the refresh
 * indicator. Broadcasts, activity results, lifecycle callbacks and messages on the handler given
 * to the adapter restart parts of this chain, and cpidhandler, shared by all of them, names a
 * friend to pin to the top.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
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
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.db.DBHelper;
import com.lorberia.schedule.my160920.FrendBean;
import com.lorberia.schedule.my160920.NewEndTaskActivity;
import com.lorberia.schedule.my160920.ScrollLinearLayoutManager;
import com.lorberia.schedule.my160920.adapter.FindFrendAdapter;
import com.lorberia.schedule.my160920.bean.FriendBackBean;
import com.lorberia.schedule.my160920.bean.FriendBean;
import com.lorberia.schedule.my160920.bean.FriendDeleteScheduleBean;
import com.lorberia.schedule.my160920.bean.FriendDownAllScheduleBean;
import com.lorberia.schedule.my160920.bean.FriendDownBackBean;
import com.lorberia.schedule.my160920.bean.LyNewNumBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements OnClickListener so init can register the activity itself on the back, title, add and
 * right-hand views.
 */
public class NewMyActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request codes for startActivityForResult. Only END_RESULT is started here, from the dialog.
     * onActivityResult also matches ADD_PERSON_RESULT, doing nothing, and LY_RESULT.
     */
    private static int END_RESULT = 901;
    private static int ADD_PERSON_RESULT = 902;
    private static int LY_RESULT = 903;

    private boolean isShow = false;

    /**
     * Static, and reassigned each time init runs.
     */
    public static LinearLayout top_ll_back;
    private LinearLayout myfriend_ll;
    RelativeLayout my_friend_ll_right;
    private RecyclerView mRecyclerView;
    PullToRefreshScrollView pull_refresh_scrollview;
    Context context;
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Defaults used until init reads the stored values. The two dates are sent as updateTime by
     * DownFrend and DownFrendCalender.
     */
    String userID = "0";
    String updatetime = "2016-01-01";
    String persondowntime = "2016-01-01";
    String myfriendscount;

    /**
     * Hold the last schedule and deletion lists parsed by DownFrendCalender, used only for its
     * insert and delete loops.
     */
    private List<FriendDeleteScheduleBean> friendDeleteScheduleBeanList;
    private List<FriendDownAllScheduleBean> firendDownBeanList;
    /**
     * Holds the last friend list parsed by DownFrend before its entries are inserted into the
     * database.
     */
    private List<FriendBean> friendBeanList;
    private FindFrendAdapter findFrendAdapter;
    /**
     * Rows shown by the adapter: one header per friend, followed by that friend's schedule rows or
     * a single placeholder. DBtoAllList clears and refills this same instance.
     */
    private List<FrendBean> frendBeanList;
    /**
     * Unread message entries keyed by schedule id (zId), from DownFrendCalenderLy. DBtoAllList
     * lifts friends and flags rows only for entries whose count is above zero.
     */
    private List<LyNewNumBean.ListBean> listBeanList;

    /**
     * 好友申请
     */
    public static final int ADDFRIEND = 2;
    /**
     * add_rl is the prompt shown when there are no rows, and re_re is the container shown
     * otherwise. Handler message 3 switches between them.
     */
    LinearLayout add_rl;
    RelativeLayout re_re;
    /**
     * 校验好友
     */
    public static final int CHECKFRIEND = 4;
    /**
     * Both receivers are registered in init and unregistered in onDestroy.
     */
    addp add;
    lybo lyb;
    /**
     * Set by handler message 6 so the next onResume skips one DownFrendCalenderLy call. onResume
     * resets it to false either way.
     */
    private boolean lytype= false;
    /**
     * Limits the automatic DownFrend for an empty friend table to once per activity instance.
     * Otherwise each rebuild that follows a download could start another download.
     */
    private boolean emptyDownDone = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHECKFRIEND:
                    // Ends the pull-to-refresh animation. Every failure path and every finished
                    // rebuild goes through this case.
                    pull_refresh_scrollview.onRefreshComplete();
                    break;
                // Posted at the end of DBtoAllList. CHECKFRIEND is queued behind this message, so
                // the indicator stops after the list has been swapped in.
                case 3:
                    sendMess(CHECKFRIEND);
                    if(frendBeanList.size()>0){
                        re_re.setVisibility(View.VISIBLE);
                        add_rl.setVisibility(View.GONE);
                    }else{
                        add_rl.setVisibility(View.VISIBLE);
                        re_re.setVisibility(View.GONE);
                    }
                    // A new adapter and a plain LinearLayoutManager replace the ones set in init,
                    // so each rebuild redraws fully from frendBeanList.
                    findFrendAdapter=new FindFrendAdapter(frendBeanList,context,handler);
                    //设置显示数据控件结构呈现类型
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                    //设置列表每行的动画
                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    //设置列表适配器来填充数据
                    mRecyclerView.setAdapter(findFrendAdapter);
                    break;
                // Forces the empty-state prompt without touching the list.
                case 8:
                    add_rl.setVisibility(View.VISIBLE);
                    re_re.setVisibility(View.GONE);
                    break;
                // Reloads unread counts, which ends in a DBtoAllList rebuild.
                case 9:
                    DownFrendCalenderLy();
                    break;
                // Starts the full friend, schedule and count chain.
                case 100:
                    DownFrend();
                    break;
                // Pins the friend whose cpId arrives in arg1, then reloads counts so the rebuild
                // moves that friend to the top.
                case 5:
                    cpidhandler=""+msg.arg1;
                    DownFrendCalenderLy();
                    break;
                // Pins the friend from arg2 and clears the unread flag on the row at index
                // msg.obj, without rebuilding. Going through the string form of msg.obj accepts
                // either an Integer or a numeric String.
                case 6:
                    cpidhandler=""+msg.arg2;
                    frendBeanList.get(Integer.valueOf(""+msg.obj)).setCount(0);
                    lytype=true;
                    break;
            }
        }
    };

    /**
     * Scratch list of indices into the schedule list for the friend currently being built in
     * DBtoAllList. It is cleared after each friend.
     */
    List<Integer> uid=new ArrayList<>();
    List<Integer> numid=new ArrayList<>();
    /**
     * 有未结束日程的好友cpid，用于排到列表前面
     */
    private List<String> uidpx = new ArrayList<String>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.fragment_myfriend);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isApplicationBroughtToBackground returns true when the top task's activity belongs to
        // this package. This branch therefore runs while the app itself is in front.
        if(isApplicationBroughtToBackground(context)){
            if(lytype==false){
                DownFrendCalenderLy();
            }
            lytype=false;
        }
        // Always rebuilds from the database, using whatever counts listBeanList holds at that
        // moment.
        DBtoAllList();
    }

    /**
     * cpId of the friend to move to the top of the list. Nothing here resets it to empty, so the
     * same friend stays pinned across rebuilds until another value replaces it.
     */
    private String cpidhandler = "";

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        // Every stored value is read from the "userFile" preferences. The download timestamps fall
        // back to the earliest default date.
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userID = sharedPrefUtil.getString(context, "userFile", "userId", "0");
        persondowntime = sharedPrefUtil.getString(context, "userFile", "persondowntime", "2016-01-01");
        myfriendscount = sharedPrefUtil.getString(context, "userFile", "count", "0");
        updatetime = sharedPrefUtil.getString(context, "userFile", "updateSetTime", "2016-01-01");

        re_re=(RelativeLayout)findViewById(R.id.re_re);
        top_ll_back = (LinearLayout)findViewById(R.id.top_ll_back);
        top_ll_back.setOnClickListener(this);

        myfriend_ll = (LinearLayout)findViewById(R.id.myfriend_ll);
        myfriend_ll.setOnClickListener(this);

        my_friend_ll_right = (RelativeLayout)findViewById(R.id.my_friend_ll_right);

        my_friend_ll_right.setOnClickListener(this);

        add_rl = (LinearLayout)findViewById(R.id.add_rl);
        add_rl.setOnClickListener(this);
        pull_refresh_scrollview = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling down runs the full chain only when a connection is reported. Otherwise
                // it shows a toast and stops the indicator at once.
                if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                    DownFrend();
                } else {
                    Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                    pull_refresh_scrollview.onRefreshComplete();
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        mRecyclerView=(RecyclerView) findViewById(R.id.my_recylerview);
        // The list sits inside the pull-to-refresh ScrollView, so nested scrolling is turned off
        // and the outer view does the scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // A CopyOnWriteArrayList lets the adapter iterate while DBtoAllList clears and refills the
        // list, without a ConcurrentModificationException.
        frendBeanList=new CopyOnWriteArrayList<>();
        listBeanList=new ArrayList<>();
        findFrendAdapter = new FindFrendAdapter(frendBeanList, context, handler);
        ScrollLinearLayoutManager linearLayoutManager =new ScrollLinearLayoutManager(context);
        //线性显示
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置列表适配器来填充数据
        mRecyclerView.setAdapter(findFrendAdapter);

        lyb = new lybo();
        // 需要注册的广播
        IntentFilter intentFilterlymessage = new IntentFilter();
        // A "ly" broadcast whose extra "l" is 1 triggers DownFrend (see lybo).
        intentFilterlymessage.addAction("ly");
        registerReceiver(lyb, intentFilterlymessage);

        add=new addp();
        IntentFilter intentFilterAddPerson = new IntentFilter();
        // An "add" broadcast carrying a "cpid" extra pins that friend and reloads counts (see
        // addp).
        intentFilterAddPerson.addAction("add");
        // 注册广播
        registerReceiver(add, intentFilterAddPerson);

        // Shows cached data immediately, before any network result arrives.
        DBtoAllList();
        DBHelper dBcApplication=new DBHelper(context);
        // If any one of the three tables exists, only unread counts are refreshed. Otherwise the
        // tables are created, both timestamps go back to the earliest date, and a full DownFrend
        // starts after 2000 ms.
        if(dBcApplication.tabIsExist("FriendsListTable")||dBcApplication.tabIsExist("FriendDownAllScheduleBean")||dBcApplication.tabIsExist("FriendCommonReply")){
            DownFrendCalenderLy();
        }else{
            App.getDBcApplication().createTbale();
            updatetime = "2016-01-01";
            persondowntime = "2016-01-01";
            Handler h=new Handler();
            Runnable r=new Runnable() {
                @Override
                public void run() {
                    DownFrend();
                }
            };
            h.postDelayed(r,2000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_back:
                this.onBackPressed();
                break;
            case R.id.myfriend_ll:
                alterImportantDialog();
                break;
            case R.id.add_rl:
                // The search screen's result is handled under ADDFRIEND in onActivityResult.
                startActivityForResult(new Intent(context, FriendsSouSuoActivity.class), ADDFRIEND);
                break;
            case R.id.friendapplication_ll:
                startActivityForResult(new Intent(context, MyFriendsAppActivity.class), CHECKFRIEND);
                break;
            case R.id.my_friend_ll_right:
                startActivityForResult(new Intent(context, FriendsSouSuoActivity.class), ADDFRIEND);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADDFRIEND) {
            if (resultCode == RESULT_OK) {
                // The search screen can return the cpId of a friend to pin at the top after the
                // download chain finishes.
                if (data.getStringExtra("cpidhandler") != null) {
                    cpidhandler = data.getStringExtra("cpidhandler");
                }
                DownFrend();
            }
        } else if (requestCode == END_RESULT) {
            // Ending tasks in NewEndTaskActivity triggers a full download on OK. Cancel only
            // rebuilds from the database.
            if (resultCode == RESULT_OK) {
                DownFrend();
            }
            if (resultCode == RESULT_CANCELED) {
                DBtoAllList();
            }
        } else if (requestCode == ADD_PERSON_RESULT) {
        } else if (requestCode == LY_RESULT) {
            if (resultCode == RESULT_OK) {
                DownFrend();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: unregister the listeners, cancel requests, drop handler messages, then
        // release the receivers before super.onDestroy.
        EventBus.getDefault().unregister(this);
        // Requests still queued under these two tags are cancelled, so their listeners do not run
        // after the activity is gone.
        App.getHttpQueues().cancelAll("friend");
        App.getHttpQueues().cancelAll("allfriendcalender");
        // Drops every pending message, including a queued rebuild or a stop-refresh message.
        handler.removeCallbacksAndMessages(null);
        if (lyb != null) {
            context.unregisterReceiver(lyb);
        }
        if (add != null) {
            context.unregisterReceiver(add);
        }
        super.onDestroy();
    }

    /**
     * Rebuilds frendBeanList from the database in four ordering passes and one flattening pass.
     * Later passes move friends in front of earlier ones. Priority is cpidhandler first, then
     * friends with unread messages, then friends with open schedules dated today or earlier, then
     * database order.
     */
    private void DBtoAllList(){
        List<FriendBean> dblist = App.getDBcApplication().backFriendsList(userID);
        List<FriendDownAllScheduleBean> dbfriendlist = App.getDBcApplication().getAllFriendSchedule();
        frendBeanList.clear();
        uidpx.clear();
        // With no friends stored, the indicator stops and one DownFrend is attempted. The method
        // still posts message 3, which shows the empty prompt.
        if(dblist.size()==0){
            Log.e("TAG","1");
            pull_refresh_scrollview.onRefreshComplete();
            if(!emptyDownDone){
                emptyDownDone = true;
                DownFrend();
            }
        }

        for(int i=0;i<dblist.size();i++){
            for(int j=0;j<dbfriendlist.size();j++){
                // Today and each cdate become digit strings with 0 in place of each hyphen, and
                // are compared as ints. pd-je>=0 keeps schedules dated today or earlier, and
                // poststate "2" schedules are excluded.
                int pd=Integer.valueOf(new SimpleDateFormat("yyyy0MM0dd").format(new Date(System.currentTimeMillis())).trim());
                int je=Integer.valueOf(dbfriendlist.get(j).cdate.trim().replace('-', '0'));
                if(!dbfriendlist.get(j).poststate.equals("2")&&pd-je>=0&&dblist.get(i).getCpId().equals(dbfriendlist.get(j).getCpId())){
                    uidpx.add(dblist.get(i).getCpId());
                    // One qualifying schedule is enough, so each friend's cpId is added at most
                    // once.
                    break;
                }
            }
        }
        for(int j=0;j<uidpx.size();j++){
            for(int i=0;i<dblist.size();i++){
                if(dblist.get(i).getCpId().equals(uidpx.get(j))){
                    // Inserting at 0 shifts the original entry to i+1, which is then removed. For
                    // example, [A,B,C] with uidpx [B,C] becomes [B,A,C] and then [C,B,A]. Later
                    // uidpx entries end nearest the top.
                    dblist.add(0, dblist.get(i));
                    dblist.remove(i + 1);
                    break;
                }
            }
        }
        for(int j=0;j<dblist.size();j++){
            search:
            for(int i=0;i<dbfriendlist.size();i++){
                for(int k=0;k<listBeanList.size();k++){
                    // A friend is lifted when any of its schedules matches an unread entry whose
                    // count is above zero. The labelled break stops the search once the friend has
                    // moved.
                    if(dbfriendlist.get(i).getId().equals(listBeanList.get(k).getZId())&&listBeanList.get(k).getCount()>0
                            &&dblist.get(j).getCpId().equals(dbfriendlist.get(i).getCpId())){
                        dblist.add(0,dblist.get(j));
                        dblist.remove(j + 1);
                        break search;
                    }
                }
            }
        }
        // Runs last, so the pinned friend lands above every friend lifted by the earlier passes.
        if(!cpidhandler.equals("")){
            for(int i=0;i<dblist.size();i++){
                if(cpidhandler.equals(dblist.get(i).getCpId())){
                    dblist.add(0, dblist.get(i));
                    dblist.remove(i + 1);
                }
            }
        }

        // Flattening pass. Each friend gets a header row with viewType 1, carrying the friend's
        // profile fields.
        for(int i=0;i<dblist.size();i++){
            FrendBean frendBeansec = new FrendBean();
            frendBeansec.setF_uNickName(dblist.get(i).getuNickName());
            frendBeansec.setF_uPersontag(dblist.get(i).getuPersontag());
            frendBeansec.setF_uPortrait(dblist.get(i).getuPortrait());
            frendBeansec.setF_uToCode(dblist.get(i).getuToCode());
            frendBeansec.setF_type(dblist.get(i).getType());
            frendBeansec.setF_uBackgroundImage(dblist.get(i).getuBackgroundImage());
            frendBeansec.setF_remark(dblist.get(i).getRemark());
            frendBeansec.setF_dateUpdate(dblist.get(i).getDateUpdate());
            frendBeansec.setF_cpId(dblist.get(i).getCpId());
            frendBeansec.setF_id(dblist.get(i).getId());
            frendBeansec.setF_uid(dblist.get(i).getUid());
            frendBeansec.setViewType(1);
            frendBeansec.setUid(dblist.get(i).uid);
            frendBeanList.add(frendBeansec);
            // Collects the positions of this friend's schedules in dbfriendlist. uid is cleared at
            // the end of each iteration, so only this friend's indices are used.
            for(int j=0;j<dbfriendlist.size();j++){
                if(dblist.get(i).getCpId().equals(dbfriendlist.get(j).getCpId())){
                    uid.add(j);
                }
            }
            try{
                if(uid.size()>0&&uid!=null){
                    List<FriendDownAllScheduleBean> timelist=new ArrayList<>();
                    for(int h=0;h<uid.size();h++){
                        timelist.add(dbfriendlist.get(uid.get(h)));
                    }
                    // Orders the friend's schedules by id, in the reverse of the id field's own
                    // compareTo order.
                    Collections.sort(timelist, new Comparator<FriendDownAllScheduleBean>() {
                        @Override
                        public int compare(FriendDownAllScheduleBean lhs, FriendDownAllScheduleBean rhs) {
                            return rhs.id.compareTo(lhs.id);
                        }
                    });
                    int sum=0;
                    List<Integer> who=new ArrayList<>();
                    // who records the positions in timelist that will get visible rows: every
                    // schedule except those with poststate "2" and a date before today.
                    for(int z=0;z<timelist.size();z++){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date todate = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
                        Date caldate = sdf.parse(timelist.get(z).cdate);
                        // Both dates are parsed at midnight in the same format, so tan is positive
                        // only when cdate is before today. A schedule dated today gives 0 and
                        // stays visible.
                        long tan = todate.getTime() - caldate.getTime();
                        if(timelist.get(z).poststate.equals("2")&&tan>0){
                            continue;
                        }else{
                            who.add(z);
                        }
                    }
                    for (int j=0;j<timelist.size();j++){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date todate = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
                        Date caldate = sdf.parse(timelist.get(j).cdate);
                        long tan = todate.getTime() - caldate.getTime();
                        // A finished, past schedule gets no row of its own. sum counts these
                        // schedules.
                        if(timelist.get(j).poststate.equals("2")&&tan>0){
                            FrendBean frendBeansecfenge=new FrendBean();
                            frendBeansecfenge.setUid(dblist.get(i).getUid());
                            frendBeansecfenge.setF_uNickName(dblist.get(i).getuNickName());
                            frendBeansecfenge.setF_uPortrait(dblist.get(i).getuPortrait());
                            frendBeansecfenge.setF_cpId(dblist.get(i).getCpId());
                            frendBeansecfenge.setCpId(dblist.get(i).getCpId());
                            frendBeansecfenge.setViewType(4);
                            sum++;
                            // The placeholder row (viewType 4) is added only when every schedule
                            // of this friend is finished and past. For example, three such
                            // schedules bring sum to 3 on the last one, and one placeholder is
                            // added.
                            if(sum==timelist.size()){
                                frendBeanList.add(frendBeansecfenge);
                            }
                        }else{
                            // A visible schedule row copies every field from the stored schedule
                            // and starts with no unread flag.
                            frendBeansec = new FrendBean();
                            frendBeansec.setF_uNickName(dblist.get(i).uNickName);
                            frendBeansec.setF_uPortrait(dblist.get(i).uPortrait);
                            frendBeansec.setCAlarmsound(timelist.get(j).CAlarmsound);
                            frendBeansec.setCAlarmsoundDesc(timelist.get(j).CAlarmsoundDesc);
                            frendBeansec.setCLightAppId(timelist.get(j).CLightAppId);
                            frendBeansec.setCOpenstate(timelist.get(j).COpenstate);
                            frendBeansec.setCPostpone(timelist.get(j).CPostpone);
                            frendBeansec.setCRecommendName(timelist.get(j).CRecommendName);
                            frendBeansec.setCTags(timelist.get(j).CTags);
                            frendBeansec.setCType(timelist.get(j).CType);
                            frendBeansec.setCTypeSpare(timelist.get(j).CTypeSpare);
                            frendBeansec.setAtype(timelist.get(j).atype);
                            frendBeansec.setCalendaId(timelist.get(j).calendaId);
                            frendBeansec.setCbeforTime(timelist.get(j).cbeforTime);
                            frendBeansec.setCdate(timelist.get(j).cdate);
                            frendBeansec.setChangTime(timelist.get(j).changTime);
                            frendBeansec.setCisAlarm(timelist.get(j).cisAlarm);
                            frendBeansec.setCpId(timelist.get(j).cpId);
                            frendBeansec.setCretetime(timelist.get(j).cretetime);
                            frendBeansec.setCtime(timelist.get(j).ctime);
                            frendBeansec.setDownNum(timelist.get(j).downNum);
                            frendBeansec.setEndNum(timelist.get(j).endNum);
                            frendBeansec.setDownstate(timelist.get(j).downstate);
                            frendBeansec.setId(timelist.get(j).id);
                            frendBeansec.setImgPath(timelist.get(j).imgPath);
                            frendBeansec.setLyNum(timelist.get(j).lyNum);
                            frendBeansec.setMessage(timelist.get(j).message);
                            frendBeansec.setParReamrk(timelist.get(j).parReamrk);
                            frendBeansec.setPoststate(timelist.get(j).poststate);
                            frendBeansec.setPid(timelist.get(j).pid);
                            frendBeansec.setRemark(timelist.get(j).remark);
                            frendBeansec.setRemark1(timelist.get(j).remark1);
                            frendBeansec.setRemark2(timelist.get(j).remark2);
                            frendBeansec.setRemark3(timelist.get(j).remark3);
                            frendBeansec.setRepCalendaState(timelist.get(j).repCalendaState);
                            frendBeansec.setRepCalendaTime(timelist.get(j).repCalendaTime);
                            frendBeansec.setRepColorType(timelist.get(j).repColorType);
                            frendBeansec.setRepDisplayTime(timelist.get(j).repDisplayTime);
                            frendBeansec.setRepInStable(timelist.get(j).repInStable);
                            frendBeansec.setRepIsPuase(timelist.get(j).repIsPuase);
                            frendBeansec.setRepState(timelist.get(j).repState);
                            frendBeansec.setRepType(timelist.get(j).repType);
                            frendBeansec.setRepTypeParameter(timelist.get(j).repTypeParameter);
                            frendBeansec.setRepdatetwo(timelist.get(j).repdatetwo);
                            frendBeansec.setRepinitialcreatedtime(timelist.get(j).repinitialcreatedtime);
                            frendBeansec.setReplastcreatedtime(timelist.get(j).replastcreatedtime);
                            frendBeansec.setRepnextcreatedtime(timelist.get(j).repnextcreatedtime);
                            frendBeansec.setRepstartdate(timelist.get(j).repstartdate);
                            frendBeansec.setRepstatetwo(timelist.get(j).repstatetwo);
                            frendBeansec.setSchIsImportant(timelist.get(j).schIsImportant);
                            frendBeansec.setStatus(timelist.get(j).status);
                            frendBeansec.setUid(timelist.get(j).uid);
                            frendBeansec.setWebUrl(timelist.get(j).webUrl);
                            frendBeansec.setRepState(timelist.get(j).repState);
                            frendBeansec.setRepState(timelist.get(j).repState);
                            frendBeansec.setCount(0);
                            frendBeansec.setCids("");
                            frendBeansec.setZids("");
                            // If an unread entry matches this schedule's id with a count above
                            // zero, the row is flagged with count 1 and keeps that zId.
                            for(int k=0;k<listBeanList.size();k++){
                                if(timelist.get(j).getId().equals(listBeanList.get(k).getZId())&&listBeanList.get(k).getCount()>0){
                                    frendBeansec.setCount(1);
                                    frendBeansec.setZids(listBeanList.get(k).getZId());
                                }
                            }
                            // The last visible schedule gets viewType 3 and the others get 2. For
                            // example, who = [0,2] gives row 0 type 2 and row 2 type 3, while
                            // position 1 has no row.
                            for (int h=0;h<who.size();h++){
                                if(j==who.get(h)){
                                    if(h==who.size()-1){
                                        frendBeansec.setViewType(3);
                                    }else{
                                        frendBeansec.setViewType(2);
                                    }
                                }
                            }
                            frendBeanList.add(frendBeansec);
                        }
                    }
                }else{
                    // A friend with no schedules at all gets only the placeholder row after the
                    // header.
                    FrendBean frendBeansecfenge=new FrendBean();
                    frendBeansecfenge.setUid(dblist.get(i).getUid());
                    frendBeansecfenge.setF_uNickName(dblist.get(i).getuNickName());
                    frendBeansecfenge.setF_uPortrait(dblist.get(i).getuPortrait());
                    frendBeansecfenge.setF_cpId(dblist.get(i).getCpId());
                    frendBeansecfenge.setCpId(dblist.get(i).getCpId());
                    frendBeansecfenge.setViewType(4);
                    frendBeanList.add(frendBeansecfenge);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            uid.clear();
            numid.clear();
        }
        // The adapter swap runs later on the handler rather than inside this method.
        sendMess(3);
    }
    /**
     * Parses a "yyyy-MM-dd HH:mm" string, such as "2016-01-01 08:30", into epoch milliseconds in
     * the default time zone.
     */
    private long timetolong(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = null;
        try {
            d = format.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d.getTime();
    }



    /**
     * Routes the message through the handler, so view updates run on the main thread whichever
     * thread calls this.
     */
    private void sendMess(int tag) {
        Message msg = new Message();
        msg.what = tag;
        handler.sendMessage(msg);
    }


    /**
     * First step of the refresh chain. It posts uId and updatetime, stores each returned friend,
     * and only on status 0 goes on to DownFrendCalender.
     */
    public void DownFrend() {
        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            final StringRequest request = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_findFrendsSay.do", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // An empty body is ignored, with no message posted.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            Log.e("TAG", response);
                            FriendBackBean friendBackBean = new Gson().fromJson(response, FriendBackBean.class);
                            if (friendBackBean.status == 0) {
                                // Stores the current date under updateSetTime. The in-memory
                                // updatetime field keeps its old value until init reads the
                                // preference again.
                                sharedPrefUtil.putString(context, "userFile", "updateSetTime", DateUtil.formatDate(new Date()));
                                friendBeanList = friendBackBean.list;           //保存返回来的json串
                                if (friendBeanList != null) {
                                    for (FriendBean friendBean : friendBeanList) {
                                        App.getDBcApplication().insertFriendsList(friendBean);
                                    }
                                }
                                DownFrendCalender();
                            } else {
                                // A non-zero status or a parse exception only stops the refresh
                                // indicator.
                                sendMess(CHECKFRIEND);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendMess(CHECKFRIEND);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("TAG", "error:" + error.toString());
                    sendMess(CHECKFRIEND);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("uId", userID);
                    map.put("updateTime", updatetime);
                    return map;
                }
            };
            request.setTag("friend");
            // 100000 ms timeout, one retry, backoff multiplier 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
            App.queues.add(request);
        } else {
            Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
            pull_refresh_scrollview.onRefreshComplete();
        }
    }


    /**
     * Second step of the chain. It posts uId and persondowntime, inserts the returned schedules,
     * deletes the listed ones by dataId, and then starts the count step.
     */
    public void DownFrendCalender() {
        final StringRequest request = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_downFrendsCalendar.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        FriendDownBackBean friendDownBackBean = new Gson().fromJson(response, FriendDownBackBean.class);
                        Log.e("TAG", response);
                        if (friendDownBackBean.status == 0) {
                            // The server's downTime has its 'T' replaced by a space. For example,
                            // "2016-05-01T10:20:30" becomes "2016-05-01 10:20:30". This value is
                            // sent as updateTime on the next call.
                            persondowntime = friendDownBackBean.downTime.replace('T', ' ');
                            sharedPrefUtil.putString(context, "userFile", "persondowntime", persondowntime);
                            firendDownBeanList = friendDownBackBean.list;
                            friendDeleteScheduleBeanList = friendDownBackBean.delList;
                            if (firendDownBeanList != null) {
                                for (FriendDownAllScheduleBean firendDownBean : firendDownBeanList) {
                                    App.getDBcApplication().insertFriendSchedule(firendDownBean);
                                }
                                // Deletions are applied only inside the non-null schedule-list
                                // branch. A response with a null list skips them.
                                if (friendDeleteScheduleBeanList != null) {
                                    for (FriendDeleteScheduleBean friendDeleteScheduleBean : friendDeleteScheduleBeanList) {
                                        App.getDBcApplication().deleteFriendSchedule(friendDeleteScheduleBean.dataId);
                                    }
                                }
                            }
                            // Hands off to dbToAllList, whose background step only queues
                            // DownFrendCalenderLy.
                            new dbToAllList().execute();
                        } else {
                            sendMess(CHECKFRIEND);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMess(CHECKFRIEND);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "error:" + error.toString());
                sendMess(CHECKFRIEND);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uId", userID);
                map.put("updateTime", persondowntime);
                Log.e("TAG",com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_downFrendsCalendar.do"+"?uId="+userID+"&updateTime="+persondowntime);
                return map;
            }
        };
        // Tagged so onDestroy can cancel it.
        request.setTag("allfriendcalender");
        request.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        App.queues.add(request);
    }


    /**
     * Third step of the chain, also started on its own from lifecycle callbacks, broadcasts and
     * handler messages. It fetches unread counts with type "0" and rebuilds the list.
     */
    public void DownFrendCalenderLy() {
        final StringRequest request = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_findLyNewNum.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        Log.d("TAG",response);
                        LyNewNumBean lyNewNumBean = gson.fromJson(response, LyNewNumBean.class);
                        // The old counts are cleared before the status check. A non-zero status
                        // therefore leaves listBeanList empty and triggers no rebuild.
                        listBeanList.clear();
                        if(lyNewNumBean.status==0){
                            listBeanList=lyNewNumBean.list;
                                    List<FriendDownAllScheduleBean> lalall=App.getDBcApplication().getAllFriendSchedule();
                                    if(listBeanList.size() > 0&&lalall.size() > 0) {
                                        for(int i=0;i<listBeanList.size();i++){
                                            for(int j=0;j<lalall.size();j++){
                                                if(listBeanList.get(i).zId.equals(lalall.get(j).calendaId)){
                                                    break;
                                                }
                                            }
                                        }
                                    }
                            // Rebuilds with the new counts, ending in message 3.
                            DBtoAllList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMess(CHECKFRIEND);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "error:" + error.toString());
                sendMess(CHECKFRIEND);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uId", userID);
                map.put("type", "0");
                return map;
            }
        };
        // This tag is not among those cancelled in onDestroy.
        request.setTag("findLyNewNum");
        request.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        App.queues.add(request);
    }

    /**
     * Opens a bottom-anchored, full-width dialog at 0.92 opacity with two choices. Clicks are
     * wired by alterImportantDialogOnClick.
     */
    private void alterImportantDialog() {
        Dialog dialog = new Dialog(context, R.style.dialog_translucent_adjustPan);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = (float) 0.92; // 透明度
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.new_my_title_dialog, null);
        /**点击外部消失*/
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        // 设定宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        // The helper is not stored. It stays reachable through the click listeners it sets on the
        // dialog's views.
        alterImportantDialogOnClick alterImportantDialog = new alterImportantDialogOnClick(dialog, v);
    }

    /**
     * 弹出框点击事件类
     */
    class alterImportantDialogOnClick implements View.OnClickListener {
        private Dialog d;
        private View v;

        private TextView stop_tv;
        private TextView canel_tv;

        /**
         * Binds the dialog's two text views to this listener as soon as it is constructed.
         */
        @SuppressLint("NewApi")
        public alterImportantDialogOnClick(Dialog d, View v) {
            this.d = d;
            this.v = v;
            initview();
        }

        private void initview() {
            stop_tv = (TextView) v.findViewById(R.id.stop_tv);
            stop_tv.setOnClickListener(this);
            canel_tv = (TextView) v.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent it = null;
            switch (v.getId()) {
                // Opens the task-ending screen. Its result comes back under END_RESULT, and the
                // dialog closes either way.
                case R.id.stop_tv:
                    it = new Intent(context, NewEndTaskActivity.class);
                    startActivityForResult(it, END_RESULT);
                    d.dismiss();
                    break;
                case R.id.canel_tv:
                    d.dismiss();
                    break;
            }
        }
    }
    /**
     * Handles "ly" broadcasts. A missing or non-numeric "l" extra is ignored, and only the value 1
     * starts DownFrend.
     */
    class lybo extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null || extras.get("l") == null) {
                return;
            }
            String l = extras.get("l").toString();
            int type;
            try {
                // Surrounding spaces are trimmed. For example, " 1 " parses to 1.
                type = Integer.valueOf(l.trim());
            } catch (NumberFormatException e) {
                return;
            }
            if (type == 1) {
                DownFrend();
            }
        }
    }
    /**
     * Raw AsyncTask whose background work only queues the count request. Volley delivers the
     * response, and the rebuild it triggers, on its own.
     */
    class dbToAllList extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            DownFrendCalenderLy();
            return null;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Reloads counts when isApplicationBroughtToBackground returns false, that is, when the
        // top task's activity is not from this package or no task is reported.
        if(!isApplicationBroughtToBackground(context)){
            DownFrendCalenderLy();
        }
    }
    /**
     * Returns true when the most recent task's top activity belongs to this package, and false for
     * an empty task list.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty()
                && tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }
    /**
     * Handles "add" broadcasts. Only a present "cpid" extra pins that friend and reloads counts,
     * which rebuilds the list with the friend at the top.
     */
    class addp extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.get("cpid") != null) {
                cpidhandler = extras.get("cpid").toString();
                DownFrendCalenderLy();
            }
        }
    }
}
