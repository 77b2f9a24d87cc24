/*
 * Builds and sends guide requests for the favourites view. Each request is tagged with the
 * FAVORITE view name and the channel list held in paramsString, and the constructor sets type to 1
 * first. Channel loading itself is left to the superclass. When onFavoriteSuccess is called with
 * favourite ids, it lets the superclass handle them and then sends a channel-only request.
 * Programme pages come later through requestPrograms, and results and errors from every command
 * return to this object and go to the superclass.
 */
package com.jalrotor.appcollection.tvlisting.migration.filter;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.tvlisting.migration.EPGCommand;

import java.util.List;

public class EPGViewFavorite extends AbstractFavoriteEPGView{

    public EPGViewFavorite() {
        super();
        type = 1;
    }

    @Override
    public void requestChannels() {
        super.requestChannels();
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
                .setView(EPGView.View.FAVORITE.getName())
                .setChannelList(paramsString);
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
    protected void onFavoriteSuccess(List<Integer> ids, String location) {
        super.onFavoriteSuccess(ids, location);
        // Asks for channels only, from channel 0 with a count of 9999 and start time 0, so the
        // whole favourites lineup comes back in one reply.
        EPGCommand command = createCommand(true, 0, 9999, 0, 240);
        command.setListener(this);
        command.execute();
    }
    @Override
    protected void onFavoriteFail(Exception exception) {
        // The failure is reported with a channel-only command that is built only to describe the
        // request and is never executed; with no status listener the failure is dropped.
        if(statusListener != null){
            statusListener.onStatusFail(createCommand(true, 0, 9999, 0, 0), "Fail", exception.getMessage(), exception);
        }
    }

    @Override
    public void cleanup() {
        super.cleanup();
    }

    @Override
    public View view() {
        return EPGView.View.FAVORITE;
    }

}
