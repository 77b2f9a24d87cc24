/*
 * Process-wide singleton list of DownloadTask entries, each tying a list position to an ImageView
 * and the FutureTask fetching its image. Both removal methods are synchronized on the instance and
 * take entries out of the list. They cancel futures that have not finished, passing true so a
 * running task is interrupted, and log each cancel through MsvLog.v.
 */
package com.jalrotor.appcollection.utils.mm;

import android.widget.ImageView;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.FutureTask;

public class VodPosterDownloadBuffer {

    private static final String CLASSTAG = "PosterDownloadBuffer";
    private List<DownloadTask> downloadBuffer;
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final VodPosterDownloadBuffer INSTANCE = new VodPosterDownloadBuffer();


    private VodPosterDownloadBuffer() {
        downloadBuffer = new LinkedList<>();
    }

    public static VodPosterDownloadBuffer getInstance() {
        return INSTANCE;
    }

    /**
     * Drains from the front until the list is empty; null entries and finished futures are dropped
     * without being cancelled.
     */
    public synchronized void removeAllDownloadTask() {
        DownloadTask currentTask;
        while (!downloadBuffer.isEmpty()) {
            currentTask = downloadBuffer.remove(0);
            if (currentTask != null && currentTask.futureTask != null && !currentTask.futureTask.isDone()) {
                currentTask.futureTask.cancel(true);
                MsvLog.v(CLASSTAG, "remove all download task : id " + currentTask.position);
            }
        }
    }

    /**
     * Matches on position and returns the removed task, or null when no entry has that position.
     * Finished tasks are still removed but not cancelled.
     */
    public synchronized DownloadTask removeDownloadTask(int position) {
        DownloadTask currentTask = null;
        int index;
        for (index = 0; index < downloadBuffer.size(); index++) {
            if (downloadBuffer.get(index).position == position) {
                currentTask = downloadBuffer.remove(index);
                if (currentTask != null && currentTask.futureTask != null && !currentTask.futureTask.isDone()) {
                    currentTask.futureTask.cancel(true);
                    MsvLog.v(CLASSTAG, "Cancel download task for "+ currentTask.position );
                }
            }
        }
        return currentTask;
    }


    /**
     * Non-static inner class with a private constructor, so instances are built only inside
     * VodPosterDownloadBuffer and each holds a reference to the buffer.
     */
    public class DownloadTask {
        public ImageView imageView;
        private int position;
        private FutureTask<Object> futureTask;

        private DownloadTask(int position, ImageView imageView, FutureTask<Object> futureTask){
            this.position = position;
            this.futureTask = futureTask;
            this.imageView = imageView;
        }
    }
}
