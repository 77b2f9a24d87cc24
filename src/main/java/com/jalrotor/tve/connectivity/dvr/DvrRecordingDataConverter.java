/*
 * Converts the recordings response, whose entries may be folders holding child recordings, into
 * DVRProgram objects. convertRecording sets a folder count from the children and replaces a
 * one-child folder by its child. It then copies names, channel, description, duration and times,
 * turning epoch seconds into milliseconds. convertRecordingsInFolder applies convertRecording to
 * each child of a folder, and convertAllRecordings does so for the first root entry only.
 */
package com.jalrotor.tve.connectivity.dvr;

import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.tvlisting.migration.Utils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.threeten.bp.Instant;
import org.threeten.bp.format.DateTimeParseException;

public class DvrRecordingDataConverter {

	private static final String CLASSTAG = DvrRecordingDataConverter.class.getCanonicalName();


	private static final SimpleDateFormat dateFormatter =
			new SimpleDateFormat("MM/dd/yyyy");


	/**
	 * Converts top-level entries only: a folder stays a single item that carries its child count
	 * and is not expanded.
	 */
	public static ArrayList<DVRProgram> convertRecordings(final DvrRecordingData dvrRecordingData) {
		final ArrayList<DVRProgram> programs = new ArrayList<>();
		for(Recording dvrRecording : dvrRecordingData.getRecordings()){
			DVRProgram dvrProgram = convertRecording(dvrRecording);
			if (dvrProgram != null) {
				programs.add(dvrProgram);
			}
		}
		return programs;
	}


	public static DVRProgram convertRecording(Recording datum) {
		final DVRProgram program = new DVRProgram(0);
		// With null or no children, the count is 0 and the fields come from the entry itself. With
		// three children, the count is 3 and the fields still come from the entry. With one child,
		// the count is 1 but every field below comes from that child, because datum is replaced.
		if (datum.getChildren() == null || datum.getChildren().isEmpty()) {
			program.setFolderCount(0);
		} else {
			program.setFolderCount(datum.getChildren().size());
			if (datum.getChildren().size() == 1) {
				// A folder with a single episode is shown as that episode
				datum = datum.getChildren().get(0);
			}
		}
		// Copy in the fields
		program.setName(datum.getProgramName());
		program.setId(String.valueOf(datum.getId()));
		program.setFiosID(datum.getProgramId());
		program.setChannelNumber(datum.getChannelNumber());
		program.setChannelName(datum.getChannelName());
		program.setRecording(false);
		program.setRecorded(true);
		program.setScheduled(false);
		program.setHasPlayedOnce(false);
		Utils.getGMTCalendar(Instant.ofEpochSecond(datum.getRecordStartTimestamp()).toEpochMilli());

		// The air date is copied as supplied, unlike the active-recording converter, which derives
		// it from the start timestamp.
		program.setAirDate(datum.getAirDate());
		program.setTranscode(false);

		// The response's channel id fills the actual service id field.
		program.setActualServiceId(datum.getChannelId());

		program.setEpisodeTitle(datum.getEpisodeTitle());
		program.setDescription(datum.getDescription());
		// Duration is taken as supplied in seconds, separate from the recorded duration computed
		// below.
		program.setDuration(datum.getDurationSeconds());

		try {
			// Seconds become milliseconds through the multiplication by 1000L, so 1700000000
			// becomes 1700000000000.
			program.setStartTime(datum.getRecordStartTimestamp() * 1000L);
		} catch (DateTimeParseException dtpe) {
			MsvLog.e(CLASSTAG, dtpe);
		}
		try {
			// The end time comes from getEndTimestamp, while the recorded duration below uses
			// getRecordEndTimestamp, so the two values need not match.
			program.setEndTime(datum.getEndTimestamp() * 1000L);
		} catch (DateTimeParseException dtpe) {
			MsvLog.e(CLASSTAG, dtpe);
		}
		// Calculated duration in seconds
		program.setRecDuration((int)(datum.getRecordEndTimestamp()-datum.getRecordStartTimestamp()));
		return program;
	}




	/**
	 * Returns the converted children of the first root recording and ignores any other roots. With
	 * no roots, the empty list is returned.
	 */
	public static ArrayList<DVRProgram> convertAllRecordings(final DvrRecordingData dvrRecordingData) {
		final ArrayList<DVRProgram> programs = new ArrayList<>();
		// Only the first root recording is converted
		for(Recording dvrRecording1 : dvrRecordingData.getRecordings()){
			return convertRecordingsInFolder(dvrRecording1);
		}
		return programs;
	}

	/**
	 * Converts each child in order without filtering nulls. A child that is itself a folder keeps
	 * its own folder count, and a one-child folder collapses into its child.
	 */
	public static ArrayList<DVRProgram> convertRecordingsInFolder(final Recording recording) {
		final ArrayList<DVRProgram> programs = new ArrayList<>();
		for(Recording dvrRecording : recording.getChildren()){
			programs.add(convertRecording(dvrRecording));
		}
		return programs;
	}

}
