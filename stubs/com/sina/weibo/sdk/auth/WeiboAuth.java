// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.WeiboAuth), which no registry serves. There
// is no Weibo service and so no account to sign in with: anthorize() tells the listener so through
// onWeiboException.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuth {

    public WeiboAuth(Context context, AuthInfo authInfo) {
    }

    /** starts the sign-in (the SDK spells it so) */
    public void anthorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("没有可用的新浪微博账号"));
            }
        });
    }

    /** the app key, redirect url and scope the app signs in with */
    public static class AuthInfo {

        public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        }
    }
}
