/*
 * An empty class that declares no fields or methods.
 */
package com.jalrotor.appcollection;

public class DataBindingInfo {
}
