package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {
    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;
    String userid;
    int id = 0;
    // 集合
    List<NoteTitleDetailBean.ListBean> list = new ArrayList<>();
    // 是否是新添加的列表
    boolean isNewList = true;
    // 当前字体的颜色和样式
    int stylee = 0;
    // 最大listtitle id
    String maxTitleId = "0";
    boolean isEnter = false;
    // 光标位置
    int onFouns = 0;
    // 是否是文本编辑事件
    boolean isChildEdit = true;

    // 防止重复设置内容颜色
    boolean isEd = false;

    // 内容是否有改动
    boolean isNOTETB = false;

    // Lets the user pick stylee: hd is 0, yd is 1, xl is 2, wu is 3 and st is 4.
    class alterstyleDialogOnClick implements View.OnClickListener {
        private Dialog dialog;
        private View view;
        private LinearLayout wu_l, st_l, hd_l, xl_l, yd_l;
        private TextView wu_tv, st_tv, hd_tv, xl_tv, yd_tv;
        private TextView canel_tv;

        @SuppressLint("NewApi")
        public alterstyleDialogOnClick(Dialog dialog, View view) {
            this.dialog = dialog;
            this.view = view;
            initview();
        }

        private void initview() {
            canel_tv = view.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);

            hd_tv = view.findViewById(R.id.hd_tv);
            xl_tv = view.findViewById(R.id.xl_tv);
            yd_tv = view.findViewById(R.id.yd_tv);
            st_tv = view.findViewById(R.id.st_tv);
            wu_tv = view.findViewById(R.id.wu_tv);

            wu_l = view.findViewById(R.id.wu_l);
            st_l = view.findViewById(R.id.st_l);
            hd_l = view.findViewById(R.id.hd_l);
            xl_l = view.findViewById(R.id.xl_l);
            yd_l = view.findViewById(R.id.yd_l);

            hd_l.setOnClickListener(this);
            xl_l.setOnClickListener(this);
            yd_l.setOnClickListener(this);
            wu_l.setOnClickListener(this);
            st_l.setOnClickListener(this);
            // 当前选中的样式置灰
            if (stylee == 0) {
                hd_tv.setTextColor(Color.parseColor("#aaaaaa"));
            } else if (stylee == 1) {
                yd_tv.setTextColor(Color.parseColor("#aaaaaa"));
            } else if (stylee == 2) {
                xl_tv.setTextColor(Color.parseColor("#aaaaaa"));
            } else if (stylee == 4) {
                st_tv.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                wu_tv.setTextColor(Color.parseColor("#aaaaaa"));
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.canel_tv:
                    dialog.dismiss();
                    break;
                case R.id.hd_l:
                    // stylee is assigned before setstyle() runs and before the dialog is
                    // dismissed.
                    stylee = 0;
                    setstyle();
                    dialog.dismiss();
                    break;
                case R.id.yd_l:
                    stylee = 1;
                    setstyle();
                    dialog.dismiss();
                    break;
                case R.id.xl_l:
                    stylee = 2;
                    setstyle();
                    dialog.dismiss();
                    break;
                case R.id.wu_l:
                    stylee = 3;
                    setstyle();
                    dialog.dismiss();
                    break;
                case R.id.st_l:
                    stylee = 4;
                    setstyle();
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    }

    // Keeps the item at onFouns in step with what is typed and recolours its edit box.
    class NewTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 当前的集合选中eidttext集合内容
            if (!isEnter && isChildEdit) {
                isNOTETB = true;
                // onFouns must be a valid index in both list and mEditTextList, or get() throws.
                list.get(onFouns).contents = s.toString();
                list.get(onFouns).changetime = DateUtil.nowTime();
                App.getDBcApplication().updateNoteDetail(list.get(onFouns).id,
                        maxTitleId, userid, s.toString(), list.get(onFouns).changetime, isNewList);
            }
            // 获取当前childcount
            if (NoteEditActivity.this.mEditTextList.getChildCount() > 0) {
                if (isEd) {
                    return;
                } else {
                    isEd = true;
                }
                // isEd is set before this call and cleared after it, so any onTextChanged fired
                // while setContentColor runs returns at the check above instead of recursing. A
                // null or empty remark3 becomes "0" and an empty remark4 becomes 0; a non-numeric
                // remark4 makes Integer.valueOf throw.
                setContentColor((EditTextC) NoteEditActivity.this.mEditTextList.getChildAt(onFouns).findViewById(R.id.et_edit_text), list.get(onFouns).remark3 != null && !list.get(onFouns).remark3.isEmpty() ? list.get(onFouns).remark3 : "0", list.get(onFouns).remark4 != null && !list.get(onFouns).remark4.isEmpty() ? Integer.valueOf(list.get(onFouns).remark4) : 0);
                isEd = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the same contents and timestamp as onTextChanged, so both callbacks write the
            // current text for the row at onFouns.
            if (!isEnter && isChildEdit) {
                isNOTETB = true;
                // 当前的集合选中eidttext集合内容
                list.get(onFouns).contents = s.toString();
                list.get(onFouns).changetime = DateUtil.nowTime();
                App.getDBcApplication().updateNoteDetail(list.get(onFouns).id,
                        maxTitleId, userid, s.toString(), list.get(onFouns).changetime, isNewList);

            }
        }

    }

}
