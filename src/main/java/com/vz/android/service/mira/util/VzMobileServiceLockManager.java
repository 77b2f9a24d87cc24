/*
 * Declares an empty public class with no fields or methods.
 */
package com.vz.android.service.mira.util;

public class VzMobileServiceLockManager{
}
