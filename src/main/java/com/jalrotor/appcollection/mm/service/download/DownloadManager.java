/*
 * Keeps one queue of video downloads that survives restarts, behind a lazily created singleton
 * whose methods mostly hand off to a private ArrayList subclass. That queue writes each item's
 * memento to a file in the app files directory, rebuilds items from that file when it is
 * constructed, and registers itself as a listener on every item it accepts. Items report integer
 * state IDs through progressNotification, which updates the system notifications, drops finished
 * or cancelled items and then calls processQueue. processQueue starts a waiting item only while
 * fewer than one item is active. Static flags and two static vectors of weak references carry
 * state between these calls.
 */
package com.jalrotor.appcollection.mm.service.download;

import android.content.res.Resources;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.data.MsvUserProfile;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadUtils;
import com.jalrotor.appcollection.utils.common.VODDownloadNotifications;
import com.jalrotor.appcollection.utils.mm.ConnectivityMgr;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.ReviewSolicitor;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ContentDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

public class DownloadManager {
	private static DownloadManager m_theInstance = null;
	private static Resources resources = null;

	/**
	 * Created by the constructor, which getInstance runs only once, and shared by every method
	 * here; getQueue hands out this same list.
	 */
	private static PersistantQueue m_theQueue = null;
	/**
	 * Set true when a download-started notification is shown, and false after a completion or
	 * error notification.
	 */
	private static boolean m_downloading = false;
	
	//if error occurs when starting download, add Enqueue() results here
	public static int DOWNLOAD_MGR_SUCCESS              = 0;
	public static int DOWNLOAD_MGR_ERROR                = 1;
	public static int DOWNLOAD_MGR_ERROR_QUEUE_FULL     = 2;
	public static int DOWNLOAD_MGR_ERROR_VIDEO_DIRS_DO_NOT_EXIST = 3;
	public static int DOWNLOAD_MGR_ERROR_INVALID_PARAM         = 4;
	public static int DOWNLOAD_MGR_ERROR_ALREADY_QUEUED   = 5;
	public static int DOWNLOAD_MGR_ERROR_ALREADY_DOWNLOADED = 6;
	public static final int ERR_NETWORK_CONNECTION  = 205;

	private static FiosPrefManager mFiosPref ;
	private static int mDownloadNetworkTypeSelectedOption = 0;
	private static final String CLASSTAG= DownloadManager.class.getSimpleName();;

	/**
	 * The first call caches the app Resources before constructing, because the static notify
	 * helpers read resources and have no other way to reach it.
	 */
	public static DownloadManager getInstance() {
		if(null == m_theInstance) {
			resources = FiosTVApplication.getAppContext().getResources();
			m_theInstance = new DownloadManager();
			MsvLog.d("VOD Download", "DownloadManager new instance");
		}

		return(m_theInstance);
	}

	/**
	 * Builds a fresh PersistantQueue, which restores any saved items from disk, so the queue holds
	 * whatever the last save wrote.
	 */
	private DownloadManager() {
		MsvLog.i("FiOS", "called DownloadManager()");
		
		DownloadUtils.checkVideoStorageDirsExist();
		if(null == m_theQueue) {
			MsvLog.d("VOD Download", "DownloadManager new queue");
		}
		m_theQueue = new PersistantQueue();
	}

	/**
	 * Gives an item its storage paths and then queues it. A null item returns 4 and missing video
	 * directories return 3. If the storage path is null the result stays 1. Otherwise both the
	 * temporary and the destination path are set to the same storage directory, and addItem's code
	 * is returned, so a full queue still yields 2.
	 */
	public int enqueue(DownloadItem item) {

			MsvLog.d("VOD Download", "Enqueue downlaod item");
		//assume it fails unless we do it
		int errCode = DOWNLOAD_MGR_ERROR;

		if(null != item) {
			if(DownloadUtils.checkVideoStorageDirsExist()) {    
				String path = DownloadUtils.getAbsoluteStorageDir();
	
				if(null != path){
					item.setTmpPath(path);
					item.setDestPath(path);
					errCode = DOWNLOAD_MGR_SUCCESS;
				}
			} else {
				errCode = DOWNLOAD_MGR_ERROR_VIDEO_DIRS_DO_NOT_EXIST;
			}
		} else {
			errCode = DOWNLOAD_MGR_ERROR_INVALID_PARAM;
		}

		if(DOWNLOAD_MGR_SUCCESS == errCode) {
			errCode = m_theQueue.addItem(item);
		}

		return(errCode);
	}

	/**
	 * Returns false at once for an empty queue. Otherwise the first item whose content ID matches
	 * is paused and then cancelled; the item's own listener callbacks decide what happens next.
	 */
	public boolean cancelDownload(String contentId) {
			MsvLog.d("VOD Download", "DownloadManager cancel download");

		if((null != m_theQueue) && (m_theQueue.size() <= 0)) {
			return(false);
		}

		for (DownloadItem item : m_theQueue) {
			if (item.getContentId().equals(contentId)) {
				item.pause();
				item.cancel();
				return(true);
			}
		}

		return(false);
	}

	/**
	 * Returns the first match in queue order; contentId must be non-null because equals is called
	 * on it.
	 */
	public DownloadItem getItemForContentId(String contentId) {
		for (DownloadItem item : m_theQueue) {
			if (contentId.equals(item.getContentId())){
				return(item);
			}
		}

		return(null);
	}

	/**
	 * Returns the first item in queue order that is in the given state, or null.
	 */
	public DownloadItem getItemForState(int stateID) {
		for (DownloadItem item : m_theQueue) {
			if (item.getStateID() == stateID) {
				return(item);
			}
		}

		return(null);
	}

	/**
	 * Returns the live queue itself, so a change made by a caller is written to disk only at the
	 * queue's next save.
	 */
	public ArrayList<DownloadItem> getQueue() {
		return(m_theQueue);
	}

	/**
	 * States 1, 5 and 6 start the clicked item now through downloadNow, which pauses the active
	 * ones. States 7 and 8 pause it, persist the queue and drop it from the alert list. Any other
	 * state, or an item not in the queue, returns false.
	 */
	public boolean processClickEvent(DownloadItem clickedItem) {
		boolean rtn = false;

		if((null != clickedItem) && (m_theQueue.contains(clickedItem))) {
			switch(clickedItem.getStateID()) {
			case 1:
			case 5:
			case 6:
				rtn = m_theQueue.downloadNow(clickedItem);
				break;
			case 7:
			case 8:
				clickedItem.pause();
				m_theQueue.save();
				m_theQueue.removeAlertItem(clickedItem);
				rtn = true;
				break;
			default:
				break;
			}
		}

		return(rtn);
	}

	public DownloadItem findByDestFilename(String destFilename) {
		return(m_theQueue.findItemByDestFilename(destFilename));
	}

	public void pauseQueue() {
		MsvLog.d("VOD Download", "DownloadManager npasue queue");
		
		m_theQueue.pauseQueue();
	}
	
	public void resumeQueue() {
			MsvLog.d("VOD Download", "DownloadManager resume queue");
		m_theQueue.resumeQueue();
	}
	
	public void cleanUp() {
			MsvLog.d("VOD Download", "DownloadManager cleanup");
		m_theQueue.clearItems();
	}
	
	/**
	 * Delegates to the queue, which may mark active items with a network error depending on the
	 * Wi-Fi preference.
	 */
	public void throwError() {
			MsvLog.d("VOD Download", "DownloadManager throw error");
		m_theQueue.throwError();
	}

	/**
	 * The chosen message depends on the state and on whether the memento holds a URL. State 6 with
	 * a URL shows the paused message. State 1, or any state with an empty URL, shows the alert
	 * title. Other states show nothing, yet the downloading flag is cleared in every case.
	 * getMemento must be non-null.
	 */
	public void notifyErrorAndPause(DownloadItem downloadItem){
		if (6 == downloadItem.getStateID() && !StringUtils.isEmpty(downloadItem.getMemento().m_url)) {
			VODDownloadNotifications.getInstance().showErrorMessage(resources.getString(R.string.IDS_DOWNLOAD_PAUSED));

		} else if (1 == downloadItem.getStateID() || StringUtils.isEmpty(downloadItem.getMemento().m_url)) {
			VODDownloadNotifications.getInstance().showErrorMessage(resources.getString(R.string.IDS_DOWNLOAD_ALERT_TITLE));
		}
		m_downloading = false;
	}

	public void cancelNotification(){
		MsvLog.d("VOD Download", "Notification Updated :: cancelNotification");

		VODDownloadNotifications.getInstance().cancelNotification();
	}

	/**
	 * Acts only for a logged-in user with a non-empty queue. It uses the last item in the list,
	 * the one added most recently. When the item carries no product, its details are looked up in
	 * the local library by content ID before the notification is built.
	 */
	public void updateQueuedItemNotification(){
		MsvLog.d("VOD Download", "Notification Updated :: updateQueuedItemNotification");
		DownloadItem downloadItem;

		if ((null != m_theQueue) && (m_theQueue.size() <= 0)) {
			return;
		}
		if(CommonUtils.getUserLogInStatus()){
			final int latestItemIndex = m_theQueue.size();
			downloadItem = m_theQueue.get(latestItemIndex-1);
			
			if(downloadItem.getProduct() == null){
				ContentDetail detail = MSVDatabaseAccessLayer.getInstance().getProductFromMyLibraryByContentId(downloadItem.getContentId());
				VODDownloadNotifications.getInstance().createNotification(detail);
			}else{
				VODDownloadNotifications.getInstance().createNotification(downloadItem.getProduct());
			}
			
			notifyErrorAndPause(downloadItem);
		}
	}

	/**
	 * Builds the notification from the item's product, or from the library record for its content
	 * ID when the product is null.
	 */
	private static void notifyDownloadStarted(DownloadItem downloadItem){
		m_downloading = true;
		if(downloadItem.getProduct() == null){
			ContentDetail detail = MSVDatabaseAccessLayer.getInstance().getProductFromMyLibraryByContentId(downloadItem.getContentId());
			VODDownloadNotifications.getInstance().createNotification(detail);
		}else{
			VODDownloadNotifications.getInstance().createNotification(downloadItem.getProduct());
		}		
		MsvLog.i("FiOS","send downloading event");
	}

	/**
	 * Shows the item's progress value together with a fixed text made of two localized strings.
	 */
	private static void notifyDownloadProgress(DownloadItem downloadItem){

		VODDownloadNotifications.getInstance().showProgressNotification(
				downloadItem.getProgress(), 
				resources.getString(R.string.IDS_DOWNLOAD_PROGRESS)+ " "+
				resources.getString(R.string.IDS_REQUESTING_DOWNLOAD));



	}
	

	/**
	 * Stores the finished content ID as the last downloaded product in preferences before showing
	 * the completion notice.
	 */
	private static void notifyDownloadCompleted(DownloadItem downloadItem){
		MsvLog.i(CLASSTAG,("Notification Updated :: notifyDownloadCompleted"));
		FiosPrefManager prefManager = FiosPrefManager.getPreferenceManager(FiosTVApplication.getAppContext());
		prefManager.setLastDownloadedProductId(downloadItem.getContentId());

		VODDownloadNotifications.getInstance().showDownloadCompleteNotification();
		m_downloading = false;
	}


	/**
	 * The list itself is the queue, and it is also the listener attached to every item it adds, so
	 * each state change of a queued item comes back to progressNotification.
	 */
	private static class PersistantQueue extends ArrayList<DownloadItem> implements DownloadListener {

		private final static String QUEUE_DB_FILENAME = "videoQueue.db";
		/**
		 * addItem rejects any item once the list holds this many.
		 */
		private final static int MAX_DOWNLOAD_QUEUE_SIZE = 10;
		/**
		 * processQueue stops starting items once this many are in state 7 or 8.
		 */
		private final static int MAX_SIMULTANEOUS_DOWNLOADS = 1;

		private File m_database = null;
		private String m_fqDBFilename = null;
		/**
		 * Static and shared. When true, progressNotification calls processQueue after handling a
		 * state change; downloadNow and state 3 set it false.
		 */
		private static boolean m_queueAutoProcessing = true;
		//Vector of DownloadItems that the notifications will fire for
		private static Vector<WeakReference<DownloadItem>> m_downloadAlerts = new Vector<WeakReference<DownloadItem>>();
		/**
		 * Filled by pauseQueue and emptied by resumeQueue; weak references, so a remembered item
		 * can still be collected.
		 */
		private static Vector<WeakReference<DownloadItem>> m_pendingForResume = new Vector<WeakReference<DownloadItem>>();

		/**
		 * Reads the file only if it exists and is non-empty, expecting a serialized Vector of
		 * mementos. A read or class error is logged and leaves the list null, so the queue starts
		 * empty. A missing file returns before clearItems runs. Restored mementos go through
		 * addItem one by one, so the size limit and duplicate checks apply again and the file is
		 * rewritten after each accepted item.
		 */
		PersistantQueue() {
			super();
			MsvLog.d("VOD Download", "PersistantQueue()");

			m_fqDBFilename = FiosTVApplication.getInstance().getApplicationContext().getFilesDir() + File.separator + QUEUE_DB_FILENAME;
			m_database = new File(m_fqDBFilename);

			Vector<DownloadMemento> restoredList = null;
			FileInputStream fis = null;
			ObjectInputStream in = null;
			try {
				if((true == m_database.exists()) && (0 < m_database.length())) {
					fis = new FileInputStream(m_database);
					in = new ObjectInputStream(fis);
					if(null != in) {
						Object temp = in.readObject();
						//read in the specific type of list of mementos
						restoredList = (Vector<DownloadMemento>) temp;
					}
				}
			} catch (FileNotFoundException e) {
				// nothing to restore: skip loading and cleanup
				return;
			} catch (IOException e) {
				MsvLog.e("VOD Download", "Exception = "+e.getMessage() );
			} catch (ClassNotFoundException e) {
				MsvLog.e("VOD Download", "Exception = "+e.getMessage() );
			} finally {
				if(null != fis) {
					try {
						fis.close();
					} catch (IOException e) {
						MsvLog.e("VOD Download", "Exception = "+e.getMessage() );
					}
				}
				if(null != in) {
					try {
						in.close();
					} catch (IOException e) {
						MsvLog.e("VOD Download", "Exception = "+e.getMessage() );
					}
				}
			}

			//once everything is loaded, iterate and add items
			if(null != restoredList) {
				for(int lp = 0;  lp < restoredList.size(); lp++) {
					DownloadMemento m = restoredList.elementAt(lp);
					DownloadItem i = new DownloadItem(m);
					this.addItem(i);
				}
			}  
			clearItems();
		}

		/**
		 * Rewrites the whole file from a snapshot of non-null mementos, deleting any old file
		 * first. Write errors are only logged, so the file can then lag behind the list in memory.
		 */
		private void save() {
			MsvLog.d("VOD Download", "save()");

			Vector<DownloadMemento> listFromItems = new Vector<DownloadMemento>();
			for (int lp=0; lp < this.size(); lp++) {
				//create a memento from the item
				DownloadItem i = this.get(lp);
				if(null != i) {
					DownloadMemento m = i.getMemento();

					if(null != m) {
						listFromItems.addElement(m);
					}
				}
			}

			FileOutputStream fos = null;
			ObjectOutputStream out = null;

			try {
				m_database = new File(m_fqDBFilename);
				if(m_database.exists())
					m_database.delete();
				m_database.createNewFile();
				fos = new FileOutputStream(m_database);
				out = new ObjectOutputStream(fos);
				out.writeObject(listFromItems);
			} catch(IOException e) {
				MsvLog.e("VOD Download", "Exception = "+e.getMessage() );
			} finally {
				if(null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						MsvLog.e("VOD Download", "Exception = "+e.getMessage() );
					}
				}
				if(null != out) {
					try {
						out.close();
					} catch (IOException e) {
						MsvLog.e("VOD Download", "Exception = "+e.getMessage() );
					}
				}
			}

		}

		/**
		 * Checks run in a fixed order. With 10 items it returns 2 before anything else is checked,
		 * and a matching destination filename returns 5. If a file already sits at the
		 * destination, a complete item returns 6, while an incomplete one has that file renamed to
		 * its temporary name so the download can resume from it. Adding does not start a download;
		 * that happens only when a later state change runs processQueue.
		 */
		public synchronized int addItem(DownloadItem item) {

			MsvLog.d("VOD Download", "addItem()");
			//1st honor the max size
			if(MAX_DOWNLOAD_QUEUE_SIZE <= this.size()) {
				return(DOWNLOAD_MGR_ERROR_QUEUE_FULL);
			}

			//check for the m_destFilename already existing in the list, if so, don't continue
			if(null != this.findItemByDestFilename(item.getDestFilename())) {
				return(DOWNLOAD_MGR_ERROR_ALREADY_QUEUED);
			}

			if(checkFileExists(item.getFqDestFilename())) {
				if(item.isComplete()) {
					return(DOWNLOAD_MGR_ERROR_ALREADY_DOWNLOADED);
				} else {
					//enable the item to use the previous file to resume
					item.renameFile(item.getFqDestFilename(), item.getFqTmpFilename());
				}
			}

			super.add(item);
			m_queueAutoProcessing = true;
			MsvLog.i("FiOS", "added " + item.getDisplayFilename());

			//register the listener
			item.addListener((DownloadListener)this);

			this.save();

			return(DOWNLOAD_MGR_SUCCESS);
		}

		/**
		 * A null or empty name matches nothing; otherwise the first item whose destination
		 * filename is exactly equal is returned.
		 */
		private DownloadItem findItemByDestFilename(String destFilename) {
			if(null == destFilename || 0 >= destFilename.length()) {
				return(null);
			}

			DownloadItem item = null;
			for(int lp=0; lp < this.size(); lp++) {
				item = this.get(lp);
				if(0 == item.getDestFilename().compareTo(destFilename)) {
					return(item);
				}
			}

			return(null);
		}

		/**
		 * Takes DownloadItem and not Object, so calls here with a DownloadItem reach this method.
		 * The listener is removed before the final notifyListeners, so this queue does not get
		 * that last callback while other listeners still do. The shortened list is then saved.
		 */
		private synchronized boolean remove(DownloadItem item) {
			MsvLog.d("VOD Download", "remove()");
			boolean rtn = false;
			if(this.contains(item)) {
				removeAlertItem(item);
				item.removeListener((DownloadListener)this);
				rtn = super.remove(item);
				//trigger the listeners once last time before completely removing
				item.notifyListeners();
				this.save();
			}

			return(rtn);
		}

		/**
		 * Clears auto processing so later state changes don't call processQueue until a state sets
		 * the flag again. Every item in state 7 or 8 is then paused and taken off the alert list
		 * before the chosen item starts.
		 */
		private boolean downloadNow(DownloadItem theItem) {
			MsvLog.d("VOD Download", "downloadNow()");
			//pause everything that is active
			int lp = 0;
			if((null != theItem) && (true == this.contains(theItem))) {
				m_queueAutoProcessing = false;
				for(lp=0; lp < this.size(); lp++) {
					DownloadItem item = this.get(lp);
					if(8 == item.getStateID() || 7 == item.getStateID()) {
						item.pause();
						//move it out of the message queue
						removeAlertItem(item);
					}
				}
				theItem.start();
				return(true);
			}

			return(false);
		}

		/**
		 * Completion (2) shows the done notice, counts the download for the review prompt, removes
		 * the item and continues the queue. State 6 and state 1 re-enable auto processing, and
		 * state 1 also adds an alert. State 7 swaps the alert for the started notice. States 4 and
		 * 8 update progress and return without processing. State 3 disables processing, removes
		 * the item and cancels the notification. Unknown states return at once.
		 */
		@Override
		public void progressNotification(DownloadItem item) {
			if(null == item) {
				return;
			}

			switch(item.getStateID()) {
			case 2:
				//remove this one
				notifyDownloadCompleted(item);
				ReviewSolicitor.getInstance().incrementVodDownloadCounter(FiosTVApplication.getInstance());
				m_queueAutoProcessing = true;
				this.remove(item);
				break;
			case 6:
				//start another
				m_queueAutoProcessing = true;
				break;

			case 7:
				removeAlertItem(item);
				notifyDownloadStarted(item);
				break;
			case 4:
			case 8:
				//remove from the Alerts list
				removeAlertItem(item);
				//update the subscriptions bar
				notifyDownloadProgress(item);
				return;
			case 3:
				m_queueAutoProcessing = false;
				this.remove(item);
				DownloadManager.getInstance().cancelNotification();
				break;
			case 1:
				m_queueAutoProcessing = true;
				addAlertItem(item);
				break;
			case 5:
				break;
			default:
				return;
			}

			//process the queue if necessary
			if(true == m_queueAutoProcessing) {
				processQueue();
			}
		}

		/**
		 * The first pass returns as soon as one item in state 7 or 8 is found. Otherwise the
		 * second pass starts the first item in state 5 and returns. For example, states [6, 5, 5]
		 * start only index 1, and states [7, 5] start nothing.
		 */
		private void processQueue() {
			MsvLog.d("VOD Download", "processQueue()");
			//count the active and pending and update
			//this iterates throug h the full list each time, so utilize judiciously..
			int activeCount = 0;
			for(int lp=0; lp < this.size(); lp++) {
				DownloadItem item = this.get(lp);
				if(8 == item.getStateID() || 7 == item.getStateID()) {
					activeCount++;
				}

				if(MAX_SIMULTANEOUS_DOWNLOADS == activeCount) {
					//return because there is no room in the active or pending queues
					return;
				}
			}

			for(int lp=0; lp < this.size(); lp++) {
				DownloadItem item = this.get(lp);
				if(5 == item.getStateID()) {
					//start another
					activeCount++;
					item.start();
					if(MAX_SIMULTANEOUS_DOWNLOADS == activeCount) {
						//return because there is no room in the active or pending queues
						return;
					}
				} 
			}
		}

		//used to fire off the notifications for a given item
		private boolean addAlertItem(DownloadItem item) {
			MsvLog.d("VOD Download", "addAlertItem()");
			if(null == item) {
				return(false);
			}

			//return false if the item already exists
			for(int lp=0; lp < m_downloadAlerts.size(); lp++) {
				WeakReference<DownloadItem> itemRef = m_downloadAlerts.elementAt(lp);
				DownloadItem itemObj = itemRef.get();
				if(null == itemObj) {
					m_downloadAlerts.removeElementAt(lp);
					itemRef.clear();
				} else {
					if(itemObj == item) {
						return(false);
					}
				}
			}

			m_downloadAlerts.addElement(new WeakReference<DownloadItem>(item));

			return(true);
		}

		/**
		 * Drops both the matching entry and any cleared references it meets.
		 */
		private void removeAlertItem(DownloadItem item) {
			int vectorLength = m_downloadAlerts.size();
			for(int lp=0; lp < m_downloadAlerts.size(); lp++) {
				WeakReference<DownloadItem> itemRef = m_downloadAlerts.elementAt(lp);
				DownloadItem itemObj = itemRef.get();
				if(null == itemObj) {
					m_downloadAlerts.removeElementAt(lp);
					itemRef.clear();
				} else {
					if(item == itemObj) {
						m_downloadAlerts.removeElementAt(lp);
						itemRef.clear();
					}
				}
			}


		}


		/**
		 * Returns false for a null or empty path, and when File throws an exception, which is
		 * logged.
		 */
		private boolean checkFileExists(String path) {
			boolean exists = false;
			if (path != null && path.length() != 0) {
				try {
					File file = new File(path);
					if (file.exists()) {
						exists = true;
					}else{
						exists = false;
					}
				} catch (Exception e) {
					MsvLog.e("VOD Download", "Exception = "+e.getMessage() );
				}
			}else{
				exists = false;
			}

			return exists;
		}

		/**
		 * Pauses items in state 7 or 8 and remembers them so that resumeQueue can restart them.
		 */
		private void pauseQueue() {
			MsvLog.d("VOD Download", "pauseQueue()");
			//pause anything that is active or pending
			for (int lp=0; lp < this.size(); lp++) {
				DownloadItem item = this.get(lp);
				if((8 == item.getStateID()) || (7 == item.getStateID())) {
					item.pause();
					m_pendingForResume.addElement(new WeakReference<DownloadItem>(item));

				}


			}
		}
		
		/**
		 * Runs only for items in state 7 or 8. It reads the "wifiOnlyPref" value, defaulting to 0.
		 * When that value is 0, an app context exists and Wi-Fi is not connected, the item gets
		 * error 205.
		 */
		private void throwError() {
			for (int lp=0; lp < this.size(); lp++) {
				DownloadItem item = this.get(lp);
				if((8 == item.getStateID()) || (7 == item.getStateID())) {
					mFiosPref = FiosTVApplication.getInstance().getPrefManager();
					if (mFiosPref !=null)
						mDownloadNetworkTypeSelectedOption = mFiosPref.getPrefInt("wifiOnlyPref", 0);
					if((FiosTVApplication.getInstance().getApplicationContext() != null) && (mDownloadNetworkTypeSelectedOption == 0)) {
						boolean isWIFIConnected = ConnectivityMgr.isWifiConnected(FiosTVApplication.getInstance().getApplicationContext());
						if(!isWIFIConnected){
						item.error(ERR_NETWORK_CONNECTION);
						}
					}
				}
			}
		}

		/**
		 * Restarts each remembered item that still exists through downloadNow, which pauses
		 * whatever is active, and removes each entry as it goes.
		 */
		private void resumeQueue() {
			MsvLog.d("VOD Download", "resumeQueue()");
			for (int lp=0; lp < m_pendingForResume.size(); lp++) {
				WeakReference<DownloadItem> itemRef = m_pendingForResume.elementAt(lp);
				DownloadItem item = itemRef.get();
				if(null != item) {
					this.downloadNow(item);
				}
				m_pendingForResume.removeElementAt(lp);
				itemRef.clear();
			}
		}

		/**
		 * Returns true when the product's branding equals any comma-separated entry of the
		 * bootstrap property, ignoring case. An empty property, a null product or branding, or any
		 * exception (logged) gives false.
		 */
		private boolean getStarzEncoreSubscriptionStatus(ContentDetail productContent) {
			boolean rtn = false;
			String pckgNames = "";
			try{
				pckgNames = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), Constants.ALLOW_DOWNLOAD_NETWORKS);
				if( !TextUtils.isEmpty(pckgNames )){
				String[] pckgList = pckgNames.split(",");
				int pckgListSize = pckgList.length;
				for(int i=0;i<pckgListSize;i++){
					String branding = pckgList[i];
					if(productContent != null && productContent.getBranding() != null && productContent.getBranding().equalsIgnoreCase(branding)){
						rtn = true;
					}
				}
			}
			}catch(NumberFormatException e){
				MsvLog.e("Error","Error in Reading ALLOW_DOWNLOAD_NETWORKS value", e);
			}catch(Exception ex){

				MsvLog.e("Error","Error in Reading ALLOW_DOWNLOAD_NETWORKS value", ex);
			}
			return rtn;
		}

		/**
		 * Only items whose DRM info marks a subscription are checked. Such an item is dropped when
		 * its timestamp has expired. It is also dropped when its branding is not allowed and the
		 * logged-in account's user ID equals the item's DRM user ID, which requires a non-null
		 * profile. Matching items are paused, lose their .tmp file and library record, and are
		 * collected first. They are removed afterwards so the list is not shortened during the
		 * indexed loop.
		 */
		public void clearItems() {
			MsvLog.d("VOD Download", "clearItems()");
			DownloadItem item = null;
			MsvUserProfile mup = FiosTVApplication.GetMsvAppData().getMsvProfile();

			ArrayList<DownloadItem> temp = new ArrayList<DownloadItem>();
			for(int lp=0; lp < this.size(); lp++) {
				item = this.get(lp);
				if(item!= null && item.getDRMInfo().m_susbcription){

					if( DownloadUtils.checkQueueExpiration(item.getTimeStamp()) || 
							( !getStarzEncoreSubscriptionStatus(item.getProduct()) && 
									(mup!= null && Session.getAccount().getUserId()!=null && Session.getAccount().getUserId().equals(item.getDRMInfo().m_userID))  		
									)
							){
						temp.add(item);
						item.pause();

						DownloadUtils.deleteFileFromStorage(item.getDestFilename() + ".tmp"); 
						MSVDatabaseAccessLayer.getInstance().deleteContentDetail(item.getContentId());
					}
				}
			}

			//delete anything that has exceeded window
			for (DownloadItem mupItem : temp) { 
				// Each removal goes through the private remove, so the queue file is rewritten
				// once per dropped item.
				this.remove(mupItem);
			}
		}
	}
}
