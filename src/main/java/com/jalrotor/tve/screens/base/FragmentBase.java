/*
 * Fragment counterpart of ActivityBase. onCreate creates the view model from the subclass's
 * ViewModelDef annotation and restores it from the arguments or the saved state. onViewCreated
 * binds it to the fragment's root view, and onSaveInstanceState writes its state for the next
 * creation. putArgsVM must be called before the fragment is created, or its view model bundle is
 * not picked up.
 */
package com.jalrotor.tve.screens.base;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.BR;
import com.jalrotor.tve.annotations.ViewModelDef;

/**
 * Base class for interacting with the databinding classes for Fragments
 */
public abstract class FragmentBase extends Fragment implements IHasViewModel {

    private static final String ARG_VM_CLASS = "className";

    private ViewModelBase mViewModel = null;

    public void putArgsVM(Bundle fragmentVM, String viewModelClassName) {
        // Relies on the single-argument overload to create the arguments bundle, so getArguments
        // below is non-null.
        putArgsVM(fragmentVM);

        Bundle bundle = getArguments();
        bundle.putString(ARG_VM_CLASS, viewModelClassName);
        setArguments(bundle);
    }

    public void putArgsVM(Bundle fragmentVM) {
        // Existing arguments are kept and only the ARGS_VM entry is replaced.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putBundle(ARGS_VM, fragmentVM);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOrCreateViewModel(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewModel() is null when the subclass has no ViewModelDef or creation failed, and bind
        // would then fail on its first line.
        bind(viewModel());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (viewModel() != null) {
            // The view model writes its values under ARGS_VM, where getOrCreateViewModel below
            // reads them.
            Bundle vmState = new Bundle();
            viewModel().toBundle(vmState);
            savedInstanceState.putBundle(ARGS_VM, vmState);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public ViewModelBase viewModel() {
        return mViewModel;
    }

    @Override
    public void bind(ViewModelBase viewModel) {
        // The view model is bound to the hosting activity, not to the fragment.
        viewModel.bind(getActivity());

        viewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                FragmentBase.this.onPropertyChanged(propertyId);
            }
        });

        // getView returns the view just created, so the binding covers the fragment's whole
        // layout.
        ViewDataBinding viewDataBinding = DataBindingUtil.bind(getView());
        // 6 is the generated binding id of the view model variable
        viewDataBinding.setVariable(BR.ViewModel, viewModel);
    }

    @Override
    public void onPropertyChanged(int propertyId) {}

    @Override
    public ViewModelBase getOrCreateViewModel(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARGS_VM)) {
            // Fragment arguments holding view model state take priority over the saved state.
            savedInstanceState = args;
        }

        if (mViewModel == null) {
            createViewModel();
        }

        if (mViewModel != null && savedInstanceState != null && savedInstanceState.containsKey(ARGS_VM)) {
            mViewModel.fromBundle(savedInstanceState.getBundle(ARGS_VM));
            // Removing the key keeps this bundle from restoring the view model again.
            savedInstanceState.remove(ARGS_VM);
        }
        return mViewModel;
    }

    /**
     * private method to get the View model for the current screen.
     */
    private boolean createViewModel() {
        // The annotated class needs an accessible no-argument constructor; a failure prints a
        // stack trace and leaves mViewModel null.
        try {
            Class hostc = this.getClass();
            if (hostc.isAnnotationPresent(ViewModelDef.class)) {
                mViewModel = (ViewModelBase) ((ViewModelDef) hostc.getAnnotation(ViewModelDef.class)).value().newInstance();
                return true;
            }
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }
}
