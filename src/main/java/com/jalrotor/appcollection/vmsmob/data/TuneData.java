/*
 * Serializable value object extending ResponseData that carries a tune result (a pause position, a
 * channel number and a URI) through plain getters and setters.
 */
package com.jalrotor.appcollection.vmsmob.data;

import com.jalrotor.appcollection.data.ResponseData;

import java.io.Serializable;

public class TuneData extends ResponseData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The fields start at 0, 0 and the empty string, so a fresh instance never returns null from
	 * getURI unless setURI(null) is called.
	 */
	private int PausePosition = 0;
    private int ChNum = 0;
    private String URI = "";
    
    public int getPausePosition() {
        return PausePosition;
    }
    public void setPausePosition(int PausePosition) {
        this.PausePosition = PausePosition;
    }
    
    public int getChNum() {
        return ChNum;
    }
    public void setChNum(int ChNum) {
        this.ChNum = ChNum;
    }
    
    public String getURI() {
        return URI;
    }
    public void setURI(String URI) {
        this.URI = URI;
    }
}
