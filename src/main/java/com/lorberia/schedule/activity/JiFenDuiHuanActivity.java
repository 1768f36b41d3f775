/*
 * Shows total points, today's check-in points and points received from friends. init fills the
 * labels from local storage right away: total from zjf, today's from the database, friends' as 0.
 * It then starts one GET request whose response overwrites all three labels and stores the total
 * back into zjf. The request carries a tag, so onDestroy can cancel it.
 */
package com.lorberia.schedule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.List;

/**
 * 我的积分：总积分（"userFile" 的 zjf）、今日签到积分、好友赠送的积分。先显示本地值，再从服务器
 * （iga_findUserScoreAndFrendSendScore.do）取最新的，总积分存回 zjf。
 */
public class JiFenDuiHuanActivity extends BaseActivity implements View.OnClickListener {

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.zongjifen_tv)
    private TextView zongjifen_tv;
    @ViewResId(id = R.id.jintianjifen_tv)
    private TextView jintianjifen_tv;
    @ViewResId(id = R.id.haoyoujifen_tv)
    private TextView haoyoujifen_tv;

    SharedPrefUtil sharedPrefUtil;
    String userId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_jifenduihuan);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        userId = sharedPrefUtil.getString(this, "userFile", "userId", "");
        zongjifen_tv.setText(sharedPrefUtil.getString(this, "userFile", "zjf", "0"));
        jintianjifen_tv.setText(App.getDBcApplication().todayJifen());
        haoyoujifen_tv.setText("0");
        downScore();
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    private void downScore() {
        // Without a stored user id, only the local values are shown.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/iga_findUserScoreAndFrendSendScore.do?uid=" + userId;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // An empty body changes nothing, and neither does a response that arrives while
                // the screen is closing.
                if (TextUtils.isEmpty(s) || isFinishing()) {
                    return;
                }
                try {
                    ScoreBean bean = new Gson().fromJson(s, ScoreBean.class);
                    // Labels update only when status is 0 and at least one entry came back; the
                    // first entry is used.
                    if (bean.status == 0 && bean.list != null && !bean.list.isEmpty()) {
                        ScoreBean.ListBean score = bean.list.get(0);
                        // The cast drops fractions, so 12.7 points show as "12".
                        String total = String.valueOf((int) score.userScore);
                        sharedPrefUtil.putString(JiFenDuiHuanActivity.this, "userFile", "zjf", total);
                        zongjifen_tv.setText(total);
                        jintianjifen_tv.setText(String.valueOf((int) score.dayScore));
                        haoyoujifen_tv.setText(String.valueOf((int) score.frendScore));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        request.setTag("jifenduihuan");
        // Sets a 10-second timeout with one retry and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        App.getHttpQueues().add(request);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_ll_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the same tag set in downScore, so a pending response is not delivered after
        // destroy.
        App.getHttpQueues().cancelAll("jifenduihuan");
    }

    /** iga_findUserScoreAndFrendSendScore.do 的返回 */
    static class ScoreBean {
        public int status;
        public List<ListBean> list;

        static class ListBean {
            public double userScore;
            public double frendScore;
            public double dayScore;
        }
    }
}
