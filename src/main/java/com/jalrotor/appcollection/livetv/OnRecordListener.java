/*
 * Generic callback reporting an item together with whether it is now selected.
 */
package com.jalrotor.appcollection.livetv;

public interface OnRecordListener<T> {
	void onRecord(T object, boolean selected);
}
