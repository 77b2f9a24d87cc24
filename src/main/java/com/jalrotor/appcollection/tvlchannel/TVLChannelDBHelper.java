/*
 * One static TVLChannelDBUpdateTask reference serves every call. insert and delete start a new
 * task unless the current one already has the same operation, and they cancel the current task
 * first if it is running. read and readDVRChannels start a task only when none exists, or when the
 * last one has FINISHED status and its operation was cleared; otherwise the request is dropped and
 * the listener is not called. Read filters are WHERE conditions on the table from
 * getTableName(24), built from session and preference state.
 */
package com.jalrotor.appcollection.tvlchannel;

import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.database.MSVDatabase;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.global.session.Session;

/**
 * Runs the TVL channel database operations (insert, read, delete) on a
 * single shared background task and reports back through a
 * TVLChannelDBUpdateListener.
 */
public class TVLChannelDBHelper {
	
	/**
	 * Replaced by each started operation. TVLChannelDBUpdateTask clears its operation in
	 * onPostExecute, and that is what lets the next read through.
	 */
	private static TVLChannelDBUpdateTask tvlChannelDBUpdateTask;
	
	/**
	* To Build Query on the User Requirements
	*/
	private static String buildQuery() {
		// Checks run in this order: the video-completer error state, then pending install, then an
		// in-home device with a selected, VMS-provisioned and online STB, then cloud streaming at
		// home, then plain live TV. For example, an out-of-home device in neither error state gets
		// <table>.isltv = '1' AND <table>.isoohhome = '1'.
		String query = MSVDatabase.getTableName(24) + '.';
		if (Session.isERR_ACCOUNT_VIDEO_COMPLETER_23()) {
			query += "istvcuser ='"
					+ TVLChannelConstants.ENABLED + "'";
		} else if (Session.isERR_ACCOUNT_PENDING_INSTALL_20()) {
			query += "iseauser ='"
					+ TVLChannelConstants.ENABLED + "'";
		} else {
			
		    String selectedDvrStbId = FiosTVApplication.getInstance()
                    .getPrefManager().getDvrSelectedSTBId();
		    
			// A null id or the value "Cloud" skips this branch before the provisioning check is
			// made.
			if (Session.isDeviceInHome() && selectedDvrStbId!= null && !selectedDvrStbId.equals("Cloud") && 
			        VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(selectedDvrStbId)) {
                
			    if(FiosTVApplication.getVMSUserProfile().isStreamingFromCloud()){
			        
    			    query +="isltv = '"+TVLChannelConstants.ENABLED+"' AND "
                            + MSVDatabase.getTableName(24) + '.'+ "isinhome ='"
                            + TVLChannelConstants.ENABLED + "'";       
    			}else{
    			    
    			    query += "isvms = '"
                            + TVLChannelConstants.ENABLED + "'";
    			}
                
			} else if (Session.isDeviceInHome()
					&& FiosTVApplication.getVMSUserProfile().isStreamingFromCloud()){
				query +="isltv = '"+TVLChannelConstants.ENABLED+"' AND "
		                    + MSVDatabase.getTableName(24) + '.'+ "isinhome ='"
		                    + TVLChannelConstants.ENABLED + "'";
			} else {
				query += "isltv = '"
						+ TVLChannelConstants.ENABLED + "'";
				if (Session.isDeviceInHome()) {
					query += " AND "
							+ MSVDatabase.getTableName(24) 
							+ '.' + "isinhome = '"
							+ TVLChannelConstants.ENABLED + "'";

				} else {
					query += " AND "
							+ MSVDatabase.getTableName(24) + '.'
							+ "isoohhome = '"
							+ TVLChannelConstants.ENABLED + "'";

				}
			}
		}
		return query;
	}
	
	/**
	 * 
	 * Insert Operation
	 * 
	 * @param tvlChannelDBUpdateListener
	 */
	public static void insert(Message msg,TVLChannelDBUpdateListener tvlChannelDBUpdateListener){
		
		// Only an insert already held by the current task is ignored; a finished insert has a null
		// operation and allows a new one.
		if(tvlChannelDBUpdateTask == null || 
				( tvlChannelDBUpdateTask.getOperation() == null 
				|| tvlChannelDBUpdateTask.getOperation() != TVLChannelEnum.INSERT)){
			
			if(tvlChannelDBUpdateTask != null && tvlChannelDBUpdateTask.getStatus() == FiOSBackgroundAsyncTask.Status.RUNNING){
				tvlChannelDBUpdateTask.cancel(true);
			}
			
			tvlChannelDBUpdateTask = new TVLChannelDBUpdateTask(tvlChannelDBUpdateListener);
			tvlChannelDBUpdateTask.dbOperation(TVLChannelEnum.INSERT);
		    tvlChannelDBUpdateTask.execute(msg);
		  
		}
		
	}
	
	
	/**
	 * 
	 * Read Operation
	 * 
	 * Creates Query based on the User Credentials
	 * 
	 * @param tvlChannelDBUpdateListener
	 */
	public static void read(TVLChannelDBUpdateListener tvlChannelDBUpdateListener){
		
		// Needs both a cleared operation and FINISHED status, so a read requested while any
		// insert, delete or read is running is dropped.
		if(tvlChannelDBUpdateTask == null || (tvlChannelDBUpdateTask.getOperation() == null 
				&& tvlChannelDBUpdateTask.getStatus() == FiOSBackgroundAsyncTask.Status.FINISHED)){
			
			tvlChannelDBUpdateTask = new TVLChannelDBUpdateTask(tvlChannelDBUpdateListener);
			tvlChannelDBUpdateTask.dbOperation(TVLChannelEnum.READ);
			// arg2 stays 0, which is NO_UPDATE_DB, and comes back unchanged in the listener's
			// Message.
			Message msg = Message.obtain();
			String query = buildQuery();
			if(!TextUtils.isEmpty(query)){
				msg.obj = query;
				tvlChannelDBUpdateTask.execute(msg);	
			}
			
		}
	}

	
	/**
	 * 
	 * Read Operation
	 * 
	 * @param tvlChannelDBUpdateListener
	 */
	public static void readDVRChannels(TVLChannelDBUpdateListener tvlChannelDBUpdateListener){
		
		// Unlike read, this filter ignores session state and only requires isdvr = '1'.
		String query = MSVDatabase.getTableName(24) + '.';
		query += "isdvr = '"
				+ TVLChannelConstants.ENABLED + "'";
		if(tvlChannelDBUpdateTask == null || (tvlChannelDBUpdateTask.getOperation() == null
				&& tvlChannelDBUpdateTask.getStatus() == FiOSBackgroundAsyncTask.Status.FINISHED)){
			
			tvlChannelDBUpdateTask = new TVLChannelDBUpdateTask(tvlChannelDBUpdateListener);
			tvlChannelDBUpdateTask.dbOperation(TVLChannelEnum.READ_ALL_DVR_CHANNELS);
			Message msg = Message.obtain();
			
			if(!TextUtils.isEmpty(query)){
				msg.obj = query;
				tvlChannelDBUpdateTask.execute(msg);	
			}
			
		}
	}
	
	
	/**
	 * 
	 * Delete Operation
	 *  
	 * @param tvlChannelDBUpdateListener
	 */
	public static void delete(Message msg,TVLChannelDBUpdateListener tvlChannelDBUpdateListener){
		
		// Mirrors insert: a delete is ignored only while the current task holds DELETE.
		if(tvlChannelDBUpdateTask == null || 
				( tvlChannelDBUpdateTask.getOperation() == null 
				|| tvlChannelDBUpdateTask.getOperation() != TVLChannelEnum.DELETE)){
			
			if(tvlChannelDBUpdateTask != null && tvlChannelDBUpdateTask.getStatus() == FiOSBackgroundAsyncTask.Status.RUNNING){
				tvlChannelDBUpdateTask.cancel(true);
			}
			
			tvlChannelDBUpdateTask = new TVLChannelDBUpdateTask(tvlChannelDBUpdateListener);
			tvlChannelDBUpdateTask.dbOperation(TVLChannelEnum.DELETE);
		    tvlChannelDBUpdateTask.execute(msg);
		  
		}
		
	}
}
