/*
 * SAX handler that fills one DVRDiskUsageData object for a set-top box from a disk usage XML
 * response. The constructor creates the object with the box name and id. startElement copies the
 * numeric attributes of the harddisk element into it, and keeps errorcode text or the result code
 * attribute for getErrorCode and getResultCode. Callers read everything through the getters after
 * the parse.
 */
package com.jalrotor.appcollection.data.parser;

import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.data.DVRDiskUsageData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parse DVR disk usage data xml
 * 
 */
public class DvrDiskDataXMLHandler extends DefaultHandler
{

    /**
     * Text of the errorcode element, parsed only when getErrorCode is called.
     */
    private String errorCode;
    private boolean isErrorCode = false;
    private String resultCode;
    private boolean isResultCode = false;
    /**
     * Marks that the next text chunk is the error code; it is cleared after one chunk.
     */
    private boolean isXMLErrorCode = false;
    private boolean isErrorMsg = false;
    private boolean isXMLResultCode = false;
    private boolean isResultMsg = false;
    private DVRDiskUsageData diskUsageData;

    public DvrDiskDataXMLHandler(final String stbName, final String stbId)
    {

        // Created up front, so getDiskUsageData never returns null, even when the response has no
        // harddisk element.
        diskUsageData = new DVRDiskUsageData();
        diskUsageData.setStbName(stbName);
        diskUsageData.setStbId(stbId);
    }

    @Override
    public void startElement(final String uri, final String localName,
            final String qName, final Attributes attributes)
            throws SAXException
    {
        if (qName.equalsIgnoreCase("errorcode"))
        {
            isErrorCode = true;
            isXMLErrorCode = true;
        }
        else if (qName.equalsIgnoreCase("errormsg"))
        {
            isErrorMsg = true;
        }
        else if (qName.equalsIgnoreCase("result"))
        {
            isResultCode = true;
            // The result code comes from the code attribute, not from element text.
            resultCode = attributes.getValue("code");
        }
        else if (qName.equalsIgnoreCase("harddisk"))
        {

            String kbFree = attributes.getValue("kbFree");
            // Each harddisk attribute is parsed with Long.parseLong. A missing or non-numeric one
            // throws NumberFormatException out of startElement, which ends the parse and leaves
            // the later fields unset.
            diskUsageData.setFreeSpace(Long.parseLong(kbFree));

            String kbUsed = attributes.getValue("kbUsed");
            diskUsageData.setUsedSpace(Long.parseLong(kbUsed));

            String kbSdUsed = attributes.getValue("kbSdUsed");
            diskUsageData.setUsedSDSpace(Long.parseLong(kbSdUsed));

            String kbHdUsed = attributes.getValue("kbHdUsed");
            diskUsageData.setUsedHDSpace(Long.parseLong(kbHdUsed));

            String secondsSdFree = attributes.getValue("secondsSdFree");
            diskUsageData.setSecondsSdFree(Long.parseLong(secondsSdFree));

            String secondsSdUsed = attributes.getValue("secondsSdUsed");
            diskUsageData.setSecondsSdUsed(Long.parseLong(secondsSdUsed));

            String secondsHdFree = attributes.getValue("secondsHdFree");
            diskUsageData.setSecondsHdFree(Long.parseLong(secondsHdFree));

            String secondsHdUsed = attributes.getValue("secondsHdUsed");
            diskUsageData.setSecondsHdUsed(Long.parseLong(secondsHdUsed));

        }

    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {

    }

    @Override
    public void characters(final char[] ch, final int start, final int length)
    {
        if (isXMLErrorCode)
        {
            errorCode = new String(ch, start, length);
            isXMLErrorCode = false;
        }
        else if (isErrorMsg)
        {
            // errormsg text is consumed but not stored.
            isErrorMsg = false;
        }
        else if (isXMLResultCode)
        {
            resultCode = new String(ch, start, length);
            isXMLResultCode = false;
        }
        else if (isResultMsg)
        {
            isResultMsg = false;
        }

    }

    // ////////////////////////////Error code and Result code
    // retrieval methods

    public int getErrorCode()
    {
        // Returns 0 unless an errorcode element arrived; non-numeric text is logged and 0 is
        // returned.
        int code = 0;
        if (isErrorCode)
        {
            try
            {
                code = Integer.parseInt(errorCode);
                MsvLog.e("DvrDataXMLHandler",
                        "Error code received from server : " + code);
            }
            catch (NumberFormatException e)
            {
                MsvLog.e("DvrDataXMLHandler",
                        "Unknown error received from server:" + errorCode);
            }
        }
        return code;
    }

    public int getResultCode()
    {
        // Same scheme for the result element's code attribute: 0 when it is absent or non-numeric,
        // otherwise the parsed number.
        int code = 0;
        if (isResultCode)
        {
            try
            {
                code = Integer.parseInt(resultCode);
                MsvLog.e("DvrDataXMLHandler",
                        "Result code received from server : " + code);
            }
            catch (NumberFormatException e)
            {
                MsvLog.e("DvrDataXMLHandler",
                        "Unknown error received from server:" + resultCode);
            }
        }
        return code;
    }

    public DVRDiskUsageData getDiskUsageData()
    {
        return diskUsageData;
    }

}
