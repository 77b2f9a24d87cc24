package com.jalrotor.appcollection.sso;

import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.models.SettopBox;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for the set-top box list of an account: one profile element per box, its fields
 * as attributes, or an errorcode element when the request failed. The account's region is the
 * region of its first box. Tags are matched on qName without regard to case.
 */
public class SSOSTBHandler extends DefaultHandler {
    private static final String TAG = "SSOSTBHandler";

    private final List<SettopBox> mSettopBoxList = new ArrayList<SettopBox>();
    private String mRegionId;
    private int mErrorCode = 0;
    private boolean isErrorCode = false;
    private final StringBuilder mText = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        mText.setLength(0);
        if (qName.equalsIgnoreCase("profile")) {
            SettopBox stb = new SettopBox();
            stb.setStbId(valueOf(attributes, "stbId"));
            stb.setModel(valueOf(attributes, "deviceModel"));
            stb.setRegionId(valueOf(attributes, "regionId"));
            stb.setVho(valueOf(attributes, "vhoId"));
            stb.setDisplayName(valueOf(attributes, "display"));
            stb.setStatus(valueOf(attributes, "status"));
            stb.setCircuitId(valueOf(attributes, "circuitId"));
            stb.setStbSerialNum(valueOf(attributes, "serialNum"));
            stb.setModelType(valueOf(attributes, "deviceModelType"));
            stb.setProvFeature(valueOf(attributes, "provFeature"));
            stb.setDVREnabled(Boolean.parseBoolean(attributes.getValue("isDvr")));
            stb.setCloudDVR(Boolean.parseBoolean(attributes.getValue("isCloudDvr")));
            try {
                stb.setTimeOffset(Integer.parseInt(attributes.getValue("timeOffset")));
            } catch (NumberFormatException e) {
                stb.setTimeOffset(0);
            }
            if (mRegionId == null) {
                mRegionId = stb.getRegionId();
            }
            mSettopBoxList.add(stb);
        } else if (qName.equalsIgnoreCase("errorcode")) {
            isErrorCode = true;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (isErrorCode) {
            mText.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equalsIgnoreCase("errorcode")) {
            isErrorCode = false;
            try {
                mErrorCode = Integer.parseInt(mText.toString().trim());
            } catch (NumberFormatException e) {
                MsvLog.e(TAG, "Unknown error received from server:" + mText);
            }
        }
    }

    private static String valueOf(Attributes attributes, String name) {
        String value = attributes.getValue(name);
        return value == null ? "" : value;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getRegionId() {
        return mRegionId;
    }

    public List<SettopBox> getAllSettopBoxList() {
        return mSettopBoxList;
    }
}
