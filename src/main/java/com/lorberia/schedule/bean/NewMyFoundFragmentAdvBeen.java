/*
 * Holds three values behind getters and setters. The setters store the references they are given,
 * and the getters return those same references, with no copying or checks.
 */
package com.lorberia.schedule.bean;

import java.util.HashMap;

public class NewMyFoundFragmentAdvBeen {
	
	private FriendsRiChengBean avBean;
	
	private HashMap<String, String> filename;
	
	private String fileUri;

	public FriendsRiChengBean getAvBean() {
		return avBean;
	}

	public void setAvBean(FriendsRiChengBean avBean) {
		this.avBean = avBean;
	}

	/**
	 * Returns the stored map itself, so any change made through it changes this bean's state.
	 */
	public HashMap<String, String> getFilename() {
		return filename;
	}

	public void setFilename(HashMap<String, String> filename) {
		this.filename = filename;
	}

	public String getFileUri() {
		return fileUri;
	}

	public void setFileUri(String fileUri) {
		this.fileUri = fileUri;
	}
}
