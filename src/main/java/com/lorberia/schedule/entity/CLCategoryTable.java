package com.lorberia.schedule.entity;

/**
 * 分类项目表:
 * 分类（工作、学习、生活）
 * 类型（任务、日程）
 * 状态（）
 */
public class CLCategoryTable {
	/**
	 * Each value is the literal column name, so altering one without migrating existing data
	 * breaks reads and writes.
	 */
	public static final String CLCategoryTable="CLCategoryTable";			//表名
	public static final String ctgId="ctgId";			//主键	0(void)、1、2...(正常项目)
	public static final String ctgText="ctgText";			//非空(项目内容),
	public static final String ctgDesc="ctgDesc";			//非空(项目描述),
	public static final String ctgColor="ctgColor";			//非空(项目字体颜色),
	public static final String ctgUpdateState="ctgUpdateState";	//非空(项目修改状态)：当前表为未完成的项目
	public static final String ctgCount="ctgCount"; 			//(完成项目)
	public static final String ctgOrder="ctgOrder"; 			//（类型排序）
	public static final String ctgType="ctgType"; 				//（类型） : 项目1、项目2（对角线项目）
}
