/*
 * Builds and fills the cells of a help grid. getInstance hands out one shared instance that is
 * created on first use under a class lock. getHelpViewForItem inflates a tablet or a phone layout,
 * chosen by AppUtils.isTabletDevice. initValues then sets that cell's icon, title and description
 * for a HELP item. Each HELP item carries an int code, and HELP.valueOf(int) turns a code back
 * into an item.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.ui.AppUtils;

public class HelpGridViewProvider
{
	private static HelpGridViewProvider helpGridViewProvider = null;
	private LayoutInflater mLayoutInflater = null;

	/**
	 * Get the Instance for Help Grid View Provider.
	 * 
	 * @return HelpGridViewProvider object
	 */
	public static HelpGridViewProvider getInstance()
	{
		// The null check and the creation both run inside the class lock, so concurrent first
		// calls still create only one instance; every later call also takes the lock.
		synchronized (HelpGridViewProvider.class)
		{
			if (helpGridViewProvider == null)
			{
				helpGridViewProvider = new HelpGridViewProvider();
			}

		}
		return helpGridViewProvider;
	}

	/**
	 * help_grid_item xml layout for Grid.
	 * 
	 * @param context
	 *            the Activity context
	 * @return the help_grid_item view
	 */
	public View getHelpViewForItem(Context context)
	{
		// The inflater is taken from the context passed in on each call and is not kept.
		LayoutInflater layoutInflater = (LayoutInflater) (context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		boolean isTabletDevice = AppUtils.isTabletDevice(context);
		// Inflating with a null parent returns the layout's root without attaching it to any
		// container, so the caller has to add it to the grid.
		return (isTabletDevice) ? layoutInflater.inflate(
				R.layout.help_grid_item, null) : layoutInflater.inflate(
				R.layout.help_grid_item_phone, null);

	}

	/**
	 * initialize the help_grid_item's layout.
	 * 
	 * @param view
	 *            the help_grid_item's view
	 * @param helpItem
	 *            the help item
	 */
	public void initValues(View view, HELP helpItem)
	{
		// The view must contain these three ids, because the switch below calls into them without
		// a null check.
		ImageView vHelpIcon = (ImageView) view.findViewById(R.id.iv_help_icon);
		TextView vHelpItemTitle = (TextView) view.findViewById(R.id.tv_help_title);
		TextView vHelpItemDesc = (TextView) view.findViewById(R.id.tv_help_description);

		// Switching on a null helpItem throws a NullPointerException.
		switch (helpItem)
		{
			case TROUBLESHOOT:
				vHelpIcon.setBackgroundResource(R.drawable.faq_icon);
				vHelpItemTitle.setText(R.string.str_help_faq);
				vHelpItemDesc.setText(R.string.troubleshooting_description);
				break;
			case WHATS_NEW:
				vHelpIcon.setBackgroundResource(R.drawable.guide_icon);
				vHelpItemTitle.setText(R.string.guide);
				vHelpItemDesc.setText(R.string.guide_description);
				break;
			case SEND_FEEDBACK:
				vHelpIcon.setBackgroundResource(R.drawable.send_feedback_icon);
				vHelpItemTitle.setText(R.string.feedback);
				vHelpItemDesc.setText(R.string.feedback_description);
				break;
			case REPORT_A_BUG_N_TRACK_ISSUE:
				vHelpIcon.setBackgroundResource(R.drawable.report_n_track_issue);
				vHelpItemTitle.setText(R.string.report_a_bug_n_track_issue);
				vHelpItemDesc.setText(R.string.report_a_bug_n_track_issue_description);
				break;
			case FIOS_MOBILE_SUPPORT:
				vHelpIcon.setBackgroundResource(R.drawable.mobile_support_icon);
				vHelpItemTitle.setText(R.string.fios_online_community);
				vHelpItemDesc.setText(R.string.fios_support_description);
				break;
			case VMS_TROUBLESHOOT:
				vHelpIcon.setBackgroundResource(R.drawable.troubleshooting_icon);
				vHelpItemTitle.setText(R.string.vms_troubleshooting_title);
				vHelpItemDesc.setText(R.string.vms_troubleshooting_description);
				break;
			// UNKNOWN and any other item leave the three views untouched, so a reused cell keeps
			// the icon and text it showed before.
			case UNKNOWN:
			default:
				break;
		}
	}

	/**
	 * HELP items.
	 */
	public enum HELP
	{
		UNKNOWN(-9000), TROUBLESHOOT(9001), WHATS_NEW(9002), SEND_FEEDBACK(9003), REPORT_A_BUG_N_TRACK_ISSUE(
				9004), FIOS_MOBILE_SUPPORT(9006), VMS_TROUBLESHOOT(9007);
		private int value;

		private HELP(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return this.value;
		}

		/**
		 * Scans the constants in declaration order. For example, valueOf(9003) returns
		 * SEND_FEEDBACK, while 9005 or any other unlisted code returns UNKNOWN.
		 */
		public static HELP valueOf(int value)
		{
			for (HELP item : values())
			{
				if (item.getValue() == value)
				{
					return item;
				}
			}
			return UNKNOWN;
		}
	};
}
