/*
 * Gives typed access to the four views of the errorlayout_onnow layout: the root RelativeLayout,
 * the error title and text views and the refresh button. It declares no bound variables, so
 * callers only use the view fields, for example to set the messages or attach a click listener
 * themselves. Each inflate and bind overload ends in DataBindingUtil.inflate or
 * ViewDataBinding.bind with the errorlayout_onnow layout id.
 */
package com.jalrotor.appcollection.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.ui.view.FIOSButton;
import com.jalrotor.appcollection.ui.view.FIOSTextView;

public abstract class ErrorlayoutOnnowBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout errorlayoutOnnow;
    @NonNull
    public final FIOSTextView onnowErrText;
    @NonNull
    public final FIOSTextView onnowErrTitle;
    @NonNull
    public final FIOSButton refreshBtn;

    /**
     * The subclass hands in views it has already found; ErrorlayoutOnnowBindingImpl passes 0 for
     * _localFieldCount because nothing here is observed.
     */
    protected ErrorlayoutOnnowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                      RelativeLayout errorlayoutOnnow, FIOSTextView onnowErrText,
                                      FIOSTextView onnowErrTitle, FIOSButton refreshBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorlayoutOnnow = errorlayoutOnnow;
        this.onnowErrText = onnowErrText;
        this.onnowErrTitle = onnowErrTitle;
        this.refreshBtn = refreshBtn;
    }

    @NonNull
    public static ErrorlayoutOnnowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
                                                  boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which may be null if none was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ErrorlayoutOnnowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
                                                  boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent component) {
        // With attachToRoot false, root only supplies layout parameters; with true the new tree is
        // also added to it.
        return androidx.databinding.DataBindingUtil.<ErrorlayoutOnnowBinding>inflate(inflater, com.jalrotor.appcollection.R.layout.errorlayout_onnow, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the RelativeLayout root gets no container layout parameters and
     * is not attached.
     */
    @NonNull
    public static ErrorlayoutOnnowBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ErrorlayoutOnnowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent component) {
        return androidx.databinding.DataBindingUtil.<ErrorlayoutOnnowBinding>inflate(inflater, com.jalrotor.appcollection.R.layout.errorlayout_onnow, null, false, component);
    }

    /**
     * Wraps a view tree already inflated from errorlayout_onnow instead of creating new views.
     */
    public static ErrorlayoutOnnowBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ErrorlayoutOnnowBinding bind(@NonNull android.view.View view,
                                               @Nullable androidx.databinding.DataBindingComponent component) {
        // The base method returns a plain ViewDataBinding chosen by the layout id, so the cast
        // assumes the view came from errorlayout_onnow.
        return (ErrorlayoutOnnowBinding) bind(component, view, com.jalrotor.appcollection.R.layout.errorlayout_onnow);
    }
}
