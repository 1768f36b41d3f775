/*
 * Part of the stand-in for the app's back-end (see Server): checklists (titles, items,
 * categories, header images, "space" copies, forwarding), checklist comments, tick states and
 * collections, and public checklists (discovery, likes, admin options).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class NoteApi {

	private NoteApi() {
	}

	static void register(Map<String, Api.Handler> m, Store s) {
		m.put("userDetail_downTbUserDetailAndDetailTitle.do", r -> downNotes(s, r));
		m.put("userDetail_synUpTbUserDetailAdnDetailTitle.do", r -> upNotes(s, r));
		m.put("userDetail_downTbuserDetailType.do", r -> downTypes(s, r));
		m.put("userDetail_synTbUserDetail.do", r -> upTypes(s, r));
		m.put("userDetail_upDetaileImg.do", r -> upImage(s, r));
		m.put("userDetail_addTbUserDetailYun.do", r -> addYun(s, r));
		m.put("userDetail_findTbUserDetailClassYun.do", r -> findYun(s, r));
		m.put("userDetail_findTbUserDetailListTitleOpen.do", r -> openTitles(s, r));
		m.put("userDetail_addTbUserDetailForward.do", r -> forward(s, r));
		m.put("userDetail_downTbUserTbUserDetailListClass1Download.do", r -> inbox(s, r));
		m.put("userDetail_delTbUserDetailListClass1Download.do", r -> {
			s.noteInbox.remove(r.intv("uId", 0));
			return Json.env(0);
		});
		// G 留言
		m.put("userDetail_addTbUserDetailLy.do", r -> addLy(s, r));
		m.put("userDetail_findTbUserDetailLy.do", r -> findLy(s, r));
		m.put("userDetail_delTbUserDetailLy.do", r -> delLy(s, r));
		m.put("userDetail_findTbUserDetailLyCompareTimeManny.do", r -> compareTimes(s, r));
		m.put("userDetail_addTbUserDetailLyCompareTimeTz.do", r -> {
			s.titleChanged.put(r.intv("uId", 0) + ":" + r.str("titleId"), Json.now());
			return Json.env(0);
		});
		m.put("userDetail_findTbUserDetailLyStates.do", r -> findStates(s, r));
		m.put("userDetail_delTbUserDetailLyStates.do", r -> delStates(s, r));
		m.put("userDetail_addTbUserDetailLyCalendarUrl.do", r -> sendLink(s, r));
		m.put("userDetail_addCollection.do", r -> collect(s, r));
		m.put("userDetail_downTbUserDetailLyCalendarUrl.do", r -> linkDone(s, r));
		// H 发现
		m.put("userDetail_addDetailPulic.do", r -> publish(s, r));
		m.put("userDetail_findDetailPubicBytitle.do", r -> publicList(s, r, "top"));
		m.put("userDetail_findDetailPubicByNew.do", r -> publicList(s, r, "new"));
		m.put("userDetail_findDetailPubicByPush.do", r -> publicList(s, r, "push"));
		m.put("userDetail_findDetailPubicByUid.do", r -> publicByUid(s, r));
		m.put("userDetail_findDetailMesAndTitleMess.do", r -> publicItems(s, r));
		m.put("userDetail_updateDetailPublicOption.do", r -> publicOption(s, r));
		m.put("userDetail_deleteDetailPublicOption.do", r -> publicDelete(s, r));
		m.put("userDetail_findTbDetailPublicGoodNumIsExists.do", r ->
				Json.env(s.likes.contains(r.intv("uId", 0) + ":" + r.str("num")) ? 0 : 1));
		m.put("userDetail_updateTbUserDetailAdsGoodnum.do", r -> like(s, r));
		m.put("userDetail_downTbUserDetailAdsGoodnum.do", r -> likeCounts(s, r));
		m.put("userDetail_appFindDetailPubicAdmin.do", r -> {
			StringBuilder b = new StringBuilder();
			for (Integer id : s.admins) {
				b.append(b.length() == 0 ? "" : ",").append(id);
			}
			JsonObject o = Json.env(0, new JsonArray());
			o.addProperty("message", b.toString());
			return o;
		});
	}

	static JsonObject titleOut(JsonObject t) {
		return Json.shape(t, Api.TITLE_INTS, Api.TITLE_STRS);
	}

	/** 条目：下载时 changeTime/changetime、lType/ltype 都给 */
	static JsonObject itemOut(JsonObject t) {
		JsonObject o = Json.shape(t, Api.ITEM_INTS, Api.ITEM_STRS);
		String ct = Json.str(t, "changeTime").isEmpty() ? Json.str(t, "changetime") : Json.str(t, "changeTime");
		o.addProperty("changeTime", ct);
		o.addProperty("changetime", ct);
		int lt = t.has("lType") ? Json.num(t, "lType", 0) : Json.num(t, "ltype", 0);
		o.addProperty("lType", lt);
		o.addProperty("ltype", lt);
		return o;
	}

	private static JsonObject titleOf(Store s, int uid, String titleId) {
		for (JsonObject t : s.noteTitles.all()) {
			if (Json.num(t, "uid", 0) == uid && titleId.equals(Json.str(t, "titleId"))) {
				return t;
			}
		}
		return null;
	}

	// 下载我的清单：tDelList 是标题，list 是条目，delList 是删除 {type 1 标题 / 2 条目, dataId}
	private static Object downNotes(Store s, Req r) {
		int uid = r.intv("uId", 0);
		String mark = Json.normTime(r.str("changeTime"));
		JsonArray titles = new JsonArray();
		for (JsonObject t : s.noteTitles.all()) {
			if (Json.num(t, "uid", 0) == uid && Json.since(Json.str(t, "_ts"), mark)) {
				titles.add(titleOut(t));
			}
		}
		JsonArray items = new JsonArray();
		for (JsonObject t : s.noteItems.all()) {
			if (Json.num(t, "uid", 0) == uid && Json.since(Json.str(t, "_ts"), mark)) {
				items.add(itemOut(t));
			}
		}
		JsonArray del = new JsonArray();
		addDeletes(del, SyncApi.deletedSince(s.noteTitles, uid, mark), 1);
		addDeletes(del, SyncApi.deletedSince(s.noteItems, uid, mark), 2);
		JsonObject o = Json.env(0, items);
		o.add("tDelList", titles);
		o.add("delList", del);
		return o;
	}

	private static void addDeletes(JsonArray out, JsonArray ids, int type) {
		for (JsonElement id : ids) {
			JsonObject d = new JsonObject();
			d.addProperty("type", type);
			d.addProperty("dataId", id.getAsInt());
			out.add(d);
		}
	}

	// 上传标题和条目：dataTitle={"classTitle":[…]}，data={"class1":[…]}；结果 tDelList（标题）和 list（条目）
	private static Object upNotes(Store s, Req r) {
		JsonArray titleResults = new JsonArray();
		for (JsonElement e : Json.array(Json.parse(r.str("dataTitle")), "classTitle")) {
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
			Api.Up u = Api.upsert(s, s.noteTitles, "title", uid, row, clientId, op, "id");
			titleResults.add(Json.result(u.dataState == 1 ? clientId : u.serverId, u.serverId, u.dataState, u.state));
		}
		JsonArray itemResults = new JsonArray();
		Set<String> changed = new HashSet<>();
		for (JsonElement e : Json.array(Json.parse(r.str("data")), "class1")) {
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
			Api.Up u = Api.upsert(s, s.noteItems, "item", uid, row, clientId, op, "id");
			itemResults.add(Json.result(u.dataState == 1 ? clientId : u.serverId, u.serverId, u.dataState, u.state));
			if (op != 3 && u.state == 0) {
				changed.add(uid + ":" + Json.str(rec, "titleId"));
				recordStates(s, uid, Json.str(rec, "titleId"), u.serverId, Json.num(rec, "endstate", 0));
			}
		}
		for (String k : changed) {
			s.titleChanged.put(k, Json.now());
		}
		JsonObject o = Json.env(0, itemResults);
		o.add("tDelList", titleResults);
		o.add("delList", new JsonArray());
		return o;
	}

	/** 收藏了该清单的人记下条目的勾选状态（userDetail_findTbUserDetailLyStates 取，userDetail_delTbUserDetailLyStates 清） */
	private static void recordStates(Store s, int owner, String titleId, int itemId, int endstate) {
		Set<Integer> collectors = new HashSet<>();
		for (JsonObject c : s.collections.values()) {
			if (titleId.equals(Json.str(c, "titleId"))) {
				collectors.add(Json.num(c, "uId", 0));
				collectors.add(Json.num(c, "cuId", 0));
			}
		}
		collectors.remove(owner);
		collectors.remove(0);
		for (int who : collectors) {
			JsonObject row = null;
			for (JsonObject x : s.lyStates.all()) {
				if (Json.num(x, "uid", 0) == who && Json.num(x, "ccId", 0) == itemId && titleId.equals(Json.str(x, "titleId"))) {
					row = x;
				}
			}
			int id = row == null ? s.newId() : Json.num(row, "id", 0);
			if (row == null) {
				row = new JsonObject();
				row.addProperty("id", id);
				row.addProperty("uid", who);
				row.addProperty("titleId", titleId);
				row.addProperty("ccId", itemId);
				row.addProperty("remark", "");
			}
			row.addProperty("states", String.valueOf(endstate));
			row.addProperty("changeTime", Json.now());
			s.lyStates.put(id, row);
		}
	}

	// 清单分类
	private static Object downTypes(Store s, Req r) {
		int uid = r.intv("uId", 0);
		JsonArray list = new JsonArray();
		for (JsonObject t : s.noteTypes.all()) {
			if (Json.num(t, "uid", 0) == uid) {
				list.add(Json.shape(t, Api.TYPE_INTS, Api.TYPE_STRS));
			}
		}
		return Json.env(0, list);
	}

	// 上传分类：每个用户每个 localId 一行
	private static Object upTypes(Store s, Req r) {
		for (JsonElement e : Json.array(Json.parse(r.str("data")), "TbUserDetailListType")) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject rec = e.getAsJsonObject();
			int uid = Json.num(rec, "uid", 0);
			int localId = Json.num(rec, "localId", 0);
			JsonObject old = null;
			for (JsonObject t : s.noteTypes.all()) {
				if (Json.num(t, "uid", 0) == uid && Json.num(t, "localId", 0) == localId) {
					old = t;
				}
			}
			int id = old == null ? s.newId() : Json.num(old, "id", 0);
			if (Json.num(rec, "updateState", 1) == 3) {
				if (old != null) {
					s.noteTypes.remove(id, uid);
				}
				continue;
			}
			JsonObject row = Json.copy(rec);
			row.remove("updateState");
			row.addProperty("id", id);
			if (Json.str(rec, "changeTime").isEmpty()) {
				row.addProperty("changeTime", Json.now());
			}
			s.noteTypes.put(id, row);
		}
		return Json.env(0);
	}

	// 清单头图上传（multipart uploadImage），回 list[0].path；空文件表示删除
	private static Object upImage(Store s, Req r) {
		int uid = r.intv("uId", 0);
		Req.Upload up = r.files.get("uploadImage");
		String path = "";
		if (up != null && up.data.length > 0) {
			String name = r.str("uploadImageFileName").isEmpty() ? up.fileName : r.str("uploadImageFileName");
			path = MiscApi.saveImage(s, uid, name, up.data);
		}
		JsonObject t = titleOf(s, uid, r.str("titleId"));
		if (t != null) {
			t.addProperty("imgPath", path);
			t.addProperty("changeTime", Json.now());
			s.noteTitles.put(Json.num(t, "id", 0), t);
		}
		JsonObject row = new JsonObject();
		row.addProperty("path", path);
		JsonArray list = new JsonArray();
		list.add(row);
		return Json.env(0, list);
	}

	// 复制到"我的空间"
	private static Object addYun(Store s, Req r) {
		JsonElement data = Json.parse(r.str("data"));
		JsonArray list = new JsonArray();
		for (JsonElement e : Json.exact(data, "yunTiltle")) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject row = Json.copy(e.getAsJsonObject());
			int id = s.newId();
			row.remove("updateState");
			row.addProperty("id", id);
			row.addProperty("changeTime", Json.now());
			s.yunTitles.put(id, row);
			JsonObject res = new JsonObject();
			res.addProperty("num", String.valueOf(id));
			res.addProperty("mess", "");
			res.addProperty("state", 0);
			list.add(res);
		}
		for (JsonElement e : Json.exact(data, "yunClass1")) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject row = Json.copy(e.getAsJsonObject());
			int id = s.newId();
			row.remove("updateState");
			row.addProperty("id", id);
			s.yunItems.put(id, row);
		}
		return Json.env(list.size() > 0 ? 0 : 1, list);
	}

	// "空间"里一个清单的条目
	private static Object findYun(Store s, Req r) {
		int uid = r.intv("uId", 0);
		String titleId = r.str("titleId");
		JsonArray list = new JsonArray();
		for (JsonObject t : s.yunItems.all()) {
			if (Json.num(t, "uid", 0) == uid && titleId.equals(Json.str(t, "titleId"))) {
				JsonObject o = itemOut(t);
				o.addProperty("remark4", Json.str(t, "remark4"));
				list.add(o);
			}
		}
		return Json.env(0, list);
	}

	// 别人公开的清单
	private static Object openTitles(Store s, Req r) {
		int uid = r.intv("uId", 0);
		JsonArray list = new JsonArray();
		for (JsonObject t : s.noteTitles.all()) {
			if (Json.num(t, "uid", 0) == uid && Json.num(t, "openState", 0) == 1) {
				list.add(titleOut(t));
			}
		}
		return Json.env(0, list);
	}

	private static final String[] SHARE_INTS = Api.f("id uid states style endstate orderId ltype");
	private static final String[] SHARE_STRS = Api.f("shareUrl puid pname pimg remark remark1 remark2 remark3 remark4 remark5"
			+ " remark6 createTime changeTime cpath nums contents imgUrl titleId titles curl imgPath");

	// 把清单转发给联系人：data={"classDownload":[…],"uIds":[{"uId":…}]}
	private static Object forward(Store s, Req r) {
		JsonElement data = Json.parse(r.str("data"));
		JsonArray rows = Json.exact(data, "classDownload");
		int n = 0;
		for (JsonElement who : Json.exact(data, "uIds")) {
			if (!who.isJsonObject()) {
				continue;
			}
			int to = Json.num(who.getAsJsonObject(), "uId", 0);
			for (JsonElement e : rows) {
				if (e.isJsonObject()) {
					JsonObject row = Json.copy(e.getAsJsonObject());
					row.addProperty("_id", s.newId());
					row.addProperty("_ts", Json.now());
					s.noteInbox.computeIfAbsent(to, k -> new ArrayList<>()).add(row);
					n++;
				}
			}
		}
		return Json.env(n > 0 ? 0 : 1);
	}

	// 别人转发给我的清单
	private static Object inbox(Store s, Req r) {
		JsonArray list = new JsonArray();
		for (JsonObject row : s.noteInbox.getOrDefault(r.intv("uId", 0), new ArrayList<>())) {
			JsonObject o = Json.shape(row, SHARE_INTS, SHARE_STRS);
			o.addProperty("id", Json.num(row, "_id", 0));
			if (Json.str(row, "changeTime").isEmpty()) {
				o.addProperty("changeTime", Json.str(row, "_ts"));
			}
			if (Json.str(row, "createTime").isEmpty()) {
				o.addProperty("createTime", Json.str(row, "_ts"));
			}
			list.add(o);
		}
		return Json.env(0, list);
	}

	private static final String[] LY_INTS = Api.f("id cId type uid lyUid");
	private static final String[] LY_STRS = Api.f("lyName titleId mess localTimes reamrk reamrk1 reamrk2 lyTitleImg changeTime");

	// 给清单或条目留言：回 list[{newId, id, state, dataState, downTime}]
	private static Object addLy(Store s, Req r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : Json.array(Json.parse(r.str("data")), "ly")) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject rec = e.getAsJsonObject();
			JsonObject row = Json.copy(rec);
			row.remove("updateState");
			int id = s.newId();
			row.addProperty("id", id);
			row.addProperty("changeTime", Json.now());
			s.comments.put(id, row);
			s.titleChanged.put(Json.num(rec, "uid", 0) + ":" + Json.str(rec, "titleId"), Json.now());
			JsonObject res = new JsonObject();
			res.addProperty("newId", id);
			res.addProperty("id", Json.num(rec, "id", -1));
			res.addProperty("state", 0);
			res.addProperty("dataState", 1);
			res.addProperty("downTime", Json.now());
			list.add(res);
		}
		return Json.env(0, list);
	}

	// 清单的留言：page.items
	private static Object findLy(Store s, Req r) {
		String titleId = r.str("titleId");
		int owner = r.intv("uId", 0);
		int cId = r.intv("id", 0);
		String mark = Json.normTime(r.str("changeTime"));
		JsonArray rows = new JsonArray();
		for (JsonObject c : s.comments.all()) {
			if (titleId.equals(Json.str(c, "titleId")) && (owner == 0 || Json.num(c, "uid", 0) == owner)
					&& (cId == 0 || Json.num(c, "cId", 0) == cId) && Json.since(Json.str(c, "_ts"), mark)) {
				rows.add(Json.shape(c, LY_INTS, LY_STRS));
			}
		}
		JsonObject o = Json.env(0);
		o.add("page", Json.page(rows, r.intv("nowPage", 1), r.intv("pageNum", 0)));
		return o;
	}

	// 删除留言
	private static Object delLy(Store s, Req r) {
		int id = r.intv("id", 0);
		JsonObject c = s.comments.get(id);
		if (c == null) {
			return Json.env(s.comments.wasDeleted(id) ? 0 : 1);
		}
		s.comments.remove(id, Json.num(c, "uid", 0));
		return Json.env(0);
	}

	// 我收藏的清单的最近修改时间
	private static Object compareTimes(Store s, Req r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : Json.array(Json.parse(r.str("data")), "ly")) {
			if (!e.isJsonObject()) {
				continue;
			}
			int uid = Json.num(e.getAsJsonObject(), "uId", 0);
			String titleId = Json.str(e.getAsJsonObject(), "titleId");
			String t = s.titleChanged.get(uid + ":" + titleId);
			JsonObject title = titleOf(s, uid, titleId);
			if (t == null && title != null) {
				t = Json.str(title, "_ts");
			}
			if (t == null) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("titleId", titleId);
			row.addProperty("changeTime", t);
			row.addProperty("ccId", title == null ? 0 : Json.num(title, "id", 0));
			row.addProperty("states", "0");
			list.add(row);
		}
		return Json.env(0, list);
	}

	private static boolean stateMatches(JsonObject x, int uid, String titleId) {
		return Json.num(x, "uid", 0) == uid && (titleId.isEmpty() || titleId.equals(Json.str(x, "titleId")));
	}

	// 收藏清单条目的勾选状态
	private static Object findStates(Store s, Req r) {
		int uid = r.intv("uId", 0);
		String titleId = r.str("titleId");
		JsonArray list = new JsonArray();
		for (JsonObject x : s.lyStates.all()) {
			if (stateMatches(x, uid, titleId)) {
				list.add(Json.shape(x, Api.f("id uid ccId"), Api.f("titleId states remark changeTime")));
			}
		}
		return Json.env(0, list);
	}

	// 取过后清掉
	private static Object delStates(Store s, Req r) {
		int uid = r.intv("uId", 0);
		String titleId = r.str("titleId");
		for (JsonObject x : s.lyStates.all()) {
			if (stateMatches(x, uid, titleId)) {
				s.lyStates.remove(Json.num(x, "id", 0), uid);
			}
		}
		return Json.env(0);
	}

	// 把清单链接发给联系人
	private static Object sendLink(Store s, Req r) {
		int n = 0;
		for (JsonElement e : Json.array(Json.parse(r.str("data")), "ly")) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject row = Json.copy(e.getAsJsonObject());
			int id = s.newId();
			row.addProperty("id", id);
			row.addProperty("createTime", Json.now());
			row.addProperty("row1", r.str("row1"));
			row.addProperty("row2", r.str("row2"));
			s.lyLinks.put(id, row);
			n++;
		}
		return Json.env(n > 0 ? 0 : 1);
	}

	// 收藏清单（titleId, uId, cuId）
	private static Object collect(Store s, Req r) {
		String key = r.intv("uId", 0) + ":" + r.intv("cuId", 0) + ":" + r.str("titleId");
		JsonObject row = new JsonObject();
		row.addProperty("titleId", r.str("titleId"));
		row.addProperty("uId", r.intv("uId", 0));
		row.addProperty("cuId", r.intv("cuId", 0));
		row.addProperty("createTime", Json.now());
		s.collections.put(key, row);
		return Json.env(0);
	}

	// 小部件里完成/取消完成分享的任务
	private static Object linkDone(Store s, Req r) {
		int uid = r.intv("uId", 0);
		String titleId = r.str("titleId");
		for (JsonObject x : s.urlShares.all()) {
			if (titleId.equals(Json.str(x, "titleId")) && (Json.num(x, "uid", 0) == uid || Json.num(x, "puid", 0) == uid)) {
				x.addProperty("cisEnd", r.intv("type", 0) == 0 ? 1 : 0);
				x.addProperty("changeTime", Json.now());
			}
		}
		return Json.env(0);
	}

	// ---------- H 公开清单 ----------
	private static final String[] PUB_INTS = Api.f("goodNum id isTop ltype orderId redNum style states uid endstate");
	private static final String[] PUB_STRS = Api.f("changeTime contents cpath createTime curl titles imgPath imgUrl num remark"
			+ " remark1 remark2 remark3 remark4 remark5 remark6 titleId uname shareUrl");

	private static JsonObject pubOut(JsonObject p) {
		return Json.shape(p, PUB_INTS, PUB_STRS);
	}

	private static JsonObject pubByNum(Store s, String num) {
		return s.publics.get(Json.toInt(num, 0));
	}

	private static JsonObject pubByTitle(Store s, String titleId) {
		for (JsonObject p : s.publics.all()) {
			if (titleId.equals(Json.str(p, "titleId"))) {
				return p;
			}
		}
		return null;
	}

	// 公开一个清单：data={"class1":[条目…]}，回 list[0].num（公开编号）
	private static Object publish(Store s, Req r) {
		JsonArray items = Json.array(Json.parse(r.str("data")), "class1");
		if (items.size() == 0 || !items.get(0).isJsonObject()) {
			return Json.env(1, new JsonArray());
		}
		JsonObject first = items.get(0).getAsJsonObject();
		int uid = Json.num(first, "uid", 0);
		String titleId = Json.str(first, "titleId");
		JsonObject old = null;
		for (JsonObject p : s.publics.all()) {
			if (Json.num(p, "uid", 0) == uid && titleId.equals(Json.str(p, "titleId"))) {
				old = p;
			}
		}
		int num = old == null ? s.newId() : Json.num(old, "id", 0);
		JsonObject row = Json.copy(first);
		row.addProperty("id", num);
		row.addProperty("num", String.valueOf(num));
		row.addProperty("uname", r.str("oldName"));
		row.addProperty("goodNum", old == null ? 0 : Json.num(old, "goodNum", 0));
		row.addProperty("redNum", old == null ? 0 : Json.num(old, "redNum", 0));
		row.addProperty("isTop", old == null ? 0 : Json.num(old, "isTop", 0));
		row.addProperty("_push", old == null ? 0 : Json.num(old, "_push", 0));
		row.addProperty("createTime", old == null ? Json.now() : Json.str(old, "createTime"));
		row.addProperty("changeTime", Json.now());
		row.addProperty("ltype", Json.num(first, "lType", Json.num(first, "ltype", 0)));
		row.add("_items", items);
		s.publics.put(num, row);
		JsonObject res = new JsonObject();
		res.addProperty("num", String.valueOf(num));
		res.addProperty("state", 0);
		JsonArray list = new JsonArray();
		list.add(res);
		return Json.env(0, list);
	}

	private static List<JsonObject> sortedPublics(Store s, String kind) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : s.publics.all()) {
			if ("top".equals(kind) && Json.num(p, "isTop", 0) != 1) {
				continue;
			}
			if ("push".equals(kind) && Json.num(p, "_push", 0) != 1) {
				continue;
			}
			rows.add(p);
		}
		rows.sort(Comparator.comparing((JsonObject p) -> Json.str(p, "createTime")).reversed());
		return rows;
	}

	// 头条/轮播（置顶的）、最新、推荐：{status, list}，1 表示没有
	private static Object publicList(Store s, Req r, String kind) {
		JsonArray all = new JsonArray();
		for (JsonObject p : sortedPublics(s, kind)) {
			all.add(pubOut(p));
		}
		JsonArray list = Json.page(all, r.intv("nowPage", 1), r.intv("pageNum", 0)).getAsJsonArray("items");
		return Json.env(list.size() > 0 ? 0 : 1, list);
	}

	// H 一个公开（或对人开放）的清单的条目：titleId、uId（清单主人）；公开过的给公开时的条目，否则给主人现在的条目
	private static Object publicItems(Store s, Req r) {
		String titleId = r.str("titleId");
		int owner = r.intv("uId", 0);
		JsonArray list = new JsonArray();
		JsonObject p = pubByTitle(s, titleId);
		if (p != null && p.has("_items")) {
			for (JsonElement e : p.getAsJsonArray("_items")) {
				if (e.isJsonObject()) {
					list.add(itemOut(e.getAsJsonObject()));
				}
			}
		} else {
			for (JsonObject t : s.noteItems.all()) {
				if (Json.num(t, "uid", 0) == owner && titleId.equals(Json.str(t, "titleId"))) {
					list.add(itemOut(t));
				}
			}
		}
		return Json.env(0, list);
	}

	// 我公开的：page 形式
	private static Object publicByUid(Store s, Req r) {
		int uid = r.intv("uId", 0);
		JsonArray all = new JsonArray();
		for (JsonObject p : sortedPublics(s, "new")) {
			if (Json.num(p, "uid", 0) == uid) {
				all.add(pubOut(p));
			}
		}
		JsonObject o = Json.env(all.size() > 0 ? 0 : 1);
		o.add("page", Json.page(all, r.intv("nowPage", 1), r.intv("pageNum", 0)));
		return o;
	}

	// 管理：1 置顶到头条，4 取消头条，3 加入推荐，2 取消推荐
	private static Object publicOption(Store s, Req r) {
		JsonObject p = pubByNum(s, r.str("num"));
		if (p == null) {
			return Json.env(1);
		}
		switch (r.intv("type", 0)) {
			case 1:
				p.addProperty("isTop", 1);
				break;
			case 4:
				p.addProperty("isTop", 0);
				break;
			case 3:
				p.addProperty("_push", 1);
				break;
			case 2:
				p.addProperty("_push", 0);
				break;
			default:
				return Json.env(1);
		}
		p.addProperty("changeTime", Json.now());
		return Json.env(0);
	}

	// 管理：删除公开清单
	private static Object publicDelete(Store s, Req r) {
		JsonObject p = pubByNum(s, r.str("num"));
		if (p == null) {
			return Json.env(1);
		}
		s.publics.remove(Json.num(p, "id", 0), Json.num(p, "uid", 0));
		return Json.env(0);
	}

	// 点赞（type 0，已赞过回 4）或浏览（type 1）
	private static Object like(Store s, Req r) {
		JsonObject p = pubByTitle(s, r.str("titleId"));
		if (p == null) {
			return Json.env(1);
		}
		String num = Json.str(p, "num");
		if (r.intv("type", 0) == 1) {
			p.addProperty("redNum", Json.num(p, "redNum", 0) + 1);
			return Json.env(0);
		}
		if (!s.likes.add(r.intv("uId", 0) + ":" + num)) {
			return Json.env(4);
		}
		p.addProperty("goodNum", Json.num(p, "goodNum", 0) + 1);
		return Json.env(0);
	}

	// 点赞数和浏览数
	private static Object likeCounts(Store s, Req r) {
		JsonObject p = pubByTitle(s, r.str("titleId"));
		JsonObject row = new JsonObject();
		row.addProperty("goodNum", p == null ? 0 : Json.num(p, "goodNum", 0));
		row.addProperty("redNum", p == null ? 0 : Json.num(p, "redNum", 0));
		JsonArray list = new JsonArray();
		list.add(row);
		return Json.env(0, list);
	}
}
