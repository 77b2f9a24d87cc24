/*
 * Binding for the dialog_eula layout. It exposes the view switcher, two web views, the agree,
 * decline, back and exit buttons, a progress bar and several containers as fields. It holds two
 * binding variables, a ViewModelEula and a View.OnClickListener, whose setters the concrete
 * subclass implements. The static inflate and bind methods create an instance through
 * DataBindingUtil, using the default binding component unless one is passed.
 */
package com.jalrotor.appcollection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.tve.screens.startup.ViewModelEula;

public abstract class DialogEulaBinding extends ViewDataBinding {

  /**
   * Fields marked Nullable, such as this one, can be null, so check them before use. The NonNull
   * ones can be used directly.
   */
  @Nullable
  public final RelativeLayout acceptLayout;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnExit;

  @Nullable
  public final FIOSTextView declineText;

  @NonNull
  public final ImageButton eulaButtonAgree;

  @NonNull
  public final ImageButton eulaButtonDecline;

  @Nullable
  public final RelativeLayout eulaButtons;

  @NonNull
  public final LinearLayout eulaDeclineLayout;

  @Nullable
  public final LinearLayout eulaLayout;

  @Nullable
  public final ImageView eulaLogo;

  /**
   * The switcher holds the two content areas, so showing one or the other goes through it rather
   * than through visibility changes.
   */
  @NonNull
  public final ViewSwitcher eulaSwitcher;

  @Nullable
  public final RelativeLayout exitLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final WebView webviewEula;

  @NonNull
  public final WebView webviewEulaDecline;

  /**
   * Set only through the subclass's setViewModel.
   */
  @Bindable
  protected ViewModelEula mViewModel;

  /**
   * One listener shared by the dialog's views; set only through setController.
   */
  @Bindable
  protected View.OnClickListener mController;

  /**
   * The subclass must pass the views in exactly this parameter order, because each one is assigned
   * to the field in the same position.
   */
  protected DialogEulaBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout acceptLayout, ImageButton btnBack, ImageButton btnExit,
      FIOSTextView declineText, ImageButton eulaButtonAgree, ImageButton eulaButtonDecline,
      RelativeLayout eulaButtons, LinearLayout eulaDeclineLayout, LinearLayout eulaLayout,
      ImageView eulaLogo, ViewSwitcher eulaSwitcher, RelativeLayout exitLayout,
      ProgressBar progress, WebView webviewEula, WebView webviewEulaDecline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptLayout = acceptLayout;
    this.btnBack = btnBack;
    this.btnExit = btnExit;
    this.declineText = declineText;
    this.eulaButtonAgree = eulaButtonAgree;
    this.eulaButtonDecline = eulaButtonDecline;
    this.eulaButtons = eulaButtons;
    this.eulaDeclineLayout = eulaDeclineLayout;
    this.eulaLayout = eulaLayout;
    this.eulaLogo = eulaLogo;
    this.eulaSwitcher = eulaSwitcher;
    this.exitLayout = exitLayout;
    this.progress = progress;
    this.webviewEula = webviewEula;
    this.webviewEulaDecline = webviewEulaDecline;
  }

  public abstract void setViewModel(@Nullable ViewModelEula viewModel);

  @Nullable
  public ViewModelEula getViewModel() {
    return mViewModel;
  }

  /**
   * Implemented by the subclass, which stores the listener and schedules a rebind.
   */
  public abstract void setController(@Nullable View.OnClickListener controller);

  @Nullable
  public View.OnClickListener getController() {
    return mController;
  }

  @NonNull
  public static DialogEulaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogEulaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<DialogEulaBinding>inflate(inflater, R.layout.dialog_eula, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogEulaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogEulaBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<DialogEulaBinding>inflate(inflater, R.layout.dialog_eula, null, false, bindingComponent);
  }

  public static DialogEulaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from dialog_eula, since that layout id is passed for the lookup.
   */
  public static DialogEulaBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (DialogEulaBinding)bind(bindingComponent, view, R.layout.dialog_eula);
  }
}
