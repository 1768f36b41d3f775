package com.lorberia.schedule.CommonViewController;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CommonSearchTagActivity extends BaseActivity implements View.OnClickListener {

    int search_type = 0;
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
    String userid;
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    private void updateRepSchUpdate(Map<String, String> scheduleInfo, String scheduleDeleteStatus, String scheduleUpdateTime) {
        try {
            Map<String, String> mModifyMap = new HashMap();
            // Toggle: "0" becomes "1", and any other value, including a missing key, becomes "0".
            if ("0".equals(scheduleInfo.get(scheduleDeleteStatus))) {
                mModifyMap.put(scheduleDeleteStatus, "1");
            } else
                mModifyMap.put(scheduleDeleteStatus, "0");
            if (!"0".equals(mModifyMap.get("schAID"))) {
                mModifyMap.put(scheduleUpdateTime, "1");
            } else {
                mModifyMap.put(scheduleUpdateTime, "1");
            }
            // schID is concatenated into the where clause, so it must hold the row's numeric id.
            App.getDBcApplication().updateScheduleData(mModifyMap, "where schID=" + scheduleInfo.get("schID"));
            // The caller's map is updated after the database write, so it mirrors the stored row.
            scheduleInfo.put(scheduleDeleteStatus, mModifyMap.get(scheduleDeleteStatus));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void updateFocusStateSch(Map<String, String> scheduleInfo, String scheduleUpdateTime) {
        try {
            Map<String, String> mModifyMap = new HashMap();
            mModifyMap.put(scheduleUpdateTime, "1");
            App.getDBcApplication().updateSchFocusState(mModifyMap, "where schID=" + scheduleInfo.get("schID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the finish flag like updateRepSchUpdate and always writes update marker "2".
     */
    private void updateSchedule(Map<String, String> scheduleInfo, String scheduleFinishStatu, String scheduleUpdateTime) {
        Map<String, String> mModifyMap = new HashMap();
        if ("0".equals(scheduleInfo.get(scheduleFinishStatu))) {
            mModifyMap.put(scheduleFinishStatu, "1");
        } else
            mModifyMap.put(scheduleFinishStatu, "0");
        mModifyMap.put(scheduleUpdateTime, "2");
        App.getDBcApplication().updateScheduleData(mModifyMap, "where schID=" + scheduleInfo.get("schID"));
        scheduleInfo.put(scheduleFinishStatu, mModifyMap.get(scheduleFinishStatu));
    }

    private void updateScheduleIsEnd(Map<String, String> scheduleInfo, String scheduleFinishSta, String scheduleUpdateTime) {
        try {
            // For repeat links "1" and "3", the parent is marked ended before this row changes.
            if ("1".equals(scheduleInfo.get("schRepeatLink")) || "3".equals(scheduleInfo.get("schRepeatLink"))) {
                repeatSetChildEndUtils.setParentStateIsEnd(scheduleInfo);
            }
            Map<String, String> mModifyMap = new HashMap();
            if ("0".equals(scheduleInfo.get(scheduleFinishSta))) {
                mModifyMap.put(scheduleFinishSta, "1");
            } else {
                mModifyMap.put(scheduleFinishSta, "0");
            }
            // The same repeat links also write update marker "0" instead of "2".
            if ("1".equals(scheduleInfo.get("schRepeatLink"))
                    || "3".equals(scheduleInfo.get("schRepeatLink"))) {
                mModifyMap.put(scheduleUpdateTime, "0");
            } else {
                mModifyMap.put(scheduleUpdateTime, "2");
            }
            App.getDBcApplication().updateScheduleData(mModifyMap, "where schID=" + scheduleInfo.get("schID"));
            scheduleInfo.put(scheduleFinishSta, mModifyMap.get(scheduleFinishSta));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value is copied, not toggled: the column named by sql gets "1" only when the matching
     * schIsEnd or schIsPostpone field is "1".
     */
    private void updateSchClock(Map<String, String> scheduleInfo, String sql) {
        try {
            String mString = "";
            Map<String, String> mModifyMap = new HashMap();
            if (sql.equals("isEnd")) {
                mString = "schIsEnd";
            } else if (sql.equals("postpone")) {
                mString = "schIsPostpone";
            }
            if ("1".equals(scheduleInfo.get(mString)))
                mModifyMap.put(sql, "1");
            else
                mModifyMap.put(sql, "0");
            App.getDBcApplication().updateSchIsEnd(
                    mModifyMap, "where schID=" + scheduleInfo.get("schID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void updateScheduleRead1(Map<String, String> scheduleInfo, String scheduleRead) {
        try {
            Map<String, String> mModifyMap = new HashMap();
            // This reads the fixed key "schRead" and stores it under the key passed in.
            // updateScheduleRead2 instead reads the passed key itself.
            String read = scheduleInfo.get("schRead");
            mModifyMap.put(scheduleRead, read);
            App.getDBcApplication().updateScheduleData1(mModifyMap, "where schID=" + scheduleInfo.get("schID"));
            scheduleInfo.put(scheduleRead, mModifyMap.get(scheduleRead));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void updateScheduleRead2(Map<String, String> scheduleInfo, String scheduleRead, String scheduleUpdateTime) {
        try {
            Map<String, String> mModifyMap = new HashMap();
            String read = scheduleInfo.get(scheduleRead);
            mModifyMap.put(scheduleRead, read);
            // Marker "3" is written both to the database and to the caller's map.
            mModifyMap.put(scheduleUpdateTime, "3");
            App.getDBcApplication().updateScheduleData(mModifyMap, "where schID=" + scheduleInfo.get("schID"));
            scheduleInfo.put(scheduleRead, mModifyMap.get(scheduleRead));
            scheduleInfo.put(scheduleUpdateTime, "3");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除对于某个事件
     */
    private void deleteCalender(Map<String, String> scheduleInfo, int style, int childStyle) {
        // Only style 0 changes data; for any other style, confirming the dialog only closes it.
        if (style == 0) { // 单个记事
            App.getDBcApplication().updateSchReadData(
                    Integer.parseInt(scheduleInfo.get("schID")), 0);
            App.getDBcApplication().updateSchRepeatLinkData(
                    Integer.parseInt(scheduleInfo.get("schID")), 2);
            String schID = scheduleInfo.get("schID");
            App app = App.getDBcApplication();
            // schRemark1 must be present, or equals throws. "1" calls
            // updateScheduleLocalDataschRemark3 instead of deleteScheduleLocalData.
            if (scheduleInfo.get("schRemark1").equals("1")) {
                app.updateScheduleLocalDataschRemark3(schID);
            } else {
                app.deleteScheduleLocalData(schID);
            }
            app.deleteSch(Integer.parseInt(schID));
            App.getDBcApplication().updateSchReadData(
                    Integer.parseInt(scheduleInfo.get("schID")), 0);
            // The list is reloaded with the current search_type before the alarm check.
            loaddata(search_type);
            // 删除的时候如果时间已经过去就set一次闹钟
            Date thisTime = DateUtil.parseDateTime(DateUtil
                    .formatDateTime(new Date()));
            Date targetTime = DateUtil.parseDateTime(scheduleInfo.get("schDate")
                    + " " + scheduleInfo.get("schTime"));
            // Alarms are rewritten only when the deleted item's time is now or already past.
            if (thisTime.getTime() >= targetTime.getTime()) {
                QueryAlarmData.writeAlarm(this);
            }

        }
    }

    /**
     * 弹出删除记事的Dialog
     */
    private void alertDeleteDialog(final Map<String, String> mMap,
                                   final int style, final int childStyle) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before setContentView because AlertDialog installs its own layout on
        // show, which would replace content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.92f;
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_alterdelete);
        ((TextView) window.findViewById(R.id.delete_ok))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The dialog is closed before deleting, because deleteCalender reloads the
                        // list.
                        dialog.cancel();
                        deleteCalender(mMap, style, childStyle);
                    }
                });
        ((TextView) window.findViewById(R.id.delete_canel))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.cancel();
                    }
                });
        TextView text = (TextView) window.findViewById(R.id.alertText);
        if (style == 0) {
            text.setText("确定要删除此记事吗?");
        } else {
            text.setText("结束今天之前所有未结束的记事?");
        }

    }

    /**
     * Posts uId and cId as form parameters. The response body is ignored, and errors are only
     * logged.
     */
    public void updateFrendsPostState(final String cId) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://203.0.113.10/timetable/appFrends_updateFrendsPostState.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "error:" + error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when the request is sent, so userid is read then, not when the
                // method is called.
                Map<String, String> map = new HashMap<String, String>();

                map.put("uId", userid);
                map.put("cId", cId);

                return map;
            }

        };

        // The tag lets every request with this tag be cancelled together from the shared queue.
        stringRequest.setTag("findLyNewNum");
        // 100 s initial timeout, one retry and a backoff multiplier of 1.0, so the retry also
        // waits 100 s; a send can take about 200 s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        App.queues.add(stringRequest);

    }
}
