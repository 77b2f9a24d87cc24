/*
 * Shows a rating prompt dialog with four choices. Each choice leads to a store page, the feedback
 * form, or a ReviewSolicitor state change. The constructor inflates the layout, wires every button
 * to one shared click listener and builds the dialog once. After that, show, cancel, isShowing and
 * dismiss act only on that dialog and do nothing when it is null. Each button path ends by
 * dismissing the dialog.
 */
package com.jalrotor.appcollection.mm.userrating;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.ServiceDeskManager;
import com.jalrotor.appcollection.ui.activity.FeedbackFormActivity;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.view.FIOSAlertButton;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.global.ReviewSolicitor;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AppRatingPopup {
    private Context m_context;
    private Dialog m_dialog;
    private FiOSAlertDialog.Builder m_builder = null;
    private SharedPreferences m_prefs;
    /**
     * Created once in the constructor and reused by the feedback path, so writes go to the same
     * preferences file opened on the line above.
     */
    SharedPreferences.Editor editor;
    private FIOSTextView mTitleTextView;
    private FIOSAlertButton mRateItButton, mSendFeedbackButton, mDismissButton, mRemindMeLaterButton;
    Intent intent;
    public AppRatingPopup(Context context) {
        this.m_context = context;
        // Private preferences file shared with the feedback path, which resets its login counter.
        m_prefs = m_context.getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);
        editor = m_prefs.edit();
        m_builder = new FiOSAlertDialog.Builder(m_context);
        LayoutInflater view = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the view is not attached here; the builder takes ownership
        // of it as the dialog content.
        View content = view.inflate(R.layout.msv_apprating_popup_dlg, null);
        m_builder.setContentView(content);
        mTitleTextView = (FIOSTextView) content.findViewById(R.id.txt_title);
        mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mRateItButton = (FIOSAlertButton) content.findViewById(R.id.rate_app_textview);
        mSendFeedbackButton = (FIOSAlertButton) content.findViewById(R.id.send_feedback_textview);
        mDismissButton = (FIOSAlertButton) content.findViewById(R.id.dismiss_textview);
        mRemindMeLaterButton = (FIOSAlertButton) content.findViewById(R.id.remind_me_later_textview);

        mRateItButton.setOnClickListener(mOnRateItemClickListener);
        mSendFeedbackButton.setOnClickListener(mOnRateItemClickListener);
        mDismissButton.setOnClickListener(mOnRateItemClickListener);
        mRemindMeLaterButton.setOnClickListener(mOnRateItemClickListener);
        // The dialog is built exactly once; the builder is not used again, so any change to
        // content or listeners must happen before this call.
        m_dialog = m_builder.create();
    }

    public void show() {
        if(m_dialog != null) {
            // Lets ReviewSolicitor record the display before it becomes visible; neither step runs
            // when the dialog is null.
            ReviewSolicitor.getInstance().analyzeSolictorDialog(m_context);
            m_dialog.show();
        }
    }

    public void cancel() {
        if(m_dialog != null)
            m_dialog.cancel();
    }

    public boolean isShowing() {
        if(m_dialog != null)
            return m_dialog.isShowing();
        return false;
    }

    public void dismiss() {
        if(m_dialog != null)
            m_dialog.dismiss();
    }

    /**
     * One listener serves all four buttons and dispatches on the clicked view's ID; a view with
     * any other ID falls through the switch and the dialog stays open.
     */
    private View.OnClickListener mOnRateItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch(id) {
                case R.id.rate_app_textview:
                    /* Open the store page of the build's app store */
                    Uri uri;
                    // Both branches open an ACTION_VIEW intent; only the store URL resource
                    // differs, chosen by the build type.
                    if (AppUtils.isAmazonBuild(FiosTVApplication.getAppContext())) {
                        uri = Uri.parse(FiosTVApplication.getAppContext().getResources().getString(R.string.amazon_app_store_url));
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    } else {
                        uri = Uri.parse(m_context.getResources().getString(R.string.google_play_url));
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    }
                    m_context.startActivity(intent);
                    // Rating and plain dismissal both pass true to setAppRateState, while
                    // remind-me-later calls reset instead.
                    ReviewSolicitor.getInstance().setAppRateState(true, m_context );
                    dismiss();
                    break;

                case R.id.send_feedback_textview:
                    intent = new Intent(FiosTVApplication.getActivityContext(), FeedbackFormActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FiosTVApplication.getAppContext().startActivity(intent);
                    Bundle params = new Bundle();
                    params.putString("show_solicitor", "send feedback");
                    // Records which button triggered the review flow, using the "show_solicitor"
                    // parameter.
                    FirebaseAnalytics.getInstance(m_context).logEvent("review_trigger", params);
                    m_prefs = m_context.getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);
                    // Zeroes the login counter through the editor obtained in the constructor;
                    // commit writes synchronously before the dialog closes.
                    editor.putInt("successful_login_count",0);
                    editor.commit();
                    dismiss();
                    break;

                case R.id.remind_me_later_textview:
                    ReviewSolicitor.getInstance().reset(m_context);
                    dismiss();
                    break;

                case R.id.dismiss_textview:
                    ReviewSolicitor.getInstance().setAppRateState(true, m_context );
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Configures the ServiceDeskManager singleton for general feedback without log upload, then
     * executes it. The cast requires m_context to be a HomeActivity.
     */
    private void sendFeedback() {
        ServiceDeskManager mgr = ServiceDeskManager.getInstance();
        mgr.setUploadLogs(false);
        mgr.setOrigin("feedback");
        mgr.setIsFromReportAndTrack(false);
        mgr.setFeedbackCategory(ServiceDeskManager.FEEDBACK.SEND_GENERAL_FEEDBACK);
        mgr.execute((HomeActivity)m_context, "");
    }
}
