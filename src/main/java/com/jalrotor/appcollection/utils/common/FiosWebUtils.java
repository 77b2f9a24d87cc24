/*
 * Sends HTTP GET and POST requests through HttpURLConnection and packs each outcome into an
 * android.os.Message, with a status or error code in arg1 (arg2 for the background SSO path) and
 * the result or a FiOSServiceException in obj. On a 200 reply the body is turned into what the
 * responseType asks for: a SAX-parsed handler, a String, a decoded Bitmap, or the still-open
 * connection. parseXmlSax is the shared XML step for both request kinds and transparently unzips
 * gzip bodies. The SSO methods post without reading the body, return the response header map, and
 * pull a numeric error code from an Err header or an err= part of a Location header. Every request
 * first installs a fresh process-wide CookieManager, and the SSO methods route through getUrl,
 * which may rewrite the target to a configured proxy.
 */
package com.jalrotor.appcollection.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.impl.TwitterWorkerTask;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.pelvatix.httpurclconnection.FiOSHttpResponse;
import com.pelvatix.httpurclconnection.FiOSHttpsUrlConnectionUtils;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * FIOS web related utility functions.
 *
 */
public class FiosWebUtils {
	// Error code which is returned when service is temporarily not available.
	public static final int ERROR_CODE_SERVICE_UNAVAILABLE = 503;
	/**
	 * Codes put in arg1 when no usable HTTP status exists: 408 for socket timeouts, 598 as the
	 * catch-all default, 300 for unresolved hosts.
	 */
	public static final int ERROR_TIMEOUT = 408;
	public static final int ERROR_GENERAL = 598;
	public static final int ERROR_UNAUTHORIZED = 401;
	public static final int ERROR_UNKNOWN_HOST = 300;
	public static final int DVR_DATA_NOTAVAILABLE = 3;

	/**
	 * Values for the responseType argument; on a 200 reply they pick what goes into Message.obj: a
	 * String, the caller's filled handler, the open connection, or a Bitmap.
	 */
	public final static int RESPONSE_TYPE_STRING = 0;
	public final static int RESPONSE_TYPE_OBJECT = 1;
	public final static int RESPONSE_TYPE_INPUTSTREAM = 2;
	public final static int RESPONSE_TYPE_BITMAP = 3;
	private static String TAG = "FiosWebUtils";
	public static final int HTTP_SUCCESS = 0;
	public static final int HTTP_MESSAGE = 999;

	/**
	 * Send HTTP GET request to given URL and get the response.
	 *
	 * @param urlString
	 *            URL.
	 * @param responseType
	 *            Type of response type to return, one of the RESPONSE_TYPE constants.
	 * @return Message with the status code in arg1 and the result or a FiOSServiceException in obj.
	 */
	public static Message sendHttpGetRequest(final String urlString, final int responseType,
			final DefaultHandler xmlHandler, final boolean acceptZip) {
		// Uses the configured network timeout for both connect and read; -1 for thread id and
		// request id means no image Content-Type header and no id in arg2, and a null token adds
		// no Authorization header.
		return (sendHttpGetRequest(urlString, responseType, xmlHandler, acceptZip,
				FiosTVApplication.getConfigNetworkTimeout(), FiosTVApplication.getConfigNetworkTimeout(), -1, -1, null));
	}

	public static Message sendHttpGetRequest(final String urlString, final int responseType,
			final DefaultHandler xmlHandler, final boolean acceptZip, final int responseThreadID) {
		// A responseThreadID other than -1 adds an image/png Content-Type header and, for bitmap
		// responses, is echoed back in arg2.
		return (sendHttpGetRequest(urlString, responseType, xmlHandler, acceptZip,
				FiosTVApplication.getConfigNetworkTimeout(), FiosTVApplication.getConfigNetworkTimeout(), responseThreadID,
				-1, null));
	}

	public static Message sendHttpGetRequest(final String urlString, final int responseType, final DefaultHandler xmlHandler,
			final boolean acceptZip, final int responseThreadID, final int requestId) {
		// A requestId other than -1 is copied into arg2, but only for RESPONSE_TYPE_OBJECT
		// successes.
		return (sendHttpGetRequest(urlString, responseType, xmlHandler, acceptZip,
				FiosTVApplication.getConfigNetworkTimeout(), FiosTVApplication.getConfigNetworkTimeout(), responseThreadID,
				requestId, null));
	}

	public static Message sendHttpGetRequest(final String urlString, final int responseType,
			final DefaultHandler xmlHandler, final boolean acceptZip, final String authorizationToken) {
		// A non-empty authorizationToken adds both an Authorization header and Accept:
		// application/json.
		return (sendHttpGetRequest(urlString, responseType, xmlHandler, acceptZip,
				FiosTVApplication.getConfigNetworkTimeout(), FiosTVApplication.getConfigNetworkTimeout(), -1, -1,
				authorizationToken));
	}

	/**
	 * Builds and sends the GET, then fills one Message: arg1 ends as 200 on success, the HTTP
	 * status on any other reply, or one of the error constants; obj holds the result or a
	 * FiOSServiceException. Exceptions are converted into the Message rather than thrown to the
	 * caller.
	 */
	private static Message sendHttpGetRequest(final String urlString, final int responseType,
			final DefaultHandler xmlHandler, final boolean acceptZip, final int connectionTimeout,
			final int readTimeout, final int responseThreadID, final int requestId, final String authorizationToken) {

		HttpURLConnection urlConnection = null;
		// Taken from Android's shared Message pool; the caller owns it once returned.
		final Message message = Message.obtain();
		InputStream err = null;

		// Stays 598 unless a later step overwrites it, so both early returns below report 598 with
		// the exception in obj.
		message.arg1 = ERROR_GENERAL; // Default as unknown error.

		MsvLog.i(TAG, "URL : " + urlString);

		// Check if device is connected to Internet.
		if (!CommonUtils.isConnectedToInternet()) {
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.NO_INTERNET);
			return message;
		}

		// TextUtils.isEmpty is true for both null and "", so neither reaches new URL().
		if (TextUtils.isEmpty(urlString)) {
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.INVALID_URL_ENCODING);
			return message;
		}

		final long requestStartTime = System.currentTimeMillis();

		// Send HTTP request and process response.
		CookieHandler.setDefault(new CookieManager());

		// A new default CookieManager with an empty store was just installed process-wide, so
		// cookies kept from earlier requests are no longer sent on connections opened after this.
		try {
			final URL url = new URL(urlString);
			// openConnection does not contact the server yet; headers can be set until
			// getResponseCode or getInputStream is called.
			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(connectionTimeout);

			urlConnection.setReadTimeout(readTimeout);

			if (urlString.toLowerCase().startsWith("https://")) {
				final String cookie = FiosTVApplication.GetMsvAppData().getSSOCookie();
				if (null != cookie && cookie.length() > 0) {
					urlConnection.setRequestProperty("Cookie", cookie);
				}
			}

			if (responseThreadID != -1) {
				urlConnection.setRequestProperty("Content-Type", "image/png");
			}

			// With Accept-Encoding set here, the body may come back compressed, which is why
			// Content-Encoding is checked below before decoding.
			if (acceptZip) {
				urlConnection.setRequestProperty("Accept-Encoding", "gzip");
			}

			// Holds the status, message and body stream that the switch below reads for the
			// non-stream response types.
			FiOSHttpResponse fiOSHttpResponse = new FiOSHttpResponse();

			int httpStatusCode;
			if (!TextUtils.isEmpty(authorizationToken)) {
				urlConnection.setRequestProperty("Authorization", authorizationToken);
				urlConnection.setRequestProperty("Accept", "application/json");
			}

			// getResponseCode is what actually sends the request. For an error reply with a body,
			// getErrorStream is non-null and that stream becomes the body; otherwise the normal
			// input stream is used.
			if (responseType != RESPONSE_TYPE_INPUTSTREAM) {
				fiOSHttpResponse.setStatusCode(urlConnection.getResponseCode());
				fiOSHttpResponse.setResponseMessage(urlConnection.getResponseMessage());
				err = urlConnection.getErrorStream();
				if (err != null) {
					fiOSHttpResponse.setInputStream(err);
				}
				else {
					fiOSHttpResponse.setInputStream(urlConnection.getInputStream());
				}
				httpStatusCode = fiOSHttpResponse.getStatusCode();

			}
			else {
				// In stream mode the real status is only handed to TwitterWorkerTask.setError and
				// success is assumed, so even a 404 ends with arg1 200 and the connection in obj.
				TwitterWorkerTask.setError(urlConnection.getResponseCode(), urlConnection.getResponseMessage());
				httpStatusCode = 200; // The caller reads the stream itself.
			}

			MsvLog.d(TAG, "sendHttpGetRequest Response httpStatusCode - " + httpStatusCode);

			boolean isZipContent = false;
			// getHeaderField returns null when the header is absent, which isEmpty covers. Only a
			// value equal to "gzip" in any case counts: "GZIP" sets the flag, "gzip, deflate" does
			// not.
			final String zipHeader = urlConnection.getHeaderField("Content-Encoding");

			if (!TextUtils.isEmpty(zipHeader)) {
				if (zipHeader.equalsIgnoreCase("gzip")) {
					isZipContent = true;
				}
			}

			// Only exactly 200 counts as success; a 204 goes to the else branch and ends with arg1
			// 204 and arg2 204.
			if (httpStatusCode == 200) {

				message.arg1 = httpStatusCode;
				switch (responseType) {
				// obj is the same handler the caller passed in, now filled by the parse. If the
				// body stream is null, parseXmlSax returns without parsing and the handler is
				// returned unfilled with arg1 200.
				case RESPONSE_TYPE_OBJECT:
					parseXmlSax(fiOSHttpResponse.getInputStream(), xmlHandler, isZipContent);
					message.obj = xmlHandler;
					if (requestId != -1) {
						message.arg2 = requestId;
					}
					break;

				case RESPONSE_TYPE_STRING:
					// The zip flag picks the matching converter, since the platform does not unzip
					// a body whose Accept-Encoding was requested by hand.
					if (!isZipContent) {
						message.obj = FiOSHttpsUrlConnectionUtils.convertInputStreamToString(fiOSHttpResponse
								.getInputStream());
					}
					else {
						message.obj = FiOSHttpsUrlConnectionUtils.convertZipInputStreamToString(fiOSHttpResponse
								.getInputStream());
					}
					break;

				case RESPONSE_TYPE_INPUTSTREAM:
					// The finally block skips disconnect for this type, so the caller owns the
					// open connection and must read and disconnect it.
					message.obj = urlConnection;
					break;

				case RESPONSE_TYPE_BITMAP:

					final BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 1 decodes at full resolution, with no downscaling.
					options.inSampleSize = 1;

					Bitmap bitmap;
					try {

						System.gc();
						// Now the inputStream will contain the bitmap data
						bitmap = BitmapFactory.decodeStream(fiOSHttpResponse.getInputStream(), null, options);
						// BitmapFactory.decodeStream returns null when the data cannot be decoded,
						// so obj can be null while arg1 is 200.
						message.obj = bitmap;
						// arg2 carries the responseThreadID back so the receiver can tell which
						// request this bitmap answers.
						message.arg2 = responseThreadID;
					}
					catch (final OutOfMemoryError oome) {

						// Decoding ran out of memory, so force GC and report the failure.
						System.gc();

						// Only this decode step catches OutOfMemoryError; it overrides the 200 in
						// arg1 with 598 and an INVALID_HTTP_RESPONSE exception.
						final ImageLoadProblem imageLoadProblem = new ImageLoadProblem(urlString);
						MsvLog.e(TAG, imageLoadProblem);
						message.arg1 = ERROR_GENERAL;
						message.obj = new FiOSServiceException(
								FiOSServiceException.ServiceErrorType.INVALID_HTTP_RESPONSE, new Exception(
										"Out of Memory Error"), String.valueOf(message.arg1));
						// Returning here still runs the finally block, so the connection is
						// disconnected; only the response-time log is skipped.
						return message;

					}

					break;
				}

			}
			else {
				// The status becomes the exception message so the IOException handler below can
				// parse it back, e.g. 401 gives message "401", then arg1 401 and arg2 401.
				throw new IOException(Integer.toString(httpStatusCode));
			}

			final long elapsed = System.currentTimeMillis() - requestStartTime;
			MsvLog.d(TAG, "Response time (ms):" + elapsed);

		}
		catch (UnknownHostException uhe) {

			// UnknownHostException and SocketTimeoutException are IOException subclasses, so they
			// must be caught before the IOException handler or they would be reported as general
			// errors.
			message.arg1 = ERROR_UNKNOWN_HOST;
			MsvLog.v(TAG, "errorCode:" + ERROR_UNKNOWN_HOST);
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.HOST_CONNECTION_UNRESOLVED, uhe, String
							.valueOf(message.arg1));
		}
		catch (SocketTimeoutException ste) {
			message.arg1 = ERROR_TIMEOUT;
			MsvLog.v(TAG, "errorCode:" + ERROR_TIMEOUT);
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.REQUEST_TIMEOUT, ste, String.valueOf(message.arg1));
		}
		catch (final IOException e) {
			// This will catch error like "java.io.IOException: 401".
			try {
				// Only a purely numeric message parses: "401" yields arg1 and arg2 401, while
				// "Connection reset" or a null message throws NumberFormatException and leaves
				// arg1 598 with arg2 unset.
				message.arg1 = Integer.parseInt(e.getMessage());
				message.arg2 = message.arg1;
			}
			catch (final NumberFormatException nfe) {
				message.arg1 = ERROR_GENERAL;
			}
			catch (final Exception ie) {
				message.arg1 = ERROR_GENERAL;
			}
			MsvLog.v(TAG, "errorCode:" + message.arg1);
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.ERROR_GENERAL, e, String.valueOf(message.arg1));
		}

		catch (final Exception e) {
			// Reached by non-IO failures such as a SAXException from parseXmlSax or a failed cast
			// of the connection; these are reported as INVALID_HTTP_RESPONSE with 598.
			message.arg1 = ERROR_GENERAL;
			MsvLog.v(TAG, "\nError : " + e);
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.INVALID_HTTP_RESPONSE, e, String.valueOf(message.arg1));
		}
		finally {
			// Runs on every path after the try began, including the bitmap out-of-memory return,
			// but leaves stream-mode connections open for the caller.
			if (responseType != RESPONSE_TYPE_INPUTSTREAM) {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}

		return message;
	}

	/**
	 * Send HTTP POST Request.
	 *
	 * @param urlString
	 *            URL.
	 * @param requestString
	 *            Request string.
	 * @param responseType
	 *            Type of response type to return. Product specific.
	 * @return Message with the status code in arg1 and the result or a FiOSServiceException in obj.
	 */
	public static Message sendHttpPostRequest(final String urlString, final String requestString,
			final int responseType, final DefaultHandler xmlHandler, final boolean acceptZip,
			final boolean isJsonPost) {
		// No VZ cookie, no signature, default timeouts and not Hydra; isJsonPost only chooses
		// between form and JSON Content-Type.
		return (sendHttpPostRequest(urlString, requestString, responseType, xmlHandler, acceptZip, false, false,
				FiosTVApplication.getConfigNetworkTimeout(), FiosTVApplication.getConfigNetworkTimeout(), isJsonPost,
				false));
	}

	public static Message sendHttpPostRequest(final String urlString, final String requestString,
			final int responseType, final DefaultHandler xmlHandler, final boolean acceptZip,
			final boolean sendVzCookie, final boolean appendSignature) {
		// Form-encoded POST; sendVzCookie and appendSignature pass straight through.
		return (sendHttpPostRequest(urlString, requestString, responseType, xmlHandler, acceptZip, sendVzCookie,
				appendSignature, FiosTVApplication.getConfigNetworkTimeout(), FiosTVApplication.getConfigNetworkTimeout(),
				false, false));
	}

	public static Message sendHttpPostRequest(final String urlString, final String requestString,
			final int responseType, final DefaultHandler xmlHandler, final boolean acceptZip,
			final boolean sendVzCookie, final boolean appendSignature, final boolean isHydra) {
		// isHydra switches to the JSON and device-header set, overriding the form/JSON choice.
		return (sendHttpPostRequest(urlString, requestString, responseType, xmlHandler, acceptZip, sendVzCookie,
				appendSignature, FiosTVApplication.getConfigNetworkTimeout(), FiosTVApplication.getConfigNetworkTimeout(),
				false, isHydra));
	}

	/**
	 * Same Message contract as the GET path, without bitmap support; timeouts are in milliseconds,
	 * as HttpURLConnection expects.
	 */
	public static Message sendHttpPostRequest(final String urlString, final String requestString,
			final int responseType, final DefaultHandler xmlHandler, final boolean acceptZip,
			final boolean sendVzCookie, final boolean appendSignature, final int connectionTimeout,
			final int readTimeout, final boolean isJsonPost, boolean isHydra) {

		HttpURLConnection urlConnection = null;
		final Message message = Message.obtain();
		message.arg1 = ERROR_GENERAL; // Default as unknown error.

		MsvLog.i(TAG, "URL : " + urlString);

		// Check if device is connected to Internet.
		if (!CommonUtils.isConnectedToInternet()) {
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.NO_INTERNET);
			return message;
		}

		if (TextUtils.isEmpty(urlString)) {
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.INVALID_URL_ENCODING);
			return message;
		}

		final long requestStartTime = System.currentTimeMillis();

		String newRequestString = requestString;

		// The signature is computed over the unsigned body and then appended, e.g. "a=1" becomes
		// "a=1&Sig=" followed by the signature of "a=1".
		if (appendSignature) {
			newRequestString = newRequestString + "&Sig="
					+ FiOSURLComposer.getSignatureForAuthenticatedCall(newRequestString);
		}

		// Send HTTP request and process response.
		CookieHandler.setDefault(new CookieManager());

		try {
			final URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setConnectTimeout(connectionTimeout);
			urlConnection.setReadTimeout(readTimeout);

			// The header is added only when the whole URL string equals the bootstrap property
			// stored under GET_STB_PROFILES.
			if(urlString.equals(CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "GET_STB_PROFILES"))){
				urlConnection.setRequestProperty("AM_DOTCOM_VZID", "hardcode_AM_DOTCOM");
			}

			//used to get the mediaroomid
			String mediaroomid = FiosTVApplication.getAppInstance().getFiosEnvironment().getMediaroomId();
			// MEDIAROOM_ID is sent only when the environment has a non-null value.
			if (mediaroomid != null) {
				urlConnection.setRequestProperty("MEDIAROOM_ID", mediaroomid);
			}

			// Hydra requests always get JSON plus device type, device id, app version and a
			// generated token, whatever isJsonPost says.
			if (isHydra) {

				urlConnection.setRequestProperty("Content-Type", "application/json");
				urlConnection.setRequestProperty("DeviceTypeId",  FiOSEnvironment.getInstance(FiosTVApplication.getAppContext())
						.getHydraDeviceTypeVal());
				urlConnection.setRequestProperty("DeviceId", CommonUtils.getDeviceID(FiosTVApplication
						.getAppContext()));
				urlConnection.setRequestProperty("AppVersion", FiosTVApplication.getAppInstance().GetAppVersion());
				urlConnection.setRequestProperty("Token",(CommonUtils.generateToken(FiosTVApplication.getAppContext())));
			}
			else {
				if (!isJsonPost) {
					urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				}
				else {
					urlConnection.setRequestProperty("Content-Type", "application/json");
				}
			}

			// setRequestProperty replaces rather than appends, so when acceptZip is true this
			// value is later overwritten with plain "gzip".
			urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			// Encoded before Content-Length is set so the length counts bytes, not characters: "é"
			// counts as 2.
			final byte[] request = newRequestString.getBytes("UTF-8");
			urlConnection.setRequestProperty("Content-Length", "" + Integer.toString(request.length));

			// Unlike the GET path, the SSO cookie is attached for every scheme, not only https.
			final String cookie = FiosTVApplication.GetMsvAppData().getSSOCookie();
			if (null != cookie && cookie.length() > 0) {
				urlConnection.setRequestProperty("Cookie", cookie);
			}

			if (sendVzCookie) {
				urlConnection.setRequestProperty("VZ_SSO_COOKIE", FiosTVApplication.GetMsvAppData().getSSOCookie());
			}

			if (acceptZip) {
				urlConnection.setRequestProperty("Accept-Encoding", "gzip");
			}

			// doOutput must be true before getOutputStream; all headers must already be set,
			// because opening the output stream connects.
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);

			final DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
			wr.write(request);
			wr.flush();
			wr.close();

			// Preset to 200 so stream mode, which never reads the status, still takes the success
			// branch below.
			int httpStatusCode = 200;
			// Remains null in stream mode; the guard at the switch keeps it from being read there.
			FiOSHttpResponse fiOSHttpResponse = null;

			if (responseType != RESPONSE_TYPE_INPUTSTREAM) {
				fiOSHttpResponse = new FiOSHttpResponse();
				fiOSHttpResponse.setStatusCode(urlConnection.getResponseCode());
				fiOSHttpResponse.setResponseMessage(urlConnection.getResponseMessage());
				InputStream err = urlConnection.getErrorStream();
				if (err != null) {
					fiOSHttpResponse.setInputStream(err);
				}
				else {
					fiOSHttpResponse.setInputStream(urlConnection.getInputStream());
				}

				httpStatusCode = fiOSHttpResponse.getStatusCode();
			}

			MsvLog.d(TAG, "sendHttpPostRequest Response httpStatusCode - " + httpStatusCode);

			boolean isZipContent = false;
			// Same rule as the GET path: only a value equal to "gzip" in any case marks the body
			// as compressed.
			final String contentEncodingHeaderField = urlConnection.getHeaderField("Content-Encoding");

			if (!TextUtils.isEmpty(contentEncodingHeaderField)) {
				if (contentEncodingHeaderField.equalsIgnoreCase("gzip")) {
					isZipContent = true;
				}
			}

			if (httpStatusCode == 200) {

				message.arg1 = httpStatusCode;

				// Stream mode returns the open connection instead of a parsed body; the finally
				// block leaves it connected for the caller.
				if (responseType != RESPONSE_TYPE_INPUTSTREAM) {
					switch (responseType) {
					case RESPONSE_TYPE_OBJECT:
						parseXmlSax(fiOSHttpResponse.getInputStream(), xmlHandler, isZipContent);
						message.obj = xmlHandler;
						break;

					case RESPONSE_TYPE_STRING:
						if (!isZipContent) {
							message.obj = FiOSHttpsUrlConnectionUtils.convertInputStreamToString(fiOSHttpResponse
									.getInputStream());
						}
						else {
							message.obj = FiOSHttpsUrlConnectionUtils.convertZipInputStreamToString(fiOSHttpResponse
									.getInputStream());
						}
						break;
					}
				}
				else {
					message.obj = urlConnection;
				}

			}
			else {
				// Carries the status in the message so the IOException handler can parse it into
				// arg1 and arg2.
				throw new IOException(Integer.toString(httpStatusCode));
			}

			final long elapsed = System.currentTimeMillis() - requestStartTime;
			MsvLog.d(TAG, "Response time (ms):" + elapsed);

		}
		catch (UnknownHostException uhe) {

			message.arg1 = ERROR_UNKNOWN_HOST;
			MsvLog.v(TAG, "errorCode:" + ERROR_UNKNOWN_HOST);
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.HOST_CONNECTION_UNRESOLVED, uhe, String
							.valueOf(message.arg1));
		}
		catch (SocketTimeoutException ste) {
			message.arg1 = ERROR_TIMEOUT;
			MsvLog.v(TAG, "errorCode:" + ERROR_TIMEOUT);
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.REQUEST_TIMEOUT, ste, String.valueOf(message.arg1));
		}
		catch (final IOException e) {
			// This will catch error like "java.io.IOException: 401".
			try {
				// A numeric message such as "500" yields arg1 and arg2 500; anything else keeps
				// 598.
				message.arg1 = Integer.parseInt(e.getMessage());
				message.arg2 = message.arg1;
			}
			catch (final NumberFormatException nfe) {
				message.arg1 = ERROR_GENERAL;
			}
			catch (final Exception ie) {
				message.arg1 = ERROR_GENERAL;
			}
			MsvLog.v(TAG, "errorCode:" + message.arg1);
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.ERROR_GENERAL, e, String.valueOf(message.arg1));
		}

		catch (final Exception e) {
			message.arg1 = ERROR_GENERAL;
			MsvLog.v(TAG, "\nError : " + e);
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.INVALID_HTTP_RESPONSE, e, String.valueOf(message.arg1));
		}
		finally {
			// Connections returned in stream mode are not disconnected here; the caller owns them.
			if (responseType != RESPONSE_TYPE_INPUTSTREAM) {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}

		return message;

	}

	/**
	 * SAX-parses the stream into the given handler and returns nothing; results live in the
	 * handler. A null stream or null handler returns silently, so the caller sees an unfilled
	 * handler rather than an error.
	 */
	public static void parseXmlSax(final InputStream responseString, final ContentHandler xmlHandler,
			final boolean isZipContent) throws Exception {

		if (responseString == null) {
			MsvLog.d(TAG, "XML is empty");
			return;
		}

		if (xmlHandler == null) {
			MsvLog.d(TAG, "Hanlder is invalid");
			return;
		}

		try {
			// A new factory and parser are made on each call, so parallel requests share no parser
			// state.
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			final SAXParser saxParser = factory.newSAXParser();
			final XMLReader xr = saxParser.getXMLReader();
			// Keep external entities in the response from being resolved.
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (final SAXException ignored) {
				// The parser does not support these features.
			}
			// The handler receives every SAX event, so it must be a fresh instance or one reset
			// for this response.
			xr.setContentHandler(xmlHandler);

			final InputSource xmlFile = new InputSource(responseString);
			// GZIPInputStream reads the gzip header in its constructor, so a body flagged as gzip
			// that is not compressed throws here and is rethrown below.
			if (isZipContent) {
				final GZIPInputStream zipReader = new GZIPInputStream(responseString);
				xr.parse(new InputSource(zipReader));
			}
			else {
				xr.parse(xmlFile);
			}
		}
		catch (final Exception exp) {
			// Logged and rethrown so the calling request method records the failure in its
			// Message.
			MsvLog.e(TAG, "parseXmlSax failed:", exp);
			System.gc();
			throw exp;
		}
		finally {

			System.gc();
		}
	}

	/**
	 * Sends an SSO authentication POST in the background. The authentication
	 * value selects the cookies: 2 sends msvAuthc and callerId, 3 sends
	 * vzCookie, anything else sends none. Errors are reported in arg2.
	 */
	public static Message sendBackgroundHttpPostSSORequest(final String urlString, final String postData,
			final int responseType, final int connectionTimeout, final int authentication,
			final String msvAuthc, final String callerId, final String vzCookie) {

		// Errors from this path go in arg2 and arg1 stays 0; the two early returns leave arg2 at 0
		// with the exception in obj.
		Message message = Message.obtain();
		if (!CommonUtils.isConnectedToInternet()) {
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.NO_INTERNET);
			return message;
		}

		if (TextUtils.isEmpty(urlString)) {
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.INVALID_URL_ENCODING);
			return message;
		}
		try {

			FiosPrefManager.getPreferenceManager(
					FiosTVApplication.getInstance().getApplicationContext()).getPrefInt(
					"app_environment", -1);

			// Returns the response header fields.
			message = SSOAuthHTTPPostUsingURLConnection(urlString, postData, connectionTimeout, connectionTimeout, authentication,
					msvAuthc, callerId, vzCookie);

			// On success the Message returned by the SSO post replaces the one obtained above,
			// carrying the header map in obj.
			MsvLog.v("FiosTV", " finished http post call");
		}
		catch (final UnknownHostException uhe) {
			// When the SSO post throws, the Message obtained at the start is still the one filled
			// and returned here.
			message.arg2 = ERROR_UNKNOWN_HOST;
			MsvLog.v("FiosTV", " errorCode:" + ERROR_UNKNOWN_HOST);
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.HOST_CONNECTION_UNRESOLVED, uhe, String
							.valueOf(message.arg2));
		}
		catch (final SocketTimeoutException ste) {
			// 408 and 598 match ERROR_TIMEOUT and ERROR_GENERAL, but here they go into arg2.
			message.arg2 = 408;
			MsvLog.v("FiosTV", " errorCode:" + 408);
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.REQUEST_TIMEOUT, ste, String.valueOf(message.arg2));
		}
		catch (final Exception e) {
			message.arg2 = 598;
			MsvLog.v("FiosTV", " errorCode:" + 598);
			message.obj = new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.INVALID_HTTP_RESPONSE, e, String.valueOf(message.arg2));
		}
		return message;
	}

	/**
	 * Makes the SSO HTTPS POST without reading the response body and returns
	 * the response header fields in obj. For authentication 2 the error code
	 * from the Err or Location header is put in arg2.
	 */
	public static Message SSOAuthHTTPPostUsingURLConnection(final String urlString, final String postData,
			final int connectTimeout, final int readTimeout, final int authentication, final String msvAuthc,
			final String callerId, final String vzCookie) throws Exception {
		BufferedReader httpReader = null;
		Message message = Message.obtain();
		// The URL is rewritten to the proxy form first when the proxy setting is on.
		final String url = getUrl(urlString);

		CookieHandler.setDefault(new CookieManager());

		final URL getRequestURL = new URL(url);

		// Open an HTTP connection.
		final HttpsURLConnection urlConnection = (HttpsURLConnection) getRequestURL.openConnection();
		urlConnection.setConnectTimeout(connectTimeout);
		urlConnection.setReadTimeout(readTimeout);
		urlConnection.setRequestMethod("POST");
		urlConnection.setDoOutput(true);
		urlConnection.setDoInput(true);
		urlConnection.setUseCaches(false);
		urlConnection.setAllowUserInteraction(false);

		// Manually implementing the Http Cookies
		urlConnection.setInstanceFollowRedirects(false);
		// setFollowRedirects is static and changes the default for every HttpURLConnection created
		// afterwards in the process, not just this one.
		HttpsURLConnection.setFollowRedirects(false);

		// Authentication 2 sends msvAuthc and callerId joined with ";" as one Cookie header; 3
		// sends vzCookie; any other value sends no cookie.
		switch (authentication) {
		case 2:
			urlConnection.setRequestProperty("Cookie", msvAuthc + ";" + callerId);
			break;
		case 3:
			urlConnection.setRequestProperty("Cookie", vzCookie);
			break;
		}

		// All headers are set before getOutputStream, since opening the output stream connects.
		urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
		urlConnection.setRequestProperty("Proxy-Connection", "keep-alive");

		final DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
		if (!TextUtils.isEmpty(postData)) {
			wr.writeBytes(postData);
		}

		// manually implementing the http cookies using redirected, collecting
		// the http response code.
		final Map<String, List<String>> hF = urlConnection.getHeaderFields();
		// getHeaderFields makes the connection read the response; with redirects off, a redirect's
		// Location header stays visible here.
		message.obj = hF;

		// if the http post is initialized from postLogin function, then try to
		// collect the err and location cookie in the http header in the http
		// response code status.
		if (authentication == 2) {
			// Each Err value is parsed in turn, so the last one wins; a non-numeric value throws
			// NumberFormatException out of this method, which the background caller reports as
			// 598.
			if (hF.get("Err") != null && hF.get("Err").size() > 0) {
				for (int i = 0; i < hF.get("Err").size(); i++) {
					message.arg2 = (Integer.parseInt(hF.get("Err").get(i)));
				}
			}
			else if (hF.get("Location") != null && hF.get("Location").size() > 0) {
				for (int i = 0; i < hF.get("Location").size(); i++) {
					final String location = hF.get("Location").get(i);
					if (location.contains("err=")) {
						if (location.indexOf("err=") != -1 && (location.indexOf("err=") + 4) < location.length()
								&& (location.indexOf("err=") + 8) <= location.length()) {
							message.arg2 = Integer.parseInt(location.substring(location.indexOf("err=") + 4, location
									.indexOf("err=") + 8));
						}
					}
				}
			}

		}

		// The body is never read: the reader is only opened and closed before the connection is
		// released.
		httpReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()), 8096);

		if (httpReader != null) {
			httpReader.close();
		}
		if (urlConnection != null) {
			urlConnection.disconnect();
		}
		return message;
	}

	/**
	 * written to make sit call.
	 */
	public static Message SSO_SITAuthHTTPPostUsingURLConnection(final String urlString, final String postData,
			final int connectTimeout, final int readTimeout, final int authentication, final String msvAuthc,
			final String callerId, final String vzCookie) throws Exception {
		// Same request, header and error-code handling as SSOAuthHTTPPostUsingURLConnection,
		// except that the connection is used as a plain HttpURLConnection, so http URLs also work,
		// and no connect or read timeout is set, so the platform defaults apply.
		BufferedReader httpReader = null;
		Message message = Message.obtain();
		final String url = getUrl(urlString);
		CookieHandler.setDefault(new CookieManager());

		final URL getRequestURL = new URL(url);

		// Open an HTTP connection.
		final HttpURLConnection urlConnection = (HttpURLConnection) getRequestURL.openConnection();
		urlConnection.setRequestMethod("POST");
		urlConnection.setDoOutput(true);
		urlConnection.setDoInput(true);
		urlConnection.setUseCaches(false);
		urlConnection.setAllowUserInteraction(false);

		// Manually implementing the Http Cookies
		urlConnection.setInstanceFollowRedirects(false);
		// This static call changes the redirect default for every HttpURLConnection created
		// afterwards in the process.
		HttpsURLConnection.setFollowRedirects(false);

		switch (authentication) {
		case 2:
			urlConnection.setRequestProperty("Cookie", msvAuthc + ";" + callerId);
			break;
		case 3:
			urlConnection.setRequestProperty("Cookie", vzCookie);
			break;
		}

		urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
		urlConnection.setRequestProperty("Proxy-Connection", "keep-alive");

		final DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
		if (!TextUtils.isEmpty(postData)) {
			wr.writeBytes(postData);
		}

		// manually implementing the http cookies using redirected, collecting
		// the http response code.
		final Map<String, List<String>> hF = urlConnection.getHeaderFields();
		message.obj = hF;

		// if the http post is initialized from postLogin function, then try to
		// collect the err and location cookie in the http header in the http
		// response code status.
		if (authentication == 2) {
			// The last Err value wins; a non-numeric value throws out of this method.
			if (hF.get("Err") != null && hF.get("Err").size() > 0) {
				for (int i = 0; i < hF.get("Err").size(); i++) {
					message.arg2 = (Integer.parseInt(hF.get("Err").get(i)));
				}
			}
			else if (hF.get("Location") != null && hF.get("Location").size() > 0) {
				// Reads the four characters after "err=", as in the HTTPS variant; shorter tails
				// are skipped.
				for (int i = 0; i < hF.get("Location").size(); i++) {
					final String location = hF.get("Location").get(i);
					if (location.contains("err=")) {
						if (location.indexOf("err=") != -1 && (location.indexOf("err=") + 4) < location.length()
								&& (location.indexOf("err=") + 8) <= location.length()) {
							message.arg2 = Integer.parseInt(location.substring(location.indexOf("err=") + 4, location
									.indexOf("err=") + 8));
						}
					}
				}
			}

		}

		// The reader is opened only to be closed; the body is never consumed.
		httpReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()), 8096);

		if (httpReader != null) {
			httpReader.close();
		}
		if (urlConnection != null) {
			urlConnection.disconnect();
		}
		return message;
	}

	private static String getUrl(String url) {
		if (FiosTVApplication.getConfigUseProxy()) {
			String encodedUrl = null;

			try {
				encodedUrl = URLEncoder.encode(url, "UTF-8");
			}
			catch (final UnsupportedEncodingException e) {
				MsvLog.d(TAG, e.getMessage());
			}

			// If encoding had failed, encodedUrl would still be null and the string "null" would
			// be appended.
			url = FiosTVApplication.getConfigUrlProxy() + encodedUrl;
		}

		return url;
	}

}
