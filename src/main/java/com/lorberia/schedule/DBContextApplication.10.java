package com.lorberia.schedule;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorberia.schedule.dao.DBHelper;
import com.lorberia.schedule.entity.SessionBean;
import com.lorberia.schedule.util.DateTimeHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// Local database query methods: reading sync state for notices, tags and repeat notices,
// building upload payloads, and looking up solar/lunar dates, holidays, music entries and sessions.
public class DBContextApplication extends Application{

	/**
	 * Every query method opens a readable database through this helper.
	 */
	private DBHelper helper = null;
	
	
	
	//=========================================================同步服务==================================
		public Map<String,String> synLocalNoticeForSourceId(String sourceId){
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			Map<String,String> noticeMap = null;
			String sql = "select * from LocateAllNoticeTable where sourceId=?";
			try {
				// String.valueOf turns a null argument into the text "null", which is bound as a
				// literal string rather than SQL NULL.
				Cursor cursor = sqldb.rawQuery(sql, new String[]{String.valueOf(sourceId)});
				if(cursor.moveToNext()){
					noticeMap = new HashMap<String ,String>();
					noticeMap.put("orderId",  cursor.getString(cursor.getColumnIndex("orderId")));
					noticeMap.put("calendarDetailLastUpdateTime",  cursor.getString(cursor.getColumnIndex("calendarDetailLastUpdateTime")));
					noticeMap.put("locateUpdateState",  cursor.getString(cursor.getColumnIndex("locateUpdateState")));

				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return noticeMap;
		}
		
		/**
		 * Returns null when no tag has this id. Otherwise the map holds the id, last update time
		 * and update state.
		 */
		public Map<String,String> synLocalTagForID(String id){
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			Map<String,String> noticeMap = null;
			String sql = "select * from LocateTagTable where id=?";
			try {
				Cursor cursor = sqldb.rawQuery(sql, new String[]{String.valueOf(id)});
				if(cursor.moveToNext()){
					noticeMap = new HashMap<String ,String>();
					noticeMap.put("id",  cursor.getString(cursor.getColumnIndex("id")));
					noticeMap.put("tagLastUpdateTime",  cursor.getString(cursor.getColumnIndex("tagLastUpdateTime")));
					noticeMap.put("locateUpdateState",  cursor.getString(cursor.getColumnIndex("locateUpdateState")));

				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return noticeMap;
		}
		
		/**
		 * The lookup uses key_id. The result is null when no repeat row matches.
		 */
		public Map<String,String> synLocalRepeatForID(String id){
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			Map<String,String> noticeMap = null;
			String sql = "select * from LocateRepeatNoticeTable where key_id=?";
			try {
				Cursor cursor = sqldb.rawQuery(sql, new String[]{String.valueOf(id)});
				if(cursor.moveToNext()){
					noticeMap = new HashMap<String ,String>();
					noticeMap.put("key_id",  cursor.getString(cursor.getColumnIndex("key_id")));
					noticeMap.put("key_tpUpdateTime",  cursor.getString(cursor.getColumnIndex("key_tpUpdateTime")));
					noticeMap.put("locateUpdateState",  cursor.getString(cursor.getColumnIndex("locateUpdateState")));

				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return noticeMap;
		}

		/**
		 * Only rows with a nonzero locateUpdateState and parentId 0 go into the upload. Child rows
		 * are left out.
		 */
		public List<Map<String, String>> synLocalNoticeUp() {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			List<Map<String, String>> ja = new ArrayList<Map<String, String>>();
			try {
				String sql = "select * from LocateAllNoticeTable where locateUpdateState!=0 and parentId=0";

				Cursor cursor = sqldb.rawQuery(sql, null);
			    while (cursor.moveToNext()) {
			    	Map<String,String> jo = new HashMap<String, String>();
			    	jo.put("orderId", cursor.getString(cursor.getColumnIndex("orderId")));
			    	jo.put("dataId", cursor.getString(cursor.getColumnIndex("dataId")));
			    	jo.put("alarmClockTime", cursor.getString(cursor.getColumnIndex("alarmClockTime")));
			    	String tempAlarmSound = cursor.getString(cursor.getColumnIndex("alarmSound"));
			    	// strip the file extension from the sound name
					if (tempAlarmSound.length() >3 && tempAlarmSound.indexOf(".")>=0){
						tempAlarmSound = tempAlarmSound.substring(0,tempAlarmSound.lastIndexOf("."));
					}
			    	jo.put("alarmSound", tempAlarmSound);
			    	// URLEncoder.encode throws on a null column, so one row with a null
			    	// alarmSoundDesc, noticeContent or source stops the loop, and the list holds
			    	// only the earlier rows.
			    	jo.put("alarmSoundDesc",  URLEncoder.encode(cursor.getString(cursor.getColumnIndex("alarmSoundDesc")), "utf-8"));

			    	jo.put("beforTime", cursor.getString(cursor.getColumnIndex("beforTime")));
			    	jo.put("calendarDetailLastUpdateTime", cursor.getString(cursor.getColumnIndex("calendarDetailLastUpdateTime")));
			    	jo.put("cdD_value", cursor.getString(cursor.getColumnIndex("cdD_value")));
			    	jo.put("cdLastDate", cursor.getString(cursor.getColumnIndex("cdLastDate")));
			    	jo.put("colorType", cursor.getString(cursor.getColumnIndex("colorType")));
			    	jo.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
			    	jo.put("displayAlarm", cursor.getString(cursor.getColumnIndex("displayAlarm")));
			    	jo.put("displayDate", cursor.getString(cursor.getColumnIndex("displayDate")));
			    	jo.put("fromUserImg", cursor.getString(cursor.getColumnIndex("fromUserImg")));
			    	jo.put("fromUserNickName", cursor.getString(cursor.getColumnIndex("fromUserNickName")));
			    	jo.put("imageName", cursor.getString(cursor.getColumnIndex("imageName")));
			    	//是否需要推送
			    	jo.put("isNeedPush", cursor.getString(cursor.getColumnIndex("isNeedPush")));
			    	// Only alarmSoundDesc, noticeContent and source are URL-encoded as UTF-8;
			    	// every other value is sent as stored.
			    	jo.put("noticeContent", URLEncoder.encode(cursor.getString(cursor.getColumnIndex("noticeContent")), "utf-8"));
			    	jo.put("noticeDate", cursor.getString(cursor.getColumnIndex("noticeDate")));
			    	//是否延期
			    	jo.put("postpone", cursor.getString(cursor.getColumnIndex("postpone")));
			    	//是否读取次数
			    	jo.put("readTimes", cursor.getString(cursor.getColumnIndex("readTimes")));
			    	//发送者唯一标识
			    	jo.put("senduid", cursor.getString(cursor.getColumnIndex("senduid")));
			    	//标签类型
			    	jo.put("tags", cursor.getString(cursor.getColumnIndex("tags")));
			    	jo.put("totalGrade", cursor.getString(cursor.getColumnIndex("totalGrade")));
			    	jo.put("aFinishCount", cursor.getString(cursor.getColumnIndex("aFinishCount")));
			    	//完成数量
			    	jo.put("allFinishCount", cursor.getString(cursor.getColumnIndex("allFinishCount")));
			    	jo.put("tType", cursor.getString(cursor.getColumnIndex("tType")));
			    	//下发员工姓名
			    	jo.put("toUserName", cursor.getString(cursor.getColumnIndex("toUserName")));
			    	jo.put("parentId", cursor.getString(cursor.getColumnIndex("parentId")));
			    	jo.put("alarmResultTime", cursor.getString(cursor.getColumnIndex("alarmResultTime")));
			    	jo.put("locateUpdateState", cursor.getString(cursor.getColumnIndex("locateUpdateState")));
			    	jo.put("locateNoId", cursor.getString(cursor.getColumnIndex("locateNoId")));
					jo.put("cdType", cursor.getString(cursor.getColumnIndex("cdType")));
					jo.put("tpId", cursor.getString(cursor.getColumnIndex("tpId")));
					jo.put("orderVauue", cursor.getString(cursor.getColumnIndex("orderVauue")));
					jo.put("source", URLEncoder.encode(cursor.getString(cursor.getColumnIndex("source")), "utf-8"));
					jo.put("noticeOriginalDate",  cursor.getString(cursor.getColumnIndex("noticeOriginalDate")));
					jo.put("d_postponeCount", cursor.getString(cursor.getColumnIndex("d_postponeCount")));
					//重复截至时间
					jo.put("d_endDate",cursor.getString(cursor.getColumnIndex("d_endDate")));
					//日程来源
					jo.put("sourceType",cursor.getString(cursor.getColumnIndex("sourceType")));
					//来源编号
					jo.put("sourceId",cursor.getString(cursor.getColumnIndex("sourceId")));
					//是否已收藏
					jo.put("noticeIsStarred",cursor.getString(cursor.getColumnIndex("noticeIsStarred")));

					// 团队新增日程状态
					jo.put("teamNoticeReadState", cursor.getString(cursor.getColumnIndex("teamNoticeReadState")));// 是否已读
					jo.put("teamNoticeLocateSign", cursor.getString(cursor.getColumnIndex("teamNoticeLocateSign")));// 本地是否接收到（团队）
					jo.put("teamIsParentFinish", cursor.getString(cursor.getColumnIndex("teamIsParentFinish")));// 当前日程对应的主任务是否完成

					// Every uploaded notice is marked with isAndroid "1", whatever its stored
					// state.
					jo.put("isAndroid", "1");

				ja.add(jo);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ja;
		}

		/**
		 * Collects every tag row with a nonzero locateUpdateState. JSONObject.put with a null
		 * value removes the key, so null columns are left out of that tag's object.
		 */
		public JSONArray synLocalTagUp() {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			JSONArray ja = new JSONArray();
			String sql = "select * from LocateTagTable where locateUpdateState!=0";
		    Cursor cursor;
			try { 
				cursor = sqldb.rawQuery(sql, null);
			    while (cursor.moveToNext()) {
			    	JSONObject jo = new JSONObject();
			    	jo.put("id", cursor.getString(cursor.getColumnIndex("id")));
			    	jo.put("isDefault", cursor.getString(cursor.getColumnIndex("isDefault")));
			    	jo.put("isNeedUid", cursor.getString(cursor.getColumnIndex("isNeedUid")));
    	
			    	jo.put("orderValue", cursor.getString(cursor.getColumnIndex("orderValue")));
			    	jo.put("permissionsType", cursor.getString(cursor.getColumnIndex("permissionsType")));
			    	jo.put("queryType", cursor.getString(cursor.getColumnIndex("queryType")));
			    	jo.put("tagId", cursor.getString(cursor.getColumnIndex("tagId")));
			    	jo.put("tagName", cursor.getString(cursor.getColumnIndex("tagName")));
			    	jo.put("tagPermissions", cursor.getString(cursor.getColumnIndex("tagPermissions")));
			    	jo.put("userId", cursor.getString(cursor.getColumnIndex("userId")));
			    	jo.put("tagLastUpdateTime", cursor.getString(cursor.getColumnIndex("tagLastUpdateTime")));
			    	jo.put("locateUpdateState", cursor.getString(cursor.getColumnIndex("locateUpdateState")));
			    	ja.put(jo);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ja;
		}
		
		/**
		 * Only parent repeat rows are sent, the ones with key_tpParentId 0. Unlike the notice
		 * upload, no field here is URL-encoded.
		 */
		public JSONArray synLocalRepeatUp() {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			JSONArray ja = new JSONArray();
			try {
				String sql = "select * from LocateRepeatNoticeTable where locateUpdateState!=0 and key_tpParentId=0";
				Cursor cursor = sqldb.rawQuery(sql, null);
			    while (cursor.moveToNext()) {
			    	JSONObject jo = new JSONObject();
			    	jo.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
			    	String tempAlarmSound = cursor.getString(cursor.getColumnIndex("key_tpAlarmSound"));
			    	// strip the file extension from the sound name
			    	if (tempAlarmSound.length() >3 && tempAlarmSound.indexOf(".")>=0){
						tempAlarmSound = tempAlarmSound.substring(0,tempAlarmSound.lastIndexOf("."));
					}
			    	jo.put("key_tpAlarmSound", tempAlarmSound);
			    	jo.put("key_tpAlarmSoundDesc", cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")));
			    	jo.put("key_tpBeforTime", cursor.getString(cursor.getColumnIndex("key_tpBeforTime")));
			    	jo.put("key_tpContent", cursor.getString(cursor.getColumnIndex("key_tpContent")));
			    	jo.put("key_tpCreateTime", cursor.getString(cursor.getColumnIndex("key_tpCreateTime")));
			    		
			    	jo.put("key_tpDataType", cursor.getString(cursor.getColumnIndex("key_tpDataType")));
			    	jo.put("key_tpDate", cursor.getString(cursor.getColumnIndex("key_tpDate")));
			    	jo.put("key_tpDisplayAlarm", cursor.getString(cursor.getColumnIndex("key_tpDisplayAlarm")));
			    	
			    	jo.put("key_tpIsRemind", cursor.getString(cursor.getColumnIndex("key_tpIsRemind")));
			    	jo.put("key_tpLastDate", cursor.getString(cursor.getColumnIndex("key_tpLastDate")));
			    	jo.put("key_tpOpenState", cursor.getString(cursor.getColumnIndex("key_tpOpenState")));
			    	jo.put("key_tpPostpone", cursor.getString(cursor.getColumnIndex("key_tpPostpone")));
			    	jo.put("key_tpTime", cursor.getString(cursor.getColumnIndex("key_tpTime")));
			    	jo.put("key_tpType", cursor.getString(cursor.getColumnIndex("key_tpType")));
			    	jo.put("key_tpUpdateTime", cursor.getString(cursor.getColumnIndex("key_tpUpdateTime")));
			    	jo.put("key_tpUserId", cursor.getString(cursor.getColumnIndex("key_tpUserId")));
			    	jo.put("locateUpdateState", cursor.getString(cursor.getColumnIndex("locateUpdateState")));
			    	
			    	jo.put("locateNextCreatTime", cursor.getString(cursor.getColumnIndex("locateNextCreatTime")));
			    	jo.put("locateNoId", cursor.getString(cursor.getColumnIndex("locateNoId")));
			    
			    	jo.put("key_tpCurWeek", cursor.getString(cursor.getColumnIndex("key_tpCurWeek")));
			    	jo.put("key_tpDay", cursor.getString(cursor.getColumnIndex("key_tpDay")));
			    	jo.put("key_tpMonthDay", cursor.getString(cursor.getColumnIndex("key_tpMonthDay")));
			    	jo.put("key_tpLcDate", cursor.getString(cursor.getColumnIndex("key_tpLcDate")));
			    	// This is the only field read as an int, so it goes out as a JSON number, and
			    	// a NULL column gives 0 instead of dropping the key.
			    	jo.put("key_tpSeparateFlag", cursor.getInt(cursor.getColumnIndex("key_tpSeparateFlag")));
			    	
			    	jo.put("key_tpLocateAlarmFromTime", cursor.getString(cursor.getColumnIndex("key_tpLocateAlarmFromTime")));
			    	jo.put("key_tpColorType", cursor.getString(cursor.getColumnIndex("key_tpColorType")));
			    	jo.put("key_tpHolidayRepeatType", cursor.getString(cursor.getColumnIndex("key_tpHolidayRepeatType")));
			    	jo.put("key_tpHolidayName", cursor.getString(cursor.getColumnIndex("key_tpHolidayName")));
			    	jo.put("key_tpParentId", cursor.getString(cursor.getColumnIndex("key_tpParentId")));
			    	jo.put("key_tpTType", cursor.getString(cursor.getColumnIndex("key_tpTType")));
			    	jo.put("key_tpToUserName", cursor.getString(cursor.getColumnIndex("key_tpToUserName")));//  下发人名字
					jo.put("key_tpMemberCount", cursor.getString(cursor.getColumnIndex("key_tpMemberCount")));
			    	jo.put("key_tpIsStarred", cursor.getString(cursor.getColumnIndex("key_tpIsStarred")));
			    	ja.put(jo);
				}
				cursor.close();
			} catch (Exception e) {
				System.out.println(e);
				e.printStackTrace();
			}
			return ja;
		}
		
		public int synNoticeLog(int type) {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			String sql = "";
			if(type==0){
				// Every branch leaves out rows whose locateUpdateState is 3. Any type other than 0
				// to 4 leaves the query text empty.
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=" +3;
			}else if(type==1){
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=" +3  + " and tpId=0";
			}else if(type==2){
				 sql = "select * from LocateRepeatNoticeTable where locateUpdateState!=" + 3;
			}else if(type==3){
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=" +3  + " and colorType=14";
			}else if(type==4){
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=" +3  + " and postpone=1";
			}
			int result = 0;
			try {
				Cursor cursor = sqldb.rawQuery(sql, null);
				cursor.moveToFirst();
				// This reads column 0 of the first row, not a row count. With no rows, moveToFirst
				// returns false, getInt throws, and the catch leaves result at 0.
				result = cursor.getInt(0);
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		public Map<String, String> queryLunartoSolarList(String monthDay) {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			Date date = new Date();
			String nowDate = DateTimeHelper.formatDateTimetoString(date,"yyyy-MM-dd");
			Map<String,String> sMap = new HashMap<String, String>();
			// nowDate is "yyyy-MM-dd", so the text comparison orders like a date. Only solar dates
			// strictly after today match, and today itself is excluded.
			String sql = "select * from LocateSolarToLunar where solarDate >'"+nowDate+"' and " +
					"lunarDate like ? order by lunarDate asc";
			try {
				// The leading "%" makes this a suffix match: any lunarDate ending in monthDay
				// matches. Only the first row after sorting is returned; null means no match or a
				// failed query.
				Cursor cursor = sqldb.rawQuery(sql, new String[]{"%" + monthDay});
				if (cursor.getCount() > 0) {
					if(cursor.moveToNext()){
						
						sMap.put("solarDate",  cursor.getString(cursor.getColumnIndex("solarDate")));
						sMap.put("lunarMonth",  cursor.getString(cursor.getColumnIndex("lunarMonth")));
						sMap.put("lunarDay",  cursor.getString(cursor.getColumnIndex("lunarDay")));

						cursor.close();
						return sMap;
					}
				}else{
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	public Map<String, String> queryLunarAndSolarList(int lunarType,String holidayName) {
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		Date date = new Date();
		String nowDate = DateTimeHelper.formatDateTimetoString(date,"yyyy-MM-dd");
		Map<String,String> sMap = new HashMap<>();
		// lunarType is placed into the SQL as an int, while holidayName is bound. The result is
		// the earliest holiday of that name and type dated after today, or null.
		String sql = "select * from ImportHolidayTable where holidayName=? and holidayType="+lunarType+" and holidayDate >'"+nowDate+"'" +
					" order by holidayDate asc";
		try {
			Cursor cursor = sqldb.rawQuery(sql, new String[]{String.valueOf(holidayName)});
			if (cursor.getCount() > 0) {
				if(cursor.moveToNext()){
					
					sMap.put("holidayDate",  cursor.getString(cursor.getColumnIndex("holidayDate")));
					sMap.put("lunarDate",  cursor.getString(cursor.getColumnIndex("lunarDate")));
					sMap.put("dateDesc",  cursor.getString(cursor.getColumnIndex("dateDesc")));

					cursor.close();
					return sMap;
				}
			}else{
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The list is empty when the table has no rows and null when the query fails. Callers must
	 * handle both cases.
	 */
	public List<Map<String,String>> queryMusicList(){
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			List<Map<String,String>> mList = new ArrayList<Map<String,String>>();
			try {
				String sql = "select * from Alarm_table order by updateSate desc";
				Cursor cursor = sqldb.rawQuery(sql, null);

			    while (cursor.moveToNext()) {
			    	Map<String,String> sMap = new HashMap<String, String>();
			    	sMap.put("alarmSound", cursor.getString(cursor.getColumnIndex("alarmSound")));//闹钟
			    	sMap.put("alarmSoundDesc", cursor.getString(cursor.getColumnIndex("alarmSoundDesc")));//闹钟描述
			    
			    	mList.add(sMap);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				mList = null;
			}
		
			return mList;
		}
		
		/**
		 * The map is empty when no row has this description and null when the query fails. Only
		 * the first matching row is read.
		 */
		public Map<String,String> queryMusicByAlarmDesc(String alarmDesc){
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			Map<String,String> map = new HashMap<String, String>();
			String sql = "select * from Alarm_table where alarmSoundDesc=?";
			try {  
				Cursor cursor = sqldb.rawQuery(sql, new String[]{String.valueOf(alarmDesc)});
				if(cursor.getCount()>0){
					if(cursor.moveToNext()){
						map.put("alarmSound", cursor.getString(cursor.getColumnIndex("alarmSound")));//闹钟
				    	map.put("alarmSoundDesc", cursor.getString(cursor.getColumnIndex("alarmSoundDesc")));//闹钟描述
				    	
					}
				} 
			    cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				map = null;
			}
			return map;
		}
	/**
	 * True when at least one session row matches the given clause. Query errors are not caught
	 * here.
	 */
	public boolean getLocalSession(String sqlWhere){
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		// sqlWhere is appended after a space with no keyword added, so it must be empty or start
		// with its own clause such as "where ...".
		String sql = "select * from "+ SessionBean.TABLE +" "+sqlWhere;
		Cursor cursor = sqldb.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return  count>0;
	}
	   public Map<String, String> getLocalSessionMap(String sqlWhere){
			Map<String, String> map = null;
		   SQLiteDatabase sqldb = helper.getReadableDatabase();
		   String sql = "select * from "+ SessionBean.TABLE +" "+sqlWhere;
		   // This method has no try block, so query errors go to the caller.
		   Cursor cursor = sqldb.rawQuery(sql, null);
		   // Only the first matching row is read. The result is null when nothing matches. Integer
		   // columns are turned into decimal strings, and a NULL there becomes "0".
		   if(cursor.getCount()>0){

				cursor.moveToNext();
				 map = new HashMap<String, String>();
				map.put(SessionBean.LID,  String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.LID))));
				map.put(SessionBean.ID,  String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.ID))));
				map.put(SessionBean.content,  cursor.getString(cursor.getColumnIndex(SessionBean.content)));
				map.put(SessionBean.dataId,  String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.dataId))));
				map.put(SessionBean.dataType,  String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.dataType))));
				map.put(SessionBean.dateTime,  cursor.getString(cursor.getColumnIndex(SessionBean.dateTime)));
				map.put(SessionBean.headImage,  cursor.getString(cursor.getColumnIndex(SessionBean.headImage)));
				map.put(SessionBean.objUid,  String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.objUid))));
				map.put(SessionBean.title,  cursor.getString(cursor.getColumnIndex(SessionBean.title)));
				map.put(SessionBean.readState,  String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.readState))));
				map.put(SessionBean.draft,  cursor.getString(cursor.getColumnIndex(SessionBean.draft)));
				map.put(SessionBean.deleteType,  String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.deleteType))));
				map.put(SessionBean.deleteId,  String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.deleteId))));


		   }
		   cursor.close();
		   return map;
	   }

}
