/*
 * Turns a SAX stream of content-listing XML into ContentDetail objects, adding each one to the
 * list given to the constructor as soon as its start tag is seen. startElement opens a new current
 * product for every contentDetails or WatchListDetails element and clears the shared text buffer.
 * characters appends element text to that buffer, and endElement copies the buffered text into the
 * current product through a setter chosen by tag name. The same pass records the response code and
 * total count, which callers read afterwards through getResultCode, getStrMessage and
 * getTotalCount.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.tve.models.ContentDetail;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CategoryProductsXMLHandler extends DefaultHandler
{

    /**
     * Initial capacity only; the buffer grows past 128 characters when an element's text is
     * longer.
     */
    private static final int MAX_STRING_BUFFER_SIZE = 128;
    /**
     * Caller-owned list that receives products in document order; final, so it is fixed at
     * construction.
     */
    protected final List<ContentDetail> m_productList;
    /**
     * Text of the current element, cleared at every start tag and appended to by characters. For a
     * leaf element it holds exactly that element's text, even when the parser delivers it in
     * several chunks.
     */
    protected StringBuffer m_elementData;
    /**
     * Raw text of intResultCode; getStrMessage returns it and getResultCode parses it.
     */
    protected String strMessage;
    /**
     * Leaves both the product list and the text buffer null.
     */
    CategoryProductsXMLHandler()
    {
        m_productList = null;
    }
    /**
     * Product that endElement is filling; each product tag goes to whichever contentDetails or
     * WatchListDetails element started most recently.
     */
    protected ContentDetail m_product;
    public CategoryProductsXMLHandler(List<ContentDetail> productsList)

    {
        // Keeps the caller's own list, so products appear in it while parsing is still running.
        m_productList = productsList;
        m_elementData = new StringBuffer(MAX_STRING_BUFFER_SIZE);
    }

    public int getTotalCount(){
        return totalCount;
    }

    public String getStrMessage(){
        // Returns an empty string rather than null when no intResultCode element carried text.
        return strMessage==null? new String(""):strMessage;
    }
    //Data parser (XMLHandler for SAX)
    //Called when tag starts ( ex:- <product name="iBM">)

    private  boolean inUserRatings = false;
    @Override
    public void startElement(String uri, String localName,String qName,Attributes attrs)
            throws SAXException {
        if(localName.equals("contentDetails")||localName.equals("WatchListDetails")){
            // Each product starts with defaults that later tags may overwrite: a star rating of 0,
            // rating "NR" and type "MOV". An item without ratingMPAA, for example, keeps "NR".
            m_product = new ContentDetail();
            m_product.setStarRating(0.00f);
            m_product.setRating("NR");
            m_product.setType("MOV");
            // With a null list the product is still built and filled, but it is not collected
            // anywhere.
            if(m_productList!=null)
                m_productList.add(m_product);
        }
        if (localName.equals("userRatings")){
            // Marks entry into a userRatings block, so userRating elements nested inside it are
            // not taken as the product's own star rating.
            inUserRatings = true;
        }
		// Clearing on every start tag keeps text from a previous sibling or parent out of this
		// element's value.
		m_elementData.setLength(0);
    }


    /**
     * Stays 0 unless a strTotalCount element carries text.
     */
    private int totalCount = 0;

    @Override
    public void characters(char[] ch, int start, int length)
    {	m_elementData.append(ch, start, length);
    }



    //Called when tag closing    ( ex:- </product>)
    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // The flag is cleared before the empty-text check, so a userRatings element with no text
        // still ends the block.
        if(localName.equals("userRatings"))
            inUserRatings = false;
        // An element whose buffer is empty leaves the product untouched, so an empty tag never
        // overwrites a default such as rating "NR".
        if(m_elementData == null || m_elementData.length() == 0)
            return;
        if(localName.equals("contentTitle")){
            m_product.setTitle(m_elementData.toString());
        }
        else if(localName.equals("intResultCode")) {

            strMessage = m_elementData.toString();
        }
        else if(localName.equals("strTotalCount")) {

            // Integer.parseInt needs a plain integer: "25" gives 25, while "25 " with a trailing
            // space throws NumberFormatException.
            totalCount = Integer.parseInt(m_elementData.toString());
        }
        else if(localName.equals("contentItemID")){
            m_product.setId(m_elementData.toString());
        }
        else if(localName.equals("purchaseSDProductID")){
            m_product.setPurchaseSDProductId(m_elementData.toString());
        }

        else if(localName.equals("contentDescription")){
            m_product.setDescription(m_elementData.toString());
        }
        else if(localName.equals("genres")){
            m_product.setGenres(m_elementData.toString());
        }
        else if(localName.equals("userRatings")){
            inUserRatings = false;
        }
        else if (localName.equals("userRating") && !inUserRatings) {
            float lStar = Float.parseFloat(m_elementData.toString());
            if (lStar >= 0 && lStar<=5) {

                m_product.setStarRating(lStar);
            }
        }
        else if(localName.equals("contentThumbnailUrl")){
            // URLs pass through CommonUtils.checkUrl before they are stored.
            m_product.setProductThumbnailUrl(CommonUtils.checkUrl(m_elementData.toString()));
        }
        else if(localName.equals("contentSmallImgUrl")){
            // The small and the large image both set the poster URL, so whichever of the two comes
            // later in a product wins.
            m_product.setPosterUrl(CommonUtils.checkUrl(m_elementData.toString()));
        }
        else if(localName.equals("contentLargeImgUrl")){
            m_product.setPosterUrl(CommonUtils.checkUrl(m_elementData.toString()));
        }
        else if(localName.equals("ratingMPAA")){
            m_product.setRating(m_elementData.toString());
        }
        else if(localName.equals("runtimeMinutes")){
            // CommonUtils.getDurationInMins converts the runtime text before it is stored.
            m_product.setDuration(CommonUtils.getDurationInMins(m_elementData.toString()));
        }
        else if(localName.equals("contentRIMPreviewUrl")){
            m_product.setContentPreviewUrl(m_elementData.toString());
        }
        else if(localName.equals("contentFlashPreviewUrl")){
            // flash preview url is ignored
        }
        else if(localName.equals("releaseDate")){
            m_product.setYear(m_elementData.toString());
        }
        else if(localName.equals("purchaseSDPrice")){
            m_product.setPurchaseSDPrice(m_elementData.toString());
        }
        else if(localName.equals("purchaseHDPrice")){
            m_product.setPurchaseHDPrice(m_elementData.toString());
        }
        else if(localName.equals("purchaseHDProductID")){
            m_product.setPurchaseHDProductId(m_elementData.toString());
        }
        else if(localName.equals("isHD")){
            // Boolean.parseBoolean gives true only for "true" in any letter case; "Y" or "1" give
            // false.
            m_product.setIsHD(Boolean.parseBoolean(m_elementData.toString()));
        }
        else if(localName.equals("actors")){
            m_product.setCast(m_elementData.toString());
        }
        else if(localName.equals("directors")){
            m_product.setDirector(m_elementData.toString());
        }
        else if(localName.equals("providers")){
            m_product.setProviders(m_elementData.toString());
        }
        else if(localName.equals("rentalSDProductID")){
            m_product.setRentSDProductID(m_elementData.toString());
        }
        else if(localName.equals("rentalSDPrice")){
            m_product.setRentSDPrice(m_elementData.toString());
        }
        else if(localName.equals("rentalHDProductID")){
            m_product.setRentHDProductID(m_elementData.toString());
        }
        else if(localName.equals("rentalHDPrice")){
            m_product.setRentHDPrice(m_elementData.toString());
        }

        else if(localName.equals("dtmCreateDate")){
            m_product.setDtmCreateDate(m_elementData.toString());
        }
        else if(localName.equals("rentalViewingWindow")){
            // Parsed as an int, so non-numeric text throws NumberFormatException.
            m_product.setRentalViewingWindow(Integer.parseInt(m_elementData.toString()));
        }
        else if(localName.equals("strBOStartDate")){
            m_product.setBlackOutStartDate(m_elementData.toString());
        }
        else if(localName.equals("strBOEndDate")){
            m_product.setBlackOutEndDate(m_elementData.toString());
        }
        else if(localName.equals("strBOReason")){
            m_product.setBlackOutReason(m_elementData.toString());
        }
        else if(localName.equals("strBOIndicator")){
            // Only "Y", in either case, sets the indicator; any other non-empty text, such as "N",
            // clears it.
            if(m_elementData.toString().equalsIgnoreCase("Y"))
                m_product.setBlackOutIndicatorStatus(true);
            else
                m_product.setBlackOutIndicatorStatus(false);
        }
        else if(localName.equals("strIsBOActive")){
            if(m_elementData.toString().equalsIgnoreCase("Y"))
                m_product.setBlackOutActive(true);
            else
                m_product.setBlackOutActive(false);
        }
        else if(localName.equals("strContentType")){
            m_product.setType(m_elementData.toString());
        }
        else if(localName.equals("strOfferType")){
            // "SUB" marks the product as a subscription with offer type 2. Any other value gives
            // offer type 1 and leaves the subscription flag as it was.
            if(m_elementData.toString().equals("SUB")){
                m_product.setSubscription(true);
                m_product.setOfferType(2);
            }
            else
                m_product.setOfferType(1);
        }
        else if(localName.equals("strSubscriptionSDProductId")){
            m_product.setSubscriptionSDProductId(m_elementData.toString());
        }
        else if(localName.equals("strSubscriptionHDProductId")){
            m_product.setSubscriptionHDProductId(m_elementData.toString());
        }
        else if(localName.equals("strSubscriptionType")){
            m_product.setSubscriptionType(m_elementData.toString());
        }
        else if(localName.equals("strSubscriptionName")){
            m_product.setSubscriptionName(m_elementData.toString());
        }
        else if(localName.equals("strSubscriptionStartDate")){
            m_product.setSubscriptionStartDate(m_elementData.toString());
        }
        else if(localName.equals("strSubscriptionEndDate")){
            m_product.setSubscriptionEndDate(m_elementData.toString());
        }
        else if(localName.equals("strChannelType")){
            // Adds rather than sets, so each strChannelType element inside a product appends
            // another channel.
            m_product.addSubscriptionChannel(m_elementData.toString());
        }
        else if (localName.equals("dtmContentUpdateDate")){
            m_product.setContentUpdateDate(m_elementData.toString());
        }

    }

    public int getResultCode()
    {
        // If no intResultCode text was seen, strMessage is null and Integer.parseInt throws
        // NumberFormatException.
        return Integer.parseInt(strMessage);
    }
}
