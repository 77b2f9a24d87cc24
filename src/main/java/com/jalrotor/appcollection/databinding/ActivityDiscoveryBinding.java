/*
 * Binding for the activity_discovery layout. It exposes the layout's ViewPager and
 * CirclePageIndicator as fields and holds a ViewModelDiscovery variable, whose setter the concrete
 * subclass implements. The static inflate and bind methods build an instance through
 * DataBindingUtil, using the default binding component unless one is passed.
 */
package com.jalrotor.appcollection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.screens.vod.ViewModelDiscovery;
import com.viewpagerindicator.CirclePageIndicator;

public abstract class ActivityDiscoveryBinding extends ViewDataBinding {

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Set only through the subclass's setViewModel, which also registers it for change
   * notifications.
   */
  @Bindable
  protected ViewModelDiscovery mViewModel;

  /**
   * _localFieldCount is the number of observable objects the subclass tracks; the views arrive
   * already looked up from the layout.
   */
  protected ActivityDiscoveryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CirclePageIndicator pageIndicator, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageIndicator = pageIndicator;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable ViewModelDiscovery viewModel);

  @Nullable
  public ViewModelDiscovery getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityDiscoveryBinding>inflate(inflater, R.layout.activity_discovery, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityDiscoveryBinding>inflate(inflater, R.layout.activity_discovery, null, false, bindingComponent);
  }

  public static ActivityDiscoveryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view that is already inflated; it must come from activity_discovery, since that layout
   * id is passed for the lookup.
   */
  public static ActivityDiscoveryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (ActivityDiscoveryBinding)bind(bindingComponent, view, R.layout.activity_discovery);
  }
}
