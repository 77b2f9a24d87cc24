/*
 * Holds the login form for data binding: user name, password, stay-logged-in choice, background
 * image URL, app version and a flag that turns on required-field errors. Editing either text field
 * clears that flag, so errors disappear as soon as the user types. toBundle and fromBundle carry
 * the two fields and the stay-logged-in choice under the param keys, and LoginDialog uses that
 * bundle as its result.
 */
package com.jalrotor.tve.screens.startup;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.Bindable;

import com.jalrotor.appcollection.BR;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.tve.screens.base.ViewModelBase;

public class ViewModelLogin extends ViewModelBase {

    /**
     * Bundle keys used by both toBundle and fromBundle. Readers of the result must use the same
     * keys.
     */
    public static String KEY_USERNAME = "param0";
    public static String KEY_PASSWORD = "param1";
    public static String KEY_STAY_LOGGED_IN = "param2";

    private String username;
    private String password;
    /**
     * Defaults to true; LoginDialog.resetFields restores this same value.
     */
    private boolean saveLogin = true;
    private String backgroundUrl;
    private boolean showLoginError;
    private String fieldEmpty = "This field is required";
    private String version;

    /**
     * The version is read once here, and no change notification is sent for it.
     */
    public ViewModelLogin() {
        setVersion(FiosTVApplication.getAppVersion());
    }

    @Bindable
    public String getUsername() {
        return username;
    }

    @Bindable
    public void setUsername(String username) {
        this.username = username;
        // Any edit hides the required-field errors until the next failed sign in turns them back
        // on.
        setShowLoginError(false);
        notifyPropertyChanged(BR.username);
    }

    @Bindable
    public String getPassword() {
        return password;
    }

    @Bindable
    public void setPassword(String password) {
        this.password = password;
        setShowLoginError(false);
        notifyPropertyChanged(BR.password);
    }

    @Bindable
    public boolean isSaveLogin() {
        return saveLogin;
    }

    @Bindable
    public void setSaveLogin(boolean saveLogin) {
        this.saveLogin = saveLogin;
        notifyPropertyChanged(BR.saveLogin);
    }

    @Bindable
    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
        notifyPropertyChanged(BR.backgroundUrl);
    }

    /**
     * Both error texts are derived from this flag, so both must be refreshed whenever it changes.
     */
    public void setShowLoginError(boolean show) {
        showLoginError = show;
        // refresh both error texts
        notifyPropertyChanged(BR.usernameErrorText);
        notifyPropertyChanged(BR.passwordErrorText);
    }

    @Bindable
    public String getUsernameErrorText(){
        // For example, after a failed sign in with user "bob" and an empty password, the user name
        // gets null and the password gets the required message.
        return showLoginError && TextUtils.isEmpty(username) ? fieldEmpty : null;
    }

    public void setUsernameErrorText(){ }

    @Bindable
    public String getPasswordErrorText(){
        return showLoginError && TextUtils.isEmpty(password) ? fieldEmpty : null;
    }

    public void setPasswordErrorText(){ }

    @Bindable
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public Bundle toBundle(Bundle bundle) {

        // A null argument is allowed and gets a new Bundle, so callers can pass null.
        if (bundle == null) bundle = new Bundle();

        bundle.putString(KEY_USERNAME, username);
        bundle.putString(KEY_PASSWORD, password);
        bundle.putBoolean(KEY_STAY_LOGGED_IN, saveLogin);

        return bundle;
    }

    @Override
    public ViewModelLogin fromBundle(Bundle bundle) {

        // A null bundle leaves every field as it is.
        if (bundle == null) {
            return this;
        }

        setUsername(bundle.getString(KEY_USERNAME));
        setPassword(bundle.getString(KEY_PASSWORD));
        // The setters clear the error flag and refresh bound views. A missing stay-logged-in key
        // reads as false, not the field's default of true.
        setSaveLogin(bundle.getBoolean(KEY_STAY_LOGGED_IN));

        return this;
    }

    @Override
    public void fetchData() {

    }
}
