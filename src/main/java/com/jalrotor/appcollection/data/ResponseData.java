/*
 * Empty abstract base shared by response objects, so a parser can return any of them as one type.
 */
package com.jalrotor.appcollection.data;

public abstract class ResponseData {
}
