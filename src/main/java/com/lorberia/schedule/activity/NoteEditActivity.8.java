package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.my160920.widget.CButton;
import com.lorberia.schedule.my160920.widget.CheckBoxC;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.service.NoteService;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.NetUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 笔记编辑
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks,
        EditTextC.EdittextCoutomListener {
    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;

    int standard_year, standard_month;
    int id = 0;
    List<NoteTitleDetailBean.ListBean> list = new ArrayList<>();
    ArrayList<HashMap<String, String>> data;
    Handler handlerrili;
    MyLinearLayout dataLinear;
    int stylee = 0;// 标记笔记样式
    String userid, time;// 用户id 时间
    String maxTitleId = "0";
    Context context;
    int solartime[] = new int[25];
    boolean isLeap = false;
    boolean isRed = false;
    String holiday = "";
    String curDate = "";

    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT);

    @Override
    protected void setAdapter() {
    }

    public boolean CalHoliday(int xiri) {
        // 是否为节气
        boolean isSolarTerm = true;
        switch (xiri / 100) {
            case 12:
                if (xiri == solartime[20]) {
                    holiday = "大雪";
                } else if (xiri == solartime[21]) {
                    holiday = "冬至";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 11:
                if (xiri == solartime[18]) {
                    holiday = "立冬";
                } else if (xiri == solartime[19]) {
                    holiday = "小雪";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 10:
                if (xiri == solartime[16]) {
                    holiday = "寒露";
                } else if (xiri == solartime[17]) {
                    holiday = "霜降";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 9:
                if (xiri == solartime[14]) {
                    holiday = "白露";
                } else if (xiri == solartime[15]) {
                    holiday = "秋分";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 8:
                if (xiri == solartime[12]) {
                    holiday = "立秋";
                } else if (xiri == solartime[13]) {
                    holiday = "处暑";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 7:
                if (xiri == solartime[10]) {
                    holiday = "小暑";
                } else if (xiri == solartime[11]) {
                    holiday = "大暑";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 6:
                if (xiri == solartime[8]) {
                    holiday = "芒种";
                } else if (xiri == solartime[9]) {
                    holiday = "夏至";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 5:
                if (xiri == solartime[6]) {
                    holiday = "立夏";
                } else if (xiri == solartime[7]) {
                    holiday = "小满";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 4:
                if (xiri == solartime[4]) {
                    holiday = "清明";
                } else if (xiri == solartime[5]) {
                    holiday = "谷雨";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 3:
                if (xiri == solartime[2]) {
                    holiday = "惊蛰";
                } else if (xiri == solartime[3]) {
                    holiday = "春分";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 2:
                if (xiri == solartime[0]) {
                    holiday = "立春";
                } else if (xiri == solartime[1]) {
                    holiday = "雨水";
                } else {
                    isSolarTerm = false;
                }
                break;
            case 1:
                if (xiri == solartime[22]) {
                    holiday = "小寒";
                } else if (xiri == solartime[23]) {
                    holiday = "大寒";
                } else {
                    isSolarTerm = false;
                }
                break;
            default:
                isSolarTerm = false;
                break;
        }
        switch (xiri) {
            case 101:
                holiday = "元旦";
                isRed = true;
                break;
            case 214:
                holiday = "情人节";
                break;
            case 308:
                holiday = "妇女节";
                break;
            case 312:
                holiday = "植树节";
                break;
            case 315:
                holiday = "消费日";
                break;
            case 401:
                holiday = "愚人节";
                break;
            case 501:
                holiday = "劳动节";
                break;
            case 504:
                holiday = "青年节";
                break;
            case 601:
                holiday = "儿童节";
                break;
            case 605:
                holiday = "世界环境日";
                break;
            case 701:
                holiday = "建党节";
                break;
            case 801:
                holiday = "建军节";
                break;
            case 910:
                holiday = "教师节";
                break;
            case 1001:
                holiday = "国庆节";
                break;
            case 1225:
                holiday = "圣诞节";
                break;
            default:
                return isSolarTerm;
        }
        return true;
    }

    public void GenView() {
        dataLinear.removeAllViews();
        mLayoutParamss.weight = 1;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout item_l = new LinearLayout(context);
        int len = data.size();
        for (int j = 0; j < len; j++) {
            View rulItemV = inflater.inflate(R.layout.gritem, null);
            TextView time = (TextView) rulItemV.findViewById(R.id.time);
            TextView lunar = (TextView) rulItemV.findViewById(R.id.lunar);
            TextView fraction = (TextView) rulItemV.findViewById(R.id.fraction);
            LinearLayout root_l = (LinearLayout) rulItemV
                    .findViewById(R.id.itemroot);
            HashMap<String, String> map = data.get(j);
            if (j + 1 < len)
                if (data.get(j + 1).get("lunar").equals("春节"))
                    map.put("lunar", "除夕");
            if (map.get("isMonth").equals("1")) {
                root_l.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_riliactivity));
                if (map.get("isToday").equals("1")) {
                    time.setTextColor(getResources().getColor(
                            R.color.sunday_txt));
                    lunar.setTextColor(getResources().getColor(
                            R.color.sunday_txt));
                } else {
                    root_l.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.bg_riliactivity));
                }
                if (map.get("isHoliday").equals("1")) {
                    time.setTextColor(Color.RED);// 设置文字颜色
                }
                // 设置可操作标签

                root_l.setTag(R.id.calendar_index, "1");
            } else {
                // 设置其他月的样式
                time.setTextColor(getResources().getColor(R.color.othermonth_txt));
                lunar.setTextColor(getResources().getColor(
                        R.color.othermonth_txt));
                root_l.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_riliactivity));
                // 设置不可操作标签
                root_l.setTag(R.id.calendar_index, "0");
            }
            String day = map.get("day");
            // 当日 yyyy-mm-dd 格式，用于查询休班状态
            String daystampDate = standard_year
                    + "-"
                    + (standard_month > 9 ? standard_month : ("0" + standard_month))
                    + "-" + (day.length() > 1 ? day : ("0" + day));
            if (map.get("isMonth").equals("1")) {
                if (App.getDBcApplication().queryISNOTHOLIDAY(daystampDate)
                        .equals("1")) {
                    fraction.setText("休");
                    fraction.setTextColor(getResources().getColor(R.color.sunday_txt));
                } else if (App.getDBcApplication()
                        .queryISNOTHOLIDAY(daystampDate).equals("2")) {
                    fraction.setText("班");
                    fraction.setTextColor(getResources().getColor(
                            R.color.title0));
                } else {
                    fraction.setVisibility(View.GONE);
                }
            }
            if (!map.get("isMonth").equals("1")) {
                time.setVisibility(View.GONE);
                fraction.setVisibility(View.GONE);
                lunar.setVisibility(View.GONE);
            }
            time.setText(day);

            lunar.setText(map.get("lunar"));
            // 设置监听
            root_l.setTag(day);// 设置天数tag
            root_l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取当日天数
                    String day = v.getTag().toString();
                    // 通过tag判断是否可被点击
                    if (("1").equals(v.getTag(R.id.calendar_index).toString())) {
                        String current_date = standard_year + "-"
                                + ((standard_month > 9) ? (standard_month + "") : ("0" + standard_month)) + "-"
                                + ((Integer.parseInt(day) > 9) ? day : ("0" + day));
                        // 通知所选日期
                        Message msg = new Message();
                        msg.what = 9;
                        msg.obj = current_date;
                        handlerrili.sendMessage(msg);
                    }
                }
            });
            if ((j + 1) % 7 != 0) {
                item_l.addView(rulItemV, mLayoutParamss);
            } else if (j != 0) {
                item_l.addView(rulItemV, mLayoutParamss);
                dataLinear.addView(item_l, mLayoutParamss);
                // 换行
                item_l = new LinearLayout(context);
            }
        }
    }

    /**
     * 获取星期几
     */
    private int calWeek(int year, int month, int day) {
        int week = 0;
        if (month == 1 || month == 2) {
            month += 12;
            year--;
        }
        week = (day + 2 * month + 3 * (month + 1) / 5 + year + year / 4
                - year / 100 + year / 400) % 7 + 1;
        return week == 7 ? 0 : week;
    }

    public void calLeapYear(int year) {// 计算闰年
        if (year % 100 == 0) {
            if ((year % 400) == 0)
                isLeap = true;
            else
                isLeap = false;
        } else {
            if ((year % 4) == 0)
                isLeap = true;
            else
                isLeap = false;
        }
    }

    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            GenData(true, curDate);
            GenView();
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }
    }

    /**
     * 更新复选框状态
     */
    private void downNoteState() {
        NetUtil.NetWorkState netWorkState = NetUtil
                .getConnectState(getApplication());
        if (netWorkState != NetUtil.NetWorkState.NONE) {
            HttpUtils httpUtils = new HttpUtils(3000);
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("titleId", maxTitleId);
            requestParams.addBodyParameter("uId", userid);
            requestParams.addBodyParameter("type", "1");
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    "http://203.0.113.10/timetable/userDetail_findTbUserDetailLyStates.do", requestParams,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (!TextUtils.isEmpty(responseInfo.result)) {
                                Gson gson = new Gson();
                                NoteService.downNoteState state = gson.fromJson(
                                        responseInfo.result, NoteService.downNoteState.class);
                                if (state.status == 0) {
                                    List<NoteService.downNoteState.ListBean> list = state.list;
                                    if (list != null) {
                                        updateState(list);
                                    }
                                    // 刷新后，通知删除
                                    HttpUtils httpUtils = new HttpUtils(3000);
                                    RequestParams requestParams = new RequestParams();
                                    requestParams.addBodyParameter("titleId",
                                            maxTitleId);
                                    requestParams.addBodyParameter("uId",
                                            userid);
                                    requestParams.addBodyParameter("type", "1");
                                    httpUtils
                                            .send(HttpRequest.HttpMethod.POST,
                                                    "http://203.0.113.10/timetable/userDetail_delTbUserDetailLyStates.do",
                                                    requestParams,
                                                    new RequestCallBack<String>() {

                                                        @Override
                                                        public void onFailure(
                                                                HttpException e,
                                                                String s) {
                                                        }

                                                        @Override
                                                        public void onSuccess(
                                                                ResponseInfo<String> responseInfo) {

                                                        }
                                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                        }
                    });
        }
    }

    private void updateState(List<NoteService.downNoteState.ListBean> list) {

        for (NoteService.downNoteState.ListBean lit : list) {
            App.getDBcApplication().updateNoteChildState(lit.titleId, lit.ccId,
                    lit.states);
            // 刷新界面
            if (mEditTextList.getChildCount() > 0) {
                for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                    CheckBoxC checkBox = (CheckBoxC) mEditTextList
                            .getChildAt(i).findViewById(R.id.santai_check);
                    CButton cButton = (CButton) mEditTextList.getChildAt(i)
                            .findViewById(R.id.santai_button);

                    if (mEditTextList.getChildCount() == list.size()
                            && list.get(i).id == lit.id) {
                        switch (stylee) {
                            case 0:
                                if (lit.states.equals("1")) {
                                    checkBox.setChecked(true);
                                } else {
                                    checkBox.setChecked(false);
                                }
                                break;
                            case 4:
                                if (lit.states.equals("0")) {
                                    cButton.setBackground(getResources()
                                            .getDrawable(
                                                    R.drawable.icon_santai2));
                                } else if (lit.states.equals("1")) {
                                    cButton.setBackground(getResources()
                                            .getDrawable(
                                                    R.drawable.icon_santai3));
                                } else {
                                    cButton.setBackground(getResources()
                                            .getDrawable(
                                                    R.drawable.icon_santai1));
                                }
                                break;
                        }
                    }
                }
            }
        }
    }
}
