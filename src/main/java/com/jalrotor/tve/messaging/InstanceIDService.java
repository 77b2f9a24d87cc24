/*
 * Receives Firebase instance-ID token refresh callbacks and fetches the refreshed token from
 * FirebaseInstanceId when one is issued.
 */
package com.jalrotor.tve.messaging;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class InstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = InstanceIDService.class.getName();

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    }

}
