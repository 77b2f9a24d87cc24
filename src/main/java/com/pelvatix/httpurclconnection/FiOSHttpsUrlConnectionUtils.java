/*
 * Static helpers for the request classes: fetching the stored session cookie, rewriting a URL
 * through a configured proxy, deciding whether a URL needs that cookie, and reading response
 * streams into bytes or text, with gzip support.
 */
package com.pelvatix.httpurclconnection;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

public class FiOSHttpsUrlConnectionUtils {

	public static String getCookie() {
		return FiosTVApplication.GetMsvAppData().getSSOCookie();
	}

	public static String getEncodedUrl(String actualUrl) {
		String convertedUrl = null;
		String url;

		if (FiosTVApplication.getConfigUseProxy()) {
			convertedUrl = null;

			try {
				convertedUrl = URLEncoder.encode(actualUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				MsvLog.e("FiOSHttpsUrlConnnectionUtils", "Exception = " + e.getMessage());
			}
			url = FiosTVApplication.getConfigUrlProxy() + convertedUrl;
		} else {
			url = actualUrl;
		}
		return url;
	}

	public static boolean isSSOCookieRequired(final String url) {
		if (url == null || url.length() == 0) {
			return false;
		}
		if (url.toLowerCase().startsWith("https://")) {
			return true;
		}
		FiOSEnvironment fiosEnvironment = FiosTVApplication.GetMsvAppData().getEnv();
		String authCatalogSrvURL = fiosEnvironment.getUrlAuthCatalogSrv();
		String accountManagerSrvURL = fiosEnvironment.getUrlAccountMgrSrv();
		String deviceSrvURL = fiosEnvironment.getUrlDevicesSrv();
		if (url.equals(authCatalogSrvURL) || url.equals(accountManagerSrvURL) || url.equals(deviceSrvURL)) {
			return true;
		}
		return false;
	}

	/**
	 * Reads in 8192-byte chunks until end of stream and leaves the stream open for the caller;
	 * synchronized on the class, so concurrent calls run one at a time.
	 */
	public static synchronized byte[] readInputstream(InputStream inputStream) throws IOException {
		int read;
		int bufferSize = 8192;
		byte[] byteBuffer = new byte[bufferSize];
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		while ((read = inputStream.read(byteBuffer)) != -1) {
			outputStream.write(byteBuffer, 0, read);
		}
		return outputStream.toByteArray();
	}

	/**
	 * readLine drops line breaks, so a\nb becomes ab; decoding uses the platform default charset.
	 */
	public static String convertInputStreamToString(InputStream is) {
		BufferedReader bufffereReader = new BufferedReader(new InputStreamReader(is));
		StringBuilder builder = new StringBuilder();
		String line;
		try {
			try {
				while ((line = bufffereReader.readLine()) != null) {
					builder.append(line);
				}
			} catch (IOException exception) {
				// On a read error the text gathered so far is returned, and the stream is closed
				// in every case.
				MsvLog.e("FiOSHttpsUrlConnnectionUtils", "Exception = " + exception.getMessage());
			}
		} finally {
			try {
				is.close();
			} catch (IOException exception) {
				MsvLog.e("FiOSHttpsUrlConnnectionUtils", "Exception = " + exception.getMessage());
			}
		}
		return builder.toString();
	}

	public static String convertZipInputStreamToString(InputStream is) {
		String line;
		StringBuilder builder = new StringBuilder();
		try {
			// Input that is not gzip fails here with an IOException, which is logged, so the
			// result is an empty string.
			GZIPInputStream gInputStream = new GZIPInputStream(is);
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(gInputStream));

			while ((line = bufferReader.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {

			MsvLog.e("FiOSHttpsUrlConnnectionUtils", "Exception = " + e.getMessage());
		} finally {
			try {
				is.close();
			} catch (IOException exception) {
				MsvLog.e("FiOSHttpsUrlConnnectionUtils", "Exception = " + exception.getMessage());
			}
		}
		return builder.toString();
	}
}
