/*
 * Holds one channel entry from the downloaded channel list. Gson fills the private fields directly
 * by their names, so each JSON key must match a field name exactly rather than a getter name.
 */
package com.jalrotor.appcollection.tvlchannel;

import java.io.Serializable;

/**
 * POJO Object to hold TVL Channel 
 *
 */
@Deprecated
public class TVLChannel implements Serializable {
	
	private String afsid;
	
	/**
	 * fsid and num are also read by TVLChannelAsynTask.parse, which matches key names ignoring
	 * case, while Gson needs the exact lower-case keys.
	 */
	private String fsid;
	
	private String num;
	
	private String livetv;
	
	private String ih;
	
	private String ooh;
	
	private String ea;
	
	private String tvc;
	
	private String isplayonvms;
	
	/**
	 * Gson reads this from a key spelled isDVR, although its accessors are named getIsplayonDVR
	 * and setIsplayonDVR.
	 */
	private String isDVR;
	
	private String dma;
	
	public String getAfsid() {
		return afsid;
	}

	public void setAfsid(String afsid) {
		this.afsid = afsid;
	}

	public String getFsid() {
		return fsid;
	}

	public void setFsid(String fsid) {
		this.fsid = fsid;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getLiveTV() {
		return livetv;
	}

	public void setLiveTV(String livetv) {
		this.livetv = livetv;
	}

	public String getIH() {
		return ih;
	}

	public void setIH(String ih) {
		this.ih = ih;
	}

	public String getOOH() {
		return ooh;
	}

	public void setOOH(String ooh) {
		this.ooh = ooh;
	}

	public String getEA() {
		return ea;
	}

	public void setEA(String ea) {
		this.ea = ea;
	}

	public String getTVC() {
		return tvc;
	}

	public void setTVC(String tvc) {
		this.tvc = tvc;
	}

    public String getIsplayonvms() {
        return isplayonvms;
    }

    public void setIsplayonvms(String isplayonvms) {
        this.isplayonvms = isplayonvms;
    }

	public String getIsplayonDVR() {
		return isDVR;
	}

	public void setIsplayonDVR(String isDVR) {
		this.isDVR = isDVR;
	}
	
	public String getDMA() {
		return dma;
	}

	public void setDMA(String dma) {
		this.dma = dma;
	}

	@Override
	public String toString() {
		// Prints every field and breaks the line between ih and ooh.
		return String.format(
				"[afsid:%s fsid:%s num:%s livetv:%s ih:%s\nooh:%s ea:%s tvc:%s isplayonvms:%s isDVR:%s dma: %s]", afsid, fsid, num, livetv,
				ih, ooh, ea, tvc, isplayonvms,isDVR,dma);
	}
}
