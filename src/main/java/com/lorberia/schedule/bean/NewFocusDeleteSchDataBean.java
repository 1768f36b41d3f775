/*
 * A Serializable record of five int fields. Any field left unset reads as 0.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class NewFocusDeleteSchDataBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
    public int state;
	/**
	 * uid and uId are separate fields that differ only in letter case. Setting one leaves the
	 * other at 0.
	 */
	public int uid; 
	public int type;
	public int uId;
	
	public int dataId;
}
