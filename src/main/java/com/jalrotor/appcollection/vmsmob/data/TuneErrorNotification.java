/*
 * Serializable ResponseData subclass that pairs a tuner status string with a channel number
 * through getters and setters.
 */
package com.jalrotor.appcollection.vmsmob.data;

import com.jalrotor.appcollection.data.ResponseData;

import java.io.Serializable;

public class TuneErrorNotification extends ResponseData implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The field has no initializer, so getTunerStatus returns null until setTunerStatus is called,
	 * while ChNum starts at 0.
	 */
	private String TunerStaus;
    private int ChNum;
    public String getTunerStatus() {
        return TunerStaus;
    }
    public void setTunerStatus(String tunerStatus) {
        this.TunerStaus = tunerStatus;
    }
    
    public int getChNum() {
        return ChNum;
    }
    public void setChNum(int chNum) {
        this.ChNum = chNum;
    }
    
    
}
