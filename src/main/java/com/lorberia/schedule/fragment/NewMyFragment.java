/*
 * Drives the "我的" profile and settings screen. onCreateView only inflates the layout. init binds
 * every widget, fills labels from the "userFile" preferences through SharedPrefUtil and starts the
 * score request, and it runs the first time onHiddenChanged reports the fragment visible; after
 * that, onResume repaints the same widgets on each return. A single onClick switch on view ids
 * opens other activities, flips preference flags, or shows dialogs built from the dialog_alter and
 * bottom-sheet layouts. Logout goes through clearApp, which resets alarms and preferences, calls
 * App's douleClear, refreshes the widget and finishes activities. Every Volley request here uses
 * the tag "down" and is cancelled in onDestroy; context and sharedPrefUtil exist only once init
 * has run.
 */
package com.lorberia.schedule.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.CommonDialog.LocalSynServiceDialog;
import com.lorberia.schedule.CommonDialog.ServerDataDownLocalServiceDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.R.color;
import com.lorberia.schedule.R.id;
import com.lorberia.schedule.activity.AboutUsActivity;
import com.lorberia.schedule.activity.AllDayTimeActivity;
import com.lorberia.schedule.activity.AppSetActivity;
import com.lorberia.schedule.activity.CodeActivity;
import com.lorberia.schedule.activity.EndSoundActivity;
import com.lorberia.schedule.activity.EverydayTimeActivity;
import com.lorberia.schedule.activity.JiFenDuiHuanActivity;
import com.lorberia.schedule.activity.LingShengActivity;
import com.lorberia.schedule.activity.LocalQiandaoActivity;
import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.activity.MyKzoneActivity;
import com.lorberia.schedule.activity.NewFriendsActivity;
import com.lorberia.schedule.activity.NewMyFriendActivity;
import com.lorberia.schedule.activity.NoteOtherListActivity;
import com.lorberia.schedule.activity.OLoginActivity;
import com.lorberia.schedule.activity.OpinionBackActivity;
import com.lorberia.schedule.activity.PersonMessageActivity;
import com.lorberia.schedule.activity.PhoneCodeLoginActivity;
import com.lorberia.schedule.activity.PhoneCodeLoginNewActivity;
import com.lorberia.schedule.activity.SetBackgroundActivity;
import com.lorberia.schedule.activity.SetBeforeTimeActivity;
import com.lorberia.schedule.activity.SetDataUpdateActivity;
import com.lorberia.schedule.activity.WebViewActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.bean.MyMessageBackBean;
import com.lorberia.schedule.bean.MyMessageBean;
import com.lorberia.schedule.bean.NoteTypeBean;
import com.lorberia.schedule.bean.SuccessOrFailBean;
import com.lorberia.schedule.bean.WBA_FindFunctionMy;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.cutimage.Log;
import com.lorberia.schedule.my160920.widget.CircleImageView;
import com.lorberia.schedule.service.DownAPKService;
import com.lorberia.schedule.service.DownImageService;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.AfterPermissionGranted;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.view.noteeditscroll.OverScrollView;
import com.lorberia.schedule.widget.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @desc: 我的
 */
public class NewMyFragment extends BaseFragment implements OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code that both SetBeforeTimeActivity launches pass to startActivityForResult: the
     * minutes-before picker (type "time") and the days-before picker (type "day"). Only that
     * "type" extra tells the two apart.
     */
    private static final int BEFORETIME = 3;
    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    /**
     * Request code used when LingShengActivity is launched from either ringname_tv or rl1; both
     * launches pass an empty "schID".
     */
    private static final int CHOOSE_MUSIC = 2;
    Context context;
    private String mOutputPath;
    /**
     * Static App handle taken when the class loads. The exit and repair checks query local
     * schedule and repeat-task data through it.
     */
    static App app = App.getDBcApplication();
    TextView title, exit_btn, tv_memberlogin, tixing_btn, help_btn, tixingname_tv;
    CircleImageView image_img;
    RelativeLayout cylxr_btn_ll, jifenqiandao_btn_ll, jifenduihuan_btn_ll, tixing_ll;
    /**
     * Copy of the "unTaskEnd" preference. "0" makes hidden_tv read "隐藏" and any other value "显示";
     * the todayend_ll click flips it between "0" and "1".
     */
    String untaskend;//任务隐藏状态
    boolean isnotification = true;//状态栏通知栏
    /**
     * Raw "isNotification" value read in init. "0" labels status_bar_text "显示" and anything else
     * "隐藏"; the status_bar_image click only ever writes "0" or "1".
     */
    String notificationStr = "";
    /**
     * Created in init, so it stays null until the fragment is first shown. onResume, the dialogs
     * and the network callbacks all rely on init having run.
     */
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * DCIM/TimeApp folder on external storage where downloaded images are cached. init and
     * onResume reassign it, and GridAdapter reads icon files from it.
     */
    File outfile;
    Bitmap backgroundbitmap = null;
    /**
     * Background image URL built in init. With no usable "userBackgroundPath", the
     * U_BACKGROUND_IMAGE query key is sent without "=" or a value.
     */
    String path;
    String backgroundname;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Shared by the avatar load and the grid icon loads, so the fade-in plays only the first time
     * a given URI is displayed.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private String paths;
    private TextView before_time, sun_text, everyday_tv, allday_time, end_tv, zongjifen, daoqiri, hidden_tv, udpateapp_tv,
            yijianfankui_tv, haoping_tv, set_ls_btn;
    String beforetime;
    String qdrbefore_time;

    private TextView morenbeforetime_tv, morenbeforeday_tv, everydaywenhou_tv, alldaytixing_tv, aboutus_tv, tv_remarklogin, vip_text;
    private TextView common_set, myfriend, myzone, jt_jf, my_jf, hy_jf, vip_remark;
    private ToggleButton toggle_notifation;
    private TextView setbackground_tv, ringname_tv;
    private TextView tv_memberlogin_id, setendsound_tv, updatedata_tv, status_bar_text, jifen_today;
    private TextView s_code, id_bc, other_user, jf_jl;
    private RelativeLayout status_bar_image, sun_rel, todayend_ll;
    private ImageView tup;
    String ringname;
    String ringcode;
    /**
     * Display id, read with default "". The userId field below is read with default "0" and is the
     * one put into request URLs and database queries.
     */
    String USERID = "";
    ActivityManager1 activityManager = null;
    /**
     * The default "1" lets the avatar, name and myzone clicks open PersonMessageActivity or
     * MyKzoneActivity. Any other value sends those clicks to PhoneCodeLoginActivity instead.
     */
    String isYouKe = "1";
    ProgressUtil progressUtil;
    LinearLayout ll2, vip_ll, jf_ll, name_ll;
    private RelativeLayout rl1, my_ll_top, jfjl_ll;
    private OverScrollView scoll;
    /**
     * Set once, just before the first init call. It keeps init from running twice and keeps
     * onResume from touching widgets that are not yet bound.
     */
    boolean isShow = false;
    private String userId;
    MyGridView xcx_grid;
    /**
     * Replaced in init by the rows from getAllImage_tb_function_my. GridAdapter holds this same
     * list object, so a clicked position indexes the entry the grid drew.
     */
    List<WBA_FindFunctionMy.ListBean> list = new ArrayList<>();

    /**
     * Left empty; loading is driven by onHiddenChanged instead.
     */
    @Override
    protected void lazyLoad() {

    }

    // 显示隐藏切换
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TAG", "onHiddenChanged");
        // init runs only on the first change to visible. Android calls onHiddenChanged only when
        // the host hides or shows the fragment, so binding depends on such a transaction. Setting
        // isShow before init means a nested call cannot start a second init.
        if (!hidden && !isShow) {
            isShow = true;
            init();
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here, with attachToRoot false. init later finds the widgets through
        // getView(), which returns this view once onCreateView has returned.
        return inflater.inflate(R.layout.activity_appset, container, false);
    }

    /**
     * Binds each widget and makes this fragment the click listener of most of them, fills labels
     * from preferences, then calls getjf. It must run before onClick, onResume or any dialog,
     * because it assigns context, sharedPrefUtil, imageLoader, options and outfile, which they
     * use.
     */
    private void init() {
        View view = getView();
        context = getActivity();
        activityManager = ActivityManager1.getInstance();
        imageLoader = ImageLoader.getInstance();
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        backgroundname = sharedPrefUtil.getString(context, "userFile", "userBackgroundPath", "");
        userId = sharedPrefUtil.getString(context, "userFile", "userId", "0");
        isYouKe = sharedPrefUtil.getString(context, "userFile", "isYouKe", "1");
        // Example: a stored background name "x/y.png" gives the host plus
        // "/ImageTest_getImage.htm?U_BACKGROUND_IMAGE=x/y.png". A name for which
        // StringUtils.getIsStringEqulesNull returns "" leaves the key bare.
        if ("".equals(StringUtils.getIsStringEqulesNull(backgroundname))) {//背景图片
            path = com.lorberia.schedule.constants.URLConstants.HOST + "/ImageTest_getImage.htm?U_BACKGROUND_IMAGE";
        } else {
            path = com.lorberia.schedule.constants.URLConstants.HOST + "/ImageTest_getImage.htm?U_BACKGROUND_IMAGE=" + backgroundname;
        }

        ll2 = (LinearLayout) view.findViewById(id.ll2);
        cylxr_btn_ll = (RelativeLayout) view.findViewById(id.cylxr_btn_ll);
        jf_ll = (LinearLayout) view.findViewById(id.jf_ll);
        rl1 = (RelativeLayout) view.findViewById(id.rl1);
        my_ll_top = (RelativeLayout) view.findViewById(id.my_ll_top);
        sun_rel = (RelativeLayout) view.findViewById(id.sun_rel);
        scoll = (OverScrollView) view.findViewById(id.scoll);
        vip_ll = (LinearLayout) view.findViewById(id.vip_ll);
        todayend_ll = (RelativeLayout) view.findViewById(id.todayend_ll);
        jifenqiandao_btn_ll = (RelativeLayout) view.findViewById(id.jifenqiandao_btn_ll);
        status_bar_image = (RelativeLayout) view.findViewById(id.status_bar_image);
        toggle_notifation = (ToggleButton) view.findViewById(id.toggle_notifation);

        /**
         * 设置界面控件找到
         */
        setbackground_tv = (TextView) view.findViewById(id.setbackground_tv);
        ringname_tv = (TextView) view.findViewById(id.ringname_tv);

        morenbeforetime_tv = (TextView) view.findViewById(id.morenbeforetime_tv);
        morenbeforeday_tv = (TextView) view.findViewById(id.morenbeforeday_tv);
        everydaywenhou_tv = (TextView) view.findViewById(id.everydaywenhou_tv);
        alldaytixing_tv = (TextView) view.findViewById(id.alldaytixing_tv);
        yijianfankui_tv = (TextView) view.findViewById(id.yijianfankui_tv);
        haoping_tv = (TextView) view.findViewById(id.haoping_tv);
        aboutus_tv = (TextView) view.findViewById(id.aboutus_tv);

        tv_memberlogin_id = (TextView) view.findViewById(id.tv_memberlogin_id);
        setendsound_tv = (TextView) view.findViewById(id.setendsound_tv);

        updatedata_tv = (TextView) view.findViewById(id.updatedata_tv);

        status_bar_text = (TextView) view.findViewById(id.status_bar_text);

        jifen_today = (TextView) view.findViewById(id.jifen_today);
        before_time = (TextView) view.findViewById(id.before_time);
        sun_text = (TextView) view.findViewById(id.sun_text);
        everyday_tv = (TextView) view.findViewById(id.everyday_tv);
        allday_time = (TextView) view.findViewById(id.allday_time);
        end_tv = (TextView) view.findViewById(id.end_tv);
        tup = (ImageView) view.findViewById(id.tup);
        zongjifen = (TextView) view.findViewById(id.zongjifen);
        daoqiri = (TextView) view.findViewById(id.daoqiri);
        hidden_tv = (TextView) view.findViewById(id.hidden_tv);
        udpateapp_tv = (TextView) view.findViewById(id.udpateapp_tv);
        title = (TextView) view.findViewById(id.title);
        vip_remark = (TextView) view.findViewById(id.vip_remark);
        vip_text = (TextView) view.findViewById(id.vip_text);
        tv_remarklogin = (TextView) view.findViewById(id.tv_remarklogin);

        set_ls_btn = (TextView) view.findViewById(id.set_ls_btn);

        common_set = (TextView) view.findViewById(id.common_set);
        myfriend = (TextView) view.findViewById(id.myfriend);
        myzone = (TextView) view.findViewById(id.myzone);

        name_ll = (LinearLayout) view.findViewById(id.name_ll);

        xcx_grid = (MyGridView) view.findViewById(id.xcx_grid);

        jfjl_ll = (RelativeLayout) view.findViewById(id.jfjl_ll);
        jt_jf = (TextView) view.findViewById(id.jt_jf);
        my_jf = (TextView) view.findViewById(id.my_jf);
        hy_jf = (TextView) view.findViewById(id.hy_jf);
        jf_jl = (TextView) view.findViewById(id.jf_jl);
        jf_jl.setOnClickListener(this);
        id_bc = (TextView) view.findViewById(id.id_bc);
        id_bc.setOnClickListener(this);
        other_user = (TextView) view.findViewById(id.other_user);
        other_user.setOnClickListener(this);
        s_code = (TextView) view.findViewById(R.id.s_code);
        s_code.setOnClickListener(this);

        // The grid content comes from the local App database at init time and is not reloaded in
        // onResume.
        list = App.getDBcApplication().getAllImage_tb_function_my();
        GridAdapter gridAdapter = new GridAdapter(list);
        xcx_grid.setAdapter(gridAdapter);

        jfjl_ll.setOnClickListener(this);
        name_ll.setOnClickListener(this);
        myfriend.setOnClickListener(this);
        myzone.setOnClickListener(this);
        common_set.setOnClickListener(this);
        vip_remark.setOnClickListener(this);
        vip_text.setOnClickListener(this);
        vip_ll.setOnClickListener(this);
        cylxr_btn_ll.setOnClickListener(this);
        ll2.setOnClickListener(this);
        jf_ll.setOnClickListener(this);
        rl1.setOnClickListener(this);
        sun_rel.setOnClickListener(this);
        scoll.setOnClickListener(this);
        todayend_ll.setOnClickListener(this);
        jifenqiandao_btn_ll.setOnClickListener(this);
        status_bar_image.setOnClickListener(this);
        status_bar_image.setOnClickListener(this);
        toggle_notifation.setOnClickListener(this);
        setbackground_tv.setOnClickListener(this);
        ringname_tv.setOnClickListener(this);

        morenbeforetime_tv.setOnClickListener(this);
        morenbeforeday_tv.setOnClickListener(this);
        everydaywenhou_tv.setOnClickListener(this);
        alldaytixing_tv.setOnClickListener(this);
        yijianfankui_tv.setOnClickListener(this);
        haoping_tv.setOnClickListener(this);
        aboutus_tv.setOnClickListener(this);

        setendsound_tv.setOnClickListener(this);
        updatedata_tv.setOnClickListener(this);
        status_bar_text.setOnClickListener(this);
        jifen_today.setOnClickListener(this);
        before_time.setOnClickListener(this);
        sun_text.setOnClickListener(this);
        everyday_tv.setOnClickListener(this);
        allday_time.setOnClickListener(this);
        end_tv.setOnClickListener(this);
        tup.setOnClickListener(this);
        zongjifen.setOnClickListener(this);
        daoqiri.setOnClickListener(this);
        hidden_tv.setOnClickListener(this);
        udpateapp_tv.setOnClickListener(this);

        // set_ls_btn gets its own listener instead of going through the onClick switch. It opens
        // WebViewActivity on a fixed help page and passes the title text as "remark2".
        set_ls_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //不提醒的解决办法
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "http://www.app-site.example/setup.html");
                intent.putExtra("remark2", "不提醒的解决办法");
                startActivity(intent);
            }
        });

        // "isnewyouke" equal to "-1" selects the b1 image for stub, empty URI and failure; any
        // other value selects turh. Both option sets cache in memory and on disc and decode as
        // RGB_565, which uses two bytes per pixel.
        if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.b1)
                    .showImageForEmptyUri(R.mipmap.b1)
                    .showImageOnFail(R.mipmap.b1).cacheInMemory(true)
                    .cacheOnDisc(true).cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        } else {
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.turh)
                    .showImageForEmptyUri(R.mipmap.turh)
                    .showImageOnFail(R.mipmap.turh).cacheInMemory(true)
                    .cacheOnDisc(true).cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        if (sharedPrefUtil.getString(context, "userFile", "shunyantype", "0") == null) {
            sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");
            sun_text.setText("关闭");
        } else {
            // "shunyantype" "0" shows "关闭" and any other value shows "打开". The sun_rel click only
            // writes "0" or "1".
            sun_text.setText(sharedPrefUtil.getString(context, "userFile", "shunyantype", "0").equals("0") ? "关闭" : "打开");
        }

        // Read with default "g_88", the same default AlterSetAsync sends as ringCode.
        ringcode = sharedPrefUtil.getString(context, "userFile", "musicCode", "g_88");
        isYouKe = sharedPrefUtil.getString(context, "userFile", "isYouKe", "1");

        // Both values are read only here, as strings, and passed unchanged as the "time" extra to
        // SetBeforeTimeActivity. onResume does not re-read them, so the extra carries the value
        // from the first show.
        beforetime = sharedPrefUtil.getString(context, "userFile", "beforeTime", "0");
        qdrbefore_time = sharedPrefUtil.getString(context, "userFile", "dqrbeforeTime", "0");
        /*得到任务状态栏里的状态*/
        notificationStr = sharedPrefUtil.getString(context, "userFile", "isNotification", "0");
        if ("0".equals(notificationStr)) {
            status_bar_text.setText("显示");
        } else {
            status_bar_text.setText("隐藏");
        }
        untaskend = sharedPrefUtil.getString(context, "userFile", "unTaskEnd", "0");
        //标签
        if ("0".equals(untaskend)) {
            hidden_tv.setText("隐藏");
        } else {
            hidden_tv.setText("显示");
        }

        image_img = (CircleImageView) view.findViewById(id.image_img);
        image_img.setOnClickListener(this);
        tv_memberlogin = (TextView) view.findViewById(id.tv_memberlogin);
        exit_btn = (TextView) view.findViewById(id.exit_btn);
        exit_btn.setOnClickListener(this);
        tixing_btn = (TextView) view.findViewById(id.tixing_btn);
        tixing_btn.setOnClickListener(this);
        help_btn = (TextView) view.findViewById(id.help_btn);
        help_btn.setOnClickListener(this);
        jifenduihuan_btn_ll = (RelativeLayout) view.findViewById(id.jifenduihuan_btn_ll);
        jifenduihuan_btn_ll.setOnClickListener(this);
        tixing_ll = (RelativeLayout) view.findViewById(id.tixing_ll);
        tixing_ll.setOnClickListener(this);
        tixingname_tv = (TextView) view.findViewById(id.tixingname_tv);

        // Avatar URL: photoPath is inserted as stored, and imageType and imageSizeType are fixed
        // values.
        String photoPath = sharedPrefUtil.getString(context, "userFile", "userPhotoPath", "");
        String imagpaths = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + photoPath + "&imageType=2&imageSizeType=3";
        int friendCount = 0;
        // Counts the local new-friend rows for userId. For example, 3 rows give "我的好友(3)" and 0
        // rows give just "我的好友".
        friendCount = App.getDBcApplication().getAllNewFriendData(userId, false).size();
        myfriend.setText("我的好友" + (friendCount == 0 ? "" : ("(" + friendCount + ")")));
        // Creates DCIM/TimeApp if it is missing. File.mkdir reports an ordinary failure by
        // returning false, so the catch only covers thrown exceptions such as SecurityException.
        String filepath = Environment.getExternalStorageDirectory() + "/DCIM/";
        outfile = new File(filepath, "TimeApp");
        if (!outfile.isDirectory()) {
            try {
                outfile.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cached files are named by replacing each '/' in the server path with '0', so "p/u1.png"
        // becomes "p0u1.png". The same name goes to DownImageService, so a later init finds the
        // file.
        Bitmap bitmap = BitmapFactory.decodeFile(outfile + "/" + photoPath.replace('/', '0'));
        BitmapFactory.decodeFile(outfile + "/" + backgroundname.replace('/', '0'));
        // On a cache miss, ImageLoader shows the remote image now and DownImageService is started
        // to save it under outfile. On a hit, the local bitmap is shown and no request is made.
        if (bitmap == null) {
            imageLoader.displayImage(imagpaths, image_img, options,
                    animateFirstListener);
            Intent intent = new Intent(context, DownImageService.class);
            intent.setAction("downimage");
            intent.putExtra("url", imagpaths);
            intent.putExtra("name", photoPath.replace('/', '0'));
            context.startService(intent);
        } else {
            image_img.setImageBitmap(bitmap);
        }
        USERID = sharedPrefUtil.getString(context, "userFile", "userId", "");
        tv_memberlogin_id.setText(USERID);
        // Shows the score last saved in "zjf" right away; getjf replaces it once the server
        // answers.
        String zjf = sharedPrefUtil.getString(context, "userFile", "zjf", "0");
        my_jf.setText("我的积分: " + zjf + "分");
        tv_memberlogin.setText(sharedPrefUtil.getString(context, "userFile", "userName", ""));
        //闹钟提醒
        String ringState = sharedPrefUtil.getString(context, "userFile", "ringState", "0");
        // ringState codes: "0" 语音, "1" 静音 with the sunday_txt colour and set_ring_jy icon, "2" 短音,
        // "3" 振动 with set_ring_zd. Any other value leaves the layout's text and icon.
        // alterRingDialogOnClick writes the same codes.
        if (ringState.equals("0")) {//语音
            tixingname_tv.setText("语音");
            tixingname_tv.setTextColor(getResources().getColor(color.mingtian_color));
            Drawable rightdrawable = getResources().getDrawable(R.mipmap.set_ring_tx);
            tixing_btn.setCompoundDrawablesWithIntrinsicBounds(rightdrawable, null, null, null);
        } else if (ringState.equals("1")) {//静音
            tixingname_tv.setText("静音");
            tixingname_tv.setTextColor(getResources().getColor(color.sunday_txt));
            Drawable rightdrawable = getResources().getDrawable(R.mipmap.set_ring_jy);
            tixing_btn.setCompoundDrawablesWithIntrinsicBounds(rightdrawable, null, null, null);
        } else if (ringState.equals("2")) {//短音
            tixingname_tv.setText("短音");
            tixingname_tv.setTextColor(getResources().getColor(color.mingtian_color));
            Drawable rightdrawable = getResources().getDrawable(R.mipmap.set_ring_tx);
            tixing_btn.setCompoundDrawablesWithIntrinsicBounds(rightdrawable, null, null, null);
        } else if (ringState.equals("3")) {//震动
            tixingname_tv.setText("振动");
            tixingname_tv.setTextColor(getResources().getColor(color.mingtian_color));
            Drawable rightdrawable = getResources().getDrawable(R.mipmap.set_ring_zd);
            tixing_btn.setCompoundDrawablesWithIntrinsicBounds(rightdrawable, null, null, null);
        }
        // A "localpath" longer than one character is treated as a file path and decoded into the
        // image content. The single characters "0" to "8" set one of nine built-in drawables as
        // the background instead. The default and the clearApp reset are both "1"; a single
        // character such as "9" changes nothing.
        String locapath = sharedPrefUtil.getString(context, "userFile", "localpath", "1");
        if (locapath.length() > 1) {
            tup.setImageBitmap(BitmapFactory.decodeFile(locapath));
        } else if ("0".equals(locapath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.aa1));
        } else if ("1".equals(locapath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.a1));
        } else if ("2".equals(locapath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.b1));
        } else if ("3".equals(locapath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.c1));
        } else if ("4".equals(locapath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.d1));
        } else if ("5".equals(locapath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.e1));
        } else if ("6".equals(locapath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.f1));
        } else if ("7".equals(locapath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.g1));
        } else if ("8".equals(locapath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.h1));
        }

        // "isnewyouke" equal to "-1" shows exit_btn, myfriend and myzone and hides both vip views;
        // every other value does the reverse. onResume repeats this so the screen follows login
        // changes.
        if (sharedPrefUtil.getString(this.getActivity(), "userFile", "isnewyouke", "0").equals("-1")) {
            exit_btn.setVisibility(View.VISIBLE);
            myfriend.setVisibility(View.VISIBLE);
            vip_text.setVisibility(View.GONE);
            vip_remark.setVisibility(View.GONE);
            myzone.setVisibility(View.VISIBLE);

        } else {
            myfriend.setVisibility(View.GONE);
            vip_text.setVisibility(View.VISIBLE);
            vip_remark.setVisibility(View.VISIBLE);
            myzone.setVisibility(View.GONE);
            exit_btn.setVisibility(View.GONE);
        }

        // With "isnewyouke" "-1" the remark shows "personRemark", or "暂无信息" when that is empty.
        // Otherwise a fixed notice is shown.
        if (sharedPrefUtil.getString(this.getActivity(), "userFile", "isnewyouke", "0").equals("-1")) {
            String personRemark = sharedPrefUtil.getString(this.getActivity(), "userFile", "personRemark", "");
            tv_remarklogin.setText(personRemark.isEmpty() ? "暂无信息" : personRemark);
        } else {
            tv_remarklogin.setText("不可更换头像和昵称");
        }

        // The size check covers an empty list. The clicked entry's url, and its id as text, go to
        // WebViewActivity.
        xcx_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                if (list.size() > 0) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", list.get(i).url);
                    intent.putExtra("remark2", list.get(i).id + "");
                    startActivity(intent);

                }
            }
        });

        //积分
        getjf();
    }


    @Override
    public void onResume() {
        // Repaints from preferences on each resume, but only after init has run. It also fills the
        // reminder, due-day, ring, daily, all-day and end-sound labels, which init leaves with
        // their layout text until this first runs after init.
        super.onResume();
        if (isShow) {
            isYouKe = sharedPrefUtil.getString(context, "userFile", "isYouKe", "1");
            int friendCount = 0;
            friendCount = App.getDBcApplication().getAllNewFriendData(userId, false).size();
            myfriend.setText("我的好友" + (friendCount == 0 ? "" : ("(" + friendCount + ")")));
            String photoPath = sharedPrefUtil.getString(context, "userFile", "userPhotoPath", "");
            String imagpaths = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + photoPath + "&imageType=2&imageSizeType=3";
            tv_memberlogin.setText(sharedPrefUtil.getString(context, "userFile", "userName", ""));
            String filepath = Environment.getExternalStorageDirectory() + "/DCIM/";
            outfile = new File(filepath, "TimeApp");
            if (!outfile.isDirectory()) {
                try {
                    outfile.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Same cache-or-download logic as init. It runs again because "userPhotoPath" may have
            // changed while another screen was on top.
            Bitmap bitmap = BitmapFactory.decodeFile(outfile + "/" + photoPath.replace('/', '0'));
            if (bitmap == null) {
                imageLoader.displayImage(imagpaths, image_img, options,
                        animateFirstListener);
                Intent intent = new Intent(context, DownImageService.class);
                intent.setAction("downimage");
                intent.putExtra("url", imagpaths);
                intent.putExtra("name", photoPath.replace('/', '0'));
                context.startService(intent);
            } else {
                image_img.setImageBitmap(bitmap);
            }
            untaskend = sharedPrefUtil.getString(context, "userFile", "unTaskEnd", "0");
            //标签
            if ("0".equals(untaskend)) {
                hidden_tv.setText("隐藏");
            } else {
                hidden_tv.setText("显示");
            }
            USERID = sharedPrefUtil.getString(context, "userFile", "userId", "");
            tv_memberlogin_id.setText(USERID);
            String zjf = sharedPrefUtil.getString(context, "userFile", "zjf", "0");
            my_jf.setText("我的积分: " + zjf + "分");

            /*取得提前提醒时间*/
            int beforetime = Integer.valueOf(sharedPrefUtil.getString(context, "userFile", "beforeTime", "0"));

            // "beforeTime" must hold an integer string, or Integer.valueOf throws
            // NumberFormatException. Minutes map to labels: 60 gives "1小时", 1440 gives "1天". Zero
            // and any unlisted value, such as 10, keep "0分钟".
            String befortime1 = "0分钟";
            if (beforetime != 0) {
                if (beforetime == 5) {
                    befortime1 = "5分钟";
                } else if (beforetime == 15) {
                    befortime1 = "15分钟";
                } else if (beforetime == 30) {
                    befortime1 = "30分钟";
                } else if (beforetime == 60) {
                    befortime1 = "1小时";
                } else if (beforetime == 120) {
                    befortime1 = "2小时";
                } else if (beforetime == 1440) {
                    befortime1 = "1天";
                } else if (beforetime == 2880) {
                    befortime1 = "2天";
                } else if (beforetime == 10080) {
                    befortime1 = "1周";
                }
            }
            before_time.setText(befortime1);
            /*取到期日提醒*/
            int dayTime = Integer.valueOf(sharedPrefUtil.getString(context, "userFile", "dqrbeforeTime", "0"));
            // "dqrbeforeTime" is also in minutes: 4320 gives "3天" (4320 / 1440 = 3) and 21600
            // gives "15天". Zero and unlisted values show "0天", so every path overwrites this
            // starting text; clearApp stores 4320.
            String day = "1天";
            if (dayTime != 0) {
                if (dayTime == 1440) {
                    day = "1天";
                } else if (dayTime == 4320) {
                    day = "3天";
                } else if (dayTime == 7200) {
                    day = "5天";
                } else if (dayTime == 10080) {
                    day = "7天";
                } else if (dayTime == 21600) {
                    day = "15天";
                } else {
                    day = "0天";
                }
            } else {
                day = "0天";
            }
            daoqiri.setText(day);
            //取铃声描述
            ringname = sharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务");
            // Ring description, with default "完成任务", the same default AlterSetAsync sends.
            ringname_tv.setText(ringname);

            String morningTime = sharedPrefUtil.getString(context, "userFile", "morningTime", "07:58");//每日早安时间
            String nightTime = sharedPrefUtil.getString(context, "userFile", "nightTime", "20:58");//每日晚安时间
            String morningState = sharedPrefUtil.getString(context, "userFile", "morningState", "0");//每日早安状态
            String nightState = sharedPrefUtil.getString(context, "userFile", "nightState", "0");//每日晚安状态

            // State "0" means the time is listed. Both "0" shows both times separated by a space,
            // e.g. "07:58 20:58"; a single "0" shows only that time; any other pair shows "无".
            if (morningState.equals("0") && nightState.equals("0")) {
                everyday_tv.setText(morningTime + " " + nightTime);
            } else if (morningState.equals("0") && nightState.equals("1")) {
                everyday_tv.setText(morningTime);
            } else if (morningState.equals("1") && nightState.equals("0")) {
                everyday_tv.setText(nightTime);
            } else {
                everyday_tv.setText("无");
            }

            String allState = sharedPrefUtil.getString(context, "userFile", "allState", "0");//全天提醒
            String allTime = sharedPrefUtil.getString(context, "userFile", "allTime", "23:59");

            // "allState" "0" shows the stored all-day time (default 23:59); any other value shows
            // "无".
            if (allState.equals("0")) {
                allday_time.setText(allTime);
            } else {
                allday_time.setText("无");
            }

            String endSoundState = sharedPrefUtil.getString(context, "userFile", "endSoundState", "0");//声音提醒状态
            String endWakeState = sharedPrefUtil.getString(context, "userFile", "endWakeState", "0");//振动提醒状态
            // "0" in each flag includes that part: both "0" gives "短音 + 振动", sound only gives
            // "短音", vibrate only gives "振动", and neither gives "无".
            if (endSoundState.equals("0") && endWakeState.equals("0")) {
                end_tv.setText("短音 + 振动");
            } else if (endSoundState.equals("0") && endWakeState.equals("1")) {
                end_tv.setText("短音");
            } else if (endSoundState.equals("1") && endWakeState.equals("0")) {
                end_tv.setText("振动");
            } else {
                end_tv.setText("无");
            }

            // Same "localpath" mapping as in init.
            String locapath = sharedPrefUtil.getString(context, "userFile", "localpath", "1");
            if (locapath.length() > 1) {
                tup.setImageBitmap(BitmapFactory.decodeFile(locapath));
            } else if ("0".equals(locapath)) {
                tup.setBackground(context.getResources().getDrawable(R.mipmap.aa1));
            } else if ("1".equals(locapath)) {
                tup.setBackground(context.getResources().getDrawable(R.mipmap.a1));
            } else if ("2".equals(locapath)) {
                tup.setBackground(context.getResources().getDrawable(R.mipmap.b1));
            } else if ("3".equals(locapath)) {
                tup.setBackground(context.getResources().getDrawable(R.mipmap.c1));
            } else if ("4".equals(locapath)) {
                tup.setBackground(context.getResources().getDrawable(R.mipmap.d1));
            } else if ("5".equals(locapath)) {
                tup.setBackground(context.getResources().getDrawable(R.mipmap.e1));
            } else if ("6".equals(locapath)) {
                tup.setBackground(context.getResources().getDrawable(R.mipmap.f1));
            } else if ("7".equals(locapath)) {
                tup.setBackground(context.getResources().getDrawable(R.mipmap.g1));
            } else if ("8".equals(locapath)) {
                tup.setBackground(context.getResources().getDrawable(R.mipmap.h1));
            }
            if (sharedPrefUtil.getString(this.getActivity(), "userFile", "isnewyouke", "0").equals("-1")) {
                exit_btn.setVisibility(View.VISIBLE);
                myfriend.setVisibility(View.VISIBLE);
                vip_text.setVisibility(View.GONE);
                vip_remark.setVisibility(View.GONE);
                myzone.setVisibility(View.VISIBLE);
            } else {
                myfriend.setVisibility(View.GONE);
                vip_text.setVisibility(View.VISIBLE);
                vip_remark.setVisibility(View.VISIBLE);
                myzone.setVisibility(View.GONE);
                exit_btn.setVisibility(View.GONE);
            }

            if (this.sharedPrefUtil.getString(this.getActivity(), "userFile", "isnewyouke", "0").equals("-1")) {
                String personRemark = sharedPrefUtil.getString(this.getActivity(), "userFile", "personRemark", "");
                tv_remarklogin.setText(personRemark.isEmpty() ? "暂无信息" : personRemark);
            } else {
                tv_remarklogin.setText("不可更换头像和昵称");
            }
            // Every resume refreshes the score from the server.
            getjf();
        }
    }

    @Override
    public void onClick(View v) {
        // A local SharedPrefUtil on the same "userFile" shadows the field here. It still needs
        // context, which init sets.
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        Intent intent;
        switch (v.getId()) {
            // Both score-record views open the same WebViewActivity page with "remark2" set to
            // "102".
            case R.id.jf_jl:
            case R.id.jfjl_ll:
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "http://www.app-site.example/application/integral.html");
                intent.putExtra("remark2", "102");
                startActivity(intent);
                break;
            case R.id.s_code:
                startActivity(new Intent(getActivity(), CodeActivity.class));
                break;
            case R.id.other_user:
                startActivity(new Intent(getActivity(), OLoginActivity.class));
                break;
            // Uses the isYouKe value cached at init or the last resume, not a fresh preference
            // read. The profile path asks for a result with request code 999, the same code
            // setbackground_tv uses.
            case R.id.personmessage_tv:
                if ("1".equals(isYouKe)) {
                    Intent intent1 = new Intent(context,
                            PersonMessageActivity.class);
                    startActivityForResult(intent1, 999);
                } else {
                    intent = new Intent(context,
                            PhoneCodeLoginActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("login", true);
                    context.startActivity(intent);
                }
                break;
            // Flips "isNotification" between "0" and "1" and relabels to match init's mapping:
            // "显示" for "0", "隐藏" for "1".
            case id.status_bar_image:
                /*切换状态栏通知显示*/
                if (sharedPrefUtil.getString(context, "userFile", "isNotification", "0").equals("1")) {
                    sharedPrefUtil.putString(context, "userFile", "isNotification", "0");
                    status_bar_text.setText("显示");
                } else {
                    sharedPrefUtil.putString(context, "userFile", "isNotification", "1");
                    status_bar_text.setText("隐藏");
                }

                break;
            case id.setendsound_tv:
                intent = new Intent(context, EndSoundActivity.class);
                startActivity(intent);
                break;
            // The avatar and the name row share this branch. isYouKe "1" opens
            // PersonMessageActivity without a result request; other values go to login.
            case id.image_img:
            case id.name_ll:
                if ("1".equals(isYouKe)) {
                    Intent intent1 = new Intent(context, PersonMessageActivity.class);
                    startActivity(intent1);
                } else {
                    intent = new Intent(context, PhoneCodeLoginActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("login", true);
                    context.startActivity(intent);
                }
                break;
            // With "isnewyouke" "-1" this opens the photo-source sheet (dialogShow); otherwise it
            // shows the registration prompt.
            case R.id.member_relative:
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    dialogShow();
                } else {
                    VipDailog();
                }
                break;
            // The "isnewyouke" "-1" check gates these features. Every other value opens
            // PhoneCodeLoginActivity with type 1 and login true.
            case R.id.jifenduihuan_btn_ll:
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    startActivity(new Intent(context, JiFenDuiHuanActivity.class));
                } else {
                    intent = new Intent(context, PhoneCodeLoginActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("login", true);
                    context.startActivity(intent);
                }
                break;
            case R.id.jifenqiandao_btn_ll:
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    startActivity(new Intent(context, LocalQiandaoActivity.class));
                } else {
                    intent = new Intent(context, PhoneCodeLoginActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("login", true);
                    context.startActivity(intent);
                }
                break;

            case id.ll2:
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    xiufudatadialog();
                } else {
                    intent = new Intent(context, PhoneCodeLoginActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("login", true);
                    context.startActivity(intent);
                }
                break;
            case id.setbackground_tv:
                intent = new Intent(context, SetBackgroundActivity.class);
                startActivityForResult(intent, 999);
                break;
            // Both pickers share SetBeforeTimeActivity and BEFORETIME; "type" says which setting
            // the "time" extra belongs to.
            case id.morenbeforetime_tv:/*提前提醒*/
                intent = new Intent(context, SetBeforeTimeActivity.class);
                intent.putExtra("time", beforetime);
                intent.putExtra("type", "time");
                startActivityForResult(intent, BEFORETIME);
                break;
            case id.morenbeforeday_tv:/*默认到期日时间*/
                intent = new Intent(context, SetBeforeTimeActivity.class);
                intent.putExtra("time", qdrbefore_time);
                intent.putExtra("type", "day");
                startActivityForResult(intent, BEFORETIME);
                break;
            case id.everydaywenhou_tv:/*每日温馨时间*/
                intent = new Intent(context, EverydayTimeActivity.class);
                startActivity(intent);
                break;
            case R.id.alldaytixing_tv:
                intent = new Intent(context, AllDayTimeActivity.class);
                startActivity(intent);
                break;
            case R.id.yijianfankui_tv:
                startActivity(new Intent(context, OpinionBackActivity.class));
                break;
            // Opens the store page for this package. If no app handles the market scheme,
            // startActivity throws ActivityNotFoundException, which is caught and only logged.
            case id.haoping_tv:
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // ringname_tv and rl1 both start the ring chooser the same way.
            case id.ringname_tv:
                Intent intentm = new Intent(context, LingShengActivity.class);
                intentm.putExtra("schID", "");
                startActivityForResult(intentm, CHOOSE_MUSIC);
                break;
            case R.id.rl1:
                Intent intentsaomiao = new Intent(context, LingShengActivity.class);
                intentsaomiao.putExtra("schID", "");
                startActivityForResult(intentsaomiao, CHOOSE_MUSIC);
                break;
            // Any stored value other than "0" counts as on, so the next click writes "0".
            case id.sun_rel:
                if (sharedPrefUtil.getString(context, "userFile", "shunyantype", "0").equals("0")) {
                    sharedPrefUtil.putString(context, "userFile", "shunyantype", "1");
                    sun_text.setText("打开");
                } else {
                    sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");
                    sun_text.setText("关闭");
                }
                break;

            case id.updatedata_tv:
                cancleDialog();
                break;
            case id.udpateapp_tv:
                //检查更新
                getAPPVersion();
                break;
            // Before logout, checks six local sources for userId: pending schedules, repeat tasks,
            // note titles, note details, friends and note types. If any is non-empty, ExitDailog
            // offers an upload. If all are empty or null, clearApp runs and the login screen
            // starts. Any exception ends the step with only a stack trace.
            case R.id.exit_btn:
                try {
                    List calalogueList = NewMyFragment.app.queryAllSchData(-1, 0, 0);//获取待办
                    List<Map<String, String>> chongfuList = NewMyFragment.app.QueryAllChongFuData(2);//获取所有重复任务
                    List<NoteTitleDetailBean.TDelListBean> noteTitleList = app.getAllNoteTitlesData(userId, true);//笔记类别
                    List<NoteTitleDetailBean.ListBean> noteDetailList = app.getAllNoteDetailData(userId, true);//笔记详情
                    List friendList = app.getAllNewFriendData(userId, true);//好友
                    List<NoteTypeBean.ListBean> noteTypeList = app.getAllNoteTypeData(userId, true);//我的笔记
                    if ((calalogueList != null && calalogueList.size() > 0) ||
                            (chongfuList != null && chongfuList.size() > 0) ||
                            (noteTitleList != null && noteTitleList.size() > 0) ||
                            (noteDetailList != null && noteDetailList.size() > 0) ||
                            (friendList != null && friendList.size() > 0) ||
                            (noteTypeList != null && noteTypeList.size() > 0)
                    ) {
                        //退出前需要上传的数据
                        ExitDailog();
                    } else {
                        //退出前不需要上传的数据
                        clearApp();
                        // Started after clearApp, whose last step is doAllActivityFinish. The
                        // intent is sent through context, which is the host activity.
                        intent = new Intent(context, PhoneCodeLoginNewActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("login", true);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tixing_btn:
                alterRingDialog();
                break;
            case R.id.tixing_ll:
                alterRingDialog();
                break;
            case R.id.help_btn:
                intent = new Intent(context, NoteOtherListActivity.class);
                intent.putExtra("name", "常见问题");
                intent.putExtra("puid", "5001");
                startActivity(intent);
                break;
            // Flips "unTaskEnd" and sets the opposite label. It then sends two broadcasts: action
            // "com.lcf.android.shuaxin" with data "success", index 1 and what 2, and action
            // "appwidget" with the boolean extra "aappwidget1" (the prefix plus 1) set to true.
            case R.id.todayend_ll:
                untaskend = sharedPrefUtil.getString(context,
                        "userFile", "unTaskEnd", "0");
                if ("0".equals(untaskend)) {
                    hidden_tv.setText("显示");
                    sharedPrefUtil.putString(context, "userFile",
                            "unTaskEnd", "1");

                } else {
                    hidden_tv.setText("隐藏");
                    sharedPrefUtil.putString(context, "userFile",
                            "unTaskEnd", "0");
                }
                Intent shuaxin = new Intent("com.lcf.android.shuaxin");
                shuaxin.putExtra("data", "success");
                shuaxin.putExtra("index", 1);
                shuaxin.putExtra("what", 2);
                context.sendBroadcast(shuaxin);
                Intent wintent = new Intent();
                wintent.setAction("appwidget");
                wintent.putExtra(("aappwidget" + 1), true);
                context.sendBroadcast(wintent);
                break;
            case R.id.myfriend:
                startActivity(new Intent(context, NewMyFriendActivity.class));
                break;
            case R.id.myzone:
                if ("1".equals(isYouKe)) {
                    Intent intents = new Intent(context, MyKzoneActivity.class);
                    intents.putExtra("userid", userId);
                    intents.putExtra("name", sharedPrefUtil.getString(context, "userFile", "userName", ""));
                    startActivity(intents);
                } else {
                    intent = new Intent(context, PhoneCodeLoginActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("login", true);
                    context.startActivity(intent);
                }

                break;
            case R.id.vip_remark:
            case R.id.vip_text:
            case R.id.vip_ll:
                // This branch follows myfriend's visibility, which init and onResume set from
                // "isnewyouke". Visible leads to NewMyFriendActivity; hidden leads to
                // AboutUsActivity or to login.
                if (myfriend.getVisibility() == View.VISIBLE) {
                    startActivity(new Intent(context, NewMyFriendActivity.class));
                } else {
                    if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                        startActivity(new Intent(context, AboutUsActivity.class));
                    } else {
                        intent = new Intent(context, PhoneCodeLoginActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("login", true);
                        context.startActivity(intent);
                    }
                }
                break;
            case R.id.common_set:
                startActivity(new Intent(context, AppSetActivity.class));
                break;
            // Registered users open NewFriendsActivity with "titleid" "00"; others see VipDailog.
            case R.id.cylxr_btn_ll:
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    intent = new Intent(context, NewFriendsActivity.class);
                    intent.putExtra("titleid", "00");
                    startActivity(intent);
                } else {
                    VipDailog();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取app版本
     */
    private void getAPPVersion() {
        // Shows a progress dialog and posts to user_findBanben.do through HttpUtils with 5000 ms.
        // On a non-empty reply with status 0, each list entry's android code is compared with the
        // installed one. The progress dialog is dismissed on both the success and failure paths.
        final ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(context, true, true, "版本检测...");
        final HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/user_findBanben.do", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    Gson gson = new Gson();
                    MainActivity.AppVersionBean appVersionBean = gson.fromJson(responseInfo.result, MainActivity.AppVersionBean.class);
                    if (appVersionBean.status == 0) {
                        List<MainActivity.AppVersionBean.ListBean> listBeen = appVersionBean.list;
                        if (listBeen != null) {
                            for (MainActivity.AppVersionBean.ListBean listBean : listBeen) {
                                // Example: server code 25 against installed 23 opens updateApp; 23
                                // against 23 shows the "latest version" toast. A list with several
                                // entries produces one dialog or toast per entry.
                                if (Integer.valueOf(listBean.android) > getVersionCode(Integer.valueOf(listBean.android))) {
                                    updateApp(listBean.android);
                                } else {
                                    Toast.makeText(context, "当前版本为最新版", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                progressUtil.dismiss();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressUtil.dismiss();
            }
        });
    }

    /**
     * 获取当前程序的版本号
     */
    public int getVersionCode(int android) {
        // Returns the installed versionCode. The argument is only a fallback, returned when the
        // package lookup throws; because getAPPVersion passes the server value, a failed lookup
        // makes the comparison equal and reports the app as current.
        int version = android;
        try {
            PackageManager packageManager = context.getPackageManager(); //获取包管理器
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0); //封装包的大部分信息
            version = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 升级
     *
     * @param android
     */
    private void updateApp(String android) {
        // Not cancelable, so only its two buttons close it. The content view is set after show(),
        // so AlertDialog's own layout, installed while showing, does not replace dialog_alter.
        // Confirming starts DownAPKService with action "DownAPK".
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.setCancelable(false);
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams attriutes = window.getAttributes();
        window.setAttributes(attriutes);
        window.setContentView(R.layout.dialog_alter);
        TextView ok_tv = (TextView) window.findViewById(id.delete_ok);
        TextView contentl_tv = (TextView) window.findViewById(id.content_tv);
        TextView can_tv = (TextView) window.findViewById(id.cancle_tv);
        can_tv.setText("暂不更新");
        can_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        contentl_tv.setText("已有新版本，请下载更新！");
        ok_tv.setText("立即更新");
        ok_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                Intent intent = new Intent(context, DownAPKService.class);
                intent.setAction("DownAPK");
                context.startService(intent);
            }
        });
    }

    /**
     * 退出弹框样式
     */
    private void ExitDailog() {
        // Logout prompt with two exits. "上传数据" needs a connection other than NONE and opens
        // LocalSynServiceDialog. "继续退出" runs clearApp right away, without uploading, and opens the
        // login screen.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams attriutes = window.getAttributes();
        attriutes.alpha = 0.92f;
        window.setAttributes(attriutes);
        window.setContentView(R.layout.dialog_alter);
        TextView okTv = (TextView) window.findViewById(id.delete_ok);
        okTv.setText("上传数据");
        okTv.setTextColor(Color.RED);
        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                    LocalSynServiceDialog localSynServiceDialog = new LocalSynServiceDialog(context,
                            R.style.dialog_translucent, getActivity().getWindowManager());
                    localSynServiceDialog.show();
                    // Here logout runs only when the sync dialog invokes this callback, after
                    // which clearApp and the login screen follow as in the direct path.
                    localSynServiceDialog.setCallBack(() -> {
                        clearApp();
                        Intent intent1 = new Intent(context, PhoneCodeLoginNewActivity.class);
                        intent1.putExtra("type", 0);
                        intent1.putExtra("login", true);
                        context.startActivity(intent1);
                    });
                } else {
                    Toast.makeText(context, "请检查您的网络!", Toast.LENGTH_LONG).show();
                }
                // The prompt closes in both branches, including when there is no network and
                // nothing was started.
                builder.dismiss();
            }
        });
        TextView cancelTv = (TextView) window.findViewById(R.id.cancle_tv);
        cancelTv.setText("继续退出");
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                clearApp();
                Intent intent = new Intent(context, PhoneCodeLoginNewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("login", true);
                context.startActivity(intent);
            }
        });
        TextView contentTv = (TextView) window.findViewById(id.content_tv);
        contentTv.setText("本地还有未同步的数据，如果继续切换，数据将会丢失。请您在网络畅通的环境，先上传数据，再切换账号。");
    }

    /**
     * 注销，清除信息
     */
    private void clearApp() {
        //清除数据，清除缓存
        WriteAlarmClock.clearAlarmClock(context);
        // Alarm clocks are cleared first. Then telephone is blanked if it holds a value, otherwise
        // userEmail, and a long run of keys returns to defaults, e.g. "localpath" "1",
        // "dqrbeforeTime" "4320", "unTaskEnd" "1", "isnewyouke" "0".
        if (!"".equals(sharedPrefUtil.getString(context, "userFile", "telephone", ""))) {
            sharedPrefUtil.putString(context, "userFile", "telephone", "");
        } else {
            sharedPrefUtil.putString(context, "userFile", "userEmail", "");
        }
        sharedPrefUtil.putString(context, "userFile", "WELCOMETOLOGIN", "0");
        sharedPrefUtil.putString(context, "userFile", "zdtx", "");
        sharedPrefUtil.putString(context, "userFile", "zdtx", "");
        sharedPrefUtil.putString(context, "userFile", "bdtx", "");
        sharedPrefUtil.putString(context, "userFile", "istx", "1");
        sharedPrefUtil.putString(context, "userFile", "qiaodaostring", "");
        sharedPrefUtil.putString(context, "userFile", "isadmin", "0");
        sharedPrefUtil.putString(context, "userFile", "userId", "");
        sharedPrefUtil.putString(context, "userFile", "userName", "");
        sharedPrefUtil.putString(context, "userFile", "userBackgroundPath", "");
        sharedPrefUtil.putString(context, "userFile", "userPhotoPath", "");
        sharedPrefUtil.putString(context, "userFile", "userstate", "0");
        sharedPrefUtil.putString(context, "userFile", "firstLogin", "0");
        sharedPrefUtil.putString(context, "userFile", "U_ACC_NO", "");
        sharedPrefUtil.putString(context, "userFile", "maxFocusId", "0");
        sharedPrefUtil.putString(context, "userFile", "outWeekfag", "0");
        sharedPrefUtil.putString(context, "userFile", "updateSetTime", "");
        // Timestamp defaults are stored already URL-encoded, with %2B standing for '+'.
        sharedPrefUtil.putString(context, "userFile", "updatenoteSetTime", "2017-01-01%2B00:00:00");
        sharedPrefUtil.putString(context, "userFile", "downSchTime", "");
        sharedPrefUtil.putString(context, "userFile", "downRepTime", "");
        sharedPrefUtil.putString(context, "userFile", "ringState", "0");
        sharedPrefUtil.putString(context, "userFile", "isYouKe", "");
        sharedPrefUtil.putString(context, "userFile", "downTagDate", "");
        sharedPrefUtil.putString(context, "userFile", "openStyleState", "2");
        sharedPrefUtil.putString(context, "userFile", "friendDownSchTime", "");
        sharedPrefUtil.putString(context, "userFile", "friendDownRepTime", "");
        sharedPrefUtil.putString(context, "userFile", "friendDownOldTime", "");
        sharedPrefUtil.putString(context, "userFile", "Push_alias", "0");
        sharedPrefUtil.putString(context, "userFile", "refreshFriend", "0");
        sharedPrefUtil.putString(context, "userFile", "firstDownFocusSch", "");
        sharedPrefUtil.putString(context, "userFile", "shouCangData", "");
        sharedPrefUtil.putString(context, "userFile", "downNewFocusShareSchDate", "");
        sharedPrefUtil.putString(context, "userFile", "downNewFocusShareRepDate", "");
        sharedPrefUtil.putString(context, "userFile", "KuaiJieSouSuo", "");
        sharedPrefUtil.putString(context, "userFile", "shareData", "");
        sharedPrefUtil.putString(context, "userFile", "localpath", "1");
        sharedPrefUtil.putString(context, "userFile", "ISSJMOSTIMAGE", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE1", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE2", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE3", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE4", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE5", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE6", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE7", "");
        sharedPrefUtil.putString(context, "userFile", "dqrbeforeTime", "4320");
        sharedPrefUtil.putString(context, "userFile", "zjf", "0");
        sharedPrefUtil.putString(context, "userFile", "unTaskEnd", "1");
        sharedPrefUtil.putString(context, "userFile", "personRemark", "");
        sharedPrefUtil.putString(context, "userFile", "persondowntime", "2016-01-01%2B00:00:00");
        // ClearMAC must run before "isnewyouke" is reset to "0", because it only sends its request
        // while that flag is still "-1". It uses the userId field read in init, which the "userId"
        // preference reset above does not change.
        ClearMAC();
        sharedPrefUtil.putString(context, "userFile", "isnewyouke", "0");
        sharedPrefUtil.putString(context, "userFile", "color1", "2");
        sharedPrefUtil.putString(context, "userFile", "color2", "3");
        sharedPrefUtil.putString(context, "userFile", "color3", "4");
        sharedPrefUtil.putString(context, "userFile", "ISMOSTIMAGE", "");
        sharedPrefUtil.putString(context, "userFile", "morningTime", "07:58");
        sharedPrefUtil.putString(context, "userFile", "nightTime", "20:58");
        // App's douleClear runs after the preference resets. "persondowntime" is written again
        // right after it, so the later value is the one that stays.
        App.getDBcApplication().douleClear();
        sharedPrefUtil.putString(context, "userFile", "persondowntime", "2016-01-01");
        // The widget refresh and doAllActivityFinish run last, after every preference write.
        PreUtils.RefreshAppWidget(context);
        activityManager.doAllActivityFinish();
    }

    /**
     * 游客提示注册框
     */
    private void VipDailog() {
        // Registration prompt for non-registered users. "注册" opens PhoneCodeLoginActivity with
        // type 1 and login true; "忽略" only closes it. The content view is set after show(), as in
        // updateApp.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams attriutes = window.getAttributes();
        attriutes.alpha = 0.92f;
        window.setAttributes(attriutes);
        window.setContentView(R.layout.dialog_alter);
        TextView tv = (TextView) window.findViewById(id.delete_ok);
        tv.setText("注册");
        tv.setTextColor(Color.RED);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("login", true);
                context.startActivity(intent);
            }
        });
        TextView cancelTv = (TextView) window.findViewById(R.id.cancle_tv);
        cancelTv.setText("忽略");
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        TextView content_tv = (TextView) window.findViewById(R.id.content_tv);
        content_tv.setText("该功能是正式用户功能\n请注册正式用户");
    }

    /**
     * 退出
     */
    private void exitDailog() {
        // Confirming opens PhoneCodeLoginNewActivity with type 0. Unlike ExitDailog, this path
        // does not call clearApp.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams attriutes = window.getAttributes();
        attriutes.alpha = 0.92f;
        window.setAttributes(attriutes);
        window.setContentView(R.layout.dialog_alter);
        (window.findViewById(id.delete_ok)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhoneCodeLoginNewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("login", true);
                context.startActivity(intent);
                builder.dismiss();
            }
        });
        (window.findViewById(id.cancle_tv)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        TextView contentTv = (TextView) window.findViewById(id.content_tv);
        contentTv.setText("确定退出时间表!");
    }

    /**
     * 修复数据
     */
    private void xiufudatadialog() {
        // Bottom-anchored, full-width sheet. params is the window's own attributes object, so the
        // height and width written after setAttributes still apply when show() adds the window.
        final Dialog dlg = new Dialog(context, R.style.dialog_translucent);
        Window window = dlg.getWindow();
        LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view_capture = inflater.inflate(R.layout.dialog_appset_shujuxiufu, null);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(view_capture);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = d.getWidth();
        dlg.show();
        // "local" skips the sync and shows a toast when repeat tasks, pending schedules, note
        // titles, note details and friends are all empty; note types are not part of this check.
        // Exceptions end with a stack trace and no message.
        view_capture.findViewById(R.id.local).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                try {
                    //重复任务、待办、笔记和好友都没有本地数据时无需修复
                    if (app.QueryAllChongFuData(2).size() == 0
                            && app.queryAllSchData(-1, 0, 0).size() == 0
                            && App.getDBcApplication().getAllNoteTitlesData(userId, true).size() == 0
                            && App.getDBcApplication().getAllNoteDetailData(userId, true).size() == 0
                            && App.getDBcApplication().getAllNewFriendData(userId, true).size() == 0) {
                        Toast.makeText(context, "没有数据可以修复", Toast.LENGTH_SHORT).show();
                    } else {
                        LocalSynServiceDialog localSynServiceDialog = new LocalSynServiceDialog(context,
                                R.style.dialog_translucent, getActivity().getWindowManager());
                        localSynServiceDialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // "network" opens ServerDataDownLocalServiceDialog without checking connectivity or local
        // data first.
        view_capture.findViewById(R.id.network).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                ServerDataDownLocalServiceDialog localSynServiceDialog = new ServerDataDownLocalServiceDialog(context,
                        R.style.dialog_translucent, getActivity().getWindowManager());
                localSynServiceDialog.show();
            }
        });
        view_capture.findViewById(R.id.canel_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * Same bottom-sheet setup as xiufudatadialog, with 0.92 alpha. The listener object wires the
     * four options and cancel in its constructor, so the local reference is not needed afterwards.
     */
    private void alterRingDialog() {
        final Dialog dlg = new Dialog(context, R.style.dialog_translucent);
        Window window = dlg.getWindow();
        LayoutParams params = window.getAttributes();
        params.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewCapture = inflater.inflate(R.layout.dialog_setyuyin, null);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(viewCapture);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = d.getWidth();
        dlg.show();
        alterRingDialogOnClick onClick = new alterRingDialogOnClick(dlg, viewCapture);
    }

    /**
     * Listener for the ring-mode sheet. Each option writes its ringState code ("0" 语音, "1" 静音, "2"
     * 短音, "3" 振动), updates tixingname_tv and tixing_btn exactly as init does for that code, and
     * closes the sheet; cancel only closes it.
     */
    class alterRingDialogOnClick implements OnClickListener {
        private Dialog dlg;
        private View viewCapture;
        private TextView yuyin_tv;
        private TextView zd_tv;
        private TextView jingyin_tv;
        private TextView duanyin_tv;
        private TextView canel_tv;

        @SuppressLint("NewApi")
        public alterRingDialogOnClick(Dialog dlg, View viewCapture) {
            this.dlg = dlg;
            this.viewCapture = viewCapture;
            initview();
        }

        /**
         * Views are found in viewCapture, the inflated sheet content, and this object becomes each
         * one's click listener.
         */
        private void initview() {
            yuyin_tv = (TextView) viewCapture.findViewById(R.id.yuyin_tv);
            yuyin_tv.setOnClickListener(this);
            zd_tv = (TextView) viewCapture.findViewById(R.id.zd_tv);
            zd_tv.setOnClickListener(this);
            jingyin_tv = (TextView) viewCapture.findViewById(R.id.jingyin_tv);
            jingyin_tv.setOnClickListener(this);
            duanyin_tv = (TextView) viewCapture.findViewById(R.id.duanyin_tv);
            duanyin_tv.setOnClickListener(this);
            canel_tv = (TextView) viewCapture.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.canel_tv:
                    dlg.dismiss();
                    break;
                case R.id.duanyin_tv:
                    sharedPrefUtil.putString(context, "userFile", "ringState", "2");
                    tixingname_tv.setText("短音");
                    tixingname_tv.setTextColor(getResources().getColor(color.mingtian_color));
                    Drawable rightdrawables = getResources().getDrawable(R.mipmap.set_ring_tx);
                    tixing_btn.setCompoundDrawablesWithIntrinsicBounds(rightdrawables, null, null, null);
                    dlg.dismiss();
                    break;
                case R.id.jingyin_tv:
                    sharedPrefUtil.putString(context, "userFile", "ringState", "1");
                    tixingname_tv.setText("静音");
                    tixingname_tv.setTextColor(getResources().getColor(color.sunday_txt));
                    Drawable rightdrawable = getResources().getDrawable(R.mipmap.set_ring_jy);
                    tixing_btn.setCompoundDrawablesWithIntrinsicBounds(rightdrawable, null, null, null);
                    dlg.dismiss();
                    break;
                case R.id.yuyin_tv:
                    sharedPrefUtil.putString(context, "userFile", "ringState", "0");
                    tixingname_tv.setText("语音");
                    tixingname_tv.setTextColor(getResources().getColor(color.mingtian_color));
                    Drawable rightdrawables1 = getResources().getDrawable(R.mipmap.set_ring_tx);
                    tixing_btn.setCompoundDrawablesWithIntrinsicBounds(rightdrawables1, null, null, null);
                    dlg.dismiss();
                    break;
                case R.id.zd_tv:
                    sharedPrefUtil.putString(context, "userFile", "ringState", "3");
                    tixingname_tv.setText("振动");
                    tixingname_tv.setTextColor(getResources().getColor(color.mingtian_color));
                    Drawable rightdrawable1 = getResources().getDrawable(R.mipmap.set_ring_zd);
                    tixing_btn.setCompoundDrawablesWithIntrinsicBounds(rightdrawable1, null, null, null);
                    dlg.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fades an image in only the first time its URI is shown. displayedImages is static and
     * synchronized, so it is shared by every instance; entries are only added, never removed, and
     * contains scans the linked list linearly.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A null bitmap (a failed load) is skipped and its URI is not recorded, so a later
            // successful load still fades in. For example, the first success for "u" animates for
            // 500 ms and records "u"; the next display of "u" shows without animation.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * 是否已获得读取存储的权限
     */
    private boolean autoFag = false;

    /**
     * Opens the photo-source sheet, bottom-anchored and full width like the others; MyClickClass
     * wires its photo and cancel buttons.
     */
    @SuppressLint("InlinedApi")
    private void dialogShow() {
        final Dialog dlgs = new Dialog(context, R.style.dialog_translucent);
        Window window = dlgs.getWindow();
        LayoutParams params = window.getAttributes();
        params.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewCapture = inflater.inflate(R.layout.dialog_selecttypecamera, null);
        dlgs.setCanceledOnTouchOutside(true);
        dlgs.setContentView(viewCapture);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = d.getWidth();
        dlgs.show();
        MyClickClass myclickclass = new MyClickClass(viewCapture, dlgs);
    }

    /**
     * Below Android M, runtime permissions do not apply, so autoFag is set directly. From M on, it
     * checks READ_EXTERNAL_STORAGE and requests it if missing. The request is asynchronous, so
     * autoFag is still false when this returns, and the picker opens from
     * onRequestPermissionsResult instead.
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    private void checkPhonePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            autoFag = true;
        } else {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(context, perms)) {
                autoFag = true;
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, "该功能需要此权限，为了保证应用正常运行!", RC_LOCATION_CONTACTS_PERM, perms);
            }
        }
    }

    /**
     * Only grantResults[0] is read, because a single permission is requested. On a grant with
     * RC_LOCATION_CONTACTS_PERM the picker opens. autoFag records the latest outcome for later
     * MyClickClass clicks, and the results are then forwarded to EasyPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.autoFag = true;
            if (requestCode == RC_LOCATION_CONTACTS_PERM) {
                openPhotoPicker();
            }
        } else {
            this.autoFag = false;
            if (requestCode == RC_LOCATION_CONTACTS_PERM) {
                Toast.makeText(context, "权限已禁止访问!", Toast.LENGTH_LONG).show();
            }
        }
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void openPhotoPicker() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 5002);
    }

    /**
     * Only logs the request code and how many permissions were granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        android.util.Log.d("TAG", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    /**
     * Passes the denied permissions to EasyPermissions.checkDeniedPermissionsNeverAskAgain with
     * the rationale, settings and cancel strings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.rationale_ask_again),
                R.string.action_settings, R.string.cancel, null, perms);
    }

    /**
     * Listener for the photo-source sheet. The photo button opens the picker at once when autoFag
     * is already true; otherwise it opens after the permission result. Either button closes the
     * sheet.
     */
    class MyClickClass implements OnClickListener {
        private Dialog dialog;
        private Button dialog_button_photo;
        private Button dialog_button_cancel;

        public MyClickClass(View viewCapture, Dialog dialog) {
            this.dialog = dialog;
            dialog_button_photo = (Button) viewCapture
                    .findViewById(R.id.dialog_button_photo);
            dialog_button_photo.setOnClickListener(this);
            dialog_button_cancel = (Button) viewCapture
                    .findViewById(R.id.dialog_button_cancel);
            dialog_button_cancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_button_photo) {
                checkPhonePermission();
                if (autoFag) {
                    openPhotoPicker();
                }


            }
            dialog.dismiss();

        }

    }

    /**
     * Turns a content URI into a file path through the MediaStore DATA column, using the
     * activity-managed cursor from managedQuery. The URI must resolve to at least one row before
     * getString is read.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(uri, projection, null,
                null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        return cursor.getString(column_index);
    }

    /**
     * Two-pass decode. The first pass, with inJustDecodeBounds, only fills outHeight. The second
     * decodes with inSampleSize = height / 320, truncated and raised to at least 1. A 1280 px
     * image gives 4, about 320 px tall; 200 px gives 0, raised to 1. The decoder rounds the sample
     * size down to a power of two, so 1000 px gives 3, used as 2. The file must decode, since bm
     * is dereferenced.
     */
    public static final Bitmap lessenUriImage(String path) {
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bfOptions);
        bfOptions.inJustDecodeBounds = false;
        int height = bfOptions.outHeight;
        int inSampleSize = (int) (height / 320.0f);
        bfOptions.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        Bitmap bm = BitmapFactory.decodeFile(path, bfOptions);
        int bmwidth = bm.getWidth();
        int bmhigh = bm.getHeight();
        System.out.println(bmwidth + " " + bmhigh);
        return bm;
    }

    /**
     * Single-button notice. Type 0 shows the network message, any other type the avatar-upload
     * failure message, and OK cancels it.
     */
    private void alertFailDialog(int type) {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams attriutes = window.getAttributes();
        attriutes.alpha = 0.92f;
        attriutes.gravity = Gravity.CENTER;
        window.setAttributes(attriutes);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView ok_tv = (TextView) window.findViewById(id.delete_ok);
        TextView contentl_tv = (TextView) window.findViewById(id.content_tv);
        if (type == 0) {
            contentl_tv.setText("请检查您的网络！");
        } else {
            contentl_tv.setText("头像上传失败！");
        }
        ok_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
    }

    /**
     * 更新我的信息
     */
    private void UpdateMyMessage() {
        // Fetches the user record with a GET. On status 0 with a non-empty list, the fields are
        // copied into "userFile" and the background image is queued for DownImageService.
        // Backslashes are stripped from the portrait path before storing it, and an empty portrait
        // keeps the old "userPhotoPath". Malformed JSON is caught; transport errors are ignored.
        String urls = com.lorberia.schedule.constants.URLConstants.HOST + "/user_getUserMes.do?uid=" + userId;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urls, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    try {
                        MyMessageBackBean mymessagebean = gson.fromJson(s, MyMessageBackBean.class);
                        if (mymessagebean.status == 0) {
                            MyMessageBean myMessageBean = null;
                            // The loop leaves myMessageBean at the last entry, so with several
                            // entries only the last one is stored.
                            if (mymessagebean.list != null && mymessagebean.list.size() > 0) {
                                for (int i = 0; i < mymessagebean.list.size(); i++) {
                                    myMessageBean = mymessagebean.list.get(i);
                                }
                                sharedPrefUtil.putString(context, "userFile", "userBackgroundPath", myMessageBean.uBackgroundImage);
                                Intent intent = new Intent(context, DownImageService.class);
                                intent.setAction("downimage");
                                intent.putExtra("url", com.lorberia.schedule.constants.URLConstants.HOST + "/ImageTest_getImage.htm?U_BACKGROUND_IMAGE=" + myMessageBean.uBackgroundImage);
                                intent.putExtra("name", myMessageBean.uBackgroundImage.replace('/', '0'));
                                context.startService(intent);
                                sharedPrefUtil.putString(context, "userFile", "userEmail", myMessageBean.uEmail);
                                sharedPrefUtil.putString(context, "userFile", "telephone", myMessageBean.uMobile);
                                sharedPrefUtil.putString(context, "userFile", "userId", myMessageBean.uId);
                                sharedPrefUtil.putString(context, "userFile", "userName", myMessageBean.uNickName);
                                sharedPrefUtil.putString(context, "userFile", "U_ACC_NO", myMessageBean.uAccNo);
                                sharedPrefUtil.putString(context, "userFile", "personRemark", myMessageBean.uPersontag);
                                if (!"".equals(myMessageBean.uPortrait)) {
                                    String istring = myMessageBean.uPortrait.toString().replace("\\", "");
                                    sharedPrefUtil.putString(context, "userFile", "userPhotoPath", istring);
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        stringRequest.setTag("down");
        // Volley policy: 10 s initial timeout, one retry, and backoff multiplier 1.0, so the retry
        // also waits 10 s. The "down" tag lets onDestroy cancel the request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        App.getHttpQueues().add(stringRequest);
    }

    /**
     * 修改设置
     */
    private void AlterSet() {
        // Sends settings only for accounts whose "isnewyouke" is "-1".
        if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
            String url = com.lorberia.schedule.constants.URLConstants.HOST + "/user_updateTbUserMannge.do";
            AlterSetAsync(url);
        }
    }

    /**
     * 提交修改后的设置
     *
     * @param url
     */
    private void AlterSetAsync(String url) {
        // POSTs form fields that getParams builds from the preferences when the request is sent.
        // The reply is parsed into SuccessOrFailBean with JSON errors caught, and transport errors
        // are ignored.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (!TextUtils.isEmpty(s)) {

                    //解析数据
                    Gson gson = new Gson();
                    try {
                        SuccessOrFailBean successBean = gson.fromJson(s, SuccessOrFailBean.class);
                        int status = successBean.status;
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Keys use the "tbUserMannge." prefix. openState is always "0", and any missing
                // preference falls back to the default given beside it.
                Map<String, String> map = new HashMap<>();
                map.put("tbUserMannge.uid", sharedPrefUtil.getString(context, "userFile", "userId", "0"));
                map.put("tbUserMannge.id", sharedPrefUtil.getString(context, "userFile", "setId", "0"));
                map.put("tbUserMannge.openState", "0");
                map.put("tbUserMannge.ringCode", sharedPrefUtil.getString(context, "userFile", "musicCode", "g_88"));
                map.put("tbUserMannge.ringDesc", sharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务"));
                map.put("tbUserMannge.beforeTime", sharedPrefUtil.getString(context, "userFile", "beforeTime", "0"));
                map.put("tbUserMannge.morningState", sharedPrefUtil.getString(context, "userFile", "morningState", "0"));
                map.put("tbUserMannge.morningTime", sharedPrefUtil.getString(context, "userFile", "morningTime", "07:58"));
                map.put("tbUserMannge.nightState", sharedPrefUtil.getString(context, "userFile", "nightState", "0"));
                map.put("tbUserMannge.nightTime", sharedPrefUtil.getString(context, "userFile", "nightTime", "18:30"));


                map.put("tbUserMannge.dayTime", sharedPrefUtil.getString(context, "userFile", "allTime", "23:59"));
                map.put("tbUserMannge.dayState", sharedPrefUtil.getString(context, "userFile", "allState", "0"));

                return map;
            }

        };

        request.setTag("down");
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        App.getHttpQueues().add(request);
    }


    /**
     * 清除mac
     */
    private void ClearMAC() {
        // Sends only when the device has a connection and "isnewyouke" is "-1": a GET to
        // user_updateMac.do with userId, an empty uClintAddr and uTocode "android". Both callbacks
        // are empty; the policy is a 20 s timeout with one retry.
        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                String urlq = com.lorberia.schedule.constants.URLConstants.HOST + "/user_updateMac.do" + "?uid=" + userId + "&uClintAddr=&uTocode=android";
                StringRequest stringRequest = new StringRequest(Request.Method.GET, urlq, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
                stringRequest.setTag("down");
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
                App.getHttpQueues().add(stringRequest);
            }
        }
    }

    /**
     * Only Volley requests tagged "down" are cancelled. The HttpUtils calls in getjf and
     * getAPPVersion are not covered by this tag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getHttpQueues().cancelAll("down");
    }

    /**
     * Warns that migration clears all local data. Confirming opens SetDataUpdateActivity with
     * "type" "0" when the app's databases/plan file exists, or "1" when only the external
     * YourAppDataFolder/plan file exists; otherwise it shows the missing-file notice.
     */
    private void cancleDialog() {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams attriutes = window.getAttributes();
        attriutes.alpha = 0.92f;
        window.setAttributes(attriutes);
        window.setContentView(R.layout.dialog_canclefocus);
        ((TextView) window.findViewById(R.id.delete_ok)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
                Intent intent = new Intent(context, SetDataUpdateActivity.class);
                File file = new File("/data/data/com.lorberia.schedule/databases/plan");
                File SDCardfile = new File(Environment.getExternalStorageDirectory().getPath() + "/YourAppDataFolder/plan");
                if (file.exists()) {
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else if (SDCardfile.exists() && !file.exists()) {
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    alertFailDialog();
                }
            }
        });
        ((TextView) window.findViewById(R.id.delete_canel)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
        TextView contentTv = (TextView) window.findViewById(R.id.content_tv);
        contentTv.setText("注意\n迁移数据时，所有本地数据将全部清空!");
    }

    /**
     * Single-button notice that the migration source file is missing; OK cancels it.
     */
    private void alertFailDialog() {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams attriutes = window.getAttributes();
        attriutes.alpha = 0.92f;
        attriutes.gravity = Gravity.CENTER;
        window.setAttributes(attriutes);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        TextView ok_tv = (TextView) window.findViewById(id.delete_ok);
        TextView contentl_tv = (TextView) window.findViewById(id.content_tv);
        contentl_tv.setText("所需迁移的数据文件不存在！");
        ok_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
    }


    /**
     * Gson target for the score reply in getjf, where only status and list are read. Gson fills
     * fields by name, so these accessors are not used by the parsing.
     */
    class LoginJfBean {


        private String downTime;
        private List<ListBean> list;
        private Object list2;
        private Object listOpdata;
        private String message;
        private Object page;
        private int status;

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public Object getList2() {
            return list2;
        }

        public void setList2(Object list2) {
            this.list2 = list2;
        }

        public Object getListOpdata() {
            return listOpdata;
        }

        public void setListOpdata(Object listOpdata) {
            this.listOpdata = listOpdata;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getPage() {
            return page;
        }

        public void setPage(Object page) {
            this.page = page;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One score row. getjf reads userScore, frendScore and dayScore, all doubles, from the
         * first row only.
         */
        public class ListBean {
            private int openCount;
            private double userScore;
            private int state;
            private double dayScore;
            private String mess;
            private String cdate;
            private String qcdate;
            private double frendScore;

            public int getOpenCount() {
                return openCount;
            }

            public void setOpenCount(int openCount) {
                this.openCount = openCount;
            }

            public double getUserScore() {
                return userScore;
            }

            public void setUserScore(double userScore) {
                this.userScore = userScore;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public double getDayScore() {
                return dayScore;
            }

            public void setDayScore(double dayScore) {
                this.dayScore = dayScore;
            }

            public String getMess() {
                return mess;
            }

            public void setMess(String mess) {
                this.mess = mess;
            }

            public String getCdate() {
                return cdate;
            }

            public void setCdate(String cdate) {
                this.cdate = cdate;
            }

            public String getQcdate() {
                return qcdate;
            }

            public void setQcdate(String qcdate) {
                this.qcdate = qcdate;
            }

            public double getFrendScore() {
                return frendScore;
            }

            public void setFrendScore(double frendScore) {
                this.frendScore = frendScore;
            }
        }
    }

    /**
     * Requests scores for userId. On a non-empty reply with status 0 and at least one row, the
     * first row's userScore is stored in "zjf" as its double text and shown. The friend and daily
     * scores are shown with "0.0" replaced by 0: userScore 12 shows "12.0", frendScore 0 shows
     * "好友贡献: 0分", dayScore 2.5 shows "今日积分: 2.5分". Failures are only logged.
     */
    private void getjf() {
        final HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.GET, com.lorberia.schedule.constants.URLConstants.HOST + "/iga_findUserScoreAndFrendSendScore.do?uid=" + userId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    Gson gson = new Gson();
                    try {
                        LoginJfBean loginJfBean = gson.fromJson(responseInfo.result, LoginJfBean.class);
                        if (loginJfBean.status == 0) {
                            List<LoginJfBean.ListBean> listBeen = loginJfBean.list;
                            if (listBeen != null && listBeen.size() > 0) {
                                LoginJfBean.ListBean jfBean = listBeen.get(0);
                                // Saving before display means the next init or onResume can show
                                // this value before its own request finishes.
                                sharedPrefUtil.putString(context, "userFile", "zjf", jfBean.userScore + "");
                                String zjf = sharedPrefUtil.getString(context, "userFile", "zjf", "0");
                                my_jf.setText("我的积分: " + zjf + "分");
                                String jf = jfBean.frendScore + "";
                                String jr = jfBean.dayScore + "";
                                hy_jf.setText("好友贡献: " + (jf.equals("0.0") ? 0 : jf) + "分");
                                jt_jf.setText("今日积分: " + (jr.equals("0.0") ? 0 : jr) + "分");
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("TAG", s);
            }
        });
    }


    /*
     * 保存文件，文件名为当前日期
     */
    public String savePic(Bitmap b, boolean isshare) {
        // Writes the bitmap to DCIM/TimeApp as a PNG named from the "yyyy-MM-dd_HH-mm-ss" pattern;
        // Locale.US keeps the digits ASCII. Two saves in the same second get the same name, and
        // the later one overwrites the earlier. The quality value 50 is ignored for lossless PNG.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
                Locale.US);
        String date = sDateFormat.format(new Date());
        String filepath = Environment.getExternalStorageDirectory() + "/DCIM/";
        File outfile = new File(filepath, "TimeApp");
        if (!outfile.isDirectory()) {
            try {
                outfile.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String fileName = date + ".png";
        String pictureName = outfile + "/" + fileName;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureName);
            b.compress(Bitmap.CompressFormat.PNG, 50, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // With isshare, the file is also inserted into MediaStore and announced through a
        // media-scan broadcast; a FileNotFoundException from insertImage gives the failure toast.
        // Without isshare, only a completion toast is shown. The path is returned in both cases.
        if (isshare) {
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        pictureName, fileName, null);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(pictureName)));
                getActivity().sendBroadcast(intent);
                if (progressUtil != null) {
                    progressUtil.dismiss();
                }
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (progressUtil != null) {
                progressUtil.dismiss();
            }
            Toast.makeText(context, "长图生成完成", Toast.LENGTH_SHORT).show();
        }

        return pictureName;
    }

    /****
     *
     * 截取当前界面
     */
    public static Bitmap capture(Activity activity) {
        //获取屏幕
        View dView = activity.getWindow().getDecorView();
        // Captures the decor view's drawing cache into a bitmap of the view's measured size; the
        // cache is enabled only for the capture and destroyed afterwards. The view must already be
        // laid out, since a zero measured size makes createBitmap throw.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(dView.getDrawingCache(), 0, 0, dView.getMeasuredWidth(), dView.getMeasuredHeight());
        dView.setDrawingCacheEnabled(false);
        dView.destroyDrawingCache();
        return bmp;
    }


    /**
     * Grid adapter over the function list. A cell's icon comes from outfile when it is cached
     * under the '/'-to-'0' name. Otherwise ImageLoader loads it from the server and
     * DownImageService is started to cache it, so each bind of an uncached cell starts the service
     * again until the file exists.
     */
    class GridAdapter extends BaseAdapter {
        List<WBA_FindFunctionMy.ListBean> list;

        public GridAdapter(List<WBA_FindFunctionMy.ListBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is the bean's id, widened to long.
            return list.get(i).id;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Reuses a recycled cell together with its Holder; recom_item1 is inflated only for a
            // new cell.
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(context).inflate(R.layout.recom_item1, viewGroup, false);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.name.setText(list.get(i).name);
            // The cached icon is decoded on each bind. imageType and imageSizeType in the URL are
            // fixed values, different from the avatar's.
            Bitmap bitmap = BitmapFactory.decodeFile(outfile + "/" + list.get(i).image.replace('/', '0'));
            String imagpaths = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + list.get(i).image + "&imageType=15&imageSizeType=1";
            if (bitmap == null) {
                imageLoader.displayImage(imagpaths, holder.icon, options,
                        animateFirstListener);
                Intent intents = new Intent(context, DownImageService.class);
                intents.setAction("downimage");
                intents.putExtra("url", imagpaths);
                intents.putExtra("name", list.get(i).image.replace('/', '0'));
                context.startService(intents);
            } else {
                holder.icon.setImageBitmap(bitmap);
            }
            return view;
        }

        class Holder {
            TextView name;
            ImageView icon;
        }
    }

}
