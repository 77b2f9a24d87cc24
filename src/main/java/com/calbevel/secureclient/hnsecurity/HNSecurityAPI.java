/*
 * Wraps a DtcpAgent singleton with the Android-side setup it needs: a device id, a private license
 * directory, and a dtcp_home folder on external storage that holds certificate files. init must
 * run first, because it stores the Context and creates the agent that doAke and the renewal thread
 * use, and it derives the id that generateUniqueId caches through StorageManager. Static helpers
 * check for, delete and fill the certificate files in dtcp_home, copying them from app assets plus
 * one embedded certificate. License renewal runs on a background thread and records the next due
 * time in StorageManager, which isLicenseRenewalRequired compares against the clock.
 */
package com.calbevel.secureclient.hnsecurity;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;

import com.calbevel.dtcp.DtcpAgent;
import com.calbevel.dtcp.DtcpException;
import com.calbevel.utils.Logging;
import com.calbevel.utils.Utils;
import com.calbevel.utils.storage.StorageManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class HNSecurityAPI {
    private static final String TAG = "HNSecurityAPI";
    /**
     * Created lazily by getInstance and shared by every caller; nothing here ever replaces it.
     */
    private static HNSecurityAPI mInstance;
    /**
     * Set by init; generateUniqueId, isLicenseRenewalRequired and the renewal thread all reach
     * StorageManager through this field, so they depend on init having run.
     */
    public Context mContext;
    /**
     * Created in init and null until then; in that state doAke returns null and the renewal thread
     * fails inside its catch.
     */
    public DtcpAgent mDtcpAgent;

    public static final short SUCCESS = 100;
    public static final short ERROR_INVALID_MISSING_CERT = 101;
    public static final short ERROR_INIT_FAILED = 102;

    // Interval until the next license renewal, in milliseconds
    private final long NEXT_LICENSE_UPDATE_INTERVAL = 864000 * 10;

    public static final int DO_AKE_OPERATION_STREAMING = 0;
    public static final int DO_AKE_OPERATION_COPY = 1;
    public static final int DO_AKE_OPERATION_MOVE = 2;
    public static final int DO_AKE_OPERATION_REMOVE_REG = 3;

    public static final int OPERATION_STREAM_W = 0;
    public static final int OPERATION_AKE_W = 1;

    public static final int MEDIA_SRV_AKE_PORT = 7880;

    /**
     * The private constructor sets nothing, so the returned instance cannot be used until init has
     * supplied the Context and agent.
     */
    public static HNSecurityAPI getInstance() {
        if (mInstance == null) {
            mInstance = new HNSecurityAPI();
        }
        return mInstance;
    }

    private HNSecurityAPI() {
    }

    /**
     * Generate a unique ID for the connected device.
     * This method is used to generate the DTCP device idid. It is the first 40 characters of the
     * android id followed by its SHA-256 hash in hex.
     *
     * @param mContext Context
     *
     * @return String
     */
    public String generateUniqueId(Context mContext) {
        // Return from storage manager if already exists.
        String idid = StorageManager.getInstance(this.mContext).getIdid();

        // A cached id skips everything below, so the id stays stable even if the Android id later
        // changes. The cache is read through the stored Context, not through the parameter.
        if (idid != null) {
            return idid;
        }

        // Get android id
        String existingID = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Starts at zero, so if SHA-256 is unavailable the hash part formats as forty zeros and an
        // id is still produced.
        BigInteger bi = new BigInteger("0");
        try {
            MessageDigest mdSha256 = MessageDigest.getInstance("SHA-256");
            // A null Android id throws here and reaches the generic catch, so the method returns
            // null. init then fails when it calls getBytes on that null.
            byte bytes[] = existingID.getBytes("iso-8859-1");
            mdSha256.update(bytes, 0, bytes.length);
            byte[] sha256 = mdSha256.digest();
            // Signum 1 makes the digest a non-negative number, so %x prints plain hex with no
            // minus sign.
            bi = new BigInteger(1, sha256);

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Logging.e(TAG, " ERROR Unable to get sha " + e.getMessage());
        } catch (Exception ex) {
            Logging.e(TAG, " ERROR generate idid " + ex.getMessage());
            return null;
        }
        // %040x pads the hash to at least 40 hex digits, and a full 256-bit digest gives up to 64.
        // For a 16-character Android id, the candidate is 16 + 64 = 80 characters.
        String ididCandidate = String.format("%s%040x", existingID, bi);
        // The padding guarantees at least 40 characters, so substring never throws. With a
        // 16-character id, the result is the whole id followed by the first 24 hex digits of its
        // hash. An id of 40 or more characters yields only the id's own prefix.
        String realIdIdid = ididCandidate.substring(0, 40);
        Logging.v(TAG, "idid= " + ididCandidate + " result= " + realIdIdid);

        // Cache generated id
        StorageManager.getInstance(this.mContext).storeIdid(realIdIdid);

        return realIdIdid;
    }

    /**
     * Call Init method of Dtcplib(dtcpagent)
     *
     * @param mContext Context
     *
     * @return SUCCESS or ERROR_INIT_FAILED
     */
    public short init(Context mContext) {
        // Stored before anything else because generateUniqueId, called below, reads StorageManager
        // through this field.
        this.mContext = mContext;
        // create an instance of dtcp agent
        try {
            mDtcpAgent = new DtcpAgent();
        } catch (Exception e) {
            Logging.e(TAG, " ERROR: Unablet to create DtcpAgent");
            return ERROR_INIT_FAILED;
        }

        // getDir creates the private "lic" directory if needed, and its path is later passed to
        // the agent as the license location.
        File dir = mContext.getDir("lic", Context.MODE_PRIVATE);
        if (dir == null) {
            Logging.e(TAG, " ERROR Unable to create license dir in App space");
            return ERROR_INIT_FAILED;
        }
        String absolutePath = null;
        try {
            absolutePath = dir.getAbsolutePath();
        } catch (Exception e) {
            Logging.e(TAG, " ERROR Unable to get license dir absolute path");
            return ERROR_INIT_FAILED;
        }
        if (absolutePath == null || absolutePath.length() == 0) {
            Logging.e(TAG, " ERROR license dir absolute path == null");
            return ERROR_INIT_FAILED;
        }
        Logging.v(TAG, " license dir absolute path " + absolutePath);

        // dtcp_home contains all the certificates required
        String dtcpHomeDir = getDtcpHomeDir() + "/";
        // The slash appended above means the agent receives the home path ending in a separator,
        // and the directory is created here if it does not exist.
        try {
            File file = new File(dtcpHomeDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            Logging.e(TAG, " ERROR Unable to create dtcp_home");
            return ERROR_INIT_FAILED;
        }
        try {
            // Get id_content
            byte[] ididContent;
            // Any failure in id generation, including a null id, lands in the generic catch below
            // and returns ERROR_INIT_FAILED.
            ididContent = generateUniqueId(mContext).getBytes();
            Logging.v(TAG, " DtcpInit ididContent " + new String(ididContent));
            // Get storage directory
            String storageDirectory;
            storageDirectory = mContext.getFilesDir().getAbsolutePath();

            // DtcpInit
            mDtcpAgent.init(dtcpHomeDir, storageDirectory, absolutePath, ididContent);
            // Reached only when the agent accepted the certificate home, files directory, license
            // directory and id. Every other path returns ERROR_INIT_FAILED.
            return SUCCESS;

        } catch (DtcpException.DtcpBaseException e) {
            Logging.e(TAG, "  ERROR DTCP Init FAILED");
            return ERROR_INIT_FAILED;

        } catch (Exception ex) {
            Logging.e(TAG, " ERROR Unable to get IdId or idid is NULL. Init FAILED");
            return ERROR_INIT_FAILED;
        }
    }

    /**
     * Passes the arguments unchanged to the agent and returns its result. Any exception, including
     * one from a null agent before init, is printed and null is returned, so callers must treat
     * null as failure.
     */
    public String doAke(String akm, int type, int mode) {
        String reqObjs = null;
        try {
            reqObjs = mDtcpAgent.doAke(akm, type, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reqObjs;

    }

    /**
     * Return the DTCP home dir
     *
     * @return path of dtcp_home on external storage
     */

    public static String getDtcpHomeDir() {
        // Computed fresh on each call from primary external storage, so init and every static
        // helper agree on the same folder without shared state.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/dtcp_home";
    }

    /**
     * Is DTCP license renewal required?
     *
     * @return true if the stored expiry time has passed
     */
    public boolean isLicenseRenewalRequired() {
        long now = System.currentTimeMillis();
        // True once the stored expiry time is in the past. Only a successful renewal moves it
        // forward, so it stays true after a failed renewal.
        boolean ret = StorageManager.getInstance(mContext).getExpiryTime() < now;
        Logging.w(TAG, "  isLicenseRenewalRequired " + ret);
        return ret;
    }

    /**
     * Renew license expiry time
     */
    public void renewLicenseExpiry() {
        // Each call creates and starts a new thread and returns at once. Success is visible only
        // through the expiry time that the thread stores.
        Thread renewLicenseExpiryThread = new Thread(new RenewLicenseExpiryThread());
        try {
            renewLicenseExpiryThread.start();
        } catch (Exception ex) {
            Logging.e(TAG, " ERROR renewLicenseExpiryThread already running");
        }
    }

    /**
     * Returns true if all the dtcp certs are present in the dtcp_home
     *
     * @return true if all dtcp certs are present
     */
    public static boolean isDTCPCertsExists() {
        Logging.v(TAG, "  isDTCPCertsExists");
        String dtcpHomeDir = getDtcpHomeDir();
        // All five names must be present. The count below rises once per matching directory entry,
        // and a listing holds each name only once, so reaching five means every name was seen.
        String[] dtcpCerts = {"dtcp.crt", "dtcp.idu", "dtcp.pvk", "dtcp.rng", "dtcp.srm"};
        int count = 0;
        String[] dtcpDirList = null;
        try {
            File dtcpDir = new File(dtcpHomeDir);
            // list returns null for a missing or unreadable directory, which falls through to the
            // final false.
            dtcpDirList = dtcpDir.list();
        } catch (Exception e) {
            Logging.e(TAG, " ERROR Unable to get dtcp_home file list");
            return false;
        }
        if (dtcpDirList != null) {
            List<String> dtcpCertList = Arrays.asList(dtcpCerts);
            for (String file : dtcpDirList) {
                Logging.v(TAG, " DTCP file " + file);
                if (dtcpCertList.contains(file)) {
                    count++;
                }
                // Checked inside the loop, so the scan stops as soon as the last required name is
                // seen.
                if (count == dtcpCertList.size()) {
                    Logging.v(TAG, "  All DTCP cert present");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * delete all dtcp certs in the dtcp home
     */
    public static void deleteDTCPCerts() {
        Logging.v(TAG, " deleteDTCPCerts()");
        boolean deleted = false;
        String dtcpHomeDir = getDtcpHomeDir();
        String[] dtcpCerts = {"dtcp.crt", "dtcp.idu", "dtcp.pvk", "dtcp.rng", "dtcp.srm"};
        // Each file is tried independently and failures are only logged, so callers get no signal
        // about which files remain.
        for (String dtcpCert : dtcpCerts) {
            String certPath = dtcpHomeDir + "/" + dtcpCert;
            try {
                deleted = Utils.deleteFile(certPath);
            } catch (Exception e) {
                Logging.w(TAG, " WARNING Unable to delete " + dtcpCert);
            }
            if (!deleted) {
                Logging.w(TAG, " WARNING Unable to delete " + dtcpCert);
            } else {
                Logging.v(TAG, " DTCP cert " + dtcpCert + " deleted ");
            }
        }

    }

    /**
     * Returns true if all the ssl certs are present in the dtcp_home
     *
     * @return true if all ssl certs are present
     */
    public static boolean isSSLCertsExists() {
        Logging.v(TAG, "  isSSLCertsExists");
        String[] sslCerts = {"SSLDeviceCert.p12", "SSLDeviceCert.cer"};
        String DTCP_HOME = getDtcpHomeDir();
        List<String> dtcpFileList, arrisSSLCertsList;
        String[] dtcpDirList = null;
        try {
            File certDir = new File(DTCP_HOME);
            dtcpDirList = certDir.list();
        } catch (Exception e) {
            Logging.e(TAG, " ERROR Unabel to get dtcp_home file names");
            return false;
        }
        if (dtcpDirList == null) {
            Logging.v(TAG, " dtcp_home file list is null ");
            return false;
        }
        dtcpFileList = Arrays.asList(dtcpDirList);
        arrisSSLCertsList = Arrays.asList(sslCerts);
        boolean ret = false;
        try {
            // Both names must appear in the listing; any extra files in dtcp_home do not matter.
            ret = dtcpFileList.containsAll(arrisSSLCertsList);
        } catch (Exception e) {
            Logging.e(TAG, " ERROR can not check ssl cert in array list");
        }
        Logging.v(TAG, " All SSLCertExists " + ret);
        return ret;
    }

    /**
     * delete all ssl certs in the dtcp home
     */

    public static void deleteSSLCerts() {
        Logging.v(TAG, " deleteSSLCerts()");
        String[] sslCerts = {"SSLDeviceCert.p12", "SSLDeviceCert.cer"};
        boolean deleted = false;
        String dtcpHomeDir = getDtcpHomeDir();
        // As in deleteDTCPCerts, a failed delete is logged and the loop moves on to the next file.
        for (String cert : sslCerts) {
            String certPath = dtcpHomeDir + "/" + cert;
            try {
                deleted = Utils.deleteFile(certPath);
            } catch (Exception e) {
                Logging.w(TAG, " WARNING Unable to delete " + cert);
            }
            if (!deleted) {
                Logging.w(TAG, " WARNING Unable to delete " + cert);
            } else {
                Logging.v(TAG, " SSL cert " + cert + " deleted ");
            }
        }
    }

    /**
     * Creates the dtcp_home folder if it is not present and, unless the public DTCP certs are
     * already there, copies them into it.
     *
     * @param cx Android context
     * @throws SecurityException
     * @throws IOException
     */
    public static void copyDTCPCertsToDtcpHome(Context cx) throws SecurityException, IOException {
        Logging.v(TAG, "  copyCerts");
        String dtcpHomeDir = getDtcpHomeDir();
        // if directory is not present, then create it
        if (!Utils.isFileExists(dtcpHomeDir, true)) {
            try {
                new File(dtcpHomeDir).mkdirs();
            } catch (SecurityException se) {
                Logging.e(TAG, " ERROR copyDTCPCertsToDtcpHome.unable to create dir");
                throw se;
            }
        }
        // list to check whether all the public certs are present
        List<String> dtcpCertsList;
        // Only these two files decide whether copying is skipped. When both exist, the method
        // returns before writing anything, even if other certificate files are absent.
        String[] dtcpCerts = {"dtcp.srm", "dtcp.idu"};

        int count = 0;
        String[] dtcpDirList = null;
        dtcpDirList = new File(dtcpHomeDir).list();
        // A null listing means dtcp_home still does not exist or cannot be read, and it is
        // reported as an IOException.
        if (dtcpDirList == null) {
            Logging.e(TAG, " ERROR: DTCP_HOME_DIR null");
            throw new IOException();
        }

        dtcpCertsList = Arrays.asList(dtcpCerts);
        for (String file : dtcpDirList) {
            Logging.v(TAG, " DTCP file " + file);
            if (dtcpCertsList.contains(file)) {
                count++;
            }
            if (count == dtcpCertsList.size()) {
                Logging.v(TAG, "  All DTCP cert present");
                // No certs required to be copied
                return;
            }
        }
        // We need to copy the public certs
        AssetManager assetManager = cx.getAssets();
        String[] files = null;
        try {
            // Lists only the top level of the assets, so files in asset subfolders are never
            // considered.
            files = assetManager.list("");
        } catch (IOException ioe) {
            Logging.e(TAG, " ERROR unable to get list from assetmanager");
            throw ioe;
        }
        InputStream in = null;
        OutputStream out = null;
        int read;
        byte[] buffer = new byte[1024];
        File outFile;
        // The embedded certificate is written before the asset copy and replaces any earlier copy.
        // If it fails, no asset is copied.
        writeArrisDevCert(dtcpHomeDir);
        // Each matching asset is written into dtcp_home under the same name, replacing any
        // existing file. A read or write error aborts the remaining copies with an IOException.
        for (String filename : files) {
            // Copy only public certs that start with dtcp or ARRISDevice_
            if (!(filename.startsWith("dtcp")) && !filename.startsWith("ARRISDevice_"))
                continue;
            Logging.v(TAG, "  Start copy " + filename);
            try {
                in = assetManager.open(filename);
            } catch (IOException e) {
                Logging.e(TAG, "  ERROR unable to open file by assetmanager");
                throw e;
            }
            outFile = new File(dtcpHomeDir, filename);

            try {
                out = new FileOutputStream(outFile);
                // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
                // stream.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                Logging.v(TAG, "  Copy complete " + filename);
            } catch (Exception e) {
                Logging.e(TAG, "  ERROR copyDTCPCertsToDtcpHome.unable to read stream");
                throw new IOException();
            } finally {
                // Both streams are closed for every file, so each iteration releases its handles
                // before the next one opens.
                in.close();
                out.close();
            }
        }
    }

    /**
     * Decodes the Base64 certificate text held in the string below and writes the bytes to
     * ARRISDevice_OBF_ClassCert_Android.cer in the given directory, replacing any existing file.
     */
    private static void writeArrisDevCert(String dtcpHomeDir) throws IOException {
        Logging.v(TAG, " getArrisDevCert()");
        String ARRISDevice_OBF_ClassCert_Android =
                "MIIDKzCCAhOgAwIBAgIQVTk4CBrKbOw9p3QITSbqTjANBgkqhkiG9w0BAQsFADBjMQswCQYDVQQ"
                        +
                        "GEwJVUzEaMBgGA1UEChMRQVJSSVMgR3JvdXAsIEluYy4xFzAVBgNVBAsTDk9CRiBEZXZpY2UgUEtJMR8wHQYDVQQ"
                        +
                        "DExZPQkYgRGV2aWNlIFN1Yi1DQSAxMDAxMB4XDTE1MDQyMzE4MjA1NloXDTI1MDQyMzE4MjA1NlowZzELMAkGA1U"
                        +
                        "EBhMCVVMxGjAYBgNVBAoTEUFSUklTIEdyb3VwLCBJbmMuMRcwFQYDVQQLEw5PQkYgRGV2aWNlIFBLSTEjMCEGA1UE"
                        +
                        "AxMaQ2xhc3MgQ2VydGlmaWNhdGU6IEFuZHJvaWQwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAO9VitM0DcFJ"
                        +
                        "UCq0jfVFGf+HazX4gfDu4pCHPz0bhxrp5cUw5ZQcGNJ+ciYy0ZjLaKf0XM5DkREGnoMqmBJ4hnFUyl4f9VGd2Eyn"
                        +
                        "/QN7U2j5/LjR3EW03LE+yTYMgiurRfUSfpvE96t2YxZuoK02Y5hEAnSVwu12Gr7zzyxVojMpAgMBAAGjWzBZMA4G"
                        +
                        "A1UdDwEB/wQEAwIFoDAmBgNVHSUBAf8EHDAaBgRVHSUABggrBgEFBQcDAgYIKwYBBQUHAwEwHwYDVR0jBBgwFoAU"
                        +
                        "2VLa8WOCAhKsbdcWYf83cl528JEwDQYJKoZIhvcNAQELBQADggEBAAqetJFR3eBPPpmK3sbYDBnpOZEYOEK20gUT4tvp"
                        +
                        "xKyZXInVB92xdx0tXJADJcFCPCWjJ3UuvOnAqJDQPd8CsVdh575cbo+G+0cPOxYs/Q3wnnNiv1map8HL/ROFLahY"
                        +
                        "3MO8qSpkmuBoG2yxhM/wZ6bIMghRVvqo6ac61+8odzdJxVHJPEIt+98yos3GmLB4+OBjOQRA6hvX3XZjd+0vRcnr"
                        +
                        "Lf6h+4rqek+OsW+itzaXv/Yug021KML+CpPYjotPholxJuTNoAPDoN4+yN1jAhg+2fiLo5MQjB5GEnW4xH+6KoqDv"
                        +
                        "H/5yhG/th2EflIOF0P3wwxHgrXj6kPpqz43K4M=";
        // Decoded in memory with Android's Base64 in DEFAULT mode, then streamed out through the
        // same 1024-byte buffer loop that the asset copy uses.
        InputStream in = new ByteArrayInputStream(Base64.decode(ARRISDevice_OBF_ClassCert_Android.getBytes(), Base64.DEFAULT));
        OutputStream out = null;
        int read;
        byte[] buffer = new byte[1024];
        File outFile = new File(dtcpHomeDir, "ARRISDevice_OBF_ClassCert_Android.cer");
        try {
            out = new FileOutputStream(outFile);
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            Logging.v(TAG, "  Copy complete ARRISDevice_OBF_ClassCert_Android.cer");
        } catch (Exception e) {
            e.printStackTrace();
            Logging.e(TAG, "  ERROR copyDTCPCertsToDtcpHome.unable to read stream");
            // Any write failure is rethrown as a bare IOException, which leaves
            // copyDTCPCertsToDtcpHome before any asset is copied.
            throw new IOException();
        } finally {
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Thread class to execute the updateLicense Expiry operation
     */
    private class RenewLicenseExpiryThread implements Runnable {
        /**
         * Runs on the thread started by renewLicenseExpiry and uses the outer instance's mContext
         * and mDtcpAgent, so init must have run first.
         */
        @Override
        public void run() {
            Logging.v(TAG, "  RenewLicenseExpiryThread.run()");
            StorageManager mStorageManager = StorageManager.getInstance(mContext);
            // check for registered vms ip
            String serverIp = mStorageManager.getRegisteredVmsIp();
            // Without a registered server address, no renewal is attempted and the expiry time is
            // left as it was, so renewal stays required.
            if (serverIp == null || serverIp.trim().isEmpty()) {
                Logging.e(TAG, " ERROR updateLicenseExpiry() no SERVER IP");
                return;
            }

            try {
                // On any agent failure the method returns before storing a new expiry.
                mDtcpAgent.updateExpiryAllRightObjects("all", 3);
            } catch (Exception e) {
                Logging.e(TAG, " ERROR updateExpiryAllRightObjects()  failed");
                e.printStackTrace();
                return;
            }
            Logging.v(TAG, "  RenewLicenseExpiry SUCCESS");
            // Sets the next due time 864000 * 10 = 8,640,000 ms, about 2.4 hours, from now, and
            // isLicenseRenewalRequired returns false until then.
            mStorageManager.storeExpiryTime(System.currentTimeMillis() + NEXT_LICENSE_UPDATE_INTERVAL);
        }
    }
}
