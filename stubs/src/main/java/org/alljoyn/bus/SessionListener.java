// Stand-in for AllJoyn's SessionListener.
package org.alljoyn.bus;

public class SessionListener {

    public void sessionLost(int sessionId, int reason) {
    }
}
