/*
 * Unfiltered guide view that builds each EPGCommand from the AbstractEPGView request getters with
 * view name "ALL" and itself as listener. requestChannels sends a channel-only request, and
 * requestPrograms sends program requests for a page of channels. After a channel-only success, the
 * superclass fills the grid and this class then stores the channel numbers from TVListingFetcher.
 * cancelCommand does nothing.
 */
package com.jalrotor.appcollection.tvlisting.migration.filter;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.tvlisting.migration.EPGCommand;
import com.jalrotor.tve.connectivity.epg.TVListingFetcher;

public class EPGViewAll extends AbstractEPGView {

    @Override
    public void requestChannels() {
        // The channel-only request starts at channel 0 with a count of 9999; a start time of 0
        // makes getStartDateTime fall back to Utils.getStartingTime.
        int startChannel = 0;
        int numberOfChannel = 9999;
        long startTime = 0;
        int duration = 240;
        boolean requestForChannelsOnly = true;

        // Executing the command
        EPGCommand channelCommand = createCommand(requestForChannelsOnly, startChannel, numberOfChannel, startTime,
                duration);
        channelCommand.setListener(this);
        channelCommand.execute();
    }

    @Override
    public void requestPrograms(int startChannel, int numberProgramsPerChannel, long startTimeGMT, int durationInMinutes) {
        boolean requestForChannelsOnly = false;
        EPGCommand programCommand = createCommand(requestForChannelsOnly, startChannel, numberProgramsPerChannel,
                startTimeGMT, durationInMinutes);
        programCommand.setListener(this);
        programCommand.execute();
    }

    // the request duration is always 240 minutes, whatever durationInMinutes says
    private EPGCommand createCommand(boolean requestForChannelsOnly, int startChannel, int channelCount,
                long startTimeGMT, int durationInMinutes) {

        // Each command gets a fresh transaction id from Blackboard, and the start time goes
        // through getStartDateTime, so 0 yields the default starting time.
        return new EPGCommand().setAppVersion(2).setChannelCount(channelCount).setChannelOnly(requestForChannelsOnly)
                        .setDeviceId(getDeviceId()).setDeviceType(getDeviceType()).setDuration(240)
                        .setLocation(getLocation()).setRegionId(getRegionId()).setStartChannel(startChannel)
                        .setStartDateTime(getStartDateTime(startTimeGMT)).setStatus(getStatus())
                        .setTransactionID(Blackboard.getInstance().getUUID()).setView(EPGView.View.ALL.getName());
    }

    @Override
    public void onCommandSuccess(Command command) {
        super.onCommandSuccess(command);
        // The cast assumes an EPGCommand. Because super runs first, the cerebro channel numbers
        // are stored after the grid already holds the new channels.
        EPGCommand epgCommand = (EPGCommand) command;

        if (epgCommand.isChannelOnly()) {
            setCerebroChannelNumbers(TVListingFetcher.getEpgChannelNumbers());
        }
    }

    @Override
    public void onCommandError(Command command, Exception exception) {
        super.onCommandError(command, exception);

    }

    @Override
    public void cancelCommand() {

    }

    @Override
    public void cleanup() {
        super.cleanup();
    }

    @Override
    public View view() {
        return View.ALL;
    }

}
