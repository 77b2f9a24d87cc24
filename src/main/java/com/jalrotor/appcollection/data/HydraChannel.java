/*
 * Models one guide channel: string fields carry server values, with flags stored as "1" turned
 * into booleans, and programs are held both in a list and in a concurrent sorted map keyed by
 * Long. A 43-byte bitmap records which 30-minute blocks after a caller-supplied guide start time
 * have had programs loaded. markBlock and isBlockLoaded agree only when given the same
 * epgStartTime. The logo URL is built on first request and then cached.
 */
package com.jalrotor.appcollection.data;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.tve.connectivity.live.Channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Ordering, equality and hashCode all rely only on the channel number.
 */
public class HydraChannel implements Comparable<HydraChannel>, Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	private static final String ONE = "1";

	private String Id;
	private String nam;
	private String type;
	private String hd;
	private String dmurl;
	private String dpurl;
	private String dturl;
	private String ntwid;
	private String csin;
	private String pm;
	private String murl;
	private String ipurl;
	private String token;
	private String purl;
	private String surl;
	private String livtv;
	private String lcl;
	private int num;
	private int index;

	private HydraProgram program;

	private String recentWatchedTime;

	private ArrayList<HydraProgram> programs = new ArrayList<>();
	/**
	 * Kept alongside the list: clearPrograms empties both, but each setter replaces only its own
	 * collection.
	 */
	protected ConcurrentSkipListMap<Long, HydraProgram> programs2 = new ConcurrentSkipListMap<>();

	private String channelLogoUrlComplete; //this is a lazy instantiation

	/**
	 * 43 bytes give 344 bits, one per half hour, so the bitmap covers 172 hours from the guide
	 * start; blocks past that are never recorded.
	 */
	static final int numOfBytes = 43;
	/**
	 * Bits run most significant first: block 0 is mask 0x80 of byte 0 and block 9 is mask 0x40 of
	 * byte 1. The array is not transient, so the loaded state is serialized with the channel.
	 */
	byte [] loadedProgramsByBlock = new byte[numOfBytes]; //one bit per 30 minute block, divided into bytes

	//mobile qualifier
	private Channel.Qualifiers mobileQualifier;
	//DVR channel
	private String dvrChannelId;

	public HydraChannel () {
		// Zeroes the bitmap so that a new channel reports every block as not loaded.
		clearBlock();
	}

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}

	public String getCallSign() {
		return csin;
	}
	public void setCsin(String csin) {
		this.csin = csin;
	}

	public String getDRMMobileURL() {
		return dmurl;
	}
	public void setDmurl(String dmurl) {
		this.dmurl = dmurl;
	}

	@SuppressWarnings("unused")
	public String getDpurl() {
		return dpurl;
	}
	public void setDpurl(String dpurl) {
		this.dpurl = dpurl;
	}

	@SuppressWarnings("unused")
	public String getDRMTabletURL() {
		return dturl;
	}
	public void setDturl(String dturl) {
		this.dturl = dturl;
	}

	/**
	 * True only for the string "1"; null and any other value, such as "0" or "true", give false.
	 * getLivtv and isLocal follow the same rule.
	 */
	public boolean isHD() {
		if (hd == null) {
			return false;
		}
		return ONE.equalsIgnoreCase(hd);
	}
	public void setHd(String hd) {
		this.hd = hd;
	}

	public int getIndex() {
		return this.index;
	}
	public void setIndex(int index) {
		this.index = index;
	}

	@SuppressWarnings("unused")
	public String getIpurl() {
		return ipurl;
	}
	public void setIpurl(String ipurl) {
		this.ipurl = ipurl;
	}

	public boolean getLivtv() {
		if (livtv == null) {
			return false;
		}
		return ONE.equalsIgnoreCase(livtv);
	}
	public void setLivtv(String livtv) {
		this.livtv = livtv;
	}

	public String getMobileURL() {
		return murl;
	}
	public void setMurl(String murl) {
		this.murl = murl;
	}

	public String getName() {
		return nam;
	}
	public void setNam(String nam) {
		this.nam = nam;
	}

	@SuppressWarnings("unused")
	public String getNtwid() {
		return ntwid;
	}
	public void setNtwid(String ntwid) {
		this.ntwid = ntwid;
	}

	public int getNumber() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}

	@SuppressWarnings("unused")
	public String getPm() {
		return pm;
	}
	public void setPm(String pm) {
		this.pm = pm;
	}

	public ArrayList<HydraProgram> getPrograms() {
		return programs;
	}
	public void setPrograms(ArrayList<HydraProgram> programs)
	{
		this.programs = programs;
	}

	public ConcurrentSkipListMap<Long, HydraProgram> getProgramsMap() {
		return programs2;
	}
	public void setProgramsMap(ConcurrentSkipListMap<Long, HydraProgram> programs) {
		this.programs2 = programs;
	}

	@SuppressWarnings("unused")
	public String getPurl() {
		return purl;
	}
	public void setPurl(String purl) {
		this.purl = purl;
	}

	public String getStreamingURL() {
		return surl;
	}
	public void setSurl(String surl) {
		this.surl = surl;
	}

	@SuppressWarnings("unused")
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public boolean isLocal() {
		if (lcl == null) {
			return false;
		}
		return ONE.equalsIgnoreCase(lcl);
	}
	public void setlcl(String lcl) {
		this.lcl = lcl;
	}

	/**
	 * Empties both program collections together; when the list is null neither one is touched.
	 */
	public void clearPrograms() {
		if (this.programs != null) {
			this.programs.clear();
			this.programs2.clear();
		}
	}

	/**
	 * Built on the first call from the channel Id and the logo suffix held by Blackboard, then
	 * cached, so a later setId or suffix change does not refresh it. A null result from the helper
	 * is retried on the next call.
	 */
	public String getChannelLogoUrlComplete() {
		if (channelLogoUrlComplete == null) {
			//var initialization
			channelLogoUrlComplete = LiveTVUtils.getChannelLogoThumbnailUrl(FiosTVApplication.getAppContext(),
					this.getId(), Blackboard.getInstance().getChannelLogoUrlSuffix());
		}
		return channelLogoUrlComplete;
	}

	/**
	 * @return the program
	 */
	public HydraProgram getProgram() {
		return program;
	}

	/**
	 * @param program the program to set
	 */
	public void setProgram(HydraProgram program) {
		this.program = program;
	}

	/**
	 * @return the recentWatchedTime
	 */
	public String getRecentWatchedTime() {
		return recentWatchedTime;
	}

	/**
	 * @param recentWatchedTime the recentWatchedTime to set
	 */
	public void setRecentWatchedTime(String recentWatchedTime) {
		this.recentWatchedTime = recentWatchedTime;
	}

	@Override
	public int compareTo(HydraChannel another) {
		return num - another.num;
	}

	/**
	 * Turns the offset from epgStartTime into a half-hour block number by integer division. For
	 * example, a start 45 minutes after the guide start gives block 1, which is byte 0 with mask
	 * 0x40. A block whose byte lies outside the 43 bytes reports false, as if not loaded.
	 */
	public boolean isBlockLoaded(long startTime, long epgStartTime) {
		int index = (int) ((startTime - epgStartTime) / (30 * 60 * 1000)); // How many 30 minute blocks from epg start
		int byteIndex = index / 8;
		byte mask = (byte) (1 << (7 - (index % 8)));
		if (byteIndex < 0 || byteIndex >= numOfBytes) {
			return false;
		}
		return ((loadedProgramsByBlock[byteIndex] & mask) != 0);
	}

	// Returns a count of the number of previously unloaded channel programming blocks between the start and end time given
	public int markBlock(long beginTime, long endTime, long epgStartTime) {
		// Marks the half-open block range from startIndex up to but not including endIndex. A
		// begin at the guide start and an end 90 minutes later set blocks 0, 1 and 2, returning 3
		// the first time and 0 on a repeat call. An end in the same block as the begin marks
		// nothing, and blocks past the bitmap are skipped without being counted.
		int startIndex = (int) ((beginTime - epgStartTime) / (30 * 60 * 1000)); // How many 30 minute blocks from epg start
		int endIndex = (int) ((endTime - epgStartTime) / (30 * 60 * 1000)); // How many 30 minute blocks from epg start
		int count = 0;
		for (int i = startIndex; i < endIndex; i++) {
			int byteIndex = i / 8;
			if (byteIndex < 0 || byteIndex >= numOfBytes) {
				continue;
			}
			byte mask = (byte) (1 << (7 - (i % 8)));
			if ((loadedProgramsByBlock[byteIndex] & mask) == 0) {
				loadedProgramsByBlock[byteIndex] |= mask;
				count++;	// Returns the number of blocks that were previously unloaded
			}
		}

		return count;
	}

	@Override
	public boolean equals(Object anObject) {
		// channels are equal when their numbers match
		if (anObject == null) {
			return false;
		}

		// Names, ids and programs are ignored, so two entries numbered 5 from different sources
		// count as one element in a HashSet.
		if (anObject instanceof HydraChannel) {
			HydraChannel startChannel = (HydraChannel) anObject;
			if (this.num == startChannel.num) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		return num;
	}

	private void clearBlock() {
		for (int index = 0; index < numOfBytes; index++) {
			loadedProgramsByBlock[index] = 0;
		}
	}

	public void setMobileQualifier(Channel.Qualifiers mobileQualifer) {
		this.mobileQualifier = mobileQualifer;
	}

	public Channel.Qualifiers getMobileQualifier() {
		return this.mobileQualifier;
	}

	public void setDvrChannelId(String dvrChannelId) {
		this.dvrChannelId = dvrChannelId;
	}

	public String getDvrChannelId() {
		return dvrChannelId;
	}
}
