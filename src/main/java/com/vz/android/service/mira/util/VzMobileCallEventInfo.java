/*
 * A plain holder of a session id, an STB and two TV flags, all set once by the constructor and
 * public.
 */
package com.vz.android.service.mira.util;

public class VzMobileCallEventInfo {

	public String sid;
	public String stb;	
	public boolean tvMuteFlag;
	public boolean tvPauseFlag;
	
	public VzMobileCallEventInfo (String sid, String stb, boolean tv_mute_flag, boolean tv_pause_flag) {
		this.sid = sid;
		this.stb = stb;		
		this.tvMuteFlag = tv_mute_flag;
		this.tvPauseFlag = tv_pause_flag;
	}
}
