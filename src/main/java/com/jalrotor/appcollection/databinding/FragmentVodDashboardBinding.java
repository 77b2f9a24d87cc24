/*
 * Holds typed references to the views of the fragment_vod_dashboard layout and creates or attaches
 * that binding. The inflate overloads build a new view tree from the layout, while the bind
 * overloads wrap a view already inflated from it. Overloads without a DataBindingComponent fall
 * back to DataBindingUtil's default component. The constructor receives views already located by a
 * subclass and passes the component, root and count of observed local fields to ViewDataBinding.
 * Two fields are bindings of included layouts rather than plain views, and both are linked to this
 * binding as their container.
 */
package com.jalrotor.appcollection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.R;

public abstract class FragmentVodDashboardBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout dashboardOnDemandFragment;

  @NonNull
  public final ErrorlayoutOnnowBinding errorLayoutOndemand;

  @NonNull
  public final LinearLayout itemLoadingOnDemand;

  @NonNull
  public final DashboardSectionHeaderBinding odSectionHeader;

  @NonNull
  public final RecyclerView onDemandListviewId;

  @NonNull
  public final ProgressBar ondemandProgressBar;

  @NonNull
  public final ProgressBar progressbarLoadingmore;

  @NonNull
  public final TextView txtLoadingmore;

  protected FragmentVodDashboardBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout dashboardOnDemandFragment,
      ErrorlayoutOnnowBinding errorLayoutOndemand, LinearLayout itemLoadingOnDemand,
      DashboardSectionHeaderBinding odSectionHeader, RecyclerView onDemandListviewId,
      ProgressBar ondemandProgressBar, ProgressBar progressbarLoadingmore, TextView txtLoadingmore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dashboardOnDemandFragment = dashboardOnDemandFragment;
    this.errorLayoutOndemand = errorLayoutOndemand;
    // Registering the included binding as contained routes its rebind requests through this outer
    // binding, so both refresh together. The section header below is linked the same way.
    setContainedBinding(this.errorLayoutOndemand);
    this.itemLoadingOnDemand = itemLoadingOnDemand;
    this.odSectionHeader = odSectionHeader;
    setContainedBinding(this.odSectionHeader);
    this.onDemandListviewId = onDemandListviewId;
    this.ondemandProgressBar = ondemandProgressBar;
    this.progressbarLoadingmore = progressbarLoadingmore;
    this.txtLoadingmore = txtLoadingmore;
  }

  @NonNull
  public static FragmentVodDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVodDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, a non-null root only supplies layout parameters for the inflated
    // root view and does not receive it as a child.
    return DataBindingUtil.<FragmentVodDashboardBinding>inflate(inflater, R.layout.fragment_vod_dashboard, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentVodDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVodDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent, so the returned root view has no container layout parameters and is
    // not attached anywhere.
    return DataBindingUtil.<FragmentVodDashboardBinding>inflate(inflater, R.layout.fragment_vod_dashboard, null, false, bindingComponent);
  }

  public static FragmentVodDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentVodDashboardBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Uses the given binding component, which may be null, to wrap an existing view tree from
    // fragment_vod_dashboard instead of inflating a new one.
    return (FragmentVodDashboardBinding)bind(bindingComponent, view, R.layout.fragment_vod_dashboard);
  }
}
