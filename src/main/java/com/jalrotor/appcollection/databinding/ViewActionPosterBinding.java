/*
 * Declares the binding for the view_action_poster layout, exposing its hero and portrait
 * ImageViews and a FeaturedAsset view model. The inflate overloads create a new view tree and the
 * bind overloads wrap an existing one. Both default to DataBindingUtil's default component when
 * none is given. setViewModel is abstract so that the implementing subclass records the change and
 * schedules a rebind; getViewModel returns the stored value, which may be null.
 */
package com.jalrotor.appcollection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;

public abstract class ViewActionPosterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageHero;

  @NonNull
  public final ImageView imagePortrait;

  /**
   * Marked bindable so the property has the BR.ViewModel id used by setVariable and
   * notifyPropertyChanged.
   */
  @Bindable
  protected FeaturedAsset mViewModel;

  protected ViewActionPosterBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView imageHero, ImageView imagePortrait) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageHero = imageHero;
    this.imagePortrait = imagePortrait;
  }

  @Nullable
  public FeaturedAsset getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable FeaturedAsset viewModel);

  @NonNull
  public static ViewActionPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewActionPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With a non-null root and attachToRoot false, the root only lends layout parameters to the
    // inflated view.
    return DataBindingUtil.<ViewActionPosterBinding>inflate(inflater, R.layout.view_action_poster, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ViewActionPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewActionPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the caller must attach the returned root view itself.
    return DataBindingUtil.<ViewActionPosterBinding>inflate(inflater, R.layout.view_action_poster, null, false, bindingComponent);
  }

  public static ViewActionPosterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewActionPosterBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view tree already inflated from view_action_poster rather than inflating a new one.
    return (ViewActionPosterBinding)bind(bindingComponent, view, R.layout.view_action_poster);
  }
}
