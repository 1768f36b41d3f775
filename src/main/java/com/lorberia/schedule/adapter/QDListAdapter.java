/*
 * Binds note-list rows from a list of TDelListBean entries into a swipeable list whose rows reveal
 * archive and delete actions. getView fills each recycled row with a type icon, a title and child
 * count, a trimmed creation time and a share marker. The title comes from the entry itself or from
 * its stored detail content. Row taps, archive toggles and confirmed deletes call the App storage
 * methods where needed, then report to the owning screen by posting a Message to the supplied
 * Handler with what set to 2, 4 or 1. The constructor registers the adapter as the swipe view's
 * width callback, so it must receive a non-null swipe view.
 */
package com.lorberia.schedule.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoRefesh;

import java.util.ArrayList;
import java.util.List;

/**
 * 清单列表的adapter
 */
public class QDListAdapter extends BaseAdapter implements SwipeXListViewNoRefesh.onRightViewWidthListener{

    private Context context;
    /**
     * Held by reference, and deletelist removes from it directly, so the caller's list shrinks
     * too.
     */
    private List<NoteTitleDetailBean.TDelListBean> mList;
    /**
     * Receives every row event as a Message built by setOnclick.
     */
    private Handler handler;
    private SwipeXListViewNoRefesh swipeXListView;//用于关闭左右划出界面
    App app = App.getDBcApplication();
    int width;
    /**
     * Chooses the archive button's label, and whether tapping it sets the filed flag to 1 or to 0.
     */
    boolean isMyNote = true;

    public QDListAdapter(Context context,List<NoteTitleDetailBean.TDelListBean> mlist, Handler handler, SwipeXListViewNoRefesh swipeXListView, int width, boolean isMyNote) {
        this.context = context;
        this.mList = mlist;
        this.handler = handler;
        this.swipeXListView = swipeXListView;
        this.width = width;
        this.isMyNote = isMyNote;
        // After this call, onRightViewWidth on this adapter decides the width of the swipe panel.
        this.swipeXListView.setonRightViewWidthListener(this);//设置滑动回调
    }

    //删除清单
    public void deletelist(int index,String titleId, int userid) {
        // The entry is marked with state 3 in storage before it leaves the list. No
        // notifyDataSetChanged is called here, so the row disappears when the owner redraws after
        // the handler message.
        App.getDBcApplication().updateNoteTitleState(titleId, userid + "", 3, false);
        mList.remove(index);
    }

    //发送点击消息
    private void setOnclick(int tag, String titleId, int position) {
        // Message.obtain takes a pooled message. obj carries the title id, arg2 the row position
        // and what the event tag (1 delete, 2 open, 4 archive toggle).
        Message message = Message.obtain();
        message.obj = titleId;
        message.arg2 = position;
        message.what = tag;
        handler.sendMessage(message);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //设置宽
    @Override
    public void onRightViewWidth(int viewWidth) {
        // The width reported by the list is not used; the panel is always set to the
        // qdlist_item_200 dimension in pixels.
        swipeXListView.setRightViewWidth(context.getResources().getDimensionPixelSize(R.dimen.qdlist_item_200));
    }

    //设置文本颜色
    private void setcolor(String str ,TextView tv){

        // Colors each pair of '#' markers red, both markers included, and greys everything from
        // the first '(' to the end. For example, "a#b#c(1/2)" has '#' at 1 and 3, so red covers
        // "#b#" (1 to 4) and grey covers "(1/2)" from index 5. Every branch calls indexOf("(") for
        // the grey span, so str must contain '('. The callers append a count in parentheses for
        // this.
        SpannableStringBuilder sd=new SpannableStringBuilder(str);
        if (str.length()>1){
            List<Integer> hh= new ArrayList<>();
            int count = hit(str,"#");
            if (count>1){
                if (count%2==0){//#的个数为偶数

                   int index=0;//#出现的位置
                    // Collects the position of each '#' in order, searching from one past the
                    // previous match.
                    for (int i=0;i<count;i++){
                        if (i==0){
                            index=str.indexOf("#");
                        }else {
                            index=str.indexOf("#",index+1);
                        }
                        hh.add(index);
                    }
                    for (int i=0;i<hh.size();i++){
                        // An odd index closes a pair: the span runs from the previous '#' to this
                        // one plus one, so both markers are red.
                        if (i>0&&i%2!=0){
                            sd.setSpan(new ForegroundColorSpan(Color.RED),hh.get(i-1),hh.get(i)+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    // The grey span starts at the first '(' anywhere in str, so a '(' inside the
                    // title itself would grey the text from there.
                    sd.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")),str.indexOf("("),str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(sd);

                }else {//#的个数为奇数

                    int index=0;//#出现的位置
                    // With an odd count only count-1 positions are kept, so the last '#' stays
                    // unpaired and uncolored; for "#a#b#(3)" red covers only "#a#".
                    for (int i=0;i<count-1;i++){
                        if (i==0){
                            index=str.indexOf("#");
                        }else {
                            index=str.indexOf("#",index+1);
                        }
                        hh.add(index);
                    }
                    for (int i=0;i<hh.size();i++){
                        if (i>0&&i%2!=0){
                            sd.setSpan(new ForegroundColorSpan(Color.RED),hh.get(i-1),hh.get(i)+1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    sd.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")),str.indexOf("("),str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(sd);

                }
            }else {
                // With zero or one '#', only the grey suffix is applied.
                sd.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")),str.indexOf("("),str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(sd);

            }
        }else {
            sd.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")),str.indexOf("("),str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sd);

        }
    }

    //统计#字符出现的次数
    public int hit(String source, String str) {
        // Counts overlapping occurrences of str by comparing a window at each index of source; for
        // "a##" and "#" it returns 2.
        if (source.length() < str.length()) {
            return 0;
        }
        int i = 0;
        int count = 0;
        char[] chars_source = source.toCharArray();

        // The window reads i+j, and each call here passes the one-character "#", so each index is
        // compared against itself alone.
        while (i < source.length()) {
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < str.length(); j++) {
                sb.append(chars_source[i + j]);
            }
            if (sb.toString().equals(str)) {
                count++;
            }
            i++;
        }
        return count;
    }

    //删除item弹框
    private void deleteItem(final int position,final String titleId,final int uid) {

        // show() runs before the content view is set, so the custom dialog_alterdelete layout
        // replaces the one the AlertDialog installs when it is first shown.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Makes the dialog window slightly translucent.
        attributes.alpha = 0.92f;
        window.setAttributes(attributes);
        window.setContentView(R.layout.dialog_alterdelete);
        TextView ok = (TextView)window.findViewById(R.id.delete_ok);
        TextView canc = (TextView)window.findViewById(R.id.delete_canel);
        TextView content =(TextView)window.findViewById(R.id.dialog_content);
        canc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.setText("是否确认删除该条清单?");
        ok.setText("确认");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//删除清单
                // sendMessage only queues the message. A handler on this UI thread therefore reads
                // it after deletelist has removed the row, while obj and arg2 still carry the
                // deleted id and the old position.
                setOnclick(1, titleId, position);
                deletelist(position,titleId,uid);
                dialog.dismiss();
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView brings back its cached ViewHolder; a new row is inflated, and its
        // views looked up, only when convertView is null.
        ViewHolder holder = null;
        if (convertView==null){
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            convertView=LayoutInflater.from(context).inflate(R.layout.adapter_qdlist,null);
            holder=new ViewHolder();
            holder.tv_delete=convertView.findViewById(R.id.tv_delete);
            holder.tv_gd=convertView.findViewById(R.id.tv_gd);
            holder.qdll =convertView.findViewById(R.id.qdll);
            holder.qdstyle = convertView.findViewById(R.id.qdtyle);
            holder.time = convertView.findViewById(R.id.time);
            holder.title = convertView.findViewById(R.id.title);
            holder.share = convertView.findViewById(R.id.share);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        if (isMyNote){
            holder.tv_gd.setText("归档");
        }else {
            holder.tv_gd.setText("取消归档");
        }
        //整个清单的点击事件
        holder.qdll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title id is read from mList at tap time, using the position captured at
                // bind. Listeners are set again on every bind because rows are recycled across
                // positions.
                setOnclick(2,mList.get(position).titleId,position);
            }

        });

        holder.tv_gd.setOnClickListener(new View.OnClickListener() {//点击归档操作，并刷新页面
            @Override
            public void onClick(View v) {
                if (isMyNote){//归档设置不同的状态刷新
                    // From the user's own list the filed flag becomes 1; from the archived list,
                    // the else branch sets it back to 0.
                    App.getDBcApplication().updateNoteTitleFiled(mList.get(position).titleId, mList.get(position).uid, 1);
                }else {
                    App.getDBcApplication().updateNoteTitleFiled(mList.get(position).titleId, mList.get(position).uid, 0);
                }

                // Tag 4 carries no id or position; it only tells the owner to reload.
                setOnclick(4, "", 0);
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//删除某一条清单
                // Deletion happens only after OK is tapped in the confirm dialog.
                deleteItem(position,mList.get(position).titleId,mList.get(position).uid);//弹框
            }
        });
        // Row content is left unbound for a null or empty list.
        if (mList != null){
            if (mList.size()>0){
                //设置清单icon
                switch (mList.get(position).ltype){
                    case 0:
                        holder.qdstyle.setBackgroundResource(R.mipmap.icon_beiwang);
                        break;
                    case 1:
                        holder.qdstyle.setBackgroundResource(R.mipmap.icon_putong);
                        break;
                    case 2:
                        holder.qdstyle.setBackgroundResource(R.mipmap.icon_buy);
                        break;
                    case 3:
                        holder.qdstyle.setBackgroundResource(R.mipmap.icon_xinyuan);
                        break;
                    case 4:
                        holder.qdstyle.setBackgroundResource(R.mipmap.icon_renwu);
                        break;
                }
                //设置右侧内容部分
                String content = "";
                // The child count comes from the stored detail rows for this user and title, and
                // decides between a plain title and a title with a count.
                int childcount = App.getDBcApplication().getTitleNoteDetailData(mList.get(position).uid+"",mList.get(position).titleId, false).size();
                // With no stored title, the content from getNoteTitleDetailContent is used. Empty
                // content becomes "无标题", and content longer than 10 characters is cut to its first
                // 9, so 11 characters show 9 while exactly 10 show all 10.
                if (mList.get(position).titles.equals("")){
                    content = App.getDBcApplication().getNoteTitleDetailContent(mList.get(position).uid+"",mList.get(position).titleId);
                    if (content.isEmpty()){
                        content = "无标题";
                    }else {
                        if (content.length() > 10) {
                            content = content.substring(0, 9);
                        }
                    }
                }else {
                    content = mList.get(position).titles;
                }
                if (childcount == 0){//没有子清单
                    String str = "";
                    // titleId "0" gets the '#30a9a0' color; other titles get black.
                    if (mList.get(position).titleId.equals("0")){
                        str = "<font color='#30a9a0'>"+ content + "</>";
                    }else {
                        str = "<font color='#000000'>"+ content + "</>";
                    }
                    holder.title.setText(Html.fromHtml(str));
                }else {//有子清单
                    String p = "";
                    // styles 0 shows the getNoteDetailEndstateNums count over the child total,
                    // e.g. "(2/5)"; other styles show just the total, e.g. "(5)".
                    if (mList.get(position).styles == 0){
                        int childycount = App.getDBcApplication().getNoteDetailEndstateNums(mList.get(position).titleId,mList.get(position).uid+"");
                        if (childcount == 0){//当为无子清单
                            p = "";
                        }else {
                            p = "<font color='#aaaaaa'>("+ childycount + "/" + childcount + ")</>";
                        }
                        if (mList.get(position).titleId.equals("0")){
                            // For titleId "0" the title always shows the plain total in grey and
                            // skips the '#' coloring.
                            String str = "<font color='#30a9a0'>"+ content + "</><font color='#aaaaaa'>("+ childcount + ")</>";
                            holder.title.setText(Html.fromHtml(str));//背忘录列表

                        }else {
                            if (childcount == 0){
                                setcolor(content,holder.title);
                            }else {
                                // The appended parentheses give setcolor the '(' where its grey
                                // span starts.
                                setcolor(content+"("+ childycount + "/" + childcount + ")",holder.title);
                            }

                        }

                    }else {
                        if (childcount == 0){
                            p = "<font color='#aaaaaa'>("+ childcount + ")</>";
                        }else {
                            p = "";
                        }
                        if (mList.get(position).titleId.equals("0")){
                            String str = "<font color='#30a9a0'>"+ content + "</><font color='#aaaaaa'>("+ childcount + ")</>";
                            holder.title.setText(Html.fromHtml(str+p));//背忘录列表

                        }else {
                            if (childcount == 0){
                                setcolor(content,holder.title);
                            }else {
                                setcolor(content+"("+ childcount + ")",holder.title);
                            }

                        }

                    }

                }

                if (mList.get(position).createTime !=null){
                    // Drops the first five and the last three characters, then swaps 'T' for a
                    // space, so a "yyyy-MM-ddTHH:mm:ss" value becomes "MM-dd HH:mm".
                    String h = mList.get(position).createTime.substring(5,mList.get(position).createTime.length()-3);
                    holder.time.setText(h.replace('T',' '));
                }
                // A null nums leaves the share marker as the recycled row had it; an empty string
                // hides it, and anything else shows it.
                if (mList.get(position).nums != null){
                    if (mList.get(position).nums.equals("")){
                        holder.share.setVisibility(View.GONE);
                    }else {
                        holder.share.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        return convertView;
    }

     /**
      * Caches the row's child views so that recycled rows skip findViewById.
      */
     class ViewHolder{
        TextView tv_delete;
        TextView tv_gd;//归档/取消归档
        LinearLayout qdll;//整个清单布局点击
        ImageView qdstyle;//清单样式
        TextView time;//创建时间
        TextView title;//清单名字
        TextView share;//是否分享
    }
}
