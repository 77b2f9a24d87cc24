/*
 * SAX handler that turns a DVR XML response into a list of DVRProgram objects, plus the server's
 * error and result codes. startElement builds one program from the attributes of each prg element
 * and classifies it by the DVR type given at construction. endElement then appends that program to
 * the list. Text of errorcode and errormsg is caught by flags that startElement raises and
 * characters clears, while the result element carries its code and message as attributes. Once the
 * parse finishes, callers read the list and the codes through the getters.
 */
package com.jalrotor.appcollection.data.parser;

import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DvrDataXMLHandler extends DefaultHandler {

    /**
     * Created only by the type constructor. With the boolean constructor it stays null, so no
     * programs are collected and getContents returns null.
     */
    private List<DVRProgram> dvrList = null;

    /**
     * Program currently being filled. startElement for prg creates it and endElement appends it,
     * so the two calls share it.
     */
    private DVRProgram newDVR = null;
    private String errorCode;
    /**
     * Type stamped on each new DVRProgram; it stays 0 when the boolean constructor is used.
     */
    private int dvrType;
    /**
     * When true, getErrorCode and getResultCode return -1 instead of 0 if the server sent no code.
     */
    private boolean isDvrTask = false;

    /**
     * Set once an errorcode element is seen and never cleared. isXMLErrorCode, by contrast, only
     * marks that the next text chunk is the code.
     */
    private boolean isErrorCode = false;
    private String resultCode;
    private boolean isResultCode = false;
    private boolean isXMLErrorCode = false;

    private String errorMsg;
    private boolean isErrorMsg = false;
    private String resultMsg;
    private boolean isXMLResultCode = false;
    private boolean isResultMsg = false;
    private String m_resultMsg = null;
    private boolean isDVRDataAvailable = false;

    public DvrDataXMLHandler(final int dvrType) {
        super();
        isDVRDataAvailable = false;
        this.dvrType = dvrType;
        dvrList = new ArrayList<DVRProgram>();
    }

    public DvrDataXMLHandler(final boolean isDvrTask) {
        super();
        this.isDvrTask = isDvrTask;
        isDVRDataAvailable = false;
    }

    /**
     * Returns the msg attribute of the result element, or an empty string when none arrived.
     */
    public String getResultMessage() {
        String myResult = resultMsg;
        if (resultMsg == null) {
            myResult = new String("");
        }
        return myResult;
    }

    public List<DVRProgram> getContents() {
        return dvrList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (qName.equalsIgnoreCase("brewPage ")) {
            if (attributes.getValue("TotalRecordingsCount") != null) {
                try {
                    if (Integer.parseInt(attributes.getValue("TotalRecordingsCount")) == 0) {
                        newDVR = new DVRProgram(dvrType);
                    }
                } catch (Exception e) {
                    MsvLog.e("DvrDataXMLHandler", "TotalRecordingsCount problem: " + attributes.getValue("TotalRecordingsCount"));
                }

            }
        } else if (qName.equalsIgnoreCase("errorcode")) {
            isErrorCode = true;
            isXMLErrorCode = true;
        } else if (qName.equalsIgnoreCase("errormsg")) {
            isErrorMsg = true;

        } else if (qName.equalsIgnoreCase("result")) {
            isResultCode = true;
            // The result element carries its code and message as attributes rather than text, so
            // they are read here. A missing attribute leaves the field null.
            resultCode = attributes.getValue("code");
            resultMsg = attributes.getValue("msg");

        } else if (qName.equalsIgnoreCase("prg")) {
            // A fresh program is made for each prg element. All of its data comes from attributes,
            // so characters reads nothing for it.
            newDVR = new DVRProgram(dvrType);
            // A missing or non-numeric ch attribute is ignored, leaving the channel number as the
            // DVRProgram constructor set it.
            try {
                newDVR.setChannelNumber(Integer.parseInt(attributes.getValue("ch")));
            } catch (Exception e) {
                // intentionally blank
            }
            newDVR.setChannelName(attributes.getValue("chnam"));
            newDVR.setFiosId(attributes.getValue("fios"));
            String name = attributes.getValue("nam");
            newDVR.setName(name);
            newDVR.setDescription(attributes.getValue("desc"));
            newDVR.setSeriesID(attributes.getValue("serie"));
            newDVR.setId(attributes.getValue("pvr"));
            newDVR.setActualServiceId(attributes.getValue("stn"));
            String startValue = attributes.getValue("str");
            // Start and end times are converted to milliseconds by CommonUtils.parseTimeInMillis.
            newDVR.setStartTime(CommonUtils.parseTimeInMillis(startValue));
            String endValue = attributes.getValue("end");
            newDVR.setEndTime(CommonUtils.parseTimeInMillis(endValue));
            newDVR.setSeriesType(attributes.getValue("seriesType"));
            newDVR.setFileName(attributes.getValue("file"));
            if (attributes.getValue("epi_title") != null) {
                newDVR.setEpisodeTitle(attributes.getValue("epi_title"));
            }
            if (attributes.getValue("folderCount") != null) {

                try {
                    newDVR.setFolderCount(Integer.parseInt(attributes.getValue("folderCount")));
                } catch (NumberFormatException e) {

                }

            }

            // A non-empty episode description replaces the desc value set above; an empty one
            // keeps desc.
            if (attributes.getValue("epi_desc") != null) {
                String epiDesc = attributes.getValue("epi_desc");
                if (epiDesc != null && epiDesc.length() > 0) {
                    newDVR.setDescription(epiDesc);

                }

            }
            String flag = attributes.getValue("flag");
            String flagMask = attributes.getValue("flagMask");

            // Flags are reset before the type switch so each program starts unflagged.
            newDVR.setConflict(false);
            newDVR.setRecording(false);
            newDVR.setProtected(false);

            // Types 2, 5 and 6 are recorded lists; type 1 is scheduled. A missing flagMask or flag
            // attribute leaves the related flags unset.
            switch(newDVR.getDvrType()){

                case 2:
                case 5:
                case 6:
                    newDVR.setRecorded(true);

                    if (flagMask != null && flagMask.length() > 0) {
                        try {
                            // Example: flagMask 65 stores qualifiers 65, and 65 & 0x40 is 64, so
                            // the program becomes recording and no longer recorded. flagMask 1
                            // gives 0, so it stays recorded. A non-numeric mask leaves recorded
                            // true and qualifiers unset.
                            final int flagMaskValue = Integer.parseInt(flagMask);
                            newDVR.setQualifiers(flagMaskValue);
                            // bit 0x40 marks a recording in progress
                            if ((flagMaskValue & 0x40) == 64) {
                                newDVR.setRecording(true);
                                newDVR.setRecorded(false);
                            }

                        } catch (final NumberFormatException nfe) {
                        }
                    }
                    break;

                case 1:
                    newDVR.setScheduled(true);

                    // Only the exact flag value 1 marks a scheduling conflict.
                    if (flag != null && flag.length() > 0 && "1".equals(flag)) {
                        newDVR.setConflict(true);
                    }
                    break;

                default:
                    break;
            }

        }

    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Only the first text chunk after the start tag is kept, because each flag is cleared as
        // soon as it is used.
        if (isXMLErrorCode) {
            errorCode = new String(ch, start, length);
            isXMLErrorCode = false;
        } else if (isErrorMsg) {
            errorMsg = new String(ch, start, length);
            isErrorMsg = false;
        } else if (isXMLResultCode) {
            resultCode = new String(ch, start, length);
            isXMLResultCode = false;
        } else if (isResultMsg) {
            resultMsg = new String(ch, start, length);
            isResultMsg = false;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {

        if (qName.equalsIgnoreCase("prg")) {

            if (dvrList != null) {
                synchronized (dvrList) {
                    // The list is locked so additions do not interleave with other code that
                    // synchronizes on the same list. Duplicate programs are kept as sent.
                    dvrList.add(newDVR);
                }
            }

        }

        if (qName.equalsIgnoreCase("brewPage")) {

            // Data is flagged available only when programs were parsed.
            if (dvrList != null && !dvrList.isEmpty()) {
                isDVRDataAvailable = true;
            }
        }

    }

    /**
     * Starts from 0, or from -1 for a DVR task, and replaces that with the parsed errorcode text
     * when one arrived. For example, text 12 gives 12, while non-numeric text is logged and the
     * default is returned.
     */
    public int getErrorCode() {
        int code = 0;
        if (isDvrTask) {
            code = -1;
        }
        if (isErrorCode) {
            try {
                code = Integer.parseInt(errorCode);
                MsvLog.e("DvrDataXMLHandler", "Error code received from server : " + code);
            } catch (NumberFormatException e) {
                MsvLog.e("DvrDataXMLHandler", "Unknown error received from server:"
                        + errorCode);
            }
        }
        return code;
    }

    /**
     * Same scheme as getErrorCode, applied to the code attribute of the result element.
     */
    public int getResultCode() {
        int code = 0;
        if (isDvrTask) {
            code = -1;
        }
        if (isResultCode) {
            try {
                code = Integer.parseInt(resultCode);
                MsvLog.e("DvrDataXMLHandler", "Result code received from server : " + code);
            } catch (NumberFormatException e) {
                MsvLog.e("DvrDataXMLHandler", "Unknown error received from server:"
                        + resultCode);
            }
        }
        return code;
    }

    /**
     * @return the dvr list as is for dvr type 6; otherwise null if the
     * response dvr list is empty, else the dvr list.
     */
    public List<DVRProgram> getDvrList() {
        if (dvrType == 6) {
            return dvrList;
        } else {
            if (dvrList != null && dvrList.size() > 0) {
                return dvrList;
            }
        }

        return null;
    }

    public boolean isErrorCodeFound() {
        return isErrorCode;
    }

    public boolean isResultCodeFound() {
        return isResultCode;
    }

    public boolean isDVRDataAvailable() {
        return isDVRDataAvailable;
    }

}
