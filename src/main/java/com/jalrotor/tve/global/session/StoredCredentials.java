/*
 * Saves the user's name and password in the app's shared preferences, each encrypted with a
 * PasswordEncrypter keyed by this device's ID, and reads them back either as stored or decrypted.
 * Preflight's final stage uses the has and get methods for automatic login, and Session.logout
 * removes both entries.
 */
package com.jalrotor.tve.global.session;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;

public class StoredCredentials {
    private static final String PROFILE_PSWD = "saved_password";
    private static final String PROFILE_USERID = "saved_userid";

    public enum Flag {
        ENCRYPTED,
        DECRYPTED
    }

    public static void storeCredentials(String user, String password) {
        // build key for user credentials
        String deviceID = DeviceIdentity.getId(FiosTVApplication.getInstance());
        // A new encrypter is built from the device ID on each call; decryptCredential rebuilds it
        // from the same ID to read the values back.
        PasswordEncrypter enc = new PasswordEncrypter(deviceID);

        SharedPreferences.Editor prefEditor =
                FiosTVApplication.getSharedPreferences().edit();
        prefEditor.putString(PROFILE_USERID, enc.encrypt(user));
        prefEditor.putString(PROFILE_PSWD, enc.encrypt(password));
        // commit writes synchronously, so both values are saved by the time this method returns.
        prefEditor.commit();
    }

    public static void removeCredentials() {
        SharedPreferences.Editor prefEditor =
                FiosTVApplication.getSharedPreferences().edit();
        prefEditor.remove(PROFILE_USERID);
        prefEditor.remove(PROFILE_PSWD);
        prefEditor.commit();
    }

    private static boolean hasCredential(String credKey) {
        String val = FiosTVApplication.getSharedPreferences().getString(credKey, null);
        // A missing key and an empty stored string both count as absent.
        return !TextUtils.isEmpty(val);
    }


    private static String getCredential(String credKey, Flag flag) {
        String val = FiosTVApplication.getSharedPreferences().getString(credKey, null);
        // ENCRYPTED returns the stored string as saved; DECRYPTED passes it, possibly null, to
        // decryptCredential.
        return (flag == Flag.DECRYPTED) ? decryptCredential(val) : val;
    }

    public static String decryptCredential(String encrypted) {
        String deviceID = DeviceIdentity.getId(FiosTVApplication.getInstance());
        PasswordEncrypter enc = new PasswordEncrypter(deviceID);
        return enc.decrypt(encrypted);
    }

    public static boolean hasUserName() {
        return hasCredential(PROFILE_USERID);
    }

    public static String getUserName(Flag flag) {
        return getCredential(PROFILE_USERID, flag);
    }

    public static boolean hasPassword() {
        return hasCredential(PROFILE_PSWD);
    }

    public static String getPassword(Flag flag) {
        return getCredential(PROFILE_PSWD, flag);
    }
}
