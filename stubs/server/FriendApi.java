/*
 * Part of the stand-in for the app's back-end (see Server): contacts ("says"), user search,
 * friend relations and the schedules posted between friends, friend tasks, and the friend
 * schedule comments and message feed (appFrends_*Ly*).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the friend, contact, friend-task and comment call names against handlers that all read
 * and write one shared Store. Friend relations are kept as two directed entries keyed "a:b" and
 * "b:a", which makeFriends creates together and delFriend removes together. Friend schedules
 * change only through addFriendSchedule, updateFriendSchedule and deleteFriendSchedule. The last
 * of these treats the newest deletion record as the one its remove call just added, and marks it
 * with the receiver and calendaId so downFriendSchedules can report the deletion to both sides.
 * Unread comment counts and the message feed compare each comment's stored _ts with times kept in
 * lyRead and feedRead.
 */
final class FriendApi {

	private FriendApi() {
	}

	static void register(Map<String, Api.Handler> m, Store s) {
		m.put("appFrends_getTbUserFrendsByName.do", r -> search(s, r));
		m.put("userDetail_downTbuserSays.do", r -> downSays(s, r));
		m.put("userDetail_synTbUserSays.do", r -> upSays(s, r));
		m.put("userDetail_findTbuserSaysByUser.do", r -> saysUsers(s, r));
		m.put("appFrends_findFrendsSay.do", r -> friendList(s, r));
		m.put("appFrends_downFrendsCalendar.do", r -> downFriendSchedules(s, r));
		m.put("appFrends_synFrendCalendaNew.do", r -> synFriendSchedule(s, r));
		m.put("appFrends_addTbuserFreads.do", r -> addFriend(s, r));
		m.put("appFrends_delFrendsSay.do", r -> delFriend(s, r));
		m.put("appFrends_getTbUserFrendsAll.do", r -> friendPicker(s, r));
		m.put("postCalenda_synFrendUp.do", r -> synFrendUp(s, r));
		m.put("appFrends_addUserFrendsMess.do", r -> addFrendsMess(s, r));
		m.put("appFrends_updateFrendsPostState.do", r -> postRead(s, r));
		m.put("appFrends_findCustomer.do", r -> customers(s, r));
		m.put("appFrends_createTbCaldar.do", r -> {
			JsonObject u = s.user(r.intv("uId", 0));
			if (u == null) {
				return Json.env(1);
			}
			u.addProperty("_createRep", r.str("createRep"));
			return Json.env(0);
		});
		// F 好友任务
		m.put("postCalenda_synFrendTaskMess.do", r -> synTasks(s, r));
		m.put("postCalenda_downFrendTask.do", r -> downTasks(s, r));
		m.put("postCalenda_updateFrendTaskIsDown.do", r -> taskFlag(s, r, "cisDown", 1));
		m.put("postCalenda_updateFrendTaskEnd.do", r -> taskFlag(s, r, "pIsEnd", r.intv("type", 0)));
		m.put("postCalenda_updateFrendTaskPdelete.do", r -> taskFlag(s, r, "pdeleState", 1));
		m.put("postCalenda_updateFrendTaskClassEnd.do", r -> taskItemEnd(s, r));
		m.put("userDetail_addPushIphoneOrAndroid.do", r -> push(s, r));
		// G 好友日程留言
		m.put("appFrends_findWebLy.do", r -> findWebLy(s, r));
		m.put("appFrends_addAppLy.do", r -> addFriendLy(s, r));
		m.put("appFrends_addWebFrendsLyMess.do", r -> addFriendLy(s, r));
		m.put("appFrends_updateTbUserLyTime.do", r -> {
			s.lyRead.put(r.intv("uId", 0) + ":" + r.str("cId"), Json.now());
			return Json.env(0);
		});
		m.put("appFrends_findLyNewNum.do", r -> lyNewNum(s, r));
		m.put("appFrends_downUserNewLy.do", r -> newLyFeed(s, r));
		m.put("appFrends_addUserMessChangeTime.do", r -> {
			s.feedRead.put(r.intv("uId", 0), Json.now());
			return Json.env(0);
		});
	}

	private static boolean isContact(Store s, int owner, int other) {
		for (JsonObject x : s.says.all()) {
			if (Json.num(x, "uid", 0) == owner && Json.num(x, "puid", 0) == other) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject hit(Store s, int me, JsonObject u) {
		int uid = Json.num(u, "uId", 0);
		boolean friend = s.areFriends(me, uid) || isContact(s, me, uid);
		JsonObject o = new JsonObject();
		o.addProperty("uid", uid);
		o.addProperty("uname", Json.str(u, "uNickName"));
		o.addProperty("titleImg", Json.str(u, "uPortrait"));
		o.addProperty("isFrends", friend ? 0 : 1);
		o.addProperty("flag", !friend);
		return o;
	}

	// 搜索用户：type 1 手机号，2 邮箱，0 昵称
	private static Object search(Store s, Req r) {
		int me = r.intv("uId", 0);
		String q = r.str("uName").trim();
		String type = r.str("type");
		JsonArray all = new JsonArray();
		if (!q.isEmpty()) {
			for (JsonObject u : s.users.values()) {
				int uid = Json.num(u, "uId", 0);
				if (uid == me || Json.num(u, "uIsActive", 0) != 1) {
					continue;
				}
				boolean match;
				if ("1".equals(type)) {
					match = q.equals(Json.str(u, "uMobile"));
				} else if ("2".equals(type)) {
					match = q.equalsIgnoreCase(Json.str(u, "uEmail"));
				} else {
					match = Json.str(u, "uNickName").contains(q) || q.equals(Json.str(u, "uAccNo"));
				}
				if (match) {
					all.add(hit(s, me, u));
				}
			}
		}
		JsonArray list = Json.page(all, r.intv("nowPage", 1), r.intv("pageNum", 40)).getAsJsonArray("items");
		JsonObject o = Json.env(all.size() > 0 ? 0 : 1, list);
		o.addProperty("count", all.size());
		return o;
	}

	static JsonObject sayOut(JsonObject x) {
		return Json.shape(x, Api.SAY_INTS, Api.SAY_STRS);
	}

	// 我的常用联系人：page.items
	private static Object downSays(Store s, Req r) {
		int uid = r.intv("uId", 0);
		JsonArray rows = new JsonArray();
		for (JsonObject x : s.says.all()) {
			if (Json.num(x, "uid", 0) == uid) {
				rows.add(sayOut(x));
			}
		}
		JsonObject o = Json.env(0);
		o.add("page", Json.page(rows, r.intv("nowPage", 1), r.intv("pageNum", 0)));
		return o;
	}

	// 上传联系人变更：data={"says":[…]}，结果 list[{id, calendId, state, dataState}]
	private static Object upSays(Store s, Req r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : Json.array(Json.parse(r.str("data")), "says")) {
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
			Api.Up u = Api.upsert(s, s.says, "say", uid, row, clientId, op, "id");
			list.add(Json.result(u.dataState == 1 ? clientId : u.serverId, u.serverId, u.dataState, u.state));
		}
		JsonObject o = Json.env(0, list);
		o.add("tDelList", new JsonArray());
		o.add("delList", new JsonArray());
		return o;
	}

	// 联系人的最新昵称和头像
	private static Object saysUsers(Store s, Req r) {
		int uid = r.intv("uId", 0);
		Map<Integer, JsonObject> seen = new LinkedHashMap<>();
		for (JsonObject x : s.says.all()) {
			int other = Json.num(x, "puid", 0);
			JsonObject u = s.user(other);
			if (Json.num(x, "uid", 0) == uid && u != null && !seen.containsKey(other)) {
				JsonObject o = new JsonObject();
				o.addProperty("uId", other);
				o.addProperty("uPortrait", Json.str(u, "uPortrait"));
				o.addProperty("uNickName", Json.str(u, "uNickName"));
				seen.put(other, o);
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject o : seen.values()) {
			list.add(o);
		}
		JsonObject o = Json.env(0, list);
		o.add("tDelList", new JsonArray());
		return o;
	}

	// 好友列表（FriendsListTable）
	private static Object friendList(Store s, Req r) {
		int uid = r.intv("uId", 0);
		String mark = Json.normTime(r.str("updateTime"));
		JsonArray list = new JsonArray();
		for (JsonObject f : s.friends.values()) {
			if (Json.num(f, "uid", 0) != uid || !Json.since(Json.str(f, "dateUpdate"), mark)) {
				continue;
			}
			int other = Json.num(f, "cpId", 0);
			JsonObject u = s.user(other);
			JsonObject o = new JsonObject();
			o.addProperty("uid", String.valueOf(uid));
			o.addProperty("id", Json.str(f, "id"));
			o.addProperty("cpId", String.valueOf(other));
			o.addProperty("remark", Json.str(f, "remark"));
			o.addProperty("uPortrait", Json.str(u, "uPortrait"));
			o.addProperty("dateUpdate", Json.str(f, "dateUpdate"));
			o.addProperty("uNickName", Json.str(u, "uNickName"));
			o.addProperty("uPersontag", Json.str(u, "uPersontag"));
			o.addProperty("type", Json.str(f, "type"));
			o.addProperty("uBackgroundImage", Json.str(u, "uBackgroundImage"));
			o.addProperty("uToCode", Json.str(u, "uToCode"));
			list.add(o);
		}
		return Json.env(0, list);
	}

	static void makeFriends(Store s, int a, int b, String remark) {
		for (int[] p : new int[][]{{a, b}, {b, a}}) {
			String key = p[0] + ":" + p[1];
			JsonObject f = s.friends.get(key);
			if (f == null) {
				f = new JsonObject();
				f.addProperty("id", s.newId());
				f.addProperty("uid", p[0]);
				f.addProperty("cpId", p[1]);
				f.addProperty("type", "0");
				f.addProperty("remark", p[0] == a ? remark : "");
				s.friends.put(key, f);
			}
			f.addProperty("dateUpdate", Json.now());
		}
	}

	// 加好友（双方互为好友）
	private static Object addFriend(Store s, Req r) {
		int me = r.intv("uId", 0);
		int other = r.intv("fId", 0);
		if (me == 0 || other == 0 || me == other || s.user(other) == null) {
			return Json.env(1);
		}
		makeFriends(s, me, other, "");
		return Json.env(0);
	}

	// 删好友
	private static Object delFriend(Store s, Req r) {
		int me = r.intv("uId", 0);
		int other = r.intv("fId", 0);
		boolean had = s.friends.remove(me + ":" + other) != null;
		s.friends.remove(other + ":" + me);
		return Json.env(had ? 0 : 1);
	}

	// 转发时选好友：好友关系和常用联系人
	private static Object friendPicker(Store s, Req r) {
		int me = r.intv("uId", 0);
		Map<Integer, JsonObject> rows = new LinkedHashMap<>();
		for (JsonObject f : s.friends.values()) {
			if (Json.num(f, "uid", 0) == me) {
				int other = Json.num(f, "cpId", 0);
				rows.put(other, pickRow(s, me, other, Json.str(s.user(other), "uNickName"), Json.str(s.user(other), "uPortrait")));
			}
		}
		for (JsonObject x : s.says.all()) {
			int other = Json.num(x, "puid", 0);
			if (Json.num(x, "uid", 0) == me && other != 0 && !rows.containsKey(other)) {
				JsonObject u = s.user(other);
				rows.put(other, pickRow(s, me, other, u != null ? Json.str(u, "uNickName") : Json.str(x, "pname"),
						u != null ? Json.str(u, "uPortrait") : Json.str(x, "pimgs")));
			}
		}
		JsonArray arr = new JsonArray();
		for (JsonObject o : rows.values()) {
			arr.add(o);
		}
		JsonObject o = Json.env(0, new JsonArray());
		o.addProperty("zdsqCount", 0);
		o.addProperty("count", arr.size());
		o.add("tbUserFriendsApp", arr);
		o.add("ktList", new JsonArray());
		return o;
	}

	private static JsonObject pickRow(Store s, int me, int other, String name, String img) {
		JsonObject o = new JsonObject();
		o.addProperty("fId", other);
		o.addProperty("uId", me);
		o.addProperty("uName", name);
		o.addProperty("titleImg", img);
		o.addProperty("backImage", Json.str(s.user(other), "uBackgroundImage"));
		o.addProperty("readState", 0);
		o.addProperty("isV", 0);
		o.addProperty("redCount", 0);
		o.addProperty("state", 0);
		o.addProperty("type", 0);
		o.addProperty("isFrends", s.areFriends(me, other) ? 0 : 1);
		o.addProperty("attentionState", 0);
		o.addProperty("attState", 0);
		return o;
	}

	static JsonObject fschOut(JsonObject x) {
		return Json.shape(x, Api.FSCH_INTS, Api.FSCH_STRS);
	}

	/** Stores a new friend schedule (poster uid → receiver cpId) and returns its server id. */
	private static int addFriendSchedule(Store s, JsonObject rec) {
		JsonObject row = Json.copy(rec);
		int id = s.newId();
		row.addProperty("id", id);
		if (Json.toInt(Json.str(row, "calendaId"), 0) == 0) {
			row.addProperty("calendaId", String.valueOf(id));
		}
		if (Json.str(row, "cretetime").isEmpty()) {
			row.addProperty("cretetime", Json.now());
		}
		row.addProperty("changTime", Json.now());
		s.friendSchedules.put(id, row);
		return id;
	}

	private static void updateFriendSchedule(Store s, JsonObject old, JsonObject rec) {
		int id = Json.num(old, "id", 0);
		for (String k : rec.keySet()) {
			if (!"id".equals(k)) {
				old.add(k, rec.get(k));
			}
		}
		old.addProperty("changTime", Json.now());
		s.friendSchedules.put(id, old);
	}

	private static void deleteFriendSchedule(Store s, JsonObject old) {
		s.friendSchedules.remove(Json.num(old, "id", 0), Json.toInt(Json.str(old, "uid"), 0));
		JsonObject t = s.friendSchedules.deleted.get(s.friendSchedules.deleted.size() - 1);
		t.addProperty("_cpId", Json.toInt(Json.str(old, "cpId"), 0));
		t.addProperty("_calendaId", Json.str(old, "calendaId"));
	}

	private static boolean involves(JsonObject x, int uid) {
		return Json.toInt(Json.str(x, "uid"), 0) == uid || Json.toInt(Json.str(x, "cpId"), 0) == uid;
	}

	// 和好友互发的日程：list 新增/修改，delList 删除
	private static Object downFriendSchedules(Store s, Req r) {
		int uid = r.intv("uId", 0);
		String mark = Json.normTime(r.str("updateTime"));
		JsonArray list = new JsonArray();
		for (JsonObject x : s.friendSchedules.all()) {
			if (involves(x, uid) && Json.since(Json.str(x, "_ts"), mark)) {
				list.add(fschOut(x));
			}
		}
		JsonArray del = new JsonArray();
		for (JsonObject t : s.friendSchedules.deleted) {
			if ((Json.num(t, "_uid", 0) == uid || Json.num(t, "_cpId", 0) == uid) && Json.since(Json.str(t, "_ts"), mark)) {
				JsonObject d = new JsonObject();
				d.addProperty("dataId", String.valueOf(Json.num(t, "_id", 0)));
				d.addProperty("dataParentId", Json.str(t, "_calendaId"));
				d.addProperty("id", String.valueOf(Json.num(t, "_id", 0)));
				d.addProperty("opTime", Json.str(t, "_ts"));
				d.addProperty("opType", "3");
				d.addProperty("ttType", "0");
				d.addProperty("type", "3");
				d.addProperty("uid", String.valueOf(Json.num(t, "_uid", 0)));
				del.add(d);
			}
		}
		JsonObject o = Json.env(0, list);
		o.add("delList", del);
		o.addProperty("tDelList", "");
		return o;
	}

	private static JsonObject fresult(int clientId, int serverId, int dataState, int state) {
		JsonObject o = Json.result(clientId, serverId, dataState, state);
		return o;
	}

	// 给好友发/改/删一条日程：data={addData:[rec],updateData:[],deleData:[]}（键可能没引号）
	private static Object synFriendSchedule(Store s, Req r) {
		JsonElement data = Json.parse(r.str("data"));
		JsonArray list = new JsonArray();
		for (JsonElement e : Json.exact(data, "addData")) {
			if (e.isJsonObject()) {
				int id = addFriendSchedule(s, e.getAsJsonObject());
				list.add(fresult(Json.num(e.getAsJsonObject(), "id", 0), id, 1, 0));
			}
		}
		for (JsonElement e : Json.exact(data, "updateData")) {
			if (e.isJsonObject()) {
				int id = Json.num(e.getAsJsonObject(), "id", 0);
				JsonObject old = s.friendSchedules.get(id);
				if (old != null) {
					updateFriendSchedule(s, old, e.getAsJsonObject());
				}
				list.add(fresult(id, id, 2, old != null ? 0 : s.friendSchedules.wasDeleted(id) ? 2 : 1));
			}
		}
		for (JsonElement e : Json.exact(data, "deleData")) {
			if (e.isJsonObject()) {
				int id = Json.num(e.getAsJsonObject(), "id", 0);
				JsonObject old = s.friendSchedules.get(id);
				if (old != null) {
					deleteFriendSchedule(s, old);
				}
				list.add(fresult(id, id, 3, 0));
			}
		}
		return Json.env(list.size() > 0 ? 0 : 1, list);
	}

	// 转发/同步发给好友的日程：结果 list[{id 服务器, calendId, oldId 客户端, state, dataState}]
	private static Object synFrendUp(Store s, Req r) {
		JsonElement data = Json.parse(r.str("data"));
		JsonArray list = new JsonArray();
		String[] keys = {"addData", "updateData", "deleData"};
		for (int k = 0; k < keys.length; k++) {
			for (JsonElement e : Json.exact(data, keys[k])) {
				if (!e.isJsonObject()) {
					continue;
				}
				JsonObject rec = e.getAsJsonObject();
				int clientId = Json.num(rec, "id", 0);
				int op = k + 1;
				int id = clientId;
				int state = 0;
				JsonObject old = s.friendSchedules.get(clientId);
				if (op == 1 || (op == 2 && old == null && clientId < 0)) {
					JsonObject row = Json.copy(rec);
					row.addProperty("_clientId", clientId);
					id = addFriendSchedule(s, row);
					op = 1;
				} else if (op == 2) {
					if (old != null) {
						updateFriendSchedule(s, old, rec);
					} else {
						state = s.friendSchedules.wasDeleted(clientId) ? 2 : 1;
					}
				} else if (old != null) {
					deleteFriendSchedule(s, old);
				}
				JsonObject o = new JsonObject();
				o.addProperty("id", id);
				o.addProperty("calendId", String.valueOf(id));
				o.addProperty("oldId", clientId);
				o.addProperty("state", state);
				o.addProperty("dataState", op);
				list.add(o);
			}
		}
		return Json.env(0, list);
	}

	// 把一条重复作为消息发给好友（tbuserFrendsMessage.*）
	private static Object addFrendsMess(Store s, Req r) {
		String p = "tbuserFrendsMessage.";
		String[][] names = {{"uid", "uid"}, {"cpId", "cpId"}, {"messge", "message"}, {"status", "status"}, {"cIsAlarm", "cisAlarm"},
				{"cdate", "cdate"}, {"ctime", "ctime"}, {"cRecommendName", "CRecommendName"}, {"cAlarmSound", "CAlarmsound"},
				{"cAlarmSoundDesc", "CAlarmsoundDesc"}, {"repType", "repType"}, {"repTypeParameter", "repTypeParameter"},
				{"cPostpone", "CPostpone"}, {"cTags", "CTags"}, {"cType", "CType"}, {"cTypeDesc", "CTypeDesc"},
				{"cTypeSpare", "CTypeSpare"}, {"cOpenstate", "COpenstate"}, {"cLightAppId", "CLightAppId"},
				{"repcolortype", "repColorType"}, {"repstartdate", "repstartdate"}, {"repnextcreatedtime", "repnextcreatedtime"},
				{"replastcreatedtime", "replastcreatedtime"}, {"repdisplaytime", "repDisplayTime"},
				{"repinitialcreatedtime", "repinitialcreatedtime"}, {"aType", "atype"}, {"webUrl", "webUrl"}, {"imgPath", "imgPath"},
				{"repInSTable", "repInStable"}};
		JsonObject rec = new JsonObject();
		for (String[] n : names) {
			if (r.has(p + n[0])) {
				rec.addProperty(n[1], r.str(p + n[0]));
			}
		}
		if (Json.num(rec, "uid", 0) == 0 || Json.num(rec, "cpId", 0) == 0) {
			return Json.env(1);
		}
		int id = addFriendSchedule(s, rec);
		JsonObject o = Json.env(0);
		o.addProperty("id", id);
		o.addProperty("createTime", Json.now());
		return o;
	}

	// 好友发来的日程已读
	private static Object postRead(Store s, Req r) {
		int uid = r.intv("uId", 0);
		int cId = r.intv("cId", 0);
		s.postRead.add(uid + ":" + cId);
		JsonObject x = s.friendSchedules.get(cId);
		if (x != null && Json.toInt(Json.str(x, "cpId"), 0) == uid) {
			x.addProperty("poststate", "1");
			s.friendSchedules.put(cId, x);
		}
		return Json.env(0);
	}

	// 客服/推荐账号（uSpecialAccount 为 "1" 的用户）
	private static Object customers(Store s, Req r) {
		int me = r.intv("uId", 0);
		JsonArray list = new JsonArray();
		for (JsonObject u : s.users.values()) {
			if ("1".equals(Json.str(u, "uSpecialAccount")) && Json.num(u, "uId", 0) != me) {
				list.add(hit(s, me, u));
			}
		}
		JsonObject o = Json.env(0, list);
		o.addProperty("count", list.size());
		return o;
	}

	// ---------- F 好友任务 ----------
	static JsonObject taskOut(JsonObject x) {
		return Json.shape(x, Api.TASK_INTS, Api.TASK_STRS);
	}

	static JsonObject taskItemOut(JsonObject x) {
		return Json.shape(x, Api.TITEM_INTS, Api.TITEM_STRS);
	}

	private static JsonObject taskResult(int clientId, Api.Up u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", u.dataState == 1 ? clientId : u.serverId);
		o.addProperty("newId", u.serverId);
		o.addProperty("state", u.state);
		o.addProperty("dataState", u.dataState);
		return o;
	}

	// 发送方同步任务和条目：data / data1 = {"timetable":[…]}，结果 list / list2 [{id, newId, state, dataState}]
	private static Object synTasks(Store s, Req r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : Json.array(Json.parse(r.str("data")), "timetable")) {
			if (e.isJsonObject()) {
				JsonObject rec = e.getAsJsonObject();
				int uid = Json.num(rec, "uid", 0);
				int clientId = Json.num(rec, "id", 0);
				JsonObject row = Json.copy(rec);
				row.addProperty("changTime", Json.now());
				if (Json.str(rec, "createTime").isEmpty()) {
					row.addProperty("createTime", Json.now());
				}
				Api.Up u = Api.upsert(s, s.tasks, "task", uid, row, clientId, Json.num(rec, "updateState", clientId < 0 ? 1 : 2), "id");
				list.add(taskResult(clientId, u));
			}
		}
		JsonArray list2 = new JsonArray();
		for (JsonElement e : Json.array(Json.parse(r.str("data1")), "timetable")) {
			if (e.isJsonObject()) {
				JsonObject rec = e.getAsJsonObject();
				int uid = Json.num(rec, "uid", 0);
				int clientId = Json.num(rec, "id", 0);
				JsonObject row = Json.copy(rec);
				row.addProperty("changeTime", Json.now());
				if (Json.str(rec, "createTime").isEmpty()) {
					row.addProperty("createTime", Json.now());
				}
				Api.Up u = Api.upsert(s, s.taskItems, "taskItem", uid, row, clientId, Json.num(rec, "updateState", clientId < 0 ? 1 : 2), "id");
				list2.add(taskResult(clientId, u));
			}
		}
		JsonObject o = Json.env(0, list);
		o.add("list2", list2);
		return o;
	}

	// 接收方下载任务：type 0 全部与我有关的，type 3 某发送方（uid）发给我（cpId）的一个任务（titleId）及其条目
	private static Object downTasks(Store s, Req r) {
		int uid = r.intv("uid", 0);
		int cpId = r.intv("cpId", 0);
		String titleId = r.str("titleId");
		String mark = Json.normTime(r.str("downTime"));
		boolean one = r.intv("type", 0) == 3;
		JsonArray list = new JsonArray();
		java.util.Set<String> titles = new java.util.HashSet<>();
		for (JsonObject t : s.tasks.all()) {
			int from = Json.num(t, "uid", 0);
			int to = Json.num(t, "puId", 0);
			boolean mine = one ? from == uid && (cpId == 0 || to == cpId) && titleId.equals(Json.str(t, "titleId"))
					: (to == uid || from == uid) && Json.since(Json.str(t, "_ts"), mark);
			if (mine) {
				list.add(taskOut(t));
				titles.add(from + ":" + Json.str(t, "titleId"));
			}
		}
		JsonArray list2 = new JsonArray();
		for (JsonObject it : s.taskItems.all()) {
			if (titles.contains(Json.num(it, "uid", 0) + ":" + Json.str(it, "titleId"))) {
				list2.add(taskItemOut(it));
			}
		}
		JsonArray ops = new JsonArray();
		for (JsonObject op : s.taskOps) {
			if (titles.contains(Json.num(op, "_owner", 0) + ":" + Json.str(op, "titleId")) && Json.since(Json.str(op, "opTime"), mark)) {
				ops.add(Json.shape(op, Api.f("id uid dataId dataParentId opType ttType type"), Api.f("titleId opTime")));
			}
		}
		JsonObject o = Json.env(0, list);
		o.add("list2", list2);
		o.add("listOpdata", ops);
		o.addProperty("page", "");
		return o;
	}

	// 接收方的任务状态：已下载、完成/未完成、删除
	private static Object taskFlag(Store s, Req r, String field, int value) {
		int uid = r.intv("uid", 0);
		String titleId = r.str("titleId");
		String mark = Json.normTime(r.str("downTime"));
		int n = 0;
		for (JsonObject t : s.tasks.all()) {
			boolean hit = "cisDown".equals(field)
					? Json.num(t, "puId", 0) == uid && Json.num(t, "cisDown", 0) == 0 && (mark.isEmpty() || Json.str(t, "_ts").compareTo(mark) <= 0)
					: Json.num(t, "puId", 0) == uid && titleId.equals(Json.str(t, "titleId"));
			if (hit) {
				t.addProperty(field, value);
				t.addProperty("changTime", Json.now());
				s.tasks.put(Json.num(t, "id", 0), t);
				n++;
			}
		}
		return Json.env(n > 0 ? 0 : 1);
	}

	// 接收方完成任务的一个条目
	private static Object taskItemEnd(Store s, Req r) {
		int id = r.intv("id", 0);
		JsonObject it = s.taskItems.get(id);
		if (it == null) {
			return Json.env(1);
		}
		int state = r.intv("type", 0);
		it.addProperty("endstate", state);
		it.addProperty("changeTime", Json.now());
		s.taskItems.put(id, it);
		JsonObject op = new JsonObject();
		op.addProperty("id", s.newId());
		op.addProperty("uid", r.intv("uid", 0));
		op.addProperty("dataId", id);
		op.addProperty("dataParentId", 0);
		op.addProperty("titleId", Json.str(it, "titleId"));
		op.addProperty("opTime", Json.now());
		op.addProperty("opType", 2);
		op.addProperty("ttType", 2);
		op.addProperty("type", state);
		op.addProperty("_owner", Json.num(it, "uid", 0));
		s.taskOps.add(op);
		JsonObject o = Json.env(0);
		o.add("list", new JsonArray());
		return o;
	}

	// 请服务器推送：data=[{uid,name,mess,pushType}] 或 {"timetable":[…]}；只记下（不连外部推送）
	private static Object push(Store s, Req r) {
		for (JsonElement e : Json.array(Json.parse(r.str("data")), null)) {
			if (e.isJsonObject()) {
				JsonObject row = Json.copy(e.getAsJsonObject());
				row.addProperty("createTime", Json.now());
				s.pushes.add(row);
			}
		}
		return Json.env(0);
	}

	// ---------- G 好友日程留言 ----------
	private static boolean lyOn(JsonObject ly, JsonObject sch) {
		String c = Json.str(ly, "cId");
		return c.equals(Json.str(sch, "id")) || c.equals(Json.str(sch, "calendaId"));
	}

	private static JsonObject scheduleOfLy(Store s, String cId) {
		for (JsonObject x : s.friendSchedules.all()) {
			if (cId.equals(Json.str(x, "id")) || cId.equals(Json.str(x, "calendaId"))) {
				return x;
			}
		}
		return null;
	}

	private static JsonObject lyOut(Store s, JsonObject ly) {
		int uid = Json.num(ly, "uid", 0);
		JsonObject u = s.user(uid);
		JsonObject o = new JsonObject();
		o.addProperty("uid", String.valueOf(uid));
		o.addProperty("U_BACKGROUND_IMAGE", Json.str(u, "uBackgroundImage"));
		o.addProperty("U_NICK_NAME", u != null ? Json.str(u, "uNickName") : Json.str(ly, "remark1"));
		o.addProperty("U_PORTRAIT", Json.str(u, "uPortrait"));
		o.addProperty("remark", Json.str(ly, "remark"));
		o.addProperty("remark1", Json.str(ly, "remark1"));
		o.addProperty("changeTime", Json.str(ly, "changeTime"));
		o.addProperty("mess", Json.str(ly, "mess"));
		o.addProperty("cId", Json.str(ly, "cId"));
		o.addProperty("cType", Json.num(ly, "cType", 0));
		return o;
	}

	// 一条好友日程的留言和日程本身
	private static Object findWebLy(Store s, Req r) {
		String cId = r.str("calendarID");
		JsonArray ly = new JsonArray();
		for (JsonObject x : s.friendLy.all()) {
			if (cId.equals(Json.str(x, "cId"))) {
				ly.add(lyOut(s, x));
			}
		}
		JsonArray cal = new JsonArray();
		JsonObject sch = scheduleOfLy(s, cId);
		if (sch != null) {
			cal.add(fschOut(sch));
		}
		JsonObject one = new JsonObject();
		one.add("ly", ly);
		one.add("calendar", cal);
		JsonArray list = new JsonArray();
		list.add(one);
		return Json.env(0, list);
	}

	// 给好友日程留言（两套参数名都收）
	private static Object addFriendLy(Store s, Req r) {
		JsonObject row = new JsonObject();
		if (r.has("ly.uid")) {
			row.addProperty("uid", r.intv("ly.uid", 0));
			row.addProperty("cId", r.str("ly.cid"));
			row.addProperty("mess", r.str("ly.mess"));
			row.addProperty("remark", r.str("ly.remark"));
			row.addProperty("remark1", r.has("ly.remark1 ") ? r.str("ly.remark1 ") : r.str("ly.remark1"));
			row.addProperty("cType", 0);
		} else {
			row.addProperty("uid", r.intv("uId", 0));
			row.addProperty("cId", r.str("cId"));
			row.addProperty("mess", r.str("val"));
			row.addProperty("remark", r.str("content"));
			row.addProperty("remark1", r.str("uName"));
			row.addProperty("cType", 1);
		}
		if (Json.str(row, "cId").isEmpty() || Json.str(row, "mess").isEmpty()) {
			return Json.env(1);
		}
		int id = s.newId();
		row.addProperty("id", id);
		row.addProperty("changeTime", Json.now());
		s.friendLy.put(id, row);
		return Json.env(0);
	}

	private static List<JsonObject> unreadLy(Store s, int uid) {
		List<JsonObject> out = new java.util.ArrayList<>();
		for (JsonObject ly : s.friendLy.all()) {
			if (Json.num(ly, "uid", 0) == uid) {
				continue;
			}
			JsonObject sch = scheduleOfLy(s, Json.str(ly, "cId"));
			if (sch == null || !involves(sch, uid)) {
				continue;
			}
			String read = s.lyRead.get(uid + ":" + Json.str(ly, "cId"));
			if (read == null) {
				read = s.lyRead.get(uid + ":" + Json.str(sch, "calendaId"));
			}
			if (read == null || Json.str(ly, "_ts").compareTo(read) > 0) {
				out.add(ly);
			}
		}
		return out;
	}

	// 各好友日程的未读留言数：list[{zId (calendaId), cId, count}]
	private static Object lyNewNum(Store s, Req r) {
		int uid = r.intv("uId", 0);
		Map<String, Integer> counts = new LinkedHashMap<>();
		Map<String, String> ids = new LinkedHashMap<>();
		for (JsonObject ly : unreadLy(s, uid)) {
			JsonObject sch = scheduleOfLy(s, Json.str(ly, "cId"));
			String z = Json.str(sch, "calendaId");
			counts.merge(z, 1, Integer::sum);
			ids.put(z, Json.str(sch, "id"));
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("zId", e.getKey());
			o.addProperty("cId", ids.get(e.getKey()));
			o.addProperty("count", e.getValue());
			list.add(o);
		}
		return Json.env(0, list);
	}

	// "新消息"：别人在与我有关的好友日程下的留言（appFrends_addUserMessChangeTime 标记已看）
	private static Object newLyFeed(Store s, Req r) {
		int uid = r.intv("uId", 0);
		String seen = s.feedRead.get(uid);
		JsonArray list = new JsonArray();
		for (JsonObject ly : s.friendLy.all()) {
			if (Json.num(ly, "uid", 0) == uid || (seen != null && Json.str(ly, "_ts").compareTo(seen) <= 0)) {
				continue;
			}
			JsonObject sch = scheduleOfLy(s, Json.str(ly, "cId"));
			if (sch == null || !involves(sch, uid)) {
				continue;
			}
			JsonObject o = lyOut(s, ly);
			o.addProperty("calendarId", Json.str(sch, "calendaId"));
			o.addProperty("schId", Json.str(sch, "id"));
			o.addProperty("id", Json.num(ly, "id", 0));
			o.addProperty("opTime", Json.str(ly, "changeTime"));
			o.addProperty("remark2", "");
			o.addProperty("newtype", "0");
			list.add(o);
		}
		JsonObject o = Json.env(0, list);
		o.add("delList", new JsonArray());
		o.add("tDelList", new JsonArray());
		return o;
	}
}
