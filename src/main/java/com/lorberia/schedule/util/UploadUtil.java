/*
 * Sends HTTP requests with HttpURLConnection and returns the reply body as UTF-8 text. upload
 * sends a multipart body when an existing file is given and a URL-encoded form otherwise; get
 * issues a plain GET. Both pass the connection to reply, which reads the body only for a 2xx
 * status. Any exception is turned into the same "{}" string that a non-2xx status gives.
 */
package com.lorberia.schedule.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * 旧版的 HTTP 调用：表单/文件上传和 GET。
 * 失败（网络错误、服务器没有返回 2xx）时返回 "{}"，调用方以此判断失败。
 */
public class UploadUtil {

	private static final String FAILURE = "{}";
	private static final int TIMEOUT = 20 * 1000;
	private static final String CHARSET = "UTF-8";

	/**
	 * POST 到 url。有文件（filePath 指向存在的文件）时以 multipart/form-data 发送，文件放在字段
	 * fileKey 里，params 作为普通字段；没有文件时以 application/x-www-form-urlencoded 发送 params。
	 *
	 * @param url 地址
	 * @param fileKey 文件字段名，如 "upload"、"doc"
	 * @param filePath 本地文件路径，可为 ""
	 * @param params 其余字段，可为 null
	 * @return 应答文字，失败时为 "{}"
	 */
	public static String upload(String url, String fileKey, String filePath, Map<String, String> params) {
		File file = (filePath == null || "".equals(filePath)) ? null : new File(filePath);
		// A path that is not a regular file, such as a directory or a missing path, switches to
		// the plain form branch instead of failing.
		if (file != null && !file.isFile()) {
			SystemOut.println("upload: no file " + filePath);
			file = null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			if (file != null) {
				// A random UUID as the boundary makes a clash with field or file content
				// practically impossible.
				String boundary = UUID.randomUUID().toString();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				if (params != null) {
					for (Map.Entry<String, String> e : params.entrySet()) {
						StringBuilder sb = new StringBuilder();
						sb.append("--").append(boundary).append("\r\n");
						sb.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n");
						sb.append("Content-Type: text/plain; charset=").append(CHARSET).append("\r\n\r\n");
						// Field names are written as given, with no quoting or escaping. A null
						// value is sent as an empty field.
						sb.append(e.getValue() == null ? "" : e.getValue()).append("\r\n");
						out.write(sb.toString().getBytes(CHARSET));
					}
				}
				// The file part comes after all text fields and is labelled with the file's own
				// name and a generic binary type.
				StringBuilder sb = new StringBuilder();
				sb.append("--").append(boundary).append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"").append(fileKey)
						.append("\"; filename=\"").append(file.getName()).append("\"\r\n");
				sb.append("Content-Type: application/octet-stream\r\n\r\n");
				out.write(sb.toString().getBytes(CHARSET));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				// The closing delimiter is the boundary followed by two dashes, preceded by the
				// CRLF that ends the file data.
				out.write(("\r\n--" + boundary + "--\r\n").getBytes(CHARSET));
				out.flush();
				out.close();
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
				StringBuilder sb = new StringBuilder();
				if (params != null) {
					for (Map.Entry<String, String> e : params.entrySet()) {
						if (sb.length() > 0) {
							sb.append('&');
						}
						// Keys and values are percent-encoded as UTF-8 and joined with &. With
						// null or empty params the body is empty, but the request is still a POST.
						sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
								.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), CHARSET));
					}
				}
				byte[] body = sb.toString().getBytes(CHARSET);
				// Only this branch declares a fixed length; the multipart body's length depends on
				// the file being read, so that branch does not declare one.
				conn.setFixedLengthStreamingMode(body.length);
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				out.write(body);
				out.flush();
				out.close();
			}
			return reply(conn);
		} catch (Exception e) {
			SystemOut.println("upload " + url + " " + e);
			return FAILURE;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GET url。
	 *
	 * @return 应答文字，失败时为 "{}"
	 */
	public static String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			return reply(conn);
		} catch (Exception e) {
			SystemOut.println("get " + url + " " + e);
			return FAILURE;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String reply(HttpURLConnection conn) throws java.io.IOException {
		int code = conn.getResponseCode();
		// A non-2xx status returns "{}" without reading the error stream. The caller's finally
		// block disconnects.
		if (code < 200 || code >= 300) {
			SystemOut.println("HTTP " + code + " " + conn.getURL());
			return FAILURE;
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toString(CHARSET);
		} finally {
			in.close();
		}
	}
}
