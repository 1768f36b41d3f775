/*
 * Part of the stand-in for the app's back-end (see Server): what the call handlers share — the
 * handler type, byte replies (images), the record field lists in the types the app's beans read,
 * and the upload rule for "sync result items" (updateState 1 new / 2 changed / 3 deleted).
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Api {

	private Api() {
	}

	/** One call: its parameters in, a JsonObject (or Bytes) out. */
	interface Handler {
		Object handle(Req r);
	}

	/** A reply that is not JSON (images). */
	static final class Bytes {
		final int code;
		final String type;
		final byte[] data;

		Bytes(int code, String type, byte[] data) {
			this.code = code;
			this.type = type;
			this.data = data;
		}

		static Bytes notFound(String what) {
			return new Bytes(404, "text/plain;charset=UTF-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
		}
	}

	static String[] f(String s) {
		return s.trim().split("\\s+");
	}

	// 用户
	static final String[] USER_INTS = f("uId uIsActive uFindPwdCount uLoginCount uGgender uOccupation uSourceType userIdOne userIdTwo");
	static final String[] USER_STRS = f("uAccNo uNickName uMobile uEmail uPortrait uBackgroundImage uPersontag uPwd uRegTime"
			+ " uActivationTime uFindPwdTime uFindPwdCode uValiTime uWeixinOpenid uWeixinSign uBirthday uSpecialAccount uCurPlace"
			+ " uCompany uPositions uUpdateTime uClientAddr uOpAddr uOpAddrBelong uToCode uPinyin uSchedule uLanguageType"
			+ " uCurPlacePoint oldUid");

	// 日程
	static final String[] SCH_INTS = f("cId cUid cIsAlarm cBeforTime cDisplayAlarm cPostpone cImportant cColorType cIsEnd cType"
			+ " cRepeatId cOpenState cRecommendId schRead attentionid aType cSchRepeatLink pIsEnd");
	static final String[] SCH_STRS = f("cContent cDate cTime cCreateTime cUpdateTime cTags cTypeDesc cTypeSpare cRepeatDate"
			+ " cRecommendName cAlarmSound cAlarmSoundDesc webUrl imgPath remark remark1 remark2 remark3 remark4 remark5 remark7"
			+ " remark10 remark11 remark12");

	// 重复
	static final String[] REP_INTS = f("repId repUid repType repBeforeTime repColorType repDisplayTime repIsAlarm repIsPuase"
			+ " repIsImportant repSourceType repOpenState repstateone repstatetwo aType repInSTable repEndState repRead");
	static final String[] REP_STRS = f("repTypeParameter repTime repContent repSourceDesc repSourceDescSpare repdateone repdatetwo"
			+ " repStartDate repNextCreatedTime repLastCreatedTime repInitialCreatedTime repCreateTime repUpdateTime repRingCode"
			+ " repRingDesc recommendedUserId recommendedUserName webUrl imgPath parReamrk dataId dataType remark1 remark2 remark3"
			+ " remark4 remark5");

	// 清单标题、条目、分类
	static final String[] TITLE_INTS = f("id uid styles ltype orderId openState puid states sends");
	static final String[] TITLE_STRS = f("titleId titles imgPath imgUrl shareUrl filed nums copys createTime changeTime localTimes"
			+ " remark remark1 remark2 remark3 remark4 remark5 remark6 remark7 remark8 pname");
	static final String[] ITEM_INTS = f("id uid style endstate lType ltype orderId");
	static final String[] ITEM_STRS = f("titleId titles imgPath imgUrl shareUrl contents nums createTime changeTime changetime"
			+ " cpath curl remark remark1 remark2 remark3 remark4");
	static final String[] TYPE_INTS = f("id uid localId orderId styleId");
	static final String[] TYPE_STRS = f("content changeTime remark remark1");

	// 日程/重复的子项
	static final String[] CITEM_INTS = f("id uid style endstate ltype orderId");
	static final String[] CITEM_STRS = f("titleId titles contents nums createTime changeTime cpath curl sdesc localIds imgPath imgUrl"
			+ " shareUrl remark remark1 remark2 remark3 remark4 remark5 remark6");

	// 好友日程（客户端 bean 全是字符串，FrendLyActivity 的 CalendarBean 有 int）
	static final String[] FSCH_INTS = f("id cbeforTime downNum COpenstate status cisAlarm lyNum repDisplayTime CType atype"
			+ " repIsPuase repColorType CPostpone repInStable repType");
	static final String[] FSCH_STRS = f("uid cpId calendaId message cdate ctime cretetime changTime CAlarmsound CAlarmsoundDesc"
			+ " CTags CTypeDesc CTypeSpare CLightAppId CRecommendName imgPath webUrl poststate downstate endNum endState pid"
			+ " parReamrk remark remark1 remark2 remark3 repTypeParameter repState repCalendaState repCalendaTime repdatetwo"
			+ " repstatetwo repinitialcreatedtime replastcreatedtime repnextcreatedtime repstartdate schIsImportant");

	// 好友任务和条目
	static final String[] TASK_INTS = f("id uid puId ctype ptype pdeleState repInStable repType cbeforTime cdisplayAlarm cpostpone"
			+ " cimportant cisEnd pIsEnd styles cisDown ccolorType");
	static final String[] TASK_STRS = f("uname pname content cdate ctime createTime changTime repTypeParameter cisAlarm calarmSound"
			+ " calarmSoundDesc titleId titleImg remark remark1 remark2 remark3 remark4 remark5 remark6");
	static final String[] TITEM_INTS = f("id uid puId ctype orderId style endstate");
	static final String[] TITEM_STRS = f("titleId titles contents ltype nums cpath curl sdesc localIds imgPath imgUrl shareUrl"
			+ " createTime changeTime remark remark1 remark2 remark3 remark4 remark5 remark6 remark7 remark8");

	// 联系人
	static final String[] SAY_INTS = f("id uid puid type");
	static final String[] SAY_STRS = f("pname pimgs remark remark1 createTime changeTime");

	/** Outcome of storing one uploaded record. */
	static final class Up {
		int serverId;
		int dataState;
		int state;
	}

	/**
	 * Stores one uploaded record by its updateState: 1 new (a new row with a new server id each
	 * time: the app's local ids come again once its rows have server ids), 2 changed, 3 deleted.
	 * idKey is the record's id field, which the stored copy gets set to the server id.
	 */
	static Up upsert(Store s, Store.Table t, String kind, int uid, JsonObject rec, int clientId, int op, String idKey) {
		Up u = new Up();
		u.dataState = op == 2 || op == 3 ? op : 1;
		u.serverId = clientId;
		if (op == 3) {
			if (t.get(clientId) != null) {
				t.remove(clientId, uid);
			}
			return u;
		}
		JsonObject old = t.get(clientId);
		if (op == 2 && old != null) {
			store(t, old, rec, clientId, idKey);
			return u;
		}
		if (op == 2 && clientId > 0) {
			if (t.wasDeleted(clientId)) {
				u.state = 2;// 已被删除：冲突
				return u;
			}
			s.seen(clientId);
			store(t, null, rec, clientId, idKey);
			return u;
		}
		// 新增（或从未上传过的本地行被修改）
		u.dataState = 1;
		int id = s.newId();
		store(t, null, rec, id, idKey);
		u.serverId = id;
		return u;
	}

	private static void store(Store.Table t, JsonObject old, JsonObject rec, int id, String idKey) {
		JsonObject row = old == null ? new JsonObject() : old;
		for (String k : rec.keySet()) {
			if (!k.startsWith("_") && !"updateState".equals(k) && !"tempId".equals(k) && !"repChangeState".equals(k)) {
				row.add(k, rec.get(k));
			}
		}
		row.addProperty(idKey, id);
		t.put(id, row);
	}
}
