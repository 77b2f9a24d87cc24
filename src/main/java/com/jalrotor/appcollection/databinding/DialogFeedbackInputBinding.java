/*
 * Abstract binding for the feedback input layout. It exposes the send button and the text field as
 * fields that the subclass constructor sets once. The inflate overloads build the view tree from
 * R.layout.dialog_feedback_input through DataBindingUtil, and the bind overloads wrap a view
 * already inflated from that layout. Overloads without a component argument use DataBindingUtil's
 * default component.
 */
package com.jalrotor.appcollection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.view.FIOSButton;

public abstract class DialogFeedbackInputBinding extends ViewDataBinding {
    @NonNull
    public final FIOSButton sendButton;
    @NonNull
    public final EditText userFeedback;
    protected DialogFeedbackInputBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , FIOSButton sendButton
        , EditText userFeedback
    ) {
        // _localFieldCount is the number of observables the subclass may register. The views
        // arrive already located by the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.sendButton = sendButton;
        this.userFeedback = userFeedback;
    }
    @NonNull
    public static DialogFeedbackInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogFeedbackInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return androidx.databinding.DataBindingUtil.<DialogFeedbackInputBinding>inflate(inflater, R.layout.dialog_feedback_input, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogFeedbackInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogFeedbackInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return androidx.databinding.DataBindingUtil.<DialogFeedbackInputBinding>inflate(inflater, R.layout.dialog_feedback_input, null, false, bindingComponent);
    }
    public static DialogFeedbackInputBinding bind(@NonNull View view) {
        // The view must be the root of a dialog_feedback_input layout, because binding is looked
        // up by that layout id.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogFeedbackInputBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (DialogFeedbackInputBinding)bind(bindingComponent, view, R.layout.dialog_feedback_input);
    }
}
