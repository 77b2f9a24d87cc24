/*
 * Checked exception built from either a message or a wrapped cause.
 */
package com.pelvatix.mediamanager;

public class StorageException extends Exception {
	public StorageException(Throwable throwable) {
		super(throwable);
	}

	public StorageException(String string) {
		super(string);
	}
}
