// Stand-in for the AllJoyn bus status codes (no registry here serves AllJoyn). Only OK means
// success; the stand-in bus answers with the failure codes below.
package org.alljoyn.bus;

public enum Status {
    OK,
    FAIL,
    BUS_NOT_CONNECTED,
    BUS_NO_SUCH_OBJECT
}
