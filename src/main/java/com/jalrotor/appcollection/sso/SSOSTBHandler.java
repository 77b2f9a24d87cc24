package com.jalrotor.appcollection.sso;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.dvr.DvrProfile;
import com.jalrotor.tve.models.SettopBox;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for the set-top box list of an account: one profile element per box, with the
 * fields of a DVR profile as attributes, or an errorcode element when the request failed. The
 * account's region is the region of its first box. Tags are matched on qName without regard to
 * case.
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
            // The attributes are the fields of a DVR profile under the same names.
            JsonObject profile = new JsonObject();
            for (int i = 0; i < attributes.getLength(); i++) {
                profile.addProperty(attributes.getQName(i), attributes.getValue(i));
            }
            SettopBox stb = new SettopBox(new Gson().fromJson(profile, DvrProfile.class));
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
