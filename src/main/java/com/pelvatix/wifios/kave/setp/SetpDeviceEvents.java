/*
 * Declares the callbacks an implementing class must provide to receive decoded results. Channel,
 * category, program and widget data arrive as arrays, and device details as strings. Cancel and
 * launch responses carry status codes, while a GTP error, a general response and a timeout are
 * argument-free notices.
 */
package com.pelvatix.wifios.kave.setp;

public interface SetpDeviceEvents {
	
	public void onChannelResponseReceived( short[] internalChannelNumbers, short[] externalChannelNumbers, String[] channelNames, int[] channelStatus );
	public void onCategoryResponseReceived( byte[] categoryIdArray, String[] categoryNameArray );
	public void onProgramInfoResponseReceived( SetpGTPData[] gtpDataList );
	public void onProgramDetailInfoReceived( SetpGTPData[] gtpData );
	public void onWidgetCategoryResponseReceived( byte[] categoryIdArray, String[] categoryNameArray );
	public void onWidgetResponseReceived( int[] subtypeArray, int[] channelArray, String[] shortDesc, String[] longDesc, int[] ratingArray );
	public void onGTPError();
	public void onGeneralResponseReceived();
	public void onTimeOut();
	public void onFiosTvInfoReceived( String channelNumber, String title, String rating, String description, int runtime ) ;
	public void onCancelTransferReceived( int cancelStatus );
	public void onFiosTvLaunchVODResponseReceived( short statusCode );
	public void onFiosTvLaunchDVRResponseReceived( short statusCode );
	/**
	 * The string parameters match the fields SetpDeviceInfoData decodes, apart from deviceLabel,
	 * which that class does not hold.
	 */
	public void onDeviceInfoReceived( String deviceName, String macAddress, String softwareVersion, 
			  String deviceModel, String internalStorage, String externalStorage,
			  String deviceLabel, int deviceType);
	public void onPhysicalRemoteEvent( int remoteKeyCode, String remoteKeyDesc);
}
