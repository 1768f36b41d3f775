/*
 * Converts JSON replies from the server into lists of string maps for the app's screens, and two
 * of the methods also write the parsed rows into the local session and trend tables. Most parsers
 * share one shape: read a root object, sometimes check that "state" equals 1, walk the "data"
 * array, and copy fixed keys with getString into one HashMap per element, returning null on any
 * JSONException. A state other than 1 sets the shared static ERROR_STATE_VALUE to 1, which callers
 * can read after the call. handleData regroups the flat rows that recomJsonToList produces, keyed
 * by their dataYmd day.
 */
package com.lorberia.schedule.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;

import com.lorberia.schedule.DBContextApplication;
import com.lorberia.schedule.R;
import com.lorberia.schedule.entity.AdsBean;
import com.lorberia.schedule.entity.ClearFunctionBean;
import com.lorberia.schedule.entity.RecommentBean;
import com.lorberia.schedule.entity.RemBean;
import com.lorberia.schedule.entity.SessionBean;
import com.lorberia.schedule.entity.ShowBean;
import com.lorberia.schedule.entity.StudentBean;
import com.lorberia.schedule.entity.TrendBean;
import com.lorberia.schedule.entity.TrendsBean;
import com.lorberia.schedule.utils.CharacterUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFormater {

	/**
	 * Starts at -1 and is only ever set to 1 here, by parsers that see a root state other than 1.
	 * No method in this class sets it back, so a caller has to reset it before relying on it for a
	 * later call.
	 */
	public static int ERROR_STATE_VALUE = -1;

	/**
	 * 给出一个字符串，对其分割
	 * 
	 * @param result
	 */
	public static String divisionStr(String result) {
		// Keeps the text from the first "{" through the last "}", so a wrapped reply such as
		// cb({"a":1}); becomes {"a":1}. With no "{" in the text, indexOf returns -1 and substring
		// throws StringIndexOutOfBoundsException, which this method does not catch.
		return result.substring(result.indexOf("{"),
				result.lastIndexOf("}") + 1);
	}

	/**
	 * 给出字符串，把字符串变为json对象
	 * 
	 * @param strResult
	 */
	public static JSONObject formaterJsonObjectReturnValue(String strResult) {
		JSONObject jsonObject = null;
		// Uses the same slicing as divisionStr, but any failure, whether a missing brace or
		// invalid JSON, is caught and becomes an empty JSONObject. Callers therefore never get
		// null and must check for the keys they need.
		try {
			String str = strResult.substring(strResult.indexOf("{"),
					strResult.lastIndexOf("}") + 1);
			jsonObject = new JSONObject(str);
		} catch (Exception e) {
			jsonObject = new JSONObject();
		}
		return jsonObject;
	}

	/**
	 * 关注关系
	 * 
	 * @param jsonObject
	 * @return 表显示带关系的昵称
	 */
	public static String AttionMethod(JSONObject jsonObject) {

		// The result stays empty if nickName, or any flag read before a match, is missing, because
		// getString and getInt throw JSONException before the append happens.
		String atStr = "";
		try {
			String nickname = jsonObject.getString("nickName");
			// Flags are tested in a fixed order, so isInter wins over isAtt, and isAtt wins over
			// isObjAtt, when several equal 1. A later flag is only read when every earlier one is
			// not 1.
			if (jsonObject.getInt("isInter") == 1) {//互相关注
				atStr += (nickname + "(关注我)");

			} else if (jsonObject.getInt("isAtt") == 1) {//我关注的他
				atStr += (nickname + "(关注Ta)");

			} else if (jsonObject.getInt("isObjAtt") == 1) {//他关注的我
				atStr += (nickname + "(Ta关注我)");

			} else {
				//如果什么关系都没有
				atStr += nickname;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return atStr;
	}

	/**
	 * 广告
	 * 
	 * @param json
	 */
	public static List<Map<String, String>> adsJsonToList(String json) {
		// Returns an empty list when state is 1 and data is empty, and null when state is not 1.
		// It also returns null if any element lacks one of the eight ad keys, since a single
		// getString failure abandons the whole list.
		List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			int status = jsonObj.getInt("state");
			if (status == 1) {
				JSONArray array = jsonObj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsData = array.getJSONObject(i);
					Map<String, String> mMap = new HashMap<String, String>();
					mMap.put(AdsBean.key_id, jsData.getString(AdsBean.key_id));
					mMap.put(AdsBean.key_adHeadImg, jsData.getString(AdsBean.key_adHeadImg));
					mMap.put(AdsBean.key_adTitle, jsData.getString(AdsBean.key_adTitle));
					mMap.put(AdsBean.key_adContent, jsData.getString(AdsBean.key_adContent));
					mMap.put(AdsBean.key_adUrlAndroid, jsData.getString(AdsBean.key_adUrlAndroid));
					mMap.put(AdsBean.key_adCreateTime, jsData.getString(AdsBean.key_adCreateTime));
					mMap.put(AdsBean.key_adUpdateTime, jsData.getString(AdsBean.key_adUpdateTime));
					mMap.put(AdsBean.key_adClickCount, jsData.getString(AdsBean.key_adClickCount));
					mList.add(mMap);
				}
			} else {
				// Records the rejected state for callers before the null return.
				ERROR_STATE_VALUE = 1;
				mList = null;
			}
		} catch (JSONException e) {
			mList = null;
		}
		return mList;
	}

	/**
	 * 推荐
	 * 
	 * @param json
	 */
	public static List<Map<String, String>> recomJsonToList(String json) {
		// Each row merges the day labels from the array element itself with the reminder fields
		// from its nested currentData object. The array is read from the ShowBean.pageData key,
		// not from "data".
		List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			int status = jsonObj.getInt("state");
			if (status == 1) {
				JSONArray array = jsonObj.getJSONArray(ShowBean.pageData);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsData = array.getJSONObject(i);
					Map<String, String> mMap = new HashMap<String, String>();
					mMap.put(ShowBean.dataY, jsData.getString(ShowBean.dataY));
					mMap.put(ShowBean.dataYm, jsData.getString(ShowBean.dataYm));
					mMap.put(ShowBean.dataYmd, jsData.getString(ShowBean.dataYmd));
					JSONObject jsonCurrent = jsData.getJSONObject(ShowBean.currentData);
					mMap.put(ShowBean.id, jsonCurrent.getString(ShowBean.id));
					mMap.put(ShowBean.noticeContent, jsonCurrent.getString(ShowBean.noticeContent));
					mMap.put(ShowBean.imageName, jsonCurrent.getString(ShowBean.imageName));
					mMap.put(ShowBean.publicLevel, jsonCurrent.getString(ShowBean.publicLevel));
					mMap.put(ShowBean.orderId, jsonCurrent.getString(ShowBean.orderId));
					mMap.put(ShowBean.senduid, jsonCurrent.getString(ShowBean.senduid));
					mMap.put(ShowBean.alarmClockTime, jsonCurrent.getString(ShowBean.alarmClockTime));
					mMap.put(ShowBean.displayText, jsonCurrent.getString(ShowBean.displayText));
					mMap.put(ShowBean.displayAlarm, jsonCurrent.getString(ShowBean.displayAlarm));
					mMap.put(ShowBean.colorType, jsonCurrent.getString(ShowBean.colorType));
					mMap.put(ShowBean.isNeedPush, jsonCurrent.getString(ShowBean.isNeedPush));
					mMap.put(ShowBean.beforTime, jsonCurrent.getString(ShowBean.beforTime));
					mMap.put(ShowBean.noticeDate, jsonCurrent.getString(ShowBean.noticeDate));
					mMap.put(ShowBean.postpone, jsonCurrent.getString(ShowBean.postpone));
					mMap.put(ShowBean.volatilize, jsonCurrent.getString(ShowBean.volatilize));
					mMap.put(ShowBean.createTime, jsonCurrent.getString(ShowBean.createTime));
					mMap.put(ShowBean.cdD_value, jsonCurrent.getString(ShowBean.cdD_value));
					mMap.put(ShowBean.cdIcon, jsonCurrent.getString(ShowBean.cdIcon));
					mMap.put(ShowBean.cdLastDate, jsonCurrent.getString(ShowBean.cdLastDate));
					// These five keys may be absent from currentData. The has() checks default
					// them to "" so every row carries the same key set, while a missing required
					// key above still throws and nulls the whole result.
					if(jsonCurrent.has(ShowBean.toUserName)){
						mMap.put(ShowBean.toUserName, jsonCurrent.getString(ShowBean.toUserName));
					}else{
						mMap.put(ShowBean.toUserName, "");
					}
					if(jsonCurrent.has(ShowBean.tType)){
						mMap.put(ShowBean.tType, jsonCurrent.getString(ShowBean.tType));
					}else{
						mMap.put(ShowBean.tType, "");
					}
					if(jsonCurrent.has(ShowBean.parentId)){
						mMap.put(ShowBean.parentId, jsonCurrent.getString(ShowBean.parentId));
					}else{
						mMap.put(ShowBean.parentId, "");
					}
					if(jsonCurrent.has(ShowBean.aFinishCount)){
						mMap.put(ShowBean.aFinishCount, jsonCurrent.getString(ShowBean.aFinishCount));
					}else{
						mMap.put(ShowBean.aFinishCount, "");
					}
					if(jsonCurrent.has(ShowBean.allFinishCount)){
						mMap.put(ShowBean.allFinishCount, jsonCurrent.getString(ShowBean.allFinishCount));
					}else{
						mMap.put(ShowBean.allFinishCount, "");
					}
					mList.add(mMap);
				}
			} else {
				ERROR_STATE_VALUE = 1;
				mList = null;
			}
		} catch (JSONException e) {
			mList = null;
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 按日期把数据分组，加入到map和list中
	 * 
	 * @param mList
	 */
	public static List<Map<String, List<Map<String, String>>>> handleData(List<Map<String, String>> mList) {
		// Groups only runs of adjacent rows that share a dataYmd value, so the input must already
		// be ordered by day; days A, B, A yield three groups. Each element of the result is a map
		// holding exactly one day key mapped to that day's rows. Null input gives null, and empty
		// input gives an empty list.
		List<Map<String, List<Map<String, String>>>> mListAll = null;
		if (mList == null) {
			return null;
		} else {
			String tempString = "";
			mListAll = new ArrayList<Map<String, List<Map<String, String>>>>();
			Map<String, List<Map<String, String>>> mMapAll = new HashMap<String, List<Map<String, String>>>();

			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			// Trace for days A, A, B: at i=0 the else branch runs and, since tempString is still
			// "", starts the A list without flushing; at i=1 the day matches and the row is
			// appended; at i=2 the code flushes {A:[a0,a1]}, starts a new list and map, appends
			// b2, and, as this is the last index, also stores {B:[b2]}.
			for (int i = 0; i < mList.size(); i++) {
				Map<String, String> mMap = mList.get(i);
				String stringKey = mMap.get(ShowBean.dataYmd);
				if (tempString.equals(stringKey)) {
					// Copies a fixed subset of fields into a fresh map. Keys not listed here, such
					// as dataY and dataYm, are dropped, and listed keys missing from the source
					// map come out as null values.
					Map<String, String> map = new HashMap<String, String>();
					map.put(ShowBean.id, mMap.get(ShowBean.id));
					map.put(ShowBean.noticeContent, mMap.get(ShowBean.noticeContent));
					map.put(ShowBean.imageName, mMap.get(ShowBean.imageName));
					map.put(ShowBean.publicLevel, mMap.get(ShowBean.publicLevel));
					map.put(ShowBean.dataYmd, mMap.get(ShowBean.dataYmd));
					map.put(ShowBean.orderId, mMap.get(ShowBean.orderId));
					map.put(ShowBean.senduid, mMap.get(ShowBean.senduid));
					map.put(ShowBean.dataYmd, mMap.get(ShowBean.dataYmd));
					map.put(ShowBean.alarmClockTime, mMap.get(ShowBean.alarmClockTime));
					map.put(ShowBean.displayText, mMap.get(ShowBean.displayText));
					map.put(ShowBean.displayAlarm, mMap.get(ShowBean.displayAlarm));
					map.put(ShowBean.colorType, mMap.get(ShowBean.colorType));
					map.put(ShowBean.isNeedPush, mMap.get(ShowBean.isNeedPush));
					map.put(ShowBean.beforTime, mMap.get(ShowBean.beforTime));
					map.put(ShowBean.noticeDate, mMap.get(ShowBean.noticeDate));
					map.put(ShowBean.postpone, mMap.get(ShowBean.postpone));
					map.put(ShowBean.volatilize, mMap.get(ShowBean.volatilize));
					map.put(ShowBean.cdIcon, mMap.get(ShowBean.cdIcon));
					map.put(ShowBean.cdLastDate, mMap.get(ShowBean.cdLastDate));
					map.put(ShowBean.cdD_value, mMap.get(ShowBean.cdD_value));
					map.put(ShowBean.alarmSound, mMap.get(ShowBean.alarmSound));
					map.put(ShowBean.alarmSoundDesc, mMap.get(ShowBean.alarmSoundDesc));
					map.put(ShowBean.toUserName, mMap.get(ShowBean.toUserName));
					map.put(ShowBean.tType, mMap.get(ShowBean.tType));
					map.put(ShowBean.parentId, mMap.get(ShowBean.parentId));
					map.put(ShowBean.aFinishCount, mMap.get(ShowBean.aFinishCount));
					map.put(ShowBean.allFinishCount, mMap.get(ShowBean.allFinishCount));
					list.add(map);

					// Flushes the open group when the last row joins it. Without this the final
					// day would never be added, because otherwise a group is flushed only when a
					// new day starts.
					if (i == mList.size() - 1) {
						mMapAll.put(tempString, list);
						mListAll.add(mMapAll);
					}
				} else {
					// A change of day closes the previous group. New list and map objects are
					// created so that the stored group is not changed by later rows.
					if (!"".equals(tempString)) {
						mMapAll.put(tempString, list);
						mListAll.add(mMapAll);
						list = new ArrayList<Map<String, String>>();
						mMapAll = new HashMap<String, List<Map<String, String>>>();
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put(ShowBean.id, mMap.get(ShowBean.id));
					map.put(ShowBean.noticeContent, mMap.get(ShowBean.noticeContent));
					map.put(ShowBean.imageName, mMap.get(ShowBean.imageName));
					map.put(ShowBean.publicLevel, mMap.get(ShowBean.publicLevel));
					map.put(ShowBean.dataYmd, mMap.get(ShowBean.dataYmd));
					map.put(ShowBean.orderId, mMap.get(ShowBean.orderId));
					map.put(ShowBean.senduid, mMap.get(ShowBean.senduid));
					map.put(ShowBean.dataYmd, mMap.get(ShowBean.dataYmd));
					map.put(ShowBean.alarmClockTime, mMap.get(ShowBean.alarmClockTime));
					map.put(ShowBean.displayText, mMap.get(ShowBean.displayText));
					map.put(ShowBean.displayAlarm, mMap.get(ShowBean.displayAlarm));
					map.put(ShowBean.colorType, mMap.get(ShowBean.colorType));
					map.put(ShowBean.isNeedPush, mMap.get(ShowBean.isNeedPush));
					map.put(ShowBean.beforTime, mMap.get(ShowBean.beforTime));
					map.put(ShowBean.noticeDate, mMap.get(ShowBean.noticeDate));
					map.put(ShowBean.postpone, mMap.get(ShowBean.postpone));
					map.put(ShowBean.volatilize, mMap.get(ShowBean.volatilize));
					map.put(ShowBean.cdIcon, mMap.get(ShowBean.cdIcon));
					map.put(ShowBean.cdLastDate, mMap.get(ShowBean.cdLastDate));
					map.put(ShowBean.cdD_value, mMap.get(ShowBean.cdD_value));
					map.put(ShowBean.alarmSound, mMap.get(ShowBean.alarmSound));
					map.put(ShowBean.alarmSoundDesc, mMap.get(ShowBean.alarmSoundDesc));
					map.put(ShowBean.toUserName, mMap.get(ShowBean.toUserName));
					map.put(ShowBean.tType, mMap.get(ShowBean.tType));
					map.put(ShowBean.parentId, mMap.get(ShowBean.parentId));
					map.put(ShowBean.aFinishCount, mMap.get(ShowBean.aFinishCount));
					map.put(ShowBean.allFinishCount, mMap.get(ShowBean.allFinishCount));
					list.add(map);
					if (i == mList.size() - 1) {
						mMapAll.put(stringKey, list);
						mListAll.add(mMapAll);
					}
				}
				// tempString holds the previous row's day for the next comparison.
				tempString = stringKey;
			}
		}
		return mListAll;
	}

	/**
	 * 动态
	 * 
	 * @param json
	 */
	public static List<Map<String, String>> trendJsonToList(String json) {
		// Follows the same contract as adsJsonToList: null when state is not 1 (with the flag set)
		// or when any key is missing, and an empty list for an empty data array.
		List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			int status = jsonObj.getInt(TrendBean.state);
			if (status == 1) {
				JSONArray array = jsonObj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsData = array.getJSONObject(i);
					Map<String, String> mMap = new HashMap<String, String>();
					mMap.put(TrendBean.key_id, jsData.getString(TrendBean.key_id));
					mMap.put(TrendBean.key_type, jsData.getString(TrendBean.key_type));
					mMap.put(TrendBean.key_dataId, jsData.getString(TrendBean.key_dataId));
					mMap.put(TrendBean.key_orderId, jsData.getString(TrendBean.key_orderId));
					mMap.put(TrendBean.key_opUid, jsData.getString(TrendBean.key_opUid));
					mMap.put(TrendBean.key_uid, jsData.getString(TrendBean.key_uid));
					mMap.put(TrendBean.key_isMe, jsData.getString(TrendBean.key_isMe));
					mMap.put(TrendBean.key_content, jsData.getString(TrendBean.key_content));
					mMap.put(TrendBean.key_createTime, jsData.getString(TrendBean.key_createTime));
					mMap.put(TrendBean.key_uidName, jsData.getString(TrendBean.key_uidName));
					mMap.put(TrendBean.key_uidHead, jsData.getString(TrendBean.key_uidHead)); // 头像
					mMap.put(TrendBean.key_opUidHead, jsData.getString(TrendBean.key_opUidHead));
					mMap.put(TrendBean.key_opUidName, jsData.getString(TrendBean.key_opUidName));
					mMap.put(TrendBean.key_dataUidName, jsData.getString(TrendBean.key_dataUidName));
					mMap.put(TrendBean.key_dataUid, jsData.getString(TrendBean.key_dataUid));
					mMap.put(TrendBean.key_numRe, jsData.getString(TrendBean.key_numRe));
					mMap.put(TrendBean.key_readState, jsData.getString(TrendBean.key_readState));
					mList.add(mMap);
				}
			} else {
				ERROR_STATE_VALUE = 1;
				mList = null;
			}
		} catch (JSONException e) {
			mList = null;
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 搜索
	 * 
	 * @param json
	 */
	public static List<Map<String, String>> searchJsonToList(String json, Context ctt) {
		// Unlike the state-checking parsers, this reads data directly. A reply without a data
		// array gives null rather than an empty list, and no error flag is set.
		List<Map<String, String>> mList = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.getJSONArray("data");
			mList = new ArrayList<Map<String, String>>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsData = array.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put(StudentBean.uid, jsData.getString(StudentBean.uid));
				map.put(StudentBean.userHeadImg, jsData.getString(StudentBean.userHeadImg));
				map.put(StudentBean.username, jsData.getString(StudentBean.username));
				map.put(StudentBean.persontag, jsData.getString(StudentBean.persontag));
				mList.add(map);
			}
		} catch (JSONException e) {
			mList = null;
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 我的发现列表
	 * 
	 * @param array
	 */
	public static List<Map<String, String>> myFoundJsonToList(JSONArray array, Context ctt) {
		// Flat variant for a bare array. It copies nine fixed key_* fields per element and returns
		// null if any element lacks one.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsData = array.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("key_id", jsData.getString("key_id"));
				map.put("key_name", jsData.getString("key_name"));
				map.put("key_image", jsData.getString("key_image"));
				map.put("key_uid", jsData.getString("key_uid"));
				map.put("key_parentId", jsData.getString("key_parentId"));
				map.put("key_type", jsData.getString("key_type"));
				map.put("key_attentionCount", jsData.getString("key_attentionCount"));
				map.put("key_grade", jsData.getString("key_grade"));
				map.put("key_createTime", jsData.getString("key_createTime"));

				list.add(map);
			}
		} catch (JSONException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 我的发现列表
	 * 
	 * @param jobj
	 */
	public static List<Map<String, String>> myFoundJsonToList(JSONObject jobj, Context ctt) {
		// Works in two passes. The first parses data into groups of typeName plus typeList. The
		// second flattens those groups into one display list, where row type "0" is a group header
		// carrying typeName and types "1", "2" and "3" mark item rows.
		List<Map<String, Object>> listMapList = new ArrayList<Map<String, Object>>();
		List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
		try {
			JSONArray jaData = jobj.getJSONArray("data");
			for (int i = 0; i < jaData.length(); i++) {
				JSONObject joData = jaData.getJSONObject(i);
				Map<String, Object> mapListMap = new HashMap<String, Object>();
				mapListMap.put("typeName", joData.getString("typeName"));
				JSONArray ja = joData.getJSONArray("typeList");
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (int j = 0; j < ja.length(); j++) {
					JSONObject jsData = ja.getJSONObject(j);
					Map<String, String> map = new HashMap<String, String>();
					map.put("key_id", jsData.getString("key_id"));
					map.put("key_name", jsData.getString("key_name"));
					map.put("key_image", jsData.getString("key_image"));
					map.put("key_uid", jsData.getString("key_uid"));
					map.put("key_parentId", jsData.getString("key_parentId"));
					map.put("key_type", jsData.getString("key_type"));
					map.put("key_attentionCount", jsData.getString("key_attentionCount"));
					map.put("key_grade", jsData.getString("key_grade"));
					map.put("key_createTime", jsData.getString("key_createTime"));
					list.add(map);
				}
				mapListMap.put("typeList", list);
				listMapList.add(mapListMap);
			}
			if (listMapList != null) {
				for (Map<String, Object> mapType : listMapList) {
					Map<String, String> mMap = new HashMap<String, String>();
					mMap.put("type", "0");
					mMap.put("typeName", mapType.get("typeName").toString());
					mList.add(mMap);

					List<Map<String, String>> list = (List<Map<String, String>>) mapType.get("typeList");
					for (int i = 0; i < list.size(); i++) {
						Map<String, String> map = list.get(i);
						// Item row types are "1" for a first item with a non-empty key_image, "3"
						// for the last item, and "2" otherwise. Three items with an image on the
						// first give 0, 1, 2, 3. A lone item is "1" if it has an image and "3" if
						// it does not, since it is both first and last. The item maps from the
						// first pass are tagged in place and reused.
						if (i == 0 && !"".equals(map.get("key_image"))) {
							map.put("type", "1");
						} else if (i == list.size() - 1) {
							map.put("type", "3");
						} else {
							map.put("type", "2");
						}
						mList.add(map);
					}
				}
			}
		} catch (JSONException e) {
			mList = null;
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 我的发现，详情show表显示
	 * 
	 * @param json
	 */
	public static List<Map<String, String>> myFoundDetailJsonToList(String json, Context ctt, String isAdd) {
		// isAdd chooses how header rows are marked. With "0", isShowDate is "1" whenever placeDate
		// differs from the previous row's. Otherwise it is "1" at the start of each run of repeat
		// type 1 to 4, and repeatDesc holds the matching daily, weekly, monthly or yearly string.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.getJSONArray("data");
			String tempDate = "";
			String dataType = "";
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsData = array.getJSONObject(i);
				String placeDate = jsData.getString("placeDate");
				String tempDataType = jsData.getString("dataType");
				Map<String, String> map = new HashMap<String, String>();
				if ("0".equals(isAdd)) {
					if ("".equals(tempDate) || !placeDate.equals(tempDate)) {
						map.put("isShowDate", "1");
					} else {
						map.put("isShowDate", "0");
					}
				} else {
					// dataType holds the previous row's type, and clearing it when the type
					// changes is what lets the checks below see a new run. For types 1, 1, 2: row
					// 0 shows every_day, row 1 gets "0", and row 2 shows every_week. Types outside
					// 1 to 4 always get "0".
					if (!dataType.equals(tempDataType)) {
						dataType = "";
					}
					if ("1".equals(tempDataType) && "".equals(dataType)) {
						map.put("isShowDate", "1");
						map.put("repeatDesc", ctt.getString(R.string.every_day));
					} else if ("2".equals(tempDataType) && "".equals(dataType)) {
						map.put("isShowDate", "1");
						map.put("repeatDesc", ctt.getString(R.string.every_week));
					} else if ("3".equals(tempDataType) && "".equals(dataType)) {
						map.put("isShowDate", "1");
						map.put("repeatDesc", ctt.getString(R.string.every_month));
					} else if ("4".equals(tempDataType) && "".equals(dataType)) {
						map.put("isShowDate", "1");
						map.put("repeatDesc", ctt.getString(R.string.every_year));
					} else {
						map.put("isShowDate", "0");
					}
				}
				map.put("dataId", jsData.getString("dataId"));
				map.put("placeDate", placeDate);
				map.put("placeTime", jsData.getString("placeTime"));
				map.put("content", jsData.getString("content"));
				map.put("d_cdAlarmSound", jsData.getString("d_cdAlarmSound"));
				map.put("d_cdAlarmSoundDesc", jsData.getString("d_cdAlarmSoundDesc"));
				map.put("d_displayAlarm", jsData.getString("d_displayAlarm"));
				map.put("d_isNeedPush", jsData.getString("d_isNeedPush"));
				map.put("dataType", jsData.getString("dataType"));
				map.put("beforTime", jsData.getString("beforTime"));
				map.put("utlType", jsData.getString("utlType"));
				map.put("url", jsData.getString("url"));
				// isChoice is "1" only when the reply has exactly one row.
				if(array.length()==1){
					map.put("isChoice", "1");
				}else{
					map.put("isChoice", "0");
				}

				map.put("week", CharacterUtil.getWeekOfDate(ctt, DateTimeHelper.parseDate(placeDate)));
				Date dateStr = null;
				Date dateToday = null;
				try {
					// Formatting and re-parsing the current date drops its time of day, so both
					// values are midnights in the default time zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					dateStr = sdf.parse(placeDate);
					dateToday = sdf.parse(sdf.format(new Date()));
				} catch (Exception e) {

				}
				// Signed whole days from today to placeDate: a date two days ahead gives 172800000
				// / 86400000.0 = 2.0, and yesterday gives -1. Rounding absorbs days that are an
				// hour short or long, so 47 hours gives 1.96, which rounds to 2.
				map.put("day", Math.round((dateStr.getTime() - dateToday.getTime()) / (24 * 60 * 60 * 1000.0)) + "");

				list.add(map);

				tempDate = placeDate;
				dataType = tempDataType;
			}
		} catch (JSONException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 清理功能，只保留已安装的包
	 * 
	 * @param json
	 */
	public static List<Map<String, String>> clearFunctionJsonToList(Context ctt, String json) {
		// Keeps only entries whose package checkPackage finds on the device. A missing
		// clearPackage key in any entry, or a missing field in an entry that passes the check,
		// makes the result null.
		List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) {
				JSONObject jsData = array.getJSONObject(i);
				String clearPackage = jsData.getString(ClearFunctionBean.key_clearPackage);
				if (checkPackage(ctt, clearPackage)) {
					Map<String, String> map = new HashMap<String, String>();
					map.put(ClearFunctionBean.key_id, jsData.getString(ClearFunctionBean.key_id));
					map.put(ClearFunctionBean.key_clearName, jsData.getString(ClearFunctionBean.key_clearName));
					map.put(ClearFunctionBean.key_clearImage, jsData.getString(ClearFunctionBean.key_clearImage));
					map.put(ClearFunctionBean.key_clearPackage, clearPackage);
					map.put(ClearFunctionBean.key_clearUrl, jsData.getString(ClearFunctionBean.key_clearUrl));
					mList.add(map);
				}
			}
		} catch (JSONException e) {
			mList = null;
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Null or empty names are rejected before the lookup. GET_UNINSTALLED_PACKAGES also matches
	 * packages removed with their data kept, so true means the package manager knows the name, not
	 * necessarily that the app is present in full.
	 */
	public static boolean checkPackage(Context context, String packageName) {
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 推荐关注
	 * 
	 * @param json
	 */
	public static List<Map<String, String>> recommentJsonToList(String json) {
		// Copies three fields per recommended user. isChecked is passed through as the server's
		// string.
		List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) {
				JSONObject jsData = array.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put(RecommentBean.userId, jsData.getString(RecommentBean.userId));
				map.put(RecommentBean.userName, jsData.getString(RecommentBean.userName));
				map.put(RecommentBean.isChecked, jsData.getString(RecommentBean.isChecked));
				mList.add(map);
			}
		} catch (JSONException e) {
			mList = null;
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 提醒
	 * 
	 * @param json
	 */
	public static List<Map<String, String>> remJsonToList(String json) {
		// Copies reminder rows keyed by RemBean names as strings. There is no state check, and the
		// result is null if any field is missing.
		List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) {
				JSONObject jsData = array.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put(RemBean.dataId, jsData.getString(RemBean.dataId));
				map.put(RemBean.placeDate, jsData.getString(RemBean.placeDate));
				map.put(RemBean.placeTime, jsData.getString(RemBean.placeTime));
				map.put(RemBean.content, jsData.getString(RemBean.content));
				map.put(RemBean.toUserName, jsData.getString(RemBean.toUserName));
				map.put(RemBean.d_cdAlarmSound, jsData.getString(RemBean.d_cdAlarmSound));
				map.put(RemBean.d_cdAlarmSoundDesc, jsData.getString(RemBean.d_cdAlarmSoundDesc));
				map.put(RemBean.d_displayAlarm, jsData.getString(RemBean.d_displayAlarm));
				map.put(RemBean.d_isNeedPush, jsData.getString(RemBean.d_isNeedPush));
				mList.add(map);
			}
		} catch (JSONException e) {
			mList = null;
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 积分
	 * 
	 * @param json
	 */
	public static List<Map<String, String>> scoreJsonToList(String json) {
		// Copies score history rows as eight fixed key_* string fields, with no state check and a
		// null result on any missing field.
		List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) {
				JSONObject jsData = array.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("key_id", jsData.getString("key_id"));
				map.put("key_uid", jsData.getString("key_uid"));
				map.put("key_inExType", jsData.getString("key_inExType"));
				map.put("key_type", jsData.getString("key_type"));
				map.put("key_currentTotal", jsData.getString("key_currentTotal"));
				map.put("key_totalDesc", jsData.getString("key_totalDesc"));
				map.put("key_OPDATE", jsData.getString("key_OPDATE"));
				map.put("key_createTime", jsData.getString("key_createTime"));
				mList.add(map);
			}
		} catch (JSONException e) {
			mList = null;
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 会话：写入本地会话表，并保存最大会话id
	 */
	public static LinkedList<Map<String, String>> sessionJsonToList(Context ctt, String json) {
		// Stores the fetched sessions in the local table and returns the whole local session list
		// read back from it, not only the rows in this reply. The result is null when state is not
		// 1 or when parsing fails partway, and in that case rows already written stay written.
		LinkedList<Map<String, String>> list = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			int status = jsonObj.getInt(TrendBean.state);
			if (status == 1) {
				DBContextApplication dbcApplication = DBContextApplication.getDBcApplication();
				JSONArray array = jsonObj.getJSONArray("data");
				int tempId = 0;
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					Map<String, String> mMap = new HashMap<String, String>();

					// tempId tracks the largest ID in the reply. This includes rows whose dataType
					// is neither 0 nor 1, which are not stored.
					if (jsonObject.getInt(SessionBean.ID) > tempId) {
						tempId = jsonObject.getInt(SessionBean.ID);
					}

					mMap.put(SessionBean.ID, jsonObject.getString(SessionBean.ID));
					mMap.put(SessionBean.dataId, jsonObject.getString(SessionBean.dataId));
					mMap.put(SessionBean.readState, jsonObject.getString(SessionBean.readState));
					mMap.put(SessionBean.dataType, jsonObject.getString(SessionBean.dataType));
					mMap.put(SessionBean.title, jsonObject.getString(SessionBean.title));
					mMap.put(SessionBean.headImage, jsonObject.getString(SessionBean.headImage)); //头像
					mMap.put(SessionBean.objUid, jsonObject.getString(SessionBean.objUid)); //互动对象uid
					mMap.put(SessionBean.content, jsonObject.getString(SessionBean.content));
					String dateTime = jsonObject.getString(SessionBean.dateTime);
					mMap.put(SessionBean.dateTime, dateTime);
					// Every incoming row carries deleteType "0" into the insert or update.
					mMap.put(SessionBean.deleteType, "0");
					String where = "";
					// Type 0 sessions are matched by dataId and type 1 sessions by objUid, and
					// getLocalSession uses that clause to choose between update and insert.
					// sqlEscapeString quotes the value so it sits in the where clause as a string
					// literal. Rows of any other type are not stored.
					if ("0".equals(mMap.get(SessionBean.dataType))) {
						where = "where " + SessionBean.dataId + "=" + DatabaseUtils.sqlEscapeString(mMap.get(SessionBean.dataId)) + " and " + SessionBean.dataType + "=0";
						if (dbcApplication.getLocalSession(where)) {
							dbcApplication.updateLocalSession(mMap, where);
						} else {
							// New rows start with an empty draft and a deleteId of "0".
							mMap.put(SessionBean.draft, "");
							mMap.put(SessionBean.deleteId, "0");
							dbcApplication.addLocalSession(mMap);
						}
					} else if ("1".equals(mMap.get(SessionBean.dataType))) {
						where = "where " + SessionBean.dataType + "=1 and " + SessionBean.objUid + "=" + DatabaseUtils.sqlEscapeString(mMap.get(SessionBean.objUid));
						if (dbcApplication.getLocalSession(where)) {
							dbcApplication.updateLocalSession(mMap, where);
						} else {
							mMap.put(SessionBean.draft, "");
							mMap.put(SessionBean.deleteId, "0");
							dbcApplication.addLocalSession(mMap);
						}
					}
				}
				// The highest ID is saved as a string under sessionMaxId only if it beats the
				// stored one; stored 40 with a reply maximum of 35 leaves 40. A reply with no
				// positive ID skips the preferences entirely.
				if (tempId > 0) {
					SharedPreferences sp = ctt.getSharedPreferences("sessionMaxIdXml", Context.MODE_PRIVATE);
					int tempI = Integer.parseInt(sp.getString("sessionMaxId", "0"));
					if (tempId > tempI) {
						SharedPreferences.Editor mEditor = sp.edit();
						mEditor.putString("sessionMaxId", String.valueOf(tempId));
						mEditor.commit();
					}
				}

				list = dbcApplication.getLocalSessions();
			} else {
				ERROR_STATE_VALUE = 1;
			}
		} catch (JSONException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 会话对话详情
	 */
	public static LinkedList<Map<String, String>> trendsJsonToList(String json, String dataId, String dataType, String objUid, String where) {
		// Each reply row is written to the local trend table, stamped with the caller's dataId,
		// dataType and objUid. The list is then read back with the caller's where clause, so the
		// result can include rows stored earlier.
		LinkedList<Map<String, String>> list = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			int status = jsonObj.getInt(TrendBean.state);
			if (status == 1) {
				DBContextApplication dbcApplication = DBContextApplication.getDBcApplication();
				JSONArray array = jsonObj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					Map<String, String> mMap = new HashMap<String, String>();

					mMap.put(TrendsBean.ID, jsonObject.getString(TrendsBean.ID));
					mMap.put(TrendsBean.headImage, jsonObject.getString(TrendsBean.headImage));
					mMap.put(TrendsBean.content, jsonObject.getString(TrendsBean.content));
					mMap.put(TrendsBean.dateTime, jsonObject.getString(TrendsBean.dateTime));
					mMap.put(TrendsBean.uid, jsonObject.getString(TrendsBean.uid));
					mMap.put(TrendsBean.dataId, dataId);
					mMap.put(TrendsBean.dataType, dataType);
					mMap.put(TrendsBean.objUid, objUid);
					dbcApplication.addLocalTrends(mMap);
				}
				list = dbcApplication.getLocalTrends(where);
			} else {
				// When state is not 1, the flag is set, nothing is written, and null is returned.
				ERROR_STATE_VALUE = 1;
			}
		} catch (JSONException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	public static final int PAGE_OVERFLOW = 0;
	public static final int ERROR_DATA = 1;
	public static final int DATA_LOCK = 2;
	/**
	 * Weekday labels ordered Sunday first, at index 0.
	 */
	private static final String[] weeks = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
}
