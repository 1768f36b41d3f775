package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lcf.refreshlibrary.PullToRefreshScrollView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.my160920.widget.CButton;
import com.lorberia.schedule.my160920.widget.CheckBoxC;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.my160920.widget.TextViewC;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.SharedPrefUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 便签编辑
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {
    Context context;

    String userid;

    String addcopy = "1";
    int id = 0;


    SharedPrefUtil sharedPrefUtil = null;
    List<NoteTitleDetailBean.ListBean> list = new ArrayList();

    boolean isNewList = true;

    String maxTitleId = "0";


    // Deletes the row at index and merges its text into a neighbour. It is skipped while the title
    // has focus or when only one row is left, so the list never becomes empty. sendHandler(1) runs
    // in either case.
    @Override
    public void delete(int index, String text) {

        isNOTETB = true;
        if (!isTitleOnfouns && mEditTextList.getChildCount() > 1) {

            // The database row, list entry and child view are removed at the same index, so list
            // and mEditTextList stay aligned position for position.
            App.getDBcApplication().deleteNoteDetail(list.get(index).id, maxTitleId, userid, isNewList);
            list.remove(index);


            mEditTextList.removeViewAt(index);


            // Every remaining row is renumbered, because all rows after the removed one have
            // shifted down. For example, deleting index 1 of three rows gives indexes 0 and 1,
            // labels "1. " and "2. ", and order ids 1 and 2.
            for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
                ((TextView) mEditTextList.getChildAt(i).findViewById(R.id.item_number)).setText((i + 1) + ". ");

                ((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.item_checkboxc)).setIndex(i);
                ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_gd)).setIndex(i);
                ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.omit_button)).setIndex(i);
                ((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);

                App.getDBcApplication().updateNoteDetailOrderId((i + 1), list.get(i).id, maxTitleId, userid, isNewList);
            }

            //获得焦点  在索引位置加入  内容
            if (index == 0) {
                if (mEditTextList.getChildCount() > 0) {
                    // Focus moves to the new first row, with the cursor at its end.
                    onFouns = 0;
                    EditTextC mEditText = (EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                    mEditText.append(text, 0, 0);
                    mEditText.requestFocus();
                    mEditText.setSelection(mEditText.length());

                } else {

                    // When maxTitleId is still "0", focus is not moved to the title field.
                    if (!maxTitleId.equals("0")) {
                        editTextC.requestFocus();
                        editTextC.setSelection(editTextC.getText().length());


                    }

                }


            } else {
                // The deleted row's text is appended to the row above, and the cursor is placed
                // after it.
                onFouns = index - 1;
                EditTextC mEditText2 = (EditTextC) mEditTextList.getChildAt(index - 1).findViewById(R.id.et_edit_text);

                mEditText2.append(text);
                mEditText2.requestFocus();
                mEditText2.setSelection(mEditText2.length());

            }
        }

        sendHandler(1);


    }

    @ViewResId(id = R.id.scrollview)
    private PullToRefreshScrollView scrollview;


    // Shows the hint only when exactly one row exists. With two or more rows, every hint is
    // cleared.
    @Override
    public void textchange(int index, boolean isHave) {
        // 只有一个子view时显示提示文字，否则清空提示
        if (mEditTextList.getChildCount() > 0) {
            for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                if (mEditTextList.getChildCount() == 1) {
                    ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setHint("请输入内容");

                } else {
                    ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setHint("");

                }
            }
        }


    }

    @ViewResId(id = R.id.note_edit_view)
    private EditTextC editTextC;
    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;
    boolean isTitleOnfouns = false;

    boolean isCopyBottomMenu = false;
    @ViewResId(id = R.id.px)
    private TextView px;

    /**
     * 重新加载子view  调整view的顺序  并且更新本地数据库
     */
    private void px() {
        // isChildEdit is false while the views are rebuilt and is set back to true afterwards.
        isChildEdit = false;
        if (list.size() > 0) {
            mEditTextList.removeAllViews();
            for (int i = 0; i < list.size(); i++) {


                App.getDBcApplication().updateNoteDetailOrderId((i + 1), list.get(i).id, maxTitleId, userid, isNewList);
                View view = getListItem(i, list.get(i), false);
                mEditTextList.addView(view, i);

            }
        }

        //手动失焦
        editTextC.clearFocus();
        isChildEdit = true;
        Handler mHandler = new Handler();
        // Posted rather than called directly, so the scroll to the top runs on a later pass of the
        // main loop, after the rebuild.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });

    }

    int copyi = 0;

    /**
     * 粘贴剪贴板内容
     */
    private void copyItem() {

        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        boolean contains = false;
        // A null or empty clipboard only shows an alert and adds nothing.
        if (cmb.getText() == null) {

            contains = true;

        } else {
            if (cmb.getText().toString().isEmpty()) {

                contains = true;

            }
        }

        if (contains) {

            alertClipIsEmptry();

        } else {
            isNOTETB = true;
            // isCopyBottomMenu is true only while the paste runs. It is reset at the end of the
            // method.
            isCopyBottomMenu = true;
            // With "addfenduan" at its default "0", each non-empty line becomes its own row.
            // Otherwise the whole clipboard text goes into one row.
            if (sharedPrefUtil.getString(context, "userFile", "addfenduan", "0").equals(
                    "0")) {
                String[] split = cmb.getText().toString().split("\n");
                for (int i = 0; i < split.length; i++) {
                    //跳过空行
                    if (!split[i].isEmpty()) {


                        // When addcopy is "1", rows are added after the last row and copyi is 2.
                        // Otherwise they are added at index 0 and copyi is 1.
                        if (addcopy.equals("1")) {
                            copyi = 2;

                            // A single empty row is filled in place instead of gaining a new row
                            // beside it. After that it is no longer empty, so later lines add
                            // rows.
                            if (mEditTextList.getChildCount() == 1) {

                                EditTextC mEditText = (EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                                if (mEditText.getText().toString().isEmpty()) {

                                    mEditText.setText(split[i]);
                                    mEditText.setSelection(split[i].length());


                                } else {
                                    enter(mEditTextList.getChildCount(), split[i]);
                                }

                            } else {
                                enter(mEditTextList.getChildCount(), split[i]);

                            }
                        } else {
                            copyi = 1;

                            if (mEditTextList.getChildCount() == 1) {

                                EditTextC mEditText = (EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                                if (mEditText.getText().toString().isEmpty()) {
                                    mEditText.setText(split[i]);
                                    mEditText.setSelection(split[i].length());
                                } else {
                                    enter(0, split[i]);
                                }

                            } else {
                                enter(0, split[i]);

                            }
                        }

                    }
                }
            } else {
                if (addcopy.equals("1")) {
                    copyi = 2;
                    if (mEditTextList.getChildCount() == 1) {
                        EditTextC mEditText = (EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                        if (mEditText.getText().toString().isEmpty()) {
                            mEditText.setText(cmb.getText().toString());
                            mEditText.setSelection(cmb.getText().toString().length());
                        } else {
                            enter(mEditTextList.getChildCount(), cmb.getText().toString());

                        }

                    } else {
                        enter(mEditTextList.getChildCount(), cmb.getText().toString());

                    }
                } else {
                    copyi = 1;
                    if (mEditTextList.getChildCount() == 1) {
                        EditTextC mEditText = (EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                        if (mEditText.getText().toString().isEmpty()) {
                            mEditText.setText(cmb.getText().toString());
                            mEditText.setSelection(cmb.getText().toString().length());
                        } else {
                            enter(0, cmb.getText().toString());
                        }

                    } else {
                        enter(0, cmb.getText().toString());
                    }
                }
            }
        }
        isCopyBottomMenu = false;

    }

    private void alertClipIsEmptry() {
        AlertDialog dialogs = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window is customised. setContentView on the window then
        // replaces the default dialog layout.
        dialogs.show();
        Window window = dialogs.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 0.92f;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView delCancel = (TextView) window.findViewById(R.id.delete_ok);
        TextView delSure = (TextView) window.findViewById(R.id.dialog_message);

        delSure.setText("粘贴内容不能为空！");

        // The only button closes the dialog.
        delCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.cancel();
            }
        });
    }

    // Index of the row that last received focus after a delete.
    int onFouns = 0;

    boolean isChildEdit = true;


    boolean isNOTETB = false;

}
