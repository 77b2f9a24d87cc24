/*
 * Parses a semicolon-separated status string into one of four kinds of detail (widget, VOD, DVR or
 * channel) and holds the values as plain fields with getters and setters. The constructor passes
 * the string to processFiosInfoString, which picks the first section not equal to "null" and sets
 * typeOfDetail from that section's position; processSubString then splits that one section on
 * colons and fills only the fields for that kind. Fields for the other kinds keep their defaults,
 * and cleanUp later clears the String fields.
 */
package com.pelvatix.argon.rem;

import com.jalrotor.appcollection.utils.mm.MsvLog;

public class FIOSTVInfo {
    /**
     * Values stored in typeOfDetail; each is the position of the chosen section plus one, so
     * section 0 gives WIDGET and section 3 gives CHANNEL.
     */
    public static final int WIDGET = 1;
    public static final int VOD = 2;
    public static final int DVR = 3;
    public static final int CHANNEL = 4;

    /**
     * Stays 0 when no section was chosen or the chosen section lies beyond position 3, and in that
     * case no detail field is set.
     */
    private int typeOfDetail = 0;
    private String widgetName;
    private int widgetID;
    private String widgetCategory;

    private boolean vodActive;
    private int vodStreamTrickOption;
    private String vodTitle;
    private String vodDescription;
    private String vodRating;
    private int vodRunningTime;
    private String vodGenre;

    private boolean dvrActive;
    private String dvrTitle;
    private String dvrDescription;
    private String dvrRating;
    private int dvrRunningTime;
    private String dvrGenre;
    private int dvrRecordedTime;

    private String channelName = null;
    private int channelNumber = 0;
    private int serviceId = 0;
    private String programName = null;
    private String progDesc = null;
    private int audioVolume = 0;
    
    
    
    /**
     * Any exception thrown while parsing is caught and dropped, so a short section or a
     * non-numeric value leaves the object partly filled: fields assigned before the failing step
     * keep their new values and the rest keep their defaults. A null input ends in the same silent
     * catch.
     */
    public FIOSTVInfo (String inputString) {
    	MsvLog.d(".......FiosTVInfo", "the context is: " + inputString);
    	try {
    		processFiosInfoString (inputString);
    	} catch (Exception e) {
    		
    	}
    }
    
    /**
     * Only String fields are reset to null; typeOfDetail, the numbers and the booleans keep their
     * values.
     */
    public void cleanUp () {
    	widgetName = null;
        widgetCategory = null;
        
        vodTitle = null;
        vodDescription = null;
        vodRating = null;
        vodGenre = null;
        
        dvrTitle = null;
        dvrDescription = null;
        dvrRating = null;
        dvrGenre = null;

        channelName = null;
        programName = null;
        progDesc = null;
    }

    public int getTypeOfDetail() {
        return typeOfDetail;
    }

    public void setTypeOfDetail(int typeOfDetail) {
        this.typeOfDetail = typeOfDetail;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public int getWidgetID() {
        return widgetID;
    }

    public void setWidgetID(int widgetID) {
        this.widgetID = widgetID;
    }

    public String getWidgetCategory() {
        return widgetCategory;
    }

    public void setWidgetCategory(String widgetCategory) {
        this.widgetCategory = widgetCategory;
    }

    public boolean isVodActive() {
        return vodActive;
    }

    public void setVodActive(boolean vodActive) {
        this.vodActive = vodActive;
    }

    public int getVodStreamTrickOption() {
        return vodStreamTrickOption;
    }

    public void setVodStreamTrickOption(int vodStreamTrickOption) {
        this.vodStreamTrickOption = vodStreamTrickOption;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public String getVodDescription() {
        return vodDescription;
    }

    public void setVodDescription(String vodDescription) {
        this.vodDescription = vodDescription;
    }

    public String getVodRating() {
        return vodRating;
    }

    public void setVodRating(String vodRating) {
        this.vodRating = vodRating;
    }

    public int getVodRunningTime() {
        return vodRunningTime;
    }

    public void setVodRunningTime(int vodRunningTime) {
        this.vodRunningTime = vodRunningTime;
    }

    public String getVodGenre() {
        return vodGenre;
    }

    public void setVodGenre(String vodGenre) {
        this.vodGenre = vodGenre;
    }

    public boolean isDvrActive() {
        return dvrActive;
    }

    public void setDvrActive(boolean dvrActive) {
        this.dvrActive = dvrActive;
    }

    public String getDvrTitle() {
        return dvrTitle;
    }

    public void setDvrTitle(String dvrTitle) {
        this.dvrTitle = dvrTitle;
    }

    public String getDvrDescription() {
        return dvrDescription;
    }

    public void setDvrDescription(String dvrDescription) {
        this.dvrDescription = dvrDescription;
    }

    public String getDvrRating() {
        return dvrRating;
    }

    public void setDvrRating(String dvrRating) {
        this.dvrRating = dvrRating;
    }

    public int getDvrRunningTime() {
        return dvrRunningTime;
    }

    public void setDvrRunningTime(int dvrRunningTime) {
        this.dvrRunningTime = dvrRunningTime;
    }

    public String getDvrGenre() {
        return dvrGenre;
    }

    public void setDvrGenre(String dvrGenre) {
        this.dvrGenre = dvrGenre;
    }

    public int getDvrRecordedTime() {
        return dvrRecordedTime;
    }

    public void setDvrRecordedTime(int dvrRecordedTime) {
        this.dvrRecordedTime = dvrRecordedTime;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgDesc() {
        return progDesc;
    }

    public void setProgDesc(String progDesc) {
        this.progDesc = progDesc;
    }

    public int getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(int audioVolume) {
        this.audioVolume = audioVolume;
    }
    
    /**
     * With a null delimiter the whole input comes back as a single element; otherwise String.split
     * applies, which treats the delimiter as a regular expression and drops trailing empty pieces.
     */
    String[] partitionString (String inputString, String delimiter) {
    	if (delimiter == null) {
    		String[] returnValue = {inputString};
    		return returnValue;
    	} else {
    		return inputString.split(delimiter);
    	}
    }
    
    /**
     * Only the first section not equal to "null" (in any letter case) is parsed, and any sections
     * after it are ignored. For example, "null;true:0:T:D:PG:90:Drama" stops at index 1, which
     * gives VOD.
     */
    void processFiosInfoString (String inputString) {
    	String [] parameters = partitionString(inputString, ";");
    	int i=0;
    	for (i=0; i<parameters.length; i++) {
    		if (parameters[i].toLowerCase().equals("null")) {
    			continue;
    		} else {
    			break;
    		}
    	}
    	// every section was "null": nothing to process
    	if (i >= parameters.length) {
    		return;
    	}
    	// An index above 3, which can only happen when there are more than four sections, matches
    	// no case and leaves typeOfDetail at 0.
    	switch (i) {
    	case 0: 
    		typeOfDetail = WIDGET;
    		break;
    	case 1: 
    		typeOfDetail = VOD;
    		break;
    	case 2: 
    		typeOfDetail = DVR;
    		break;
    	case 3: 
    		typeOfDetail = CHANNEL;
    		break;
    	}
    	processSubString (parameters[i]);
    }
    
    void processSubString (String inputString) {

    	String [] parameters = null;
    	
    	// A section holding both '<' and '>' has one leading '<' and one trailing '>' removed
    	// before it is split. For example, "<Movie A>:<Desc>" becomes "Movie A>:<Desc".
    	if (inputString.contains("<") && inputString.contains(">")) {
    		if (inputString.startsWith("<")) {
    			inputString = inputString.substring(1);
    		}
    		if (inputString.endsWith(">")) {
    			inputString = inputString.substring(0, inputString.length()-1);
    		}
    		// The ">:<" separator is used only when it occurs, so values wrapped in angle brackets
    		// may themselves contain colons. "Movie A>:<Desc" splits into "Movie A" and "Desc";
    		// without the separator the split falls back to ":".
    		parameters = partitionString (inputString, inputString.indexOf (">:<") == -1 ? ":" : ">:<");
    	} else {
    		parameters = partitionString (inputString, ":");
    	}
    	
    	// Values are read by fixed position, and a section with too few parts throws when a
    	// missing index is reached. Continuing the example, "true:0:T:D:PG:90:Drama" gives
    	// vodActive true, trick option 0, title "T", description "D", rating "PG", running time 90
    	// and genre "Drama".
    	switch (typeOfDetail) {
    	case WIDGET:
    		widgetName = parameters[0];
    		widgetID = Integer.parseInt(parameters[1]);
    		widgetCategory = parameters[2];
    		break;
    	case VOD:
    		// Boolean.parseBoolean never throws; any text other than "true" in any case gives
    		// false.
    		vodActive = Boolean.parseBoolean(parameters[0]);
    		vodStreamTrickOption = Integer.parseInt(parameters[1]);
    		vodTitle = parameters[2];
    		vodDescription = parameters[3];
    		vodRating = parameters[4];
    		vodRunningTime = Integer.parseInt(parameters[5]);
    		vodGenre = parameters[6];
    		break;
    	case DVR:
    		dvrActive = Boolean.parseBoolean(parameters[0]);
    		dvrTitle = parameters[1];
    		dvrDescription = parameters[2];
    		dvrRating = parameters[3];
    		// In DVR sections the fifth value (index 4) is the running time and the seventh (index
    		// 6) is the recorded time. Integer.parseInt throws on non-numeric text, which ends
    		// parsing at that field.
    		dvrRunningTime = Integer.parseInt(parameters[4]);
    		dvrGenre = parameters[5];
    		dvrRecordedTime = Integer.parseInt(parameters[6]);
    		break;
    	// Channel sections need six values, with integers expected at indexes 1, 2 and 5.
    	case CHANNEL:
    		channelName = parameters[0];
    		channelNumber = Integer.parseInt(parameters[1]);
    		serviceId = Integer.parseInt(parameters[2]);
    		programName = parameters[3];
    		progDesc = parameters[4];
    		audioVolume = Integer.parseInt(parameters[5]);
    		break;
    	}
    }
}
