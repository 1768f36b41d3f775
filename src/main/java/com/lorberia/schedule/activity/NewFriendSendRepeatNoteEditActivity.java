package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edit screen for a list of repeat-type notes. It handles its own clicks, permission results and
 * EditTextC events, and keeps the title and bottom bar in step with the list through the handler.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, EditTextC.EdittextCoutomListener {

    private static final int REQUESTCODE_DATE = 6;
    String dateselect = "";
    private static final int REQUESTCODE_WEEK = 4;
    private static final int REQUESTCODE_DAY = 5;
    private static final int DATE_CHOOSE = 1;
    private static final int RC_LOCATION_CONTACTS_PERM = 124;

    static boolean autoFag;
    private Animation animationTranslate;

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

    // Taken once when the activity object is built, not when the screen resumes.
    String createTime = DateUtil.formatDateTime(new Date());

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
    String addcopy = "1";
    String addicon = "0";
    int id = 0;
    int openState = 0;
    int sourse;
    SharedPrefUtil sharedPrefUtil = null;
    List<UserFrendsTaskClass> list = new ArrayList<UserFrendsTaskClass>();
    private String Title = "";
    boolean isNewList = false;
    @ViewResId(id = 2131231295)
    private ImageView header_image;
    int stylee = 0;
    int type = -1;
    String other1 = "0";
    String lingshengnames = "完成任务";
    int repID;
    String lingshengcode = "g_88";
    String name = "";

    String schID = "";
    String schTime = "11:11";
    int schBeforeTime = 0;
    String repeat_type = "";
    int coclor = 0;
    // Starts true, so a note repeats until the check box turns it off for
    // non-weekly/monthly/yearly types.
    boolean repFlag = true;
    Handler handlerrili;

    CalendarChangeValue changeValue = null;
    private TextView tixingcishu_tv;
    int copyisAlarm = 1;

    ArrayList<HashMap<String, String>> data;
    String day;
    int displaytime;
    private String mDemoPath;
    Map<String, String> mMap;
    private String mOutputPath;
    String paths;
    int postpone;
    UserFrendsTask repeatbean;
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
    String today;
    String userid;
    String weeks;
    private String yearType = "0";
    String path = "";

    String maxTitleId = "0";

    // Updates the title with the repeat type and, for existing lists, a count of the items
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled; any other code is ignored.
            if (msg.what == 1) {
                if (!isNewList) {
                    if (list.size() == 0) {
                        myschedule_title.setText(repeat_type);
                    } else if (stylee == 0) {
                        // With stylee 0 the title shows finished / total, e.g. 2 of 5 items with
                        // endstate 1 gives "每周(2/5)".
                        int endCount = 0;
                        for (UserFrendsTaskClass taskClass : list) {
                            if (taskClass.endstate == 1) {
                                endCount++;
                            }
                        }
                        myschedule_title.setText(repeat_type + "(" + endCount + "/" + list.size() + ")");
                    } else if (stylee == 4) {
                        // With stylee 4 the count comes from nums() instead of the list size.
                        myschedule_title.setText(repeat_type + "(" + nums() + ")");
                    } else {
                        myschedule_title.setText(repeat_type + "(" + list.size() + ")");
                    }
                } else {
                    // A new list never shows a count, even if items exist.
                    myschedule_title.setText(repeat_type);
                }
                // The bottom bar is visible only while the list holds at least one item.
                if (list.size() > 0) {
                    bottom_ll.setVisibility(View.VISIBLE);
                } else {
                    bottom_ll.setVisibility(View.GONE);
                }
            }
        }
    };

    boolean istitle1 = false;
    String title1 = "";
    int copyi = 0;
    boolean isEnter = false;
    boolean isTitleOnfouns = false;
    boolean isCopyBottomMenu = false;
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<SwipeLinearLayout>();
    int onFouns = 0;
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
    String remark2 = "0";
    int schIsPostpone = 1;
    int schDisplayTime = 0;
    boolean isNewListUpdate = false;
    String beforeType = "";
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    int[] solartime = new int[25];
    boolean isLeap = false;
    boolean isRed = false;
    String holiday = "";
    String curDate = "";
    String dateTime = "";
    LinearLayout.LayoutParams mLayoutParamss = new LinearLayout.LayoutParams(-1, -1);
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    int indexti = 0;
    GridBeforeAdapter adapterti = null;
    int isAlarm = 1;
    MediaPlayer mediaPlayer = new MediaPlayer();
    AssetFileDescriptor fileDescriptor = null;

    // Describes a date relative to today: today, tomorrow, yesterday, or N days later / earlier
    public static String format(Date date) {
        String otherDay = "今天";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayText = simpleDateFormat.format(new Date());
        try {
            // Only a date exactly equal to today's midnight counts as "今天". Any other time today
            // falls through to the before/after branches.
            if (simpleDateFormat.parse(todayText).compareTo(date) != 0) {
                if (new Date().before(date)) {
                    // Days are counted from the current moment, not from midnight, and integer
                    // division drops any part day. A date 36 hours ahead gives days = 1, shown as
                    // "2天后"; one 10 hours ahead gives 0, shown as "明天". The expression days + 1 is
                    // added as numbers before the text is appended.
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
    protected void setListener() {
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
                // For weekly, monthly and yearly repeats the check box toggles schIsPostpone and
                // repFlag stays true. For every other type it toggles repFlag instead and
                // schIsPostpone is forced to 0.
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
                // The dialog opens unless the stored flag is "-1"; a missing flag reads as "0" and
                // also opens it.
                String youke = sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0");
                if (!youke.equals("-1")) {
                    VipDailog();
                }

            }
        });
        bottom_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass of the bottom bar and only logs its Y position.
                Log.e("TAG", bottom_ll.getY() + "");
            }
        });

    }

    InputMethodManager imm;//软键盘管理

    String ringcode;//声音代码
    String ringdesc;//声音说明

    String time;
    private void VipDailog() {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window is changed, because AlertDialog fills its content
        // on show and would otherwise replace dialog_alter.
        builder.show();
        Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Slightly translucent dialog background.
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_alter);
        TextView ok = (TextView) window.findViewById(R.id.delete_ok);
        ok.setText("注册");
        ok.setTextColor(Color.RED);
        // This button starts the login screen but leaves the dialog open; only "忽略" dismisses it.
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
    // scanFile may be called only after the connection is up, so it is issued from
    // onMediaScannerConnected. The connection is dropped after the first completed scan.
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
        // Month and day only, with no year, e.g. "03-07".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        String today = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return today;
    }

    public static String Week(String mDate) {
        // Sunday is the default, so a date that fails to parse also yields "星期日".
        String week = "星期日";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(mDate);

            Calendar c = Calendar.getInstance();
            c.setTime(date);

            // DAY_OF_WEEK is read in the default locale and time zone.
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
}
