// Stand-in for the old Adobe AppMeasurement (ADMS) analytics library, which no registry here
// serves: it accepts the configuration and reports nothing.
package com.adobe.adms.measurement;

import android.app.Activity;

public class ADMS_Measurement {

    private static ADMS_Measurement sInstance;

    private String mReportSuiteIds;
    private String mTrackingServer;

    public static synchronized ADMS_Measurement sharedInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new ADMS_Measurement();
        }
        return sInstance;
    }

    public void configureMeasurement(String reportSuiteIds, String trackingServer) {
        mReportSuiteIds = reportSuiteIds;
        mTrackingServer = trackingServer;
    }
}
