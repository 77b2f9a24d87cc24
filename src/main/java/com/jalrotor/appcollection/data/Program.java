/*
 * Holds one TV program in a single serializable bean that combines guide data, DVR recording data
 * and download or transcode state. The SerializedName annotations map short JSON keys onto fields
 * for Gson. The second constructor instead copies an EpgChannel and EpgSchedule pair, and the
 * no-argument constructor calls Init to set blank strings and zero ids. Several getters read
 * across overlapping fields: getName, getEpisodeTitle, getFiosId, getSeriesID and
 * getActualServiceId fall back to a second field when the first is null or empty. getTrnsdStatus
 * also rewrites its field on read. The rest are plain accessors.
 */
package com.jalrotor.appcollection.data;

import android.text.TextUtils;

import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.tve.connectivity.epg.EpgChannel;
import com.jalrotor.tve.connectivity.epg.EpgSchedule;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Java serialization writes the fields of this class, together with those of ResponseData if that
 * class is serializable. The FutureAiring and DVRProgram lists are written with it, so their
 * elements must be serializable too.
 */
public class Program extends ResponseData implements Serializable {

    /**
     * Java serialization compares this value when reading a stream. Keeping it at 1 lets data
     * written before a compatible field change still load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * isTvShow tests this word with String.contains. A category therefore matches when it is any
     * substring of it, such as "Movie", and not only when it equals it.
     */
    private static final String MOVIES = "Movies";
    /**
     * Has no SerializedName, so by default Gson uses the Java field name as the JSON key. The same
     * holds for every unannotated field below.
     */
    public List<FutureAiring> futureAirings;
    @SerializedName("audflg")
    String audioFlag;
    @SerializedName("dvsflg")
    String dvsFlag;
    @SerializedName("epnum")
    String episodeNumber;
    @SerializedName("snum")
    String seasonNumber;
    @SerializedName("relyr")
    String releaseYear;

    @SerializedName("rpt")
    private String repeat;
    public String getAudioFlag() {
        return audioFlag;
    }

    public void setAudioFlag(String audioFlag) {
        this.audioFlag = audioFlag;
    }

    public String getDvsFlag() {
        return dvsFlag;
    }

    public void setDvsFlag(String dvsFlag) {
        this.dvsFlag = dvsFlag;
    }

    /**
     * YEAR FOR MOVIE ONLY
     */
    private String MovieYear;
    /**
     * VMS DOWNLOAD STATUS
     */
    private int VMSDownloadStatus;

    /**
     * Raw status value. getTrnsdStatus collapses it into fewer values and stores the collapsed
     * value back here.
     */
    private int TrnsdStatus;
    private boolean Transcode;
    private int RecQuality;
    private int Qualifiers;
    /**
     * Separate from EarlyMinutes and LateMinutes further down. getEarlyMin and getEarlyMinutes
     * read different fields and never agree automatically.
     */
    private int EarlyMin;
    private int LateMin;

    private int DvrID;
    /**
     * The JSON key "FiosID" fills this DVR field, not the FiosID field, which is read from "fid".
     * getFiosId returns this value only when FiosID is null.
     */
    @SerializedName("FiosID")
    private String DVRFiosID;
    private int RecType;
    private int Flags;
    private long RecDate;
    private int RecDuration;
    private int FolderListEntries;
    private int FolderList;
    private List<DVRProgram> MobileList;
    private int ParentID;
    /**
     * The JSON key "SeriesID" fills this DVR field, while SeriesID itself comes from "sid".
     * getSeriesID uses this value only when SeriesID is null.
     */
    @SerializedName("SeriesID")
    private String DvrSeriesID;
    private int SchedType;
    private int BumpFlags;
    private int ProgType;
    private int PlayState;
    /**
     * Separate from the long ProgDate declared later. getPgmDate and getProgDate read different
     * fields.
     */
    private int PgmDate;

    /**
     * Set only through setIsTvShowProg. It is independent of isTvShow(), which derives its answer
     * from category instead.
     */
    private boolean isTvShowProg;
    private int PlayStatus;
    private long Bookmark;
    /**
     * TRANS-CODED STREAM URL
     */
    private String streamUrl;
    private boolean streamable;
    private int transferStatus;
    /**
     * DOWNLOADED FILE LOCATION
     */
    private String fileName;
    private int transcodingStatus = 0; //initially, transcoding not yet started
    private int seriesPriority = 0;
    private String seriesType;
    private long downloadRequestedTime;
    private String vmsDownloadFileName;
    /**
     * Defaults to a blank instead of null
     */
    private String downloadErrorMsg = " ";
    private int syncStatus = 0;
    private String stbIP;
    private String stbID;
    private String AirDate;
    /**
     * Separate from flagHdtv. setFlags can raise flagHdtv from an "HDTV" token, but nothing in
     * this class sets this field except setHDContent.
     */
    private boolean isHDContent;
    private String id;
    @SerializedName("stim")
    private long startTime;
    @SerializedName("etim")
    private long endTime;
    private int mPercentageWatched;
    @SerializedName("ttl")
    private String tvlProgName;
    @SerializedName("ProgName")
    private String ProgName;
    private String longname;
    @SerializedName("sid")
    private String SeriesID;
    private String type;
    @SerializedName("fid")
    private String FiosID;
    /**
     * The EPG constructor copies the same schedule rating into both Rating and tvpg. JSON input
     * fills them from two different keys.
     */
    @SerializedName("mprat")
    private String Rating;

    @SerializedName("EpiName")
    private String epiName;
    private String seriesScheduleId;

    private int StatusCode;

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    /**
     * Separate from isInConflict. setConflictError and setConflict write different fields, and
     * toString prints only isInConflict.
     */
    private boolean isInConflictError;

    public boolean isInConflictError() {
        return isInConflictError;
    }

    public void setConflictError(boolean isInConflictError) {
        this.isInConflictError = isInConflictError;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        this.StatusCode = statusCode;
    }

    /**
     * Time when the program was requested for download
     */
    public long getDownloadedRequestedTime() {
        return downloadRequestedTime;
    }

    public void setDownloadedRequestedTime(long downloadRequestedTime) {
        this.downloadRequestedTime = downloadRequestedTime;
    }

    /**
     * Shares its field with isRecordingSeries and setRecordingSeries, so both accessor pairs read
     * and write the same flag.
     */
    public boolean isSeriesRecorded() {
        return isSeriesRecorded;
    }

    public void setSeriesRecorded(boolean value) {
        this.isSeriesRecorded = value;
    }

    /**
     * Shares its field with isScheduledSeries and setScheduledSeries.
     */
    public boolean isSeriesSchduled() {
        return isSeriesSchduled;
    }

    public void setSeriesSchduled(boolean value) {
        this.isSeriesSchduled = value;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String value) {
        this.Reason = value;
    }

    /**
     * Returns a boxed Long that stays null until setDuration is called. Unboxing that null result
     * into a long throws NullPointerException.
     */
    public Long getDuration() {
        return Duration;
    }

    public void setDuration(Long value) {
        this.Duration = value;
    }

    public String getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public String getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(String seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public void setReleaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    private int EstimatedDelTime;

    private boolean isSeriesRecorded;
    private boolean isSeriesSchduled;
    private String Reason;
    private Long Duration;

    public int getEstimatedDelTime() {
        return EstimatedDelTime;
    }

    public void setEstimatedDelTime(int estimatedDelTime) {
        this.EstimatedDelTime = estimatedDelTime;
    }

    /**
     * Not the same field as EarlyMin. Code that reads one of them does not see values written
     * through the other's setter.
     */
    private int EarlyMinutes;

    public int getEarlyMinutes() {
        return EarlyMinutes;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setEarlyMinutes(int earlyMinutes) {
        this.EarlyMinutes = earlyMinutes;
    }

    private int LateMinutes;
    private String CastInfo;
    private int HasAdjShows;
    private int totalRecordingsCount;

    private boolean hasPlayedOnce;
    private boolean isPlaying;
    private boolean isBumped;

    public int getLateMinutes() {
        return LateMinutes;
    }

    public void setLateMinutes(int lateMinutes) {
        this.LateMinutes = lateMinutes;
    }

    public String getCastInfo() {
        return CastInfo;
    }

    public void setCastInfo(String castInfo) {
        this.CastInfo = castInfo;
    }

    public int getHasAdjShows() {
        return HasAdjShows;
    }

    public void setHasAdjShows(int hasAdjShows) {
        this.HasAdjShows = hasAdjShows;
    }

    /**
     * ReqQuality and RecQuality are distinct fields with their own accessors.
     */
    public int getReqQuality() {
        return ReqQuality;
    }

    public void setReqQuality(int reqQuality) {
        this.ReqQuality = reqQuality;
    }

    private int ReqQuality;

    public long getProgDate() {
        return ProgDate;
    }

    public void setProgDate(long progDate) {
        this.ProgDate = progDate;
    }

    private long ProgDate;

    public int getPlayStatus() {
        return PlayStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.PlayStatus = playStatus;
    }

    public long getBookmark() {
        return Bookmark;
    }

    public void setBookmark(long bookmark) {
        this.Bookmark = bookmark;
    }

    public List<FutureAiring> getFutureAirings() {
        return futureAirings;
    }

    public void setFutureAirings(List<FutureAiring> futureAirings) {
        this.futureAirings = futureAirings;
    }

    /**
     * Collapses the raw value into buckets and writes the result back, so a read changes the
     * field. 1 and 2 become 1, 3 stays 3, 4 through 7 become 4, and 8 and 9 become 9. Any other
     * value, including 0, is returned unchanged. For example a stored 6 returns 4, and every later
     * read also sees 4. Repeated calls are stable because each bucket value maps to itself.
     */
    public int getTrnsdStatus() {
        switch (TrnsdStatus) {
            case 1:
            case 2:
                TrnsdStatus = 1;
                break;
            case 3:
                TrnsdStatus = 3;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                TrnsdStatus = 4;
                break;
            case 8:
            case 9:
                TrnsdStatus = 9;
                break;
            default:
                break;
        }
        return TrnsdStatus;
    }

    /**
     * Stores the value as given; the collapsing happens only when getTrnsdStatus runs.
     */
    public void setTrnsdStatus(int trnsdStatus) {
        this.TrnsdStatus = trnsdStatus;
    }

    public void setVMSDownloadFileName(String vmsDownloadFileName) {
        this.vmsDownloadFileName = vmsDownloadFileName;
    }

    public String getVMSDownloadFileName() {
        return vmsDownloadFileName;
    }

    public void setEpiName(String epName) {
        this.epiName = epName;
    }

    public String getEpiName() {
        return epiName;
    }

    public void setSeriesScheduleId(String seriesScheduleId) {
        this.seriesScheduleId = seriesScheduleId;
    }

    public String getSeriesScheduleId() {
        return seriesScheduleId;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamable(boolean streamable) {
        this.streamable = streamable;
    }

    public boolean isStreamable() {
        return streamable;
    }

    private String genre;
    private String channelId;
    private String EPGServiceID;
    private String dvrChannelId;
    private String ChName;
    @SerializedName("Desc")
    private String ProgDesc;
    @SerializedName("epttl")
    private String tvlEpisodeName;
    @SerializedName("EpisodeTitle")
    private String EpisodeTitle;
    @SerializedName("EpisodeName")
    private String EpisodeName;
    private String fsid;
    private String cast;
    @SerializedName("cat")
    private String category;
    private boolean flagStereo;
    @SerializedName("isnew")
    private String isNew;
    @SerializedName("cc")
    private String cc;
    private int ChNum;

    private String dvrGenre;
    private boolean flagDolby;
    private boolean flagDts;
    private boolean flagHdtv;
    private boolean flagSap;
    @SerializedName("tvrat")
    private String tvpg;
    private boolean isScheduled;
    private boolean isRecorded;
    private boolean isRecording;
    private boolean isInConflict;
    private boolean isProtected;

    private int FolderCount;

    private boolean isHome = false;
    private boolean isOutOfHome;
    @SerializedName("adlt")
    private String IsAdultTitle;

    /**
     * Gson calls an accessible no-argument constructor before filling fields. Keys missing from
     * the JSON then keep the Init values instead of null.
     */
    public Program() {
        Init();
    }

    /**
     * Builds a guide entry from a channel and a schedule. It blanks the DVR-side ids, sets
     * ParentID to -1 and DvrID to 0, and leaves isRecorded at its default false.
     */
    public Program(EpgChannel channel, EpgSchedule schedule) {
        setActualServiceId(channel.getId());
        setFsid(channel.getFsid());
        setAirDate(schedule.getOriginalAirDate());


        setChannelName(channel.getName());

        this.id               = String.valueOf(schedule.getProgramId());
        // The long literal keeps the multiplication in 64-bit arithmetic. A value such as
        // 1,700,000,000 times 1000 would overflow int.
        this.startTime        = schedule.getStartTimestamp()*1000l; //to convert in mls
        this.endTime          = schedule.getEndTimestamp()*1000l;//to convert in mls
        this.ProgName         = schedule.getTitle();
        this.longname         = schedule.getTitle();
        // String.valueOf turns a null fsid into the four-letter text "null", not a null reference.
        this.EPGServiceID     = String.valueOf(channel.getFsid());
        // A null series id is kept as null. Such a program does not count as a series in
        // isSeries(), and getSeriesID() falls back to DvrSeriesID.
        this.SeriesID         = schedule.getSeriesId() != null ? String.valueOf(schedule.getSeriesId()) : null;
        this.type             = schedule.getType();
        this.FiosID           = schedule.getProgramId();
        this.DVRFiosID        = "";
        this.DvrSeriesID      = "";
        this.Rating           = schedule.getRating();
        this.tvpg             = schedule.getRating();
        this.flagDolby        = false;
        this.flagDts          = false;
        this.flagHdtv         = false;
        this.flagSap          = false;
        this.flagStereo       = false;
        this.isScheduled      = false;
        this.isRecording      = false;
        this.isInConflict     = false;
        this.isProtected      = false;
        // containsIgnoreCase is a substring test and returns false for null flags. Flags
        // "New,Stereo" give isNew "Y", flagStereo true and cc "N". Any flag text containing "cc"
        // also marks cc "Y".
        this.isNew            = StringUtils.containsIgnoreCase(schedule.getScheduleFlags(), "new") ? "Y" : "N";
        this.flagStereo       = StringUtils.containsIgnoreCase(schedule.getScheduleFlags(), "stereo");
        this.cc               = StringUtils.containsIgnoreCase(schedule.getScheduleFlags(), "cc") ? "Y" : "N";
        this.ChNum            = channel.getPositionNumber();
        this.ChName           = channel.getName();
        this.channelId        = channel.getId();
        this.dvrChannelId     = channel.getDvrChannelId();
        this.ProgDesc         = schedule.getDescription();
        this.tvlEpisodeName   = schedule.getEpisodeTitle();
        this.EpisodeTitle     = schedule.getEpisodeTitle();
        this.EpisodeName      = schedule.getEpisodeTitle();
        this.ParentID         = -1;
        this.DvrID            = 0;
    }

    /**
     * A program from the no-argument constructor returns "" rather than null from these getters.
     * Because SeriesID is "" and not null, isSeries is false and getSeriesID returns "" without
     * falling back to DvrSeriesID.
     */
    void Init() {
        this.id = "0";
        this.startTime = 0;
        this.endTime = 0;
        this.ProgName = "";
        this.longname = "";
        this.EPGServiceID = "";
        this.SeriesID = "";
        this.type = "";
        this.FiosID = "";
        this.DVRFiosID = "";
        this.DvrSeriesID = "";
        this.Rating = "";
        this.tvpg = "";
        this.flagDolby = false;
        this.flagDts = false;
        this.flagHdtv = false;
        this.flagSap = false;
        this.flagStereo = false;
        this.isScheduled = false;
        this.isRecording = false;
        this.isInConflict = false;
        this.isProtected = false;
        this.ChNum = 0;
        this.ChName = "";
        this.ProgDesc = "";
        this.tvlEpisodeName = "";
        this.EpisodeTitle = "";
        this.EpisodeName = "";
        this.ParentID = -1;
        this.DvrID = 0;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeKey() {
        // %tD formats the Calendar as month/day/two-digit year. All programs whose start falls on
        // the same set-top-box local day produce the same key.
        return String.format("%tD", CommonUtils.GetSTBTime(startTime));
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getPercentageWatched() {
        return mPercentageWatched;
    }

    public void setPercentageWatched(int mPercentageWatched) {
        this.mPercentageWatched = mPercentageWatched;
    }

    public String getName() {
        // Prefers ProgName, then tvlProgName. When both are empty it returns ProgName as stored,
        // which may be null or "".
        if (!TextUtils.isEmpty(ProgName)) {
            return ProgName;
        }
        if (!TextUtils.isEmpty(tvlProgName)) {
            return tvlProgName;
        }
        return ProgName;
    }

    public void setName(String name) {
        this.ProgName = name;
    }

    public String getTvlProgName() {
        return tvlProgName;
    }

    public void setTvlProgName(String tvlProgName) {
        this.tvlProgName = tvlProgName;
    }

    public String getLongname() {
        return longname;
    }

    public void setLongname(String longname) {
        this.longname = longname;
    }

    /**
     * The DVR channel id; for a program that has none (as parsed from the DVR lists), the value
     * setActualServiceId wrote.
     */
    @Deprecated
    public String getActualServiceId() {
        // Only null triggers the fallback. A DVR channel id of "" is returned as is.
        return getDvrChannelId() != null ? getDvrChannelId() : EPGServiceID;
    }

    @Deprecated
    public String getEPGServiceID() {
        // Null or "" becomes "0", so callers of this getter never get null or an empty string.
        if (TextUtils.isEmpty(EPGServiceID)) {
            return "0";
        } else {
            return EPGServiceID;
        }
    }

    public void setEPGServiceID(String value) {
        this.EPGServiceID = value;
    }

    /**
     * Writes the same field as setEPGServiceID; getActualServiceId reads it when the program has
     * no DVR channel id.
     */
    @Deprecated
    public void setActualServiceId(String value) {
        this.EPGServiceID = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the FiosID, falling back to the DVR FiosID when it is not set.
     */
    public String getFiosId() {
        // Only null triggers the fallback. An empty FiosID, as Init leaves it, is returned as is.
        if(FiosID == null){
            return this.DVRFiosID;
        }
        return FiosID;
    }

    public void setFiosId(String fiosId) {
        this.FiosID = fiosId;
    }

    public String getDVRFiosID() {
        return this.DVRFiosID;
    }

    public void setDVRFiosID(String fiosId) {
        this.DVRFiosID = fiosId;
    }

    public String getDvrSeriesID() {
        return this.DvrSeriesID;
    }

    public void setDvrSeriesID(String dvrSeriesID) {
        this.DvrSeriesID = dvrSeriesID;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        this.Rating = rating;
    }

    public String getTvpg() {
        return tvpg;
    }

    public void setTvpg(String value) {
        this.tvpg = value;
    }

    /**
     * Parse a comma separated flags parameter.
     *
     * @param flagParam
     */
    public void setFlags(String flagParam) {
        // A null parameter leaves every flag unchanged.
        if (flagParam == null)
            return;
        // Each comma-separated token is trimmed and compared case-insensitively as a whole.
        // Unknown tokens are ignored, and flags are only ever raised, never cleared. For example "
        // cc, HDTV ,foo" sets cc to "Y" and flagHdtv to true.
        String[] flagtokens = flagParam.split(",");

        for (String flag : flagtokens) {
            if (flag.trim().equalsIgnoreCase("CC")) {
                this.cc = "Y";
            }
            if (flag.trim().equalsIgnoreCase("STEREO")) {
                this.flagStereo = true;
            }
            if (flag.trim().equalsIgnoreCase("HDTV")) {
                this.flagHdtv = true;
            }
            if (flag.trim().equalsIgnoreCase("SAP")) {
                this.flagSap = true;
            }
            if (flag.trim().equalsIgnoreCase("DOLBY")) {
                this.flagDolby = true;
            }
            if (flag.trim().equalsIgnoreCase("DTS")) {
                this.flagDts = true;
            }
        }
    }

    /**
     * Whether the program is closed captioned.
     */
    public boolean isCc() {
        // Case-insensitive test against "Y". A null or any other value gives false.
        return "Y".equalsIgnoreCase(cc);
    }

    public void setFlagCc(String cc) {
        this.cc = cc;
    }

    public boolean isFlagDolby() {
        return flagDolby;
    }

    public void setFlagDolby(boolean flagDolby) {
        this.flagDolby = flagDolby;
    }

    public boolean isFlagDts() {
        return flagDts;
    }

    public void setFlagDts(boolean flagDts) {
        this.flagDts = flagDts;
    }

    public boolean isFlagHdtv() {
        return flagHdtv;
    }

    public void setFlagHdtv(boolean flagHdtv) {
        this.flagHdtv = flagHdtv;
    }

    public boolean isFlagSap() {
        return flagSap;
    }

    public void setFlagSap(boolean flagSap) {
        this.flagSap = flagSap;
    }

    public boolean isFlagStereo() {
        return flagStereo;
    }

    public void setFlagStereo(boolean flagStereo) {
        this.flagStereo = flagStereo;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setScheduled(boolean isScheduled) {
        this.isScheduled = isScheduled;
    }

    public boolean isRecorded() {
        return isRecorded;
    }

    public void setRecorded(boolean isRecorded) {
        this.isRecorded = isRecorded;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Writes isSeriesRecorded, the same field setSeriesRecorded writes.
     */
    public void setRecordingSeries(boolean b) {
        this.isSeriesRecorded = b;

    }

    public boolean isRecordingSeries() {
        return this.isSeriesRecorded;
    }

    /**
     * Writes isSeriesSchduled, the same field setSeriesSchduled writes.
     */
    public void setScheduledSeries(boolean b) {
        this.isSeriesSchduled = b;

    }

    public boolean isScheduledSeries() {
        return this.isSeriesSchduled;
    }

    public void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public boolean isInConflict() {
        return isInConflict;
    }

    public void setConflict(boolean isInConflict) {
        this.isInConflict = isInConflict;
    }

    public boolean isProtected() {
        return isProtected;
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    public int getChannelNumber() {
        return ChNum;
    }

    public void setChannelNumber(int chNum) {
        this.ChNum = chNum;
    }

    public void setChannelNumber(String chNum) {
        // Null resets the number to 0. Text that parseInt rejects, such as "5a" or " 5", leaves
        // the previous number in place because the NumberFormatException is caught and ignored.
        if (chNum != null) {
            try {
                this.ChNum = Integer.parseInt(chNum);
            } catch (NumberFormatException e) {

            }
        } else {
            this.ChNum = 0;
        }

    }

    public String getChannelName() {
        return ChName;
    }

    public void setChannelName(String channelName) {
        this.ChName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDescription() {
        return ProgDesc;
    }

    public void setDescription(String value) {
        this.ProgDesc = value;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getEpisodeTitle() {
        // Tries tvlEpisodeName, then EpisodeTitle, then EpisodeName. The last is returned even
        // when null or empty.
        if (!TextUtils.isEmpty(tvlEpisodeName)) {
            return tvlEpisodeName;
        } else {
            if (!TextUtils.isEmpty(EpisodeTitle)) {
                return EpisodeTitle;
            } else {
                return EpisodeName;
            }
        }
    }

    public void setEpisodeTitle(String episodeTitle) {
        // Writes only tvlEpisodeName, which getEpisodeTitle checks first. A non-empty value
        // therefore becomes the returned title.
        this.tvlEpisodeName = episodeTitle;
    }

    public String getEpisodeName() {
        return EpisodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.EpisodeName = episodeName;
    }

    public boolean isSeries() {
        // Looks only at SeriesID and ignores DvrSeriesID. An EPG program whose schedule had no
        // series id is therefore not a series.
        return SeriesID != null && SeriesID.length() != 0;
    }

    public boolean isTvShow() {
        // A null or empty category counts as a TV show. "Movies" or "Movie" counts as a movie, and
        // "Drama" counts as a TV show.
        return (TextUtils.isEmpty(this.category) || !MOVIES.contains(this.category));
    }

    public String getSeriesID() {
        // Only null falls back to DvrSeriesID. An empty SeriesID is returned as is.
        if (this.SeriesID == null) {
            return this.DvrSeriesID;
        } else {
            return SeriesID;
        }
    }

    public void setSeriesID(String seriesId) {
        this.SeriesID = seriesId;
    }

    public void setNewAiring(String isNew) {
        this.isNew = isNew;
    }

    public boolean isNew() {
        // Case-insensitive test against "Y". Null, "N" or any other value gives false.
        return "Y".equalsIgnoreCase(this.isNew);
    }

    public String getSeriesType() {
        return seriesType;
    }

    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFolderCount() {
        return FolderCount;
    }

    public void setFolderCount(int folderCount) {
        this.FolderCount = folderCount;
    }

    public int getTotalRecordingsCount() {
        return totalRecordingsCount;
    }

    public void setTotalRecordingsCount(int totalRecordingsCount) {
        this.totalRecordingsCount = totalRecordingsCount;
    }

    public boolean isOutOfHome() {
        return isOutOfHome;
    }

    public void setOutOfHome(boolean isOutOfHome) {
        this.isOutOfHome = isOutOfHome;
    }

    @Override
    public String toString() {
        // Both times are converted through GetSTBTime before formatting. %tc prints the full date
        // and time, and %B prints TRUE or FALSE.
        Calendar st = CommonUtils.GetSTBTime(startTime);
        Calendar et = CommonUtils.GetSTBTime(endTime);
        return String.format("[Name:%s Longname:%s Chan:%s (#%d) FiosID:%s SeriesID:%s ActualServiceID:%s\nStart:%tc\nEnd:%tc\n<< isScheduled:%B isRecorded:%B isRecording:%B isInConflict:%B isProtected:%B isNewAiring:%B >>]"
                , ProgName, longname, ChName, ChNum, FiosID, SeriesID, EPGServiceID, st, et, isScheduled, isRecorded, isRecording, isInConflict, isProtected, isNew());
    }

    public int getDvrID() {
        return DvrID;
    }

    public void setDvrID(int dvrID) {
        DvrID = dvrID;
    }

    public String getFiosID() {
        return FiosID;
    }

    public void setFiosID(String fiosID) {
        FiosID = fiosID;
    }

    public int getRecType() {
        return RecType;
    }

    public void setRecType(int recType) {
        RecType = recType;
    }

    public String getProgName() {
        return ProgName;
    }

    public void setProgName(String progName) {
        ProgName = progName;
    }

    public String getTvlEpisodeName() {
        return tvlEpisodeName;
    }

    public void setTvlEpisodeName(String tvlEpisodeName) {
        this.tvlEpisodeName = tvlEpisodeName;
    }

    public int getChNum() {
        return ChNum;
    }

    public void setChNum(int chNum) {
        ChNum = chNum;
    }

    public String getChName() {
        return ChName;
    }

    public void setChName(String chName) {
        ChName = chName;
    }

    public boolean isIsAdultTitle() {
        // Case-insensitive test against "Y", so a null value reads as not adult.
        return "Y".equalsIgnoreCase(IsAdultTitle);
    }

    public void setIsAdultTitle(String isAdultTitle) {
        IsAdultTitle = isAdultTitle;
    }

    public int getFlags() {
        return Flags;
    }

    /**
     * Stores the numeric Flags value only. It does not touch the cc or audio flags that the String
     * overload of setFlags raises. Java chooses between the two overloads by the argument's static
     * type.
     */
    public void setFlags(int flags) {
        Flags = flags;
    }

    public long getRecDate() {
        return RecDate;
    }

    public void setRecDate(long recDate) {
        this.RecDate = recDate;
    }

    public int getRecDuration() {
        return RecDuration;
    }

    public void setRecDuration(int recDuration) {
        RecDuration = recDuration;
    }

    public int getFolderListEntries() {
        return FolderListEntries;
    }

    public void setFolderListEntries(int folderListEntries) {
        FolderListEntries = folderListEntries;
    }

    public int getFolderList() {
        return FolderList;
    }

    public void setFolderList(int folderList) {
        FolderList = folderList;
    }

    public List<DVRProgram> getMobileList() {
        return MobileList;
    }

    public void setMobileList(List<DVRProgram> mobileList) {
        MobileList = mobileList;
    }

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int parentID) {
        ParentID = parentID;
    }

    public int getSchedType() {
        return SchedType;
    }

    public void setSchedType(int schedType) {
        SchedType = schedType;
    }

    public int getBumpFlags() {
        return BumpFlags;
    }

    public void setBumpFlags(int bumpFlags) {
        BumpFlags = bumpFlags;
    }

    public int getProgType() {
        return ProgType;
    }

    public void setProgType(int progType) {
        ProgType = progType;
    }

    public int getPlayState() {
        return PlayState;
    }

    public void setPlayState(int playState) {
        PlayState = playState;
    }

    public int getPgmDate() {
        return PgmDate;
    }

    public void setPgmDate(int pgmDate) {
        PgmDate = pgmDate;
    }

    public int getRecQuality() {
        return RecQuality;
    }

    public void setRecQuality(int recQuality) {
        RecQuality = recQuality;
    }

    public int getQualifiers() {
        return Qualifiers;
    }

    public void setQualifiers(int qualifiers) {
        Qualifiers = qualifiers;
    }

    public int getEarlyMin() {
        return EarlyMin;
    }

    public void setEarlyMin(int earlyMin) {
        EarlyMin = earlyMin;
    }

    public int getLateMin() {
        return LateMin;
    }

    public void setLateMin(int lateMin) {
        LateMin = lateMin;
    }

    public String getProgDesc() {
        return ProgDesc;
    }

    public void setProgDesc(String progDesc) {
        ProgDesc = progDesc;
    }

    public String getMovieYear() {
        return MovieYear;
    }

    public void setMovieYear(String movieYear) {
        MovieYear = movieYear;
    }

    public boolean isTranscode() {
        return Transcode;
    }

    public void setTranscode(boolean transcode) {
        Transcode = transcode;
    }

    public int getResolution() {
        return Resolution;
    }

    public void setResolution(int resolution) {
        Resolution = resolution;
    }

    private int Resolution;

    public int getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(int transferStatus) {
        this.transferStatus = transferStatus;
    }

    /**
     * Starts at 0 from the field initializer and changes only through setTranscodingStatus.
     */
    public int getTranscodingStatus() {
        return transcodingStatus;
    }

    public void setFsid(String fsid) {
        this.fsid = fsid;
    }

    public String getFsid() {
        return getChannelId();
    }

    public void setTranscodingStatus(int transcodingStatus) {
        this.transcodingStatus = transcodingStatus;
    }

    /**
     * Reads VMSDownloadStatus, whose accessors carry a different name from the field.
     */
    public int getVMSContentDownloadStatus() {
        return VMSDownloadStatus;
    }

    public void setVMSContentDownloadStatus(int VMSContentDownloadStatus) {
        this.VMSDownloadStatus = VMSContentDownloadStatus;
    }

    public int getSeriesPriority() {
        return seriesPriority;
    }

    public void setSeriesPriority(int seriesPriority) {
        this.seriesPriority = seriesPriority;
    }

    public boolean isHasPlayedOnce() {
        return hasPlayedOnce;
    }

    public void setHasPlayedOnce(boolean hasPlayedOnce) {
        this.hasPlayedOnce = hasPlayedOnce;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isBumped() {
        return isBumped;
    }

    public void setBumped(boolean isBumped) {
        this.isBumped = isBumped;
    }

    public String getStbIP() {
        return stbIP;
    }

    public void setStbIP(final String stbIP) {
        this.stbIP = stbIP;
    }

    public String getStbID() {
        return stbID;
    }

    public void setDownloadErrorMsg(final String downloadErrorMsg) {
        this.downloadErrorMsg = downloadErrorMsg;
    }

    /**
     * Starts as a single space, not null or "", unless a caller sets it otherwise.
     */
    public String getDownloadErrorMsg() {
        return downloadErrorMsg;
    }

    public void setStbID(String stbID) {
        this.stbID = stbID;
    }

    public String getAirDate() {
        return AirDate;
    }

    public void setAirDate(final String airDate) {
        AirDate = airDate;
    }

    public boolean isHDContent() {
        return isHDContent;
    }

    public void setHDContent(final boolean HDContent) {
        isHDContent = HDContent;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public String getDvrGenre() {
        return dvrGenre;
    }

    public void setDvrGenre(final String dvrGenre) {
        this.dvrGenre = dvrGenre;
    }

    public boolean isTvShowProg() {
        return isTvShowProg;
    }

    public void setIsTvShowProg(final boolean isprog) {
        isTvShowProg = isprog;
    }

    /**
     * getActualServiceId reads this first and uses EPGServiceID only when it is null.
     */
    public String getDvrChannelId() {
        return dvrChannelId;
    }

    public void setDvrChannelId(String channelId) {
        this.dvrChannelId = channelId;
    }

    /**
     * Non-static, so each instance keeps a hidden reference to its enclosing Program. Java
     * serialization of a FutureAiring writes that Program along with it.
     */
    public class FutureAiring implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Kept as raw strings; nothing here parses the channel or the times.
         */
        public String ch;
        public String start;
        public String end;

    }
}
