/*
 * Serializable pairing of a Program with a channel name and a flag marking live TV. The
 * constructor sets all three fields at once, and each setter replaces one of them.
 */
package com.jalrotor.appcollection.data;

import java.io.Serializable;

public class TVProgram implements Serializable {
	/**
	 * A fixed serial version keeps stored forms readable while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private Program program;
	private String channelName;
	private boolean isLiveTv;
	
	public TVProgram(Program program, String channelName, boolean isLiveTv) {
		this.program = program;
		this.channelName = channelName;
		this.isLiveTv = isLiveTv;
	}

	public Program getProgram() {
		return program;
	}

	public void setProgram(Program program) {
		this.program = program;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public boolean isLiveTv() {
		return isLiveTv;
	}

	public void setLiveTv(boolean isLiveTv) {
		this.isLiveTv = isLiveTv;
	}
}
