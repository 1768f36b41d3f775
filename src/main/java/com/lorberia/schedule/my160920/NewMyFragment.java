/*
 * Shows the signed-in user's friends, each followed by that friend's schedules, in a
 * pull-to-refresh RecyclerView. Data flows from server to local database to screen: DownFrend
 * fetches and stores the friend list, DownFrendCalender applies schedule inserts and deletes since
 * the saved download time, DownFrendCalenderLy fetches per-schedule message counts, and
 * DBtoAllList rebuilds the flat row list from the database and those counts. Handler message 3
 * then shows the rebuilt list and ends the refresh spinner through message 4. Broadcasts, activity
 * results, adapter messages and lifecycle callbacks re-enter this chain at DownFrend or
 * DownFrendCalenderLy. Setup runs once, the first time the fragment is unhidden.
 */
package com.lorberia.schedule.my160920;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
import com.lorberia.schedule.activity.FriendsSouSuoActivity;
import com.lorberia.schedule.activity.MyFriendsAppActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.db.DBHelper;
import com.lorberia.schedule.fragment.BaseFragment;
import com.lorberia.schedule.my160920.adapter.FindFrendAdapter;
import com.lorberia.schedule.my160920.bean.FriendBackBean;
import com.lorberia.schedule.my160920.bean.FriendBean;
import com.lorberia.schedule.my160920.bean.FriendDeleteScheduleBean;
import com.lorberia.schedule.my160920.bean.FriendDownAllScheduleBean;
import com.lorberia.schedule.my160920.bean.FriendDownBackBean;
import com.lorberia.schedule.my160920.bean.LyNewNumBean;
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
 * Acts as the click listener for the header and empty-state views, while the nested dialog class
 * handles the dialog's two buttons.
 */
public class NewMyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Receiver for the "add" broadcast; it is created and registered in init, so it stays null
     * until the fragment has been shown once.
     */
    AddPersonReceiver addPersonReceiver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up in init, which runs on the first unhide
        // rather than here.
        return inflater.inflate(R.layout.fragment_myfriend,container,false);
    }


    Context context;
    /**
     * Request code for the end-task screen opened from the dialog. onActivityResult re-downloads
     * everything on RESULT_OK and only rebuilds from the database on RESULT_CANCELED.
     */
    private static int END_RESULT = 901;
    private static int ADD_PERSON_RESULT = 902;
    /**
     * Request code whose RESULT_OK answer triggers a full DownFrend in onActivityResult.
     */
    private static int LY_RESULT = 903;
    /**
     * Rebuilt on every message 3. It is given the handler, so it can send the message codes
     * handled below back to this fragment.
     */
    private FindFrendAdapter findFrendAdapter;
    private RecyclerView mRecyclerView;
    private List<FriendBean> friendBeanList;
    /**
     * Flat row list shared with the adapter: a viewType 1 header per friend, then either that
     * friend's schedule rows (viewType 2, with the last one 3) or a single viewType 4 row. Being a
     * CopyOnWriteArrayList, any iteration already running sees a snapshot while DBtoAllList clears
     * and refills it.
     */
    private List<FrendBean> frendBeanList;
    /**
     * Schedules from the last DownFrendCalender reply, each inserted into the database before the
     * list is redrawn.
     */
    private List<FriendDownAllScheduleBean> firendDownBeanList;
    /**
     * Deletions from the same reply, applied by their dataId.
     */
    private List<FriendDeleteScheduleBean> friendDeleteScheduleBeanList;
    /**
     * Static, so it is shared by every instance; init overwrites it with the current view each
     * time it runs.
     */
    public static LinearLayout top_ll_left;
    private LinearLayout myfriend_ll;
    RelativeLayout my_friend_ll_right;
    /**
     * Guards the first-unhide setup, so init never registers the two receivers twice on one
     * instance.
     */
    private boolean isShow = false;
    /**
     * Message-count entries from the last findLyNewNum reply. They are matched to schedules by zId
     * against the schedule id, and each successful reply replaces the whole list.
     */
    private List<LyNewNumBean.ListBean> listBeanList;
    PullToRefreshScrollView pull_refresh_scrollview;
    LinearLayout add_rl;
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Placeholder until init reads the saved userId; every request sends it as uId.
     */
    String userID = "0";
    /**
     * Cursor sent as updateTime by DownFrend; init loads it from the updateSetTime preference.
     */
    String updatetime = "2016-01-01";
    /**
     * Cursor sent as updateTime by DownFrendCalender; init loads it from the persondowntime
     * preference.
     */
    String persondowntime = "2016-01-01";
    FriendUpdateReceiver friendUpdateReceiver;
    String myfriendscount;
    /**
     * Set by handler message 6 to make the next foreground onResume skip one count refresh.
     */
    private boolean lytype = false;

    /**
     * Runs setup on the first unhide only, then decides between a light count refresh and a
     * first-time full download.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !isShow) {
            isShow = true;
            init();
            DBHelper db = new DBHelper(getActivity());
            // If any of the three friend tables exists, init has already drawn the stored data, so
            // only message counts are fetched. Otherwise the tables are created, both cursors are
            // reset to the default, and a full download is posted 2000 ms later.
            if (db.tabIsExist("FriendsListTable")) {

                DownFrendCalenderLy();

            } else if (db.tabIsExist("FriendDownAllScheduleBean"))
            {

                DownFrendCalenderLy();
            } else if (db.tabIsExist("FriendCommonReply"))
            {

                DownFrendCalenderLy();
            } else {

                App.getDBcApplication().createTbale();
                updatetime = "2016-01-01";
                persondowntime = "2016-01-01";
                sharedPrefUtil.putString(getActivity(), "userFile", "persondowntime", "2016-01-01");
                // A default Handler binds to the calling thread's looper, so DownFrend runs on the
                // UI thread after the delay.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DownFrend();
                    }
                }, 2000);
            }
        }
    }

    /**
     * Must run after onCreateView, because it reads views from getView(). It loads saved ids and
     * cursors, wires clicks, pull-to-refresh, the list and both broadcast receivers, and then
     * draws whatever the database already holds.
     */
    private void init() {

        View view = getView();
        context = getActivity();
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        // Falls back to "0" when no user id has been saved.
        userID = sharedPrefUtil.getString(context, "userFile", "userId", "0");
        persondowntime = sharedPrefUtil.getString(context, "userFile", "persondowntime", "2016-01-01");
        myfriendscount = sharedPrefUtil.getString(context, "userFile", "count", "0");
        // updateSetTime is only read here; nothing in this class writes it back.
        updatetime = sharedPrefUtil.getString(context, "userFile", "updateSetTime", "2016-01-01");

        top_ll_left = null;
        top_ll_left = (LinearLayout) view.findViewById(R.id.top_ll_left);
        top_ll_left.setOnClickListener(this);
        myfriend_ll = (LinearLayout) view.findViewById(R.id.myfriend_ll);
        myfriend_ll.setOnClickListener(this);
        my_friend_ll_right = (RelativeLayout) view.findViewById(R.id.my_friend_ll_right);
        my_friend_ll_right.setOnClickListener(this);
        add_rl = (LinearLayout) view.findViewById(R.id.add_rl);
        add_rl.setOnClickListener(this);


        pull_refresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down runs the full chain. With no network no request will end the
                // spinner, so it is ended here straight away.
                if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {

                    DownFrend();

                } else {

                    Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                    pull_refresh_scrollview.onRefreshComplete();
                }
            }

            // Pulling up does nothing.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recylerview);
        mRecyclerView.setHasFixedSize(true);
        // The list is created before the adapter so that both refer to the same object. Later
        // redraws keep this object and only replace the adapter around it.
        frendBeanList = new CopyOnWriteArrayList<>();
        listBeanList = new ArrayList<>();
        findFrendAdapter = new FindFrendAdapter(frendBeanList, getActivity(), handler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(findFrendAdapter);

        friendUpdateReceiver = new FriendUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The "ly" broadcast carries an extra "l"; the value 1 triggers a full download.
        intentFilter.addAction("ly");
        getActivity().registerReceiver(friendUpdateReceiver, intentFilter);

        addPersonReceiver = new AddPersonReceiver();
        IntentFilter intentFilter2=new IntentFilter();
        // The "add" broadcast carries a "cpid" extra that pins that friend to the top.
        intentFilter2.addAction("add");
        getActivity().registerReceiver(addPersonReceiver,intentFilter2);

        DBHelper db = new DBHelper(getActivity());
        // On a database with none of the friend tables, they are created and a full download
        // starts after 2000 ms, with both cursors reset so the server sends everything.
        if (!db.tabIsExist("FriendsListTable") && !db.tabIsExist("FriendDownAllScheduleBean")
                && !db.tabIsExist("FriendCommonReply")) {

            Log.e("TAG", "2");
            App.getDBcApplication().createTbale();
            updatetime = "2016-01-01";
            persondowntime = "2016-01-01";
            sharedPrefUtil.putString(getActivity(), "userFile", "persondowntime", "2016-01-01");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    DownFrend();
                }
            }, 2000);
        }
        // Draws the cached data at once, so the list appears before any network reply.
        DBtoAllList();
    }

    class FriendUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The extra is read through toString and parsed as an int; only the value 1 starts a
            // DownFrend.
            if (Integer.valueOf(intent.getExtras().get("l").toString()) == 1) {
                DownFrend();
            }
        }
    }

    class AddPersonReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Pins the given friend, then refreshes counts; that chain ends in DBtoAllList, which
            // moves the pinned friend to the top.
            if(intent.getExtras().get("cpid")!=null) {
                cpidhandler = intent.getExtras().get("cpid").toString();
                DownFrendCalenderLy();
            }
        }
    }


    /**
     * Positions in the stored schedule list, not ids, for the friend being built in DBtoAllList.
     * It is filled and cleared once per friend.
     */
    List<Integer> uid = new ArrayList<>();
    List<Integer> numid = new ArrayList<>();
    /**
     * cpIds of friends who have an unfinished schedule dated today or earlier. Rebuilt on every
     * DBtoAllList pass.
     */
    private List<String> uidpx = new ArrayList<>();
    /**
     * cpId of the friend DBtoAllList puts first; the empty string means no pin. It is set by the
     * broadcast, by handler messages 5 and 6 and by the add-friend result, and nothing here clears
     * it.
     */
    private String cpidhandler = "";
    /**
     * One-shot guard: an empty local friend list triggers at most one automatic download per
     * fragment instance.
     */
    private boolean emptyListDownloaded = false;
    /**
     * Dispatches work by message code. Codes 3 and 4 come from this class's own methods; the other
     * codes can only come from holders of this private handler, and the adapter is the one it is
     * given to.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Ends the spinner through a follow-up message 4, switches between the list and
                // the empty view by row count, then installs a fresh adapter and layout manager
                // over the same frendBeanList.
                case 3:

                    sendMess(4);

                    if (frendBeanList.size() > 0) {

                        mRecyclerView.setVisibility(View.VISIBLE);
                        add_rl.setVisibility(View.GONE);
                    } else {

                        add_rl.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    findFrendAdapter = new FindFrendAdapter(frendBeanList, getActivity(), handler);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    mRecyclerView.setAdapter(findFrendAdapter);

                    break;
                case 4:

                    pull_refresh_scrollview.onRefreshComplete();

                    break;
                case 5:

                    // arg1 carries a friend cpId. Pinning it and refreshing counts redraws the
                    // list with that friend first.
                    cpidhandler = msg.arg1 + "";
                    DownFrendCalenderLy();
                    break;
                case 6:

                    // arg2 is the cpId to pin and obj is the row position whose unread count is
                    // zeroed in memory. There is no redraw here, and lytype suppresses the next
                    // onResume count refresh.
                    cpidhandler = msg.arg2 + "";

                    frendBeanList.get(Integer.valueOf(msg.obj + "")).setCount(0);
                    lytype = true;
                    break;
                case 8:

                    // Shows the empty-state view without touching the list.
                    add_rl.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);

                    break;
                case 9:

                    // Refreshes counts only, which ends in a DBtoAllList redraw.
                    DownFrendCalenderLy();

                    break;
                case 100:

                    // Runs the full friend, schedule and count chain.
                    DownFrend();

                    break;
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (isApplicationBroughtToBackground(getActivity())) {
            if (!lytype) {
                DownFrendCalenderLy();
            }
            lytype = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myfriend_ll:

                alterImportantDialog();

                break;
            case R.id.my_friend_ll_right:
                // The header button and the empty-state view both open friend search under
                // ADDFRIEND.
                startActivityForResult(new Intent(context, FriendsSouSuoActivity.class), ADDFRIEND);
                break;
            case R.id.add_rl:
                startActivityForResult(new Intent(context, FriendsSouSuoActivity.class), ADDFRIEND);
                break;
            case R.id.friendapplication_ll:
                // Opens the friend-application screen under CHECKFRIEND; onActivityResult has no
                // branch for that code.
                startActivityForResult(new Intent(context, MyFriendsAppActivity.class), CHECKFRIEND);
                break;
            default:
                break;
        }
    }

    public static final int ADDFRIEND = 2;
    public static final int CHECKFRIEND = 4;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ADDFRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                // A returned cpId is pinned before the download, so the new friend shows first
                // once the chain redraws.
                if (data.getStringExtra("cpidhandler") != null) {
                    cpidhandler = data.getStringExtra("cpidhandler");
                }
                DownFrend();
            }
        } else if (requestCode == END_RESULT) {

            if (resultCode == Activity.RESULT_OK) {

                DownFrend();
            }
            if (resultCode == Activity.RESULT_CANCELED) {

                // On cancel there is no server call; the list is just rebuilt from the database.
                DBtoAllList();
            }
        } else if (requestCode == LY_RESULT) {

            if (resultCode == Activity.RESULT_OK) {

                DownFrend();
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        App.getHttpQueues().cancelAll("down");
        App.getHttpQueues().cancelAll("friend");
        App.getHttpQueues().cancelAll("allfriendcalender");
        App.getHttpQueues().cancelAll("findLyNewNum");
        handler.removeCallbacksAndMessages(null);

        if (friendUpdateReceiver != null) {

            getActivity().unregisterReceiver(friendUpdateReceiver);
        }
        if (addPersonReceiver != null) {
            getActivity().unregisterReceiver(addPersonReceiver);
        }
        super.onDestroy();
    }

    /**
     * Rebuilds frendBeanList from the stored friends and schedules plus the in-memory message
     * counts. Four ordering passes run first, each moving friends to index 0, so a later pass
     * outranks an earlier one. Rows are then built per friend, and message 3 shows them.
     */
    private void DBtoAllList() {

        List<FriendBean> frendBeen = App.getDBcApplication().backFriendsList(userID);
        List<FriendDownAllScheduleBean> friendDownAllScheduleBeens = App.getDBcApplication().getAllFriendSchedule();
        frendBeanList.clear();
        uidpx.clear();

        // The automatic download's reply returns here through the chain. If the server also has no
        // friends the flag stops another download, and the pass finishes with an empty list, so
        // message 3 shows the empty view.
        if (frendBeen.size() == 0 && !emptyListDownloaded) {
            Log.e("TAG", "1");
            pull_refresh_scrollview.onRefreshComplete();
            emptyListDownloaded = true;
            DownFrend();
        }

        // Friends with a current, unfinished schedule are moved to the top
        for (int i = 0; i < frendBeen.size(); i++) {
            for (int j = 0; j < friendDownAllScheduleBeens.size(); j++) {
                // The pattern puts a literal 0 where a yyyy-MM-dd value has each dash, so
                // replacing every '-' in cdate with '0' gives the same digit layout: year, 0, two
                // month digits, 0, two day digits. Both then compare as ints, and d - s >= 0 means
                // the schedule is dated today or earlier.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy0MM0dd");
                Date date = new Date(System.currentTimeMillis());
                int d = Integer.valueOf(sdf.format(date).trim());
                int s = Integer.valueOf(friendDownAllScheduleBeens.get(j).cdate.trim().replace('-', '0'));

                // poststate "2" schedules never count toward this ordering.
                if (!friendDownAllScheduleBeens.get(j).poststate.equals("2")) {
                    if ((d - s) >= 0) {

                        if (frendBeen.get(i).getCpId().equals(friendDownAllScheduleBeens.get(j).getCpId())) {

                            uidpx.add(frendBeen.get(i).getCpId());
                            // The break stops at this friend's first matching schedule, so each
                            // friend enters uidpx at most once.
                            break;
                        }

                    }

                }

            }
        }

        // Each listed friend is moved to index 0 in uidpx order, so the one listed last ends up
        // first. Example: uidpx [A, B] over [A, B, C]; moving A gives [A, A, B, C] then [A, B, C],
        // and moving B gives [B, A, B, C] then [B, A, C].
        for (int i = 0; i < uidpx.size(); i++) {
            for (int j = 0; j < frendBeen.size(); j++) {
                if (frendBeen.get(j).getCpId().equals(uidpx.get(i))) {
                    frendBeen.add(0, frendBeen.get(j));
                    // After the insert at 0 the old copy has shifted one place right, so it sits
                    // at j + 1.
                    frendBeen.remove(j + 1);
                    break;
                }
            }
        }

        // Friends with new messages come before those
        nextFriend:
        for (int i = 0; i < frendBeen.size(); i++) {
            // A match chains schedule id to a message entry's zId with a count above 0, then that
            // schedule's cpId to the friend's. continue nextFriend moves on after one move, so a
            // friend with several unread schedules moves only once.
            for (int j = 0; j < friendDownAllScheduleBeens.size(); j++) {
                for (int k = 0; k < listBeanList.size(); k++) {
                    if (friendDownAllScheduleBeens.get(j).getId().equals(listBeanList.get(k).getZId())) {
                        if (listBeanList.get(k).getCount() > 0) {
                            if (frendBeen.get(i).getCpId().equals(friendDownAllScheduleBeens.get(j).getCpId())) {
                                frendBeen.add(0, frendBeen.get(i));
                                frendBeen.remove(i + 1);
                                continue nextFriend;
                            }
                        }
                    }
                }
            }
        }

        // The friend last acted on goes first
        if (!cpidhandler.equals("")) {
            // Runs after both other passes, so the pinned friend ends above every other ordering.
            for (int i = 0; i < frendBeen.size(); i++) {
                if (cpidhandler.equals(frendBeen.get(i).getCpId())) {
                    frendBeen.add(0, frendBeen.get(i));
                    frendBeen.remove(i + 1);
                }
            }
        }

        // The first row added for each friend is its viewType 1 header, built from the friend's
        // profile fields.
        for (int i = 0; i < frendBeen.size(); i++) {
            FrendBean frendBean = new FrendBean();

            frendBean.setF_uNickName(frendBeen.get(i).getuNickName());
            frendBean.setF_uPersontag(frendBeen.get(i).getuPersontag());
            frendBean.setF_uPortrait(frendBeen.get(i).getuPortrait());
            frendBean.setF_uToCode(frendBeen.get(i).getuToCode());
            frendBean.setF_type(frendBeen.get(i).getType());
            frendBean.setF_uBackgroundImage(frendBeen.get(i).getuBackgroundImage());
            frendBean.setF_remark(frendBeen.get(i).getRemark());
            frendBean.setF_dateUpdate(frendBeen.get(i).getDateUpdate());
            frendBean.setF_cpId(frendBeen.get(i).getCpId());
            frendBean.setF_id(frendBeen.get(i).getId());
            frendBean.setF_uid(frendBeen.get(i).getUid());
            frendBean.setViewType(1);
            frendBean.setUid(frendBeen.get(i).uid);

            frendBeanList.add(frendBean);

            // Collects the positions of this friend's schedules in the stored list.
            for (int j = 0; j < friendDownAllScheduleBeens.size(); j++) {
                if (frendBeen.get(i).getCpId().equals(friendDownAllScheduleBeens.get(j).getCpId())) {
                    uid.add(j);
                }
            }

            try {
                // The try also covers date parsing. A cdate that fails to parse abandons this
                // friend's remaining schedule rows but keeps the rows already added, and the
                // per-friend reset below still runs.
                if (uid.size() > 0 && uid != null) {

                    List<FriendDownAllScheduleBean> f = new ArrayList<>();

                    for (int x = 0; x < uid.size(); x++) {

                        f.add(friendDownAllScheduleBeens.get(uid.get(x)));
                    }

                    // Orders this friend's schedules by descending id compareTo.
                    Collections.sort(f, new Comparator<FriendDownAllScheduleBean>() {
                        @Override
                        public int compare(FriendDownAllScheduleBean f1, FriendDownAllScheduleBean f2) {
                            return f2.id.compareTo(f1.id);
                        }
                    });

                    // Positions of the schedules that are shown
                    List<Integer> asb = new ArrayList<>();

                    for (int k = 0; k < f.size(); k++) {

                        // Formatting and then parsing today drops the time of day. So aa is 0 for
                        // a schedule dated today, positive for a past date and negative for a
                        // future one.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
                        Date date1 = sdf.parse(f.get(k).cdate);

                        long aa = date.getTime() - date1.getTime();

                        // A schedule is shown unless it has poststate "2" and a past date; its
                        // index in f is recorded for the view-type pass below.
                        if (!f.get(k).poststate.equals("2") || (aa <= 0)) {

                            asb.add(k);
                        }
                    }

                    // Counts this friend's hidden schedules.
                    int j = 0;

                    for (int y = 0; y < f.size(); y++) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
                        Date date1 = sdf.parse(f.get(y).cdate);

                        long aa = date.getTime() - date1.getTime();

                        // Finished schedules dated before today get no row. When every schedule is
                        // hidden, j reaches f.size() and the friend gets one viewType 4 row
                        // instead. Example: with 3 schedules all finished and past, j hits 3 on
                        // the last pass and adds that row; with only 2 such, no viewType 4 row
                        // appears.
                        if (f.get(y).poststate.equals("2") && (aa > 0)) {

                            j++;

                            if (j == f.size()) {
                                FrendBean frendBean4 = new FrendBean();
                                frendBean4.setUid(frendBeen.get(i).getUid());
                                frendBean4.setF_uNickName(frendBeen.get(i).getuNickName());
                                frendBean4.setF_uPortrait(frendBeen.get(i).getuPortrait());
                                frendBean4.setF_cpId(frendBeen.get(i).getCpId());
                                frendBean4.setCpId(frendBeen.get(i).getCpId());
                                frendBean4.setViewType(4);
                                frendBeanList.add(frendBean4);
                            }
                            continue;
                        }
                        // Each shown row copies the friend's name and portrait plus every field of
                        // the schedule.
                        FrendBean frendBean3 = new FrendBean();
                        frendBean3.setF_uNickName(frendBeen.get(i).uNickName);
                        frendBean3.setF_uPortrait(frendBeen.get(i).uPortrait);
                        frendBean3.setCAlarmsound(f.get(y).CAlarmsound);
                        frendBean3.setCAlarmsoundDesc(f.get(y).CAlarmsoundDesc);
                        frendBean3.setCLightAppId(f.get(y).CLightAppId);
                        frendBean3.setCOpenstate(f.get(y).COpenstate);
                        frendBean3.setCPostpone(f.get(y).CPostpone);
                        frendBean3.setCRecommendName(f.get(y).CRecommendName);
                        frendBean3.setCTags(f.get(y).CTags);
                        frendBean3.setCType(f.get(y).CType);
                        frendBean3.setCTypeSpare(f.get(y).CTypeSpare);
                        frendBean3.setAtype(f.get(y).atype);
                        frendBean3.setCalendaId(f.get(y).calendaId);
                        frendBean3.setCbeforTime(f.get(y).cbeforTime);
                        frendBean3.setCdate(f.get(y).cdate);
                        frendBean3.setChangTime(f.get(y).changTime);
                        frendBean3.setCisAlarm(f.get(y).cisAlarm);
                        frendBean3.setCpId(f.get(y).cpId);
                        frendBean3.setCretetime(f.get(y).cretetime);
                        frendBean3.setCtime(f.get(y).ctime);
                        frendBean3.setDownNum(f.get(y).downNum);
                        frendBean3.setEndNum(f.get(y).endNum);
                        frendBean3.setDownstate(f.get(y).downstate);
                        frendBean3.setId(f.get(y).id);
                        frendBean3.setImgPath(f.get(y).imgPath);
                        frendBean3.setLyNum(f.get(y).lyNum);
                        frendBean3.setMessage(f.get(y).message);
                        frendBean3.setParReamrk(f.get(y).parReamrk);
                        frendBean3.setPoststate(f.get(y).poststate);
                        frendBean3.setPid(f.get(y).pid);
                        frendBean3.setRemark(f.get(y).remark);
                        frendBean3.setRemark1(f.get(y).remark1);
                        frendBean3.setRemark2(f.get(y).remark2);
                        frendBean3.setRemark3(f.get(y).remark3);
                        frendBean3.setRepCalendaState(f.get(y).repCalendaState);
                        frendBean3.setRepCalendaTime(f.get(y).repCalendaTime);
                        frendBean3.setRepColorType(f.get(y).repColorType);
                        frendBean3.setRepDisplayTime(f.get(y).repDisplayTime);
                        frendBean3.setRepInStable(f.get(y).repInStable);
                        frendBean3.setRepIsPuase(f.get(y).repIsPuase);
                        frendBean3.setRepState(f.get(y).repState);
                        frendBean3.setRepType(f.get(y).repType);
                        frendBean3.setRepTypeParameter(f.get(y).repTypeParameter);
                        frendBean3.setRepdatetwo(f.get(y).repdatetwo);
                        frendBean3.setRepinitialcreatedtime(f.get(y).repinitialcreatedtime);
                        frendBean3.setReplastcreatedtime(f.get(y).replastcreatedtime);
                        frendBean3.setRepnextcreatedtime(f.get(y).repnextcreatedtime);
                        frendBean3.setRepstartdate(f.get(y).repstartdate);
                        frendBean3.setRepstatetwo(f.get(y).repstatetwo);
                        frendBean3.setSchIsImportant(f.get(y).schIsImportant);
                        frendBean3.setStatus(f.get(y).status);
                        frendBean3.setUid(f.get(y).uid);
                        frendBean3.setWebUrl(f.get(y).webUrl);
                        frendBean3.setRepState(f.get(y).repState);
                        frendBean3.setRepState(f.get(y).repState);
                        // The unread flag defaults to 0. It becomes 1, with zids set to the
                        // schedule id, when a message entry for this schedule has a positive
                        // count.
                        frendBean3.setCount(0);
                        frendBean3.setCids("");
                        frendBean3.setZids("");
                        for (int k = 0; k < listBeanList.size(); k++) {
                            if (f.get(y).getId().equals(listBeanList.get(k).getZId())) {
                                if (listBeanList.get(k).getCount() > 0) {
                                    frendBean3.setCount(1);
                                    frendBean3.setZids(listBeanList.get(k).getZId());
                                }
                            }
                        }
                        // The last shown schedule of a friend gets its own view type
                        for (int k = 0; k < asb.size(); k++) {

                            // The keep test and the skip test above are exact opposites, so every
                            // shown row has its index in asb and gets 2 or 3. Example: asb [0, 2]
                            // gives row 0 type 2 and row 2 type 3.
                            if (y == asb.get(k)) {
                                if (k == (asb.size() - 1)) {
                                    frendBean3.setViewType(3);
                                } else {
                                    frendBean3.setViewType(2);
                                }
                            }
                        }
                        frendBeanList.add(frendBean3);
                    }

                } else {

                    // A friend with no stored schedules gets a single viewType 4 row after the
                    // header.
                    FrendBean frendBean2 = new FrendBean();
                    frendBean2.setUid(frendBeen.get(i).getUid());
                    frendBean2.setF_uNickName(frendBeen.get(i).getuNickName());
                    frendBean2.setF_uPortrait(frendBeen.get(i).getuPortrait());
                    frendBean2.setF_cpId(frendBeen.get(i).getCpId());
                    frendBean2.setCpId(frendBeen.get(i).getCpId());
                    frendBean2.setViewType(4);
                    frendBeanList.add(frendBean2);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            // uid and numid are fields, so they are emptied here before the next friend.
            uid.clear();
            numid.clear();
        }
        // Hands the finished list to the handler, which swaps in a new adapter.
        sendMess(3);
    }


    class dbToAllList extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {

            // Only adds the count request to the queue; the reply is handled by the listener
            // inside DownFrendCalenderLy, not on this task's thread.
            DownFrendCalenderLy();

            return null;
        }
    }

    private void setAdapter() {
    }

    private long timetolong(String time) {

        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = sdf.parse(time);

        } catch (Exception e) {

            e.printStackTrace();

        }
        return date.getTime();
    }

    /**
     * Sends a message instead of calling directly, so handleMessage runs later on the handler's
     * looper, after the current callback returns.
     */
    private void sendMess(int codeType) {

        Message msg = new Message();
        msg.what = codeType;
        handler.sendMessage(msg);
    }

    /**
     * First step of the full refresh chain. It posts uId and updatetime and, on status 0, stores
     * each returned friend before moving on to the schedule download. With no network it shows a
     * toast and ends the spinner, because no reply will.
     */
    public void DownFrend() {

        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_findFrendsSay.do",

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                try {

                                    Log.e("TAG", s);

                                    Gson gson = new Gson();
                                    FriendBackBean friendBackBean = gson.fromJson(s, FriendBackBean.class);
                                    if (friendBackBean.status == 0) {

                                        // A null list skips the inserts but still continues to the
                                        // schedule download.
                                        friendBeanList = 	friendBackBean.list;

                                        if (friendBeanList != null) {
                                            for (FriendBean e : friendBeanList) {
                                                App.getDBcApplication().insertFriendsList(e);
                                            }
                                        }
                                        // Runs only after the friends are stored, so the
                                        // DBtoAllList at the end of the chain sees both friends
                                        // and schedules.
                                        DownFrendCalender();
                                    } else {
                                        // A non-zero status ends the spinner without redrawing.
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
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d("TAG", "error:" + volleyError.toString());
                    sendMess(4);
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("uId", userID);
                    map.put("updateTime", updatetime);
                    return map;
                }
            };
            // This tag is what onDestroy cancels.
            stringRequest.setTag("friend");
            // Waits 100000 ms with one retry. Volley grows the timeout by timeout × multiplier, so
            // the retry waits 200000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
            App.queues.add(stringRequest);
        } else {
            Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
            pull_refresh_scrollview.onRefreshComplete();
        }
    }

    /**
     * Second step: an incremental schedule sync since persondowntime, followed by the count
     * refresh.
     */
    public void DownFrendCalender() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_downFrendsCalendar.do",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                Gson gson = new Gson();
                                FriendDownBackBean fo = gson.fromJson(s, FriendDownBackBean.class);
                                Log.e("TAG", s);
                                if (fo.status == 0) {

                                    // The server time is saved with 'T' replaced by a space. Only
                                    // the preference moves forward; the persondowntime field keeps
                                    // the value read in init, and getParams sends that field.
                                    sharedPrefUtil.putString(context, "userFile", "persondowntime", fo.downTime.replace('T', ' '));
                                    firendDownBeanList = fo.list;
                                    friendDeleteScheduleBeanList = fo.delList;

                                    if (firendDownBeanList != null) {
                                        for (FriendDownAllScheduleBean e : firendDownBeanList) {
                                            App.getDBcApplication().insertFriendSchedule(e);
                                        }

                                        // Deletions are applied only when the reply's insert list
                                        // is non-null.
                                        if (friendDeleteScheduleBeanList != null) {
                                            for (FriendDeleteScheduleBean r : friendDeleteScheduleBeanList) {

                                                App.getDBcApplication().deleteFriendSchedule(r.dataId);
                                            }
                                        }
                                    }
                                    // Continues to the count request through the AsyncTask.
                                    new dbToAllList().execute();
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
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("TAG", "error:" + volleyError.toString());
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uId", userID);
                map.put("updateTime", persondowntime);
                Log.e("TAG", com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_downFrendsCalendar.do"+"?uId="+userID+"&updateTime="+persondowntime);
                return map;
            }
        };
        // This tag is what onDestroy cancels.
        stringRequest.setTag("allfriendcalender");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        App.queues.add(stringRequest);
    }

    /**
     * Third step: fetches message counts for this user with type "0". On status 0 it replaces
     * listBeanList and redraws through DBtoAllList.
     */
    public void DownFrendCalenderLy() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_findLyNewNum.do",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                Gson gson = new Gson();
                                Log.d("TAG", s);
                                LyNewNumBean ly = gson.fromJson(s, LyNewNumBean.class);
                                // The old entries are cleared before the status check, so a
                                // non-zero status leaves no counts in memory and no redraw
                                // follows.
                                listBeanList.clear();
                                if (ly.status == 0) {

                                    listBeanList = ly.list;

                                    List<FriendDownAllScheduleBean> friendDownAllScheduleBeens = App.getDBcApplication().getAllFriendSchedule();
                                    if (listBeanList.size() > 0 && friendDownAllScheduleBeens.size() > 0) {

                                        for (int i = 0; i < listBeanList.size(); i++) {
                                            for (int j = 0; j < friendDownAllScheduleBeens.size(); j++) {

                                                if (listBeanList.get(i).zId.equals(friendDownAllScheduleBeens.get(j).calendaId)) {

                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // The redraw uses the new counts both for the unread ordering
                                    // and for each row's count flag.
                                    DBtoAllList();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                                sendMess(4);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("TAG", "error:" + volleyError.toString());
                sendMess(4);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uId", userID);
                map.put("type", "0");
                return map;
            }
        };
        // This tag is what onDestroy cancels.
        stringRequest.setTag("findLyNewNum");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        App.queues.add(stringRequest);
    }


    private void alterImportantDialog() {
        // Shows a bottom-anchored, slightly translucent dialog, alpha 0.92, whose stop button
        // opens the end-task screen.
        final FragmentActivity activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.dialog_translucent_adjustPan);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);

        LayoutInflater factory = LayoutInflater.from(activity);
        final View textEntryView = factory.inflate(R.layout.new_my_title_dialog, null);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(textEntryView);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        // The constructor wires both buttons, so the instance does not need to be kept.
        alterImportantDialogOnClick dialogOnClick = new alterImportantDialogOnClick(dialog, textEntryView);
    }

    /**
     * Click handler for the dialog's two buttons; it holds the dialog so that either button can
     * dismiss it.
     */
    class alterImportantDialogOnClick implements View.OnClickListener {

        private Dialog dialog;
        private View view;
        private TextView stop_tv;
        private TextView canel_tv;

        @SuppressLint("NewApi")
        public alterImportantDialogOnClick(Dialog dialog, View view) {
            super();
            this.dialog = dialog;
            this.view = view;
            initview();
        }

        private void initview() {
            stop_tv = (TextView) view.findViewById(R.id.stop_tv);
            stop_tv.setOnClickListener(this);
            canel_tv = (TextView) view.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.stop_tv:

                    // Started from the fragment under END_RESULT, so the result comes back to this
                    // fragment's onActivityResult.
                    Intent intent = new Intent(getActivity(), NewEndTaskActivity.class);
                    startActivityForResult(intent, END_RESULT);
                    dialog.dismiss();
                    break;
                case R.id.canel_tv:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!isApplicationBroughtToBackground(getActivity())) {

            DownFrendCalenderLy();
        }
    }

    /**
     * Returns true when the top running task belongs to this app's package, and false when another
     * package is on top or no task comes back; getRunningTasks(1) asks for at most one task.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void lazyLoad() {

    }

}
