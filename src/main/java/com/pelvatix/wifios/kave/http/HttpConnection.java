/*
 * Does the remote's HTTP work: posting feedback, downloading a channel archive and logo images
 * into the app's private data directory, and fetching an XML list by POST in the background. The
 * instance field connection is shared state. connectToUrl must succeed before sendRequest,
 * getResponse or the download*File methods, which all read from it, and each new connectToUrl
 * replaces it. The list fetch runs in two steps: downloadStbIdList stores the target URL and XML
 * body in static fields, then startStbIdListFetch runs getStbIdListFromServer on a new thread,
 * which reports through a Handler Message. Failures come back as false, null or a message code
 * instead of an exception.
 */
package com.pelvatix.wifios.kave.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vz.android.service.mira.IVzFiOSMobileRemoteService;
import com.vz.android.service.mira.IVzMobileRemoteServiceImpl;
import com.vz.android.service.mira.util.StbIdListHandler;
import com.vz.android.service.mira.util.VzMobileRemoteLogger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.MessageDigest;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpConnection {

	/**
	 * Set by connectToUrl and read by every request and download method; it stays null until
	 * connectToUrl first gets past the HTTP type check.
	 */
	HttpURLConnection connection;
	private VzMobileRemoteLogger log = IVzFiOSMobileRemoteService.log;
	String allChannelsURL = "https://prod.example/fiostv/web/wap/downloadfiles/wifios/AllChannels/AllChannels.zip";
	String Dev_channelLogoURL = "https://dev.example/fiostv/web/wap/droid/images/ChannelLogos/";
	String Dev_widgetLogoURL = "https://dev.example/fiostv/web/wap/droid/images/WidgetLogos/";
	String PROD_channelLogoURL = "https://prod.example/fiostv/web/wap/droid/images/ChannelLogos/";
	String PROD_widgetLogoURL = "https://prod.example/fiostv/web/wap/droid/images/WidgetLogos/";
	public HttpConnection() {}

	/**
	 * Opens the connection and connects. Any exception, including a malformed URL or a non-HTTP
	 * scheme, gives false instead of being thrown.
	 */
	public boolean connectToUrl(String url) {
		try {
			URL url1 = new URL(url);
			URLConnection connection = url1.openConnection();
			if (connection instanceof HttpURLConnection) {
				this.connection = (HttpURLConnection) connection;
			} else {
				throw new IOException("Not a HTTP Connection");
			}
			this.connection.setDoInput(true);
			// doOutput is set for every URL so that sendRequest can write a body on the same
			// connection.
			this.connection.setDoOutput(true);
			this.connection.connect();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Needs an earlier successful connectToUrl. While connection is still null, getOutputStream
	 * throws inside the try and the method returns false.
	 */
	public boolean sendRequest(String name, String email, String feedback) {

		HttpRequest request = HttpRequest.createHttpRequest(name, email,
				feedback);

		// Any failure returns false; the output stream is always closed.
		OutputStream os = null;
		try {
			// getBytes encodes the XML text with the platform default charset.
			byte[] data = request.requestData.getBytes();
			os = this.connection.getOutputStream();
			os.write(data);
			os.flush();
		} catch (Exception e) {
			return false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException ex) {
					/* ignore */
				}
			}
		}
		return true;
	}

	/**
	 * Reads the whole body only on HTTP 200. Any other code, or any exception while reading, gives
	 * null.
	 */
	public String getResponse() {
		String result = null;
		DataInputStream in = null;
		try {

			int rc = this.connection.getResponseCode();
			log.debug("HttpConnection: getResponse: Response Code = " + rc);

			if (rc == HttpURLConnection.HTTP_OK) {
				in = new DataInputStream(this.connection.getInputStream());
				int ContentLength = this.connection.getContentLength();
				// Content length is -1 when the server doesn't send one, so 4096 is used as the
				// starting capacity instead.
				StringBuffer bf = new StringBuffer(ContentLength < 0 ? 4096
						: ContentLength);
				byte buffer[] = new byte[1024];
				for (;;) {
					int size = in.read(buffer);
					if (-1 == size) {
						break;
					}
					bf.append(new String(buffer, 0, size));
				}
				result = bf.toString();
			}
		} catch (Exception ex) {
			result = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					/* ignore */
				}
			}
		}
		return result;
	}

	/**
	 * Connects to the fixed archive URL and saves its body; returns false if either step fails.
	 */
	public boolean downLoadAllChannels() {
		try {
			if (!this.connectToUrl(allChannelsURL)) {
				return false;
			}
			if (this.downloadAllChannelsFile()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Streams the body in 1152-byte chunks to AllChannels.zip under the app's data directory.
	 * FileOutputStream truncates any earlier file, so a new download replaces the old one.
	 */
	public boolean downloadAllChannelsFile() {
		try {
			int HttpResult = this.connection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				byte buffer[] = new byte[1152];
				DataInputStream in = new DataInputStream(
						this.connection.getInputStream());
				this.connection.setReadTimeout(15000);
				log.debug("Logo Download Path: /data/data/"
						+ IVzMobileRemoteServiceImpl.getContext()
								.getPackageName() + "/AllChannels.zip");
				File pdfFile = new File("/data/data/"
						+ IVzMobileRemoteServiceImpl.getContext()
								.getPackageName() + "/AllChannels.zip");
				if (!pdfFile.exists()) {
					pdfFile.createNewFile();
				}
				FileOutputStream fop = new FileOutputStream(pdfFile);
				for (;;) {
					int size = in.read(buffer);
					if (-1 == size) {
						break;
					}
					fop.write(buffer, 0, size);
				}
				in.close();
				fop.close();
			} else {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Maps type channel or widget and env Dev or PROD, all case-insensitive, to a base URL. For
	 * logoName abc, type Channel and env prod, it fetches the PROD channel base plus abc.png and
	 * saves C_abc.png. Any other type or env leaves imageURL null and returns false without
	 * connecting.
	 */
	public boolean downloadSingleLogo(String logoName, String type, String env) {
		try {
			String imageURL = null;
			if (type.compareToIgnoreCase("channel") == 0) {

				if (env.compareToIgnoreCase("Dev") == 0) {
					imageURL = Dev_channelLogoURL + logoName + ".png";
					// The prefix is added after the URL is built, so the server path uses the bare
					// name and only the saved file name carries C_ or W_.
					logoName = "C_" + logoName;
				} else if (env.compareToIgnoreCase("PROD") == 0) {
					imageURL = PROD_channelLogoURL + logoName + ".png";
					logoName = "C_" + logoName;
				}
			} else if (type.compareToIgnoreCase("widget") == 0) {
				if (env.compareToIgnoreCase("Dev") == 0) {
					imageURL = Dev_widgetLogoURL + logoName + ".png";
					logoName = "W_" + logoName;
				}
				if (env.compareToIgnoreCase("PROD") == 0) {
					imageURL = PROD_widgetLogoURL + logoName + ".png";
					logoName = "W_" + logoName;
				}
			}
			boolean isConnectedToUrl;
			if (imageURL != null) {
				log.debug("HttpConnection::downloadSingleLogo::LogoDownloadURL : "
						+ imageURL);
				isConnectedToUrl = this.connectToUrl(imageURL);
			} else {
				isConnectedToUrl = false;
			}

			if (!isConnectedToUrl) {
				return false;
			}
			if (this.downloadSingleLogoFile(logoName,type)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Uses the same streaming loop as downloadAllChannelsFile, but writes to logoName plus .png in
	 * the app's data directory. When downloadSingleLogo calls it, logoName already carries its
	 * prefix.
	 */
	public boolean downloadSingleLogoFile(String logoName, String type) {
		try {
			int HttpResult = this.connection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				byte buffer[] = new byte[1152];
				DataInputStream in = new DataInputStream(
						this.connection.getInputStream());
				this.connection.setReadTimeout(15000);
				String logoPath = "/data/data/"
						+ IVzMobileRemoteServiceImpl.getContext()
								.getPackageName() + File.separator + logoName
						+ ".png";

				File logoFile = new File(logoPath);
				if (!logoFile.exists()) {
					logoFile.createNewFile();
				}
				FileOutputStream fop = new FileOutputStream(logoFile);
				for (;;) {
					int size = in.read(buffer);
					if (-1 == size) {
						break;
					}
					fop.write(buffer, 0, size);
				}
				in.close();
				fop.close();
			} else {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Returns the SHA-1 of data's default-charset bytes as 40 lowercase hex digits, or null if
	 * hashing fails.
	 */
	private String getDigestValue(String data) {
		String hexString = null;
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.update(data.getBytes());
			byte[] tmphash = sha1.digest();
			hexString = getHexString(tmphash);

		} catch (Exception ex) {
			ex.printStackTrace();
			hexString = null;
		}
		return hexString;
	}
	/**
	 * Adding 0x100 forces three hex digits, so substring(1) keeps two of them with any leading
	 * zero. Byte 0x0A becomes 10a and then 0a; byte -1 masks to 0xff, becomes 1ff and then ff.
	 */
	public static String getHexString(byte[] b) throws Exception {
		   String result = "";
		   for (int i=0; i < b.length; i++) {
		     result +=
		          Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
		   }
		   return result;
		 }

	/**
	 * Static, so the URL and body set by downloadStbIdList are shared by all instances and read
	 * later by StbIdListServerThread.
	 */
	private static String stbUrl = null;
	private static String stbUrlFormat = null;
	
	String sit_ssoLoginUrl = "http://sit-sso.example:8080/fotg/ssologin.aspx?";
	String dev_ssoLoginUrl = "http://dev-sso.example:8080/fotg/ssologin.aspx?";
	
	/**
	 * Only stores state; nothing is sent until startStbIdListFetch is called. With a null user
	 * name or password the stored body is left as it was. The id, model, version and dummy
	 * elements are formatted from null, so they hold the text null.
	 */
	public void downloadStbIdList(String strUserName, String strPassword, String strEnv,String MktPlaceSsoLoginUrl)
	{
		try {
			if(strUserName != null && strPassword != null) {
				// Create the XML and return it as a string
				stbUrlFormat = String.format("<?xml version=\"1.0\"?><brewPage><userId>%s</userId><password>%s</password><id>%s</id><model>%s</model><version>%s</version><dummy>%s</dummy></brewPage>",
						TextUtils.htmlEncode(strUserName), TextUtils.htmlEncode(strPassword), null, null, null, null);
			}			
			// prod, marketplace and dummy use the caller's URL, sit and stage share one fixed URL,
			// and dev uses another. Any other env, or a null strEnv whose exception is swallowed,
			// keeps the previous stbUrl.
			if((strEnv.compareToIgnoreCase("prod") == 0) || (strEnv.compareToIgnoreCase("marketplace") ==0) || (strEnv.compareToIgnoreCase("dummy") ==0))
				stbUrl = MktPlaceSsoLoginUrl;
			else if ((strEnv.compareToIgnoreCase("sit") == 0) || (strEnv.compareToIgnoreCase("stage") == 0) )
				stbUrl = sit_ssoLoginUrl;
			else if(strEnv.compareToIgnoreCase("dev") == 0 )
				stbUrl = dev_ssoLoginUrl ;
		}
		catch(Exception e){}	
	}
	
	/**
	 * Runs a blocking POST of xmlString to url, so it must run off the main thread. Every outcome
	 * is reported by sending the one Message to handler instead of by return value.
	 */
	public void getStbIdListFromServer(String url,String xmlString, Handler handler) {
		// Create a new HttpClient and Post Header

		BasicHttpParams httpParameters = new BasicHttpParams();
		// Timeout in milliseconds until a connection is established.
		int timeoutConnection = 3000;

		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		HttpResponse response = null;
		// Message.obtain starts with what set to 0; only the 200 path sets what to 999, and arg1
		// is 0 there.
		Message message = Message.obtain();

		try {
			HttpPost httppost = new HttpPost(url);
			// The 3000 ms connect timeout is applied to the client's params here, after the client
			// was built.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),timeoutConnection);
			// Add your data
			httppost.setEntity(new StringEntity(xmlString, "UTF-8"));

			// Execute HTTP Post Request
			response = httpClient.execute(httppost);

			int statusCode = response.getStatusLine().getStatusCode();
			log.debug("HttpConnection :: getStbIdListFromServer() - Http fetcher status code: " + statusCode);

			if (200 == statusCode) {
				message.what = 999;
				message.arg1 = 0;

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent()));
				StringBuffer buffer = new StringBuffer("");
				String line = "";
				// Each line is rejoined with the system line separator, so the text always ends
				// with one even if the response body did not.
				String NL = System.getProperty("line.separator");

				while ((line = reader.readLine()) != null) {
					buffer.append(line + NL);
				}
				reader.close();

				log.debug("HttpConnection :: getStbIdListFromServer() - received msg: " + buffer.toString());
				
				message.obj = buffer.toString();
				
				handler.sendMessage(message);
			} else {
				// A non-200 status is reported with arg1 100 and the status line text, the same
				// code used for an unexpected exception.
				message.arg1 = 100;
				message.obj = response.getStatusLine().toString();
				handler.sendMessage(message);
			}
		}
		catch (UnknownHostException ue) {
			// arg1 tells the failures apart: 300 for an unknown host, 200 for a socket timeout and
			// 100 for anything else, each with the exception text in obj.
			log.error("HttpConnection :: getStbIdListFromServer() - Exception: 300");
			message.arg1 = 300;
			message.obj = ue.toString();
			handler.sendMessage(message);
		}
		catch (SocketTimeoutException t){ 
			log.error("HttpConnection :: getStbIdListFromServer() - Exception: 200");
			message.arg1 = 200;
			message.obj = t.toString();
			handler.sendMessage(message);
		}catch (Exception e) {
			log.error("HttpConnection :: getStbIdListFromServer() - Exception: 100");
			message.arg1 = 100;
			message.obj = e.toString();
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Does nothing until downloadStbIdList has set stbUrl; each call starts a new thread.
	 */
	public void startStbIdListFetch() {
		try {
			if(stbUrl != null)
				new StbIdListServerThread().start();
		} catch (Exception e) {}
	}
	
	private class StbIdListServerThread extends Thread {
		@Override
		public void run() {
			// Looper.prepare gives this thread a message queue before the handler is created, so a
			// handler bound to this thread can receive the fetch's message. Looper.loop then
			// blocks the thread while it dispatches that queue.
			Looper.prepare();
			StbIdListHandler handler = new StbIdListHandler();

			log.debug("HttpConnection :: StbIdListServerThread - stbUrl: " + stbUrl);
		
			getStbIdListFromServer(stbUrl,stbUrlFormat, handler);
			
			Looper.loop();
		}
	}
}
