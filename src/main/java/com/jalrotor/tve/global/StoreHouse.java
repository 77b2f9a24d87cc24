/*
 * Builds and holds one shared instance of the app's requesters, repositories and controllers.
 * initialize must run with the Application before get is called, because get throws until then.
 * initialize creates each object once and passes the objects made earlier into the constructors of
 * later ones; for example configRepo goes into both AccountRepo and Preflight. The getters only
 * return these stored references, and a second initialize call replaces the whole instance.
 */
package com.jalrotor.tve.global;

import android.app.Application;
import android.content.Context;

import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.tve.connectivity.WanIpMonitor;
import com.jalrotor.tve.connectivity.account.AccountRequester;
import com.jalrotor.tve.connectivity.epg.ChannelRepo;
import com.jalrotor.tve.connectivity.startup.ActivationRefresher;
import com.jalrotor.tve.connectivity.startup.ClientConfigurations;
import com.jalrotor.tve.connectivity.startup.CoachmarkConfigRequester;
import com.jalrotor.tve.connectivity.startup.gigya.GigyaAPI;
import com.jalrotor.tve.connectivity.stb.SetTopBoxListRequester;
import com.jalrotor.tve.connectivity.stb.VMSPlatformInfoRequester;
import com.jalrotor.tve.connectivity.video.vod.VodRequester;
import com.jalrotor.tve.db.startup.AccountRepo;
import com.jalrotor.tve.db.startup.ConfigRepo;
import com.jalrotor.tve.db.vod.FeaturedRepo;
import com.jalrotor.tve.global.session.CoachmarksInfo;
import com.jalrotor.tve.global.session.Preflight;
import com.jalrotor.tve.global.session.StreamPortal;

/**
 * This class is here to hold all the repositories and requester. All the sub classes are
 * initialized here in order of dependencies.
 */

public class StoreHouse {

    /**
     * Null until initialize runs; each initialize call assigns a new instance.
     */
    private static StoreHouse storeHouse;
    /**
     * The Application passed to initialize; getDeviceId reads the identity from it.
     */
    private Context context = null;
    /**
     * This and every field below stay null until initialize assigns them.
     */
    private FiOSEnvironment fiOSEnvironment = null;
    private GigyaAPI gigyaAPI = null;
    private AccountRequester accountRequester = null;
    private ClientConfigurations clientConfigurations = null;
    private ConfigRepo configRepo = null;
    private ActivationRefresher activationRefresher = null;
    private CoachmarkConfigRequester coachmarkConfigRequester = null;
    private VmsMobilityController vmsMobilityController;
    private SetTopBoxListRequester setTopBoxListRequester = null;
    private VMSPlatformInfoRequester vmsPlatformInfoRequester = null;
    private TrackingHelper trackingHelper = null;
    private VmsBlackboard vmsBlackboard = null;
    private VodRequester vodRequester = null;
    private AccountRepo accountRepo = null;
    private WanIpMonitor wanIpMonitor = null;
    private ChannelRepo channelRepo = null;
    private StreamPortal streamPortal = null;
    private Preflight preflight = null;
    private FeaturedRepo featuredRepo = null;

    /**
     * Private, so the only place an instance is created is initialize.
     */
    private StoreHouse(Context context) {
        this.context = context;
    }

    /**
     * Gets the storehouse object
     *
     * @return the retrieved storehouse object
     */
    public static StoreHouse get() {
        // Fails fast instead of returning null when initialize has not run yet.
        if (storeHouse == null) {
            throw new RuntimeException("The Store House is not initialized!");
        }

        return storeHouse;
    }

    /**
     * this initializes the storehouse object
     *
     * @param app the application used as the storehouse's context
     */
    public static void initialize(Application app) {
        // Assigned before its fields are filled, so from this point get() no longer throws, even
        // though the fields below are still null.
        storeHouse = new StoreHouse(app);

        // set up environment, Gigya, Account and Config dependencies
        storeHouse.fiOSEnvironment = new FiOSEnvironment(app);
        storeHouse.gigyaAPI = new GigyaAPI();
        storeHouse.accountRequester = AccountRequester.getInstance();
        storeHouse.clientConfigurations = ClientConfigurations.getInstance();
        // Takes clientConfigurations, so that object must be created on the line before.
        storeHouse.configRepo = new ConfigRepo(storeHouse.clientConfigurations);

        // set up the activation refresher
        storeHouse.activationRefresher = new ActivationRefresher();

        // newInstance runs before getInstance and its return value is discarded; the stored
        // reference comes from getInstance on the next line.
        CoachmarkConfigRequester.newInstance();
        storeHouse.coachmarkConfigRequester = CoachmarkConfigRequester.getInstance();
        storeHouse.vmsMobilityController = VmsMobilityController.getInstance();
        storeHouse.setTopBoxListRequester = SetTopBoxListRequester.newInstance();
        // Gets the device id from the context set in the constructor, so it does not depend on any
        // field assigned above. The id is read once, at this moment.
        storeHouse.vmsPlatformInfoRequester = VMSPlatformInfoRequester.newInstance(storeHouse.getDeviceId());

        // The controller is handed to TrackingHelper before TrackingHelper.getInstance is called.
        TrackingHelper.setVmsMobilityController(storeHouse.vmsMobilityController);
        storeHouse.trackingHelper = TrackingHelper.getInstance();

        storeHouse.vmsBlackboard = VmsBlackboard.getInstance();

        storeHouse.vodRequester = new VodRequester();
        // Built on the VodRequester created just above, so the two lines must stay in this order.
        storeHouse.featuredRepo = new FeaturedRepo(storeHouse.vodRequester);

        // All five arguments are assigned above this call; moving it earlier would pass nulls.
        storeHouse.accountRepo = new AccountRepo(
                storeHouse.configRepo,
                storeHouse.accountRequester,
                storeHouse.activationRefresher,
                storeHouse.vmsMobilityController,
                storeHouse.vmsBlackboard);

        // Depends on accountRepo, so it must come after the AccountRepo construction.
        storeHouse.wanIpMonitor = WanIpMonitor.newInstance(storeHouse.accountRepo);
        storeHouse.channelRepo = ChannelRepo.getInstance();

        // Same pattern as the coachmark requester: the result of newInstance is not kept, and
        // getInstance supplies the stored reference.
        StreamPortal.newInstance(
                storeHouse.setTopBoxListRequester,
                storeHouse.vmsPlatformInfoRequester,
                storeHouse.vmsMobilityController);
        storeHouse.streamPortal = StreamPortal.getInstance();
        // Built last because it uses seven of the objects created above, including streamPortal
        // and channelRepo.
        storeHouse.preflight = new Preflight(
                storeHouse.configRepo,
                storeHouse.coachmarkConfigRequester,
                storeHouse.streamPortal,
                storeHouse.accountRepo,
                storeHouse.vmsMobilityController,
                storeHouse.vmsBlackboard,
                storeHouse.channelRepo);
    }

    public FiOSEnvironment getFiosEnvironment() {
        return fiOSEnvironment;
    }

    public String getDeviceId() {
        // Computed from the context on every call instead of being stored.
        return DeviceIdentity.getId(context);
    }

    public GigyaAPI getGigyaAPI() {
        return gigyaAPI;
    }

    /**
     * Returns accountRequester, the shared instance obtained from AccountRequester.getInstance.
     */
    public AccountRequester getAccountRequest() {
        return accountRequester;
    }

    /**
     * Returns the same AccountRepo type as the import; only the name is fully qualified.
     */
    public com.jalrotor.tve.db.startup.AccountRepo getAccountRepo() {
        return accountRepo;
    }

    /**
     * Returns the ClientConfigurations instance that configRepo was built with.
     */
    public ClientConfigurations getConfigDownloader() {
        return clientConfigurations;
    }

    public ConfigRepo getConfigRepo() {
        return configRepo;
    }

    public ActivationRefresher getActivationRefresher() {
        return activationRefresher;
    }

    public CoachmarkConfigRequester getCoachmarkConfigRequester() {
        return coachmarkConfigRequester;
    }

    public CoachmarksInfo getCoachmarksInfo() {
        // Asks the coachmark requester each time, so the result reflects that requester's current
        // state and is not stored here.
        return coachmarkConfigRequester.getCoachmarksInfo();
    }

    public VmsMobilityController getVmsMobilityController(){
        return vmsMobilityController;
    }

    public SetTopBoxListRequester getSetTopBoxListRequester() {
        return setTopBoxListRequester;
    }

    public VMSPlatformInfoRequester getVMSPlatformInfoRequester() {
        return vmsPlatformInfoRequester;
    }

    public TrackingHelper getTrackingHelper() {
        return trackingHelper;
    }

    public VmsBlackboard getVmsBlackboard() {
        return vmsBlackboard;
    }

    public VodRequester getVodRequester() {
        return vodRequester;
    }

    public FeaturedRepo getFeaturedRepo() {
        return featuredRepo;
    }

    public WanIpMonitor getWanIpMonitor() {
        return wanIpMonitor;
    }

    public ChannelRepo getChannelRepo() {
        return channelRepo;
    }

    public StreamPortal getStreamPortal() {
        return streamPortal;
    }

    public Preflight getPreflight() {
        return preflight;
    }
}
