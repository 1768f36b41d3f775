package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.UserFrendsTaskClass;
import com.lorberia.schedule.cutimage.Crop;
import com.lorberia.schedule.my160920.widget.CButton;
import com.lorberia.schedule.my160920.widget.CheckBoxC;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.my160920.widget.TextViewC;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.view.ScrollLinearLayout;
import com.lorberia.schedule.widget.SwipeLinearLayout;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {

    Context context;

    int id = 0;

    String userid;

    @ViewResId(id = R.id.bottom_ll)
    private ScrollLinearLayout bottom_ll;

    List<UserFrendsTaskClass> list = new ArrayList<>();

    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;

    @ViewResId(id = R.id.note_edit_view)
    private EditTextC editTextC;

    boolean isNewList = false;

    int stylee = 0;

    String maxTitleId = "0";

    boolean istitle1 = false;

    String title1 = "";

    boolean isTitleOnfouns = false;

    boolean isCopyBottomMenu = false;

    // This is static, so every instance of this activity shares it.
    static boolean autoFag = false;

    private View getListItem(final int index, final UserFrendsTaskClass bean, boolean onfucus) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = LayoutInflater.from(this).inflate(R.layout.note_edit_list_item2,
                null);
        final EditTextC edit = (EditTextC) view.findViewById(R.id.et_edit_text);
        final CButton santai_button = (CButton) view.findViewById(R.id.santai_button);

        final SwipeLinearLayout swipeLayout = (SwipeLinearLayout) view.findViewById(R.id.swipelayout);
        swipeLinearLayouts.add(swipeLayout);
        swipeLayout.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
            @Override
            public void onDirectionJudged(SwipeLinearLayout swipeLayout2, boolean isRight) {
                // A left swipe calls scrollAuto(1) on every row, including the swiped one. A right
                // swipe calls it on every row except the swiped one.
                if (!isRight) {
                    for (SwipeLinearLayout itemSwipeLayout : swipeLinearLayouts) {
                        if (null == itemSwipeLayout)
                            continue;
                        itemSwipeLayout.scrollAuto(1);
                    }
                } else {
                    for (SwipeLinearLayout itemSwipeLayout : swipeLinearLayouts) {

                        if (null == itemSwipeLayout)
                            continue;

                        if (itemSwipeLayout.equals(swipeLayout2)) {
                            continue;
                        }

                        itemSwipeLayout.scrollAuto(1);
                    }
                }
            }
        });

        final TextViewC delete = (TextViewC) view.findViewById(R.id.delete_note_edit_item);
        // The row's position is kept on the view rather than in the captured index, because
        // deletes renumber it later.
        delete.setIndex(index);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeLayout.scrollAuto(1);
                if (mEditTextList.getChildCount() > 1) {
                    // The database row is deleted by the id read before list.remove, because the
                    // removal shifts every later position.
                    App.getDBcApplication().deleteSendRepeatNoteDetail(list.get(delete.getIndex()).id, maxTitleId, userid, isNewList);
                    list.remove(delete.getIndex());
                    mEditTextList.removeViewAt(delete.getIndex());

                    if (mEditTextList.getChildCount() > 0) {
                        // After a removal, every row's widgets get their new position, and the
                        // stored order ids are rewritten as 1-based, so positions, labels and
                        // order stay in step.
                        for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                            ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
                            ((TextView) mEditTextList.getChildAt(i).findViewById(R.id.tv_edit_index)).setText((i + 1) + ". ");
                            ((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.note_edit_menu_tick)).setIndex(i);
                            ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.delete_note_edit_item)).setIndex(i);
                            ((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);
                            App.getDBcApplication().updateSendRepeatnoteDetailOrderId((i + 1), list.get(i).id, maxTitleId, userid, isNewList);
                        }
                    }
                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                } else {
                    ((EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text)).setText("");
                    list.get(onFouns).contents = "";
                    list.get(onFouns).changeTime = DateUtil.nowTime();
                    App.getDBcApplication().updateSendRepeatNoteDetail(list.get(onFouns).id, maxTitleId, userid, "", list.get(onFouns).changeTime, isNewList);
                }
            }
        });

        edit.setEdittextCoutomListener(this);
        final CheckBoxC cb = (CheckBoxC) view.findViewById(R.id.note_edit_menu_tick);
        final TextView tv_edit_index = (TextView) view.findViewById(R.id.tv_edit_index);
        final ImageView imageView = (ImageView) view.findViewById(R.id.yd);

        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.left_rl);
        final View em = view.findViewById(R.id.em);

        rl.setVisibility(View.VISIBLE);
        em.setVisibility(View.GONE);
        // Only one left-side marker is shown per style: 0 shows the checkbox, 1 shows R.id.yd, 2
        // shows the number, and 4 shows the three-state button. Style 3 hides the whole left area
        // and shows em instead.
        if (stylee == 0) {
            cb.setVisibility(View.VISIBLE);
            tv_edit_index.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            santai_button.setVisibility(View.GONE);
        } else if (stylee == 1) {
            cb.setVisibility(View.GONE);
            tv_edit_index.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            santai_button.setVisibility(View.GONE);
        } else if (stylee == 2) {
            cb.setVisibility(View.GONE);
            tv_edit_index.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            santai_button.setVisibility(View.GONE);
        } else if (stylee == 4) {
            cb.setVisibility(View.GONE);
            tv_edit_index.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            santai_button.setVisibility(View.VISIBLE);
        } else if (stylee == 3) {
            em.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        }

        if (bean.endstate == 0) {
            santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai1));
        } else if (bean.endstate == 1) {
            santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai2));
        } else {
            santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai3));
        }

        santai_button.setIndex(index);
        santai_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click steps endstate 0 to 1 to 2 and back to 0. Any value other than 0 or 1
                // counts as the third state.
                if (bean.endstate == 0) {
                    santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai2));
                    setTick(santai_button.getIndex(), 1);
                } else if (bean.endstate == 1) {
                    santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai3));
                    setTick(santai_button.getIndex(), 2);
                } else {
                    santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai1));
                    setTick(santai_button.getIndex(), 0);
                }
            }
        });

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In checkbox style, the checkbox's current state is written. Otherwise a tap
                // cycles the state the same way as the three-state button.
                if (cb.getVisibility() == View.VISIBLE) {
                    setTick(cb.getIndex(), cb.isChecked() ? 1 : 0);
                } else {
                    if (bean.endstate == 0) {
                        santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai2));
                        setTick(santai_button.getIndex(), 1);

                    } else if (bean.endstate == 1) {
                        santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai3));
                        setTick(santai_button.getIndex(), 2);
                    } else {
                        santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai1));
                        setTick(santai_button.getIndex(), 0);
                    }
                }
            }
        });

        cb.setIndex(index);
        // The initial state is set before the listener is attached, so building a row does not
        // write its endstate back through setTick.
        cb.setChecked(bean.endstate != 0);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                setTick(cb.getIndex(), isChecked ? 1 : 0);
            }
        });
        // The displayed number is 1-based, so index 0 shows "1. ".
        tv_edit_index.setText((index + 1) + ". ");

        edit.addTextChangedListener(new NewTextWatcher());
        edit.setIndex(index);
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (!isCopyBottomMenu) {
                    imm.showSoftInput(edit, 0);
                } else {
                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                }
                isTitleOnfouns = false;
                // This runs on both gaining and losing focus. The row's current index is recorded
                // for the single-row clear in the delete handler.
                onFouns = edit.getIndex();
            }
        });

        // Every time a row is built, its stored order id is set to its 1-based position.
        App.getDBcApplication().updateSendRepeatnoteDetailOrderId((index + 1), bean.id, maxTitleId, userid, isNewList);
        edit.setText(bean.contents);
        // The first row with non-empty contents sets title1. Later rows never replace it.
        if (!istitle1) {
            title1 = bean.contents;
            if (!title1.isEmpty()) {
                istitle1 = true;
            }
        }
        setcolor(bean.contents, edit);
        // The cursor is placed at the end of the loaded text.
        edit.setSelection(edit.length());
        // Focus is kept only when the caller asks for it.
        if (!onfucus) {
            edit.clearFocus();
        }

        // Each row adds its own layout listener, and all of them set the same bottom bar
        // visibility.
        edit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前界面可视部分
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int keyHeight = screenHeight - rect.bottom;

                // The gap between the root view height and the visible frame bottom is read as the
                // keyboard height. The bottom bar hides only when the gap exceeds 168 px on a 2880
                // px tall root, or 144 px otherwise. For example, a 1920 root with the visible
                // bottom at 1100 gives 820, so the bar hides.
                if (keyHeight > (screenHeight == 2880 ? 168 : 144)) {
                    bottom_ll.setVisibility(View.GONE);
                } else {
                    bottom_ll.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    // This reapplies the current style to rows that already exist, using the same rules as
    // getListItem.
    private void showStyle() {
        if (mEditTextList.getChildCount() > 0) {
            for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                // Both areas are reset first, so switching away from style 3 brings the left area
                // back.
                mEditTextList.getChildAt(i).findViewById(R.id.em).setVisibility(View.GONE);
                mEditTextList.getChildAt(i).findViewById(R.id.left_rl).setVisibility(View.VISIBLE);

                if (stylee == 1) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.note_edit_menu_tick).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_edit_index).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 0) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.note_edit_menu_tick).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_edit_index).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 2) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.note_edit_menu_tick).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_edit_index).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 4) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.note_edit_menu_tick).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_edit_index).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.VISIBLE);
                } else if (stylee == 3) {
                    mEditTextList.getChildAt(i).findViewById(R.id.left_rl).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.em).setVisibility(View.VISIBLE);
                }
            }
        }
        editTextC.clearFocus();
    }

    // Every built row appends its layout here, and the swipe listener walks this list.
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();

    // The list and the database are both updated for the row at pos. pos must be a current index
    // into list.
    private void setTick(int pos, int endstates) {
        isNOTETB = true;
        list.get(pos).endstate = endstates;
        App.getDBcApplication().updateSendRepeatNoteDetailEndstate(list.get(pos).id, endstates, maxTitleId, userid, isNewList);
        // Only checkbox and three-state styles call sendHandler(1).
        if (stylee == 0 || stylee == 4) {
            sendHandler(1);
        }
    }

    // This is the index of the row that last changed focus. It starts at 0.
    int onFouns = 0;
    boolean isNOTETB = false;

    private void setcolor(String s, TextView tv_change) {
        if (s.length() > 1) {
            SpannableStringBuilder style = new SpannableStringBuilder(s);
            List<Integer> list = new ArrayList<>();
            int nun = 0;

            // Text between pairs of '#' is coloured, with both '#' included. An even count uses
            // #df7926 and an odd count uses red. Fewer than two '#' leaves the text plain.
            int hitTitle = hit(s, "#");
            if (hitTitle > 1) {
                if (hitTitle % 2 == 0) {
                    for (int i = 0; i < hitTitle; i++) {
                        if (i == 0) {
                            nun = s.indexOf("#");
                        } else {
                            nun = s.indexOf("#", nun + 1);
                        }
                        list.add(nun);
                    }

                    for (int i = 0; i < list.size(); i++) {
                        // Each odd entry closes the pair opened by the entry before it. The end is
                        // position + 1 so the closing '#' is inside the span, so "x#ab#" colours
                        // positions 1 to 4.
                        if (i > 0 && i % 2 != 0) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#df7926")), list.get(i - 1), list.get(i) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }

                    }

                    tv_change.setText(style);
                } else {

                    // With an odd count, the last '#' is left unpaired. For "#a#b#" (3 hits),
                    // positions 0 and 2 are collected, and only "#a#" is coloured.
                    for (int i = 0; i < hitTitle - 1; i++) {
                        if (i == 0) {
                            nun = s.indexOf("#");
                        } else {
                            nun = s.indexOf("#", nun + 1);
                        }
                        list.add(nun);
                    }
                    //设置颜色
                    for (int i = 0; i < list.size(); i++) {
                        if (i > 0 && i % 2 != 0) {
                            style.setSpan(new ForegroundColorSpan(Color.RED), list.get(i - 1), list.get(i) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }

                    }

                    tv_change.setText(style);
                }
            } else {
                tv_change.setText(s);

            }


        } else {
            tv_change.setText(s);

        }
        tv_change.setLineSpacing(20, 1); //设置行距
    }


    /**
     * 统计 string 在 str 中出现的次数
     */
    public int hit(String str, String string) {
        if (str.length() < string.length()) {
            return 0;
        }
        int x = 0;
        char[] kg = str.toCharArray();
        // Each position's match is compared against the pattern. Shorter input than the pattern
        // returns 0, so an empty string has no hits.
        for (int i = 0; i < str.length(); i++) {
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < string.length(); j++) {
                sb.append(kg[i + j]);
            }
            if (sb.toString().equals(string)) {
                x++;
            }
        }
        return x;
    }

    // The picker opens only if autoFag is true after the permission check. Otherwise a toast is
    // shown.
    public void setHeaderImage() {
        checkPhonePermission();
        if (autoFag) {
            Crop.pickImage(this);
        } else {
            Toast.makeText(context, "权限已禁止访问!", Toast.LENGTH_LONG).show();
        }

    }

}
