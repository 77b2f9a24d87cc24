/*
 * SAX handler that turns a stream of AssetDetailsExtnd elements into ContentDetail objects.
 * startElement opens a new ContentDetail at each entry tag and raises a per-field flag for a known
 * child tag. characters gathers text in m_text and writes the translated value into the field
 * picked by the raised flag. endElement lowers that flag and, at the entry's end tag, appends the
 * object to m_contentList. The callbacks share the flags, m_content and m_text, so they rely on
 * SAX's start, characters, end order, and getContentList is read once parsing finishes.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.tve.models.ContentDetail;

import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AssetDetailsExtdXmlHandler extends DefaultHandler
{
	private static final String AssetDetails_ENTRY	   = "AssetDetailsExtnd";
	private static final String Content_ITEMID         = "mediaID";
	private static final String Content_TYPE           = "strContentType";
	private static final String Content_OFFERTYPE      = "strOfferType";
	private static final String Content_TITLE          = "mediaTitle";
	private static final String Content_NAME           = "mediaName";
	private static final String Content_DESCP          = "mediaDescription";
	private static final String Content_THUMBNAILURL   = "mediaThumbnailUrl";
	private static final String Content_PREVIEWURL     = "mediaPreviewUrl";
	private static final String Content_USERRATING     = "userRating";
	private static final String Content_MPAARATING     = "ratingMPAA";
	private static final String Content_RUNTIME        = "runtimeMinutes";
	private static final String Content_RELEASEDATE    = "releaseDate";
    private static final String Content_ACTORS         = "actors";
    private static final String Content_DIRECTORS      = "directors";
    private static final String Content_GENRES         = "genres";
    private static final String Content_MEDIAALTCODE   = "mediaAltcode";
    private static final String Content_STRPIDPAID     = "strPIDPAID";
    private static final String Content_PROVIDERS      = "providers";
    private static final String Content_SMALLIMGURL    = "mediaSmallImgUrl";
    private static final String Content_LARGEIMGURL    = "mediaLargeImgUrl";

	private int numEntries = 0;

	/**
	 * Set while inside an AssetDetailsExtnd element; field flags are only raised while it is true,
	 * so matching tags outside an entry are ignored.
	 */
	private boolean	assetEntry		   = false;
	/**
	 * Each ...Chars flag is raised at its element's start tag and lowered at its end tag, and
	 * characters writes to the field of the first raised flag in its if/else chain.
	 */
	private boolean	itemIdChars	       = false;
	private boolean typeChars          = false;
	private boolean offerChars         = false;
	private boolean titleChars  	   = false;
	private boolean nameChars  	       = false;
	private boolean descpChars         = false;
	private boolean thumbnailChars     = false;
	private boolean previewChars       = false;
	private boolean userRatingChars    = false;
	private boolean releaseChars       = false;
	private boolean mpaaChars          = false;
	private boolean runtimeChars       = false;
    private boolean actorsChars        = false;
    private boolean directorsChars     = false;
    private boolean genreChars         = false;
    private boolean mediaAltCodeChars  = false;
    private boolean mediaIdChars       = false;
    private boolean strPidChars        = false;
    private boolean hdPriceChars          = false;
    private boolean hdIDChars          = false;
    private boolean sdPriceChars       = false;
    private boolean sdIDChars          = false;
    private boolean providersChars     = false;
    private boolean smallImgUrlChars   = false;
    private boolean largeImgUrlChars   = false;

	/**
	 * The entry being filled; replaced by a fresh object at each AssetDetailsExtnd start tag and
	 * added to m_contentList at its end tag.
	 */
	private ContentDetail  m_content              = null;
	/**
	 * Collects every finished entry in document order; nothing in this handler clears it.
	 */
	private List<ContentDetail> m_contentList     = new Vector<ContentDetail>();

	/**
	 * Text gathered for the current element; it is cleared at each start tag.
	 */
	private StringBuilder m_text = new StringBuilder();

	public void startElement(String namespaceURI, String localName, String qName, Attributes attrs)
	{
		// Clearing here keeps the previous element's text, including whitespace after its end tag,
		// out of the next element's value.
		m_text.setLength(0);
		// The entry tag is tested before the flag chain, so the entry's own start tag already sees
		// assetEntry true but matches no field name.
		if (localName.equals(AssetDetails_ENTRY))
		{
			assetEntry 	= true;
			m_content = new ContentDetail();
		}
		if (assetEntry == true)
		{
			// At most one flag is raised per start tag; names outside this chain raise nothing, so
			// their text is dropped unless an enclosing field element is still open.
			if (localName.equals(Content_ITEMID))
				itemIdChars = true;
			else if (localName.equals(Content_TYPE))
				typeChars = true;
			else if (localName.equals(Content_OFFERTYPE))
				offerChars = true;
			else if (localName.equals(Content_TITLE))
				titleChars = true;
			else if (localName.equals(Content_NAME))
				nameChars = true;
			else if (localName.equals(Content_DESCP))
				descpChars = true;
			else if (localName.equals(Content_THUMBNAILURL))
				thumbnailChars = true;
			else if (localName.equals(Content_PREVIEWURL))
				previewChars = true;
			else if (localName.equals(Content_USERRATING))
				userRatingChars = true;
			else if (localName.equals(Content_MPAARATING))
				mpaaChars = true;
			else if (localName.equals(Content_RUNTIME))
				runtimeChars = true;
            else if (localName.equals(Content_MEDIAALTCODE))
                mediaAltCodeChars = true;
			else if (localName.equals(Content_RELEASEDATE))
				releaseChars = true;
            else if (localName.equals(Content_ACTORS))
                actorsChars = true;
            else if (localName.equals(Content_DIRECTORS))
                directorsChars = true;
            else if (localName.equals(Content_GENRES))
                genreChars = true;
            else if (localName.equals(Content_STRPIDPAID))
                strPidChars = true;
            else if (localName.equals(Content_PROVIDERS))
                providersChars = true;
            else if (localName.equals(Content_SMALLIMGURL))
                smallImgUrlChars = true;
            else if (localName.equals(Content_LARGEIMGURL))
                largeImgUrlChars = true;
		}
	}

	/**
	 * SAX may split one element's text over several calls; each call stores the text gathered so
	 * far for the element, so the last call leaves the whole text.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		if (ch == null)
			return;

		String fromXML = null;

		if (ch != null)
			fromXML = CommonUtils.translateHttpChar(m_text.append(ch, start, length).toString());

		// Text outside an entry still accumulates in m_text but is never stored.
		if (assetEntry == true)
		{
			// The chain is tested in order and the first raised flag wins. userRating text goes
			// through Float.valueOf, so non-numeric text throws NumberFormatException out of the
			// parse. Runtime, thumbnail, preview and image values pass through CommonUtils helpers
			// before being stored. mediaAltcode is stored as the id, and the small and large image
			// URLs both set the poster URL, so the later element wins.
			if (itemIdChars)
			{
			    	m_content.setMediaId(fromXML);
			}
			else if (typeChars)
                m_content.setType(fromXML);
			else if (offerChars)
            {
                // Only the exact, case-sensitive text SUB gives offer type 2, and any other text
                // gives 1. If SUB arrives split as SU then B, the first call sets 1 and the second
                // overwrites it with 2. The subscription flag is only ever set true here, never
                // reset.
                if (fromXML != null && fromXML.equals("SUB"))
                {
                    m_content.setSubscription(true);
                    m_content.setOfferType(2);
                }
                else
                {
                    m_content.setOfferType(1);
                }
            }
			else if (titleChars)
                m_content.setTitle(fromXML);
            else if (nameChars)
			{
                // Both mediaTitle and mediaName write the title, so whichever element appears
                // later in the entry wins.
                m_content.setTitle(fromXML);
			}

			else if (descpChars)
                m_content.setDescription(fromXML);
			else if (thumbnailChars)
                m_content.setProductThumbnailUrl(CommonUtils.checkUrl(fromXML));
            else if (previewChars)
                m_content.setContentPreviewUrl(CommonUtils.checkUrl(fromXML));
			else if (userRatingChars)
                m_content.setStarRating(Float.valueOf(fromXML));
			else if (mpaaChars)
                m_content.setRating(fromXML);
            else if (runtimeChars)
                m_content.setDuration(CommonUtils.getDurationInMins(fromXML));
			else if (mediaAltCodeChars)
                m_content.setId(fromXML);
			else if (releaseChars)
			{
                // The release date text is stored as the year as received, with no parsing in this
                // handler.
                m_content.setYear(fromXML);;
			}
            else if (actorsChars)
			{
                // Actors, directors and genres are each stored as the single raw string from their
                // element, without splitting into separate names.
                m_content.setCast(fromXML);
			}
            else if (directorsChars)
			{
                m_content.setDirector(fromXML);
			}
            else if (genreChars)
			{
                m_content.setGenres(fromXML);
			}
            else if (strPidChars)
            {

            }
			else if (mediaIdChars)
                m_content.setId(fromXML);
            else if (sdPriceChars)
                m_content.setPurchaseSDPrice(fromXML);
            else if (sdIDChars)
                m_content.setPurchaseSDProductId(fromXML);
            else if (providersChars)
                m_content.setProviders(fromXML);
            else if (hdPriceChars)
                m_content.setPurchaseHDPrice(fromXML);
            else if (hdIDChars)
                m_content.setPurchaseHDProductId(fromXML);
            else if (smallImgUrlChars)
                m_content.setPosterUrl(CommonUtils.checkUrl(fromXML));
            else if (largeImgUrlChars)
                m_content.setPosterUrl(CommonUtils.checkUrl(fromXML));
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if (m_contentList == null)
			return;

		// At the entry's end tag the current object is appended. An end tag with no preceding
		// start tag appends whatever m_content holds, which is null before the first entry.
		if (localName.equals(AssetDetails_ENTRY))
		{
			assetEntry 	= false;
			numEntries++;
			m_contentList.add(m_content);
		}
		// Each end tag lowers only its own flag, so text after the element, such as whitespace
		// before the next sibling, is not written to that field.
		if (localName.equals(Content_ITEMID))
		{
			itemIdChars = false;
		}
		else if (localName.equals(Content_TYPE))
		{
			typeChars = false;
		}
		else if (localName.equals(Content_OFFERTYPE))
		{
			offerChars = false;
		}
		else if (localName.equals(Content_TITLE))
		{
			titleChars = false;
		}
		else if (localName.equals(Content_NAME))
		{
			nameChars = false;
		}
		else if (localName.equals(Content_DESCP))
		{
			descpChars = false;
		}
		else if (localName.equals(Content_THUMBNAILURL))
		{
			thumbnailChars = false;
		}
		else if (localName.equals(Content_PREVIEWURL))
		{
			previewChars = false;
		}
		else if (localName.equals(Content_USERRATING))
		{
			userRatingChars = false;
		}
		else if (localName.equals(Content_MPAARATING))
		{
			mpaaChars = false;
		}
        else if (localName.equals(Content_RUNTIME))
        {
            runtimeChars = false;
        }
        else if (localName.equals(Content_MEDIAALTCODE))
		{
			mediaAltCodeChars = false;
		}
        else if (localName.equals(Content_RELEASEDATE))
		{
			releaseChars = false;
		}
        else if (localName.equals(Content_ACTORS))
		{
			actorsChars = false;
		}
        else if (localName.equals(Content_DIRECTORS))
		{
			directorsChars = false;
		}
        else if (localName.equals(Content_GENRES))
		{
			genreChars = false;
		}
        else if (localName.equals(Content_STRPIDPAID))
		{
			strPidChars = false;
		}
        else if (localName.equals(Content_PROVIDERS))
		{
			providersChars = false;
		}
        else if (localName.equals(Content_SMALLIMGURL))
		{
			smallImgUrlChars = false;
		}
        else if (localName.equals(Content_LARGEIMGURL))
        {
            largeImgUrlChars = false;
        }
	}

	/**
	 * Nothing is reset when a document starts, so parsing a second document with the same handler
	 * appends to the existing list and keeps any flag left raised.
	 */
	public void startDocument() throws SAXException
	{
	}

	/**
	 * Returns the live list the handler appends to, not a copy; read it after parsing ends to see
	 * every entry.
	 */
	public List<ContentDetail> getContentList()
	{
		return m_contentList;
	}
}
