package com.lorberia.schedule.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the reminder dialog and its grid. The fields map, indexti, adapterti and isAlarm are
 * shared between MyBeforeOnClick and GridBeforeAdapter.
 */
public class MySchSerachActivity extends BaseActivity implements View.OnClickListener {

    SharedPrefUtil sharedPrefUtil = null;
    Context context;
    private TextView tixingcishu_tv;
    private LinearLayout ll;
    String beforeType;
    String mContent = "";
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    /**
     * Maps grid position to selected flag: position 0 is the on-time cell and 1 to 8 are lead
     * times. Every position the adapter reads must have an entry, because map.get(...) is unboxed
     * to boolean and a missing key throws NullPointerException.
     */
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    int indexti = 0;
    GridBeforeAdapter adapterti = null;
    /**
     * Alarm mode, recomputed in getView: 1 = on-time only, 2 = one lead time only, 3 = on-time
     * plus a lead time ("两次提醒").
     */
    int isAlarm = 0;



    /**
     * Click listener and setup for the reminder dialog. The constructor runs initview() before
     * initdata() because the adapter built in initdata() needs befStrings and height.
     */
    class MyBeforeOnClick implements View.OnClickListener {

        private Dialog dialog;
        private LinearLayout detail_close;
        private View view;
        private TextView tixing_tv;
        private GridView before_gridview;
        int height;
        private String[] befStrings;
        Map<String, String> mMap;

        boolean beforeFag;

        private String beforeType;

        public MyBeforeOnClick(Dialog dialog, View view, TextView tixing_tv, Map<String, String> mMap, String beforeType) {
            this.dialog = dialog;
            this.view = view;

            this.mMap = mMap;
            this.tixing_tv = tixing_tv;
            this.beforeType = beforeType;

            initview();
            initdata();
        }

        private void initview() {
            detail_close = (LinearLayout) view.findViewById(R.id.detail_close);


            // ll and tixingcishu_tv are activity fields that each dialog instance reassigns. The
            // adapter's getView and click handler write to them.
            ll = (LinearLayout) view.findViewById(R.id.ll);
            tixingcishu_tv = (TextView) view.findViewById(R.id.tixingcishu_tv);
            before_gridview = (GridView) view.findViewById(R.id.before_gridview);
            height = Utils.dipTopx(MySchSerachActivity.this, 80);
            befStrings = getResources().getStringArray(R.array.before_time);
            tixingcishu_tv.setText("一次提醒");

            detail_close.setOnClickListener(this);

        }

        private void initdata() {

            // A missing or empty schID takes this branch, which always preselects the on-time
            // cell. Otherwise the on-time cell follows isAlarm: 1 or 3 selects it.
            if ("".equals(mMap.get("schID")) || mMap.get("schID") == null) {
                map.put(0, true);
                // Maps the stored text to a lead-time cell. A "准时提醒\n" prefix maps to the same
                // index as the lead time alone; for example "准时提醒\n提前1天" gives 6. beforeType must
                // not be null, and an unmatched value leaves indexti at its previous value.
                if (beforeType.equals("准时提醒")) {
                    indexti = 0;
                } else if (beforeType.equals("提前5分钟")) {
                    indexti = 1;
                } else if (beforeType.equals("提前15分钟")) {
                    indexti = 2;
                } else if (beforeType.equals("提前30分钟")) {
                    indexti = 3;
                } else if (beforeType.equals("提前1小时")) {
                    indexti = 4;
                } else if (beforeType.equals("提前2小时")) {
                    indexti = 5;
                } else if (beforeType.equals("提前1天")) {
                    indexti = 6;
                } else if (beforeType.equals("提前2天")) {
                    indexti = 7;
                } else if (beforeType.equals("提前1周")) {
                    indexti = 8;
                } else if (beforeType.equals("准时提醒\n提前5分钟")) {
                    indexti = 1;
                } else if (beforeType.equals("准时提醒\n提前15分钟")) {
                    indexti = 2;
                } else if (beforeType.equals("准时提醒\n提前30分钟")) {
                    indexti = 3;
                } else if (beforeType.equals("准时提醒\n提前1小时")) {
                    indexti = 4;
                } else if (beforeType.equals("准时提醒\n提前2小时")) {
                    indexti = 5;
                } else if (beforeType.equals("准时提醒\n提前1天")) {
                    indexti = 6;
                } else if (beforeType.equals("准时提醒\n提前2天")) {
                    indexti = 7;
                } else if (beforeType.equals("准时提醒\n提前1周")) {
                    indexti = 8;
                }
                map.put(indexti, true);
                adapterti = new GridBeforeAdapter(MySchSerachActivity.this, befStrings, height, indexti, tixing_tv, mMap);
                before_gridview.setAdapter(adapterti);

            } else {

                if (1 == isAlarm || 3 == isAlarm) {
                    map.put(0, true);
                } else {
                    map.put(0, false);
                }

                if (isAlarm == 3) {
                    tixingcishu_tv.setText("两次提醒");
                } else {
                    tixingcishu_tv.setText("一次提醒");
                }
                // Same table as the branch above. The on-time part is carried separately by map
                // entry 0.
                if (beforeType.equals("准时提醒")) {
                    indexti = 0;
                } else if (beforeType.equals("提前5分钟")) {
                    indexti = 1;
                } else if (beforeType.equals("提前15分钟")) {
                    indexti = 2;
                } else if (beforeType.equals("提前30分钟")) {
                    indexti = 3;
                } else if (beforeType.equals("提前1小时")) {
                    indexti = 4;
                } else if (beforeType.equals("提前2小时")) {
                    indexti = 5;
                } else if (beforeType.equals("提前1天")) {
                    indexti = 6;
                } else if (beforeType.equals("提前2天")) {
                    indexti = 7;
                } else if (beforeType.equals("提前1周")) {
                    indexti = 8;
                } else if (beforeType.equals("准时提醒\n提前5分钟")) {
                    indexti = 1;
                } else if (beforeType.equals("准时提醒\n提前15分钟")) {
                    indexti = 2;
                } else if (beforeType.equals("准时提醒\n提前30分钟")) {
                    indexti = 3;
                } else if (beforeType.equals("准时提醒\n提前1小时")) {
                    indexti = 4;
                } else if (beforeType.equals("准时提醒\n提前2小时")) {
                    indexti = 5;
                } else if (beforeType.equals("准时提醒\n提前1天")) {
                    indexti = 6;
                } else if (beforeType.equals("准时提醒\n提前2天")) {
                    indexti = 7;
                } else if (beforeType.equals("准时提醒\n提前1周")) {
                    indexti = 8;
                }
                map.put(indexti, true);
                adapterti = new GridBeforeAdapter(MySchSerachActivity.this, befStrings, height, indexti, tixing_tv, mMap);
                before_gridview.setAdapter(adapterti);


            }
        }

        @Override
        public void onClick(View view) {
            Animation ani1 = new TranslateAnimation(-this.view.getWidth(), 0, 0, 0);

            Animation ani2 = new TranslateAnimation(this.view.getWidth(), 0, 0, 0);
            ani1.setDuration(400);
            ani2.setDuration(400);
            switch (view.getId()) {
                case R.id.detail_close:
                    dialog.dismiss();
                    break;

            }
        }

    }

    public class GridBeforeAdapter extends BaseAdapter {


        TextView tixing;
        private Context context;
        private String[] beforeTime;
        private int height, lastIndex;
        Map<String, String> mMap;
        String str = "一次提醒";

        public GridBeforeAdapter(Context context, String[] beforeTime, int height, int lastIndex, TextView tixing, Map<String, String> mMap) {

            this.context = context;
            this.beforeTime = beforeTime;
            this.height = height;
            this.lastIndex = lastIndex;
            this.tixing = tixing;
            this.mMap = mMap;
            initMap();
        }


        @Override
        public int getCount() {
            return beforeTime.length;
        }

        @Override
        public Object getItem(int position) {
            return beforeTime[position];
        }

        public String[] getBeforeTime() {
            return beforeTime;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewWapper wapper = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(MySchSerachActivity.this).inflate(R.layout.adapter_grid_before_item, null);
                wapper = new ViewWapper(convertView);

                convertView.setTag(wapper);
            } else {
                wapper = (ViewWapper) convertView.getTag();

            }

            // Sets each cell's height to the 80dp value, converted to pixels, that MyBeforeOnClick
            // passes in.
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            LinearLayout before_ll = wapper.getBeforLL();
            before_ll.setLayoutParams(para);
            TextView beforeTime = wapper.getBeforTime();
            TextView beforState = wapper.getBeforState();
            String s = this.beforeTime[position];

            if (str.equals("一次提醒")) {
                str = "准时提醒";
            }
            // str becomes "准时提醒" on the first bind. The on-time entry is shown whole at 15sp.
            // Every other before_time entry needs the form "label-state", since split("-")[1]
            // throws ArrayIndexOutOfBoundsException without a dash.
            if (s.equals(str)) {

                beforeTime.setText(s);
                beforeTime.setTextSize(15);

            } else {
                beforeTime.setText(s.split("-")[0]);
                beforState.setText(s.split("-")[1]);

            }


            before_ll.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // The on-time cell toggles on its own and does not move lastIndex. A later
                    // click on the previously chosen lead cell therefore still toggles that cell.
                    if (position == 0) {
                        if (map.get(0)) {
                            map.put(position, false);
                        } else {
                            map.put(position, true);
                        }
                    } else {
                        // Clicking the current lead cell toggles it. Clicking a different lead
                        // cell calls initMap1() before marking the clicked one selected.
                        if (position == lastIndex) {
                            if (map.get(position)) {
                                map.put(position, false);
                            } else {
                                map.put(position, true);
                            }

                        } else {
                            initMap1();
                            map.put(position, true);
                        }
                        // Updated on every lead-cell click, including one that deselects it.
                        lastIndex = position;
                    }
                    // Rebinding runs getView for every cell, which recomputes isAlarm and the
                    // quoted header text from map.
                    adapterti.notifyDataSetChanged();

                    if (map.get(0)) {
                    }

                    // Minutes before the schedule time. Only the lowest selected lead index
                    // counts; for example cell 6 gives 60 * 24 = 1440 and cell 8 gives 10080. It
                    // stays 0 when only the on-time cell is selected.
                    int beforeTime = 0;

                    if (map.get(1)) {
                        beforeTime = 5;
                    } else if (map.get(2)) {
                        beforeTime = 15;
                    } else if (map.get(3)) {
                        beforeTime = 30;
                    } else if (map.get(4)) {
                        beforeTime = 60;
                    } else if (map.get(5)) {
                        beforeTime = 120;
                    } else if (map.get(6)) {
                        beforeTime = 60 * 24;
                    } else if (map.get(7)) {
                        beforeTime = 60 * 24 * 2;
                    } else if (map.get(8)) {
                        beforeTime = 60 * 24 * 7;
                    }

                    int index = 0;
                    for (int i = 0; i < GridBeforeAdapter.this.beforeTime.length; i++) {
                        if (map.get(i)) {
                            index++;
                        }
                    }

                    if (index == 1) {
                        MySchSerachActivity.this.tixingcishu_tv.setText("一次提醒");
                    } else if (index == 2) {
                        MySchSerachActivity.this.tixingcishu_tv.setText("两次提醒");
                    }

                    // Persists the new state as (beforeTime, isAlarm): on-time alone writes (0,
                    // 1), a lead time alone writes (minutes, 2), and both write (minutes, 3).
                    // Integer.valueOf needs schID to be an integer string. If this click leaves no
                    // cell selected, nothing is written.
                    if (position == 0) {
                        if (map.get(0)) {//当准时提醒为选中状态
                            if (index == 1) {
                                mMap.put("schIsAlarm", "1");
                                mMap.put("schBeforeTime", "0");
                                App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), 0, 1);
                            } else if (index == 2) {
                                mMap.put("schIsAlarm", "3");
                                mMap.put("schBeforeTime", beforeTime + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), beforeTime, 3);
                            }
                        } else {
                            if (index == 1) {
                                mMap.put("schIsAlarm", "2");
                                mMap.put("schBeforeTime", beforeTime + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), beforeTime, 2);
                            }
                        }
                    } else {
                        if (map.get(position)) {
                            if (index == 1) {
                                mMap.put("schIsAlarm", "2");
                                mMap.put("schBeforeTime", beforeTime + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), beforeTime, 2);
                            } else if (index == 2) {
                                mMap.put("schIsAlarm", "3");
                                mMap.put("schBeforeTime", beforeTime + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), beforeTime, 3);
                            }
                        } else {
                            if (index == 1) {
                                mMap.put("schIsAlarm", "1");
                                mMap.put("schBeforeTime", 0 + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(Integer.valueOf(mMap.get("schID")), 0, 1);
                            }
                        }
                    }
                    // Both run after mMap and the database row have been updated for this click.
                    loadData(mContent);

                    QueryAlarmData.writeAlarm(MySchSerachActivity.this);


                }
            });

            int i = 0;
            for (int j = 0; j < this.beforeTime.length; j++) {
                if (map.get(j)) {
                    i++;
                }
            }

            if (position == 0) {
                if (map.get(position)) {


                    before_ll.setBackgroundColor(MySchSerachActivity.this.getResources().getColor(R.color.sunday_txt));
                    beforeTime.setTextColor(MySchSerachActivity.this.getResources().getColor(R.color.white));

                } else {
                    before_ll.setBackgroundColor(MySchSerachActivity.this.getResources().getColor(R.color.choosedate));
                    beforeTime.setTextColor(MySchSerachActivity.this.getResources().getColor(R.color.gongkai_txt));
                }
            } else {
                if (map.get(position)) {
                    before_ll.setBackgroundColor(MySchSerachActivity.this.getResources().getColor(R.color.mingtian_color));
                    beforeTime.setTextColor(MySchSerachActivity.this.getResources().getColor(R.color.white));
                    beforState.setTextColor(MySchSerachActivity.this.getResources().getColor(R.color.white));

                } else {
                    before_ll.setBackgroundColor(MySchSerachActivity.this.getResources().getColor(R.color.choosedate));
                    beforeTime.setTextColor(MySchSerachActivity.this.getResources().getColor(R.color.gongkai_txt));
                    beforState.setTextColor(MySchSerachActivity.this.getResources().getColor(R.color.gongkai_txt));
                }
            }

            String schTiQainTimeString = "";


            String schTime = mMap.get("schTime");

            if ("全天".equals(schTime)) {
                // All-day schedules take their time from the allTime preference, falling back to
                // "08:58".
                schTiQainTimeString = sharedPrefUtil.getString(MySchSerachActivity.this, "userFile", "allTime", "08:58");
            } else {
                schTiQainTimeString = mMap.get("schTime");
            }


            // i is recounted on each cell bind. Only counts of 1 and 2 change isAlarm.
            if (i == 1) {
                ll.setVisibility(View.VISIBLE);
                if (map.get(0)) {


                    tixing.setText("\"一次提醒\"");
                    isAlarm = 1;

                } else {
                    tixing.setText("\"一次提醒\"");
                    isAlarm = 2;
                }

            } else if (i == 2) {
                ll.setVisibility(View.VISIBLE);
                isAlarm = 3;
                tixing.setText("\"两次提醒\"");
            } else {
                // With no cell selected, the on-time cell is forced back on here, so later binds
                // show it selected.
                map.put(0, true);
                ll.setVisibility(View.VISIBLE);
                tixing.setText("\"一次提醒\"");

            }

            return convertView;
        }

        /**
         * Looks up each cell's views lazily and caches them, so findViewById runs at most once per
         * inflated cell for each view.
         */
        class ViewWapper {
            private View view;


            private LinearLayout before_ll;
            private TextView before_tv;
            private TextView before_state;

            private ViewWapper(View view) {
                this.view = view;
            }

            private LinearLayout getBeforLL() {

                if (before_ll == null) {
                    before_ll = (LinearLayout) view.findViewById(R.id.before_ll);
                }
                return before_ll;
            }

            private TextView getBeforTime() {
                if (before_tv == null) {
                    before_tv = (TextView) view.findViewById(R.id.before_tv);
                }
                return before_tv;
            }

            private TextView getBeforState() {
                if (before_state == null) {
                    before_state = (TextView) view.findViewById(R.id.before_state);
                }
                return before_state;
            }


        }


    }


}
