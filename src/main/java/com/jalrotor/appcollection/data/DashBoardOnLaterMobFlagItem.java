/*
 * Holds the same five flag values as DashBoardMobFlagItem but is not Serializable, and its id
 * field is spelled bitmapId, so under Gson's default naming it reads the key bitmapId rather than
 * bitmapid.
 */
package com.jalrotor.appcollection.data;

/* This is a class for the mob flags response from the dash board service*/

public class DashBoardOnLaterMobFlagItem extends ResponseData {
    private String bitmapId;
    private String inhome;
    private String isadult;
    private String ishd;
    private String outofhome;

    /**
     * JSON key matching is case-sensitive; renaming this field to bitmapid would change which key
     * fills it.
     */
    public String getBitmapId() {
        return bitmapId;
    }

    public void setBitmapId(String bitmapId) {
        this.bitmapId = bitmapId;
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
