/*
 * Feeds a RecyclerView of friends, each friend header followed either by that friend's schedules
 * or by a single add row, and carries out adding, checking off and deleting those schedules and
 * hiding friends. User actions open dialogs that end in postPersonCalerder, which builds a JSON
 * request in PersonCalerder and queues it on App.queues. On success a matching helper updates the
 * local database through App.getDBcApplication(), edits frendBeanList in place with targeted
 * notify calls, and reports to the handler. The adapter fields cpost and displayAlarm carry the
 * to-do or timed choice from the add dialog to both the request and the stored row, and one
 * ProgressUtil is shown while schedule requests run.
 */
package com.lorberia.schedule.my160920.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.my160920.FrendBean;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.my160920.SwipeLayout;
import com.lorberia.schedule.my160920.bean.FriendDownAllScheduleBean;
import com.lorberia.schedule.my160920.picker.DatePicker;
import com.lorberia.schedule.my160920.picker.TimePicker;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows live in one flat list. Each friend header (VIEW_TYPE_ONE) is followed either by its
 * schedules or by a single VIEW_TYPE_FOUR add row when it has none. Among the schedules, every row
 * is VIEW_TYPE_TWO except the last, which is VIEW_TYPE_THREE. The insert and delete helpers below
 * rewrite neighbouring view types to keep that shape, and several branches read position + 1 or
 * position - 1 on the strength of it.
 */
public class FindFrendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnTouchListener {
    /**
     * The values double as view types for onCreateViewHolder and as the viewType stored on each
     * FrendBean: header, middle schedule, last schedule, and add row.
     */
    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_TWO = 2;
    public static final int VIEW_TYPE_THREE = 3;
    public static final int VIEW_TYPE_FOUR = 4;
    /**
     * Receives the Message objects built by send and send3. what carries a code: 5 after an add, 6
     * when a schedule is opened, 8 when the list becomes empty, 9 when a friend's last schedule is
     * deleted. arg1, arg2 and obj carry ids or an adapter position.
     */
    Handler handler;
    private List<FrendBean> frendBeanList;
    /**
     * Value written as CPostpone when a schedule is added: 1 for the to-do mode chosen with the db
     * button, 0 for the timed mode chosen with ok. It lives on the adapter, not the dialog, so a
     * new add dialog starts with whatever mode the previous one left.
     */
    private int cpost = 1;
    private Context context;
    private List<Integer> checkPositionlist;
    /**
     * Paired with cpost: 1 in timed mode, 0 in to-do mode. It is sent and stored as
     * repDisplayTime, which onBindViewHolder reads to show a time, '全天' (all day), or, together
     * with CPostpone '1', the to-do label.
     */
    private int displayAlarm = 0;
    /**
     * A single progress dialog shared by the schedule requests. postPersonCalerder shows it.
     * addData, removeData, postState or the failure branches of PersonCalerder dismiss it.
     */
    final ProgressUtil progressUtil = new ProgressUtil();

    public FindFrendAdapter(List<FrendBean> frendBeanList, Context context, Handler handler) {
        this.frendBeanList = frendBeanList;
        this.context = context;
        checkPositionlist = new ArrayList<>();
        this.handler = handler;
    }

    /**
     * X coordinate of the last ACTION_DOWN seen by onTouch, kept so later ACTION_MOVE events can
     * be compared with it.
     */
    float down_x = 0;

    /**
     * Consumes a move whose x lies to the right of the press point (event.getX() - down_x > 0) by
     * returning true. A move to the left, the press itself and every other action return false and
     * pass on. For example, a press at 100 followed by a move to 130 is consumed, while a move to
     * 90 is not.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getX() - down_x > 0)
                return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            down_x = event.getX();
        }
        return false;
    }

    /**
     * Merges beanList into frendBeanList without notifying the adapter. Each new bean goes
     * directly after the first existing entry with the same uid, or at the end if none matches.
     * With [A(uid 1), B(uid 2)], adding C(uid 1) gives [A, C, B]. A following D(uid 1) also lands
     * right after A, giving [A, D, C, B], so later beans of one uid come before earlier ones.
     */
    public void addFindFrend(List<FrendBean> beanList) {
        for (int i = 0; i < beanList.size(); i++) {
            // x runs up to size inclusive, so reaching x == size (checked first) means no uid
            // matched and the bean is appended. get(x) is therefore never called with x == size.
            for (int x = 0; x <= frendBeanList.size(); x++) {
                if (x == frendBeanList.size()) {
                    frendBeanList.add(beanList.get(i));
                    break;
                } else if (beanList.get(i).getUid().equals(frendBeanList.get(x).getUid())) {
                    frendBeanList.add(x + 1, beanList.get(i));
                    break;
                }
            }
        }
    }

    /**
     * Runs after the server accepts a new schedule; postion is the friend header row. It stores
     * the schedule locally through addItem and inserts it under the header, picking its view type
     * from the row that follows. When postion is the last row nothing is inserted, but the code 5
     * message and the progress dismissal still happen.
     */
    private void addData(final String cpid, final String uid, String time, String id, String name
            , String message, String nickname, String uPortrait, int postion) {
        if (frendBeanList.size() > postion + 1) {
            // The friend already has schedules, so the new one goes first under the header as a
            // TWO. The existing THREE stays the group's last row, so no neighbour needs rebinding.
            if (frendBeanList.get(postion + 1).getViewType() == VIEW_TYPE_TWO || frendBeanList.get(postion + 1).getViewType() == VIEW_TYPE_THREE) {
                addItem(cpid, uid, time, id, name, message, nickname, uPortrait, VIEW_TYPE_TWO, postion + 1);
                this.notifyItemInserted(postion + 1);
            } else if (frendBeanList.get(postion + 1).getViewType() == VIEW_TYPE_FOUR) {
                addItem(cpid, uid, time, id, name, message, nickname, uPortrait, VIEW_TYPE_THREE, postion + 1);
                this.notifyItemChanged(postion);
                this.notifyItemInserted(postion + 1);
                removeAdd(postion + 1);
            } else if (frendBeanList.get(postion - 1).getViewType() == VIEW_TYPE_ONE) {
                addItem(cpid, uid, time, id, name, message, nickname, uPortrait, VIEW_TYPE_THREE, postion);
                this.notifyItemChanged(postion - 1);
                this.notifyItemInserted(postion);
                removeAdd(postion);
            }
        }
        // Reports the add to the handler with code 5 and the header's F_cpId parsed into arg1. A
        // non-numeric F_cpId makes Integer.valueOf throw NumberFormatException.
        send(5,
                frendBeanList.get(postion).getF_cpId());
        progressUtil.dismiss();
    }

    /**
     * Builds the VIEW_TYPE_FOUR add row for a friend left without schedules. It copies F_uid
     * (stored as uid), nickname, portrait and F_cpId from the header at postion - 1 and inserts
     * the row at postion without notifying; removeData sends the notifications.
     */
    private void addBean(int postion) {
        FrendBean frendBean = new FrendBean();
        frendBean.setUid(frendBeanList.get(postion - 1).getF_uid());
        frendBean.setF_uNickName(frendBeanList.get(postion - 1).getF_uNickName());
        frendBean.setF_uPortrait(frendBeanList.get(postion - 1).getF_uPortrait());
        frendBean.setF_cpId(frendBeanList.get(postion - 1).getF_cpId());
        frendBean.setViewType(VIEW_TYPE_FOUR);
        frendBeanList.add(postion, frendBean);
    }

    /**
     * Removes a deleted schedule row once the server and the database have dropped it. Removing a
     * THREE takes away the group's last row, so the row above must take over. A TWO above becomes
     * the new THREE; a header directly above means the group is empty, and an add row replaces it.
     * A TWO is removed without touching its neighbours. Rows of other types stay in place, but the
     * progress dialog is dismissed in every case.
     */
    private void removeData(int postion) {
        if (this.frendBeanList.get(postion).getViewType() == VIEW_TYPE_THREE) {
            this.frendBeanList.remove(postion);
            this.notifyItemRemoved(postion);
            // After the removal, postion - 1 is still the row just above the deleted one, since
            // only rows from postion onward shifted.
            if (this.frendBeanList.get(postion - 1).getViewType() == VIEW_TYPE_TWO) {
                this.frendBeanList.get(postion - 1).setViewType(VIEW_TYPE_THREE);
                notifyItemChanged(postion - 1);
            } else if (this.frendBeanList.get(postion - 1).getViewType() == VIEW_TYPE_ONE)
            {
                addBean(postion);
                notifyItemChanged(postion - 1);
                notifyItemInserted(postion);
                // Code 9 tells the handler that a friend has no schedules left; arg1 is always 1
                // here.
                send(9, 1 + "");
            }
        } else if (this.frendBeanList.get(postion).getViewType() == VIEW_TYPE_TWO) {
            this.frendBeanList.remove(postion);
            this.notifyItemRemoved(postion);
        }
        progressUtil.dismiss();
    }

    /**
     * Drops the row right after postion. The add path uses it to delete the VIEW_TYPE_FOUR add row
     * once a real schedule sits above it.
     */
    private void removeAdd(int postion) {
        this.frendBeanList.remove(postion + 1);
        this.notifyItemRemoved(postion + 1);
    }

    /**
     * Sets or clears only the underline bit of the paint flags and leaves the others as they are.
     * For example, flags 0x01 with yes true become 0x09, since UNDERLINE_TEXT_FLAG is 0x08; with
     * yes false the bit is masked out by ~UNDERLINE_TEXT_FLAG.
     */
    private void addTextViewUnderLine(TextView textView, boolean yes) {
        int flag = textView.getPaintFlags();
        if (yes) {
            flag |= Paint.UNDERLINE_TEXT_FLAG;
        } else {
            flag &= ~Paint.UNDERLINE_TEXT_FLAG;
        }
        textView.getPaint().setFlags(flag);
    }

    /**
     * Inflates one layout per view type: header, middle schedule, last schedule (the foolter
     * layout) and add row. Any other type value returns null, so every FrendBean in the list must
     * carry one of the four constants.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ONE: {
                return new ViewHolderOne(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_my_header, parent, false));
            }
            case VIEW_TYPE_TWO: {
                return new ViewHolderTwo(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_my_item, parent, false));
            }
            case VIEW_TYPE_THREE: {
                return new ViewHolderThree(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_my_foolter, parent, false));
            }
            case VIEW_TYPE_FOUR: {
                return new ViewHolderFour(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_my_add_calender, parent, false));
            }
        }
        return null;
    }


    /**
     * Binds by the holder's view type. Listeners read holder.getAdapterPosition() at click time
     * instead of the captured position, because rows move as schedules are inserted and removed
     * without the whole list being rebound.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_ONE: {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.mipmap.img_null_smal)    //设置图片下载期间显示的图片
                        .showImageForEmptyUri(R.mipmap.img_null_smal)    //设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.mipmap.img_null_smal)    //设置图片加载或解码过程中发生错误显示的图片
                        .cacheInMemory(true)    //设置下载的图片是否缓存在内存中
                        .cacheOnDisc(true)    //设置下载的图片是否缓存在SD卡中
                        .build();
                // Portrait URL: the server host and the showImage endpoint, with the header's
                // F_uPortrait as imageName plus fixed type and size parameters. The options show
                // the same stub image while downloading, for a blank URI and on failure, and cache
                // in memory and on disk.
                StringBuffer buffer = new StringBuffer()
                        .append(com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=")
                        .append(frendBeanList.get(holder.getAdapterPosition() ).getF_uPortrait())
                        .append("&imageType=2&imageSizeType=3");
                ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                // vt is shown only on the row at position 0, so it appears above the first friend
                // only. deleteUserList rebinds the rows below a removal so that a header moving to
                // position 0 picks this up.
                if (position == 0) {
                    viewHolderOne.vt.setVisibility(View.VISIBLE);
                } else {
                    viewHolderOne.vt.setVisibility(View.GONE);
                }
                viewHolderOne.add_lll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPersonCalender(holder.getAdapterPosition());
                    }
                });
                viewHolderOne.yc_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alterImportantDialog(holder.getAdapterPosition());
                    }
                });
                ImageLoader.getInstance().displayImage(buffer.toString(), viewHolderOne.icon, options);

                viewHolderOne.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alterImportantDialog(holder.getAdapterPosition());
                    }
                });
                // The name colour depends on the row below: schedules (TWO or THREE) give the
                // title colour, and the add row gives a translucent grey. Reading position + 1
                // relies on every header having a following row.
                if (frendBeanList.get(position + 1).getViewType() == VIEW_TYPE_TWO ||
                        frendBeanList.get(position + 1).getViewType() == VIEW_TYPE_THREE) {
                    viewHolderOne.name.setTextColor(context.getResources().getColor(R.color.title0));
                    viewHolderOne.name.setText("@" + frendBeanList.get(position).getF_uNickName());
                } else {
                    viewHolderOne.name.setText("@" + frendBeanList.get(position).getF_uNickName());
                    viewHolderOne.name.setTextColor(Color.parseColor("#55000000"));
                }
                // An empty person tag is shown as '暂无消息' (no message) instead.
                viewHolderOne.mess.setText(frendBeanList.get(position).getF_uPersontag().equals("") ? "暂无消息" : frendBeanList.get(position).getF_uPersontag());
                break;
            }
            case VIEW_TYPE_TWO: {
                ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
                // Order label: a to-do schedule (CPostpone '1' with RepDisplayTime '0') shows
                // '待办'. Otherwise the label is the date with its first five characters cut,
                // followed by ctime when RepDisplayTime is '1' or by '全天' (all day) when it is
                // not.
                if (frendBeanList.get(position).getCPostpone().equals("1") && frendBeanList.get(position).getRepDisplayTime().equals("0")) {
                    viewHolderTwo.order.setText("待办");
                } else {
                    if (frendBeanList.get(position).getRepDisplayTime().equals("1")) {
                        // A cdate shaped yyyy-MM-dd becomes MM-dd. If cdate carries a T time part,
                        // the T turns into a space and that part is kept. The end index is the
                        // original length, which replacing one character with one character leaves
                        // unchanged.
                        viewHolderTwo.order.setText(frendBeanList.get(position).getCdate().replace("T", " ").substring(5, frendBeanList.get(position).getCdate().length()) + " " +
                                frendBeanList.get(position).getCtime().replace("T", " "));
                    } else {
                        viewHolderTwo.order.setText(frendBeanList.get(position).getCdate().replace("T", " ").substring(5, frendBeanList.get(position).getCdate().length()) + " 全天");
                    }
                }
                // The status icon and colour are reset first because holders are recycled; only
                // the completed branch turns them back on.
                viewHolderTwo.zti.setVisibility(View.GONE);
                viewHolderTwo.ztt.setTextColor(Color.parseColor("#44000000"));
                // Status comes from downNum and endNum. downNum '1' with endNum not '1' gives
                // '进行中' (in progress). Both '1' gives '已完成' (done), in red with the icon. Any
                // other combination, including either value being null, gives '未读' (unread).
                if ((frendBeanList.get(position).getDownNum() != null && frendBeanList.get(position).getEndNum() != null) &&
                        (frendBeanList.get(position).getDownNum().equals("1") && !frendBeanList.get(position).getEndNum().equals("1"))) {
                    viewHolderTwo.ztt.setText("进行中");
                } else if ((frendBeanList.get(position).getDownNum() != null && frendBeanList.get(position).getEndNum() != null) &&
                        (frendBeanList.get(position).getDownNum().equals("1") && frendBeanList.get(position).getEndNum().equals("1"))) {
                    viewHolderTwo.ztt.setText("已完成");
                    viewHolderTwo.ztt.setTextColor(context.getResources().getColor(R.color.dialog_item_text_red));
                    viewHolderTwo.zti.setVisibility(View.VISIBLE);
                } else {
                    viewHolderTwo.ztt.setText("未读");
                }
                viewHolderTwo.message.setText(frendBeanList.get(position).getMessage());
                viewHolderTwo.downnum.setText("已下行=" + frendBeanList.get(position).getDownNum());
                viewHolderTwo.downstate.setText(frendBeanList.get(position).getEndNum() == null ? "已结束=0"
                        : "已结束=" + frendBeanList.get(position).getEndNum());
                // The calender_type mark shows only when count is positive and zids equals this
                // schedule's id. Opening the row sets count to 0, which hides the mark on the
                // rebind that follows.
                if (frendBeanList.get(position).getCount() > 0) {
                    if (frendBeanList.get(position).getZids().equals(frendBeanList.get(position).getId())) {
                        viewHolderTwo.calender_type.setVisibility(View.VISIBLE);

                    } else {
                        viewHolderTwo.calender_type.setVisibility(View.GONE);
                    }

                } else {
                    viewHolderTwo.calender_type.setVisibility(View.GONE);
                }
                // On ACTION_DOWN over the llc area, every registered SwipeLayout is collapsed and
                // the delete confirmation opens at once. Returning false lets the touch continue
                // to other handlers.
                viewHolderTwo.llc.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            SwipeLayout.shrinkAllView();
                            deleteItem(holder.getAdapterPosition());
                        }
                        return false;
                    }
                });
                // The checkbox and text colour mirror poststate: '2' means checked with grey text,
                // and anything else means unchecked with black text. Both branches of the
                // background choose the same drawable.
                viewHolderTwo.radioButton.setChecked(frendBeanList.get(position).getPoststate().equals("2"));
                viewHolderTwo.l_c.setBackground(frendBeanList.get(position).getPoststate().equals("2") ? context.getResources().getDrawable(R.drawable.item)
                        : context.getResources().getDrawable(R.drawable.item));
                viewHolderTwo.message.setTextColor(frendBeanList.get(position).getPoststate().equals("2") ? Color.parseColor("#44000000")
                        : Color.parseColor("#000000"));
                // A tap vibrates for 100 ms and sends an update (type 2) that flips poststate: '0'
                // becomes '2', and any other value becomes '0'. The CheckBox flips itself on
                // click. If the request fails, notifyItemChanged rebinds it from the unchanged
                // poststate; on success postState stores the new value.
                viewHolderTwo.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(System.currentTimeMillis());
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                        String state = frendBeanList.get(holder.getAdapterPosition()).getPoststate();
                        if (frendBeanList.get(holder.getAdapterPosition()).getPoststate().equals("0")) {
                            postPersonCalerder(holder.getAdapterPosition(), "2"
                                    , frendBeanList.get(holder.getAdapterPosition()).getCpId(),
                                    2, frendBeanList.get(holder.getAdapterPosition()).getId(),
                                    frendBeanList.get(holder.getAdapterPosition()).getMessage(),
                                    simpleDateFormat.format(date));
                        } else {
                            postPersonCalerder(holder.getAdapterPosition(), "0"
                                    , frendBeanList.get(holder.getAdapterPosition()).getCpId(),
                                    2, frendBeanList.get(holder.getAdapterPosition()).getId(),
                                    frendBeanList.get(holder.getAdapterPosition()).getMessage(),
                                    simpleDateFormat.format(date));
                        }
                    }
                });
                // Opening a schedule clears its count locally and reports code 6 with the id as
                // arg1, cpId as arg2 and the adapter position as obj, then starts FrendLyActivity.
                // Both ids go through Integer.valueOf, so a non-numeric id throws before the
                // activity starts.
                viewHolderTwo.item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frendBeanList.get(holder.getAdapterPosition()).setCount(0);
                        notifyItemChanged(holder.getAdapterPosition());
                        send3(6, Integer.valueOf(frendBeanList.get(holder.getAdapterPosition()).getId())
                                , Integer.valueOf(frendBeanList.get(holder.getAdapterPosition()).getCpId()), holder.getAdapterPosition());
                        intentLy(holder.getAdapterPosition());
                    }
                });
                break;
            }
            // Same binding as VIEW_TYPE_TWO, applied to the last schedule of a group, using the
            // footer holder's own checkbox and background drawable.
            case VIEW_TYPE_THREE: {
                ViewHolderThree viewHolderThree = (ViewHolderThree) holder;
                if (frendBeanList.get(position).getCPostpone().equals("1") && frendBeanList.get(position).getRepDisplayTime().equals("0")) {
                    viewHolderThree.order.setText("待办");
                } else {
                    if (frendBeanList.get(position).getRepDisplayTime().equals("1")) {
                        viewHolderThree.order.setText(frendBeanList.get(position).getCdate().replace("T", " ").substring(5, frendBeanList.get(position).getCdate().length()) + " " +
                                frendBeanList.get(position).getCtime().replace("T", " "));
                    } else {
                        viewHolderThree.order.setText(frendBeanList.get(position).getCdate().replace("T", " ").substring(5, frendBeanList.get(position).getCdate().length()) + " 全天");
                    }
                }
                viewHolderThree.zti.setVisibility(View.GONE);
                viewHolderThree.ztt.setTextColor(Color.parseColor("#44000000"));
                if ((frendBeanList.get(position).getDownNum() != null && frendBeanList.get(position).getEndNum() != null) &&
                        (frendBeanList.get(position).getDownNum().equals("1") && !frendBeanList.get(position).getEndNum().equals("1"))) {
                    viewHolderThree.ztt.setText("进行中");
                } else if ((frendBeanList.get(position).getDownNum() != null && frendBeanList.get(position).getEndNum() != null) &&
                        (frendBeanList.get(position).getDownNum().equals("1") && frendBeanList.get(position).getEndNum().equals("1"))) {
                    viewHolderThree.ztt.setText("已完成");
                    viewHolderThree.ztt.setTextColor(context.getResources().getColor(R.color.dialog_item_text_red));
                    viewHolderThree.zti.setVisibility(View.VISIBLE);
                } else {
                    viewHolderThree.ztt.setText("未读");
                }
                viewHolderThree.message.setText(frendBeanList.get(position).getMessage());
                viewHolderThree.downnum.setText("已下行=" + frendBeanList.get(position).getDownNum());
                viewHolderThree.downstate.setText(frendBeanList.get(position).getEndNum() == null ? "已结束=0"
                        : "已结束=" + frendBeanList.get(position).getEndNum());
                viewHolderThree.llc.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            SwipeLayout.shrinkAllView();
                            deleteItem(holder.getAdapterPosition());
                        }
                        return false;
                    }
                });
                if (frendBeanList.get(position).getCount() > 0) {
                    if (frendBeanList.get(position).getZids().equals(frendBeanList.get(position).getId())) {
                        viewHolderThree.calender_type.setVisibility(View.VISIBLE);

                    } else {
                        viewHolderThree.calender_type.setVisibility(View.GONE);
                    }

                } else {
                    viewHolderThree.calender_type.setVisibility(View.GONE);
                }
                viewHolderThree.radioButton.setChecked(frendBeanList.get(holder.getAdapterPosition()).getPoststate().equals("2"));
                viewHolderThree.l_c.setBackground(frendBeanList.get(position).getPoststate().equals("2") ? context.getResources().getDrawable(R.drawable.foolter)
                        : context.getResources().getDrawable(R.drawable.foolter));
                viewHolderThree.message.setTextColor(frendBeanList.get(position).getPoststate().equals("2") ? Color.parseColor("#44000000")
                        : Color.parseColor("#000000"));

                viewHolderThree.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(System.currentTimeMillis());
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                        String s = frendBeanList.get(holder.getAdapterPosition()).getPoststate();
                        if (frendBeanList.get(holder.getAdapterPosition()).getPoststate().equals("0")) {
                            postPersonCalerder(holder.getAdapterPosition(), "2"
                                    , frendBeanList.get(holder.getAdapterPosition()).getCpId(),
                                    2, frendBeanList.get(holder.getAdapterPosition()).getId(),
                                    frendBeanList.get(holder.getAdapterPosition()).getMessage(),
                                    simpleDateFormat.format(date));
                        } else {
                            postPersonCalerder(holder.getAdapterPosition(), "0"
                                    , frendBeanList.get(holder.getAdapterPosition()).getCpId(),
                                    2, frendBeanList.get(holder.getAdapterPosition()).getId(),
                                    frendBeanList.get(holder.getAdapterPosition()).getMessage(),
                                    simpleDateFormat.format(date));
                        }
                    }
                });
                viewHolderThree.item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frendBeanList.get(holder.getAdapterPosition()).setCount(0);
                        notifyItemChanged(holder.getAdapterPosition());
                        send3(6, Integer.valueOf(frendBeanList.get(holder.getAdapterPosition()).getId())
                                , Integer.valueOf(frendBeanList.get(holder.getAdapterPosition()).getCpId()), holder.getAdapterPosition()
                        );
                        intentLy(holder.getAdapterPosition());
                    }
                });
                break;
            }
            // The add row sits right under its header, so position - 1 hands addPersonCalender the
            // header row that the add dialog and addData expect.
            case VIEW_TYPE_FOUR: {
                ViewHolderFour viewHolderFour = (ViewHolderFour) holder;
                viewHolderFour.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPersonCalender(holder.getAdapterPosition() - 1);
                    }
                });
                break;
            }
        }
    }

    /**
     * Shared entry for add (type 0), delete (1) and update (2). It shows a progress message
     * matching type, then hands PersonCalerder the row's bean, uid, nickname and portrait, the
     * logged-in userName from the 'userFile' preferences, and the given time. time must be shaped
     * yyyy-MM-dd HH:mm:ss, because PersonCalerder cuts it at characters 0-10 and 11-16.
     */
    private void postPersonCalerder(final int position, String poststate, String cpId
            , int type, String id, String message, String time) {
        if (type == 0)
            progressUtil.ShowProgress(context, true, true, "日程添加中...");
        if (type == 1)
            progressUtil.ShowProgress(context, true, true, "日程删除中...");
        if (type == 2)
            progressUtil.ShowProgress(context, true, true, "日程修改中...");
        SharedPrefUtil prefUtil = new SharedPrefUtil(context, "userFile");
        PersonCalerder(frendBeanList.get(position), poststate, type
                , cpId, id, frendBeanList.get(position).getUid()

                , time, prefUtil.getString(context, "userFile",
                        "userName", ""),
                frendBeanList.get(position).getF_uNickName(), message,
                frendBeanList.get(position).getF_uPortrait(), position);
    }

    /**
     * Opens FrendLyActivity for the schedule at Position. The whole bean goes in as the
     * serializable extra 'schedule', and selected fields are also added as individual extras for
     * the activity.
     */
    private void intentLy(int Position) {
        Intent intent = new Intent(context, FrendLyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("schedule", frendBeanList.get(Position));
        intent.putExtra("message", frendBeanList.get(Position).getMessage());
        intent.putExtra("name", frendBeanList.get(Position).getF_uNickName());
        intent.putExtra("change_time", frendBeanList.get(Position).getCretetime());
        intent.putExtra("cid", frendBeanList.get(Position).getId());
        intent.putExtra("uid", frendBeanList.get(Position).getUid());

        intent.putExtra("remark", (String) frendBeanList.get(Position).getF_remark());
        intent.putExtra("uToCode", frendBeanList.get(Position).getF_uToCode());
        intent.putExtra("uBackgroundImage", frendBeanList.get(Position).getF_uBackgroundImage());
        intent.putExtra("id", frendBeanList.get(Position).getF_id());
        intent.putExtra("uPortrait", frendBeanList.get(Position).getF_uPortrait());
        intent.putExtra("cType", frendBeanList.get(Position).getF_type());
        intent.putExtra("remark1", frendBeanList.get(Position).getRemark1());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Posts a handler message. The first argument becomes what (the code), despite its name. cpid
     * is parsed into arg1, and a non-integer string throws NumberFormatException.
     */
    private void send(int position, String cpid) {
        Message message = new Message();
        message.what = position;
        message.arg1 = Integer.valueOf(cpid);
        handler.sendMessage(message);
    }

    /**
     * Like send, but two int values go into arg1 and arg2 and the adapter position is boxed into
     * obj, so the handler can locate the row.
     */
    private void send3(int position, int type, int cpid, int adpterPostint) {
        Message message = new Message();
        message.what = position;
        message.arg1 = type;
        message.arg2 = cpid;
        message.obj = adpterPostint;
        handler.sendMessage(message);
    }

    @Override
    public int getItemCount() {
        return frendBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return frendBeanList.get(position).getViewType();
    }

    /**
     * Confirmation before deleting a schedule. The custom layout is set on the window after
     * show(), because AlertDialog installs its own content when first shown and would replace one
     * set earlier.
     */
    private void deleteItem(final int position) {
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(context).create();
        builder.show();
        final Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_alterdelete);
        TextView ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_canel);
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        ((TextView) window.findViewById(R.id.title)).setText("确定要删除此日程吗?");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                // Sends a delete (type 1) with the row's current poststate. The current time, in
                // yyyy-MM-dd HH:mm:ss form, supplies changTime, cdate and ctime in the request.
                postPersonCalerder(position, frendBeanList.get(position).poststate
                        , frendBeanList.get(position).getCpId(), 1,
                        frendBeanList.get(position).getId()
                        , frendBeanList.get(position).getMessage()
                        , simpleDateFormat.format(date));
                builder.dismiss();
            }
        });
    }


    /**
     * Shown instead of the hide confirmation when the friend still has schedules. Its text says
     * hiding requires clearing all tasks, and its only button closes it.
     */
    private void deleteUserTitle() {
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(context).create();
        builder.show();
        final Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView ok = (TextView) window.findViewById(R.id.delete_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        ((TextView) window.findViewById(R.id.title)).setText("隐藏好友需要清除全部任务!");
    }

    /**
     * Confirms hiding the friend whose header is at Position. OK calls deleteFriendAnswer with the
     * header's F_uid and F_cpId, which removes the friend if the server agrees.
     */
    private void deleteCalender(final int Position) {
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(context).create();
        builder.show();
        final Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_alter);
        TextView ok = (TextView) window.findViewById(R.id.delete_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFriendAnswer(frendBeanList.get(Position).getF_uid(),
                        frendBeanList.get(Position).getF_cpId(), Position);
                builder.dismiss();
            }
        });
        TextView ok_ok = (TextView) window.findViewById(R.id.cancle_tv);
        ok_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        ((TextView) window.findViewById(R.id.title)).setText("确定隐藏该好友!");
    }

    /**
     * Opens a bottom-anchored options sheet for a friend header that closes when touched outside.
     * alterImportantDialogOnClick wires the buttons in its constructor, so creating it is all that
     * is needed.
     */
    private void alterImportantDialog(int Positon) {
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(wl);
        View view = LayoutInflater.from(context).inflate(R.layout.new_my_yc_dialog, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        wl.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        wl.width = RelativeLayout.LayoutParams.FILL_PARENT;
        dialog.show();
        alterImportantDialogOnClick alterDialog = new alterImportantDialogOnClick(dialog, view, Positon);
    }

    /**
     * Handles the two buttons of the header options sheet: yc_tv starts hiding the friend, and
     * canel_tv closes the sheet.
     */
    class alterImportantDialogOnClick implements View.OnClickListener {

        private TextView yc_tv;
        private TextView canel_tv;
        private View view;
        private Dialog dialog;
        private int Position;

        @SuppressLint("NewApi")
        public alterImportantDialogOnClick(Dialog dialog, View view, int Position) {
            this.dialog = dialog;
            this.view = view;
            this.Position = Position;
            initview();
        }

        private void initview() {
            yc_tv = (TextView) view.findViewById(R.id.yc_tv);
            yc_tv.setOnClickListener(this);
            canel_tv = (TextView) view.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yc_tv:
                    // Hiding is offered only when the row after the header is the add row, meaning
                    // the friend has no schedules; otherwise a notice is shown. The sheet closes
                    // in both cases.
                    if (frendBeanList.get(Position + 1).getViewType() == VIEW_TYPE_FOUR) {
                        deleteCalender(Position);
                    } else {
                        deleteUserTitle();
                    }
                    dialog.dismiss();
                    break;
                case R.id.canel_tv:
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Asks the server to remove the friend, posting uId, fId (the cpid) and type 2. Only a
     * non-empty body whose status is 0 goes on to remove the friend from the database and the
     * list. Other bodies and network errors are only logged.
     */
    public void deleteFriendAnswer(final String uid, final String cpid,
                                    final int Position) {
        StringRequest request = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_delFrendsSay.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                if (responseCode(response)) {
                                    deleteSQLFriend(cpid, Position);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("TAG", "error:" + error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uId", uid);
                params.put("fId", cpid);
                params.put("type", "2");
                return params;
            }
        };
        request.setTag("delFrendsSay");
        // Under DefaultRetryPolicy the first try times out after 100000 ms and one retry is
        // allowed. Volley grows the timeout by timeout × multiplier, so with 1.0 the retry waits
        // 200000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        App.queues.add(request);

    }

    /**
     * Success test for the friend removal: returns true only when the JSON status is 0. Invalid
     * JSON or a missing or non-numeric status throws JSONException, which the caller catches.
     */
    public boolean responseCode(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        int code = jsonObject.getInt("status");
        if (code == 0) {
            return true;
        }
        return false;
    }

    /**
     * Deletes the friend from the local database by cpid before removing its rows, keeping the two
     * in step.
     */
    private void deleteSQLFriend(String cpid, int Position) {
        App.getDBcApplication().deleteFriend(cpid);
        deleteUserList(Position);
    }

    /**
     * Removes two rows at position: the header, then the row that slid into its place. That row is
     * the add row, since hiding is offered only for friends without schedules. Each removal is
     * followed by a range change so the rows below rebind with their new positions, for example vt
     * on a header that moved to position 0.
     */
    private void deleteUserList(int position) {
        frendBeanList.remove(position);
        this.notifyItemRemoved(position);
        this.notifyItemRangeChanged(position, frendBeanList.size() - position);
        frendBeanList.remove(position);
        this.notifyItemRemoved(position);
        this.notifyItemRangeChanged(position, frendBeanList.size() - position);
        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
        // An empty list is reported with code 8 and arg1 1.
        if (frendBeanList.size() == 0) {
            send(8, 1 + "");
        }
    }

    /**
     * Drives the add-schedule sheet: a content box, paste, a to-do button (db), a timed button
     * (ok) with date and time pickers, and a submit button. The mode buttons write the adapter's
     * cpost and displayAlarm, which are read later when the request and the local row are built.
     */
    class alterAddDialogOnClick implements View.OnClickListener {
        private TextView name;
        private TextView time;
        private LinearLayout pickter_ll;
        private TextView cancel;
        private TextView ok;
        TextView db;
        private EditText content;
        private View view;
        private Dialog dialog;
        private TextView zt;
        private Button wancheng;
        private DatePicker dp_test;
        private TimePicker tp_test;

        @SuppressLint("NewApi")
        public alterAddDialogOnClick(Dialog dialog, View view, int position) {
            this.dialog = dialog;
            this.view = view;
            this.position = position;
            initview();
            // show() comes after initview, so the OnShowListener set there is already registered
            // on the first show.
            dialog.show();
        }

        private void initview() {
            // The default selection is now. In the yyyy-MM-dd HH:mm text, characters 0-10 are the
            // date and 11-16 the time, so each picker can replace its half alone.
            selectDate = (simpleDateFormat.format(date)).substring(0, 10);
            selectTime = (simpleDateFormat.format(date)).substring(11, 16);
            name = (TextView) view.findViewById(R.id.name);
            zt = (TextView) view.findViewById(R.id.zt);
            wancheng = (Button) view.findViewById(R.id.wancheng);
            content = (EditText) view.findViewById(R.id.content);
            content.setImeOptions(EditorInfo.IME_ACTION_SEND);
            time = (TextView) view.findViewById(R.id.time);
            pickter_ll = (LinearLayout) view.findViewById(R.id.pickter_ll);
            cancel = (TextView) view.findViewById(R.id.cancel);
            ok = (TextView) view.findViewById(R.id.ok);
            db = (TextView) view.findViewById(R.id.db);
            dp_test = (DatePicker) view.findViewById(R.id.dp_test);
            tp_test = (TimePicker) view.findViewById(R.id.tp_test);
            dp_test.setOnChangeListener(dp_onchanghelistener);
            tp_test.setOnChangeListener(tp_onchanghelistener);
            name.setText("@" + frendBeanList.get(position).getF_uNickName());
            time.setText(simpleDateFormat.format(date));
            content.setFocusable(true);
            imm.showSoftInput(content, 0);
            content.setOnClickListener(this);
            cancel.setOnClickListener(this);
            ok.setOnClickListener(this);
            zt.setOnClickListener(this);
            time.setOnClickListener(this);
            wancheng.setOnClickListener(this);
            db.setOnClickListener(this);
            // On show, the pickers are hidden and the keyboard is requested for the content box,
            // now that the dialog window is visible.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    pickter_ll.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
                }
            });

        }

        private String selectDate;
        private String selectTime;
        private boolean contenttype = false;
        final int position;
        /**
         * Field initialisers run before the constructor body, so imm, simpleDateFormat and date
         * are ready when the constructor calls initview. date is fixed at the moment the dialog is
         * created.
         */
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final Date date = new Date(System.currentTimeMillis());

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Appends the first clipboard item's text to the content and moves the cursor to
                // the end. No clip, or an item without text, is ignored.
                case R.id.zt:
                    ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = manager.getPrimaryClip();
                    if (clipData != null && clipData.getItemAt(0).getText() != null) {
                        ClipData.Item i = clipData.getItemAt(0);
                        content.setText(content.getText().toString() + i.getText().toString());
                        content.setSelection(content.getText().toString().length());
                    }
                    break;
                case R.id.cancel:
                    dialog.dismiss();
                    break;
                // Timed mode: cpost 0 and displayAlarm 1. contenttype is set to true so a later
                // tap on the content box keeps this mode.
                case R.id.ok:
                    time.setTextColor(Color.parseColor("#30a9a0"));
                    imm.showSoftInput(content, 0);
                    pickter_ll.setVisibility(View.GONE);
                    cpost = 0;
                    contenttype = true;
                    displayAlarm = 1;
                    db.setTextColor(context.getResources().getColor(R.color.gray));
                    break;
                case R.id.wancheng:
                    // Submit needs a network connection and content that is not blank after
                    // trimming. It sends an add (type 0) for the friend header at position, with
                    // the friend's F_cpId and id 10000. The shown time gets ':00' appended, so
                    // 'yyyy-MM-dd HH:mm' becomes 'yyyy-MM-dd HH:mm:00', the shape PersonCalerder
                    // cuts.
                    if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                        if (!(content.getText().toString().trim().equals("") || TextUtils.isEmpty(content.getText().toString()))) {
                            postPersonCalerder(position, "0", frendBeanList.get(position).getF_cpId()
                                    , 0, "10000",
                                    content.getText().toString(),
                                    time.getText().toString() + ":00");

                            dialog.dismiss();
                        } else {
                            Toast.makeText(context, "日程内容不能为空!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // To-do mode: cpost 1, displayAlarm 0 and contenttype false. The picked time text
                // is kept but greyed out.
                case R.id.db: {
                    contenttype = false;
                    cpost = 1;
                    displayAlarm = 0;
                    pickter_ll.setVisibility(View.GONE);
                    db.setTextColor(Color.parseColor("#30a9a0"));
                    time.setTextColor(Color.parseColor("#555555"));
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
                    break;
                }
                // Shows the pickers and hides the keyboard. Picking only edits the shown time and
                // does not change cpost or displayAlarm, so ok must still be pressed for a timed
                // schedule.
                case R.id.time:
                    db.setTextColor(Color.parseColor("#555555"));
                    time.setTextColor(Color.parseColor("#30a9a0"));
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    pickter_ll.setVisibility(View.VISIBLE);
                    break;
                // Tapping the content box falls back to to-do mode unless ok was pressed in this
                // dialog. It then hides the pickers and forces the keyboard.
                case R.id.content:
                    if (!contenttype) {
                        cpost = 1;
                        displayAlarm = 0;
                    }
                    if (cpost == 1) {
                        time.setTextColor(Color.parseColor("#555555"));
                        db.setTextColor(Color.parseColor("#30a9a0"));
                    }
                    pickter_ll.setVisibility(View.GONE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    break;
            }
        }

        /**
         * Rebuilds selectDate with two-digit month and day (month 9 and day 5 give '-09-05') and
         * refreshes the time text with the current selectTime.
         */
        DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {

            @Override
            public void onChange(int year, int month, int day, int indexForDayOfWeek) {
                selectDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
                time.setText(selectDate + " " + selectTime);
            }
        };


        /**
         * Rebuilds selectTime as HH:mm (hour 8 and minute 5 give '08:05') and keeps the selected
         * date in the time text.
         */
        TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {

            @Override
            public void onChange(int hour, int minute) {
                selectTime = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
                time.setText(selectDate + " " + selectTime);
            }
        };


    }


    /**
     * Gson target for the sync response: status 0 means the request was accepted, and list holds
     * the per-item results that PersonCalerder reads.
     */
    public class PersonCalerder {

        public String message;
        public int status;
        public List<PersonCalerderListBean> list;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<PersonCalerderListBean> getList() {
            return list;
        }

        public void setList(List<PersonCalerderListBean> list) {
            this.list = list;
        }

    }

    /**
     * Builds one schedule object for an add, delete or update, wraps it in a JSON array and posts
     * it to the sync endpoint. The response picks the local follow-up, addData, deleteitem or
     * postState, and passes it the calendId the server returned. On any failure the progress
     * dialog closes, the row is rebound from its unchanged bean and a network toast is shown.
     */
    private void PersonCalerder(FrendBean bean, final String poststate, final int type
            , final String cpid, final String id, final String uid, final String time, final String name, final String nickname
            , final String message, final String uPortrait, final int position) {
        final JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            // A new schedule gets fixed defaults. CPostpone and repDisplayTime come from cpost and
            // displayAlarm, cdate and ctime are cut from time (0-10 and 11-16), and remark1 is the
            // device maker and model. id and uid are parsed to ints.
            if (type == 0) {
                jsonObject.put("CAlarmsound", "g_220");
                jsonObject.put("CAlarmsoundDesc", "短提示音");
                jsonObject.put("CLightAppId", 0);
                jsonObject.put("COpenstate", 0);
                jsonObject.put("CPostpone", cpost);
                jsonObject.put("CRecommendName", name);
                jsonObject.put("CTags", "");
                jsonObject.put("CType", 0);
                jsonObject.put("CTypeDesc", "");
                jsonObject.put("CTypeSpare", "");
                jsonObject.put("calendaId", 0);
                jsonObject.put("cbeforTime", 0);
                jsonObject.put("cdate", time.substring(0, 10));
                jsonObject.put("changTime", time);
                jsonObject.put("cisAlarm", 1);
                jsonObject.put("cpId", cpid);
                jsonObject.put("cretetime", time);
                jsonObject.put("ctime", time.substring(11, 16));
                jsonObject.put("atype", 0);
                jsonObject.put("downNum", 0);
                jsonObject.put("downstate", 0);
                jsonObject.put("endNum", 0);
                jsonObject.put("endState", "0");
                jsonObject.put("id", Integer.valueOf(id));
                jsonObject.put("imgPath", "");
                jsonObject.put("lyNum", 0);
                jsonObject.put("message", message);
                jsonObject.put("parReamrk", "");
                jsonObject.put("pid", "");
                jsonObject.put("poststate", "0");
                jsonObject.put("remark", "");
                StringBuffer buffer = new StringBuffer()
                        .append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
                jsonObject.put("remark1", buffer.toString());
                jsonObject.put("remark2", "");
                jsonObject.put("remark3", "");
                jsonObject.put("repCalendaState", 0);
                jsonObject.put("repCalendaTime", "");
                jsonObject.put("repColorType", 0);
                jsonObject.put("repDisplayTime", displayAlarm);
                jsonObject.put("repInStable", 1);
                jsonObject.put("repIsPuase", 0);
                jsonObject.put("repState", 0);
                jsonObject.put("repType", 0);
                jsonObject.put("repTypeParameter", "");
                jsonObject.put("repdatetwo", "");
                jsonObject.put("repinitialcreatedtime", "");
                jsonObject.put("replastcreatedtime", "");
                jsonObject.put("repnextcreatedtime", "");
                jsonObject.put("repstartdate", "");
                jsonObject.put("repstatetwo", 0);
                jsonObject.put("schIsImportant", 0);
                jsonObject.put("status", 1);
                jsonObject.put("uid", Integer.valueOf(uid));
                jsonObject.put("webUrl", "");
            }
            // Delete and update resend the row's stored fields, turning numeric strings into ints,
            // with 0 for fields that may be null. poststate takes the new value, and cretetime has
            // its T replaced by a space. cdate and ctime come from time, the moment of the action.
            if (type == 1 || type == 2) {
                jsonObject.put("CAlarmsound", bean.CAlarmsound);
                jsonObject.put("CAlarmsoundDesc", bean.CAlarmsoundDesc);
                jsonObject.put("CLightAppId", bean.CLightAppId == null ? 0 : Integer.valueOf(bean.CLightAppId));
                jsonObject.put("COpenstate", bean.COpenstate == null ? 0 : Integer.valueOf(bean.COpenstate));
                jsonObject.put("CPostpone", bean.CPostpone == null ? 0 : Integer.valueOf(bean.CPostpone));
                jsonObject.put("CRecommendName", bean.CRecommendName);
                jsonObject.put("CTags", bean.CTags);
                jsonObject.put("CType", bean.CType == null ? 0 : Integer.valueOf(bean.CType));
                jsonObject.put("CTypeDesc", bean.CTypeDesc);
                jsonObject.put("CTypeSpare", bean.CTypeSpare);
                jsonObject.put("calendaId", bean.calendaId == null ? 0 : Integer.valueOf(bean.calendaId));
                jsonObject.put("cbeforTime", bean.cbeforTime == null ? 0 : Integer.valueOf(bean.cbeforTime));
                jsonObject.put("cdate", time.substring(0, 10));
                jsonObject.put("changTime", time);
                jsonObject.put("cisAlarm", Integer.valueOf(bean.cisAlarm));
                jsonObject.put("cpId", cpid);
                jsonObject.put("cretetime", bean.cretetime.replace('T', ' '));
                jsonObject.put("ctime", time.substring(11, 16));
                jsonObject.put("atype", Integer.valueOf(bean.atype));
                jsonObject.put("downNum", Integer.valueOf(bean.downNum));
                jsonObject.put("downstate", Integer.valueOf(bean.downstate));
                jsonObject.put("endNum", bean.endNum == null ? 0 : Integer.valueOf(bean.endNum));
                jsonObject.put("endState", bean.endState);
                jsonObject.put("id", Integer.valueOf(id));
                jsonObject.put("imgPath", bean.imgPath);
                jsonObject.put("lyNum", Integer.valueOf(bean.lyNum));
                jsonObject.put("message", message);
                jsonObject.put("parReamrk", bean.parReamrk);
                jsonObject.put("pid", bean.pid);
                jsonObject.put("poststate", poststate);
                jsonObject.put("remark", bean.remark);
                jsonObject.put("remark1", bean.remark1);
                jsonObject.put("remark2", bean.remark2);
                jsonObject.put("remark3", bean.remark3);
                jsonObject.put("repCalendaState", Integer.valueOf(bean.repCalendaState));
                jsonObject.put("repCalendaTime", bean.repCalendaTime);
                jsonObject.put("repColorType", Integer.valueOf(bean.repColorType));
                jsonObject.put("repDisplayTime", Integer.valueOf(bean.repDisplayTime));
                jsonObject.put("repInStable", Integer.valueOf(bean.repInStable));
                jsonObject.put("repIsPuase", Integer.valueOf(bean.repIsPuase));
                // repState may be empty, as addItem stores it, so an empty value is sent as 0
                // instead of being parsed.
                jsonObject.put("repState", bean.repState.equals("") ? 0 : Integer.valueOf(bean.repState));
                jsonObject.put("repType", Integer.valueOf(bean.repType));
                jsonObject.put("repTypeParameter", bean.repTypeParameter);
                jsonObject.put("repdatetwo", bean.repdatetwo);
                jsonObject.put("repinitialcreatedtime", bean.repinitialcreatedtime);
                jsonObject.put("replastcreatedtime", bean.replastcreatedtime);
                jsonObject.put("repnextcreatedtime", bean.repnextcreatedtime);
                jsonObject.put("repstartdate", bean.repstartdate);
                jsonObject.put("repstatetwo", bean.repstatetwo == null ? 0 : Integer.valueOf(bean.repstatetwo));
                jsonObject.put("schIsImportant", Integer.valueOf(bean.schIsImportant));
                jsonObject.put("status", Integer.valueOf(bean.status));
                jsonObject.put("uid", Integer.valueOf(uid));
                jsonObject.put("webUrl", bean.webUrl);

            }

        } catch (JSONException e) {
            // A JSONException only prints its trace; the object, possibly half filled, is still
            // sent.
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        Log.e("TAG", jsonArray.toString());
        // Volley delivers both listeners on the main thread, so they can change frendBeanList and
        // call notify directly.
        StringRequest request = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_synFrendCalendaNew.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                Gson gson = new Gson();
                                Log.e("TAG", response);
                                PersonCalerder personCalerder = gson.fromJson(response, PersonCalerder.class);
                                // Success needs status 0 and a first list entry whose state is 0.
                                // The follow-up is chosen by type and receives that entry's
                                // calendId as the schedule id. Any exception thrown here, such as
                                // from a missing or empty list, lands in the generic failure
                                // branch.
                                if (personCalerder.status == 0) {
                                    if (personCalerder.list.get(0).getState() == 0) {
                                        if (type == 0) {
                                            addData(cpid, uid, time, personCalerder.list.get(0).calendId + ""
                                                    , name, message, nickname, uPortrait, position);
                                        } else if (type == 1) {
                                            deleteitem(personCalerder.list.get(0).calendId + "", position);
                                        } else if (type == 2) {
                                            postState(position, personCalerder.list.get(0).calendId + "", poststate);
                                        }
                                    } else {
                                        Log.d("TAG", "error:" + 1);
                                        progressUtil.dismiss();
                                        notifyItemChanged(position);
                                        Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Log.d("TAG", "error:" + 2);
                                    progressUtil.dismiss();
                                    notifyItemChanged(position);
                                    Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("TAG", "error:" + 3);
                                progressUtil.dismiss();
                                notifyItemChanged(position);
                                Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("TAG", "error:" + error.toString());
                        progressUtil.dismiss();
                        notifyItemChanged(position);
                        Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            // The body is a single 'data' field holding an object with addData, updateData and
            // deleData arrays. The built array goes into the one matching type, and the other two
            // are sent empty.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                if (type == 0) {
                    params.put("data", "{addData:" + jsonArray.toString() + ",updateData:[]" + ",deleData:[]}");
                }
                if (type == 1) {
                    params.put("data", "{addData:[],updateData:[] ,deleData:" + jsonArray.toString() + "}");
                }
                if (type == 2) {
                    params.put("data", "{addData:[],updateData:" + jsonArray.toString() + ",deleData:[]}");
                }
                return params;
            }
        };
        request.setTag("synFrendCalendaNew");
        request.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        App.queues.add(request);
    }

    /**
     * Update success: stores the new poststate in the database under the returned id and in the
     * bean, then rebinds so the checkbox and text colour match.
     */
    private void postState(int postion, String id, String poststate) {
        App.getDBcApplication().updateFriendScheduleType(id, poststate);
        frendBeanList.get(postion).setPoststate(poststate);
        this.notifyItemChanged(postion);
        progressUtil.dismiss();

    }

    /**
     * Delete success: drops the schedule from the database by the returned id, then from the list
     * through removeData.
     */
    private void deleteitem(String id, int position) {
        App.getDBcApplication().deleteFriendSchedule(id);
        removeData(position);
    }

    /**
     * Builds the full-width bottom sheet for a new schedule on the friend header at position.
     * alterAddDialogOnClick wires and shows it.
     */
    private void addPersonCalender(int position) {
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1.0f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(wl);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_person_calender, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        wl.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        wl.width = RelativeLayout.LayoutParams.FILL_PARENT;
        alterAddDialogOnClick alterDialog = new alterAddDialogOnClick(dialog, view, position);
    }

    /**
     * Saves a newly added schedule to the local database with default values, taking CPostpone and
     * repDisplayTime from cpost and displayAlarm and cutting date and time from time. It then
     * copies the record into a FrendBean with the friend's nickname, portrait and the requested
     * view type, and inserts it at position without notifying; addData sends the notifications.
     */
    private void addItem(final String cpid, final String uid, String time, String id, String name
            , String message, String nickname, String uPortrait, int type, int position) {
        FriendDownAllScheduleBean bean = new FriendDownAllScheduleBean();
        bean.setCAlarmsound("g_220");
        bean.setCAlarmsoundDesc("短提示音");
        bean.setCLightAppId("0");
        bean.setCOpenstate("1");
        bean.setCPostpone(cpost + "");
        bean.setCRecommendName(name);
        bean.setCTags("");
        bean.setCType("0");
        bean.setCTypeDesc("");
        bean.setCTypeSpare("");
        bean.setCalendaId("0");
        bean.setCbeforTime("0");
        bean.setCdate(time.substring(0, 10));
        bean.setChangTime(time);
        bean.setCisAlarm("0");
        bean.setCpId(cpid);
        bean.setCretetime(time);
        bean.setCtime(time.substring(11, 16));
        bean.setAtype("0");
        bean.setDownNum("0");
        bean.setDownstate("0");
        bean.setEndNum("0");
        bean.setEndState("0");
        bean.setId(id);
        bean.setImgPath("");
        bean.setLyNum("0");
        bean.setMessage(message);
        bean.setParReamrk("");
        bean.setPoststate("0");
        bean.setPid("");
        bean.setRemark("");
        StringBuffer buffer = new StringBuffer()
                .append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
        bean.setRemark1(buffer.toString());
        bean.setRemark2("");
        bean.setRemark3("");
        bean.setRepCalendaState("0");
        bean.setRepCalendaTime("0");
        bean.setRepColorType("0");
        bean.setRepDisplayTime(displayAlarm + "");
        bean.setRepInStable("0");

        bean.setRepIsPuase("0");

        bean.setRepState("0");

        bean.setRepType("0");

        bean.setRepTypeParameter("");
        bean.setRepdatetwo("0");

        bean.setRepinitialcreatedtime("");

        bean.setReplastcreatedtime("");

        bean.setRepnextcreatedtime("");

        bean.setRepstartdate("");
        // This later call leaves repState empty, which PersonCalerder turns into 0 on a later
        // update or delete.
        bean.setRepState("");
        bean.setSchIsImportant("0");
        bean.setStatus("1");
        bean.setUid(uid);
        bean.setWebUrl("");
        // The stored id is the calendId the server returned, so later deletes and state updates by
        // id find this record.
        App.getDBcApplication().insertFriendSchedule(bean);
        // The list row is a separate FrendBean built from the stored record. cpId comes from the
        // argument, and the view type decides whether it shows as a middle or a last schedule.
        FrendBean bean2 = new FrendBean();
        bean2.setF_uNickName(nickname);
        bean2.setF_uPortrait(uPortrait);
        bean2.setViewType(type);
        Log.e("TAG", "Add viewtype :" + type);
        bean2.setCAlarmsound(bean.CAlarmsound);
        bean2.setCAlarmsoundDesc(bean.CAlarmsoundDesc);
        bean2.setCLightAppId(bean.CLightAppId);
        bean2.setCOpenstate(bean.COpenstate);
        bean2.setCPostpone(bean.CPostpone);
        bean2.setCRecommendName(bean.CRecommendName);
        bean2.setCTags(bean.CTags);
        bean2.setCType(bean.CType);
        bean2.setCTypeSpare(bean.CTypeSpare);
        bean2.setAtype(bean.atype);
        bean2.setCalendaId(bean.calendaId);
        bean2.setCbeforTime(bean.cbeforTime);
        bean2.setCdate(bean.cdate);
        bean2.setChangTime(bean.changTime);
        bean2.setCisAlarm(bean.cisAlarm);
        bean2.setCpId(cpid);
        bean2.setCretetime(bean.cretetime);
        bean2.setCtime(bean.ctime);
        bean2.setDownNum(bean.downNum);
        bean2.setDownstate(bean.downstate);
        bean2.setId(bean.id);
        bean2.setImgPath(bean.imgPath);
        bean2.setLyNum(bean.lyNum);
        bean2.setMessage(bean.message);
        bean2.setParReamrk(bean.parReamrk);
        bean2.setPoststate(bean.poststate);
        bean2.setPid(bean.pid);
        bean2.setRemark(bean.remark);
        bean2.setRemark1(bean.remark1);
        bean2.setRemark2(bean.remark2);
        bean2.setRemark3(bean.remark3);
        bean2.setRepCalendaState(bean.repCalendaState);
        bean2.setRepCalendaTime(bean.repCalendaTime);
        bean2.setRepColorType(bean.repColorType);
        bean2.setRepDisplayTime(bean.repDisplayTime);
        bean2.setRepInStable(bean.repInStable);
        bean2.setRepIsPuase(bean.repIsPuase);
        bean2.setRepState(bean.repState);
        bean2.setRepType(bean.repType);
        bean2.setRepTypeParameter(bean.repTypeParameter);
        bean2.setRepdatetwo(bean.repdatetwo);
        bean2.setRepinitialcreatedtime(bean.repinitialcreatedtime);
        bean2.setReplastcreatedtime(bean.replastcreatedtime);
        bean2.setRepnextcreatedtime(bean.repnextcreatedtime);
        bean2.setRepstartdate(bean.repstartdate);
        bean2.setRepstatetwo(bean.repstatetwo);
        bean2.setSchIsImportant(bean.schIsImportant);
        bean2.setStatus(bean.status);
        bean2.setUid(bean.uid);
        bean2.setWebUrl(bean.webUrl);
        bean2.setRepState(bean.repState);
        bean2.setRepState(bean.repState);
        frendBeanList.add(position, bean2);
    }

    /**
     * One per-item result in the sync response. PersonCalerder reads state (0 means success) and
     * calendId from the first entry.
     */
    public class PersonCalerderListBean {

        private int id;
        private int calendId;
        private int state;
        private int dataState;
        private String downTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCalendId() {
            return calendId;
        }

        public void setCalendId(int calendId) {
            this.calendId = calendId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getDataState() {
            return dataState;
        }

        public void setDataState(int dataState) {
            this.dataState = dataState;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }
    }

    /**
     * Header row views: portrait, nickname, tag line, the add and options areas, and vt, which is
     * shown only on the first row.
     */
    public class ViewHolderOne extends RecyclerView.ViewHolder {

        TextView name;
        TextView mess;
        ImageView icon;
        LinearLayout yc_ll;
        LinearLayout add_lll;
        View vt;

        public ViewHolderOne(View itemView) {
            super(itemView);
            add_lll = (LinearLayout) itemView.findViewById(R.id.add_lll);
            icon = (ImageView) itemView.findViewById(R.id.f_icon);
            name = (TextView) itemView.findViewById(R.id.f_name);
            mess = (TextView) itemView.findViewById(R.id.f_mes);
            yc_ll = (LinearLayout) itemView.findViewById(R.id.yc_ll);
            vt = itemView.findViewById(R.id.vt);
        }
    }

    /**
     * Middle schedule row. Its SwipeLayout is registered so that SwipeLayout.shrinkAllView can
     * collapse it when any row's delete area is pressed.
     */
    public class ViewHolderTwo extends RecyclerView.ViewHolder {
        private TextView message;
        private TextView downnum;
        private TextView downstate;
        private TextView order;
        LinearLayout item_ll;
        public SwipeLayout swipeLayout;
        LinearLayout l_c;
        private ImageView calender_type;
        private ImageView zti;
        private TextView ztt;
        LinearLayout llc;
        private CheckBox radioButton;
        private boolean fb = false;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swip);
            SwipeLayout.addSwipeView(swipeLayout);
            llc = (LinearLayout) itemView.findViewById(R.id.llc);
            radioButton = (CheckBox) itemView.findViewById(R.id.radioi);
            radioButton.setTag(itemView);
            radioButton.setChecked(false);
            message = (TextView) itemView.findViewById(R.id
                    .message);
            downnum = (TextView) itemView.findViewById(R.id.downnum);
            downstate = (TextView) itemView.findViewById(R.id.downstate);
            order = (TextView) itemView.findViewById(R.id.order);
            l_c = (LinearLayout) itemView.findViewById(R.id.layout_content);
            item_ll = (LinearLayout) itemView.findViewById(R.id.item_ll);
            calender_type = (ImageView) itemView.findViewById(R.id.calender_type);
            ztt = (TextView) itemView.findViewById(R.id.ztt);
            zti = (ImageView) itemView.findViewById(R.id.zti);

        }
    }

    /**
     * Last schedule of a group. It has the same views as ViewHolderTwo but uses the radiof
     * checkbox and the layout_contents container.
     */
    public class ViewHolderThree extends RecyclerView.ViewHolder {
        LinearLayout llc;
        private TextView message;
        private TextView downnum;
        private TextView downstate;
        public SwipeLayout swipeLayout;
        private CheckBox radioButton;
        LinearLayout l_c;
        private ImageView calender_type;
        LinearLayout item_ll;
        private TextView order;
        private ImageView zti;
        private TextView ztt;
        private boolean fb = false;

        public ViewHolderThree(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swip);
            SwipeLayout.addSwipeView(swipeLayout);
            llc = (LinearLayout) itemView.findViewById(R.id.llc);
            radioButton = (CheckBox) itemView.findViewById(R.id.radiof);
            radioButton.setTag(itemView);
            radioButton.setChecked(false);
            message = (TextView) itemView.findViewById(R.id
                    .message);
            downnum = (TextView) itemView.findViewById(R.id.downnum);
            downstate = (TextView) itemView.findViewById(R.id.downstate);
            l_c = (LinearLayout) itemView.findViewById(R.id.layout_contents);
            item_ll = (LinearLayout) itemView.findViewById(R.id.item_ll);
            order = (TextView) itemView.findViewById(R.id.order);
            calender_type = (ImageView) itemView.findViewById(R.id.calender_type);
            ztt = (TextView) itemView.findViewById(R.id.ztt);
            zti = (ImageView) itemView.findViewById(R.id.zti);

        }
    }

    /**
     * Add row shown for a friend with no schedules; add_txt opens the add dialog for the header
     * above it.
     */
    public class ViewHolderFour extends RecyclerView.ViewHolder {
        TextView add;
        LinearLayout bottom_l;

        public ViewHolderFour(View itemView) {
            super(itemView);
            add = (TextView) itemView.findViewById(R.id.add_txt);
            bottom_l = (LinearLayout) itemView.findViewById(R.id.bottom_l);
        }
    }

}
