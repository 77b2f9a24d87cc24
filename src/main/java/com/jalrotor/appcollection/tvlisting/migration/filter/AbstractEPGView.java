/*
 * Base for guide views that request channel and program data through EPGCommand objects and fold
 * successful replies into a lazily built EPGProgramGrid. Each command reports back through
 * onCommandSuccess or onCommandError. On a "TV00" status the reply is pushed into the grid and the
 * range it covered is marked as loaded, and in every outcome the status listener, if set, hears
 * the result. A channel-only reply replaces the grid's channel list and metadata, while later
 * program replies merge only into channels already in that list, so channels have to be loaded
 * before programs can land. The protected getters supply request parameters from session and
 * application state, and cleanup resets the grid, start time and listener so the next
 * getProgramGrid builds a fresh grid.
 */
package com.jalrotor.appcollection.tvlisting.migration.filter;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.tvlisting.migration.EPGCommand;
import com.jalrotor.appcollection.tvlisting.migration.EPGMetadata;
import com.jalrotor.appcollection.tvlisting.migration.EPGStatusListener;
import com.jalrotor.appcollection.tvlisting.migration.EPGWrapper;
import com.jalrotor.appcollection.tvlisting.migration.Utils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public abstract class AbstractEPGView implements EPGView {

    private static final String TAG = AbstractEPGView.class.getSimpleName();
    private static SimpleDateFormat format;
    protected static TimeZone timeZoneGMT = TimeZone.getTimeZone("GMT");

    protected EPGProgramGrid programGrid;
    /**
     * A value of 0 means unset; getProgramGrid then replaces it with initStartTime and keeps the
     * result.
     */
    protected long startTime = 0;
    protected EPGStatusListener statusListener;
    protected ArrayList<Integer> cerebroChannelNumbers;

    static {
        format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(timeZoneGMT);
    }

    @Override
    public EPGProgramGrid getProgramGrid() {
        // The grid is built on first use, so a start time set beforehand through setStartTime
        // becomes the grid's starting time; after cleanup the next call builds a new grid.
        if (programGrid == null) {
            if (startTime == 0) {
                startTime = initStartTime();
            }
            programGrid = new EPGProgramGrid(startTime);
        }
        return programGrid;
    }

    @Override
    public void setProgramGrid(EPGProgramGrid programGrid) {
        this.programGrid = programGrid;

    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;

    }

    @Override
    public EPGStatusListener getStatusListener() {
        return statusListener;
    }

    @Override
    public void setStatusListener(EPGStatusListener statusListener) {
        this.statusListener = statusListener;

    }

    /**
     * Hook for subclasses to pick the initial grid time; the default comes from
     * Utils.getStartingTime.
     */
    protected long initStartTime() {
        return Utils.getStartingTime();
    }

    @Override
    public void onCommandSuccess(Command command) {
        if (command instanceof EPGCommand) {
            EPGCommand epgCommand = (EPGCommand) command;
            EPGWrapper wrapper = epgCommand.getWrapper();

            if (null != wrapper) {
                String statusCode = wrapper.getStatusCode();
                // Only this status fills the grid; any other code still reaches the listener below
                // but leaves the grid untouched. pushDataToGrid runs first because it may create
                // the grid and load channel numbers, which markBlocks needs to find the start
                // channel.
                if (STATUS_SUCCESS_TV00.equalsIgnoreCase(statusCode)) {
                    pushDataToGrid(wrapper, epgCommand.isChannelOnly());
                    markBlocks(epgCommand);
                }
            }
            if (statusListener != null) {
                // As in onCommandError, a null wrapper passes on null code and reason.
                String statusCode = wrapper == null ? null : wrapper.getStatusCode();
                String statusReason = wrapper == null ? null : wrapper.getStatusReason();
                statusListener.onStatusSuccess(epgCommand, statusCode, statusReason);
            }
        }
    }

    @Override
    public void onCommandError(Command command, Exception exception) {
        if (command instanceof EPGCommand) {
            EPGCommand epgCommand = (EPGCommand) command;
            EPGWrapper wrapper = epgCommand.getWrapper();
            if (statusListener != null) {
                String statusCode = wrapper == null ? null : wrapper.getStatusCode();
                String statusReason = wrapper == null ? null : wrapper.getStatusReason();
                statusListener.onStatusFail(epgCommand, statusCode, statusReason, exception);
            }
        }

    }

    /**
     * Works in two modes. A channel-only reply replaces the channel list and lineup metadata.
     * Otherwise programs are merged into channels the grid already holds, and reply channels the
     * grid does not hold are dropped. With null metadata nothing changes; a channel-only reply
     * with a null channel list also changes nothing, because the else branch skips null as well.
     */
    protected void pushDataToGrid(EPGWrapper wrapper, boolean channelOnly) {
        EPGMetadata meta = wrapper.getMetaData();
        if (null == meta) {
            return;
        }
        EPGProgramGrid grid = getProgramGrid();
        List<EPGChannel> channels = wrapper.getChannelList();
        if (channelOnly && channels != null) {

            grid.addChannels(wrapper.getChannelList());
            grid.setLineupCount(meta.getLineupCount());
            grid.setMaxChannel(meta.getMaxChannel());
            grid.setMinChannel(meta.getMinChannel());
            // The metadata start time is converted from GMT to set-top-box time before it becomes
            // the grid's reference for block marking.
            grid.setStartingTime(getTimeInSTBMillis(meta.getStartTime()));

        } else if (null != channels && !channels.isEmpty()) {
            // clearing the grid if expand list exceeds max limit
            if (programGrid.getNumberOfMarkedBlocks() > 5000) {
                MsvLog.d(TAG, "Clearing the grid.");
                // clearGrid empties every channel's programs and zeroes the block count but keeps
                // the channel list, so the merge below still finds its channels.
                programGrid.clearGrid();
            }

            // Scheduled and conflict flags on every program already in the grid are reset; they
            // stay false until setDvrStatusInGrid runs with action 1.
            programGrid.resetSchedProgram();

            for (EPGChannel ch : channels) {

                // The position found in channelNumbers is valid in channelList because addChannels
                // fills both from the same list. For example, reply channel 5 sitting at index 2
                // merges into channelList.get(2); putAll overwrites programs with equal keys.
                int index = grid.channelNumbers.indexOf(ch.getNumber());
                if (index >= 0) {
                    Map<Long, Program> programMap = grid.channelList.get(index).getProgramMap();
                    programMap.putAll(ch.getProgramMap());
                }
            }
        }
    }

    /**
     * The marked range is the reply's channels counted from the position of its start channel. For
     * example, a start channel at index 10 and a 40-channel reply give indices 10 to 49, over the
     * metadata start to end time converted to set-top-box time. A start channel missing from the
     * list gives -1, which EPGProgramGrid.markBlock ignores.
     */
    protected void markBlocks(EPGCommand command) {
        EPGProgramGrid grid = programGrid;
        if (grid == null) {
            return;
        }
        List<Integer> channelNumbers = grid.channelNumbers;

        if (!channelNumbers.isEmpty()) {
            EPGWrapper wrapper = command.getWrapper();
            EPGMetadata metaData = wrapper.getMetaData();
            if (metaData == null) {
                return;
            }
            List<EPGChannel> channelList = wrapper.getChannelList();

            int start = channelNumbers.indexOf(command.getStartChannel());
            int end = start + channelList.size() - 1;

            long st = getTimeInSTBMillis(metaData.getStartTime());
            long et = getTimeInSTBMillis(metaData.getEndTime());

            grid.markBlock(start, end, st, et);
        }
    }

    protected String getLocation() {
        // "IH" means the device is in home and "OH" means out of home. Without an activation the
        // device is reported as out of home.
        Activation activation = Session.getActivation();
        return activation != null && activation.isDeviceInHome() ? "IH" : "OH";
    }

    protected String getRegionId() {
        Activation session = Session.getActivation();
        if (session != null) {
            return session.getEpgRegion();
        } else {
            return "3415"; // default region
        }
    }

    protected String getDeviceType() {
        return FiosTVApplication.getAppInstance().getFiosEnvironment().getHydraDeviceTypeVal();
    }

    /**
     * The checks run in order: not streaming from cloud gives "VMS" whatever the account flags
     * say; then the pending-install flag gives "EA", then the video-completer flag "TVC",
     * otherwise "REG".
     */
    protected String getStatus() {
        if(!FiosTVApplication.getVMSUserProfile().isStreamingFromCloud()){
            return "VMS";
        }

        if(Session.isERR_ACCOUNT_PENDING_INSTALL_20()){
            return "EA";
        }else if(Session.isERR_ACCOUNT_VIDEO_COMPLETER_23()){
            return "TVC";
        }

        return "REG";
    }

    /**
     * Yields an empty string when the application data object is null.
     */
    protected String getDeviceId() {
        String deviceId = "";
        if(FiosTVApplication.GetMsvAppData()!=null){
            return FiosTVApplication.GetMsvAppData().getDeviceID();
        }
        return deviceId;
    }

    /**
     * A positive startTime is taken as set-top-box time and converted to a GMT calendar; zero or a
     * negative value falls back to Utils.getStartingTime, which DateFormat.format accepts as a
     * Number of epoch milliseconds. The result is 14 digits in yyyyMMddHHmmss, GMT.
     */
    protected String getStartDateTime(long startTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar calendar = null;
        if (startTime > 0) {
            calendar = Utils.getGMTCalendarFromSTB(startTime);
            return format.format(calendar.getTime());
        }

        return format.format(Utils.getStartingTime());
    }

    private long getTimeInSTBMillis(long millis) {
        return Utils.getGMTToSTBMillis(millis);
    }

    @Override
    public void cleanup() {

        // Programs and channels are cleared before the reference is dropped, so anything else
        // still holding this grid sees it empty.
        if (null != programGrid) {
            programGrid.clearGrid();
            programGrid.clearChannelList();
            programGrid = null;
        }
        startTime = 0;
        statusListener = null;
    }

    public void setCerebroChannelNumbers(ArrayList<Integer> channelNumbers) {
        this.cerebroChannelNumbers = channelNumbers;
    }

    public ArrayList<Integer> getCerebroChannelNumbers()
    {
        return cerebroChannelNumbers;
    }

}
