/*
 * Prepares a path for writing and reports by boolean, never by exception, whether the file can be
 * written.
 */
package com.lorberia.schedule.db;

import java.io.File;
import java.io.IOException;

/**
 * 复制数据库文件之前准备目标文件
 */
public class DBSourse {

	/**
	 * 建好上级目录和文件本身（已存在就保留，调用者随后覆盖写入）。
	 *
	 * @return 文件可以写入时返回 true
	 */
	public static boolean createFile(String path) {
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists() && !parent.mkdirs()) {
				return false;
			}
			if (!file.exists() && !file.createNewFile()) {
				return false;
			}
			// An existing directory or read-only file at the path gives false.
			return file.isFile() && file.canWrite();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (SecurityException e) {
			e.printStackTrace();
			return false;
		}
	}
}
