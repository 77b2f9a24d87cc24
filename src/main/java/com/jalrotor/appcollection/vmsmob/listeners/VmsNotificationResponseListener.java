/*
 * Callback delivering a received notification response as an untyped object with an int id.
 */
package com.jalrotor.appcollection.vmsmob.listeners;

public interface VmsNotificationResponseListener {

    public void onVmsNotificationResponseReceived(Object object, int responseId);
}
