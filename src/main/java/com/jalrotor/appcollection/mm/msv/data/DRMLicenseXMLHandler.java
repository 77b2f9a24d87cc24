/*
 * Pulls the license payload and the result code out of a DRM license XML response with SAX. Each
 * start tag clears the shared buffer, characters appends text, and endElement stores the buffered
 * text when the closing tag is strLicenseInfo or intResultCode. Read the getters only after
 * parsing has finished.
 */
package com.jalrotor.appcollection.mm.msv.data;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DRMLicenseXMLHandler extends DefaultHandler
{
    private StringBuffer  m_Data;

    private static final String    DRM_LIC_TAG_START      	= "strLicenseInfo";
    private static final String    DRM_LIC_TAG_RESULT_CODE  = "intResultCode";

    private String licenseData;

    public String getLicenseData() {
        return licenseData;
    }

    private String resultCode;
    public String getResultCode(){
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    private String resultMsg;

    /**
     * The result code and message start empty, so their getters return "" rather than null when no
     * match occurs; licenseData stays null if no strLicenseInfo element appears.
     */
    public DRMLicenseXMLHandler ()
    {	m_Data = new StringBuffer ();
        resultMsg = "";
        resultCode="";
    }

    @Override
    public void startElement(String uri, String localName,String qName,Attributes attrs)
            throws SAXException {
        m_Data.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        m_Data.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (localName.equals(DRM_LIC_TAG_START)) {
            licenseData = m_Data.toString();
        }
        else if(localName.equals(DRM_LIC_TAG_RESULT_CODE)) {
            resultCode = m_Data.toString();
        }
        else if (localName.equals(DRM_LIC_TAG_START))	{
            resultMsg = m_Data.toString();
        }
    }
}
