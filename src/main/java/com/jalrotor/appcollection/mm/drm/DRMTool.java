package com.jalrotor.appcollection.mm.drm;

import android.content.IntentFilter;

import com.jalrotor.appcollection.mm.drm.sm.MSCPlayReceiver;
import com.jalrotor.appcollection.mm.drm.sm.SMBookmarkReceiver;
import com.jalrotor.appcollection.mm.drm.sm.VOReceiver;

/**
 * The tool class to manage DRM related receivers/intentFilters.
 * DRMTool is a singleton holding one instance of each receiver together
 * with its intent filter, so they can be accessed from everywhere.
 * 
 */

public class DRMTool {
    private static DRMTool drmTool = null;
    /**
     * The receivers are created once with the singleton, so registering and unregistering always
     * use the same objects.
     */
    private SMBookmarkReceiver bookmarkReceiver = new SMBookmarkReceiver();
    // Action of intent for bookmark info
    private static final String bookmarkFilterAction = "SMBOOKMARK"; 
    private IntentFilter bookmarkFilter = new IntentFilter(bookmarkFilterAction);

    private MSCPlayReceiver mscPlayReceiver = new MSCPlayReceiver();
    // Action of intent for the MSC player
    private static final String mscPlayerFilterAction = "mmi.Player"; 
    private IntentFilter mscPlayFilter = new IntentFilter(mscPlayerFilterAction);

    private VOReceiver hlsPlayReceiver = new VOReceiver();
    // Action of intent to get to HLS Play info 
    private static final String hlsPlayerFilterAction = "SMVIDEOINFO"; 
    private IntentFilter hlsPlayFilter = new IntentFilter(hlsPlayerFilterAction);
    
    private DRMTool(){
	
    }
    
    public SMBookmarkReceiver getBookMarkReceiver() {
	 return bookmarkReceiver;
    }
    

    public IntentFilter getBookMarkIntentFilter() {
	return bookmarkFilter;
    }
    

    public MSCPlayReceiver getMSCPlayReceiver() {
	return mscPlayReceiver;
    }
    

    public IntentFilter getMSCPlayIntentFilter() {
	return mscPlayFilter;
    }
    

    public VOReceiver getHLSPlayReceiver() {
	return hlsPlayReceiver;
    }
    

    public IntentFilter getHLSPlayIntentFilter() {
	return hlsPlayFilter;
    }
    
    /**
     * Lazy creation without synchronization, so calls from more than one thread can build more
     * than one instance; call it from a single thread, such as the main thread.
     */
    public static DRMTool getDRMTool(){
	if ( drmTool == null )
	    drmTool = new DRMTool();
	return drmTool;
    }
}
