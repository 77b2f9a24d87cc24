package com.jalrotor.appcollection.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.MenuFragmentModel;
import com.jalrotor.appcollection.data.MenuItemsExpandableData;
import com.jalrotor.appcollection.data.TVProgram;
import com.jalrotor.appcollection.manager.ExpandableMenuManager;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mediaRoom.RemoteActivity;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.adapter.MenuItemsExpandableAdapter;
import com.jalrotor.appcollection.ui.fragment.DVRFragment;
import com.jalrotor.appcollection.ui.fragment.PremiumNetworksFragment;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.utils.ui.StartLiveTV;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.pelvatix.argon.rem.RemoteControlBlackBoard;
import com.pelvatix.argon.rem.RemoteController;
import com.pelvatix.argon.rem.SetTopBoxConnectivityListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The main screen: the side menu (one entry per menu key of ExpandableMenuManager) and the
 * content area R.id.fragment_content, where the chosen entry's fragment is shown.
 * It opens on the key given by a deep link ("fragment_name"), on My downloads when asked, or on
 * the user's start page preference for in home / out of home, else on the first menu entry.
 */
public class HomeActivity extends BaseActivity implements SetTopBoxConnectivityListener {
	private static final String TAG = "HomeActivity";
	/** Boolean extra: open the search screen. */
	public static final String EXTRA_OPEN_SEARCH = "open_search";
	private static final String KEY_PARENTAL_CONTROL = "PC";
	private static final String KEY_ON_DEMAND = "OD";
	private static final String KEY_ON_DEMAND_FEATURED = "ODFET";
	private static final String KEY_DVR = "DVRMobile";
	private static final String KEY_MY_DOWNLOADS = "MLD";
	private static final String KEY_VMS = "VMS";

	private DrawerLayout mDrawerLayout;
	private ExpandableListView mSideMenu;
	private MenuItemsExpandableAdapter mMenuAdapter;
	private RemoteController mRemoteController;
	private FiosPrefManager mPrefManager;
	private boolean mIsDeepLinked;
	private String mCurrentKey;

	private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("FINISH", false)) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_home);
		mPrefManager = FiosPrefManager.getPreferenceManager(this);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		mDrawerLayout = findViewById(R.id.home_drawer_layout);
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
				R.string.home_menu_open, R.string.home_menu_close);
		mDrawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.syncState();
		setUpSideMenu();
		mRemoteController = new RemoteController(this, RemoteControlBlackBoard.getInstance().getDeviceId(),
				getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE), this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(mCloseReceiver, new IntentFilter("CLOSEHOMEACTIVITY"), RECEIVER_NOT_EXPORTED);
		else registerReceiver(mCloseReceiver, new IntentFilter("CLOSEHOMEACTIVITY"));
		if (savedInstanceState == null) {
			handleLaunchIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleLaunchIntent(intent);
		invalidateOptionsMenu();
	}

	private void setUpSideMenu() {
		LinkedHashMap<String, MenuItemsExpandableData> menuData = MSVDatabaseAccessLayer.getInstance().getMainMenuData();
		setMainMenuList(menuData == null ? new ArrayList<MenuItemsExpandableData>()
				: new ArrayList<MenuItemsExpandableData>(menuData.values()));
		mSideMenu = findViewById(R.id.home_side_menu);
		mMenuAdapter = new MenuItemsExpandableAdapter(this, mainMenuList, VmsMobilityController.getInstance());
		mSideMenu.setAdapter(mMenuAdapter);
		mSideMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				MenuItemsExpandableData item = mainMenuList.get(groupPosition);
				// A group with entries under it only opens or closes.
				if (mMenuAdapter.getChildrenCount(groupPosition) > 0) {
					return false;
				}
				mMenuAdapter.setmSelectedGroupPosition(groupPosition);
				mMenuAdapter.setmSelectedChildPosition(-1);
				launchFragmentBasedOnKey(item.getId(), null);
				return true;
			}
		});
		mSideMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				MenuItemsExpandableData item = mainMenuList.get(groupPosition);
				mMenuAdapter.setmSelectedChildPosition(childPosition);
				if (KEY_VMS.equalsIgnoreCase(item.getId())) {
					// The rows of this group are the streaming sources.
					mMenuAdapter.changeStreamSourceFrom();
					return true;
				}
				mMenuAdapter.setmSelectedGroupPosition(groupPosition);
				launchFragmentBasedOnKey(item.getId(), item.getSubMenuItem().get(childPosition).getId());
				return true;
			}
		});
	}

	/**
	 * Picks the first screen from the launch intent.
	 */
	private void handleLaunchIntent(Intent intent) {
		mIsDeepLinked = intent.getBooleanExtra("deep_link", false);
		String fragmentName = intent.getStringExtra("fragment_name");
		if (intent.getBooleanExtra(AppConstants.GO_TO_MYDOWNLOAD, false)) {
			launchFragmentBasedOnKey(KEY_MY_DOWNLOADS, null);
		} else if (!TextUtils.isEmpty(fragmentName)) {
			launchFragmentBasedOnKey(fragmentName, null);
			// A name that is no menu key opens the start page instead.
			if (mCurrentKey == null) {
				launchFragmentBasedOnKey(getStartKey(), null);
			}
			String[] premiumNetwork = intent.getStringArrayExtra("premium_network_data");
			if (premiumNetwork != null) {
				openPremiumNetwork(premiumNetwork[0], premiumNetwork[1], premiumNetwork[2]);
			}
		} else if (mCurrentKey == null) {
			launchFragmentBasedOnKey(getStartKey(), null);
		}
		openPushNotification(intent);
	}

	/**
	 * The start page: the preference for the network the device is on, when that entry is in the
	 * menu; else the first menu entry.
	 */
	private String getStartKey() {
		String preferred = ActivityUtils.isInHomeNetwork() ? mPrefManager.getDefaultLandingOption()
				: mPrefManager.getDefaultOutHomeLandingOption();
		String firstKey = null;
		for (MenuItemsExpandableData item : mainMenuList) {
			if (item.getId().equals(preferred)) {
				return preferred;
			}
			if (firstKey == null && !KEY_PARENTAL_CONTROL.equals(item.getId())) {
				firstKey = item.getId();
			}
		}
		return firstKey;
	}

	private void openPremiumNetwork(String networkId, String networkName, String branding) {
		PremiumNetworksFragment fragment = new PremiumNetworksFragment();
		Bundle bundle = new Bundle();
		bundle.putString("networkId", networkId);
		bundle.putString("networkName", networkName);
		bundle.putString("branding", branding);
		fragment.setArguments(bundle);
		resetSelectedTab();
		replaceFragment(R.id.fragment_content, fragment, "Premium Network", true);
	}

	private void openPushNotification(Intent intent) {
		String webUrl = intent.getStringExtra("url");
		String destination = intent.getStringExtra("PUSH_NOTIFICATION_DESTINATION");
		if (!TextUtils.isEmpty(webUrl) && intent.getBooleanExtra("PUSH_NOTIFICATION_EXTERNAL", false)) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
		} else if (!TextUtils.isEmpty(destination)) {
			// A web message opens in the app's own web screen, which reads the page and its title.
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(destination));
			view.putExtra("url", webUrl);
			view.putExtra("title", intent.getStringExtra("title"));
			startActivity(view);
		}
	}

	/**
	 * Shows the screen of a menu key; with a child key (an entry of the key's group, such as REC,
	 * SCH or SER under DVRMobile, or ODMOV under OD), that entry's screen. The On Demand group opens
	 * on its featured screen. When parental control blocks the user, the rating choice is asked for
	 * instead.
	 */
	public void launchFragmentBasedOnKey(String key, String childKey) {
		MsvLog.i(TAG, "launchFragmentBasedOnKey " + key + " / " + childKey);
		if (key == null || KEY_PARENTAL_CONTROL.equals(key)) {
			return;
		}
		if (isUserBlocked(key)) {
			CommonUtils.showParentalLevelSelectionDialog(this);
			return;
		}
		String fragmentKey = childKey;
		if (KEY_DVR.equals(key)) {
			// REC, SCH and SER choose the tab of the DVR screen, not a screen of their own.
			fragmentKey = null;
		} else if (KEY_ON_DEMAND.equals(key) && TextUtils.isEmpty(childKey)) {
			fragmentKey = KEY_ON_DEMAND_FEATURED;
		}
		MenuFragmentModel model = ExpandableMenuManager.getInstance().getFragKeyFromPosition(key, fragmentKey);
		if (model == null) {
			MsvLog.i(TAG, "no screen for menu key " + key);
			return;
		}
		Fragment fragment = model.getFragment();
		mCurrentKey = TextUtils.isEmpty(fragmentKey) ? key : fragmentKey;
		selectMenuEntry(key);
		replaceFragment(R.id.fragment_content, fragment, mCurrentKey, false);
		if (KEY_DVR.equals(key) && fragment instanceof DVRFragment && childKey != null) {
			showDVRTab((DVRFragment) fragment, childKey);
		}
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(GravityCompat.START);
		}
	}

	/**
	 * Shows the DVR tab of a child key (REC, SCH, SER): the tab whose screen is of the class that
	 * the menu gives that key, picked once the pager has laid out, as a DVR screen just put back
	 * has not made its tabs' screens yet. Before the DVR screen has its pager, the screen picks the
	 * tab itself when it resumes.
	 */
	private void showDVRTab(DVRFragment dvr, String childKey) {
		getSupportFragmentManager().executePendingTransactions();
		MenuFragmentModel tab = ExpandableMenuManager.getInstance().getFragKeyFromPosition(KEY_DVR, childKey);
		ViewPager pager = dvr.getView() == null ? null : (ViewPager) dvr.getView().findViewById(R.id.viewpager);
		if (tab == null || pager == null || !(pager.getAdapter() instanceof FragmentPagerAdapter)) {
			dvr.setSelectedDVRPOsition(childKey);
			return;
		}
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
		for (int i = 0; i < tabs.getCount(); i++) {
			if (tab.getFragment().getClass().isInstance(tabs.getItem(i))) {
				final int item = i;
				pager.post(() -> pager.setCurrentItem(item));
			}
		}
	}

	private void selectMenuEntry(String key) {
		if (mMenuAdapter == null) {
			return;
		}
		for (int i = 0; i < mainMenuList.size(); i++) {
			if (mainMenuList.get(i).getId().equals(key)) {
				mMenuAdapter.setmSelectedGroupPosition(i);
				mCurrentTab = i;
			}
		}
		mMenuAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows a fragment in the container; a fragment already showing there is left as it is.
	 */
	public void replaceFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack) {
		if (fragment == getSupportFragmentManager().findFragmentById(containerId)) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(containerId, fragment, tag);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * The fragment shown in the content area.
	 */
	public Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	/**
	 * Clears the side menu selection, for screens that no menu entry stands for.
	 */
	public void resetSelectedTab() {
		mCurrentTab = -1;
		mCurrentTabChild = -1;
		mCurrentKey = null;
		if (mMenuAdapter != null) {
			mMenuAdapter.setmSelectedGroupPosition(-1);
			mMenuAdapter.setmSelectedChildPosition(-1);
			mMenuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Plays the channel on this device.
	 */
	public void watchHere(HydraChannel channel, boolean isFromLTV) {
		StartLiveTV.getInstance().startLiveTV(this, channel, isFromLTV, TrackingUtils.getCurrentPageName());
	}

	/**
	 * Tunes the set-top box to the channel.
	 */
	public void watchOnTVForHydraChannel(HydraChannel channel) {
		mRemoteController.watchOnTVForHydraChannel(channel);
	}

	/**
	 * Tunes the set-top box to the program held in the view's tag.
	 */
	public void onTuneTVButtonClicked(View v) {
		mRemoteController.watchOnTVForTVProgram((TVProgram) v.getTag());
	}

	/**
	 * The parental control switch of the side menu: the change is kept only after the PIN is
	 * given; otherwise the switch goes back.
	 */
	public void respondPcToggleButtonClick(final ToggleButton toggleButton) {
		new ParentalControlPinDialog(this, new ParentalControlPinResponseListener() {
			@Override
			public void onPinValidationPass() {
				mPrefManager.setParentalControlActivated(toggleButton.isChecked());
				if (toggleButton.isChecked() && isUserBlocked(null)) {
					CommonUtils.showParentalLevelSelectionDialog(HomeActivity.this);
				}
				mMenuAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPinValidationFail() {
				toggleButton.setChecked(!toggleButton.isChecked());
			}
		}, false).showDialog(ParentalControlPinDialog.DIALOG_VALIDATE_PIN);
	}

	/**
	 * Opens the parental control settings: a dialog on large tablets, a screen elsewhere.
	 */
	public void launchParentalSettings() {
		Intent intent;
		if (AppUtils.isTabletDevice(this) && !AppUtils.isSevenInchTablet(this)) {
			intent = new Intent(this, ParentalControlDialog.class);
		} else {
			intent = new Intent(this, ParentalControlPinContainerActivity.class);
		}
		intent.putExtra("parental control value", mPrefManager.getParentalControlRating());
		startActivityForResult(intent, 10);
	}

	/**
	 * True when parental control is on but no rating is chosen, so screens may not be opened.
	 * Settings and help stay open to the user, who fixes the rating there.
	 */
	public boolean isUserBlocked(String menuKey) {
		if ("SET".equals(menuKey) || "HLP".equals(menuKey)) {
			return false;
		}
		return !mPrefManager.isAllowedToNavigate();
	}

	public void hideKeyPad() {
		View focused = getCurrentFocus();
		if (focused != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}

	/**
	 * True when the screen was opened by a deep link.
	 */
	public boolean getAppDeepLinkingFlag() {
		return mIsDeepLinked;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ui_menu_actions, menu);
		MenuItem searchItem = menu.findItem(R.id.menu_search);
		new HomeSearch(this, (SearchView) searchItem.getActionView());
		// Another screen's search action opens this screen with its search field open.
		if (getIntent().getBooleanExtra(EXTRA_OPEN_SEARCH, false)) {
			getIntent().removeExtra(EXTRA_OPEN_SEARCH);
			searchItem.expandActionView();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_remote) {
			// Mediaroom accounts pair their own boxes; the remote service skips them (SSOLogin)
			boolean mediaroom = !TextUtils.isEmpty(FiosTVApplication.getAppInstance().getFiosEnvironment().getMediaroomId());
			startActivity(new Intent(this, mediaroom ? RemoteActivity.class : NewRemoteActivity.class));
			return true;
		} else if (itemId == R.id.menu_parental_control) {
			launchParentalSettings();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
			mDrawerLayout.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mRemoteController.addListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mRemoteController.removeListener();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mCloseReceiver);
		super.onDestroy();
	}

	@Override
	public void cleanUpResources() {
		if (mSideMenu != null) {
			mSideMenu.setAdapter((MenuItemsExpandableAdapter) null);
		}
	}

	@Override
	public void onSetTopBoxConnected() {
		MsvLog.d(TAG, "set-top box connected");
	}

	@Override
	public void onSetTopBoxDisconnected() {
		MsvLog.d(TAG, "set-top box disconnected");
	}

	@Override
	public void onConnectionFailedToSetTopBox() {
		MsvLog.d(TAG, "connection to set-top box failed");
	}

	@Override
	public void onSetTopBoxConnecting() {
		MsvLog.d(TAG, "connecting to set-top box");
	}
}
