/*
 * Builds a bottom-anchored dialog that creates a one-off schedule reminder from a single tap in
 * one of three grids: countdown presets, wake-up presets, or a fixed on-the-hour or half-hour
 * clock time. The preset lists come from a JSON string in shared preferences under "cytxjson". On
 * first use a background thread seeds that string from a bundled asset, and cjson then parses and
 * sorts it. Edits reach the dialog as Handler messages from the item adapters, and saveQC/saveDJS
 * write the changes back. Each grid handler inserts a row through App.getDBcApplication() and
 * stores its id as "schID". It then passes that id to CallBack, calls QueryAlarmData.writeAlarm
 * and dismisses, so setCallBack is expected before the first tap.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.ChangYongYuAdapter;
import com.lorberia.schedule.adapter.DaoJiShiTiXingAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.CYTXBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.picker.TimePicker2;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.LineGridView;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReminderDialog extends Dialog {
    /**
     * Asset that getJson reads only when preferences hold no "cytxjson" value yet.
     */
    private static final String fileName = "cytx.json";
    Context context;
    WindowManager windowManager;

    ChangYongYuAdapter changYongYuAdapter;
    DaoJiShiTiXingAdapter daoJiShiTiXingAdapter;
    TiXingAdapter tiXingAdapter;

    LinearLayout top_ll_back;
    TextView qc_zdy;
    TextView djs_zdy;
    LineGridView daojishi_gv;
    LineGridView selectchangyong_gv;
    LineGridView tishi_gv;

    /**
     * The adapters receive these lists by reference. cjson clears and refills them in place, so a
     * notifyDataSetChanged is enough to show new content.
     */
    List<CYTXBean.QcBean> qcBeanList = new ArrayList<>();
    List<CYTXBean.DjsBean> djsBeanList = new ArrayList<>();
    /**
     * Assigned in setAdapter, which runs in the constructor, so the click handlers and saves can
     * rely on it being set.
     */
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Holds a JSON fragment, "qc":[...] with a trailing comma, plus "djs":[...]. The saves rebuild
     * the stored object as "{" + qcStr + djsStr + "}", so the comma must stay on qcStr. Both
     * strings are empty until cjson or a save sets them.
     */
    String qcStr = "";
    String djsStr = "";

    /**
     * Eighteen on-the-hour times from 06:00 to 23:00, shown in tishi_gv while isZD is true.
     */
    String[] zddata = {
            "06:00",
            "07:00",
            "08:00",
            "09:00",
            "10:00",
            "11:00",
            "12:00",
            "13:00",
            "14:00",
            "15:00",
            "16:00",
            "17:00",
            "18:00",
            "19:00",
            "20:00",
            "21:00",
            "22:00",
            "23:00"
    };
    /**
     * Half-hour counterparts with the same length and order as zddata, so a grid position i is
     * valid in either array.
     */
    String[] bddata = {
            "06:30",
            "07:30",
            "08:30",
            "09:30",
            "10:30",
            "11:30",
            "12:30",
            "13:30",
            "14:30",
            "15:30",
            "16:30",
            "17:30",
            "18:30",
            "19:30",
            "20:30",
            "21:30",
            "22:30",
            "23:30"
    };
    /**
     * Decides which array the time grid shows and which array and title the item handler uses.
     * Only the two tab listeners change it.
     */
    boolean isZD = true;

    /**
     * Inflates the layout, binds the views, fills the grids through setAdapter and installs all
     * listeners. The passed windowManager supplies display data here and in onCreate.
     */
    public ReminderDialog(Context context, int themeResId, WindowManager windowManager) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;

        setCanceledOnTouchOutside(true);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View layout = mInflater.inflate(R.layout.dialog_changyong, null);
        setContentView(layout);

        top_ll_back = (LinearLayout) layout.findViewById(R.id.top_ll_back);
        qc_zdy = (TextView) layout.findViewById(R.id.qc_zdy);
        djs_zdy = (TextView) layout.findViewById(R.id.djs_zdy);
        daojishi_gv = (LineGridView) layout.findViewById(R.id.daojishi_gv);
        selectchangyong_gv = (LineGridView) layout.findViewById(R.id.selectchangyong_gv);
        tishi_gv = (LineGridView) layout.findViewById(R.id.tishi_gv);
        ScrollView sc = (ScrollView) layout.findViewById(R.id.sc);
        sc.scrollTo(0, 0);

        setAdapter();

        TextView zdtx = (TextView) layout.findViewById(R.id.zdtx);
        TextView bdtx = (TextView) layout.findViewById(R.id.bdtx);
        // Switches to whole-hour times. The colour change, the new adapter and isZD must change
        // together, because the item handler uses isZD alone to choose between zddata and bddata
        // for position i.
        zdtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zdtx.setTextColor(context.getResources().getColor(R.color.title0));
                bdtx.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                tiXingAdapter = new TiXingAdapter(zddata);
                tishi_gv.setAdapter(tiXingAdapter);
                tiXingAdapter.notifyDataSetChanged();
                isZD = true;
            }
        });
        bdtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zdtx.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
                bdtx.setTextColor(context.getResources().getColor(R.color.title0));
                tiXingAdapter = new TiXingAdapter(bddata);
                tishi_gv.setAdapter(tiXingAdapter);
                tiXingAdapter.notifyDataSetChanged();
                isZD = false;
            }
        });
        // A countdown preset adds its number to the current time: minutes when type is 1, hours
        // when type is 2.
        daojishi_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    CYTXBean.DjsBean djsBean = (CYTXBean.DjsBean) daojishi_gv.getAdapter().getItem(i);
                    String date = "";
                    if (djsBean.type == 1) {
                        // The current time is formatted and re-parsed, which truncates it to the
                        // precision of formatDateTime, before the offset is added. Example: number
                        // 30 gives 30*60*1000 = 1,800,000 ms.
                        Date nowDate = DateUtil.parseDateTime(
                                DateUtil.formatDateTime(DateUtil.parseDateTime(
                                        DateUtil.formatDateTime(new Date())).getTime()
                                        + ((int) djsBean.number * 60 * 1000)));
                        date = DateUtil.formatDateTime(nowDate);
                    } else if (djsBean.type == 2) {
                        // Fractional hours become whole minutes first: 1.5 gives (int) 90 minutes,
                        // then 90*60*1000 = 5,400,000 ms. For any other type, date stays empty.
                        Date nowDate = DateUtil.parseDateTime(
                                DateUtil.formatDateTime(DateUtil.parseDateTime(
                                        DateUtil.formatDateTime(new Date())).getTime()
                                        + ((int) (djsBean.number * 60) * 60 * 1000)));
                        date = DateUtil.formatDateTime(nowDate);
                    }
                    // Creation timestamp with seconds, passed to the insert.
                    String ok_rq = DateUtil.formatDateTimeSs(new Date());

                    // The id from getLocalId is stored as "schID" and later handed to callBack, so
                    // the caller can find the row that is about to be inserted.
                    int localId = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                    sharedPrefUtil.putString(context, "userFile", "schID", localId + "");
                    // Label for the title and toast. Type 1 prints whole minutes. Type 2 keeps the
                    // decimal only when the fraction text is exactly "5": 1.5 gives "1.5", and 2.0
                    // gives "2" because its fraction text is "0". String.valueOf(double) always
                    // contains a dot, so index 1 exists. Other types print "".
                    String durings = djsBean.type == 1 ? ((int) djsBean.number) + "" :
                            (djsBean.type == 2 ? (String.valueOf(djsBean.number).split("\\.")[1].equals("5") ? djsBean.number + "" : ((int) djsBean.number)) + "" : "");
                    // The title reads like "30分钟倒计时提醒". The time column takes characters 11 to 15
                    // of the date-time string. With an empty date that substring throws while the
                    // arguments are being evaluated, so the catch skips the insert and everything
                    // after it.
                    App.getDBcApplication().insertScheduleData(
                            durings + djsBean.timetype + "倒计时提醒",
                            DateUtil.formatDate(DateUtil.parseDate(date)),
                            date.substring(11, 16),
                            1, 0, 1,
                            0, 0, 0, 0, ok_rq, "", 0, "", "", 0, "", "", 1, 0, 0,
                            "到点提醒", "g_001", "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");
                    Toast toast = Toast.makeText(context, "创建成功\n" + durings + djsBean.timetype + "后提醒您", Toast.LENGTH_LONG);
                    // Looks up the platform's own "message" view id inside the toast so the
                    // two-line text can be centred.
                    int messageTextId = Resources.getSystem().getIdentifier("message", "id", "android");
                    TextView messageText = (TextView) toast.getView().findViewById(messageTextId);
                    messageText.setGravity(Gravity.CENTER);
                    toast.show();
                    // The callback runs after the insert, then writeAlarm is called, then the
                    // dialog closes. Any exception earlier in the block skips all three.
                    callBack.reminderTime(localId);
                    QueryAlarmData.writeAlarm(context);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tishi_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The position indexes the array that isZD selects. TiXingAdapter.getItem
                    // returns null, so the arrays are read directly.
                    String txtime = isZD ? zddata[i] : bddata[i];
                    Calendar cal = Calendar.getInstance();
                    String todaydate = DateUtil.formatDate(cal.getTime());
                    // Calendar's lenient set rolls the day past the end of the month, giving
                    // tomorrow's date.
                    cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
                    String nextdate = DateUtil.formatDate(cal.getTime());
                    String newtime = DateUtil.formatDateTimeHm(DateUtil.parseDateTimeHm(txtime));
                    // Only the time of day is compared, with both sides parsed the same way. A
                    // time later than now goes on today; the same or an earlier time goes on
                    // tomorrow. At 14:10, picking 14:00 schedules tomorrow and picking 14:30
                    // schedules today.
                    String date = DateUtil.parseDateTimeHm(newtime).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime() ? todaydate : nextdate;
                    int localId = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                    sharedPrefUtil.putString(context, "userFile", "schID", localId + "");
                    String title = isZD ? "整点提醒(" + zddata[i] + ")" : "半点提醒(" + bddata[i] + ")";
                    App.getDBcApplication().insertScheduleData(
                            title,
                            date,
                            newtime,
                            1, 0, 1,
                            0, 0, 0, 0, DateUtil.formatDateTimeSs(new Date()), "", 0, "", "", 0, "", "", 1, 0, 0,
                            "到点提醒", "g_001", "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");
                    callBack.reminderTime(localId);
                    QueryAlarmData.writeAlarm(context);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        selectchangyong_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // A wake-up preset uses the same today-or-tomorrow rule as the clock grid, and
                    // also computes how long remains for the toast.
                    CYTXBean.QcBean qcBean = (CYTXBean.QcBean) selectchangyong_gv.getAdapter().getItem(i);
                    Calendar cal = Calendar.getInstance();
                    String todaydate = DateUtil.formatDate(cal.getTime());
                    cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
                    String nextdate = DateUtil.formatDate(cal.getTime());
                    String newtime = DateUtil.formatDateTimeHm(DateUtil.parseDateTimeHm(qcBean.time));
                    String date = DateUtil.parseDateTimeHm(newtime).getTime() > DateUtil.parseDateTimeHm(DateUtil.formatDateTimeHm(new Date())).getTime() ? todaydate : nextdate;
                    int localId = App.getDBcApplication().getLocalId(-1, "ScheduleTable", "schID");
                    sharedPrefUtil.putString(context, "userFile", "schID", localId + "");
                    Date nowDate = DateUtil.parseDateTime(date + " " + newtime);
                    Date term = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                    // xx is the number of whole seconds until the reminder. Only the largest
                    // non-zero unit is shown. From 22:00 to 07:00 tomorrow, xx = 32400, days = 0
                    // and hours = 9, so the toast says "9小时". Forty-five minutes away gives
                    // "45分钟".
                    long xx = ((nowDate.getTime() - term.getTime()) / 1000);
                    long days = xx / (60 * 60 * 24);
                    long hours = ((xx) % (60 * 60 * 24)) / 3600;
                    long minute = ((xx) % (60 * 60 * 24)) % 3600 / 60;
                    String time = "";
                    if (Math.abs(days) >= 1)
                        time = Math.abs(days) + "天";
                    else if (Math.abs(hours) >= 1)
                        time = Math.abs(hours) + "小时";
                    else time = Math.abs(minute) + "分钟";
                    // Same insert shape as the other grids, but with the wake-up title, category
                    // "起床" and icon code "g_202".
                    App.getDBcApplication().insertScheduleData(
                            "起床提醒",
                            date,
                            newtime,
                            1, 0, 1,
                            0, 0, 0, 0, DateUtil.formatDateTimeSs(new Date()), "", 0, "", "", 0, "", "", 1, 0, 0,
                            "起床", "g_202", "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");

                    Toast toast = Toast.makeText(context, "创建成功\n" + time + "后提醒您", Toast.LENGTH_LONG);
                    int messageTextId = Resources.getSystem().getIdentifier("message", "id", "android");
                    TextView messageText = (TextView) toast.getView().findViewById(messageTextId);
                    messageText.setGravity(Gravity.CENTER);
                    toast.show();
                    callBack.reminderTime(localId);
                    QueryAlarmData.writeAlarm(context);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //修改起床时间的dialog
    class alterAddDialogOnClick {
        /**
         * Dialog and inflated view built by addPersonCalender; the constructor wires them and then
         * shows the dialog.
         */
        private Dialog dialog;
        //自定义时间
        TimePicker2 tp_test;
        private View view;
        /**
         * Last values reported by the picker. An empty hour means the picker never changed, and
         * Save then just closes.
         */
        String newhour = "";
        String newminute = "";
        TimePicker2.OnChangeListener tp_onchanghelistener = new TimePicker2.OnChangeListener() {
            @Override
            public void onChange(String hour, String minute) {
                newhour = hour;
                newminute = minute;
            }
        };
        /**
         * Index into qcBeanList of the preset being edited.
         */
        int position;

        public alterAddDialogOnClick(Dialog dialog, View view, int position) {
            this.dialog = dialog;
            this.view = view;
            this.position = position;
            initview();
            dialog.show();
        }

        private void initview() {
            tp_test = (TimePicker2) view.findViewById(R.id.tp_test1);
            tp_test.setVisibility(View.VISIBLE);
            // The preset time must have the form "H:M" with two numeric parts; otherwise the split
            // or Integer.valueOf throws here, outside any catch.
            String[] time = qcBeanList.get(position).getTime().split(":");
            tp_test.setcuitem1(Integer.valueOf(time[0]) - 1);
            tp_test.setcuitem2(Integer.valueOf(time[1]) - 1);
            tp_test.setOnChangeListener(tp_onchanghelistener);
            view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(newhour)) {
                        dialog.dismiss();
                        return;
                    }
                    // Stores the new time, then derives timetype and type from the hour. Hours 0–5
                    // give 凌晨/1, 6–8 早上/2, 9–11 上午/3, 12–17 下午/4 and 18–24 晚上/5, so "07" gives
                    // type 2. These codes match cjson's fallbacks and the sort order.
                    qcBeanList.get(position).setTime(newhour + ":" + newminute);
                    if (Integer.valueOf(newhour) >= 0 && Integer.valueOf(newhour) < 6) {
                        qcBeanList.get(position).setTimetype("凌晨");
                        qcBeanList.get(position).setType(1);
                    } else if (Integer.valueOf(newhour) >= 6 && Integer.valueOf(newhour) < 9) {
                        qcBeanList.get(position).setTimetype("早上");
                        qcBeanList.get(position).setType(2);
                    } else if (Integer.valueOf(newhour) >= 9 && Integer.valueOf(newhour) < 12) {
                        qcBeanList.get(position).setTimetype("上午");
                        qcBeanList.get(position).setType(3);
                    } else if (Integer.valueOf(newhour) >= 12 && Integer.valueOf(newhour) < 18) {
                        qcBeanList.get(position).setTimetype("下午");
                        qcBeanList.get(position).setType(4);
                    } else if (Integer.valueOf(newhour) >= 18 && Integer.valueOf(newhour) <= 24) {
                        qcBeanList.get(position).setTimetype("晚上");
                        qcBeanList.get(position).setType(5);
                    }
                    // The edit dialog is closed first; saveQC then persists the whole list and
                    // refreshes its grid.
                    dialog.dismiss();
                    saveQC();
                }
            });
        }
    }

    CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the local id of the schedule row that was just inserted.
     */
    public interface CallBack {
        void reminderTime(int id);
    }

    /**
     * Created without a looper, so it runs on the thread that constructed the dialog. getJson
     * relies on this to bring parsing back from its worker. The adapters send what 1 to edit
     * countdown arg2, where obj must be a Double and arg1 of 2 means hours, otherwise minutes.
     * They send what 2 to open the wake-time editor for index arg2.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 2) {//倒计时编辑
                        djsBeanList.get(msg.arg2).setNumber((double) msg.obj);
                        djsBeanList.get(msg.arg2).setType(2);
                        djsBeanList.get(msg.arg2).setTimetype("小时");
                    } else {//倒计时编辑
                        djsBeanList.get(msg.arg2).setNumber((double) msg.obj);
                        djsBeanList.get(msg.arg2).setType(1);
                        djsBeanList.get(msg.arg2).setTimetype("分钟");
                    }
                    saveDJS();
                    break;
                case 2:
                    addPersonCalender(msg.arg2);
                    break;
            }
        }
    };

    /**
     * Builds a translucent, bottom-anchored dialog at 0.92 alpha from tx_time_dialog.
     * alterAddDialogOnClick then fills and shows it.
     */
    private void addPersonCalender(int position) {
        Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setAttributes(lp);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.tx_time_dialog, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        new alterAddDialogOnClick(dialog, view, position);
    }

    /**
     * 保存倒计时
     */
    private void saveDJS() {
        try {
            // Serialises every countdown with number, timetype and type, replaces djsStr, and
            // joins it with the current qcStr. The stored object therefore includes "qc" only
            // after cjson or saveQC has set qcStr.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < djsBeanList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("number", djsBeanList.get(i).number);
                jsonObject.put("timetype", djsBeanList.get(i).timetype);
                jsonObject.put("type", djsBeanList.get(i).type);
                jsonArray.put(jsonObject);
            }
            djsStr = "\"" + "djs" + "\":" + jsonArray.toString();
            String value = "{" + qcStr + djsStr + "}";
            sharedPrefUtil.putString(context, "userFile", "cytxjson", value);

            daoJiShiTiXingAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存起床
     */
    private void saveQC() {
        try {
            // Mirrors saveDJS for wake-up presets. qcStr keeps its trailing comma so that it
            // concatenates with djsStr into valid JSON.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < qcBeanList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("time", qcBeanList.get(i).getTime());
                jsonObject.put("timetype", qcBeanList.get(i).timetype);
                jsonObject.put("type", qcBeanList.get(i).type);
                jsonArray.put(jsonObject);
            }
            qcStr = "\"" + "qc" + "\":" + jsonArray.toString() + ",";
            String value = "{" + qcStr + djsStr + "}";
            sharedPrefUtil.putString(context, "userFile", "cytxjson", value);

            changYongYuAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pins the window to the bottom at the full display width with wrap-content height, so the
     * grids span the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);// 靠下位置
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = windowManager.getDefaultDisplay().getWidth();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        window.setAttributes(wl);
    }

    /**
     * 解析常用语
     *
     * @param json
     */
    private void cjson(String json) {
        // An empty string changes nothing. Otherwise both lists are cleared and both raw arrays
        // are cached as fragments for later saves. A missing "qc" or "djs" key throws into the
        // catch after the lists were cleared. A stored "type" wins; without one, it is derived
        // from timetype, and an unknown label falls back to 1.
        try {
            if (json.length() > 0) {
                qcBeanList.clear();
                djsBeanList.clear();
                JSONObject jsonObject = new JSONObject(json);
                qcStr = "\"" + "qc" + "\":" + jsonObject.getJSONArray("qc").toString() + ",";
                djsStr = "\"" + "djs" + "\":" + jsonObject.getJSONArray("djs").toString();

                JSONArray qcArray = jsonObject.getJSONArray("qc");
                JSONArray djsArray = jsonObject.getJSONArray("djs");
                for (int i = 0; i < qcArray.length(); i++) {
                    JSONObject information = qcArray.getJSONObject(i);
                    CYTXBean.QcBean qcBean = new CYTXBean.QcBean();
                    qcBean.setTime(information.getString("time"));
                    qcBean.setTimetype(information.getString("timetype"));
                    int type = information.getString("timetype").equals("凌晨") ? 1 : information.getString("timetype").equals("早上") ? 2 :
                            information.getString("timetype").equals("上午") ? 3 : information.getString("timetype").equals("下午") ? 4 :
                                    information.getString("timetype").equals("晚上") ? 5 : 1;
                    qcBean.setType(information.optInt("type", type));
                    qcBeanList.add(qcBean);
                }
                for (int i = 0; i < djsArray.length(); i++) {
                    JSONObject information = djsArray.getJSONObject(i);
                    CYTXBean.DjsBean djsBean = new CYTXBean.DjsBean();
                    djsBean.setNumber(information.getDouble("number"));
                    djsBean.setTimetype(information.getString("timetype"));
                    int type = information.getString("timetype").equals("分钟") ? 1 :
                            information.getString("timetype").equals("小时") ? 2 :
                                    information.getString("timetype").equals("天") ? 3 : 1;

                    djsBean.setType(information.optInt("type", type));
                    djsBeanList.add(djsBean);
                }

                // Orders by time-of-day band, then by comparing time strings as text, so "06:30"
                // sorts before "07:00".
                Comparator<CYTXBean.QcBean> qcBeanComparator = new Comparator<CYTXBean.QcBean>() {
                    @Override
                    public int compare(CYTXBean.QcBean o1, CYTXBean.QcBean o2) {
                        return o1.getType() == o2.getType() ? o1.getTime().compareTo(o2.getTime()) : o1.getType() - o2.getType();
                    }
                };
                Collections.sort(qcBeanList, qcBeanComparator);

                // Different types sort by type code: minutes 1, hours 2, days 3. Equal types sort
                // by number*60 truncated, so 1.5 hours (90) comes before 2 hours (120).
                Comparator<CYTXBean.DjsBean> djsBeanComparator = new Comparator<CYTXBean.DjsBean>() {
                    @Override
                    public int compare(CYTXBean.DjsBean o1, CYTXBean.DjsBean o2) {
                        int x = o1.getType() == o2.getType() ? (int) (o1.getNumber() * 60) : o1.getType();
                        int y = o1.getType() == o2.getType() ? (int) (o2.getNumber() * 60) : o2.getType();
                        return x - y;
                    }
                };
                Collections.sort(djsBeanList, djsBeanComparator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取常用语
     */
    private void getJson() {
        // Reads the asset on a worker thread and joins its lines without separators. It stores the
        // raw text in preferences, then posts cjson and setAdapter to the handler's thread, where
        // the views and lists may be touched. Because preferences are now non-empty, that
        // setAdapter call parses instead of starting another read. The reader is closed in
        // finally.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = null;
                try {
                    AssetManager asset = context.getAssets();
                    reader = new BufferedReader(new InputStreamReader(asset.open(fileName)));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    final String json = builder.toString();
                    sharedPrefUtil.putString(context, "userFile", "cytxjson", builder.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cjson(json);
                            setAdapter();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Creates sharedPrefUtil, then either starts the asset seed or parses the stored JSON. It then
     * builds fresh adapters over the shared lists, giving each the handler for edit messages, and
     * resets the time grid to zddata. On first run the lists are still empty here and fill when
     * getJson's posted call runs this method again.
     */
    private void setAdapter() {
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        if (sharedPrefUtil.getString(context, "userFile", "cytxjson", "").equals("")) {
            getJson();
        } else {
            cjson(sharedPrefUtil.getString(context, "userFile", "cytxjson", ""));
        }
        daoJiShiTiXingAdapter = new DaoJiShiTiXingAdapter(context, djsBeanList, R.layout.adapter_daojishi, windowManager, handler);
        changYongYuAdapter = new ChangYongYuAdapter(context, qcBeanList, R.layout.adapter_changyongyu, windowManager, handler);
        daojishi_gv.setAdapter(daoJiShiTiXingAdapter);
        selectchangyong_gv.setAdapter(changYongYuAdapter);
        daoJiShiTiXingAdapter.notifyDataSetChanged();
        changYongYuAdapter.notifyDataSetChanged();

        tiXingAdapter = new TiXingAdapter(zddata);
        tishi_gv.setAdapter(tiXingAdapter);
        tiXingAdapter.notifyDataSetChanged();
    }

    /**
     * Plain string adapter for the clock-time grid. getItem returns null, so the click handler
     * indexes zddata or bddata itself.
     */
    class TiXingAdapter extends BaseAdapter {
        String[] data = new String[0];

        public TiXingAdapter(String[] data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.length;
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
         * Reuses a recycled row through its ViewHolder tag and inflates adapter_tixing only when
         * none is passed in.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View convertView = null;
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tixing, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            } else {
                convertView = view;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(data[i]);
            return convertView;
        }

        class ViewHolder {
            TextView title;
        }
    }
}
