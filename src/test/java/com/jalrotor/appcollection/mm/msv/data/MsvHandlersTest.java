package com.jalrotor.appcollection.mm.msv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.tve.models.ContentDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * The on demand catalogue (category products) and asset details XML answers, as the SAX handlers
 * turn them into products.
 */
@RunWith(RobolectricTestRunner.class)
public class MsvHandlersTest {


    private static void parse(String xml, DefaultHandler handler) throws Exception {
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
    }

    @Test
    public void catalogueAnswerBuildsProducts() throws Exception {
        List<ContentDetail> products = new ArrayList<>();
        CategoryProductsXMLHandler handler = new CategoryProductsXMLHandler(products);
        parse("<CategoryProducts><intResultCode>0</intResultCode><strTotalCount>42</strTotalCount>"
                + "<contentDetails><contentItemID>C1</contentItemID><contentTitle>First</contentTitle>"
                + "<userRatings><userRating>1</userRating></userRatings><userRating>4.5</userRating>"
                + "<ratingMPAA>PG</ratingMPAA><rentalSDProductID>R1</rentalSDProductID><rentalSDPrice>3.99</rentalSDPrice>"
                + "<strOfferType>SUB</strOfferType><strBOIndicator>y</strBOIndicator>"
                + "<contentLargeImgUrl>http://img/a b.jpg</contentLargeImgUrl></contentDetails>"
                + "<contentDetails><contentItemID>C2</contentItemID><userRating>7</userRating>"
                + "<strOfferType>TVOD</strOfferType><strContentType>TVS</strContentType><strIsBOActive>N</strIsBOActive>"
                + "</contentDetails></CategoryProducts>", handler);

        assertEquals(0, handler.getResultCode());
        assertEquals(42, handler.getTotalCount());
        assertEquals(2, products.size());

        ContentDetail first = products.get(0);
        assertEquals("C1", first.getId());
        assertEquals("First", first.getTitle());
        // only the top-level userRating counts
        assertEquals(4.5f, first.getStarRating(), 0.001f);
        assertEquals("PG", first.getRating());
        assertEquals("R1", first.getRentSDProductID());
        assertEquals("3.99", first.getRentSDPrice());
        assertEquals(2, first.getOfferType());
        assertTrue(first.isSubscriptionItem());
        assertTrue(first.isBlackOutIndicatorStatus());
        assertEquals("MOV", first.getType());
        // the large image becomes the poster, as the URL check gives it
        assertEquals(CommonUtils.checkUrl("http://img/a b.jpg"), first.getPosterUrl());

        ContentDetail second = products.get(1);
        // out-of-range ratings keep the default, other offers are type 1, defaults stay unless sent
        assertEquals(0f, second.getStarRating(), 0.001f);
        assertEquals(1, second.getOfferType());
        assertFalse(second.isSubscriptionItem());
        assertEquals("NR", second.getRating());
        assertEquals("TVS", second.getType());
        assertFalse(second.isBlackOutActive());
    }

    @Test
    public void assetDetailsAnswerBuildsOneProductPerEntry() throws Exception {
        AssetDetailsExtdXmlHandler handler = new AssetDetailsExtdXmlHandler();
        parse("<AssetDetails><AssetDetailsExtnd><mediaID>M1</mediaID><mediaAltcode>C1</mediaAltcode>"
                + "<mediaTitle>Tom and Jerry</mediaTitle><strOfferType>SUB</strOfferType>"
                + "<userRating>3.5</userRating><runtimeMinutes>1:30</runtimeMinutes>"
                + "<mediaSmallImgUrl>http://img/s.jpg</mediaSmallImgUrl></AssetDetailsExtnd>"
                + "<mediaTitle>outside</mediaTitle>"
                + "<AssetDetailsExtnd><mediaID>M2</mediaID><strOfferType>EST</strOfferType></AssetDetailsExtnd>"
                + "</AssetDetails>", handler);

        List<ContentDetail> list = handler.getContentList();
        assertEquals(2, list.size());
        ContentDetail first = list.get(0);
        assertEquals("M1", first.getMediaId());
        assertEquals("C1", first.getId());
        assertEquals("Tom and Jerry", first.getTitle());
        assertTrue(first.isSubscriptionItem());
        assertEquals(2, first.getOfferType());
        assertEquals(3.5f, first.getStarRating(), 0.001f);
        assertEquals("90", first.getDuration());
        assertEquals(CommonUtils.checkUrl("http://img/s.jpg"), first.getPosterUrl());
        assertEquals("M2", list.get(1).getMediaId());
        assertEquals(1, list.get(1).getOfferType());
        assertEquals(null, list.get(1).getTitle());
    }
}
