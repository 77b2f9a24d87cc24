/*
 * Loads a FeaturedAsset's hero and poster images into the two ImageViews of the action poster
 * layout. setViewModel stores the asset, observes it as local field 0 and schedules a rebind.
 * executeBindings then reads the asset's images and observes that Images object as local field 1.
 * It passes the hero and poster arrays, with a placeholder drawable, to
 * CustomBindingAdapter.loadSizedImage. A whole-object change notification from either observed
 * object sets its dirty bit, so the images load again on the next pass.
 */
package com.jalrotor.appcollection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.BR;
import com.jalrotor.appcollection.R;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.models.ImageData;
import com.jalrotor.tve.models.Images;
import com.jalrotor.tve.screens.common.CustomBindingAdapter;

public class ViewActionPosterBindingImpl extends ViewActionPosterBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts or id-only views, so all three slots (the root and both
    // images) are found through binding tags.
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ViewActionPosterBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ViewActionPosterBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 2 covers the view model and its Images object, the two observables
    // tracked by updateRegistration.
    super(bindingComponent, root, 2
      , (ImageView) bindings[1]
      , (ImageView) bindings[2]
      );
    this.imageHero.setTag(null);
    this.imagePortrait.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 lies outside both observed-field bits but inside the 0x7 mask checked in
        // executeBindings, so it forces a full pass.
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
    // Returns false for any variable id other than BR.ViewModel, which tells the caller this
    // layout does not take that variable.
    boolean variableSet = true;
      // 6 is the viewModel variable id
      if (BR.ViewModel == variableId) {
          setViewModel((FeaturedAsset) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable FeaturedAsset ViewModel) {
    // Registers the new asset as observed field 0, replacing whatever was observed in that slot. A
    // null asset leaves nothing observed there.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Tells listeners on this binding that its ViewModel property changed; requestRebind then
    // schedules executeBindings.
    notifyPropertyChanged(BR.ViewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((FeaturedAsset) object, fieldId);
      case 1 :
        return onChangeViewModelImages((Images) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(FeaturedAsset ViewModel, int fieldId) {
    switch (fieldId) {
      // Only a whole-object change sets bit 0x1. Other field ids return false, so a notification
      // for a single property of the asset does not rebind here.
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelImages(Images ViewModelImages, int fieldId) {
    switch (fieldId) {
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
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
    FeaturedAsset viewModel = mViewModel;
    ImageData[] viewModelImagesPosters = null;
    ImageData[] viewModelImagesHero = null;
    Images viewModelImages = null;

    // Every flag bit falls inside 0x7, so any dirty state rereads the images. With a null asset,
    // images, hero and posters all stay null.
    if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.images
                viewModelImages = viewModel.getImages();
            }
        // Registering on each pass makes field 1 follow the asset's current Images object; a null
        // value removes the previous observation.
        updateRegistration(1, viewModelImages);

                if (viewModelImages != null) {
                    // read viewModel.images.posters
                    viewModelImagesPosters = viewModelImages.getPosters();
                    // read viewModel.images.hero
                    viewModelImagesHero = viewModelImages.getHero();
                }
    }
    if ((dirtyFlags & 0x7L) != 0) {
        // Each image gets the detail placeholder drawable and an orientation string: "landscape"
        // for the hero and "portrait" for the posters. Null arrays are passed on unchanged.
        CustomBindingAdapter.loadSizedImage(this.imageHero, viewModelImagesHero, getDrawableFromResource(imageHero, R.drawable.detail_placeholder), "landscape");
        CustomBindingAdapter.loadSizedImage(this.imagePortrait, viewModelImagesPosters, getDrawableFromResource(imagePortrait, R.drawable.detail_placeholder), "portrait");
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): viewModelImages
      flag 2 (0x4L): null
  flag mapping end*/
}
