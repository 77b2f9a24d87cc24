/*
 * Fills the carousel layout from an AssetCollection: the collection name goes into the TextView
 * and the whole collection goes to CustomBindingAdapter.initCarousel. setViewModel observes the
 * collection as local field 0, sets dirty bit 0x1 and schedules a rebind. A whole-object change
 * notification from the collection sets the same bit. executeBindings clears the flags under the
 * lock and, when any bit is set, applies both bindings again.
 */
package com.jalrotor.appcollection.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalrotor.appcollection.BR;
import com.jalrotor.tve.models.AssetCollection;
import com.jalrotor.tve.widgets.Carousel;
import com.jalrotor.tve.widgets.CustomBindingAdapter;

public class ViewCarouselBindingImpl extends ViewCarouselBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ViewCarouselBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ViewCarouselBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Only the view model is tracked as an observable, so the local field count is 1. Slot 2 holds
    // the Carousel and slot 1 the title.
    super(bindingComponent, root, 1
      , (Carousel) bindings[2]
      , (TextView) bindings[1]
      );
    this.featuredList.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 is the initial-pass flag. Together with bit 0x1 it makes up the 0x3 mask tested
        // in executeBindings.
        mDirtyFlags = 0x2L;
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
    // Only BR.ViewModel is accepted; any other id returns false.
    boolean variableSet = true;
      // 6 is the viewModel variable id
      if (BR.ViewModel == variableId) {
          setViewModel((AssetCollection) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable AssetCollection ViewModel) {
    // Observing the collection means a later whole-object change notification from it rebinds the
    // carousel and the title.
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
        return onChangeViewModel((AssetCollection) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(AssetCollection ViewModel, int fieldId) {
    switch (fieldId) {
      // Any other field id returns false, so a notification for a single property of the
      // collection does not rebind here.
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
    AssetCollection viewModel = mViewModel;
    String viewModelCollectionName = null;

    if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                // read viewModel.collectionName
                viewModelCollectionName = viewModel.getCollectionName();
            }
    }
    // With a null view model, the title is set to null and initCarousel still receives the null
    // collection. TextViewBindingAdapter.setText leaves the view alone when the text has not
    // changed.
    if ((dirtyFlags & 0x3L) != 0) {
        CustomBindingAdapter.initCarousel(this.featuredList, viewModel);
        TextViewBindingAdapter.setText(this.textView, viewModelCollectionName);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
  flag mapping end*/
}
