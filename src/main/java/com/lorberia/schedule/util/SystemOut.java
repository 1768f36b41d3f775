/*
 * Sends debug messages to standard output through one static method.
 */
package com.lorberia.schedule.util;

/**
 * 调试输出。
 */
public class SystemOut {

	public static void println(String msg) {
		System.out.println(msg);
	}
}
