/*
 * Shows a fixed list of feedback topics and, on Continue, either opens a feedback dialog for the
 * chosen topic or leaves the screen when nothing is chosen. The chosen topic is kept in a field
 * between the click and the dialog's reply. The reply arrives through a ResultReceiver, whose
 * callback builds a ZenDeskSender from that topic and the typed text, creates a ticket and goes
 * back. Views are looked up in the host activity's layout, so onActivityCreated must run before
 * any of them is used.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.adapters.FeedbackListAdapter;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.customerService.ZenDeskSender;

import java.util.ArrayList;

public class FeedbackFragment extends BaseFragment {
    private static final String TAG = FeedbackFragment.class.getSimpleName();
    private Context context;
    protected FeedbackListAdapter mFeedbackListAdapter;
    private Button mContinueButton;

    private Activity mActivity;

    ProgressDialog pd = null;
    private String logUrl = "";
    private String topic;

    @Override
    public void cleanUpResources() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_form_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity captured in onAttach becomes the adapter's context before mActivity is
        // refreshed from getActivity().
        context = mActivity;
        mActivity = getActivity();
        // The toolbar lives in the host activity, so that activity's layout must contain both the
        // toolbar and its title view.
        FIOSTextView tv = (FIOSTextView) mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
        tv.setVisibility(View.VISIBLE);
        tv.setText(mContext.getResources().getString(R.string.feedback_form_title));
        initializeComponent();
    }

    private void initializeComponent() {

        ListView FilterList = (ListView) mActivity.findViewById(R.id.list_feedback);

        // The order here is the row order on screen, and the chosen label text is sent unchanged
        // as the ticket topic.
        String[] mainitem = new String[]{"General App Feedback","Login or Account Issues","Dashboard","Watch Now","TV Listings","DVR", "Video on Demand","My Library or My Bookmarks","Remote Control", "Other"};

        mContinueButton = (Button) mActivity.findViewById(R.id.btn_continue);
        mContinueButton.setOnClickListener(mListener);

        ArrayList<String> sectionedList = new ArrayList<String>();


        for (int i = 0; i < mainitem.length; i++) {
            sectionedList.add(mainitem[i]);
        }

        mFeedbackListAdapter =   new FeedbackListAdapter(context, sectionedList);
        FilterList.setAdapter(mFeedbackListAdapter);
        mFeedbackListAdapter.notifyDataSetChanged();

        // Without extras logUrl keeps its empty default; with extras but no "logurl" key,
        // Bundle.getString returns null.
        Bundle bundle = mActivity.getIntent().getExtras();
        if(bundle != null) {
            logUrl = bundle.getString("logurl");
        }

    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String select_item = mFeedbackListAdapter.getSelectedItem();
            // A null or empty selection means no row was chosen, so Continue just backs out.
            if(!TextUtils.isEmpty(select_item)) {
                // The topic must be saved before the dialog opens, because the receiver reads the
                // field later.
                setTopic(select_item);
                askForFeedback();
            }
            else {
                getActivity().onBackPressed();
            }
        }
    };

    private void askForFeedback() {

        try {
            FiOSDialogFragment fiOSDialogFragment = new FiOSDialogFragment();

            Bundle args = new Bundle();
            args.putInt("dialogId", AppConstants.FEEDBACK_DIALOG);
            // ResultReceiver is Parcelable, so it travels in the dialog's arguments and lets the
            // dialog answer this fragment.
            args.putParcelable("resultReceiver", feedbackResultReceiver);
            fiOSDialogFragment.setArguments(args);
            fiOSDialogFragment.show(getFragmentManager(), "alert");
        }
        catch (Exception ex) {
            // A failure to show the dialog is only logged, leaving the user on this screen.
            MsvLog.e(TAG,ex);
        }
    }


    /**
     * With a null Handler, onReceiveResult runs on whatever thread calls send on the receiver.
     */
    private ResultReceiver feedbackResultReceiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The text is read under exactly the key the dialog writes it with, so both sides must
            // keep the same spelling.
            String feedback = resultData.getString("feedabck");
            ZenDeskSender zenDeskSender = new ZenDeskSender();
            zenDeskSender.setTopic(topic);
            zenDeskSender.setFeedback(feedback);
            zenDeskSender.createTicket();
            getActivity().onBackPressed();
        }
    };

    private void dismissProgressDialog() {
        // The dialog is dismissed and the field cleared only when it is showing; a hidden dialog
        // stays referenced.
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
        }
    }


    @Override
    public void onResume() {

        super.onResume();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

}
