/*
 * Declares the binding for the view_carousel layout, holding a Carousel list, a title TextView and
 * an AssetCollection view model. The inflate overloads create new view trees and the bind
 * overloads wrap existing ones. DataBindingUtil's default component is used when none is passed.
 * setViewModel is abstract so the subclass can register the collection and request a rebind.
 */
package com.jalrotor.appcollection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.models.AssetCollection;
import com.jalrotor.tve.widgets.Carousel;

public abstract class ViewCarouselBinding extends ViewDataBinding {
  @NonNull
  public final Carousel featuredList;

  @NonNull
  public final TextView textView;

  /**
   * Bindable property whose id, BR.ViewModel, is matched in setVariable and passed to
   * notifyPropertyChanged.
   */
  @Bindable
  protected AssetCollection mViewModel;

  protected ViewCarouselBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Carousel featuredList, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.featuredList = featuredList;
    this.textView = textView;
  }

  @Nullable
  public AssetCollection getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable AssetCollection viewModel);

  @NonNull
  public static ViewCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root may be null; when it is given with attachToRoot false, it only supplies layout
    // parameters.
    return DataBindingUtil.<ViewCarouselBinding>inflate(inflater, R.layout.view_carousel, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ViewCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the caller must attach the returned root view.
    return DataBindingUtil.<ViewCarouselBinding>inflate(inflater, R.layout.view_carousel, null, false, bindingComponent);
  }

  public static ViewCarouselBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewCarouselBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps an existing view inflated from view_carousel instead of creating new views.
    return (ViewCarouselBinding)bind(bindingComponent, view, R.layout.view_carousel);
  }
}
