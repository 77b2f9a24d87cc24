/*
 * Turns the active-recording response into DVRProgram objects flagged as already recorded.
 * convertRecordings maps each entry through convertRecording in response order. convertRecording
 * starts from the identity, channel and status fields set by getShallowProgram. It then adds start
 * and end times converted from epoch seconds to milliseconds, plus a duration equal to end minus
 * start in seconds, so 600 and 4200 give 3600.
 */
package com.jalrotor.tve.connectivity.dvr;

import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.tvlisting.migration.Utils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.threeten.bp.Instant;
import org.threeten.bp.format.DateTimeParseException;

public class DvrActiveRecordingDataConverter {

	private static final String CLASSTAG = DvrActiveRecordingDataConverter.class.getCanonicalName();


	/**
	 * Produces text with a two-digit month and day and a four-digit year, separated by slashes.
	 */
	private static final SimpleDateFormat dateFormatter =
			new SimpleDateFormat("MM/dd/yyyy");


	public static ArrayList<DVRProgram> convertRecordings(final DvrActiveRecordingData dvrActiveRecordingData) {
		final ArrayList<DVRProgram> programs = new ArrayList<>();
		// Programs keep the response order, and the null check keeps null results out of the list.
		for(ActiveRecording dvrActiveRecording : dvrActiveRecordingData.getActiveRecordings()){
			DVRProgram dvrProgram = convertRecording(dvrActiveRecording);
			if (dvrProgram != null) {
				programs.add(dvrProgram);
			}
		}
		return programs;
	}


	public static DVRProgram convertRecording(final ActiveRecording dvrActiveRecording) {
		final DVRProgram dvrProgram = getShallowProgram(dvrActiveRecording);
		try {
			// Epoch seconds become milliseconds, so 1700000000 becomes 1700000000000.
			dvrProgram.setStartTime(Instant.ofEpochSecond(dvrActiveRecording.getRecordStartTimestamp()).toEpochMilli());
		} catch (DateTimeParseException dtpe) {
			MsvLog.e(CLASSTAG, dtpe);
		}
		try {
			dvrProgram.setEndTime(Instant.ofEpochSecond(dvrActiveRecording.getRecordEndTimestamp()).toEpochMilli());
		} catch (DateTimeParseException dtpe) {
			MsvLog.e(CLASSTAG, dtpe);
		}
		// Calculated duration in seconds
		dvrProgram.setRecDuration((int)(dvrActiveRecording.getRecordEndTimestamp()-dvrActiveRecording.getRecordStartTimestamp()));
		return dvrProgram;
	}


	private static DVRProgram getShallowProgram(final ActiveRecording dvrActiveRecording) {
		final DVRProgram dvrProgram = new DVRProgram(0);
		dvrProgram.setName(dvrActiveRecording.getProgramName());
		// The id is stored twice: here as text, where a null id becomes the string "null", and
		// below as the numeric DVR id.
		dvrProgram.setId(String.valueOf(dvrActiveRecording.getId()));
		// A blank or null id falls back to 0. A non-numeric id makes parseInt throw
		// NumberFormatException out of convertRecording and convertRecordings.
		dvrProgram.setDvrID(Integer.parseInt(StringUtils.defaultIfBlank(dvrActiveRecording.getId(), "0")));
		// The same response program id fills both program-id fields of DVRProgram.
		dvrProgram.setFiosID(dvrActiveRecording.getProgramId());
		dvrProgram.setProgramId(dvrActiveRecording.getProgramId());
		dvrProgram.setChannelNumber(dvrActiveRecording.getChannelNumber());
		dvrProgram.setChannelName(dvrActiveRecording.getChannelName());
		// These flags mark the item as recorded, neither recording nor scheduled, and not yet
		// played.
		dvrProgram.setRecording(false);
		dvrProgram.setRecorded(true);
		dvrProgram.setScheduled(false);
		dvrProgram.setHasPlayedOnce(false);
		// The air date comes from the recording start: it is converted to milliseconds, passed
		// through the GMT calendar helper, then formatted.
		final Calendar calendar = Utils.getGMTCalendar(Instant.ofEpochSecond(dvrActiveRecording.getRecordStartTimestamp()).toEpochMilli());
		dvrProgram.setAirDate(dateFormatter.format(calendar.getTime()));
		dvrProgram.setTranscode(false);
		return dvrProgram;
	}


}
