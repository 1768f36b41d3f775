/*
 * Lets the user review and edit a list of reminder times that is stored as one JSON string under
 * the "cytxjson" key of the "userFile" preferences. On start the "qc" array is parsed into beans,
 * sorted, and bound to a list, while the "djs" array is not edited and is only carried along as a
 * text fragment. Tapping a row opens a bottom dialog with a time picker, and each change rewrites
 * that row's time, period label and type in place. The right header button writes the list back
 * and closes; the back button closes without writing.
 */
package com.lorberia.schedule.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.bean.CYTXBean;
import com.lorberia.schedule.my160920.picker.TimePicker2;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QcActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout top_ll_back;
    RelativeLayout top_ll_right;
    ListView listview;
    TXSetAdapter txSetAdapter;
    SharedPrefUtil sharedPrefUtil;
    /**
     * The adapter shares this list by reference, so picker edits made through the adapter change
     * this same list, which save later reads back.
     */
    List<CYTXBean.QcBean> qcBeanList = new ArrayList<>();
    String qcStr = "";
    /**
     * Holds the loaded "djs" section as a ready-made "\"djs\":[...]" fragment, and stays empty
     * until cjson parses a stored document.
     */
    String djsStr = "";


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_qcset);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        top_ll_back = (LinearLayout) findViewById(R.id.top_ll_back);
        top_ll_right = (RelativeLayout) findViewById(R.id.top_ll_right);
        listview = (ListView) findViewById(R.id.listview);
        top_ll_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        String cytxjson = sharedPrefUtil.getString(this, "userFile","cytxjson","");
        cjson(cytxjson);

    }
    @Override
    protected void setAdapter() {
        txSetAdapter = new TXSetAdapter(qcBeanList);
        listview.setAdapter(txSetAdapter);
        txSetAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View view) {
        // Only the right button saves; back leaves the stored string as it was, dropping any
        // picker edits made since opening.
        switch (view.getId()) {
            case R.id.top_ll_right:
                save();
                finish();
                break;
            case R.id.top_ll_back:
                finish();
                break;
        }

    }



    /**
     * Rows show each bean's time and label; getItem and getItemId return fixed values, so the data
     * is reached through getlist instead.
     */
    public class TXSetAdapter extends BaseAdapter {
        List<CYTXBean.QcBean> qcBeanList;

        public TXSetAdapter(List<CYTXBean.QcBean> qcBeanList) {
            this.qcBeanList = qcBeanList;
        }

        @Override
        public int getCount() {
            return qcBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * The row's click listener is replaced on every bind, so a recycled row view always opens
         * the dialog for the position it currently shows, not the one it was first created for.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(QcActivity.this).inflate(R.layout.txset_item, null);
                viewHolder.timecontent = (TextView) view.findViewById(R.id.timecontent);
                viewHolder.timetype = (TextView) view.findViewById(R.id.timetype);
                viewHolder.rl = (RelativeLayout) view.findViewById(R.id.rl);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Appending "" turns a null time or label into the text "null" rather than passing
            // null to setText.
            viewHolder.timecontent.setText(qcBeanList.get(i).getTime() + "");
            viewHolder.timetype.setText(qcBeanList.get(i).getTimetype() + "");
            viewHolder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPersonCalender(i);
                }
            });
            return view;
        }

        class ViewHolder {
            RelativeLayout rl;
            TextView timecontent;
            TextView timetype;
        }

        public List<CYTXBean.QcBean> getlist() {
            return qcBeanList;
        }

        private void addPersonCalender(int i) {
            // The dialog is anchored to the bottom edge at alpha 0.92 and dismisses on an outside
            // touch; the helper built at the end wires up the picker and shows the dialog.
            Dialog dialog = new Dialog(QcActivity.this, R.style.dialog_translucent);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 0.92f;
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(params);
            final View view = LayoutInflater.from(QcActivity.this).inflate(R.layout.tx_time_dialog, null);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The helper instance is not stored; it stays reachable through the listener it
            // registers on the picker.
            new alterAddDialogOnClick(dialog, view,i);
        }

        class alterAddDialogOnClick {
            TimePicker2 tp_test;
            TimePicker2.OnChangeListener tp_onchanghelistener = new TimePicker2.OnChangeListener() {

                @Override
                public void onChange(String data, String data1) {
                    // The time is stored as the picker's two strings joined by a colon, for
                    // example hour "14" and minute "05" give "14:05". The hour string must parse
                    // as an integer, or Integer.valueOf throws.
                    qcBeanList.get(position).setTime(data + ":" + data1);
                    // Derive the period of day from the chosen hour
                    if (Integer.valueOf(data) >= 0 && Integer.valueOf(data) < 5) {
                        qcBeanList.get(position).setTimetype("凌晨");
                        qcBeanList.get(position).setType(1);
                    } else if (Integer.valueOf(data) >= 5 && Integer.valueOf(data) < 9) {
                        qcBeanList.get(position).setTimetype("早上");
                        qcBeanList.get(position).setType(2);
                    } else if (Integer.valueOf(data) >= 9 && Integer.valueOf(data) < 12) {
                        qcBeanList.get(position).setTimetype("上午");
                        qcBeanList.get(position).setType(3);
                    } else if (Integer.valueOf(data) >= 12 && Integer.valueOf(data) < 18) {
                        // For example, hour "14" fails the three earlier ranges and lands here,
                        // giving type 4. An hour outside 0..24 matches no branch and leaves the
                        // previous label and type unchanged.
                        qcBeanList.get(position).setTimetype("下午");
                        qcBeanList.get(position).setType(4);
                    } else if (Integer.valueOf(data) >= 18 && Integer.valueOf(data) <= 24) {
                        qcBeanList.get(position).setTimetype("晚上");
                        qcBeanList.get(position).setType(5);
                    }
                    // Refreshes every row, so the edited row shows its new time and label while
                    // the dialog is still open; the list is not re-sorted here.
                    notifyDataSetChanged();

                }
            };
            private Dialog dialog;
            private View view;
            int position;


            public alterAddDialogOnClick(Dialog dialog, View view,int i) {
                this.dialog = dialog;
                this.view = view;
                position=i;
                initview();
                dialog.show();
            }

            private void initview() {
                tp_test = (TimePicker2) view.findViewById(R.id.tp_test1);
                tp_test.setVisibility(View.VISIBLE);
                // The stored time must be two integers separated by a colon, otherwise indexing or
                // Integer.valueOf throws from the row click. For "08:30" the picker receives 7 and
                // 29, each part minus one.
                String[] split12 = qcBeanList.get(position).getTime().split(":");
                tp_test.setcuitem1(Integer.valueOf(split12[0])-1);
                tp_test.setcuitem2(Integer.valueOf(split12[1])-1);
                tp_test.setOnChangeListener(tp_onchanghelistener);
            }
        }
    }


    /**
     * Writes the "qc" entries back under "cytxjson" and appends djsStr, so the "djs" section
     * loaded in cjson is kept as it was read, or an empty "djs" array when none was read. The
     * JSON object is assembled as text from the two
     * "key":array fragments.
     */
    private void save() {
        try {
            // This is the same instance the picker edits, and save does not sort, so entries are
            // written in the order currently shown.
            List<CYTXBean.QcBean> list = txSetAdapter.getlist();
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("time", list.get(i).getTime());
                jsonObject2.put("timetype", list.get(i).timetype);
                // Writing type explicitly lets the next load take it through optInt instead of
                // re-deriving it from the label.
                jsonObject2.put("type", list.get(i).type);
                jsonArray.put(jsonObject2);
            }
            qcStr = "\"qc\":" + jsonArray.toString();
            String cjson = "{"+qcStr+","+(djsStr.length()>0 ? djsStr : "\"djs\":[]")+"}";
            sharedPrefUtil.putString(this, "userFile","cytxjson",cjson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cjson(String cytxjson) {
        try {
            // Empty input skips parsing, but setAdapter below still runs and binds the empty list.
            if (cytxjson.length()>0){
                // Clearing first keeps a repeated call from appending duplicates to the list the
                // adapter shares.
                qcBeanList.clear();
                JSONObject jsonObject = new JSONObject(cytxjson);
                JSONArray qc = jsonObject.getJSONArray("qc");
                // Both arrays are required: getJSONArray throws when either key is missing, and
                // the catch below is then reached before setAdapter runs.
                JSONArray djs = jsonObject.getJSONArray("djs");
                djsStr="\"djs\":"+djs.toString();
                for (int i = 0; i < qc.length(); i++) {
                    JSONObject jsonObject1 = qc.getJSONObject(i);
                    CYTXBean.QcBean qcBean = new CYTXBean.QcBean();
                    qcBean.setTime(jsonObject1.getString("time"));
                    qcBean.setTimetype(jsonObject1.getString("timetype"));
                    // The label-derived type is only a fallback, because optInt prefers a stored
                    // "type" field. An unrecognised label falls back to 1; the label for type 3
                    // with no "type" field yields 3.
                    int type=1;
                    if (jsonObject1.getString("timetype").equals("凌晨")) {
                        type=1;
                    } else if (jsonObject1.getString("timetype").equals("早上")) {
                        type=2;
                    } else if (jsonObject1.getString("timetype").equals("上午")) {
                        type=3;
                    } else if (jsonObject1.getString("timetype").equals("下午")) {
                        type=4;
                    } else if (jsonObject1.getString("timetype").equals("晚上")) {
                        type=5;
                    }
                    qcBean.setType(jsonObject1.optInt("type", type));
                    qcBeanList.add(qcBean);
                }
                // Sort by period of day, then by time within the period
                Comparator<CYTXBean.QcBean> comparatorTime = new Comparator<CYTXBean.QcBean>() {
                    @Override
                    public int compare(CYTXBean.QcBean o1, CYTXBean.QcBean o2) {
                        // Within one period, times compare as strings, so "07:30" sorts before
                        // "08:00". Across periods the type difference decides: type 2 minus type 4
                        // gives -2, which puts type 2 first.
                        if (o1.getType()==o2.getType()) {
                            return o1.getTime().compareTo(o2.getTime());
                        }
                        return o1.getType() - o2.getType();
                    }
                };
                Collections.sort(qcBeanList,comparatorTime);
            }
            // Binding after parsing means the adapter is created over the already filled and
            // sorted list.
            setAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
