/*
 * Provides a per-install device identifier. On the first request, the Android ID from secure
 * settings is written to deviceid.txt in the app's files directory. The file's contents are then
 * read back and cached in a static field for later calls, and getDeviceLabel pairs that identifier
 * with the manufacturer and model.
 */
package com.jalrotor.appcollection.mm.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DeviceIdentity {
    private static final String CLASSTAG = DeviceIdentity.class.getSimpleName();
    /**
     * Cached result of getId; once it is set, even to an empty string, the file is not read again
     * for the life of the process.
     */
    private static String deviceId = null;
    private static String phoneNumber = null;

    /**
     * Synchronized on the class so that concurrent first calls cannot both create the file. If no
     * Android ID is available, no file is written, so the read fails inside readDeviceIDFile and
     * the empty string it returns is what gets cached.
     */
    public synchronized static String getId(Context context) {
        if (DeviceIdentity.deviceId == null) {
            File f = new File(context.getFilesDir(), "deviceid.txt");
            try {
                if (!f.exists()) {
                    writeDeviceIDFile(context, f);
                }
                DeviceIdentity.deviceId = readDeviceIDFile(f);
            } catch (Exception e) {
                MsvLog.e(CLASSTAG, "getId()", e);
            }
        }
        return deviceId;
    }
    
    public static String getDeviceLabel(Context context){
        // Example: manufacturer M, model X1 and ID abc give "M:X1 (abc)".
        return getDeviceName()+" ("+getId(context)+")";
    }
    
    private static String readDeviceIDFile(File file) throws IOException {
        String deviceLabel = "";
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            // Reads the whole file into one buffer sized from its length; the bytes are decoded
            // with the platform default charset.
            byte[] bytes = new byte[(int) raf.length()];
            raf.readFully(bytes);
            raf.close();
            deviceLabel = new String(bytes);
        } catch (Exception e) {
            MsvLog.e(CLASSTAG, "readDeviceIDFile()", e);
        }
        return deviceLabel;
    }

    private static void writeDeviceIDFile(Context context, File file) throws IOException {
        String str = getUniqueID(context);
        if (str == null || "".equals(str)) {
            return;
        }
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(str.getBytes());
        fos.close();
    }

    private static String getDeviceName() {
        return Build.MANUFACTURER + ":" + Build.MODEL;
    }

    private static String getUniqueID(Context context) {
        String idString = null;
        if (getAndroidID(context) != null) {
            idString = getAndroidID(context);
        }
        return idString;
    }

    private static String getAndroidID(Context context) {
        String str = "";
        try {
            str = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception ex) {
        }
        // Null and empty values are both reported as null, so getUniqueID only needs to test for
        // null.
        return str == null || "".equals(str) ? null : str;
    }
}
