/*
 * Fetches the outage document over HTTP on a background AsyncTask and reports the result to its
 * CommandListener on the main thread. When a stored ETag and a parseable stored outage both exist,
 * the request is conditional, so the server may answer 304. A 200 response stores its ETag and
 * reads the body into responseString, unzipping it with gzip when the header asks for that. The
 * status code travels back in a Message's arg1, and onPostExecute maps 200 and 304 to
 * notifySuccess and anything else to notifyError. After a 304, getResponse returns no body, and
 * the listener falls back to the stored outage.
 */
package com.jalrotor.appcollection.outage;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.pelvatix.httpurclconnection.FiOSHTTGET;
import com.pelvatix.httpurclconnection.FiOSHttpResponse;
import com.pelvatix.httpurclconnection.FiOSHttpsUrlConnectionUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class OutageCommand extends Command {
    private static final String TAG = "OutageCommand";

    private String url;

    private String responseString;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResponse() {
        return responseString;
    }

    public OutageCommand(CommandListener listener) {
        super(listener);
    }

    @Override
    public void execute() {
        new OutageWorkerTask().execute();
    }

    private class OutageWorkerTask extends AsyncTask<String, Void, Message> {
        private final String TAG = OutageWorkerTask.class.getSimpleName();
        @Override
        protected Message doInBackground(String... params) {
            Message message = Message.obtain();
            FiOSHTTGET wget = new FiOSHTTGET();

            try {

                wget.openConnection(new URL(url));
                wget.setDefaultHTTPProperties();
                wget.setTimeOut(FiosTVApplication.getConfigNetworkTimeout(),FiosTVApplication.getConfigNetworkTimeout());
                // The If-None-Match header is sent only when a cached outage can be rebuilt;
                // otherwise a 304 would leave the caller with neither a fresh body nor a stored
                // outage.
                if (!TextUtils.isEmpty(OutageHelper.getETAG()) &&
                        OutageHelper.getOutage() != null) {
                    wget.setRequestProperty("If-None-Match", OutageHelper.getETAG());
                }
                // arg1 holds the HTTP status. Only 200 leads on to reading the body, so 304 and
                // every other status skip straight to closing the connection.
                message.arg1 = wget.readOutput().getStatusCode();
                if(message.arg1 == HttpURLConnection.HTTP_OK) {
                    boolean isCompressionEnabled = "gzip".equalsIgnoreCase(wget.getHeaderField("Content-Encoding"));
                    // Recording the ETag on each 200 lets the next poll ask the server for a 304
                    // when the content has not changed.
                    OutageHelper.setETAG(wget.getHeaderField("Etag"));
                    FiOSHttpResponse response = wget.readOutput();
                    if (response == null) {
                        // 598 is a local code outside both success codes, so onPostExecute reports
                        // it as an error.
                        message.arg1 = 598;
                        message.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                    } else {
                        InputStream stream = response.getInputStream();
                        responseString =
                                FiOSHttpsUrlConnectionUtils.convertInputStreamToString(
                                        isCompressionEnabled ? new GZIPInputStream(stream) : stream);
                    }
                }
            } catch (Exception e) {
                // A malformed URL, a timeout, an I/O failure or a bad gzip stream all end as 598
                // and therefore as an error. The finally block still closes the connection.
                message.arg1 = 598;
                message.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
            } finally {
                wget.closeConnection();
            }
            return message;
        }

        @Override
        protected void onPostExecute(Message message) {
            // A cancelled task reports nothing at all. The exception kept in message.obj is not
            // passed on; the listener always receives an INVALID_HTTP_RESPONSE exception instead.
            if (!isCancelled()) {
                if (message.arg1 != HttpURLConnection.HTTP_OK &&
                        message.arg1 != HttpURLConnection.HTTP_NOT_MODIFIED) {
                    notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.INVALID_HTTP_RESPONSE));
                } else {
                    notifySuccess();
                }
            }
        }
    }
}
