package com.jalrotor.appcollection.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;

/**
 * Told once, after the device was set up for streaming from the DVR (VMSUtils), that it can now
 * stream. Closing it records that the message was shown for the network the device is on, in
 * home or out of home, so it is not shown there again.
 */
public class DashboardCongratulationsMessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_message);
		((TextView) findViewById(R.id.message_activity_title)).setText(R.string.congratulations_title);
		((TextView) findViewById(R.id.message_activity_text)).setText(R.string.congratulations_message);
		findViewById(R.id.message_activity_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		String key = ActivityUtils.isInHomeNetwork() ? "inhcongradsmsgstatus" : "oohcongradsmsgstatus";
		VmsBlackboard.getInstance().setCongratulationsMessageStatus(key, true);
		super.finish();
	}

	@Override
	public void cleanUpResources() {
	}
}
