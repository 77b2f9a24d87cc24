/*
 * Hosts the dashboard screen, a vertical set of cards in which each card is a child fragment
 * placed in its own container view. When the activity is created, it reads per-card on/off flags
 * from SharedPreferences and checks them against the session feature configuration to build an
 * ordered card list. loadFragments then walks that list and swaps a fresh fragment into each
 * card's container. The ON NOW, UP NEXT, watchable, recently-watched and favourites fragments
 * share mHandler, and a message to it makes every live card redraw its parental-control state. The
 * nested DashboardCardType enum links each card to its preference key, its name and a numeric
 * code.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.ParentalControlInListRefreshable;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAssetContainer;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.linear.DashboardWatchableFragment;
import com.jalrotor.tve.models.SettopBox;
import com.jalrotor.tve.screens.vod.FragmentActionPoster;
import com.jalrotor.tve.screens.vod.FragmentFeaturedDashboard;
import com.jalrotor.tve.screens.vod.FragmentOnDemandDashboard;
import com.jalrotor.tve.screens.vod.ViewModelActionPoster;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class DashBoardFragment extends BaseFragment implements ParentalControlPinResponseListener {



    /**
     * Ordered cards to show, rebuilt by initialiseFragmentListOrder and then read by
     * loadFragments; the list order decides which card is added first and so which one gets
     * is_first_fragment set to true.
     */
    List<DashboardCardType>dashboardCardList = new ArrayList<>();
    /**
     * Filled from CommonUtils.fillValuesFromBootstrap in saveDBCardList, separately from
     * dashboardCardList, and published through CommonUtils.
     */
    List<DashboardCardType>dbCardListPreference = new ArrayList<>();
    /**
     * Declares a constant for ON NOW dashboard card.
     */
    public static final String DB_TITLE_ON_NOW = "ON NOW";

    /**
     * Declares a constant for UP NEXT dashboard card.
     */
    public static final String DB_TITLE_UPNEXT = "UP NEXT";

    /**
     * Declares a constant for TRENDING ON TWITTER dashboard card.
     */
    public static final String DB_TITLE_TWITTER = "TRENDING ON TWITTER";

    /**
     * Declares a constant for FEATURED ON DEMAND dashboard card.
     */
    public static final String DB_TITLE_FEATURED = "FEATURED ON DEMAND";

    /**
     * Declares a constant for FAVORITES dashboard card.
     */
    public static final String DB_TITLE_FAVORITES = "FAVORITES";

    /**
     * Declares a constant for RECENTLY WATCHED dashboard card.
     */
    public static final String DB_TITLE_RECENTLY_WATCHED = "RECENTLY WATCHED";

    /**
     * Declares a constant for ON DEMAND dashboard card.
     */
    public static final String DB_TITLE_ONDEMAND = "ON DEMAND";

    /**
     * Declares a constant for DVR dashboard card.
     */
    public static final String DB_TITLE_DVR = "MY RECORDINGS";

    /**
     * Declares a constant for dashboard watchable card.
     */
    public static final String DB_TITLE_WATCHABLE = "WATCHABLE";

    // Whether the DashboardFragment is initialising for the 1st time in the current Activity
    private boolean mIsNewInstance = false;

    private int currentItem;

    private FragmentManager mChildFragmentManager;

    /**
     * Holds the last on-demand card added by loadFragments; it stays null when VOD is disabled or
     * the card is switched off.
     */
    private FragmentOnDemandDashboard mOnDemandFragment;

    private DVRManager mDVRManager;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Set in onAttach before super runs and cleared in cleanUpResources; onActivityCreated uses it
     * for the preferences file and the toolbar lookup.
     */
    private Activity mActivity;

    private ViewPager mViewPager;

    /**
     * Set by loadFragments or getOnNowFragment and read by mHandler; while null, that card is
     * skipped on a parental-control refresh.
     */
    private DashboardOnNowFragment mOnNowFragment;

    private DashboardOnLaterFragment mOnLaterFragment;

    /**
     * Null until onActivityCreated loads it, so initialiseFragmentListOrder must not run earlier.
     */
    private SharedPreferences preferences = null;

    /**
     * The activity's support FragmentManager rather than this fragment's child manager, so card
     * transactions are managed at activity level even though the containers are in this fragment's
     * layout.
     */
    private FragmentManager fragmentManager;

    /**
     * Scratch slot that each loadFragments case overwrites; after the loop it holds only the last
     * fragment created.
     */
    private Fragment fragment;

    private FragmentFeaturedDashboard featuredDashboard;

    private RecentlyWatchedFragment recentlyWatchedFragment;

    private RecentFavouritesFragment favouritesFragment;

    public static boolean isDirty = false;

    /**
     * Starts as an empty container; the pager adapter reads its asset array each time it builds a
     * page or a count.
     */
    private FeaturedAssetContainer featuredHeader = new FeaturedAssetContainer();

    /**
     * Taken from StoreHouse in onCreate; initialiseFragmentListOrder reads set-top boxes from it.
     */
    StreamPortal streamPortal;

    /**
     * Index of the cell the user last unblocked, or -1 when none is pending;
     * refreshPcOfAllFragments reads it and puts it back to -1.
     */
    private int unblockedPosition = -1;

    private Handler removeFragmentHandler = new Handler();

    /**
     * Made without an explicit Looper, so it runs on the looper of the thread that builds this
     * fragment. It ignores message.what, so any message refreshes every card that exists.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (mOnNowFragment != null) {
                mOnNowFragment.refreshPCInList();
            }
            if (mOnLaterFragment != null) {
                mOnLaterFragment.refreshPCInList();
            }

            if (recentlyWatchedFragment != null) {
                recentlyWatchedFragment.refreshPCInList();
            }

            if (favouritesFragment != null) {
                favouritesFragment.refreshPCInList();
            }
        }
    };

    /**
     * This function is invoked when the fragment is first created.
     *
     * @param savedInstanceState bundle from the previous run
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        mIsNewInstance = true;

        super.onCreate(savedInstanceState);
        // Must be set before onActivityCreated, because initialiseFragmentListOrder calls
        // getSetTopBoxes on it.
        streamPortal = StoreHouse.get().getStreamPortal();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_dashboad_home, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        // Saved before the super call, so the reference is already set when base-class attach
        // logic runs.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Runs on every activity creation, but the page-load event below is only sent on a fresh
        // start.
        TrackingUtils.setCurrentPage(new OmniNames("dashboard"));

        // Only track the page if the fragment itself was not restarted
        if (savedInstanceState == null) {
            TrackingHelper.trackPageLoad();
        }

        // Needed so that onPrepareOptionsMenu is called and can show the search item.
        setHasOptionsMenu(true);
        preferences = mActivity.getSharedPreferences("fiostv.pref",
                Context.MODE_PRIVATE);

        // The card list must be built before loadFragments runs, and loadFragments also needs
        // fragmentManager and a non-null getView(); onCreateView has already run by this point.
        initialiseFragmentListOrder();

        fragmentManager = getActivity().getSupportFragmentManager();

        loadFragments();

        // Finds the toolbar in the activity's view tree and then its title child, so the activity
        // layout must hold both ids or this line throws.
        FIOSTextView textView = (FIOSTextView) mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
        textView.setVisibility(View.VISIBLE);
        // Sets the title of the Action Bar as DASHBOARD
        textView.setText(mContext.getResources().getString(R.string.action_bar_dashboard_title));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, unlike the page-load event, so returning from another screen marks
        // the dashboard as current again.
        TrackingUtils.setCurrentPage(new OmniNames("dashboard"));

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        mFirebaseAnalytics.setCurrentScreen(getActivity(), "dashboard",
                this.getClass().getName());

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Creates a FragmentPagerAdapter for the Featured Header
     */
    public FragmentPagerAdapter getPagerAdapter() {
        // Lazily builds a single adapter and reuses it on later calls; it uses the activity's
        // FragmentManager, like the card transactions.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Builds one poster page from the asset at the same index; the index must be
                    // below getCount, or the array read throws.
                    return FragmentActionPoster.getInstance((new ViewModelActionPoster()).fromAsset(featuredHeader.getAssets()[position]));
                }

                public int getCount() {

                    // Returns 0 when the container or its asset array is null, so the pager then
                    // shows no pages; for example, three assets give a count of 3.
                    if (featuredHeader != null && featuredHeader.getAssets() != null) {
                        return featuredHeader.getAssets().length;
                    }
                    else
                        return 0;
                }
            };
        }
        return pagerAdapter;
    }

    public void loadFragments()
    {

        // Stays true until a fragment is actually added; a skipped card, such as DVR with no DVR
        // service, leaves it true for the next card.
        boolean isFirstFragment = true;

        // Each step starts its own transaction and commits it at once, so cards are added in list
        // order as separate transactions.
        for(int count = 0 ; count < dashboardCardList.size() ; count++)
        {
            DashboardCardType item = dashboardCardList.get(count);

            // Cards with no matching case, such as UNKNOWN and DB_ENABLE_DB_TWITTER, fall through
            // the switch and add no fragment.
            switch (item)
            {
                // Uses replace(), so calling loadFragments() again swaps out the fragment already
                // in the same container. Every other case uses replace() in the same way.
                case DB_WATCHBLE:
                    {
                        final FragmentTransaction transaction = fragmentManager
                                .beginTransaction();

                        // Passing the shared handler lets this card post parental-control refresh
                        // messages that reach all the cards.
                        fragment = new DashboardWatchableFragment(mHandler);

                        Bundle bundle = new Bundle();

                        bundle.putBoolean("is_first_fragment" , isFirstFragment);

                        fragment.setArguments(bundle);

                        transaction.replace(R.id.watchable_container, fragment);

                        // The container is made visible here, so a card that is never loaded keeps
                        // its layout visibility.
                        getView().findViewById(R.id.watchable_container).setVisibility(View.VISIBLE);

                        transaction.commit();

                        // Kept so later code can reach this card; it is the only reference left
                        // once the scratch field is overwritten.
                        dashboardWatchableFragment = (DashboardWatchableFragment) fragment;

                        isFirstFragment = false;

                    }

                    break;

                case UP_NEXT:
                    {
                        final FragmentTransaction transaction = fragmentManager
                                .beginTransaction();

                        fragment = new DashboardOnLaterFragment(mHandler);

                        Bundle bundle = new Bundle();

                        bundle.putBoolean("is_first_fragment" , isFirstFragment);

                        fragment.setArguments(bundle);

                        transaction.replace(R.id.on_later_container, fragment);

                        getView().findViewById(R.id.on_later_container).setVisibility(View.VISIBLE);

                        transaction.commit();

                        mOnLaterFragment = (DashboardOnLaterFragment) fragment;

                        isFirstFragment = false;
                    }

                    break;
                case DB_DVR:
                    {
                        // A second check at load time: the card list already needs set-top boxes
                        // and DVR flags, and this also needs the portal's DVR service.
                        if(StreamPortal.getInstance().isDvrService())
                        {
                            fragment = new DashboardDVRFragment();

                            Bundle bundle = new Bundle();

                            bundle.putBoolean("is_first_fragment" , isFirstFragment);

                            fragment.setArguments(bundle);

                            final FragmentTransaction transaction = fragmentManager
                                    .beginTransaction();

                            transaction.replace(R.id.dvr_container, fragment);

                            getView().findViewById(R.id.dvr_container).setVisibility(View.VISIBLE);

                            transaction.commit();

                            isFirstFragment = false;
                        }
                }

                    break;
                case ON_NOW:
                {
                    final FragmentTransaction  transaction = fragmentManager
                            .beginTransaction();

                    fragment = new DashboardOnNowFragment(mHandler);

                    Bundle bundle = new Bundle();

                    bundle.putBoolean("is_first_fragment" , isFirstFragment);

                    fragment.setArguments(bundle);

                    transaction.replace(R.id.on_now_container, fragment);

                    getView().findViewById(R.id.on_now_container).setVisibility(View.VISIBLE);

                    transaction.commit();

                    mOnNowFragment = (DashboardOnNowFragment) fragment;

                    isFirstFragment = false;
                }
                    break;
                case DB_ENABLE_DB_ONDEMAND:
                    {
                        // VOD is checked again here, so the card adds nothing if VOD is off when
                        // the list is loaded.
                        if (Session.getFeatureConfiguration().isVodEnabled())
                        {
                            final FragmentTransaction transaction = fragmentManager
                                    .beginTransaction();

                            fragment = new FragmentOnDemandDashboard();

                            Bundle bundle = new Bundle();

                            bundle.putBoolean("is_first_fragment" , isFirstFragment);

                            fragment.setArguments(bundle);

                            transaction.replace(R.id.on_demand_container, fragment);

                            getView().findViewById(R.id.on_demand_container).setVisibility(View.VISIBLE);

                            transaction.commit();

                            mOnDemandFragment= (FragmentOnDemandDashboard) fragment;

                            isFirstFragment = false;
                    }
                }

                    break;
                case DB_FEATURED:
                {
                    // Same VOD gate as the on-demand card; the featured card and the on-demand
                    // card are added to the list together.
                    if (Session.getFeatureConfiguration().isVodEnabled())
                    {
                        final FragmentTransaction transaction = fragmentManager
                                .beginTransaction();

                        fragment = new FragmentFeaturedDashboard();

                        Bundle bundle = new Bundle();

                        bundle.putBoolean("is_first_fragment" , isFirstFragment);

                        fragment.setArguments(bundle);

                        transaction.replace(R.id.featured_vod_container, fragment);

                        getView().findViewById(R.id.featured_vod_container).setVisibility(View.VISIBLE);

                        transaction.commit();

                        featuredDashboard = (FragmentFeaturedDashboard) fragment;

                        isFirstFragment = false;
                    }
                }

                    break;
                case DB_ENABLE_DB_RECENTLY_WATCHED:
                {

                    final FragmentTransaction transaction = fragmentManager
                            .beginTransaction();

                    fragment = new RecentlyWatchedFragment(mHandler);

                    Bundle bundle = new Bundle();

                    bundle.putBoolean("is_first_fragment" , isFirstFragment);

                    fragment.setArguments(bundle);

                    transaction.replace(R.id.recently_watched_container, fragment);

                    getView().findViewById(R.id.recently_watched_container).setVisibility(View.VISIBLE);

                    transaction.commit();

                    recentlyWatchedFragment = (RecentlyWatchedFragment) fragment;

                    isFirstFragment = false;

                }
                    break;
                case DB_ENABLE_DB_FAVORITES:
                {
                    final FragmentTransaction transaction = fragmentManager
                            .beginTransaction();

                    fragment = new RecentFavouritesFragment(mHandler);

                    Bundle bundle = new Bundle();

                    bundle.putBoolean("is_first_fragment" , isFirstFragment);

                    fragment.setArguments(bundle);

                    transaction.replace(R.id.favorites_container, fragment);

                    getView().findViewById(R.id.favorites_container).setVisibility(View.VISIBLE);

                    transaction.commit();

                    favouritesFragment = (RecentFavouritesFragment) fragment;

                    isFirstFragment = false;

                }
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * This function is used to initialise the DVRManager instance.
     */
    private void initializeDvrManagerInstance() {
        mDVRManager = DVRManager.getInstance(mContext);
        mDVRManager.setIsFromDashboard(true);
        mDVRManager.setIsFromTVListing(false);
        mDVRManager.setIsFromDVRRecording(false);
        mDVRManager.setIsFromLiveTVFragment(false);
        mDVRManager.setIsProgramSeriesFlag(false);
    }

    /**
     *This method initializes the order of the dashboard cards.
     */
    private void initialiseFragmentListOrder() {

        // Cleared first so that a rebuild never repeats cards left from an earlier call.
        dashboardCardList.clear();

        // A card shows only when its stored int is 1 (1 is also the default when the key is
        // missing) and the feature flag is on; for example, ON NOW stored as 0 hides both the
        // watchable and the ON NOW cards.
        if ( preferences.getInt("ON NOW", 1)==1 && Session.getFeatureConfiguration().isDashboardOnNowEnabled()) {
            dashboardCardList.add(DashboardCardType.valueOfName("ENABLE_DB_WATCHABLE"));

            dashboardCardList.add(DashboardCardType.valueOfName("ENABLE_DB_ON_NOW"));
        }

        if ( preferences.getInt("UP NEXT", 1)==1 && Session.getFeatureConfiguration().isDashboardUpNextEnabled()) {
            dashboardCardList.add(DashboardCardType.valueOfName("ENABLE_DB_UPNEXT"));
        }

        // DVR needs a non-null, non-empty box list, the stored flag and both DVR feature flags;
        // with zero boxes the card is left out whatever the preference says.
        List<SettopBox> setTopBoxes = streamPortal.getSetTopBoxes();
        if(setTopBoxes!=null && setTopBoxes.size()>0 && preferences.getInt("MY RECORDINGS", 1)==1 && Session.getFeatureConfiguration().isDvrEnabled() && Session.getFeatureConfiguration().isDashboardDVREnabled())
        {
            dashboardCardList.add(DashboardCardType.valueOfName("ENABLE_DB_DVR"));
        }

        // One ON DEMAND preference controls two cards, the featured card and then the on-demand
        // card, so the featured card is always added before the on-demand card.
        if (preferences.getInt("ON DEMAND", 1)==1 && Session.getFeatureConfiguration().isDashboardOnDemandEnabled() && Session.getFeatureConfiguration().isVodEnabled()) {
            dashboardCardList.add(DashboardCardType.valueOfName("ENABLE_DB_FEATURED"));
            dashboardCardList.add(DashboardCardType.valueOfName("ENABLE_DB_ONDEMAND"));
        }

        if (preferences.getInt("RECENTLY WATCHED", 1)==1 && Session.getFeatureConfiguration().isDashboardRecentlyWatchedEnabled()) {
            dashboardCardList.add(DashboardCardType.valueOfName("ENABLE_DB_RECENTLY_WATCHED"));
        }

        // Favourites also needs DVR to be enabled, not just the favourites flags.
        if (preferences.getInt("FAVORITES", 1)==1 && Session.getFeatureConfiguration().isDashboardFavorites() && Session.getFeatureConfiguration().isFavoritesEnabled() && Session.getFeatureConfiguration().isDvrEnabled()) {
            dashboardCardList.add(DashboardCardType.valueOfName("ENABLE_DB_FAVORITES"));
        }


        // The Twitter card can enter the list, but loadFragments has no case for it.
        if ( preferences.getInt("TRENDING ON TWITTER", 1)==1 && Session.getFeatureConfiguration().isDashboardTwitterEnabled()) {
            dashboardCardList.add(DashboardCardType.valueOfName("ENABLE_DB_TWITTER_3_6_6"));
        }

        // Runs after the visible list is built, but it does not read dashboardCardList.
        saveDBCardList();
    }

    private void saveDBCardList() {
        // Clears the old list, then replaces it with the list CommonUtils returns, and publishes
        // both that list and its size.
        dbCardListPreference.clear();
        dbCardListPreference = CommonUtils.fillValuesFromBootstrap(dbCardListPreference);
        CommonUtils.setDBList(dbCardListPreference);
        CommonUtils.setDBListCount(dbCardListPreference.size());
    }


    /**
     * Called when the view previously created by onCreateView()
     * has been detached from the fragment. The next time the fragment
     * needs to be displayed, a new view will be created.
     * This is called after onStop() and before onDestroy().
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called when the fragment is being destroyed.
     */
    @Override
    public void onDestroy() {
        // Cleans up before super.onDestroy, so the context and activity references are dropped
        // while the fragment is still being destroyed.
        cleanUpResources();
        super.onDestroy();
    }

    @Override
    public void cleanUpResources() {
        // Drops references and empties both card lists; any later loadFragments call would then
        // iterate nothing.
        mViewPager = null;

        mContext = null;
        dashboardCardList.clear();
        dbCardListPreference.clear();
        mActivity = null;
    }

    @Override
    public void onPinValidationPass() {
        // The message only carries what = 1, and the handler does not read that value; it
        // refreshes every card.
        Message message = Message.obtain();
        message.what = 1;
        mHandler.sendEmptyMessage(message.what);
    }

    /**
     * This method is called prior to displaying the options menu.
     * Calls the base class implementation.
     *
     * @param menu The Android menu object
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Null-checked because the menu may not contain a search item when this fragment runs.
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        if (menuItem != null) menuItem.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * This function is used to get the cell's position when user taps.
     * @return cell's current position.
     */
    public int getUnblockedPosition() {
        return unblockedPosition;
    }

    /**
     * This function is used to set the cell's position when user taps.
     *
     * @param unblockedPosition : cell's current position.
     */
    public void setUnblockedPosition(int unblockedPosition) {
        this.unblockedPosition = unblockedPosition;
    }

    /**
     * This function is used to reset the unblocked position when we are done with the
     * refreshing fragment.
     */
    public void resetUnblockedPosition() {
        this.unblockedPosition = -1;
    }

    /**
     * This function is used to refresh the fragments based on the position of
     * unblocked cell.
     * @param tabPosition : position of the calling fragment.
     * @param fragment : fragment to refresh.
     */
    public void refreshPcOfAllFragments(int tabPosition, ParentalControlInListRefreshable fragment) {

        // Refreshes only when an unblock is pending and the caller is a different tab. For
        // example, if position 2 is unblocked, a call from tab 0 refreshes that fragment and
        // resets the value to -1, so a following call from tab 1 does nothing.
        if (  (unblockedPosition != -1)
                && (tabPosition != unblockedPosition) ) {
            fragment.refreshPCInList();
            resetUnblockedPosition();
        }
    }


    /**
     * This function is used to get the instance of on now fragment.
     * @param argNewPosition : on now fragment position.
     * @return on now fragment instance.
     */
    private Fragment getOnNowFragment(int argNewPosition) {
        // A cached fragment is reused and only its position setter is updated; its "Id" argument
        // keeps the value from when it was created.
        if(mOnNowFragment!=null)
        {
            mOnNowFragment.setFragmentPosition(argNewPosition);
            return mOnNowFragment;
        }

        // A new instance gets the position both as the "Id" argument and through the setter.
        mOnNowFragment = new DashboardOnNowFragment(mHandler);
        Bundle bundle = new Bundle();
        bundle.putInt("Id", argNewPosition);
        mOnNowFragment.setFragmentPosition(argNewPosition);
        mOnNowFragment.setArguments(bundle);

        return mOnNowFragment;
    }

    /**
     * This function is used to get the instance of on later fragment.
     *
     * @param argNewPosition : on later fragment position.
     * @return on later fragment instance.
     */
    private Fragment getOnLaterFragment(int argNewPosition) {
        if(mOnLaterFragment!=null)
        {
            mOnLaterFragment.setFragmentPosition(argNewPosition);
            return mOnLaterFragment;
        }

        // Built without the shared handler, unlike the UP NEXT card made in loadFragments; the
        // same holds for the recently-watched and favourites builders below.
        mOnLaterFragment = new DashboardOnLaterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Id", argNewPosition);
        mOnLaterFragment.setFragmentPosition(argNewPosition);
        mOnLaterFragment.setArguments(bundle);

        return mOnLaterFragment;
    }

    /**
     * This function is used to get the instance of recently watched fragment.
     * @param argNewPosition : recently watched fragment position.
     * @return recently watched fragment instance.
     */
    private Fragment getRecentlyWatchedFragment(int argNewPosition) {
        if(recentlyWatchedFragment!=null)
        {
            recentlyWatchedFragment.setFragmentPosition(argNewPosition);
            return recentlyWatchedFragment;
        }

        recentlyWatchedFragment = new RecentlyWatchedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Id", argNewPosition);
        recentlyWatchedFragment.setFragmentPosition(argNewPosition);
        recentlyWatchedFragment.setArguments(bundle);

        return recentlyWatchedFragment;
    }

    /**
     * This function is used to get the instance of favourites fragment.
     * @param argNewPosition : favourites fragment position.
     * @return favourites fragment instance.
     */
    private Fragment getFavouritesFragment(int argNewPosition) {
        if(favouritesFragment!=null)
        {
            favouritesFragment.setFragmentPosition(argNewPosition);
            return favouritesFragment;
        }

        favouritesFragment = new RecentFavouritesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Id", argNewPosition);
        favouritesFragment.setFragmentPosition(argNewPosition);
        favouritesFragment.setArguments(bundle);

        return favouritesFragment;
    }

    private DashboardWatchableFragment dashboardWatchableFragment;
    public enum DashboardCardType
    {
        /**
         * Each constant carries a numeric code, a name used to look the card up, and a title that
         * equals the matching DB_TITLE constant and preference key.
         */
        UNKNOWN(0, "", ""), ON_NOW(1, "ENABLE_DB_ON_NOW", "ON NOW"), UP_NEXT(2, "ENABLE_DB_UPNEXT", "UP NEXT"),
        /**
         * DB_DVR and DB_ENABLE_DB_ONDEMAND both use code 3, so valueOf(3) always returns DB_DVR,
         * the earlier of the two in declaration order.
         */
        DB_DVR(3, "ENABLE_DB_DVR", "MY RECORDINGS"), DB_ENABLE_DB_ONDEMAND(3,
                "ENABLE_DB_ONDEMAND", "ON DEMAND"), DB_ENABLE_DB_RECENTLY_WATCHED(
                4, "ENABLE_DB_RECENTLY_WATCHED", "RECENTLY WATCHED"),
        DB_ENABLE_DB_FAVORITES(5, "ENABLE_DB_FAVORITES", "FAVORITES"), DB_ENABLE_DB_TWITTER(
                6, "ENABLE_DB_TWITTER_3_6_6", "TRENDING ON TWITTER"), DB_FEATURED(
                7, "ENABLE_DB_FEATURED", "FEATURED ON DEMAND"), DB_WATCHBLE(8,
                "ENABLE_DB_WATCHABLE", "WATCHABLE");

        private int value;
        private String name, title;

        DashboardCardType(final int value, String name, String title) {
            this.value = value;
            this.name = name;
            this.title = title;
        }

        public int getValue() {
            return this.value;
        }

        public String getName() {
            return this.name;
        }

        public String getTitle() {
            return this.title;
        }

        /**
         * Scans constants in declaration order and returns the first whose code matches, or
         * UNKNOWN when none match; for example, valueOf(9) gives UNKNOWN.
         */
        public static DashboardCardType valueOf(int value) {
            for (DashboardCardType type : values()) {
                if (value == type.getValue()) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        /**
         * Compares names ignoring case, so "enable_db_upnext" maps to UP_NEXT; a name with no
         * match returns UNKNOWN, which loadFragments skips.
         */
        public static DashboardCardType valueOfName(String name)
        {
            for (DashboardCardType type : values()) {
                if (type.getName().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return UNKNOWN;
        }

    }
}
