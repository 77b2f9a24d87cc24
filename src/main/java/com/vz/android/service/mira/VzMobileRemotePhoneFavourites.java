/*
 * Reads and edits the phone's favourite channels through DataStore. Add and delete first look up
 * the channel number in the channel table, take the name, service id and logo id from the first
 * matching row, and pass them to DataStore's favourites calls. getPhoneFavorite reads all
 * favourites, converts them to ChannelInfo objects through getChannelInfoList and turns each one
 * into a colon-separated string. All public methods synchronize on the one shared instance.
 */
package com.vz.android.service.mira;

import android.database.Cursor;

import com.pelvatix.wifios.kave.db.ChannelData;
import com.pelvatix.wifios.kave.db.DataStore;
import com.vz.android.service.mira.util.ChannelInfo;
import com.vz.android.service.mira.util.VzMobileRemoteLogger;

import java.util.ArrayList;

/**
 * Internal class that is responsible to fetch favorite channel list from channel table
 */
public class VzMobileRemotePhoneFavourites {
	
	// Class Self Reference
	private static VzMobileRemotePhoneFavourites phoneFav;
	
	/**
	 * Set by the first getObject call and never replaced afterwards.
	 */
	private DataStore dStore = null;
	
	private boolean usingDataStore = false;
	
	private VzMobileRemoteLogger log = IVzFiOSMobileRemoteService.log;
	
	private VzMobileRemotePhoneFavourites(DataStore dStore){
		this.dStore = dStore;
	}
	
	/**
	 * Returns one shared instance; the DataStore passed on later calls is ignored once the
	 * instance exists.
	 */
	static VzMobileRemotePhoneFavourites getObject(DataStore dStore){
		
		if (phoneFav == null){
			phoneFav = new VzMobileRemotePhoneFavourites(dStore);
		}
		return phoneFav;
	}

	public synchronized boolean addToPhoneFavourites(int channelNo){
		if (dStore == null) {
			log.error("VzMobileRemotePhone :: addToPhoneFavourites() - dStore is null");
			return false;
		}
		int channelServiceId;
		int channelLogoId;
		String channelName;
		boolean toRet = false;
		log.info("VzMobileRemotePhone :: addToPhoneFavourites() - calling getChannel");
		// Only the first row of the cursor is used; a null cursor or an empty result leaves toRet
		// false.
		Cursor channelCursor = dStore.getChannel(channelNo);
		if (channelCursor !=null) {
			if(channelCursor.moveToFirst()){
				channelName = channelCursor.getString(channelCursor.getColumnIndex("Name"));
				channelServiceId = channelCursor.getInt(channelCursor.getColumnIndex("serviceId"));
				channelLogoId = channelCursor.getInt(channelCursor.getColumnIndex("logoId"));
				log.debug("VzMobileRemotePhoneFavourites :: addToPhoneFavourites() - channel Name: "+channelName+"\nchannel ServiceId: "+channelServiceId+"\nchannel LogoId: "+channelLogoId+"\n for channel Number: "+channelNo);
				// Closed before the favourites write; the close after this block covers the
				// empty-cursor path.
				channelCursor.close();
				toRet = dStore.addChannelToFavourites(channelName, channelServiceId, channelLogoId, channelNo);
				log.debug("VzMobileRemotePhone :: addToPhoneFavourites() -  toRet: "+toRet);
				return toRet;
			}
			channelCursor.close();
		}
		return toRet;
	}
	
	public synchronized boolean deleteFromPhoneFavourites(int channelNo){
		if (dStore == null) {
			log.info("VzMobileRemotePhone :: deleteFromPhoneFavourites() - dStore is null");
			return false;
		}
		int channelServiceId;
		boolean toRet = false;
		Cursor channelCursor = dStore.getChannel(channelNo);
		if (channelCursor !=null) {
			if(channelCursor.moveToFirst()){
				channelServiceId = channelCursor.getInt(channelCursor.getColumnIndex("serviceId"));
				channelCursor.close();
				log.debug("VzMobileRemotePhoneFavourites :: deleteFromPhoneFavourites() - corresponding channel ServiceId:  "+channelServiceId+" for the channel Number: "+channelNo);
				// Favourites are removed by service id, so the channel number serves only to find
				// that id.
				toRet = dStore.deleteChannelFromFavourites(channelServiceId);
				return toRet;
			}
			channelCursor.close();
		}
		return toRet;
	}
	
	public synchronized ArrayList<String> getPhoneFavorite(int nTotalChannelCount,int row){
		ChannelData[] favArr = dStore.getAllFavorites();
	    ArrayList <String> tempChannelInfoList = new ArrayList<String>();
	    // A null array yields an empty list, never null.
	    if (favArr == null) {
			log.debug("no favourite is there");
			return tempChannelInfoList;
	    }
	    
	    String tempName=null; 
	    ArrayList<ChannelInfo> channelInfoList = new ArrayList<ChannelInfo>();
	    channelInfoList = getChannelInfoList(favArr);
	    
	    if (channelInfoList == null || channelInfoList.size() <=0)
	    {
	    	return tempChannelInfoList;
	    }
	   
	    for (int i = 0; i < channelInfoList.size(); i++) {
	    	ChannelInfo chInfo = channelInfoList.get(i);
	    	// Each entry is logoId:name:number:serviceId; for example logo 12, name News, number
	    	// 101 and service 305 give 12:News:101:305.
	    	tempName = chInfo.logoId + ":"+ chInfo.name + ":" + chInfo.number + ":" + chInfo.serviceId ;
			tempChannelInfoList.add(tempName);      
	    }
		return tempChannelInfoList;
	}

	private synchronized ArrayList<ChannelInfo> getChannelInfoList(
			ChannelData[] channelList) {
		ArrayList<ChannelInfo> channelData =  new ArrayList<ChannelInfo>();
		ChannelInfo data;
		for (int i=0; i<channelList.length;i++){
			data = new ChannelInfo();
			data.name=channelList[i].getChannelName();
			// number and serviceId are cast to short, so values above 32767 wrap; 70000 becomes
			// 4464.
			data.number=(short) channelList[i].getChannelNumber();
			data.serviceId=(short) channelList[i].getServiceId();
			data.logoId=channelList[i].getLogoId();
			
			channelData.add(data);			
		}
		return channelData;
	}
	
}
