/*
 * Registers the device with JPush the first time the app starts, then starts that service and a
 * DBHelper. After that it acts as the data layer over a local SQLite database of notices, memos,
 * tags, repeating series, phrases, sessions, trends and lookup tables. Callers reach the single
 * instance through getDBcApplication, and every database method needs the helper that onCreate
 * creates. Rows travel as string maps or JSON built from cursors. locateUpdateState carries sync
 * status: 3 hides a row, 1 and 2 mark local changes to negative-id and positive-id rows, and 0
 * marks rows inserted from JSON.
 */
package com.lorberia.schedule;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.api.JPushInterface;

import com.lorberia.schedule.dao.DBHelper;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.utils.DateUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.lorberia.schedule.util.GetListMapData;
import com.lorberia.schedule.util.SystemOut;
import java.util.Iterator;
import java.util.Set;
import java.util.Collections;
import java.util.Comparator;
import com.lorberia.schedule.util.WeekToDate;
import org.json.JSONObject;
import com.lorberia.schedule.entity.SessionBean;
import java.net.URLEncoder;
import org.json.JSONArray;
import com.lorberia.schedule.entity.GuideEventBean;
import com.lorberia.schedule.entity.TrendsBean;
import java.util.LinkedList;

/**
 * Android creates one instance of this class per process, and the static mContextApplication lets
 * code without a Context reach it. Most public methods follow the same steps: open the database
 * through helper, build a SQL string, run it and map the cursor. Most of them also catch failures
 * and return an empty list, null, false or 0 instead of throwing, so callers have to test the
 * result rather than rely on exceptions.
 */
public class DBContextApplication extends Application {

	/**
	 * Set in onCreate. getDBcApplication returns null if it is called before the framework has
	 * created the application.
	 */
	private static DBContextApplication mContextApplication = null;
	/** 本地数据库使用 **/
	private DBHelper helper = null;
    /**
     * Preferences file "Push_alias". Its g_code entry records whether the one-time alias
     * registration in onCreate has already run on this install.
     */
    private SharedPreferences sp;
    /**
     * Selection list kept only in memory for other screens. It is not saved anywhere, so it is
     * null again after a process restart until a caller sets it.
     */
    private List<Map<String, String>> mChooseList ;
    /**
     * unionid and nickname are in-memory values set by callers. They are not persisted, so both
     * read null after a process restart until set again.
     */
    private String unionid;
    private String nickname;

	/**
	 * Runs once per process before any activity. The order is fixed: the instance is published,
	 * the one-time alias step runs, the push SDK is initialised, and the DBHelper is created last.
	 * The database methods below only work once this method has returned.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mContextApplication = this;

        sp = getSharedPreferences("Push_alias", MODE_PRIVATE);

        // A missing key reads as "0", so a fresh install, or one whose data was cleared, takes the
        // registration branch.
        String g_code = sp.getString("g_code", "0");
        if("0".equals(g_code)){
            // The device's UDID from JPush is used as the alias, with null tags. After this block
            // g_code is "1", so later launches skip the call.
            JPushInterface.setAliasAndTags(getApplicationContext(), JPushInterface.getUdid(getApplicationContext()), null, null);
            SharedPreferences.Editor e = sp.edit();
            e.putString("g_code", "1");
            // commit writes synchronously, so the flag is on disk before startup continues. If the
            // process stopped before this line, the alias call would run again on the next launch.
            e.commit();
        }

        JPushInterface.init(this);
		initDBHelper(this);
	}
	
	/**
	 * Creates the helper only while it is still null. A repeated call keeps the existing instance
	 * and its open database.
	 */
	private void initDBHelper(Context context) {
		if(helper == null){
			helper = new DBHelper(context);
		}
	}
	
    /**
     * Static accessor for the instance stored in onCreate. Callers must not use it before the
     * Application object exists.
     */
    public static DBContextApplication getDBcApplication() {
    	return mContextApplication;
    }
    
	/**
	 * Plain accessors for the shared in-memory selection list. The same list reference is handed
	 * to every caller, so a change made through one reference is seen by all.
	 */
	public List<Map<String, String>> getmChooseList() {
  		return mChooseList;
  	}
  	public void setmChooseList(List<Map<String, String>> mChooseList) {
  		this.mChooseList = mChooseList;
  	}
    /**
     * Accessors for the user identifiers kept only in memory while the process runs.
     */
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
     * Returns one page of notice rows chosen by type, 7 to 17, for the list screens. Each case
     * builds its own SQL, and paging is "limit offset,count" with offset (pageindex-1)*pagesize:
     * pageindex 3 with pagesize 20 gives limit 40,20, and pageindex 1 starts at row 0. Every case
     * drops rows with locateUpdateState 3. A type outside the cases leaves sql empty. A failing
     * query is caught, and the caller gets whatever rows were mapped before the failure.
     */
    public List<Map<String, String>> queryAllLocalForUserId(int pagesize,int pageindex,int userid,int type,String par,int choiceWeek, int tType, int allType)
			throws Exception {
		// yyyy-MM-dd strings sort in the same order as the dates they name. That is why the cases
		// below can compare noticeDate as text against strings made with this format.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String sql = "";
		// 查询参数，仅内容搜索时使用
		String[] args = null;
		List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
        // Today's date. Cases 8, 9, 13 and 16 use it as the split between past rows and current
        // rows.
        String endDate = sf.format(new Date());
		switch (type) {
			// All rows of one sender. tType 1 narrows this to child rows (parentId > 0) that have
			// tType 1. par "0" sorts dates newest first and "1" oldest first; any other par leaves
			// the direction empty, which SQL treats as ascending.
			case 7:  //查询全部
                String strWhereAll = "";
                if(tType == 1){
                    strWhereAll = " and parentId>0 and tType=1 ";
                }
                String orderType = "";
                if("0".equals(par)){
                    orderType = "desc";
                }else if("1".equals(par)){
                    orderType = "asc";
                }
                // noticeDate is the main sort key. displayAlarm and then alarmClockTime order the
                // rows that fall on the same day.
                sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and senduid="+userid+strWhereAll+" order by noticeDate "+orderType+",displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
			break;
			// Rows dated before today, for all senders, newest first. The extra condition keeps
			// top-level rows (parentId 0) and child rows whose tType is not 1, so tType 1 children
			// are left out.
			case 8:{ //查询今天以前的
                String strWhere = " and (parentId = 0 or (tType != 1 and parentId > 0))";
                sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and noticeDate<'"+endDate+"'"+strWhere+" order by noticeDate desc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
			break;
			}
			// Same filter as case 8, but for today and later, oldest first, so the nearest
			// upcoming day comes first in the list.
			case 9:{  //查询今天及以后的
                String strWheres = " and (parentId = 0 or (tType != 1 and parentId > 0))";
                sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and noticeDate>='"+endDate+"'"+strWheres+" order by noticeDate asc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
				break;
            }
			// Current week for one sender, without paging. DAY_OF_WEEK minus one is 0 only on a
			// Sunday. In that case the week field is stepped back one before MONDAY is set. In a
			// locale whose weeks start on Sunday, a Sunday therefore maps to the Monday six days
			// earlier rather than to the next day.
			case 10:  //本周查看，周
				Calendar calendar = Calendar.getInstance();
				int bWeek = 0;
				if((calendar.get(Calendar.DAY_OF_WEEK) - 1) == 0){
					bWeek = bWeek - 1;
				}
				calendar.set(Calendar.WEEK_OF_MONTH, calendar.get(Calendar.WEEK_OF_MONTH) + bWeek);
				// week1 is the Monday of the chosen week.
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				String week1 = DateTimeHelper.formatDateTimetoString(calendar.getTime(), "yyyy-MM-dd");
				// Move forward one week and set Sunday. week2 is the Sunday that closes the
				// range, so the range is Monday to Sunday inclusive.
				calendar.set(Calendar.WEEK_OF_MONTH, calendar.get(Calendar.WEEK_OF_MONTH) + 1);
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				String week2 = DateTimeHelper.formatDateTimetoString(calendar.getTime(), "yyyy-MM-dd");
				// choiceWeek 1 moves both bounds forward seven days, so the following
				// Monday-to-Sunday range is returned. 0 and any other value keep the current week.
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
				// There is no limit clause here, so the whole week comes back in one call and
				// pageindex and pagesize have no effect for this type.
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and senduid="+userid+" and noticeDate>='"+week1+"' and noticeDate<='"+week2+"' order by noticeDate asc,displayAlarm asc,alarmClockTime asc";
				break;
			// Rows of one sender dated on or after par. par is bound, so a yyyy-MM-dd string
			// compares as text against noticeDate.
			case 11:{ //查询时间大于等于par的数据
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and senduid="+userid+" and noticeDate>=? order by noticeDate asc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
				args = new String[]{par};
				break;
            }
			// Content search for one sender. par is wrapped in % on both sides, so "ab" matches
			// any content that contains ab. A % or _ inside par also acts as a LIKE wildcard.
			case 12:{  //查询内容
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and senduid="+userid+" and noticeContent like ? order by noticeDate asc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
				args = new String[]{"%" + par + "%"};
				break;
            }
			// Like case 8, but colorType 14 rows are also dropped. colorType 14 is the value
			// endAllNotEndNotice writes when it closes past rows.
			case 13:  //查询今天以前的，不含colorType为14的
                String strWhereX = " and (parentId = 0 or (tType != 1 and parentId > 0))";
                sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and noticeDate<'"+endDate+"' and colorType!=14 "+strWhereX+" order by noticeDate desc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
			break;
			// par must be "start,end", for example two yyyy-MM-dd dates joined by a comma. Without
			// a comma str[1] throws; that line is outside the try, so the exception reaches the
			// caller. Both dates are bound and inclusive, and the result is not paged.
			case 14:{  //根据时间搜索这一周的数据
				String[] str = par.split(",");
				String monday = str[0];
				String sunday = str[1];
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and senduid="+userid+" and noticeDate>=? and noticeDate<=? order by noticeDate asc,displayAlarm asc,alarmClockTime asc";
				args = new String[]{monday, sunday};
				break;
            }
			// Starred rows of every sender, with colorType 14 excluded, earliest date first.
			case 15:  //查询星标
                sql = "select * from LocateAllNoticeTable where noticeIsStarred = 1 and locateUpdateState!=3 and colorType != 14 order by noticeDate asc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
                break;
			// Today's rows for all senders, with colorType 14 excluded. A non-empty par adds
			// alarmClockTime >= par. For example, par "14:00" keeps 14:00 and 18:30 but drops
			// 09:15, because zero-padded HH:mm strings compare correctly as text.
			case 16:{  //查询今天清单
                String strWhereD = " and (parentId = 0 or (tType != 1 and parentId > 0))";
                if(!"".equals(par)){
                    strWhereD += " and alarmClockTime>=?";
                    args = new String[]{par};
                }
                sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and noticeDate='"+endDate+"'"+strWhereD+" order by noticeDate asc,displayAlarm asc,alarmClockTime asc limit "+ ((pageindex-1)*pagesize) + "," + pagesize;
                break;
            }
            // tType 1 child rows of all senders. par chooses the date direction as in case 7.
            // allType 0 drops colorType 14 rows; 1 and any other value keep them, because stType
            // stays empty.
            case 17:{ //查询tType为1的子项
				String orderSendType = "";
				if("0".equals(par)){
					orderSendType = "desc";
				}else if("1".equals(par)){
					orderSendType = "asc";
				}
				String stType = "";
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
        // Every row becomes its own string map. All the mapping is inside the try, so an error on
        // any row ends the loop and the list keeps only the rows added before it.
        try {
			Cursor cursor = sqldb.rawQuery(sql, args);
			while(cursor.moveToNext()){
				Map<String,String> noticeMap = new HashMap<String,String>();
                // cdD_value is computed only when cdLastDate is not the empty string. Rows without
                // a deadline get no cdD_value key at all, so readers must handle a missing key.
                if(!"".equals(cursor.getString(cursor.getColumnIndex("cdLastDate")))){
                    try{
                        Calendar cd1 = Calendar.getInstance();
                        cd1.setTime(DateUtil.parseDate(cursor.getString(cursor.getColumnIndex("cdLastDate"))));
                        Long lastDa = cd1.getTimeInMillis();
                        cd1.setTime(DateUtil.parseDate(DateUtil.formatDateTime(new java.util.Date(), "yyyy-MM-dd")));
                        Long startDa = cd1.getTimeInMillis();
                        // Whole days from today's midnight to cdLastDate, rounded so a 23-hour
                        // daylight-saving day still counts; a date two days ahead gives 2 and a
                        // past date gives a negative count.
                        noticeMap.put("cdD_value", String.valueOf(Math.round((lastDa-startDa)/86400000.0)));
                    }catch (Exception e){
                        // A parse failure stores "0", which reads the same as a deadline that
                        // falls on today.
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
				// Each row gets a new map, so a caller can change one row's entries without
				// affecting the others.
				dataList.add(noticeMap);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * Loads one notice by ID, with the same keys and day count as the list queries. It returns
	 * null when no row matches or when any step throws, so callers must test for null. Rows
	 * flagged with locateUpdateState 3 are still returned, because this query does not filter
	 * them.
	 */
	public Map<String, String> getNoticeById(String id) {
		Map<String,String> noticeMap = null ;
		try {
			String sql = "select * from LocateAllNoticeTable where ID=?";
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			Cursor cursor = sqldb.rawQuery(sql, new String[]{id});
			// Only the first matching row is mapped.
			if(cursor.moveToNext()){
				noticeMap = new HashMap<String,String>();
                if(!"".equals(cursor.getString(cursor.getColumnIndex("cdLastDate")))){
                    try{
                        Calendar cd1 = Calendar.getInstance();
                        cd1.setTime(DateUtil.parseDate(cursor.getString(cursor.getColumnIndex("cdLastDate"))));
                        Long lastDa = cd1.getTimeInMillis();
                        cd1.setTime(DateUtil.parseDate(DateUtil.formatDateTime(new java.util.Date(), "yyyy-MM-dd")));
                        Long startDa = cd1.getTimeInMillis();
                        // Same formula as the list queries. For example, a cdLastDate three days
                        // after today gives "3" and one two days before today gives "-2".
                        noticeMap.put("cdD_value", String.valueOf(Math.round((lastDa-startDa)/86400000.0)));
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
			// The exception handler discards any half-filled map, so the caller sees null instead
			// of a partial row.
			noticeMap = null ;
		}
		return noticeMap;
	}
	
	/**
	 * Pages memo rows of one noticeType, highest orderVauue first. addLocalMemoData gives each new
	 * memo the maximum orderVauue in the whole table plus one, so the newest memo is listed first.
	 * Rows flagged 3 are skipped. A failing query returns the rows mapped before the failure.
	 */
	public List<Map<String, String>> queryAllLocalMemoforNoticeType(int noticeType, int pageindex, int pagesize) throws Exception {
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
		// noticeType is an int, so concatenating it cannot break the quoting. The offset is
		// (pageindex-1)*pagesize, as in the notice queries.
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
	
	/**
	 * Loads one sender's rows between the two dates in par and returns the result of
	 * GetListMapData.getListMapdata, which receives the flat list and the start date. The query is
	 * not paged. It orders by date, then displayAlarm descending, then alarm time.
	 */
	public List<Map<String, List<Map<String, String>>>> queryAllLocalWeekForUserId(
			final int pageSize, int pageIndex, final int userId,
			int timeType, String par, final int choiceWeek, int tType) throws Exception {
		final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		String sql = "";
		String curD = sf.format(new Date());
		// par holds "monday,sunday" of the chosen week
		String[] str = par.split(",");
		String startDate = str[0];
		// A par without a comma makes str[1] throw here, outside the try, so the caller receives
		// the exception.
		String endDate = str[1];
		final String weekType = startDate;
		
		// Both bounds are bound parameters and inclusive. userId is an int and is concatenated
		// into the SQL.
		sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and senduid="
				+ userId
				+ " and noticeDate>=? and noticeDate<=?"
				+ " order by noticeDate asc,displayAlarm desc,alarmClockTime asc";

		try {
			Cursor cursor = sqldb.rawQuery(sql, new String[] { startDate, endDate });
			while (cursor.moveToNext()) {
				Map<String, String> noticeMap = new HashMap<String, String>();
				
				// As in the other queries, an empty cdLastDate leaves the cdD_value key absent
				// rather than setting it to zero.
				if(!"".equals(cursor.getString(cursor.getColumnIndex("cdLastDate")))){
					try {
						Calendar cd1=Calendar.getInstance();
						cd1.setTime(DateUtil.parseDate(cursor.getString(cursor.getColumnIndex("cdLastDate"))));
						Long lastDa=cd1.getTimeInMillis();
						cd1.setTime(DateUtil.parseDate(DateUtil.formatDateTime(new Date(), "yyyy-MM-dd")));
						Long startDa=cd1.getTimeInMillis();
						// Whole days from today to cdLastDate, rounded so a 23-hour
						// daylight-saving day still counts: a cdLastDate two days ahead gives 2,
						// and one a day behind gives -1.
						noticeMap.put("cdD_value", String.valueOf(Math.round((lastDa-startDa)/(1000.0 * 60 * 60 * 24))));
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
		// If the query failed, the list passed on here is empty or partial; it is still handed to
		// getListMapdata.
		return GetListMapData.getListMapdata(dataList, weekType);
	}
	
	/**
	 * Returns starred rows for the star screen. Only timeType 15 builds a query; any other value
	 * leaves sql empty, the failure is caught, and the list comes back empty. Rows are paged with
	 * offset (pageIndex-1)*pageSize.
	 */
	public List<Map<String, String>> queryAllLocalForStar(int pageSize,
			int pageIndex, int userId, int timeType, String par, int choiceWeek, int tType)
			throws Exception {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String sql = "";
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		String endDate = sf.format(new Date());
		
		switch (timeType) {
		case 15: // 我最星标的
			// Keeps every starred row that is not colorType 14, plus colorType 14 rows dated today
			// or later. Finished items from earlier days therefore drop off, while today's
			// finished ones stay visible. Unlike queryAllLocalForUserId, the sender is not
			// filtered.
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
				
				// Same day count as the other list queries. For example, a cdLastDate one day
				// before today stores "-1".
				if(!"".equals(cursor.getString(cursor.getColumnIndex("cdLastDate")))){
					try {
						Calendar cd1=Calendar.getInstance();
						cd1.setTime(DateUtil.parseDate(cursor.getString(cursor.getColumnIndex("cdLastDate"))));
						Long lastDa=cd1.getTimeInMillis();
						cd1.setTime(DateUtil.parseDate(DateUtil.formatDateTime(new Date(), "yyyy-MM-dd")));
						Long startDa=cd1.getTimeInMillis();
						noticeMap.put("cdD_value", String.valueOf(Math.round((lastDa-startDa)/(1000.0 * 60 * 60 * 24))));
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
	 * Counts overdue notices: dated before today, not colorType 14, tType 0, and not flagged 3.
	 * Any failure returns 0, which cannot be told apart from having no overdue rows.
	 */
	public int getAllCountNoticeNoEnd() {
		int result = 0;
		try {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			String sqlNoEnd = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and tType=0 and noticeDate<'"
					+ DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd") + "'";
			Cursor cursor1 = sqldb.rawQuery(sqlNoEnd, null);
			// count(*) returns exactly one row when it succeeds, so this guard only matters if the
			// cursor is null or empty.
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
	 * Counts notices on one date whose alarm time is at or after time, using the same
	 * top-level-or-not-tType-1 filter as the list cases. Both values are bound. Zero-padded HH:mm
	 * text compares correctly: time "09:00" counts "09:00" and "17:45" but not "08:59".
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
		// Runs seven count queries and returns the results as strings under the keys listed in the
		// javadoc. None of this is inside a try, so a database error reaches the caller. Only
		// todayEndCount counts colorType 14 rows, and only today's; the other counts exclude
		// colorType 14.
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		
		// noEndCount: tType 0 rows dated before today that are not colorType 14. This is the same
		// rule as getAllCountNoticeNoEnd.
		String sqlNoEnd = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and tType=0 and noticeDate<'"
				+ DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd") + "'";
		
		// todayEndCount: tType 0 rows dated today whose colorType is 14.
		String sqlTodayNoEnd = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType=14 and tType=0 and noticeDate='"
				+ DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd") + "'";
		
		// sqlLastNum: unfinished rows whose cdLastDate is on or before today. Comparing yyyy-MM-dd
		// text gives the same order as comparing the dates.
		String sqlLastNum = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and cdLastDate !='' and cdLastDate<='"
				+ DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd")
				+ "'";
		
		// sqlLastCount: every unfinished row that has any cdLastDate, whatever its date.
		String sqlLastCount = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and cdLastDate !=''";// 所有进度数目
		// tTypeCount: child rows (parentId > 0) with tType 1 that are neither finished nor flagged
		// 3.
		String sqltType = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and parentId>0 and tType=1";
		// starCount: unfinished starred rows whose teamNoticeReadState is 1.
		String sqlallType = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and noticeIsStarred=1 and teamNoticeReadState=1";
		// sendCount: child rows with tType 1, again excluding finished rows and rows flagged 3.
		String sendType = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and tType = 1 and parentId > 0";
		Cursor cursor1 = sqldb.rawQuery(sqlNoEnd, null);
		Cursor cursor2 = sqldb.rawQuery(sqlLastNum, null);
		Cursor cursor3 = sqldb.rawQuery(sqlLastCount, null);
		Cursor cursor4 = sqldb.rawQuery(sqltType, null);
		Cursor cursor5 = sqldb.rawQuery(sqlallType, null);
		Cursor cursor6 = sqldb.rawQuery(sendType, null);
		Cursor cursor7 = sqldb.rawQuery(sqlTodayNoEnd, null);
		// Each count query returns a single row, so moving to the first row before getString(0) is
		// all that is needed.
		cursor1.moveToFirst();
		cursor2.moveToFirst();
		cursor3.moveToFirst();
		cursor4.moveToFirst();
		cursor5.moveToFirst();// 星标消息
		cursor6.moveToFirst();// 我发给其他人的消息
		cursor7.moveToFirst();// 今日任务数目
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
		// Values stay as the strings SQLite returns, so callers must parse them if they need
		// numbers.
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
	 * Returns content, displayAlarm, alarm time and date for every row not flagged 3 between the
	 * two bound dates, inclusive, oldest first, for all senders. A failing query returns the rows
	 * mapped so far.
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
			// Lists saved common phrases, most recently used first. updateComLanguage and
			// insertComLanguage both set insert_date to the current time.
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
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
			// Marks a phrase as just used so it moves to the top of queryAllComLanguage. The id is
			// bound. Errors from execSQL are not caught and reach the caller.
			String dataNow = DateUtil.formatDateTime(new Date());
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			String sql = "update ComLanguageTable set insert_date = ? where id = ?";
			sqldb.execSQL(sql, new Object[] { dataNow, id });
		}
		/**
		 * 添加常用语
		 */
		public void insertComLanguage(String content){
			// id is passed as null, so the table's own key rule assigns it. Content and time are
			// bound, so quotes in the text are stored exactly as typed. Errors reach the caller.
			String dataNow = DateUtil.formatDateTime(new Date());
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			String sql="insert into ComLanguageTable(id,com_style,insert_date) values(null,?,?)";
			sqldb.execSQL(sql, new Object[] { content, dataNow });
		}

	/**
	 * Pages rows that have a deadline: cdLastDate not empty, tType 0, not finished and not flagged
	 * 3. The soonest deadline comes first, and each row gets a cdD_value.
	 */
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
					// This runs without the empty-deadline check used elsewhere, because the where
					// clause has already removed empty cdLastDate values. A deadline two days
					// ahead gives "2" and yesterday's gives "-1".
					noticeMap.put("cdD_value", String.valueOf(Math.round((lastDa - startDa) / (1000.0 * 60 * 60 * 24))));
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

	/**
	 * Inserts one locally created notice and reports whether it succeeded. It derives
	 * alarmResultTime and picks an orderVauue. ID is the table maximum plus one and orderId is a
	 * new negative number. Every column is then written by position. addLocalRepeatANoticeData,
	 * addRepeatToNoticeData and addRepeatToNoticeData_temp call it with a series key as tpId. The
	 * statement lists values in the table's column order, so adding a column means changing this
	 * insert.
	 */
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
		// Parses noticeDate and alarmClockTime together as one date-time. This line is outside any
		// try in this method, so a failure here is not turned into false.
		cd.setTime(DateUtil.parseDateTime(noticeDate + " " + alarmClockTime));
		// Moves back by beforTime minutes. For example, "09:30" with beforTime 15 becomes 09:15 on
		// the same day, while "00:05" with 10 crosses midnight to 23:55 on the previous day.
		cd.add(Calendar.MINUTE, -beforTime);
		String alarmResultTime = DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
		int orderVauue = 1;
		// With no tags, orderVauue stays 1. With tags, it becomes one more than the largest
		// orderVauue among rows not flagged 3 that have exactly the same tags string; a current
		// maximum of 4 gives 5.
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

				// If the lookup fails, nothing is inserted and the caller gets false.
				return false;
			}
		}
		String createTime = DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm:ss");
		// getLocalId reads the current extreme value without reserving it. Two inserts into this
		// table must not interleave between this call and execSQL, or both would get the same ID.
		ID = getLocalId(1, "LocateAllNoticeTable", "ID");// 生成新ID
		// A negative orderId marks a row created on this device; updateLocalNoticeData and
		// endAllNotEndNotice branch on this sign. The same value is also written into the third
		// column.
		orderId = getLocalId(-1, "LocateAllNoticeTable", "orderId");// 生成orderId
		// Numbers are concatenated and all text goes through the 16 ? marks, so quotes in content
		// or names cannot break the statement. Fixed literals fill the columns this method does
		// not set. postpone appears twice: once in its own column and once in a later one.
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
		// The order must match the ? marks from left to right: alarmClockTime, sound, sound
		// description, createTime (in the update-time column), cdLastDate, createTime again, the
		// three sender fields, content, noticeDate, tags, toUserName, alarmResultTime, source, and
		// finally the original date.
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
			// The maximum is taken across every memo row, including rows flagged deleted. For
			// example, existing values 3 and 7 give 8.
			orderVauue = cursors.getInt(0) + 1;
			cursors.close();
		}
		catch (Exception e)
		{
			// A failed lookup returns false before anything is written.
			return false;
		}
		ID = getLocalId(1, "LocateAllMemoTable", "ID");// 生成新ID
		orderId = getLocalId(-1, "LocateAllMemoTable", "orderId");// 生成orderId
		// Both timestamp columns get the current time to the second. The literal values between
		// them are fixed defaults for a new memo.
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
			// Prints the statement to standard output, with the ? still in place of the content.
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

	/**
	 * Moves a memo to another noticeType and stamps the update time. The new type is bound as
	 * text; ID is concatenated.
	 */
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
			// A missing orderId counts as 0, which is not negative, so the state handling below
			// treats the row like a positive-id one.
			String orderId = "0";
			if (upMap.containsKey("orderId"))
			{
				orderId = upMap.get("orderId");
			}
			// 判断修改状态，如果是\"数据同步为字段更新的统一当前日期\"
			String locateUpdateState = upMap.get("locateUpdateState");
			// An edit. The update time is stamped, and a row with a negative orderId is kept at
			// state 1 instead of 2. endAllNotEndNotice uses the same value for negative-id rows.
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
				// Deleting a row with a negative orderId removes it outright and returns true. If
				// that delete fails, execution falls through and the row is flagged 3 instead.
				// Rows with a positive or zero orderId are only flagged here, never removed.
				if (Integer.parseInt(orderId) < 0)
				{// 如果orderId小于0并且再次删除、需要删除该节点
					if (deleteLocalNoticeData(" orderId=" + orderId))
					{
						return true;
					}
				}
			}
			// alarmResultTime is recomputed only when all three inputs are in the map. For
			// example, a date plus "18:00" minus beforTime 30 gives 17:30. A partial change, such
			// as a new time alone, leaves the stored alarmResultTime as it was.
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
				// Both branches bind the value; numeric-looking text is first converted by
				// toNumericArg so it is stored as a number. Each value is added to bindArgs in the
				// same step as its key=?, so the keys and values stay aligned in map iteration
				// order.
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
			// Removes the trailing comma. With an empty map, lastIndexOf returns -1 and substring
			// throws, and the catch reports that as false.
			String updateStr = updateMap.substring(0, updateMap.lastIndexOf(","));
			// sqlWhere is inserted as written; it is not bound.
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

	/**
	 * Turns a string that isNum accepted into a Long when it is an integer and a Double otherwise.
	 * For example, "42" gives 42L, "-3" gives -3L and ".5" gives 0.5. Text that neither parser
	 * accepts, such as a lone "-", is returned unchanged. Surrounding spaces are trimmed before
	 * parsing.
	 */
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
		// The cutoff is seven days before today and is compared with strict <. If today is the
		// 10th, the cutoff is the 3rd: a row on the 2nd is cleaned up and a row on the 3rd stays.
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		String beforeDate = DateTimeHelper.formatDateTimetoString(calendar.getTime(), "yyyy-MM-dd");

		String sql = "update LocateAllNoticeTable set locateUpdateState=3 where parentId=0 and tags='' and colorType=14 and noticeDate<'" + beforeDate + "' and orderId > 0";
		String sqlDelete = "delete from LocateAllNoticeTable where parentId=0 and tags='' and colorType=14 and noticeDate<'" + beforeDate + "' and orderId < 0";
		try
		{
			// The two statements touch separate orderId ranges, so their order does not change the
			// result. If the first one fails, the second is skipped.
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

	/**
	 * Loads one row of a sender by orderId, skipping rows flagged 3. Unlike getNoticeById, it
	 * returns an empty map, not null, when nothing matches, and null only on an exception.
	 * cdD_value here is the stored column rather than a fresh day count. parentId, toUserName,
	 * locateNoId and the finish counts are not included.
	 */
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

	/**
	 * Closes every past top-level notice that is not yet colorType 14: it sets colorType 14 and
	 * sets d_endDate and the update time to now. Rows with a positive orderId get state 2 and rows
	 * with a negative orderId get state 1, as in updateLocalNoticeData's edit handling. Rows with
	 * orderId 0 are not touched.
	 */
	public boolean endAllNotEndNotice()
	{
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		boolean ok = true;

		// Only rows dated strictly before today are closed; today's rows stay open.
		String noticedate = DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd");
		String newDate = DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm:ss");
		String sql = "update LocateAllNoticeTable set calendarDetailLastUpdateTime='" + newDate + "',locateUpdateState=2,d_endDate='" + newDate
				+ "',colorType=14  where orderId>0 and parentId=0 and colorType!=14 and noticeDate<'" + noticedate + "'";
		String sql1 = "update LocateAllNoticeTable set calendarDetailLastUpdateTime='" + newDate + "',locateUpdateState=1,d_endDate='" + newDate
				+ "',colorType=14  where orderId<0 and parentId=0 and colorType!=14 and noticeDate<'" + noticedate + "'";
		try
		{
			// If the first update throws, the second does not run and the method returns false.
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

	/**
	 * 获取本地自增长id
	 * 
	 * @param type
	 *            1为递增 大于主线id -1为递减 小于主线id
	 * @param table
	 *            表名
	 * @param mhinId
	 *            主id字段名
	 * @return
	 */
	public int getLocalId(int type, String table, String mhinId) {
		int result = 0;
		if (type == 1) {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			try {
				// Table and column names are concatenated into the SQL, so only constant names
				// should be passed in.
				String sql = "select max(" + mhinId + ") from " + table;
				Cursor cursor = sqldb.rawQuery(sql, null);
				if (cursor != null) {
					// An aggregate query returns one row, so this branch runs whenever the query
					// succeeds.
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						result = cursor.getInt(0) + 1;
						cursor.close();
					} else {
						result = 1;
					}
				} else {
					result = 1;
				}
			} catch (Exception e) {
				result = 1;
			}
		} else if (type == -1) {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			try {
				String sql = "select min(" + mhinId + ") from " + table;
				Cursor cursor = sqldb.rawQuery(sql, null);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						result = cursor.getInt(0);
						if (result < 0) {
							// Stepping below the smallest negative value gives successive local
							// rows -1, -2, -3 and so on, which never collide with positive ids.
							result = result - 1;
						} else {
							result = -1;
						}
						cursor.close();
					} else {
						result = -1;
					}
				} else {
					result = -1;
				}
			} catch (Exception e) {
				result = -1;
			}
		}
		return result;
	}


	/**
	 * 查询所有本地标签数据
	 * 
	 * @return
	 */

	public List<Map<String, String>> queryLocalTagsList() {
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		String sql = "select * from LocateTagTable where locateUpdateState!=3 order by orderValue asc";
		try {
			Cursor cursor = sqldb.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Map<String, String> tagMap = new HashMap<String, String>();
				tagMap.put("TID",
						cursor.getString(cursor.getColumnIndex("TID")));
				tagMap.put("id", cursor.getString(cursor.getColumnIndex("id")));
				tagMap.put("isNeedUid",
						cursor.getString(cursor.getColumnIndex("isNeedUid")));
				tagMap.put("orderValue",
						cursor.getString(cursor.getColumnIndex("orderValue")));
				tagMap.put("isDefault", cursor.getString(cursor
						.getColumnIndex("isDefault")));
				tagMap.put("permissionsType", cursor.getString(cursor
						.getColumnIndex("permissionsType")));
				tagMap.put("queryType",
						cursor.getString(cursor.getColumnIndex("queryType")));
				tagMap.put("tagName",
						cursor.getString(cursor.getColumnIndex("tagName")));
				tagMap.put("userId",
						cursor.getString(cursor.getColumnIndex("userId")));
				dataList.add(tagMap);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			dataList = null;
		}
		return dataList;
	}

	/**
	 * 查询所有本地标签左侧（包含标签内便签数量）
	 * 
	 * @param tagId
	 * @return
	 */

	public List<Map<String, String>> queryLocalTagsListLeft(String tagId) {
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		try {
			String sql = "select * from LocateTagTable where locateUpdateState!=3 order by orderValue asc";
			Cursor cursor = sqldb.rawQuery(sql, null);
			int number = 1;
			while (cursor.moveToNext()) {
				Map<String, String> tagMap = new HashMap<String, String>();
				// Notices store tags as ids wrapped in braces, so "%{7}%" matches "{7}" and
				// "{3}{7}" but not "{17}". The braces stop one id from matching inside another.
				String tagPattern = "%{"
						+ cursor.getString(cursor.getColumnIndex("id")) + "}%";
				// number counts the tag's open notes, with colorType 14 excluded. numberAll below
				// counts all of the tag's notes not flagged 3.
				String sqlNumber = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType != 14 and tags like ?";
				Cursor cursorNumber = sqldb.rawQuery(sqlNumber,
						new String[] { tagPattern });
				cursorNumber.moveToFirst();
				// The count is read as text and stored unchanged.
				tagMap.put("number", cursorNumber.getString(0));
				cursorNumber.close();

				String sqlNumberAll = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and tags like ?";
				Cursor cursorNumberAll = sqldb.rawQuery(sqlNumberAll,
						new String[] { tagPattern });
				cursorNumberAll.moveToFirst();
				tagMap.put("numberAll", cursorNumberAll.getString(0));
				cursorNumberAll.close();

				tagMap.put("select", "0");
				// With an empty tagId, the first tag in orderValue order is marked selected.
				// Otherwise the tag whose id equals tagId is marked, and if none matches, no row
				// is marked.
				if (number == 1 && "".equals(tagId)) {
					tagMap.put("select", "1");
				} else if (tagId.equals(cursor.getString(cursor
						.getColumnIndex("id")))) {
					tagMap.put("select", "1");
				}
				number += 1;

				tagMap.put("TID",
						cursor.getString(cursor.getColumnIndex("TID")));
				tagMap.put("id", cursor.getString(cursor.getColumnIndex("id")));
				tagMap.put("isNeedUid",
						cursor.getString(cursor.getColumnIndex("isNeedUid")));
				tagMap.put("orderValue",
						cursor.getString(cursor.getColumnIndex("orderValue")));
				tagMap.put("isDefault", cursor.getString(cursor
						.getColumnIndex("isDefault")));
				tagMap.put("permissionsType", cursor.getString(cursor
						.getColumnIndex("permissionsType")));
				tagMap.put("queryType",
						cursor.getString(cursor.getColumnIndex("queryType")));
				tagMap.put("tagName",
						cursor.getString(cursor.getColumnIndex("tagName")));
				tagMap.put("userId",
						cursor.getString(cursor.getColumnIndex("userId")));

				dataList.add(tagMap);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			dataList = null;
		}
		return dataList;
	}

	/**
	 * 筛选条件查询标签内便签
	 * 
	 * @param pageSize
	 * @param pageIndex
	 * @param tags
	 * @param type
	 *            1排除colorType为14的便签并升序排列 其他按orderType排序
	 * @param orderType
	 *            0升序 1降序
	 * @return
	 */
	public List<Map<String, String>> queryLocalTagsNoiticeDataRight(
			int pageSize, int pageIndex, String tags, int type, int orderType) {

		SQLiteDatabase sqldb = helper.getReadableDatabase();
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		String sql = null;
		if (type == 1) {
			sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and tags=?"
					+ " and colorType!=14 order by noticeDate asc limit "
					+ (pageIndex - 1) * pageSize + "," + pageSize;
		} else {
			// An orderType other than 0 or 1 leaves sql null. The resulting failure is caught and
			// the list comes back empty.
			if (orderType == 0) {
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and tags=?"
						+ " order by noticeDate asc limit "
						+ (pageIndex - 1) * pageSize + "," + pageSize;
			} else if (orderType == 1) {
				sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and tags=?"
						+ " order by noticeDate desc limit "
						+ (pageIndex - 1) * pageSize + "," + pageSize;
			}
		}
		String sqlTag = "select tagName from LocateTagTable where id=?";
		try {
			// The caller passes the bare id, and the braces are added here to match the stored
			// format: 7 becomes "{7}".
			Cursor cursor = sqldb.rawQuery(sql, new String[] { "{" + tags
					+ "}" });
			// Looks up the tag name once per page, without filtering deleted tags, and copies it
			// into every returned row. An unknown id leaves the name empty.
			Cursor cursortag = sqldb.rawQuery(sqlTag, new String[] { tags });
			String tagName = "";
			if (cursortag.moveToNext()) {
				tagName = cursortag.getString(cursortag
						.getColumnIndex("tagName"));
			}
			cursortag.close();
			while (cursor.moveToNext()) {
				Map<String, String> noticeMap = new HashMap<String, String>();
				// The day count runs without the empty-deadline check used elsewhere. A row with
				// no cdLastDate depends on the catch, which stores "0" if parsing fails.
				try {
					Calendar cd1 = Calendar.getInstance();
					cd1.setTime(DateUtil.parseDate(cursor.getString(cursor
							.getColumnIndex("cdLastDate"))));
					// The day count runs from today's midnight to cdLastDate. A date three days
					// ahead gives 3, and past dates go negative. Rounding absorbs the 23- or
					// 25-hour day of a daylight-saving change.
					Long lastDa = cd1.getTimeInMillis();
					cd1.setTime(DateUtil.parseDate(DateUtil.formatDateTime(
							new Date(), "yyyy-MM-dd")));
					Long startDa = cd1.getTimeInMillis();
					noticeMap.put("cdD_value",
							String.valueOf(Math.round((lastDa - startDa) / (24 * 3600000.0))));
				} catch (Exception e) {
					noticeMap.put("cdD_value", "0");
				}

				noticeMap.put("ID",
						cursor.getString(cursor.getColumnIndex("ID")));
				noticeMap.put("orderId",
						cursor.getString(cursor.getColumnIndex("orderId")));
				noticeMap.put("dataId",
						cursor.getString(cursor.getColumnIndex("dataId")));
				noticeMap.put("alarmClockTime",
						cursor.getString(cursor.getColumnIndex("alarmClockTime")));
				noticeMap.put("tags",
						cursor.getString(cursor.getColumnIndex("tags")));
				noticeMap.put("alarmSound",
						cursor.getString(cursor.getColumnIndex("alarmSound")));
				noticeMap.put("alarmSoundDesc",
						cursor.getString(cursor.getColumnIndex("alarmSoundDesc")));
				noticeMap.put("beforTime",
						cursor.getString(cursor.getColumnIndex("beforTime")));
				noticeMap.put("cdLastDate",
						cursor.getString(cursor.getColumnIndex("cdLastDate")));
				noticeMap.put("colorType",
						cursor.getString(cursor.getColumnIndex("colorType")));
				noticeMap.put("createTime",
						cursor.getString(cursor.getColumnIndex("createTime")));
				noticeMap.put("displayAlarm",
						cursor.getString(cursor.getColumnIndex("displayAlarm")));
				noticeMap.put("displayDate",
						cursor.getString(cursor.getColumnIndex("displayDate")));
				noticeMap.put("fromUserImg",
						cursor.getString(cursor.getColumnIndex("fromUserImg")));
				noticeMap.put("fromUserNickName",
						cursor.getString(cursor
								.getColumnIndex("fromUserNickName")));
				noticeMap.put("imageName",
						cursor.getString(cursor.getColumnIndex("imageName")));
				noticeMap.put("isNeedPush",
						cursor.getString(cursor.getColumnIndex("isNeedPush")));
				noticeMap.put("noticeContent",
						cursor.getString(cursor.getColumnIndex("noticeContent")));
				noticeMap.put("noticeDate",
						cursor.getString(cursor.getColumnIndex("noticeDate")));
				noticeMap.put("postpone",
						cursor.getString(cursor.getColumnIndex("postpone")));
				noticeMap.put("readTimes",
						cursor.getString(cursor.getColumnIndex("readTimes")));
				noticeMap.put("senduid",
						cursor.getString(cursor.getColumnIndex("senduid")));
				noticeMap
						.put("alarmResultTime",
								cursor.getString(cursor
										.getColumnIndex("alarmResultTime")));
				noticeMap.put("tType",
						cursor.getString(cursor.getColumnIndex("tType")));
				noticeMap.put("createTime",
						cursor.getString(cursor.getColumnIndex("createTime")));
				noticeMap.put("cdType",
						cursor.getString(cursor.getColumnIndex("cdType")));
				noticeMap.put("tpId",
						cursor.getString(cursor.getColumnIndex("tpId")));
				noticeMap.put("orderVauue",
						cursor.getString(cursor.getColumnIndex("orderVauue")));
				noticeMap.put("source",
						cursor.getString(cursor.getColumnIndex("source")));
				noticeMap.put("d_endDate",
						cursor.getString(cursor.getColumnIndex("d_endDate")));
				noticeMap.put("sourceId",
						cursor.getString(cursor.getColumnIndex("sourceId")));
				noticeMap.put("sourceType",
						cursor.getString(cursor.getColumnIndex("sourceType")));
				noticeMap.put("parentId",
						cursor.getString(cursor.getColumnIndex("parentId")));
				noticeMap.put("toUserName",
						cursor.getString(cursor.getColumnIndex("toUserName")));
				noticeMap.put("locateNoId",
						cursor.getString(cursor.getColumnIndex("locateNoId")));
				noticeMap.put("aFinishCount",
						cursor.getString(cursor.getColumnIndex("aFinishCount")));
				noticeMap.put("allFinishCount",
						cursor.getString(cursor
								.getColumnIndex("allFinishCount")));
				noticeMap.put("noticeIsStarred",
						cursor.getString(cursor
								.getColumnIndex("noticeIsStarred")));
				noticeMap.put("teamNoticeReadState",
						cursor.getString(cursor
								.getColumnIndex("teamNoticeReadState")));
				noticeMap.put("teamNoticeLocateSign",
						cursor.getString(cursor
								.getColumnIndex("teamNoticeLocateSign")));
				noticeMap.put("teamIsParentFinish",
						cursor.getString(cursor
								.getColumnIndex("teamIsParentFinish")));
				noticeMap.put("tagName", tagName);
				dataList.add(noticeMap);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 查询所有标签内便签数量
	 * 
	 * @return
	 */
	public List<Map<String, String>> queryTagsNumber() {
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			String sql = "select * from LocateTagTable where locateUpdateState!=3 order by orderValue asc";
			Cursor cursor = sqldb.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Map<String, String> tagMap = new HashMap<String, String>();
				tagMap.put("id", cursor.getString(cursor.getColumnIndex("id")));
				tagMap.put("tagName",
						cursor.getString(cursor.getColumnIndex("tagName")));
				String tagPattern = "%{"
						+ cursor.getString(cursor.getColumnIndex("id")) + "}%";
				String sqlcount1 = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType != 14 and tags like ?";
				String sqlcount2 = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and tags like ?";
				String result1 = "0";
				String result2 = "0";
				try {
					Cursor cursor1 = sqldb.rawQuery(sqlcount1,
							new String[] { tagPattern });
					cursor1.moveToFirst();
					result1 = cursor1.getString(0);
					cursor1.close();

					Cursor cursor2 = sqldb.rawQuery(sqlcount2,
							new String[] { tagPattern });
					cursor2.moveToFirst();
					result2 = cursor2.getString(0);
					cursor2.close();
				} catch (Exception e) {
				}
				// The two counts are joined with a slash in one string, so callers split it to use
				// the numbers.
				tagMap.put("count", result1 + "/" + result2);
				list.add(tagMap);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 取标签名
	 * 
	 * @param tags
	 * @return
	 */
	public String tagsName(String tags) {
		String tagName = "";
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String sql = "select tagName from LocateTagTable where locateUpdateState!=3 and id=?";
		try {
			Cursor cursor = sqldb.rawQuery(sql, new String[] { tags });
			if (cursor.moveToNext()) {
				tagName = cursor.getString(cursor.getColumnIndex("tagName"));
			}
			cursor.close();
		} catch (Exception e) {
		}
		return tagName;
	}

	/**
	 * 本地添加标签
	 * 
	 * @param tagName
	 * @param userId
	 * @return
	 */
	public boolean addLocalTags(String tagName, int userId) {

		boolean result = true;
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String lastUpdateTime = DateTimeHelper.formatDateTimetoString(
				new Date(), "yyyy-MM-dd HH:mm:ss");
		int TID = getLocalId(1, "LocateTagTable", "TID");
		int id = getLocalId(-1, "LocateTagTable", "id");
		int orderValue = getLocalId(1, "LocateTagTable", "orderValue");
		// tagId takes the maximum plus one even though id is negative, so the two numbering
		// schemes are independent of each other.
		int tagId = getLocalId(1, "LocateTagTable", "tagId");
		// 标签名以绑定参数传入
		String sql = "insert into LocateTagTable values(" + TID + "," + id
				+ ",0,1," + orderValue + ",0,-999999," + tagId + ",?,0,"
				+ userId + ",'" + lastUpdateTime + "',1)";
		try {
			sqldb.execSQL(sql, new Object[] { tagName });
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 本地修改标签
	 * 
	 * @param upMap
	 * @param sqlWhere
	 * @return
	 */
	public boolean updateLocalTags(Map<String, String> upMap, String sqlWhere) {
		boolean result;
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String newDate = DateTimeHelper.formatDateTimetoString(new Date(),
				"yyyy-MM-dd HH:mm:ss");
		String id = upMap.get("id");
		String locateUpdateState = upMap.get("locateUpdateState");
		String updateMap = "";
		if ("2".equals(locateUpdateState)) {
			upMap.put("tagLastUpdateTime", newDate);
			// When the state is "2" or "3", a missing or non-numeric id makes parseInt throw here,
			// outside any try, so the exception reaches the caller.
			if (Integer.parseInt(id) < 0) {
				upMap.put("locateUpdateState", "1");
			}
		}else if("3".equals(locateUpdateState)){
			upMap.put("tagLastUpdateTime", newDate);
			if (Integer.parseInt(id) < 0) {
				// 本地数据，进行真删除
				if(deleteTagTable(id)){
					return true;
				}
			}
		}

		// 非数字的值以绑定参数传入
		List<Object> bindArgs = new ArrayList<Object>();
		Set<Map.Entry<String, String>> set = upMap.entrySet();
		Iterator<Map.Entry<String, String>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry mapentry = (Map.Entry) iterator.next();
			// Numeric-looking values are written into the SQL text as they are; other values are
			// bound. The id entry itself is also part of the SET list.
			if (isNum(mapentry.getValue().toString())) {
				updateMap += mapentry.getKey() + "=" + mapentry.getValue() + ",";
			} else {
				updateMap += mapentry.getKey() + "=?,";
				bindArgs.add(mapentry.getValue());
			}
		}
		// An empty map makes this substring throw outside the try, so that case throws instead of
		// returning false.
		String updateStr = updateMap.substring(0,
				updateMap.lastIndexOf(","));
		String sql = "update LocateTagTable set " + updateStr + " " + sqlWhere;
		try {
			sqldb.execSQL(sql, bindArgs.toArray());
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 本地删除标签
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteTagTable(String id) {
		boolean result;
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String sql = "delete from LocateTagTable where id=?";
		try {
			sqldb.execSQL(sql, new Object[] { id });
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;

	}

	/**
	 * 获取本地标签最大id
	 * 
	 * @param type
	 *            1获取最大标签id 2获取最大排序号 其他获取tagId最大值
	 * @return
	 */
	public int getLocalTagsId(int type) {
		int i = 0;
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		try {
			String sqlTagsId = "";
			if (type == 1) {
				sqlTagsId = "select max(id) from LocateTagTable";
			} else {
				if (type == 2) {
					sqlTagsId = "select max(orderValue) from LocateTagTable";
				} else {
					sqlTagsId = "select max(tagId) from LocateTagTable";
				}
			}
			Cursor cursorTagsId = sqldb.rawQuery(sqlTagsId, null);
			cursorTagsId.moveToFirst();
			int tagsId = cursorTagsId.getInt(0);
			cursorTagsId.close();
			i = tagsId + 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * 添加本地重复提醒数据
	 */
	public boolean addLocalRepeatANoticeData(String tpAlarmSound,
			String tpAlarmSoundDesc, int tpBeforTime, String tpContent,
			String key_tpCreateTime, int key_tpDataType, String tpDate,
			int key_tpDisplayAlarm, int tpIsRemind, String key_tpLastDate,
			int tpOpenState, int tpPostpone, String tpTime,
			String key_tpUpdateTime, int tpUserId, int locateUpdateState,
			int week, int lunarType, int isStarred) {
		boolean wbValid = false;
		try {
			int tpVolatilize = 0;
			int tpEveryDaySet = 0;
			String nowDate = DateTimeHelper.formatDateTimetoString(new Date(),
					"yyyy-MM-dd");
			// 已过期的次数
			int overCount = 0;
			int tpExecuteCount = 1;

			// 当前月份和当前年份的最后一天
			Calendar cale = Calendar.getInstance();
			// Last day of the current month as yyyy-MM-dd, built from the month prefix and the
			// month's real length. A 30-day month gives a date ending in -30.
			String curMonthMaxDate = new StringBuilder(
					DateTimeHelper.formatDateTimetoString(cale.getTime(),
							"yyyy-MM-dd").substring(0, 8)).append(
					cale.getActualMaximum(Calendar.DAY_OF_MONTH)).toString();
			// Switching the calendar to December gives the last day of the year, a date ending in
			// -12-31.
			cale.set(Calendar.MONTH, Calendar.DECEMBER);
			String curYearMaxDate = new StringBuilder(
					DateTimeHelper.formatDateTimetoString(cale.getTime(),
							"yyyy-MM-dd").substring(0, 8)).append(
					cale.getActualMaximum(Calendar.DAY_OF_MONTH)).toString();

			// 当前日期
			Calendar cal = Calendar.getInstance();

			String tempTpDate = null;
			// 初始化传入新的数据
			String[] initDateParts = tpDate.split("-");
			Calendar initCale = Calendar.getInstance();
			initCale.set(Calendar.YEAR, Integer.parseInt(initDateParts[0]));
			initCale.set(Calendar.MONTH, Integer.parseInt(initDateParts[1]) - 1);
			initCale.set(Calendar.DATE, Integer.parseInt(initDateParts[2]));
			int initYear = initCale.get(Calendar.YEAR);
			int initMonth = initCale.get(Calendar.MONTH) + 1;
			int initDay = initCale.get(Calendar.DAY_OF_MONTH);

			// Weekdays are numbered 1 for Monday through 7 for Sunday, both for today and for the
			// requested week value; 0 in the requested value also means Sunday.
			int toWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
			int targetWeek = week;
			if (toWeek == 0) {
				toWeek = 7;
			}
			if (targetWeek == 0) {
				targetWeek = 7;
			}

			// 定义返回集合
			ArrayList<HashMap<String, String>> hms = new ArrayList<HashMap<String, String>>();

			// 首先装载数据
			String nextDate = tpDate;
			String[] nextDateParts = nextDate.split("-");
			// 定义返回tpday
			int tpDay = Integer.parseInt(nextDateParts[2]);
			// 定义返回tpmonthday
			String tpMonthDay = new StringBuilder(nextDateParts[1]).append("-")
					.append(nextDateParts[2]).toString();
			// 定义返回农历变量
			String tpLcDate = "";
			// 定义tplastdate
			String tpLastDate = "";
			// In each branch that runs, tempTpDate is set to the occurrence to create, one entry
			// is added to hms, and tpDate is left holding the occurrence after it. That later date
			// is what the series row stores.
			switch (key_tpDataType) {
			// Daily: today if today's time is still ahead, otherwise tomorrow. At 10:00 with
			// tpTime "08:00", the first occurrence is tomorrow and the stored tpDate is the day
			// after.
			case 1:// 每天
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");
				tempTpDate = tpDate;
				Calendar caWeek = Calendar.getInstance();
				caWeek.setTime(DateUtil.parseDate(tpDate));

				// Compares the full date and time with now; a time equal to now counts as already
				// passed.
				if (DateUtil.parseDateTime(tpDate + " " + tpTime).getTime() > System
						.currentTimeMillis()) {

					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(每天)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate + " "
								+ tpTime + ":00"));
						// Subtracts the lead minutes with set and a possibly negative minute,
						// which Calendar normalises. 08:00 minus 30 becomes 07:30, and 00:10 minus
						// 30 becomes 23:40 on the previous day.
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					if (tpEveryDaySet == 0) {
						hms.add(hm);
						tpExecuteCount++;
					} else if (!(caWeek.get(Calendar.DAY_OF_WEEK) - 1 == 6 || caWeek
							.get(Calendar.DAY_OF_WEEK) - 1 == 0)) {
						hms.add(hm);
						tpExecuteCount++;
					}
					// In this branch tpDay and tpMonthDay are cleared. In the tomorrow branch they
					// keep the values parsed from the original tpDate.
					tpDay = 0;
					tpMonthDay = "";
				} else {
					cal.set(Calendar.DAY_OF_MONTH,
							cal.get(Calendar.DAY_OF_MONTH) + 1);
					tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
							"yyyy-MM-dd");
					tempTpDate = tpDate;
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(每天)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate + " "
								+ tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					if (tpEveryDaySet == 0) {
						hms.add(hm);
						tpExecuteCount++;
					} else if (!(caWeek.get(Calendar.DAY_OF_WEEK) - 1 == 6 || caWeek
							.get(Calendar.DAY_OF_WEEK) - 1 == 0)) {
						hms.add(hm);
						tpExecuteCount++;
					}
				}
				// 递增1天
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)
						+ 1);
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");

				break;
			// Weekly: cal moves by the weekday difference. If today is Wednesday (3), target
			// Friday (5) gives +2, and target Monday (1) gives -2 and then +7, which is next
			// Monday.
			case 2:// 每周
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)
						+ (targetWeek - toWeek));
				if (targetWeek >= toWeek) {
					// When the target day is today or later this week, this test uses the tpDate
					// passed in, not the date just computed. If that moment has passed, overCount
					// moves the occurrence one week further.
					if (DateUtil.parseDateTime(tpDate + " " + tpTime).getTime() > System
							.currentTimeMillis()) {
						overCount = 0;
					} else {
						overCount++;
					}
				} else {
					cal.set(Calendar.DAY_OF_MONTH,
							cal.get(Calendar.DAY_OF_MONTH) + 7);
					overCount = 0;
				}
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");
				if (overCount != 0) {
					// 本周已过期则顺延一周
					cal.set(Calendar.DAY_OF_MONTH,
							cal.get(Calendar.DAY_OF_MONTH) + 7);
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
				}
				tempTpDate = tpDate;
				{
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(每周)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate + " "
								+ tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					hms.add(hm);
					tpExecuteCount++;
				}
				// nextDate records the occurrence. Weekly rows are ordered by key_tpCurWeek in
				// getLocalRepeatANoticeData, so the cleared day fields are not used for them.
				nextDate = tempTpDate;
				tpDay = 0;
				tpMonthDay = "";

				// 更新下一周的时间
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)
						+ 7);
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");

				break;

			// Monthly: find the first month from now that is long enough for initDay, place
			// initDay in it, then choose between that month and a later one.
			case 3:// 每月
				int monthCircle = 0;
				while (true) {
					// Skips months shorter than initDay; initDay 31 passes over a 30-day month.
					// monthCircle counts how many months were skipped.
					int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					if (initDay > days) {
						monthCircle++;
						cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
					} else {
						break;
					}
				}
				// 顺延到包含该日的月份
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");
				// initDay is zero-padded so the result stays in yyyy-MM-dd form: 5 becomes -05.
				if (initDay < 10) {
					tpDate = new StringBuilder(tpDate.substring(0, 8)).append(
							"0").append(initDay).toString();
				} else {
					tpDate = new StringBuilder(tpDate.substring(0, 8)).append(
							initDay).toString();
				}
				// 判断日期
				int everyMongthRemove1 = compareDate(tpDate, curMonthMaxDate);
				int everyMongthRemove2 = compareDate(tpDate, nowDate);
				if (!((everyMongthRemove1 == 1 || everyMongthRemove1 == 2) && (everyMongthRemove2 == 1 || everyMongthRemove2 == 0))) {
					// One month is added only when no month was skipped; if a month was skipped,
					// the chosen month already lies ahead.
					if (monthCircle == 0) {
						cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
					}
					overCount = 0;
				} else {
					if (DateUtil.parseDateTime(tpDate + " " + tpTime).getTime() > System
							.currentTimeMillis()) {
						overCount = 0;
					} else {
						overCount++;
					}
				}
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");
				if (initDay < 10) {
					tpDate = new StringBuilder(tpDate.substring(0, 8)).append(
							"0").append(initDay).toString();
				} else {
					tpDate = new StringBuilder(tpDate.substring(0, 8)).append(
							initDay).toString();
				}
				// Writes the padded date back into cal, so the month arithmetic below starts from
				// the occurrence itself.
				String[] monthDateParts = tpDate.split("-");
				cal.set(Calendar.YEAR, Integer.parseInt(monthDateParts[0]));
				cal.set(Calendar.MONTH, Integer.parseInt(monthDateParts[1]) - 1);
				cal.set(Calendar.DAY_OF_MONTH,
						Integer.parseInt(monthDateParts[2]));

				// This month's occurrence time has passed, so move to the next month that has
				// initDay.
				if (overCount != 0) {
					// 本月已过期则顺延到下一个包含该日的月份
					cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
					while (true) {
						int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
						if (initDay > days) {
							cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
						} else {
							break;
						}
					}
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					if (initDay < 10) {
						tpDate = new StringBuilder(tpDate.substring(0, 8))
								.append("0").append(initDay).toString();
					} else {
						tpDate = new StringBuilder(tpDate.substring(0, 8))
								.append(initDay).toString();
					}
				}
				tempTpDate = tpDate;
				{
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(每月)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate + " "
								+ tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					hms.add(hm);
					tpExecuteCount++;
				}
				nextDate = tempTpDate;
				// Monthly series store the day of the month, for example 25 from a date ending in
				// -25. addRepeatToNoticeData later reads it as key_tpDay.
				tpDay = Integer.parseInt(nextDate.split("-")[2]);
				tpMonthDay = "";
				// 计算下一个月的日期
				cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
				while (true) {
					int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					if (initDay > days) {
						cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
					} else {
						break;
					}
				}
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");
				if (initDay < 10) {
					tpDate = new StringBuilder(tpDate.substring(0, 8)).append(
							"0").append(initDay).toString();
				} else {
					tpDate = new StringBuilder(tpDate.substring(0, 8)).append(
							initDay).toString();
				}

				// A non-empty last date from the caller is kept and later passed to the notice as
				// its cdLastDate.
				if (!"".equals(key_tpLastDate)) {
					tpLastDate = key_tpLastDate;
				}

				break;

			case 4:// 每年


				// Yearly by solar date: the same scheme as the monthly case, stepping whole years
				// until initMonth contains initDay, so 29 February waits for a leap year.
				if (lunarType == 0) {
					int yearCircle = 0;
					while (true) {
						cal.set(Calendar.DAY_OF_MONTH, 1);// 先到1号，设月份时不会因今天是29至31号而进到下个月
						cal.set(Calendar.MONTH, initMonth - 1);
						int Mondays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
						if (initDay > Mondays) {
							yearCircle++;
							cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						} else {
							break;
						}
					}
					// 顺延到包含该日的年份
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					// Rebuilds the date as the found year plus zero-padded initMonth and initDay:
					// month 3, day 7 gives -03-07.
					if (initMonth < 10) {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth)
									.append("-0").append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth).append("-")
									.append(initDay).toString();
						}
					} else {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-0")
									.append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-")
									.append(initDay).toString();
						}
					}
					
					// 判断日期
					int everyYearRemove1 = compareDate(tpDate, curYearMaxDate);
					// The date is kept for this year when it is on or before 31 December and on or
					// after today. Otherwise one year is added, and for 29 February further years
					// are added until one has that day.
					int everyYearRemove2 = compareDate(tpDate, nowDate);
					
					if (!((everyYearRemove1 == 1 || everyYearRemove1 == 2) && (everyYearRemove2 == 1 || everyYearRemove2 == 0))) {
						if (yearCircle == 0) {
							cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
							// 2 月 29 日：再顺延到有这一天的年份
							while (initDay > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
								cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
							}
						}
						overCount = 0;
					} else {
						if (DateUtil.parseDateTime(tpDate + " " + tpTime)
								.getTime() > System.currentTimeMillis()) {
							overCount = 0;
						} else {
							overCount++;
						}
					}
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					if (initMonth < 10) {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth)
									.append("-0").append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth).append("-")
									.append(initDay).toString();
						}
					} else {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-0")
									.append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-")
									.append(initDay).toString();
						}
					}
					String[] yearDateParts = tpDate.split("-");
					cal.set(Calendar.YEAR, Integer.parseInt(yearDateParts[0]));
					cal.set(Calendar.MONTH,
							Integer.parseInt(yearDateParts[1]) - 1);
					cal.set(Calendar.DAY_OF_MONTH,
							Integer.parseInt(yearDateParts[2]));

					// This year's occurrence time has passed, so move to the next year that has
					// the day.
					if (overCount != 0) {
						// 今年已过期则顺延到下一个包含该日的年份
						cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						while (true) {
							cal.set(Calendar.DAY_OF_MONTH, 1);// 先到1号，设月份时不会因今天是29至31号而进到下个月
							cal.set(Calendar.MONTH, initMonth - 1);
							int Mondays = cal
									.getActualMaximum(Calendar.DAY_OF_MONTH);
							if (initDay > Mondays) {
								cal.set(Calendar.YEAR,
										cal.get(Calendar.YEAR) + 1);
							} else {
								break;
							}
						}
						tpDate = DateTimeHelper.formatDateTimetoString(
								cal.getTime(), "yyyy-MM-dd");
						if (initMonth < 10) {
							if (initDay < 10) {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append("0").append(initMonth)
										.append("-0").append(initDay)
										.toString();
							} else {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append("0").append(initMonth)
										.append("-").append(initDay)
										.toString();
							}
						} else {
							if (initDay < 10) {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append(initMonth).append("-0")
										.append(initDay).toString();
							} else {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append(initMonth).append("-")
										.append(initDay).toString();
							}
						}
					}

					tempTpDate = tpDate;
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(每年)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate
								+ " " + tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					hms.add(hm);
					tpExecuteCount++;

					nextDate = tempTpDate;
					String[] tempDates = nextDate.split("-");
					tpDay = 0;
					// Yearly series store the month-day, such as "03-07", and no day of month.
					tpMonthDay = new StringBuilder(tempDates[1]).append("-")
							.append(tempDates[2]).toString();

					// 计算下一年的日期
					cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
					while (true) {
						cal.set(Calendar.DAY_OF_MONTH, 1);// 先到1号，设月份时不会因今天是29至31号而进到下个月
						cal.set(Calendar.MONTH, initMonth - 1);
						int Mondays = cal
								.getActualMaximum(Calendar.DAY_OF_MONTH);
						if (initDay > Mondays) {
							cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						} else {
							break;
						}
					}
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					if (initMonth < 10) {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth)
									.append("-0").append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth).append("-")
									.append(initDay).toString();
						}
					} else {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-0")
									.append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-")
									.append(initDay).toString();
						}
					}
					key_tpLastDate = tpDate;
				} else if (lunarType == 1) {

					// Yearly by lunar date: the month and day are padded to "MM-dd", and
					// queryLunartoSolarList returns the next solar date after today for that lunar
					// day. If the lookup returns null, the get below throws and the method returns
					// false.
					String monthDay = "";
					if (initMonth < 10) {
						if (initDay < 10) {
							monthDay = "0" + initMonth + "-0" + initDay;
						} else {
							monthDay = "0" + initMonth + "-" + initDay;
						}
					} else {
						if (initDay < 10) {
							monthDay = new StringBuilder(String
									.valueOf(initMonth)).append("-0").append(
									initDay).toString();
						} else {
							monthDay = new StringBuilder(String
									.valueOf(initMonth)).append("-").append(
									initDay).toString();
						}
					}
					Map<String, String> resultMap = queryLunartoSolarList(monthDay);
					tpDate = resultMap.get("solarDate");
					
					tempTpDate = tpDate;
					
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(每年农历)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate + " "
								+ tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					hms.add(hm);
					tpExecuteCount++;

					nextDate = tempTpDate;
					String[] tempDates = nextDate.split("-");
					tpDay = 0;
					tpMonthDay = new StringBuilder(tempDates[1]).append("-")
							.append(tempDates[2]).toString();
					tpLcDate = monthDay;
					// The content gets a prefix built from lunarMonth and lunarDay, so the series
					// text and the created notice both show the lunar date.
					tpContent = "[农历"
							+ resultMap.get("lunarMonth")
							+ "月"
							+ resultMap.get("lunarDay")
							+ "日]"
							+ tpContent;
					// For lunar series, tpDate and key_tpLastDate both hold the same occurrence;
					// no later date is computed here.
					key_tpLastDate = tpDate;
				}

				if (!"".equals(key_tpLastDate)) {
					tpLastDate = key_tpLastDate;
				}

				break;
			// Important day. With lunarType 0 it repeats a solar month-day like the yearly case,
			// except that the month is set without first moving to day 1.
			case 10://重要日
				if (lunarType == 0) {
					int yearCircle = 0;
					while (true) {
						cal.set(Calendar.MONTH, initMonth - 1);
						int Mondays = cal
								.getActualMaximum(Calendar.DAY_OF_MONTH);
						if (initDay > Mondays) {
							yearCircle++;
							cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						} else {
							break;
						}
					}
					// 顺延到包含该日的年份
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					if (initMonth < 10) {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth)
									.append("-0").append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth).append("-")
									.append(initDay).toString();
						}
					} else {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-0")
									.append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-")
									.append(initDay).toString();
						}
					}
					
					// 判断日期
					int everyYearRemove1 = compareDate(tpDate, curYearMaxDate);
					int everyYearRemove2 = compareDate(tpDate, nowDate);
					
					// Same acceptance rule as the yearly case. When the date is rejected, only one
					// year is added, without the extra 29 February loop.
					if (!((everyYearRemove1 == 1 || everyYearRemove1 == 2) && (everyYearRemove2 == 1 || everyYearRemove2 == 0))) {
						if (yearCircle == 0) {
							cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						}
						overCount = 0;
					} else {
						if (DateUtil.parseDateTime(tpDate + " " + tpTime)
								.getTime() > System.currentTimeMillis()) {
							overCount = 0;
						} else {
							overCount++;
						}
					}
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					if (initMonth < 10) {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth)
									.append("-0").append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth).append("-")
									.append(initDay).toString();
						}
					} else {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-0")
									.append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-")
									.append(initDay).toString();
						}
					}
					String[] yearDateParts = tpDate.split("-");
					cal.set(Calendar.YEAR, Integer.parseInt(yearDateParts[0]));
					cal.set(Calendar.MONTH,
							Integer.parseInt(yearDateParts[1]) - 1);
					cal.set(Calendar.DAY_OF_MONTH,
							Integer.parseInt(yearDateParts[2]));

					if (overCount != 0) {
						// 今年已过期则顺延到下一个包含该日的年份
						cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						while (true) {
							cal.set(Calendar.MONTH, initMonth - 1);
							int Mondays = cal
									.getActualMaximum(Calendar.DAY_OF_MONTH);
							if (initDay > Mondays) {
								cal.set(Calendar.YEAR,
										cal.get(Calendar.YEAR) + 1);
							} else {
								break;
							}
						}
						tpDate = DateTimeHelper.formatDateTimetoString(
								cal.getTime(), "yyyy-MM-dd");
						if (initMonth < 10) {
							if (initDay < 10) {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append("0").append(initMonth)
										.append("-0").append(initDay)
										.toString();
							} else {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append("0").append(initMonth)
										.append("-").append(initDay)
										.toString();
							}
						} else {
							if (initDay < 10) {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append(initMonth).append("-0")
										.append(initDay).toString();
							} else {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append(initMonth).append("-")
										.append(initDay).toString();
							}
						}
					}

					tempTpDate = tpDate;
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(重要日)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate
								+ " " + tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					hms.add(hm);
					tpExecuteCount++;

					nextDate = tempTpDate;
					String[] tempDates = nextDate.split("-");
					tpDay = 0;
					tpMonthDay = new StringBuilder(tempDates[1]).append("-")
							.append(tempDates[2]).toString();

					// 计算下一年的日期
					cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
					while (true) {
						cal.set(Calendar.MONTH, initMonth - 1);
						int Mondays = cal
								.getActualMaximum(Calendar.DAY_OF_MONTH);
						if (initDay > Mondays) {							
							cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						} else {
							break;
						}
					}
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					if (initMonth < 10) {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth)
									.append("-0").append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth).append("-")
									.append(initDay).toString();
						}
					} else {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-0")
									.append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-")
									.append(initDay).toString();
						}
					}
				} else if (lunarType == 1) {
					// Lunar important day: the holiday is looked up by name, using the content
					// itself as the name, with holidayType 1. A null result, meaning no future
					// holiday of that name, makes size() throw and the method returns false.
					String monthDay = "";
					String lunaDate = "";
					Map<String, String> resultMap = queryLunarAndSolarList(lunarType,tpContent);
					
					if (resultMap.size() > 0) {
						tpDate = resultMap.get("holidayDate");
						monthDay = resultMap.get("lunarDate");
						if (!"".equals(resultMap.get("lunarDate"))) {
							// When the holiday has a lunar date, its description is appended to
							// the content in brackets.
							lunaDate = "[农历" + resultMap.get("dateDesc") + "]";
						}
					}
					
					tempTpDate = tpDate;
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(重要日)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate + " "
								+ tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					hms.add(hm);
					tpExecuteCount++;

					nextDate = tempTpDate;
					String[] tempDates = nextDate.split("-");
					tpDay = 0;
					tpMonthDay = new StringBuilder(tempDates[1]).append("-")
							.append(tempDates[2]).toString();
					tpLcDate = monthDay;
					tpContent = tpContent + lunaDate;//农历
				}

				// For important days, tpLastDate is the occurrence itself.
				tpLastDate = nextDate;
				break;
				
			default:
				break;
			}

			SQLiteDatabase sqldb = helper.getReadableDatabase();
			String alarmResultFromTime = "";
			
			// alarmDate has the form "yyyy-MM-dd HH:mm:ss". Its first 16 characters give the
			// minute-precision time, stored as both the next-creation time and the alarm-from
			// time. If alarmDate came out empty, both are stored empty.
			if(hms.get(0).get("alarmDate").length() > 16){
				alarmResultFromTime = hms.get(0).get("alarmDate").substring(0,16);
			}
			
			// The new series key is the next negative key_id, read before the insert.
			int keyid_befor=getLocalId(-1,"LocateRepeatNoticeTable", "key_id");
			// Positional insert. In the column order used by sysAddLocalRepeatANoticeData, the
			// literals fill key_tpType 0, locateNoId 0, holiday name '', separate flag 0, holiday
			// repeat type 0, colour 2, parent 0, tType 0, member count 0 and recipient name ''.
			// The 25 bound values include the week as key_tpCurWeek, and alarmResultFromTime
			// appears twice.
			String repeatnoticesql = "insert into LocateRepeatNoticeTable values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,0,?,?,?,0,?,?,?,?,?,'',0,0,2,?,0,0,0,'',?)";
			sqldb.execSQL(repeatnoticesql, new Object[] {
					getLocalId(1, "LocateRepeatNoticeTable", "ID"), keyid_befor,
					tpAlarmSound, tpAlarmSoundDesc, tpBeforTime, tpContent,
					key_tpCreateTime, key_tpDataType, tpDate,
					key_tpDisplayAlarm, tpIsRemind, key_tpLastDate,
					tpOpenState, tpPostpone, tpTime, key_tpUpdateTime,
					tpUserId, locateUpdateState, alarmResultFromTime, week,
					tpDay, tpMonthDay, tpLcDate, alarmResultFromTime,
					isStarred });
            
			// Reading the minimum again after the insert gives keyid_befor minus one only if the
			// insert landed, so this comparison confirms the series row exists before any notice
			// is tied to it.
			int keyid_last=getLocalId(-1, "LocateRepeatNoticeTable", "key_id");
			// 闹钟开启时写入本地提醒数据
			if(keyid_last<keyid_befor&&tpOpenState!=0){        				      
				// Each collected occurrence becomes a notice with colorType 2, tpId set to the new
				// key_id, sourceType 1, and today's date as its original date.
				for (HashMap<String, String> thm : hms) {
					addLocalNoticeData(tpTime, tpAlarmSound, tpAlarmSoundDesc, tpBeforTime, tpLastDate, 2, key_tpDisplayAlarm, 1, "", "", "", tpIsRemind, tpContent, thm.get("tempTpDate"), tpPostpone, tpUserId, "", locateUpdateState, keyid_befor, thm.get("tpSource"), DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd"), 1, 0, "", 0, 0, 0, 0, 0,isStarred);
				}
			}
        
			wbValid = true;
		} catch (Exception e) {
			wbValid = false;
			e.printStackTrace();
		}

		return wbValid;
	}
	
	//----------------周期性提醒---------------------开始-------------------
	/****
	 *获取本地周期性提醒数据 
	 */
	private List<Map<String,String>> getLocalRepeatANoticeDataByCursor(Cursor cursor){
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
		}
		cursor.close();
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
				holidayRepeatSql=" and key_tpParentId>0 ";
			}
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			// Before reading, yearly and important-day rows get key_tpDate set to the date part of
			// locateNextCreatTime wherever the two differ. key_tpDate then shows the next
			// occurrence: a next-creation time "…-03-07 08:00" sets the matching yyyy-MM-dd.
			sqldb.execSQL("update LocateRepeatNoticeTable set key_tpDate=substr(locateNextCreatTime,1,10) where (key_tpDataType=4 or key_tpDataType=10) and key_tpDate!=substr(locateNextCreatTime,1,10)");//节假日和每年重复的数据更新年月日
			String sql = "select * from LocateRepeatNoticeTable where key_tpDataType=1 and locateUpdateState!=3 and key_tpTType=?"+holidayRepeatSql +" ORDER BY key_tpTime ASC";//每天重复
			String sql_2 = "select * from LocateRepeatNoticeTable where key_tpDataType=2 and locateUpdateState!=3 and key_tpTType=?"+holidayRepeatSql+" ORDER BY key_tpCurWeek ASC,key_tpTime ASC";//每周重复
			String sql_3 = "select * from LocateRepeatNoticeTable where key_tpDataType=3 and locateUpdateState!=3 and key_tpTType=?"+holidayRepeatSql+" ORDER BY key_tpDay ASC,key_tpTime ASC";//每月重复
			String sql_4 = "select * from LocateRepeatNoticeTable where key_tpDataType=4 and locateUpdateState!=3 and key_tpTType=?"+holidayRepeatSql+" ORDER BY key_tpMonthDay ASC,key_tpTime ASC";//每年重复
			String sql_10 = "select * from LocateRepeatNoticeTable where key_tpDataType=10 and locateUpdateState!=3 and key_tpTType=?"+holidayRepeatSql+" ORDER BY key_tpMonthDay ASC,key_tpTime ASC";//节假日重复
			// ttype is bound in each of the five queries. The parent filter is fixed text.
			String[] typeArgs = new String[]{ttype};
			Cursor cursor = sqldb.rawQuery(sql, typeArgs);
			// Each helper call closes the cursor it was given, so reusing the variable for the
			// next query leaves no earlier cursor open.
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
	/**
	 * Removes a series. First its future generated notices are removed through
	 * deleteRepeatLocalNotice. Then the series row itself is deleted outright for a negative
	 * key_id, or flagged 3 with a new update time for a positive one. The method returns true
	 * whenever no exception is raised, even if the notice step reported false and the series row
	 * was left as it was.
	 */
	public boolean deleteLocalRepeatANoticeData(String key_id){
		boolean flag = false;
		try{
			//周期性提醒需要根据其今天及以后的数据
			if(deleteRepeatLocalNotice(key_id)){
				String key_tpUpdateTime =  DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd HH:mm:ss");
				SQLiteDatabase sqldb = helper.getReadableDatabase();
				String sql="";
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
				if(cursor.moveToFirst()){
					dataState = cursor.getInt(cursor.getColumnIndex("key_tpDataType"));
					resultTime = cursor.getString(cursor.getColumnIndex("key_tpLocateAlarmFromTime"));
				}
			}
			// Values of ten characters or fewer, including an empty string, skip the shift and are
			// written back unchanged.
			if(resultTime.length()>10){
			if(System.currentTimeMillis()<DateUtil.parseDateTime(resultTime).getTime()){
				if(dataState==1){//每天重复
					Calendar cal = Calendar.getInstance();
					cal.setTime(DateUtil.parseDateTime(resultTime));
					// For example, a daily series at "…-05 08:00" that is still ahead becomes
					// "…-06 08:00".
					cal.add(Calendar.DATE, 1);
					resultTime = DateTimeHelper.formatDateTimetoString(cal.getTime(),"yyyy-MM-dd HH:mm");
				}else if(dataState==2){//每周重复
					Calendar cal = Calendar.getInstance();
					cal.setTime(DateUtil.parseDateTime(resultTime));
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
			// dataType, "1" or "2", is concatenated into the SQL; the time and key_id are bound.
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
		updateMap=updateMap.substring(0, updateMap.lastIndexOf(","));
		String sql ="update LocateRepeatNoticeTable set "+updateMap+" "+sqlWhere;
		try{
			sqldb.execSQL(sql, bindArgs.toArray());
			isOk=true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return isOk;
	}
	
	/**
	 * True for an optional sign followed by digits with an optional fraction, or for a bare
	 * fraction: "12", "-3.5" and ".5" pass, while "1." and "1e3" do not. The empty string is
	 * rejected first. A lone "+" or "-" also passes, because the second alternative can match
	 * nothing.
	 */
	public static boolean isNum(String str){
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
	 * Returns the key_tpDataType of the series with the bound key_id as text, or an empty string
	 * when there is no such series or the query fails.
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
	 * Returns the content of every important-day series, including deleted ones, because no state
	 * filter is applied.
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
		// Collects upcoming alarms in two passes and sorts them. The first pass takes one-off
		// alarms (postpone 0) whose alarmResultTime is now or later. The second takes postponed
		// rows and re-times them to today, or to tomorrow if today's time has passed. Both passes
		// skip rows flagged 3, finished rows, tType 1 rows and rows not marked for push. alarmId
		// numbers the entries from 1 in collection order, before sorting.
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		String nowTime = DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd HH:mm");
		int alarmId = 0;
		// alarmResultTime and nowTime share the yyyy-MM-dd HH:mm format, so the text comparison
		// keeps alarms from the current minute onward.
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
				// A postponed alarm ignores its stored date and uses today's date plus
				// alarmClockTime minus beforTime: "07:00" with 10 gives 06:50. If that moment has
				// passed, the next step moves it to tomorrow at 06:50.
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
			// Sorts the combined list by alarmResultTime, earliest first. If any time fails to
			// parse, the exception is caught and the list is returned in whatever order the sort
			// left it.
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


    /**
     * Brings generated notices up to date for every open series not flagged 3, of any team type.
     * For each series it first sets future notices that were flagged 3 back to state 2. Then, by
     * type, it makes sure the next occurrences exist, updates locateNextCreatTime, and adds a
     * missed past occurrence. The finally block moves every postponed notice to today. Returns
     * false only when an exception escapes the per-type handling.
     */
    public boolean addRepeatToNoticeData_temp() {
        SQLiteDatabase sqldb = helper.getReadableDatabase();
        String nowDate = DateTimeHelper.formatDateTimetoString(new Date(),
                "yyyy-MM-dd");
        Cursor curPost;
        try {
            // Unlike addRepeatToNoticeData, this query does not restrict key_tpTType.
            String sql = "select * from LocateRepeatNoticeTable where locateUpdateState!=3 and key_tpOpenState=1  ORDER BY key_tpDataType ASC";
            Cursor cursor = sqldb.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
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
                        if (cTemp.getCount() > 0) {
                            while (cTemp.moveToNext()) {
                                Map<String, String> upMap = new HashMap<String, String>();
                                upMap.put("locateUpdateState", "2");
                                upMap.put("orderId", cTemp.getString(cTemp.getColumnIndex("orderId")));
                                updateLocalNoticeData(upMap, " where orderId=" + cTemp.getInt(cTemp.getColumnIndex("orderId")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cTemp.close();
                    }

                    switch (sqldata) {
                        // Daily. tempAdd is yesterday, or today if today's time has passed; it is
                        // the date checked for a missed occurrence. nextDate is tomorrow and
                        // nextNextDate the day after.
                        case 1: {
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

                            if(DateUtil.parseDateTime(nowDate + " " + cursor.getString(cursor.getColumnIndex("key_tpTime"))).getTime() < System.currentTimeMillis()) {
                                tempAdd = nowDate;
                            }
                            String nowDateStringHHmm = DateTimeHelper
                                    .formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm");
                            // result1 counts this series' notices whose alarm is still ahead.
                            // result2 counts those dated tempAdd.
                            String pastSqlTomorrow = "select count(*) from LocateAllNoticeTable "
                                    + " where "
                                    + " tpId="
                                    + cursor.getInt(cursor.getColumnIndex("key_id"))
                                    + " and alarmResultTime >'" + nowDateStringHHmm + "'";
                            String noBackSql = "select count(*) from LocateAllNoticeTable where "
                                    + " tpId="
                                    + cursor.getInt(cursor.getColumnIndex("key_id"))
                                    + " and noticeDate ='" + tempAdd + "'";

                            Cursor cursor2 = sqldb.rawQuery(pastSqlTomorrow, null);
                            Cursor cursor3 = sqldb.rawQuery(noBackSql, null);

                            try {
                                cursor2.moveToFirst();
                                cursor3.moveToFirst();

                                int result1 = cursor2.getInt(0);
                                int result2 = cursor3.getInt(0);

                                Map<String, String> upMap = new HashMap<String, String>();

                                // 如果今天的通知时间没有过，
                                // 那么今天就创建本地通知
                                Date date = DateUtil.parseDateTime(nowDate + " " + cursor.getString(cursor.getColumnIndex("key_tpTime")));
                                long timeNow = date.getTime();
                                // If today's time is still ahead: with one future notice, only
                                // tomorrow is added; with none, both today and tomorrow; with
                                // more, nothing. In every branch locateNextCreatTime becomes
                                // today.
                                if (timeNow > System.currentTimeMillis()) {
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
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", nowDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                    }
                                } else {

                                    // If today's time has passed: with one future notice, the day
                                    // after tomorrow is added; with none, tomorrow and the day
                                    // after; with more, nothing. locateNextCreatTime becomes
                                    // tomorrow. For example, at 10:00 with key_tpTime 08:00 and no
                                    // future notices, tomorrow and the day after are created.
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
                                        upMap.clear();
                                        upMap.put("locateNextCreatTime", nextDate);
                                        upMap.put("key_id", cursor.getString(cursor
                                                .getColumnIndex("key_id")));
                                    }
                                }

                                //更新作为循环数据的下次通知时间
                                updateSynRepeatANoticeData(upMap," where key_id =" +
                                        cursor.getString(cursor.getColumnIndex("key_id")));

                                // locateNextCreatTime here is the value read from the cursor row
                                // for this series.
                                Calendar tempCalTom = Calendar.getInstance();
                                tempCalTom.setTime(DateUtil.parseDate(cursor.getString(cursor
                                        .getColumnIndex("locateNextCreatTime"))));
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
                        // Weekly. Dates come from WeekToDate.getWeekToDate with offsets -1, 0 and
                        // 1 and the series' key_tpCurWeek. The count ranges use days 1 and 7 of
                        // offsets 0 and 1.
                        case 2: {
                            WeekToDate.getWeekToDate(-1, 1);
                            WeekToDate.getWeekToDate(-1, 7);
                            String startNoticeBackDate = WeekToDate.getWeekToDate(0, 1);
                            String endNoticeBackDate = WeekToDate.getWeekToDate(0, 7);
                            String startNoticNextWeekkDate = WeekToDate
                                    .getWeekToDate(1, 1);
                            String endNoticeNextWeekDate = WeekToDate.getWeekToDate(1, 7);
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
                            // noticeWeekDate is the offset-0 date if its time has passed,
                            // otherwise the offset -1 date. It is the candidate for a missed
                            // occurrence.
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

                            // beforWeekStr counts this series' notices within offset 0's range,
                            // NextWeekStr does the same for offset 1, and noBackWeekSql counts
                            // those on noticeWeekDate.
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

                                // If the offset-0 occurrence is still ahead, it is created when
                                // offset 0's range has no notice. Otherwise the offset-1
                                // occurrence is created when that range has none. Either way,
                                // locateNextCreatTime is set to the chosen date.
                                if (DateUtil
                                        .parseDateTime(
                                                noticeBackWeekDate
                                                        + " "
                                                        + cursor.getString(cursor
                                                        .getColumnIndex("key_tpTime"))).getTime() > System.currentTimeMillis()) {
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
                        // Monthly. Each candidate date takes the yyyy-MM- prefix of a
                        // WeekToDate.getMaxMinToDate result for offsets -1, 0 and 1 and appends
                        // key_tpDay padded to two digits, so 7 becomes 07. The offset 0 and offset
                        // 1 bounds define the count ranges.
                        case 3: {
                            String startUpdateMonthDate = WeekToDate.getMaxMinToDate(-1, 0);
                            WeekToDate.getMaxMinToDate(-1, 1);

                            String startNoticeMonthDate = WeekToDate.getMaxMinToDate(0, 0);
                            String endNoticeMonthDate = WeekToDate.getMaxMinToDate(0, 1);

                            String startNoticNextMonthkDate = WeekToDate.getMaxMinToDate(1, 0);
                            String endNoticeNextMonthDate = WeekToDate.getMaxMinToDate(1, 1);

                            int monthNumber = cursor.getInt(cursor.getColumnIndex("key_tpDay"));
                            Integer.parseInt(nowDate.substring(8, 10));
                            String monthNumbers;
                            if (monthNumber < 10) {
                                monthNumbers = "0" + monthNumber;
                            } else {
                                monthNumbers = String.valueOf(monthNumber);
                            }

                            String noticeBackDayMonthDate = startUpdateMonthDate.substring(0, 8) + monthNumbers;
                            String noticeMonthDate = startNoticeMonthDate.substring(0, 8) + monthNumbers;
                            String noticeNextMonthDate = startNoticNextMonthkDate.substring(0, 8) + monthNumbers;

                            // 最近一次已到的通知日期
                            String noticeBackMonthDate;
                            // noticeBackMonthDate is the offset-0 date if its time has passed,
                            // otherwise the offset -1 date.
                            if (DateUtil.parseDateTime(noticeMonthDate + " " + cursor.getString(cursor.getColumnIndex("key_tpTime"))).getTime() < System.currentTimeMillis()) {
                                noticeBackMonthDate = noticeMonthDate;
                            } else {
                                noticeBackMonthDate = noticeBackDayMonthDate;
                            }

                            // The three counts cover this month's range, next month's range, and
                            // the single candidate date for a missed occurrence.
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

                                // Same choice as the weekly case, using this month's and next
                                // month's ranges and dates.
                                if (DateUtil.parseDateTime(noticeMonthDate + " " + cursor.getString(cursor.getColumnIndex("key_tpTime"))).getTime() > System.currentTimeMillis()) {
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
                        // Yearly. A key_tpLcDate longer than two characters marks a lunar series;
                        // queryLunartoSolarList converts it to the next solar date after today. A
                        // null result skips the series.
                        case 4: {

                            if (cursor.getString(cursor
                                    .getColumnIndex("key_tpLcDate")).length() > 2) {

                                Map<String, String> mapDate = queryLunartoSolarList(cursor
                                        .getString(cursor
                                                .getColumnIndex("key_tpLcDate")));
                                if (mapDate != null) {
                                    String nextyearCreaDate = mapDate.get("solarDate");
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
                                        // A notice is created only when none of the series'
                                        // notices has a future alarm. In both branches key_tpDate
                                        // and locateNextCreatTime move to the converted date.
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

                                // Solar yearly: numberYear is the year after the current one,
                                // taken from Calendar plus one year. key_tpMonthDay is appended to
                                // it to form dates such as numberYear-03-07.
                                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar c = Calendar.getInstance();
                                c.add(Calendar.YEAR, 1);
                                int numberYear = Integer.parseInt(sf.format(c.getTime()).substring(0, 4));

                                // 最近一次已到的通知日期
                                String nextNoticeDt;
                                // nextNoticeDt is numberYear's date if that moment has passed,
                                // otherwise the date one year earlier. It is the candidate for a
                                // missed occurrence.
                                if (DateUtil.parseDateTime(numberYear + "-" + cursor.getString(cursor
                                        .getColumnIndex("key_tpMonthDay")) + " " + cursor.getString(cursor
                                        .getColumnIndex("key_tpTime"))).getTime() < System.currentTimeMillis()) {
                                    nextNoticeDt = numberYear + "-" + cursor.getString(cursor
                                            .getColumnIndex("key_tpMonthDay"));
                                } else {
                                    nextNoticeDt = (numberYear - 1) + "-" + cursor.getString(cursor
                                            .getColumnIndex("key_tpMonthDay"));
                                }

                                // The count ranges use text bounds: numberYear N gives noticeDate
                                // from N-01-01 up to, but not including, (N+1)-01-01.
                                String beforYeartStr = "select count(*) from LocateAllNoticeTable where  tpId="
                                        + cursor.getInt(cursor.getColumnIndex("key_id"))
                                        + " and noticeDate>='" + numberYear + "-01-01' and noticeDate<'" + (numberYear + 1) + "-01-01'";
                                String NextYearStr = "select count(*) from LocateAllNoticeTable where tpId="
                                        + cursor.getInt(cursor.getColumnIndex("key_id"))
                                        + " and noticeDate>='" + (numberYear + 1) + "-01-01' and noticeDate<'" + (numberYear + 2) + "-01-01'";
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
                                    // If numberYear's occurrence is still ahead, it is created
                                    // when numberYear has no notice. Otherwise the following
                                    // year's is created when that year has none.
                                    // locateNextCreatTime follows the chosen date.
                                    if (DateUtil.parseDateTime(numberYear + "-" + cursor.getString(cursor
                                            .getColumnIndex("key_tpMonthDay")) + " " + cursor.getString(cursor
                                            .getColumnIndex("key_tpTime"))).getTime() > System.currentTimeMillis()) {
                                        String noBacktNoticeDt = numberYear + "-" + cursor.getString(cursor
                                                .getColumnIndex("key_tpMonthDay"));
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

                cursor.close();


            }
            // Returned after the loop; the finally block below still runs before the caller
            // receives the value.
            return true;
        } catch (Exception e1) {
            return false;
        } finally {
            // 延后的通知改到今天
            String sqlPostpone = "select orderId from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and postpone=1";
            curPost = sqldb.rawQuery(sqlPostpone, null);
            try {
                Map<String, String> upMap = new HashMap<String, String>();
                upMap.put("locateUpdateState", "2");

                while (curPost.moveToNext()) {
                    upMap.put("orderId", curPost.getString(curPost.getColumnIndex("orderId")));
                    upMap.put("noticeDate", nowDate);
                    updateLocalNoticeData(upMap, " where orderId=" + upMap.get("orderId"));

                }
                curPost.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * 添加重复日程到定位时间表
	 * 判断存不存在，存在并不操作，不存在就添加
	 * @return false -处理重复日程时出现异常 true -处理完成
	 */
	public boolean addRepeatToNoticeData(){
		// Creates the next notice for each open series of team type 0 that is not flagged 3,
		// guided by locateNextCreatTime and key_tpSeparateFlag. For each series it first sets
		// future notices that are flagged 3 and have a positive orderId back to state 2. Then it
		// adds one occurrence when none of the series' notices has an alarm still ahead. It
		// records that occurrence's alarm time as both locateNextCreatTime and
		// key_tpLocateAlarmFromTime. Postponed notices are moved to today in the finally block. An
		// escaping exception stops the loop and returns false.
		SQLiteDatabase db = helper.getReadableDatabase();
		String  nowDate = DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd");
		try {
			String sql = "select * from LocateRepeatNoticeTable where locateUpdateState!=3 and key_tpOpenState=1 and key_tpTType=0 ORDER BY key_tpDataType ASC";
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				// maps is shared by all series and cleared before each use.
				Map<String, String> maps = new HashMap<String, String>();
				while (true) {
					int tpDataType = cursor.getInt(cursor.getColumnIndex("key_tpDataType"));
					//闹钟时间还没到但状态为3的定位数据，改回状态2
					String query = "select orderId from LocateAllNoticeTable where  tpId=" +cursor.getInt(cursor.getColumnIndex("key_id")) +
							" and alarmResultTime >'"+DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd HH:mm")+"' and locateUpdateState=3 and orderId > 0" ;
					Cursor cursorTemp = null;
					try {
						cursorTemp = db.rawQuery(query, null);
						if(cursorTemp.getCount()>0){
							while(cursorTemp.moveToNext()){
								Map<String, String> upMap = new HashMap<String, String>();
								upMap.put("locateUpdateState","2");
								upMap.put("orderId",cursorTemp.getString(cursorTemp.getColumnIndex("orderId")));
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
						calss.add(Calendar.DATE, +1);
						String  tomorrow = DateTimeHelper.formatDateTimetoString(calss.getTime(), "yyyy-MM-dd");
						String queryEveryDay = "select count(*) from LocateAllNoticeTable  where  tpId="+cursor.getInt(cursor.getColumnIndex("key_id")) +
								" and alarmResultTime >'"+DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm") +"'" ;
						// b counts this series' notices whose alarmResultTime is after the current
						// minute.
						Cursor b = db.rawQuery(queryEveryDay, null);
						try {
							b.moveToFirst();
							int cEveryDay = b.getInt(0);
							//今天的闹钟时间已过则用第二天
							String noteDate;
							// Daily occurrence: today if key_tpTime is still ahead, otherwise
							// tomorrow.
							if(DateUtil.parseDateTime(nowDate+" "+cursor.getString(cursor.getColumnIndex("key_tpTime"))).getTime() > System.currentTimeMillis()){
								noteDate = nowDate;
							}else{
								noteDate = tomorrow;
							}
							// Once now is past locateNextCreatTime, a notice is added if the
							// series has no future alarm. Before that moment, one is added only if
							// key_tpSeparateFlag is 0. A flag of 1, set by
							// updateLocalRepeatAlarmFromTime, therefore holds creation back until
							// the stored time passes.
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
									Calendar cd = Calendar.getInstance();
									// The stored next-creation time is the occurrence's alarm
									// moment, not the event time: "21:00" with 15 lead minutes
									// stores "…20:45".
									cd.setTime(DateUtil.parseDateTime(noteDate+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))));
									cd.add(Calendar.MINUTE, -cursor.getInt(cursor.getColumnIndex("key_tpBeforTime")));//减去提前提醒的分钟数
									String alarmResultStartTime =  DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
									maps.put("key_tpLocateAlarmFromTime", alarmResultStartTime);
									maps.put("key_tpSeparateFlag", "0");
									maps.put("locateNextCreatTime", alarmResultStartTime );
									maps.put("key_id", cursor.getString(cursor.getColumnIndex("key_id")));
									this.updateSynRepeatANoticeData(maps, " where key_id ="+cursor.getString(cursor.getColumnIndex("key_id")));
								}
							}else if(cursor.getInt(cursor.getColumnIndex("key_tpSeparateFlag"))==0 && cEveryDay==0){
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
						String  weekSecond = WeekToDate.getWeekToDate(1,  cursor.getInt(cursor.getColumnIndex("key_tpCurWeek")));
						String queryEveryWeek = "select count(*) from LocateAllNoticeTable  where  tpId="+cursor.getInt(cursor.getColumnIndex("key_id")) +
								" and alarmResultTime >'"+DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm")+"'";
						Cursor b = db.rawQuery(queryEveryWeek, null);
						try {
							b.moveToFirst();
							int cEveryWeek = b.getInt(0);
							String nextWeek;
							// If this week's time has passed, next week's date is used instead.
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
						if (k<10){
							str = "0"+ k;
						}else{
							str = String.valueOf(k);
						}
						String newFirstMinDate = firstMinData.substring(0, 8) + str;
						String newSecondMinDate = secondMinData.substring(0, 8) + str;
						String queryEveryMonth = "select count(*) from LocateAllNoticeTable  where  tpId="+cursor.getInt(cursor.getColumnIndex("key_id")) +
								" and alarmResultTime >'"+DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd HH:mm")+"'";
						Cursor b = db.rawQuery(queryEveryMonth, null);
						try {
							b.moveToFirst();
							int cEveryMonth = b.getInt(0);
							String nextMonth;
							// This month's date is used while its time is still ahead, otherwise
							// next month's.
							if(DateUtil.parseDateTime(newFirstMinDate+" " + cursor.getString(cursor.getColumnIndex("key_tpTime"))).getTime()>System.currentTimeMillis()){
								nextMonth = newFirstMinDate;
							}else{
								nextMonth = newSecondMinDate;
							}
							// If the series has a last date, the notice's cdLastDate is set to the
							// occurrence date, so the notice's day count reaches 0 on that day.
							String tpLastDate = "";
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
						// Lunar yearly: a notice is created only when no future alarm exists,
						// without the locateNextCreatTime check used by the other types.
						if(cursor.getString(cursor.getColumnIndex("key_tpLcDate")).length()>2){
							//每年农历：换算成公历日期
							Map<String,String> lunMap = queryLunartoSolarList(cursor.getString(cursor.getColumnIndex("key_tpLcDate")));
							if(lunMap!=null){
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
							// Solar yearly: k is the current year. This year's month-day is used
							// if its time is still ahead, otherwise next year's.
							int  k =Integer.parseInt(sf.format(Calendar.getInstance().getTime()).substring(0, 4));
							String queryEveryYear = "select count(*) from LocateAllNoticeTable  where  tpId="+cursor.getInt(cursor.getColumnIndex("key_id")) +
									" and alarmResultTime >'"+DateTimeHelper.formatDateTimetoString(new Date(),"yyyy-MM-dd HH:mm")+"'";
							Cursor b = db.rawQuery(queryEveryYear, null);
							try {
								b.moveToFirst();
								int cEveryYear = b.getInt(0);
								//今年的日期已过则用明年
								String nextFirstYear = "";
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
							// The holiday name is the content before the first "[", so "Name[...]"
							// gives "Name". Content without "[" makes substring throw, which ends
							// the loop through the outer catch.
							String tpContent = name.substring(0, name.indexOf("["));
							
							// Looks up the next date of that holiday with holidayType 1. A null
							// result skips the series.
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
							SimpleDateFormat   sf   =   new SimpleDateFormat( "yyyy-MM-dd" );   
							Calendar   c = Calendar.getInstance();   
							c.add(Calendar.YEAR, +0);
							// k is the current year; this year's month-day is used while its time
							// is ahead, otherwise next year's.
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
					default:
						break;
					}
					// Moves to the next series, or closes the cursor and leaves the loop after the
					// last one.
					if (!cursor.moveToNext()) {
						cursor.close();
						break;
					}
				}
			}
		} catch (Exception e) {
			return false;
		} finally {
			//被推迟的预设日程改回状态2，日期改为今天
			String sqlPostpone = "select orderId from LocateAllNoticeTable where locateUpdateState!=3 and colorType!=14 and postpone=1";
			// Same pass as in addRepeatToNoticeData_temp: postponed notices move to today. It runs
			// even after a failure in the loop.
			Cursor cursorPostpone = db.rawQuery(sqlPostpone, null);
			try {
				Map<String, String> upMap = new HashMap<String, String>();
				upMap.put("locateUpdateState", "2");
				while(cursorPostpone.moveToNext()){
					upMap.put("orderId", cursorPostpone.getString(cursorPostpone.getColumnIndex("orderId")));
					upMap.put("noticeDate", nowDate);
					this.updateLocalNoticeData(upMap," where orderId="+upMap.get("orderId"));
				}
				cursorPostpone.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * Inserts a tag received as JSON, with state 0, so synLocalTagUp does not send it back.
	 * Missing keys keep the defaults above. Numeric fields, including tagPermissions, are
	 * concatenated without quotes. tagName and tagLastUpdateTime are quoted with single quotes
	 * doubled, so it's becomes 'it''s'. Returns false for null input, a JSON read error or a
	 * failed insert.
	 */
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
		// A null object skips everything and the method returns false.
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
		
			// TID is the local row key; id and tagId are kept exactly as they arrived in the JSON.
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
			// A blank or whitespace-only sound stays empty rather than becoming ".ogg".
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
			// alarmResultTime is noticeDate plus alarmClockTime minus beforTime minutes. A
			// non-numeric beforTime or an unparsable date ends in the catch and the method returns
			// false.
			cd.setTime(DateUtil.parseDateTime(noticeDate + " " + alarmClockTime));
			cd.add(Calendar.MINUTE, -Integer.parseInt(beforTime));
			String alarmResultTime = DateTimeHelper.formatDateTimetoString(cd.getTime(), "yyyy-MM-dd HH:mm");
			
			int ID = getLocalId(1,"LocateAllNoticeTable","ID");
			// A child row keeps its other fields but takes a local negative orderId, which is also
			// written into the third column.
			if(Integer.parseInt(parentId) > 0)
				orderId = String.valueOf(getLocalId(-1,"LocateAllNoticeTable","orderId"));
			// The column order matches addLocalNoticeData's statement; the literal 0 after
			// alarmResultTime is locateUpdateState. Every text value has its single quotes
			// doubled. Numeric strings are inserted as raw text, so a non-numeric value in one of
			// them makes execSQL throw and the method returns false.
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
				// A next-creation value of ten characters or fewer, such as a bare date, is
				// ignored and the default is kept.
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
			// Column order of the repeat table: ID, key_id, sound, description, lead minutes,
			// content, create time, data type, date, display, remind, last date, open state,
			// postpone, time, tpType, update time, user, state, locateNoId, next creation, week,
			// day, month-day, lunar date, holiday name, separate flag, holiday repeat type,
			// colour, alarm-from time, parent, tType, member count, recipient name, starred.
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
	
	/**
	 * Returns orderId, parentId, update time and state of the first notice matching sqlWhere,
	 * including rows flagged 3, or null when none matches or the query fails. sqlWhere follows the
	 * "where" keyword and is used as given. The statement is also printed through SystemOut.
	 */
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
	
	/**
	 * Returns orderId, update time and state of the first notice of series tpId with the bound
	 * original date that is not flagged 3, or null when there is none.
	 */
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
	
	
	
	//=========================================================同步服务==================================
		public Map<String,String> synLocalNoticeForSourceId(String sourceId){
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			Map<String,String> noticeMap = null;
			String sql = "select * from LocateAllNoticeTable where sourceId=?";
			try {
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
		 * The same lookup for a tag by id: id, tagLastUpdateTime and state, or null.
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
		 * The same lookup for a series by key_id: key_id, key_tpUpdateTime and state, or null.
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
		 * Collects top-level notices with a non-zero locateUpdateState, meaning rows changed
		 * locally, as string maps for upload. Content, sound description and source are
		 * URL-encoded as UTF-8, so a space becomes "+". Each map is marked isAndroid "1". An
		 * exception on any row stops the loop and returns the rows built before it.
		 */
		public List<Map<String, String>> synLocalNoticeUp() {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			List<Map<String, String>> ja = new ArrayList<Map<String, String>>();
			try {
				// Child rows, those with parentId other than 0, are not collected here.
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
		 * Returns every tag with a non-zero state as a JSON array, with all columns as strings,
		 * for upload. A failure returns the objects added before it.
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
		 * Returns top-level series with a non-zero state as JSON for upload. The sound's extension
		 * is stripped as in synLocalNoticeUp. Content is not URL-encoded here, and
		 * key_tpSeparateFlag is sent as a number.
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
		
		/**
		 * Counts rows for logging. Type 0 counts notices not flagged 3; 1 counts those not
		 * generated by a series (tpId 0); 2 counts series not flagged 3; 3 counts finished
		 * notices; 4 counts postponed notices. Types 1, 3 and 4 also exclude rows flagged 3. Any
		 * other type leaves sql empty, and the caught failure returns 0.
		 */
		public int synNoticeLog(int type) {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			String sql = "";
			if(type==0){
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
				// This is the number of rows the query returns. If the query fails, the catch
				// leaves result at 0.
				result = cursor.getCount();
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/**
		 * Finds the first row of the solar-to-lunar table whose solarDate is strictly after today
		 * and whose lunarDate ends with monthDay, such as "08-15", ordered by lunarDate. Returns
		 * solarDate, lunarMonth and lunarDay, or null when there is no match or the query fails;
		 * callers test for null.
		 */
		public Map<String, String> queryLunartoSolarList(String monthDay) {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			Date date = new Date();
			String nowDate = DateTimeHelper.formatDateTimetoString(date,"yyyy-MM-dd");
			Map<String,String> sMap = new HashMap<String, String>();
			String sql = "select * from LocateSolarToLunar where solarDate >'"+nowDate+"' and " +
					"lunarDate like ? order by lunarDate asc";
			try {
				// The pattern "%"+monthDay matches only lunarDate values that end with monthDay.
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

	/**
	 * Finds the earliest date, strictly after today, of a named holiday of the given type. Returns
	 * holidayDate, lunarDate and dateDesc, or null when nothing matches or the query fails.
	 */
	public Map<String, String> queryLunarAndSolarList(int lunarType,String holidayName) {
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		Date date = new Date();
		String nowDate = DateTimeHelper.formatDateTimetoString(date,"yyyy-MM-dd");
		Map<String,String> sMap = new HashMap<>();
		// lunarType is an int and is concatenated; the holiday name is bound.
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
	 * Lists alarm sounds, most recently updated first. Returns null on failure.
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
		 * Looks up a sound by its description. Returns an empty map when there is no match and
		 * null on failure, so callers must handle both cases.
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
	 * True when any session row matches sqlWhere, which must begin with "where" or be empty.
	 * Errors are not caught.
	 */
	public boolean getLocalSession(String sqlWhere){
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		String sql = "select * from "+ SessionBean.TABLE +" "+sqlWhere;
		Cursor cursor = sqldb.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return  count>0;
	}
	   /**
	    * Maps the first session row matching sqlWhere, or returns null when there is none. Numeric
	    * columns are read as ints and turned into strings. Errors are not caught.
	    */
	   public Map<String, String> getLocalSessionMap(String sqlWhere){
			Map<String, String> map = null;
		   SQLiteDatabase sqldb = helper.getReadableDatabase();
		   String sql = "select * from "+ SessionBean.TABLE +" "+sqlWhere;
		   Cursor cursor = sqldb.rawQuery(sql, null);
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

	//===========================会话===========================
	/**
	 * 获取本地会话
	 * @return
	 */
	public LinkedList<Map<String, String>> getLocalSessions(){
		// Lists sessions whose deleteType is 0, newest dateTime first, in a LinkedList. Errors are
		// not caught.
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
		cursor.close();
		return mList;
	}

	/**
	 * 新增本地会话
	 * @param sessionBean 会话
	 * @return
	 */
	public boolean addLocalSession(Map<String, String> sessionBean) {
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		// LID is the table maximum plus one; the empty where clause means every row is considered.
		int LID = getLocalId(1, SessionBean.TABLE, SessionBean.LID, "");
		
		// Twelve ? marks follow LID, in column order: ID, content, dataId, dataType, dateTime,
		// headImage, objUid, title, readState, draft, deleteType, deleteId. Numeric fields go
		// through numberArg, so null stays SQL NULL and digits become a Long. Text fields use
		// String.valueOf, so a missing key is stored as the text "null".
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
		// Builds an update that sets only the keys present in sessionBean, each as a bound value,
		// then appends sqlWhere, which must start with "where". count tracks whether a comma is
		// needed. If none of the known keys is present, the SET list is empty, the statement
		// fails, and the method returns false.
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
		// sqlWhere is appended as written; it is not bound.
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
		// Lists trend rows matching sqlWhere, which must begin with "where" or be empty, ordered
		// by ID ascending. Errors are not caught.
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
		cursor.close();
		return mList;
	}

	/**
	 * 新增本地动态
	 * @param trendsBean 动态
	 * @return
	 */
	public boolean addLocalTrends(Map<String, String> trendsBean) {
		SQLiteDatabase sqldb = helper.getReadableDatabase();
		// LID is the table maximum plus one.
		int LID = getLocalId(1, TrendsBean.TABLE, TrendsBean.LID, "");
		
		// Eight bound values follow LID in the table's order: ID, content, dateTime, headImage,
		// uid, dataId, dataType, objUid. This differs from the order in which getLocalTrends reads
		// them. Numbers go through numberArg, and a missing text key is stored as "null".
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
		// Returns time and content of today's unfinished notices that show an alarm and are not
		// flagged 3, either top-level or tType 0 children, ordered by alarm time. Errors are not
		// caught.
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
		cursor.close();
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
		// Same id rule as the three-argument getLocalId: a minimum of -4 gives -5 and a minimum of
		// 3 gives -1. It adds a where clause that only the maximum branch uses; the minimum branch
		// ignores sqlWhere. Any type other than 1 or -1 returns 0.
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
		// Runs one aggregate over a column: ("count", "T", "*", " where x=1") becomes "select
		// count(*) from T where x=1". Names and the where text are used as given. The result is
		// read with getInt, so any fraction from avg or sum is dropped. Any failure returns 0.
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
		// Loads guide events for a pair of repeat values. When secondValue is "2" or "3",
		// firstValue is set to "0" before the lookup. Both values pass through numberLiteral, so
		// non-numeric text throws and the method returns null. Each returned map gets isChoose
		// "1".
		if ("2".equals(secondValue) || "3".equals(secondValue)){
			firstValue = "0";
		}
			List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			try {
				// Both values are rendered as plain integers inside the SQL text rather than
				// bound.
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
					// isChoose marks every loaded guide entry as chosen.
					mMap.put("isChoose", "1");
					mList.add(mMap);
				}
				cursor.close();
			} catch(Exception e){
				return null;
			}
			return mList;
	}

	/**
	 * Converts text to a Long for binding when it parses as an integer: " 42 " gives 42L.
	 * Otherwise the original text is bound, so "1.5" stays text. null stays null and binds as SQL
	 * NULL.
	 */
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

	/**
	 * Renders a number for inline SQL by trimming and reparsing: " 08 " becomes "8". null becomes
	 * the word null, and a comparison with = null is never true in SQL, so it matches no row. Any
	 * non-integer text throws NumberFormatException, which getLocalGuideRepeat catches.
	 */
	private static String numberLiteral(String value) {
		if (value == null) {
			return "null";
		}
		return String.valueOf(Long.parseLong(value.trim()));
	}
}
