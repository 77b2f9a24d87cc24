/*
 * Holds the per-item flag block that Gson fills from a dashboard response; DashBoardOnLaterItem
 * carries one in its mobflags field. Every value stays a raw String, so callers compare or parse
 * the values themselves.
 */
package com.jalrotor.appcollection.data;

import java.io.Serializable;

/* This is a class for the mob flags response from the dash board service*/

public class DashBoardMobFlagItem extends ResponseData implements Serializable {
    /**
     * Fixed at 1 so Java serialization can still read stored instances after fields are added;
     * fields absent from the stream come back null.
     */
    private static final long serialVersionUID = 1L;

    private String bitmapid;
    private String inhome;
    private String isadult;
    private String ishd;
    private String outofhome;

    public String getBitmapid() {
        return bitmapid;
    }

    public void setBitmapid(String bitmapid) {
        this.bitmapid = bitmapid;
    }

    public String getInhome() {
        return inhome;
    }

    public void setInhome(String inhome) {
        this.inhome = inhome;
    }

    public String getIsadult() {
        return isadult;
    }

    public void setIsadult(String isadult) {
        this.isadult = isadult;
    }

    public String getIshd() {
        return ishd;
    }

    public void setIshd(String ishd) {
        this.ishd = ishd;
    }

    public String getOutofhome() {
        return outofhome;
    }

    public void setOutofhome(String outofhome) {
        this.outofhome = outofhome;
    }
}
