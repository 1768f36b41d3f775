/*
 * Edits one schedule item's text, date, time or all-day flag, advance reminder, ring and postpone
 * flag, and saves it through the App database calls. init reads starting values from the intent,
 * falls back to "userFile" settings, and remembers the opening date, time and reminder values. The
 * date, time and ring rows launch DateCalendarActivity, ChooseTimeActivity and LingShengActivity,
 * and onActivityResult copies their results back into the fields. save then inserts or updates the
 * row, rewrites alarms through QueryAlarmData, and signals a list refresh.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 记事（日程）编辑页：内容、日期、时间或全天、提前提醒、铃声、顺延。
 * <ul>
 * <li>"newadd" 为 true 时新建：可带 "content"、"schDate"、"schTime"、"schDisplayTime"、"schIsPostpone"、
 * "lingshengnames"、"lingshengcode" 作初值，保存时写入一条本地新日程；</li>
 * <li>否则编辑 "schID" 这条日程，其余 sch* 键是它现在的值（数字可能是 int 也可能是字符串），
 * 保存时改写这条日程；属于重复（"schRepeatID" 不为 0）且改了日期或时间的，与重复断开。</li>
 * </ul>
 * 保存后重写闹钟，通知列表刷新（广播 "com.lcf.android.shuaxin"，is_month_re 为 "1"），以 RESULT_OK 关闭；
 * 内容为空时不保存。
 */
public class CalenderNoteEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the three picker results apart.
     */
    private static final int REQUEST_YMD = 1;
    private static final int TIME_CHOOSE = 2;
    private static final int CHOOSE_MUSIC = 3;

    @ViewResId(id = R.id.top_ll_back)
    private View top_ll_back;
    @ViewResId(id = R.id.top_ll_right)
    private View top_ll_right;
    @ViewResId(id = R.id.noteedit_content_et)
    private EditText noteedit_content_et;
    @ViewResId(id = R.id.noteedit_date_tv)
    private TextView noteedit_date_tv;
    @ViewResId(id = R.id.noteedit_time_tv)
    private TextView noteedit_time_tv;
    @ViewResId(id = R.id.noteedit_before_tv)
    private TextView noteedit_before_tv;
    @ViewResId(id = R.id.noteedit_ring_tv)
    private TextView noteedit_ring_tv;
    @ViewResId(id = R.id.noteedit_postpone_cb)
    private CheckBox noteedit_postpone_cb;

    private boolean newadd;
    private String schID;
    private String schRepeatID;
    private String schDate;
    private String schTime;
    /** 1 显示时间，0 全天 */
    private int schDisplayTime;
    private int schBeforeTime;
    /**
     * Stored alarm mode. save recomputes it as 1 when schBeforeTime is 0 and as 3 otherwise; an
     * existing item keeps its incoming value only while its advance time is unchanged.
     */
    private int schIsAlarm;
    private String ringCode;
    private String ringDesc;
    /** 打开时的日期、时间、提前时间，用来判断改了什么 */
    private String oldDate;
    private String oldTime;
    private int oldDisplayTime;
    private int oldBeforeTime;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_calendernoteedit);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        Intent intent = getIntent();
        newadd = intent.getBooleanExtra("newadd", false);
        schID = intent.getStringExtra("schID");
        // text() gives null here when the key is missing or empty; save treats null, "" and "0"
        // alike as not repeating.
        schRepeatID = text(intent, "schRepeatID", null);
        String content = intent.getStringExtra("content");
        Date now = new Date();
        schDate = text(intent, "schDate", DateUtil.formatDate(now));
        // 全天日程也存一个时间；新建且没给时间时用设置里的全天时间
        schTime = text(intent, "schTime", sharedPrefUtil.getString(this, "userFile", "allTime", "08:58"));
        // A missing or unparsable value defaults to 0, which showTime displays as all day.
        schDisplayTime = number(intent, "schDisplayTime", 0);
        // 新建且没给提前时间时用设置里的默认提前提醒
        schBeforeTime = number(intent, "schBeforeTime", Integer.parseInt(sharedPrefUtil.getString(this, "userFile", "beforeTime", "0")));
        // With no incoming value, the mode follows the advance time: 0 minutes gives 1, anything
        // else gives 3.
        schIsAlarm = number(intent, "schIsAlarm", schBeforeTime == 0 ? 1 : 3);
        ringCode = text(intent, "lingshengcode", sharedPrefUtil.getString(this, "userFile", "musicCode", "g_88"));
        ringDesc = text(intent, "lingshengnames", sharedPrefUtil.getString(this, "userFile", "musicDesc", "完成任务"));
        // The opening values are copied only after every default is applied, so save compares
        // against what the page first showed, not against the raw extras.
        oldDate = schDate;
        oldTime = schTime;
        oldDisplayTime = schDisplayTime;
        oldBeforeTime = schBeforeTime;

        if (content != null) {
            noteedit_content_et.setText(content);
            noteedit_content_et.setSelection(content.length());
        }
        // 1 checks the box; any other number, or a missing extra, leaves it unchecked.
        noteedit_postpone_cb.setChecked(number(intent, "schIsPostpone", 0) == 1);
        noteedit_date_tv.setText(schDate);
        noteedit_ring_tv.setText(ringDesc);
        showTime();
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
        noteedit_date_tv.setOnClickListener(this);
        noteedit_time_tv.setOnClickListener(this);
        noteedit_before_tv.setOnClickListener(this);
        noteedit_ring_tv.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.top_ll_right:
                save();
                break;
            case R.id.noteedit_date_tv: {
                Intent intent = new Intent(this, DateCalendarActivity.class);
                intent.putExtra("dateTime", schDate);
                startActivityForResult(intent, REQUEST_YMD);
                break;
            }
            case R.id.noteedit_time_tv:
            // Both rows open the same chooser, which returns the time and the advance reminder
            // together. An all-day item is passed as "全天" so the chooser opens with that box
            // ticked.
            case R.id.noteedit_before_tv: {
                Intent intent = new Intent(this, ChooseTimeActivity.class);
                intent.putExtra("source", 0);
                intent.putExtra("beforeTime", schBeforeTime);
                intent.putExtra("timeSet", schDisplayTime == 0 ? "全天" : schTime);
                startActivityForResult(intent, TIME_CHOOSE);
                break;
            }
            case R.id.noteedit_ring_tv:
                startActivityForResult(new Intent(this, LingShengActivity.class), CHOOSE_MUSIC);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result leaves every field unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_YMD:
                schDate = data.getStringExtra("dateTime");
                noteedit_date_tv.setText(schDate);
                break;
            case TIME_CHOOSE:
                String time = data.getStringExtra("timeSet");
                // Choosing all day keeps the previous schTime, so the row still stores a time;
                // only a real HH:mm replaces it.
                if ("全天".equals(time)) {
                    schDisplayTime = 0;
                } else {
                    schDisplayTime = 1;
                    schTime = time;
                }
                // If the chooser sends no beforeTime, the current value is kept.
                schBeforeTime = data.getIntExtra("beforeTime", schBeforeTime);
                showTime();
                break;
            case CHOOSE_MUSIC:
                ringCode = data.getStringExtra("code");
                ringDesc = data.getStringExtra("lingshengname");
                noteedit_ring_tv.setText(ringDesc);
                break;
            default:
                break;
        }
    }

    private void showTime() {
        noteedit_time_tv.setText(schDisplayTime == 0 ? "全天" : schTime);
        noteedit_before_tv.setText(beforeLabel(schBeforeTime));
    }

    private void save() {
        String content = noteedit_content_et.getText().toString();
        // Whitespace-only text counts as empty, but the text that is saved is the untrimmed
        // content.
        if ("".equals(content.trim())) {
            Toast.makeText(this, "提醒内容不能为空!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // 提前时间改过（或新建）时按编辑页的规则：准时 1，准时加提前 3
        if (newadd || schBeforeTime != oldBeforeTime) {
            // For example, an item opened with 15 minutes and saved with 15 keeps the schIsAlarm
            // it came with, while changing it to 0 sets 1.
            schIsAlarm = schBeforeTime == 0 ? 1 : 3;
        }
        int postpone = noteedit_postpone_cb.isChecked() ? 1 : 0;
        App app = App.getDBcApplication();
        String now = DateUtil.formatDateTimeSs(new Date());
        // A missing or empty schID also takes the insert path, even when newadd is false.
        if (newadd || schID == null || "".equals(schID)) {
            boolean ok = app.insertScheduleData(content, schDate, schTime, schIsAlarm, schBeforeTime,
                    schDisplayTime, postpone, 0, 0, 0, now, "", 0, "", "", 0, "", now, 1, 0, 0, ringDesc,
                    ringCode, "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");
            // On a failed insert the page stays open, and no alarms or refresh are triggered.
            if (!ok) {
                Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("schContent", content);
            map.put("schDate", schDate);
            map.put("schTime", schTime);
            map.put("schDisplayTime", String.valueOf(schDisplayTime));
            map.put("schIsPostpone", String.valueOf(postpone));
            map.put("schIsAlarm", String.valueOf(schIsAlarm));
            map.put("schBeforeTime", String.valueOf(schBeforeTime));
            map.put("schRingDesc", ringDesc);
            map.put("schRingCode", ringCode);
            // schID is parsed to an int before it goes into the where clause, so it must be a
            // plain number.
            app.updateScheduleData(map, "where schID=" + Integer.parseInt(schID));
            // Moving a timed 09:00 item to all day changes schDisplayTime from 1 to 0 and counts
            // as a change, even though schDate and schTime stay the same; changing only the
            // advance time does not count.
            boolean dateOrTimeChanged = !schDate.equals(oldDate) || !schTime.equals(oldTime)
                    || schDisplayTime != oldDisplayTime;
            // Only items whose repeat id is set and is not "0" are passed to
            // updateSchuledRepeatTo.
            if (dateOrTimeChanged && schRepeatID != null && !"".equals(schRepeatID) && !"0".equals(schRepeatID)) {
                app.updateSchuledRepeatTo(schID);
            }
        }
        // Alarms are rewritten after either path, so they match the saved row.
        QueryAlarmData.writeAlarm(getApplicationContext());
        // 通知列表、月视图刷新
        new SharedPrefUtil(this, "userFile").putString(this, "userFile", "is_month_re", "1");
        // The broadcast's data, index and what extras are fixed values for receivers of this
        // action.
        Intent refresh = new Intent("com.lcf.android.shuaxin");
        refresh.putExtra("data", "success");
        refresh.putExtra("index", 1);
        refresh.putExtra("what", 2);
        sendBroadcast(refresh);
        Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Turns an advance time in minutes into a label. A value with no named case falls to the
     * default: 15 gives "提前15分钟", which matches ChooseTimeActivity's labels.
     */
    private static String beforeLabel(int minutes) {
        switch (minutes) {
            case 0:
                return "准时提醒";
            case 60:
                return "提前1小时";
            case 120:
                return "提前2小时";
            case 1440:
                return "提前1天";
            case 2880:
                return "提前2天";
            case 10080:
                return "提前1周";
            default:
                return "提前" + minutes + "分钟";
        }
    }

    /** 字符串附加值；没有或为空时用 def */
    private static String text(Intent intent, String key, String def) {
        // Reads the raw extra as an Object, so both String and int values work: an int 3 becomes
        // "3".
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value == null || "".equals(value.toString())) {
            return def;
        }
        return value.toString();
    }

    /** 数字附加值：调用方有的传 int，有的传数据库里的字符串 */
    private static int number(Intent intent, String key, int def) {
        try {
            // "3" and " 3 " both parse to 3. A missing key parses the string form of def, and text
            // that is not an integer returns def.
            return Integer.parseInt(text(intent, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
