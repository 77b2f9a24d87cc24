/*
 * Opens the SQLite file "vms.db" and creates the single downloads table from the VMSDatabaseFields
 * names. Any version change goes through onUpgrade, which drops and rebuilds the table, so every
 * stored download record is lost.
 */
package com.jalrotor.appcollection.vmsmob.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrotor.appcollection.utils.mm.MsvLog;

public class VMSDatabaseHelper extends SQLiteOpenHelper implements VMSDatabaseFields
{

	private static final String DATABASE_NAME = "vms.db";
	/**
	 * Raising this runs onUpgrade on existing installs and wipes the table; lowering it hits
	 * SQLiteOpenHelper's default downgrade handling, which throws.
	 */
	private static final int DATABASE_VERSION = 6;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table " + TABLE_DOWNLOADED_PROGRAMS_INFO + "(" + _ID + " INTEGER PRIMARY KEY" + ", "
			+ DVR_ID + " integer "
			+ "," + FIOS_ID + " TEXT "
			+ "," + PROGRAM_NAME + " TEXT "
			+ "," + EPISODE_NAME + " TEXT "
			+ "," + IS_ADULT_TITLE + " TEXT "
			+ "," + DOWNLOAD_ERROR_MSG + " TEXT "
			+ "," + CHANNEL_NUMBER + " integer "
			+ "," + CHANNEL_NAME + " TEXT "
			+ "," + REC_DATE + " integer "
			+ "," + REC_DURATION + " integer "
			+ "," + DOWNLOADREQUEST_TIME + " integer "
			+ "," + PROG_DESC + " TEXT "
			+ "," + DOWNLOADING_STATUS + " integer "
			+ "," + TRANSCODE_STATUS + " integer "
			+ "," + STB_IP + " TEXT "
			+ "," + USER_NAME + " TEXT "
			+ "," + PROG_DOWNLOAD_FILE_NAME + " TEXT "
			+ "," + IS_DELETED + " integer "
			+ "," + PERCENTAGE_WATCHED + " integer "
			+ "," + ASSET_CHECKIN_STATUS + " integer "
			+ "," + STB_ID + " TEXT "
			+ " );";



	public VMSDatabaseHelper(Context context)
	{
		// Passes a null cursor factory so the default cursors are used; the file is opened or
		// created only on the first getReadableDatabase or getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database)
	{
		// Runs only when the database file does not yet exist.
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		MsvLog.w(VMSDatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		// IF EXISTS keeps the drop from failing when the table is missing, and onCreate then
		// rebuilds it with the current columns.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADED_PROGRAMS_INFO);
		onCreate(db);
	}

}
