/*
 * Shows the title and message of OutageManager's current outage, and closes the hosting activity
 * when its button is tapped. The views are looked up in onCreateView and filled in
 * onActivityCreated, which runs afterwards.
 */
package com.jalrotor.appcollection.outage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.fragment.BaseFragment;

public class OutageFragment extends BaseFragment implements View.OnClickListener{
    private TextView mAlertTextView;
    private TextView mIssuesTextView;
    private Button mButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.outage_fragment, null);
        mAlertTextView = (TextView) rootView.findViewById(R.id.service_text);
        mIssuesTextView = (TextView) rootView.findViewById(R.id.issue_text);
        mButton = (Button) rootView.findViewById(R.id.outage_button);
        mButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Outage outage = OutageManager.getInstance().getOutage();

        if(outage != null) {
            // Saving the event id marks this outage as seen, so isEventChanged returns false for
            // the same id and the notice is not raised again for it. With a null outage, the
            // layout keeps its own text and the saved id stays as it was.
            OutageHelper.saveOutageId(outage.eventId);
            mAlertTextView.setText(outage.getTitle());
            mIssuesTextView.setText(outage.getMessage());
        }
    }

    @Override
    public void cleanUpResources() {

    }

    @Override
    public void onClick(View v) {
        getActivity().finish();
    }
}
