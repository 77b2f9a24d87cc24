package com.jalrotor.appcollection.tvlisting;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base of the guide's image tasks. Channel logos load on DUAL_THREAD_EXECUTOR, two at a time,
 * so they neither queue behind the app's other tasks nor flood the device.
 */
public abstract class IpgAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2);
}
