/*
 * Performs blocking HTTP calls through OkHttp and returns response bodies as strings. Every public
 * verb builds a Request.Builder and passes it to makeCall. makeCall adds session and SSO headers,
 * picks either the shared application client or a lazily built client that presents a device
 * certificate, runs the call on the calling thread and maps failures to FiOSServiceException.
 * getBodyString then reads the body and turns a JSON error flag into an exception; HTTP status
 * codes are never inspected.
 */
package com.jalrotor.tve.connectivity;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.utils.VMSHttpsUtils;
import com.jalrotor.tve.global.session.Account;
import com.jalrotor.tve.global.session.Session;
import com.pelvatix.sso.SSOUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequester {
    public static final String TAG = BaseRequester.class.getName();

    /**
     * Shared by every instance that has vmsOn set; getVMSClient builds it once.
     */
    private static OkHttpClient vmsOnlyClient;

    /**
     * Read by getClient on each call; false selects the application-wide OkHttpClient.
     */
    private boolean vmsOn = false;

    //use legacy SSO Cookie method if true
    private boolean useLegacyCookie = false;

    public BaseRequester() {
        this(false);
    }

    public BaseRequester(boolean vmsOn) {
        setVmsOn(vmsOn);
    }

    public boolean isVmsOn() {
        return vmsOn;
    }

    public void setVmsOn(boolean vmsOn) {
        this.vmsOn = vmsOn;
    }

    public String get(HttpUrl url) throws FiOSServiceException {
        return getBodyString(getWithResponse(url));
    }

    public String post(HttpUrl url, String postType, String body) throws FiOSServiceException {
        return getBodyString(postWithResponse(url, postType, body));
    }

    public String postJson(HttpUrl url, String jsonBody) throws FiOSServiceException {
        // toString on a String returns it unchanged; a null jsonBody throws NullPointerException
        // before any request is made.
        return post(url,"application/json; charset=utf-8", jsonBody.toString());
    }

    public String postFormUrlEncoded(HttpUrl url, String body) throws FiOSServiceException {
        return post(url, "application/x-www-form-urlencoded", body);
    }

    /**
     * Returns the raw Response so callers can read its headers or status; they then own its body
     * and must close it.
     */
    public Response postFormUrlEncodedForResponse(HttpUrl url, String body) throws FiOSServiceException {
        return postWithResponse(url, "application/x-www-form-urlencoded", body);
    }

    /**
     * Protected so subclasses can reach the Response that getBodyString would otherwise consume.
     */
    protected Response getWithResponse(HttpUrl url) throws FiOSServiceException {
        return makeCall(new Request.Builder().url(url));
    }

    private Response postWithResponse(HttpUrl url, String postType, String body) throws FiOSServiceException {
        RequestBody requestBody = RequestBody.create(MediaType.parse(postType), body);
        return makeCall(new Request.Builder().url(url).post(requestBody));
    }

    public String post(HttpUrl url) throws FiOSServiceException {
        // Sends an empty form-encoded body, since OkHttp requires a body for POST.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "");
        return getBodyString(makeCall(new Request.Builder().url(url).post(body)));
    }

    public String put(HttpUrl url, String body) throws FiOSServiceException {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);
        return getBodyString(makeCall(new Request.Builder().url(url).put(requestBody)));
    }

    public String put(HttpUrl url) throws FiOSServiceException {
        // Uses the same empty form body as post(url), for a PUT without content.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "");
        return getBodyString(makeCall(new Request.Builder().url(url).put(requestBody)));
    }

    public String delete(HttpUrl url) throws FiOSServiceException {
        return getBodyString(makeCall(new Request.Builder().url(url).delete()));
    }

    private Response makeCall(Request.Builder builder) throws FiOSServiceException {
        try {

            // Legacy SSO cookie header
            if (useLegacyCookie) {
                // Added only after setUseLegacyCookie(true) and only when the stored cookie is
                // non-empty.
                String cookie = FiosTVApplication.GetMsvAppData().getSSOCookie();
                if (cookie != null && cookie.length() > 0) {
                    builder = builder.addHeader("Cookie", cookie);
                }
            }

            // With no account, the MEDIAROOM_ID, device and session headers are all omitted.
            final Account account = Session.getAccount();
            if(account != null) {
                final String mediaRoomCookie = account.getMediaRoomId();
                if(!StringUtils.isEmpty(mediaRoomCookie)) {
                    builder = builder.addHeader("MEDIAROOM_ID", mediaRoomCookie);
                }

                // Once an account exists these three headers are always added; a null activation
                // or session info throws inside the try and surfaces as INVALID_HTTP_RESPONSE.
                builder = builder.addHeader("CbroDeviceId", account.getActivation().getDeviceId());
                builder = builder.addHeader("CbroSessionSecret", account.getSessionInfo().getSecret());
                builder = builder.addHeader("CbroSessionToken", account.getSessionInfo().getToken());
            }

            final String vzCookie = SSOUtils.getCookieString(FiosTVApplication.getAppInstance());

            if(!StringUtils.isEmpty(vzCookie)) {
                builder = builder.addHeader("VZ_SSO_COOKIE", vzCookie);
            }

            // execute blocks the calling thread until response headers arrive, so callers must
            // stay off the main thread; the Response is returned with its body still open.
            return getClient().newCall(builder.build()).execute();
        } catch (UnknownHostException e) {
            // UnknownHostException and SocketTimeoutException subclass IOException, so their
            // catches must stay ahead of the IOException one. The codes are fixed strings: 300
            // here, 408 for timeouts, and 598 for other I/O and any other exception.
            throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.HOST_CONNECTION_UNRESOLVED, e, String.valueOf(300));
        } catch (SocketTimeoutException e) {
            // Occur when timeout exceeded and call fails.
            MsvLog.v(TAG, "errorCode:408" );
            throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.REQUEST_TIMEOUT, e, String.valueOf(408));
        } catch (IOException e) {
            try {
                Integer.parseInt(e.getMessage());
            } catch (Exception e1) {
            }
            throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL, e, String.valueOf(598));
        } catch (Exception e) {
            // Any other exception, including one raised while building headers, is reported as
            // INVALID_HTTP_RESPONSE.
            throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.INVALID_HTTP_RESPONSE, e, String.valueOf(598));
        }
    }

    public String getBodyString(Response response) throws FiOSServiceException {
        String strResult = null;
        // A null response yields null rather than an exception.
        if (response != null) {
            try {
                // string() reads the whole body into memory and closes it, so the Response cannot
                // be read again.
                strResult = response.body().string();
                try {
                    // Bodies that are not a JSON object, such as plain text or a JSON array, raise
                    // JSONException here and are returned as read.
                    final JSONObject json = new JSONObject(strResult);
                    if(StringUtils.equalsIgnoreCase(json.optString("error"), "true")) { // This is the detection of a vms error
                        MsvLog.d(TAG, "the response error is " + json.optString("message", "General Error"));
                        // Example: a body of {error: "TRUE", message: "x"} throws with code 1001
                        // and message x; error "false" or a missing error key returns the body.
                        throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL, json.optString("code", "1001"), json.optString("message", "General Error"));
                    }
                } catch (JSONException e) { }
            } catch (IOException e1) {
                try {
                    Integer.parseInt(e1.getMessage());
                } catch (Exception e2) {
                }
                throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL, e1, String.valueOf(598));
            }
        }
        return strResult;
    }

    /**
     * Example: text/html; charset=UTF-8 splits into text/html and charset=UTF-8. Index 0, the
     * media type, is skipped, and the first segment whose key is exactly charset gives UTF-8. A
     * null contentType, a missing parameter or a key in another case falls back to ISO-8859-1.
     */
    public static String parseCharset(String contentType) {
        String charset = null;
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        charset = pair[1];
                        break;
                    }
                }
            }
        }
        if (charset == null)  charset = "ISO-8859-1";

        return charset;
    }

    /**
     * Get appropriate {@link OkHttpClient} instance based on vmsOn flag
     */
    private OkHttpClient  getClient() {
        if(isVmsOn()) {
            return getVMSClient();
        } else {
            return FiosTVApplication.getOkHttpClient();
        }
    }

    /**
     * Lazily builds the separate client that uses the VMS device certificate.
     */
    private static OkHttpClient getVMSClient() {
        if(vmsOnlyClient == null) {
            // The SSLContext supplies a socket factory that presents the PKCS12 device
            // certificate; the client is built once and reused for the life of the process.
            final SSLContext sslContext = VMSHttpsUtils.getInstance(FiosTVApplication.getInstance()).getHttpClientForSSL("SSLDeviceCert.p12" , "YOUR_PKCS12_PASSWORD");
            vmsOnlyClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory())
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Hostname checks delegate to the platform's default verifier.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .build();
        }
        return vmsOnlyClient;
    }

    /**
     * makeCall reads this flag on each request, so it must be set before the call it should
     * affect.
     */
    public void setUseLegacyCookie(boolean useLegacyCookie) {
        this.useLegacyCookie = useLegacyCookie;
    }

}
