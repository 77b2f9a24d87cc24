/*
 * Callbacks converting show dates and times between strings and longs, and handling record clicks.
 */
package com.jalrotor.appcollection.utils.ui;

import com.jalrotor.appcollection.data.Program;

public interface MoreShowTimesListener {
    long getTime(String goDate);

    Long getFormattedLong(String formattedResponse);

    String getFormattedDate(Long formatedLong);

    String getFormattedTime(String goTime);

    void handleRecordBtnClick(Program mRecordProgram);
}
