/*
 * Lets the user pick a friend and send that friend a copy of one repeating schedule entry handed
 * in through the intent. On start it reads the user's id and name from shared preferences and
 * fetches the friend list with a GET request. Once a non-empty list arrives, it binds the list to
 * the list view and attaches the click handler. A click stores the outgoing message locally
 * through the application object, then POSTs the same fields as a form. The reply either confirms
 * the local record with the server id or removes it, and a dialog reports the outcome. Both
 * requests carry the tag "down" so they are cancelled together when the activity is destroyed.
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
import com.lorberia.schedule.bean.FriendsChongFuBean;
import com.lorberia.schedule.bean.SendLiaoTianMessageBackBean;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 重复列表内容转发
 */

public class FriendsChongFuZhuanFaActivity extends BaseActivity implements View.OnClickListener {
    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.friends_lv)
    private ListView friends_lv;
    SharedPrefUtil prefUtil = null;
    Context context;
    FriendsSelectAdapter adapter = null;
    String path;
    /**
     * Starts empty. The first successful load replaces it with the server's list, and later loads
     * refill that same list object in place.
     */
    List<FriendsBean> beansList = new ArrayList<>();
    App app;
    String userId;
    /**
     * Holds the most recently clicked friend. Its fId becomes the receiver of the forwarded
     * message.
     */
    FriendsBean friendsBean = null;
    /**
     * Read from the "bean" intent extra. Every form field except the receiver id and the sender
     * name comes from it, so the caller must supply it before any click.
     */
    FriendsChongFuBean chongFuBean = null;
    String name;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_friendsselect);
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        app = App.getDBcApplication();
        prefUtil = new SharedPrefUtil(context, "userFile");
        // The id is kept as a string and defaults to empty if it was never saved.
        userId = prefUtil.getString(context, "userFile", "userId", "");
        name = prefUtil.getString(context, "userFile", "userName", "");
        chongFuBean = (FriendsChongFuBean) getIntent().getSerializableExtra("bean");

        LoadData();
    }

    private void LoadData() {
        // Integer.parseInt normalises the id in the URL, so "0042" becomes 42. An empty or
        // non-numeric userId throws NumberFormatException here, which makes a stored numeric id a
        // precondition.
        path = com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_getTbUserFrendsAll.do?uId=" +
                Integer.parseInt(userId);
        // The friend list is requested only once, from init. If the device is offline at start,
        // the list stays empty until the activity is opened again.
        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            FriendsQueryAsync(path);
        } else {
            Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
        }
    }

    //选择好友，转发内容
    private void item() {
        // Registered only after a non-empty list has been bound, so a click always resolves to a
        // real FriendsBean.
        friends_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                {
                    friendsBean = (FriendsBean) friends_lv.getAdapter().getItem(position);
                    // Each key is one form field of the POST body. Numeric fields of the entry are
                    // turned into strings.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("tbuserFrendsMessage.uid", userId);
                    map.put("tbuserFrendsMessage.cpId", String.valueOf(friendsBean.fId));
                    map.put("tbuserFrendsMessage.messge", chongFuBean.repContent);
                    map.put("tbuserFrendsMessage.status", String.valueOf(chongFuBean.repChangeState));
                    map.put("tbuserFrendsMessage.cIsAlarm", String.valueOf(chongFuBean.repIsAlarm));
                    // The date and light-app id are sent empty, and the postpone value is always
                    // 0.
                    map.put("tbuserFrendsMessage.cdate", "");
                    map.put("tbuserFrendsMessage.ctime", chongFuBean.repTime);
                    map.put("tbuserFrendsMessage.cRecommendName", name);
                    map.put("tbuserFrendsMessage.cAlarmSound", chongFuBean.repRingCode);
                    map.put("tbuserFrendsMessage.cAlarmSoundDesc", chongFuBean.repRingDesc);
                    map.put("tbuserFrendsMessage.repType", String.valueOf(chongFuBean.repType));
                    map.put("tbuserFrendsMessage.repTypeParameter", chongFuBean.repTypeParameter);
                    map.put("tbuserFrendsMessage.cPostpone", String.valueOf(0));//推后时间
                    map.put("tbuserFrendsMessage.cTags", chongFuBean.cTags);
                    map.put("tbuserFrendsMessage.cType", String.valueOf(chongFuBean.repSourceType));
                    map.put("tbuserFrendsMessage.cTypeDesc", chongFuBean.repSourceDesc);
                    map.put("tbuserFrendsMessage.cTypeSpare", chongFuBean.repSourceDescSpare);
                    map.put("tbuserFrendsMessage.cOpenstate", String.valueOf(chongFuBean.repOpenState));//开启状态
                    map.put("tbuserFrendsMessage.cLightAppId", "");
                    map.put("tbuserFrendsMessage.repcolortype", String.valueOf(chongFuBean.repColorType));//卡片颜色
                    map.put("tbuserFrendsMessage.repstartdate", chongFuBean.repStartDate);//开始时间
                    map.put("tbuserFrendsMessage.repnextcreatedtime", chongFuBean.repNextCreatedTime);//时间表中下一个时间，或日程中滞后一次时间。
                    map.put("tbuserFrendsMessage.replastcreatedtime", chongFuBean.repLastCreatedTime);//时间表中上一个时间，或日程中提前一次时间
                    map.put("tbuserFrendsMessage.repdisplaytime", String.valueOf(chongFuBean.repDisplayTime));//显示于首页的时间
                    map.put("tbuserFrendsMessage.repinitialcreatedtime", chongFuBean.repInitialCreatedTime);//开始时间
                    map.put("tbuserFrendsMessage.aType", "" + chongFuBean.aType);
                    map.put("tbuserFrendsMessage.webUrl", chongFuBean.webUrl);
                    map.put("tbuserFrendsMessage.imgPath", chongFuBean.imgPath);
                    map.put("tbuserFrendsMessage.repInSTable", "" + chongFuBean.repInSTable);//所属时间表
                    // The message is recorded locally before any network check. The arguments
                    // follow the entry's fields in positional order, with a postpone of 0.
                    app.insertMFMessageSendData(Integer.parseInt(userId), friendsBean.fId, chongFuBean.repIsAlarm,
                            chongFuBean.repOpenState, 0,
                            chongFuBean.repColorType, chongFuBean.repDisplayTime, chongFuBean.repBeforeTime,
                            chongFuBean.repSourceType, chongFuBean.repType, chongFuBean.repTypeParameter, chongFuBean.repContent
                            , chongFuBean.repCreateTime, "", chongFuBean.repTime, chongFuBean.repSourceDesc,
                            chongFuBean.repSourceDescSpare, chongFuBean.cTags, chongFuBean.repRingDesc, chongFuBean.repRingCode,
                            chongFuBean.repStartDate, chongFuBean.repInitialCreatedTime, chongFuBean.repLastCreatedTime,
                            chongFuBean.repNextCreatedTime, 2, chongFuBean.aType, chongFuBean.webUrl, chongFuBean.imgPath, chongFuBean.repInSTable);
                    // When offline, only a toast is shown and no request is made.
                    if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                        MySendMessageAsync(com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_addUserFrendsMess.do", map);
                    } else {
                        Toast.makeText(context, "请检查网络..", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back area is wired to this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
        }
    }

    private void FriendsQueryAsync(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body is ignored and the list stays as it was.
                if (!TextUtils.isEmpty(response)) {
                    FriendsBackBean backBean;
                    try {
                        backBean = new Gson().fromJson(response, FriendsBackBean.class);
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is dropped without any message to the user.
                        return;
                    }
                    // Any non-zero status is ignored silently.
                    if (backBean.status == 0) {
                        // On the first load, the adapter is created around the server's own list
                        // object. An empty or null list shows a hint instead, and no click handler
                        // is attached.
                        if (adapter == null) {
                            beansList = backBean.tbUserFriendsApp;
                            if (beansList != null && beansList.size() > 0) {
                                adapter = new FriendsSelectAdapter(context, beansList, R.layout.adapter_friendsselect);
                                friends_lv.setAdapter(adapter);
                                item();
                            } else
                                Toast.makeText(context, "没有好友，赶紧添加几个吧！", Toast.LENGTH_SHORT).show();
                        } else {
                            // On a refresh, the list is cleared and refilled rather than replaced,
                            // so the list already held by the adapter stays current.
                            beansList.clear();
                            beansList.addAll(backBean.tbUserFriendsApp);
                            adapter.notifyDataSetChanged();
                            // setOnItemClickListener replaces the earlier listener, so calling it
                            // again does not stack handlers.
                            item();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The shared tag lets onDestroy cancel this request together with any send in flight.
        request.setTag("down");
        // The first attempt times out after 10000 ms. With one retry and a backoff multiplier of
        // 1, the retry gets 10000 + 10000 × 1 = 20000 ms, so about 30 s in all before the error
        // listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        App.getHttpQueues().add(request);
    }

    //发消息
    private void MySendMessageAsync(String path, final Map<String, String> map) {
        StringRequest request = new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // With an empty body neither branch runs, so the local record stays as inserted
                // and no dialog appears.
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    try {
                        SendLiaoTianMessageBackBean backBean = gson.fromJson(response, SendLiaoTianMessageBackBean.class);
                        if (backBean.status == 0) {
                            // Success ties the local record to the id returned by the server, then
                            // shows the success dialog.
                            app.updateMFMessageSendData(backBean.id);
                            alertDialog();
                        } else {
                            // A non-zero status removes the local send record, shows the failure
                            // dialog and toasts the server's message.
                            app.deleteMFMessageSendData();
                            alertFailDialog();
                            Toast.makeText(context, backBean.message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JsonSyntaxException e1) {
                        e1.printStackTrace();
                        // An unparseable reply is handled like a rejected send.
                        app.deleteMFMessageSendData();
                        alertFailDialog();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or timeout also removes the local record, so a failed send
                // leaves no trace.
                app.deleteMFMessageSendData();
                alertFailDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body.
                return map;
            }
        };
        request.setTag("down");
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        App.getHttpQueues().add(request);
    }

    /**
     * Shared by the success and failure dialogs. The OK handlers cancel whichever dialog was shown
     * last.
     */
    AlertDialog deleteDialog;

    private void alertDialog() {
        deleteDialog = new AlertDialog.Builder(context).create();
        // show() must come before setContentView. AlertDialog installs its own layout when it is
        // first shown, which would otherwise replace the custom one.
        deleteDialog.show();
        Window window = deleteDialog.getWindow();
        WindowManager.LayoutParams atts = window.getAttributes();
        // Leaves the dialog slightly see-through.
        atts.alpha = 0.92f;
        atts.gravity = Gravity.CENTER;
        window.setAttributes(atts);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView delete_message = (TextView) window.findViewById(R.id.delete_message);
        delete_message.setText("转发成功！");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancel();
                // After a successful forward, the whole picker closes.
                finish();
            }
        });

    }

    private void alertFailDialog() {
        deleteDialog = new AlertDialog.Builder(context).create();
        deleteDialog.show();
        Window window = deleteDialog.getWindow();
        WindowManager.LayoutParams atts = window.getAttributes();
        atts.alpha = 0.92f;
        atts.gravity = Gravity.CENTER;
        window.setAttributes(atts);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView delete_message = (TextView) window.findViewById(R.id.delete_message);
        delete_message.setText("转发失败！");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a failure, only the dialog closes, so the user can pick a friend again.
                deleteDialog.cancel();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelled requests never reach their listeners, so no dialog or toast is created for a
        // finished activity.
        App.getHttpQueues().cancelAll("down");
    }
}
