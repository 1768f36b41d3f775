package com.lorberia.schedule;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorberia.schedule.dao.DBHelper;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.util.DateUtil;
import com.lorberia.schedule.util.SystemOut;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBContextApplication extends Application
{
	private DBHelper helper = null;

	public List<Map<String, String>> queryAllLocalLastDate(int pageSize, int pageIndex)
	{
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		String sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and cdLastDate !='' and tType=0 order by cdLastDate asc limit " + (pageIndex - 1) * pageSize + ","
				+ pageSize;
		try
		{
			Cursor cursor = sqldb.rawQuery(sql, null);
			while (cursor.moveToNext())
			{
				Map<String, String> noticeMap = new HashMap<String, String>();
				try
				{
					Calendar cd1 = Calendar.getInstance();
					cd1.setTime(DateUtil.parseDate(cursor.getString(cursor.getColumnIndex("cdLastDate"))));
					Long lastDa = cd1.getTimeInMillis();

					cd1.setTime(DateUtil.parseDate(DateUtil.formatDateTime(new Date(), "yyyy-MM-dd")));
					Long startDa = cd1.getTimeInMillis();
					noticeMap.put("cdD_value", String.valueOf((lastDa - startDa) / (1000 * 60 * 60 * 24)));
				}
				catch (Exception e)
				{
					noticeMap.put("cdD_value", "0");
				}
				noticeMap.put("ID", cursor.getString(cursor.getColumnIndex("ID")));
				noticeMap.put("orderId", cursor.getString(cursor.getColumnIndex("orderId")));
				noticeMap.put("dataId", cursor.getString(cursor.getColumnIndex("dataId")));
				noticeMap.put("alarmClockTime", cursor.getString(cursor.getColumnIndex("alarmClockTime")));
				noticeMap.put("alarmSound", cursor.getString(cursor.getColumnIndex("alarmSound")));
				noticeMap.put("alarmSoundDesc", cursor.getString(cursor.getColumnIndex("alarmSoundDesc")));
				noticeMap.put("beforTime", cursor.getString(cursor.getColumnIndex("beforTime")));
				noticeMap.put("cdLastDate", cursor.getString(cursor.getColumnIndex("cdLastDate")));
				noticeMap.put("colorType", cursor.getString(cursor.getColumnIndex("colorType")));
				noticeMap.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
				noticeMap.put("displayAlarm", cursor.getString(cursor.getColumnIndex("displayAlarm")));
				noticeMap.put("displayDate", cursor.getString(cursor.getColumnIndex("displayDate")));
				noticeMap.put("fromUserImg", cursor.getString(cursor.getColumnIndex("fromUserImg")));
				noticeMap.put("fromUserNickName", cursor.getString(cursor.getColumnIndex("fromUserNickName")));
				noticeMap.put("imageName", cursor.getString(cursor.getColumnIndex("imageName")));
				noticeMap.put("isNeedPush", cursor.getString(cursor.getColumnIndex("isNeedPush")));
				noticeMap.put("tags", cursor.getString(cursor.getColumnIndex("tags")));
				noticeMap.put("noticeContent", cursor.getString(cursor.getColumnIndex("noticeContent")));
				noticeMap.put("noticeDate", cursor.getString(cursor.getColumnIndex("noticeDate")));
				noticeMap.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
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
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return dataList;
	}

	public boolean addLocalNoticeData(String alarmClockTime, String alarmSound, String alarmSoundDesc, int beforTime, String cdLastDate, int colorType, int displayAlarm, int displayDate,
			String fromUserImg, String fromUserNickName, String imageName, int isNeedPush, String noticeContent, String noticeDate, int postpone, int senduid, String tags,
			int locateUpdateState, int tpId, String source, String noticeOriginalDate, int sourceType, int sourceId, String toUserName, int tType, int parentId, int locateNoId, int aFinishCount,
			int allFinishCount, int isStarred)
	{
		int ID, orderId;
		boolean ok = true;
		String date = noticeDate;
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		// 根据当前日期和c_alarmTime得出当前用的闹钟时间(c_alarmResultTime)
		Calendar cd = Calendar.getInstance();
		cd.setTime(DateUtil.parseDateTime(noticeDate + " " + alarmClockTime));
		cd.add(Calendar.MINUTE, -beforTime);
		String alarmResultTime = DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
		int orderVauue = 1;
		if (!("".equals(tags)))
		{
			try
			{
				String sqls = "select max(orderVauue) from LocateAllNoticeTable where locateUpdateState!=3 and tags =?";
				Cursor cursors = sqldb.rawQuery(sqls, new String[] { tags });
				cursors.moveToFirst();
				orderVauue = cursors.getInt(0) + 1;
				cursors.close();
			}
			catch (Exception e)
			{

				return false;
			}
		}
		String createTime = DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm:ss");
		ID = getLocalId(1, "LocateAllNoticeTable", "ID");// 生成新ID
		orderId = getLocalId(-1, "LocateAllNoticeTable", "orderId");// 生成orderId
		String sql = "insert into LocateAllNoticeTable values(" + ID
				+ ","
				+ orderId
				+ ","
				+ orderId
				+ ",?,?,?,"
				+ beforTime
				+ ",?,0,?,"
				+ colorType
				+ ",?,"
				+ displayAlarm
				+ ","
				+ displayDate
				+ ",?,?,?,"
				+ isNeedPush
				+ ",?,?,"
				+ postpone
				+ ",0,"
				+ senduid
				+ ",?,0,"
				+ aFinishCount
				+ ","
				+ allFinishCount
				+ ","
				+ tType
				+ ",?,"
				+ parentId
				+ ",?,"
				+ locateUpdateState
				+ ","
				+ locateNoId
				+ ",0,"
				+ tpId
				+ ","
				+ orderVauue
				+ ",?,?,"
				+ postpone
				+ ",'',"
				+ sourceType
				+ ","
				+ sourceId
				+ ",0,1,0," + isStarred + ")";
		Object[] bindArgs = new Object[] { alarmClockTime, alarmSound, alarmSoundDesc, createTime, cdLastDate, createTime, fromUserImg, fromUserNickName, imageName,
				noticeContent, noticeDate, tags, toUserName, alarmResultTime, source, date };

		try
		{
			sqldb.execSQL(sql, bindArgs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	/**
	 * 添加本地备忘录数据
	 * 
	 * @param noticeType
	 * @param noticeContent
	 * @return
	 */
	public boolean addLocalMemoData(int noticeType, String noticeContent)
	{
		int ID, orderId;
		boolean ok = true;
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		int orderVauue;
		try
		{
			String sqls = "select max(orderVauue) from LocateAllMemoTable";
			Cursor cursors = sqldb.rawQuery(sqls, null);
			cursors.moveToFirst();
			orderVauue = cursors.getInt(0) + 1;
			cursors.close();
		}
		catch (Exception e)
		{
			return false;
		}
		ID = getLocalId(1, "LocateAllMemoTable", "ID");// 生成新ID
		orderId = getLocalId(-1, "LocateAllMemoTable", "orderId");// 生成orderId
		String sql = "insert into LocateAllMemoTable values(" + ID + "," + orderId + ",'" + DateUtil.formatDateTimeSs(new Date()) + "','',"
				+ noticeType
				+ ",?,0,'',0,1,'"
				+ DateUtil.formatDateTimeSs(new Date())
				+ "',"
				+ orderVauue
				+ ")";
		try
		{
			sqldb.execSQL(sql, new Object[] { noticeContent });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	/**
	 * 修改本地备忘录数据
	 * 
	 * @param ID
	 * @param noticeContent
	 * @return
	 */
	public boolean updateLocalMemoData(int ID, String noticeContent)
	{
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		boolean ok = true;
		try
		{
			String sql = "update LocateAllMemoTable set noticeContent=?,calendarDetailLastUpdateTime='" + DateUtil.formatDateTimeSs(new Date()) + "' where ID=" + ID;
			System.out.println(sql);
			sqldb.execSQL(sql, new Object[] { noticeContent });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	public boolean updateLocalMemoNoticeType(int ID, String noticeType)
	{
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		boolean ok = true;
		try
		{
			String sql = "update LocateAllMemoTable set noticeType=?,calendarDetailLastUpdateTime='" + DateUtil.formatDateTimeSs(new Date()) + "' where ID=" + ID;
			sqldb.execSQL(sql, new Object[] { noticeType });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	/**
	 * 根据条件修改本地数据源
	 * 
	 * @param upMap
	 * @param sqlWhere
	 * @return
	 */
	public boolean updateLocalNoticeData(Map<String, String> upMap, String sqlWhere)
	{
		try
		{
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			String newDate = DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm:ss");
			String updateMap = "";
			String orderId = "0";
			if (upMap.containsKey("orderId"))
			{
				orderId = upMap.get("orderId");
			}
			// 判断修改状态，如果是\"数据同步为字段更新的统一当前日期\"
			String locateUpdateState = upMap.get("locateUpdateState");
			if ("2".equals(locateUpdateState))
			{// 同步为更新操作
				upMap.put("calendarDetailLastUpdateTime", newDate);
				if (Integer.parseInt(orderId) < 0)
				{
					upMap.put("locateUpdateState", "1");
				}
			}
			else if ("3".equals(locateUpdateState))
			{// 同步为删除操作
				upMap.put("calendarDetailLastUpdateTime", newDate);
				if (Integer.parseInt(orderId) < 0)
				{// 如果orderId小于0并且再次删除、需要删除该节点
					if (deleteLocalNoticeData(" orderId=" + orderId))
					{
						return true;
					}
				}
			}
			if (upMap.containsKey("noticeDate") && upMap.containsKey("beforTime") && upMap.containsKey("alarmClockTime"))
			{ // 根据日期、闹钟时间和提前时间计算提醒时间
				Calendar cd = Calendar.getInstance();
				cd.setTime(DateUtil.parseDateTime(upMap.get("noticeDate") + " " + upMap.get("alarmClockTime")));
				cd.add(Calendar.MINUTE, -Integer.parseInt(upMap.get("beforTime")));
				String alarmResultTime = DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
				upMap.put("alarmResultTime", alarmResultTime);
			}
			Set<java.util.Map.Entry<String, String>> set = upMap.entrySet();
			Iterator<java.util.Map.Entry<String, String>> iterator = set.iterator();
			List<Object> bindArgs = new ArrayList<Object>();
			while (iterator.hasNext())
			{
				Map.Entry mapentry = iterator.next();
				if (isNum(mapentry.getValue().toString()))
				{// 判断是否是数字
					updateMap += mapentry.getKey() + "=?,";
					bindArgs.add(toNumericArg(mapentry.getValue().toString()));
				}
				else
				{
					updateMap += mapentry.getKey() + "=?,";
					bindArgs.add(mapentry.getValue().toString());
				}
			}
			String updateStr = updateMap.substring(0, updateMap.lastIndexOf(","));
			String sql = "update LocateAllNoticeTable set " + updateStr + " " + sqlWhere;
			sqldb.execSQL(sql, bindArgs.toArray());
		}
		catch (Exception e)
		{
			SystemOut.println("下行普通记事:u" + e.getMessage());
			return false;
		}
		return true;
	}

	private Object toNumericArg(String value)
	{
		try
		{
			return Long.valueOf(value.trim());
		}
		catch (NumberFormatException e)
		{
			try
			{
				return Double.valueOf(value.trim());
			}
			catch (NumberFormatException ex)
			{
				return value;
			}
		}
	}

	/**
	 * 删除本地备忘录
	 * 
	 * @param ID
	 * @return
	 */
	public boolean deleteLocalMemoData(String ID)
	{
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		boolean ok = true;
		String sql = "delete from LocateAllMemoTable where ID=" + ID;
		try
		{
			sqldb.execSQL(sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	/**
	 * 根据条件删除数据
	 * 
	 * @param sqlWhere
	 * @return
	 */
	public boolean deleteLocalNoticeData(String sqlWhere)
	{
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		boolean ok = true;
		String sql = "delete from LocateAllNoticeTable where " + sqlWhere;
		try
		{
			sqldb.execSQL(sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	/**
	 * 清除历史数据
	 * 
	 * @return
	 */
	public boolean deleteLocalAllData()
	{
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		boolean ok = true;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		String beforeDate = DateTimeHelper.formatDateTimetoString(calendar.getTime(), "yyyy-MM-dd");

		String sql = "update LocateAllNoticeTable set locateUpdateState=3 where parentId=0 and tags='' and colorType=14 and noticeDate<'" + beforeDate + "' and orderId > 0";
		String sqlDelete = "delete from LocateAllNoticeTable where parentId=0 and tags='' and colorType=14 and noticeDate<'" + beforeDate + "' and orderId < 0";
		try
		{
			sqldb.execSQL(sql);
			sqldb.execSQL(sqlDelete);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	public Map<String, String> getLocalDetailForOrderId(int userId, int orderId)
	{
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		Map<String, String> noticeMap = new HashMap<String, String>();
		String sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and senduid=" + userId + " and orderId=" + orderId;
		try
		{
			Cursor cursor = sqldb.rawQuery(sql, null);
			if (cursor.moveToNext())
			{
				noticeMap.put("ID", cursor.getString(cursor.getColumnIndex("ID")));
				noticeMap.put("orderId", cursor.getString(cursor.getColumnIndex("orderId")));
				noticeMap.put("dataId", cursor.getString(cursor.getColumnIndex("dataId")));
				noticeMap.put("alarmClockTime", cursor.getString(cursor.getColumnIndex("alarmClockTime")));
				noticeMap.put("alarmSound", cursor.getString(cursor.getColumnIndex("alarmSound")));
				noticeMap.put("alarmSoundDesc", cursor.getString(cursor.getColumnIndex("alarmSoundDesc")));
				noticeMap.put("beforTime", cursor.getString(cursor.getColumnIndex("beforTime")));
				noticeMap.put("cdD_value", cursor.getString(cursor.getColumnIndex("cdD_value")));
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
				noticeMap.put("tags", cursor.getString(cursor.getColumnIndex("tags")));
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
				noticeMap.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
				noticeMap.put("sourceType", cursor.getString(cursor.getColumnIndex("sourceType")));
				noticeMap.put("locateUpdateState", cursor.getString(cursor.getColumnIndex("locateUpdateState")));
				noticeMap.put("noticeIsStarred", cursor.getString(cursor.getColumnIndex("noticeIsStarred")));
				noticeMap.put("teamNoticeReadState", cursor.getString(cursor.getColumnIndex("teamNoticeReadState")));
				noticeMap.put("teamNoticeLocateSign", cursor.getString(cursor.getColumnIndex("teamNoticeLocateSign")));
				noticeMap.put("teamIsParentFinish", cursor.getString(cursor.getColumnIndex("teamIsParentFinish")));
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			noticeMap = null;
		}
		return noticeMap;
	}

	public boolean endAllNotEndNotice()
	{
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		boolean ok = true;

		String noticedate = DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd");
		String newDate = DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm:ss");
		String sql = "update LocateAllNoticeTable set calendarDetailLastUpdateTime='" + newDate + "',locateUpdateState=2,d_endDate='" + newDate
				+ "',colorType=14  where orderId>0 and parentId=0 and colorType!=14 and noticeDate<'" + noticedate + "'";
		String sql1 = "update LocateAllNoticeTable set calendarDetailLastUpdateTime='" + newDate + "',locateUpdateState=1,d_endDate='" + newDate
				+ "',colorType=14  where orderId<0 and parentId=0 and colorType!=14 and noticeDate<'" + noticedate + "'";
		try
		{
			sqldb.execSQL(sql);
			sqldb.execSQL(sql1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ok = false;
		}
		return ok;

	}
}
