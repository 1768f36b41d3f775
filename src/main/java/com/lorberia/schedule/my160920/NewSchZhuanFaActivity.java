/*
 * Lists the signed-in user's friends and sends one schedule, received through the launching
 * Intent's "bean" extra, to the friend the user taps. init reads userId and myName from the
 * "userFile" preferences and the schedule from the Intent, then LoadData requests the friend list
 * and item() wires taps once rows exist. A tap calls PersonCalerder, which posts the schedule to
 * the sync endpoint; on an accepted reply addItem stores the friend and a local copy of the
 * schedule, broadcasts "add" and shows the success dialog, otherwise alertFailDialog runs. Both
 * requests carry tags that onDestroy cancels.
 */
package com.lorberia.schedule.my160920;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.adapter.FriendsSelectAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.FriendsBackBean;
import com.lorberia.schedule.bean.FriendsBean;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.cutimage.Log;
import com.lorberia.schedule.my160920.bean.FriendBean;
import com.lorberia.schedule.my160920.bean.FriendDownAllScheduleBean;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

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
 * Acts as its own click listener; onClick only reacts to the back bar, which finishes the screen.
 */
public class NewSchZhuanFaActivity extends BaseActivity implements View.OnClickListener {
    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.friends_lv)
    private ListView friends_lv;
    SharedPrefUtil prefUtil = null;
    FriendsSelectAdapter adapter = null;
    /**
     * Starts empty and is replaced by the server's list on the first successful load; the adapter
     * holds this same instance, so later loads change it in place rather than reassigning it.
     */
    List<FriendsBean> beansList = new ArrayList<>();
    /**
     * Holds the most recently tapped row; each tap reassigns it.
     */
    FriendsBean friendsBean = null;
    /**
     * Every send step reads its fields, so a missing "bean" extra leaves it null.
     */
    MySchBean mySchBean = null;
    Context context;
    String json;
    int ID;
    /**
     * userId and myName default to an empty string when the preference is absent; path is built in
     * LoadData.
     */
    String path, userId, myName;
    App app;
    /**
     * One progress indicator shared by the send path: PersonCalerder shows it and each outcome,
     * success in addItem or any failure branch, dismisses it.
     */
    final ProgressUtil progressUtil = new ProgressUtil();

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_friendsselect);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        prefUtil = new SharedPrefUtil(context, "userFile");
        app = App.getDBcApplication();
        // userId must hold a numeric string, because LoadData and PersonCalerder both parse it as
        // an int and would throw on the empty default.
        userId = prefUtil.getString(context, "userFile", "userId", "");
        myName = prefUtil.getString(context, "userFile", "userName", "");
        mySchBean = (MySchBean) getIntent().getSerializableExtra("bean");
        Log.e("TAG", "NewSchZhuanFaActivity");
        // Loading starts only after userId is read, because the request URL embeds it.
        LoadData();

    }

    @Override
    protected void setAdapter() {

    }

    private void LoadData() {
        // Parsing normalises the id before it goes into the query, so a stored "007" is sent as
        // uId=7.
        path = com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_getTbUserFrendsAll.do?uId=" + Integer.parseInt(userId);
        // Any connection state other than NONE sends the request; offline, only a toast appears
        // and the list stays empty.
        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            FriendsQueryAsync(path);

        } else {
            Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
        }
    }

    private void item() {
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row comes from the adapter itself, so the position maps into the same list
                // the adapter displays.
                friendsBean = (FriendsBean) friends_lv.getAdapter().getItem(position);

                // The friend's fId becomes the id argument: PersonCalerder sends it as cpId and
                // addItem stores it on the local schedule and in the broadcast.
                PersonCalerder(mySchBean, friendsBean, friendsBean.fId);


            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_ll_back) {
            finish();
        }
    }

    private void FriendsQueryAsync(String path) {
        StringRequest request = new StringRequest(Request.Method.GET, path, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // An empty body is ignored, and so is any reply whose status is not 0.
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    FriendsBackBean backBean = gson.fromJson(s, FriendsBackBean.class);
                    if (backBean.status == 0) {
                        // The first successful load creates the adapter and wires taps only when
                        // at least one friend came back; with none, a toast asks the user to add
                        // friends and the list gets no adapter.
                        if (adapter == null) {
                            beansList = backBean.tbUserFriendsApp;
                            if (beansList != null && beansList.size() > 0) {
                                adapter = new FriendsSelectAdapter(context, beansList, R.layout.adapter_friendsselect);
                                friends_lv.setAdapter(adapter);
                                item();
                            } else {
                                Toast.makeText(context, "没有好友，赶紧添加几个吧！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Later loads refill the list the adapter already holds and notify it
                            // instead of building a new adapter; item() reinstalls an equivalent
                            // tap listener.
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
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
            }
        });

        request.setTag("down");//取消单个请求
        // Each attempt gets a 10-second timeout, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getHttpQueues().add(request);
    }

    private void alertDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window is configured, so the custom layout set below is
        // the last content installed.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Makes the whole dialog window slightly transparent.
        layoutParams.alpha = 0.92f;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView yes = (TextView) window.findViewById(R.id.delete_ok);
        TextView message = (TextView) window.findViewById(R.id.message_tv);
        message.setText("转发成功！");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming success closes both the dialog and this screen.
                dialog.cancel();
                finish();
            }
        });
    }

    private void alertFailDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.92f;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView yes = (TextView) window.findViewById(R.id.delete_ok);
        TextView message = (TextView) window.findViewById(R.id.message_tv);
        message.setText("转发失败！");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure only the dialog closes, so the user stays on the list and can pick a
                // friend again.
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both tags keeps response callbacks from running against the destroyed
        // activity.
        App.getHttpQueues().cancelAll("down");
        App.queues.cancelAll("synFrendCalendaNew");
    }

    /**
     * Builds a one-element JSON array from mySch, posts it to the sync endpoint, and then either
     * hands the server's calendId to addItem or shows the failure dialog with a network toast.
     */
    private void PersonCalerder(final MySchBean mySch, final FriendsBean friends, final int id) {
        progressUtil.ShowProgress(context, true, true, "正在发送...");
        final JSONArray js = new JSONArray();
        JSONObject jo = new JSONObject();
        // Every time field comes from one 16-character "yyyy-MM-dd HH:mm" string of the current
        // time: cdate takes characters 0 to 10, the date, and ctime takes 11 to 16, the hours and
        // minutes, skipping the space at index 10.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        try {
            jo.put("CAlarmsound", mySch.schRingCode);
            jo.put("CAlarmsoundDesc", mySch.schRingDesc);
            jo.put("CLightAppId", 0);
            jo.put("COpenstate", 1);
            // Sent as a JSON number rather than a string.
            jo.put("CPostpone", Integer.valueOf(mySch.schIsPostpone));
            jo.put("CRecommendName", myName);
            jo.put("CTags", "");
            jo.put("CType", 0);
            jo.put("CTypeDesc", mySch.schSourceDesc);
            jo.put("CTypeSpare", mySch.schSourceDescSpare);
            jo.put("calendaId", 0);
            jo.put("cbeforTime", 0);
            jo.put("cdate", format.format(date).substring(0, 10));
            jo.put("changTime", format.format(date));
            jo.put("cisAlarm", 0);
            // cpId is the tapped friend's fId.
            jo.put("cpId", id);
            jo.put("cretetime", format.format(date));
            jo.put("ctime", format.format(date).substring(11, 16));
            jo.put("atype", 0);
            jo.put("downNum", 0);
            jo.put("downstate", 0);
            jo.put("endNum", 0);
            jo.put("endState", "0");
            jo.put("id", 10000);
            jo.put("imgPath", mySch.imgPath);
            jo.put("lyNum", 0);
            jo.put("message", mySch.schContent);
            jo.put("parReamrk", "");
            jo.put("pid", "");
            jo.put("poststate", "0");

            jo.put("remark", "");
            // Records the sending device as manufacturer and model separated by one space.
            jo.put("remark1", Build.MANUFACTURER + " " + Build.MODEL);
            jo.put("remark2", "");
            jo.put("remark3", "");
            jo.put("repCalendaState", 0);
            jo.put("repCalendaTime", "");
            jo.put("repColorType", 0);
            jo.put("repDisplayTime", mySch.schDisplayTime);
            jo.put("repInStable", 1);
            jo.put("repIsPuase", 0);
            jo.put("repState", 0);
            jo.put("repType", 0);
            jo.put("repTypeParameter", "");
            jo.put("repdatetwo", "");
            jo.put("repinitialcreatedtime", "");
            jo.put("replastcreatedtime", "");
            jo.put("repnextcreatedtime", "");
            jo.put("repstartdate", "0");
            jo.put("repstatetwo", 0);
            jo.put("schIsImportant", 0);
            jo.put("status", 1);
            jo.put("uid", Integer.valueOf(userId));
            jo.put("webUrl", mySch.webUrl);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        js.put(jo);
        android.util.Log.e("TAG", js.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_synFrendCalendaNew.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body takes none of the branches below, so neither dialog appears and
                // the progress indicator stays up.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        android.util.Log.e("TAG", response);
                        PersonCalerder calerder = gson.fromJson(response, PersonCalerder.class);
                        // Success needs status 0 and state 0 on the first list entry; any other
                        // value, or an exception such as a parse error or a missing or empty list,
                        // dismisses progress and shows the failure dialog plus a network toast.
                        if (calerder.status == 0) {
                            List<PersonCalerderListBean> personCalerderListBeen = calerder.list;
                            if (personCalerderListBeen.get(0).getState() == 0) {
                                // calendId is passed as a String because addItem stores it as the
                                // local schedule's id.
                                addItem(mySch, friends, id, personCalerderListBeen.get(0).calendId + "");
                            } else {
                                android.util.Log.d("TAG", "error:1");
                                progressUtil.dismiss();
                                alertFailDialog();
                                Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            android.util.Log.d("TAG", "error:2");
                            progressUtil.dismiss();
                            alertFailDialog();
                            Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        android.util.Log.d("TAG", "error:3");
                        progressUtil.dismiss();
                        alertFailDialog();
                        Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                android.util.Log.d("TAG", "error:" + volleyError.toString());
                progressUtil.dismiss();
                alertFailDialog();
                Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Wraps the array as the added items with empty update and delete arrays, with
                // unquoted keys, e.g. {addData:[{...}],updateData:[],deleData:[]}.
                map.put("data", "{addData:" + js.toString() + ",updateData:[],deleData:[]}");
                return map;
            }
        };
        stringRequest.setTag("synFrendCalendaNew");
        // Allows 100 seconds per attempt, ten times the friend-list timeout, with the same default
        // retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.queues.add(stringRequest);
    }

    /**
     * Gson target for one entry of the sync reply's list; fields are matched by name, so renaming
     * them breaks parsing.
     */
    public class PersonCalerderListBean {

        private int id;
        private int calendId;
        private int state;
        private int dataState;
        private String downTime;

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

    /**
     * Gson target for the whole sync reply; the send path reads only status and list.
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
     * Returns true when status is 0; throws JSONException if the text is not a JSON object or has
     * no integer status.
     */
    public boolean responseCode(String result) throws JSONException {
        JSONObject jo = new JSONObject(result);
        return jo.getInt("status") == 0 ? true : false;
    }

    /**
     * Runs only after the server accepts the schedule. It records the friend locally if absent,
     * stores a local copy of the schedule under the server's calendId, then dismisses progress,
     * broadcasts and shows success.
     */
    private void addItem(MySchBean mySchBean, FriendsBean friendsBean, int id, String calendId) {
        FriendBean friendBean = new FriendBean();
        friendBean.setCpId(friendsBean.fId + "");
        friendBean.setDateUpdate("");
        friendBean.setId("");
        friendBean.setRemark("");
        friendBean.setType("0");
        friendBean.setuToCode("");
        friendBean.setuPortrait(friendsBean.titleImg);
        friendBean.setuPersontag("");
        friendBean.setuNickName(friendsBean.uName);
        friendBean.setuBackgroundImage(friendsBean.backImage + "");
        friendBean.setUid(friendsBean.uId + "");
        // The friend row is inserted only when none exists for its fId, so repeat sends to the
        // same friend add no duplicates.
        if (App.getDBcApplication().queryFriends(friendsBean.fId + "").size() == 0) {
            App.getDBcApplication().insertFriendsList(friendBean);
        }

        // Unlike the JSON sent, this copy keeps the schedule's own date, time, creation time, open
        // state and alarm flag instead of the current time and fixed values.
        FriendDownAllScheduleBean downAllScheduleBean = new FriendDownAllScheduleBean();
        downAllScheduleBean.setCAlarmsound(mySchBean.schRingCode);
        downAllScheduleBean.setCAlarmsoundDesc(mySchBean.schRingDesc);
        downAllScheduleBean.setCLightAppId("0");
        downAllScheduleBean.setCOpenstate(mySchBean.schOpenState + "");
        downAllScheduleBean.setCPostpone(mySchBean.schIsPostpone + "");
        downAllScheduleBean.setCRecommendName(myName);
        downAllScheduleBean.setCTags("");
        downAllScheduleBean.setCType("0");
        downAllScheduleBean.setCTypeDesc("");
        downAllScheduleBean.setCTypeSpare("");
        downAllScheduleBean.setCalendaId("0");
        downAllScheduleBean.setCbeforTime("0");
        downAllScheduleBean.setCdate(mySchBean.schDate);
        downAllScheduleBean.setChangTime(mySchBean.schCreateTime);
        downAllScheduleBean.setCisAlarm(mySchBean.schIsAlarm + "");
        downAllScheduleBean.setCpId(id + "");
        downAllScheduleBean.setCretetime(mySchBean.schCreateTime);
        downAllScheduleBean.setCtime(mySchBean.schTime);
        downAllScheduleBean.setAtype(mySchBean.aType + "");
        downAllScheduleBean.setDownNum("0");
        downAllScheduleBean.setDownstate("0");
        downAllScheduleBean.setEndNum("0");
        downAllScheduleBean.setEndState("0");
        // Uses the calendId returned by the server as the local row's id.
        downAllScheduleBean.setId(calendId);
        downAllScheduleBean.setImgPath(mySchBean.imgPath);
        downAllScheduleBean.setLyNum("0");
        downAllScheduleBean.setMessage(mySchBean.schContent);
        downAllScheduleBean.setParReamrk("");
        downAllScheduleBean.setPoststate("");
        downAllScheduleBean.setPid("");
        downAllScheduleBean.setRemark("");
        downAllScheduleBean.setRemark1(Build.MODEL + "");
        downAllScheduleBean.setRemark2("");
        downAllScheduleBean.setRemark3("");
        downAllScheduleBean.setRepCalendaState("0");
        downAllScheduleBean.setRepCalendaTime("0");
        downAllScheduleBean.setRepColorType("0");
        downAllScheduleBean.setRepDisplayTime(mySchBean.schDisplayTime + "");
        downAllScheduleBean.setRepInStable("0");
        downAllScheduleBean.setRepIsPuase("0");
        downAllScheduleBean.setRepState("0");
        downAllScheduleBean.setRepType("0");
        downAllScheduleBean.setRepTypeParameter("");
        downAllScheduleBean.setRepdatetwo("0");
        downAllScheduleBean.setRepinitialcreatedtime("");
        downAllScheduleBean.setReplastcreatedtime("");
        downAllScheduleBean.setRepnextcreatedtime("");
        downAllScheduleBean.setRepstartdate("");
        downAllScheduleBean.setRepState("");
        downAllScheduleBean.setSchIsImportant("0");
        downAllScheduleBean.setStatus("1");
        downAllScheduleBean.setUid(userId);
        downAllScheduleBean.setWebUrl(mySchBean.webUrl + "");
        App.getDBcApplication().insertFriendSchedule(downAllScheduleBean);
        // Progress is dismissed only after both local inserts, just before the success dialog.
        progressUtil.dismiss();
        Intent it = new Intent();
        // Announces the new schedule with action "add" and the friend's id under the "cpid" extra.
        it.setAction("add");
        it.putExtra("cpid", id);
        sendBroadcast(it);
        alertDialog();
    }
}
