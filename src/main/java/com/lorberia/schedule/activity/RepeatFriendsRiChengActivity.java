/*
 * Shows the repeat-schedule items recommended under one category, which is chosen by the "type"
 * and "name" intent extras. The list opens from a local cache and is then refreshed from the
 * server. init loads the cached rows into backList and starts the network fetch. setAdapter and
 * the tab clicks pass backList through px, which groups the rows by repeat kind and builds a new
 * adapter over AllList or the filtered newAllList. The repType field records which of those two
 * lists the adapter shows. Every later action (add to my repeats, recommend to a category, delete)
 * takes an adapter position and reads it from that same list, so px must run before any of them.
 */
package com.lorberia.schedule.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.RepeatFriendsRiChengAdapter;
import com.lorberia.schedule.adapter.RepeatTuiJianMoreAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.RepeatBean;
import com.lorberia.schedule.bean.repeat607.RepeatRecommendContent;
import com.lorberia.schedule.bean.repeat607.RepeatRecommendTitle;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.RepeatDateUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RepeatFriendsRiChengActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in init; used as the context for every dialog, inflater and toast here.
     */
    Context context;
    @ViewResId(id = R.id.myrepeatfriends_title)
    private TextView myrepeatfriends_title;
    @ViewResId(id = R.id.top_ll_left)
    private LinearLayout top_ll_left;
    @ViewResId(id = R.id.repeatfriends_lv)
    private ListView repeatfriends_lv;
    RepeatFriendsRiChengAdapter adapter = null;

    @ViewResId(id = R.id.tv)
    private TextView tv;
    @ViewResId(id = R.id.tv1)
    private TextView tv1;
    @ViewResId(id = R.id.tv2)
    private TextView tv2;
    @ViewResId(id = R.id.tv3)
    private TextView tv3;
    @ViewResId(id = R.id.tv4)
    private TextView tv4;
    @ViewResId(id = R.id.tv5)
    private TextView tv5;

    /**
     * Source list for the "all" view (repType -1): the grouped concatenation that px builds from
     * backList.
     */
    List<RepeatRecommendContent.PageBean.ItemsBean> AllList = new ArrayList<>();
    /**
     * The per-kind buckets below are rebuilt from scratch on every px call and only feed AllList.
     */
    List<RepeatRecommendContent.PageBean.ItemsBean> everydayList = new ArrayList<>();//每天
    List<RepeatRecommendContent.PageBean.ItemsBean> workdayList = new ArrayList<>();//工作日
    List<RepeatRecommendContent.PageBean.ItemsBean> everyweekList = new ArrayList<>();//每周
    List<RepeatRecommendContent.PageBean.ItemsBean> everymonthList = new ArrayList<>();
    List<RepeatRecommendContent.PageBean.ItemsBean> everyyearList = new ArrayList<>();
    List<RepeatRecommendContent.PageBean.ItemsBean> nongliList = new ArrayList<>();
    /**
     * Rows from the local cache, replaced by the server items when a fetch returns a non-empty
     * page; px always reads from this list.
     */
    List<RepeatRecommendContent.PageBean.ItemsBean> backList = new ArrayList<>();

    /**
     * Category key from the intent. It is sent to the server as "type", used as the local cache
     * key, and the value "7" switches delete and the adapter flag.
     */
    String type;
    String name;
    @ViewResId(id = R.id.top_sc)
    private HorizontalScrollView top_sc;
    String userid;
    String username;
    SharedPrefUtil sharedPrefUtil;
    ProgressUtil progressUtil = new ProgressUtil();
    /**
     * Receives messages through the handler given to each adapter. what 1 opens the dialog in "add
     * to my repeats" mode and what 2 opens it in "recommend/delete" mode; arg1 carries the row
     * position in the list the adapter currently shows.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1:
                    alterImportantDialog(2, msg.arg1);
                    break;
                case 2:
                    alterImportantDialog(1, msg.arg1);
                    break;
            }
        }
    };

    /**
     * Category titles loaded from the local database in init; the rows of the category picker in
     * alterTypeDialog.
     */
    List<RepeatRecommendTitle.PageBean.ItemsBean> list = new ArrayList<>();

    /**
     * Back, plus six filter tabs; onClick maps each tab to a repType filter.
     */
    @Override
    protected void setListener() {
        top_ll_left.setOnClickListener(this);
        tv.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
    }

    /**
     * 对话框
     *
     * @param type
     * @param pos
     */
    private void alterImportantDialog(int type, final int pos) {
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window_bottom = dialog.getWindow();// 获得窗口
        WindowManager.LayoutParams wlp = window_bottom.getAttributes();
        window_bottom.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 紧贴底部
        window_bottom.setAttributes(wlp);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_repeatcommend, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        wlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        wlp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();

        TextView old_tv = (TextView) view.findViewById(R.id.old_tv);
        TextView dele_tv = (TextView) view.findViewById(R.id.dele_tv);
        // Mode 1 offers "recommend to category" plus delete; any other mode offers only "add to my
        // repeat schedules" and hides delete.
        if (type == 1) {
            old_tv.setText("推荐到分类");
            dele_tv.setVisibility(View.VISIBLE);
        } else {
            old_tv.setText("添加到我的重复日程");
            dele_tv.setVisibility(View.GONE);
        }
        old_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //推荐到分类
                if (type == 1) {
                    alterTypeDialog(pos);
                    dialog.dismiss();
                } else {
                    // Reports the pick to the server before saving it locally; addFenleiNum does
                    // nothing when offline and ignores the reply.
                    addFenleiNum(pos);
                    addRepeat(pos);
                    dialog.dismiss();
                }
            }
        });
        dele_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                delete(pos);

                dialog.dismiss();
            }
        });
        view.findViewById(R.id.canel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 对话框
     */
    private void alterTypeDialog(final int pos) {
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window_bottom = dialog.getWindow();// 获得窗口
        WindowManager.LayoutParams wlp = window_bottom.getAttributes();
        window_bottom.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 紧贴底部
        window_bottom.setAttributes(wlp);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_repeatcommend_type, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        wlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        wlp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();

        ListView repeat_tiutle_more_lv = (ListView) view.findViewById(R.id.repeat_tiutle_more_lv);
        repeat_tiutle_more_lv.setAdapter(new RepeatTuiJianMoreAdapter(context, list));
        repeat_tiutle_more_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                addFenlei(position);
                dialog.dismiss();
            }
        });
    }

    /**
     * Copies one shown row into the local repeat table and schedule table, then refreshes alarms.
     * pos indexes AllList when repType is -1 and newAllList otherwise, matching the list px gave
     * the adapter.
     */
    private void addRepeat(int pos) {
        App dBcApplication = App.getDBcApplication();
        RepeatBean repeatBean = null;
        if (repType == -1) {

            String repParameter = "";
            // Kinds 1, 2 and 3 pass straight to saveCalendar. Kind 4 becomes calendar kind 4 with
            // flag "0", kind 6 becomes kind 4 with flag "1", and any other kind becomes 5 with no
            // parameter.
            if (AllList.get(pos).repType == 1) {
                repeatBean = RepeatDateUtils.saveCalendar(AllList.get(pos).repTime, 1, "", "");
            } else if (AllList.get(pos).repType == 2) {
                repParameter = AllList.get(pos).repTypeParameter;
                // Strips quotes, backslashes and brackets so a stored list such as ["1","3"]
                // reaches saveCalendar as 1,3. The insert below still stores the raw
                // repTypeParameter.
                repParameter = repParameter.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
                repeatBean = RepeatDateUtils.saveCalendar(AllList.get(pos).repTime, 2, repParameter, "");
            } else if (AllList.get(pos).repType == 3) {
                repParameter = AllList.get(pos).repTypeParameter;
                repParameter = repParameter.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
                repeatBean = RepeatDateUtils.saveCalendar(AllList.get(pos).repTime, 3, repParameter, "");
            } else if (AllList.get(pos).repType == 4) {
                repParameter = AllList.get(pos).repTypeParameter;
                repParameter = repParameter.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
                repeatBean = RepeatDateUtils.saveCalendar(AllList.get(pos).repTime, 4, repParameter, "0");
            } else if (AllList.get(pos).repType == 6) {
                repParameter = AllList.get(pos).repTypeParameter;
                repParameter = repParameter.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
                repeatBean = RepeatDateUtils.saveCalendar(AllList.get(pos).repTime, 4, repParameter, "1");
            } else {
                repeatBean = RepeatDateUtils.saveCalendar(AllList.get(pos).repTime, 5, "", "");
            }
            dBcApplication.insertCLRepeatTableData(0, 0, 1, AllList.get(pos).repType, 1, 0, 0, 0, 1, AllList.get(pos).repTypeParameter, repeatBean.repNextCreatedTime,
                    repeatBean.repLastCreatedTime, DateUtil.formatDateTime(new Date()), repeatBean.repNextCreatedTime, AllList.get(pos).repContent, DateUtil.formatDateTime(new Date()), "", "",
                    AllList.get(pos).repTime, AllList.get(pos).repRingDesc, AllList.get(pos).repRingCode, DateUtil.formatDateTime(new Date()), 0, AllList.get(pos).recommendName, 0, "", "", 0, 0, 0, "", "", 0, 0, "", 0, 0, "0", "", "", "", "", "", "");
            // substring(0,10) and substring(11,16) split repNextCreatedTime in the "yyyy-MM-dd
            // HH:mm" layout into a date and an HH:mm time, so that value needs at least 16
            // characters.
            dBcApplication.insertScheduleData(AllList.get(pos).repContent, repeatBean.repNextCreatedTime.substring(0, 10), repeatBean.repNextCreatedTime.substring(11, 16), 1, 0, 1,
                    0, 0, 0, 0, repeatBean.repNextCreatedTime, "", 0, "", "", App.repschId, repeatBean.repNextCreatedTime,
                    DateUtil.formatDateTime(new Date()), 0, 0, 1, AllList.get(pos).repRingDesc, AllList.get(pos).repRingCode, AllList.get(pos).recommendName, 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");

        } else {
            String repParameter = "";
            if (newAllList.get(pos).repType == 1) {
                repeatBean = RepeatDateUtils.saveCalendar(newAllList.get(pos).repTime, 1, "", "");
            } else if (newAllList.get(pos).repType == 2) {
                repParameter = newAllList.get(pos).repTypeParameter;
                repParameter = repParameter.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
                repeatBean = RepeatDateUtils.saveCalendar(newAllList.get(pos).repTime, 2, repParameter, "");
            } else if (newAllList.get(pos).repType == 3) {
                repParameter = newAllList.get(pos).repTypeParameter;
                repParameter = repParameter.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
                repeatBean = RepeatDateUtils.saveCalendar(newAllList.get(pos).repTime, 3, repParameter, "");
            } else if (newAllList.get(pos).repType == 4) {
                repParameter = newAllList.get(pos).repTypeParameter;
                repParameter = repParameter.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
                repeatBean = RepeatDateUtils.saveCalendar(newAllList.get(pos).repTime, 4, repParameter, "0");
            } else if (newAllList.get(pos).repType == 6) {
                repParameter = newAllList.get(pos).repTypeParameter;
                repParameter = repParameter.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
                repeatBean = RepeatDateUtils.saveCalendar(newAllList.get(pos).repTime, 4, repParameter, "1");
            } else {
                repeatBean = RepeatDateUtils.saveCalendar(newAllList.get(pos).repTime, 5, "", "");
            }
            dBcApplication.insertCLRepeatTableData(0, 0, 1, newAllList.get(pos).repType, 1, 0, 0, 0, 1, newAllList.get(pos).repTypeParameter, repeatBean.repNextCreatedTime,
                    repeatBean.repLastCreatedTime, DateUtil.formatDateTime(new Date()), repeatBean.repNextCreatedTime, newAllList.get(pos).repContent, DateUtil.formatDateTime(new Date()), "", "",
                    newAllList.get(pos).repTime, newAllList.get(pos).repRingDesc, newAllList.get(pos).repRingCode, DateUtil.formatDateTime(new Date()), 0, newAllList.get(pos).recommendName, 0, "", "", 0, 0, 0, "", "", 0, 0, "", 0, 0, "0", "", "", "", "", "", "");
            dBcApplication.insertScheduleData(newAllList.get(pos).repContent, repeatBean.repNextCreatedTime.substring(0, 10), repeatBean.repNextCreatedTime.substring(11, 16), 1, 0, 1,
                    0, 0, 0, 0, repeatBean.repNextCreatedTime, "", 0, "", "", App.repschId, repeatBean.repNextCreatedTime, DateUtil.formatDateTime(new Date()), 0, 0, 1, newAllList.get(pos).repRingDesc,
                    newAllList.get(pos).repRingCode, newAllList.get(pos).recommendName, 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");

        }
        // App.repschId is read after the inserts. The schedule row and this next-date update use
        // whatever id it holds at that point.
        dBcApplication.updateRepeatTimeNextDate(App.repschId + "", repeatBean.repNextCreatedTime);
        // Rewrites the pending alarms so the new schedule can ring.
        QueryAlarmData.writeAlarm(getApplicationContext());
        Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_repeatfriendsricheng);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        userid = sharedPrefUtil.getString(this, "userFile", "userId", "");
        username = sharedPrefUtil.getString(this, "userFile", "userName", "");
        if (name.equals("最新分享")) {
            top_sc.setVisibility(View.VISIBLE);
        }
        myrepeatfriends_title.setText(name);
        // Empty footer view added once, before any adapter is set.
        View view = LayoutInflater.from(context).inflate(R.layout.emptry_foolterview, null);
        repeatfriends_lv.addFooterView(view);
        backList = App.getDBcApplication().getAllRepeatContentData(type);
        list = App.getDBcApplication().getAllRepeatTypeData();
        // hasData only decides whether the fetch shows a blocking spinner and whether an offline
        // start shows a network toast.
        boolean hasData = true;
        if (backList.size() > 0) {
            hasData = true;
        } else {
            hasData = false;
        }
        loadData(hasData);
    }

    /**
     * With no connection and a non-empty cache, it returns silently and the cached list stays as
     * it is.
     */
    private void loadData(boolean hasData) {
        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            //获取内容
            RepeatFriendsRiChengAsync(hasData);
        } else {
            if (hasData == false) {
                Toast.makeText(context, "请检查您的网络!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Resets the view to the "all" tab. The fetch callback also calls this after replacing
     * backList, so a refresh always drops any active filter.
     */
    @Override
    protected void setAdapter() {
        //适配器
        setcheck(tv);
        px(backList, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_left:
                // Returns RESULT_OK with an empty intent so the caller can react to changes.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.tv:
                setcheck(tv);
                px(backList, -1);
                break;
            // The tab-to-filter mapping is not sequential: tv1 gives 1, tv2 gives 5, tv3 gives 2,
            // tv4 gives 3 and tv5 gives 4. No tab filters kind 6.
            case R.id.tv1:
                setcheck(tv1);
                px(backList, 1);
                break;
            case R.id.tv2:
                setcheck(tv2);
                px(backList, 5);
                break;
            case R.id.tv3:
                setcheck(tv3);
                px(backList, 2);
                break;
            case R.id.tv4:
                setcheck(tv4);
                px(backList, 3);
                break;
            case R.id.tv5:
                setcheck(tv5);
                px(backList, 4);
                break;
        }
    }

    /**
     * Resets all six tabs to black before highlighting the chosen one, so exactly one tab is
     * colored at a time.
     */
    private void setcheck(TextView textView) {
        tv.setTextColor(Color.BLACK);
        tv1.setTextColor(Color.BLACK);
        tv2.setTextColor(Color.BLACK);
        tv3.setTextColor(Color.BLACK);
        tv4.setTextColor(Color.BLACK);
        tv5.setTextColor(Color.BLACK);
        textView.setTextColor(Color.parseColor("#df7926"));
    }

    // 转义 JSON 字符串值中的反斜杠和引号
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * 添加分类
     *
     * @param pos
     */
    private void addFenlei(final int pos) {
        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            progressUtil.ShowProgress(context, true, true, "正在修改...");
            HttpUtils http = new HttpUtils(10 * 1000);
            RequestParams requestParams = new RequestParams();
            if (repType == -1) {
                // Builds the body by hand as {"recommend":[{...}]}. Only repContent and
                // recommendName go through escapeJson, and repTypeParameter only has its quotes
                // escaped.
                StringBuilder builder = new StringBuilder();
                builder.append("{");
                builder.append("\"recommend\":");
                builder.append("[");

                builder.append("{");
                builder.append("\"repTime\":\"" + AllList.get(pos).repTime + "\",");
                builder.append("\"repTypeParameter\":\"" + AllList.get(pos).repTypeParameter.replace("\"", "\\\"") + "\",");
                builder.append("\"repType\":" + AllList.get(pos).repType + ",");
                builder.append("\"repRingDesc\":\"" + AllList.get(pos).repRingDesc + "\",");
                builder.append("\"repRingCode\":\"" + AllList.get(pos).repRingCode + "\",");
                // userid is written without quotes, so the field is a bare JSON token; an empty
                // stored id leaves "repUid": with no value.
                builder.append("\"repUid\":" + userid + ",");
                builder.append("\"repContent\":\"" + escapeJson(AllList.get(pos).repContent) + "\",");
                // ctype is always 7 in this request, whatever category the screen shows.
                builder.append("\"ctype\":7,");
                builder.append("\"recommendName\":\"" + escapeJson(username) + "\"");

                builder.append("}");

                builder.append("]");
                builder.append("}");

                requestParams.addBodyParameter("data", builder.toString());
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append("{");
                builder.append("\"recommend\":");
                builder.append("[");

                builder.append("{");
                builder.append("\"repTime\":\"" + newAllList.get(pos).repTime + "\",");
                builder.append("\"repTypeParameter\":\"" + newAllList.get(pos).repTypeParameter.replace("\"", "\\\"") + "\",");
                builder.append("\"repType\":" + newAllList.get(pos).repType + ",");
                builder.append("\"repRingDesc\":\"" + newAllList.get(pos).repRingDesc + "\",");
                builder.append("\"repRingCode\":\"" + newAllList.get(pos).repRingCode + "\",");
                builder.append("\"repUid\":" + userid + ",");
                builder.append("\"repContent\":\"" + escapeJson(newAllList.get(pos).repContent) + "\",");
                builder.append("\"ctype\":7,");
                builder.append("\"recommendName\":\"" + escapeJson(username) + "\"");

                builder.append("}");

                builder.append("]");
                builder.append("}");

                requestParams.addBodyParameter("data", builder.toString());
            }
            // Server mode "1" goes with the data body; the same endpoint call is built identically
            // in both branches.
            requestParams.addBodyParameter("type", "1");
            http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/repeat_forwarTbTtimepreinstallRecommendPush.do", requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressUtil.dismiss();
                    addFenleiNum(pos);
                    Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    progressUtil.dismiss();
                    Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "请检查您的网络!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fire-and-forget update of a category counter keyed by this screen's type and the row id. It
     * is silent offline, and both callbacks are empty, so failures go unnoticed.
     */
    private void addFenleiNum(int pos) {
        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            HttpUtils http = new HttpUtils(10 * 1000);
            RequestParams requestParams = new RequestParams();

            requestParams.addBodyParameter("type", type + "");
            if (repType == -1) {
                requestParams.addBodyParameter("cId", AllList.get(pos).id + "");
            } else {
                requestParams.addBodyParameter("cId", newAllList.get(pos).id + "");
            }
            http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/repeat_updateTbTtimepreinstallRecommendTypeContent.do", requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }
    }

    /**
     * 删除
     *
     * @param pos
     */
    private void delete(final int pos) {
        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            progressUtil.ShowProgress(context, true, true, "正在删除...");
            HttpUtils http = new HttpUtils(10 * 1000);
            RequestParams requestParams = new RequestParams();
            if (repType == -1) {
                requestParams.addBodyParameter("cId", AllList.get(pos).id + "");
            } else {
                requestParams.addBodyParameter("cId", newAllList.get(pos).id + "");
            }
            // The server mode depends on the category: "7" sends type 0, and every other category
            // sends type 1.
            if (type.equals("7")) {
                requestParams.addBodyParameter("type", "0");
            } else {
                requestParams.addBodyParameter("type", "1");
            }
            http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/repeat_delTbTtimepreinstallRecommend.do", requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressUtil.dismiss();
                    // Removes the position from the adapter and from the list chosen by repType.
                    // backList keeps the item, so the next px or tab click shows it again until a
                    // refresh returns a new page.
                    adapter.remove(pos);
                    if (repType == -1) {
                        AllList.remove(pos);
                    } else {
                        newAllList.remove(pos);
                    }
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    progressUtil.dismiss();
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "请检查您的网络!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rows of AllList whose repType equals the active filter; rebuilt by px whenever repType is
     * not -1.
     */
    List<RepeatRecommendContent.PageBean.ItemsBean> newAllList = new ArrayList<>();

    /**
     * 推荐最新
     *
     * @param issetadapter
     */
    private void RepeatFriendsRiChengAsync(final boolean issetadapter) {
        if (issetadapter == false) {
            progressUtil.ShowProgress(context, true, true, "正在加载...");
        }
        HttpUtils http = new HttpUtils(10 * 1000);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("nowPage", "0");
        requestParams.addBodyParameter("pageNum", "200");
        requestParams.addBodyParameter("type", type + "");
        http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/repeat_findTbTtimepreinstallRecommendTypeContentByType.do", requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    Gson gson = new Gson();
                    try {
                        RepeatRecommendContent repeatRecommendContent = gson.fromJson(responseInfo.result, RepeatRecommendContent.class);
                        if (repeatRecommendContent.status == 0) {
                            List<RepeatRecommendContent.PageBean.ItemsBean> items = repeatRecommendContent.page.items;

                            // An empty or null items page leaves both the cache and backList
                            // unchanged.
                            if (items != null && items.size() > 0) {
                                // Clears the local cache by the first item's ctype, assuming every
                                // item on the page shares it, then saves each item again.
                                App.getDBcApplication().deleteRepeatCommendTypeAllContentData(items.get(0).ctype);
                                for (RepeatRecommendContent.PageBean.ItemsBean itemsBean : items) {
                                    App.getDBcApplication().saveRepeatCommendContentData(itemsBean);
                                }
                                backList = repeatRecommendContent.page.items;
                                setAdapter();
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // Dismisses the spinner on every completion path, including non-zero status and
                // empty results.
                if (issetadapter == false) {
                    progressUtil.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (issetadapter == false) {
                    progressUtil.dismiss();
                }
            }
        });
    }

    /**
     * Active filter: -1 means all kinds and the adapter shows AllList; any other value is a
     * repType shown through newAllList.
     */
    int repType = -1;

    /**
     * 分类展示
     *
     * @param data
     * @param pos
     */
    private void px(List<RepeatRecommendContent.PageBean.ItemsBean> data, int pos) {
        repType = pos;
        AllList.clear();
        everydayList.clear();
        workdayList.clear();
        everyweekList.clear();
        everymonthList.clear();
        everyyearList.clear();
        nongliList.clear();

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).repType == 1) {//每天
                everydayList.add(data.get(i));
            } else if (data.get(i).repType == 2) {//每周
                everyweekList.add(data.get(i));
                // Re-sorts the bucket after every add; the end result equals a single sort.
                // Ordering is an ascending string compare of createTime with 'T' turned into a
                // space, so it is chronological only when all values share one fixed-width format.
                Collections.sort(everyweekList, new Comparator<RepeatRecommendContent.PageBean.ItemsBean>() {
                    public int compare(RepeatRecommendContent.PageBean.ItemsBean arg0, RepeatRecommendContent.PageBean.ItemsBean arg1) {
                        String hiredate1 = arg0.createTime.replace('T', ' ');
                        String hiredate2 = arg1.createTime.replace('T', ' ');
                        return hiredate1.compareTo(hiredate2);
                    }
                });
            } else if (data.get(i).repType == 3) {//每月
                everymonthList.add(data.get(i));
                Collections.sort(everymonthList, new Comparator<RepeatRecommendContent.PageBean.ItemsBean>() {
                    public int compare(RepeatRecommendContent.PageBean.ItemsBean arg0, RepeatRecommendContent.PageBean.ItemsBean arg1) {
                        String hiredate1 = arg0.createTime.replace('T', ' ');
                        String hiredate2 = arg1.createTime.replace('T', ' ');
                        return hiredate1.compareTo(hiredate2);
                    }
                });
            } else if (data.get(i).repType == 4) {//每年
                everyyearList.add(data.get(i));
                Collections.sort(everyyearList, new Comparator<RepeatRecommendContent.PageBean.ItemsBean>() {
                    public int compare(RepeatRecommendContent.PageBean.ItemsBean arg0, RepeatRecommendContent.PageBean.ItemsBean arg1) {
                        String hiredate1 = arg0.createTime.replace('T', ' ');
                        String hiredate2 = arg1.createTime.replace('T', ' ');
                        return hiredate1.compareTo(hiredate2);
                    }
                });
            } else if (data.get(i).repType == 6) {//农历
                nongliList.add(data.get(i));
                Collections.sort(nongliList, new Comparator<RepeatRecommendContent.PageBean.ItemsBean>() {
                    public int compare(RepeatRecommendContent.PageBean.ItemsBean arg0, RepeatRecommendContent.PageBean.ItemsBean arg1) {
                        String hiredate1 = arg0.createTime.replace('T', ' ');
                        String hiredate2 = arg1.createTime.replace('T', ' ');
                        return hiredate1.compareTo(hiredate2);
                    }
                });
            } else {//工作日
                workdayList.add(data.get(i));

            }
        }
        AllList.addAll(everydayList);
        AllList.addAll(workdayList);
        AllList.addAll(everyweekList);
        AllList.addAll(everymonthList);
        AllList.addAll(everyyearList);
        AllList.addAll(nongliList);

        // Filtering reuses the grouped order. For example, filter 3 keeps only the monthly rows,
        // already sorted by createTime.
        if (repType == -1) {
            adapter = new RepeatFriendsRiChengAdapter(context, AllList, mScreenWidth, handler, type.equals("7") ? true : false);
        } else {
            newAllList.clear();
            for (RepeatRecommendContent.PageBean.ItemsBean bean : AllList) {
                if (bean.repType == repType) {
                    newAllList.add(bean);
                }
            }
            // The last argument is true only for category "7", the same condition delete uses to
            // pick server type 0.
            adapter = new RepeatFriendsRiChengAdapter(context, newAllList, mScreenWidth, handler, type.equals("7") ? true : false);
        }
        // A fresh adapter replaces the old one, so positions from earlier handler messages refer
        // to the list set here.
        repeatfriends_lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
