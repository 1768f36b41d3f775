// Stand-in for xUtils 2 (com.lidroid.xutils.http.HttpHandler): runs one request of HttpUtils with
// java.net.HttpURLConnection on a background thread and hands the outcome to the RequestCallBack on
// the main looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike the handler in xUtils 2, this one cannot be cancelled, paused or stopped once it runs. It
 * also never reports onStart, onLoading or onCancelled to the callback. It gives only a single
 * onSuccess or onFailure, and it sends the request with HttpURLConnection rather than an Apache
 * HttpClient.
 */
public class HttpHandler<T> implements Runnable {

    private static final String CHARSET = "UTF-8";
    private static final String LINE_END = "\r\n";

    /** GET responses by url, each with the time (ms) it expires */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<String, String>();
    private static final Map<String, Long> CACHE_EXPIRES = new ConcurrentHashMap<String, Long>();

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private final int timeout;
    private final long cacheExpiry;
    private final File target;

    /**
     * @param cacheExpiry how long (ms) a GET response stays cached
     * @param target      the file a download is written to, null for a text response
     */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack,
                       int timeout, long cacheExpiry, File target) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        this.timeout = timeout;
        this.cacheExpiry = cacheExpiry;
        this.target = target;
    }

    @Override
    public void run() {
        boolean cacheable = method == HttpRequest.HttpMethod.GET && target == null;
        if (cacheable) {
            String cached = cachedResult();
            if (cached != null) {
                deliverSuccess(cached);
                return;
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                writeBody(connection);
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                String reason = connection.getResponseMessage();
                if (reason == null || reason.isEmpty()) {
                    reason = String.valueOf(code);
                }
                deliverFailure(new HttpException(reason), reason);
                return;
            }
            InputStream in = connection.getInputStream();
            try {
                if (target != null) {
                    writeFile(in);
                    deliverSuccess(target);
                } else {
                    String result = new String(readAll(in), charsetOf(connection.getContentType()));
                    if (cacheable && cacheExpiry > 0) {
                        CACHE.put(url, result);
                        CACHE_EXPIRES.put(url, System.currentTimeMillis() + cacheExpiry);
                    }
                    deliverSuccess(result);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            HttpException error = new HttpException(e);
            deliverFailure(error, error.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String cachedResult() {
        Long expires = CACHE_EXPIRES.get(url);
        if (expires == null) {
            return null;
        }
        if (expires < System.currentTimeMillis()) {
            CACHE_EXPIRES.remove(url);
            CACHE.remove(url);
            return null;
        }
        return CACHE.get(url);
    }

    private void writeBody(HttpURLConnection connection) throws IOException {
        connection.setDoOutput(true);
        byte[] body;
        if (params != null && params.hasFile()) {
            String boundary = "----xUtilsBoundary" + System.nanoTime();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            body = multipartBody(boundary);
        } else {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            body = formBody();
        }
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    // name=value pairs joined by '&'; a null value sends the name alone, as xUtils does
    private byte[] formBody() throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (int i = 0; i < params.names.size(); i++) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(params.names.get(i), CHARSET));
                Object value = params.values.get(i);
                if (value != null) {
                    sb.append('=').append(URLEncoder.encode((String) value, CHARSET));
                }
            }
        }
        return sb.toString().getBytes(CHARSET);
    }

    private byte[] multipartBody(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < params.names.size(); i++) {
            String name = params.names.get(i);
            Object value = params.values.get(i);
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append(LINE_END);
            if (value instanceof File) {
                File file = (File) value;
                head.append("Content-Disposition: form-data; name=\"").append(name)
                        .append("\"; filename=\"").append(file.getName()).append('"').append(LINE_END);
                head.append("Content-Type: application/octet-stream").append(LINE_END);
                head.append("Content-Transfer-Encoding: binary").append(LINE_END).append(LINE_END);
                out.write(head.toString().getBytes(CHARSET));
                InputStream in = new FileInputStream(file);
                try {
                    out.write(readAll(in));
                } finally {
                    in.close();
                }
            } else {
                head.append("Content-Disposition: form-data; name=\"").append(name).append('"').append(LINE_END);
                head.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
                head.append("Content-Transfer-Encoding: 8bit").append(LINE_END).append(LINE_END);
                out.write(head.toString().getBytes(CHARSET));
                if (value != null) {
                    out.write(((String) value).getBytes(CHARSET));
                }
            }
            out.write(LINE_END.getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--" + LINE_END).getBytes(CHARSET));
        return out.toByteArray();
    }

    private void writeFile(InputStream in) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        boolean complete = false;
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            complete = true;
        } finally {
            out.close();
            // a partly written file is not left behind as if it were the download
            if (!complete) {
                target.delete();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // the charset the response names, UTF-8 when it names none
    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return CHARSET;
    }

    @SuppressWarnings("unchecked")
    private void deliverSuccess(final Object result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>((T) result));
            }
        });
    }

    private void deliverFailure(final HttpException error, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg != null ? msg : error.toString());
            }
        });
    }
}
