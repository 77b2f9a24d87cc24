package com.jalrotor.tve.global.session;

/**
 * The service session from the login answer's "sessionInfo" object: the token and secret sent
 * as headers with every later request, and the user's uid. Room stores the fields as columns of
 * the Account row.
 */
public class SessionInfo {

    private String token;

    private String secret;

    private String uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
