/*
 * Opens a SQLite file under databases and, only when it must be created, builds it from asset
 * scripts. The constructor stores the script paths, onCreate runs each script statement by
 * statement, and tabIsExist checks sqlite_master for a table name. dao.DBHelper reuses the
 * protected constructor with its own file name and two scripts.
 */
package com.lorberia.schedule.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地数据库 "data"（databases/data）。
 * 登录页把打包的 R.raw.data 复制到这个位置；文件还不在时（例如复制之前第一次打开），
 * onCreate 执行 assets/schema/data.sql 建出同样的表，程序照样能用。
 */
public class DBHelper extends SQLiteOpenHelper {

	/** 与 NewLoginActivity 复制的文件同名 */
	public static final String DB_NAME = "data";
	/** 打包的数据库文件里 user_version 也是 1，复制过来的文件不会再走 onCreate */
	public static final int DB_VERSION = 1;

	private final Context context;
	private final String[] schemaAssets;

	public DBHelper(Context context) {
		this(context, DB_NAME, "schema/data.sql");
	}

	/**
	 * @param name         databases 目录下的文件名
	 * @param schemaAssets 建表语句（及固定行）所在的 assets 文件，依次执行
	 */
	protected DBHelper(Context context, String name, String... schemaAssets) {
		super(context, name, null, DB_VERSION);
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.schemaAssets = schemaAssets;
		// 登录页会用打包文件覆盖数据库；不用 WAL，覆盖后的内容下次读取就能看到
		setWriteAheadLoggingEnabled(false);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Scripts run in order, so a later data script can rely on tables made by an earlier one.
		for (String schemaAsset : schemaAssets) {
			String script;
			try {
				script = readAsset(schemaAsset);
			} catch (IOException e) {
				// The unchecked exception escapes onCreate, so opening the database fails and the
				// creation transaction is not committed.
				throw new IllegalStateException("schema " + schemaAsset + " not readable", e);
			}
			// Splits at a semicolon that ends a line, so "a;\n-- c\nb;" gives "a" and "-- c\nb". A
			// semicolon in mid-line stays inside its statement.
			for (String sql : script.split(";\\s*(\\r?\\n|$)")) {
				String s = stripComments(sql).trim();
				// Pieces that are empty after comment removal are skipped, such as the text after
				// the last semicolon.
				if (s.length() > 0) {
					db.execSQL(s);
				}
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 表是否存在
	 */
	public boolean tabIsExist(String tabName) {
		if (tabName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?",
					new String[]{tabName.trim()});
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private String readAsset(String path) throws IOException {
		InputStream in = context.getAssets().open(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	private static String stripComments(String sql) {
		StringBuilder sb = new StringBuilder();
		for (String line : sql.split("\n")) {
			// Only whole lines starting with -- are dropped; a comment after SQL on the same line
			// stays, and SQLite ignores it.
			if (!line.trim().startsWith("--")) {
				sb.append(line).append('\n');
			}
		}
		return sb.toString();
	}
}
