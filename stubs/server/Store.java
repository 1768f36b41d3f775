/*
 * Part of the stand-in for the app's back-end (see Server): everything the server is sent, kept
 * in memory. Callers hold the Store's lock (Server runs each call inside synchronized(store)).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

	/** 一张表：按服务器 id 存的记录，加上删除记录（墓碑），供增量下载 */
	static final class Table {
		final Map<Integer, JsonObject> rows = new LinkedHashMap<>();
		final List<JsonObject> deleted = new ArrayList<>();

		JsonObject get(int id) {
			return rows.get(id);
		}

		void put(int id, JsonObject rec) {
			rec.addProperty("_ts", Json.now());
			rows.put(id, rec);
		}

		/** Removes the row and keeps a tombstone {_id,_uid,_ts} for downloads. */
		JsonObject remove(int id, int uid) {
			JsonObject old = rows.remove(id);
			JsonObject t = new JsonObject();
			t.addProperty("_id", id);
			t.addProperty("_uid", uid);
			t.addProperty("_ts", Json.now());
			deleted.add(t);
			return old;
		}

		boolean wasDeleted(int id) {
			for (JsonObject t : deleted) {
				if (Json.num(t, "_id", 0) == id) {
					return true;
				}
			}
			return false;
		}

		List<JsonObject> all() {
			return new ArrayList<>(rows.values());
		}
	}

	/** 一个已发出的短信验证码 */
	static final class Sms {
		final String code;
		final long madeAt;

		Sms(String code, long madeAt) {
			this.code = code;
			this.madeAt = madeAt;
		}
	}

	private int nextUserId = 10001;
	/** 所有记录共用一个 id 序列，日程 id 和重复 id 永不相撞 */
	private int nextId = 1001;

	int newUserId() {
		return nextUserId++;
	}

	int newId() {
		return nextId++;
	}

	/** A client-chosen positive id was stored: keep the sequence ahead of it. */
	void seen(int id) {
		if (id >= nextId) {
			nextId = id + 1;
		}
	}

	// 用户
	final Map<Integer, JsonObject> users = new LinkedHashMap<>();
	final Map<String, Sms> sms = new HashMap<>();
	final Map<Integer, JsonObject> settings = new HashMap<>();
	final List<JsonObject> statistics = new ArrayList<>();
	final Map<Integer, JsonObject> functions = new LinkedHashMap<>();
	/** 发布的 Android versionCode（user_findBanben），"" 为未发布 */
	String androidVersion = "";
	/** 日程分类（attentionNew_*Tag*），按用户和分类编号 remark */
	final Table tags = new Table();

	// B/C. 日程、重复及其子项
	final Table schedules = new Table();
	final Table repeats = new Table();
	final Table calItems = new Table();
	final Table repItems = new Table();
	/** 转发给联系人的重复 (receiver uid → rows) */
	final Map<Integer, List<JsonObject>> repeatInbox = new HashMap<>();
	final Table recommends = new Table();

	// 清单
	final Table noteTitles = new Table();
	final Table noteItems = new Table();
	final Table noteTypes = new Table();
	final Table yunTitles = new Table();
	final Table yunItems = new Table();
	/** 转发给我的清单 (receiver uid → rows) */
	final Map<Integer, List<JsonObject>> noteInbox = new HashMap<>();
	/** 分享链接 (schedule_synTbCalendarClassUrl) */
	final Table urlShares = new Table();
	final List<JsonObject> urlViews = new ArrayList<>();

	// 联系人和好友
	final Table says = new Table();
	/** 好友关系 "uid:fid"，双向各存一条 */
	final Map<String, JsonObject> friends = new LinkedHashMap<>();
	final Table friendSchedules = new Table();
	final Table friendMessages = new Table();
	final Table chatMessages = new Table();
	/** 已读的好友日程 "uid:cId" */
	final Set<String> postRead = new HashSet<>();

	// 好友任务
	final Table tasks = new Table();
	final Table taskItems = new Table();
	final List<JsonObject> taskOps = new ArrayList<>();

	// 留言
	final Table comments = new Table();
	final Table lyStates = new Table();
	/** 收藏 "uid:titleId" */
	final Map<String, JsonObject> collections = new LinkedHashMap<>();
	final Table friendLy = new Table();
	/** 清单链接发给联系人 (userDetail_addTbUserDetailLyCalendarUrl) */
	final Table lyLinks = new Table();
	/** 公开清单的修改通知 "ownerUid:titleId" → time */
	final Map<String, String> titleChanged = new HashMap<>();
	/** 留言已读时间 "uid:cId" → time */
	final Map<String, String> lyRead = new HashMap<>();
	/** 消息动态已读时间 uid → time */
	final Map<Integer, String> feedRead = new HashMap<>();
	final List<JsonObject> pushes = new ArrayList<>();

	// 发现
	final Table publics = new Table();
	/** 点赞 "uid:num" */
	final Set<String> likes = new HashSet<>();
	final Set<Integer> admins = new HashSet<>();
	/** 分享频道的日程和重复（NewFocusShareTable 的行，fstSchID 为服务器 id） */
	final Table focusRows = new Table();

	// 签到积分
	final Table signs = new Table();

	// 图片
	final Map<String, byte[]> images = new HashMap<>();

	JsonObject user(int uid) {
		return users.get(uid);
	}

	JsonObject userByPhone(String phone) {
		for (JsonObject u : users.values()) {
			if (!phone.isEmpty() && phone.equals(Json.str(u, "uMobile"))) {
				return u;
			}
		}
		return null;
	}

	String nickName(int uid) {
		JsonObject u = users.get(uid);
		return u == null ? "" : Json.str(u, "uNickName");
	}

	String portrait(int uid) {
		JsonObject u = users.get(uid);
		return u == null ? "" : Json.str(u, "uPortrait");
	}

	boolean areFriends(int a, int b) {
		return friends.containsKey(a + ":" + b);
	}
}
