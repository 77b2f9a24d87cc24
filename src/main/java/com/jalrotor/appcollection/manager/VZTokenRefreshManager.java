/*
 * Wraps one token refresh request: the constructor keeps the listener, and each call to execute
 * passes that listener to Session.refreshActivationToken.
 */
package com.jalrotor.appcollection.manager;

import com.jalrotor.appcollection.utils.common.VZTokenRefreshListener;
import com.jalrotor.tve.global.session.Session;

public class VZTokenRefreshManager {
    private VZTokenRefreshListener mVZTokenRefreshListener;
    public VZTokenRefreshManager(VZTokenRefreshListener vZTokenRefreshListener){
        this.mVZTokenRefreshListener= vZTokenRefreshListener;
    }
    public void execute(){
        Session.refreshActivationToken(mVZTokenRefreshListener);
    }
}
