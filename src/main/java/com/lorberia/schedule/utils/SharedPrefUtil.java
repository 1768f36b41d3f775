/*
 * putString commits synchronously on its own and ignores the result of commit. putBoolean only
 * stages the change, so nothing is saved until the caller commits or applies the returned Editor.
 */
package com.lorberia.schedule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具。调用方都以文件名 "userFile" 构造（用户 id、登录状态、铃声、
 * 同步时间等都存在这个文件里）。四参数的 getString/putString 按传入的文件名读写，
 * 两参数的 getString 与 putBoolean 读写构造时给的文件。
 */
public class SharedPrefUtil {

	private SharedPreferences sharedPreferences;

	public SharedPrefUtil(Context context, String fileName) {
		// MODE_PRIVATE keeps the file readable only by this app.
		sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * 读构造时文件里的字符串
	 */
	public String getString(String key, String defValue) {
		return sharedPreferences.getString(key, defValue);
	}

	/**
	 * 读指定文件里的字符串
	 */
	public String getString(Context context, String fileName, String key, String defValue) {
		// Context.getSharedPreferences returns the same cached instance for a given name, so this
		// read sees writes made through the constructor's object.
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
	}

	/**
	 * 写指定文件里的字符串（立即提交）
	 */
	public void putString(Context context, String fileName, String key, String value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 写构造时文件里的布尔值；返回的 Editor 由调用方 commit()
	 */
	public SharedPreferences.Editor putBoolean(String key, boolean value) {
		return sharedPreferences.edit().putBoolean(key, value);
	}
}
