package com.lorberia.schedule.service;

import android.content.Intent;

/**
 * 本地改动后上传（日程、重复、清单等列表改完后启动；action "com.lcf.android.uploaddata"，
 * 或 "com.lcf.android.shuaxin"）。做的事与"上传本地数据"相同，只传待上传的行（LocalSynService
 * 的 isMinLocal 方式：不发进度广播），上传成功的新行换成服务器的 id。只有已登录的正式用户才上传。
 */
public class UpLoadService extends LocalSynService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent work = intent == null ? new Intent() : new Intent(intent);
        work.putExtra("isMinLocal", true);
        // 同一个服务实例会被多次启动；这两个列表每次按库里待上传的重新收集，不累积上次的
        calenderBeanlist1.clear();
        repeatBeanlist.clear();
        return super.onStartCommand(work, flags, startId);
    }
}
