/*
 * Declares the binding for the view_poster_standard layout, exposing the carouselItem container,
 * the poster ImageView and an Asset view model. The inflate overloads build the layout's views and
 * the bind overloads wrap views already inflated from it. Overloads without a DataBindingComponent
 * use DataBindingUtil's default. setViewModel is abstract, leaving observation of the asset and
 * scheduling of the rebind to the implementing subclass; getViewModel returns the stored asset or
 * null.
 */
package com.jalrotor.appcollection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.models.Asset;

public abstract class ViewPosterStandardBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout carouselItem;

  @NonNull
  public final ImageView poster;

  /**
   * Bindable, so its BR id can be used by setVariable and notifyPropertyChanged in the
   * implementing subclass.
   */
  @Bindable
  protected Asset mViewModel;

  protected ViewPosterStandardBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout carouselItem, ImageView poster) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carouselItem = carouselItem;
    this.poster = poster;
  }

  @Nullable
  public Asset getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable Asset viewModel);

  @NonNull
  public static ViewPosterStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewPosterStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, a non-null root only lends layout parameters; when it is true,
    // the inflated tree is added to root.
    return DataBindingUtil.<ViewPosterStandardBinding>inflate(inflater, R.layout.view_poster_standard, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ViewPosterStandardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewPosterStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the returned root view is detached and has no container layout
    // parameters.
    return DataBindingUtil.<ViewPosterStandardBinding>inflate(inflater, R.layout.view_poster_standard, null, false, bindingComponent);
  }

  public static ViewPosterStandardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewPosterStandardBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from view_poster_standard, using the given component, which
    // may be null.
    return (ViewPosterStandardBinding)bind(bindingComponent, view, R.layout.view_poster_standard);
  }
}
