/*
 * Binding for the dashboard_section_header layout. It exposes the header title, the root
 * RelativeLayout, the view-all button and the help image as fields, and declares no binding
 * variables. The static inflate and bind methods create an instance through DataBindingUtil, using
 * the default binding component unless one is passed.
 */
package com.jalrotor.appcollection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.view.FIOSButton;
import com.jalrotor.appcollection.ui.view.FIOSTextView;

public abstract class DashboardSectionHeaderBinding extends ViewDataBinding {

  @NonNull
  public final FIOSTextView headerTitle;

  @NonNull
  public final RelativeLayout odSectionHeader;

  @NonNull
  public final FIOSButton viewAllBtn;

  @NonNull
  public final ImageView vmsHelp;

  /**
   * The views are looked up once by the subclass and stored in final fields, so they stay valid
   * for the binding's lifetime.
   */
  protected DashboardSectionHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FIOSTextView headerTitle, RelativeLayout odSectionHeader, FIOSButton viewAllBtn,
      ImageView vmsHelp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTitle = headerTitle;
    this.odSectionHeader = odSectionHeader;
    this.viewAllBtn = viewAllBtn;
    this.vmsHelp = vmsHelp;
  }

  @NonNull
  public static DashboardSectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DashboardSectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<DashboardSectionHeaderBinding>inflate(inflater, R.layout.dashboard_section_header, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DashboardSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DashboardSectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<DashboardSectionHeaderBinding>inflate(inflater, R.layout.dashboard_section_header, null, false, bindingComponent);
  }

  public static DashboardSectionHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must have been inflated from dashboard_section_header, since that layout id is passed
   * for the lookup.
   */
  public static DashboardSectionHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (DashboardSectionHeaderBinding)bind(bindingComponent, view, R.layout.dashboard_section_header);
  }
}
