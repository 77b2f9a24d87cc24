/*
 * Holds the DVR data last loaded in memory. Scheduled programs are bucketed by day key and by
 * series ID, on-mobile programs by transfer status, and disk usage is stored per set-top box;
 * recorded, active-recording and series lists are kept as plain lists. Each save method either
 * empties its store or appends to it from a caller-supplied list, and most of them then clear that
 * store's dirty flag, which the constructor sets to true. While a save loop runs,
 * mFlagScheduleUpdate or mFlagRecordUpdate is raised, and the lookups that match a guide Program
 * against the cache check these flags. Getters hand out the live collections, so callers share the
 * cache's state and can change it.
 */
package com.jalrotor.appcollection.data;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.DVRDiskUsageData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * DVR Program Data Cache Helper Class
 */
public class DVRDataCache {

	private static final String CLASSTAG = "DVRDataCache";

	/**
	 * Dirty flags: true means the matching store should be reloaded. The constructor raises five
	 * of them and the save methods lower them.
	 */
	private boolean m_dirtySchedule;
	private boolean m_dirtyRecorded;
	private boolean m_dirtyOnMobile;
	private boolean m_dirtyActiveRecording;
	private boolean m_dirtyActiveRecordingForDashBoard;
	/**
	 * Raised inside save loops for the recorded, active, on-mobile and sync stores;
	 * isProgramRecording and isProgramRecorded answer false while it is true. Because it is set
	 * inside the loop body, an empty input list never raises it.
	 */
	private boolean mFlagRecordUpdate = false;
	/**
	 * Raised while saveDvrScheduleData fills the schedule maps. isProgramScheduled,
	 * isProgramConflicting and getScheduledProgram return false or null while it is true.
	 */
	private boolean mFlagScheduleUpdate = false;
	//Programs for which sync is going on
	private ArrayList<DVRProgram> syncInProgressPrograms = new ArrayList<DVRProgram>();

	/**
	 * Active recordings as last saved, in input order; read by the recording, recorded, active and
	 * dashboard matchers.
	 */
	private Vector<DVRProgram> m_recorded_active;
	/**
	 * Disk usage per set-top box ID, written through setStbInfo and read through getStbInfo.
	 */
	private ConcurrentSkipListMap<String, DVRDiskUsageData> mStbMap;
	/**
	 * Every scheduled program, keyed by its start day in DATEKEY_FMT form. Keys sort as text,
	 * month first, and each day's list is sorted by start time after a save.
	 */
	private ConcurrentSkipListMap<String, List<DVRProgram>> m_schedule;
	private ConcurrentSkipListMap<String, List<DVRProgram>> m_schedule_series_list; // Scheduled programs keyed by series ID
	private ConcurrentSkipListMap<String, List<DVRProgram>> m_schedule_dvr_schedule_list; // This list will have list of mappings of 
	// dvrschedule screen date to the list of recordings programs that's getting displayed on screens. 

	private Vector<DVRProgram> m_recorded;
	/**
	 * Folder-level recorded entries. Both saveDvrRecordedFolderLevelData and saveDvrRecordedData
	 * empty this list.
	 */
	private Vector<DVRProgram> m_recorded_file_series;

	/**
	 * The %tD conversion renders a Calendar as MM/dd/yy, so programs starting on the same calendar
	 * day share one key.
	 */
	public static final String DATEKEY_FMT = "%tD";

	//On mobile programs keyed by transfer status
	private ConcurrentSkipListMap<Integer, List<DVRProgram>> mOnMobile;
	//On mobile programs being synced, keyed by transfer status
	private ConcurrentSkipListMap<Integer, List<DVRProgram>> mOnMobileSyncData;
	private boolean m_dirtyRecordedFolderData;
	//Whether the detail page has been launched
	private boolean isDetailPageLaunched = false;

	private boolean mSeriesDirty = false;
	private Vector<DVRProgram> mSeriesList;
	/**
	 * Set-top box ID most recently read from preferences by the save methods.
	 */
	private String mStbId;


	/**
	 * Constructor
	 */
	public DVRDataCache() {
		super();

		//setup initial conditions of dirt
		this.setScheduleDirty(true);
		this.setRecordedDirty(true);
		this.setActiveRecordingDirty(true);
		this.setOnMobileDirty(true);
		this.setSeriesDirty(true);

		m_recorded_active = new Vector<DVRProgram>();
		mStbMap = new ConcurrentSkipListMap<String, DVRDiskUsageData>();
		m_schedule = new ConcurrentSkipListMap<String, List<DVRProgram>>();
		m_schedule_series_list = new ConcurrentSkipListMap<String, List<DVRProgram>>();
		m_schedule_dvr_schedule_list = new ConcurrentSkipListMap<String, List<DVRProgram>>();

		mSeriesList = new Vector<DVRProgram>();
		m_recorded = new Vector<DVRProgram>();
		m_recorded_file_series = new Vector<DVRProgram>();

		mSeriesList = new Vector<DVRProgram>();
		mOnMobile = new ConcurrentSkipListMap<Integer, List<DVRProgram>>();
		mOnMobileSyncData = new ConcurrentSkipListMap<Integer, List<DVRProgram>>();
	}

	/**
	 * Flattens every day bucket into a new list, in key order and then start-time order within
	 * each day. The list is new, but it holds the cached program objects themselves.
	 */
	public List<DVRProgram> getScheduledDvrs() {
		Collection<List<DVRProgram>> vals = m_schedule.values();
		List<DVRProgram> sch = new ArrayList<>();
		for (List<DVRProgram> item : vals) {
			sch.addAll(item);
		}
		return sch;
	}

	/**
	 * @return the OnMobileDVR
	 */
	public ConcurrentSkipListMap<Integer, List<DVRProgram>> getOnMobileDVRMap() {
		return mOnMobile;
	}

	/**
	 * @param OnMobileDVR
	 *            the OnMobile DVR data to set
	 */
	public void setmOnMobileDVRMap(ConcurrentSkipListMap<Integer, List<DVRProgram>> OnMobileDVR) {
		this.mOnMobile = OnMobileDVR;
	}

	/**
	 * @return the DVR sync data transfer map
	 */
	public ConcurrentSkipListMap<Integer, List<DVRProgram>> getmOnMobileSyncDvrMap() {
		return mOnMobileSyncData;
	}

	/**
	 * @param onMobileSyncData
	 *            the DVR sync data transfer map
	 */
	public void setmOnMobileSyncDvrMap(ConcurrentSkipListMap<Integer, List<DVRProgram>> onMobileSyncData) {
		this.mOnMobileSyncData = onMobileSyncData;
	}

	/**
	 * @return the m_schedule
	 */
	public final ConcurrentSkipListMap<String, List<DVRProgram>> getScheduleDvrMap() {
		return m_schedule;
	}

	/**
	 * @return the keyset m_schedule which is the Set of scheduled dates
	 */
	public Set<String> getScheduleDates() {
		// The key set is a live view and follows later saves and clears.
		return m_schedule.keySet();
	}
	/**
	 * @return the m_schedule_dvr_schedule_list
	 */
	public final ConcurrentSkipListMap<String, List<DVRProgram>> getScheduleDvrMapForScheduleScreen() {
		return m_schedule_dvr_schedule_list;
	}

	/**
	 * @return the keyset m_schedule_dvr_schedule_list which is the Set of dates for the schedule screen
	 */
	public Set<String> getScheduleDatesForScheduleScreen() {
		return m_schedule_dvr_schedule_list.keySet();
	}

	/**
	 * @return the m_schedule_series_list which is the list of Series
	 */
	public final ConcurrentSkipListMap<String, List<DVRProgram>> getScheduleDvrSeriesMap() {
		return m_schedule_series_list;
	}

	/**
	 * @return the m_schedule_series_list which is the Set of scheduled Series
	 */
	public Set<String> getScheduleSeriesID() {
		// Keys come only from programs with a non-null series ID.
		return m_schedule_series_list.keySet();
	}
	/**
	 * @return the m_recorded_active
	 */
	public Vector<DVRProgram> getActiveRecordingFileDVRs() {
		return m_recorded_active;
	}

	public Vector<DVRProgram> getRecordedProgramSeriesDvrList() {
		return m_recorded_file_series;
	}
	/**
	 * @return the m_recorded list
	 */
	public Vector<DVRProgram> getRecordedDvrList() {
		return m_recorded;
	}

	/**
	 * @param mRecordedMap
	 *            the m_recorded list to set
	 */
	public void setRecordedDvrList(Vector<DVRProgram> mRecordedMap) {
		// Replaces the list reference; later saves and clears act on the list passed in here.
		this.m_recorded = mRecordedMap;
	}

	/**
	 * Control the dirt
	 * 
	 * @param trueOrFalse
	 */

	public void setScheduleDirty(final boolean trueOrFalse) {
		this.m_dirtySchedule = trueOrFalse;
	}

	/**
	 * Empties the schedule, recorded, active and disk-usage stores. It leaves the on-mobile maps,
	 * the series list, the sync-in-progress list and every dirty flag as they are, so a caller
	 * wanting a reload must also mark those stores dirty.
	 */
	public void clearDvrCache() {
		m_recorded.clear();
		m_recorded_file_series.clear();
		m_schedule.clear();
		mStbMap.clear();
		m_schedule_series_list.clear();
		m_schedule_dvr_schedule_list.clear();
		m_recorded_active.clear();
	}

	public boolean isScheduleDirty() {
		return m_dirtySchedule;
	}

	/**
	 * Control the dirt
	 * 
	 * @param trueOrFalse
	 */
	public void setRecordedDirty(final boolean trueOrFalse) {
		this.m_dirtyRecorded = trueOrFalse;
	}

	public void setOnMobileDirty(final boolean trueOrFalse) {
		this.m_dirtyOnMobile = trueOrFalse;
	}

	public boolean isOnMobileDirty() {
		return m_dirtyOnMobile;
	}

	/** Programs for which sync is in progress
	 * @return  ArrayList of the programs
	 */
	public ArrayList<DVRProgram> getSynInProgressProgramsList() {
		return syncInProgressPrograms;
	}
	
	/**
	 * No duplicate check is made, so the same program can be added more than once.
	 */
	public void addSynInProgressProgramsList(DVRProgram program){
		syncInProgressPrograms.add(program);
	}

	public boolean isRecordedDirty() {
		return m_dirtyRecorded;
	}

	/**
	 * @return the dirty flag for active recording DVR's data
	 */
	public boolean isActiveRecordingDirty() {
		return m_dirtyActiveRecording;
	}

	public void setActiveRecordingDirty(final boolean trueOrFalse) {
		this.m_dirtyActiveRecording = trueOrFalse;
	}

	public boolean isSeriesDirty() {
		return mSeriesDirty;
	}

	public void setSeriesDirty(boolean isSeriesDirty) {
		this.mSeriesDirty = isSeriesDirty;
	}

	/**
	 * Control the dirt
	 * 
	 * @param trueOrFalse
	 */
	public void setActiveRecordingDirtyForDashboard(final boolean trueOrFalse) {
		this.m_dirtyActiveRecordingForDashBoard = trueOrFalse;
	}

	/**
	 * Save DVRPrograms data for the given program list
	 * 
	 * @param dvrlist
	 */
	public void saveDvrScheduleData(final List<DVRProgram> dvrlist) {

		//clear out existing entries
		m_schedule.clear();
		// All three schedule maps are rebuilt from scratch, so a program missing from dvrlist
		// drops out of every schedule view.
		m_schedule_series_list.clear();
		m_schedule_dvr_schedule_list.clear();

		// add new ones
		final ListIterator<DVRProgram> programs = dvrlist.listIterator();
		// One calendar is reused for every program and only its time is reset, so all day keys
		// come out in that calendar's time zone.
		final Calendar cal = CommonUtils.GetSTBTime(0);

		while (programs.hasNext()) {
			mFlagScheduleUpdate = true;
			final DVRProgram pgr = programs.next();
			cal.setTimeInMillis(pgr.getStartTime());
			final String startTimeKey = String.format(DATEKEY_FMT, cal);
			final String SeriesID = pgr.getSeriesID();

			// When a series ID is already known, the program is only appended to its series list
			// and the schedule-screen map is skipped. As a result, only the first program seen for
			// each series enters m_schedule_dvr_schedule_list: three episodes of one series over
			// two days give one schedule-screen entry, under the first episode's day. Programs
			// with a null series ID enter neither series map.
			if (null != SeriesID && m_schedule_series_list.containsKey(SeriesID)) {
				final List<DVRProgram> dvrList = m_schedule_series_list.get(SeriesID);
				dvrList.add(pgr);
			}
			else if (null != SeriesID) {
				final List<DVRProgram> newList = new Vector<DVRProgram>();
				newList.add(pgr);
				m_schedule_series_list.put(SeriesID, newList);
				// mapping for the dvr schedule screen schedule lists.
				if (m_schedule_dvr_schedule_list.containsKey(startTimeKey)) {
					final List<DVRProgram> dvrList = m_schedule_dvr_schedule_list.get(startTimeKey);
					dvrList.add(pgr);
				}
				else {
					final List<DVRProgram> newDVRList = new Vector<DVRProgram>();
					newDVRList.add(pgr);
					m_schedule_dvr_schedule_list.put(startTimeKey, newDVRList);
				}


			}

			// Every program goes into its day bucket, whether or not it has a series.
			if (m_schedule.containsKey(startTimeKey)) {
				final List<DVRProgram> dvrList = m_schedule.get(startTimeKey);
				dvrList.add(pgr);
			}
			else {
				final List<DVRProgram> newList = new Vector<DVRProgram>();
				newList.add(pgr);
				m_schedule.put(startTimeKey, newList);
			}
		}

		//need to sort each entry by the startTime member
		final Vector<String> startTimeKeys = new Vector<String>(m_schedule.keySet());
		for (String startTimeKey:startTimeKeys) {
			final List<DVRProgram> dvrList = m_schedule.get(startTimeKey);
			Collections.sort(dvrList, new Comparator<DVRProgram>() {
				@Override
				public int compare(DVRProgram lhs, DVRProgram rhs) {
					return Long.compare(lhs.getStartTime(), rhs.getStartTime());
				}});
			m_schedule.remove(startTimeKey);
			m_schedule.put(startTimeKey, dvrList);
		}

		// Lowered only after sorting, so the lookups that check it stay blocked until the buckets
		// are ordered.
		mFlagScheduleUpdate = false;
		setScheduleDirty(false);
	}

	/**
	 * Replaces the active list with dvrlist's programs in the same order and marks it clean.
	 */
	public void saveActiveDvrRecordingData(final List<DVRProgram> dvrlist) {

		m_recorded_active.clear();

		// add new ones
		final ListIterator<DVRProgram> programs = dvrlist.listIterator();

		while (programs.hasNext()) {
			mFlagRecordUpdate = true;
			final DVRProgram pgr = programs.next();
			m_recorded_active.add(pgr);
		}
		mFlagRecordUpdate = false;
		setActiveRecordingDirty(false);

	}

	/**
	 * Copies seriesList's elements into the series list. A null argument makes addAll throw after
	 * the list has already been emptied.
	 */
	public void saveSeriesList(List<DVRProgram> seriesList) {

		mSeriesList.clear();

		mSeriesList.addAll(seriesList);


		setSeriesDirty(false);

	}


	public Vector<DVRProgram> getSeriesList() {
		return mSeriesList;
	}

	/**
	 * Save DVR RecordedData data for the given program list
	 * 
	 * @param dvrlist
	 */
	public void saveDvrRecordedData(final List<DVRProgram> dvrlist) {

		/** Empty the existing lists*/
		m_recorded.clear();
		// The folder-level list is emptied here too, so a folder view must be saved again after
		// the recorded list is reloaded.
		m_recorded_file_series.clear();

		mStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();

		VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(mStbId);
		/** add new ones*/
		final ListIterator<DVRProgram> programs = dvrlist.listIterator();
		while (programs.hasNext()) {
			mFlagRecordUpdate = true;
			final DVRProgram pgr = programs.next();

			m_recorded.add(pgr);
		}
		mFlagRecordUpdate = false;
		setRecordedDirty(false);

	}


	/**
	 * Appends to the status buckets without clearing mOnMobile first, so saving the same list
	 * twice stores each program twice. Each program lands in the bucket for its transfer status at
	 * the time of saving.
	 */
	public void saveOnMobileData(final List<DVRProgram> dvrlist) {
		mStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
		VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(mStbId);
		final ListIterator<DVRProgram> programs = dvrlist.listIterator();
		while (programs.hasNext()) {
			mFlagRecordUpdate = true;
			final DVRProgram pgr = programs.next();

			// add to onMobile map
			final int status = pgr.getTrnsdStatus();
			if (mOnMobile.containsKey(status)) {
				final List<DVRProgram> dvrList = mOnMobile.get(status);
				dvrList.add(pgr);
			}
			else {
				final List<DVRProgram> newList = new Vector<DVRProgram>();
				newList.add(pgr);
				mOnMobile.put(status, newList);
			}
		}
		mFlagRecordUpdate = false;
		setOnMobileDirty(false);
	}

	/**
	 * Save DVR RecordedData data for the given program list
	 * 
	 * @param dvrlist
	 */
	public void saveDvrRecordedFolderLevelData(final List<DVRProgram> dvrlist) {

		/** Empty the existing list*/
		m_recorded_file_series.clear();

		mStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();

		VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(mStbId);
		/** add new ones*/
		final ListIterator<DVRProgram> programs = dvrlist.listIterator();
		// Unlike the other save methods, this leaves every dirty flag untouched;
		// setRecordedFolderDataDirty manages the folder flag.
		while (programs.hasNext()) {
			mFlagRecordUpdate = true;
			final DVRProgram pgr = programs.next();

			m_recorded_file_series.add(pgr);
		}
		mFlagRecordUpdate = false;


	}

	/**
	 * Looks only in the bucket for the program's own day key, so getStartTimeKey must produce keys
	 * in DATEKEY_FMT form. A match needs the same channel and getFiosId value, and a scheduled
	 * span that lies inside the guide span. For example, a guide slot of 1,000,000 to 2,800,000 ms
	 * matches an entry at 1,000,000 to 2,800,000, but not one starting at 999,999.
	 */
	public boolean isProgramScheduled(final Program programData) {
		if (mFlagScheduleUpdate) {
			return false;
		}
		final String startTimeKey = programData.getStartTimeKey();
		final List<DVRProgram> scheduledPrograms = this.m_schedule.get(startTimeKey);
		if (scheduledPrograms != null) {
			for (DVRProgram program : scheduledPrograms) {
				if ((programData.getChannelNumber() == program.getChNum())
						&& programData.getFiosId().equals(program.getFiosId())
						&& (program.getStartTime() >= programData.getStartTime())
						&& (program.getEndTime() <= programData.getEndTime())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Uses the same match as isProgramScheduled, but over the active list, and a recording may
	 * start up to 60,000 ms early. With a guide start of 1,000,000 ms, a recording starting at
	 * 940,000 matches and one at 939,999 does not. Only a match whose isRecording() is true
	 * counts, and the loop keeps looking past matches that are not recording.
	 */
	public boolean isProgramRecording(final Program programData) {

		if (mFlagRecordUpdate) {
			return false;
		}

		// Holding the Vector's own lock for the whole loop keeps other threads' add and clear
		// calls on it waiting until the loop ends.
		synchronized(m_recorded_active) {

			if (m_recorded_active != null) {
				for (DVRProgram program : m_recorded_active) {
					if ((programData.getChannelNumber() == program.getChNum())
							&& programData.getFiosId().equals(program.getFiosId())
							&& (program.getStartTime() >= (programData.getStartTime() - 60000))
							&& (program.getEndTime() <= programData.getEndTime())) {
						if (program.isRecording()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same day-bucket match as isProgramScheduled; the answer is true only when some matching
	 * entry reports a conflict.
	 */
	public boolean isProgramConflicting(final Program programData) {
		if (mFlagScheduleUpdate) {
			return false;
		}

		final String startTimeKey = programData.getStartTimeKey();
		final List<DVRProgram> scheduledPrograms = this.m_schedule.get(startTimeKey);
		if (scheduledPrograms != null) {
			for (DVRProgram program : scheduledPrograms) {
				if ((programData.getChannelNumber() == program.getChNum())
						&& programData.getFiosId().equals(program.getFiosId())
						&& (program.getStartTime() >= programData.getStartTime())
						&& (program.getEndTime() <= programData.getEndTime())) {
					if (program.isInConflict()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * True for any series ID other than "0", compared ignoring case. This includes null, since
	 * equalsIgnoreCase(null) is false, and the cache is not consulted.
	 */
	public boolean isSeriesSchedule(Program programData) {

		if ("0".equalsIgnoreCase(programData.getSeriesID())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same one-minute early-start window as isProgramRecording, but a matching entry must report
	 * isRecorded().
	 */
	public boolean isProgramRecorded(final Program programData) {

		if (mFlagRecordUpdate) {
			return false;
		}
		if ( m_recorded_active != null) {
			for (DVRProgram program : m_recorded_active) {
				if ((programData.getChannelNumber() == program.getChNum())
						&& programData.getFiosId().equals(program.getFiosId())
						&& (program.getStartTime() >= (programData.getStartTime() - 60000))
						&& (program.getEndTime() <= programData.getEndTime())) {
					if (program.isRecorded()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first matching entry in start-time order, or null when there is none or while
	 * the schedule is being saved.
	 */
	public Program getScheduledProgram(final Program programData) {

		DVRProgram retProgram = null;
		boolean found = false;

		if (!mFlagScheduleUpdate) {

			final String startTimeKey = programData.getStartTimeKey();
			final List<DVRProgram> scheduledPrograms = this.m_schedule.get(startTimeKey);
			if (scheduledPrograms != null) {
				for (DVRProgram program : scheduledPrograms) {
					if ((programData.getChannelNumber() == program.getChNum())
							&& programData.getFiosId().equals(program.getFiosId())
							&& (program.getStartTime() >= programData.getStartTime())
							&& (program.getEndTime() <= programData.getEndTime())) {
						retProgram = program;
						found = true;
						break;
					}
				}
			}
		}
		return found ? retProgram : null;
	}

	/**
	 * Returns the first active entry within the one-minute early-start window. Unlike the is*
	 * checks, it ignores mFlagRecordUpdate and does not filter on recording state.
	 */
	public Program getActiveProgram(final Program programData) {

		DVRProgram retProgram = null;
		boolean found = false;

		if (m_recorded_active != null) {
			for (DVRProgram program : m_recorded_active) {
				if ((programData.getChannelNumber() == program.getChNum())
						&& programData.getFiosId().equals(program.getFiosId())
						&& (program.getStartTime() >= (programData.getStartTime() - 60000))
						&& (program.getEndTime() <= programData.getEndTime())) {
					retProgram = program;
					found = true;
					break;
				}
			}
		}
		return found ? retProgram : null;
	}




	/**
	 * The argument must be a DVRProgram, or the cast throws ClassCastException. It is appended to
	 * the sync bucket for its current transfer status, and the on-mobile dirty flag is then
	 * cleared.
	 */
	public void saveOnMobileSyncDataCache(Program programData ) {
		mStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
		VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(mStbId);
		final DVRProgram pgr = (DVRProgram)programData;
		mFlagRecordUpdate = true;
		final int status = pgr.getTrnsdStatus();


		// Now add to onMobile Sync Data cache .
		if (mOnMobileSyncData.containsKey(status)) {
			final List<DVRProgram> dvrList = mOnMobileSyncData.get(status);
			dvrList.add(pgr);
		}
		else {
			final List<DVRProgram> newList = new Vector<DVRProgram>();
			newList.add(pgr);
			mOnMobileSyncData.put(status, newList);

		}

		mFlagRecordUpdate = false;
		setOnMobileDirty(false);

	}


	/**
	 * Removes the programs with the same DVR ID from the sync data cache
	 * 
	 * @param programData
	 */
	public void removeOnMobileSyncDataCache(DVRProgram programData) {
		// Searches only the bucket for the program's current transfer status, so a stored copy
		// saved under another status is left in place. Every entry in that bucket with an equal
		// DVR ID is removed, not just the first.
		final int trnsdStatus = programData.getTrnsdStatus();

		if (mOnMobileSyncData.containsKey(trnsdStatus)) {
			final Iterator<DVRProgram> dvrProgramList = mOnMobileSyncData.get(trnsdStatus).iterator();
			while ( dvrProgramList.hasNext()) {
				final DVRProgram item = dvrProgramList.next();
				if (item.getDvrID() == programData.getDvrID()) {
					// Removing through the iterator avoids the ConcurrentModificationException
					// that a direct list remove would raise during the loop.
					dvrProgramList.remove();
				}
			}
		}

	}

	/**
	 * @return whether the detail page has been launched
	 */
	public boolean isDetailPageLaunched() {
		return isDetailPageLaunched;
	}

	/**
	 * @param isDetailPageLaunched
	 */
	public void setDetailPageLaunched(boolean isDetailPageLaunched) {
		this.isDetailPageLaunched = isDetailPageLaunched;
	}

	public void setRecordedFolderDataDirty(final boolean trueOrFalse) {
		this.m_dirtyRecordedFolderData = trueOrFalse;
	}



	public boolean isRecordedFolderDataDirty() {
		return m_dirtyRecordedFolderData;
	}

	/**
	 * Clearing the data of the recording tab
	 */

	public void clearActiveRecordingData() {
		m_recorded_active.clear();
	}
	public void clearRecordingListData() {
		m_recorded.clear();
		m_recorded_file_series.clear();
	}
	/**
	 * Clearing the data of the schedule tab
	 */
	public void clearScheduleListData() {
		m_schedule.clear();
		m_schedule_series_list.clear();
		m_schedule_dvr_schedule_list.clear();

	}



	public void clearRecordedFolderData() {
		m_recorded_file_series.clear();
	}


	public boolean isActiveRecordingDirtyForDashboard() {
		return true;
	}

	/**
	 * @param fiosIdToFind
	 * @param sch_prog_start_time
	 * @param sch_prog_end_time
	 * @return whether an active recording matches the given program
	 */
	public boolean getActiveProgramForDashboard(final String fiosIdToFind, final String sch_prog_start_time, final String sch_prog_end_time) {

		// Both strings are parsed as GMT by getTimeFromDate and passed through
		// CommonUtils.GetSTBTime before the exact comparison; an unparsable string becomes the
		// current time.
		Long start_time = getTimeFromDate(sch_prog_start_time);
		start_time =  CommonUtils.GetSTBTime(start_time).getTimeInMillis();
		Long end_time = getTimeFromDate(sch_prog_end_time);
		end_time =  CommonUtils.GetSTBTime(end_time).getTimeInMillis();

		return this.getActiveProgramForDashboard(fiosIdToFind, start_time, end_time);
	}
	/**
	 * fiosIdToFind must be non-null, or equals throws. Start and end must equal the stored values
	 * to the millisecond, with no early-start window.
	 */
	public boolean getActiveProgramForDashboard(final String fiosIdToFind, final long sch_prog_start_time, final long sch_prog_end_time) {

		if (m_recorded_active != null) {

			for (DVRProgram program : m_recorded_active) {

				if (fiosIdToFind.equals(program.getFiosId()) && 
						(sch_prog_start_time == program.getStartTime()) && 
						(sch_prog_end_time == program.getEndTime())) {

					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Never returns null: an unknown ID yields a fresh DVRDiskUsageData, and ConcurrentSkipListMap
	 * refuses null values. A null stbId throws from containsKey once the map holds any entry.
	 */
	public DVRDiskUsageData getStbInfo(String stbId) {
		DVRDiskUsageData usgData = new DVRDiskUsageData();
		if(mStbMap!=null && mStbMap.size()>0 && mStbMap.containsKey(stbId))
			usgData = mStbMap.get(stbId);
		return usgData;
	}

	/**
	 * Stores or replaces the usage for stbId, and the remove-then-put has the same effect as a
	 * plain put. A null ID or null usageData throws NullPointerException.
	 */
	public void setStbInfo(final String stbId, final DVRDiskUsageData usageData) {
		if(mStbMap==null) {
			mStbMap = new ConcurrentSkipListMap<String, DVRDiskUsageData>();
		}

		if(mStbMap.size()>0 && mStbMap.containsKey(stbId) ) {
			mStbMap.remove(stbId);
			mStbMap.put(stbId, usageData);
		}
		else {
			mStbMap.put(stbId, usageData);
		}
	}

	/**
	 * Reads month and day without padding, the hour on a 12-hour clock with an AM/PM marker, all
	 * in GMT. A ParseException falls back to the current time instead of propagating.
	 */
	private  Long getTimeFromDate(String dtDate){
		Long currentDate = null;
		SimpleDateFormat cldr = new SimpleDateFormat(
				"M/d/yyyy hh:mm:ss a", Locale.US);
		cldr.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			Date date = cldr.parse(dtDate);
			currentDate = date.getTime();
		} catch (ParseException e) {
			currentDate = (new java.util.Date()).getTime();
		}
		return currentDate;
	}
	
	public void clearSeriesListData(){
		mSeriesList.clear();
	}

}
