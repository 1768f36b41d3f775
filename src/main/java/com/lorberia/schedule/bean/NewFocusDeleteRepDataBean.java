/*
 * A Serializable record that pairs repId with two sets of date string and int state, "one" and
 * "two". No code here links the two sets.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class NewFocusDeleteRepDataBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int repstateone;
	public String repdateone;  
	public int repstatetwo;
	public String repdatetwo;
	
	public int repId;
	
}
