// Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo): carries the response to onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** the response body as text, or the downloaded file */
    public T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
