/*
 * In-memory guide grid: an ordered channel list, each channel holding a program map, plus a
 * parallel Vector of channel numbers used to map a number to its index. markBlock and
 * isBlockLoaded track which time blocks are loaded through EPGChannel, relative to startingTime,
 * and markBlock keeps a running total that callers compare against a limit to decide when to
 * clearGrid. The grid also stores lineup metadata and applies DVR recording, scheduling and
 * conflict state to matching programs. addChannels and clearChannelList change both lists
 * together, which keeps index i of channelList matching index i of channelNumbers.
 */
package com.jalrotor.appcollection.tvlisting.migration.filter;

import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class EPGProgramGrid {
    private final String TAG = EPGProgramGrid.class.getSimpleName();

    private boolean gridHasChanged;
    private boolean gridIsDirty;
    private long startingTime;
    /**
     * Sum of the counts returned by EPGChannel.markBlock since the last clearGrid.
     */
    private int numberOfMarkedBlocks;
    private int lineupCount;
    private int maxChannel;
    private int minChannel;

    /**
     * CopyOnWriteArrayList lets the loops below iterate while the list is replaced without
     * throwing.
     */
    List<EPGChannel> channelList = new CopyOnWriteArrayList<>();
    protected Vector<Integer> channelNumbers = new Vector<Integer>();

    public EPGProgramGrid(long startingTime) {
        super();
        channelList.clear();
        channelList.clear();
        this.startingTime = startingTime;
        numberOfMarkedBlocks = 0;
    }

    public boolean hasGridChanged() {
        return gridHasChanged;
    }

    public void setGridChanged(boolean changed) {
        gridHasChanged = changed;
    }

    public boolean isDirty() {
        return gridIsDirty;
    }

    public void setDirty(boolean dirty) {
        gridIsDirty = dirty;
    }

    /**
     * Marks channel indices start to end inclusive. The whole call is skipped when start is
     * negative or end is not below the list size; for example, with 40 channels, start 30 and end
     * 45 mark nothing.
     */
    public void markBlock(int start, int end, long from, long to) {

        EPGChannel ch = null;
        if (start >= 0 && channelList != null && channelList.size() > 0 && channelList.size() > end) {
            while (start <= end) {
                ch = channelList.get(start);
                if (ch != null) {
                    numberOfMarkedBlocks += ch.markBlock(from, to, startingTime);
                }
                start++;
            }
        }
    }

    /**
     * Returns false for an empty list, a negative or out-of-range index, a null channel or any
     * exception, which is logged; otherwise the channel compares currentTime against startingTime.
     */
    public boolean isBlockLoaded(int viewChannelIdx, long currentTime) {
        try {
            if (null != channelList && !channelList.isEmpty() && viewChannelIdx >= 0) {
                try {
                    if (null != channelList && channelList.size() > viewChannelIdx) {
                        EPGChannel channel = channelList.get(viewChannelIdx);

                        if (null != channel) {
                            return channel.isBlockLoaded(currentTime, startingTime);
                        }
                    }
                } catch (Exception e) {
                    MsvLog.e(TAG, e);
                }
            }
            return false;
        } catch (Exception e) {
            MsvLog.e(TAG, e);
            return false;
        }
    }

    public long getStartingTime() {
        return startingTime;
    }

    public void setStartingTime(long startingTime) {
        this.startingTime = startingTime;
    }

    public void clearGrid() {
        if (null != channelList && !channelList.isEmpty()) {
            for (EPGChannel chan : channelList) {
                if (null != chan) {
                    chan.clearPrograms();
                }
            }
        }
        numberOfMarkedBlocks = 0;
    }

    /**
     * Both lists are replaced. An empty input leaves both empty, because channelNumbers was
     * already cleared and loadChannelNumbers skips empty lists; a null input makes addAll throw
     * NullPointerException.
     */
    public void addChannels(List<EPGChannel> channelList) {
        this.channelList.clear();
        channelNumbers.clear();
        this.channelList.addAll(channelList);
        loadChannelNumbers(channelList);
    }

    public void clearChannelList() {
        if (null != channelList && !channelList.isEmpty()) {
            channelList.clear();
            channelNumbers.clear();
        }
    }

    public int getNumberOfMarkedBlocks() {
        return numberOfMarkedBlocks;
    }


    public int getMinChannel() {
        return minChannel;
    }

    public void setMinChannel(int minChannel) {
        this.minChannel = minChannel;
    }

    public int getMaxChannel() {
        return maxChannel;
    }

    public void setMaxChannel(int maxChannel) {
        this.maxChannel = maxChannel;
    }

    public int getLineupCount() {
        return lineupCount;
    }

    public void setLineupCount(int lineupCount) {
        this.lineupCount = lineupCount;
    }

    public List<EPGChannel> getChannelList() {
        return channelList;
    }

    /**
     * Clears the recording, recorded and protected flags on every program of every channel.
     */
    public void resetRecordedProgram() {

        if (null != channelList && !channelList.isEmpty()) {
            Iterator<EPGChannel> chItr = channelList.iterator();

            while (chItr.hasNext()) {
                EPGChannel chnl = chItr.next();

                for (Map.Entry<Long, Program> sfe : chnl.getProgramMap().entrySet()) {
                    sfe.getValue().setRecording(false);
                    sfe.getValue().setRecorded(false);
                    sfe.getValue().setProtected(false);
                }
            }
        }
    }

    public void resetSchedProgram() {
        if (null != channelList && channelList.size() > 0) {
            Iterator<EPGChannel> chItr = channelList.iterator();

            while (chItr.hasNext()) {
                EPGChannel chnl = chItr.next();

                for (Map.Entry<Long, Program> sfe : chnl.getProgramMap().entrySet()) {
                    sfe.getValue().setScheduled(false);
                    sfe.getValue().setConflict(false);
                }
            }
        }
    }

    /**
     * Each DVR entry is matched to a channel by number, and actions other than 1, 2 and 6 change
     * nothing. An exception is logged and swallowed, keeping updates already applied to earlier
     * entries.
     */
    public void setDvrStatusInGrid(List<DVRProgram> dvrList, int action) {
        try {
            if (null != channelList && !channelList.isEmpty()) {
                for (DVRProgram dvrPgm : dvrList) {
                    Integer key = dvrPgm.getChannelNumber();

                    if (channelNumbers.contains(key)) {
                        int index = channelNumbers.indexOf(key);
                        EPGChannel chan = channelList.get(index);

                        switch (action) {
                            case 2:
                            case 6:
                                // recorded / recording state: only the first matching program is updated
                                for (Program gridProgram : chan.getProgramMap().values()) {
                                    // A match needs an equal program id and a DVR start no earlier
                                    // than one minute before the grid start; for example, a grid
                                    // program at 10:00:00 matches a DVR start of 9:59:30 but not
                                    // 9:58:59. The match also clears scheduled and series flags.
                                    if (dvrPgm.getChannelNumber() == chan.getNumber() && gridProgram.getFiosId().equals(dvrPgm.getFiosId())
                                            && dvrPgm.getStartTime() >= gridProgram.getStartTime() - (60 * 1000)) {

                                        gridProgram.setRecording(dvrPgm.isRecording());
                                        gridProgram.setRecorded(dvrPgm.isRecorded());
                                        gridProgram.setProtected(dvrPgm.isProtected());
                                        gridProgram.setScheduled(false);
                                        gridProgram.setRecordingSeries(false);
                                        gridProgram.setDvrID(dvrPgm.getDvrID());
                                        break;
                                    }
                                }
                                break;

                            case 1:
                                // scheduled / conflict state
                                for (Program gridProgram : chan.getProgramMap().values()) {
                                    // Unlike the recorded case, every program with the same id and
                                    // the exact same start time is updated.
                                    if (null != gridProgram && dvrPgm.getChannelNumber() == chan.getNumber()
                                            && gridProgram.getFiosId().equals(dvrPgm.getFiosId())
                                            && gridProgram.getStartTime() == dvrPgm.getStartTime()) {
                                        gridProgram.setScheduled(dvrPgm.isScheduled());
                                        gridProgram.setConflict(dvrPgm.isInConflict());
                                    }
                                }
                                break;

                            default:
                                break;
                        }

                    }
                }
            }
        } catch (Exception e) {
            MsvLog.e(TAG, "Exception : " + e);
        }
    }

    /**
     * Marks conflict and conflict error on each program of the given program's channel with the
     * same id, start and end; nothing happens when that channel is not in the grid.
     */
    public void updateConflictErrorState(Program program) {

        if (null != program && null != channelList && !channelList.isEmpty()) {
            int index = channelNumbers.indexOf(program.getChannelNumber());

            if (index >= 0) {
                EPGChannel channel = channelList.get(index);
                for (Program pgm : channel.getProgramMap().values()) {
                    if (null != pgm && program.getFiosId().equals(pgm.getFiosId())
                            && program.getStartTime() == pgm.getStartTime() && program.getEndTime() == pgm.getEndTime()) {

                        pgm.setConflict(true);
                        pgm.setConflictError(true);
                    }
                }
            }
        }

    }

    public List<Integer> getChannelsNumbers() {
        return channelNumbers;
    }

    /**
     * A null or empty list leaves channelNumbers unchanged.
     */
    private void loadChannelNumbers(List<EPGChannel> orgChannelList) {
        if (null != orgChannelList && !orgChannelList.isEmpty()) {
            channelNumbers.clear();
            for (EPGChannel channel : orgChannelList) {
                channelNumbers.add(channel.getNumber());
            }
        }

    }

}
