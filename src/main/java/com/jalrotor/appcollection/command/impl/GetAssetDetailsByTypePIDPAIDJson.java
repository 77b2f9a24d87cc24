/*
 * Fetches the details of one on-demand asset by posting form-encoded parameters to the URL given
 * to the constructor. The reply's "Content" object is parsed into a library product and converted
 * to a content detail. The constructor fills the ordered parameter map, and execute() posts it
 * asynchronously. The response listener checks StatusCode and hands the content to a background
 * ParseJsonTask, which calls onParseSuccess or onParseError. onParseSuccess converts the result,
 * normalizes its duration to minutes and then reports success, so getLibraryProduct is meaningful
 * only after that callback.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.mm.msv.data.MyLibraryProduct;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.models.ContentDetail;
import com.jalrotor.tve.models.ContentDetailConverter;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAssetDetailsByTypePIDPAIDJson extends Command implements JSONParsingListener {
    public static final String DeviceID = "DeviceID";
    public static final String DeviceTypeID = "DeviceTypeID";
    public static final String PAID = "PAID";
    public static final String PID = "PID";
    public static final String Sig = "Sig";
    public static final String PageNumber = "PageNumber";

    public static final String ContentType = "ContentType";

    private String mContentType;
    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    /**
     * Insertion-ordered, so parameters are serialized in the order they are put; PAID, PID and
     * brnd are added only when their arguments are non-null.
     */
    LinkedHashMap<String, Object> mKeyValuePairs = new LinkedHashMap<String, Object>();
    private String mUri;
    private ContentDetail libraryProduct;

    public GetAssetDetailsByTypePIDPAIDJson(String sig, String pageNumber, String pid, String paid, String contentType, String deviceID, String deviceTypeID, String url, CommandListener listener , String cid, String brand) {
        super(listener);
        this.mContentType = contentType;
        mKeyValuePairs.put("CID",cid);
        mKeyValuePairs.put(ContentType, contentType);
        mKeyValuePairs.put(DeviceID, ApiConfig.getDeviceId(context));
        mKeyValuePairs.put(DeviceTypeID, ApiConfig.getDeviceType(context));
        if (paid != null) mKeyValuePairs.put(PAID, paid);
        if (pid != null) mKeyValuePairs.put(PID, pid);
        if (brand != null) mKeyValuePairs.put("brnd",brand);

        mKeyValuePairs.put("compver", FiosTVApplication.getAppContext().getResources().getString(R.string.compver));
        mKeyValuePairs.put("apiver","1.0");

        this.mUri = url;
    }

    @Override
    public void execute() {
        // Serializes the map into the POST body; the reply arrives asynchronously on
        // responseListsner, not in this method.
        String contentString = FiOSURLComposer.generateNameValuePairString(mKeyValuePairs);

        DownloadJsonTask download = new DownloadJsonTask();
        download.processHTTPPostAsync(responseListsner, mUri, contentString, commandName, true);
    }

    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jasonobj;
                JSONObject content;
                // The reply must hold a top-level "ODAssetDetails" object; a missing key or
                // malformed JSON throws JSONException, which is reported through notifyError like
                // a non-zero StatusCode.
                jasonobj = new JSONObject(response).getJSONObject("ODAssetDetails");
                if (jasonobj.getInt("StatusCode") == 0){
                    content = jasonobj.getJSONObject("Content");
                    // Parsing runs in ParseJsonTask with this command as listener, so completion
                    // is signalled later through onParseSuccess or onParseError.
                    new ParseJsonTask(MyLibraryProduct.class, GetAssetDetailsByTypePIDPAIDJson.this).execute(new String[]{content.toString()});
                } else {
                    notifyError(new Exception("status susccess but data absent"));
                }

            } catch (JSONException e) {
                notifyError(new Exception("status susccess but data absent"));
            }
        }

        @Override
        public void onError(Exception e) {
            notifyError(e);
        }
    };

    public ContentDetail getLibraryProduct() {
        return libraryProduct;
    }

    public void setLibraryProduct(ContentDetail libraryProduct) {
        this.libraryProduct = libraryProduct;
    }

    @Override
    public void onParseSuccess(Object object) {
        // Converts the parsed MyLibraryProduct into the ContentDetail returned by
        // getLibraryProduct; the duration fix below edits this converted object in place.
        libraryProduct = ContentDetailConverter.convertMyLibraryProduct((MyLibraryProduct) object);

        try{
            if (libraryProduct != null && libraryProduct.getDuration() != null){
                // A value with a colon is handed to CommonUtils.getDurationInMins; any other value
                // is treated as whole seconds and divided by 60 with truncation, e.g. "5430"
                // becomes "90" and "89" becomes "1".
                if(libraryProduct.getDuration().contains(":")){
                    String rumtimewithMin = CommonUtils.getDurationInMins(libraryProduct.getDuration());
                    libraryProduct.setDuration(rumtimewithMin);
                }
                else {
                    // duration given in seconds, stored in minutes
                    int duraionInSec = Integer.parseInt(libraryProduct.getDuration())/60;
                    libraryProduct.setDuration(duraionInSec+"");
                }
            }

        }catch (NumberFormatException e) {
            // When the duration is not a number, setDuration is never reached, so the original
            // string stays in place and the failure is only logged.
            MsvLog.e("GetAssetDetailsByTypePIDPAIDJson","Error while setting runtime of assset",e);
        } catch (Exception e) {
            MsvLog.e("GetAssetDetailsByTypePIDPAIDJson","Error while setting runtime of assset",e);
        } finally {
            // Runs in finally, so success is reported even when the conversion returned null or
            // the duration step threw.
            notifySuccess();
        }

    }

    @Override
    public void onParseError(Object object, FiOSServiceException exception) {
        notifyError(exception);
    }
}
