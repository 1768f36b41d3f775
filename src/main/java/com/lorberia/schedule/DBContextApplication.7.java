package com.lorberia.schedule;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorberia.schedule.dao.DBHelper;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.util.DateUtil;
import com.lorberia.schedule.util.WeekToDate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Application that also refreshes the notice rows generated from repeat templates. Dates and times
 * are stored and compared as text. That orders correctly only while every value keeps the
 * zero-padded yyyy-MM-dd or yyyy-MM-dd HH:mm layout.
 */
public class DBContextApplication extends Application {

    /**
     * helper is dereferenced at the start of addRepeatToNoticeData_temp, so it has to be set
     * before that method runs.
     */
    private DBHelper helper = null;


    /**
     * Walks every repeat template with key_tpOpenState=1 and locateUpdateState other than 3, and
     * fills LocateAllNoticeTable for it. It adds the upcoming occurrences, backfills the latest
     * occurrence already due when it is missing, and refreshes locateNextCreatTime. Returns true
     * when the loop finishes, including when there are no templates. Returns false when an
     * exception escapes the per-case try blocks. The postpone step in finally runs in both cases.
     */
    public boolean addRepeatToNoticeData_temp() {
        // This handle is used here only for select and count queries; every insert and update goes
        // through addLocalNoticeData and the update helpers.
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        // nowDate is taken once, so every row in one pass uses the same day even if the pass
        // crosses midnight. The HH:mm strings and System.currentTimeMillis calls below are read
        // fresh each time.
        String nowDate = DateTimeHelper.formatDateTimetoString(new Date(),
                "yyyy-MM-dd");
        Cursor curPost;
        try {
            // Sorting by key_tpDataType handles all templates of one repeat type before the next.
            // The switch below acts on types 1 to 4 only.
            String sql = "select * from LocateRepeatNoticeTable where locateUpdateState!=3 and key_tpOpenState=1  ORDER BY key_tpDataType ASC";
            Cursor cursor = sqldb.rawQuery(sql, null);
            // With no matching templates the loop is skipped, the method returns true, and the
            // postpone step still runs.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Shared by every yearly row, so each use clears it first to keep keys from an
                // earlier row out of the update.
                Map<String, String> maps = new HashMap<String, String>();
                int sqldata = 0;

                do {
                    sqldata = cursor.getInt(cursor
                            .getColumnIndex("key_tpDataType"));//数据类型

                    //判断是否有撤消任务
                    String tempUpdate = "select orderId from LocateAllNoticeTable where "
                            + " tpId=" + cursor.getInt(cursor.getColumnIndex("key_id"))
                            + " and alarmResultTime >'" + DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm") + "'"
                            + " and locateUpdateState=3"
                            + " and orderId > 0";
                    Cursor cTemp = null;
                    try {
                        cTemp = sqldb.rawQuery(tempUpdate, null);
                        // Entries of this template with state 3, a positive orderId and an alarm
                        // still after the current minute are set back to state 2. The
                        // alarmResultTime test is a text comparison against yyyy-MM-dd HH:mm.
                        if (cTemp.getCount() > 0) {
                            while (cTemp.moveToNext()) {
                                Map<String, String> upMap = new HashMap<String, String>();
                                upMap.put("locateUpdateState", "2");
                                upMap.put("orderId", cTemp.getString(cTemp.getColumnIndex("orderId")));
                                // The where clause uses the int form of orderId and the map the
                                // string form, both read from the same column.
                                updateLocalNoticeData(upMap, " where orderId=" + cTemp.getInt(cTemp.getColumnIndex("orderId")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cTemp.close();
                    }

                    // Any type other than 1 to 4 gets only the reset above and no scheduling.
                    switch (sqldata) {
                        // Daily keeps up to two future entries. While today's time is still ahead,
                        // no future entry adds today and tomorrow, and exactly one adds only
                        // tomorrow. Once today's time has passed, the same rule shifts a day, to
                        // tomorrow and the day after. Two or more future entries add nothing.
                        case 1: {
                            // Yesterday, tomorrow and the day after tomorrow, all relative to the
                            // same moment.
                            Calendar tempCal = Calendar.getInstance();
                            tempCal.add(Calendar.DATE, -1);
                            Calendar tempCalTwo = Calendar.getInstance();
                            tempCalTwo.add(Calendar.DATE, 1);
                            Calendar tempCalThree = Calendar.getInstance();
                            tempCalThree.add(Calendar.DATE, 2);


                            String tempAdd = DateTimeHelper.formatDateTimetoString(
                                    tempCal.getTime(), "yyyy-MM-dd");
                            String nextDate = DateTimeHelper.formatDateTimetoString(
                                    tempCalTwo.getTime(), "yyyy-MM-dd");
                            String nextNextDate = DateTimeHelper.formatDateTimetoString(
                                    tempCalThree.getTime(), "yyyy-MM-dd");

                            // tempAdd is the latest occurrence already due: today once today's
                            // key_tpTime has passed, otherwise yesterday. With key_tpTime 08:00, a
                            // run at 09:30 gives today and a run at 07:00 gives yesterday. This
                            // parse sits outside the inner try, so an exception here ends the
                            // whole pass with false.
                            if(DateUtil.parseDateTime(nowDate + " " + cursor.getString(cursor.getColumnIndex("key_tpTime"))).getTime() < System.currentTimeMillis()) {
                                tempAdd = nowDate;
                            }
                            String nowDateStringHHmm = DateTimeHelper
                                    .formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm");
                            // result1 counts this template's entries whose alarm is after the
                            // current minute, compared as text.
                            String pastSqlTomorrow = "select count(*) from LocateAllNoticeTable "
                                    + " where "
                                    + " tpId="
                                    + cursor.getInt(cursor.getColumnIndex("key_id"))
                                    + " and alarmResultTime >'" + nowDateStringHHmm + "'";
                            // result2 is non-zero when an entry already exists on tempAdd, which
                            // blocks the backfill below.
                            String noBackSql = "select count(*) from LocateAllNoticeTable where "
                                    + " tpId="
                                    + cursor.getInt(cursor.getColumnIndex("key_id"))
                                    + " and noticeDate ='" + tempAdd + "'";

                            // Both counts are taken before any insert for this row, so the inserts
                            // below do not change result1 or result2.
                            Cursor cursor2 = sqldb.rawQuery(pastSqlTomorrow, null);
                            Cursor cursor3 = sqldb.rawQuery(noBackSql, null);

                            try {
                                cursor2.moveToFirst();
                                cursor3.moveToFirst();

                                // count(*) always yields exactly one row, so moveToFirst and
                                // getInt(0) always have a value to read.
                                int result1 = cursor2.getInt(0);
                                int result2 = cursor3.getInt(0);

                                // Exactly one branch below fills this map, and it is written once
                                // after the if/else.
                                Map<String, String> upMap = new HashMap<String, String>();

                                // 如果今天的通知时间没有过，
                                // 那么今天就创建本地通知
                                Date date = DateUtil.parseDateTime(nowDate + " " + cursor.getString(cursor.getColumnIndex("key_tpTime")));
                                long timeNow = date.getTime();
                                // Inverse of the test that set tempAdd, with the clock read again.
                                // At exactly key_tpTime both tests are false: tempAdd stays
                                // yesterday and the branch for a passed time is taken.
                                if (timeNow > System.currentTimeMillis()) {
                                    // Exactly one entry is already ahead, so only the next day is
                                    // added. key_tpCreateTime must have at least ten characters,
                                    // because its first ten are passed as the creation date.
                                    if(result1 == 1){
                                        //添加第二天
                                        addLocalNoticeData(
                                                cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                "", 2,
                                                cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                1, "", "", "",
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                nextDate,
                                                cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                "", 1,
                                                cursor.getInt(cursor.getColumnIndex("key_id")),
                                                "预设(每天)",
                                                cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                1, 0, "", 0, 0, 0, 0, 0,
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                        );

                                        // While today's time is still ahead, locateNextCreatTime
                                        // records today in every branch.
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", nowDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));

                                    } else if(result1 == 0){
                                        //添加当天
                                        addLocalNoticeData(
                                                cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                "", 2,
                                                cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                1, "", "", "",
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                nowDate,
                                                cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                "", 1,
                                                cursor.getInt(cursor.getColumnIndex("key_id")),
                                                "预设(每天)",
                                                cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                1, 0, "", 0, 0, 0, 0, 0,
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                        );

                                        //添加第二天
                                        addLocalNoticeData(
                                                cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                "", 2,
                                                cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                1, "", "", "",
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                nextDate,
                                                cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                "", 1,
                                                cursor.getInt(cursor.getColumnIndex("key_id")),
                                                "预设(每天)",
                                                cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                1, 0, "", 0, 0, 0, 0, 0,
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                        );
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", nowDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                    }else {
                                        // Two or more future entries already exist, so only
                                        // locateNextCreatTime is refreshed.
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", nowDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                    }
                                } else {

                                    // Today's time has passed, so the two-slot window is tomorrow
                                    // and the day after.
                                    if(result1 == 1){
                                        addLocalNoticeData(
                                                cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                "", 2,
                                                cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                1, "", "", "",
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                nextNextDate,
                                                cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                "", 1,
                                                cursor.getInt(cursor.getColumnIndex("key_id")),
                                                "预设(每天)",
                                                cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                1, 0, "", 0, 0, 0, 0, 0,
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                        );
                                        // Once today's time is gone, locateNextCreatTime records
                                        // tomorrow in every branch.
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", nextDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));

                                    }else if(result1 == 0){
                                        addLocalNoticeData(
                                                cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                "", 2,
                                                cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                1, "", "", "",
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                nextDate,
                                                cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                "", 1,
                                                cursor.getInt(cursor.getColumnIndex("key_id")),
                                                "预设(每天)",
                                                cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                1, 0, "", 0, 0, 0, 0, 0,
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                        );
                                        addLocalNoticeData(
                                                cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                "", 2,
                                                cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                1, "", "", "",
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                nextNextDate,
                                                cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                "", 1,
                                                cursor.getInt(cursor.getColumnIndex("key_id")),
                                                "预设(每天)",
                                                cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                1, 0, "", 0, 0, 0, 0, 0,
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                        );
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", nextDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                    }else {
                                        // Two or more future entries already exist, so only
                                        // locateNextCreatTime moves to tomorrow.
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", nextDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                    }
                                }

                                //更新作为循环数据的下次通知时间
                                updateSynRepeatANoticeData(upMap," where key_id =" +
                                        cursor.getString(cursor.getColumnIndex("key_id")));

                                // The backfill needs tempAdd to be more than one day after
                                // locateNextCreatTime and no entry on tempAdd. If the stored date
                                // is three days ago, plus one is two days ago. Yesterday or today
                                // is later than that, so a missing tempAdd entry is added. An
                                // exception while parsing goes to the catch below and the loop
                                // moves on to the next row.
                                Calendar tempCalTom = Calendar.getInstance();
                                tempCalTom.setTime(DateUtil.parseDate(cursor.getString(cursor
                                        .getColumnIndex("locateNextCreatTime"))));
                                // Only the daily case adds this extra day. Weekly, monthly and
                                // yearly compare the stored date directly.
                                tempCalTom.add(Calendar.DATE, 1);
                                //回溯数据
                                if(DateUtil.parseDate(tempAdd).getTime() > tempCalTom.getTime().getTime()
                                        &&  result2 == 0
                                ){
                                    addLocalNoticeData(
                                            cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                            cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                            cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                            cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                            "", 2,
                                            cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                            1, "", "", "",
                                            cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                            cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                            tempAdd,
                                            cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                            cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                            "", 1,
                                            cursor.getInt(cursor.getColumnIndex("key_id")),
                                            "预设(每天)",
                                            cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                            1, 0, "", 0, 0, 0, 0, 0,
                                            cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                    );

                                }
                                cursor2.close();
                                cursor3.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Weekly uses WeekToDate offsets -1, 0 and 1. key_tpCurWeek takes the
                        // argument position that the 1 and 7 range bounds take.
                        case 2: {
                            WeekToDate.getWeekToDate(-1, 1);
                            WeekToDate.getWeekToDate(-1, 7);
                            // Lower and upper bounds of the offset-0 range. noticeDate is tested
                            // against them inclusively, as text.
                            String startNoticeBackDate = WeekToDate.getWeekToDate(0, 1);
                            String endNoticeBackDate = WeekToDate.getWeekToDate(0, 7);
                            String startNoticNextWeekkDate = WeekToDate
                                    .getWeekToDate(1, 1);
                            String endNoticeNextWeekDate = WeekToDate.getWeekToDate(1, 7);
                            // Dates of the template's own day at offsets -1, 0 and 1.
                            String noticeThisWeekDate = WeekToDate.getWeekToDate(-1,
                                    cursor.getInt(cursor
                                            .getColumnIndex("key_tpCurWeek")));
                            String noticeBackWeekDate = WeekToDate.getWeekToDate(0,
                                    cursor.getInt(cursor
                                            .getColumnIndex("key_tpCurWeek")));
                            String noticeNextWeekDate = WeekToDate.getWeekToDate(1,
                                    cursor.getInt(cursor
                                            .getColumnIndex("key_tpCurWeek")));
                            // 最近一次已到的通知日期
                            String noticeWeekDate;
                            // noticeWeekDate is the latest occurrence already due: the offset-0
                            // date once its time has passed, otherwise the offset -1 date. This
                            // parse is outside the inner try, so an exception here ends the whole
                            // pass.
                            if (DateUtil
                                    .parseDateTime(
                                            noticeBackWeekDate
                                                    + " "
                                                    + cursor.getString(cursor
                                                    .getColumnIndex("key_tpTime"))).getTime() < System.currentTimeMillis()) {
                                noticeWeekDate = noticeBackWeekDate;
                            } else {
                                noticeWeekDate = noticeThisWeekDate;
                            }

                            // resultWeekBefor counts any entry of this template in the offset-0
                            // range, not only one on the template's own day.
                            String beforWeekStr = "select count(*) from LocateAllNoticeTable where tpId="
                                    + cursor.getInt(cursor.getColumnIndex("key_id"))
                                    + " and noticeDate>='"
                                    + startNoticeBackDate
                                    + "' and noticeDate<='"
                                    + endNoticeBackDate + "'";
                            String NextWeekStr = "select count(*) from LocateAllNoticeTable where tpId="
                                    + cursor.getInt(cursor.getColumnIndex("key_id"))
                                    + " and noticeDate>='"
                                    + startNoticNextWeekkDate
                                    + "' and noticeDate<='"
                                    + endNoticeNextWeekDate + "'";
                            // result2 checks the exact date chosen above and gates the backfill.
                            String noBackWeekSql = "select count(*) from LocateAllNoticeTable where "
                                    + " tpId="
                                    + cursor.getInt(cursor.getColumnIndex("key_id"))
                                    + " and noticeDate ='" + noticeWeekDate + "'";

                            Cursor cursorWeekBack = sqldb.rawQuery(beforWeekStr, null);//本周
                            Cursor cursorWeekNext = sqldb.rawQuery(NextWeekStr, null);//下周
                            Cursor cursorWeekBack1 = sqldb.rawQuery(noBackWeekSql, null);
                            try {
                                cursorWeekBack.moveToFirst();
                                cursorWeekNext.moveToFirst();
                                cursorWeekBack1.moveToFirst();
                                int resultWeekBefor = cursorWeekBack.getInt(0);
                                int resultWeekNext = cursorWeekNext.getInt(0);
                                int result2 = cursorWeekBack1.getInt(0);
                                Map<String, String> upMap = new HashMap<String, String>();

                                // At exactly key_tpTime this test is false, matching the choice of
                                // noticeWeekDate, and the offset-1 branch is taken.
                                if (DateUtil
                                        .parseDateTime(
                                                noticeBackWeekDate
                                                        + " "
                                                        + cursor.getString(cursor
                                                        .getColumnIndex("key_tpTime"))).getTime() > System.currentTimeMillis()) {
                                    // locateNextCreatTime becomes the offset-0 date whether or not
                                    // an entry is added.
                                    if (resultWeekBefor == 0) {//是否遗漏

                                        addLocalNoticeData(
                                                cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                "", 2,
                                                cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                1, "", "", "",
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                noticeBackWeekDate,
                                                cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                "", 1,
                                                cursor.getInt(cursor.getColumnIndex("key_id")),
                                                "预设(每周)",
                                                cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                1, 0, "", 0, 0, 0, 0, 0,
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                        );
                                        //更新作为循环数据的下次通知时间
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", noticeBackWeekDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                        updateSynRepeatANoticeData(upMap," where key_id =" +
                                                cursor.getString(cursor.getColumnIndex("key_id")));

                                    }else {
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", noticeBackWeekDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                        updateSynRepeatANoticeData(upMap," where key_id =" +
                                                cursor.getString(cursor.getColumnIndex("key_id")));
                                    }
                                } else {
                                    // The offset-0 time has passed, so the offset-1 date is added
                                    // if its range is empty. locateNextCreatTime becomes that date
                                    // either way.
                                    if (resultWeekNext == 0) {

                                        addLocalNoticeData(
                                                cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                "", 2,
                                                cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                1, "", "", "",
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                noticeNextWeekDate,
                                                cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                "", 1,
                                                cursor.getInt(cursor.getColumnIndex("key_id")),
                                                "预设(每周)",
                                                cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                1, 0, "", 0, 0, 0, 0, 0,
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                        );

                                        //更新作为循环数据的下次通知时间
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", noticeNextWeekDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                        updateSynRepeatANoticeData(upMap," where key_id =" +
                                                cursor.getString(cursor.getColumnIndex("key_id")));
                                    }else {
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", noticeNextWeekDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                        updateSynRepeatANoticeData(upMap," where key_id =" +
                                                cursor.getString(cursor.getColumnIndex("key_id")));
                                    }

                                }

                                //回溯数据
                                if (DateUtil.parseDate(noticeWeekDate).getTime()
                                        > DateUtil.parseDate(cursor.getString(cursor
                                                .getColumnIndex("locateNextCreatTime"))).getTime()
                                        && result2 == 0) {
                                    // Backfill the latest due occurrence when it is later than the
                                    // locateNextCreatTime read from the outer row and nothing
                                    // exists on that exact date.
                                    addLocalNoticeData(
                                            cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                            cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                            cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                            cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                            "", 2,
                                            cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                            1, "", "", "",
                                            cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                            cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                            noticeWeekDate,
                                            cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                            cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                            "", 1,
                                            cursor.getInt(cursor.getColumnIndex("key_id")),
                                            "预设(每周)",
                                            cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                            1, 0, "", 0, 0, 0, 0, 0,
                                            cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                    );

                                }
                                cursorWeekBack.close();
                                cursorWeekNext.close();
                                cursorWeekBack1.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        }
                        // Monthly follows the weekly pattern with getMaxMinToDate. Its second
                        // argument 0 gives the lower bound and 1 the upper bound of the ranges
                        // tested below. The first argument is the offset -1, 0 or 1.
                        case 3: {
                            String startUpdateMonthDate = WeekToDate.getMaxMinToDate(-1, 0);
                            WeekToDate.getMaxMinToDate(-1, 1);

                            String startNoticeMonthDate = WeekToDate.getMaxMinToDate(0, 0);
                            String endNoticeMonthDate = WeekToDate.getMaxMinToDate(0, 1);

                            String startNoticNextMonthkDate = WeekToDate.getMaxMinToDate(1, 0);
                            String endNoticeNextMonthDate = WeekToDate.getMaxMinToDate(1, 1);

                            // key_tpDay is padded to two digits and written over the day part of a
                            // range start. 5 becomes "05", so a string starting "yyyy-MM-" ends in
                            // "-05", while 12 stays "12".
                            int monthNumber = cursor.getInt(cursor.getColumnIndex("key_tpDay"));
                            Integer.parseInt(nowDate.substring(8, 10));
                            String monthNumbers;
                            if (monthNumber < 10) {
                                monthNumbers = "0" + monthNumber;
                            } else {
                                monthNumbers = String.valueOf(monthNumber);
                            }

                            // substring(0, 8) needs range starts of at least eight characters.
                            // These lines are outside the inner try, so a shorter string ends the
                            // pass.
                            String noticeBackDayMonthDate = startUpdateMonthDate.substring(0, 8) + monthNumbers;
                            String noticeMonthDate = startNoticeMonthDate.substring(0, 8) + monthNumbers;
                            String noticeNextMonthDate = startNoticNextMonthkDate.substring(0, 8) + monthNumbers;

                            // 最近一次已到的通知日期
                            String noticeBackMonthDate;
                            // noticeBackMonthDate is the latest occurrence already due: the
                            // offset-0 date once its time has passed, otherwise the offset -1
                            // date.
                            if (DateUtil.parseDateTime(noticeMonthDate + " " + cursor.getString(cursor.getColumnIndex("key_tpTime"))).getTime() < System.currentTimeMillis()) {
                                noticeBackMonthDate = noticeMonthDate;
                            } else {
                                noticeBackMonthDate = noticeBackDayMonthDate;
                            }

                            // resultBefor and resultNext count any entry in the inclusive offset-0
                            // and offset-1 ranges. result2 checks only the exact due date.
                            String beforMonthtStr = "select count(*) from LocateAllNoticeTable where tpId="
                                    + cursor.getInt(cursor.getColumnIndex("key_id"))
                                    + " and noticeDate>='"
                                    + startNoticeMonthDate
                                    + "' and noticeDate<='"
                                    + endNoticeMonthDate + "'";
                            String NextMonthStr = "select count(*) from LocateAllNoticeTable where tpId="
                                    + cursor.getInt(cursor.getColumnIndex("key_id"))
                                    + " and noticeDate>='"
                                    + startNoticNextMonthkDate
                                    + "' and noticeDate<='"
                                    + endNoticeNextMonthDate + "'";
                            String noBackMonthSql = "select count(*) from LocateAllNoticeTable where "
                                    + " tpId="
                                    + cursor.getInt(cursor.getColumnIndex("key_id"))
                                    + " and noticeDate ='" + noticeBackMonthDate + "'";

                            Cursor cursorBack = sqldb.rawQuery(beforMonthtStr, null);
                            Cursor cursorNext = sqldb.rawQuery(NextMonthStr, null);
                            Cursor cursorMonth = sqldb.rawQuery(noBackMonthSql, null);

                            try {
                                cursorBack.moveToFirst();
                                cursorNext.moveToFirst();
                                cursorMonth.moveToFirst();
                                int resultBefor = cursorBack.getInt(0);
                                int resultNext = cursorNext.getInt(0);
                                int result2 = cursorMonth.getInt(0);

                                Map<String, String> upMap = new HashMap<String, String>();

                                // At exactly key_tpTime this test is false, consistent with the
                                // choice above, and the offset-1 branch runs.
                                if (DateUtil.parseDateTime(noticeMonthDate + " " + cursor.getString(cursor.getColumnIndex("key_tpTime"))).getTime() > System.currentTimeMillis()) {
                                    // locateNextCreatTime becomes the offset-0 date whether or not
                                    // an entry is added.
                                    if (resultBefor == 0) {//是否遗漏

                                        addLocalNoticeData(
                                                cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                "", 2,
                                                cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                1, "", "", "",
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                noticeMonthDate,
                                                cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                "", 1,
                                                cursor.getInt(cursor.getColumnIndex("key_id")),
                                                "预设(每月)",
                                                cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                1, 0, "", 0, 0, 0, 0, 0,
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                        );

                                        //更新作为循环数据的下次通知时间
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", noticeMonthDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                        updateSynRepeatANoticeData(upMap," where key_id =" +
                                                cursor.getString(cursor.getColumnIndex("key_id")));
                                    } else {
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", noticeMonthDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                        updateSynRepeatANoticeData(upMap," where key_id =" +
                                                cursor.getString(cursor.getColumnIndex("key_id")));
                                    }
                                } else {

                                    // The offset-0 time has passed, so the offset-1 date is added
                                    // if its range is empty. locateNextCreatTime records that date
                                    // either way.
                                    if (resultNext == 0) {

                                        addLocalNoticeData(
                                                cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                "", 2,
                                                cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                1, "", "", "",
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                noticeNextMonthDate,
                                                cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                "", 1,
                                                cursor.getInt(cursor.getColumnIndex("key_id")),
                                                "预设(每月)",
                                                cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                1, 0, "", 0, 0, 0, 0, 0,
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                        );

                                        //更新作为循环数据的下次通知时间
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", noticeNextMonthDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                        updateSynRepeatANoticeData(upMap," where key_id =" +
                                                cursor.getString(cursor.getColumnIndex("key_id")));
                                    } else {
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", noticeNextMonthDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                        updateSynRepeatANoticeData(upMap," where key_id =" +
                                                cursor.getString(cursor.getColumnIndex("key_id")));
                                    }
                                }
                                //回溯数据
                                if (DateUtil.parseDate(noticeBackMonthDate).getTime()
                                        > DateUtil.parseDate(cursor.getString(cursor
                                                .getColumnIndex("locateNextCreatTime"))).getTime()
                                        && result2 == 0) {
                                    // Backfill the latest due occurrence when it is later than the
                                    // stored locateNextCreatTime and absent on that exact date.
                                    addLocalNoticeData(
                                            cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                            cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                            cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                            cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                            "", 2,
                                            cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                            1, "", "", "",
                                            cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                            cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                            noticeBackMonthDate,
                                            cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                            cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                            "", 1,
                                            cursor.getInt(cursor.getColumnIndex("key_id")),
                                            "预设(每月)",
                                            cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                            1, 0, "", 0, 0, 0, 0, 0,
                                            cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                    );
                                }
                                cursorBack.close();
                                cursorNext.close();
                                cursorMonth.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Yearly. A key_tpLcDate longer than two characters selects the lunar
                        // path, and anything else uses key_tpMonthDay.
                        case 4: {

                            // A null key_tpLcDate throws here, outside any inner try, which ends
                            // the pass with false.
                            if (cursor.getString(cursor
                                    .getColumnIndex("key_tpLcDate")).length() > 2) {

                                // A null map skips the row without any update. Otherwise its
                                // "solarDate" entry is the occurrence date.
                                Map<String, String> mapDate = queryLunartoSolarList(cursor
                                        .getString(cursor
                                                .getColumnIndex("key_tpLcDate")));
                                if (mapDate != null) {
                                    String nextyearCreaDate = mapDate.get("solarDate");
                                    // Counts entries of this template with any future alarm, so
                                    // one pending entry on any date blocks the insert.
                                    String tempYear = "select count(*) from LocateAllNoticeTable where"
                                            + "  tpId="
                                            + cursor.getInt(cursor
                                            .getColumnIndex("key_id"))
                                            + " and alarmResultTime>'"
                                            + DateTimeHelper.formatDateTimetoString(
                                            new Date(), "yyyy-MM-dd HH:mm") + "'";
                                    Cursor cursorUpdate = sqldb.rawQuery(tempYear, null);
                                    try {
                                        cursorUpdate.moveToFirst();
                                        int resultYear = cursorUpdate.getInt(0);
                                        // Both branches store solarDate in key_tpDate and
                                        // locateNextCreatTime. They differ only in the insert.
                                        if (resultYear == 0) {//是否遗漏


                                            addLocalNoticeData(
                                                    cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                    cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                    cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                    cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                    "", 2,
                                                    cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                    1, "", "", "",
                                                    cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                    cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                    nextyearCreaDate,
                                                    cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                    cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                    "", 1,
                                                    cursor.getInt(cursor.getColumnIndex("key_id")),
                                                    "预设(每年农历)",
                                                    cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                    1, 0, "", 0, 0, 0, 0, 0,
                                                    cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                            );
                                            maps.clear();
                                            maps.put("locateNextCreatTime",nextyearCreaDate);
                                            maps.put("key_tpDate", nextyearCreaDate);
                                            maps.put("key_id", cursor.getString(cursor
                                                    .getColumnIndex("key_id")));
                                            updateSynRepeatANoticeData(maps," where key_id =" + cursor.getString(cursor
                                                    .getColumnIndex("key_id")));
                                        }else {
                                            maps.clear();
                                            maps.put("key_tpDate", nextyearCreaDate);
                                            maps.put("locateNextCreatTime",nextyearCreaDate);
                                            maps.put("key_id", cursor.getString(cursor
                                                    .getColumnIndex("key_id")));
                                            updateSynRepeatANoticeData(maps," where key_id =" + cursor.getString(cursor
                                                    .getColumnIndex("key_id")));
                                        }

                                        cursorUpdate.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {

                                // numberYear is the current year plus one, taken from the first
                                // four characters of the formatted date. In year Y it is Y+1,
                                // resultBefor counts entries in Y+1 and resultNext counts entries
                                // in Y+2.
                                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar c = Calendar.getInstance();
                                c.add(Calendar.YEAR, 1);
                                int numberYear = Integer.parseInt(sf.format(c.getTime()).substring(0, 4));

                                // 最近一次已到的通知日期
                                String nextNoticeDt;
                                // The date is numberYear, a dash, then key_tpMonthDay as stored.
                                // nextNoticeDt is that numberYear date if its time has already
                                // passed, otherwise the same day a year earlier. This parse is
                                // outside the inner try.
                                if (DateUtil.parseDateTime(numberYear + "-" + cursor.getString(cursor
                                        .getColumnIndex("key_tpMonthDay")) + " " + cursor.getString(cursor
                                        .getColumnIndex("key_tpTime"))).getTime() < System.currentTimeMillis()) {
                                    nextNoticeDt = numberYear + "-" + cursor.getString(cursor
                                            .getColumnIndex("key_tpMonthDay"));
                                } else {
                                    nextNoticeDt = (numberYear - 1) + "-" + cursor.getString(cursor
                                            .getColumnIndex("key_tpMonthDay"));
                                }

                                // Year ranges are half-open: from the first of January inclusive
                                // to the next first of January exclusive.
                                String beforYeartStr = "select count(*) from LocateAllNoticeTable where  tpId="
                                        + cursor.getInt(cursor.getColumnIndex("key_id"))
                                        + " and noticeDate>='" + numberYear + "-01-01' and noticeDate<'" + (numberYear + 1) + "-01-01'";
                                String NextYearStr = "select count(*) from LocateAllNoticeTable where tpId="
                                        + cursor.getInt(cursor.getColumnIndex("key_id"))
                                        + " and noticeDate>='" + (numberYear + 1) + "-01-01' and noticeDate<'" + (numberYear + 2) + "-01-01'";
                                // EveryYearResult checks the exact nextNoticeDt and gates the
                                // backfill.
                                String beforeNoticeDate = "select count(*) from LocateAllNoticeTable where "
                                        + " tpId=" + cursor.getInt(cursor.getColumnIndex("key_id"))
                                        + " and noticeDate ='" + nextNoticeDt + "'";
                                Cursor cursorBack = sqldb.rawQuery(beforYeartStr, null);
                                Cursor cursorNext = sqldb.rawQuery(NextYearStr, null);
                                Cursor cursorNoticeBack = sqldb.rawQuery(beforeNoticeDate, null);
                                try {
                                    cursorBack.moveToFirst();
                                    cursorNext.moveToFirst();
                                    cursorNoticeBack.moveToFirst();

                                    int resultBefor = cursorBack.getInt(0);
                                    int resultNext = cursorNext.getInt(0);
                                    int EveryYearResult = cursorNoticeBack.getInt(0);
                                    // Inverse of the test above. At exact equality the
                                    // numberYear+1 branch is taken.
                                    if (DateUtil.parseDateTime(numberYear + "-" + cursor.getString(cursor
                                            .getColumnIndex("key_tpMonthDay")) + " " + cursor.getString(cursor
                                            .getColumnIndex("key_tpTime"))).getTime() > System.currentTimeMillis()) {
                                        String noBacktNoticeDt = numberYear + "-" + cursor.getString(cursor
                                                .getColumnIndex("key_tpMonthDay"));
                                        // locateNextCreatTime becomes the numberYear date whether
                                        // or not an entry is added.
                                        if (resultBefor == 0) {


                                            addLocalNoticeData(
                                                    cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                    cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                    cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                    cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                    "", 2,
                                                    cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                    1, "", "", "",
                                                    cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                    cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                    noBacktNoticeDt,
                                                    cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                    cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                    "", 1,
                                                    cursor.getInt(cursor.getColumnIndex("key_id")),
                                                    "预设(每年)",
                                                    cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                    1, 0, "", 0, 0, 0, 0, 0,
                                                    cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                            );
                                            maps.clear();
                                            maps.put("locateNextCreatTime", noBacktNoticeDt);
                                            maps.put("key_id", cursor.getString(cursor
                                                    .getColumnIndex("key_id")));

                                            updateSynRepeatANoticeData(maps," where key_id =" + cursor.getString(cursor
                                                    .getColumnIndex("key_id")));
                                        } else {
                                            maps.clear();
                                            maps.put("locateNextCreatTime", noBacktNoticeDt);
                                            maps.put("key_id", cursor.getString(cursor
                                                    .getColumnIndex("key_id")));
                                            updateSynRepeatANoticeData(maps," where key_id =" + cursor.getString(cursor
                                                    .getColumnIndex("key_id")));
                                        }
                                    } else {
                                        String nextYearNoticeDt = (numberYear + 1) + "-" + cursor.getString(cursor
                                                .getColumnIndex("key_tpMonthDay"));
                                        // locateNextCreatTime becomes the numberYear+1 date
                                        // whether or not an entry is added.
                                        if (resultNext == 0) {


                                            addLocalNoticeData(
                                                    cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                    cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                    cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                    cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                    "", 2,
                                                    cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                    1, "", "", "",
                                                    cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                    cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                    nextYearNoticeDt,
                                                    cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                    cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                    "", 1,
                                                    cursor.getInt(cursor.getColumnIndex("key_id")),
                                                    "预设(每年)",
                                                    cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                    1, 0, "", 0, 0, 0, 0, 0,
                                                    cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                            );
                                            maps.clear();
                                            maps.put("locateNextCreatTime", nextYearNoticeDt);
                                            maps.put("key_id", cursor.getString(cursor
                                                    .getColumnIndex("key_id")));
                                            updateSynRepeatANoticeData(maps," where key_id =" + cursor.getString(cursor
                                                    .getColumnIndex("key_id")));
                                        } else {
                                            maps.clear();
                                            maps.put("locateNextCreatTime", nextYearNoticeDt);
                                            maps.put("key_id", cursor.getString(cursor
                                                    .getColumnIndex("key_id")));
                                            updateSynRepeatANoticeData(maps," where key_id =" + cursor.getString(cursor
                                                    .getColumnIndex("key_id")));
                                        }
                                    }

                                    //回溯数据
                                    if (DateUtil.parseDate(nextNoticeDt).getTime()
                                            > DateUtil.parseDate(cursor.getString(cursor
                                                    .getColumnIndex("locateNextCreatTime"))).getTime()
                                            && EveryYearResult == 0) {
                                        // Backfill nextNoticeDt when it is later than the stored
                                        // locateNextCreatTime and no entry exists on it.
                                        addLocalNoticeData(
                                                cursor.getString(cursor.getColumnIndex("key_tpTime")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
                                                cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
                                                "", 2,
                                                cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
                                                1, "", "", "",
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
                                                cursor.getString(cursor.getColumnIndex("key_tpContent")),
                                                nextNoticeDt,
                                                cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
                                                cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
                                                "", 1,
                                                cursor.getInt(cursor.getColumnIndex("key_id")),
                                                "预设(每年)",
                                                cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
                                                1, 0, "", 0, 0, 0, 0, 0,
                                                cursor.getInt(cursor.getColumnIndex("key_tpIsStarred"))
                                        );
                                    }
                                    cursorBack.close();
                                    cursorNext.close();
                                    cursorNoticeBack.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            break;
                        }
                        default:
                            break;
                    }

                } while (cursor.moveToNext());

                // Reached only when the loop runs through the last row.
                cursor.close();


            }
            // Exceptions caught inside a case are only printed and the loop continues. A true
            // result therefore does not mean every row was scheduled.
            return true;
        } catch (Exception e1) {
            // Any exception outside the inner try blocks lands here without being printed, and the
            // remaining rows are skipped.
            return false;
        } finally {
            // 延后的通知改到今天
            String sqlPostpone = "select orderId from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and postpone=1";
            // Runs after either return. The chosen return value stands unless this block throws,
            // and this rawQuery is outside the try below. Postponed entries not in state 3 and
            // with colorType other than 14 are moved to nowDate and marked state 2.
            curPost = sqldb.rawQuery(sqlPostpone, null);
            try {
                // One map serves every row. locateUpdateState is set once, and orderId and
                // noticeDate are overwritten on each iteration, so nothing from an earlier row
                // carries over.
                Map<String, String> upMap = new HashMap<String, String>();
                upMap.put("locateUpdateState", "2");

                while (curPost.moveToNext()) {
                    upMap.put("orderId", curPost.getString(curPost.getColumnIndex("orderId")));
                    upMap.put("noticeDate", nowDate);
                    // The where clause reads back the orderId just stored for this row.
                    updateLocalNoticeData(upMap, " where orderId=" + (String) upMap.get("orderId"));

                }
                curPost.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
