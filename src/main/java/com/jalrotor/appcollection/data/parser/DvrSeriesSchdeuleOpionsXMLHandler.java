/*
 * SAX handler that reads series recording options from an XML response into one
 * DvrSeriesDetailsOptionsData object. startElement empties a shared text buffer and creates the
 * object at seriesScheduleOption. characters appends element text to the buffer, and endElement
 * copies the buffer into the field chosen by the element's local name. The first text chunk of an
 * errorcode element is kept separately for getErrorCode.
 */
package com.jalrotor.appcollection.data.parser;

import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DvrSeriesSchdeuleOpionsXMLHandler extends DefaultHandler {

	/**
	 * Initial capacity of the text buffer, which grows beyond it as needed.
	 */
	private static final int MAX_STRING_BUFFER_SIZE = 128;
	/**
	 * Set at the first seriesScheduleOption and never cleared, so later option elements fill
	 * whichever object was created last.
	 */
	private boolean mainEntry = false;
	private DvrSeriesDetailsOptionsData dvrSeriesSchdeuleOptionsData;

	private String errorCode;
	private boolean isErrorCode = false;
	private boolean isXMLErrorCode = false;

	private boolean isErrorMsg = false;
	/**
	 * Text gathered since the most recent start tag. For a leaf element it holds that element's
	 * full text when its end tag arrives.
	 */
	private StringBuffer m_elementData;

	public DvrSeriesSchdeuleOpionsXMLHandler() {

		m_elementData = new StringBuffer(MAX_STRING_BUFFER_SIZE);

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (qName.equalsIgnoreCase("errorcode")) {
			isErrorCode = true;
			isXMLErrorCode = true;
		} else if (qName.equalsIgnoreCase("errormsg")) {
			isErrorMsg = true;
		} else if (qName.equalsIgnoreCase("seriesScheduleOption")) {
			mainEntry = true;
			dvrSeriesSchdeuleOptionsData = new DvrSeriesDetailsOptionsData();
		}

		// Clearing the buffer at every start tag keeps the text of one element from leaking into
		// the next.
		m_elementData.setLength(0);

	}

	@Override
	public void endElement(String uri, String localName, String name) {

		if (mainEntry) {
			if (localName.equals("earlyMinutes")) {
				dvrSeriesSchdeuleOptionsData.setEarlyMinutes(m_elementData
						.toString());

			} else if (localName.equals("lateMinutes")) {
				dvrSeriesSchdeuleOptionsData.setLateMinutes(m_elementData
						.toString());

			} else if (localName.equals("recordChannels")) {
				dvrSeriesSchdeuleOptionsData.setRecordChannels(m_elementData
						.toString());

			} else if (localName.equals("eposidesToKeep")) {
				dvrSeriesSchdeuleOptionsData.setEposidesToKeep(m_elementData
						.toString());
			} else if (localName.equals("episodesToRecord")) {
				dvrSeriesSchdeuleOptionsData
						.setEpisodesToRecord(m_elementData.toString());

			} else if (localName.equals("matchTimeSlot")) {
				dvrSeriesSchdeuleOptionsData.setMatchTimeSlot(m_elementData
						.toString());
			} else if (localName.equals("autoDelete")) {
				dvrSeriesSchdeuleOptionsData.setAutoDelete(m_elementData
						.toString());
			} else if (localName.equals("duplicateShows")) {
				dvrSeriesSchdeuleOptionsData.setDuplicateShows(m_elementData
						.toString());

			} else if (localName.equals("iPriority")) {
				dvrSeriesSchdeuleOptionsData.setiPriority(m_elementData
						.toString());

			} else if (localName.equals("hdsd")) {

				// The STB model is read from the application's user profile each time an hdsd
				// element closes.
				String deviceVersion = FiosTVApplication.getInstance()
						.getUserProfile().getStbModel();

				// A non-numeric hdsd value is kept as text.
				int hdsdLetter = -1;
				try {
					hdsdLetter = Integer.parseInt(m_elementData.toString());
				} catch (NumberFormatException exception) {
					MsvLog.e("DvrSeriesSchdeuleOpionsXMLHandler",
							"Non-numeric hdsd value: " + m_elementData.toString());
				}

				// Example: on a model whose name contains VMS, hdsd 49 falls in the 48 to 51 range
				// and is stored as the one-character string whose code is 49. On other models, or
				// for values outside the range, the text is stored unchanged.
				if (!TextUtils.isEmpty(deviceVersion)
						&& deviceVersion.contains("VMS") && hdsdLetter >= 48
						&& hdsdLetter <= 51) {
					dvrSeriesSchdeuleOptionsData.setHdsd(convertToAscii(m_elementData
							.toString()));
				} else
					dvrSeriesSchdeuleOptionsData.setHdsd(m_elementData
							.toString());

			}

		}

	}

	@Override
	public void characters(char[] ch, int start, int length) {

		// Error code and error message text bypass the buffer, and each flag captures only one
		// chunk.
		if (isXMLErrorCode) {
			errorCode = new String(ch, start, length);
			isXMLErrorCode = false;
		} else if (isErrorMsg) {
			isErrorMsg = false;
		} else {
			m_elementData.append(ch, start, length);
		}

	}

	public int getErrorCode() {
		int code = 0;
		// Returns 0 unless an errorcode element arrived; non-numeric text is logged and 0 is
		// returned.
		if (isErrorCode) {
			try {
				code = Integer.parseInt(errorCode);
				MsvLog.e("DvrSeriesSchdeuleOpionsXMLHandler",
						"Error code received from server : " + code);
			} catch (NumberFormatException e) {
				MsvLog.e("DvrSeriesSchdeuleOpionsXMLHandler",
						"Unknown error received from server:" + errorCode);
			}
		}
		return code;
	}

	/**
	 * Null when no seriesScheduleOption element was parsed.
	 */
	public DvrSeriesDetailsOptionsData getDvrSeriesScheduleOptionObject() {

		return dvrSeriesSchdeuleOptionsData != null ? dvrSeriesSchdeuleOptionsData
				: null;

	}

	/**
	 * Casts the parsed number to a char, giving a one-character string. Text that is not a number
	 * is logged and returned as is.
	 */
	private String convertToAscii(String stringValue) {

		StringBuffer stringBuffer = new StringBuffer();
		try {

			int integerValue = Integer.parseInt(stringValue);
			stringBuffer.append((char) integerValue);

		} catch (NumberFormatException exception) {
			MsvLog.e(
					"DvrSeriesSchdeuleOpionsXMLHandler",
					"Error in parsing integer value.",
					exception);
			return stringValue;
		}

		return stringBuffer.toString();
	}

}
