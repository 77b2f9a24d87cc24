package com.jalrotor.appcollection.mediaRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calbevel.upnpframework.OnDeviceDiscoveryComplete;
import com.calbevel.upnpframework.UpnpApi;
import com.calbevel.utils.parser.ParserFactory;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.NewRemoteActivity;
import com.jalrotor.appcollection.ui.view.IpgView;
import com.jalrotor.host.AppDriver;
import com.pelvatix.VzmStreamPosition;
import com.pelvatix.argon.rem.MiraController;
import com.pelvatix.argon.rem.RemMiraResponseListener;
import com.pelvatix.argon.rem.RemoteControlBlackBoard;
import com.vz.android.service.mira.IVzFiOSMobileRemoteService;
import com.vz.android.service.mira.IVzMobileRemoteServiceCallback;
import com.vz.android.service.mira.IVzMobileRemoteServiceInterface;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.settopbox.SetTopBoxStandIn;

/**
 * The set-top box remote from the launcher, through the app's own classes, the back-end stand-in
 * and the set-top box stand-in (SETP on loopback): after sign-in the remote service lists the
 * account's boxes, a key pressed before any box is connected does not stop the connect that
 * follows, the remote's keys and the guide's "watch on TV" reach the box as their key codes, and another app
 * binding the service registers, lists, connects and sends a key.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SetTopBoxJobTest {

    private static final long WAIT = 120_000;

    private AppDriver app;
    private SetTopBoxStandIn box;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(System.out);
        app.startBackend();
        box = new SetTopBoxStandIn(0, new File("stubs/backend/data/accounts.json"), System.out);
        box.start();
    }

    @After
    public void tearDown() {
        box.stop();
        app.stop();
    }

    @Test
    public void theRemoteConnectsToTheAccountsBoxAndSendsItsKeys() throws Exception {
        Application application = app.createApplication();
        onWifi(application);
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
        // the sign-in binds the remote service and registers the account's boxes with it
        assertTrue(app.runUntil(() -> MiraController.getInstance().getSessionID() != null, WAIT));
        assertEquals("[Living Room, Bedroom]", String.valueOf(FiosTVApplication.getAppInstance().getStbList()));

        shadowOf(app.top()).clickMenuItem(R.id.menu_remote);
        assertTrue(app.runUntil(() -> app.top() instanceof NewRemoteActivity, WAIT));

        // a key before any box is connected: the service answers that no box is there, the
        // remote closes without a box, and the connect that the controller retries ends
        List<String> answers = new CopyOnWriteArrayList<>();
        MiraController.getInstance().addListener(new Answers(answers));
        app.findShown(R.id.remote_button_menu).performClick();
        assertTrue(app.runUntil(() -> answers.contains("37 false"), WAIT));
        assertEquals("[204 false, 37 false]", answers.toString());
        assertTrue(app.runUntil(app::homeShown, WAIT));

        // the remote again: its box name lists the account's boxes; the first is picked and connected
        shadowOf(app.top()).clickMenuItem(R.id.menu_remote);
        assertTrue(app.runUntil(() -> app.top() instanceof NewRemoteActivity, WAIT));
        app.findShown(R.id.remote_stb_picker).performClick();
        assertTrue(app.runUntil(() -> app.clickText("Living Room"), WAIT));
        assertTrue(app.runUntil(() -> RemoteControlBlackBoard.getInstance().isConnectedToSTB(), WAIT));
        assertTrue(app.runUntil(printed("connected to the phone as STB-3415-0001 (Living Room)"), WAIT));

        app.findShown(R.id.remote_pad_up).performClick();
        app.findShown(R.id.remote_button_volume_down).performClick();
        app.findShown(R.id.num_pad_seven).performClick();
        assertTrue(app.runUntil(printed("key RC_CONTROL_UP (0x09)"), WAIT));
        assertTrue(app.runUntil(printed("key RC_KEY_VOLUMEDOWN (0x18)"), WAIT));
        assertTrue(app.runUntil(printed("tuned to channel 7"), WAIT));

        // watch on TV from the guide: a long press on the programme on now of channel 502
        app.top().finish();
        assertTrue(app.runUntil(app::homeShown, WAIT));
        assertTrue(app.open("TVL"));
        IpgView grid = (IpgView) app.findShown(R.id.tv_listings_ipg_view);
        assertTrue(app.runUntil(() -> channelNumbers(grid).size() > 3, WAIT));
        assertEquals(502, (int) channelNumbers(grid).get(3));
        float x = grid.getChannelBarWidth() + 5;
        float y = grid.getTimeBarHeight() + 3 * grid.getChannelHeight() + grid.getChannelHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        app.runFor(1_500);
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(app.runUntil(() -> app.clickText(app.top().getString(R.string.tune_tv)), WAIT));
        assertTrue(app.runUntil(printed("tuned to channel 502"), WAIT));
        List<String> printed = box.printed();
        assertEquals(printed.toString(), "key RC_KEY_5 (0x26)", printed.get(printed.size() - 4));
        assertEquals("key RC_KEY_0 (0x2B)", printed.get(printed.size() - 3));
        assertEquals("key RC_KEY_2 (0x23)", printed.get(printed.size() - 2));

        anotherAppBindsRegistersListsConnectsAndSendsAKey(application);
    }

    /** Another app's use of the service: its answers come back through its own callback. */
    private void anotherAppBindsRegistersListsConnectsAndSendsAKey(Application application) throws Exception {
        IBinder[] bound = new IBinder[1];
        Intent intent = new Intent().setComponent(new ComponentName(application, IVzFiOSMobileRemoteService.class));
        assertTrue(application.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE));
        assertTrue(app.runUntil(() -> bound[0] != null, WAIT));
        IVzMobileRemoteServiceInterface service = IVzMobileRemoteServiceInterface.Stub.asInterface(bound[0]);
        ConcurrentHashMap<Integer, String> answers = new ConcurrentHashMap<>();
        IVzMobileRemoteServiceCallback callback = new IVzMobileRemoteServiceCallback.Stub() {
            @Override
            public void onResponse(int requestId, int code, boolean success, List data) {
                answers.put(requestId, code + " " + success + " " + data);
            }

            @Override
            public void onEvent(int eventCode, boolean flag, List data) {
            }
        };
        String session = service.iRegisterApplication("alex.morgan@example.test", "Lantern-42", "OtherApp", "PROD", "",
                new String[]{"Living Room", "Bedroom"}, new String[]{"STB-3415-0001", "STB-3415-0002"}, callback);
        assertNotNull(session);

        int list = service.iGetStbList(session);
        assertTrue(app.runUntil(() -> answers.containsKey(list), WAIT));
        assertEquals("39 true [Living Room]", answers.get(list));

        int connect = service.iConnectToSelectedStb(session, "Living Room", "STB-3415-0001", true);
        assertTrue(app.runUntil(() -> answers.containsKey(connect), WAIT));
        assertEquals("37 true [Living Room]", answers.get(connect));

        int key = service.iTSendRemoteControlCommand(session, "Living Room", (byte) 0x0D);
        assertTrue(app.runUntil(() -> answers.containsKey(key), WAIT));
        assertEquals("21 true []", answers.get(key));
        assertTrue(app.runUntil(printed("key RC_CONTROL_OK (0x0D)"), WAIT));
        assertTrue(service.iUnregisterApplication(session));
        assertFalse(service.iUnregisterApplication(session));
    }

    /** The remote service's answers to the app, as "code success". */
    private static class Answers implements RemMiraResponseListener {
        private final List<String> answers;

        Answers(List<String> answers) {
            this.answers = answers;
        }

        @Override
        public void onRemoteResponseReceived(int requestId, int code, boolean success, List data) {
            answers.add(code + " " + success);
        }

        @Override
        public void notifyTimeOut(String requestId) {
        }

        @Override
        public void onConnectedToMiraService() {
        }

        @Override
        public void onSTBConnecting() {
        }

        @Override
        public void onSTBDisconnected() {
        }
    }

    /** The device is on the home's Wi-Fi, where the boxes are. */
    private static void onWifi(Application application) {
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The guide's channel numbers in row order (the grid keeps them to itself). */
    private static List<Integer> channelNumbers(IpgView grid) {
        List<Integer> numbers = new ArrayList<>();
        try {
            Field field = IpgView.class.getDeclaredField("programGrid");
            field.setAccessible(true);
            Object programGrid = field.get(grid);
            if (programGrid != null) {
                for (Object channel : (List<?>) programGrid.getClass().getMethod("getChannelList").invoke(programGrid)) {
                    numbers.add((Integer) channel.getClass().getMethod("getNumber").invoke(channel));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return numbers;
    }

    private BooleanSupplier printed(String line) {
        return () -> box.printed().contains(line);
    }

    @Test
    public void aMediaServerSearchStartedAgainAfterAStopReportsThatNoneWasFound() throws Exception {
        Application application = app.createApplication();
        UpnpApi upnp = UpnpApi.getInstance(application);
        List<Byte> results = new CopyOnWriteArrayList<>();
        upnp.startDiscover("Media Server", (devices, result) -> results.add(result));
        upnp.stopDiscovery();
        // the same instance again: no media server answers on this network, so it times out
        upnp.startDiscover("Media Server", (devices, result) -> results.add(result));
        assertTrue(app.runUntil(() -> !results.isEmpty(), 10_000));
        assertEquals("[" + OnDeviceDiscoveryComplete.STATUS_DEVICE_NOT_FOUND + "]", results.toString());
    }

    @Test
    public void aSeekRangeWithoutFractionsOfASecondGivesNoRangeInsteadOfThrowing() {
        String range = "HTTP/1.1 200 OK\navailableSeekRange.dlna.org: 0 npt=0:00:00.000-0:30:00.000\n";
        assertEquals(1_800_000, ((VzmStreamPosition) ParserFactory.parse(range, ParserFactory.PARSER_AVAILABLE_SEEK_RANGE)).endTime);
        assertNull(ParserFactory.parse(range.replace(".000", ""), ParserFactory.PARSER_AVAILABLE_SEEK_RANGE));
    }

    @Test
    public void aMediaServerAnsweringAsTheSearchStartsIsReportedWithNoTimeOutAfter() throws Exception {
        UpnpApi upnp = UpnpApi.getInstance(app.createApplication());
        List<Byte> results = new CopyOnWriteArrayList<>();
        Device server = new Device("Media Server", "uuid:vms-1", "VMS1", new SSDPPacket("192.168.1.20"));
        // the server answers while the control point is still starting its search
        Field controlPoint = UpnpApi.class.getDeclaredField("mControlPoint");
        controlPoint.setAccessible(true);
        controlPoint.set(upnp, new ControlPoint() {
            @Override
            public boolean start(String searchTarget, int maxDevices) {
                getDeviceList().add(server);
                upnp.deviceSearchResponseReceived(server.getSSDPPacket());
                return true;
            }
        });
        upnp.startDiscover("Media Server", (devices, result) -> results.add(result));
        app.runFor(4_000); // past the search's 3 s time-out
        upnp.stopDiscovery();
        assertEquals("[" + OnDeviceDiscoveryComplete.STATUS_DEVICE_ADDED + "]", results.toString());
    }

    @Test
    public void aMediaServerSearchStartedTwiceWithoutAStopReportsNotFoundOnce() throws Exception {
        UpnpApi upnp = UpnpApi.getInstance(app.createApplication());
        List<Byte> results = new CopyOnWriteArrayList<>();
        upnp.startDiscover("Media Server", (devices, result) -> results.add(result));
        upnp.startDiscover("Media Server", (devices, result) -> results.add(result));
        // no media server answers on this network: the second search times out, once
        assertFalse(app.runUntil(() -> results.size() > 1, 5_000));
        assertEquals("[" + OnDeviceDiscoveryComplete.STATUS_DEVICE_NOT_FOUND + "]", results.toString());
    }

    @Test
    public void aMediaServerAnsweringTheSearchTwiceIsReportedOnce() throws Exception {
        UpnpApi upnp = UpnpApi.getInstance(app.createApplication());
        List<Byte> results = new CopyOnWriteArrayList<>();
        upnp.startDiscover("Media Server", (devices, result) -> results.add(result));
        // the server is in the control point's list and its answer comes twice, as SSDP repeats it
        Field controlPoint = UpnpApi.class.getDeclaredField("mControlPoint");
        controlPoint.setAccessible(true);
        Device server = new Device("Media Server", "uuid:vms-2", "VMS2", new SSDPPacket("192.168.1.21"));
        ((ControlPoint) controlPoint.get(upnp)).getDeviceList().add(server);
        upnp.deviceSearchResponseReceived(server.getSSDPPacket());
        upnp.deviceSearchResponseReceived(server.getSSDPPacket());
        upnp.stopDiscovery();
        assertEquals("[" + OnDeviceDiscoveryComplete.STATUS_DEVICE_ADDED + "]", results.toString());
    }

    @Test
    public void aConnectBeforeTheRemoteServiceIsBoundAnswersThatItFailed() {
        app.createApplication();
        List<String> answers = new CopyOnWriteArrayList<>();
        Answers listener = new Answers(answers);
        MiraController.getInstance().addListener(listener);
        MiraController.getInstance().setMobileService(null);
        // no box stored yet, as on a first start
        assertNull(MiraController.getInstance().connectToSelectedStb(null, null));
        MiraController.getInstance().removeListener(listener);
        // what the app's remote controller does on that answer, for the other cases here
        RemoteControlBlackBoard.getInstance().setConnectingtoDefaultStb(false);
        assertEquals("[37 false]", answers.toString());
    }
}
