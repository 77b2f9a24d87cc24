package com.jalrotor.appcollection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.screens.startup.ActivityStartup;

/**
 * This class handle the Uncaught Exceptions
 */
public class ApplicationExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = ApplicationExceptionHandler.class.getSimpleName();
    private Context mContext;
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    /**
     * The handler passed in is the one that was installed before this one and gets every exception
     * after this handler's own steps.
     */
    public ApplicationExceptionHandler(Context context, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.mContext = context;
        this.uncaughtExceptionHandler = uncaughtExceptionHandler;
    }

    /**
     * This method handle the Uncaught Exceptions
     *
     * @param thread1 the thread that threw the exception
     * @param ex      the uncaught exception
     */
    @Override
    public void uncaughtException(Thread thread1, Throwable ex) {
        // Logs before any other step, so the exception is recorded even if restarting the startup
        // screen fails.
        MsvLog.d(TAG, ex.toString());

        // Cleared first and written with commit(), which blocks until stored, so the flag reaches
        // disk before the process is torn down by the previous handler.
        setAppStartCompletedFlag();

        // Create a new Intent to start ActivityStartup after crash
        Intent intent = new Intent(mContext, ActivityStartup.class);
        // Clear the activities on top of it and start in a new task
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Pass a flag to indicate termination
        intent.putExtra("isTerminated", true);
        // Started before the previous handler runs, because that handler usually ends the process.
        mContext.startActivity(intent);

        /* Call the previous Exception Handler */
        if ((uncaughtExceptionHandler != null) && !(uncaughtExceptionHandler instanceof ApplicationExceptionHandler))
            uncaughtExceptionHandler.uncaughtException(thread1, ex);
    }


    /**
     * Sets the is startup completed flag false
     */
    private void setAppStartCompletedFlag() {
        // "is_startup_completed" in "fiostv.pref" is set back to false on each uncaught exception.
        SharedPreferences preference = mContext.getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("is_startup_completed", false);
        editor.commit();
    }
}
