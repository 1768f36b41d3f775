package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.YiQianAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.NewSchZhuanFaActivity;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.InWeekUtils;
import com.lorberia.schedule.utils.RepeatSetChildEndUtils;
import com.lorberia.schedule.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class YiQianActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    Context context;
    @ViewResId(id = R.id.yiqian_listview)
    private SwipeXListViewNoHead yiqian_listview;
    // Rows shown by the adapter, one map of column name to text per item. The detail dialog edits
    // these rows in place by index.
    private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();

    YiQianAdapter adapter = null;
    String today, ringdesc, ringcode;

    InWeekUtils inWeekUtils = new InWeekUtils();
    RepeatSetChildEndUtils repeatSetChildEndUtils = new RepeatSetChildEndUtils();
    Map<Integer, Boolean> map = new HashMap<>();

    // Single click listener for every control in one item's detail dialog. mMap is that item's row
    // from mList and position is its index. closeType 0 means the main detail panel is showing,
    // and any other value means a sub-panel is open.
    class MyGeneralDetailOnClick implements View.OnClickListener {
        private LinearLayout detail, setting, after, detail_zhuanfa;
        private TextView detail_content,
                detail_time_date, detail_date, after_onehour,
                after_oneday, after_onemonth, after_oneweek,
                after_nextweekfirstday, after_autopostone, timebefore_tv,
                more_openstate_tv, detail_more, detail_after, after_today,
                after_tommrow;
        private LinearLayout detail_close;
        private TextView more_setdaiban, more_zhuanfawx, more_zhuanfasjb, more_delete, more_shitingmusic, detail_important;
        private LinearLayout more_openstate;
        private LinearLayout detail_edit_ll;
        private View mianView;
        private Map<String, String> mMap;
        private Dialog dialog;
        private int closeType = 0;
        Calendar calendar = Calendar.getInstance();// 获得日历实例

        String today;
        String tomorrow;

        int position;

        @Override
        public void onClick(View v) {
            // Both slides run for 400 ms and end at the panel's normal place. The short slide
            // starts one width to the left and the long one starts one width to the right. For a
            // 720 px wide view they start at -720 and 720.
            Animation slide_short_in = new TranslateAnimation(
                    -mianView.getWidth(), 0, 0, 0);
            Animation slide_long_in = new TranslateAnimation(
                    mianView.getWidth(), 0, 0, 0);
            slide_short_in.setDuration(400);
            slide_long_in.setDuration(400);

            final App desktopApp = App.getDBcApplication();

            String schDate = mMap.get("schDate");
            String schTime = mMap.get("schTime");
            // Parsed before the switch, so every button, even close, needs a numeric schID in the
            // row map. A null or non-numeric value throws here and no branch runs.
            int schId = Integer.parseInt(mMap.get("schID"));

            // The item's date and time joined by one space, in the form DateUtil.parseDateTime
            // reads.
            final String desktopTime = schDate + " " + schTime;

            Date desktopdate = DateUtil.parseDateTime(desktopTime);

            long recordDesktopTime = desktopdate.getTime();

            final Intent intentDesk = new Intent();

            // A copy of the row used by the share and forward branches. It is built on every
            // click, whichever button was pressed.
            final MySchBean schMysheBean = new MySchBean();
            schMysheBean.schID = mMap.get("schID");
            schMysheBean.schContent = mMap.get("schContent");
            schMysheBean.schDate = mMap.get("schDate");
            schMysheBean.schTime = mMap.get("schTime");
            schMysheBean.schIsAlarm = mMap.get("schIsAlarm");
            schMysheBean.schBeforeTime = mMap.get("schBeforeTime");
            schMysheBean.schDisplayTime = mMap.get("schDisplayTime");
            schMysheBean.schIsPostpone = mMap.get("schIsPostpone");
            schMysheBean.schIsImportant = mMap.get("schIsImportant");
            schMysheBean.schColorType = mMap.get("schColorType");
            schMysheBean.schIsEnd = mMap.get("schIsEnd");
            schMysheBean.schCreateTime = mMap.get("schCreateTime");
            schMysheBean.schTags = mMap.get("schTags");
            schMysheBean.schSourceType = mMap.get("schSourceType");
            schMysheBean.schSourceDesc = mMap.get("schSourceDesc");
            schMysheBean.schSourceDescSpare = mMap.get("schSourceDescSpare");
            schMysheBean.schRepeatID = mMap.get("schRepeatID");
            schMysheBean.schRepeatDate = mMap.get("schRepeatDate");
            schMysheBean.schUpdateTime = mMap.get("schUpdateTime");
            schMysheBean.schUpdateState = mMap.get("schUpdateState");
            schMysheBean.schOpenState = mMap.get("schOpenState");
            schMysheBean.schRepeatLink = mMap.get("schRepeatLink");
            schMysheBean.schRingDesc = mMap.get("schRingDesc");
            schMysheBean.schRingCode = mMap.get("schRingCode");
            schMysheBean.schcRecommendName = mMap.get("schcRecommendName");
            schMysheBean.schRead = mMap.get("schRead");

            // Also runs before the switch. It needs a numeric schRepeatID, including "0" for a
            // non-repeating item. The result may be null, and the branches check for that before
            // touching the parent. This local map hides the activity's map field inside onClick.
            final Map<String, String> map = App.getDBcApplication().QueryStateData(
                    Integer.parseInt(mMap.get("schRepeatID")));


            switch (v.getId()) {
                case R.id.detail_edit_ll:
                    intentDesk.putExtra("id",mMap.get("schID"));
                    intentDesk.putExtra("content", detail_content.getText().toString());
                    intentDesk.putExtra("year", schDate);
                    intentDesk.putExtra("time", detail_time_date.getText().toString());
                    intentDesk.putExtra("week", detail_date.getText().toString());
                    intentDesk.putExtra("tixing", timebefore_tv.getText().toString());
                    intentDesk.putExtra("beforetime", mMap.get("schBeforeTime")); //提醒参数
                    intentDesk.putExtra("openState", mMap.get("schOpenState")); //状态参数
                    intentDesk.putExtra("lingshengname", mMap.get("schRingDesc"));
                    intentDesk.putExtra("ringcode", mMap.get("schRingCode"));
                    intentDesk.putExtra("recommendID", mMap.get("schcRecommendId"));
                    intentDesk.putExtra("recommendname", mMap.get("schcRecommendName"));
                    intentDesk.putExtra("repid", mMap.get("schRepeatID"));
                    intentDesk.putExtra("repdate", mMap.get("schRepeatDate"));
                    intentDesk.putExtra("replink", mMap.get("schRepeatLink"));
                    intentDesk.putExtra("aid", mMap.get("schAID"));
                    intentDesk.putExtra("friendID", mMap.get("schFriendID"));
                    intentDesk.putExtra("schIsAlarm", mMap.get("schIsAlarm"));
                    intentDesk.putExtra("postpone", mMap.get("schIsPostpone"));
                    intentDesk.putExtra("important", mMap.get("schIsImportant"));
                    intentDesk.putExtra("coclor", mMap.get("schColorType"));
                    intentDesk.putExtra("isEnd", mMap.get("schIsEnd"));
                    intentDesk.putExtra("displaytime", mMap.get("schDisplayTime"));
                    // content, time, week and reminder come from the dialog's TextViews as shown.
                    // The other values come straight from the row map. The extra keys must match
                    // what the edit screen reads.
                    startActivity(intentDesk.setClass(context, AddEverydayDetailTaskActivity.class));
                    dialog.dismiss();

                    break;
                case R.id.detail_close:
                    // With a sub-panel open, close goes back to the detail panel instead of
                    // closing the dialog. closeType is reset to 0 so the next close dismisses it.
                    if (closeType != 0) {
                        hint();

                        detail.setVisibility(View.VISIBLE);
                        detail.startAnimation(slide_short_in);

                        closeType = 0;
                    } else {
                        dialog.dismiss();
                    }
                    break;
                case R.id.after_onehour:// 推迟1小时

                    dialog.dismiss();
                    break;

                case R.id.after_oneday:// 推迟1天

                    dialog.dismiss();
                    break;

                // Moves the item to the dialog's today value and keeps its time. The steps run in
                // this order: focus state, new date, unread (0), cleared repeat link (0), parent
                // state if it was a linked repeat, then reload, alarms and refresh. Any exception
                // skips the rest, but the dialog is still dismissed.
                case R.id.after_today:// 推迟到今天

                    try {
                        updateFocusStateSch(mMap, "schFocusState");
                        desktopApp.updateScheduleDateData(
                                schId,
                                today, mMap.get("schTime"));
                        desktopApp.updateSchReadData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        // The DB write just above sets the repeat link to 0, but this check reads
                        // the old value still held in mMap. So the parent is only updated for an
                        // item that was linked to its repeat before the click. A null
                        // schRepeatDate passes the empty-string test.
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))
                                && null != map) {
                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            // repDateTwo is passed before repDateOne. Keep this argument order
                            // when editing any of the copies below.
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        loadData();
                        adapter.notifyDataSetChanged();
                        // Alarms are rewritten after the database changes, so they pick up the
                        // moved date.
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                    break;

                case R.id.after_tommrow:// 推迟到明天

                    try {
                        updateFocusStateSch(mMap, "schFocusState");
                        desktopApp.updateScheduleDateData(
                                schId,
                                tomorrow, mMap.get("schTime"));
                        desktopApp.updateSchReadData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))
                                && null != map) {
                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        loadData();
                        adapter.notifyDataSetChanged();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();

                    break;

                // The month and week shifts, unlike today and tomorrow, count from the item's own
                // schDate, not from the current day.
                case R.id.after_onemonth:// 推迟到下个月
                    try {
                        updateFocusStateSch(mMap, "schFocusState");
                        desktopApp.updateScheduleDateData(
                                schId,
                                inWeekUtils.AfterOneMonth(schDate),
                                mMap.get("schTime"));
                        desktopApp.updateSchReadData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))
                                && null != map) {
                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        loadData();
                        adapter.notifyDataSetChanged();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                    break;
                case R.id.after_oneweek:// 推迟到下周
                    try {
                        updateFocusStateSch(mMap, "schFocusState");
                        desktopApp.updateScheduleDateData(
                                schId,
                                inWeekUtils.AfterOneWeek(schDate),
                                mMap.get("schTime"));
                        desktopApp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))
                                && null != map) {
                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        loadData();
                        adapter.notifyDataSetChanged();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;
                // Moves the item to the first day of the week after its schDate. The helper also
                // takes the context.
                case R.id.after_nextweekfirstday:
                    try {
                        updateFocusStateSch(mMap, "schFocusState");
                        desktopApp.updateScheduleDateData(
                                schId,
                                inWeekUtils.AfterNextWeekFirstDay(context,
                                        schDate), mMap.get("schTime"));
                        desktopApp.updateSchReadData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))
                                && null != map) {
                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        loadData();
                        adapter.notifyDataSetChanged();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;
                // Shows the item again tomorrow. The date is only moved when the item's date is
                // before today. Both sides are dates with no time, because currentDate is today
                // formatted and parsed back. The new date is the item's own date plus one day, not
                // today plus one. An item three days old moves to two days old. Calendar rolls
                // past the month end, so the 31st plus one becomes the 1st of the next month.
                case R.id.after_autopostone:
                    // 明天再显示
                    updateSchedule(mMap, "schIsPostpone", "schUpdateState");
                    updateSchClock(mMap, "postpone");
                    updateFocusStateSch(mMap, "schFocusState");
                    // calendar is a field kept across clicks. setTime resets it to the item's date
                    // before the day is added, so an earlier click leaves nothing behind.
                    calendar.setTime(DateUtil.parseDate(mMap.get("schDate")));
                    Date date = DateUtil.parseDate(mMap.get("schDate"));
                    Date currentDate = DateUtil.parseDate(DateUtil.formatDate(new Date()));
                    if (date.before(currentDate)) {
                        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
                        desktopApp.updateScheduleDateData(
                                schId,
                                DateUtil.formatDate(calendar.getTime()), mMap.get("schTime"));
                    }

                    desktopApp.updateSchReadData(
                            Integer.parseInt(mMap.get("schID")), 0);
                    App.getDBcApplication().updateSchRepeatLinkData(
                            Integer.parseInt(mMap.get("schID")), 0);
                    if (!"".equals(mMap.get("schRepeatDate"))
                            && !"0".equals(mMap.get("schRepeatLink"))
                            && null != map) {
                        String schRepeatDate = mMap.get("schRepeatDate");
                        String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                        String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                        repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                schRepeatDate, repDateTwo, repDateOne, map);
                    }
                    // This branch has no try and no loadData(). An exception skips the dismiss,
                    // and the adapter is notified with the rows already in mList.
                    QueryAlarmData.writeAlarm(getApplicationContext());
                    adapter.notifyDataSetChanged();
                    RefreshMyData();
                    dialog.dismiss();

                    break;

                case R.id.detail_important:

                    try {
                        updateFocusStateSch(mMap, "schFocusState");
                        desktopApp.updateSchReadData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        desktopApp.updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);

                        // For a repeat item, updateRepSchUpdate runs even when no parent record
                        // was found. Only the parent update depends on map being non-null. An item
                        // with no repeat date, or with link "0", is saved as a plain item.
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))) {
                            if (null != map) {
                                String schRepeatDate = mMap.get("schRepeatDate");
                                String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                                String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                                repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                        schRepeatDate, repDateTwo, repDateOne, map);
                            }
                            updateRepSchUpdate(mMap, "schIsImportant", "schUpdateState");
                        } else {
                            // 普通事项
                            updateSchedule(mMap, "schIsImportant", "schUpdateState");
                        }
                        // Removing and re-adding at the same index keeps the row order. It shows
                        // the cleared repeat link without reloading from the database. position
                        // must be a valid index in mList.
                        mList.remove(position);
                        mMap.put("schRepeatLink", "0");
                        mList.add(position, mMap);
                        RefreshMyData();
                        adapter.notifyDataSetChanged();
                        yiqian_listview.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    dialog.dismiss();
                    break;

                case R.id.more_setdaiban:
                    try {
                        desktopApp.updateScheduleUnTaskData(schMysheBean.schID);
                        desktopApp.updateSchReadData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(
                                Integer.parseInt(mMap.get("schID")), 0);
                        // The to-do conversion uses the activity's ringdesc and ringcode, not the
                        // item's own ring fields.
                        desktopApp.updateUnTaskClockDate(Integer.parseInt(mMap.get("schID")),ringdesc,ringcode);
                        if (!"".equals(mMap.get("schRepeatDate"))
                                && !"0".equals(mMap.get("schRepeatLink"))
                                && null != map) {

                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        // Here the focus state is written after the parent update, not first as in
                        // the postpone branches.
                        updateFocusStateSch( mMap, "schFocusState");

                        loadData();
                        QueryAlarmData.writeAlarm(getApplicationContext());
                        adapter.notifyDataSetChanged();
                        RefreshMyData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();

                    break;
                case R.id.more_zhuanfawx:

                    // The SDK is set up before OnekeyShare is built. The shared text is date, time
                    // and content, joined by two spaces.
                    ShareSDK.initSDK(context);
                    OnekeyShare oks = new OnekeyShare();
                    //关闭sso授权
                    oks.disableSSOWhenAuthorize();
                    oks.setText(schMysheBean.schDate + "  " + schMysheBean.schTime + "  " + schMysheBean.schContent);
                    oks.show(context);
                    dialog.dismiss();

                    break;

                case R.id.more_zhuanfasjb:
                    intentDesk.putExtra("bean", schMysheBean);
                    startActivity(intentDesk.setClass(context, SchZhuanFaActivity.class));
                    dialog.dismiss();

                    break;

                case R.id.more_delete:
                    // 弹出删除对话框
                    try {
                        // Deletion is left to the confirmation dialog, with the row and its index.
                        // This detail dialog closes either way.
                        alertDeleteDialog(mMap, 0, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;

                case R.id.more_openstate:// 事项状态
                    try {
                        desktopApp.updateSchReadData(Integer.parseInt(mMap.get("schID")), 0);
                        App.getDBcApplication().updateSchRepeatLinkData(Integer.parseInt(mMap.get("schID")), 0);

                        // Unlike the other branches, the parent update here depends only on a
                        // non-empty repeat date and a found parent record, not on schRepeatLink.
                        if (!"".equals(mMap.get("schRepeatDate")) && null != map) {
                            String schRepeatDate = mMap.get("schRepeatDate");
                            String repDateOne = StringUtils.getIsStringEqulesNull(map.get("repDateOne"));
                            String repDateTwo = StringUtils.getIsStringEqulesNull(map.get("repDateTwo"));
                            repeatSetChildEndUtils.setParentState(Integer.parseInt(mMap.get("schRepeatID")),
                                    schRepeatDate, repDateTwo, repDateOne, map);
                        }
                        updateFocusStateSch( mMap, "schFocusState");
                        adapter.notifyDataSetChanged();

                        intentDesk.putExtra("statename", more_openstate_tv.getText().toString());
                        intentDesk.putExtra("id", mMap.get("schID"));
                        startActivity(intentDesk.setClass(YiQianActivity.this.context,
                                MyStateActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();

                    break;
                case R.id.more_shitingmusic:
                    MediaPlayer player = new MediaPlayer();
                    AssetFileDescriptor afd;

                    try {
                        // The asset name is the ring code plus ".mp3", so code abc plays abc.mp3.
                        // A missing file is only printed, and the dialog closes either way.
                        afd = context.getAssets().openFd(
                                mMap.get("schRingCode") + ".mp3");
                        player.setDataSource(afd.getFileDescriptor(),
                                afd.getStartOffset(), afd.getLength());
                        player.prepare();
                        player.start();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;

                // Opens the postpone panel from the right and hides the forward row.
                case R.id.detail_after:

                    hint();
                    after.setVisibility(View.VISIBLE);
                    detail_zhuanfa.setVisibility(View.GONE);
                    after.startAnimation(slide_long_in);
                    break;
                // Opens the more-settings panel from the right and hides the forward row.
                case R.id.detail_more:
                    hint();
                    detail_zhuanfa.setVisibility(View.GONE);
                    setting.setVisibility(View.VISIBLE);
                    setting.startAnimation(slide_long_in);
                    break;
                case R.id.detail_zhuanfa:
                    intentDesk.putExtra("bean", schMysheBean);
                    // A repeat ID of "0" marks a plain item, which goes to NewSchZhuanFaActivity.
                    // Any other value goes to SchZhuanFaActivity.
                    if (!schMysheBean.schRepeatID.equals("0")) {
                        startActivity(intentDesk.setClass(context, SchZhuanFaActivity.class));
                    } else {
                        startActivity(intentDesk.setClass(context, NewSchZhuanFaActivity.class));
                    }
                    dialog.dismiss();

                    break;
                default:
                    break;
            }
        }

    }

}
