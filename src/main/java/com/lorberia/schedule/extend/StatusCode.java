/*
 * Integer result codes. Negative values mark an error, bad parameters or a server refusal; 0 is
 * failure and 1 is success; 2 and 3 report whether a user exists, and 4 is NOMARTE.
 */
package com.lorberia.schedule.extend;

public final class StatusCode {
	
	public final static int ERROR = -1;
	public final static int PARAMENTERS_EXCEPTION = -2;
	public final static int SERVER_REFUSE = -100;
	
	public final static int FAIL = 0;
	public final static int SUCCEED = 1;
	public final static int USER_EXIST = 2;
	public final static int USER_NO_EXIST = 3;
	public final static int  NOMARTE = 4;
	
}
