/*
 * Represents one guide program, with abbreviated string fields from the server, start and end
 * times held as long values, and recording-state booleans that callers set. Most accessors return
 * fields as stored; a few turn "Y" strings and the category into booleans, and start and end times
 * are formatted through CommonUtils. Poster URLs are built lazily from the category, the series or
 * fid id and a bootstrap format string, then cached per requestor id. Subclasses can turn
 * yyyyMMddHHmmss GMT strings into milliseconds through parseStringDateToLong.
 */
package com.jalrotor.appcollection.data;

import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class HydraProgram implements Serializable {

	/**
	 * Fourteen digits: four-digit year, then month, day, 24-hour hour, minute and second.
	 */
	protected static final String DT_FORMAT = "yyyyMMddHHmmss";

	private String Id;
	private String actr;
	private String adlt;
	private String audflg;
	private String cat;
	private String cc;
	private String desc;
	private String dir;
	private String dvsFlag;
	private String epttl;
	private String fid;
	private String genre;
	private String isNew;
	private String mprat;
	private String relyr;
	private String rpt;
	private String serid;
	private String ttl;
	private String tvrat;
	private String upnext;

	private long etim;
	private long stim;
	private boolean recording;
	private boolean scheduled;
	private boolean inConflict;
	private boolean isProtected;
	private boolean seriesRecorded;
	private boolean recorded;
	private String channelPosterUrl;
	private String channelPosterUrlForSplitView;

	private static final String TAG = HydraProgram.class.getSimpleName();
	private String channelId;

	public HydraProgram() {
	}

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}

	public String getActors() {

		return actr;
	}
	public void setActr(String actr) {
		this.actr = actr;
	}

	/**
	 * Retrieve adult programming indicator
	 */
	public String getAdlt() {
		return adlt;
	}
	public void setAdlt(String adlt) {
		this.adlt = adlt;
	}

	public String getAudioflag() {
		return audflg;
	}
	public void setAudflg(String audflg) {
		this.audflg = audflg;
	}

	public String getCategory() {
		return cat;
	}
	public void setCat(String cat) {
		this.cat = cat;
	}

	/**
	 * True only for exactly "Y". The check is case-sensitive, so "y" or "N" gives false, and isNew
	 * applies the same rule.
	 */
	public boolean isCC() {
		if (cc.equals("Y"))
			return true;
		else
			return false;
	}
	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getDescription() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDirector() {
		return dir;
	}
	public void setDir(String dir) {
		this.dir = dir;
	}

	@SuppressWarnings("unused")
	public String getDvsFlag() {
		return dvsFlag;
	}
	public void setDvsFlag(String dvsFlag) {
		this.dvsFlag = dvsFlag;
	}

	public String getEpisodeTitle() {
		return epttl;
	}
	public void setEpttl(String epttl) {
		this.epttl = epttl;
	}

	public long getEndTime() {
		return etim;
	}

	public String getConvertedEndTime() {
		return CommonUtils.convertTime(getEndTime());
	}

	public void setEtim(long etim) {
		this.etim = etim;
	}

	@SuppressWarnings("unused")
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getGenre() {
		return genre;
	}
	public void setGenre(String genre) {
		this.genre = genre;
	}

	public boolean isNew() {
		if (isNew.equals("Y"))
			return true;
		else
			return false;

	}
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getMprat() {
		return mprat;
	}
	public void setMprat(String mprat) {
		this.mprat = mprat;
	}

	public String getReleaseYear() {
		return relyr;
	}
	public void setRelyr(String relyr) {
		this.relyr = relyr;
	}

	public String getRpt() {
		return rpt;
	}
	public void setRpt(String rpt) {
		this.rpt = rpt;
	}

	public String getSeriesId() {
		return serid;
	}
	public void setSerid(String serid) {
		this.serid = serid;
	}

	public String getConvertedStartTime() {
		return CommonUtils.convertTime(getStartTime());
	}

	public long getStartTime() {
		return stim;
	}
	public void setStim(long stim) {
		this.stim = stim;
	}

	public String getTitle() {
		return ttl;
	}
	public void setTtl(String ttl) {
		this.ttl = ttl;
	}

	public String getTvrat() {
		return tvrat;
	}
	public void setTvrat(String tvrat) {
		this.tvrat = tvrat;
	}

	@SuppressWarnings("unused")
	public String getUpnext() {
		return upnext;
	}
	public void setUpnext(String upnext) {
		this.upnext = upnext;
	}

	/**
	 * Only a category equal to "Movies", ignoring case, counts as a movie;
	 * StringUtils.equalsIgnoreCase treats null as unequal, so a program with no category counts as
	 * a TV show.
	 */
	public boolean isTvShow() {
		if (StringUtils.equalsIgnoreCase(cat, "Movies")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A new formatter on every call means no SimpleDateFormat state is shared between threads, and
	 * pinning it to GMT keeps the result independent of the device time zone.
	 */
	protected long parseStringDateToLong(String date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DT_FORMAT);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date result;
		// A string that does not match the pattern yields the current time, so callers cannot tell
		// a failed parse from a program starting now.
		try {
			result = dateFormat.parse(date);
			return result.getTime();
		} catch (ParseException e) {
			// fall through to the current time
		}
		// return current time, after all we just want something in case there
		// is an error
		return new Date().getTime();
	}

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public boolean isSeriesRecorded() {
		return seriesRecorded;
	}

	public void setSeriesRecorded(boolean seriesRecorded) {
		this.seriesRecorded = seriesRecorded;
	}

	public boolean isRecorded() {
		return recorded;
	}

	public void setRecorded(boolean recorded) {
		this.recorded = recorded;
	}

	public boolean isScheduled() {
		return scheduled;
	}

	public void setScheduled(boolean scheduled) {
		this.scheduled = scheduled;
	}

	public boolean isInConflict() {
		return inConflict;
	}

	public void setInConflict(boolean inConflict) {
		this.inConflict = inConflict;
	}

	/**
	 * @return the isProtected
	 */
	public boolean isProtected() {
		return isProtected;
	}

	/**
	 * @param protected1 the isProtected to set
	 */
	public void setProtected(boolean protected1) {
		this.isProtected = protected1;
	}


	/**
	 * Requestors 1 and 2 each have their own cache field; any other id returns null and caches
	 * nothing. A null from getPosterUrlSuffix, as with an empty category, leaves the cache empty,
	 * so the URL is rebuilt on the next call.
	 */
	public String getChannelPosterUrl(int requestorId) {

		switch (requestorId) {
		case 1:
			if (channelPosterUrl == null) {
				channelPosterUrl = getPosterUrlSuffix(requestorId);
				MsvLog.d("POSTER_URL", channelPosterUrl);
			}
			return channelPosterUrl;
		case 2:
			if (channelPosterUrlForSplitView == null) {
				channelPosterUrlForSplitView = getPosterUrlSuffix(requestorId);
				MsvLog.d("POSTER_URL_FOR_SPLIT_VIEW", channelPosterUrlForSplitView);
			}
			return channelPosterUrlForSplitView;
		default:
			return null;
		}
	}

	/**
	 * Writes only the requestor 1 cache; the split-view URL for requestor 2 is unaffected.
	 */
	public void setChannelPosterUrl(String channelPosterUrl) {
		this.channelPosterUrl = channelPosterUrl;
	}

	// Returns null when there is no category to build the URL from
	private String getPosterUrlSuffix(int requestorId) {
		// Example: category "MOVIES", requestor 2 and serid "ABC" fill the POSTER_BASE_URL_4_1
		// bootstrap value with "Movies", "V" and "Lrg", in that order, and append "ABC.jpg".
		String posterBaseUrlPrefix = "";

		if (!TextUtils.isEmpty(cat)) {
			// Any non-empty category other than movies, in any case, maps to "TVShows". The local
			// cat shadows the field from here on.
			String cat = this.cat.equalsIgnoreCase("movies") ? "Movies" : "TVShows";
			String baseUrlFormat = "";

			if (requestorId == 2) {
				baseUrlFormat = "V";
			} else {
				baseUrlFormat = "H";
			}

			String fileNameResolution = "Lrg";

			// The series id is preferred; fid is used only when serid is null or empty.
			String seriesId = "";
			if (!TextUtils.isEmpty(this.serid)) {
				seriesId = this.serid;
				MsvLog.d(TAG, "channel serid for poster URL = " + this.serid);
			} else {
				seriesId = fid;
				MsvLog.d(TAG, "Channel serid not available,channel fid for poster URL = " + fid);
			}

			String fileName = !TextUtils.isEmpty(seriesId) ? String.format("%s%s", seriesId, ".jpg") : seriesId;

			String posterBaseUrl = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "POSTER_BASE_URL_4_1");

			// When the bootstrap property is empty the prefix stays empty, so the result is the
			// bare file name.
			if (!TextUtils.isEmpty(posterBaseUrl)) {
				posterBaseUrlPrefix = String.format(posterBaseUrl, cat, baseUrlFormat, fileNameResolution);
			}

			return posterBaseUrlPrefix + fileName;
		}

		return null;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}

    private String dvrChannelId;

	public void setDvrChannelId(String dvrChannelId) {
		this.dvrChannelId = dvrChannelId;
	}

	public String getDvrChannelId() {
		return dvrChannelId;
	}
}
