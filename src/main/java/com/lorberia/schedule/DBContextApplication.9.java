package com.lorberia.schedule;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorberia.schedule.dao.DBHelper;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.util.DateUtil;
import com.lorberia.schedule.util.SystemOut;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class DBContextApplication extends Application{

	private DBHelper helper = null;
	
	public boolean synAddLocalTags(JSONObject parJo){
		String id = "0";//标签id
		String isDefault = "0";
		String isNeedUid = "0";
		String orderValue = "0";//升序
		String permissionsType = "0";//权限类型
		String queryType = "0";
		String tagId = "0";//标签id
		String tagName = "";//名称
		String tagPermissions = "";//权限对象
		String userId = "0";//所有人ID
		String tagLastUpdateTime = "";//最后一次修改时间，比较同步
		
		
		boolean isOK = false;
		if(parJo != null){
			try{
				if(parJo.has("id"))//标签id
					id = parJo.getString("id");
				if(parJo.has("isDefault"))
					isDefault = parJo.getString("isDefault");
				if(parJo.has("isNeedUid"))
					isNeedUid = parJo.getString("isNeedUid");
				if(parJo.has("orderValue"))//升序
					orderValue = parJo.getString("orderValue");
				if(parJo.has("permissionsType"))//权限类型
					permissionsType = parJo.getString("permissionsType");
				if(parJo.has("queryType"))
					queryType = parJo.getString("queryType");
				if(parJo.has("tagId"))//标签id
					tagId = parJo.getString("tagId");
				if(parJo.has("tagName"))//名称
					tagName = parJo.getString("tagName");
				if(parJo.has("tagPermissions"))//权限对象
					tagPermissions = parJo.getString("tagPermissions");
				if(parJo.has("userId"))//所有人ID
					userId = parJo.getString("userId");
				if(parJo.has("tagLastUpdateTime"))//最后一次修改时间，比较同步
					tagLastUpdateTime = parJo.getString("tagLastUpdateTime");
			}catch(Exception ex){
				return isOK;
			}
			
			SQLiteDatabase sqldb = helper.getReadableDatabase();
		
			int TID = getLocalId(1,"LocateTagTable","TID");
			
			String sql = "insert into LocateTagTable values(" + TID + "," + id + "," + isDefault + "," + isNeedUid + "," + orderValue + 
					"," + permissionsType + "," + queryType + "," + tagId + ",'" + tagName.replace("'", "''") + "'," + 
					tagPermissions + "," + userId + ",'" + tagLastUpdateTime.replace("'", "''") + "',0)";
			try{
				sqldb.execSQL(sql);
				isOK = true;
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return isOK;
	}
	
	/*
	 * 下行获取普通日程
	 */
	public boolean synAddLocalNoticeData(JSONObject parJo){
		String orderId = "0";
		String alarmClockTime = "";//闹钟提醒时间
		String alarmSound = "";//声音
		String alarmSoundDesc = "";//声音描述
		String beforTime = "0";//定时提醒分钟
		String calendarDetailLastUpdateTime = "";
		String cdD_value = "0";
		String cdLastDate = "";//闹钟最后一次提醒时间
		String colorType = "0";//日程显示颜色
		String createTime = "";//创建时间
		String displayAlarm = "1";//是否显示闹钟
		String displayDate = "1";//采用日期显示
		String fromUserImg = "";
		String fromUserNickName = "";
		String imageName = "";
		String isNeedPush = "0";//推送
		String noticeContent = "";//日程内容
		String noticeDate = "";//日程日期
		String postpone = "0";
		String readTimes = "0";
		String senduid = "0";//创建人
		String tags = "";//标签ID，多个以，隔开
		String totalGrade = "0";
		String aFinishCount = "0";//目标完成数
		String allFinishCount = "0";//目标总共完成次数
		String tType = "0";//日程类型
		String toUserName = "";
		String parentId = "0";//目标ID
		
		String cdType = "0";//child日程类型
		String tpId = "0";//对应的重复日程ID
		String orderVauue = "1";//排序顺序
		String source = "";//日程来源
		String noticeOriginalDate = "";//日程原来所在日期
		String d_postponeCount = "0";
		String d_endDate = "";//到期时间
		String sourceType = "0";
		String sourceId = "0";
		String parentColorType = "0";
		String noticeIsStarred = "0";
		String teamNoticeReadState = "0";
		String teamNoticeLocateSign = "0";
		
		if(parJo == null) return false;
		
		try{
			if(parJo.has("orderId"))
				orderId = parJo.getString("orderId");
			if(parJo.has("alarmClockTime"))
				alarmClockTime = parJo.getString("alarmClockTime");
			if(parJo.has("alarmSound") && parJo.getString("alarmSound").trim().length() > 0)
				alarmSound = parJo.getString("alarmSound") + ".ogg";
			if(parJo.has("alarmSoundDesc"))
				alarmSoundDesc = parJo.getString("alarmSoundDesc");
			if(parJo.has("beforTime"))
				beforTime = parJo.getString("beforTime");
			if(parJo.has("calendarDetailLastUpdateTime"))
				calendarDetailLastUpdateTime = parJo.getString("calendarDetailLastUpdateTime");
			if(parJo.has("cdLastDate"))
				cdLastDate = parJo.getString("cdLastDate");
			if(parJo.has("colorType"))
				colorType = parJo.getString("colorType");
			if(parJo.has("createTime"))
				createTime = parJo.getString("createTime");
			if(parJo.has("displayAlarm"))
				displayAlarm = parJo.getString("displayAlarm");
			if(parJo.has("displayDate"))
				displayDate = parJo.getString("displayDate");
			if(parJo.has("fromUserImg"))
				fromUserImg = parJo.getString("fromUserImg");
			if(parJo.has("fromUserNickName"))
				fromUserNickName = parJo.getString("fromUserNickName");
			if(parJo.has("imageName"))
				imageName = parJo.getString("imageName");
			if(parJo.has("isNeedPush"))
				isNeedPush = parJo.getString("isNeedPush");
			if(parJo.has("noticeContent"))
				noticeContent = parJo.getString("noticeContent");
			if(parJo.has("noticeDate"))
				noticeDate = parJo.getString("noticeDate");
			if(parJo.has("postpone"))
				postpone = parJo.getString("postpone");
			if(parJo.has("readTimes"))
				readTimes = parJo.getString("readTimes");
			if(parJo.has("senduid"))
				senduid = parJo.getString("senduid");
			if(parJo.has("tags"))
				tags = parJo.getString("tags");
			if(parJo.has("totalGrade"))
				totalGrade = parJo.getString("totalGrade");
			if(parJo.has("aFinishCount"))
				aFinishCount = parJo.getString("aFinishCount");
			if(parJo.has("allFinishCount"))
				allFinishCount = parJo.getString("allFinishCount");
			if(parJo.has("tType"))
				tType = parJo.getString("tType");
			if(parJo.has("toUserName"))
				toUserName = parJo.getString("toUserName");
			if(parJo.has("parentId"))
				parentId = parJo.getString("parentId");
			if(parJo.has("cdType"))
				cdType = parJo.getString("cdType");
			if(parJo.has("tpId"))
				tpId = parJo.getString("tpId");
			if(parJo.has("orderVauue"))
				orderVauue = parJo.getString("orderVauue");
			if(parJo.has("source"))
				source = parJo.getString("source");
			if(parJo.has("noticeOriginalDate"))
				noticeOriginalDate = parJo.getString("noticeOriginalDate");
			if(parJo.has("d_postponeCount"))
				d_postponeCount = parJo.getString("d_postponeCount");
			if(parJo.has("d_endDate"))
				d_endDate = parJo.getString("d_endDate");
			if(parJo.has("sourceType"))
				sourceType = parJo.getString("sourceType");
			if(parJo.has("sourceId"))
				sourceId = parJo.getString("sourceId");
			if(parJo.has("parentColorType"))
				parentColorType = parJo.getString("parentColorType");
			if(parJo.has("noticeIsStarred"))
				noticeIsStarred = parJo.getString("noticeIsStarred");
			if(parJo.has("teamNoticeReadState"))
				teamNoticeReadState = parJo.getString("teamNoticeReadState");
			if(parJo.has("teamNoticeLocateSign"))
				teamNoticeLocateSign = parJo.getString("teamNoticeLocateSign");
		}catch(Exception ex){
			return false;
		}
		
		try{
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			
			//实际提醒时间 = 日程时间减去提前的分钟数
			Calendar cd = Calendar.getInstance();
			cd.setTime(DateUtil.parseDateTime(noticeDate + " " + alarmClockTime));
			cd.add(Calendar.MINUTE, -Integer.parseInt(beforTime));
			String alarmResultTime = DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
			
			int ID = getLocalId(1,"LocateAllNoticeTable","ID");
			if(Integer.parseInt(parentId) > 0)
				orderId = String.valueOf(getLocalId(-1,"LocateAllNoticeTable","orderId"));
			String sql = "insert into LocateAllNoticeTable values(" + ID + "," + orderId + "," + orderId
					+ ",'" + alarmClockTime.replace("'", "''") + "','" + alarmSound.replace("'", "''") + "','" + alarmSoundDesc.replace("'", "''") + "'," + beforTime + ",'" + calendarDetailLastUpdateTime.replace("'", "''") + "',"
					+ cdD_value + ",'" + cdLastDate.replace("'", "''") + "'," + colorType + ",'" + createTime.replace("'", "''") + "'," + displayAlarm + ","
					+ displayDate + ",'" + fromUserImg.replace("'", "''") + "','" + fromUserNickName.replace("'", "''") + "','" + imageName.replace("'", "''") + "'," + isNeedPush 
					+ ",'" + noticeContent.replace("'", "''") + "','" + noticeDate.replace("'", "''") + "'," + postpone + "," + readTimes + "," + senduid + ",'" + tags.replace("'", "''") + "'," 
					+ totalGrade + "," + aFinishCount + "," + allFinishCount + "," + tType + ",'" + toUserName.replace("'", "''") + "'," 
					+ parentId + ",'" + alarmResultTime + "'," + "0," + parentColorType + "," + cdType + "," + tpId + "," + orderVauue 
					+ ",'" + source.replace("'", "''") + "','" + noticeOriginalDate.replace("'", "''") + "'," + d_postponeCount + ",'" + d_endDate.replace("'", "''") + "'," + sourceType + "," + sourceId + "," + teamNoticeReadState + "," + teamNoticeLocateSign + ",0," + noticeIsStarred +")";
		
			sqldb.execSQL(sql);
			return true;
		}catch(Exception ex){
			SystemOut.println("下行普通记事:a" + ex.getMessage());
		}
		return false;
	}
	
	/*
	 * 下行获取重复日程
	 */
	public boolean sysAddLocalRepeatANoticeData(JSONObject parJo){
		String key_id = "";
		String key_tpAlarmSound = "";
		String key_tpAlarmSoundDesc = "";
		String key_tpBeforTime = "0";
		String key_tpContent = "";
		String key_tpCreateTime = "";
		String key_tpDataType = "1";
		String key_tpDate = "";
		String key_tpDisplayAlarm = "1";
		String key_tpIsRemind = "1";
		String key_tpLastDate = "";
		String key_tpOpenState = "1";
		String key_tpPostpone = "0";
		String key_tpTime = "";
		String key_tpType = "1";
		String key_tpUpdateTime = "";
		String key_tpUserId = "0";
		
		String locateNoId = "0";
		String locateNextCreatTime = "2013-08-01 10:00";
		
		String key_tpCurWeek = "0";
		String key_tpDay = "0";
		String key_tpMonthDay = "";
		String key_tpLcDate = "";
		String key_tpSeparateFlag = "0";
		String key_tpLocateAlarmFromTime = "";
		String key_tpColorType = "2";
		
		String key_tpHolidayRepeatType = "0";
		String key_tpHolidayName = "";
		String key_tpParentId = "0";
		String key_tpTType = "0";
		String key_tpMemberCount = "0";
		String key_tpToUserName = "";
		String key_tpIsStarred = "0";
		
		
		boolean isOK = false;
		if(parJo != null){
			try{
				if(parJo.has("key_id"))
					key_id = parJo.getString("key_id");
				if(parJo.has("key_tpAlarmSound") && parJo.getString("key_tpAlarmSound").trim().length() > 0)
					key_tpAlarmSound = parJo.getString("key_tpAlarmSound") + ".ogg";
				if(parJo.has("key_tpAlarmSoundDesc"))
					key_tpAlarmSoundDesc = parJo.getString("key_tpAlarmSoundDesc");
				if(parJo.has("key_tpBeforTime"))
					key_tpBeforTime = parJo.getString("key_tpBeforTime");
				if(parJo.has("key_tpContent"))
					key_tpContent = parJo.getString("key_tpContent");
				if(parJo.has("key_tpCreateTime"))
					key_tpCreateTime = parJo.getString("key_tpCreateTime");
				if(parJo.has("key_tpDataType"))
					key_tpDataType = parJo.getString("key_tpDataType");
				if(parJo.has("key_tpDate"))
					key_tpDate = parJo.getString("key_tpDate");
				if(parJo.has("key_tpDisplayAlarm"))
					key_tpDisplayAlarm = parJo.getString("key_tpDisplayAlarm");
				if(parJo.has("key_tpIsRemind"))
					key_tpIsRemind = parJo.getString("key_tpIsRemind");
				if(parJo.has("key_tpLastDate"))
					key_tpLastDate = parJo.getString("key_tpLastDate");
				if(parJo.has("key_tpOpenState"))
					key_tpOpenState = parJo.getString("key_tpOpenState");
				if(parJo.has("key_tpPostpone"))
					key_tpPostpone = parJo.getString("key_tpPostpone");
				if(parJo.has("key_tpTime"))
					key_tpTime = parJo.getString("key_tpTime");
				if(parJo.has("key_tpType"))
					key_tpType = parJo.getString("key_tpType");
				if(parJo.has("key_tpUpdateTime"))
					key_tpUpdateTime = parJo.getString("key_tpUpdateTime");
				if(parJo.has("key_tpUserId"))
					key_tpUserId = parJo.getString("key_tpUserId");
				
				if(parJo.has("locateUpdateState"))
					parJo.getString("locateUpdateState");
				if(parJo.has("locateNextCreatTime") && parJo.getString("locateNextCreatTime").length() > 10)
					locateNextCreatTime = parJo.getString("locateNextCreatTime");
				if(parJo.has("locateNoId"))
					locateNoId = parJo.getString("locateNoId");
			
				if(parJo.has("key_tpCurWeek"))
					key_tpCurWeek = parJo.getString("key_tpCurWeek");
				if(parJo.has("key_tpDay"))
					key_tpDay = parJo.getString("key_tpDay");
				if(parJo.has("key_tpMonthDay"))
					key_tpMonthDay = parJo.getString("key_tpMonthDay");
				if(parJo.has("key_tpLcDate"))
					key_tpLcDate = parJo.getString("key_tpLcDate");
				if(parJo.has("key_tpSeparateFlag"))
					key_tpSeparateFlag = parJo.getString("key_tpSeparateFlag");
				if(parJo.has("key_tpLocateAlarmFromTime"))
					key_tpLocateAlarmFromTime = parJo.getString("key_tpLocateAlarmFromTime");
				
				if(parJo.has("key_tpHolidayRepeatType"))
					key_tpHolidayRepeatType = parJo.getString("key_tpHolidayRepeatType");
				if(parJo.has("key_tpHolidayName"))
					key_tpHolidayName = parJo.getString("key_tpHolidayName");
				if(parJo.has("key_tpColorType"))
					key_tpColorType = parJo.getString("key_tpColorType");
				if(parJo.has("key_tpParentId"))
					key_tpParentId = parJo.getString("key_tpParentId");
				if(parJo.has("key_tpTType"))
					key_tpTType = parJo.getString("key_tpTType");
				if(parJo.has("key_tpToUserName"))
					key_tpToUserName = parJo.getString("key_tpToUserName");
				if(parJo.has("key_tpMemberCount"))
					key_tpMemberCount = parJo.getString("key_tpMemberCount");
				if(parJo.has("key_tpIsStarred"))
					key_tpIsStarred = parJo.getString("key_tpIsStarred");
			}catch(Exception ex){
				return isOK;
			}
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			String sql = "insert into LocateRepeatNoticeTable values(" + getLocalId(1,"LocateRepeatNoticeTable","ID") + 
					"," + key_id + "," + "'" + key_tpAlarmSound.replace("'", "''") + "'," + "'" + key_tpAlarmSoundDesc.replace("'", "''") + "'," + 
					key_tpBeforTime + "," + "'" + key_tpContent.replace("'", "''")  + "'" + "," + "'" + key_tpCreateTime.replace("'", "''") + 
					"'," + key_tpDataType + "," + "'" + key_tpDate.replace("'", "''") + "'," + key_tpDisplayAlarm + 
					"," + key_tpIsRemind + "," + "'" + key_tpLastDate.replace("'", "''") + "'," + key_tpOpenState + "," + key_tpPostpone + 
					"," + "'" + key_tpTime.replace("'", "''") + "'," + key_tpType + "," + "'" + key_tpUpdateTime.replace("'", "''") + "'," + key_tpUserId + ",0," + locateNoId
					+ "," + "'" + locateNextCreatTime.replace("'", "''") + "'," + 
						key_tpCurWeek + "," + key_tpDay + "," + "'" + key_tpMonthDay.replace("'", "''") + "','" + key_tpLcDate.replace("'", "''") + "','" + key_tpHolidayName.replace("'", "''") + "'," + key_tpSeparateFlag + 
						"," + key_tpHolidayRepeatType + "," + key_tpColorType + ",'" + key_tpLocateAlarmFromTime.replace("'", "''") + "'," + key_tpParentId + "," + key_tpTType + 
						"," + key_tpMemberCount + ",'" + key_tpToUserName.replace("'", "''") + "'," + key_tpIsStarred + ")";
			
			try{
				sqldb.execSQL(sql);
				isOK = true;
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return isOK;
	}
	
	public Map<String,String> synLocalNoticeForID(String sqlWhere){
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		Map<String,String> noticeMap = null;
		String sql = "select * from LocateAllNoticeTable where " + sqlWhere;
		SystemOut.println(sql);
		try{
			Cursor cursor = sqldb.rawQuery(sql, null);
			if(cursor.moveToNext()){
				noticeMap = new HashMap<String,String>();
				noticeMap.put("orderId", cursor.getString(cursor.getColumnIndex("orderId")));	
				noticeMap.put("parentId", cursor.getString(cursor.getColumnIndex("parentId")));	
				noticeMap.put("calendarDetailLastUpdateTime", cursor.getString(cursor.getColumnIndex("calendarDetailLastUpdateTime")));
				noticeMap.put("locateUpdateState", cursor.getString(cursor.getColumnIndex("locateUpdateState")));
			}
			cursor.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return noticeMap;
	}
	
	public Map<String,String> synLocalNoticeForTpIDandDate(int tpId,String noticeOriginalDate){
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		Map<String,String> noticeMap = null;
		String sql = "select * from LocateAllNoticeTable where tpId=" + tpId + " and locateUpdateState!=3 and noticeOriginalDate=?";
		try{
			Cursor cursor = sqldb.rawQuery(sql, new String[]{noticeOriginalDate});
			if(cursor.moveToNext()){
				noticeMap = new HashMap<String,String>();
				noticeMap.put("orderId", cursor.getString(cursor.getColumnIndex("orderId")));	
				noticeMap.put("calendarDetailLastUpdateTime", cursor.getString(cursor.getColumnIndex("calendarDetailLastUpdateTime")));
				noticeMap.put("locateUpdateState", cursor.getString(cursor.getColumnIndex("locateUpdateState")));
			}
			cursor.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return noticeMap;
	}
}
