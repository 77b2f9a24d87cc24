// Stand-in for the home-network DTCP/IPRM SDK's version record: logs which SDK build is in use.
package com.calbevel.dtcpiprm;

import com.calbevel.utils.Logging;

public class VersionNumber {

    public static final String VERSION = "stand-in";

    public static void logVersion() {
        Logging.v("VersionNumber", "DTCP/IPRM SDK " + VERSION);
    }
}
