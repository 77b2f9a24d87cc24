/*
 * Plain serializable record of nine string fields, each with a getter and setter, with no
 * validation, defaults or derived values; every field starts null.
 */
package com.jalrotor.appcollection.mm.msv.data;

import java.io.Serializable;

public class CastNCrew implements Serializable {

    /**
     * Fixed at 1L so Java serialization keeps accepting saved instances after compatible changes
     * such as added fields.
     */
    private static final long serialVersionUID = 1L;
    private String ID;

    private String NameID;

    private String FName;

    private String LName;

    private String CharName;

    private String Role;

    /**
     * Kept as a string, not a boolean, so callers must compare the text themselves.
     */
    private String IsPrim;

    private String Sml1ImgUrl;

    private String Sml2ImgUrl;
    
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNameID() {
        return NameID;
    }

    public void setNameID(String NameID) {
        this.NameID = NameID;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getLName() {
        return LName;
    }

    public void setLName(String LName) {
        this.LName = LName;
    }

    public String getCharName() {
        return CharName;
    }

    public void setCharName(String CharName) {
        this.CharName = CharName;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String Role) {
        this.Role = Role;
    }

    public String getIsPrim() {
        return IsPrim;
    }

    public void setIsPrim(String IsPrim) {
        this.IsPrim = IsPrim;
    }

    public String getSml1ImgUrl() {
        return Sml1ImgUrl;
    }

    public void setSml1ImgUrl(String Sml1ImgUrl) {
        this.Sml1ImgUrl = Sml1ImgUrl;
    }

    public String getSml2ImgUrl() {
        return Sml2ImgUrl;
    }

    public void setSml2ImgUrl(String Sml2ImgUrl) {
        this.Sml2ImgUrl = Sml2ImgUrl;
    }
    
    
}
