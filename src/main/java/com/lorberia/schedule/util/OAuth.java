/*
 * Holds a Weibo App Key in a singleton and builds the mobile authorization page address. The
 * address asks for response_type=token, so the token comes back after the # of the callback
 * address. setKeyAndSecret has to run before getAuthorizUrl, or client_id is empty.
 */
package com.lorberia.schedule.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 新浪微博网页授权（OAuth 2.0 implicit）：拼出授权页地址。用户在授权页登录并同意后，页面转到
 * 回调地址，access_token 等在地址的 # 后面；WeiBoActivity 在 WebView 里截住这个地址交回，
 * 调用方从中取出 access_token。
 */
public class OAuth {

	/** 授权页 */
	private static final String AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";
	/** 回调地址，与 WeiBoActivity 截取的地址一致 */
	private static final String REDIRECT_URL = "http://www.schedule.example/";

	private static OAuth instance;

	private String key = "";
	private String secret = "";

	private OAuth() {
	}

	public static synchronized OAuth getInstance() {
		if (instance == null) {
			instance = new OAuth();
		}
		return instance;
	}

	/** 清掉上次的 App Key 和 App Secret */
	public void clear() {
		key = "";
		secret = "";
	}

	public void setKeyAndSecret(String key, String secret) {
		// Null becomes "", so the address never carries the text "null".
		this.key = key == null ? "" : key;
		this.secret = secret == null ? "" : secret;
	}

	/** 授权页地址（手机版页面，授权后回调地址带 access_token） */
	public String getAuthorizUrl() {
		try {
			return AUTHORIZE_URL + "?client_id=" + URLEncoder.encode(key, "UTF-8")
					+ "&redirect_uri=" + URLEncoder.encode(REDIRECT_URL, "UTF-8")
					+ "&response_type=token&display=mobile";
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this branch is not expected to run.
			return AUTHORIZE_URL;
		}
	}
}
