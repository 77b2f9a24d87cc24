/*
 * Callbacks that DeviceListAdapterTablet invokes when a row's Transfer or Remove button is tapped,
 * passing the view, row position and device list.
 */
package com.jalrotor.appcollection.mm.msv.adapters;

import android.content.Context;
import android.view.View;

import com.jalrotor.appcollection.mm.msv.data.Device;

import java.util.List;

public interface DeviceListInterface {
	public void onTransferButtonClick(View v, int position,
			List<Device> deviceList);

	public void onRemoveButtonClick(View v, int position,
			List<Device> deviceList, Context context);
}
