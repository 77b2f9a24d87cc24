/*
 * Holds one deferred reflective call: the method, target and arguments, the reply's request id,
 * and the device it needs; a null device yields CODE_INVALIDSTB.
 */
package com.vz.android.service.mira;

import com.pelvatix.wifios.kave.setp.SetpDevice;

import java.lang.reflect.Method;

public class VzRemoteServiceThreadJob {

	Method method = null;
	Object oName = null;
	Object[] args = null;
	SetpDevice sDevice = null;
	int reqId;
	
	public VzRemoteServiceThreadJob(int reqId, Object obj, SetpDevice sDevice, Method method, Object[] args) {
		this.reqId = reqId;
		this.oName = obj;
		this.method = method;
		this.args = args;
		this.sDevice = sDevice;
	}
}
