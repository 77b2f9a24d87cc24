/*
 * Static logging helper that sends messages and exceptions to Crashlytics, sometimes also to the
 * Android log, and can run a logcat child process that writes into a file in app-private storage.
 * Each level method (v, e, d, i, w) wraps its work in a try and reports any failure to
 * Crashlytics, so those calls do not throw to callers. startLoggingToFile builds the folder and
 * file name, records the file path, ends any earlier logcat process and then starts a new one. The
 * new process is held in the shared static process field, which stopLoggingToFile destroys.
 */
package com.jalrotor.appcollection.utils.mm;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.RandomAccessFile;

public class MsvLog {
    public static final String LOG_FILE_DIRECTORY = "tve_logs";
    private static final int ASSERT = 5;
    private static final int DEBUG = 1;
    private static final int ERROR = 4;
    private static final int INFO = 2;
    private static final String PROD_TAG = "FM_PROD_LOG_";
    private static final int VERBOSE = 0;
    private static final int WARNING = 3;
    private static int fileSize = 0;
    private static File logFile = null;
    private static DisposableObserver<Long> logFileObserver = null;
    /**
     * Absolute path of the logcat output file; it stays null until startLoggingToFile gets past
     * creating the file.
     */
    private static String pathToLogFile = null;
    private static RandomAccessFile raf = null;
    /**
     * Handle to the running logcat child process, shared by startLoggingToFile and
     * stopLoggingToFile; it is not reset to null after destroy.
     */
    public static Process process;

    public static String getPathToLogFile(){
        return pathToLogFile;
    }

    /**
     * Forwards only when FiosTVApplication.LOG_ENABLED is set. The priority passed is this class's
     * INFO value 2, which is the number Android's Log uses for VERBOSE.
     */
    public static void v(String tag, String msg) {
        try {
            if (FiosTVApplication.LOG_ENABLED) {
                Crashlytics.log(INFO, tag, msg);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void e(String tag, Exception exp) {
        try {
            // The tag is also used as the message text, and the exception is then reported to
            // Crashlytics as a non-fatal.
            Log.e(tag, tag, exp);
            Crashlytics.logException(exp);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void e(String tag, Throwable throwable) {
        try {
            Log.e(tag, tag, throwable);
            Crashlytics.logException(throwable);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void e(String tag, String TAG, Throwable throwable) {
        try {
            Log.e(tag, tag, throwable);
            Crashlytics.logException(throwable);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * String messages go to Crashlytics as breadcrumbs only, not to the Android log.
     */
    public static void e(String tag, String msg) {
        try {
            Crashlytics.log(Log.ERROR, tag, msg);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Only the problem's message text is recorded, at error priority; no exception is reported.
     */
    public static void e(String tag, ImageLoadProblem problem) {
        try {
            Crashlytics.log(Log.ERROR, tag, problem.getMessage());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void d(String tag, String msg) {
        try {
            // Uses the same priority 2 as v, but without the LOG_ENABLED check.
            Crashlytics.log(INFO, tag, msg);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void i(String tag, String msg) {
        try {
            Crashlytics.log(Log.INFO, tag, msg);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void w(String tag, String msg) {
        try {
            Crashlytics.log(Log.WARN, tag, msg);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void w(String tag, Exception e) {
        try {
            Log.w(tag, tag, e);
            Crashlytics.logException(e);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    public static void prodLogging(String tag, String msg) {
        i(tag, msg);
    }


    public static void startLoggingToFile(Context context) {


        try {


            android.os.Process.myPid();

            // Example: with a files dir of /data/data/pkg/files this gives
            // /data/data/pkg/files/tve_logs.
            String DIRECTORY_TO_SAVE_FILE = context.getFilesDir().toString() + "/" + LOG_FILE_DIRECTORY;

            // Folder errors are caught here so file creation below still runs; if the folder is
            // missing, that step throws into the outer handler.
            try {
                // Directory creation
                File folder = new File(DIRECTORY_TO_SAVE_FILE);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            File f = new File(DIRECTORY_TO_SAVE_FILE,getLogFileName());
            // createNewFile only creates the file when it is absent, so each start reuses the same
            // name from getLogFileName.
            f.createNewFile();

            pathToLogFile = f.getAbsolutePath();

            FiosTVApplication.getInstance().getPackageName();

            // Fills -r with 2048 and -f with the file's absolute path; for logcat, -r is the
            // rotation size in kilobytes and -n 2 keeps two rotated copies.
            String LOGCAT_CMD = String.format("logcat threadtime -n 2 -r %s -v time -f %s",Long.valueOf(2048L),f.getAbsolutePath());

            // logcat keeps running, so an earlier one is ended first and two never write to the file.
            stopLoggingToFile();
            // The child process is kept in the static field so a later stopLoggingToFile call can
            // destroy it.
            process = Runtime.getRuntime().exec(LOGCAT_CMD);

        } catch (Exception e)
        {
              e.printStackTrace();
        }
    }

    /**
     * Does nothing when no process has been started; any error from destroy is ignored.
     */
    public static void stopLoggingToFile(){
        try {
            if(process!=null)
                process.destroy();
        }catch (Exception e){}
    }

    /**
     * Only the device type varies, so with a device type of "tablet" the name is
     * "tablet_google_3.7.8.log".
     */
    public static String getLogFileName(){
        String deviceType = FiOSEnvironment.getInstance(FiosTVApplication.getInstance()).getHydraDeviceTypeVal();

        String applicationName = "google";

        String stbVersion = "3.7.8";

        return String.format("%s_%s_%s.log",deviceType,applicationName,stbVersion);

    }

    /**
     * Disposes any earlier observer before building a new one, so logFileObserver holds at most
     * one. Its onNext prints the name of each entry listed under getPathToLogFile().
     */
    private static DisposableObserver<Long> getLogFileObserver() {
        if (logFileObserver != null)
            logFileObserver.dispose();

        logFileObserver = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                String logPath = getPathToLogFile();

                File[] files = new File(logPath).listFiles();


                for (int i = 0; i < files.length; i++) {

                    String fileTMP = files[i].getName();

                    System.out.println(fileTMP);

                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        return  logFileObserver;
    }


}
