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
 * Application subclass holding the database helper used to turn repeating presets into dated
 * instances in LocateAllNoticeTable.
 */
public class DBContextApplication extends Application {
	// 数据库助手类实例
	private DBHelper helper = null;
	
	/**
	 * 添加重复日程到定位时间表
	 * 判断存不存在，存在并不操作，不存在就添加
	 * @return false -处理重复日程时出现异常 true -处理完成
	 */
	public boolean addRepeatToNoticeData(){
		// helper must be set before this call. This line is outside the try, so a failure here
		// throws to the caller instead of returning false, and the postpone reset below is
		// skipped.
		SQLiteDatabase db = helper.getReadableDatabase();
		// Read once per run. A run that crosses midnight keeps the starting date, both for the
		// daily base date and for the postpone reset.
		String  nowDate = DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd");
		try {
			// Only rules with locateUpdateState not 3, key_tpOpenState 1 and key_tpTType 0 are
			// processed, in ascending key_tpDataType order.
			String sql = "select * from LocateRepeatNoticeTable where locateUpdateState!=3 and key_tpOpenState=1 and key_tpTType=0 ORDER BY key_tpDataType ASC";
			Cursor cursor = db.rawQuery(sql, null);
			// With no matching rules the loop is skipped, but the postpone reset in finally still
			// runs.
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				Map<String, String> maps = new HashMap<String, String>();
				// The cursor already sits on the first row, so the loop advances at its end and
				// leaves when moveToNext fails.
				while (true) {
					int tpDataType = cursor.getInt(cursor.getColumnIndex("key_tpDataType"));
					//闹钟时间还没到但状态为3的定位数据，改回状态2
					String query = "select orderId from LocateAllNoticeTable where  tpId=" +cursor.getInt(cursor.getColumnIndex("key_id")) +
							" and alarmResultTime >'"+DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd HH:mm")+"' and locateUpdateState=3 and orderId > 0" ;
					// A failure while restoring states is only printed, and the rule still goes on
					// to scheduling.
					Cursor cursorTemp = null;
					try {
						cursorTemp = db.rawQuery(query, null);
						// alarmResultTime is compared as text. Text order matches time order only
						// because "yyyy-MM-dd HH:mm" is fixed width and zero padded, so "...
						// 09:05" sorts before "... 10:00". The stored column must keep exactly
						// that format.
						if(cursorTemp.getCount()>0){
							while(cursorTemp.moveToNext()){
								Map<String, String> upMap = new HashMap<String, String>();
								upMap.put("locateUpdateState","2");
								upMap.put("orderId",cursorTemp.getString(cursorTemp.getColumnIndex("orderId")));
								// Each instance is updated by its own orderId. The query keeps
								// only orderId values above 0.
								this.updateLocalNoticeData(upMap," where orderId="+cursorTemp.getInt(cursorTemp.getColumnIndex("orderId")));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						cursorTemp.close();
					}
					
					switch(tpDataType){//1--每天 2--每周 3--每月 4--每年 10--重要日
					case 1:
					{
						//每天
						Calendar  calss = Calendar.getInstance();
						// Tomorrow is taken from the device calendar, the same clock used for
						// nowDate.
						calss.add(Calendar.DATE, +1);
						String  tomorrow = DateTimeHelper.formatDateTimetoString(calss.getTime(), "yyyy-MM-dd");
						String queryEveryDay = "select count(*) from LocateAllNoticeTable  where  tpId="+cursor.getInt(cursor.getColumnIndex("key_id")) +
								" and alarmResultTime >'"+DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm") +"'" ;
						// The count covers every instance of this rule whose alarmResultTime is
						// after now, whatever its state. A rule that still has one pending
						// instance gets no new one, so repeated runs do not stack duplicates.
						Cursor b = db.rawQuery(queryEveryDay, null);
						try {
							b.moveToFirst();
							int cEveryDay = b.getInt(0);
							//今天的闹钟时间已过则用第二天
							String noteDate;
							// A time exactly equal to now counts as passed because the test is
							// strict, so the instance goes to tomorrow.
							if(DateUtil.parseDateTime(nowDate+" "+cursor.getString(cursor.getColumnIndex("key_tpTime"))).getTime() > System.currentTimeMillis()){
								noteDate = nowDate;
							}else{
								noteDate = tomorrow;
							}
							// A new instance is created in two cases. Once locateNextCreatTime has
							// passed, any rule with no future instance gets one. Before that, only
							// a rule whose key_tpSeparateFlag is 0 gets one. Both paths write
							// key_tpSeparateFlag back as "0" and move locateNextCreatTime forward.
							if(System.currentTimeMillis() > DateUtil.parseDateTime(cursor.getString(cursor.getColumnIndex("locateNextCreatTime"))).getTime()){
								if((0==cEveryDay)){
									//添加一条
									this.addLocalNoticeData(cursor.getString(cursor.getColumnIndex("key_tpTime")),
											cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
											cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
											cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
											"",
											cursor.getInt(cursor.getColumnIndex("key_tpColorType")),
											cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
											1,
											"",
											"",
											"",
											cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
											cursor.getString(cursor.getColumnIndex("key_tpContent")),
											noteDate,
											cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
											cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
											"",
											1,
											cursor.getInt(cursor.getColumnIndex("key_id")),
											"\u9884\u8bbe(\u6bcf\u5929)",
											cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
											1,
											0,
											"",
											0,
											0,
											0,
											0,
											0,
											cursor.getInt(cursor.getColumnIndex("key_tpIsStarred")));
									
									//修改下次创建闹钟的时间和定位闹钟开始时间
									maps.clear();
									// The alarm start is the occurrence minus key_tpBeforTime
									// minutes. With key_tpTime "08:00" and 15 minutes it is 07:45
									// on the chosen date. With "00:10" and 30 minutes, Calendar
									// rolls back to 23:40 of the day before.
									Calendar cd = Calendar.getInstance();
									cd.setTime(DateUtil.parseDateTime(noteDate+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))));
									cd.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")));//减去提前提醒的分钟数
									String alarmResultStartTime =  DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
									maps.put("key_tpLocateAlarmFromTime", alarmResultStartTime);
									maps.put("key_tpSeparateFlag", "0");
									// locateNextCreatTime gets the same value as the alarm start,
									// so a later run takes the first branch only after that moment
									// has passed.
									maps.put("locateNextCreatTime", alarmResultStartTime );
									maps.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
									// Updates the rule row selected by key_id. The key_id is also
									// written through the map.
									this.updateSynRepeatANoticeData(maps, " where key_id ="+cursor.getString(cursor.getColumnIndex("key_id")));
								}
							}else if(cursor.getInt(cursor.getColumnIndex("key_tpSeparateFlag"))==0 && cEveryDay==0){
								// Same insert and rule update as the first branch, reached only
								// while locateNextCreatTime is still ahead.
								this.addLocalNoticeData(cursor.getString(cursor.getColumnIndex("key_tpTime")),
										cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
										cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
										cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
										"",
										cursor.getInt(cursor.getColumnIndex("key_tpColorType")),
										cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
										1,
										"",
										"",
										"",
										cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
										cursor.getString(cursor.getColumnIndex("key_tpContent")),
										noteDate,
										cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
										cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
										"",
										1,
										cursor.getInt(cursor.getColumnIndex("key_id")),
										"\u9884\u8bbe(\u6bcf\u5929)",
										cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
										1,
										0,
										"",
										0,
										0,
										0,
										0,
										0,
										cursor.getInt(cursor.getColumnIndex("key_tpIsStarred")));
								
								// maps is shared by all rules and cleared before each fill, so no
								// key from an earlier rule leaks into this update.
								maps.clear();
								Calendar cd = Calendar.getInstance();
								cd.setTime(DateUtil.parseDateTime(noteDate+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))));
								cd.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")));
								String alarmResultStartTime =  DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
								maps.put("key_tpLocateAlarmFromTime", alarmResultStartTime);
								maps.put("key_tpSeparateFlag", "0");
								maps.put("locateNextCreatTime", alarmResultStartTime );
								maps.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
								this.updateSynRepeatANoticeData(maps, " where key_id ="+cursor.getString(cursor.getColumnIndex("key_id")));
							}
							b.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}break;
					case 2://每周
					{
						//获取本周和下周对应的日期
						String weekFirst = WeekToDate.getWeekToDate(0, cursor.getInt(cursor.getColumnIndex("key_tpCurWeek")));
						// Both dates come from key_tpCurWeek, with offsets 0 and 1.
						String  weekSecond = WeekToDate.getWeekToDate(1,  cursor.getInt(cursor.getColumnIndex("key_tpCurWeek")));
						String queryEveryWeek = "select count(*) from LocateAllNoticeTable  where  tpId="+cursor.getInt(cursor.getColumnIndex("key_id")) +
								" and alarmResultTime >'"+DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm")+"'";
						Cursor b = db.rawQuery(queryEveryWeek, null);
						try {
							b.moveToFirst();
							int cEveryWeek = b.getInt(0);
							String nextWeek;
							// Same choice as the daily case: this week's date if its time is still
							// ahead, otherwise next week's.
							if(DateUtil.parseDateTime(weekFirst+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))).getTime()>System.currentTimeMillis()){
								nextWeek = weekFirst;
							}else{
								nextWeek = weekSecond;
							}
							if(System.currentTimeMillis() > DateUtil.parseDateTime(cursor.getString(cursor.getColumnIndex("locateNextCreatTime"))).getTime()){
								if((0==cEveryWeek)){
									this.addLocalNoticeData(cursor.getString(cursor.getColumnIndex("key_tpTime")),
											cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
											cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
											cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
											"",
											cursor.getInt(cursor.getColumnIndex("key_tpColorType")),
											cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
											1,
											"",
											"",
											"",
											cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
											cursor.getString(cursor.getColumnIndex("key_tpContent")),
											nextWeek,
											cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
											cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
											"",
											1,
											cursor.getInt(cursor.getColumnIndex("key_id")),
											"\u9884\u8bbe(\u6bcf\u5468)",
											cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
											1,
											0,
											"",
											0,
											0,
											0,
											0,
											0,
											cursor.getInt(cursor.getColumnIndex("key_tpIsStarred")));
									
									maps.clear();
									Calendar cd = Calendar.getInstance();
									cd.setTime(DateUtil.parseDateTime(nextWeek+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))));
									cd.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")));//减去提前提醒的分钟数
									String alarmResultStartTime =  DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
									maps.put("key_tpLocateAlarmFromTime", alarmResultStartTime);
									maps.put("key_tpSeparateFlag", "0");
									maps.put("locateNextCreatTime", alarmResultStartTime );
									maps.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
									this.updateSynRepeatANoticeData(maps, " where key_id ="+cursor.getString(cursor.getColumnIndex("key_id")));
								}
							}else if(cursor.getInt(cursor.getColumnIndex("key_tpSeparateFlag"))==0 && cEveryWeek==0){
								this.addLocalNoticeData(cursor.getString(cursor.getColumnIndex("key_tpTime")),
										cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
										cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
										cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
										"",
										cursor.getInt(cursor.getColumnIndex("key_tpColorType")),
										cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
										1,
										"",
										"",
										"",
										cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
										cursor.getString(cursor.getColumnIndex("key_tpContent")),
										nextWeek,
										cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
										cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
										"",
										1,
										cursor.getInt(cursor.getColumnIndex("key_id")),
										"\u9884\u8bbe(\u6bcf\u5468)",
										cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
										1,
										0,
										"",
										0,
										0,
										0,
										0,
										0,
										cursor.getInt(cursor.getColumnIndex("key_tpIsStarred")));
								
								maps.clear();
								Calendar cd = Calendar.getInstance();
								cd.setTime(DateUtil.parseDateTime(nextWeek+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))));
								cd.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")));
								String alarmResultStartTime =  DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
								maps.put("key_tpLocateAlarmFromTime", alarmResultStartTime);
								maps.put("key_tpSeparateFlag", "0");
								maps.put("locateNextCreatTime",alarmResultStartTime);
								maps.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
								this.updateSynRepeatANoticeData(maps, " where key_id ="+cursor.getString(cursor.getColumnIndex("key_id")));
							}
							b.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}break;
					case 3:
					{
						//每月：本月和下月的对应日期
						String firstMinData = WeekToDate.getMaxMinToDate(0, 0);
						WeekToDate.getMaxMinToDate(0, 1);
						String secondMinData = WeekToDate.getMaxMinToDate(1, 0);
						WeekToDate.getMaxMinToDate(1, 1);
						int k = cursor.getInt(cursor.getColumnIndex("key_tpDay"));
						Integer.parseInt(nowDate.substring(8, 10));
						String str = "";
						// Pads the day to two digits so the date fits yyyy-MM-dd: 5 becomes "05",
						// 12 stays "12".
						if (k<10){
							str = "0"+ k;
						}else{
							str = String.valueOf(k);
						}
						// This keeps the "yyyy-MM-" prefix of each returned date and appends the
						// rule's day, so key_tpDay 5 gives "yyyy-MM-05". The returned strings must
						// start with that eight-character prefix. The day is not checked against
						// the length of the month.
						String newFirstMinDate = firstMinData.substring(0, 8) + str;
						String newSecondMinDate = secondMinData.substring(0, 8) + str;
						String queryEveryMonth = "select count(*) from LocateAllNoticeTable  where  tpId="+cursor.getInt(cursor.getColumnIndex("key_id")) +
								" and alarmResultTime >'"+DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm")+"'";
						Cursor b = db.rawQuery(queryEveryMonth, null);
						try {
							b.moveToFirst();
							int cEveryMonth = b.getInt(0);
							String nextMonth;
							// Same choice again: this month's day if its time is still ahead,
							// otherwise next month's.
							if(DateUtil.parseDateTime(newFirstMinDate+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))).getTime()>System.currentTimeMillis()){
								nextMonth = newFirstMinDate;
							}else{
								nextMonth = newSecondMinDate;
							}
							String tpLastDate = "";
							// "".equals(null) is false, so a null key_tpLastDate counts as set
							// just like a non-empty one. In that case tpLastDate takes the new
							// occurrence date.
							if(!("".equals(cursor.getString(cursor.getColumnIndex("key_tpLastDate"))))){
								tpLastDate = nextMonth;
							}
							if(System.currentTimeMillis() > DateUtil.parseDateTime(cursor.getString(cursor.getColumnIndex("locateNextCreatTime"))).getTime()){
								if((0==cEveryMonth)){
									this.addLocalNoticeData(cursor.getString(cursor.getColumnIndex("key_tpTime")),
											cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
											cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
											cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
											tpLastDate,
											cursor.getInt(cursor.getColumnIndex("key_tpColorType")),
											cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
											1,
											"",
											"",
											"",
											cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
											cursor.getString(cursor.getColumnIndex("key_tpContent")),
											nextMonth,
											cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
											cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
											"",
											1,
											cursor.getInt(cursor.getColumnIndex("key_id")),
											"\u9884\u8bbe(\u6bcf\u6708)",
											cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
											1,
											0,
											"",
											0,
											0,
											0,
											0,
											0,
											cursor.getInt(cursor.getColumnIndex("key_tpIsStarred")));
									
									maps.clear();
									Calendar cds = Calendar.getInstance();
									cds.setTime(DateUtil.parseDateTime(nextMonth+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))));
									cds.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")));//减去提前提醒的分钟数
									String alarmResultStartTime =  DateTimeHelper.formatDateTimetoString(cds.getTime(), "yyyy-MM-dd HH:mm");
									maps.put("key_tpLocateAlarmFromTime", alarmResultStartTime);
									maps.put("key_tpSeparateFlag", "0");
									maps.put("locateNextCreatTime", alarmResultStartTime );
									maps.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
									this.updateSynRepeatANoticeData(maps, " where key_id ="+cursor.getString(cursor.getColumnIndex("key_id")));
								}
							}else if(cursor.getInt(cursor.getColumnIndex("key_tpSeparateFlag"))==0 && cEveryMonth==0){
								this.addLocalNoticeData(cursor.getString(cursor.getColumnIndex("key_tpTime")),
										cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
										cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
										cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
										tpLastDate,
										cursor.getInt(cursor.getColumnIndex("key_tpColorType")),
										cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
										1,
										"",
										"",
										"",
										cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
										cursor.getString(cursor.getColumnIndex("key_tpContent")),
										nextMonth,
										cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
										cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
										"",
										1,
										cursor.getInt(cursor.getColumnIndex("key_id")),
										"\u9884\u8bbe(\u6bcf\u6708)",
										cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
										1,
										0,
										"",
										0,
										0,
										0,
										0,
										0,
										cursor.getInt(cursor.getColumnIndex("key_tpIsStarred")));
								
								maps.clear();
								Calendar cdsMonth = Calendar.getInstance();
								cdsMonth.setTime(DateUtil.parseDateTime(nextMonth+" " +cursor.getString(cursor.getColumnIndex("key_tpTime"))));
								cdsMonth.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")));
								String alarmResultStartTime =  DateTimeHelper.formatDateTimetoString(cdsMonth.getTime(), "yyyy-MM-dd HH:mm");
								maps.put("key_tpLocateAlarmFromTime", alarmResultStartTime);
								maps.put("key_tpSeparateFlag", "0");
								maps.put("locateNextCreatTime", alarmResultStartTime);
								maps.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
								this.updateSynRepeatANoticeData(maps, " where key_id ="+cursor.getString(cursor.getColumnIndex("key_id")));
							}
							b.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}break;
					case 4:
					{
						// A key_tpLcDate longer than two characters selects the lunar path. This
						// path ignores locateNextCreatTime and key_tpSeparateFlag and creates an
						// instance whenever none is pending.
						if(cursor.getString(cursor.getColumnIndex("key_tpLcDate")).length()>2){
							//每年农历：换算成公历日期
							Map<String,String> lunMap = queryLunartoSolarList(cursor.getString(cursor.getColumnIndex("key_tpLcDate")));
							// When no conversion is found, the rule gets no new instance and its
							// locateNextCreatTime stays unchanged.
							if(lunMap!=null){
								// The converted date is used as given. Unlike the solar path, it
								// is not compared with now to choose between this year and next.
								String sLunSolarDate = lunMap.get("solarDate");
								String querybYear = "select count(*) from LocateAllNoticeTable where  tpId="+cursor.getInt(cursor.getColumnIndex("key_id")) +
										" and alarmResultTime>'"+DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm")+"'" ;
								Cursor c = db.rawQuery(querybYear, null);
								try {
									c.moveToFirst();
									int cYear = c.getInt(0);
									String tpLastDate = "";
									if(!("".equals(cursor.getString(cursor.getColumnIndex("key_tpLastDate"))))){
										tpLastDate = sLunSolarDate;
									}
									// cYear 0 means the rule has no pending instance.
									if(cYear==0){
										this.addLocalNoticeData(cursor.getString(cursor.getColumnIndex("key_tpTime")),
												cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
												cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
												cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
												tpLastDate,
												cursor.getInt(cursor.getColumnIndex("key_tpColorType")),
												cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
												1,
												"",
												"",
												"",
												cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
												cursor.getString(cursor.getColumnIndex("key_tpContent")),
												sLunSolarDate,
												cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
												cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
												"",
												1,
												cursor.getInt(cursor.getColumnIndex("key_id")),
												"\u9884\u8bbe(\u6bcf\u5e74\u519c\u5386)",
												cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
												1,
												0,
												"",
												0,
												0,
												0,
												0,
												0,
												cursor.getInt(cursor.getColumnIndex("key_tpIsStarred")));
										
										maps.clear();
										Calendar cd = Calendar.getInstance();
										cd.setTime(DateUtil.parseDateTime(sLunSolarDate+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))));
										cd.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")));//减去提前提醒的分钟数
										String alarmResultStartTime =  DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
										maps.put("key_tpLocateAlarmFromTime", alarmResultStartTime);
										maps.put("key_tpSeparateFlag", "0");
										maps.put("locateNextCreatTime",alarmResultStartTime);
										maps.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
										this.updateSynRepeatANoticeData(maps, " where key_id ="+cursor.getString(cursor.getColumnIndex("key_id")));
									}
									c.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}else{
							SimpleDateFormat   sf   =   new SimpleDateFormat( "yyyy-MM-dd" );   
							// The current year is read from the first four characters of the
							// formatted date.
							int  k =Integer.parseInt(sf.format(Calendar.getInstance().getTime()).substring(0, 4));
							String queryEveryYear = "select count(*) from LocateAllNoticeTable  where  tpId="+cursor.getInt(cursor.getColumnIndex("key_id")) +
									" and alarmResultTime >'"+DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd HH:mm")+"'";
							Cursor b = db.rawQuery(queryEveryYear, null);
							try {
								b.moveToFirst();
								int cEveryYear = b.getInt(0);
								//今年的日期已过则用明年
								String nextFirstYear = "";
								// key_tpMonthDay must be "MM-dd" so that the year plus it forms
								// yyyy-MM-dd. With "06-15", this year's date is used unless that
								// date and key_tpTime have passed, in which case next year's is
								// used.
								if(DateUtil.parseDateTime(k+"-"+cursor.getString(cursor.getColumnIndex("key_tpMonthDay"))+" "+cursor.getString(cursor.getColumnIndex("key_tpTime"))).getTime()>System.currentTimeMillis()){
									nextFirstYear = k+"-"+cursor.getString(cursor.getColumnIndex("key_tpMonthDay"));
								}else {
									nextFirstYear = (k+1)+ "-"+cursor.getString(cursor.getColumnIndex("key_tpMonthDay"));
								}
								String tpLastDate = "";
								if(!("".equals(cursor.getString(cursor.getColumnIndex("key_tpLastDate"))))){
									tpLastDate = nextFirstYear;
								}
								if(System.currentTimeMillis() > DateUtil.parseDateTime(cursor.getString(cursor.getColumnIndex("locateNextCreatTime"))).getTime()){
									if((0==cEveryYear)){
										//添加一条
										this.addLocalNoticeData(cursor.getString(cursor.getColumnIndex("key_tpTime")),
												cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
												cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
												cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
												tpLastDate,
												cursor.getInt(cursor.getColumnIndex("key_tpColorType")),
												cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
												1,
												"",
												"",
												"",
												cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
												cursor.getString(cursor.getColumnIndex("key_tpContent")),
												nextFirstYear,
												cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
												cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
												"",
												1,
												cursor.getInt(cursor.getColumnIndex("key_id")),
												"\u9884\u8bbe(\u6bcf\u5e74)",
												cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
												1,
												0,
												"",
												0,
												0,
												0,
												0,
												0,
												cursor.getInt(cursor.getColumnIndex("key_tpIsStarred")));
										
										maps.clear();
										Calendar cd = Calendar.getInstance();
										cd.setTime(DateUtil.parseDateTime(nextFirstYear+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))));
										cd.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")));//减去提前提醒的分钟数
										String alarmResultStartTime =  DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
										maps.put("key_tpLocateAlarmFromTime", alarmResultStartTime);
										maps.put("key_tpSeparateFlag", "0");
										maps.put("locateNextCreatTime",alarmResultStartTime);
										maps.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
										this.updateSynRepeatANoticeData(maps, " where key_id ="+cursor.getString(cursor.getColumnIndex("key_id")));
									}
								}else if(cursor.getInt(cursor.getColumnIndex("key_tpSeparateFlag"))==0 && cEveryYear==0){
									this.addLocalNoticeData(cursor.getString(cursor.getColumnIndex("key_tpTime")),
											cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
											cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
											cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
											tpLastDate,
											cursor.getInt(cursor.getColumnIndex("key_tpColorType")),
											cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
											1,
											"",
											"",
											"",
											cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
											cursor.getString(cursor.getColumnIndex("key_tpContent")),
											nextFirstYear,
											cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
											cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
											"",
											1,
											cursor.getInt(cursor.getColumnIndex("key_id")),
											"\u9884\u8bbe(\u6bcf\u5e74)",
											cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
											1,
											0,
											"",
											0,
											0,
											0,
											0,
											0,
											cursor.getInt(cursor.getColumnIndex("key_tpIsStarred")));
									
									maps.clear();
									Calendar cd = Calendar.getInstance();
									cd.setTime(DateUtil.parseDateTime(nextFirstYear+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))));
									cd.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")));
									String alarmResultStartTime =  DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
									maps.put("key_tpLocateAlarmFromTime", alarmResultStartTime);
									maps.put("key_tpSeparateFlag", "0");
									maps.put("locateNextCreatTime",alarmResultStartTime);
									maps.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
									this.updateSynRepeatANoticeData(maps, " where key_id ="+cursor.getString(cursor.getColumnIndex("key_id")));
								}
								b.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}break;
					case 10:
					{
						//重要日
						if(cursor.getString(cursor.getColumnIndex("key_tpLcDate")).length()>2){
							String name = cursor.getString(cursor.getColumnIndex("key_tpContent"));
							// key_tpContent must contain '['. The text before it is the lookup
							// key. Without '[', substring throws outside the inner try, which ends
							// the whole run through the outer catch.
							String tpContent = name.substring(0, name.indexOf("["));
							
							// Lookup type 1. The date is read from the "holidayDate" key.
							Map<String,String> lunMap = queryLunarAndSolarList(1,tpContent);
							if(lunMap!=null){
								String sLunSolarDate = lunMap.get("holidayDate");
								String querybYear = "select count(*) from LocateAllNoticeTable where  tpId="+cursor.getInt(cursor.getColumnIndex("key_id")) +
										" and alarmResultTime>'"+DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm")+"'" ;
								Cursor c = db.rawQuery(querybYear, null);
								String tpLastDate = "";
								if(!("".equals(cursor.getString(cursor.getColumnIndex("key_tpLastDate"))))){
									tpLastDate = sLunSolarDate;
								}
								try {
									c.moveToFirst();
									int cYear = c.getInt(0);
									if(cYear==0){
										this.addLocalNoticeData(cursor.getString(cursor.getColumnIndex("key_tpTime")),
												cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
												cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
												cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
												tpLastDate,
												cursor.getInt(cursor.getColumnIndex("key_tpColorType")),
												cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
												1,
												"",
												"",
												"",
												cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
												cursor.getString(cursor.getColumnIndex("key_tpContent")),
												sLunSolarDate,
												cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
												cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
												"",
												1,
												cursor.getInt(cursor.getColumnIndex("key_id")),
												"\u9884\u8bbe(\u91cd\u8981\u65e5)",
												cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
												1,
												0,
												"",
												0,
												0,
												0,
												0,
												0,
												cursor.getInt(cursor.getColumnIndex("key_tpIsStarred")));
										
										maps.clear();
										Calendar cd = Calendar.getInstance();
										cd.setTime(DateUtil.parseDateTime(sLunSolarDate+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))));
										cd.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")));//减去提前提醒的分钟数
										String alarmResultStartTime =  DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
										maps.put("key_tpLocateAlarmFromTime", alarmResultStartTime);
										maps.put("key_tpSeparateFlag", "0");
										maps.put("locateNextCreatTime",alarmResultStartTime);
										maps.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
										this.updateSynRepeatANoticeData(maps, " where key_id ="+cursor.getString(cursor.getColumnIndex("key_id")));	
									}
									c.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}else{
							// A solar important day follows the same this-year or next-year rule
							// as the yearly solar case.
							SimpleDateFormat   sf   =   new SimpleDateFormat( "yyyy-MM-dd" );   
							Calendar   c = Calendar.getInstance();   
							c.add(Calendar.YEAR, +0);
							int  k =Integer.parseInt(sf.format(c.getTime()).substring(0, 4));
							String queryEveryYear = "select count(*) from LocateAllNoticeTable  where  tpId="+cursor.getInt(cursor.getColumnIndex("key_id")) +
									" and alarmResultTime >'"+DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm")+"'";
							Cursor b = db.rawQuery(queryEveryYear, null);
							try {
								b.moveToFirst();
								int cEveryYear = b.getInt(0);
								//今年的日期已过则用明年
								String nextFirstYear = "";
								if(DateUtil.parseDateTime(k+"-"+cursor.getString(cursor.getColumnIndex("key_tpMonthDay"))+" "+cursor.getString(cursor.getColumnIndex("key_tpTime"))).getTime()>System.currentTimeMillis()){
									nextFirstYear = k+"-"+cursor.getString(cursor.getColumnIndex("key_tpMonthDay"));
								}else{
									nextFirstYear = (k+1)+ "-"+cursor.getString(cursor.getColumnIndex("key_tpMonthDay"));
								}
								String tpLastDate = "";
								if(!("".equals(cursor.getString(cursor.getColumnIndex("key_tpLastDate"))))){
									tpLastDate = nextFirstYear;
								}
								if(System.currentTimeMillis() > DateUtil.parseDateTime(cursor.getString(cursor.getColumnIndex("locateNextCreatTime"))).getTime()){
									if((0==cEveryYear)){
										//添加一条
										this.addLocalNoticeData(cursor.getString(cursor.getColumnIndex("key_tpTime")),
												cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
												cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
												cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
												tpLastDate,
												cursor.getInt(cursor.getColumnIndex("key_tpColorType")),
												cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
												1,
												"",
												"",
												"",
												cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
												cursor.getString(cursor.getColumnIndex("key_tpContent")),
												nextFirstYear,
												cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
												cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
												"",
												1,
												cursor.getInt(cursor.getColumnIndex("key_id")),
												"\u9884\u8bbe(\u91cd\u8981\u65e5)",
												cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
												1,
												0,
												"",
												0,
												0,
												0,
												0,
												0,
												cursor.getInt(cursor.getColumnIndex("key_tpIsStarred")));
										
										maps.clear();
										Calendar cd = Calendar.getInstance();
										cd.setTime(DateUtil.parseDateTime(nextFirstYear+" "+ cursor.getString(cursor.getColumnIndex("key_tpTime"))));
										cd.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")));//减去提前提醒的分钟数
										String alarmResultStartTime =  DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
										maps.put("key_tpLocateAlarmFromTime", alarmResultStartTime);
										maps.put("key_tpSeparateFlag", "0");
										maps.put("locateNextCreatTime",alarmResultStartTime);
										maps.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
										this.updateSynRepeatANoticeData(maps, " where key_id ="+cursor.getString(cursor.getColumnIndex("key_id")));	
									}
								}else if(cursor.getInt(cursor.getColumnIndex("key_tpSeparateFlag"))==0 && cEveryYear==0){
									this.addLocalNoticeData(cursor.getString(cursor.getColumnIndex("key_tpTime")),
											cursor.getString(cursor.getColumnIndex("key_tpAlarmSound")),
											cursor.getString(cursor.getColumnIndex("key_tpAlarmSoundDesc")),
											cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")),
											tpLastDate,
											cursor.getInt(cursor.getColumnIndex("key_tpColorType")),
											cursor.getInt(cursor.getColumnIndex("key_tpDisplayAlarm")),
											1,
											"",
											"",
											"",
											cursor.getInt(cursor.getColumnIndex("key_tpIsRemind")),
											cursor.getString(cursor.getColumnIndex("key_tpContent")),
											nextFirstYear,
											cursor.getInt(cursor.getColumnIndex("key_tpPostpone")),
											cursor.getInt(cursor.getColumnIndex("key_tpUserId")),
											"",
											1,
											cursor.getInt(cursor.getColumnIndex("key_id")),
											"\u9884\u8bbe(\u91cd\u8981\u65e5)",
											cursor.getString(cursor.getColumnIndex("key_tpCreateTime")).substring(0, 10),
											1,
											0,
											"",
											0,
											0,
											0,
											0,
											0,
											cursor.getInt(cursor.getColumnIndex("key_tpIsStarred")));
									
									maps.clear();
									Calendar cd = Calendar.getInstance();
									cd.setTime(DateUtil.parseDateTime(nextFirstYear+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))));
									cd.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")));
									String alarmResultStartTime =  DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
									maps.put("key_tpLocateAlarmFromTime", alarmResultStartTime);
									maps.put("key_tpSeparateFlag", "0");
									maps.put("locateNextCreatTime",alarmResultStartTime);
									maps.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
									this.updateSynRepeatANoticeData(maps, " where key_id ="+cursor.getString(cursor.getColumnIndex("key_id")));
								}
								b.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}break;
					// Other types only get the state-3 restoration done above the switch.
					default:
						break;
					}
					// After the last rule the cursor is closed and the loop ends.
					if (!cursor.moveToNext()) {
						cursor.close();
						break;
					}
				}
			}
		} catch (Exception e) {
			// Returning here still runs the finally block first, so postponed instances are reset
			// even when scheduling stopped part way. False means an exception escaped the per-row
			// try blocks, for example from the '[' split in the important-day case.
			return false;
		} finally {
			//被推迟的预设日程改回状态2，日期改为今天
			String sqlPostpone = "select orderId from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and postpone=1";
			// Selects postponed instances: state not 3, colorType not 14, postpone 1.
			Cursor cursorPostpone = db.rawQuery(sqlPostpone, null);
			try {
				// upMap is reused for every row. orderId and noticeDate are overwritten each time,
				// and the state stays "2".
				Map<String, String> upMap = new HashMap<String, String>();
				upMap.put("locateUpdateState", "2");
				while(cursorPostpone.moveToNext()){
					upMap.put("orderId", cursorPostpone.getString(cursorPostpone.getColumnIndex("orderId")));
					upMap.put("noticeDate", nowDate);
					// Each postponed instance is moved to nowDate, the date taken at the start of
					// the run.
					this.updateLocalNoticeData(upMap," where orderId="+upMap.get("orderId"));
				}
				cursorPostpone.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Also reached when single rules failed inside their own try blocks, since those failures
		// are only printed.
		return true;
	}
}
