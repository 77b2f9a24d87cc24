/*
 * Concrete binding for the discovery layout. It finds the layout's views and registers the view
 * model as observable field 0. Whenever the view model or its assetCollections property changes,
 * it passes the collections to the ArrayWidgetList through CustomBindingAdapter.setAssetArrays.
 * Dirty bits record what changed: setters and change callbacks set them under a lock, and
 * executeBindings reads and clears them under the same lock before updating views.
 */
package com.jalrotor.appcollection.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.BR;
import com.jalrotor.appcollection.R;
import com.jalrotor.tve.screens.vod.ViewModelDiscovery;

public class ActivityDiscoveryBindingImpl extends ActivityDiscoveryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ViewPager and indicator get slots 2 and 3 of the bindings array. The root and the
        // list take slots 0 and 1, which is why mapBindings sizes the array at 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 2);
        sViewsWithIds.put(R.id.page_indicator, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.jalrotor.tve.screens.vod.ArrayWidgetList mboundView1;

    public ActivityDiscoveryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityDiscoveryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable field, the view model at index 0.
        super(bindingComponent, root, 1
            , (com.viewpagerindicator.CirclePageIndicator) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag removes the marker used while mapping views, so the view is not
        // mistaken for a bound one later.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.jalrotor.tve.screens.vod.ArrayWidgetList) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Forces a first binding pass so the list is filled even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the flag with no variable behind it, used only to force a full pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id so the caller knows the variable does not belong to this
        // layout.
        if (BR.ViewModel == variableId) {
            setViewModel((ViewModelDiscovery) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ViewModelDiscovery ViewModel) {
        // Registering under index 0 routes the view model's property change callbacks to
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.ViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ViewModelDiscovery) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ViewModelDiscovery ViewModel, int fieldId) {
        // BR._all means the whole object changed and sets bit 0x1; a change to assetCollections
        // sets bit 0x2. Any other property is ignored and reports false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.assetCollections) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.ArrayList<com.jalrotor.tve.models.AssetCollection> viewModelAssetCollections = null;
        com.jalrotor.tve.screens.vod.ViewModelDiscovery viewModel = mViewModel;

        // The mask 0x7 covers all three bits, so any change re-reads the collections. A null view
        // model passes null to setAssetArrays.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.assetCollections
                    viewModelAssetCollections = viewModel.getAssetCollections();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.jalrotor.tve.screens.vod.CustomBindingAdapter.setAssetArrays(this.mboundView1, viewModelAssetCollections);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel._all
        flag 1 (0x2L): viewModel.assetCollections
        flag 2 (0x4L): null
    flag mapping end*/
}
