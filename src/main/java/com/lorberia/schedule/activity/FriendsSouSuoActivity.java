/*
 * Searches for other users by name, phone number or email, pages through the matches, and lets the
 * user pick a person, optionally send a friend request, and post a schedule entry to them from a
 * bottom dialog. Search replies come from POSTs on the shared Volley queue. Gson parses them into
 * AddFriendsBackBean, and the rows fill addFriendsList behind an AddFriendsAdapter, which hands
 * row taps back to the handler field so the dialog can open. On confirm, a row whose isFrends
 * value is non-zero gets a friend request first, which then chains into the schedule post; other
 * rows get the schedule post directly. The schedule post sends one JSON record; if the server
 * accepts it, a matching record is stored locally and the screen finishes with RESULT_OK. Fields
 * such as page, type, position, isFriend, cpost, displayAlarm, dialogs and progressUtil carry
 * state between these asynchronous steps, so each step reads what the one before it left there.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.google.gson.Gson;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.AddFriendsAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.AddFriendsBackBean;
import com.lorberia.schedule.bean.AddFriendsBean;
import com.lorberia.schedule.bean.SuccessOrFailBean;
import com.lorberia.schedule.my160920.bean.FriendDownAllScheduleBean;
import com.lorberia.schedule.my160920.picker.DatePicker;
import com.lorberia.schedule.my160920.picker.TimePicker;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.ListViewForScrollView;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.PullToRefreshView;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseActivity calls the overridden hooks (setContentView, init, setListener, setAdapter) to build
 * the screen. Both pull listeners are implemented here, but setListener registers only the footer
 * listener on mPullToRefreshView.
 */
public class FriendsSouSuoActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Fields marked with ViewResId are never assigned in this class, yet init already calls
     * methods on view and sousuojieguo_tv, so they must be bound to their ids before init runs.
     */
    @ViewResId(id = R.id.top_ll_left)
    private LinearLayout top_ll_left;
    @ViewResId(id = R.id.sousuocontent_et)
    private EditText sousuocontent_et;
    @ViewResId(id = R.id.sousuo_iv)
    private ImageView sousuo_iv;
    @ViewResId(id = R.id.pull_refresh_view)
    private PullToRefreshView mPullToRefreshView = null;
    /**
     * True means the next search reply replaces the list, as for a new search or a header pull.
     * False, set only by a footer pull, means the reply is appended to the rows already shown.
     */
    private boolean mRefreshHeadFlag = true;
    /**
     * A pull sets this to true and nothing in this class sets it back. After the first pull, every
     * later search, including one from the search button, ends the pull animations instead of
     * showing and dismissing its progress dialog.
     */
    private boolean mRefreshFlag = false;
    @ViewResId(id = R.id.addfriends_lv)
    private ListViewForScrollView addfriends_lv;
    /**
     * Starts true and any search error sets it to false. While it is true, an empty search reply
     * installs an empty adapter. After an error, an empty reply leaves the current rows showing.
     */
    private boolean isDel = true;

    SharedPrefUtil prefUtil = null;
    String path;
    Context context;
    String SouSuoPath;
    String userId;
    List<AddFriendsBean> addFriendsList;
    AddFriendsAdapter addFriendsAdapter;
    /**
     * Row index from the last row message, written by handler. When a friend request succeeds,
     * AddFriendsAsync reads this field, not its own argument, to clear the row flag and pick the
     * schedule row.
     */
    int position;
    @ViewResId(id = R.id.view)
    private View view;
    @ViewResId(id = R.id.sousuojieguo_tv)
    private TextView sousuojieguo_tv;
    ActivityManager1 activityManager = null;
    private boolean addb = false;
    /**
     * Holds 0 when the tapped row's getIsFrends() is 0 and 1 for any other value. The dialog's
     * confirm button uses it to choose between posting the schedule at once (0) and sending a
     * friend request first (1).
     */
    private int isFriend = 0;
    /**
     * Set to the friend's uid (the cpid) when the server accepts a schedule record, just before
     * addItem finishes the screen.
     */
    private String cpidhandler = "";
    /**
     * Created with the no-argument constructor while the activity is being built, so messages run
     * on that thread's looper. Rows send what 0 with the tapped AddFriendsBean in obj and its
     * index in arg1. Any other what value only updates position.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddFriendsBean bean = (AddFriendsBean) msg.obj;
            position = msg.arg1;
            if (msg.what == 0) {
                // Body for a possible friend request: own id, the tapped user's uid and the stored
                // user name. It is built on every tap but sent only if the dialog's confirm takes
                // the friend-request path.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uId", userId);
                map.put("fId", bean.uid + "");
                map.put("uName",
                        prefUtil.getString(context, "userFile", "userName", ""));
                if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                    // The friend flag is read from addFriendsList at arg1 rather than from the
                    // bean in obj, so arg1 must index the list as it currently stands.
                    if (addFriendsList.get(msg.arg1).getIsFrends() == 0) {
                        isFriend = 0;
                    } else {
                        isFriend = 1;
                    }
                    // The network is checked here before the dialog opens and again when the
                    // dialog is confirmed. Without a connection no dialog appears, only a toast.
                    addPersonCalender(map, msg.arg1);
                } else {
                    Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    };
    // 搜索d结果没有内容
    @ViewResId(id = R.id.nosousuojieguo_tv)
    private TextView nosousuojieguo_tv;
    /**
     * Page number, counted from 1 and sent as nowPage. The search button and header pulls reset it
     * to 1, and each footer pull raises it by one. initdata itself always sends page 1 whatever
     * this holds.
     */
    int page = 1;

    @Override
    protected void setListener() {
        top_ll_left.setOnClickListener(this);
        sousuo_iv.setOnClickListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_friendssousuo);
    }

    /**
     * Search kind set by initdata. Footer pulls reuse it unchanged so later pages follow the same
     * match rule. It stays null until the first search.
     */
    String type;
    /**
     * The newest schedule dialog. Response handlers dismiss it and onResume checks it, so only the
     * latest dialog is reachable through this field.
     */
    Dialog dialogs = null;

    @Override
    protected void init(Bundle paramBundle) {
        // Assigned first because the preference helper, the handler's map and every request below
        // read context.
        context = this;
        activityManager = ActivityManager1.getInstance();
        activityManager.addActivities(this);
        prefUtil = new SharedPrefUtil(context, "userFile");
        userId = prefUtil.getString(context, "userFile", "userId", "");
        // The divider stays hidden and the result header keeps its layout space, but its text is
        // made fully transparent. A non-empty search reply later switches it to the gongkai_txt
        // colour.
        view.setVisibility(View.GONE);
        sousuojieguo_tv.setVisibility(View.VISIBLE);
        sousuojieguo_tv.setTextColor(Color.parseColor("#00000000"));

        // Fills the list with an initial set of users before anything is typed. Its reply does not
        // touch page, type or the header views.
        getFindCustomer();
    }

    // 获取初始化数据
    private void initdata() {
        // The phone test runs before the email test, so text that passes both is sent as type 1.
        // Both tests see the raw text, while the query sent is the trimmed text.
        if (Utils.checkMobilePhone(sousuocontent_et.getText().toString())) {
            type = "1";
        } else if (Utils.isEmail(sousuocontent_et.getText().toString())) {
            type = "2";
        } else {
            type = "0";
        }
        String uName = sousuocontent_et.getText().toString().trim();
        SouSuoPath = com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_getTbUserFrendsByName.do";
        Map<String, String> souSouMap = new HashMap<String, String>();
        souSouMap.put("uId", userId);
        souSouMap.put("uName", uName);
        // Always asks for the first page of 40 rows. Footer pulls request the following pages with
        // the same page size.
        souSouMap.put("nowPage", "1");
        souSouMap.put("pageNum", "40");
        souSouMap.put("type", type);
        // With no connection only a toast appears: no request is sent and the list is left as it
        // was.
        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            SouSuoAsync(SouSuoPath, souSouMap);
        } else {
            Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_ll_left:
                // Closes the screen with RESULT_OK and the cpidhandler extra. Leaving through the
                // back key goes through onKeyDown instead and sets no result.
                Intent intent = new Intent();
                intent.putExtra("cpidhandler", cpidhandler);
                // This is the only place cpidhandler goes into a result; it is empty until a
                // schedule add succeeds.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.sousuo_iv:
                // A new search restarts paging and puts the reply in replace mode. mRefreshFlag is
                // left as it is.
                page = 1;
                mRefreshHeadFlag = true;
                initdata();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Runs 100 ms after the pull on the pull view's queue. It works like the search button but
        // also sets mRefreshFlag, so the pull animation is ended instead of a progress dialog
        // being shown.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshHeadFlag = true;
                mRefreshFlag = true;
                page = 1;
                initdata();
            }
        }, 100);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Append mode. The search body is rebuilt here with the next page, because calling
                // initdata would send page 1. The query is read from the box again, so editing it
                // between pulls changes what later pages match. No network check is made on this
                // path.
                mRefreshHeadFlag = false;
                mRefreshFlag = true;
                page++;
                Map<String, String> souSouMap = new HashMap<String, String>();
                souSouMap.put("uId", userId);
                souSouMap.put("uName", sousuocontent_et.getText().toString().trim());
                souSouMap.put("nowPage", page + "");
                souSouMap.put("pageNum", "40");
                souSouMap.put("type", type);
                SouSuoAsync(com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_getTbUserFrendsByName.do", souSouMap);
            }
        }, 100);
    }


    /**
     * Posts a search and folds the reply into the list. In replace mode the adapter is dropped so
     * a new one is built over backBean.list. In append mode backBean.list is added to
     * addFriendsList and the existing adapter is notified. A reply with non-zero status leaves the
     * list untouched, and parse failures are only printed.
     */
    private void SouSuoAsync(String path2, final Map<String, String> map) {

        final ProgressUtil progressUtil = new ProgressUtil();
        // The progress dialog is shown only while no pull has happened. With mRefreshFlag true,
        // the pull view's own indicator shows instead.
        if (!mRefreshFlag) {
            progressUtil.ShowProgress(context, true, true, "正在努力加载......");
        }
        StringRequest request = new StringRequest(Request.Method.POST,
                path2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {
                        // Ends both the header and the footer pull states, whichever one started
                        // this request, before the reply is parsed.
                        if (mRefreshFlag) {
                            mPullToRefreshView.onHeaderRefreshComplete();
                            mPullToRefreshView.onFooterRefreshComplete();
                        } else {
                            progressUtil.dismiss();
                        }
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                if (mRefreshHeadFlag) {
                                    // Setting the adapter to null sends the code below into the
                                    // branch that builds a fresh adapter over the new rows,
                                    // dropping the old ones.
                                    addFriendsAdapter = null;
                                }
                                AddFriendsBackBean backBean = new Gson().fromJson(responseString, AddFriendsBackBean.class);
                                if (backBean.status == 0) {
                                    if (addFriendsAdapter == null) {
                                        addFriendsList = backBean.list;
                                        if (addFriendsList != null && addFriendsList.size() > 0) {
                                            nosousuojieguo_tv.setVisibility(View.GONE);
                                            sousuojieguo_tv.setVisibility(View.VISIBLE);
                                            sousuojieguo_tv.setTextColor(context.getResources()
                                                    .getColor(R.color.gongkai_txt));
                                            view.setVisibility(View.VISIBLE);
                                        } else {
                                            nosousuojieguo_tv.setVisibility(View.VISIBLE);
                                            sousuojieguo_tv.setVisibility(View.GONE);
                                            view.setVisibility(View.GONE);
                                        }
                                        // The adapter is given the handler so row taps come back
                                        // as messages carrying the row's bean and index.
                                        addFriendsAdapter = new AddFriendsAdapter(context,
                                                addFriendsList, R.layout.adapter_addfriends,
                                                handler);
                                        addfriends_lv.setAdapter(addFriendsAdapter);
                                    } else {
                                        // Example: with page 2, its 40 rows are added after the 40
                                        // rows of page 1, giving 80 rows. If backBean.list is
                                        // null, addAll throws and the catch below leaves the list
                                        // as it was.
                                        addFriendsList.addAll(backBean.list);
                                        if (addFriendsList != null && addFriendsList.size() > 0) {
                                            nosousuojieguo_tv.setVisibility(View.GONE);
                                            sousuojieguo_tv.setVisibility(View.VISIBLE);
                                            sousuojieguo_tv.setTextColor(context.getResources()
                                                    .getColor(R.color.gongkai_txt));
                                            view.setVisibility(View.VISIBLE);
                                        } else {
                                            nosousuojieguo_tv.setVisibility(View.VISIBLE);
                                            sousuojieguo_tv.setVisibility(View.GONE);
                                            view.setVisibility(View.GONE);
                                        }
                                        addFriendsAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An empty reply body reaches this branch. While isDel is still true,
                            // an empty adapter replaces whatever was shown.
                            if (isDel) {
                                addFriendsList = new ArrayList<AddFriendsBean>();
                                addFriendsAdapter = new AddFriendsAdapter(context,
                                        addFriendsList, R.layout.adapter_addfriends,
                                        handler);
                                addfriends_lv.setAdapter(addFriendsAdapter);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // No message is shown on a search error. The only effects are ending the pull or
                // progress state and switching off the empty-reply reset controlled by isDel.
                isDel = false;
                if (mRefreshFlag) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                progressUtil.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        // The tag "down" lets onDestroy cancel pending searches and friend requests together.
        request.setTag("down");
        // The first attempt waits 10 s and one retry is allowed. With a multiplier of 1.0 Volley
        // adds the current timeout to itself, so the retry waits 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        App.getHttpQueues().add(request);
    }

    /**
     * 添加好友，成功后再添加个人日程
     */
    private void AddFriendsAsync(final Map<String, String> map, final int positions, final String content, final String time) {
        // This progress helper is never shown. On a network error it is the only thing dismissed:
        // no toast appears and the dialog stays open.
        final ProgressUtil progressUtil = new ProgressUtil();
        StringRequest request = new StringRequest(Request.Method.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_addTbuserFreads.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {
                        if (!TextUtils.isEmpty(responseString)) {

                            SuccessOrFailBean myBean;
                            try {
                                myBean = new Gson().fromJson(responseString,SuccessOrFailBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "请检查你的网络情况!", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            // On success the row's flag is cleared and the schedule is posted with
                            // the content and time taken from the dialog. The flag and the
                            // schedule row use the position field set by the handler, while
                            // positions supplies the uid passed as id.
                            if (myBean.status == 0) {
                                ((AddFriendsBean) addfriends_lv.getAdapter().getItem(position)).flag = false;
                                addFriendsAdapter.notifyDataSetChanged();
                                postPersonCalerder(position, addFriendsList.get(positions).getUid() + "", content, time);
                            } else {
                                Toast.makeText(context, "请检查你的网络情况!", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Toast.makeText(context, "请检查你的网络情况!", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                progressUtil.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        // Shares the "down" tag with searches, so leaving the screen also cancels a friend request
        // that is still pending.
        request.setTag("down");
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        App.getHttpQueues().add(request);
    }


    /**
     * Shows a centred, slightly translucent box whose single button cancels it. The layout is set
     * on the window after show(), so it replaces the alert's default content.
     */
    private void alertDialog() {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
    }

    /**
     * 添加个人日程时弹出的dialog
     */
    private void addPersonCalender(Map<String, String> map, int position) {
        // Builds a translucent dialog anchored to the bottom edge. The alterAddDialogOnClick
        // constructor wires its views and shows it. Storing the dialog in dialogs lets the later
        // network responses and onResume reach it.
        Dialog alterAddDialog = new Dialog(context, R.style.dialog_translucent);
        dialogs = alterAddDialog;
        Window window = alterAddDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_add_person_calender, null);
        alterAddDialog.setCanceledOnTouchOutside(true);
        alterAddDialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The listener object is not kept in a field. It stays alive through the listeners it
        // registers on the dialog's views.
        new alterAddDialogOnClick(alterAddDialog, view, position, map);
    }

    /**
     * 调用接口 添加个人日程
     */

    private void postPersonCalerder(int postion, String id, String content, String time) {
        // Expands a row index into PersonCalerder's arguments. The row's uid is sent as cpid and
        // the friend's name and portrait come from the same row. The id argument (a row uid from
        // both callers) becomes the record id. The own user id falls back to "0" and is later
        // parsed with Integer.valueOf, so it must be a decimal number.
        SharedPrefUtil prefUtil = new SharedPrefUtil(context, "userFile");
        PersonCalerder(0, String.valueOf(addFriendsList.get(postion).getUid()), id, prefUtil.getString(context, "userFile", "userId", "0"), time, prefUtil.getString(context, "userFile", "userName", ""), addFriendsList.get(postion).uname, content, addFriendsList.get(postion).titleImg);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard only when a schedule dialog exists and has been closed. The
        // activity's view field supplies the window token.
        if (this.dialogs != null && !this.dialogs.isShowing()) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
        }
    }

    /**
     * Shared by PersonCalerder and addItem: the progress shown when a schedule is posted is
     * dismissed either by addItem after saving or by one of the failure branches.
     */
    final ProgressUtil progressUtil = new ProgressUtil();
    /**
     * Written by the dialog's buttons: 1 by default and after db, 0 after ok. It is sent as
     * CPostpone and saved locally. Because it lives on the activity, a choice carries into the
     * next dialog until content or db resets it.
     */
    private int cpost = 1;
    /**
     * Set to 1 by ok. Tapping content resets it to 0 only while contenttype is false. It is sent
     * as repDisplayTime and saved locally.
     */
    private int displayAlarm = 0;

    /**
     * 调用后台接口添加个人日程,返回新的calendId
     */
    private void PersonCalerder(final int type, final String cpid, final String id, final String suId,
                                final String time, final String fname, final String frename, final String message, final String uPortrait) {

        // type selects the payload slot in getParams, but only type 0 fills the record, so types 1
        // and 2 send an empty object. time must have at least 16 characters in the form yyyy-MM-dd
        // HH:mm: substring(0, 10) is the date and substring(11, 16) the clock time, so a value
        // ending " 09:05:00" gives ctime "09:05".
        progressUtil.ShowProgress(context, true, true, "日程添加中...");
        final JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        if (type == 0) {
            try {
                jsonObject.put("CAlarmsound", "g_220");
                jsonObject.put("CAlarmsoundDesc", "短提示音");
                jsonObject.put("CLightAppId", 0); // 亮屏应用模块
                jsonObject.put("COpenstate", 0);
                jsonObject.put("CPostpone", cpost);
                jsonObject.put("CRecommendName", fname); // 推荐人昵称
                jsonObject.put("CTags", ""); // 日程标签
                jsonObject.put("CType", 0); // 日程类型
                jsonObject.put("CTypeDesc", ""); // 日程类型描述
                jsonObject.put("CTypeSpare", ""); // 日程类型备用
                jsonObject.put("calendaId", 0); // id
                jsonObject.put("cbeforTime", 0); // 闹钟提示的时间(提前)
                jsonObject.put("cdate", time.substring(0, 10)); // 日程日期
                jsonObject.put("changTime", time); // 最近更新时间
                jsonObject.put("cisAlarm", 1); // 是否设置闹钟
                jsonObject.put("cpId", cpid);
                jsonObject.put("cretetime", time); // 创建时间
                jsonObject.put("ctime", time.substring(11, 16)); // 日程时间
                jsonObject.put("atype", 0);
                jsonObject.put("downNum", 0); // 下载次数
                jsonObject.put("downstate", 0); // 下载状态
                jsonObject.put("endNum", 0);
                jsonObject.put("endState", "0"); // 结束状态
                // Both id and suId are turned into numbers here. A non-numeric string throws
                // NumberFormatException, which the JSONException catch below does not handle.
                jsonObject.put("id", Integer.valueOf(id));
                jsonObject.put("imgPath", "");
                jsonObject.put("lyNum", 0); // 留言数量
                jsonObject.put("message", message); // 日程内容
                jsonObject.put("parReamrk", "");
                jsonObject.put("pid", "");
                jsonObject.put("poststate", "0"); // 上传状态
                jsonObject.put("remark", "");
                jsonObject.put("remark1", Build.MANUFACTURER + " " + Build.MODEL); // 设备型号
                jsonObject.put("remark2", "");
                jsonObject.put("remark3", "");
                jsonObject.put("repCalendaState", 0);
                jsonObject.put("repCalendaTime", "");
                jsonObject.put("repColorType", 0);
                jsonObject.put("repDisplayTime", displayAlarm);
                jsonObject.put("repInStable", 1);
                jsonObject.put("repIsPuase", 0);
                jsonObject.put("repState", 0);
                jsonObject.put("repType", 0);  //重复日程类型
                jsonObject.put("repTypeParameter", ""); // 重复日程类型参数
                jsonObject.put("repdatetwo", "");
                jsonObject.put("repinitialcreatedtime", "");
                jsonObject.put("replastcreatedtime", "");
                jsonObject.put("repnextcreatedtime", "");
                jsonObject.put("repstartdate", "");
                jsonObject.put("repstatetwo", 0);
                jsonObject.put("schIsImportant", 0); // 日程是否重要
                jsonObject.put("status", 1);
                jsonObject.put("uid", Integer.valueOf(suId));   // 发布日程用户ID
                jsonObject.put("webUrl", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The array always holds exactly one record, the one built above (or an empty object when
        // type is not 0).
        jsonArray.put(jsonObject);
        Log.e("TAG", jsonArray.toString());

        StringRequest request = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_synFrendCalendaNew.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                Gson gson = new Gson();
                                Log.e("TAG", responseString);
                                // Gson maps the reply into the inner PersonCalerder class, which
                                // has the same name as this method.
                                PersonCalerder backBean = gson.fromJson(responseString, PersonCalerder.class);
                                if (backBean.status == 0) {
                                    List<PersonCalerderListBean> list = backBean.getList();
                                    // Only the first entry's state is checked. State 0 with type 0
                                    // saves the record locally using the server's calendId. An
                                    // empty or null list throws and falls into the catch, which
                                    // closes the dialog and shows the network toast.
                                    if (list.get(0).getState() == 0) {
                                        if (type == 0) {
                                            // Recorded just before addItem finishes the screen.
                                            cpidhandler = cpid;
                                            addItem(cpid, suId, time, "" + list.get(0).calendId, fname, message, frename, uPortrait);
                                        }
                                    } else {
                                        if (dialogs != null)
                                            dialogs.dismiss();
                                        progressUtil.dismiss();
                                        Toast.makeText(context, "请检查你的网络情况!", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } else {
                                    if (dialogs != null)
                                        dialogs.dismiss();
                                    progressUtil.dismiss();
                                    Toast.makeText(context, "请检查你的网络情况!", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (dialogs != null)
                                    dialogs.dismiss();
                                progressUtil.dismiss();
                                Toast.makeText(context, "请检查你的网络情况!", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            if (dialogs != null)
                                dialogs.dismiss();
                            progressUtil.dismiss();
                            Toast.makeText(context, "请检查你的网络情况!", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.d("TAG", "error:" + arg0.toString());
                if (dialogs != null)
                    dialogs.dismiss();
                progressUtil.dismiss();
                Toast.makeText(context, "请检查你的网络情况!", Toast.LENGTH_SHORT)
                        .show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                if (type == 0) {
                    // Places the array under addData, deleData or updateData according to type,
                    // with the other two keys as empty arrays, and sends it as a single form field
                    // named data. For any other type the map stays empty.
                    map.put("data", "{addData:" + jsonArray.toString() + ",updateData:[],deleData:[]}");
                }
                if (type == 1) {
                    map.put("data", "{addData:[],updateData:[] ,deleData:" + jsonArray.toString() + "}");
                }
                if (type == 2) {
                    map.put("data", "{addData:[],updateData:" + jsonArray.toString() + ",deleData:[]}");
                }

                return map;
            }
        };
        // This tag is not among those cancelled in onDestroy. The timeout is 100 s for the first
        // attempt and 200 s for the single retry.
        request.setTag("synFrendCalendaNew");
        request.setRetryPolicy(new DefaultRetryPolicy(100 * 1000, 1, 1.0f));
        App.queues.add(request);
    }



    //提醒默认是否开启 周期默认结束是否开启
    private void addItem(String cpid, String suId, String time, String calendId, final String fname, String message, String frename, String uPortrait) {
        // Builds and saves the local copy of the record the server just accepted, then closes the
        // dialog and the progress and finishes. Some values differ from the posted JSON:
        // COpenstate is "1" instead of 0, cisAlarm "0" instead of 1, repInStable "0" instead of 1,
        // repCalendaTime and repdatetwo are "0" instead of empty, and id is the server's calendId
        // instead of the friend's uid.
        FriendDownAllScheduleBean addSubscribeInfo = new FriendDownAllScheduleBean();
        // Both names refer to the same object, so every setter below changes the record that is
        // inserted.
        FriendDownAllScheduleBean currentItem = addSubscribeInfo;
        //闹钟提示音
        currentItem.setCAlarmsound("g_220");
        currentItem.setCAlarmsoundDesc("短提示音");
        //亮屏应用模块
        currentItem.setCLightAppId("0");
        //1公开0不公开
        currentItem.setCOpenstate("1");
        currentItem.setCPostpone("" + cpost);
        currentItem.setCRecommendName(fname);
        currentItem.setCTags("");
        //0日程或生日1周期
        currentItem.setCType("0");
        currentItem.setCTypeDesc("");
        currentItem.setCTypeSpare("");
        currentItem.setCalendaId("0");
        //闹钟提示的时间(提前）
        currentItem.setCbeforTime("0");
        // The same 0–10 and 11–16 slices as in the JSON, so the local cdate and ctime match what
        // was posted.
        currentItem.setCdate(time.substring(0, 10));
        currentItem.setChangTime(time);
        //1设置闹钟0不设置
        currentItem.setCisAlarm("0");
        currentItem.setCpId(cpid);
        currentItem.setCretetime(time);
        currentItem.setCtime(time.substring(11, 16));
        currentItem.setAtype("0");
        currentItem.setDownNum("0");
        //从哪下载来0自建
        currentItem.setDownstate("0");
        //周期结束时间
        currentItem.setEndNum("0");
        //0开启周期结束提醒
        currentItem.setEndState("0");
        //系统日程id
        currentItem.setId(calendId);
        currentItem.setImgPath("");
        //留言数
        currentItem.setLyNum("0");
        currentItem.setMessage(message);
        currentItem.setParReamrk("");
        //0上传
        currentItem.setPoststate("0");
        currentItem.setPid("");
        currentItem.setRemark("");
        //设备号
        currentItem.setRemark1(Build.MANUFACTURER + " " + Build.MODEL);
        currentItem.setRemark2("");
        currentItem.setRemark3("");
        //1闹钟偏后
        currentItem.setRepCalendaState("0");
        currentItem.setRepCalendaTime("0");
        currentItem.setRepColorType("0");
        //1显示日期
        currentItem.setRepDisplayTime(displayAlarm + "");
        currentItem.setRepInStable("0");
        currentItem.setRepIsPuase("0");
        currentItem.setRepState("0");
        currentItem.setRepType("0");
        currentItem.setRepTypeParameter("");
        currentItem.setRepdatetwo("0");
        currentItem.setRepinitialcreatedtime("");
        currentItem.setReplastcreatedtime("");
        currentItem.setRepnextcreatedtime("");
        currentItem.setRepstartdate("");
        // This second call replaces the "0" set earlier, so the saved repState is an empty string.
        currentItem.setRepState("");
        //0开启重要日程提醒
        currentItem.setSchIsImportant("0");
        currentItem.setStatus("1");
        currentItem.setUid(suId);
        currentItem.setWebUrl("");
        // The record goes into the local database before the screen closes, and only after the
        // server reported state 0.
        App.getDBcApplication().insertFriendSchedule(addSubscribeInfo);
        if (dialogs != null)
            dialogs.dismiss();

        progressUtil.dismiss();
        // This Intent carries no extras.
        setResult(RESULT_OK, new Intent());
        // Finishing here means a successful schedule post always leaves this screen. The user
        // returns without the search list.
        finish();

    }

    /**
     * One instance per dialog. It holds the dialog's views, the chosen date and time and the row
     * index, and handles every tap inside the dialog. Its position field hides the activity's
     * field of the same name within this class.
     */
    class alterAddDialogOnClick implements View.OnClickListener {
        /**
         * Initialised when the instance is created, using the activity's context, which init has
         * already set.
         */
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        final int position;
        Button wancheng;
        private TextView cancel, ok, db, name, zt;
        private EditText content;
        private LinearLayout pickter_ll;
        private final Map<String, String> map;
        private TextView time;
        private Dialog dialog;
        private View view;
        /**
         * Becomes true after ok and false after db. While it is false, tapping content resets
         * cpost and displayAlarm to their defaults.
         */
        private boolean contenttype = false;
        private DatePicker dp_test;
        private TimePicker tp_test;
        private String selectDate;
        private String selectTime;
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        /**
         * Captured once per dialog, so the initial date and time show when the dialog opened, not
         * when it is confirmed.
         */
        final Date date = new Date(System.currentTimeMillis());

        @SuppressLint("NewApi")
        public alterAddDialogOnClick(Dialog dialog, View view, int position, Map<String, String> map) {
            this.dialog = dialog;
            this.view = view;
            this.position = position;
            this.map = map;
            // Called before show() so the OnShowListener is registered before the dialog first
            // appears.
            initview();
            dialog.show();
        }

        private void initview() {
            // Both values come from one formatted string: characters 0–10 are the date and 11–16
            // the HH:mm, matching the later text "date time".
            selectDate = simpleDateFormat.format(date).substring(0, 10);
            selectTime = simpleDateFormat.format(date).substring(11, 16);
            name = (TextView) view.findViewById(R.id.name);
            zt = (TextView) view.findViewById(R.id.zt);
            wancheng = (Button) view.findViewById(R.id.wancheng);
            content = (EditText) view.findViewById(R.id.content);
            content.setImeOptions(EditorInfo.IME_ACTION_SEND);
            time = (TextView) view.findViewById(R.id.time);
            pickter_ll = (LinearLayout) view.findViewById(R.id.pickter_ll);
            cancel = (TextView) view.findViewById(R.id.cancel);
            ok = (TextView) view.findViewById(R.id.ok);
            db = (TextView) view.findViewById(R.id.db);
            dp_test = (DatePicker) view.findViewById(R.id.dp_test);
            tp_test = (TimePicker) view.findViewById(R.id.tp_test);

            // The listener fields are initialised before the constructor body runs, so they
            // already exist when initview sets them here.
            dp_test.setOnChangeListener(dp_onchanghelistener);
            tp_test.setOnChangeListener(tp_onchanghelistener);

            // Reads the activity's list at this dialog's position, so the list must not have
            // shrunk since the row was tapped.
            name.setText("@" + addFriendsList.get(position).getUname());
            time.setText(simpleDateFormat.format(date));

            content.setFocusable(true);
            imm.showSoftInput(content, 0);
            content.setOnClickListener(this);
            cancel.setOnClickListener(this);
            ok.setOnClickListener(this);
            zt.setOnClickListener(this);
            time.setOnClickListener(this);
            wancheng.setOnClickListener(this);
            db.setOnClickListener(this);
            // Each time the dialog shows, the picker panel is hidden and the keyboard is requested
            // for the content box.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    pickter_ll.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }

        DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {

            @Override
            public void onChange(int year, int month, int day, int week) {
                // Pads to two digits: month 3 and day 7 give "-03-07". The time part is kept from
                // the last pick.
                selectDate = year + "-" + (month < 10 ? "0" + month : month)
                        + "-" + (day < 10 ? "0" + day : day);
                time.setText(selectDate + " " + selectTime);
            }
        };

        TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {

            @Override
            public void onChange(int hour, int minute) {
                // Pads both parts: hour 9 and minute 5 give "09:05", and the shown text keeps the
                // last chosen date.
                selectTime = (hour < 10 ? "0" + hour : hour) + ":"
                        + (minute < 10 ? "0" + minute : minute);
                time.setText(selectDate + " " + selectTime);
            }
        };

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    dialog.dismiss();
                    break;
                case R.id.content:
                    // Without an earlier ok, tapping the text box restores the default choice
                    // (cpost 1, displayAlarm 0). After ok, the choice is kept.
                    if (!contenttype) {
                        cpost = 1;
                        displayAlarm = 0;
                    }
                    if (cpost == 1) {
                        time.setTextColor(Color.parseColor("#555555"));
                        db.setTextColor(Color.parseColor("#30a9a0"));
                    }
                    pickter_ll.setVisibility(View.GONE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    break;
                // Switches the highlight from db to the time field, hides the keyboard and shows
                // the date and time pickers.
                case R.id.time://下一步..
                    db.setTextColor(Color.parseColor("#555555"));
                    time.setTextColor(Color.parseColor("#30a9a0"));
                    InputMethodManager imm2 = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    pickter_ll.setVisibility(View.VISIBLE);

                    break;

                case R.id.zt:
                    ClipboardManager clipboard = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = clipboard.getPrimaryClip();
                    // With no clip, or no text in its first item, the box is left as is. Otherwise
                    // the text of the first item is appended and the cursor moved to the end.
                    if (clip != null && clip.getItemAt(0).getText() != null) {
                        ClipData.Item item = clip.getItemAt(0);
                        content.setText(content.getText().toString()
                                + item.getText().toString());
                        content.setSelection(content.getText().toString()
                                .length());
                    }
                    break;
                case R.id.wancheng:
                    // Both paths append ":00", giving the 19-character time that PersonCalerder
                    // slices. Only the direct path rejects blank content; the friend-request path
                    // sends the text as it is. The dialog is closed later by the response
                    // handling, not here.
                    if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                        if (isFriend == 0) {
                            if (content.getText().toString().trim().equals("") || TextUtils.isEmpty(content.getText().toString())) {
                                Toast.makeText(context, "日程内容不能为空!", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                postPersonCalerder(position, addFriendsList.get(position).getUid() + "", content.getText().toString(), time.getText().toString() + ":00");
                            }
                        } else {
                            AddFriendsAsync(map, position, content.getText().toString(), time.getText().toString() + ":00");
                        }
                    } else {
                        Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Fixes the picked time: the pickers close, cpost becomes 0, displayAlarm 1 and
                // contenttype true, and db is greyed.
                case R.id.ok://设置时间
                    time.setTextColor(Color.parseColor("#30a9a0"));
                    imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(content, 0);

                    pickter_ll.setVisibility(View.GONE);
                    cpost = 0;
                    contenttype = true;
                    displayAlarm = 1;
                    db.setTextColor(context.getResources().getColor(R.color.gray));

                    break;
                // Returns to the default choice: cpost 1 and contenttype false, db highlighted and
                // the pickers hidden. displayAlarm is left unchanged.
                case R.id.db:
                    contenttype = false;
                    cpost = 1;
                    pickter_ll.setVisibility(View.GONE);
                    db.setTextColor(Color.parseColor("#30a9a0"));
                    time.setTextColor(Color.parseColor("#555555"));
                    imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);


                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 按键监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes without calling setResult, so unless a result was set earlier the caller
        // receives RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下回退键时关闭页面
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, so the value is shared by every instance of this activity.
     */
    private static boolean isExit = false;

    /**
     * Any message to this handler sets isExit back to false.
     */
    final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only requests tagged "down" (searches and friend requests). Requests tagged
        // findCustomer or synFrendCalendaNew are not cancelled here.
        App.getHttpQueues().cancelAll("down");
    }

    //刚进来初始化好友信息
    // 获取初始化数据
    private void getFindCustomer() {
        // Sends only uId. When the status is 0 and the list is non-empty, it installs a fresh
        // adapter over the returned rows; otherwise the current list stays. A null list throws
        // inside the try and is only printed. The timeout is 100 s, with a 200 s retry.
        StringRequest request = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_findCustomer.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                Gson gson = new Gson();
                                com.tencent.mm.sdk.platformtools.Log.e("TAG", responseString);
                                AddFriendsBackBean backBean = gson.fromJson(responseString, AddFriendsBackBean.class);
                                if (backBean.status == 0) {
                                    addFriendsList = backBean.list;
                                    if (addFriendsList.size() > 0) {
                                        addFriendsAdapter = new AddFriendsAdapter(context,
                                                addFriendsList, R.layout.adapter_addfriends,
                                                handler);
                                        addfriends_lv.setAdapter(addFriendsAdapter);
                                        addFriendsAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                com.tencent.mm.sdk.platformtools.Log.d("TAG", "error:" + arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uId", userId);
                return map;
            }
        };
        request.setTag("findCustomer");
        request.setRetryPolicy(new DefaultRetryPolicy(100 * 1000, 1, 1.0f));
        App.queues.add(request);
    }

    /**
     * Gson target for the schedule sync reply. The code continues only when status is 0, and list
     * holds one result per record sent.
     */
    public class PersonCalerder {

        public String message;
        public int status;
        public List<PersonCalerderListBean> list;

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

        public List<PersonCalerderListBean> getList() {
            return list;
        }

        public void setList(List<PersonCalerderListBean> list) {
            this.list = list;
        }
    }

    /**
     * One entry per record sent. The code reads only state, which must be 0 for the local save to
     * go ahead, and calendId, which becomes the id of the saved local record.
     */
    public class PersonCalerderListBean {

        public int id;
        public int calendId;
        public int state;
        public int dataState;
        public String downTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCalendId() {
            return calendId;
        }

        public void setCalendId(int calendId) {
            this.calendId = calendId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getDataState() {
            return dataState;
        }

        public void setDataState(int dataState) {
            this.dataState = dataState;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }
    }

}
