/*
 * Runs a subclass's doInBackground on a given Executor and hands the result back through a
 * Handler, so onPostExecute or onException run on the thread that built the worker. execute calls
 * onPreExecute before submitting run, and run posts SUCCESS or FAILURE with the exception
 * attached.
 */
package com.jalrotor.appcollection.utils.common;

import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

abstract class AsyncWorker implements Runnable {

	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;
	private static final int PROGRESS = 2;

	private ExecutorService executor;

	/**
	 * Created when the worker is constructed, so it binds to that thread's Looper, which must
	 * exist.
	 */
	private Handler callback = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SUCCESS: {
					if (executor != null) {
						executor.shutdownNow();
					}
					onPostExecute();
					break;
				}

				case FAILURE: {
					if (executor != null) {
						executor.shutdownNow();
					}
					onException((Exception) msg.obj);
					break;
				}

				case PROGRESS: {
					onProgress(msg.obj);
					break;
				}

				default: {
					break;
				}
			}

		}
	};

	public abstract void doInBackground() throws Exception;

	public void onPostExecute() {
	}

	public void onException(Exception e) {
	}

	private void onProgress(Object obj) {
	}

	private void onPreExecute() {
	}

	final void execute(Executor executor) {
		this.onPreExecute();
		executor.execute(this);
	}

	@Override
	public void run() {
		try {
			this.doInBackground();
			// Reached only if doInBackground returned normally; a throw skips to the FAILURE
			// message instead.
			callback.sendEmptyMessage(SUCCESS);

		} catch (Exception e) {
			MsvLog.e("AsyncWorker",e);
			Message message = callback.obtainMessage(FAILURE, e);
			callback.sendMessage(message);
		}
	}

}
