package com.vz.android.service.mira;

import com.pelvatix.wifios.kave.db.Constants;
import com.pelvatix.wifios.kave.setp.SetpDevice;
import com.pelvatix.wifios.kave.setp.SetpDeviceEvents;
import com.pelvatix.wifios.kave.setp.SetpErrorCommands;
import com.pelvatix.wifios.kave.setp.SetpGTPData;
import com.vz.android.service.mira.util.CategoryInfo;
import com.vz.android.service.mira.util.ChannelInfo;
import com.vz.android.service.mira.util.VzMobileRemoteLogger;
import com.vz.android.service.mira.util.WidgetInfo;

import java.util.ArrayList;

/**
 * Each handler is bound to one session, one set top box and one request id, and every callback
 * reports back to that session under that request id.
 */
public class VzSetpDeviceEventsHandler implements SetpDeviceEvents, Constants, SetpErrorCommands, VzMobileRemoteReturnCode {
	
	private VzMobileRemoteLogger log = IVzFiOSMobileRemoteService.log;

	private VzMobileRemoteSession session = null;
    private SetpDevice stb = null;
    private int reqId = -1;
    
    public VzSetpDeviceEventsHandler(VzMobileRemoteSession session, SetpDevice stb, int reqId){
    	this.session = session;
    	this.stb = stb;
    	this.reqId = reqId;
    }
    /**
     * Called when the channel category response is received from the STB.
     * 
     * @param categoryId [IN] Category ids.
     * @param categoryNames [IN] Names of the categories.
     */
    @Override
    public void onCategoryResponseReceived(byte[] categoryId, String[] categoryNames){
    	log.debug("=====VzSetpDeviceEventsHandler :: onCategoryResponseReceived - channel category======");
    	ArrayList<CategoryInfo> categoryList = new ArrayList<CategoryInfo>();
    	// A null categoryId throws here; there is no empty-input guard as in the channel and
    	// widget callbacks. categoryNames must be at least as long as categoryId.
    	int numCategories = categoryId.length;
    	
    	CategoryInfo[] sCategoryList =  new CategoryInfo[numCategories];
    	for (int iCount = 0; iCount < numCategories; iCount++) {
    		sCategoryList[iCount] = new CategoryInfo();
    		sCategoryList[iCount].setId(categoryId[iCount]);
    		sCategoryList[iCount].setName(categoryNames[iCount]);
    		categoryList.add(iCount, sCategoryList[iCount]);
    	}
    	
    	// The second argument is always 0 for channel categories, while channel responses pass 1.
    	session.onChannelCategoryReceived(reqId, 0, categoryList, stb);
    	
    }
    
    /**
     * Description:This interface method shall be called on receiving a channel response from the STB.
     * 
     * @param number ([IN] Channel numbers.)
     * @param serviceId ([IN] Service ids of the channels.)
     * @param name ([IN] Names of the channels.)
     * @param keyCodeLogo ([IN] Keycodes for the channel logos.)
     */
    @Override
    public void onChannelResponseReceived(short[] number, short[] serviceId, String[] name, int[] keyCodeLogo){
    	
    	log.debug("=====VzSetpDeviceEventsHandler :: onChannelResponseReceived  ======");
    	ArrayList<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
    	
    	// A null or empty channel response is still reported to the session as an empty list, so
    	// the waiting request completes instead of hanging.
    	if(number == null || number.length == 0) {
    		log.debug("VzSetpDeviceEvents :: onChannelResponseReceived ----> calling onChannelsReceived  for (number == null || number.length == 0)");
    		session.onChannelsReceived(reqId, 1, channelList, true, stb);
    		return;
    	}       
    	
    	// The number array sets the count; serviceId, name and keyCodeLogo must each be at least
    	// this long or the loop throws ArrayIndexOutOfBoundsException.
    	int numChannels = number.length;
    	ChannelInfo[] sChannelList =  new ChannelInfo[numChannels];
    	for (int iCount = 0; iCount < numChannels; iCount++) {
    		
    		/**
			* Get the channels from the SETP GTP Call back received and update to the channel list of ChannelInfo type
			*/
    		sChannelList[iCount] = new ChannelInfo();
    		sChannelList[iCount].setName(name[iCount]);
    		sChannelList[iCount].setNumber(number[iCount]);
    		sChannelList[iCount].setServiceId(serviceId[iCount]);
    		sChannelList[iCount].setLogoId(keyCodeLogo[iCount]);
    		channelList.add(iCount, sChannelList[iCount]);
    	}
    	log.debug("VzSetpDeviceEvents :: onChannelResponseReceived ----> calling onChannelsReceived ");
    	session.onChannelsReceived(reqId, 1, channelList, true, stb);
    }
    
    /**
     * Description: This Interface Method shall be called on receiving the Widget response from the STB.
     * 
     * @param widgetId [IN] Widget ids.
     * @param logoKeyCode [IN] keycodes for the Widget logos.
     * @param widgetName [IN] Names of the widgets
     * @param description [IN] Descriptions of the widgets
     * @param isPasswordProtected [IN] Password protection status of the widgets (not used; always stored as 0).
     */
	@Override
	public void onWidgetResponseReceived(int[] widgetId, int[] logoKeyCode, String[] widgetName, String[] description, int[] isPasswordProtected){
		
		ArrayList<WidgetInfo> widgetList = new ArrayList<WidgetInfo>();
		
		// A null or empty widget response still completes the request with an empty list.
		if(widgetId == null || widgetId.length == 0) {
			session.onWidgetListReceived(reqId, widgetList, stb);
			return;
		}
		
		// widgetId sets the count; logoKeyCode, widgetName and description must be at least as
		// long. isPasswordProtected is never read.
		int numWidgets = widgetId.length;
		WidgetInfo[] sWidgetList =  new WidgetInfo[numWidgets];
		for (int iCount = 0; iCount < numWidgets; iCount++) {
			sWidgetList[iCount] = new WidgetInfo();
			sWidgetList[iCount].setId(widgetId[iCount]);
			sWidgetList[iCount].setLogoId(logoKeyCode[iCount]);
			sWidgetList[iCount].setName(widgetName[iCount]);
			sWidgetList[iCount].setDescription(description[iCount]);
			sWidgetList[iCount].setIsPassWordProtected(0);
			widgetList.add(iCount, sWidgetList[iCount]);
		}
		
		session.onWidgetListReceived(reqId, widgetList, stb);
		
	}
    
    /**
     * Called when the widget category response is received from the STB.
     * 
     * @param categoryId [IN] Category ids.
     * @param categoryNames [IN] Names of the categories.
     */
    @Override
    public void onWidgetCategoryResponseReceived(byte[] categoryId, String[] categoryNames){
    	
    	log.debug("=====onWidgetCategoryResponseReceived:: widget category======");
    	ArrayList<CategoryInfo> categoryList = new ArrayList<CategoryInfo>();
    	// A null categoryId throws here, because there is no empty guard; categoryNames must be at
    	// least as long.
    	int numCategories = categoryId.length;
    	CategoryInfo[] sCategoryList =  new CategoryInfo[numCategories];
    	for (int iCount = 0; iCount < numCategories; iCount++) {
    		/**
			* Get the category from the SETP GTP Call back received and update to the category list of CategoryInfo type
			* */
    		sCategoryList[iCount] = new CategoryInfo();
    		sCategoryList[iCount].setId(categoryId[iCount]);
    		sCategoryList[iCount].setName(categoryNames[iCount]);
    		categoryList.add(iCount, sCategoryList[iCount]);
    	}
    	session.onWidgetCategoryListReceived(reqId, categoryList, stb);
    	
    }
	
	/**
	 * Description: This Interface Method shall be called on receiving the Installed Fios tv response from the STB.
	 * The values are joined with ';' and passed on to the session.
	 * 
	 * @param widgetList [IN] Widget list.
     * @param vodList [IN] VOD List.
     * @param dvrList [IN] DVR List.
     * @param channel [IN] Channel info read from STB.
     * @param count [IN] Count.
	 */
	@Override
	public void onFiosTvInfoReceived(String widgetList, String vodList, String dvrList, String channel, int count){
		
		log.debug("Widget = " + widgetList);
		log.debug("VOD = " + vodList);
    	log.debug("DVR = " + dvrList);
    	log.debug("channelInfo = " + channel);
    	log.debug("Count = " + count);
		String fiosTvListInfo = null;
		// The order is fixed as widget;VOD;DVR;channel;count, so the receiver splits on ';'. A
		// field that itself contains ';' shifts the later fields, and null fields appear as
		// "null".
		fiosTvListInfo = widgetList + ";" + vodList + ";" + dvrList + ";" + channel + ";" + count;
		log.debug(">>>> Sending the Fios Callback<<<<");
		session.onFiosTvInfoReceived(reqId, fiosTvListInfo, stb);
		
	}
	/**
	 * Description: This Interface Method shall be called on receiving the SETP Device Name Response from the STB.
	 * Updates the name of the matching known device.
	 * 
	 * @param ip [IN] Ip address of the set top box.
	 * @param deviceName [IN] Name of the Set Top Box
	 * @param macAddress [IN] MAC address of the Set Top Box
	 * @param deviceType [IN] Type of the Set Top Box
	 * @param deviceModel [IN] Model number of the Set Top Box
	 * @param deviceSerialNumber [IN] Serial number of the Set Top Box
	 * @param softwareVersion [IN] Software Version of the Set Top Box
	 * @param devicePort [IN] Device port of the Set Top Box
	 */
	@Override
	public void onDeviceInfoReceived(String ip, String deviceName, String macAddress, String deviceType, String deviceModel, String deviceSerialNumber, String softwareVersion, int devicePort){
		
		 // Only the first device whose ip matches, ignoring case, is renamed. A null entry in the
		 // array, or an entry with a null ip, throws here.
		 SetpDevice[] SetpDeviceArray = VzMobileRemoteSessionManager.getSetpDeviceArray();
		 if(SetpDeviceArray != null){			 					 
			 for (int num_setp = 0; num_setp < SetpDeviceArray.length ; num_setp ++) {
					if (SetpDeviceArray[num_setp].ip.equalsIgnoreCase(ip)) {						
						SetpDeviceArray[num_setp].deviceName = deviceName;					
						break;
					}
				}
		 }
		 
		log.debug("@@@@@@@@ onDeviceInfoReceived @@@@@@@@;" +
					ip + ":" + deviceName + ":" + macAddress + ":" + deviceType + ":" +
					deviceModel + ":" + deviceSerialNumber + ":" + softwareVersion + ":" + devicePort + ";");
		
	}
	
	 /**
     * Description:This interface method shall be called when no response is available for the requested SETP GTP Request.
     *
     */ 
	@Override
	public void onTimeOut(){
		// A timeout is reported as code -3 with an empty result list.
		session.postResponse(reqId, CODE_TIMEOUT, false, new ArrayList<>());
	}
	
    /**
     * Description:This interface method shall be called when physical remote key event is registered by the STB.
     * 
     * @param keyCode [IN] key code of the pressed key.
     * @param keyName [IN] key name of the pressed key.
     */
	@Override
	public void onPhysicalRemoteEvent(int keyCode, String keyName){
		// Physical key events go to the session manager rather than to this handler's session. If
		// getObject returns null, the event is dropped.
		VzMobileRemoteSessionManager mothership = VzMobileRemoteSessionManager.getObject(null, null);
		if(mothership != null){
			mothership.onPhysicalRemoteActivity(keyCode, keyName);
		}
	}
	
	@Override
	public void onFiosTvLaunchVODResponseReceived(short statusCode) {
		session.onFiosTvLaunchVODResponseReceived(reqId, stb, statusCode);
	}
    
	@Override
	public void onFiosTvLaunchDVRResponseReceived(short statusCode) {
		session.onFiosTvLaunchDVRResponseReceived(reqId, stb, statusCode);
	}

	/**
    Description:This interface method shall be called when the SMP Transfer is cancelled.
     * @param iTransferId
     */
    @Override
    public void onCancelTransferReceived(int iTransferId){
    	
    }
    
    /**
    Description:This interface method shall be called when the NonGTP callback receives an error.
     *
     */
    @Override
    public void onGTPError(){
    	
    }
    
    /**
     * Description:This interface method shall be called when the STB sends a General Response.
     *
     */ 
    @Override
    public void onGeneralResponseReceived(){
    	
    }
    
    /**
     * Description: This interface method shall be called on receiving program detail info from the STB.
     *
     * @param pGtpData [IN] Program data.
     */  
    @Override
    public void onProgramDetailInfoReceived(SetpGTPData pGtpData[]){
    	
    }
 
    /**
     * Description: This interface method shall be called on receiving a program info response from the STB.
     *
     * @param pGtpData [IN] Program data.
     */  
    @Override
    public void onProgramInfoResponseReceived(SetpGTPData pGtpData[]){
    	
    }

}
