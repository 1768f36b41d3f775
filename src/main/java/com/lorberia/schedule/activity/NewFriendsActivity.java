/*
 * Shows the signed-in user's locally stored contacts. Depending on the "type" extra, kept in
 * zhuanfatype, it sends something to the contact the user taps: a note list (through
 * NoteShareService or a sync-then-send chain), a repeating schedule, or a single personal-calendar
 * entry; in search mode it instead queries server users page by page and offers to add one as a
 * contact. Row taps from both list adapters arrive as Messages in the shared handler, which
 * dispatches on what and on zhuanfatype. Network calls go through Volley queues held by App and
 * through xUtils HttpUtils, and local rows live in App.getDBcApplication(). Search paging shares
 * mRefreshHeadFlag, mRefreshFlag, currentPage, iscom, type and addFriendsList between initdata,
 * onFooterRefresh and SouSuoAsync.
 */
package com.lorberia.schedule.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.AddFriendsAdapter;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.AddFriendsBackBean;
import com.lorberia.schedule.bean.AddFriendsBean;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.bean.RepeatBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.circleview.CircularImage;
import com.lorberia.schedule.my160920.bean.FriendDownAllScheduleBean;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.service.NoteService;
import com.lorberia.schedule.service.NoteShareService;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.ListViewForScrollView;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.PullToRefreshView;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;
import com.lorberia.schedule.widget.SwipeLinearLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields marked ViewResId carry a layout id from activity_newfriend; init dereferences several of
 * them directly, so they must already hold views when init runs.
 */
public class NewFriendsActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    @ViewResId(id = R.id.addfriends_lv)
    private ListViewForScrollView addfriends_lv;
    @ViewResId(id = R.id.nosousuojieguo_tv)
    private TextView nosousuojieguo_tv;
    @ViewResId(id = R.id.sousuo_iv)
    private ImageView sousuo_iv;
    @ViewResId(id = R.id.view)
    private View view;
    @ViewResId(id = R.id.myschedule_title)
    private TextView myschedule_title;
    @ViewResId(id = R.id.sousuojieguo_tv)
    private TextView sousuojieguo_tv;
    @ViewResId(id = R.id.sousuocontent_et)
    private EditTextC sousuocontent_et;
    /**
     * True means the next search answer replaces the shown results; onFooterRefresh clears it so
     * later pages are appended, and initdata sets it again.
     */
    private boolean mRefreshHeadFlag = true;
    /**
     * True only while a footer page load is in flight; SouSuoAsync then skips the progress dialog
     * and instead completes the pull-to-refresh header and footer when the answer arrives.
     */
    private boolean mRefreshFlag = false;
    // 请求失败后，空结果不再清空列表
    private boolean isDel = true;
    /**
     * Only the Volley error listener in SouSuoAsync assigns isDel, setting it false, and nothing
     * in this class sets it back to true.
     */
    @ViewResId(id = R.id.top_ll_left)
    private LinearLayout top_ll_left;
    @ViewResId(id = R.id.pulltorefresh_view)
    private PullToRefreshView mPullToRefreshView;
    /**
     * Both this and sharedPrefUtil are opened on the "userFile" preferences in init; this one is
     * read there for userId, and sharedPrefUtil serves most later reads and the downRepTime write.
     */
    SharedPrefUtil prefUtil = null;
    /**
     * The extras titleid, title, titleimg, noteusername and title_userid describe the list being
     * sent; titleid "00" marks the contacts entry that opens NoteOtherListActivity instead of
     * sending anything.
     */
    String titleid = "";
    String title = "";
    String titleimg = "";
    String noteusername = "";
    String title_userid = "";
    /**
     * Overwritten with msg.arg1 at the start of every handler message; the delete case reads arg1
     * again on its own.
     */
    int position;
    /**
     * type holds the search kind chosen by initdata ("1", "2" or "0") and is reused unchanged by
     * onFooterRefresh for later pages.
     */
    String userId, path, type;
    ActivityManager1 activityManager = null;
    /**
     * Set in init only for modes other than 2, 4 and search; sendRepeat reads every field of it.
     */
    RepeatBean repeatBean;
    SharedPrefUtil sharedPrefUtil;
    /**
     * Set to the sent entry's cpId once a personal-calendar send succeeds; the back control
     * returns it to the caller under the same key.
     */
    private String cpidhandler = "";
    Context context;
    AddFriendsAdapter addFriendsAdapter;
    /**
     * Backing list of search results; a replacing answer assigns the server list directly and a
     * paging answer appends to it.
     */
    List<AddFriendsBean> addFriendsList;
    String SouSuoPath;

    /**
     * Local contacts loaded from the database; the delete case removes from it by the row index in
     * msg.arg1, so it has to be the list the current AddFriendsAdapter1 was built with, which both
     * places that build that adapter keep true.
     */
    List<newFriendBean.PageBean.ItemsBean> itemsBeanList = new ArrayList<>();
    AddFriendsAdapter1 addFriendsAdapter1;
    int zhuanfatype = 0;//0分享清单，2发送清单，4个人日历，-1搜索，其他转发重复日程
    /**
     * Read only in mode 2; when it equals 0, sendNoteOtherCanlender prefixes the list owner's name
     * to row2.
     */
    int type1 = -1;
    int schSourceType = 0;
    /**
     * Non-null only in mode 4, where postPersonCalerder, PersonCalerder and addItem read its date,
     * time, content, postpone and display-time fields.
     */
    MySchBean mySchBean=null;
    /**
     * Search page number sent as nowPage; initdata resets it to 1 and each footer load adds one
     * before building its request, so the first footer pull asks for page 2 and the second for
     * page 3.
     */
    int currentPage = 1;
    /**
     * Becomes true on the first search answer with status 0 and is not cleared afterwards; until
     * then onFooterRefresh only closes the footer without loading.
     */
    boolean iscom = false;
    /**
     * Shared progress dialog for the send flows (checkIsTB through uploadListData and
     * sendNoteOtherCanlender, and PersonCalerder through addItem); SouSuoAsync declares its own
     * local ProgressUtil, so the two dialogs are dismissed independently.
     */
    final ProgressUtil progressUtil = new ProgressUtil();
    @Override
    protected void setListener() {
        top_ll_left.setOnClickListener(this);
        sousuo_iv.setOnClickListener(this);
        // Header pulls refresh contact portraits and nicknames from the server; footer pulls fetch
        // the next page of the current search.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_newfriend);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        prefUtil = new SharedPrefUtil(context, "userFile");
        // An empty default is kept when no user id is stored; sendRepeat and the handler later
        // parse userId with Integer.valueOf, so they need it to hold digits.
        userId = prefUtil.getString(context, "userFile", "userId", "");
        activityManager = ActivityManager1.getInstance();
        // Adds this activity to the collection kept by the ActivityManager1 singleton.
        activityManager.addActivities(NewFriendsActivity.this);
        // Mode selector; a missing extra yields 0, the list-share mode.
        zhuanfatype = getIntent().getIntExtra("type", 0);
        titleid = getIntent().getStringExtra("titleid");
        title = getIntent().getStringExtra("title");
        titleimg = getIntent().getStringExtra("titleimg");
        noteusername = getIntent().getStringExtra("noteusername");
        title_userid = getIntent().getStringExtra("title_userid");
        // The extras read depend on the mode. Mode 4 needs a MySchBean and mode 2 reads the list
        // send options. Every other mode compares the title extra below; the contacts entry
        // (titleid "00") sends none.
        if (zhuanfatype == 4) {
            mySchBean = (MySchBean) getIntent().getSerializableExtra("bean");
        } else if (zhuanfatype == 2) {
            schSourceType = getIntent().getIntExtra("schSourceType", 0);
            type1 = getIntent().getIntExtra("type1", -1);
        } else {
            // The search entry is recognised by the title text itself; it switches zhuanfatype to
            // -1 so the handler opens the add-contact dialog, puts the given "content" in the
            // search box and runs the first search at once, before the box's enter listener below
            // is attached.
            if ("搜索".equals(title)) {
                zhuanfatype = -1;
                myschedule_title.setText(title);
                sousuocontent_et.setText(getIntent().getStringExtra("content"));
                initdata();
            } else {
                repeatBean = (RepeatBean) getIntent().getSerializableExtra("bean");
            }
        }
        // The result header view starts hidden and the results label is kept VISIBLE but fully
        // transparent ("#00000000"), so it holds its space without showing; SouSuoAsync gives it
        // the gongkai_txt colour once results arrive.
        view.setVisibility(View.GONE);
        sousuojieguo_tv.setVisibility(View.VISIBLE);
        sousuojieguo_tv.setTextColor(Color.parseColor("#00000000"));
        // Pressing enter in the search box reruns initdata with the current text; deletions and
        // text changes are ignored here.
        sousuocontent_et.setEdittextCoutomListener(new EditTextC.EdittextCoutomListener() {
            @Override
            public void enter(int type, String content) {
                initdata();
            }

            @Override
            public void delete(int type, String content) {

            }

            @Override
            public void textchange(int type, boolean is) {

            }
        });
        // Outside search mode the screen starts from the contacts stored locally for userId and
        // shows them through AddFriendsAdapter1, whose row taps and deletes come back to handler;
        // in search mode the list stays empty until SouSuoAsync fills it.
        if (title == "搜索" || zhuanfatype == -1) {
        } else {
            itemsBeanList = App.getDBcApplication().getAllNewFriendData(userId, false);
            addFriendsAdapter1 = new AddFriendsAdapter1(context, itemsBeanList, R.layout.adapter_addfriends, handler);
            addfriends_lv.setAdapter(addFriendsAdapter1);
        }
    }

    /**
     * Starts a fresh search from the box text: it picks the search kind, builds the page-1 form
     * map and hands it to SouSuoAsync when a network is present.
     */
    private void initdata() {
        // The kind is decided on the raw box text by Utils.checkMobilePhone first, then
        // Utils.isEmail, falling back to "0"; the name sent as uName is the trimmed text.
        if (Utils.checkMobilePhone(sousuocontent_et.getText().toString())) {
            type = "1";//手机号
        } else if (Utils.isEmail(sousuocontent_et.getText().toString())) {
            type = "2";//邮箱
        } else {
            type = "0";//用户名称
        }
        String contentname = sousuocontent_et.getText().toString().trim();
        // Puts the cursor after the trimmed length, which is the end of the text unless it has
        // trailing blanks.
        sousuocontent_et.setSelection(contentname.length());
        // Kept in a field, but onFooterRefresh builds the same URL itself rather than reading it.
        SouSuoPath = com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_getTbUserFrendsByName.do";
        Map<String, String> map = new HashMap<>();
        map.put("uId", userId);
        map.put("uName", contentname);
        // Every search page asks for 40 rows; onFooterRefresh uses the same size so pages line up.
        map.put("nowPage", "1");
        map.put("pageNum", "40");
        map.put("type", type);
        // Resets paging state so the answer replaces the list, shows the progress dialog, and
        // starts again from page 1.
        mRefreshHeadFlag = true;
        mRefreshFlag = false;
        currentPage = 1;
        // Offline, only a toast is shown and the current results stay as they are.
        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            SouSuoAsync(SouSuoPath, map);
        } else {
            Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_left:
                // The back control returns RESULT_OK with the cpidhandler extra whether or not
                // anything was sent.
                Intent intent = new Intent();
                intent.putExtra("cpidhandler", cpidhandler);
                // cpidhandler is empty unless a personal calendar send has succeeded.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.sousuo_iv:
                // The search icon runs the same search as the enter key.
                initdata();
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        UpdateLoadAsyncNewFriend();
    }

    private void UpdateLoadAsyncNewFriend() {
        // Posts only uId and, on status 0, writes each returned uId's portrait and nickname into
        // the local contacts table before reloading it. The header is released after a status-0
        // answer, a non-zero status, an empty body and a request error alike.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_findTbuserSaysByUser.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    UpdateUserBean sendBena = gson.fromJson(json, UpdateUserBean.class);
                    if (sendBena.status == 0) {
                        List<UpdateUserBean.ListBean> list = sendBena.list;
                        if (list != null) {
                            for (UpdateUserBean.ListBean bean : list) {
                                App.getDBcApplication().updateNewFriendData(bean.uId, bean.uPortrait, bean.uNickName);
                            }
                        }
                        // The list and adapter are rebuilt instead of notified, so itemsBeanList
                        // again matches the adapter that the delete case indexes into.
                        itemsBeanList = App.getDBcApplication().getAllNewFriendData(userId, false);
                        addFriendsAdapter1 = new AddFriendsAdapter1(context, itemsBeanList, R.layout.adapter_addfriends, handler);
                        addfriends_lv.setAdapter(addFriendsAdapter1);
                    }
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else {
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uId", userId);
                return map;
            }
        };
        stringRequest.setTag("updateuser");
        // Volley's DefaultRetryPolicy here allows one retry: the first attempt times out after
        // 2000 ms and, with backoff multiplier 1.0, the retry after 4000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2000,
                1, 1.0f));
        App.getHttpQueues().add(stringRequest);
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Paging is allowed only after a successful search.
        if (iscom) {
            // The load starts 100 ms after the pull; it uses the current box text but the type
            // chosen by the last initdata call, so text edited without a new search is paged under
            // the old kind.
            mPullToRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Append mode without a progress dialog: SouSuoAsync will add this page to
                    // addFriendsList and close the footer itself.
                    mRefreshHeadFlag = false;
                    mRefreshFlag = true;
                    currentPage += 1;
                    Map<String, String> map = new HashMap<>();
                    map.put("uId", userId);
                    map.put("uName", sousuocontent_et.getText().toString().trim());
                    map.put("nowPage", currentPage + "");
                    map.put("pageNum", "40");
                    map.put("type", type);
                    SouSuoAsync(com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_getTbUserFrendsByName.do", map);
                }
            }, 100);
        } else {
            // Without a successful search there is nothing to page, so the footer is closed at
            // once.
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }
    /**
     * Sends one search request with the caller's map as its form body. The local ProgressUtil
     * hides the field of the same name, so only this request's dialog is affected; it is shown for
     * a fresh search and skipped for a footer page.
     */
    private void SouSuoAsync(String path, final Map<String, String> map) {
        final ProgressUtil progressUtil = new ProgressUtil();
        if (!mRefreshFlag) {
            progressUtil.ShowProgress(context, true, true, "正在努力加载......");
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                // When paging, no dialog was shown, so both refresh indicators are completed
                // instead; for a fresh search only the dialog is dismissed.
                if (mRefreshFlag) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    progressUtil.dismiss();
                }
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // While mRefreshHeadFlag is true the adapter is dropped, so the answer
                        // replaces the list. Once a page load has cleared the flag, later page
                        // answers append until a new search sets it again.
                        if (mRefreshHeadFlag) {
                            addFriendsAdapter = null;
                        }
                        Gson gson = new Gson();
                        AddFriendsBackBean sendBena = gson.fromJson(json, AddFriendsBackBean.class);
                        // A non-zero status leaves the list, labels and iscom untouched.
                        if (sendBena.status == 0) {
                            iscom = true;
                            // A null adapter, from a fresh search or the first answer in this
                            // activity, leads to a new adapter over the returned list; an existing
                            // one is kept and fed the new page.
                            if (addFriendsAdapter == null) {
                                addFriendsList = sendBena.list;
                                // For a non-empty result the no-result text hides and the label
                                // and header view show; a null or empty list does the reverse.
                                if (addFriendsList != null && addFriendsList.size() > 0) {
                                    nosousuojieguo_tv.setVisibility(View.GONE);
                                    sousuojieguo_tv.setVisibility(View.VISIBLE);
                                    sousuojieguo_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                                    view.setVisibility(View.VISIBLE);
                                } else {
                                    nosousuojieguo_tv.setVisibility(View.VISIBLE);
                                    sousuojieguo_tv.setVisibility(View.GONE);
                                    view.setVisibility(View.GONE);
                                }
                                // Built even for a null or empty list, so an earlier result set is
                                // cleared from the screen.
                                addFriendsAdapter = new AddFriendsAdapter(context, addFriendsList, R.layout.adapter_addfriends, handler);
                                addfriends_lv.setAdapter(addFriendsAdapter);
                            } else {
                                // Appends the page to the shared list and refreshes the adapter in
                                // place; the visibility check then runs on the combined list.
                                addFriendsList.addAll(sendBena.list);
                                if (addFriendsList != null && addFriendsList.size() > 0) {
                                    nosousuojieguo_tv.setVisibility(View.GONE);
                                    sousuojieguo_tv.setVisibility(View.VISIBLE);
                                    sousuojieguo_tv.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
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
                    // An empty body clears the results only while no search request has failed
                    // earlier in this activity.
                    if (isDel) {
                        addFriendsList = new ArrayList<AddFriendsBean>();
                        addFriendsAdapter = new AddFriendsAdapter(context, addFriendsList, R.layout.adapter_addfriends, handler);
                        addfriends_lv.setAdapter(addFriendsAdapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isDel = false;
                // The dialog is dismissed even for a page load that never showed it; the refresh
                // indicators are closed only when paging.
                progressUtil.dismiss();
                if (mRefreshFlag) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads this map when it builds the POST body, so the map passed in is sent
                // as given.
                return map;
            }
        };
        stringRequest.setTag("down");
        // 10000 ms for the first attempt and one retry at 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));
        App.getHttpQueues().add(stringRequest);
    }

    /**
     * Copies every field of repeatBean into a single-entry "tbTtimepreinstall" array addressed to
     * the chosen contact through repUid, builds a short summary line of the repeat rule, and hands
     * both to UpdateLoadAsync. Offline, only a toast is shown.
     */
    private void sendRepeat(int uid) {
        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            try {
                JSONObject object = new JSONObject();
                JSONArray array = new JSONArray();
                JSONObject js = new JSONObject();
                js.put("repID", repeatBean.repID);
                // repUid carries the recipient's user id, while recommendedUserId and
                // recommendedUserName below identify the sender.
                js.put("repUid", uid);
                js.put("repBeforeTime", repeatBean.repBeforeTime);
                js.put("repColorType", repeatBean.repColorType);
                js.put("repDisplayTime", repeatBean.repDisplayTime);
                js.put("repType", repeatBean.repType);
                js.put("repIsAlarm", repeatBean.repIsAlarm);
                js.put("repIsPuase", repeatBean.repIsPuase);
                js.put("repIsImportant", repeatBean.repIsImportant);
                js.put("repSourceType", repeatBean.repSourceType);
                js.put("repLastCreatedTime", repeatBean.repLastCreatedTime);//最近一个创建该循环提醒并加入个人日程的时间
                js.put("repInitialCreatedTime", repeatBean.repInitialCreatedTime);
                js.put("repNextCreatedTime", repeatBean.repNextCreatedTime);
                js.put("repTypeParameter", repeatBean.repTypeParameter);
                js.put("repStartDate", repeatBean.repStartDate);
                // The content gets the sender's stored user name appended in parentheses, e.g.
                // content "X" and user name "Y" give "X(Y)".
                js.put("repContent", repeatBean.repContent + "(" + sharedPrefUtil.getString(getApplicationContext(), "userFile", "userName", "") + ")");
                js.put("repCreateTime", repeatBean.repCreateTime);
                js.put("repSourceDesc", repeatBean.repSourceDesc);
                js.put("repSourceDescSpare", repeatBean.repSourceDescSpare);
                js.put("repTime", repeatBean.repTime);
                js.put("repRingDesc", repeatBean.repRingDesc);
                js.put("repRingCode", repeatBean.repRingCode);
                js.put("repUpdateTime", repeatBean.repUpdateTime);
                js.put("repOpenState", repeatBean.repOpenState);
                js.put("recommendedUserName", sharedPrefUtil.getString(getApplicationContext(), "userFile", "userName", ""));
                // Integer.valueOf throws on an empty or non-numeric userId; the catch below then
                // prints it and nothing is sent.
                js.put("recommendedUserId", Integer.valueOf(userId));
                js.put("repDateOne", repeatBean.repDateOne);
                js.put("repDateTwo", repeatBean.repDateTwo);
                js.put("repStateOne", repeatBean.repStateOne);
                js.put("repStateTwo", repeatBean.repStateTwo);
                js.put("repAType", repeatBean.aType);
                js.put("repWebURL", repeatBean.webUrl);
                js.put("repImagePath", repeatBean.imgPath);
                js.put("repInSTable", repeatBean.repInSTable);
                // repEndState and repRead are sent as 1 whatever the stored bean holds.
                js.put("repEndState", 1);
                js.put("parReamrk", repeatBean.parReamrk);
                js.put("repRead", 1);
                array.put(js);
                object.put("tbTtimepreinstall", array);
                // Strips the list punctuation from the repeat parameter so it can be shown: a
                // parameter of ["15"] becomes 15, and one with values on separate lines loses the
                // line breaks and quotes.
                String str = repeatBean.repTypeParameter.replace("[", "").replace("]", "").replace("\n\"", "").replace("\n", "").replace("\"", "").toString();
                String senTXT;
                // Chooses the summary prefix by repType: "1" daily, "3" a day of the month from
                // str, "2" a weekday, "4" and "6" a yearly value from str, and anything else the
                // working-day prefix; each ends with repTime and the content.
                if ("1".equals(repeatBean.repType)) {
                    senTXT = "每天 " + repeatBean.repTime + " " + repeatBean.repContent;
                } else if ("3".equals(repeatBean.repType)) {
                    senTXT = "每月" + str + "日 " + repeatBean.repTime + " " + repeatBean.repContent;
                } else if ("2".equals(repeatBean.repType)) {
                    String weeks = "";
                    // Only a single value "1" to "6" maps to its own numeral; any other text, such
                    // as "7", an empty string or several days, falls through to 日.
                    if (str.equals("1")) {
                        weeks = "一";
                    } else if (str.equals("2")) {
                        weeks = "二";
                    } else if (str.equals("3")) {
                        weeks = "三";
                    } else if (str.equals("4")) {
                        weeks = "四";
                    } else if (str.equals("5")) {
                        weeks = "五";
                    } else if (str.equals("6")) {
                        weeks = "六";
                    } else {
                        weeks = "日";
                    }
                    senTXT = "周" + weeks + " " + repeatBean.repTime + " " + repeatBean.repContent;
                } else if ("4".equals(repeatBean.repType)) {
                    senTXT = "每年 " + str + " " + repeatBean.repTime + " " + repeatBean.repContent;
                } else if ("6".equals(repeatBean.repType)) {
                    senTXT = "每年 " + str + " " + repeatBean.repTime + " " + repeatBean.repContent;
                } else {
                    senTXT = "工作日 " + repeatBean.repTime + " " + repeatBean.repContent;
                }
                // The summary line only feeds row2 of the push; the request's data parameter is
                // the JSON built above.
                UpdateLoadAsync(object.toString(), senTXT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the repeat payload with type "1" and two display rows; the success body is not
     * examined, and only a transport error produces a toast. The handler calls finish right after
     * sendRepeat returns, so this answer arrives after finish has been requested.
     */
    private void UpdateLoadAsync(final String json, final String senTXT) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/repeat_forwarTbTtimepreinstallDownload.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(NewFriendsActivity.this, "重复转发失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("data", json);
                map.put("type", "1");
                // row1 starts with the same two-character prefix as the other row1 strings in this
                // class, followed by @ and the sender's stored user name.
                map.put("row1", "\u25b6\ufe0e @" + sharedPrefUtil.getString(getApplicationContext(), "userFile", "userName", "") + " 给你转发了一个重复日程");
                // With summary S, row2 reads 重复 (S).
                map.put("row2", "重复" + " (" + senTXT + ")");
                return map;
            }
        };
        stringRequest.setTag("sendRepeat");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));
        App.getHttpQueues().add(stringRequest);
    }

    /**
     * Entry of the list-send flow (mode 2). Online, it shows the shared progress dialog and looks
     * up the list's local sync state: a non-zero state sends the list through uploadlist first,
     * whose success path then calls sendNoteOtherCanlender, while state 0 sends straight away.
     * Offline it only shows a toast.
     */
    private void checkIsTB(String uid, String tuId, String title,
                           String maxTitleId, String titleImg, String noteusername, String senderName, String nickname) {
        if (NetUtil.getConnectState(getApplication()) != NetUtil.NetWorkState.NONE) {
            progressUtil.ShowProgress(context, true, true, "发送清单...");
            if (App.getDBcApplication().getNoteTitleState(maxTitleId, userId) != 0) {
                // A title state of -1 is first set to 1 on the title and its detail rows, so
                // uploadlist reads 1 instead of -1 for rows with non-negative ids.
                if (App.getDBcApplication().getNoteTitleState(maxTitleId, userId) == -1) {
                    App.getDBcApplication().updateNoteTitleState(maxTitleId, userId, 1, false);
                    App.getDBcApplication().updateNoteTitleDetailState(maxTitleId, userId, 1);
                }
                uploadlist(uid, tuId, title, maxTitleId, titleImg, senderName, noteusername, nickname);
            } else {
                sendNoteOtherCanlender(uid, tuId, title, maxTitleId, titleImg, noteusername, senderName, nickname);
            }
        } else {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queues two independent requests at once: the list-link message to the recipient, and an
     * addCollection record for the recipient whose result is ignored. Only a status-0 answer to
     * the first closes the screen, toasts success and posts the forwarding note through ly.
     */
    private void sendNoteOtherCanlender(final String uid, final String tuId,
                                        final String title, final String maxTitleId, final String titleImg, String noteusername, String senderName, final String nickname) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("content", title);
            json.put("tuId", tuId);
            json.put("titleId", maxTitleId);
            json.put("titleImg", titleImg);
            json.put("name", noteusername);
            // The remark is empty when the recipient is the list owner (tuId equals uid);
            // otherwise it names the sender after 来自:.
            json.put("remark", tuId.equals(uid) ? "" : "来自:" + senderName);
            jsonArray.put(json);
            jsonObject.put("ly", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialized once here; getParams below sends this string rather than rebuilding it.
        String datajson = jsonObject.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addTbUserDetailLyCalendarUrl.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {

                if (!TextUtils.isEmpty(json)) {
                    try {
                        Gson gson = new Gson();
                        SendBena sendBena = gson.fromJson(json, SendBena.class);
                        if (sendBena.status == 0) {
                            // finish only schedules the activity's teardown, so the toast and the
                            // ly call after it still run.
                            NewFriendsActivity.this.finish();
                            Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                            ly(nickname);
                        } else {
                            Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                }
                // Dismissed after every outcome of the response listener; the error listener does
                // the same.
                progressUtil.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressUtil.dismiss();
                Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("data", datajson);
                map.put("row1", "\u25b6\ufe0e @" + sharedPrefUtil.getString(context, "userFile", "userName", "") + " 给你转发一个清单链接");
                // With type1 0, owner name N and title T, row2 reads "N: #T#"; any other type1
                // gives "#T#".
                if (type1 == 0) {
                    map.put("row2", noteusername + ": #" + title + "#");
                } else {
                    map.put("row2", "#" + title + "#");
                }
                return map;
            }
        };
        stringRequest.setTag("sendNoteOtherCanlender");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));
        App.getHttpQueues().add(stringRequest);
        // Not chained to the request above; both sit in the queue together, so a collection record
        // is posted even when the send fails.
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addCollection.do", new Response.Listener<String>() {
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
                Map<String, String> map = new HashMap<>();
                map.put("titleId", maxTitleId);
                map.put("uId", "" + uid);
                map.put("cuId", userId);
                return map;
            }
        };
        stringRequest1.setTag("sendsc");
        // 5000 ms for the first attempt and one retry.
        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(5000,
                1, 1.0f));
        App.getHttpQueues().add(stringRequest1);
    }

    /**
     * Posts one forwarding note built by lyJsonStrinf, naming the recipient's nickname, through
     * xUtils HttpUtils with a 2000 ms timeout; both callbacks are empty, so failures go
     * unreported. row2 uses the title field from the launching intent.
     */
    private void ly(String nickname) {
        String json = lyJsonStrinf("将清单转发给了@" + nickname);
        HttpUtils httpUtils = new HttpUtils(2000);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("row1", "\u25b6\ufe0e @" + sharedPrefUtil.getString(getApplicationContext(), "userFile", "userName", "") + " " + "将清单转发给了@" + nickname);
        requestParams.addBodyParameter("row2", "#" + title + "#");
        requestParams.addBodyParameter("data", json);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addTbUserDetailLy.do", requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }
        });
    }

    /**
     * Wraps one note record in a "ly" array: id -1, the current user as both uid and lyUid, the
     * titleid and title fields, type 1, the stored user name and photo path, and two timestamps
     * each formatted by DateUtil.formatDateTimeSs. On a JSON error the object is returned as far
     * as it was built.
     */
    private String lyJsonStrinf(String content) {
        JSONObject jsonDate = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("id", -1);
            json.put("mess", content);
            json.put("updateState", 1);
            json.put("uid", userId);
            json.put("lyUid", userId);
            json.put("lyName", sharedPrefUtil.getString(context, "userFile", "userName", ""));
            json.put("titleId", titleid);
            json.put("cId", 0);
            json.put("localTimes", DateUtil.formatDateTimeSs(new Date()));
            json.put("type", 1);
            // Device string: the model with spaces removed, a space, then the OS release, e.g.
            // model "AB 1" and release "10" give "AB1 10".
            json.put("reamrk1", android.os.Build.MODEL.replace(" ", "") + " " + android.os.Build.VERSION.RELEASE);
            json.put("lyTitleImg", sharedPrefUtil.getString(context, "userFile", "userPhotoPath", ""));
            json.put("reamrk", title);
            json.put("changeTime", DateUtil.formatDateTimeSs(new Date()));
            jsonArray.put(json);
            jsonDate.put("ly", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonDate.toString();
    }

    /**
     * Reads the list's title row and its detail rows from the local database, serializes them into
     * "classTitle" and "class1" payloads, and passes them with the send arguments to
     * uploadListData.
     */
    public void uploadlist(final String uId, String tuId1, String title, String maxTitleID1, String titleImg, String senderName, String noteusername, String nickname) {
        NoteTitleDetailBean.TDelListBean bean = App.getDBcApplication().getOneNoteTitlesData(userId, maxTitleID1, false);
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            JSONObject js = new JSONObject();
            js.put("id", bean.id);
            js.put("titleId", bean.titleId);
            js.put("uid", bean.uid);
            js.put("titles", bean.titles);
            js.put("imgPath", bean.imgPath);
            js.put("imgUrl", bean.imgUrl);
            js.put("shareUrl", bean.shareUrl);
            js.put("filed", bean.filed);
            js.put("nums", bean.nums);
            js.put("copys", bean.copys);
            js.put("styles", bean.styles);
            js.put("ltype", bean.ltype);
            js.put("orderId", bean.orderId);
            js.put("createTime", bean.createTime);
            js.put("changeTime", bean.changeTime);
            js.put("localTimes", bean.localTimes);
            js.put("remark", bean.remark);
            js.put("remark1", bean.remark1);
            js.put("remark2", bean.remark2);
            js.put("remark3", bean.remark3);
            js.put("puid", bean.puid);
            js.put("pname", bean.pname);
            js.put("states", bean.states);
            js.put("sends", bean.sends);
            js.put("openState", bean.openState);
            // A row with a negative id reports updateState 1; others report the state stored
            // locally for that title.
            js.put("updateState", bean.id < 0 ? 1 : App.getDBcApplication().getNoteTitleState(bean.titleId, userId));
            array.put(js);
            obj.put("classTitle", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NoteTitleDetailBean.ListBean> list = App.getDBcApplication().getTitleNoteDetailData(userId, maxTitleID1, true);
        JSONObject dataObj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            JSONObject js1;
            for (NoteTitleDetailBean.ListBean listBean : list) {
                js1 = new JSONObject();
                js1.put("id", listBean.id);
                js1.put("titleId", listBean.titleId);
                js1.put("uid", listBean.uid);
                js1.put("titles", listBean.titles);
                js1.put("imgPath", listBean.imgPath);
                js1.put("imgUrl", listBean.imgUrl);
                js1.put("shareUrl", listBean.shareUrl);
                js1.put("contents", listBean.contents);
                js1.put("nums", listBean.nums);
                js1.put("style", listBean.style);
                js1.put("endstate", listBean.endstate);
                js1.put("lType", listBean.lType);
                js1.put("orderId", listBean.orderId);
                js1.put("createTime", listBean.createTime);
                // The bean field changetime is sent under the key changeTime.
                js1.put("changeTime", listBean.changetime);
                js1.put("cpath", listBean.cpath);
                js1.put("curl", listBean.curl);
                js1.put("remark", listBean.remark);
                js1.put("remark1", listBean.remark1);
                js1.put("remark2", listBean.remark2);
                js1.put("remark3", listBean.remark3);
                js1.put("remark4", listBean.remark4);
                // Same rule per detail row: a negative id gives 1, otherwise the stored state for
                // that title and detail id.
                js1.put("updateState", listBean.id < 0 ? 1 : App.getDBcApplication().getNoteTitleDetailState(listBean.titleId, userId, listBean.id));
                array.put(js1);
            }
            // With no detail rows the data parameter is sent as an empty string instead of an
            // object holding an empty array.
            if (list.size() > 0) {
                dataObj.put("class1", array);
            } else {
                dataObj = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadListData(dataObj == null ? "" : dataObj.toString(), obj.toString(), uId, tuId1,
                title, maxTitleID1, titleImg, senderName, nickname);
    }

    /**
     * Posts the list title and details to the sync endpoint with a 10000 ms timeout. A status-0
     * answer is applied to the local tables row by row and then leads on to
     * sendNoteOtherCanlender; an empty or unparsable body, a non-zero status or a request failure
     * dismisses the shared dialog and toasts.
     */
    private void uploadListData(String detill_data, String title_date, final String uId, final String tuId1,
                                final String title, final String maxTitleID1, final String titleImg, final String senderName, final String nickname) {
        if (NetUtil.getConnectState(this) != NetUtil.NetWorkState.NONE) {
            HttpUtils httpUtils = new HttpUtils(10000);
            RequestParams param = new RequestParams();
            param.addBodyParameter("data", detill_data);
            param.addBodyParameter("dataTitle", title_date);
            httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_synUpTbUserDetailAdnDetailTitle.do", param, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    progressUtil.dismiss();
                    Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (!TextUtils.isEmpty(responseInfo.result)) {
                        Gson gson = new Gson();
                        NoteService.noteSynBean sendBena;
                        try {
                            sendBena = gson.fromJson(responseInfo.result, NoteService.noteSynBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            progressUtil.dismiss();
                            Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (sendBena.status == 0) {
                            List<NoteService.noteSynBean.TDelListBean> tDelList = sendBena.tDelList;
                            List<Integer> idTitle = new ArrayList<>();
                            // Each returned title row is matched on dataState (1, 2 or 3) and
                            // state (0, 1 or 2). State 2 stores -1 and records the id. For
                            // dataState 1, state 0 re-keys the row to the server's calendId and
                            // stores 0, state 1 stores 1; for dataState 2, state 0 stores 0 and
                            // state 1 stores 2; for dataState 3, state 0 deletes the row and state
                            // 1 stores 3.
                            for (NoteService.noteSynBean.TDelListBean bean : tDelList) {
                                if (bean.dataState == 1) {
                                    if (bean.state == 0) {
                                        // updateNoteTitleId runs first so the state write that
                                        // follows finds the row under its new calendId.
                                        App.getDBcApplication().updateNoteTitleId(bean.id, bean.calendId, userId);
                                        App.getDBcApplication().updateNoteTitleState(bean.calendId + "", userId, 0, true);
                                    } else if (bean.state == 1) {
                                        App.getDBcApplication().updateNoteTitleState(bean.id + "", userId, 1, true);
                                    } else if (bean.state == 2) {
                                        App.getDBcApplication().updateNoteTitleState(bean.id + "", userId, -1, true);
                                        idTitle.add(bean.id);
                                    }
                                } else if (bean.dataState == 2) {
                                    if (bean.state == 0) {
                                        App.getDBcApplication().updateNoteTitleState(bean.id + "", userId, 0, true);
                                    } else if (bean.state == 1) {
                                        App.getDBcApplication().updateNoteTitleState(bean.id + "", userId, 2, true);
                                    } else if (bean.state == 2) {
                                        App.getDBcApplication().updateNoteTitleState(bean.id + "", userId, -1, true);
                                        idTitle.add(bean.id);
                                    }
                                } else if (bean.dataState == 3) {
                                    if (bean.state == 0) {
                                        App.getDBcApplication().deleteNoteTitleData(bean.id, userId, true);
                                    } else if (bean.state == 1) {
                                        App.getDBcApplication().updateNoteTitleState(bean.id + "", userId, 3, true);
                                    } else if (bean.state == 2) {
                                        App.getDBcApplication().updateNoteTitleState(bean.id + "", userId, -1, true);
                                        idTitle.add(bean.id);
                                    }
                                }
                            }
                            // Detail rows are applied only when no title row came back with state
                            // 2; the same table of dataState and state is used, with
                            // updateNoteDetailId re-keying newly accepted details.
                            if (idTitle.size() == 0) {
                                List<NoteService.noteSynBean.ListBean> list = sendBena.list;
                                for (NoteService.noteSynBean.ListBean bean : list) {
                                    if (bean.dataState == 1) {
                                        if (bean.state == 0) {
                                            App.getDBcApplication().updateNoteDetailId(bean.id, bean.calendId, userId);
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.calendId, userId, 0, true);
                                        } else if (bean.state == 1) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, userId, 1, true);
                                        } else if (bean.state == 2) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, userId, -1, true);
                                        }
                                    } else if (bean.dataState == 2) {
                                        if (bean.state == 0) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, userId, 0, true);
                                        } else if (bean.state == 1) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, userId, 2, true);
                                        } else if (bean.state == 2) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, userId, -1, true);
                                        }
                                    } else if (bean.dataState == 3) {
                                        if (bean.state == 0) {
                                            App.getDBcApplication().deleteNoteTitledetailData(bean.id, userId, true);
                                        } else if (bean.state == 1) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, userId, 3, true);
                                        } else if (bean.state == 2) {
                                            App.getDBcApplication().updateNoteTitleDetailState("", bean.id, userId, -1, true);
                                        }
                                    }
                                }
                                // The server time is stored with its "T" separator replaced by a
                                // space, so a value of the form date + "T" + time becomes date + "
                                // " + time; it is written only when the detail rows were applied.
                                sharedPrefUtil.putString(getApplication(), "userFile", "downRepTime", sendBena.downTime.replace("T", " "));
                            }
                            // Reached for every status-0 answer, including one where a title came
                            // back with state 2; the sender name is read again from preferences
                            // and the owner name comes from the noteusername field, not from the
                            // argument passed to checkIsTB.
                            sendNoteOtherCanlender(uId, tuId1, title, maxTitleID1, titleImg, noteusername,
                                    sharedPrefUtil.getString(context, "userFile", "userName", ""), nickname);
                        } else {
                            progressUtil.dismiss();
                            Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressUtil.dismiss();
                        Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gson target for the list-send answer; only status is read, and the other members accept any
     * JSON value because they are typed Object.
     */
    class SendBena {

        public int status;
        public String downTime;
        public String message;
        public Object list;
        public Object tDelList;
        public Object delList;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getList() {
            return list;
        }

        public void setList(Object list) {
            this.list = list;
        }

        public Object getTDelList() {
            return tDelList;
        }

        public void setTDelList(Object tDelList) {
            this.tDelList = tDelList;
        }

        public Object getDelList() {
            return delList;
        }

        public void setDelList(Object delList) {
            this.delList = delList;
        }
    }

    /**
     * Mode 4 entry: sends mySchBean to the chosen contact as a new calendar entry (cid 0) whose
     * cpId and id are both the recipient id CPId, with the sender uid read from preferences
     * (default "0"). The time is schDate, a space, schTime and ":00"; with yyyy-MM-dd and HH:mm
     * that is 19 characters.
     */
    private void postPersonCalerder(final String CPId,final String CImgPath,final String CRecommendName) {
        SharedPrefUtil sharedPrefUtil=new SharedPrefUtil(context,"userFile");
        int CId = 0;
        PersonCalerder(CId, CPId, CPId, sharedPrefUtil.getString(context,"userFile","userId","0"), mySchBean.schDate + " " + mySchBean.schTime + ":00", sharedPrefUtil.getString(context,"userFile","userName",""), CImgPath, mySchBean.schContent, CRecommendName);
    }
    /**
     * Builds one calendar object only when cid is 0 and wraps the array in a data string whose
     * slot depends on cid: 0 addData, 1 deleData, 2 updateData; any other cid sends no data
     * parameter. On status 0 with a first list entry of state 0, it records cpId for the caller
     * and stores the entry locally through addItem, which also closes the dialog and the screen.
     */
    private void PersonCalerder(int cid, final String cpId, final String pid, String uid, String timeDay, String name, String imgPath, String message, String RecommendName) {
        progressUtil.ShowProgress(context, true, true, "日程添加中...");
        JSONArray dataArr = new JSONArray();
        JSONObject goObj = new JSONObject();
        if (cid == 0) {
            try {
                goObj.put("CAlarmsound", "g_220");
                goObj.put("CAlarmsoundDesc", "短提示音");
                goObj.put("CLightAppId", 0);
                goObj.put("COpenstate", 1);
                goObj.put("CPostpone", mySchBean.schIsPostpone);
                goObj.put("CRecommendName", name);
                goObj.put("CTags", "");
                goObj.put("CType", 0);
                goObj.put("CTypeDesc", "");
                goObj.put("CTypeSpare", "");
                goObj.put("calendaId", 0);
                goObj.put("cbeforTime", 0);
                // cdate is the first 10 characters of timeDay and ctime characters 11 to 15, so
                // "yyyy-MM-dd HH:mm:00" splits into yyyy-MM-dd and HH:mm; timeDay has to be at
                // least 16 characters long.
                goObj.put("cdate", timeDay.substring(0, 10));
                goObj.put("changTime", timeDay);
                goObj.put("cisAlarm", 0);
                goObj.put("cpId", cpId);
                goObj.put("cretetime", timeDay);
                goObj.put("ctime", timeDay.substring(11, 16));
                goObj.put("atype", 0);
                goObj.put("downNum", 0);
                goObj.put("downstate", 0);
                goObj.put("endNum", 0);
                goObj.put("endState", "0");
                // id and uid are parsed with Integer.valueOf, so both the recipient id and the
                // stored user id have to be numeric.
                goObj.put("id", Integer.valueOf(pid));
                goObj.put("imgPath", "");
                goObj.put("lyNum", 0);
                goObj.put("message", message);
                goObj.put("parReamrk", "");
                goObj.put("pid", "");
                goObj.put("poststate", "0");
                goObj.put("remark", "");
                goObj.put("remark1", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
                goObj.put("remark2", "");
                goObj.put("remark3", "");
                goObj.put("repCalendaState", 0);
                goObj.put("repCalendaTime", "");
                goObj.put("repColorType", 0);
                goObj.put("repDisplayTime", mySchBean.schDisplayTime);
                goObj.put("repInStable", 1);
                goObj.put("repIsPuase", 0);
                goObj.put("repState", 0);
                goObj.put("repType", 0);
                goObj.put("repTypeParameter", "");
                goObj.put("repdatetwo", "");
                goObj.put("repinitialcreatedtime", "");
                goObj.put("replastcreatedtime", "");
                goObj.put("repnextcreatedtime", "");
                goObj.put("repstartdate", "");
                goObj.put("repstatetwo", 0);
                goObj.put("schIsImportant", 0);
                goObj.put("status", 1);
                goObj.put("uid", Integer.valueOf(uid));
                goObj.put("webUrl", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dataArr.put(goObj);
        Log.e("TAG", dataArr.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_synFrendCalendaNew.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Gson gson = new Gson();
                        // The answer is read with the response types declared in
                        // FriendsSouSuoActivity; an empty list makes get(0) throw, which the catch
                        // turns into the same dismiss and network toast as other failures.
                        FriendsSouSuoActivity.PersonCalerder calerder = gson.fromJson(json, FriendsSouSuoActivity.PersonCalerder.class);
                        if (calerder.status == 0) {
                            List<FriendsSouSuoActivity.PersonCalerderListBean> listBeans = calerder.list;
                            if (listBeans.get(0).getState() == 0) {
                                if (cid == 0) {
                                    // Only the add path (cid 0) records cpidhandler and writes
                                    // locally; the server's calendId for the entry becomes the
                                    // local id.
                                    cpidhandler=cpId;
                                    addItem(cpId, uid, timeDay, "" + listBeans.get(0).calendId, name, message, imgPath, RecommendName);
                                }
                            } else {
                                progressUtil.dismiss();
                                Toast.makeText(context, "请检查你的网络情况!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressUtil.dismiss();
                            Toast.makeText(context, "请检查你的网络情况!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressUtil.dismiss();
                        Toast.makeText(context, "请检查你的网络情况!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "error:" + error.toString());
                progressUtil.dismiss();
                Toast.makeText(context, "请检查你的网络情况!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                if (cid == 0) {
                    // The data string is built by concatenation, with the keys addData, updateData
                    // and deleData unquoted around the array text.
                    params.put("data", "{addData:" + dataArr.toString() + ",updateData:[],deleData:[]}");
                }
                if (cid == 1) {
                    params.put("data", "{addData:[],updateData:[] ,deleData:" + dataArr.toString() + "}");
                }
                if (cid == 2) {
                    params.put("data", "{addData:[],updateData:" + dataArr.toString() + ",deleData:[]}");
                }

                return params;
            }
        };
        stringRequest.setTag("synFrendCalendaNew");
        // 100000 ms for the first attempt with one retry; the request is added through App.queues
        // rather than App.getHttpQueues().
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                1, 1.0f));
        App.queues.add(stringRequest);
    }

    /**
     * Mirrors the fields just sent into a FriendDownAllScheduleBean, with every value as a string,
     * stores it through insertFriendSchedule, then toasts, dismisses the shared dialog and
     * finishes with RESULT_OK. The result intent here has no extras, so cpidhandler is carried
     * only by the back control's result.
     */
    private void addItem(String cpId, String uId, String timeDay, String id, String name, String message, String imgPath, String RecommendName) {
        FriendDownAllScheduleBean fbean = new FriendDownAllScheduleBean();
        fbean.setCAlarmsound("g_220");
        fbean.setCAlarmsoundDesc("短提示音");
        fbean.setCLightAppId("0");
        fbean.setCOpenstate("1");
        fbean.setCPostpone(mySchBean.schIsPostpone);
        fbean.setCRecommendName(name);
        fbean.setCTags("");
        fbean.setCType("0");
        fbean.setCTypeDesc("");
        fbean.setCTypeSpare("");
        fbean.setCalendaId("0");
        fbean.setCbeforTime("0");
        fbean.setCdate(timeDay.substring(0, 10));
        fbean.setChangTime(timeDay);
        fbean.setCisAlarm("0");
        fbean.setCpId(cpId);
        fbean.setCretetime(timeDay);
        fbean.setCtime(timeDay.substring(11, 16));
        fbean.setAtype("0");
        fbean.setDownNum("0");
        fbean.setDownstate("0");
        fbean.setEndNum("0");
        fbean.setEndState("0");
        // The local id is the server's calendId passed in by PersonCalerder.
        fbean.setId(id);
        fbean.setImgPath("");
        fbean.setLyNum("0");
        fbean.setMessage(message);
        fbean.setParReamrk("");
        fbean.setPoststate("0");
        fbean.setPid("");
        fbean.setRemark("");
        fbean.setRemark1(android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
        fbean.setRemark2("");
        fbean.setRemark3("");
        fbean.setRepCalendaState("0");
        fbean.setRepCalendaTime("0");
        fbean.setRepColorType("0");
        fbean.setRepDisplayTime(mySchBean.schDisplayTime);
        fbean.setRepInStable("0");
        fbean.setRepIsPuase("0");
        fbean.setRepState("0");
        fbean.setRepType("0");
        fbean.setRepTypeParameter("");
        fbean.setRepdatetwo("0");
        fbean.setRepinitialcreatedtime("");
        fbean.setReplastcreatedtime("");
        fbean.setRepnextcreatedtime("");
        fbean.setRepstartdate("");
        fbean.setRepState("");
        fbean.setSchIsImportant("0");
        fbean.setStatus("1");
        fbean.setUid(uId);
        fbean.setWebUrl("");
        App.getDBcApplication().insertFriendSchedule(fbean);
        Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
        progressUtil.dismiss();
        Intent intent=new Intent();
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    protected void setAdapter() {

    }

    /**
     * Receives row events from both adapters: what 0 carries an AddFriendsBean from the search
     * adapter, what 2 a tapped local contact and what 3 a delete, with the row index in arg1. The
     * no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            position = msg.arg1;
            switch (msg.what) {
                case 0:
                    //item点击
                    AddFriendsBean friendsbean = (AddFriendsBean) msg.obj;
                    // In search mode a tapped result only opens the add dialog; in the other modes
                    // the result is first saved as a contact if no stored contact has the same
                    // pname, and is then used as the recipient.
                    if (zhuanfatype == -1) {
                        AddDailog(friendsbean);
                    } else {
                        List<newFriendBean.PageBean.ItemsBean> list = App.getDBcApplication().getAllNewFriendData(userId, false);
                        boolean is = false;
                        for (newFriendBean.PageBean.ItemsBean obj : list) {
                            if (obj.pname != null && obj.pname.equals(friendsbean.uname)) {
                                is = true;
                                break;
                            }
                        }
                        if (!is) {
                            newFriendBean.PageBean.ItemsBean bean = new newFriendBean.PageBean.ItemsBean();
                            bean.pname = friendsbean.uname;
                            bean.uid = Integer.valueOf(userId);
                            bean.puid = friendsbean.uid;
                            bean.pimgs = friendsbean.titleImg;
                            // A new local contact takes an id one below the value from getNFMinId,
                            // and saveNewFriendData receives 1.
                            bean.id = App.getDBcApplication().getNFMinId() - 1;
                            bean.createTime = DateUtil.nowTime();
                            bean.changeTime = DateUtil.nowTime();
                            bean.remark = "";
                            bean.remark1 = "";
                            bean.type = 0;
                            App.getDBcApplication().saveNewFriendData(bean, 1);
                        }
                        // Mode 2 sends the list through checkIsTB and mode 4 sends the schedule
                        // entry; the other modes either open the contact's lists (titleid "00") or
                        // send at once.
                        if (zhuanfatype == 2) {
                            checkIsTB(friendsbean.uid + "", title_userid,
                                    title, titleid, titleimg, noteusername,
                                    sharedPrefUtil.getString(context, "userFile", "userName", ""), friendsbean.uname);
                        } else if (zhuanfatype == 4) {
                            postPersonCalerder(friendsbean.uid + "", friendsbean.titleImg, friendsbean.uname);
                        } else {
                            if (titleid.equals("00")) {
                                Intent intent = new Intent(NewFriendsActivity.this, NoteOtherListActivity.class);
                                intent.putExtra("name", friendsbean.uname);
                                intent.putExtra("puid", friendsbean.uid + "");
                                startActivity(intent);
                            } else {
                                if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                                    // Mode 0 hands the share to NoteShareService with the list id,
                                    // title and recipient; other modes forward the repeat
                                    // schedule. In both cases the success toast and finish follow
                                    // immediately, without waiting for the result.
                                    if (zhuanfatype == 0) {
                                        Intent intent1 = new Intent(context, NoteShareService.class);
                                        intent1.setAction("noteshare");
                                        intent1.putExtra("maxTitleId", titleid);
                                        intent1.putExtra("title", title);
                                        intent1.putExtra("uid", friendsbean.uid);
                                        intent1.setPackage(context.getPackageName());
                                        context.startService(intent1);// 开启服务
                                    } else {
                                        sendRepeat(friendsbean.uid);
                                    }
                                    Toast.makeText(context, "已发送！", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    //头像或条目点击
                    newFriendBean.PageBean.ItemsBean bean = (newFriendBean.PageBean.ItemsBean) msg.obj;
                    // Same dispatch as case 0, but the contact is already stored, so nothing is
                    // saved first; puid is the recipient id.
                    if (zhuanfatype == 2) {
                        checkIsTB(bean.puid + "", title_userid,
                                title, titleid, titleimg, noteusername,
                                sharedPrefUtil.getString(context, "userFile", "userName", ""), bean.pname);
                    } else if (zhuanfatype == 4) {
                        postPersonCalerder(bean.puid + "", bean.pimgs, bean.pname);
                    } else {
                        if (titleid.equals("00")) {
                            Intent intent = new Intent(NewFriendsActivity.this, NoteOtherListActivity.class);
                            intent.putExtra("name", bean.pname);
                            intent.putExtra("puid", bean.puid + "");
                            startActivity(intent);
                        } else {
                            if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                                if (zhuanfatype == 0) {
                                    Intent intent1 = new Intent(context, NoteShareService.class);
                                    intent1.setAction("noteshare");
                                    intent1.putExtra("maxTitleId", titleid);
                                    intent1.putExtra("title", title);
                                    intent1.putExtra("uid", bean.puid);
                                    intent1.setPackage(context.getPackageName());
                                    context.startService(intent1);// 开启服务
                                } else {
                                    sendRepeat(bean.puid);
                                }
                                Toast.makeText(context, "已发送！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case 3:
                    //删除
                    int arg = msg.arg1;
                    newFriendBean.PageBean.ItemsBean friens = (newFriendBean.PageBean.ItemsBean) msg.obj;
                    // A row whose update state is 1 is deleted with the flag true, others with
                    // false; the row is then removed from itemsBeanList by index and the adapter
                    // refreshed.
                    int state = App.getDBcApplication().getNewFriendUpdateState(friens.id);
                    if (state == 1) {
                        App.getDBcApplication().deleteNewFriendData(friens.id, userId, true);
                    } else {
                        App.getDBcApplication().deleteNewFriendData(friens.id, userId, false);
                    }
                    itemsBeanList.remove(arg);
                    addFriendsAdapter1.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Gson target for the header refresh; list entries give each contact's uId, portrait and
     * nickname, and only status and list are read here.
     */
    class UpdateUserBean {

        public int status;
        public String downTime;
        public String message;
        public Object tDelList;
        public Object delList;
        public List<ListBean> list;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getTDelList() {
            return tDelList;
        }

        public void setTDelList(Object tDelList) {
            this.tDelList = tDelList;
        }

        public Object getDelList() {
            return delList;
        }

        public void setDelList(Object delList) {
            this.delList = delList;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public class ListBean {

            public int uId;
            public String uPortrait;
            public String uNickName;

            public int getUId() {
                return uId;
            }

            public void setUId(int uId) {
                this.uId = uId;
            }

            public String getUPortrait() {
                return uPortrait;
            }

            public void setUPortrait(String uPortrait) {
                this.uPortrait = uPortrait;
            }

            public String getUNickName() {
                return uNickName;
            }

            public void setUNickName(String uNickName) {
                this.uNickName = uNickName;
            }
        }
    }

    /**
     * Shows a bottom-aligned, full-width dialog for one search result. Add saves it as a local
     * contact unless a stored contact already has the same pname, toasting either way; both
     * buttons close the dialog.
     */
    private void AddDailog(AddFriendsBean friendsbean) {
        final Dialog chooseDialog = new Dialog(context, R.style.dialog_translucent);
        Window dialogWindow = chooseDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setAttributes(params);
        View clock_view = LayoutInflater.from(context).inflate(R.layout.dialog_new_ss_friend, null);
        chooseDialog.setCanceledOnTouchOutside(true);
        chooseDialog.setContentView(clock_view);
        // Height wraps content and width is set to the display width on the same attributes object
        // fetched above.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        chooseDialog.show();
        TextView add = (TextView) clock_view.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<newFriendBean.PageBean.ItemsBean> list = App.getDBcApplication().getAllNewFriendData(userId, false);
                boolean is = false;
                for (newFriendBean.PageBean.ItemsBean obj : list) {
                    if (obj.pname.equals(friendsbean.uname)) {
                        is = true;
                        Toast.makeText(context, "已存在", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                if (!is) {
                    // Builds the same contact record as the handler's case 0: owner userId, the
                    // result's uid as puid, and an id one below getNFMinId.
                    newFriendBean.PageBean.ItemsBean bean = new newFriendBean.PageBean.ItemsBean();
                    bean.pname = friendsbean.uname;
                    bean.uid = Integer.valueOf(userId);
                    bean.puid = friendsbean.uid;
                    bean.pimgs = friendsbean.titleImg;
                    bean.id = App.getDBcApplication().getNFMinId() - 1;
                    bean.createTime = DateUtil.nowTime();
                    bean.changeTime = DateUtil.nowTime();
                    bean.remark = "";
                    bean.remark1 = "";
                    bean.type = 0;
                    App.getDBcApplication().saveNewFriendData(bean, 1);
                    Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                }
                chooseDialog.dismiss();
            }
        });
        clock_view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });
    }

    /**
     * Binds stored contacts to rows with a swipe-to-reveal delete; a tap on the photo or the row
     * posts what 2 and a delete posts what 3 to the handler passed in, with the row position and
     * bean.
     */
    public class AddFriendsAdapter1 extends CommonAdapter<newFriendBean.PageBean.ItemsBean> {
        Context context;
        private Handler handler;
        /**
         * The swipe layout of a bound row is appended here on every bind, so the list grows as
         * rows are rebound and can hold the same layout more than once; the swipe listener
         * iterates over all of them.
         */
        List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();
        /**
         * Created per adapter, so the fade-in history restarts when the adapter is rebuilt.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private DisplayImageOptions options;
        private ImageLoader imageLoader;

        public AddFriendsAdapter1(Context context, List<newFriendBean.PageBean.ItemsBean> items, int layoutId, Handler handler) {
            super(context, items, layoutId);
            this.context = context;
            this.handler = handler;
            // Rows show img_null_smal while loading, for an empty URI and on failure; images are
            // cached in memory and on disc.
            options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_null_smal)
                    .showImageForEmptyUri(R.mipmap.img_null_smal).showImageOnFail(R.mipmap.img_null_smal).cacheInMemory(true)
                    .cacheOnDisc(true).build();
            imageLoader = ImageLoader.getInstance();
        }

        /**
         * Message.obtain reuses a pooled message; arg1 is the row position, obj the bean and what
         * the event code.
         */
        private void setOnclick(int pos, newFriendBean.PageBean.ItemsBean bean, int type) {
            Message message = Message.obtain();
            message.arg1 = pos;
            message.obj = bean;
            message.what = type;
            handler.sendMessage(message);
        }

        @Override
        public void getViewItem(ViewHolder holder, final newFriendBean.PageBean.ItemsBean bean, final int position) {
            CircularImage photo = (CircularImage) holder.getView(R.id.photo);
            LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.linearLayout);
            TextView name = (TextView) holder.getView(R.id.name);
            TextView message = (TextView) holder.getView(R.id.message);
            final SwipeLinearLayout swipeLinearLayout = (SwipeLinearLayout) holder.getView(R.id.swip_ll);
            TextView delete = (TextView) holder.getView(R.id.delete_tv);
            swipeLinearLayouts.add(swipeLinearLayout);
            swipeLinearLayout.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
                // A swipe judged as not leftward applies scrollAuto(1) to every tracked row; a
                // leftward swipe applies it to every row except the one being swiped.
                @Override
                public void onDirectionJudged(SwipeLinearLayout swipeLinearLayout, boolean left) {
                    if (!left) {
                        for (SwipeLinearLayout ll : swipeLinearLayouts) {
                            if (ll == null) {
                                continue;
                            }
                            ll.scrollAuto(1);
                        }
                    } else {
                        for (SwipeLinearLayout ll : swipeLinearLayouts) {
                            if (ll == null) {
                                continue;
                            }
                            if (!ll.equals(swipeLinearLayout)) {
                                ll.scrollAuto(1);
                            }
                        }
                    }
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the delete, then applies scrollAuto(1) to this row.
                    setOnclick(position, bean, 3);
                    swipeLinearLayout.scrollAuto(1);
                }
            });
            // A null pname shows a placeholder name; the message line is fixed text.
            if (bean.pname == null) {
                name.setText("@" + "无名称");
            } else {
                name.setText("@" + bean.pname);
            }
            message.setText("暂无消息!");
            // For pimgs "a.png" the URL is HOST +
            // "/TbDU_showImage.htm?imageName=a.png&imageType=2&imageSizeType=3"; a null or empty
            // pimgs leaves imageName empty.
            String imgPath = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName="
                    + (bean.pimgs != null && !"".equals(bean.pimgs) ? bean.pimgs.toString() : "")
                    + "&imageType=2&imageSizeType=3";
            imageLoader.displayImage(imgPath, photo, options, animateFirstListener);
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnclick(position, bean, 2);
                }
            });
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnclick(position, bean, 2);
                }
            });
        }

        /**
         * Fades an image in over 500 ms the first time its URI completes for this listener; later
         * loads of the same URI appear without animation.
         */
        private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

            final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    ImageView imageView = (ImageView) view;
                    boolean firstDisplay = !displayedImages.contains(imageUri);
                    if (firstDisplay) {
                        FadeInBitmapDisplayer.animate(imageView, 500);
                        displayedImages.add(imageUri);
                    }
                }
            }
        }
    }

    /**
     * Model for a contacts page; ItemsBean is also the row type of itemsBeanList and the record
     * saved to the local contacts table, where puid is the contact's user id, uid the owner's id
     * and pname the name compared to detect duplicates.
     */
    public static class newFriendBean {

        public String message;
        public PageBean page;
        public int status;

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

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public static class PageBean {

            public int totalPage;
            public int currentPage;
            public int pageSize;
            public int totalCount;
            public List<ItemsBean> items;

            public int getTotalPage() {
                return totalPage;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            public static class ItemsBean {

                public int puid;
                public String remark;
                public int uid;
                public int id;
                public String remark1;
                public String pname;
                public String pimgs;
                public String changeTime;
                public int type;
                public String createTime;

                public int getPuid() {
                    return puid;
                }

                public void setPuid(int puid) {
                    this.puid = puid;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getRemark1() {
                    return remark1;
                }

                public void setRemark1(String remark1) {
                    this.remark1 = remark1;
                }

                public String getPname() {
                    return pname;
                }

                public void setPname(String pname) {
                    this.pname = pname;
                }

                public String getPimgs() {
                    return pimgs;
                }

                public void setPimgs(String pimgs) {
                    this.pimgs = pimgs;
                }

                public String getChangeTime() {
                    return changeTime;
                }

                public void setChangeTime(String changeTime) {
                    this.changeTime = changeTime;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }
            }
        }
    }
}
