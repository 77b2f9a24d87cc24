/*
 * Callbacks a screen implements to follow set top box connection state changes.
 */
package com.pelvatix.argon.rem;

public interface SetTopBoxConnectivityListener {

    public void onSetTopBoxConnected();

    public void onSetTopBoxDisconnected();

    public void onConnectionFailedToSetTopBox();

    public void onSetTopBoxConnecting();
}
