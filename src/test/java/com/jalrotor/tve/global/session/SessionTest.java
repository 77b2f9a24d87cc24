package com.jalrotor.tve.global.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalrotor.appcollection.utils.common.GPSUnixTimeConversion;
import com.jalrotor.tve.db.TveDB;
import com.jalrotor.tve.db.startup.AccountRepo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start-up stages that run without a screen (stage two: the stored account; the stage order;
 * reset), the session's reading of the activation status, and the stored credentials.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private Preflight preflight;

    @Before
    public void setUp() {
        TveDB.reset();
        preflight = new Preflight(null, null, null, new AccountRepo(null, null, null, null, null), null, null, null);
    }

    @After
    public void tearDown() {
        StoredCredentials.removeCredentials();
        TveDB.getInstance().accountDao().deleteAccount();
    }

    private static Account account(int statusCode, long secondsLeft, String subscriberStatus) {
        Activation activation = new Activation();
        activation.setUserId("U1");
        activation.setStatusCode(statusCode);
        activation.setSubscriberStatus(subscriberStatus);
        activation.setDeviceInHome(true);
        activation.setSessionTimeOut(String.valueOf(
                GPSUnixTimeConversion.unixToGpsTimeConversion(System.currentTimeMillis() / 1000 + secondsLeft)));
        Account account = new Account();
        account.setUsi("USI1");
        account.setActivation(activation);
        return account;
    }

    @Test
    public void stageTwoStopsOnlyForAStoredLiveAccount() {
        preflight.setStageZeroComplete(true);
        preflight.setStageOneComplete(true);

        // no stored account: go on to the login stage
        assertEquals(Preflight.Check.GO, preflight.stagedLaunch(null));
        assertTrue(preflight.isStageTwoComplete());
        assertNull(preflight.getAccount());

        // an expired one (within 20 s of its timeout counts as expired) also goes on
        TveDB.getInstance().accountDao().saveAccount(account(0, 10, "A"));
        preflight.setStageTwoComplete(false);
        assertEquals(Preflight.Check.GO, preflight.stageTwo(null));
        assertNull(preflight.getAccount());

        TveDB.getInstance().accountDao().saveAccount(account(0, 3600, "A"));
        preflight.setStageTwoComplete(false);
        assertEquals(Preflight.Check.STOP, preflight.stagedLaunch(null));
        assertEquals("U1", preflight.getAccount().getUserId());
    }

    @Test
    public void allStagesDoneStopsAndResetStartsOver() {
        preflight.setStageZeroComplete(true);
        preflight.setStageOneComplete(true);
        preflight.setStageTwoComplete(true);
        preflight.setFinalStageComplete(true);
        assertEquals(Preflight.Check.STOP, preflight.stagedLaunch(null));

        TveDB before = TveDB.getInstance();
        before.accountDao().getAccount();
        // the components are missing here, so their resets fail; the flags are cleared anyway
        preflight.reset();
        assertFalse(preflight.isStageZeroComplete());
        assertFalse(preflight.isStageOneComplete());
        assertFalse(preflight.isStageTwoComplete());
        assertFalse(preflight.isFinalStageComplete());
        assertFalse(preflight.isSecureMediaRegistered());
        // the database is closed and a fresh one is handed out
        assertFalse(before.isOpen());
        TveDB after = TveDB.getInstance();
        assertNull(after.accountDao().getAccount());
        assertSame(after, TveDB.getInstance());
    }

    @Test
    public void sessionReadsTheActivationStatus() {
        assertNull(Session.getAccount());
        assertEquals(-1, Session.getHydraActivationStatusCode());
        assertFalse(Session.isEarlyCustomer());
        assertFalse(Session.isFiOSActiveCustomerOnly());
        assertFalse(Session.isSubscriber());
        assertEquals("BAU", Session.userEAType());

        TveDB.getInstance().accountDao().saveAccount(account(0, 3600, "A"));
        assertTrue(Session.isSubscriber());
        assertTrue(Session.isDeviceInHome());
        assertTrue(Session.isFiOSActiveCustomerOnly());
        assertFalse(Session.isEarlyCustomer());
        assertEquals("BAU", Session.userEAType());

        TveDB.getInstance().accountDao().saveAccount(account(20, 3600, "I"));
        assertFalse(Session.isSubscriber());
        assertTrue(Session.isEAUserForPromotion());
        assertTrue(Session.isEarlyCustomer());
        assertEquals("EA_ACC_PENDING_20", Session.userEAType());

        TveDB.getInstance().accountDao().saveAccount(account(23, 3600, "A"));
        assertTrue(Session.isERR_ACCOUNT_VIDEO_COMPLETER_23());
        assertEquals("EA_TV_COMPLETER_23", Session.userEAType());

        TveDB.getInstance().accountDao().saveAccount(account(7, 3600, "A"));
        assertFalse(Session.isEarlyCustomer());
        assertFalse(Session.isFiOSActiveCustomerOnly());
    }

    @Test
    public void credentialsAreStoredEncryptedAndRemoved() {
        assertFalse(StoredCredentials.hasUserName());
        assertFalse(StoredCredentials.hasPassword());

        StoredCredentials.storeCredentials("ann@example.com", "s3cret|pass");

        assertTrue(StoredCredentials.hasUserName());
        assertTrue(StoredCredentials.hasPassword());
        assertEquals("ann@example.com", StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED));
        assertEquals("s3cret|pass", StoredCredentials.getPassword(StoredCredentials.Flag.DECRYPTED));
        String encrypted = StoredCredentials.getPassword(StoredCredentials.Flag.ENCRYPTED);
        assertNotEquals("s3cret|pass", encrypted);
        assertEquals("s3cret|pass", StoredCredentials.decryptCredential(encrypted));

        StoredCredentials.removeCredentials();
        assertFalse(StoredCredentials.hasUserName());
        assertFalse(StoredCredentials.hasPassword());
        assertNull(StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED));
    }
}
