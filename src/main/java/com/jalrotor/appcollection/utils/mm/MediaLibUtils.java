package com.jalrotor.appcollection.utils.mm;

import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.data.MSVConstants;
import com.jalrotor.appcollection.mm.service.download.DownloadManager;
import com.jalrotor.tve.models.ContentDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans downloaded media files and registers them in MyLibrary.
 */
public class MediaLibUtils 
{
	private static final String CLASSTAG							= "MediaLibUtils";
	private static final String SDMediaDir        					= MSVConstants.SDMediaDir;
	private static final String PhoneMediaDir     					= MSVConstants.PhoneMediaDir;
	private static List<String> mDownloadedMovieIDList				= null;
	
	
	//Formatted specifically for Movies
	//Prepares MyLibrary by validating and adding contents if necessary
	public static void scanForMedia()
	{
		scanForMediaFiles(SDMediaDir);
	}
	
	
	/**
	 * The ID list is replaced on every scan, so it reflects only the latest scan. It collects IDs
	 * found in the database by getProductInMyLib as well as newly added ones.
	 */
	private static void scanForMediaFiles(String path)
	{
		mDownloadedMovieIDList = new ArrayList<String>();
		
		try
		{
			File dir = new File(path);

			if(dir != null && dir.exists() && dir.isDirectory())
			{	
				String[] files = dir.list();
				String fileName;
				
				for (int i=0; i < files.length; i++)
				{
					fileName = files[i];
					
					String localMediaId = isValidFileName(fileName);
					
					//Local content found, but is Content or SUB ad for local content
					if ((localMediaId.length() > 0) && (getProductInMyLib(localMediaId) == null)) 
					{
						long length = 0;
						
						try {
							// The path is joined without a separator, so it must already end with
							// one.
							length = new File(path + fileName).length();
						}
						catch(Exception e){
							MsvLog.e(CLASSTAG, "scanForMediaFiles():Exception-ft", e);
						}
						
						ContentDetail contentDetail = new ContentDetail();
											
						contentDetail.setContentFileName(fileName);
						contentDetail.setFileSize(length);
						contentDetail.setLocalMediaPath(path + fileName);
						
						//This is a SUB ad (aka Subscription asset)
						if (isSubscriptionAsset(fileName))
						{
							// Offer type 2 is what getSubObjects queries for.
							contentDetail.setSubscription(true);
							contentDetail.setOfferType(2);
							contentDetail.setPurchaseType(0);
							contentDetail.setId(localMediaId);
						}						
						else //This is Content
						{
							contentDetail.setSubscription(false);
							contentDetail.setOfferType(1);
							// Non-subscription content gets "_TEMP_" plus the media ID, e.g.
							// "_TEMP_12345", as its content ID.
							contentDetail.setId("_TEMP_" + localMediaId);
							contentDetail.setMediaId(localMediaId);
						}
						
						//If the item is in download queue manager and downloading/erroring, alter download status
						if(DownloadManager.getInstance().findByDestFilename(fileName)!=null){
							// A file still known to the download manager is marked status 3,
							// download state 8, rather than playable.
							contentDetail.setProductStatus(3);
							contentDetail.setDownloadState(8);
						}
						else{
							//Movie found locally, update its status so it can be played from phone
							contentDetail.setProductStatus(4);
							if (fileName.endsWith("mp4")) {
								contentDetail.setDownloadState(4);
							} else {
								contentDetail.setDownloadState(2);
							}
						}
						
						mDownloadedMovieIDList.add(localMediaId);

						addProductToMyLib(contentDetail);
					}					
				}
			}
		}
		catch (Exception e)
		{
			MsvLog.e(CLASSTAG,"scanForMediaFiles()",e);
		}
	}
	
	/**
	 * A match by content ID is tried first, then by media ID. Either match also records the ID in
	 * the downloaded list.
	 */
	private static ContentDetail getProductInMyLib(String id)
	{
		//Check if item exists using contentid, if not use mediaid
		ContentDetail myLibProduct = MSVDatabaseAccessLayer.getInstance().getProductFromMyLibraryByContentId(id);
		
		if (myLibProduct == null){
			myLibProduct = MSVDatabaseAccessLayer.getInstance().getProductFromMyLibraryByMediaId(id);
			
			//Might find it in myLib using mediaid
			if (myLibProduct != null){
				mDownloadedMovieIDList.add(id);
			}
		}
		
		else{
			mDownloadedMovieIDList.add(id);
		}
		
		return myLibProduct;
	}
	
	public static List<String> getDownloadedMovieIDList(){
		return mDownloadedMovieIDList;
	}
	
	private static void addProductToMyLib(ContentDetail mo)
	{
		MSVDatabaseAccessLayer.getInstance().saveContentDetail(mo);
	}
	
	//Returns contentId if filename follows defined rules, otherwise empty string
	private static String isValidFileName(String aFileName)
	{
		//Local content name is the mediaid
		//SUB ad local content name is the contentid
		
		int nameLength = aFileName.length();
		
		//Determine whether this is a SUB ad filename or not
		if (isSubscriptionAsset(aFileName)) 
		{
			if (!aFileName.endsWith(".wmv") && !aFileName.endsWith(".mp4"))
				return "";
			
			return aFileName.substring(aFileName.indexOf("_sub_") + 5, aFileName.indexOf("."));
		} 

		else 
		{
			// Other names are at most 16 characters and end in .wmv or .mp4.
			if (nameLength > 16)
				return "";
			
			if (!aFileName.endsWith(".wmv") && !aFileName.endsWith(".mp4"))
				return "";
			
			//new format with movie name and movie id	
			boolean foundId = false;
			boolean isValid = true;
			int idPosition = 0;

			// Walks backwards from just before the 4-character extension. Characters up to the
			// last '_' must be digits. After the '_', characters are not rejected. Example:
			// "Movie_12345.mp4" (15 chars) gives "12345". With no '_' the whole stem must be
			// digits, e.g. "12345.mp4" gives "12345".
			for (int x = 4; x < nameLength; x++) 
			{
				if (!foundId)
					if ((aFileName.charAt(nameLength-1 - x) == '_')) 
					{
							foundId = true;
							continue;
					}
				
				if (!foundId) 
				{
					idPosition =  nameLength-1 - x;
					isValid = Character.isDigit(aFileName.charAt(idPosition));
				} 
				
				
				else 
				{
					int namePosition =  nameLength-1 - x;
					
					if (Character.isLetter(aFileName.charAt(namePosition)) || aFileName.charAt(namePosition) == '-')
						isValid = true;
				}

				
				//Filename not in expected format, return empty string
				if (!isValid)
					return "";
			}

			return aFileName.substring(idPosition, nameLength - 4); 
		}
	}
	
	private static boolean isSubscriptionAsset(String aFileName){
		if (aFileName.contains("_sub_"))
			return true;
		
		return false;
	}
	
	
	//Find purchased/rented items that haven't been synced to server for full details yet
	public static List<ContentDetail> getPurchaseRentalObjectsNeedingData() 
	{
		List<ContentDetail> emptyObjects = new ArrayList<ContentDetail>();

		List<ContentDetail> purchaseRentals = MSVDatabaseAccessLayer.getInstance().getProductsFromMyLibraryForPurchaseRentals();
		
		for (int i = 0; i < purchaseRentals.size(); i++) 
		{
			ContentDetail mo = purchaseRentals.get(i);
			
			String productTitle = mo.getTitle();
			
			if (productTitle == null || productTitle.length() == 0){
				if (mo.getProductStatus() == 4){
					if (!isSubscriptionAsset(mo.getContentFileName())){
						emptyObjects.add(mo);
					}
				}
			}
			
		}
		
		return emptyObjects;
	}
	
	
	//Gets all "sub ad" entries in MyLibrary whose filename marks them as subscription assets
	public static List<ContentDetail> getSubObjects()
	{
		List<ContentDetail> filledObjects = new ArrayList<ContentDetail>();

		List<ContentDetail> myLibSubAds = MSVDatabaseAccessLayer.getInstance().getProductsFromMyLibraryByOfferType(2);
		
		for (int i = 0; i < myLibSubAds.size(); i++) 
		{
			ContentDetail mo = myLibSubAds.get(i);
			String fileName  = mo.getContentFileName();
			
			if (isSubscriptionAsset(fileName))
			{
				filledObjects.add(mo);
			}
		}

		return filledObjects;
	}
	
	public static boolean deleteDownloadedContent(){
		
		return (removeDirectory(new File(SDMediaDir)));
	}
	
	/**
	 * A missing directory counts as removed and returns true, and a plain file returns false.
	 * Deletion stops at the first entry that cannot be removed, which can leave the tree partly
	 * deleted.
	 */
	public static boolean removeDirectory (File directory){
		
		if (directory == null)
			return false;
		if (!directory.exists())
			return true;
		if (!directory.isDirectory()) 
			return false;

		String[] list = directory.list();

		// File.list() may return null
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				File entry = new File(directory, list[i]);
				if (entry.isDirectory())
				{
					if (!removeDirectory(entry))
						return false;
				}
				else
				{
					if (!entry.delete())
						return false;
				}
			}
		}
		return directory.delete();
	}

	

	
}
