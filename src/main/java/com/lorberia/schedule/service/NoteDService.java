/*
 * Moves note detail data, waiting as JSON in the loginnotedata preference, into the local database
 * and then clears that preference. Each start runs the import on its own thread and calls stopSelf
 * with that start's id when the import ends.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.List;

public class NoteDService extends Service{

    SharedPrefUtil sharedPrefUtil;
    String UserId = "";
    String downtime = "2017-01-01";
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.stopSelf();
        App.getHttpQueues().cancelAll("downnote");

    }
    @Override
    public void onStart(final Intent intent, final int startid) {
        super.onStart(intent, startid);
        sharedPrefUtil = new SharedPrefUtil(getApplication(),"userFile");
        UserId = sharedPrefUtil.getString(getApplicationContext(),"userFile","userId","");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downNoteData();
                } finally {
                    // The finally block stops the service for this start even when parsing throws
                    // an unchecked exception. Passing startid means a newer start that is still
                    // pending is not cut short.
                    stopSelf(startid);
                }
            }
        }).start();

    }
    /**
     * Being synchronized makes overlapping starts run one after another. The second one then finds
     * the preference already cleared and does nothing.
     */
    private synchronized void downNoteData(){
        String reponse = sharedPrefUtil.getString(getApplicationContext(),"userFile","loginnotedata","");
        if (!TextUtils.isEmpty(reponse)) {
            try {
                Gson gsonItem = new Gson();
                NoteTitleDetailBean detailBean = null;
                detailBean = gsonItem.fromJson(reponse,NoteTitleDetailBean.class);

                if(detailBean.status == 0) {
                    List<NoteTitleDetailBean.TDelListBean> deltitlelist = detailBean.tDelList;
                    List<NoteTitleDetailBean.ListBean> titledetaillist = detailBean.list;
                    List<NoteTitleDetailBean.DelListBean> deldetaillist = detailBean.delList;
                    if (titledetaillist != null) {
                        for (NoteTitleDetailBean.ListBean detailbean : titledetaillist) {
                            // Detail entries whose contents string is empty are skipped, so only
                            // notes with text reach saveNoteDetailData.
                            if(!detailbean.contents.isEmpty()) {
                                App.getDBcApplication().saveNoteDetailData(detailbean);
                            }
                        }
                    }

                    // The preference is cleared only after status 0. A payload with another
                    // status, or one that fails to parse, stays stored and is read again on the
                    // next start.
                    sharedPrefUtil.putString(getApplicationContext(),"userFile","loginnotedata","");
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
