/*
 * Thin wrapper around one HttpURLConnection that subclasses and callers configure step by step.
 * openConnection must run first; until then the setters and connect return without effect. A
 * typical order is open, set properties and timeouts, connect, readOutput, then closeConnection;
 * request properties must be set before the connection is made.
 */
package com.pelvatix.httpurclconnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public abstract class FiOSBaseHttpUrlConnection {

	protected HttpURLConnection connection;
	protected FiOSHttpResponse fiOSHttpResponse;

	public void openConnection(URL url) throws IOException {
		connection = (HttpURLConnection) url.openConnection();
	}

	public void setDefaultHTTPProperties() {
		if (connection != null) {
			// A chunk length of 0 leaves the chunk size to the library; redirects are not
			// followed, so a 3xx status reaches readOutput unchanged.
			connection
					.setChunkedStreamingMode(FiOSHttpUrlConnectionConstant.SET_CHUNKED_STREAMING_MODE_DEFAULT_VALUE);
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(false);
		}

	}

	public void setTimeOut(int connectTimeOut, int readTimeOut) {

		if (connection != null) {
			connection.setConnectTimeout(connectTimeOut);
			connection.setReadTimeout(readTimeOut);
		}
	}

	protected void setRequestType(FiOSHttpUrlConnectionConstant.HTTPMETHODENUM request)
			throws ProtocolException {
		if (connection != null) {
			connection.setRequestMethod(request.getValue());
		}
	}

	public void setRequestProperty(String field, String newValue) {
		if (connection != null) {
			connection.setRequestProperty(field, newValue);
		}
	}

	public FiOSHttpResponse readOutput() throws IOException {

		if (connection != null) {
			// The same response object is reused and overwritten on every call.
			if (fiOSHttpResponse == null) {
				fiOSHttpResponse = new FiOSHttpResponse();
			}
			fiOSHttpResponse.setStatusCode(connection.getResponseCode());
			fiOSHttpResponse.setResponseMessage(connection.getResponseMessage());
			// An error body, when the server sent one, takes the place of the normal body stream.
			InputStream stream = connection.getErrorStream();
			if (stream == null) {
				InputStream responseInputStream = connection.getInputStream();
				fiOSHttpResponse.setInputStream(responseInputStream);
			} else {
				fiOSHttpResponse.setInputStream(stream);
			}
		}

		return fiOSHttpResponse;

	}
	
	/**
	 * Requires openConnection to have run first.
	 */
	public Map<String, List<String>> getHeaderFields()  {
		return connection.getHeaderFields();
	}

	public long getContentLenght() {
		// -1 means no connection, and the library also reports -1 when the length is unknown.
		long readIntValue = -1;
		if (connection != null) {
			readIntValue = connection.getContentLength();
		}
		return readIntValue;
	}

	public void connect() throws IOException {
		if (connection != null) {
			connection.connect();
		}
	}

	public String getHeaderField(String token) {
		String headerToken = null;
		if (connection != null) {
			headerToken = connection.getHeaderField(token);
		}
		return headerToken;
	}

	public void closeConnection() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
