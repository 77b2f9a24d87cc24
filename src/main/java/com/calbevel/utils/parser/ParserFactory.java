/*
 * Turns header text into typed objects, choosing the parser by a byte code: one parser reads the
 * DLNA.ORG_FLAGS hex value into a ContentFeatureFlags, the other reads an npt time range into a
 * VzmStreamPosition in milliseconds. Callers pass the whole header string and a type constant to
 * parse(), which dispatches to one of two private parsers. Neither parser keeps state between
 * calls, and each returns null when the input lacks what it looks for.
 */
package com.calbevel.utils.parser;

import com.calbevel.utils.Logging;
import com.pelvatix.VzmStreamPosition;
import com.bribedor.ContentFeatureFlags;

import java.math.BigInteger;

public class ParserFactory {

    private static final String TAG = ParserFactory.class.getSimpleName();

    /**
     * Type codes accepted by parse(); each selects the parser, and so the runtime type of the
     * returned Object.
     */
    public static final byte PARSER_CONTENT_FEATURES = 0x65;
    public static final byte PARSER_AVAILABLE_SEEK_RANGE = 0x66;

    /**
     * Returns null for any code other than the two constants, so the caller must null-check and
     * cast to the type that matches the code it passed.
     */
    public static Object parse(String str, byte parserType){
        Object res = null;
        switch(parserType){
            case PARSER_CONTENT_FEATURES:
                res = parseContentFeatures(str);
                break;
            case PARSER_AVAILABLE_SEEK_RANGE:
                res = parseAvailableRange(str);
                break;
            default:
                break;
        }
        return res;
    }

    private static ContentFeatureFlags parseContentFeatures(String contentFeaturesStr){

        // Fields are separated by ';'. The loop does not break, so if several fields contain
        // DLNA.ORG_FLAGS, the value from the last one is used.
        String aFlags[] = contentFeaturesStr.split(";");
        String strFlags = null;
        ContentFeatureFlags contentFeatureFlags = null;
        for(String aStr : aFlags)
        {
            if(aStr.contains("DLNA.ORG_FLAGS"))
            {
                // Takes the text after the first '=' of the matching field as the hex flag string.
                strFlags = aStr.split("=")[1];
            }
        }
        // With no flags field the method returns null, not an empty ContentFeatureFlags.
        if(strFlags != null)
        {
            // Only the first 8 hex digits are read, giving 32 bits, so bit 31 below is the highest
            // bit read.
            strFlags = strFlags.substring(0, 8);
            contentFeatureFlags = new ContentFeatureFlags();
            // BigInteger is used because 8 hex digits with the top digit 8 or above exceed
            // Integer.MAX_VALUE and would make Integer.parseInt throw.
            BigInteger bi = new BigInteger(strFlags, 16);
            // Bit 13 takes priority over bit 12; when neither is set, setAssetType is not called
            // and the object keeps its default.
            if(bi.testBit(13))
            {
                contentFeatureFlags.setAssetType((byte) 0);
            }else if(bi.testBit(12))
            {
                contentFeatureFlags.setAssetType((byte) 1);
            }
            // Bits 31, 27 and 26 are tested on their own, so any combination of the three setters
            // may be applied.
            if(bi.testBit(31))
            {
                contentFeatureFlags.setSPFlag(true);
            }
            if(bi.testBit(27))
            {
                contentFeatureFlags.setS0Increasing(true);
            }
            if(bi.testBit(26))
            {
                contentFeatureFlags.setSnIncreasing(true);
            }
        }
        return contentFeatureFlags;

    }

    /**
     * Returns null when the header cannot be split, the npt value is missing, a time has no
     * fractional part, or a time field is not an integer. Otherwise startTime and endTime are in
     * milliseconds and currentTime is 0.
     */
    private static VzmStreamPosition parseAvailableRange(String str){

        VzmStreamPosition currentStreamRange = null;
        Logging.v(TAG, " Header ");
        Logging.v(TAG,str);

        String[] lines = null;
        int startTimeInMilliSec = 0;
        int endTimeInMilliSec = 0;
        String tempStr = null;

        try
        {
            lines = str.split("\\n");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logging.e(TAG, " ERROR: Invalid Header value ");

            return null;
        }

        // The first line containing the header name ends the search. If no line matches, tempStr
        // stays null and the trim() below throws inside its try, so null is returned.
        for(String aLine:lines)
        {
            if (aLine.contains("availableSeekRange.dlna.org"))
            {
                try
                {
                    // A line where "npt=" ends the text splits into one element, so index 1 throws
                    // and null is returned.
                    tempStr = aLine.split("npt=")[1];
                }
                catch (Exception e)
                {
                    Logging.e(TAG, " ERROR: Invalid time range");
                    return null;
                }

                if (tempStr != null)
                {
                    break;
                }
                else
                {
                    Logging.e(TAG, " ERROR: Invalid time range");
                    return null;
                }
            }
        }

        String[] aStartEndTimeStr = null;
        try
        {
            // Example: "npt=0:00:10.000-0:05:00.000 extra" gives tempStr "0:00:10.000-0:05:00.000
            // extra"; the first whitespace-separated token is split on '-' into start
            // "0:00:10.000" and end "0:05:00.000".
            aStartEndTimeStr = tempStr.trim().split("\\s+")[0].split("-");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logging.e(TAG, " ERROR: Invalid time range");
            return null;
        }
        Logging.v(TAG, "  startTime " + aStartEndTimeStr[0]
                + " endTime " + aStartEndTimeStr[1]);

        String startTime = aStartEndTimeStr[0];
        String endTime = aStartEndTimeStr[1];

        // Dots become colons so that "0:01:02.500" splits into four fields. A time without a
        // fractional part gives only three fields; the logging below then throws
        // ArrayIndexOutOfBoundsException inside the try, so null is returned.
        startTime = startTime.replaceAll("\\.", ":");
        endTime = endTime.replaceAll("\\.", ":");

        Logging.v(TAG, "  startTime " + startTime + " endTime "
                + endTime);

        String[] startHrsMinSecMill = startTime.trim().split(":");
        String[] endHrsMinSecMill = endTime.trim().split(":");

        try
        {
            Logging.v(TAG, "  startHrsMinSecMill " + startHrsMinSecMill[0]
                    + " " + startHrsMinSecMill[1] + " " + startHrsMinSecMill[2]
                    + " " + startHrsMinSecMill[3]);

            Logging.v(TAG, "  endHrsMinSecMill " + endHrsMinSecMill[0] + " "
                    + endHrsMinSecMill[1] + " " + endHrsMinSecMill[2] + " "
                    + endHrsMinSecMill[3]);

            // Hours, minutes and seconds are scaled to milliseconds and the fourth field is added
            // as written. Example: "0:01:02.500" gives 0 + 60000 + 2000 + 500 = 62500, while ".5"
            // would contribute only 5.
            startTimeInMilliSec = (Integer.parseInt(startHrsMinSecMill[0]) * 60 * 60 * 1000)
                    + (Integer.parseInt(startHrsMinSecMill[1]) * 60 * 1000)
                    + (Integer.parseInt(startHrsMinSecMill[2]) * 1000)
                    + Integer.parseInt(startHrsMinSecMill[3]);

            Logging.v(TAG, "  startTimeInMilliSec " + startTimeInMilliSec);

            endTimeInMilliSec = (Integer.parseInt(endHrsMinSecMill[0]) * 60 * 60 * 1000)
                    + (Integer.parseInt(endHrsMinSecMill[1]) * 60 * 1000)
                    + (Integer.parseInt(endHrsMinSecMill[2]) * 1000)
                    + Integer.parseInt(endHrsMinSecMill[3]);

            // The object is built only after both times convert, so a failed conversion never
            // returns a half-filled range.
            currentStreamRange = new VzmStreamPosition();

            currentStreamRange.startTime = startTimeInMilliSec;
            currentStreamRange.endTime = endTimeInMilliSec;
            currentStreamRange.currentTime = 0;

        }
        catch (Exception e)
        {
            Logging.e(TAG, "  ERROR: Can not convert time");

            return null;
        }

        return currentStreamRange;

    }
}
