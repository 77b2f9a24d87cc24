/*
 * Sends guide requests for the HD view: requestChannels fetches the channel list in one
 * channel-only command, and requestPrograms fetches programme pages for the caller's channel range
 * and start time. Every command is built by createCommand with a fresh transaction id from the
 * Blackboard and this object as listener, so replies and errors return here and are forwarded to
 * AbstractEPGView.
 */
package com.jalrotor.appcollection.tvlisting.migration.filter;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.tvlisting.migration.EPGCommand;

public class EPGViewHD extends AbstractEPGView{


    @Override
    public void requestChannels() {
        // Start channel 0 with a count of 9999 and start time 0 asks for every channel at once,
        // flagged channel-only.
        EPGCommand command = createCommand(true, 0, 9999, 0, 240);
        command.setListener(this);
        command.execute();
    }

    @Override
    public void requestPrograms(int startChannel, int channelCount, long startDateTime, int duration) {
        EPGCommand command = createCommand(false, startChannel, channelCount, startDateTime, duration);
        command.setListener(this);
        command.execute();
    }

    /**
     * Only the channel-only flag and the paging values differ between calls; device, region,
     * location and status are read from the superclass each time a command is built.
     */
    private EPGCommand createCommand(boolean isChannelRequest, int startChannel, int channelCount, long startDateTime, int duration) {
        return new EPGCommand().setAppVersion(2)
                .setChannelCount(channelCount)
                .setChannelOnly(isChannelRequest)
                .setDeviceId(getDeviceId())
                .setDeviceType(getDeviceType())
                .setDuration(240)
                .setLocation(getLocation())
                .setRegionId(getRegionId())
                .setStartChannel(startChannel)
                .setStartDateTime(getStartDateTime(startDateTime))
                .setStatus(getStatus())
                .setTransactionID(Blackboard.getInstance().getUUID())
                .setView(EPGView.View.HD.getName());
    }


    @Override
    public void onCommandSuccess(Command command) {
        super.onCommandSuccess(command);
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
        return EPGView.View.HD;
    }

}
