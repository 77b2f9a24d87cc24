/*
 * Builds the settings screen as a list of section names, filtered by feature flags, and opens the
 * chosen section. On extra-large tablets a click swaps a detail fragment into the shared content
 * area through addFragment. On other devices the click starts a separate activity instead.
 * onActivityCreated creates the detail fragments and fills the adapter, onResume attaches it, and
 * onItemClick routes by the clicked row's text, recording the shown fragment in mCurrFragment.
 * setIndex turns an outside index into the row the adapter highlights, and the logout row goes
 * through toLogout to a confirm dialog whose result receiver logs the user out.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.SettingsListItem;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.device.DeviceManagerActivityCommon;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.FiosQuantumAccessActivity;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.activity.ParentalControlPinContainerActivity;
import com.jalrotor.appcollection.ui.activity.QuantumUpgradeActivity;
import com.jalrotor.appcollection.ui.activity.SettingsAboutActivity;
import com.jalrotor.appcollection.ui.activity.SettingsManageVideoQualityActivity;
import com.jalrotor.appcollection.ui.activity.SettingsMySetTopBoxesActivity;
import com.jalrotor.appcollection.ui.activity.SettingsPreferencesActivity;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("deprecation")
public class SettingBaseFragment extends BaseFragment
		implements AdapterView.OnItemClickListener, ParentalControlPinResponseListener {
	private final static String TAG = SettingBaseFragment.class
			.getSimpleName();

	public static final int EUM_DEFAULT = 0;
	public static final int EUM_STAGING = 1;
	public static final int EUM_PRODUCTION = 2;

	/**
	 * Title view for subclasses; it is not assigned or read in this class.
	 */
	protected FIOSTextView title;

	public ListView mMenuList;
	private SettingsListAdapterTablet mSettingmenulistAdapter;
	private FragmentActivity mActivity;
	private PreferencesSettingFragment mPreferencesSettingFragment;
	/**
	 * mCurrFragment is the detail fragment last placed in the content area; onItemClick compares
	 * against it so a section that is already shown is not replaced again. mPrevFragment is not
	 * used here.
	 */
	public Fragment mCurrFragment, mPrevFragment;
	private NetworkSettingFragment mNetworkSettingFragment;
	private AboutSettingFragment mAboutSettingFragment;
	private DeviceManagementSettingFragment mDeviceManagementSettingFragment;
	private ParentalControlSettingFragment mParentalControlSettingFragment;
	private FiosQuantumAccessFragment mQuantumAccessFragment;

	/**
	 * Side menu container, hidden on phones and seven-inch tablets in onActivityCreated.
	 */
	public LinearLayout mSettingSideMenuLayout;

	/**
	 * Row position that getView highlights on large tablets. It starts at row 1 and changes only
	 * through setIndex.
	 */
	private int mIndex = 1;

	private FiosPrefManager mFiosPrefManager;

	private EditText mRegionIdEditText;
	private RelativeLayout mRegionIdLayout;
	private Button mApplyButton, mResetButton;
	private SettopBoxFragment mSettopBoxFragment;
	private QuantumUpgradeFragment mQuantumUpgradeFragment;

	private boolean mIsAirplaneEnabled = false;
	private Dialog mOfflineModeAlertDialog;
	private boolean mIsOfflineModeAlertDialogShown = false;
	/**
	 * Set-top boxes captured once in onActivityCreated; the DVR-to-Go branch of onItemClick
	 * decides by whether this list is non-empty.
	 */
	private List<SettopBox> mDVRList;

	/**
	 *
	 * Constructor for SettingBaseFragment
	 */
	public SettingBaseFragment() {
		// Registers this fragment under the settings fragment ID so the host can identify it.
		setID(AppConstants.FRAGMENT_SETTINGS);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// On extra-large tablets the search action is removed from the options menu while settings
		// is shown; a missing item is ignored.
		if (AppUtils.isTabletXLargeDevice(mContext)) {
			MenuItem itemSearch = menu.findItem(R.id.menu_search);
			if(itemSearch!=null){
				itemSearch.setVisible(false);
			}
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity and preference manager are kept in fields because the adapter, dialogs and
		// addFragment all use mActivity later.
		mActivity = getActivity();
		mFiosPrefManager = FiosPrefManager
				.getPreferenceManager(getActivity().getApplicationContext());

		setHasOptionsMenu(true);
		showDevSetting();

		// Every detail fragment except the set-top box one is created once per view here and
		// reused on each click, which lets the identity checks in onItemClick work.
		mDeviceManagementSettingFragment = new DeviceManagementSettingFragment();
		mAboutSettingFragment = new AboutSettingFragment();
		mNetworkSettingFragment = new NetworkSettingFragment();
		mParentalControlSettingFragment = new ParentalControlSettingFragment();
		mPreferencesSettingFragment = new PreferencesSettingFragment();

		mQuantumAccessFragment = new FiosQuantumAccessFragment();
		mQuantumUpgradeFragment = new QuantumUpgradeFragment();

		mMenuList = (ListView) mActivity.findViewById(R.id.list_menu);
		// added setting side menu for tablet
		mSettingSideMenuLayout = (LinearLayout) mActivity
				.findViewById(R.id.setting_side_menu);

		// The side menu is shown only on tablets that are not seven-inch, matching the devices
		// where getView applies the highlight colours.
		if (!AppUtils.isTabletDevice(mActivity) || AppUtils.isSevenInchTablet(mActivity)) {
			if (mSettingSideMenuLayout != null) {
				mSettingSideMenuLayout.setVisibility(View.GONE);
			}
		}
		mMenuList.setOnItemClickListener(this);

		String[] settingMenu;
		// The sales flavor reads a separate menu string array; the filtering below applies to both
		// arrays.
		if (FiosTVApplication.isFlavorSales()) {
			settingMenu = getResources().getStringArray(
					R.array.list_setting_menu_demo_tab);
		} else {
			settingMenu = getResources().getStringArray(
					R.array.list_setting_menu_tab);
		}
		mSettingmenulistAdapter = new SettingsListAdapterTablet();
		// Rows are filtered by exact title text. For example, with VOD disabled, DVR enabled and
		// no enforced VMS, both the VOD Device Management row and the DVR-to-Go row are dropped.
		// Later adapter positions then no longer match positions in the source array.
		for (int i = 0; i < settingMenu.length; i++) {
			// if VOD is disabled then item is not added to the menu.
			if(TextUtils.equals("VOD Device Management",settingMenu[i]) && !Session.getFeatureConfiguration().isVodEnabled()){
				continue;
			}
			// isDvrEnabled returns a boxed Boolean, so it is unboxed here before being negated.
			if (TextUtils.equals("My Set-Top Boxes",settingMenu[i]) && !Session.getFeatureConfiguration().isDvrEnabled().booleanValue()) {
				continue;
			}
			// DVR-to-Go is added only for enforced VMS, and the continue keeps it from being added
			// a second time by the general add below.
			if (settingMenu[i].equalsIgnoreCase("DVR-to-Go")){
				if(VmsMobilityController.getInstance().isEnforcedVms()) {
					mSettingmenulistAdapter.addItem(new SettingsListItem(settingMenu[i],
							null));
				}
				continue;
			}
			mSettingmenulistAdapter.addItem(new SettingsListItem(settingMenu[i],
					null));
		}
		// This snapshot is not refreshed later in this class, so boxes that change after this
		// point are not seen by onItemClick.
		mDVRList = StreamPortal.getInstance().getSetTopBoxes();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is attached on every resume rather than once, so the list is rebound
		// whenever the screen comes back.
		mMenuList.setAdapter(mSettingmenulistAdapter);
	}

	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		// Forces all visible rows to redraw, so highlight and enabled state are recomputed through
		// getView.
		mSettingmenulistAdapter.notifyDataSetChanged();

		// Routing is by the row's display text, compared case-insensitively, because adapter
		// positions shift when rows are filtered out.
		String item = mSettingmenulistAdapter.getItemName(position);
		if (item.equalsIgnoreCase("My Set-Top Boxes")) {
			if (AppUtils.isTabletXLargeDevice(mContext)) {
				// A new SettopBoxFragment with argument 4 is built on each click, and VAS accounts
				// get no fragment at all.
				mSettopBoxFragment = new SettopBoxFragment(4);
				if (mSettopBoxFragment != mCurrFragment) {
					if (!FiosTVApplication.isVASAccount()) {
						if (addFragment(mSettopBoxFragment,
								R.id.fragment_content,
								AppConstants.FRAGMENT_SETTING_SETTOPBOX, false, position))
							mCurrFragment = mSettopBoxFragment;
					}
				}
			} else {
				Intent startPreferenceActivityIntent 
									= new Intent(FiosTVApplication.getAppContext(),
												 SettingsMySetTopBoxesActivity.class);
				getActivity().startActivity(startPreferenceActivityIntent);
			}
		} else if (item
				.equalsIgnoreCase("VOD Device Management")) {
			if (AppUtils.isTabletXLargeDevice(mContext)) {
				if (mDeviceManagementSettingFragment != mCurrFragment) {
					if (addFragment(mDeviceManagementSettingFragment,
							R.id.fragment_content,
							AppConstants.FRAGMENT_SETTING_DEVICEMANAGEMENT,
							false, position))
						mCurrFragment = mDeviceManagementSettingFragment;
				}
			} else {
				Intent startPreferenceActivityIntent 
									= new Intent(FiosTVApplication.getAppContext(),
												 DeviceManagerActivityCommon.class);
				getActivity().startActivity(startPreferenceActivityIntent);
			}
		} else if (item
				.equalsIgnoreCase("Manage Video Quality")) {
			if (AppUtils.isTabletXLargeDevice(mContext)) {
				if (mNetworkSettingFragment != mCurrFragment) {
					if (addFragment(mNetworkSettingFragment,
							R.id.fragment_content,
							AppConstants.FRAGMENT_SETTING_NETWORK, false, position))
						mCurrFragment = mNetworkSettingFragment;
				}
			} else {
				Intent startPreferenceActivityIntent = new Intent(
						FiosTVApplication.getAppContext(),
						SettingsManageVideoQualityActivity.class);
				getActivity().startActivity(startPreferenceActivityIntent);
			}
		} else if (item.equalsIgnoreCase("About")) {
			if (AppUtils.isTabletXLargeDevice(mContext)) {
				if (mAboutSettingFragment != mCurrFragment) {
					if (addFragment(mAboutSettingFragment,
							R.id.fragment_content,
							AppConstants.FRAGMENT_SETTING_ABOUT, false, position))
						mCurrFragment = mAboutSettingFragment;
				}
			} else {
				Intent startPreferenceActivityIntent = new Intent(
						FiosTVApplication.getAppContext(),
						SettingsAboutActivity.class);
				getActivity().startActivity(startPreferenceActivityIntent);
			}
		} else if (item
				.equalsIgnoreCase("Parental Control")) {
			if (AppUtils.isTabletXLargeDevice(mContext)) {
				// Parental control is matched by type rather than identity, and it is the only
				// section added with back-stack set to true, so Back can leave it.
				if (!(mCurrFragment instanceof ParentalControlSettingFragment)) {
					if (addFragment(mParentalControlSettingFragment,
							R.id.fragment_content,
							AppConstants.FRAGMENT_SETTING_PARENTAL_CONTROL, true, position)) {
						mCurrFragment = mParentalControlSettingFragment;
					}
				}
			} else {
				Intent startPreferenceActivityIntent 
										= new Intent(FiosTVApplication.getAppContext(),
													ParentalControlPinContainerActivity.class);
				// The container activity is told that its fragment is not a child fragment.
				startPreferenceActivityIntent.putExtra("isChildFragment", false);
				getActivity().startActivity(startPreferenceActivityIntent);
			}
		} else if (item
				.equalsIgnoreCase("Preferences")) {
			if (AppUtils.isTabletXLargeDevice(mContext)) {
				if (mPreferencesSettingFragment != mCurrFragment) {
					if (addFragment(mPreferencesSettingFragment,
							R.id.fragment_content,
							AppConstants.FRAGMENT_SETTING_PREFERENCES, false, position))
						mCurrFragment = mPreferencesSettingFragment;
				}
			} else {
				Intent startPreferenceActivityIntent 
										= new Intent(FiosTVApplication.getAppContext(),
													 SettingsPreferencesActivity.class);
				getActivity().startActivity(startPreferenceActivityIntent);
			}
		} else if (item
				.equalsIgnoreCase("DVR-to-Go")) {
			if (AppUtils.isTabletXLargeDevice(mContext)) {
				// hide fragment page initially for non-quantum User unless he has DVR
				if ((mDVRList != null && mDVRList.size() > 0) || (VmsMobilityController.getInstance().isEnforcedVms())) {
					if (VmsMobilityController.getInstance().isEnforcedVms() || VmsMobilityController.getInstance().isQuantumUser()) {
						if (mQuantumAccessFragment != mCurrFragment) {
							if (addFragment(mQuantumAccessFragment,
									R.id.fragment_content,
									AppConstants.FRAGMENT_FIOS_QUANTUM_ACCESS, false,
									position))
								mCurrFragment = mQuantumAccessFragment;
						}
					} else {
						if (mQuantumUpgradeFragment != mCurrFragment) {
							if (addFragment(mQuantumUpgradeFragment,
									R.id.fragment_content,
									AppConstants.FRAGMENT_FIOS_QUANTUM_ACCESS, false,
									position))
								mCurrFragment = mQuantumUpgradeFragment;
						}
					}
				} else {
					mSettopBoxFragment = new SettopBoxFragment(2);
					if (mSettopBoxFragment != mCurrFragment) {
						if (!FiosTVApplication.isVASAccount()) {
							if (addFragment(mSettopBoxFragment,
									R.id.fragment_content,
									AppConstants.FRAGMENT_FIOS_QUANTUM_ACCESS, false,
									position))
								mCurrFragment = mSettopBoxFragment;
						}
					}
				}
			} else {
				// The phone path follows the same decision as the tablet path but launches
				// activities. Enforced VMS goes to the access screen. With boxes present,
				// non-quantum users see the upgrade screen and quantum users see the access
				// screen. With no boxes the set-top box list opens, flagged as coming from quantum
				// access settings.
				if (VmsMobilityController.getInstance().isEnforcedVms()) {
					Intent fiosQuantumAccessIntent 
							= new Intent(FiosTVApplication.getAppContext(),
										 FiosQuantumAccessActivity.class);
					getActivity().startActivity(fiosQuantumAccessIntent);
				} else {
					if (mDVRList != null && mDVRList.size() > 0) {
						if (!VmsMobilityController.getInstance().isQuantumUser()) {
							Intent quantumUpgradeIntent 
									= new Intent(FiosTVApplication.getAppContext(),
												 QuantumUpgradeActivity.class);
							quantumUpgradeIntent.putExtra("isFromQuantumGrid", false);
							quantumUpgradeIntent.putExtra("isFromSideMenu", true);
							// This call uses the fragment's own startActivity, while the other
							// branches go through getActivity().
							startActivity(quantumUpgradeIntent);
						} else {
							Intent fiosQuantumAccessIntent 
									= new Intent(FiosTVApplication.getAppContext(),
												 FiosQuantumAccessActivity.class);
							getActivity().startActivity(fiosQuantumAccessIntent);
						}
					} else {
						Intent startPreferenceActivityIntent 
											= new Intent(FiosTVApplication.getAppContext(),
														 SettingsMySetTopBoxesActivity.class);
						startPreferenceActivityIntent.putExtra("isFromQuantumAccessSettings", true);
						getActivity().startActivity(startPreferenceActivityIntent);
					}
				}
			}
		}

		// The tracking label is read from a separate array by the clicked row position,
		// lowercased, and prefixed with the settings section text.
		if (getActivity() != null) {
			TrackingHelper.trackSettingsInteractions("settings section:"
					+ getActivity().getResources().getStringArray(R.array.setting_menu_tab_for_tracking)[position]
					.toLowerCase());
		}
	}

	/**
	 * Returns true when the caller may record the fragment as current. Under HomeActivity, a
	 * parental block shows the level-selection dialog and returns false; otherwise the fragment
	 * replaces whatever is in R.id.fragment_content, ignoring containerId. Under the PIN container
	 * activity, only the block check runs and nothing is placed. Under any other host it returns
	 * true without doing anything.
	 */
	public boolean addFragment(Fragment fragment, int containerId,
			String fragmentTag, boolean isAddtoBackStack, int position) {
		boolean result = true;
		if ((mActivity instanceof HomeActivity)) {
			if (((HomeActivity) mActivity).isUserBlocked(null)) {
				CommonUtils.showParentalLevelSelectionDialog(mActivity);
				result = false;
			} else {
				((HomeActivity) mActivity).replaceFragment(R.id.fragment_content,
						fragment, fragmentTag, isAddtoBackStack);
			}
		} else if((mActivity instanceof ParentalControlPinContainerActivity)){
			if (((ParentalControlPinContainerActivity) mActivity).isUserBlocked(null)) {
				CommonUtils.showParentalLevelSelectionDialog(mActivity);
				result = false;
			}
		}
		return result;
	}

	/**
	 * Holds the inflated child views in the row's tag. Item rows fill only mTitle and logout rows
	 * fill only mbtnLogout, so the unused field stays null.
	 */
	static class ViewHolder {
		public Button mbtnLogout;
		TextView mTitle;
	}

	/**
	 * List adapter over SettingsListItem rows. It is an inner class because it reads mActivity,
	 * mIndex and toLogout from the enclosing fragment, so it must be built after onActivityCreated
	 * sets mActivity.
	 */
	class SettingsListAdapterTablet extends BaseAdapter {
		private List<SettingsListItem> mItems = new ArrayList<SettingsListItem>();
		private LayoutInflater mInflater;

		public SettingsListAdapterTablet() {
			mInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void addItem(final SettingsListItem item) {
			mItems.add(item);
		}

		/**
		 * Replaces the backing list by reference, not by copying; the caller still owns the list
		 * it passes.
		 */
		public void setListItems(List<SettingsListItem> list) {
			mItems = list;
		}

		public int getCount() {
			return mItems.size();
		}

		public Object getItem(int position) {
			return mItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reports every row as enabled only when both DVR and VOD features are on; otherwise it
		 * returns false.
		 */
		public boolean areAllItemsEnabled() {
			if (Session.getFeatureConfiguration().isDvrEnabled() && Session.getFeatureConfiguration().isVodEnabled()) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isSelectable(int position) {
			return mItems.get(position).isSelectable();
		}

		/**
		 * getItemViewType returns only 0 or 1, and getViewTypeCount reports 2, so the list
		 * recycles item rows and logout rows separately.
		 */
		private static final int TYPE_ITEM = 0;
		private static final int TYPE_LOGOUT = 1;
		private static final int TYPE_SEPARATOR = 1;
		private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

		/**
		 * A row whose title equals Logout, ignoring case, is drawn with the logout layout; every
		 * other row uses the item layout.
		 */
		public int getItemViewType(int position) {
			if (getItemName(position).equalsIgnoreCase(
					"Logout")) {
				return TYPE_LOGOUT;
			}
			return TYPE_ITEM;
		}

		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder viewHolder = null;
			View view = convertView;
			SettingsListItem listItem = mItems.get(position);
			// New rows are inflated by type and their holder is stored in the tag. A recycled
			// convertView is reused with its stored holder, and it already has the right layout
			// because recycling follows the view type.
			if (view == null) {
				viewHolder = new ViewHolder();
				switch (type) {
				case TYPE_ITEM:
					view = mInflater.inflate(R.layout.setting_tab_menu, null);
					viewHolder.mTitle = (TextView) view
							.findViewById(R.id.menu_title_textview);
					break;
				case TYPE_LOGOUT:
					view = mInflater.inflate(R.layout.logout_setting, null);
					viewHolder.mbtnLogout = (Button) view
							.findViewById(R.id.settings_btn_logout);
					// The logout button handles its own click through toLogout, separately from
					// the list's item click.
					viewHolder.mbtnLogout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							toLogout();
						}
					});
					break;
				}
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// Highlighting applies only on large tablets, where the side menu is visible. The row
			// at mIndex gets the selected text colour and background, and every other row is
			// reset, which recycled rows need.
			if (type == TYPE_ITEM && (AppUtils.isTabletDevice(mActivity)) && !(AppUtils.isSevenInchTablet(mActivity))) {
				if (mIndex == position) {
					viewHolder.mTitle.setTextColor(mActivity.getResources().getColor(R.color.menu_text_selected));
					view.setBackgroundResource(R.color.setting_row_selected);
				} else {
					viewHolder.mTitle.setTextColor(mActivity.getResources().getColor(R.color.BlackColor));
					view.setBackgroundResource(R.color.TransparentColor);
				}
			}
			// Setting Data with Model Object
			if (viewHolder.mTitle != null) {
				if (type != TYPE_LOGOUT) {
					viewHolder.mTitle.setText(listItem.getText().toString());
					MsvLog.i(TAG, "Text..... " + listItem.getText());
					// Row 4 for VAS accounts stays enabled, focusable and clickable, but with grey
					// text.
					if (position == 4 && FiosTVApplication.isVASAccount()) {
						view.setEnabled(true);
						view.setFocusable(true);
						view.setClickable(true);
						viewHolder.mTitle.setEnabled(true);
						viewHolder.mTitle.setTextColor(getResources().getColor(R.color.grey));
					} else {
						// On phones and seven-inch tablets the title colour comes from a selector
						// XML resource. If parsing fails the error is logged and the default
						// colour is kept.
						if (AppUtils.isSevenInchTablet(mActivity)|| !(AppUtils.isTabletDevice(mActivity))) {
							XmlResourceParser xrp = getResources().
									getXml(R.drawable.setting_list_textview_selector);
							try {
								ColorStateList colorStateList = ColorStateList
										.createFromXml(getResources(), xrp);
								viewHolder.mTitle
										.setTextColor(colorStateList);
							} catch (XmlPullParserException e) {
								MsvLog.e("FiOS",e);
							} catch (IOException e) {
								MsvLog.e("FiOS",e);
							}
						}
						// All other rows are made not enabled, focusable or clickable at the view
						// level.
						view.setEnabled(false);
						view.setFocusable(false);
						view.setClickable(false);
						viewHolder.mTitle.setEnabled(false);
					}
					
					// Uses the title text already set on the view to give the row a fixed view ID.
					setAccissibilityId(viewHolder.mTitle.getText().toString(),view);
				} 
			}

			return view;
		}

		/**
		 * Get Item Name For Position
		 * 
		 * @param position
		 * @return the name of position
		 */
		public String getItemName(int position) {
			// Returns null when the position is past the end or the list is null, so callers must
			// expect null.
			if (mItems != null && mItems.size() > position) {
				return mItems.get(position).getText();
			}
			return null;
		}

		public boolean areAllItemsSelectable() {
			return true;
		}
	}

	@Override
	public void cleanUpResources() {

	}

	public boolean isParentalControlSettingsDisplaying() {
		Fragment currentFragment = null;
		if (mActivity != null && mActivity instanceof HomeActivity) {
			currentFragment = ((HomeActivity) mActivity)
					.getCurrentFragment();
		}
		// Reports true only when the host is HomeActivity and its current fragment is the parental
		// control settings fragment; other hosts always give false.
		return (currentFragment != null && currentFragment instanceof ParentalControlSettingFragment);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Apply stores the region ID text as typed, and reset clears both the text field and the
		// stored value. Both use mRegionIdEditText, which this class never assigns.
		case R.id.applybtn:
			mFiosPrefManager.setAppliedRegionId(mRegionIdEditText.getText()
					.toString());
			break;
		case R.id.resetbtn:
			mRegionIdEditText.setText("");
			mFiosPrefManager.resetAppliedRegionId();
			break;

		default:
			break;
		}
	}

	private void showDevSetting() {

	}

	/**
	 * Switching on a String compares exactly and is case-sensitive, unlike the equalsIgnoreCase
	 * routing in onItemClick. A title that matches no case keeps its existing view ID.
	 */
	private void setAccissibilityId(String text, View view) {
		switch(text){
		case "My Set-Top Boxes":
			view.setId(R.id.settings_menu_mysettopboxes);
			break;
				
		case "Device Management":
			view.setId(R.id.settings_menu_devicemanagement);
			break;
					
		case "Manage Video Quality":
			view.setId(R.id.settings_menu_managevideoquality);
			break;
					
		case "About":
			view.setId(R.id.settings_menu_about);
			break;
						
		case "Parental Control":
			view.setId(R.id.settings_menu_parentalcontrol);
			break;
							
		case "Preferences":
			view.setId(R.id.settings_menu_preferences);
			break;
		}
	}



	/**
	 * Shows a no-network dialog. The positive button turns on offline browsing, broadcasts
	 * CLOSEHOMEACTIVITY with FINISH set, and opens the downloaded-content activity. The retry
	 * button dismisses the dialog and, if still offline, builds and shows a fresh one by calling
	 * this method again.
	 */
	private void showOfflineMessageDialog() {
		FiOSAlertDialog.Builder nwBuilder = new FiOSAlertDialog.Builder(
				mActivity);
		nwBuilder
				.setMessage(getResources().getString(R.string.NO_NETWORK));
		nwBuilder.setPositiveButton(
				getString(R.string.go_to_my_library),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						CommonUtils.setBrowseOfflineMode(true);

						Intent intent = new Intent("CLOSEHOMEACTIVITY");
						intent.putExtra("FINISH", true);
						mActivity.sendBroadcast(intent);

						ActivityUtils
								.launchDownloadedDataActivity(mActivity);

					}

				});

		nwBuilder.setNegativeButton(getString(R.string.retry),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (CommonUtils.isConnectedToInternet() == false) {
							mOfflineModeAlertDialog.dismiss();
							showOfflineMessageDialog();
						} else {
							mOfflineModeAlertDialog.dismiss();
						}
					}
				});
		mOfflineModeAlertDialog = nwBuilder.create();
		mOfflineModeAlertDialog.setCancelable(true);
		mOfflineModeAlertDialog.show();
		// The key listener is set after show, and the shown flag is set here; the flag is not
		// cleared anywhere in this class.
		mOfflineModeAlertDialog
				.setOnKeyListener(CommonUtils.SearchKeyListener);
		mIsOfflineModeAlertDialogShown = true;
	}

	/**
	 * Turns an outside menu index into the row position after filtering. Without enforced VMS and
	 * an index above 2: with VOD and DVR enabled, index 5 gives 4; with VOD disabled, 5 gives 3;
	 * with both disabled, 5 gives 2. An index of 2 or less falls through to the lower block and,
	 * since it is below 3, stays unchanged.
	 */
	public void setIndex(int index) {
		/*
		 * Without enforced VMS the DVR-to-Go item is not in the menu, so
		 * indexes past it shift by one more.
		 */
		if(!VmsMobilityController.getInstance().isEnforcedVms()){
			MsvLog.i(TAG, "Quantum:: setIndex():: Don't add FiOS Quantum TV item to settings if user is not a QuantumUser, so further menu items indexes will decreased by 1.");
			if(index > 2){
				if(index >= 3 && !Session.getFeatureConfiguration().isVodEnabled()){
					mIndex = index - (index >= 4 && !Session.getFeatureConfiguration().isDvrEnabled() ? 3 : 2);
				} else {
					mIndex = index - (index >= 4 && !Session.getFeatureConfiguration().isDvrEnabled() ? 2 : 1);
				}
				MsvLog.i(TAG, "Quantum:: setIndex()::non quantum user: index:: " + mIndex);
				return;
			}
		} 
		// With enforced VMS, index 4 becomes 3 when only VOD is disabled and 2 when both VOD and
		// DVR are disabled.
		if(index >= 3 && !Session.getFeatureConfiguration().isVodEnabled()){
			mIndex = index - (index >= 4 && !Session.getFeatureConfiguration().isDvrEnabled() ? 2 : 1);
		} else {
			mIndex = index - (index >= 4 && !Session.getFeatureConfiguration().isDvrEnabled() ? 1 : 0);
		}
		MsvLog.i(TAG, "Quantum:: setIndex():: index:: " + mIndex);
	}

	public int getIndex() {
		return mIndex;
	}

	/**
	 * A null handler makes onReceiveResult run on whichever thread sends the result. Only the
	 * positive button result logs out and logs in again; any other code is ignored.
	 */
	private ResultReceiver mLogoutResultReceiver = new ResultReceiver(null) {
		protected void onReceiveResult(int resultCode,
				Bundle resultData) {
			if ((resultCode == AppConstants.POSITIVE_BUTTON_CLICKED)) {
				Session.logoutAndLogin(mActivity);
			} else {
				return;
			}
		}
	};

	/**
	 * In the sales flavor logout does nothing. Otherwise a confirm/cancel dialog is shown, and its
	 * result goes to mLogoutResultReceiver.
	 */
	public void toLogout() {
		if (!FiosTVApplication.isFlavorSales()) {
			CommonUtils.showFiOSAlertDialog(
					AppConstants.ALERT_DIALOG_DEFAULT,
					mLogoutResultReceiver,
					getString(R.string.options_logout_confirm),
					getString(R.string.options_logout_info),
					0,
					getResources().getString(R.string.btn_str_confirm),
					getResources().getString(R.string.btn_str_cancel),
					"", false, true, mActivity);
		}
	}

	/**
	 * Consumes only the first press of the search key, with repeat count 0, while a dialog is
	 * open; every other key event is passed on by returning false.
	 */
	DialogInterface.OnKeyListener searchKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			return keyCode == KeyEvent.KEYCODE_SEARCH
					&& event.getRepeatCount() == 0;
		}
	};

	/**
	 * Drops the list, adapter, side menu and detail fragment references so the destroyed view is
	 * not held. onActivityCreated rebuilds them when the view is created again. Any exception
	 * during this is logged, so super.onDestroyView always runs.
	 */
	@Override
	public void onDestroyView() {
		try {
			// performing clean up on fragments
			// to ensure no leaks
			MsvLog.i(TAG, "cleanup SettingBaseFragment resouces");

			if (mMenuList != null) {
				// The adapter is detached before the list reference is cleared so the ListView
				// stops pointing at an adapter that itself holds this fragment.
				mMenuList.setAdapter(null);
				mMenuList = null;
			}

			mSettingmenulistAdapter = null;

			if (mSettingSideMenuLayout != null) {
				mSettingSideMenuLayout = null;
			}
			mAboutSettingFragment = null;
			mNetworkSettingFragment = null;
			mParentalControlSettingFragment = null;
			mDeviceManagementSettingFragment = null;
			mPreferencesSettingFragment = null;
			mQuantumAccessFragment = null;
			mCurrFragment = null;
			mSettopBoxFragment = null;

		} catch (Exception e) {
			MsvLog.e("FiOS",
					"exception occured in clean up resources", e);
		}

		super.onDestroyView();

	}
}
