package com.jalrotor.appcollection.mm.msv.data;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML handler for the NPT response: result code, message and NPT value.
 */
public class NPTXMLResponseHandler extends DefaultHandler {
	public static final int GET_NPT_SUCCESS = 0;
	public static final int GET_NPT_FAILED = 1;
	private static final String NPT_TAG_VALUE = "NPTValue";
	private static final String NPT_TAG_RESPONSE_CODE = "intResultCode";
	private static final String NPT_TAG_RESPONSE_MSG = "strMessage";

	// Accumulate data as the xml is parsed
	private StringBuffer m_Data = new StringBuffer();

	/**
	 * Starts as failed, so a response without intResultCode reads as a failure.
	 */
	private int responseCode = GET_NPT_FAILED;
	private String responseMsg = "";
	/**
	 * Stays 0 when no NPTValue tag arrives.
	 */
	private long nptValue;

	/**
	 * @return the responseCode
	 */
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * @param responseCode
	 *            the responseCode to set
	 */
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * @return the responseMsg
	 */
	public String getResponseMsg() {
		return responseMsg;
	}

	/**
	 * @param responseMsg
	 *            the responseMsg to set
	 */
	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}

	public long getNptValue() {
		return nptValue;
	}

	public void setNptValue(long nptValue) {
		this.nptValue = nptValue;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
	 * org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Cleared per element so each end tag sees only its own text.
		m_Data.setLength(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		m_Data.append(ch, start, length);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals(NPT_TAG_RESPONSE_CODE)) {
			String responseCode = m_Data.toString();
			if (responseCode != null && !responseCode.equals("")) {
				// A non-numeric code throws NumberFormatException out of the parse.
				// Whitespace-only text is not caught by the empty check either.
				this.responseCode = Integer.parseInt(responseCode.trim());
			}
		} else if (localName.equals(NPT_TAG_RESPONSE_MSG)) {
			this.responseMsg = m_Data.toString();
		} else if (localName.equals(NPT_TAG_VALUE)) {
			String value = m_Data.toString();
			// Untrimmed text is parsed as a double and truncated toward zero, so "12.9" gives 12
			// and "-0.5" gives 0.
			if (value != null && !value.equals("")) {
				double tempTime = Double.parseDouble(value);
				this.nptValue = new Double(tempTime).longValue();
			}
		}
	}

}
