/*
 * A Binder callback interface with two one-way methods, onEvent and onResponse. The Proxy packs
 * each call into a Parcel and sends it to the remote binder. The Stub's onTransact unpacks the
 * same fields in the same order and calls the local implementation. Booleans travel as ints 0 or
 * 1. Lists travel through writeList and readArrayList.
 */
package com.vz.android.service.mira;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface IVzMobileRemoteServiceCallback extends android.os.IInterface {

	public abstract class Stub extends android.os.Binder implements
			IVzMobileRemoteServiceCallback {
		/**
		 * The proxy writes this token and enforceInterface checks it, so both sides must use the
		 * identical string.
		 */
		private static final java.lang.String DESCRIPTOR = "com.vz.android.service.mira.IVzMobileRemoteServiceCallback";

		public Stub() {
			// Attaching this object lets queryLocalInterface return it directly to callers in the
			// same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder local to this process is returned as is, and any
		 * other is wrapped in a Proxy that marshals calls.
		 */
		public static IVzMobileRemoteServiceCallback asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IVzMobileRemoteServiceCallback))) {
				return ((IVzMobileRemoteServiceCallback) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			// Answers the standard descriptor query with the interface token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onEvent: {
				data.enforceInterface(DESCRIPTOR);
				// Fields are read in the order Proxy.onEvent writes them: event code, boolean
				// flag, then the list.
				int event = data.readInt();
				boolean value;
				int valueFlag = data.readInt();
				// Any nonzero int decodes as true.
				if (valueFlag != 0) {
					value = true;
				} else {
					value = false;
				}
				java.util.ArrayList list;
				// This class's loader is used to unmarshal the list's elements.
				list = data.readArrayList(getClass().getClassLoader());
				this.onEvent(event, value, list);
				reply.writeList(list);
				return true;
			}
			case TRANSACTION_onResponse: {
				data.enforceInterface(DESCRIPTOR);
				int messageId;
				// Fields are read in the order Proxy.onResponse writes them: message id, error,
				// last-fragment flag, then the list.
				messageId = data.readInt();
				int error;
				error = data.readInt();
				boolean lastFragment;
				int lastFragmentFlag = data.readInt();
				if (lastFragmentFlag != 0) {
					lastFragment = true;
				} else {
					lastFragment = false;
				}
				java.util.ArrayList arraylist;
				arraylist = data
						.readArrayList(getClass().getClassLoader());

				this.onResponse(messageId, error, lastFragment, arraylist);
				reply.writeList(arraylist);

				return true;
			}
			}
			// Unrecognised codes fall through to the default Binder handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Transaction codes are offsets from FIRST_CALL_TRANSACTION, +0 for onEvent and +1 for
		 * onResponse, and must match on both sides.
		 */
		static final int TRANSACTION_onEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

		/**
		 * Client-side implementation that forwards each call to the remote binder it wraps.
		 */
		private static class Proxy implements IVzMobileRemoteServiceCallback {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@SuppressWarnings("rawtypes")
			public void onEvent(int event,
					boolean jdsonMessage, java.util.List jsonMessage)
					throws android.os.RemoteException {
				// The Parcel comes from a shared pool and is recycled in the finally block, even
				// if transact throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(event);
					_data.writeInt(((jdsonMessage) ? (1) : (0)));
					_data.writeList(jsonMessage);
					// FLAG_ONEWAY with a null reply makes the call return without waiting for the
					// remote onEvent to run.
					mRemote.transact(Stub.TRANSACTION_onEvent, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@SuppressWarnings("rawtypes")
			public void onResponse(int messageID, int error,
					boolean idslastFragment, List jsonMessageBytes)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(messageID);
					_data.writeInt(error);
					_data.writeInt(((idslastFragment) ? (1) : (0)));
					_data.writeList(jsonMessageBytes);
					// Also one-way, so a remote error in onResponse is never reported back here.
					mRemote.transact(Stub.TRANSACTION_onResponse, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
		}
	}

	/**
	 * Delivers an event code, a boolean and a raw list.
	 */
	@SuppressWarnings("rawtypes")
	public void onEvent(int event, boolean jsonMessage, List ArrayList)
			throws RemoteException;

	/**
	 * Delivers a response for a request id, with an error code, a multi-part flag and a raw list.
	 */
	@SuppressWarnings("rawtypes")
	public void onResponse(int requestId, int error, boolean multiPart,
			List message) throws RemoteException;
}
