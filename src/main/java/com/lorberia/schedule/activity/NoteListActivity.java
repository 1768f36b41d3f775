/*
 * Lists the current user's note titles and, when one is tapped, stores the text passed in the
 * launching intent as a new detail row under that title, then closes with a result. init reads the
 * user id and the "content" and "maxTitleId" extras, then starts updateNoteTitlesData. That method
 * loads and reorders the titles on a background thread and sets the adapter on the main thread.
 * The adapter picks each row's icon from ltype and builds a coloured title with a count of detail
 * rows, querying the database on every bind. A row's click handler saves the new detail and
 * updates the title's state before finishing.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NoteListActivity extends BaseActivity{
    @ViewResId(id = R.id.listview)
    ListView listView;
    @ViewResId(id = R.id.top_ll_back)
    LinearLayout top_ll_back;
    /**
     * Shared by the background loader and the adapter. The loader replaces the whole reference
     * with the database result, so the adapter is only created after that assignment, inside the
     * runOnUiThread callback.
     */
    List<NoteTitleDetailBean.TDelListBean> tDelListBeanList = new ArrayList<>();
    /**
     * Falls back to "0" when no id is stored; the click handler parses it with Integer.valueOf, so
     * it must hold a number.
     */
    String userID = "";
    String content = "";
    /**
     * Id of a title to leave out of the list; it is compared with equals, so a null extra matches
     * no title.
     */
    String maxTitleId = "";
    Apdater apdater;
    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(new View.OnClickListener () {

            @Override
            public void onClick(View v) {
                NoteListActivity.this.finish();
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.note_list);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        userID =new SharedPrefUtil(this, "userFile").getString (this,"userFile",  "userId", "0");
        View emptryView = LayoutInflater.from(this).inflate(R.layout.emptry_headerview,null);
        // The empty header and footer are added here, before the background load sets the adapter,
        // which older ListView versions require. Because ListView wraps the adapter, getView still
        // receives positions that index tDelListBeanList directly.
        listView.addHeaderView(emptryView);
        listView.addFooterView(LayoutInflater.from(this).inflate(R.layout.emptry_headerview,null));
        // Becomes the contents of the detail row saved when a title is tapped.
        content = getIntent().getStringExtra("content");
        maxTitleId = getIntent().getStringExtra("maxTitleId");
        updateNoteTitlesData();
    }
    /**
     * The database read runs off the main thread; only the adapter setup is posted back.
     */
    private void updateNoteTitlesData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                tDelListBeanList.clear();
                tDelListBeanList = App.getDBcApplication().getAllNoteTitlesData(userID, false);
                // A null or empty result skips the reordering entirely.
                if (tDelListBeanList!=null&&tDelListBeanList.size()>0){
                    // keep the first title on top, sort the rest by local time, newest first
                    NoteTitleDetailBean.TDelListBean bean = tDelListBeanList.get(0);
                    // Example: loaded titles A, B, C, where C's localTimes is later than B's; A is
                    // taken out, B and C are sorted to C, B, and A is put back in front, giving A,
                    // C, B.
                    tDelListBeanList.remove(0);
                    if (tDelListBeanList.size()>0) {
                        Collections.sort(tDelListBeanList, new Comparator<NoteTitleDetailBean.TDelListBean>() {
                            @Override
                            public int compare(NoteTitleDetailBean.TDelListBean o1, NoteTitleDetailBean.TDelListBean o2) {
                                // Comparing o2 to o1 reverses the natural string order of
                                // localTimes, so the list ends up in descending order.
                                return o2.localTimes.compareTo(o1.localTimes);
                            }
                        });
                        tDelListBeanList.add(0, bean);
                    }else {
                        tDelListBeanList.add(bean);
                    }
                    for (NoteTitleDetailBean.TDelListBean deList:tDelListBeanList
                         ) {
                        // At most one title is removed. The break is needed because removing
                        // inside a for-each would make the next iteration throw
                        // ConcurrentModificationException.
                        if (deList.titleId.equals(maxTitleId)) {
                            tDelListBeanList.remove(deList);
                            break;
                        }
                    }
                }


                // The list is shown on the main thread, as views may only be changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        apdater = new Apdater();
                        listView.setAdapter(apdater);
                    }
                });
            }
        }).start();

    }

    class Apdater extends BaseAdapter{

        @Override
        public int getCount() {
            return tDelListBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row keeps its ViewHolder in the tag, so the child views are looked up
            // only when a row is first inflated.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(NoteListActivity.this).inflate(R.layout.note_list_item,null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            switch (tDelListBeanList.get(position).ltype){
                case 0:
                    holder.icon.setBackgroundResource(R.mipmap.icon_beiwang);
                    break;
                case 1:
                    holder.icon.setBackgroundResource(R.mipmap.icon_putong);
                    break;
                case 2:
                    holder.icon.setBackgroundResource(R.mipmap.icon_buy);
                    break;
                case 3:
                    holder.icon.setBackgroundResource(R.mipmap.icon_xinyuan);
                    break;
                case 4:
                    holder.icon.setBackgroundResource(R.mipmap.icon_renwu);
                    break;
            }
            String title = "";
            // Number of detail rows under this title; it is also captured by the click handler
            // below to compute orderId.
            int count = App.getDBcApplication().getTitleNoteDetailData(tDelListBeanList.get(position).uid+"" ,tDelListBeanList.get(position).titleId, false).size();
            int enendcount = 0;
            String countStr = "";
            title = tDelListBeanList.get(position).titles;
            // With no details the title is shown alone, as HTML: teal when titleId is "0", black
            // otherwise.
            if (count==0){
                if (tDelListBeanList.get(position).titleId.equals("0")) {
                    title = "<font color='#30a9a0'>"+ title + "</>";
                }else
                    title = "<font color='#000000'>"+ title + "</>";
                holder.title.setText(Html.fromHtml(title ));
            }else {
                // For styles 0 the counter shows finished/total, e.g. 2 finished out of 5 gives
                // "Title(2/5)". Other styles show only the total, e.g. "Title(5)".
                if (tDelListBeanList.get(position).styles == 0) {
                    enendcount = App.getDBcApplication().getNoteDetailEndstateNums(tDelListBeanList.get(position).titleId, tDelListBeanList.get(position).uid + "");
                    if (count == 0) {
                         countStr = "<font color='#aaaaaa'>" + "(" + enendcount + "/" + count + ")"+ "</>";
                    }
                    // The row with titleId "0" is built as HTML: a teal title followed by a grey
                    // total.
                    if (tDelListBeanList.get(position).titleId.equals("0")) {
                        title = "<font color='#30a9a0'>"+ title + "</>" + "<font color='#aaaaaa'>" +"(" + count + ")"+ "</>";
                        holder.title.setText(Html.fromHtml(title +countStr));
                    }else {
                        if (count==0)
                            setcolor(title,holder.title);
                        else {
                            // Other titles go through setcolor as plain text, which greys the
                            // bracketed counter.
                            setcolor(title + "(" + enendcount + "/" + count + ")", holder.title);
                        }
                    }
                } else {
                    if (count==0){
                        countStr = "<font color='#aaaaaa'>" + "("+ count + ")" + "</>";
                    }
                    if(tDelListBeanList.get(position).titleId.equals("0")) {
                        title = "<font color='#30a9a0'>"+ title + "</>" + "<font color='#aaaaaa'>" +"(" + count + ")"+ "</>";
                        holder.title.setText(Html.fromHtml(title + countStr));
                    }else {
                        if (count==0)
                            setcolor(title,holder.title);
                        else setcolor(title + "(" + count + ")", holder.title);
                    }
                }
            }



            // The listener is set again on every bind, so a recycled view acts on its current
            // position and count.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoteTitleDetailBean.ListBean listBean = new NoteTitleDetailBean.ListBean();
                    listBean.titleId = tDelListBeanList.get(position).titleId;
                    listBean.uid = Integer.valueOf(userID);
                    // The new row gets an id one below the value getMinId returns.
                    listBean.id = App.getDBcApplication().getMinId()-1;
                    listBean.style = tDelListBeanList.get(position).styles;
                    listBean.changetime = DateUtil.nowTime();
                    listBean.createTime = DateUtil.nowTime();
                    listBean.lType = tDelListBeanList.get(position).ltype;
                    // Places the new detail after the existing ones, e.g. 3 existing details give
                    // orderId 4.
                    listBean.orderId = count+1;
                    listBean.endstate = 0;
                    listBean.remark = "";
                    listBean.contents = content;
                    listBean.titles = tDelListBeanList.get(position).titles;
                    listBean.imgPath = "";
                    listBean.imgUrl = "";
                    listBean.cpath = "";
                    listBean.curl = "";
                    listBean.nums = "";
                    listBean.shareUrl ="";
                    listBean.remark1 = "";
                    listBean.remark2 = "";
                    listBean.remark3 = "";
                    listBean.remark4 = "";
                    App.getDBcApplication().saveNoteDetailData(listBean);
                    // After the detail is saved, the title's state is set to 1 for that detail id.
                    App.getDBcApplication().updateNoteTitleDetailState(listBean.titleId, listBean.id, userID, 1, false);
                    Intent intent = new Intent(NoteListActivity.this, NoteEditActivity.class);
                    // Result code 1 is returned with an intent naming NoteEditActivity; the caller
                    // decides what to do with it.
                    setResult(1,intent);
                    finish();
                }
            });
            return convertView;
        }

        // text between pairs of '#' is drawn black, the count in brackets grey
        private void setcolor(String content,TextView textView) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            if (content.length()>1) {
                List<Integer> list = new ArrayList<>();
                // Each '#' position is collected in order; with an odd count the last '#' is not
                // collected and has no partner. Example: "a#b#c#(2)" has 3 marks, so only indices
                // 1 and 3 are kept, and "#b#" is coloured black.
                int count = hit(content, "#");
                if (count > 1) {
                    if (count % 2 == 0) {
                        int startIndex = 0;
                        for (int i = 0; i < count; i++) {
                            if (i == 0) {
                                startIndex = content.indexOf("#");
                            } else {
                                startIndex = content.indexOf("#", startIndex + 1);
                            }
                            list.add(startIndex);
                        }
                        for (int i = 0; i < list.size(); i++) {
                            if (i > 0 && i % 2 != 0) {
                                // Each odd index closes a pair with the index before it; the +1
                                // makes the span include the closing '#'.
                                ssb.setSpan(new ForegroundColorSpan(Color.BLACK), list.get(i - 1), list.get(i) + 1,
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                        // The grey span starts at the first '(' and runs to the end of the text,
                        // covering the appended counter.
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), content.indexOf("("), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(ssb);
                    } else {
                        int startIndex = 0;
                        for (int i = 0; i < count - 1; i++) {
                            if (i == 0) {
                                startIndex = content.indexOf("#");
                            } else {
                                startIndex = content.indexOf("#", startIndex + 1);
                            }
                            list.add(startIndex);
                        }
                        for (int i = 0; i < list.size(); i++) {
                            if (i > 0 && i % 2 != 0) {
                                ssb.setSpan(new ForegroundColorSpan(Color.BLACK), list.get(i - 1), list.get(i) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), content.indexOf("("), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(ssb);
                    }
                } else {
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), content.indexOf("("), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(ssb);
                }
            }else{
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), content.indexOf("("), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ssb);
            }
        }

        // counts occurrences of target in main
        public int hit(String main, String target) {
            if (main.length() < target.length()) {
                return 0;
            }
            char[] chars = main.toCharArray();
            int count = 0, length = main.length() ;
            // Each window of target's length is compared to target; for the single-character "#"
            // this is a plain character count, e.g. "#a#" gives 2.
            for (int i = 0; i < length; i++) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int j = 0; j < target.length(); j++) {
                    stringBuffer.append(chars[i + j]);
                }
                if (stringBuffer.toString().equals(target)) {
                    count++;
                }
            }
            return count;
        }
        /**
         * Caches the three child views of an inflated row so that getView can reuse them.
         */
        class ViewHolder{
            ImageView icon;
            TextView title;
            LinearLayout ll;
        }
    }

    @Override
    protected void setAdapter() {

    }
}
