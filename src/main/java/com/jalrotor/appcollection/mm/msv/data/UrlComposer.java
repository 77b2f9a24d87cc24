/*
 * Builds request strings for a backend that takes an XML document under the name strInputXML.
 * getUrl and getPostData follow the same steps: check the event id against
 * EVENT_ID_FIRST..EVENT_ID_LAST, refresh userId from Session, and write a common header holding
 * the event's wire name from the event array, the user block and the transaction info. A switch on
 * the id then adds the event's own elements, and the builder closes the root element and
 * URL-encodes the result. getUrl also picks a service URL from the environment and puts it in
 * front, while getPostData returns only the encoded body. The TOS helpers instead join name/value
 * pairs with pipes and sign them with a SHA-256 hash over the pairs plus
 * CommonUtils.getCompositeSecret().
 */
package com.jalrotor.appcollection.mm.msv.data;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.msv.detail.ProductDetailsServerManager;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Session;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UrlComposer {
	private static final String CLASSTAG = "UrlComposer";


	/**
	 * Page sizes sent as PageCount in paging requests. getMaxPageCount picks one by device type,
	 * and getPageCountValueForInputAssetListCount divides by that same value, so both stay in step
	 * if these change.
	 */
	private static final int MaxPageCount = 20;
	private static final int MaxPageCountTab = 40;

	/**
	 * Returns 40 on tablets and 20 otherwise, as reported by FiosTVApplication.isTablet(). It is
	 * evaluated on every call and never cached.
	 */
	public static int getMaxPageCount() {

		if (FiosTVApplication.isTablet())
			return MaxPageCountTab;
		else
			return MaxPageCount;
	}

	/**
	 * Bounds for valid event ids. Both builders return an empty string for ids outside 0..32
	 * before indexing the event array, so EVENT_ID_LAST must stay equal to the array's last index.
	 */
	public static final int EVENT_ID_FIRST = 0;
	public static final int EVENT_ID_LAST = 32;
	
	/**
	 * Each constant is an index into the event array. Id 9 has no constant, but its array slot
	 * exists; both builders pass it through the range check, hit their default case and return an
	 * empty string.
	 */
	public static final int GETCATEGORYBYID = EVENT_ID_FIRST + 0;
	public static final int GETCONTENTLISTBYCATEGORYID = EVENT_ID_FIRST + 1;
	public static final int GETWATCHLIST = EVENT_ID_FIRST + 2;
	public static final int ADDTOWATCHLIST = EVENT_ID_FIRST + 3;
	public static final int REMOVEFROMWATCHLIST = EVENT_ID_FIRST + 4;
	public static final int VZSEARCH = EVENT_ID_FIRST + 5;
	public static final int GETPURCHASEDTITLES = EVENT_ID_FIRST + 6;
	public static final int PURCHASE = EVENT_ID_FIRST + 7;
	public static final int GETPRODUCTDOWNLOADURL = EVENT_ID_FIRST + 8;
	public static final int GETMEDIACATALOGINFOBYMEDIAIDS = EVENT_ID_FIRST + 10;
	public static final int GETALLDEVICES = EVENT_ID_FIRST + 11;
	public static final int ADDDEVICE = EVENT_ID_FIRST + 12;
	public static final int DELETEDEVICE = EVENT_ID_FIRST + 13;
	public static final int UPDATEDEVICE = EVENT_ID_FIRST + 14;
	public static final int GETCONTENTPREVIEWURL = EVENT_ID_FIRST + 15;
	public static final int GETROOTCATEGORIES = EVENT_ID_FIRST + 16;
	public static final int GETUSERRATINGS = EVENT_ID_FIRST + 17;
	public static final int SETUSERRATINGS = EVENT_ID_FIRST + 18;
	public static final int GETTERMSOFSERVICE = EVENT_ID_FIRST + 19;
	public static final int SETTERMSOFSERVICE = EVENT_ID_FIRST + 20;
	public static final int GETJUSTFORYOU = EVENT_ID_FIRST + 21;

	public static final int GETMSVPROFILE = EVENT_ID_FIRST + 22;
	public static final int GETTVSHOWSFORCATEGORYID = EVENT_ID_FIRST + 23;
	public static final int GETTVSERIEDETAILSBYSERIESID = EVENT_ID_FIRST + 24;
	public static final int GETDOWNLOADURLBYALTCODE = EVENT_ID_FIRST + 25;
	public static final int GETALLCONTENTDETAILSBYCONTENTID = EVENT_ID_FIRST + 26;
	public static final int GETUSERCATALOGLICENSEDETAILS = EVENT_ID_FIRST + 27;
	public static final int SETNPTVALUE = EVENT_ID_FIRST + 28;
	public static final int GETNPTVALUE = EVENT_ID_FIRST + 29;
	public static final int GETPROVISIONEARLYACCESS = EVENT_ID_FIRST + 30;
	public static final int GETUSERPROMOTIONS = EVENT_ID_FIRST + 31;
	public static final int IS_USER_UV_REGISTERED = EVENT_ID_FIRST + 32;


	/**
	 * Wire names sent in the Event element, indexed by event id, so their order must match the
	 * constants. Some differ from the constant names: GETCONTENTLISTBYCATEGORYID sends
	 * GETALLCONTENTLISTBYCATEGORYID, GETROOTCATEGORIES sends GETCATEGORIES, GETTERMSOFSERVICE
	 * sends GETUSERTOS and GETJUSTFORYOU sends GETJFY. Adding an event means appending a name here
	 * and raising EVENT_ID_LAST.
	 */
	private static String[] event = {"GETCATEGORYBYID", "GETALLCONTENTLISTBYCATEGORYID", "GETWATCHLIST",
		"ADDTOWATCHLIST", "REMOVEFROMWATCHLIST", "VZSEARCH", "GETPURCHASEDTITLES", "PURCHASE",
		"GETPRODUCTDOWNLOADURL", "GETMEDIADOWNLOADURL", "GETMEDIACATALOGINFOBYMEDIAIDS",
		"GETALLDEVICES", "ADDDEVICE", "DELETEDEVICE", "UPDATEDEVICE", "GETCONTENTPREVIEWURL",
		"GETCATEGORIES", "GETUSERRATINGS", "SETUSERRATINGS","GETUSERTOS", "SETUSERTOS", 
		"GETJFY", "GETMSVPROFILE", "GETTVSHOWSFORCATEGORYID", "GETTVSERIEDETAILSBYSERIESID", "GETDOWNLOADURLBYALTCODE",
		"GETALLCONTENTDETAILSBYCONTENTID", "GETUSERCATALOGLICENSEDETAILS", "SETNPTVALUE", "GETNPTVALUE","PROVISIONEARLYACCESS"
		,"GETUSERPROMOTIONS","IsUserUVRegistered"};
	

	public static String tokenId = "1001";

	/**
	 * Read from the session when the class loads, then overwritten at the start of each getUrl and
	 * getPostData call. The XML therefore carries the account current at request time, and because
	 * the field is public static, other code sees that latest value too.
	 */
	public static String userId = Session.getAccount().getUserId();

	/**
	 * Sent as strDomain in the User block of every XML request built here.
	 */
	public static String domain = "DNET";

	/**
	 * Sent as strAccessPoint in the TransactionInfo block of both builders.
	 */
	public static String accespoint = "AND001";
	
	public static String sm_accesspoint = "AND001";

	/**
	 * Fixed media format that getUrl sends for GETPRODUCTDOWNLOADURL; getPostData takes the format
	 * from params[1] instead.
	 */
	public static String mediaFormat = "SD";
	
	/**
	 * Computed once when the class loads. getPostData writes it as DeviceID for ADDTOWATCHLIST,
	 * REMOVEFROMWATCHLIST and PURCHASE, whereas getUrl calls CommonUtils.getDeviceID again for
	 * each header.
	 */
	public static String deviceId = CommonUtils.getDeviceID(FiosTVApplication.getAppContext()); 

	/**
	 * @param eventid
	 * @return the request URL, or an empty string if the event is unknown.
	 */
	public static String getUrl(int eventid) {
		// Passes no params, so every params-guarded element is left out and only the header plus
		// any fixed elements are sent.
		return getUrl(eventid, null);
	}

	/**
	 *
	 * @param eventid
	 * @param params
	 *
	 * @return the request URL, or an empty string if the event is unknown.
	 */
	public static String getUrl(int eventid, String[] params) {
   		// Returned unchanged for an out-of-range id or for any id without a case in the switch
   		// below. In getUrl only ids 0 to 8, 10, 16, 22 and 25 to 29 have cases.
   		String rtnUrl = "";

		//////////////////////////////////////////////
 		if ((eventid < EVENT_ID_FIRST) || (eventid > EVENT_ID_LAST))
			return rtnUrl;
 		//////////////////////////////////////////////

		// User id may be changed at run time.
		userId = Session.getAccount().getUserId();

		// Catalog service URL from the environment. The switch replaces it with the account
		// manager URL for watchlist, purchased titles and profile events, and with the authorized
		// catalog URL for purchase and download events.
		String url = FiosTVApplication.GetMsvAppData().getEnv().getUrlCatalogSrv();	// by default
		// The XML is URL-encoded before it is appended to the service URL, so reserved
		// characters in the values do not break the URL.
		StringBuffer requestXml = new StringBuffer("strInputXML=");

		requestXml.append("<MSVApp>");
 		// This header differs from getPostData's: it adds a DeviceID element, and its transaction
 		// id is generated inline without being stored in ProductDetailsServerManager.
 		requestXml.append("<Event>" + event[eventid] + "</Event>");
		requestXml.append("<User>");
		requestXml.append("<strUserID><![CDATA[" + userId + "]]></strUserID>");
		requestXml.append("<strDomain>" + domain + "</strDomain>");
		requestXml.append("<DeviceID>" + CommonUtils.getDeviceID(FiosTVApplication.getAppContext()) + "</DeviceID>");
		requestXml.append("</User>");
		requestXml.append("<TransactionInfo>");
		requestXml.append("<strTransactionID>" + CommonUtils.getTransIDInUUIDFormat() + "</strTransactionID>");
		requestXml.append("<strAccessPoint>" + accespoint + "</strAccessPoint>");
		requestXml.append("</TransactionInfo>");


		switch (eventid) {
			case GETCATEGORYBYID:
				requestXml.append("<categoryID>"
						+ FiosTVApplication.GetMsvAppData().getEnv().getCategoryBrowse() + "</categoryID>");
				break;
			// Expects params as category id, page index and format filter; with fewer than three,
			// only the header is sent. PageCount here comes from getMaxPageCount, never from
			// params.
			case GETCONTENTLISTBYCATEGORYID:
				if ((params != null) && (params.length >= 3)) {
					requestXml.append("<pageDetails>");
					requestXml.append("<PageIndex>" + params[1] + "</PageIndex>");
					requestXml.append("<PageCount>" + getMaxPageCount() + "</PageCount>");
					requestXml.append("</pageDetails>");
					requestXml.append("<categoryID>" + params[0] + "</categoryID>");
					requestXml.append("<MediaFilterTypes><mediaFormatFilter>" + params[2]
							+ "</mediaFormatFilter><ratingType>AverageRating</ratingType><ratingValue></ratingValue></MediaFilterTypes>");
				}
				break;
			case GETWATCHLIST:
				url = FiosTVApplication.GetMsvAppData().getEnv().getUrlAccountMgrSrv();
				break;
			case ADDTOWATCHLIST:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<contentItemID>" + params[0] + "</contentItemID>");
				}
				url = FiosTVApplication.GetMsvAppData().getEnv().getUrlAccountMgrSrv();
				break;
			case REMOVEFROMWATCHLIST:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<contentItemIDs>");
					requestXml.append("<contentItemID>" + params[0] + "</contentItemID>");
					requestXml.append("</contentItemIDs>");
				}
				url = FiosTVApplication.GetMsvAppData().getEnv().getUrlAccountMgrSrv();
				break;
			case VZSEARCH:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<searchRequest>");
					// The keyword is XML-escaped so that user text such as Tom & Jerry is sent as
					// Tom &amp; Jerry and does not break the document.
					requestXml.append("<searchKeyword>" + escapeXml(params[2]) + "</searchKeyword>");
					requestXml.append("</searchRequest>");
				}
				break;
			case GETPURCHASEDTITLES:
				url = FiosTVApplication.GetMsvAppData().getEnv().getUrlAccountMgrSrv();
				break;
			// Payment type and payment source id are fixed literals; only the product id comes
			// from params.
			case PURCHASE:
				url = FiosTVApplication.GetMsvAppData().getEnv().getUrlAuthCatalogSrv();
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<products>");
					requestXml.append("<productID>" + params[0] + "</productID>");
					requestXml.append("</products>");
					requestXml.append("<paymentType>CREDITCARD</paymentType>");
					requestXml.append("<paymentSourceID>123456</paymentSourceID>");
				}
				break;
			case GETPRODUCTDOWNLOADURL:
				url = FiosTVApplication.GetMsvAppData().getEnv().getUrlAuthCatalogSrv();
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<productID>" + params[0] + "</productID>");
					requestXml.append("<mediaFormat>" + mediaFormat + "</mediaFormat>");
				}
				break;
			case GETMEDIACATALOGINFOBYMEDIAIDS:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<CatalogFileList>" + params[0] + "</CatalogFileList>");
				}
				break;
			case GETROOTCATEGORIES:
				break;
			case GETMSVPROFILE: // get userprofile
				url = FiosTVApplication.GetMsvAppData().getEnv().getUrlAccountMgrSrv();
				break;
				// params[0] is the media format and params[1] the content item id; strVIDPID is
				// always sent empty.
				case GETDOWNLOADURLBYALTCODE:
					url = FiosTVApplication.GetMsvAppData().getEnv().getUrlAuthCatalogSrv();
					if (params != null && params.length >= 1) {
						requestXml.append("<mediaFormat>" + params[0] + "</mediaFormat>");
						requestXml.append("<contentItemID>" + params[1] + "</contentItemID>");
						requestXml.append("<strVIDPID></strVIDPID>");
					}
					break;
				case GETALLCONTENTDETAILSBYCONTENTID:
					if ((params != null) && (params.length >= 1)) {
					requestXml.append("<contentItemIDs>" + params[0] + "</contentItemIDs>");
				}
					break;
				case GETUSERCATALOGLICENSEDETAILS:
					if ((params != null) && (params.length >= 1)) {
					requestXml.append("<deviceID>" + params[0] + "</deviceID>");
					requestXml.append("<strActiveLicenses>" + params[1] + "</strActiveLicenses>");
					requestXml.append("<strPackageTypeID>" + params[2] + "</strPackageTypeID>");
				}
					break;
				// In this builder SETNPTVALUE sends the same three fields as GETNPTVALUE;
				// getPostData's version also sends NPTValue from params[3].
				case SETNPTVALUE:
					if ((params != null) && (params.length >= 3)) {
						requestXml.append("<DeviceID>" + params[0] + "</DeviceID>");
						requestXml.append("<contentItemId>" + params[1] + "</contentItemId>");
						requestXml.append("<productID>" + params[2] + "</productID>");
					}
					break;
				case GETNPTVALUE:
					if ((params != null) && (params.length >= 3)) {
						requestXml.append("<DeviceID>" + params[0] + "</DeviceID>");
						requestXml.append("<contentItemId>" + params[1] + "</contentItemId>");
						requestXml.append("<productID>" + params[2] + "</productID>");
					}
					break;
				// Reached for ids that pass the range check but have no case here. It logs and
				// returns the empty string without building a URL.
				default:
					MsvLog.v("FiOS" , " UrlComposer"+ "UrlComposer.getUrl(): unknow event!");
					return rtnUrl;
			}

		requestXml.append("</MSVApp>");

		// Result is the service URL followed directly by "strInputXML=" and the encoded XML.
		rtnUrl = url + requestXml.toString();
		try {
			String prefix = "strInputXML=";
			// The prefix is removed before encoding and added back, so the "=" in strInputXML=
			// stays literal while the XML is encoded. For example, <MSVApp> becomes %3CMSVApp%3E.
			rtnUrl = url + prefix + URLEncoder.encode(requestXml.substring(prefix.length()), "utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		return rtnUrl;
	}
	
	/**
	 * Get the XML parameter to the WebInvoker Service API
	 *
	 * @param eventid
	 * @param params
	 *
	 * @return the URL-encoded request body, or an empty string if the event is unknown.
	 */
	public static String getPostData(int eventid, String[] params){
		// Non-login body: the user id is filled in and no Action element is added.
		return getPostData(eventid, params, false);
	}

	/**
	 * Get the XML parameter to the WebInvoker Service API
	 *
	 * @param eventid
	 * @param params
	 * @param isLogin - 	this is to build the request body for a Login call
	 *  				the userID is left empty
	 *
	 * @return the URL-encoded request body, or an empty string if the event is unknown.
	 */
	public static String getPostData(int eventid, String[] params, boolean isLogin){
		// No auth header is passed, so the Action element is left out.
		return getPostData(eventid, params, isLogin, null);
	}
	
	/**
	 * Get the signed  String which has to be appended as post data 
	 * when there is new TOS update window pops up and user clicks on Accept button
	 * 
	 * @param context
	 * 
	 * @return the pipe-joined, signed name/value pairs
	 */
	// TODO - need to remove the hard coded value for deviceId and deviceType 
	// As hard coded value will not work for Mobile
     public static String getTosPostData(Context context) {
		
		MsvLog.e(CLASSTAG, "Inside getTosPostData............................");
    	FiOSEnvironment environment = FiosTVApplication.getInstance().getFiosEnvironment();
    	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("DeviceId", "3210397916"));
		params.add(new BasicNameValuePair("DeviceTypeId","iPad"));
		params.add(new BasicNameValuePair("UserId", ""));
		// Signed while the list holds only the three pairs above. The sig pair is appended
		// afterwards, so it is not part of the signed text.
		String sig = generateSignature(params);
		params.add(new BasicNameValuePair("sig",sig));
		return CommonUtils.appendWithPipe(params, "utf-8");
	}


    /**
     * Sorts the caller's list in place with NameValuePairsComparator, joins it with
     * appendWithPipe, appends "|" plus the composite secret and returns the SHA-256 hash from
     * getshaHashString. Callers see their list reordered after this call.
     */
    public static String generateSignature(ArrayList<NameValuePair> pairs) {
    	
    	Collections.sort(pairs, new CommonUtils.NameValuePairsComparator());
    	String urlStr = CommonUtils.appendWithPipe(pairs, "utf-8");
    	urlStr = urlStr+ "|"+ CommonUtils.getCompositeSecret();
    	return CommonUtils.getshaHashString(urlStr, "SHA-256", "ASCII");
    }
    
    /**
	 * Set the signed  String which has to be appended as post data 
	 * when there is new TOS update window pops up and user clicks on Accept button
	 * 
	 * @param context
	 * 
	 * @return the SetUserTOSJson URL with the signed name/value pairs attached
	 */
    public static String setTosPostData(Context context)
	{
		// The device id and device type keys come from the environment's hydra settings, so their
		// names can change with the environment, unlike the fixed TOSStatus and UserId keys.
		FiOSEnvironment environment = FiosTVApplication.getInstance().getFiosEnvironment();
    	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	
    	nameValuePairs.add(new BasicNameValuePair(environment.getHydraDeviceIdStr(), CommonUtils.getDeviceID(context)));		
		nameValuePairs.add(new BasicNameValuePair(environment.getHydraDeviceTypeStr(), environment.getHydraDeviceTypeVal()));
		nameValuePairs.add(new BasicNameValuePair("TOSStatus", "Y"));
		nameValuePairs.add(new BasicNameValuePair("UserId", Session.getAccount().getUserId()));
		// The base URL is the VOD_MOBILITY_SVC bootstrap property with SetUserTOSJson appended
		// directly, with no separator added between them.
		String baseUrl = CommonUtils.getBootStrapPropertyValue(context, "VOD_MOBILITY_SVC");
  		baseUrl += "SetUserTOSJson";

  		// Signs the pairs in the order they were added, without the sort that generateSignature
  		// applies, then hashes them with the composite secret using SHA-256.
  		String urlStr = CommonUtils.appendWithPipe(nameValuePairs,"utf-8");
  		urlStr = urlStr+"|"+CommonUtils.getCompositeSecret();
    	String signature = CommonUtils.getshaHashString(urlStr, "SHA-256", "ASCII");

    	// Sig is added after hashing, so the signature does not cover it. attachNVpairs then
    	// attaches all five pairs to the base URL.
    	nameValuePairs.add(new BasicNameValuePair("Sig", signature));
        return CommonUtils.attachNVpairs(baseUrl, nameValuePairs);
	}
    
    /**
     * Builds and signs the same four pairs as setTosPostData, in the same unsorted order. It
     * returns them pipe-joined, with Sig last, instead of attached to a URL.
     */
    public static String setTosPostDataForPostRequest(Context context)
	{
		FiOSEnvironment environment = FiosTVApplication.getInstance().getFiosEnvironment();
    	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	
    	nameValuePairs.add(new BasicNameValuePair(environment.getHydraDeviceIdStr(), CommonUtils.getDeviceID(context)));		
		nameValuePairs.add(new BasicNameValuePair(environment.getHydraDeviceTypeStr(), environment.getHydraDeviceTypeVal()));
		nameValuePairs.add(new BasicNameValuePair("TOSStatus", "Y"));
		nameValuePairs.add(new BasicNameValuePair("UserId", Session.getAccount().getUserId()));
		String baseUrl = CommonUtils.getBootStrapPropertyValue(context, "VOD_MOBILITY_SVC");
  		baseUrl += "SetUserTOSJson";

  		String urlStr = CommonUtils.appendWithPipe(nameValuePairs,"utf-8");
  		urlStr = urlStr+"|"+CommonUtils.getCompositeSecret();
    	String signature = CommonUtils.getshaHashString(urlStr, "SHA-256", "ASCII");

    	nameValuePairs.add(new BasicNameValuePair("Sig", signature));
  		return CommonUtils.appendWithPipe(nameValuePairs,"utf-8");
	}

	/**
	 * Full builder behind the getPostData overloads. It returns "strInputXML=" followed by the
	 * encoded XML with no service URL, so the caller chooses the endpoint.
	 */
	public static String getPostData(int eventid, String[] params, boolean isLogin, String authHeader) {
   		String rtnUrl = "";

		//////////////////////////////////////////////
 		if ((eventid < EVENT_ID_FIRST) || (eventid > EVENT_ID_LAST))
			return rtnUrl;
 		//////////////////////////////////////////////

 		String tid = CommonUtils.getTransIDInUUIDFormat();
		// The transaction id is generated once, stored in ProductDetailsServerManager and written
		// into the XML, so the stored id matches the request sent. The store happens before the
		// switch, so it also happens when the default case returns empty.
		ProductDetailsServerManager.setCurrentTransactionId(tid);
				
		// User id may be changed at run time.
		userId = Session.getAccount().getUserId();

		StringBuffer requestXml = new StringBuffer();

		requestXml.append("<MSVApp>");
 		requestXml.append("<Event>" + event[eventid] + "</Event>");
 		// Action carries authHeader verbatim; a null value leaves the element out.
 		if(authHeader != null)
 			requestXml.append("<Action>" + authHeader + "</Action>");
		requestXml.append("<User>");
		if (isLogin) {
			requestXml.append("<strUserID></strUserID>");
		}
		else {
			requestXml.append("<strUserID><![CDATA[" + userId + "]]></strUserID>");
		}
		requestXml.append("<strDomain>" + domain + "</strDomain>");
		requestXml.append("</User>");
		requestXml.append("<TransactionInfo>");
		requestXml.append("<strTransactionID>" + tid + "</strTransactionID>");
		requestXml.append("<strAccessPoint>" + accespoint + "</strAccessPoint>");
		requestXml.append("</TransactionInfo>");

		switch (eventid) {
			case GETDOWNLOADURLBYALTCODE:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<mediaFormat>" + params[0] + "</mediaFormat>");
					requestXml.append("<contentItemID>" + params[1] + "</contentItemID>");
					requestXml.append("<strVIDPID></strVIDPID>");
				}
				break;
			// Expects at least six params: 0 series id, 1 page index, 2 format filter, 3 sort
			// order, 4 sort column, 5 season id.
			case GETTVSERIEDETAILSBYSERIESID:
					requestXml.append("<pagingDetails>");
						requestXml.append("<PageIndex>" + params[1] + "</PageIndex>");
						requestXml.append("<PageCount>" + getMaxPageCount() + "</PageCount>");
							requestXml.append("<sortOrderType>" + params[3] + "</sortOrderType>");
							requestXml.append("<sortColumn>" + params[4] + "</sortColumn>");
					requestXml.append("</pagingDetails>");
					requestXml.append("<seriesID>" + params[0] + "</seriesID>");
					// Season is sent only for a non-null, non-empty value other than "0"; for
					// example, "0" leaves out seasonID entirely.
					if ( params[5] != null && !"".equals(params[5]) && !"0".equals(params[5])) {
						requestXml.append("<seasonID>" + params[5] + "</seasonID>");
					}					
					requestXml.append("<MediaFilterTypes><mediaFormatFilter>" + params[2]  + "</mediaFormatFilter><ratingType>AverageRating</ratingType><ratingValue></ratingValue></MediaFilterTypes>");
			
				break;
			case GETTVSHOWSFORCATEGORYID:
			// Both events share one layout: 0 category id, 1 page index, 2 format filter, 3 sort
			// order, 4 sort column, 5 MPAA filter, 6 content type, 7 TV filter, 8 offer type, 9
			// channel id, 10 rating value. With fewer than four params only the header is sent.
			case GETCONTENTLISTBYCATEGORYID:
				if ((params != null) && (params.length >= 4)) {
					requestXml.append("<pageDetails>");
						requestXml.append("<PageIndex>" + params[1] + "</PageIndex>");
						requestXml.append("<PageCount>" + getMaxPageCount() + "</PageCount>");
							requestXml.append("<sortOrderType>" + params[3] + "</sortOrderType>");
							requestXml.append("<sortColumn>" + params[4] + "</sortColumn>");
					requestXml.append("</pageDetails>");
					requestXml.append("<categoryID>" + params[0] + "</categoryID>");
					requestXml.append("<MediaFilterTypes><mediaFormatFilter>" + params[2]  + "</mediaFormatFilter><ratingType>AverageRating</ratingType><ratingValue>" 
					                  + params[10] + "</ratingValue><filterRatingMPAA>" + params[5] + "</filterRatingMPAA><filterRatingTV>" + params[7] + "</filterRatingTV></MediaFilterTypes>");
					// ContentType is left out when params[6] is empty, and offer type and channel
					// are left out when their values are null.
					if((params.length > 7) && (!"".equals(params[6]))) {
						requestXml.append("<ContentType>" + params[6] + "</ContentType>");
					}
					if(params[8] != null) {
						requestXml.append("<strOfferType>" + params[8] + "</strOfferType>");						
					}
					if(params[9] != null) {
						requestXml.append("<ChannelID>" + params[9] + "</ChannelID>");						
					}
				}
				break;

			case GETROOTCATEGORIES:
			case GETUSERRATINGS:
				break;
			case SETUSERRATINGS:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<UserRating><contentItemID>" + params[0] + "</contentItemID>");
					requestXml.append("<strRating>" + params[1] + "</strRating>");
					requestXml.append("<strReview></strReview></UserRating>");
				}
				break;
			case IS_USER_UV_REGISTERED:
				break;
			case GETCATEGORYBYID:
				requestXml.append("<categoryID>"
						+ FiosTVApplication.GetMsvAppData().getEnv().getCategoryBrowse() + "</categoryID>");
				break;
			// Expects five params: sort order, sort column, format filter, MPAA filter and TV
			// filter. No page index is sent for this event.
			case GETWATCHLIST:
				requestXml.append("<pageDetails>");
				requestXml.append("<sortOrderType>" + params[0] + "</sortOrderType>");
				requestXml.append("<sortColumn>" + params[1] + "</sortColumn>");
				requestXml.append("<MediaFilterTypes><mediaFormatFilter>" + params[2] 
				                  + "</mediaFormatFilter><ratingType>AverageRating</ratingType><ratingValue></ratingValue><filterRatingMPAA>" + params[3] + "</filterRatingMPAA><filterRatingTV>" + params[4] + "</filterRatingTV></MediaFilterTypes>");
				requestXml.append("</pageDetails>");
				break;
			case ADDTOWATCHLIST:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<contentItemID>" + params[0] + "</contentItemID>");
				}
				requestXml.append("<DeviceID>" + deviceId + "</DeviceID>");				
				break;
			case REMOVEFROMWATCHLIST:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<contentItemIDs>");
					requestXml.append("<contentItemID>" + params[0] + "</contentItemID>");
					requestXml.append("</contentItemIDs>");
				}
				requestXml.append("<DeviceID>" + deviceId + "</DeviceID>");				
				break;
			case VZSEARCH:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<searchRequest>");
					requestXml.append("<searchKeyword>" + escapeXml(params[2]) + "</searchKeyword>");
					requestXml.append("</searchRequest>");
				}
				break;
			case GETPURCHASEDTITLES:
				// Uses the same five-param layout as GETWATCHLIST, plus a fixed activePurchases
				// flag of Y.
				requestXml.append("<activePurchases>Y</activePurchases>");
				requestXml.append("<pageDetails>");
				requestXml.append("<sortOrderType>" + params[0] + "</sortOrderType>");
				requestXml.append("<sortColumn>" + params[1] + "</sortColumn>");
				requestXml.append("<MediaFilterTypes><mediaFormatFilter>" + params[2] + "</mediaFormatFilter><ratingType>AverageRating</ratingType><ratingValue></ratingValue><filterRatingMPAA>" 
						+ params[3] + "</filterRatingMPAA><filterRatingTV>" + params[4] + "</filterRatingTV></MediaFilterTypes>");
				requestXml.append("</pageDetails>");
				break;
			case PURCHASE:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<products>");
					requestXml.append("<productID>" + params[0] + "</productID>");
					requestXml.append("</products>");
					requestXml.append("<paymentType>CREDITCARD</paymentType>");
					requestXml.append("<paymentSourceID>123456</paymentSourceID>");
				}
				requestXml.append("<DeviceID>" + deviceId + "</DeviceID>");
				break;
			case GETPRODUCTDOWNLOADURL:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<productID>" + params[0] + "</productID>");
					requestXml.append("<mediaFormat>" + params[1] + "</mediaFormat>");
				}
				break;
			case GETMEDIACATALOGINFOBYMEDIAIDS:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<CatalogFileList>" + params[0] + "</CatalogFileList>");
				}
				break;
			case GETALLCONTENTDETAILSBYCONTENTID:
				if ((params != null) && (params.length >= 1)) {
				requestXml.append("<contentItemIDs>" + params[0] + "</contentItemIDs>");
			}
				break;
			case GETUSERCATALOGLICENSEDETAILS:
				if ((params != null) && (params.length >= 1)) {
				requestXml.append("<deviceID>" + params[0] + "</deviceID>");
				requestXml.append("<strActiveLicenses>" + params[1] + "</strActiveLicenses>");
				requestXml.append("<strPackageTypeID>" + params[2] + "</strPackageTypeID>");
			}
				break;
			case GETALLDEVICES:
				// Sends a fixed isActiveChild flag; params are ignored for this event.
				requestXml.append("<isActiveChild>Y</isActiveChild>");
				break;

			case ADDDEVICE:
				// Description and location are XML-escaped because they may hold free text; id,
				// type and portable flag go in as given. With fewer than five params the
				// DeviceDetails block is left out.
				if ((params != null) && (params.length >= 5)) {
					requestXml.append("<DeviceDetails>");
					requestXml.append("<deviceID>" + params[0] + "</deviceID>");
					requestXml.append("<deviceDescription>" + escapeXml(params[1]) + "</deviceDescription>");
					requestXml.append("<deviceTypeID>" + params[2] + "</deviceTypeID>");
					requestXml.append("<deviceLocation>" + escapeXml(params[3]) + "</deviceLocation>");
					requestXml.append("<isPortableDevice>" + params[4] + "</isPortableDevice>");
					requestXml.append("</DeviceDetails>");
				}
				break;
			case DELETEDEVICE:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<deviceID>" + params[0] + "</deviceID>");
				}
				break;
			case UPDATEDEVICE:
				if ((params != null) && (params.length >= 2)) {
					requestXml.append("<DeviceDetails>");
					requestXml.append("<deviceID>" + params[0] + "</deviceID>");
					requestXml.append("<deviceDescription>" + escapeXml(params[1]) + "</deviceDescription>");
					requestXml.append("</DeviceDetails>");
				}
				break;
			case GETCONTENTPREVIEWURL:
				if ((params != null) && (params.length >= 1)) {
					requestXml.append("<contentID>" + params[0] + "</contentID>");
					// The preview format is fixed to RIM regardless of params.
					requestXml.append("<mobileFormat>RIM</mobileFormat>");
				}
				break;
			case GETTERMSOFSERVICE:
				MsvLog.i(CLASSTAG, ">>>>>> GETTERMSOFSERVICE <<<<<<");
				break;
			case SETTERMSOFSERVICE:
				MsvLog.i(CLASSTAG, ">>>>>> SETTERMSOFSERVICE <<<<<<");
				// Acceptance is a fixed Y. The neighbouring cases that only log send just the
				// common header.
				requestXml.append("<userTOSStatus>Y</userTOSStatus>");
					break;
			case GETJUSTFORYOU:
				MsvLog.i(CLASSTAG, ">>>>>> GETJUSTFORYOU <<<<<<");
				break;
			case GETMSVPROFILE: // get userprofile
				MsvLog.i(CLASSTAG, ">>>>>> GETUSERPROFILE <<<<<<");
				break;
				case SETNPTVALUE:
					// Unlike getUrl's version, this needs four params and adds NPTValue from
					// params[3].
					if ((params != null) && (params.length >= 4)) {
						requestXml.append("<DeviceID>" + params[0] + "</DeviceID>");
						requestXml.append("<contentItemId>" + params[1] + "</contentItemId>");
						requestXml.append("<productID>" + params[2] + "</productID>");
						requestXml.append("<NPTValue>" + params[3] + "</NPTValue>");
					}
					break;
					case GETNPTVALUE:
					if ((params != null) && (params.length >= 3)) {
						requestXml.append("<DeviceID>" + params[0] + "</DeviceID>");
						requestXml.append("<contentItemId>" + params[1] + "</contentItemId>");
						requestXml.append("<productID>" + params[2] + "</productID>");
					}
					break;
				case  GETPROVISIONEARLYACCESS:
					MsvLog.i(CLASSTAG, ">>>>>> GETPROVISIONEARLYACCESS <<<<<<");
					break;
				case GETUSERPROMOTIONS:
					MsvLog.i(CLASSTAG, ">>>>>> GETUSERPROMOTIONS <<<<<<");
					break;
				default:
				MsvLog.v("FiOS" , " UrlComposer"+ "UrlComposer.getUrl(): unknow event!");
				// Returns the empty string; the transaction id stored before the switch stays set.
				return rtnUrl;
		}
		requestXml.append("</MSVApp>");

		

		// Unlike getUrl, the whole XML after the literal prefix is encoded and no service URL is
		// added. This raw form is the fallback if encoding throws.
		String requestStr = "strInputXML=" + requestXml.toString();
		try {
			String encodedStr = URLEncoder.encode(requestXml.toString(), "utf-8");
			requestStr = "strInputXML=" + encodedStr;
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		return requestStr;
	}

	/**
	 * Ceiling division of the item count by getMaxPageCount. On a phone, 40 items give 40/20 = 2
	 * pages and 41 give 2+1 = 3; on a tablet, 85 give 85/40 = 2, plus 1 = 3. Zero or negative
	 * counts return 1 without logging.
	 */
	public static int getPageCountValueForInputAssetListCount(int inputListCount)
	{
		int returnValue = 1;
		if(inputListCount > 0)
		{
			if (inputListCount % getMaxPageCount() == 0) {
				returnValue = inputListCount / getMaxPageCount();
			} else {
				returnValue = (inputListCount / getMaxPageCount()) + 1;
			}
			MsvLog.v("FiOS" , " UrlComposer" + "FOR ASSET COUNT = " + inputListCount + " PAGE COUNT = " + returnValue);
		}
		return returnValue;
	}

	/**
	 * Replaces the five XML special characters with entities and leaves every other character
	 * unchanged. A null input returns null, which string concatenation in the callers writes as
	 * the text "null".
	 */
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
