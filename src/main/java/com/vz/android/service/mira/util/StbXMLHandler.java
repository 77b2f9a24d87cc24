/*
 * Collects STB id and profile id pairs from profile elements into the static StbIdList, and
 * records the errorcode and errormsg element text. startDocument empties the shared lists, so each
 * parse replaces the earlier results. startElement and endElement switch the flags that tell
 * characters where incoming text belongs.
 */
package com.vz.android.service.mira.util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StbXMLHandler extends DefaultHandler {

	private String PROFILE = "profile";
	private String ERROR_CODE = "errorcode";
	private String ERROR_MSG = "errormsg";
	private boolean isErrorCode;
	private boolean isErrorMsg;
	private int error_code;
	private String error_msg;
	StbIdList stblist = null;
	public static String devModel;
	private String stbId;
	String profileID = null;
	/**
	 * Numbering for generated profile ids starts at 1 for each handler object and is not reset by
	 * startDocument.
	 */
	int count = 1;

	@Override
	public void startDocument() throws SAXException {
		// Clears the shared lists so that only this document's pairs are stored afterwards.
		stblist = new StbIdList();
		stbId = "";

		if (stblist.getStbIDListLength() != 0) {
			stblist.clearStbIdList();
		}

		if (stblist.getProfileIDListLength() != 0) {
			stblist.clearProfileIDList();
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

		if (localName.equals(PROFILE) == true) {
			// The first attribute of a profile element is taken as its profile id
			profileID = attributes.getValue(0);

			for (int i = 0; i < attributes.getLength(); i++) {

				if (attributes.getLocalName(i).equals("stbId") == true) {
					stbId = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("deviceModel") == true) {
					// The pair is added while the deviceModel attribute is handled, using the
					// stbId read before it in attribute order. It is added only when model, stbId
					// and profile id are all non-empty.
					devModel = attributes.getValue(i);

					if ( (devModel != null && !devModel.equals("")) && (stbId != null && !stbId.equals("")) && (profileID != null && !profileID.equals("")) ) {
						// A profile named like its STB gets a generated "STB<n>" profile id
						if (profileID.equalsIgnoreCase(stbId)) {
							stblist.setProfileIDList("STB" + count);
							// The counter advances only for generated ids, so two such profiles
							// become STB1 and then STB2.
							count++;
						} else {
							stblist.setProfileIDList(profileID);
						}
						stblist.setStbIDList(stbId);
					}
				}
			}
		} else if (localName.equals(ERROR_CODE)) {
			this.isErrorCode = true;
		} else if (localName.equals(ERROR_MSG)) {
			this.isErrorMsg = true;
			this.error_msg = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		String strValue = "";
		if (ch != null) {
			strValue = new String(ch, start, length);
		}

		if (this.isErrorCode == true) {
			// Integer.valueOf throws on text that is not a number, and the exception leaves the
			// parse.
			this.error_code = Integer.valueOf(strValue);
		}
		if (this.isErrorMsg == true) {
			// The message is built by concatenation because SAX may deliver one element's text in
			// several chunks. startElement resets it to empty.
			this.error_msg = this.error_msg.concat(strValue);
		}

	}

	@Override
	public void endElement(String uri, String localName, String name) {
		// Clearing the flags stops text that comes after the element from being taken as a code or
		// a message.
		if (localName.equals(ERROR_CODE)) {
			this.isErrorCode = false;
		} else if (localName.equals(ERROR_MSG)) {
			this.isErrorMsg = false;
		}
	}

	public int getErrorCode() {
		return this.error_code;
	}

	public String getErrorMsg() {
		return this.error_msg;
	}
}
