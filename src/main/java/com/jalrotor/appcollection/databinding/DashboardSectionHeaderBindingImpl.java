/*
 * Concrete binding for the section header layout. It maps the root and its three views with ids
 * into final fields. Because the layout binds no variables or expressions, the binding pass only
 * clears its dirty flag.
 */
package com.jalrotor.appcollection.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.R;

public class DashboardSectionHeaderBindingImpl extends DashboardSectionHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The title, button and help image take slots 1 to 3; the root RelativeLayout takes slot
        // 0, giving an array of 4.
        sViewsWithIds.put(R.id.header_title, 1);
        sViewsWithIds.put(R.id.view_all_btn, 2);
        sViewsWithIds.put(R.id.vms_help, 3);
    }

    public DashboardSectionHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DashboardSectionHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields, since no variable is bound; bindings[0] is the root and is stored
        // as odSectionHeader.
        super(bindingComponent, root, 0
            , (com.jalrotor.appcollection.ui.view.FIOSTextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.jalrotor.appcollection.ui.view.FIOSButton) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        // Clears the mapping tag on the root so it is not treated as a bound view later.
        this.odSectionHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Reports true for any id without storing anything, because the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, so hasPendingBindings returns false after a pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
