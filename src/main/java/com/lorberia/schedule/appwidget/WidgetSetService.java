/*
 * Supplies the rows of a collection-style home screen widget that lists schedule entries. The
 * service gives each request a factory bound to the application context and the requesting widget
 * id. The factory fills its list from the app database when it is built and again whenever the
 * host calls onDataSetChanged. getViewAt then turns one row map into one RemoteViews item. Rows
 * are string maps keyed by names such as schTime, schIsEnd and schRepeatID, and finished rows are
 * moved behind unfinished ones. Tappable rows also get a fill-in intent carrying their position,
 * which the platform merges with the collection's pending-intent template.
 */
package com.lorberia.schedule.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WidgetSetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new widgetFactory(this.getApplicationContext(),
                intent);
    }

    private class widgetFactory implements
            RemoteViewsFactory {

        /**
         * Rows in display order; getCount, getViewAt and getItemId all index into this list.
         */
        private List<Map<String,String>> mList = new ArrayList<>();
        /**
         * Result of query type 901, copied into mList on each load.
         */
        List<Map<String,String>> unlist = new ArrayList<>();
        /**
         * Result of query type 907, copied into mList after the 901 rows.
         */
        List<Map<String,String>> todaylist = new ArrayList<>();
        List<Map<String, String>> todaylist2 = new ArrayList<>();
        /**
         * Rows with schIsEnd 1 from the latest load, appended to the end of mList.
         */
        List<Map<String, String>> endlist = new ArrayList<>();
        private Context context;
        /**
         * Widget id from the intent extra, or INVALID_APPWIDGET_ID when the extra is absent.
         */
        private int mAppWidgetId;

        public widgetFactory(Context context, Intent intent) {
            this.context = context;
            mAppWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            // Loading in the constructor means rows are ready even though onCreate does nothing.
            loaddata();
        }

        @Override
        public void onDataSetChanged() {
            // The host calls this after a data-changed notification for the collection, and the
            // full reload rebuilds mList from the database.
            loaddata();
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Builds one item in this order: the time label, the repeat marker, the content text and
         * its colour, the check icon, the overdue dot and the click fill-in. For example, a row
         * with schDisplayTime "0" and schIsPostpone "1" gets the first fixed label and never shows
         * the overdue dot.
         */
        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widgeta_item);

            // 完成数据的绑定
                if (mList.size() > 0) {

                    // With schDisplayTime "0", schIsPostpone "1" selects the first fixed label and
                    // "0" the second; any other combination shows the raw schTime.
                    if (("0".equals(mList.get(position).get("schDisplayTime")) && "1".equals(mList.get(position).get("schIsPostpone")))) {
                        views.setTextViewText(R.id.time_item, "待办");

                    } else if (("0".equals(mList.get(position).get("schDisplayTime")) && "0".equals(mList.get(position).get("schIsPostpone")))) {
                        views.setTextViewText(R.id.time_item, "全天");
                    } else {
                        views.setTextViewText(R.id.time_item, mList.get(position).get("schTime"));
                    }
                    // Hidden first, so only rows that pass the repeat check below show the marker.
                    views.setViewVisibility(R.id.hong_item, View.GONE);
                    if (!"0".equals(mList.get(position).get("schRepeatID"))) {
                        // Looks up the repeat record named by this row's schRepeatID; remark2 of
                        // that record decides the marker.
                        Map<String,String> dataBean = App.getDBcApplication().QueryhongFuData(mList.get(position).get("schRepeatID") );
                        // remark2 is compared as a string against eight fixed codes; any other
                        // value hides the marker.
                        if (dataBean.get("remark2").equals("100") || dataBean.get("remark2").equals("101") || dataBean.get("remark2").equals("102") || dataBean.get("remark2").equals("103") || dataBean.get("remark2").equals("104") || dataBean.get("remark2").equals("118") || dataBean.get("remark2").equals("121") || dataBean.get("remark2").equals("122")) {
                            views.setViewVisibility(R.id.hong_item, View.VISIBLE);
                        } else {
                            views.setViewVisibility(R.id.hong_item, View.GONE);
                        }
                    }
                    views.setTextViewText(R.id.content_item, mList.get(position).get("schContent"));

                    // Finished rows (schIsEnd 1) use gongkai_txt4 and all others white;
                    // Integer.valueOf throws if schIsEnd is missing or not numeric.
                    views.setTextColor(R.id.time_item, Integer.valueOf( mList.get(position).get("schIsEnd")) == 1 ? context.getResources().getColor(R.color.gongkai_txt4) : context.getResources().getColor(R.color.white));
                    views.setTextColor(R.id.content_item, Integer.valueOf( mList.get(position).get("schIsEnd")) == 1 ? context.getResources().getColor(R.color.gongkai_txt4) : context.getResources().getColor(R.color.white));

                    // A row with a positive schcRecommendId, schAID 0 and schRepeatID "0" gets its
                    // content colour replaced by endbackground, unless it is finished.
                    if (Integer.valueOf(mList.get(position).get("schcRecommendId")) > 0 && Integer.valueOf(mList.get(position).get("schAID")) == 0 && mList.get(position).get("schRepeatID").equals("0")) {
                        views.setTextColor(R.id.content_item,  Integer.valueOf( mList.get(position).get("schIsEnd")) == 1 ? context.getResources().getColor(R.color.gongkai_txt4) : context.getResources().getColor(R.color.endbackground));
                    }

                    // The check icon follows schIsEnd compared as the string "1", not as a number.
                    views.setImageViewResource(R.id.check_item, mList.get(position).get("schIsEnd").equals("1") ? R.mipmap.btn_gou : R.mipmap.icon_santai_w);


                    // The row's date and time are joined as "schDate schTime" and parsed, and now
                    // is formatted and reparsed, so both values pass through the same DateUtil
                    // format before comparison.
                    Date time = DateUtil.parseDateTime(mList.get(position).get("schDate")
                            + " " + mList.get(position).get("schTime"));
                    Date date = DateUtil
                            .parseDateTime(DateUtil.formatDateTime(new Date()));
                    // The overdue dot stays hidden for first-label rows; otherwise it shows only
                    // when the row time is before now and the row is not finished.
                    if (("0".equals(mList.get(position).get("schDisplayTime")) && "1".equals(mList.get(position).get("schIsPostpone")))) {
                        views.setViewVisibility(R.id.red_t, View.GONE);
                    } else {
                        if (time.getTime() < date.getTime()) {
                            if ("1".equals(mList.get(position).get("schIsEnd"))) {
                                views.setViewVisibility(R.id.red_t, View.GONE);
                            } else {
                                views.setViewVisibility(R.id.red_t, View.VISIBLE);
                            }
                        } else {
                            views.setViewVisibility(R.id.red_t, View.GONE);
                        }
                    }
                }
            // The fill-in carries the row position under "BUTTON_ITEM", so the merged click intent
            // identifies which row was tapped.
            Bundle bundle = new Bundle();
            bundle.putInt("BUTTON_ITEM", position);
            final Intent clickIntent = new Intent();
            clickIntent.putExtras(bundle); // 设置参数
            // Only rows whose schpisEnd is "0" get a fill-in intent on check_ll.
            if(mList.get(position).get("schpisEnd").equals("0"))
                views.setOnClickFillInIntent(R.id.check_ll, clickIntent);

            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        /**
         * Ids are positions, so with hasStableIds true an id follows a slot in the list, not a
         * particular entry.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }




        /**
         * Rebuilds mList as the 901 rows followed by the 907 rows. If both are empty and query -4
         * returns anything, it falls back to queryCalenderData day by day from today. Any
         * exception is printed and leaves the lists as far as they were filled.
         */
        private void loaddata(){
            try{
                unlist.clear();
                todaylist.clear();
                mList.clear();
                endlist.clear();
                unlist = App.getDBcApplication().queryAllSchData(901, 0, 0);
                todaylist = App.getDBcApplication().queryAllSchData(907,0,0);
                mList.addAll(unlist);
                mList.addAll(todaylist);
                ArrayList<Map<String, String>> schEverydayDatas = App.getDBcApplication().queryAllSchData(-4, 0, 0);
                if (mList.size() == 0  && schEverydayDatas.size() > 0) {
                    // 从今天起最多往后查 7 天，找到有数据的一天为止
                    int d = 0;
                    // Checks at most seven days, d from 0 to 6. For example, if today is empty and
                    // tomorrow has 2 rows, d=0 adds nothing, then d=1 adds 2 rows and the loop
                    // stops.
                    while (d < 7) {
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, d);
                        String strmd = DateUtil.formatDate(cal.getTime());
                        mList.addAll(App.getDBcApplication().queryCalenderData(strmd));
                        if (mList.size() > 0) {
                            break;
                        }
                        d++;
                    }
                }

                // 已完成的条目移到列表末尾
                for (int i = 0; i < mList.size(); i++) {
                    if (Integer.valueOf( mList.get(i).get("schIsEnd")) == 1) {
                        endlist.add(mList.get(i));
                    }
                }
                for (int i = 0; i < endlist.size(); i++) {
                    for (int d = 0; d < mList.size(); d++) {
                        // Matching is by schID, so any row that shares a finished row's id is
                        // removed as well.
                        if (endlist.get(i).get("schID").equals(mList.get(d).get("schID"))) {
                            mList.remove(d);
                        }
                    }
                }
                if (endlist.size() > 0) {
                    mList.addAll(endlist);
                }


            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
