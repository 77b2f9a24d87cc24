/*
 * Mutable result holder that the connection's readOutput fills with status, message and body
 * stream; the byte array and owning connection are set by callers.
 */
package com.pelvatix.httpurclconnection;

import java.io.InputStream;

public class FiOSHttpResponse {

	/**
	 * -1 marks a status that was never read from a connection.
	 */
	private int statusCode = -1;

	private String responseMessage;

	/**
	 * Holds a body copy only when a caller stores one; readOutput leaves it untouched.
	 */
	private byte[] bytes;

	private InputStream inputStream = null;

	FiOSBaseHttpUrlConnection connection;

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public FiOSBaseHttpUrlConnection getConnection() {
		return connection;
	}

	public void setFiOSBaseHttpURLConnection(FiOSBaseHttpUrlConnection connection) {
		this.connection = connection;
	}

}
