package com.jalrotor.appcollection.mm.msv.detail;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rental and purchase expiry text of the details and library screens for titles that are
 * not on the device: a rental's expiry is judged against the server's time.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpirationStatusTest {


    private static final String SERVER_TIME = "1700000000";

    @Test
    public void rentalExpiryFollowsTheServerTime() {
        // expired a day before the server's time
        assertEquals("Expired On 11/13/2023", ProductDetailsController.getExpirationStatus(false, false, null,
                String.valueOf(1700000000L - 86400L), SERVER_TIME, 2));
        // three days left
        assertEquals("<font color=#009900>Active Rental</font>--Expires in 3 days",
                ProductDetailsController.getExpirationStatus(false, false, null,
                        String.valueOf(1700000000L + 3 * 86400L), SERVER_TIME, 2));
        // an expiry exactly at the server's time has passed
        assertEquals("Expired On 11/14/2023", ProductDetailsController.getExpirationStatus(false, false, "",
                SERVER_TIME, SERVER_TIME, 2));
        // purchases and subscriptions not on the device show no expiry
        assertEquals("", ProductDetailsController.getExpirationStatus(true, false, null,
                String.valueOf(1700000000L - 86400L), SERVER_TIME, 2));
        assertEquals("", ProductDetailsController.getExpirationStatus(false, true, null,
                String.valueOf(1700000000L - 86400L), SERVER_TIME, 2));
    }
}
