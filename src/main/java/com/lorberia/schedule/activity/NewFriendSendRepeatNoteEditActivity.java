/*
 * Edits one repeating task that is sent to a friend. The task has a title, an ordered list of
 * child items and repeat settings: type, date, time, reminders, ring and postpone. init either
 * unpacks an existing UserFrendsTask from the intent or sets defaults for a new one, then loads
 * the items for maxTitleId from the local database, and px turns each item into a row of
 * mEditTextList. Title and row edits are saved as they are typed. onBackPressed runs saveData for
 * the header rows and synData to post everything to the server and apply its replies. The field
 * list stays index-aligned with the rows, and the pickers write straight into the activity's
 * fields.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lcf.refreshlibrary.PullToRefreshScrollView;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.bean.UserFrendsTask;
import com.lorberia.schedule.bean.UserFrendsTaskClass;
import com.lorberia.schedule.my160920.widget.CheckBoxC;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.CalendarChangeValue;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import com.lorberia.schedule.utils.MyLinearLayout;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.view.ScrollLinearLayout;
import com.lorberia.schedule.widget.SwipeLinearLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import com.lcf.refreshlibrary.ILoadingLayout;
import com.lcf.refreshlibrary.PullToRefreshBase;
import com.lorberia.schedule.CommonDialog.CalenderRingDialog;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.StringUtils;
import java.io.Serializable;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import com.lorberia.schedule.my160920.widget.CButton;
import com.lorberia.schedule.my160920.widget.TextViewC;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.CompoundButton;
import android.widget.Toast;
import com.lorberia.schedule.cutimage.Crop;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.service.DownImageService;
import com.lorberia.schedule.utils.NetUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;
import android.appwidget.AppWidgetManager;
import android.view.animation.TranslateAnimation;
import com.lorberia.schedule.clock.QueryAlarmData;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.widget.GridView;
import com.lorberia.schedule.utils.Utils;
import android.text.Html;
import android.widget.Button;
import android.widget.ToggleButton;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.ReadTextContentXml;
import com.lorberia.schedule.view.CycleWheelView;
import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorberia.schedule.sinaadd.BaseDialog;
import com.lorberia.schedule.bean.TaskSynBean;
import com.lorberia.schedule.bean.qd606.UploadImageBean;
import com.lorberia.schedule.utils.AfterPermissionGranted;
import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.MyViewPager;
import com.lorberia.schedule.utils.PathFromUriUtils;
import com.lorberia.schedule.utils.PhotoActionHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import org.json.JSONException;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {

    // Request codes for the pickers started from onClick: 4 for WeekActivity, 5 for DayActivity
    // and 6 for DateSetActivity. onActivityResult matches on these, on 1 for the repeat-type
    // chooser, and on the literal codes 602 to 605, 2028 and 2029 for the other screens.
    private static final int REQUESTCODE_DATE = 6;
    // Repeat parameter of an existing entry with its square brackets removed in init, so a stored
    // ["3"] becomes "3". The quotes are stripped again wherever the value is shown.
    String dateselect = "";
    private static final int REQUESTCODE_WEEK = 4;
    private static final int REQUESTCODE_DAY = 5;
    private static final int DATE_CHOOSE = 1;
    private static final int RC_LOCATION_CONTACTS_PERM = 124;

    // Static, so one permission result is shared by every instance. checkPhonePermission and
    // onRequestPermissionsResult set it, and setHeaderImage() only opens the image picker when it
    // is true.
    static boolean autoFag;
    private Animation animationTranslate;

    // Fields marked ViewResId name the layout view each one stands for. None of them is assigned
    // in this class, so they must already be bound when init and setListener read them.
    @ViewResId(id = R.id.shun)
    private CheckBoxC shun;
    @ViewResId(id = R.id.shunt)
    TextView shunt;
    @ViewResId(id = R.id.px)
    private TextView px;
    @ViewResId(id = R.id.note_edit_view)
    private EditTextC editTextC;
    @ViewResId(id = R.id.scrollview)
    private PullToRefreshScrollView scrollview;
    @ViewResId(id = R.id.myschedule_title)
    private TextView myschedule_title;
    @ViewResId(id = R.id.share)
    private TextView share;
    @ViewResId(id = R.id.copy)
    private TextView copy;
    @ViewResId(id = R.id.my_friend_ll_right)
    private RelativeLayout my_friend_ll_right;
    @ViewResId(id = R.id.sty)
    private TextView sty;
    @ViewResId(id = R.id.o_ll)
    private LinearLayout o_ll;
    @ViewResId(id = R.id.bottom_ll)
    private ScrollLinearLayout bottom_ll;
    @ViewResId(id = R.id.calender_ll)
    private LinearLayout calender_ll;
    @ViewResId(id = R.id.calender_date)
    private TextView calender_date;
    @ViewResId(id = R.id.calender_time)
    private TextView calender_time;
    @ViewResId(id = R.id.shun_ll)
    private LinearLayout shun_ll;
    @ViewResId(id = R.id.time_ll)
    private LinearLayout time_ll;
    @ViewResId(id = R.id.calender_sing)
    private TextView calender_sing;
    @ViewResId(id = R.id.calender_tixing)
    private TextView calender_tixing;

    // Creation time for a new entry, taken when the activity object is built. init overwrites it
    // with the stored value when an existing entry is opened, and saveData writes it unchanged.
    String createTime = DateUtil.formatDateTime(new Date());

    // These header values are copied from the intent or the existing bean and passed back
    // unchanged to insertSendRepeatNoteTableData in saveData. puid is also the uid in the push
    // message.
    int repInSTable = 0;
    int pDeleState = 0;
    int puid = 0;
    String pname = "";
    Context context;

    @ViewResId(id = R.id.my_friend_ll_back)
    private LinearLayout top_ll_back;
    MyLinearLayout dataLinear;
    @ViewResId(id = R.id.note_edit_list)
    private LinearLayout mEditTextList;
    private LinearLayout ll;

    private TextView title;
    // Paste placement. With "1", enter gives a new item orderId 1 and copyItem appends pasted rows
    // after the last row; any other value makes copyItem insert them at position 0. init stores
    // both values in the userFile preferences when items exist.
    String addcopy = "1";
    String addicon = "0";
    int id = 0;
    int openState = 0;
    int sourse;
    SharedPrefUtil sharedPrefUtil = null;
    // Child items of the current title in display order. Entry i belongs to child view i of
    // mEditTextList, and every insert, delete and reorder changes both together so the indexes
    // held by the row widgets stay valid.
    List<UserFrendsTaskClass> list = new ArrayList<UserFrendsTaskClass>();
    // Title text, kept in step with editTextC by its text watcher and copied into each item's
    // titles field.
    private String Title = "";
    // True when the activity was opened with the newadd extra. It selects the branch in init and
    // is passed as the last flag to most database calls.
    boolean isNewList = false;
    @ViewResId(id = R.id.header_image)
    private ImageView header_image;
    // Row marker style: 0 checkbox, 1 yd image, 2 number, 3 no left area (em shown), 4 santai
    // three-state button. getListItem, showStyle, nums and the copy-all text all branch on it.
    int stylee = 0;
    int type = -1;
    String other1 = "0";
    // Ring sound shown to the user, and its code below. The code doubles as the asset file name,
    // so code g_88 plays g_88.mp3.
    String lingshengnames = "完成任务";
    // Header id: the stored id for an existing entry, or one below getSendRepeatNoteMinId() for a
    // new one.
    int repID;
    String lingshengcode = "g_88";
    String name = "";

    // Not assigned in this class, so it stays empty and MyBeforeOnClick.initdata takes its
    // new-entry branch. It is sent as schID when forwarding and as the id value in the share link.
    String schID = "";
    // Chosen time as HH:mm. MyClick and TimeOnClick parse it by splitting on the colon, and both
    // pickers write their result back here.
    String schTime = "11:11";
    // Minutes before the time for the advance reminder. GridBeforeAdapter maps 5, 15, 30, 60, 120,
    // 1440, 2880 and 10080 to grid positions 1 to 8, and any other value to position 0.
    int schBeforeTime = 0;
    // Chinese label of the repeat kind: 每天, 每周, 每月, 每年 or 工作日. Most branches compare against these
    // literals, and saveData turns them into repeat types 1 to 5, or 6 for a lunar yearly date.
    String repeat_type = "";
    int coclor = 0;
    // Checked state of the shun checkbox. For weekly, monthly and yearly repeats it mirrors
    // schIsPostpone; for daily and workday repeats it is the only flag the checkbox changes.
    boolean repFlag = true;
    // Handler of the calendar dialog. initRiliDiaLog creates it, and the day cells built in
    // GenView send to it.
    Handler handlerrili;

    CalendarChangeValue changeValue = null;
    private TextView tixingcishu_tv;
    // Reminder mode remembered while the time is all-day, so picking a real time again restores
    // isAlarm from it.
    int copyisAlarm = 1;

    // The 42 cell maps built by GenData and laid out by GenView. Their keys are day, time,
    // isToday, isMonth, lunar and isHoliday.
    ArrayList<HashMap<String, String>> data;
    String day;
    // Display flag read by SendMessageDetailOnClick: 0 shows all-day. The more menu sets it to 0.
    int displaytime;
    private String mDemoPath;
    Map<String, String> mMap;
    private String mOutputPath;
    String paths;
    // Postpone flag for the quick schedule dialog. The more menu sets it to 1, and any other value
    // than 0 shows the postpone label.
    int postpone;
    UserFrendsTask repeatbean;
    // standard_* is the month shown by the calendar dialog, temp_* the month GenData is currently
    // filling, and to_* the anchor date from the last GenData call with mark true.
    int standard_day;
    int standard_month;
    int standard_year;
    String tagname;
    int temp_day;
    int temp_month;
    int temp_year;
    int to_day;
    int to_month;
    int to_year;
    // yyyy-MM-dd of that anchor date; GenData compares cells with it to mark today.
    String today;
    String userid;
    String weeks;
    // "0" for a solar yearly date (repeat type 4) and "1" for a lunar one (repeat type 6). It is
    // set from the stored type or from DateSetActivity's type extra.
    private String yearType = "0";
    String path = "";

    // Title id that keys every header and detail call to the database. New lists get
    // DateUtil.nowTime2(), and synData may have the server replace it with a new id.
    String maxTitleId = "0";

    // Updates the title with the repeat type and, for existing lists, a count of the items
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only one handled. For existing lists the title gets a count suffix:
            // with style 0 and three items, one of them with endstate 1, it reads 每周(1/3). Style 4
            // uses nums(), and other styles the plain size.
            if (msg.what == 1) {
                if (!isNewList) {
                    if (list.size() == 0) {
                        myschedule_title.setText(repeat_type);
                    } else if (stylee == 0) {
                        int endCount = 0;
                        for (UserFrendsTaskClass taskClass : list) {
                            if (taskClass.endstate == 1) {
                                endCount++;
                            }
                        }
                        myschedule_title.setText(repeat_type + "(" + endCount + "/" + list.size() + ")");
                    } else if (stylee == 4) {
                        myschedule_title.setText(repeat_type + "(" + nums() + ")");
                    } else {
                        myschedule_title.setText(repeat_type + "(" + list.size() + ")");
                    }
                } else {
                    myschedule_title.setText(repeat_type);
                }
                // The bottom bar is only shown while there is at least one item.
                if (list.size() > 0) {
                    bottom_ll.setVisibility(View.VISIBLE);
                } else {
                    bottom_ll.setVisibility(View.GONE);
                }
            }
        }
    };

    // istitle1 flips to true once getListItem meets the first item with non-empty contents, which
    // is then kept in title1.
    boolean istitle1 = false;
    String title1 = "";
    // Set by copyItem before it calls enter. 1 means pasting at the top, so enter skips
    // recolouring the row above; enter resets it to 0.
    int copyi = 0;
    // True while enter builds a new row, so NewTextWatcher does not copy the new row's text into
    // the item at onFouns.
    boolean isEnter = false;
    // True while the title field has focus or was last typed in. enter then places the new row at
    // position 0.
    boolean isTitleOnfouns = false;
    // True only during copyItem, so rows that gain focus hide the keyboard instead of showing it.
    boolean isCopyBottomMenu = false;
    // Swipe layout of every row built by getListItem, used so that swiping one row can close the
    // others. px clears it before rebuilding the rows.
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<SwipeLinearLayout>();
    // Index of the row that last gained focus. NewTextWatcher and the single-row delete paths
    // update the item at this index.
    int onFouns = 0;
    // Cleared by px while it rebuilds the rows, so the setText calls in getListItem do not trigger
    // database writes through NewTextWatcher.
    boolean isChildEdit = true;
    boolean header_image_flag = false;
    String copymessage = "";
    int moreindex = 0;
    boolean isDeleteImage = false;
    Bitmap bitmap = null;
    boolean isNOTETB = false;
    int timeState = 0;
    int pIsEnd = 0;
    int cIsEnd = 0;
    int cIsDown = 1;
    String remark1 = "";
    // "0" means running and "1" paused; the detail dialog flips it and saveData stores it.
    String remark2 = "0";
    // 1 when postpone is on; saveData writes it into the header.
    int schIsPostpone = 1;
    // 0 for all-day, 1 when a time is shown.
    int schDisplayTime = 0;
    boolean isNewListUpdate = false;
    String beforeType = "";
    // Layout params that animTranslate replaces at the end of each animation.
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    // Month-day numbers (MMdd as an int) that CalHoliday compares against for the 24 solar terms,
    // using entries 0 to 23.
    int[] solartime = new int[25];
    // Result of the last calLeapYear call, read by GenData right after that call.
    boolean isLeap = false;
    // Set by CalHoliday for 1 January and cleared by GenData once it has marked that cell as a
    // holiday.
    boolean isRed = false;
    String holiday = "";
    String curDate = "";
    String dateTime = "";
    // GenView sets weight 1, so the seven cells of a calendar row share its width equally.
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    // Selection state of the reminder grid. Key 0 is the on-time reminder and keys 1 to 8 are the
    // advance offsets; at most one offset stays selected.
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    // Grid position of the advance offset to preselect, derived from beforeType in
    // MyBeforeOnClick.initdata.
    int indexti = 0;
    GridBeforeAdapter adapterti = null;
    // Reminder mode: 0 all-day, 1 on time only, 2 advance only, 3 on time plus advance. saveData
    // stores it as a string.
    int isAlarm = 1;
    // One player shared by the ring picker and the detail dialog's preview; onDestroy releases it.
    MediaPlayer mediaPlayer = new MediaPlayer();
    AssetFileDescriptor fileDescriptor = null;

    // Describes a date relative to today: today, tomorrow, yesterday, or N days later / earlier
    public static String format(Date date) {
        String otherDay = "今天";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayText = simpleDateFormat.format(new Date());
        try {
            // Only a date equal to today's midnight keeps 今天. Otherwise the whole days to or from
            // now are truncated: a date at midnight two days ahead, seen at 10:00, is 38 hours
            // away, so days is 1 and the result is 2天后. Less than a day gives 明天 or 昨天.
            if (simpleDateFormat.parse(todayText).compareTo(date) != 0) {
                if (new Date().before(date)) {
                    long days = (date.getTime() - new Date().getTime()) / 1000 / 86400;
                    otherDay = days == 0 ? "明天" : days + 1 + "天后";
                } else {
                    long days = (new Date().getTime() - date.getTime()) / 1000 / 86400;
                    otherDay = days == 0 ? "昨天" : days + 1 + "天前";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return otherDay;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the sync progress shown by synData, because onBackPressed calls finish right
        // after starting that request. It then releases the player, which cannot be used again
        // afterwards.
        progressUtil.dismiss();
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        // Clicks on these views go to onClick below; the checkbox row, the share button and the
        // bottom bar get their own listeners.
        top_ll_back.setOnClickListener(this);
        my_friend_ll_right.setOnClickListener(this);
        copy.setOnClickListener(this);
        px.setOnClickListener(this);
        sty.setOnClickListener(this);
        header_image.setOnClickListener(this);
        calender_date.setOnClickListener(this);
        time_ll.setOnClickListener(this);
        calender_sing.setOnClickListener(this);
        calender_tixing.setOnClickListener(this);
        shun_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For weekly, monthly and yearly repeats the checkbox means postpone, so
                // schIsPostpone follows it and repFlag stays true. For daily and workday repeats
                // it toggles repFlag, and postpone is forced to 0.
                if (repeat_type.equals("每周") || repeat_type.equals("每月") || repeat_type.equals("每年")) {
                    if (shun.isChecked()) {
                        shun.setChecked(false);
                        schIsPostpone = 0;
                    } else {
                        shun.setChecked(true);
                        schIsPostpone = 1;
                    }
                    repFlag = true;
                } else {
                    if (shun.isChecked()) {
                        shun.setChecked(false);
                        repFlag = false;
                    } else {
                        shun.setChecked(true);
                        repFlag = true;
                    }
                    schIsPostpone = 0;
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown for any value of isnewyouke except "-1".
                String youke = sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0");
                if (!youke.equals("-1")) {
                    VipDailog();
                }

            }
        });
        // Only logs the bar's vertical position after each layout pass.
        bottom_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


            @Override
            public void onGlobalLayout() {
                Log.e("TAG", bottom_ll.getY() + "");
            }
        });

    }

    InputMethodManager imm;//软键盘管理

    String ringcode;//声音代码
    String ringdesc;//声音说明

    String time;
    private void VipDailog() {
        // The window content is replaced only after show(), so the custom dialog_alter layout
        // takes the place of the default alert body. The register button opens
        // PhoneCodeLoginActivity without closing this dialog; only the ignore button dismisses it.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_alter);
        TextView ok = (TextView) window.findViewById(R.id.delete_ok);
        ok.setText("注册");
        ok.setTextColor(Color.RED);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, PhoneCodeLoginActivity.class);
                mIntent.putExtra("type", 1);
                mIntent.putExtra("login", true);
                context.startActivity(mIntent);
            }
        });
        TextView cancle_view = (TextView) window.findViewById(R.id.cancle_tv);
        cancle_view.setText("忽略");
        cancle_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        TextView content_tv = (TextView) window.findViewById(R.id.problem_content_tv);
        content_tv.setText("该功能是正式用户功能\n请注册正式用户");
    }


    private Intent intents;
    // Scanner client built when the activity object is created. Once connected it scans one fixed
    // file as a JPEG, and it disconnects when that scan completes.
    final MediaScannerConnection msc = new MediaScannerConnection(mContext, new MediaScannerConnection.MediaScannerConnectionClient() {

        @Override
        public void onMediaScannerConnected() {
            msc.scanFile("/sdcard/image.jpg", "image/jpeg");
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            msc.disconnect();
        }
    });

    @Override
    protected void setContentView() {
        setContentView(R.layout.send_repeat_calender_edit_list);
    }

    public static String Today() {
        // Today as MM-dd, the default yearly date for a new list.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String Week(String mDate) {
        // Returns the weekday label of a yyyy-MM-dd date. It falls back to 星期日 both for Sundays
        // and when parsing fails.
        String week = "星期日";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(mDate);

            Calendar c = Calendar.getInstance();
            c.setTime(date);

            switch (c.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    week = "星期一";
                    break;
                case Calendar.TUESDAY:
                    week = "星期二";
                    break;
                case Calendar.WEDNESDAY:
                    week = "星期三";
                    break;
                case Calendar.THURSDAY:
                    week = "星期四";
                    break;
                case Calendar.FRIDAY:
                    week = "星期五";
                    break;
                case Calendar.SATURDAY:
                    week = "星期六";
                    break;
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return week;
    }

    private ProgressUtil progressUtil = new ProgressUtil();

    // Reads preferences and intent extras, then fills the fields and views either from the passed
    // UserFrendsTask or with defaults for a new list. It then sets up the title editor and builds
    // the rows. Ring, time and user values come from the userFile preferences, with the shown
    // defaults.
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void init(Bundle savedInstanceState) {
        context = this;
        imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
        time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        lingshengnames = sharedPrefUtil.getString(context, "userFile", "musicDesc", "完成任务");
        lingshengcode = sharedPrefUtil.getString(context, "userFile", "musicCode", "g_88");
        name = sharedPrefUtil.getString(context, "userFile", "userName", "");
        isNewList = getIntent().getBooleanExtra("newadd", false);
        puid = getIntent().getIntExtra("puid", 0);
        pname = getIntent().getStringExtra("pname");
        changeValue = new CalendarChangeValue();
        // 判断是新建的项目还是原来的项目
        if (!isNewList) {
            // Existing entries must arrive with a repeatbean extra; every later field in this
            // branch is read from it.
            repeatbean = (UserFrendsTask) getIntent().getSerializableExtra("repeatbean");
            // 判断重复周期
            dateselect = repeatbean.repTypeParameter.replace("[", "");
            // Removes the closing bracket after the opening one, leaving the bare parameter.
            dateselect = dateselect.replace("]", "");
            maxTitleId = repeatbean.titleId;
            Title = repeatbean.content;
            repID = repeatbean.id;
            lingshengnames = repeatbean.cAlarmSoundDesc;
            calender_sing.setText(lingshengnames);
            lingshengcode = repeatbean.cAlarmSound;
            // copyisAlarm starts from the stored mode, so leaving all-day later restores it.
            isAlarm = StringUtils.getIsIntEqulesNull(repeatbean.cIsAlarm);
            copyisAlarm = isAlarm;
            calender_date.setText(repeatbean.cdate);
            schBeforeTime = StringUtils.getIsIntEqulesNull(repeatbean.cBeforTime);
            schDisplayTime = StringUtils.getIsIntEqulesNull(repeatbean.cDisplayAlarm);
            schIsPostpone = StringUtils.getIsIntEqulesNull(repeatbean.cPostpone);
            schTime = repeatbean.ctime;
            pDeleState = repeatbean.pDeleState;
            repInSTable = repeatbean.repInSTable;
            pIsEnd = repeatbean.pIsEnd;
            cIsEnd = repeatbean.cIsEnd;
            cIsDown = repeatbean.cIsDown;
            createTime = repeatbean.createTime;
            remark1 = repeatbean.remark1;
            remark2 = repeatbean.remark2;
            // The item rows for this title are loaded before the repeat type is worked out,
            // because the title count further down needs them.
            list = App.getDBcApplication().getSendRepeatNoteDetailData(userid, maxTitleId, false);
            // Repeat types 1 to 6 map to labels; 4 and 6 are both yearly and differ only in
            // yearType. For daily and workday repeats postpone is 0, and repFlag is true only when
            // repInSTable is 0.
            if (repeatbean.repType == 1) {
                repeat_type = "每天";
                schIsPostpone = 0;
                if (repeatbean.repInSTable == 0){
                    repFlag = true;
                } else {
                    repFlag = false;
                }
            } else if (repeatbean.repType == 2) {
                repeat_type = "每周";
            } else if (repeatbean.repType == 3) {
                repeat_type = "每月";
            } else if (repeatbean.repType == 4 || repeatbean.repType == 6) {
                repeat_type = "每年";
            } else {
                repeat_type = "工作日";
                schIsPostpone = 0;
                if (repeatbean.repInSTable == 0){
                    repFlag = true;
                } else {
                    repFlag = false;
                }
            }
            // For weekly, monthly and yearly repeats the checkbox follows the stored postpone flag
            // and the date row is shown. Otherwise the checkbox means entering the schedule and
            // postpone is cleared.
            if (repeat_type.equals("每周") || repeat_type.equals("每月") || repeat_type.equals("每年")){
                if (schIsPostpone == 1){
                    repFlag = true;
                } else {
                    repFlag = false;
                }
                calender_ll.setVisibility(View.VISIBLE);
                shunt.setText("是否顺延");
            } else {
                shunt.setText("是否进入日程");
                schIsPostpone = 0;
            }
            // Turns the stored parameter into the date label. A weekly "3" becomes 星期三, a monthly
            // "15" becomes 15日, and a yearly value is shown as stored.
            switch (repeat_type) {
                case "每天":
                    // 每天
                    break;
                case "每周":
                    // 每周
                    String weekString = "";
                    // Only one weekday is recognised; values other than 1 to 6 fall through to 日.
                    if ("1".equals(dateselect.replace("\"", ""))) {
                        weekString = "一";
                    } else if ("2".equals(dateselect.replace("\"", ""))) {
                        weekString = "二";
                    } else if ("3".equals(dateselect.replace("\"", ""))) {
                        weekString = "三";
                    } else if ("4".equals(dateselect.replace("\"", ""))) {
                        weekString = "四";
                    } else if ("5".equals(dateselect.replace("\"", ""))) {
                        weekString = "五";
                    } else if ("6".equals(dateselect.replace("\"", ""))) {
                        weekString = "六";
                    } else {
                        weekString = "日";
                    }
                    calender_date.setText("星期" + weekString);
                    break;
                case "每月":
                    // 每月
                    calender_date.setText(dateselect.replace("\"", "") + "日");
                    break;
                case "每年":
                    // 每年
                    calender_date.setText(dateselect.replace("\"", ""));
                    // 4为阳历时间
                    if (repeatbean.repType == 4) {
                        yearType = "0";
                    } else {
                        yearType = "1";
                    }

                    break;
                default:
                    break;
            }

            // Mode 3 means two reminders; every other mode is labelled as one.
            if (isAlarm == 3) {
                calender_tixing.setText("(两次提醒)");
            } else {
                calender_tixing.setText("(一次提醒)");
            }
            // A stored display flag of "0" means all-day: the time row is hidden and both display
            // fields are 0.
            if ("0".equals(repeatbean.cDisplayAlarm)) {
                calender_time.setText("全天");
                displaytime = 0;
                schDisplayTime = 0;
                o_ll.setVisibility(View.GONE);
            } else {
                calender_time.setText(repeatbean.ctime);
                o_ll.setVisibility(View.VISIBLE);
                schDisplayTime = 1;
                displaytime = 1;
            }
            // An entry without a title id gets a fresh one, so the detail calls have a key.
            if (maxTitleId.isEmpty()) {
                maxTitleId = DateUtil.nowTime2();
            }
            if (list.size() > 0) {
                bottom_ll.setVisibility(View.VISIBLE);
            } else {
                bottom_ll.setVisibility(View.GONE);
            }
        } else {
            // A new header gets an id one below what getSendRepeatNoteMinId returns, so locally
            // created ids count downwards.
            repID = App.getDBcApplication().getSendRepeatNoteMinId() - 1;
            repeat_type = getIntent().getStringExtra("date");
            myschedule_title.setText(repeat_type);
            // New weekly, monthly and yearly repeats start with postpone on. All kinds start with
            // the checkbox checked.
            if (repeat_type.equals("每周") || repeat_type.equals("每月") || repeat_type.equals("每年")){

                calender_ll.setVisibility(View.VISIBLE);
                schIsPostpone = 1;
                repFlag = true;
                shunt.setText("是否顺延");
            } else {
                schIsPostpone = 0;
                repFlag = true;
                shunt.setText("是否进入日程");
            }
            // Default date labels for a new list: today's weekday, today's day of month, or
            // today's MM-dd. Daily and workday repeats need none.
            switch (repeat_type) {
                case "每周":
                    // 每周
                    calender_date.setText(Week(DateUtil.nowTodyTime()));
                    break;
                case "每月":
                    // 每月
                    calender_date.setText(DateUtil.nowDay());
                    break;
                case "每年":
                    // 每年
                    calender_date.setText(Today());
                    break;
                default:
                    // 每天
                    break;
            }

            // New lists get a fresh title id and the current HH:mm as their time, with one on-time
            // reminder.
            maxTitleId = DateUtil.nowTime2();

            schTime = DateUtil.formatDateTimeHm(new Date());
            calender_time.setText(schTime);
            isAlarm = 1;
            schDisplayTime = 1;
            displaytime = 1;
        }

        // Applied after both branches, so the checkbox shows whichever repFlag they settled on.
        shun.setChecked(repFlag);
        if(!isNewList){
            // An empty title keeps the smaller normal style with the hint colour; a stored title
            // is shown bold at 20sp.
            if (Title.isEmpty()) {
                editTextC.setTextSize(18);
                editTextC.setTextAppearance(context, R.style.text_style_normal);
                editTextC.setHintTextColor(getResources().getColor(R.color.gongkai_txt3));
            } else {
                editTextC.setText(Title);
                editTextC.setTextSize(20);
                editTextC.setTextAppearance(context, R.style.text_style_bold);
            }

            // The cut to 30 characters happens after setText, so the field keeps the full text and
            // only the caret position is capped at 30.
            if (Title.length() > 30) {
                Title = Title.substring(0, 30);
            }
            editTextC.setSelection(Title.length());
            // Stores the paste settings in the userFile preferences only when the list already has
            // items.
            if (list.size() > 0 ){
                sharedPrefUtil.putString(context,"userFile","addqdcopy",addcopy);
                sharedPrefUtil.putString(context,"userFile","addqdicon",addicon+"");
            }
        } else {
            maxTitleId = DateUtil.nowTime2();
        }
        // Sets the title with the same counts the handler uses, so the screen is right before any
        // message is sent.
        if (!isNewList) {
            if (list.size() == 0) {
                myschedule_title.setText(repeat_type);
            } else {
              if (stylee == 0){
                  int zhuchengzu = 0;
                  for (UserFrendsTaskClass bean : list){
                      if (bean.endstate == 1){
                          zhuchengzu += 1;
                      }
                  }
                  myschedule_title.setText(repeat_type+"("+zhuchengzu +"/"+list.size()+")");
              } else if (stylee == 4){
                  myschedule_title.setText(repeat_type+"("+ nums()+")");
              } else {
                  myschedule_title.setText(repeat_type + "(" + list.size() + ")");
              }
            }
        } else {
            myschedule_title.setText(repeat_type);

        }

        if (list.size() > 0) {
            bottom_ll.setVisibility(View.VISIBLE);
        } else {
            bottom_ll.setVisibility(View.GONE);
        }
        // Empty pull labels with the drawable visible. Pulling is disabled in titleEd, so these
        // settings only affect how the header looks.
        ILoadingLayout startLabels = scrollview.getLoadingLayoutProxy();
        startLabels.setPullLabel(""); // 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(""); // 刷新时
        startLabels.setReleaseLabel(""); // 下来达到一定距离时，显示的提示
        startLabels.setDrawableVisiable(true);
        scrollview.setRefreshing(false);
        // titleEd must attach its listeners before loadData builds the rows.
        titleEd();
        loadData();
    }

    private void titleEd() {
    	// Pull-to-refresh is turned off, so the view only scrolls.
    	scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
        editTextC.setVisibility(View.VISIBLE);
        editTextC.setEdittextCoutomListener(this);
        editTextC.setFocusable(true);
        editTextC.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                isNOTETB = true;
                isTitleOnfouns = true;
                Title = arg0.toString();
                if (arg0.length() > 0) {
                    editTextC.setTextSize(20);
                    editTextC.setTextAppearance(context, R.style.text_style_bold);
                } else {
                    editTextC.setTextSize(18);
                    editTextC.setTextAppearance(context, R.style.text_style_normal);
                    editTextC.setHintTextColor(getResources().getColor(R.color.gongkai_txt3));
                }
                setListTitle(Title);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        editTextC.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // enter reads this flag to decide whether a new row goes to the top.
                isTitleOnfouns = hasFocus;
            }
        });
    }

    /**
     * 修改标题
     *
     * @param title
     */
    private void setListTitle(String title) {
        // Writes the title to the header for maxTitleId, then copies it into every loaded item so
        // later saves carry the same title.
        App.getDBcApplication().updateSendRepeatNoteTitle(maxTitleId, userid, title, isNewList);
        for (UserFrendsTaskClass bean : list) {
            bean.titles = title;
        }
    }

    /**
     * 切换样式
     */
    public void setstyle() {
        // Applies the new style to each item and to the database and refreshes the title counts.
        // It then restyles the existing rows in place without rebuilding them.
        for (UserFrendsTaskClass bean : list) {
            bean.style = stylee;
        }
        App.getDBcApplication().setSendRepeatNoteStyle(maxTitleId, userid, stylee, isNewList);
        isNOTETB = true;
        sendHandler(1);
        showStyle();

    }

    /**
     * 发送消息
     *
     * @param what
     */
    private void sendHandler(int what) {
        // Posts the message, so the handler updates the title after the current event finishes.
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Only existing lists have items to lay out. px writes every row and its order, and the
        // dirty flag is reset afterwards.
        if (!isNewList) {
            px();
            isNOTETB = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Click dispatch for the header, toolbar and settings rows.
        switch (v.getId()) {
        case R.id.my_friend_ll_back: // 返回
            onBackPressed();
            break;
        case R.id.header_image:
            setHeaderImage();
            break;
        case R.id.px: {
            // Flushes typed text into the items before passing them to the sort screen. The
            // reordered list comes back under request code 603.
            updateList();
            Intent intent = new Intent(context, SendRepeatNotepxActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            intent.putExtras(bundle);
            intent.putExtra("stylee", stylee);
            startActivityForResult(intent, 603);
            break;
        }
        case R.id.sty:
            alterstyleDialog();
            break;
        case R.id.copy:
            copyItem();
            break;
        case R.id.my_friend_ll_right: // 右上角的点击事件
            // The detail menu needs the existing bean, so it does nothing for a new list.
            if (repeatbean != null) {
                newdialogDetailOnClick(repeatbean);
            }
            break;
        case R.id.time_ll:
            // CLOCKORDER picks the picker: "0" opens the wheel dialog and anything else the clock
            // dialog. Closing either one by touching outside stores its own value, so the last one
            // closed that way opens next time.
            String orde = sharedPrefUtil.getString(context, "userFile", "CLOCKORDER", "0");
            if (orde.equals("0")){
                dialogMorningTimeOnClick(calender_time);
            } else {
                initDiaLog(calender_time);
            }
            break;
        case R.id.calender_tixing: // 提醒
            initBeforeDiaLog(calender_tixing, null);
            break;
        case R.id.calender_sing:
            CalenderRingDialog selectItem = new CalenderRingDialog(
                    context,
                    R.style.dialog_translucent,
                    getWindowManager(),
                    "", "");
            selectItem.setCallBack(new CalenderRingDialog.CallBack() {
                @Override
                public void reminderEditTime(String players, String playerCodes) {
                    // The chosen ring is loaded into the shared player for preview. reset puts the
                    // player back into its idle state, which setDataSource needs.
                    lingshengnames = players;
                    lingshengcode = playerCodes;
                    calender_sing.setText(lingshengnames);
                    try {
                        mediaPlayer.reset();
                        fileDescriptor = getAssets().openFd(lingshengcode + ".mp3");
                        mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                        fileDescriptor.close();
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            selectItem.show();
            break;
        case R.id.calender_date:
            // 每周
            if ("每周".equals(repeat_type)) {
                Intent intent2 = new Intent(NewFriendSendRepeatNoteEditActivity.this, WeekActivity.class);
                intent2.putExtra("type", 1);
                intent2.putExtra("weeks", Week(DateUtil.nowTodyTime()));
                startActivityForResult(intent2, REQUESTCODE_WEEK);
            } else if ("每月".equals(repeat_type)) {
                // 每月
                Intent intent = new Intent(NewFriendSendRepeatNoteEditActivity.this, DayActivity.class);
                intent.putExtra("dayS", DateUtil.nowDay1());
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUESTCODE_DAY);
            } else if ("每年".equals(repeat_type)) {
                // 每年
                Intent intent3 = new Intent(context, DateSetActivity.class);
                intent3.putExtra("month", DateUtil.nowMonth());
                intent3.putExtra("day", DateUtil.nowDay1());
                startActivityForResult(intent3, REQUESTCODE_DATE);
            }
            break;
        default:
            break;
        }
    }
    /**
     * 如果 内容为空则删除 当前内容
     */
    private void deleteEmpty() {
        // Reads the items fresh from the database and deletes each one whose contents are empty.
        // Items with negative ids were created locally and are deleted with the flag true,
        // whatever isNewList is.
        isNOTETB = true;
        List<UserFrendsTaskClass> list = App.getDBcApplication().getSendRepeatNoteDetailData(userid, maxTitleId, false);
        if (list != null) {
            for (UserFrendsTaskClass userFrendsTaskClass : list) {
                if (userFrendsTaskClass.contents.isEmpty()) {
                    if (userFrendsTaskClass.id < 0) {
                        // 新建
                        App.getDBcApplication().deleteSendRepeatNoteDetail(userFrendsTaskClass.id, maxTitleId, userid, true);
                    } else {
                        App.getDBcApplication().deleteSendRepeatNoteDetail(userFrendsTaskClass.id, maxTitleId, userid, isNewList);
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void alterstyleDialog() {

        // Bottom sheet for choosing the row style; alterstyleDialogOnClick binds the five options
        // and applies the choice.
        final Dialog bottomDialog = new Dialog(context,
                R.style.dialog_translucent_adjustPan);
        Window dialogWindow = bottomDialog.getWindow();
        WindowManager.LayoutParams w1 = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setAttributes(w1);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.addqdlist_style_dialog, null);
        bottomDialog.setCanceledOnTouchOutside(true); //点击外部Dialog消失
        bottomDialog.setContentView(contentView);  //把view设置到dialog中
        w1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w1.width = WindowManager.LayoutParams.MATCH_PARENT;
        bottomDialog.show();
        new alterstyleDialogOnClick(bottomDialog, contentView);
    }

    /**
     * 回调
     *
     * @param index    游标
     * @param antherStr 拆分后的内容
     */
    @SuppressLint("NewApi")
    @Override
    public void enter(int index, String antherStr) {
        // Called by EditTextC when a row is split: index is where the new item goes and antherStr
        // is its text. The item is built with the next child id, inserted into list and the
        // database, and given a row view. Every row is then renumbered and its order saved, and
        // the title count is refreshed at the end.
        isNOTETB = true;
        isEnter = true;
        UserFrendsTaskClass udnb = new UserFrendsTaskClass();
        udnb.titleId = this.maxTitleId;
        udnb.uId = Integer.valueOf(this.userid);
        // Child ids for new items are one below getSendRepeatNoteChildMinId(), the same downward
        // scheme that deleteEmpty relies on when it treats negative ids as new.
        udnb.id = App.getDBcApplication().getSendRepeatNoteChildMinId() - 1;
        udnb.style = this.stylee;
        udnb.changeTime = DateUtil.nowTime();
        udnb.createTime = DateUtil.nowTime();
        udnb.lType = Integer.valueOf(this.addicon);
        // The order set here is only provisional; the renumbering loop below rewrites each row's
        // order as its position plus one.
        udnb.orderId = addcopy.equals("1") ? 1 : mEditTextList.getChildCount() + 1;
        udnb.endstate = 0;
        udnb.remark = "";
        udnb.contents = antherStr;
        udnb.titles = this.Title;
        udnb.imgPath = this.path;
        udnb.imgUrl = "";
        udnb.cpath = "";
        udnb.curl = "";
        udnb.sdesc = "";
        udnb.nums = "";
        udnb.localIds = DateUtil.nowTime2();


        udnb.shareUrl = "";
        udnb.remark1 = "";
        udnb.remark2 = "";
        udnb.remark3 = "";
        udnb.remark4 = "";
        udnb.remark5 = "";
        udnb.remark6 = "";
        udnb.remark7 = "";
        udnb.remark8 = "";
        udnb.puId = puid;
        udnb.ctype = 1;

        // list.add(index, ...) needs index to be at most the list size; an empty list simply
        // appends.
        if (list.size() > 0) {
            list.add(index, udnb);
        } else {
            list.add(udnb);
        }

        App.getDBcApplication().saveSendRepeatNoteDetailData(udnb);
        // Sets the new item's state in the database right after it is saved.
        App.getDBcApplication().updateSendRepeatNoteDetailState(maxTitleId, udnb.id, this.userid, 1, isNewList);
        if (index > mEditTextList.getChildCount()) {
            Log.e("TAG", "Error mEditTextList.getChildCount()");
        }


        View childView = null;

        // With the title focused the new row goes first, and an empty title is filled with 无标题.
        if (isTitleOnfouns) { //如果在标题上，插入一行一定需要插入到 index=0的位置

            isTitleOnfouns = false;
            if (editTextC.getText().toString().isEmpty()) {
                editTextC.setText("无标题");
            }
            childView = getListItem(0, udnb, true);
            mEditTextList.addView(childView, 0);

        } else {

            // The split cut the row above, so its colour highlighting is rebuilt from its
            // remaining text. A paste at the top (copyi 1) has no such row.
            if (copyi != 1 && index > 0) {


                View muedittext = mEditTextList.getChildAt(index - 1);
                EditTextC editTextC1 = muedittext.findViewById(R.id.et_edit_text);
                String styteleStr = editTextC1.getText().toString();
                setcolor(styteleStr, editTextC1);

            }


            childView = getListItem(index, udnb, true);
            mEditTextList.addView(childView, index);
        }


        EditTextC editTextC2 = childView.findViewById(R.id.et_edit_text);
        // Focus moves to the new row with the caret at its start.
        editTextC2.requestFocus();

        editTextC2.setSelection(0);

        // Renumbers every row after the insert. The widgets' indexes drive their click handlers,
        // so they must match the new positions. Inserting at 1 into [A, B] gives [A, new, B] with
        // orders 1, 2, 3.
        for (int i = 0; i < mEditTextList.getChildCount(); i++) {


            EditTextC editText = (EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text);
            editText.setIndex(i);

            TextView px = mEditTextList.getChildAt(i).findViewById(R.id.tv_px);
            px.setText((i + 1) + ". ");

            CheckBoxC checkBoxC = mEditTextList.getChildAt(i).findViewById(R.id.ckeckBox_button);
            checkBoxC.setIndex(i);

            TextViewC textViewC = mEditTextList.getChildAt(i).findViewById(R.id.text_button);
            textViewC.setIndex(i);

            CButton cbutton = mEditTextList.getChildAt(i).findViewById(R.id.santai_button);
            cbutton.setIndex(i);
            App.getDBcApplication().updateSendRepeatnoteDetailOrderId((i + 1), list.get(i).id, this.maxTitleId, this.userid, isNewList);
        }


        copyi = 0;


        // The title count is refreshed and isEnter cleared only after all rows are settled.
        sendHandler(1);
        isEnter = false;
    }




    /**
     *
     * @param index  游标.
     * @param antherStr  追加的内容
     */
    @SuppressLint("NewApi")
    @Override
    public void delete(int index, String antherStr) {
        // Called by EditTextC when a row is merged backwards. The item at index is removed from
        // the database, list and views, and the remaining rows are renumbered. antherStr, the text
        // to carry over, is then appended to the row above with the caret at its end.
        isNOTETB = true;
        if (mEditTextList.getChildCount() > 0) {


            App.getDBcApplication().deleteSendRepeatNoteDetail2(list.get(index).id, this.maxTitleId, this.userid, isNewList);


            // The item and its view are removed at the same index, which keeps list and rows
            // aligned.
            list.remove(index);
            mEditTextList.removeViewAt(index);


            for (int i = 0; i < mEditTextList.getChildCount(); i++) {


                EditTextC editText = (EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text);
                editText.setIndex(i);

                TextView px = mEditTextList.getChildAt(i).findViewById(R.id.tv_px);
                px.setText((i + 1) + ". ");

                CheckBoxC checkBoxC = mEditTextList.getChildAt(i).findViewById(R.id.ckeckBox_button);
                checkBoxC.setIndex(i);

                TextViewC textViewC = mEditTextList.getChildAt(i).findViewById(R.id.text_button);
                textViewC.setIndex(i);

                CButton cbutton = mEditTextList.getChildAt(i).findViewById(R.id.santai_button);
                cbutton.setIndex(i);
                App.getDBcApplication().updateSendRepeatnoteDetailOrderId((i + 1), list.get(i).id, this.maxTitleId, this.userid, isNewList);
            }


            // Deleting the first row appends the text to the new first row. If no rows are left,
            // the text goes to the title instead, unless the title id is "0".
            if (index == 0) {

                if (mEditTextList.getChildCount() > 0) {

                    if (index == 0) {
                        onFouns = 0;
                        View muedittext = mEditTextList.getChildAt(0);
                        EditTextC editTextC1 = muedittext.findViewById(R.id.et_edit_text);
                        editTextC1.append(antherStr);
                        editTextC1.requestFocus();
                        editTextC1.setSelection(editTextC1.length());
                    } else {
                        this.editTextC.append(antherStr);
                        this.editTextC.requestFocus();
                        this.editTextC.setSelection(this.editTextC.getText().length());
                    }
                } else {

                    if (!maxTitleId.equals("0")) {
                        this.editTextC.append(antherStr);
                        this.editTextC.requestFocus();
                        this.editTextC.setSelection(this.editTextC.getText().length());
                    }

                }


            } else {

                View currentView = mEditTextList.getChildAt(index - 1);
                EditTextC editTextC1 = currentView.findViewById(R.id.et_edit_text);
                // onFouns is moved before append, because append fires NewTextWatcher, which
                // writes into the item at onFouns.
                this.onFouns = index - 1;
                editTextC1.append(antherStr);
                editTextC1.requestFocus();
                editTextC1.setSelection(editTextC1.length());
            }


        }
        sendHandler(1);
    }

    private void px() {
        // isChildEdit is false while the rows are rebuilt, so the text set in getListItem is not
        // written back through NewTextWatcher.
        isChildEdit = false;
        if (list.size() > 0) {
            // All rows and swipe layouts are dropped and rebuilt from list, and each row's order
            // is saved as its position plus one.
            mEditTextList.removeAllViews();
            swipeLinearLayouts.clear();

            for (int index = 0; index < list.size(); index++) {


                if (index < list.size()) {


                    App.getDBcApplication().updateSendRepeatnoteDetailOrderId((index + 1), list.get(index).id, this.maxTitleId, this.userid, isNewList);
                    View childView = getListItem(index, list.get(index), false);
                    mEditTextList.addView(childView, index);
                }

            }

        }


        // Title focus is cleared, and the scroll to the top is posted so it runs after the new
        // rows are laid out.
        editTextC.clearFocus();
        isChildEdit = true;
        new android.os.Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });
    }

    /**
     * 复制并粘贴
     */
    @SuppressLint("NewApi")
    private void copyItem() {
        // Pastes the clipboard into the list. With the addfenduan preference at "0", each
        // non-empty line becomes its own row; otherwise the whole text becomes one row.
        ClipboardManager clip = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);

        if (clip.getText() != null && !clip.getText().toString().isEmpty()) {
            isNOTETB = true;
            isCopyBottomMenu = true;
            // Example in split mode with the title not focused, addcopy "1" and one empty row,
            // pasting a, a blank line and b. The line a fills that row, the blank line is skipped,
            // and b is added after it by enter(1, b).
            boolean isStoragePara = sharedPrefUtil.getString(context,
                    "userFile", "addfenduan", "0").equals("0") ? true : false;

            if (isStoragePara) {
                String startipStr = clip.getText().toString();
                // 要按换行符进行分割
                String[] ss = startipStr.split("\n");
                for (String str : ss) {
                    // 系统按换行符分隔的字符串是可能为空，
                    if (!str.isEmpty()) {
                        // A focused title is replaced by each line in turn, so the last non-empty
                        // line wins.
                        if (editTextC.hasFocus()) {
                            editTextC.setText(str);
                        } else {
                            if (addcopy.equals("1")) {
                                copyi = 2;
                                // A single empty row is filled in place instead of adding a second
                                // one.
                                if (mEditTextList.getChildCount() == 1) {
                                    View muedittext = mEditTextList.getChildAt(0);
                                    EditTextC editTextC1 = muedittext.findViewById(R.id.et_edit_text);
                                    if (editTextC1.getText().toString().isEmpty()) {
                                        editTextC1.setText(str);
                                        editTextC1.setSelection(str.length());
                                    } else {
                                        enter(mEditTextList.getChildCount(),
                                                str);
                                    }

                                } else {
                                    enter(mEditTextList.getChildCount(), str);
                                }
                            } else {
                                copyi = 1;
                                if (mEditTextList.getChildCount() == 1) {
                                    View muedittext = mEditTextList.getChildAt(0);
                                    EditTextC editTextC1 = muedittext.findViewById(R.id.et_edit_text);
                                    if (editTextC1.getText().toString().isEmpty()) {
                                        editTextC1.setText(str);
                                        editTextC1.setSelection(str.length());
                                    } else {
                                        enter(0, str);
                                    }
                                } else {
                                    enter(0, str);
                                }


                            }
                        }
                    }
                }
            } else {
                if (editTextC.hasFocus()) {
                    editTextC.setText(clip.getText().toString());
                } else {
                    if (addcopy.equals("1")) {
                        copyi = 2;
                        if (mEditTextList.getChildCount() == 1) {
                            View muedittext = mEditTextList.getChildAt(0);
                            EditTextC editTextC1 = muedittext.findViewById(R.id.et_edit_text);
                            if (editTextC1.getText().toString().isEmpty()) {
                                editTextC1.setText(clip.getText().toString());
                                editTextC1.setSelection(clip.getText().toString().length());
                            } else {
                                enter(mEditTextList.getChildCount(),
                                        clip.getText().toString());
                            }

                        } else {
                            enter(mEditTextList.getChildCount(), clip.getText()
                                    .toString());
                        }
                    } else {
                        copyi = 1;
                        if (mEditTextList.getChildCount() == 1) {
                            View muedittext = mEditTextList.getChildAt(0);
                            EditTextC editTextC1 = muedittext.findViewById(R.id.et_edit_text);
                            if (editTextC1.getText().toString().isEmpty()) {
                                editTextC1.setText(clip.getText().toString());
                                editTextC1.setSelection(clip.getText().toString().length());
                            } else {
                                enter(0, clip.getText().toString());
                            }
                        } else {
                            enter(0, clip.getText().toString());
                        }

                    }
                }
            }
        } else {
            // An empty clipboard only shows a notice.
            alertClipIsEmptry();
        }

        // Reset after pasting, so later focus changes show the keyboard again.
        isCopyBottomMenu = false;
    }

    /**
     * 创建弹出Dialog
     */
    private void alertClipIsEmptry() {
        // Alert with the custom dialog_alert_ok layout, set after show() like the other dialogs;
        // OK cancels it.
        final AlertDialog builder = new AlertDialog.Builder(context).create();

        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.92f;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);

        TextView tv_ok = window.findViewById(R.id.delete_ok);


        TextView alert_tv_text = window.findViewById(R.id.alert_tv_text);
        alert_tv_text.setText("粘贴内容不能为空！");

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
    }

    // Builds one row for bean. index is only the starting position: the insert and delete loops
    // later rewrite the index held by each widget, and the handlers read those current indexes.
    // With onfucus false the new row's focus is cleared.
    private View getListItem(final int index, final UserFrendsTaskClass bean, boolean onfucus) {
        // A local input manager that the row's handlers use in place of the imm field.
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = LayoutInflater.from(this).inflate(R.layout.note_edit_list_item2,
                null);
        final EditTextC edit = (EditTextC) view.findViewById(R.id.et_edit_text);
        final CButton santai_button = (CButton) view.findViewById(R.id.santai_button);

        final SwipeLinearLayout swipeLayout = (SwipeLinearLayout) view.findViewById(R.id.swipelayout);
        swipeLinearLayouts.add(swipeLayout);
        // When a direction is judged, a left swipe sends scrollAuto(1) to every row, while a right
        // swipe sends it to every row except the swiped one.
        swipeLayout.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
            @Override
            public void onDirectionJudged(SwipeLinearLayout swipeLayout2, boolean isRight) {
                if (!isRight) {
                    for (SwipeLinearLayout itemSwipeLayout : swipeLinearLayouts) {
                        if (null == itemSwipeLayout)
                            continue;
                        itemSwipeLayout.scrollAuto(1);
                    }
                } else {
                    for (SwipeLinearLayout itemSwipeLayout : swipeLinearLayouts) {

                        if (null == itemSwipeLayout)
                            continue;

                        if (itemSwipeLayout.equals(swipeLayout2)) {
                            continue;
                        }

                        itemSwipeLayout.scrollAuto(1);
                    }
                }
            }
        });

        final TextViewC delete = (TextViewC) view.findViewById(R.id.delete_note_edit_item);
        delete.setIndex(index);
        // Delete reads the widget's current index rather than the captured one, because rows shift
        // after inserts and deletes. With several rows it removes the item, view and record, then
        // renumbers. With one row left, that row is only emptied, through the item at onFouns.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeLayout.scrollAuto(1);
                if (mEditTextList.getChildCount() > 1) {
                    App.getDBcApplication().deleteSendRepeatNoteDetail(list.get(delete.getIndex()).id, maxTitleId, userid, isNewList);
                    list.remove(delete.getIndex());
                    mEditTextList.removeViewAt(delete.getIndex());

                    if (mEditTextList.getChildCount() > 0) {
                        for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                            ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
                            ((TextView) mEditTextList.getChildAt(i).findViewById(R.id.tv_edit_index)).setText((i + 1) + ". ");
                            ((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.note_edit_menu_tick)).setIndex(i);
                            ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.delete_note_edit_item)).setIndex(i);
                            ((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);
                            App.getDBcApplication().updateSendRepeatnoteDetailOrderId((i + 1), list.get(i).id, maxTitleId, userid, isNewList);
                        }
                    }
                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                } else {
                    ((EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text)).setText("");
                    list.get(onFouns).contents = "";
                    list.get(onFouns).changeTime = DateUtil.nowTime();
                    App.getDBcApplication().updateSendRepeatNoteDetail(list.get(onFouns).id, maxTitleId, userid, "", list.get(onFouns).changeTime, isNewList);
                }
            }
        });

        edit.setEdittextCoutomListener(this);
        final CheckBoxC cb = (CheckBoxC) view.findViewById(R.id.note_edit_menu_tick);
        final TextView tv_edit_index = (TextView) view.findViewById(R.id.tv_edit_index);
        final ImageView imageView = (ImageView) view.findViewById(R.id.yd);

        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.left_rl);
        final View em = view.findViewById(R.id.em);

        rl.setVisibility(View.VISIBLE);
        em.setVisibility(View.GONE);
        // Marker visibility per style, the same table that showStyle applies to existing rows.
        if (stylee == 0) {
            cb.setVisibility(View.VISIBLE);
            tv_edit_index.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            santai_button.setVisibility(View.GONE);
        } else if (stylee == 1) {
            cb.setVisibility(View.GONE);
            tv_edit_index.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            santai_button.setVisibility(View.GONE);
        } else if (stylee == 2) {
            cb.setVisibility(View.GONE);
            tv_edit_index.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            santai_button.setVisibility(View.GONE);
        } else if (stylee == 4) {
            cb.setVisibility(View.GONE);
            tv_edit_index.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            santai_button.setVisibility(View.VISIBLE);
        } else if (stylee == 3) {
            em.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        }

        // endstate 0, 1 and 2 pick the three santai images.
        if (bean.endstate == 0) {
            santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai1));
        } else if (bean.endstate == 1) {
            santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai2));
        } else {
            santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai3));
        }

        santai_button.setIndex(index);
        santai_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles endstate 0 to 1 to 2 and back to 0. While rows and list stay aligned,
                // bean is the same object that setTick changes through list, so the next tap sees
                // the new state.
                if (bean.endstate == 0) {
                    santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai2));
                    setTick(santai_button.getIndex(), 1);
                } else if (bean.endstate == 1) {
                    santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai3));
                    setTick(santai_button.getIndex(), 2);
                } else {
                    santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai1));
                    setTick(santai_button.getIndex(), 0);
                }
            }
        });

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In checkbox style, a tap on the left area stores the checkbox's current state
                // without toggling it; otherwise it cycles like santai_button.
                if (cb.getVisibility() == View.VISIBLE) {
                    setTick(cb.getIndex(), cb.isChecked() ? 1 : 0);
                } else {
                    if (bean.endstate == 0) {
                        santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai2));
                        setTick(santai_button.getIndex(), 1);

                    } else if (bean.endstate == 1) {
                        santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai3));
                        setTick(santai_button.getIndex(), 2);
                    } else {
                        santai_button.setBackground(getResources().getDrawable(R.drawable.icon_santai1));
                        setTick(santai_button.getIndex(), 0);
                    }
                }
            }
        });

        cb.setIndex(index);
        // The checked state is set before the listener is attached, so building the row does not
        // call setTick.
        cb.setChecked(bean.endstate != 0);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                setTick(cb.getIndex(), isChecked ? 1 : 0);
            }
        });
        tv_edit_index.setText((index + 1) + ". ");

        // The watcher is added before the setText below, so that call already fires it. px's
        // isChildEdit and enter's isEnter keep those calls from writing.
        edit.addTextChangedListener(new NewTextWatcher());
        edit.setIndex(index);
        // Focus decides which item NewTextWatcher updates: this row's current index is stored in
        // onFouns, and title focus is cleared.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (!isCopyBottomMenu) {
                    imm.showSoftInput(edit, 0);
                } else {
                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                }
                isTitleOnfouns = false;
                onFouns = edit.getIndex();
            }
        });

        // Each built row saves its order as its position plus one.
        App.getDBcApplication().updateSendRepeatnoteDetailOrderId((index + 1), bean.id, maxTitleId, userid, isNewList);
        edit.setText(bean.contents);
        if (!istitle1) {
            title1 = bean.contents;
            if (!title1.isEmpty()) {
                istitle1 = true;
            }
        }
        // Replaces the plain text with the highlighted version, then moves the caret to the end.
        setcolor(bean.contents, edit);
        edit.setSelection(edit.length());
        if (!onfucus) {
            edit.clearFocus();
        }

        // Each row adds its own layout listener while attached, and all of them set the same
        // bottom bar visibility.
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前界面可视部分
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int keyHeight = screenHeight - rect.bottom;

                // The keyboard counts as open when the hidden height exceeds 144 pixels, or 168
                // when the root view is exactly 2880 tall. A 2400 root with the visible frame
                // ending at 1500 leaves 900, so the bar is hidden.
                if (keyHeight > (screenHeight == 2880 ? 168 : 144)) {
                    bottom_ll.setVisibility(View.GONE);
                } else {
                    bottom_ll.setVisibility(View.VISIBLE);
                }
            }
        };
        // The listener is registered only while the row is attached, so rows removed from the list
        // stop reacting to layouts.
        edit.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        });
        return view;
    }

    private void showStyle() {
        // The left area and em are reset first, so leaving style 3 brings the marker area back.
        if (mEditTextList.getChildCount() > 0) {
            for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                mEditTextList.getChildAt(i).findViewById(R.id.em).setVisibility(View.GONE);
                mEditTextList.getChildAt(i).findViewById(R.id.left_rl).setVisibility(View.VISIBLE);

                if (stylee == 1) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.note_edit_menu_tick).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_edit_index).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 0) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.note_edit_menu_tick).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_edit_index).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 2) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.note_edit_menu_tick).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_edit_index).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 4) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.note_edit_menu_tick).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.tv_edit_index).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.VISIBLE);
                } else if (stylee == 3) {
                    mEditTextList.getChildAt(i).findViewById(R.id.left_rl).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.em).setVisibility(View.VISIBLE);
                }
            }
        }
        // Clears title focus after restyling.
        editTextC.clearFocus();
    }

    private void setTick(int pos, int endstates) {
        // Stores the new end state in the item and the database. Only styles 0 and 4 show counts
        // in the title, so only they refresh it.
        isNOTETB = true;
        list.get(pos).endstate = endstates;
        App.getDBcApplication().updateSendRepeatNoteDetailEndstate(list.get(pos).id, endstates, maxTitleId, userid, isNewList);
        if (stylee == 0 || stylee == 4) {
            sendHandler(1);
        }
    }

    private void setcolor(String s, TextView tv_change) {
        // Colours the text between pairs of #, the # marks included. The positions of # are
        // collected, and each pair (first, second), (third, fourth) gets a span. With an odd count
        // the last # is ignored and red is used instead of the colour parsed from its literal. In
        // a#b#c the marks are at 1 and 3, so #b# is coloured. Text of one character or less is set
        // plain.
        if (s.length() > 1) {
            SpannableStringBuilder style = new SpannableStringBuilder(s);
            List<Integer> list = new ArrayList<>();
            int nun = 0;

            int hitTitle = hit(s, "#");
            if (hitTitle > 1) {
                if (hitTitle % 2 == 0) {
                    for (int i = 0; i < hitTitle; i++) {
                        if (i == 0) {
                            nun = s.indexOf("#");
                        } else {
                            nun = s.indexOf("#", nun + 1);
                        }
                        list.add(nun);
                    }

                    for (int i = 0; i < list.size(); i++) {
                        if (i > 0 && i % 2 != 0) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#df7926")), list.get(i - 1), list.get(i) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }

                    }

                    tv_change.setText(style);
                } else {

                    for (int i = 0; i < hitTitle - 1; i++) {
                        if (i == 0) {
                            nun = s.indexOf("#");
                        } else {
                            nun = s.indexOf("#", nun + 1);
                        }
                        list.add(nun);
                    }
                    //设置颜色
                    for (int i = 0; i < list.size(); i++) {
                        if (i > 0 && i % 2 != 0) {
                            style.setSpan(new ForegroundColorSpan(Color.RED), list.get(i - 1), list.get(i) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }

                    }

                    tv_change.setText(style);
                }
            } else {
                tv_change.setText(s);

            }


        } else {
            tv_change.setText(s);

        }
        // Adds 20 pixels between lines in every case.
        tv_change.setLineSpacing(20, 1); //设置行距
    }


    /**
     * 统计 string 在 str 中出现的次数
     */
    public int hit(String str, String string) {
        // Counts the positions where string starts in str, overlapping matches included. This
        // activity only calls it with the single character #.
        if (str.length() < string.length()) {
            return 0;
        }
        int x = 0;
        char[] kg = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < string.length(); j++) {
                sb.append(kg[i + j]);
            }
            if (sb.toString().equals(string)) {
                x++;
            }
        }
        return x;
    }

    public void setHeaderImage() {
        // When the permission has to be requested, the picker waits for a later tap, because
        // autoFag is only updated when the request result arrives.
        checkPhonePermission();
        if (autoFag) {
            Crop.pickImage(this);
        } else {
            Toast.makeText(context, "权限已禁止访问!", Toast.LENGTH_LONG).show();
        }

    }

    // 上传图片 传本地图片路径和文件名
    private void upimage(String imagePath, String imageFileName) {
        // 网络判断
        if (NetUtil.getConnectState(NewFriendSendRepeatNoteEditActivity.this) == NetUtil.NetWorkState.NONE) {
            // Without a network connection nothing is sent.
            Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // A progress dialog is shown when deleting the image, or for an upload only when
        // isNewListUpdate is set.
        if (isDeleteImage) {
            progressUtil.ShowProgress(context, true, true, "图片删除中");
        } else {
            // 上传中提示框
            if (isNewListUpdate)
                progressUtil.ShowProgress(context, true, true, "图片上传中");
        }
        //创建工具类对象
        HttpUtils http = new HttpUtils(10000);
        // Posts the image file, user id, file name, title id and title as multipart fields; an
        // empty path sends an empty image field.
        RequestParams params = new RequestParams();
        if(imagePath.equals("")){
            params.addBodyParameter("uploadImage", "");
        }else {
            params.addBodyParameter("uploadImage", new File(imagePath));
        }
        App.getDBcApplication().getTitleOldImagePath(maxTitleId);
        params.addBodyParameter("uId", userid);
        params.addBodyParameter("uploadImageFileName", imageFileName);
        params.addBodyParameter("oldName", "");
        params.addBodyParameter("type", "2");
        params.addBodyParameter("titleId", maxTitleId);
        params.addBodyParameter("title", Title);
        http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_upDetaileImg.do", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String message) {
                // Failure closes the progress dialog and shows the delete or upload text,
                // depending on isDeleteImage.
                progressUtil.dismiss();
                if (isDeleteImage){
                    Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // On status 0, the first returned path becomes the header image in the database
                // and on screen. Any other status, or an empty reply, shows the failure text for
                // the current action.
                progressUtil.dismiss();
                if (!TextUtils.isEmpty(info.result)) {
                    Gson gson = new Gson();
                    UploadImageBean upImageBean = gson.fromJson(info.result, UploadImageBean.class);
                    if (upImageBean.status == 0) {
                        UploadImageBean.ListBean listBean = upImageBean.list.get(0);
                        path = listBean.path;
                        App.getDBcApplication().updateSendRepeatNoteTitleImage(maxTitleId, userid, listBean.path, isNewList);
                        setHeaderImage(listBean.path);
                    } else {
                        Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                    }
                } else if (isDeleteImage){
                    Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 设置标题图片
    public void setHeaderImage(String imgPath) {
        // Stores the path in every loaded item and in the header, then shows it.
        for (UserFrendsTaskClass my : list) {
            my.imgPath = imgPath;
        }
        isNOTETB = true;
        // 更新标题路径
        App.getDBcApplication().updateSendRepeatNoteTitleImage(maxTitleId, userid, imgPath, isNewList);
        // 显示标题图片
        showTitleImage(imgPath);
    }

    // 显示标题图片
    private void showTitleImage(String imagePath) {
        // Shows the header image, trying a local cache first. The cache file sits in DCIM/TimeApp
        // under the path with each / turned into 0, so a/b.png is read as a0b.png. A miss loads
        // the remote image, displays it again after 2000 ms, and starts DownImageService with the
        // same name. An empty path hides the view.
        if (imagePath != null && !imagePath.equals("")) {
            header_image_flag = true;
            String path2 = Environment.getExternalStorageDirectory() + "/DCIM/";
            File filedir2 = new File(path2, "TimeApp");
            if (!filedir2.isDirectory()) {
                try {
                    filedir2.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 先读本地缓存，没有再从网络加载并下载
            Bitmap map2 = BitmapFactory.decodeFile(filedir2 + "/" + imagePath.replace('/', '0'));
            if (map2 == null) {
                final DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.mipmap.loads)
                        .showImageForEmptyUri(R.mipmap.loads)
                        .showImageOnFail(R.mipmap.loads)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .build();//构建完成
                final String url = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + imagePath + "&imageType=15&imageSizeType=1";
                ImageLoader.getInstance().displayImage(url, header_image, options);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.getInstance().displayImage(url, header_image, options);
                    }
                }, 2000);
                // The download service receives the url and the same cache name that was looked up
                // above.
                Intent i = new Intent(context, DownImageService.class);
                i.setAction("downimage");
                i.putExtra("url", url);
                i.putExtra("name", imagePath.replace('/', '0'));
                startService(i);
            } else {
                header_image.setImageBitmap(map2);
            }
            header_image.setVisibility(View.VISIBLE);
        } else {
            header_image_flag = false;
            header_image.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (!editTextC.getText().toString().isEmpty() || list.size() > 0) {
            // 保存数据
            saveData();
            if (isNewList) {
                Toast.makeText(context, "新建成功", Toast.LENGTH_SHORT).show();
                App.getDBcApplication().updateSendRepeatNoteUpdatestate(maxTitleId, repID, 1);
                pushIphoneOrAndroid("给你发了一条重复");
            } else {
                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                int state = App.getDBcApplication().getOneSendRepeatNoteUpdatestate(userid, puid, maxTitleId, true);
                App.getDBcApplication().updateSendRepeatNoteUpdatestate(maxTitleId, repID, state == 1 ? 1 : 2);
            }
            synData();
        }
        finish();
    }

    /**
     * 更改服务器上的数据
     */
    private void synData() {
        // Reads the header and items back from the database and builds two JSON bodies shaped as
        // {timetable: [...]}: one holding the header, sent as data, and one holding the items,
        // sent as data1. It then posts them.
        progressUtil.ShowProgress(context, true, true, "同步中...");

        try {
            // 插入到服务器
            UserFrendsTask my = App.getDBcApplication().getOneSendRepeatNoteData(userid, puid, maxTitleId, true);
            List<UserFrendsTaskClass> list2 = App.getDBcApplication().getSendRepeatNoteDetailData(userid, maxTitleId, true);

            JSONObject json_detail_update = new JSONObject();
            JSONObject json_timetable_detail_update = new JSONObject();

            JSONArray array_timetable_update = new JSONArray();
            JSONArray array_timetable_detail_update = new JSONArray();

            JSONObject json1_update = new JSONObject();
            // Some keys differ from the bean field names, such as repInStable for repInSTable and
            // changTime for changTime; keep the key names as they are when editing.
            json1_update.put("id", my.id);
            json1_update.put("uid", my.uId);
            json1_update.put("ctype", my.ctype);
            json1_update.put("uname", my.uname);
            json1_update.put("pname", my.pname);
            json1_update.put("ptype", my.ptype);
            json1_update.put("titleImg", my.titleImg);
            json1_update.put("puId", my.puId);
            json1_update.put("pdeleState", my.pDeleState);
            json1_update.put("content", my.content);
            json1_update.put("cdate", my.cdate);
            json1_update.put("ctime", my.ctime);
            json1_update.put("repInStable", my.repInSTable);
            json1_update.put("repType", my.repType);
            // Quotes are stripped from the parameter, so ["3"] is sent as [3].
            json1_update.put("repTypeParameter", my.repTypeParameter.replace("\"", ""));
            json1_update.put("cisAlarm", my.cIsAlarm);
            json1_update.put("cbeforTime", my.cBeforTime);
            json1_update.put("calarmSound", my.cAlarmSound);
            json1_update.put("calarmSoundDesc", my.cAlarmSoundDesc);
            json1_update.put("cdisplayAlarm", my.cDisplayAlarm);
            json1_update.put("cpostpone", my.cPostpone);
            json1_update.put("cimportant", my.cImportant);
            json1_update.put("cisEnd", my.cIsEnd);
            json1_update.put("pIsEnd", my.pIsEnd);
            json1_update.put("styles", my.styles);
            json1_update.put("cisDown", my.cIsDown);
            json1_update.put("ccolorType", my.cColorType);
            json1_update.put("createTime", my.createTime);
            json1_update.put("changTime", my.changTime);
            // 标题id
            json1_update.put("titleId", my.titleId);
            json1_update.put("remark", my.remark);
            json1_update.put("remark1", my.remark1);
            json1_update.put("remark2", my.remark2);
            json1_update.put("remark3", my.remark3);
            json1_update.put("remark4", my.remark4);
            json1_update.put("remark5", my.remark5);
            json1_update.put("remark6", my.remark6);
            // Each header and each item also carries its current update state from the database.
            json1_update.put("updateState", App.getDBcApplication().getOneSendRepeatNoteUpdatestate(userid, puid, maxTitleId, true));

            array_timetable_update.put(json1_update);
            json_detail_update.put("timetable", array_timetable_update);

            for (UserFrendsTaskClass my2 : list2) {
                JSONObject json_timetable_detail_update_single = new JSONObject();
                json_timetable_detail_update_single.put("id", my2.id);
                json_timetable_detail_update_single.put("uid", my2.uId);
                json_timetable_detail_update_single.put("puId", my2.puId);
                json_timetable_detail_update_single.put("ctype", my2.ctype);
                json_timetable_detail_update_single.put("titleId", my2.titleId);
                json_timetable_detail_update_single.put("titles", my2.titles);
                json_timetable_detail_update_single.put("contents", my2.contents);
                json_timetable_detail_update_single.put("changeTime", my2.changeTime);
                json_timetable_detail_update_single.put("orderId", my2.orderId);
                json_timetable_detail_update_single.put("imgPath", my2.imgPath);
                json_timetable_detail_update_single.put("imgUrl", my2.imgUrl);
                json_timetable_detail_update_single.put("createTime", my2.createTime);
                json_timetable_detail_update_single.put("ltype", my2.lType);
                json_timetable_detail_update_single.put("style", my2.style);
                json_timetable_detail_update_single.put("endstate", my2.endstate);
                json_timetable_detail_update_single.put("nums", my2.nums);
                json_timetable_detail_update_single.put("cpath", my2.cpath);
                json_timetable_detail_update_single.put("curl", my2.curl);
                json_timetable_detail_update_single.put("shareUrl", my2.shareUrl);
                json_timetable_detail_update_single.put("sdesc", my2.sdesc);
                json_timetable_detail_update_single.put("localIds", my2.localIds);
                json_timetable_detail_update_single.put("remark", my2.remark);
                json_timetable_detail_update_single.put("remark1", my2.remark1);
                json_timetable_detail_update_single.put("remark2", my2.remark2);
                json_timetable_detail_update_single.put("remark3", my2.remark3);
                json_timetable_detail_update_single.put("remark4", my2.remark4);
                json_timetable_detail_update_single.put("remark5", my2.remark5);
                json_timetable_detail_update_single.put("remark6", my2.remark6);
                json_timetable_detail_update_single.put("remark7", my2.remark7);
                json_timetable_detail_update_single.put("remark8", my2.remark8);
                json_timetable_detail_update_single.put("updateState", App.getDBcApplication().getOneSendRepeatNoteDetailUpdatestate(userid, puid, maxTitleId, my2.id, true));
                array_timetable_detail_update.put(json_timetable_detail_update_single);
            }
            json_timetable_detail_update.put("timetable", array_timetable_detail_update);

            RequestParams params = new RequestParams();
            params.addBodyParameter("data", json_detail_update.toString());
            params.addBodyParameter("data1", json_timetable_detail_update.toString());

            // The request uses a timeout of 5000 here, against 10000 for the image upload.
            HttpUtils http = new HttpUtils(5000);
            http.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/postCalenda_synFrendTaskMess.do", params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> info) {
                            // The reply's list covers headers and list2 covers items, with the
                            // same mapping. dataState 1 with state 0 swaps the local id for newId
                            // and sets state 0; state 1 keeps 1 and state 2 marks -1. dataState 2
                            // maps states 0, 1 and 2 to 0, 2 and -1. dataState 3 deletes on state
                            // 0, marks 3 on 1 and -1 on 2.
                            if (!TextUtils.isEmpty(info.result)) {
                                try {
                                    TaskSynBean taskSynBean = new Gson().fromJson(info.result, TaskSynBean.class);
                                    if(taskSynBean.status == 0){
                                        List<TaskSynBean.ListBean> datas = taskSynBean.list;
                                        if(datas != null){
                                            for(TaskSynBean.ListBean data:datas){
                                                if(data.dataState == 1){
                                                    if(data.state == 0){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleId(data.id, data.newId, userid);
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.newId, userid, 0, true);
                                                    }else if(data.state == 1){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, 1, true);
                                                    }else if(data.state == 2){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, -1, true);
                                                    }
                                                }else if(data.dataState == 2){
                                                    if(data.state == 0){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, 0, true);
                                                    }else if(data.state == 1){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, 2, true);
                                                    }else if(data.state == 2){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, -1, true);
                                                    }
                                                }else if(data.dataState == 3){
                                                    if(data.state == 0){
                                                        App.getDBcApplication().deleteSendRepeatNoteData1(data.id);
                                                    }else if(data.state == 1){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, 3, true);
                                                    }else if(data.state == 2){
                                                        App.getDBcApplication().updateSendRepeatNoteTitleState(data.id, userid, -1, true);
                                                    }
                                                }
                                            }
                                        }
                                        List<TaskSynBean.List2Bean> datas2 = taskSynBean.list2;
                                        if(datas2 != null){
                                            for (TaskSynBean.List2Bean data:datas2){
                                                if(data.dataState == 1){
                                                    if(data.state == 0){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailId(data.id, data.newId, userid);
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.newId, userid, 0);
                                                    }else if(data.state == 1){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, 1);
                                                    }else if(data.state == 2){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, -1);
                                                    }
                                                }else if(data.dataState == 2){
                                                    if(data.state == 0){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, 0);
                                                    }else if(data.state == 1){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, 2);
                                                    }else if(data.state == 2){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, -1);
                                                    }
                                                }else if(data.dataState == 3){
                                                    if(data.state == 0){
                                                        App.getDBcApplication().deleteSendRepeatNoteDetails(data.id, userid);
                                                    }else if(data.state == 1){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, 3);
                                                    }else if(data.state == 2){
                                                        App.getDBcApplication().updateSendRepeatNoteDetailState(data.id, userid, -1);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String message) {
                            // A failed request is only logged, and the local records keep their
                            // update states.
                            Log.e("TAG", message);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveData() {
        // Flushes the rows into the items and drops empty ones before the header is written. An
        // empty title is stored as 无标题.
        if (list.size() > 0) {
            updateList();
            deleteEmpty();
            if (editTextC.getText().toString().trim().isEmpty()) {
                editTextC.setText("无标题");
            }
        }
        if (editTextC.getText().toString().trim().isEmpty()) {
            editTextC.setText("无标题");
        }
        App app = App.getDBcApplication();
        // An all-day time stores the allTime preference time instead of the label.
        if ("全天".equals(calender_time.getText().toString())) {
            timeState = 0;
            time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        } else {
            timeState = 1;
            time = calender_time.getText().toString();
        }
        // Every insert passes the same repID, title text, time, reminder mode, ring and flags;
        // only the repeat type and the bracketed parameter differ between branches. Any exception,
        // such as a non-numeric userid, stops the inserts and is only printed.
        try {
            // 1 每天, 2 每周, 3 每月, 4 每年, 5 工作日
            int repeatType = 1;
            if ("每天".equals(repeat_type)) {
                repeatType = 1;
            } else if ("每周".equals(repeat_type)) {
                repeatType = 2;
            } else if ("每月".equals(repeat_type)) {
                repeatType = 3;
            } else if ("每年".equals(repeat_type)) {
                repeatType = 4;
            } else if ("工作日".equals(repeat_type)) {
                repeatType = 5;
            }
            // Daily and workday repeats have no parameter and need a single insert.
            if ("每天".equals(repeat_type)) {
                app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                        1, 0, puid, pDeleState,
                        repInSTable, repeatType, schBeforeTime, schDisplayTime,
                        schIsPostpone, 0, pIsEnd, cIsEnd,
                        stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                        sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                        time, "", isAlarm + "", lingshengcode, lingshengnames, createTime,
                        DateUtil.formatDateTime(new Date()), maxTitleId, "",
                        remark1, remark2, "", "", "", "");
            } else if ("工作日".equals(repeat_type)) {
                app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                        1, 0, puid, pDeleState,
                        repInSTable, repeatType, schBeforeTime, schDisplayTime,
                        schIsPostpone, 0, pIsEnd, cIsEnd,
                        stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                        sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                        time, "", isAlarm + "", lingshengcode, lingshengnames, createTime,
                        DateUtil.formatDateTime(new Date()), maxTitleId, "",
                        remark1, remark2, "", "", "", "");
            } else if ("每周".equals(repeat_type)) {
                String[] repeatTypeStr;
                // Weekly labels come as 星期一,三: the first part keeps the 星期 prefix, which
                // substring(2) removes, and the rest are single characters. 星期一,三 gives one insert
                // with [1] and one with [3]. Sunday, or any other text, becomes [7].
                if (calender_date.getText().toString().contains(",")) {
                    repeatTypeStr = calender_date.getText().toString().split(",");
                } else {
                    repeatTypeStr = new String[]{calender_date.getText().toString()};
                }

                for (int i = 0; i < repeatTypeStr.length; i++) {
                    String typeStr;
                    if (repeatTypeStr[i].contains("星期")) {
                        if ("一".equals(repeatTypeStr[i].substring(2, repeatTypeStr[i].length()))) {
                            typeStr = "[1]";
                        } else if ("二".equals(repeatTypeStr[i].substring(2, repeatTypeStr[i].length()))) {
                            typeStr = "[2]";
                        } else if ("三".equals(repeatTypeStr[i].substring(2, repeatTypeStr[i].length()))) {
                            typeStr = "[3]";
                        } else if ("四".equals(repeatTypeStr[i].substring(2, repeatTypeStr[i].length()))) {
                            typeStr = "[4]";
                        } else if ("五".equals(repeatTypeStr[i].substring(2, repeatTypeStr[i].length()))) {
                            typeStr = "[5]";
                        } else if ("六".equals(repeatTypeStr[i].substring(2, repeatTypeStr[i].length()))) {
                            typeStr = "[6]";
                        } else {
                            typeStr = "[7]";
                        }
                    } else {
                        if ("一".equals(repeatTypeStr[i])) {
                            typeStr = "[1]";
                        } else if ("二".equals(repeatTypeStr[i])) {
                            typeStr = "[2]";
                        } else if ("三".equals(repeatTypeStr[i])) {
                            typeStr = "[3]";
                        } else if ("四".equals(repeatTypeStr[i])) {
                            typeStr = "[4]";
                        } else if ("五".equals(repeatTypeStr[i])) {
                            typeStr = "[5]";
                        } else if ("六".equals(repeatTypeStr[i])) {
                            typeStr = "[6]";
                        } else {
                            typeStr = "[7]";
                        }
                    }
                    app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                            1, 0, puid, pDeleState,
                            repInSTable, repeatType, schBeforeTime, schDisplayTime,
                            schIsPostpone, 0, pIsEnd, cIsEnd,
                            stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                            sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                            time, typeStr, isAlarm + "", lingshengcode, lingshengnames, createTime,
                            DateUtil.formatDateTime(new Date()), maxTitleId, "",
                            remark1, remark2, "", "", "", "");
                }
            } else if ("每月".equals(repeat_type)) {
                String[] repeatTypeStr;

                if (calender_date.getText().toString().contains(",")) {
                    repeatTypeStr = calender_date.getText().toString().split(",");
                } else {
                    repeatTypeStr = new String[]{calender_date.getText().toString()};
                }

                for (int i = 0; i < repeatTypeStr.length; i++) {
                    String typeStr;
                    // Monthly labels come as 05,12日, with the 日 only on the last part, so the
                    // parts give [05] and [12].
                    if (repeatTypeStr[i].contains("日")) {
                        typeStr = "[" + repeatTypeStr[i].substring(0, repeatTypeStr[i].length() - 1) + "]";
                    } else {
                        typeStr = "[" + repeatTypeStr[i] + "]";
                    }
                    app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                            1, 0, puid, pDeleState,
                            repInSTable, repeatType, schBeforeTime, schDisplayTime,
                            schIsPostpone, 0, pIsEnd, cIsEnd,
                            stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                            sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                            time, typeStr, isAlarm + "", lingshengcode, lingshengnames, createTime,
                            DateUtil.formatDateTime(new Date()), maxTitleId, "",
                            remark1, remark2, "", "", "", "");
                }
            } else {
                // Yearly dates are joined by 、 and each gets its own insert, as repeat type 4 for
                // solar dates and 6 when yearType is not "0".
                if (calender_date.getText().toString().contains("、")) {
                    String[] repeatTypes = calender_date.getText().toString().split("、");
                    for (int i = 0; i < repeatTypes.length; i++) {
                        String typeStr = "[" + repeatTypes[i] + "]";
                        if ("0".equals(yearType)) {
                            app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                                    1, 0, puid, pDeleState, repInSTable, repeatType, schBeforeTime,
                                    schDisplayTime, schIsPostpone, 0, pIsEnd, cIsEnd,
                                    stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                                    sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                                    time, typeStr, isAlarm + "", lingshengcode, lingshengnames, createTime,
                                    DateUtil.formatDateTime(new Date()), maxTitleId, "",
                                    remark1, remark2, "", "", "", "");
                        } else {
                            app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                                    1, 0, puid, pDeleState, repInSTable,
                                    6, schBeforeTime, schDisplayTime,
                                    schIsPostpone, 0, pIsEnd, cIsEnd,
                                    stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                                    sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                                    time, typeStr, isAlarm + "", lingshengcode, lingshengnames, createTime,
                                    DateUtil.formatDateTime(new Date()), maxTitleId, "",
                                    remark1, remark2, "", "", "", "");
                        }
                    }
                } else {
                    String typeStr = "[" + calender_date.getText().toString() + "]";
                    if ("0".equals(yearType)) {
                        app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                                1, 0, puid, pDeleState, repInSTable,
                                repeatType, schBeforeTime, schDisplayTime,
                                schIsPostpone, 0, pIsEnd, cIsEnd,
                                stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                                sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                                time, typeStr, isAlarm + "", lingshengcode, lingshengnames, createTime,
                                DateUtil.formatDateTime(new Date()), maxTitleId, "",
                                remark1, remark2, "", "", "", "");
                    } else {
                        app.insertSendRepeatNoteTableData(repID, Integer.valueOf(userid),
                                1, 0, puid, pDeleState, repInSTable,
                                6, schBeforeTime, schDisplayTime,
                                schIsPostpone, 0, pIsEnd, cIsEnd,
                                stylee, cIsDown, coclor, sharedPrefUtil.getString("userName", ""), pname,
                                sharedPrefUtil.getString("userPhotoPath", ""), editTextC.getText().toString().trim(), "",
                                time, typeStr, isAlarm + "", lingshengcode, lingshengnames, createTime,
                                DateUtil.formatDateTime(new Date()), maxTitleId, "",
                                remark1, remark2, "", "", "", "");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 此操作主要为了保存之前修改好的数据
     */
    private void updateList(){
        // Runs only when the number of rows matches the number of items, since row i is written
        // into item i. Each row's text and order are saved to the database and copied into the
        // item.
        int childCount = mEditTextList.getChildCount();
        if (childCount >0 && childCount == list.size()) {
            for (int i = 0; i <mEditTextList.getChildCount() ; i++) {
                EditTextC editTextC = (EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text);
                editTextC.setIndex(i);
                TextView orderText = (TextView) mEditTextList.getChildAt(i).findViewById(R.id.tv_order_text);
                orderText.setText((i + 1) + ". ");
                CheckBoxC checkBoxC = (CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.isChecked);
                checkBoxC.setIndex(i);
                TextViewC textViewC = (TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.isAddImg);
                textViewC.setIndex(i);
                CButton cButton = (CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button);
                cButton.setIndex(i);
                App.getDBcApplication().updateSendRepeatNoteDetailOrderId(i + 1, list.get(i).id, maxTitleId, userid, isNewList);
                String content = ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).getText().toString();
                App.getDBcApplication().updateSendRepeatNoteDetail(list.get(i).id, maxTitleId, userid, content,
                        DateUtil.nowTime(), isNewList);
                //同时更新当前数据列表
                list.get(i).contents = content;
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // When the repeat type changes in the chooser, the title, date row and default date are
        // reset for the new kind.
        if (DATE_CHOOSE == requestCode && resultCode == RESULT_OK) {
            repeat_type = data.getStringExtra("datetype");
            myschedule_title.setText(repeat_type);
            if (repeat_type.equals("每周")
                    || repeat_type.equals("每月")
                    || repeat_type.equals("每年")) {
                calender_ll.setVisibility(View.VISIBLE);
                shunt.setText("是否顺延");
            } else {
                calender_ll.setVisibility(View.GONE);
            }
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
        // WeekActivity returns numbers such as 1,3,7. The first becomes 星期一 and the rest bare
        // characters, giving 星期一,三,日, the form that saveData splits.
        if (requestCode == REQUESTCODE_WEEK && resultCode == RESULT_OK) {
            weeks = data.getStringExtra("weeks");
            String texeks = "";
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
        // DayActivity returns days such as 5,12. Each is zero-padded and one 日 is appended, giving
        // 05,12日, or 05日 for a single day.
        if (requestCode == REQUESTCODE_DAY) {
            if (resultCode == RESULT_OK) {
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
        } else if (requestCode == REQUESTCODE_DATE) {
            // Solar picks are joined with 、 as returned. Lunar picks M-D are turned into the month
            // and day names at index M-1 and D-1 of the two arrays. The join is rebuilt on each
            // pass and the last pass holds all entries, so [03-08, 05-01] gives 03-08、05-01. Lists
            // longer than five match no branch and leave the text empty.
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
                    // Both year types show the same joined text.
                    if ("0".equals(yearType)) {
                        calender_date.setText(StringDate_type0.toString());
                    } else {
                        calender_date.setText(StringDate_type0.toString());
                    }
                }
            }
        }
        // Returning from code 602 reloads the items from the database and rebuilds every row.
        if (requestCode == 602) {
            list.clear();
            list = App.getDBcApplication().getSendRepeatNoteDetailData(userid, maxTitleId, false);
            px();
            isNOTETB = false;
        }
        // The sort screen returns the items in their new order. They replace list, and px rebuilds
        // the rows and saves each order.
        if (603 == requestCode && resultCode == RESULT_OK) {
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
        // After an item is moved away, its row is removed as in a delete; when only one row is
        // left it is just emptied.
        if (605 == requestCode && resultCode == 1) {
            isNOTETB = true;
            if (mEditTextList.getChildCount() > 1) {
                App.getDBcApplication().deleteSendRepeatNoteDetail(list.get(moreindex).id, maxTitleId, userid, isNewList);
                list.remove(moreindex);
                mEditTextList.removeViewAt(moreindex);
                if (mEditTextList.getChildCount() > 0) {
                    for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                        ((EditTextC) mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text)).setIndex(i);
                        ((TextView) mEditTextList.getChildAt(i).findViewById(R.id.taskedit_num)).setText((i + 1) + ". ");
                        ((CheckBoxC) mEditTextList.getChildAt(i).findViewById(R.id.cb_edit_checkbox)).setIndex(i);
                        ((TextViewC) mEditTextList.getChildAt(i).findViewById(R.id.tv_detele_text)).setIndex(i);
                        ((CButton) mEditTextList.getChildAt(i).findViewById(R.id.santai_button)).setIndex(i);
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
            // A picked image is cropped into a new timestamped PNG inside a folder named
            // yourAppCacheFolder, by QDPhotoClipActivity under request code 2028.
            if (requestCode == Crop.REQUEST_PICK) {
                File fdir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "yourAppCacheFolder" + "/");
                if (!fdir.exists())
                    fdir.mkdir();
                fname = "AddQdHeaderImage_" + String.valueOf(System.currentTimeMillis()) + ".png";
                File stored = new File(fdir, fname);
                mOutputPath = Uri.fromFile(stored).getPath();
                // PathFromUriUtils turns the picked content URI into a file path for the crop
                // screen.
                mDemoPath = PathFromUriUtils.getPath(context, data.getData());
                PhotoActionHelper.clipImage(this, QDPhotoClipActivity.class).input(mDemoPath)
                        .output(mOutputPath).requestCode(2028).start();
            }
            //当打开QDPhotoClipActivity或者QDPhotoPickerActivity并且存在返回结果的时候都会到这个方法来处理
            if (data != null && (requestCode == 2028 || requestCode == 2029)) {
                String outputPath = PhotoActionHelper.getOutputPath(data);
                if (outputPath != null) {
                    // The cropped file is uploaded only when it decodes and a network is present;
                    // a placeholder image is shown while the upload runs.
                    bitmap = BitmapFactory.decodeFile(outputPath);
                    paths = outputPath;
                    if (bitmap != null) {
                        if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                            isDeleteImage = false;
                            header_image.setVisibility(View.VISIBLE);
                            Bitmap bmImage = BitmapFactory.decodeResource(getResources(), R.mipmap.loads);
                            header_image.setImageBitmap(bmImage);
                            upimage(paths, new File(paths).getName());
                        } else {
                            alertFailDialog("请检查您的网络！");
                        }
                    } else {
                        alertFailDialog("图片上传失败！");
                    }
                }
            }
        }
        // The superclass result handling runs after the codes above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void alertFailDialog(String msg) {
        // Same alert layout as the empty-clipboard notice, with msg placed in its text view.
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
        // Before Android M the permission is granted at install, so the flag is set at once.
        // Otherwise it is set here only if the permission is already granted, or later by the
        // result callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result decides the flag.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            autoFag = true;
        } else {
            autoFag = false;
        }
        // EasyPermissions then dispatches to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("TAG", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Offers the settings screen when the user chose never to be asked again.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.rationale_ask_again),
                R.string.action_settings, R.string.cancel, null, perms);
    }


    private void showShareLongImage(String text) {
        // Shares a local image through the one-key share dialog, with SSO disabled.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(text);
        oks.show(this);
    }

    private void showShare() {
        // Shares the title, the first item's text (or the title when there are no items), a page
        // link built from the user id, title id, schID and user name, and the user's photo as the
        // image.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(editTextC.getText().toString());
        oks.setText(list.size() > 0 ? list.get(0).contents : editTextC.getText().toString());
        oks.setUrl("http://www.share.example/qingdan/qdlist-fx.html?uid=" + userid + "$" + "titleId" +
                "=" + maxTitleId + "$" + "id" + "=" + schID + "$" + "name" + "=" +
                sharedPrefUtil.getString(context, "userFile", "userName", ""));
        oks.setImageUrl(com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + sharedPrefUtil.getString(context, "userFile", "userPhotoPath", "") +
                "&imageType=2&imageSizeType=3");
        oks.setCallback(new newOneCallBack());
        oks.show(this);
    }

    // The share callbacks are empty, so the result is not used.
    class newOneCallBack implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int action) {

        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> result) {


        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {

        }
    }


    private void upLoadState(boolean b) {
        // Dismisses the progress dialog, then shares only when the data was synced.
        progressUtil.dismiss();
        if (b) {
            showShare();
        } else {
            Toast.makeText(context, "数据未同步,无法分享", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendMessageDialog(final String fqrStr) {
        // Bottom dialog 30 pixels narrower than the screen and raised by 150;
        // SendMessageDetailOnClick parses fqrStr and fills it.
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
        int width = getWindowManager().getDefaultDisplay().getWidth();
        lp.width = width - 30;
        bottomDialog.show();
        new SendMessageDetailOnClick(bottomDialog, bottom_view, fqrStr);
    }

    private void dialogMorningTimeOnClick(TextView counts_nums) {
        // Wheel time picker dialog. TimeOnClick writes the chosen time into schTime and the given
        // view, and closing the dialog by touching outside stores CLOCKORDER "0".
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
        lp.width = width;
        bottomDialog.show();
        bottomDialog.setCallBack(new BaseDialog.CallBack() {
            @Override
            public void onTouchOutside() {
                sharedPrefUtil.putString(context, "userFile", "CLOCKORDER", "0");
                bottomDialog.dismiss();
            }
        });
        new TimeOnClick(bottomDialog, bottom_view, counts_nums);
    }


    private void initDiaLog(final TextView edttext) {

        final BaseDialog dialog = new BaseDialog(context, R.style.dialog_translucent);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_time, null);
        dialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is canceled when touched outside window
        dialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // Set height
        lp.width = getWindowManager().getDefaultDisplay().getWidth(); // Set width
        dialog.show();
        dialog.setCallBack(new BaseDialog.CallBack() {
            @Override
            public void onTouchOutside() {
                sharedPrefUtil.putString(context, "userFile", "CLOCKORDER", "1");
                dialog.dismiss();
            }
        });
        new MyClick(dialog, view, edttext);


    }
		
		/**
		 * 加载数据后更新UI
		 */
	    class LoadDataAsyncTask extends AsyncTask<Void, Void, Void>{

			/**
			 * The background step is empty; the task only defers building the grid to
			 * onPostExecute on the main thread, after the dialog is shown.
			 */
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				GenData(true,curDate);
				GenView();
			}
	    }

    protected Animation animTranslate(float fromX, float fromY, final int x, final int y, final TextView textView, long time) {
        // Slides textView from (fromX, fromY) to (x, y). At the end, the animation's offset is
        // replaced by real margins, so the view stays where it landed once the animation is
        // cleared.
        animationTranslate = new TranslateAnimation(fromX, x, fromY, y);
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Each run replaces the shared params field.
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(x, y, 0, 0);

                textView.setLayoutParams(params);

                textView.setPadding(12, 7, 12, 7);

                textView.clearAnimation();
            }
        });
        animationTranslate.setDuration(time);
        return animationTranslate;
    }

    private void initRiliDiaLog(final boolean isCopy, final String meesage) {

        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_rili, null);
        dialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is canceled when touched outside window
        dialog.setContentView(view);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // Set height
        lp.width = getWindowManager().getDefaultDisplay().getWidth(); // Set width
        dialog.show();

        curDate = dateTime;

        dataLinear = (MyLinearLayout) view.findViewById(R.id.datalinear);
        title = (TextView) view.findViewById(R.id.title);
        dataLinear.setBackgroundColor(Color.WHITE);

        view.findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                curDate = DateUtil.formatDate(new Date());
                GenData(true, curDate);
                GenView();
            }
        });

        view.findViewById(R.id.lastmonth).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Going back from January wraps to December of the previous year.
                if (standard_month == 1) {
                    standard_month = 12;
                    standard_year--;
                } else {
                    standard_month--;
                }
                GenData(false, curDate);
                GenView();
                title.setText((standard_year) + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
            }
        });
        view.findViewById(R.id.nextmonth).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Going forward from December wraps to January of the next year.
                if (standard_month == 12) {
                    standard_month = 1;
                    standard_year++;
                } else {
                    standard_month++;
                }
                GenData(false, curDate);
                GenView();
                title.setText((standard_year) + "年" + standard_month + "月");
                dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
            }
        });

        handlerrili = new Handler() {
            public void handleMessage(Message msg) {
                if (msg == null)
                    return;
                switch (msg.what) {
                    case 0:
                        if (standard_month == 1) {
                            standard_month = 12;
                            standard_year--;
                        } else {
                            standard_month--;
                        }
                        GenData(false, curDate);
                        GenView();
                        title.setText((standard_year) + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
                        break;
                    case 1:

                        if (standard_month == 12) {
                            standard_month = 1;
                            standard_year++;
                        } else {
                            standard_month++;
                        }

                        GenData(false, curDate);
                        GenView();
                        title.setText((standard_year) + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
                        break;
                    case 2:
                        standard_year--;
                        GenData(false, curDate);
                        GenView();
                        title.setText((standard_year) + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.down_in));
                        break;
                    case 3:
                        standard_year++;
                        GenData(false, curDate);
                        GenView();
                        title.setText((standard_year) + "年" + standard_month + "月");
                        dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.up_in));
                        break;
                    // A picked day arrives in msg.obj as yyyy-MM-dd. In copy mode, an empty
                    // message copies the note data to that date and a non-empty one adds it as a
                    // schedule entry; alarms, widget and lists are then refreshed. Otherwise the
                    // day becomes the date label.
                    case 9:
                        dialog.dismiss();

                        if (isCopy) {
                            if (meesage.isEmpty()) {

                                App.getDBcApplication().copyCalnederNoteData(userid, schID, maxTitleId, msg.obj.toString());

                                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                            } else {

                                App.getDBcApplication().insertScheduleData(meesage, "" + msg.obj, DateUtil.nowTimes(),
                                        1, 0, 1, 0, 0, 0, 0, DateUtil.formatDateTime(new Date()),
                                        "", 0, "", "", 0, "", DateUtil.formatDateTime(new Date()),
                                        1, 0, 0, "完成任务", "g_88", "", 0, 0, 0, "",
                                        "", 0, 0, 0, 0, "", "0", "0");
                                Toast.makeText(context, "已加入", Toast.LENGTH_SHORT).show();
                            }

                            QueryAlarmData.writeAlarm(context.getApplicationContext());


                            PreUtils.RefreshAppWidget(NewFriendSendRepeatNoteEditActivity.this);

                            Intent intent = new Intent("com.lcf.android.shuaxin");
                            intent.putExtra("data", "success");
                            intent.putExtra("index", 1);
                            intent.putExtra("what", 2);
                            context.sendBroadcast(intent);


                        } else {
                            calender_date.setText(msg.obj.toString());
                        }


                        break;
                    default:
                        break;
                }
            }
        };
        dataLinear.setHandler(handlerrili);
        new LoadDataAsyncTask().execute();
    }

    public String nums() {

        int number2 = 0;
        int number3 = 0;


        for (UserFrendsTaskClass read : list) {
            if (read.endstate == 1) {

                number2++;
            }
            if (read.endstate == 2) {

                number3++;
            }
        }

        String nums = "0";
        if (stylee == 0) {
            if (list.size() != 0)
                nums = number2 + "/" + list.size();
        } else if (stylee == 4) {
            if (list.size() != 0)
                nums = number2 + "/" + number3 + "/" + list.size();
        } else {
            nums = "" + list.size();
        }

        return nums;
    }

    /**
     * Builds the 42 day cells of the month grid: the days of the shown month plus the
     * trailing days of the previous month and the leading days of the next month.
     */
    public ArrayList<HashMap<String, String>> GenData(boolean mark, String string_time) {
        // mark true with a yyyy-MM-dd string anchors on that date, and mark true with an empty
        // string anchors on today (Calendar months start at 0, hence the increment). mark false
        // keeps the month chosen by navigation. In every case the anchor becomes the first cell
        // added.
        if (!string_time.equals("") && mark) {
            data = new ArrayList<HashMap<String, String>>();
            to_year = Integer.parseInt(string_time.split("-")[0].toString());
            to_month = Integer.parseInt(string_time.split("-")[1].toString());
            to_day = Integer.parseInt(string_time.split("-")[2].toString());
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;
            today = string_time;
            title.setText(standard_year + "年" + standard_month + "月");
        } else if (mark) {
            data = new ArrayList<HashMap<String, String>>();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            to_year = cal.get(Calendar.YEAR);
            to_month = cal.get(Calendar.MONTH);
            to_day = cal.get(Calendar.DAY_OF_MONTH);
            ++to_month;
            temp_day = to_day;
            temp_month = to_month;
            temp_year = to_year;
            standard_day = temp_day;
            standard_month = temp_month;
            standard_year = temp_year;
            today = to_year + "-" + (to_month > 9?"":"0") + to_month + "-" + (to_day > 9?"":"0") + to_day;
            title.setText(standard_year + "年" + standard_month + "月");
        } else {
            data = new ArrayList<HashMap<String, String>>();
            // The anchor day is clamped to the month's length, so a day of 31 shown in February
            // 2023 becomes 28.
            temp_day = Math.min(standard_day, new GregorianCalendar(standard_year, standard_month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            temp_month = standard_month;
            temp_year = standard_year;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("day", "" + temp_day);
        map.put("isMonth", "1");
        String date = temp_year + "-" + (temp_month > 9?"" + temp_month:"0" + temp_month) + "-" + (temp_day > 9?"":"0") + temp_day;
        if ("".equals(StringUtils.getIsStringEqulesNull(date))) {
            date = today;
        }

        if (today.equals(date)) {
            map.put("isToday", "1");
            map.put("time", today);
        } else {
            map.put("isToday", "0");
            map.put("time", date);
        }
        try {
            // Holiday keys are the month and the zero-padded day read as one number, so 8 March is
            // 308 and 25 December is 1225. When nothing matches, the lunar date becomes the cell's
            // label.
            if (CalHoliday(Integer.valueOf("" + temp_month + (temp_day > 9?"":"0") + temp_day))) {
                map.put("lunar", holiday);//传递日期，获取大陆假日

            } else {
                map.put("lunar", CalendarChange.CalendarChange(date));//传递日期，获取农历

            }
            if(isRed){
                map.put("isHoliday","1");
                isRed = false;
            }else{
                map.put("isHoliday","0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.add(map);
        // Days before the anchor are inserted at the front one at a time, so the list runs from 1
        // up to the anchor.
        for (int i = temp_day - 1; i > 0; i--) {
            String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9 ? "" : "0") + i;
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("day", "" + i);
            map2.put("time", time);
            map2.put("isToday", "0");
            map2.put("isMonth", "1");
            try {
                if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                    map2.put("lunar", holiday);//传递日期，获取大陆假日

                } else {
                    map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                }
                if(isRed){
                    map2.put("isHoliday","1");
                    isRed = false;
                }else{
                    map2.put("isHoliday","0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(0, map2);
        }
        // calWeek returns 0 for Sunday up to 6 for Saturday, which is how many cells of the
        // previous month come first. A month starting on Wednesday gets 29, 30 and 31 of a 31-day
        // previous month.
        int week = calWeek(temp_year, temp_month, 1);
        if (temp_month == 1) {
            --temp_year;
            temp_month = 12;
        } else {
            --temp_month;
        }
        // The leap year is checked for the previous month's year, which matters when that month is
        // February.
        calLeapYear(temp_year);
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11) {
            for (int i = 30; i > 30 - week; i--) {
                String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("day", "" + i);
                map2.put("time", time);
                map2.put("isToday", "0");
                map2.put("isMonth", "0");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                        map2.put("lunar", holiday);//传递日期，获取大陆假日

                    } else {
                        map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                    }
                    if(isRed){
                        map2.put("isHoliday","1");
                        isRed = false;
                    }else{
                        map2.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, map2);
            }
        } else if (temp_month == 2) {
            if (isLeap) {
                for (int i = 29; i > 29 - week; i--) {
                    String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("day", "" + i);
                    map2.put("time", time);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "0");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                            map2.put("lunar", holiday);//传递日期，获取大陆假日

                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                        }
                        if(isRed){
                            map2.put("isHoliday","1");
                            isRed = false;
                        }else{
                            map2.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, map2);
                }
            } else {
                for (int i = 28; i > 28 - week; i--) {
                    String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("day", "" + i);
                    map2.put("time", time);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "0");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                            map2.put("lunar", holiday);//传递日期，获取大陆假日

                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                        }
                        if(isRed){
                            map2.put("isHoliday","1");
                            isRed = false;
                        }else{
                            map2.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(0, map2);
                }
            }

        } else {
            for (int i = 31; i > 31 - week; i--) {
                String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("day", "" + i);
                map2.put("time", time);
                map2.put("isToday", "0");
                map2.put("isMonth", "0");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                        map2.put("lunar", holiday);//传递日期，获取大陆假日

                    } else {
                        map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                    }
                    if(isRed){
                        map2.put("isHoliday","1");
                        isRed = false;
                    }else{
                        map2.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(0, map2);
            }
        }
        // Returns to the shown month to append the days after the anchor, up to its 30, 28, 29 or
        // 31 days.
        if (temp_month == 12) {
            ++temp_year;
            temp_month = 1;
        } else {
            ++temp_month;
        }
        calLeapYear(temp_year);
        if (temp_month == 4 || temp_month == 6 || temp_month == 9 || temp_month == 11) {
            // Counts up from to_day + 1.
            for (int i = to_day + 1; i <= 30; i++) {
                String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("day", "" + i);
                map2.put("time", time);
                map2.put("isToday", "0");
                map2.put("isMonth", "1");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                        map2.put("lunar", holiday);//传递日期，获取大陆假日

                    } else {
                        map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                    }
                    if(isRed){
                        map2.put("isHoliday","1");
                        isRed = false;
                    }else{
                        map2.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(map2);
            }
        } else if (temp_month == 2) {
            if (isLeap) {
                for (int i = to_day + 1; i <= 29; i++) {
                    String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("day", "" + i);
                    map2.put("time", time);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "1");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                            map2.put("lunar", holiday);//传递日期，获取大陆假日

                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                        }
                        if(isRed){
                            map2.put("isHoliday","1");
                            isRed = false;
                        }else{
                            map2.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(map2);
                }
            } else {
                for (int i = to_day + 1; i <= 28; i++) {
                    String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("day", "" + i);
                    map2.put("time", time);
                    map2.put("isToday", "0");
                    map2.put("isMonth", "1");
                    try {
                        if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                            map2.put("lunar", holiday);//传递日期，获取大陆假日

                        } else {
                            map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                        }
                        if(isRed){
                            map2.put("isHoliday","1");
                            isRed = false;
                        }else{
                            map2.put("isHoliday","0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.add(map2);
                }
            }
        } else {
            for (int i = to_day + 1; i <= 31; i++) {
                String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("day", "" + i);
                map2.put("time", time);
                map2.put("isToday", "0");
                map2.put("isMonth", "1");
                try {
                    if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                        map2.put("lunar", holiday);//传递日期，获取大陆假日

                    } else {
                        map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                    }
                    if(isRed){
                        map2.put("isHoliday","1");
                        isRed = false;
                    }else{
                        map2.put("isHoliday","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(map2);
            }
        }
        // Moves to the following month for the filler cells.
        if (temp_month >= 12) {
            ++temp_year;
            temp_month = 1;
        } else {
            ++temp_month;
        }

        // fill the grid up to 42 cells with the first days of the following month
        int size = data.size();
        for (int i = 1; i <= 42 - size; i++) {
            String time = temp_year + "-" + (temp_month > 9? "" : "0") + temp_month + "-" + (i > 9? "" : "0") + i;
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("day", "" + i);
            map2.put("time", time);
            map2.put("isToday", "0");
            map2.put("isMonth", "0");
            try {
                if (CalHoliday(Integer.valueOf("" + temp_month + (i > 9?"":"0") + i))) {
                    map2.put("lunar", holiday);//传递日期，获取大陆假日

                } else {
                    map2.put("lunar", CalendarChange.CalendarChange(time));//传递日期，获取农历

                }
                if(isRed){
                    map2.put("isHoliday","1");
                    isRed = false;
                }else{
                    map2.put("isHoliday","0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(map2);
        }
        return data;
    }
	// Pager adapter over a fixed list of views. instantiateItem adds the view for the position and
	// returns it as its key, so isViewFromObject compares the two directly.
	class ViewAdapter extends PagerAdapter{
        private List<View> viewList;
        
        public ViewAdapter(List<View> list){
            viewList = list;
        }
        
        @Override
        public int getCount() {
            return viewList.size();
        }
 
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
 
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }

	//	判断闰年
	public void calLeapYear(int year) {
		// Gregorian rule: century years are leap only when divisible by 400, other years when
		// divisible by 4. So 1900 is not leap, while 2000 and 2024 are.
		if (year % 100 == 0) {
			if (year % 400 == 0) {
				isLeap = true;
			} else {
				isLeap = false;
			}
		} else {
			if (year % 4 == 0) {
				isLeap = true;
			} else {
				isLeap = false;
			}
		}
	}

	public boolean CalHoliday(int CalDate) {
		boolean IsToday = false;
		// The month is CalDate / 100, and each month compares against its two solar-term entries
		// in solartime. The fixed-date festivals below are checked afterwards and overwrite the
		// term name when both match.
		switch (CalDate / 100)  // 24节气
		{
		case 1:
			if (CalDate == solartime[22]) {
				IsToday = true;
				holiday = "小寒";
			} else if (CalDate == solartime[23]) {
				IsToday = true;
				holiday = "大寒";
			}
			break;
		case 2:
			if (CalDate == solartime[0]) {
				IsToday = true;
				holiday = "立春";
			} else if (CalDate == solartime[1]) {
				IsToday = true;
				holiday = "雨水";
			}
			break;
		case 3:
			if (CalDate == solartime[2]) {
				IsToday = true;
				holiday = "惊蛰";
			} else if (CalDate == solartime[3]) {
				IsToday = true;
				holiday = "春分";
			}
			break;
		case 4:
			if (CalDate == solartime[4]) {
				IsToday = true;
				holiday = "清明";

			} else if (CalDate == solartime[5]) {
				IsToday = true;
				holiday = "谷雨";
			}
			break;
		case 5:
			if (CalDate == solartime[6]) {
				IsToday = true;
				holiday = "立夏";
			} else if (CalDate == solartime[7]) {
				IsToday = true;
				holiday = "小满";
			}
			break;
		case 6:
			if (CalDate == solartime[8]) {
				IsToday = true;
				holiday = "芒种";
			} else if (CalDate == solartime[9]) {
				IsToday = true;
				holiday = "夏至";
			}
			break;
		case 7:
			if (CalDate == solartime[10]) {
				IsToday = true;
				holiday = "小暑";
			} else if (CalDate == solartime[11]) {
				IsToday = true;
				holiday = "大暑";
			}
			break;
		case 8:
			if (CalDate == solartime[12]) {
				IsToday = true;
				holiday = "立秋";
			} else if (CalDate == solartime[13]) {
				IsToday = true;
				holiday = "处暑";
			}
			break;
		case 9:
			if (CalDate == solartime[14]) {
				IsToday = true;
				holiday = "白露";
			} else if (CalDate == solartime[15]) {
				IsToday = true;
				holiday = "秋分";
			}
			break;
		case 10:
			if (CalDate == solartime[16]) {
				IsToday = true;
				holiday = "寒露";
			} else if (CalDate == solartime[17]) {
				IsToday = true;
				holiday = "霜降";
			}
			break;
		case 11:
			if (CalDate == solartime[18]) {
				IsToday = true;
				holiday = "立冬";
			} else if (CalDate == solartime[19]) {
				IsToday = true;
				holiday = "小雪";
			}
			break;
		case 12:
			if (CalDate == solartime[20]) {
				IsToday = true;
				holiday = "大雪";
			} else if (CalDate == solartime[21]) {
				IsToday = true;
				holiday = "冬至";
			}
			break;
		}
		// Fixed festivals by month and day; 1001, for example, gives 国庆节. Only 101 also sets
		// isRed, which GenData turns into a holiday cell.
		switch (CalDate) {
		case 101:
			IsToday = true;
			holiday = "元旦";
			isRed = true;
			break;
		case 214:
			IsToday = true;
			holiday = "情人节";
			break;
		case 308:
			IsToday = true;
			holiday = "妇女节";
			break;
		case 312:
			IsToday = true;
			holiday = "植树节";
			break;
		case 315:
			IsToday = true;
			holiday = "消费日";
			break;
		case 401:
			IsToday = true;
			holiday = "愚人节";
			break;
		case 501:
			IsToday = true;
			holiday = "劳动节";
			break;
		case 504:
			IsToday = true;
			holiday = "青年节";
			break;
		case 601:
			IsToday = true;
			holiday = "儿童节";
			break;
		case 605:
			IsToday = true;
			holiday = "世界环境日";
			break;
		case 701:
			IsToday = true;
			holiday = "建党节";
			break;
		case 801:
			IsToday = true;
			holiday = "建军节";
			break;
		case 910:
			IsToday = true;
			holiday = "教师节";
			break;
		case 1001:
			IsToday = true;
			holiday = "国庆节";
			break;
		case 1225:
			IsToday = true;
			holiday = "圣诞节";
			break;
		}
		// True when any term or festival matched; its name is left in holiday.
		return IsToday;
	}
    
    /**
     * 填充日历数据
     */
    public void GenView(){
        // Lays the 42 cells from GenData into rows of seven inside dataLinear. In-month cells show
        // the day, the label and a rest or work mark. Cells of other months are hidden and tagged
        // "0", so their clicks are ignored.
        dataLinear.removeAllViews();
        mLayoutParamss.weight = 1;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        LinearLayout l = new LinearLayout(context);
        int maxDate = data.size();
        for(int i = 0; i < maxDate; i++){
            View v = layoutInflater.inflate(R.layout.gritem, null);
            TextView tprt = (TextView) v.findViewById(R.id.time);
            TextView tprtLunar = (TextView) v.findViewById(R.id.lunar);
            TextView tprtfraction = (TextView) v.findViewById(R.id.fraction);
            LinearLayout itemRoot = (LinearLayout) v.findViewById(R.id.itemroot);
            HashMap<String, String> dayElement = data.get(i);
            // 下一天为春节时,当天显示"除夕"
            if (i + 1 < maxDate && data.get(i + 1).get("lunar").equals("春节")) {
				// The day before a cell labelled 春节 is relabelled 除夕.
				dayElement.put("lunar", "除夕");
			}
            
            if(dayElement.get("isMonth").equals("1")){   //判断该日是否是本月
                itemRoot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
                if(dayElement.get("isToday").equals("1")){  //判断该日是否是今天
                    tprt.setTextColor(getResources().getColor(R.color.sunday_txt));
                    tprtLunar.setTextColor(getResources().getColor(R.color.sunday_txt));
                }else {
                	itemRoot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
				}
                
                if(dayElement.get("isHoliday").equals("1")){             	
                    tprt.setTextColor(Color.RED);
                }
                itemRoot.setTag(R.id.calendar_index,"1");
            }else {
            	tprt.setTextColor(getResources().getColor(R.color.othermonth_txt));
				tprtLunar.setTextColor(getResources().getColor(R.color.othermonth_txt));
				itemRoot.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_riliactivity));
				itemRoot.setTag(R.id.calendar_index,"0");
			}
           
            
            String datetime = dayElement.get("day");
            String yearmonthdaysStr = "";
            
            yearmonthdaysStr += standard_year + "-";
            if (standard_month > 9) {
            	yearmonthdaysStr += standard_month+ "-";
    		}
            else {
            	yearmonthdaysStr += "0"+standard_month+ "-";
    		}
            yearmonthdaysStr += (datetime.length() > 1 ? datetime : ("0" + datetime));
            
            if(dayElement.get("isMonth").equals("1"))
            {
                // The holiday table returns "1" for a rest day, shown as 休, and "2" for a working
                // day, shown as 班.
                if (App.getDBcApplication().queryISNOTHOLIDAY(yearmonthdaysStr).equals("1")) {
                	tprtfraction.setText("休");
                    tprtfraction.setTextColor(getResources().getColor(R.color.sunday_txt));
                }
                else if (App.getDBcApplication().queryISNOTHOLIDAY(yearmonthdaysStr).equals("2")) {
                	tprtfraction.setText("班");
				    tprtfraction.setTextColor(getResources().getColor(R.color.title0));
				}
                else {
                	tprtfraction.setText("");
				}
            }
            if(!dayElement.get("isMonth").equals("1"))
            {
            	tprt.setVisibility(TextView.GONE);
            	tprtfraction.setVisibility(TextView.GONE);
            	tprtLunar.setVisibility(TextView.GONE);
            }
            tprt.setText(dayElement.get("day"));
            tprtLunar.setText(dayElement.get("lunar"));
            itemRoot.setTag(datetime);
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds yyyy-MM-dd from the shown month and the tapped day and hands it to
                    // the dialog's handler as what 9.
                    String day = v.getTag().toString();
                    String clicktag=v.getTag(R.id.calendar_index).toString();
                    
                    if("1".equals(clicktag)){
                        String datePmts = Integer.toString(standard_year)+"-"+(standard_month > 9 ? "" + standard_month : "0" + standard_month)+"-"+(Integer.parseInt(day)<=9?"0"+day:day);
                        Message mm= new Message();
                        mm.what = 9;
                        
                        mm.obj = datePmts;
                        handlerrili.sendMessage(mm);
                    }
                }
            });


            // 每满7天为一行
            if((i + 1) % 7 != 0){
                // A row collects cells until it holds seven. The seventh cell (i = 6, 13 and so
                // on) closes the row and starts a new one, which gives six rows.
                l.addView(v, mLayoutParamss);
            }else {

                if(i!=0){
                    l.addView(v, mLayoutParamss);
                    dataLinear.addView(l, mLayoutParamss);
                    l = new LinearLayout(context);
                }
            }
        }
    }

    // 计算某天是星期几,0 表示星期日
    private int calWeek(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year. The sum modulo 7
        // plus one runs from 1 for Monday to 7 for Sunday, and 7 becomes 0. For 1 January 2024: 1
        // + 26 + 8 + 2023 + 505 - 20 + 5 = 2548, which is 0 modulo 7, giving 1, a Monday.
        if (month == 1 || month == 2) {
            month += 12;
            year--;
        }
        int week = (day + month * 2 + (month + 1) * 3 / 5 + year + year / 4 - year / 100 + year / 400) % 7 + 1;
        return week == 7 ? 0 : week;
    }

    private void initBeforeDiaLog(TextView locationTtem,Map<String, String> map) {
        // Bottom dialog holding the reminder grid. MyBeforeOnClick builds the adapter, which
        // writes the choice into isAlarm and schBeforeTime.
        final Dialog  dialog = new Dialog(context,R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_naozhongtiqian2, null);
       
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        new MyBeforeOnClick(dialog, view, locationTtem,map);
    }
   
    private void initMap() {
    	// Selects only indexti among the offsets 1 to 8; key 0, the on-time reminder, is left as
    	// it was.
    	for (int i = 1; i < 9; i++) {
			if (i==indexti) {
				map.put(i, true);
			}else {
				map.put(i, false);
			}
		}
	}
    private void initMap1() {
    	// Clears every offset and keeps key 0.
    	for (int i = 1; i < 9; i++) {
				map.put(i, false);
		}
	}
    private void newdialogDetailOnClick(final UserFrendsTask bean) {

		// Two-page detail dialog for the existing entry. Page A forwards, copies all text, pauses,
		// or changes the repeat type; page B deletes, copies, or previews the ring. The local list
		// and the TextView named stylee shadow the fields, so the field is reached through the
		// outer this.
		final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_calender_new_detail, null);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = getWindowManager().getDefaultDisplay().getWidth()-30;
		dialog.show();
		final List<View> list = new ArrayList<View>();
		MyViewPager vp = (MyViewPager) view.findViewById(R.id.viewpager_detail);

		final View viewA = LayoutInflater.from(context).inflate(R.layout.dialog_send_repeat_note_detail_item1, null);
		View viewB = LayoutInflater.from(context).inflate(R.layout.dialog_send_repeat_note_detail_item2, null);
		
		/***
		 * viewA加载数据
		 */
		TextView stylee=(TextView) viewA.findViewById(R.id.type);
		TextView zant=(TextView) viewA.findViewById(R.id.zant);
		final TextView copyall=(TextView) viewA.findViewById(R.id.copyall);
		TextView zhuanfa=(TextView) viewA.findViewById(R.id.zhaunfa);
		// remark2 "0" means running, so the button offers to pause.
		if (bean.remark2.equals("0")) {
			zant.setText("暂停");
		}else {
			zant.setText("开启");
		}
		
		zhuanfa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves first, so the forwarding screen reads the current data.
				saveData();
				Intent intent=new Intent(context, SelectionFirendActivity.class);
				intent.putExtra("schSourceType", "100");
				intent.putExtra("schRemark1","");
				 intent.putExtra("updateState", "1");
				 intent.putExtra("schID",schID);
				 intent.putExtra("bean", repeatbean);
				 intent.putExtra("titleid", maxTitleId);
				 intent.putExtra("titles", "");
				 intent.putExtra("remark6", "");
				 intent.putExtra("remark5", "");
				startActivity(intent);
				dialog.dismiss();
			}
		});
		
		copyall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveData();
				 // Builds **title** followed by each item as its own paragraph: □ in style 0, • in
				 // style 1, order number and dot in style 2, and bare text in style 3; style 4
				 // adds no items. Style 1 with items a and b gives **T**, • a and • b separated by
				 // blank lines.
				 String str = "**"+editTextC.getText().toString()+"**";
				  for (UserFrendsTaskClass li:NewFriendSendRepeatNoteEditActivity.this.list) {
					  if (NewFriendSendRepeatNoteEditActivity.this.stylee==0) {
						  str+="\n\n"+"□ "+li.contents;
					}else if (NewFriendSendRepeatNoteEditActivity.this.stylee==1) {
						str+="\n\n"+"• "+li.contents;
					}else if (NewFriendSendRepeatNoteEditActivity.this.stylee==2) {
						str+="\n\n"+li.orderId+"."+li.contents;
					}else if (NewFriendSendRepeatNoteEditActivity.this.stylee==3) {
						str+="\n\n"+li.contents;
					}
					
				}
					//得到剪贴板管理器
				    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				    
				    cmb.setText(str);
					Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
			}
		});
		zant.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if (bean.remark2.equals("0")) {
					// Flips the pause flag in the field and in the database; the bean itself is
					// left unchanged.
					remark2="1";
					App.getDBcApplication().updateSendRepeatNotePause(bean.id, "1");
				}else {
					remark2="0";
					App.getDBcApplication().updateSendRepeatNotePause(bean.id, "0");
				}
				
				dialog.dismiss();
				
			}
		});
		
		stylee.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, ChooseDateTypeActivity.class);
				intent.putExtra("datetype", repeat_type);
				// DATE_CHOOSE returns the chosen repeat type.
				startActivityForResult(intent, DATE_CHOOSE);
				
				dialog.dismiss();
			}
		});
		/***
		 * viewB加载数据
		 */
		
		TextView delete=(TextView) viewB.findViewById(R.id.delete);
		TextView copy_one=(TextView) viewB.findViewById(R.id.copy_one);
		try {
			// Loads the entry's ring asset into the shared player, so the preview button can start
			// it.
			fileDescriptor=getAssets().openFd(bean.cAlarmSound+".mp3");
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
			fileDescriptor.close();
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		viewB.findViewById(R.id.shitinglings).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A playing preview restarts from the beginning by stopping, resetting and
				// reloading the asset; otherwise the loaded player starts.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					try{
						AssetFileDescriptor descriptor=getAssets().openFd(bean.cAlarmSound+".mp3");
						mediaPlayer.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(),descriptor.getLength());
						descriptor.close();
						mediaPlayer.prepare();
						mediaPlayer.start();
					}catch(Exception e){
						e.printStackTrace();
					}
				}else {
					mediaPlayer.start();
				}
			}
			
		});
		
		
		
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Deletes the entry and leaves through finish, skipping onBackPressed, so nothing
				// is saved or synced.
				App.getDBcApplication().deleteSendRepeatNoteData(bean.id);
				dialog.dismiss();
				finish();
			}
		});
		copy_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Saves, then copies the entry in the database. The toast appears only when the
				// copy reports success.
				saveData();
				boolean isOk = App.getDBcApplication().copySendRepeatNoteData(bean.id,userid,bean.titleId);
				if (isOk) {
					Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		
		

		list.add(viewA);
		list.add(viewB);
		vp.setAdapter(new ViewAdapter(list));
		final ImageView yd1=(ImageView) view.findViewById(R.id.yd1);
		final ImageView yd2=(ImageView) view.findViewById(R.id.yd2);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Both dots are reset, and the one for the selected page is highlighted.
				yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
				yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd1));
				if (arg0 == 0) {
					yd1.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
				}
				if (arg0 == 1) {
					yd2.setBackground(getResources().getDrawable(R.drawable.calender_new_detail_yd2));
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		
	}

	@Override
	protected void setAdapter() {

	}

	// Sends a push notice through the shared Volley queue. The body is a hand-built JSON string in
	// the data field, with JSONObject.quote escaping the name and message. For puid 5 and name A
	// it is {"timetable":[{"uid":5,"name":"A","mess":"@A给你发了一条重复","pushType":9}]}. The retry
	// policy uses a 5000 ms timeout.
	private void pushIphoneOrAndroid(final String mess) {
		// Both listeners are empty, so the push result and any network error are ignored.
		final StringRequest request = new StringRequest(Request.Method.POST,
				com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_addPushIphoneOrAndroid.do",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("data", "{\"timetable\":[{\"uid\":" + puid + ",\"name"
						+ "\":" + JSONObject.quote(name) + ",\"mess" + "\":"
						+ JSONObject.quote("@" + name + mess)
						+ ",\"pushType\":9}]}");
				return map;
			}
		};
		request.setTag("本地添加推送信息");
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
		App.getHttpQueues().add(request);
	}

	// Grid of reminder choices: position 0 is on time and positions 1 to 8 are the advance
	// offsets. The selection lives in the activity's map, and each click turns it into isAlarm,
	// schBeforeTime, beforeType and the count labels.
	public class GridBeforeAdapter extends BaseAdapter {
		private Context context;
		private String[] beforeTime;
		private int height;
		private int lastIndex;
		String str = "一次提醒";
		TextView tixing;
		TextView tixingcishu_tv;
		Map<String, String> mMap;

		public GridBeforeAdapter(Context context, String[] beforeTime, int height,
								 int lastIndex, TextView tixing,
								 TextView tixingcishu_tv, Map<String, String> mMap) {
			super();
			this.context = context;
			this.beforeTime = beforeTime;
			this.height = height;
			this.lastIndex = lastIndex;
			this.tixing = tixing;
			this.tixingcishu_tv = tixingcishu_tv;
			this.mMap = mMap;
			// The constructor selects the preset offset through initMap.
			NewFriendSendRepeatNoteEditActivity.this.initMap();
		}

		@Override
		public int getCount() {
			return beforeTime.length;
		}

		@Override
		public Object getItem(int position) {
			return beforeTime[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public String[] getBeforeTime() {
			return beforeTime;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewWapper viewWapper = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_grid_before_item, null);
				viewWapper = new ViewWapper(convertView);
				convertView.setTag(viewWapper);
			} else {
				viewWapper = (ViewWapper) convertView.getTag();
			}
			android.widget.LinearLayout.LayoutParams llParams = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.FILL_PARENT, height);
			LinearLayout before_ll = viewWapper.getBeforLL();
			before_ll.setLayoutParams(llParams);

			TextView before_tv = viewWapper.getBeforTime();
			TextView before_state = viewWapper.getBeforState();
			String tempStr = beforeTime[position];
			// The first getView changes str from 一次提醒 to 准时提醒. An entry equal to str is shown
			// whole at 15sp; any other entry is split at - into time and state text.
			if (str.equals("一次提醒")) {
				str = "准时提醒";
			}
			if (tempStr.equals(str)) {
				before_tv.setText(tempStr);
				before_tv.setTextSize(15);
			} else {
				before_tv.setText(tempStr.split("-")[0]);
				before_state.setText(tempStr.split("-")[1]);
			}
			// Every getView also marks the grid position of the saved schBeforeTime: 30 minutes
			// marks position 3, and any unlisted value marks position 0.
			if (schBeforeTime == 5) {
				map.put(1, true);
			} else if (schBeforeTime == 15) {
				map.put(2, true);
			} else if (schBeforeTime == 30) {
				map.put(3, true);
			} else if (schBeforeTime == 60) {
				map.put(4, true);
			} else if (schBeforeTime == 120) {
				map.put(5, true);
			} else if (schBeforeTime == 1440) {
				map.put(6, true);
			} else if (schBeforeTime == 2880) {
				map.put(7, true);
			} else if (schBeforeTime == 10080) {
				map.put(8, true);
			} else {
				map.put(0, true);
			}
			before_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position 0 toggles the on-time reminder. Another position toggles itself
					// when it was the last one tapped; otherwise it clears the offsets and selects
					// itself, so at most one offset stays selected.
					if (position == 0) {
						if (map.get(0)) {
							map.put(position, false);
						} else {
							map.put(position, true);
						}

					} else {
						if (position == lastIndex) {
							if (map.get(position)) {
								map.put(position, false);
							} else {
								map.put(position, true);
							}

						} else {
							initMap1();
							map.put(position, true);
						}
						lastIndex = position;
					}
					adapterti.notifyDataSetChanged();
					map.get(0).booleanValue();
					// isAlarmtime is the minutes of the first selected offset, and k is the number
					// of selected cells. On time plus 30 minutes gives k 2, so isAlarm 3 and
					// schBeforeTime 30. 30 minutes alone gives 2 and 30, and on time alone gives 1
					// and 0.
					int isAlarmtime = 0;
					int k = 0;
					if (map.get(1)) {
						isAlarmtime = 5;
					} else if (map.get(2)) {
						isAlarmtime = 15;
					} else if (map.get(3)) {
						isAlarmtime = 30;
					} else if (map.get(4)) {
						isAlarmtime = 60;
					} else if (map.get(5)) {
						isAlarmtime = 120;
					} else if (map.get(6)) {
						isAlarmtime = 1440;
					} else if (map.get(7)) {
						isAlarmtime = 2880;
					} else if (map.get(8)) {
						isAlarmtime = 10080;
					}

					for (int i = 0; i < beforeTime.length; i++) {
						if (map.get(i)) {
							k++;
						}
					}
					if (k == 1) {
						tixingcishu_tv.setText("一次提醒");
					} else if (k == 2) {
						tixingcishu_tv.setText("两次提醒");
					}

					if (position == 0) {
						// 准时提醒
						if (map.get(0)) {
							if (k == 1) {
								isAlarm = 1;
								schBeforeTime = 0;
							} else if (k == 2) {
								isAlarm = 3;
								schBeforeTime = isAlarmtime;
							}
						} else {
							if (k == 1) {
								isAlarm = 2;
								schBeforeTime = isAlarmtime;
							}
						}
					} else {
						// 没有包含准时提醒
						if (map.get(position)) {
							if (k == 1) {
								isAlarm = 2;
								schBeforeTime = isAlarmtime;
							} else if (k == 2) {
								isAlarm = 3;
								schBeforeTime = isAlarmtime;
							}
						} else {
							if (k == 1) {
								isAlarm = 1;
								schBeforeTime = 0;
							}
						}
					}
					// beforeType stores the choice as text, which MyBeforeOnClick.initdata maps
					// back to a grid position.
					if (isAlarm == 0 || isAlarm == 1) {
						beforeType = "准时提醒";
						isAlarm = 1;
					} else if (isAlarm == 2) {
						isAlarm = 2;
						if (schBeforeTime == 5) {
							beforeType = "提前5分钟";
						} else if (schBeforeTime == 15) {
							beforeType = "提前15分钟";
						} else if (schBeforeTime == 30) {
							beforeType = "提前30分钟";
						} else if (schBeforeTime == 60) {
							beforeType = "提前1小时";
						} else if (schBeforeTime == 120) {
							beforeType = "提前2小时";
						} else if (schBeforeTime == 1440) {
							beforeType = "提前1天";
						} else if (schBeforeTime == 2880) {
							beforeType = "提前2天";
						} else if (schBeforeTime == 10080) {
							beforeType = "提前1周";
						}
					} else if (isAlarm == 3) {
						isAlarm = 3;
						if (schBeforeTime == 5) {
							beforeType = "准时提醒\n提前5分钟";
						} else if (schBeforeTime == 15) {
							beforeType = "准时提醒\n提前15分钟";
						} else if (schBeforeTime == 30) {
							beforeType = "准时提醒\n提前30分钟";
						} else if (schBeforeTime == 60) {
							beforeType = "准时提醒\n提前1小时";
						} else if (schBeforeTime == 120) {
							beforeType = "准时提醒\n提前2小时";
						} else if (schBeforeTime == 1440) {
							beforeType = "准时提醒\n提前1天";
						} else if (schBeforeTime == 2880) {
							beforeType = "准时提醒\n提前2天";
						} else if (schBeforeTime == 10080) {
							beforeType = "准时提醒\n提前1周";
						}
					}

					// Saved so that leaving all-day restores this mode.
					copyisAlarm = isAlarm;
				}

			});
			// Recounts the selection to colour this cell and update the labels. With nothing
			// selected, the on-time reminder is selected again, so at least one stays on.
			int k = 0;
			for (int i = 0; i < beforeTime.length; i++) {
				if (map.get(i)) {
					k++;
				}
			}
			if (position == 0) {
				if (map.get(position)) {
					before_ll.setBackgroundColor(getResources().getColor(
							R.color.sunday_txt));
					before_tv.setTextColor(getResources().getColor(R.color.white));
				} else {
					before_ll.setBackgroundColor(getResources().getColor(
							R.color.choosedate));
					before_tv.setTextColor(getResources().getColor(
							R.color.gongkai_txt));
				}
			} else {
				if (map.get(position)) {
					before_ll.setBackgroundColor(getResources().getColor(
							R.color.mingtian_color));
					before_tv.setTextColor(getResources().getColor(R.color.white));
					before_state.setTextColor(getResources().getColor(R.color.white));
				} else {
					before_ll.setBackgroundColor(getResources().getColor(
							R.color.choosedate));
					before_tv.setTextColor(getResources().getColor(
							R.color.gongkai_txt));
					before_state.setTextColor(getResources().getColor(
							R.color.gongkai_txt));
				}
			}
			if ("全天".equals(schTime)) {
				sharedPrefUtil.getString(context, "userFile",
						"allTime", "08:58");
			}
			if (k == 1) {
				// ll is the activity field bound by MyBeforeOnClick.initview.
				ll.setVisibility(View.VISIBLE);
				if (map.get(0)) {
					tixing.setText("(一次提醒)");
					isAlarm = 1;
					copyisAlarm = 1;
				} else {
					if (map.get(position)) {
						isAlarm = 2;
						copyisAlarm = 2;
						tixing.setText("(一次提醒)");
					}
				}
			} else if (k == 2) {
				ll.setVisibility(View.VISIBLE);
				copyisAlarm = 3;
				isAlarm = 3;
				tixing.setText("(两次提醒)");
			} else {
				map.put(0, true);
				ll.setVisibility(View.VISIBLE);
				tixing.setText("(一次提醒)");
			}

			return convertView;
		}

		/**
		 * Holder that looks up each view once and caches it, so recycled cells skip the
		 * findViewById calls.
		 */
		class ViewWapper {
			private View view;
			private LinearLayout before_ll;
			private TextView before_tv;
			private TextView before_state;

			private ViewWapper(View view) {
				this.view = view;
			}

			private LinearLayout getBeforLL() {
				if (before_ll == null) {
					before_ll = (LinearLayout) view.findViewById(R.id.before_ll);
				}
				return before_ll;
			}

			private TextView getBeforTime() {
				if (before_tv == null) {
					before_tv = (TextView) view.findViewById(R.id.before_tv);
				}
				return before_tv;
			}

			private TextView getBeforState() {
				if (before_state == null) {
					before_state = (TextView) view.findViewById(R.id.before_state);
				}
				return before_state;
			}
		}

	}

	// Required by EditTextC's listener interface; nothing is done on text changes here.
	@Override
	public void textchange(final int ItemPos, boolean changed) {

	}
		
		/**
		 * 选择定时提醒
		 *
		 */
		class MyBeforeOnClick implements View.OnClickListener{
			/**
			 * Binds the reminder dialog and presets the grid. initview stores ll and
			 * tixingcishu_tv in the activity's fields, which the adapter then writes. initdata
			 * marks the on-time key, maps beforeType to indexti and builds the adapter.
			 */
			private View view;
			private Dialog dialog;
			private LinearLayout detail_close;
			private GridView before_gridview;
			private String[] befStrings;
			int height;
			boolean beforeFag;
			Map<String, String> mMap;//绑定的父布局里的keyvalue组合
			private TextView tixing_tv;
			public MyBeforeOnClick(Dialog dialog,View view,TextView tixing_tv,Map<String, String> mMap){
				this.dialog=dialog;
				this.view=view;
				this.mMap=mMap;
				this.tixing_tv=tixing_tv;
				initview();
				initdata();
			}
			
			private void initview() {
				detail_close=(LinearLayout) view.findViewById(R.id.detail_close);
				// Assigns the activity's fields, not fields of this class.
				ll = (LinearLayout)view.findViewById(R.id.weekend_ll);
				tixingcishu_tv=(TextView) view.findViewById(R.id.tixingcishu_tv);
				before_gridview=(GridView) view.findViewById(R.id.before_gridview);
				height=Utils.dipTopx(context, 80);
				befStrings = context.getResources().getStringArray(R.array.before_time);
				tixingcishu_tv.setText("一次提醒");
				detail_close.setOnClickListener(this);
			}
			/*定时提醒，在修改时初始化数据*/
			private void initdata() {
				// With an id, the on-time key follows isAlarm 1 or 3; a new entry always starts
				// with on time selected.
				if(!"".equals(schID)&&schID!=null){
					 if(1 == isAlarm || 3 == isAlarm ){
						 	map.put(0,true);
						}else{
							map.put(0,false);
						}
						if(isAlarm ==3){
							tixingcishu_tv.setText("两次提醒");
						}
						else{
							tixingcishu_tv.setText("一次提醒");
						}
					   
					    // The single-offset text and the on-time-plus-offset text of the same
					    // offset map to the same grid position.
					    if(beforeType.equals("准时提醒"))
					    {
					     indexti = 0;
					    }
					    else if(beforeType.equals("提前5分钟"))
					    {
					    indexti = 1;
					    }
					    else if(beforeType.equals("提前15分钟"))
					    {
					    indexti = 2;
					    }
					    else if(beforeType.equals("提前30分钟"))
					    {
					    indexti = 3;
					    }
					    else if(beforeType.equals("提前1小时"))
					    {
					    indexti = 4;
					    }
					    else if(beforeType.equals("提前2小时"))
					    {
					    indexti = 5;
					    }
					    else if(beforeType.equals("提前1天"))
					    {
					    indexti = 6;
					    }
					    else if(beforeType.equals("提前2天"))
					    {
					    indexti = 7;
					    }
					    else if(beforeType.equals("提前1周"))
					    {
					    indexti = 8;
					    }
					    else if(beforeType.equals("准时提醒\n提前5分钟"))
					    {
					     indexti = 1;
					    }
					    else if(beforeType.equals("准时提醒\n提前15分钟"))
					    {
					    indexti = 2;
					    }
					    else if(beforeType.equals("准时提醒\n提前30分钟"))
					    {
					    indexti = 3;
					    }
					    else if(beforeType.equals("准时提醒\n提前1小时"))
					    {
					    indexti = 4;
					    }
					    else if(beforeType.equals("准时提醒\n提前2小时"))
					    {
					    indexti = 5;
					    }
					    else if(beforeType.equals("准时提醒\n提前1天"))
					    {
					    indexti = 6;
					    }
					    else if(beforeType.equals("准时提醒\n提前2天"))
					    {
					    indexti = 7;
					    }
					    else if(beforeType.equals("准时提醒\n提前1周"))
					    {
					    indexti = 8;
					    }
					
					map.put(indexti,true);
					// The adapter constructor calls initMap, which reduces the offsets to indexti
					// alone.
					adapterti = new GridBeforeAdapter(context, befStrings, height, indexti, tixing_tv,tixingcishu_tv,mMap);
					before_gridview.setAdapter(adapterti);
				}
				//新建日程时，准时提醒默认选中
				else{
					map.put(0,true);
					
					 if(beforeType.equals("准时提醒"))
					    {
					     indexti = 0;
					    }
					    else if(beforeType.equals("提前5分钟"))
					    {
					    indexti = 1;
					    }
					    else if(beforeType.equals("提前15分钟"))
					    {
					    indexti = 2;
					    }
					    else if(beforeType.equals("提前30分钟"))
					    {
					    indexti = 3;
					    }
					    else if(beforeType.equals("提前1小时"))
					    {
					    indexti = 4;
					    }
					    else if(beforeType.equals("提前2小时"))
					    {
					    indexti = 5;
					    }
					    else if(beforeType.equals("提前1天"))
					    {
					    indexti = 6;
					    }
					    else if(beforeType.equals("提前2天"))
					    {
					    indexti = 7;
					    }
					    else if(beforeType.equals("提前1周"))
					    {
					    indexti = 8;
					    }
					    else if(beforeType.equals("准时提醒\n提前5分钟"))
					    {
					     indexti = 1;
					    }
					    else if(beforeType.equals("准时提醒\n提前15分钟"))
					    {
					    indexti = 2;
					    }
					    else if(beforeType.equals("准时提醒\n提前30分钟"))
					    {
					    indexti = 3;
					    }
					    else if(beforeType.equals("准时提醒\n提前1小时"))
					    {
					    indexti = 4;
					    }
					    else if(beforeType.equals("准时提醒\n提前2小时"))
					    {
					    indexti = 5;
					    }
					    else if(beforeType.equals("准时提醒\n提前1天"))
					    {
					    indexti = 6;
					    }
					    else if(beforeType.equals("准时提醒\n提前2天"))
					    {
					    indexti = 7;
					    }
					    else if(beforeType.equals("准时提醒\n提前1周"))
					    {
					    indexti = 8;
					    }
					map.put(indexti,true);
					adapterti = new GridBeforeAdapter(context, befStrings, height, indexti, tixing_tv,tixingcishu_tv,mMap);
					before_gridview.setAdapter(adapterti);
				}
			}
			
			@Override
			public void onClick(View v) {
				Animation left_slide_in = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
				Animation left_slide_out = new TranslateAnimation(view.getWidth(), 0, 0, 0);
				left_slide_in.setDuration(400);
				left_slide_out.setDuration(400);
			     if (v.getId() == R.id.detail_close) {
				    dialog.dismiss();
				}
			}
			
		}
	class MyClick implements View.OnClickListener {

		private Dialog dialog;

		private RelativeLayout rela_hour;
		private RelativeLayout rela_minutes;
		private TextView dialog_tv_state;
		private RelativeLayout date_re;
		private TextView dialog_tv_state1;
		private TextView time_tv;

		String time;
		private LinearLayout state_ll;
		private LinearLayout ll_clock;
		private TextView tv_clock_state;
		private TextView tv_gt;
		private TextView tv_clock_time;
		private TextView tv_clock_beforetime;

		private int width;
		private int centerX;
		private int centerY;

		private String chooseHour;//选中的小时
		private String chooseMinute;//选中的分钟

		private int hours = 12;
		private int minutes = 0;
		private int lastMinutes;

		private int grState;//0:上午 1:下午

		private Calendar calendar;//日历对象

		private MyClick(Dialog dialog, View view, TextView date_tv) {
			this.dialog = dialog;
			this.time_tv=date_tv;
			// When schTime is all-day, the hands are positioned from the allTime preference
			// instead.
			time=NewFriendSendRepeatNoteEditActivity.this.schTime;
			this.calendar = Calendar.getInstance(); 

			String[]splitTime;
			//判断时间是否为"全天"
			if("全天".equals(time))
				splitTime=sharedPrefUtil.getString(context,"userFile", "allTime", "08:58").split(":");
			else
				splitTime=time.split(":");

			//设置时间:时,分钟
			calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(splitTime[0]));
			calendar.set(Calendar.MINUTE,Integer.parseInt(splitTime[1]));

			//绑定选择孔控件
			rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);
			rela_minutes = (RelativeLayout) view.findViewById(R.id.rela_minutes);
			dialog_tv_state = (TextView) view.findViewById(R.id.dialog_tv_state);
			date_re = (RelativeLayout) view.findViewById(R.id.date_re);
			dialog_tv_state1 = (TextView) view.findViewById(R.id.dialog_tv_state1);

			state_ll = (LinearLayout) view.findViewById(R.id.state_ll);
			state_ll.setOnClickListener(this);//"完成"
			tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);
			tv_clock_state.setOnClickListener(this);//"全天"
			tv_gt = (TextView) view.findViewById(R.id.tv_gt);
			tv_gt.setOnClickListener(this);//"更多"

			ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
			ll_clock.setOnClickListener(this);//下半部分的比loyout
			tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);//时间
			tv_clock_beforetime = (TextView) view.findViewById(R.id.tv_clock_beforetime);

			// Both rings are centred from the screen width minus fixed dp offsets, and the labels
			// fly out from this centre.
			width = getWindowManager().getDefaultDisplay().getWidth();
			int dip90 = Utils.dipTopx(context,20);

			this.centerX = width / 2 - Utils.dipTopx(context,16);//控制开始的位置x值
			this.centerY = width / 2 - Utils.dipTopx(context,16) - dip90;//控制开始的位置y值

			initclockValue();
			initHour();
			initMinutes();

			//验证上下午选中状态
			grState = calendar.get(Calendar.AM_PM);

			// The current half of the day is highlighted and stored as grState: 0 for AM, 1 for
			// PM.
			if (grState == calendar.PM) {
				dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state1.setTextSize(30);
				dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state.setTextSize(14);
				this.grState = 1;//下午
				calendar.set(Calendar.AM_PM, grState);
			} else if (grState == calendar.AM) {
				dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
				dialog_tv_state.setTextSize(30);
				dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
				dialog_tv_state1.setTextSize(14);
				this.grState = 0;//上午
				calendar.set(Calendar.AM_PM, grState);
			}
		}
		//初始化时间
		private void initclockValue() {
			// Adds 凌晨 when the hour starts with 0 and its second digit is 0 to 6. So 05:30 shows
			// as 凌晨 05:30, while 09:00 stays unchanged.
			tv_clock_time.setText(time);
			if(time.split(":")[0].substring(0, 1).equals("0")&&Integer.valueOf(time.split(":")[0].substring(1, time.split(":")[0].length()))>=0&&Integer.valueOf(time.split(":")[0].substring(1, time.split(":")[0].length()))<=6) {//凌晨
				tv_clock_time.setText("凌晨 "+time);
			}
		}
		/** 初始化12小时 */
		private void initHour() {
			int intHour;
			// Calendar.HOUR gives 0 for twelve o'clock, which is shown as 12.
			if (calendar.get(Calendar.HOUR) != 0) {
				intHour = calendar.get(Calendar.HOUR);
			} else {
				intHour = 12;
			}

			int length = Utils.dipTopx(context,90);

			// Label i sits at i × 30 degrees clockwise from the top at a radius of 90dp, with x
			// from the sine and y from the cosine, so 12 lands at the top and 3 at the right.
			// hours counts down together with i, so each label's text matches its tag.
			for (int i = 12; i >= 1; i--) {
				double pi2 = Math.PI / 6 * i;
				double x = length * Math.sin(pi2);
				double y = length * Math.cos(pi2);
				int xInt = (int) x;
				int yInt = (int) y;
				int xPoint = centerX + xInt;
				int yPoint = centerY - yInt;

				final TextView tv = new TextView(context);
				String text=hours < 10 ? "0" + hours : hours + "";
				tv.setText(text);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(layoutParams);

				tv.setTag(i);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseHour = v.getTag().toString();

						chageHour(Integer.parseInt(chooseHour));


						// Tag 12 is stored as hour 0, and grState then picks AM or PM, so 12 gives
						// 12:00 in PM and 00:00 in AM.
						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));

						if (grState == 0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}

						String yeah = "";
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							yeah = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							yeah = "" + calendar.get(Calendar.HOUR_OF_DAY);
						}

						String ech = "";
						if (calendar.get(Calendar.MINUTE) < 10) {
							ech = "0" + calendar.get(Calendar.MINUTE);
						} else {
							ech = "" + calendar.get(Calendar.MINUTE);
						}

						time_tv.setText(yeah + ":" + ech);

						// Writes the pick back to the activity and shows the time row again,
						// leaving all-day.
						NewFriendSendRepeatNoteEditActivity.this.schTime = yeah + ":" + ech;
						NewFriendSendRepeatNoteEditActivity.this.isAlarm = NewFriendSendRepeatNoteEditActivity.this.copyisAlarm;
						NewFriendSendRepeatNoteEditActivity.this.schDisplayTime = 1;
						o_ll.setVisibility(View.VISIBLE);
						
						tv_clock_time.setText(((calendar.get(Calendar.HOUR_OF_DAY)>=0&&calendar.get(Calendar.HOUR_OF_DAY)<=6)?"凌晨":"")+yeah + ":" + ech);
					}
				});

				if (intHour == i) {
					if(time.equals("全天")) {
						tv.setBackgroundDrawable(null);
					}else {
						this.chooseHour = text;
						tv.setTextColor(Color.WHITE);
						tv.setBackgroundResource(R.mipmap.icon_shuzi1);
					}
				} else {
					tv.setBackgroundDrawable(null);
				}
				rela_hour.addView(tv);
				// Each label flies from the centre to its ring position in 200 ms through
				// animTranslate.
				tv.setAnimation(animTranslate(centerX, centerY, xPoint, yPoint, tv, 200));
				hours--;
			}
		}

		/** 初始化60分钟 */
		private void initMinutes() {
			// The current minute is rounded down to a multiple of five to find its label, so 47
			// selects 45.
			int intMinutes = calendar.get(Calendar.MINUTE);

			if (intMinutes % 5 != 0) {
				intMinutes = (intMinutes / 5) * 5;
			}

			int length = Utils.dipTopx(context,140);

			// Labels are added in order 00 to 55, so a child's index equals minute / 5, which
			// chageMinutes relies on.
			for (int i = 0; i < 12; i++) {
				double pi2 = Math.PI / 6 * i;
				double x = length * Math.sin(pi2);
				double y = length * Math.cos(pi2);
				int xInt = (int) x;
				int yInt = (int) y;
				int xPoint = centerX + xInt;
				int yPoint = centerY - yInt;

				String text=minutes * 5 < 10 ? "0" + minutes * 5 : minutes * 5 + "";
				final TextView tv = new TextView(context);
				tv.setText(text);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(18);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(layoutParams);

				// Minute tags hold the label text, while hour tags hold the number i.
				tv.setTag(text);
				
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMinute = v.getTag().toString();
						chageMinutes(Integer.parseInt(chooseMinute) / 5);
						lastMinutes = Integer.parseInt(chooseMinute) / 5;

						calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
						calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));

						if (grState == 0) {
							calendar.set(Calendar.AM_PM, Calendar.AM);
						} else if (grState == 1) {
							calendar.set(Calendar.AM_PM, Calendar.PM);
						}

						String yeah = "";
						if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
							yeah = "0" + calendar.get(Calendar.HOUR_OF_DAY);
						} else {
							yeah = "" + calendar.get(Calendar.HOUR_OF_DAY);
						}
						String ech = "";
						if (calendar.get(Calendar.MINUTE) < 10) {
							ech = "0" + calendar.get(Calendar.MINUTE);
						} else {
							ech = "" + calendar.get(Calendar.MINUTE);
						}
						time_tv.setText(yeah + ":" + ech);

						NewFriendSendRepeatNoteEditActivity.this.schTime = yeah + ":" + ech;
						NewFriendSendRepeatNoteEditActivity.this.isAlarm = NewFriendSendRepeatNoteEditActivity.this.copyisAlarm;
						NewFriendSendRepeatNoteEditActivity.this.schDisplayTime = 1;
						o_ll.setVisibility(View.VISIBLE);
						
						tv_clock_time.setText(((calendar.get(Calendar.HOUR_OF_DAY)>=0&&calendar.get(Calendar.HOUR_OF_DAY)<=6)?"凌晨":"")+yeah + ":" + ech);
					}
				});

				if (intMinutes == Integer.parseInt(text)) {
					if(time.equals("全天")) {
						tv.setBackgroundDrawable(null);
					}else {
						lastMinutes = i;
						this.chooseMinute = text;
						tv.setTextColor(Color.WHITE);
						tv.setBackgroundResource(R.mipmap.icon_shuzi2);
					}
				} else {
					tv.setBackgroundDrawable(null);
				}
				rela_minutes.addView(tv);
				tv.setAnimation(animTranslate(centerX, centerY, xPoint, yPoint, tv, 200));
				minutes++;
			}
		}

		private void chageHour(int chooseH) {
			// Highlights the hour label whose tag equals chooseH and clears all the others.
			for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
				TextView tv = (TextView) rela_hour.getChildAt(i);
				int num = Integer.parseInt(tv.getTag().toString()) ;
				if (chooseH == num) {
					tv.setBackgroundResource(R.mipmap.icon_shuzi1);
				} else {
					tv.setBackgroundDrawable(null);
				}
			}
		}

		private void chageMinutes(int chooseM) {
			// Clears only the previous pick, found by its index in lastMinutes, and highlights
			// child chooseM.
			TextView tv = (TextView) rela_minutes.getChildAt(lastMinutes);
			tv.setBackgroundDrawable(null);
			tv = (TextView) rela_minutes.getChildAt(chooseM);
			tv.setBackgroundResource(R.mipmap.icon_shuzi2);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_clock:
				break;
			//完成
			case R.id.state_ll:
				// Switches the half of the day from the current grState and recomputes the time,
				// so 09:15 becomes 21:15 and back.
				calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
				calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
				if (grState == 0) {
					dialog_tv_state1.setTextColor(Color.parseColor("#08f0ff"));
					dialog_tv_state1.setTextSize(30);
					dialog_tv_state.setTextColor(Color.parseColor("#aaaaaa"));
					dialog_tv_state.setTextSize(14);
					this.grState = 1;
					calendar.set(Calendar.AM_PM, grState);
				} else if (grState == 1) {
					dialog_tv_state.setTextColor(Color.parseColor("#08f0ff"));
					dialog_tv_state.setTextSize(30);
					dialog_tv_state1.setTextColor(Color.parseColor("#aaaaaa"));
					dialog_tv_state1.setTextSize(14);
					this.grState = 0;
					calendar.set(Calendar.AM_PM, grState);
				}

				String yeah = "";
				if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
					yeah = "0" + calendar.get(Calendar.HOUR_OF_DAY);
				} else {
					yeah = "" + calendar.get(Calendar.HOUR_OF_DAY);
				}
				String ech = "";
				if (calendar.get(Calendar.MINUTE) < 10) {
					ech = "0" + calendar.get(Calendar.MINUTE);
				} else {
					ech = "" + calendar.get(Calendar.MINUTE);
				}

				time_tv.setText(yeah + ":" + ech);
				tv_clock_time.setText(((calendar.get(Calendar.HOUR_OF_DAY)>=0&&calendar.get(Calendar.HOUR_OF_DAY)<=6)?"凌晨":"")+yeah + ":" + ech);

				NewFriendSendRepeatNoteEditActivity.this.schTime = yeah + ":" + ech;
				NewFriendSendRepeatNoteEditActivity.this.schDisplayTime = 1;
				o_ll.setVisibility(View.VISIBLE);
				NewFriendSendRepeatNoteEditActivity.this.isAlarm = NewFriendSendRepeatNoteEditActivity.this.copyisAlarm;
				break;
			//更多
			case R.id.tv_gt:
				dialogMorningTimeOnClick(time_tv);
				dialog.dismiss();
				break;
			//全天
			case R.id.tv_clock_state:
				// All-day hides the time row and turns the reminder off with isAlarm 0;
				// copyisAlarm keeps the old mode.
				time_tv.setText("全天");

				NewFriendSendRepeatNoteEditActivity.this.schDisplayTime = 0;
				o_ll.setVisibility(View.GONE);
				NewFriendSendRepeatNoteEditActivity.this.isAlarm = 0;
				break;
			default:
				// Any other click closes the dialog.
				dialog.dismiss();
				break;
			}

		}
	}

    // Wheel time picker with two cycling wheels for hours and minutes and a toggle for all-day.
    // Turning a wheel away from the current time unchecks all-day and writes the new HH:mm to
    // schTime and calender_time.
    class TimeOnClick {
        private TextView time_tv;
        private Dialog dialog;
        private View view;
        CycleWheelView hour_cy;
        CycleWheelView min_cy;
        Map<String, String> mMap;
        ToggleButton toggleButton;
        private String timeSet = "";
        String hour;
        String minute;

        @SuppressLint("NewApi")
        public TimeOnClick(Dialog dialog, View view, TextView time_tv) {
            this.dialog = dialog;
            this.view = view;
            this.time_tv = time_tv;
            // Starts from schTime, which initdata splits into hour and minute.
            timeSet = schTime;
            initview();
            initdata();
        }

        private void initview() {
            hour_cy = (CycleWheelView) view.findViewById(R.id.hour_cy);
            min_cy = (CycleWheelView) view.findViewById(R.id.min_cy);
            toggleButton = (ToggleButton) view.findViewById(R.id.toggle);

            // The toggle starts checked when the time is all-day.
            if (schDisplayTime == 0) {
                toggleButton.setChecked(true);
            } else {
                toggleButton.setChecked(false);

            }
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Checking the toggle shows all-day with reminders off. Unchecking it restores
                    // the last time and the remembered mode.
                    if (isChecked) {
                        o_ll.setVisibility(View.GONE);
                        calender_time.setText("全天");
                        schDisplayTime = 0;// 是否是全天
                        isAlarm = 0;

                    } else {
                        o_ll.setVisibility(View.VISIBLE);
                        schDisplayTime = 1;
                        isAlarm = copyisAlarm;
                        calender_time.setText(timeSet);
                    }
                }
            });
        }

        private void initdata() {
            // Hour and minute are kept without padding until a wheel event pads them, so 08:05
            // starts as 8 and 5.
            int hourSet = Integer.parseInt(timeSet.split(":")[0]);
            int minuteSet = Integer.parseInt(timeSet.split(":")[1]);
            hour = hourSet + "";
            minute = minuteSet + "";

            List<String> labels = new ArrayList<String>();
            List<String> labels2 = new ArrayList<String>();
            int index = 0;
            for (int i = 0; i < 24; i++) {
                labels.add(((i < 10) ? ("0" + i) : ("" + i)));
            }
            for (int i = 0; i < 60; i++) {
                labels2.add(((i < 10) ? ("0" + i) : ("" + i)));
            }
            // Finds the wheel index of the current hour and minute, defaulting to 0.
            for (int i = 0; i < labels.size(); i++) {
                if (hourSet == Integer.parseInt(labels.get(i))) {
                    index = i;
                }

            }
            int index2 = 0;
            for (int i = 0; i < labels2.size(); i++) {
                if (minuteSet == Integer.parseInt(labels2.get(i))) {
                    index2 = i;
                }
            }
            hour_cy.setLabels(labels);
            try {
                hour_cy.setWheelSize(5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            hour_cy.setCycleEnable(true);
            hour_cy.setSelection(index);
            hour_cy.setAlphaGradual(0.6f);
            hour_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
            hour_cy.setSolid(0xFFFFFFFF, 0xFFFFFFFF);
            hour_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));
            hour_cy.setLabelSelectColor(0xFF000000);
            hour_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    // Pads the new hour and the kept minute, so hour 7 with minute 5 gives 07:05.
                    hour = (Integer.parseInt(label) < 10) ? ("0" + Integer.parseInt(label)) : label;
                    minute = (Integer.parseInt(minute) < 10) ? ("0" + Integer.parseInt(minute)) : minute;
                    if (!(timeSet.equals(hour + ":" + minute))) {
                        toggleButton.setChecked(false);
                    }
                    schTime = timeSet = hour + ":" + minute;
                    if (!toggleButton.isChecked()) {
                        calender_time.setText(timeSet);
                        o_ll.setVisibility(View.VISIBLE);
                        schDisplayTime = 1;
                        isAlarm = copyisAlarm;
                    }

                }
            });
            min_cy.setLabels(labels2);
            try {
                min_cy.setWheelSize(5);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            min_cy.setCycleEnable(true);
            min_cy.setSelection(index2);
            min_cy.setAlphaGradual(0.6f);
            min_cy.setDivider(getResources().getColor(R.color.gongkai_txt), 1);
            min_cy.setSolid(0xFFFFFFFF, 0xFFFFFFFF);
            min_cy.setLabelColor(getResources().getColor(R.color.gongkai_txt));
            min_cy.setLabelSelectColor(0xFF000000);
            min_cy.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    hour = (Integer.parseInt(hour) < 10) ? ("0" + Integer.parseInt(hour)) : hour;
                    minute = (Integer.parseInt(label) < 10) ? ("0" + Integer.parseInt(label)) : label;
                    // A new value unchecks all-day before the time is written, so the time row
                    // reappears.
                    if (!(timeSet.equals(hour + ":" + minute))) {
                        toggleButton.setChecked(false);
                    }
                    schTime = timeSet = hour + ":" + minute;
                    if (!toggleButton.isChecked()) {
                        calender_time.setText(timeSet);
                        o_ll.setVisibility(View.VISIBLE);
                        schDisplayTime = 1;
                        isAlarm = copyisAlarm;
                    }
                }
            });
        }
    }

    // Quick schedule dialog for a text. The text is parsed into date, time, value and ring
    // entries, then shown with its weekday and its distance from now. From here it can be added as
    // a schedule entry or opened in EditSchActivity.
    class SendMessageDetailOnClick implements View.OnClickListener {
        private View mainView;
        private String content;
        private Dialog dialog;
        private LinearLayout detail_close;
        private LinearLayout detail_edit;
        private Button suresend_bt;
        private TextView content_tv;
        private TextView time_date;
        private TextView year_date;
        private TextView shunyan_tv;
        private TextView week_date;
        private TextView timebefore_tv;

        String date;
        String today;
        String tomorrow;
        Calendar calendar = Calendar.getInstance();
        Map<Object, Object> map;

        private String alamsound;
        private String alamsoundDesc;

        public SendMessageDetailOnClick(Dialog dialog, View view, String content) {
            this.mainView = view;
            this.dialog = dialog;
            this.content = content;
            initview();
            initdata();
        }

        public void initview() {
            detail_edit = (LinearLayout) mainView.findViewById(R.id.detail_edit);
            detail_edit.setOnClickListener(this);
            detail_close = (LinearLayout) mainView.findViewById(R.id.detail_close);
            detail_close.setOnClickListener(this);
            suresend_bt = (Button) mainView.findViewById(R.id.suresend_bt);
            suresend_bt.setOnClickListener(this);
            time_date = (TextView) mainView.findViewById(R.id.time_date);
            year_date = (TextView) mainView.findViewById(R.id.year_date);
            shunyan_tv = (TextView) mainView.findViewById(R.id.shunyan_tv);
            content_tv = (TextView) mainView.findViewById(R.id.content_tv);
            timebefore_tv = (TextView) mainView.findViewById(R.id.timebefore_tv);
            week_date = (TextView) mainView.findViewById(R.id.week_date);
            // The parsed map holds value, date, time, ringDesc and ringVal; a null map leaves the
            // dialog blank.
            map = ReadTextContentXml.ReadWeiXinXml.yuyinSb(context, content);
        }


        public void initdata() {
            if (null != map) {
                alamsound = (String) map.get("ringDesc");
                alamsoundDesc = (String) map.get("ringVal");

                content = (String) map.get("value");
                calendar.setTime(new Date());
                today = DateUtil.formatDate(calendar.getTime());
                // Tomorrow is today plus one day, formatted the same way, so both can be compared
                // with date as strings.
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
                tomorrow = DateUtil.formatDate(calendar.getTime());
                content_tv.setText(content);
                // The parsed date goes through parse and format, so it compares with today and
                // tomorrow as strings.
                date = DateUtil.formatDate(DateUtil.parseDate((String) map.get("date")));//解析新的日期
                if (today.equals(date)) {
                    year_date.setText(date);
                } else if (tomorrow.equals(date)) {
                    year_date.setText("明天");
                } else {
                    year_date.setText(date);
                }
                String time;
                // All-day uses the allTime preference for the distance, with 08:30 as its default
                // here.
                if (displaytime == 0) {
                    time_date.setText("全天");
                    time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:30");
                } else {
                    time_date.setText((String) map.get("time"));
                    time = time_date.getText().toString();
                }

                week_date.setText(CharacterUtil.getWeekOfDate(context, DateUtil.parseDate(date)));

                int selectId = context.getResources().getColor(R.color.mingtian_color);
                String htmlText = "<font color='" + selectId + "'>" + context.getString(R.string.adapter_shun) + "</font>";
                shunyan_tv.setBackgroundResource(R.drawable.tv_kuang_aftertime);
                shunyan_tv.setText(Html.fromHtml(htmlText));

                // The postpone label appears only when postpone is not 0.
                if (postpone == 0) {
                    shunyan_tv.setVisibility(View.GONE);
                } else {
                    shunyan_tv.setVisibility(View.VISIBLE);
                }

                Date d1 = DateUtil.parseDateTime(date + " " + time);
                Date now1 = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));

                long diff = d1.getTime() - now1.getTime();

                // Splits the gap into whole days, the hours left over and the minutes left over,
                // so 4 h 40 min gives 0, 4 and 40.
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);

                // For today it shows hours if there is at least one, else minutes, marked as
                // before or after; an all-day postponed entry just shows 今天. For tomorrow it shows
                // days or hours, and for later dates the whole days plus one.
                if (today.equals(date)) {

                    if (displaytime == 0 && postpone == 1) {
                        timebefore_tv.setText("今天");
                    } else {
                        // This compares the full date and time, so a time earlier today counts
                        // as past.
                        if (now1.after(d1)) {
                            if (Math.abs(hours) >= 1) {
                                timebefore_tv.setText(Math.abs(hours) + "小时前");
                            } else {
                                timebefore_tv.setText(Math.abs(minutes) + "分钟前");
                            }
                        } else {
                            if (Math.abs(hours) >= 1) {
                                timebefore_tv.setText(Math.abs(hours) + "小时后");
                            } else {
                                timebefore_tv.setText(Math.abs(minutes) + "分钟后");
                            }
                        }
                    }
                } else if (tomorrow.equals(date)) {
                    if (Math.abs(days) >= 1) {
                        timebefore_tv.setText(Math.abs(days) + "天后");
                    } else {
                        timebefore_tv.setText(Math.abs(hours) + "小时后");
                    }
                } else {
                    timebefore_tv.setText(Math.abs(days) + 1 + "天后");
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.detail_edit:
                    // Empty content cannot be edited.
                    if ("".equals(content_tv.getText().toString().trim())) {
                        Toast.makeText(context, "内容不能为空..", Toast.LENGTH_SHORT).show();

                    } else {
                        // The edit screen gets the content, display, postpone, ring, date and time
                        // values as string extras, under request code 100.
                        Intent intent = new Intent(context, EditSchActivity.class);
                        intent.putExtra("content", content);
                        intent.putExtra("displaytime", "" + displaytime);
                        intent.putExtra("postpone", "" + postpone);
                        intent.putExtra("ringdesc", alamsoundDesc);
                        intent.putExtra("ringcode", alamsound);
                        intent.putExtra("date", date);
                        intent.putExtra("time", (String) map.get("time"));
                        startActivityForResult(intent, 100);
                        dialog.dismiss();
                    }
                    break;
                case R.id.suresend_bt:
                    try {
                        // Adds the schedule entry, rewrites the alarms, refreshes the widget and
                        // broadcasts a refresh. A NumberFormatException from the insert is only
                        // printed, and the dialog closes either way.
                        App.getDBcApplication().insertScheduleData(content, date, (String) map.get("time"), 1, 0, displaytime, postpone, 0,
                                0, 0, DateUtil.formatDateTime(new Date()),
                                "", 0, "", "", 0, "", DateUtil.formatDateTime(new Date()), 1, 0, 0, alamsoundDesc, alamsound,
                                "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");
                        // 闹钟提醒
                        QueryAlarmData.writeAlarm(context.getApplicationContext());
                        PreUtils.RefreshAppWidget(NewFriendSendRepeatNoteEditActivity.this);
                        // 通知刷新
                        Intent refresh = new Intent("com.lcf.android.shuaxin");
                        refresh.putExtra("data", "success");
                        refresh.putExtra("index", 1);
                        refresh.putExtra("what", 2);
                        context.sendBroadcast(refresh);
                        Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    break;
                case R.id.detail_close:
                    dialog.dismiss();
                    break;
            }
        }
    }

	// Row text watcher shared by all rows. It writes into the item at onFouns, the row that last
	// gained focus, not into the row it watches. Both onTextChanged and afterTextChanged save the
	// same text, so each edit updates the database twice. isEnter and isChildEdit mute it during
	// enter and px.
	class NewTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			if (!isEnter && isChildEdit) {
				isNOTETB = true;
				list.get(onFouns).contents = arg0.toString();
				list.get(onFouns).changeTime = DateUtil.nowTime();
				App.getDBcApplication().updateSendRepeatNoteDetail(
						list.get(onFouns).id, maxTitleId, userid,
						arg0.toString(), list.get(onFouns).changeTime,
						isNewList);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!isEnter && isChildEdit) {
				isNOTETB = true;
				list.get(onFouns).contents = s.toString();
				list.get(onFouns).changeTime = DateUtil.nowTime();
				App.getDBcApplication().updateSendRepeatNoteDetail(
						list.get(onFouns).id, maxTitleId, userid,
						s.toString(), list.get(onFouns).changeTime,
						isNewList);
			}
		}
	}

	// Style picker. The current style's label is greyed, and each option sets stylee and calls
	// setstyle: hd is 0, yd 1, xl 2, wu 3 and st 4.
	class alterstyleDialogOnClick implements View.OnClickListener {
		private Dialog dialog;
		private View view;
		private LinearLayout xl_l;
		private LinearLayout hd_l;
		private LinearLayout yd_l;
		private LinearLayout wu_l;
		private LinearLayout st_l;
		private TextView hd_tv;
		private TextView xl_tv;
		private TextView yd_tv;
		private TextView st_tv;
		private TextView wu_tv;
		private TextView canel_tv;

		@SuppressLint("NewApi")
		public alterstyleDialogOnClick(Dialog dialog, View calue) {
			this.dialog = dialog;
			this.view = calue;
			initview();
		}

		private void initview() {
			canel_tv = (TextView) view.findViewById(R.id.canel_tv);
			canel_tv.setOnClickListener(this);
			hd_tv = (TextView) view.findViewById(R.id.hd_tv);
			xl_tv = (TextView) view.findViewById(R.id.xl_tv);
			yd_tv = (TextView) view.findViewById(R.id.yd_tv);
			st_tv = (TextView) view.findViewById(R.id.st_tv);
			wu_tv = (TextView) view.findViewById(R.id.wu_tv);
			wu_l = (LinearLayout) view.findViewById(R.id.wu_l);
			st_l = (LinearLayout) view.findViewById(R.id.st_l);
			hd_l = (LinearLayout) view.findViewById(R.id.hd_l);
			xl_l = (LinearLayout) view.findViewById(R.id.xl_l);
			yd_l = (LinearLayout) view.findViewById(R.id.yd_l);
			hd_l.setOnClickListener(this);
			xl_l.setOnClickListener(this);
			yd_l.setOnClickListener(this);
			wu_l.setOnClickListener(this);
			st_l.setOnClickListener(this);

			if (stylee == 0) {
				hd_tv.setTextColor(Color.parseColor("#aaaaaa"));
			} else if (stylee == 1) {
				yd_tv.setTextColor(Color.parseColor("#aaaaaa"));
			} else if (stylee == 2) {
				xl_tv.setTextColor(Color.parseColor("#aaaaaa"));
			} else if (stylee == 4) {
				st_tv.setTextColor(Color.parseColor("#aaaaaa"));
			} else {
				wu_tv.setTextColor(Color.parseColor("#aaaaaa"));
			}

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hd_l:
				stylee = 0;
				setstyle();
				dialog.dismiss();
				break;
			case R.id.xl_l:
				stylee = 2;
				setstyle();
				dialog.dismiss();
				break;
			case R.id.yd_l:
				stylee = 1;
				setstyle();
				dialog.dismiss();
				break;
			case R.id.wu_l:
				stylee = 3;
				setstyle();
				dialog.dismiss();
				break;
			case R.id.st_l:
				stylee = 4;
				setstyle();
				dialog.dismiss();
				break;
			case R.id.canel_tv:
				dialog.dismiss();
				break;

			}

		}
	}

	// Menu acting on copymessage and the row at moreindex. It can copy to the clipboard, open the
	// quick schedule dialog as an all-day postponed item, add a schedule entry for now, move to
	// another list (605), copy to one (604), or delete the row.
	class alterMoreDialogOnClick implements View.OnClickListener {
		private Dialog dialog;
		private View view;
		private TextView copy;
		private TextView delete;
		private TextView db;
		private TextView tx;
		private TextView yd_note;

		private TextView copy_note;
		private TextView canel_tv;

		@SuppressLint("NewApi")
		public alterMoreDialogOnClick(Dialog dialog, View calue) {
			this.dialog = dialog;
			this.view = calue;
			initview();
		}

		private void initview() {
			copy = (TextView) view.findViewById(R.id.copy);
			copy.setOnClickListener(this);
			db = (TextView) view.findViewById(R.id.db);
			db.setOnClickListener(this);
			tx = (TextView) view.findViewById(R.id.tx);
			tx.setOnClickListener(this);
			yd_note = (TextView) view.findViewById(R.id.yd_note);
			yd_note.setOnClickListener(this);
			copy_note = (TextView) view.findViewById(R.id.copy_note);
			copy_note.setOnClickListener(this);
			delete = (TextView) view.findViewById(R.id.delete);
			delete.setOnClickListener(this);

			canel_tv = (TextView) view.findViewById(R.id.canel_tv);
			canel_tv.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.copy:
				ClipboardManager copy = (ClipboardManager) NewFriendSendRepeatNoteEditActivity.this
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				copy.setText(copymessage);
				Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			case R.id.db:
				if (!"".equals(copymessage.trim())) {
					// Marked all-day and postponed before the dialog reads these fields.
					postpone = 1;
					displaytime = 0;
					sendMessageDialog(copymessage);

				} else {
					Toast.makeText(context, "待办内容不能为空", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
				break;
			case R.id.tx:
				if (!"".equals(copymessage.trim())) {
					try {
						// Adds the text as a schedule entry for today at the current time with the
						// default ring, then refreshes alarms, widget and lists.
						App.getDBcApplication().insertScheduleData(copymessage,
								DateUtil.formatDate(new Date()),
								DateUtil.formatDateTimeHm(new Date()), 1, 0, 1,
								0, 0, 0, 0,
								DateUtil.formatDateTime(new Date()), "", 0, "",
								"", 0, "",
								DateUtil.formatDateTime(new Date()), 1, 0, 0,
								"完成任务", "g_88", "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");

						QueryAlarmData
								.writeAlarm(NewFriendSendRepeatNoteEditActivity.this.context
										.getApplicationContext());
						PreUtils.RefreshAppWidget(NewFriendSendRepeatNoteEditActivity.this);

						Intent intent_to_float = new Intent(
								"com.lcf.android.shuaxin");
						intent_to_float.putExtra("data", "success");
						intent_to_float.putExtra("index", 1);
						intent_to_float.putExtra("what", 2);
						NewFriendSendRepeatNoteEditActivity.this.context
								.sendBroadcast(intent_to_float);
						Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
				break;
			case R.id.yd_note:
				if (!"".equals(copymessage.trim())) {

					Intent intent = new Intent(
							NewFriendSendRepeatNoteEditActivity.this,
							NoteListActivity.class);
					intent.putExtra("content", copymessage);
					intent.putExtra("maxTitleId", maxTitleId);
					startActivityForResult(intent, 605);

				} else {
					Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
				break;
			case R.id.copy_note:
				if (!"".equals(copymessage.trim())) {
					Intent intent = new Intent(
							NewFriendSendRepeatNoteEditActivity.this,
							NoteListActivity.class);
					intent.putExtra("content", copymessage);
					intent.putExtra("maxTitleId", maxTitleId);
					startActivityForResult(intent, 604);

				} else {
					Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
				break;
			case R.id.delete:
				// Same removal as the row's delete button: the record, item and view are removed
				// and the rest renumbered. With one row left, that row is only emptied.
				if (mEditTextList.getChildCount() > 1) {

					App.getDBcApplication()
							.deleteSendRepeatNoteDetail(
									list.get(moreindex).id, maxTitleId, userid,
									isNewList);
					list.remove(moreindex);
					mEditTextList.removeViewAt(moreindex);

					// renumber the remaining rows and store their new order
					if (mEditTextList.getChildCount() > 0) {
						for (int i = 0; i < mEditTextList.getChildCount(); i++) {
							EditTextC editTextC = ((EditTextC) mEditTextList
									.getChildAt(i).findViewById(
											R.id.et_edit_text));
							editTextC.setIndex(i);
							TextView textView = (TextView) mEditTextList
									.getChildAt(i).findViewById(R.id.tv_number);
							textView.setText((i + 1) + ". ");
							CheckBoxC checkBox = (CheckBoxC) mEditTextList
									.getChildAt(i).findViewById(
											R.id.checkbox_pair);
							checkBox.setIndex(i);
							TextViewC tv_title = (TextViewC) mEditTextList
									.getChildAt(i).findViewById(R.id.tv_title);
							tv_title.setIndex(i);
							CButton santai_button = (CButton) mEditTextList
									.getChildAt(i).findViewById(
											R.id.santai_button);
							santai_button.setIndex(i);

							App.getDBcApplication()
									.updateSendRepeatnoteDetailOrderId(i + 1,
											list.get(i).id, maxTitleId, userid,
											isNewList);
						}
					}
				} else {
					((EditTextC) mEditTextList.getChildAt(0).findViewById(
							R.id.et_edit_text)).setText("");
					list.get(onFouns).contents = "";
					list.get(onFouns).changeTime = DateUtil.nowTime();
					App.getDBcApplication()
							.updateSendRepeatNoteDetail(list.get(onFouns).id,
									maxTitleId, userid, "",
									list.get(onFouns).changeTime, isNewList);

				}
				dialog.dismiss();
				break;
			case R.id.canel_tv:
				dialog.dismiss();
				break;
			}
		}
	}
}
