// Stand-in for AllJoyn's session options.
package org.alljoyn.bus;

public class SessionOpts {

    public short transports;
}
