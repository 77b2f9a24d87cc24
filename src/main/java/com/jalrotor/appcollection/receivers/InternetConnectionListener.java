package com.jalrotor.appcollection.receivers;

/**
 * An interface for reacting to internet connection events.
 */
public interface InternetConnectionListener{
  /**
   * This method is called when the app connects to the internet.
   */
  public void onConnect();

  /**
   * This method is called when the app disconnects from the internet.
   */
  public void onDisconnect();
}
