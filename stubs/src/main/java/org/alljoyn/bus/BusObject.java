// Stand-in for AllJoyn's BusObject marker interface.
package org.alljoyn.bus;

public interface BusObject {
}
