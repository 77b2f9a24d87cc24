/*
 * Checks and requests runtime permissions and offers ways to send the user to the app's system
 * settings. hasPermissions tests the given names or, when none are given, a default set of storage
 * and coarse-location permissions. requestPermissions uses that check and prompts for the whole
 * default set when any is missing. promptToChangePermissions shows an explanatory dialog, and
 * showAppSettings opens the app's details screen for a result under a code chosen by the caller.
 */
package com.jalrotor.tve.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.tve.screens.common.GenericDialogFragment;

public class Permissions {

    public static final String TAG = Permissions.class.getSimpleName();

    /**
     * A request code offered for showAppSettings; it only has to differ from the caller's other
     * request codes.
     */
    public static final int SETTINGS_REQUEST_CODE = 1010;

    /**
     * The default set, checked when hasPermissions gets no names and always requested as a whole
     * by requestPermissions.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Check to see we have the necessary permissions for this app.
     */
    public static boolean hasPermissions(Context c, String... perms) {
        // Below Lollipop, or with a null context, the method returns true without checking
        // anything.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && c != null) {
            if (perms == null || perms.length == 0)
                perms = PERMISSIONS;
            // A single denied permission is enough for false; for example, granted storage with
            // denied location gives false.
            for (String perm : perms)
                if (ActivityCompat.checkSelfPermission(c, perm) != PackageManager.PERMISSION_GRANTED)
                    return false;
        }
        return true;
    }

    /**
     * Check to see we have the necessary permissions for this app, and ask for them if we don't.
     */
    public static boolean requestPermissions(Activity callingActivity) {
        // Returns true only when every default permission is already granted. A false result means
        // the system prompt has only been started, and the answer arrives later through the
        // activity's permission callback with request code 1.
        boolean result = hasPermissions(callingActivity);
        if(!result)
        {
            /* We don't have permission so prompt the user */
            ActivityCompat.requestPermissions(
                    callingActivity,
                    PERMISSIONS,
                    1
            );
        }
        return result;
    }

    public static boolean hasExternalStoragePermission()
    {
        // Uses the application context, so no activity is needed, and checks read access only.
        return hasPermissions(FiosTVApplication.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void promptToChangePermissions(Activity context, String dialogText)
    {
        GenericDialogFragment.Builder builder = new GenericDialogFragment.Builder();
        builder.setTitle(context.getString(R.string.manage_permissions_dialog_title))
                .setMessage(dialogText)
                .setNegativeButtonText(context.getString(R.string.button_label_cancel))
                .setPositiveButtonText(context.getString(R.string.button_label_ok));
        GenericDialogFragment frag = builder.create();

       // Shown through the activity's framework fragment manager and tagged with this class's
       // simple name.
       frag.show(context.getFragmentManager(), TAG);
    }

    public static void showAppSettings(Activity context, int requestCode)
    {
        Intent myAppSettings = new Intent();
        myAppSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setData(Uri.parse("package:" + context.getPackageName()));
        // These flags keep the settings screen out of the back stack and the recents list, so
        // leaving it returns to the calling activity.
        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivityForResult(myAppSettings, requestCode);
    }

}
