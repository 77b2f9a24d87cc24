/*
 * Static helpers for downloaded video files kept in a hidden folder on external storage. They
 * build capped-length asset file names from a title and content id, find stored video files by id
 * substring, and report free, total and used space. They also create the folder, check a two-week
 * queue expiry and format byte counts for display. Most methods swallow exceptions and return 0,
 * false or null, so callers cannot tell a failure from an empty result. The folder path is rebuilt
 * on each call from the external storage root, and the lookup and delete helpers use
 * MSVConstants.SDMediaDir instead.
 */
package com.jalrotor.appcollection.utils.common;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;

import com.jalrotor.appcollection.mm.msv.data.MSVConstants;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadUtils {
    
    private static final String CLASSTAG  = DownloadUtils.class.getSimpleName();

    public static final String DOWNLOAD_VIDEO_DIRECTORY = ".fiosvideo";
    /**
     * 604,800,000 ms is seven days, so the window is 1,209,600,000 ms.
     */
    private static final long QUEUE_ITEM_VALIDITY_TIME_WINDOW = 2L  * 604800000L; //2weeks - milliseconds
        
    
    /**
     * Replaces path-unsafe characters and underscores with '-', so the only '_' left is the one
     * splitting title from id. The title is cut so that title plus id (id counted up to 11) fits
     * in 11 characters; an id of 11 or more characters leaves the title empty, but the full id is
     * always kept. Example: title "My Movie: Part 2", id "12345" gives "My-Movie--Part-2", cut to
     * 11-5=6 characters, so the result is "My-Mov_12345.mp4".
     */
    public static String GenerateAssetFileName(String title, String contentId) {
    	String strtitle = title;
    	String strcontentId = contentId;
    	
    	//Replace invalid characters (\ / : * ? < > | space _) with -
    	strtitle = strtitle.replace ('\\', '-').replace('/', '-').replace(':', '-').replace('*', '-').replace('?', '-').replace('<', '-').replace('>', '-').replace('|', '-').replace(' ', '-').replace('_', '-');
    	
    	int contentIdLength = strcontentId.length();
    	if (contentIdLength > 11 ) {
    		contentIdLength = 11;
    	}
	    	
    	int truncateTitleTo	=	11 - contentIdLength;
    	
    	if (truncateTitleTo > strtitle.length() ) {
    		truncateTitleTo = strtitle.length();
    	}
    	
    	strtitle = strtitle.substring(0, truncateTitleTo);
    	    	
    	return (strtitle + "_" + strcontentId + ".mp4");
    	    
    }
    
    /**
     * Same sanitising as GenerateAssetFileName, but the title is cut to a fixed 5 characters
     * whatever the id length. Example: "Ab Cd Ef" with id "42" gives "Ab-Cd_sub_42.mp4".
     */
    public static String GenerateAssetFileNameForSub(String title, String contentId) {
    	String strtitle = title;
    	String strcontentId = contentId;
    	
    	//Replace invalid characters (\ / : * ? < > | space _) with -
    	strtitle = strtitle.replace ('\\', '-').replace('/', '-').replace(':', '-').replace('*', '-').replace('?', '-').replace('<', '-').replace('>', '-').replace('|', '-').replace(' ', '-').replace('_', '-');
    	
    	int truncateTitleTo	=	5;
    	if (truncateTitleTo > strtitle.length() ) {
    		truncateTitleTo = strtitle.length();
    	}
    	
    	strtitle = strtitle.substring(0, truncateTitleTo);
    	    	
    	return (strtitle + "_sub_" + strcontentId + ".mp4");
    	    
    }
    
    
    /**
     * Returns the first .wmv or .mp4 name in SDMediaDir that contains strContent anywhere, in the
     * order File.list gives. The match is a plain substring, so id "12" also matches "x_123.mp4".
     * Returns null when nothing matches, when the folder is missing, or after any exception.
     */
    public static String getAssetFileNameForContentIDFromStorage(final String strContent) {
    	try {
    		File dir = new File(MSVConstants.SDMediaDir);
    		if (dir != null && dir.exists() && dir.isDirectory()) {
    			String[] list = dir.list();
    			for (int i = 0; i < list.length;i++){                 
    				// Only video files
    				if (list[i].endsWith(".wmv") || list[i].endsWith(".mp4")) {
    					String filenameFromStorage = list[i];
    					if (filenameFromStorage.contains(strContent)) {
    						return filenameFromStorage;
    					}
    				}
    			}
    		}
    	} catch (Exception e) {
    		MsvLog.e(CLASSTAG, "getAssetFileNameFromStorage() ", e);	
    	}
    	
        return null;
    }
    
    /**
     * Same substring search as getAssetFileNameForContentIDFromStorage, keyed by a media id.
     */
    public static String getAssetFileNameForMediaIDFromStorage(final String mediaId) {
        try {
            File dir = new File(MSVConstants.SDMediaDir);
            if (dir != null && dir.exists() && dir.isDirectory()) {
                String[] list = dir.list();
                for (int i = 0; i < list.length;i++){                 
                    // Only video files
                    if (list[i].endsWith(".wmv") || list[i].endsWith(".mp4")) {
                        String filenameFromStorage = list[i];
                        if (filenameFromStorage.contains(mediaId)) {
                            return filenameFromStorage;
                        }
                    }
                }
            }
        } catch (Exception e) {
            MsvLog.e(CLASSTAG, "getAssetFileNameFromStorage() ", e); 
        }
        
        return null;
    }
    
    /**
     * Returns 0 when storage is not mounted or StatFs fails.
     */
    public static long getFreeStorageSpace()
	{
		long iTotalAvailableSize = 0;
		StatFs stat;
		String dir = null;
		
		try
		{
			dir = getAbsoluteStorageDir();
			if (dir != null && dir.length() != 0) {
				stat = new StatFs(dir);
				// Casting to long before multiplying keeps the int block count times block size
				// from overflowing on large volumes.
				iTotalAvailableSize = (long)stat.getAvailableBlocks() * stat.getBlockSize();
			}
		}
		catch(Exception ex)
		{
			MsvLog.e(CLASSTAG, "getFreeStorageSpace()", ex);
		}
		
		return iTotalAvailableSize;
	}
    
    public static boolean isSDCardInstalled()
    {
    	boolean isSDCardInstalled = false;
    	
    	// check if external storage is mounted.
    	isSDCardInstalled = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    	return isSDCardInstalled;
    }
	
	
		public static long getTotalStorageSpace()
	{
		long iTotalSize = 0;
		StatFs stat;
		String dir = null;
		
		try
		{
			dir = getAbsoluteStorageDir();
			if (dir != null && dir.length() != 0) {
				stat = new StatFs(dir);
				// Reports the whole volume holding the folder, not just the folder itself, and
				// uses the same long cast to avoid int overflow.
				iTotalSize = (long)stat.getBlockCount() * stat.getBlockSize();
			}
		}
		catch(Exception ex)
		{
			MsvLog.e(CLASSTAG, "getTotalStorageSpace()", ex);
		}
		return iTotalSize;
	}
		
		/**
		 * Sums File.length of the entries directly inside the video folder, without descending
		 * into subfolders. A failure on one entry is logged and skipped, so the total covers the
		 * rest.
		 */
		public static long getMovieStorageSpace() {
	        long movieSpace = 0;
	        String dir = null;
	        
	        dir = getAbsoluteStorageDir();
	        if (dir != null && dir.length() != 0) {
	            try {
	                File videosPath = new File(dir);
	                if (videosPath != null && videosPath.exists() && videosPath.isDirectory()) {
	                    String list[] = videosPath.list();
	                    for (int i = 0; i < list.length; i++) {
	                        String file = list[i];
	                        if (file != null && file.length() > 0) {
	                            try {
	                                File fileEntry = new File(dir + File.separator +file);
	                                if (fileEntry != null && fileEntry.exists()) {
	                                    movieSpace += fileEntry.length();
	                                    
	                                }
	                            } catch (Exception ex) {
	                                MsvLog.e(CLASSTAG, "getMovieStorageSpaceGB()", ex);
	                            }
	                        }
	                    }
	                }
	            } catch (Exception ex) {
	                MsvLog.e(CLASSTAG, "getMovieStorageSpaceGB()", ex);
	            }
	            
                return movieSpace;
	        }
	        
	        return 0;
	    }
		
		
	/**
	 * Returns null when storage is not mounted. The path has no trailing separator, unlike
	 * getExternalStoragePath.
	 */
	public static String getAbsoluteStorageDir()
	{
		File path = Environment.getExternalStorageDirectory();
		String strSDcard = null;
				
		if (isSDCardInstalled() && path != null) {
			strSDcard = path.getAbsolutePath() + File.separator + DOWNLOAD_VIDEO_DIRECTORY;
		}
		
		return strSDcard;
	}
	
	@SuppressLint("SdCardPath")
	public static boolean checkVideoStorageDirsExist() {
		boolean bResult = false;

		try {
			if (isSDCardInstalled()) {

                //Save them to <external storage>/.fiosvideo
                File path = Environment.getExternalStorageDirectory();
                File directory = new File(path.getAbsolutePath() + File.separator + DOWNLOAD_VIDEO_DIRECTORY);
                if (!directory.exists()) {
                    bResult = directory.mkdir();
                } else {
                	bResult = true;
                }
			}
		} catch (Exception e) {
			MsvLog.d(CLASSTAG, e.getMessage());
		}

		return bResult;
	}
	
	
	/**
	 * Expired only when more than the window has passed since insertDateMSecLong. An insert time
	 * in the future gives a negative difference, so it is never expired.
	 */
	public static boolean checkQueueExpiration(long insertDateMSecLong) {
		boolean expirationDateCase = false;
		
		long long_date = System.currentTimeMillis();
		
		long diff = long_date - insertDateMSecLong;
				
		if (diff > QUEUE_ITEM_VALIDITY_TIME_WINDOW) { 
			expirationDateCase = true; 
		}
		
		return expirationDateCase;
	}
	
	/**
	 * If the file is found in SDMediaDir it is deleted there; otherwise folderName stays "" and
	 * filename is used as a path on its own.
	 */
	public static void deleteFileFromStorage(String filename) {
		String folderName = "";
		if (CheckIfFileExists(filename, MSVConstants.SDMediaDir)) {
			folderName = MSVConstants.SDMediaDir;
		}
			
		deleteMediaFile(folderName + filename);
	}
	
	/**
	 * Folder and file names are joined with no separator added, so folderName has to end with one
	 * for the path to resolve. Null or empty arguments give false.
	 */
	public static boolean CheckIfFileExists(String filename, String folderName) {	
        
        	if (filename != null && filename.length() != 0 && folderName != null && folderName.length() != 0)
        	{
	        	File file = new File(folderName + filename);
	        	if (file.exists()) {
	        		return true;	
	        	}
        	}
        	
        	return false;
	}
	
	/**
	 * The boolean from File.delete is ignored, so a failed delete is not reported.
	 */
	private static void deleteMediaFile(final String filename) {
        try {
            File file = new File(filename);

            if (file != null && file.exists()) {
                file.delete();
            }

        } catch (Exception e) {
        	MsvLog.d(CLASSTAG, e.getMessage());
        }
    }
    
	
	/**
	 * Divides by 1024 while the result stays strictly above 1, then names the unit from the step
	 * count. Example: 1536 gives 1.5 after one step, so it returns "1.5KB". Exactly 1024 never
	 * exceeds 1, so it returns "1024.0Bytes". The sign is dropped, and at four or more steps no
	 * case matches, so no unit is added.
	 */
	public static String formatFileSizeString(final long bytes)
	{
	    String unitString = "";
	    String sLength = "";
	    int base = 10; // exponent of 2 per unit step (1024)
	    int cnt = 0;
	    
	    DecimalFormat df = new DecimalFormat("0.0"); // format the number
	    double absBytes = Math.abs(bytes); // bytes can be negative
	    double value = absBytes * 1.0f;
	    double unitd;
	    
	    while ((value / Math.pow(2,base)) > 1.0)
	    {
	        value /= Math.pow(2,base);
	        cnt++;
	    }
	    
	    
	    // Divides the original count in one step rather than reusing value, so the repeated
	    // divisions do not add rounding error.
	    unitd = absBytes / Math.pow(2, cnt * base);
	    
	    switch (cnt)
	    {
	    case 0: unitString = "Bytes"; break;
	    case 1: unitString = "KB"; break;
	    case 2: unitString = "MB"; break;
	    case 3: unitString = "GB"; break;
	    }
		
	    sLength = df.format(unitd)+unitString; 
	    
	    return sLength;
	}
	
	/**
	 * Unlike getAbsoluteStorageDir, this does not check that storage is mounted, and it ends with
	 * a separator so a file name can be appended.
	 */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DOWNLOAD_VIDEO_DIRECTORY + File.separator;
	}
	
	
	/**
	 * Returns 0 for null, empty or missing paths and after any exception, the same as for an empty
	 * file.
	 */
	public static long getFileSize(final String filename) {
        if (filename == null || filename.length() == 0) {
            return 0;
        }
        try {
            File file = new File(filename);

            if (file != null && file.exists()) {
                return file.length();
            }

        } catch (Exception e) {
            MsvLog.e(CLASSTAG, "getFileSize()", e);
        }
        
        return 0;
    }
}
