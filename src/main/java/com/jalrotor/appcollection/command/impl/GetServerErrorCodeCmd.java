/*
 * Loads the error message (EUM) lists from two sources: the bundled appEUM.json asset as a
 * fallback, and a network copy fetched from the EUM_URL bootstrap property. execute parses the
 * asset first when either error table is empty, then starts the GET. Both the asset text and the
 * network body go through ParseJsonTask with this command as listener, so the parsed EUM arrives
 * in onParseSuccess. That method hands the main list and the SMB list to saveEUMDetailsInDB under
 * table ids 14 and 25. The download time is recorded in TrackingBlackBoard on both success and
 * failure.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.ErrorCodeItem;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.mm.database.MSVDatabase;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.data.eum.EUM;
import com.jalrotor.appcollection.mm.msv.data.eum.ErrorMessage;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingBlackBoard;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: This class fetches the error messages (EUM) from the server.
 *  When the local error tables are empty, the bundled asset file is parsed instead.
 * 
 */

public class GetServerErrorCodeCmd extends Command implements JSONParsingListener {

    /**
     * Static, and reassigned to the singleton instance on each construction; onParseSuccess uses
     * it to clean the SMB table.
     */
    private static MSVDatabaseAccessLayer dbAccess;
    private static final String EUMJSON = "appEUM.json";
    private AssetManager mAssetManager;
    protected static final String ERRORMSG = "ErrorMessages";
    private List<com.jalrotor.appcollection.mm.msv.data.eum.ErrorMessage> errorMsgList;
    private long startTimeEUMFetech;
    
    public GetServerErrorCodeCmd(CommandListener listener) {
        super(listener);
        dbAccess = MSVDatabaseAccessLayer.getInstance();
        mAssetManager = context.getAssets();
    }

    @Override
    public void execute() {

        if (isEUMDataBaseEmpty()) {
            try {
                // A malformed asset raises JSONException, which is logged, and the network fetch
                // below still starts.
                addDataToDatabase();
            } catch (JSONException e) {
                MsvLog.d("FiosTV", e.getMessage());
            }
        }
        
        String url = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "EUM_URL");
        MsvLog.i(GetServerErrorCodeCmd.class.getSimpleName(), "EUM URL is : " + url);
        startTimeEUMFetech = System.currentTimeMillis();
    	new DownloadJsonTask().processHTTPGetAsync(responseListsner, url, commandName);
    }

    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(String responseList) {
        	// Elapsed milliseconds are converted to seconds, so a 1530 ms call is recorded as
        	// 1.53.
        	double elapsedTime = (System.currentTimeMillis() - startTimeEUMFetech) / 1000.0;
        	TrackingBlackBoard.getInstance().setServerErrorCodeExecutionTime(elapsedTime);
            // A JSON failure is reported to the listener as the error; a null body ends here with
            // no listener callback.
            if (responseList != null) {
                try {
                    JSONObject errorCodeJsonObject = new JSONObject(responseList);
                    new ParseJsonTask(EUM.class, GetServerErrorCodeCmd.this).execute(errorCodeJsonObject.toString());
                    // notifySuccess is called right after ParseJsonTask.execute is invoked,
                    // without waiting for onParseSuccess.
                    notifySuccess();
                } catch (JSONException e) {
                    MsvLog.d("FiosTV", e.getMessage());
                    notifyError(e);
                }
            }
        }

        @Override
        public void onError(Exception error) {
        	double elapsedTime = (System.currentTimeMillis() - startTimeEUMFetech) / 1000.0;
        	TrackingBlackBoard.getInstance().setServerErrorCodeExecutionTime(elapsedTime);
            // The cast expects the download to report failures as FiOSServiceException.
            FiOSServiceException exception = (FiOSServiceException) error;
            
            String errorCodeStr = exception.getErrorCode();
		    // A null code and the code "-1" are not logged to HydraAnalytics; every other code is.
		    if (errorCodeStr != null && !errorCodeStr.equals("-1")) {
		    	HydraAnalytics.getInstance().logErrorMetrics("EUM Call", CommonUtils.getHttpAppendedCode(errorCodeStr));
		    }

            // On failure the asset copy is parsed again if either table is still empty, before the
            // error is reported.
            if (isEUMDataBaseEmpty()) {
                try {
                    addDataToDatabase();
                } 
                catch (JSONException e) {
                   e.printStackTrace();
                }
            }
            notifyError(error);
        }
    };

    private void addDataToDatabase() throws JSONException {
        String response = getDataFromAssetFile();
        // A null asset read, which is returned on IOException, or an empty file skips parsing, so
        // nothing reaches onParseSuccess.
        if (!TextUtils.isEmpty(response)) {
            JSONObject errorCodeJsonObject = new JSONObject(response);
            new ParseJsonTask(EUM.class, this).execute(errorCodeJsonObject.toString());
        }
    }

    /**
     * This method returns Error code string from the assets
     * 
     * @return Error code string
     */
    private String getDataFromAssetFile() {
        String json = null;
        try {
            InputStream is;
            is = mAssetManager.open(EUMJSON);
            int size = is.available();
            byte[] buffer = new byte[size];
            // The bytes are turned into a String with the platform default charset.
            is.read(buffer);
            is.close();
            json = new String(buffer);
        } catch (IOException ex) {
            MsvLog.d("FiosTV", ex.getMessage());
            return null;
        }
        return json;
    }

    @Override
    public void onParseSuccess(Object list) {

        // This call sits outside the try, so an absent main list throws out of onParseSuccess
        // before the SMB list is handled.
        errorMsgList = ((EUM) list).getErrorMessages().getErrorMessage();
        saveEUMDetailsInDB(errorMsgList, 14);
        
        try {
            errorMsgList = ((EUM) list).getSmbErrorMessages().getErrorMessage();
            saveEUMDetailsInDB(errorMsgList, 25);
        } catch (Exception ex) {
            MsvLog.e("FiOS","EUM:: Error saving SMB EUM msgs into Database: " + ex);
            
            //Remove data from SMB error table
            MsvLog.w("FiOS","EUM:: Clean SMB EUM table.");
            // On any failure with the SMB list the SMB table is emptied, which makes
            // isEUMDataBaseEmpty return true so the next execute parses the asset again.
            dbAccess.cleanTable(MSVDatabase.getTableName(25));            
        }
    }

    @Override
    public void onParseError(Object list, FiOSServiceException error) {
    }

    private void saveEUMDetailsInDB(List<com.jalrotor.appcollection.mm.msv.data.eum.ErrorMessage> errorMessagesList, int errorTypeId) {
        List<ErrorCodeItem> errorCodelist;
        Context mContext = FiosTVApplication.getAppContext();
        errorCodelist = new ArrayList<ErrorCodeItem>();

        // Each received message becomes one ErrorCodeItem of code, title and message; a null or
        // empty list instead yields a single item with code "-1" and default text from string
        // resources.
        if (errorMessagesList != null && errorMessagesList.size() > 0) {
            // Build error code items from the received messages
            for (ErrorMessage errorMessage : errorMessagesList) {
                errorCodelist.add(new ErrorCodeItem(errorMessage.getEumAttributes().getErrorCode(), errorMessage.getErrorTitle(),
                        errorMessage.getErrorMessage()));
            }
        } else {
            String title = mContext.getResources().getString(R.string.error_string);
            String defaultErrorMsg = mContext.getResources().getString(R.string.default_error_msg_string);
            errorCodelist.add(new ErrorCodeItem("-1", title, defaultErrorMsg));
        }
        
    }
    
    /**
     * Returns true when the main table (id 14) or the SMB table (id 25) has no name or no rows. It
     * returns false only when both exist and hold rows, and the SMB table is checked only after
     * the main one is found to have rows.
     */
    private boolean isEUMDataBaseEmpty() {
    	String fiosTableName = MSVDatabase.getTableName(14);
        if (fiosTableName == null) {
            return true;
        }
        
        boolean isFiosTableEmpty = MSVDatabase.getInstance().isTableEmpty(fiosTableName); 
     	if (isFiosTableEmpty ) {
     		return true;
     	} else {
     		String smbTableName = MSVDatabase.getTableName(25);
		    if (smbTableName == null) {
		        return true;
		    }
		    
		    return MSVDatabase.getInstance().isTableEmpty(smbTableName); 
     	}
    }
}
