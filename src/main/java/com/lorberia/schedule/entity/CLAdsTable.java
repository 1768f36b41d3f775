/*
 * String constants naming the table and columns for holiday, solar-term and lunar-date records.
 * Each value equals its field name, so callers building queries or reading rows refer to columns
 * through these fields rather than through literal strings.
 */
package com.lorberia.schedule.entity;

/**
 * 节假日、节气、节日、黄历信息表
 */
public class CLAdsTable {
	public static final String CLAdsTable="CLAdsTable";				//广告(节假日)
	public static final String adsId="adsId";						//节假日id
	public static final String adsImageNo="adsImageNo";				//节假日图片编号
	public static final String adsImagePath="adsImagePath";			//节假日图片路径url路径
	public static final String adsWebURL="adsWebURL";				//广告(节假日)WEB地址
    public static final String adsHoliday="adsHoliday";				//节假日
    public static final String adsDate="adsDate";					//对应公历时间
    public static final String adsScore="adsScore";					//节假日总积分 
    
    public static final String adsSolarTerms="adsSolarTerms";			//节气
    public static final String adsLHoliday="adsLHoliday";				//农历节日
    public static final String adsLDate="adsLDate";						//对应农历时间
}
