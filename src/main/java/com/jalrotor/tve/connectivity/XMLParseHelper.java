package com.jalrotor.tve.connectivity;

import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Wraps SAX parsing so every failure surfaces as a single parsing error type.
 */
public class XMLParseHelper {

	public static final String TAG = XMLParseHelper.class.getName();
	/**
	 * Parses an XML string with SAX, sending the parse events to the given content handler.
	 *  
	 * @param xmlString The XML document
	 * @param handler The content handler that receives the parse events
	 * @return The handler that was passed in
	 * @throws FiOSServiceException if parsing fails
	 */
    public static <T extends ContentHandler> T parseXml(String xmlString, T handler) throws FiOSServiceException {
        SAXParserFactory spf;
        SAXParser sp;
        XMLReader xr;
        StringReader reader = null;
        InputSource source = null;
        try {
        	//Create a string reader for the xml string content
            reader = new StringReader(xmlString);

            // Create XMLReader
            spf = SAXParserFactory.newInstance();
            sp = spf.newSAXParser();
            xr = sp.getXMLReader();

            // Keep external entities from being resolved where the parser supports it
            try {
                // Turning off general and parameter entities keeps the parser from resolving
                // external entities declared in the document.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // Parser does not support these features
            }

            //Only the content handler is set
            xr.setContentHandler(handler);
            source = new InputSource(reader);

            //This line of code actually executes the parser
            xr.parse(source);
        } catch (final Exception ex) {
            MsvLog.e(TAG, "parseXmlSax failed:", ex);
            System.gc();
            throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR, ex);
        } finally {
            System.gc();
        }
        // The same handler is returned so callers can read its collected state in one expression.
        return handler;        
    }

}
