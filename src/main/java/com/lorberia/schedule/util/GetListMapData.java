/*
 * Regroups flat schedule rows (string maps keyed by field name, each with a yyyy-MM-dd noticeDate)
 * into a list of one-entry maps, each mapping a date to that date's rows. getListMapdata picks the
 * mode: a seven-day window from a given start date (handleWeekData2) or grouping of adjacent rows
 * by date (handleData). handleWeekData builds the same seven-day window, starting from the Monday
 * of the current or next week. Every method copies a fixed set of fields into new maps instead of
 * passing the input maps on, so a field that a screen needs must be added to each copy block.
 */
package com.lorberia.schedule.util;

import com.lorberia.schedule.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mMapAll:合并后的所有数据
 *
 */
public class GetListMapData {

	/**
	 * 
	 * @param dataList
	 * @param weekType 长度大于5时为日期（年月日），从该日起显示七天数据；
	 *                 否则按日期分组显示数据
	 * @return
	 */
	public static List<Map<String, List<Map<String, String>>>> getListMapdata(
			List<Map<String, String>> dataList, String weekType) {
		// weekType does double duty: a value longer than five characters is parsed as the start
		// date, and a shorter value selects date grouping and is otherwise unused. It must not be
		// null, because its length is read first.
		List<Map<String, List<Map<String, String>>>> data = null;
		
		//周
		if (weekType.length() > 5) {
			data = handleWeekData2(dataList, weekType);

		//按天分组
		} else {
			data = handleData(dataList);
		}

		return data;
	}

	/**
	 * @desc 显示周数据
	 * @param mList
	 * @return
	 */
	public static List<Map<String, List<Map<String, String>>>> handleWeekData2(
			List<Map<String, String>> mList, String choiceWeek) {//choiceWeek起始日期
		// isAdd records whether the current day matched any row, and it is cleared after each
		// matched day so the next day starts unset.
		boolean isAdd = false;
		// mListAll is the result; mMapAll and list hold the day being built and are replaced after
		// each day is stored.
		List<Map<String, List<Map<String, String>>>> mListAll = new ArrayList<Map<String, List<Map<String, String>>>>();
		Map<String, List<Map<String, String>>> mMapAll = new HashMap<String, List<Map<String, String>>>();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		// The start date is parsed, formatted to yyyy-MM-dd as mapKey and parsed again into
		// calendar2, so the loop steps from that day and every key has the same text form as
		// noticeDate values.
		Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.parseDate(choiceWeek));//当前日期
		String mapKey = DateTimeHelper.formatDateTimetoString(calendar.getTime(), "yyyy-MM-dd");
		Calendar calendar2 = Calendar.getInstance();
	    calendar2.setTime(DateUtil.parseDate(mapKey));//当前日期
		// Each of the seven passes scans all of mList, so the cost is 7 × rows. Rows dated outside
		// the window are dropped, and rows within a day keep their input order.
		for (int i = 0; i < 7; i++) {
			for(int j = 0; j < mList.size(); j++){
				Map<String, String> mMap = mList.get(j);
				// Matching is plain string equality, so a noticeDate in any other format, such as
				// one with a time part, never matches.
				if (mapKey.equals(mMap.get("noticeDate"))) {
					// A new map is built for each row, and keys missing from the input row are
					// stored with null values.
					Map<String, String> map = new HashMap<String, String>();
					map.put("noticeContent", mMap.get("noticeContent"));// 主题
					map.put("imageName", mMap.get("imageName"));// 头像
					map.put("orderId", mMap.get("orderId"));
					map.put("senduid", mMap.get("senduid"));
					map.put("createTime", mMap.get("createTime"));// 创建时间
					map.put("alarmClockTime", mMap.get("alarmClockTime"));// 闹钟时间
					map.put("displayAlarm", mMap.get("displayAlarm"));// 是否响闹钟，只有单人日程才有闹钟
					map.put("colorType", mMap.get("colorType"));// 是否已反馈
					map.put(
							"locateUpdateState",// 是反馈更新，还是被动更新
							mMap.get("locateUpdateState"));
					map.put("isNeedPush", mMap.get("isNeedPush"));// 是否响铃(日程分享时)
					map.put("beforTime", mMap.get("beforTime"));// 自创提醒，如果是-1则是自己创建的日程。离闹铃时间的秒数
																// 69414000000主要标识是-1，可以用时间差来算。在已经设置过日历提醒的日程初始化时是个灰色的钟
					map.put("noticeDate", mMap.get("noticeDate"));
					map.put("postpone", mMap.get("postpone"));
					map.put("cdLastDate", mMap.get("cdLastDate"));// 倒数日，如果对方没写，自己按组织时限来算
					map.put("cdD_value", mMap.get("cdD_value"));// 倒数日，显示出来的差值，为XX天
					map.put("alarmSound", mMap.get("alarmSound"));// 如果是以团队的方式读取，则需要显示铃声
					map.put("alarmSoundDesc", mMap.get("alarmSoundDesc"));// 铃声描述，固铃，响一次闹铃，响一次铃声
					map.put("toUserName",mMap.get("toUserName"));// 同步帐号的姓名
					map.put("tType", mMap.get("tType"));// 0：自定义任务，1：iKan
					map.put("tpId", mMap.get("tpId"));// iKan任务，或是委托id
					map.put("locateNoId", mMap.get("locateNoId"));// IKan任务序列号
					map.put("parentId", mMap.get("parentId"));// 父id,如果不是子日程，则为-1
					map.put("aFinishCount", mMap.get("aFinishCount"));
					map.put("allFinishCount", mMap.get("allFinishCount"));
					map.put("tags", mMap.get("tags"));
					map.put("noticeIsStarred", mMap.get("noticeIsStarred"));
					map.put("teamNoticeReadState", mMap.get("teamNoticeReadState"));// 是否已读
					map.put("teamNoticeLocateSign", mMap.get("teamNoticeLocateSign"));//通用日程:根据对方某个日程，自动定位对方已读数据,值是对方日程orderid.
					map.put("teamIsParentFinish", mMap.get("teamIsParentFinish"));// 父是否完成
					list.add(map);
					isAdd = true;
				}
			}
			// A day without rows still gets one placeholder row, marked isAdd "1" with colorType
			// "10" and empty or zero fields. The result therefore always holds exactly seven days,
			// and callers can spot empty days by the isAdd key, which copied rows never carry.
			if (!isAdd) {
				Map<String, String> mMapData = new HashMap<String, String>();
				mMapData.put("imageName", "");
				mMapData.put("noticeContent", "");
				mMapData.put("colorType", "10");
				mMapData.put("displayAlarm", "0");
				mMapData.put("displayAlarm", "0");
				mMapData.put("postpone", "");
				mMapData.put("cdLastDate", "");
				mMapData.put("isNeedPush", "0");
				mMapData.put("tType", "");
				mMapData.put("tpId", "0");
				mMapData.put("parentId", "0");
				mMapData.put("toUserName","");// 同步帐号的姓名
				mMapData.put("isAdd", "1");
				list.add(mMapData);
				mMapAll.put(mapKey, list);
				mListAll.add(mMapAll);
			} else {
				isAdd = false;
				mMapAll.put(mapKey, list);
				mListAll.add(mMapAll);
			}
			// Fresh containers are needed because the previous ones are already referenced from
			// mListAll, and reusing them would put the next day's rows into the stored day.
			list = new ArrayList<Map<String, String>>();
			mMapAll = new HashMap<String, List<Map<String, String>>>();
			// Setting DATE past the month length relies on Calendar's lenient default to roll
			// over; for example, day 31 plus one in a 31-day month becomes day 1 of the next
			// month.
			calendar2.set(Calendar.DATE, calendar2.get(Calendar.DATE) + 1);
			mapKey = DateTimeHelper.formatDateTimetoString(calendar2.getTime(), "yyyy-MM-dd");
		}
		return mListAll;
	}
	
	/**
	 * @desc 显示周数据
	 * @param mList
	 * @param choiceWeek 1:下周,其它显示本周
	 * @return
	 */
	public static List<Map<String, List<Map<String, String>>>> handleWeekData(
			List<Map<String, String>> mList, int choiceWeek) {
		boolean isAdd = false;
		List<Map<String, List<Map<String, String>>>> mListAll = new ArrayList<Map<String, List<Map<String, String>>>>();
		Map<String, List<Map<String, String>>> mMapAll = new HashMap<String, List<Map<String, String>>>();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		// The window starts from the Monday of the week that contains today, according to the
		// default locale's calendar.
		Calendar cal = Calendar.getInstance();
		int bWeek = 0;
		// DAY_OF_WEEK minus one is zero only on Sunday. Where the week starts on Sunday, that
		// Sunday already counts as the next week, so bWeek steps back one week and Monday resolves
		// to six days earlier instead of the next day.
		if(cal.get(Calendar.DAY_OF_WEEK)-1==0 && cal.getFirstDayOfWeek()!=Calendar.MONDAY) bWeek--; // 今天是周日，归入本周
		// With bWeek at zero this sets WEEK_OF_MONTH to its own value, which pins the week so that
		// the following DAY_OF_WEEK set resolves inside it.
		cal.set(Calendar.WEEK_OF_MONTH, cal.get(Calendar.WEEK_OF_MONTH)+bWeek);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // 定位到周一
		String mapKey = DateTimeHelper.formatDateTimetoString(cal.getTime(), "yyyy-MM-dd");
		// A value of 1 moves the start seven days forward to next Monday; any other value keeps
		// the current week.
		if (choiceWeek == 1) {
			Calendar calendar1 = Calendar.getInstance();
		    calendar1.setTime(DateUtil.parseDate(mapKey));//当前日期
		    calendar1.add(Calendar.DATE, 7);        //日期加7天
		    mapKey = DateTimeHelper.formatDateTimetoString(calendar1.getTime(), "yyyy-MM-dd");
		}
		Calendar calendar2 = Calendar.getInstance();
	    calendar2.setTime(DateUtil.parseDate(mapKey));//当前日期
		// The seven-day loop below is the same as in handleWeekData2, so a change to one belongs
		// in the other.
		for (int i = 0; i < 7; i++) {
			for(int j = 0; j < mList.size(); j++){
				Map<String, String> mMap = mList.get(j);
				if (mapKey.equals(mMap.get("noticeDate"))) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("noticeContent", mMap.get("noticeContent"));// 主题
					map.put("imageName", mMap.get("imageName"));// 头像
					map.put("orderId", mMap.get("orderId"));
					map.put("senduid", mMap.get("senduid"));
					map.put("createTime", mMap.get("createTime"));// 创建时间
					map.put("alarmClockTime", mMap.get("alarmClockTime"));// 闹钟时间
					map.put("displayAlarm", mMap.get("displayAlarm"));// 是否响闹钟，只有单人日程才有闹钟
					map.put("colorType", mMap.get("colorType"));// 是否已反馈
					map.put(
							"locateUpdateState",// 是反馈更新，还是被动更新
							mMap.get("locateUpdateState"));
					map.put("isNeedPush", mMap.get("isNeedPush"));// 是否响铃(日程分享时)
					map.put("beforTime", mMap.get("beforTime"));// 自创提醒，如果是-1则是自己创建的日程。离闹铃时间的秒数
																// 69414000000主要标识是-1，可以用时间差来算。在已经设置过日历提醒的日程初始化时是个灰色的钟
					map.put("noticeDate", mMap.get("noticeDate"));
					map.put("postpone", mMap.get("postpone"));
					map.put("cdLastDate", mMap.get("cdLastDate"));// 倒数日，如果对方没写，自己按组织时限来算
					map.put("cdD_value", mMap.get("cdD_value"));// 倒数日，显示出来的差值，为XX天
					map.put("alarmSound", mMap.get("alarmSound"));// 如果是以团队的方式读取，则需要显示铃声
					map.put("alarmSoundDesc", mMap.get("alarmSoundDesc"));// 铃声描述，固铃，响一次闹铃，响一次铃声
					map.put("toUserName",mMap.get("toUserName"));// 同步帐号的姓名
					map.put("tType", mMap.get("tType"));// 0：自定义任务，1：iKan
					map.put("tpId", mMap.get("tpId"));// iKan任务，或是委托id
					map.put("locateNoId", mMap.get("locateNoId"));// IKan任务序列号
					map.put("parentId", mMap.get("parentId"));// 父id,如果不是子日程，则为-1
					map.put("aFinishCount", mMap.get("aFinishCount"));
					map.put("allFinishCount", mMap.get("allFinishCount"));
					map.put("tags", mMap.get("tags"));
					map.put("noticeIsStarred", mMap.get("noticeIsStarred"));
					map.put("teamNoticeReadState", mMap.get("teamNoticeReadState"));// 是否已读
					map.put("teamNoticeLocateSign", mMap.get("teamNoticeLocateSign"));//通用日程:根据对方某个日程，自动定位对方已读数据,值是对方日程orderid.
					map.put("teamIsParentFinish", mMap.get("teamIsParentFinish"));// 父是否完成
					list.add(map);
					isAdd = true;
				}
			}
			if (!isAdd) {
				Map<String, String> mMapData = new HashMap<String, String>();
				mMapData.put("imageName", "");
				mMapData.put("noticeContent", "");
				mMapData.put("colorType", "10");
				mMapData.put("displayAlarm", "0");
				mMapData.put("displayAlarm", "0");
				mMapData.put("postpone", "");
				mMapData.put("cdLastDate", "");
				mMapData.put("isNeedPush", "0");
				mMapData.put("tType", "");
				mMapData.put("tpId", "0");
				mMapData.put("parentId", "0");
				mMapData.put("toUserName","");// 同步帐号的姓名
				mMapData.put("isAdd", "1");
				list.add(mMapData);
				mMapAll.put(mapKey, list);
				mListAll.add(mMapAll);
			} else {
				isAdd = false;
				mMapAll.put(mapKey, list);
				mListAll.add(mMapAll);
			}
			list = new ArrayList<Map<String, String>>();
			mMapAll = new HashMap<String, List<Map<String, String>>>();
			calendar2.set(Calendar.DATE, calendar2.get(Calendar.DATE) + 1);
			mapKey = DateTimeHelper.formatDateTimetoString(calendar2.getTime(), "yyyy-MM-dd");
		}
		return mListAll;
	}

	/**
	 * @desc 按日期分组显示数据
	 * @param mList
	 * @return
	 */
	public static List<Map<String, List<Map<String, String>>>> handleData(
			List<Map<String, String>> mList) {
		// A null list returns null, while an empty list returns an empty result.
		if (mList == null) {
			return null;
		}
		// mapKey holds the previous row's date, so only adjacent rows with an equal noticeDate
		// share a group. Input should be ordered by date; otherwise one date yields several
		// entries, for example dates A, B, A give three groups.
		String mapKey = "";
		List<Map<String, List<Map<String, String>>>> mListAll = new ArrayList<Map<String, List<Map<String, String>>>>();
		Map<String, List<Map<String, String>>> mMapAll = new HashMap<String, List<Map<String, String>>>();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map;
		for (int i = 0; i < mList.size(); i++) {
			Map<String, String> mMap = mList.get(i);
			String key = mMap.get("noticeDate");
			// mapKey is null after a row without a noticeDate, so the comparison allows for null;
			// a null noticeDate simply starts a new group.
			if (mapKey == null ? key == null : mapKey.equals(key)) {
				// This copy block lists the same keys as the one in the else branch, and both must
				// stay aligned so that every output row has the same shape.
				map = new HashMap<String, String>();
				map.put("noticeContent", mMap.get("noticeContent"));// 主题
				map.put("imageName", mMap.get("imageName"));// 头像
				map.put("orderId", mMap.get("orderId"));// 主日程时，iKan任务从日程中获取
				map.put("senduid", mMap.get("senduid"));
				map.put("alarmClockTime", mMap.get("alarmClockTime"));// 闹钟时间
				map.put("displayAlarm", mMap.get("displayAlarm"));// 是否响闹钟，只有单人日程才有闹钟
				map.put("colorType", mMap.get("colorType"));// 是否已反馈
				map.put("isNeedPush", mMap.get("isNeedPush"));// 是否响铃(日程分享时)
				map.put("beforTime", mMap.get("beforTime"));// 自创提醒，如果是-1则是自己创建的日程。离闹铃时间的秒数
															// 69414000000主要标识是-1，可以用时间差来算。在已经设置过日历提醒的日程初始化时是个灰色的钟
				map.put("noticeDate", mMap.get("noticeDate"));
				map.put(
						"locateUpdateState",// 是反馈更新，还是被动更新
						mMap.get("locateUpdateState"));
				map.put("postpone", mMap.get("postpone"));
				map.put("cdLastDate", mMap.get("cdLastDate"));// 倒数日，如果对方没写，自己按组织时限来算
				map.put("cdD_value", mMap.get("cdD_value"));// 倒数日，显示出来的差值，为XX天
				map.put("alarmSound", mMap.get("alarmSound"));// 如果是以团队的方式读取，则需要显示铃声
				map.put("alarmSoundDesc", mMap.get("alarmSoundDesc"));// 铃声描述，固铃，响一次闹铃，响一次铃声
				map.put("toUserName",mMap.get("toUserName"));// 同步帐号的姓名
				map.put("tType", mMap.get("tType"));// 0：自定义任务，1：iKan
				map.put("parentId", mMap.get("parentId"));// 父id,如果不是子日程，则为-1
				map.put("tpId", mMap.get("tpId"));// iKan任务，或是委托id
				map.put("locateNoId", mMap.get("locateNoId"));// IKan任务序列号
				map.put("aFinishCount", mMap.get("aFinishCount"));// 任务完成数
				map.put("allFinishCount", mMap.get("allFinishCount"));// 所有任务数
				map.put("createTime", mMap.get("createTime"));// 任务创建时间，目前用于个人可以iKan的排序
				map.put("tags", mMap.get("tags"));// 主日程时iKan标志，用于任务序列号
				map.put("noticeIsStarred", mMap.get("noticeIsStarred"));// 是否有星
				map.put("teamNoticeReadState", mMap.get("teamNoticeReadState"));// 是否已读
				map.put("teamNoticeLocateSign", mMap.get("teamNoticeLocateSign"));//通用日程:根据对方某个日程，自动定位对方已读数据,值是对方日程orderid.
				map.put("teamIsParentFinish", mMap.get("teamIsParentFinish"));// 父是否完成
				list.add(map);
				//最后一个元素
				if(i == mList.size()-1){
					// The last row closes its group here, because no later row will trigger the
					// flush in the else branch. For example, with dates A, A, the second row is
					// appended and the group is then stored under A.
					mMapAll.put(mapKey, list);
					mListAll.add(mMapAll);
				}
			} else {
				// A change of date first stores the group built so far and then starts fresh
				// containers. On the first row mapKey is still its initial value, so this step is
				// skipped because no group exists yet.
				if(!"".equals(mapKey)){
					mMapAll.put(mapKey, list);
					mListAll.add(mMapAll);
					list = new ArrayList<Map<String, String>>();
					mMapAll = new HashMap<String, List<Map<String, String>>>();
				}
				
				map = new HashMap<String, String>();
				map.put("noticeContent", mMap.get("noticeContent"));// 主题
				map.put("imageName", mMap.get("imageName"));// 头像
				map.put("orderId", mMap.get("orderId"));// 主日程时，iKan任务从日程中获取
				map.put("senduid", mMap.get("senduid"));
				map.put("alarmClockTime", mMap.get("alarmClockTime"));// 闹钟时间
				map.put("displayAlarm", mMap.get("displayAlarm"));// 是否响闹钟，只有单人日程才有闹钟
				map.put("colorType", mMap.get("colorType"));// 是否已反馈
				map.put("isNeedPush", mMap.get("isNeedPush"));// 是否响铃(日程分享时)
				map.put("locateUpdateState", mMap.get("locateUpdateState"));// 是反馈更新，还是被动更新
				map.put("beforTime", mMap.get("beforTime"));// 自创提醒，如果是-1则是自己创建的日程。离闹铃时间的秒数
															// 69414000000主要标识是-1，可以用时间差来算。在已经设置过日历提醒的日程初始化时是个灰色的钟
				map.put("noticeDate", mMap.get("noticeDate"));
				map.put("postpone", mMap.get("postpone"));
				map.put("cdLastDate", mMap.get("cdLastDate"));// 倒数日，如果对方没写，自己按组织时限来算
				map.put("cdD_value", mMap.get("cdD_value"));// 倒数日，显示出来的差值，为XX天
				map.put("alarmSound", mMap.get("alarmSound"));// 如果是以团队的方式读取，则需要显示铃声
				map.put("alarmSoundDesc", mMap.get("alarmSoundDesc"));// 铃声描述，固铃，响一次闹铃，响一次铃声
				map.put("toUserName",mMap.get("toUserName"));// 同步帐号的姓名
				map.put("tType", mMap.get("tType"));// 0：自定义任务，1：iKan
				map.put("tpId", mMap.get("tpId"));// iKan任务，或是委托id
				map.put("locateNoId", mMap.get("locateNoId"));// IKan任务序列号
				map.put("parentId", mMap.get("parentId"));// 父id,如果不是子日程，则为-1
				map.put("aFinishCount", mMap.get("aFinishCount"));// 任务完成数
				map.put("allFinishCount", mMap.get("allFinishCount"));// 所有任务数
				map.put("createTime", mMap.get("createTime"));// 任务创建时间，目前用于个人可以iKan的排序
				map.put("tags", mMap.get("tags"));// 主日程时iKan标志，用于任务序列号
				map.put("noticeIsStarred", mMap.get("noticeIsStarred"));// 是否有星
				map.put("teamNoticeReadState", mMap.get("teamNoticeReadState"));// 是否已读
				map.put("teamNoticeLocateSign", mMap.get("teamNoticeLocateSign"));//通用日程:根据对方某个日程，自动定位对方已读数据,值是对方日程orderid.
				map.put("teamIsParentFinish", mMap.get("teamIsParentFinish"));// 父是否完成
				list.add(map);
				//最后一个元素
				if(i == mList.size()-1){
					// A last row that starts a new group is stored under its own key, so dates A,
					// B give [{A:[r1]}, {B:[r2]}].
					mMapAll.put(key, list);
					mListAll.add(mMapAll);
				}
			}
			mapKey = key;
		}
		return mListAll;
	}
}
