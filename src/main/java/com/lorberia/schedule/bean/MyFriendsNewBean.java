/*
 * A Serializable record of public fields. redCount is a String rather than a number, so callers
 * parse it before doing arithmetic.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class MyFriendsNewBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String uName;

	public int attentionState;

	public String redCount;

	public String titleImg;

	public String backImage;

	public int uId;

	public int fId;

	public int type;

	public int state;

}
