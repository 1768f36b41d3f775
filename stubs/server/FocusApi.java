/*
 * Part of the stand-in for the app's back-end (see Server): the shared-channel (分享频道) calls
 * that service.NewFocusShareService makes — picture upload, upload of a channel's items and
 * repeats (NewFocusShareTable rows, updateState 1 new / 2 changed / 3 deleted) and their
 * download. A channel's rows go to every user who has rows in that channel (fstFID).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps five shared-channel call names to handlers that read and write Store.focusRows. Uploads
 * pass each timetable row through Api.upsert keyed on fstSchID. They then copy the row's fstFID
 * and fstType onto any deletion record that call produced, so a later download can report
 * deletions per channel. Downloads first gather the caller's channels from both live rows and
 * deletion records. They then return the rows and deletions of the requested fstType changed since
 * downTime.
 */
final class FocusApi {

	private FocusApi() {
	}

	/** NewFocusShareBean 的数字字段和字符串字段（fstWebUR 由存的 fstWebURL 给出） */
	static final String[] FST_INTS = Api.f("fstID fstFID fstSchID fstType fstAID fstAType fstColorType fstRepeatId"
			+ " fstBeforeTime fstDisplayTime fstIsEnd fstRepeatLink fstRecommendId fstIsAlarm fstOpenState fstIsPostpone"
			+ " fstPostState fstSourceType fstIsImportant fstIsPuase fstRepType fstRepInStable fstRepStateOne"
			+ " fstRepStateTwo fstUpdateState fstIsRead");
	static final String[] FST_STRS = Api.f("fstDate fstTime fstContent fstTags fstImagePath fstRepeatDate fstRecommendName"
			+ " fstCreateTime fstUpdateTime fstRingCode fstRingDesc fstSourceDesc fstSourceDescSpare fstWebUR fstReamrk1"
			+ " fstReamrk2 fstReamrk3 fstReamrk4 fstReamrk5 fstParReamrk fstParameter fstRepInitialCreatedTime"
			+ " fstRepLastCreatedTime fstRpNextCreatedTime fstRepStartDate fstRepDateOne fstRepDateTwo");

	static void register(Map<String, Api.Handler> m, Store s) {
		m.put("attentionNew_uploadCalendarImg.htm", r -> upImage(s, r));
		m.put("attentionNew_synUTbAttentionUserCalendar.do", r -> up(s, r));
		m.put("attentionNew_synUpTbAttentionUserTimepreinstall.do", r -> up(s, r));
		m.put("attentionNew_syndownTbAttentionUserCalendar.do", r -> down(s, r, 0));
		m.put("attentionNew_syndownTbAttentionUserTimepreinstall.do", r -> down(s, r, 1));
	}

	// 频道日程的图片：存下后回 oldPath（手机上的路径）→ newPath（服务器上的名字）
	private static Object upImage(Store s, Req r) {
		Req.Upload up = r.files.get("uploadImage");
		if (up == null || up.data.length == 0) {
			return Json.env(1, new JsonArray());
		}
		JsonObject image = new JsonObject();
		image.addProperty("oldPath", r.str("oldPath"));
		image.addProperty("newPath", MiscApi.saveImage(s, r.intv("uId", 0), up.fileName, up.data));
		image.addProperty("type", 0);
		JsonArray list = new JsonArray();
		list.add(image);
		return Json.env(0, list);
	}

	// 上传频道日程或重复：data={"timetable":[行…]}，每行带 uId 和 updateState；回 {id,originalId,dataState,state}
	private static Object up(Store s, Req r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : Json.array(Json.parse(r.str("data")), "timetable")) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject rec = e.getAsJsonObject();
			int uid = Json.num(rec, "uId", r.intv("uId", 0));
			int clientId = Json.num(rec, "fstSchID", 0);
			JsonObject row = Json.copy(rec);
			row.remove("fstUpdateState");
			row.addProperty("uId", uid);
			row.addProperty("fstUpdateTime", Json.now());
			if (Json.str(rec, "fstCreateTime").isEmpty()) {
				row.addProperty("fstCreateTime", Json.now());
			}
			int gone = s.focusRows.deleted.size();
			Api.Up u = Api.upsert(s, s.focusRows, "focus", uid, row, clientId, Json.num(rec, "updateState", 1), "fstSchID");
			if (s.focusRows.deleted.size() > gone) {
				// 删除记录记下频道和种类，下载时发给这个频道的用户
				JsonObject tomb = s.focusRows.deleted.get(gone);
				tomb.addProperty("fstFID", Json.num(rec, "fstFID", 0));
				tomb.addProperty("fstType", Json.num(rec, "fstType", 0));
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", u.serverId);
			o.addProperty("originalId", clientId);
			o.addProperty("dataState", u.dataState);
			o.addProperty("state", u.state);
			list.add(o);
		}
		return Json.env(0, list);
	}

	// 下载：该用户有行的频道里 downTime 以后改过的日程（type 0）或重复（type 1），delList 为这些频道里删掉的
	private static Object down(Store s, Req r, int type) {
		int uid = r.intv("uId", 0);
		String mark = Json.normTime(r.str("downTime"));
		Set<Integer> channels = new HashSet<>();
		for (JsonObject rec : s.focusRows.all()) {
			if (Json.num(rec, "uId", 0) == uid) {
				channels.add(Json.num(rec, "fstFID", 0));
			}
		}
		for (JsonObject d : s.focusRows.deleted) {
			if (Json.num(d, "_uid", 0) == uid) {
				channels.add(Json.num(d, "fstFID", 0));
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject rec : s.focusRows.all()) {
			if (channels.contains(Json.num(rec, "fstFID", 0)) && Json.num(rec, "fstType", 0) == type
					&& Json.since(Json.str(rec, "_ts"), mark)) {
				JsonObject row = Json.shape(rec, FST_INTS, FST_STRS);
				row.addProperty("fstWebUR", Json.str(rec, "fstWebURL"));
				row.remove("fstWebURL");
				row.remove("uId");
				row.remove("updateState");
				list.add(row);
			}
		}
		JsonArray delList = new JsonArray();
		for (JsonObject d : s.focusRows.deleted) {
			if (channels.contains(Json.num(d, "fstFID", 0)) && Json.num(d, "fstType", 0) == type
					&& Json.since(Json.str(d, "_ts"), mark)) {
				JsonObject del = new JsonObject();
				del.addProperty("dataId", Json.num(d, "_id", 0));
				del.addProperty("uId", Json.num(d, "_uid", 0));
				del.addProperty("type", type);
				delList.add(del);
			}
		}
		JsonObject o = Json.env(0, list);
		o.add("delList", delList);
		return o;
	}
}
