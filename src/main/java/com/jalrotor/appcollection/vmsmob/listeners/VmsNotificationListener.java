/*
 * Callback reporting a processed notification as an untyped object with an int id.
 */
package com.jalrotor.appcollection.vmsmob.listeners;

public interface VmsNotificationListener {

    public void onVmsNotificationProcessed(Object object, int responseId);
}
