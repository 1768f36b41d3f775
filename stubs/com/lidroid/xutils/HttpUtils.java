// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils), which no registry serves: real HTTP through
// java.net.HttpURLConnection on a background thread, callbacks on the main looper.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    // xUtils runs its requests on a pool of three threads; daemon threads let the process end.
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xUtils-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    // xUtils keeps a GET response for 60 s unless configCurrentHttpCacheExpiry says otherwise.
    private static final long DEFAULT_CACHE_EXPIRY = 60 * 1000L;

    private final int timeout;
    private long currentRequestExpiry = DEFAULT_CACHE_EXPIRY;

    /**
     * @param connTimeout connect and read timeout in milliseconds
     */
    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * How long the response of the following GET requests stays in the cache, in milliseconds.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentRequestExpiry = currRequestExpiry;
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * POST sends the body parameters form-url-encoded in UTF-8 (multipart when a file is among
     * them); GET sends the url as it is.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        EXECUTOR.execute(new HttpHandler<T>(method, url, params, callBack, timeout, currentRequestExpiry, null));
    }

    /**
     * GETs url into the file target; onSuccess gets that file.
     */
    public void download(String url, String target, RequestCallBack<File> callback) {
        EXECUTOR.execute(new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, callback, timeout, 0, new File(target)));
    }
}
