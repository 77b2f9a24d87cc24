/*
 * Builds the About settings screen: a list of label and value rows for the user, device, app build
 * and activation details, followed by a privacy-policy footer. onActivityCreated sets the toolbar
 * title, gathers nine values into an array whose order must match the label string array, calls
 * init() to find the list and add the footer, then creates the adapter. onResume attaches that
 * adapter. The footer has a privacy message that opens the bootstrap PRIVACY_URL in a browser and,
 * when Nielsen is enabled, a row that opens the opt-out screen. onDestroyView drops the adapter,
 * list and activity references.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.OptOutActivity;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.NielsenUtils;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.tve.global.session.Session;

public class AboutSettingFragment extends SettingBaseFragment implements View.OnClickListener {
	private View mPrivacyLayoutFooter;
	private ListView mAboutList;

	/**
	 * Html.fromHtml turns the breaks and underline into styled text, and the %s takes the privacy
	 * URL.
	 */
	public final String PRIVACY_MESSAGE = "Acme Media respects your privacy. See our Privacy Policy at:<br><br><u>%s</u>";
	private AboutSettingAdapter mAboutlistAdapter;
	private AppCompatActivity mActivity;
	private FiosTVApplication m_app;

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about_setting, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TrackingUtils.setCurrentPage(new OmniNames("about setting"));
		mActivity = (AppCompatActivity)getActivity();
		//Update ActionBar title
        FIOSTextView tv = mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
        tv.setVisibility(View.VISIBLE);
        tv.setText(getResources().getString(R.string.action_bar_settings_about_title));

        m_app = (FiosTVApplication)mActivity.getApplication();
        
        //Track Page
        if (null == savedInstanceState) {
        	TrackingHelper.trackPageLoad();
        }

		String userId = FiosTVApplication.GetMsvAppData().getUserName();
		String deviceId = CommonUtils.getDeviceID(m_app);
		String appVersion = FiosTVApplication.getAppVersion();
		String buildNo = FiosTVApplication.getAppContext().getResources().getString(R.string.BUILD_NUMBER);
		String wanIp = Session.getActivation().getWanIp();
		String fipsCodeValue = Session.getActivation().getFipsCode();
		String epg_region = Session.getActivation().getEpgRegion();
		String previousVersion = VmsBlackboard.getInstance().getBoxBuildVersion();
		String stbVersion = FiosTVApplication.getActivityContext().getResources()
				.getString(R.string.compatible_stb_version);
		// A missing box build version is shown as "N/A" instead of an empty row.
		previousVersion = previousVersion == null ? "N/A" : previousVersion;
		String[] bundleValue = null;
		
		// A missing FIPS code becomes an empty string; the other values go in as returned.
		if (null != fipsCodeValue) {
			// Position i of this array is shown beside label i of the menu array, so this order
			// must follow the order of the labels in the resources.
			bundleValue = new String[] { userId, deviceId, appVersion, buildNo, wanIp, fipsCodeValue
					, epg_region, previousVersion, stbVersion  };
		} else {
			bundleValue = new String[] { userId, deviceId, appVersion, buildNo, wanIp, ""
					, epg_region, previousVersion, stbVersion };
		}

		// init adds the footer here, and the adapter is only set later in onResume, so the footer
		// is always added before the list has an adapter.
		init();

		mAboutlistAdapter = new AboutSettingAdapter(mActivity, bundleValue);
		
		setIndex(0);

		mCurrFragment = this;
	}
	
	@Override
	public void onResume() {
		TrackingUtils.setCurrentPage(new OmniNames("about setting"));
		super.onResume();
		mAboutList.setAdapter(mAboutlistAdapter);
	}

	private void init() {
		mAboutList = (ListView) mActivity.findViewById(R.id.list_about);
		// The footer is inflated with no parent, and the list supplies its layout parameters when
		// it is added as a footer view.
		mPrivacyLayoutFooter = LayoutInflater.from(mActivity).inflate(R.layout.privacy_policy_layout,null);		
		TextView privacyMsg = (TextView)mPrivacyLayoutFooter.findViewById(R.id.privacy_msg);
		privacyMsg.setMovementMethod(LinkMovementMethod.getInstance());

		LinearLayout neilsenLayout = (LinearLayout)mPrivacyLayoutFooter.findViewById(R.id.neilsen_privacy_layout);
		if (NielsenUtils.isNielsenEnabled()) {
			neilsenLayout.setVisibility(View.VISIBLE);
			// Only registered when Nielsen is enabled; otherwise the row is hidden and cannot be
			// tapped.
			neilsenLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), OptOutActivity.class));
				}
			});
		} else {
			neilsenLayout.setVisibility(View.GONE);
		}
		
		final String privacyUrl = CommonUtils.getBootStrapPropertyValue(mContext, "PRIVACY_URL");
		privacyMsg.setText(Html.fromHtml(String.format(PRIVACY_MESSAGE, privacyUrl, privacyUrl)));
		mAboutList.addFooterView(mPrivacyLayoutFooter);
		// Links inside the text do not react to taps; the listener below handles a tap anywhere on
		// the message by opening the URL in a browser.
		privacyMsg.setLinksClickable(false);
		privacyMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent viewIntent = new Intent();
				viewIntent.setAction(Intent.ACTION_VIEW);
				viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				viewIntent.setData(Uri.parse(privacyUrl));
				startActivity(viewIntent);
			}
		});
    }

    /**
     * Caches a row's two text views in its tag, so a recycled row does not search for them again.
     */
    static class ViewHolder {
        TextView mTitleTextView;
        TextView mValueTextView;
    }

    private class AboutSettingAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflator;
        String[] mArray;
        String[] mMenu;

        /**
         * Boolean.valueOf reads the isMarketBuild string: "true" in any letter case selects the
         * about_item labels, and any other value selects about_item_dev.
         */
        public AboutSettingAdapter(Context context, String[] values) {
            mArray = values;

            // Give custom view's container object to LayoutInflator
            mLayoutInflator = LayoutInflater.from(context);

            //get about menu
            if(Boolean.valueOf(context.getResources().getString(R.string.isMarketBuild))){
            	mMenu = getResources().getStringArray(R.array.about_item);
            }else{
            	mMenu = getResources().getStringArray(R.array.about_item_dev);
            }
        }

        @Override
        public int getCount() {
            // The row count comes from the label array, so mArray must hold at least as many
            // values as there are labels.
            return mMenu.length;
        }

		@Override
		public Object getItem(int position) {
			// Rows are built from the two arrays by position alone, so no item object or stable id
			// is provided.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            AboutSettingFragment.ViewHolder holder;

            // A new row is inflated only when the list has none to recycle; a recycled row already
            // carries its holder in its tag.
            if (itemView == null) {
                // If view is NULL,inflate the custom view by passing layout xml.
                itemView = mLayoutInflator.inflate(R.layout.about_list_item, null);

                //Creating object of ViewHolder class
                holder = new AboutSettingFragment.ViewHolder();

                //Typecasting views
                holder.mTitleTextView = (TextView) itemView.findViewById(R.id.txt_title);
                holder.mValueTextView = (TextView) itemView.findViewById(R.id.txt_value);

                //using setTag() and getTag() methods
                itemView.setTag(holder);
            }

        //Retriving objects stored in the view,using tag
            holder = (AboutSettingFragment.ViewHolder) itemView.getTag();

            if (holder != null) {
		        holder.mTitleTextView.setText(mMenu[position]);
		        holder.mValueTextView.setText(mArray[position]);
            }

            return itemView;
        }
    }

    @Override
    public void onDestroyView() {
    	// Any failure is logged instead of thrown, so super.onDestroyView still runs.
    	try {
    		mAboutlistAdapter = null;
    		if (mAboutList != null) {
    			// Detaches the adapter from the list before the references are dropped.
    			mAboutList.setAdapter(null);
    		}
    		mAboutList = null;
    		mAboutlistAdapter = null;
    		mActivity = null;
		} catch (Exception e) {
			MsvLog.e("FiOS", "exception occured in clean up resources", e);
		}
    	super.onDestroyView();
    }

	@Override
	public void cleanUpResources() {}
	
}
