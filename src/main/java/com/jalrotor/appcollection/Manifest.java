package com.jalrotor.appcollection;

/**
 * Holds the custom permission name as a constant.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.jalrotor.appcollection.permission.C2D_MESSAGE";
  }
}
