/*
 * Part of the stand-in for the app's back-end (see Server): the older SOAP web service that the
 * first version's screens call through util.ServiceUtil (ParameterUtil.webServiceUrl +
 * "services/<service>", the method as the Body's element, one JSON string as arg0, the JSON reply
 * as the text of the Body). Only the repeat templates (使用重复的模板) are served: the recommended
 * repeats that admins push (repeat_forwarTbTtimepreinstallRecommendPush), one template for each recommendation category (ctype).
 * Other methods answer 404 as before.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

final class SoapApi {

	private static final String WEEK_NAMES = "一二三四五六日";

	private SoapApi() {
	}

	static void register(Map<String, Api.Handler> m, Store s) {
		m.put("timeInfo", r -> timeInfo(s, r));
	}

	private static Object timeInfo(Store s, Req r) {
		Element call = call(r.text);
		String method = call == null ? "" : call.getLocalName();
		JsonElement arg = Json.parse(call == null ? "" : text(call, "arg0"));
		JsonObject in = arg != null && arg.isJsonObject() ? arg.getAsJsonObject() : new JsonObject();
		JsonObject reply;
		if ("getRecommendTimescheduleList".equals(method)) {
			reply = templates(s);
		} else if ("getRecommendTimescheduleDetailList".equals(method)) {
			reply = details(s, Json.num(in, "typeId", 0));
		} else {
			return Api.Bytes.notFound(method);
		}
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns:" + method + "Response xmlns:ns=\"timeInfo\"><return>" + escape(Json.toJson(reply)) + "</return></ns:"
				+ method + "Response></soap:Body></soap:Envelope>";
		return new Api.Bytes(200, "text/xml;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	// 模板列表：每类推荐重复一个，key_type "1"（周期日程）；名字是推荐人的名字，关注数是各条的加入数之和
	private static JsonObject templates(Store s) {
		Map<Integer, JsonObject> byType = new LinkedHashMap<>();
		for (JsonObject rec : s.recommends.all()) {
			if (dataType(rec) == 0) {
				continue;
			}
			int ctype = Json.num(rec, "ctype", 0);
			JsonObject t = byType.get(ctype);
			if (t == null) {
				t = new JsonObject();
				t.addProperty("key_id", String.valueOf(ctype));
				t.addProperty("key_name", Json.str(rec, "recommendName"));
				t.addProperty("key_image", "");
				t.addProperty("key_uid", String.valueOf(Json.num(rec, "repUid", 0)));
				t.addProperty("key_parentId", "0");
				t.addProperty("key_type", "1");
				t.addProperty("key_attentionCount", "0");
				t.addProperty("key_grade", "0");
				t.addProperty("key_createTime", Json.str(rec, "createTime"));
				byType.put(ctype, t);
			}
			t.addProperty("key_attentionCount", String.valueOf(Json.num(t, "key_attentionCount", 0) + Json.num(rec, "joinNum", 0)));
		}
		JsonArray data = new JsonArray();
		for (JsonObject t : byType.values()) {
			data.add(t);
		}
		return state(data);
	}

	// 一个模板里的重复：按类型（1 每天 2 每周 3 每月 4 每年）排；placeDate 是最近一次的日期，带着星期、几号或月日
	private static JsonObject details(Store s, int ctype) {
		List<JsonObject> recs = new ArrayList<>();
		for (JsonObject rec : s.recommends.all()) {
			if (Json.num(rec, "ctype", 0) == ctype && dataType(rec) > 0) {
				recs.add(rec);
			}
		}
		recs.sort(Comparator.comparingInt(SoapApi::dataType));
		JsonArray data = new JsonArray();
		for (JsonObject rec : recs) {
			JsonObject row = new JsonObject();
			row.addProperty("dataId", String.valueOf(Json.num(rec, "id", 0)));
			row.addProperty("placeDate", placeDate(dataType(rec), param(rec)).toString());
			row.addProperty("placeTime", Json.str(rec, "repTime"));
			row.addProperty("content", Json.str(rec, "repContent"));
			row.addProperty("d_cdAlarmSound", Json.str(rec, "repRingCode"));
			row.addProperty("d_cdAlarmSoundDesc", Json.str(rec, "repRingDesc"));
			row.addProperty("d_displayAlarm", "1");
			row.addProperty("d_isNeedPush", "0");
			row.addProperty("dataType", String.valueOf(dataType(rec)));
			row.addProperty("beforTime", "0");
			row.addProperty("utlType", "0");
			row.addProperty("url", "");
			data.add(row);
		}
		return state(data);
	}

	/** repType 1-4 as the old service's dataType; 0 for kinds it has none of (工作日、农历). */
	private static int dataType(JsonObject rec) {
		int t = Json.num(rec, "repType", 0);
		return t >= 1 && t <= 4 ? t : 0;
	}

	private static String param(JsonObject rec) {
		return Json.str(rec, "repTypeParameter").replaceAll("[\\[\\]\"\\s]", "");
	}

	private static LocalDate placeDate(int dataType, String param) {
		LocalDate today = LocalDate.now();
		try {
			if (dataType == 2) {
				int w = WEEK_NAMES.indexOf(param.isEmpty() ? "" : param.substring(param.length() - 1)) + 1;
				if (w == 0) {
					w = Integer.parseInt(param.replaceAll("\\D", ""));
				}
				return today.with(TemporalAdjusters.nextOrSame(DayOfWeek.of(w == 0 ? 7 : w)));
			} else if (dataType == 3) {
				int d = Integer.parseInt(param.replaceAll("\\D", ""));
				LocalDate month = today.withDayOfMonth(1);
				while (month.lengthOfMonth() < d) {
					month = month.plusMonths(1);
				}
				return month.withDayOfMonth(d);
			} else if (dataType == 4) {
				String[] md = param.split("-");
				int m = Integer.parseInt(md[md.length - 2]);
				int d = Integer.parseInt(md[md.length - 1]);
				for (int y = today.getYear(); ; y++) {
					if (LocalDate.of(y, m, 1).lengthOfMonth() >= d) {
						return LocalDate.of(y, m, d);
					}
				}
			}
		} catch (RuntimeException e) {
			Server.log("unreadable repeat parameter: " + param);
		}
		return today;
	}

	private static JsonObject state(JsonArray data) {
		JsonObject o = new JsonObject();
		o.addProperty("state", 1);
		o.add("data", data);
		return o;
	}

	/** The element inside the SOAP Body (the call), or null. */
	private static Element call(String xml) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			NodeList bodies = doc.getElementsByTagNameNS("*", "Body");
			if (bodies.getLength() == 0) {
				return null;
			}
			for (Node n = bodies.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					return (Element) n;
				}
			}
		} catch (Exception e) {
			Server.log("unreadable SOAP request");
		}
		return null;
	}

	private static String text(Element call, String name) {
		NodeList l = call.getElementsByTagNameNS("*", name);
		return l.getLength() == 0 ? "" : l.item(0).getTextContent();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
