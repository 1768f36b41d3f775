/*
 * Pairs a status code and message with a list of LunarCalendaTimeBean. The list is null until
 * assigned.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class LunarCalendaTimeBackBean {
	
	public String message;
	
	public int status;
	
	public List<LunarCalendaTimeBean> list;

}
