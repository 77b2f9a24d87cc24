/*
 * Issues guide requests for the subscribed-channels view in the same pattern as the other views:
 * one channel-only request for all channels, then programme requests for caller-chosen ranges.
 * createCommand sends the SUBSCRIBE view name with device, region, location and status from
 * AbstractEPGView and a new transaction id, and each command reports back to this object, which
 * passes results and errors to the superclass.
 */
package com.jalrotor.appcollection.tvlisting.migration.filter;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.tvlisting.migration.EPGCommand;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Session;

public class EPGViewSubscribe extends AbstractEPGView {

    @Override
    public void requestChannels() {
        // A count of 9999 from channel 0 covers the whole lineup in one reply; start time 0 is
        // passed through getStartDateTime before it is sent.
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
                .setView(EPGView.View.SUBSCRIBE.getName());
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

    /**
     * Reads the subscribed channels from the session's activation; when there is no activation it
     * returns an empty string rather than null.
     */
    private String getSubscribeChannelList() {
        Activation activation = Session.getActivation();
        return activation != null ? activation.getSubscribedChannels() : "";
    }

    @Override
    public void cleanup() {
        super.cleanup();
    }

    @Override
    public View view() {
        return EPGView.View.SUBSCRIBE;
    }
}
