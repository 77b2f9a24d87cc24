/*
 * POSTs a caller-supplied request body to a caller-supplied URL, with the XML reply parsed into an
 * SSOSTBHandler that the listener reads through getXmlHandler. A successful download is relayed
 * through an android Handler before notifySuccess, while a failure records a numeric error code on
 * the same SSOSTBHandler and reports the error directly.
 */
package com.jalrotor.appcollection.command.impl;

import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.sso.SSOSTBHandler;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

public class GetSSOSTBListDataCmd extends Command {

    private String mRequestBody;
    /**
     * Class tag
     */
    private final static String CLASSTAG = GetSSOSTBListDataCmd.class.getSimpleName();

    /**
     * Command URL
     */
    private String mUrl;

    /**
     * Xml handler
     */
    private SSOSTBHandler xmlHandler ;

    /**
     * Get SsoStbListDataCmd
     */
    public GetSSOSTBListDataCmd(CommandListener listener, String url, String body,boolean SSOSTATUS) {
        super(listener);
        this.mUrl = url;
        this.mRequestBody=body;
        // Each instance of this command gets its own handler.
        xmlHandler=new SSOSTBHandler();
        MsvLog.d(CLASSTAG,"mUrl: "+mUrl);
    }

    @Override
    public void execute() {
        DownloadXmlTask downloadXmlTask = new DownloadXmlTask();
        // The download receives the current handler object, so a later setXmlHandler does not
        // change which handler a running download fills.
        downloadXmlTask.processHttpPostRequest(responseListener, xmlHandler, mUrl, mRequestBody,false,false, commandName);
    }

    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String response) {
            ssoStbListDataHandler.sendEmptyMessage(0);
        }

        @Override
        public void onError(Exception error) {
            
            // The cast expects every error delivered here to be a FiOSServiceException.
            FiOSServiceException fiosException=(FiOSServiceException)error;
            MsvLog.e(CLASSTAG, "GetSsoStbListDataCmd responseListener failed...." + error.getMessage(), null);
            try{
                xmlHandler.setErrorCode(Integer.parseInt(fiosException.getErrorCode()));
            }
            catch (Exception e){
                // A null or non-numeric error code makes parseInt throw, so 598 is stored instead;
                // for example "404" is stored as 404 and "timeout" as 598.
                xmlHandler.setErrorCode(598);
            }
            
            notifyError(error);
        }
    };

    /**
     * Provide access to xml handler
     */
    public SSOSTBHandler getXmlHandler() {
        return xmlHandler;
    }

    /**
     * Provide access to set xml handler
     */
    public void setXmlHandler(SSOSTBHandler xmlHandler) {
        this.xmlHandler = xmlHandler;
    }

    /**
     * Built with the no-argument constructor, this Handler is bound to the Looper of the thread
     * that created the command, so notifySuccess runs on that thread.
     */
    private final Handler ssoStbListDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifySuccess();
        }
    };







}
