// Stand-in for xUtils 2 (com.lidroid.xutils.exception.HttpException): the failure given to onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
