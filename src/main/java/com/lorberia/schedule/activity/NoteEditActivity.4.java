package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lorberia.schedule.CommonDialog.CalenderNoteDialog;
import com.lorberia.schedule.CommonDialog.NoteEditChildMenuDialog;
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
import com.lorberia.schedule.view.ScrollLinearLayout;
import com.lorberia.schedule.widget.SwipeLinearLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Edits the detail rows of one note. Each row view lives in mEditTextList at the same index as its
 * bean in list.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {

    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;

    @ViewResId(id = R.id.note_edit_view)
    private EditTextC editTextC;

    @ViewResId(id =R.id.bottom_ll)
    private ScrollLinearLayout bottom_ll;
    Context context;

    @ViewResId(id =R.id.copy)
    private TextView copy;
    String userid;
    // Title flag written by settitle(), where "0" marks the note as titled.
    String remark = "1";
    int id = 0;
    // Kept index-aligned with the children of mEditTextList.
    List<NoteTitleDetailBean.ListBean> list = new ArrayList<>();
    boolean isNewList = true;
    int stylee = 0;
    String maxTitleId ="0";
    boolean istitle1 = false;
    String title1 = "";
    boolean isTitleOnfouns = false;
    boolean isCopyBottomMenu = false;

    // Holds every row's swipe layout so that swiping one row can close the others.
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();
    // Index of the row that last had focus.
    int onFouns = 0;
    String copymessage = "";

    // Index of the row whose more-menu was opened last.
    int moreindex = 0;

    // Builds one row for bean at index. It registers the swipe layout, wires the menu, delete,
    // state and focus handlers, and stores the row's orderId as index + 1.
    private View getListItem(final int index, final NoteTitleDetailBean.ListBean bean, boolean isUpdateLastIndex) {

        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = LayoutInflater.from(this).inflate(R.layout.note_edit_list_item, null);

        final EditTextC edit = (EditTextC) v.findViewById(R.id.et_edit_text);
        String color3 = "0";
        // A missing or empty remark3 or remark4 falls back to "0". remark4 must parse as an
        // integer, or Integer.valueOf throws NumberFormatException.
        if(bean.remark3 !=null && !bean.remark3.isEmpty()) {
            color3 = bean.remark3;
        }
        String color4 = "0";
        if(bean.remark4 !=null && !bean.remark4.isEmpty()) {
            color4 = bean.remark4;
        }
        setContentColor(edit, color3, Integer.valueOf(color4));
        final CButton santai_button = (CButton) v.findViewById(R.id.santai_button);
        final SwipeLinearLayout swipeLayout =  (SwipeLinearLayout) v.findViewById(R.id.swipelayout);
        swipeLinearLayouts.add(swipeLayout);
        swipeLayout.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
            @Override
            public void onDirectionJudged(SwipeLinearLayout layout, boolean isLeft) {
                // Only one row stays swiped open. A non-left swipe calls scrollAuto(1) on every
                // row, and a left swipe does so on every row except the one being swiped.
                if (!isLeft){
                    for (SwipeLinearLayout sl : swipeLinearLayouts) {
                        if (sl == null) {
                            continue;
                        }
                        sl.scrollAuto(1);
                    }
                }else {
                    for (SwipeLinearLayout sl : swipeLinearLayouts) {
                        if (sl == null) {
                            continue;
                        }
                        if (sl.equals(layout)){
                            continue;
                        }
                        sl.scrollAuto(1);
                    }
                }
            }
        });
        final TextViewC more = (TextViewC) v.findViewById(R.id.tv_gd);
        more.setIndex(index);
        more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipeLayout.scrollAuto(1);
                        // The index is read from the view at click time rather than from the
                        // captured index, because deletions renumber rows. moreindex and
                        // copymessage are fields, so every dialog callback below acts on the row
                        // that was tapped last.
                        moreindex = more.getIndex();
                        copymessage = ((EditTextC) mEditTextList.getChildAt(more.getIndex()).findViewById(R.id.et_edit_text)).getText().toString();
                        NoteEditChildMenuDialog dialog = new NoteEditChildMenuDialog(context,R.style.dialog_translucent,getWindowManager(),list,list.get(moreindex).orderId,list.get(moreindex).titleId,
                                list.get(moreindex).id);
                        dialog.show();
                        dialog.setCallBack(new NoteEditChildMenuDialog.CallBack() {

                            @Override
                            public void copycontent() {
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(copymessage);
                                Toast.makeText(context,"已复制",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void copy() {
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(copymessage);
                                copyItem();
                            }

                            @Override
                            public void settitle() {

                                // Marks the note as having a title by storing remark "0", then
                                // moves the copied row text into the title field.
                                remark ="0";
                                App.getDBcApplication().updateNoteIsTitle(maxTitleId,userid,remark);
                                editTextC.setText(copymessage);
                                titleEd();
                            }

                            @Override
                            public void last() {

                                // Swaps contents and orderId with the row above, while each bean
                                // keeps its own id. Both rows are written back, then both
                                // EditTexts are updated. Needs moreindex of at least 1, otherwise
                                // list.get throws.
                                String fristString = list.get(moreindex).contents;
                                String lastString = list.get(moreindex-1).contents;

                                int fristOrderId = list.get(moreindex).orderId;
                                int lastOrderId = list.get(moreindex-1).orderId;

                                list.get(moreindex).setContents(lastString);
                                list.get(moreindex-1).setContents(fristString);

                                list.get(moreindex).setOrderId(lastOrderId);
                                list.get(moreindex-1).setOrderId(fristOrderId);

                                App.getDBcApplication().updateNoteContentAndOrder(maxTitleId,userid,list.get(moreindex).id,list.get(moreindex).orderId,list.get(moreindex).contents);
                                App.getDBcApplication().updateNoteContentAndOrder(maxTitleId,userid,list.get(moreindex-1).id,list.get(moreindex-1).orderId,list.get(moreindex-1).contents);

                                ((EditTextC) mEditTextList.getChildAt(moreindex-1).findViewById(R.id.et_edit_text)).setText(fristString);
                                ((EditTextC) mEditTextList.getChildAt(moreindex).findViewById(R.id.et_edit_text)).setText(lastString);

                            }

                            @Override
                            public void next() {

                                // Mirror of last() with the row below. Needs moreindex + 1 to be
                                // less than list.size().
                                String fristString = list.get(moreindex).contents;
                                String lastString = list.get(moreindex + 1).contents;

                                int fristOrderId = list.get(moreindex).orderId;
                                int lastOrderId = list.get(moreindex + 1).orderId;

                                list.get(moreindex).setContents(lastString);
                                list.get(moreindex + 1).setContents(fristString);

                                list.get(moreindex).setOrderId(lastOrderId);
                                list.get(moreindex + 1).setOrderId(fristOrderId);

                                App.getDBcApplication().updateNoteContentAndOrder(maxTitleId,userid,list.get(moreindex).id, list.get(moreindex).orderId, list.get(moreindex).contents);
                                App.getDBcApplication().updateNoteContentAndOrder(maxTitleId,userid,list.get(moreindex+1).id, list.get(moreindex+1).orderId, list.get(moreindex+1).contents);

                                ((EditTextC) mEditTextList.getChildAt(moreindex+1).findViewById(R.id.et_edit_text)).setText(fristString);
                                ((EditTextC) mEditTextList.getChildAt(moreindex).findViewById(R.id.et_edit_text)).setText(lastString);

                            }

                            @Override
                            public void copytoothernote() {
                                // Text that is blank after trimming is rejected with a toast
                                // before any dialog opens.
                                if (!"".equals(copymessage.trim())) {
                                    CalenderNoteDialog calenderNoteDialog = new CalenderNoteDialog(context,R.style.dialog_translucent,getWindowManager(),copymessage,maxTitleId);
                                            calenderNoteDialog.show();
                                } else {
                                    Toast.makeText(context,"内容不能为空",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void adddaiban() {
                                if (!"".equals(copymessage.trim())) {

                                    try {
                                        // Adds the row text as a schedule entry dated now. Alarms
                                        // are rewritten afterwards and both the widget update and
                                        // the refresh broadcast are sent.
                                        App.getDBcApplication().insertScheduleData(copymessage, DateUtil.formatDate(new Date()), DateUtil.formatDateTimeHm(new Date()), 1, 0,
                                                0, 1, 0, 0, 0, DateUtil.formatDateTime(new Date()), "", 0,
                                                "", "", 0, "",
                                                DateUtil.formatDateTime(new Date()), 1, 0, 0, "完成任务", "g_88", "", 0,
                                                0, 0, "", "", 0, 0, 0, 0,"","0","0");
                                        // 发送改变widget的广播
                                        QueryAlarmData.writeAlarm(context.getApplicationContext());
                                        Intent itt = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
                                        itt.putExtras(new Bundle());
                                        sendBroadcast(itt);


                                        Intent i = new Intent("com.lcf.android.shuaxin");
                                        i.putExtra("data", "success");
                                        i.putExtra("index", 1);
                                        i.putExtra("what", 2);
                                        context.sendBroadcast(i);
                                        Toast.makeText(context,"添加成功",Toast.LENGTH_SHORT).show();
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(context,"内容不能为空",Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void add_calender() {
                                initRiliDiaLog(copymessage);
                            }

                            @Override
                            public void updateColor(String color3,String color4) {

                                list.get(moreindex).setRemark3(color3);
                                list.get(moreindex).setRemark4(color4);
                                // Colours are changed on the bean and on this row's own EditText.
                                // color4 must be numeric for Integer.valueOf.
                                setContentColor(edit, color3,Integer.valueOf(color4));

                            }
                        });
                    }
                });

        final TextViewC delete = (TextViewC) v.findViewById(R.id.tv_delete);
        delete.setIndex(index);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.scrollAuto(1);
                // More than one row: the row is deleted from storage, from list and from the
                // layout at the same index, which keeps the three aligned.
                if(mEditTextList.getChildCount() > 1) {
                    App.getDBcApplication().deleteNoteDetail(list.get(delete.getIndex()).id, maxTitleId, userid,isNewList);
                    list.remove(delete.getIndex());
                    mEditTextList.removeViewAt(delete.getIndex());
                    if(mEditTextList.getChildCount()>0){
                        // After a removal, every remaining row is renumbered: widget indexes, the
                        // visible "n. " label and the stored orderId. Deleting index 1 of 3 turns
                        // old index 2 into index 1, labelled "2. " with orderId 2.
                        for (int a = 0; a < mEditTextList.getChildCount();a++){
                            ((EditTextC) mEditTextList.getChildAt(a).findViewById(R.id.et_edit_text)).setIndex(a);
                            ((TextView) mEditTextList.getChildAt(a).findViewById(R.id.item_indx)).setText((a+1)+". ");
                            ((CheckBoxC) mEditTextList.getChildAt(a).findViewById(R.id.item_checkbox)).setIndex(a);
                            ((TextViewC) mEditTextList.getChildAt(a).findViewById(R.id.tv_gd)).setIndex(a);
                            ((TextViewC) mEditTextList.getChildAt(a).findViewById(R.id.tv_delete)).setIndex(a);
                            ((CButton) mEditTextList.getChildAt(a).findViewById(R.id.santai_button)).setIndex(a);
                            App.getDBcApplication().updateNoteDetailOrderId((a+1), list.get(a).id, maxTitleId, userid,isNewList);
                        }
                    }
                    imm.hideSoftInputFromWindow(edit.getWindowToken(),0);
                } else {
                    ((EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text)).setText("");
                    list.get(onFouns).contents = "";
                    list.get(onFouns).changetime = DateUtil.nowTime();
                    App.getDBcApplication().updateNoteDetail(list.get(onFouns).id,maxTitleId,userid,"",list.get(onFouns).changetime,isNewList);
                }
            }
        });

        edit.setEdittextCoutomListener(this);
        final CheckBoxC cb = (CheckBoxC) v.findViewById(R.id.item_checkbox);
        TextView itemindex = (TextView) v.findViewById(R.id.item_indx);
        ImageView yd = (ImageView) v.findViewById(R.id.yd);
        RelativeLayout left_rl = (RelativeLayout) v.findViewById(R.id.left_rl);
        v.findViewById(R.id.edit_line);
        final View em = (View) v.findViewById(R.id.em);
        left_rl.setVisibility(View.VISIBLE);
        em.setVisibility(View.GONE);
        // stylee chooses the row marker: 0 checkbox, 1 the yd image, 2 a number, 4 the santai
        // button. 3 hides the whole left area and shows em instead.
        if(stylee == 0) {
            cb.setVisibility(View.VISIBLE);
            itemindex.setVisibility(View.GONE);
            yd.setVisibility(View.GONE);
            santai_button.setVisibility(View.GONE);
        } else if(stylee == 1) {
            cb.setVisibility(View.GONE);
            itemindex.setVisibility(View.GONE);
            yd.setVisibility(View.VISIBLE);
            santai_button.setVisibility(View.GONE);
        } else if(stylee == 2) {
            cb.setVisibility(View.GONE);
            itemindex.setVisibility(View.VISIBLE);
            yd.setVisibility(View.GONE);
            santai_button.setVisibility(View.GONE);
        }  else if(stylee == 4) {
            cb.setVisibility(View.GONE);
            itemindex.setVisibility(View.GONE);
            yd.setVisibility(View.GONE);
            santai_button.setVisibility(View.VISIBLE);
        } else if(stylee == 3) {
            em.setVisibility(View.VISIBLE);
            left_rl.setVisibility(View.GONE);
        }

        if (bean.endstate == 0){
            santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai1));
        }else if (bean.endstate == 1){
            santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai2));
        }else {
            santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai3));
        }
        santai_button.setIndex(index);
        santai_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the state 0 → 1 → 2 → 0, choosing the next step from bean.endstate at
                // click time. Any value other than 0 or 1 counts as the last state.
                if (bean.endstate == 0){
                    santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai2));
                    setTick(santai_button.getIndex(), 1);
                }else if (bean.endstate == 1){
                    santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai3));
                    setTick(santai_button.getIndex(), 2);
                }else {
                    santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai1));
                    setTick(santai_button.getIndex(), 0);
                }
            }
        });
        left_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In checkbox style this passes the checkbox's current state without toggling it.
                // Other styles use the same three-state cycle as the santai button.
                if(cb.getVisibility() == View.VISIBLE) {
                    setTick(cb.getIndex(), cb.isChecked() == true ? 1 : 0);
                } else {
                    if (bean.endstate == 0){
                        santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai2));
                        setTick(santai_button.getIndex(), 1);
                    }else if (bean.endstate == 1){
                        santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai3));
                        setTick(santai_button.getIndex(), 2);
                    }else {
                        santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai1));
                        setTick(santai_button.getIndex(), 0);
                    }
                }
            }
        });
        cb.setIndex(index);
        // Set before the listener is attached, so the initial state does not trigger setTick.
        cb.setChecked( bean.endstate  == 0 ? false : true);

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTick(cb.getIndex(), isChecked == true ? 1 : 0);
            }
        });

        itemindex.setText((index + 1) + ". ");

        edit.addTextChangedListener(new NewTextWatcher());
        edit.setIndex(index);

        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus. The keyboard stays hidden while the copy
                // bottom menu is active.
                if(!isCopyBottomMenu) {
                    imm.showSoftInput(edit, 0);
                } else {
                    imm.hideSoftInputFromWindow(edit.getWindowToken(),0);
                }
                isTitleOnfouns = false;
                // Records which row was focused last. The single-row delete branch writes to this
                // index.
                onFouns = edit.getIndex();  //判断当前获得焦点的那 EditTextC
            }
        });

        // Runs every time a row is built, so stored orderIds follow row positions starting at 1:
        // index 0 gets 1, index 2 gets 3.
        App.getDBcApplication().updateNoteDetailOrderId((index + 1), bean.id, maxTitleId, userid,isNewList);
        edit.setText(bean.contents);
        // title1 becomes the contents of the first built row whose text is not empty. Empty rows
        // leave istitle1 false, so later rows are still checked.
        if(!istitle1) {
            title1 = bean.contents;
            if(!title1.isEmpty()) {
                istitle1 = true;
            }
        }

        setcolor(bean.contents, edit);
        edit.setSelection(edit.length());
        // Only the row built with isUpdateLastIndex keeps focus. The others drop it after their
        // text is set.
        if(!isUpdateLastIndex) {
            edit.clearFocus();
        }

        edit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //当前界面可视区域大小
                Rect rect = new Rect();
                NoteEditActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //根视图总高度，与可视区域底部相差过大时视为键盘已弹出
                int height = NoteEditActivity.this.getWindow().getDecorView().getRootView().getHeight();
                // Root height minus the bottom of the visible frame is the space covered by the
                // keyboard. The threshold is 168 px when the root is exactly 2880 px tall and 144
                // px otherwise. For example, a height of 2340 with rect.bottom 1500 gives 840, so
                // bottom_ll is hidden. Every row adds its own listener, and all of them make the
                // same check.
                if (height - rect.bottom > (height ==2880 ? 168 :144)) {
                    bottom_ll.setVisibility(View.GONE);
                } else {
                    bottom_ll.setVisibility(View.VISIBLE);
                }
            }
        });
        return v;
    }

}
