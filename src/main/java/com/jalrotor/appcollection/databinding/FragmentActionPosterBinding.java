/*
 * Binding for fragment_action_poster that exposes no view fields and holds a single
 * ViewModelActionPoster variable. Storing it is left to a subclass through the abstract
 * setViewModel, while getViewModel only returns the stored field. The inflate and bind overloads
 * all use the fragment_action_poster layout id, either with a given component or with
 * DataBindingUtil's default one.
 */
package com.jalrotor.appcollection.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.tve.screens.vod.ViewModelActionPoster;

public abstract class FragmentActionPosterBinding extends ViewDataBinding {
  /**
   * Returned by getViewModel; nothing in this class writes it, so it stays null until a subclass's
   * setViewModel stores a value.
   */
  @Bindable
  protected ViewModelActionPoster mViewModel;

  /**
   * The subclass supplies _localFieldCount; this class keeps no view references of its own.
   */
  protected FragmentActionPosterBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Null is accepted.
   */
  public abstract void setViewModel(@Nullable ViewModelActionPoster viewModel);

  @Nullable
  public ViewModelActionPoster getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentActionPosterBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentActionPosterBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot,
      @Nullable androidx.databinding.DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout parameters; with true the new tree is
    // also added to it.
    return androidx.databinding.DataBindingUtil.<FragmentActionPosterBinding>inflate(inflater, com.jalrotor.appcollection.R.layout.fragment_action_poster, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentActionPosterBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentActionPosterBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @Nullable androidx.databinding.DataBindingComponent component) {
    // Passes no parent and false, so the root gets no container layout parameters and is not
    // attached.
    return androidx.databinding.DataBindingUtil.<FragmentActionPosterBinding>inflate(inflater, com.jalrotor.appcollection.R.layout.fragment_action_poster, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from fragment_action_poster, using the default component.
   */
  public static FragmentActionPosterBinding bind(@NonNull android.view.View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentActionPosterBinding bind(@NonNull android.view.View view,
      @Nullable androidx.databinding.DataBindingComponent component) {
    // Casts the plain ViewDataBinding chosen by the fragment_action_poster layout id to this type.
    return (FragmentActionPosterBinding)bind(component, view, com.jalrotor.appcollection.R.layout.fragment_action_poster);
  }
}
