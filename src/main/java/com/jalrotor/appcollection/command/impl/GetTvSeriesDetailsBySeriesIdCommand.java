/*
 * Fetches series-level details for a TV series ID and returns them as a ContentDetail. The
 * constructor builds the form parameters, including a token generated at construction time, and
 * execute posts them asynchronously through DownloadJsonTask. The response listener extracts
 * ODAssetDetails.Content and hands it to ParseJsonTask to be mapped as a MyLibraryProduct.
 * onParseSuccess converts that object with ContentDetailConverter and then notifies success.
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
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.models.ContentDetail;
import com.jalrotor.tve.models.ContentDetailConverter;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTvSeriesDetailsBySeriesIdCommand extends Command implements JSONParsingListener {
    /**
     * Insertion-ordered, so the request body keeps the parameter order set in the constructor.
     */
    protected LinkedHashMap<String, Object> mKeyValuePairs = new LinkedHashMap<String, Object>();
    private ContentDetail libraryProduct;
    private String mContentType;

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public GetTvSeriesDetailsBySeriesIdCommand(String uri, CommandListener listener, String seriesId, String brand) {
        super(listener);
        this.mKeyValuePairs.put("ContentType", "TVS");
        this.mKeyValuePairs.put("DeviceId", ApiConfig.getDeviceId(this.context));
        this.mKeyValuePairs.put("DeviceTypeId", ApiConfig.getDeviceType(this.context));
        this.mKeyValuePairs.put("SeriesID", seriesId);
        this.mKeyValuePairs.put("brnd", brand);
        this.mKeyValuePairs.put("compver", FiosTVApplication.getAppContext().getResources().getString(R.string.compver));
        // The token is generated once here, so execute sends the token from construction time even
        // if the command runs later.
        this.mKeyValuePairs.put("Token", CommonUtils.generateToken(FiosTVApplication.getAppContext()));
        mUri = uri;
    }

    private String mUri;
    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(String responceData) {
            try {
                // Both nested lookups throw JSONException when their object is missing, which
                // routes the response to notifyError; only the inner "Content" object is passed to
                // the parser.
                JSONObject jobj = new JSONObject(responceData);
                jobj = jobj.getJSONObject("ODAssetDetails");
                jobj = jobj.getJSONObject("Content");
                ParseJsonTask parser = new ParseJsonTask(MyLibraryProduct.class, GetTvSeriesDetailsBySeriesIdCommand.this);
                parser.execute(jobj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                notifyError(e);
            }
        }

        @Override
        public void onError(Exception e) {
            notifyError(e);
        }
    };

    @Override
    public void execute() {
        String requestData = FiOSURLComposer.generateNameValuePairString(mKeyValuePairs);
        DownloadJsonTask download = new DownloadJsonTask();

        download.processHTTPPostAsync(responseListsner, mUri, requestData, commandName, true);
    }

    /**
     * @return the libraryProduct
     */
    public ContentDetail getLibraryProduct() {
        return libraryProduct;
    }

    /**
     * @param mLibraryProduct    the libraryProduct to set
     */
    public void setLibraryProduct(ContentDetail mLibraryProduct) {
        this.libraryProduct = mLibraryProduct;
    }

    @Override
    public void onParseSuccess(Object data) {
        // The parsed MyLibraryProduct is converted before it is stored, so getLibraryProduct
        // returns a ContentDetail that is already set when the listener is notified.
        this.libraryProduct = ContentDetailConverter.convertMyLibraryProduct((MyLibraryProduct) data);
        this.notifySuccess();
    }

    @Override
    public void onParseError(Object object, FiOSServiceException ose) {
        this.notifyError(ose);
    }
}
