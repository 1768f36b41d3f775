// Stand-in for xUtils 2 (com.lidroid.xutils.http.callback.RequestCallBack): the result of a request,
// called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /**
     * @param error what went wrong
     * @param msg   its message, never null
     */
    public abstract void onFailure(HttpException error, String msg);
}
