// Stand-in for AllJoyn's BusListener: discovery callbacks, none of which the stand-in bus makes.
package org.alljoyn.bus;

public class BusListener {

    public void foundAdvertisedName(String name, short transport, String namePrefix) {
    }
}
