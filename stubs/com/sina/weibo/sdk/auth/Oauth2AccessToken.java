// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.Oauth2AccessToken): the token an
// authorization hands back, read from the Bundle given to WeiboAuthListener.onComplete.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String mUid = "";
    private String mAccessToken = "";
    private long mExpiresTime;

    /** reads uid, access_token and expires_in (seconds from now) */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.mUid = bundle.getString("uid", "");
        token.mAccessToken = bundle.getString("access_token", "");
        String expiresIn = bundle.getString("expires_in", "");
        if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
            token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
        return token;
    }

    /** whether there is a token that has not expired */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && mExpiresTime != 0 && System.currentTimeMillis() < mExpiresTime;
    }

    public String getToken() {
        return mAccessToken;
    }

    public String getUid() {
        return mUid;
    }

    /** when the token expires, in milliseconds since the epoch */
    public long getExpiresTime() {
        return mExpiresTime;
    }
}
