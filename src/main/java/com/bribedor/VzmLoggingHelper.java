/*
 * Builds a diagnostics report as a JSON string with a timestamp, a general section and a
 * certificate section. getLog calls getGeneralMetrics, which reads registered UUIDs from the
 * VzmApiImpl singleton and lists the download directory through getSngFileDetails. It then calls
 * getDrmMetrics, which asks HNSecurityAPI which certificates exist. One shared instance keeps the
 * context and download directory from the first getInstance call. Each section catches and logs
 * its own failures, so a broken section is left out and the rest of the report is still produced.
 */
package com.bribedor;

import android.content.Context;

import com.calbevel.secureclient.hnsecurity.HNSecurityAPI;
import com.calbevel.utils.Logging;
import com.pelvatix.VzmApi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VzmLoggingHelper {
    private final static String TAG = VzmLoggingHelper.class.getSimpleName();

    private Context mContext;
    private String mDownloadDir;
    private VzmApiImpl mVzmApiImpl;

    private static VzmLoggingHelper instance = null;

    private VzmLoggingHelper(Context context, String downloadDir) {
        mContext = context;
        mDownloadDir = downloadDir;
    }

    /**
     * Lazily creates the shared instance. After the first call both arguments are ignored, so a
     * later call with a different download directory still reports on the first one.
     */
    public static VzmLoggingHelper getInstance(Context context, String downloadDir) {
        if (instance == null) {
            instance = new VzmLoggingHelper(context, downloadDir);
        }
        return instance;
    }

    /**
     * @return log in JSON format, with "Log" time, "General" and "DRM" sections.
     */
    public String getLog() {
        JSONObject logJSON = new JSONObject();
        String time = "N/A";
        SimpleDateFormat sdf;

        // This first timestamp has no milliseconds or zone. A formatter failure only logs and
        // leaves the key unset.
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = sdf.format(new Date());
            logJSON.put("Log", time);
        } catch (Exception e) {
            Logging.e(TAG, " ERROR Unable to get daterformater object");
        }

        // This is written under the same "Log" key afterwards, so the millisecond-and-zone stamp
        // replaces the earlier value.
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z").format(Calendar.getInstance().getTime());

        try {
            logJSON.put("Log", time);
        } catch (JSONException e) {
            Logging.e(TAG, " Unable to add Log time");
        }

        // Both section builders return null on failure. org.json treats put with a null value as
        // removing the key, so the report then simply lacks that section.
        JSONObject generalMetrics = getGeneralMetrics();
        try {
            logJSON.put("General", generalMetrics);
        } catch (JSONException e) {
            Logging.e(TAG, " Unable to add General metrics ");
        }

        JSONObject drmMetrics = getDrmMetrics();
        try {
            logJSON.put("DRM", drmMetrics);
        } catch (Exception e) {
            Logging.e(TAG, " Unable to add DRM metrics ");
        }

        return logJSON.toString();
    }

    public JSONObject getDrmMetrics() {
        boolean dtcpStatus;
        boolean sslStatus;
        JSONObject jDrmMetrics = new JSONObject();

        // The two checks run before any JSON is built. Their results are stored as the strings
        // "true"/"false", not as JSON booleans, next to two entries that are fixed at "false".
        sslStatus = HNSecurityAPI.isSSLCertsExists();
        dtcpStatus = HNSecurityAPI.isDTCPCertsExists();

        try {
            jDrmMetrics.put("ClientRemoteStatus", "false");
            jDrmMetrics.put("ClientCertificateStatus-SSL", String.valueOf(sslStatus));
            jDrmMetrics.put("ClientCertificateStatus-dtcp", String.valueOf(dtcpStatus));
            jDrmMetrics.put("ClientCertificateStatus-sm", "false");

        } catch (Exception e) {
            Logging.e(TAG, " ERROR Unable to add drmMetric to json");
            // A null result makes getLog leave out the "DRM" key.
            return null;
        }

        return jDrmMetrics;
    }

    public JSONObject getGeneralMetrics() {
        JSONObject genral = new JSONObject();
        ArrayList<String> vmsUUIDList = null;
        try {
            genral.put("SDKVersion", ("Verizon FIOS VMS Mobility Android " + VzmApi.SDK_VER));

            // This also stores the singleton in mVzmApiImpl as a side effect. If getInstance
            // returns null, the list stays null and both registration keys are skipped.
            if (null != (mVzmApiImpl = VzmApiImpl.getInstance())) {
                vmsUUIDList = mVzmApiImpl.getAllRegisteredVmsUUID();
            }

            // An empty list still records a count of 0, while the array below is added only when
            // there is at least one UUID.
            if (vmsUUIDList != null) {
                genral.put("numberOfVMSRegistered", vmsUUIDList.size());
            } else {
                Logging.v(TAG, " NO registered vms entry found");
            }

            if ((vmsUUIDList != null) && vmsUUIDList.size() > 0) {

                JSONArray vmsRegisterdArray = new JSONArray();
                // Each UUID becomes its own object, with remoteAccess always false.
                for (String vmsUuid : vmsUUIDList) {
                    JSONObject vmsInfo = new JSONObject();
                    vmsInfo.put("VMS-UUID", vmsUuid);
                    vmsInfo.put("remoteAccess", false);
                    vmsRegisterdArray.put(vmsInfo);
                }
                genral.put("VMSRegistered", vmsRegisterdArray);
            } else {
                Logging.v(TAG, " NO registered vms entry found for details");
            }

            // When the helper returns null, both file keys are left out. Otherwise, for example,
            // three entries give NumOfSngFiles 3.
            JSONArray sngFilesArray = getSngFileDetails();
            if (sngFilesArray != null) {
                genral.put("NumOfSngFiles", sngFilesArray.length());
                genral.put("SNG Files", sngFilesArray);
            } else {
                Logging.v(TAG, " Unable to SnG files details");
            }
        } catch (Exception e) {
            Logging.e(TAG, " ERROR Unable to add getGeneralMetrics to json");
            // Any exception discards the whole section, including keys that were already added.
            return null;
        }

        return genral;
    }

    private JSONArray getSngFileDetails() {
        // A null mDownloadDir makes this constructor throw NullPointerException outside the try.
        // It reaches getGeneralMetrics' catch, and the general section becomes null.
        File dir = new File(mDownloadDir);
        File[] fileArray = null;

        try {
            fileArray = dir.listFiles();
        } catch (Exception e) {
            Logging.e(TAG, " ERROR Unable to get downloaded files");
            return null;
        }

        // listFiles returns null when the path is not a readable directory. That case and an empty
        // directory both yield null.
        if ((fileArray == null) || (fileArray.length == 0)) {
            Logging.e(TAG, " ERROR No files in download dir");
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for (File file : fileArray) {
            // Entries whose names begin with "tempFile" are skipped. A directory holding
            // "tempFile1" and "a.dat" yields one entry.
            if (file.getName().startsWith("tempFile"))
                continue;
            JSONObject fileInfo = new JSONObject();
            try {
                fileInfo.put("sngFileExpirationStatus", true);
                fileInfo.put("sngFilename", file.getName());
                fileInfo.put("sngFileSize", file.length());
            } catch (Exception e) {
                Logging.e(TAG, " ERROR Unable to add " + file.getName() + " to json");
            }
            // An entry is kept if at least one field went in before a failure, so partial entries
            // are possible.
            if (fileInfo.length() > 0) {
                jsonArray.put(fileInfo);
            }

        }

        // A directory that holds only skipped entries also ends here with null, just like an empty
        // one.
        if (jsonArray.length() == 0) {
            Logging.e(TAG, " ERROR No valid sng files in download dir");
            return null;
        }

        return jsonArray;
    }
}
