/*
 * Holds two independent lists, one of NewFocusDeleteSchDataBean and one of
 * NewFocusDeleteRepDataBean. Either may be null.
 */
package com.lorberia.schedule.bean;

import java.util.List;

public class NewFocusDeleteBackBean {
	
	public List<NewFocusDeleteSchDataBean> delOpda;
	public List<NewFocusDeleteRepDataBean> delTimepreinstall;
}
