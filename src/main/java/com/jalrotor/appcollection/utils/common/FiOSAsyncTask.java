/*
 * Base task whose subclasses supply pre-execute, background and post-execute hooks, which the
 * AsyncTask callbacks forward to. Before any subclass background work runs, connectivity is
 * checked; when offline, a Message with what and arg1 set to 300 is returned instead, and the
 * subclass post-execute hook receives it as it would a normal result.
 */
package com.jalrotor.appcollection.utils.common;

import android.os.AsyncTask;
import android.os.Message;

import com.jalrotor.appcollection.utils.mm.MsvLog;

public abstract class FiOSAsyncTask extends AsyncTask < String, Void, Message > {
    public abstract Message doTaskInBackground(String...params);

    public abstract void onTaskPostExecute(Message result);

    public abstract void onTaskPreExecute();

    @Override
    public void onPreExecute() {
        onTaskPreExecute();
    }

    @Override
    public Message doInBackground(String... params) {
        //check for net availability first
        if (!CommonUtils.isConnectedToInternet()) {
            MsvLog.v("FiosTV", " errorCode:" + 300);
            Message message = Message.obtain();
            message.arg1 = 300;
            message.what = 300;
            return message;
        }
        return doTaskInBackground(params);
    }

    @Override
    public void onPostExecute(Message result) {
        onTaskPostExecute(result);
    }

}
