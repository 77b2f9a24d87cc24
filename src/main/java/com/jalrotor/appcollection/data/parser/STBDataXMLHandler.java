/*
 * Reads a status response as a SAX parser feeds it events. The text of an errorcode element
 * becomes the error code. The code and msg attributes of a result element become the result code
 * and message. The getters turn these strings into ints, returning 0 when the element is absent or
 * its value is not a number.
 */
package com.jalrotor.appcollection.data.parser;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class STBDataXMLHandler extends DefaultHandler
{
	private boolean isErrorCode = false;
	private boolean isResultCode = false;
	private boolean isXMLErrorCode = false;
	private boolean isErrorMsg = false;
	private boolean isXMLResultCode = false;
	private boolean isResultMsg = false;
	private String errorCode;
	private String errorMsg;
	private String resultCode;
	private String resultMsg;
	private String m_resultMsg = null ;
	
	/**
	 * Returns an empty string when no result element was seen or it had no msg attribute.
	 */
	public String getResultMessage(){
		if(null == m_resultMsg)
			return new String("");
		else
			return m_resultMsg;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		// Element names are matched on qName, ignoring case. isErrorCode stays set to record that
		// the element appeared, while isXMLErrorCode is cleared after the first text chunk is
		// captured.
		if (qName.equalsIgnoreCase("errorcode")) {
			isErrorCode = true;
			isXMLErrorCode = true;
		} else if (qName.equalsIgnoreCase("errormsg")) {
			isErrorMsg = true;
		} else if (qName.equalsIgnoreCase("result")) {
			isResultCode = true;
			resultCode = attributes.getValue("code");
			resultMsg = attributes.getValue("msg");
			m_resultMsg = resultMsg;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
	}

	@Override
	public void characters(char ch[], int start, int length) {

		// Parsing Error code
		if (isXMLErrorCode) {
			// Only the first text chunk after the start tag is kept, because the flag is cleared
			// straight away.
			errorCode = new String(ch, start, length);
			isXMLErrorCode = false;
		} else if (isErrorMsg) {
			errorMsg = new String(ch, start, length);
			isErrorMsg = false;
		} else if (isXMLResultCode) {
			resultCode = new String(ch, start, length);
			isXMLResultCode = false;
		} else if (isResultMsg) {
			resultMsg = new String(ch, start, length);
			isResultMsg = false;
		}
	}

	/**
	 * Yields 0 when no errorcode element was seen. When the text is missing or not numeric,
	 * parseInt throws NumberFormatException, which is logged and also yields 0.
	 */
	public int getErrorCode() 
	{
		int error = 0;

		if (isErrorCode) {
			try {
				error = Integer.parseInt(errorCode);
				MsvLog.e("DvrDataXMLHandler","Error code received from server : "+ error);
			} catch (NumberFormatException nfe) {
				MsvLog.e("DvrDataXMLHandler","Unknown error received from server:"+ errorCode);
			}
		}

		return error;
	}

	/**
	 * Works like getErrorCode but reads the code attribute. A result code of "0" and a missing or
	 * non-numeric one both return 0.
	 */
	public int getResultCode() 
	{
		int result = 0;

		if (isResultCode) {
			try {

				result = Integer.parseInt(resultCode);
				MsvLog.e("DvrDataXMLHandler","Result code received from server : "+ result);
			} catch (NumberFormatException nfe) {
				MsvLog.e("DvrDataXMLHandler","Unknown error received from server:"+ resultCode);
			}
		}

		return result;
	}

}
