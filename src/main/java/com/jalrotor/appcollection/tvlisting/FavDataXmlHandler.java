/*
 * Parses a favorites-channel XML response with SAX, turning each ch element into an EPGChannel
 * and, once the brewPage element closes with no error code seen, writing the favorites for a
 * set-top box to the database. startElement collects channels into a number-keyed table, a number
 * list and a comma-separated number string; characters captures the error code text; endElement
 * sorts, reindexes and persists. Callers read the outcome afterwards through getErrorCode,
 * getResultCode, getResultMessage, getContents and isUpdated.
 */
package com.jalrotor.appcollection.tvlisting;

import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FavDataXmlHandler extends DefaultHandler{

    // Parser States
    private boolean isErrorCode = false;
    private boolean isResultCode = false;

    /**
     * One-shot flag: set when errorcode starts and cleared after the first characters callback, so
     * only that first chunk of text becomes errorCode, while isErrorCode stays set for the rest of
     * the parse.
     */
    private boolean isXMLErrorCode = false;
    private boolean isErrorMsg = false;
    private boolean isXMLResultCode = false;
    private boolean isResultMsg = false;
    private static final String CALL_SIGN = "stationCallSign";
    private static final String AFSID = "afsid";
    private static final String STN = "stn";
    private static final String IS_LIVETV = "lt";

    private String resultCode;
    // Favorites channel list
    List<Integer> chanList = null;

    private String errorCode;
    private int  index = 0;
    private static final String CLASSTAG = "FavDataXmlHandler";
    /**
     * Keyed by channel number, so a repeated num replaces the earlier channel here while chanList
     * keeps both numbers.
     */
    private Hashtable<Integer, EPGChannel> mFavChannelsTable  = new Hashtable<Integer, EPGChannel>();
    private String m_resultMsg = null;

    /**
     * Channel numbers in parse order joined with ", ", e.g. nums 5 then 12 give "5, 12"; handed to
     * getTVFavoriteList along with the channel list.
     */
    private StringBuilder commaSepValueBuilder = new StringBuilder();

    private int mFavListType;

    private MSVDatabaseAccessLayer dbAccess;
    private boolean isFavUpdated = false;
    /**
     * Only the value 9 lets endElement touch the database; any other value parses without
     * persisting.
     */
    private int mFavType=-1;

    private String stbId;
    private List<EPGChannel> channelList;

    public FavDataXmlHandler(int favListType, String stbId, int isFavorite) {
        super();
        chanList = new Vector<Integer>();
        dbAccess = MSVDatabaseAccessLayer.getInstance();
        mFavListType = favListType;
        this.stbId = stbId;
        isFavUpdated = false;
        mFavType = isFavorite;
    }

    public String getResultMessage() {
        // Gives an empty string when no result element supplied a msg attribute.
        if(m_resultMsg == null) {
            return new String("");
        }
        return m_resultMsg;
    }

    public List<Integer> getContents() {
        return chanList;
    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String fullElementName, Attributes a) throws SAXException {

        if (fullElementName.equalsIgnoreCase("errorcode")) {
            // if errorCode, then set state
            isErrorCode = true;
            isXMLErrorCode = true;
        }
        else if (fullElementName.equalsIgnoreCase("errormsg")) {
            isErrorMsg = true;
        }
        else if(fullElementName.equalsIgnoreCase("result")){
            isResultCode = true;
            resultCode = a.getValue("code");
            m_resultMsg = a.getValue("msg");
        }
        // If start tag found.
        else if(fullElementName.equalsIgnoreCase("ch"))
        {
            // get the attributes
            chanList.add(Integer.parseInt(a.getValue("num")));
            // Populate an EPGChannel.
            EPGChannel thisChan = new EPGChannel();
            String serviceID;
            String name = a.getValue(CALL_SIGN);
            String longName=a.getValue(CALL_SIGN);
            // The DVR channel id comes from afsid when that attribute is present, otherwise from
            // stn.
            if(a.getValue(AFSID)!= null)
            {
                serviceID=a.getValue(AFSID);
            }
            else
            {
                serviceID=a.getValue(STN);
            }

            thisChan.setCsin(name);
            thisChan.setName(longName);
            thisChan.setDvrChannelId(serviceID);
            // num is parsed here and for chanList; a missing or non-numeric num throws
            // NumberFormatException out of startElement and stops the parse.
            thisChan.setNumber(Integer.parseInt(a.getValue("num")));
            if(TextUtils.isEmpty(commaSepValueBuilder)) {
                commaSepValueBuilder.append(thisChan.getNumber());
            } else {
                commaSepValueBuilder.append(", " + thisChan.getNumber());
            }

            // Provisional index in parse order; updateChannels later overwrites it with the sorted
            // position.
            thisChan.setIndex(index++);
            // lt equal to "Y" in any case gives "1"; an absent lt or any other value gives "0".
            boolean isLiveTv= a.getValue(IS_LIVETV)!=null?a.getValue(IS_LIVETV).equalsIgnoreCase("Y")?true:false:false;
            String liveTvValue=isLiveTv?"1":"0";
            thisChan.setLiveTv(liveTvValue);

            MsvLog.i("FiosTV",CLASSTAG + ":name-" +name+" longName-"+longName+" serviceID="+serviceID + " Number " + thisChan.getNumber());
            mFavChannelsTable.put(thisChan.getNumber(), thisChan);
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) {

        if (isXMLErrorCode) {
            errorCode = new String(ch, start, length);
            isXMLErrorCode = false;
        }
        else if(isErrorMsg){
            new String(ch, start, length);
            isErrorMsg = false;
        }
        else if(isXMLResultCode) {
            resultCode = new String(ch, start, length);
            isXMLResultCode = false;
        }
        else if(isResultMsg){
            new String(ch, start, length);
            isResultMsg = false;
        }

    }

    @Override
    public void endElement(String namespaceURI, String localName,
                           String qName) {
        if(localName.equalsIgnoreCase("brewPage")){
            if(!isErrorCode) {
                channelList = new ArrayList<EPGChannel>(mFavChannelsTable.values());
                updateChannels();
                // Falls back to the user profile's STB id when the constructor was given null.
                if(stbId == null) {
                    stbId = FiosTVApplication.userProfile.getStbId();
                }

                if(mFavType==9) {
                    if(channelList.size() > 0) {
                        // The DB layer decides from the parsed channels and number string whether
                        // a replace is needed; only when it returns true is the old mapping
                        // dropped, the new list stored and isUpdated made to report true.
                        boolean isFavorites = dbAccess.getTVFavoriteList(stbId, mFavListType, channelList, commaSepValueBuilder);
                        if(isFavorites) {
                            dbAccess.removeStbFavoriteChannelMapping(stbId, mFavListType);
                            dbAccess.addFavoriteChannel(channelList, stbId, mFavListType);
                            isFavUpdated = true;
                        }
                    } else {
                        // An empty channel list clears this box's mapping for the list type
                        // without setting isFavUpdated.
                        dbAccess.removeStbFavoriteChannelMapping(stbId,mFavListType);
                    }
                }
            }

        }

    }

    private void updateChannels() {
        // Sorts by the Comparable ordering EPGChannel defines, then renumbers index from 0 so
        // indexes follow sorted order rather than parse order.
        Collections.sort(channelList); // sort list using comparable implemented.
        if( channelList.size()>0) {
            int index=0;
            EPGChannel tempUpdateIdx;
            for (Iterator<EPGChannel> it = channelList.iterator(); it.hasNext();) {
                tempUpdateIdx = it.next();
                tempUpdateIdx.setIndex(index++);
            }
        }
    }

    public int getErrorCode() {
        // Returns 0 both when no errorcode element was seen and when its text is not an integer;
        // e.g. text "503" yields 503.
        int intErrorCode = 0;   // 0 = no error
        if(isErrorCode)
        {
            try{
                intErrorCode = Integer.parseInt(errorCode);
                MsvLog.e(CLASSTAG, "Error code received from server : " + intErrorCode);
            }catch(NumberFormatException e){
                MsvLog.e(CLASSTAG, "Unknown error received from server:" + errorCode);
            }
        }

        return intErrorCode;

    }

    public int getResultCode() {
        // Parses the code attribute read from the result element; 0 comes back when there was no
        // result element or the code is non-numeric, so 0 alone does not tell these apart from a
        // real code of 0.
        int intErrorCode = 0;   // 0 = no error
        if(isResultCode)
        {
            try{
                intErrorCode = Integer.parseInt(resultCode);
                MsvLog.e(CLASSTAG, "Result code received from server : " + intErrorCode);
            }catch(NumberFormatException e){
                MsvLog.e(CLASSTAG, "Unknown error received from server:" + resultCode);
            }
        }

        return intErrorCode;

    }

    public boolean isErrorCodeFound()
    {
        return isErrorCode;
    }

    public boolean isResultCodeFound(){
        return isResultCode;
    }

    public boolean isUpdated() {
        return isFavUpdated;
    }

}
