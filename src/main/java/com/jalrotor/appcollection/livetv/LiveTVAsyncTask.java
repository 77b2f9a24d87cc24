/*
 * Template over a background task base: the three lifecycle hooks only forward to abstract
 * methods, so a subclass supplies the pre step, the background work that produces a Message, and
 * the post step that receives that same Message.
 */
package com.jalrotor.appcollection.livetv;

import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;

public abstract class LiveTVAsyncTask extends FiOSBackgroundAsyncTask<String, Void, Message> {

	/**
	 * Stays null until setLiveTVDataManagerUpdateListener runs, so a subclass reporting through it
	 * has to allow for no listener.
	 */
	public LiveTVDataManagerUpdateListener mLiveTVDataManagerUpdateListener;
	public FiosTVApplication app = FiosTVApplication.getAppInstance();
	protected long apiStartTimeStamp;

	public void setLiveTVDataManagerUpdateListener(LiveTVDataManagerUpdateListener liveTVDataManagerUpdateListener) {
		mLiveTVDataManagerUpdateListener = liveTVDataManagerUpdateListener;
	}

	@Override
	protected void onPreExecute() {
	   onTaskPreExecute();
	}

	@Override
	protected Message doInBackground(String... params) {
	    return doTaskInBackground(params);
	}

    public abstract Message doTaskInBackground(String... params);

    @Override
	protected void onPostExecute(Message message) {
	   onTaskPostExecute(message);
	}

    public abstract void onTaskPreExecute();

    public abstract void onTaskPostExecute(Message message);
}
