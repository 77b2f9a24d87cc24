package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.mm.msv.data.uplynkad.VodPlayUrlObj;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.models.ContentDetail;

/**
 * Asks the playback service for the play URL of a VOD asset (and its ad and session data). The
 * answer is parsed into a VodPlayUrlObj, available through getVodPlayUrlObj() once the listener
 * is told of success. A cancelled command reports nothing.
 */
public class GetVODPlaybackUrlJsonCmd extends Command implements JSONParsingListener {

    private final String mUrl;
    private ContentDetail mProduct;
    private VodPlayUrlObj mVodPlayUrlObj;
    private boolean isCancelled = false;

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            if (!isCancelled) {
                new ParseJsonTask(VodPlayUrlObj.class, GetVODPlaybackUrlJsonCmd.this).execute(response);
            }
        }

        @Override
        public void onError(Exception e) {
            if (!isCancelled) {
                notifyError(e);
            }
        }
    };

    public GetVODPlaybackUrlJsonCmd(CommandListener listener, String url) {
        super(listener);
        this.mUrl = url;
    }

    @Override
    public void execute() {
        new DownloadJsonTask().processHTTPGetAsync(responseListener, mUrl, commandName);
    }

    /**
     * Stops the request and its parsing; the listener hears nothing more from this command.
     */
    public void cancel() {
        isCancelled = true;
        DownloadJsonTask.stopTaskByCommandName(commandName);
        ParseJsonTask.stopTaskByCommandName(commandName);
    }

    public void setProduct(ContentDetail product) {
        this.mProduct = product;
    }

    public VodPlayUrlObj getVodPlayUrlObj() {
        return mVodPlayUrlObj;
    }

    @Override
    public void onParseSuccess(Object object) {
        if (!isCancelled) {
            mVodPlayUrlObj = (VodPlayUrlObj) object;
            notifySuccess();
        }
    }

    @Override
    public void onParseError(Object object, FiOSServiceException exception) {
        if (!isCancelled) {
            notifyError(exception);
        }
    }
}
