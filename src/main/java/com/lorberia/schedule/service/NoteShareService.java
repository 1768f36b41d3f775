/*
 * Forwards the notes of one title to another user. onStart takes the title id, the recipient uid,
 * two remark values and the title text from the intent, reads the user id from the userFile
 * preferences, and calls sysNewFriend directly. That method loads the matching note rows from the
 * local database and packs them with the sender's name and photo path into one JSON payload. It
 * posts the payload with xUtils HttpUtils. The service stops itself on every outcome, including an
 * empty list or a failure while building the payload.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteShareService extends Service{

    SharedPrefUtil sharedPrefUtil;
    String UserId = "";
    String downtime = "2016-01-01";
    String maxTitleId = "";
    String title = "";
    int uid = 0;
    String remark5 = "0";
    String remark6 = "0";
    String titles = "";
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.stopSelf();
        App.getHttpQueues().cancelAll("downf");
    }
    @Override
    public void onStart(final Intent intent, int startid) {
        super.onStart(intent, startid);
        // A null intent carries none of the extras the forward needs, so the service stops at
        // once.
        if (intent == null) {
            stopSelf();
            return;
        }
        sharedPrefUtil = new SharedPrefUtil(getApplication(),"userFile");
        UserId = sharedPrefUtil.getString(getApplicationContext(),"userFile","userId","");
        downtime = sharedPrefUtil.getString(getApplication(),"userFile","updatenoteSetTime","2017-01-01%2B00:00:00");
        maxTitleId = intent.getStringExtra("maxTitleId");
        uid = intent.getIntExtra("uid",0);
        remark5 = intent.getStringExtra("remark5");
        remark6 = intent.getStringExtra("remark6");
        // getStringExtra yields null for an absent extra. For titles, that means JSONObject.put
        // drops the titles key from each row, and row2 reads #null#.
        titles = intent.getStringExtra("titles");
        sysNewFriend();
    }

    public void sysNewFriend(){
        // Loads this user's note rows for the title in maxTitleId. With no rows, nothing is posted
        // and the service stops.
        List<NoteTitleDetailBean.ListBean> list = App.getDBcApplication().getTitleNoteDetailData(UserId,maxTitleId,false);
        if(list.size()>0){
            JSONObject rootobject = new JSONObject();
            try {
                JSONArray dataarray = new JSONArray();
                // One timestamp is taken before the loop, so every forwarded row carries the same
                // titleId in place of its own title id.
                String time = DateUtil.nowTime1();
                for(NoteTitleDetailBean.ListBean bean : list) {
                    JSONObject classobject = new JSONObject();
                    classobject.put("id",bean.id);
                    classobject.put("titleId",time);
                    // Each row is sent with uid 0; the recipient is named only in the uIds array
                    // below.
                    classobject.put("uid",0);
                    classobject.put("titles",titles);
                    classobject.put("imgPath", bean.imgPath);
                    classobject.put("imgUrl", bean.imgUrl);
                    classobject.put("shareUrl", bean.shareUrl);
                    classobject.put("contents",bean.contents);
                    classobject.put("nums",bean.nums);
                    classobject.put("style",bean.style);
                    classobject.put("endstate",bean.endstate);
                    classobject.put("lType",bean.lType);
                    classobject.put("orderId",bean.orderId);
                    classobject.put("createTime",bean.createTime);
                    classobject.put("changeTime",bean.changetime);
                    classobject.put("cpath",bean.cpath);
                    classobject.put("curl",bean.curl);
                    classobject.put("remark",bean.remark);
                    classobject.put("remark1",bean.remark1);
                    classobject.put("remark2",bean.remark2);
                    // The two intent remarks go out as remark3 and remark4, while the row's own
                    // remark3 and remark4 are sent as remark5 and remark6.
                    classobject.put("remark3",remark5);
                    classobject.put("remark4",remark6);
                    classobject.put("remark5",bean.remark3);
                    classobject.put("remark6",bean.remark4);
                    // The sender is the current user: puid comes from UserId, pname and pimg from
                    // the userFile preferences, and states and sends start at 0.
                    classobject.put("puid",UserId);
                    classobject.put("pname",sharedPrefUtil.getString(getApplicationContext(),"userFile","userName",""));
                    classobject.put("states",0);
                    classobject.put("sends",0);
                    classobject.put("pimg",sharedPrefUtil.getString(getApplicationContext(),"userFile","userPhotoPath",""));
                    dataarray.put(classobject);
                }
                rootobject.put("classDownload",dataarray);

                // uIds holds exactly one object, the recipient uid taken from the intent.
                JSONArray dataarray1 = new JSONArray();
                JSONObject classobject = new JSONObject();
                classobject.put("uId", uid);
                dataarray1.put(classobject);
                rootobject.put("uIds",dataarray1);

                HttpUtils httpUtils = new HttpUtils(10* 1000);
                RequestParams params = new RequestParams();
                params.addBodyParameter("data", rootobject.toString());
                // row1 and row2 are two text lines sent alongside the payload. row1 is built from
                // the stored user name, and row2 from the titles extra and the user name.
                params.addBodyParameter("row1", "▶︎ @"+sharedPrefUtil.getString(getApplicationContext(),"userFile","userName","")+" 给你转发了一个清单");
                params.addBodyParameter("row2", "#"+titles+"#@"+sharedPrefUtil.getString(getApplicationContext(),"userFile","userName",""));
                // stopSelf is called in both callbacks, so the service lives until the server
                // answers or the request fails. The response body is only logged.
                httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addTbUserDetailForward.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Log.e("TAG", "清单转发失败"+arg1);
                        NoteShareService.this.stopSelf();
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if(!TextUtils.isEmpty(arg0.result)){
                            Log.e("TAG","清单转发:"+arg0.result);
                        }
                        NoteShareService.this.stopSelf();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building the JSON or starting the request stops the service
                // at once.
                stopSelf();
            }
        } else {
            stopSelf();
        }
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
