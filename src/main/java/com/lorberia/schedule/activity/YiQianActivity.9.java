package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.YiQianAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class YiQianActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    Context context;

    private LinearLayout ll;

    private TextView tixingcishu_tv;

    YiQianAdapter adapter = null;

    SharedPrefUtil sharedPrefUtil = null;

    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            0, 0);


    String curDate = "";

    class MyGeneralDetailOnClick implements View.OnClickListener {

        private LinearLayout after;

        private LinearLayout setting;

        private LinearLayout detail;

        private int closeType = 0;

        /**
         * closeType is set to 1 together with hiding the after, setting and detail panels.
         */
        private void hint() {
            closeType = 1;
            after.setVisibility(View.GONE);
            setting.setVisibility(View.GONE);
            detail.setVisibility(View.GONE);
        }

    }


    /*
     * 提前提醒
     */
    class MyBeforeOnClick implements View.OnClickListener {

        private View view;
        private Dialog dialog;

        private TextView tixing_tv;

        private LinearLayout detail_close;

        /**
         * 提前提醒gridview
         */
        private GridView before_gridview;

        /**
         * 提醒文字介绍
         */
        private String[] befStrings;

        /**
         * gridvie高度
         */
        int height;

        boolean beforeFag;

        Map<String, String> mMap;

        public MyBeforeOnClick(final Dialog dialog, View view, TextView text,
                               Map<String, String> map) {
            this.dialog = dialog;
            this.view = view;
            mMap = map;
            tixing_tv = text;
            // initview must run first. initdata uses tixingcishu_tv, befStrings, height and
            // before_gridview, which are all set there.
            initview();
            initdata();
        }

        private void initview() {

            detail_close = view.findViewById(R.id.detail_close);
            // This assigns the activity's ll and tixingcishu_tv fields, which the grid adapter's
            // click and bind code use later. It also means context must already be set when the
            // dialog is built.
            ll = view.findViewById(R.id.sss);

            tixingcishu_tv = view.findViewById(R.id.tixingcishu_tv);

            before_gridview = view
                    .findViewById(R.id.before_gridview);
            height = Utils.dipTopx(context, 80);
            befStrings = context.getResources().getStringArray(
                    R.array.before_time);

            // This is the default counter text. initdata may change it to "两次提醒" for a stored
            // isAlarm of 3.
            tixingcishu_tv.setText("一次提醒");

            detail_close.setOnClickListener(this);
        }

        /*
         * 初始化数据
         */
        private void initdata() {

            // This covers a schedule with no schID (empty or null). The on-time cell is
            // preselected and indexti is taken from the current reminder label. A label that
            // matches none of the cases leaves indexti at whatever value it had before, because it
            // is an activity field.
            if ("".equals(mMap.get("schID")) || mMap.get("schID") == null) {
                map.put(0, true);
                if (tixing_tv.getText().toString().equals("准时提醒")) {
                    indexti = 0;

                } else if (tixing_tv.getText().toString().equals("提前5分钟")) {
                    indexti = 1;

                } else if (tixing_tv.getText().toString().equals("提前15分钟")) {
                    indexti = 2;

                } else if (tixing_tv.getText().toString().equals("提前30分钟")) {
                    indexti = 3;

                } else if (tixing_tv.getText().toString().equals("提前1小时")) {
                    indexti = 4;

                } else if (tixing_tv.getText().toString().equals("提前2小时")) {
                    indexti = 5;

                } else if (tixing_tv.getText().toString().equals("提前1天")) {
                    indexti = 6;

                } else if (tixing_tv.getText().toString().equals("提前2天")) {
                    indexti = 7;

                } else if (tixing_tv.getText().toString().equals("提前1周")) {
                    indexti = 8;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前5分钟")) {
                    indexti = 1;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前15分钟")) {
                    indexti = 2;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前30分钟")) {
                    indexti = 3;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前1小时")) {
                    indexti = 4;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前2小时")) {
                    indexti = 5;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前1天")) {
                    indexti = 6;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前2天")) {
                    indexti = 7;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前1周")) {
                    indexti = 8;

                }
                map.put(indexti, true);
                adapterti = new GridBeforeAdapter(context, befStrings, height, indexti, tixing_tv, mMap);

            } else if (1 == isAlarm || 3 == isAlarm) {
                map.put(0, true);
                if (3 == isAlarm) {
                    tixingcishu_tv.setText("两次提醒");
                } else {
                    tixingcishu_tv.setText("一次提醒");
                }

                if (tixing_tv.getText().toString().equals("准时提醒")) {
                    indexti = 0;

                } else if (tixing_tv.getText().toString().equals("提前5分钟")) {
                    indexti = 1;

                } else if (tixing_tv.getText().toString().equals("提前15分钟")) {
                    indexti = 2;

                } else if (tixing_tv.getText().toString().equals("提前30分钟")) {
                    indexti = 3;

                } else if (tixing_tv.getText().toString().equals("提前1小时")) {
                    indexti = 4;

                } else if (tixing_tv.getText().toString().equals("提前2小时")) {
                    indexti = 5;

                } else if (tixing_tv.getText().toString().equals("提前1天")) {
                    indexti = 6;

                } else if (tixing_tv.getText().toString().equals("提前2天")) {
                    indexti = 7;

                } else if (tixing_tv.getText().toString().equals("提前1周")) {
                    indexti = 8;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前5分钟")) {
                    indexti = 1;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前15分钟")) {
                    indexti = 2;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前30分钟")) {
                    indexti = 3;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前1小时")) {
                    indexti = 4;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前2小时")) {
                    indexti = 5;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前1天")) {
                    indexti = 6;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前2天")) {
                    indexti = 7;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前1周")) {
                    indexti = 8;

                }

                map.put(indexti, true);

                adapterti = new GridBeforeAdapter(context, befStrings, height,
                        indexti, tixing_tv, mMap);

            } else {
                // Cell 0 starts off here. It is still switched back on below when the label is
                // "准时提醒", because indexti is then 0.
                map.put(0, false);
                tixingcishu_tv.setText("一次提醒");

                if (tixing_tv.getText().toString().equals("准时提醒")) {
                    indexti = 0;

                } else if (tixing_tv.getText().toString().equals("提前5分钟")) {
                    indexti = 1;

                } else if (tixing_tv.getText().toString().equals("提前15分钟")) {
                    indexti = 2;

                } else if (tixing_tv.getText().toString().equals("提前30分钟")) {
                    indexti = 3;

                } else if (tixing_tv.getText().toString().equals("提前1小时")) {
                    indexti = 4;

                } else if (tixing_tv.getText().toString().equals("提前2小时")) {
                    indexti = 5;

                } else if (tixing_tv.getText().toString().equals("提前1天")) {
                    indexti = 6;

                } else if (tixing_tv.getText().toString().equals("提前2天")) {
                    indexti = 7;

                } else if (tixing_tv.getText().toString().equals("提前1周")) {
                    indexti = 8;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前5分钟")) {
                    indexti = 1;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前15分钟")) {
                    indexti = 2;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前30分钟")) {
                    indexti = 3;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前1小时")) {
                    indexti = 4;

                } else if (tixing_tv.getText().toString()
                        .equals("准时提醒\n提前2小时")) {
                    indexti = 5;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前1天")) {
                    indexti = 6;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前2天")) {
                    indexti = 7;

                } else if (tixing_tv.getText().toString().equals("准时提醒\n提前1周")) {
                    indexti = 8;

                }

                map.put(indexti, true);

                adapterti = new GridBeforeAdapter(context, befStrings, height,
                        indexti, tixing_tv, mMap);

            }

            before_gridview.setAdapter(adapterti);

        }

        @Override
        public void onClick(View v) {

            TranslateAnimation animopen = new TranslateAnimation(
                    -view.getWidth(), 0, 0, 0);
            TranslateAnimation animhini = new TranslateAnimation(view.getWidth(),
                    0, 0, 0);

            animopen.setDuration(400);
            animhini.setDuration(400);

            // Only detail_close reacts and closes the dialog. Other ids fall through with no
            // effect.
            switch (v.getId()) {
                case R.id.detail_close:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }

    }

    GridBeforeAdapter adapterti = null;

    /**
     * gridview 数组
     */
    public class GridBeforeAdapter extends BaseAdapter {
        String str = "准时提醒";
        private String[] beforeTime;

        /**
         * 上下文对象
         */
        private Context context;

        /**
         * gridview高度
         */
        private int height;

        /**
         * View索引值
         */
        private int lastIndex;

        TextView tixing;

        Map<String, String> mMap;

        public GridBeforeAdapter(Context context, String[] beforeTime,
                                 int height, int lastIndex, TextView text, Map<String, String> map) {
            this.context = context;
            this.beforeTime = beforeTime;
            this.height = height;
            this.lastIndex = lastIndex;
            tixing = text;
            mMap = map;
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

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = null;
            ViewWapper viewWapper = null;

            if (convertView == null) {
                viewWapper = new ViewWapper(
                        view = LayoutInflater.from(context).inflate(
                                R.layout.adapter_grid_before_item, null));
                view.setTag(viewWapper);

            } else {
                // A recycled row reuses the ViewWapper kept in its tag. New rows are inflated once
                // and tagged.
                viewWapper = (ViewWapper) (view = convertView).getTag();
            }
            // Each cell's height is the value set in MyBeforeOnClick, 80 passed through
            // Utils.dipTopx.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, height);

            LinearLayout ll = viewWapper.getBeforLL();
            ll.setLayoutParams(params);
            TextView beforTxt = viewWapper.getBeforTime();
            TextView beforState = viewWapper.getBeforState();
            String s = beforeTime[position];
            if (str.equals("一次提醒")) {
                str = "准时提醒";
            }
            if (s.equals(str)) {
                beforTxt.setText(s);
                beforTxt.setTextSize(15);

            } else {
                // Every entry of before_time other than "准时提醒" must contain "-". The part before
                // it is the duration and the part after it is the state text, and without it index
                // [1] throws.
                beforTxt.setText(s.split("-")[0]);
                beforState.setText(s.split("-")[1]);
            }

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offset 0 (on time) toggles on its own, so it can be combined with one
                    // advance offset. Offsets 1 to 8 act as a single choice: tapping the one in
                    // lastIndex toggles it, and tapping another one goes through initMap1 and then
                    // selects it. lastIndex only ever follows taps on offsets 1 to 8.
                    if (position == 0) {
                        if (map.get(0)) {
                            map.put(position, false);

                        } else {
                            map.put(position, true);
                        }

                    } else {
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
                        lastIndex = position;
                    }
                    adapterti.notifyDataSetChanged();
                    map.get(0).booleanValue();
                    int alarm = 0;

                    // The advance time is in minutes and comes from the lowest selected offset in
                    // 1 to 8. For example, 提前1天 gives 60 * 24 = 1440 and 提前1周 gives 60 * 24 * 7 =
                    // 10080. It stays 0 when only the on-time cell is selected.
                    if (map.get(1)) {
                        alarm = 5;
                    } else if (map.get(2)) {
                        alarm = 15;

                    } else if (map.get(3)) {
                        alarm = 30;

                    } else if (map.get(4)) {
                        alarm = 60;

                    } else if (map.get(5)) {
                        alarm = 60 * 2;

                    } else if (map.get(6)) {
                        alarm = 60 * 24;

                    } else if (map.get(7)) {
                        alarm = 60 * 24 * 2;

                    } else if (map.get(8)) {
                        alarm = 60 * 24 * 7;

                    }
                    // b counts the selected cells. Only 1 and 2 change the counter text, and with
                    // 0 it keeps its old value.
                    int b = 0;
                    for (int i = 0; i < beforeTime.length; i++) {
                        if (map.get(i)) {
                            b++;
                        }
                    }
                    if (b == 1) {
                        tixingcishu_tv.setText("一次提醒");
                    } else if (b == 2) {
                        tixingcishu_tv.setText("两次提醒");
                    }
                    // The stored schIsAlarm code is 1 for on time only (before time 0), 2 for one
                    // advance offset only, and 3 for on time plus an offset. If the tap leaves
                    // nothing selected (b == 0), nothing is written to the database. schID must
                    // parse as an integer here, or Integer.valueOf throws.
                    if (position == 0) {
                        if (map.get(0)) {
                            if (b == 1) {
                                mMap.put("schIsAlarm", "1");
                                mMap.put("schBeforeTime", 0 + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(
                                        Integer.valueOf(mMap.get("schID")), 0, 1);
                            } else if (b == 2) {
                                mMap.put("schIsAlarm", "3");
                                mMap.put("schBeforeTime", alarm + "");
                                App.getDBcApplication().updateSceduleDataTiQianTime(
                                        Integer.valueOf(mMap.get("schID")), alarm, 3);
                            }

                        } else {
                            if (b == 1) {
                                mMap.put("schIsAlarm", "2");
                                mMap.put("schBeforeTime", alarm + "");
                                App.getDBcApplication()
                                        .updateSceduleDataTiQianTime(
                                                Integer.valueOf(mMap
                                                        .get("schID")), alarm,
                                                2);
                            }
                        }
                    } else {
                        if (map.get(position)) {
                            if (b == 1) {
                                mMap.put("schIsAlarm", "2");
                                mMap.put("schBeforeTime", alarm + "");
                                App.getDBcApplication()
                                        .updateSceduleDataTiQianTime(
                                                Integer.valueOf(mMap
                                                        .get("schID")), alarm,
                                                2);
                            } else if (b == 2) {
                                mMap.put("schIsAlarm", "3");
                                mMap.put("schBeforeTime", alarm + "");
                                App.getDBcApplication()
                                        .updateSceduleDataTiQianTime(
                                                Integer.valueOf(mMap
                                                        .get("schID")), alarm,
                                                3);
                            }

                        } else {
                            if (b == 1) {
                                mMap.put("schIsAlarm", "1");
                                mMap.put("schBeforeTime", 0 + "");
                                App.getDBcApplication()
                                        .updateSceduleDataTiQianTime(
                                                Integer.valueOf(mMap
                                                        .get("schID")), 0, 1);
                            }

                        }
                    }

                    // The database row is updated before the list reload and the alarm rewrite, so
                    // both run after the new values are stored.
                    loadData();
                    adapter.notifyDataSetChanged();
                    QueryAlarmData.writeAlarm(context);
                }
            });
            int n = 0;
            for (int i = 0; i < beforeTime.length; i++) {
                if (map.get(i)) {
                    n++;
                }
            }
            // The on-time cell and the offset cells use different selected colours. Unselected
            // cells share choosedate and gongkai_txt.
            if (position == 0) {
                if (map.get(position)) {
                    ll.setBackgroundColor(getResources().getColor(
                            R.color.sunday_txt));
                    beforTxt.setTextColor(getResources().getColor(R.color.white));

                } else {
                    ll.setBackgroundColor(getResources().getColor(
                            R.color.choosedate));
                    beforTxt.setTextColor(getResources().getColor(
                            R.color.gongkai_txt));

                }

            } else {
                if (map.get(position)) {
                    ll.setBackgroundColor(getResources().getColor(
                            R.color.mingtian_color));
                    beforTxt.setTextColor(getResources().getColor(R.color.white));
                    beforState
                            .setTextColor(getResources().getColor(R.color.white));

                } else {
                    ll.setBackgroundColor(getResources().getColor(
                            R.color.choosedate));
                    beforTxt.setTextColor(getResources().getColor(
                            R.color.gongkai_txt));
                    beforState.setTextColor(getResources().getColor(
                            R.color.gongkai_txt));
                }

            }

            String str2 = "";
            if ("全天".equals(mMap.get("schTime"))) {

                str2 = sharedPrefUtil.getString(context, "userFile", "allTime",
                        "08:58");
            } else {
                str2 = mMap.get("schTime");
            }
            // This runs on every row bind and keeps isAlarm in step with the map: n == 1 gives 1
            // or 2 depending on cell 0, and n == 2 gives 3. Any other count forces cell 0 back on,
            // so at least one reminder stays selected, but isAlarm is not updated and nothing is
            // stored.
            if (n == 1) {
                // The qualifier is needed because the local ll in getView (the grid cell) hides
                // the activity field.
                YiQianActivity.this.ll.setVisibility(View.VISIBLE);
                if (map.get(0)) {
                    tixing.setText("\"" + "一次提醒" + "\"");
                    isAlarm = 1;
                } else {
                    tixing.setText("\"" + "一次提醒" + "\"");
                    isAlarm = 2;
                }
            } else if (n == 2) {
                YiQianActivity.this.ll.setVisibility(View.VISIBLE);
                isAlarm = 3;

                tixing.setText("\"" + "两次提醒" + "\"");
            } else {
                map.put(0, true);
                YiQianActivity.this.ll.setVisibility(View.VISIBLE);
                tixing.setText("\"" + "一次提醒" + "\"");
            }

            return view;
        }

        class ViewWapper {
            private View view;

            private LinearLayout before_ll;

            /**
             * 提醒时长
             */
            private TextView before_tv;

            /**
             * 提醒状态，停止提醒
             */
            private TextView before_state;

            private ViewWapper(View view) {
                this.view = view;
            }

            /**
             * Each child view is looked up once and then cached for the life of the wrapper.
             */
            private LinearLayout getBeforLL() {
                if (before_ll == null) {
                    before_ll = view.findViewById(R.id.before_ll);

                }

                return before_ll;

            }

            private TextView getBeforTime() {
                if (before_tv == null) {
                    before_tv = view.findViewById(R.id.before_tv);

                }
                return before_tv;

            }

            private TextView getBeforState() {
                if (before_state == null) {
                    before_state = view.findViewById(R.id.before_state);
                }
                return before_state;

            }

        }

    }

    // Keys are grid positions. Values are read through unboxing with map.get(i), so every position
    // from 0 to beforeTime.length - 1 needs an entry, or a NullPointerException is thrown.
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    int indexti = 0;

    // This uses the same codes as schIsAlarm: 1 for on time only, 2 for an advance offset only,
    // and 3 for both.
    int isAlarm = 0;

    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // doInBackground does no work. GenData and GenView run in onPostExecute on the main
            // thread.
            GenData(true, curDate);
            GenView();
        }

    }


    class ViewAdapter extends PagerAdapter {

        // 用来保存view的集合
        private List<View> viewList = null;

        public ViewAdapter(List<View> list) {
            viewList = list;
        }

        @Override
        public int getCount() {
            return viewList.size();

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, so a page matches its key only by identity.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view returned here is also the key that isViewFromObject compares.
            container.addView(viewList.get(position));

            return viewList.get(position);
        }

    }

}
