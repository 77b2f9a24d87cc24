/*
 * Subclasses the Smack TCP connection so it can be built from a service name or from a ready
 * configuration, optionally attaching a SASL callback handler to that configuration, and makes the
 * configuration readable through getConfiguration.
 */
package com.jalrotor.appcollection.vmsmob.xmpp;

import org.apache.harmony.javax.security.auth.callback.CallbackHandler;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class VmsXMPPConnection extends XMPPTCPConnection {

	@SuppressWarnings("deprecation")
	public VmsXMPPConnection(String serviceName, CallbackHandler callbackHandler) {
		super(new ConnectionConfiguration(serviceName));
		this.config.setCallbackHandler(callbackHandler);
	}

	@SuppressWarnings("deprecation")
	public VmsXMPPConnection(String serviceName) {
		super(new ConnectionConfiguration(serviceName));
	}

	public VmsXMPPConnection(ConnectionConfiguration config) {
		super(config);
	}

	public VmsXMPPConnection(ConnectionConfiguration config, CallbackHandler callbackHandler) {
		super(config);
		config.setCallbackHandler(callbackHandler);
	}

	/**
	 * Delegates to the superclass; XmppClientConnector calls it while closing to switch
	 * reconnection off on the connection's configuration.
	 */
	@Override
	public ConnectionConfiguration getConfiguration() {
		return super.getConfiguration();
	}

}
