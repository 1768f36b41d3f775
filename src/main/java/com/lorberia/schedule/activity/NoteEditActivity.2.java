package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lorberia.schedule.CommonDialog.NoteEditRightMenuDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.widget.CButton;
import com.lorberia.schedule.my160920.widget.CheckBoxC;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.my160920.widget.TextViewC;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.SharedPrefUtil;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Editor for a note: a title field, an optional header image and a vertical list of item rows.
 * Each row is backed by an entry in list at the same position.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {

    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;
    @ViewResId(id = R.id.note_edit_view)
    private EditTextC editTextC;//标题
    @ViewResId(id = R.id.px)
    private TextView px;
    private TextView title;
    @ViewResId(id = R.id.yl)
    private TextView yl;
    @ViewResId(id = R.id.sty)
    private TextView sty;
    @ViewResId(id = R.id.my_friend_ll_right)
    private RelativeLayout my_friend_ll_right;
    @ViewResId(id = R.id.copy)
    private TextView copy;
    String userid;
    // Written to the store by updateNoteIsTitle; the menu treats any value other than "1" as its
    // flag.
    String remark = "1";
    String addcopy = "1";
    // Parsed with Integer.valueOf in enter, so it must stay a numeric string.
    String addicon = "0";//添加项目的图标    0:无图标
    Context context;
    int id = 0;
    SharedPrefUtil sharedPrefUtil = null;
    // Kept in the same order as the rows in mEditTextList, because rows are matched to entries by
    // position.
    List<NoteTitleDetailBean.ListBean> list = new ArrayList<>();//笔记内容项
    private String Title = "";//标题
    boolean isNewList = true;

    // Item style 0 to 3, as used in copyllstyle.
    int stylee = 0;
    String remark5 = "0";
    String remark6 = "0";
    String maxTitleId = "0";
    String path = "";//标题图片
    String name = "";
    String title1 = "";//标题
    int copyi = 0;
    boolean header_image_flag = false;
    boolean isDeleteImage = false;
    boolean isNOTETB = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.copy:
                copyItem();
                break;
            //退出
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.header_image:
                setHeaderImage();
                break;
            case R.id.yl:// 预览
                // Preview of this note; the result comes back under request code 602.
                Intent intent = new Intent(this, QDFXDetailActivity.class);
                intent.putExtra("title", Title);
                intent.putExtra("titleId", maxTitleId);
                intent.putExtra("path", path);
                intent.putExtra("goodNum", "0");
                intent.putExtra("redNum", "1");
                intent.putExtra("stylee", stylee);
                intent.putExtra("type", 6);
                intent.putExtra("name", sharedPrefUtil.getString(context, "userFile", "userName", ""));
                // The title row is looked up once per extra; both reads use the same userid and
                // maxTitleId.
                intent.putExtra("time", App.getDBcApplication().getOneNoteTitlesData(userid, maxTitleId, false).createTime);
                intent.putExtra("num", App.getDBcApplication().getOneNoteTitlesData(userid, maxTitleId, false).nums);
                intent.putExtra("uid", userid);
                startActivityForResult(intent, 602);
                break;
            case R.id.sty://风格设置
                alterstyleDialog();
                break;
            case R.id.px://排序
                // updateList runs first so the serialized list carries the current edits into the
                // sort screen. The result comes back under request code 603.
                updateList();
                Intent intent1 = new Intent(context, QDpxActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) list);
                intent1.putExtras(bundle);
                intent1.putExtra("stylee", stylee);
                startActivityForResult(intent1, 603);
                break;
            //设置
            case R.id.my_friend_ll_right:
                // The menu gets !remark.equals("1") and header_image_flag so it can show the
                // current title and image state.
                NoteEditRightMenuDialog _noteEditRightMenuDialog = new NoteEditRightMenuDialog(context, R.style.dialog_translucent, getWindowManager(), !remark.equals("1"), header_image_flag,userid,maxTitleId,Title,path);
                _noteEditRightMenuDialog.show();
                _noteEditRightMenuDialog.setCallBack(new NoteEditRightMenuDialog.CallBack() {
                    @Override
                    public void title(boolean isT) {
                        // Removing the title asks for confirmation first; restoring it (remark
                        // "0") is stored at once.
                        if (isT) {
                            {
                                final AlertDialog builder = new AlertDialog.Builder(context).create();
                                builder.show();
                                WindowManager.LayoutParams layoutParams = builder.getWindow().getAttributes();
                                layoutParams.alpha = 0.92f; //调节透明度
                                builder.getWindow().setAttributes(layoutParams);
                                builder.getWindow().setContentView(R.layout.dialog_alter);
                                ((TextView) builder.getWindow().findViewById(R.id.delete_ok)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // remark is stored with updateNoteIsTitle and then titleEd
                                        // redraws the title area.
                                        remark = "1";
                                        App.getDBcApplication().updateNoteIsTitle(maxTitleId, userid, remark);
                                        titleEd();
                                        builder.dismiss();
                                    }
                                });
                                builder.getWindow().findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        builder.dismiss();
                                    }
                                });
                                ((TextView) builder.getWindow().findViewById(R.id.text)).setText("确定删除清单标题!");
                            }
                        } else {
                            remark = "0";
                            App.getDBcApplication().updateNoteIsTitle(maxTitleId, userid, remark);
                            titleEd();
                        }

                    }

                    @Override
                    public void image(boolean isT) {
                        // With a header image present this entry removes it: isDeleteImage is set
                        // and upimage gets empty values. Otherwise it opens the image picker.
                        if (header_image_flag) {
                            isDeleteImage = true;
                            upimage("", "");
                        } else {
                            setHeaderImage();
                        }

                    }

                    @Override
                    public void shareweixin() {
                        // Only isnewyouke "-1" may share; any other value, including the default
                        // "0", opens the phone login and returns.
                        String isnewyouke = sharedPrefUtil.getString(getApplication(), "userFile", "isnewyouke", "0");
                        if (!isnewyouke.equals("-1")) {
                            Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            return;
                        }
                        showShare();
                    }

                    @Override
                    public void shareapp() {
                        // Same login gate as shareweixin.
                        String isnewyouke = sharedPrefUtil.getString(getApplication(), "userFile", "isnewyouke", "0");
                        if (!isnewyouke.equals("-1")) {
                            Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            return;
                        }
                        Intent intent = new Intent(context, NewFriendsActivity.class);
                        intent.putExtra("titleid", maxTitleId);
                        intent.putExtra("title", Title);
                        startActivity(intent);
                    }

                    @Override
                    public void sharefaxian() {
                        sharetofaxian();

                    }

                    @Override
                    public void set() {
                        Intent intent = new Intent(context, AddQDListSetActivity.class);
                        intent.putExtra("titleid", maxTitleId);
                        intent.putExtra("isnew", isNewList);
                        // Settings come back under request code 601; isNewList tells the settings
                        // screen whether this note is new.
                        startActivityForResult(intent, 601);

                    }

                    @Override
                    public void saveimage() {
                        Intent intent = new Intent(context, SelectionFirendActivity.class);
                        intent.putExtra("titleid", maxTitleId);
                        intent.putExtra("titles", editTextC.getText().toString());
                        intent.putExtra("remark5", remark5);
                        intent.putExtra("remark6", remark6);
                        intent.putExtra("schRemark1", "");
                        intent.putExtra("updateState", "");
                        intent.putExtra("schID", "");
                        intent.putExtra("schSourceType", "0");
                        startActivity(intent);
                    }

                    @Override
                    public void copyall() {
                        // The title is wrapped in ** and each item follows after a blank line, in
                        // list order.
                        String tv = "**" + editTextC.getText().toString() + "**";
                        for (NoteTitleDetailBean.ListBean dd : list) {
                            tv += "\n\n" + dd.contents;
                        }
                        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 赋值
                        clip.setText(tv);
                        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void copyllstyle() {
                        // stylee picks the prefix: 0 box, 1 bullet, 2 "orderId.", 3 none; any
                        // other value copies only the title. For example, title "A" with items "x"
                        // and "y" at orderIds 1 and 2 under style 2 gives "**A**\n\n1.x\n\n2.y".
                        String tv = "**" + editTextC.getText().toString() + "**";
                        for (NoteTitleDetailBean.ListBean dd : list) {
                            if (stylee == 0) {
                                tv += "\n\n□ " + dd.contents;
                            } else if (stylee == 1) {
                                tv += "\n\n• " + dd.contents;
                            } else if (stylee == 2) {
                                tv += "\n\n" + dd.orderId + "." + dd.contents;
                            } else if (stylee == 3) {
                                tv += "\n\n" + dd.contents;
                            }
                        }
                        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 赋值
                        clip.setText(tv);
                        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void add_daiban() {
                        //添加待办
                        try {
                            // Integer.valueOf(userid) is evaluated before the insert runs, so a
                            // non-numeric userid throws before anything is stored and no toast
                            // appears. An untitled note falls back to title1.
                            App.getDBcApplication().insertScheduleData(Title.isEmpty() ? title1 : Title, DateUtil.formatDate(new Date()), DateUtil.formatDateTimeHm(new Date()),
                                    1, 0, 0, 1, 0, 0, 0,
                                    DateUtil.formatDateTime(new Date()), "", -1114, maxTitleId,
                                    DateUtil.formatDateTimeSs(new Date()), 0, "", DateUtil.formatDateTime(new Date()), 1, 0, 0, "完成任务", "g_88", name, 0, 0, 0, "", "", 0, 0, Integer.valueOf(userid), 0, "", "0","0");
                            // Order matters: the schedule row and calendar link are stored first,
                            // then alarms are rebuilt from the data, and only then are widgets and
                            // listeners told to refresh.
                            App.getDBcApplication().saveCalenderNoteData(maxTitleId, nums());

                            QueryAlarmData.writeAlarm(context.getApplicationContext());
                            Intent widgetIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            Bundle extras = new Bundle();
                            widgetIntent.putExtras(extras);
                            sendBroadcast(widgetIntent);
                            Intent intentrefresh = new Intent("com.lcf.android.shuaxin");
                            intentrefresh.putExtra("data", "success");
                            intentrefresh.putExtra("index", 1);
                            intentrefresh.putExtra("what", 2);
                            context.sendBroadcast(intentrefresh);
                            Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void add_richeng() {
                        //添加日历
                        initRiliDiaLog("");
                    }

                    @Override
                    public void sendnote_url() {
                        String isnewyouke = sharedPrefUtil.getString(getApplication(), "userFile", "isnewyouke", "0");
                        // Without a title, the first non-empty row's text is sent as the title. If
                        // every row is empty, no title extra is put at all.
                        if (isnewyouke.equals("-1")) {
                            Intent intent = new Intent(context, NewFriendsActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("titleid", maxTitleId);
                            if (Title.isEmpty()) {
                                if (mEditTextList.getChildCount() > 0) {
                                    for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                                        if (!((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).getText().toString().isEmpty()) {
                                            intent.putExtra("title", ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).getText().toString());
                                            break;
                                        }
                                    }
                                }
                            } else {
                                intent.putExtra("title", Title);
                            }
                            intent.putExtra("title_userid", userid);
                            intent.putExtra("noteusername", sharedPrefUtil.getString(context, "userFile", "userName", ""));
                            intent.putExtra("titleimg", path);

                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "请注册!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;

        }
    }

    //删除无效点
    private void deleteEmpty() {
        // Marks the note as changed before any deletes.
        isNOTETB = true;

        //删除无用点
        List<NoteTitleDetailBean.ListBean> data = App.getDBcApplication().getTitleNoteDetailData(userid, maxTitleId, false);
        // When the store returns null, nothing is deleted.
        if (!(data == null)) {
            for (NoteTitleDetailBean.ListBean datum : data) {
                // Items with empty contents are removed. Negative-id items always pass true, and
                // the others pass isNewList.
                if (datum.contents.isEmpty()) {//删除空点
                    if (datum.id < 0) {
                        App.getDBcApplication().deleteNoteTitledetailData(datum.id, userid, true);
                    } else {
                        App.getDBcApplication().deleteNoteTitledetailData(datum.id, userid, isNewList);
                    }
                }
            }

            //删除空标题
            data = App.getDBcApplication().getTitleNoteDetailData(userid, maxTitleId, false);
            if (Title.isEmpty()) {
                // An untitled note with no items is deleted, unless it still has a header image.
                // Then it is kept and its title stored as "".
                if (data.size() == 0) {
                    if (App.getDBcApplication().getNoteTitleImage(userid, maxTitleId)) {
                        App.getDBcApplication().updateNoteTitle(maxTitleId, userid, Title, isNewList);//图片更新，标题为 “”
                    } else {
                        App.getDBcApplication().deleteNoteTitle(maxTitleId, userid, isNewList);
                    }
                } else {
                    if (App.getDBcApplication().getNoteTitleImage(userid, maxTitleId)) {
                        App.getDBcApplication().updateNoteTitle(maxTitleId, userid, Title, isNewList);//图片更新，标题为 ""
                    }
                }
            }
        }
    }

    private void alterstyleDialog() {
        // The style picker is anchored to the bottom edge and closes on a touch outside;
        // alterstyleDialogOnClick wires its buttons to the given dialog and root.
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent_adjustPan);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.addqdlist_style_dialog, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(root);

        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        //监听
        new alterstyleDialogOnClick(dialog, root);
    }

    boolean isEnter = false;
    boolean isTitleOnfouns = false;

    @Override
    public void enter(int index, String s) {
        isNOTETB = true;
        isEnter = true;
        NoteTitleDetailBean.ListBean listBean = new NoteTitleDetailBean.ListBean();
        listBean.titleId = maxTitleId;
        listBean.uid = Integer.valueOf(userid);
        // Locally created items take ids below the smallest id in the store, so they are always
        // negative and decrease with each new item; deleteEmpty relies on id < 0 to tell these
        // apart.
        listBean.id = App.getDBcApplication().getMinId() - 1;
        listBean.style = stylee;
        listBean.changetime = DateUtil.nowTime();
        listBean.createTime = DateUtil.nowTime();
        listBean.lType = Integer.valueOf(addicon);
        // With addcopy "1" the item starts at orderId 1, otherwise after the last row; the loop
        // below then writes i + 1 to the store for every row.
        listBean.orderId = addcopy.equals("1") ? 1 : (mEditTextList.getChildCount() + 1);

        listBean.endstate = 0;
        listBean.remark = "";
        listBean.contents = s;
        listBean.titles = Title;
        listBean.imgPath = path;
        listBean.imgUrl = "";
        listBean.cpath = "";
        listBean.curl = "";
        listBean.nums = "";
        listBean.shareUrl = "";
        listBean.remark1 = "";
        listBean.remark2 = "";
        listBean.remark3 = "";
        listBean.remark4 = "";
        // On an empty list the item is appended whatever index was given; otherwise index must not
        // exceed list.size() or add throws.
        if (list.size() > 0) {
            list.add(index, listBean);
        } else {
            list.add(listBean);
        }
        App.getDBcApplication().saveNoteDetailData(listBean);
        //更新状态
        App.getDBcApplication().updateNoteTitleDetailState(maxTitleId, listBean.id, userid, 1, isNewList);
        // This only logs; execution carries on to addView with the same index.
        if (index > mEditTextList.getChildCount()) {
            Log.e("TAG", "Error mEditTextList.getChildCount()");
        }
        EditTextC editTextCpreview;

        View view = null;
        // Enter pressed in the title field puts the new item at the top, and the flag is cleared
        // so the next Enter inserts normally.
        if (isTitleOnfouns) {
            isTitleOnfouns = false;
            view = getListItem(0, listBean, true);
            mEditTextList.addView(view, 0);

        } else {
            // Before inserting, the row above gets its text style reapplied, unless this insert
            // came from a copy (copyi == 1).
            if (copyi != 1 && index > 0) {
                editTextCpreview = mEditTextList.getChildAt(index - 1).findViewById(R.id.et_edit_text);
                String filter = editTextCpreview.getText().toString();
                //对输入框的内容做文字风格设置
                setcolor(filter, editTextCpreview);
            }
            view = getListItem(index, listBean, true);
            mEditTextList.addView(view, index);
        }
        //新项获取焦点
        final EditTextC editTextC = view.findViewById(R.id.et_edit_text);
        editTextC.requestFocus();
        editTextC.setSelection(0);
        // Each row's widgets carry their position, so after an insert every row from 0 is
        // renumbered and its orderId rewritten to i + 1. This assumes list and mEditTextList are
        // in the same order and list holds at least as many items as there are rows.
        for (int i = 0; i < mEditTextList.getChildCount(); i++) {
            ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
            ((TextView) mEditTextList.getChildAt(i).findViewById(R.id.tvid)).setText((i + 1) + ". ");
            ((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.cb_edit_text)).setIndex(i);
            ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_gd)).setIndex(i);
            ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_leixng)).setIndex(i);
            ((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);
            App.getDBcApplication().updateNoteDetailOrderId((i + 1), list.get(i).id, maxTitleId, userid, isNewList);
        }
        // copyi applies to one insert only.
        copyi = 0;
        sendHandler(1);
        // isEnter is true only while this method runs.
        isEnter = false;

    }
}
