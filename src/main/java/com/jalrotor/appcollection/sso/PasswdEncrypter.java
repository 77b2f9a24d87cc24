package com.jalrotor.appcollection.sso;

import com.jalrotor.tve.global.session.PasswordEncrypter;

/**
 * The credential encrypter of the sign-in code, keyed by the device id: the same cipher as the
 * session's PasswordEncrypter, so what one stores the other reads.
 */
public class PasswdEncrypter extends PasswordEncrypter {

    public PasswdEncrypter(String deviceId) {
        super(deviceId);
    }
}
