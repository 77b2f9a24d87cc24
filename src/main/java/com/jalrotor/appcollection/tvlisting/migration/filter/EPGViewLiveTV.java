/*
 * Issues the guide requests for the live TV view: a single channel-only request for the full
 * channel list, then programme requests for each range of channels and start time the caller asks
 * for. Both go through createCommand, which stamps the LIVE_TV view name and a new transaction id,
 * and both register this object as listener so results and errors reach AbstractEPGView through
 * the overridden callbacks.
 */
package com.jalrotor.appcollection.tvlisting.migration.filter;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.tvlisting.migration.EPGCommand;

public class EPGViewLiveTV extends AbstractEPGView {

    @Override
    public void requestChannels() {
        EPGCommand command = createCommand(true, 0, 9999, 0, 240);
        command.setListener(this);
        command.execute();
    }

    @Override
    public void requestPrograms(int startChannel, int channelCount, long startDateTime, int duration) {
        // Sends chonly false so programmes are requested, with startChannel and channelCount
        // choosing the page of channels.
        EPGCommand command = createCommand(false, startChannel, channelCount, startDateTime, duration);
        command.setListener(this);
        command.execute();
    }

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
                .setView(EPGView.View.LIVE_TV.getName());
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

    /**
     * Names the same view that createCommand sends, LIVE_TV, so the view and its requests agree.
     */
    @Override
    public View view() {
        return EPGView.View.LIVE_TV;
    }

}
