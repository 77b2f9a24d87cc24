/*
 * Runs JSON-over-HTTP requests on background tasks and hands each result back to a
 * ResponseListener through a Handler bound to the thread that built the task. Public entry points
 * set per-instance flags (VMS request type, signature, Twitter auth, encoding), usually stop an
 * earlier task registered under the same name, then build a DownloadJsonTaskAsync and execute it
 * with the URL. When an SSO cookie is needed but not valid, the request is parked in fields, a
 * cookie refresh runs, and onSSOSuccess sends it afterwards. The task performs a GET or POST, maps
 * transport failures and JSON status fields to error objects, and posts the outcome. A static list
 * of live tasks lets callers cancel by command name or all at once.
 */
package com.jalrotor.appcollection.utils.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.GenericResponseListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.GenericResponse;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.manager.TwitterFeedsManager;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.SSOCookieListener;
import com.jalrotor.appcollection.utils.ui.SSOCookieRefreshTask;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VMSConstants;
import com.jalrotor.appcollection.vmsmob.utils.VMSHttpsUtils;
import com.jalrotor.tve.global.session.Biscuit;
import com.jalrotor.tve.global.session.Session;
import com.pelvatix.httpurclconnection.FiOSHTTGET;
import com.pelvatix.httpurclconnection.FiOSHttpResponse;
import com.pelvatix.httpurclconnection.FiOSHttpsUrlConnectionUtils;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadJsonTask implements SSOCookieListener {

    private static final String TAG = DownloadJsonTask.class.getSimpleName();
    private static final String TAG_PROD = "DownloadJsonTask";

    /**
     * Every task adds itself here when constructed and leaves in onPostExecute or when stopped.
     * The list is static, so a stop call on any instance sees tasks from all instances. A
     * copy-on-write list lets the loops in the stop methods walk a snapshot while tasks are added
     * or removed on other threads.
     */
    private static List<DownloadJsonTaskAsync> downloadJosnTaskList = new CopyOnWriteArrayList<>();

    /**
     * listener, url, jsonFormattedRequestBody and commandName hold a request parked while the SSO
     * cookie is refreshed; onSSOSuccess reads them to send it. A second parked request on the same
     * instance overwrites the first one.
     */
    private ResponseListener listener;
    private String url;
    private String jsonFormattedRequestBody;
    private String commandName;
    /**
     * Set by the SSO-aware overloads and handed to the task built in onSSOSuccess; no method here
     * assigns it false, so once true it stays true for later calls on this instance.
     */
    private boolean isSSOCookieRequired;
    /**
     * isVmsBoxApiRequest, isSigRequired, isTwitterAuthRequired and vmsApiRequestType are not
     * copied into the task; the inner class reads them when doInBackground runs, so the latest
     * call on this instance decides them for any of its tasks still running.
     */
    private boolean isVmsBoxApiRequest = false;
    private boolean isTwitterAuthRequired = false;
    private SSOCookieRefreshTask ssoCookieRefreshTask;
    /**
     * When true and the task was built with a signable body, the body's signature is appended as
     * &Sig= before sending; the DS, Hydra and IP-location entry points turn it off.
     */
    private boolean isSigRequired = true;
    /**
     * Only feeds the request sent from onSSOSuccess; a running task uses its own
     * isEncodingRequired field, which is set through its constructor.
     */
    private boolean isEncodingRequired = false;
    private boolean isVTtoken = false;
    /**
     * Values 1 and 2 select the two VMS variants: 2 needs the SSO cookie headers, while 1 gets the
     * device-certificate SSL context, the 401 handling and the out-of-home discovery broadcast.
     */
    private int vmsApiRequestType;

    /**
     * Process the HTTP GET call asynchronously
     *
     * @param inListener
     * @param inURL
     */
    public void processHTTPGetAsync(ResponseListener inListener, String inURL, String inCommandName) {
        // Cancels any running task with the same command name first, so only the latest GET of a
        // command reports back to its listener.
        stopTaskByCommandName(inCommandName);
        // The three-argument constructor leaves the body null and httpRequestType at 1; neither is
        // used on the GET path.
        DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(inListener, MethodType.GET, inCommandName);
        readTwitterTaskAsync.execute(inURL);
    }

    public void processHTTPPostAsyncDS(ResponseListener inListener, String inURL, String inCommandName, String inJsonFormattedRequestBody) {
        // No earlier task is stopped here, so requests sharing a name can run side by side;
        // clearing isSigRequired sends the body without a signature.
        isVmsBoxApiRequest = false;
        isSigRequired = false;
        // The constructor takes the body before the command name, so the value passed as
        // inCommandName is what gets written as the request body, and inJsonFormattedRequestBody
        // is the name the task is tracked and stopped under.
        DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(inListener, MethodType.POST, inCommandName, inJsonFormattedRequestBody, false, "", false);
        readTwitterTaskAsync.execute(inURL);
    }

    /**
     * Process the HTTP POST call asynchronously
     *
     * @param inListener
     * @param inURL
     */

    public void processHTTPPostAsyncHydra(ResponseListener inListener, String inURL, String inCommandName, String inJsonFormattedRequestBody) {
        // Requests sent here go out unsigned and without SSO or VMS headers, since
        // isSSOCookieRequired is passed to the task as false.
        isVmsBoxApiRequest = false;
        isSigRequired = false;
        // Stops the earlier task registered under the same tracking name; the constructor below
        // registers the new task under inJsonFormattedRequestBody, because of its parameter order.
        stopTaskByCommandName(inJsonFormattedRequestBody);
        DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(inListener, MethodType.POST, inCommandName, inJsonFormattedRequestBody, false, "", false);
        readTwitterTaskAsync.execute(inURL);
    }

    public void processHTTPPostAsyncHydraIPlocation(ResponseListener inListener, String inURL, String inCommandName, String inJsonFormattedRequestBody,
                                                    boolean isheaderRequired) {
        isVmsBoxApiRequest = false;
        isSigRequired = false;
        stopTaskByCommandName(inJsonFormattedRequestBody);
        // The extra flag makes the task return a GenericResponse with the response headers, which
        // the handler delivers only to a GenericResponseListener.
        DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(inListener, MethodType.POST, inCommandName, inJsonFormattedRequestBody, false, "", false, isheaderRequired);
        readTwitterTaskAsync.execute(inURL);
    }

    public void processHTTPPostAsyncHydrawithToken(ResponseListener inListener, String inURL, String inCommandName, String inJsonFormattedRequestBody, String token) {
        isVmsBoxApiRequest = false;
        isSigRequired = false;
        stopTaskByCommandName(inJsonFormattedRequestBody);
        // Passing isVTToken as true makes the https path add the Token and AccessPoint headers and
        // force the Content-Type to application/json.
        DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(inListener, MethodType.POST, inCommandName, inJsonFormattedRequestBody, false, token, true);
        readTwitterTaskAsync.execute(inURL);
    }

    public void processHTTPPostAsyncTwitter(ResponseListener inListener, String inURL, String jsonObject, String inCommandName, boolean isAuthRequired, boolean
            isVTToken) {
        // The flag is stored on this instance and stays set for its later tasks; on the https path
        // it adds a Twitter Authorization header in place of the &Sig= signature.
        isTwitterAuthRequired = isAuthRequired;
        stopTaskByCommandName(inCommandName);
        // Here the body and name reach the constructor in its own order. This constructor leaves
        // isJsonObjectPassed false, so no signature is computed even when isTwitterAuthRequired is
        // false.
        DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(inListener, MethodType.POST, jsonObject, isVTToken, inCommandName);
        readTwitterTaskAsync.execute(inURL);
    }

    public void processHTTPPostAsync(ResponseListener inListener, String inURL, String inCommandName, String inJsonFormattedRequestBody) {
        isVmsBoxApiRequest = false;
        // Unlike the Hydra variants this one signs: with isJsonObjectPassed set by the constructor
        // and isSigRequired true, the task appends &Sig= to what it sends, which is the
        // inCommandName value given the constructor's parameter order.
        isSigRequired = true;
        stopTaskByCommandName(inJsonFormattedRequestBody);
        DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(inListener, MethodType.POST, inCommandName, inJsonFormattedRequestBody, false, "",
                false);
        readTwitterTaskAsync.execute(inURL);
    }

    /**
     * Process the VMS DVR HTTP POST async.
     *
     * @param inListener            ResponseListener object.
     * @param inURL                 URL of DVR API.
     * @param inJsonFormattedRequestBody  The request parameters.
     * @param inCommandName         The command name used to track the task.
     * @param inAPIRequestTypeToSend The type of DVR API call.[NB/VMS]
     */
    public void processVMSDvrHTTPPostAsync(ResponseListener inListener, String inURL, String inJsonFormattedRequestBody, String inCommandName, int inAPIRequestTypeToSend) {
        // Marks the instance so the task skips the signature, maps JSON failures through the VMS
        // error table, and picks headers and SSL by vmsApiRequestType.
        isVmsBoxApiRequest = true;
        vmsApiRequestType = inAPIRequestTypeToSend;

        // Only type 2 needs the SSO cookie; for other types the flag keeps whatever value it
        // already had.
        if(inAPIRequestTypeToSend == 2){
            isSSOCookieRequired = true;
        }

        // When the cookie is missing or invalid, the request is parked in fields and
        // SSOCookieRefreshTask starts with this as its listener; the request goes out later from
        // onSSOSuccess, or the parked listener gets ENTITY_IS_NULL if the refresh fails.
        if (inAPIRequestTypeToSend == 2 && !Biscuit.hasValidCookie(FiosTVApplication.getInstance().getApplicationContext())) {
            listener = inListener;
            url = inURL;
            jsonFormattedRequestBody = inJsonFormattedRequestBody;
            commandName = inCommandName;
            ssoCookieRefreshTask = new SSOCookieRefreshTask(FiosTVApplication.getActivityContext(), this);
            // Begin the flow of events for getting the cookie.
            ssoCookieRefreshTask.validate();
        } else {
            stopTaskByCommandName(inCommandName);
            // The cookie is valid or not needed, so the task starts at once; its constructor
            // copies isSSOCookieRequired, which decides whether the cookie headers are sent.
            DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(inListener, MethodType.POST, inJsonFormattedRequestBody, inCommandName, isSSOCookieRequired, "", false);
            readTwitterTaskAsync.execute(inURL);
        }
}

    /**
     * Process the VMS DVR HTTP POST async.
     *
     * @param inListener            ResponseListener object.
     * @param inURL                 URL of DVR API.
     * @param inJsonFormattedRequestBody  The request parameters.
     * @param inCommandName         The command name used to track the task.
     * @param inAPIRequestTypeToSend The type of DVR API call.[NB/VMS]
     * @param isEncodingRequired    if encoding required
     */
    public void processVMSDvrHTTPPostAsync(ResponseListener inListener, String inURL, String inJsonFormattedRequestBody, String inCommandName, int inAPIRequestTypeToSend, boolean isEncodingRequired) {
        isVmsBoxApiRequest = true;
        vmsApiRequestType = inAPIRequestTypeToSend;
        // Stored so that a request replayed from onSSOSuccess is built with the same encoding
        // choice.
        this.isEncodingRequired = isEncodingRequired;
        if(inAPIRequestTypeToSend == 2){
            isSSOCookieRequired = true;
        }

        if (inAPIRequestTypeToSend == 2 && !Biscuit.hasValidCookie(FiosTVApplication.getInstance().getApplicationContext())) {
            listener = inListener;
            url = inURL;
            jsonFormattedRequestBody = inJsonFormattedRequestBody;
            commandName = inCommandName;
            ssoCookieRefreshTask = new SSOCookieRefreshTask(FiosTVApplication.getActivityContext(), this);
            // Begin the flow of events for getting the cookie.
            ssoCookieRefreshTask.validate();
        } else {
            stopTaskByCommandName(inCommandName);
            // This constructor sets the task's own isEncodingRequired, so a 200 body is re-decoded
            // from ISO-8859-1 bytes into UTF-8.
            DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(inListener, MethodType.POST, inJsonFormattedRequestBody, inCommandName, isSSOCookieRequired, isEncodingRequired);
            readTwitterTaskAsync.execute(inURL);
        }
    }

    // Refreshes the SSO cookie first when it is required and not valid
    public void processHTTPPostAsync(ResponseListener inListener, String inURL, String inJsonBodyFormat, String inCommandName, boolean isSSOCookieRequired) {
        if (isSSOCookieRequired && !Biscuit.hasValidCookie(FiosTVApplication.getInstance().getApplicationContext())) {
            listener = inListener;
            url = inURL;
            jsonFormattedRequestBody = inJsonBodyFormat;
            commandName = inCommandName;
            // Stored for onSSOSuccess, which passes it to the rebuilt task so the VZ_SSO_COOKIE
            // header is added.
            this.isSSOCookieRequired = isSSOCookieRequired;
            // The flag may still be set by an earlier VMS request; onSSOSuccess() checks it.
            isVmsBoxApiRequest = false;
            ssoCookieRefreshTask = new SSOCookieRefreshTask(FiosTVApplication.getActivityContext(), this);
            // Begin the flow of events for getting the cookie.
            ssoCookieRefreshTask.validate();
        } else {
            // Cleared on this branch as well, so a task started here is never treated as a VMS
            // request.
            isVmsBoxApiRequest = false;
            stopTaskByCommandName(inCommandName);
            DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(inListener, MethodType.POST, inJsonBodyFormat, inCommandName, isSSOCookieRequired, "", false);
            readTwitterTaskAsync.execute(inURL);
        }
    }

    /**
     * httpRequestType picks the POST headers: 1 sends a form-encoded Content-Type, 2 sends JSON
     * with the Twitter Authorization header, any other value sets neither.
     */
    public void processHTTPPostAsyncWithEntity(ResponseListener inListener, String inURL, String inCommandName, String inJsonFormattedSettings, int httpRequestType) {
        stopTaskByCommandName(inJsonFormattedSettings);
        // The constructor takes the body first, so inCommandName is written as the body and
        // inJsonFormattedSettings becomes the tracking name that the stop call above matches.
        DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(inListener, MethodType.POST, inCommandName, inJsonFormattedSettings, httpRequestType);
        readTwitterTaskAsync.execute(inURL);
    }

    /**
     * Stop the task by command name
     *
     * @param inCommandName
     * @return true if a matching task was found and cancelled
     */
    public static boolean stopTaskByCommandName(String inCommandName) {
        MsvLog.d(TAG, "stopTaskByCommandName(): " + inCommandName);
        boolean returnStatus = false;

        // Only the first task with that command name is stopped, as the loop breaks after it. Each
        // registered task must have a non-null command name, since equals is called on it.
        for (DownloadJsonTaskAsync task : downloadJosnTaskList) {
            if (task.getCommandName().equals(inCommandName)) {
                returnStatus = true;

                // Also stop the matching parse task
                ParseJsonTask.stopTaskByCommandName(inCommandName);

                // Cancel the task
                boolean cancelStatus = task.cancel(true);

                // Remove the task from the list
                downloadJosnTaskList.remove(task);

                // Overwrites the true set above, so a match whose cancel returns false still
                // yields false; no match at all also yields false.
                returnStatus = cancelStatus;
                break;
            }
        }
        return returnStatus;
    }

    /**
     * Stop all task
     */
    public static void stopAllTask() {
        // Also stop all parse tasks
        ParseJsonTask.stopAllTask();

        // Parse tasks are stopped before the download tasks. The loop walks a snapshot and removes
        // nothing, so clear() afterwards empties the list in one step.
        for (DownloadJsonTaskAsync task : downloadJosnTaskList) {
            // Cancel the task
            task.cancel(true);
        }

        // Remove the task from the list
        downloadJosnTaskList.clear();
    }

    /**
     * Callback from SSOCookieRefreshTask: on success it sends the request parked by
     * processVMSDvrHTTPPostAsync or the SSO-aware processHTTPPostAsync from the stored fields; on
     * failure it reports ENTITY_IS_NULL to the parked listener.
     */
    @Override
    public void onSSOSuccess(boolean status) {

        if (status) {
            //Stop the previously running task with the same command name.
            stopTaskByCommandName(commandName);
            // The VMS branch picks the constructor by isEncodingRequired; the two non-encoding
            // calls build the same task, with encoding off and no token.
            if (isVmsBoxApiRequest) {
                if (isEncodingRequired) {
                    DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(listener, MethodType.POST, jsonFormattedRequestBody, commandName, isSSOCookieRequired, isEncodingRequired);
                    readTwitterTaskAsync.execute(url);
                } else {
                    DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(listener, MethodType.POST, jsonFormattedRequestBody, commandName, isSSOCookieRequired,
                            "", false);
                    readTwitterTaskAsync.execute(url);
                }

            } else {
                DownloadJsonTaskAsync readTwitterTaskAsync = new DownloadJsonTaskAsync(listener, MethodType.POST, jsonFormattedRequestBody, commandName, isSSOCookieRequired,
                        "", false);
                readTwitterTaskAsync.execute(url);
            }
        } else {
            // listener is the one parked by the overload that started the refresh; the parked
            // request is not sent in this case.
            listener.onError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
        }
    }

    /**
     * Enum to indicate HTTP GET/POST method
     *
     */
    private enum MethodType {
        GET,
        POST
    }

    /**
     * Private class to handle http call under the background thread
     *
     */
    private class DownloadJsonTaskAsync extends FiOSBackgroundAsyncTask<String, Void, Message> {
        /**
         * Per-task copies of the request. The outer flags described above are read live instead of
         * being stored here.
         */
        private ResponseListener listener;
        private MethodType methodType;
        private String commandName;
        private String jsonStringParameters;
        /**
         * Set just before the connection opens; the logged response time is measured from it.
         */
        private long apiStartTimeStamp = 0;
        private boolean isEncodingRequired = false;
        /**
         * Set when the response's Content-Encoding is gzip, which makes the gzip reader decode the
         * body instead of the plain one.
         */
        private boolean isZippedRequest = false;
		/**
		 * True only for constructors whose body may be signed; it gates the &Sig= append together
		 * with the outer isSigRequired and isVmsBoxApiRequest flags.
		 */
		private boolean isJsonObjectPassed = false;
		/**
		 * The default 1 sends a form-encoded Content-Type on POST; only the constructor used by
		 * processHTTPPostAsyncWithEntity changes it.
		 */
		private int httpRequestType = 1;
        private boolean isSSOCookieRequired;
        private boolean isToken = false;
        /**
         * Selects the GenericResponse result and the direct Message hand-off. doInBackground may
         * clear it when the JSON reports an error, so onPostExecute and handleMessage read it only
         * after the task ends.
         */
        private boolean isHeaderRequired = false;
        /**
         * Filled only on the https path after a 200 in header mode; otherwise a GenericResponse
         * carries null headers.
         */
        private Map<String, List<String>> responseHeaders = null;
        private String token ="";

        /**
         * Created with no Looper, so it binds to the looper of the thread constructing the task,
         * and all listener callbacks run on that thread.
         */
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Object negotiatedObject = null;

                // Mirrors onPostExecute: in header mode the result is the Message's obj, otherwise
                // it sits under the data key of the Bundle.
                if(isHeaderRequired){
                    negotiatedObject = msg.obj;
                }else {
                    // Retrieve the data from the handler message
                    Bundle msgBundle = msg.getData();
                    negotiatedObject = msgBundle.getSerializable("data");
                }
                // Error types are checked before the success cases, so an error object never
                // reaches onSuccess.
                if (negotiatedObject instanceof FiOSServiceException) {
                    listener.onError((FiOSServiceException) negotiatedObject);
                } else if (negotiatedObject instanceof FiosError) {
                    listener.onError((FiosError) negotiatedObject);
                } else if (negotiatedObject != null) {
                    if(isHeaderRequired){
                        // In header mode success goes only to a GenericResponseListener; any other
                        // listener gets no callback at all.
                        if(listener != null && listener instanceof GenericResponseListener){
                            ((GenericResponseListener)listener).onSuccess((GenericResponse) negotiatedObject);
                        }
                    }else {
                        // String.valueOf keeps onSuccess on a String whatever Serializable object
                        // the result is.
                        listener.onSuccess(String.valueOf(negotiatedObject));
                    }
                } else {
                    // A null result, such as the one returned for a URL without http, is reported
                    // here as ENTITY_IS_NULL.
                    listener.onError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
                }
            }
        };

        /**
         * Constructor of DownloadJsonTaskAsync object
         *
         * @param inListener
         * @param inMethodType
         * @param inCommandName
         */
        public DownloadJsonTaskAsync(ResponseListener inListener, MethodType inMethodType, String inCommandName) {
            this.listener = inListener;
            this.methodType = inMethodType;
            // Registering in the static list lets stopTaskByCommandName cancel the task even
            // before it has been executed.
            downloadJosnTaskList.add(this);
            this.commandName = inCommandName;
        }

        /**
         * Constructor of DownloadJsonTaskAsync object
         *
         * @param inListener
         * @param inMethodType
         * @param jsonStringParameters
         * @param inCommandName
         */
        public DownloadJsonTaskAsync(ResponseListener inListener, MethodType inMethodType, String jsonStringParameters, String inCommandName, int httpRequestType) {
            this.listener = inListener;
            this.methodType = inMethodType;
            this.jsonStringParameters = jsonStringParameters;
            this.commandName = inCommandName;
            this.httpRequestType = httpRequestType;
            downloadJosnTaskList.add(this);
        }

        public DownloadJsonTaskAsync(ResponseListener inListener, MethodType inMethodType, String jsonStringParameters, String inCommandName, boolean isSSOCookieRequired, String token, boolean isVTToken) {
            this.listener = inListener;
            this.methodType = inMethodType;
            this.jsonStringParameters = jsonStringParameters;
            this.commandName = inCommandName;
			// Marks the body as signable, so the POST path appends &Sig= unless the outer instance
			// is a VMS request or has isSigRequired off.
			this.isJsonObjectPassed = true;
			this.isSSOCookieRequired = isSSOCookieRequired;
            // isVTToken turns on the Token and AccessPoint headers on the https path; the token
            // string is sent exactly as given.
            this.isToken = isVTToken;
            this.token = token;
            downloadJosnTaskList.add(this);
		}

        public DownloadJsonTaskAsync(ResponseListener inListener, MethodType inMethodType, String jsonStringParameters, String inCommandName, boolean isSSOCookieRequired, String token, boolean isVTToken, boolean isHeaderRequired) {
            this.listener = inListener;
            this.methodType = inMethodType;
            this.jsonStringParameters = jsonStringParameters;
            this.commandName = inCommandName;
            this.isJsonObjectPassed = true;
            this.isSSOCookieRequired = isSSOCookieRequired;
            this.isToken = isVTToken;
            // Header mode: a successful result becomes a GenericResponse with the response headers
            // instead of a plain String.
            this.isHeaderRequired = isHeaderRequired;
            this.token = token;
            downloadJosnTaskList.add(this);
        }

        public DownloadJsonTaskAsync(ResponseListener inListener, MethodType inMethodType, String jsonStringParameters, String inCommandName, boolean isSSOCookieRequired, boolean isEncodingRequired) {
            this.listener = inListener;
            this.methodType = inMethodType;
            this.jsonStringParameters = jsonStringParameters;
            this.commandName = inCommandName;
            this.isJsonObjectPassed = true;
            this.isSSOCookieRequired = isSSOCookieRequired;
            // isToken stays false here; the encoding flag makes a 200 body be re-decoded as UTF-8.
            this.isEncodingRequired = isEncodingRequired;
            downloadJosnTaskList.add(this);
        }

        public DownloadJsonTaskAsync(ResponseListener inListener, MethodType inMethodType, String jsonStringParameters, boolean inIsVTtoken, String inCommandName) {
            this.listener = inListener;
            this.methodType = inMethodType;
            this.jsonStringParameters = jsonStringParameters;
            this.commandName = inCommandName;
            // isJsonObjectPassed stays false for this constructor, so the body is never signed.
            downloadJosnTaskList.add(this);
        }

        /**
         * Runs the request and always returns a Message whose obj is the result: a String or
         * GenericResponse on success, a FiOSServiceException or FiosError on failure, or null for
         * a URL without http. Exceptions never escape; each catch below turns one into an error
         * object.
         */
        @Override
        protected Message doInBackground(String... urls) {
            String responseStr = null;
            // Kept when no response code was read, so an error raised before any reply reports
            // this value as its status text.
            int httpStatusCode = 598;
            Message returnMessageObj = Message.obtain();

            // Checked first so an offline device fails with NO_INTERNET before any connection is
            // opened.
            if(!CommonUtils.isConnectedToInternet()){
                returnMessageObj.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.NO_INTERNET);
                return returnMessageObj;
            }

            // Make sure url is correct
            if (urls[0] != null && !urls[0].contains("http")) {
                // A null obj reaches the handler as null and is reported as ENTITY_IS_NULL. A null
                // URL passes this check and fails inside the try, ending as INVALID_HTTP_RESPONSE.
                returnMessageObj.obj = null;
                return returnMessageObj;
            }

            FiOSHTTGET fiosHTTGetObj = new FiOSHTTGET();
            HttpsURLConnection httpURLConnection = null;
            HttpURLConnection httpConnection = null;
            try {
                String url = urls[0];

                MsvLog.d(TAG, TAG + "::url[" + methodType + "]::" + url);
                MsvLog.d(TAG, "Command[" + commandName + "]::" + url);
                apiStartTimeStamp = System.currentTimeMillis();
                if (methodType == MethodType.GET) {
                    fiosHTTGetObj.openConnection(new URL(url));
                    fiosHTTGetObj.setDefaultHTTPProperties();
                    fiosHTTGetObj.setTimeOut(FiosTVApplication.getConfigNetworkTimeout(), FiosTVApplication.getConfigNetworkTimeout());

                    // Set the cookie when the URL needs the SSO cookie
                    if (FiOSHttpsUrlConnectionUtils.isSSOCookieRequired(url) && !TextUtils.isEmpty(FiOSHttpsUrlConnectionUtils.getCookie())) {
                        fiosHTTGetObj.setRequestProperty("Cookie", FiOSHttpsUrlConnectionUtils.getCookie());
                    }

                    FiOSHttpResponse fiosHTTPResponse = fiosHTTGetObj.readOutput();
                    httpStatusCode = fiosHTTPResponse.getStatusCode();
                    String contentEncoding = fiosHTTGetObj.getHeaderField("Content-Encoding");
                    // The header is read before the body so the matching reader, gzip or plain,
                    // decodes it.
                    if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.equalsIgnoreCase("gzip")) {
                        isZippedRequest = true;
                    }

                    // Any other status is thrown as an IOException carrying the response message;
                    // the IOException catch reports it as INVALID_HTTP_RESPONSE with the status,
                    // so a 404 gives status text 404.
                    if (httpStatusCode == 200) {
                        if(!isZippedRequest){
                            responseStr = FiOSHttpsUrlConnectionUtils.convertInputStreamToString(fiosHTTPResponse.getInputStream());
                        }else{
                            responseStr = FiOSHttpsUrlConnectionUtils.convertZipInputStreamToString(fiosHTTPResponse.getInputStream());
                        }
                    } else{
                        throw new IOException(fiosHTTPResponse.getResponseMessage());
                    }

                    MsvLog.d(TAG, commandName + "::Response time (ms):" + (System.currentTimeMillis() - apiStartTimeStamp));
                } else if (methodType == MethodType.POST) {
                    URL postURL = new URL(url);
                    FiOSHttpResponse response = new FiOSHttpResponse();
                    InputStream inStream = null;
                    DataOutputStream writer = null;
                    byte[] parametersData = null;
                    String authSigToken = "";

                    if (url.toLowerCase().startsWith("http://")) {
                        httpConnection = (HttpURLConnection) postURL.openConnection();
                        httpConnection.setConnectTimeout(FiosTVApplication.getConfigNetworkTimeout());
                        httpConnection.setReadTimeout(FiosTVApplication.getConfigNetworkTimeout());

                        // Same header choice by httpRequestType as in the https branch below.
                        switch (httpRequestType) {
                            case 1:
                                httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                                break;
                            case 2:
                                httpConnection.setRequestProperty("Content-Type", "application/json");
                                httpConnection.setRequestProperty("Authorization", TwitterFeedsManager.sAuthorizationHeader);
                                break;
                            default:
                                break;
                        }

                        // Set the Mediaroom ID
                        String mediaroomId = FiosTVApplication.getAppInstance().getFiosEnvironment().getMediaroomId();
                        if (mediaroomId != null) {
                            httpConnection.setRequestProperty("MEDIAROOM_ID", mediaroomId);
                        }

                        // Accept gzip/deflate encoded responses
                        httpConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                        httpConnection.setDoInput(true);
                        httpConnection.setDoOutput(true);

                        // SSO headers depend on the outer VMS flags: a non-VMS request sends the
                        // cookie as VZ_SSO_COOKIE, a VMS type 2 request sends the user name and
                        // the cookie, and VMS type 1 sends neither.
                        if (isSSOCookieRequired) {
                            if (!isVmsBoxApiRequest) {
                                httpConnection.setRequestProperty("VZ_SSO_COOKIE", FiosTVApplication.GetMsvAppData().getSSOCookie());
                            } else if (vmsApiRequestType == 2) {
                                httpConnection.setRequestProperty("AM_DOTNET_VZID", FiosTVApplication.GetMsvAppData().getUserName());
                                httpConnection.setRequestProperty("Cookie", FiosTVApplication.GetMsvAppData().getSSOCookie());
                            }
                        }

                        // The signature is computed over the body as it stands and then appended,
                        // so a body a=1 is sent as a=1&Sig= followed by the signature.
                        if (jsonStringParameters != null) {
                            if (isJsonObjectPassed && !isVmsBoxApiRequest && isSigRequired) {
                                authSigToken = FiOSURLComposer.getSignatureForAuthenticatedCall(jsonStringParameters);
                                jsonStringParameters += "&Sig=" + authSigToken;
                            }
                        }

                        // This branch always writes a body, so jsonStringParameters must be
                        // non-null here; a null ends in the generic Exception catch as
                        // INVALID_HTTP_RESPONSE.
                        parametersData = jsonStringParameters.getBytes("UTF-8");
                        // Content-Length is the UTF-8 byte count, not the character count: a body
                        // holding one é is one byte longer than its String length.
                        httpConnection.setRequestProperty("Content-Length", "" + Integer.toString(parametersData.length));
                        writer = new DataOutputStream(httpConnection.getOutputStream());
                        writer.write(parametersData);
                        writer.flush();
                        writer.close();

                        // Reading the response code sends the request and waits for the reply, so
                        // it must come after the body is written and closed.
                        response.setStatusCode(httpConnection.getResponseCode());
                        response.setResponseMessage(httpConnection.getResponseMessage());

                        // When the server sent an error body it is used in place of the input
                        // stream; a non-200 status then reaches the throw below without that body
                        // being read.
                        InputStream errInStream = httpConnection.getErrorStream();
                        if (errInStream != null) {
                            response.setInputStream(errInStream);
                        } else {
                            response.setInputStream(httpConnection.getInputStream());
                        }

                        httpStatusCode = response.getStatusCode();
                        MsvLog.d(TAG, " commandName:: " + commandName + "Response: HttpStatusCode... " + httpStatusCode);
                        MsvLog.d(TAG, "Command[" + commandName + "]::" + httpStatusCode);

                        String contentEncoding = httpConnection.getHeaderField("Content-Encoding");
                        if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.equalsIgnoreCase("gzip")) {
                            isZippedRequest = true;
                        }

                        if (httpStatusCode == 200) {
                            if (isZippedRequest) {
                                responseStr = FiOSHttpsUrlConnectionUtils.convertZipInputStreamToString(response.getInputStream());
                            } else {
                                responseStr = FiOSHttpsUrlConnectionUtils.convertInputStreamToString(response.getInputStream());
                            }

                            // Re-decode the response read as ISO-8859-1 into UTF-8
                            if (isEncodingRequired) {
                                // If the reader decoded UTF-8 bytes one character per byte,
                                // ISO-8859-1 maps each character back to its byte, so é read as
                                // the two characters Ã© becomes é again.
                                responseStr = new String(responseStr.getBytes("ISO-8859-1"), "UTF-8");
                            }
                            MsvLog.d(TAG, TAG + "::" + commandName + "::Response time (ms):" + (System.currentTimeMillis() - apiStartTimeStamp));
                        } else {
                            // The numeric status becomes the exception message, and the
                            // IOException catch reports it as INVALID_HTTP_RESPONSE with that
                            // status.
                            throw new IOException(Integer.toString(httpStatusCode));
                        }
                    } else {
                        httpURLConnection = (HttpsURLConnection) postURL.openConnection();
                        httpURLConnection.setConnectTimeout(FiosTVApplication.getConfigNetworkTimeout());
                        httpURLConnection.setReadTimeout(FiosTVApplication.getConfigNetworkTimeout());

                        switch (httpRequestType) {
                            case 1:
                                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                                break;
                            case 2:
                                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                                httpURLConnection.setRequestProperty("Authorization", TwitterFeedsManager.sAuthorizationHeader);
                                break;
                            default:
                                break;
                        }

                        // Set the Mediaroom ID
                        String mediaroomId = FiosTVApplication.getAppInstance().getFiosEnvironment().getMediaroomId();
                        if (mediaroomId != null) {
                            httpURLConnection.setRequestProperty("MEDIAROOM_ID", mediaroomId);
                        }

                        // Accept gzip/deflate encoded responses
                        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");

                        // Set the SSO cookie for https requests
                        if (url.toLowerCase().startsWith("https://")) {
                            // Sent on every https POST that has a cookie, not only SSO requests;
                            // for VMS type 2 the Cookie set further down replaces this value,
                            // since setRequestProperty overwrites.
                            String cookie = FiosTVApplication.GetMsvAppData().getSSOCookie();
                            if (cookie != null && cookie.length() > 0) {
                                httpURLConnection.setRequestProperty("Cookie", cookie);
                            }
                        }
                        httpURLConnection.setDoInput(true);
                        httpURLConnection.setDoOutput(true);

                        // Only VMS type 1 with ENABLE_VMS_SSL_REQUEST gets the SSL context built
                        // from the device certificate; its hostname verifier defers to the default
                        // one, so only the socket factory differs.
                        if (VMSConstants.ENABLE_VMS_SSL_REQUEST && (isVmsBoxApiRequest && vmsApiRequestType == 1)) {
                            VMSHttpsUtils vmsHttpsUtils = VMSHttpsUtils.getInstance(FiosTVApplication.getInstance().getApplicationContext());
                            SSLContext sslContext = vmsHttpsUtils.getHttpClientForSSL("SSLDeviceCert.p12", "KEYSTORE_PASSWORD");
                            httpURLConnection.setHostnameVerifier(new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession sslSession) {
                                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                                }

                            });
                            httpURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                            MsvLog.d(TAG, "SSl Context for NB API");
                        }

                        /**Changes for SSO Cookie Update Need **/
                        if (isSSOCookieRequired) {
                            if (!isVmsBoxApiRequest) {
                                httpURLConnection.setRequestProperty("VZ_SSO_COOKIE", FiosTVApplication.GetMsvAppData().getSSOCookie());
                            } else if (vmsApiRequestType == 2) {
                                httpURLConnection.setRequestProperty("AM_DOTNET_VZID", FiosTVApplication.GetMsvAppData().getUserName());
                                httpURLConnection.setRequestProperty("Cookie", FiosTVApplication.GetMsvAppData().getSSOCookie());
                            }
                        }

                        // Twitter auth takes the place of the signature: with the outer
                        // isTwitterAuthRequired set, the Authorization header is added and no
                        // &Sig= is appended.
                        if (isTwitterAuthRequired) {
                            httpURLConnection.setRequestProperty("Authorization", CommonUtils.getTwitterAuthorizationToken());
                        } else if (jsonStringParameters != null) {
                            if (isJsonObjectPassed && !isVmsBoxApiRequest && isSigRequired) {
                                authSigToken = FiOSURLComposer.getSignatureForAuthenticatedCall(jsonStringParameters);
                                jsonStringParameters += "&Sig=" + authSigToken;
                            }
                        }

                        // Set after the switch above, so application/json here replaces the
                        // form-encoded Content-Type of httpRequestType 1.
                        if (isToken) {
                            httpURLConnection.setRequestProperty("Token", token);
                            String ACCESS_POINT = FiosTVApplication.getAppInstance().getFiosEnvironment().getHydraDeviceTypeVal();
                            httpURLConnection.setRequestProperty("AccessPoint",ACCESS_POINT);
                            httpURLConnection.setRequestProperty("Content-Type", "application/json");
                        }

                        // Unlike the http branch, a null or empty body is skipped and nothing is
                        // written.
                        if (!TextUtils.isEmpty(jsonStringParameters)) {
                            parametersData = jsonStringParameters.getBytes("UTF-8");
                            httpURLConnection.setRequestProperty("Content-Length", "" + Integer.toString(parametersData.length));
                            writer = new DataOutputStream(httpURLConnection.getOutputStream());
                            writer.write(parametersData);
                            writer.flush();
                            writer.close();
                        }

                        // getResponseCode sends the request itself when no body was written.
                        response.setStatusCode(httpURLConnection.getResponseCode());

                        MsvLog.d(TAG, "the response code is " + httpURLConnection.getResponseCode());

                        response.setResponseMessage(httpURLConnection.getResponseMessage());

                        MsvLog.d(TAG, "the response message is " + httpURLConnection.getResponseMessage());

                        // gzip is detected before the error or input stream is picked, and applies
                        // to whichever is read.
                        String contentEncoding = httpURLConnection.getHeaderField("Content-Encoding");
                        if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.equalsIgnoreCase("gzip")) {
                            isZippedRequest = true;
                        }

                        InputStream errInStream = httpURLConnection
                                .getErrorStream();
                        if (errInStream != null) {
                            response.setInputStream(errInStream);
                        } else {

                            inStream = httpURLConnection.getInputStream();
                            response.setInputStream(inStream);
                        }

                        httpStatusCode = response.getStatusCode();
                        MsvLog.d(TAG, "commandName:Response: HttpStatusCode... " + httpStatusCode);

                        // A 401 on a VMS type 1 request returns ERROR_UNAUTHORIZED at once, after
                        // VmsMobilityController shows its message when isStbVMSProvisioned is true
                        // for the selected DVR STB ID; the finally block still disconnects.
                        if(httpStatusCode == 401 && (isVmsBoxApiRequest && vmsApiRequestType  == 1) ) {
                            MsvLog.d(TAG,"401 for NB API");
                            MsvLog.prodLogging(TAG_PROD,"401 for NB:"+commandName);
                            boolean needToUnRegisterStb = VmsMobilityController.getInstance().isStbVMSProvisioned(FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId());
                            if(needToUnRegisterStb){
                                VmsMobilityController.getInstance().showUnathorizedMessage(FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId());
                            }
                            returnMessageObj.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_UNAUTHORIZED);
                            return returnMessageObj;
                        }

                        if (httpStatusCode == 200) {

                            if(!isZippedRequest){
                                responseStr = FiOSHttpsUrlConnectionUtils
                                        .convertInputStreamToString(response.getInputStream());
                            }else{
                                responseStr = FiOSHttpsUrlConnectionUtils.convertZipInputStreamToString(response.getInputStream());
                            }

                            if(isHeaderRequired){
                                responseHeaders = httpURLConnection.getHeaderFields();
                            }
                            // Re-decode the response read as ISO-8859-1 into UTF-8
                            if (isEncodingRequired) {
                                responseStr = new String(responseStr.getBytes("ISO-8859-1"), "UTF-8");
                            }
                            MsvLog.d(TAG, TAG + "::" + commandName + "::Response time (ms):" + (System.currentTimeMillis() - apiStartTimeStamp));
                            MsvLog.d(TAG, "the response string is " + responseStr);

                        } else {
                            // A 500 reply, for example, is thrown as IOException 500 and reported
                            // as INVALID_HTTP_RESPONSE with status text 500.
                            throw new IOException(Integer.toString(httpStatusCode));
                        }
                    }
                } else {
                    // Reached when methodType is neither GET nor POST, such as null; every
                    // constructor sets it.
                    returnMessageObj.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.INVALID_URL_ENCODING);
                    return returnMessageObj;
                }
            } catch (SocketTimeoutException e) {
                /*
                 * If the device is out of home and had no internet connectivity, the box sometime tries to process the event with the local port which can result in few unknown/timeout exceptions.
				 * In that case, we reset the port to -1 and start XMPP discovery again.
				 */
                if (isVmsBoxApiRequest && vmsApiRequestType == 1 && !Session.getActivation().isDeviceInHome()) {
                    // Only VMS type 1 requests out of home send the send_xmpp_discovery_on_timeout
                    // broadcast; other requests just log and fail.
                    MsvLog.d(TAG, "SocketTimeoutException: with NB API in OOH. Reset ports and send XMPP discovery");
                    MsvLog.prodLogging(TAG_PROD, "SocketTimeout for NB:"+commandName);

                    Intent intent = new Intent();
                    intent.setAction("send_xmpp_discovery_on_timeout");
                    FiosTVApplication.getInstance().getApplicationContext().sendBroadcast(intent);
                }

                // Wi-Fi speed and signal are only logged; a failure reading them is swallowed so
                // the timeout result is still returned.
                boolean isConnectedToWiFi = CommonUtils.isConnectedToWiFi();
                if (isConnectedToWiFi) {
                    try {
                        MsvLog.d(TAG, "Wifi getWifiConnectionSpeed:" + CommonUtils.getWifiConnectionSpeed());
                        MsvLog.d(TAG, "Wifi getWiFiSignalInPercentage:" + CommonUtils.getWiFiSignalInPercentage());
                        MsvLog.prodLogging(TAG_PROD, "Wifi getWifiConnectionSpeed:"+CommonUtils.getWifiConnectionSpeed());
                    } catch (Exception exception) {
                        MsvLog.d(TAG, "Exxception getting speed");
                    }
                }

                // Every timeout becomes REQUEST_TIMEOUT with status text 408, whatever
                // httpStatusCode held.
                returnMessageObj.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.REQUEST_TIMEOUT, e, String.valueOf(408));
                return returnMessageObj;
            } catch (IOException e) {
                //Connectivity mode monitoring
                if (e instanceof UnknownHostException) {
                    if (isVmsBoxApiRequest && vmsApiRequestType == 1 && !Session.getActivation().isDeviceInHome()) {
                        MsvLog.d(TAG, "IOException: UnknownHostException with NB API in OOH. Reset ports and send XMPP discovery");
                        Intent intent = new Intent();
                        intent.setAction("send_xmpp_discovery_on_timeout");
                        FiosTVApplication.getInstance().getApplicationContext().sendBroadcast(intent);
                    }
                    returnMessageObj.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.HOST_CONNECTION_UNRESOLVED, e, String.valueOf(300));
                } else if (e instanceof SocketException) {
                    boolean isConnectedToWiFi = CommonUtils.isConnectedToWiFi();
                    if (isConnectedToWiFi) {
                        try {
                            MsvLog.d(TAG, "Wifi getWifiConnectionSpeed:" + CommonUtils.getWifiConnectionSpeed());
                            MsvLog.d(TAG, "Wifi getWiFiSignalInPercentage:" + CommonUtils.getWiFiSignalInPercentage());
                        } catch (Exception exception) {
                            MsvLog.d(TAG, "Exxception getting speed");
                        }
                    }

                    returnMessageObj.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.REQUEST_TIMEOUT, e, String.valueOf(408));
                }  else if (e instanceof SocketTimeoutException) {
                    if (isVmsBoxApiRequest && vmsApiRequestType == 1 && !Session.getActivation().isDeviceInHome()) {
                        MsvLog.d(TAG, "IOException: SocketTimeoutException with NB API in OOH. Reset ports and send XMPP discovery");
                        MsvLog.prodLogging(TAG_PROD, "IO:SocketTimeout for NB:"+commandName);
                        Intent intent = new Intent();
                        intent.setAction("send_xmpp_discovery_on_timeout");
                        FiosTVApplication.getInstance().getApplicationContext().sendBroadcast(intent);
                    }
                    boolean isConnectedToWiFi = CommonUtils.isConnectedToWiFi();
                    if (isConnectedToWiFi) {
                        try {
                            MsvLog.d(TAG, "Wifi getWifiConnectionSpeed:" + CommonUtils.getWifiConnectionSpeed());
                            MsvLog.d(TAG, "Wifi getWiFiSignalInPercentage:" + CommonUtils.getWiFiSignalInPercentage());
                        } catch (Exception exception) {
                            MsvLog.d(TAG, "Exxception getting speed");
                        }
                    }

                    returnMessageObj.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.REQUEST_TIMEOUT, e, String.valueOf(408));
                } else {
                    // Any other IOException, including the non-200 throws above, becomes
                    // INVALID_HTTP_RESPONSE with the last status, which is 598 if none was read.
                    returnMessageObj.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.INVALID_HTTP_RESPONSE, e, String.valueOf(httpStatusCode));
                }
                return returnMessageObj;

            } catch (Exception e) {
                // Runtime failures such as a null body or a failed cast land here with the same
                // error type as an unexpected IOException.
                MsvLog.d("FiosTV", e.getMessage());
                returnMessageObj.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.INVALID_HTTP_RESPONSE, e, String.valueOf(httpStatusCode));
                return returnMessageObj;

            } finally {
                // Runs on every return inside the try, including the 401 and catch returns, so the
                // connection is closed or disconnected in all cases.
                if (methodType == MethodType.GET) {
                    fiosHTTGetObj.closeConnection();
                } else {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
					if (httpConnection != null) {
						httpConnection.disconnect();
					}
                }
            }

            /*
             * Check for JSON error
             */
            JSONObject jsonObj;
            // A 200 body can still carry a failure: it is parsed as JSON, and a StatusCode or
            // errorcode field other than 0 turns the result into an error.
            try {
                jsonObj = new JSONObject(responseStr);
                if (jsonObj.has("StatusCode") && !jsonObj.isNull("StatusCode")) {
                    String returnCode = jsonObj.getString("StatusCode");
                    // StatusCode 0 is success: header mode returns the GenericResponse here,
                    // otherwise control falls through to the plain String at the end.
                    if (returnCode.equalsIgnoreCase("0")) {
                        if (isHeaderRequired) {
                            returnMessageObj.obj = responseFor(responseStr);
                            return returnMessageObj;
                        }
                    } else {
                        // Clearing header mode sends the error through the Bundle path in
                        // onPostExecute, and handleMessage then reads it from there; both paths
                        // end at the same instanceof checks.
                        isHeaderRequired = false;

                        String errorReason = null;
                        if (jsonObj.has("Reason")) {
                            errorReason = jsonObj.getString("Reason");
                        }

                        // VMS requests map ErrorCode through getErrorObjectForVMSRequest and keep
                        // a non-empty Reason; others get INVALID_RETURNCODE with the StatusCode
                        // and Reason.
                        if (isVmsBoxApiRequest) {
                            String errorCode = jsonObj.getString("ErrorCode");
                            if (errorCode == null || errorCode.isEmpty()) {
                                errorCode = "-1";
                            }
                            FiosError fiosError = AppUtils.getErrorObjectForVMSRequest(errorCode);
                            if (!TextUtils.isEmpty(errorReason)) {
                                fiosError.setReason(errorReason);
                            }
                            returnMessageObj.obj = fiosError;
                            MsvLog.prodLogging(TAG_PROD, "NB Failure: sCode:"+returnCode
                                    +";eCode:"+errorCode+" ;rsn"+errorReason
                                    +";cmdName:"+commandName);
                        } else {
                            returnMessageObj.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.INVALID_RETURNCODE, returnCode, errorReason);
                        }
                        return returnMessageObj;
                    }
                }else if (jsonObj.has("errorcode") && !jsonObj.isNull("errorcode")) {
                    String errorCode = jsonObj.getString("errorcode");
                    //No Error case. Http Status = 200, return the response
                    if (errorCode.equalsIgnoreCase("0")) {
                        // errorcode 0 is success and returns the body, wrapped with headers when
                        // they were requested.
                        returnMessageObj.obj = responseFor(responseStr);
                        MsvLog.prodLogging(TAG_PROD, "API Failure: eCode:"+errorCode
                                +";cmdName:"+commandName);
                        return returnMessageObj;
                    }

                    String errorReason = null;
                    if (jsonObj.has("reasonCode")) {
                        errorReason = jsonObj.getString("reasonCode");
                    }

                    // The error object comes from the VMS table or the general table by
                    // isVmsBoxApiRequest; an empty code is looked up as -1, and a non-empty
                    // reasonCode replaces the object's reason.
                    if (isVmsBoxApiRequest) {
                        if (errorCode == null || errorCode.isEmpty()) {
                            errorCode = "-1";
                        }
                        FiosError fiosError = AppUtils.getErrorObjectForVMSRequest(errorCode);
                        if (!TextUtils.isEmpty(errorReason)) {
                            fiosError.setReason(errorReason);
                        }
                        returnMessageObj.obj = fiosError;
                    } else {
                        if (errorCode == null || errorCode.isEmpty()) {
                            errorCode = "-1";
                        }
                        FiosError fiosError = AppUtils.getErrorObject(errorCode);
                        if (!TextUtils.isEmpty(errorReason)) {
                            fiosError.setReason(errorReason);
                        }
                        returnMessageObj.obj = fiosError;
                    }
                    MsvLog.prodLogging(TAG_PROD, "API Failure: reason:"+errorReason+";eCode:"+errorCode
                            +";cmdName:"+commandName);
                    return returnMessageObj;
                }
            } catch (JSONException e) {
                // Not a JSON response; return it as is
            }
            // Reached for JSON without either status field, for StatusCode 0 outside header mode,
            // and for non-JSON bodies such as plain text or a JSON array, all passed on as
            // successful responses.
            returnMessageObj.obj = responseFor(responseStr);
            return returnMessageObj;
        }

        /** The answer as its caller reads it: with the response headers when they are asked for. */
        private Object responseFor(String responseStr) {
            if (!isHeaderRequired) {
                return responseStr;
            }
            GenericResponse genericResponse = new GenericResponse();
            genericResponse.setResponseString(responseStr);
            genericResponse.setResponseHeaders(responseHeaders);
            return genericResponse;
        }

        @Override
        protected void onPostExecute(Message result) {
            // The task leaves the static list before the result is posted, so a stop call made
            // from the listener no longer finds it.
            super.onPostExecute(result);

            //remove this task from list
            downloadJosnTaskList.remove(this);
            if(isHeaderRequired){
                // Header mode passes the Message itself, so the GenericResponse never goes into a
                // Bundle.
                handler.sendMessage(result);
            }else{
                Bundle bundle = new Bundle();
                // The cast requires the result to be Serializable; a null obj is stored as null
                // and reported as ENTITY_IS_NULL.
                bundle.putSerializable("data", (Serializable) result.obj);

                Message msg1 = Message.obtain();
                msg1.setData(bundle);
                handler.sendMessage(msg1);
            }
        }

        public String getCommandName() {
            return commandName;
        }
    }
}
