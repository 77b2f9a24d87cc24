package com.pelvatix.wifios.kave.setp;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelvatix.wifios.kave.gedp.Gedp;
import com.vz.android.service.mira.IVzMobileRemoteServiceImpl;

import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.concurrent.Semaphore;

/*** SetpDevice class is used to maintain information about 
 * devices connected to ww
 */
public class SetpDevice implements SetpCommands, SetpChannelFlipCommands, SetpVolumeChangeCommands,
		SetpRemoteControlCommands, SetpSlideshowCommands, SetpGtpCommands,
		SetpCallEventCommands, SetpGlobal, SetpErrorCommands, SetpSearchCommands, SetpKeypadEventCommands, SetpEventRequestCommands {
	
	
	String TAG = "SetpDevice: "; //To maintain the logs;
	
	//Creating dummy event object
	SetpDeviceEvents events = new DummySetpDeviceEvents();
	
	public String ip; //STB IP 
	
	private Semaphore deviceLocks = null;
	
	public int port; //Socket port
	
	public String uid; //STB Username for SETP authentication
	
	public String pwd; //STB Password for SETP authentication
	
	int timeStampInAuthRequest = 0; //Time stamp of the last authentication request

	public Socket socket; //Socket connected to SETP server on STB
	
	public String mac; //Mobile MAC Address

	public String deviceName; //Mobile Name
	
	public String authInfo;
	
	String  deviceMac; //STB Mac Address

	public boolean isStopHeartBeat = false; //Whether to stop heartbeat thread or not
					//by default we don't want to stop heart beat thread
	
	boolean heartBeatResponse  = false;
	
	private int statsFlag = 0;
	
	public int retryHeartBeatCount = 0; //Number of heartbeats sent without a response
	
	byte[] fromInfo = null; // IP of mobile device, sent to STB 
	
	byte[] toInfo = null ; // IP of STB device

	
	/**
	 * The default is 15000 * 12 = 180000 ms, or 3 minutes, with no packet from the device.
	 */
	private long SETPDEVICE_TIMEOUT = 15000*12; //default tiemout value of each device
												//if no packet is received 
												//from this device
	/**** Constructor */
	/**
	 * @param userId userId to be used in ConnectRequest
	 * @param password password to be used in ConnectRequest
	 * @param connection Socket object on which this connection is built 
	 */
	public SetpDevice(String userId, String password, Socket connection, String ipadd, int portNo,
			 String macAdd, String deviceNam) {
		if (ipadd != null) {
			ip = new String(ipadd);
		}
		port = portNo;
		// uid and pwd are stored only when both are given. If either is null, both stay null.
		if (userId != null && password != null) {
			uid = new String(userId);
			pwd = new String(password);
		}
		socket = connection;
		mac = macAdd;
		deviceName = deviceNam;
		// The local address of the connected socket is sent to the STB as the sender in every
		// header.
		if (socket != null) { // Define mobile IP to share with set-up-box
			fromInfo = getIpInBytes(socket.getLocalAddress().getHostAddress());
		}
		if (ipadd != null) { // Define STB IP to send command
			toInfo = getIpInBytes(ipadd);
		}
		// One fair permit is used, so callers of acquireLock get the device one at a time, in
		// arrival order.
		deviceLocks = new Semaphore(1, true);	//Creating semaphore
			 if(deviceLocks==null){
			
			 if(Setp.DEBUG)System.out.println(TAG + "new Semaphore failed in SetpDevice Constructor \n");
			 }
	}
	
	/**
	 * @param timeout
	 * 
	 * This method is called to set timeout for each SetpDevice 
	 */
	public void setTimeout(long timeout){
		// Zero and negative values are ignored and the current timeout is kept.
		if(timeout>0)SETPDEVICE_TIMEOUT = timeout;
		
	}
	
	
	/**
	 * This method returns timeout value for each setp device
	 * @return time out value for this particular setpdevice
	 */
	public final long getTimeout(){
		return SETPDEVICE_TIMEOUT;
		
	}
	
	public  boolean acquireLock(){
		boolean status = false;
		try {
			// This blocks until the permit is free. An interrupt returns false, and the caller
			// then holds no permit.
			deviceLocks.acquire();
			status = true;
		} catch (InterruptedException e) {
			status = false;
			e.printStackTrace();
		}
		return status;
	}
	
	public  boolean releaseLock(){
		try {
			// Release adds a permit whether or not this caller acquired one. It always returns
			// true.
			deviceLocks.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * @param event This method is used to register object of SetpDeviceEvents.
	 * This object is used to callback for notifying commands received from STB
	 */
	public void registerEvents(SetpDeviceEvents event) {
		events = event;
	}
	
	/**
	 * @param packet This method fills Setp Header in the given setpPacket
	 */
	private void fillSetpHeader(SetpPacket packet){
		// Precondition: fromInfo and toInfo are set only when the constructor got a socket and an
		// STB address. Without them these loops throw NullPointerException.
		byte[] tempFromInfo = fromInfo;
		byte[] tempToInfo = toInfo;
		for (int i = 0; i < tempFromInfo.length; ++i) {
			packet.fromInfo[i] = tempFromInfo[i];
		}
		for (int j = 0; j < tempToInfo.length; ++j) {
			packet.toInfo[j] = tempToInfo[j];
		}
		// The auth field gets the shared Setp.digest, so every device's header carries the same
		// digest.
		for (int k = 0; k < Setp.digest.length; ++k) {
			packet.authInfo[k] = Setp.digest[k];
		}
	}

	/**
	 * @param ipAddress IP address in dotted form
	 * @return
	 * This method converts an IP address string to a 6 byte array, unused bytes stay 0
	 */
	private byte[] getIpInBytes(String ipAddress) {
		byte[] ipBytes = new byte[6];
		int start = 0;
		int index = 0;
		while (true) {
			int dot = ipAddress.indexOf('.', start);
			if (dot == -1) {
				ipBytes[index] = (byte) Integer.parseInt(ipAddress.substring(start));
				return ipBytes;
			}
			ipBytes[index] = (byte) Integer.parseInt(ipAddress.substring(start, dot));
			start = dot + 1;
			index++;
		}
	}

	/**
	 * @param imageData
	 * @param fileId
	 * @return
	 * This method will be called when data from Camera needs to send to STB
	 */
	public boolean sendDisplayImageOnTvCmd(byte[] imageData, int fileId) {
		// Heartbeats are held off for the whole image transfer, so no heartbeat packet lands
		// between the chunks of one image; only the final or single packet turns them back on.
		Setp.getSetpObject().setSendHeartBeatFlag(false); //To stop Heart beat, so that
															//only current packet will be sent
		if(Setp.DEBUG)System.out.println(TAG + "sendDisplayImageOnTvCmd: actual file data size: "+imageData.length);
		byte[] payloadData = null;
        SetpPacket packet = Setp.createSetpPacket(); 
        fillSetpHeader(packet);
        packet.timeStamp = packet.getTimeStamp();
        // Every chunk of one image reuses this timestamp, so the STB can tell which chunks belong
        // to the same image.
        int mobileTimeStamp = packet.timeStamp;
        /* If length of the image data is greater than payload limit, that is 20KB
         * then send series of packet
         * 
         */
        if(imageData.length>20480){
			 int remainingBytes = 0;
				 remainingBytes = imageData.length;
				 boolean isFirstFilePacket = true;
			    while (remainingBytes >0) {  
			    	 //in case of multiple packets set continuing flag only for non-final packets.
			    	 if(remainingBytes>20480){
						 packet.cmd = 19; // display image on TV
						 payloadData = new byte[20480];
						 // The source offset is the total length minus the bytes still left, so
						 // each chunk starts right after the one before it.
						 for( int i = 0,j =imageData.length-remainingBytes ;i<20480;i++,j++) 
								payloadData[i] = imageData[j];
						 if(Setp.DEBUG)System.out.println(TAG + "sendDisplayImageOnTvCmd: payloadData size: "+payloadData.length);
						 // Every chunk carries the full image length, and only the first is
						 // flagged as first, so the STB can size the image once and then append to
						 // it.
						 SetpFileDisplayData display = new SetpFileDisplayData(payloadData, (short)fileId, isFirstFilePacket,imageData.length);
						 packet.payload = display.getDataAsByteArray(isFirstFilePacket);
						 
						 packet.payloadLen = packet.payload.length;
						 Setp.sendSetpPacket(socket, packet);
						 if(Setp.DEBUG)System.out.println(TAG + "sendDisplayImageOnTvCmd: pkt is send with payload: "+packet.payloadLen);
						 remainingBytes = remainingBytes - 20480;
						 // The packet for the next chunk is built here, after the send. If another
						 // full chunk follows, it goes out carrying the continuing flag set below.
						 packet = Setp.createSetpPacket();
						 fillSetpHeader(packet);
						 packet.timeStamp = mobileTimeStamp;
						 packet.setContinuingFlag();
						 isFirstFilePacket = false;
						
					}else{//Final packet of series
						 // The last chunk always gets a new packet, so it never carries the
						 // continuing flag.
						 packet = Setp.createSetpPacket();
						 fillSetpHeader(packet);
						 packet.timeStamp = mobileTimeStamp;
						 packet.cmd = 19; // display image on TV
						 if(Setp.DEBUG)System.out.println(TAG + "sendDisplayImageOnTvCmd: remaining bytes: "+remainingBytes);
						 payloadData = new byte[remainingBytes];
						 for( int i = 0,j =imageData.length-remainingBytes ;i<remainingBytes;i++,j++){
							 payloadData[i] = imageData[j];
						 }
						 SetpFileDisplayData display = new SetpFileDisplayData(payloadData, (short)fileId, isFirstFilePacket,imageData.length);
						 payloadData = display.getDataAsByteArray(isFirstFilePacket); 
						 packet.payload = payloadData;
						 packet.payloadLen = packet.payload.length;
						 Setp.sendSetpPacket(socket, packet);
						 if(Setp.DEBUG)System.out.println(TAG + "sendDisplayImageOnTvCmd: payloadLen: "+packet.payloadLen);
						 if(Setp.DEBUG)System.out.println(TAG + "sendDisplayImageOnTvCmd: pkt is send with payload: "+packet.payloadLen);
						 Setp.getSetpObject().setSendHeartBeatFlag(true); //To resume Heart beat
						 // Setting this to zero ends the loop after the last chunk.
						 remainingBytes = 0;
					}
			    	}
			   
				 
			}else{
				 if(Setp.DEBUG)System.out.println(TAG + "sendDisplayImageOnTvCmd: file size is less than payload limit");
				 packet.cmd = 19; // display image on TV
				 // An image that fits in one packet is sent whole and marked as the first packet.
				 SetpFileDisplayData display = new SetpFileDisplayData(imageData, (short)fileId, true,imageData.length);
				 payloadData = display.getDataAsByteArray(true);                       
				 packet.payload = payloadData;
				 packet.payloadLen = packet.payload.length;
				 Setp.sendSetpPacket(socket, packet);
				 if(Setp.DEBUG)System.out.println(TAG + "sendDisplayImageOnTvCmd: pkt is send with payload: "+packet.payloadLen);
				 Setp.getSetpObject().setSendHeartBeatFlag(true);
			}
			return true;
	}
	
	/**
	 * @param keyValue
	 * @return
	 * This method is used to send TV Remote commands TvRemote commands are like
	 * HOME, MENU, UP, DOWN etc
	 */
	public boolean sendTvRemoteCmd(int keyValue) {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp();

		packet.cmd = 0x1d;
		packet.subCommand = (byte) keyValue;
		packet.payloadLen = 0;

		boolean status = Setp.sendSetpPacket(socket, packet); 
		Setp.getSetpObject().setSendHeartBeatFlag(true);
		return status;
	}
	
	/**
	 * @param keyValue
	 * @return
	 * This method is called when keyboard event is occurred on Mobile Device
	 */
	public boolean sendKeypadCmd(int keyValue) {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.cmd = 35; // keypad
		packet.subCommand = (byte) keyValue;
		packet.timeStamp = packet.getTimeStamp();
		packet.payload = null;
		packet.payloadLen = 0;
		boolean status = Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
		return status;
	}
	
	public boolean sendSearchCmd(int keyValue, byte[] payloadData) {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp();
		packet.cmd = 23; // search
		packet.subCommand = (byte) keyValue;
		// search actions 1, 2 and 5 carry no payload
		if(keyValue==1 || keyValue == 2 
				|| keyValue==5){
			
			packet.payload = null;
			packet.payloadLen = 0;
		}
		else{
			
			SetpSearchData searchData = new SetpSearchData(
					payloadData); 
			packet.payload = searchData.getDataAsByteArray();
			packet.payloadLen = packet.payload.length;
		}
		boolean status = Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
		return status;
	}
	
	/**
	 * @param subCmd
	 * @param payloadData
	 * @return
	 * This method is called when User wishes to change channel in GridLayout
	 */
	public boolean sendChannelChangeCmd(short subCmd, byte[] payloadData) {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp();
		packet.cmd = 0x11;
		SetpChannelChangeData channelData = new SetpChannelChangeData(subCmd,
				payloadData);
		packet.payload = channelData.getDataAsByteArray();
		packet.payloadLen = packet.payload.length;
		boolean status = Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
		return status;
	}

	/**
	 * @param keyValue
	 * Start, Pause, Resume, Stop values can be passed
	 * @return
	 * Send slide show commands
	 */
	public boolean sendSlideshowCommand(int keyValue) {
		boolean status = false;
		// The heartbeat pause flag is set for subcommands 1 and 2 before the range check. Values
		// outside 1..4 send nothing and return false.
		if(keyValue == 1){ // pause
			Setp.getSetpObject().setPauseHeartBeatFlag(true);
		}else if(keyValue == 2){ // resume
			Setp.getSetpObject().setPauseHeartBeatFlag(false);
		}
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp();	//For time stamp	
		packet.cmd = 31; // slideshow
		if((keyValue >0) && (keyValue < 5)){
			packet.subCommand = (byte) keyValue;
			packet.payloadLen = 0;
			status = Setp.sendSetpPacket(socket, packet);
		}
		return status;
	}

	/**
	 * @param keyValue
	 * This method is called when WISE window needs to be populated with particular category
	 */
	public void sendGetWidgetByCateoryCommand(int keyValue ) {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		packet.cmd = 21; // GTP
		packet.subCommand = 11; // get widgets by category

		SetpGtpCommandPacket commandPacket = new SetpGtpCommandPacket();
		byte[] temp = commandPacket.getDataAsByteArray();
		SetpGtpDataPacket dataPacket = new SetpGtpDataPacket((byte) keyValue);
		dataPacket.cmdId = 11;
		byte[] temp2 = dataPacket.getDataAsByteArray();

		// 7 byte command packet followed by data packet (6 byte header + data)
		byte[] payloadData = new byte[13 + dataPacket.dataLength
				];

		int i = 0; // index for payloadData
		// Only the first 7 bytes of the command packet are copied, and the data packet copy begins
		// right after them at index 7.
		for (int j = 0; j < 7; ++j) {
			payloadData[i] = temp[j];
			i++;
		}

		for (int j = 0; j < 6 + dataPacket.dataLength; ++j) {
			payloadData[i] = temp2[j];
			i++;
		}

		packet.payload = payloadData;
		packet.payloadLen = packet.payload.length;
		if(Setp.DEBUG)System.out.println(TAG + "sendGetWidgetByCateoryCommand: sending category command");
		Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
	}

	/**
	 * This method is used to send widget category command, widget category are
	 * VOD, Games, My Widgets, etc
	 */
	public void sendWidgetsCateoryCommand() {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp();	//For time stamp	
		packet.cmd = 21; // GTP
		packet.subCommand = 9; // get widget category

		SetpGtpCommandPacket commandPacket = new SetpGtpCommandPacket();
		byte[] temp = commandPacket.getDataAsByteArray();
		SetpGtpDataPacket dataPacket = new SetpGtpDataPacket();
		dataPacket.cmdId = 9;
		byte[] temp2 = dataPacket.getDataAsByteArray();

		byte[] payloadData = new byte[13 + dataPacket.dataLength
				];

		int i = 0; // index for payloadData
		for (int j = 0; j < 7; ++j) {
			payloadData[i] = temp[j];
			i++;
		}

		for (int j = 0; j < 6 + dataPacket.dataLength; ++j) {
			payloadData[i] = temp2[j];
			i++;
		}

		packet.payload = payloadData;
		packet.payloadLen = packet.payload.length;

		 Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
	}

	/**
	 * @param keyValue
	 * This method is used to request the list of category of Program
	 */
	public void sendCategoryCommand(int keyValue ) {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		packet.cmd = 21; // GTP
		packet.subCommand = 1; // get category

		SetpGtpCommandPacket commandPacket = new SetpGtpCommandPacket();
		commandPacket.packetId = 1;
		byte[] temp = commandPacket.getDataAsByteArray();
		SetpGtpDataPacket dataPacket = new SetpGtpDataPacket((byte) keyValue);
		dataPacket.cmdId = 1;
		byte[] temp2 = dataPacket.getDataAsByteArray();

		byte[] payloadData = new byte[13 + dataPacket.dataLength
				];

		int i = 0; // index for payloadData
		for (int j = 0; j < 7; ++j, ++i) {
			payloadData[i] = temp[j];
		}

		for (int j = 0; j < 6 + dataPacket.dataLength; ++j, ++i) {
			payloadData[i] = temp2[j];
		}

		packet.payload = payloadData;
		packet.payloadLen = packet.payload.length;
		if(Setp.DEBUG)System.out.println(TAG + "sendCategoryCommand: sending category command");
		Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
	}

	/**
	 * @param keyValue
	 * @param categoryId
	 * Information about channels can be retrieved 
	 */
	public void sendChannelGetCommand(byte keyValue, byte[] categoryId) {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		packet.cmd = 21; // GTP
		packet.subCommand = 3; // get channel

		SetpGtpCommandPacket commandPacket = new SetpGtpCommandPacket();
		commandPacket.packetId = 2;
		byte[] temp = commandPacket.getDataAsByteArray();
		SetpGtpDataPacket dataPacket = new SetpGtpDataPacket(keyValue,
				categoryId);
		dataPacket.cmdId = 3;
		byte[] temp2 = dataPacket.getDataAsByteArray();

		byte[] payloadData = new byte[13 + dataPacket.dataLength
				];

		int i = 0; // index for payloadData
		for (int j = 0; j < 7; ++j, ++i) {
			payloadData[i] = temp[j];
		}

		for (int j = 0; j < 6 + dataPacket.dataLength; ++j, ++i) {
			payloadData[i] = temp2[j];
		}

		packet.payload = payloadData;
		packet.payloadLen = payloadData.length;

		Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
	}

	/**
	 * @param channelNumber
	 * @param pNumber
	 * @param icon
	 * @param dataType
	 * This method is used to get basic information about the program like the start time,
	 * end time and runs time detailed information will be retrieved by using @sendProgramDetailInfoGetCommand 
	 */
	public void sendProgramInfoGetCommand(short[] channelNumber, byte[] pNumber, byte[] icon, short dataType){
		
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		
		SetpPacket packet = Setp.createSetpPacket();
		packet.cmd = 21; // GTP
		packet.subCommand = 5; // get program list
		
		SetpGtpCommandPacket commandPacket = new SetpGtpCommandPacket();
		commandPacket.packetId = 3;
		byte[] temp = commandPacket.getDataAsByteArray();
		SetpGtpDataPacket dataPacket = new SetpGtpDataPacket(channelNumber,pNumber,icon,dataType);
		dataPacket.cmdId = 5;
		byte[] temp2 = dataPacket.getDataAsByteArray();
		
		byte[] payloadData = new byte[13+dataPacket.dataLength];
		
		int i = 0;		//index for payloadData
		for(int j =0; j<7;j++,i++){
			payloadData[i] = temp[j];
		}
		
		
		for(int j=0; j < 6 + dataPacket.dataLength;j++,i++){
			payloadData[i] = temp2[j];
		}
		
		packet.payload = payloadData;
		packet.payloadLen = packet.payload.length;

		Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
	}
	
	/**
	 * @param channelNumber
	 * @param pNumber
	 * @param icon
	 * @param dataType
	 * Information about the program will be retrieved like episode description etc
	 */
	public void sendProgramDetailInfoGetCommand(short[] channelNumber, byte[] pNumber, byte[] icon, short dataType) {
		
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		
		SetpPacket packet = Setp.createSetpPacket();
		packet.cmd = 21; // GTP
		packet.subCommand = 7; // get program detail info
		
		SetpGtpCommandPacket commandPacket = new SetpGtpCommandPacket();
		commandPacket.packetId = 3;
		byte[] temp = commandPacket.getDataAsByteArray();
		SetpGtpDataPacket dataPacket = new SetpGtpDataPacket(channelNumber,pNumber,icon,dataType);
		dataPacket.cmdId = 7;
		byte[] temp2 = dataPacket.getDataAsByteArray();
		
		byte[] payloadData = new byte[13+dataPacket.dataLength];
		
		int i = 0;		//index for payloadData
		for(int j =0; j<7;j++,i++){
			payloadData[i] = temp[j];
		}
		
		
		for(int j=0; j < 6 + dataPacket.dataLength;j++,i++){
			payloadData[i] = temp2[j];
		}
		
		packet.payload = payloadData;
		packet.payloadLen = packet.payload.length;
		Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
		
	}
	
	/**
	 * @param number
	 * @param name
	 * @param dateTime
	 * @param type
	 * This method is used to send information about the incoming calls
	 * CALL RING CALL ANSWERED CALL HANGUP should be used as type to indicate current call status
	 */
	public void sendCallEventCmd(byte[] number, byte[] name, byte[] dateTime,
			byte type) {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp();	//For time stamp	
		packet.cmd = 103; // call event
		packet.subCommand = type;
		SetpCallEventData call = new SetpCallEventData(number, name, dateTime);
		packet.payload = call.getDataAsByteArray();
		packet.payloadLen = packet.payload.length;
		Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
	}
	
	
	/**
	 * This method is used to indicate that trailer timed out
	 * This method is called when user stops viewing trailer after launching it
	 * or trailer comes to an end
	 */
	public void sendTrailerEventCmd(){
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp();	//For time stamp	
		packet.cmd = 102; // trailer event
		packet.payloadLen = 0;
		Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
	}

	/**
	 * This method is called every 10 sec from startHeartBeat thread
	 * SEE @startHeartBeatthread
	 */
	public void sendHeartBeatCommand() {
		// The heartbeat sets only the timestamp and command, and no header fields are filled.
		SetpPacket packet = Setp.createSetpPacket();
		packet.timeStamp = packet.getTimeStamp();
		packet.cmd = 41; // heart beat
		packet.payloadLen = 0;

		Setp.sendSetpPacket(socket, packet); 
		// This is cleared after the send, so a reply counts only if it arrives after this point.
		heartBeatResponse = false;
		if(Setp.DEBUG)System.out
				.println("Heart beat command is sent");
		
	}
	
	/**
	 * This method is used to send End Session command to WW
	 */
	public void sendEndSessionCmd(){
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp(); // For time stamp
		packet.cmd = 5; // end session
		packet.payloadLen = 0;
		packet.payload = null;
		Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);				
	}
	
	/**
	 * This method is used to send cancel transfer command to STB
	 */
	public void sendCancelTransferCmd(){
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp(); // For time stamp
		packet.cmd = 11; // cancel transfer
		packet.payloadLen = 0;
		packet.payload = null;
		Setp.sendSetpPacket(socket, packet); 
		Setp.getSetpObject().setSendHeartBeatFlag(true);	
	}

	/**
	 * This method sends the authentication request to STB
	 */
	public void sendAuthenticateRequestCmd() {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp(); // For time stamp
		// The timestamp of the last authentication request is kept for checking the reply.
		timeStampInAuthRequest = packet.timeStamp; // Stored for authentication
												// response
		packet.cmd = 27; // authenticate request
		SetpAuthenticateRequestData data = new SetpAuthenticateRequestData(
				null, true);
		packet.payload = data.getDataAsByteArray();
		packet.payloadLen = packet.payload.length;
		Setp.sendSetpPacket(socket, packet);
		
		Setp.getSetpObject().setSendHeartBeatFlag(true);
	}

	/**
	 * This method is used to request the device information from WW
	 */
	public void sendDeviceInfoRequestCmd() {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp();
		packet.cmd = 33; // device info
		packet.payloadLen = 0;
		packet.payload = null;
		Setp.sendSetpPacket(socket, packet); 
		
		Setp.getSetpObject().setSendHeartBeatFlag(true);
	}
	
	
	/**
	 * This method is used to request the associated device list
	 */
	public void sendAssociatedDeviceListCmd() {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp(); // For time stamp
		packet.cmd = 37; // associated device list
		packet.payloadLen = 0;
		packet.payload = null;
		Setp.sendSetpPacket(socket, packet); 
		Setp.getSetpObject().setSendHeartBeatFlag(true);
	}

	/**
	 * This method sends the keyboard state (1 or 2) to STB,
	 * any other value is rejected
	 * @param keypadstate
	 * @return
	 */
	public boolean sendKeypadStateCmd(int keypadstate){
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp(); // For time stamp
		packet.cmd = 104; // keypad state
		// Only states 1 and 2 are sent. Any other value returns false without sending.
		if(keypadstate==1)
			packet.subCommand = 1;
		else if(keypadstate == 2)
			packet.subCommand = 2;
		else {
			Setp.getSetpObject().setSendHeartBeatFlag(true);
			return false;
		}
		
		packet.payloadLen = 0;
		packet.payload = null;
		boolean status = Setp.sendSetpPacket(socket, packet); 
		Setp.getSetpObject().setSendHeartBeatFlag(true);
		return status;
	}
	
	/**
	 * @param widgetId
	 * @param name
	 * @param isWidgetTuningRequired
	 * @param widgetLaunchType
	 * This method is used to Launch the widget on STB
	 * 
	 * @return
	 */
	public boolean sendWidgetLaunchCmd(int widgetId,String name, String isWidgetTuningRequired,String widgetLaunchType){
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp();			//Setting time stamp

		// widget launch command does not fit in one byte
		byte[] data = new byte[2];
		// 201 does not fit in a signed byte. It is split big-endian into cmdPad 0 and cmd
		// (byte)0xC9, which is -55.
		ByteBuffer.wrap(data).putShort((short)201);
		packet.cmdPad = data[0];
		packet.cmd = data[1];
		SetpWidgetData setpData = new SetpWidgetData(widgetId,name.getBytes(),isWidgetTuningRequired,widgetLaunchType);
		packet.payload = setpData.getDataAsByteArray();
		packet.payloadLen = packet.payload.length;
		boolean status = Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
		return status;
	}
	
	/**
	 * This method is called to get FiosTV information from STB
	 */
	public void sendFiosTvInfoCmd() {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp(); // For time stamp
		packet.cmd = -52; // FiosTV info
		packet.subCommand = 1; // request
		packet.payloadLen = 0;
		Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
	}

	
	/**
	 * @param productId
	 * @param testAccountName
	 * This method is called to launch VOD page on STB
	 */
	public void sendFiosTvLaunchVODCmd(String productId,String testAccountName) {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp(); // For time stamp
		packet.cmd = -51; // FiosTV launch VOD
		packet.subCommand = 1; // request
		SetpLaunchVODData vodData = new SetpLaunchVODData(productId.getBytes(),testAccountName.getBytes());
		packet.payload = vodData.getDataAsByteArray();
		packet.payloadLen = packet.payload.length;
		Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
	}

	/**
	 * @param productId
	 * @param customerId
	 * This method is called to launch DVR page on STB
	 */
	public void sendFiosTvLaunchDVRCmd(String productId, String customerId){
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp(); // For time stamp
		packet.cmd = -50; // FiosTV launch DVR
		packet.subCommand = 1; // request
		SetpLaunchDVRData dvrData = new SetpLaunchDVRData(productId.getBytes(),customerId.getBytes());
		packet.payload = dvrData.getDataAsByteArray();
		packet.payloadLen = packet.payload.length;
		Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
	}
	
	
	/**
	 * @param keyboardEvenValue
	 * @param action
	 * @return
	 * This method is called when keyboard event is fired on Mobile Device
	 */
	public boolean sendKeyboardEventCommand(byte keyboardEvenValue,
			byte action) {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		boolean status = false;
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp(); // For time stamp
		packet.cmd = -49; // keyboard event
		Gedp gedp = new Gedp();
		packet.payload = gedp.getGEDPPacket((byte) 4,
				keyboardEvenValue, action, packet.timeStamp);
		packet.payloadLen = packet.payload.length;
		status = Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
		return status;
	}

	/**
	 * This method is used to send the authentication response
	 */
	void sendAuthenticateResponseCmd(byte[] digestValue) {
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp(); // For time stamp
		packet.cmd = 28; // authenticate response
		SetpAuthenticateRequestData data = new SetpAuthenticateRequestData(
				digestValue, false);
		packet.payload = data.getDataAsByteArray();
		packet.payloadLen = packet.payload.length;
		Setp.sendSetpPacket(socket, packet);
		Setp.getSetpObject().setSendHeartBeatFlag(true);
		
	}


	/**
	 * This method is called when a packet is received on socket 
	 * There will be one thread that will be listening on the socket
	 * whenever packet is received @onSetpPacketReceived will be called
	 * 
	 * @param packet SetpPacket object received from STB
	 * 
	 */
	void onSetpPacketReceived(SetpPacket packet) {
		//If socket connection is closed do nothing
		if (socket.isClosed()) {
			if(Setp.DEBUG)System.out
					.println("SetpDevice: onSetpPacketReceived: socket is closed");
			return;
		}
		//Handle Authenticate response
		if (packet.cmd == 28) {
			if (Setp.DEBUG)
				System.out
						.println("SetpDevice: onSetpReceived: Authenticate response is received");
			
		} else if (packet.cmd == 25) {//General Response received
			if (Setp.DEBUG)
				System.out
						.println("SetpDevice: onSetpPacketReceived: General response is received");
			
		
		} else if (packet.cmd == 27) { // Authenticate request
			if (Setp.DEBUG)
				System.out
						.println("SetpDevice: onSetpPacketReceived: Authenticate Request is received");	

			if (Setp.DEBUG)
				System.out
						.println("SetpDevice: onSetpPacketReceived: connected STB: "
								+ Setp.uid);

			// Here we have to send back a digest value
			byte[] tempByteArray = Setp.getValidDigestValue(Setp.uid + Setp.pwd
					+ packet.timeStamp);
			sendAuthenticateResponseCmd(tempByteArray);
			
		} else if (packet.cmd == -52) {//FIOSTV Information received
			if (Setp.DEBUG)
				System.out.println("SetpDevice: onSetpPacketReceived: FiosTvInfo response is received");
			
			// Only subcommand 2 carries FiosTV info data. Other subcommands are ignored.
			if(packet.subCommand==2){
				SetpFiosTvInfoData fiosTvInfoData = new SetpFiosTvInfoData(packet.payload);
				events.onFiosTvInfoReceived(fiosTvInfoData.widgetInfo, fiosTvInfoData.vodInfo, fiosTvInfoData.dvrInfo, fiosTvInfoData.channelInfo,
						fiosTvInfoData.tunerCount);
			}
		} else if (packet.cmd == 20) {
			// Subcommand 1 is a general response, and 2 through 10 are all reported as a cancel
			// with reason 2. Any other subcommand is dropped.
			if (packet.subCommand > 0 && packet.subCommand < 11) {
				if (packet.subCommand == 1) {
					events.onGeneralResponseReceived();
				} else {
					events.onCancelTransferReceived(2); 
				}
			} else {
				if(Setp.DEBUG)System.out.println("Invalid subcmd in response");
				return;
			}
		} else if (packet.cmd == 22) { // GTP response
			try {
				// A GTP response turns heartbeats back on even if the request that caused it has
				// not finished.
				Setp.getSetpObject().setSendHeartBeatFlag(true);
				if(Setp.DEBUG)System.out.println("GTP packet is received: command: " + packet.cmd + ":sub cmd: "
						+ packet.subCommand);
				if(Setp.DEBUG)System.out.println("Payload length: "+packet.payloadLen);
				SetpGtpDataPacket dataPacket = new SetpGtpDataPacket(packet.payload);
				if (packet.subCommand == 2) {
					events.onCategoryResponseReceived(dataPacket.categoryId,
							dataPacket.categoryName);
				} else if (packet.subCommand == 4) {
					events.onChannelResponseReceived(dataPacket.channelNumber,
							dataPacket.serviceId, dataPacket.channelName,dataPacket.logoId);
				} else if (packet.subCommand == 12) {
					events.onWidgetResponseReceived(dataPacket.widgetId,dataPacket.widgetLogoId,
							dataPacket.widgetName, dataPacket.widgetDescription,dataPacket.widgetIsPasswordProtected);
				} else if(packet.subCommand == 10){
					events.onWidgetCategoryResponseReceived(dataPacket.widgetCategoryId,dataPacket.widgetCategoryName);
				} else if(packet.subCommand == 6){
					events.onProgramInfoResponseReceived(dataPacket.gtpProgramData);
				} else if(packet.subCommand == 8){
					events.onProgramDetailInfoReceived(dataPacket.gtpProgramData);
				} else if(packet.subCommand == 0){
					events.onGTPError();
				}
			} catch (Exception e) {
				if(Setp.DEBUG)e.printStackTrace();
			}
		} else if (packet.cmd == 34) {
			if (Setp.DEBUG)
				System.out
						.println("SetpDevice: onSetpPacketReceived: DeviceInfo response is received");
			
				//Convert Byte array to SetpDeviceInfoData
			SetpDeviceInfoData data = new SetpDeviceInfoData(packet.payload);
			
			// The reported IP is taken from the sender bytes of the packet header.
			events.onDeviceInfoReceived(
					getIpFromBytes(packet.fromInfo), 
					data.deviceName, 
					data.macAddress, 
					data.softwareVersion, 
					data.deviceModel, 
					data.internalStorage, 
					data.externalStorage,
					data.deviceType);
		} else if (packet.cmd == 112) {
			if (Setp.DEBUG) 
				System.out.println("SetpDevice: onSetpPacketReceived: Physical Remote Event Received");
			// The callback gets this device's own mobile name, not a name from the packet.
			events.onPhysicalRemoteEvent(packet.subCommand,deviceName);
		} else if(packet.cmd == -51){
			if (Setp.DEBUG) 
				System.out.println("SetpDevice: onSetpPacketReceived: SETP_COMMAND_FIOSTVLAUNCHVOD Received, subcommand: "+packet.subCommand);
			if (packet.subCommand == 2) {
				if (Setp.DEBUG)
					System.out.println("SetpDevice: onSetpPacketReceived: FIOSTVLAUNCHVOD_RESPONSE_SUCCESS Received");
				events.onFiosTvLaunchVODResponseReceived((short) 2);
			} else if (packet.subCommand == 3) {
				if (Setp.DEBUG)
					System.out.println("SetpDevice: onSetpPacketReceived: FIOSTVLAUNCHVOD_RESPONSE_FAILURE Received");
				events.onFiosTvLaunchVODResponseReceived((short) 3);
			}
		} else if(packet.cmd == -50){
			if (Setp.DEBUG) 
				System.out.println("SetpDevice: onSetpPacketReceived: SETP_COMMAND_FIOSTVLAUNCHDVR Received, subcommand: "+packet.subCommand);
			if (packet.subCommand == 2) {
				if (Setp.DEBUG)
					System.out.println("SetpDevice: onSetpPacketReceived: FIOSTVLAUNCHDVR_RESPONSE_SUCCESS Received");
				events.onFiosTvLaunchDVRResponseReceived((short) 2);
			} else if (packet.subCommand == 3) {
				if (Setp.DEBUG)
					System.out.println("SetpDevice: onSetpPacketReceived: FIOSTVLAUNCHDVR_RESPONSE_ERROR_RECORDINGNOTPROPER Received");
				events.onFiosTvLaunchDVRResponseReceived((short) 3);
			} else if (packet.subCommand == 4) {
				if (Setp.DEBUG)
					System.out.println("SetpDevice: onSetpPacketReceived: FIOSTVLAUNCHDVR_RESPONSE_ERROR_FILENOTFOUND Received");
				events.onFiosTvLaunchDVRResponseReceived((short) 4);
			}
		} else {

			if(Setp.DEBUG)System.out.println("Invalid cmd in response");
			return;
		}
	}

	/**
	 * @param info
	 * @return
	 * This method is used to convert Byte Array to actual IP address in string
	 * [10,10,172,1] will be converted to 10.10.172.1
	 */
	private String getIpFromBytes(byte[] info) {
		// When the last two bytes are both zero, the address is read as a four-part address.
		// Otherwise all six bytes are printed.
		int len = 0;
		if(info[4] == 0 && info[5] == 0)
			len = 4;
		else len = 6;
		StringBuffer ipValue = new StringBuffer();
		int value =0;
		// Bytes are widened as unsigned, so a stored -64 prints as 192.
		value = unsignedByteToInt(info[0]);
		ipValue.append(value);	
		for (int i = 0; i <len-1; i++) {
			value = unsignedByteToInt(info[i+1]);
			ipValue.append("."+value);
		}
		return ipValue.toString();
	}
	
	private int unsignedByteToInt(byte b) {
		// Masking with 0xFF maps bytes -128..-1 to 128..255.
		return (int) b & 0xFF;
	}
	
	private String getPhoneNumber(){
		String temp = "";
		try {
			TelephonyManager tMgr =(TelephonyManager)IVzMobileRemoteServiceImpl.getContext().getSystemService(Context.TELEPHONY_SERVICE); 
			// On GSM phones only the last 10 characters of the line number are kept. Any failure
			// returns an empty string.
			if(tMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM){
				temp = tMgr.getLine1Number(); 
				int length = temp.length();
				if(length > 10)
				temp = temp.substring(length - 10);
			}
			else temp = tMgr.getLine1Number(); 
			return temp;
		} catch (Exception e) {
			return "";
		}
	}
	
	void startHeartBeatThread() {
		new Thread() {
			public void run() {
				Calendar.getInstance();
				try {
					// The first heartbeat waits 3 seconds after the thread starts.
					Thread.sleep(3000);
					while (!isStopHeartBeat) {
						// While a command is being sent, the send flag is false and the loop only
						// polls every 200 ms. A paused slideshow sets the pause flag and has the
						// same effect.
						if (Setp.getSetpObject().getSendHeartBeatFlag()) {
							if (!Setp.getSetpObject().getPauseHeartBeatFlag()) {
								{
									{
										// Periodically send HeartBeatcommand
										{
										
										// After each heartbeat the thread waits 10 seconds, then
										// checks heartBeatResponse. That flag is cleared when the
										// heartbeat is sent.
										sendHeartBeatCommand();
										if(Setp.DEBUG)System.out.println(TAG+"startHeartBeatThread: Heart beat cmd is sent##################");
										// Wait for 10 seconds
										Thread.sleep(10000);
										if (heartBeatResponse == false) {
											// The count is checked before it is increased. Misses
											// one to five raise it to 5, and the sixth miss in a
											// row reports the loss and ends the thread. One
											// answered heartbeat resets the count.
											if (retryHeartBeatCount >= 5) {
												retryHeartBeatCount = 0;
												if(Setp.DEBUG)System.out.println(TAG+"startHeartBeatThread: Heart Beat response is false");
												Setp.eventsObj.onHeartBeatNotReceived();
												// Returning here ends the heartbeat thread for good,
												// and starting heartbeats again needs a new call to
												// startHeartBeatThread.
												return;
											 } else {
													if(Setp.DEBUG)System.out.println(TAG+"startHeartBeatThread: heartbeat failed, count "
															+ retryHeartBeatCount);
												retryHeartBeatCount++;
											}
										} else {
											retryHeartBeatCount = 0;
										}
									}
								} 
							}
							}
								else{
									if(Setp.DEBUG)System.out.println(TAG+"startHeartBeatThread: toSendHeartBeat is false, sleeping for 200ms");
								Thread.sleep(200);
							}
						} else {
							if(Setp.DEBUG)System.out.println(TAG+"startHeartBeatThread: toSendHeartBeat is false, sleeping for 200ms");
							Thread.sleep(200);
						}
					}
					
					if(Setp.DEBUG)System.out.println(TAG+"startHeartBeatThread: Stop Heart Beat Thread Flag is true");
				} catch (Exception ex) {
					if(Setp.DEBUG)  ex.printStackTrace();
				}
			}
		}.start();
	}
	

	public void closeConnection(){
		// The flag is set before the socket is closed, so the heartbeat loop stops at its next
		// check. It may still be up to 10 seconds into a sleep.
		isStopHeartBeat = true;
		if(Setp.DEBUG)System.out.println(TAG+"closeConnection: Stop Heart beat is Called");
		try {
			socket.close();
		} catch (Exception e) {
			if(Setp.DEBUG) e.printStackTrace();
		}
	}

	private void sendLoginStatsInfo(){
	}

	public boolean sendRequestEventCommand(int value) {
		// The value is cast to a byte before the check, so only its low 8 bits count. For example,
		// 275 (0x113) becomes 19 and is accepted.
		byte request = (byte)value;
		// Only request values 19 and 20 are sent. Anything else returns false before the heartbeat
		// flag is touched.
		if (request != 19 && request != 20)
			return false;
		
		Setp.getSetpObject().setSendHeartBeatFlag(false);
		SetpPacket packet = Setp.createSetpPacket();
		fillSetpHeader(packet);
		packet.timeStamp = packet.getTimeStamp(); // For time stamp
		packet.cmd = 101; // request event
		packet.subCommand = request;
		packet.payloadLen = 0;
		boolean status = Setp.sendSetpPacket(socket, packet); 
		Setp.getSetpObject().setSendHeartBeatFlag(true);
		return status;
	}
	
	//Created dummy object of SetpDeviceEvents
	private class DummySetpDeviceEvents implements SetpDeviceEvents{
		
		public void onDeviceInfoReceived(String ipv4, String deviceName,
				String macAddress, String softwareVersion,
				String modelIdentifier, String internalStorage,
				String externalStorage, int deviceType) {
			
			//Don't do anything 
		}
		public void onCategoryResponseReceived(byte[] categoryId,
				String[] categoryName) {
			
			//Don't do anything 
		}

		
		public void onChannelResponseReceived(short[] channelNumber,
				short[] serviceId, String[] channelName,int[] logoId) {
			
			//Don't do anything 
		}

		
		public void onWidgetResponseReceived(int[] widgetId,
				int[] widgetLogoId, String[] widgetName,
				String[] widgetDescription,int[] isPasswordProtected) {
			
			//Don't do anything 
		}
		
		
		public void onFiosTvInfoReceived(String widgetInfo, String vodInfo,
				String dvrInfo, String channelInfo, int tunerCount) {
			
			//Don't do anything 
		}
		
		public void onFiosTvLaunchVODResponseReceived(short status) {
			
			//Don't do anything 
		}

		
		public void onFiosTvLaunchDVRResponseReceived(short status) {
			
			//Don't do anything 
		}
		
		public void onPhysicalRemoteEvent(int subCommand, String deviceName) {
			
			//Don't do anything 
		}
		
		public void onWidgetCategoryResponseReceived(byte[] widgetCategoryId,
				String[] widgetCategoryName) {
			
			//Don't do anything 
		}
		
		public void onGeneralResponseReceived() {
			
			//Don't do anything 
		}
		
		public void onCancelTransferReceived(int reason) {
			
			//Don't do anything 
		}
		@Override
		public void onProgramInfoResponseReceived(SetpGTPData[] gtpData) {
			
		}
		
		@Override
		public void onProgramDetailInfoReceived(SetpGTPData[] gtpData) {
			
		}
		@Override
		public void onGTPError() {
			
		}
		@Override
		public void onTimeOut() {
			
		}

	}

}
