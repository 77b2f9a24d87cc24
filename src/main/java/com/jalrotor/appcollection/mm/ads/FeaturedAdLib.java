/*
 * Builds XML request bodies for a media catalogue service, sends them through FiosWebUtils, and
 * turns XML responses into MovieAdItem objects with a SAX handler. getPostData wraps an MSVApp
 * document in a form parameter, using a positional request array plus the static token, domain,
 * transaction and access-point values. parseStream makes a new handler, connects it to an
 * XMLReader and returns the list that handler filled. While parsing, startElement opens a new item
 * and clears the shared text buffer, characters adds text to that buffer, and endElement copies
 * the text into one field of the current item. The ads list is never cleared, so a handler reused
 * for a second parse would add to the first result.
 */
package com.jalrotor.appcollection.mm.ads;

import android.content.Context;
import android.os.Message;
import android.widget.ImageView;

import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FeaturedAdLib extends DefaultHandler {
	private String cookie;
	private boolean useProxy;
	private Context context = null;
	public final static int ERROR_CODE_SERVICE_UNAVAILABLE = 503;
	public final static String ERROR_MESSAGE_SERVICE_UNAVAILABLE = "Requested Service is Unavailable...";
	public final static int ERROR_TIMEOUT = 408;
	public final static int ERROR_GENERAL = 598;
	public final static int ERROR_UNKNOWN_HOST = 300;
	public final static int SUCCESS = 0;
	public final static String LOGTAG = "MSV";
	/**
	 * Index into event; 0 selects the category-list event name.
	 */
	public final static int GETCONTENTLISTBYCATEGORYID = 0; /* getAllContentList */


	public final static int CONNECTION_TIMEOUT = 60 * 1000;
	public final static int SOCKET_TIMEOUT = 60 * 1000;
	/**
	 * event and requestParam are parallel arrays: when request[0] equals event[i], request[1] is
	 * sent inside a requestParam[i] tag.
	 */
	private static String[] event = { "GETALLCONTENTLISTBYCATEGORYID",
	"GETRECOMMENDATIONBYCONTENTID" };

	private static String[] requestParam = { "categoryID", "contentItemID" };
	/**
	 * These static fields are mutable and shared by every getPostData call, so changing one
	 * changes all later requests.
	 */
	public static String tokenId = "1001";
	public static String domain = "DNET";
	public static String transId = "trans_12";
	public static String accespoint = "BB001";
	public static final int MaxPageCount = 40;

	/**
	 * Current item that endElement writes into; field end tags must follow a contentDetails or
	 * WatchListDetails start tag, because endElement dereferences this without a null check.
	 */
	private MovieAdItem m_adItem;
	private ArrayList<MovieAdItem> ads = new ArrayList<MovieAdItem>();
	private String url = "";

	private static final int MAX_STRING_BUFFER_SIZE = 128;

	/**
	 * Buffer used to accumulate characters when parsing.
	 */
	protected StringBuffer m_elementData;

	/**
	 * The context is kept so startElement can build an ImageView for each item.
	 */
	public FeaturedAdLib(Context context) {
		this.context = context;
		m_elementData = new StringBuffer(MAX_STRING_BUFFER_SIZE);
	}

	public ArrayList<MovieAdItem> getAds() {
		return ads;
	}

	/**
	 * Request layout: [0] event name, [1] category or content ID, [2] page index, [3] media format
	 * filter, [4] sort order type, [5] sort column, [6] MPAA filter, [7] optional content type;
	 * request[0] is read before the null check, so the array must hold at least one entry.
	 */
	public static String getPostData(String[] request) {
		StringBuffer sb = new StringBuffer();
		// parameters
		sb.append("strInputXML=");
		sb.append("<MSVApp>");
		// Event
		sb.append("<Event>" + request[0] + "</Event>");
		// Token ID
		sb.append("<tokenID>" + tokenId + "</tokenID>");
		// User
		sb.append("<User>");
		// The user ID element is always sent empty.
		sb.append("<strUserID></strUserID>");
		sb.append("<strDomain>" + domain + "</strDomain>");
		sb.append("</User>");
		// Transaction Details

		sb.append("<TransactionInfo>");
		sb.append("<strTransactionID>" + transId + "</strTransactionID>");
		sb.append("<strAccessPoint>" + accespoint + "</strAccessPoint>");
		sb.append("</TransactionInfo>");
		// With fewer than seven entries only the event, token, user and transaction blocks are
		// sent, with no paging, filters or IDs.
		if (request != null && request.length >= 7) {
			// Parameters Across all Events;
			sb.append("<pageDetails>");
			sb.append("<PageIndex>" + request[2] + "</PageIndex>");
			// PageCount is always MaxPageCount (40), no matter what the array holds.
			sb.append("<PageCount>" + MaxPageCount + "</PageCount>");
			sb.append("<sortOrderType>" + request[4] + "</sortOrderType>");
			sb.append("<sortColumn>" + request[5] + "</sortColumn>");
			sb.append("</pageDetails>");
			// Event Specific Attributes
			if (request[0].equals(event[GETCONTENTLISTBYCATEGORYID])) {
				sb.append("<" + requestParam[0] + ">" + request[1] + "</"
						+ requestParam[0] + ">");
			} else if (request[0].equals(event[1])) {
				sb.append("<" + requestParam[1] + ">" + request[1] + "</"
						+ requestParam[1] + ">");
			}
			// Media Filter Types
			sb
			.append("<MediaFilterTypes><mediaFormatFilter>"
					+ request[3]
					                 + "</mediaFormatFilter><ratingType>AverageRating</ratingType><ratingValue></ratingValue><filterRatingMPAA>"
					                 + request[6] + "</filterRatingMPAA></MediaFilterTypes>");
			// An optional eighth entry adds a ContentType element after the media filters.
			if(request.length>7 && request[7]!=""){
				sb.append("<ContentType>" + request[7] + "</ContentType>");
			}
		}
		sb.append("</MSVApp>");
		return sb.toString();
	}

	/**
	 * This method sends the post request to url and returns the response
	 * message.
	 * 
	 * @param url
	 *            Request URL via POST
	 * @param postData
	 *            Post parameters data
	 * @return the response message, or null if there is no internet
	 *         connection or the request fails
	 */
	public static Message sendHttpPostRequest(String url, String postData,
			boolean useProxy, Context context) {

		try {

			// Both overloads return null when there is no connection, and also when anything
			// throws, after logging ERROR_GENERAL, so callers cannot tell the two cases apart.
			if (!CommonUtils.isConnectedToInternet()) {
				return null;
			}

			// A fresh handler goes with the value 1 in this overload; the other overload passes 2
			// and no handler.
			FeaturedAdLib lib = new FeaturedAdLib(context);

			return FiosWebUtils.sendHttpPostRequest(url, postData, 1, lib, useProxy, false);
		} catch (Exception e) {
			
			MsvLog.v(LOGTAG, "  errorCode:"+ERROR_GENERAL);
			
			return null;
		}
	}

	public static Message sendHttpPostRequest(String url, String postData,
			boolean useProxy, int contentType) {

		try {

			if (!CommonUtils.isConnectedToInternet()) {
				return null;
			}

			return FiosWebUtils.sendHttpPostRequest(url, postData, 2, null, useProxy, false);
		} catch (Exception e) {

			MsvLog.v(LOGTAG, "  errorCode:"+ERROR_GENERAL);
			
			return null;
		}
	}


	@Override
	public void startElement(String uri, String element, String qname,
			Attributes atts) throws SAXException {

		// The item is added to ads as soon as its start tag is seen, so it stays in the list even
		// if later fields are missing. Blackout starts inactive and the media item ID starts empty
		// until endElement fills them.
		if (element.equals("contentDetails")
				|| element.equals("WatchListDetails")) {
			m_adItem = new MovieAdItem();
			m_adItem.view = new ImageView(context);

			m_adItem.setBlackOutActive(false);
			m_adItem.setContentMediaItemID("");

			if (ads != null) {
				ads.add(m_adItem);
			}

		} 

		// The buffer is cleared only on start tags, so each end tag sees the text gathered since
		// the most recent start tag.
		m_elementData.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		m_elementData.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		// Empty elements are skipped, so the item keeps its default and empty numeric tags never
		// reach parseFloat or parseInt.
		if (m_elementData == null || m_elementData.length() == 0) {

			return;
		}

		if (localName.equals("contentTitle")) {
			m_adItem.setTitle(m_elementData.toString());
		} else if (localName.equals("contentItemID")) {
			m_adItem.setContentItemId(m_elementData.toString());
		} else if (localName.equals("purchaseSDProductID")) {
			m_adItem.setPurchaseSDProductId(m_elementData.toString());
		} else if (localName.equals("contentDescription")) {
			m_adItem.setDescription(m_elementData.toString());
		} else if (localName.equals("genres")) {
			m_adItem.setGenres(m_elementData.toString());
		} else if (localName.equals("userRating")) {
			// Non-numeric text throws NumberFormatException and stops the whole parse; values
			// outside 0 to 5 are dropped, so "4.5" is stored and "7" is not.
			float rating = Float.parseFloat(m_elementData.toString());
			if (rating >= 0 && rating <= 5)
				m_adItem.setRating(rating);

		} else if (localName.equals("contentThumbnailUrl")) {

			String imageUrl = m_elementData.toString();
			if (!imageUrl.startsWith("http://")
					&& !imageUrl.startsWith("https://")) {
				imageUrl = "http://" + imageUrl;
			}

			m_adItem.setProductThumbnailUrl(imageUrl);

		} else if (localName.equals("contentSmallImgUrl")) {

			String imageUrl = m_elementData.toString();
			if (!imageUrl.startsWith("http://")
					&& !imageUrl.startsWith("https://")) {
				imageUrl = "http://" + imageUrl;
			}

			m_adItem.setProductSmallImgUrl(imageUrl);

		} else if (localName.equals("contentLargeImgUrl")) {

			String imageUrl = m_elementData.toString();
			if (!imageUrl.startsWith("http://")
					&& !imageUrl.startsWith("https://")) {
				imageUrl = "http://" + imageUrl;
			}

			m_adItem.setProductLargeImgUrl(imageUrl);

		} else if (localName.equals("ratingMPAA")) {
			m_adItem.setMpaaType(m_elementData.toString());
		} else if (localName.equals("runtimeMinutes")) {

			// Turns "h:mm" runtime text into total minutes, so "1:45" is stored as "105".
			String duration = getDurationInMins(m_elementData.toString());
			m_adItem.setLength(duration);
		} else if (localName.equals("contentRIMPreviewUrl")) {
			m_adItem.setContentPreviewUrl(m_elementData.toString());
		} else if(localName.equals("contentFlashPreviewUrl")){
			m_adItem.setContentPreviewHDUrl(m_elementData.toString());	
		} else if (localName.equals("releaseDate")) {
			m_adItem.setYear(m_elementData.toString());
		} else if (localName.equals("purchaseSDPrice")) {
			m_adItem.setPurchaseSDPrice(m_elementData.toString());

		} else if (localName.equals("purchaseHDPrice")) {
			m_adItem.setPurchaseHDPrice(m_elementData.toString());
		} else if (localName.equals("purchaseHDProductID")) {
			m_adItem.setPurchaseHDProductId(m_elementData.toString());
		} else if (localName.equals("actors")) {
			m_adItem.setCast(m_elementData.toString());
		} else if (localName.equals("directors")) {
			m_adItem.setDirector(m_elementData.toString());
		} else if (localName.equals("rentalSDProductID")) {
			m_adItem.setRentSDProductID(m_elementData.toString());
		} else if (localName.equals("rentalSDPrice")) {
			m_adItem.setRentSDPrice(m_elementData.toString());
		} else if (localName.equals("rentalHDProductID")) {
			m_adItem.setRentHDProductID(m_elementData.toString());
		} else if (localName.equals("rentalHDPrice")) {
			m_adItem.setRentHDPrice(m_elementData.toString());
		} else if (localName.equals("dtmCreateDate")) {
			m_adItem.setDtmCreateDate(m_elementData.toString());
		} else if (localName.equals("rentalViewingWindow")) {
			// Text that is not an integer throws here and stops the parse.
			m_adItem.setRentalViewingWindow(Integer.parseInt(m_elementData
					.toString()));
		} else if (localName.equals("strBOStartDate")) {
			m_adItem.setBlackOutStartDate(m_elementData.toString());
		} else if (localName.equals("strBOEndDate")) {
			m_adItem.setBlackOutEndDate(m_elementData.toString());
		} else if (localName.equals("strBOReason")) {
			m_adItem.setBlackOutReason(m_elementData.toString());
		} else if (localName.equals("strBOIndicator")) {
			// Only "Y", in either case, sets the indicator; any other non-empty text clears it.
			if (m_elementData.toString().equalsIgnoreCase("Y")) {
				m_adItem.setBlackOutIndicatorStatus(true);
			} else {
				m_adItem.setBlackOutIndicatorStatus(false);
			}
		} else if (localName.equals("strIsBOActive")) {
			if (m_elementData.toString().equalsIgnoreCase("Y")) {
				m_adItem.setBlackOutActive(true);
			} else {
				m_adItem.setBlackOutActive(false);
			}
		} else if(localName.equals("strContentType")){
			m_adItem.setContentType(m_elementData.toString());			
		} 
	}

	/**
	 * Parses an XML document transmitted as an InputStream into a list of
	 * ad items.
	 * 
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws Exception
	 */
	public static ArrayList<MovieAdItem> parseStream(Context context,
			InputStream in) throws IOException, SAXException,
	ParserConfigurationException, Exception {

		// Parser exceptions and I/O exceptions pass straight to the caller; nothing is caught
		// here.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		FeaturedAdLib handler = new FeaturedAdLib(context);
		SAXParser parser = factory.newSAXParser();
		XMLReader xr = parser.getXMLReader();
		// do not resolve external entities from the response
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xr.setContentHandler(handler);
		InputSource is = new InputSource(in);
		// The source is marked as UTF-8 for the parser.
		is.setEncoding("UTF-8");
		xr.parse(is);

		// This is the same list that getAds would return from this handler.
		return handler.ads;
	}

	/**
	 * Returns "" for null or empty input and for input with no colon, such as "90"; parts after
	 * the second are ignored, so "1:30:00" gives "90". Non-numeric parts throw
	 * NumberFormatException.
	 */
	public static String getDurationInMins(String string) {
		String duration = "";
		int offSet = 0;
		if (string != null && string.length() > 0) {
			// offSet is 0, so the whole string is split.
			String allStrings[] = string.substring(offSet).split(":");
			if (allStrings.length > 1) {
				duration = String.valueOf((Integer.parseInt(allStrings[0]) * 60 + Integer
						.parseInt(allStrings[1])));
			}
		}
		return duration;
	}
}
