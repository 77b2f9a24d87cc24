/*
 * Runs one HTTP request on a background thread and reports the outcome through an
 * OnNetworkResponseListener, keeping a disk cache of responses in the app's private files
 * directory. Callers set the url, method, body, headers, return type and cache lifetime through
 * setters or a legacy doX method. Then execute or the doX method starts a new Thread on this
 * object, whose run first looks in the cache and only goes to the network on a miss. Cached bodies
 * live in files named by random UUIDs, and a static url-to-file-name Hashtable, serialized to its
 * own file and guarded by the class lock, is shared by every instance. The static login and update
 * helpers issue their own one-off requests and never touch the cache.
 */
package com.cytetor.network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cytetor.core.CytetorSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkHandler implements Runnable
{
    //Types of http requests
    public static final int METHOD_POST = 0;
    /**
     * run treats any method value other than POST, PUT and DELETE, such as METHOD_GET or an
     * unknown number, as a GET; only POST and PUT attach mBody.
     */
    public static final int METHOD_DELETE = 1;
    public static final int METHOD_GET = 2;
    public static final int METHOD_PUT = 3;


    //Way to process the request
    public static final int RETURNTYPE_JSONOBJECT = 0;
    public static final int RETURNTYPE_STRING = 1;
    /**
     * In run, STRING hands the raw text to onStringResponse, FILE streams the body into a cache
     * file and hands over that File, and JSONOBJECT, the default, parses the text into a
     * JSONObject unless it begins with '['.
     */
    public static final int RETURNTYPE_FILE = 2;

    // legacy return type names
    @Deprecated
    public static final String RETURN_TYPE_PARSER = "ReturnParser";
    /**
     * The legacy doGet and doDelete overloads map these names by equals: ReturnFile selects
     * RETURNTYPE_FILE, ReturnParser selects RETURNTYPE_STRING, and any other string, such as
     * "json", selects RETURNTYPE_JSONOBJECT.
     */
    @Deprecated
    public static final String RETURN_TYPE_FILE = "ReturnFile";

    // content types
    public static final String CONTENTTYPE_JSON = "application/json";
    /**
     * Set by both doXMLPost variants; execute keeps whatever setContentType left, which defaults
     * to JSON.
     */
    public static final String CONTENTTYPE_XML = "application/soap+xml; charset=utf-8";

    private static final String LOGTAG = "NetworkHandler";
    /**
     * The request target, and also the cache key whenever mCacheUrl is null; removeFromCache calls
     * in run always use this url.
     */
    private String mUrl;
    private String mQueryUrl;
    /**
     * When non-null, run reads and, in the text modes, writes the cache under this url instead of
     * mUrl; run sets it back to null after a JSON-mode response, so later runs of the same
     * instance key by mUrl.
     */
    private String mCacheUrl;
    /**
     * Each pair becomes one request header, added in list order; null or an empty list means no
     * extra headers.
     */
    private ArrayList<BasicNameValuePair> mHeaders;
    /**
     * Cache lifetime in seconds: a negative value skips the age check so a cached copy never
     * expires, a positive value rejects copies older than that, and zero is traced in
     * retrieveURLCache.
     */
    private int mCacheExpirationSeconds = 0;
    private int mMethod=METHOD_GET;
    /**
     * Echoed back with each success callback so one listener can tell requests apart; in JSON mode
     * a nonzero token also changes the parse error code.
     */
    private int mToken;
    private OnNetworkResponseListener mListener;
    private Thread mNetworkingThread;
    private int mReturnType = RETURNTYPE_JSONOBJECT;
    private String mContentType = CONTENTTYPE_JSON;
    private String mBody;
    /**
     * Milliseconds, used for both the connect timeout and the socket timeout; 30 seconds by
     * default.
     */
    private int mTimeoutLength = 1000 * 30;
    Context mContext = null;
    /**
     * Set by cancel and checked just before each listener callback; it does not stop the request,
     * the text-mode cache writes or the cache removals, it only silences the listener.
     */
    private boolean mCanceled = false;

    public NetworkHandler(Context context)
    {
        mContext = context;
    }

    /**
     * Only sets the flag and nothing clears it, so a cancelled instance stays silent on later runs
     * as well.
     */
    public void cancel()
    {
        mCanceled = true;
    }

    /**
     * Maps url to cache file name for all instances; null until first loaded from
     * CACHE_HASHTABLE_FILENAME by getURLKey or saveURLKey, which touch it only while holding the
     * NetworkHandler class lock.
     */
    private static Hashtable<String, String> sCacheHashtable = null;

    private static final String CACHE_HASHTABLE_FILENAME = "cache_hashtable";

    /**
     * The cache lookup picks the text or file reader by return type and prefers mCacheUrl over
     * mUrl; a hit is delivered with no network traffic. Exceptions not caught inside, including a
     * RuntimeException thrown by a listener callback, land in the catch blocks at the end, which
     * report an error and drop the mUrl cache entry, so a listener can get onNetworkError after a
     * success callback.
     */
    @Override
    public void run()
    {
        try
        {
            HttpClient httpClient = null;
            String resultString = null;
            File resultFile = null;

            // The same mTimeoutLength bounds both the connection attempt and each wait for data on
            // the socket.
            final HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, mTimeoutLength);
            HttpConnectionParams.setSoTimeout(httpParameters, mTimeoutLength);
            httpClient = new DefaultHttpClient(httpParameters);
            if (mReturnType != RETURNTYPE_FILE)
            {
                if (mCacheUrl != null)
                {
                    resultString = retrieveURLCache(mCacheUrl, mCacheExpirationSeconds);
                } else
                {
                    resultString = retrieveURLCache(mUrl, mCacheExpirationSeconds);
                }
            } else
            {
                if (mCacheUrl != null)
                {
                    resultFile = retrieveURLCacheAsFile(mCacheUrl, mCacheExpirationSeconds);
                } else
                {
                    resultFile = retrieveURLCacheAsFile(mUrl, mCacheExpirationSeconds);
                }
            }

            // In file mode resultString stays null, so this branch is only taken for STRING or
            // JSONOBJECT with a valid cached copy.
            if (resultString != null)
            {
                if (CytetorSDK.LogNetworkResponses)
                {
                    CytetorSDK.logLargeDebugText(0, LOGTAG, "Found cached response at: " + mUrl + "\n" + resultString);
                }
                if (mReturnType == RETURNTYPE_STRING)
                {
                    if(!mCanceled)
                        mListener.onStringResponse(resultString, mToken);
                } else
                {
                    // Cleared so that a later run of this instance reads and writes the cache
                    // under mUrl.
                    mCacheUrl = null;
                    try
                    {
                        // A body starting with '[', such as "[1,2]", is handed over as a string
                        // because JSONObject holds only objects; any other text must parse as an
                        // object.
                        if (resultString.startsWith("["))
                        {
                            Log.w(LOGTAG, "Response starts with '[' treating as a json array and giving the whole string");
                            if(!mCanceled)
                                mListener.onStringResponse(resultString, mToken);
                        } else
                        {
                            JSONObject json = new JSONObject(resultString);
                            if(!mCanceled)
                                mListener.onJSONResponse(json, mToken);
                        }
                    } catch (JSONException ex)
                    {
                        // The cached text is not valid JSON, so its file is deleted before
                        // reporting; the next run then misses and fetches again.
                        this.removeFromCache(mUrl);
                        if(!mCanceled)
                            mListener.onNetworkError(OnNetworkResponseListener.ERROR_INVALID_JSON, ex);
                        Log.e(LOGTAG, "Exception while parsing JSON from the server", ex);
                    }
                }
            } else if (resultFile != null && mReturnType == RETURNTYPE_FILE)
            {
                // Reached only in FILE mode when the cached file passed the age check.
                if (CytetorSDK.LogNetworkResponses)
                {
                    CytetorSDK.logLargeDebugText(0, LOGTAG, "Found cached file at: " + mUrl);
                }
                try
                {
                    if(!mCanceled)
                        mListener.onFileResponse(resultFile, mToken);
                } catch (Exception ex)
                {
                    // The cached file is discarded if the listener throws while handling it, and
                    // the error is reported with code 2.
                    this.removeFromCache(mUrl);
                    if(!mCanceled)
                        mListener.onNetworkError(2, ex);
                    Log.e(LOGTAG, "Exception while parsing JSON from the server", ex);
                }
            } else
            {
                // Cache miss: build the request for mMethod and send it.
                HttpRequestBase request = null;
                if (mMethod == METHOD_POST)
                {
                    request = new HttpPost(mUrl);
                    HttpPost p = (HttpPost) request;
                    try
                    {
                        // The body goes into a StringEntity with the library's default encoding
                        // and the configured content type.
                        StringEntity se = new StringEntity(mBody);
                        se.setContentType(mContentType);
                        p.setEntity(se);
                    } catch (UnsupportedEncodingException e)
                    {
                        // The listener gets code 2, the mUrl cache entry is dropped, and return
                        // skips sending the request.
                        Log.e(LOGTAG, "Exception while creating post entity", e);
                        if(!mCanceled)
                            mListener.onNetworkError(2, e);
                        this.removeFromCache(mUrl);
                        return;
                    }
                } else if (mMethod == METHOD_PUT)
                {
                    request = new HttpPut(mUrl);
                    HttpPut p = (HttpPut) request;
                    try
                    {
                        StringEntity se = new StringEntity(mBody);
                        se.setContentType(mContentType);
                        p.setEntity(se);
                    } catch (UnsupportedEncodingException e)
                    {
                        Log.e(LOGTAG, "Exception while creating put entity", e);
                        if(!mCanceled)
                            mListener.onNetworkError(2, e);
                        this.removeFromCache(mUrl);

                        return;
                    }
                } else if (mMethod == METHOD_DELETE)
                {
                    request = new HttpDelete(mUrl);
                } else
                {
                    request = new HttpGet(mUrl);
                }
                // Headers are added rather than set, so a name listed twice is sent twice.
                if (mHeaders != null && mHeaders.size() > 0)
                {
                    for (BasicNameValuePair p : mHeaders)
                    {
                        request.addHeader(p.getName(), p.getValue());
                    }
                }

                if (CytetorSDK.LogNetworkRequests)
                {
                    for (Header h : request.getAllHeaders())
                    {
                        CytetorSDK.logLargeDebugText(0, LOGTAG, "Header - " + h.getName() + ":" + h.getValue());
                    }
                }
                HttpResponse httpResp = null;
                // Blocks this worker thread until the response arrives or a timeout ends the wait.
                httpResp = httpClient.execute(request);
                HttpEntity entity = httpResp.getEntity();

                // Text mode checks statuses itself, so only 200 and 201 count as success; a 204 or
                // 302, for example, ends as ERROR_UNKNOWN here, while errorCodeForStatus would let
                // both through.
                if (mReturnType == RETURNTYPE_STRING)
                {
                    // The whole body is read into memory and decoded as UTF-8 before the status is
                    // looked at.
                    resultString = EntityUtils.toString(entity, "UTF-8");
                    if (CytetorSDK.LogNetworkResponses)
                    {
                        CytetorSDK.logLargeDebugText(0, LOGTAG, "Response From: " + mUrl + "\n" + resultString);
                    }

                    // The body is cached only for a 200 or 201 status. Text mode stores it
                    // under mCacheUrl when that is set.
                    if (httpResp.getStatusLine().getStatusCode() == 200 || httpResp.getStatusLine().getStatusCode() == 201)
                    {
                        if (mCacheUrl != null)
                            this.storeURLCache(mCacheUrl, resultString);
                        else
                            this.storeURLCache(mUrl, resultString);
                    }

                    Log.d(LOGTAG, "Returning String Response");
                    // Only a listener exception is caught here; it drops the mUrl cache entry just
                    // stored and reports ERROR_UNKNOWN after the listener already had the string.
                    if (httpResp.getStatusLine().getStatusCode() == 200 || httpResp.getStatusLine().getStatusCode() == 201)
                    {
                        try
                        {
                            if(!mCanceled)
                                mListener.onStringResponse(resultString, mToken);
                        } catch (Exception ex)
                        {
                            this.removeFromCache(mUrl);
                            if(!mCanceled)
                                mListener.onNetworkError(OnNetworkResponseListener.ERROR_UNKNOWN, ex);
                            ex.printStackTrace();
                        }
                    } else if(httpResp.getStatusLine().getStatusCode() == 401)
                    {
                        if(!mCanceled)
                            mListener.onNetworkError(OnNetworkResponseListener.ERROR_AUTH_FAILED, null);
                    } else if(httpResp.getStatusLine().getStatusCode() == 404)
                    {
                        if(!mCanceled)
                            mListener.onNetworkError(OnNetworkResponseListener.ERROR_NOT_FOUND, null);
                    } else if(httpResp.getStatusLine().getStatusCode() == 403)
                    {
                        if(!mCanceled)
                            mListener.onNetworkError(OnNetworkResponseListener.ERROR_INVALID_TOKEN, null);
                    }
                    else
                    {
                        if(!mCanceled)
                            mListener.onNetworkError(OnNetworkResponseListener.ERROR_UNKNOWN, null);
                    }
                } else if (mReturnType == RETURNTYPE_FILE)
                {
                    // File mode checks the status before touching the body, so an error response
                    // is never written to disk; any 2xx status continues.
                    int errorCode = errorCodeForStatus(httpResp.getStatusLine().getStatusCode());
                    if (errorCode != -1)
                    {
                        if(!mCanceled)
                            mListener.onNetworkError(errorCode, null);
                        return;
                    }
                    if (CytetorSDK.LogNetworkResponses)
                    {
                        CytetorSDK.logLargeDebugText(0, LOGTAG, "Response From: " + mUrl + "\n" + "Stored as file");
                    }

                    InputStream is = entity.getContent();
                    Header contentEncoding = httpResp.getFirstHeader("Content-Encoding");
                    InputStream inputStream = null;
                    // Only a gzip Content-Encoding is unwrapped, so the cache file holds
                    // decompressed bytes; any other encoding is stored as received.
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
                    {
                        inputStream = new GZIPInputStream(is);
                    } else
                    {
                        inputStream = is;
                    }
                    // The stream is copied into a new cache file under mUrl inside the cancel
                    // check, so a cancelled file request stores nothing; if the write fails
                    // storeURLCache returns null and the listener gets a null File.
                    if(!mCanceled)
                        mListener.onFileResponse(this.storeURLCache(mUrl, inputStream), mToken);
                } else
                {
                    // JSON mode reads and logs the body first, then maps the status through
                    // errorCodeForStatus, so any 2xx counts as success.
                    resultString = EntityUtils.toString(entity, "UTF-8");
                    if (CytetorSDK.LogNetworkResponses)
                    {
                        CytetorSDK.logLargeDebugText(0, LOGTAG, "Response From: " + mUrl + "\n" + resultString);
                    }
                    int errorCode = errorCodeForStatus(httpResp.getStatusLine().getStatusCode());
                    if (errorCode != -1)
                    {
                        if(!mCanceled)
                            mListener.onNetworkError(errorCode, null);
                        return;
                    }
                    // Only a 2xx body reaches the cache, and it is stored before parsing; a body
                    // that then fails to parse is removed again below.
                    if (mCacheUrl != null)
                        this.storeURLCache(mCacheUrl, resultString);
                    else
                        this.storeURLCache(mUrl, resultString);

                    mCacheUrl = null;

                    try
                    {
                        if (resultString.startsWith("["))
                        {
                            Log.w(LOGTAG, "Response starts with '[' treating as a json array and passing entire string");
                            if(!mCanceled)
                                mListener.onStringResponse(resultString, mToken);
                        } else
                        {
                            JSONObject json = new JSONObject(resultString);
                            if(!mCanceled)
                                mListener.onJSONResponse(json, mToken);
                        }
                    } catch (JSONException ex)
                    {
                        // Parse failures report code 3 when a nonzero token was set and
                        // ERROR_INVALID_JSON otherwise; both then delete the cache entry stored
                        // just above.
                        if (mToken != 0)
                        {
                            if(!mCanceled)
                                mListener.onNetworkError(3, ex);
                        } else
                        {
                            if(!mCanceled)
                                mListener.onNetworkError(OnNetworkResponseListener.ERROR_INVALID_JSON, ex);
                        }
                        this.removeFromCache(mUrl);

                        Log.e(LOGTAG, "Exception while parsing JSON from the server", ex);
                        Log.e(LOGTAG, "Failed url - " + mUrl);
                        Log.e(LOGTAG, "Response - " + resultString);
                    }

                }
            }
        }
        catch (SocketTimeoutException e) {
        	// SocketTimeoutException is the only failure reported as ERROR_TIMEOUT; the two
        	// handlers below map everything else to ERROR_UNKNOWN, and all three delete the mUrl
        	// cache entry.
        	if(!mCanceled)
                mListener.onNetworkError(OnNetworkResponseListener.ERROR_TIMEOUT, e);
            this.removeFromCache(mUrl);
        	Log.e(LOGTAG, "Exception while connecting to " + mUrl, e);
        }
        catch (ClientProtocolException e) {
        	if(!mCanceled)
                mListener.onNetworkError(OnNetworkResponseListener.ERROR_UNKNOWN, e);
            this.removeFromCache(mUrl);
        	Log.e(LOGTAG, "Exception while connecting to " + mUrl, e);
        }
        catch (Exception e) {
        	// Also catches RuntimeExceptions, including ones thrown by listener callbacks in the
        	// branches above.
        	if(!mCanceled)
                mListener.onNetworkError(OnNetworkResponseListener.ERROR_UNKNOWN, e);
            this.removeFromCache(mUrl);
        	Log.e(LOGTAG, "Exception during download connecting to " + mUrl, e);
        }
    }

    /**
     * Maps an HTTP status to a listener error code, with -1 meaning success: 200 to 299 give -1,
     * 401, 404 and 403 get their own codes, and anything else, for example 500 or 304, gives
     * ERROR_UNKNOWN. Used by the FILE and JSONOBJECT branches of run.
     */
    private static int errorCodeForStatus(int status)
    {
        if (status >= 200 && status < 300)
            return -1;
        if (status == 401)
            return OnNetworkResponseListener.ERROR_AUTH_FAILED;
        if (status == 404)
            return OnNetworkResponseListener.ERROR_NOT_FOUND;
        if (status == 403)
            return OnNetworkResponseListener.ERROR_INVALID_TOKEN;
        return OnNetworkResponseListener.ERROR_UNKNOWN;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setUrl(String url)
    {
        mUrl = url;
    }

    public int getMethod()
    {
        return mMethod;
    }

    public void setMethod(int method)
    {
        mMethod = method;
    }

    public int getToken()
    {
        return mToken;
    }

    public void setToken(int token)
    {
        mToken = token;
    }

    public int getReturnType()
    {
        return mReturnType;
    }

    public void setReturnType(int returnType)
    {
        mReturnType = returnType;
    }

    public String getQueryUrl()
    {
        return mQueryUrl;
    }

    public void setQueryUrl(String queryUrl)
    {
        mQueryUrl = queryUrl;
    }

    public String getContentType()
    {
        return mContentType;
    }

    public void setContentType(String ContentType)
    {
        mContentType = ContentType;
    }

    public ArrayList<BasicNameValuePair> getHeaders()
    {
        return mHeaders;
    }

    public void setHeaders(ArrayList<BasicNameValuePair> headers)
    {
        mHeaders = headers;
    }

    public int getCacheExpirationSeconds()
    {
        return mCacheExpirationSeconds;
    }

    public void setCacheExpirationSeconds(int cacheExpirationSeconds)
    {
        mCacheExpirationSeconds = cacheExpirationSeconds;
    }

    public int getTimeoutLength()
    {
        return mTimeoutLength;
    }

    public void setTimeoutLength(int timeoutLength)
    {
        mTimeoutLength = timeoutLength;
    }

    public String getBody()
    {
        return mBody;
    }

    public void setBody(String body)
    {
        mBody = body;
    }

    /**
     * Keeps whatever url, method, body, headers, token and return type earlier setters left, and
     * starts a new thread on this object, so callbacks arrive on that thread, not the caller's.
     * Calling again before a previous run finishes starts a second thread that shares the same
     * fields.
     */
    public void execute(OnNetworkResponseListener listener)
    {
        mListener = listener;
        if (CytetorSDK.LogNetworkRequests)
        {
            Log.d(LOGTAG, "doGet: " + mUrl + " with expiration seconds: " + mCacheExpirationSeconds);
        }

        mNetworkingThread = new Thread(this);
        mNetworkingThread.start();
    }

    /**
     * Same as the cache-aware overload with a cache lifetime of 0.
     */
    @Deprecated
    public void doGet(String url, OnNetworkResponseListener listener, String queryUrl)
    {
        doGet(url, 0, listener, queryUrl);
    }

    /**
     * Passes "json" as the return type, which matches neither legacy name and so selects
     * RETURNTYPE_JSONOBJECT.
     */
    @Deprecated
    public void doGet(String url, int cacheExpirationSeconds, OnNetworkResponseListener listener, String queryUrl)
    {
        doGet(url, cacheExpirationSeconds, listener, queryUrl, "json");
    }

    /**
     * Overwrites lifetime, method, url, query url, listener, return type, content type and token,
     * but leaves mHeaders and mBody as they were, then starts the thread at once.
     */
    @Deprecated
    public void doGet(String url, int cacheExpirationSeconds, OnNetworkResponseListener listener, String queryUrl, String returnType)
    {
        mCacheExpirationSeconds = cacheExpirationSeconds;
        mMethod = METHOD_GET;
        mUrl = url;
        mQueryUrl = queryUrl;
        if (CytetorSDK.LogNetworkRequests)
        {
            Log.d(LOGTAG, "doGet: " + mUrl + " with expiration minutes: " + mCacheExpirationSeconds);
        }

        mListener = listener;
        // equals is called on returnType, so a null return type throws NullPointerException before
        // any thread starts.
        if (returnType.equals(RETURN_TYPE_FILE))
        {
            mReturnType = RETURNTYPE_FILE;
        } else if (returnType.equals(RETURN_TYPE_PARSER))
        {
            mReturnType = RETURNTYPE_STRING;
        } else
        {
            mReturnType = RETURNTYPE_JSONOBJECT;
        }
        mContentType = CONTENTTYPE_JSON;
        mToken = 0;
        mNetworkingThread = new Thread(this);
        mNetworkingThread.start();
    }

    /**
     * Unlike the other doGet overloads, this one leaves mCacheExpirationSeconds and mHeaders as
     * previously set and takes the token from the caller.
     */
    @Deprecated
    public void doGet(String url, OnNetworkResponseListener listener, int token, String queryUrl)
    {
        mMethod = METHOD_GET;
        mUrl = url;
        mQueryUrl = queryUrl;
        if (CytetorSDK.LogNetworkRequests)
        {
            Log.d(LOGTAG, "doGet: " + mUrl);
        }

        mListener = listener;
        mReturnType = RETURNTYPE_JSONOBJECT;
        mContentType = CONTENTTYPE_JSON;
        mToken = token;
        mNetworkingThread = new Thread(this);
        mNetworkingThread.start();
    }

    /**
     * Replaces mHeaders with the given list and clears mQueryUrl; the token is reset to 0.
     */
    @Deprecated
    public void doGet(String url, OnNetworkResponseListener listener, ArrayList<BasicNameValuePair> headers, int cacheExpirationSeconds, String returnType)
    {
        mCacheExpirationSeconds = cacheExpirationSeconds;
        mMethod = METHOD_GET;
        mUrl = url;
        mQueryUrl = null;
        mHeaders = headers;
        if (CytetorSDK.LogNetworkRequests)
        {
            Log.d(LOGTAG, "doGet: " + mUrl);
            Log.d(LOGTAG, "");
        }
        mListener = listener;

        if (returnType.equals(RETURN_TYPE_FILE))
        {
            mReturnType = RETURNTYPE_FILE;
        } else if (returnType.equals(RETURN_TYPE_PARSER))
        {
            mReturnType = RETURNTYPE_STRING;
        } else
        {
            mReturnType = RETURNTYPE_JSONOBJECT;
        }
        mContentType = CONTENTTYPE_JSON;
        mToken = 0;
        mNetworkingThread = new Thread(this);
        mNetworkingThread.start();
    }

    /**
     * Posts the body as SOAP XML and delivers the reply as text; the token, headers and query url
     * keep their earlier values.
     */
    @Deprecated
    public void doXMLPost(String url, OnNetworkResponseListener listener, String body, int cacheExpirationSeconds)
    {
        mReturnType = RETURNTYPE_STRING;

        mUrl = url;
        mBody = body;
        mMethod = METHOD_POST;
        mListener = listener;
        mCacheExpirationSeconds = cacheExpirationSeconds;
        mContentType = CONTENTTYPE_XML;
        mNetworkingThread = new Thread(this);
        mNetworkingThread.start();
        if (CytetorSDK.LogNetworkRequests)
        {
            Log.d(LOGTAG, "doPost: " + mUrl);
            CytetorSDK.logLargeDebugText(0, LOGTAG, body);
        }
    }

    /**
     * Same as doXMLPost, but also replaces mHeaders with the given list.
     */
    @Deprecated
    public void doXMLPostWithHeaders(String url, OnNetworkResponseListener listener, String body, int cacheExpirationSeconds, ArrayList<BasicNameValuePair> headers)
    {
        mReturnType = RETURNTYPE_STRING;

        mUrl = url;
        mBody = body;
        mMethod = METHOD_POST;
        mHeaders = headers;
        mListener = listener;
        mCacheExpirationSeconds = cacheExpirationSeconds;
        mContentType = CONTENTTYPE_XML;
        mNetworkingThread = new Thread(this);
        mNetworkingThread.start();
        if (CytetorSDK.LogNetworkRequests)
        {
            Log.d(LOGTAG, "doPost: " + mUrl);
            CytetorSDK.logLargeDebugText(0, LOGTAG, body);
        }
    }

    /**
     * Sends a DELETE with no body; the cache lifetime keeps its earlier value, and run still
     * checks the cache first, so a cached response for this url is returned without sending the
     * request.
     */
    @Deprecated
    public void doDelete(String url, OnNetworkResponseListener listener, ArrayList<BasicNameValuePair> headers, String returnType)
    {
        mMethod = METHOD_DELETE;
        mUrl = url;
        mQueryUrl = null;
        mHeaders = headers;
        if (CytetorSDK.LogNetworkRequests)
        {
            Log.d(LOGTAG, "doGet: " + mUrl);
            Log.d(LOGTAG, "");
        }
        mListener = listener;

        if (returnType.equals(RETURN_TYPE_FILE))
        {
            mReturnType = RETURNTYPE_FILE;
        } else if (returnType.equals(RETURN_TYPE_PARSER))
        {
            mReturnType = RETURNTYPE_STRING;
        } else
        {
            mReturnType = RETURNTYPE_JSONOBJECT;
        }
        mContentType = CONTENTTYPE_JSON;
        mToken = 0;
        mNetworkingThread = new Thread(this);
        mNetworkingThread.start();
    }

    /**
     * Sends a GET with the password in a request header named "password" and hands the raw reply
     * to the listener through basicLoginCall, with no cache and no status check.
     */
    public static void checkAndParseEntLogin(String url, String password, OnNetworkResponseListener listener)
    {
        HttpGet httpRequest = new HttpGet(url);
        httpRequest.addHeader("password", password);

        NetworkHandler.basicLoginCall(httpRequest, listener);

    }

    /**
     * The form (user name, password, owner) goes in the body of a POST request, not in the URL.
     */
    public static void checkAndParseBlackFishLogin(String url, String form, OnNetworkResponseListener listener)
    {
        HttpPost httpRequest = new HttpPost(url);
        try
        {
            StringEntity se = new StringEntity(form);
            // The form string is sent as given, so its fields must already be url-encoded by the
            // caller.
            se.setContentType("application/x-www-form-urlencoded");
            httpRequest.setEntity(se);
        } catch (UnsupportedEncodingException e)
        {
            // This error is reported synchronously on the caller's thread, while every other
            // outcome arrives on the new thread started by basicLoginCall.
            listener.onNetworkError(OnNetworkResponseListener.ERROR_UNKNOWN, e);
            return;
        }

        NetworkHandler.basicLoginCall(httpRequest, listener);
    }

    /**
     * Runs the prepared request on a new thread with a 10 second connect timeout and no socket
     * timeout set, reads the whole body and passes it to onStringResponse with token 0 whatever
     * the status code, so a 401 response body arrives as a success string.
     */
    private static void basicLoginCall(final HttpRequestBase httpRequest, final OnNetworkResponseListener listener)
    {
        new Thread(new Runnable() {
            public void run()
            {

                final HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 1000 * 10);
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpResp;
                try {

                    String resultString = null;
                    httpResp = httpClient.execute(httpRequest);
                    HttpEntity entity = httpResp.getEntity();
                    InputStream is = entity.getContent();

                    // The buffer grows as needed; 1024 is only its starting capacity and the size
                    // of each read.
                    ByteArrayBuffer baf = new ByteArrayBuffer(1024);
                    int current = 0;
                    byte[] read = new byte[1024];
                    while ((current = is.read(read, 0, 1024)) != -1) {
                        baf.append(read, 0, current);
                    }
                    is.close();

                    // Decoded with the platform default charset, not any charset named by the
                    // response.
                    resultString = new String(baf.toByteArray());

                    try {
                        // A listener exception is only printed, so it never turns into an error
                        // callback.
                        listener.onStringResponse(resultString, 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    listener.onNetworkError(OnNetworkResponseListener.ERROR_UNKNOWN, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onNetworkError(OnNetworkResponseListener.ERROR_UNKNOWN, e);
                }
            }
        }).start();
    }

    /**
     * Sends a HEAD request on a new thread and passes the first Last-Modified value to
     * onStringResponse with token 0, or null when the header is absent; the value is passed as
     * sent, not parsed, and any status is accepted.
     */
    public static void checkURLForUpdate(final String url, final OnNetworkResponseListener listener)
    {
        new Thread(new Runnable() {
            public void run()
            {
                final HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 1000 * 10);
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpHead httpRequest = new HttpHead(url);
                HttpResponse httpResp;

                try {
                    httpResp = httpClient.execute(httpRequest);

                    Header[] headers = httpResp.getHeaders("Last-Modified");
                    if (headers == null || headers.length == 0) {
                        // invalidation date did not exist - run the old check
                        listener.onStringResponse(null, 0);
                        return;
                    }

                    try {
                        // A listener exception here is only printed, but one thrown from the null
                        // callback above is outside this inner try and reaches the outer catch,
                        // which reports ERROR_UNKNOWN.
                        listener.onStringResponse(headers[0].getValue(), 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    listener.onNetworkError(OnNetworkResponseListener.ERROR_UNKNOWN, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onNetworkError(OnNetworkResponseListener.ERROR_UNKNOWN, e);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onNetworkError(OnNetworkResponseListener.ERROR_UNKNOWN, e);
                }
            }
        }).start();
    }

    /**
     * Returns the cached text for url, or null on any miss: no hashtable entry, no file, an
     * expired file or a read error. An expired file is deleted here, so the next lookup misses at
     * the existence check.
     */
    public String retrieveURLCache(String url, int expirationSeconds)
    {
        String key = this.getURLKey(url);
        if (key == null)
            return null;
        File file = new File(mContext.getFilesDir(), key);
        if (!file.exists())
            return null;

        // Expiry is lastModified plus expirationSeconds: a file written at time T with 3600
        // expires at T plus one hour and is deleted by the first lookup after that. With 0 the
        // expiry equals the write time, so a lookup even a millisecond later deletes the file and
        // returns null.
        if (expirationSeconds >= 0)
        {
            Date lastModDate = new Date(file.lastModified());
            Calendar now = Calendar.getInstance();
            now.setTime(lastModDate);
            Calendar expireDate = (Calendar) (now.clone());
            expireDate.add(Calendar.SECOND, expirationSeconds);

            Calendar nowDate = Calendar.getInstance();

            if (nowDate.after(expireDate))
            {
                if (file.exists())
                {
                    if (!file.delete())
                        file.deleteOnExit();
                }
                return null;
            }
        }
        FileInputStream fis = null;
        try
        {
            // openFileInput reads the same files-directory file checked above, in 1024-byte
            // chunks.
            fis = mContext.openFileInput(key);
            ByteArrayBuffer fileContent = new ByteArrayBuffer(1024);
            int br = -1;
            byte[] data = new byte[1024];
            while ((br = fis.read(data)) != -1)
            {
                // The chunks are collected and decoded together with the default charset.
                fileContent.append(data, 0, br);
            }
            return new String(fileContent.toByteArray());
        } catch (Exception ex)
        {
            Log.w("cacheUrl", "NetworkHandler: file read error \\netcache\\" + key);
            Log.w("cacheUrl", "" + ex.toString());
            return null;
        } finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                } catch (Exception ex)
                {
                    // do nothing
                }
            }
            // a zero expiration means the cached copy is only used once
            if (expirationSeconds == 0)
            {
                // This delete runs in finally, after the read and even when the read failed; if
                // delete fails the file is marked for deletion when the VM exits.
                if (!file.delete())
                    file.deleteOnExit();
            }
        }
    }

    /**
     * Same lookup and age rule as retrieveURLCache, but returns the File without reading it and
     * without the extra delete for a zero lifetime.
     */
    public File retrieveURLCacheAsFile(String url, int expirationSeconds)
    {
        String key = this.getURLKey(url);
        if (key == null)
            return null;
        File file = new File(mContext.getFilesDir(), key);
        if (!file.exists())
            return null;
        if (expirationSeconds >= 0)
        {
            Date lastModDate = new Date(file.lastModified());
            Calendar now = Calendar.getInstance();
            now.setTime(lastModDate);
            Calendar expireDate = (Calendar) (now.clone());
            expireDate.add(Calendar.SECOND, expirationSeconds);

            Calendar nowDate = Calendar.getInstance();

            if (nowDate.after(expireDate))
            {
                if (file.exists())
                {
                    if (!file.delete())
                        file.deleteOnExit();
                }
                return null;
            }
        }

        // The caller gets the live cache file; a later store for the same url deletes it.
        return file;
    }


    /**
     * Deletes the file mapped to url, if any; the hashtable entry stays, so later lookups find the
     * name, see no file and miss. Errors are printed, not thrown.
     */
    private void removeFromCache(String url)
    {
        String key = this.getURLKey(url);
        if (key == null)
            return;
        try
        {
            File resultFile = new File(mContext.getFilesDir(), key);
            if (!resultFile.exists())
                return;
            if (!resultFile.delete())
                resultFile.deleteOnExit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each store uses a fresh random UUID as the file name and maps url to it. A previous file
     * stored for the same url is deleted first.
     */
    File storeURLCache(String url, ByteArrayBuffer buffer)
    {

        this.removeFromCache(url);
        UUID id = UUID.randomUUID();
        // The mapping is saved before the file is written, so on a write error the url already
        // names the new file and null is returned.
        this.saveURLKey(url, id.toString());
        String filename = id.toString();

        FileOutputStream fos = null;
        try
        {
            fos = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(buffer.buffer());
            fos.close();
        } catch (Exception ex)
        {
            ex.printStackTrace();
            Log.w("NETWORK FILE CACHE", "file store error " + filename);
            return null;
        }

        return mContext.getFileStreamPath(filename);
    }


    /**
     * Text variant of the store; String.getBytes encodes with the platform default charset, the
     * same one retrieveURLCache decodes with.
     */
    File storeURLCache(String url, String json)
    {

        this.removeFromCache(url);
        UUID id = UUID.randomUUID();
        this.saveURLKey(url, id.toString());
        String filename = id.toString();

        FileOutputStream fos = null;
        try
        {
            fos = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(json.getBytes());
            fos.close();
        } catch (Exception ex)
        {
            ex.printStackTrace();
            Log.w("NETWORK FILE CACHE", "file store error " + filename);
            return null;
        }

        return mContext.getFileStreamPath(filename);
    }

    /**
     * Streams the input into the new file 800 bytes at a time, so a large download is never held
     * whole in memory.
     */
    File storeURLCache(String url, InputStream is)
    {

        this.removeFromCache(url);
        UUID id = UUID.randomUUID();
        this.saveURLKey(url, id.toString());
        String filename = id.toString();

        FileOutputStream fos = null;
        try
        {
            fos = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
            int current = 0;
            byte[] read = new byte[800];
            while ((current = is.read(read, 0, read.length)) != -1)
            {
                fos.write(read, 0, current);
            }

            fos.close();

        } catch (Exception ex)
        {
            ex.printStackTrace();
            Log.w("NETWORK FILE CACHE", "file store error " + filename);
            return null;
        }

        return mContext.getFileStreamPath(filename);
    }

    /**
     * Returns the cache file name for url, or null when the url was never stored or the table
     * cannot be loaded, as before the first store has written its file. The class lock keeps the
     * lazy load and the lookup from overlapping saveURLKey on other threads.
     */
    private String getURLKey(String url)
    {
        Log.d(LOGTAG, "getURLKey - " + url);
        synchronized (NetworkHandler.class)
        {
            if (sCacheHashtable == null)
            {
                if (!this.loadCacheHashtable())
                {
                    return null;
                }
            }
            Log.d(LOGTAG, "key - " + sCacheHashtable.get(url));
            return sCacheHashtable.get(url);
        }
    }

    /**
     * Records url to key and rewrites the whole serialized table on every call; if no table can be
     * loaded it starts from an empty one, dropping any unreadable old table. Write errors are
     * printed and the in-memory entry is kept anyway.
     */
    private void saveURLKey(String url, String key)
    {
        Log.d(LOGTAG, "saveURLKey - " + url + ", " + key);

        synchronized (NetworkHandler.class)
        {
            if (sCacheHashtable == null)
            {
                this.loadCacheHashtable();
                if (sCacheHashtable == null)
                    sCacheHashtable = new Hashtable<String, String>();
            }
            sCacheHashtable.put(url, key);
            FileOutputStream fos = null;
            ObjectOutputStream s = null;
            try
            {
                fos = mContext.openFileOutput(CACHE_HASHTABLE_FILENAME,
                        Context.MODE_PRIVATE);
                s = new ObjectOutputStream(fos);
                s.writeObject(sCacheHashtable);
                fos.getFD().sync();
            } catch (IOException e)
            {
                e.printStackTrace();
            } finally
            {
                if (s != null)
                {
                    try
                    {
                        s.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Replaces sCacheHashtable with the table read from disk and returns whether it got one; a
     * missing file, an unreadable file or an object that is not a Hashtable all leave it null and
     * return false. Both callers hold the class lock.
     */
    private boolean loadCacheHashtable()
    {
        Log.d(LOGTAG, "loadCacheHashtable");
        ObjectInputStream s = null;
        try
        {
            FileInputStream fis = mContext.openFileInput(CACHE_HASHTABLE_FILENAME);
            s = new ObjectInputStream(fis);
            sCacheHashtable = (Hashtable<String, String>) s
                    .readObject();
        } catch (Exception e)
        {
            e.printStackTrace();
            sCacheHashtable = null;
        } finally
        {
            try
            {
                if (s != null)
                {
                    s.close();
                }
            } catch (IOException e)
            {
                // ignore
            }
        }

        if (sCacheHashtable == null)
        {
            Log.d(LOGTAG, "loadCacheHashtable - failed");
            return false;
        }
        return true;
    }

    /**
     * Deletes only the app files named by a UUID, as storeURLCache names the cached responses. The
     * hashtable file and other names are left alone; a later lookup of a url whose file is gone
     * treats it as a miss.
     */
    public static void clearCache(Activity activity)
    {
        // fileList names the files in the app's private files directory, the same directory
        // getFilesDir and openFileOutput use for the cache files.
        String[] files = activity.fileList();
        for (int g = 0; g < files.length; g++)
        {
            if (files[g].matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"))
            {
                activity.deleteFile(files[g]);
            }
        }
    }
}
