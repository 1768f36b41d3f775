package com.lorberia.schedule.activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.lorberia.schedule.CommonViewController.CommonSearchTagAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search screen over the user's schedule entries. Each row in mList is a string map keyed by
 * schedule column names. Tapping a row opens a screen chosen by its type; ending a row updates the
 * database and rewrites the alarms.
 */
public class MySchSerachActivity extends BaseActivity implements View.OnClickListener {
    CommonSearchTagAdapter commonSearchTagAdapter;
    Context context;
    String userid;
    List<Map<String, String>> mList = new ArrayList<>();
    SharedPrefUtil sharedPrefUtil = null;
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
    /**
     * Inside detail(), the parameter named map hides this field, so every map.get there reads the
     * tapped row's string map.
     */
    Map<Integer, Boolean> map = new HashMap<>();

    // Opens the detail or edit screen that fits the source type of the tapped entry.
    private void detail(Map<String, String> map, int position) {

        Intent intent;

        // Types "3", "4" and "5" all open the task detail screen. schSourceType must be present,
        // because calling toString() on a missing value throws.
        if (mList.get(position).get("schSourceType").toString().equals("3")
                || mList.get(position).get("schSourceType").toString().equals("4")
                || mList.get(position).get("schSourceType").toString().equals("5")) {
            intent = new Intent(context, NewSixTaskDetailActivity.class);
            intent.putExtra("ID", mList.get(position).get("ID"));
            intent.putExtra("schID", mList.get(position).get("schID"));
            intent.putExtra("schSourceDesc", mList.get(position).get("schSourceDesc"));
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
            // The remark extras go through getIsStringEqulesNull, while the other extras are
            // passed through as they are and may be null.
            intent.putExtra("schRemark4", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
            intent.putExtra("schRemark5", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));
            intent.putExtra("schRemark1", StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
            // Schedule screens use request code 600, and note screens further down use 100.
            startActivityForResult(intent, 600);
        } else if (mList.get(position).get("schSourceType").toString().equals("2")) {
            // For type "2", schRemark1 equal to "1" picks the task detail screen and anything else
            // picks the calendar editor.
            if (StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")) {
                intent = new Intent(context, NewSixTaskDetailActivity.class);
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
                intent = new Intent(context, CalenderNoteEditActivity.class);
                // The calendar editor expects the ring under "lingshengnames"/"lingshengcode" and
                // the text under "content". These keys differ from the ones the task detail screen
                // uses.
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
            // Both schcRecommendId and schAID must be numeric strings. Null or text throws
            // NumberFormatException, which is not caught here.
            if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
                // A row whose schRepeatID is not "0" goes to the dialog instead of opening a
                // screen directly.
                if (!mList.get(position).get("schRepeatID").equals("0")) {
                    dialogDetailOnClick(map, position);
                } else {
                    if (!mList.get(position).get("schSourceDesc").isEmpty()) {
                        // The row is marked read (state 2) and its spare field is updated before
                        // the note lookup, so this happens whichever of the two screens opens.
                        App.getDBcApplication().updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                        App.getDBcApplication().updateSchSourceDescSpare(mList.get(position).get("schID"));
                        NoteTitleDetailBean.TDelListBean delListBean = App.getDBcApplication().getOneNoteTitlesData(userid, mList.get(position).get("schSourceDesc"), true);
                        // A null titles value means no local note matched schSourceDesc. The
                        // detail screen then opens with zero counts and an empty path.
                        if (delListBean.titles != null) {

                            Intent intent1 = new Intent(this, NoteEditActivity.class);
                            intent1.putExtra("qdlistenter", false);
                            // The note id fields are sent as strings by prefixing "", so the
                            // editor reads them as string extras.
                            intent1.putExtra("titleid", "" + delListBean.titleId);
                            intent1.putExtra("path", "" + delListBean.imgPath);
                            intent1.putExtra("id", delListBean.id);
                            intent1.putExtra("title", delListBean.titles);
                            intent1.putExtra("ltype", "" + delListBean.ltype);
                            intent1.putExtra("styles", delListBean.styles);
                            intent1.putExtra("copys", delListBean.copys);
                            intent1.putExtra("remark", delListBean.remark);
                            intent1.putExtra("remark1", delListBean.remark1);
                            intent1.putExtra("openState", delListBean.openState);
                            intent1.putExtra("type", 0);
                            startActivityForResult(intent1, 100);
                        } else {
                            Intent intent1 = new Intent(this, QDFXDetailActivity.class);
                            intent1.putExtra("title", mList.get(position).get("schContent"));
                            intent1.putExtra("titleId", mList.get(position).get("schSourceDesc"));
                            intent1.putExtra("path", "");
                            intent1.putExtra("goodNum", "0");
                            intent1.putExtra("redNum", "0");
                            intent1.putExtra("name", mList.get(position).get("schcRecommendName"));
                            intent1.putExtra("time", mList.get(position).get("schCreateTime"));
                            intent1.putExtra("num", "0");
                            intent1.putExtra("uid", mList.get(position).get("schcRecommendId"));
                            intent1.putExtra("stylee", 0);

                            // This reads the parameter map, not mList.get(position), so it only
                            // matches the tapped row when the caller passes that same row.
                            if (map.get("schSourceType").equals("1")) {
                                intent1.putExtra("type", 5);
                            } else {
                                intent1.putExtra("type", 2);
                            }
                            startActivityForResult(intent1, 100);
                        }
                    } else {
                        // The friend post state is updated before the friend screen opens.
                        // startActivity is used here, so no result comes back.
                        updateFrendsPostState(mList.get(position).get("schID"));
                        intent = new Intent(this, FrendLyActivity.class);
                        intent.putExtra("types", 1);
                        // The bean is filled from the parameter map, field by field. Columns not
                        // copied here stay at MySchBean's defaults.
                        MySchBean pm = new MySchBean();
                        pm.schID = map.get("schID");
                        pm.schContent = map.get("schContent");
                        pm.schDate = map.get("schDate");
                        pm.schTime = map.get("schTime");
                        pm.schIsAlarm = map.get("schIsAlarm");
                        pm.schBeforeTime = map.get("schBeforeTime");
                        pm.schDisplayTime = map.get("schDisplayTime");
                        pm.schIsPostpone = map.get("schIsPostpone");
                        pm.schIsImportant = map.get("schIsImportant");
                        pm.schColorType = map.get("schColorType");
                        pm.schIsEnd = map.get("schIsEnd");
                        pm.schCreateTime = map.get("schCreateTime");
                        pm.schTags = map.get("schTags");
                        pm.schSourceType = map.get("schSourceType");
                        pm.schSourceDesc = map.get("schSourceDesc");
                        pm.schSourceDescSpare = map.get("schSourceDescSpare");
                        pm.schRepeatID = map.get("schRepeatID");
                        pm.schRepeatDate = map.get("schRepeatDate");
                        pm.schUpdateTime = map.get("schUpdateTime");
                        pm.schUpdateState = map.get("schUpdateState");
                        pm.schOpenState = map.get("schOpenState");
                        pm.schRepeatLink = map.get("schRepeatLink");
                        pm.schRingDesc = map.get("schRingDesc");
                        pm.schRingCode = map.get("schRingCode");
                        pm.schcRecommendName = map.get("schcRecommendName");
                        pm.schRead = map.get("schRead");
                        intent.putExtra("bean", pm);
                        intent.putExtra("schFriendID", map.get("schcRecommendId"));
                        startActivity(intent);
                    }
                }
            } else {
                // Rows of any other type that are not unlinked recommendations take this path. A
                // non-empty schSourceDesc gets the same note handling as above, and an empty one
                // falls through to the task or calendar screens.
                if (!mList.get(position).get("schSourceDesc").isEmpty()) {
                    App.getDBcApplication().updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                    App.getDBcApplication().updateSchSourceDescSpare(mList.get(position).get("schID"));
                    NoteTitleDetailBean.TDelListBean delListBean = App.getDBcApplication().getOneNoteTitlesData(userid, mList.get(position).get("schSourceDesc"), true);
                    if (delListBean.titles != null) {

                        Intent intent1 = new Intent(this, NoteEditActivity.class);
                        intent1.putExtra("qdlistenter", false);
                        intent1.putExtra("titleid", "" + delListBean.titleId);
                        intent1.putExtra("path", "" + delListBean.imgPath);
                        intent1.putExtra("id", delListBean.id);
                        intent1.putExtra("title", delListBean.titles);
                        intent1.putExtra("ltype", "" + delListBean.ltype);
                        intent1.putExtra("styles", delListBean.styles);
                        intent1.putExtra("copys", delListBean.copys);
                        intent1.putExtra("remark", delListBean.remark);
                        intent1.putExtra("remark1", delListBean.remark1);
                        intent1.putExtra("openState", delListBean.openState);
                        intent1.putExtra("type", 0);
                        startActivityForResult(intent1, 100);
                    } else {
                        Intent intent1 = new Intent(this, QDFXDetailActivity.class);
                        intent1.putExtra("title", mList.get(position).get("schContent"));
                        intent1.putExtra("titleId", mList.get(position).get("schSourceDesc"));
                        intent1.putExtra("path", "");
                        intent1.putExtra("goodNum", "0");
                        intent1.putExtra("redNum", "0");
                        intent1.putExtra("name", mList.get(position).get("schcRecommendName"));
                        intent1.putExtra("time", mList.get(position).get("schCreateTime"));
                        intent1.putExtra("num", "0");
                        if (map.get("schSourceType").equals("1")) {
                            intent1.putExtra("type", 5);
                        } else {
                            intent1.putExtra("type", 2);
                        }
                        intent1.putExtra("uid", mList.get(position).get("schcRecommendId"));
                        intent1.putExtra("stylee", 0);
                        startActivityForResult(intent1, 100);
                    }
                } else {
                    // As for type "2", schRemark1 equal to "1" selects the task detail screen.
                    if (StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")) {
                        intent = new Intent(context, NewSixTaskDetailActivity.class);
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
                        intent = new Intent(context, CalenderNoteEditActivity.class);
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
                }
            }
        }
    }

    /**
     * Ends the given entry. The read state, focus state, end flag and clock row are written in
     * that order, and then the alarms are rebuilt.
     */
    private void endCalender(Map<String, String> schRead) {
        // Only "0" takes the single-row path. Any other schRepeatID, including null, is handled
        // together with schRepeatLink.
        if ("0".equals(schRead.get("schRepeatID"))) {
            updateScheduleRead1(schRead, "schRead");
        } else {
            updateScheduleRead2(schRead, "schRead", "schRepeatLink");
        }

        updateFocusStateSch(schRead, "schFocusState");
        // This toggles schIsEnd and writes the new value back into the map.
        updateScheduleIsEnd(schRead, "schIsEnd", "schUpdateState");//update schIsEnd
        // This must run after updateScheduleIsEnd, because it copies schIsEnd from the map and
        // would otherwise store the old flag.
        updateSchClock(schRead, "isEnd");
        commonSearchTagAdapter.notifyDataSetChanged();
        // The end time is saved with seconds precision.
        sharedPrefUtil.putString(MySchSerachActivity.this, "userFile", "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
        commonSearchTagAdapter.notifyDataSetChanged();
        // The alarms are rebuilt only after all database writes, so they reflect the ended state.
        QueryAlarmData.writeAlarm(this);
        // Alarms are written a second time when the current time has reached the entry's start.
        // schDate and schTime must join into a string that parseDateTime accepts.
        if (DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime() >=
                DateUtil.parseDateTime((String) schRead.get("schDate") + " " + (String) schRead.get("schTime")).getTime()) {
            QueryAlarmData.writeAlarm(this);
        }
    }

    /**
     * Toggles the schUpdateState column and always sets the name column to "1".
     */
    private void updateRepSchUpdate(Map<String, String> map, String schUpdateState, String name) {
        try {
            Map<String, String> updatereadmap = new HashMap<>();
            String value;
            // "0" becomes "1". Any other value, including null, becomes "0". For example, "1"
            // becomes "0" and a missing value becomes "0".
            if ("0".equals(map.get(schUpdateState))) {
                value = "1";
            } else {
                value = "0";
            }
            updatereadmap.put(schUpdateState, value);
            if (!"0".equals(updatereadmap.get("schAID"))) {
                updatereadmap.put(name, "1");
            } else {
                updatereadmap.put(name, "1");
            }
            // The database is written first and the map is changed afterwards. If the update
            // throws, the map keeps its old value.
            App.getDBcApplication().updateScheduleData(updatereadmap, "where schID=" + map.get("schID"));
            map.put(schUpdateState, value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the named focus column to "1" for this schID, whatever its current value.
     */
    private void updateFocusStateSch(Map<String, String> map, String name) {
        try {
            Map<String, String> updatereadmap = new HashMap<>();
            updatereadmap.put(name, "1");
            // The where clause is built from schID exactly as it appears in the map.
            App.getDBcApplication().updateSchFocusState(updatereadmap, "where schID=" + map.get("schID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the named flag between "0" and "1" and sets the name column to "2", both in the
     * database and in the map.
     */
    private void updateSchedule(Map<String, String> map, String schIsImportant, String name) {
        Map<String, String> updatereadmap = new HashMap<>();
        String value;
        if ("0".equals(map.get(schIsImportant))) {
            value = "1";
        } else {
            value = "0";
        }
        updatereadmap.put(schIsImportant, value);
        updatereadmap.put(name, "2");//标记为修改状态
        App.getDBcApplication().updateScheduleData(updatereadmap, "where schID=" + map.get("schID"));
        map.put(schIsImportant, value);
    }

    /**
     * Toggles the named end flag. Rows linked to a repeat parent also pass the end state to that
     * parent.
     */
    private void updateScheduleIsEnd(Map<String, String> map, String schIsEnd, String name) {
        try {
            // schRepeatLink "1" or "3" means the parent row is updated first, through
            // repeatSetChildEndUtils.
            if ("1".equals(map.get("schRepeatLink")) || "3".equals(map.get("schRepeatLink"))) {
                repeatSetChildEndUtils.setParentStateIsEnd(map);
            }
            Map<String, String> updatereadmap = new HashMap<>();
            String value;
            if ("0".equals(map.get(schIsEnd))) {
                value = "1";
            } else {
                value = "0";
            }
            updatereadmap.put(schIsEnd, value);
            // Linked rows get update state "0", and all others get "2", the same value
            // updateSchedule uses to mark an edit.
            if ("1".equals(map.get("schRepeatLink")) || "3".equals(map.get("schRepeatLink"))) {
                updatereadmap.put(name, "0");
            } else {
                updatereadmap.put(name, "2");
            }
            App.getDBcApplication().updateScheduleData(updatereadmap, "where schID=" + map.get("schID"));
            map.put(schIsEnd, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a schedule flag into the clock table. "isEnd" reads schIsEnd and "postpone" reads
     * schIsPostpone.
     */
    private void updateSchClock(Map<String, String> map, String name) {
        try {
            String valueKey = "";
            Map<String, String> updatereadmap = new HashMap<>();
            if (name.equals("isEnd")) {
                valueKey = "schIsEnd";
            } else if (name.equals("postpone")) {
                valueKey = "schIsPostpone";
            }
            String value;
            // Only "1" is written as "1". Null, any other value, and any name other than the two
            // above all write "0".
            if ("1".equals(map.get(valueKey))) {
                value = "1";
            } else {
                value = "0";
            }
            updatereadmap.put(name, value);
            App.getDBcApplication().updateSchIsEnd(updatereadmap, "where schID=" + map.get("schID"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the map's current schRead under the column given by name. This is a plain rewrite,
     * not a toggle.
     */
    private void updateScheduleRead1(Map<String, String> map, String name) {
        try {
            Map<String, String> updatereadmap = new HashMap<>();
            String value = map.get("schRead");
            updatereadmap.put(name, value);
            App.getDBcApplication().updateScheduleData1(updatereadmap, "where schID=" + map.get("schID"));
            map.put(name, value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

}
