/*
 * Declares an empty ConfigSection class with no fields or methods.
 */
package com.jalrotor.appcollection.utils.common;

public class ConfigSection {
}
