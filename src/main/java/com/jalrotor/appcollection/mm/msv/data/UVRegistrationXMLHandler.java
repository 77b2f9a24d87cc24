/*
 * Fills one UserUVProfile from a UV registration or profile XML response. startElement clears a
 * shared buffer, characters appends text to it, and endElement parses the buffer into the profile
 * field named by the element. Only five element names are acted on.
 */
package com.jalrotor.appcollection.mm.msv.data;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler class for parsing the UVRegistration and GetUVProfile webservice
 * response
 * 
 */
public class UVRegistrationXMLHandler extends DefaultHandler {
	private UserUVProfile userUVProfile;
	private StringBuffer m_Data;

	/**
	 * Constructor
	 */
	public UVRegistrationXMLHandler() {
		super();
		m_Data = new StringBuffer();
		userUVProfile = new UserUVProfile();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Clearing at each start keeps the text of one element from leaking into the next.
		m_Data.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		m_Data.append(ch, start, length);
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		if (localName.equals("intResultCode")) {
			userUVProfile.setResultCode(Integer.parseInt(m_Data.toString()));
		} else if (localName.equals("strMessage")) {
			userUVProfile.setResultMessage(m_Data.toString());
		} else if (localName.equals("IsUVAccount")) {
			// parseBoolean gives true only for "true" in any case, and false for anything else.
			userUVProfile.setUvAccount(Boolean.parseBoolean(m_Data.toString()));
		} 
		else if(localName.equals("UVPurchaseCount")) {
			// Empty or non-numeric text makes parseInt throw NumberFormatException.
			userUVProfile.setUvPurchaseCount(Integer.parseInt(m_Data.toString()));
		}
		else if(localName.equals("UVFiosPurchaseCount")) {
			userUVProfile.setUvFiosPurchaseCount(Integer.parseInt(m_Data.toString()));
		}
	}

	/**
	 * Returns the user registered UV profile details
	 * 
	 * @return User's UV Profile details after parsing
	 */
	public UserUVProfile getUserUVProfile() {
		return userUVProfile;
	}

}
