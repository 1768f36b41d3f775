/*
 * Lets the user forward one schedule, received in the launching intent under "bean", to a friend
 * chosen from a list. init reads the user id and name from the "userFile" preferences and starts a
 * Volley GET for the friend list, which then fills the ListView. Tapping a friend inserts a local
 * outgoing message row built from the schedule. It then gathers every pending local row into add,
 * update and delete groups and POSTs them as one JSON form field. A status 0 reply rewrites or
 * removes local rows by the returned ids and shows a success dialog that closes the activity. No
 * network, a non-zero status, an empty, unparsable or failed reply removes the row just inserted
 * (by ID) and shows a failure dialog; both requests share the tag "down" and are cancelled in
 * onDestroy.
 */
package com.lorberia.schedule.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.FriendsSelectAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.FriendsBackBean;
import com.lorberia.schedule.bean.FriendsBean;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.bean.UpdateNewFriendMessageBackBean;
import com.lorberia.schedule.bean.UpdateNewFriendMessageBean;
import com.lorberia.schedule.cutimage.Log;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发日程给好友
 */
public class SchZhuanFaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in init and used for preferences, toasts, network checks, the adapter
     * and both dialogs, so it is null until init has run.
     */
    Context context;
    /**
     * Friend list, tied to the view id R.id.friends_lv by the annotation; its adapter and click
     * listener are only attached once a non-empty friend list has arrived.
     */
    @ViewResId(id = R.id.friends_lv)
    private ListView friends_lv;

    /**
     * Back button; its clicks go to onClick, which finishes the activity.
     */
    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;

    /**
     * Application object through which the local message rows are inserted, queried, updated and
     * deleted.
     */
    App app;
    SharedPrefUtil prefUtil = null;
    /**
     * Stays null until the first non-empty friend list arrives; FriendsQueryAsync tests it to
     * choose between creating the adapter and refreshing the existing one.
     */
    FriendsSelectAdapter adapter = null;
    /**
     * Friends shown in the list; after the first load it is refilled in place rather than
     * replaced, so the list object given to the adapter is the one that changes.
     */
    List<FriendsBean> beansList = new ArrayList<FriendsBean>();
    /**
     * The friend tapped most recently; only its fId is used, as the receiver argument of the local
     * insert.
     */
    FriendsBean friendsBean = null;
    /**
     * Schedule being forwarded, read once in init; item() parses several of its string fields with
     * Integer.parseInt, so those fields must hold integer text.
     */
    MySchBean mySchBean = null;
    /**
     * userId and myName come from preferences, path holds the last friend-list URL and json the
     * last payload built by UpdateLoadData.
     */
    String userId, myName, json, path;
    /**
     * These three lists are replaced on each UpdateLoadData call by the local rows queried with
     * the codes -1, -2 and -3, and become the addData, updateData and deleData arrays of the
     * upload.
     */
    List<Map<String, String>> addList = new ArrayList<Map<String, String>>();//新增消息推送
    List<Map<String, String>> updateList = new ArrayList<Map<String, String>>();//更改消息推送
    List<Map<String, String>> deleteList = new ArrayList<Map<String, String>>();//删除消息推送

    /**
     * Copied from the static App.nfmId right after the insert in item(); each failure path passes
     * it to deleteNewFriendLocalData.
     */
    int ID;//插入本地数据库数据ID

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_friendsselect);
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        // Preference file "userFile" supplies userId and userName, both with an empty default when
        // the key is missing.
        prefUtil = new SharedPrefUtil(context, "userFile");
        app = App.getDBcApplication();
        userId = prefUtil.getString(context, "userFile", "userId", "");
        myName = prefUtil.getString(context, "userFile", "userName", "");
        // Null when the intent carries no "bean" extra; nothing here checks for that before item()
        // reads its fields.
        mySchBean = (MySchBean) getIntent().getSerializableExtra("bean");
        Log.e("TAG", "SchZhuanFaActivity");

        // The friend list is therefore fetched once per creation of the activity; there is no
        // retry after an offline start.
        LoadData();
    }


    /**
     * Left empty because the adapter can only be built once the friend list response has arrived,
     * which happens in FriendsQueryAsync.
     */
    @Override
    protected void setAdapter() {

    }


    /**
     * 获取网络好友信息
     */
    private void LoadData() {
        // userId must be integer text, since parseInt throws NumberFormatException otherwise;
        // parsing also normalises it, for example "007" is sent as uId=7.
        path = com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_getTbUserFrendsAll.do?uId=" + Integer.parseInt(userId);
        NetUtil.NetWorkState state = NetUtil.getConnectState(context);

        // Only the NONE state blocks the request; in that case the user just sees a toast and the
        // list stays empty.
        if (state != NetUtil.NetWorkState.NONE) {
            FriendsQueryAsync(path);
        } else {

            Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 选择好友item
     */
    private void item() {
        // A ListView holds a single item click listener, so calling item() again after a refresh
        // replaces the previous one instead of adding a second.
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The friend is taken from the adapter rather than from beansList, so the position
                // always matches the row the user sees.
                friendsBean = (FriendsBean) friends_lv.getAdapter().getItem(position);
                // Builds the outgoing row: the user id and the friend's fId are passed first,
                // schedule fields such as open state, alarm, postpone, display time, before time
                // and source type are parsed from strings to int, other slots are filled with
                // fixed zeros, ones and empty strings, and the sender name and the current time
                // from DateUtil.formatDateTimeSs go near the end.
                app.insertMessageSendData(Integer.parseInt(userId), friendsBean.fId, 0, Integer.parseInt(mySchBean.schOpenState), 1,
                        Integer.parseInt(mySchBean.schIsAlarm), Integer.parseInt(mySchBean.schIsPostpone), 0, Integer.parseInt(mySchBean.schDisplayTime), Integer.parseInt(mySchBean.schBeforeTime),
                        Integer.parseInt(mySchBean.schSourceType), 0, 0, 0, 0, 0, 0, "", mySchBean.schContent, mySchBean.schDate,
                        mySchBean.schTime, mySchBean.schSourceDesc, mySchBean.schSourceDescSpare, mySchBean.schTags, mySchBean.schRingDesc, mySchBean.schRingCode, "",
                        mySchBean.schCreateTime, "", "", mySchBean.webUrl, mySchBean.imgPath, myName, "", 1, 0, 0, "", 0, 0, "", 0, "", DateUtil.formatDateTimeSs(new Date()));
                // ID must be captured before UpdateLoadData runs, because every rollback path in
                // the upload refers to it; the upload then sends all pending local rows, not only
                // this one.
                ID = App.nfmId;
                ////////更新数据
                UpdateLoadData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; any other id falls through to the
        // empty default.
        switch (v.getId()) {
            case R.id.top_ll_back://关闭
                finish();
                break;
            default:
                break;
        }
    }


    //////可以使用Volley框架下的Get异步下载
    private void FriendsQueryAsync(String path) {
        // Friend list request; its response and error listeners run on the main thread, so they
        // can touch views and show toasts directly.
        StringRequest request = new StringRequest(Request.Method.GET, path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty body is ignored silently: no toast is shown and the list keeps
                        // its current content.
                        if (!TextUtils.isEmpty(response)) {

                            Gson gson = new Gson();
                            // Status 0 marks a successful reply; any other status leaves the list
                            // as it is and shows nothing.
                            FriendsBackBean backBean = gson.fromJson(response, FriendsBackBean.class);
                            if (backBean.status == 0) {
                                if (adapter == null) {
                                    beansList = backBean.tbUserFriendsApp;
                                    // A null or empty friend array leaves adapter null and only
                                    // shows a toast, so no click listener is attached either.
                                    if (beansList != null && beansList.size() > 0) {
                                        adapter = new FriendsSelectAdapter(context, beansList, R.layout.adapter_friendsselect);
                                        friends_lv.setAdapter(adapter);
                                        item();
                                    } else {
                                        Toast.makeText(context, "没有好友，赶紧添加几个吧！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Clearing and re-adding keeps the same list object that was
                                    // handed to the adapter, so notifyDataSetChanged redraws the
                                    // new friends.
                                    beansList.clear();
                                    beansList.addAll(backBean.tbUserFriendsApp);
                                    adapter.notifyDataSetChanged();
                                    item();
                                }

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including a timeout after the retry, ends here with a toast
                // and an unchanged list.
                Toast.makeText(context, "获取好友列表失败！", Toast.LENGTH_SHORT).show();
            }
        });
        // The shared tag lets onDestroy cancel this request together with the upload.
        request.setTag("down");
        // Initial timeout 10000 ms, one retry, multiplier 1.0: Volley adds timeout × multiplier on
        // retry, so the second attempt waits 20000 ms and the error arrives after roughly 30 s at
        // worst.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        // Requests go through the application-wide Volley queue returned by App.getHttpQueues.
        App.getHttpQueues().add(request);
    }


    /**
     * Uploads every pending local message row in three groups, not just the one inserted by the
     * last tap, and hands the resulting JSON to UpdateLoadAsync.
     */
    private void UpdateLoadData() {
        // Clearing first means that if a query below throws, the affected lists stay empty instead
        // of carrying rows from an earlier call.
        addList.clear();
        updateList.clear();
        deleteList.clear();
        // Each array is created even when its list is empty, so the payload always contains all
        // three keys.
        JSONArray array = new JSONArray();//添加数据
        JSONArray array2 = new JSONArray();//修改数据
        JSONArray array3 = new JSONArray();//删除数据

        JSONObject object = new JSONObject();
        try {
            // Query codes -1, -2 and -3 select the add, update and delete groups respectively; any
            // exception is only printed, and the lists not yet assigned stay empty.
            addList = app.queryAllLocalFriendsData(-1, 0);
            updateList = app.queryAllLocalFriendsData(-2, 0);
            deleteList = app.queryAllLocalFriendsData(-3, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //需要判断网络

        NetUtil.NetWorkState state = NetUtil.getConnectState(context);

        // With no connection nothing is sent: the row just inserted is removed by ID and the
        // failure dialog is shown.
        if (state != NetUtil.NetWorkState.NONE) {

            try {
                // Android's JSONObject.put drops the key when the value is null, so a column
                // missing from a row's map simply does not appear in its JSON object.
                if (addList != null && addList.size() > 0) {
                    for (int i = 0; i < addList.size(); i++) {

                        JSONObject sub = new JSONObject();

                        // Local column names are renamed to the server's field names; the same
                        // mapping is repeated for the update and delete groups, so a change to one
                        // must be copied to the other two.
                        sub.put("id", addList.get(i).get("nfmId"));
                        sub.put("uid", addList.get(i).get("nfmSendId"));
                        sub.put("cpId", addList.get(i).get("nfmGetId"));
                        sub.put("message", addList.get(i).get("nfmContent"));
                        sub.put("status", addList.get(i).get("nfmStatus"));
                        sub.put("cisAlarm", addList.get(i).get("nfmIsAlarm"));
                        sub.put("cdate", addList.get(i).get("nfmDate"));
                        sub.put("ctime", addList.get(i).get("nfmTime"));
                        sub.put("cbeforTime", addList.get(i).get("nfmBeforeTime"));
                        sub.put("CAlarmsound", addList.get(i).get("nfmRingCode"));//闹钟铃声编码
                        sub.put("CAlarmsoundDesc", addList.get(i).get("nfmRingDesc"));//闹钟铃声描述
                        sub.put("repType", addList.get(i).get("nfmType"));
                        // Strips newline-quote pairs, then newlines, then quotes, for example
                        // "\n\"1\"\n" becomes "1\"\n", then "1\"", then "1"; every row needs an
                        // nfmParameter value because replace is called on it directly.
                        sub.put("repTypeParameter", addList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n", "").replace("\"", "").toString());
                        sub.put("CPostpone", addList.get(i).get("nfmPostpone"));
                        sub.put("CTags", addList.get(i).get("nfmTags"));//标签
                        sub.put("COpenstate", addList.get(i).get("nfmOpenState"));

                        // CLightAppId and schIsImportant are always sent as "0" instead of being
                        // read from the row.
                        sub.put("CLightAppId", "0");
                        sub.put("CRecommendName", addList.get(i).get("nfmSendName"));//发推送人名称
                        sub.put("repColorType", addList.get(i).get("nfmColorType"));//颜色类型
                        sub.put("repDisplayTime", addList.get(i).get("nfmDisplayTime"));//是否显示时间
                        sub.put("endState", addList.get(i).get("nfmIsEnd"));//是否结束
                        sub.put("schIsImportant", "0");
                        sub.put("calendaId", addList.get(i).get("nfmCalendarId"));
                        sub.put("atype", addList.get(i).get("nfmAType"));
                        sub.put("webUrl", addList.get(i).get("nfmWebURL"));
                        sub.put("imgPath", addList.get(i).get("nfmImagePath"));
                        sub.put("repInStable", addList.get(i).get("nfmInSTable"));
                        sub.put("downstate", addList.get(i).get("nfmDownState"));
                        sub.put("remark", addList.get(i).get("nfmRemark"));//备注
                        sub.put("poststate", addList.get(i).get("nfmPostState"));
                        sub.put("repnextcreatedtime", addList.get(i).get("nfmNextCreatedTime"));
                        sub.put("replastcreatedtime", addList.get(i).get("nfmLastCreatedTime"));
                        sub.put("repstartdate", addList.get(i).get("nfmStartDate"));//开始日期
                        sub.put("repinitialcreatedtime", addList.get(i).get("nfmInitialCreatedTime"));
                        sub.put("cType", addList.get(i).get("nfmSourceType"));//日程来源类型
                        sub.put("cTypeDesc", addList.get(i).get("nfmSourceDesc"));// 日程来源描述
                        sub.put("cTypeSpare", addList.get(i).get("nfmSourceDescSpare"));//日程来源描述备用
                        sub.put("pId", addList.get(i).get("nfmPId"));
                        sub.put("repstatetwo", addList.get(i).get("nfmSubState"));
                        sub.put("repdatetwo", addList.get(i).get("nfmSubDate"));
                        sub.put("repState", addList.get(i).get("nfmCState"));
                        sub.put("repCalendaState", addList.get(i).get("nfmSubEnd"));
                        sub.put("repCalendaTime", addList.get(i).get("nfmSubEndDate"));
                        sub.put("repIsPuase", addList.get(i).get("nfmIsPuase"));

                        // Unlike the other columns, parReamrk is read and sent under the same key
                        // name.
                        sub.put("parReamrk", addList.get(i).get("parReamrk"));


                        array.put(sub);
                    }

                    // Both branches put the key, so the server receives an empty addData array
                    // when there is nothing to add.
                    object.put("addData", array);

                } else {
                    object.put("addData", array);
                }

                if (updateList != null && updateList.size() > 0) {
                    for (int i = 0; i < updateList.size(); i++) {

                        JSONObject sub = new JSONObject();

                        // Same field mapping as the add group, including the fixed "0" values and
                        // the cleaned repTypeParameter.
                        sub.put("id", updateList.get(i).get("nfmId"));
                        sub.put("uid", updateList.get(i).get("nfmSendId"));
                        sub.put("cpId", updateList.get(i).get("nfmGetId"));
                        sub.put("message", updateList.get(i).get("nfmContent"));
                        sub.put("status", updateList.get(i).get("nfmStatus"));
                        sub.put("cisAlarm", updateList.get(i).get("nfmIsAlarm"));
                        sub.put("cdate", updateList.get(i).get("nfmDate"));
                        sub.put("ctime", updateList.get(i).get("nfmTime"));
                        sub.put("cbeforTime", updateList.get(i).get("nfmBeforeTime"));
                        sub.put("CAlarmsound", updateList.get(i).get("nfmRingCode"));//闹钟铃声编码
                        sub.put("CAlarmsoundDesc", updateList.get(i).get("nfmRingDesc"));//闹钟铃声描述
                        sub.put("repType", updateList.get(i).get("nfmType"));
                        sub.put("repTypeParameter", updateList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n", "").replace("\"", "").toString());
                        sub.put("CPostpone", updateList.get(i).get("nfmPostpone"));
                        sub.put("CTags", updateList.get(i).get("nfmTags"));//标签
                        sub.put("COpenstate", updateList.get(i).get("nfmOpenState"));
                        sub.put("CLightAppId", "0");
                        sub.put("CRecommendName", updateList.get(i).get("nfmSendName"));//发推送人名称

                        sub.put("repColorType", updateList.get(i).get("nfmColorType"));//颜色类型
                        sub.put("repDisplayTime", updateList.get(i).get("nfmDisplayTime"));//是否显示时间
                        sub.put("endState", updateList.get(i).get("nfmIsEnd"));//是否结束
                        sub.put("schIsImportant", "0");
                        sub.put("calendaId", updateList.get(i).get("nfmCalendarId"));
                        sub.put("atype", updateList.get(i).get("nfmAType"));
                        sub.put("webUrl", updateList.get(i).get("nfmWebURL"));
                        sub.put("imgPath", updateList.get(i).get("nfmImagePath"));
                        sub.put("repInStable", updateList.get(i).get("nfmInSTable"));
                        sub.put("downstate", updateList.get(i).get("nfmDownState"));
                        sub.put("remark", updateList.get(i).get("nfmRemark"));//备注
                        sub.put("poststate", updateList.get(i).get("nfmPostState"));
                        sub.put("repnextcreatedtime", updateList.get(i).get("nfmNextCreatedTime"));
                        sub.put("replastcreatedtime", updateList.get(i).get("nfmLastCreatedTime"));
                        sub.put("repstartdate", updateList.get(i).get("nfmStartDate"));//开始日期
                        sub.put("repinitialcreatedtime", updateList.get(i).get("nfmInitialCreatedTime"));
                        sub.put("cType", updateList.get(i).get("nfmSourceType"));//日程来源类型
                        sub.put("cTypeDesc", updateList.get(i).get("nfmSourceDesc"));// 日程来源描述
                        sub.put("cTypeSpare", updateList.get(i).get("nfmSourceDescSpare"));//日程来源描述备用
                        sub.put("pId", updateList.get(i).get("nfmPId"));
                        sub.put("repstatetwo", updateList.get(i).get("nfmSubState"));
                        sub.put("repdatetwo", updateList.get(i).get("nfmSubDate"));
                        sub.put("repState", updateList.get(i).get("nfmCState"));
                        sub.put("repCalendaState", updateList.get(i).get("nfmSubEnd"));
                        sub.put("repCalendaTime", updateList.get(i).get("nfmSubEndDate"));
                        sub.put("repIsPuase", updateList.get(i).get("nfmIsPuase"));
                        sub.put("parReamrk", updateList.get(i).get("parReamrk"));

                        array2.put(sub);
                    }
                    object.put("updateData", array2);
                } else {
                    // Empty updateData array is still sent.
                    object.put("updateData", array2);
                }
                // Delete rows are sent with the full field set, exactly like added and updated
                // rows.
                if (deleteList != null && deleteList.size() > 0) {
                    for (int i = 0; i < deleteList.size(); i++) {
                        JSONObject sub = new JSONObject();
                        sub.put("id", deleteList.get(i).get("nfmId"));
                        sub.put("uid", deleteList.get(i).get("nfmSendId"));
                        sub.put("cpId", deleteList.get(i).get("nfmGetId"));
                        sub.put("message", deleteList.get(i).get("nfmContent"));
                        sub.put("status", deleteList.get(i).get("nfmStatus"));
                        sub.put("cisAlarm", deleteList.get(i).get("nfmIsAlarm"));
                        sub.put("cdate", deleteList.get(i).get("nfmDate"));
                        sub.put("ctime", deleteList.get(i).get("nfmTime"));
                        sub.put("cbeforTime", deleteList.get(i).get("nfmBeforeTime"));
                        sub.put("CAlarmsound", deleteList.get(i).get("nfmRingCode"));//闹钟铃声编码
                        sub.put("CAlarmsoundDesc", deleteList.get(i).get("nfmRingDesc"));//闹钟铃声描述
                        sub.put("repType", deleteList.get(i).get("nfmType"));
                        sub.put("repTypeParameter", deleteList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n", "").replace("\"", "").toString());
                        sub.put("CPostpone", deleteList.get(i).get("nfmPostpone"));
                        sub.put("CTags", deleteList.get(i).get("nfmTags"));//标签
                        sub.put("COpenstate", deleteList.get(i).get("nfmOpenState"));

                        sub.put("CLightAppId", "0");
                        sub.put("CRecommendName", deleteList.get(i).get("nfmSendName"));//发推送人名称

                        sub.put("repColorType", deleteList.get(i).get("nfmColorType"));//颜色类型
                        sub.put("repDisplayTime", deleteList.get(i).get("nfmDisplayTime"));//是否显示时间
                        sub.put("endState", deleteList.get(i).get("nfmIsEnd"));//是否结束
                        sub.put("schIsImportant", "0");
                        sub.put("calendaId", deleteList.get(i).get("nfmCalendarId"));
                        sub.put("atype", deleteList.get(i).get("nfmAType"));
                        sub.put("webUrl", deleteList.get(i).get("nfmWebURL"));
                        sub.put("imgPath", deleteList.get(i).get("nfmImagePath"));
                        sub.put("repInStable", deleteList.get(i).get("nfmInSTable"));
                        sub.put("downstate", deleteList.get(i).get("nfmDownState"));
                        sub.put("remark", deleteList.get(i).get("nfmRemark"));//备注
                        sub.put("poststate", deleteList.get(i).get("nfmPostState"));
                        sub.put("repnextcreatedtime", deleteList.get(i).get("nfmNextCreatedTime"));
                        sub.put("replastcreatedtime", deleteList.get(i).get("nfmLastCreatedTime"));
                        sub.put("repstartdate", deleteList.get(i).get("nfmStartDate"));//开始日期
                        sub.put("repinitialcreatedtime", deleteList.get(i).get("nfmInitialCreatedTime"));
                        sub.put("cType", deleteList.get(i).get("nfmSourceType"));//日程来源类型
                        sub.put("cTypeDesc", deleteList.get(i).get("nfmSourceDesc"));// 日程来源描述
                        sub.put("cTypeSpare", deleteList.get(i).get("nfmSourceDescSpare"));//日程来源描述备用
                        sub.put("pId", deleteList.get(i).get("nfmPId"));
                        sub.put("repstatetwo", deleteList.get(i).get("nfmSubState"));
                        sub.put("repdatetwo", deleteList.get(i).get("nfmSubDate"));
                        sub.put("repState", deleteList.get(i).get("nfmCState"));
                        sub.put("repCalendaState", deleteList.get(i).get("nfmSubEnd"));
                        sub.put("repCalendaTime", deleteList.get(i).get("nfmSubEndDate"));
                        sub.put("repIsPuase", deleteList.get(i).get("nfmIsPuase"));
                        sub.put("parReamrk", deleteList.get(i).get("parReamrk"));

                        array3.put(sub);
                    }
                    // The key is spelled deleData; it must match the name the server reads.
                    object.put("deleData", array3);
                } else {
                    object.put("deleData", array3);
                }

                // Kept in the json field and also passed on, because the POST's getParams needs it
                // as a final parameter.
                json = object.toString();
                //批量更新日程
                UpdateLoadAsync(com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_synFrendUp.do", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            // Rollback of the local insert made in item(), so no unsent outgoing row is left
            // behind.
            app.deleteNewFriendLocalData(ID);
            alertFailDialog();

        }


    }


    //可以使用Volley框架下的Post异步发送网络数据
    private void UpdateLoadAsync(String path, final String json) {
        // The progress indicator is dismissed first in both the response and error listeners,
        // before any dialog is shown.
        final ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(context, true, true, "正在发送...");


        ///////以data参数POST提交Json数据
        StringRequest request = new StringRequest(Request.Method.POST, path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressUtil.dismiss();
                        // An empty body counts as a failure and rolls back the local insert.
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            try {
                                // A JsonSyntaxException from this parse is caught below and
                                // handled like any other failure.
                                UpdateNewFriendMessageBackBean backBean = gson.fromJson(response, UpdateNewFriendMessageBackBean.class);
                                List<UpdateNewFriendMessageBean> list = null;
                                // Status 0 means the batch was accepted; the returned list then
                                // tells, item by item, what to do with each local row.
                                if (backBean.status == 0) {

                                    list = backBean.list;
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            // With item state 0, dataState 1 or 2 rewrites the
                                            // local row from oldId to the server id and calendar
                                            // id with a final argument of 0, and dataState 3
                                            // deletes the row by id; other dataState values are
                                            // left alone.
                                            if (list.get(i).state == 0) {

                                                if (list.get(i).dataState == 1 || list.get(i).dataState == 2) {
                                                    // calendId arrives as a string and must hold integer
                                                    // text because it is parsed here.
                                                    app.updateNewFriendsData(list.get(i).oldId, list.get(i).id, Integer.parseInt(list.get(i).calendId), 0);//更新原Id
                                                } else if (list.get(i).dataState == 3) {
                                                    app.deleteNewFriendsData(list.get(i).id);//删除
                                                }

                                            } else {
                                                // For a non-zero item state the row still gets its
                                                // new ids, but its dataState is passed on instead of
                                                // 0.
                                                app.updateNewFriendsData(list.get(i).oldId, list.get(i).id, Integer.parseInt(list.get(i).calendId), list.get(i).dataState);//更新原Id

                                            }
                                        }
                                    }
                                    // Success is shown once the batch status is 0, whatever the
                                    // item states were and even if the list is empty.
                                    alertDialog();

                                } else {
                                    // Non-zero batch status: the local insert is rolled back and
                                    // the failure dialog is shown.
                                    app.deleteNewFriendLocalData(ID);
                                    alertFailDialog();
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                // Unparsable reply: same rollback and dialog as a rejected batch.
                                app.deleteNewFriendLocalData(ID);
                                alertFailDialog();
                            }


                        } else {
                            //服务器返回数据为空
                            app.deleteNewFriendLocalData(ID);
                            alertFailDialog();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network error or timeout after the retry: dismiss the progress, roll back the
                // local insert and report failure.
                progressUtil.dismiss();
                app.deleteNewFriendLocalData(ID);
                alertFailDialog();
            }
        }) {
            // Volley form-encodes these parameters into the POST body, so the server receives the
            // whole JSON payload as the single form field "data".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("data", json);

                return params;
            }
        };
        // Same tag as the friend request, so onDestroy also cancels an upload still in flight.
        request.setTag("down");
        // Same timing as the GET: 10000 ms, then one retry at 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        App.getHttpQueues().add(request);

    }


    /**
     * Success dialog; its OK button both closes the dialog and finishes the activity.
     */
    private void alertDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog must be shown before its window content is replaced, because AlertDialog
        // installs its own layout when it is first shown and would overwrite a layout set earlier.
        dialog.show();
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Alpha 0.92 makes the whole dialog window slightly translucent.
        lp.alpha = 0.92f;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView deleteOk = (TextView) window.findViewById(R.id.delete_ok);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("转发成功！");
        deleteOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
    }


    /**
     * Failure dialog using the same layout; its OK button only closes it, so the user stays on the
     * list and can tap a friend again.
     */
    private void alertFailDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView deleteOk = (TextView) window.findViewById(R.id.delete_ok);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("转发失败！");
        deleteOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops both the friend request and the upload, and Volley then delivers
        // no callbacks, so no dialog or toast is shown for a destroyed activity.
        App.getHttpQueues().cancelAll("down");
    }
}
