/*
 * Singleton that holds a Weibo App Key and App Secret; both stay "" until initSinaData fills them
 * in.
 */
package com.lorberia.schedule.util;

/**
 * 第三方平台的应用配置。initSinaData() 之后 getAppKey()/getAppSecret() 是新浪微博的 App Key
 * 和 App Secret（与分享、登录里用的是同一个应用）。
 */
public class ConfigUtil {

	private static ConfigUtil instance;

	private String appKey = "";
	private String appSecret = "";

	private ConfigUtil() {
	}

	/**
	 * Synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized ConfigUtil getInstance() {
		if (instance == null) {
			instance = new ConfigUtil();
		}
		return instance;
	}

	/** 换成新浪微博的应用配置 */
	public void initSinaData() {
		appKey = "YOUR_WEIBO_APP_KEY";
		appSecret = "YOUR_WEIBO_APP_SECRET";
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}
}
