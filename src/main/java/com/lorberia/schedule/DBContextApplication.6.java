package com.lorberia.schedule;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorberia.schedule.dao.DBHelper;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.util.DateUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBContextApplication extends Application {
	
	private DBHelper helper = null;
	
	//----------------周期性提醒---------------------开始-------------------
	/****
	 *获取本地周期性提醒数据 
	 */
	private List<Map<String,String>> getLocalRepeatANoticeDataByCursor(Cursor cursor){
		// Every value is stored as a string. Integer columns pass through getInt, so a NULL there
		// becomes "0". D_value is always "0" here.
		List<Map<String,String>> listMap = new ArrayList<Map<String,String>>();
		if(cursor.getCount()>0){
			cursor.moveToFirst();	
			do{
				Map<String,String> map = new HashMap<String, String>();
				map.put("ID", String.valueOf(cursor.getInt(cursor.getColumnIndex("ID"))));//有服务器通知后本地操作生成的数据
				map.put("key_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("key_id"))));//本地操作生成的数据
				map.put("key_tpContent", cursor.getString(cursor.getColumnIndex("key_tpContent")));
				map.put("key_tpDate",cursor.getString(cursor.getColumnIndex("key_tpDate")));
				map.put("key_tpTime",cursor.getString(cursor.getColumnIndex("key_tpTime")));
				map.put("key_tpDisplayAlarm",String.valueOf(cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm"))));
				map.put("key_tpIsRemind",String.valueOf(cursor.getInt(cursor.getColumnIndex("key_tpIsRemind"))));
				map.put("key_tpPostpone",String.valueOf(cursor.getInt(cursor.getColumnIndex("key_tpPostpone"))));
				map.put("key_tpOpenState",String.valueOf(cursor.getInt(cursor.getColumnIndex("key_tpOpenState"))));
				map.put("key_tpBeforTime",String.valueOf(cursor.getInt(cursor.getColumnIndex("key_tpBeforTime"))));
				map.put("key_tpDataType",String.valueOf(cursor.getInt(cursor.getColumnIndex("key_tpDataType"))));
				map.put("key_tpLastDate",cursor.getString(cursor.getColumnIndex("key_tpLastDate")));
				map.put("key_tpAlarmSound",cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")));
				map.put("key_tpAlarmSoundDesc",cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")));
				map.put("locateNextCreatTime",cursor.getString(cursor.getColumnIndex("locateNextCreatTime")));
				map.put("key_tpDay",cursor.getString(cursor.getColumnIndex("key_tpDay")));
				map.put("key_tpLcDate",cursor.getString(cursor.getColumnIndex("key_tpLcDate")));
				map.put("key_tpHolidayName",cursor.getString(cursor.getColumnIndex("key_tpHolidayName")));
				map.put("key_tpSeparateFlag",cursor.getString(cursor.getColumnIndex("key_tpSeparateFlag")));
				map.put("key_tpColorType",cursor.getString(cursor.getColumnIndex("key_tpColorType")));
				map.put("key_tpLocateAlarmFromTime",cursor.getString(cursor.getColumnIndex("key_tpLocateAlarmFromTime")));//记录当前提醒时间
				map.put("key_tpHolidayRepeatType", cursor.getString(cursor.getColumnIndex("key_tpHolidayRepeatType")));//重复提醒的类型
				map.put("key_tpParentId", cursor.getString(cursor.getColumnIndex("key_tpParentId")));
				map.put("key_tpTType", cursor.getString(cursor.getColumnIndex("key_tpTType")));
				map.put("key_tpMemberCount", cursor.getString(cursor.getColumnIndex("key_tpMemberCount")));//获取提醒参与人员数
				map.put("key_tpToUserName", cursor.getString(cursor.getColumnIndex("key_tpToUserName")));
				map.put("D_value","0");
				map.put("key_tpIsStarred",cursor.getString(cursor.getColumnIndex("key_tpIsStarred")));
				listMap.add(map);
			}while(cursor.moveToNext());
			cursor.close();
		}
		return listMap;
	}

	/****
	 * 根据类型获取周期性提醒的数据
	 */
	public List<Map<String,String>> getLocalRepeatANoticeData(String ttype){
		List<Map<String,String>> listMap = new ArrayList<Map<String,String>>();
		try{
			String holidayRepeatSql="";
			if("1".equals(ttype)){
				// ttype "1" also limits the rows to those with a positive key_tpParentId.
				holidayRepeatSql=" and key_tpParentId>0 ";
			}
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			// Yearly (4) and holiday (10) rows get key_tpDate reset to the first 10 characters of
			// locateNextCreatTime, the yyyy-MM-dd part, before they are read, so the rows returned
			// below show the next occurrence's date.
			sqldb.execSQL("update LocateRepeatNoticeTable set key_tpDate=substr(locateNextCreatTime,1,10) where (key_tpDataType=4 or key_tpDataType=10) and key_tpDate!=substr(locateNextCreatTime,1,10)");//节假日和每年重复的数据更新年月日
			String sql = "select * from LocateRepeatNoticeTable where key_tpDataType=1 and locateUpdateState!=3 and key_tpTType=?"+holidayRepeatSql +" ORDER BY key_tpTime ASC";//每天重复
			String sql_2 = "select * from LocateRepeatNoticeTable where key_tpDataType=2 and locateUpdateState!=3 and key_tpTType=?"+holidayRepeatSql+" ORDER BY key_tpCurWeek ASC,key_tpTime ASC";//每周重复
			String sql_3 = "select * from LocateRepeatNoticeTable where key_tpDataType=3 and locateUpdateState!=3 and key_tpTType=?"+holidayRepeatSql+" ORDER BY key_tpDay ASC,key_tpTime ASC";//每月重复
			String sql_4 = "select * from LocateRepeatNoticeTable where key_tpDataType=4 and locateUpdateState!=3 and key_tpTType=?"+holidayRepeatSql+" ORDER BY key_tpMonthDay ASC,key_tpTime ASC";//每年重复
			String sql_10 = "select * from LocateRepeatNoticeTable where key_tpDataType=10 and locateUpdateState!=3 and key_tpTType=?"+holidayRepeatSql+" ORDER BY key_tpMonthDay ASC,key_tpTime ASC";//节假日重复
			String[] typeArgs = new String[]{ttype};
			// Results are concatenated in the fixed order daily, weekly, monthly, yearly, holiday.
			// Each block is sorted by its own columns, but the whole list is not sorted by time.
			Cursor cursor = sqldb.rawQuery(sql, typeArgs);
			listMap.addAll(listMap.size(), getLocalRepeatANoticeDataByCursor(cursor));
			cursor = sqldb.rawQuery(sql_2, typeArgs);
			listMap.addAll(listMap.size(), getLocalRepeatANoticeDataByCursor(cursor));
			cursor = sqldb.rawQuery(sql_3, typeArgs);
			listMap.addAll(listMap.size(), getLocalRepeatANoticeDataByCursor(cursor));
			cursor = sqldb.rawQuery(sql_4, typeArgs);
			listMap.addAll(listMap.size(), getLocalRepeatANoticeDataByCursor(cursor));
			cursor = sqldb.rawQuery(sql_10, typeArgs);
			listMap.addAll(listMap.size(), getLocalRepeatANoticeDataByCursor(cursor));
		}catch(Exception e){
			e.printStackTrace();
			// Any failure returns null rather than a partial list, so callers must check for null.
			listMap = null;
		}
		return listMap;
	}
	
	//----------------以上是周期提醒的---------------------结束----------------
	/*****
	 * 同步时删除周期提醒数据
	 */
	public boolean deleteSynLocalRepeat(String key_id){
		boolean flag = true;
		// This deletes the row whatever the sign of key_id, unlike deleteLocalRepeatANoticeData,
		// which only marks non-negative ids.
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String sql = "delete from LocateRepeatNoticeTable where key_id=?";
		try{
			sqldb.execSQL(sql, new Object[]{key_id});
		}catch(Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	public boolean deleteLocalRepeatANoticeData(String key_id){
		boolean flag = false;
		try{
			//周期性提醒需要根据其今天及以后的数据
			if(deleteRepeatLocalNotice(key_id)){
				String key_tpUpdateTime =  DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd HH:mm:ss");
				SQLiteDatabase sqldb = helper.getReadableDatabase();
				String sql="";
				// A negative key_id removes the row outright. Otherwise the row is kept with
				// locateUpdateState=3, which every query in this class filters out.
				if(Integer.parseInt(key_id)<0){
					sql =  "delete from LocateRepeatNoticeTable where key_id=?";
					sqldb.execSQL(sql, new Object[]{key_id});
				}else{
					sql =  "update LocateRepeatNoticeTable set key_tpUpdateTime=?,locateUpdateState=3 where key_id=?";
					sqldb.execSQL(sql, new Object[]{key_tpUpdateTime, key_id});
				}
			}
			flag = true;
		}catch(Exception e){
			flag = false;
		}
		return flag;
	}
	
	//删除周期提醒当天以后的本地生成数据
	public boolean deleteRepeatLocalNotice(String tpId){
		boolean flag = false;
		String sql ="";
		try{
			String key_tpUpdateTime =  DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd HH:mm:ss");
			//删除继续循环生成的周期数据
			String nowDate = DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd");
			String timeNow = DateTimeHelper.formatDateTimetoString(new Date(),"HH:mm");
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			if(Integer.parseInt(tpId)<0){
				// Keeps past occurrences and affects those after today or later today. Plain
				// string comparison is valid because yyyy-MM-dd and HH:mm are zero-padded, so
				// "09:05" < "10:00".
				sql = "delete from LocateAllNoticeTable where tpId=? and (noticeOriginalDate>? or (noticeOriginalDate=? and alarmClockTime>=?))";
				sqldb.execSQL(sql,new String[]{tpId,nowDate,nowDate,timeNow});
			}else{
				sql = "update LocateAllNoticeTable set calendarDetailLastUpdateTime=?,locateUpdateState=3 where tpId=? and (noticeOriginalDate>? or (noticeOriginalDate=? and alarmClockTime>=?))";
				sqldb.execSQL(sql,new String[]{key_tpUpdateTime,tpId,nowDate,nowDate,timeNow});
			}
			flag = true;
		}catch(Exception e){
			flag = false;
		}
		return flag;
	}
	//取消延期时更新周期性提醒的当前提醒时间数据
	public boolean updateLocalRepeatAlarmFromTime(String key_id){
		boolean flag = false;
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String dataType = "2";
		// Negative ids are stored with locateUpdateState 1 and the rest with 2; the same mapping
		// is used in updateLocalRepeatAlarmFromTime and updateLocalRepeatANoticeData.
		if(Integer.parseInt(key_id)<0){
			dataType = "1";
		}
		//获取当前时间的下一个循环继续循环的时间
		//首先判断当前时间是否小于当前的提醒时间
		Cursor cursor = null;
		String resultTime="";
		int dataState = 0;
		try{
			String sql = "select key_tpDataType,key_tpLocateAlarmFromTime from LocateRepeatNoticeTable where key_id=?";
			cursor = sqldb.rawQuery(sql, new String[]{key_id});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				if(cursor.moveToNext()){
					dataState = cursor.getInt(cursor.getColumnIndex("key_tpDataType"));
					resultTime = cursor.getString(cursor.getColumnIndex("key_tpLocateAlarmFromTime"));
				}
			}
			// The time is advanced only if it includes a time part and is still in the future.
			// Types 1 to 4 move one period ahead, e.g. daily "…08:30" becomes the next day at
			// 08:30; other types keep the stored time.
			if(resultTime.length()>10){
			if(System.currentTimeMillis()<DateUtil.parseDateTime(resultTime).getTime()){
				if(dataState==1){//每天重复
					Calendar cal = Calendar.getInstance();
					cal.setTime(DateUtil.parseDateTime(resultTime));
					cal.add(Calendar.DATE, 1);
					resultTime = DateTimeHelper.formatDateTimetoString(cal.getTime(),"yyyy-MM-dd HH:mm");
				}else if(dataState==2){//每周重复
					Calendar cal = Calendar.getInstance();
					cal.setTime(DateUtil.parseDateTime(resultTime));
					// Adding one WEEK_OF_MONTH moves the date forward seven days.
					cal.add(Calendar.WEEK_OF_MONTH, 1);
					resultTime = DateTimeHelper.formatDateTimetoString(cal.getTime(),"yyyy-MM-dd HH:mm");
				}else if(dataState==3){//每月重复
					Calendar cal = Calendar.getInstance();
					cal.setTime(DateUtil.parseDateTime(resultTime));
					cal.add(Calendar.MONTH, 1);
					resultTime = DateTimeHelper.formatDateTimetoString(cal.getTime(),"yyyy-MM-dd HH:mm");
				}else if(dataState==4){//每年重复
					Calendar cal = Calendar.getInstance();
					cal.setTime(DateUtil.parseDateTime(resultTime));
					cal.add(Calendar.YEAR, 1);
					resultTime = DateTimeHelper.formatDateTimetoString(cal.getTime(),"yyyy-MM-dd HH:mm");
				}
			}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		try{
			String key_tpUpdateTime =  DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd HH:mm:ss");
			String sql = "update LocateRepeatNoticeTable set key_tpUpdateTime=?,locateUpdateState="+dataType+",key_tpSeparateFlag=1,key_tpLocateAlarmFromTime=? where key_id=?";
			sqldb.execSQL(sql, new Object[]{key_tpUpdateTime, resultTime, key_id});
			flag = true;
		}catch(Exception e){
			flag = false;
		}
		return flag;
	}
	//保存团队日历的操作
	/****
	 * 团队日历更改提醒事项属性
	 */
	public boolean updateTeamLocalRepeatANoticeData(String dataid,String ttype){
		boolean flag = false;
		try{
			String sql = "";
			String key_tpUpdateTime =  DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd HH:mm:ss");
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			// For ttype "1" the child rows are deleted. Otherwise they are detached by setting
			// key_tpParentId to 0, which also drops them from the key_tpParentId>0 filter in
			// getLocalRepeatANoticeData.
			if("1".equals(ttype)){//数据转移，手机数据不要了
				sql = "delete from LocateRepeatNoticeTable where key_tpParentId=? and key_tpTType=?";
				sqldb.execSQL(sql, new Object[]{dataid, ttype});
			}else{
				sql = "update LocateRepeatNoticeTable set key_tpUpdateTime=?, key_tpParentId=0 where key_tpParentId=? and key_tpTType=?";
				sqldb.execSQL(sql, new Object[]{key_tpUpdateTime, dataid, ttype});
			}
			flag = true;
		}catch(Exception e){
			flag = false;	
		}
		return flag;
	}

	/***
	 * 更新周期性提醒数据
	 */
	public boolean updateLocalRepeatANoticeData(String key_id,Map<String,String> map){
		boolean flag = false;
		String dataType = "2";
		int tableId = Integer.parseInt(key_id);
		try{
			if(tableId<0){
				dataType = "1";
			}
			String addSqlstr = "";
			//非数字的值通过参数绑定传入
			List<Object> bindArgs = new ArrayList<Object>();
			if(map!=null){
	
				Set<Map.Entry<String, String>> set = map.entrySet();
				Iterator<Map.Entry<String, String>> iterator = set.iterator();
				Map.Entry mapentry;
				while (iterator.hasNext()) {
					mapentry = (Map.Entry) iterator.next();
					// Numeric values are written straight into the SQL and every other value is
					// bound as ?. Keys are concatenated as column names, so every key must be a
					// real column of LocateRepeatNoticeTable.
					if(isNum(mapentry.getValue().toString())){
						addSqlstr+=","+mapentry.getKey()+"="+mapentry.getValue();
					}else{
						addSqlstr+=","+mapentry.getKey()+"=?";
						bindArgs.add(mapentry.getValue());
					}
				}
			}
			String key_tpUpdateTime =  DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd HH:mm:ss");
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			String sql = "update LocateRepeatNoticeTable set key_tpUpdateTime='"+key_tpUpdateTime+"',locateUpdateState="+dataType+addSqlstr+" where key_id=?";
			// key_id is added last because its ? comes after all the placeholders from the map in
			// the statement text.
			bindArgs.add(key_id);
			sqldb.execSQL(sql, bindArgs.toArray());
			flag = true;
		}catch(Exception e){
			flag = false;
		}
		return flag;
	}
	/*****
	 * 删除或修改过提醒后，同步更改数据中的ID以及提醒日期
	 */
	public boolean updateSynRepeatANoticeData(Map<String,String> upMap,String sqlWhere){
		boolean isOk=false;
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String updateMap="";
		//非数字的值通过参数绑定传入
		List<Object> bindArgs = new ArrayList<Object>();
		Set<Map.Entry<String, String>> set = upMap.entrySet();
		Iterator<Map.Entry<String, String>> iterator = set.iterator();
		Map.Entry mapentry;
		while (iterator.hasNext()) {
			mapentry = (Map.Entry) iterator.next();
			if(isNum(mapentry.getValue().toString())){
				updateMap+=mapentry.getKey()+"="+mapentry.getValue()+",";
			}else{
				updateMap+=mapentry.getKey()+"=?,";
				bindArgs.add(mapentry.getValue());
			}
		}
		// An empty upMap leaves no comma, so lastIndexOf returns -1 and substring throws; this
		// line sits outside the try, so the exception reaches the caller.
		updateMap=updateMap.substring(0, updateMap.lastIndexOf(","));
		// sqlWhere is appended verbatim, so it must carry its own "where" keyword. Its text is
		// never bound, and any ? placeholders in it would have no argument.
		String sql ="update LocateRepeatNoticeTable set "+updateMap+" "+sqlWhere;
		try{
			sqldb.execSQL(sql, bindArgs.toArray());
			isOk=true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return isOk;
	}
	
	public static boolean isNum(String str){
		// Empty string is false and null throws. "12", "-3.5", "+7" and ".5" match, and because
		// the fraction branch is optional, a lone "+" or "-" also matches and is then inlined as a
		// number.
		return "".equals(str)?false:str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}
	/*比较两个日期：0=大于，1=等于，2=小于，-1=解析失败*/
	public static int compareDate(String time1,String time2){
		int flag=-1;
		try{
		Date d1 = DateUtil.parseDate(time1);	
		Date d2 = DateUtil.parseDate(time2);	
		if((d1.getTime()-d2.getTime()) > 0){
			flag = 0;
		}else if((d1.getTime()-d2.getTime()) == 0){
			flag = 1;
		}else{
			flag = 2;
		}
		}catch(Exception e){

		}
		return flag;
	}

	/**
	 * Returns key_tpDataType as a string: the last matching row's value, or "" when there is no
	 * row or the query fails.
	 */
	public String getRepeatOurNumber(String tp_id)
	{
		String key_tpId="";
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String sql="select key_tpDataType from LocateRepeatNoticeTable where key_id =?";
		try{
			Cursor cursor = sqldb.rawQuery(sql, new String[]{tp_id});
			while (cursor.moveToNext()) {
				key_tpId = cursor.getString(cursor.getColumnIndex("key_tpDataType"));
			}
			cursor.close();
		}catch(Exception e){

			e.printStackTrace();
		}
		return key_tpId;

	}
	/**
	 * Lists the content of every holiday row (type 10), including rows marked with
	 * locateUpdateState 3.
	 */
	public List<Map<String, String>> getRepeatHoliday(){
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		String sql="select key_tpContent from LocateRepeatNoticeTable where key_tpDataType =10";		

		try{
			Cursor cursor = sqldb.rawQuery(sql, null);		
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("key_tpContent",cursor.getString(cursor.getColumnIndex("key_tpContent")));
				list.add(map);
			}
			cursor.close();
			return list;
		}catch(Exception e){

			e.printStackTrace();
		}
		return list;
	}
	/*********
	 * 获取需要闹钟提醒的数据
	 */
	public List<Map<String, String>> getAlarmData() {
		//内容+铃声+时间+定义时间
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		String nowTime = DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd HH:mm");
		// alarmId runs across both queries and starts at 1, so it is unique only within one call
		// and is renumbered on every call.
		int alarmId = 0;
		// Non-postponed alarms due at or after the current minute. nowTime is compared as text,
		// which works because both sides use the zero-padded yyyy-MM-dd HH:mm format.
		String alarmSql="select * from LocateAllNoticeTable where locateUpdateState!=3 and isNeedPush=1 and alarmClockTime!='' and displayAlarm=1 and colorType!=14 and tType!=1 and postpone=0 and alarmResultTime>='"+nowTime+"' order by alarmResultTime asc";
		try{
			Cursor cursor = sqldb.rawQuery(alarmSql, null);
			while(cursor.moveToNext()){
				Map<String, String> alarmMap = new HashMap<String, String>();
				alarmId++;
				alarmMap.put("ID", cursor.getString(cursor.getColumnIndex("ID")));
				alarmMap.put("alarmId", String.valueOf(alarmId));
				alarmMap.put("noticeContent",cursor.getString(cursor.getColumnIndex("noticeContent")));
				alarmMap.put("alarmSound",cursor.getString(cursor.getColumnIndex("alarmSound")));
				alarmMap.put("alarmResultTime",cursor.getString(cursor.getColumnIndex("alarmResultTime")));
				alarmMap.put("alarmClockTime",cursor.getString(cursor.getColumnIndex("alarmClockTime")));
				alarmMap.put("beforTime", cursor.getString(cursor.getColumnIndex("beforTime")));
				alarmMap.put("alarmType", String.valueOf(0));//0=普通的，1=周期性提醒
				dataList.add(alarmMap);
			}
			cursor.close();
		}catch(Exception e){

			e.printStackTrace();
		}
		// For postponed rows the stored alarmResultTime is ignored and the alarm is recomputed for
		// today as alarmClockTime minus beforTime minutes. For example, 08:00 with beforTime 15
		// gives 07:45, and if that has already passed it moves to tomorrow at 07:45.
		String strSql="select * from LocateAllNoticeTable where locateUpdateState!=3 and isNeedPush=1 and displayAlarm=1 and tType!=1 and alarmClockTime!='' and colorType!=14 and postpone=1";
		try{
			Cursor cursor = sqldb.rawQuery(strSql, null);
			while(cursor.moveToNext()){
				Map<String, String> alarmMap = new HashMap<String, String>();
				alarmId++;
				alarmMap.put("ID", cursor.getString(cursor.getColumnIndex("ID")));
				alarmMap.put("alarmId", String.valueOf(alarmId));
				alarmMap.put("noticeContent",cursor.getString(cursor.getColumnIndex("noticeContent")));
				alarmMap.put("alarmSound",cursor.getString(cursor.getColumnIndex("alarmSound")));
				String nowDate = DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd");
				Calendar cd = Calendar.getInstance();
				cd.setTime(DateUtil.parseDateTime(nowDate+" "+cursor.getString(cursor.getColumnIndex("alarmClockTime"))));
				cd.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("beforTime")));
				String alarmResultTime = DateTimeHelper.formatDateTimetoString(cd.getTime(),"yyyy-MM-dd HH:mm");
				if(cd.getTime().getTime()<System.currentTimeMillis()){
					Calendar cdx = Calendar.getInstance();
					cdx.setTime(cd.getTime());
					cdx.add(Calendar.DATE, 1);
					alarmResultTime = DateTimeHelper.formatDateTimetoString(cdx.getTime(),"yyyy-MM-dd HH:mm");
				}
				alarmMap.put("alarmResultTime",alarmResultTime);
				alarmMap.put("alarmClockTime",cursor.getString(cursor.getColumnIndex("alarmClockTime")));
				alarmMap.put("beforTime", cursor.getString(cursor.getColumnIndex("beforTime")));
				alarmMap.put("alarmType", String.valueOf(1));//0=普通的，1=周期性提醒
				dataList.add(alarmMap);
			}
			cursor.close();
		}catch(Exception e){

			e.printStackTrace();
		}		
		try{
			// Merges the two passes into one ascending list by alarmResultTime. If any time fails
			// to parse, the exception is swallowed and the list comes back in no guaranteed order.
			Collections.sort(dataList, new Comparator<Map<String, String>>() {//进行升序排序
				@Override
				public int compare(Map<String, String> o1,Map<String, String> o2) {
					return DateUtil.parseDateTime(o1.get("alarmResultTime")).getTime()>DateUtil.parseDateTime(o2.get("alarmResultTime")).getTime()?1:(DateUtil.parseDateTime(o1.get("alarmResultTime")).getTime()==DateUtil.parseDateTime(o2.get("alarmResultTime")).getTime()?0:-1);
				}
			});	
		}catch(Exception e){

			e.printStackTrace();
		}
		return dataList;
	}
}
