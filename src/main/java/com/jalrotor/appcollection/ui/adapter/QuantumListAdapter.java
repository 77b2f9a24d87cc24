/*
 * Shows device names as ListView rows, one per entry in a list handed over through setDeviceList.
 * getView reuses a recycled row when one is given, reading its cached name view from the row's
 * tag, and inflates a new row with a fresh ViewHolder otherwise. Either way it then writes the
 * name of the device at that position.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.adapters.DeviceListAdapterTablet;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.vmsmob.data.QuantumDeviceData;

import java.util.List;

	public class QuantumListAdapter extends BaseAdapter {

		/** The Constant TAG. */
		private static final String CLASSTAG = DeviceListAdapterTablet.class
				.getSimpleName();

		/**
		 * Null until setDeviceList is called, and getCount then reports 0, so no row is requested
		 * while it is unset.
		 */
		private List<QuantumDeviceData.Device> mQuantumDeviceList;
		private Context mContext;
		ViewHolder holder;
		public QuantumListAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			int deviceCount = 0;
			if (mQuantumDeviceList != null) {
				deviceCount = mQuantumDeviceList.size();
			}
			return deviceCount;
		}

		public void setDeviceList(List<QuantumDeviceData.Device> list) {
			// Stores the caller's list itself and does not refresh any views, so a
			// notifyDataSetChanged call is needed before new contents show.
			this.mQuantumDeviceList = list;
		}

		@Override
		public Object getItem(int position) {
			return mQuantumDeviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.quantum_device_list_item, null);

				holder.mDeviceName = (FIOSTextView) convertView
						.findViewById(R.id.device_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder != null) {
				QuantumDeviceData.Device device = mQuantumDeviceList.get(position);
				holder.mDeviceName.setText(device.getDeviceName());
			}
			return convertView;
		}

	
		
		class ViewHolder {
			private TextView mDeviceName;
		}
	
	}
