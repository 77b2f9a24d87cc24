/*
 * Declares an empty utility class with no fields or methods.
 */
package com.jalrotor.appcollection.utils.common;

public class FrontierIdLoginUtils {
}
