/*
 * Reads the text of the mediaDownloadUrl element from a SAX-parsed response. The result comes from
 * whether that URL has visible content. Each start tag clears the buffer, characters appends to
 * it, and the end of mediaDownloadUrl copies it into url.
 */
package com.jalrotor.appcollection.mm.msv.data;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class handles parsing of XML responses received for get Download URL.
 *
 */

public class DownloadUrlXMLResponseHandler extends DefaultHandler {

    private static final String MEDIA_URL = "mediaDownloadUrl";
    private String url;
    public static final int GET_URL_FAILED = 1;
    public static final int GET_URL_FAILED_ASSET_NOT_AVAILABLE = 4028;
    public static final int GET_URL_SUCCESS = 0;
    public static final int GET_URL_FAILED_BLACKOUT = 4423;
    private int m_result = GET_URL_FAILED;
    /**
     * Buffer for the current element's text, reset in startElement.
     */
    StringBuffer string = null;

    public DownloadUrlXMLResponseHandler() {
        super();
        url = null;
        m_result = GET_URL_FAILED;
        string = new StringBuffer();

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        string.setLength(0);
    }

    @Override
    public void characters(char ch[], int start, int length) {
        string.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // If more than one mediaDownloadUrl appears, the last one wins.
        if (localName.equals(MEDIA_URL)) {
            url = string.toString();
        }
    }

    public int getResult() {
        // trimToNull turns a blank URL into null, so "  " gives GET_URL_FAILED. Only
        // GET_URL_SUCCESS or GET_URL_FAILED come back from here.
        if (!(StringUtils.isEmpty(StringUtils.trimToNull(url)))) {
            return GET_URL_SUCCESS;
        }
        return GET_URL_FAILED;
    }

    /**
     * Returns the raw text without trimming, so it may carry surrounding whitespace.
     */
    public String getUrl() {
        return url;
    }
}
