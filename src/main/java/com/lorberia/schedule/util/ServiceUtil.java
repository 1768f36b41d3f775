/*
 * Records the installed package's versionCode in private SharedPreferences so callers can tell
 * whether the app changed since the last recorded run. It also reports whether an active network
 * is connected and sends SOAP 1.1 requests over HttpURLConnection. getServiceXML builds the
 * envelope as text with each parameter escaped, posts it, and passes the reply through bodyText,
 * which pulls out the text inside the Body element. readAll and escape are the byte and text
 * helpers on that path.
 */
package com.lorberia.schedule.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 旧版的服务工具：版本记录（欢迎页据此决定是否显示引导页），网络状态，以及旧版 web service
 * 的调用。
 * “版本”指安装包的 versionCode（整数），记录在私有xml versionxml 里。
 */
public class ServiceUtil {

	private static final String VERSION_XML = "versionxml";
	private static final String VERSION_KEY = "versionCode";

	/**
	 * @return 当前安装包的 versionCode（字符串）
	 */
	public static String getNewVersion(Context context) {
		try {
			return String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package yields "0", which is then compared and stored like any other
			// versionCode string.
			return "0";
		}
	}

	/**
	 * @return 记录的版本与当前安装包不同（包括从未记录过）时为 true
	 */
	public static boolean getVersionIsChange(Context context) {
		SharedPreferences sp = context.getSharedPreferences(VERSION_XML, Context.MODE_PRIVATE);
		// getNewVersion never returns an empty string, so the empty default makes a first run with
		// nothing stored count as a change.
		return !getNewVersion(context).equals(sp.getString(VERSION_KEY, ""));
	}

	/**
	 * 记录当前安装包的版本，之后启动不再显示引导页。
	 */
	public static void setNewVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences(VERSION_XML, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putString(VERSION_KEY, getNewVersion(context));
		// commit writes synchronously, so the value is persisted before this method returns.
		e.commit();
	}

	/**
	 * @return 当前安装包的 versionName，读不到时为 "0"
	 */
	public static String getCurVersionName(Context context) {
		try {
			String name = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "0" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/**
	 * @return 有已连接的网络时为 true
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and that counts as
		// unavailable.
		return info != null && info.isConnected();
	}

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final int TIMEOUT = 20 * 1000;

	/**
	 * 调用旧版 web service 的一个方法（SOAP 1.1）：把 params 依次作为 arg0、arg1…… POST 到
	 * url + servicePath，返回应答 Body 里的文字（调用方再从中截出 JSON）。应答不是 XML 时原样返回。
	 *
	 * @param url 服务器根地址，即 ParameterUtil.webServiceUrl
	 * @param servicePath 服务路径，即 ParameterUtil.webWs_*
	 * @param method 方法名
	 * @param params 参数，通常是一个 JSON 字符串
	 * @return 应答文字；网络错误或服务器没有返回 2xx 时为 null
	 */
	public static String getServiceXML(String url, String servicePath, String method,
			List<String> params, Context context) {
		String endpoint = url + servicePath;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENV).append("\">");
		sb.append("<soap:Body>");
		// The method element's namespace is the full endpoint URL. It is escaped because it sits
		// inside a double-quoted attribute value.
		sb.append("<ns:").append(method).append(" xmlns:ns=\"").append(escape(endpoint)).append("\">");
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				// Parameters become positional elements arg0, arg1 and so on, in list order. A
				// null entry becomes an empty element because escape returns "".
				sb.append("<arg").append(i).append(">").append(escape(params.get(i)))
						.append("</arg").append(i).append(">");
			}
		}
		sb.append("</ns:").append(method).append(">");
		sb.append("</soap:Body></soap:Envelope>");

		HttpURLConnection conn = null;
		try {
			// The body is encoded once up front so its exact byte length can be declared before
			// streaming.
			byte[] body = sb.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(endpoint).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + endpoint + "/" + method + "\"");
			// Fixed-length streaming sends Content-Length from the byte count instead of buffering
			// the whole body inside the connection.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			// Any status outside 200–299 gives null without reading the error body.
			if (code < 200 || code >= 300) {
				SystemOut.println("getServiceXML " + method + " HTTP " + code);
				return null;
			}
			String reply = readAll(conn.getInputStream());
			String text = bodyText(reply);
			// bodyText returns null for a reply that is not XML or has no Body element, and then
			// the raw reply is returned instead. A caller may therefore get either the extracted
			// text or the whole reply.
			return text == null ? reply : text;
		} catch (Exception e) {
			SystemOut.println("getServiceXML " + method + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** SOAP 应答 Body 里所有文字连在一起；不是 SOAP 应答时为 null */
	private static String bodyText(String reply) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(reply));
			StringBuilder text = new StringBuilder();
			boolean inBody = false;
			boolean sawBody = false;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// The parser is namespace-aware, so getName returns the local name and a Body
				// element matches whatever prefix the server used.
				if (event == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
					inBody = true;
					sawBody = true;
				} else if (event == XmlPullParser.END_TAG && "Body".equals(parser.getName())) {
					inBody = false;
				} else if (inBody && event == XmlPullParser.TEXT) {
					// Text from every element nested in Body is joined in document order with no
					// separators.
					text.append(parser.getText());
				}
			}
			// An empty string here means a Body was present but held no text; null means there was
			// no Body at all.
			return sawBody ? text.toString() : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static String readAll(InputStream in) throws java.io.IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return bos.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		// Ampersands are replaced first, so the entities made by the later replacements are not
		// escaped a second time. Single quotes are left unchanged.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
