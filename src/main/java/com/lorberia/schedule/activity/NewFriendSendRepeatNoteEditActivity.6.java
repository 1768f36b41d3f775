package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.UserFrendsTaskClass;
import com.lorberia.schedule.my160920.widget.CButton;
import com.lorberia.schedule.my160920.widget.CheckBoxC;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.my160920.widget.TextViewC;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.SharedPrefUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {
    Context context;
    SharedPrefUtil sharedPrefUtil = null;

    @ViewResId(id = R.id.note_edit_view)
    private EditTextC editTextC;

    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;
    @ViewResId(id = R.id.calender_date)
    private TextView calender_date;
    @ViewResId(id = R.id.calender_time)
    private TextView calender_time;
    List<UserFrendsTaskClass> list = new ArrayList<>();
    boolean isNewList = false;
    String maxTitleId = "0";//标题id
    String userid;
    int repID;
    String time;
    int stylee = 0;
    String lingshengnames = "完成任务";
    String lingshengcode = "g_88";
    int schBeforeTime = 0;
    private String yearType = "0";
    int coclor = 0;
    String repeat_type = "";
    int timeState = 0;
    int puid = 0;
    String pname = "";
    int pDeleState = 0;
    int repInSTable = 0;
    int pIsEnd = 0;
    int cIsEnd = 0;
    int cIsDown = 1;
    // This is set once, when the activity instance is created. Every row written by a save shares
    // this creation time, while the update-time argument is taken fresh for each insert.
    String createTime = DateUtil.formatDateTime(new Date());
    String remark1 = "";
    String remark2 = "0";
    int schIsPostpone = 1;
    int schDisplayTime = 0;
    int isAlarm = 1;

    private void saveData() {
        // updateList runs before deleteEmpty, so the list and the stored detail rows already hold
        // the on-screen text when deleteEmpty is called.
        if (list.size() > 0) {
            updateList();
            deleteEmpty();
            if (editTextC.getText().toString().trim().isEmpty()) {
                editTextC.setText("无标题");
            }
        }
        // This check applies whether or not the list had rows, so the saved title is never blank.
        if (editTextC.getText().toString().trim().isEmpty()) {
            editTextC.setText("无标题");
        }
        App app = App.getDBcApplication();
        // An all-day entry has no time of its own. It takes the user's stored "allTime"
        // preference, or "08:58" when none is saved, and timeState 0 marks it as all-day.
        if ("全天".equals(calender_time.getText().toString())) {
            timeState = 0;
            time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        } else {
            timeState = 1;
            time = calender_time.getText().toString();
        }
        try {
            // 1 每天, 2 每周, 3 每月, 4 每年, 5 工作日
            int repeatType = 1;
            if ("每天".equals(repeat_type)) {
                repeatType = 1;
            } else if ("每周".equals(repeat_type)) {
                repeatType = 2;
            } else if ("每月".equals(repeat_type)) {
                repeatType = 3;
            } else if ("每年".equals(repeat_type)) {
                repeatType = 4;
            } else if ("工作日".equals(repeat_type)) {
                repeatType = 5;
            }
            // Daily and workday rows carry no date list, so they pass an empty type string and are
            // inserted only once.
            if ("每天".equals(repeat_type)) {
                app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                        1, 0, puid, pDeleState,
                        repInSTable, repeatType, schBeforeTime, schDisplayTime,
                        schIsPostpone, 0, pIsEnd, cIsEnd,
                        stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                        sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                        time, "", isAlarm + "", lingshengcode, lingshengnames, createTime,
                        DateUtil.formatDateTime(new Date()), maxTitleId, "",
                        remark1, remark2, "", "", "", "");
            } else if ("工作日".equals(repeat_type)) {
                app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                        1, 0, puid, pDeleState,
                        repInSTable, repeatType, schBeforeTime, schDisplayTime,
                        schIsPostpone, 0, pIsEnd, cIsEnd,
                        stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                        sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                        time, "", isAlarm + "", lingshengcode, lingshengnames, createTime,
                        DateUtil.formatDateTime(new Date()), maxTitleId, "",
                        remark1, remark2, "", "", "", "");
            } else if ("每周".equals(repeat_type)) {
                // Weekly repeats give one row per comma-separated entry, and each row's type
                // string holds one weekday number. For example, "星期一,星期三" gives two rows, "[1]"
                // and "[3]".
                String[] repeatTypeStr;
                if (calender_date.getText().toString().contains(",")) {
                    repeatTypeStr = calender_date.getText().toString().split(",");
                } else {
                    repeatTypeStr = new String[]{calender_date.getText().toString()};
                }

                for (int i = 0; i < repeatTypeStr.length; i++) {
                    String typeStr;
                    // An entry is either "星期X" or a bare "X", and substring(2) drops the
                    // two-character "星期" prefix. Anything other than 一 to 六 falls through to
                    // "[7]", including an entry with a leading space, an empty entry, or "星期"
                    // alone.
                    if (repeatTypeStr[i].contains("星期")) {
                        if ("一".equals(repeatTypeStr[i].substring(2, repeatTypeStr[i].length()))) {
                            typeStr = "[1]";
                        } else if ("二".equals(repeatTypeStr[i].substring(2, repeatTypeStr[i].length()))) {
                            typeStr = "[2]";
                        } else if ("三".equals(repeatTypeStr[i].substring(2, repeatTypeStr[i].length()))) {
                            typeStr = "[3]";
                        } else if ("四".equals(repeatTypeStr[i].substring(2, repeatTypeStr[i].length()))) {
                            typeStr = "[4]";
                        } else if ("五".equals(repeatTypeStr[i].substring(2, repeatTypeStr[i].length()))) {
                            typeStr = "[5]";
                        } else if ("六".equals(repeatTypeStr[i].substring(2, repeatTypeStr[i].length()))) {
                            typeStr = "[6]";
                        } else {
                            typeStr = "[7]";
                        }
                    } else {
                        if ("一".equals(repeatTypeStr[i])) {
                            typeStr = "[1]";
                        } else if ("二".equals(repeatTypeStr[i])) {
                            typeStr = "[2]";
                        } else if ("三".equals(repeatTypeStr[i])) {
                            typeStr = "[3]";
                        } else if ("四".equals(repeatTypeStr[i])) {
                            typeStr = "[4]";
                        } else if ("五".equals(repeatTypeStr[i])) {
                            typeStr = "[5]";
                        } else if ("六".equals(repeatTypeStr[i])) {
                            typeStr = "[6]";
                        } else {
                            typeStr = "[7]";
                        }
                    }
                    app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                            1, 0, puid, pDeleState,
                            repInSTable, repeatType, schBeforeTime, schDisplayTime,
                            schIsPostpone, 0, pIsEnd, cIsEnd,
                            stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                            sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                            time, typeStr, isAlarm + "", lingshengcode, lingshengnames, createTime,
                            DateUtil.formatDateTime(new Date()), maxTitleId, "",
                            remark1, remark2, "", "", "", "");
                }
            } else if ("每月".equals(repeat_type)) {
                String[] repeatTypeStr;

                if (calender_date.getText().toString().contains(",")) {
                    repeatTypeStr = calender_date.getText().toString().split(",");
                } else {
                    repeatTypeStr = new String[]{calender_date.getText().toString()};
                }

                for (int i = 0; i < repeatTypeStr.length; i++) {
                    String typeStr;
                    // Monthly repeats give one row per comma-separated day. When the entry
                    // contains "日", its last character is dropped, so "15日" becomes "[15]" and a
                    // bare "15" also stays "[15]". An empty date text gives "[]".
                    if (repeatTypeStr[i].contains("日")) {
                        typeStr = "[" + repeatTypeStr[i].substring(0, repeatTypeStr[i].length() - 1) + "]";
                    } else {
                        typeStr = "[" + repeatTypeStr[i] + "]";
                    }
                    app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                            1, 0, puid, pDeleState,
                            repInSTable, repeatType, schBeforeTime, schDisplayTime,
                            schIsPostpone, 0, pIsEnd, cIsEnd,
                            stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                            sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                            time, typeStr, isAlarm + "", lingshengcode, lingshengnames, createTime,
                            DateUtil.formatDateTime(new Date()), maxTitleId, "",
                            remark1, remark2, "", "", "", "");
                }
            } else {
                // Any repeat_type not handled above ends up here, including an empty one, and its
                // date text is split on "、" rather than ",". With yearType "0" the row keeps
                // repeatType, which is 4 for 每年 and 1 when no label matched. Any other yearType
                // stores the fixed type 6 instead.
                if (calender_date.getText().toString().contains("、")) {
                    String[] repeatTypes = calender_date.getText().toString().split("、");
                    for (int i = 0; i < repeatTypes.length; i++) {
                        String typeStr = "[" + repeatTypes[i] + "]";
                        if ("0".equals(yearType)) {
                            app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                                    1, 0, puid, pDeleState, repInSTable, repeatType, schBeforeTime,
                                    schDisplayTime, schIsPostpone, 0, pIsEnd, cIsEnd,
                                    stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                                    sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                                    time, typeStr, isAlarm + "", lingshengcode, lingshengnames, createTime,
                                    DateUtil.formatDateTime(new Date()), maxTitleId, "",
                                    remark1, remark2, "", "", "", "");
                        } else {
                            app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                                    1, 0, puid, pDeleState, repInSTable,
                                    6, schBeforeTime, schDisplayTime,
                                    schIsPostpone, 0, pIsEnd, cIsEnd,
                                    stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                                    sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                                    time, typeStr, isAlarm + "", lingshengcode, lingshengnames, createTime,
                                    DateUtil.formatDateTime(new Date()), maxTitleId, "",
                                    remark1, remark2, "", "", "", "");
                        }
                    }
                } else {
                    String typeStr = "[" + calender_date.getText().toString() + "]";
                    if ("0".equals(yearType)) {
                        app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                                1, 0, puid, pDeleState, repInSTable,
                                repeatType, schBeforeTime, schDisplayTime,
                                schIsPostpone, 0, pIsEnd, cIsEnd,
                                stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                                sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                                time, typeStr, isAlarm + "", lingshengcode, lingshengnames, createTime,
                                DateUtil.formatDateTime(new Date()), maxTitleId, "",
                                remark1, remark2, "", "", "", "");
                    } else {
                        app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                                1, 0, puid, pDeleState, repInSTable,
                                6, schBeforeTime, schDisplayTime,
                                schIsPostpone, 0, pIsEnd, cIsEnd,
                                stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                                sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                                time, typeStr, isAlarm + "", lingshengcode, lingshengnames, createTime,
                                DateUtil.formatDateTime(new Date()), maxTitleId, "",
                                remark1, remark2, "", "", "", "");
                    }
                }

            }
        } catch (Exception e) {
            // Any exception ends the save here and is only printed, for example Integer.valueOf on
            // a non-numeric userid. Inside the loops, the entries after the failing one are not
            // inserted.
            e.printStackTrace();
        }

    }

    /**
     * 此操作主要为了保存之前修改好的数据
     */
    private void updateList(){
        int childCount = mEditTextList.getChildCount();
        // Rows are written only when every row view has a matching list entry. On a count mismatch
        // or an empty list, nothing is reindexed or saved.
        if (childCount >0 && childCount == list.size()) {
            // Each row's widgets are given their current position as their index, so after rows
            // are added or removed the indices match list positions again. Both the visible number
            // and the stored order id are one-based, e.g. the first row shows "1. " and stores
            // order id 1.
            for (int i = 0; i <mEditTextList.getChildCount() ; i++) {
                // This local variable shadows the title field editTextC and refers to the row's
                // own editor.
                EditTextC editTextC = (EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text);
                editTextC.setIndex(i);
                TextView orderText = (TextView) mEditTextList.getChildAt(i).findViewById(R.id.tv_order_text);
                orderText.setText((i + 1) + ". ");
                CheckBoxC checkBoxC = (CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.isChecked);
                checkBoxC.setIndex(i);
                TextViewC textViewC = (TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.isAddImg);
                textViewC.setIndex(i);
                CButton cButton = (CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button);
                cButton.setIndex(i);
                // The order id is written before the content. Both updates use the list entry's id
                // at the same position, so the list must stay in view order.
                App.getDBcApplication().updateSendRepeatNoteDetailOrderId(i + 1, list.get(i).id, maxTitleId, userid, isNewList);
                String content = ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).getText().toString();
                App.getDBcApplication().updateSendRepeatNoteDetail(list.get(i).id, maxTitleId, userid, content,
                        DateUtil.nowTime(), isNewList);
                //同时更新当前数据列表
                list.get(i).contents = content;
            }
        }
    }

}
