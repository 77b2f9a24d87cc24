/*
 * Requests the user's promotions and, when the server reports result code 0, saves the parsed list
 * on the Blackboard. execute records a start time and posts through DownloadXmlTask, which fills
 * promotionXmlHandler. The response listener then hands off to getPromotionHandler, which measures
 * elapsed time, reads the result code and finishes the command. Both the request-failure branch
 * and the handler's exception branch call notifySuccess, never notifyError.
 */
package com.jalrotor.appcollection.command.impl;

import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.mm.msv.data.PromotionsXmlHandler;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.common.TrackingBlackBoard;
import com.jalrotor.appcollection.utils.mm.MsvLog;

@Deprecated
public class GetUserPromotionsCmd extends Command {
    protected static final String CLASSTAG = "GetUserPromotionsCmd";
    private MSVAppData msvAppData = null;
    /**
     * Stays -1 until getPromotionHandler reads the handler's result code.
     */
    private int statusCode = -1;
    private PromotionsXmlHandler promotionXmlHandler = null;
    private long startTime;

    public int getStatusCode() {
        return statusCode;
    }

    public GetUserPromotionsCmd(CommandListener listener) {
        super(listener);
        msvAppData = FiosTVApplication.GetMsvAppData();
        promotionXmlHandler = new PromotionsXmlHandler();
    }

    @Override
    public void execute() {
        startTime = System.currentTimeMillis();
        String url = msvAppData.getEnv().getUrlAccountPromo();
        String postData = UrlComposer.getPostData(31, null);
        MsvLog.v(CLASSTAG, "fetchUserProfile() :: url = " + url);
        MsvLog.v(CLASSTAG, "fetchUserProfile() :: postData = " + postData);

        new DownloadXmlTask().processHttpPostRequest(responseListener,
                promotionXmlHandler, url, postData, false, false, commandName);
    }

    ResponseListener responseListener = new ResponseListener() {
        public void onSuccess(String strResponse) {
            // Posting an empty message moves the result processing onto the thread whose Looper
            // the Handler was created on.
            getPromotionHandler.sendEmptyMessage(0);
        }

        public void onError(Exception exception) {
            notifySuccess();
        }
    };

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the command.
     */
    private final Handler getPromotionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            double executionTime;
            // Elapsed milliseconds become seconds; for example, 2500 ms gives 2.5.
            executionTime = (System.currentTimeMillis() - startTime) / 1000.0;

            // set execution time in tracking Blackboard
            TrackingBlackBoard.getInstance().setTosGetExecutionTime(executionTime);
            try {
                statusCode = promotionXmlHandler.getResultCode();
                MsvLog.i(CLASSTAG, "statusCode is .............." + statusCode);
                // Any nonzero code leaves the Blackboard's list untouched but still finishes with
                // success.
                if (statusCode == 0) {
                    Blackboard.getInstance().setPromotionsList(promotionXmlHandler.getPromotionsList());
                }
                notifySuccess();
            } catch (Exception ex) {
                MsvLog.d(CLASSTAG, ex.getMessage());
                notifySuccess();
            }
        }
    };

}
