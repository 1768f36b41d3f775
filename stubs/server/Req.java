/*
 * Part of the stand-in for the app's back-end (see Server): the parameters of one call, taken
 * from the GET query string, a form-encoded POST body or a multipart/form-data upload.
 */
package server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {

	/** 上传的文件 */
	static final class Upload {
		final String fileName;
		final byte[] data;

		Upload(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	private final Map<String, String> params = new HashMap<>();
	final Map<String, Upload> files = new HashMap<>();
	/** 请求体原文：text/xml（旧版 web service 的 SOAP 请求）时才有，否则为 "" */
	String text = "";

	static Req parse(String rawQuery, String contentType, byte[] body) {
		Req r = new Req();
		r.addEncoded(rawQuery);
		String ct = contentType == null ? "" : contentType.toLowerCase();
		if (ct.startsWith("multipart/form-data")) {
			r.addMultipart(contentType, body);
		} else if (ct.startsWith("text/xml")) {
			r.text = new String(body, StandardCharsets.UTF_8);
		} else if (body.length > 0) {
			r.addEncoded(new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	/** The parameter, or "" when absent. */
	String str(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	boolean has(String name) {
		return params.containsKey(name);
	}

	int intv(String name, int def) {
		return Json.toInt(params.get(name), def);
	}

	/** 日期参数：GET 里未编码的 "+"、"%2B"、"T" 都当作日期和时间之间的空格 */
	String time(String name) {
		return Json.normTime(str(name));
	}

	private void addEncoded(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			k = decode(k);
			if (!params.containsKey(k)) {
				params.put(k, decode(v));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			return s;// 客户端拼接的查询串没有编码，原样保留
		}
	}

	private void addMultipart(String contentType, byte[] body) {
		String boundary = null;
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				boundary = p.substring(9);
				if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
					boundary = boundary.substring(1, boundary.length() - 1);
				}
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipCrlf(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			readPart(body, start, end);
			pos = next;
		}
	}

	private void readPart(byte[] body, int start, int end) {
		byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int hEnd = indexOf(body, sep, start);
		int dataStart;
		if (hEnd < 0 || hEnd > end) {
			sep = "\n\n".getBytes(StandardCharsets.ISO_8859_1);
			hEnd = indexOf(body, sep, start);
			if (hEnd < 0 || hEnd > end) {
				return;
			}
		}
		dataStart = hEnd + sep.length;
		String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
		String name = null;
		String fileName = null;
		for (String line : headers.split("\r?\n")) {
			if (line.toLowerCase().startsWith("content-disposition")) {
				name = attr(line, "name");
				fileName = attr(line, "filename");
			}
		}
		if (name == null) {
			return;
		}
		byte[] data = new byte[Math.max(0, end - dataStart)];
		System.arraycopy(body, dataStart, data, 0, data.length);
		if (fileName != null) {
			files.put(name, new Upload(fileName, data));
			if (!params.containsKey(name)) {
				params.put(name, fileName);
			}
		} else if (!params.containsKey(name)) {
			params.put(name, new String(data, StandardCharsets.UTF_8));
		}
	}

	private static String attr(String line, String key) {
		for (String p : line.split(";")) {
			p = p.trim();
			if (p.startsWith(key + "=")) {
				String v = p.substring(key.length() + 1);
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int skipCrlf(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
