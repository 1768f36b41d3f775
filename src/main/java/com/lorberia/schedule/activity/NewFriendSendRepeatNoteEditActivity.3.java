package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lcf.refreshlibrary.PullToRefreshScrollView;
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
import java.util.List;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {
    Context context;
    String userid;
    String addcopy = "1";
    String addicon = "0";
    int id = 0;

    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;
    @ViewResId(id = R.id.note_edit_view)
    private EditTextC editTextC;
    @ViewResId(id = R.id.px)
    private TextView px;
    @ViewResId(id = R.id.scrollview)
    private PullToRefreshScrollView scrollview;


    SharedPrefUtil sharedPrefUtil = null;
    List<UserFrendsTaskClass> list = new ArrayList<>();
    private String Title = "";
    boolean isNewList = false;
    int stylee = 0;
    String maxTitleId = "0";

    String path = "";
    int copyi = 0;
    boolean isEnter = false;
    boolean isTitleOnfouns = false;
    boolean isCopyBottomMenu = false;
    int onFouns = 0;
    boolean isChildEdit = true;
    boolean isNOTETB = false;
    int puid = 0;

    @SuppressLint("NewApi")
    private void alterstyleDialog() {

        final Dialog bottomDialog = new Dialog(context,
                R.style.dialog_translucent_adjustPan);
        Window dialogWindow = bottomDialog.getWindow();
        WindowManager.LayoutParams w1 = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setAttributes(w1);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.addqdlist_style_dialog, null);
        bottomDialog.setCanceledOnTouchOutside(true); //点击外部Dialog消失
        bottomDialog.setContentView(contentView);  //把view设置到dialog中
        w1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w1.width = WindowManager.LayoutParams.MATCH_PARENT;
        bottomDialog.show();
        new alterstyleDialogOnClick(bottomDialog, contentView);
    }

    /**
     * 回调
     *
     * @param index    游标
     * @param antherStr 拆分后的内容
     */
    @SuppressLint("NewApi")
    @Override
    public void enter(int index, String antherStr) {
        isNOTETB = true;
        isEnter = true;
        UserFrendsTaskClass udnb = new UserFrendsTaskClass();
        udnb.titleId = this.maxTitleId;
        udnb.uId = Integer.valueOf(this.userid);
        // Takes an id one below the smallest stored child id, so a row created here never reuses
        // an existing row's id.
        udnb.id = App.getDBcApplication().getSendRepeatNoteChildMinId() - 1;
        udnb.style = this.stylee;
        udnb.changeTime = DateUtil.nowTime();
        udnb.createTime = DateUtil.nowTime();
        udnb.lType = Integer.valueOf(this.addicon);
        // Only a first guess: the renumbering loop below overwrites orderId with the row's final
        // position.
        udnb.orderId = addcopy.equals("1") ? 1 : mEditTextList.getChildCount() + 1;
        udnb.endstate = 0;
        udnb.remark = "";
        udnb.contents = antherStr;
        udnb.titles = this.Title;
        udnb.imgPath = this.path;
        udnb.imgUrl = "";
        udnb.cpath = "";
        udnb.curl = "";
        udnb.sdesc = "";
        udnb.nums = "";
        udnb.localIds = DateUtil.nowTime2();


        udnb.shareUrl = "";
        udnb.remark1 = "";
        udnb.remark2 = "";
        udnb.remark3 = "";
        udnb.remark4 = "";
        udnb.remark5 = "";
        udnb.remark6 = "";
        udnb.remark7 = "";
        udnb.remark8 = "";
        udnb.puId = puid;
        udnb.ctype = 1;

        // On an empty list the cursor index is ignored and the row is appended. Otherwise index
        // must be between 0 and list.size(), or add() throws IndexOutOfBoundsException.
        if (list.size() > 0) {
            list.add(index, udnb);
        } else {
            list.add(udnb);
        }

        App.getDBcApplication().saveSendRepeatNoteDetailData(udnb);
        App.getDBcApplication().updateSendRepeatNoteDetailState(maxTitleId, udnb.id, this.userid, 1, isNewList);
        if (index > mEditTextList.getChildCount()) {
            Log.e("TAG", "Error mEditTextList.getChildCount()");
        }


        View childView = null;

        // A row created while the title has focus always goes to the top, and an empty title is
        // filled with a default text.
        if (isTitleOnfouns) { //如果在标题上，插入一行一定需要插入到 index=0的位置

            isTitleOnfouns = false;
            if (editTextC.getText().toString().isEmpty()) {
                editTextC.setText("无标题");
            }
            childView = getListItem(0, udnb, true);
            mEditTextList.addView(childView, 0);

        } else {

            // copyi == 1 means a paste is inserting at the top. That skips restyling the row
            // above, which there is no reason to touch.
            if (copyi != 1 && index > 0) {


                View muedittext = mEditTextList.getChildAt(index - 1);
                EditTextC editTextC1 = muedittext.findViewById(R.id.et_edit_text);
                String styteleStr = editTextC1.getText().toString();
                setcolor(styteleStr, editTextC1);

            }


            childView = getListItem(index, udnb, true);
            mEditTextList.addView(childView, index);
        }


        EditTextC editTextC2 = childView.findViewById(R.id.et_edit_text);
        editTextC2.requestFocus();

        // The caret goes to the start of the new row, where the split-off text begins.
        editTextC2.setSelection(0);

        // list, the child views and the stored orderId must stay aligned by position. Each widget
        // index and the "n. " label are rewritten, and stored orderId becomes i + 1. For example,
        // inserting at 1 into rows 1..3 gives the new row 2 and shifts the old rows 2 and 3 to 3
        // and 4.
        for (int i = 0; i < mEditTextList.getChildCount(); i++) {


            EditTextC editText = (EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text);
            editText.setIndex(i);

            TextView px = mEditTextList.getChildAt(i).findViewById(R.id.tv_px);
            px.setText((i + 1) + ". ");

            CheckBoxC checkBoxC = mEditTextList.getChildAt(i).findViewById(R.id.ckeckBox_button);
            checkBoxC.setIndex(i);

            TextViewC textViewC = mEditTextList.getChildAt(i).findViewById(R.id.text_button);
            textViewC.setIndex(i);

            CButton cbutton = mEditTextList.getChildAt(i).findViewById(R.id.santai_button);
            cbutton.setIndex(i);
            App.getDBcApplication().updateSendRepeatnoteDetailOrderId((i + 1), list.get(i).id, this.maxTitleId, this.userid, isNewList);
        }


        // The paste mode lasts for a single insertion. copyItem() sets it again before each call.
        copyi = 0;


        sendHandler(1);
        isEnter = false;
    }




    /**
     *
     * @param index  游标.
     * @param antherStr  追加的内容
     */
    @SuppressLint("NewApi")
    @Override
    public void delete(int index, String antherStr) {
        isNOTETB = true;
        if (mEditTextList.getChildCount() > 0) {


            // The row is removed from the database, from list and from the views at the same index
            // so the three stay aligned. Renumbering then closes the gap.
            App.getDBcApplication().deleteSendRepeatNoteDetail2(list.get(index).id, this.maxTitleId, this.userid, isNewList);


            list.remove(index);
            mEditTextList.removeViewAt(index);


            for (int i = 0; i < mEditTextList.getChildCount(); i++) {


                EditTextC editText = (EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text);
                editText.setIndex(i);

                TextView px = mEditTextList.getChildAt(i).findViewById(R.id.tv_px);
                px.setText((i + 1) + ". ");

                CheckBoxC checkBoxC = mEditTextList.getChildAt(i).findViewById(R.id.ckeckBox_button);
                checkBoxC.setIndex(i);

                TextViewC textViewC = mEditTextList.getChildAt(i).findViewById(R.id.text_button);
                textViewC.setIndex(i);

                CButton cbutton = mEditTextList.getChildAt(i).findViewById(R.id.santai_button);
                cbutton.setIndex(i);
                App.getDBcApplication().updateSendRepeatnoteDetailOrderId((i + 1), list.get(i).id, this.maxTitleId, this.userid, isNewList);
            }


            if (index == 0) {

                // Removing the first row moves focus to the new first row with the caret at its
                // end.
                if (mEditTextList.getChildCount() > 0) {

                    if (index == 0) {
                        onFouns = 0;
                        View muedittext = mEditTextList.getChildAt(0);
                        EditTextC editTextC1 = muedittext.findViewById(R.id.et_edit_text);
                        editTextC1.append(antherStr, 0, 0);
                        editTextC1.requestFocus();
                        editTextC1.setSelection(editTextC1.length());
                    } else {
                        this.editTextC.append(antherStr);
                        this.editTextC.requestFocus();
                        this.editTextC.setSelection(this.editTextC.getText().length());
                    }
                } else {

                    // With no rows left, leftover text goes to the title, but only when maxTitleId
                    // is not "0".
                    if (!maxTitleId.equals("0")) {
                        this.editTextC.append(antherStr);
                        this.editTextC.requestFocus();
                        this.editTextC.setSelection(this.editTextC.getText().length());
                    }

                }


            } else {

                // Leftover text from a removed row is appended to the row above, and the caret is
                // put at the joint.
                View currentView = mEditTextList.getChildAt(index - 1);
                EditTextC editTextC1 = currentView.findViewById(R.id.et_edit_text);
                this.onFouns = index - 1;
                editTextC1.append(antherStr);
                editTextC1.requestFocus();
                editTextC1.setSelection(editTextC1.length());
            }


        }
        sendHandler(1);
    }

    // Rebuilds every row view from list and rewrites stored orderId as 1..n in list order.
    private void px() {
        // isChildEdit is false only while the views are being rebuilt and is set back to true at
        // the end.
        isChildEdit = false;
        if (list.size() > 0) {
            mEditTextList.removeAllViews();

            for (int index = 0; index < list.size(); index++) {


                if (index < list.size()) {


                    App.getDBcApplication().updateSendRepeatnoteDetailOrderId((index + 1), list.get(index).id, this.maxTitleId, this.userid, isNewList);
                    View childView = getListItem(index, list.get(index), false);
                    mEditTextList.addView(childView, index);
                }

            }

        }


        editTextC.clearFocus();
        isChildEdit = true;
        // The scroll is posted so it runs after the rebuilt rows have been laid out. An immediate
        // scrollTo would act on the old layout.
        new android.os.Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });
    }

    /**
     * 复制并粘贴
     */
    @SuppressLint("NewApi")
    private void copyItem() {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);

        if (clip.getText() != null && !clip.getText().toString().isEmpty()) {
            isNOTETB = true;
            isCopyBottomMenu = true;
            // "addfenduan" set to "0", which is also the default, splits the clipboard into one
            // row per line. Any other value pastes it as a single row.
            boolean isStoragePara = sharedPrefUtil.getString(context,
                    "userFile", "addfenduan", "0").equals("0") ? true : false;

            if (isStoragePara) {
                String startipStr = clip.getText().toString();
                // 要按换行符进行分割
                String[] ss = startipStr.split("\n");
                // Each non-empty line is pasted separately. If the title has focus, each line
                // replaces the previous one, so the title keeps the last non-empty line.
                for (String str : ss) {
                    // 系统按换行符分隔的字符串是可能为空，
                    if (!str.isEmpty()) {
                        if (editTextC.hasFocus()) {
                            editTextC.setText(str);
                        } else {
                            // When addcopy is "1", lines are appended at the end (copyi = 2).
                            // Otherwise each line is inserted at index 0 (copyi = 1). In that case
                            // pasting "a", "b", "c" leaves the rows ordered c, b, a.
                            if (addcopy.equals("1")) {
                                copyi = 2;
                                // A single empty row is filled in place rather than leaving it
                                // blank above or below the pasted text.
                                if (mEditTextList.getChildCount() == 1) {
                                    View muedittext = mEditTextList.getChildAt(0);
                                    EditTextC editTextC1 = muedittext.findViewById(R.id.et_edit_text);
                                    if (editTextC1.getText().toString().isEmpty()) {
                                        editTextC1.setText(str);
                                        editTextC1.setSelection(str.length());
                                    } else {
                                        enter(mEditTextList.getChildCount(),
                                                str);
                                    }

                                } else {
                                    enter(mEditTextList.getChildCount(), str);
                                }
                            } else {
                                copyi = 1;
                                if (mEditTextList.getChildCount() == 1) {
                                    View muedittext = mEditTextList.getChildAt(0);
                                    EditTextC editTextC1 = muedittext.findViewById(R.id.et_edit_text);
                                    if (editTextC1.getText().toString().isEmpty()) {
                                        editTextC1.setText(str);
                                        editTextC1.setSelection(str.length());
                                    } else {
                                        enter(0, str);
                                    }
                                } else {
                                    enter(0, str);
                                }


                            }
                        }
                    }
                }
            } else {
                // Without splitting, the whole clipboard text becomes one row, or replaces the
                // title if the title has focus.
                if (editTextC.hasFocus()) {
                    editTextC.setText(clip.getText().toString());
                } else {
                    if (addcopy.equals("1")) {
                        copyi = 2;
                        if (mEditTextList.getChildCount() == 1) {
                            View muedittext = mEditTextList.getChildAt(0);
                            EditTextC editTextC1 = muedittext.findViewById(R.id.et_edit_text);
                            if (editTextC1.getText().toString().isEmpty()) {
                                editTextC1.setText(clip.getText().toString());
                                editTextC1.setSelection(clip.getText().toString().length());
                            } else {
                                enter(mEditTextList.getChildCount(),
                                        clip.getText().toString());
                            }

                        } else {
                            enter(mEditTextList.getChildCount(), clip.getText()
                                    .toString());
                        }
                    } else {
                        copyi = 1;
                        if (mEditTextList.getChildCount() == 1) {
                            View muedittext = mEditTextList.getChildAt(0);
                            EditTextC editTextC1 = muedittext.findViewById(R.id.et_edit_text);
                            if (editTextC1.getText().toString().isEmpty()) {
                                editTextC1.setText(clip.getText().toString());
                                editTextC1.setSelection(clip.getText().toString().length());
                            } else {
                                enter(0, clip.getText().toString());
                            }
                        } else {
                            enter(0, clip.getText().toString());
                        }

                    }
                }
            }
        } else {
            alertClipIsEmptry();
        }

        // isCopyBottomMenu is true only for the length of one paste, including the enter() calls
        // it makes.
        isCopyBottomMenu = false;
    }

    /**
     * 创建弹出Dialog
     */
    private void alertClipIsEmptry() {
        final AlertDialog builder = new AlertDialog.Builder(context).create();

        // The content view is set after show(), because show() installs the default AlertDialog
        // layout. Setting it earlier would be overwritten.
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.92f;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);

        TextView tv_ok = window.findViewById(R.id.delete_ok);


        TextView alert_tv_text = window.findViewById(R.id.alert_tv_text);
        alert_tv_text.setText("粘贴内容不能为空！");

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
    }
}
