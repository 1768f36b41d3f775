/*
 * Drives a RecyclerView of friends and their shared schedules from one flat list of FrendBean
 * rows. Each row's stored view type picks its layout: a friend header (1), a middle schedule (2),
 * the last schedule of a group (3), or an add row (4) that follows a header with no schedules. Row
 * taps open dialogs that add, delete, toggle or hide entries, and each change is posted with
 * Volley. Only a success reply updates the local database through App.getDBcApplication(), then
 * edits the list and notifies the adapter. The cpost and displayAlarm fields are shared between
 * the add dialog and the request and row builders.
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
 * The adapter is also its own touch listener through onTouch. It keeps the list reference it was
 * given rather than a copy, so every insert and removal made here also changes the caller's list.
 */
public class EndFrendAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnTouchListener {
    private List<FrendBean> frendBeanList;
    private Context context;
    /**
     * These view type codes are stored in each FrendBean and returned as they are by
     * getItemViewType. A header followed by its schedules is therefore expressed only by the order
     * of rows in frendBeanList.
     */
    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_TWO = 2;
    public static final int VIEW_TYPE_THREE = 3;
    public static final int VIEW_TYPE_FOUR = 4;
    /**
     * The add dialog's buttons set this value, and it is read when an add request and its local
     * row are built. It lives on the adapter, so a mode chosen in one add dialog carries into the
     * next until it is changed again.
     */
    private int cpost = 1;//是否待办，1为待办
    private int displayAlarm = 0;
    /**
     * Holds the X of the last ACTION_DOWN that onTouch saw, used as the start point for the swipe
     * direction test.
     */
    float down_x = 0.0F;
    private  List<Integer> checkPositionlist;
    /**
     * Receives the messages built by send and send3. Clicking a schedule row sends what = 6
     * through it.
     */
    Handler handler;

    public EndFrendAdapter(List<FrendBean> frendBeanList, Context context,Handler handler) {
        this.frendBeanList = frendBeanList;
        this.context = context;
        checkPositionlist = new ArrayList<>();
        this.handler = handler;
    }

    /**
     * Consumes move events that have travelled right of the last down point and lets all other
     * events through. Example: a down at x = 100 and a move at x = 130 give 30 > 0, so true is
     * returned and the move is consumed. A move at x = 80 gives -20 and is passed on. The down
     * event itself is never consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //判断是否在滑动
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getX() - down_x > 0) {
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            down_x = event.getX();
        }
        return false;
    }

    /**
     * Merges new beans into the list. Each one goes right after the first existing row with the
     * same uid, or to the end if none matches. The inner loop runs up to size inclusive so that
     * the j == size case can append. Two new beans with the same uid both go in at j + 1, so the
     * second ends up ahead of the first. No notify call is made here, so the view changes only
     * after the caller notifies.
     */
    public void addFindFrend(List<FrendBean> newFrendlist) {
        for (int i = 0; i < newFrendlist.size(); i++) {
            for (int j = 0; j <= this.frendBeanList.size(); j++) {
                if(j == this.frendBeanList.size()){
                    this.frendBeanList.add(newFrendlist.get(i));
                    break;
                }else if(newFrendlist.get(i).getUid().equals(this.frendBeanList.get(j).getUid())){
                    this.frendBeanList.add(j + 1, newFrendlist.get(i));
                    break;
                }
            }

        }
    }

    /**
     * Places a schedule the server has just accepted beside the friend at position, which is the
     * row just before the tapped add row. The new row's view type is chosen from its neighbours.
     * If position is the last index, nothing is inserted and only the progress is closed.
     */
    private void addData(final String cpid1, final String uid1, final String time1, final String id, final String recommendName, final String mess1, final String name1, final String fu, final int position) {
        // Case one: the next row is already a schedule, so the new row becomes a middle row at
        // position + 1 and the existing footer stays the footer.
        if(frendBeanList.size()>position+1){
            if(frendBeanList.get(position+1).getViewType()==VIEW_TYPE_THREE||frendBeanList.get(position+1).getViewType()==VIEW_TYPE_TWO){
                addItem(cpid1, uid1, time1,id,recommendName,mess1,name1,fu,VIEW_TYPE_TWO, position + 1);
                notifyItemInserted(position + 1);
            }else if(frendBeanList.get(position+1).getViewType()==VIEW_TYPE_FOUR){
                addItem(cpid1, uid1, time1,id,recommendName,mess1,name1,fu,VIEW_TYPE_THREE, position + 1);
                notifyItemChanged(position);
                notifyItemInserted(position + 1);
                removeAdd(position+1);
            }else if(frendBeanList.get(position-1).getViewType()==VIEW_TYPE_ONE){
                addItem(cpid1, uid1, time1,id,recommendName,mess1,name1,fu,VIEW_TYPE_THREE, position );
                notifyItemChanged(position-1);
                notifyItemInserted(position );
                removeAdd(position);
            }
        }
        // Closes the progress whether or not a row was inserted.
        progressUtil.dismiss();
    }

    /**
     * Builds an add row (type 4) from the friend fields of the row before position and inserts it
     * at position. The uid comes from that row's F_uid. Nothing is notified here.
     */
    private void addBean(int position) {
        FrendBean frendBean = new FrendBean();
        frendBean.setUid(frendBeanList.get(position-1).getF_uid());
        frendBean.setF_uNickName(frendBeanList.get(position-1).getF_uNickName());
        frendBean.setF_uPortrait(frendBeanList.get(position-1).getF_uPortrait());
        frendBean.setF_cpId(frendBeanList.get(position-1).getF_cpId());
        frendBean.setViewType(VIEW_TYPE_FOUR);
        frendBeanList.add(position,frendBean);
    }

    /**
     * Removes a schedule row while keeping the group's shape. Removing a footer promotes the
     * middle row above it to footer. If the row above is the header, the header is removed too, so
     * no empty group remains. Middle rows are simply removed.
     */
    private void removeData(final int position) {
        if(frendBeanList.get(position).getViewType()==VIEW_TYPE_THREE){
            frendBeanList.remove(position);
            notifyItemRemoved(position);
            // After the removal, position - 1 is the row that was above the removed footer.
            // Example: header at 4 and a lone footer at 5; removing 5 finds the header at 4,
            // removes it as well, and the friend leaves the list.
            if(frendBeanList.get(position-1).getViewType()==VIEW_TYPE_TWO){
                frendBeanList.get(position-1).setViewType(VIEW_TYPE_THREE);
                notifyItemChanged(position-1);
            }else if(frendBeanList.get(position-1).getViewType()==VIEW_TYPE_ONE){
                frendBeanList.remove(position-1);
                notifyItemRemoved(position-1);
            }
        }else if(frendBeanList.get(position).getViewType()==VIEW_TYPE_TWO){
            frendBeanList.remove(position);
            notifyItemRemoved(position);
        }
        // Closes the progress that postPersonCalerder opened. Delete and modify successes reach
        // this line through deleteitem and postState.
        progressUtil.dismiss();
    }

    /**
     * Removes the row after position, not the one at position. Callers pass the index just before
     * the add row, after an insert has already shifted it down by one.
     */
    private void removeAdd(final int position) {
        frendBeanList.remove(position+ 1);
        notifyItemRemoved(position + 1);
    }

    /**
     * Sets or clears the strike-through paint flag with a bitwise OR or AND-NOT, leaving the other
     * paint flags unchanged.
     */
    private void addTextViewUnderLine(TextView motifyDate, boolean addLine) {
        if (addLine) {
            motifyDate.getPaint().setFlags(motifyDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            motifyDate.getPaint().setFlags(motifyDate.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

    /**
     * Inflates one of four layouts according to the view type. Any view type outside 1 to 4 falls
     * through and returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        switch (viewType) {
            case VIEW_TYPE_ONE:
                viewHolder = new ViewHolderOne(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_my_header, parent, false));
                break;
            case VIEW_TYPE_TWO:
                viewHolder = new ViewHolderTwo(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_my_item, parent, false));
                break;
            case VIEW_TYPE_THREE:
                viewHolder = new ViewHolderThree(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_my_foolter, parent, false));
                break;
            case VIEW_TYPE_FOUR:
                viewHolder = new ViewHolderFour(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_my_add_calender, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Click and touch handlers read holder.getAdapterPosition() when they fire rather than the
        // bound position, so they still reach the right row after rows above it change. Text and
        // colour binding uses the position passed in here.
        int  viewType =holder.getItemViewType();
        switch (viewType) {
            case VIEW_TYPE_ONE:
                // The placeholder image covers loading, a missing URL and a load failure, and both
                // memory and disk caching are turned on.
                DisplayImageOptions options=new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_null_smal)
                        .showImageForEmptyUri(R.mipmap.img_null_smal)
                        .showImageOnFail(R.mipmap.img_null_smal).cacheInMemory(true).cacheOnDisc(true).build();
                // The bean's portrait name is put straight into the image query string, together
                // with fixed image type and size parameters.
                String url=com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName="+frendBeanList.get(holder.getAdapterPosition()).getF_uPortrait()+"&imageType=2&imageSizeType=3";
                ((ViewHolderOne) holder).yc_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping either the header area or the avatar opens the bottom dialog
                        // that offers to hide this friend.
                        alterImportantDialog(holder.getAdapterPosition());
                    }
                });
                ImageLoader.getInstance().displayImage(url, ((ViewHolderOne) holder).icon,options);
                ((ViewHolderOne) holder).icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alterImportantDialog(holder.getAdapterPosition());
                    }
                });
                // This reads the row after the header, so a header must never be the last row. A
                // friend followed by a schedule gets the title colour. A friend followed by the
                // add row or another header gets translucent gray with alpha 0x55.
                if(frendBeanList.get(position + 1).getViewType() == VIEW_TYPE_TWO||frendBeanList.get(position + 1).getViewType() == VIEW_TYPE_THREE){
                    ((ViewHolderOne) holder).name.setTextColor(context.getResources().getColor(R.color.title0)) ;
                    ((ViewHolderOne) holder).name.setText("@" + frendBeanList.get(position).getF_uNickName()) ;
                }else{
                    ((ViewHolderOne) holder).name.setText("@" + frendBeanList.get(position).getF_uNickName()) ;
                    ((ViewHolderOne) holder).name.setTextColor(Color.parseColor("#55000000")) ;
                }
                ((ViewHolderOne) holder).mess.setText(frendBeanList.get(position).getF_uPersontag().equals("") ?"暂无消息":frendBeanList.get(position).getF_uPersontag()) ;
                break;
            case VIEW_TYPE_TWO:
                if(frendBeanList.get(position).getCPostpone().equals("1")&&frendBeanList.get(position).getRepDisplayTime().equals("0")){
                    ((ViewHolderTwo) holder).order.setText("待办");
                }else{
                    ((ViewHolderTwo) holder).order.setText(frendBeanList.get(position).getCdate().replace("T"," ").substring(5,frendBeanList.get(position).getCdate().length())+ " "+frendBeanList.get(position).getCtime().replace("T"," "));
                }
                ((ViewHolderTwo) holder).message.setText(frendBeanList.get(position).getMessage());
                ((ViewHolderTwo) holder).downnum.setText("已下行=" + frendBeanList.get(position).getDownNum());
                ((ViewHolderTwo) holder).downstate.setText(frendBeanList.get(position).getEndNum() != null ? "已结束=" + frendBeanList.get(position).getEndNum() : "已结束=0");
                // The badge shows only while count is positive and zids equals this schedule's id.
                // Clicking the row sets count to 0, which hides the badge on the rebind.
                if(frendBeanList.get(position).getCount()>0&&frendBeanList.get(position).getZids().equals(frendBeanList.get(position).getId())){
                    ((ViewHolderTwo) holder).calender_type.setVisibility(View.VISIBLE);
                }else{
                    ((ViewHolderTwo) holder).calender_type.setVisibility(View.GONE);
                }
                ((ViewHolderTwo) holder).llc.setOnTouchListener(new View.OnTouchListener() {//解决recycleview和swip的事件冲突问题
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // On the first touch of the content area, every open swipe layout is
                        // closed and the delete confirmation opens. Returning false lets the same
                        // touch carry on to the views below.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            SwipeLayout.shrinkAllView(); //点击关闭所有swip
                            deleteItem(holder.getAdapterPosition());
                        }
                        return false;
                    }
                });
                ((ViewHolderTwo) holder).radioButton.setOnCheckedChangeListener(null);
                ((ViewHolderTwo) holder).radioButton.setChecked(frendBeanList.get(holder.getAdapterPosition()).getPoststate().equals("2"));
                ((ViewHolderTwo) holder).l_c.setBackground(frendBeanList.get(position).getPoststate().equals("2")?  context.getResources().getDrawable(R.drawable.item) :  context.getResources().getDrawable(R.drawable.item));
                ((ViewHolderTwo) holder).message.setTextColor(Color.parseColor(frendBeanList.get(position).getPoststate().equals("2")?  "#44000000" :  "#000000"));
                ((ViewHolderTwo) holder).radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The checkbox state is not flipped here. The click sends the opposite
                        // poststate to the server as a modify (type 2): "2" when the current value
                        // is "0", and "0" for anything else. On failure, notifyItemChanged rebinds
                        // the row from the unchanged bean, which resets the checkbox. On success,
                        // postState removes the row from the list.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(System.currentTimeMillis());
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrates for 100 ms as tap feedback before the request is sent.
                        vibrator.vibrate(100);
                        if(frendBeanList.get(holder.getAdapterPosition()).getPoststate().equals("0")){
                            postPersonCalerder(holder.getAdapterPosition(), "2", frendBeanList.get(holder.getAdapterPosition()).getCpId(), 2,frendBeanList.get(holder.getAdapterPosition()).getId(),frendBeanList.get(holder.getAdapterPosition()).getMessage(),sdf.format(date));
                        }else{
                            postPersonCalerder(holder.getAdapterPosition(), "0", frendBeanList.get(holder.getAdapterPosition()).getCpId(), 2,frendBeanList.get(holder.getAdapterPosition()).getId(),frendBeanList.get(holder.getAdapterPosition()).getMessage(),sdf.format(date));
                        }
                    }
                });
                ((ViewHolderTwo)holder).item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the unread count and rebinds first. It then sends message what =
                        // 6 with the schedule id and cpId parsed to int and the position as obj,
                        // and finally opens the detail screen. Integer.valueOf needs both ids to
                        // be numeric strings.
                        frendBeanList.get(holder.getAdapterPosition()).setCount(0);
                        notifyItemChanged(holder.getAdapterPosition());
                        send3(6, Integer.valueOf(frendBeanList.get(holder.getAdapterPosition()).getId()), Integer.valueOf(frendBeanList.get(holder.getAdapterPosition()).getCpId()),holder.getAdapterPosition());
                        intentLy(holder.getAdapterPosition());
                    }
                });
                break;
            case VIEW_TYPE_THREE:
                // Footer rows bind like middle rows, with the same label, counter and badge rules,
                // but use the footer drawable and the radiof checkbox.
                if(frendBeanList.get(position).getCPostpone().equals("1")&&frendBeanList.get(position).getRepDisplayTime().equals("0")){
                    ((ViewHolderThree) holder).order.setText("待办");
                }else{
                    ((ViewHolderThree) holder).order.setText(frendBeanList.get(position).getCdate().replace("T"," ").substring(5,frendBeanList.get(position).getCdate().length())+ " "+frendBeanList.get(position).getCtime().replace("T"," "));
                }
                ((ViewHolderThree) holder).message.setText(frendBeanList.get(position).getMessage());
                ((ViewHolderThree) holder).downnum.setText("已下行=" + frendBeanList.get(position).getDownNum());
                ((ViewHolderThree) holder).downstate.setText(frendBeanList.get(position).getEndNum() != null ? "已结束=" + frendBeanList.get(position).getEndNum() : "已结束=0");
                ((ViewHolderThree) holder).llc.setOnTouchListener(new View.OnTouchListener() {//解决recycleview和swip的事件冲突问题
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            SwipeLayout.shrinkAllView(); //点击关闭所有swip
                            deleteItem(holder.getAdapterPosition());
                        }
                        return false;
                    }
                });
                if(frendBeanList.get(position).getCount()>0&&frendBeanList.get(position).getZids().equals(frendBeanList.get(position).getId())){
                    ((ViewHolderThree) holder).calender_type.setVisibility(View.VISIBLE);
                }else{
                    ((ViewHolderThree) holder).calender_type.setVisibility(View.GONE);
                }
                ((ViewHolderThree) holder).radioButton.setChecked(frendBeanList.get(holder.getAdapterPosition()).getPoststate().equals("2"));
                ((ViewHolderThree) holder).l_c.setBackground(frendBeanList.get(position).getPoststate().equals("2")?  context.getResources().getDrawable(R.drawable.foolter) :  context.getResources().getDrawable(R.drawable.foolter));
                ((ViewHolderThree) holder).message.setTextColor(Color.parseColor(frendBeanList.get(position).getPoststate().equals("2")?  "#44000000" :  "#000000"));
                ((ViewHolderThree)holder).radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same toggle as the middle row: the opposite poststate goes to the server
                        // as a modify, and the checkbox changes only through a rebind.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(System.currentTimeMillis());
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                        if(frendBeanList.get(holder.getAdapterPosition()).getPoststate().equals("0")){
                            postPersonCalerder(holder.getAdapterPosition(), "2", frendBeanList.get(holder.getAdapterPosition()).getCpId(), 2,frendBeanList.get(holder.getAdapterPosition()).getId(),frendBeanList.get(holder.getAdapterPosition()).getMessage(),sdf.format(date));
                        }else{
                            postPersonCalerder(holder.getAdapterPosition(), "0", frendBeanList.get(holder.getAdapterPosition()).getCpId(), 2,frendBeanList.get(holder.getAdapterPosition()).getId(),frendBeanList.get(holder.getAdapterPosition()).getMessage(),sdf.format(date));
                        }
                    }
                });
                ((ViewHolderThree)holder).item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same as the middle row: the count is reset, message 6 goes to the
                        // handler, and then the detail screen opens.
                        frendBeanList.get(holder.getAdapterPosition()).setCount(0);
                        notifyItemChanged(holder.getAdapterPosition());
                        send3(6, Integer.valueOf(frendBeanList.get(holder.getAdapterPosition()).getId()), Integer.valueOf(frendBeanList.get(holder.getAdapterPosition()).getCpId()),holder.getAdapterPosition());
                        intentLy(holder.getAdapterPosition());
                    }
                });
                break;
            case VIEW_TYPE_FOUR:
                ((ViewHolderFour) holder).add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the index of the row above the add row, which is the friend
                        // header. addData later uses this index to decide where the new schedule
                        // goes.
                        addPersonCalender(holder.getAdapterPosition()-1);
                    }
                });
                break;
        }
    }
    /**
     * Starts one add (0), delete (1) or modify (2) request for the row at position and shows the
     * matching progress message. It hands PersonCalerder the row's uid, nickname and portrait,
     * plus the user name read from the "userFile" preferences, which is sent as CRecommendName on
     * adds. For adds, position is the friend header, so the uid and names come from the header
     * row.
     */
    private void postPersonCalerder(final int position,final String post,final String cpid1,final int types,final String calendar,final String mess1,final String time) {
        //0添加，1删除，2修改
        if( types== 0){
            progressUtil.ShowProgress(context, true, true, "日程添加中...");
        }
        if( types== 1){
            progressUtil.ShowProgress(context, true, true, "日程删除中...");
        }
        if( types== 2){
            progressUtil.ShowProgress(context, true, true, "日程修改中...");
        }
        SharedPrefUtil spu = new SharedPrefUtil(context, "userFile");
        PersonCalerder(frendBeanList.get(position),post,types,cpid1,calendar,frendBeanList.get(position).getUid(),time,spu.getString(context, "userFile", "userName", ""), frendBeanList.get(position).getF_uNickName(),mess1, frendBeanList.get(position).getF_uPortrait(),position);
    }
    /**
     * Opens FrendLyActivity with types 3. The whole bean goes in as a Serializable under
     * "schedule", and its main fields are also copied into separate extras.
     */
    private void intentLy(final int position) {
        Intent intent = new Intent(context, FrendLyActivity.class);
        intent.putExtra("types",3);
        Bundle bundle = new Bundle();
        bundle.putSerializable("schedule", frendBeanList.get(position));
        intent.putExtra("message", frendBeanList.get(position).getMessage());
        intent.putExtra("name", frendBeanList.get(position).getF_uNickName());
        intent.putExtra("change_time", frendBeanList.get(position).getCretetime());
        intent.putExtra("cid", frendBeanList.get(position).getId());
        intent.putExtra("uid",frendBeanList.get(position).getUid());
        intent.putExtra("remark", (String) frendBeanList.get(position).getF_remark());
        intent.putExtra("uToCode", frendBeanList.get(position).getF_uToCode());
        intent.putExtra("uBackgroundImage", frendBeanList.get(position).getF_uBackgroundImage());
        intent.putExtra("id", frendBeanList.get(position).getF_id());
        intent.putExtra("uPortrait",frendBeanList.get(position).getF_uPortrait());
        intent.putExtra("cType",frendBeanList.get(position).getF_type());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Parses message as an int for arg1, so a non-numeric string throws NumberFormatException
     * before anything is sent.
     */
    private void send(int what, String message) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = Integer.valueOf(message);
        handler.sendMessage(msg);
    }
    /**
     * Packs two ints into arg1 and arg2 and the position into obj, which is autoboxed to an
     * Integer for the handler to unbox.
     */
    private void send3(int what, int arg1, int arg2,int position) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = position;
        handler.sendMessage(msg);
    }
    @Override
    public int getItemCount() {
        return frendBeanList.size();
    }

    /**
     * The view type is stored in each bean, so changing a bean's type and notifying its position
     * is enough to switch its layout. removeData does this when it promotes a middle row to
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        return frendBeanList.get(position).getViewType();
    }

    /**
     * Shows a delete confirmation. show() runs before setContentView because an AlertDialog builds
     * its own content when first shown, which would replace a layout set earlier. Confirming sends
     * a delete (type 1) with the row's current poststate and the current time.
     */
    private void deleteItem(final int position) {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.92f; //透明度
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_alterdelete);
        TextView ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView cancle = (TextView) window.findViewById(R.id.delete_canel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        TextView mtitle = (TextView) window.findViewById(R.id.m_title);
        mtitle.setText("确定要删除此日程吗?");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                // The position was fixed when the row was touched, so the request targets that
                // index even if the list changes while the dialog is open.
                postPersonCalerder(position, frendBeanList.get(position).poststate, frendBeanList.get(position).getCpId(), 1,frendBeanList.get(position).getId(),frendBeanList.get(position).getMessage(),sdf.format(date));
                builder.dismiss();
            }
        });
    }
    /**
     * A dialog with a single OK button that only dismisses it. It is shown instead of the hide
     * confirmation when the friend still has schedules.
     */
    private void deleteUserTitle() {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.92f; //透明度
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView ok = (TextView) window.findViewById(R.id.delete_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        TextView mtitle = (TextView) window.findViewById(R.id.m_title);
        mtitle.setText("隐藏好友需要清除全部任务!");
    }
    /**
     * Confirmation for hiding a friend. OK calls deleteFriendAnswer with the header's F_uid and
     * F_cpId, and the list changes only if the server replies with status 0.
     */
    private void deleteCalender(final int position) {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.92f; //透明度
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_alter);
        TextView ok = (TextView) window.findViewById(R.id.delete_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFriendAnswer(frendBeanList.get(position).getF_uid(), frendBeanList.get(position).getF_cpId(), position);
                builder.dismiss();
            }
        });
        View cancle = window.findViewById(R.id.cancle_tv);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        TextView mtitle = (TextView) window.findViewById(R.id.m_title);
        mtitle.setText("确定隐藏该好友!");
    }

    /**
     * Click handler for the bottom hide dialog. Its constructor wires both buttons, so the caller
     * does not need to keep a reference to it.
     */
    class alterImportantDialogOnClick implements View.OnClickListener {
        private Dialog dialog;
        private View view;
        private TextView yc_tv;
        private TextView canel_tv;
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
                    // the friend has no schedules left. Otherwise a notice to clear all tasks is
                    // shown. The bottom dialog closes in both cases.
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
     * Builds a translucent, bottom-aligned dialog at 0.92 alpha that closes on an outside touch,
     * shows it, and then attaches the handler for its buttons. The height and width are written
     * into the same attributes object fetched from the window.
     */
    private void alterImportantDialog(final int position) {
        Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.92f; //透明度
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(layoutParams);
        View localView = LayoutInflater.from(context).inflate(R.layout.new_my_yc_dialog, null);
        // 设置Content前设定
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(localView);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        dialog.show();
        new alterImportantDialogOnClick(dialog, localView, position);
    }
    /**
     * Success path of a modify. It stores the new poststate for the reply's schedule id in the
     * local database, then removes the row from this list, so a toggled schedule leaves the list.
     */
    private void postState(final int position, final String id, final String states) {
        App.getDBcApplication().updateFriendScheduleType(id, states);
        removeData(position);
        progressUtil.dismiss();
    }
    /**
     * Holds the state and buttons of the add-schedule dialog. Field initializers run before the
     * constructor body, so date and the formatter are ready when initview derives the default
     * selection from them. The time text always has the form "yyyy-MM-dd HH:mm", and the send
     * button extends it to seconds.
     */
    class alterAddDialogOnClick implements View.OnClickListener {
        private Dialog dialog;
        private View view;
        private TextView ok;
        private TextView db;
        private TextView cancel;
        private EditText content;
        private TextView time;
        private TextView name;
        private TextView zt;
        Button wancheng;
        private LinearLayout pickter_ll;
        private DatePicker dp_test;
        private TimePicker tp_test;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        /**
         * The moment the dialog was created, used as the default date and time.
         */
        final Date date = new Date(System.currentTimeMillis());
        final int position;
        /**
         * Each picker listener rewrites only its own half and joins both halves again, so both
         * fields must already be filled, which initview does before the pickers are wired.
         */
        private String selectTime;
        private String selectDate;
        // 日期的select监听
        DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {
            @Override
            public void onChange(int year, int month, int day, int hh_changeDay) {
                // A month or day below 10 gets a leading zero, so month 9 gives "-09-". The
                // other picker's last value is kept in the shown time.
                selectDate = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
                time.setText(selectDate + " " + selectTime);
            }
        };
        // 时间的select监听
        TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {
            @Override
            public void onChange(int hour, int minute) {
                // Example: hour 7 and minute 5 give "07:05", which is joined after the selected
                // date.
                selectTime = (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute) + "";
                time.setText(selectDate + " " + selectTime);
            }
        };

        /**
         * initview registers the show listener before dialog.show() is called, so the listener
         * runs on this first show: it hides the pickers and asks for the keyboard.
         */
        @SuppressLint("NewApi")
        public alterAddDialogOnClick(Dialog dialog, View view, int position) {
            this.dialog = dialog;
            this.view = view;
            this.position = position;
            initview();
            dialog.show();
        }

        private void initview() {
            // Splits a formatted "yyyy-MM-dd HH:mm" string: characters 0 to 9 give the date and
            // characters 11 to 15 give the time.
            selectDate = simpleDateFormat.format(date).substring(0, 10);
            selectTime = simpleDateFormat.format(date).substring(11, 16);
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
            // The keyboard is requested here and again in the show listener, once the dialog
            // window exists.
            content.setFocusable(true);
            imm.showSoftInput(content, 0);
            content.setOnClickListener(this);
            cancel.setOnClickListener(this);
            ok.setOnClickListener(this);
            zt.setOnClickListener(this);
            time.setOnClickListener(this);
            wancheng.setOnClickListener(this);
            db.setOnClickListener(this);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                //设置监听Dialog弹出后自动弹出软键盘
                @Override
                public void onShow(DialogInterface dialog) {
                    pickter_ll.setVisibility(View.GONE);
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content:
                    cpost = 1;
                    displayAlarm = 0;
                    if(cpost == 1){
                        time.setTextColor(Color.parseColor("#555555"));
                        db.setTextColor(Color.parseColor("#30a9a0"));}
                    pickter_ll.setVisibility(View.GONE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);// 显示软键盘
                    break;
                case R.id.zt:
                    // Appends the first clipboard item's text to the content and moves the cursor
                    // to the end. If there is no clip, or its first item has no text, nothing
                    // changes.
                    ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData data = manager.getPrimaryClip();
                    if (data != null && data.getItemAt(0).getText() != null) {
                        ClipData.Item addData = data.getItemAt(0);
                        content.setText(content.getText().toString() + addData.getText().toString());
                        content.setSelection(content.getText().toString().length());
                    }
                    break;
                case R.id.wancheng:
                    // Requires a network connection and non-blank text. It sends an add (type 0)
                    // for the header at position, with its F_cpId, the fixed id string "10000",
                    // and the shown time plus ":00". For example, "yyyy-MM-dd HH:mm" becomes
                    // "yyyy-MM-dd HH:mm:ss", which PersonCalerder then slices. The dialog closes
                    // without waiting for the reply.
                    if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                        if (content.getText().toString().trim().equals("") || TextUtils.isEmpty(content.getText().toString())) {
                            Toast.makeText(context, "日程内容不能为空!", Toast.LENGTH_SHORT).show();
                        } else {
                            postPersonCalerder(position, "0", frendBeanList.get(position).getF_cpId(), 0,"10000",content.getText().toString(),time.getText().toString() + ":00");
                            dialog.dismiss();
                        }
                    } else {
                        Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.cancel:
                    dialog.dismiss();
                    break;
                case R.id.ok:
                    time.setTextColor(Color.parseColor("#30a9a0"));
                    imm.showSoftInput(content, 0);
                    pickter_ll.setVisibility(View.GONE);
                    cpost = 0;
                    displayAlarm = 1;
                    db.setTextColor(context.getResources().getColor(R.color.gray));
                    break;
                case R.id.db:
                    cpost = 1;
                    displayAlarm = 0;
                    pickter_ll.setVisibility(View.GONE);
                    db.setTextColor(Color.parseColor("#30a9a0"));
                    time.setTextColor(Color.parseColor("#555555"));
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
                    break;
                // Opens the date and time pickers and hides the keyboard. The picked values reach
                // the time text through the two picker listeners.
                case R.id.time:
                    db.setTextColor(Color.parseColor("#555555"));
                    time.setTextColor(Color.parseColor("#30a9a0"));
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
                    pickter_ll.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    /**
     * Uses the same translucent bottom dialog setup as alterImportantDialog, but with the add
     * layout. position is the row before the tapped add row.
     */
    private void addPersonCalender(final int position) {
        Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.92f; //透明度
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(layoutParams);
        View localView = LayoutInflater.from(context).inflate(R.layout.dialog_add_person_calender, null);
        // 设置Content前设定
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(localView);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // 对话框由alterAddDialogOnClick初始化后显示
        new alterAddDialogOnClick(dialog, localView, position);
    }
    /**
     * Gson model of the sync reply. Status 0 means the request was accepted, and only the first
     * entry of list is read, for the single item that was sent.
     */
    public class PersonCalerder {    //别人的日程添加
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
     * calendId is used as the schedule id for the local database calls and for the new row. The
     * other fields are not read in this adapter.
     */
    public class PersonCalerderListBean {

        /**
         * state      0表示成功 其余失败
         */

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
     * A single progress helper shared by every request from this adapter. It is an instance field,
     * so it exists before any method runs even though it is declared this late. postPersonCalerder
     * shows it and the callback paths dismiss it.
     */
    final ProgressUtil progressUtil = new ProgressUtil();
    /**
     * Builds one schedule object, wraps it in a JSON array and posts it under the slot for the
     * operation. The reply then drives addData, deleteitem or postState. Adds use fixed defaults
     * plus the current cpost and displayAlarm. Deletes and modifies copy the bean's fields and
     * turn numeric strings into ints.
     */
    private void PersonCalerder(final FrendBean bean,final String post,final int types,final String cpid, final String id,final String uid,final String time , final String name, final String nickname, final String mess, final String fu, final int position) {
        final JSONArray persondAdd = new JSONArray();
        JSONObject je = new JSONObject();
        try {
            // A JSONException only skips the remaining puts; the partly filled object is still
            // added to the array and sent.
            if( types== 0){  // 添加传值
                je.put("CAlarmsound","g_220");
                je.put("CAlarmsoundDesc", "短提示音");
                je.put("CLightAppId", 0);
                je.put("COpenstate", 0);   //开放状态
                je.put("CPostpone",cpost);//1待办
                je.put("CRecommendName",name);
                je.put("CTags", "");
                je.put("CType", 0);
                je.put("CTypeDesc", "");
                je.put("CTypeSpare", "");
                je.put("calendaId", 0);
                je.put("cbeforTime", 0);   //提前时间
                // time must be "yyyy-MM-dd HH:mm:ss" or similar: cdate takes characters 0 to 9 and
                // ctime characters 11 to 15. For example, "yyyy-MM-dd HH:mm:ss" gives "yyyy-MM-dd"
                // and "HH:mm".
                je.put("cdate",time .substring(0,10));
                je.put("changTime", time);
                je.put("cisAlarm", 1);
                je.put("cpId", cpid);
                je.put("cretetime", time);
                je.put("ctime", time.substring(11,16)); //时间
                je.put("atype", 0);
                je.put("downNum", 0);
                je.put("downstate", 0);
                je.put("endNum", 0);
                je.put("endState", "0");
                // id must parse as an int. For adds it is the string passed in by the add dialog.
                je.put("id", Integer.valueOf(id));   //好友里面  对于的shedle的id    ->id号
                je.put("imgPath", "");
                je.put("lyNum",0);
                je.put("message",mess);
                je.put("parReamrk","");
                je.put("pid", "");
                je.put("poststate", "0") ;
                je.put("remark","");
                je.put("remark1", "");
                je.put("remark2", "");
                je.put("remark3","");
                je.put("repCalendaState", 0);//重复日程评论(保留)
                je.put("repCalendaTime","");//重复日程时间(保留)
                je.put("repColorType", 0);
                je.put("repDisplayTime", displayAlarm);
                je.put("repInStable", 1);
                je.put("repIsPuase", 0);
                je.put("repState", 0);
                je.put("repType",0);
                je.put("repTypeParameter","");
                je.put("repdatetwo", "");
                je.put("repinitialcreatedtime", "");
                je.put("replastcreatedtime", "");
                je.put("repnextcreatedtime", "");
                je.put("repstartdate", "");
                je.put("repstatetwo", 0);
                je.put("schIsImportant", 0);
                je.put("status", 1);
                je.put("uid", Integer.valueOf(uid));
                je.put("webUrl", "");
            }
            // Fields checked for null fall back to 0. Others, such as cisAlarm, downNum or lyNum,
            // are parsed directly and must hold numeric strings. poststate takes the post
            // argument, which is how a toggle's new state reaches the server.
            if( types== 1||types== 2){   //删除、修改传值
                je.put("CAlarmsound",bean.CAlarmsound);
                je.put("CAlarmsoundDesc",bean.CAlarmsoundDesc);
                je.put("CLightAppId", bean.CLightAppId==null?0:Integer.valueOf(bean.CLightAppId));
                je.put("COpenstate", bean.COpenstate==null?0:Integer.valueOf(bean.COpenstate));   //开放状态
                je.put("CPostpone",bean.CPostpone==null?0:Integer.valueOf(bean.CPostpone));//1待办
                je.put("CRecommendName",bean.CRecommendName);
                je.put("CTags",bean.CTags);
                je.put("CType", bean.CType==null?0:Integer.valueOf(bean.CType));
                je.put("CTypeDesc", bean.CTypeDesc);
                je.put("CTypeSpare", bean.CTypeSpare);
                je.put("calendaId", bean.calendaId==null?0:Integer.valueOf(bean.calendaId));
                je.put("cbeforTime", bean.cbeforTime==null?0:Integer.valueOf(bean.cbeforTime));   //提前时间
                je.put("cdate",time .substring(0,10));
                je.put("changTime", time);
                je.put("cisAlarm", Integer.valueOf(bean.cisAlarm));
                je.put("cpId", cpid);
                je.put("cretetime", time);
                je.put("ctime", time.substring(11,16)); //时间
                je.put("atype", Integer.valueOf(bean.atype));
                je.put("downNum", Integer.valueOf(bean.downNum));
                je.put("downstate", Integer.valueOf(bean.downstate));
                je.put("endNum", bean.endNum== null ? 0:Integer.valueOf(bean.endNum));
                je.put("endState", bean.endState);
                je.put("id", Integer.valueOf(id));   //好友里面  对于的shedle的id    ->id号
                je.put("imgPath", bean.imgPath);
                je.put("lyNum",Integer.valueOf(bean.lyNum));
                je.put("message",mess);
                je.put("parReamrk",bean.parReamrk);
                je.put("pid", bean.pid);
                je.put("poststate", post) ;
                je.put("remark",bean.remark);
                je.put("remark1", bean.remark1);
                je.put("remark2", bean.remark2);
                je.put("remark3",bean.remark3);
                je.put("repCalendaState", Integer.valueOf(bean.repCalendaState));//重复日程评论(保留)
                je.put("repCalendaTime",bean.repCalendaTime);//重复日程时间(保留)
                je.put("repColorType", Integer.valueOf(bean.repColorType));
                je.put("repDisplayTime", Integer.valueOf(bean.repDisplayTime));
                je.put("repInStable", Integer.valueOf(bean.repInStable));
                je.put("repIsPuase", Integer.valueOf(bean.repIsPuase));
                // An empty repState is sent as 0.
                je.put("repState",bean.repState.equals("")?0:Integer.valueOf(bean.repState));
                je.put("repType",Integer.valueOf(bean.repType));
                je.put("repTypeParameter",bean.repTypeParameter);
                je.put("repdatetwo", bean.repdatetwo);
                je.put("repinitialcreatedtime", bean.repinitialcreatedtime);
                je.put("replastcreatedtime", bean.replastcreatedtime);
                je.put("repnextcreatedtime", bean.repnextcreatedtime);
                je.put("repstartdate", bean.repstartdate);
                je.put("repstatetwo",bean.repstatetwo==null?0:Integer.valueOf(bean.repstatetwo));
                je.put("schIsImportant", Integer.valueOf(bean.schIsImportant));
                je.put("status", Integer.valueOf(bean.status));
                je.put("uid", Integer.valueOf(uid));
                je.put("webUrl", bean.webUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        persondAdd.put(je);
        Log.e("TAG", persondAdd.toString());
        // An empty body is ignored. Status 0 with list[0].state 0 counts as success and is
        // dispatched by types. Any other status or state, a parse error or a network error closes
        // the progress, rebinds the row so the checkbox returns to its stored state, and shows the
        // network toast.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_synFrendCalendaNew.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Gson gson = new Gson();
                        Log.e("TAG", s);
                        PersonCalerder dm = gson.fromJson(s, PersonCalerder.class);
                        if(dm.status==0){
                            List<PersonCalerderListBean> list = dm.list;
                            if (list.get(0).getState() == 0) {
                                if( types== 0) {
                                    // The calendId from the reply becomes the new row's id, so
                                    // later deletes and modifies of that row send the id the
                                    // server returned.
                                    addData(cpid, uid, time, "" + list.get(0).calendId, name, mess, nickname, fu, position);
                                }
                                else if( types== 1) {
                                    deleteitem(list.get(0).calendId + "", position);
                                }
                                else if( types== 2){
                                    postState(position, list.get(0).calendId + "", post);
                                }
                            } else {
                                progressUtil.dismiss();
                                notifyItemChanged(position);
                                Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            progressUtil.dismiss();
                            notifyItemChanged(position);
                            Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressUtil.dismiss();
                        notifyItemChanged(position);
                        Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("TAG", "error:" + volleyError.toString());
                progressUtil.dismiss();
                notifyItemChanged(position);
                Toast.makeText(context, "请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Puts the array into the matching slot of the data string and leaves the other two
            // slots empty. For a modify the result is {addData:[],updateData:[{...}],deleData:[]}.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                if( types== 0){
                    params.put("data", "{addData:" + persondAdd.toString() + ",updateData:[],deleData:[]}");
                }
                if( types== 1){
                    params.put("data", "{addData:[],updateData:[] ,deleData:" + persondAdd.toString() +"}");
                }
                if( types== 2){
                    params.put("data", "{addData:[],updateData:" + persondAdd.toString() +",deleData:[]}");
                }
                return params;
            }
        };
        stringRequest.setTag("synFrendCalendaNew");
        // Timeout of 100000 ms, one retry and a backoff multiplier of 1.0. The tag lets queued
        // sync requests be cancelled together by tag.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f)); //设置重新请求等待时间
        App.queues.add(stringRequest);
    }
    /**
     * Delete success: removes the schedule with the reply's calendId from the local database, then
     * removes the row and adjusts the group.
     */
    private void deleteitem(String id, int position) {  //删除日程
        App.getDBcApplication().deleteFriendSchedule(id);
        removeData(position);
    }
    /**
     * Asks the server to hide the friend, sending uId, fId and type "2". Only a status 0 reply
     * removes the friend locally and from the list. Errors, other statuses and unparsable replies
     * leave the list unchanged and show no toast.
     */
    public void deleteFriendAnswer(final String uid, final String fid, final int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_delFrendsSay.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {//隐藏好友
                if (!TextUtils.isEmpty(s)) {
                    try {
                        if (responseCode(s)) {
                            deleteSQLFriend(fid, position);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("TAG", "error:" + volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uId", uid);
                params.put("fId", fid);
                params.put("type", "2");
                return params;
            }
        };
        stringRequest.setTag("delFrendsSay");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f)); //设置重新请求等待时间
        App.queues.add(stringRequest);
    }
    /**
     * Returns true only for status 0. A body that is not JSON or has no status field throws
     * JSONException, which the caller catches.
     */
    public boolean responseCode(String s) throws JSONException {  //根据删除返回值，进行状态回馈
        JSONObject jo = new JSONObject(s);
        int status = jo.getInt("status");
        return status == 0 ? true : false;
    }
    /**
     * Deletes the friend locally by the id passed in, which deleteCalender supplies as the
     * header's F_cpId, then drops the rows.
     */
    private void deleteSQLFriend(String diff, int position) {
        App.getDBcApplication().deleteFriend(diff);
        deleteUserList(position);
    }
    /**
     * Removes two rows at the same index: first the header, then the row that slid into its place.
     * That second row is the add row, because hiding is only offered when one follows the header.
     * After each removal the rows below are rebound. Example: with 10 rows and the header at 3,
     * the first removal leaves 9 and rebinds 6 rows from index 3.
     */
    private void deleteUserList(int position) {
        frendBeanList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, frendBeanList.size() - position);
        frendBeanList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, frendBeanList.size() - position);
        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
    }
    /**
     * Creates the local copy of a schedule the server accepted. It fills a
     * FriendDownAllScheduleBean with defaults and the given values and inserts it into the local
     * database. It then mirrors that into a FrendBean with the friend's nickname, portrait and
     * chosen view type, and inserts it at position. The caller is responsible for notifying.
     */
    private void addItem(final String cpid1, final String uid1, final String time1, String id, String recommendName, String mess1, String name1, String fu, int viewType, int position) {
        FriendDownAllScheduleBean addSchedule = new FriendDownAllScheduleBean();
        addSchedule.setCAlarmsound("g_220");
        addSchedule.setCAlarmsoundDesc("短提示音");
        addSchedule.setCLightAppId("0");
        addSchedule.setCOpenstate("1");
        addSchedule.setCPostpone(cpost+"");
        addSchedule.setCRecommendName(recommendName);
        addSchedule.setCTags("");
        addSchedule.setCType("0");
        addSchedule.setCTypeDesc("");
        addSchedule.setCTypeSpare("");
        addSchedule.setCalendaId("0");
        addSchedule.setCbeforTime("0");
        addSchedule.setCdate(time1.substring(0,10));
        addSchedule.setChangTime(time1);
        addSchedule.setCisAlarm("0");
        addSchedule.setCpId(cpid1);
        addSchedule.setCretetime(time1);
        addSchedule.setCtime(time1.substring(11,16));
        addSchedule.setAtype("0");
        addSchedule.setDownNum("0");
        addSchedule.setDownstate("0");
        addSchedule.setEndNum("0");
        addSchedule.setEndState("0");
        addSchedule.setId(id);
        addSchedule.setImgPath("");
        addSchedule.setLyNum("0");
        addSchedule.setMessage(mess1);
        addSchedule.setParReamrk("");
        addSchedule.setPoststate("");
        addSchedule.setPid("");
        addSchedule.setRemark("");
        addSchedule.setRemark1("");
        addSchedule.setRemark2("");
        addSchedule.setRemark3("");
        addSchedule.setRepCalendaState("0");//重复日程评论(保留)
        addSchedule.setRepCalendaTime("0");//重复日程时间(保留)
        addSchedule.setRepColorType("0");
        addSchedule.setRepDisplayTime("0");
        addSchedule.setRepInStable("0");
        addSchedule.setRepIsPuase("0");
        addSchedule.setRepState("0");
        addSchedule.setRepType("0");
        addSchedule.setRepTypeParameter("");
        addSchedule.setRepdatetwo("0");
        addSchedule.setRepinitialcreatedtime("");
        addSchedule.setReplastcreatedtime("");
        addSchedule.setRepnextcreatedtime("");
        addSchedule.setRepstartdate("");
        addSchedule.setRepState("");
        addSchedule.setSchIsImportant("0");
        addSchedule.setStatus("1");
        addSchedule.setUid(uid1);
        addSchedule.setWebUrl("");
        App.getDBcApplication().insertFriendSchedule(addSchedule);//添加好友日程
        FrendBean frendBean = new FrendBean();
        frendBean.setF_uNickName(name1);
        frendBean.setF_uPortrait(fu);
        frendBean.setViewType(viewType);
        Log.e("TAG","Add viewtype :"+viewType);
        frendBean.setCAlarmsound(addSchedule.CAlarmsound);
        frendBean.setCAlarmsoundDesc(addSchedule.CAlarmsoundDesc);
        frendBean.setCLightAppId(addSchedule.CLightAppId);
        frendBean.setCOpenstate(addSchedule.COpenstate);
        frendBean.setCPostpone(addSchedule.CPostpone);
        frendBean.setCRecommendName(addSchedule.CRecommendName);
        frendBean.setCTags(addSchedule.CTags);
        frendBean.setCType(addSchedule.CType);
        frendBean.setCTypeSpare(addSchedule.CTypeSpare);
        frendBean.setAtype(addSchedule.atype);
        frendBean.setCalendaId(addSchedule.calendaId);
        frendBean.setCbeforTime(addSchedule.cbeforTime);
        frendBean.setCdate(addSchedule.cdate);
        frendBean.setChangTime(addSchedule.changTime);
        frendBean.setCisAlarm(addSchedule.cisAlarm);
        frendBean.setCpId(cpid1);
        frendBean.setCretetime(addSchedule.cretetime);
        frendBean.setCtime(addSchedule.ctime);
        frendBean.setDownNum(addSchedule.downNum);
        frendBean.setDownstate(addSchedule.downstate);
        frendBean.setId(addSchedule.id);
        frendBean.setImgPath(addSchedule.imgPath);
        frendBean.setLyNum(addSchedule.lyNum);
        frendBean.setMessage(addSchedule.message);
        frendBean.setParReamrk(addSchedule.parReamrk);
        frendBean.setPoststate(addSchedule.poststate);
        frendBean.setPid(addSchedule.pid);
        frendBean.setRemark(addSchedule.remark);
        frendBean.setRemark1(addSchedule.remark1);
        frendBean.setRemark2(addSchedule.remark2);
        frendBean.setRemark3(addSchedule.remark3);
        frendBean.setRepCalendaState(addSchedule.repCalendaState);
        frendBean.setRepCalendaTime(addSchedule.repCalendaTime);
        frendBean.setRepColorType(addSchedule.repColorType);
        frendBean.setRepDisplayTime(addSchedule.repDisplayTime);
        frendBean.setRepInStable(addSchedule.repInStable);
        frendBean.setRepIsPuase(addSchedule.repIsPuase);
        frendBean.setRepState(addSchedule.repState);
        frendBean.setRepType(addSchedule.repType);
        frendBean.setRepTypeParameter(addSchedule.repTypeParameter);
        frendBean.setRepdatetwo(addSchedule.repdatetwo);
        frendBean.setRepinitialcreatedtime(addSchedule.repinitialcreatedtime);
        frendBean.setReplastcreatedtime(addSchedule.replastcreatedtime);
        frendBean.setRepnextcreatedtime(addSchedule.repnextcreatedtime);
        frendBean.setRepstartdate(addSchedule.repstartdate);
        frendBean.setRepstatetwo(addSchedule.repstatetwo);
        frendBean.setSchIsImportant(addSchedule.schIsImportant);
        frendBean.setStatus(addSchedule.status);
        frendBean.setUid(addSchedule.uid);
        frendBean.setWebUrl(addSchedule.webUrl);
        frendBean.setRepState(addSchedule.repState);
        frendBean.setRepState(addSchedule.repState);
        frendBeanList.add(position, frendBean);
    }
    /**
     * Holder for the header row. The add_lll block in the header layout is always hidden here;
     * adding goes through the type 4 row instead.
     */
    public class ViewHolderOne extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView mess;
        LinearLayout yc_ll;
        LinearLayout add_lll;

        public ViewHolderOne(View view) {
            super(view);
            add_lll = (LinearLayout) view.findViewById(R.id.add_lll);
            add_lll.setVisibility(View.GONE);
            icon = (ImageView) view.findViewById(R.id.f_icon);
            name = (TextView) view.findViewById(R.id.f_name);
            mess = (TextView) view.findViewById(R.id.f_mes);
            yc_ll = (LinearLayout) view.findViewById(R.id.yc_ll);
        }
    }

    /**
     * Holder for a middle schedule row. Each holder registers its swipe layout with
     * SwipeLayout.addSwipeView once, when it is created, not at bind time. The checkbox starts
     * unchecked and carries the item view as its tag.
     */
    public class ViewHolderTwo extends RecyclerView.ViewHolder  {
        private boolean swipeOpened= false;
        public SwipeLayout swipeLayout;
        LinearLayout llc;
        private CheckBox radioButton;
        private TextView message;
        private TextView downnum;
        private TextView downstate;
        LinearLayout item_ll;
        LinearLayout l_c;
        private TextView order;
        private ImageView calender_type;
        public ViewHolderTwo(View view) {
            super(view);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swip);
            SwipeLayout.addSwipeView(swipeLayout);
            llc = (LinearLayout) view.findViewById(R.id.llc);
            radioButton = (CheckBox) view.findViewById(R.id.radioi);
            radioButton.setTag(view);
            radioButton.setChecked(false);
            message = (TextView) view.findViewById(R.id.message);
            downnum = (TextView) view.findViewById(R.id.downnum);
            downstate = (TextView) view.findViewById(R.id.downstate);
            order = (TextView) view.findViewById(R.id.order);
            l_c= (LinearLayout) view.findViewById(R.id.layout_content);
            item_ll = (LinearLayout) itemView.findViewById(R.id.item_ll);
            calender_type= (ImageView) view.findViewById(R.id.calender_type);

        }
    }

    /**
     * Holder for the footer row of a group. It has the same fields as the middle row but is bound
     * to the radiof checkbox and the layout_contents container.
     */
    public class ViewHolderThree extends RecyclerView.ViewHolder {
        private boolean swipeOpened= false;
        public SwipeLayout swipeLayout;
        LinearLayout l_c;
        private TextView order;
        LinearLayout llc;
        private CheckBox radioButton;
        private TextView message;
        private TextView downnum;
        private TextView downstate;
        LinearLayout item_ll;

        private ImageView calender_type;
        public ViewHolderThree(View view) {
            super(view);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swip);
            SwipeLayout.addSwipeView(swipeLayout);
            llc = (LinearLayout) view.findViewById(R.id.llc);
            radioButton = (CheckBox) view.findViewById(R.id.radiof);
            radioButton.setTag(view);
            radioButton.setChecked(false);
            message = (TextView) view.findViewById(R.id.message);
            downnum = (TextView) view.findViewById(R.id.downnum);
            downstate = (TextView) view.findViewById(R.id.downstate);
            l_c= (LinearLayout) view.findViewById(R.id.layout_contents);
            item_ll = (LinearLayout) itemView.findViewById(R.id.item_ll);
            order = (TextView) view.findViewById(R.id.order);
            calender_type= (ImageView) view.findViewById(R.id.calender_type);
        }
    }

    /**
     * Holder for the add row. Only add_txt gets a click handler in onBindViewHolder.
     */
    public class ViewHolderFour extends RecyclerView.ViewHolder {
        TextView add;
        LinearLayout bottom_l;
        public ViewHolderFour(View view) {
            super(view);
            add = (TextView) view.findViewById(R.id.add_txt);
            bottom_l=(LinearLayout) view.findViewById(R.id.bottom_l);
        }
    }
}
