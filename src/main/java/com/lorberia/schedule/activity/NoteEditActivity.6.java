package com.lorberia.schedule.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.AfterPermissionGranted;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NoteEditActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks,
        EditTextC.EdittextCoutomListener {

    Handler handlerrili;
    /**
     * 日历部分
     */
    int standard_year;
    int standard_month;


    String today;
    MyLinearLayout dataLinear;
    private TextView title;

    Context context;

    String userid;
    String remark = "1";
    String remark1 = "0";
    int id = 0;
    SharedPrefUtil sharedPrefUtil = null;


    static boolean autoFag;


    List<NoteTitleDetailBean.ListBean> list = new ArrayList<>();
    private String Title = "";
    int stylee = 0;
    String maxTitleId = "0";
    String name = "";

    // doInBackground returns at once, so this task only schedules the first calendar build on the
    // main thread.
    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            GenData(true, curDate);
            GenView();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            return null;
        }

    }

    String title1 = "";
    String curDate = "";
    String dateTime = "";

    // Uploads the current title's rows as {"class1": [...]} under the saved user name. No request
    // is made without a network.
    private void sharetofaxian() {
        if (NetUtil.getConnectState(this) == NetUtil.NetWorkState.NONE) {

            Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
        } else {


            // Database and JSON errors are caught here and only printed, so the user gets no toast
            // for them.
            try {
                List<NoteTitleDetailBean.ListBean> list = App.getDBcApplication().getTitleNoteDetailData(userid, maxTitleId, false);
                JSONObject jsonObject = null;
                JSONObject classObject1 = null;
                JSONArray classArray = new JSONArray();
                // Only rows for maxTitleId are shared. An empty list ends in a prompt and no
                // request.
                if (list.size() > 0) {
                    String title;
                    // The shared title is the first row's titles. When that is empty, it is the
                    // first row's contents cut to at most 15 characters. Every exported row
                    // carries this same title.
                    if (list.get(0).titles.isEmpty()) {
                        title = list.get(0).contents;
                        if (title.length() > 15) {
                            title = title.substring(0, 15);

                        }
                    } else {
                        title = list.get(0).titles;

                    }
                    for (NoteTitleDetailBean.ListBean n : list) {
                        // Rows with empty contents are left out of the payload, though they count
                        // toward the list size above.
                        if (!n.contents.isEmpty()) {
                            classObject1 = new JSONObject();

                            classObject1.put("id", n.id);
                            classObject1.put("titleId", n.titleId);
                            classObject1.put("uid", n.uid);
                            classObject1.put("titles", title);
                            classObject1.put("imgPath", n.imgPath);
                            classObject1.put("imgUrl", n.imgUrl);
                            classObject1.put("shareUrl", n.shareUrl);
                            classObject1.put("contents", n.contents);
                            classObject1.put("nums", n.nums);
                            classObject1.put("style", n.style);
                            classObject1.put("endstate", n.endstate);
                            classObject1.put("lType", n.lType);
                            classObject1.put("orderId", n.orderId);
                            classObject1.put("createTime", n.createTime);//创建时间
                            classObject1.put("changeTime", n.changetime);
                            classObject1.put("cpath",n.cpath);
                            classObject1.put("curl",n.curl);
                            classObject1.put("remark",n.remark);
                            classObject1.put("remark1",n.remark1);
                            classObject1.put("remark2",n.remark2);
                            //添加
                            classArray.put(classObject1);
                        }


                    }

                    if (list.size() > 0) {

                        jsonObject = new JSONObject();
                        jsonObject.put("class1", classArray);
                    }

                    // 10000 ms timeout for the upload.
                    HttpUtils httpUtils1 = new HttpUtils(10000);
                    RequestParams requestParams1 = new RequestParams();


                    requestParams1.addBodyParameter("oldName", sharedPrefUtil.getString(context, "userFile", "userName", ""));
                    requestParams1.addBodyParameter("data", jsonObject != null ? jsonObject.toString() : "");
                    httpUtils1.send(
                            HttpRequest.HttpMethod.POST,
                            "http://203.0.113.10/timetable/userDetail_addDetailPulic.do",
                            requestParams1,
                            new RequestCallBack<String>() {

                                @Override
                                public void onSuccess(ResponseInfo<String> arg0) {
                                    if (!TextUtils.isEmpty(arg0.result)) {


                                        // Status 0 means success. The first returned num, if any,
                                        // is written back as the note title's count.
                                        ShareBean s = new Gson().fromJson(arg0.result, ShareBean.class);
                                        if (s.status == 0) {
                                            if (s.list.size() > 0) {
                                                App.getDBcApplication().updateNoteTitleNums(maxTitleId, userid, s.list.get(0).num);
                                            }
                                            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                                        }


                                    } else {
                                        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onFailure(HttpException arg0, String arg1) {
                                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                    );

                } else {
                    Toast.makeText(context, "请输入写清单内容再来分享吧", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    class newOneCallBack implements PlatformActionListener {


        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    }


    //授权
    @AfterPermissionGranted(124)
    private void checkPhonePermission() {
        // Below API 23 permissions are granted at install, so no request is made.
        if (Build.VERSION.SDK_INT < 23) {
            autoFag = true;
        } else {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                // Have permission, do the thing!
                autoFag = true;

            } else {
                // Ask for one permission
                EasyPermissions.requestPermissions(this, "该功能需要此权限，为了保证应用正常运行!",
                        124, perms);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty result arrays
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            autoFag = true;
        } else {
            autoFag = false;
        }
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("TAG", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows the go-to-settings dialog only for permissions denied with "never ask again".
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.rationale_ask_again),
                R.string.action_settings, R.string.cancel, null, perms);

    }

    /**
     * 分享
     */
    private void showShareLongImage(String p) {
        // The SDK is initialised before each share, then the one-key panel shares only the image
        // at path p.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(p);
        // 启动分享GUI
        oks.show(this);
    }

    private void showShare() {

        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭SSO授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(Title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(list.size() > 0 ? list.get(0).contents : Title);
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl("http://www.notes-share.example/qingdan/qdlist-bangding.html?uId=" + userid + "$titleId=" + maxTitleId + "$type=1$name="
                + sharedPrefUtil.getString(context, "userFile", "userName", "")
                + "$img=" + sharedPrefUtil.getString(context, "userFile", "userPhotoPath", ""));
        oks.setImageUrl("http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + sharedPrefUtil.getString(context, "userFile", "userPhotoPath", "") + "&imageType=" + 2 + "&imageSizeType=" + 3);

        // The callback ignores completion, error and cancel, so sharing results are not reported.
        oks.setCallback(new newOneCallBack());

        // 启动分享GUI
        oks.show(this);
    }


    //打开发送框
    private void sendMessageDialog(String content) {

        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Slightly translucent, lifted 150 px above the bottom edge by the bottom gravity.
        lp.alpha = (float) 0.92;
        lp.y = 150;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View dialog_view = LayoutInflater.from(context).inflate(
                R.layout.dialog_sendmessagedialog, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialog_view);


        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高

        // Width is the screen width minus 30 px. These two fields are set after setAttributes and
        // show().
        lp.width = getWindowManager().getDefaultDisplay().getWidth() - 30; //宽
        dialog.show();

        // The instance is not kept; it is created only for what its constructor does with the
        // dialog and view.
        new SendMessageDetailOnClick(dialog, dialog_view,content);
    }

    private void alertFailDialog(String content) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() comes first so the AlertDialog's own layout is installed before setContentView
        // replaces it.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = (float) 0.92;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView content_ok = (TextView) window
                .findViewById(R.id.content_ok);
        content_ok.setText(content);
        delete_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();

            }
        });
    }

    private void initRiliDiaLog(final String content) {
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View dialog_view = LayoutInflater.from(context).inflate(
                R.layout.dialog_calender_rili, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialog_view);


        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高
        lp.width = getWindowManager().getDefaultDisplay().getWidth(); //宽
        dialog.show();
        // Each opening resets the working date to dateTime, discarding any date picked in an
        // earlier dialog.
        curDate = dateTime;
        dataLinear = (MyLinearLayout) dialog_view.findViewById(R.id.datalinear);
        title = (TextView) dialog_view.findViewById(R.id.title);
        dataLinear.setBackgroundColor(Color.WHITE);
        // The today button passes true to GenData, while month and year steps pass false.
        dialog_view.findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                curDate = DateUtil.formatDate(new Date());
                GenData(true, curDate);
                GenView();
            }
        });
        dialog_view.findViewById(R.id.lastmonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // January steps back to December of the previous year.
                if (standard_month == 1) {
                    standard_month = 12;
                    standard_year--;
                } else {
                    standard_month--;
                }
                GenData(false, curDate);
                GenView();
                title.setText(standard_year + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
            }
        });
        dialog_view.findViewById(R.id.nextmonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // December steps forward to January of the next year.
                if (standard_month == 12) {
                    standard_month = 1;
                    standard_year++;
                } else {
                    standard_month++;

                }
                GenData(false, curDate);
                GenView();
                title.setText(standard_year + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
            }
        });

        // Message codes from the calendar view: 1 next month, 0 previous month, 3 next year, 2
        // previous year, 11 and 12 error toasts, 9 a picked date in msg.obj. A null message is
        // ignored.
        handlerrili = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg==null){
                    return;
                }
                switch (msg.what) {
                    case 1:
                        if (standard_month == 12) {
                            standard_month = 1;
                            standard_year++;
                        } else {
                            standard_month++;

                        }

                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));

                        break;
                    // Year steps keep the current month, so only the year changes.
                    case 2:
                        standard_year--;
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.down_in));
                        break;
                    case 3:
                        standard_year++;
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.up_in));
                        break;
                    case 0:
                        if (standard_month == 1) {
                            standard_month = 12;
                            standard_year--;
                        } else {
                            standard_month--;
                        }
                        GenData(false, curDate);
                        GenView();
                        title.setText(standard_year + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
                        break;
                    case 11:
                        Toast.makeText(context, "网络中断", Toast.LENGTH_LONG).show();
                        break;
                    case 12:
                        Toast.makeText(context, "服务器错误", Toast.LENGTH_LONG).show();
                        break;
                    // Code 9 closes the dialog before saving. With no content, the entry takes its
                    // text from Title, or title1 when Title is empty. It also carries maxTitleId,
                    // name and userid, then stores nums() for that title. Otherwise the given
                    // content is saved with blank and zero link fields.
                    case 9:
                        dialog.dismiss();
                        if (content.isEmpty()) {
                            App.getDBcApplication().insertScheduleData(Title.isEmpty() ? title1 : (Title), msg.obj + "", DateUtil.nowTimes()
                                    , 1,
                                    0, 1, 0, 0,
                                    0, 0, DateUtil.formatDateTime(new Date()), "", -1114, maxTitleId, DateUtil.formatDateTimeSs(new Date()),
                                    0, "", DateUtil.formatDateTime(new Date()), 1,
                                    0, 0, "完成任务", "g_88"
                                    , name, 0, 0, 0, "", "",
                                    0, 0, Integer.valueOf(userid), 0, "", "0", "0");
                            App.getDBcApplication().saveCalenderNoteData(maxTitleId, nums());
                        } else {
                            App.getDBcApplication().insertScheduleData(content, msg.obj + "", DateUtil.nowTimes()
                                    , 1,
                                    0, 1, 0, 0,
                                    0, 0, DateUtil.formatDateTime(new Date()), "", 0, "", "", 0, "", DateUtil.formatDateTime(new Date()), 1,
                                    0, 0, "完成任务", "g_88"
                                    , "", 0, 0, 0, "", "",
                                    0, 0, 0, 0, "", "0", "0");
                        }
                        // The refresh broadcast, alarm rewrite and widget update follow every
                        // insert, so other screens, alarms and widgets see the new entry.
                        Intent intent = new Intent("com.lcf.android.shuaxin");
                        intent.putExtra("data", "success");
                        intent.putExtra("index", 1);
                        intent.putExtra("what", 2);
                        context.sendBroadcast(intent);
                        QueryAlarmData.writeAlarm(context);
                        Intent intent4 = new Intent(
                                "android.appwidget.action.APPWIDGET_UPDATE");
                        Bundle bundle = new Bundle();
                        intent4.putExtras(bundle);
                        context.sendBroadcast(intent4);
                        Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();


                        break;
                    default:
                        break;
                }


            }
        };
        // The handler must be created before it is handed to the calendar layout, or its swipe
        // messages have nowhere to go.
        dataLinear.setHandler(handlerrili);
        // The background step does nothing. The task only defers the first GenData and GenView to
        // onPostExecute on the main thread, after the dialog is shown.
        new LoadDataAsyncTask().execute();


    }

    // Builds the progress text for the current list. Style 0 gives "done/total" (2 of 5 rows with
    // endstate 1 gives "2/5"). Style 4 gives "endstate1/endstate2/total" (2 ones and 1 two out of
    // 5 gives "2/1/5"). Any other style gives only the row count. An empty list always yields "0".
    public  String nums() {
        int n = 0;
        int nn = 0;
        for (NoteTitleDetailBean.ListBean e : list) {
            if (e.endstate == 1) {
                n++;
            }
            if (e.endstate == 2) {
                nn++;
            }
        }
        String nums = "0";
        if (stylee == 0) {

            nums = list.size() != 0 ? n + "/" + list.size() : "0";
        } else if (stylee == 4) {
            nums = list.size() != 0 ? n + "/" + nn + "/" + list.size() : "0";
        } else {
            nums = list.size() + "";
        }
        return nums;
    }
}
