/*
 * Lets the user pass an item on to a friend: it fetches the user's friend list from the server,
 * shows it, and on a tap stores a new local friend-message record built from the FriendsYiQianBean
 * passed in the intent. After the tap it reads every pending local friend-message record in three
 * groups and posts them as one JSON body, then writes the server's per-record answers back to
 * local storage. It ends with a success or failure dialog. The call order is init, LoadData,
 * FriendsQueryAsync, item, then UpdateLoadData and UpdateLoadAsync. The field ID links the tap to
 * the failure paths, which delete that local record again.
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
import com.lorberia.schedule.bean.FriendsYiQianBean;
import com.lorberia.schedule.bean.UpdateNewFriendMessageBackBean;
import com.lorberia.schedule.bean.UpdateNewFriendMessageBean;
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

public class FriendsYiQianZhuanFaActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read from the "userFile" preferences in init; LoadData and the item click pass it to
     * Integer.parseInt, so it must hold a numeric id, not the empty default.
     */
    String userId;
    String userName;
    Context context;
    SharedPrefUtil prefUtil = null;
    FriendsSelectAdapter adapter = null;
    /**
     * Replaced by the server's list on the first successful load; later loads clear and refill
     * this same object, which is the list the adapter was built with.
     */
    List<FriendsBean> beansList = new ArrayList<FriendsBean>();
    FriendsBean friendsBean = null;
    /**
     * URL of the friend-list request, built in LoadData.
     */
    String path;
    /**
     * Serialized upload body from UpdateLoadData, sent by UpdateLoadAsync.
     */
    String json;
    App app;
    String cAlarmSound;
    String cAlarmSoundDesc;
    /**
     * Taken from the intent extra "bean"; the item click copies its content, date, time, alarm and
     * link fields into the new local record, so it must be present before any friend is tapped.
     */
    FriendsYiQianBean yiQianBean = null;

    /**
     * Pending local records from query code -1, sent under "addData"; updateList and deleteList
     * hold codes -2 and -3, sent as "updateData" and "deleData".
     */
    List<Map<String, String>> addList = new ArrayList<Map<String, String>>();
    List<Map<String, String>> updateList = new ArrayList<Map<String, String>>();
    List<Map<String, String>> deleteList = new ArrayList<Map<String, String>>();

    /**
     * Local id of the record created by the latest tap, copied from App.nfmId; every failure path
     * passes it to deleteNewFriendLocalData.
     */
    int ID;

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;

    //好友
    @ViewResId(id = R.id.friends_lv)
    private ListView friends_lv;

    @Override
    protected void setContentView() {
        // Uses the same layout as the friend-selection screen, which supplies top_ll_back and
        // friends_lv.
        setContentView(R.layout.activity_friendsselect);
    }

    @Override
    protected void setListener() {
        // Back is the only click handled here; list taps are wired later by item(), once data has
        // arrived.
        top_ll_back.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void init(Bundle bundle) {
        // The preferences must be read before LoadData, because the request URL embeds userId.
        context = this;
        prefUtil = new SharedPrefUtil(context, "userFile");
        app = App.getDBcApplication();
        userId = prefUtil.getString(context, "userFile", "userId", "");
        userName = prefUtil.getString(context, "userFile", "userName", "");
        // If no ring was chosen, the description "完成任务" and code "g_88" are used as defaults.
        cAlarmSoundDesc = prefUtil.getString(context, "userFile", "musicDesc", "完成任务");
        cAlarmSound = prefUtil.getString(context, "userFile", "musicCode", "g_88");

        // The bean is not checked for null here; the first use is in the item click.
        yiQianBean = (FriendsYiQianBean) getIntent().getSerializableExtra("bean");
        LoadData();
    }

    //接收好友的数据
    private void LoadData(){
        // userId is parsed to an int and appended, so a stored "007" is sent as uId=7, and an
        // empty or non-numeric id throws before any request is made.
        path = com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_getTbUserFrendsAll.do?uId=" + Integer.parseInt(userId);
        // When offline, only a toast is shown and the list stays empty, so nothing can be tapped.
        if(NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE)
            FriendsQueryAsync(path);
        else
            Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers the tap handler on the list. It is called after every successful load, and each
     * call replaces the previous listener.
     */
    private void item() {
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped friend from the adapter, so the position maps straight to
                // beansList.
                friendsBean = (FriendsBean) friends_lv.getAdapter().getItem(position);

                // Writes a local message record. The sender is the current user and the receiver
                // is the friend's fId. Content, date, time, alarm settings, web URL and image path
                // are copied from yiQianBean, and the sender name is userName. The last argument
                // is the current time from DateUtil.formatDateTimeSs. The remaining zeros and
                // empty strings are passed as written.
                app.insertMessageSendData(Integer.parseInt(userId), friendsBean.fId, 0, yiQianBean.COpenstate, 1, yiQianBean.CIsAlarm, yiQianBean.CPostpone,
                        0, yiQianBean.CDisplayAlarm, yiQianBean.CBefortime, 0, 0, 0, 0, 0, 0, 0, "", yiQianBean.CContent, yiQianBean.CDate, yiQianBean.CTime, "",
                        "", "", yiQianBean.CAlarmsoundDesc, yiQianBean.CAlarmsound, "", yiQianBean.CCreateTime, "", "", yiQianBean.webUrl, yiQianBean.imgPath,
                        userName, "", 1, 0, 0, "", 0, 0, "", 0, "", DateUtil.formatDateTimeSs(new Date()));
                // Read right after the insert, so it picks up the value the insert left in
                // App.nfmId; moving this line would link ID to a different record.
                ID = App.nfmId;
                // Uploads every pending local record, including the one just inserted.
                UpdateLoadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 异步获取好友列表
     */
    private void FriendsQueryAsync(String path) {
        // Sends a GET for the friend list. Only a non-empty body that parses and reports status 0
        // changes the list; every other response does nothing.
        StringRequest request = new StringRequest(Request.Method.GET, path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            FriendsBackBean backbean = null;
                            try {
                                backbean = gson.fromJson(response, FriendsBackBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                // Malformed JSON is only logged, with no toast, so the screen
                                // stays as it was.
                                return;
                            }
                            if (backbean.status == 0) {
                                // A null adapter marks the first successful load. After that, the
                                // existing adapter is refreshed in place.
                                if (adapter == null) {
                                    beansList = backbean.tbUserFriendsApp;
                                    // An empty or missing list shows the "no friends" toast and
                                    // leaves the adapter null, so no click handler is registered
                                    // and the next load takes this branch again.
                                    if (beansList != null && beansList.size() > 0) {
                                        adapter = new FriendsSelectAdapter(context, beansList, R.layout.adapter_friendsselect);
                                        friends_lv.setAdapter(adapter);
                                        item();
                                    } else {
                                        Toast.makeText(context, "没有好友，赶紧添加几个吧！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Clearing and refilling the list the adapter already holds,
                                    // followed by notifyDataSetChanged, updates the rows without
                                    // building a new adapter.
                                    beansList.clear();
                                    beansList.addAll(backbean.tbUserFriendsApp);
                                    adapter.notifyDataSetChanged();
                                    item();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and timeout errors show the same failure toast.
                Toast.makeText(context, "获取好友列表失败！", Toast.LENGTH_SHORT).show();
            }
        });
        // The "down" tag lets onDestroy cancel this request together with the upload.
        request.setTag("down");
        // 10 000 ms initial timeout and one retry. With a backoff multiplier of 1.0, Volley raises
        // the timeout to 10 000 + 10 000 × 1.0 = 20 000 ms for the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        App.getHttpQueues().add(request);
    }

    //上传本地数据
    private void UpdateLoadData(){
        //清空集合的数据
        addList.clear();
        // The three lists are reassigned by the queries below; clearing them first means a failed
        // query leaves an empty list, not stale rows.
        updateList.clear();
        deleteList.clear();

        JSONArray array1 = new JSONArray();
        JSONArray array2 = new JSONArray();
        JSONArray array3 = new JSONArray();

        JSONObject obj = new JSONObject();
        JSONObject obj1 = null;
        try {
            // If a query throws, the lists assigned before it keep their new rows and the rest
            // stay empty. For example, if the -2 query fails, addList is filled while updateList
            // and deleteList are empty. A query that returns null is handled by the null checks
            // below.
            addList = app.queryAllLocalFriendsData(-1, 0);
            updateList=app.queryAllLocalFriendsData(-2, 0);
            deleteList=app.queryAllLocalFriendsData(-3, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When offline, nothing is sent; the record from the latest tap is deleted locally and the
        // failure dialog is shown.
        if(NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            try {
                // Every row is copied from local column names to server keys. The update and
                // delete loops use the same mapping, so a key added or renamed here must be
                // changed in all three loops.
                if (addList != null && addList.size() > 0) {
                    for (int i = 0; i < addList.size(); i++) {
                        obj1 = new JSONObject();
                        obj1.put("id", addList.get(i).get("nfmId"));
                        obj1.put("uid", addList.get(i).get("nfmSendId"));
                        obj1.put("cpId", addList.get(i).get("nfmGetId"));
                        obj1.put("message", addList.get(i).get("nfmContent"));
                        obj1.put("status", addList.get(i).get("nfmStatus"));
                        obj1.put("cisAlarm", addList.get(i).get("nfmIsAlarm"));
                        obj1.put("cdate", addList.get(i).get("nfmDate"));
                        obj1.put("ctime", addList.get(i).get("nfmTime"));
                        obj1.put("cbeforTime", addList.get(i).get("nfmBeforeTime"));
                        obj1.put("CAlarmsound", addList.get(i).get("nfmRingCode"));
                        obj1.put("CAlarmsoundDesc", addList.get(i).get("nfmRingDesc"));
                        obj1.put("repType", addList.get(i).get("nfmType"));
                        // Strips a newline followed by a quote, then any remaining newlines, then
                        // all quotes. Traced: the stored "\n\"1,3\"\n" becomes "1,3\"\n", then
                        // "1,3\"", then 1,3.
                        obj1.put("repTypeParameter", addList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n", "").replace("\"", "").toString());
                        obj1.put("CPostpone", addList.get(i).get("nfmPostpone"));
                        obj1.put("CTags", addList.get(i).get("nfmTags"));
                        obj1.put("COpenstate", addList.get(i).get("nfmOpenState"));
                        // CLightAppId and schIsImportant are always sent as "0", whatever the row
                        // holds.
                        obj1.put("CLightAppId", "0");
                        obj1.put("CRecommendName", addList.get(i).get("nfmSendName"));
                        obj1.put("repColorType", addList.get(i).get("nfmColorType"));
                        obj1.put("repDisplayTime", addList.get(i).get("nfmDisplayTime"));
                        obj1.put("endState", addList.get(i).get("nfmIsEnd"));
                        obj1.put("schIsImportant", "0");
                        obj1.put("calendaId", addList.get(i).get("nfmCalendarId"));
                        obj1.put("atype", addList.get(i).get("nfmAType"));
                        obj1.put("webUrl", addList.get(i).get("nfmWebURL"));
                        obj1.put("imgPath", addList.get(i).get("nfmImagePath"));
                        obj1.put("repInStable", addList.get(i).get("nfmInSTable"));
                        obj1.put("downstate", addList.get(i).get("nfmDownState"));
                        obj1.put("remark", addList.get(i).get("nfmRemark"));
                        obj1.put("poststate", addList.get(i).get("nfmPostState"));
                        obj1.put("repnextcreatedtime", addList.get(i).get("nfmNextCreatedTime"));
                        obj1.put("replastcreatedtime", addList.get(i).get("nfmLastCreatedTime"));
                        obj1.put("repstartdate", addList.get(i).get("nfmStartDate"));
                        obj1.put("repinitialcreatedtime", addList.get(i).get("nfmInitialCreatedTime"));
                        obj1.put("cType", addList.get(i).get("nfmSourceType"));
                        obj1.put("cTypeDesc", addList.get(i).get("nfmSourceDesc"));
                        obj1.put("cTypeSpare", addList.get(i).get("nfmSourceDescSpare"));
                        obj1.put("pId", addList.get(i).get("nfmPId"));
                        obj1.put("repstatetwo", addList.get(i).get("nfmSubState"));
                        obj1.put("repdatetwo", addList.get(i).get("nfmSubDate"));
                        obj1.put("repState", addList.get(i).get("nfmCState"));
                        obj1.put("repCalendaState", addList.get(i).get("nfmSubEnd"));
                        obj1.put("repCalendaTime", addList.get(i).get("nfmSubEndDate"));
                        obj1.put("repIsPuase", addList.get(i).get("nfmIsPuase"));
                        // The local column and the server key are both "parReamrk".
                        obj1.put("parReamrk", addList.get(i).get("parReamrk"));
                        array1.put(obj1);
                    }
                    // Both branches add the key, so the body always contains "addData", holding an
                    // empty array when there are no rows.
                    obj.put("addData", array1);
                } else {
                    obj.put("addData", array1);
                }
                // Same mapping for the -2 group, collected into "updateData".
                if (updateList != null && updateList.size() > 0) {
                    for (int i = 0; i < updateList.size(); i++) {
                        obj1 = new JSONObject();
                        obj1.put("id", updateList.get(i).get("nfmId"));
                        obj1.put("uid", updateList.get(i).get("nfmSendId"));
                        obj1.put("cpId", updateList.get(i).get("nfmGetId"));
                        obj1.put("message", updateList.get(i).get("nfmContent"));
                        obj1.put("status", updateList.get(i).get("nfmStatus"));
                        obj1.put("cisAlarm", updateList.get(i).get("nfmIsAlarm"));
                        obj1.put("cdate", updateList.get(i).get("nfmDate"));
                        obj1.put("ctime", updateList.get(i).get("nfmTime"));
                        obj1.put("cbeforTime", updateList.get(i).get("nfmBeforeTime"));
                        obj1.put("CAlarmsound", updateList.get(i).get("nfmRingCode"));
                        obj1.put("CAlarmsoundDesc", updateList.get(i).get("nfmRingDesc"));
                        obj1.put("repType", updateList.get(i).get("nfmType"));
                        // Same newline and quote stripping as in the add loop.
                        obj1.put("repTypeParameter", updateList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n", "").replace("\"", "").toString());
                        obj1.put("CPostpone", updateList.get(i).get("nfmPostpone"));
                        obj1.put("CTags", updateList.get(i).get("nfmTags"));
                        obj1.put("COpenstate", updateList.get(i).get("nfmOpenState"));
                        obj1.put("CLightAppId", "0");
                        obj1.put("CRecommendName", updateList.get(i).get("nfmSendName"));
                        obj1.put("repColorType", updateList.get(i).get("nfmColorType"));
                        obj1.put("repDisplayTime", updateList.get(i).get("nfmDisplayTime"));
                        obj1.put("endState", updateList.get(i).get("nfmIsEnd"));
                        obj1.put("schIsImportant", "0");
                        obj1.put("calendaId", updateList.get(i).get("nfmCalendarId"));
                        obj1.put("atype", updateList.get(i).get("nfmAType"));
                        obj1.put("webUrl", updateList.get(i).get("nfmWebURL"));
                        obj1.put("imgPath", updateList.get(i).get("nfmImagePath"));
                        obj1.put("repInStable", updateList.get(i).get("nfmInSTable"));
                        obj1.put("downstate", updateList.get(i).get("nfmDownState"));
                        obj1.put("remark", updateList.get(i).get("nfmRemark"));
                        obj1.put("poststate", updateList.get(i).get("nfmPostState"));
                        obj1.put("repnextcreatedtime", updateList.get(i).get("nfmNextCreatedTime"));
                        obj1.put("replastcreatedtime", updateList.get(i).get("nfmLastCreatedTime"));
                        obj1.put("repstartdate", updateList.get(i).get("nfmStartDate"));
                        obj1.put("repinitialcreatedtime", updateList.get(i).get("nfmInitialCreatedTime"));
                        obj1.put("cType", updateList.get(i).get("nfmSourceType"));
                        obj1.put("cTypeDesc", updateList.get(i).get("nfmSourceDesc"));
                        obj1.put("cTypeSpare", updateList.get(i).get("nfmSourceDescSpare"));
                        obj1.put("pId", updateList.get(i).get("nfmPId"));
                        obj1.put("repstatetwo", updateList.get(i).get("nfmSubState"));
                        obj1.put("repdatetwo", updateList.get(i).get("nfmSubDate"));
                        obj1.put("repState", updateList.get(i).get("nfmCState"));
                        obj1.put("repCalendaState", updateList.get(i).get("nfmSubEnd"));
                        obj1.put("repCalendaTime", updateList.get(i).get("nfmSubEndDate"));
                        obj1.put("repIsPuase", updateList.get(i).get("nfmIsPuase"));
                        obj1.put("parReamrk", updateList.get(i).get("parReamrk"));
                        array2.put(obj1);
                    }
                    obj.put("updateData", array2);
                } else {
                    obj.put("updateData", array2);
                }
                // Same mapping for the -3 group, collected into "deleData".
                if (deleteList != null && deleteList.size() > 0) {
                    for (int i = 0; i < deleteList.size(); i++) {
                        obj1 = new JSONObject();
                        obj1.put("id", deleteList.get(i).get("nfmId"));
                        obj1.put("uid", deleteList.get(i).get("nfmSendId"));
                        obj1.put("cpId", deleteList.get(i).get("nfmGetId"));
                        obj1.put("message", deleteList.get(i).get("nfmContent"));
                        obj1.put("status", deleteList.get(i).get("nfmStatus"));
                        obj1.put("cisAlarm", deleteList.get(i).get("nfmIsAlarm"));
                        obj1.put("cdate", deleteList.get(i).get("nfmDate"));
                        obj1.put("ctime", deleteList.get(i).get("nfmTime"));
                        obj1.put("cbeforTime", deleteList.get(i).get("nfmBeforeTime"));
                        obj1.put("CAlarmsound", deleteList.get(i).get("nfmRingCode"));
                        obj1.put("CAlarmsoundDesc", deleteList.get(i).get("nfmRingDesc"));
                        obj1.put("repType", deleteList.get(i).get("nfmType"));
                        // Same newline and quote stripping as in the add loop.
                        obj1.put("repTypeParameter", deleteList.get(i).get("nfmParameter").replace("\n\"", "").replace("\n", "").replace("\"", "").toString());
                        obj1.put("CPostpone", deleteList.get(i).get("nfmPostpone"));
                        obj1.put("CTags", deleteList.get(i).get("nfmTags"));
                        obj1.put("COpenstate", deleteList.get(i).get("nfmOpenState"));
                        obj1.put("CLightAppId", "0");
                        obj1.put("CRecommendName", deleteList.get(i).get("nfmSendName"));
                        obj1.put("repColorType", deleteList.get(i).get("nfmColorType"));
                        obj1.put("repDisplayTime", deleteList.get(i).get("nfmDisplayTime"));
                        obj1.put("endState", deleteList.get(i).get("nfmIsEnd"));
                        obj1.put("schIsImportant", "0");
                        obj1.put("calendaId", deleteList.get(i).get("nfmCalendarId"));
                        obj1.put("atype", deleteList.get(i).get("nfmAType"));
                        obj1.put("webUrl", deleteList.get(i).get("nfmWebURL"));
                        obj1.put("imgPath", deleteList.get(i).get("nfmImagePath"));
                        obj1.put("repInStable", deleteList.get(i).get("nfmInSTable"));
                        obj1.put("downstate", deleteList.get(i).get("nfmDownState"));
                        obj1.put("remark", deleteList.get(i).get("nfmRemark"));
                        obj1.put("poststate", deleteList.get(i).get("nfmPostState"));
                        obj1.put("repnextcreatedtime", deleteList.get(i).get("nfmNextCreatedTime"));
                        obj1.put("replastcreatedtime", deleteList.get(i).get("nfmLastCreatedTime"));
                        obj1.put("repstartdate", deleteList.get(i).get("nfmStartDate"));
                        obj1.put("repinitialcreatedtime", deleteList.get(i).get("nfmInitialCreatedTime"));
                        obj1.put("cType", deleteList.get(i).get("nfmSourceType"));
                        obj1.put("cTypeDesc", deleteList.get(i).get("nfmSourceDesc"));
                        obj1.put("cTypeSpare", deleteList.get(i).get("nfmSourceDescSpare"));
                        obj1.put("pId", deleteList.get(i).get("nfmPId"));
                        obj1.put("repstatetwo", deleteList.get(i).get("nfmSubState"));
                        obj1.put("repdatetwo", deleteList.get(i).get("nfmSubDate"));
                        obj1.put("repState", deleteList.get(i).get("nfmCState"));
                        obj1.put("repCalendaState", deleteList.get(i).get("nfmSubEnd"));
                        obj1.put("repCalendaTime", deleteList.get(i).get("nfmSubEndDate"));
                        obj1.put("repIsPuase", deleteList.get(i).get("nfmIsPuase"));
                        obj1.put("parReamrk", deleteList.get(i).get("parReamrk"));
                        array3.put(obj1);
                    }
                    obj.put("deleData", array3);
                } else {
                    obj.put("deleData", array3);
                }
                // The body is one object with three arrays, for example
                // {"addData":[…],"updateData":[],"deleData":[]}.
                json = obj.toString();
                String appFrends = com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_synFrendUp.do";
                // Sent only when the whole object was built. A JSONException skips the request, so
                // no dialog appears and the record from the tap is not deleted.
                UpdateLoadAsync(appFrends, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            app.deleteNewFriendLocalData(ID);
            alertFailDialog();
        }
    }

    //同步更新本地数据
    private void UpdateLoadAsync(String path, final String json){
        // The progress indicator is dismissed first in both listeners, so it closes whether the
        // request succeeds or fails.
        final ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(context, true, true, "正在发送...");
        // POSTs the body as the single form field "data", which getParams supplies.
        StringRequest request = new StringRequest(Request.Method.POST, path,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        progressUtil.dismiss();
                        if(!TextUtils.isEmpty(response)){
                            Gson gson = new Gson();
                            UpdateNewFriendMessageBackBean backBen = null;
                            try{
                                backBen = gson.fromJson(response, UpdateNewFriendMessageBackBean.class);
                                // Status 0 means the server accepted the batch. Each returned
                                // entry is then applied by its own state and dataState.
                                if(backBen.status == 0) {
                                    List<UpdateNewFriendMessageBean> list = backBen.list;
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            // With state 0, a dataState of 1 or 2 renames local
                                            // oldId to id with the returned calendId and stores 0,
                                            // and a dataState of 3 deletes id. Other dataState
                                            // values change nothing. With a non-zero state, the
                                            // record is still renamed but keeps its dataState.
                                            // Traced: state 0, dataState 2, oldId 5, id 120,
                                            // calendId "33" gives updateNewFriendsData(5, 120, 33,
                                            // 0).
                                            if (list.get(i).state == 0) {
                                                if (list.get(i).dataState == 1 || list.get(i).dataState == 2) {
                                                    // calendId arrives as a string and is converted with
                                                    // Integer.parseInt, so it must be numeric.
                                                    app.updateNewFriendsData(list.get(i).oldId, list.get(i).id, Integer.parseInt(list.get(i).calendId), 0);
                                                } else if (list.get(i).dataState == 3) {
                                                    app.deleteNewFriendsData(list.get(i).id);
                                                }
                                            } else {
                                                app.updateNewFriendsData(list.get(i).oldId, list.get(i).id, Integer.parseInt(list.get(i).calendId), list.get(i).dataState);
                                            }
                                        }
                                    }
                                    // Success is shown once status is 0, even if the returned list
                                    // is empty.
                                    alertDialog();
                                }else{
                                    // A non-zero status, an unparsable body and an empty body are
                                    // all handled the same way: the tapped record is deleted
                                    // locally and the failure dialog is shown.
                                    app.deleteNewFriendLocalData(ID);
                                    alertFailDialog();
                                }
                            }catch(JsonSyntaxException e){
                                e.printStackTrace();
                                app.deleteNewFriendLocalData(ID);
                                alertFailDialog();
                            }
                        }else{
                            app.deleteNewFriendLocalData(ID);
                            alertFailDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or timeout, after the single retry, takes the same failure path
                // as a rejected response.
                progressUtil.dismiss();
                app.deleteNewFriendLocalData(ID);
                alertFailDialog();
            }
        }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("data", json);
                return map;
            }
        };
        // The shared "down" tag means leaving the screen also cancels an upload in flight. A
        // canceled Volley request calls neither listener, so no dialog is shown and the record is
        // not deleted.
        request.setTag("down");
        // Same retry policy as the friend-list request: 10 000 ms, then one retry at 20 000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        App.getHttpQueues().add(request);
    }

    /**
     * The dialog is shown before its window is changed; the custom layout, centered position and
     * 0.92 alpha are applied after show. Confirming closes the dialog and then the activity.
     */
    private void alertDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置对话框背景透明度
        lp.alpha = 0.92f;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        //设置窗口的内容页面
        window.setContentView(R.layout.dialog_alert_ok);
        TextView yesText = (TextView) window.findViewById(R.id.delete_ok);
        TextView title = (TextView) window.findViewById(R.id.tishi);
        // The same dialog_alert_ok layout serves both outcomes; only this title text differs.
        title.setText("转发成功！");
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
    }

    /**
     * Confirming only closes the dialog, so the activity stays open and another friend can be
     * tapped, which inserts a new record and uploads again.
     */
    private void alertFailDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置对话框背景透明度
        lp.alpha = 0.92f;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        //设置窗口的内容页面
        window.setContentView(R.layout.dialog_alert_ok);
        TextView yesText = (TextView) window.findViewById(R.id.delete_ok);
        TextView title = (TextView) window.findViewById(R.id.tishi);
        title.setText("转发失败！");
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged "down", both the friend-list fetch and the upload, so no
        // callback touches this activity after it is destroyed.
        App.getHttpQueues().cancelAll("down");
    }

}
