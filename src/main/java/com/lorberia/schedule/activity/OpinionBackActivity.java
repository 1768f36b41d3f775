/*
 * Sends the text typed into a feedback screen to the server, wrapped as a single calendar record
 * in the friend-calendar sync request. Views are bound through @ViewResId fields, and setListener
 * wires the back and send buttons. postPersonCalerder checks the network and the text length, then
 * reads the user id and name from "userFile" and takes the current time. PersonCalerder builds the
 * JSON record, posts it and reports the outcome in a toast. One shared ProgressUtil is shown while
 * the request runs and is dismissed on a response, on an error or when the activity is destroyed.
 */
package com.lorberia.schedule.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.R;
import com.google.gson.Gson;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class OpinionBackActivity extends BaseActivity {
    /**
     * 标题
     */
    @ViewResId(id = com.lorberia.schedule.R.id.headtitle_tv)
    private TextView headtitle_tv;
    /**
     * 发送
     */
    @ViewResId(id = com.lorberia.schedule.R.id.send)
    private TextView send;
    /**
     * 内容
     */
    @ViewResId(id = R.id.content)
    private TextView content;
    /**
     *返回键
     */
    @ViewResId(id = com.lorberia.schedule.R.id.top_ll_back)
    private LinearLayout top_ll_back;
    /**
     * Assigned in init and used by the network check, the progress dialog and the toasts.
     */
    Context context;
    /**
     * A single instance lets onDestroy dismiss a spinner that is still showing when the screen
     * closes.
     */
    final ProgressUtil progressUtil = new ProgressUtil();
    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpinionBackActivity.this.finish();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed without trimming, so spaces count toward the length
                // limit.
                postPersonCalerder(content.getText().toString());
            }
        });
    }
    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setContentView() {
        setContentView(com.lorberia.schedule.R.layout.activity_opinionback);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        headtitle_tv.setText("意见反馈");
    }

    @Override
    protected void onDestroy() {
        progressUtil.dismiss();
        super.onDestroy();
    }
    private void postPersonCalerder(String contentStr) {
        // The network is checked first. The length check counts UTF-16 chars and accepts 8 to 200
        // inclusive, so 7 chars are rejected and 200 are accepted.
        if (NetUtil.getConnectState(context) == NetUtil.NetWorkState.NONE) {
            Toast.makeText(context, "请检查你的网络情况!", Toast.LENGTH_SHORT).show();
        } else  if(contentStr.length()<8||contentStr.length()>200){
            Toast.makeText(context,"内容在8-200字以内!",Toast.LENGTH_SHORT).show();
        }else {
            SharedPrefUtil sharedPrefUtil=new SharedPrefUtil(context,"userFile");
            // The same fixed value is sent as both the record id and cpId.
            String id="5001";
            // Defaults to "0" when nobody is signed in; the stored value must be numeric because
            // PersonCalerder parses it with Integer.valueOf.
            String userId = sharedPrefUtil.getString(context, "userFile", "userId", "0");
            String cpId=id;
            // PersonCalerder takes characters 0–9 as the date and 11–15 as hour and minute, so
            // this string needs at least 16 characters in that layout.
            String cdatetime= DateUtil.formatDateTimeSs(new Date());
            String userName = sharedPrefUtil.getString(context, "userFile", "userName", "");
            String str = contentStr;
            PersonCalerder(cpId,id,userId,cdatetime,userName,str);

        }
    }
    private void PersonCalerder(String cpId,String id,String userId,String cdatetime,String cRecommendname,String str) {
        // The spinner stays up until the response or error listener dismisses it.
        progressUtil.ShowProgress(context, true, true, "意见发送中...");
        JSONArray jsonArrayAdd = new JSONArray();//插入数据
        JSONObject jsonObjectt = new JSONObject();
        try {
            jsonObjectt.put("CAlarmsound", "g_220");
            jsonObjectt.put("CAlarmsoundDesc", "短提示音");
            jsonObjectt.put("CLightAppId",0);
            jsonObjectt.put("COpenstate", 1);
            jsonObjectt.put("CPostpone", 1);
            jsonObjectt.put("CRecommendName", cRecommendname);//推荐者名称
            jsonObjectt.put("CTags", "");
            jsonObjectt.put("CType", 0);
            jsonObjectt.put("CTypeDesc", "");
            jsonObjectt.put("CTypeSpare", "");
            jsonObjectt.put("calendaId", 0);
            jsonObjectt.put("cbeforTime", 0);
            jsonObjectt.put("cdate",cdatetime.substring(0,10));
            jsonObjectt.put("changTime", cdatetime);
            jsonObjectt.put("cisAlarm", 0);
            jsonObjectt.put("cpId", cpId);
            jsonObjectt.put("cretetime", cdatetime);
            jsonObjectt.put("ctime",cdatetime.substring(11,16));
            jsonObjectt.put("atype", 0);
            jsonObjectt.put("downNum", 0);
            jsonObjectt.put("downstate", 0);
            jsonObjectt.put("endNum", 0);
            jsonObjectt.put("endState", "0");
            jsonObjectt.put("id", Integer.valueOf(id));//日程主键id
            jsonObjectt.put("imgPath", "");
            jsonObjectt.put("lyNum", 0);
            jsonObjectt.put("message", str);
            jsonObjectt.put("parReamrk", "");
            jsonObjectt.put("pid", "");
            jsonObjectt.put("poststate","0");
            jsonObjectt.put("remark", "");
            // The record's only device detail is the manufacturer and model, joined by a space.
            jsonObjectt.put("remark1","" + Build.MANUFACTURER + " " + Build.MODEL);
            jsonObjectt.put("remark2","");
            jsonObjectt.put("remark3", "");
            jsonObjectt.put("repCalendaState", 0);
            jsonObjectt.put("repCalendaTime","");
            jsonObjectt.put("repColorType", 0);
            jsonObjectt.put("repDisplayTime", 0);
            jsonObjectt.put("repInStable", 1);
            jsonObjectt.put("repIsPuase", 0);//是否暂停提醒
            jsonObjectt.put("repState", 0);
            jsonObjectt.put("repType", 0);
            jsonObjectt.put("repTypeParameter", "");
            jsonObjectt.put("repdatetwo", "");
            jsonObjectt.put("repinitialcreatedtime", "");
            jsonObjectt.put("replastcreatedtime", "");
            jsonObjectt.put("repnextcreatedtime", "");
            jsonObjectt.put("repstartdate", "");
            jsonObjectt.put("repstatetwo", 0);
            jsonObjectt.put("schIsImportant", 0);//是否是重要的0|普通1重要
            jsonObjectt.put("status", 1);
            jsonObjectt.put("uid", Integer.valueOf(userId));
            jsonObjectt.put("webUrl", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArrayAdd.put(jsonObjectt);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_synFrendCalendaNew.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty response shows no toast and only dismisses the spinner.
                if(!TextUtils.isEmpty(response)){
                    try {
                        Gson gson = new Gson();
                        // Success needs status 0 and a first list entry with state 0. A parse
                        // failure, a null list or an empty list throws, and the catch shows the
                        // network toast.
                        FriendsSouSuoActivity.PersonCalerder calerder = gson.fromJson(response, FriendsSouSuoActivity.PersonCalerder.class);
                        if (calerder.status == 0) {
                            if(calerder.list.get(0).getState()==0){
                                // The text box is cleared only on success, so a failed send keeps
                                // the text for another try.
                                content.setText("");
                                Toast.makeText(context,"反馈成功!",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context,"请检查你的网络情况!",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context,"请检查你的网络情况!",Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context,"请检查你的网络情况!",Toast.LENGTH_SHORT).show();
                    }
                }
                progressUtil.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "error:" + error.toString());
                progressUtil.dismiss();
                Toast.makeText(context,"请检查你的网络情况!",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                // The payload is built by string concatenation with unquoted keys, giving
                // {addData:[{...}],updateData:[],deleData:[]}.
                map.put("data", "{" + "addData:" + jsonArrayAdd.toString() + "," + "updateData:[],deleData:[]}");
                return map;
            }
        };
        stringRequest.setTag("synFrendCalendaNew");
        // 100000 ms timeout with one retry, which Volley runs with a doubled timeout because the
        // backoff multiplier is 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,1,1.0f));
        App.queues.add(stringRequest);
    }
}
