/*
 * Wraps a status code and a message with one page of FocusOnAllBean results.
 */
package com.lorberia.schedule.bean;

public class FocusOnAllListBackBean {

	public int status;
	public String message;

	public FocusOnAllListBean page;

}
