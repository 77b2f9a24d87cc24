// Stand-in for FirebaseInstanceIdService, which every firebase-iid served here has dropped: a
// service whose token-refresh callback subclasses override. It binds to nothing.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
