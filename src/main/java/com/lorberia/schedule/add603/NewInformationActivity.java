/*
 * Shows a user's message notices in a RecyclerView, either every stored notice or a grouped
 * new-notice view, chosen by the intent's type extra. In new-notice mode it first posts the user
 * id to the server, stores the returned notices in the local database and deletes the ids the
 * server lists as removed, then posts a second request to record the viewing time. Network
 * outcomes go through the handler: what 1 rebuilds the list and what 0 shows a toast, and both
 * close the progress dialog. setAdapter always rebuilds the rows from the database according to
 * dateType, so the title button, the back key and a "newinfor" broadcast switch or refresh views
 * by setting dateType and calling it.
 */
package com.lorberia.schedule.add603;

import android.app.Activity;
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
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.lorberia.schedule.R;
import com.lorberia.schedule.add603.adapter.NewInformationAdapter;
import com.lorberia.schedule.add603.bean.UserNewLy;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.db.DBHelper;
import com.lorberia.schedule.my160920.widget.OnRefreshRecyclerViewHeader;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewInformationActivity extends Activity{
     private TextView myschedule_title,bj_ll;
     private LinearLayout top_ll_left,nones;
    SharedPrefUtil sharedPrefUtil = null;
    private String userID = "";
    private List<UserNewLy.ListBean> listBeanList = new ArrayList<>();
    private List<UserNewLy.DeListBean> deListBeanList = new ArrayList<>();
    private List<UserNewLy.TDeListBean> tDeListBeanList = new ArrayList<>();
    /**
     * One dialog instance is shown by DownNewInforMation and closed by either handler branch.
     */
    final ProgressUtil progressUtil = new ProgressUtil();
    private NewInformationAdapter newInformationAdapter;
    private SwipeToLoadLayout toLoadLayout;
    private RecyclerView swipe_target;
    /**
     * Selects setdate or alldate in setAdapter and is passed to the adapter as mode 0 (new) or 1
     * (all).
     */
    private boolean dateType = false;//默认是总消息，true是新消息消息
    /**
     * Created without a Looper argument during field setup, so it is bound to the thread that
     * builds the activity and setAdapter runs there whichever thread calls sendMess.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(NewInformationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    progressUtil.dismiss();
                    break;
                case 1:
                    setAdapter();
                    progressUtil.dismiss();
                    break;

            }
        };
    };

    private void sendMess(int what) {
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }

    List<UserNewLy.ListBean> listBeanArrayList = new ArrayList<>();
    /**
     * Row data handed to every adapter; it is the same list object each time and is cleared and
     * refilled in place by alldate and setdate.
     */
    List<Map<String,String>> nMap = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_information);
        newInfor =new NewInfor();
        IntentFilter filter = new IntentFilter();
        filter.addAction("newinfor");
        registerReceiver(newInfor, filter);
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        // Falls back to "0" when no user id has been stored.
        userID = sharedPrefUtil.getString(this, "userFile", "userId", "0");
        myschedule_title = (TextView) findViewById(R.id.myschedule_title);
        top_ll_left = (LinearLayout) findViewById(R.id.ly_top_ll_left);
        nones=(LinearLayout) findViewById(R.id.nones);
        top_ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bj_ll = (TextView) findViewById(R.id.bj_ll);
        bj_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title button leaves the new-notice view for the full list without any
                // network call.
                myschedule_title.setText("消息列表");
                bj_ll.setVisibility(View.GONE);
                dateType=false;
                setAdapter();
            }
        });

        swipe_target = (RecyclerView) findViewById(R.id.swipe_target);
        swipe_target.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        swipe_target.setLayoutManager(layoutManager);
        swipe_target.setItemAnimator(new DefaultItemAnimator());
        toLoadLayout = (SwipeToLoadLayout) findViewById(R.id.newi_swip);
        OnRefreshRecyclerViewHeader header = (OnRefreshRecyclerViewHeader) findViewById(R.id.swipe_refresh_header);
        toLoadLayout.setRefreshEnabled(false);

        // Used only to check whether the comment table exists.
        DBHelper dbHelper = new com.lorberia.schedule.db.DBHelper(this);

    // A missing type extra counts as 0, the full list read from the database alone with no
    // download.
    if(getIntent().getIntExtra("type",0)==0){//查询所有表
        myschedule_title.setText("消息列表");
        bj_ll.setVisibility(View.GONE);
        dateType=false;
        setAdapter();
    }else {

        myschedule_title.setText("新消息");
        bj_ll.setVisibility(View.VISIBLE);
        dateType=true;
        // When the table is missing it is created first and the download starts 2000 ms later
        // instead of at once.
        if(!dbHelper.tabIsExist("CLCommentTable")){
            App.getDBcApplication().createCLCommentTable();
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    DownNewInforMation();
                }
            }, 2000);
        }else {
            DownNewInforMation();
        }
    }
    }
    public void DownNewInforMation() {

        //新消息提醒
        progressUtil.ShowProgress(NewInformationActivity.this,true,true,"正在同步数据...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_downUserNewLy.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty response is treated like a network failure and shows the toast.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        UserNewLy userNewLy = new Gson().fromJson(response,UserNewLy.class);
                        Log.e("TAG",response);
                        // Status 0 is success; new notices are inserted first, then server-deleted
                        // ids are removed, and only then is the list rebuilt through what 1.
                        if (userNewLy.status == 0) {
                            listBeanList = userNewLy.list;
                            deListBeanList = userNewLy.delList;
                            if (listBeanList != null) {//添加新消息其他人的评论
                                for (UserNewLy.ListBean listBean : listBeanList)
                                { App.getDBcApplication().insertNewInformationLy(listBean);
                                }
                            }
                            //删除服务器已删除的消息
                            if(deListBeanList!=null){
                                for (UserNewLy.DeListBean deListBean : deListBeanList) {
                                    App.getDBcApplication().deleteNewInformationLy(deListBean.id);
                                }
                            }
                            sendMess(1);
                        }else {
                            sendMess(0);
                        }
                        // Runs after both the success and non-zero status paths, but is skipped if
                        // parsing throws, since the catch jumps past it.
                        changeTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMess(0);
                    }
                } else {
                    sendMess(0);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMess(0);
                Log.d("TAG", "downUserNewLy---error:" + error.toString());
            }
        }) {
            //重写父类的map函数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("uId", userID);
                return params;
            }
        };
        // Shares its tag with the changeTime request, so cancelling by this tag affects both.
        stringRequest.setTag("downUserNewLy");
        // 100000 ms initial timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                // 默认最大尝试次数
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.queues.add(stringRequest);

    }

    /*修改新消息浏览时间*/
    public void changeTime() {

        // Tells the server the user has now viewed the new notices; called only from
        // DownNewInforMation after a parsed response, and it changes no local state.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_addUserMessChangeTime.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 响应内容不使用
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "downUserNewLy---error:" + error.toString());
            }
        }) {
            //重写父类的map函数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("uId", userID);

                return params;
            }
        };
        stringRequest.setTag("downUserNewLy");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                // 默认最大尝试次数
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.queues.add(stringRequest);


    }

    @Override
    public void onBackPressed() {
        // In full-list mode back closes at once; in new-notice mode a first back from the full
        // list returns to the new view and only a back from the new view finishes.
        if(getIntent().getIntExtra("type",0)==0){//查询所有表
            finish();
        }else {
            if(!dateType){
                myschedule_title.setText("新消息");
                bj_ll.setVisibility(View.VISIBLE);
                dateType=true;
                setAdapter();
            }else {
                finish();
            }
        }
    }

    /**
     * Rebuilds nMap, then builds a fresh adapter over it and swaps in the empty-state view when
     * nMap has no rows.
     */
    private void setAdapter() {
        if(dateType){//展示新消息
            setdate();
        }else {
            alldate();
        }

        newInformationAdapter = new NewInformationAdapter(this,nMap, userID, dateType ? 0 : 1);
        swipe_target.setAdapter(newInformationAdapter);
        if(nMap.size()>0){
            toLoadLayout.setVisibility(View.VISIBLE);
            nones.setVisibility(View.GONE);
        }else {
            nones.setVisibility(View.VISIBLE);
            toLoadLayout.setVisibility(View.GONE);
        }
    }

    private void alldate(){//所有消息
        listBeanArrayList.clear();
        nMap.clear();
        // The old list was cleared before being replaced, which matters only for other code still
        // holding that object.
        listBeanArrayList = App.getDBcApplication().getAllNewInformationLy(userID);
        for (int j = 0; j < listBeanArrayList.size(); j++) {
            Map<String,String> map = new HashMap<>();
            map.put("uid",listBeanArrayList.get(j).uid);
            map.put("opTime",listBeanArrayList.get(j).opTime);
            map.put("U_BACKGROUND_IMAGE",listBeanArrayList.get(j).U_BACKGROUND_IMAGE);
            map.put("calendarId",listBeanArrayList.get(j).calendarId);
            map.put("remark",listBeanArrayList.get(j).remark);
            map.put("changeTime",listBeanArrayList.get(j).changeTime);
            map.put("mess",listBeanArrayList.get(j).mess);
            map.put("remark1",listBeanArrayList.get(j).remark1);
            map.put("cType",listBeanArrayList.get(j).cType+"");
            map.put("remark2",listBeanArrayList.get(j).remark2+"");
            map.put("id",listBeanArrayList.get(j).id+"");
            map.put("schId",listBeanArrayList.get(j).schId);
            map.put("U_NICK_NAME",listBeanArrayList.get(j).U_NICK_NAME);
            map.put("U_PORTRAIT",listBeanArrayList.get(j).U_PORTRAIT);
            map.put("cId",listBeanArrayList.get(j).cId);
            // Full-list rows carry no group count; num is fixed at "-1" and newtype at "1" for
            // every row.
            map.put("num","-1");
            map.put("newtype","1");
            nMap.add(map);
        }

    }
    private void setdate(){//新消息

        listBeanArrayList.clear();
        nMap.clear();
        // Each returned row is later re-queried by its calendarId, so this first list only decides
        // which groups appear and in what order.
        listBeanArrayList = App.getDBcApplication().getNewInformationLy("",userID);
        if(listBeanArrayList.size()>0){
            // The LinkedHashSet drops entries equal under ListBean's equals and hashCode while
            // keeping first-seen order.
            Set<UserNewLy.ListBean> set = new LinkedHashSet<UserNewLy.ListBean>(listBeanArrayList);
            listBeanArrayList.clear();
            listBeanArrayList.addAll(set);

            for (int j = 0; j < listBeanArrayList.size(); j++) {
                Map<String,String> map = new HashMap<>();
                // One row per calendarId: the fields come from the first notice of that query and
                // num is its size, so 3 notices on one calendar give a single row with num "3".
                List<UserNewLy.ListBean> listBeanArrayLists = App.getDBcApplication().getNewInformationLy(listBeanArrayList.get(j).calendarId,userID);
                map.put("uid",listBeanArrayLists.get(0).uid);
                map.put("opTime",listBeanArrayLists.get(0).opTime);
                map.put("U_BACKGROUND_IMAGE",listBeanArrayLists.get(0).U_BACKGROUND_IMAGE);
                map.put("calendarId",listBeanArrayLists.get(0).calendarId);
                map.put("remark",listBeanArrayLists.get(0).remark);
                map.put("changeTime",listBeanArrayLists.get(0).changeTime);
                map.put("mess",listBeanArrayLists.get(0).mess);
                map.put("remark1",listBeanArrayLists.get(0).remark1);
                map.put("cType",listBeanArrayLists.get(0).cType+"");
                map.put("remark2",listBeanArrayLists.get(0).remark2+"");
                map.put("id",listBeanArrayLists.get(0).id+"");
                map.put("schId",listBeanArrayLists.get(0).schId);
                map.put("U_NICK_NAME",listBeanArrayLists.get(0).U_NICK_NAME);
                map.put("U_PORTRAIT",listBeanArrayLists.get(0).U_PORTRAIT);
                map.put("cId",listBeanArrayLists.get(0).cId);
                map.put("num",listBeanArrayLists.size()+"");
                map.put("newtype",listBeanArrayLists.get(0).newtype+"");
                nMap.add(map);
        }

        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        if(newInfor!=null){unregisterReceiver(newInfor);}
    }

    NewInfor newInfor;
    /**
     * Refreshes the current view, new or full, when the "newinfor" broadcast carries l equal to 1;
     * other values of l, or none, are ignored.
     */
    class NewInfor extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            if(intent.getIntExtra("l",0)==1){
                setAdapter();
            }
        }
    }
}
