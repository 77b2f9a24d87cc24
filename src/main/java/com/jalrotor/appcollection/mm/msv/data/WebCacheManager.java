package com.jalrotor.appcollection.mm.msv.data;

import android.content.Context;
import android.os.Environment;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Disk-backed cache of web responses. Each entry is a pair of files, "<id>.meta" holding a
 * serialized WebCacheMetadata and "<id>.data" holding the raw bytes, where <id> is the URL's
 * String.hashCode(). Two URLs with the same hash share one entry, and the later write replaces the
 * earlier one. Every public method locks on m_semaphore, so only one thread at a time touches the
 * files or the size counter.
 */
public class WebCacheManager {

//	_/_/_/_/_/ _/_/_/_/_/ _/_/_/   _/_/_/_/ _/_/_/_/_/ _/_/_/_/_/        _/     _/_/     _/             _/_/_/     _/_/     _/_/_/    _/_/_/_/ _/_/_/_/_/ _/_/      _/ _/     _/_/_/_/        _/     _/_/    _/        
//	    _/         _/    _/    _/     _/          _/         _/          _/   _/    _/ _/               _/       _/    _/   _/    _/   _/           _/     _/  _/    _/  _/         _/     _/    _/  _/        
//	   _/         _/    _/_/_/        _/         _/         _/           _/ _/      _/ _/              _/       _/_/_/_/   _/    _/   _/_/       _/     _/   _/   _/  _/              _/  _/    _/ _/         
//	  _/         _/    _/    _/  _/   _/         _/ _/      _/ _/        _/ _/      _/ _/          _/ _/        _/  _/    _/   _/    _/            _/     _/    _/ _/ _/          _/    _/_/_/_/ _/          
// _/_/_/_/     _/    _/    _/   _/_/_/       _/    _/_/_/  _/_/           _/      _/ _/_/_/_/    _/_/_/      _/    _/   _/_/_/    _/_/_/_/ _/_/_/       _/      _/_/  _/_/_/ _/ _/     _/       _/
//	
//				==============================================================================
//				Static Fields
//				==============================================================================
	private static final String META_EXT 				  = ".meta";
	private static final String DATA_EXT 				  = ".data";
	/**
	 * The leading dot makes this a hidden directory name on the file systems Android uses.
	 */
	private static final String CACHE_DIR 				  = ".fioscache";
	
	/**
	 * 86400000 = 24 * 60 * 60 * 1000.
	 */
	public static final long WEBCACHE_REFRESH_DEFAULT 	  = 86400000;	// 24 hours in milliseconds
	/**
	 * 2097152 = 2 * 1024 * 1024. A sweep stops once at least this many bytes are deleted. The last
	 * file can push the total past it, so a sweep may free more.
	 */
	private static final long NUM_BYTES_TO_FREE_ON_SWEEP  = 2097152;	// 2MB in bytes
	/**
	 * 10485760 = 10 * 1024 * 1024. This limit is checked only after a write, so the directory can
	 * briefly exceed it.
	 */
	private static final long MAX_CACHE_SIZE_BYTES 		  = 10485760;	// 10MB in bytes
	
	/**
	 * Callers compare these status codes by value. The ordering carries no meaning.
	 */
	public static final int WEBCACHE_STATUS_UNINITIALIZED 	   = -1;
	public static final int WEBCACHE_STATUS_VALID  			   = 0;
	public static final int WEBCACHE_STATUS_EXPIRED 		   = 1;
	public static final int WEBCACHE_STATUS_REFRESH_REQUIRED   = 2;
	
	/**
	 * This is the single lock shared by every cache operation. It also guards m_currentCacheSize,
	 * which is read and written without any other synchronization.
	 */
	private static final Object m_semaphore 			  = new Object();
	/**
	 * This is an estimate, not an exact figure. It is set from a directory scan, increased by
	 * writes, decreased by sweeps, and reset to 0 by clearCacheAll(). Writes that replace an entry
	 * add the new lengths without subtracting the old ones, so it can drift above the real size
	 * until getTotalCacheSize() rescans.
	 */
	private static long m_currentCacheSize 				  = 0;
	
//	_/_/_/_/_/ _/       _/_/_/     _/_/_/_/_/         _/       
//	    _/     _/          _/      _/     _/         _/   _/    
//	   _/     _/          _/       _/     _/        _/     _/   
//	  _/     _/          _/        _/_/_/_/         _/     _/   
// _/_/_/_/ _/_/_/_/ _/_/_/_/ _/    _/          _/   _/     _/   
//		==========================================================================
//		Helper Class -- Web Cache Meta Data
//		==========================================================================
	private static class WebCacheMetadata implements Serializable {
		/**
		 * This is fixed so existing .meta files still deserialize after the class is recompiled.
		 * If the fields change incompatibly, existing entries fail to read and are treated as
		 * uninitialized.
		 */
		private static final long serialVersionUID = 6563328116613098643L;
		private String m_url;
		private long m_timestamp;
		private long m_refreshRate;
		private long m_expiresDate;
		
		/**
		 * If the URL is null or empty, or expiresDate <= 0, no field is set. m_timestamp and
		 * m_expiresDate then stay 0, so isExpired() is true for any current time at or after 0.
		 */
		public WebCacheMetadata(String url, long refreshRate, long expiresDate) {
			if (null != url 									&&
				0 < url.length()								&&
				0 < expiresDate) 									{
				m_url 		  	= url;
				m_timestamp   	= CommonUtils.getCurrentMilliseconds();
				m_refreshRate 	= refreshRate;
				m_expiresDate 	= expiresDate;
			}
		}
		
		public boolean refreshRequired(long currentTime) {
			// This is the time in milliseconds since the entry was written. Both values come from
			// CommonUtils.getCurrentMilliseconds().
			long dt = currentTime - m_timestamp;
			return dt >= m_refreshRate;
		}
		
		public boolean isExpired(long currentTime) {
			// The boundary counts as expired. With expiresDate 1000 and currentTime 1000, this
			// returns true.
			return currentTime >= m_expiresDate;
		}
	}
//								___________________________________________________
//								Initialization (Static Constructor)
	static {
		// The directory is created before the first size scan. Otherwise cache.list() would return
		// null and the initial size would be 0.
		checkCacheDirExist();
		// This seeds m_currentCacheSize from whatever is already on disk, so the size limit
		// applies across process restarts.
		getTotalCacheSize();
	}

//	_/_/_/_/_/ _/       _/_/_/_/_/      _/_/     _/     _/ _/_/_/_/ _/_/       _/     _/_/_/_/         _/       
//	    _/     _/      _/     _/        _/ _/    _/     _/ _/       _/ _/     _/     _/              _/   _/    
//	   _/     _/      _/     _/       _/  _/    _/     _/ _/       _/  _/   _/     _/             _/     _/   
//	  _/     _/      _/     _/      _/   _/    _/     _/ _/_/_/_/ _/   _/  _/      _/                   _/    
// _/_/_/_/ _/_/_/_/ _/_/_/_/_/  _/    _/      _/   _/  _/       _/    _/ _/       _/           _/     _/   
//		========================================================================================================
//		Utility - Get Web Cache Object For URL
//		========================================================================================================
	public static WebCacheObject getWebCacheObjectForURL(String url) {
		// The caller owns the returned stream. The data stream stays open after this returns, and
		// only the metadata stream is closed here.
		synchronized (m_semaphore) {
			// ------------------------------------------------------------------------------------
			// Step 1. Sanity Check -- If the URL is null or empty there is nothing to look up,
			//						   so return null.
			// ------------------------------------------------------------------------------------
			if (null == url ||
				0 == url.length())										{
				// No WebCacheObject is built, so callers must handle null here, separately from
				// the UNINITIALIZED status.
				return null;
			}
			
			// ------------------------------------------------------------------------------------
			// Step 2. Retrieve the Cache File Handles
			// ------------------------------------------------------------------------------------
			ObjectInputStream  metaIn  = null;
			// This is declared as FileInputStream so the WebCacheObject(FileInputStream, ...)
			// overload is chosen at compile time. That marks the stream as cache-sourced even when
			// it stays null.
			FileInputStream    fileIn  = null;
			WebCacheMetadata   cache   = null;
			// This stays UNINITIALIZED when either file is missing or empty, or when reading the
			// metadata throws.
			int status			       = WEBCACHE_STATUS_UNINITIALIZED;
			// This is the same key updateWebCacheForURL() writes under. Changing the hashing here
			// orphans every existing entry.
			int cacheID 			   = url.hashCode();
			String filename			   = getCacheDirectory() + File.separator + cacheID;
			try {
				// --------------------------------------------------------------------------------
				// Step 3. Open the Meta/Data File Streams so we can read them in (if possible)
				// --------------------------------------------------------------------------------
				File meta = new File(filename + META_EXT);
				File data = new File(filename + DATA_EXT);
				// Both files must be present and non-empty. A half-written entry, for example one
				// where writing the data failed after the metadata was written, is treated as
				// absent rather than read.
				if ( meta.exists()    &&
					 data.exists()    &&
					 0L < meta.length() &&
					 0L < data.length() )									{
					// The data stream is opened before the metadata is read. If the read then
					// fails, fileIn is still non-null and goes to the caller along with the
					// UNINITIALIZED status.
					fileIn  = new FileInputStream(data);
					// This deserializes only WebCacheMetadata. Any other class name in the file
					// causes an InvalidClassException, which the catch below logs.
					metaIn	= openMetadataStream(new FileInputStream(meta));
					
					// ----------------------------------------------------------------------------
					// Step 4. Read the meta data from the meta data input stream. This will be used
					//						   to determine if the data is expired or not.
					// ----------------------------------------------------------------------------
					cache = (WebCacheMetadata)metaIn.readObject();
					
					// ----------------------------------------------------------------------------
					// Step 5. Determine whether the cached data is expired, requires a refresh,
					//						   or is still valid
					// ----------------------------------------------------------------------------
					long currentTime = CommonUtils.getCurrentMilliseconds();
					boolean isExpired = cache.isExpired(currentTime);
					// Expiry is checked first, so an entry that is both expired and due for
					// refresh reports EXPIRED.
					if (isExpired) {
						status = WEBCACHE_STATUS_EXPIRED;
					}
					else {
						boolean refreshRequired = cache.refreshRequired(currentTime);
						if (refreshRequired) {
							status = WEBCACHE_STATUS_REFRESH_REQUIRED;
						}
						else {
							status = WEBCACHE_STATUS_VALID;
						}
					}	
				}
			}
			catch (Exception ex) {
				// Failures are logged and swallowed. The caller sees the status that was set
				// before the failure.
				MsvLog.e("WebCacheManager", "Exception = " + ex.getMessage());
			}
			finally {
				// Only the metadata stream is closed here. Closing the ObjectInputStream also
				// closes the FileInputStream it wraps.
				if (null != metaIn) {
					try {
						metaIn.close();
					}
					catch (IOException ex) {
						MsvLog.e("WebCacheManager", "Exception = " + ex.getMessage());
					}
				}
			}
			
			// -------------------------------------------------------------------------------------------
			// Step 6. Return the new web cache object 
			//		   NOTE: This may (and likely will) contain an uninitialized cache input stream. It is
			//				 up to the calling software proces to check this data.
			// -------------------------------------------------------------------------------------------
			return new WebCacheObject(fileIn, status, cacheID);
		}
	}

//                          _/          _/     _/     _/_/     _/_/_/_/_/ _/       _/_/_/_/         _/       
//	 _/    _/ _/_/_/_/     _/        _/   _/  _/   _/    _/       _/      _/       _/              _/   _/    
//	_/    _/  _/    _/      _/ _/    _/     _/ _/   _/_/_/_/      _/     _/       _/             _/     _/   
//	_/    _/  _/    _/      _/ _/    _/     _/ _/   _/    _/      _/     _/       _/                   _/    
//	 _/_/ _/ _/    _/        _/       _/_/_/ _/    _/    _/      _/     _/_/_/_/ _/            _/     _/   
//				================================================================================================
//				Utility - Update Web Cache For URL
// 				================================================================================================
	public static void updateWebCacheForURL(String url, InputStream data, WebCacheInfo info) {
		// Passing a null info removes the entry: both files are deleted and nothing is written.
		// The data stream is read to its end but never closed here, so the caller keeps ownership
		// of it.
		synchronized (m_semaphore) {
			// ---------------------------------------------------------------------
			// Step 1. Delete any pre-existing cache data (if any).
			//		   NOTE: For this function we'll also want to keep track of 
			//				 the each file length so we have an approximate idea of 
			//				 the cache size.
			// ---------------------------------------------------------------------
			FileOutputStream fileOut    = null;
			FileOutputStream metaIn  	= null;
			ObjectOutputStream metaOut  = null;
			File filMetaData			= null;
			File filStreamData			= null;
			try {
				// -----------------------------------------------------------------
				// Step 2. Construct the output Meta Data and Output Stream Files
				// -----------------------------------------------------------------
				String filename = getCacheDirectory() + File.separator + url.hashCode();
				filMetaData = new File(filename + META_EXT);
				// The old pair is deleted before anything is written, so a failure partway through
				// leaves no entry, or only a metadata file. The lookup ignores a lone metadata
				// file.
				if (filMetaData.exists()) {
					filMetaData.delete();
				}
				
				filStreamData = new File(filename + DATA_EXT);
				if (filStreamData.exists()) {
					filStreamData.delete();
				}
				
				if (null != info) {
					// -------------------------------------------------------------
					// Step 3. Construct the Meta Data to Place in the Cache
					// NOTE: If we pass null, we're removing the data from the cache
					// -------------------------------------------------------------
					WebCacheMetadata metaInfo = new WebCacheMetadata(url,
									 info.getRefreshRate(),
									 info.getExpiresDate());
					
					// -------------------------------------------------------------
					// Step 4. Place the Object Meta Data into the Cache
					// -------------------------------------------------------------
					filMetaData.createNewFile();
					metaIn = new FileOutputStream(filMetaData);
					metaOut = new ObjectOutputStream(metaIn);
					metaOut.writeObject(metaInfo);
					
					// -------------------------------------------------------------
					// Step 5. Dump the Stream Data to the Cache File
					// -------------------------------------------------------------
					filStreamData.createNewFile();
					fileOut  	   = new FileOutputStream(filStreamData);
				    // This copies in 1 KB chunks until read() returns -1. A zero-length stream
				    // leaves an empty .data file, which the lookup treats as no entry.
				    byte[] buffer  = new byte[1024];
				    int nread      = 0;
				    while ( (nread = data.read(buffer)) != -1 ) {
				        fileOut.write(buffer, 0, nread);
				    }
				}
			}
			catch (Exception ex) {
				MsvLog.e("WebCacheManager", "Exception = " + ex.getMessage());
				if (null != filMetaData) {
					filMetaData.delete();
				}
				if (null != filStreamData) {
					filStreamData.delete();
				}
			}
			finally {
				// -------------------------------------------------------------
				// Step 6. Clean up our streams (if open)
				// -------------------------------------------------------------
				if (null != fileOut) {
					try {
						fileOut.close();
					}
					catch (IOException ex) {
						MsvLog.e("WebCacheManager", "Exception = " + ex.getMessage());
					}
				}
				
				// Closing the FileOutputStream before the ObjectOutputStream that wraps it means
				// the later close may flush to a closed stream. Any IOException from that is
				// logged and ignored.
				if (null != metaIn) {
					try {
						metaIn.close();
					}
					catch (IOException ex) {
						MsvLog.e("WebCacheManager", "Exception = " + ex.getMessage());
					}
				}
				
				if (null != metaOut) {
					try {
						metaOut.close();
					}
					catch (IOException ex) {
						MsvLog.e("WebCacheManager", "Exception = " + ex.getMessage());
					}
				}
				
				// -------------------------------------------------------------------------
				// Step 7. Increment the current cache size by the size of the meta data and
				//		   actual data streams (if we have them)
				// -------------------------------------------------------------------------
				if (null != filMetaData && null != filStreamData) {
					m_currentCacheSize += filMetaData.length();
					m_currentCacheSize += filStreamData.length();
					
					// ---------------------------------------------------------------------
					// Step 8. Determine if we have exceeded our cache size and, if so,
					//		   clean our web cache (and resize accordingly)
					// ---------------------------------------------------------------------
					if (MAX_CACHE_SIZE_BYTES <= m_currentCacheSize) {
						sweepCache();
					}
				}
			}
		}		
	}
	
//	_/_/_/_/  _/_/_/_/ _/      _/    _/_/    _/       _/_/_/_/         _/       
//	_/        _/       _/_/    _/  _/    _/  _/       _/              _/   _/    
//	_/_/_/    _/_/_/   _/ _/   _/  _/    _/  _/       _/             _/     _/   
//	_/        _/       _/  _/  _/  _/    _/  _/       _/                   _/    
//	_/        _/_/_/_/ _/   _/ _/   _/_/_/  _/       _/_/_/_/     _/     _/   
//	        ==================================================================================================
//			Utility - Delete Cache For Cache ID
//	        ==================================================================================================
	public static void deleteCacheByID(int cacheID) {
		// 0 is rejected even though it is a valid hashCode(). The entry for any URL hashing to 0,
		// such as the empty string, can still be removed through deleteCacheByURL().
		synchronized (m_semaphore) {
			// ----------------------------------------------------------------
			// Step 1. Sanity Check
			// ----------------------------------------------------------------
			if (0 == cacheID) {
				return;
			}
			
			// ----------------------------------------------------------------
			// Step 2. Delete the Cache Data
			// ----------------------------------------------------------------
			String filename = getCacheDirectory() + File.separator + cacheID;
			// m_currentCacheSize is not reduced here, so it stays high until the next full rescan
			// or sweep.
			deleteCache(filename);
		}
	}

//	 _/    _/     _/_/     _/_/_/    _/_/_/_/         _/       
//	_/    _/   _/    _/   _/    _/  _/              _/   _/    
//	_/    _/   _/_/_/_/   _/_/_/    _/             _/     _/   
//	_/    _/   _/    _/   _/    _/  _/                   _/    
//	 _/_/ _/   _/    _/   _/    _/  _/            _/     _/   
//	          ======================================================================================             
//   	  	  Utility - Delete Cache For URL
//	          ======================================================================================             
	public static void deleteCacheByURL(String url) {
		synchronized (m_semaphore) {
			// ----------------------------------------------------------------
			// Step 1. Sanity Check
			// ----------------------------------------------------------------
			if (null != url && 0 < url.length()) {
				// ----------------------------------------------------------------
				// Step 2. Delete the Cache Data
				// ----------------------------------------------------------------
				String filename = getCacheDirectory() + File.separator + url.hashCode();
				// Same as deleteCacheByID() for the same hash, except that a hash of 0 is allowed
				// here.
				deleteCache(filename);
			}
		}
	}

//	________________________________________________________________________________
	/*
	 * Deletes Specified Cache Based Upon Filename
	 */
	private static void deleteCache(String filename) {
		// This takes the lock again although every caller already holds it. That is allowed
		// because Java monitors are reentrant.
		synchronized (m_semaphore) {
			// ----------------------------------------------------------------
			// Step 1. Sanity Check
			// ----------------------------------------------------------------
			if (null != filename && 0 < filename.length()) {
				// ----------------------------------------------------------------
				// Step 2. Delete the Meta File (if any)
				// ----------------------------------------------------------------
				File filMeta = new File(filename + META_EXT);
				if (filMeta.exists()) {
					filMeta.delete();
				}
				
				// ----------------------------------------------------------------
				// Step 3. Delete the Stream Data File (if any)
				// ----------------------------------------------------------------
				File filData = new File(filename + DATA_EXT);
				// Each file is deleted on its own, so an entry with only one of the two files is
				// still fully removed.
				if (filData.exists()) {
					filData.delete();
				}
			}
		}
	}

//	_/_/_/     _/_/     _/_/_/       /            /_/_/_/_/      _/     _/_/      _/      _/            
//	_/   _/   _/    _/  _/    _/      /                 _/      _/     _/    _/  _/          _/          
//	_/_/_/   _/_/_/_/  _/_/_/       _/                _/      _/       _/_/           _/    _/           
//	_/       _/    _/  _/    _/   /                 _/              _/    _/_/  _/      _/              
//	_/       _/    _/  _/     /  /                 _/_/_/_/         _/_/_/_/   _/_/_/                
//	        ============================================================================================                                     
//			Utility - Delete All Cache Data
//	        ============================================================================================                                     
	public static void clearCacheAll() {
		synchronized (m_semaphore) {
			// ----------------------------------------------------------------
			// Step 1. Construct the Absolute Cache Path From Root
			// ----------------------------------------------------------------
			String cacheDir    = getCacheDirectory();
			File cache 		   = new File(cacheDir);
			// list() returns null when the directory is missing or unreadable. That case is
			// skipped, and the size is still reset to 0.
			String[] cacheData = cache.list();
			
			// ----------------------------------------------------------------
			// Step 2. Retrieve List of All Files in Cache Instance
			// ---------------------------------------------------------------
			if (null != cacheData) {
				// ---------------------------------------------------------------
				// Step 3. Process Each Cached File, Deleting it in the Process
				// ---------------------------------------------------------------
				for(int i = 0; i < cacheData.length; i++) {
					File filCache = new File(cacheDir + File.separator + cacheData[i]);
					if (filCache.exists()) {
						// Subdirectories are also passed to delete(), which removes only empty
						// ones.
						filCache.delete();
					}
				}
			}
			
			// ---------------------------------------------------------------
			// Step 4. Set the Current Cache Size to 0 Bytes (since we just
			//		   deleted all of the cache data)
			// ---------------------------------------------------------------
			m_currentCacheSize = 0;
		}
	}

//	 _/_/_/_/_/   _/_/     _/_/_/  _/_/      _/_/_/         _/           _/       
//	    _/      _/    _/   _/    _/    _/  _/               _/         _/   _/    
//	   _/      _/    _/  _/    _/    _/  _/_/_/           _/           _/     _/   
//	  _/      _/    _/  _/    _/    _/  _/              / /           _/    _/    
// _/_/_/_/ _/_/_/_/   _/_/_/  _/    _/    _/_/_/     /_/_/_/_/     _/     _/     
//		==========================================================================
//		Utility - Get Total Cache Size in Bytes On Disk
//		==========================================================================
 	public static long getTotalCacheSize() {
 		// This is public and rescans the disk on every call. Calling it also resynchronizes
 		// m_currentCacheSize with the real file lengths.
 		synchronized (m_semaphore) {
			// ----------------------------------------------------------------
			// Step 1. Construct the Absolute Cache Path From Root
			// ----------------------------------------------------------------
			String cacheDir    = getCacheDirectory();
			File cache 		   = new File(cacheDir);
			String[] cacheData = cache.list();
			
			
			// ----------------------------------------------------------------
			// Step 2. Retrieve List of All Files in Cache Instance
			// ---------------------------------------------------------------
			long nSize = 0;
			if (null != cacheData) {
				// ---------------------------------------------------------------
				// Step 3. Process Each Cached File, Adding to Total Size as We Go
				// ---------------------------------------------------------------
				for(int i = 0; i < cacheData.length; i++) {
					File filCache = new File(cacheDir + File.separator + cacheData[i]);
					// Directories are skipped, so only file bytes count toward the limit.
					if (filCache.exists() 	&&
						filCache.isFile()) 		{
						nSize += filCache.length();
					}
				}
			}

			// ---------------------------------------------------------------
			// Step 4. Set Our Cached Size Member Variable For Quick Retrieval
			// ---------------------------------------------------------------
			m_currentCacheSize = nSize;
			return nSize;
 		}
	}

//	 _/_/_/  _/      _/  _/_/_/_/ _/_/_/_/_/     _/_/     _/    _/ _/ _/_/   _/    _/  
//	_/       _/  _/  _/ _/           _/      _/    _/   _/_/  _/ _/ _/   _/  _/   _/   
//	 _/_/    _/  _/  _/ _/_/_/       _/     _/_/_/_/   _/ _/ _/ _/ _/    _/ _/        
//	    _/   _/  _/  _/ _/           _/     _/    _/   _/  _/_/ _/ _/     _/_/         
//	 _/_/     _/ _/   _/_/_/_/      _/     _/    _/   _/    _/ _/ _/       _/          
//	          =================================================================================                                         
//	        	Utility - Sweep Cache for Excess Files
//	          ================================================================================                                         
	private static void sweepCache() {
		// Files are deleted one at a time, not in .meta/.data pairs. A sweep can therefore leave
		// one half of an entry, and the lookup then treats that entry as absent.
		synchronized (m_semaphore) {
			// -----------------------------------------------------------------------------
			// Step 1. Create a List of All Cached Files
			// -----------------------------------------------------------------------------
			List<File> lstFiles = new ArrayList<File>();
			String cacheDir     = getCacheDirectory();
			File cache 		    = new File(cacheDir);
			String[] cacheData  = cache.list();
			if (null != cacheData) {
				for(int i = 0; i < cacheData.length; i++) {
					File filCache = new File(cacheDir + File.separator + cacheData[i]);
					if (filCache.exists() 	&&
						filCache.isFile()) 	{
						lstFiles.add(filCache);
					}
				}
			}
			
			// -----------------------------------------------------------------------------
			// Step 2. Remove Files At List Until We've Recovered the Spaed Described by
			//         NUM_BYTES_TO_FREE_ON_SWEEP or until we've consumed all files.
			// -----------------------------------------------------------------------------
			if (!lstFiles.isEmpty()) {
				// -----------------------------------------------------------------------------
				// Step 3. Sort the List From The Oldest File To The Newest
				// -----------------------------------------------------------------------------
				Collections.sort(lstFiles, new Comparator<File>() {
					@Override
					public int compare(File filLHS, File filRHS) {
						int result = 0;
						// Explicit comparisons are used rather than subtracting the two long
						// values and casting to int, which could overflow and give the wrong sign.
						if (filLHS.lastModified() < filRHS.lastModified()) {
							result = -1;
						} else if (filLHS.lastModified() > filRHS.lastModified()) {
							result = 1;
						}
						return result;
					}
				});
				
				// -----------------------------------------------------------------------------
				// Step 4. Iterate Through the Collection, Removing Files as We Go
				// -----------------------------------------------------------------------------
				long nBytes = 0;
				for (File cachedFile : lstFiles) {
					// The length is read before delete(). If a delete fails, its bytes are still
					// counted as freed.
					nBytes += cachedFile.length();
					cachedFile.delete();
					
					// -----------------------------------------------------------------------------
					// Step 5. If We've Cleared Total Number of Bytes to be Cleared, Stop
					// -----------------------------------------------------------------------------
					if (NUM_BYTES_TO_FREE_ON_SWEEP <= nBytes) {
						break;
					}
				}
				
				// -----------------------------------------------------------------------------
				// Step 6. Update Local Cache Size Member Variable based upon deleted number of
				//  	   bytes (if any).
				// -----------------------------------------------------------------------------
				m_currentCacheSize -= nBytes;
			}
		}
	}

//	 _/_/_/     _/_/     _/     _/     _/_/     _/_/_/_/  _/     _/  _/_/_/_/ _/ _/_/_/   _/_/_/ 
//	_/           _/     _/_/   _/   _/    _/  _/        _/     _/  _/       _/_/    _/    _/    
//	_/  _/_/_/   _/     _/ _/  _/  _/_/_/_/   _/_/    _/  _/  _/  _/_/_/_/ _/ _/       _/ _/ 
//	_/    _/     _/     _/  _/_/  _/    _/        _/  _/     _/  _/       _/  _/ _/    _/    
//	 _/_/_/    _/_/_/_/ _/   _/_/ _/    _/  _/_/_/     _/_/  _/ _/_/_/_/ _/   _/  _/_/_/ 
//	           ================================================================================
//				Utility - Check to see if the cache dir exists; If not, create it.
//	           ================================================================================
	private static boolean checkCacheDirExist() {
		// A directory that already exists counts as success. The static initializer ignores this
		// return value.
		boolean retValue = true;
		try {
			// --------------------------------------------------------------------------
			// Step 1. Get the Absolute Path for the Cache Directory
			// --------------------------------------------------------------------------
			String cacheDir = getCacheDirectory();
			
			// --------------------------------------------------------------------------
			// Step 2. Create Cache Dir If Necessary
			// --------------------------------------------------------------------------
			File cache = new File(cacheDir);
			if (!cache.exists()) {
				// mkdir() creates only the last path element. This works because the parent is
				// either external storage or the app's files directory.
				retValue = cache.mkdir();
			}
		}
		catch (Exception ex) {
			MsvLog.e("WebCacheManager", "Exception = " + ex.getMessage());
			retValue = false;
		}
		return retValue;
	}

//	 _/_/_/     _/_/     _/     _/     _/_/     _/_/_/_/   _/_/_/     _/       
//	_/           _/     _/_/   _/   _/    _/  _/          _/    _/  _/   _/    
//	_/  _/_/_/   _/     _/ _/  _/  _/_/_/_/   _/_/_/     _/    _/ _/     _/   
//	_/    _/     _/     _/  _/_/  _/    _/        _/    _/    _/ _/     _/    
//	 _/_/_/    _/_/_/_/ _/   _/_/ _/    _/  _/_/_/      _/_/_/   _/     _/     
//	          ===============================================================================
//				Utility - Get Cache Directory
//	          ===============================================================================
	private static String getCacheDirectory() {
		// ---------------------------------------------------------------------------------
		// Step 1. Get The Current Context since that is needed, then obtain file directory
		// ---------------------------------------------------------------------------------
		String retValue = null;
		// This needs the application instance before any cache call, including the static
		// initializer that runs on first use of this class.
		Context ctxMain = FiosTVApplication.getInstance().getApplicationContext();
		
		try {
			File daDir = null;
				
			// -----------------------------------------------------------------------------
			// Step 2. Check the SD Card and determine if it's installed (this determines
			//  	   if we'll use the SD Card or internal storage to create our cache dir
			// -----------------------------------------------------------------------------
			boolean bSDInstalled = DownloadUtils.isSDCardInstalled();						
			// The location depends on whether the SD card is mounted at call time. If that changes
			// between calls, lookups go to a different directory than earlier writes.
			if (bSDInstalled) {
				daDir = Environment.getExternalStorageDirectory();
			}
			else {
				daDir = ctxMain.getFilesDir();
			}
			
			// -----------------------------------------------------------------------------
			// Step 3. Construct the Return Value
			// -----------------------------------------------------------------------------
			retValue = daDir.getAbsolutePath() + File.separator + CACHE_DIR;
		}
		catch (Exception ex) {
			MsvLog.e("WebCacheManager", "Exception = " + ex.getMessage());
			// On failure this returns null. Callers then build paths starting with "null/", which
			// resolve to no existing cache files.
			retValue = null;
		}
		return retValue;
	}

//	________________________________________________________________________________
	/*
	 * Opens a Meta Data Stream That Only Resolves the Web Cache Meta Data Class
	 */
	private static ObjectInputStream openMetadataStream(InputStream in) throws IOException {
		// This resolves only WebCacheMetadata by name. Any other class named in a .meta file is
		// rejected before it is loaded.
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!WebCacheMetadata.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in cache meta data");
				}
				return super.resolveClass(desc);
			}
		};
	}
}
