/*
 * Keeps a local SQLite table, vms_downloads, with one row per program requested for download,
 * matched in most updates by download_file_name and in some by dvr_id. One instance, its helper
 * and one writable database are created lazily and held in static fields. getInstance must run
 * before any instance method, and closeVMSDatabase closes the database and clears all three so the
 * next getInstance reopens it. Rows are added by insertDownloadingProgram, moved between states by
 * the update methods, and read back as DVRProgram objects through createProgramFromCursor. Readers
 * split rows by downloading_status 4 versus any other value, and split the status-4 rows again by
 * checkin_status 1 versus not 1.
 */
package com.jalrotor.appcollection.vmsmob.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.appcollection.vmsmob.manager.download.VMSDownloadUtils;
import com.jalrotor.tve.global.session.Session;

import java.util.ArrayList;

public class VMSDatabaseQueryManager implements VMSDatabaseFields {

    private static final String TAG = "VMSDatabaseQueryManager";
    /**
     * All three statics are set together by getInstance and cleared together by closeVMSDatabase;
     * db is null before the first getInstance and after closing.
     */
    private static VMSDatabaseHelper helper;
    private static SQLiteDatabase db;
    private static VMSDatabaseQueryManager dbManager;


    /**
     * Builds the instance, helper and writable database only on the first call or the first call
     * after closeVMSDatabase; later calls return the same object without reopening anything.
     */
    public static VMSDatabaseQueryManager getInstance() {
        if (dbManager == null) {
            dbManager = new VMSDatabaseQueryManager();
            helper = new VMSDatabaseHelper(FiosTVApplication.getAppContext());
            db = helper.getWritableDatabase();
        }
        return dbManager;
    }

    /**
     * Closes the database only when it is open, but always resets all three statics, so calling it
     * twice or before getInstance just leaves everything null.
     */
    public static void closeVMSDatabase() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = null;
        helper = null;
        dbManager = null;
    }

    /**
     * Each call adds a new row, so inserting the same program twice stores two rows. The box
     * address, box id and user id come from global application and session state rather than the
     * program, so those must be set before calling. checkin_status starts at 0, which puts a
     * status-4 row in the downloaded list rather than the check-in-pending one.
     */
    public void insertDownloadingProgram(Program program) {

        ContentValues values = new ContentValues();
        values.put("dvr_id", program.getDvrID());
        values.put("fios_id", program.getFiosId());
        values.put("program_name", program.getProgName());
        values.put("episode_name", program.getTvlEpisodeName());
        values.put("channel_number", program.getChannelNumber());

        values.put("download_requested_time", program.getDownloadedRequestedTime());

        values.put("channel_name", program.getChannelName());
        values.put("rec_date", program.getRecDate());
        values.put("rec_duration", program.getRecDuration());
        values.put("prog_desc", program.getProgDesc());
        values.put("downloading_status", program.getVMSContentDownloadStatus());
        values.put("transcode_status", program.getTrnsdStatus());
        values.put("stb_ip", VmsBlackboard.getInstance().getBaseUrl());
        values.put("stb_id", FiosTVApplication.userProfile.getStbId());
        values.put("download_file_name", program.getVMSDownloadFileName());
        values.put("user_name", Session.getAccount().getUserId());
        values.put("delete_status", 0);
        values.put("checkin_status", 0);
        values.put("error_msg", program.getDownloadErrorMsg());
        db.insert("vms_downloads", null, values);

    }

    /**
     * Every row whose download_file_name equals fileName gets the new status and error message;
     * the number of changed rows is only logged, and 0 means no row had that name.
     */
    public void updateDownloadingProgramStatus(int downloadingStatus, String errorMsg, String fileName) {

        int updatedStatus;
        ContentValues values = new ContentValues();
        values.put("downloading_status", downloadingStatus);
        values.put("error_msg", errorMsg);

        updatedStatus = db.update("vms_downloads", values, "download_file_name = ?", new String[]{fileName});

        MsvLog.i("Updated Status :::::::::::::::::   ", "" + updatedStatus);
    }

    /**
     * Removes every row stored under exactly this file path; the deleted-row count is only logged.
     */
    public void deleteProgramFromDatabase(String filePath) {

        int updatedStatus;

        updatedStatus = db.delete("vms_downloads", "download_file_name = ?", new String[]{filePath});

        MsvLog.i(TAG, " deleteProgramFromDatabase :: " + " " + updatedStatus);
    }

    /**
     * Update flag to 1 for further process of asset check in
     * @param fileName file full path
     */
    public void updateAssetCheckInStatus(String fileName) {

        // Setting 1 moves a status-4 row out of getDownloadCompletedProgramsList and
        // getDownloadedProgramsCount and into getAssetCheckInPendingProgramsList.
        ContentValues values = new ContentValues();
        values.put("checkin_status", 1);

        db.update("vms_downloads", values, "download_file_name = ?", new String[]{fileName});
    }

    /**
     * Returns -1 when no row has this dvr_id; when several do, the loop overwrites the value each
     * time, so the last row the cursor yields wins.
     */
    public int getProgramSyncStatus(int id) {
        Cursor cursor;
        int downloadingStatus = -1;

        cursor = db.rawQuery("select downloading_status from vms_downloads where dvr_id = ?", new String[]{Integer.toString(id)});

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            downloadingStatus = cursor.getInt(cursor.getColumnIndexOrThrow("downloading_status"));
        }

        MsvLog.i(TAG, " getProgramSyncStatus :: " + " " + downloadingStatus);

        cursor.close();

        return downloadingStatus;
    }

    /**
     * Derives the stored file name from the program with VMSDownloadUtils.getDownloadFileName,
     * then returns the first row under that name, or null when there is none.
     */
    public DVRProgram getDownloadedProgram(Program program) {

        Cursor cursor;
        String fileName = VMSDownloadUtils.getDownloadFileName(program);
        cursor = db.rawQuery("select * from vms_downloads where download_file_name = ?", new String[]{fileName});

        // The cursor must sit on a row before createProgramFromCursor reads it; on an empty result
        // moveToFirst returns false and the count check skips the read.
        cursor.moveToFirst();
        DVRProgram currentDownloadedProgram = null;

        if(cursor.getCount() > 0) {
            currentDownloadedProgram = createProgramFromCursor(cursor);
        }

        cursor.close();

        return currentDownloadedProgram;
    }

    /**
     * Same lookup as the Program overload, but the caller supplies the name, which must equal the
     * stored download_file_name exactly.
     */
    public DVRProgram getDownloadedProgram(String fileName) {

        Cursor cursor;

        cursor = db.rawQuery("select * from vms_downloads where download_file_name = ?", new String[]{fileName});
        cursor.moveToFirst();

        DVRProgram dvrProgram = null;

        if(cursor.getCount() > 0) {
            dvrProgram = createProgramFromCursor(cursor);
        }

        cursor.close();

        return dvrProgram;
    }

    public ArrayList<DVRProgram> getDownloadCompletedProgramsList() {

        ArrayList<DVRProgram> downloadedProgramsList;
        Cursor cursor;
        downloadedProgramsList = new ArrayList<DVRProgram>();

        // Selects status-4 rows whose checkin_status is not 1; rows start at 0 and become 1
        // through updateAssetCheckInStatus.
        cursor = db.rawQuery("select * from vms_downloads where downloading_status = ? AND checkin_status != ?", new String[]{Integer.toString(4), Integer.toString(1)});
        cursor.moveToFirst();

        MsvLog.i(TAG, " etDownloadCompletedProgramsList :: " + " " + cursor.getCount());
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            DVRProgram program = createProgramFromCursor(cursor);

            // contains uses DVRProgram.equals, so rows it judges equal appear once, keeping the
            // first; with no match the result is an empty list, never null.
            if (!downloadedProgramsList.contains(program)) {
                downloadedProgramsList.add(program);
            }

        }

        cursor.close();

        return downloadedProgramsList;
    }

    public ArrayList<DVRProgram> getAssetCheckInPendingProgramsList() {

        ArrayList<DVRProgram> downloadedProgramsList;
        Cursor cursor;
        downloadedProgramsList = new ArrayList<DVRProgram>();

        // Selects the other status-4 rows, those flagged with checkin_status 1.
        cursor = db.rawQuery("select * from vms_downloads where downloading_status = ? AND checkin_status = ?", new String[]{Integer.toString(4), Integer.toString(1)});

        cursor.moveToFirst();

        MsvLog.i(TAG, " getAssetCheckInPendingProgramsList :: " + " " + cursor.getCount());


        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            DVRProgram program = createProgramFromCursor(cursor);

            if (!downloadedProgramsList.contains(program)) {
                downloadedProgramsList.add(program);
            }

        }
        cursor.close();

        return downloadedProgramsList;
    }

    public ArrayList<DVRProgram> getDownloadingProgramsList() {

        ArrayList<DVRProgram> downloadedProgramsList = new ArrayList<DVRProgram>();
        Cursor cursor;

        // Selects every row whose downloading_status is anything other than 4.
        cursor = db.rawQuery("select * from vms_downloads where downloading_status != ?", new String[]{Integer.toString(4)});
        cursor.moveToFirst();

        MsvLog.i(TAG, " GetDownloadingProgramsList :: " + " " + cursor.getCount());
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            DVRProgram program = createProgramFromCursor(cursor);

            if (!downloadedProgramsList.contains(program)) {
                downloadedProgramsList.add(program);
            }
        }

        // Unlike the other list readers, this returns null instead of an empty list when nothing
        // matches, so callers must check for null.
        if (cursor.getCount() == 0) {
            downloadedProgramsList = null;
        }

        cursor.close();

        return downloadedProgramsList;
    }

    public int getDownloadedProgramsCount() {
        Cursor cursor;
        int count;

        // Counts the same rows getDownloadCompletedProgramsList reads but before its equals-based
        // de-duplication, so repeated rows make this count larger than that list's size.
        cursor = db.rawQuery("select * from vms_downloads where downloading_status = ? AND checkin_status != ?", new String[]{Integer.toString(4), Integer.toString(1)});
        cursor.moveToFirst();

        count = cursor.getCount();

        cursor.close();

        return count;
    }

    public int getDownloadingProgramsCount() {
        Cursor cursor;
        int count;

        // Counts the rows getDownloadingProgramsList reads, before de-duplication; returns 0 where
        // that method returns null.
        cursor = db.rawQuery("select * from vms_downloads where downloading_status != ?", new String[]{Integer.toString(4)});
        cursor.moveToFirst();

        count = cursor.getCount();

        cursor.close();

        return count;
    }

    public DVRProgram getNextDownloadingProgram() {
        DVRProgram program = null;
        // Takes the single oldest status-1 row by download_requested_time, or returns null when
        // none exists; for request times 1000 and 2000 the row at 1000 is returned.
        Cursor cursor = db.query("vms_downloads", null, "downloading_status=? ", new String[]{Integer.toString
                (1)}, null, null, "download_requested_time ASC", "1");

        cursor.moveToFirst();

        MsvLog.i(TAG, " GetNextDownloadingProgram :: " + " " + cursor.getCount());
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            program = createProgramFromCursor(cursor);
            MsvLog.i(TAG, " GetNextDownloadingProgram :: " + " " + program.getName());
        }
        cursor.close();
        return program;
    }

    /**
     * Maps the row the cursor sits on to a DVRProgram by column name; getColumnIndexOrThrow throws
     * IllegalArgumentException for a missing column, so the cursor must carry every column read
     * here, including watched_percentage, which the insert never sets.
     */
    private DVRProgram createProgramFromCursor(Cursor cursor) {

        DVRProgram program =
                new DVRProgram(8);

        program.setDvrID(cursor.getInt(cursor.getColumnIndexOrThrow("dvr_id")));
        program.setProgName(cursor.getString(cursor.getColumnIndexOrThrow("program_name")));
        program.setFiosId(cursor.getString(cursor.getColumnIndexOrThrow("fios_id")));
        program.setTvlEpisodeName(cursor.getString(cursor.getColumnIndexOrThrow("episode_name")));
        program.setChannelNumber(cursor.getInt(cursor.getColumnIndexOrThrow("channel_number")));
        program.setChannelName(cursor.getString(cursor.getColumnIndexOrThrow("channel_name")));
        program.setDownloadedRequestedTime(cursor.getLong(cursor.getColumnIndexOrThrow("download_requested_time")));
        program.setRecDate(cursor.getLong(cursor.getColumnIndexOrThrow("rec_date")));
        program.setRecDuration(cursor.getInt(cursor.getColumnIndexOrThrow("rec_duration")));
        program.setProgDesc(cursor.getString(cursor.getColumnIndexOrThrow("prog_desc")));
        program.setProgDesc(cursor.getString(cursor.getColumnIndexOrThrow("prog_desc")));
        program.setVMSContentDownloadStatus(cursor.getInt(cursor.getColumnIndexOrThrow("downloading_status")));
        program.setTrnsdStatus(cursor.getInt(cursor.getColumnIndexOrThrow("transcode_status")));
        program.setPercentageWatched(cursor.getInt(cursor.getColumnIndexOrThrow("watched_percentage")));
        program.setStbID(cursor.getString(cursor.getColumnIndexOrThrow("stb_id")));
        program.setStbIP(cursor.getString(cursor.getColumnIndexOrThrow("stb_ip")));
        program.setDownloadErrorMsg(cursor.getString(cursor.getColumnIndexOrThrow("error_msg")));
        program.setVMSDownloadFileName(cursor.getString(cursor.getColumnIndexOrThrow("download_file_name")));
        return program;

    }

    /**
     * Matches by dvr_id, so every row with that id is requeued: status goes back to 1 and the
     * request time becomes now, which places it after older status-1 rows in
     * getNextDownloadingProgram.
     */
    public void updateForRetryDownload(DVRProgram program) {
        ContentValues values = new ContentValues();
        values.put("downloading_status", 1);
        values.put("download_requested_time", System.currentTimeMillis());
        int updatedStatus = db.update("vms_downloads", values, "dvr_id=" + program.getDvrID(), null);
        MsvLog.i("Updated Status :::::::::::::::::   ",
                "" + updatedStatus);
    }

    /**
     * Returns the 1-based position of the id among the rows whose status is not 4, or -1 when
     * absent; if the cursor yields dvr_ids 7, 3, 9 and id is 3, the result is 2.
     */
    public int getProgramIndex(int id) {
        Cursor cursor;
        int programIndex = -1;

        cursor = db.rawQuery("select * from vms_downloads where downloading_status != ?", new String[]{Integer.toString(4)});
        cursor.moveToFirst();
        // The query has no ORDER BY, so positions follow SQLite's return order, and if the id
        // repeats the last position wins.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            if (id == cursor.getInt(cursor.getColumnIndexOrThrow("dvr_id"))) {
                programIndex = cursor.getPosition() + 1;
            }
        }

        MsvLog.i(TAG, " getProgramIndex :: " + " " + programIndex);

        cursor.close();

        return programIndex;
    }



    public void deletePartialDownloadedPrograms() {
    }

    public void deleteOnUPprovision() {

        // A null where clause deletes every row in the table.
        db.delete("vms_downloads", null, null);
    }

    /**
     * Changes only transcode_status on rows with this file name; downloading status and error
     * message are left untouched.
     */
    public void updateTranscodeStatus(int status, String fileName) {

        ContentValues values = new ContentValues();
        values.put("transcode_status", status);

        int updatedStatus = db.update("vms_downloads", values, "download_file_name = ?", new String[]{fileName});

        MsvLog.i("Updated Status :::::::::::::::::   ", "" + updatedStatus);
    }

    /**
     * Stores the percentage on every row with this dvr_id; createProgramFromCursor reads it back
     * with getInt, so 42.7 comes back as 42.
     */
    public void updateWatchedPercentage( int dvr_id, double percent) {
        ContentValues values = new ContentValues();
        values.put("watched_percentage", percent);
        db.update("vms_downloads", values, "dvr_id=" + dvr_id, null);
    }

}
