/*
 * Shows the EULA as a full-screen dialog bound to a ViewModelEula, which holds the agreement URL,
 * the decline-page URL and the current page. Agreeing records acceptance with Session, reports
 * POSITIVE to the listener and dismisses the dialog. Declining only moves to the decline page,
 * where Back returns to the agreement and Exit reports NEGATIVE. The system back button finishes
 * the host activity.
 */
package com.jalrotor.tve.screens.startup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.screens.common.GenericDialogFragment;

public class EulaDialog extends GenericDialogFragment implements View.OnClickListener {

    public static final String TAG = EulaDialog.class.getSimpleName();
    private ViewModelEula viewModel = new ViewModelEula();

    public EulaDialog() {
    }

    public static class Builder extends GenericDialogFragment.Builder {

        /**
         * Private, so instances come only from newInstance, which sets the full-screen style and
         * the dialog_eula layout.
         */
        private Builder() {
            this.dialog = new EulaDialog();
        }

        @Override
        public EulaDialog create() {
            // The cast depends on super.create() returning the EulaDialog that the constructor
            // placed in dialog.
            return (EulaDialog) super.create();
        }

        @Override
        public EulaDialog create(final int theme) {
            return (EulaDialog) super.create(theme);
        }
    }

    public static EulaDialog newInstance() {
        final Builder builder = new Builder();
        builder.setStyle(R.style.dialog_full_screen).setLayout(R.layout.dialog_eula);
        EulaDialog frag = builder.create();
        frag.viewModel = new ViewModelEula();
        return frag;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        final View root = inflater.inflate(this.layout, container, false);
        // use the view for binding context; 6 is the view model variable, 7 the click handler
        DataBindingUtil.bind(root).setVariable(6, this.viewModel);
        DataBindingUtil.bind(root).setVariable(7, this);
        // The EULA URL comes from the session's config properties, and the decline-page key
        // depends on the build check, so Session must have its config before this view is created.
        viewModel.setEulaUrl(Session.getConfigProperties().getAndroidEulaURL());
        if(AppUtils.isAmazonBuild(getActivity())) {
            viewModel.setRejectUrl(Session.getConfig("AMAZON_EULA_DECLINE_HTML"));
        } else {
            viewModel.setRejectUrl(Session.getConfig("ANDROID_EULA_DECLINE_HTML"));
        }
        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), this.style) {
            @Override
            public void onBackPressed() {
                EulaDialog.this.getActivity().finish();
            }
        };
        return dialog;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.eula_button_agree:
                Session.acceptEula();
                // Acceptance is stored before the listener's POSITIVE handler runs, and the dialog
                // then dismisses itself.
                EulaDialog.this.actionListener.onClick(EulaDialog.this,
                        DialogInterface.BUTTON_POSITIVE);
                EulaDialog.this.dismiss();
                break;
            case R.id.eula_button_decline:
                // Decline moves the view model to page 1 and Back returns it to page 0, without
                // notifying the listener.
                viewModel.setEulaPage(1);
                break;
            case R.id.btnBack:
                viewModel.setEulaPage(0);
                break;
            case R.id.btnExit:
                // Exit only reports NEGATIVE without dismissing; the activity's handler finishes
                // on that button.
                EulaDialog.this.actionListener.onClick(EulaDialog.this,
                        DialogInterface.BUTTON_NEGATIVE);
                break;
        }
    }
}
