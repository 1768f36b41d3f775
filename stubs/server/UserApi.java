/*
 * Part of the stand-in for the app's back-end (see Server): user calls — SMS code, phone
 * login/registration, guest registration, device unbind, profile, security code, reminder
 * settings, statistics, version check and the function list; e-mail login/registration; the
 * user's schedule categories (tags).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

final class UserApi {

	/** 验证码有效期 */
	static final long SMS_VALID_MS = 10 * 60 * 1000L;

	private static final SecureRandom RANDOM = new SecureRandom();

	private UserApi() {
	}

	static void register(Map<String, Api.Handler> m, Store s) {
		m.put("user_getYzm.do", r -> getYzm(s, r));
		m.put("user_updateTimetableTouist.do", r -> phoneLogin(s, r));
		m.put("user_loginTimetable.do", r -> login(s, r));
		m.put("user_updateMac.do", r -> updateMac(s, r));
		m.put("user_addTbUserTourist.do", r -> addTourist(s, r));
		m.put("user_regisTbUserByUnionNumberTimetable.do", r -> unionLogin(s, r));
		m.put("user_findTbUserUnionNumber.do", r -> unionNumber(s, r));
		m.put("user_getUserMes.do", r -> userMes(s, r));
		m.put("user_findTbUserMannge.do", r -> findSettings(s, r));
		m.put("user_updateTbUserMannge.do", r -> updateSettings(s, r));
		m.put("user_addStatisticalRecord.htm", r -> statistic(s, r));
		m.put("user_findBanben.do", r -> version(s));
		m.put("user_regis.do", r -> emailRegister(s, r));
		m.put("user_loginUser.do", r -> emailLogin(s, r));
		m.put("attentionNew_queryTbTagByUserId.do", r -> downTags(s, r));
		m.put("attentionNew_synTbTag.do", r -> upTags(s, r));
		m.put("attentionNew_synTbTagNew.do", r -> upTags(s, r));
		m.put("wba_findFunctionMy.do", r -> functions(s, r));
	}

	/** The user object in the reply's types. */
	static JsonObject out(JsonObject u) {
		return Json.shape(u, Api.USER_INTS, Api.USER_STRS);
	}

	static JsonObject newUser(Store s) {
		int uid = s.newUserId();
		JsonObject u = new JsonObject();
		u.addProperty("uId", uid);
		u.addProperty("uAccNo", "12" + uid);
		u.addProperty("uNickName", "用户" + uid);
		u.addProperty("uRegTime", Json.now());
		u.addProperty("uUpdateTime", Json.now());
		u.addProperty("uIsActive", 1);
		u.addProperty("uPortrait", MiscApi.DEFAULT_PORTRAIT);
		u.addProperty("uBackgroundImage", MiscApi.DEFAULT_BACKGROUND);
		u.addProperty("uPersontag", "");
		u.addProperty("uToCode", "Android");
		s.users.put(uid, u);
		return u;
	}

	private static JsonObject loginReply(int status, JsonObject u) {
		JsonArray list = new JsonArray();
		if (u != null) {
			list.add(out(u));
		}
		JsonObject o = Json.env(status, list);
		o.add("list2", new JsonArray());
		return o;
	}

	// 发送短信验证码：只生成并保存，不发短信
	private static Object getYzm(Store s, Req r) {
		String phone = r.str("uMobile").trim();
		if (!phone.matches("1\\d{10}")) {
			return Json.env(1, new JsonArray());
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		s.sms.put(phone, new Store.Sms(code, System.currentTimeMillis()));
		Server.smsCodeMade(phone, code);
		JsonObject row = new JsonObject();
		JsonObject u = s.userByPhone(phone);
		row.addProperty("uname", u == null ? "" : Json.str(u, "uNickName"));
		row.addProperty("yzm", "");// 验证码只经短信渠道（这里是日志）给出
		row.addProperty("type", r.str("type"));
		row.addProperty("mobile", phone);
		JsonArray list = new JsonArray();
		list.add(row);
		return Json.env(0, list);
	}

	/** 0 when the code matches (and is used up), else 8 missing, 6 expired, 7 wrong. */
	private static int checkCode(Store s, String phone, String code) {
		Store.Sms sms = s.sms.get(phone);
		if (code.isEmpty() || sms == null) {
			return 8;
		}
		if (System.currentTimeMillis() - sms.madeAt > SMS_VALID_MS) {
			s.sms.remove(phone);
			return 6;
		}
		if (!sms.code.equals(code)) {
			return 7;
		}
		s.sms.remove(phone);
		return 0;
	}

	private static void touchLogin(JsonObject u, String pushMac) {
		u.addProperty("uClientAddr", pushMac);
		u.addProperty("uToCode", "Android");
		u.addProperty("uLoginCount", Json.num(u, "uLoginCount", 0) + 1);
		u.addProperty("uUpdateTime", Json.now());
	}

	// 手机号+验证码登录/注册，也用于游客绑定手机号：0 新账号（或游客转正），9 已有账号
	private static Object phoneLogin(Store s, Req r) {
		String phone = r.str("uMobile").trim().replace(" ", "");
		int check = checkCode(s, phone, r.str("yzm").trim());
		if (check != 0) {
			return loginReply(check, null);
		}
		JsonObject u = s.userByPhone(phone);
		if (u != null) {
			touchLogin(u, r.str("pushMac"));
			return loginReply(9, u);
		}
		int localId = r.intv("uId", 0);
		JsonObject guest = null;
		if (localId < 0) {
			for (JsonObject x : s.users.values()) {
				if (String.valueOf(localId).equals(Json.str(x, "oldUid")) && Json.str(x, "uMobile").isEmpty()) {
					guest = x;
				}
			}
		} else if (localId > 0) {
			JsonObject x = s.user(localId);
			if (x != null && Json.str(x, "uMobile").isEmpty()) {
				guest = x;
			}
		}
		u = guest != null ? guest : newUser(s);
		u.addProperty("uMobile", phone);
		u.addProperty("uEmail", r.str("uEmail"));
		u.addProperty("uIsActive", 1);
		touchLogin(u, r.str("pushMac"));
		return loginReply(0, u);
	}

	// 已有账号的手机号+验证码登录：0 成功，1 没有该用户
	private static Object login(Store s, Req r) {
		String phone = r.str("uMobile").trim().replace(" ", "");
		int check = checkCode(s, phone, r.str("yzm").trim());
		if (check != 0) {
			return loginReply(check, null);
		}
		JsonObject u = s.userByPhone(phone);
		if (u == null) {
			return loginReply(1, null);
		}
		touchLogin(u, r.str("uClintAddr"));
		return loginReply(0, u);
	}

	// 注销/解绑推送设备
	private static Object updateMac(Store s, Req r) {
		JsonObject u = s.user(r.intv("uid", 0));
		if (u == null) {
			return Json.env(1);
		}
		u.addProperty("uClientAddr", r.str("uClintAddr"));
		u.addProperty("uUpdateTime", Json.now());
		return Json.env(0);
	}

	// 游客注册：按本地游客 id 登记（重复调用时更新同一条）
	private static Object addTourist(Store s, Req r) {
		int id = Math.abs(r.intv("id", 0));
		if (id == 0) {
			return loginReply(1, null);
		}
		String oldUid = "-" + id;
		JsonObject u = null;
		for (JsonObject x : s.users.values()) {
			if (oldUid.equals(Json.str(x, "oldUid")) && Json.str(x, "uMobile").isEmpty()) {
				u = x;
			}
		}
		if (u == null) {
			u = newUser(s);
			u.addProperty("oldUid", oldUid);
			u.addProperty("uNickName", "游客12110" + id);
			u.addProperty("uIsActive", 2);
		}
		u.addProperty("uOpAddr", r.str("phoneType"));
		u.addProperty("uSchedule", r.str("version"));
		touchLogin(u, r.str("pushMac"));
		return loginReply(0, u);
	}

	private static JsonObject byNick(Store s, String name) {
		for (JsonObject x : s.users.values()) {
			if (!name.isEmpty() && name.equals(Json.str(x, "uNickName"))) {
				return x;
			}
		}
		return null;
	}

	private static int union(JsonObject u) {
		if (!u.has("_union")) {
			u.addProperty("_union", 100000 + RANDOM.nextInt(900000));
		}
		return Json.num(u, "_union", 0);
	}

	// 昵称+安全码在另一台设备登录：0 成功，4 没有该用户，5 安全码错误
	private static Object unionLogin(Store s, Req r) {
		JsonObject u = byNick(s, r.str("uname").trim());
		if (u == null) {
			return loginReply(4, null);
		}
		if (!u.has("_union") || union(u) != r.intv("yzm", -1)) {
			return loginReply(5, null);
		}
		u.addProperty("uOpAddr", r.str("data"));
		touchLogin(u, Json.str(u, "uClientAddr"));
		return loginReply(0, u);
	}

	// 我的安全码
	private static Object unionNumber(Store s, Req r) {
		JsonObject u = byNick(s, r.str("uname").trim());
		if (u == null) {
			return Json.env(1, new JsonArray());
		}
		JsonObject row = new JsonObject();
		row.addProperty("unionNumber", union(u));
		row.addProperty("address", r.str("data"));
		row.addProperty("uname", Json.str(u, "uNickName"));
		row.addProperty("uId", Json.num(u, "uId", 0));
		row.addProperty("utype", Json.num(u, "uIsActive", 0));
		JsonArray list = new JsonArray();
		list.add(row);
		return Json.env(0, list);
	}

	// 个人信息
	private static Object userMes(Store s, Req r) {
		int uid = r.intv("uid", 0);
		JsonObject u = s.user(uid);
		JsonArray list = new JsonArray();
		if (u != null) {
			list.add(out(u));
		}
		JsonObject o = Json.env(u == null ? 1 : 0, list);
		int friends = 0;
		for (String k : s.friends.keySet()) {
			if (k.startsWith(uid + ":")) {
				friends++;
			}
		}
		o.addProperty("attentionCount", 0);
		o.addProperty("frendCount", friends);
		return o;
	}

	private static JsonObject settings(Store s, int uid) {
		JsonObject set = s.settings.get(uid);
		if (set == null) {
			set = new JsonObject();
			set.addProperty("id", s.newId());
			set.addProperty("uid", uid);
			set.addProperty("updateTime", Json.now());
			set.addProperty("openState", 0);
			set.addProperty("morningState", 0);
			set.addProperty("morningTime", "07:58");
			set.addProperty("dayState", 0);
			set.addProperty("dayTime", "23:59");
			set.addProperty("nightState", 0);
			set.addProperty("nightTime", "20:58");
			set.addProperty("beforeTime", 0);
			set.addProperty("ringCode", "g_88");
			set.addProperty("ringDesc", "完成任务");
			s.settings.put(uid, set);
		}
		return set;
	}

	// 提醒设置（总有一行）
	private static Object findSettings(Store s, Req r) {
		JsonArray list = new JsonArray();
		list.add(Json.shape(settings(s, r.intv("uid", 0)), Api.f("id uid openState morningState dayState nightState beforeTime"),
				Api.f("updateTime morningTime dayTime nightTime ringCode ringDesc")));
		return Json.env(0, list);
	}

	// 上传提醒设置
	private static Object updateSettings(Store s, Req r) {
		int uid = r.intv("tbUserMannge.uid", 0);
		if (uid == 0) {
			return Json.env(1);
		}
		JsonObject set = settings(s, uid);
		for (String k : Api.f("openState morningState dayState nightState beforeTime")) {
			if (r.has("tbUserMannge." + k)) {
				set.addProperty(k, r.intv("tbUserMannge." + k, 0));
			}
		}
		for (String k : Api.f("morningTime dayTime nightTime ringCode ringDesc")) {
			if (r.has("tbUserMannge." + k)) {
				set.addProperty(k, r.str("tbUserMannge." + k));
			}
		}
		set.addProperty("updateTime", Json.now());
		return Json.env(0);
	}

	// 每日登录统计
	private static Object statistic(Store s, Req r) {
		JsonObject row = new JsonObject();
		row.addProperty("uid", r.intv("uid", 0));
		row.addProperty("userOpenId", r.str("userOpenId"));
		row.addProperty("version", r.str("version"));
		row.addProperty("phoneType", r.str("phoneType"));
		row.addProperty("createTime", Json.now());
		s.statistics.add(row);
		return Json.env(0);
	}

	// 小程序/功能列表
	private static Object functions(Store s, Req r) {
		String mark = r.time("changTime");
		JsonArray list = new JsonArray();
		for (JsonObject f : s.functions.values()) {
			if (Json.since(Json.str(f, "_ts"), mark)) {
				list.add(Json.shape(f, Api.f("id"), Api.f("name url image remark1 remark2 repTypeParameter")));
			}
		}
		return Json.env(0, list);
	}

	// 版本检查：服务器启动时发布的 Android versionCode，未发布时为空列表
	private static Object version(Store s) {
		JsonArray list = new JsonArray();
		if (!s.androidVersion.isEmpty()) {
			JsonObject row = new JsonObject();
			row.addProperty("android", s.androidVersion);
			list.add(row);
		}
		return Json.env(0, list);
	}

	private static JsonObject byEmail(Store s, String email) {
		for (JsonObject x : s.users.values()) {
			if (!email.isEmpty() && email.equalsIgnoreCase(Json.str(x, "uEmail"))) {
				return x;
			}
		}
		return null;
	}

	// 邮箱注册（游客按本地 uId 转为正式用户）：0 成功，1 该邮箱已注册
	private static Object emailRegister(Store s, Req r) {
		String email = r.str("uEmail").trim();
		if (email.isEmpty() || r.str("uPwd").isEmpty() || byEmail(s, email) != null) {
			return loginReply(1, null);
		}
		int localId = r.intv("uId", 0);
		JsonObject u = null;
		for (JsonObject x : s.users.values()) {
			boolean guest = localId < 0 ? String.valueOf(localId).equals(Json.str(x, "oldUid")) : Json.num(x, "uId", 0) == localId;
			if (localId != 0 && guest && Json.str(x, "uMobile").isEmpty() && Json.str(x, "uEmail").isEmpty()) {
				u = x;
			}
		}
		if (u == null) {
			u = newUser(s);
		}
		u.addProperty("uEmail", email);
		u.addProperty("_pwd", r.str("uPwd"));
		u.addProperty("uIsActive", 1);
		touchLogin(u, r.str("uClintAddr"));
		return loginReply(0, u);
	}

	// 邮箱+密码登录：0 成功，1 邮箱或密码错误
	private static Object emailLogin(Store s, Req r) {
		JsonObject u = byEmail(s, r.str("uEmail").trim());
		if (u == null || !Json.str(u, "_pwd").equals(r.str("uPwd"))) {
			return loginReply(1, null);
		}
		touchLogin(u, r.str("uClintAddr"));
		return loginReply(0, u);
	}

	// 下载该用户 downTime 以后改过的分类（TagBean）
	private static Object downTags(Store s, Req r) {
		int uid = r.intv("uid", 0);
		String mark = r.time("downTime");
		JsonArray list = new JsonArray();
		for (JsonObject t : s.tags.all()) {
			if (Json.num(t, "uid", 0) == uid && Json.since(Json.str(t, "_ts"), mark)) {
				list.add(Json.shape(t, Api.f("id uid orderIndex stateTag"), Api.f("createTime changeTime color tagName remark")));
			}
		}
		return Json.env(0, list);
	}

	// 上传分类：按分类编号 remark 新建/修改，stateTag 3 删除；回 AddTagBackBean
	private static Object upTags(Store s, Req r) {
		int uid = r.intv("uid", 0);
		JsonArray list = new JsonArray();
		for (JsonElement e : Json.array(Json.parse(r.str("data")), null)) {
			JsonObject in = e.getAsJsonObject();
			int owner = uid != 0 ? uid : Json.num(in, "uid", 0);
			String number = Json.str(in, "remark").isEmpty() ? Json.str(in, "id") : Json.str(in, "remark");
			JsonObject old = null;
			for (JsonObject t : s.tags.all()) {
				if (Json.num(t, "uid", 0) == owner && number.equals(Json.str(t, "remark"))) {
					old = t;
				}
			}
			int id = old == null ? s.newId() : Json.num(old, "id", 0);
			JsonObject row = new JsonObject();
			row.addProperty("originalId", Json.num(in, "id", 0));
			row.addProperty("id", id);
			if (Json.num(in, "stateTag", 1) == 3) {
				if (old != null) {
					s.tags.remove(id, owner);
				}
				row.addProperty("dataState", 3);
				row.addProperty("state", 0);
			} else {
				JsonObject t = old == null ? new JsonObject() : old;
				t.addProperty("id", id);
				t.addProperty("uid", owner);
				t.addProperty("tagName", Json.str(in, "tagName"));
				t.addProperty("orderIndex", Json.num(in, "orderIndex", 0));
				t.addProperty("color", Json.str(in, "color"));
				t.addProperty("remark", number);
				t.addProperty("stateTag", 1);
				t.addProperty("createTime", old == null ? Json.now() : Json.str(old, "createTime"));
				t.addProperty("changeTime", Json.now());
				s.tags.put(id, t);
				row.addProperty("dataState", old == null ? 1 : 2);
				row.addProperty("state", 1);
			}
			list.add(row);
		}
		return Json.env(0, list);
	}
}
