package com.jalrotor.appcollection.utils.common;

import android.os.AsyncTask;

/**
 * Common base of the app's background tasks (downloads, parsing, DB updates, sign-out ...). The
 * work runs in {@link #doInBackground} off the UI thread and its result comes back on the UI thread
 * in {@link #onPostExecute}, as with any AsyncTask; {@link AsyncTask#SERIAL_EXECUTOR} and
 * {@link AsyncTask.Status} are reached through this type.
 */
public abstract class FiOSBackgroundAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {
}
