// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.WeiboAuthListener): the outcome of an
// authorization.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    /** values holds the token fields that Oauth2AccessToken.parseAccessToken reads */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
