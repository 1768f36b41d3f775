package com.lorberia.schedule.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.CommonDialog.LocalSynServiceDialog;
import com.lorberia.schedule.CommonDialog.ServerDataDownLocalServiceDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.bean.BackgroundBean;
import com.lorberia.schedule.bean.MyMessageBackBean;
import com.lorberia.schedule.bean.MyMessageBean;
import com.lorberia.schedule.bean.NoteTypeBean;
import com.lorberia.schedule.bean.SuccessOrFailBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.WriteAlarmClock;
import com.lorberia.schedule.my160920.widget.CircleImageView;
import com.lorberia.schedule.service.DownAPKService;
import com.lorberia.schedule.service.DownImageService;
import com.lorberia.schedule.utils.ActivityManager1;
import com.lorberia.schedule.utils.AfterPermissionGranted;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.RxPhotoUtils;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.Utils;
import com.lorberia.schedule.view.noteeditscroll.OverScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the single click listener for nearly every row in the layout, dispatching on view id
 * in onClick. It is also the EasyPermissions callback target for the storage permission that the
 * image picker needs.
 */
public class NewMyAppSetActivity extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    // 上下文对象
    Context context;
    /**
     * Read once in onCreate with default "0" and not refreshed in onResume. It feeds the friend
     * and note queries, the upload's "id" parameter and the URLs of ClearMAC and UpdateMyMessage,
     * so all of them keep the id from when the screen opened.
     */
    String userId;
    private ImageLoader imageLoader;
    /**
     * Server URL for the background image, built in onCreate from userBackgroundPath; onResume
     * declares a local of the same name for the DCIM folder and leaves this field alone.
     */
    String path;
    private OverScrollView scoll;
    /**
     * Request codes passed to startActivityForResult for the ring chooser and the two
     * reminder-offset screens; onActivityResult does not branch on them, it only looks at the
     * returned data.
     */
    private static final int CHOOSE_MUSIC = 2, BEFORETIME = 3;
    /**
     * Request code for the write-storage permission request. The same value ties
     * checkPhonePermission to its AfterPermissionGranted annotation and selects the branch in
     * onRequestPermissionsResult that opens the picker.
     */
    private static final int RC_LOCATION_CONTACTS_PERM = 124;

    /**
     * The DCIM/TimeApp folder where cached avatar and background files are looked up by their
     * server name with each '/' replaced by '0'; it is rebuilt in both onCreate and onResume.
     */
    File outfile;
    private DisplayImageOptions options;
    /**
     * A single instance whose static list of already shown URIs makes each image fade in only the
     * first time it is displayed in the process.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private RelativeLayout sun_rel;
    private RelativeLayout todayend_ll;
    private RelativeLayout status_bar_image;
    private RelativeLayout jifenqiandao_btn_ll,rl1;
    private TextView setbackground_tv, aboutus_tv, udpateapp_tv, yijianfankui_tv, haoping_tv, common_set, setendsound_tv;
    private TextView ringname_tv;
    private TextView morenbeforetime_tv;
    private TextView morenbeforeday_tv;
    private TextView everydaywenhou_tv;
    private TextView alldaytixing_tv;
    private TextView updatedata_tv;//数据修复
    private TextView status_bar_text;
    private TextView jifen_today;
    private TextView before_time;
    private TextView sun_text;
    private TextView everyday_tv;
    private TextView allday_time;
    private TextView end_tv;
    private TextView zongjifen, daoqiri;
    private TextView hidden_tv;
    private ToggleButton toggle_notifation;
    private RelativeLayout cylxr_btn_ll;
    private LinearLayout ll2, jf_ll;
    private ImageView tup;
    TextView tv_memberlogin, title;
    private TextView set_ls_btn;
    ImageView member_relative;
    private TextView myfriend;
    private TextView tv_remarklogin;
    private TextView vip_remark,vip_text;
    private RelativeLayout vip_ll;
    CircleImageView image_img;
    TextView exit_btn,tixing_btn,tixingname_tv;
    RelativeLayout tixing_ll;
    TextView help_btn;

    RelativeLayout my_ll_top, jifenduihuan_btn_ll;
    SharedPrefUtil sharedPrefUtil = null;

    LinearLayout top_ll_left;
    /**
     * isYouKe是否游客
     */
    String isYouKe = "1",backgroundname;
    /**
     * Reminder offset in minutes as stored under "beforeTime", read in onCreate and handed to
     * SetBeforeTimeActivity as the "time" extra. onResume reads the same key into a local, so this
     * field keeps the value from creation.
     */
    String beforetime;
    String ringname,untaskend;
    /**
     * Stored ring code with default "g_88"; AlterSetAsync reads the preference itself for its
     * ringCode field instead of this copy.
     */
    String ringcode;
    /**
     * Due-date reminder offset in minutes from "dqrbeforeTime", sent as "time" together with type
     * "day" when the due reminder row is tapped.
     */
    String qdrbefore_time;

    boolean isnotification = true;
    /**
     * Read once in onCreate to pick the status-bar label; the status_bar_image click reads the
     * preference again instead of this field.
     */
    String notificationStr = "";
    /**
     * Absolute path of the image about to be uploaded. The crop result and HeadImageBackReceiver
     * both set it right before calling uploadJvBaoContent, which reads it, so it must be assigned
     * first.
     */
    private String paths;
    private String mOutputPath;
    private String mDemoPath;
    HeadImageBackReceiver headImageBackReceiver;
    /**
     * Bitmap decoded from paths at the same moment as paths is set. It is put into member_relative
     * only after the server answers state "0", so a failed upload leaves the old image on screen.
     */
    Bitmap backgroundbitmap = null;

    static App app = App.getDBcApplication();

    /**
     * Screen size in pixels from the display metrics. setHeadView uses the width to size and place
     * the header; the width stays 0 if reading the metrics throws.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;

    /**
     * Singleton that this activity registers itself with, so clearApp can close the registered
     * activities at logout.
     */
    ActivityManager1 activityManager = null;
    boolean isShow = false;
    /**
     * Becomes true once write-storage permission is known to be held, either on releases before
     * Android M or after a grant. MyClickClass reads it right after asking, so on a first-time
     * request the picker is opened from onRequestPermissionsResult instead.
     */
    boolean autoFag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appset);
        /**
         * Activity 管理类的使用
         */
        activityManager = ActivityManager1.getInstance();
        // Registering here is what lets doAllActivityFinish in clearApp reach this activity along
        // with the others.
        activityManager.addActivities(this);

        //屏幕自适应
        try {
            // Width and height must be filled before setHeadView runs at the end of onCreate; on
            // failure the exception is only printed and the header is sized from a width of 0.
            Display currentDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            currentDisplay.getMetrics(dm);
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Assigned before the preference helper and every listener below, all of which use this
        // field rather than this.
        context = this;
        /**注册广播 图片回调（本应用内广播，别的应用发不进来）*/
        headImageBackReceiver = new HeadImageBackReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("headImageBackReceiver");
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same manager
        // in this process reach it; onDestroy unregisters it through the same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(headImageBackReceiver, intentFilter);
        /**背景图的获取 默认图片*/
        imageLoader = ImageLoader.getInstance();
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        // An empty background name, which is the default, selects the URL branch below that has a
        // bare parameter key.
        backgroundname = sharedPrefUtil.getString(context, "userFile", "userBackgroundPath", "");
        userId = sharedPrefUtil.getString(context, "userFile", "userId", "0");
        isYouKe = sharedPrefUtil.getString(context, "userFile", "isYouKe", "1");
        // Example: a stored name "a/b.jpg" gives a URL ending "?U_BACKGROUND_IMAGE=a/b.jpg". A
        // name that StringUtils.getIsStringEqulesNull turns into an empty string leaves the key
        // with no value.
        if ("".equals(StringUtils.getIsStringEqulesNull(backgroundname))) {
            path = com.lorberia.schedule.constants.URLConstants.HOST + "/ImageTest_getImage.htm?U_BACKGROUND_IMAGE";
        } else {
            path = com.lorberia.schedule.constants.URLConstants.HOST + "/ImageTest_getImage.htm?U_BACKGROUND_IMAGE=" + backgroundname;
        }
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        cylxr_btn_ll = (RelativeLayout) findViewById(R.id.cylxr_btn_ll);
        jf_ll = (LinearLayout) findViewById(R.id.jf_ll);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        my_ll_top = (RelativeLayout) findViewById(R.id.my_ll_top);
        sun_rel = (RelativeLayout) findViewById(R.id.sun_rel);
        scoll = (OverScrollView) findViewById(R.id.scoll);
        vip_ll = (RelativeLayout) findViewById(R.id.vip_ll);
        todayend_ll = (RelativeLayout) findViewById(R.id.todayend_ll);
        jifenqiandao_btn_ll = (RelativeLayout) findViewById(R.id.jifenqiandao_btn_ll);
        status_bar_image = (RelativeLayout) findViewById(R.id.status_bar_image);
        toggle_notifation = (ToggleButton) findViewById(R.id.toggle_notifation);

        setbackground_tv = (TextView) findViewById(R.id.setbackground_tv);
        ringname_tv = (TextView) findViewById(R.id.ringname_tv);
        morenbeforetime_tv = (TextView) findViewById(R.id.morenbeforetime_tv);
        morenbeforeday_tv = (TextView) findViewById(R.id.morenbeforeday_tv);
        everydaywenhou_tv = (TextView) findViewById(R.id.everydaywenhou_tv);
        alldaytixing_tv = (TextView) findViewById(R.id.alldaytixing_tv);
        yijianfankui_tv = (TextView) findViewById(R.id.yijianfankui_tv);
        haoping_tv = (TextView) findViewById(R.id.haoping_tv);
        aboutus_tv = (TextView) findViewById(R.id.aboutus_tv);
        setendsound_tv = (TextView) findViewById(R.id.setendsound_tv);
        updatedata_tv = (TextView) findViewById(R.id.updatedata_tv);
        status_bar_text = (TextView) findViewById(R.id.status_bar_text);
        jifen_today = (TextView) findViewById(R.id.jifen_today);
        before_time = (TextView) findViewById(R.id.before_time);
        sun_text = (TextView) findViewById(R.id.sun_text);

        everyday_tv = (TextView) findViewById(R.id.everyday_tv);
        allday_time = (TextView) findViewById(R.id.allday_time);
        end_tv = (TextView) findViewById(R.id.end_tv);
        tup = (ImageView) findViewById(R.id.tup);
        zongjifen = (TextView) findViewById(R.id.zongjifen);
        daoqiri = (TextView) findViewById(R.id.daoqiri);
        hidden_tv = (TextView) findViewById(R.id.hidden_tv);

        udpateapp_tv = (TextView) findViewById(R.id.udpateapp_tv);
        title = (TextView) findViewById(R.id.title);
        vip_remark = (TextView)findViewById(R.id.vip_remark);
        vip_text= (TextView)findViewById(R.id.vip_text);
        tv_remarklogin = (TextView)findViewById(R.id.tv_remarklogin);
        set_ls_btn=(TextView)findViewById(R.id.set_ls_btn);
        common_set=(TextView)findViewById(R.id.common_set);
        /**返回*/
        top_ll_left = (LinearLayout) findViewById(R.id.top_ll_left);
        // The back area only finishes this activity; nothing needs saving here because each toggle
        // writes its preference as it is tapped.
        top_ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMyAppSetActivity.this.finish();
            }
        });
        /**我的好友*/
        myfriend = (TextView) findViewById(R.id.myfriend);
        // Most clickable views share the activity as listener; ids that onClick's switch does not
        // list fall into the default branch and do nothing.
        myfriend.setOnClickListener(this);
        /**常用设置*/
        common_set.setOnClickListener(this);
        /**点击文案*/
        vip_remark.setOnClickListener(this);
        vip_text.setOnClickListener(this);
        vip_ll.setOnClickListener(this);
        /**常用联系人*/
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

        /**消息提醒的帮助文档*/
        set_ls_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the in-app web view on a fixed help page, with "remark2" carrying the
                // title text shown for it.
                Intent it = new Intent(context, WebViewActivity.class);
                it.putExtra("url", "http://www.schedule-app.example/setup.html");
                it.putExtra("remark2", "不提醒的解决办法");
                startActivity(it);
            }
        });

        // isnewyouke equal to "-1" marks a formal account throughout this class. Here it picks one
        // placeholder image used for loading, empty URI and failure alike. Images are cached in
        // memory and on disk and decoded as RGB_565, two bytes per pixel.
        if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
            options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.b1).showImageForEmptyUri(R.mipmap.b1).showImageOnFail(R.mipmap.b1)
                    .cacheInMemory(true).cacheOnDisc(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        } else {
            options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.turh).showImageForEmptyUri(R.mipmap.turh).showImageOnFail(R.mipmap.turh)
                    .cacheInMemory(true).cacheOnDisc(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        // A stored "0" shows the "关闭" label and any other value shows "打开"; the sun_rel row flips
        // the value between "0" and "1".
        if (sharedPrefUtil.getString(context, "userFile", "shunyantype", "0") == null) {
            sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");
            sun_text.setText("关闭");
        } else {
            sun_text.setText(sharedPrefUtil.getString(context, "userFile", "shunyantype", "0").equals("0") ? "关闭" : "打开");
        }
        ringcode = sharedPrefUtil.getString(context, "userFile", "musicCode", "g_88");
        isYouKe = sharedPrefUtil.getString(context, "userFile", "isYouKe", "1");

        //以分钟为单位
        beforetime = sharedPrefUtil.getString(context, "userFile", "beforeTime", "0");
        qdrbefore_time = sharedPrefUtil.getString(context, "userFile", "dqrbeforeTime", "0");

        // isNotification "0" shows "显示" and anything else shows "隐藏"; status_bar_image flips the
        // value between "0" and "1" in onClick.
        notificationStr = sharedPrefUtil.getString(context, "userFile", "isNotification", "0");
        if ("0".equals(notificationStr)) {
            status_bar_text.setText("显示");
        } else {
            status_bar_text.setText("隐藏");
        }

        // unTaskEnd "0" shows "隐藏" and anything else shows "显示". The same rule is repeated in
        // onResume and inverted when todayend_ll is tapped.
        untaskend= sharedPrefUtil.getString(context, "userFile", "unTaskEnd", "0");
        if ("0".equals(untaskend)) {
            hidden_tv.setText("隐藏");
        } else {
            hidden_tv.setText("显示");
        }
        /**选择背景图片*/
        member_relative = (ImageView) findViewById(R.id.member_relative);
        // Background image view: tapping it opens the photo dialog for formal accounts and the
        // register prompt for everyone else.
        member_relative.setOnClickListener(this);

        image_img = (CircleImageView) findViewById(R.id.image_img);

        image_img.setOnClickListener(this);
        tv_memberlogin = (TextView) findViewById(R.id.tv_memberlogin);
        exit_btn=(TextView)findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(this);
        tixing_btn=(TextView)findViewById(R.id.tixing_btn);
        tixing_btn.setOnClickListener(this);
        help_btn=(TextView)findViewById(R.id.help_btn);
        help_btn.setOnClickListener(this);
        jifenduihuan_btn_ll = (RelativeLayout) findViewById(R.id.jifenduihuan_btn_ll);
        jifenduihuan_btn_ll.setOnClickListener(this);
        tixing_ll=(RelativeLayout)findViewById(R.id.tixing_ll);
        tixing_ll.setOnClickListener(this);
        tixingname_tv=(TextView)findViewById(R.id.tixingname_tv);

        // userPhotoPath serves both as the imageName query value for the server and, with '/'
        // replaced by '0', as the cache file name. An empty value still yields a URL and a file
        // lookup.
        String imageName = sharedPrefUtil.getString(context, "userFile", "userPhotoPath", "");
        final String url = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + imageName + "&imageType=2&imageSizeType=3";

        //朋友个数
        int friendCount = App.getDBcApplication().getAllNewFriendData(userId, false).size();
        // The badge text comes from the local friend table: 3 friends gives "我的好友(3)", and none
        // gives the bare label.
        String friend = friendCount == 0 ? "" : "(" + friendCount + ")";
        myfriend.setText("我的好友" + friend);
        // mkdir is tried only when the folder is missing. If it fails, the exception is printed,
        // the decodes below return null, and the code falls through to the network branch.
        String dcimPath = Environment.getExternalStorageDirectory() + "/DCIM/";
        outfile = new File(dcimPath, "TimeApp");
        if (!outfile.isDirectory()) {
            try {
                outfile.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // File names swap '/' for '0', so "img/a.png" is looked up as "img0a.png"; the same
        // transformed name is passed to DownImageService as "name".
        Bitmap headbitmap = BitmapFactory.decodeFile(outfile + "/" + imageName.replace('/', '0'));
        // This local shadows the field of the same name, which stays null here; only the upload
        // path fills the field.
        Bitmap backgroundbitmap = BitmapFactory.decodeFile(outfile + "/" + backgroundname.replace('/', '0'));
        // With no cached file, ImageLoader shows the URL now and DownImageService is started with
        // the URL and target name to fetch it in the background. With a cached file, nothing is
        // requested.
        if (headbitmap == null) {
            imageLoader.displayImage(url, image_img, options, animateFirstListener);
            Intent intent1 = new Intent(context, DownImageService.class);
            intent1.setAction("downimage");
            intent1.putExtra("url", url);
            intent1.putExtra("name", imageName.replace('/', '0'));
            context.startService(intent1);
        } else {
            image_img.setImageBitmap(headbitmap);
        }
        if (backgroundbitmap == null) {
            imageLoader.displayImage(path, member_relative, options, animateFirstListener);
            Intent intent1 = new Intent(context, DownImageService.class);
            intent1.setAction("downimage");
            intent1.putExtra("url", path);
            intent1.putExtra("name", backgroundname.replace('/', '0'));
            context.startService(intent1);
        } else {
            member_relative.setImageBitmap(backgroundbitmap);
        }

        tv_memberlogin.setText(sharedPrefUtil.getString(context, "userFile", "userName", ""));
        title.setText(sharedPrefUtil.getString(context, "userFile", "userName", ""));
        // ringState codes: "0" voice, "1" mute, "2" short tone, "3" vibrate, each with its own
        // label, colour and icon. Any other value leaves the layout defaults.
        // alterRingDialogOnClick writes the same codes.
        String ringState = sharedPrefUtil.getString(context, "userFile", "ringState", "0");
        if (ringState.equals("0")) {
            tixingname_tv.setText("语音");
            tixingname_tv.setTextColor(getResources().getColor(R.color.mingtian_color));
            tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_tx),null,null,null);

        } else if (ringState.equals("1")) {
            tixingname_tv.setText("静音");
            tixingname_tv.setTextColor(getResources().getColor(R.color.sunday_txt));
            tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_jy),null,null,null);

        } else if (ringState.equals("2")) {
            tixingname_tv.setText("短音");
            tixingname_tv.setTextColor(getResources().getColor(R.color.mingtian_color));
            tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_tx),null,null,null);

        } else if (ringState.equals("3")) {
            tixingname_tv.setText("振动");
            tixingname_tv.setTextColor(getResources().getColor(R.color.mingtian_color));
            tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_zd),null,null,null);

        }

        // Formal accounts see a plain status line and the exit button; others see a coloured
        // register prompt, the remark line, and no exit button.
        if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
            vip_text.setText("正式用户");
            vip_text.setTextColor(getResources().getColor(R.color.setting_text_color));
            vip_remark.setVisibility(View.GONE);
            exit_btn.setVisibility(View.VISIBLE);
        }else{
            vip_text.setText("注册正式用户或登录");
            vip_text.setTextColor(getResources().getColor(R.color.newlogin_origin));
            vip_remark.setVisibility(View.VISIBLE);
            exit_btn.setVisibility(View.GONE);
        }
        // localpath holds either a file path or a preset digit. A value longer than one character
        // is decoded into the image itself. A digit "0" to "8" sets a bundled drawable as
        // background, and the default "1" picks a1. An empty string matches no branch.
        String localpath = sharedPrefUtil.getString(context, "userFile", "localpath", "1");
        if (localpath.length() > 1) {
            tup.setImageBitmap(BitmapFactory.decodeFile(localpath));
        } else if ("0".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.aa1));
        } else if ("1".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.a1));
        } else if ("2".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.b1));
        } else if ("3".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.c1));
        } else if ("4".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.d1));
        } else if ("5".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.e1));
        } else if ("6".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.f1));
        } else if ("7".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.g1));
        } else if ("8".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.h1));
        }

        // An empty personRemark shows the "暂无信息" placeholder instead of a blank line.
        String persontext = sharedPrefUtil.getString(context, "userFile", "personRemark", "");
        tv_remarklogin.setText((persontext.isEmpty()) ? "暂无信息" : persontext);
        //设置头像部分
        setHeadView();
    }

    @Override
    public void onResume() {
        // Re-reads name, avatar, points, reminder settings and flags each time the screen returns,
        // so preference changes made while another screen was in front appear here without
        // recreating the activity.
        super.onResume();

        String imageName = sharedPrefUtil.getString(context, "userFile", "userPhotoPath", "");
        final String url = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + imageName + "&imageType=2&imageSizeType=3";
        tv_memberlogin.setText(sharedPrefUtil.getString(context, "userFile", "userName", ""));
        title.setText(sharedPrefUtil.getString(context, "userFile", "userName", ""));

        // Local that shadows the path field; onResume reloads only the avatar, never the
        // background image.
        String path = Environment.getExternalStorageDirectory() + "/DCIM/";
        outfile = new File(path, "TimeApp");
        if (!outfile.isDirectory()) {
            try {
                outfile.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(outfile + "/" + imageName.replace('/', '0'));
        if (bitmap == null) {
            imageLoader.displayImage(url, image_img, options, animateFirstListener);
            Intent intent1 = new Intent(context, DownImageService.class);
            intent1.setAction("downimage");
            intent1.putExtra("url", url);
            intent1.putExtra("name", imageName.replace('/', '0'));
            context.startService(intent1);
        } else {
            image_img.setImageBitmap(bitmap);
        }

        untaskend= sharedPrefUtil.getString(context, "userFile", "unTaskEnd", "0");
        if ("0".equals(untaskend)) {
            hidden_tv.setText("隐藏");
        } else {
            hidden_tv.setText("显示");
        }

        /**今日积分*/
        String todayjifen = app.todayJifen();
        // Today's points come from the application object's own calculation, while the total below
        // comes from the stored "zjf" value.
        jifen_today.setText("今日积分:" + todayjifen);
        /**总积分*/
        String jifen = sharedPrefUtil.getString(context, "userFile", "zjf", "0");
        zongjifen.setText("总积分:" + jifen);

        /**默认事件提前多长时间提醒*/

        String beforetime = sharedPrefUtil.getString(context, "userFile", "beforeTime", "0");
        // beforeTime is in minutes. The chain maps 0, 5, 15 and 30 to minutes, 60 and 120 to
        // hours, 1440 and 2880 to days, and 10080 to one week; for example "120" shows "2小时". Any
        // other number shows "0分钟", so the initial "1天" is always overwritten.
        String beforetimenum = "1天";
        if (Integer.valueOf(beforetime) == 0) {
            beforetimenum = "0分钟";
        } else if (Integer.valueOf(beforetime) == 5) {
            beforetimenum = "5分钟";
        } else if (Integer.valueOf(beforetime) == 15) {
            beforetimenum = "15分钟";
        } else if (Integer.valueOf(beforetime) == 30) {
            beforetimenum = "30分钟";
        } else if (Integer.valueOf(beforetime) == 60) {
            beforetimenum = "1小时";
        } else if (Integer.valueOf(beforetime) == 120) {
            beforetimenum = "2小时";
        } else if (Integer.valueOf(beforetime) == 1440) {
            beforetimenum = "1天";
        } else if (Integer.valueOf(beforetime) == 2880) {
            beforetimenum = "2天";
        } else if (Integer.valueOf(beforetime) == 10080) {
            beforetimenum = "1周";
        } else {
            beforetimenum = "0分钟";
        }
        before_time.setText(beforetimenum);

        /**到期日*/
        String daoqitime1 = sharedPrefUtil.getString(context, "userFile", "dqrbeforeTime", "0");
        // dqrbeforeTime is also in minutes, counted in whole days: 1440 is one day, 4320 three,
        // 7200 five, 10080 seven, and 21600 fifteen. Unlisted values show "0天".
        String daoqiday = "1天";
        if (Integer.valueOf(daoqitime1) == 0) {
            daoqiday = "0天";
        } else if (Integer.valueOf(daoqitime1) == 1440) {
            daoqiday = "1天";
        } else if (Integer.valueOf(daoqitime1) == 4320) {
            daoqiday = "3天";
        } else if (Integer.valueOf(daoqitime1) == 7200) {
            daoqiday = "5天";
        } else if (Integer.valueOf(daoqitime1) == 10080) {
            daoqiday = "7天";
        } else if (Integer.valueOf(daoqitime1) == 21600) {
            daoqiday = "15天";
        } else {
            daoqiday = "0天";
        }
        daoqiri.setText(daoqiday);

        /**其它铃声设置*/
        ringname = sharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务");
        // Falls back to the default ring description when nothing has been chosen yet.
        ringname_tv.setText(ringname);

        // State "0" means the reminder is on. With both on and the defaults, the label reads
        // "07:58 20:58"; with one on, only its time shows; with both off, it shows "无".
        String morningtime = sharedPrefUtil.getString(context, "userFile", "morningTime", "07:58");
        String nighttime = sharedPrefUtil.getString(context, "userFile", "nightTime", "20:58");
        String morningstate = sharedPrefUtil.getString(context, "userFile", "morningState", "0");
        String nightstate = sharedPrefUtil.getString(context, "userFile", "nightState", "0");
        if (morningstate.equals("0") && nightstate.equals("0")) {
            everyday_tv.setText(morningtime + " " + nighttime);
        } else if (morningstate.equals("0") && nightstate.equals("1")) {
            everyday_tv.setText(morningtime);
        } else if (morningstate.equals("1") && nightstate.equals("0")) {
            everyday_tv.setText(nighttime);
        } else {
            //无
            everyday_tv.setText("无");
        }

        // allState "0" shows the all-day reminder time; any other value shows "无".
        String alldaystate = sharedPrefUtil.getString(context, "userFile", "allState", "0");
        String alldaytime = sharedPrefUtil.getString(context, "userFile", "allTime", "23:59");
        if (alldaystate.equals("0")) {
            allday_time.setText(alldaytime);
        } else {
            allday_time.setText("无");
        }

        // Same convention as above: "0" enables the short tone or the vibration, and the label
        // lists whichever are on.
        String endsoundstate = sharedPrefUtil.getString(context, "userFile", "endSoundState", "0");
        String endwakestate = sharedPrefUtil.getString(context, "userFile", "endWakeState", "0");
        if (endsoundstate.equals("0") && endwakestate.equals("0")) {
            end_tv.setText("短音 + 振动");
        } else if (endsoundstate.equals("0") && endwakestate.equals("1")) {
            end_tv.setText("短音");
        } else if (endsoundstate.equals("1") && endwakestate.equals("0")) {
            end_tv.setText("振动");
        } else {
            end_tv.setText("无");
        }
        // Repeats the onCreate localpath rule so that a changed value shows on return.
        String localpath = sharedPrefUtil.getString(context, "userFile", "localpath", "1");
        if (localpath.length() > 1) {
            tup.setImageBitmap(BitmapFactory.decodeFile(localpath));
        } else if ("0".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.aa1));
        } else if ("1".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.a1));
        } else if ("2".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.b1));
        } else if ("3".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.c1));
        } else if ("4".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.d1));
        } else if ("5".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.e1));
        } else if ("6".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.f1));
        } else if ("7".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.g1));
        } else if ("8".equals(localpath)) {
            tup.setBackground(context.getResources().getDrawable(R.mipmap.h1));
        }
        // Re-evaluated on every resume so that a change to isnewyouke made elsewhere updates the
        // status line and the exit button.
        if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
            vip_text.setText("正式用户");
            vip_text.setTextColor(getResources().getColor(R.color.setting_text_color));
            vip_remark.setVisibility(View.GONE);
            exit_btn.setVisibility(View.VISIBLE);

        }else{
            vip_text.setText("注册正式用户或登录");
            vip_text.setTextColor(getResources().getColor(R.color.newlogin_origin));
            vip_remark.setVisibility(View.VISIBLE);
            exit_btn.setVisibility(View.GONE);

        }
        String persontext = sharedPrefUtil.getString(context, "userFile", "personRemark", "");
        tv_remarklogin.setText((persontext.isEmpty()) ? "暂无信息" : persontext);
    }
    /**
     * Makes the background view a square of screen width and hangs the avatar, name and remark off
     * its bottom edge. The layout params must already be RelativeLayout params, or the casts
     * throw.
     */
    private void setHeadView() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) member_relative
                .getLayoutParams();
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) image_img.getLayoutParams();
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) tv_memberlogin
                .getLayoutParams();
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) tv_remarklogin
                .getLayoutParams();

        params.height = mScreenWidth;
        member_relative.setLayoutParams(params);

        // Example with width 1080: the avatar top margin is 1080 minus Utils.dipTopx(context, 45),
        // the name margin is 1080 minus Utils.dipTopx(context, 25), and the remark margin is 1080
        // plus Utils.dipTopx(context, 5).
        params3.topMargin = mScreenWidth - Utils.dipTopx(context, 45);
        image_img.setLayoutParams(params3);

        params4.topMargin = mScreenWidth - Utils.dipTopx(context, 25);
        tv_memberlogin.setLayoutParams(params4);

        params5.topMargin = mScreenWidth+Utils.dipTopx(context, 5);
        tv_remarklogin.setLayoutParams(params5);

        // Posted so it runs after the layout pass, when the scroll view knows its content height.
        // It starts the page scrolled by a quarter of the width, 270 px on a 1080 px screen.
        scoll.post(new Runnable() {
            @Override
            public void run() {
                scoll.scrollTo(0, mScreenWidth/4);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh helper on the same "userFile" store that shadows the field inside this method;
        // every read and write here names "userFile" as the field's calls do.
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        switch (v.getId()) {
            // The three VIP views behave the same way: formal accounts open AboutUsActivity, and
            // others go to PhoneCodeLoginActivity with type 1 and login true.
            case R.id.vip_text:
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    Intent intenta=new Intent(context,AboutUsActivity.class);
                    startActivity(intenta);
                } else {
                    Intent intent2=new Intent(context, PhoneCodeLoginActivity.class);
                    intent2.putExtra("type", 1);
                    intent2.putExtra("login",true);
                    context.startActivity(intent2);
                }
                break;
            case R.id.vip_remark:

                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    Intent intentb=new Intent(context,AboutUsActivity.class);
                    startActivity(intentb);
                } else {
                    Intent intent3=new Intent(context, PhoneCodeLoginActivity.class);
                    intent3.putExtra("type", 1);
                    intent3.putExtra("login",true);
                    context.startActivity(intent3);
                }
                break;
            case R.id.vip_ll:

                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    Intent intentc=new Intent(context,AboutUsActivity.class);
                    startActivity(intentc);
                } else {
                    Intent intent4=new Intent(context, PhoneCodeLoginActivity.class);
                    intent4.putExtra("type", 1);
                    intent4.putExtra("login",true);
                    context.startActivity(intent4);
                }
                break;
            case R.id.common_set:
                Intent intent1=new Intent(context,AppSetActivity.class);
                startActivity(intent1);
                break;
            // Formal accounts open the contacts list with titleid "00"; others get the register
            // prompt from VipDailog.
            case R.id.cylxr_btn_ll://常用联系人
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    Intent intentf = new Intent(context, NewFriendsActivity.class);
                    intentf.putExtra("titleid", "00");
                    startActivity(intentf);
                } else {
                    VipDailog();
                }
                break;
            // Data repair is offered only to formal accounts; others are sent to the login screen
            // with type 1.
            case R.id.ll2://数据修复
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    xiufudatadialog();
                } else {
                    Intent intent7=new Intent(context, PhoneCodeLoginActivity.class);
                    intent7.putExtra("type", 1);
                    intent7.putExtra("login",true);
                    context.startActivity(intent7);
                }
                break;
            // Gated on isYouKe being "1" rather than on isnewyouke. It uses the same request code
            // 999 as the background screen below.
            case R.id.personmessage_tv:
                if ("1".equals(isYouKe)) {
                    startActivityForResult(new Intent(context, PersonMessageActivity.class), 999);
                } else {
                    Intent intent8=new Intent(context, PhoneCodeLoginActivity.class);
                    intent8.putExtra("type", 1);
                    intent8.putExtra("login",true);
                    context.startActivity(intent8);
                }
                break;
            case R.id.myfriend:
                //我的好友
                Intent intent = new Intent(context, NewMyFriendActivity.class);
                startActivity(intent);
                break;
            // Also gated on isYouKe "1": the avatar opens the profile editor, and otherwise shows
            // the register prompt.
            case R.id.image_img:
                if ("1".equals(isYouKe)) {
                    //选择头像部分
                    Intent intent3 =new Intent(context, PersonMessageActivity.class);
                    startActivity(intent3);
                } else {
                    VipDailog();
                }
                break;
            case R.id.member_relative:
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    dialogShow();
                } else {
                    VipDailog();
                }
                break;
            case R.id.tixing_btn://闹铃提醒
                alterRingDialog();
                break;
            case R.id.tixing_ll://选择提醒铃声
                alterRingDialog();
                break;
            // Flips unTaskEnd between "0" and "1" and updates the label. It then sends two
            // system-wide broadcasts: one with the refresh action carrying data, index 1 and what
            // 2, and one with action "appwidget" and aappwidget1 true, marked in the code for the
            // desktop widget.
            case R.id.todayend_ll:
                 untaskend= sharedPrefUtil.getString(context, "userFile", "unTaskEnd", "0");
                //显示隐藏
                if ("0".equals(untaskend)) {
                    hidden_tv.setText("显示");
                    sharedPrefUtil.putString(context, "userFile", "unTaskEnd", "1");
                } else {
                    hidden_tv.setText("隐藏");
                    sharedPrefUtil.putString(context, "userFile", "unTaskEnd", "0");
                }
                Intent intent11 = new Intent("com.lcf.android.shuaxin");
                intent11.putExtra("data", "success");
                intent11.putExtra("index", 1);
                intent11.putExtra("what", 2);
                context.sendBroadcast(intent11);
                //桌面widget
                Intent intentAppWidget = new Intent();
                intentAppWidget.setAction("appwidget");
                intentAppWidget.putExtra("aappwidget1", true);
                context.sendBroadcast(intentAppWidget);
                break;
            case R.id.setbackground_tv://设置背景图片
                startActivityForResult(new Intent(context, SetBackgroundActivity.class), 999);
                break;
            // Both the ring name text and the rl1 row open LingShengActivity with an empty schID
            // and request code CHOOSE_MUSIC.
            case R.id.ringname_tv: {//手势完成任务铃声


                Intent it = new Intent(context, LingShengActivity.class);
                it.putExtra("schID", "");
                startActivityForResult(it, CHOOSE_MUSIC);
            }

            break;
            case R.id.rl1:// 完成任务铃声
            {


                Intent it = new Intent(context, LingShengActivity.class);
                it.putExtra("schID", "");
                startActivityForResult(it, CHOOSE_MUSIC);
            }
            break;
            // Passes the current minute value as "time". The "type" extra separates this caller
            // ("time") from the due-day row ("day"), which opens the same screen.
            case R.id.morenbeforetime_tv:// 默认事件提前提醒时间
            {
                Intent intent2 = new Intent(context, SetBeforeTimeActivity.class);
                intent2.putExtra("time", beforetime);
                intent2.putExtra("type", "time");
                startActivityForResult(intent2, BEFORETIME);
            }
            break;
            case R.id.morenbeforeday_tv:// 到期提醒
            {
                Intent intent2 = new Intent(context, SetBeforeTimeActivity.class);
                intent2.putExtra("time", qdrbefore_time);
                intent2.putExtra("type", "day");
                startActivityForResult(intent2, BEFORETIME);
            }
            break;
            case R.id.everydaywenhou_tv: {// 每日交流
                Intent intent2 = new Intent(context, EverydayTimeActivity.class);
                startActivity(intent2);
            }
            break;
            case R.id.alldaytixing_tv: {//全天日程提醒

                startActivity(new Intent(context, AllDayTimeActivity.class));
            }
            break;
            case R.id.yijianfankui_tv: {//反馈意见
                Intent intent4 = new Intent(context, OpinionBackActivity.class);
                startActivity(intent4);
            }
            break;
            // Opens the store listing for this package; startActivity throws when no app handles
            // market links, and the catch only prints the exception.
            case R.id.haoping_tv: {//好评
                try {
                    Intent intent3 = new Intent("android.intent.action.VIEW");
                    intent3.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    startActivity(intent3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.aboutus_tv: {//关于我们
                startActivity(new Intent(context, AboutUsActivity.class));
            }
            break;
            case R.id.setendsound_tv: {//事件完成铃声
                startActivity(new Intent(context, EndSoundActivity.class));
            }
            break;
            // Checks the server for a newer build; see getAPPVersion.
            case R.id.udpateapp_tv:
                getAPPVersion();
                break;
            // This row opens the data-migration confirmation dialog.
            case R.id.updatedata_tv://数据迁移
                cancleDialog();
                break;
            // Flips shunyantype between "0" and "1" and updates the label to match the onCreate
            // rule.
            case R.id.sun_rel: {// 切换 shunyantype 开关
                String times = sharedPrefUtil.getString(context, "userFile", "shunyantype", "0");
                if (times.equals("0")) {
                    sharedPrefUtil.putString(context, "userFile", "shunyantype", "1");
                    sun_text.setText("打开");
                } else {
                    sharedPrefUtil.putString(context, "userFile", "shunyantype", "0");
                    sun_text.setText("关闭");
                }
            }
            break;
            case R.id.jifenduihuan_btn_ll:
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    Intent intent15=new Intent(context,JiFenDuiHuanActivity.class);
                    startActivity(intent15);
                } else {
                    Intent intent5=new Intent(context, PhoneCodeLoginActivity.class);
                    intent5.putExtra("type", 1);
                    intent5.putExtra("login",true);
                    context.startActivity(intent5);
                }
                break;
            case R.id.jifenqiandao_btn_ll:
                Toast.makeText(context, "积分签到升级中,敬请期待", Toast.LENGTH_LONG).show();
                break;
            // Flips isNotification between "0" and "1" and updates the label; nothing else is sent
            // from here.
            case R.id.status_bar_image://显示和隐藏通知栏
                if (sharedPrefUtil.getString(context, "userFile", "isNotification", "0").equals("1")) {
                    sharedPrefUtil.putString(context, "userFile", "isNotification", "0");
                    status_bar_text.setText("显示");
                } else {
                    sharedPrefUtil.putString(context, "userFile", "isNotification", "1");
                    status_bar_text.setText("隐藏");
                }
                break;
            // Opens the FAQ list with fixed name and puid extras.
            case R.id.help_btn://帮助文档
                Intent it = new Intent(context, NoteOtherListActivity.class);
                it.putExtra("name", "常见问题");
                it.putExtra("puid", "5001");
                startActivity(it);

                break;
            // For isYouKe "1", any local schedules, repeats, note titles, note details, friends or
            // note types trigger ExitDailog so the user can upload first. With none, it clears and
            // goes straight to the new login screen. Other accounts go to LogoutActivity.
            // Exceptions are only printed.
            case R.id.exit_btn://退出登陆
                try {
                    if ("1".equals(isYouKe)) {
                        List alllist = app.queryAllSchData(-1, 0, 0);
                        List<Map<String, String>> resultlist = app.QueryAllChongFuData(2);

                        List<NoteTitleDetailBean.TDelListBean> notetitlelist = app.getAllNoteTitlesData(userId, true);
                        List<NoteTitleDetailBean.ListBean> notedetaillist = app.getAllNoteDetailData(userId, true);
                        List friendDetailBeen = app.getAllNewFriendData(userId, true);
                        List<NoteTypeBean.ListBean> noteTypebeanlist = app.getAllNoteTypeData(userId, true);

                        // && binds tighter than ||, so each null check guards only its own size
                        // check, and one non-empty list is enough to show the prompt.
                        if (alllist != null && alllist.size() > 0 || resultlist != null && resultlist.size() > 0
                                || notetitlelist != null && notetitlelist.size() > 0 || notedetaillist != null && notedetaillist.size() > 0
                                || friendDetailBeen != null && friendDetailBeen.size() > 0 || noteTypebeanlist != null && noteTypebeanlist.size() > 0) {
                            ExitDailog();
                        } else {
                            // clearApp runs first, so the stored session is already blank when the
                            // login screen starts with type 0 and NEW_TASK set.
                            clearApp();
                            Intent it0 = new Intent(context, PhoneCodeLoginNewActivity.class);
                            it0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            it0.putExtra("type", 0);
                            it0.putExtra("login", true);
                            context.startActivity(it0);
                        }
                    } else {
                        Intent intent6 = new Intent(context, LogoutActivity.class);
                        startActivity(intent6);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * POSTs to the version endpoint with a 5000 ms timeout while a spinner shows. On status 0,
     * each list entry's android code is compared with the installed versionCode. A larger server
     * number opens updateApp; otherwise a "latest" toast shows, once per entry.
     */
    private void getAPPVersion() {
        final ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(context, true, true, "版本检测...");
        HttpUtils utils = new HttpUtils(5000);
        utils.send(HttpRequest.HttpMethod.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/user_findBanben.do", new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if (!TextUtils.isEmpty(arg0.result)) {
                            Gson gson = new Gson();
                            MainActivity.AppVersionBean appVersionBean = gson.fromJson(arg0.result, MainActivity.AppVersionBean.class);
                            if (appVersionBean.status == 0) {
                                List<MainActivity.AppVersionBean.ListBean> list = appVersionBean.list;
                                if (list != null) {
                                    for (MainActivity.AppVersionBean.ListBean bean : list) {
                                        // getVersionCode receives the server number as its
                                        // fallback, so if package info cannot be read the two are
                                        // equal and the latest-version toast shows. Example:
                                        // server "12" with installed 11 opens the update dialog.
                                        if (Integer.valueOf(bean.android) > getVersionCode(Integer.valueOf(bean.android))) {
                                            updateApp(bean.android);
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
                    public void onFailure(HttpException arg0, String arg1) {
                        progressUtil.dismiss();
                    }
                });
    }

    /**
     * Returns the installed versionCode, or netversion when the package lookup throws.
     */
    public int getVersionCode(int netversion) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = netversion;
        }
        return versionCode;
    }

    /**
     * Non-cancellable prompt: "暂不更新" only closes it, and "立即更新" closes it and starts
     * DownAPKService with action "DownAPK".
     */
    private void updateApp(String android_version) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_alter);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView alert_tv = (TextView) window.findViewById(R.id.alert_tv);
        TextView cancle_tv = (TextView) window.findViewById(R.id.cancle_tv);
        cancle_tv.setText("暂不更新");
        final AlertDialog finalDialog = dialog;
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        alert_tv.setText("已有新版本，请下载更新！");
        delete_ok.setText("立即更新");
        final AlertDialog finalDialog1 = dialog;
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog1.dismiss();
                Intent intent = new Intent(context, DownAPKService.class);
                intent.setAction("DownAPK");
                context.startService(intent);
            }
        });
    }

    /**
     * Warns that local data is unsynced. "上传数据" needs a connection: it opens
     * LocalSynServiceDialog, whose dismiss callback clears the session and opens the login screen;
     * offline, it only shows a toast. "继续退出" clears and logs out at once, leaving local data
     * unsent.
     */
    private void ExitDailog() {
        // 初始化提示框
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // 在dialog.show()后面设置才有效，否则无效
        Window window = dialog.getWindow();
        // 设置透明度
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        // 设置内容
        window.setContentView(R.layout.dialog_alter);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        delete_ok.setText("上传数据");
        delete_ok.setTextColor(Color.RED);
        final AlertDialog finalDialog = dialog;
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This prompt is dismissed in both branches, so when offline the user has to tap
                // exit again to retry.
                if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                    LocalSynServiceDialog dialog = new LocalSynServiceDialog(context, R.style.dialog_translucent, getWindowManager());
                    dialog.show();
                    dialog.setCallBack(new LocalSynServiceDialog.CallBack() {
                        @Override
                        public void dialogDismiss() {
                            clearApp();
                            Intent it0 = new Intent(context, PhoneCodeLoginNewActivity.class);
                            it0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            it0.putExtra("type", 0);
                            it0.putExtra("login", true);
                            context.startActivity(it0);
                        }
                    });
                } else {
                    Toast.makeText(context, "请检查您的网络!", Toast.LENGTH_LONG).show();
                }
                finalDialog.dismiss();
            }
        });
        TextView cancle_tv = (TextView) window.findViewById(R.id.cancle_tv);
        cancle_tv.setText("继续退出");
        final AlertDialog finalDialog1 = dialog;
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog1.dismiss();
                clearApp();
                Intent it0 = new Intent(context, PhoneCodeLoginNewActivity.class);
                it0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it0.putExtra("type", 0);
                it0.putExtra("login", true);
                context.startActivity(it0);
            }
        });
        TextView alert_tv = (TextView) window.findViewById(R.id.alert_tv);
        alert_tv.setText("本地还有未同步的数据，如果继续切换，数据将会丢失。请您在网络畅通的环境，先上传数据，再切换账号。");
    }

    // 退出登录时清除缓存 清除数据
    private void clearApp() {
        //清除闹钟
        WriteAlarmClock.clearAlarmClock(context);
        // 有手机号则清除手机号，否则清除邮箱

        if (!"".equals(sharedPrefUtil.getString(context, "userFile", "telephone", ""))) {
            // Only one contact field is blanked: a non-empty telephone is cleared, and userEmail
            // is then left as it was.
            sharedPrefUtil.putString(context, "userFile", "telephone", "");
        } else {
            sharedPrefUtil.putString(context, "userFile", "userEmail", "");
        }
        //退出清除缓存的数据
        sharedPrefUtil.putString(context, "userFile", "WELCOMETOLOGIN", "0");
        sharedPrefUtil.putString(context, "userFile", "zdtx", "");
        sharedPrefUtil.putString(context, "userFile", "zdtx", "");
        sharedPrefUtil.putString(context, "userFile", "bdtx", "");
        sharedPrefUtil.putString(context, "userFile", "istx", "1");
        sharedPrefUtil.putString(context, "userFile", "qiaodaostring", "");
        sharedPrefUtil.putString(context, "userFile", "isadmin", "0");
        // Blanking the stored userId does not change the userId field that ClearMAC uses below, so
        // that request still names the account being logged out.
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
        // Sync timestamps go back to fixed baselines, stored already URL-encoded ("%2B" stands for
        // '+'), and the download markers below are emptied.
        sharedPrefUtil.putString(context, "userFile", "updatenoteSetTime", "2017-01-01%2B00:00:00");
        //退出登录时清除下载同步的时间
        sharedPrefUtil.putString(context, "userFile", "downSchTime", "");
        sharedPrefUtil.putString(context, "userFile", "downRepTime", "");

        sharedPrefUtil.putString(context, "userFile", "ringState", "0");

        // isYouKe becomes empty, which is neither "1" nor any other value tested in this class.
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
        //新收藏数据同步 重置关注
        sharedPrefUtil.putString(context, "userFile", "downNewFocusShareSchDate", "");
        sharedPrefUtil.putString(context, "userFile", "downNewFocusShareRepDate", "");
        sharedPrefUtil.putString(context, "userFile", "KuaiJieSouSuo", "");
        sharedPrefUtil.putString(context, "userFile", "shareData", "");
        // localpath returns to preset "1", the default a1 background.
        sharedPrefUtil.putString(context, "userFile", "localpath", "1");
        sharedPrefUtil.putString(context, "userFile", "ISSJMOSTIMAGE", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE1", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE2", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE3", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE4", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE5", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE6", "");
        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE7", "");

        // dqrbeforeTime resets to 4320 minutes, which onResume shows as "3天"; unTaskEnd resets to
        // "1".
        sharedPrefUtil.putString(context, "userFile", "dqrbeforeTime", "4320");
        sharedPrefUtil.putString(context, "userFile", "zjf", "0");
        sharedPrefUtil.putString(context, "userFile", "unTaskEnd", "1");
        sharedPrefUtil.putString(context, "userFile", "personRemark", "");
        sharedPrefUtil.putString(context, "userFile", "persondowntime", "2016-01-01%2B00:00:00");
        //清除手机的MAC地址
        ClearMAC();
        // Must stay after ClearMAC, which sends its request only while isnewyouke is still "-1";
        // moving this earlier would skip that request.
        sharedPrefUtil.putString(context, "userFile", "isnewyouke", "0");
        //清除颜色
        sharedPrefUtil.putString(context, "userFile", "color1", "2");
        sharedPrefUtil.putString(context, "userFile", "color2", "3");
        sharedPrefUtil.putString(context, "userFile", "color3", "4");

        sharedPrefUtil.putString(context, "userFile", "downTaskTime", "");

        sharedPrefUtil.putString(context, "userFile", "ISMOSTIMAGE", "");

        sharedPrefUtil.putString(context, "userFile", "morningTime", "07:58");
        sharedPrefUtil.putString(context, "userFile", "nightTime", "20:58");

        //删除本地数据库的所有数据
        App.getDBcApplication().douleClear();
        // Written after douleClear, so this value replaces the URL-encoded one set above.
        sharedPrefUtil.putString(context, "userFile", "persondowntime", "2016-01-01");
        // 刷新桌面小部件
        PreUtils.RefreshAppWidget(this.context);

        // doAllActivityFinish is called, and then this activity is also finished explicitly.
        activityManager.doAllActivityFinish();
        NewMyAppSetActivity.this.finish();
    }

    // 未成为正式用户时弹框 提示注册
    private void VipDailog() {
        // 初始化提示框
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // 在dialog.show()后面设置才有效，否则无效
        Window window = dialog.getWindow();
        // 设置透明度
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        // 设置内容
        window.setContentView(R.layout.dialog_alter);
        // The register button leads to PhoneCodeLoginActivity with type 1, the same target the VIP
        // rows use; "忽略" only closes the dialog.
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        delete_ok.setText("注册");
        delete_ok.setTextColor(Color.RED);
        final AlertDialog finalDialog3 = dialog;
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog3.dismiss();
                Intent it = new Intent(context, PhoneCodeLoginActivity.class);
                it.putExtra("type", 1);
                it.putExtra("login", true);
                context.startActivity(it);
            }
        });
        TextView cancle_tv = (TextView) window.findViewById(R.id.cancle_tv);
        cancle_tv.setText("忽略");
        final AlertDialog finalDialog2 = dialog;
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog2.dismiss();
            }
        });
        TextView alert_tv = (TextView) window.findViewById(R.id.alert_tv);
        alert_tv.setText("该功能是正式用户功能\n请注册正式用户");
    }

    /**
     * Plain confirm dialog: OK opens PhoneCodeLoginNewActivity with type 0 and login true without
     * clearing any stored data, and cancel only closes it.
     */
    private void exitDailog() {
        // 初始化提示框
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // 在dialog.show()后面设置才有效，否则无效
        Window window = dialog.getWindow();
        // 设置透明度
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        // 设置内容
        window.setContentView(R.layout.dialog_alter);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        final AlertDialog finalDialog3 = dialog;
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, PhoneCodeLoginNewActivity.class);
                it.putExtra("type", 0);
                it.putExtra("login", true);
                context.startActivity(it);
                finalDialog3.dismiss();
            }
        });
        TextView cancle_tv = (TextView) window.findViewById(R.id.cancle_tv);
        final AlertDialog finalDialog2 = dialog;
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog2.dismiss();
            }
        });
        TextView alert_tv = (TextView) window.findViewById(R.id.alert_tv);
        alert_tv.setText("确定退出时间表!");
    }

    // 数据修复的弹框
    private void xiufudatadialog() {
        // Bottom sheet of full screen width with three choices: upload local data, download server
        // data to local, or cancel. Tapping outside also closes it.
        final Dialog d = new Dialog(context, R.style.dialog_translucent);
        Window window = d.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_appset_shujuxiufu, null);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(v);
        WindowManager m = getWindowManager();
        Display disp = m.getDefaultDisplay();
        // Width and height are set on the window attributes after setContentView and before show;
        // the WRAP_CONTENT height lets the sheet fit its content.
        WindowManager.LayoutParams p = d.getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = disp.getWidth();
        d.show();
        v.findViewById(R.id.local).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();
                //本地同步到云端（先检查是否有数据）
                try {
                    // Five local sets are checked here, and note types are not among them. If any
                    // set holds rows, the upload dialog opens; otherwise the "没有数据可以修复" toast
                    // shows.
                    List<Map<String, String>> resultlist = app.QueryAllChongFuData(2);
                    List alllist = app.queryAllSchData(-1, 0, 0);
                    List<NoteTitleDetailBean.TDelListBean> notetitlelist = App.getDBcApplication().getAllNoteTitlesData(userId, true);
                    List<NoteTitleDetailBean.ListBean> notedetaillist = App.getDBcApplication().getAllNoteDetailData(userId, true);
                    List friendDetailBeen = App.getDBcApplication().getAllNewFriendData(userId, true);
                    if (resultlist.size() != 0 || alllist.size() != 0 || notetitlelist.size() != 0 || notedetaillist.size() != 0 || friendDetailBeen.size() != 0) {
                        LocalSynServiceDialog dialog = new LocalSynServiceDialog(context, R.style.dialog_translucent, getWindowManager());
                        dialog.show();
                    } else {
                        Toast.makeText(context, "没有数据可以修复", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        v.findViewById(R.id.network).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();
                // This direction has no emptiness check; the server-to-local dialog opens
                // directly.
                ServerDataDownLocalServiceDialog dialog = new ServerDataDownLocalServiceDialog(context, R.style.dialog_translucent, getWindowManager());
                dialog.show();
            }
        });
        v.findViewById(R.id.canel_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
    }

    /**
     * 清除MAC地址
     */
    private void ClearMAC() {
        // Sends only when online and still a formal account: a GET with an empty uClintAddr for
        // this userId and uTocode "android". Both listeners are empty, so the outcome is ignored.
        // The retry policy is a 20000 ms timeout, one retry and backoff multiplier 1.0.
        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
            if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                //清除
                String loadUrl = com.lorberia.schedule.constants.URLConstants.HOST + "/user_updateMac.do?uid=" + userId + "&uClintAddr=&uTocode=" + "android";
                StringRequest localRequest1 = new StringRequest(Request.Method.GET, loadUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
                localRequest1.setTag("down");
                localRequest1.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
                App.getHttpQueues().add(localRequest1);
            }
        }
    }

    /**
     * Bottom, full-width dialog whose buttons are wired by MyClickClass; the 0.92 alpha makes the
     * window slightly see-through.
     */
    private void dialogShow() {
        final Dialog d = new Dialog(context, R.style.dialog_translucent);
        Window window = d.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_selecttypecamera, null);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(v);
        WindowManager m = getWindowManager();
        Display disp = m.getDefaultDisplay();
        WindowManager.LayoutParams p = d.getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = disp.getWidth();
        d.show();
        new MyClickClass(v, d);
    }

    // 获取手机写的权限
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    private void checkPhonePermission() {
        // Below Android M, permissions are granted with installation, so the flag is set at once.
        // On M and up, a missing permission triggers a request whose answer arrives later in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            autoFag = true;
        } else {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(context, perms)) {
                autoFag = true;
            } else {
                EasyPermissions.requestPermissions(this, "该功能需要此权限，为了保证应用正常运行!", RC_LOCATION_CONTACTS_PERM, perms);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被取消时结果数组为空
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant for this request opens the picker directly, because the caller in
            // MyClickClass has already read autoFag as false and moved on.
            autoFag = true;
            if (requestCode == RC_LOCATION_CONTACTS_PERM) {
                openPhotoPicker();
            }
        } else {
            autoFag = false;
            if (requestCode == RC_LOCATION_CONTACTS_PERM) {
                Toast.makeText(context, "权限已禁止访问!", Toast.LENGTH_LONG).show();
            }
        }
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void openPhotoPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 5002);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        Log.d("TAG", "onPermissionsGranted:" + requestCode + ":" + list.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // For permissions denied with never-ask-again, shows the rationale string with settings
        // and cancel buttons.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.rationale_ask_again),
                R.string.action_settings, R.string.cancel, null, list);
    }

    /*外部监听类*/
    class MyClickClass implements View.OnClickListener {
        /**
         * Wires the photo-dialog buttons; every click, handled or not, ends by dismissing the
         * dialog.
         */
        private Dialog dialog;
        private Button dialog_button_photo, dialog_button_cancel;

        public MyClickClass(View v, Dialog d) {
            dialog = d;
            dialog_button_photo = (Button) v.findViewById(R.id.dialog_button_photo);
            dialog_button_photo.setOnClickListener(this);
            dialog_button_cancel = (Button) v.findViewById(R.id.dialog_button_cancel);
            dialog_button_cancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_button_photo:
                    // autoFag is read immediately after the check. On a first request it is still
                    // false, and the picker opens later from the permission result.
                    checkPhonePermission();
                    if (autoFag) {
                        openPhotoPicker();
                    }
                    break;

            }
            dialog.dismiss();
        }
    }

    /**
     * Queries the DATA column for the URI and returns the file path from the first row;
     * managedQuery ties the cursor to this activity's lifecycle.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(uri, projection, null, null, null);
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        return actualimagecursor.getString(actual_image_column_index);
    }

    /**
     * Two-pass decode. The first pass, with inJustDecodeBounds, returns null but fills outHeight;
     * the second decodes with a sample size of the height divided by 320, truncated. Example:
     * height 1280 gives 4, height 500 gives 1, and height 200 gives 0, which is raised to 1. The
     * decoder rounds non-power-of-two sizes down.
     */
    public static final Bitmap lessenUriImage(String path) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // 只是读取图片的尺寸大小，并不加载具体的图片
        bitmapOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, bitmapOptions);// 获取这个图片的宽和高
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inSampleSize = (int) (bitmapOptions.outHeight / (float) 320);
        if (bitmapOptions.inSampleSize <= 0)
            bitmapOptions.inSampleSize = 1;
        // 从新读入内存，使用sampleSize来压缩
        bitmap = BitmapFactory.decodeFile(path, bitmapOptions);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        System.out.println(w + " " + h);
        return bitmap;
    }

    /**
     * Every result with a data intent is handled. A returned data URI is sent to UCrop as a square
     * of at most 480 by 480 px, written to a cache file named HeaderImage_ plus the current millis
     * and .png. When the crop itself returns OK, its output path is decoded and uploaded, or the
     * network dialog is shown when offline.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择图片后进行裁剪
        if (data != null) {
            // 裁剪图片存在本地设备的地址
            String time = String.valueOf(System.currentTimeMillis());
            String mDestinationUri = "HeaderImage_" + time + ".png";
            // Only result intents that carry a data URI enter the crop step; the picker result is
            // one of them.
            Uri sourceUri = data.getData();
            if (sourceUri != null) {
                UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), mDestinationUri)))
                        .withMaxResultSize(480, 480)
                        .withAspectRatio(1, 1)
                        .start(this);
            }

            // 截取完成返回时：
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                // 取截取后的图像返回
                String realFilePath = RxPhotoUtils.getRealFilePath(this, UCrop.getOutput(data));
                // A null path from RxPhotoUtils skips the upload without any message.
                if (realFilePath != null) {
                    paths = realFilePath;
                    backgroundbitmap = BitmapFactory.decodeFile(paths);
                    if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                        uploadJvBaoContent();
                    } else {
                        alertFailDialog(0);
                    }
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                Toast.makeText(context, "图片裁剪失败!", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * 头像或者背景上传
     */
    private void uploadJvBaoContent() {
        // Multipart POST of the file as "doc", with the user id and its last path segment as
        // "docFilename". For example, ".../cache/HeaderImage_1.png" gives "HeaderImage_1.png",
        // which is also stored in backgroundname. The timeout is 10 s and the cache expiry 5000
        // ms.
        if (NetUtil.getConnectState(context) == NetUtil.NetWorkState.NONE) {
            Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            String path = paths;
            String name = path.substring(path.lastIndexOf("/") + 1, path.length());
            backgroundname = name;
            HttpUtils httpUtils = new HttpUtils(10 * 1000);
            httpUtils.configCurrentHttpCacheExpiry(5000L);
            final ProgressUtil progressUtil = new ProgressUtil();
            progressUtil.ShowProgress(context, true, true, "正在上传......");

            RequestParams params = new RequestParams();
            params.addBodyParameter("doc", new File(path));
            params.addBodyParameter("id", userId);
            params.addBodyParameter("docFilename", name);
            httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/ImageTest_uploadImage.htm", params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    progressUtil.dismiss();
                    Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    progressUtil.dismiss();
                    if (!TextUtils.isEmpty(arg0.result)) {
                        Gson gson = new Gson();
                        try {
                            BackgroundBean responseBean = gson.fromJson(arg0.result, BackgroundBean.class);
                            // state "0" shows the new bitmap, sets result code 1 and refreshes the
                            // profile. "1" shows the failure dialog, and any other state toasts
                            // the raw body. Malformed JSON is only printed.
                            if (responseBean.state.equals("0")) {
                                //上传成功 显示新背景
                                member_relative.setImageBitmap(backgroundbitmap);
                                setResult(1);
                                UpdateMyMessage();
                            } else if (responseBean.state.equals("1")) {
                                alertFailDialog(1);
                            } else {
                                Toast.makeText(context, arg0.result, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JsonSyntaxException jse) {
                            jse.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    /**
     * errortype 0 shows the network message and any other value shows the head-image upload
     * failure; the single OK button cancels the dialog.
     */
    private void alertFailDialog(int errortype) {// 初始化提示框
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // 在dialog.show()后面设置才有效，否则无效
        Window window = dialog.getWindow();
        // 设置透明度
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // 设置内容
        window.setContentView(R.layout.dialog_alert_ok);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView shareError = (TextView) window.findViewById(R.id.alert_tv);
        if (errortype == 0) {
            shareError.setText("请检查您的网络！");
        } else {
            shareError.setText("头像上传失败！");
        }


        final AlertDialog finalDialog = dialog;
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.cancel();
            }


        });
    }

    /**
     * A "path" extra is handled exactly like a cropped file: it is decoded and then uploaded, or
     * the network dialog opens. A missing extra is ignored.
     */
    class HeadImageBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("path");
            if (path != null) {
                paths = path;
                backgroundbitmap = BitmapFactory.decodeFile(paths);
                if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                    //上传头像或者背景图
                    uploadJvBaoContent();
                } else {
                    alertFailDialog(0);
                }
            }
        }
    }

    /**
     * Fetches the user's record after an upload. With status 0, the last list element wins: its
     * fields overwrite the stored email, phone, id, name, account number and remark, and a
     * download of the new background starts under its '/'-to-'0' name.
     */
    private void UpdateMyMessage() {
        String loadUrl = com.lorberia.schedule.constants.URLConstants.HOST + "/user_getUserMes.do?uid=" + userId;
        StringRequest localRequest = new StringRequest(Request.Method.GET, loadUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    try {
                        MyMessageBackBean resultBean = gson.fromJson(response, MyMessageBackBean.class);
                        if (resultBean.status == 0) {
                            MyMessageBean myMessageBean = null;
                            if (resultBean.list != null && resultBean.list.size() > 0) {
                                // The loop keeps only the final element; earlier entries are
                                // overwritten.
                                for (int i = 0; i < resultBean.list.size(); i++) {
                                    myMessageBean = resultBean.list.get(i);
                                }
                                // The new background name is stored and its download started
                                // before the other fields, using the same naming rule as the
                                // onCreate lookup.
                                sharedPrefUtil.putString(context, "userFile", "userBackgroundPath", myMessageBean.uBackgroundImage);
                                Intent intent1 = new Intent(context, DownImageService.class);
                                intent1.setAction("downimage");
                                intent1.putExtra("url", com.lorberia.schedule.constants.URLConstants.HOST + "/ImageTest_getImage.htm?U_BACKGROUND_IMAGE=" + myMessageBean.uBackgroundImage);
                                intent1.putExtra("name", myMessageBean.uBackgroundImage.replace('/', '0'));
                                context.startService(intent1);
                                sharedPrefUtil.putString(context, "userFile", "userEmail", myMessageBean.uEmail);
                                sharedPrefUtil.putString(context, "userFile", "telephone", myMessageBean.uMobile);
                                sharedPrefUtil.putString(context, "userFile", "userId", myMessageBean.uId);
                                sharedPrefUtil.putString(context, "userFile", "userName", myMessageBean.uNickName);
                                sharedPrefUtil.putString(context, "userFile", "U_ACC_NO", myMessageBean.uAccNo);
                                sharedPrefUtil.putString(context, "userFile", "personRemark", myMessageBean.uPersontag);

                                // An empty portrait leaves userPhotoPath unchanged; otherwise
                                // backslashes are stripped, so a\/b.png becomes a/b.png.
                                if (!"".equals(myMessageBean.uPortrait)) {
                                    String path = myMessageBean.uPortrait.toString().replace("\\", "");
                                    sharedPrefUtil.putString(context, "userFile", "userPhotoPath", path);
                                }

                            }
                        }
                    } catch (JsonSyntaxException jse) {
                        jse.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        localRequest.setTag("down");
        localRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        App.getHttpQueues().add(localRequest);
    }

    // 提交用户设置
    private void AlterSet() {
        // Sends settings only for formal accounts; for other accounts nothing is posted.
        if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
            AlterSetAsync(com.lorberia.schedule.constants.URLConstants.HOST + "/user_updateTbUserMannge.do");
        }
    }

    /**
     * 异步提交数据
     */
    private void AlterSetAsync(String loadUrl) {
        // POST whose form fields are built in getParams when Volley sends it, so they reflect the
        // preferences at that moment. The reply is parsed into SuccessOrFailBean, and network
        // errors reach an empty listener.
        StringRequest localRequest = new StringRequest(Request.Method.POST, loadUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        SuccessOrFailBean bean = gson.fromJson(response, SuccessOrFailBean.class);
                        int states = bean.status;
                    } catch (JsonSyntaxException jse) {
                        jse.printStackTrace();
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
                Map<String, String> map = new HashMap<String, String>();
                // uid and id come from the stored userId and setId, each defaulting to "0";
                // openState is always sent as "0".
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
        localRequest.setTag("down");
        localRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        App.getHttpQueues().add(localRequest);
    }

    /**
     * The static synchronized list is shared by every instance, so each URI fades in for 500 ms
     * once per process and later loads of it appear without animation. Loads that finish with a
     * null bitmap are not recorded.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

    @Override
    public void onDestroy() {
        // Cancels every Volley request tagged "down", which covers ClearMAC, UpdateMyMessage and
        // AlterSetAsync, then unregisters the local receiver.
        super.onDestroy();
        //取消volly网络请求
        App.getHttpQueues().cancelAll("down");
        if (headImageBackReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(headImageBackReceiver);
        }
    }

    // 是否确定迁移数据
    private void cancleDialog() {
        // Migration confirm dialog. OK checks the app's internal database file first and passes
        // type "0", then the external copy with type "1". When neither file exists, the no-file
        // dialog opens instead of SetDataUpdateActivity.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_canclefocus);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                Intent intent = new Intent(context,SetDataUpdateActivity.class);
                //根据数据文件所在位置传递类型标示
                File testfile=new File("/data/data/com.lorberia.schedule/databases/plan");
                File testfile2=new File(Environment.getExternalStorageDirectory().getPath()+"/YourAppDataFolder/plan");
                if(testfile.exists()){
                    intent.putExtra("type","0");
                    startActivity(intent);
                }else{
                    if(testfile2.exists()&&!testfile.exists()){
                        intent.putExtra("type","1");
                        startActivity(intent);
                    }else{
                        alertFailDialog();
                    }
                }



            }
        });
        TextView delete_canel = (TextView) window.findViewById(R.id.delete_canel);
        delete_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }


        });
        TextView alert_tv = (TextView) window.findViewById(R.id.alert_tv);
        alert_tv.setText("注意\n迁移数据时，所有本地数据将全部清空!");
    }

    /**
     * No-argument variant that shows a fixed message that the migration data file is missing.
     */
    private void alertFailDialog() {// 初始化提示框
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // 在dialog.show()后面设置才有效，否则无效
        Window window = dialog.getWindow();
        // 设置透明度
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // 设置内容
        window.setContentView(R.layout.dialog_alert_ok);
        TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView shareError = (TextView) window.findViewById(R.id.alert_tv);
        shareError.setText("所需迁移的数据文件不存在！");

        final AlertDialog finalDialog = dialog;
        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.cancel();
            }


        });
    }

    /**
     * 选择提醒的方式
     */
    private void alterRingDialog(){
        // Bottom, full-width sheet with the four reminder modes; alterRingDialogOnClick wires its
        // buttons.
        final Dialog d = new Dialog(context, R.style.dialog_translucent);
        Window window = d.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_setyuyin, null);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(v);
        WindowManager m = getWindowManager();
        Display disp = m.getDefaultDisplay();
        WindowManager.LayoutParams p = d.getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = disp.getWidth();
        d.show();
        new alterRingDialogOnClick(d,v);
    }
    //闹铃提醒的监听类
    class alterRingDialogOnClick implements View.OnClickListener {

        /**
         * Holds the dialog and its inflated view so each choice can save, update the main screen's
         * label and icon, and close the sheet.
         */
        private Dialog d;
        private View v;
        private TextView yuyin_tv, zd_tv, jingyin_tv, duanyin_tv, canel_tv;

        @SuppressLint("NewApi")
        public alterRingDialogOnClick(Dialog dialog, View v1) {
            this.d = dialog;
            this.v = v1;
            initview();
        }

        private void initview() {
            yuyin_tv = (TextView) v.findViewById(R.id.yuyin_tv);
            yuyin_tv.setOnClickListener(this);

            zd_tv = (TextView) v.findViewById(R.id.zd_tv);
            zd_tv.setOnClickListener(this);

            jingyin_tv = (TextView)  v.findViewById(R.id.jingyin_tv);
            jingyin_tv.setOnClickListener(this);

            duanyin_tv = (TextView)  v.findViewById(R.id.duanyin_tv);
            duanyin_tv.setOnClickListener(this);

            canel_tv = (TextView)  v.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);

        }

        //获取用户的选择
        @Override
        public void onClick(View v) {
            // Each choice writes ringState with the codes onCreate reads: yuyin "0", zd "3",
            // jingyin "1", duanyin "2". Only mute uses the sunday_txt colour. Cancel only
            // dismisses the sheet.
            switch (v.getId()) {
                case R.id.yuyin_tv: {
                    sharedPrefUtil.putString(context, "userFile", "ringState", "0");
                    tixingname_tv.setText("语音");
                    tixingname_tv.setTextColor(getResources().getColor(R.color.mingtian_color));
                    tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_tx),null,null,null);
                    d.dismiss();
                }
                break;
                case R.id.zd_tv: {
                    sharedPrefUtil.putString(context, "userFile", "ringState", "3");
                    tixingname_tv.setText("振动");
                    tixingname_tv.setTextColor(getResources().getColor(R.color.mingtian_color));
                    tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_zd),null,null,null);
                    d.dismiss();
                }
                break;

                case R.id.jingyin_tv: {
                    sharedPrefUtil.putString(context, "userFile", "ringState", "1");
                    tixingname_tv.setText("静音");
                    tixingname_tv.setTextColor(getResources().getColor(R.color.sunday_txt));
                    tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_jy),null,null,null);
                    d.dismiss();
                }
                break;
                case R.id.duanyin_tv:
                    sharedPrefUtil.putString(context, "userFile", "ringState", "2");
                    tixingname_tv.setText("短音");
                    tixingname_tv.setTextColor(getResources().getColor(R.color.mingtian_color));
                    tixing_btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.set_ring_tx),null,null,null);
                    d.dismiss();
                    break;
                case R.id.canel_tv:
                    d.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
