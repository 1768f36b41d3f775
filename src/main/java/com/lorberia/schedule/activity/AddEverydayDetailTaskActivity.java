/*
 * Lets the user create a new schedule entry or edit an existing one, then saves it to the local
 * database and rewrites the alarms. init fills the form from SharedPreferences defaults and from
 * Intent extras; which path it takes depends on whether an "id" or a "dateTime" extra was passed.
 * Clicks open a bottom grid dialog for the reminder offset (MyBeforeOnClick with
 * GridBeforeAdapter), a clock-face dialog for the time (MyClick), or other activities whose
 * results come back through onActivityResult. The dialogs and the save code talk to each other
 * through shared fields: isAlarm, schIsPostpone, timestr, coclor, ringcode, url, the selection map
 * and the text of tixing_tv and time_tv. On save, the reminder label is turned back into minutes,
 * the entry is inserted or updated through App, a repeat parent may be adjusted by setParentState,
 * alarms are rewritten with QueryAlarmData and the activity finishes.
 */
package com.lorberia.schedule.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.service.ClockService;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.lorberia.schedule.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 添加日程主页面
 */
public class AddEverydayDetailTaskActivity extends BaseActivity implements OnClickListener {
    @ViewResId(id = R.id.head_title)
    private TextView head_title;
    @ViewResId(id = R.id.bottom_lll)
    private LinearLayout bottom_lll;
    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.top_ll_right)
    private RelativeLayout top_ll_right;
    @ViewResId(id = R.id.date_ll)
    private LinearLayout date_ll;
    @ViewResId(id = R.id.rili_ll)
    private LinearLayout rili_ll;
    /**
     * Holds the entry's date as three dash-separated numbers, year first; selectDateView and
     * DateUtil.parseDate both read it back, so any other text breaks them.
     */
    @ViewResId(id = R.id.rilibianhua_tv)
    private TextView rilibianhua_tv;
    @ViewResId(id = R.id.rili_tv)
    private TextView rili_tv;
    @ViewResId(id = R.id.timeanniu_imag)
    private ImageView timeanniu_imag;
    /**
     * Holds either the all-day label 全天 or an "HH:mm" time. Saving, selectTimeView, MyClick and
     * the grid preview each branch on the all-day label first and otherwise split the text on ":".
     */
    @ViewResId(id = R.id.time_tv)
    private TextView time_tv;
    @ViewResId(id = R.id.time_rl)
    private RelativeLayout time_rl;
    @ViewResId(id = R.id.zhuangtai_re)
    private RelativeLayout zhuangtai_re;
    @ViewResId(id = R.id.lingsheng_ll)
    private LinearLayout lingsheng_ll;
    @ViewResId(id = R.id.morenlingshen_tv)
    private TextView morenlingshen_tv;
    @ViewResId(id = R.id.toggle_notifation)
    private ToggleButton toggle_notifation;
    @ViewResId(id = R.id.tx_ll)
    private LinearLayout tx_ll;
    @ViewResId(id = R.id.tx_t)
    private TextView tx_t;
    @ViewResId(id = R.id.radioi1)
    private CheckBox radioi1;
    @ViewResId(id = R.id.radioi2)
    private CheckBox radioi2;
    @ViewResId(id = R.id.db_t)
    private TextView db_t;
    @ViewResId(id = R.id.db_ll)
    private LinearLayout db_ll;
    /**
     * Content of the entry; saving is refused with a toast when its trimmed text is empty.
     */
    @ViewResId(id = R.id.addeverytask_tv)
    private EditText addeverytask_tv;
    @ViewResId(id = R.id.copy_tv)
    private TextView copy_tv;
    @ViewResId(id = R.id.newbuild_ymd_state)
    private TextView newbuild_ymd_state;
    /**
     * 提前几分钟的文本
     */
    @ViewResId(id = R.id.tixing_tv)
    private TextView tixing_tv;
    /**
     * Date string built by selectDateView for the following day; it is copied into rilibianhua_tv
     * only when the fade-out animation ends.
     */
    String ymd = "";
    String ymdState = "";
    /**
     * Value returned from ChooseTimeActivity (5 when the extra is absent) and passed back to it
     * when that activity is opened from the clock dialog.
     */
    private int beforeTime = 0;
    String timeStr = "准时提醒";
    /**
     * initValues compares setBefore against this value first, so a zero offset maps to grid
     * position 0.
     */
    int timeInt = 0;
    SharedPrefUtil sharedPrefUtil = null;
    public String UserId;
    /**
     * Attached URL; the empty string means none, and the save code derives hasUrl (0 or 1) from
     * it.
     */
    String url = "";
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; each must
     * stay distinct.
     */
    private static final int REQUEST_YMD = 1;
    private static final int TIME_CHOOSE = 0;
    private static final int CHECK_STATE = 2;
    private static final int CHOOSE_MUSIC = 3;
    private static final int TIXING_NAME = 4;
    private static final int URL_SELECT = 5;
    Context mcontext;
    /**
     * The views from here to ll belong to the reminder dialog's layout. MyBeforeOnClick.initview
     * assigns them, and GridBeforeAdapter.getView writes to them, so they are null until that
     * dialog has been built.
     */
    private LinearLayout tixing_ll;
    private TextView time_tv1;
    private TextView year_tv1;
    private TextView tixingcishu_tv1;
    private TextView year_tv;
    private TextView HHmmtime_tv;
    private TextView tixingcishu_tv;
    private LinearLayout ll;
    /**
     * initValues stores a grid position from 0 to 8 here for the stored default offset.
     */
    private int lastIndex;
    /**
     * Stays "0" for new entries; edit mode overwrites it from the extras and the update call
     * parses it as an int.
     */
    String aid = "0";
    /**
     * Reminder mode passed to the insert and update calls. From the grid logic: 1 when only the
     * on-time cell is selected, 2 when only an advance cell is selected, 3 when both are. init
     * picks 1 for a zero default offset and 3 otherwise.
     */
    int isAlarm = 3;
    String ringdesc = "完成任务";
    /**
     * Application object used for every database read and write in this class.
     */
    App app = App.getDBcApplication();
    @ViewResId(id = R.id.qingyingyong_tv)
    private TextView qingyingyong_tv;
    String friendID = "0";
    @ViewResId(id = R.id.state_tv)
    private TextView state_tv;
    /**
     * Category id. 0 is shown as the label 未分类, and any other value is resolved to a name through
     * app.QueryTagNameData. It is set from the extras or from the StateActivity result and saved
     * with the entry.
     */
    int coclor = 0;
    String tagname;
    /**
     * 铃声
     */
    String ringcode;
    String replink;
    String lingshengname;
    int ctgId;
    /**
     * Stays 0 when the "recommendID" extra is blank after StringUtils normalisation.
     */
    int recommendID;
    String recommendname;
    /**
     * When the Intent carries "schType", init copies it here and into the "schType" preference.
     */
    String schType = "0";
    String displaytime;
    String postpone;
    String important;
    /**
     * 0 or 1. It follows the toggle through its listener and is forced to 1 whenever the all-day
     * option is chosen.
     */
    int schIsPostpone = 0;
    /**
     * 重复时ID号
     */
    String repid;
    /**
     * Occurrence date for the repeat parent; setParentState is called only when it is non-blank
     * after normalisation.
     */
    String repdate;
    String isEnd;
    int beforetime;
    /**
     * Default reminder offset in minutes from the "beforeTime" preference. init parses it without
     * a catch, so a non-numeric stored value throws.
     */
    int setBefore;
    /**
     * Both fields are overwritten by every animTranslate call and by every animation end, so they
     * only hold the latest values.
     */
    private Animation animationTranslate;
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
    /**
     * Time saved for all-day entries and shown in the clock dialog and in the reminder preview
     * whenever time_tv shows the all-day label; it comes from the "allTime" preference with
     * "08:58" as the default.
     */
    String alltime;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_addeverydaydetailtaskactivity);
    }

    /**
     * Fills the form in one of three ways. With no "dateTime" extra and no id, it builds a new
     * entry for today. With no date but an id present, it is edit mode and every field comes from
     * the extras. With a date passed, it builds a new entry for that date. The listeners set here
     * capture dateToday, the time init ran, rather than the time of the click.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mcontext = AddEverydayDetailTaskActivity.this;
        sharedPrefUtil = new SharedPrefUtil(mcontext, "userFile");
        // time_tv still shows its layout text at this point. The save path sets timestr again from
        // the current text, so this value only matters before a save.
        if ("全天".equals(time_tv.getText().toString())) {
            timestr = 0;
        } else {
            timestr = 1;
        }
        if (getIntent().getStringExtra("schType") != null) {
            schType = getIntent().getStringExtra("schType");
            sharedPrefUtil.putString(mcontext, "userFile", "schType", schType);
        }
        // In the else branch a stored "0" means off and any other value means on, for both
        // schIsPostpone and the toggle, so the two start in step.
        if (sharedPrefUtil.getString(AddEverydayDetailTaskActivity.this, "userFile", "shunyantype", "0") == null) {
            sharedPrefUtil.putString(AddEverydayDetailTaskActivity.this, "userFile", "shunyantype", "0");
            toggle_notifation.setChecked(false);
            schIsPostpone = 0;
        } else {
            schIsPostpone = sharedPrefUtil.getString(AddEverydayDetailTaskActivity.this, "userFile", "shunyantype",
                    "0").equals("0") ? 0 : 1;
            toggle_notifation.setChecked(sharedPrefUtil.getString(AddEverydayDetailTaskActivity.this, "userFile",
                    "shunyantype", "0").equals("0") ? false : true);
        }
        UserId = sharedPrefUtil.getString(mcontext, "userFile", "userId", "");
        setBefore = Integer.parseInt(sharedPrefUtil.getString(mcontext, "userFile", "beforeTime", "0"));
        ringdesc = sharedPrefUtil.getString(mcontext, "userFile", "musicDesc", "完成任务");
        alltime = sharedPrefUtil.getString(mcontext, "userFile", "allTime", "08:58");
        final Date dateToday = new Date();
        // A null or empty id selects create mode here, in the save path and in the reminder
        // dialog.
        id = getIntent().getStringExtra("id");
        // Keeps schIsPostpone in step with the toggle. The all-day paths set the field directly
        // without moving the toggle.
        toggle_notifation.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    schIsPostpone = 1;
                } else {
                    schIsPostpone = 0;
                }
            }
        });
        /**
         * 是否提醒
         */
        tx_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tx_t.setTextColor(getResources().getColor(R.color.text_dibudaohang));
                db_t.setTextColor(getResources().getColor(R.color.gongkai_txt));
                radioi1.setChecked(true);
                radioi2.setChecked(false);
                bottom_lll.setVisibility(View.VISIBLE);
                time_tv.setText(DateUtil.formatDateTime(dateToday).substring(11, 16).toString());
            }
        });
        // Switches to all-day mode: it hides bottom_lll, shows the 全天 label and sets schIsPostpone
        // to 1 without changing the toggle's checked state.
        db_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tx_t.setTextColor(getResources().getColor(R.color.gongkai_txt));
                db_t.setTextColor(getResources().getColor(R.color.text_dibudaohang));
                radioi1.setChecked(false);
                radioi2.setChecked(true);
                bottom_lll.setVisibility(View.GONE);
                time_tv.setText("全天");
                schIsPostpone = 1;
            }
        });
        // Pastes the clipboard text into the content field and moves the cursor to its end; an
        // empty clipboard opens the alert dialog instead.
        copy_tv.setOnClickListener(new OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) AddEverydayDetailTaskActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb.getText() == null) {
                    alertClipIsEmptry();
                } else {
                    addeverytask_tv.setText(cmb.getText().toString());
                    addeverytask_tv.setSelection(addeverytask_tv.getText().toString().length());
                }
            }
        });
        String newTiming = getIntent().getStringExtra("dateTime");
        // 未传入日期时
        if ("".equals(newTiming) || newTiming == null) {
            // 如果id为空
            if ("".equals(id) || id == null) {
                ringcode = sharedPrefUtil.getString(mcontext, "userFile", "musicCode", "g_88");
                rilibianhua_tv.setText(DateUtil.formatDate(dateToday));
                newbuild_ymd_state
                        .setText("今天" + "  " + CharacterUtil.getWeekOfDate(AddEverydayDetailTaskActivity.this, dateToday));
                // Turns the default offset in minutes into its label. A value outside the listed
                // set leaves before empty, so tixing_tv then shows just the 提前 prefix. For
                // example, 60 becomes 1小时, shown as 提前1小时, which the save code maps back to 60.
                String before = "";
                if (setBefore == 0) {
                    before = "准时提醒";
                } else {
                    if (setBefore == 5) {
                        before = "5分钟";
                    } else if (setBefore == 15) {
                        before = "15分钟";
                    } else if (setBefore == 30) {
                        before = "30分钟";
                    } else if (setBefore == 60) {
                        before = "1小时";
                    } else if (setBefore == 120) {
                        before = "2小时";
                    } else if (setBefore == 1440) {
                        before = "1天";
                    } else if (setBefore == 2880) {
                        before = "2天";
                    } else if (setBefore == 10080) {
                        before = "1周";
                    }
                }
                initValues();
                // A zero offset means on-time only (isAlarm 1); any other offset starts with both
                // on-time and advance reminders (isAlarm 3).
                if (setBefore == 0) {
                    tixing_tv.setText(before);
                    isAlarm = 1;
                } else {
                    isAlarm = 3;
                    tixing_tv.setText("提前" + before);
                }
                time_tv.setText(DateUtil.formatDateTime(dateToday).substring(11, 16).toString());
                state_tv.setText("未分类");
                morenlingshen_tv.setText(ringdesc);
            } else {
                // Edit mode. Every value comes from String extras: "beforetime" and "schIsAlarm"
                // are parsed without a catch, and "postpone" and "content" are dereferenced, so a
                // missing extra throws during init.
                head_title.setText("编辑日程");
                String task_content = getIntent().getStringExtra("content");
                String nyr = getIntent().getStringExtra("year");
                String state = getIntent().getStringExtra("time");
                // This local ymd hides the field of the same name and holds the relative-day and
                // weekday text shown under the date.
                String ymd = getIntent().getStringExtra("week");
                getIntent().getStringExtra("tixing");
                ringcode = getIntent().getStringExtra("ringcode");
                isEnd = getIntent().getStringExtra("isEnd");
                beforetime = Integer.parseInt(getIntent().getStringExtra("beforetime"));
                lingshengname = getIntent().getStringExtra("lingshengname");
                recommendname = StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("recommendname"));
                if ("".equals(StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("recommendID")))) {
                    recommendID = 0;
                } else {
                    recommendID = Integer.parseInt(getIntent().getStringExtra("recommendID"));
                }
                repid = getIntent().getStringExtra("repid");
                repdate = getIntent().getStringExtra("repdate");
                replink = getIntent().getStringExtra("replink");
                aid = getIntent().getStringExtra("aid");
                friendID = getIntent().getStringExtra("friendID");
                isAlarm = Integer.parseInt(getIntent().getStringExtra("schIsAlarm"));
                postpone = getIntent().getStringExtra("postpone");
                toggle_notifation.setChecked(postpone.equals("0") ? false : true);
                schIsPostpone = postpone.equals("0") ? 0 : 1;
                important = getIntent().getStringExtra("important");
                displaytime = getIntent().getStringExtra("displaytime");
                // postpone "1" together with displaytime "0" restores the full all-day state,
                // radio buttons and hidden panel included.
                if (postpone.equals("1") && "0".equals(displaytime)) {
                    tx_t.setTextColor(getResources().getColor(R.color.gongkai_txt));
                    db_t.setTextColor(getResources().getColor(R.color.text_dibudaohang));
                    radioi1.setChecked(false);
                    radioi2.setChecked(true);
                    bottom_lll.setVisibility(View.GONE);
                    time_tv.setText("全天");
                    schIsPostpone = 1;
                }
                // An empty "coclor" extra means uncategorised. Otherwise the id is parsed, and a
                // non-zero id is looked up for its "ctgText" name.
                if ("".equals(getIntent().getStringExtra("coclor"))) {
                    coclor = 0;
                    tagname = "未分类";
                } else {
                    coclor = Integer.parseInt(getIntent().getStringExtra("coclor"));
                    if (coclor == 0) {
                        tagname = "未分类";
                    } else {
                        tagname = app.QueryTagNameData(coclor).get("ctgText");
                    }
                }
                state_tv.setText(tagname);
                addeverytask_tv.setText(task_content);
                addeverytask_tv.setSelection(task_content.length());
                rilibianhua_tv.setText(nyr);
                newbuild_ymd_state.setText(ymd);
                // displaytime "0" shows the all-day label even when postpone is not "1"; in that
                // case the radio buttons keep their layout state.
                if ("0".equals(displaytime)) {
                    time_tv.setText("全天");
                } else {
                    time_tv.setText(state);
                }
                morenlingshen_tv.setText(lingshengname);
                String before = "";
                // Same minutes-to-label mapping as the create path, but applied to the edited
                // entry's own offset.
                if (beforetime == 0) {
                    before = "准时提醒";
                } else {
                    if (beforetime == 5) {
                        before = "5分钟";
                    } else if (beforetime == 15) {
                        before = "15分钟";
                    } else if (beforetime == 30) {
                        before = "30分钟";
                    } else if (beforetime == 60) {
                        before = "1小时";
                    } else if (beforetime == 120) {
                        before = "2小时";
                    } else if (beforetime == 1440) {
                        before = "1天";
                    } else if (beforetime == 2880) {
                        before = "2天";
                    } else if (beforetime == 10080) {
                        before = "1周";
                    }
                }
                if (before.equals("准时提醒")) {
                    tixing_tv.setText(before);
                } else {
                    tixing_tv.setText("提前" + before);
                }
            }
        } else { // 传入了日期
            // New entry for a passed date: the date text comes from the extra, and the other
            // defaults match the create-for-today path.
            ringcode = sharedPrefUtil.getString(mcontext, "userFile", "musicCode", "g_88");
            rilibianhua_tv.setText(newTiming);
            Date dateNew = DateUtil.parseDate(newTiming);
            // Difference in days from today's midnight to the given date. Rounding absorbs a day
            // that is an hour longer or shorter. Positive values are past days: 1 gives 昨天 and 3
            // gives 3天前. A date two days ahead gives -2, shown as 2天后.
            int day = (int) Math.round((DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime() - dateNew.getTime())
                    / (24 * 60 * 60 * 1000.0));
            String dayState;
            if (day > 0) { // 过去
                if (day == 1) {
                    dayState = "昨天" + "  ";
                } else {
                    dayState = day + "天前" + "  ";
                }
            } else {
                if (day == 0) {
                    dayState = "今天" + "  ";
                } else {
                    if (Math.abs(day) == 1) {
                        dayState = "明天" + "  ";
                    } else {
                        dayState = Math.abs(day) + "天后" + "  ";
                    }
                }
            }
            newbuild_ymd_state.setText(dayState + CharacterUtil.getWeekOfDate(AddEverydayDetailTaskActivity.this,
                    DateUtil.parseDate(newTiming)));
            String before = "";
            if (setBefore == 0) {
                before = "准时提醒";
            } else {
                if (setBefore == 5) {
                    before = "5分钟";
                } else if (setBefore == 15) {
                    before = "15分钟";
                } else if (setBefore == 30) {
                    before = "30分钟";
                } else if (setBefore == 60) {
                    before = "1小时";
                } else if (setBefore == 120) {
                    before = "2小时";
                } else if (setBefore == 1440) {
                    before = "1天";
                } else if (setBefore == 2880) {
                    before = "2天";
                } else if (setBefore == 10080) {
                    before = "1周";
                }
            }
            initValues();
            if (setBefore == 0) {
                tixing_tv.setText(before);
                isAlarm = 1;
            } else {
                isAlarm = 3;
                tixing_tv.setText("提前" + before);
            }
            // Even for a passed date, the time shown is the clock time when init ran.
            time_tv.setText(DateUtil.formatDateTime(dateToday).substring(11, 16).toString());
            state_tv.setText("未分类");
            morenlingshen_tv.setText(ringdesc);
        }
    }

    /**
     * Sends all of these views to onClick(View). The three date views share one case there, and so
     * do the three time views.
     */
    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
        rili_tv.setOnClickListener(this);
        rilibianhua_tv.setOnClickListener(this);
        date_ll.setOnClickListener(this);
        time_tv.setOnClickListener(this);
        timeanniu_imag.setOnClickListener(this);
        zhuangtai_re.setOnClickListener(this);
        lingsheng_ll.setOnClickListener(this);
        tixing_tv.setOnClickListener(this);
        rili_ll.setOnClickListener(this);
        qingyingyong_tv.setOnClickListener(this);
        time_rl.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {
    }

    /**
     * Shows an alert whose body reads that the pasted content is empty. show() comes before the
     * window's content is set, so the custom layout replaces the one the dialog builds when shown.
     * The OK view cancels the dialog.
     */
    @SuppressWarnings("deprecation")
    private void alertClipIsEmptry() {
        // 创建对话框
        final AlertDialog builder = new AlertDialog.Builder(AddEverydayDetailTaskActivity.this).create();
        builder.show();
        // 获取对话框窗口参数
        Window window = builder.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Makes the dialog window slightly translucent and keeps it centred.
        params.alpha = 0.92f;
        params.gravity = Gravity.CENTER;
        // 设置属性
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_alert_ok);
        final TextView ok = (TextView) window.findViewById(R.id.delete_ok);
        TextView alert_msg = (TextView) window.findViewById(R.id.alert_msg);
        alert_msg.setText("粘贴内容不能为空！");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });
    }

    //本地数据id
    String id ;

    // 0 全天，1 指定时间
     int timestr;

    /**
     * Starts ClockService with the "WriteAlarmClockwrite" extra set to "0". When the "firstLogin"
     * preference is anything other than "0", it first rewrites the alarms through QueryAlarmData.
     */
    private void initDate() {
        if (!"0".equals(sharedPrefUtil.getString(AddEverydayDetailTaskActivity.this, "userFile", "firstLogin", "0"))) {
            QueryAlarmData.writeAlarm(getApplicationContext());
            Intent intent = new Intent(AddEverydayDetailTaskActivity.this, ClockService.class);
            intent.setAction("com.lorberia.schedule.service.ClockService");
            intent.setPackage(getPackageName());
            intent.putExtra("WriteAlarmClockwrite", "0");
            startService(intent);
        } else {
            Intent intent = new Intent(AddEverydayDetailTaskActivity.this, ClockService.class);
            intent.setAction("com.lorberia.schedule.service.ClockService");
            intent.setPackage(getPackageName());
            intent.putExtra("WriteAlarmClockwrite", "0");
            startService(intent);
        }
    }

    /**
     * Handles the header, date, time, category, ring, reminder and URL views. Saving happens under
     * top_ll_right; the other cases open a dialog or start an activity for a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.top_ll_right:
                String tixing = "准时提醒";
                int hasUrl;
                // hasUrl is 1 when a URL has been attached and 0 otherwise; it is passed to the
                // insert and update calls.
                if (!"".equals(url)) {
                    hasUrl = 1;
                } else {
                    hasUrl = 0;
                }
                // Reverses the label mapping used in init and in the grid, so each label becomes
                // minutes. For example, 提前2天 becomes 2880. Any other text, including a bare 提前,
                // leaves 0.
                String timeStr = tixing_tv.getText().toString();
                int setBeforeint = 0;
                if (tixing.equals(timeStr)) {
                    setBeforeint = 0;
                } else if ("提前5分钟".equals(timeStr)) {
                    setBeforeint = 5;
                } else if ("提前15分钟".equals(timeStr)) {
                    setBeforeint = 15;
                } else if ("提前30分钟".equals(timeStr)) {
                    setBeforeint = 30;
                } else if ("提前1小时".equals(timeStr)) {
                    setBeforeint = 60;
                } else if ("提前2小时".equals(timeStr)) {
                    setBeforeint = 120;
                } else if ("提前1天".equals(timeStr)) {
                    setBeforeint = 1440;
                } else if ("提前2天".equals(timeStr)) {
                    setBeforeint = 2880;
                } else if ("提前1周".equals(timeStr)) {
                    setBeforeint = 10080;
                }
                // Creation time and last-update time share one timestamp.
                Date sysDate = new Date();
                String lastUpaneTime = DateUtil.formatDateTimeSs(sysDate);
                String createtime = DateUtil.formatDateTimeSs(sysDate);
                if ("".equals(id) || id == null) {// 如果id为空
                    //写入本地数据

                    int scheduleId = app.getLocalId(-1, "ScheduleTable", "schID");

                    sharedPrefUtil.putString(mcontext, "userFile", "schID", scheduleId + "");
                    // An empty content field shows a toast and returns before finish(), so the
                    // user stays on the form with its values kept.
                    if ("".equals(addeverytask_tv.getText().toString().trim()) || addeverytask_tv.getText().toString().trim() == null) {
                        Toast.makeText(mcontext, "提醒内容不能为空!!!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        try {
                            String tvtime = time_tv.getText().toString();
                            // 判断是否是全天
                            boolean chenggong = false;
                            // An all-day insert stores alltime as its time, while a timed insert
                            // stores the HH:mm shown in time_tv.
                            if ("全天".equals(time_tv.getText().toString())) {
                                timestr = 0;
                                chenggong = App.getDBcApplication().insertScheduleData(addeverytask_tv.getText().toString(),
                                        rilibianhua_tv.getText().toString(), alltime, isAlarm, setBeforeint,
                                        timestr, schIsPostpone, 0, coclor, 0, createtime, "", 0, "", "", 0, "", lastUpaneTime,
                                        1, 0, 0, morenlingshen_tv.getText().toString(), ringcode, recommendname,
                                        0, 0, hasUrl, url, "", 0, 0, 0, 0, "", "0", "0");
                            } else {
                                timestr = 1;

                                 chenggong = App.getDBcApplication().insertScheduleData(addeverytask_tv.getText().toString(),
                                         rilibianhua_tv.getText().toString(), tvtime, isAlarm, setBeforeint,
                                         timestr, schIsPostpone, 0, coclor, 0, createtime, "", 0, "", "", 0, "", lastUpaneTime,
                                         1, 0, 0, morenlingshen_tv.getText().toString(), ringcode, recommendname,
                                         0, 0, hasUrl, url, "", 0, 0, 0, 0, "", "0", "0");
                            }
                            // Alarms are rewritten only when the insert reports success; failure
                            // only shows a toast.
                            if (chenggong) {
                                Toast.makeText(mcontext, "保存成功！", Toast.LENGTH_LONG).show();
                                // 写入到本地闹钟
                                // 开启闹钟
                                QueryAlarmData.writeAlarm(getApplicationContext());
                            } else {
                                Toast.makeText(mcontext, "保存失败！", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Saves an existing entry. A NumberFormatException from any parse below skips
                    // the rest of this block, but the activity still runs the upload check and
                    // finishes.
                    try {
                        Map<String, String> mapRepParent = app.QueryStateData(Integer
                                .parseInt(repid));
                        // This updates the repeat parent before the update below, only when the
                        // content is not empty. For ids of zero or more
                        // it runs a second time after the update below.
                        if (mapRepParent != null && !"".equals(addeverytask_tv.getText().toString().trim())) {
                            String repDateOne = StringUtils
                                    .getIsStringEqulesNull(mapRepParent
                                            .get("repDateOne"));
                            String repDateTwo = StringUtils
                                    .getIsStringEqulesNull(mapRepParent
                                            .get("repDateTwo"));
                            if (!"".equals(StringUtils
                                    .getIsStringEqulesNull(repdate))) {
                                setParentState(Integer.parseInt(repid),
                                        repdate, repDateTwo, repDateOne,
                                        mapRepParent);
                            }
                        }
                        if ("".equals(addeverytask_tv.getText().toString()
                                .trim())
                                || addeverytask_tv.getText().toString().trim() == null) {
                            Toast.makeText(mcontext, "提醒内容不能为空!!!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            String tv = "";
                            // 判断是否是全天
                            if ("全天".equals(time_tv.getText().toString())) {
                                tv = DateUtil.formatDateTime(new Date())
                                        .substring(11, 16).toString();
                                timestr = 0;
                            } else {
                                tv = time_tv.getText().toString();
                                timestr = 1;
                            }

                            // A negative local id goes to this update, which passes 1 in the
                            // argument after lastUpaneTime. Non-negative ids pass 2 there instead.
                            if (Integer.parseInt(id) < 0) {
                                // update
                                App.getDBcApplication()
                                        .updateScheduleData(
                                                Integer.parseInt(id),
                                                addeverytask_tv.getText()
                                                        .toString(),
                                                rilibianhua_tv.getText()
                                                        .toString(),
                                                tv,
                                                isAlarm,
                                                setBeforeint,
                                                timestr,
                                                schIsPostpone,
                                                Integer.parseInt(important),
                                                coclor,
                                                Integer.parseInt(isEnd),
                                                "",
                                                0,
                                                "",
                                                "",
                                                0,
                                                "",
                                                lastUpaneTime,
                                                1,
                                                0,
                                                0,
                                                morenlingshen_tv.getText()
                                                        .toString(), ringcode, recommendname, 0,
                                                Integer.parseInt(aid),
                                                hasUrl,
                                                url, "", 1,
                                                Integer.parseInt(friendID), recommendID, 0, "0", "0", "0", "0", "0", "0", "0", "", "");
                            } else {
                                // The calls in both branches pass the same arguments, so
                                // recommendname does not change what is written.
                                if (!"".equals(recommendname) && !"null".equals(recommendname)) {
                                    App.getDBcApplication()
                                            .updateScheduleData(
                                                    Integer.parseInt(id),
                                                    addeverytask_tv.getText()
                                                            .toString(),
                                                    rilibianhua_tv.getText()
                                                            .toString(),
                                                    tv,
                                                    isAlarm,
                                                    setBeforeint,
                                                    timestr,
                                                    schIsPostpone,
                                                    Integer.parseInt(important),
                                                    coclor,
                                                    Integer.parseInt(isEnd),
                                                    "",
                                                    0,
                                                    "",
                                                    "",
                                                    0,
                                                    "",
                                                    lastUpaneTime,
                                                    2,
                                                    0,
                                                    0,
                                                    morenlingshen_tv.getText()
                                                            .toString(), ringcode, recommendname, 0,
                                                    Integer.parseInt(aid),
                                                    hasUrl,
                                                    url, "", 1,
                                                    Integer.parseInt(friendID), recommendID, 0, "0", "0", "0", "0", "0", "0", "0", "", "");


                                } else {
                                    App.getDBcApplication()
                                            .updateScheduleData(
                                                    Integer.parseInt(id),
                                                    addeverytask_tv.getText()
                                                            .toString(),
                                                    rilibianhua_tv.getText()
                                                            .toString(),
                                                    tv,
                                                    isAlarm,
                                                    setBeforeint,
                                                    timestr,
                                                    schIsPostpone,
                                                    Integer.parseInt(important),
                                                    coclor,
                                                    Integer.parseInt(isEnd),
                                                    "",
                                                    0,
                                                    "",
                                                    "",
                                                    0,
                                                    "",
                                                    lastUpaneTime,
                                                    2,
                                                    0,
                                                    0,
                                                    morenlingshen_tv.getText()
                                                            .toString(), ringcode, recommendname, 0,
                                                    Integer.parseInt(aid),
                                                    hasUrl,
                                                    url, "", 1,
                                                    Integer.parseInt(friendID), recommendID, 0, "0", "0", "0", "0", "0", "0", "0", "", "");

                                }
                                // For non-negative ids the repeat parent is adjusted again after
                                // the update, using the same map that was read before it.
                                if (mapRepParent != null) {
                                    String repDateOne = StringUtils
                                            .getIsStringEqulesNull(mapRepParent
                                                    .get("repDateOne"));
                                    String repDateTwo = StringUtils
                                            .getIsStringEqulesNull(mapRepParent
                                                    .get("repDateTwo"));
                                    if (!"".equals(StringUtils
                                            .getIsStringEqulesNull(repdate))) {
                                        setParentState(
                                                Integer.parseInt(repid),
                                                repdate, repDateTwo,
                                                repDateOne, mapRepParent);
                                    }
                                }
                            }

                            // 开启闹钟
                            QueryAlarmData.writeAlarm(getApplicationContext());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // upload() runs only when NetUtil reports a connection. finish() runs after every
                // save attempt except the two empty-content returns.
                if (NetUtil.getConnectState(mcontext) != NetUtil.NetWorkState.NONE) {
                    upload();
                }
                finish();
                break;
            // 选择日期
            case R.id.rili_tv:
                // Opens the calendar picker with the current date; the chosen date comes back
                // under REQUEST_YMD.
                Intent intent = new Intent(this, DateCalendarActivity.class);
                intent.putExtra("sourse", 1);
                intent.putExtra("dateTime", rilibianhua_tv.getText().toString());
                startActivityForResult(intent, REQUEST_YMD);
                break;
            case R.id.rilibianhua_tv:
            case R.id.date_ll:
            case R.id.rili_ll:
                // Tapping the date moves it forward by one day, with an animation.
                selectDateView();
                break;
            case R.id.time_rl:
            case R.id.time_tv:
            case R.id.timeanniu_imag:
                // Rounds the shown time to a multiple of five minutes, then opens the clock
                // dialog.
                selectTimeView();
                break;
            // 选择分类
            case R.id.zhuangtai_re:
                // Opens the category picker with the current name; it returns the new name and its
                // coclor id under CHECK_STATE.
                Intent zhuangtai = new Intent(mcontext, StateActivity.class);
                zhuangtai.putExtra("statename", state_tv.getText().toString());
                startActivityForResult(zhuangtai, CHECK_STATE);
                break;
            case R.id.lingsheng_ll:
                // Opens the ring picker; it returns a name and a code under CHOOSE_MUSIC.
                Intent lingsheng = new Intent(mcontext, LingShengActivity.class);
                startActivityForResult(lingsheng, CHOOSE_MUSIC);
                break;
            case R.id.tixing_tv:
                // Opens the reminder-offset grid dialog.
                initBeforeDiaLog();
                break;
            case R.id.qingyingyong_tv:
                // Opens the URL editor with the current url; the result arrives under URL_SELECT.
                Intent tixingname = new Intent(mcontext, AddSchWebUrlActivity.class);
                tixingname.putExtra("url", url);
                startActivityForResult(tixingname, URL_SELECT);
                break;
        }

    }

    /**
     * @Title: selectTimeView
     * @Description: 选择时间
     * @return void 返回类型
     */
    private void selectTimeView() {
        // The all-day label is first replaced with the current HH:mm so that the split on ":"
        // below has two parts.
        if ("全天".equals(time_tv.getText().toString())) {
            time_tv.setText(DateUtil.formatDateTimeHm(new Date()));
        }
        // Only the empty string is excluded, so a null id also takes this branch. It rounds the
        // shown minutes up to the next multiple of five. For example, 10:42 gives (42/5+1)*5 = 45,
        // so 10:45. 08:57 gives 60, which carries to 09:00. 23:58 wraps to 00:00 without changing
        // the date.
        if (!"".equals(id)) {
            if (Integer.parseInt(time_tv.getText().toString().split(":")[1]) % 5 != 0) {
                int ie = (Integer.parseInt(time_tv.getText().toString().split(":")[1])
                        / 5 + 1)
                        * 5;
                if (ie == 60) {
                    if (Integer.parseInt(time_tv.getText().toString()
                            .split(":")[0]) == 23) {
                        time_tv.setText("00:00");
                    } else {
                        // The incremented hour is zero-padded, so 08:57 becomes 09:00.
                        int nextHour = Integer
                                .parseInt(time_tv.getText().toString()
                                        .split(":")[0]) + 1;
                        time_tv.setText((nextHour < 10 ? "0" + nextHour : "" + nextHour) + ":00");
                    }
                } else {
                    time_tv.setText(time_tv.getText().toString().split(":")[0]
                            + ":"
                            + (ie < 10 ? "0" + ie : ie));
                }
            }
        } else {
            // 当前时间
            String currentimg[] = DateUtil.formatDateTime(new Date()).split(
                    " ");
            // 判断时间是否为5的倍数分钟
            if (Integer.parseInt(currentimg[1].split(":")[1]) % 5 == 0) {
                time_tv.setText(currentimg[1]);
            } else {
                int ie = (Integer.parseInt(currentimg[1].split(":")[1]) / 5 + 1) * 5;
                if (ie == 60) {
                    // 时间向上进位1小时
                    if (Integer.parseInt(time_tv.getText().toString()
                            .split(":")[0]) == 23) {
                        time_tv.setText("00:00");
                    } else {
                        int nextHour = Integer.parseInt(time_tv.getText()
                                .toString().split(":")[0]) + 1;
                        time_tv.setText((nextHour < 10 ? "0" + nextHour : "" + nextHour) + ":00");
                    }
                } else {
                    time_tv.setText(time_tv.getText().toString().split(":")[0]
                            + ":"
                            + (ie < 10 ? "0" + ie : ie));
                }
            }
        }
        // The clock dialog reads time_tv when it is built, so the rounding above must finish
        // before it opens.
        initDiaLog();
    }

    /**
     * @Title: selectDateView
     * @Description: 选择日期
     * @return void 返回类型
     */
    private void selectDateView() {
        // Advances the shown date by one day. Calendar rolls over out-of-range days, so the last
        // day of a 31-day month plus one becomes day 1 of the next month. The result is written
        // back zero-padded, with the same relative-day label rules as init.
        Calendar c = Calendar.getInstance();
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.fade_top);
        String date[] = rilibianhua_tv.getText().toString().split("-");

        // Calendar months start at 0, hence the -1; the +1 on the day is the one-day step.
        c.set(Integer.parseInt(date[0]),
                Integer.parseInt(date[1]) - 1,
                Integer.parseInt(date[2]) + 1);
        String mYear = String.valueOf(c.get(Calendar.YEAR));
        // 获取月份
        String mMonth = c.get(Calendar.MONTH) + 1 < 10 ? "0"
                + (c.get(Calendar.MONTH) + 1) : ""
                + (c.get(Calendar.MONTH) + 1);
        // 获取月份中的日期号码
        String mDay = c.get(Calendar.DAY_OF_MONTH) < 10 ? "0"
                + c.get(Calendar.DAY_OF_MONTH) : ""
                + c.get(Calendar.DAY_OF_MONTH);
        ymd = mYear + "-" + mMonth + "-" + mDay;
        /**
         * 相差天数
         */
        Date dateNew = DateUtil.parseDate(ymd);
        int day = (int) Math.round((DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime() - dateNew.getTime())
                / (24 * 60 * 60 * 1000.0));
        if (day > 0) { // 过去
            if (day == 1) {
                ymdState = "昨天" + "  ";
            } else {
                ymdState = day + "天前" + "  ";
            }
        } else {
            if (day == 0) {
                ymdState = "今天" + "  ";
            } else {
                if (Math.abs(day) == 1) {
                    ymdState = "明天" + "  ";
                } else {
                    ymdState = Math.abs(day) + "天后" + "  ";
                }
            }
        }
        // The weekday is taken from the advanced Calendar value, which is the same date as ymd.
        ymdState = ymdState + CharacterUtil.getWeekOfDate(AddEverydayDetailTaskActivity.this, c.getTime());
        newbuild_ymd_state.setText(ymdState);
        // The same fade_top animation runs on both views. When it ends, the new date and label are
        // shown and both views fade in.
        animation.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                rilibianhua_tv.setText(ymd);
                newbuild_ymd_state.setText(ymdState);
                rilibianhua_tv.startAnimation(AnimationUtils.loadAnimation(
                        mcontext, R.anim.fade_in));
                newbuild_ymd_state.startAnimation(AnimationUtils.loadAnimation(
                        mcontext, R.anim.fade_in));
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
        rilibianhua_tv.startAnimation(animation);
        newbuild_ymd_state.startAnimation(animation);
    }



    /**
     * Maps the default offset to a grid position: 0 for a zero offset, then 1–8 for 5, 15, 30, 60,
     * 120, 1440, 2880 and 10080 minutes. Any other value leaves lastIndex unchanged.
     */
    private void initValues() {
        if (setBefore == timeInt) {
            lastIndex = 0;
        } else if (setBefore == 5) {
            lastIndex = 1;
        } else if (setBefore == 15) {
            lastIndex = 2;
        } else if (setBefore == 30) {
            lastIndex = 3;
        } else if (setBefore == 60) {
            lastIndex = 4;
        } else if (setBefore == 120) {
            lastIndex = 5;
        } else if (setBefore == 1440) {
            lastIndex = 6;
        } else if (setBefore == 2880) {
            lastIndex = 7;
        } else if (setBefore == 10080) {
            lastIndex = 8;
        }
    }

    /**
     * Shared with the grid's click handler, which calls notifyDataSetChanged on this field, so it
     * must be the adapter currently attached to the grid.
     */
    GridBeforeAdapter adapter = null;
    /**
     * Selection state by grid position: 0 is the on-time cell and 1–8 are the advance cells.
     * getView reads an entry for every position of the label array, so each position must have an
     * entry before rendering; initdata fills 0 and the adapter constructor fills 1–8.
     */
    Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    /**
     * Builds the reminder-offset dialog anchored at the bottom, with its width set to the screen
     * width minus 30 pixels, then lets MyBeforeOnClick fill it.
     */
    private void initBeforeDiaLog() {
        final Dialog diaLog = new Dialog(mcontext,
                R.style.dialog_translucent);
        Window window = diaLog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        View view = LayoutInflater.from(mcontext).inflate(
                R.layout.dialog_naozhongtiqian, null);
        diaLog.setCanceledOnTouchOutside(true);
        diaLog.setContentView(view);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
        diaLog.show();
        new MyBeforeOnClick(diaLog, view);

    }

    /**
     * Grid position that matches the current tixing_tv label; set by initdata and read by initMap.
     * An unrecognised label keeps the previous value.
     */
    int index = 0;

    /**
     * Selects only position index among the advance cells 1–8. When index is 0, all of them end up
     * unselected, and the on-time cell at 0 is left to initdata.
     */
    private void initMap() {
        for (int i = 1; i < 9; i++) {
            if (i == index) {
                map.put(i, true);
            } else {
                map.put(i, false);
            }
        }
    }

    /**
     * Clears the advance cells 1–8 but leaves the on-time cell alone, so on-time can stay combined
     * with at most one advance cell.
     */
    private void initMap1() {
        for (int i = 1; i < 9; i++) {
            map.put(i, false);
        }
    }

    /**
     * Builds the clock dialog at the bottom of the screen as a square as wide as the screen, at
     * 0.8 alpha, and hands it to MyClick.
     */
    private void initDiaLog() {
        final Dialog diaLog = new Dialog(mcontext,
                R.style.dialog_clock_translucent);
        Window window = diaLog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.8f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
        diaLog.setCanceledOnTouchOutside(true);
        diaLog.setContentView(view);
        params.height = getWindowManager().getDefaultDisplay().getWidth();
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        diaLog.show();
        new MyClick(diaLog, view);
    }

    /**
     * Wires the reminder dialog. initview must run before initdata, because the adapter that
     * initdata attaches writes into the activity fields initview assigns, such as ll, tixing_ll
     * and the preview texts.
     */
    class MyBeforeOnClick implements OnClickListener {
        private Dialog dialog;
        private View view;
        private LinearLayout detail_close;
        private GridView before_gridview;
        boolean beforeFag;

        public MyBeforeOnClick(Dialog dialog, View view) {
            this.dialog = dialog;
            this.view = view;
            initview();
            initdata();
        }

        private void initview() {
            detail_close = (LinearLayout) view.findViewById(R.id.detail_close);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            tixingcishu_tv = (TextView) view.findViewById(R.id.tixingcishu_tv);
            year_tv = (TextView) view.findViewById(R.id.year_tv);
            HHmmtime_tv = (TextView) view.findViewById(R.id.time_tv);
            tixing_ll = (LinearLayout) view.findViewById(R.id.tixing_ll);
            tixingcishu_tv1 = (TextView) view.findViewById(R.id.tixingcishu_tv1);
            year_tv1 = (TextView) view.findViewById(R.id.year_tv1);
            time_tv1 = (TextView) view.findViewById(R.id.time_tv1);
            before_gridview = (GridView) view.findViewById(R.id.before_gridview);
            // Each grid cell is 100dp tall, converted to pixels.
            height = Utils.dipTopx(mcontext, 100);
            befStrings = mcontext.getResources().getStringArray(R.array.before_time);
            tixingcishu_tv.setText("1");
            detail_close.setOnClickListener(this);

        }

        int height;

        /**
         * Sets the initial selection from the current label. For a new entry the on-time cell
         * starts selected even when an advance label is shown, which matches the isAlarm 3 set in
         * init. For an edited entry it is selected only when isAlarm is 1 or 3.
         */
        private void initdata() {
            if ("".equals(id)|| id == null) {  //如果id为空
                map.put(0, true);
                if (tixing_tv.getText().toString().equals("准时提醒")) {
                    index = 0;
                } else if (tixing_tv.getText().toString().equals("提前5分钟")) {
                    index = 1;
                } else if (tixing_tv.getText().toString().equals("提前15分钟")) {
                    index = 2;
                } else if (tixing_tv.getText().toString().equals("提前30分钟")) {
                    index = 3;
                } else if (tixing_tv.getText().toString().equals("提前1小时")) {
                    index = 4;
                } else if (tixing_tv.getText().toString().equals("提前2小时")) {
                    index = 5;
                } else if (tixing_tv.getText().toString().equals("提前1天")) {
                    index = 6;
                } else if (tixing_tv.getText().toString().equals("提前2天")) {
                    index = 7;
                } else if (tixing_tv.getText().toString().equals("提前1周")) {
                    index = 8;
                }
                // index is marked selected again here; for 0 this only repeats the on-time entry
                // set above.
                map.put(index, true);
                adapter = new GridBeforeAdapter(mcontext, befStrings, height, index);
                before_gridview.setAdapter(adapter);

            } else { //如果id不为空
                if (1 == isAlarm || 3 == isAlarm) {
                    map.put(0, true);
                } else {
                    map.put(0, false);
                }
                if (tixing_tv.getText().toString().equals("准时提醒")) {
                    index = 0;
                } else if (tixing_tv.getText().toString().equals("提前5分钟")) {
                    index = 1;
                } else if (tixing_tv.getText().toString().equals("提前15分钟")) {
                    index = 2;
                } else if (tixing_tv.getText().toString().equals("提前30分钟")) {
                    index = 3;
                } else if (tixing_tv.getText().toString().equals("提前1小时")) {
                    index = 4;
                } else if (tixing_tv.getText().toString().equals("提前2小时")) {
                    index = 5;
                } else if (tixing_tv.getText().toString().equals("提前1天")) {
                    index = 6;
                } else if (tixing_tv.getText().toString().equals("提前2天")) {
                    index = 7;
                } else if (tixing_tv.getText().toString().equals("提前1周")) {
                    index = 8;
                }
                map.put(index, true);
                adapter = new GridBeforeAdapter(mcontext, befStrings, height, index);
                before_gridview.setAdapter(adapter);
            }
        }

        String[] befStrings;

        /**
         * Only the close view is registered with this listener, so dismissing the dialog is the
         * only action that runs.
         */
        @Override
        public void onClick(View v) {
            Animation animation = new TranslateAnimation(
                    -view.getWidth(),
                    0,
                    0,
                    0);
            Animation animation1 = new TranslateAnimation(
                    view.getWidth(),
                    0,
                    0,
                    0);
            animation.setDuration(400);
            animation1.setDuration(400);
            switch (v.getId()) {

                case R.id.detail_close:
                    dialog.dismiss();
                    break;

            }
        }

    }

    /**
     * Shows each label of the array as a cell. The on-time label appears as-is; every other label
     * has the form number-unit and is split into two lines. Clicking a cell toggles it in the
     * shared map and redraws. Each getView call also recomputes isAlarm, the tixing_tv label and
     * the preview times from the whole map.
     */
    public class GridBeforeAdapter extends BaseAdapter {
        private Context context;
        private String[] beforeTime;
        private int height;
        /**
         * Advance cell clicked last. Clicking it again toggles it; clicking a different advance
         * cell clears 1–8 and selects the new one.
         */
        private int lastIndex;
        String onTimeLabel = "准时提醒";

        public GridBeforeAdapter(Context context, String[] beforeTime,
                                 int height, int lastIndex) {
            this.context = context;
            this.beforeTime = beforeTime;
            this.height = height;
            this.lastIndex = lastIndex;
            // Runs initMap in the constructor, so the activity's index field must be set before
            // the adapter is created.
            initMap();
        }

        public int getCount() {
            return beforeTime.length;
        }

        public Object getItem(int position) {
            return beforeTime[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public String[] getBeforeTime() {
            return beforeTime;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewWapper warp = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_grid_before_item, null);
                warp = new ViewWapper(convertView);
                convertView.setTag(warp);
            } else {
                warp = (ViewWapper) convertView.getTag();
            }
            // Every cell uses the fixed pixel height passed in, whatever the row content.
            LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            LinearLayout before_ll = warp.getBeforLL();
            before_ll.setLayoutParams(pms);
            final TextView before_tv = warp.getBeforTime();
            final TextView before_state = warp.getBeforState();
            final String time = beforeTime[position];
            if (time.equals(onTimeLabel)) {
                before_tv.setText(time);
                before_tv.setTextSize(15);
            } else {
                // Every label other than the on-time one must contain "-", or dv[1] throws.
                String[] dv = time.split("-");
                String d = dv[0];
                String v = dv[1];
                before_tv.setText(d);
                before_state.setText(v);
            }
            before_ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The on-time cell toggles independently of the others. Example: with on-time
                    // selected and lastIndex 0, tapping 5-分钟 at position 1 clears 1–8, selects 1
                    // and sets lastIndex to 1; two cells are then selected, giving isAlarm 3.
                    // Tapping it again deselects it, leaving isAlarm 1.
                    if (position == 0) {
                        if (map.get(0).booleanValue()) {
                            map.put(position, false);
                        } else {
                            map.put(position, true);
                        }
                    } else {
                        if (position == lastIndex) {
                            if (map.get(position).booleanValue()) {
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
                    adapter.notifyDataSetChanged();
                }
            });
            if (position == 0) {
                if (map.get(position).booleanValue()) {
                    before_ll.setBackgroundColor(getResources().getColor(
                            R.color.sunday_txt));
                    before_tv.setTextColor(getResources().getColor(
                            R.color.white));
                } else {
                    before_ll.setBackgroundColor(getResources().getColor(
                            R.color.choosedate));
                    before_tv.setTextColor(getResources().getColor(
                            R.color.gongkai_txt));
                }
            } else {
                if (map.get(position).booleanValue()) {
                    before_ll.setBackgroundColor(getResources().getColor(
                            R.color.mingtian_color));
                    before_tv.setTextColor(getResources().getColor(
                            R.color.white));
                    before_state.setTextColor(getResources().getColor(
                            R.color.white));
                } else {
                    before_ll.setBackgroundColor(getResources().getColor(
                            R.color.choosedate));
                    before_tv.setTextColor(getResources().getColor(
                            R.color.gongkai_txt));
                    before_state.setTextColor(getResources().getColor(
                            R.color.gongkai_txt));
                }
            }
            // Counts the selected cells. This local index hides the activity field. The preview
            // row is hidden whenever any cell is unselected, and only the two-selected case below
            // shows it again.
            int index = 0;
            for (int i = 0; i < beforeTime.length; i++) {

                if (map.get(i).booleanValue()) {
                    index++;
                } else {
                    tixing_ll.setVisibility(View.GONE);
                }
            }
            // The all-day label has no HH:mm, so the preview uses alltime instead.
            String HHmmTime;
            if ("全天".equals(time_tv.getText().toString())) {
                HHmmTime = alltime;
            } else {
                HHmmTime = time_tv.getText().toString();
            }
            // One cell selected. If it is the on-time cell, isAlarm becomes 1 and the preview
            // shows the entry's date and time. If it is the advance cell this row draws, isAlarm
            // becomes 2 and the label is set from that cell.
            if (index == 1) {
                ll.setVisibility(View.VISIBLE);
                tixing_ll.setVisibility(View.GONE);
                if (map.get(0).booleanValue()) {// 准时提醒
                    tixing_tv.setText(onTimeLabel);
                    isAlarm = 1;
                    String nyr = DateUtil.formatDate(DateUtil
                            .parseDate(rilibianhua_tv.getText().toString()));
                    year_tv.setText(nyr);
                    HHmmtime_tv.setText(HHmmTime);
                } else {
                    if (map.get(position).booleanValue()) {
                        isAlarm = 2;
                        if ("5-分钟".equals(time)) {
                            tixing_tv.setText("提前5分钟");
                        } else if ("15-分钟".equals(time)) {
                            tixing_tv.setText("提前15分钟");
                        } else if ("30-分钟".equals(time)) {
                            tixing_tv.setText("提前30分钟");
                        } else if ("1-小时".equals(time)) {
                            tixing_tv.setText("提前1小时");
                        } else if ("2-小时".equals(time)) {
                            tixing_tv.setText("提前2小时");
                        } else if ("1-天".equals(time)) {
                            tixing_tv.setText("提前1天");
                        } else if ("2-天".equals(time)) {
                            tixing_tv.setText("提前2天");
                        } else if ("1-周".equals(time)) {
                            tixing_tv.setText("提前1周");
                        }
                        String nyrs = DateUtil.formatDateTime(DateUtil
                                .parseDateTime(rilibianhua_tv.getText().toString() + " " + HHmmTime));
                        year_tv.setText(nyrs.substring(0, 10));
                        HHmmtime_tv.setText(nyrs.substring(11, 16));
                    }
                }
            } else if (index == 2) {
                ll.setVisibility(View.VISIBLE);
                tixing_ll.setVisibility(View.VISIBLE);
                isAlarm = 3;// 表示需要准时和提前都要
                if (map.get(position).booleanValue()) {
                    if ("5-分钟".equals(time)) {
                        tixing_tv.setText("提前5分钟");
                    } else if ("15-分钟".equals(time)) {
                        tixing_tv.setText("提前15分钟");
                    } else if ("30-分钟".equals(time)) {
                        tixing_tv.setText("提前30分钟");
                    } else if ("1-小时".equals(time)) {
                        tixing_tv.setText("提前1小时");
                    } else if ("2-小时".equals(time)) {
                        tixing_tv.setText("提前2小时");
                    } else if ("1-天".equals(time)) {
                        tixing_tv.setText("提前1天");
                    } else if ("2-天".equals(time)) {
                        tixing_tv.setText("提前2天");
                    } else if ("1-周".equals(time)) {
                        tixing_tv.setText("提前1周");
                    }
                    // 提前的分钟数
                    int setBeforeint = 0;
                    if (onTimeLabel.equals(time)) {
                        setBeforeint = 0;
                    } else if ("5-分钟".equals(time)) {
                        setBeforeint = 5;
                    } else if ("15-分钟".equals(time)) {
                        setBeforeint = 15;
                    } else if ("30-分钟".equals(time)) {
                        setBeforeint = 30;
                    } else if ("1-小时".equals(time)) {
                        setBeforeint = 60;
                    } else if ("2-小时".equals(time)) {
                        setBeforeint = 120;
                    } else if ("1-天".equals(time)) {
                        setBeforeint = 1440;
                    } else if ("2-天".equals(time)) {
                        setBeforeint = 2880;
                    } else if ("1-周".equals(time)) {
                        setBeforeint = 10080;
                    }
                    if (setBeforeint != 0) {
                        // Reminder time is the entry time minus the offset. For example, 09:00
                        // with 15-分钟 subtracts 15*60*1000 ms, giving 08:45 in the first preview
                        // row and 09:00 in the second. The largest offset, 10080*60*1000 =
                        // 604800000, still fits in an int.
                        String nyrs = DateUtil.formatDateTime(DateUtil
                                .parseDateTime(rilibianhua_tv.getText().toString() + " " + HHmmTime));
                        Date dates = DateUtil.parseDateTime(nyrs);
                        Date hou_dates = new Date(dates.getTime()
                                - setBeforeint * 60 * 1000);
                        String hou_nyrs = DateUtil.formatDateTime(hou_dates);
                        year_tv.setText(hou_nyrs.substring(0, 10));
                        HHmmtime_tv.setText(hou_nyrs.substring(11, 16));
                        year_tv1.setText(nyrs.substring(0, 10));
                        time_tv1.setText(nyrs.substring(11, 16));
                    }
                }
            } else {
                // No cell selected: the on-time cell is marked again in the map and the label
                // reset, without a redraw, and isAlarm keeps its previous value.
                map.put(0, true);
                ll.setVisibility(View.VISIBLE);
                tixing_ll.setVisibility(View.GONE);
                tixing_tv.setText(onTimeLabel);
            }
            return convertView;
        }

        /**
         * Cached on each recycled row through setTag; each child view is looked up once, on first
         * access.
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
                    before_state = (TextView) view
                            .findViewById(R.id.before_state);
                }
                return before_state;
            }
        }
    }

    /**
     * 闹钟表盘时间选择
     */

    class MyClick implements OnClickListener {

        /**
         * Counts down from 12 as initHour creates the hour labels, so each label's text matches
         * its tag i.
         */
        private int hours = 12;
        /**
         * Counts up as initMinutes creates the labels; the text is this counter times five,
         * zero-padded.
         */
        private int minutes = 0;
        private RelativeLayout rela_minutes;
        private RelativeLayout rela_hour;
        /**
         * Calendar.AM or Calendar.PM; every time computation in the dialog applies it.
         */
        private int grState;
        private Dialog dialog;
        private TextView dialog_tv_state;
        private Calendar calendar;
        private TextView tv_clock_state;
        private LinearLayout ll_clock;
        private TextView tv_clock_time;
        private TextView tv_clock_beforetime;
        /**
         * Child index of the highlighted minute label, cleared by the next chageMinutes call.
         */
        private int lastMinutes;
        private int width;
        private int centerX;
        private int centerY;
        /**
         * 选择小时数，选择分钟数
         */
        private String chooseHour;
        /**
         * Zero-padded minute string of the selected label. initMinutes always sets it, because the
         * floored minute is a multiple of five and every multiple from 00 to 55 has a label.
         */
        private String chooseMinute;

        /**
         * Seeds the Calendar from time_tv, or from the "allTime" preference when the all-day label
         * is shown. It then finds the views and builds both rings before reading AM/PM, because
         * the hour and minute handlers need chooseHour and chooseMinute, which the ring builders
         * set.
         */
        private MyClick(Dialog dialog, View view) {
            this.dialog = dialog;
            calendar = Calendar.getInstance();
            String[] hHmmTime;
            if ("全天".equals(time_tv.getText().toString())) {
                hHmmTime = sharedPrefUtil.getString(mcontext, "userFile", "allTime", "08:58").split(":");
            } else {
                hHmmTime = time_tv.getText().toString().split(":");
            }
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hHmmTime[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(hHmmTime[1]));
            rela_hour = (RelativeLayout) view.findViewById(R.id.rela_hour);
            rela_minutes = (RelativeLayout) view
                    .findViewById(R.id.rela_minutes);
            dialog_tv_state = (TextView) view.findViewById(R.id.dialog_tv_state);
            dialog_tv_state.setOnClickListener(this);
            tv_clock_state = (TextView) view.findViewById(R.id.tv_clock_state);
            tv_clock_state.setOnClickListener(this);
            ll_clock = (LinearLayout) view.findViewById(R.id.ll_clock);
            ll_clock.setOnClickListener(this);
            tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);
            tv_clock_beforetime = (TextView) view
                    .findViewById(R.id.tv_clock_beforetime);
            width = getWindowManager().getDefaultDisplay().getWidth();
            int h = Utils.dipTopx(mcontext, 40f);
            // Centre of the dial: half the screen width minus 16dp; centerY is also raised by half
            // of a 40dp label height.
            centerX = width / 2 - Utils.dipTopx(mcontext, 16f);
            centerY = width / 2 - Utils.dipTopx(mcontext, 16f) - h / 2;
            initclockValue();
            initHour();
            initMinutes();
            grState = calendar.get(Calendar.AM_PM);
            if (grState == Calendar.AM) {
                dialog_tv_state.setText("上午");
            } else {
                dialog_tv_state.setText("下午");
            }

        }

        private void initclockValue() {
            // Shows time_tv as it is, so it may show the all-day label.
            tv_clock_time.setText(time_tv.getText().toString());
        }

        /**
         * Places the hour labels on a 90dp circle, going clockwise from the top. i = 12 gives
         * angle 2π, so dx equals the radius and the label sits above the centre; i = 3 gives angle
         * π/2, so dy equals the radius and the label sits to the right.
         */
        private void initHour() {
            int hour = calendar.get(Calendar.HOUR);
            // Calendar.HOUR reports 12 o'clock as 0; the dial labels it 12.
            hour = hour == 0 ? 12 : hour;
            int dipTopx = Utils.dipTopx(mcontext, 90f);
            for (int i = 12; i >= 1; i--) {
                double value = i * (2 * Math.PI / 12);
                int dx = (int) (Math.cos(value) * dipTopx);
                int dy = (int) (Math.sin(value) * dipTopx);
                int cx = centerX + dy;
                int cy = centerY - dx;
                String h = hours < 10 ? "0" + hours : "" + hours;
                TextView tv_hour = new TextView(mcontext);
                tv_hour.setText(h);
                tv_hour.setTextColor(Color.WHITE);
                tv_hour.setTextSize(18);
                tv_hour.setGravity(Gravity.CENTER);
                tv_hour.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                tv_hour.setTag(i);
                tv_hour.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseHour = v.getTag().toString();
                        chageHour(Integer.parseInt(chooseHour));
                        // Hour 12 becomes 0 before the AM/PM is applied. So tapping 12 in PM gives
                        // 12:mm, and tapping it in AM gives 00:mm.
                        calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
                        calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
                        if (grState == Calendar.AM) {
                            calendar.set(Calendar.AM_PM, Calendar.AM);
                        } else if (grState == Calendar.PM) {
                            calendar.set(Calendar.AM_PM, Calendar.PM);
                        }
                        final String hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + calendar.get(Calendar.HOUR_OF_DAY) : ""
                                + calendar.get(Calendar.HOUR_OF_DAY);
                        final String minute = calendar.get(Calendar.MINUTE) < 10 ? "0"
                                + calendar.get(Calendar.MINUTE) : ""
                                + calendar.get(Calendar.MINUTE);
                        time_tv.setText(hour + ":" + minute);
                        tv_clock_time.setText(hour + ":" + minute);
                    }
                });
                // The current hour's label gets the highlight, and chooseHour takes its
                // zero-padded text; the parseInt calls on it accept the leading zero.
                if (hour == i) {
                    chooseHour = h;
                    tv_hour.setTextColor(Color.WHITE);
                    tv_hour.setBackgroundResource(R.mipmap.icon_shuzi1);
                } else {
                    tv_hour.setBackgroundDrawable(null);
                }
                rela_hour.addView(tv_hour);
                // Each label animates from the dial centre to its spot; animTranslate's end
                // listener then pins it there with margins.
                tv_hour.setAnimation(animTranslate(
                        centerX,
                        centerY,
                        cx,
                        cy, tv_hour, 200));
                hours--;
            }
        }

        /**
         * Places the minute labels on a 140dp circle with 00 at the top. The current minute is
         * floored to a multiple of five for the highlight, so 42 highlights 40.
         */
        private void initMinutes() {
            int minute = calendar.get(Calendar.MINUTE);
            if (minute % 5 != 0) {
                minute = (minute / 5) * 5;
            }
            int dipTopx = Utils.dipTopx(mcontext, 140f);
            for (int i = 0; i < 12; i++) {
                double value = i * (2 * Math.PI / 12);
                int dx = (int) (Math.cos(value) * dipTopx);
                int dy = (int) (Math.sin(value) * dipTopx);
                int cx = centerX + dy;
                int cy = centerY - dx;
                String m = minutes * 5 < 10 ? "0" + minutes * 5 : ""
                        + minutes * 5;
                TextView tv_minute = new TextView(mcontext);
                tv_minute.setText(m);
                tv_minute.setTextColor(Color.WHITE);
                tv_minute.setTextSize(18);
                tv_minute.setGravity(Gravity.CENTER);
                tv_minute.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                tv_minute.setTag(m);
                tv_minute.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseMinute = v.getTag().toString();
                        // The child index is minute/5, since the labels were added in order from
                        // 00 to 55. lastMinutes is updated after the call because chageMinutes
                        // uses the old value to clear the previous highlight.
                        chageMinutes(Integer.parseInt(chooseMinute) / 5);
                        lastMinutes = Integer.parseInt(chooseMinute) / 5;
                        calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
                        calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
                        if (grState == Calendar.AM) {
                            calendar.set(Calendar.AM_PM, Calendar.AM);
                        } else if (grState == Calendar.PM) {
                            calendar.set(Calendar.AM_PM, Calendar.PM);
                        }
                        final String hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + calendar.get(Calendar.HOUR_OF_DAY) : ""
                                + calendar.get(Calendar.HOUR_OF_DAY);
                        final String minute = calendar.get(Calendar.MINUTE) < 10 ? "0"
                                + calendar.get(Calendar.MINUTE) : ""
                                + calendar.get(Calendar.MINUTE);
                        time_tv.setText(hour + ":" + minute);
                        tv_clock_time.setText(hour + ":" + minute);
                    }
                });
                if (minute == Integer.parseInt(m)) {
                    lastMinutes = i;
                    chooseMinute = m;
                    tv_minute.setTextColor(Color.WHITE);
                    tv_minute.setBackgroundResource(R.mipmap.icon_shuzi2);
                } else {
                    tv_minute.setBackgroundDrawable(null);
                }
                rela_minutes.addView(tv_minute);
                tv_minute.setAnimation(animTranslate(
                        centerX,
                        centerY,
                        cx,
                        cy, tv_minute, 200));
                minutes++;
            }
        }

        /**
         * Highlights the hour child whose tag equals hour and clears every other one.
         */
        private void chageHour(int hour) {
            for (int i = rela_hour.getChildCount() - 1; i >= 0; i--) {
                TextView tv = (TextView) rela_hour.getChildAt(i);
                if (hour == Integer.parseInt(tv.getTag().toString())) {
                    tv.setBackgroundResource(R.mipmap.icon_shuzi1);
                } else {
                    tv.setBackgroundDrawable(null);
                }
            }
        }

        /**
         * Clears the child at lastMinutes, then highlights the child at minute; the caller must
         * update lastMinutes afterwards.
         */
        private void chageMinutes(int minute) {
            TextView childAt_last = (TextView) rela_minutes
                    .getChildAt(lastMinutes);
            childAt_last.setBackgroundDrawable(null);
            TextView childAt_new = (TextView) rela_minutes
                    .getChildAt(minute);
            childAt_new.setBackgroundResource(R.mipmap.icon_shuzi2);
        }

        /**
         * The AM/PM view flips the half of the day and recomputes the time. The all-day view sets
         * the 全天 label and closes the dialog. The clock row opens ChooseTimeActivity and closes
         * the dialog.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_tv_state:
                    // Rebuilds the time from the chosen labels before flipping. For example, 03:30
                    // in AM becomes 15:30.
                    calendar.set(Calendar.HOUR, Integer.parseInt(chooseHour) % 12);
                    calendar.set(Calendar.MINUTE, Integer.parseInt(chooseMinute));
                    if (grState == Calendar.AM) {
                        dialog_tv_state.setText("下午");
                        grState = Calendar.PM;
                        calendar.set(Calendar.AM_PM, grState);
                    } else if (grState == Calendar.PM) {
                        dialog_tv_state.setText("上午");
                        grState = Calendar.AM;
                        calendar.set(Calendar.AM_PM, grState);
                    }
                    dialog_tv_state.startAnimation(AnimationUtils
                            .loadAnimation(mcontext, R.anim.scale_in));
                    String hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + calendar.get(Calendar.HOUR_OF_DAY) : ""
                            + calendar.get(Calendar.HOUR_OF_DAY);
                    String minute = calendar.get(Calendar.MINUTE) < 10 ? "0" + calendar.get(Calendar.MINUTE)
                            : "" + calendar.get(Calendar.MINUTE);
                    time_tv.setText(hour + ":" + minute);
                    tv_clock_time.setText(hour + ":" + minute);
                    break;
                case R.id.tv_clock_state:
                    time_tv.setText("全天");
                    dialog.dismiss();
                    break;
                case R.id.ll_clock:
                    Intent intent = new Intent(mcontext, ChooseTimeActivity.class);
                    intent.putExtra("source", 0);
                    intent.putExtra("beforeTime", beforeTime);
                    intent.putExtra("timeSet", time_tv.getText().toString());
                    startActivityForResult(intent, TIME_CHOOSE);
                    dialog.dismiss();
                    break;
                default:
                    dialog.dismiss();
                    break;
            }
        }

    }

    /**
     * 表盘转动效果
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @param tv
     * @param lastAnimTime
     * @return
     */
    protected Animation animTranslate(float x1, float y1, final int x2,
                                      final int y2, final TextView tv, long lastAnimTime) {
        // The view moves from (x1, y1) to (x2, y2), where the margins set when the animation ends
        // place it. The listener captures x2, y2 and tv per call, even though the params and
        // animationTranslate fields are shared and overwritten.
        animationTranslate = new TranslateAnimation(x1, x2, y1, y2);
        animationTranslate.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(x2, y2, 0, 0);
                tv.setLayoutParams(params);
                // Padding is set together with the final margins, so each label gets its padded
                // size once it is placed.
                tv.setPadding(12, 7, 12, 7);
                // Clearing the animation after the margins are set keeps the view at its final
                // place with no translation left over.
                tv.clearAnimation();
            }
        });
        animationTranslate.setDuration(lastAnimTime);
        return animationTranslate;
    }

    /**
     * Each case acts only when the result is RESULT_OK and reads its values from the returned
     * Intent's extras.
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        switch (arg0) {
            case TIME_CHOOSE:
                if (arg1 == Activity.RESULT_OK) {
                    String time = arg2.getStringExtra("timeSet");
                    beforeTime = arg2.getIntExtra("beforeTime", 5);
                    time_tv.setText(time);
                    // timestr follows the returned time: 0 for the all-day label, 1 otherwise.
                    if ("全天".equals(time_tv.getText().toString())) {
                        timestr = 0;
                    } else {
                        timestr = 1;
                    }
                }
                break;
            case CHECK_STATE:
                if (arg1 == Activity.RESULT_OK) {
                    tagname = arg2.getStringExtra("state");
                    // The category id comes back as a String and is parsed without a catch.
                    coclor = Integer.parseInt(arg2.getStringExtra("coclor"));
                    state_tv.setText(tagname);
                }
                break;
            case REQUEST_YMD:
                if (arg1 == Activity.RESULT_OK) {
                    // 获得上个Activity传过来的值
                    String dates = arg2.getStringExtra("dateTime");
                    rilibianhua_tv.setText(dates);
                    Date dateNew = DateUtil.parseDate(dates);
                    // Same day difference as in init. This version also labels two days ahead as
                    // 后天 and puts no spaces before the weekday. So -2 gives 后天 here, while init
                    // would show 2天后.
                    int day = (int) Math.round((DateUtil.parseDate(DateUtil.formatDate(new Date())).getTime() - dateNew.getTime())
                            / (24 * 60 * 60 * 1000.0));
                    String dayState;
                    if (day > 0) { // 过去
                        if (day == 1) {
                            dayState = "昨天";
                        } else {
                            dayState = day + "天前";
                        }
                    } else {
                        if (day == 0) {
                            dayState = "今天";
                        } else {
                            if (Math.abs(day) == 1) {
                                dayState = "明天";
                            } else if (Math.abs(day) == 2) {
                                dayState = "后天";
                            } else {
                                dayState = Math.abs(day) + "天后";
                            }
                        }
                    }
                    dayState = dayState + CharacterUtil.getWeekOfDate(mcontext, DateUtil.parseDate(dates));
                    newbuild_ymd_state.setText(dayState);
                }
                break;
            case CHOOSE_MUSIC:
                if (CHOOSE_MUSIC == arg0) {
                    if (arg1 == Activity.RESULT_OK) {
                        String musicName = arg2.getStringExtra("lingshengname");
                        // The returned code is stored in ringcode and saved with the entry; only
                        // the name is shown.
                        ringcode = arg2.getStringExtra("code");
                        morenlingshen_tv.setText(musicName);
                    }
                }
                break;
            case TIXING_NAME:
                if (TIXING_NAME == arg0) {
                    if (arg1 == Activity.RESULT_OK) {
                        String name = arg2.getStringExtra("name");
                        // Puts the returned name into the content field and moves the cursor to
                        // its end.
                        addeverytask_tv.setText(name);
                        addeverytask_tv.setSelection(name.length());
                    }
                }
                break;
            case URL_SELECT:
                if (URL_SELECT == arg0) {
                    if (arg1 == Activity.RESULT_OK) {
                        // An empty returned url resets the label to 附加信息; otherwise the label gets
                        // a URL suffix.
                        url = arg2.getStringExtra("url");
                        if ("".equals(url)) {
                            qingyingyong_tv.setText("附加信息");
                        } else {
                            qingyingyong_tv.setText("附加信息     URL");
                        }
                    }
                }
                break;
        }
    }

    /**
     * 重置小部件的添加、上传标志并记录更新时间
     */
    private void upload() {
        // Writes both flags as "0" and records the current time in the "oldUpdateTime" preference,
        // using the same formatter as the save timestamps; this method itself only writes
        // preferences.
        sharedPrefUtil.putString(mcontext, "userFile", "appwidgetaddtype", "0");
        sharedPrefUtil.putString(mcontext, "userFile", "appwidgetuploadtype", "0");
        sharedPrefUtil.putString(mcontext, "userFile", "oldUpdateTime", DateUtil.formatDateTimeSs(new Date()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 更改父状态
     *
     * @param repid         重复id
     * @param repdate
     * @param repDateTwo
     * @param repDateOne
     * @param mapRepParent
     */
    private void setParentState(int repid, String repdate, String repDateTwo,
                                String repDateOne, Map<String, String> mapRepParent) {
        // Records repdate in one of the parent's two date slots with state 1 and keeps the other
        // slot's date and state. A repdate that already equals a non-empty slot is written back
        // into that slot. If both slots are empty, slot one is filled; if only one is empty, that
        // one is filled. If both are filled, the earlier date is replaced: when slot one is later,
        // slot two is overwritten. The state of the kept slot is parsed, so a non-numeric state
        // throws NumberFormatException to the caller.
        if (repdate.equals(repDateOne) || repdate.equals(repDateTwo)) {
            if (!"".equals(repDateOne) && repdate.equals(repDateOne)) {
                app.updateSchCLRepeatData(
                        repid, repdate,
                        mapRepParent.get("repDateTwo"), 1,
                        Integer.parseInt(mapRepParent
                                .get("repStateTwo")));
            } else if (!"".equals(repDateTwo) && repdate.equals(repDateTwo)) {
                app.updateSchCLRepeatData(
                        repid,
                        mapRepParent.get("repDateOne"),
                        repdate,
                        Integer.parseInt(mapRepParent
                                .get("repStateOne")), 1);
            }
        } else {
            if ("".equals(repDateOne) && "".equals(repDateTwo)) {

                app.updateSchCLRepeatData(
                        repid, repdate,
                        mapRepParent.get("repDateTwo"), 1,
                        Integer.parseInt(mapRepParent
                                .get("repStateTwo")));
            } else if ("".equals(repDateOne) && !"".equals(repDateTwo)) {

                app.updateSchCLRepeatData(
                        repid, repdate,
                        mapRepParent.get("repDateTwo"), 1,
                        Integer.parseInt(mapRepParent
                                .get("repStateTwo")));

            } else if (!"".equals(repDateOne) && "".equals(repDateTwo)) {
                app.updateSchCLRepeatData(
                        repid,
                        mapRepParent.get("repDateOne"),
                        repdate,
                        Integer.parseInt(mapRepParent
                                .get("repStateOne")), 1);

            } else {
                // Both slots are filled here. Their dates are parsed as date-times and compared so
                // that the later one is kept.
                if (DateUtil.parseDateTime(repDateOne).getTime() > DateUtil
                        .parseDateTime(repDateTwo).getTime()) {
                    app.updateSchCLRepeatData(
                            repid,
                            mapRepParent.get("repDateOne"),
                            repdate,
                            Integer.parseInt(mapRepParent
                                    .get("repStateOne")), 1);
                } else {
                    app.updateSchCLRepeatData(
                            repid, repdate,
                            mapRepParent.get("repDateTwo"), 1,
                            Integer.parseInt(mapRepParent
                                    .get("repStateTwo")));
                }
            }
        }
    }
}
