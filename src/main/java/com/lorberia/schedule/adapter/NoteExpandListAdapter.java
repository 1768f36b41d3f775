package com.lorberia.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.widget.SwipeLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the note title list. Each row is a swipe layout, and taps, long taps and deletes are
 * reported to the handler as what = code, arg1 = row position.
 */
public class NoteExpandListAdapter extends BaseAdapter {

    Context context;

    LayoutInflater layoutInflater;
    List<NoteTitleDetailBean.TDelListBean> tdellist = new ArrayList<>();
    /**
     * Holds every swipe layout handed to getView, so that one swipe can collapse the other rows.
     * Recycled views are added again on each bind.
     */
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();
    int[] colors = {
            R.color.white,R.color.color_m_1,R.color.color_m_2,R.color.color_m_3, R.color.color_m_4,R.color.color_m_5
    };
    /**
     * Position of the row last swiped to the left.
     */
    int ssllayout = -1;
    Handler handler;

    public NoteExpandListAdapter(Context context, Handler handler, ArrayList<NoteTitleDetailBean.TDelListBean> tdellist) {
        this.context = context;
        this.handler = handler;
        this.tdellist = tdellist;
        layoutInflater = LayoutInflater.from(context);

    }



    /**
     * Loads the copied title from the database and puts it at the top of the list, shifting every
     * other row down by one.
     */
    public void copyOneNoteTitle(String title, String copytitleid) {

        NoteTitleDetailBean.TDelListBean ntl = App.getDBcApplication().getOneNoteTitlesData(copytitleid, title,false);

        tdellist.add(0,ntl);
        notifyDataSetChanged();


    }

    /**
     * Moves the row to the front and keeps the others in order. For [A,B,C] with position 2 the
     * result is [C,A,B].
     */
    public void topNoteTitle(int position) {
        NoteTitleDetailBean.TDelListBean bean = tdellist.get(position);
        tdellist.remove(position);
        tdellist.add(0, bean);
        notifyDataSetChanged();
    }

    public void updateOpenstate(int position,int openstate) {
        tdellist.get(position).openState = openstate;
        notifyDataSetChanged();
    }
    public void updateOpenstate(int position,String Remark5,String Remark6) {
        tdellist.get(position).remark5 = Remark5;
        tdellist.get(position).remark6 = Remark6;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tdellist.size();
    }

    @Override
    public Object getItem(int i) {
        return tdellist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0. hasStableIds returns false, so the list does not rely on ids.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ChildViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = layoutInflater.inflate(R.layout.adapter_qdlist, viewGroup, false);
            viewHolder.swipeLayout = (SwipeLinearLayout) convertView.findViewById(R.id.swipe);
            viewHolder.emptylayout = (LinearLayout) convertView.findViewById(R.id.emptylayout);
            viewHolder.qdll =convertView.findViewById(R.id.qdll);
            viewHolder.more =convertView.findViewById(R.id.more);
            viewHolder.time =convertView.findViewById(R.id.time);
            viewHolder.title =convertView.findViewById(R.id.title);
            viewHolder.tv_delete =convertView.findViewById(R.id.tv_delete);
            viewHolder.yuandian =convertView.findViewById(R.id.yuandian);
            viewHolder.share =convertView.findViewById(R.id.share);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        final ChildViewHolder finalViewHolder = viewHolder;
        // The listeners below are set again on every bind, so the captured position always matches
        // the row currently shown.
        swipeLinearLayouts.add(finalViewHolder.swipeLayout);
        finalViewHolder.swipeLayout.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
            @Override
            public void onDirectionJudged(SwipeLinearLayout swipe, boolean isLeftDirection) {
                if (isLeftDirection) {
                    ssllayout = position;

                    // 收起除当前项以外的其他滑动项
                    for (SwipeLinearLayout sra : swipeLinearLayouts) {
                        if (sra != null && !sra.equals(swipe))
                            sra.scrollAuto(1);
                    }

                } else {
                    // A swipe in any other direction collapses every row, the swiped one included.
                    for (SwipeLinearLayout sra : swipeLinearLayouts) {
                        if (sra != null)
                            sra.scrollAuto(1);
                    }
                }
            }
        });
        final ChildViewHolder finalViewHolder1 = viewHolder;
        finalViewHolder.qdll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                send(2, position);
                updateShouDaoYuandian(position);
                finalViewHolder1.swipeLayout.scrollAuto(1);
            }
        });
        finalViewHolder.qdll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                send(6, position);
                finalViewHolder1.swipeLayout.scrollAuto(1);
                return true;
            }
        });
        finalViewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send(6, position);
                finalViewHolder1.swipeLayout.scrollAuto(1);
            }
        });
        // A dot is shown only when other1 is exactly "1".
        if (tdellist.get(position).other1.equals("1")) {
            finalViewHolder.yuandian.setVisibility(View.VISIBLE);
        } else {
            finalViewHolder.yuandian.setVisibility(View.GONE);
        }
        finalViewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalViewHolder1.swipeLayout.scrollAuto(1);
                deletelist(position);

            }
        });
        // Rows with a null titleId show the empty layout instead of the swipe content.
        if (tdellist.size() > 0) {
            if (tdellist.get(position).titleId != null) {
                finalViewHolder.swipeLayout.setVisibility(View.VISIBLE);
                finalViewHolder.emptylayout.setVisibility(View.GONE);
                // Clears text left over from a recycled view, because the title below is built
                // with append.
                finalViewHolder.title.setText("");
                int noteDetailNums = App.getDBcApplication().getTitleNoteDetailData("" + tdellist.get(position).uid, tdellist.get(position).titleId,false).size();
                String taskmessage = "";
                // An empty title falls back to the note content, or to "无标题" when that is empty
                // too. Either way the result is cut to 16 characters.
                if (tdellist.get(position).titles.equals("")) {
                    String notecontent = App.getDBcApplication().getNoteTitleDetailContent("" + tdellist.get(position).uid, tdellist.get(position).titleId);
                    if (notecontent.isEmpty()) {
                        notecontent = "无标题";
                    }else if (notecontent.length()>16){
                        notecontent = notecontent.substring(0,16);
                    }
                    taskmessage = notecontent;
                }else{
                    taskmessage = tdellist.get(position).titles;
                    if (taskmessage.length() >16){
                        taskmessage =  taskmessage.substring(0,16);
                    }
                }
                String taskmessage1 = "";
                // The counter depends on styles. Style 0 shows "(done/total)", e.g. "(3/5)". Style
                // 4 shows two end-state counts and the total, e.g. "(1/2/5)". Any other style
                // shows "(total)". The counter is empty when there are no details.
                if (tdellist.get(position).styles == 0) {
                    final int noteDetailEndStateNums = App.getDBcApplication().getNoteDetailEndstateNums(tdellist.get(position).titleId, "" + tdellist.get(position).uid);
                    if (noteDetailNums != 0) {
                        taskmessage1 = "(" + noteDetailEndStateNums + "/" + noteDetailNums + ")";
                    } else {
                        taskmessage1 = "";
                    }
                } else if (tdellist.get(position).styles == 4) {
                    final int noteDetailEndStateNums1 = App.getDBcApplication().getNoteDetailEndstateNums(tdellist.get(position).titleId, "" + tdellist.get(position).uid,1);
                    final int noteDetailEndStateNums2 = App.getDBcApplication().getNoteDetailEndstateNums(tdellist.get(position).titleId, "" + tdellist.get(position).uid,2);
                    if (noteDetailNums != 0) {
                        taskmessage1 = "(" + noteDetailEndStateNums1 + "/" + noteDetailEndStateNums2 + "/" + noteDetailNums + ")";
                    } else {
                        taskmessage1 = "";
                    }
                } else {
                    if (noteDetailNums != 0) {
                        taskmessage1 = "(" + noteDetailNums + ")";
                    } else {
                        taskmessage1 = "";
                    }
                }
                // For remark3 "1" or "2", a non-empty title gets a leading "#", which is coloured
                // title0 just below.
                if (tdellist.get(position).remark3 != null&&(tdellist.get(position).remark3.equals("1") || tdellist.get(position).remark3.equals("2") )) {
                    if (!taskmessage.isEmpty())
                        taskmessage = "#" + taskmessage;
                }
                SpannableString ss1 = new SpannableString(taskmessage);
                ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, taskmessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (taskmessage.indexOf("#") == 0)
                    ss1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.title0)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                finalViewHolder.title.append(ss1);
                String time = "@"+tdellist.get(position).pname;

                SpannableString ss = new SpannableString(taskmessage1);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), 0, taskmessage1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                finalViewHolder.title.append(ss);

                if (tdellist.get(position).createTime != null) {
                    String fx = "";
                    // An empty nums or "0" means nothing extra. Any other value adds the " 已分享"
                    // marker.
                    if(tdellist.get(position).nums.equals("0")||tdellist.get(position).nums.isEmpty()){
                        fx ="";
                    }else{
                        fx =" 已分享";
                    }
                    // The shared marker is suppressed for remark3 "1" or "2".
                    if (tdellist.get(position).remark3 != null&&(tdellist.get(position).remark3.equals("1") || tdellist.get(position).remark3.equals("2") )) {
                        time = " 来自: "+ time;
                        fx = "";
                    }
                    // Drops the first 5 and last 3 characters and turns 'T' into a space. For a
                    // value shaped yyyy-MM-ddTHH:mm:ss this leaves MM-dd HH:mm. Values shorter
                    // than 8 characters throw.
                    finalViewHolder.time.setText(tdellist.get(position).createTime.substring(5, tdellist.get(position).createTime.length() - 3).replace('T', ' ') + fx);
                } else {
                    finalViewHolder.time.setText("");
                }


                String isGoutong = tdellist.get(position).remark6;


                //区分标记颜色是否不同
                int positions = Integer.valueOf(isGoutong == null || isGoutong.isEmpty() ? "0" : isGoutong);
                if (positions > 0) {
                    // toString() drops the black, title0 and grey spans set above. The marked
                    // title keeps only the background, plus white text for values 3 and up.
                    SpannableString spanMsgText = new SpannableString(finalViewHolder.title.getText().toString());
                    // Values 1 to 5 pick a colour from colors. Index 0 is never reached here.
                    spanMsgText.setSpan(new BackgroundColorSpan(context.getResources().getColor(colors[positions])), 0, finalViewHolder.title.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    if (positions > 2)
                        spanMsgText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, finalViewHolder.title.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    finalViewHolder.title.setText(spanMsgText);

                    finalViewHolder.title.setLineSpacing(1.0f, 1.0f);
                }
            } else {
                finalViewHolder.swipeLayout.setVisibility(View.GONE);
                finalViewHolder.emptylayout.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public void deletelist(int position) {
        // The database row is deleted first, because titleId and uid are read from the item before
        // it is removed from the list.
        App.getDBcApplication().deleteNoteTitleData(tdellist.get(position).titleId, "" + tdellist.get(position).uid,false);
        tdellist.remove(position);
        // The handler gets the position the item had before removal.
        send(5,position);
        notifyDataSetChanged();
    }

    public void updateShouDaoYuandian(int position) {

        // Clears remark2 locally and refreshes the list before the database and unread-count
        // updates.
        tdellist.get(position).setRemark2("0");
        notifyDataSetChanged();

        App.getDBcApplication().updateNoteTitleother1(tdellist.get(position).uid, tdellist.get(position).titleId);
        // Depends on MainActivity.instance being set while this adapter is in use.
        MainActivity.instance.updateNoteTitleNoReadNums();
        send(5, position);
    }

    private int showStringLength(String showStr) {
        int maxLong = 12;
        if (showStr.length() > maxLong) {
            String newStr = " " + showStr.substring(0, maxLong) + " ";
            String regex = "[\\u4E00-\\u9FFF]"; // 中文范围
            String[] split = newStr.split(regex); // 根据中文进行拆分字符串
            int i = maxLong - (split.length - 1);
            maxLong = maxLong + i % 2;
            if (showStr.length() > maxLong) {
                return maxLong;
            }
        }
        return showStr.length();
    }

    /**
     * True as soon as one character lies in U+4E00..U+9FA5. Null or empty input gives false.
     */
    public static boolean isChinese(String str) {

        if (str == null) {
            return false;
        }

        char[] chars = str.toCharArray();

        boolean isGB2312 = false;

        for (int i = 0; i < chars.length; i++) {

            if (isChinese(chars[i])) { //判断是否是中文
                isGB2312 = true;
                break;
            }

        }

        return isGB2312;

    }

    public static boolean isChinese(char ch) {

        if (ch >= '\u4e00' && ch <= '\u9fa5') {
            return true;
        }

        return false;
    }

    /**
     * The handler receives what = index and arg1 = position. It is the handler's job to give the
     * codes their meaning.
     */
    private void send(int index, int htmlPosition) {
        Message msg = new Message();
        msg.what = index;
        msg.arg1 = htmlPosition;
        handler.sendMessage(msg);
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    class ChildViewHolder {
        SwipeLinearLayout swipeLayout;
        LinearLayout emptylayout;
        LinearLayout qdll;
        LinearLayout more;
        TextView time;
        TextView title;
        TextView tv_delete;
        TextView yuandian;
        TextView share;

    }


    private void setcolor(String str, TextView tv) {
        SpannableStringBuilder style1 = new SpannableStringBuilder(str);
        if (str.length() > 1) {
            int count = 0;
            List<Integer> fenge = new ArrayList<>();
            int i1 = hit(str, "#");
            if (i1 > 1) {
                if (i1 % 2 == 0) {
                    for (int i = 0; i < i1; i++) {
                        if (i == 0) {
                            count = str.indexOf("#");
                        } else {
                            count = str.indexOf("#", count + 1);
                        }
                        fenge.add(count);
                    }
                    for (int i = 0; i < fenge.size(); i++) {
                        if (i > 0 && i % 2 != 0) {
                            style1.setSpan(new ForegroundColorSpan(Color.BLACK), fenge.get(i - 1), fenge.get(i) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    tv.setText(style1);
                } else {
                    for (int i = 0; i < (i1 - 1); i++) {
                        if (i == 0) {
                            count = str.indexOf("#");
                        } else {
                            count = str.indexOf("#", count + 1);
                        }
                        fenge.add(count);
                    }
                    for (int i = 0; i < fenge.size(); i++) {
                        if (i > 0 && i % 2 != 0) {
                            style1.setSpan(new ForegroundColorSpan(Color.BLACK), fenge.get(i - 1), fenge.get(i) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    tv.setText(style1);
                }
            } else {
                tv.setText(style1);
            }
        } else {
            tv.setText(style1);
        }
    }

    /**
     * Counts occurrences of Target at every index, overlaps included. For example, "a##b" with "#"
     * gives 2. Returns 0 when Source is shorter than Target.
     */
    public int hit(String Source, String Target) {
        if (Source.length() < Target.length()) {
            return 0;
        }
        char[] arr = Source.toCharArray();
        int num = 0;
        for (int i = 0; i < Source.length(); i++) {
            StringBuffer buff = new StringBuffer();
            for (int j = 0; j < Target.length(); j++) {
                buff.append(arr[i + j]);
            }
            if (buff.toString().equals(Target)) {
                num++;
            }
        }
        return num;
    }
}
