package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.YiQianAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class YiQianActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    SharedPrefUtil sharedPrefUtil = null;
    YiQianAdapter adapter = null;
    // Parameters named map in detail, endCalender and getParams hide this field, so inside them
    // map means the parameter.
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    // detail indexes this list by position, which must be within the current size.
    private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    String userid;
    Context context;
    @ViewResId(id = R.id.yiqian_listview)
    private SwipeXListViewNoHead yiqian_listview;

    /**
     * 打开详情
     */
    private void detail(final Map<String, String> map, int position) {
        // Routing by schSourceType: 3, 4 and 5 always open the task detail, and 2 opens it only
        // when schRemark1 is "1". Every other type is split below by sender, repeat and
        // schSourceDesc. toString() throws NullPointerException when a row has no schSourceType.
        if (mList.get(position).get("schSourceType").toString().equals("3") || mList.get(position).get("schSourceType").toString().equals("4") || mList.get(position).get("schSourceType").toString().equals("5")) {
            Intent in = new Intent(context, NewSixTaskDetailActivity.class);
            in.putExtra("ID", mList.get(position).get("ID"));
            in.putExtra("schID", mList.get(position).get("schID"));
            in.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
            in.putExtra("schImagePath", mList.get(position).get("schImagePath"));
            in.putExtra("schSourceType", mList.get(position).get("schSourceType"));
            in.putExtra("schCreateTime", mList.get(position).get("schCreateTime"));
            in.putExtra("schDate", mList.get(position).get("schDate"));
            in.putExtra("schTime", mList.get(position).get("schTime"));
            in.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
            in.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
            in.putExtra("schcRecommendName", mList.get(position).get("schcRecommendName"));
            in.putExtra("schContent", mList.get(position).get("schContent"));
            in.putExtra("schcRecommendId", mList.get(position).get("schcRecommendId"));
            in.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
            in.putExtra("schImagePath", mList.get(position).get("schImagePath"));
            in.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
            in.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
            in.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
            startActivityForResult(in, 600);
        } else if (mList.get(position).get("schSourceType").toString().equals("2")) {
            if (StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")) {
                Intent intent = new Intent(context, NewSixTaskDetailActivity.class);
                intent.putExtra("ID", mList.get(position).get("ID"));
                intent.putExtra("schID", mList.get(position).get("schID"));
                intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                intent.putExtra("schSourceType", mList.get(position).get("schSourceType"));
                intent.putExtra("schCreateTime", mList.get(position).get("schCreateTime"));
                intent.putExtra("schDate", mList.get(position).get("schDate"));
                intent.putExtra("schTime", mList.get(position).get("schTime"));
                intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                intent.putExtra("schcRecommendName", mList.get(position).get("schcRecommendName"));
                intent.putExtra("schContent", mList.get(position).get("schContent"));
                intent.putExtra("schcRecommendId", mList.get(position).get("schcRecommendId"));
                intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                intent.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
                intent.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
                intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                startActivityForResult(intent, 600);
            } else {
                Intent intent = new Intent(context, CalenderNoteEditActivity.class);
                intent.putExtra("lingshengnames", mList.get(position).get("schRingDesc"));
                intent.putExtra("lingshengcode", mList.get(position).get("schRingCode"));
                intent.putExtra("schTime", mList.get(position).get("schTime"));
                intent.putExtra("schDate", mList.get(position).get("schDate"));
                intent.putExtra("schIsAlarm", mList.get(position).get("schIsAlarm"));
                intent.putExtra("schBeforeTime", mList.get(position).get("schBeforeTime"));
                intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                intent.putExtra("content", mList.get(position).get("schContent"));
                intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                intent.putExtra("schID", mList.get(position).get("schID"));
                intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                intent.putExtra("schRepeatID", mList.get(position).get("schRepeatID"));
                intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                startActivityForResult(intent, 600);
            }
        } else {
            // Integer.valueOf throws NumberFormatException on a null or non-numeric
            // schcRecommendId or schAID, and nothing in detail catches it.
            if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {//判断是不是为其他人的日程
                if (!mList.get(position).get("schRepeatID").equals("0")) {//判断是否为重复日程
                    if (StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")) {
                        Intent intent = new Intent(context, NewSixTaskDetailActivity.class);
                        intent.putExtra("ID", mList.get(position).get("ID"));
                        intent.putExtra("schID", mList.get(position).get("schID"));
                        intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                        intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                        intent.putExtra("schSourceType", mList.get(position).get("schSourceType"));
                        intent.putExtra("schCreateTime", mList.get(position).get("schCreateTime"));
                        intent.putExtra("schDate", mList.get(position).get("schDate"));
                        intent.putExtra("schTime", mList.get(position).get("schTime"));
                        intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                        intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                        intent.putExtra("schcRecommendName", mList.get(position).get("schcRecommendName"));
                        intent.putExtra("schContent", mList.get(position).get("schContent"));
                        intent.putExtra("schcRecommendId", mList.get(position).get("schcRecommendId"));
                        intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                        intent.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
                        intent.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
                        intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                        intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                        startActivityForResult(intent, 600);
                    } else {
                        Intent intent = new Intent(context, CalenderNoteEditActivity.class);
                        intent.putExtra("lingshengnames", mList.get(position).get("schRingDesc"));
                        intent.putExtra("lingshengcode", mList.get(position).get("schRingCode"));
                        intent.putExtra("schTime", mList.get(position).get("schTime"));
                        intent.putExtra("schDate", mList.get(position).get("schDate"));
                        intent.putExtra("schIsAlarm", mList.get(position).get("schIsAlarm"));
                        intent.putExtra("schBeforeTime", mList.get(position).get("schBeforeTime"));
                        intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                        intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                        intent.putExtra("content", mList.get(position).get("schContent"));
                        intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                        intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                        intent.putExtra("schID", mList.get(position).get("schID"));
                        intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                        intent.putExtra("schRepeatID", mList.get(position).get("schRepeatID"));
                        intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                        startActivityForResult(intent, 600);
                    }
                } else {//不是重复日程
                    if (!mList.get(position).get("schSourceDesc").isEmpty()) {//判断是不是日签
                        // The row is marked read (state 2) and its spare source field is updated
                        // before the screen opens. Both writes stand even if the user backs out.
                        App.getDBcApplication().updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                        App.getDBcApplication().updateSchSourceDescSpare(mList.get(position).get("schID"));
                        NoteTitleDetailBean.TDelListBean snb = App.getDBcApplication().getOneNoteTitlesData(userid, mList.get(position).get("schSourceDesc"), true);
                        // snb is dereferenced without a check, so getOneNoteTitlesData must return
                        // an object. When titles is null, the shared detail screen opens instead,
                        // with an empty path and zero counts.
                        if (snb.titles != null) {
                            Intent intent = new Intent(this, NoteEditActivity.class);
                            intent.putExtra("qdlistenter", false);
                            intent.putExtra("titleid", snb.titleId + "");
                            intent.putExtra("path", snb.imgPath + "");
                            intent.putExtra("id", snb.id);
                            intent.putExtra("title", snb.titles);
                            intent.putExtra("ltype", snb.ltype + "");
                            intent.putExtra("styles", snb.styles);
                            intent.putExtra("copys", snb.copys);
                            intent.putExtra("remark", snb.remark);
                            intent.putExtra("openState", snb.openState);
                            intent.putExtra("remark1", snb.remark1);
                            intent.putExtra("type", 0);
                            // Note screens report back under request code 100 and schedule screens
                            // under 600, so their results can be told apart.
                            startActivityForResult(intent, 100);
                        } else {
                            Intent intent = new Intent(this, QDFXDetailActivity.class);
                            intent.putExtra("title", mList.get(position).get("schContent"));
                            intent.putExtra("titleId", mList.get(position).get("schSourceDesc"));
                            intent.putExtra("path", "");
                            intent.putExtra("goodNum", "0");
                            intent.putExtra("redNum", "0");
                            intent.putExtra("name", mList.get(position).get("schcRecommendName"));
                            intent.putExtra("time", mList.get(position).get("schCreateTime"));
                            intent.putExtra("num", "0");
                            // This reads the map parameter, not mList at position, so the caller
                            // must pass the row at that position. This branch is reached only for
                            // types other than 2 to 5. Type "1" opens the shared detail as type 5,
                            // and anything else opens it as type 2.
                            if (map.get("schSourceType").equals("1")) {
                                intent.putExtra("type", 5);
                            } else {
                                intent.putExtra("type", 2);
                            }
                            intent.putExtra("uid", mList.get(position).get("schcRecommendId"));
                            intent.putExtra("stylee", 0);
                            startActivityForResult(intent, 100);
                        }
                    } else {//不是日签
                        // The request is only queued here. FrendLyActivity opens at once, without
                        // waiting for the server.
                        updateFrendsPostState(mList.get(position).get("schID"));
                        Intent intent = new Intent(this, FrendLyActivity.class);
                        intent.putExtra("types", 1);
                        MySchBean sb = new MySchBean();
                        // The bean is filled from the map parameter rather than mList, so the same
                        // precondition applies: it must be the clicked row.
                        sb.schID = map.get("schID");
                        sb.schContent = map.get("schContent");
                        sb.schDate = map.get("schDate");
                        sb.schTime = map.get("schTime");
                        sb.schIsAlarm = map.get("schIsAlarm");
                        sb.schBeforeTime = map.get("schBeforeTime");
                        sb.schDisplayTime = map.get("schDisplayTime");
                        sb.schIsPostpone = map.get("schIsPostpone");
                        sb.schIsImportant = map.get("schIsImportant");
                        sb.schColorType = map.get("schColorType");
                        sb.schIsEnd = map.get("schIsEnd");
                        sb.schCreateTime = map.get("schCreateTime");
                        sb.schTags = map.get("schTags");
                        sb.schSourceType = map.get("schSourceType");
                        sb.schSourceDesc = map.get("schSourceDesc");
                        sb.schSourceDescSpare = map.get("schSourceDescSpare");
                        sb.schRepeatID = map.get("schRepeatID");
                        sb.schRepeatDate = map.get("schRepeatDate");
                        sb.schUpdateTime = map.get("schUpdateTime");
                        sb.schUpdateState = map.get("schUpdateState");
                        sb.schOpenState = map.get("schOpenState");
                        sb.schRepeatLink = map.get("schRepeatLink");
                        sb.schRingDesc = map.get("schRingDesc");
                        sb.schRingCode = map.get("schRingCode");
                        sb.schcRecommendName = map.get("schcRecommendName");
                        sb.schRead = map.get("schRead");
                        intent.putExtra("bean", sb);
                        intent.putExtra("schFriendID", map.get("schcRecommendId"));
                        // This screen is started with plain startActivity, so unlike the other
                        // routes it returns no result.
                        startActivity(intent);
                    }
                }
            } else {//不是别人发的日程
                if (!mList.get(position).get("schSourceDesc").isEmpty()) {
                    App.getDBcApplication().updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                    App.getDBcApplication().updateSchSourceDescSpare(mList.get(position).get("schID"));
                    NoteTitleDetailBean.TDelListBean snb = App.getDBcApplication().getOneNoteTitlesData(userid, mList.get(position).get("schSourceDesc"), true);
                    if (snb.titles != null) {
                        Intent intent = new Intent(this, NoteEditActivity.class);
                        intent.putExtra("qdlistenter", false);
                        intent.putExtra("titleid", snb.titleId + "");
                        intent.putExtra("path", snb.imgPath + "");
                        intent.putExtra("id", snb.id);
                        intent.putExtra("title", snb.titles);
                        intent.putExtra("ltype", snb.ltype + "");
                        intent.putExtra("styles", snb.styles);
                        intent.putExtra("copys", snb.copys);
                        intent.putExtra("remark", snb.remark);
                        intent.putExtra("openState", snb.openState);
                        intent.putExtra("remark1", snb.remark1);
                        intent.putExtra("type", 0);
                        startActivityForResult(intent, 100);
                    } else {
                        Intent intent = new Intent(this, QDFXDetailActivity.class);
                        intent.putExtra("title", mList.get(position).get("schContent"));
                        intent.putExtra("titleId", mList.get(position).get("schSourceDesc"));
                        intent.putExtra("path", "");
                        intent.putExtra("goodNum", "0");
                        intent.putExtra("redNum", "0");
                        intent.putExtra("name", mList.get(position).get("schcRecommendName"));
                        intent.putExtra("time", mList.get(position).get("schCreateTime"));
                        intent.putExtra("num", "0");
                        if (map.get("schSourceType").equals("1")) {
                            intent.putExtra("type", 5);
                        } else {
                            intent.putExtra("type", 2);
                        }
                        intent.putExtra("uid", mList.get(position).get("schcRecommendId"));
                        intent.putExtra("stylee", 0);
                        startActivityForResult(intent, 100);
                    }
                } else {
                    // Unlike the other edit-screen routes, this one passes no schRemark1.
                    Intent intent = new Intent(context, CalenderNoteEditActivity.class);
                    intent.putExtra("lingshengnames", mList.get(position).get("schRingDesc"));
                    intent.putExtra("lingshengcode", mList.get(position).get("schRingCode"));
                    intent.putExtra("schTime", mList.get(position).get("schTime"));
                    intent.putExtra("schDate", mList.get(position).get("schDate"));
                    intent.putExtra("schIsAlarm", mList.get(position).get("schIsAlarm"));
                    intent.putExtra("schBeforeTime", mList.get(position).get("schBeforeTime"));
                    intent.putExtra("schDisplayTime", mList.get(position).get("schDisplayTime"));
                    intent.putExtra("schIsPostpone", mList.get(position).get("schIsPostpone"));
                    intent.putExtra("content", mList.get(position).get("schContent"));
                    intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
                    intent.putExtra("schImagePath", mList.get(position).get("schImagePath"));
                    intent.putExtra("schID", mList.get(position).get("schID"));
                    intent.putExtra("schIsEnd", mList.get(position).get("schIsEnd"));
                    intent.putExtra("schRepeatID", mList.get(position).get("schRepeatID"));
                    startActivityForResult(intent, 600);
                }
            }
        }
    }

    public void updateFrendsPostState(final String cid) {
        StringRequest sr = new StringRequest(Request.Method.POST, "http://203.0.113.10/timetable/appFrends_updateFrendsPostState.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The boolean from responseCode is discarded. A non-zero status and
                        // malformed JSON both end only in a printed trace.
                        responseCode(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "error:" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uId", userid);
                map.put("cId", cid);
                return map;
            }
        };
        // The tag lets this request be cancelled with App.queues.cancelAll("findLyNewNum").
        sr.setTag("findLyNewNum");
        // Each attempt waits 100000 ms, and Volley's default allows one retry with a backoff
        // multiplier of 1. An unreachable server can therefore hold the request for about 200 s
        // before the error is logged.
        sr.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.queues.add(sr);
    }

    // Returns true only when "status" is 0. Throws JSONException when the text is not a JSON
    // object or lacks "status".
    public boolean responseCode(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        int code = json.getInt("status");
        return code == 0;
    }


    private void deleteItem(final Map<String, String> mMap) {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        // show() has to come before setContentView. AlertDialog installs its own layout when first
        // shown, which would replace content set earlier.
        builder.show();
        final Window win = builder.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // 0.92 leaves the dialog slightly see-through.
        lp.alpha = 0.92f; //0.0-1.0
        win.setAttributes(lp);
        win.setContentView(R.layout.dialog_alterdelete);
        TextView ok_dialog = (TextView) win.findViewById(R.id.delete_ok);
        TextView canel_dialog = (TextView) win.findViewById(R.id.delete_canel);

        canel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel changes no data. It only redraws the list before closing.
                adapter.notifyDataSetChanged();
                builder.dismiss();
            }
        });

        TextView content = (TextView) win.findViewById(R.id.content);
        content.setText("确定要结束此日程吗?");
        ok_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming ends the schedule through endCalender; no row is deleted here. The
                // dialog closes after the database writes have finished.
                endCalender(mMap);
                builder.dismiss();
            }
        });
    }

    /**
     * 结束日程
     */
    private void endCalender(Map<String, String> map) {
        // Only repeating schedules get their repeat link set to "3". A null schRepeatID also
        // counts as repeating, because "0".equals(null) is false.
        if (!"0".equals(map.get("schRepeatID"))) {
            updateScheduleRead2(map, "schRead", "schRepeatLink");
        }
        updateFocusStateSch(map, "schFocusState");
        updateScheduleIsEnd(map, "schIsEnd", "schUpdateState");
        sharedPrefUtil.putString(context, "userFile", "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
        sharedPrefUtil.getString(context, "userFile", "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
        // This runs last, so alarms are rebuilt from rows that are already marked ended.
        QueryAlarmData.writeAlarm(context);
    }

    /**
     * 执行更新状态的操作
     *
     * @param map   每个item日程的数据
     * @param key   更新数据的key
     * @param state 值被置为 "3" 的字段名
     */
    private void updateScheduleRead2(Map<String, String> map, String key, String state) {
        // Only NumberFormatException is caught. Any other failure from the update reaches
        // endCalender.
        try {
            // m carries only the columns to write: key keeps the row's current value and state
            // becomes "3".
            Map<String, String> m = new HashMap<>();
            yiqian_listview.hiddenRight();
            m.put(key, map.get(key));
            m.put(state, "3");
            App.getDBcApplication().updateScheduleData(m, "where schID=" + map.get("schID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除日程
     */
    private void deleteCalender(final Map<String, String> map, final int CheckFlag, int po) {
        // Any CheckFlag other than 0 leaves the data untouched.
        if (CheckFlag == 0) {
            //先更改数据库字段，然后隐藏界面删除
            try {
                //更新已读状态
                App.getDBcApplication().updateSchReadData(Integer.parseInt(map.get("schID")), 0);
                App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(map.get("schID")), 2);
                String schID = map.get("schID");
                App dBcApplication = App.getDBcApplication();
                dBcApplication.deleteScheduleLocalData(schID);
                if ("1".equals(map.get("schRemark1"))) {
                    dBcApplication.updateScheduleLocalDataschRemark3(schID);
                } else {
                    dBcApplication.deleteScheduleLocalData(schID);
                }
                dBcApplication.deleteSch(Integer.parseInt(schID));
                yiqian_listview.hiddenRight();
                // Alarms are rewritten after the row is deleted, so the removed schedule no longer
                // rings.
                QueryAlarmData.writeAlarm(context);
                App.getDBcApplication().updateSchReadData(Integer.parseInt(map.get("schID")), 0);
                // loadData refills the list from the database before notifyDataSetChanged, so the
                // adapter draws the remaining rows.
                loadData();
                adapter.notifyDataSetChanged();
                yiqian_listview.invalidate();
                RefreshMyData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
