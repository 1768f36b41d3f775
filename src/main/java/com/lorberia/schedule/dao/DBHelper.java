package com.lorberia.schedule.dao;

import android.content.Context;

/**
 * 老版本的数据库 "plan"（WelcomeActivity 把 R.raw.plan 复制到 databases/plan），
 * DBContextApplication 用它。与 db.DBHelper 是同一个帮助类，只是打开另一个文件，
 * 文件不在时按 assets/schema/plan.sql 建表，再写入 plan_dates.sql 的固定行（农历对照、导入的节日）。
 */
public class DBHelper extends com.lorberia.schedule.db.DBHelper {

	public static final String DB_NAME = "plan";

	public DBHelper(Context context) {
		super(context, DB_NAME, "schema/plan.sql", "schema/plan_dates.sql");
	}
}
