/*
 * Finds the four views of errorlayout_onnow and hands them to the base class; since nothing is
 * bound, its binding pass only clears the dirty flag. The root fills slot 0 through its tag, and
 * the other three views fill slots 1 to 3 through sViewsWithIds.
 */
package com.jalrotor.appcollection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.view.FIOSButton;
import com.jalrotor.appcollection.ui.view.FIOSTextView;

public class ErrorlayoutOnnowBindingImpl extends ErrorlayoutOnnowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.onnow_errTitle, 1);
        sViewsWithIds.put(R.id.onnow_errText, 2);
        sViewsWithIds.put(R.id.refresh_btn, 3);
    }

    private long mDirtyFlags = -1L;

    public ErrorlayoutOnnowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the tagged root plus the three views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ErrorlayoutOnnowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[0]
                , (FIOSTextView) bindings[2]
                , (FIOSTextView) bindings[1]
                , (FIOSButton) bindings[3]
        );
        // Only the root carried a binding tag, so it is the only tag cleared.
        this.errorlayoutOnnow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag used; executeBindings clears it without touching any view.
            mDirtyFlags = 1;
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
        // This layout declares no variables, so nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable slots, so every field change reports false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}
