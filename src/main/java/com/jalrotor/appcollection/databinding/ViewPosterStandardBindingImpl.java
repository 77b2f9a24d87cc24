/*
 * Binds an Asset to a poster ImageView inside a ConstraintLayout. Changes are tracked in a bit
 * mask: setting the asset, a change to the asset or to its Images object, or a full invalidation
 * sets a bit and requests a rebind. The framework later runs executeBindings. It takes and clears
 * the mask under a lock, then refreshes only what the set bits affect. Those refreshes are the
 * poster image loaded from images.posters with a placeholder, and a click listener that forwards
 * taps to the asset's viewDetails.
 */
package com.jalrotor.appcollection.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrotor.appcollection.BR;
import com.jalrotor.appcollection.R;

public class ViewPosterStandardBindingImpl extends ViewPosterStandardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @Nullable
    private OnClickListenerImpl mViewModelViewDetailsAndroidViewViewOnClickListener;

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor
     * narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;


    public ViewPosterStandardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 sizes the bindings array: index 0 is the root layout and index 1 is the
        // poster image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ViewPosterStandardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
        );
        this.carouselItem.setTag(null);
        this.poster.setTag(null);
        setRootTag(root);
        // Bit 0x4 falls inside both the 0x5 and 0x7 masks, so the first pass sets the listener,
        // the tag and the image.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, because 0x4 alone already triggers every refresh in
            // executeBindings.
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Only the BR.ViewModel id is accepted; any other id leaves the binding unchanged and
        // returns false.
        if (BR.ViewModel == variableId) {
            setViewModel((com.jalrotor.tve.models.Asset) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.jalrotor.tve.models.Asset ViewModel) {
        // Slot 0 observes the new asset and replaces whatever asset was observed before.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.ViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId values match the slots passed to updateRegistration: 0 for the asset
        // and 1 for its Images.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((com.jalrotor.tve.models.Asset) object, fieldId);
            case 1:
                return onChangeViewModelImages((com.jalrotor.tve.models.Images) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(com.jalrotor.tve.models.Asset ViewModel, int fieldId) {
        // Only a whole-object change notification marks the binding dirty; a change to a single
        // named field returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelImages(com.jalrotor.tve.models.Images ViewModelImages, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means changes arriving while binding runs set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrotor.tve.models.Asset viewModel = mViewModel;
        com.jalrotor.appcollection.databinding.ViewPosterStandardBindingImpl.OnClickListenerImpl viewModelViewDetailsAndroidViewViewOnClickListener = null;
        com.jalrotor.tve.models.ImageData[] viewModelImagesPosters = null;
        com.jalrotor.tve.models.Images viewModelImages = null;

        // Any of the three bits re-reads the posters. For example, an Images change alone gives
        // 0x2, and 0x2 & 0x7 is nonzero, so the image reloads; 0x2 & 0x5 is zero, so the listener
        // and tag are left as they were.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read ViewModel.images
                viewModelImages = viewModel.getImages();
            }
            // Registering even when images is null drops observation of the previous Images
            // object.
            updateRegistration(1, viewModelImages);


            if (viewModelImages != null) {
                // read ViewModel.images.posters
                viewModelImagesPosters = viewModelImages.getPosters();
            }
        }
        if (((dirtyFlags & 0x5L) != 0)) {



                // One listener instance is reused across passes; setValue returns null for a null
                // asset, so the poster then gets no click listener.
                if (viewModel != null) {
                    // read ViewModel
                    viewModelViewDetailsAndroidViewViewOnClickListener = (((mViewModelViewDetailsAndroidViewViewOnClickListener == null) ? (mViewModelViewDetailsAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelViewDetailsAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.poster.setOnClickListener(viewModelViewDetailsAndroidViewViewOnClickListener);
            com.jalrotor.tve.widgets.CustomBindingAdapter.setDataTag(this.poster, viewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The detail_placeholder drawable is passed along with the posters array, which is
            // null when the asset or its images are missing.
            com.jalrotor.tve.screens.common.CustomBindingAdapter.loadSizedImage(this.poster, viewModelImagesPosters, getDrawableFromResource(poster, R.drawable.detail_placeholder), (java.lang.String) null);
        }
    }
    // Listener Stub Implementations

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.jalrotor.tve.models.Asset value;
        /**
         * Returning null for a null asset lets the caller clear the click listener, rather than
         * install one whose onClick would dereference null.
         */
        public OnClickListenerImpl setValue(com.jalrotor.tve.models.Asset value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the tapped view to the bound asset's viewDetails.
            this.value.viewDetails(arg0);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.images
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
