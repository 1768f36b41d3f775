/*
 * Part of the stand-in for the app's back-end (see Server): JSON and time helpers. Replies never
 * carry null: strings default to "", lists to [], numbers the app parses as int to 0.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class Json {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private Json() {
	}

	/** 服务器时间，19 个字符 "yyyy-MM-dd HH:mm:ss" */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return now().substring(0, 10);
	}

	/** "2016-01-01T00:00:00", "2016-01-01+00:00:00", "2016-01-01%2B00:00:00" → "2016-01-01 00:00:00" */
	static String normTime(String s) {
		if (s == null) {
			return "";
		}
		s = s.trim().replace("%2B", " ").replace("%2b", " ").replace('+', ' ').replace('T', ' ');
		return s.length() > 19 ? s.substring(0, 19) : s;
	}

	/** A sync mark: the date, plus the time when the call sends it apart ("time"). */
	static String mark(String date, String time) {
		String d = normTime(date);
		String t = normTime(time);
		if (d.length() == 10 && t.length() >= 5) {
			return d + " " + t;
		}
		return d;
	}

	/** true when ts is at or after the mark (an empty mark takes everything). */
	static boolean since(String ts, String mark) {
		if (mark == null || mark.isEmpty()) {
			return true;
		}
		return ts != null && ts.compareTo(mark) >= 0;
	}

	static String toJson(Object o) {
		if (o instanceof JsonElement) {
			return GSON.toJson(noNulls((JsonElement) o));
		}
		return GSON.toJson(o);
	}

	private static JsonElement noNulls(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return new JsonPrimitive("");
		}
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				if (!en.getKey().startsWith("_")) {
					o.add(en.getKey(), noNulls(en.getValue()));
				}
			}
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(noNulls(x));
			}
			return a;
		}
		return e;
	}

	/** Lenient parse: takes unquoted keys ({addData:[…]}) and an empty key ({"":[…]}); null when unreadable. */
	static JsonElement parse(String s) {
		if (s == null || s.trim().isEmpty()) {
			return null;
		}
		try {
			JsonReader r = new JsonReader(new StringReader(s));
			r.setLenient(true);
			JsonElement e = JsonParser.parseReader(r);
			return e.isJsonNull() ? null : e;
		} catch (RuntimeException e) {
			Server.log("unreadable JSON: " + s);
			return null;
		}
	}

	/** The array under key, or else the first array in the object, or the value itself when it is an array. */
	static JsonArray array(JsonElement e, String key) {
		if (e == null) {
			return new JsonArray();
		}
		if (e.isJsonArray()) {
			return e.getAsJsonArray();
		}
		if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			if (key != null && o.has(key) && o.get(key).isJsonArray()) {
				return o.getAsJsonArray(key);
			}
			if (key == null) {
				for (Map.Entry<String, JsonElement> en : o.entrySet()) {
					if (en.getValue().isJsonArray()) {
						return en.getValue().getAsJsonArray();
					}
				}
			}
		}
		return new JsonArray();
	}

	/** The array under key only (no fallback). */
	static JsonArray exact(JsonElement e, String key) {
		if (e != null && e.isJsonObject() && e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).isJsonArray()) {
			return e.getAsJsonObject().getAsJsonArray(key);
		}
		return new JsonArray();
	}

	static int toInt(Object v, int def) {
		if (v == null) {
			return def;
		}
		String s = v.toString().trim();
		if (s.isEmpty() || "null".equals(s)) {
			return def;
		}
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(s);
			} catch (NumberFormatException e2) {
				return def;
			}
		}
	}

	static String str(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return "";
		}
		JsonElement e = o.get(key);
		if (e.isJsonPrimitive()) {
			String s = e.getAsString();
			return "null".equals(s) ? "" : s;
		}
		return e.toString();
	}

	static int num(JsonObject o, String key, int def) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return def;
		}
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? toInt(e.getAsString(), def) : def;
	}

	/**
	 * A record in the reply's shape: every name in ints as a JSON number (0 when missing), every
	 * name in strs as a string ("" when missing), and the other keys the client sent as they were.
	 */
	static JsonObject shape(JsonObject src, String[] ints, String[] strs) {
		JsonObject o = new JsonObject();
		if (src != null) {
			for (Map.Entry<String, JsonElement> en : src.entrySet()) {
				if (!en.getKey().startsWith("_")) {
					o.add(en.getKey(), en.getValue().isJsonNull() ? new JsonPrimitive("") : en.getValue());
				}
			}
		}
		for (String k : ints) {
			o.addProperty(k, num(src, k, 0));
		}
		for (String k : strs) {
			o.addProperty(k, str(src, k));
		}
		return o;
	}

	static JsonObject copy(JsonObject o) {
		return o == null ? new JsonObject() : o.deepCopy();
	}

	/** The usual envelope: status, message and downTime (the server time). */
	static JsonObject env(int status) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("message", now());
		o.addProperty("downTime", now());
		return o;
	}

	static JsonObject env(int status, JsonArray list) {
		JsonObject o = env(status);
		o.add("list", list);
		return o;
	}

	/** {totalPage,currentPage,pageSize,totalCount,items} for one page of rows. */
	static JsonObject page(JsonArray all, int nowPage, int pageNum) {
		int size = pageNum > 0 ? pageNum : Math.max(1, all.size());
		int pageNo = nowPage > 0 ? nowPage : 1;
		JsonArray items = new JsonArray();
		for (int i = (pageNo - 1) * size; i < all.size() && i < pageNo * size; i++) {
			items.add(all.get(i));
		}
		JsonObject p = new JsonObject();
		p.addProperty("totalPage", (all.size() + size - 1) / size);
		p.addProperty("currentPage", pageNo);
		p.addProperty("pageSize", size);
		p.addProperty("totalCount", all.size());
		p.add("items", items);
		return p;
	}

	/** One "sync result item": id (the client's id), calendId (the server's), dataState, state, downTime. */
	static JsonObject result(Object clientId, int serverId, int dataState, int state) {
		JsonObject o = new JsonObject();
		if (clientId instanceof Number) {
			o.addProperty("id", (Number) clientId);
		} else {
			o.addProperty("id", String.valueOf(clientId));
		}
		o.addProperty("calendId", serverId);
		o.addProperty("dataState", dataState);
		o.addProperty("state", state);
		o.addProperty("mess", "");
		o.addProperty("downTime", now());
		return o;
	}

	static JsonElement nullToEmpty(JsonElement e) {
		return e == null || e instanceof JsonNull ? new JsonPrimitive("") : e;
	}
}
