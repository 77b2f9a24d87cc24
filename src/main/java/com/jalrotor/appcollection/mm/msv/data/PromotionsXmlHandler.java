/*
 * Turns a promotions XML response into a list of Promotion objects and an integer result code,
 * using SAX callbacks. startElement raises one boolean flag for the element being entered.
 * characters writes the text into the field that the raised flag picks. endElement lowers the flag
 * again, and at the close of each promotion element it appends the current Promotion to the list.
 * Field flags are raised only between a promotion start and its end, so fields outside a promotion
 * are ignored. The getters are meant to be read after the parse finishes, since the list and code
 * build up across the whole document.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.utils.common.CommonUtils;

import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler class for parsing the Get Promotions webservice response
 * 
 */
public class PromotionsXmlHandler extends DefaultHandler {
	/**
	 * Matches are made on localName, so these must be the element names without any namespace
	 * prefix.
	 */
	private static final String RESULT_CODE = "intResultCode";
	private static final String Promotion_ENTRY = "promotion";
	private static final String Content_ITEMID = "Id";
	private static final String Content_DESCRIPTION = "Description";
	private static final String CONTENT_EXPIRYDATE = "ExpiryDate";
	private static final String CONTENT_TOTALPURCHASESTOQUALIFY = "TotalPurchasesToQualify";
	private static final String CONTENT_PURCHASESLEFTTOQUALIFY = "PurchasesLeftToQualify";


	/**
	 * True between a promotion start tag and its end tag; it gates every field flag below.
	 */
	private boolean assetEntry = false;
	private boolean isResultCode = false;
	private boolean itemIdChars = false;
	private boolean descChars = false;
	private boolean expiryChars = false;
	private boolean totalPurchasesChars = false;
	private boolean purchasesLeftChars = false;


	/**
	 * Grows over the whole parse and is never cleared, so each response needs its own handler.
	 */
	private List<Promotion> mPromotionsList = new Vector<Promotion>();
	/**
	 * The Promotion being filled; a new one replaces it at each promotion start, while the list
	 * keeps the earlier ones.
	 */
	private Promotion mPromotion;
	/**
	 * Holds the description text as it is built up; it is reset at each Description start so
	 * chunks of one description join together.
	 */
	private StringBuilder mDescription = new StringBuilder();
	/**
	 * Stays 0 when the response has no intResultCode element.
	 */
	private int resultCode = 0;

	/**
	 * Retrieves the result code of the promotions request
	 * 
	 * @return result code
	 */
	public int getResultCode() {
		return resultCode;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
							 String qName, Attributes atts) {

		if (localName.equals(Promotion_ENTRY)) {
			assetEntry = true;
			mPromotion = new Promotion();
		}
		// Checked on its own, not inside the promotion test, so a result code is picked up
		// wherever it appears.
		if (localName.equals(RESULT_CODE)) {
			isResultCode = true;
		}

		if (assetEntry == true) {
			if (localName.equals(Content_ITEMID)) {
				itemIdChars = true;
			} else if(localName.equals(Content_DESCRIPTION)){
				descChars = true;
				mDescription.setLength(0);
			} else if(localName.equals(CONTENT_EXPIRYDATE)){
				expiryChars = true;
			} else if(localName.equals(CONTENT_TOTALPURCHASESTOQUALIFY)){
				totalPurchasesChars = true;
			} else if(localName.equals(CONTENT_PURCHASESLEFTTOQUALIFY)){
				purchasesLeftChars = true;
			}
		}

	}

	@Override
	public void characters (char[] ch, int start, int length)
	{
		if(ch == null)
		{
			return;
		}

		// SAX may deliver one element's text in several calls; the description is accumulated, while
		// other fields are overwritten per call, so their split text keeps only its last piece.
		String text = new String(ch, start , length);
		text = CommonUtils.translateHttpChar(text);

		// The result code branch comes first, so text inside intResultCode never reaches a
		// promotion; text that is not a plain integer, such as " 0", makes parseInt throw
		// NumberFormatException out of the parse.
		if (isResultCode) {
			resultCode = Integer.parseInt(text);
		} else if (assetEntry == true) {
			if (itemIdChars == true) {
				mPromotion.setId(text);
			} else if(descChars == true){
				// The raw chunk is appended and the whole buffer is translated again, so chunks
				// "Save " and "20%" give the description "Save 20%".
				mDescription.append(ch, start, length);
				mPromotion.setDescription(CommonUtils.translateHttpChar(mDescription.toString()));
			} else if(expiryChars == true){
				mPromotion.setExpiryDate(text);
			} else if(totalPurchasesChars == true){
				mPromotion.setTotalPurchasesToQualify(text);
			} else if(purchasesLeftChars == true){
				mPromotion.setPurchasesLeftToQualify(text);
			}
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {

		if (mPromotionsList == null) {
			return;
		}

		// Closing a promotion stores the finished object; a promotion with no child fields is
		// still added, with its fields unset.
		if (localName.equals(Promotion_ENTRY)) {
			assetEntry = false;
			mPromotionsList.add(mPromotion);
		}else if (localName.equals(RESULT_CODE)) {
			isResultCode = false;
		}

		// Field flags are lowered whether or not a promotion is open, so a stray end tag cannot
		// leave one raised.
		if (localName.equals(Content_ITEMID)) {
			itemIdChars = false;
		} else if(localName.equals(Content_DESCRIPTION)){
			descChars = false;
		} else if(localName.equals(CONTENT_EXPIRYDATE)){
			expiryChars = false;
		}else if(localName.equals(CONTENT_TOTALPURCHASESTOQUALIFY)){
			totalPurchasesChars = false;
		}else if(localName.equals(CONTENT_PURCHASESLEFTTOQUALIFY)){
			purchasesLeftChars = false;
		}

	}

	/**
	 * Returns promotion list after parsing the Promotions response
	 * 
	 * @return promotion list
	 */
	public List<Promotion> getPromotionsList() {
		return this.mPromotionsList;
	}

	@Override
	public void startDocument() throws SAXException {
	}

}
