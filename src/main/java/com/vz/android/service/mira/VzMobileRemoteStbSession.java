/*
 * Callbacks for sending key codes to a SetpDevice and for STB connect and disconnect events.
 */
package com.vz.android.service.mira;

import com.pelvatix.wifios.kave.setp.SetpDevice;

import java.util.List;

public interface VzMobileRemoteStbSession {
	public void sendRemoteControlCommand(SetpDevice stb, int keyData);
	public void onStbConnected(List<SetpDevice> stbList) ;
	public void onStbDisconnected();
}
