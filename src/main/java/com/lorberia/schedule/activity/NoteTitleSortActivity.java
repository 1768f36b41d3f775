/*
 * Lets the user drag the note titles of one group into a new order and then saves that order. init
 * loads the titles with getFiledNoteTitlesTypeData, using the "filed" and "localid" extras, and
 * binds them to a DragSortListView. The drop listener moves items within the adapter's list. The
 * right-hand top button writes a sort timestamp for each title and returns RESULT_OK. The
 * adapter's list and mList are the same object, so a drag is visible through both, and rows are
 * drawn from mList by position.
 */
package com.lorberia.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.TagCommandBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoteTitleSortActivity extends BaseActivity implements View.OnClickListener {

    String userid;
    Context context;
    @ViewResId(id = R.id.new_dtl_back)
    private LinearLayout new_dtl_back;
    @ViewResId(id = R.id.top_ll_right)
    private RelativeLayout top_ll_right;
    @ViewResId(id = R.id.tag_lv)
    private DragSortListView tag_lv;
    @ViewResId(id = R.id.myschedule_title)
    private TextView myschedule_title;
    App app = App.getDBcApplication();
    CalenderTypePXAdapter calenderTypePXAdapter;
    List<NoteTitleDetailBean.TDelListBean> mList = new ArrayList<>();
    List<TagCommandBean> list = new ArrayList<>();
    SharedPrefUtil sharedPrefUtil = null;
    String filed = "0";
    String localid = "2";
    int type = 0;



    @Override
    protected void setListener() {
        new_dtl_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.qdpx);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
        tag_lv.setDropListener(onDrop);
        myschedule_title.setText("清单排序");
        // These extras replace the defaults "2" and "0", and become null if the caller omits them.
        localid = getIntent().getStringExtra("localid");
        filed = getIntent().getStringExtra("filed");
        mList = app.getFiledNoteTitlesTypeData(userid, filed, localid);
        calenderTypePXAdapter = new CalenderTypePXAdapter(context, mList, R.layout.notetitlesort_item);
        tag_lv.setAdapter(calenderTypePXAdapter);
    }



    @Override
    protected void setAdapter() {

    }

    /**
     * A drop removes the item at from and inserts it at to. Example: with [A,B,C,D], from 0 to 2,
     * removing gives [B,C,D] and inserting gives [B,C,A,D].
     */
    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    if (from != to) {
                        NoteTitleDetailBean.TDelListBean item = calenderTypePXAdapter.getItem(from);
                        calenderTypePXAdapter.remove(item);
                        calenderTypePXAdapter.insert(item, to);
                        calenderTypePXAdapter.notifyDataSetChanged();
                    }
                }
            };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_dtl_back:
                this.finish();
                break;
            case R.id.top_ll_right:
                // earlier sort times for later items keep the dragged order
                int i = 1;
                // Example: the first title is stamped one second before now, the second title two
                // seconds before, and so on. Sorting by descending time then reproduces the list
                // order. Titles with a null titleId are skipped and use up no second.
                for (NoteTitleDetailBean.TDelListBean tDelListBean : calenderTypePXAdapter.list) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.SECOND, -i);
                    if (tDelListBean.titleId != null) {
                        app.updateNoteTitleSort(DateUtil.formatDateTimeSs(c.getTime()), tDelListBean.titleId);
                        ++i;
                    }
                }
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps its own reference to the list passed to CommonAdapter so that remove and insert can
     * change it directly.
     */
    class CalenderTypePXAdapter extends CommonAdapter<NoteTitleDetailBean.TDelListBean> {

        public List<NoteTitleDetailBean.TDelListBean> list;

        public CalenderTypePXAdapter(Context context, List<NoteTitleDetailBean.TDelListBean> list, int layoutId) {
            super(context, list, layoutId);
            this.list = list;
        }

        public void getViewItem(ViewHolder viewHolder, final NoteTitleDetailBean.TDelListBean item, int position) {
            TextView textView = (TextView) viewHolder.getView(R.id.content_text);
            if (mList != null) {
                textView.setText(mList.get(position).titles);
                String countstr = "";
                // Cleared because the TextView may be recycled and every piece below is appended.
                textView.setText("");
                int count = App.getDBcApplication().getTitleNoteDetailData(mList.get(position).uid + "", mList.get(position).titleId, false).size();
                String titles = "";
                // An empty title falls back to the first 16 characters of the title's detail
                // content, or to a fixed placeholder when that content is empty.
                if (mList.get(position).titles.equals("")) {
                    String content = App.getDBcApplication().getNoteTitleDetailContent(mList.get(position).uid + "", mList.get(position).titleId);
                    if (content.isEmpty()) {
                        titles = "无标题";

                    } else if (content.length() > 16)
                        titles = content.substring(0, 16);
                    else
                        titles = content;
                } else {
                    if (mList.get(position).titles.length() > 16) {
                        titles = mList.get(position).titles.substring(0, 16);

                    } else {
                        titles = mList.get(position).titles;

                    }
                }
                // styles 0 shows finished/total, styles 4 shows two state counts and the total,
                // and other styles show only the total. Nothing is shown when there are no
                // details.
                if (mList.get(position).styles == 0) {
                    int endcount = App.getDBcApplication().getNoteDetailEndstateNums(mList.get(position).titleId, mList.get(position).uid + "");
                    if (count != 0)
                        countstr = "(" + endcount + "/" + count + ")";
                } else if (mList.get(position).styles == 4) {
                    int endcount1 = App.getDBcApplication().getNoteDetailEndstateNums(mList.get(position).titleId, mList.get(position).uid + "", 1);
                    int endcount0 = App.getDBcApplication().getNoteDetailEndstateNums(mList.get(position).titleId, mList.get(position).uid + "", 2);
                    if (count != 0) {
                        countstr = "(" + endcount1 + "/" + endcount0 + "/" + count + ")";
                    }
                } else {
                    if (count != 0)
                        countstr = "(" + count + ")";
                }
                // For remark3 "1" or "2" the title gets a leading '#', which is then coloured
                // title0. The "@pname" suffix is added for the same two values.
                if ((mList.get(position).remark3.equals("1")) || mList.get(position).remark3.equals("2")) {
                    if (!titles.isEmpty())
                        titles = "#" + titles;
                }
                SpannableString spanString = new SpannableString(titles);
                spanString.setSpan(new ForegroundColorSpan(Color.BLACK),
                        0, titles.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (titles.indexOf("#") == 0)
                    spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.title0)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.append(spanString);
                String spanString1 = "@" + mList.get(position).pname;
                if ((mList.get(position).remark3.equals("1")) || mList.get(position).remark3.equals("2")) {
                    SpannableString spanString2 = new SpannableString(spanString1);
                    spanString2.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")),
                            0, spanString1.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.append(spanString2);
                }

                SpannableString spanString3 = new SpannableString(countstr);
                spanString3.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")),
                        0, countstr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.append(spanString3);


            }
        }

        /**
         * Removes by equality; a null item or a null list leaves everything unchanged.
         */
        public void remove(NoteTitleDetailBean.TDelListBean item) {
            if (item != null && list != null) {
                list.remove(item);

            }
        }

        /**
         * Adds at index to, shifting later items one place back.
         */
        public void insert(NoteTitleDetailBean.TDelListBean item, int to) {
            if (item != null) {
                list.add(to, item);
            }
        }

    }
}
