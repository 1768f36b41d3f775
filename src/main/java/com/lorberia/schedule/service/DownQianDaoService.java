/*
 * After login, fetches the user's sign-in record and total score and caches both in "userFile".
 * The two requests run at the same time. Each callback, success or failure, calls done, which
 * counts down pending and stops the service at zero. Guests (empty or "-"-prefixed user ID) cause
 * no requests.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.List;

/**
 * 登录后下载签到数据（action "updateData"）：签到记录（iga_querySignActivityOpdataMonth.htm，
 * 原样存进 "userFile" 的 qiaodaostring，签到页据此标出已签到的日子、判断今天是否已签）和
 * 总积分（iga_findUserScoreAndFrendSendScore.do 的 userScore，存进 zjf）。两个都回来后自己停止。
 */
public class DownQianDaoService extends Service {

    /**
     * Timeout for each of the two requests.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    private SharedPrefUtil sharedPrefUtil;
    /** 还没回来的请求数 */
    private int pending;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPrefUtil = new SharedPrefUtil(getApplicationContext(), "userFile");
        String userId = sharedPrefUtil.getString(getApplicationContext(), "userFile", "userId", "");
        // Guests have no server sign-in data, so nothing is fetched.
        if (TextUtils.isEmpty(userId) || userId.startsWith("-")) {// 游客没有服务器上的签到
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Set to 2 before either request starts, so neither callback can reach zero early.
        pending = 2;
        downQianDaoLog(userId, startId);
        downScore(userId, startId);
        return START_NOT_STICKY;
    }

    private void done(int startId) {
        pending--;
        // The service stops only when both replies are in. "<=" also covers an extra call.
        if (pending <= 0) {
            stopSelf(startId);
        }
    }

    private void downQianDaoLog(String userId, final int startId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userId);
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/iga_querySignActivityOpdataMonth.htm";
        new HttpUtils(TIMEOUT_MS).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty reply keeps the copy stored earlier.
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "qiaodaostring", responseInfo.result);
                }
                done(startId);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                done(startId);
            }
        });
    }

    private void downScore(String userId, final int startId) {
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/iga_findUserScoreAndFrendSendScore.do?uid=" + userId;
        new HttpUtils(TIMEOUT_MS).send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    ScoreBean bean = new Gson().fromJson(responseInfo.result, ScoreBean.class);
                    // The score is stored only for status 0 with at least one entry. Any other
                    // reply keeps the old zjf.
                    if (bean != null && bean.status == 0 && bean.list != null && !bean.list.isEmpty()) {
                        // 签到页按整数读 zjf
                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "zjf",
                                String.valueOf((int) bean.list.get(0).userScore));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                done(startId);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                done(startId);
            }
        });
    }

    /** iga_findUserScoreAndFrendSendScore.do 的返回（只读总积分） */
    static class ScoreBean {
        /**
         * Status of the score reply. Only the first list entry is read.
         */
        public int status;
        public List<ListBean> list;

        static class ListBean {
            public double userScore;
        }
    }
}
