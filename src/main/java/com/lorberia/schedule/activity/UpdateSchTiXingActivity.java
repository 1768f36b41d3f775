/*
 * Shows the user's schedule records as a swipe list, and lets each row be opened, ended,
 * postponed, edited, shared or deleted. loadData fills mList from four local queries. setAdapter
 * hands mList and the handler to the adapter. handleMessage decodes row actions: msg.what is the
 * action, msg.arg1 the row index into mList and msg.obj that row's map. The end and delete paths
 * write the local tables through App, adjust the parent repeat record for repeat children, rewrite
 * alarms when the record's time has passed and start UpLoadService if a network is present.
 * Leaving by the back button or key runs setReadState over every loaded row.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.UpdateSchTiXingAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.my160920.NewSchZhuanFaActivity;
import com.lorberia.schedule.service.UpLoadService;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak is suppressed because the handler is an anonymous inner Handler, which keeps a
 * reference to this activity.
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class UpdateSchTiXingActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    // Set to this activity in init; the dialogs, the preference helper and the network checks all
    // use it.
    Context context;
    // Read from the userFile preferences in init, with an empty string when none is stored; it is
    // sent as uId by updateFrendsPostState.
    String userid;
    String time;
    App app;
    // Ring label and code from the preferences, defaulting to 完成任务 and g_88; only the
    // more_setdaiban action uses them, passing both to updateUnTaskClockDate.
    String ringdesc;
    String ringcode;
    @ViewResId(id = R.id.important_listview)
    private SwipeXListViewNoHead important_listview;
    // Every row the list shows: the four query results appended in a fixed order. Message arg1
    // values and the detail dialog's position index into this list, so its order has to match what
    // the adapter displays.
    List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    // Each per-query list is replaced by a new list from App in loadData, so these hold only the
    // latest output of their query.
    List<Map<String, String>> todaylist = new ArrayList<Map<String, String>>();
    List<Map<String, String>> tomorrowlist = new ArrayList<Map<String, String>>();
    List<Map<String, String>> inweeklist = new ArrayList<Map<String, String>>();
    List<Map<String, String>> outweeklist = new ArrayList<Map<String, String>>();
    // Created in setAdapter; the end, delete and postpone paths call notifyDataSetChanged on it,
    // so it has to exist before any row action arrives.
    UpdateSchTiXingAdapter adapter =null;
    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    // The same App instance as app, but taken when the field is initialised, which is before init
    // runs.
    App application = App.getDBcApplication();
    SharedPrefUtil sharedPrefUtil=null;
    // Date helpers for the detail dialog: they decide which postpone choices are visible and
    // compute the new dates.
    InWeekUtils inWeekUtils = new InWeekUtils();
    // Updates the parent repeat record when a child row is ended or detached from it.
    RepeatSetChildEndUtils repeatSetChildEndUtils=new RepeatSetChildEndUtils();
    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        // Loading more is turned off both here and in setAdapter, so the setting holds whichever
        // of the two runs first.
        important_listview.setPullLoadEnable(false);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_updateschtixing);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context=this;
        sharedPrefUtil=new SharedPrefUtil(context, "userFile");
        app = App.getDBcApplication();
        userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
        time = sharedPrefUtil.getString(context,"userFile", "allTime", "08:58");
        ringdesc = sharedPrefUtil.getString(context, "userFile", "musicDesc","完成任务");
        ringcode = sharedPrefUtil.getString(context, "userFile", "musicCode","g_88");
        View foot = LayoutInflater.from(context).inflate(R.layout.activity_alarmfriends_footview, null);
        important_listview.addFooterView(foot);
        // loadData refills mList in place, and setAdapter later hands this same list object to the
        // adapter.
        loadData();
    }

    // Writes a read state for every loaded row before the activity closes. Rows with a schAID
    // other than "0" get state 0. Rows with schAID "0" get state 3 when schIsEnd is "2", and
    // otherwise go through updateReadState1. schID has to parse as an int: a missing or
    // non-numeric id throws NumberFormatException out of the back handlers, because nothing here
    // catches it.
    private void setReadState(){
        for (int i = 0; i < mList.size(); i++) {
            if(!"0".equals(mList.get(i).get("schAID"))){
                app.updateReadState(Integer.parseInt(mList.get(i).get("schID")), 0);
            }else{
                if("2".equals(mList.get(i).get("schIsEnd"))){
                    app.updateReadState(Integer.parseInt(mList.get(i).get("schID")), 3);
                }else{
                    app.updateReadState1(Integer.parseInt(mList.get(i).get("schID")));;
                }
            }

        }
    }

    // Rebuilds mList from App queries with codes 12 to 15, appending the results in that order, so
    // row positions follow the query order. mList is cleared and refilled rather than replaced,
    // which keeps the list object the adapter received. All four queries run before the first
    // addAll. If any query throws, the catch leaves mList empty; a failure in the third query, for
    // example, also drops the rows of the first two.
    private void loadData() {
        try {
            todaylist.clear();
            tomorrowlist.clear();
            inweeklist.clear();
            outweeklist.clear();
            mList.clear();
            todaylist = application.queryAllSchData(12, 0, 0);
            tomorrowlist = application.queryAllSchData(13, 0, 0);
            inweeklist = application.queryAllSchData(14, 0, 0);
            outweeklist = application.queryAllSchData(15, 0, 0);
            mList.addAll(todaylist);
            mList.addAll(tomorrowlist);
            mList.addAll(inweeklist);
            mList.addAll(outweeklist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // what 0 opens the row, 2 ends it and 3 asks before deleting it. For what 2, arg2 picks
    // between ending at once (1) and the confirmation path. Conditions read mList at arg1 while
    // the data comes from obj, so both have to refer to the same row. Integer.valueOf on a missing
    // schcRecommendId or schAID throws NumberFormatException, which is not caught here.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String,String> mMap=(Map<String,String>)msg.obj;
            switch (msg.what) {
                case 0:
                    int position0=msg.arg1;//下标位置
                    // A row with schcRecommendId above 0 and schAID 0 goes to FrendLyActivity only
                    // when its schRepeatID is "0". Such rows with a repeat id, and all other rows,
                    // get the bottom detail dialog.
                    if(Integer.valueOf(mList.get(position0).get("schcRecommendId"))>0&&Integer.valueOf(mList.get(position0).get("schAID"))==0){
                        if(!(mList.get(position0).get("schRepeatID")).equals("0")){
                            dialogDetailOnClick(mMap,position0);
                        }else{
                            // The server post state is updated before the next screen opens. The
                            // request is queued asynchronously and its outcome is not waited for.
                            updateFrendsPostState(mList.get(position0).get("schID"));
                            Intent intent = new Intent(UpdateSchTiXingActivity.this, FrendLyActivity.class);
                            intent.putExtra("types", 1);
                            // The bean copies the row map field by field, so a column missing from
                            // this list does not reach the next screen; the same copy is repeated
                            // in MyGeneralDetailOnClick.onClick.
                            MySchBean bean=new MySchBean();
                            bean.schID=mMap.get("schID");
                            bean.schContent=mMap.get("schContent");
                            bean.schDate=mMap.get("schDate");
                            bean.schTime=mMap.get("schTime");
                            bean.schIsAlarm=mMap.get("schIsAlarm");
                            bean.schBeforeTime=mMap.get("schBeforeTime");
                            bean.schDisplayTime=mMap.get("schDisplayTime");
                            bean.schIsPostpone=mMap.get("schIsPostpone");
                            bean.schIsImportant=mMap.get("schIsImportant");
                            bean.schColorType=mMap.get("schColorType");
                            bean.schIsEnd=mMap.get("schIsEnd");
                            bean.schCreateTime=mMap.get("schCreateTime");
                            bean.schTags=mMap.get("schTags");
                            bean.schSourceType=mMap.get("schSourceType");
                            bean.schSourceDesc=mMap.get("schSourceDesc");
                            bean.schSourceDescSpare=mMap.get("schSourceDescSpare");
                            bean.schRepeatID=mMap.get("schRepeatID");
                            bean.schRepeatDate=mMap.get("schRepeatDate");
                            bean.schUpdateTime=mMap.get("schUpdateTime");
                            bean.schUpdateState=mMap.get("schUpdateState");
                            bean.schOpenState=mMap.get("schOpenState");
                            bean.schRepeatLink=mMap.get("schRepeatLink");
                            bean.schRingDesc=mMap.get("schRingDesc");
                            bean.schRingCode=mMap.get("schRingCode");
                            bean.schcRecommendName=mMap.get("schcRecommendName");
                            bean.schRead=mMap.get("schRead");
                            intent.putExtra("bean", bean);
                            intent.putExtra("schFriendID", mMap.get("schcRecommendId"));
                            startActivityForResult(intent, 200);
                        }
                    }else{
                        dialogDetailOnClick(mMap,position0);
                    }
                    break;
                case 2:
                    int position2=msg.arg1;//下标位置
                    int is_delete2=msg.arg2;
                    // uploadtype is written before the row is ended. It is "0" only when
                    // schcRecommendId is above 0, schAID is 0 and schRepeatID is "0", and "1"
                    // otherwise. For example, recommend id 5, aid 0 and repeat id 0 give "0",
                    // while the same row with repeat id 12 gives "1". The else branch and case 3
                    // use the same rule.
                    if(is_delete2==1){
                        if(Integer.valueOf(mList.get(position2).get("schcRecommendId"))>0&&Integer.valueOf(mList.get(position2).get("schAID"))==0){
                            if(!(mList.get(position2).get("schRepeatID")).equals("0")){
                                sharedPrefUtil.putString(context,  "userFile", "uploadtype", "1");
                            }else{
                                sharedPrefUtil.putString(context,  "userFile", "uploadtype", "0");
                            }
                        }else{
                            sharedPrefUtil.putString(context,  "userFile", "uploadtype", "1");
                        }
                        endCalender(mMap);//结束日程
                    }else{
                        // With arg2 other than 1, only rows with schcRecommendId above 0 and
                        // schAID 0 get a confirmation dialog through deleteItem; every other row
                        // is ended immediately.
                        if(Integer.valueOf(mList.get(position2).get("schcRecommendId"))>0&&Integer.valueOf(mList.get(position2).get("schAID"))==0){
                            if(!(mList.get(position2).get("schRepeatID")).equals("0")){
                                sharedPrefUtil.putString(context,  "userFile", "uploadtype", "1");
                            }else{
                                sharedPrefUtil.putString(context,  "userFile", "uploadtype", "0");
                            }
                            deleteItem(mMap);//确认后结束日程
                        }else{
                            sharedPrefUtil.putString(context,  "userFile", "uploadtype", "1");
                            endCalender(mMap);//结束日程
                        }
                    }
                    break;
                case 3:
                    int position3=msg.arg1;//下标位置
                    // uploadtype is set by the same rule as in case 2 before the delete
                    // confirmation is shown; nothing is deleted until its OK button is pressed.
                    if(Integer.valueOf(mList.get(position3).get("schcRecommendId"))>0&&Integer.valueOf(mList.get(position3).get("schAID"))==0){
                        if(!(mList.get(position3).get("schRepeatID")).equals("0")){
                            sharedPrefUtil.putString(context,  "userFile", "uploadtype", "1");
                        }else{
                            sharedPrefUtil.putString(context,  "userFile", "uploadtype", "0");
                        }
                    }else{
                        sharedPrefUtil.putString(context,  "userFile", "uploadtype", "1");
                    }
                    alertDeleteDialog(mMap,0,position3);//删除
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setAdapter() {
        // The handler passed here is the one whose messages handleMessage decodes, and mList is
        // passed as the same object that loadData refills.
        adapter = new UpdateSchTiXingAdapter(context, mList, R.layout.adapter_updateschtixing, handler, important_listview, mScreenWidth);
        important_listview.setPullLoadEnable(false);
        important_listview.setPullRefreshEnable(false);
        important_listview.setAdapter(adapter);
    }
    //刷新时候用
    private void RefreshMyData(){
        // Connectivity is checked on a new thread; when no network is reported nothing starts.
        // Otherwise UpLoadService starts with the refresh action, and setPackage limits the intent
        // to this app's package.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.setAction("com.lcf.android.shuaxin");
                    intent.setPackage(getPackageName());
                    startService(intent);
                }
            }
        }).start();
    }
    //有网络时启动上传服务
    private void UpLoadData(){
        // Works like RefreshMyData, but with the upload action and on the calling thread.
        // endCalender reaches it only through its delayed 3 s check.
        if (NetUtil.getConnectState(this) != NetUtil.NetWorkState.NONE) {
            Intent intent = new Intent(this, UpLoadService.class);
            intent.setAction("com.lcf.android.uploaddata");
            intent.setPackage(getPackageName());
            startService(intent);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_back:
                // Read states are written before finish, so they cover every row still in mList.
                setReadState();
                UpdateSchTiXingActivity.this.finish();
                break;
            default:
                break;
        }
    }

    // Shown only from handler case 2 for rows with schcRecommendId above 0 and schAID 0. OK runs
    // endCalender. Cancel only redraws the list and leaves the row unchanged.
    private void deleteItem(final Map<String,String> mMap) {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        // The custom layout is set after show(), because an AlertDialog builds its own content
        // when it is first shown and would otherwise overwrite it. An alpha of 0.92 makes the
        // window slightly see-through.
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_alterdelete);
        TextView sure = (TextView) window.findViewById(R.id.delete_ok);
        TextView cancel = (TextView) window.findViewById(R.id.delete_canel);
        cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        adapter.notifyDataSetChanged();
                        builder.dismiss();
                    }
                });
        TextView content=(TextView) window.findViewById(R.id.delete_content);
        content.setText("确定要结束此日程吗?");
        sure.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        endCalender(mMap);
                        builder.dismiss();
                    }
                });
    }

    //结束日程操作。
    private void endCalender(final Map<String,String> mMap) {
        // The order matters. updateScheduleRead1 writes schRepeatLink 3 to the table but not to
        // mMap, so updateScheduleIsEnd still sees the row's original link. updateScheduleIsEnd
        // flips schIsEnd in mMap, and updateSchClock then copies that new value into the clock
        // row; swapping those two calls would copy the old end state.
        updateScheduleRead1(mMap, "schRead", "schRepeatLink");
        updateFocusStateSch(mMap, "schFocusState");//置顶状态设为1
        updateScheduleIsEnd(mMap, "schIsEnd", "schUpdateState");
        updateSchClock(mMap, "isEnd");
        adapter.notifyDataSetChanged();
        // The end time is stored to whole seconds. The delayed check compares against the most
        // recently stored value, so a later end within 3 s suppresses this upload.
        sharedPrefUtil.putString(UpdateSchTiXingActivity.this.context,  "userFile", "endUpdateTime",  DateUtil.formatDateTimeSs(new Date()));
        // Read straight back from the preferences; this value becomes the fallback in the delayed
        // check if the key is missing by then.
        final String updatetime=sharedPrefUtil.getString(UpdateSchTiXingActivity.this.context, "userFile", "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
        //3秒
        handler.postDelayed(new Runnable() {
            public void run() {
                // Both timestamps are cut to whole seconds. The upload service is started only if
                // no later end has stored a newer time within the last 3000 ms.
                long timeint = DateUtil.parseDateTimeSs(DateUtil.formatDateTimeSs(new Date())).getTime() - DateUtil.parseDateTimeSs(sharedPrefUtil.getString(UpdateSchTiXingActivity.this.context, "userFile", "endUpdateTime", updatetime)).getTime();
                if (timeint >= 3000) {
                    UpLoadData();
                }
            }
        }, 3000);
        // Both sides go through the same format-and-parse step, so the current time is cut to that
        // precision before the comparison. Alarms are rewritten only when the schedule time is now
        // or already past; a record due two hours from now leaves them untouched.
        Date now = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
        Date scheduleDate = DateUtil.parseDateTime(mMap.get("schDate") + " " + mMap.get("schTime"));
        if (now.getTime() >= scheduleDate.getTime()){
            QueryAlarmData.writeAlarm(getApplicationContext());
        }
    }

    // POSTs uId and cId to the endpoint through the app-wide queue App.queues. The response goes
    // through responseCode, but its result is dropped, and errors are only logged, so the caller
    // never learns the outcome.
    public void updateFrendsPostState(final String cid) {
        StringRequest stringRequest= new StringRequest(Request.Method.POST,com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_updateFrendsPostState.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        responseCode(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("TAG", "error:"+volleyError.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("uId",userid);
                map.put("cId",cid);
                return map;
            }
        };
        // The tag allows the queue to cancel these requests by tag. The retry policy sets a 100000
        // ms timeout, one retry and a backoff multiplier of 1.
        stringRequest.setTag("findLyNewNum");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        App.queues.add(stringRequest);
    }

    // Returns true only when the JSON status field is 0. Text that is not JSON, or that lacks
    // status, throws JSONException, which the caller in updateFrendsPostState catches.
    public boolean responseCode(String json) throws JSONException {
        JSONObject jsonBean=new JSONObject(json);
        int code=jsonBean.getInt("status");
        if(code==0){
            return true;
        }else{
            return false;
        }
    }


    //更新设置子节点
    private void updateScheduleRead1(final Map<String,String> mMap,final String schRead,final String schRepeatLink) {
        // Closes the row's swipe menu and sets schRead 0 and schRepeatLink 3 on the table row.
        // Only schRead is mirrored into mMap, so later reads of mMap in endCalender still see the
        // original link. Only NumberFormatException is caught.
        try {
            Map<String, String> mData = new HashMap<String, String>();
            important_listview.hiddenRight();// 隐藏侧滑菜单
            mData.put(schRead, "0");
            mData.put(schRepeatLink, "3");
            App.getDBcApplication().updateScheduleData(mData, "where schID="+ mMap.get("schID"));
            mMap.put(schRead, "0");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }



    // Builds the delete confirmation. Only type 0 has an action on OK; other types show the
    // end-all text instead. Both callers shown pass 0.
    private void alertDeleteDialog(final Map<String,String> mMap, final int  type,int position) {
        final AlertDialog builder = new AlertDialog.Builder(this.context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_alterdelete);
        TextView sure = (TextView) window.findViewById(R.id.delete_ok);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With type 0, the row is marked read with link 2 and deleted locally. For a
                // repeat child (link 1 or 3), this child's date is then stored with state 2 in one
                // of the parent's two date slots. After that the list is reloaded, an upload
                // refresh starts, and alarms are rewritten if the record's time has passed.
                builder.cancel();
                if(type==0){
                    App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                    App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 2);
                    String ids=mMap.get("schID");
                    App dBcApp=App.getDBcApplication();
                    dBcApp.deleteScheduleLocalData(ids);// 删除本地数据库
                    dBcApp.deleteSch(Integer.parseInt(ids));
                    important_listview.hiddenRight();// 隐藏侧滑菜单
                    App.getDBcApplication().updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                    //重复项子节点需更新父节点状态
                    if ("1".equals(mMap.get("schRepeatLink")) || "3".equals(mMap.get("schRepeatLink"))) {
                        // QueryStateData returns the parent repeat record or null, and schRepeatID
                        // has to parse as an int. schRepeatDate has to be present, since equals is
                        // called on it below.
                        Map<String, String> mmap = App.getDBcApplication().QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));
                        if (mmap != null) {// 父节点存在
                            String repDateOne = StringUtils.getIsStringEqulesNull(mmap.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(mmap.get("repDateTwo"));
                            String dateParent = mMap.get("schRepeatDate");
                            // When the child's date is in neither slot, a free slot is used: slot
                            // one is filled first whenever it is empty, and slot two only when
                            // slot one already holds a date.
                            if (!dateParent.equals(repDateOne) && !dateParent.equals(repDateTwo)) {// 与父节点的两个日期都不相同
                                if ("".equals(repDateOne) && "".equals(repDateTwo)) {
                                    application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")),
                                            mMap.get("schRepeatDate"), mmap.get("repDateTwo"), 2,Integer.parseInt(mmap.get("repStateTwo")));// 更新父节点状态
                                } else if (("".equals(repDateOne)) && !"".equals(repDateTwo)) {// 前一个日期为空但第二个有数据，更新第一个
                                    application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")),
                                            mMap.get("schRepeatDate"), mmap.get("repDateTwo"), 2,Integer.parseInt(mmap.get("repStateTwo")));// 更新父节点状态
                                } else if (!"".equals(repDateOne) && "".equals(repDateTwo)) {// 前一个日期有数据但第二个为空，更新第二个
                                    // With slot one filled and slot two empty, the date goes
                                    // into slot two.
                                    application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")),
                                            mmap.get("repDateOne"),mMap.get("schRepeatDate"), Integer.parseInt(mmap.get("repStateOne")), 2);// 更新父节点状态
                                } else {// 不为空都存在
                                    // When both slots are used, the slot with the earlier date is
                                    // overwritten: slot two if slot one is later, otherwise slot
                                    // one, so on a tie slot one is replaced. The untouched slot's
                                    // date and state are passed through unchanged.
                                    if (DateUtil.parseDateTime(repDateOne).getTime() > DateUtil.parseDateTime(repDateTwo).getTime()) {// 修改第二个
                                        application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")),
                                                mmap.get("repDateOne"), mMap.get("schRepeatDate"), Integer.parseInt(mmap.get("repStateOne")), 2);// 更新父节点状态
                                    } else {
                                        application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")),
                                                mMap.get("schRepeatDate"), mmap.get("repDateTwo"), 2,Integer.parseInt(mmap.get("repStateTwo")));// 更新父节点状态
                                    }
                                }
                            } else {
                                // When the date already sits in a slot, that slot keeps its date
                                // and only its state becomes 2; slot one is checked first.
                                if ((!"".equals(repDateOne)) && repDateOne.equals(dateParent)) {//第一个不为空并且为当前日期，则更新第一个数据
                                    application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")),
                                            mMap.get("schRepeatDate"), mmap.get("repDateTwo"), 2,Integer.parseInt(mmap.get("repStateTwo")));// 更新父节点状态
                                } else if ((!"".equals(repDateTwo)) && repDateTwo.equals(dateParent)) {//第二个不为空并且为当前日期，则更新第二个数据
                                    application.updateSchCLRepeatData(Integer.parseInt(mMap.get("schRepeatID")), mmap.get("repDateOne"),mMap.get("schRepeatDate"), Integer.parseInt(mmap.get("repStateOne")), 2);// 更新父节点状态
                                }
                            }
                        }
                    }
                    // The list is rebuilt from the four queries instead of removing one entry by
                    // position, so mList matches the database after the delete.
                    loadData();
                    adapter.notifyDataSetChanged();
                    important_listview.invalidate();
                    RefreshMyData();
                    Date now = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                    Date scheduleDate = DateUtil.parseDateTime(mMap.get("schDate") + " " + mMap.get("schTime"));
                    if (now.getTime() >= scheduleDate.getTime()){
                        QueryAlarmData.writeAlarm(getApplicationContext());
                    }
                }
            }
        });
        TextView cancel = (TextView) window.findViewById(R.id.delete_canel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
        TextView content=(TextView) window.findViewById(R.id.delete_content);
        if(type==0){//删除
            content.setText("确定要删除此记事吗?");
        }else{
            content.setText("结束今天之前所有未结束的记事?");
        }
    }

    // Opens a translucent dialog anchored at the bottom with the detail layout. The dialog, the
    // row map and the row index are handed to MyGeneralDetailOnClick, which binds every view. That
    // object is not stored in a field; the views it registers on keep it reachable. Touching
    // outside the dialog closes it.
    private void dialogDetailOnClick(Map<String, String> mMap,int position) {
        Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cls_detail, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        // The display width is in pixels, so the dialog is 30 px narrower than the screen.
        lp.width = d.getWidth() - 30; // 宽度
        dialog.show();
        new MyGeneralDetailOnClick(dialog, mMap, view,position);
    }
    //对于子节点处理同步修改
    private void updateRepSchUpdate(final Map<String,String> mMap,final String schFirstKey,final String schOtherKey) {
        // Toggles schFirstKey for a repeat child: "0" becomes "1", and anything else, including
        // null, becomes "0". schOtherKey is written as "1", where updateSchedule writes "2". The
        // toggled value is copied back into mMap; for example, schIsImportant "0" is stored and
        // mirrored as "1".
        try {
            Map<String, String> mData = new HashMap<String, String>();
            important_listview.hiddenRight();// 隐藏侧滑菜单
            String pigKey = "";
            if ("0".equals(mMap.get(schFirstKey))) {
                pigKey = "1";
            } else {
                pigKey = "0";
            }
            mData.put(schFirstKey, pigKey);
            if (! "0".equals(mData.get("schAID"))) {
                mData.put(schOtherKey, "1");
            } else {
                mData.put(schOtherKey, "1");
            }
            App.getDBcApplication().updateScheduleData(mData, "where schID="+ mMap.get("schID"));
            mMap.put(schFirstKey, pigKey);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    //置顶状态设为1
    private void updateFocusStateSch(final Map<String,String> mMap,final String FocusState) {
        // Sets the focus column to "1" for this schID only. The value does not toggle, so a second
        // call leaves the row as it is.
        try {
            Map<String, String> mData = new HashMap<String, String>();
            mData.put(FocusState, "1");
            App.getDBcApplication().updateSchFocusState(mData,"where schID=" + mMap.get("schID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    // Toggles schFirstKey the same way as updateRepSchUpdate but writes schOtherKey as "2". There
    // is no catch here, so a failing update reaches the caller's own handler.
    private void updateSchedule(final Map<String,String> mMap,final String schFirstKey,final String schOtherKey) {
        Map<String, String> mData = new HashMap<String, String>();
        important_listview.hiddenRight();// 隐藏侧滑菜单
        String pigKey = "";
        if ("0".equals(mMap.get(schFirstKey))) {
            pigKey = "1";
        } else {
            pigKey = "0";
        }
        mData.put(schFirstKey, pigKey);
        mData.put(schOtherKey, "2");
        App.getDBcApplication().updateScheduleData(mData,"where schID=" + mMap.get("schID"));
        mMap.put(schFirstKey, pigKey);
    }

    //结束日程。
    private void updateScheduleIsEnd(final Map<String,String> mMap,final String schIsend ,final String schOtherKey) {
        // For repeat children (link 1 or 3), the parent's state is updated first. schIsEnd then
        // flips: "0" becomes "1" and any other value becomes "0". schUpdateState becomes "0" for
        // children and "2" for other rows. Example: schIsEnd "0" with link "3" is stored as
        // schIsEnd "1" and schUpdateState "0", and mMap gets schIsEnd "1".
        if ("1".equals(mMap.get("schRepeatLink")) || "3".equals(mMap.get("schRepeatLink"))) {
            repeatSetChildEndUtils.setParentStateIsEnd(mMap);
        }
        Map<String, String> mData = new HashMap<String, String>();
        important_listview.hiddenRight();// 隐藏侧滑菜单
        String pigKey = "";
        if ("0".equals(mMap.get(schIsend))) {
            pigKey = "1";
        } else {
            pigKey = "0";
        }
        mData.put(schIsend, pigKey);
        if("1".equals(mMap.get("schRepeatLink")) || "3".equals(mMap.get("schRepeatLink"))){
            mData.put(schOtherKey, "0");
        }else{
            mData.put(schOtherKey, "2");
        }
        App.getDBcApplication().updateScheduleData(mData,"where schID=" + mMap.get("schID"));
        mMap.put(schIsend, pigKey);
    }

    //同步闹钟的结束或顺延状态
    private void updateSchClock(Map<String,String> mMap,String updateType) {
        // Copies the row's current end or postpone flag from mMap into the clock table, under the
        // key updateType ("isEnd" or "postpone"). It stores "1" only when the mapped field is "1".
        // Because it reads mMap after the caller's toggle, it has to run after updateScheduleIsEnd
        // or updateSchedule.
        try {
            String type="";
            Map<String,String> mData=new HashMap<String, String>();
            if(updateType.equals("isEnd")){
                type="schIsEnd";
            }else if(updateType.equals("postpone")){
                type="schIsPostpone";
            }
            String pigkey="";
            if("1".equals(mMap.get(type))){
                pigkey="1";
            }else{
                pigkey="0";
            }
            mData.put(updateType,pigkey);
            App.getDBcApplication().updateSchIsEnd(mData,"where schID=" + mMap.get("schID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    //返回按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // The back key writes read states the same way as the top back button. Returning super's
        // result keeps the default back handling, which closes the activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //阅读信息更新
                setReadState();
                break;
        }
        return super.onKeyDown(keyCode, msg);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // Binds the detail dialog for one row and handles all of its buttons. The dialog has three
    // panels: detail, after (postpone choices) and setting (more actions). detail_after and
    // detail_more switch to a panel, and detail_close goes back or dismisses. Most actions write
    // the row through App, mark it read and detached from its repeat parent, update the parent
    // when needed, then reload or redraw the list and close the dialog.
    class MyGeneralDetailOnClick implements View.OnClickListener {
        private Map<String ,String>  mMap;
        private Dialog dialog;
        /**
         * The row's index in mList; detail_important replaces the entry at this index.
         */
        int position=0;
        private View mianView;
        private LinearLayout detail, after, setting, detail_close,detail_edit_ll;
        private TextView detail_after, detail_more;
        private TextView timebefore_tv, after_today, after_tommrow,
                after_autopostone, after_onehour, after_oneday, after_oneweek,
                after_onemonth, after_nextweekfirstday, more_zhuanfasjb,
                more_zhuanfawx, more_setdaiban, more_shitingmusic, more_delete,
                more_openstate_tv;
        private View  after_today_view,after_tommrow_view,after_onehour_view,after_oneday_view,after_oneweek_view,
                after_onemonth_view,after_nextweekfirstday_view;
        private LinearLayout more_openstate, detail_zhuanfa;
        private TextView detail_content, detail_date, detail_year_date,detail_time_date, detail_important, detail_tv_shun;

        String today, tomorrow;
        Calendar calendar = Calendar.getInstance();
        /**
         * Starts at 0; the constructor opens the settings panel directly only when this is 1.
         */
        private int setType = 0;// 0是详情，1是设置
        /**
         * With 0, detail_close dismisses the dialog. With 1, a sub-panel is showing and
         * detail_close returns to detail. hint() sets it to 1.
         */
        private int closeType = 0;// 0是关闭dialog,1是关闭子层面板

        /**
         * Fills the dialog from mMap: the date label, the relative-time text, the postpone and
         * importance states, the tag name and which postpone choices are visible. today and
         * tomorrow are fixed here and reused by the after_today and after_tommrow buttons.
         */
        @SuppressLint("NewApi")
        public MyGeneralDetailOnClick(Dialog dialog, final Map<String,String> mMap, View mainView,int position) {
            this.position=position;
            this.dialog = dialog;
            this.mMap=mMap;
            this.mianView = mainView;
            calendar.setTime(new Date());
            today = DateUtil.formatDate(calendar.getTime());
            // Calendar is lenient by default, so adding one to DATE on the last day of a month
            // rolls over to the first day of the next month.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            tomorrow = DateUtil.formatDate(calendar.getTime());
            String schedule_date=mMap.get("schDate");
            String schedule_time=mMap.get("schTime");
            // 头部布局
            detail_close = (LinearLayout) mainView.findViewById(R.id.detail_close);
            detail_close.setOnClickListener(this);
            timebefore_tv = (TextView) mainView.findViewById(R.id.timebefore_tv);

            // 详情布局
            detail = (LinearLayout) mainView.findViewById(R.id.detail);
            after = (LinearLayout) mainView.findViewById(R.id.after);
            setting = (LinearLayout) mainView.findViewById(R.id.setting);
            // 详情底部布局
            detail_after = (TextView) mainView.findViewById(R.id.detail_after);
            detail_after.setOnClickListener(this);
            detail_more = (TextView) mainView.findViewById(R.id.detail_more);
            detail_more.setOnClickListener(this);

            // 更多布局
            more_openstate = (LinearLayout) mainView.findViewById(R.id.more_openstate);
            more_openstate_tv = (TextView) mainView.findViewById(R.id.more_openstate_tv);
            more_zhuanfasjb = (TextView) mainView.findViewById(R.id.more_zhuanfasjb);
            more_zhuanfawx = (TextView) mainView.findViewById(R.id.more_zhuanfawx);
            more_setdaiban = (TextView) mainView.findViewById(R.id.more_setdaiban);
            more_shitingmusic = (TextView) mainView.findViewById(R.id.more_shitingmusic);
            more_delete = (TextView) mainView.findViewById(R.id.more_delete);
            more_openstate.setOnClickListener(this);
            more_zhuanfasjb.setOnClickListener(this);
            more_zhuanfawx.setOnClickListener(this);
            more_setdaiban.setOnClickListener(this);
            more_shitingmusic.setOnClickListener(this);
            more_delete.setOnClickListener(this);
            detail_zhuanfa=(LinearLayout) mainView.findViewById(R.id.detail_zhuanfa);
            detail_edit_ll=(LinearLayout) mainView.findViewById(R.id.detail_edit_ll);
            detail_edit_ll.setOnClickListener(this);
            // 详情条布局
            detail_date = (TextView) mainView.findViewById(R.id.detail_date);
            detail_year_date = (TextView) mainView.findViewById(R.id.detail_year_date);
            detail_tv_shun = (TextView) mainView.findViewById(R.id.detail_tv_shun);
            String talkColor = (context.getResources().getColor(R.color.mingtian_color)) + "";
            detail_tv_shun.setText(Html.fromHtml("<font color='" + talkColor+ "'>"+ context.getString(R.string.adapter_shun) + "</font>"));
            detail_tv_shun.setBackgroundResource(R.drawable.tv_kuang_aftertime);
            // Today and tomorrow show words instead of the date. The comparison is on formatDate
            // text, so schDate has to use that same format.
            if (today.equals(schedule_date)) {
                detail_year_date.setText("今天");
            } else if (tomorrow.equals(schedule_date)) {
                detail_year_date.setText("明天");
            } else {
                detail_year_date.setText(schedule_date);
            }
            detail_time_date = (TextView) mainView.findViewById(R.id.detail_time_date);
            detail_time_date.setText(mMap.get("schTime"));
            timebefore_tv = (TextView) mainView.findViewById(R.id.timebefore_tv);
            // 详情内容布局
            detail_content = (TextView) mainView.findViewById(R.id.detail_content);
            detail_content.setText(mMap.get("schContent"));

            if ("1".equals(mMap.get("schIsPostpone"))) {
                detail_tv_shun.setVisibility(View.VISIBLE);
            } else {
                detail_tv_shun.setVisibility(View.GONE);
            }
            // 设置条布局
            after_autopostone = (TextView) mainView.findViewById(R.id.after_autopostone);
            after_autopostone.setOnClickListener(this);
            after_onehour = (TextView) mainView.findViewById(R.id.after_onehour);
            after_onehour.setOnClickListener(this);
            after_oneday = (TextView) mainView.findViewById(R.id.after_oneday);
            after_oneday.setOnClickListener(this);
            after_oneweek = (TextView) mainView.findViewById(R.id.after_oneweek);
            after_oneweek.setOnClickListener(this);
            after_onemonth = (TextView) mainView.findViewById(R.id.after_onemonth);
            after_onemonth.setOnClickListener(this);
            after_nextweekfirstday = (TextView) mainView.findViewById(R.id.after_nextweekfirstday);
            after_nextweekfirstday.setOnClickListener(this);
            after_today = (TextView) mainView.findViewById(R.id.after_today);
            after_today.setOnClickListener(this);
            after_tommrow = (TextView) mainView.findViewById(R.id.after_tommrow);
            after_tommrow.setOnClickListener(this);

            after_today_view=mainView.findViewById(R.id.after_today_view);
            after_tommrow_view=mainView.findViewById(R.id.after_tommrow_view);
            after_onehour_view=mainView.findViewById(R.id.after_onehour_view);
            after_oneday_view=mainView.findViewById(R.id.after_oneday_view);
            after_oneweek_view=mainView.findViewById(R.id.after_oneweek_view);
            after_onemonth_view=mainView.findViewById(R.id.after_onemonth_view);
            after_nextweekfirstday_view=mainView.findViewById(R.id.after_nextweekfirstday_view);

            detail_date.setText(CharacterUtil.getWeekOfDate(context,DateUtil.parseDate(schedule_date)));
            // 时间
            Date startTime = DateUtil.parseDateTime(schedule_date + " "+ schedule_time);
            // difftime is now minus the start, in seconds, and is positive once the time has
            // passed. days, hours within the day and minutes within the hour are split from it and
            // keep its sign. Example: a start 3 h 25 min ago gives 12300 s, so 0 days, 3 hours and
            // 25 minutes, and the text 3小时前. A start 40 min ahead gives -2400 s, so hours 0 and
            // minutes -40, and the text 40分钟后.
            long difftime = ((DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() - startTime.getTime())) / 1000;
            long days = difftime / (60 * 60 * 24);// 一天多少秒
            long hours = (difftime % (60 * 60 * 24)) / (60 * 60);
            long minutes = (difftime % (60 * 60)) / (60);
            if (today.equals(schedule_date)) {
                if (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()))
                        .after(DateUtil.parseDateTime(DateUtil.formatDateTime(startTime)))) {// 表示过期了
                    if (Math.abs(hours) >= 1) {
                        timebefore_tv.setText(Math.abs(hours)+ "小时前");
                    } else {
                        timebefore_tv.setText(Math.abs(minutes)+ "分钟前");
                    }
                } else {
                    if (Math.abs(hours) >= 1) {
                        timebefore_tv.setText(Math.abs(hours)+ "小时后");
                    } else {
                        timebefore_tv.setText(Math.abs(minutes)+ "分钟后");
                    }
                }
            } else if (tomorrow.equals(schedule_date)) {// 明天比当前大，所以都是大于当前
                // For tomorrow's dates the start is less than 48 h away. For example, 13 hours
                // ahead gives days 0 and hours -13, so the text is 13小时后.
                if (Math.abs(days) >= 1) {
                    timebefore_tv.setText(Math.abs(days)+ "天后");
                } else {
                    timebefore_tv.setText(Math.abs(hours)+ "小时后");
                }
            } else {
                // Other dates show whole days plus one, so a start 30 hours ago (108000 s, days 1)
                // reads 2天前.
                if (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()))
                        .after(DateUtil.parseDateTime(DateUtil.formatDateTime(startTime)))) {
                    timebefore_tv.setText((Math.abs(days) + 1)
                            + "天前");
                } else {
                    timebefore_tv.setText((Math.abs(days) + 1)
                            + "天后");
                }
            }

                detail_important = (TextView) mainView.findViewById(R.id.detail_important);
                detail_important.setOnClickListener(this);
                // The label names the action the button takes: 自动顺延 when the row is not postponed,
                // 取消顺延 when it is.
                if ("0".equals(mMap.get("schIsPostpone"))) {
                    after_autopostone.setText("自动顺延");
                } else {
                    after_autopostone.setText("取消顺延");
                }

                Drawable cancelimportant = getResources().getDrawable(R.mipmap.btn_quxiaozhongyao);
                Drawable isimportant = getResources().getDrawable(R.mipmap.btn_zhongyao);
                cancelimportant.setBounds(0, 0, cancelimportant.getMinimumWidth(),cancelimportant.getMinimumHeight());
                // isimportant takes the bounds of cancelimportant, so both icons are drawn at the
                // same size.
                isimportant.setBounds(0, 0, cancelimportant.getMinimumWidth(),cancelimportant.getMinimumHeight());
                if ("0".equals(mMap.get("schIsImportant"))) {
                    detail_important.setText("设为重要");
                    detail_important.setCompoundDrawables(null, cancelimportant, null,null);
                } else {
                    detail_important.setText("取消重要");
                    detail_important.setCompoundDrawables(null, isimportant, null,null);
                }
                // schColorType has to parse as an int, and QueryTagNameData has to return a map
                // for it; otherwise the constructor fails before the visibility rules below run.
                int id = Integer.parseInt(mMap.get("schColorType"));
                Map<String, String> sMap = application.QueryTagNameData(id);
                String key3 = sMap.get("ctgText");
                more_openstate_tv.setText("(" + key3 + ")");

            // For today or earlier, one-hour and one-day are hidden. One-week is also hidden
            // outside the current week, and one-month outside the current month. For future dates,
            // today and tomorrow are hidden, and next-week-first-day is also hidden unless the
            // date falls in the next week. Every choice has a matching _view separator that is set
            // the same way.
            if (DateUtil.parseDate(schedule_date).getTime() <= DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime()) {
                if (inWeekUtils.isInWeek(schedule_date)) {// 表示本周之内
                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.GONE);
                    after_oneday.setVisibility(View.GONE);
                    after_oneweek.setVisibility(View.VISIBLE);
                    after_onemonth.setVisibility(View.VISIBLE);
                    after_nextweekfirstday.setVisibility(View.VISIBLE);
                    after_today.setVisibility(View.VISIBLE);
                    after_tommrow.setVisibility(View.VISIBLE);


                    after_today_view.setVisibility(View.VISIBLE);
                    after_tommrow_view.setVisibility(View.VISIBLE);
                    after_onehour_view.setVisibility(View.GONE);
                    after_oneday_view.setVisibility(View.GONE);

                    after_oneweek_view.setVisibility(View.VISIBLE);
                    after_onemonth_view.setVisibility(View.VISIBLE);
                    after_nextweekfirstday_view.setVisibility(View.VISIBLE);


                } else {
                    if (inWeekUtils.isInMonth(schedule_date)) {// 表示本月之内
                        after_autopostone.setVisibility(View.VISIBLE);
                        after_onehour.setVisibility(View.GONE);
                        after_oneday.setVisibility(View.GONE);
                        after_oneweek.setVisibility(View.GONE);
                        after_onemonth.setVisibility(View.VISIBLE);
                        after_nextweekfirstday.setVisibility(View.VISIBLE);
                        after_today.setVisibility(View.VISIBLE);
                        after_tommrow.setVisibility(View.VISIBLE);


                        after_today_view.setVisibility(View.VISIBLE);
                        after_tommrow_view.setVisibility(View.VISIBLE);
                        after_onehour_view.setVisibility(View.GONE);
                        after_oneday_view.setVisibility(View.GONE);
                        after_oneweek_view.setVisibility(View.GONE);
                        after_onemonth_view.setVisibility(View.VISIBLE);
                        after_nextweekfirstday_view.setVisibility(View.VISIBLE);

                    } else {
                        after_autopostone.setVisibility(View.VISIBLE);
                        after_onehour.setVisibility(View.GONE);
                        after_oneday.setVisibility(View.GONE);
                        after_oneweek.setVisibility(View.GONE);
                        after_onemonth.setVisibility(View.GONE);
                        after_nextweekfirstday.setVisibility(View.VISIBLE);
                        after_today.setVisibility(View.VISIBLE);
                        after_tommrow.setVisibility(View.VISIBLE);

                        after_today_view.setVisibility(View.VISIBLE);
                        after_tommrow_view.setVisibility(View.VISIBLE);
                        after_onehour_view.setVisibility(View.GONE);
                        after_oneday_view.setVisibility(View.GONE);
                        after_oneweek_view.setVisibility(View.GONE);
                        after_onemonth_view.setVisibility(View.GONE);
                        after_nextweekfirstday_view.setVisibility(View.VISIBLE);

                    }
                }
            } else {
                if (inWeekUtils.getNextWeek(context, schedule_date)) {// 表示下一周
                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.VISIBLE);
                    after_oneday.setVisibility(View.VISIBLE);
                    after_oneweek.setVisibility(View.VISIBLE);
                    after_onemonth.setVisibility(View.VISIBLE);
                    after_nextweekfirstday.setVisibility(View.VISIBLE);
                    after_today.setVisibility(View.GONE);
                    after_tommrow.setVisibility(View.GONE);

                    after_today_view.setVisibility(View.GONE);
                    after_tommrow_view.setVisibility(View.GONE);
                    after_onehour_view.setVisibility(View.VISIBLE);
                    after_oneday_view.setVisibility(View.VISIBLE);
                    after_oneweek_view.setVisibility(View.VISIBLE);
                    after_onemonth_view.setVisibility(View.VISIBLE);
                    after_nextweekfirstday_view.setVisibility(View.VISIBLE);

                } else {
                    after_autopostone.setVisibility(View.VISIBLE);
                    after_onehour.setVisibility(View.VISIBLE);
                    after_oneday.setVisibility(View.VISIBLE);
                    after_oneweek.setVisibility(View.VISIBLE);
                    after_onemonth.setVisibility(View.VISIBLE);
                    after_nextweekfirstday.setVisibility(View.GONE);
                    after_today.setVisibility(View.GONE);
                    after_tommrow.setVisibility(View.GONE);

                    after_today_view.setVisibility(View.GONE);
                    after_tommrow_view.setVisibility(View.GONE);
                    after_onehour_view.setVisibility(View.VISIBLE);
                    after_oneday_view.setVisibility(View.VISIBLE);
                    after_oneweek_view.setVisibility(View.VISIBLE);
                    after_onemonth_view.setVisibility(View.VISIBLE);
                    after_nextweekfirstday_view.setVisibility(View.GONE);

                }
            }

            if (setType == 1) {// 设定为设置
                after.setVisibility(View.GONE);
                detail.setVisibility(View.GONE);
                setting.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Every click first builds both slide animations from the view's current width, a bean
         * copy of mMap and the parent lookup, even for close. A schID or schRepeatID that does not
         * parse as an int therefore throws before any branch runs.
         */
        @Override
        public void onClick(View v) {
            // animationIn slides in from the left edge and animationTo from the right edge; both
            // last 400 ms.
            Animation animationIn = new TranslateAnimation(-mianView.getWidth(),0, 0, 0);
            Animation animationTo = new TranslateAnimation(mianView.getWidth(), 0, 0, 0);
            animationIn.setDuration(400);
            animationTo.setDuration(400);

            App dbcapp = App.getDBcApplication();
            String schedule_date=mMap.get("schDate");
            String schedule_time=mMap.get("schTime");
            int ids=Integer.parseInt(mMap.get("schID"));

            DateUtil.parseDateTime(schedule_date + " "+ schedule_time).getTime();
            Intent myintent = new Intent();
            MySchBean bean=new MySchBean();
            bean.schID=mMap.get("schID");
            bean.schContent=mMap.get("schContent");
            bean.schDate=mMap.get("schDate");
            bean.schTime=mMap.get("schTime");
            bean.schIsAlarm=mMap.get("schIsAlarm");
            bean.schBeforeTime=mMap.get("schBeforeTime");
            bean.schDisplayTime=mMap.get("schDisplayTime");
            bean.schIsPostpone=mMap.get("schIsPostpone");
            bean.schIsImportant=mMap.get("schIsImportant");
            bean.schColorType=mMap.get("schColorType");
            bean.schIsEnd=mMap.get("schIsEnd");
            bean.schCreateTime=mMap.get("schCreateTime");
            bean.schTags=mMap.get("schTags");
            bean.schSourceType=mMap.get("schSourceType");
            bean.schSourceDesc=mMap.get("schSourceDesc");
            bean.schSourceDescSpare=mMap.get("schSourceDescSpare");
            bean.schRepeatID=mMap.get("schRepeatID");
            bean.schRepeatDate=mMap.get("schRepeatDate");
            bean.schUpdateTime=mMap.get("schUpdateTime");
            bean.schUpdateState=mMap.get("schUpdateState");
            bean.schOpenState=mMap.get("schOpenState");
            bean.schRepeatLink=mMap.get("schRepeatLink");
            bean.schRingDesc=mMap.get("schRingDesc");
            bean.schRingCode=mMap.get("schRingCode");
            bean.schcRecommendName=mMap.get("schcRecommendName");
            bean.schRead=mMap.get("schRead");
            // The parent repeat record for this row, or null when there is none. The branches
            // below touch the parent only when this is non-null.
            final Map<String, String> mmap = App.getDBcApplication().QueryStateData(Integer.parseInt(mMap.get("schRepeatID")));
            switch (v.getId()) {
                case R.id.detail_close:
                    // Inside a sub-panel this returns to detail with a slide from the left; on the
                    // detail panel it closes the dialog.
                    if (closeType != 0) {
                        hint();
                        detail.setVisibility(View.VISIBLE);
                        detail.startAnimation(animationIn);
                        closeType = 0;
                    } else {
                        dialog.dismiss();
                    }
                    break;
                case R.id.detail_after:// 变为设置布局
                    // hint() hides all panels and sets closeType to 1 before the postpone panel
                    // slides in, so the next close returns to detail.
                    hint();
                    after.setVisibility(View.VISIBLE);
                    detail_zhuanfa.setVisibility(View.GONE);
                    after.startAnimation(animationTo);
                    break;
                case R.id.detail_more:// 变为更多布局
                    hint();
                    detail_zhuanfa.setVisibility(View.GONE);
                    setting.setVisibility(View.VISIBLE);
                    setting.startAnimation(animationTo);
                    break;
                case R.id.detail_edit_ll:
                    // Content, time, week and reminder text are taken from the dialog's views, so
                    // the edit screen gets exactly what was displayed; the other values come from
                    // mMap.
                    myintent.putExtra("id", mMap.get("schID"));
                    myintent.putExtra("content", detail_content.getText().toString());// 内容
                    myintent.putExtra("year", schedule_date);// 上板时间
                    myintent.putExtra("time", detail_time_date.getText().toString());// 上板时间
                    myintent.putExtra("week", detail_date.getText().toString());// 上板时间
                    myintent.putExtra("tixing", timebefore_tv.getText().toString());// 提醒
                    myintent.putExtra("beforetime", mMap.get("schBeforeTime"));// 前几分钟提醒
                    myintent.putExtra("openState", mMap.get("schOpenState"));//状态
                    myintent.putExtra("lingshengname",mMap.get("schRingDesc"));// 别名
                    myintent.putExtra("ringcode", mMap.get("schRingCode"));// 码
                    myintent.putExtra("recommendname",mMap.get("schcRecommendName"));
                    myintent.putExtra("repid", mMap.get("schRepeatID"));// 重复ID
                    myintent.putExtra("repdate", mMap.get("schRepeatDate"));// 重复日期
                    myintent.putExtra("replink", mMap.get("schRepeatLink"));// 是否连接
                    myintent.putExtra("aid",mMap.get("schAID"));
                    myintent.putExtra("friendID", mMap.get("schFriendID"));
                    myintent.putExtra("schIsAlarm", mMap.get("schIsAlarm"));
                    myintent.putExtra("postpone",mMap.get("schIsPostpone"));
                    myintent.putExtra("important", mMap.get("schIsImportant"));
                    myintent.putExtra("coclor", mMap.get("schColorType"));
                    myintent.putExtra("isEnd", mMap.get("schIsEnd"));
                    myintent.putExtra("displaytime", mMap.get("schDisplayTime"));
                    startActivity(myintent.setClass(context, AddEverydayDetailTaskActivity.class));
                    dialog.dismiss();
                    break;

                case R.id.detail_important:
                    try {
                        // Marks the row focused and read and stores repeat link 0. For a repeat
                        // child, it then updates the parent and toggles importance with update
                        // state 1; otherwise importance is toggled with state 2.
                        updateFocusStateSch(mMap, "schFocusState");
                        dbcapp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);// 0表示独立数据
                        // mMap still holds the original schRepeatLink at this point, because it is
                        // set to "0" only after the update; this test therefore sees whether the
                        // row was a repeat child.
                        if (!"".equals(mMap.get("schRepeatDate"))  && !"0".equals(mMap.get("schRepeatLink"))) {
                            if (mmap != null) {// 父节点存在
                                String dateParent = mMap.get("schRepeatDate");
                                String repDateOne = StringUtils.getIsStringEqulesNull(mmap.get("repDateOne"));
                                String repDateTwo = StringUtils.getIsStringEqulesNull(mmap.get("repDateTwo"));
                                repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), dateParent, repDateTwo, repDateOne, mmap);
                            }
                            updateRepSchUpdate(mMap,"schIsImportant","schUpdateState");//对于子节点处理
                        } else {
                            updateSchedule(mMap,"schIsImportant","schUpdateState");
                        }
                        // The same map goes back at the same index with link "0". The list is not
                        // reloaded, so the other rows keep their loaded values. If position is no
                        // longer valid, remove throws and the catch skips the redraw, but the
                        // dialog still closes.
                        mList.remove(position);
                        mMap.put("schRepeatLink", "0");
                        mList.add(position, mMap);
                        RefreshMyData();
                        adapter.notifyDataSetChanged();
                        important_listview.invalidate();
                        Date now = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                        Date scheduleDate = DateUtil.parseDateTime(mMap.get("schDate") + " " + mMap.get("schTime"));
                        if (now.getTime() >= scheduleDate.getTime()) {
                            QueryAlarmData.writeAlarm(getApplicationContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;
                case R.id.after_autopostone:
                    // Toggles schIsPostpone and copies it to the clock table. A date before today
                    // moves to that record's own date plus one day, not to today; a record three
                    // days old, for example, lands two days ago. The list is only redrawn, not
                    // reloaded, alarms are rewritten unconditionally, and this branch has no
                    // catch.
                    updateSchedule(mMap, "schIsPostpone", "schUpdateState");
                    updateSchClock(mMap, "postpone");
                    calendar.setTime(DateUtil.parseDate(mMap.get("schDate")));
                    if (DateUtil.parseDate(mMap.get("schDate")).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {// 表示小于现在时间
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
                        dbcapp.updateScheduleDateData(ids,DateUtil.formatDate(calendar.getTime()),mMap.get("schTime"));
                    }
                    dbcapp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                    App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);// 0表示独立数据
                    if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
                        if (mmap != null) {// 父节点存在
                            String dateParent = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(mmap.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(mmap.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), dateParent, repDateTwo, repDateOne, mmap);
                        }
                    }
                    QueryAlarmData.writeAlarm(getApplicationContext());
                    adapter.notifyDataSetChanged();
                    RefreshMyData();
                    dialog.dismiss();
                    break;

                case R.id.after_onehour:
                    try {
                        // The first 10 characters of the result are used as the date and
                        // characters 11 to 16 as the time. A shorter result throws, and the catch
                        // skips every update after it, but the dialog still closes.
                        String schAfterTime =inWeekUtils.AfterOneHours(schedule_date, mMap.get("schTime"));
                        dbcapp.updateScheduleDateData(ids, schAfterTime.subSequence(0,10).toString(), schAfterTime.substring(11, 16).toString());
                        dbcapp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);// 0表示独立数据
                        if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
                            if (mmap != null) {// 父节点存在
                                String dateParent = mMap.get("schRepeatDate");
                                String repDateOne = StringUtils.getIsStringEqulesNull(mmap.get("repDateOne"));
                                String repDateTwo = StringUtils.getIsStringEqulesNull(mmap.get("repDateTwo"));
                                repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), dateParent, repDateTwo, repDateOne, mmap);
                            }
                        }
                        // Reloading rebuilds mList from the four queries so that it reflects the
                        // new date; alarms are rewritten afterwards.
                        loadData();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        adapter.notifyDataSetChanged();
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;

                case R.id.after_oneday:
                    try {
                        // Moves only the date and keeps schTime. The parent update, reload and
                        // alarm steps match the one-hour choice.
                        String schTime =inWeekUtils.AfterOneDay(schedule_date);
                        dbcapp.updateScheduleDateData(ids, schTime, mMap.get("schTime"));
                        dbcapp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);// 0表示独立数据
                        if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
                            if (mmap != null) {// 父节点存在
                                String dateParent = mMap.get("schRepeatDate");
                                String repDateOne = StringUtils.getIsStringEqulesNull(mmap.get("repDateOne"));
                                String repDateTwo = StringUtils.getIsStringEqulesNull(mmap.get("repDateTwo"));
                                repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), dateParent, repDateTwo, repDateOne, mmap);
                            }
                        }
                        loadData();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        adapter.notifyDataSetChanged();
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;

                case R.id.after_oneweek:
                    try {
                        // The new date comes from AfterOneWeek, and the time of day is kept.
                        String schTime =inWeekUtils.AfterOneWeek(schedule_date);
                        dbcapp.updateScheduleDateData(ids, schTime, mMap.get("schTime"));
                        dbcapp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);// 0表示独立数据
                        if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
                            if (mmap != null) {// 父节点存在
                                String dateParent = mMap.get("schRepeatDate");
                                String repDateOne = StringUtils.getIsStringEqulesNull(mmap.get("repDateOne"));
                                String repDateTwo = StringUtils.getIsStringEqulesNull(mmap.get("repDateTwo"));
                                repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), dateParent, repDateTwo, repDateOne, mmap);
                            }
                        }
                        loadData();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        adapter.notifyDataSetChanged();
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;

                case R.id.after_onemonth:
                    try {
                        // The new date comes from AfterOneMonth, and the time of day is kept.
                        String schTime =inWeekUtils.AfterOneMonth(schedule_date);
                        dbcapp.updateScheduleDateData(ids, schTime, mMap.get("schTime"));
                        dbcapp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);// 0表示独立数据
                        if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
                            if (mmap != null) {// 父节点存在
                                String dateParent = mMap.get("schRepeatDate");
                                String repDateOne = StringUtils.getIsStringEqulesNull(mmap.get("repDateOne"));
                                String repDateTwo = StringUtils.getIsStringEqulesNull(mmap.get("repDateTwo"));
                                repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), dateParent, repDateTwo, repDateOne, mmap);
                            }
                        }
                        loadData();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        adapter.notifyDataSetChanged();
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;

                case R.id.after_nextweekfirstday:
                    try {
                        // The new date comes from AfterNextWeekFirstDay, which also takes the
                        // context; the time of day is kept.
                        String schTime =inWeekUtils.AfterNextWeekFirstDay(context,schedule_date);
                        dbcapp.updateScheduleDateData(ids, schTime, mMap.get("schTime"));
                        dbcapp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);// 0表示独立数据
                        if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
                            if (mmap != null) {// 父节点存在
                                String dateParent = mMap.get("schRepeatDate");
                                String repDateOne = StringUtils.getIsStringEqulesNull(mmap.get("repDateOne"));
                                String repDateTwo = StringUtils.getIsStringEqulesNull(mmap.get("repDateTwo"));
                                repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), dateParent, repDateTwo, repDateOne, mmap);
                            }
                        }
                        loadData();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        adapter.notifyDataSetChanged();
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;

                case R.id.after_today:
                    try {
                        // today is the text computed in the constructor, so a dialog left open
                        // past midnight still uses the earlier day.
                        dbcapp.updateScheduleDateData(ids, today, mMap.get("schTime"));
                        dbcapp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);// 0表示独立数据
                        if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
                            if (mmap != null) {// 父节点存在
                                String dateParent = mMap.get("schRepeatDate");
                                String repDateOne = StringUtils.getIsStringEqulesNull(mmap.get("repDateOne"));
                                String repDateTwo = StringUtils.getIsStringEqulesNull(mmap.get("repDateTwo"));
                                repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), dateParent, repDateTwo, repDateOne, mmap);
                            }
                        }
                        loadData();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        adapter.notifyDataSetChanged();
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;

                case R.id.after_tommrow:
                    try {
                        // tomorrow is likewise fixed when the dialog was built.
                        dbcapp.updateScheduleDateData(ids, tomorrow, mMap.get("schTime"));
                        dbcapp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);// 0表示独立数据
                        if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))) {
                            if (mmap != null) {// 父节点存在
                                String dateParent = mMap.get("schRepeatDate");
                                String repDateOne = StringUtils.getIsStringEqulesNull(mmap.get("repDateOne"));
                                String repDateTwo = StringUtils.getIsStringEqulesNull(mmap.get("repDateTwo"));
                                repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), dateParent, repDateTwo, repDateOne, mmap);
                            }
                        }
                        loadData();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        adapter.notifyDataSetChanged();
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;
                case R.id.more_openstate:// 进入状态页面
                    try {
                        dbcapp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);// 0表示独立数据
                        // Unlike the other branches, this parent update does not test
                        // schRepeatLink. It requires only a non-empty schRepeatDate and an
                        // existing parent. statename carries the tag label as shown, brackets
                        // included.
                        if (!"".equals(mMap.get("schRepeatDate")) && mmap != null) {
                            String dateParent = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(mmap.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(mmap.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), dateParent, repDateTwo, repDateOne, mmap);
                        }
                        loadData();
                        adapter.notifyDataSetChanged();
                        myintent.putExtra("statename",more_openstate_tv.getText().toString());
                        myintent.putExtra("id",mMap.get("schID"));
                        startActivity(myintent.setClass(context,MyStateActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;


                case R.id.more_setdaiban:
                    try {
                        // Calls updateScheduleUnTaskData for this schID and marks the row read and
                        // detached. It also passes the ring label and code read in init to the
                        // clock update, then updates the parent and reloads the list.
                        dbcapp.updateScheduleUnTaskData(bean.schID);
                        dbcapp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);// 已阅读
                        dbcapp.updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);// 0表示独立数据
                        dbcapp.updateUnTaskClockDate(Integer.parseInt(mMap.get("schID")), ringdesc, ringcode);
                        if (!"".equals(mMap.get("schRepeatDate")) && !"0".equals(mMap.get("schRepeatLink"))
                                && mmap != null) {// 父节点存在，用repeat_Date和父节点比较，然后变状态
                            String dateParent = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(mmap.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(mmap.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")), dateParent, repDateTwo, repDateOne, mmap);
                        }
                        loadData();
                        adapter.notifyDataSetChanged();
                        RefreshMyData();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;

                case R.id.more_shitingmusic:// 试听音乐
                    // Plays the asset named by schRingCode plus .mp3, prepared synchronously. The
                    // player releases itself on completion, and each caught error releases it at
                    // once. The dialog closes either way, and closing it does not stop playback.
                    final MediaPlayer mPlayer = new MediaPlayer();
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    try {
                        String audioPath = mMap.get("schRingCode");
                        AssetFileDescriptor afd = getAssets().openFd(audioPath + ".mp3");
                        try {
                            mPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
                        } finally {
                            // Closed in finally, so the descriptor is released even when
                            // setDataSource throws.
                            afd.close();
                        }
                        mPlayer.prepare();
                        mPlayer.start();
                    } catch (IllegalArgumentException e1) {
                        e1.printStackTrace();
                        mPlayer.release();
                    } catch (SecurityException e1) {
                        e1.printStackTrace();
                        mPlayer.release();
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                        mPlayer.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mPlayer.release();
                    }

                    dialog.dismiss();
                    break;

                case R.id.more_zhuanfasjb:
                    myintent.putExtra("bean",bean);
                    // Rows with a schRepeatID other than "0" go to SchZhuanFaActivity and all
                    // others to NewSchZhuanFaActivity; both receive the bean.
                    if (!bean.schRepeatID.equals("0")) {
                        startActivity(myintent.setClass(context,SchZhuanFaActivity.class));
                    } else {
                        startActivity(myintent.setClass(context,NewSchZhuanFaActivity.class));
                    }
                    dialog.dismiss();
                    break;

                case R.id.more_zhuanfawx:
                    // The share SDK is initialised on every use. The shared text is date, time and
                    // content separated by two spaces, and SSO is disabled before the share panel
                    // opens.
                    ShareSDK.initSDK(context);
                    final OnekeyShare oks = new OnekeyShare();
                    oks.disableSSOWhenAuthorize();
                    final String msg = bean.schDate
                            + "  " + bean.schTime + "  " + bean.schContent;
                    oks.setText(msg);
                    oks.show(context);
                    dialog.dismiss();
                    break;
                case R.id.more_delete:
                    // The delete confirmation is a separate dialog, so the detail dialog closes
                    // right after it is shown; the delete itself happens in alertDeleteDialog.
                    alertDeleteDialog(mMap,0,position);//删除
                    dialog.dismiss();
                    break;
            }

        }

        /**
         * Hides all three panels and sets closeType to 1. The caller then shows one panel, and
         * detail_close uses closeType to return to detail.
         */
        private void hint() {
            closeType = 1;
            after.setVisibility(View.GONE);
            setting.setVisibility(View.GONE);
            detail.setVisibility(View.GONE);
        }
    }

}
