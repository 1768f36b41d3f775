/*
 * Part of the stand-in for the app's back-end (see Server): schedule sync, repeat sync,
 * forwarding and recommendations, the check-items of schedules and repeats and
 * shared task links.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SyncApi {

	private SyncApi() {
	}

	static void register(Map<String, Api.Handler> m, Store s) {
		m.put("schedule_getAllTbCalendar.htm", r -> downSchedules(s, r));
		m.put("schedule_SynchronousDataManipulationFrendsNew.do", r -> upSchedules(s, r));
		m.put("schedule_SynchronousDataManipulationNew.do", r -> upSchedules(s, r));
		m.put("repeat_synDownloadData.htm", r -> downRepeats(s, r));
		m.put("repeat_synUpRepNew.do", r -> upRepeats(s, r));
		m.put("repeat_downTbTimepreinstallListClass.do", r -> downItems(s, s.repItems, r.intv("cUid", 0), r));
		m.put("repeat_synTbTimepreinstallListClass.do", r -> upItems(s, s.repItems, "repItem", r));
		m.put("schedule_downTbCalendarListClass.do", r -> downItems(s, s.calItems, r.intv("uid", 0), r));
		m.put("schedule_synTbCalendarListClass.do", r -> upItems(s, s.calItems, "calItem", r));
		m.put("repeat_forwarTbTtimepreinstallDownload.do", r -> forwardRepeat(s, r));
		m.put("repeat_delTbTtimepreinstallDownloadByUid.do", r -> {
			s.repeatInbox.remove(r.intv("cUid", 0));
			return Json.env(0);
		});
		m.put("repeat_findTbTtimepreinstallRecommendTypeContentByType.do", r -> recommendList(s, r));
		m.put("repeat_forwarTbTtimepreinstallRecommendPush.do", r -> recommendPush(s, r));
		m.put("repeat_updateTbTtimepreinstallRecommendTypeContent.do", r -> recommendJoin(s, r));
		m.put("repeat_delTbTtimepreinstallRecommend.do", r -> {
			int id = r.intv("cId", 0);
			if (s.recommends.get(id) == null) {
				return Json.env(1);
			}
			s.recommends.remove(id, 0);
			return Json.env(0);
		});
		m.put("schedule_synTbCalendarClassUrl.do", r -> shareLink(s, r));
		m.put("schedule_findTbCalendarUrlMess.do", r -> linkMess(s, r));
		m.put("schedule_findTbCalendarUrlTime.do", r -> linkViews(s, r));
		m.put("schedule_updateTbCalendarUrlTime.do", r -> linkViewed(s, r));
	}

	static JsonObject schOut(JsonObject rec) {
		return Json.shape(rec, Api.SCH_INTS, Api.SCH_STRS);
	}

	static JsonObject repOut(JsonObject rec) {
		return Json.shape(rec, Api.REP_INTS, Api.REP_STRS);
	}

	/** Ids deleted from the table for this owner at or after the mark. */
	static JsonArray deletedSince(Store.Table t, int uid, String mark) {
		JsonArray a = new JsonArray();
		for (JsonObject d : t.deleted) {
			if (Json.num(d, "_uid", 0) == uid && Json.since(Json.str(d, "_ts"), mark)) {
				a.add(Json.num(d, "_id", 0));
			}
		}
		return a;
	}

	// 下载我的日程：message 为新的同步时间，只读 maps 的最后一个元素
	private static Object downSchedules(Store s, Req r) {
		int uid = r.intv("cUid", 0);
		String mark = Json.mark(r.str("beforDownTime"), r.str("time"));
		JsonArray rows = new JsonArray();
		for (JsonObject rec : s.schedules.all()) {
			if (Json.num(rec, "cUid", 0) == uid && Json.since(Json.str(rec, "_ts"), mark)) {
				rows.add(schOut(rec));
			}
		}
		JsonObject map = new JsonObject();
		map.add("tbCalendar", rows);
		map.add("delete", deletedSince(s.schedules, uid, mark));
		JsonArray maps = new JsonArray();
		maps.add(map);
		JsonObject o = Json.env(0);
		o.addProperty("redCount", 0);
		o.add("maps", maps);
		return o;
	}

	// 上传日程：json={"":[…]} 或 {"data":[…]}
	private static Object upSchedules(Store s, Req r) {
		JsonArray recs = Json.array(Json.parse(r.str("json")), null);
		JsonArray list = new JsonArray();
		for (JsonElement e : recs) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject rec = e.getAsJsonObject();
			int uid = Json.num(rec, "cUid", 0);
			int op = Json.num(rec, "updateState", 1);
			int clientId = rec.has("tempId") ? Json.num(rec, "tempId", 0) : Json.num(rec, "cId", 0);
			JsonObject row = Json.copy(rec);
			row.addProperty("cUid", uid);
			row.addProperty("cUpdateTime", Json.now());
			if (Json.str(rec, "cCreateTime").isEmpty()) {
				row.addProperty("cCreateTime", Json.now());
			}
			Api.Up u = Api.upsert(s, s.schedules, "sch", uid, row, clientId, op, "cId");
			list.add(Json.result(String.valueOf(u.dataState == 1 ? clientId : u.serverId), u.serverId, u.dataState, u.state));
		}
		return Json.env(0, list);
	}

	// 下载我的重复：maps[].TbTtimepreinstall（LoginDownDataService 等）和平铺的 list（DownRepeatService）
	private static Object downRepeats(Store s, Req r) {
		int uid = r.intv("cUid", 0);
		String mark = Json.mark(r.str("beforDownTime"), r.str("time"));
		JsonArray rows = new JsonArray();
		for (JsonObject rec : s.repeats.all()) {
			if (Json.num(rec, "repUid", 0) == uid && Json.since(Json.str(rec, "_ts"), mark)) {
				rows.add(repOut(rec));
			}
		}
		JsonObject map = new JsonObject();
		map.add("TbTtimepreinstall", rows);
		map.add("delete", deletedSince(s.repeats, uid, mark));
		JsonArray maps = new JsonArray();
		maps.add(map);
		JsonObject o = Json.env(0, rows.deepCopy());
		o.add("lists", new JsonArray());
		o.add("maps", maps);
		return o;
	}

	// 上传重复：json={"data":[…]}，新行带 tempId，旧行带 repId，状态在 repChangeState
	private static Object upRepeats(Store s, Req r) {
		JsonArray recs = Json.array(Json.parse(r.str("json")), "data");
		JsonArray list = new JsonArray();
		for (JsonElement e : recs) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject rec = e.getAsJsonObject();
			int uid = Json.num(rec, "repUid", 0);
			int op = Json.num(rec, "repChangeState", 1);
			int clientId = rec.has("tempId") ? Json.num(rec, "tempId", 0) : Json.num(rec, "repId", 0);
			JsonObject row = Json.copy(rec);
			row.addProperty("repUid", uid);
			row.addProperty("repUpdateTime", Json.now());
			if (Json.str(rec, "repCreateTime").isEmpty()) {
				row.addProperty("repCreateTime", Json.now());
			}
			Api.Up u = Api.upsert(s, s.repeats, "rep", uid, row, clientId, op, "repId");
			list.add(Json.result(String.valueOf(u.dataState == 1 ? clientId : u.serverId), u.serverId, u.dataState, u.state));
		}
		return Json.env(0, list);
	}

	static JsonObject itemOut(JsonObject rec) {
		return Json.shape(rec, Api.CITEM_INTS, Api.CITEM_STRS);
	}

	// 下载日程或重复的子项：CalenderNoteBean {status, downTime, page.items}
	private static Object downItems(Store s, Store.Table t, int uid, Req r) {
		String mark = Json.normTime(r.str("changeTime"));
		JsonArray rows = new JsonArray();
		for (JsonObject rec : t.all()) {
			if (Json.num(rec, "uid", 0) == uid && Json.since(Json.str(rec, "_ts"), mark)) {
				rows.add(itemOut(rec));
			}
		}
		JsonObject o = Json.env(0);
		o.add("page", Json.page(rows, r.intv("nowpage", 1), r.intv("pageNum", 0)));
		JsonArray del = new JsonArray();
		for (JsonElement id : deletedSince(t, uid, mark)) {
			JsonObject d = new JsonObject();
			d.addProperty("dataId", id.getAsInt());
			del.add(d);
		}
		o.add("list", new JsonArray());
		o.add("delList", del);
		o.add("tDelList", new JsonArray());
		return o;
	}

	// 上传子项：data={"timetable":[item+updateState…]}，回 list[{id, calendId, dataState, state}]
	private static Object upItems(Store s, Store.Table t, String kind, Req r) {
		JsonArray recs = Json.array(Json.parse(r.str("data")), "timetable");
		JsonArray list = new JsonArray();
		for (JsonElement e : recs) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject rec = e.getAsJsonObject();
			int uid = Json.num(rec, "uid", 0);
			int clientId = Json.num(rec, "id", 0);
			int op = Json.num(rec, "updateState", clientId < 0 ? 1 : 2);
			JsonObject row = Json.copy(rec);
			row.addProperty("changeTime", Json.now());
			if (Json.str(rec, "createTime").isEmpty()) {
				row.addProperty("createTime", Json.now());
			}
			Api.Up u = Api.upsert(s, t, kind, uid, row, clientId, op, "id");
			list.add(Json.result(u.dataState == 1 ? clientId : u.serverId, u.serverId, u.dataState, u.state));
		}
		return Json.env(0, list);
	}

	// 把重复转发给联系人（repUid 是收件人），收件人那边按 repeat_delTbTtimepreinstallDownloadByUid 确认
	private static Object forwardRepeat(Store s, Req r) {
		JsonArray recs = Json.array(Json.parse(r.str("data")), "tbTtimepreinstall");
		String[][] names = {{"repDateOne", "repdateone"}, {"repDateTwo", "repdatetwo"}, {"repStateOne", "repstateone"},
				{"repStateTwo", "repstatetwo"}, {"repAType", "aType"}, {"repWebURL", "webUrl"}, {"repImagePath", "imgPath"},
				{"repID", "dataId"}};
		for (JsonElement e : recs) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject row = Json.copy(e.getAsJsonObject());
			for (String[] n : names) {
				if (row.has(n[0])) {
					row.add(n[1], row.remove(n[0]));
				}
			}
			int to = Json.num(row, "repUid", 0);
			row.addProperty("repId", s.newId());
			row.addProperty("repUpdateTime", Json.now());
			row.addProperty("_row1", r.str("row1"));
			row.addProperty("_row2", r.str("row2"));
			s.repeatInbox.computeIfAbsent(to, k -> new ArrayList<>()).add(row);
		}
		return Json.env(0);
	}

	private static final String[] REC_INTS = Api.f("id ctype repType joinNum repUid");
	private static final String[] REC_STRS = Api.f("createTime recommendName repContent repRingCode repRingDesc repTime repTypeParameter");

	// 某类推荐重复
	private static Object recommendList(Store s, Req r) {
		int type = r.intv("type", 0);
		JsonArray rows = new JsonArray();
		for (JsonObject rec : s.recommends.all()) {
			if (Json.num(rec, "ctype", 0) == type) {
				rows.add(Json.shape(rec, REC_INTS, REC_STRS));
			}
		}
		JsonObject o = Json.env(0);
		o.add("page", Json.page(rows, r.intv("nowPage", 1), r.intv("pageNum", 0)));
		return o;
	}

	// 推送/编辑推荐：data={"recommend":[…]}，带 cId 时改这一条
	private static Object recommendPush(Store s, Req r) {
		JsonArray recs = Json.array(Json.parse(r.str("data")), "recommend");
		int cId = r.intv("cId", 0);
		for (JsonElement e : recs) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject old = cId > 0 ? s.recommends.get(cId) : null;
			JsonObject row = old != null ? old : new JsonObject();
			for (String k : e.getAsJsonObject().keySet()) {
				row.add(k, e.getAsJsonObject().get(k));
			}
			int id = old != null ? cId : s.newId();
			row.addProperty("id", id);
			if (old == null) {
				row.addProperty("createTime", Json.now());
			}
			s.recommends.put(id, row);
		}
		return Json.env(0);
	}

	// "加入"计数
	private static Object recommendJoin(Store s, Req r) {
		JsonObject rec = s.recommends.get(r.intv("cId", 0));
		if (rec == null) {
			return Json.env(1);
		}
		rec.addProperty("joinNum", Json.num(rec, "joinNum", 0) + 1);
		return Json.env(0);
	}

	// 把任务/清单链接分享给选中的联系人：updateState 1 新增 2 修改 3 删除 4 更新链接
	private static Object shareLink(Store s, Req r) {
		JsonArray recs = Json.array(Json.parse(r.str("data")), "timetable");
		for (JsonElement e : recs) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject rec = e.getAsJsonObject();
			int op = Json.num(rec, "updateState", 1);
			int to = Json.num(rec, "uid", 0);
			int from = Json.num(rec, "puid", 0);
			String titleId = Json.str(rec, "titleId");
			JsonObject old = null;
			for (JsonObject x : s.urlShares.all()) {
				if (Json.num(x, "uid", 0) == to && Json.num(x, "puid", 0) == from && titleId.equals(Json.str(x, "titleId"))) {
					old = x;
				}
			}
			if (op == 3) {
				if (old != null) {
					s.urlShares.remove(Json.num(old, "id", 0), to);
				}
				continue;
			}
			JsonObject row = old != null ? old : new JsonObject();
			for (String k : rec.keySet()) {
				if (!"updateState".equals(k)) {
					row.add(k, rec.get(k));
				}
			}
			int id = old != null ? Json.num(old, "id", 0) : s.newId();
			row.addProperty("id", id);
			row.addProperty("changeTime", Json.now());
			if (old == null) {
				row.addProperty("createTime", Json.now());
				row.addProperty("redTime", "");
			}
			s.urlShares.put(id, row);
		}
		return Json.env(0);
	}

	private static List<JsonObject> sharesOf(Store s, String titleId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject x : s.urlShares.all()) {
			if (titleId.equals(Json.str(x, "titleId"))) {
				out.add(x);
			}
		}
		return out;
	}

	// 分享链接的详情：list[] 日程（C 风格字段），list2[] 子项
	private static Object linkMess(Store s, Req r) {
		int uid = r.intv("uid", 0);
		String titleId = r.str("titleId");
		JsonObject share = null;
		for (JsonObject x : sharesOf(s, titleId)) {
			if (share == null || Json.num(x, "uid", 0) == uid || Json.num(x, "puid", 0) == uid) {
				share = x;
			}
		}
		JsonArray list = new JsonArray();
		JsonArray list2 = new JsonArray();
		if (share == null) {
			JsonObject o = Json.env(1, list);
			o.add("list2", list2);
			return o;
		}
		int owner = Json.num(share, "puid", 0);
		JsonObject row = new JsonObject();
		row.addProperty("cId", Json.num(share, "id", 0));
		row.addProperty("cUid", owner);
		row.addProperty("cContent", Json.str(share, "content"));
		row.addProperty("cDate", Json.str(share, "cdate"));
		row.addProperty("cTime", Json.str(share, "ctime"));
		row.addProperty("cIsEnd", Json.num(share, "cisEnd", 0));
		row.addProperty("cDisplayAlarm", Json.num(share, "cdisplayAlarm", 0));
		row.addProperty("cIsAlarm", Json.num(share, "cisAlarm", 0));
		row.addProperty("cBeforTime", Json.num(share, "cbefortime", 0));
		row.addProperty("cAlarmSound", Json.str(share, "calarmsound"));
		row.addProperty("cAlarmSoundDesc", Json.str(share, "calarmsoundDesc"));
		row.addProperty("cPostpone", Json.num(share, "cpostpone", 0));
		row.addProperty("cImportant", Json.num(share, "cimportant", 0));
		row.addProperty("cCreateTime", Json.str(share, "createTime"));
		row.addProperty("cUpdateTime", Json.str(share, "changeTime"));
		row.addProperty("cTypeDesc", titleId);
		row.addProperty("cType", 5);
		row.addProperty("cRecommendId", owner);
		row.addProperty("cRecommendName", Json.str(share, "pname"));
		row.addProperty("imgPath", Json.str(share, "ptitleimg"));
		row.addProperty("cLightAppID", String.valueOf(Json.toInt(Json.str(share, "remark4"), 0)));
		row.addProperty("calendaReamrk", "");
		row.addProperty("tempId", "");
		row.addProperty("cBackupTime", "");
		row.addProperty("cStoreParentId", 0);
		JsonObject shaped = schOut(row);
		list.add(shaped);
		for (JsonObject it : s.calItems.all()) {
			if (titleId.equals(Json.str(it, "titleId")) && Json.num(it, "uid", 0) == owner) {
				list2.add(itemOut(it));
			}
		}
		JsonObject o = Json.env(0, list);
		o.add("list2", list2);
		o.add("listOpdata", new JsonArray());
		return o;
	}

	// 谁看过分享链接
	private static Object linkViews(Store s, Req r) {
		int owner = r.intv("cUid", 0);
		JsonArray list = new JsonArray();
		for (JsonObject x : sharesOf(s, r.str("titleId"))) {
			if (owner != 0 && Json.num(x, "puid", 0) != owner) {
				continue;
			}
			int to = Json.num(x, "uid", 0);
			JsonObject v = new JsonObject();
			v.addProperty("createTime", Json.str(x, "createTime"));
			v.addProperty("changeTime", Json.str(x, "changeTime"));
			v.addProperty("puId", Json.num(x, "puid", 0));
			v.addProperty("pName", Json.str(x, "pname"));
			v.addProperty("pTitleImg", Json.str(x, "ptitleimg"));
			v.addProperty("uId", to);
			v.addProperty("uNickName", s.nickName(to));
			v.addProperty("uTitleImg", s.portrait(to));
			v.addProperty("titleId", Json.str(x, "titleId"));
			v.addProperty("redTime", Json.str(x, "redTime"));
			list.add(v);
		}
		JsonObject o = Json.env(0, list);
		o.add("list2", new JsonArray());
		o.add("listOpdata", new JsonArray());
		o.add("page", new JsonObject());
		return o;
	}

	// 记下我看过该链接
	private static Object linkViewed(Store s, Req r) {
		int uid = r.intv("uid", 0);
		boolean found = false;
		for (JsonObject x : sharesOf(s, r.str("titleId"))) {
			if (Json.num(x, "uid", 0) == uid) {
				x.addProperty("redTime", Json.now());
				found = true;
			}
		}
		return Json.env(found ? 0 : 1);
	}
}
