/*
 * Builds and keeps one shared lookup from short menu keys such as "WN", "TVL" or "SET" to
 * MenuFragmentModel entries for the left navigation menu; each entry holds a fragment instance,
 * icon, title, a page-launch message and a numeric code string. Building the lookup reads the main
 * menu data through MSVDatabaseAccessLayer, and its keys decide only whether "PROMO" and "DSB" are
 * added. All other keys are added every time. Callers resolve a selection through
 * getFragKeyFromPosition, where the child key wins over the group key. cleanup() empties the map
 * and drops the instance, so the next getInstance() builds fresh fragments.
 */
package com.jalrotor.appcollection.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.MenuFragmentModel;
import com.jalrotor.appcollection.data.MenuItemsExpandableData;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.DownloadListFragment;
import com.jalrotor.appcollection.mm.msv.MovieListFragment;
import com.jalrotor.appcollection.mm.msv.PurchaseListFragment;
import com.jalrotor.appcollection.mm.msv.WatchListFragment;
import com.jalrotor.appcollection.mm.tvepisodes.TvEpisodeListFragment;
import com.jalrotor.appcollection.ui.fragment.AboutSettingFragment;
import com.jalrotor.appcollection.ui.fragment.BaseFragment;
import com.jalrotor.appcollection.ui.fragment.DVRFragment;
import com.jalrotor.appcollection.ui.fragment.DVRRecordingFragment;
import com.jalrotor.appcollection.ui.fragment.DVRScheduledFragment;
import com.jalrotor.appcollection.ui.fragment.DVRSeriesFragment;
import com.jalrotor.appcollection.ui.fragment.DashBoardFragment;
import com.jalrotor.appcollection.ui.fragment.HelpFragment;
import com.jalrotor.appcollection.ui.fragment.LiveTVFragment;
import com.jalrotor.appcollection.ui.fragment.OnDemandFeaturedFragment;
import com.jalrotor.appcollection.ui.fragment.OnDemandNetworksFragment;
import com.jalrotor.appcollection.ui.fragment.OnDemandPremiumFragment;
import com.jalrotor.appcollection.ui.fragment.PromoFragment;
import com.jalrotor.appcollection.ui.fragment.SettingBaseFragment;
import com.jalrotor.appcollection.ui.fragment.SettingsFragment;
import com.jalrotor.appcollection.ui.fragment.SettopBoxFragment;
import com.jalrotor.appcollection.ui.fragment.TVListingFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.global.session.StreamPortal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Left Navigation Menu Manager
 * This class creates and destroys the Map of fragments for left Navigation menu
 */

public class ExpandableMenuManager {
    private static final String TAG = ExpandableMenuManager.class.getSimpleName();
    /**
     * Single shared instance; it is created and torn down only while holding the class lock, in
     * getInstance() and cleanup().
     */
    private static ExpandableMenuManager menuManager;
    private MSVDatabaseAccessLayer dbAccess = null;
    /**
     * Never reassigned, only cleared, so a repeated populateMapWithFragments() call overwrites
     * entries key by key rather than starting from a new map.
     */
    private Map<String, MenuFragmentModel> mFragmentMap = new HashMap<String, MenuFragmentModel>();
    /**
     * Last menu data read from the database layer; may be null when the database returned nothing.
     */
    private LinkedHashMap<String, MenuItemsExpandableData> mainMenuHashMap;
    /**
     * Keys of the main menu data in the map's iteration order; replaced with a new list on each
     * population and consulted only for the "PROMO" and "DSB" checks.
     */
    private List<String> fragmentIdList = new ArrayList<>();

    /**
     * This Constructor initializes the Map with Menu Fragment
     */
    private ExpandableMenuManager() {
        // dbAccess must be assigned first because populateMapWithFragments() reads the menu data
        // through it.
        dbAccess = MSVDatabaseAccessLayer.getInstance();
        populateMapWithFragments();
    }

    /**
     * This method checks for current instance
     *
     * @return ExpandableMenuManager - instance
     */
    public static ExpandableMenuManager getInstance() {
        // Uses the same lock as cleanup(), so creation and teardown cannot interleave across
        // threads.
        synchronized (ExpandableMenuManager.class) {
            if (null == menuManager) {
                menuManager = new ExpandableMenuManager();
            }
            // Refills an existing instance whose map holds no entries, so callers never get an
            // empty lookup back.
            if (menuManager.mFragmentMap.size() == 0) {
                menuManager.populateMapWithFragments();
            }
        }

        return menuManager;
    }

    /**
     * This method instantiates all the fragments classes required for the left nav menu
     * Add them in a Map for instant retrieval
     */
    private void populateMapWithFragments() {


        // This one Bundle is handed to both the purchase and the download fragments below.
        Bundle bun = new Bundle();
        fragmentIdList = new ArrayList<>();
        mainMenuHashMap = dbAccess.getMainMenuData();
        // With null or empty menu data the id list stays empty, so the "PROMO" and "DSB" entries
        // are skipped while the remaining keys are still added.
        if (mainMenuHashMap != null && (mainMenuHashMap != null && mainMenuHashMap.size() > 0)) {
            Set<Map.Entry<String, MenuItemsExpandableData>> entries = mainMenuHashMap.entrySet();
            for (Map.Entry<String, MenuItemsExpandableData> entry : entries) {
                fragmentIdList.add(entry.getKey());
            }
        }

        // Placeholder for "PC" with a no-op cleanup, icon -1 and empty strings; it marks a menu
        // key that has no real screen.
        BaseFragment pcf = new BaseFragment() {
            @Override
            public void cleanUpResources() {

            }
        };
        MenuFragmentModel pcfd = new MenuFragmentModel(pcf, -1, "", "", "");
        mFragmentMap.put("PC", pcfd);

        // Added only when the database menu data contains "PROMO"; the title comes from the
        // current promotion model, and icon 0 is used instead of a drawable.
        if (fragmentIdList != null && fragmentIdList.contains("PROMO")) {
            PromoFragment promo = new PromoFragment();
            MenuFragmentModel promoFragmentData = new MenuFragmentModel(promo, 0, CommonUtils.getPromotionModel().getTitle(), "", "");
            mFragmentMap.put("PROMO", promoFragmentData);
        }

        if (fragmentIdList != null && fragmentIdList.contains("DSB")) {
            DashBoardFragment db = new DashBoardFragment();
            // Constructor arguments, in order: fragment, icon selector, title, page-launch
            // message, and a dotted numeric code string.
            MenuFragmentModel dbfm = new MenuFragmentModel(db, R.drawable.menu_dashboard_selector, "Dashboard", "Dashboard page launched","45.0");
            mFragmentMap.put("DSB", dbfm);
        }

        LiveTVFragment lf = new LiveTVFragment();
        MenuFragmentModel lfm = new MenuFragmentModel(lf, R.drawable.menu_live_tv_selector, "Watch Now", "Watch Now page launched","14.0");
        mFragmentMap.put("WN", lfm);

        TVListingFragment tlf = new TVListingFragment();
        MenuFragmentModel tlfm = new MenuFragmentModel(tlf, R.drawable.menu_guide_selector, "TV Listings", "TV Listings page launched","21.0");
        mFragmentMap.put("TVL", tlfm);


        // The three DVR entries share the title "DVR" and differ by icon, message and code.
        DVRScheduledFragment dssf = new DVRScheduledFragment();
        MenuFragmentModel dssfd = new MenuFragmentModel(dssf, R.drawable.icn_dvr_scheduled, "DVR", "Scheduled page launched","23.0");
        mFragmentMap.put("SCH", dssfd);

        DVRRecordingFragment drf = new DVRRecordingFragment();
        MenuFragmentModel drfd = new MenuFragmentModel(drf, R.drawable.icn_dvr_recordings, "DVR", "Recorded page launched","22.0");
        mFragmentMap.put("REC", drfd);

        DVRSeriesFragment dserf = new DVRSeriesFragment();
        MenuFragmentModel dserffd = new MenuFragmentModel(dserf, R.drawable.icn_dvr_series, "DVR", "Series page launched","23.1");
        mFragmentMap.put("SER", dserffd);

        // The "OD" drawer entry reuses the series fragment instance created above, with the On
        // Demand icon and title and empty message and code.
        MenuFragmentModel oddrawer = new MenuFragmentModel(dserf, R.drawable.menu_ondemand_selector, "On Demand", "", "");
        mFragmentMap.put("OD", oddrawer);

        OnDemandFeaturedFragment odff = new OnDemandFeaturedFragment();
        MenuFragmentModel odffa = new MenuFragmentModel(odff, R.drawable.icn_od_featured, "On Demand", "Featured page launched","17.0");
        mFragmentMap.put("ODFET", odffa);

        MovieListFragment odmf = new MovieListFragment();
        MenuFragmentModel odmfd = new MenuFragmentModel(odmf, R.drawable.icn_od_movies, "On Demand", "Movies page launched","18.0");
        mFragmentMap.put("ODMOV", odmfd);

        TvEpisodeListFragment tvs = new TvEpisodeListFragment();
        MenuFragmentModel tvsl = new MenuFragmentModel(tvs, R.drawable.icn_od_tv_shows, "On Demand", "TV Shows page launched","19.0");
        mFragmentMap.put("ODTVS", tvsl);

        OnDemandPremiumFragment odprem = new OnDemandPremiumFragment();
        MenuFragmentModel odpremalf = new MenuFragmentModel(odprem, R.drawable.icn_od_premium, "On Demand", "Premium page launched","20.0");
        mFragmentMap.put("ODPRM", odpremalf);

        OnDemandNetworksFragment odntw = new OnDemandNetworksFragment();
        MenuFragmentModel odntwm = new MenuFragmentModel(odntw, R.drawable.icn_od_network, "On Demand", "Network page launched","30.0");
        mFragmentMap.put("ODNTW", odntwm);


        // Request 708 with purchase filter "ALL" is put in the shared bundle before it is
        // attached.
        BaseFragment pfm = new PurchaseListFragment(false);
        bun.putInt("request", 708);
        bun.putString("purchase_filter", "ALL");
        pfm.setArguments(bun);

        MenuFragmentModel pfmm = new MenuFragmentModel(pfm, R.drawable.menu_library_selector, "My Library", "My Library page launched","15.0");
        mFragmentMap.put("MLB", pfmm);

        // Puts the same values again into the same Bundle object that the purchase fragment holds,
        // so both fragments carry identical arguments.
        BaseFragment df = new DownloadListFragment(false);
        bun.putInt("request", 708);
        bun.putString("purchase_filter", "ALL");
        df.setArguments(bun);

        MenuFragmentModel dfmm = new MenuFragmentModel(df, R.drawable.menu_download_selector, "My Library", "My Library page launched","15.0");
        mFragmentMap.put("MLD", dfmm);

        // The watch list gets its own Bundle, with only the bookmark filter set.
        BaseFragment wlf = new WatchListFragment();
        Bundle args = new Bundle();
        args.putString("bookmark_filter", "ALL");
        wlf.setArguments(args);

        MenuFragmentModel wlfd = new MenuFragmentModel(wlf, R.drawable.menu_bookmark_selector, "My Bookmarks", "My Bookmarks page launched","16.0");
        mFragmentMap.put("BKM", wlfd);

        // This placeholder is always replaced by one of the two branches below.
        BaseFragment dvr = new BaseFragment() {
            @Override
            public void cleanUpResources() {

            }
        };

        // With a DVR service or enforced VMS the real DVR screen is used; otherwise a
        // SettopBoxFragment built with 4 is shown, flagged as opened from the side menu.
        if (StreamPortal.getInstance().isDvrService() || VmsMobilityController.getInstance().isEnforcedVms()) {
            dvr = new DVRFragment();
        } else {
            dvr = new SettopBoxFragment(4);
            Bundle args1 = new Bundle();
            args1.putBoolean("isFromSideMenu", true);
            dvr.setArguments(args1);
        }


        MenuFragmentModel dvrnew = new MenuFragmentModel(dvr, R.drawable.menu_dvr_selector, "DVR", "", "");
        mFragmentMap.put("DVRMobile", dvrnew);

        SettingBaseFragment settingsFragment;
        // Only tablets that are not seven-inch get AboutSettingFragment; phones and seven-inch
        // tablets get SettingsFragment.
        if(AppUtils.isTabletDevice(FiosTVApplication.getAppContext()) && !AppUtils.isSevenInchTablet(FiosTVApplication.getAppContext())) {
            settingsFragment = new AboutSettingFragment();
        } else {
            settingsFragment = new SettingsFragment();
        }
        MenuFragmentModel sf = new MenuFragmentModel(settingsFragment, R.drawable.menu_settings_selector, "Settings", "Settings page launched","9.0");
        mFragmentMap.put("SET", sf);

        HelpFragment hf = new HelpFragment();
        MenuFragmentModel hfm = new MenuFragmentModel(hf, R.drawable.menu_help_selector, "Help", "Help page launched","6.0");
        mFragmentMap.put("HLP", hfm);

        BaseFragment myFiosPlaceHolder = new BaseFragment() {
            @Override
            public void cleanUpResources() {

            }
        };
        // "MyFiOS" is backed by a no-op placeholder fragment with empty message and code.
        MenuFragmentModel myFosPlaceholderModel = new MenuFragmentModel(myFiosPlaceHolder, R.drawable.menu_myfios_selector, "MyFios", "", "");
        mFragmentMap.put("MyFiOS", myFosPlaceholderModel);

    }

    /**
     * This method gets the Fragment instance and ID from the Map with the help of Group position
     *
     * @param groupPosition - selected group position
     * @return MenuFragmentModel - Menu data model
     */
    public MenuFragmentModel getFragKeyFromPosition(String groupPosition, String childPosition) {
        // TextUtils.isEmpty treats null and "" alike, so the group key is used only when there is
        // no child key. Example: ("OD", "ODMOV") returns the movies entry, and ("SET", null)
        // returns the settings entry. An unknown key yields null.
        if (!TextUtils.isEmpty(childPosition)) {
            return mFragmentMap.get(childPosition);
        }
        return mFragmentMap.get(groupPosition);
    }

    //METHOD TO GET THE SETTINGS FRAGMENT KEY FROM MAP
    public MenuFragmentModel getSettingsFragKey() {
        // "SET" is put on every population, so this is non-null while the map is filled.
        return mFragmentMap.get("SET");
    }

    /**
     * This method cleans up all the classes related to the Menu Fragment items
     * and sets the menu Fragment instance to null.
     */
    private void cleanupFragments() {
        if (mFragmentMap != null) {
            mFragmentMap.clear();
        }
        // Also drops the instance here, so a direct call has the same effect as cleanup().
        menuManager = null;
    }

    // THIS METHOD CLEARS THE FRAGMENTS AND SETS THE MENU MANAGER TO NULL
    public static void cleanup() {
        synchronized (ExpandableMenuManager.class) {
            if (null != menuManager) {
                menuManager.cleanupFragments();
            }
            // Set again so the field is null even when no instance existed.
            menuManager = null;
        }
    }

}
