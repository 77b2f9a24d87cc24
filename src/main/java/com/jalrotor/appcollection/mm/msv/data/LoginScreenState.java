/*
 * Holds login screen values (the remember-me flag and the full user name and password) on top of
 * BaseFilter; its accessors only read and write these fields, with no checks.
 */
package com.jalrotor.appcollection.mm.msv.data;

public class LoginScreenState extends BaseFilter {

    private boolean rememberMe;

    private String userNameFull;

    private String passwordFull;


    public boolean getRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    public String getPasswordFull() {
        return passwordFull;
    }

    public void setPasswordFull(String passwordFull) {
        this.passwordFull = passwordFull;
    }

    public String getUserNameFull() {
        return userNameFull;
    }

    public void setUserNameFull(String userNameFull) {
        this.userNameFull = userNameFull;
    }
}
