/*
 * Provides a shared base for the app's screens: typed read and write helpers over private
 * SharedPreferences files, a login record kept in the "userinfoxml" file, a wait dialog, and file
 * helpers that copy the database file out to external storage. Subclasses call createDialog before
 * background work and dismiss the protected dialog field when it ends, and onPause also dismisses
 * it. The login methods, getUserState and getUserInfo share the "userinfoxml" keys, where
 * "userstate" "1" means logged in and "0" means logged out. copyDb relies on createFile to make
 * the target file and its parent folders first.
 */
package com.lorberia.schedule;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

public class BaseActivity extends FragmentActivity {
	/**
	 * Holds the most recent dialog made by createDialog; each call replaces it, and subclasses
	 * dismiss it when their work ends.
	 */
	protected Dialog dialog;

	/**
	 * @func：取私有xml里的值
	 * @params:fileName:文件名;key:key名;defaultVal:默认值
	 * @return:返回String
	 */
	public String getPrivateXml(String fileName, String key, String defaultVal) {
		// Stays "" only when getting the preferences or the value throws, for example when the key
		// holds a non-String value; otherwise the stored value or defaultVal is returned.
		String s = "";
		try {
			SharedPreferences sp = this.getSharedPreferences(fileName,
					this.MODE_PRIVATE);
			s = sp.getString(key, defaultVal);
		} catch (Exception e) {

		}
		return s;
	}

	/**
	 * @func：取私有xml里的值
	 * @params:fileName:文件名;key:key名;defaultVal:默认值
	 * @return:返回int
	 */
	public int getPrivateXml(String fileName, String key, int defaultVal) {
		// As above, 0 is returned only if the read throws; a missing key yields defaultVal.
		int i = 0;
		try {
			SharedPreferences sp = this.getSharedPreferences(fileName,
					this.MODE_PRIVATE);
			i = sp.getInt(key, defaultVal);
		} catch (Exception e) {

		}
		return i;
	}

	/**
	 * @func：写入私有xml
	 * @params:fileName:文件名;key:key名;val:值
	 * @return:返回boolean
	 */
	public boolean setPrivateXml(String fileName, String key, String val) {
		boolean z = false;
		try {
			SharedPreferences sp = this.getSharedPreferences(fileName,
					this.MODE_PRIVATE);
			SharedPreferences.Editor e = sp.edit();
			e.putString(key, val);
			// commit() writes synchronously; z turns true as soon as no exception is thrown, and
			// the flag that commit returns is not consulted.
			e.commit();
			z = true;
		} catch (Exception e) {

		}
		return z;
	}

	/**
	 * @func：写入私有xml
	 * @params:fileName:文件名;key:key名;val:值
	 * @return:返回boolean
	 */
	public boolean setPrivateXml(String fileName, String key, int val) {
		boolean z = false;
		try {
			SharedPreferences sp = this.getSharedPreferences(fileName,
					this.MODE_PRIVATE);
			SharedPreferences.Editor e = sp.edit();
			e.putInt(key, val);
			e.commit();
			z = true;
		} catch (Exception e) {

		}
		return z;
	}

	/**
	 * Stores the full login record under "userinfoxml" in one commit and sets "userstate" to "1",
	 * so getUserState then reports a logged-in user.
	 */
	protected boolean loginUser(String uid, String zhanghao, String mima,
			String nickname, String headImg, String email) {

		boolean z = false;
		try {
			SharedPreferences sp = this.getSharedPreferences("userinfoxml",
					this.MODE_PRIVATE);
			SharedPreferences.Editor e = sp.edit();
			e.putString("userstate", "1");
			e.putString("userid", uid);
			e.putString("username", zhanghao);
			e.putString("userpwd", mima);
			e.putString("usernickname", nickname);
			e.putString("userheadimg", headImg);
			e.putString("email", email);
			e.commit();
			z = true;
		} catch (Exception e) {

		}
		return z;
	}

	/**
	 * Logging out only flips "userstate" to "0"; the id, name, password and other fields stay in
	 * the file.
	 */
	protected boolean loginOutUser() {
		boolean z = false;
		try {
			SharedPreferences sp = this.getSharedPreferences("userinfoxml",
					this.MODE_PRIVATE);
			SharedPreferences.Editor e = sp.edit();
			e.putString("userstate", "0");
			e.commit();
			z = true;
		} catch (Exception e) {

		}
		return z;
	}

	public String getUserState() {
		String s = "0";
		try {
			s = this.getPrivateXml("userinfoxml", "userstate", "0");
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Returns a fresh map with six keys read from "userinfoxml", filling missing ones with "0" for
	 * the state and "" for the rest; "email", written by loginUser, is not included. null is
	 * returned if the read throws.
	 */
	public HashMap<String, String> getUserInfo() {
		HashMap<String, String> map;
		try {
			SharedPreferences sp = this.getSharedPreferences("userinfoxml",
					this.MODE_PRIVATE);
			if (sp != null) {
				map = new HashMap<String, String>();
				map.put("userstate", sp.getString("userstate", "0"));
				map.put("userid", sp.getString("userid", ""));
				map.put("username", sp.getString("username", ""));
				map.put("userpwd", sp.getString("userpwd", ""));
				map.put("usernickname", sp.getString("usernickname", ""));
				map.put("userheadimg", sp.getString("userheadimg", ""));
			} else {
				map = null;
			}

		} catch (Exception e) {
			map = null;
		}
		return map;
	}

	public void createDialog(String msg) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout,
				null);
		// The cast assumes the root view of dialog_layout is a LinearLayout that contains tv_msg.
		LinearLayout dialogLL = (LinearLayout) view;
		TextView tv_msg = (TextView) dialogLL.findViewById(R.id.tv_msg);
		tv_msg.setText(msg);
		dialog = new Dialog(this, R.style.dialog_mass);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(params);
		dialog.setContentView(dialogLL);
		dialog.show();
	}

	/**
	 * Dismissing here keeps a wait dialog from outliving the screen once the screen leaves the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 新建文件的方法 1.如果文件路径所对应的问文件不存在则创建此文件，否则不做任何操作；
	 * 2.如果文件父目录不存在，需要先创建父目录，否则调用createFile方法时会出错
	 * 
	 * @param filePath
	 * @return 文件已存在或创建成功时返回true
	 */
	protected boolean createFile(String filePath) {

		// Starts true, so an existing file counts as success and is left untouched.
		boolean isSuccess = true;

		try {

			File file = new File(filePath); // 为File类定义一个对象

			if (!file.exists()) {

				// A path with no parent makes getParentFile() return null; the resulting exception
				// is caught below and reported as false.
				if (!file.getParentFile().exists()) {

					System.out.println("目标文件所在路径不存在，准备创建。。。");
					if (!file.getParentFile().mkdirs()) {
						System.out.println("创建目录文件所在的目录失败！");
						return false;
					}
					System.out.println("创建目录文件所在的目录成功！");
				}

				if (file.createNewFile()) {
					System.out.println("创建文件" + filePath + "成功！");
				} else {
					System.out.println("创建文件" + filePath + "失败！");
					isSuccess = false;
				}

			}

		}

		catch (Exception e) {
			System.out.println("创建文件异常" + filePath + "失败！");
			isSuccess = false;
		}

		return isSuccess;

	}

	/**
	 * 复制数据库文件；
	 */
	protected boolean copyDb() {
		// false is returned when opening the source, creating the target or copying throws.
		boolean bo = true;
		FileInputStream is = null;
		FileOutputStream fos = null;
		try {
			String desPathAll = "/sdcard/LocalSchedule/db";
			String srcPathAll = "/data/data/com.lorberia.schedule/databases/plan";
			is = new FileInputStream(srcPathAll);
			if (this.createFile(desPathAll)) {
				fos = new FileOutputStream(desPathAll);
				// Copies in 1024-byte chunks, and read returns the count actually filled, so a
				// 2500-byte file is written as 1024, 1024 and 452 bytes.
				byte[] buffer = new byte[1024];
				int count = 0;// 循环写出
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.flush();// 刷新缓冲区
				fos.close();
				is.close();
			}
		} catch (Exception e) {
			bo = false;
		} finally {
			// Closing again in finally releases the streams when an exception skipped the closes
			// above; errors from close are ignored.
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
		return bo;

	}

}
