// Stand-in for AllJoyn's DaemonInit: there is no bundled bus daemon to prepare.
package org.alljoyn.bus.alljoyn;

import android.content.Context;

public class DaemonInit {

    public static boolean PrepareDaemon(Context context) {
        return false;
    }
}
