/*
 * Callbacks TranscodingManager uses for per-row percentages and for completion.
 */
package com.jalrotor.appcollection.vmsmob.manager.transcoding;

public interface TranscodingStatusListener {
    void onTranscodingStatusUpdate(int transcodingPosition, int transcodingPercentage);

    void refreshDataOnTranscodeComplete();
}
