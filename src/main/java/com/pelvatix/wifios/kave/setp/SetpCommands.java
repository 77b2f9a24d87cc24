/*
 * Command codes and status values, mostly as request and response pairs. Fields in an interface
 * are implicitly public, static and final, so none of these can be reassigned even without the
 * final modifier.
 */
package com.pelvatix.wifios.kave.setp;

public interface SetpCommands {
	 
	/**
	 * From 0x01 to 0x1C, each request takes an odd value and its response the next even value. The
	 * exceptions are 0x19 and 0x1A, which are a general response and its reserved slot.
	 */
	public static byte SETP_COMMAND_BROADCASTREQUEST = 0x01;
	public static byte SETP_COMMAND_BROADCASTRESPONSE = 0x02;
	public static byte SETP_COMMAND_INITREQUEST = 0x03;
	public static byte SETP_COMMAND_INITRESPONSE = 0x04;
	public static byte SETP_COMMAND_ENDREQUEST = 0x05;
	public static byte SETP_COMMAND_ENDRESPONSE = 0x06;
	public static byte SETP_COMMAND_FILEGETREQUEST = 0x07;
	public static byte SETP_COMMAND_FILEGETRESPONSE = 0x08;
	public static byte SETP_COMMAND_FILEPUTREQUEST = 0x09;
	public static byte SETP_COMMAND_FILEPUTRESPONSE = 0x0A;
	public static byte SETP_COMMAND_CANCELTRANSFERREQUEST = 0x0B;
	public static byte SETP_COMMAND_CANCELTRANSFERRESPONSE = 0x0C;
	public static byte SETP_COMMAND_VOLUMECHANGEREQUEST = 0x0D;
	public static byte SETP_COMMAND_VOLUMECHANGERESPONSE = 0x0E;
	public static byte SETP_COMMAND_CHANNELFLIPREQUEST = 0x0F;
	public static byte SETP_COMMAND_CHANNELFLIPRESPONSE = 0x10;
	public static byte SETP_COMMAND_CHANNELCHANGEREQUEST = 0x11;
	public static byte SETP_COMMAND_CHANNELCHANGERESPONSE = 0x12;
	public static byte SETP_COMMAND_FILEDISPLAYREQUEST = 0x13;
	public static byte SETP_COMMAND_FILEDISPLAYRESPONSE = 0x14;
	public static byte SETP_COMMAND_GTPREQUEST = 0x15;
	public static byte SETP_COMMAND_GTPRESPONSE = 0x16;

	public static byte SETP_COMMAND_SEARCHREQUEST = 0x17;
	public static byte SETP_COMMAND_SEARCHRESPONSE = 0x18;
	public static byte SETP_COMMAND_GENERALRESPONSE = 0x19;
	public static byte SETP_COMMAND_GENERALRESPONSERESERVED = 0x1A;

	public static byte SETP_COMMAND_AUTHENTICATEREQUEST = 0x1B;
	public static byte SETP_COMMAND_AUTHENTICATERESPONSE = 0x1C;

	/**
	 * Values such as 0x1D, 0x1E and 0x20 have no constant here.
	 */
	public static byte SETP_COMMAND_SLIDESHOWREQUEST  = 0x1F;
	
	public static byte SETP_COMMAND_DEVICEINFOREQUEST  = 0x21;
	public static byte SETP_COMMAND_DEVICEINFORESPONSE  = 0x22;

	public static byte SETP_COMMAND_LOGODISPLAYREQUEST = 0x27;
	public static byte SETP_COMMAND_GETASSOSIATEDDEVICESREQUEST = 0x25;
	public static byte SETP_COMMAND_GETASSOSIATEDDEVICESRESPONSE = 0x26;

	public static byte SETP_COMMAND_HEARTBEATREQUEST = 0x29;

	public static byte SETP_COMMAND_TRAILERREQUEST = 0x66;
	public static byte SETP_COMMAND_EVENTREQUEST = 0x65;
	public static byte SETP_COMMAND_CALLEVENT = 0x67;
	public static byte SETP_COMMAND_KEYPADEVENT = 0x68;
	public static byte SETP_COMMAND_PHYSICALREMOTEACTIVITYREQUEST = 0x70;

	/**
	 * These codes are declared as short because 201 to 207 do not fit a signed byte, where 201
	 * would become -55.
	 */
	public static short SETP_COMMAND_WIDGETLAUNCH = (short) 201;

	public static short SETP_COMMAND_FIOSTVINFOREQUEST = (short) 204;

	public static short SETP_COMMAND_FIOSTVLAUNCHVOD = (short) 205;

	public static short SETP_COMMAND_FIOSTVLAUNCHDVR = (short) 206;

	public static short SETP_COMMAND_GEDP  = (short) 207;

	/**
	 * The launch status codes overlap: 0x0001 to 0x0003 appear in both the FIOSTVLAUNCHVOD and
	 * FIOSTVLAUNCHDVR groups, so a status value can only be read alongside the command it answers.
	 */
	public static short FIOSTVLAUNCHVOD_REQUEST = 0x0001;
	public static short FIOSTVLAUNCHVOD_RESPONSE_SUCCESS = 0x0002;
	public static short FIOSTVLAUNCHVOD_RESPONSE_FAILURE = 0x0003;
	
	public static short FIOSTVLAUNCHDVR_REQUEST = 0x0001;
	public static short FIOSTVLAUNCHDVR_RESPONSE_SUCCESS = 0x0002;
	public static short FIOSTVLAUNCHDVR_RESPONSE_ERROR_RECORDINGNOTPROPER = 0x0003;
	public static short FIOSTVLAUNCHDVR_RESPONSE_ERROR_FILENOTFOUND = 0x0004;

}
