/*
 * Pairs a status and message with a single page object rather than a list.
 */
package com.lorberia.schedule.bean;

public class NewMyFoundFragmentRestBeen {
	
	public int status;
	
	public String message;
	
	public NewMyFoundFragmentPageBeen page;

}
