/*
 * Base activity that owns one view model per screen. onCreate creates the view model from the
 * subclass's ViewModelDef annotation and restores it from the intent extras. setContentView
 * records the inflated root view, and each onResume binds the view model to that root through data
 * binding and forwards its property changes to onPropertyChanged. The showScreen helpers start
 * other activities; one of them passes a view model's state under ARGS_VM for the next screen's
 * onCreate to restore. The activity also answers the Wi-Fi prompt dialog.
 */
package com.jalrotor.tve.screens.base;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.jalrotor.appcollection.BR;
import com.jalrotor.tve.annotations.ViewModelDef;
import com.jalrotor.tve.screens.common.GenericDialogFragment;

public class ActivityBase extends FragmentActivity implements IHasViewModel, GenericDialogFragment.OnClickListener {

    private static final String DIALOG_TAG_WIFI_PROMPT = "wifi";

    private View contentLayout = null;
    private ViewModelBase mViewModel = null;
    private ViewDataBinding viewDataBinding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOrCreateViewModel(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, false);
    }

    /**
     * API to set the screen view
     *
     * @param layoutResID The resource Id of the layout to be set as screen view.
     * @param canRotate   currently unused.
     */
    public void setContentView(int layoutResID, boolean canRotate) {
        super.setContentView(layoutResID);
        // Keeps the first child of the content frame, which is the root of the inflated layout.
        // bind needs it, so subclasses must call setContentView before the first onResume.
        contentLayout = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        navSetup();
    }

    /**
     * OnResume() of the Activity lifecycle
     */
    @Override
    protected void onResume() {
        super.onResume();

        // There is no view model when the subclass lacks ViewModelDef or creating it failed, and
        // binding is then skipped.
        if (viewModel() != null) {
            bind(viewModel());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
    }

    /**
     * Handle result from GenericDialogFragment buttons
     * @param dialogFragment The dialog fragment handling the input.
     * @param button         The button (see DialogInterface.BUTTON_*) that was clicked, or the position of the item clicked.
     */
    @Override
    public void onClick(GenericDialogFragment dialogFragment, int button) {
        // Only the positive button of the dialog shown with tag "wifi" does anything, opening the
        // system Wi-Fi settings; other dialogs and buttons are ignored.
        if (TextUtils.equals(dialogFragment.getTag(), DIALOG_TAG_WIFI_PROMPT)) {
            if (button == DialogInterface.BUTTON_POSITIVE) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        }
    }

    @Override
    public ViewModelBase viewModel() {
        return mViewModel;
    }

    @Override
    public void bind(ViewModelBase viewModel) {
        // This runs on every onResume, so each resume registers one more change callback and binds
        // the root view again.
        viewModel.bind(this);

        viewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                ActivityBase.this.onPropertyChanged(propertyId);
            }
        });

        // contentLayout is the root of the layout given to setContentView.
        viewDataBinding = DataBindingUtil.bind(contentLayout);
        // 6 is the generated binding id of the view model variable
        viewDataBinding.setVariable(BR.ViewModel, viewModel);
    }

    public void onPropertyChanged(int propertyId) {}

    public ViewDataBinding getViewDataBinding() {
        return viewDataBinding;
    }

    @Override
    public ViewModelBase getOrCreateViewModel(Bundle savedInstanceState) {
        Bundle args = getArgs();
        // Non-empty intent extras replace the saved state entirely, so a view model passed through
        // showScreen wins over anything in savedInstanceState.
        if (args != null && !args.isEmpty()) {
            savedInstanceState = args;
        }

        if (mViewModel == null) {
            createViewModel();
        }

        if (mViewModel != null && savedInstanceState != null && savedInstanceState.containsKey(ARGS_VM)) {
            mViewModel.fromBundle(savedInstanceState.getBundle(ARGS_VM));
            // Removing the key keeps this bundle from being applied to the view model a second
            // time.
            savedInstanceState.remove(ARGS_VM);
        }
        return mViewModel;
    }

    /**
     * private method to get the View model for the current screen.
     */
    private boolean createViewModel() {
        // The annotated class needs an accessible no-argument constructor. On failure the stack
        // trace is printed and mViewModel stays null; getOrCreateViewModel ignores the boolean
        // result.
        try {
            Class hostc = this.getClass();
            if (hostc.isAnnotationPresent(ViewModelDef.class)) {
                mViewModel = (ViewModelBase) ((ViewModelDef) hostc.getAnnotation(ViewModelDef.class)).value().newInstance();
                return true;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showUserDialog(DialogFragment dialog, String tag){
        dialog.show(getFragmentManager(), tag);
    }

    public Bundle getArgs() {
        return getIntent() != null ? getIntent().getExtras() : null;
    }

    /**
     * Returns false without starting anything when the target is this activity's own class.
     */
    public boolean showScreen(Class toScreen) {
        if (getClass().equals(toScreen)) {
            return false; // Already at the screen requested
        }
        startActivity(new Intent(this, toScreen));
        return true;
    }

    public void showScreen(Class toScreen, ViewModelBase viewModel) {
        final Bundle bundle = new Bundle();

        Intent intent = new Intent(this, toScreen);
        // The state goes under ARGS_VM, which the target reads back through getArgs in
        // getOrCreateViewModel.
        intent.putExtra(ARGS_VM, viewModel.toBundle(bundle));
        startActivity(intent);
    }

    public void showScreen(Class toScreen, Bundle params) {
        Intent intent = new Intent(this, toScreen);
        intent.putExtras(params);
        startActivity(intent);
    }


    private void navSetup() {
    }
}
