/*
 * A Serializable record holding a single int, isAttention, which reads 0 when unset.
 */
package com.lorberia.schedule.bean;

import java.io.Serializable;

public class NewIsShouCangBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int isAttention;

}
