/*
 * Holds a user's login values and a session id, each read back by name through getInfo. Also keeps
 * a timestamp in whole seconds that is set at construction and refreshed by updateTimestamp.
 */
package com.vz.android.service.mira.util;

public class VzMobileApplicationInfo {
	
	private String sid;
	private String uid;
	private String pwd;
	private String flag;
	private long ts;
	private String env;
	
	public VzMobileApplicationInfo(String uid, String pwd, String flag, String env ){
		this.uid = uid;
		this.pwd = pwd;
		this.flag = flag;
		// Integer division drops the milliseconds, so 12,345 ms becomes 12.
		this.ts = System.currentTimeMillis()/1000;
		this.env = env;
	}

	public void setSessionId(String sid) {
		this.sid = sid;
	}
	
	public String getInfo(String key) {		
		// Keys are matched ignoring case, so "SID" returns sid, which stays null until
		// setSessionId is called. An unknown key returns null.
		if (key.equalsIgnoreCase("sid")) {
			return this.sid;
		}
		if (key.equalsIgnoreCase("uid")) {
			return this.uid;
		}
		if (key.equalsIgnoreCase("pwd")) {
			return this.pwd;
		}
		if (key.equalsIgnoreCase("flag")) {
			return this.flag;
		}
		if (key.equalsIgnoreCase("env")) {
			return this.env;
		}
		
		return null;
	}
	
	public void updateTimestamp() {
		this.ts = System.currentTimeMillis()/1000;
	}
	
	public long getTimeStamp() {
		return this.ts;
	}
	
}
