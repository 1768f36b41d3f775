package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lcf.refreshlibrary.ILoadingLayout;
import com.lcf.refreshlibrary.PullToRefreshBase;
import com.lcf.refreshlibrary.PullToRefreshScrollView;
import com.lorberia.schedule.CommonDialog.CalenderRingDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.UserFrendsTask;
import com.lorberia.schedule.bean.UserFrendsTaskClass;
import com.lorberia.schedule.my160920.widget.CheckBoxC;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.CalendarChangeValue;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.view.ScrollLinearLayout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {
    @ViewResId(id = R.id.sty)
    private TextView sty;

    @ViewResId(id = R.id.px)
    private TextView px;

    @ViewResId(id = R.id.calender_date)
    private TextView calender_date;

    @ViewResId(id = R.id.my_friend_ll_right)
    private RelativeLayout my_friend_ll_right;

    @ViewResId(id = R.id.calender_sing)
    private TextView calender_sing;

    @ViewResId(id = R.id.calender_time)
    private TextView calender_time;

    @ViewResId(id = R.id.myschedule_title)
    private TextView myschedule_title;
    @ViewResId(id = R.id.calender_ll)
    private LinearLayout calender_ll;
    @ViewResId(id = R.id.o_ll)
    private LinearLayout o_ll;
    @ViewResId(id = R.id.calender_tixing)
    private TextView calender_tixing;
    List<UserFrendsTaskClass> list = new ArrayList<UserFrendsTaskClass>();
    @ViewResId(id = R.id.note_edit_view)
    private EditTextC editTextC;
    @ViewResId(id = R.id.time_ll)
    private LinearLayout time_ll;

    Context context;
    InputMethodManager imm;

    @ViewResId(id = R.id.scrollview)
    private PullToRefreshScrollView scrollview;

    @ViewResId(id = R.id.bottom_ll)
    private ScrollLinearLayout bottom_ll;

    @ViewResId(id = R.id.shun)
    private CheckBoxC shun;
    @ViewResId(id = R.id.shunt)
    TextView shunt;
    @ViewResId(id = R.id.copy)
    private TextView copy;
    UserFrendsTask repeatbean;

    private String Title = "";
    boolean isNewList = false;

    int stylee = 0;

    String repeat_type = "";
    String dateselect = "";
    boolean isTitleOnfouns = false;
    boolean isNOTETB = false;
    SharedPrefUtil sharedPrefUtil = null;
    String time;
    String lingshengnames = "完成任务";
    String lingshengcode = "g_88";
    String schTime = "11:11";
    private String yearType = "0";
    int schBeforeTime = 0;
    int schDisplayTime = 0;
    MediaPlayer mediaPlayer = new MediaPlayer();
    AssetFileDescriptor fileDescriptor = null;
    int isAlarm = 1;
    boolean repFlag = true;
    // 日历转阳历阴历
    CalendarChangeValue changeValue = null;
    int repID;
    int displaytime;

    String addcopy = "1";
    String addicon = "0";
    String userid;
    int copyisAlarm = 1;
    int id = 0;
    String maxTitleId = "0";
    String name = ""; // 发送人

    int puid = 0;
    String pname = "";
    int pDeleState = 0;
    int repInSTable = 0;
    int pIsEnd = 0;
    int cIsEnd = 0;
    int cIsDown = 1;
    String createTime = DateUtil.formatDateTime(new Date());
    String remark1 = "";
    String remark2 = "0";
    int schIsPostpone = 1;

    @Override
    @TargetApi(23)
    protected void init(Bundle savedInstanceState) {
        context = this;
        // Context, preferences and the stored user defaults are loaded before the new/existing
        // branch, which may overwrite the ring name and code.
        imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
        time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        lingshengnames = sharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务");
        lingshengcode = sharedPrefUtil.getString(context, "userFile", "musicCode", "g_88");
        name = sharedPrefUtil.getString(context, "userFile", "userName", "");
        isNewList = getIntent().getBooleanExtra("newadd", false);
        puid = getIntent().getIntExtra("puid", 0);
        pname = getIntent().getStringExtra("pname");
        changeValue = new CalendarChangeValue();
        // 判断是新建的项目还是原来的项目
        if (!isNewList) {
            repeatbean = (UserFrendsTask) getIntent().getSerializableExtra("repeatbean");
            // 判断重复周期
            dateselect = repeatbean.repTypeParameter.replace("[", "");
            dateselect = dateselect.replace("]", "");
            maxTitleId = repeatbean.titleId;
            Title = repeatbean.content;
            repID = repeatbean.id;
            lingshengnames = repeatbean.cAlarmSoundDesc;
            calender_sing.setText(lingshengnames);
            lingshengcode = repeatbean.cAlarmSound;
            isAlarm = StringUtils.getIsIntEqulesNull(repeatbean.cIsAlarm);
            copyisAlarm = isAlarm;
            calender_date.setText(repeatbean.cdate);
            schBeforeTime = StringUtils.getIsIntEqulesNull(repeatbean.cBeforTime);
            schDisplayTime = StringUtils.getIsIntEqulesNull(repeatbean.cDisplayAlarm);
            schIsPostpone = StringUtils.getIsIntEqulesNull(repeatbean.cPostpone);
            schTime = repeatbean.ctime;
            pDeleState = repeatbean.pDeleState;
            repInSTable = repeatbean.repInSTable;
            pIsEnd = repeatbean.pIsEnd;
            cIsEnd = repeatbean.cIsEnd;
            cIsDown = repeatbean.cIsDown;
            createTime = repeatbean.createTime;
            remark1 = repeatbean.remark1;
            remark2 = repeatbean.remark2;
            list = App.getDBcApplication().getSendRepeatNoteDetailData(userid, maxTitleId, false);
            // repType 1 is daily, 2 weekly, 3 monthly, 4 or 6 yearly, and any other value is 工作日.
            // For daily and 工作日 notes, postponing is off and the checkbox is on only when
            // repInSTable is 0.
            if (repeatbean.repType == 1) {
                repeat_type = "每天";
                schIsPostpone = 0;
                if (repeatbean.repInSTable == 0){
                    repFlag = true;
                } else {
                    repFlag = false;
                }
            } else if (repeatbean.repType == 2) {
                repeat_type = "每周";
            } else if (repeatbean.repType == 3) {
                repeat_type = "每月";
            } else if (repeatbean.repType == 4 || repeatbean.repType == 6) {
                repeat_type = "每年";
            } else {
                repeat_type = "工作日";
                schIsPostpone = 0;
                if (repeatbean.repInSTable == 0){
                    repFlag = true;
                } else {
                    repFlag = false;
                }
            }
            // For weekly, monthly and yearly notes the checkbox means "是否顺延" and follows
            // schIsPostpone == 1. For the other types it means "是否进入日程", postponing is forced off,
            // and repFlag keeps the value taken from repInSTable.
            if (repeat_type.equals("每周") || repeat_type.equals("每月") || repeat_type.equals("每年")){
                if (schIsPostpone == 1){
                    repFlag = true;
                } else {
                    repFlag = false;
                }
                calender_ll.setVisibility(View.VISIBLE);
                shunt.setText("是否顺延");
            } else {
                shunt.setText("是否进入日程");
                schIsPostpone = 0;
            }
            switch (repeat_type) {
                case "每天":
                    // 每天
                    break;
                case "每周":
                    // 每周
                    String weekString = "";
                    // Only "1" to "6" map to 一 to 六. Any other value, including "7" or an empty
                    // string, shows 日.
                    if ("1".equals(dateselect.replace("\"", ""))) {
                        weekString = "一";
                    } else if ("2".equals(dateselect.replace("\"", ""))) {
                        weekString = "二";
                    } else if ("3".equals(dateselect.replace("\"", ""))) {
                        weekString = "三";
                    } else if ("4".equals(dateselect.replace("\"", ""))) {
                        weekString = "四";
                    } else if ("5".equals(dateselect.replace("\"", ""))) {
                        weekString = "五";
                    } else if ("6".equals(dateselect.replace("\"", ""))) {
                        weekString = "六";
                    } else {
                        weekString = "日";
                    }
                    calender_date.setText("星期" + weekString);
                    break;
                case "每月":
                    // 每月
                    calender_date.setText(dateselect.replace("\"", "") + "日");
                    break;
                case "每年":
                    // 每年
                    calender_date.setText(dateselect.replace("\"", ""));
                    // 4为阳历时间
                    if (repeatbean.repType == 4) {
                        yearType = "0";
                    } else {
                        yearType = "1";
                    }

                    break;
                default:
                    break;
            }

            // Only isAlarm 3 is shown as two reminders. Every other value shows one.
            if (isAlarm == 3) {
                calender_tixing.setText("(两次提醒)");
            } else {
                calender_tixing.setText("(一次提醒)");
            }
            // "0" means an all-day note: the time row is hidden and both display flags are 0. Any
            // other value, including null, shows ctime with the time row visible.
            if ("0".equals(repeatbean.cDisplayAlarm)) {
                calender_time.setText("全天");
                displaytime = 0;
                schDisplayTime = 0;
                o_ll.setVisibility(View.GONE);
            } else {
                calender_time.setText(repeatbean.ctime);
                o_ll.setVisibility(View.VISIBLE);
                schDisplayTime = 1;
                displaytime = 1;
            }
            // When the stored titleId is empty, a fresh one is generated from the current time.
            if (maxTitleId.isEmpty()) {
                maxTitleId = DateUtil.nowTime2();
            }
            if (list.size() > 0) {
                bottom_ll.setVisibility(View.VISIBLE);
            } else {
                bottom_ll.setVisibility(View.GONE);
            }
        } else {
            // A new note gets an id one below the value from getSendRepeatNoteMinId; deleteEmpty
            // treats ids below zero as new entries. If that value is 0, the id is -1.
            repID = App.getDBcApplication().getSendRepeatNoteMinId() - 1;
            // The "date" extra must be one of the repeat-type labels and must not be null, because
            // equals is called on it next.
            repeat_type = getIntent().getStringExtra("date");
            myschedule_title.setText(repeat_type);
            if (repeat_type.equals("每周") || repeat_type.equals("每月") || repeat_type.equals("每年")){

                calender_ll.setVisibility(View.VISIBLE);
                schIsPostpone = 1;
                repFlag = true;
                shunt.setText("是否顺延");
            } else {
                schIsPostpone = 0;
                repFlag = true;
                shunt.setText("是否进入日程");
            }
            switch (repeat_type) {
                case "每周":
                    // 每周
                    calender_date.setText(Week(DateUtil.nowTodyTime()));
                    break;
                case "每月":
                    // 每月
                    calender_date.setText(DateUtil.nowDay());
                    break;
                case "每年":
                    // 每年
                    calender_date.setText(Today());
                    break;
                default:
                    // 每天
                    break;
            }

            maxTitleId = DateUtil.nowTime2();

            // New notes default to the current time in hours and minutes, a single reminder and a
            // timed display.
            schTime = DateUtil.formatDateTimeHm(new Date());
            calender_time.setText(schTime);
            isAlarm = 1;
            schDisplayTime = 1;
            displaytime = 1;
        }

        shun.setChecked(repFlag);
        if(!isNewList){
            if (Title.isEmpty()) {
                editTextC.setTextSize(18);
                editTextC.setTextAppearance(context, R.style.text_style_normal);
                editTextC.setHintTextColor(getResources().getColor(R.color.gongkai_txt3));
            } else {
                editTextC.setText(Title);
                editTextC.setTextSize(20);
                editTextC.setTextAppearance(context, R.style.text_style_bold);
            }

            // From here until the text watcher replaces it, Title holds at most 30 characters, so
            // the cursor lands at position 30 or earlier. The field itself still shows the full
            // text set above.
            if (Title.length() > 30) {
                Title = Title.substring(0, 30);
            }
            editTextC.setSelection(Title.length());
            // The addqdcopy and addqdicon preferences are written only when the note already has
            // detail rows.
            if (list.size() > 0 ){
                sharedPrefUtil.putString(context,"userFile","addqdcopy",addcopy);
                sharedPrefUtil.putString(context,"userFile","addqdicon",addicon+"");
            }
        } else {
            // New notes always leave init with a fresh titleId generated here.
            maxTitleId = DateUtil.nowTime2();
        }
        if (!isNewList) {
            if (list.size() == 0) {
                myschedule_title.setText(repeat_type);
            } else {
              // stylee is still 0 during init, so the done/total form is what shows here. For
              // example, a weekly note with 3 of 5 rows at endstate 1 shows 每周(3/5).
              if (stylee == 0){
                  int zhuchengzu = 0;
                  for (UserFrendsTaskClass bean : list){
                      if (bean.endstate == 1){
                          zhuchengzu += 1;
                      }
                  }
                  myschedule_title.setText(repeat_type+"("+zhuchengzu +"/"+list.size()+")");
              } else if (stylee == 4){
                  myschedule_title.setText(repeat_type+"("+ nums()+")");
              } else {
                  myschedule_title.setText(repeat_type + "(" + list.size() + ")");
              }
            }
        } else {
            myschedule_title.setText(repeat_type);

        }

        if (list.size() > 0) {
            bottom_ll.setVisibility(View.VISIBLE);
        } else {
            bottom_ll.setVisibility(View.GONE);
        }
        // The labels are blanked so the pull header shows no text. titleEd then disables pulling
        // altogether.
        ILoadingLayout startLabels = scrollview.getLoadingLayoutProxy();
        startLabels.setPullLabel(""); // 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(""); // 刷新时
        startLabels.setReleaseLabel(""); // 下来达到一定距离时，显示的提示
        startLabels.setDrawableVisiable(true);
        scrollview.setRefreshing(false);
        // The text watcher is attached only here, after the title was filled in above, so loading
        // an existing title neither writes to the database through setListTitle nor sets isNOTETB.
        titleEd();
        loadData();
    }

    private void titleEd() {
    	scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
        editTextC.setVisibility(View.VISIBLE);
        editTextC.setEdittextCoutomListener(this);
        editTextC.setFocusable(true);
        editTextC.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                isNOTETB = true;
                isTitleOnfouns = true;
                Title = arg0.toString();
                if (arg0.length() > 0) {
                    editTextC.setTextSize(20);
                    editTextC.setTextAppearance(context, R.style.text_style_bold);
                } else {
                    editTextC.setTextSize(18);
                    editTextC.setTextAppearance(context, R.style.text_style_normal);
                    editTextC.setHintTextColor(getResources().getColor(R.color.gongkai_txt3));
                }
                setListTitle(Title);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        editTextC.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isTitleOnfouns = hasFocus;
            }
        });
    }

    /**
     * 修改标题
     *
     * @param title
     */
    private void setListTitle(String title) {
        // Both the stored rows and the in-memory list are updated, so the list handed to the sort
        // screen carries the current title.
        App.getDBcApplication().updateSendRepeatNoteTitle(maxTitleId, userid, title, isNewList);
        for (UserFrendsTaskClass bean : list) {
            bean.titles = title;
        }
    }

    /**
     * 切换样式
     */
    public void setstyle() {
        // The new style is applied in memory and in the database before message 1 is posted and
        // showStyle redraws.
        for (UserFrendsTaskClass bean : list) {
            bean.style = stylee;
        }
        App.getDBcApplication().setSendRepeatNoteStyle(maxTitleId, userid, stylee, isNewList);
        isNOTETB = true;
        sendHandler(1);
        showStyle();

    }

    /**
     * 发送消息
     *
     * @param what
     */
    private void sendHandler(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Only existing notes are sorted on load, and the changed flag is cleared afterwards so
        // that loading does not count as an edit.
        if (!isNewList) {
            px();
            isNOTETB = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_top_ll: // 返回
            onBackPressed();
            break;
        case 2131231295:
            setHeaderImage();
            break;
        // updateList runs before the list is packed into the bundle. The result comes back under
        // request code 603.
        case R.id.px: {
            updateList();
            Intent intent = new Intent(context, SendRepeatNotepxActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            intent.putExtras(bundle);
            intent.putExtra("stylee", stylee);
            startActivityForResult(intent, 603);
            break;
        }
        case R.id.sty:
            alterstyleDialog();
            break;
        case R.id.copy:
            copyItem();
            break;
        case R.id.my_friend_ll_right: // 右上角的点击事件
            newdialogDetailOnClick(repeatbean);
            break;
        case R.id.time_ll:
            // The default "0" for CLOCKORDER picks dialogMorningTimeOnClick. Any other value uses
            // initDiaLog.
            String orde = sharedPrefUtil.getString(context, "userFile", "CLOCKORDER", "0");
            if (orde.equals("0")){
                dialogMorningTimeOnClick(calender_time);
            } else {
                initDiaLog(calender_time);
            }
            break;
        case R.id.calender_tixing: // 提醒
            initBeforeDiaLog(calender_tixing, null);
            break;
        case R.id.calender_sing:
            CalenderRingDialog selectItem = new CalenderRingDialog(
                    context,
                    R.style.dialog_translucent,
                    getWindowManager(),
                    "", "");
            selectItem.setCallBack(new CalenderRingDialog.CallBack() {
                @Override
                public void reminderEditTime(String players, String playerCodes) {
                    lingshengnames = players;
                    lingshengcode = playerCodes;
                    calender_sing.setText(lingshengnames);
                    // reset returns the player to its idle state so a new data source can be set
                    // on each pick. The asset is the ring code plus ".mp3", for example g_88.mp3.
                    // On failure the label keeps the new name and the error is only printed.
                    try {
                        mediaPlayer.reset();
                        fileDescriptor = getAssets().openFd(lingshengcode + ".mp3");
                        mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            selectItem.show();
            break;
        // Weekly, monthly and yearly notes open their pickers with request codes 4, 5 and 6. Other
        // repeat types open nothing.
        case R.id.calender_date:
            // 每周
            if ("每周".equals(repeat_type)) {
                Intent intent2 = new Intent(NewFriendSendRepeatNoteEditActivity.this, WeekActivity.class);
                intent2.putExtra("type", 1);
                intent2.putExtra("weeks", Week(DateUtil.nowTodyTime()));
                startActivityForResult(intent2, 4);
            } else if ("每月".equals(repeat_type)) {
                // 每月
                Intent intent = new Intent(NewFriendSendRepeatNoteEditActivity.this, DayActivity.class);
                intent.putExtra("dayS", DateUtil.nowDay1());
                intent.putExtra("type", 1);
                startActivityForResult(intent, 5);
            } else if ("每年".equals(repeat_type)) {
                // 每年
                Intent intent3 = new Intent(context, DateSetActivity.class);
                intent3.putExtra("month", DateUtil.nowMonth());
                intent3.putExtra("day", DateUtil.nowDay1());
                startActivityForResult(intent3, 6);
            }
            break;
        default:
            break;
        }
    }
    /**
     * 如果 内容为空则删除 当前内容
     */
    private void deleteEmpty() {
        isNOTETB = true;
        // The rows are reloaded from the database into a local list that hides the field, so
        // unsaved in-memory edits are not consulted.
        List<UserFrendsTaskClass> list = App.getDBcApplication().getSendRepeatNoteDetailData(userid, maxTitleId, false);
        if (list != null) {
            for (UserFrendsTaskClass userFrendsTaskClass : list) {
                if (userFrendsTaskClass.contents.isEmpty()) {
                    // Rows with ids below zero are always deleted with the new-entry flag set.
                    // Other rows use isNewList.
                    if (userFrendsTaskClass.id < 0) {
                        // 新建
                        App.getDBcApplication().deleteSendRepeatNoteDetail(userFrendsTaskClass.id, maxTitleId, userid, true);
                    } else {
                        App.getDBcApplication().deleteSendRepeatNoteDetail(userFrendsTaskClass.id, maxTitleId, userid, isNewList);
                    }
                }
            }
        }
    }
}
