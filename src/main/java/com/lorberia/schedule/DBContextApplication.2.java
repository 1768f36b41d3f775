package com.lorberia.schedule;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorberia.schedule.dao.DBHelper;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.util.DateUtil;
import com.lorberia.schedule.util.GetListMapData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBContextApplication extends Application {

	/**
	 * Every query method dereferences helper, so it must be assigned before any of them is called.
	 */
	private DBHelper helper = null;
	
	public List<Map<String, List<Map<String, String>>>> queryAllLocalWeekForUserId(
			final int pageSize, int pageIndex, final int userId,
			int timeType, String par, final int choiceWeek, int tType) throws Exception {
		// A new formatter is made on each call because SimpleDateFormat keeps mutable state.
		final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		String sql = "";
		String curD = sf.format(new Date());
		// par holds "monday,sunday" of the chosen week
		String[] str = par.split(",");
		String str1 = str[0];
		String str2 = str[1];
		// The first date of the range is what GetListMapData receives to shape the result.
		final String weekType = str1;
		
		// Both bounds are inclusive, and rows with locateUpdateState 3 are left out, as in every
		// query of this class. The sort order decides the order of rows handed to GetListMapData.
		sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and senduid="
				+ userId
				+ " and noticeDate>=? and noticeDate<=?"
				+ " order by noticeDate asc,displayAlarm desc,alarmClockTime asc";

		// Any exception is printed and swallowed, and the rows read so far are still returned.
		try {
			Cursor cursor = sqldb.rawQuery(sql, new String[] { str1, str2 });
			while (cursor.moveToNext()) {
				Map<String, String> noticeMap = new HashMap<String, String>();
				
				// Only a null or non-empty cdLastDate enters this block, because "".equals(null)
				// is false. Any exception while parsing stores "0", so cdD_value is absent only
				// when cdLastDate is exactly empty.
				if(!"".equals(cursor.getString(cursor.getColumnIndex("cdLastDate")))){
					try {
						Calendar cd1=Calendar.getInstance();
						cd1.setTime(DateUtil.parseDate(cursor.getString(cursor.getColumnIndex("cdLastDate"))));
						Long lastDa=cd1.getTimeInMillis();
						// Today is formatted to yyyy-MM-dd and parsed back, so the time of day is
						// dropped and only the calendar day of now is compared with cdLastDate.
						cd1.setTime(DateUtil.parseDate(DateUtil.formatDateTime(new Date(), "yyyy-MM-dd")));
						Long startDa=cd1.getTimeInMillis();
						// Whole days from today to cdLastDate, truncated toward zero by long
						// division: a cdLastDate two days ahead gives 172800000 / 86400000 = 2,
						// and one a day behind gives -1.
						noticeMap.put("cdD_value", String.valueOf((lastDa-startDa)/(1000 * 60 * 60 * 24)));
					} catch (Exception e) {
						noticeMap.put("cdD_value", "0");
					}
				}
				
				noticeMap.put("ID", cursor.getString(cursor.getColumnIndex("ID")));
				noticeMap.put("orderId", cursor.getString(cursor.getColumnIndex("orderId")));
				noticeMap.put("dataId", cursor.getString(cursor.getColumnIndex("dataId")));
				noticeMap.put("alarmClockTime", cursor.getString(cursor.getColumnIndex("alarmClockTime")));
				noticeMap.put("alarmSound", cursor.getString(cursor.getColumnIndex("alarmSound")));
				noticeMap.put("alarmSoundDesc", cursor.getString(cursor.getColumnIndex("alarmSoundDesc")));
				noticeMap.put("beforTime", cursor.getString(cursor.getColumnIndex("beforTime")));
				noticeMap.put("tags", cursor.getString(cursor.getColumnIndex("tags")));
				noticeMap.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
				noticeMap.put("cdLastDate", cursor.getString(cursor.getColumnIndex("cdLastDate")));
				noticeMap.put("colorType", cursor.getString(cursor.getColumnIndex("colorType")));
				noticeMap.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
				noticeMap.put("displayAlarm", cursor.getString(cursor.getColumnIndex("displayAlarm")));
				noticeMap.put("displayDate", cursor.getString(cursor.getColumnIndex("displayDate")));
				noticeMap.put("fromUserImg", cursor.getString(cursor.getColumnIndex("fromUserImg")));
				noticeMap.put("fromUserNickName", cursor.getString(cursor.getColumnIndex("fromUserNickName")));
				noticeMap.put("imageName", cursor.getString(cursor.getColumnIndex("imageName")));
				noticeMap.put("isNeedPush", cursor.getString(cursor.getColumnIndex("isNeedPush")));
				noticeMap.put("noticeContent", cursor.getString(cursor.getColumnIndex("noticeContent")));
				noticeMap.put("noticeDate", cursor.getString(cursor.getColumnIndex("noticeDate")));
				noticeMap.put("postpone", cursor.getString(cursor.getColumnIndex("postpone")));
				noticeMap.put("readTimes", cursor.getString(cursor.getColumnIndex("readTimes")));
				noticeMap.put("senduid", cursor.getString(cursor.getColumnIndex("senduid")));
				noticeMap.put("alarmResultTime", cursor.getString(cursor.getColumnIndex("alarmResultTime")));
				noticeMap.put("tType", cursor.getString(cursor.getColumnIndex("tType")));
				noticeMap.put("cdType", cursor.getString(cursor.getColumnIndex("cdType")));
				noticeMap.put("tpId", cursor.getString(cursor.getColumnIndex("tpId")));
				noticeMap.put("orderVauue", cursor.getString(cursor.getColumnIndex("orderVauue")));
				noticeMap.put("source", cursor.getString(cursor.getColumnIndex("source")));

				noticeMap.put("d_endDate", cursor.getString(cursor.getColumnIndex("d_endDate")));
				noticeMap.put("sourceId", cursor.getString(cursor.getColumnIndex("sourceId")));
				noticeMap.put("sourceType", cursor.getString(cursor.getColumnIndex("sourceType")));
				noticeMap.put("locateUpdateState", cursor.getString(cursor.getColumnIndex("locateUpdateState")));
				noticeMap.put("parentId", cursor.getString(cursor.getColumnIndex("parentId")));
				noticeMap.put("toUserName", cursor.getString(cursor.getColumnIndex("toUserName")));
				noticeMap.put("locateNoId", cursor.getString(cursor.getColumnIndex("locateNoId")));
				
				noticeMap.put("aFinishCount", cursor.getString(cursor.getColumnIndex("aFinishCount")));
				noticeMap.put("allFinishCount", cursor.getString(cursor.getColumnIndex("allFinishCount")));
				noticeMap.put("noticeIsStarred", cursor.getString(cursor.getColumnIndex("noticeIsStarred")));
				noticeMap.put("teamNoticeReadState", cursor.getString(cursor.getColumnIndex("teamNoticeReadState")));
				noticeMap.put("teamNoticeLocateSign", cursor.getString(cursor.getColumnIndex("teamNoticeLocateSign")));
				noticeMap.put("teamIsParentFinish", cursor.getString(cursor.getColumnIndex("teamIsParentFinish")));

				dataList.add(noticeMap);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return GetListMapData.getListMapdata(dataList, weekType);
	}
	
	public List<Map<String, String>> queryAllLocalForStar(int pageSize,
			int pageIndex, int userId, int timeType, String par, int choiceWeek, int tType)
			throws Exception {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String sql = "";
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		String endDate = sf.format(new Date());
		
		// Only timeType 15 builds a query. Any other value leaves sql empty.
		switch (timeType) {
		case 15: // 我最星标的
			// colorType 14 rows are kept only from today on, while other colorTypes are kept at
			// any date. noticeDate is compared as text, which orders yyyy-MM-dd strings by date.
			sql = "select * from LocateAllNoticeTable where noticeIsStarred = 1 and locateUpdateState!=3 and ((noticeDate >= '"
					+ endDate
					+ "' and colorType = 14) or colorType != 14) order by noticeDate asc,displayAlarm desc,alarmClockTime asc limit "
					+ (pageIndex - 1) * pageSize + "," + pageSize + "";
			break;

		default:
			break;
		}
		try {
			Cursor cursor = sqldb.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Map<String, String> noticeMap = new HashMap<String, String>();
				
				if(!"".equals(cursor.getString(cursor.getColumnIndex("cdLastDate")))){
					try {
						Calendar cd1=Calendar.getInstance();
						cd1.setTime(DateUtil.parseDate(cursor.getString(cursor.getColumnIndex("cdLastDate"))));
						Long lastDa=cd1.getTimeInMillis();
						cd1.setTime(DateUtil.parseDate(DateUtil.formatDateTime(new Date(), "yyyy-MM-dd")));
						Long startDa=cd1.getTimeInMillis();
						noticeMap.put("cdD_value", String.valueOf((lastDa-startDa)/(1000 * 60 * 60 * 24)));
					} catch (Exception e) {
						noticeMap.put("cdD_value", "0");
					}
				}
				noticeMap.put("ID", cursor.getString(cursor.getColumnIndex("ID")));
				noticeMap.put("orderId", cursor.getString(cursor.getColumnIndex("orderId")));
				noticeMap.put("dataId", cursor.getString(cursor.getColumnIndex("dataId")));
				noticeMap.put("alarmClockTime", cursor.getString(cursor.getColumnIndex("alarmClockTime")));
				noticeMap.put("alarmSound", cursor.getString(cursor.getColumnIndex("alarmSound")));
				noticeMap.put("alarmSoundDesc", cursor.getString(cursor.getColumnIndex("alarmSoundDesc")));
				noticeMap.put("beforTime", cursor.getString(cursor.getColumnIndex("beforTime")));
				noticeMap.put("tags", cursor.getString(cursor.getColumnIndex("tags")));
				noticeMap.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
				noticeMap.put("cdLastDate", cursor.getString(cursor.getColumnIndex("cdLastDate")));
				noticeMap.put("colorType", cursor.getString(cursor.getColumnIndex("colorType")));
				noticeMap.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
				noticeMap.put("displayAlarm", cursor.getString(cursor.getColumnIndex("displayAlarm")));
				noticeMap.put("displayDate", cursor.getString(cursor.getColumnIndex("displayDate")));
				noticeMap.put("fromUserImg", cursor.getString(cursor.getColumnIndex("fromUserImg")));
				noticeMap.put("fromUserNickName", cursor.getString(cursor.getColumnIndex("fromUserNickName")));
				noticeMap.put("imageName", cursor.getString(cursor.getColumnIndex("imageName")));
				noticeMap.put("isNeedPush", cursor.getString(cursor.getColumnIndex("isNeedPush")));
				noticeMap.put("noticeContent", cursor.getString(cursor.getColumnIndex("noticeContent")));
				noticeMap.put("noticeDate", cursor.getString(cursor.getColumnIndex("noticeDate")));
				noticeMap.put("postpone", cursor.getString(cursor.getColumnIndex("postpone")));
				noticeMap.put("readTimes", cursor.getString(cursor.getColumnIndex("readTimes")));
				noticeMap.put("senduid", cursor.getString(cursor.getColumnIndex("senduid")));
				noticeMap.put("alarmResultTime", cursor.getString(cursor.getColumnIndex("alarmResultTime")));
				noticeMap.put("tType", cursor.getString(cursor.getColumnIndex("tType")));
				noticeMap.put("cdType", cursor.getString(cursor.getColumnIndex("cdType")));
				noticeMap.put("tpId", cursor.getString(cursor.getColumnIndex("tpId")));
				noticeMap.put("orderVauue", cursor.getString(cursor.getColumnIndex("orderVauue")));
				noticeMap.put("source", cursor.getString(cursor.getColumnIndex("source")));

				noticeMap.put("d_endDate", cursor.getString(cursor.getColumnIndex("d_endDate")));
				noticeMap.put("sourceId", cursor.getString(cursor.getColumnIndex("sourceId")));
				noticeMap.put("sourceType", cursor.getString(cursor.getColumnIndex("sourceType")));
				noticeMap.put("locateUpdateState", cursor.getString(cursor.getColumnIndex("locateUpdateState")));
				noticeMap.put("parentId", cursor.getString(cursor.getColumnIndex("parentId")));
				noticeMap.put("toUserName", cursor.getString(cursor.getColumnIndex("toUserName")));
				noticeMap.put("locateNoId", cursor.getString(cursor.getColumnIndex("locateNoId")));
				
				noticeMap.put("aFinishCount", cursor.getString(cursor.getColumnIndex("aFinishCount")));
				noticeMap.put("allFinishCount", cursor.getString(cursor.getColumnIndex("allFinishCount")));
				noticeMap.put("noticeIsStarred", cursor.getString(cursor.getColumnIndex("noticeIsStarred")));
				noticeMap.put("teamNoticeReadState", cursor.getString(cursor.getColumnIndex("teamNoticeReadState")));
				noticeMap.put("teamNoticeLocateSign", cursor.getString(cursor.getColumnIndex("teamNoticeLocateSign")));
				noticeMap.put("teamIsParentFinish", cursor.getString(cursor.getColumnIndex("teamIsParentFinish")));

				dataList.add(noticeMap);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	/**
	 * Counts tType 0 rows dated before today, excluding colorType 14. The filter matches
	 * noEndCount in getLocalCountNoticeNoEnd.
	 */
	public int getAllCountNoticeNoEnd() {
		int result = 0;
		try {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			String sqlNoEnd = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and tType=0 and noticeDate<'"
					+ DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd") + "'";
			Cursor cursor1 = sqldb.rawQuery(sqlNoEnd, null);
			// count(*) returns one row, so this branch runs whenever the query succeeds. On
			// failure the result stays 0.
			if (cursor1 != null && cursor1.getCount() > 0) {
				cursor1.moveToFirst();
				result = cursor1.getInt(0);
				cursor1.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
        return result;
	}
	
	/**
	 * Counts rows on date whose alarmClockTime is at or after time. Both are compared as text, so
	 * time must use the same zero-padded form as the stored values. Top-level rows count, and
	 * child rows count unless their tType is 1.
	 */
	public int getAfterAllCountNotice(String date, String time) {
		int result = 0;
		try {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			String sqlNoEnd = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and (parentId = 0 or (tType != 1 and parentId > 0)) and noticeDate=?"
					+ " and alarmClockTime>=?";
			Cursor cursor1 = sqldb.rawQuery(sqlNoEnd, new String[] { date, time });
			if (cursor1 != null && cursor1.getCount() > 0) {
				cursor1.moveToFirst();
				result = cursor1.getInt(0);
				cursor1.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
        return result;
	}
	
	/**
	 * 获取所有本地所需数据的统计结果
	 * 
	 * @return 返回map todayEndCount:今日任务数, noEndCount:未完成提示数, sqlLastNum:进度提示数, sqlLastCount:所有进度数,
	 *         tTypeCount, starCount:星标消息数, sendCount:我发给其他人的消息数
	 */
	public Map<String, String> getLocalCountNoticeNoEnd() {
		// This method has no try/catch, so any database exception reaches the caller. count(*)
		// always yields exactly one row, so each moveToFirst lands on a value.
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		
		String sqlNoEnd = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and tType=0 and noticeDate<'"
				+ DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd") + "'";
		
		// Unlike the other counts, this one takes only colorType 14 rows, and only those dated
		// today.
		String sqlTodayNoEnd = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType=14 and tType=0 and noticeDate='"
				+ DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd") + "'";
		
		// cdLastDate up to and including today, compared as text.
		String sqlLastNum = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and cdLastDate !='' and cdLastDate<='"
				+ DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd")
				+ "'";
		
		String sqlLastCount = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and cdLastDate !=''";// 所有进度数目
		// Same filter as sendType, so tTypeCount and sendCount always hold the same number.
		String sqltType = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and parentId>0 and tType=1";
		String sqlallType = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and noticeIsStarred=1 and teamNoticeReadState=1";
		String sendType = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and tType = 1 and parentId > 0";
		Cursor cursor1 = sqldb.rawQuery(sqlNoEnd, null);
		Cursor cursor2 = sqldb.rawQuery(sqlLastNum, null);
		Cursor cursor3 = sqldb.rawQuery(sqlLastCount, null);
		Cursor cursor4 = sqldb.rawQuery(sqltType, null);
		Cursor cursor5 = sqldb.rawQuery(sqlallType, null);
		Cursor cursor6 = sqldb.rawQuery(sendType, null);
		Cursor cursor7 = sqldb.rawQuery(sqlTodayNoEnd, null);
		cursor1.moveToFirst();
		cursor2.moveToFirst();
		cursor3.moveToFirst();
		cursor4.moveToFirst();
		cursor5.moveToFirst();// 星标消息
		cursor6.moveToFirst();// 我发给其他人的消息
		cursor7.moveToFirst();// 今日任务数目
		// Counts are read as decimal strings, and the returned map keeps them as strings.
		String result1 = cursor1.getString(0);
		String result2 = cursor2.getString(0);
		String result3 = cursor3.getString(0);
		String result4 = cursor4.getString(0);
		String result5 = cursor5.getString(0);
		String result6 = cursor6.getString(0);
		String result7 = cursor7.getString(0);
		cursor1.close();
		cursor2.close();
		cursor3.close();
		cursor4.close();
		cursor5.close();
		cursor6.close();
		cursor7.close();
		Map<String, String> map = new HashMap<String, String>();
		map.put("todayEndCount", result7);// 今日任务数目
		map.put("noEndCount", result1);// 未完成消息
		map.put("sqlLastNum", result2); // 进度消息
		map.put("sqlLastCount", result3);
		map.put("tTypeCount", result4);
		map.put("starCount", result5); // 星标消息
		map.put("sendCount", result6); // 我发给其他人的消息
		return map;
	}
	
	/**
	 * Returns only four columns per row for all users in the inclusive date range.
	 */
	public List<Map<String, String>> queryAllLocalShow(String startDate, String endDate) {
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		String sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and noticeDate>=? and noticeDate<=? order by noticeDate asc";
		try {
			Cursor cursor = sqldb.rawQuery(sql, new String[] { startDate, endDate });
			while (cursor.moveToNext()) {
				Map<String, String> noticeMap = new HashMap<String, String>();
				noticeMap.put("noticeContent", cursor.getString(cursor.getColumnIndex("noticeContent")));
				noticeMap.put("displayAlarm", cursor.getString(cursor.getColumnIndex("displayAlarm")));
				noticeMap.put("alarmClockTime", cursor.getString(cursor.getColumnIndex("alarmClockTime")));
				noticeMap.put("noticeDate", cursor.getString(cursor.getColumnIndex("noticeDate")));
				dataList.add(noticeMap);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	 	/**
	 	 * 我的-下拉常用语
	 	 */
		public List<Map<String, String>> queryAllComLanguage() {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
			// Most recently used phrases come first, because updateComLanguage rewrites
			// insert_date.
			String sql = "select * from ComLanguageTable order by insert_date desc";
			try {
				Cursor cursor = sqldb.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					Map<String, String> noticeMap = new HashMap<String, String>();
					noticeMap.put("id", cursor.getString(cursor.getColumnIndex("id")));
					noticeMap.put("com_style", cursor.getString(cursor.getColumnIndex("com_style")));
					noticeMap.put("insert_date", cursor.getString(cursor.getColumnIndex("insert_date")));
					dataList.add(noticeMap);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dataList;
		}
		/**
		 * 修改常用语的操作时间
		 */
		public void updateComLanguage(String id){
			// Stamping the current time moves this phrase to the top of queryAllComLanguage. An id
			// that matches no row changes nothing.
			String dataNow = DateUtil.formatDateTime(new Date());
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			String sql = "update ComLanguageTable set insert_date = ? where id = ?";
			sqldb.execSQL(sql, new Object[] { dataNow, id });
		}
		/**
		 * 添加常用语
		 */
		public void insertComLanguage(String content){
			String dataNow = DateUtil.formatDateTime(new Date());
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			// Passing null for id leaves its value to the table definition.
			String sql="insert into ComLanguageTable(id,com_style,insert_date) values(null,?,?)";
			sqldb.execSQL(sql, new Object[] { content, dataNow });
		}
	
	
}
