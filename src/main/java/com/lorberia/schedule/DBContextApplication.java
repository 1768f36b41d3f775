package com.lorberia.schedule;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.api.JPushInterface;

import com.lorberia.schedule.dao.DBHelper;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.util.DateUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBContextApplication extends Application {

	private static DBContextApplication mContextApplication = null;
	/** 本地数据库使用 **/
	private DBHelper helper = null;
    private SharedPreferences sp;
    private List<Map<String, String>> mChooseList ;
    private String unionid;
    private String nickname;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getDBcApplication() returns this instance from here on. Before onCreate it
		// returns null.
		mContextApplication = this;

        sp = getSharedPreferences("Push_alias", MODE_PRIVATE);

        String g_code = sp.getString("g_code", "0");
        // "g_code" is stored as "1" right after the first call, so the alias is set only once for
        // each installation's preferences.
        if("0".equals(g_code)){
            JPushInterface.setAliasAndTags(getApplicationContext(), JPushInterface.getUdid(getApplicationContext()), null, null);
            SharedPreferences.Editor e = sp.edit();
            e.putString("g_code", "1");
            e.commit();
        }

        JPushInterface.init(this);
		initDBHelper(this);
	}
	
	/**
	 * Creates the helper once. Later calls keep the existing instance.
	 */
	private void initDBHelper(Context context) {
		if(helper == null){
			helper = new DBHelper(context);
		}
	}
	
    public static DBContextApplication getDBcApplication() {
    	return mContextApplication;
    }
    
	public List<Map<String, String>> getmChooseList() {
  		return mChooseList;
  	}
  	public void setmChooseList(List<Map<String, String>> mChooseList) {
  		this.mChooseList = mChooseList;
  	}
    public String getUnionid() {
        return unionid;
    }
    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    /**
     * Returns one map per row of LocateAllNoticeTable, with every value as a String. Rows whose
     * locateUpdateState is 3 are never returned. type picks the filter and order. par, choiceWeek,
     * tType and allType are read only by the cases that use them.
     */
    public List<Map<String, String>> queryAllLocalForUserId(int pagesize,int pageindex,int userid,int type,String par,int choiceWeek, int tType, int allType)
			throws Exception {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String sql = "";
		// 查询参数，仅内容搜索时使用
		String[] args = null;
		List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
        // Today in "yyyy-MM-dd". Comparing noticeDate as text matches date order only because both
        // sides use this zero-padded format.
        String endDate = sf.format(new Date());
		// For a type outside 7–17, sql stays "" and args stays null.
		switch (type) {
			case 7:  //查询全部
                String strWhereAll = "";
                // Only tType == 1 narrows the list to child rows of type 1. Any other value
                // returns every row for the user.
                if(tType == 1){
                    strWhereAll = " and parentId>0 and tType=1 ";
                }
                String orderType = "";
                // "0" sorts newest first and "1" oldest first. Any other par leaves the direction
                // empty, which SQL treats as ascending.
                if("0".equals(par)){
                    orderType = "desc";
                }else if("1".equals(par)){
                    orderType = "asc";
                }
                // Paging is 1-based: the offset is (pageindex-1)*pagesize, so pageindex=3 with
                // pagesize=20 gives "limit 40,20" (rows 41–60). The same formula is used by every
                // paged query here.
                sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and senduid="+userid+strWhereAll+" order by noticeDate "+orderType+",displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
			break;
			case 8:{ //查询今天以前的
                // Keeps top-level rows (parentId = 0) and child rows whose tType is not 1.
                // Children with tType = 1 are left to case 17.
                String strWhere = " and (parentId = 0 or (tType != 1 and parentId > 0))";
                // Unlike cases 7, 10, 11, 12 and 14, this query does not filter on senduid. The
                // same holds for cases 9, 13, 15, 16 and 17.
                sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and noticeDate<'"+endDate+"'"+strWhere+" order by noticeDate desc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
			break;
			}
			case 9:{  //查询今天及以后的
                String strWheres = " and (parentId = 0 or (tType != 1 and parentId > 0))";
                sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and noticeDate>='"+endDate+"'"+strWheres+" order by noticeDate asc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
				break;
            }
			case 10:  //本周查看，周
				Calendar calendar = Calendar.getInstance();
				int bWeek = 0;
				// DAY_OF_WEEK is 1 for Sunday, so this is true only on Sunday. Stepping back one
				// week makes a Sunday count as the end of the Monday-to-Sunday week that started
				// six days earlier, not the start of a new one.
				if((calendar.get(Calendar.DAY_OF_WEEK) - 1) == 0){
					bWeek = bWeek - 1;
				}
				calendar.set(Calendar.WEEK_OF_MONTH, calendar.get(Calendar.WEEK_OF_MONTH) + bWeek);
				// Value 2 is Monday. week1 is the Monday of the chosen week.
				calendar.set(Calendar.DAY_OF_WEEK, 2);
				String week1 = DateTimeHelper.formatDateTimetoString(calendar.getTime(), "yyyy-MM-dd");
				// Move forward one week and set Sunday (1). week2 is the Sunday that closes the
				// range, so the range is Monday to Sunday inclusive.
				calendar.set(Calendar.WEEK_OF_MONTH, calendar.get(Calendar.WEEK_OF_MONTH) + 1);
				calendar.set(Calendar.DAY_OF_WEEK, 1);
				String week2 = DateTimeHelper.formatDateTimetoString(calendar.getTime(), "yyyy-MM-dd");
				// Only choiceWeek == 1 moves both ends forward 7 days, to the following week. Any
				// other non-zero value keeps the current week.
				if(choiceWeek != 0){
					if(choiceWeek == 1){
						Calendar calendar1 = Calendar.getInstance();
						calendar1.setTime(DateUtil.parseDate(week1));
						calendar1.add(Calendar.DAY_OF_MONTH,7);
						week1 = DateTimeHelper.formatDateTimetoString(calendar1.getTime(), "yyyy-MM-dd");
						calendar1.setTime(DateUtil.parseDate(week2));
						calendar1.add(Calendar.DAY_OF_MONTH,7);
						week2 = DateTimeHelper.formatDateTimetoString(calendar1.getTime(), "yyyy-MM-dd");
					}
				}
				// There is no limit clause here, so the whole week is returned and pagesize and
				// pageindex are ignored.
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and senduid="+userid+" and noticeDate>='"+week1+"' and noticeDate<='"+week2+"' order by noticeDate asc,displayAlarm asc,alarmClockTime asc";
				break;
			case 11:{ //查询时间大于等于par的数据
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and senduid="+userid+" and noticeDate>=? order by noticeDate asc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
				args = new String[]{par};
				break;
            }
			case 12:{  //查询内容
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and senduid="+userid+" and noticeContent like ? order by noticeDate asc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
				// par is wrapped in % for a substring match. Any % or _ inside par also acts as a
				// wildcard.
				args = new String[]{"%" + par + "%"};
				break;
            }
			case 13:  //查询今天以前的，不含colorType为14的
                String strWhereX = " and (parentId = 0 or (tType != 1 and parentId > 0))";
                sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and noticeDate<'"+endDate+"' and colorType!=14 "+strWhereX+" order by noticeDate desc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
			break;
			case 14:{  //根据时间搜索这一周的数据
				// par must be "start,end" with a comma. Without it str[1] throws before the try
				// block, and the exception reaches the caller.
				String[] str = par.split(",");
				String monday = str[0];
				String sunday = str[1];
				// This is not paged either; every row between the two dates, inclusive, is
				// returned.
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and senduid="+userid+" and noticeDate>=? and noticeDate<=? order by noticeDate asc,displayAlarm asc,alarmClockTime asc";
				args = new String[]{monday, sunday};
				break;
            }
			case 15:  //查询星标
                sql = "select * from LocateAllNoticeTable where noticeIsStarred = 1 and locateUpdateState!=3 and colorType != 14 order by noticeDate asc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
                break;
			case 16:{  //查询今天清单
                String strWhereD = " and (parentId = 0 or (tType != 1 and parentId > 0))";
                // An empty par adds no time filter and leaves args null. Otherwise only rows whose
                // alarmClockTime is at or after par are kept.
                if(!"".equals(par)){
                    strWhereD += " and alarmClockTime>=?";
                    args = new String[]{par};
                }
                sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and noticeDate='"+endDate+"'"+strWhereD+" order by noticeDate asc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
                break;
            }
            case 17:{ //查询tType为1的子项
				String orderSendType = "";
				if("0".equals(par)){
					orderSendType = "desc";
				}else if("1".equals(par)){
					orderSendType = "asc";
				}
				String stType = "";
				// An allType other than 0 or 1 also leaves stType empty, so it behaves like 1 (no
				// colorType filter).
				if(allType == 0){ //排除colorType为14的
					stType = "and colorType !=14 ";
				}else if(allType == 1){ //全部
					stType = "";
				}
                String strWhereE = " and (tType = 1 and parentId > 0)";
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 "+stType+strWhereE+" order by noticeDate "+orderSendType+",displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
				break;
            }
        }
        // Any failure while reading rows is only printed. The caller gets the rows collected so
        // far, possibly an empty list.
        try {
			Cursor cursor = sqldb.rawQuery(sql, args);
			while(cursor.moveToNext()){
				Map<String,String> noticeMap = new HashMap<String,String>();
                // An empty cdLastDate leaves no "cdD_value" key at all. A null value is not equal
                // to "", so it goes down the parse path, and any parse failure stores "0".
                if(!"".equals(cursor.getString(cursor.getColumnIndex("cdLastDate")))){
                    try{
                        Calendar cd1 = Calendar.getInstance();
                        cd1.setTime(DateUtil.parseDate(cursor.getString(cursor.getColumnIndex("cdLastDate"))));
                        Long lastDa = cd1.getTimeInMillis();
                        cd1.setTime(DateUtil.parseDate(DateUtil.formatDateTime(new java.util.Date(), "yyyy-MM-dd")));
                        Long startDa = cd1.getTimeInMillis();
                        // Whole days from today's midnight to cdLastDate. Integer division
                        // truncates toward zero, so a date two days ahead gives 172800000/86400000
                        // = 2 and a past date gives a negative count.
                        noticeMap.put("cdD_value", String.valueOf((lastDa-startDa)/86400000));
                    }catch (Exception e){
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
	 * Returns the first row with this ID. It returns null when no row matches or when any
	 * exception is thrown while reading.
	 */
	public Map<String, String> getNoticeById(String id) {
		Map<String,String> noticeMap = null ;
		try {
			String sql = "select * from LocateAllNoticeTable where ID=?";
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			Cursor cursor = sqldb.rawQuery(sql, new String[]{id});
			if(cursor.moveToNext()){
				noticeMap = new HashMap<String,String>();
                if(!"".equals(cursor.getString(cursor.getColumnIndex("cdLastDate")))){
                    try{
                        Calendar cd1 = Calendar.getInstance();
                        cd1.setTime(DateUtil.parseDate(cursor.getString(cursor.getColumnIndex("cdLastDate"))));
                        Long lastDa = cd1.getTimeInMillis();
                        cd1.setTime(DateUtil.parseDate(DateUtil.formatDateTime(new java.util.Date(), "yyyy-MM-dd")));
                        Long startDa = cd1.getTimeInMillis();
                        noticeMap.put("cdD_value", String.valueOf((lastDa-startDa)/86400000));
                    }catch (Exception e){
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
			}
			cursor.close();
		} catch (Exception e) {
			noticeMap = null ;
		}
		return noticeMap;
	}
	
	/**
	 * Memo rows of one noticeType, highest orderVauue first, paged the same way as the notice
	 * queries. Rows whose locateUpdateState is 3 are skipped.
	 */
	public List<Map<String, String>> queryAllLocalMemoforNoticeType(int noticeType, int pageindex, int pagesize) throws Exception {
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
		String sql = "select * from LocateAllMemoTable where locateUpdateState!=3 and noticeType=" + noticeType + " order by orderVauue desc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
		try {
			Cursor cursor = sqldb.rawQuery(sql, null);
			while(cursor.moveToNext()){
				Map<String,String> memoMap = new HashMap<String,String>();
				memoMap.put("ID", cursor.getString(cursor.getColumnIndex("ID")));
				memoMap.put("orderId", cursor.getString(cursor.getColumnIndex("orderId")));
				memoMap.put("imageName", cursor.getString(cursor.getColumnIndex("imageName")));
				memoMap.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
				memoMap.put("noticeType", cursor.getString(cursor.getColumnIndex("noticeType")));
				memoMap.put("noticeContent", cursor.getString(cursor.getColumnIndex("noticeContent")));
                memoMap.put("tType", cursor.getString(cursor.getColumnIndex("tType")));
                memoMap.put("parentId", cursor.getString(cursor.getColumnIndex("parentId")));
                memoMap.put("toUserName", cursor.getString(cursor.getColumnIndex("toUserName")));
				memoMap.put("locateUpdateState", cursor.getString(cursor.getColumnIndex("locateUpdateState")));
				memoMap.put("calendarDetailLastUpdateTime", cursor.getString(cursor.getColumnIndex("calendarDetailLastUpdateTime")));
				memoMap.put("orderVauue", cursor.getString(cursor.getColumnIndex("orderVauue")));
				dataList.add(memoMap);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}
}
