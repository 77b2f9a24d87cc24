/*
 * SAX handler that collects license details from an XML response into a caller-supplied Vector,
 * along with a result code and message. Each CatalogLicenseDetails start tag adds a new
 * LicenseDetail to the list, and later leaf elements fill the most recently added one from text
 * buffered since the latest start tag.
 */
package com.jalrotor.appcollection.mm.msv.data;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/*
 * LicenseDetailXmlHandler collects license details from a SAX-parsed XML response.
 */
public class LicenseDetailXmlHandler extends DefaultHandler {

    /**
     * Starting capacity of the text buffer; StringBuffer grows past it when needed.
     */
    private static final int MAX_STRING_BUFFER_SIZE = 128;
    // list that receives the parsed licenses
    private Vector<LicenseDetail> m_licenseList;
    private LicenseDetail m_license;
    private int totalCount = 0;
    private int m_code;
    private String m_msg;
    // text of the current element
    private StringBuffer m_elementData;

    /*
     * Constructor
     *
     * @param vector
     */
    public LicenseDetailXmlHandler(Vector<LicenseDetail> vector) {
        // Licenses are added straight into the given vector, which getLicenseList returns.
        m_licenseList = vector;
        m_elementData = new StringBuffer(MAX_STRING_BUFFER_SIZE);
    }


    public int getTotalCount() {
        return totalCount;
    }

    public String getMsg() {
        // Returns an empty string when no non-empty strMessage was seen.
        if (m_msg == null) {
            return new String("");
        } else {
            return m_msg;
        }
    }

    public Vector<LicenseDetail> getLicenseList() {
        return m_licenseList;
    }


    @Override
    public void startElement(String uri, String localName, String tag, Attributes attributes) throws SAXException {
        if (localName.equals("CatalogLicenseDetails")) {
            m_license = new LicenseDetail();
            if (m_license != null) {
                m_licenseList.add(m_license);
            }
        }
        // Clearing at every start tag keeps only the text since the latest start tag, so a leaf's
        // end tag sees just its own content.
        m_elementData.setLength(0);//reset the StringBuffer to 0
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        m_elementData.append(ch, start, length);
    }

    /*
     * Called at the end of element.
     */
    @Override
    public void endElement(String uri, String localName, String tag) {
        // Empty elements are ignored and leave earlier values untouched.
        if (m_elementData == null || m_elementData.length() == 0) {
            return;
        }

        // The license fields write to m_license, so they rely on a CatalogLicenseDetails element
        // having opened first.
        if (localName.equals("strDeviceID")) {
            m_license.setDeviceId(m_elementData.toString());
        } else if (localName.equals("intResultCode")) {
            // A non-numeric result code makes parseInt throw NumberFormatException.
            m_code = Integer.parseInt(m_elementData.toString());
        } else if (localName.equals("strMessage")) {
            m_msg = m_elementData.toString();
        } else if (localName.equals("strProductID")) {
            m_license.setProductId(m_elementData.toString());
        } else if (localName.equals("strMediaID")) {
            m_license.setMediaId(m_elementData.toString());
        } else if (localName.equals("strIsLicenseStored")) {
            // Y in any case means stored; anything else means not stored.
            m_license.setStored(m_elementData.toString().equalsIgnoreCase("Y") ? true : false);
        }
    }

    @Override
    public void endDocument() {

    }


    public int getCode() {
        return m_code;
    }
}
