package com.lorberia.schedule.CommonViewController;

import android.content.Intent;
import android.view.View;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.activity.CalenderNoteEditActivity;
import com.lorberia.schedule.activity.NewSixTaskDetailActivity;
import com.lorberia.schedule.activity.NoteEditActivity;
import com.lorberia.schedule.activity.QDFXDetailActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search-by-tag screen. Each row of mList is one schedule entry, held as column name to string
 * value, and the methods here act on a single row.
 */
public class CommonSearchTagActivity extends BaseActivity implements View.OnClickListener {

    String userid;
    CommonSearchTagAdapter commonSearchTagAdapter;
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Rows are looked up by adapter position, so the order of this list must match what the
     * adapter shows.
     */
    List<Map<String, String>> mList = new ArrayList<>();
    /**
     * Both methods below take a parameter named map, which hides this field inside them. Every
     * map.get there reads the row, not this field.
     */
    Map<Integer, Boolean> map = new HashMap<>();

    /**
     * Opens the screen for the tapped row. The intent argument is always replaced before use, so
     * callers may pass null. position must be a valid index into mList. Branches that read map
     * instead of mList give the right result only when map is mList.get(position).
     */
    private void detail(Map<String, String> map, Intent intent, int position) {
        // Checked first: source types 3, 4 and 5 always open the task detail, whatever schRemark1,
        // schcRecommendId or schRepeatID hold. schSourceType must be present in the row, because
        // toString() on a missing value throws before any screen opens.
        if (mList.get(position).get("schSourceType").toString().equals("3")||mList.get(position).get("schSourceType").toString().equals("4")||mList.get(position).get("schSourceType").toString().equals("5") ) {
            // The task detail launches in every branch use request code 600 and send the same set
            // of row fields. If a field is added for one branch, add it to the others too.
            intent = new Intent(this, NewSixTaskDetailActivity.class);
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
            intent.putExtra("schRemark4", com.lorberia.schedule.utils.StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark4")));
            intent.putExtra("schRemark5", com.lorberia.schedule.utils.StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark5")));

            intent.putExtra("schRemark1",com.lorberia.schedule.utils.StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
            // Request code 600 is used for task-detail and calendar-edit launches, and 100 for
            // note launches. Keep new launches in line with this split.
            startActivityForResult(intent, 600);
        }
        else if (mList.get(position).get("schSourceType").toString().equals("2")) {
            // For source type 2, a schRemark1 of "1" picks the task detail. Any other value,
            // including a missing one after the StringUtils check, opens the calendar edit screen.
            if(StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")){
                intent = new Intent(this, NewSixTaskDetailActivity.class);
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
                intent.putExtra("schRemark1",com.lorberia.schedule.utils.StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                startActivityForResult(intent, 600);

            }
            else{
                // The calendar edit screen takes some values under keys that differ from the row's
                // column names. The ring description and code go under "lingshengnames" and
                // "lingshengcode", and schContent goes under "content". Those keys must match what
                // that screen reads.
                intent = new Intent(this, CalenderNoteEditActivity.class);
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
        else {
            // Both schcRecommendId and schAID must be numeric strings. Integer.valueOf throws
            // NumberFormatException on a missing or non-numeric value, so a malformed row fails
            // here. This branch covers rows with a positive schcRecommendId and a schAID of zero.
            if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0) {
                // A schRepeatID other than "0" is handled like source type 2 and splits on
                // schRemark1. schRepeatID must be present, because equals is called on it
                // directly.
                if(!mList.get(position).get("schRepeatID").equals("0")){
                    if(StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")){
                        intent = new Intent(this, NewSixTaskDetailActivity.class);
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
                        intent.putExtra("schRemark1",com.lorberia.schedule.utils.StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                        startActivityForResult(intent, 600);

                    }else{
                        intent = new Intent(this, CalenderNoteEditActivity.class);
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
                else{
                    // With schRepeatID "0", a non-empty schSourceDesc opens a note screen. An
                    // empty one opens the friend screen.
                    if (!mList.get(position).get("schSourceDesc").isEmpty()) {
                        // The read state and the spare source description are written to the
                        // database before the lookup, whichever screen then opens.
                        App.getDBcApplication().updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                        App.getDBcApplication().updateSchSourceDescSpare(mList.get(position).get("schID"));
                        // schSourceDesc is passed as the key for the note title lookup. The
                        // returned bean is dereferenced directly, so this path needs a non-null
                        // result.
                        NoteTitleDetailBean.TDelListBean userBean =  App.getDBcApplication().getOneNoteTitlesData(userid, mList.get(position).get("schSourceDesc"), true);
                        // A bean with null titles means no local note was found. In that case the
                        // detail screen is opened from the row's own fields, with zero counts and
                        // an empty path.
                        if (userBean.titles != null) {
                            intent = new Intent(this, NoteEditActivity.class);
                            intent.putExtra("qdlistenter", false);
                            intent.putExtra("titleid", "" + userBean.titleId);
                            intent.putExtra("path", "" + userBean.imgPath);
                            intent.putExtra("id", userBean.id);
                            intent.putExtra("title", userBean.titles);
                            intent.putExtra("ltype", "" + userBean.ltype);
                            intent.putExtra("styles", userBean.styles);
                            intent.putExtra("copys", userBean.copys);
                            intent.putExtra("remark", userBean.remark);
                            intent.putExtra("remark1", userBean.remark1);
                            intent.putExtra("openState", userBean.openState);
                            intent.putExtra("type", 0);
                            startActivityForResult(intent, 100);
                        }
                        else{
                            intent = new Intent(this, QDFXDetailActivity.class);
                            intent.putExtra("title", mList.get(position).get("schContent"));
                            intent.putExtra("titleId", mList.get(position).get("schSourceDesc"));
                            intent.putExtra("path", "");
                            intent.putExtra("goodNum", "0");
                            intent.putExtra("redNum", "0");
                            intent.putExtra("name", mList.get(position).get("schcRecommendName"));
                            intent.putExtra("time", mList.get(position).get("schCreateTime"));
                            intent.putExtra("num", "0");

                            // The source type here comes from the map parameter, not from mList. A
                            // schSourceType of "1" sends type 5, and any other value sends type 2.
                            // A missing schSourceType throws.
                            if (map.get("schSourceType").equals("1")) {
                                intent.putExtra("type", 5);
                            } else {
                                intent.putExtra("type", 2);
                            }
                            intent.putExtra("uid", mList.get(position).get("schcRecommendId"));
                            intent.putExtra("stylee", 0);
                            startActivityForResult(intent, 100);
                        }

                    }else {
                        // This path is the only one that starts its screen without a result code.
                        // It marks the post state for the schID before opening the friend screen.
                        updateFrendsPostState(mList.get(position).get("schID"));
                        intent = new Intent(this, FrendLyActivity.class);
                        intent.putExtra("types", 1);
                        MySchBean mySchBean = new MySchBean();
                        // The bean is filled from the map parameter, so all of these fields
                        // describe whatever row the caller passed.
                        mySchBean.schID = map.get("schID");
                        mySchBean.schContent = map.get("schContent");
                        mySchBean.schDate = map.get("schDate");
                        mySchBean.schTime = map.get("schTime");
                        mySchBean.schIsAlarm = map.get("schIsAlarm");
                        mySchBean.schBeforeTime = map.get("schBeforeTime");
                        mySchBean.schDisplayTime = map.get("schDisplayTime");
                        mySchBean.schIsPostpone = map.get("schIsPostpone");
                        mySchBean.schIsImportant = map.get("schIsImportant");
                        mySchBean.schColorType = map.get("schColorType");
                        mySchBean.schIsEnd = map.get("schIsEnd");
                        mySchBean.schCreateTime = map.get("schCreateTime");
                        mySchBean.schTags = map.get("schTags");
                        mySchBean.schSourceType = map.get("schSourceType");
                        mySchBean.schSourceDesc = map.get("schSourceDesc");
                        mySchBean.schSourceDescSpare = map.get("schSourceDescSpare");
                        mySchBean.schRepeatID = map.get("schRepeatID");
                        mySchBean.schRepeatDate = map.get("schRepeatDate");
                        mySchBean.schUpdateTime = map.get("schUpdateTime");
                        mySchBean.schUpdateState = map.get("schUpdateState");
                        mySchBean.schOpenState = map.get("schOpenState");
                        mySchBean.schRepeatLink = map.get("schRepeatLink");
                        mySchBean.schRingDesc = map.get("schRingDesc");
                        mySchBean.schRingCode = map.get("schRingCode");
                        mySchBean.schcRecommendName = map.get("schcRecommendName");
                        mySchBean.schRead = map.get("schRead");
                        intent.putExtra("bean", mySchBean);
                        // The friend id is taken from the row's schcRecommendId, the same value
                        // that made this branch positive above.
                        intent.putExtra("schFriendID", map.get("schcRecommendId"));
                        startActivity(intent);
                    }
                }
            }
            else if (!mList.get(position).get("schSourceDesc").isEmpty()) {
                App.getDBcApplication().updateReadState(Integer.valueOf(mList.get(position).get("schID")), 2);
                App.getDBcApplication().updateSchSourceDescSpare(mList.get(position).get("schID"));
                NoteTitleDetailBean.TDelListBean userBean =  App.getDBcApplication().getOneNoteTitlesData(userid, mList.get(position).get("schSourceDesc"), true);
                if (userBean.titles != null) {
                    intent = new Intent(this, NoteEditActivity.class);
                    intent.putExtra("qdlistenter", false);
                    intent.putExtra("titleid", "" + userBean.titleId);
                    intent.putExtra("path", "" + userBean.imgPath);
                    intent.putExtra("id", userBean.id);
                    intent.putExtra("title", userBean.titles);
                    intent.putExtra("ltype", "" + userBean.ltype);
                    intent.putExtra("styles", userBean.styles);
                    intent.putExtra("copys", userBean.copys);
                    intent.putExtra("remark", userBean.remark);
                    intent.putExtra("remark1", userBean.remark1);
                    intent.putExtra("openState", userBean.openState);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 100);
                } else {
                    intent = new Intent(this, QDFXDetailActivity.class);
                    intent.putExtra("title", mList.get(position).get("schContent"));
                    intent.putExtra("titleId", mList.get(position).get("schSourceDesc"));
                    intent.putExtra("path", "");
                    intent.putExtra("goodNum", "0");
                    intent.putExtra("redNum", "0");
                    intent.putExtra("name", mList.get(position).get("schcRecommendName"));
                    intent.putExtra("time", mList.get(position).get("schCreateTime"));
                    intent.putExtra("num", "0");
                    intent.putExtra("uid", mList.get(position).get("schcRecommendId"));
                    intent.putExtra("stylee", 0);
                    // As in the branch above, this reads schSourceType from the map parameter: "1"
                    // gives type 5, and anything else gives type 2.
                    if (map.get("schSourceType").equals("1")) {
                        intent.putExtra("type", 5);
                    } else {
                        intent.putExtra("type", 2);
                    }
                    startActivityForResult(intent, 100);
                }
            } else {//其他
                // Remaining rows split on schRemark1 in the same way as source type 2.
                if(StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")).equals("1")){
                    intent = new Intent(this, NewSixTaskDetailActivity.class);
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
                    intent.putExtra("schRemark1",com.lorberia.schedule.utils.StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                    startActivityForResult(intent, 600);

                }else {
                    intent = new Intent(this, CalenderNoteEditActivity.class);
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
                    intent.putExtra("schRemark1",StringUtils.getIsStringEqulesNull(mList.get(position).get("schRemark1")));
                    startActivityForResult(intent, 600);
                }

            }
        }
    }

    /**
     * Marks one entry as ended and refreshes the list. The map must be the row shown in the
     * adapter, so that notifyDataSetChanged picks up the changed values.
     */
    private void endCalender(Map<String, String> map) {
        // "0".equals never throws, so a missing schRepeatID is treated as a repeating entry and
        // goes through the repeat-link update.
        if ("0".equals(map.get("schRepeatID"))) {
            updateScheduleRead1(map, "schRead");
        } else {
            updateScheduleRead2(map, "schRead", "schRepeatLink");
        }
        // The focus state, end flag and clock updates run for both one-off and repeating entries,
        // after the read flag.
        updateFocusStateSch(map, "schFocusState");
        updateScheduleIsEnd(map, "schIsEnd", "schUpdateState");
        updateSchClock(map, "isEnd");
        commonSearchTagAdapter.notifyDataSetChanged();
        // The end time is stored in the "userFile" preferences under "endUpdateTime", formatted
        // with seconds.
        sharedPrefUtil.putString(this, "userFile", "endUpdateTime", DateUtil.formatDateTimeSs(new Date()));
        commonSearchTagAdapter.notifyDataSetChanged();
        // The current time is formatted and parsed back through formatDateTime and parseDateTime.
        // This way both sides are compared at the same precision as schDate and schTime joined
        // with a space. A start time equal to now counts as already due.
        if(DateUtil.parseDateTime(DateUtil.formatDateTime(new Date())).getTime()>=DateUtil.parseDateTime(map.get("schDate")+" "+map.get("schTime")).getTime()) {
            // Alarms are rewritten only for entries whose start time has been reached. Ending a
            // future entry leaves the alarm data as it is.
            QueryAlarmData.writeAlarm(CommonSearchTagActivity.this);
        }
    }

}
