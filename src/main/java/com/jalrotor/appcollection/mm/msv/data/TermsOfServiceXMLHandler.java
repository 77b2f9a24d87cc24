/*
 * Reads a terms of service response through SAX callbacks into an accepted flag and an integer
 * result code. The element handlers raise and lower flags, and characters checks those flags to
 * decide which value the text sets.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TermsOfServiceXMLHandler extends DefaultHandler {
	private static final String RESULT_CODE = "intResultCode";
	private static final String ENTRY = "UserTOS";
	private static final String TOS_STATUS = "strTOSStatus";
	
	private boolean entryChars;
	private boolean strTOSStatusChars;
	/**
	 * True only when the strTOSStatus text inside UserTOS is "Y" in either case.
	 */
	private boolean isTOSAccepted = false;
	private boolean isResultCodeChars = false;
	private int m_resultCode = 0;

	public TermsOfServiceXMLHandler(){
		MsvLog.v("MSV_TOS", "TOS CREATED");
	}
	
	public boolean getTOSStatus() {
		return isTOSAccepted;
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if (localName.equals(ENTRY)) {
			entryChars = true;
		} else if(localName.equals(RESULT_CODE)) {
			isResultCodeChars = true;
		}
		
		// The status flag is raised only inside UserTOS, so a strTOSStatus elsewhere is ignored.
		if(entryChars == true) {
			if (localName.equals(TOS_STATUS)) {
				strTOSStatusChars = true;
			}
		}
	}

	@Override
	public void characters (char[] data, int start, int length) {
		if(data == null)
		{
			return;
		}
		String text = new String(data, start , length);
		text = CommonUtils.translateHttpChar(text);
		// The UserTOS branch is tested first, so result code text nested inside UserTOS is not
		// parsed.
		if(entryChars) {
			if(strTOSStatusChars) {
				// "Y" or "y" gives true, and any other text, such as "N", gives false; each call
				// overwrites the last.
				if(text.equalsIgnoreCase("Y")) {
					isTOSAccepted = true;
				} else {
					isTOSAccepted = false;
				}
			}
		} else if(isResultCodeChars) {
			// Text that is not a plain integer makes parseInt throw NumberFormatException.
			m_resultCode = Integer.parseInt(text);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		
		if (localName.equals(ENTRY)) {
			entryChars = false;
		}
		
		if (localName.equals(TOS_STATUS)) {
				strTOSStatusChars = false;
		}
		
		if (localName.equals(TOS_STATUS)) {
			strTOSStatusChars = false;
		}
		
		else if(localName.equals(RESULT_CODE)) {
			isResultCodeChars = false;
		}
	}

	
	public int getResultCode() {
		return m_resultCode;
	}

}
