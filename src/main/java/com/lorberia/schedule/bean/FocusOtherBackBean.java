/*
 * Holds a status code, a message and a list of FocusOtherBean records.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class FocusOtherBackBean {

	public int status;
	public String message;
	public List<FocusOtherBean> list;

}
