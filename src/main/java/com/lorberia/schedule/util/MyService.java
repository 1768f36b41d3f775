/*
 * Keeps this service running. onCreate registers a receiver for ACTION_TIME_TICK, which the system
 * sends each minute only to receivers registered in code. On each tick the receiver looks for this
 * class among the running services and calls startService if it is absent.
 */
package com.lorberia.schedule.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class MyService extends Service {
    private boolean isServiceRunning = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        SystemOut.println("===TimeSheet MyService onCreate");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);

        // ===== 注册广播以及接收广播的类 =====
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        SystemOut.println("===MyService:" + "onDestroy");
    }

    @Override
    public void onStart(Intent intent, int startid) {
        SystemOut.println("===MyService:" + "onStart");
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            SystemOut.println("===TimeSheet listen " + action);

            if (action.equals(Intent.ACTION_TIME_TICK)) {
                // ====== 判断后台是否启动 ======
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningServiceInfo serviceInfo : mActivityManager.getRunningServices(Integer.MAX_VALUE)) {
                    // The match is by full class name string, so renaming or moving the class
                    // requires this literal to change as well.
                    if ("com.lorberia.schedule.util.MyService".equals(serviceInfo.service.getClassName()))
                        isServiceRunning = true;
                }
                // ====== 判断后台是否启动 ======

                // ====== 重启服务 ======
                if (!isServiceRunning) {
                    // isServiceRunning is only ever set to true, so after one tick finds the
                    // service, later ticks never restart it.
                    Intent i = new Intent(context, MyService.class);
                    context.startService(i);
                }
                // ====== 重启服务 ======
            }
        }
    };

}
