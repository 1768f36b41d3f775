/*
 * A Serializable day record. Every field is a String except the boxed Integer id, which can be
 * null.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class LunarCalendaTimeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String lunarCalendar;
	
	public Integer id;
	
	public String lunarHoliday;
	
	public String holiday;
	
	public String week;
	
	public String calendar;
	
	public String isNotHoliday;
	
	public String solarTerms;
	
	public String createTime;
	
}
