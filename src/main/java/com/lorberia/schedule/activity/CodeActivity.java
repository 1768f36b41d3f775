/*
 * Fetches the signed-in user's union number from the server and shows it as a security code.
 * During setup it reads the stored user name, shows it in a caption, opens a progress dialog and
 * posts a form request carrying the name and a prefixed device id. Gson parses the response into
 * UnionNumberResponse. On success, the first entry's number is stored in the code field, and a
 * message to the handler writes it to the screen. A failed status or a network error shows a toast
 * and closes the activity, as does the back control.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.GetDeviceId;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取服务器上的安全码
 */

public class CodeActivity extends BaseActivity {
    /**
     * Opened on the "userFile" preferences, the same file the user name is read from.
     */
    SharedPrefUtil sharedPrefUtil=null;
    /**
     * Written by the response listener and read by the handler; it starts empty, so the view shows
     * nothing until a number arrives.
     */
    String code="";
    /**
     * Created during field initialisation, so it binds to the looper of the thread constructing
     * the activity, normally the main thread, which lets it update views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ((TextView) findViewById(R.id.textView4)).setText(code);
        };
    };
    ProgressUtil progressUtil ;
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_code);
        sharedPrefUtil=new SharedPrefUtil(this,"userFile");
        // Falls back to an empty string, in which case the request is sent with an empty uname.
        final String userName=sharedPrefUtil.getString(this,"userFile","userName","");
        ((TextView) findViewById(R.id.name)).setText("是昵称为"+userName+"的安全码");
        progressUtil=new ProgressUtil();
        // Dismissed in both the response and error listeners, so every completed request clears
        // it.
        progressUtil.ShowProgress(this,true,true,"获取安全码...");
        // The thread only builds and enqueues the request; the queue the request is added to
        // carries out the network call and delivers the listeners.
        new Thread(()->{
            StringRequest strinrequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/user_findTbUserUnionNumber.do",
                    response -> {
                        progressUtil.dismiss();
                        UnionNumberResponse jbean = new Gson().fromJson(response, UnionNumberResponse.class);
                        // A status of 0 with a null or empty list dismisses the progress dialog
                        // but leaves the view blank and the activity open.
                        if(jbean.status == 0){//成功
                            if(jbean.list!=null&&jbean.list.size()>0){
                                // Concatenating with "" turns the int into decimal text, for
                                // example 4821 becomes "4821".
                                code = jbean.list.get(0).unionNumber+"";
                                handler.sendEmptyMessage(0);
                            }
                        }else{
                            Toast.makeText(this,"网络异常,请重新获取安全码",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    },error -> {
                progressUtil.dismiss();
                Toast.makeText(this,"网络异常,请重新获取安全码",Toast.LENGTH_SHORT).show();
                finish();
             }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("uname",userName);
                    // Colons become 0 and percent signs become 1 before the prefix is added, so an
                    // id "AB:CD%" is sent as "TimeSheet_A_AB0CD1". Neither character is special in
                    // a regex, so replaceAll acts literally here.
                    map.put("data", "TimeSheet_A_"+GetDeviceId.getDeviceId(CodeActivity.this).replaceAll(":","0").replaceAll("%","1"));
                    return map;
                }
            };
            // The tag lets the queue cancel this request by name.
            strinrequest.setTag( "downUserNewLy");
            // Allows 100000 ms per attempt, with Volley's default retry count and backoff
            // multiplier.
            strinrequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            100000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.queues.add(strinrequest);
        }).start();
        findViewById(R.id.bacl_ll).setOnClickListener(v -> finish());
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {

    }


    /**
     * Gson fills these fields by matching JSON keys to their names; of them, only status and list
     * are read in this activity.
     */
    class UnionNumberResponse {

        private String downTime;
        private Object list2;
        private Object listOpdata;
        private String message;
        private Object page;
        private int status;
        private Object urlMess;

        private List<ListBean> list;

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public Object getList2() {
            return list2;
        }

        public void setList2(Object list2) {
            this.list2 = list2;
        }

        public Object getListOpdata() {
            return listOpdata;
        }

        public void setListOpdata(Object listOpdata) {
            this.listOpdata = listOpdata;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getPage() {
            return page;
        }

        public void setPage(Object page) {
            this.page = page;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getUrlMess() {
            return urlMess;
        }

        public void setUrlMess(Object urlMess) {
            this.urlMess = urlMess;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry of the response list; only the unionNumber of the first entry is displayed.
         */
        public class ListBean {
            private String address;
            private String uname;
            private int unionNumber;
            private int uId;
            private int utype;
            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public int getUnionNumber() {
                return unionNumber;
            }

            public void setUnionNumber(int unionNumber) {
                this.unionNumber = unionNumber;
            }

            public int getUId() {
                return uId;
            }

            public void setUId(int uId) {
                this.uId = uId;
            }

            public int getUtype() {
                return utype;
            }

            public void setUtype(int utype) {
                this.utype = utype;
            }
        }
    }
}
