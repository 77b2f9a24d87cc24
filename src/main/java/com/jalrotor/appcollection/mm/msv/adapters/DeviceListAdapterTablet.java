/*
 * Binds a list of Device records to tablet rows showing each device's description, a type label
 * looked up through CommonUtils and a fixed "authorized" status. Each row also has Remove and
 * Transfer buttons whose taps go to the DeviceListInterface given at construction, together with
 * the row's position and the current list. Both buttons appear only for portable devices whose
 * type is neither "FiOSTV" nor "STB"; Transfer is updated only while setCurrentDeviceStatus last
 * set false. Rows for non-portable devices are shown at half opacity.
 */
package com.jalrotor.appcollection.mm.msv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.data.Device;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.List;

/**
 * This class will be used as adapter view for displaying the Devices in MSV
 * cards
 */
public class DeviceListAdapterTablet extends BaseAdapter {

	private final static String CLASSTAG = DeviceListAdapterTablet.class
			.getSimpleName();
	private static final String LogPrefix = " " + CLASSTAG + ".";

	private final Context m_context;
	private List<Device> m_deviceList;
	private AlphaAnimation anim;
	ViewHolder holder;
	private DeviceListInterface mDeviceButtonclick;

	private boolean isCurrentDeviceRegistered;

	public DeviceListAdapterTablet(Context context, List<Device> list,
			DeviceListInterface deviceListInterface) {
		this.m_context = context;
		this.m_deviceList = list;
		// Starting and ending at alpha 0.5 with zero duration and fillAfter makes the animation a
		// constant half-opacity dim that stays applied.
		anim = new AlphaAnimation(0.5f, 0.5f);
		anim.setDuration(0);
		anim.setFillAfter(true);
		this.mDeviceButtonclick = deviceListInterface;

		MsvLog.v("FiOS", LogPrefix + " contents size - "
				+ m_deviceList.size());
	}

	@Override
	public int getCount() {
		return m_deviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_deviceList.get(position);
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so rows change only when the list
	 * view next redraws.
	 */
	public void setObject(Object objectType) {
		this.m_deviceList = (List<Device>) objectType;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Device device = m_deviceList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(m_context).inflate(
					R.layout.msv_device_list_item_tablet, null);
			holder = new ViewHolder();

			holder.mTxtDesc = (TextView) convertView
					.findViewById(R.id.devicemanagement_device_title);
			holder.mTxtDetails = (TextView) convertView
					.findViewById(R.id.devicemanagement_device_description);
			holder.mAuthorizedTextView = (TextView) convertView
					.findViewById(R.id.devicemanagement_device_status);
			holder.mRemoveButton = (Button) convertView
					.findViewById(R.id.devicemanagement_device_btn_action);
			holder.mTransferButton = (Button) convertView
					.findViewById(R.id.devicemanagement_device_btn_transfer);

			convertView.setTag(holder);

		}
		// The tag is read for fresh and recycled views alike, so both paths continue with the
		// holder stored on this view.
		holder = (ViewHolder) convertView.getTag();
		if (holder != null) {
			final String desc = device.getDescription();
			MsvLog.v(CLASSTAG, "desc" + desc);
			holder.mTxtDesc.setText(device.getDescription());
			holder.mTxtDetails.setText(m_context.getResources().getString(
					CommonUtils.getDeviceDescription(device.getType())));
			holder.mAuthorizedTextView.setText(R.string.authorized);

			// When the current device is registered, the Transfer button's visibility is not
			// touched and stays as the layout or a recycled row left it.
			if (!isCurrentDeviceRegistered) {
				if (!"FiOSTV".equalsIgnoreCase(device
						.getType())
						&& !device.getType().equalsIgnoreCase(
								"STB")
						&& device.getPortable()) {
					holder.mTransferButton.setVisibility(View.VISIBLE);
				} else {
					holder.mTransferButton.setVisibility(View.INVISIBLE);
				}
			}

			// A portable "Phone" device shows Remove, while an "STB" or non-portable device hides
			// it. INVISIBLE keeps the button's space, so the row layout does not shift.
			if (!device.getType()
					.equalsIgnoreCase("FiOSTV")
					&& !device.getType().equalsIgnoreCase(
							"STB")
					&& device.getPortable()) {
				holder.mRemoveButton.setVisibility(View.VISIBLE);

			} else {
				holder.mRemoveButton.setVisibility(View.INVISIBLE);
			}

			holder.mRemoveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The list argument is the adapter's field as it is at click time, so it
					// reflects any setObject call made after binding.
					mDeviceButtonclick.onRemoveButtonClick(v, position,
							m_deviceList, m_context);

				}
			});

			holder.mTransferButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDeviceButtonclick.onTransferButtonClick(v, position,
							m_deviceList);

				}
			});

		}
		// Non-portable rows are dimmed; portable rows have any dim effect from a recycled row
		// cleared.
		if (!device.getPortable()) {
			convertView.setAnimation(anim);
		} else {
			convertView.clearAnimation();
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTxtDesc;
		TextView mTxtDetails;
		TextView mAuthorizedTextView;
		private Button mRemoveButton;
		private Button mTransferButton;
	}

	/**
	 * Read only in getView, so it takes effect on rows bound after the call.
	 */
	public void setCurrentDeviceStatus(boolean isCurrentDevice) {

		this.isCurrentDeviceRegistered = isCurrentDevice;
	}

}
