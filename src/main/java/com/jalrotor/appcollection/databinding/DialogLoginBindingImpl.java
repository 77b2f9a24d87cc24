/*
 * Binds the login dialog's views to a ViewModelLogin and a click listener, both ways for the user
 * id box, password box and save-login checkbox. Setters and view-model property callbacks only OR
 * bits into mDirtyFlags and ask for a rebind; executeBindings later takes and clears those bits
 * under the lock, calls only the getters whose bits are set and writes the values into the views.
 * User edits flow back through three InverseBindingListener fields that call the matching
 * view-model setters. Bit 0x1 marks a new view model, 0x2 the controller, 0x4 to 0x100 single
 * properties and 0x200 a full rebind.
 */
package com.jalrotor.appcollection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalrotor.appcollection.BR;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.view.FIOSButton;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSCheckbox;
import com.jalrotor.appcollection.ui.view.FiOSEditText;
import com.jalrotor.tve.screens.startup.CustomBindingAdapter;
import com.jalrotor.tve.screens.startup.ViewModelLogin;

public class DialogLoginBindingImpl extends DialogLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds views that have an id but are listed here rather than tagged, giving them slots 9 to
     * 14 of the bindings array; the tagged views fill slots 0 to 8.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Runs when the checkbox's checked state changes and writes the new state into the view model.
     */
    private InverseBindingListener loginCheckboxSavepasswordandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isSaveLogin()
            //         is viewModel.setSaveLogin((boolean) callbackArg_0)
            boolean callbackArg_0 = loginCheckboxSavepassword.isChecked();
            // localize variables for thread safety
            ViewModelLogin viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model bound the user's change is dropped; nothing keeps it for a model
            // set later.
            if (viewModelJavaLangObjectNull) {
                viewModel.setSaveLogin(callbackArg_0);
            }
        }
    };
    /**
     * Password counterpart: the box's current text is passed to setPassword.
     */
    private InverseBindingListener loginTextboxPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getPassword()
            //         is viewModel.setPassword((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(loginTextboxPassword);
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            // The null check and the call both use this local copy, so if another thread sets
            // mViewModel to null in between, no NullPointerException follows.
            ViewModelLogin viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setPassword(callbackArg_0);
            }
        }
    };
    /**
     * User id counterpart: the box's current text is passed to setUsername.
     */
    private InverseBindingListener loginTextboxUseridandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getUsername()
            //         is viewModel.setUsername((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(loginTextboxUserid);
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            ViewModelLogin viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setUsername(callbackArg_0);
            }
        }
    };
    /**
     * The root layout (slot 0) and the background image (slot 1); they are kept here because the
     * base class declares no field for them.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;

    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x200, so any
     * check made before then sees pending work.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.animated_logo, 9);
        sViewsWithIds.put(R.id.loadAppLayout, 10);
        sViewsWithIds.put(R.id.fios_logo, 11);
        sViewsWithIds.put(R.id.input_label_id, 12);
        sViewsWithIds.put(R.id.input_label_password, 13);
        sViewsWithIds.put(R.id.input_label_forgot_password, 14);
    }

    public DialogLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and fills a 15-slot array: tagged views in slots 0 to 8
        // plus the six views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private DialogLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots; slot 0 holds the view model in setViewModel and
        // onFieldChange.
        super(bindingComponent, root, 1
                , (ImageView) bindings[9]
                , (ImageView) bindings[11]
                , (FIOSTextView) bindings[8]
                , (TextView) bindings[14]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (ConstraintLayout) bindings[10]
                , (FIOSButton) bindings[5]
                , (FIOSButton) bindings[4]
                , (FiOSCheckbox) bindings[6]
                , (ImageView) bindings[7]
                , (FiOSEditText) bindings[3]
                , (FiOSEditText) bindings[2]
        );
        // Each bound view's tag was only needed so mapBindings could find it, so it is cleared
        // once the view is in its field.
        this.fiosVersionTextview.setTag(null);
        this.loginButtonRegister.setTag(null);
        this.loginButtonSignin.setTag(null);
        this.loginCheckboxSavepassword.setTag(null);
        this.loginImgHelp.setTag(null);
        this.loginTextboxPassword.setTag(null);
        this.loginTextboxUserid.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        // Links the root view to this binding, the link DataBindingUtil.getBinding reads back from
        // the root.
        setRootTag(root);
        // Schedules the first pass, and that pass also attaches the two-way listeners because they
        // hang off bit 0x200.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: 0x200 alone passes every mask tested in executeBindings,
            // so any single-property bits would add nothing.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False is returned for any id this layout does not declare, so a generic caller can tell
        // an unknown variable from a stored one.
        boolean variableSet = true;
        // 7: controller, 6: viewModel
        if (BR.Controller == variableId) {
            setController((android.view.View.OnClickListener) variable);
        } else if (BR.ViewModel == variableId) {
            setViewModel((ViewModelLogin) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A plain listener cannot be observed, so it is only stored and marked with bit 0x2, without
     * any registration.
     */
    public void setController(@Nullable android.view.View.OnClickListener Controller) {
        this.mController = Controller;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.Controller);
        super.requestRebind();
    }

    public void setViewModel(@Nullable ViewModelLogin ViewModel) {
        // Puts the new model in observable slot 0; if another object was registered there, it is
        // removed, so its later property changes no longer reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x1 is part of every view-model mask, so the next pass reads every property from the
            // new model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.ViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the view model, is observed; any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ViewModelLogin) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ViewModelLogin ViewModel, int fieldId) {
        // BR._all means any property may have changed, so the whole-model bit 0x1 is set instead
        // of a single property bit.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.backgroundUrl) {
            // backgroundUrl
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.username) {
            // username
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.usernameErrorText) {
            // usernameErrorText
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.password) {
            // password
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BR.passwordErrorText) {
            // passwordErrorText
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.saveLogin) {
            // saveLogin
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == BR.version) {
            // version
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Properties this layout does not show return false, so they request no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared in a single locked step, so a setter running during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start as null or false, so with no view model the views get null text, no
        // error and an unchecked box.
        android.view.View.OnClickListener controller = mController;
        String viewModelUsernameErrorText = null;
        ViewModelLogin viewModel = mViewModel;
        boolean viewModelIsSaveLogin = false;
        String viewModelPasswordErrorText = null;
        String viewModelPassword = null;
        String viewModelUsername = null;
        String viewModelBackgroundUrl = null;
        String viewModelVersion = null;

        // 0x3fd is every bit except 0x2, so a pass caused only by a new controller calls no
        // view-model getter.
        if ((dirtyFlags & 0x3fdL) != 0) {

            // Each mask is the property's own bit plus 0x1 and 0x200. Example: a username change
            // sets 0x8; 0x8 & 0x209 is non-zero, so the name is read, while 0x8 & 0x241 is zero,
            // so the password error is not.
            if ((dirtyFlags & 0x241L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getPasswordErrorText()
                        viewModelPasswordErrorText = viewModel.getPasswordErrorText();
                    }
            }
            if ((dirtyFlags & 0x211L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getUsernameErrorText()
                        viewModelUsernameErrorText = viewModel.getUsernameErrorText();
                    }
            }
            if ((dirtyFlags & 0x209L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getUsername()
                        viewModelUsername = viewModel.getUsername();
                    }
            }
            if ((dirtyFlags & 0x281L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSaveLogin()
                        viewModelIsSaveLogin = viewModel.isSaveLogin();
                    }
            }
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getVersion()
                        viewModelVersion = viewModel.getVersion();
                    }
            }
            if ((dirtyFlags & 0x205L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getBackgroundUrl()
                        viewModelBackgroundUrl = viewModel.getBackgroundUrl();
                    }
            }
            if ((dirtyFlags & 0x221L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getPassword()
                        viewModelPassword = viewModel.getPassword();
                    }
            }
        }
        // Each view write uses the same mask as its read, so a value is written only in a pass
        // that has just read it.
        if ((dirtyFlags & 0x301L) != 0) {

            TextViewBindingAdapter.setText(this.fiosVersionTextview, viewModelVersion);
        }
        if ((dirtyFlags & 0x202L) != 0) {

            // The same listener gets clicks from the register, sign-in and help views; onClick
            // receives the clicked view, so it can tell them apart.
            this.loginButtonRegister.setOnClickListener(controller);
            this.loginButtonSignin.setOnClickListener(controller);
            this.loginImgHelp.setOnClickListener(controller);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.loginCheckboxSavepassword, viewModelIsSaveLogin);
        }
        // These listeners are attached only on a full rebind and stay in place afterwards, so
        // partial passes skip them.
        if ((dirtyFlags & 0x200L) != 0) {

            // The null argument adds no extra checked-change callback; only the inverse listener
            // runs.
            CompoundButtonBindingAdapter.setListeners(this.loginCheckboxSavepassword, (CompoundButton.OnCheckedChangeListener) null, loginCheckboxSavepasswordandroidCheckedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.loginTextboxPassword, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, loginTextboxPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.loginTextboxUserid, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, loginTextboxUseridandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            // The adapter skips setText when the box already holds equal text, so writing back
            // what the user just typed does not reset the cursor or fire the watcher again.
            TextViewBindingAdapter.setText(this.loginTextboxPassword, viewModelPassword);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            // Passes the error text to the app's CustomBindingAdapter.setError; when no view model
            // is set this is null.
            CustomBindingAdapter.setError(this.loginTextboxPassword, viewModelPasswordErrorText);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            TextViewBindingAdapter.setText(this.loginTextboxUserid, viewModelUsername);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            CustomBindingAdapter.setError(this.loginTextboxUserid, viewModelUsernameErrorText);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            // This fully qualified CustomBindingAdapter is a different class from the imported
            // one; it gets the slot 1 image, the background URL and the "CENTER_CROP" string.
            com.jalrotor.tve.screens.common.CustomBindingAdapter.loadImage(this.mboundView1, viewModelBackgroundUrl, "CENTER_CROP");
        }
    }
}
