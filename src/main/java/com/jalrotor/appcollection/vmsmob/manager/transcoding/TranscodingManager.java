/*
 * Walks a list of DVR programs in order and reports how far each recording has been transcoded, as
 * a percentage, to one TranscodingStatusListener. For each entry with no folders it issues a
 * GetSyncNGoFileStatusCmd, and the command's success or error callback stores the result and
 * starts the next entry, so the queries run one after another. Folder entries are stored with
 * length 0 and skipped. After the last entry, a Handler runnable runs every 5 seconds and adds 5
 * to each stored length locally, reporting new percentages until one reaches 100. At that point
 * the state is cleared and the listener is asked to refresh. The command callbacks and the
 * runnable share transcodingArrayIndex, transcodingItemPosition, the details map and the start
 * flag.
 */
package com.jalrotor.appcollection.vmsmob.manager.transcoding;

import android.os.Handler;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.vmsmob.command.impl.GetSyncNGoFileStatusCmd;

import java.util.HashMap;
import java.util.List;

public class TranscodingManager implements CommandListener {
    List<DVRProgram> dvrTranscodingList = null;
    /**
     * Position reported to the listener. It starts at the constructor value and grows by one for
     * every list entry, folders included, so it follows the caller's rows rather than the list
     * index.
     */
    int transcodingItemPosition = 0;
    /**
     * Index of the entry being queried and the map key for its details. It is reset to 0 once the
     * last entry has been handled.
     */
    int transcodingArrayIndex = 0;
    int dvrId;
    int recDuration;
    TranscodingStatusListener transcodingStatusListener;
    /**
     * Set only by the runnable, so updateTranscodingStatus does nothing until the first 5-second
     * tick has run.
     */
    private boolean startUpdatingTranscodeStatus = false;
    /**
     * A Handler created with no Looper argument binds to the constructing thread's Looper, so the
     * runnable runs on that thread.
     */
    private Handler updateTranscodingHandler = new Handler();
    /**
     * Keys are the list indices as strings ("0", "1", ...). The loops below walk 0..size-1 and
     * rely on these keys being consecutive.
     */
    private HashMap<String, TranscodingItemDetails> transcodingItemInfo = new HashMap<String, TranscodingItemDetails>();

    public TranscodingManager(List<DVRProgram> transcodingList, int position) {
        this.dvrTranscodingList = transcodingList;
        this.transcodingItemPosition = position;
    }

    public void addListener(TranscodingStatusListener listener) {
        this.transcodingStatusListener = listener;
    }

    public void removeListener() {
        this.transcodingStatusListener = null;
    }

    /**
     * Once the map is cleared, a runnable that is still pending finds it empty and stops
     * rescheduling itself.
     */
    public void resetTranscodingData() {
        if (transcodingItemInfo != null)
            transcodingItemInfo.clear();
        transcodingArrayIndex = 0;
        startUpdatingTranscodeStatus = false;
    }

    /*
     * API-> getTranscoding syncngofileStatus
     */
    public void getTranscodingOfItem(int index) {
        if (null != dvrTranscodingList && index < dvrTranscodingList.size()) {
            int dvrId = dvrTranscodingList.get(index).getDvrID();
            int recDuration = dvrTranscodingList.get(index).getRecDuration();
            if (dvrTranscodingList.get(index).getFolderCount() == 0) {
                // The result comes back through onCommandSuccess or onCommandError, and each of
                // them continues the chain.
                GetSyncNGoFileStatusCmd cmd = new GetSyncNGoFileStatusCmd(this, dvrId, recDuration);
                cmd.execute();
            } else {
                // Details are keyed by transcodingArrayIndex, not by index, so the chain relies on
                // the two being equal.
                setTranscodingItemDetails(0);
                transcodingItemPosition++;
                transcodingArrayIndex++;
                if (transcodingArrayIndex < dvrTranscodingList.size()) {
                    getTranscodingOfItem(transcodingArrayIndex);
                } else {
                    transcodingArrayIndex = 0;
                    // Any pending tick is removed first, so at most one is queued when the
                    // 5-second tick is scheduled.
                    cancelTimerTask();
                    if (updateTranscodingHandler != null)
                        updateTranscodingHandler.postDelayed(updateTranscodingTimerTask, 5000L);
                }
            }
        }
    }

    @Override
    public void onCommandSuccess(Command command) {
        cancelTimerTask();
        GetSyncNGoFileStatusCmd cmd = (GetSyncNGoFileStatusCmd) command;
        int transcodeLength = cmd.getTranscodingLength();
        int recordingDuration = cmd.getRecDuration();
        int transcodingPercentage = 0;
        // Guards against division by zero. Integer division truncates: a length of 30 and a
        // duration of 120 give 3000 / 120 = 25.
        if (recordingDuration > 0) {
            transcodingPercentage = (transcodeLength * 100) / recordingDuration;
        }
        setTranscodingItemDetails(transcodeLength);
        if (null != transcodingStatusListener)
            transcodingStatusListener.onTranscodingStatusUpdate(transcodingItemPosition, transcodingPercentage);
        transcodingItemPosition = transcodingItemPosition + 1;
        transcodingArrayIndex++;
        if (dvrTranscodingList != null) {
            if (transcodingArrayIndex < dvrTranscodingList.size()) {
                getTranscodingOfItem(transcodingArrayIndex);
            } else {
                transcodingArrayIndex = 0;
                // These calls act only when the start flag is already true, which happens only
                // after an earlier round's runnable has run.
                for (int i = 0; i < transcodingItemInfo.size(); i++) {
                    updateTranscodingStatus(i);
                }

                if (updateTranscodingHandler != null)
                    updateTranscodingHandler.postDelayed(updateTranscodingTimerTask, 5000L);

            }
        }
    }

    private void setTranscodingItemDetails(int length) {
        TranscodingItemDetails itemInfo = new TranscodingItemDetails();
        itemInfo.setmTranscodingItemPosition(transcodingItemPosition);
        itemInfo.setmTranscodingLength(length);
        // A repeated index replaces the earlier entry.
        transcodingItemInfo.put(String.valueOf(transcodingArrayIndex), itemInfo);
    }

    private void updateTranscodingStatus(int index) {
        if (startUpdatingTranscodeStatus) {
            if (null != dvrTranscodingList && index < dvrTranscodingList.size()) {
                if (dvrTranscodingList.get(index).getFolderCount() == 0) {
                    int position = transcodingItemInfo.get(String.valueOf(index)).getmTranscodingItemPosition();
                    int length = transcodingItemInfo.get(String.valueOf(index)).getmTranscodingLength();
                    int duration = dvrTranscodingList.get(index).getRecDuration();
                    // Progress is estimated by adding 5 per tick instead of querying again. For
                    // example, a length of 90 with a duration of 100 reports 95, and the next tick
                    // reaches 100 and completes.
                    int newLength = length + 5;
                    transcodingItemInfo.get(String.valueOf(index)).setmTranscodingLength(newLength);
                    int transcodingPercentage = 0;
                    if (duration > 0) {
                        transcodingPercentage = (newLength * 100) / duration;
                    }
                    if (transcodingPercentage < 100) {
                        if (null != transcodingStatusListener)
                           transcodingStatusListener.onTranscodingStatusUpdate(position, transcodingPercentage);
                    } else {
                        // Completion stops the ticks, clears all stored details and the flag, and
                        // then asks the listener to reload.
                        cancelTimerTask();
                        resetTranscodingData();
                        if (null != transcodingStatusListener)
                             transcodingStatusListener.refreshDataOnTranscodeComplete();
                    }
                }

            }
        }
    }

    private Runnable updateTranscodingTimerTask = new Runnable() {
        @Override
        public void run() {
            if (null != transcodingItemInfo && transcodingItemInfo.size() > 0) {
                startUpdatingTranscodeStatus = true;
                for (int i = 0; i < transcodingItemInfo.size(); i++) {
                    updateTranscodingStatus(i);
                }
                if (updateTranscodingHandler != null) {
                    // The runnable is removed before it is reposted, which keeps a single pending
                    // tick.
                    updateTranscodingHandler.removeCallbacks(updateTranscodingTimerTask);
                    updateTranscodingHandler.postDelayed(updateTranscodingTimerTask, 5000L);
                }
            }
        }
    };

    public void cancelTimerTask() {
        if (updateTranscodingHandler != null)
            updateTranscodingHandler.removeCallbacks(updateTranscodingTimerTask);

    }

    @Override
    public void onCommandError(Command command, Exception ex) {
        // A failed query counts as length 0 and the chain moves on. When the end is reached here,
        // no periodic tick is scheduled.
        setTranscodingItemDetails(0);
        transcodingItemPosition++;
        transcodingArrayIndex++;
        if (transcodingArrayIndex < dvrTranscodingList.size()) {
            getTranscodingOfItem(transcodingArrayIndex);
        } else {
            transcodingArrayIndex = 0;
        }
    }

    /**
     * Per-entry record holding the listener position and the last known transcoded length.
     */
    private class TranscodingItemDetails {
        int mTranscodingItemPosition;
        int mTranscodingLength;

        public int getmTranscodingItemPosition() {
            return mTranscodingItemPosition;
        }

        public void setmTranscodingItemPosition(int mTranscodingItemPosition) {
            this.mTranscodingItemPosition = mTranscodingItemPosition;
        }

        public int getmTranscodingLength() {
            return mTranscodingLength;
        }

        public void setmTranscodingLength(int mTranscodingLength) {
            this.mTranscodingLength = mTranscodingLength;
        }
    }
}
