/*
 * SAX handler that pulls a numeric result code and a message from a bookmark response, buffering
 * each element's text between its start and end tags.
 */
package com.jalrotor.appcollection.mm.msv.data;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BookmarkXmlHandler extends DefaultHandler
{
  private int m_resultCode;  
  private String strMessage;
  private static final int MAX_STRING_BUFFER_SIZE = 128;
  private StringBuffer m_elementData;

  public String getStrMessage()
  {
    // Returns an empty string instead of null when no strMessage element with text was seen.
    return (strMessage != null? strMessage: new String(""));
  }
  
  public BookmarkXmlHandler()
  {
        // The result stays -1 when no intResultCode element with text is parsed.
        m_resultCode = -1;
        m_elementData = new StringBuffer(MAX_STRING_BUFFER_SIZE);
  }
  
  public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
  {
        m_elementData.setLength(0);
  }

  
  public void characters(char[] ch,int start,int length)
  {
    m_elementData.append(ch, start, length);
  }

  @Override
  public void endElement(String namespaceURI, String localName, String qName)
  {
        if(m_elementData != null && m_elementData.length() != 0)
	{
            if (localName.equals("intResultCode") == true)
            {
                    // Integer.parseInt throws NumberFormatException on non-numeric or padded text,
                    // such as a code surrounded by whitespace, and that ends the parse.
                    m_resultCode = Integer.parseInt(m_elementData.toString());
            }
            else if (localName.equals("strMessage"))
            {
                  strMessage = m_elementData.toString();
            }		
	}
  }
  
  public int getResultCode()
  {
	return m_resultCode;
  }

}
