/*
 * Exposes the views of the dialog_login layout as typed final fields and holds two bound
 * variables, a click listener and a ViewModelLogin, whose setters a subclass must supply. Each
 * static inflate and bind overload ends in DataBindingUtil.inflate or ViewDataBinding.bind with
 * the dialog_login layout id, so callers get an instance of a concrete subclass typed as this
 * class. The getters only return the stored fields; storing new values and refreshing the views is
 * left to the subclass setters.
 */
package com.jalrotor.appcollection.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.ui.view.FIOSButton;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSCheckbox;
import com.jalrotor.appcollection.ui.view.FiOSEditText;
import com.jalrotor.tve.screens.startup.ViewModelLogin;

public abstract class DialogLoginBinding extends ViewDataBinding {
    @NonNull
    public final ImageView animatedLogo;
    @NonNull
    public final ImageView fiosLogo;
    @NonNull
    public final FIOSTextView fiosVersionTextview;
    @NonNull
    public final TextView inputLabelForgotPassword;
    @NonNull
    public final TextView inputLabelId;
    @NonNull
    public final TextView inputLabelPassword;
    @NonNull
    public final ConstraintLayout loadAppLayout;
    @NonNull
    public final FIOSButton loginButtonRegister;
    @NonNull
    public final FIOSButton loginButtonSignin;
    @NonNull
    public final FiOSCheckbox loginCheckboxSavepassword;
    @NonNull
    public final ImageView loginImgHelp;
    @NonNull
    public final FiOSEditText loginTextboxPassword;
    @NonNull
    public final FiOSEditText loginTextboxUserid;
    /**
     * Returned by getController; in DialogLoginBindingImpl only setController writes it, because
     * that setter also marks the dirty bit that makes the click handlers get reattached.
     */
    @Bindable
    protected View.OnClickListener mController;
    /**
     * Should be changed through setViewModel, which in DialogLoginBindingImpl also registers the
     * model for property callbacks; a direct assignment would be neither observed nor re-read.
     */
    @Bindable
    protected ViewModelLogin mViewModel;

    /**
     * The subclass passes in views it has already found in its mapped bindings array;
     * _localFieldCount tells the base how many observable slots to track, and
     * DialogLoginBindingImpl passes 1, for the view model.
     */
    protected DialogLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                 ImageView animatedLogo, ImageView fiosLogo, FIOSTextView fiosVersionTextview,
                                 TextView inputLabelForgotPassword, TextView inputLabelId, TextView inputLabelPassword,
                                 ConstraintLayout loadAppLayout, FIOSButton loginButtonRegister,
                                 FIOSButton loginButtonSignin, FiOSCheckbox loginCheckboxSavepassword,
                                 ImageView loginImgHelp, FiOSEditText loginTextboxPassword,
                                 FiOSEditText loginTextboxUserid) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animatedLogo = animatedLogo;
        this.fiosLogo = fiosLogo;
        this.fiosVersionTextview = fiosVersionTextview;
        this.inputLabelForgotPassword = inputLabelForgotPassword;
        this.inputLabelId = inputLabelId;
        this.inputLabelPassword = inputLabelPassword;
        this.loadAppLayout = loadAppLayout;
        this.loginButtonRegister = loginButtonRegister;
        this.loginButtonSignin = loginButtonSignin;
        this.loginCheckboxSavepassword = loginCheckboxSavepassword;
        this.loginImgHelp = loginImgHelp;
        this.loginTextboxPassword = loginTextboxPassword;
        this.loginTextboxUserid = loginTextboxUserid;
    }

    /**
     * Null is allowed; in DialogLoginBindingImpl the next binding pass then calls
     * setOnClickListener(null) on the register, sign-in and help views.
     */
    public abstract void setController(@Nullable android.view.View.OnClickListener controller);

    @Nullable
    public android.view.View.OnClickListener getController() {
        return mController;
    }

    /**
     * Null is allowed; in DialogLoginBindingImpl every view-model-driven view then gets null text,
     * a null error and an unchecked box at the next pass.
     */
    public abstract void setViewModel(@Nullable ViewModelLogin viewModel);

    @Nullable
    public ViewModelLogin getViewModel() {
        return mViewModel;
    }

    /**
     * Uses DataBindingUtil's default component, which may be null if none was set.
     */
    @NonNull
    public static DialogLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
                                             boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
                                             boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent component) {
        // attachToRoot follows LayoutInflater rules: when true the new tree is added to root, and
        // when false root only supplies layout parameters.
        return androidx.databinding.DataBindingUtil.<DialogLoginBinding>inflate(inflater, com.jalrotor.appcollection.R.layout.dialog_login, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view gets no layout parameters from a container and is
     * not attached.
     */
    @NonNull
    public static DialogLoginBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent component) {
        return androidx.databinding.DataBindingUtil.<DialogLoginBinding>inflate(inflater, com.jalrotor.appcollection.R.layout.dialog_login, null, false, component);
    }

    /**
     * Wraps a view tree that was already inflated from dialog_login instead of inflating a new
     * one.
     */
    public static DialogLoginBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DialogLoginBinding bind(@NonNull android.view.View view,
                                          @Nullable androidx.databinding.DataBindingComponent component) {
        // The base method returns a plain ViewDataBinding chosen by the layout id, so the cast
        // assumes the view came from dialog_login.
        return (DialogLoginBinding) bind(component, view, com.jalrotor.appcollection.R.layout.dialog_login);
    }
}
