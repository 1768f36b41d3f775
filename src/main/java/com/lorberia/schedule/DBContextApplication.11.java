package com.lorberia.schedule;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorberia.schedule.dao.DBHelper;
import com.lorberia.schedule.entity.GuideEventBean;
import com.lorberia.schedule.entity.SessionBean;
import com.lorberia.schedule.entity.TrendsBean;
import com.lorberia.schedule.util.DateTimeHelper;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DBContextApplication extends Application {

	// 数据库工具
	private DBHelper helper = null;

	//===========================会话===========================
	/**
	 * 获取本地会话
	 * @return
	 */
	public LinkedList<Map<String, String>> getLocalSessions(){
		LinkedList<Map<String, String>> mList = new LinkedList<Map<String,String>>();
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String sql = "select * from " + SessionBean.TABLE + " where " + SessionBean.deleteType + "=0 order by " + SessionBean.dateTime + " desc";
		Cursor cursor = sqldb.rawQuery(sql, null);
		if(cursor.getCount() > 0) {
			while(cursor.moveToNext()){
				Map<String, String> mMap = new HashMap<String, String>();
				
				mMap.put(SessionBean.LID, String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.LID))));
				mMap.put(SessionBean.ID, String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.ID))));
				mMap.put(SessionBean.content, cursor.getString(cursor.getColumnIndex(SessionBean.content)));
				mMap.put(SessionBean.dataId, String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.dataId))));
				mMap.put(SessionBean.dataType, String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.dataType))));
				mMap.put(SessionBean.dateTime, cursor.getString(cursor.getColumnIndex(SessionBean.dateTime)));
				mMap.put(SessionBean.headImage, cursor.getString(cursor.getColumnIndex(SessionBean.headImage)));
				mMap.put(SessionBean.objUid, String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.objUid))));
				mMap.put(SessionBean.title, cursor.getString(cursor.getColumnIndex(SessionBean.title)));
				mMap.put(SessionBean.readState, String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.readState))));
				mMap.put(SessionBean.draft, cursor.getString(cursor.getColumnIndex(SessionBean.draft)));
				mMap.put(SessionBean.deleteType, String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.deleteType))));
				mMap.put(SessionBean.deleteId, String.valueOf(cursor.getInt(cursor.getColumnIndex(SessionBean.deleteId))));
				
				mList.add(mMap);
			}
		}
		return mList;
	}

	/**
	 * 新增本地会话
	 * @param sessionBean 会话
	 * @return
	 */
	public boolean addLocalSession(Map<String, String> sessionBean) {
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		int LID = getLocalId(1, SessionBean.TABLE, SessionBean.LID, "");
		
		String sql = "insert into " + SessionBean.TABLE + " values("
				+ LID
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ")";
		// 字段值以参数绑定，避免引号破坏语句
		Object[] bindArgs = new Object[]{
				numberArg(sessionBean.get(SessionBean.ID)),
				String.valueOf(sessionBean.get(SessionBean.content)),
				numberArg(sessionBean.get(SessionBean.dataId)),
				numberArg(sessionBean.get(SessionBean.dataType)),
				String.valueOf(sessionBean.get(SessionBean.dateTime)),
				String.valueOf(sessionBean.get(SessionBean.headImage)),
				numberArg(sessionBean.get(SessionBean.objUid)),
				String.valueOf(sessionBean.get(SessionBean.title)),
				numberArg(sessionBean.get(SessionBean.readState)),
				String.valueOf(sessionBean.get(SessionBean.draft)),
				numberArg(sessionBean.get(SessionBean.deleteType)),
				numberArg(sessionBean.get(SessionBean.deleteId))};
		try {
			sqldb.execSQL(sql, bindArgs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 更新本地会话
	 * @param sessionBean 会话
	 * @param sqlWhere 根据条件更新
	 * @return
	 */
	public boolean updateLocalSession(Map<String, String> sessionBean, String sqlWhere){
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		int count = 0;
		// 字段值以参数绑定，避免引号破坏语句
		List<Object> bindArgs = new ArrayList<Object>();
		
		StringBuffer sql = new StringBuffer();
		sql.append("update " + SessionBean.TABLE + " set ");
		if(sessionBean.containsKey(SessionBean.ID)){
			sql.append(SessionBean.ID + "=?");
			bindArgs.add(numberArg(sessionBean.get(SessionBean.ID)));
			count++;
		}
		if(sessionBean.containsKey(SessionBean.content)){
			if(count > 0){
				sql.append(",");
			}
			sql.append(SessionBean.content + "=?");
			bindArgs.add(String.valueOf(sessionBean.get(SessionBean.content)));
			count++;
		}
		if(sessionBean.containsKey(SessionBean.dataId)){
			if(count > 0){
				sql.append(",");
			}
			sql.append(SessionBean.dataId + "=?");
			bindArgs.add(numberArg(sessionBean.get(SessionBean.dataId)));
			count++;
		}
		if(sessionBean.containsKey(SessionBean.dataType)){
			if(count > 0){
				sql.append(",");
			}
			sql.append(SessionBean.dataType + "=?");
			bindArgs.add(numberArg(sessionBean.get(SessionBean.dataType)));
			count++;
		}
		if(sessionBean.containsKey(SessionBean.dateTime)){
			if(count > 0){
				sql.append(",");
			}
			sql.append(SessionBean.dateTime + "=?");
			bindArgs.add(String.valueOf(sessionBean.get(SessionBean.dateTime)));
			count++;
		}
		if(sessionBean.containsKey(SessionBean.headImage)){
			if(count > 0){
				sql.append(",");
			}
			sql.append(SessionBean.headImage + "=?");
			bindArgs.add(String.valueOf(sessionBean.get(SessionBean.headImage)));
			count++;
		}
		if(sessionBean.containsKey(SessionBean.objUid)){
			if(count > 0){
				sql.append(",");
			}
			sql.append(SessionBean.objUid + "=?");
			bindArgs.add(numberArg(sessionBean.get(SessionBean.objUid)));
			count++;
		}
		if(sessionBean.containsKey(SessionBean.title)){
			if(count > 0){
				sql.append(",");
			}
			sql.append(SessionBean.title + "=?");
			bindArgs.add(String.valueOf(sessionBean.get(SessionBean.title)));
			count++;
		}
		if(sessionBean.containsKey(SessionBean.readState)){
			if(count > 0){
				sql.append(",");
			}
			sql.append(SessionBean.readState + "=?");
			bindArgs.add(numberArg(sessionBean.get(SessionBean.readState)));
			count++;
		}
		if(sessionBean.containsKey(SessionBean.draft)){
			if(count > 0){
				sql.append(",");
			}
			sql.append(SessionBean.draft + "=?");
			bindArgs.add(String.valueOf(sessionBean.get(SessionBean.draft)));
			count++;
		}
		if(sessionBean.containsKey(SessionBean.deleteType)){
			if(count > 0){
				sql.append(",");
			}
			sql.append(SessionBean.deleteType + "=?");
			bindArgs.add(numberArg(sessionBean.get(SessionBean.deleteType)));
			count++;
		}
		if(sessionBean.containsKey(SessionBean.deleteId)){
			if(count > 0){
				sql.append(",");
			}
			sql.append(SessionBean.deleteId + "=?");
			bindArgs.add(numberArg(sessionBean.get(SessionBean.deleteId)));
			count++;
		}
		sql.append(" "+ sqlWhere);
		
		try {
			sqldb.execSQL(sql.toString(), bindArgs.toArray());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	//===========================动态===========================
	/**
	 * 获取本地动态
	 * @param sqlWhere 查询条件
	 * @return
	 */
	public LinkedList<Map<String, String>> getLocalTrends(String sqlWhere) {
		LinkedList<Map<String, String>> mList = new LinkedList<Map<String,String>>();
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String sql = "select * from " + TrendsBean.TABLE + " " + sqlWhere + " order by " + TrendsBean.ID + " asc";
		Cursor cursor = sqldb.rawQuery(sql, null);
		if(cursor.getCount() > 0) {
			while(cursor.moveToNext()){
				Map<String, String> mMap = new HashMap<String, String>();
				
				mMap.put(TrendsBean.LID, String.valueOf(cursor.getInt(cursor.getColumnIndex(TrendsBean.LID))));
				mMap.put(TrendsBean.ID, String.valueOf(cursor.getInt(cursor.getColumnIndex(TrendsBean.ID))));
				mMap.put(TrendsBean.content, cursor.getString(cursor.getColumnIndex(TrendsBean.content)));
				mMap.put(TrendsBean.dataId, String.valueOf(cursor.getInt(cursor.getColumnIndex(TrendsBean.dataId))));
				mMap.put(TrendsBean.dataType, String.valueOf(cursor.getInt(cursor.getColumnIndex(TrendsBean.dataType))));
				mMap.put(TrendsBean.dateTime, cursor.getString(cursor.getColumnIndex(TrendsBean.dateTime)));
				mMap.put(TrendsBean.headImage, cursor.getString(cursor.getColumnIndex(TrendsBean.headImage)));
				mMap.put(TrendsBean.objUid, String.valueOf(cursor.getInt(cursor.getColumnIndex(TrendsBean.objUid))));
				mMap.put(TrendsBean.uid, String.valueOf(cursor.getInt(cursor.getColumnIndex(TrendsBean.uid))));
				
				mList.add(mMap);
			}
		}
		return mList;
	}

	/**
	 * 新增本地动态
	 * @param trendsBean 动态
	 * @return
	 */
	public boolean addLocalTrends(Map<String, String> trendsBean) {
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		int LID = getLocalId(1, TrendsBean.TABLE, TrendsBean.LID, "");
		
		String sql = "insert into " + TrendsBean.TABLE + " values("
				+ LID
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ",?"
				+ ")";
		// 字段值以参数绑定，避免引号破坏语句
		Object[] bindArgs = new Object[]{
				numberArg(trendsBean.get(TrendsBean.ID)),
				String.valueOf(trendsBean.get(TrendsBean.content)),
				String.valueOf(trendsBean.get(TrendsBean.dateTime)),
				String.valueOf(trendsBean.get(TrendsBean.headImage)),
				numberArg(trendsBean.get(TrendsBean.uid)),
				numberArg(trendsBean.get(TrendsBean.dataId)),
				numberArg(trendsBean.get(TrendsBean.dataType)),
				numberArg(trendsBean.get(TrendsBean.objUid))};
		try {
			sqldb.execSQL(sql, bindArgs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	//===========================任务===========================
	/**
	 * 获取当日未完成任务
	 * @return
	 */
	public  List<Map<String, String>> getTodayNotEnd(){
		String todayDate = DateTimeHelper.formatDateTimetoString(new Date(), 
				"yyyy-MM-dd");
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		 String sql = "select * from LocateAllNoticeTable " +
		 		"where (colorType != 14 and colorType != 14) and noticeDate=? and displayAlarm = 1 and (parentId = 0 or (parentId > 0 and tType = 0)) and locateUpdateState != 3 " +
		 		"ORDER BY displayAlarm asc,alarmClockTime asc,cdType desc";
		Cursor cursor = sqldb.rawQuery(sql,new String[]{todayDate});
		if(cursor.getCount() > 0) {
			while(cursor.moveToNext()){
				Map<String, String> mMap = new HashMap<String, String>();

				mMap.put("alarmClockTime",cursor.getString(cursor.getColumnIndex("alarmClockTime")));
				mMap.put("noticeContent", cursor.getString(cursor.getColumnIndex("noticeContent")));
				list.add(mMap);
			}
		}
		return list;
	}
	
	//===========================NEW==========================
	/**
	 * 获取本地ID
	 * @param type 1 取最大值加一，-1 取最小负值减一
	 * @param tableName 表名
	 * @param maxColumnName 列名
	 * @param sqlWhere 条件
	 * @return
	 */
	public int getLocalId(int type, String tableName,String maxColumnName,String sqlWhere) {	
		int s;		
		if (type == 1){
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			try{
				String sql = "select max(" + maxColumnName + ") from " + tableName + " " + sqlWhere;
				Cursor cursor = sqldb.rawQuery(sql, null);
				if (cursor != null && cursor.getCount()>0){
					cursor.moveToFirst();
					s = cursor.getInt(0) + 1;
					cursor.close();
				}else{
					s = 1;
				}
				return s;
				
			}catch(Exception e){
				return 1;
			}
		}else if (type == -1){
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			try{
				String sql = "select min(" + maxColumnName + ") from " + tableName;
				Cursor cursor = sqldb.rawQuery(sql, null);
				if (cursor != null && cursor.getCount()>0){
					cursor.moveToFirst();
					s = cursor.getInt(0);
					if (s>=0){
						s=-1;
					}else{
						s = s-1;
					}
					cursor.close();
				}else{
					s = -1;
				}
				return s;
				
			}catch(Exception e){
				return -1;
			}
		}
		return 0;
	}
	
	/**
	 * 获取本地日程操作数据
	 * @param type 聚合方法 max, min, count, sum, avg
	 * @param tableName 表名
	 * @param maxColumnName 列名
	 * @param sqlWhere 条件
	 * @return
	 */
	public int getLocalData(String type, String tableName, String maxColumnName,	String sqlWhere) {	
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		try{
			String sql = "select " + type + "(" + maxColumnName + ") from " + tableName + " " + sqlWhere;
			Cursor cursor = sqldb.rawQuery(sql, null);
			int s;
			if (cursor != null && cursor.getCount()>0){
				cursor.moveToFirst();
				s = cursor.getInt(0);
				cursor.close();
			}else{
				s = 0;
			}
			return s;
			
		}catch(Exception e){
			return 0;
		}
	}

	/**
	 * 获取重复时间的本地指南
	 * @param firstValue 第一个重复值
	 * @param secondValue 第二个重复值
	 * @return
	 */
	public List<Map<String, String>> getLocalGuideRepeat(String firstValue, String secondValue){
		if ("2".equals(secondValue) || "3".equals(secondValue)){
			firstValue = "0";
		}
			List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			try {
				String sql = "select * from " + GuideEventBean.TABLE + " where " + GuideEventBean.FIRSTVALUE + " =" + 
						numberLiteral(firstValue) + " and " + GuideEventBean.SECONDVALUE + " = " + numberLiteral(secondValue);
				Cursor cursor = sqldb.rawQuery(sql, null);
				Map<String, String> mMap;
				while (cursor.moveToNext()){
					mMap = new HashMap<String, String>();
					String content = cursor.getString(cursor.getColumnIndex(GuideEventBean.CONTENT));
					String alarmsound = cursor.getString(cursor.getColumnIndex(GuideEventBean.ALARMSOUND));
					String alarmSoundDesc = cursor.getString(cursor.getColumnIndex(GuideEventBean.ALARMSOUNDDESC));
					String datatype =cursor.getString(cursor.getColumnIndex(GuideEventBean.DATATYPE));
					String placeDate = cursor.getString(cursor.getColumnIndex(GuideEventBean.PLACEDATE));
					String placeTime = cursor.getString(cursor.getColumnIndex(GuideEventBean.PLACETIME));
					String first = cursor.getString(cursor.getColumnIndex(GuideEventBean.FIRSTVALUE));
					String second = cursor.getString(cursor.getColumnIndex(GuideEventBean.SECONDVALUE));
					mMap.put(GuideEventBean.CONTENT, content);
					mMap.put(GuideEventBean.ALARMSOUND, alarmsound);
					mMap.put(GuideEventBean.ALARMSOUNDDESC, alarmSoundDesc);
					mMap.put(GuideEventBean.DATATYPE, datatype);
					mMap.put(GuideEventBean.PLACEDATE, placeDate);
					mMap.put(GuideEventBean.PLACETIME, placeTime);
					mMap.put(GuideEventBean.FIRSTVALUE, first);
					mMap.put(GuideEventBean.SECONDVALUE, second);
					mMap.put("isChoose", "1");
					mList.add(mMap);
				}
			} catch(Exception e){
				return null;
			}
			return mList;
	}

	private static Object numberArg(String value) {
		if (value == null) {
			return null;
		}
		try {
			return Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return value;
		}
	}

	private static String numberLiteral(String value) {
		if (value == null) {
			return "null";
		}
		return String.valueOf(Long.parseLong(value.trim()));
	}
	
}
