/*
 * Base class for DRM license handling. It defines the numeric result codes used across license
 * download, device registration, playback and deactivation, declares the license methods that
 * subclasses implement, and holds per-request purchase fields. onHttpAfterLicenseInstallation,
 * available to subclasses, builds an XML event from those fields plus session data in MSVAppData
 * and posts it through sendHttpPostRequest. getDeviceRootedStatus is a static helper that
 * delegates the rooted check to SMDRMManager.
 */
package com.jalrotor.appcollection.mm.drm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.models.ContentDetail;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * providing DRM functions to check/get the license of a content;
 */
public abstract class DRMManager {
    private static final String CLASSTAG = DRMManager.class.getSimpleName();
    /**
     * Both timeouts are 60 000 ms (60 × 1000), and the license report passes them into
     * sendHttpPostRequest.
     */
    public static final int CONNECTION_TIMEOUT = 60 * 1000;
    public static final int SOCKET_TIMEOUT = 60 * 1000;

    //DRM types
    public static final int DRM_SM = 1;
    
    /**
     * Outcomes of a license availability check, where 0 means available.
     */
    public static final int CHECK_LICENSE_AVAILABLE = 0;
    public static final int CHECK_LICENSE_UNAVAILABLE = 1000;

    public static final int DRM_MESSAGE = 999;
    public static final int HTTP_MESSAGE = 999;

    public static final int GET_LICENSE_SUCCESS = 0;
    public static final int GET_LICENSE_FAILED = 1;
    public static final int GET_LICENSE_FILENOTFOUND = 2;
    public static final int GET_LICENSE_CONTENT_FORMAT_NOT_SUPPORTED = 3;
    public static final int GET_LICENSE_INSUFFICIENT_RIGHTS = 5;
    public static final int GET_LICENSE_COMMUNICATE_FAILURE = 6;
    public static final int GET_LICENSE_INVALID_REGISTRATION = 7;
    public static final int GET_LICENSE_NO_ACCESS_RIGHTS = 10;
    public static final int GET_LICENSE_SERVER_ERROR = 12;
    public static final int GET_LICENSE_GENERAL_ERROR = 13;
    public static final int GET_LICENSE_STARTED = 2;	
    public static final int GET_LICENSE_DETECT_ROOTED_DEVICE = 4;

    /**
     * Smart Media specific exception handling for License Download and License Installation
     */
    public static final int GET_LICENSE_SECURITY_THREAT = 11;
    public static final int GET_FAILURE_MSC_EXCEPTION = 8;
    public static final int GET_SD_CARD_NOT_MOUNTED = 9;

    /**
     * Device Registration results
     */
    
    public static final int REGISTER_DEVICE_MESSAGE = 19;
    /**
     * Registration codes run from 19 to 26, above the getLicense codes (0 to 13), so the two sets
     * do not collide.
     */
    public static final int REGISTER_DEVICE_SUCCESS = 20;
    public static final int REGISTER_DEVICE_COMMUNICATION_FAILURE = 21;
    public static final int REGISTER_DEVICE_DETECT_ROOTED_DEVICE = 22;
    public static final int REGISTER_DEVICE_MALFORMEDURL = 23;
    public static final int REGISTER_DEVICE_FAILURE_MSC = 24;
    public static final int REGISTER_DEVICE_SD_CARD_NOT_MOUNTED = 25;
    public static final int REGISTER_DEVICE_GENERAL_ERROR = 26;

    /**
     * Smart Media exception handling for PlayReady Player. e.g.,MP3,MP4 All DRM not HLS
     */
    public static final int PLAY_SUCCESS = 30;
    public static final int PLAY_UNINITIALIZED = 31;
    public static final int PLAY_IO_EXCEPTION = 32;
    public static final int PLAY_INSUFFICIENT_PLAYBACK_RIGHTS = 33;
    public static final int PLAY_DETECT_ROOTED_DEVICE=34;
    public static final int PLAY_SD_CARD_NOT_MOUNTED=35;
    public static final int PLAY_SECURITY_THREAT=36;
    public static final int PLAY_GENERAL_EXCEPTION=37;


    /**
     * Smart Media exception handling for HLS Player.
     */
    public static final int PLAY_HLS_SUCCESS = 40;
    public static final int PLAY_HLS_UNINITIALIZED = 50;
    public static final int PLAY_HLS_INVALID_REGISTRATION = 51;
    public static final int PLAY_HLS_PLAYER_NOT_FOUND_EXCEPTION = 52;
    public static final int PLAY_HLS_INSUFFICIENT_PLAYBACK_RIGHT = 53;
    public static final int PLAY_HLS_COMMUNICATION_MSC_EXCEPTION = 54;
    public static final int PLAY_HLS_SECURITY_THREAT = 55;
    public static final int PLAY_HLS_DETECT_ROOTED_DEVICE = 56;
    public static final int PLAY_HLS_CONTENT_FORMAT_NOT_SUPPORTED = 57;
    public static final int PLAY_HLS_NO_ACCESS_RIGHTS_EXCEPTION = 58;
    public static final int PLAY_HLS_GENERAL_EXCEPTION = 60;

    /**
     * Smart Media Exceptions and MSV exceptions for GetLicense
     */
    public static final int GET_LICENSE_SM_MSV_2038 = 2038;
    public static final int GET_LICENSE_SM_MSV_2040 = 2040;
    public static final int GET_LICENSE_SM_MSV_2044 = 2044;
    public static final int GET_LICENSE_SM_MSV_2045 = 2045;
    public static final int GET_LICENSE_SM_MSV_2046 = 2046;
    public static final int GET_LICENSE_SM_MSV_2047 = 2047;
    public static final int GET_LICENSE_SM_MSV_2048 = 2048;
    public static final int GET_LICENSE_SM_MSV_2049 = 2049;
    public static final int GET_LICENSE_SM_MSV_2052 = 2052;
    public static final int GET_LICENSE_SM_MSV_2054 = 2054;
    public static final int GET_LICENSE_SM_MSV_2054_HLS = 205401;
    public static final int GET_LICENSE_SM_MSV_2065 = 2065;
    public static final int GET_LICENSE_SM_MSV_2066 = 2066;
    public static final int GET_LICENSE_SM_MSV_4013 = 4013;
    public static final int GET_LICENSE_SM_MSV_5057 = 5057;
    public static final int GET_LICENSE_SM_MSV_UNKNOWN = 1000;


    /**
     * Smart Media Exception for DeactivateDevice
     */

    public static final int DEACTIVATE_DEVICE_SUCCESS = 80;
    public static final int DEACTIVATE_DEVICE_UNINITIALIZED = 81;
    public static final int DEACTIVATE_DEVICE_FAILURE = 82;
    public static final int DEACTIVATE_DEVICE_SD_CARD_NOT_MOUNTED = 83;
    public static final int DEACTIVATE_DEVICE_GENERAL_EXCEPTION = 84;
    public static final int UNKNOWN_ERROR = 9000;

    protected static DRMManager smDRMMgr = null;
    protected static DRMManager wmdrmDRMMgr = null;


    /**
     * Identifiers of the current license request. onHttpAfterLicenseInstallation reads product,
     * purchase, media, package type and rental type from these fields, so they must be set before
     * it runs; the user and domain it reports come from MSVAppData instead.
     */
    protected String mUserId = "";
    protected String mDomain = "";
    protected String mProductId = "";
    protected String mPurchaseId = "";
    protected String mMediaID = "";
    protected String mPackageTypeID = "";
    protected String mRentalType = ""; // Optional
    protected boolean mIsSub = false;
    protected String mContentId = "";

    /**
     * Returned by GetResultCode; as an int field it reads 0 until assigned.
     */
    protected int resultCode;

    /**
     * Starts at 1, the value of DRM_SM.
     */
    public int DRMType = 1;

    public abstract void getLicense(String userName,String domain,String productID,String purchaseID,String mediaID,Handler myHandler,String strPackageTypeID,String ePackageTypeID,String ContentID,boolean isSubRequest,String drmDeviceRegistrationID,ContentDetail contentDetail);




    /**
     * Synchronous overload that returns validity directly, unlike the Handler-based overload
     * below.
     */
    public abstract boolean isLicenseValid(String contentId);


    /**
     * Asynchronically check the license status; the result is posted to the given handler.
     *
     * @param contentId the ID of the IPTV content)
     * @param cpe_stbClient the handler which is used to accept the license checking result.
     */
    public abstract void isLicenseValid(String contentId, Handler cpe_stbClient);

    /**
     * Method to return the result code.
     */
    public int GetResultCode(){
        return resultCode;
    }

    /**
     * Method Used to get The status of device either rooted or not.
     */
    public static boolean getDeviceRootedStatus(Context ctx){
        // Starts false and stays false if obtaining the SMDRMManager instance or the check throws,
        // so a failure reads as not rooted.
        boolean isdeviceRooted=false;
        try{

            SMDRMManager smdrmManager= SMDRMManager.getSMDRMManagerInstance(ctx);
            isdeviceRooted=smdrmManager.getDeviceRootedMode(ctx);
        }catch(Exception e){
            MsvLog.e("DRMManager error ib getDeviceRootedValue. error", e.getMessage());
        }
        return isdeviceRooted;
    }

    /**
     * Sending Http post Request and returning input stream
     */
    private InputStream sendHttpPostRequest(String url, String post,int conntimeout,int socTimeout,boolean isPing,int msgToBeWatched) {
        InputStream is = null;
        try {
            // Delegates the POST to FiosWebUtils and unwraps the returned Message. A stream is
            // opened only when its obj is an HttpURLConnection; otherwise the result stays null.
            Message msg = FiosWebUtils.sendHttpPostRequest(url, post,
                    2, null, isPing, false);

            if ( msg.obj instanceof HttpURLConnection ) {
                HttpURLConnection urlConnection = (HttpURLConnection) msg.obj;
                is = urlConnection.getInputStream();
            }
            
            MsvLog.v("FiOS", " DRMManager finished http post call");
        } catch (UnknownHostException uhe) {
            MsvLog.v("FiOS", " DRMManager errorCode:300");
        } catch (SocketTimeoutException e) {
            MsvLog.v("FiOS", " DRMManager errorCode:408");
        } catch (Exception e) {
            MsvLog.v("FiOS", " DRMManager errorCode:598");
        }
        return is;
    }
    /**
     * Reports the catalog license details to MSV
     */
    protected void onHttpAfterLicenseInstallation(boolean canPlayOffLine){
        /*Getting value of play offline to pass the paramenter.*/
        String playOffline = canPlayOffLine ? "Y" : "N"; 
        StringBuffer msg = new StringBuffer("");
        // The endpoint, user name, device ID, domain and transaction ID come from the
        // application-wide MSVAppData, so that session data must be populated before a report is
        // sent.
        MSVAppData msvAppData = FiosTVApplication.GetMsvAppData();
        String strURL = msvAppData.getEnv().getUrlDevicesSrv();

        String strID = msvAppData.getUserName();
        String strDeviceId = msvAppData.getDeviceID();
        String strDomain = msvAppData.getEnv().getDomain();
        String strTransaction = msvAppData.getEnv().getTransactionID();

        // Builds the SETUSERCATALOGLICENSEDETAILS event by string concatenation: a User block and
        // a TransactionInfo block, with the access point fixed at BB001, followed by
        // CatalogLicenseDetails.
        msg.append("<MSVApp>");
        msg.append("<Event>SETUSERCATALOGLICENSEDETAILS</Event>");
        msg.append("<tokenID />");
        msg.append("<User>");
        msg
        .append("<strUserID>" + strID + "</strUserID>");
        msg.append("<strDomain>" + strDomain + "</strDomain>");
        msg.append("</User>");
        msg.append("<TransactionInfo>");
        msg.append("<strTransactionID>" + strTransaction
                + "</strTransactionID>");
        msg.append("<strAccessPoint>BB001</strAccessPoint>");
        msg.append("</TransactionInfo>");
        msg.append("<CatalogLicenseDetails>");
        msg.append("<deviceID>" + strDeviceId + "</deviceID>");
        msg.append("<productID>" + mProductId
                + "</productID>");
        msg.append("<purchaseID>" + mPurchaseId
                + "</purchaseID>");
        msg.append("<mediaID>" + mMediaID + "</mediaID>");

        msg.append("<strPackageTypeID>"
                + mPackageTypeID + "</strPackageTypeID>");

        // A null or empty rental type is sent as DEFAULT; for example, "" yields
        // <eRentalLicenseType>DEFAULT</eRentalLicenseType>.
        if (mRentalType != null && mRentalType.length() > 0) {
            msg.append("<eRentalLicenseType>"
                    + mRentalType + "</eRentalLicenseType>");
        } else {
            msg
            .append("<eRentalLicenseType>DEFAULT</eRentalLicenseType>");
        }
        // Carries the Y/N flag derived from canPlayOffLine; for example, true becomes
        // <strIsLicenseStored>Y</strIsLicenseStored>.
        msg.append("<strIsLicenseStored>" + playOffline
                + "</strIsLicenseStored>");

        msg.append("</CatalogLicenseDetails>");
        msg.append("</MSVApp>");

        // The XML travels as the value of a single form field named strInputXML.
        String strPost = "strInputXML=" + msg.toString();
        MsvLog.v("DRMManager","SERVER Update: url:" + strURL);
        MsvLog.v("DRMManager","SERVER Update: postdata:" + strPost);
        // The return value is not used here, so the outcome of the report is visible only through
        // the log lines in sendHttpPostRequest.
        sendHttpPostRequest(strURL, strPost, DRMManager.CONNECTION_TIMEOUT, DRMManager.SOCKET_TIMEOUT, false, 717);
    }
}
