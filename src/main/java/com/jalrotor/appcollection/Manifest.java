package com.jalrotor.appcollection;

/**
 * Holds the custom permission names as constants.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.jalrotor.appcollection.permission.C2D_MESSAGE";
    public static final String VMS_NOTIFICATION = "com.jalrotor.appcollection.permission.VMS_NOTIFICATION";
  }
}
