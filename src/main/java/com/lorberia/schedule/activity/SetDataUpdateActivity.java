/*
 * Copies schedule rows from an old SQLite file into the app's current store. init picks the source
 * file and enables the button only if that file exists. The button starts MigrateTask, which runs
 * migrate() off the main thread and updates the UI in onPostExecute. migrate() first proves the
 * old table can be queried, then clears local data, recreates the tags and inserts each usable
 * row. It returns the number of rows inserted, or -1 on any failure.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.io.File;
import java.util.Date;

/**
 * 数据迁移：把老版本数据库 "plan" 里的日程（LocateAllNoticeTable，未删除的行）搬到现在的日程表。
 * extra "type"："0" 用应用内的 databases/plan，"1" 用存储卡上的 YourAppDataFolder/plan。
 * 迁移前清空本地数据（设置页已提示），再放回默认分类；搬来的日程都是本地新建（待上传）。
 */
public class SetDataUpdateActivity extends BaseActivity implements View.OnClickListener {

    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    @ViewResId(id = R.id.state_tv)
    private TextView state_tv;
    @ViewResId(id = R.id.update_btn)
    private Button update_btn;

    SharedPrefUtil sharedPrefUtil;
    /**
     * Set once in init and read by migrate() on the background thread.
     */
    File planFile;
    ProgressUtil progressUtil = new ProgressUtil();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setdataupdate);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        // Only the exact extra "1" selects the external-storage file. A missing extra or any other
        // value uses the app's own database path.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            planFile = new File(Environment.getExternalStorageDirectory().getPath() + "/YourAppDataFolder/plan");
        } else {
            planFile = getDatabasePath("plan");
        }
        state_tv.setText(planFile.exists() ? "迁移后，本地数据将被旧版本的日程替换" : "没有找到旧版本的数据");
        // If the file is missing, the button stays disabled, so migrate() only runs when the path
        // existed at screen start.
        update_btn.setEnabled(planFile.exists());
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        update_btn.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.update_btn:
                // Disabled for the whole run so a second tap cannot start a second migration.
                // onPostExecute re-enables it only on failure.
                update_btn.setEnabled(false);
                progressUtil.ShowProgress(this, true, false, "正在迁移数据...");
                new MigrateTask().execute();
                break;
            default:
                break;
        }
    }

    class MigrateTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {
            return migrate();
        }

        @Override
        protected void onPostExecute(Integer count) {
            progressUtil.dismiss();
            // -1 comes from migrate() when the old file cannot be opened, queried or read. The
            // progress dialog is dismissed first in either case.
            if (count < 0) {
                state_tv.setText("迁移失败，旧版本数据无法读取");
                update_btn.setEnabled(true);
                return;
            }
            state_tv.setText("已迁移 " + count + " 条日程");
            // Runs only on success, after the new schedule rows have been inserted, and before the
            // refresh broadcast goes out.
            QueryAlarmData.writeAlarm(getApplicationContext());
            Intent refresh = new Intent("com.lcf.android.shuaxin");
            refresh.putExtra("data", "success");
            refresh.putExtra("index", 1);
            refresh.putExtra("what", 2);
            sendBroadcast(refresh);
        }
    }

    /** @return 搬过来的条数；旧库打不开或读取失败时为 -1 */
    private int migrate() {
        SQLiteDatabase old;
        try {
            // Opened read-only, so the migration never writes to the old file.
            old = SQLiteDatabase.openDatabase(planFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // 先确认旧库可读，再清空本地数据
        Cursor cursor = null;
        try {
            cursor = old.rawQuery("select * from LocateAllNoticeTable where locateUpdateState!=? order by noticeDate asc",
                    new String[]{"3"});
            // rawQuery does not run the SQL until the cursor is used. getCount forces it to run,
            // so a missing table or column fails here, before anything local is cleared.
            cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            old.close();
            return -1;
        }
        App app = App.getDBcApplication();
        app.douleClear();
        // Recreates one tag with id 101 and then the six named tags in the loop.
        app.insertTagIntenetData(101, "生日", 0, "0", 0, 0, "1", "");
        String[] names = {"生活", "工作", "理财", "其它", "分类A", "分类B"};
        for (int i = 0; i < names.length; i++) {
            // For index i the tag gets id -(i+1), order i+1 and string i+2. For example, i=0 gives
            // id -1, "生活", 1, "2", and i=5 gives id -6, "分类B", 6, "7".
            app.insertTagIntenetData(-(i + 1), names[i], (i + 1), "0", 1, 1, (i + 2) + "", "");
        }
        // Used when an old row has an empty sound description or code. Both values come from the
        // user's current ringtone settings.
        String ringDesc = sharedPrefUtil.getString(this, "userFile", "musicDesc", "完成任务");
        String ringCode = sharedPrefUtil.getString(this, "userFile", "musicCode", "g_88");
        // One timestamp is shared by every row in this run. It fills the fields after the content,
        // and also the creation time when the old row has none.
        String now = DateUtil.formatDateTime(new Date());
        int count = 0;
        try {
            while (cursor.moveToNext()) {
                String content = text(cursor, "noticeContent");
                String date = text(cursor, "noticeDate");
                // Rows with blank content, or a date shorter than 10 characters, are skipped and
                // not counted. Later, only the date's first 10 characters are kept.
                if (content.isEmpty() || date.length() < 10) {
                    continue;
                }
                // alarmClockTime 可能是 "HH:mm" 或带日期的时间，取最后的 HH:mm
                String time = text(cursor, "alarmClockTime");
                // Uses the last five characters if the third-from-last is ':'. "08:30" stays
                // "08:30", and a longer value ending " 08:30" also gives "08:30". "8:30" or ""
                // becomes "00:00".
                time = time.length() >= 5 && time.charAt(time.length() - 3) == ':' ? time.substring(time.length() - 5) : "00:00";
                String soundDesc = text(cursor, "alarmSoundDesc");
                String sound = text(cursor, "alarmSound");
                String createTime = text(cursor, "createTime");
                // displayAlarm is reduced to 0 or 1. colorType 14 maps to 1 and every other value
                // maps to 0. The other old columns pass through as read.
                app.insertScheduleData(content, date.substring(0, 10), time,
                        number(cursor, "displayAlarm") == 0 ? 0 : 1, number(cursor, "beforTime"),
                        number(cursor, "displayDate"), number(cursor, "postpone"), number(cursor, "noticeIsStarred"), 0,
                        number(cursor, "colorType") == 14 ? 1 : 0, createTime.isEmpty() ? now : createTime, "", 0,
                        "", "", 0, "", now, 1, 0, 0,
                        soundDesc.isEmpty() ? ringDesc : soundDesc, sound.isEmpty() ? ringCode : sound, "", 0, 0, 0, "", "", 0, 0,
                        -1, 0, "", "0", "0");
                // Counts only rows actually inserted, so skipped rows do not show in the "已迁移 N 条"
                // message.
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            count = -1;
        } finally {
            // Closes the cursor and the old database whether the loop finished or threw.
            if (cursor != null) {
                cursor.close();
            }
            old.close();
        }
        return count;
    }

    /**
     * Returns "" when the column is absent or the value is null, and trims otherwise. Callers can
     * therefore call isEmpty or length without null checks.
     */
    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        String value = index < 0 ? null : cursor.getString(index);
        return value == null ? "" : value.trim();
    }

    /**
     * An absent column yields 0, so old files that lack a column still migrate with default
     * values.
     */
    private static int number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }
}
