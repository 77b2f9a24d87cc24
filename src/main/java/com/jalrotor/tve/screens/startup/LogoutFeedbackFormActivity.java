package com.jalrotor.tve.screens.startup;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.tve.customerService.FeedbackDialogFragment;
import com.jalrotor.tve.customerService.ZenDeskSender;

/**
 * Reached when the user leaves a start-up error by sending feedback: asks for the help request
 * text, files it with the support desk and closes.
 */
public class LogoutFeedbackFormActivity extends AppCompatActivity {
    public static final String TAG = LogoutFeedbackFormActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                ZenDeskSender sender = new ZenDeskSender();
                sender.setTopic(getString(R.string.startup_str_send_email_category));
                sender.setFeedback(resultData.getString(FeedbackDialogFragment.FEEDBACK));
                sender.createTicket();
                finish();
            }
        };
        if (savedInstanceState != null) {
            // the dialog fragment is restored by the fragment manager; it builds its dialog after
            // this onCreate, so it takes this instance's receiver from its arguments
            FeedbackDialogFragment restored =
                    (FeedbackDialogFragment) getFragmentManager().findFragmentByTag(TAG);
            if (restored != null) {
                restored.getArguments().putParcelable("resultReceiver", receiver);
            }
            return;
        }
        Bundle args = new Bundle();
        args.putInt("dialogId", AppConstants.FEEDBACK_DIALOG);
        args.putParcelable("resultReceiver", receiver);
        FeedbackDialogFragment dialog = new FeedbackDialogFragment();
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), TAG);
    }
}
