/*
 * Keeps the account's set-top box list in a single process-wide instance, created by newInstance
 * and read through getInstance, along with a DVR flag and a ready flag. refresh builds the list
 * from the activation's DVR profiles, or from boxes stored in TveDB when there are none. It then
 * asks the VMS requester about the boxes, sets the DVR flag, fills in missing box names, picks the
 * box in use and writes the list back to the database before marking the portal ready. reset
 * undoes this by clearing the fields, the stored boxes and the APR3 preference. The DAO's DVR
 * LiveData is watched on the main thread to choose a default DVR when no stored preference names
 * one.
 */
package com.jalrotor.tve.global.session;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.sso.SSOLogin;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.connectivity.dvr.DvrProfile;
import com.jalrotor.tve.connectivity.stb.SetTopBoxListRequester;
import com.jalrotor.tve.connectivity.stb.VMSPlatformInfoRequester;
import com.jalrotor.tve.db.TveDB;
import com.jalrotor.tve.models.SettopBox;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Session component holding the account's set-top boxes together with the DVR and VMS mobility state.
 */
public class StreamPortal implements SessionComponent {
    private final static String TAG = StreamPortal.class.getName();
    /**
     * Set only by newInstance, so it is null until that has run; setDVRFormattedNames dereferences
     * it, so newInstance must come first.
     */
    private static StreamPortal instance;

    // True when any set-top box on the account has DVR enabled
    private boolean dvrService = false;

    // Set to true once refresh() has completed
    private boolean ready = false;

    /**
     * All set-top boxes provisioned on the account
     */
    private List<SettopBox> setTopBoxes = new ArrayList<>();

    private SetTopBoxListRequester setTopBoxListRequester;
    private VMSPlatformInfoRequester vmsPlatformInfoRequester;
    private final VmsMobilityController vmsMobilityController;
    /**
     * Fetched once from the DAO in the constructor and shared by getDvrs and the default-DVR
     * observer in updateSSOStbList.
     */
    private LiveData<List<SettopBox>> dvrs;

    /**
     * Stored in preferences under "isappapr3"; reset writes false.
     */
    public static void setIsAppAPR3(boolean apr3) {
        FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("isappapr3", apr3);
    }

    /**
     * When getEnforcedVmsSetting is true this returns true whatever value is stored, so
     * setIsAppAPR3(false) has no visible effect while that setting is on.
     */
    public static boolean isAppAPR3() {
        if (FiosTVApplication.getInstance().getPrefManager().getEnforcedVmsSetting()) {
            return true;
        }

        return FiosTVApplication.getInstance().getPrefManager().getBooleanPrefValue("isappapr3");
    }

    /**
     * Private, so instances come only from newInstance.
     */
    private StreamPortal(final SetTopBoxListRequester setTopBoxListRequester,
                         final VMSPlatformInfoRequester vmsPlatformInfoRequester,
                         final VmsMobilityController vmsMobilityController) {
        this.setTopBoxListRequester = setTopBoxListRequester;
        this.vmsPlatformInfoRequester = vmsPlatformInfoRequester;
        this.vmsMobilityController = vmsMobilityController;

        this.dvrs = TveDB.getInstance().settopBoxDao().getDVRs();
    }

    /**
     * Gets the setting that controls whether or not the device is capable of streaming.
     *
     * @return true when the ENABLE_GEO_RESTRICTION config is missing or set to 1
     */
    public static boolean getStreamableFlag() {
        final String geoRestrictionEnabled = Session.getConfig("ENABLE_GEO_RESTRICTION");
        return geoRestrictionEnabled == null || geoRestrictionEnabled.equalsIgnoreCase("1");
    }

    /**
     * An id not in the database returns false without touching it; otherwise the result is the
     * isSelected flag of the box that selectSettopBox returns, and false if that is null.
     */
    public boolean setSettopBoxInUse(String dvrBoxStbId) {
        SettopBox settopBox = TveDB.getInstance().settopBoxDao().getById(dvrBoxStbId);
        if (settopBox != null) {
            settopBox = TveDB.getInstance().settopBoxDao().selectSettopBox(settopBox);
            return settopBox != null ? settopBox.isSelected() : false;
        }
        return false;
    }

    /**
     * Streams VMS platform info for the current list on the io scheduler; errors are only logged,
     * and the observer disposes itself on completion.
     */
    private void checkVmsBoxes() {
        vmsPlatformInfoRequester.getVMSPlatformInfoObservable(getSetTopBoxes())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    boolean startXMPP = true;
                    @Override
                    public void onNext(Boolean granted) {
                        if (granted && startXMPP) {
                            startXMPP = false;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MsvLog.e(TAG, throwable);
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }

    /**
     * Drops profiles whose stbId is null or empty; for example, profiles with ids "A", "" and null
     * give one box. An empty input gives an empty list.
     */
    private List<SettopBox> convert(List<DvrProfile> profiles) {
        List<SettopBox> settopBoxes = new ArrayList<>();
        for (DvrProfile dvr : profiles) {
            if (dvr.getStbId() != null && !dvr.getStbId().isEmpty())
                settopBoxes.add(new SettopBox(dvr));
        }

        return settopBoxes;
    }

    /**
     * The user profile is wired to the DAO's LiveData sources before watch() is called. The DVR
     * profiles from the activation take precedence, and the stored boxes are used only when that
     * list is null or empty.
     */
    public void refresh(Account account) throws FiOSServiceException {
        final FiosUserProfile userProfile = FiosTVApplication.userProfile;
        userProfile.setDvrBoxes(TveDB.getInstance().settopBoxDao().getDVRs());
        userProfile.setAllBoxes(TveDB.getInstance().settopBoxDao().getLiveDataSettopBoxes());
        userProfile.setLiveSettopBoxInUse(TveDB.getInstance().settopBoxDao().getSelectedSettopBox());
        userProfile.watch();

        List<SettopBox> stbs;
        List<DvrProfile> dvrProfiles = account.getActivation().getDvrProfiles();

        if (dvrProfiles != null && !dvrProfiles.isEmpty()) {
            stbs = convert(dvrProfiles);
        } else {
            stbs = TveDB.getInstance().settopBoxDao().getAllSettopBoxes();
        }

        // Must come before updateSSOStbList, because setDVRFormattedNames reads this list back
        // through the singleton.
        setSetTopBoxes(stbs);

        if (stbs != null && !stbs.isEmpty()) {
            // The VMS lookup is skipped for an empty list.
            vmsPlatformInfoRequester.getVMSPlatformInfo(stbs);
        }

        // Is there any DVR?
        for (SettopBox box : stbs) {
            // This loop only ever sets the flag to true, on the first DVR-enabled box; only reset
            // sets it back to false.
            if (box.getDVREnabled()) {
                setDvrService(true);
                break;
            }
        }

        // Copies the flag into the static FiosUserProfile.isDVRAvailable.
        FiosUserProfile.isDVRAvailable = isDvrService();
        // Runs before the insert, so the display names it fills in are on the objects that get
        // persisted.
        updateSSOStbList();

        // Persist the boxes
        TveDB.getInstance().settopBoxDao().insert(stbs);

        // Set last, so isReady() being true means every step above finished without throwing.
        setReady(true);
    }

    /**
     * Initialises the SDK and asks for in-home status, then starts the OOH session only when the
     * activation reports the device as out of the home.
     */
    public void startXMPP() {
        vmsMobilityController.initVmsMobilitySDK(true);
        vmsMobilityController.getInHomeStatus();
        if (!Session.getActivation().isDeviceInHome()) {
            vmsMobilityController.startXMPPSessionInOOH();
        }
    }

    public boolean hasDVRService() {
        return dvrService;
    }

    public boolean isReady() {
        return ready;
    }

    public void setDvrService(boolean dvr) {
        this.dvrService = dvr;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public static StreamPortal getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier instance; callers holding the old one keep their own state.
     */
    public static void newInstance(final SetTopBoxListRequester setTopBoxListRequester,
                                   final VMSPlatformInfoRequester vmsPlatformInfoRequester,
                                   final VmsMobilityController vmsMobilityController) {
        StreamPortal.instance = new StreamPortal(setTopBoxListRequester, vmsPlatformInfoRequester, vmsMobilityController);
    }

    @Override
    public void reset() {
        this.dvrService = false;
        this.ready = false;

        FiosTVApplication.userProfile.unwatch();
        this.setTopBoxes.clear();

        // Flush database
        TveDB.getInstance().settopBoxDao().deleteAll();
        StreamPortal.setIsAppAPR3(false);
    }

    /**
     * Names unnamed boxes, then chooses the box in use from preferences, or falls back to the
     * first DVR once the LiveData delivers one.
     */
    private void updateSSOStbList() {
        MsvLog.d(TAG,
                "STBLIST----------updateSSOStbList()---------- ");

        StreamPortal.setDVRFormattedNames();

        // the remote service lists these boxes; its controller is built on the main thread
        AndroidSchedulers.mainThread().scheduleDirect(() -> SSOLogin.getInstance(FiosTVApplication.getAppContext()).registerWithMira());

        // Get selected stb
        final FiosUserProfile userProfile = FiosTVApplication.userProfile;
        final String persistentSelectedDvrBox = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedFromPref();
        final String pref_dvr_selected_id;

        // Pick selected DVR from preferences, or fall back to the older preference key
        pref_dvr_selected_id = StringUtils.isEmpty(persistentSelectedDvrBox) ? FiosTVApplication.getInstance().getPrefManager()
                .getPrefString("dvrSelectedSTBId", StringUtils.EMPTY) : persistentSelectedDvrBox;

        // Check results of DVR box update
        final boolean updateDvrSelectedByStbId = userProfile.setSettopBoxinUseByStbId(pref_dvr_selected_id);

        // When the profile accepts the stored id, no observer is added and the preference is left
        // unchanged.
        if (updateDvrSelectedByStbId) {
            // If set settop box in use by stb id was successful, stop here
            return;
        }

        // Otherwise select the first DVR once the list is available
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // observeForever must be called on the main thread, which is why this runs inside
                // scheduleDirect.
                StreamPortal.this.dvrs.observeForever(new Observer<List<SettopBox>>() {
                    @Override
                    public void onChanged(@Nullable List<SettopBox> settopBoxes) {
                        // No DVRs yet
                        if (settopBoxes == null || settopBoxes.isEmpty()) {
                            // An empty or null emission keeps the observer registered, so it waits
                            // for a later non-empty list.
                            return;
                        }

                        // Select the first box and store it in preferences
                        StreamPortal.this.updateSettopBoxInUse(0, settopBoxes.get(0).getStbId());

                        // Remove this observer after the current dispatch
                        final Observer<List<SettopBox>> selfObserver = this;
                        // Removal is posted through a 1 ms timer delivered on the main thread;
                        // until it fires, another emission can run updateSettopBoxInUse again with
                        // box 0.
                        Single.timer(1, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new DisposableSingleObserver<Long>() {

                                    @Override
                                    public void onSuccess(Long aLong) {
                                        StreamPortal.this.dvrs.removeObserver(selfObserver);
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                    }
                                });
                    }});
            }
                });
    }

    /**
     * Writes the id to preferences and then selects the position in the user profile; the only
     * caller passes 0 with the first DVR's id, so both refer to the same box.
     */
    private void updateSettopBoxInUse(int position, String stbId) {
        MsvLog.d(
                TAG,
                "STBLIST----------updateSSOStbList()----------index: "
                        + position + ", stbIdInUse: " + stbId);

            FiosTVApplication.getInstance().getPrefManager()
                    .setDvrSelectedSTBId(stbId);
            FiosTVApplication.userProfile.setSettopBoxinUse(position);
    }

    /**
     * Sets default box names.
     */
    public static void setDVRFormattedNames() {
        // Dereferences the singleton without a check, so it needs newInstance to have run.
        StreamPortal streamPortal = StreamPortal.getInstance();
        List<SettopBox> setTopBoxList = streamPortal.getSetTopBoxes();
        if (setTopBoxList !=null && setTopBoxList.size() > 0) {
            String model;
            // Only boxes whose display name is non-null and empty are renamed, and the counter
            // advances only for those. For example, boxes named "Den", unnamed with model "X", and
            // unnamed with model "" become "Den", "STB X-1" and "STB 2".
            int dvrCount = 1;
            for (int i = 0; i < setTopBoxList.size(); i = i + 1) {
                if (setTopBoxList.get(i).getDisplayName() != null &&
                setTopBoxList.get(i).getDisplayName().isEmpty()) {
                    model = setTopBoxList.get(i).getModel();
                    if (!model.isEmpty()) {
                        setTopBoxList.get(i).setDisplayName("STB " + model + "-" + dvrCount);
                    } else {
                        setTopBoxList.get(i).setDisplayName("STB " + dvrCount);
                    }
                    dvrCount = dvrCount + 1;
                }
            }
        }
    }

    public boolean isDvrService() {
        return dvrService;
    }

    /**
     * Stores the reference as given, so later changes through getSetTopBoxes or reset act on the
     * caller's list.
     */
    public void setSetTopBoxes(List<SettopBox> settopBoxes) {
        this.setTopBoxes = settopBoxes;
    }

    public List<SettopBox> getSetTopBoxes() {
        return setTopBoxes;
    }

    /**
     * Returns the LiveData's current value, which is null until it has emitted.
     */
    public List<SettopBox> getDvrs() {
        return dvrs.getValue();
    }
}
