/*
 * Reads a purchase response through SAX callbacks. It takes the message text, a success result,
 * the numeric result code, the transaction id, and the media id held in a string element.
 * startElement raises a flag for each element it knows, and endElement lowers it. characters
 * copies the text into the field for the first raised flag, in the order message, result code,
 * transaction id, media id. The media id is taken only when string sits inside Assets, which sits
 * inside purchasedAssets; this nesting is enforced by checking the parent's flag.
 */
package com.jalrotor.appcollection.mm.msv.data;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Processes the response for purchase product services
 * 
 */
public class PurchaseProductXMLHandler extends DefaultHandler {

	private static final String ENTRY = "strMessage";
	private static final String RESULT_CODE = "intResultCode";
	private static final String PURCHASE_TRANSACTION_ID = "strPurchaseTransID";
	private static final String PURCHASED_ASSETS = "purchasedAssets";
	private static final String ASSETS = "Assets";
	private static final String STRING = "string";

	/**
	 * Each flag is true only while its element is open.
	 */
	private boolean isResultCode = false;
	private boolean isStrMessage = false;
	private boolean isTransactionId = false;
	private boolean isPurchasedAssets = false;
	private boolean isAssets = false;
	private boolean isString = false;

	/**
	 * The last text chunk seen inside strMessage; it stays null until that element delivers text.
	 */
	private StringBuffer strMessage;
	/**
	 * 0 by default; set to 1 only when a message chunk equals "Success." exactly.
	 */
	private int m_result = 0;
	private int m_resultCode = 0;
	private String m_purchaseTransactionId = "";
	/**
	 * If several string elements appear, the last one's text wins.
	 */
	private String mediaId = "";

	/**
	 * Retrieves the XML message from the response
	 * 
	 * @return response message
	 */
	public String getStrMessage() {
		if (strMessage == null) {
			// Returns an empty string when no message text was seen.
			return new String("");
		}
		return strMessage.toString();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals(ENTRY)) {
			isStrMessage = true;
		}

		if (localName.equals(RESULT_CODE)) {
			isResultCode = true;
		}

		if (localName.equals(PURCHASE_TRANSACTION_ID)) {
			isTransactionId = true;
		}

		if (localName.equals(PURCHASED_ASSETS)) {
			isPurchasedAssets = true;
		}

		if (localName.equals(ASSETS)) {
			// An Assets element counts only inside purchasedAssets.
			if (isPurchasedAssets)
				isAssets = true;
		}

		if (localName.equals(STRING)) {
			// A string element counts only inside an open Assets element.
			if (isAssets)
				isString = true;
		}

	}

	@Override
	public void characters(char[] ch, int start, int length) {
		StringBuffer text = null;
		if (ch != null) {
			text = new StringBuffer();
			text.append(ch, start, length);
		}

		if (isStrMessage) {
			// The match is exact and case-sensitive on this chunk alone, so "Success" without the
			// period leaves the result at 0.
			if (text.toString().equals("Success.")) {
				m_result = 1;
			}
			// The message is replaced on each call rather than appended.
			strMessage = text;
		} else if (isResultCode) {
			// Text that is not a plain integer makes parseInt throw NumberFormatException.
			m_resultCode = Integer.parseInt(text.toString());
		} else if (isTransactionId) {
			m_purchaseTransactionId = text.toString();
		} else if (isString) {
			mediaId = text.toString();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {

		if (localName.equals(ENTRY)) {
			isStrMessage = false;
		}

		if (localName.equals(RESULT_CODE)) {
			isResultCode = false;
		}

		if (localName.equals(PURCHASE_TRANSACTION_ID)) {
			isTransactionId = false;
		}

		if (localName.equals(PURCHASED_ASSETS)) {
			isPurchasedAssets = false;
		}

		if (localName.equals(ASSETS)) {
			// isAssets is cleared only while still inside purchasedAssets, mirroring the check in
			// startElement.
			if (isPurchasedAssets)
				isAssets = false;
		}

		if (localName.equals(STRING)) {
			if (isAssets)
				isString = false;
		}
	}

	/**
	 * Retrieves the result of the purchase request
	 * 
	 * @return result (0: failure, 1: success)
	 */
	public int getResult() {
		return m_result;

	}

	/**
	 * Retrieves the result code of the purchase request
	 * 
	 * @return result code
	 */
	public int getResultCode() {
		return m_resultCode;
	}

	/**
	 * Returns the Transaction Id after parsing
	 * 
	 * @return purchase transaction id
	 */
	public String getTransactionId() {
		return m_purchaseTransactionId;
	}

	/**
	 * Returns the media id of the purchased asset
	 * 
	 * @return media id of the purchased asset
	 */
	public String getMediaId() {
		return mediaId;
	}

}
