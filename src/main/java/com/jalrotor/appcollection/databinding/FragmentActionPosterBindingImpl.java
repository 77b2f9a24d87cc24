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
import com.jalrotor.tve.screens.vod.ViewModelActionPoster;

/**
 * Concrete binding for fragment_action_poster: the hero and portrait images of the view model's
 * featured asset. It observes the view model, its asset and the asset's Images object.
 */
public class FragmentActionPosterBindingImpl extends FragmentActionPosterBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No includes and no id-only views; the two images carry the tags binding_1 and binding_2.
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  private final ImageView mboundView1;
  @NonNull
  private final ImageView mboundView2;

  public FragmentActionPosterBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentActionPosterBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 3: the view model (id 0), its featured asset (id 1) and the asset's
    // images (id 2), all registered for change callbacks.
    super(bindingComponent, root, 3);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (ImageView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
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
      if (BR.ViewModel == variableId) {
          setViewModel((ViewModelActionPoster) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ViewModelActionPoster ViewModel) {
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
        return onChangeViewModel((ViewModelActionPoster) object, fieldId);
      case 1 :
        return onChangeViewModelFeaturedAsset((FeaturedAsset) object, fieldId);
      case 2 :
        return onChangeViewModelFeaturedAssetImages((Images) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(ViewModelActionPoster ViewModel, int fieldId) {
    if (fieldId == BR._all) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    else if (fieldId == BR.featuredAsset) {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeViewModelFeaturedAsset(FeaturedAsset ViewModelFeaturedAsset, int fieldId) {
    if (fieldId == BR._all) {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeViewModelFeaturedAssetImages(Images ViewModelFeaturedAssetImages, int fieldId) {
    if (fieldId == BR._all) {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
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
    ViewModelActionPoster viewModel = mViewModel;
    FeaturedAsset viewModelFeaturedAsset = null;
    Images viewModelFeaturedAssetImages = null;
    ImageData[] viewModelFeaturedAssetImagesPosters = null;
    ImageData[] viewModelFeaturedAssetImagesHero = null;

    if ((dirtyFlags & 0xfL) != 0) {
        if (viewModel != null) {
            // read viewModel.featuredAsset
            viewModelFeaturedAsset = viewModel.getFeaturedAsset();
        }
        updateRegistration(1, viewModelFeaturedAsset);

        if (viewModelFeaturedAsset != null) {
            // read viewModel.featuredAsset.images
            viewModelFeaturedAssetImages = viewModelFeaturedAsset.getImages();
        }
        updateRegistration(2, viewModelFeaturedAssetImages);

        // A missing asset or images leaves both arrays null, so the placeholder applies.
        if (viewModelFeaturedAssetImages != null) {
            viewModelFeaturedAssetImagesPosters = viewModelFeaturedAssetImages.getPosters();
            viewModelFeaturedAssetImagesHero = viewModelFeaturedAssetImages.getHero();
        }
        CustomBindingAdapter.loadSizedImage(this.mboundView1, viewModelFeaturedAssetImagesHero, getDrawableFromResource(mboundView1, R.drawable.detail_placeholder), "landscape");
        CustomBindingAdapter.loadSizedImage(this.mboundView2, viewModelFeaturedAssetImagesPosters, getDrawableFromResource(mboundView2, R.drawable.detail_placeholder), "portrait");
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): ViewModel
      flag 1 (0x2L): ViewModel.featuredAsset
      flag 2 (0x4L): ViewModel.featuredAsset.images
      flag 3 (0x8L): null
  flag mapping end*/
}
