/*
 * Shows a rental choice dialog with two checkboxes, "only this device" and "any device", which act
 * as a mutually exclusive pair. Pressing Download while online sends a Message to the caller's
 * Handler with arg1 set to 1 for this device or 0 for any device, then closes. The label wording
 * comes from the viewing-window hours and the formatted expiry date passed to the constructor.
 */
package com.jalrotor.appcollection.mm.msv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.AlertUtil;
import com.jalrotor.appcollection.utils.mm.MsvLog;

/**
 * This Class is responsible for Displaying Rental Options Dialog Items .
 * 
 */
public class RentalOptionsDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Button m_download;
	private Button m_btnCancel;
	private Context mContext;	
	private Handler handler;
	private CheckBox onThisDevice;
	private CheckBox onAnyDevice;
	/**
	 * Stays 24 when the constructor gets a null or empty string. Otherwise the string is parsed,
	 * and non-numeric text makes Integer.parseInt throw NumberFormatException from the
	 * constructor.
	 */
	private int m_viewingWindow = 24;
	/**
	 * Only an exact match with m_viewingWindow selects the 24-hour icon and wording in onCreate.
	 */
	private static int DEFAULT_RENTAL_VIEW_WINDOW = 24;
	/**
	 * Raw expiry string, formatted by getDate only when onCreate builds the "this device" label.
	 */
	private String productExpiryDate;	

	public RentalOptionsDialog(Context context, Handler handler, String strViewingWindow, String expiryDate) {
		super(context, R.style.Dialog);
		mContext = context;		
		this.handler = handler;
		productExpiryDate = expiryDate;

		if (!TextUtils.isEmpty(strViewingWindow)) {
			m_viewingWindow = Integer.parseInt(strViewingWindow);
		}
	}

	@Override
	public void onClick(View v) {
		// Get the tapped button ID
		int viewID = v.getId();
		MsvLog.v("RentalOptionsDialog", "View ID: " + viewID);
		// Pass the selected option through the handler
		Message msg = Message.obtain();
		switch (viewID) {
		case R.id.btn_download:
			// When offline, alert 1360 is shown and the dialog stays open. mContext is cast to
			// Activity, so a non-Activity context throws ClassCastException here.
			if(!CommonUtils.isConnectedToInternet()) {
				AlertUtil alertUtil = new AlertUtil();
				alertUtil.showAlert(1360, (Activity)mContext);
			} else {
				// "This device" takes precedence. arg1 becomes 1 for it and 0 for "any device".
				if (onThisDevice.isChecked()) {
					msg.arg1 = 1;
				} else if (onAnyDevice.isChecked()){
					msg.arg1 = 0;
				}

				// With neither box checked, no message is sent and the dialog stays open.
				if(onThisDevice.isChecked() || onAnyDevice.isChecked()) {
					// With no handler, the obtained Message is simply never sent and the dialog
					// still closes.
					if (handler != null) {
						handler.sendMessage(msg);
						dismiss();
					} else {
						dismiss();
					}
				}
			}

			break;
		case R.id.btn_Cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.msv_rental_options_dialog);

		m_download = (Button) findViewById(R.id.btn_download);
		m_download.setOnClickListener(this);

		m_btnCancel = (Button) findViewById(R.id.btn_Cancel);
		m_btnCancel.setOnClickListener(this);

		onThisDevice = (CheckBox) findViewById(R.id.onThisDevice);
		onThisDevice.setOnCheckedChangeListener(this);

		onAnyDevice = (CheckBox) findViewById(R.id.onAnyDevice);
		onAnyDevice.setOnCheckedChangeListener(this);

		// A box checked by the layout's initial state is disabled, so tapping it cannot leave
		// nothing selected. This matches the locking done in onCheckedChanged.
		if(onAnyDevice.isChecked()){
			onAnyDevice.setEnabled(false);
		}

		// Only exactly 24 swaps in the 24-hour icon. Any other value, such as 48 or 72, keeps the
		// layout's icon and the "48 hours" text.
		if(m_viewingWindow == DEFAULT_RENTAL_VIEW_WINDOW) {
			ImageView icon = (ImageView)findViewById(R.id.icon48hrs);
			icon.setImageResource(R.drawable.icon_24hours);
			onAnyDevice.setText("Download this title to any device to enjoy within next 24 hours.");
			onThisDevice.setText("Download this title to only this device to enjoy anytime before "+ getDate()
					+ ". This title will only be available on this device.");
		} else {
			onAnyDevice.setText("Download this title to any device to enjoy within next 48 hours.");
			onThisDevice.setText("Download this title to only this device to enjoy anytime before "+ getDate()
					+ ". This title will only be available on this device.");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uncheck events are ignored. The setChecked(false) calls below re-enter this listener
		// with isChecked false, so they cause no loop. Disabling the newly checked box stops the
		// user from unchecking it, so once a choice is made exactly one box stays selected.
		if(isChecked) {
			int checkedId = buttonView.getId();
			switch (checkedId) {
			case R.id.onThisDevice:
				onThisDevice.setChecked(true);
				onAnyDevice.setChecked(false);
				onThisDevice.setEnabled(false);
				onAnyDevice.setEnabled(true);
				break;
			case R.id.onAnyDevice:
				onThisDevice.setChecked(false);
				onAnyDevice.setChecked(true);
				onAnyDevice.setEnabled(false);
				onThisDevice.setEnabled(true);						
				break;

			default:
				break;
			}
		}		
	}
	/**
	 * Formats productExpiryDate with CommonUtils.ConvertDateToMDY for the "this device" labels.
	 */
	private String getDate() {		
		return CommonUtils.ConvertDateToMDY(productExpiryDate);
	}
}
