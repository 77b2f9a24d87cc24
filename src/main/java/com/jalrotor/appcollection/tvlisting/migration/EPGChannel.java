/*
 * Holds one guide channel: identifying fields mapped from JSON by Gson names or copied from a
 * connectivity-layer EpgChannel, plus its programs as a list and as a map ordered by start time. A
 * 43-byte bitmap tracks which 30-minute blocks of the program grid have been loaded. markBlock
 * sets bits for a time range and reports how many were new, isBlockLoaded tests one time, and
 * clearPrograms empties both the map and the bitmap. Equality, hashing and ordering all use the
 * channel number alone.
 */
package com.jalrotor.appcollection.tvlisting.migration;

import com.jalrotor.appcollection.data.Program;
import com.jalrotor.tve.connectivity.epg.EpgChannel;
import com.jalrotor.tve.connectivity.epg.EpgSchedule;
import com.jalrotor.tve.connectivity.live.Channel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.commons.lang3.BooleanUtils;

public class EPGChannel implements Serializable, Comparable<EPGChannel> {

    private static final String ONE = "1";

    /**
     * 43 bytes hold 344 bits, one per 30-minute block, so the bitmap covers 172 hours past the
     * grid start.
     */
    static final int numOfBytes = 43;

    private Channel.Qualifiers mobileQualifiers;

    private String logoUrl;
    @SerializedName("num")
    int number;
    @SerializedName("nam")
    String name;
    @SerializedName("index")
    int index;
    @SerializedName("hdnum")
    String hdNumber;
    @SerializedName("ishd")
    String isHd;
    @SerializedName("livtv")
    String liveTv;
    @SerializedName("csin")
    String csin;
    @SerializedName("islcl")
    String isLocal;

    @SerializedName("programs")
    List<Program> programs = new ArrayList<>();
    // all programs keyed by start time
    ConcurrentSkipListMap<Long, Program> programMap = new ConcurrentSkipListMap<>();
    // record all loaded programs by block
    byte[] loadedProgramsByBlock = new byte[numOfBytes];
    String channelId;
    private String dvrChannelId;
    private String recentWatchedTime;

    public EPGChannel() {
    }

    public EPGChannel(EpgChannel epgChannel) {
        this.setNumber(epgChannel.getPositionNumber());
        this.setCsin(epgChannel.getCallLetters());
        this.setName(epgChannel.getName());
        this.setMobileQualifiers(epgChannel.getMobileQualifier());
        this.setChannelId(epgChannel.getId());
        this.setLogoUrl(epgChannel.getLogoUrl());
        // The live TV flag is stored as "1" or "0" so isLiveTv can compare it with ONE.
        this.setLiveTv(BooleanUtils.toString(epgChannel.getMobileQualifier().getLiveTV().booleanValue(), "1", "0"));
        this.setDvrChannelId(epgChannel.getDvrChannelId());

        // Without schedules the programs list stays the empty list made at field initialisation.
        if (epgChannel.getSchedules() != null) {
            List<Program> programs = new ArrayList<>();
            // Programs go into the existing map as well as a new list; two schedules with the same
            // start time leave both in the list but only the later one in the map.
            Map<Long, Program> programMap = getProgramMap();
            for (EpgSchedule epgSchedule : epgChannel.getSchedules()) {
                Program program = new Program(epgChannel, epgSchedule);
                programs.add(program);
                programMap.put(program.getStartTime(), program);
            }

            this.setPrograms(programs);
        }
    }

    @SuppressWarnings("unused")
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCsin() {
        return csin;
    }

    public void setCsin(String csin) {
        this.csin = csin;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIsHd() {
        return isHd;
    }

    public void setIsHd(String isHd) {
        this.isHd = isHd;
    }

    public String getHdNumber() {
        return hdNumber;
    }

    public void setHdNumber(String hdNumber) {
        this.hdNumber = hdNumber;
    }

    public boolean isLiveTv() {
        // Case-insensitive match against "1"; null or any other value gives false.
        return ONE.equalsIgnoreCase(liveTv);
    }

    public void setLiveTv(String liveTv) {
        this.liveTv = liveTv;
    }

    public String getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    List<Program> getPrograms() {
        return programs;
    }

    public ConcurrentSkipListMap<Long, Program> getProgramMap() {
        return programMap;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    /**
     * Clears the map and the block bitmap so every block reads as unloaded again; the programs
     * list is left as it is.
     */
    public void clearPrograms() {
        programMap.clear();
        clearBlock();
    }

    @SuppressWarnings("unused")
    public String getRecentWatchedTime() {
        return recentWatchedTime;
    }

    @SuppressWarnings("unused")
    public void setRecentWatchedTime(String recentWatchedTime) {
        this.recentWatchedTime = recentWatchedTime;
    }

    public boolean isBlockLoaded(long mills, long startTime) {
        // blocks are 30 minutes long
        int blockIndex = (int) ((mills - startTime) / 1800000L);
        // Example: 90 minutes past startTime is 5,400,000 ms, which is block 3, so byte 0 and bit
        // 3, tested with mask 1 << 4 = 0x10.
        int byteIndex = blockIndex / 8;
        int bitIndex = blockIndex % 8;
        // index from 0 to 7, from large to small
        byte index = (byte) (1 << (7 - bitIndex));
        // Byte indices outside the 43 bytes report not loaded instead of throwing.
        return (byteIndex >= 0 && byteIndex < numOfBytes) && ((loadedProgramsByBlock[byteIndex] & index) != 0);
    }

    /**
     * Return how many blocks newly loaded
     *
     * @param startTime start time of blocks
     * @param endTime   end time of blocks
     * @return how many blocks newly loaded
     */
    public int markBlock(long startTime, long endTime, long gridStartTime) {
        int loadedBlockCount = 0;
        // Integer division drops partial blocks, so the range covers block indices from start up
        // to but not including end. For example, start at the grid start and end two hours later
        // marks blocks 0 to 3.
        int blockIndex = (int) ((startTime - gridStartTime) / 1800000L);
        int endBlockIndex = (int) ((endTime - gridStartTime) / 1800000L);
        while (blockIndex < endBlockIndex) {
            int byteIndex = blockIndex / 8;
            int bitIndex = blockIndex % 8;
            // Blocks before the grid or past the last bit are skipped, but the loop keeps going.
            if (blockIndex >= 0 && byteIndex < numOfBytes) {
                // index from 0 to 7, from large to small
                byte index = (byte) (1 << (7 - bitIndex));
                // Only bits not set before are counted, so marking blocks 0 to 3 when block 1 is
                // already loaded returns 3.
                if ((loadedProgramsByBlock[byteIndex] & index) == 0) {
                    loadedProgramsByBlock[byteIndex] |= index;
                    loadedBlockCount++;
                }
            }
            blockIndex++;
        }

        return loadedBlockCount;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by channel number only, matching hashCode.
        return obj != null && (obj instanceof EPGChannel) && (this.number == ((EPGChannel) obj).number);
    }

    @Override
    public int hashCode() {
        // Hash is the channel number, consistent with equals.
        return number;
    }

    private void clearBlock() {
        for (int i = 0; i < numOfBytes; i++) {
            loadedProgramsByBlock[i] = 0;
        }
    }

    @Override
    public int compareTo(EPGChannel o) {
        // Orders channels by ascending number.
        return this.number - o.number;
    }

    public void setMobileQualifiers(Channel.Qualifiers mobileQualifiers) {
        this.mobileQualifiers = mobileQualifiers;
    }

    public Channel.Qualifiers getMobileQualifiers() {
        return mobileQualifiers;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setDvrChannelId(String dvrChannelId) {
        this.dvrChannelId = dvrChannelId;
    }

    public String getDvrChannelId() {
        return dvrChannelId;
    }
}
