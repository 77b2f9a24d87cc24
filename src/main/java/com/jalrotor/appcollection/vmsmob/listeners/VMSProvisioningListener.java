/*
 * Callbacks for provisioning and unprovisioning success or int-coded errors, plus a grid refresh.
 */
package com.jalrotor.appcollection.vmsmob.listeners;

public interface VMSProvisioningListener {
    void updateQuantumGridUI();
    void onProvisionSuccess();
    void onProvisionError(int errorCode);
    void onUnProvisionSuccess();
    void onUnProvisionError(int errorCode);
}
