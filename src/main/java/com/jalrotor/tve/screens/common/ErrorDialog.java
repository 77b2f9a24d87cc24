/*
 * Specializes GenericDialogFragment for showing an error. Its Builder also records an error code
 * in the arguments. Positive and negative taps are forwarded to the host listener, while a neutral
 * tap first opens error feedback through SendErrorEmail with that code and a fresh random UUID.
 * Every button branch ends by dismissing the dialog.
 */
package com.jalrotor.tve.screens.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.ui.SendErrorEmail;

import java.util.UUID;

public class ErrorDialog extends GenericDialogFragment implements View.OnClickListener {
    public static final String TAG = "ErrorDialog";


    /**
     * Prefixed with this class's tag, so the key is "ErrorDialogparam1" and does not clash with
     * the parent's "GenericDialogFragmentparam1" title key.
     */
    private static final String ARG_ERROR = TAG + "param1";



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // The branch is chosen by view id. A tap on any view other than the three button ids only
        // dismisses, without notifying actionListener.
        switch (view.getId()) {
            case R.id.positiveButton:
                if (actionListener != null) {
                    actionListener.onClick(this, BUTTON_POSITIVE);
                }
                dismiss();
                break;
            case R.id.negativeButton:
                if (actionListener != null) {
                    actionListener.onClick(this, BUTTON_NEGATIVE);
                }
                dismiss();
                break;
            case R.id.neutralButton:
                // Read through getArgOrNull, so a missing code yields null.
                String errorMessage = getArgOrNull(getArguments(), ARG_ERROR);
                // A new UUID is generated on each tap, so two feedback requests for the same error
                // carry different ids.
                SendErrorEmail.askForFeedback(getActivity(), errorMessage, UUID.randomUUID().toString());
                if (actionListener != null) {
                    actionListener.onClick(this, BUTTON_NEUTRAL);
                }
                dismiss();
                break;
            default: // hide dialog for all other taps within the dialog
                dismiss();
        }
    }

    /**
     * Stores the bundle as the dialog's result, which onSaveInstanceState keeps across recreation;
     * getErrorInfo returns that same object.
     */
    public void setErrorInfo(Bundle data) {
        setResult(data);
    }

    public Bundle getErrorInfo() {
        return super.getResult();
    }

    public static class Builder extends GenericDialogFragment.Builder {
        public Builder() {
            // The parent constructor has already made a GenericDialogFragment and the args bundle.
            // The dialog is swapped here so that create attaches args to an ErrorDialog, which is
            // why the casts in both create overloads hold.
            this.dialog = new ErrorDialog();
        }

        public Builder setErrorCode(String errorCode) {
            args.putString(ARG_ERROR, errorCode);
            return this;
        }

        @Override
        public ErrorDialog create() {
            return (ErrorDialog) super.create();
        }

        @Override
        public ErrorDialog create(int id) {
            return (ErrorDialog) super.create(id);
        }
    }
}
