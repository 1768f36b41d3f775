/*
 * Checks the server for a newer version and, if there is one, downloads the installer and opens
 * the install screen. The version query's reply goes to newestVersion, and its result is compared
 * with installedVersion. That comparison leads to download, to a "latest version" toast, or to a
 * failure toast. Every path ends in stopSelf with this start's ID.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.util.ParameterUtil;

import java.io.File;
import java.util.List;

/**
 * 下载新版本（action "DownAPK"，设置页用户点"立即更新"后启动）。先向服务器查最新版本号
 * （user_findBanben.do，list[].android 为 versionCode）；比已装的新时把安装包
 * （服务器的 dianok/source/Schedule.apk）下载到 ParameterUtil.saveFileName，再打开安装界面；
 * 不比已装的新时提示已是最新版。做完自己停止。
 */
public class DownAPKService extends Service {

    /**
     * Timeout for both the version query and the download.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Any other action, or a null intent from a restart, stops at once without a request.
        if (intent == null || !"DownAPK".equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String url = com.lorberia.schedule.constants.URLConstants.HOST + "/user_findBanben.do";
        new HttpUtils(TIMEOUT_MS).send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int newest = newestVersion(responseInfo.result);
                // -1 means the reply could not be parsed. 0, from an empty reply or an empty list,
                // is never above an installed versionCode, so it falls through to the "latest"
                // toast.
                if (newest < 0) {
                    Toast.makeText(getApplicationContext(), "检查新版本失败", Toast.LENGTH_SHORT).show();
                    stopSelf(startId);
                } else if (newest > installedVersion()) {
                    download(startId);
                } else {
                    Toast.makeText(getApplicationContext(), "当前版本为最新版", Toast.LENGTH_SHORT).show();
                    stopSelf(startId);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "网络异常，无法下载新版本", Toast.LENGTH_SHORT).show();
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /** 服务器上最大的 versionCode；取不到时为 0，响应无法解析时为 -1 */
    private static int newestVersion(String result) {
        int newest = 0;
        if (TextUtils.isEmpty(result)) {
            return newest;
        }
        try {
            MainActivity.AppVersionBean bean = new Gson().fromJson(result, MainActivity.AppVersionBean.class);
            List<MainActivity.AppVersionBean.ListBean> list = bean.list;
            if (bean.status == 0 && list != null) {
                for (MainActivity.AppVersionBean.ListBean listBean : list) {
                    try {
                        newest = Math.max(newest, Integer.parseInt(listBean.android.trim()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            newest = -1;
        }
        return newest;
    }

    private int installedVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // If the installed version can't be read, MAX_VALUE is returned, so no server version
            // counts as newer and nothing is downloaded.
            return Integer.MAX_VALUE;
        }
    }

    private void download(final int startId) {
        // Creates the save folder when it is missing, so the download has a place to write.
        File dir = new File(ParameterUtil.savePath);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        String url = ParameterUtil.webServiceUrl + "dianok/source/Schedule.apk";
        new HttpUtils(TIMEOUT_MS).download(url, ParameterUtil.saveFileName, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // The downloaded file is passed as a file URI with the package archive MIME type,
                // so the system installer handles it.
                install.setDataAndType(Uri.fromFile(responseInfo.result), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(install);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // stopSelf with a start ID stops the service only if no newer start has arrived
                // since.
                stopSelf(startId);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "新版本下载失败", Toast.LENGTH_SHORT).show();
                stopSelf(startId);
            }
        });
    }
}
