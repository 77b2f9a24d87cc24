package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This is the XML handler for user profile parsing.
 */

public class MsvProfileXMLHandler extends DefaultHandler {

	// Start tag for User address
	private static final String USER_ADDRESS_START = "userAddress";

	// Constants used in User details filter XML
	private static final String USER_ID = "strUserID";
	private static final String PRIMARY_USER_ID = "strPrimaryUserID";
	private static final String USER_ADDRESS_ZIP = "strZipCode";
	private static final String USER_ADDRESS_CITY = "strCity";
	private static final String USER_ADDRESS_TIMEZONE = "strTimeZone";
	private static final String DRM_LIC_TAG_RESULT_CODE = "intResultCode";
	private static final String USER_DOMAIN = "strDomain";
	private static final String USER_TYPE = "strUserType";

	/**
	 * Set true at the start of userDetails and false at its end; strUserID and strPrimaryUserID
	 * are taken only while it is true.
	 */
	private boolean inUserDetails = false;
	/**
	 * Becomes true once a strUserType of "S" (any case) is read and is never reset, so one handler
	 * is meant for one response.
	 */
	private boolean isSubUserFlag = false;
	/**
	 * 0 means no rating seen; 1 to 6 follow the order G, PG, PG_13, R, NC_17, UN_RATED.
	 */
	private int intMPAARating = 0;
	/**
	 * 0 means no rating seen; 1 to 8 follow the order TV_Y through TV_MA, then UN_RATED.
	 */
	private int intTVRating = 0;
	private boolean isMovieSection = false;
	private boolean isTVSection = false;
	/**
	 * Nesting depth of SubuserFilters; ratings are read only at depth 1, so nested filter blocks
	 * are ignored.
	 */
	private int intSubFilterSection = 0;

	// Used to accumulate data as xml is parsed
	private StringBuffer m_Data = new StringBuffer();

	// Result msg received in response
	private String resultMsg = "";

	// Result code received in response
	private String resultCode = "";

	// User Id
	private String userId;

	// User Type
	private String userType;

	// HasVASOnlyService
	private boolean hasVASOnlyService;

	private String userZip;
	private String userCity;
	private String userTimezone;
	private String domain;
	private boolean starzSubscriptionAvailable;
	private String primaryUserId;
	private String allowPurchase;

	/**
	 * get the result code
	 *
	 * @return the parsed result code, or 322 if it is not a number
	 */
	public int getResultCode() {
		// A missing intResultCode leaves resultCode as "", which fails to parse and gives 322.
		int code;
		try {
			code = Integer.parseInt(resultCode);
		} catch (NumberFormatException nfe) {
			MsvLog.e("MsvProfileFetch","Unknown error received from server:" + resultCode);
			code = 322;
		}
		return code;
	}

	/**
	 * get the result messages details
	 *
	 * @return the result message
	 */
	public String getResultMsg() {
		return resultMsg;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
	 *      org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Text is collected per element, so the buffer is cleared at every start tag; endElement
		// then sees only the text since the last start tag.
		m_Data.setLength(0);
		if (localName.equals("userDetails")) {
			// User details started
			inUserDetails = true;
		} else if (localName.equals("SubuserFilters")) {
			// Sub user filters section started
			intSubFilterSection++;
		} else if (localName.equals("ratingMPAA")) {
			// User MPAA Rating started
			if(isSubUserFlag == true && intSubFilterSection == 1){
				isMovieSection = true;
				isTVSection = false;
			}
		} else if (localName.equals("ratingTV")) {
			// User TV rating started
			if(isSubUserFlag == true && intSubFilterSection == 1){
				isMovieSection = false;
				isTVSection = true;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one text node in several chunks, so they are appended rather than
		// assigned.
		m_Data.append(ch, start, length);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName) {
		// Only an exact, trimmed "Y" sets the flag, and nothing clears it, so a later "N" in the
		// same parse does not undo it.
		if(localName.equals("strISStarzEnabled")) {
			String starzEnabled = m_Data.toString().trim();
			if(starzEnabled.equals("Y")) {
				starzSubscriptionAvailable = true;
			} 
		}
		// UserId of user
		else if (localName.equals(USER_ID) && inUserDetails) {
			userId = m_Data.toString();
		}
		// User type of user
		else if (localName.equals(USER_TYPE)) {
			userType = m_Data.toString();
			// Compared without trimming, so " S" with surrounding whitespace does not mark a sub
			// user.
			if(userType.equalsIgnoreCase("S")){
				isSubUserFlag = true;
			}
		}
		// PrimaryUserId of user
		else if (localName.equals(PRIMARY_USER_ID) && inUserDetails) {
			primaryUserId = m_Data.toString();
		}
		// the city of user
		else if (localName.equals(USER_ADDRESS_CITY)) {
			userCity = m_Data.toString();
		}
		// the zip of user
		else if (localName.equals(USER_ADDRESS_ZIP)) {
			userZip = m_Data.toString();
		}
		// the time zone
		else if (localName.equals(USER_ADDRESS_TIMEZONE)) {
			userTimezone = m_Data.toString();
		}

		// this provides the result code
		else if (localName.equals(DRM_LIC_TAG_RESULT_CODE)) {
			resultCode = m_Data.toString();
		}

		// this might provide the result message
		else if (localName.equals(USER_ADDRESS_START)) {
			resultMsg = m_Data.toString();
		}
		// this might provide the user domain
		else if (localName.equals(USER_DOMAIN)) {
			domain = m_Data.toString();
		}
		// User details ended
		else if (localName.equals("userDetails")) {
			inUserDetails = false;
		}
		// Sub user filters section ended
		else if (localName.equals("SubuserFilters")) {
			intSubFilterSection--;
		}
		// MPAA rating for G
		else if (isMovieSection && localName.equals("G")) {
			// MPAA rating for G
			intMPAARating = m_Data.toString().equalsIgnoreCase("true") ? 1
					: intMPAARating;
			// MPAA rating for PG
		} else if (isMovieSection && localName.equals("PG")) {
			intMPAARating = m_Data.toString().equalsIgnoreCase("true") ? 2
					: intMPAARating;
			// MPAA rating for PG 13
		} else if (isMovieSection && localName.equals("PG_13")) {
			intMPAARating = m_Data.toString().equalsIgnoreCase("true") ? 3
					: intMPAARating;
			// MPAA rating for R
		} else if (isMovieSection && localName.equals("R")) {
			intMPAARating = m_Data.toString().equalsIgnoreCase("true") ? 4
					: intMPAARating;
			// MPAA rating for NC 17
		} else if (isMovieSection && localName.equals("NC_17")) {
			intMPAARating = m_Data.toString().equalsIgnoreCase("true") ? 5
					: intMPAARating;
			// UN Rating
		} else if (isMovieSection && localName.equals("UN_RATED")) {
			intMPAARating = m_Data.toString().equalsIgnoreCase("true") ? 6
					: intMPAARating;
		}

		// TV rating for Y
		else if (isTVSection && localName.equals("TV_Y")) {
			intTVRating = m_Data.toString().equalsIgnoreCase("true") ? 1
					: intTVRating;
			// TV rating for Y7
		} else if (isTVSection && localName.equals("TV_Y7")) {
			intTVRating = m_Data.toString().equalsIgnoreCase("true") ? 2
					: intTVRating;
			// TV rating for Y7 FV
		} else if (isTVSection && localName.equals("TV_Y7_FV")) {
			intTVRating = m_Data.toString().equalsIgnoreCase("true") ? 3
					: intTVRating;
			// TV rating for G
		} else if (isTVSection && localName.equals("TV_G")) {
			intTVRating = m_Data.toString().equalsIgnoreCase("true") ? 4
					: intTVRating;
			// TV rating for PG
		} else if (isTVSection && localName.equals("TV_PG")) {
			intTVRating = m_Data.toString().equalsIgnoreCase("true") ? 5
					: intTVRating;
			// TV rating for 14
		} else if (isTVSection && localName.equals("TV_14")) {
			intTVRating = m_Data.toString().equalsIgnoreCase("true") ? 6
					: intTVRating;
			// TV rating for MA
		} else if (isTVSection && localName.equals("TV_MA")) {
			intTVRating = m_Data.toString().equalsIgnoreCase("true") ? 7
					: intTVRating;
			// TV rating for Un rating
		} else if (isTVSection && localName.equals("UN_RATED")) {
			intTVRating = m_Data.toString().equalsIgnoreCase("true") ? 8
					: intTVRating;
		}
		// Value of "hasVASOnlyService" tag
		else if (localName.equals("hasVASOnlyService")) {
			// Anything other than "true" in any case, including empty text, stores false.
			if (m_Data.toString().equalsIgnoreCase("true")) {
				setHasVASOnlyService(true);
			} else {
				setHasVASOnlyService(false);
			}
		}
		// Value of "allowPurchase" tag
		else if (localName.equals("allowPurchase")) {
			allowPurchase = m_Data.toString();

		}
	}

	/**
	 * Get the allow purchase value
	 */
	public String getAllowPurchase() {
		return allowPurchase;
	}

	/**
	 * Get the user type of user
	 */
	public String getUserType() {
		return userType;
	}

	/**
	 * Get SubUser flag of user
	 */
	public boolean getSubUserFlag() {
		return isSubUserFlag;
	}
	
	/**
	 * Returns 0 for users not flagged as sub users, whatever ratings were parsed.
	 */
	public int getSubUserMPAARating() {
		if (isSubUserFlag){
			return intMPAARating;
		}else{
			return 0;
		}
		
	}
	/**
	 * Returns 0 for users not flagged as sub users, whatever ratings were parsed.
	 */
	public int getSubUserTVRating(){
		if (isSubUserFlag){
			return intTVRating;
		}else{
			return 0;
		}
		
	}
	
	public String getCity() {
		return userCity;
	}

	public String getZip() {
		return userZip;
	}

	/**
	 * Returns the raw strTimeZone text, unparsed.
	 */
	public String getTimeZoneOffset() {
		return userTimezone;
	}

	public boolean isStarzSubscriptionAvailable() {
		return starzSubscriptionAvailable;
	}

	public String getDomain() {
		return domain;
	}

	/**
	 * Gets the UserId of user.
	 *
	 * @return userId of user
	 */
	public String getUserId() {
		return userId;
	}
	public boolean isHasVASOnlyService() {
		return hasVASOnlyService;
	}

	/**
	 * Gets the Primary UserId of user.
	 *
	 * @return primary userId of user
	 */
	public String getPrimaryUserId() {
		return primaryUserId;
	}
	public void setHasVASOnlyService(boolean hasVASOnlyService) {
		this.hasVASOnlyService = hasVASOnlyService;
	}

}
