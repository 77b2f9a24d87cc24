/*
 * Pairs a stream with a cache status, as WebCacheManager.getWebCacheObjectForURL builds it after
 * checking a URL's metadata. Each constructor wraps the stream in a WebInputStream, and which
 * constructor runs decides whether that wrapper reports a cache or a network source.
 */
package com.jalrotor.appcollection.mm.msv.data;

import java.io.FileInputStream;
import java.io.InputStream;

public class WebCacheObject  {
//	 _/        _/_/     _/_/_/     _/_/_/_/_/      _/     _/       
//	_/     _/    _/   _/             _/          _/   _/    
//	_/    _/_/_/_/   _/               _/         _/     _/   
//	_/    _/    _/   _/               _/         _/    _/     
//	 _/_/ _/    _/     _/_/_/       _/     _/     _/_/ _/       
//		============================================================
//		Class Fields
//		============================================================
	private WebInputStream  m_inputStream;
	/**
	 * Holds one of WebCacheManager's WEBCACHE_STATUS_ constants; under UNINITIALIZED the stream
	 * may be null, because the manager only opens the data file when both cache files exist and
	 * are non-empty.
	 */
	private int 			m_status;

		
//	 _/    _/ _/_/_/_/   _/_/_/  _/_/_/_/ _/     _/     _/_/ _/_/_/_/  _/       
//	_/    _/ _/       _/       _/   _/   _/_/   _/   _/    _/   _/      _/   _/    
//	_/ _/_/  _/_/_/   _/       _/   _/   _/ _/  _/   _/_/_/_/   _/     _/     _/   
//	_/    _/ _/       _/       _/   _/   _/  _/_/   _/    _/   _/     _/    _/    
//	 _/_/ _/ _/_/_/_/  _/_/_/ _/_/_/_/ _/   _/_/  _/    _/   _/     _/     _/     
//		============================================================
//		Mutators And Accessors
//		============================================================
	public WebCacheObject(InputStream inStream, int status, int cacheID) {
		// The declared type InputStream selects the network WebInputStream constructor, so even a
		// FileInputStream passed in through this overload is marked as a network source.
		m_inputStream = new WebInputStream(inStream, cacheID);
		m_status   	  = status;
	}
	
	public WebCacheObject(FileInputStream fileIn, int status, int cacheID) {
		m_inputStream = new WebInputStream(fileIn, cacheID);
		m_status  	   = status;
	}
	
	public WebInputStream getWebInputStream() {
		return m_inputStream;
	}
	
	public int getCacheStatus() {
		return m_status;
	}
}
