/*
 * Parses a rights XML string into a rental flag, rental type, play window, play duration and
 * expiration, and keeps the field defaults for any element that does not appear. The constructor
 * walks pull-parser events in order. Each start tag's name is upper-cased and mapped to an XMLTag
 * constant, and the following text event is converted according to that constant. Parser and IO
 * errors are logged, and fields parsed before the failure keep their values.
 */
package com.motorola.android.wmdrm;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RightsInfo 
{
	// XML helper fields
	private String xmlName;
    private String xmlText;
    /**
     * Element names must match these constants once upper-cased, so rental_flag and Rental_Flag
     * both map to RENTAL_FLAG.
     */
    private static enum XMLTag 
    {    
    	RIGHTSINFO, FILE, RENTAL_FLAG, RENTAL_TYPE, PLAY_WINDOW, PLAY_DURATION, EXPIRATION
    }

	/**
	 * Defaults used when an element is absent: not a rental, type DEFAULT, window and duration -1,
	 * expiration 0.
	 */
	private boolean bRentalFlag = false;
	private String strRentalType = "DEFAULT";
	private long lngPlayWindow = -1;
	private long lngPlayDuration = -1;
	private long lngExpiration = 0;

	public RightsInfo( String content )
	{
		try 
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace awareness on, getName returns the local name without any prefix, so
            // ns:play_window still maps to PLAY_WINDOW.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // Holds the constant of the most recent start tag, and text events are interpreted
            // against it.
            XMLTag tag = null;

            xpp.setInput( new StringReader( content ));
            int eventType = xpp.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT) 
            {
                if(eventType == XmlPullParser.START_DOCUMENT) 
                {
                    // Ignored
                } 
                else if(eventType == XmlPullParser.START_TAG) 
                {
                    xmlName=xpp.getName();
                    xmlName = xmlName.toUpperCase();
                    tag=XMLTag.valueOf(xmlName);
                } 
                else if(eventType == XmlPullParser.END_TAG) 
                {
                    // Ignored
                } 
                else if(eventType == XmlPullParser.TEXT) 
                {
                    xmlText = xpp.getText();

                    switch( tag )
                    {
                    	case RENTAL_FLAG:
                    	    // Boolean.valueOf gives true only for "true" in any letter case; "1"
                    	    // or "yes" give false.
                    	    bRentalFlag = Boolean.valueOf( xmlText );
                    	    break;

                    	case RENTAL_TYPE:
                    	    strRentalType = xmlText;
                    	    break;

                    	case PLAY_WINDOW:
                    	    // Parses decimal text as given, so "3600" is stored as 3600 with no
                    	    // unit conversion.
                    	    lngPlayWindow = Long.valueOf( xmlText );
                    	    break;

                    	case PLAY_DURATION:
                    	    lngPlayDuration = Long.valueOf( xmlText );
                    	    break;

                    	case EXPIRATION:
                    	    lngExpiration = Long.valueOf( xmlText );
                    	    break;

						default:
							break;
                    }
                }
                else if(eventType == XmlPullParser.TEXT && xpp.isWhitespace()) 
                {
             		// skip it
                	xpp.next();
                }
                eventType = xpp.next();
            }

		} catch( XmlPullParserException exc )
		{
		    // The failure is logged under the "FiosTV" tag, and the constructor still completes
		    // normally.
		    MsvLog.d("FiosTV", exc.getMessage());
		} catch (IOException exc) {
			MsvLog.d("FiosTV", exc.getMessage());
		}
	}
	public Boolean getRentalFlag()
	{
		return bRentalFlag;
	}
	public String getRentalType()
	{
		return strRentalType;
	}
	public long getPlayWindow()
	{
		return lngPlayWindow;
	}
	public long getPlayDuration()
	{
		return lngPlayDuration;
	}
	public long getExpiration()
	{
		return lngExpiration;
	}
}
