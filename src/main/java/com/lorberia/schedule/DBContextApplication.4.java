package com.lorberia.schedule;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorberia.schedule.dao.DBHelper;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.util.DateUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBContextApplication extends Application {

	private DBHelper helper = null;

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
		// Negative ids mark rows created locally that the server has not assigned an id to yet;
		// updateLocalTags deletes such rows outright instead of flagging them. Any type other than
		// 1 or -1 returns 0.
		int result = 0;
		if (type == 1) {
			SQLiteDatabase sqldb = helper.getReadableDatabase();
			try {
				// An aggregate always yields one row, so the count check passes even on an empty
				// table; max() is then NULL, which getInt reads as 0, giving 1.
				String sql = "select max(" + mhinId + ") from " + table;
				Cursor cursor = sqldb.rawQuery(sql, null);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						// Example: ids 1, 4 and 7 give 8.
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
						// Example: a smallest id of -3 gives -4, and a smallest id of 5 or an
						// empty table gives -1, so local ids count down from -1.
						result = cursor.getInt(0);
						if (result < 0) {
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
		// Rows with locateUpdateState 3 are flagged for deletion and stay hidden until removed.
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
			// A failed query returns null, not an empty list, so callers must check for null.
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
				// Tags are stored as braced ids, so tag 5 becomes "%{5}%". The brace stops it
				// matching "{15}".
				String tagPattern = "%{"
						+ cursor.getString(cursor.getColumnIndex("id")) + "}%";
				// The "number" count leaves out colorType 14, while "numberAll" below counts every
				// live notice with the tag.
				String sqlNumber = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and colorType != 14 and tags like ?";
				Cursor cursorNumber = sqldb.rawQuery(sqlNumber,
						new String[] { tagPattern });
				cursorNumber.moveToFirst();
				tagMap.put("number", cursorNumber.getString(0));
				cursorNumber.close();

				String sqlNumberAll = "select count(*) from LocateAllNoticeTable where locateUpdateState!=3 and tags like ?";
				Cursor cursorNumberAll = sqldb.rawQuery(sqlNumberAll,
						new String[] { tagPattern });
				cursorNumberAll.moveToFirst();
				tagMap.put("numberAll", cursorNumberAll.getString(0));
				cursorNumberAll.close();

				tagMap.put("select", "0");
				// With an empty tagId the first row in order is preselected; otherwise the row
				// whose id matches tagId is. A null tagId throws here, and the method returns
				// null.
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
		// Type 1 ignores orderType and always sorts ascending without colorType 14. pageIndex
		// starts at 1: page 3 of size 20 gives "limit 40,20".
		if (type == 1) {
			sql = "select * from LocateAllNoticeTable where locateUpdateState!=3 and tags=?"
					+ " and colorType!=14 order by noticeDate asc limit "
					+ (pageIndex - 1) * pageSize + "," + pageSize;
		} else {
			// An orderType other than 0 or 1 leaves sql null; rawQuery then throws, and the error
			// is caught, so the result is an empty list.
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
			// This uses an exact match, not like, so only notices whose tags value is exactly this
			// one braced tag are returned.
			Cursor cursor = sqldb.rawQuery(sql, new String[] { "{" + tags
					+ "}" });
			// Unlike tagsName, this lookup does not skip deleted tags.
			Cursor cursortag = sqldb.rawQuery(sqlTag, new String[] { tags });
			String tagName = "";
			if (cursortag.moveToNext()) {
				tagName = cursortag.getString(cursortag
						.getColumnIndex("tagName"));
			}
			cursortag.close();
			while (cursor.moveToNext()) {
				Map<String, String> noticeMap = new HashMap<String, String>();
				try {
					Calendar cd1 = Calendar.getInstance();
					cd1.setTime(DateUtil.parseDate(cursor.getString(cursor
							.getColumnIndex("cdLastDate"))));
					// The day count runs from today's midnight to cdLastDate. A date three days
					// ahead gives 3, and past dates go negative. Integer division truncates any
					// part day.
					Long lastDa = cd1.getTimeInMillis();
					cd1.setTime(DateUtil.parseDate(DateUtil.formatDateTime(
							new Date(), "yyyy-MM-dd")));
					Long startDa = cd1.getTimeInMillis();
					noticeMap.put("cdD_value",
							String.valueOf((lastDa - startDa) / (24 * 3600000L)));
				} catch (Exception e) {
					// A missing or unparsable cdLastDate gives 0 rather than dropping the row.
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
			// Unlike the tag queries, a failure here returns the rows read so far, not null.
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
				// The format is "excluding colorType 14 / all", for example "3/5". If either count
				// fails, this shows "0/0".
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
		// Returns an empty string when the id is missing or the tag is flagged deleted.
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
		// The new tag gets a negative local id, and max+1 for the other counters so it sorts last.
		int TID = getLocalId(1, "LocateTagTable", "TID");
		int id = getLocalId(-1, "LocateTagTable", "id");
		int orderValue = getLocalId(1, "LocateTagTable", "orderValue");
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
		// This writes into the caller's map. A missing or non-numeric id throws
		// NumberFormatException from parseInt in the two branches below, and nothing catches it.
		String id = upMap.get("id");
		String locateUpdateState = upMap.get("locateUpdateState");
		String updateMap = "";
		if ("2".equals(locateUpdateState)) {
			upMap.put("tagLastUpdateTime", newDate);
			if (Integer.parseInt(id) < 0) {
				// A tag that was never synced stays in state 1, so it is still sent as new rather
				// than as an edit.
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
			// Values that isNum accepts are written inline; all others are bound, in entry order,
			// to match their "?" placeholders.
			if (isNum(mapentry.getValue().toString())) {
				updateMap += mapentry.getKey() + "=" + mapentry.getValue() + ",";
			} else {
				updateMap += mapentry.getKey() + "=?,";
				bindArgs.add(mapentry.getValue());
			}
		}
		// An empty map has no comma, so lastIndexOf returns -1 and substring throws.
		String updateStr = updateMap.substring(0,
				updateMap.lastIndexOf(","));
		// sqlWhere is appended verbatim and must include its own "where" keyword.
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
			// This reads as 0 on an empty table, so it returns 1. Any exception returns 0.
			int tagsId = cursorTagsId.getInt(0);
			cursorTagsId.close();
			i = tagsId + 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}
}
