package com.lorberia.schedule.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.UserFrendsTaskClass;
import com.lorberia.schedule.my160920.widget.CButton;
import com.lorberia.schedule.my160920.widget.CheckBoxC;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.my160920.widget.TextViewC;
import com.lorberia.schedule.sinaadd.BaseDialog;
import com.lorberia.schedule.utils.AfterPermissionGranted;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.PathFromUriUtils;
import com.lorberia.schedule.utils.PhotoActionHelper;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Editor for a repeating note's detail rows, one view row per entry in list. It handles
 * repeat-type and date pickers, row sorting, copy and delete results, header image upload and
 * sharing.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {

    SharedPrefUtil sharedPrefUtil = null;
    List<UserFrendsTaskClass> list = new ArrayList<>();
    // Passed to every detail write. When true, a 603 sort result does not rewrite stored order
    // ids.
    boolean isNewList = false;
    private String yearType = "0";
    String maxTitleId = "0";
    String schID = "";
    String repeat_type = "";
    Context context;

    @ViewResId(id = R.id.note_edit_view)
    private EditTextC editTextC;
    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;

    @ViewResId(id = R.id.myschedule_title)
    private TextView myschedule_title;
    @ViewResId(id = R.id.calender_date)
    private TextView calender_date;
    @ViewResId(id = R.id.calender_ll)
    private LinearLayout calender_ll;
    @ViewResId(id = 2131231295)
    private ImageView header_image;

    // Index into list of the row cleared when a delete result arrives and only one row is left.
    int onFouns = 0;
    // Index of the row removed by a 605 result; it must still point into both list and
    // mEditTextList when that result arrives.
    int moreindex = 0;

    String weeks;
    String day;
    @ViewResId(id = R.id.px)
    private TextView px;

    private ProgressUtil progressUtil = new ProgressUtil();
    String userid;
    private String mOutputPath, mDemoPath;
    String paths;
    boolean isDeleteImage = false;
    @ViewResId(id = R.id.shunt)
    TextView shunt;

    Bitmap bitmap = null;
    // Set true after sort, copy and delete results, and reset to false when a 602 result reloads
    // the rows.
    boolean isNOTETB = false;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (1 == requestCode && resultCode == -1) {
            repeat_type = data.getStringExtra("datetype");
            myschedule_title.setText(repeat_type);
            // The date row is shown only for weekly, monthly and yearly repeats; every other type
            // hides it.
            if (repeat_type.equals("每周")
                    || repeat_type.equals("每月")
                    || repeat_type.equals("每年")) {
                calender_ll.setVisibility(View.VISIBLE);
                shunt.setText("是否顺延");
            } else {
                calender_ll.setVisibility(View.GONE);
            }
            // Presets the date label to today, in the form that matches the chosen repeat type.
            // Other types leave the label as it was.
            switch (repeat_type) {
                case "每周":
                    calender_date.setText(Week(DateUtil.nowTodyTime()));
                    break;
                case "每月":
                    calender_date.setText(DateUtil.nowDay());
                    break;
                case "每年":
                    calender_date.setText(Today());
                    break;
            }
        }
        String fname = "";
        if (requestCode == 4 && resultCode == -1) {
            weeks = data.getStringExtra("weeks");
            String texeks = "";
            // Maps day codes "1" to "7" to weekday names. Only the first day gets the full "星期"
            // prefix. For example, "1,3,7" shows "星期一,三,日". Codes outside 1 to 7 are skipped.
            for (int i = 0; i < weeks.split(",").length; i++) {
                if (weeks.split(",")[i].equals("1")) {
                    if (texeks.equals("")) {
                        texeks = "星期一";
                    } else {
                        texeks = texeks + ",一";
                    }
                } else if (weeks.split(",")[i].equals("2")) {
                    if (texeks.equals("")) {
                        texeks = "星期二";
                    } else {
                        texeks = texeks + ",二";
                    }
                } else if (weeks.split(",")[i].equals("3")) {
                    if (texeks.equals("")) {
                        texeks = "星期三";
                    } else {
                        texeks = texeks + ",三";
                    }
                } else if (weeks.split(",")[i].equals("4")) {
                    if (texeks.equals("")) {
                        texeks = "星期四";
                    } else {
                        texeks = texeks + ",四";
                    }
                } else if (weeks.split(",")[i].equals("5")) {
                    if (texeks.equals("")) {
                        texeks = "星期五";
                    } else {
                        texeks = texeks + ",五";
                    }
                } else if (weeks.split(",")[i].equals("6")) {
                    if (texeks.equals("")) {
                        texeks = "星期六";
                    } else {
                        texeks = texeks + ",六";
                    }
                } else if (weeks.split(",")[i].equals("7")) {
                    if (texeks.equals("")) {
                        texeks = "星期日";
                    } else {
                        texeks = texeks + ",日";
                    }
                }
            }
            calender_date.setText(texeks);
        }
        if (requestCode == 5) {
            if (resultCode == -1) {
                String days = data.getStringExtra("dayS");
                if (!"".equals(days)) {
                    //判断是否包含","号
                    if (days.contains(",")) {
                        String[] dayParts = days.split(",");
                        StringBuffer dayStrs = new StringBuffer();
                        for (int j = 0; j < dayParts.length; j++) {
                            if (Integer.parseInt(dayParts[j]) < 10) {
                                day = "0" + Integer.parseInt(dayParts[j]);
                            } else {
                                day = Integer.parseInt(dayParts[j]) + "";
                            }
                            if (j == dayParts.length - 1) {
                                dayStrs.append(day);
                            } else {
                                dayStrs.append(day + ",");
                            }
                        }
                        calender_date.setText(dayStrs + "日");
                    } else {
                        if (Integer.parseInt(days) < 10) {
                            day = "0" + Integer.parseInt(days);
                        } else {
                            day = Integer.parseInt(days) + "";
                        }
                        calender_date.setText(day + "日");
                    }
                }
            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(new Date());
                String[] strMonth = getResources().getStringArray(R.array.monthStr);
                String[] strDay = getResources().getStringArray(R.array.lunarstr);
                List<String> mList = data.getStringArrayListExtra("list");
                yearType = data.getStringExtra("type");
                List<String> listCalender = new ArrayList<>();
                if (mList != null && mList.size() > 0) {
                    StringBuilder StringDate_type0 = new StringBuilder();
                    if ("0".equals(yearType)) {
                        // Each pass overwrites the builder, so only the last pass counts. One to
                        // five dates end up joined by "、". With more than five the builder stays
                        // empty and the label is cleared.
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.size() == 1) {
                                StringDate_type0 = new StringBuilder(mList.get(i));
                            } else if (mList.size() == 2) {
                                StringDate_type0 = new StringBuilder(mList.get(0) + "、" + mList.get(i));
                            } else if (mList.size() == 3) {
                                StringDate_type0 = new StringBuilder(mList.get(0) + "、" + mList.get(1) + "、" + mList.get(i));
                            } else if (mList.size() == 4) {
                                StringDate_type0 = new StringBuilder(mList.get(0) + "、" + mList.get(1) + "、" + mList.get(2) + "、"
                                        + mList.get(i));
                            } else if (mList.size() == 5) {
                                StringDate_type0 = new StringBuilder(mList.get(0) + "、" + mList.get(1) + "、" + mList.get(2) + "、"
                                        + mList.get(3) + "、" + mList.get(i));
                            }
                        }
                    } else {
                        for (int i = 0; i < mList.size(); i++) {
                            String Strmonth = "";
                            String Strday = "";
                            // Entries are "month-day". Both numbers are 1-based indexes into the
                            // month and lunar-day string arrays, so "2-15" gives strMonth[1] +
                            // strDay[14]. A number outside an array leaves that part empty.
                            for (int m = 1; m <= strMonth.length; m++) {
                                if (Integer.parseInt(mList.get(i).split("-")[0]) == m) {
                                    Strmonth = strMonth[m - 1];
                                }
                            }
                            for (int m = 1; m <= strDay.length; m++) {
                                if (Integer.parseInt(mList.get(i).split("-")[1]) == m) {
                                    Strday = strDay[m - 1];
                                }
                            }
                            listCalender.add(Strmonth + Strday);
                        }
                        for (int i = 0; i < listCalender.size(); i++) {
                            if (listCalender.size() == 1) {
                                StringDate_type0 = new StringBuilder(listCalender.get(i));
                            } else if (listCalender.size() == 2) {
                                StringDate_type0 = new StringBuilder(listCalender.get(0) + "、" + listCalender.get(i));
                            } else if (listCalender.size() == 3) {
                                StringDate_type0 = new StringBuilder(listCalender.get(0) + "、" + listCalender.get(1) + "、" + listCalender.get(i));
                            } else if (listCalender.size() == 4) {
                                StringDate_type0 = new StringBuilder(listCalender.get(0) + "、" + listCalender.get(1) + "、" + listCalender.get(2) + "、"
                                        + listCalender.get(i));
                            } else if (listCalender.size() == 5) {
                                StringDate_type0 = new StringBuilder(listCalender.get(0) + "、" + listCalender.get(1) + "、" +
                                        listCalender.get(2) + "、" +
                                        listCalender.get(3) + "、" + listCalender.get(i));
                            }
                        }
                    }
                    if ("0".equals(yearType)) {
                        calender_date.setText(StringDate_type0.toString());
                    } else {
                        calender_date.setText(StringDate_type0.toString());
                    }
                }
            }
        }
        // This runs whatever the result code is. Rows are reloaded from the database, which drops
        // any unsaved in-memory order.
        if (requestCode == 602) {
            list.clear();
            list = App.getDBcApplication().getSendRepeatNoteDetailData(userid, maxTitleId, false);
            px();
            isNOTETB = false;
        }
        // Replaces the rows with the sorted list returned by the picker. Stored order ids are
        // rewritten only for a list that already exists.
        if (603 == requestCode && resultCode == -1) {
            List<UserFrendsTaskClass> pxlist = (List<UserFrendsTaskClass>) data.getExtras().getSerializable("pxlist");
            list.clear();
            list.addAll(pxlist);
            if (!isNewList) {
                App.getDBcApplication().updateSendRepeatNoteDetailOrderId(maxTitleId, userid);
            }
            px();
            isNOTETB = true;
        }
        if (604 == requestCode && resultCode == 1) {
            isNOTETB = true;
            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
        }
        // The delete result reads list.get(moreindex).id before removing the entry. Removing first
        // would delete the wrong row from the database.
        if (605 == requestCode && resultCode == 1) {
            isNOTETB = true;
            // With two or more rows the row is removed. The last remaining row is only emptied and
            // kept, so the list never drops to zero rows.
            if (mEditTextList.getChildCount() > 1) {
                App.getDBcApplication().deleteSendRepeatNoteDetail(list.get(moreindex).id, maxTitleId, userid, isNewList);
                list.remove(moreindex);
                mEditTextList.removeViewAt(moreindex);
                if (mEditTextList.getChildCount() > 0) {
                    // Renumbers every remaining row after a removal. Widget indexes and stored
                    // order ids start at 0, and the visible label starts at 1. For example,
                    // removing the second of three rows leaves labels "1. " and "2. " with order
                    // ids 0 and 1.
                    for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                        ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
                        ((TextView) mEditTextList.getChildAt(i).findViewById(R.id.taskedit_num)).setText((i + 1) + ". ");
                        ((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.cb_edit_checkbox)).setIndex(i);
                        ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_detele_text)).setIndex(i);
                        ((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);
                        // This pairs list.get(i) with child view i, so list and mEditTextList must
                        // always stay in the same order.
                        App.getDBcApplication().updateSendRepeatNoteDetailOrderId(i, list.get(i).id, maxTitleId, userid, isNewList);
                    }
                }
            } else {
                ((EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text)).setText("");
                list.get(onFouns).contents = "";
                list.get(onFouns).changeTime = DateUtil.nowTime();
                App.getDBcApplication().updateSendRepeatNoteDetail(list.get(onFouns).id, maxTitleId, userid, "", list.get(onFouns).changeTime, isNewList);
            }
            Toast.makeText(context, "移动成功", Toast.LENGTH_SHORT).show();
        }
        if (resultCode == RESULT_OK) {
            // The chosen image is sent to the clip screen, which writes to a timestamped PNG in a
            // folder on external storage. Its result comes back as request 2028.
            if (requestCode == 9162) {
                File fdir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "yourAppCacheFolder" + "/");
                if (!fdir.exists())
                    fdir.mkdir();
                // fname is local, so it is set only on this pass. On the later 2028 or 2029 pass
                // it is "" again.
                fname = "AddQdHeaderImage_" + String.valueOf(System.currentTimeMillis()) + ".png";
                File stored = new File(fdir, fname);
                mOutputPath = Uri.fromFile(stored).getPath();
                mDemoPath = PathFromUriUtils.getPath(context, data.getData());
                PhotoActionHelper.clipImage(this, QDPhotoClipActivity.class).input(mDemoPath)
                        .output(mOutputPath).requestCode(2028).start();
            }
            //当打开QDPhotoClipActivity或者QDPhotoPickerActivity并且存在返回结果的时候都会到这个方法来处理
            if (data != null && (requestCode == 2028 || requestCode == 2029)) {
                String outputPath = PhotoActionHelper.getOutputPath(data);
                if (outputPath != null) {
                    bitmap = BitmapFactory.decodeFile(outputPath);
                    paths = outputPath;
                    // A loading placeholder is shown in the header before the upload starts.
                    // Nothing is uploaded without a network connection.
                    if (bitmap != null) {
                        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                            isDeleteImage = false;
                            header_image.setVisibility(View.VISIBLE);
                            Bitmap bmImage = BitmapFactory.decodeResource(getResources(), R.mipmap.loads);
                            header_image.setImageBitmap(bmImage);
                            upimage(paths, fname);
                        } else {
                            alertFailDialog("请检查您的网络！");
                        }
                    } else {
                        alertFailDialog("图片上传失败！");
                    }
                }
            }
        }
        // super is called after all branches, so the base class still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void alertFailDialog(String msg) {
        // show() must come before setContentView: the dialog installs its default layout when
        // shown, which would replace a view set earlier.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView des = (TextView) window.findViewById(R.id.affim_delete_text);
        des.setText(msg);
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                builder.cancel();
            }
        });
    }

    private static final int RC_PERMISSION_1 = 124;

    @AfterPermissionGranted(RC_PERMISSION_1)
    private void checkPhonePermission() {
        // Below API 23 permissions are granted at install time, so no request is needed.
        if (Build.VERSION.SDK_INT < 23) {
            autoFag = true;
            return;
        }
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            autoFag = true;
        } else {
            EasyPermissions.requestPermissions(this, "该功能需要此权限，为了保证应用正常运行!", RC_PERMISSION_1, perms);
        }
    }

    // Static, so the flag is shared by every instance of this activity and persists for the life
    // of the process.
    static boolean autoFag;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result decides the flag; 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (grantResults[0] == 0) {
            autoFag = true;
        } else {
            autoFag = false;
        }
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("TAG", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When a denied permission is marked never ask again, the user is offered the settings
        // screen.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.rationale_ask_again),
                R.string.action_settings, R.string.cancel, null, perms);
    }


    private void showShareLongImage(String text) {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(text);
        oks.show(this);
    }

    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(editTextC.getText().toString());
        // Uses the first row's text as the share text, or the title when there are no rows.
        oks.setText(list.size() > 0 ? list.get(0).contents : editTextC.getText().toString());
        // Query fields in this link are separated by "$" rather than "&".
        oks.setUrl("http://www.share.example/qingdan/qdlist-fx.html?uid=" + userid + "$" + "titleId" +
                "=" + maxTitleId + "$" + "id" + "=" + schID + "$" + "name" + "=" +
                sharedPrefUtil.getString(context, "userFile", "userName", ""));
        oks.setImageUrl("http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + sharedPrefUtil.getString(context, "userFile", "userPhotoPath", "") +
                "&imageType=2&imageSizeType=3");
        oks.setCallback(new newOneCallBack());
        oks.show(this);
    }

    // Share outcomes are ignored; every callback is empty.
    class newOneCallBack implements PlatformActionListener {
        @Override
        public void onCancel(Platform arg0, int arg1) {

        }

        @Override
        public void onComplete(Platform arg0, int arg1,
                               HashMap<String, Object> arg2) {

        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {

        }

    }


    // The progress dialog is dismissed in both cases. Sharing goes ahead only after the data has
    // synced.
    private void upLoadState(boolean b) {
        progressUtil.dismiss();
        if (b) {
            showShare();
        } else {
            Toast.makeText(context, "数据未同步,无法分享", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendMessageDialog(final String fqrStr) {
        final Dialog bottomDialog = new Dialog(context, R.style.dialog_translucent);
        final Window window = bottomDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        lp.y = 150;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View bottom_view = LayoutInflater.from(context).inflate(R.layout.dialog_sendmessagedialog, null);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setContentView(bottom_view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Dialog width is the display width minus 30 px, so a 1080 px display gives 1050. The
        // window sits 150 px up from the bottom.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (width - 30);
        bottomDialog.show();
        new SendMessageDetailOnClick(bottomDialog, bottom_view, fqrStr);
    }

    private void dialogMorningTimeOnClick(TextView counts_nums) {
        final BaseDialog bottomDialog = new BaseDialog(context, R.style.dialog_translucent);
        final Window window = bottomDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View bottom_view = LayoutInflater.from(context).inflate(R.layout.dialog_gundong_time, null);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setContentView(bottom_view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int width = getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (width);
        bottomDialog.show();
        // Touching outside the time dialog resets the stored CLOCKORDER to "0" before closing.
        bottomDialog.setCallBack(new BaseDialog.CallBack() {
            @Override
            public void onTouchOutside() {
                sharedPrefUtil.putString(context, "userFile", "CLOCKORDER", "0");
                bottomDialog.dismiss();
            }
        });
        new TimeOnClick(bottomDialog, bottom_view, counts_nums);
    }

}
