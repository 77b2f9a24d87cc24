/*
 * Wraps a stream with the source it came from, the cache ID it belongs to and a flag that callers
 * set once a refresh has been requested. The compiler picks the source from the declared type of
 * the constructor argument, and nothing changes it afterwards; only the refresh flag can change,
 * and only from false to true.
 */
package com.jalrotor.appcollection.mm.msv.data;

import java.io.FileInputStream;
import java.io.InputStream;

public class WebInputStream {
//	
//	 _/        _/_/     _/_/_/     _/_/_/_/_/      _/     _/       
//	_/     _/    _/   _/             _/          _/   _/    
//	_/    _/_/_/_/   _/               _/         _/     _/   
//	_/    _/    _/   _/               _/         _/    _/     
//	 _/_/ _/    _/     _/_/_/       _/     _/     _/_/ _/       
//		============================================================
//		Class Fields & Constants
//		============================================================
	public static final int WEB_STREAM_SOURCE_CACHE  		= 0;
	public static final int WEB_STREAM_SOURCE_NETWORK   	= 1;
	
	private InputStream m_inputStream;
	private int m_source;
	/**
	 * The URL's hashCode, which names the .meta/.data file pair; WebCacheManager.deleteCacheByID
	 * accepts it and ignores zero.
	 */
	private int m_cacheID;
	private boolean m_refreshPending 	= false;
	
	/*****************
	 * Class Members *
	 *****************/
	
//	 _/    _/ _/_/_/_/   _/_/_/  _/_/_/_/ _/     _/     _/_/ _/_/_/_/  _/       
//	_/    _/ _/       _/       _/   _/   _/_/   _/   _/    _/   _/      _/   _/    
//	_/ _/_/  _/_/_/   _/       _/   _/   _/ _/  _/   _/_/_/_/   _/     _/     _/   
//	_/    _/ _/       _/       _/   _/   _/  _/_/   _/    _/   _/     _/    _/    
//	 _/_/ _/ _/_/_/_/  _/_/_/ _/_/_/_/ _/   _/_/  _/    _/   _/     _/     _/     
//		============================================================
//		Mutators And Accessors
//		============================================================
	public WebInputStream(FileInputStream fileIn, int cacheID) {
		// A null argument declared as FileInputStream still selects this constructor, so
		// isUsingCache can return true while getInputStream returns null.
		m_inputStream 		  = fileIn;
		m_source 	  		  = WEB_STREAM_SOURCE_CACHE;
		m_cacheID			  = cacheID;
	}
	
	public WebInputStream(InputStream inStream, int cacheID) {
		m_inputStream         = inStream;
		m_source 	  		  = WEB_STREAM_SOURCE_NETWORK;
		m_cacheID			  = cacheID;
	}
	
	public int getSource() {
		return m_source;
	}
	
	public InputStream getInputStream() {
		return m_inputStream;
	}
	
	public boolean isUsingCache() {
		return WEB_STREAM_SOURCE_CACHE == m_source;
	}
	
	public boolean isRefreshPending() {
		return m_refreshPending;
	}
	
	public void flagAsRefreshPending() {
		m_refreshPending = true;
	}
	
	public int getCacheID() {
		return m_cacheID;
	}
}
