package com.jalrotor.appcollection.mm.msv.data;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler for processing the response of the set user rating request
 * 
 */
public class SetUserRatingHandler extends DefaultHandler {

	/**
	 * Preallocated size for StringBuffer
	 */
	private static final int MAX_STRING_BUFFER_SIZE = 128;

	private String averageUserRating;
	/**
	 * -1 means no result code element was read.
	 */
	private int m_resultCode = -1;
    private StringBuffer m_elementData = new StringBuffer(
            MAX_STRING_BUFFER_SIZE);

	/**
	 * Returns the average rating of the asset
	 * 
	 * @return average rating of the asset
	 */
	public String getAverageUserRating() {
		if (averageUserRating == null) {
			return new String("");
		}
		return averageUserRating;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// The buffer is cleared at every start tag, so it holds only text since the latest opening
		// tag.
		m_elementData.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		m_elementData.append(ch, start, length);

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		// Empty elements are skipped, leaving the result code at -1 and the rating at null.
		if (m_elementData == null || m_elementData.length() == 0) {
			return;
		}

		// Throws NumberFormatException if the code is not an integer.
		if (localName.equals("intResultCode")) {
			m_resultCode = Integer.parseInt(m_elementData.toString());
		}else if (localName.equals("averageUserRating")) {
			averageUserRating = m_elementData.toString();
		}
	}


	/**
	 * Retrieves the result code of the set user rating response
	 * 
	 * @return result code
	 */
	public int getResultCode() {
		return m_resultCode;
	}

}
