/*
 * Serves one client session of the phone-side remote service. Each public method turns a client
 * request into a SETP command on a SetpDevice, a read from the shared DataStore, or both. Every
 * result reaches the client only through postResponse or postEvent, which queue a reflective call
 * to sendResponse or sendEvent on the thread manager. Synchronous commands acquire the device
 * lock, send, post and release inside one method. Requests the set-top box answers later acquire
 * the lock, register a VzSetpDeviceEventsHandler and leave the lock held; the matching
 * on...Received callback posts the reply and releases it, while session flags and FIFO lists pair
 * each reply with its request.
 */
package com.vz.android.service.mira;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.telephony.TelephonyManager;

import com.pelvatix.wifios.kave.db.ChannelData;
import com.pelvatix.wifios.kave.db.DataStore;
import com.pelvatix.wifios.kave.db.WidgetData;
import com.pelvatix.wifios.kave.http.HttpConnection;
import com.pelvatix.wifios.kave.setp.Setp;
import com.pelvatix.wifios.kave.setp.SetpDevice;
import com.pelvatix.wifios.kave.setp.SetpWifiTransport;
import com.vz.android.service.mira.util.CategoryInfo;
import com.vz.android.service.mira.util.ChannelInfo;
import com.vz.android.service.mira.util.Utilities;
import com.vz.android.service.mira.util.VzMobileApplicationInfo;
import com.vz.android.service.mira.util.VzMobileRemoteLogger;
import com.vz.android.service.mira.util.WidgetInfo;

import dalvik.system.VMRuntime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VzMobileRemoteSession implements VzMobileRemoteWifiSession, VzMobileRemoteReturnCode  {
	private String sid = null;
	private VzMobileApplicationInfo info = null;
	private IVzMobileRemoteServiceCallback cbEvt = null; // event callback
	private VzMobileRemoteLogger log = IVzFiOSMobileRemoteService.log;
	/**
	 * Return values of clearDB: 0 when the table was cleared, 2 when DataStore reports failure.
	 */
	private static final int DB_CLEAR_SUCCESS = 0;
	private static final int DB_CLEAR_FAILURE = 2;
	/**
	 * Set by getAllChannel before asking the box for every channel; onChannelsReceived clears it
	 * after writing that reply to the all-channels table.
	 */
	private boolean allChannelsFlag = false;
	/**
	 * True while a two-part favorites fetch is in progress, routing onChannelsReceived into its
	 * favorites branch until the second reply has been posted.
	 */
	private boolean allFavoritesFlag = false;
	/**
	 * Copied from getTvFavorites; when true the merged favorites are written to the store, or
	 * table 4 is cleared when the merge comes back empty.
	 */
	private boolean addTvFabToPhoneFav = false;
	private boolean allWidgetsFlag = false;
	/**
	 * Holds the first favorites reply until the second one is merged into it; reset to null once
	 * the merged response is posted.
	 */
	private ArrayList<ChannelInfo> allFavList;
	/**
	 * True until the first of the two favorites replies is handled, which is how the handler tells
	 * the two replies apart.
	 */
	private boolean isFav1 = false;
	private DataStore dStore = null;
	/**
	 * Set by sendFiosTvInfoCommand when the next info reply must also be posted as a
	 * remote-and-context response.
	 */
	private boolean toSendContextInfoEvent = false;
	/**
	 * Pending markers used by sendContextInfo; a call marks the newest earlier entry false so
	 * overlapping calls send only one info command.
	 */
	private List<Boolean> lstContextInfoEvent = new ArrayList<Boolean>();
	/**
	 * One entry per info command sent as a direct TV-info request; onFiosTvInfoReceived pops the
	 * head to decide whether to post a CODE_TVINFO reply.
	 */
	private List<Boolean> lstContextInfoResponse = new ArrayList<Boolean>();
	/**
	 * Category ids of channel requests sent to the box, in send order; each reply removes the
	 * head, so replies must come back in the same order as the requests.
	 */
	private ArrayList<Integer> listChnCategory = new ArrayList<Integer>();
	/**
	 * One entry per pending channel-by-category request, pushed and popped together with
	 * listChnCategory; onChannelsReceived checks its size to know a category reply is due.
	 */
	private ArrayList<Boolean> chnByCategoryFlag = new ArrayList<Boolean>();
	/**
	 * Category ids of widget requests sent to the box, in send order; every widget reply, empty or
	 * not, removes the head.
	 */
	private ArrayList<Integer> listWidgetCategory = new ArrayList<Integer>();
	/**
	 * Category id 0 means every channel: reads for it use getAllChannels and writes for it go to
	 * the all-channels table.
	 */
	private static final int ALL_CHANNEL_CATEGORY_ID = 0;
	private static final String ALL_CHANNEL_CATEGORY_NAME = "All";
	private static final int ALL_WIDGET_CATEGORY_ID = 0;
	/**
	 * Fixed category ids and names the box is asked for as its two favorites lists; channel
	 * replies for ids 10 and 11 are never cached per category.
	 */
	private static final int FAVORITE1_CATEGORY_ID = 10;
	private static final String FAVORITE1_CATEGORY_NAME = "Favorites1";
	private static final int FAVORITE2_CATEGORY_ID = 11;
	private static final String FAVORITE2_CATEGORY_NAME = "Favorites2";
	/**
	 * Category id stamped on stored favorites; widget replies for id -1 or 0 are not written per
	 * category.
	 */
	private static final int MY_WIDGET_CATEGORY_ID = -1;
	/**
	 * Toggled by sendRequestEventCommand; while false, physical remote events from the box are
	 * dropped.
	 */
	private boolean isRegisteredForPhysicalRemoteEvent = false;

	/*
	 * @class VzMobileRemoteSession
	 * 		  constructor
	 */

	public VzMobileRemoteSession(String sid, VzMobileApplicationInfo info, IVzMobileRemoteServiceCallback cbEvt) {
		this.sid = sid;
		this.info = info;
		this.cbEvt = cbEvt;
		// The DataStore comes from the session manager, so every session reads and writes the same
		// cache.
		dStore = VzMobileRemoteSessionManager.getDataStore();
	}

	/*
	 * @method  sendEvent
	 */
	public void sendEvent(int eventId, boolean statusCode, List<String> eventdata) {
		// Runs inside a thread-manager job queued by postEvent; exceptions from the client
		// callback are swallowed so a failing client cannot break the job, and with no callback
		// the event is discarded.
		if (this.cbEvt != null) {
			try {
				this.cbEvt.onEvent(eventId, statusCode, eventdata);
			} catch (Exception e) {
			}
		}
	}


	/*
	 * @method  sendResponse
	 */
	public void sendResponse(int reqId, int userData, boolean statusCode, List<String> responseData) {
		// Runs inside a thread-manager job queued by postResponse; like sendEvent, callback
		// exceptions are swallowed and a null callback drops the response.
		if (this.cbEvt != null) {
			try {
				this.cbEvt.onResponse(reqId, userData, statusCode, responseData);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onWifiDisconnected(String guid) {
		List<String> eventData = new ArrayList<String>();
		eventData.add(guid);
		// The status flag is false to mark the lost connection; delivery to the client is
		// asynchronous through postEvent.
		postEvent(CODE_WIFIDISCONNECTED, false, eventData);
	}

	public void onStbDisconnected(String guid) {
		List<String> eventData = new ArrayList<String>();
		eventData.add(guid);
		postEvent(CODE_STBDISCONNECTED, false, eventData);
	}

	public void sendRemoteControlCommand(int reqId, SetpDevice mDevice, int cmdId) {
		log.debug("sendRemoteControlCommand: " + mDevice.ip);
		// The lock is held across sending and posting and released last; the synchronous commands
		// below follow the same acquire, send, post, release order.
		mDevice.acquireLock();
		boolean bRet = mDevice.sendTvRemoteCmd(cmdId);
		postResponse(reqId, CODE_REMOTECOMMAND, bRet, new ArrayList<String>());
		mDevice.releaseLock();
	}

	public void sendKeypadControlCommand(int reqId, SetpDevice mDevice, int cmdId) {
		mDevice.acquireLock();
		boolean bRet = mDevice.sendKeypadCmd(cmdId);
		postResponse(reqId, CODE_KEYPADCONTROL, bRet, new ArrayList<String>());
		mDevice.releaseLock();
	}

	public void displayImageOnTv(int reqId, SetpDevice mDevice, String imageFilePath, int scaleFactor){
		// The image is decoded and scaled before the lock is taken, so no device traffic waits on
		// it; a null result answers false without touching the device.
		byte arrByteImage[] = getImageBytesForTv(imageFilePath);
		if (arrByteImage != null) {
			mDevice.acquireLock();
			boolean bRet = mDevice.sendDisplayImageOnTvCmd(arrByteImage, scaleFactor);
			postResponse(reqId, CODE_DISPLAYIMAGE, bRet, new ArrayList<String>());
			mDevice.releaseLock();
		} else {
			postResponse(reqId, CODE_DISPLAYIMAGE, false, new ArrayList<String>());
		}
	}

	public void sendSlideshowControlCommand(int reqId, SetpDevice mDevice, int CmdId){
		mDevice.acquireLock();
		boolean bRet = mDevice.sendSlideshowCommand(CmdId);
		postResponse(reqId, CODE_SLIDESHOW, bRet, new ArrayList<String>());
		mDevice.releaseLock();
	}

	public VzMobileApplicationInfo getInfo() {
		return info;
	}


	public void searchControl(int reqId, SetpDevice mDevice, int flags, String searchKey) {
		// A null search key is answered false; otherwise the key is sent as bytes in the platform
		// default charset.
		if (searchKey != null) {
			mDevice.acquireLock();
			boolean bRet = mDevice.sendSearchCmd(flags, searchKey.getBytes());
			postResponse(reqId, CODE_SEARCHCONTROL, bRet, new ArrayList<String>());
			mDevice.releaseLock();
		} else {
			postResponse(reqId, CODE_SEARCHCONTROL, false, new ArrayList<String>());
		}
	}

	/**
	 * Decodes the file down-sampled, fits it inside a 704 by 480 box keeping its aspect ratio, and
	 * returns it re-encoded as PNG for .png paths or JPEG at quality 100 otherwise. Returns null
	 * when decoding or scaling fails; no bitmap outlives the call.
	 */
	public static byte[] getImageBytesForTv(final String imageFilepath)throws OutOfMemoryError{
		Bitmap bmParent = createInMemoryBitmap(imageFilepath);
		// Soft references, finalizers and a collection are forced around each large allocation to
		// free heap before the next bitmap is made.
		VMRuntime.getRuntime().gcSoftReferences();
		VMRuntime.getRuntime().runFinalizationSync();
		System.gc();

         if(bmParent==null)
        	 return null;

         float maxHeight = 480;
		 float maxWidth = 704;
		
		 // A positive value means the decoded image exceeds the box in that dimension.
		 int nparentHeight = bmParent.getHeight() - 480;
         int nparentWidth = bmParent.getWidth() - 704;

     	 //Calculating according to which dimension we should scale or we should scale equally from both
     	 if((nparentHeight >0) || (nparentWidth > 0)) 
     	 {
     		 // Each overflow is scaled into the other axis's units to pick the limiting side.
     		 // Example: 2000x500 gives 20*704/480 = 29.3 against 1296*480/704 = 883.6, so width
     		 // limits and height becomes 704*500/2000 = 176, giving 704x176. For 816x612, height
     		 // limits (193.6 against 76.4) and width becomes 480*816/612 = 640.
     		 boolean bFactorOfHeight = (((nparentHeight * maxWidth)/maxHeight) >= ((nparentWidth * maxHeight)/maxWidth));
     		 if(bFactorOfHeight == true) {
     			 maxWidth = (maxHeight * bmParent.getWidth())/bmParent.getHeight();
     		 }
     		 else {
     			 maxHeight = (maxWidth * bmParent.getHeight())/bmParent.getWidth();
     		 }
     	 }
     	 else {
     		 // An image that already fits keeps its size, so the scaling step below is skipped.
     		 maxHeight = bmParent.getHeight();
     		 maxWidth = bmParent.getWidth();
     	 }
     	 
		 if(bmParent.getWidth()==0|| bmParent.getHeight()==0)
			System.out.println("Zero Dimensions : " );
		 
		 //Initializing to integer as we cannot scale on decimal points
	     int nscaledWidth = (int)(maxWidth);
	     // Float sizes are truncated, and a size of 0 is raised to 1 below so the scale factors
	     // never become zero.
	     int nscaledHeight = (int)(maxHeight);
         
	     if(nscaledWidth == 0)
        	 nscaledWidth = 1;
         if(nscaledHeight == 0)
        	 nscaledHeight = 1;
         // No new bitmap is made when the target equals the source size.
         if((bmParent.getWidth() == nscaledWidth) && (bmParent.getHeight() == nscaledHeight)) 
         {
         }
         else
         {
 			Matrix mtx = new Matrix();
	        // Separate x and y factors; for 816x612 to 640x480 both come to about 0.784.
	        mtx.setScale(((float)nscaledWidth)/bmParent.getWidth(), ((float)nscaledHeight)/bmParent.getHeight());
	        Bitmap scaledBitmap = null;
	
	        boolean loadingError = false;
	        int scalingAttempts = 0;
	
	        // Only one scaling attempt is made; if it runs out of memory the result stays null
	        while (!loadingError) 
	        {
	        	if (scalingAttempts > 10)
	        	{
	        		bmParent.recycle();
	        		throw new OutOfMemoryError("tried loading image for "+scalingAttempts + " times");
	        	}
	        
	        	try {
	        		scaledBitmap = Bitmap.createBitmap(bmParent,0,0,bmParent.getWidth(),bmParent.getHeight(),mtx,false);
	            	// The source is recycled only after the scaled copy exists.
	            	bmParent.recycle();
	            } catch (OutOfMemoryError e) {
	           	   VMRuntime.getRuntime().gcSoftReferences();
	           	   VMRuntime.getRuntime().runFinalizationSync();
	     		   System.gc();
	            }
	        	scalingAttempts++;
	        	loadingError = true;
	        	}
	        bmParent = scaledBitmap;
        }
		   byte[] imageData=null;
		   VMRuntime.getRuntime().gcSoftReferences();
		   VMRuntime.getRuntime().runFinalizationSync();
		   System.gc();
         if(bmParent!=null)
         {
			 ByteArrayOutputStream stream = null;
			 try
				{
				 stream=new ByteArrayOutputStream();
				 // The extension test is case-insensitive; every other extension is encoded as
				 // JPEG.
				 if(imageFilepath.toLowerCase().endsWith(".png"))
					 bmParent.compress(Bitmap.CompressFormat.PNG, 100, stream);
				 else
				 bmParent.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				 imageData=stream.toByteArray();
				}
				catch ( Exception exo )
				{
					 System.out.println( "ThumbnailUtil: createBitmapforTV" + exo.getMessage());
				}
				finally
				{
					// Whichever bitmap reached this point is recycled, so the caller only ever
					// receives bytes.
					if(bmParent!=null)
		                bmParent.recycle();
					if ( stream != null )
						try
						{
							stream.close();
						}
						catch ( IOException e )
						{
							e.printStackTrace();
						}
				}
		}
         VMRuntime.getRuntime().gcSoftReferences();
         VMRuntime.getRuntime().runFinalizationSync();
         System.gc();
         return imageData;
	 }

	/**
	 * Returns the decoded bitmap turned upright per its EXIF tag and down-sampled by a power of
	 * two toward the 704 by 480 target, or null when the file cannot be decoded.
	 */
	private static Bitmap createInMemoryBitmap(final String imageFilepath){
		Bitmap bmParent = null;
		BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the dimensions into o.outWidth and o.outHeight, without
        // allocating pixels.
        o.inJustDecodeBounds = true;
        try {
		   bmParent=BitmapFactory.decodeFile(imageFilepath,o);
		}
		catch (Exception e)
		{
		}

        float maxHeight = 704;
		   float maxWidth = 480;
		   // orientation stays -1 when the tag is absent and becomes 0 when EXIF cannot be read;
		   // neither value triggers a rotation later.
		   int orientation=-1;
		   try{
			   ExifInterface exInterface = new ExifInterface(imageFilepath);
			   orientation = exInterface.getAttributeInt("Orientation", -1);
			   switch(orientation) {
			   // Photos stored sideways are measured against a 480 by 704 box so that after
			   // rotation they match the landscape box; every path here overwrites the initial
			   // values above.
			   case ExifInterface.ORIENTATION_ROTATE_90:
			   case ExifInterface.ORIENTATION_ROTATE_270:
				   maxWidth=480;
				   maxHeight = 704;
			   break;
			   case ExifInterface.ORIENTATION_NORMAL:
			   case ExifInterface.ORIENTATION_ROTATE_180:
				   default:
					   maxWidth=704;
					   maxHeight = 480;
			   }
		   }catch(IOException e){
			   e.printStackTrace();
			   maxWidth=704;
			   maxHeight = 480;
			   orientation = 0;
		   }

        int nparentHeight = o.outHeight - (int)maxHeight;
        int nparentWidth = o.outWidth - (int)maxWidth;

        //How much to scale the image
        float nscalefactorHeight=0,nscalefactorWidth=0;

       if(nparentHeight >0 || nparentWidth >0) {
               boolean bFactorOfHeight = (((nparentHeight*maxWidth)/maxHeight)>=((nparentWidth*maxHeight)/maxWidth));
        	   if(bFactorOfHeight == true) {
                    nscalefactorHeight = o.outHeight / maxHeight;
                    // inSampleSize becomes the largest power of two not above the ratio. Example:
                    // a 3264x2448 photo with a normal tag overflows both ways, height is chosen
                    // (2886.4 against 1745.5), 2448/480 = 5.1, floor(log2 5.1) = 2, so
                    // inSampleSize is 4 and the decode is 816x612.
                    o.inSampleSize = (int) Math.pow(2, Math.floor(Math.log(nscalefactorHeight) / Math.log(2)));
               }
		else {
        		   	nscalefactorWidth = o.outWidth / maxWidth;
               	   	o.inSampleSize = (int) Math.pow(2, Math.floor(Math.log(nscalefactorWidth) / Math.log(2)));
               }

        }
        o.inJustDecodeBounds = false;
		// Zero is left when no down-sampling was computed; it is set to 1 explicitly.
		if(o.inSampleSize == 0)
			o.inSampleSize = 1;
        try{
        try{
        // On OutOfMemoryError the heap is flushed and the decode retried once; a second failure
        // leaves bmParent as the null returned by the bounds-only pass.
        bmParent=BitmapFactory.decodeFile(imageFilepath,o);
        }catch(OutOfMemoryError e42){
        	VMRuntime.getRuntime().gcSoftReferences();
	        VMRuntime.getRuntime().runFinalizationSync();
	     	System.gc();
            try{
            bmParent=BitmapFactory.decodeFile(imageFilepath,o); //Retry to load
            }catch(OutOfMemoryError er)
            {
            }
        }
		   // Only the 90, 180 and 270 degree tags are applied; other orientation values leave the
		   // bitmap as decoded.
		   if(bmParent != null && (orientation==ExifInterface.ORIENTATION_ROTATE_90 || orientation==ExifInterface.ORIENTATION_ROTATE_180
			|| orientation==ExifInterface.ORIENTATION_ROTATE_270))
        {
               try {
                       int beforeRotateHeight=bmParent.getHeight();
                       int beforRotateWidth=bmParent.getWidth();
                       Matrix matrix = new Matrix();
                    int degree=0;
                    switch(orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree=180;
                                       matrix.postRotate(degree);
                                       break;

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree=90;
                            matrix.postRotate(degree);
                            break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                    	degree=270;
                            matrix.postRotate(degree);
                            break;

				}

                    // Filtering is on for the rotation; if the rotated copy cannot be allocated,
                    // the unrotated bitmap is returned.
                    Bitmap toRetBmp=Bitmap.createBitmap(bmParent,0,0,bmParent.getWidth(),bmParent.getHeight(),matrix,true);
                    bmParent.recycle();
                    bmParent=toRetBmp;

               }catch(OutOfMemoryError e) {
               }
             }

        }
        catch(Exception e)
        {
        	System.out.println("Exception in decoding bitmap "+bmParent+", Exception: "+e.getMessage());
        }

		return bmParent;
     }

	/**
	 * From the box the lock stays held until onChannelsReceived releases it. From the cache the
	 * reply is built here with getFromStb false, so no lock is taken or released, and a null cache
	 * gives an empty successful reply.
	 */
	public void getAllChannel(int reqId, SetpDevice mDevice, boolean getFromStb) {
		if (getFromStb == true) {
			mDevice.acquireLock();
			mDevice.registerEvents(new VzSetpDeviceEventsHandler(this, mDevice, reqId));
			allChannelsFlag = true;
			mDevice.sendChannelGetCommand((byte) 0, "All".getBytes());
		} else {
			ChannelData[] dbChaData = dStore.getAllChannels();
			if(dbChaData==null)
			{
				onChannelsReceived(reqId, 1, null, getFromStb, mDevice);
			}
			else 
			{
				ArrayList<ChannelInfo> chaList = new ArrayList<ChannelInfo>();
				chaList=getChannelInfoList(dbChaData);
				onChannelsReceived(reqId, 1, chaList, getFromStb, mDevice);
			}
		}
	}

	/*
	 * @method getChannelCategories
	 */


	public void getChannelCategories(int reqId, SetpDevice mDevice) {
		/*  To check DB if category Ids are present */
		CategoryInfo[] categoryData = dStore.getAllChannelCategories();
		// Cached categories are answered at once as id:name entries; otherwise the box is asked,
		// and onChannelCategoryReceived caches the answer and releases the lock.
		if(categoryData!=null&&categoryData.length>0)
		{
			ArrayList<String> outResponse = new ArrayList<String>();
			for (int i = 0; i < categoryData.length; i++) {
				outResponse.add(String.valueOf(categoryData[i].getId())
						+ ":" + categoryData[i].getName());
			}
			postResponse(reqId, CODE_CATEGORYINFO, true,
					outResponse);
		} else {
			mDevice.acquireLock();
			mDevice.registerEvents(new VzSetpDeviceEventsHandler(this, mDevice, reqId));
			mDevice.sendCategoryCommand((byte) 1);
		}
	}

	/*
	 * @method getChannelByCategories
	 */

	public void getChannelByCategories(int reqId, SetpDevice mDevice,CategoryInfo categoryInfo) {
		// A cache hit is answered with logoId:name:number:serviceId entries. A miss queues the
		// category before sending, so onChannelsReceived can store the reply under this id.
		log.debug("VzMobileRemoteSession :: getChannelByCategories() - category ID: "+ categoryInfo.getId());
		ChannelData[] chnData;
		if(categoryInfo.getId() == ALL_CHANNEL_CATEGORY_ID){
			chnData= dStore.getAllChannels();
			
		} else{
			chnData = dStore.getAllChannelsBasedOnCategory(categoryInfo.getId());
		}
		
		
		if(chnData !=null&&chnData.length>0)
		{
			ArrayList<String> outResponse = new ArrayList<String>();
			log.debug("VzMobileRemoteSession :: getChannelByCategories() - channel size: "+ chnData.length);
			for (int i = 0; i < chnData.length; i++) {
				outResponse.add(String.valueOf(chnData[i].getLogoId())
						+ ":" + chnData[i].getChannelName()+":"+chnData[i].getChannelNumber()+
						":"+chnData[i].getServiceId());
			}
			postResponse(reqId, CODE_ALLCHANNEL, true,
					outResponse);
		}else{
			// Both lists must be pushed together: onChannelsReceived pops the flag and
			// storeChannelBasedOnCategoriesToDB pops the id.
			chnByCategoryFlag.add(true);
		    listChnCategory.add((int) categoryInfo.getId());
		    mDevice.acquireLock();
			mDevice.registerEvents(new VzSetpDeviceEventsHandler(this, mDevice, reqId));
			byte categoryId = categoryInfo.getId();
			byte[] categoryName = categoryInfo.getName().getBytes();
			log.info("VzMobileRemoteSession :: getChannelByCategories() - no channel info --> call sendChannelGetCommand()");
			mDevice.sendChannelGetCommand(categoryId, categoryName);
		}
		
	}


	/*
	 * @method getTvFavorites
	 */
	public void getTvFavorites(int reqId, SetpDevice mDevice, boolean addTvFavToPhoneFav){
		// One lock and one handler cover both requests; onChannelsReceived releases the lock only
		// after the second reply.
		allFavoritesFlag = true;		
		addTvFabToPhoneFav = addTvFavToPhoneFav;
		mDevice.acquireLock();
		mDevice.registerEvents(new VzSetpDeviceEventsHandler(this, mDevice, reqId));
		isFav1 = true;
		// The two commands go out back to back and the first reply handled is taken as Favorites1,
		// so the box must answer in send order.
		mDevice.sendChannelGetCommand((byte)FAVORITE1_CATEGORY_ID, FAVORITE1_CATEGORY_NAME.getBytes());
		mDevice.sendChannelGetCommand((byte)FAVORITE2_CATEGORY_ID, FAVORITE2_CATEGORY_NAME.getBytes());
	}

	public void getPhoneFavorite(int reqId, int fromInd,int toInd )
	{
		// Served from the phone favorites store for the given index range, with no device traffic.
		List<String> lstResp = VzMobileRemotePhoneFavourites.getObject(VzMobileRemoteSessionManager.getDataStore()).getPhoneFavorite(fromInd,toInd);
		postResponse(reqId, CODE_FAVOURITE, true, lstResp);
	}
	
	public void deleteFromPhoneFavourites(int reqId, int ind)
	{
		VzMobileRemotePhoneFavourites phoneFav = VzMobileRemotePhoneFavourites.getObject(VzMobileRemoteSessionManager.getDataStore());
		log.debug("deleteFromPhoneFavourites called channelNumber :- "+ind);
		boolean toRet = phoneFav.deleteFromPhoneFavourites(ind);
		if(toRet)
			log.debug("toRet is true");
		else
			log.debug("toRet is false");
		postResponse(reqId, CODE_DELETEFROMPHONEFAV, toRet, new ArrayList<String>());
	}

	public void addToPhoneFavourites(int reqId, int ind)
	{
		VzMobileRemotePhoneFavourites phoneFav = VzMobileRemotePhoneFavourites.getObject(VzMobileRemoteSessionManager.getDataStore());

		boolean toRet = phoneFav.addToPhoneFavourites(ind);
		if(toRet)
			log.debug("toRet is true");
		else
			log.debug("toRet is false");
		postResponse(reqId, CODE_ADDTOPHONEFAV, toRet, new ArrayList<String>());
	}

	/**
	 * Converts database rows to ChannelInfo; channel number and service id are cast to short.
	 */
	private ArrayList<ChannelInfo> getChannelInfoList(ChannelData[] dbChaData)
	{
		ChannelInfo channelInfo = null;
		ArrayList<ChannelInfo> chanInfoList = new ArrayList<ChannelInfo>();
		int size = dbChaData.length;
		for (int i = 0; i < size; i++) {
			channelInfo = new ChannelInfo();
			channelInfo.name = dbChaData[i].getChannelName();
			channelInfo.number = (short)dbChaData[i].getChannelNumber();
			channelInfo.serviceId = (short)dbChaData[i].getServiceId();
			channelInfo.logoId = dbChaData[i].getLogoId();
			channelInfo.categoryId = dbChaData[i].getCategoryId();
			chanInfoList.add(channelInfo);
		}
		return chanInfoList;
	}
	public void sendKeyboardEventCommand(int reqId, SetpDevice mDevice,
			byte eventcode, byte modifier) {
		mDevice.acquireLock();
		boolean bRet = mDevice.sendKeyboardEventCommand(eventcode, modifier);
		postResponse(reqId, CODE_KEYBOARDEVENT, bRet, new ArrayList<String>());
		mDevice.releaseLock();
	}

	/**
	 * When no password is passed but a descriptive name is, the password stored for this device
	 * ip, logo id and name is used; with neither, null is sent.
	 */
	public void sendLaunchWidgetCommand(int reqId, SetpDevice mDevice,
			int logoId, String widgetName, String widgetDescriptiveName,
			String password) {
		mDevice.acquireLock();
		if (password == null || password.length() == 0) {
			if (widgetDescriptiveName != null && widgetDescriptiveName.length() != 0) {
				String widgetPassword = dStore.getWidgetPassword(mDevice.ip,
						logoId, widgetDescriptiveName);
				password = widgetPassword;
			} else {
				password = null;
			}
		}

		boolean bRet = mDevice.sendWidgetLaunchCmd(logoId, widgetName,
				widgetDescriptiveName, password);
		postResponse(reqId, CODE_LAUNCHWIDGET, bRet, new ArrayList<String>());
		mDevice.releaseLock();
	}

	/**
	 * The lock stays held until onFiosTvInfoReceived. A direct request queues true in
	 * lstContextInfoResponse, while a call from sendContextInfo sets toSendContextInfoEvent
	 * instead, which picks the reply code used later.
	 */
	public void sendFiosTvInfoCommand(int reqId, SetpDevice mDevice, boolean isCommandResponse) {
		mDevice.acquireLock();
		mDevice.registerEvents(new VzSetpDeviceEventsHandler(this, mDevice, reqId));
		if(isCommandResponse) {
			lstContextInfoResponse.add(true);
		}
		else {
			toSendContextInfoEvent = true;
		}
		mDevice.sendFiosTvInfoCmd();
	}

	/**
	 * The lock taken here is released in onFiosTvLaunchVODResponseReceived.
	 */
	public void sendFiosTvLaunchVODCommand(int reqId, SetpDevice mDevice, String assetId, String drmId) {
		mDevice.acquireLock();
		mDevice.registerEvents(new VzSetpDeviceEventsHandler(this, mDevice, reqId));
		mDevice.sendFiosTvLaunchVODCmd(assetId,drmId);
	}

	/**
	 * The lock taken here is released in onFiosTvLaunchDVRResponseReceived.
	 */
	public void sendFiosTvLaunchDVRCommand(int reqId, SetpDevice mDevice, String assetId, String drmId) {
		mDevice.acquireLock();
		mDevice.registerEvents(new VzSetpDeviceEventsHandler(this, mDevice, reqId));
		mDevice.sendFiosTvLaunchDVRCmd(assetId,drmId);
	}

	
	/**
	 * From the box, allWidgetsFlag makes onWidgetListReceived also store the full list with
	 * addAllWidgets; a cache miss asks the box without setting it. Every box query pushes the
	 * category id so its reply can be matched and stored.
	 */
	public void sendWidgetByCategoryCommand(int reqId, SetpDevice mDevice,int categoryId,boolean getFromStb)
	{
		if(getFromStb == true){
			allWidgetsFlag = true;									
			listWidgetCategory.add(categoryId);
			mDevice.acquireLock();
			mDevice.registerEvents(new VzSetpDeviceEventsHandler(this, mDevice, reqId));
			mDevice.sendGetWidgetByCateoryCommand(categoryId);
		} else{
			WidgetInfo[] widgetData;
			if(categoryId == ALL_WIDGET_CATEGORY_ID){
				widgetData= dStore.getAllWidgets();
			} else {
				widgetData = dStore.getAllWidgetsBasedOnCategory(categoryId);
			}
			
			if(widgetData !=null && widgetData.length > 0)
			{
				ArrayList<String> outResponse = new ArrayList<String>();
				for (int i = 0; i < widgetData.length; i++) {
					// Each entry is id:logoId:name:description:passwordFlag.
					outResponse.add(String.valueOf(widgetData[i].getId())
							+ ":" + String.valueOf(widgetData[i].getLogoId())
							+ ":"+ widgetData[i].getName()  + ":"+widgetData[i].getDescription()
							+":"+widgetData[i].getIsPassWordProtected());
				}
				postResponse(reqId, CODE_WIDGETLIST, true,outResponse);
			} else {
				listWidgetCategory.add(categoryId);
				mDevice.acquireLock();
				mDevice.registerEvents(new VzSetpDeviceEventsHandler(this, mDevice, reqId));
				mDevice.sendGetWidgetByCateoryCommand(categoryId);
			}
		}
	}

	
	public void sendWidgetsCategoryCommand(int reqId, SetpDevice mDevice)
	{
		// Cached widget categories are answered at once as id:name; otherwise
		// onWidgetCategoryListReceived caches the box's answer and releases the lock.
		CategoryInfo[] widgetCategoryData  = dStore.getAllWidgetCategories();
		if(widgetCategoryData!=null&&widgetCategoryData.length>0)
		{
			ArrayList<String> outResponse = new ArrayList<String>();
			for (int i = 0; i < widgetCategoryData.length; i++) {
				outResponse.add(String.valueOf(widgetCategoryData[i].getId())
						+ ":" + widgetCategoryData[i].getName());
			}
			postResponse(reqId, CODE_WIDGET_CATEGORYLIST, true,
					outResponse);
		}else {		
		mDevice.acquireLock();
		mDevice.registerEvents(new VzSetpDeviceEventsHandler(this, mDevice, reqId));
		mDevice.sendWidgetsCateoryCommand();
		}
	}

	/**
	 * Holds the lock for the whole request. "twitter" and "facebook", in any case, launch widget
	 * 1105 or 1208 with the stored profile, or answer "passreq" when none is stored; both answers
	 * carry status true. Any other text is looked up as a channel name and keyed in digit by
	 * digit.
	 */
	public void searchContent(int reqId, SetpDevice mDevice, String contentType) {
		mDevice.acquireLock();
		List<String> outResponse = new ArrayList<String>();
		if (contentType.equalsIgnoreCase("twitter")) {
			WidgetData mWidget = VzMobileRemoteSessionManager.getDataStore().getWidgetProfile(1105);
			if (mWidget == null){
				outResponse.add("widget:1105:twitter:passreq");
				postResponse(reqId, CODE_VOICECOMMAND, true, outResponse);
			}
			else {
				mDevice.sendWidgetLaunchCmd(1105, mWidget.getName(), mWidget.getUsername(), mWidget.getPassword());
				outResponse.add("widget:1105:twitter:success");
				postResponse(reqId, CODE_VOICECOMMAND, true, outResponse);
			}
		}
		else if (contentType.equalsIgnoreCase("facebook")) {
			WidgetData mWidget = VzMobileRemoteSessionManager.getDataStore().getWidgetProfile(1208);
			if (mWidget == null){
				outResponse.add("widget:1208:facebook:passreq");
				postResponse(reqId, CODE_VOICECOMMAND, true, outResponse);
			}
			else {
				mDevice.sendWidgetLaunchCmd(1208, mWidget.getName(), mWidget.getUsername(), mWidget.getPassword());
				outResponse.add("widget:1208:facebook:success");
				postResponse(reqId, CODE_VOICECOMMAND, true, outResponse);
			}
		}
		else {
			ChannelData mChannelData = VzMobileRemoteSessionManager.getDataStore().getChannelData(contentType);
			if (mChannelData != null) {
				int channelNumber = mChannelData.getChannelNumber();
				String strChannelNumber = Integer.toString(channelNumber);
				int len = strChannelNumber.length();
				// Pads to four key presses: channel 105 sends 43, then 34, 43, 38; channel 7 sends
				// three 43s, then 40. Digit d from 1 to 9 maps to 34 + d - 1 and digit 0 sends 43,
				// as the padding does; numbers longer than four digits get no padding.
				int i = 4 - len;
				for(;i > 0; i--) {
					mDevice.sendTvRemoteCmd(43);
				}
				for(i = 0; i < len; i++) {
					int digitId;
					digitId = Integer.parseInt(String.valueOf(strChannelNumber.charAt(i)));
					if (digitId == 0) {
						mDevice.sendTvRemoteCmd(43);
					}
					else {
						digitId = 34 + (digitId - 1);
						mDevice.sendTvRemoteCmd(digitId);
					}
				}
				outResponse.add("channel:" + channelNumber + ":" + contentType + ":success");
				postResponse(reqId, CODE_VOICECOMMAND, true, outResponse);
			}
			else {
				postResponse(reqId, CODE_VOICECOMMAND, false, new ArrayList<String>());
			}
		}
		mDevice.releaseLock();
	}

	/**
	 * Called by the event handler or by getAllChannel. In the favorites branch the first call only
	 * keeps its list; the second merges, posts CODE_FAVOURITE and releases the lock. Otherwise the
	 * list may be written to the all-channels table and to a pending category, then posted as
	 * CODE_ALLCHANNEL entries logoId:name:number:serviceId.
	 */
	public void onChannelsReceived(int reqId, int errorCode,ArrayList<ChannelInfo> chanList, boolean getFromStb, SetpDevice mDevice) {
		int size;
		ArrayList<String> outResponse = new ArrayList<String>();
		
		if(allFavoritesFlag)
		{
			log.info("VzMobileRemoteSession :: onChannelsReceived() =======> all Favorites");			
			if (chanList !=null && chanList.size() > 0) {
				log.info("VzMobileRemoteSession :: onChannelsReceived()  -- channel size: "+ chanList.size());
			}
			if(isFav1){
				isFav1 =false;				
				allFavList = chanList;
			}else{
					allFavList =  Utilities.merge(allFavList, chanList);					
					if(allFavList!=null&&allFavList.size()>0){
						for (int i = 0; i < allFavList.size(); i++) {
						ChannelInfo temp = allFavList.get(i);
						outResponse.add(String.valueOf(temp.logoId) + ":"
								+ temp.name + ":" + temp.number+":"+temp.serviceId);
						}
						if(addTvFabToPhoneFav){
							storeAllFavourites(allFavList);
						}
					}
					else{
						if(addTvFabToPhoneFav){
							// An empty merged list with addTvFabToPhoneFav set clears DataStore
							// table 4 instead of storing anything.
							clearDB(4);
						}
					}
					allFavoritesFlag = false;					
					allFavList = null;					
					postResponse(reqId, CODE_FAVOURITE, true, outResponse);
					mDevice.releaseLock();
				}
			log.info("VzMobileRemoteSession :: onChannelsReceived() <====== all Favorites");

		}else{
			log.info("VzMobileRemoteSession :: onChannelsReceived() =====> All channel / Channel By category");
			if (allChannelsFlag == true) {
				allChannelsFlag = false;
				log.info("VzMobileRemoteSession :: onChannelsReceived() ---> calling storeAllChannelsToDB");
				storeAllChannelsToDB(chanList);
			} 
			
			// Popping this flag here and the category id inside the store call keeps both FIFO
			// lists aligned.
			if(chnByCategoryFlag.size()>0)
			{
				chnByCategoryFlag.remove(0);
				log.info("VzMobileRemoteSession :: onChannelsReceived() ---> calling storeChannleBasedOnCategories");
				storeChannelBasedOnCategoriesToDB(chanList);
				
			}
			
			if (chanList != null && chanList.size() > 0) {
				size = chanList.size();
				for (int i = 0; i < size; i++) {
					ChannelInfo temp = chanList.get(i);
					outResponse.add(String.valueOf(temp.logoId) + ":"
							+ temp.name + ":" + temp.number+":"+temp.serviceId);
				}
			  }
			postResponse(reqId, CODE_ALLCHANNEL, true, outResponse);
			// Only the box path holds the lock; replies built from the cache never acquired it.
			if (getFromStb) {
				mDevice.releaseLock();
			}
			log.info("VzMobileRemoteSession :: onChannelsReceived() <===== All channel / Channel By category");

		}
	}
	
	public void onChannelCategoryReceived(int reqId, int errorCode, ArrayList<CategoryInfo> categoryInfoList, SetpDevice mDevice){
		log.debug("onChannelCategoryReceived:: channel category received======="+(categoryInfoList!=null ? categoryInfoList.size() : 0));
		ArrayList<String> outResponse = new ArrayList<String>();
		// Only a non-empty list is cached; an empty or null list still gets a successful, empty
		// reply and the lock is released.
		if(categoryInfoList!=null&&categoryInfoList.size()>0){
			dStore.addAllChannelCategories(categoryInfoList);
			for(int i=0;i<categoryInfoList.size();i++){
				CategoryInfo cat = categoryInfoList.get(i);
				outResponse.add(String.valueOf(cat.getId())+ ":"
						+ cat.getName());
			}
		}
		postResponse(reqId, CODE_CATEGORYINFO, true,outResponse);
		mDevice.releaseLock();
	}

	public void onWidgetListReceived(int reqId, ArrayList<WidgetInfo> widgetsList, SetpDevice mDevice){
		// Set only by a box query from sendWidgetByCategoryCommand, so the full list is stored
		// once per such request.
		if(allWidgetsFlag){
			allWidgetsFlag = false;
		    dStore.addAllWidgets(widgetsList);
		}
		ArrayList<String> outResponse = new ArrayList<String>();
		if(widgetsList!=null&&widgetsList.size()>0){
			storeWidgetsBasedOnCategoriesToDB(widgetsList);
			for(int i=0;i<widgetsList.size();i++){
				WidgetInfo widget  = widgetsList.get(i);
				outResponse.add(String.valueOf(widget.getId())
						+ ":" + String.valueOf(widget.getLogoId())
						+ ":" + widget.getName()+":"+widget.getDescription()+":"+widget.getIsPassWordProtected());
			}
		}
		else {
			// An empty reply still consumes its queued category id, keeping later replies matched
			// to their requests.
			listWidgetCategory.remove(0);
		}
		postResponse(reqId, CODE_WIDGETLIST, true,outResponse);
		mDevice.releaseLock();
	}
	
	/**
	 * Pops the category id for this reply, then tags each widget: taking the head, setting its
	 * category and appending it to the tail size times leaves the list in its original order.
	 * Lists for category -1 or 0 are not written.
	 */
	private void storeWidgetsBasedOnCategoriesToDB(ArrayList<WidgetInfo> widgetsList){
		
		int size = widgetsList.size();				
		int categoryId = listWidgetCategory.remove(0);		
		if(categoryId == MY_WIDGET_CATEGORY_ID || categoryId == ALL_CHANNEL_CATEGORY_ID)
			return;
		for (int i = 0; i < size; i++) {
			WidgetInfo temp = widgetsList.get(0);
			temp.setCategoryId(categoryId);
			widgetsList.remove(0);
			widgetsList.add(temp);
		}
		dStore.addWidgetBasedOnCategories(widgetsList);
		
	}
	
	public void onWidgetCategoryListReceived(int reqId, ArrayList<CategoryInfo> categoryInfoList, SetpDevice mDevice){
		log.debug("onWidgetCategoryListReceived:: widget category received======="+(categoryInfoList!=null ? categoryInfoList.size() : 0));
		ArrayList<String> outResponse = new ArrayList<String>();
		if(categoryInfoList!=null&&categoryInfoList.size()>0){
			dStore.addAllWidgetCategories(categoryInfoList);
			for(int i=0;i<categoryInfoList.size();i++){
				CategoryInfo cat = categoryInfoList.get(i);
				outResponse.add(String.valueOf(cat.getId())+ ":"
						+ cat.getName());
			}
		}
		postResponse(reqId, CODE_WIDGET_CATEGORYLIST, true,outResponse);
		mDevice.releaseLock();
	}
	
	/*
	 * @method storeAllChannelsToDB
	 */

	public void storeAllChannelsToDB(ArrayList<ChannelInfo> chanList) {
		// Rows are written with category 0, the all-channels id.
		int size = chanList.size();
		ChannelData[] data = new ChannelData[size];
		ChannelInfo channelInfo = null;
		ChannelData channelData = null;
		for (int i = 0; i < size; i++) {
			channelInfo = chanList.get(i);

			channelData = new ChannelData(channelInfo.getName(),
					channelInfo.getNumber(), channelInfo.serviceId, channelInfo.getLogoId(), 0);
			data[i] = channelData;
		}
		dStore.addAllChannels(data);
	}
	
	private void storeChannelBasedOnCategoriesToDB(ArrayList<ChannelInfo> chanList) {
		int size = chanList.size();				
		log.debug("VzMobileRemoteSession :: storeChannelBasedOnCategoriesToDB() -- Channel size: "+ size);
		ChannelData channelData = null;
		
			ChannelInfo channelInfo = null;
			ChannelData[] data = new ChannelData[size];
			// The id is popped before the favorites check, so skipped replies still consume their
			// queue entry.
			int categoryId = listChnCategory.remove(0);
			log.debug("VzMobileRemoteSession :: storeChannelBasedOnCategoriesToDB() - categoryId: "+categoryId);
			if(categoryId == FAVORITE1_CATEGORY_ID || categoryId == FAVORITE2_CATEGORY_ID)
				return;
			for (int i = 0; i < size; i++) {
				channelInfo = chanList.get(i);			
				channelData = new ChannelData(channelInfo.getName(),
						channelInfo.getNumber(), channelInfo.serviceId, channelInfo.getLogoId(), categoryId);
				data[i] = channelData;
			}
			// Category 0 goes to the all-channels table instead of the per-category one.
			if(categoryId == ALL_CHANNEL_CATEGORY_ID){
				log.info("VzMobileRemoteSession :: storeChannelBasedOnCategoriesToDB() --> calling addAllChannels");
				dStore.addAllChannels(data);
			} else {
				log.info("VzMobileRemoteSession :: storeChannelBasedOnCategoriesToDB() --> calling addChannelBasedOnCategories");
				dStore.addChannelBasedOnCategories(data);
			}
		}

	/*
	 * @method storeAllFavourites
	 */

	void storeAllFavourites(
			ArrayList<ChannelInfo> channelinfoList) {
		log.debug("====== all fav stored =============");
		int size = channelinfoList.size();
		ChannelData[] data = new ChannelData[size];
		ChannelInfo channelInfo = null;
		ChannelData channelData = null;
		for (int i = 0; i < size; i++) {
			channelInfo = channelinfoList.get(i);
			channelData = new ChannelData(channelInfo.getName(),
					channelInfo.getNumber(), channelInfo.serviceId, channelInfo.getLogoId(), MY_WIDGET_CATEGORY_ID);
			data[i] = channelData;
		}
		dStore.replaceAllFavorites(data);
		dStore.addChannelBasedOnCategories(data);
	}

	/**
	 * One reply can produce both outputs: a pending context event posts
	 * CODE_REMOTEANDCONTEXTCOMMAND, and a true head in lstContextInfoResponse posts CODE_TVINFO.
	 * The lock taken by sendFiosTvInfoCommand is released here.
	 */
	public void onFiosTvInfoReceived(int i, String infoText, SetpDevice mDevice) {
		List<String> strLstResponse = new LinkedList<String>();
		strLstResponse.add(infoText);
		if(toSendContextInfoEvent == true) {
			postResponse(i, CODE_REMOTEANDCONTEXTCOMMAND, true, strLstResponse);
			toSendContextInfoEvent = false;
		}
		if(lstContextInfoResponse.size() > 0){
			boolean isRespForContextInfoCommand = lstContextInfoResponse.remove(0);
			if(isRespForContextInfoCommand == true) {
				postResponse(i, CODE_TVINFO, true, strLstResponse);
			}
		}
		mDevice.releaseLock();
	}

	public void onFiosTvLaunchVODResponseReceived(int reqID, SetpDevice mDevice, short status){
		List<String> strLstResponse = new LinkedList<String>();
		// The text reports success only for status 2; the response status itself is always true.
		strLstResponse.add(status == 2 ? "VOD Response: Success" : "DVR Response: Failure");
		postResponse(reqID, CODE_LAUNCHVOD, true, strLstResponse);
		mDevice.releaseLock();
	}

	public void onFiosTvLaunchDVRResponseReceived(int reqID, SetpDevice mDevice, short status){
		List<String> strLstResponse = new LinkedList<String>();
		// Status 2 and 3 have their own texts; every other value is reported as file not found,
		// with response status true.
		strLstResponse.add(status == 2 ? "DVR Response: Success" : status == 3 ? "DVR Response: Recording Not Proper" : "DVR Response: File Not Found");
		postResponse(reqID, CODE_LAUNCHDVR, true, strLstResponse);
		mDevice.releaseLock();
	}

	public void onPhysicalRemoteEvent(int reqId, List<String> eventData){
		// Events are forwarded only after sendRequestEventCommand has been called with id 19.
		if(isRegisteredForPhysicalRemoteEvent)
			postEvent(CODE_PHYSICALREMOTEACTIVITYEVENT, true, eventData);
	}

	public int clearDB(int tableName)
	{
		boolean bRet = dStore.clearDbTable(tableName);
		if(bRet)
			return DB_CLEAR_SUCCESS;
		else
			return DB_CLEAR_FAILURE;
	}
	/**
	 * Synchronized on the session. Either flag registers the session id and phone number with the
	 * shared utility; both false unregisters. Any exception answers false.
	 */
	public synchronized void registerForCallEvents(int reqID, String phoneNumber, boolean registerForCallEvents, boolean registerForGetCommands, IVzMobileRemoteServiceInterface.Stub iface,Context context)
	{
		try
		{
			if(registerForCallEvents || registerForGetCommands)
			{
				IVzMobileRemoteServiceImpl.utility.register(sid,phoneNumber,registerForCallEvents,registerForGetCommands);
			}
			else
				IVzMobileRemoteServiceImpl.utility.unRegister(sid,phoneNumber, registerForCallEvents, registerForGetCommands);


			postResponse(reqID, CODE_REGISTERCALLEVENT, true, new ArrayList<String>());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			postResponse(reqID, CODE_REGISTERCALLEVENT, false, new ArrayList<String>());
		}
	}
	
			
	/**
	 * Builds packageDir/name.png and refuses names that resolve outside the package directory; any
	 * read failure returns null.
	 */
	public byte[] getSTBLogoData(String strFileName,Context context)
	{
		try
		{
			byte[] bytearr;
			File baseDir = new File("/data/data/"+context.getPackageName());
			File file = new File("/data/data/"+context.getPackageName()+"/"+strFileName+".png");
			if (!isInsideFolder(baseDir, file))
			{
				log.error("VzMobileRemoteSession: getSTBLogoData: Logo file is outside the application folder");
				return null;
			}
			InputStream  in =(InputStream) new FileInputStream (file);
			int size = in.available();
			bytearr = new byte[size];
			in.read(bytearr);
			in.close();
			return bytearr;

		}
		catch(Exception e)
		{
			log.error("VzMobileRemoteSession: getSTBLogoData: Exceeption while retreiving Logo Data");
		
		}
		return null;
	}
			
/********************* DB Access methods *********************** */
	public void saveWidgetProfileToDB(int reqId,SetpDevice mDevice,int widgetId,String widgetTitle,String acctNo, String pin)
	{

		// Widget ids must be positive and account and pin non-null; the profile is stored against
		// this device's ip.
		if(0 >= widgetId || acctNo == null || pin == null)
		{

			postResponse(reqId, CODE_SAVEWIDGETPROFILE, false, new ArrayList<String>());
			return;
		}
		boolean bRet = dStore.addWidgetProfile(mDevice.ip, widgetId,widgetTitle, acctNo, pin);
		postResponse(reqId, CODE_SAVEWIDGETPROFILE, bRet, new ArrayList<String>());
	}

	public void getWidgetProfileFromDB(int reqId,SetpDevice mDevice,int widgetId)
	{
		WidgetData widget= dStore.getWidgetProfile(widgetId);
		List<String> outResponse = new ArrayList<String>();
		// A missing profile gives a successful empty reply; otherwise one entry
		// id:name:username:password.
		if(widget!=null)
		{
				outResponse.add(String.valueOf(widget.getId())
						+ ":" +widget.getName()+ ":"
						+ widget.getUsername()+ ":"
						+ widget.getPassword());
		}
		postResponse(reqId, CODE_WIDGETPROFILE, true, outResponse);
	}
	
	
	public void sendDownloadLogoCommand(int reqId)
	{
		HttpConnection httpUtil = new HttpConnection();
		// Only the boolean outcome of the download is passed back to the client.
		boolean toRet = httpUtil.downLoadAllChannels();
		postResponse(reqId, CODE_DOWNLOADCHANNELSLOGO, toRet, new ArrayList<String>());
	}

	public void sendDeviceInfoCommand(int reqId, SetpDevice mDevice)
	{
		// No lock is taken here; this device's socket is handed to SetpWifiTransport before the
		// request is sent.
		mDevice.registerEvents(new VzSetpDeviceEventsHandler(this, mDevice, reqId));
		SetpWifiTransport.setSocket(mDevice.socket);
		mDevice.sendDeviceInfoRequestCmd();
	}

	public void sendTuneToChannelCommand(int reqId, SetpDevice mDevice,int channelNumber,String channelNameToTune)
	{
		mDevice.acquireLock();
		// The number keyed in comes from the stored channel found by name; the key sequence
		// matches searchContent's padding and digit mapping.
		ChannelData mChannelData = VzMobileRemoteSessionManager.getDataStore().getChannelData(channelNameToTune);
		if (mChannelData != null) {
			String strChannelNumber = Integer.toString(mChannelData.getChannelNumber());
			int len = strChannelNumber.length();
			int i = 4 - len;
			for(;i > 0; i--) {
				mDevice.sendTvRemoteCmd(43);
			}
			for(i = 0; i < len; i++) {
				int digitId;
				digitId = Integer.parseInt(String.valueOf(strChannelNumber.charAt(i)));
				if (digitId == 0) {
					mDevice.sendTvRemoteCmd(43);
				}
				else {
					digitId = 34 + (digitId - 1);
					mDevice.sendTvRemoteCmd(digitId);
				}
			}
			postResponse(reqId, CODE_TUNECHANNEL, true, new ArrayList<String>());

		}
		else 
			postResponse(reqId, CODE_TUNECHANNEL, false, new ArrayList<String>());
		mDevice.releaseLock();
	}
	
	public void sendDownloadFileCommand(int reqId, String url, String fileName, String target)
	{
		HttpConnection httpUtil = new HttpConnection();
		boolean toRet = httpUtil.downloadSingleLogo(url, fileName, target);
		postResponse(reqId, CODE_DOWNLOADFILE, toRet, new ArrayList<String>());
	}
			

	public void sendDeleteFileCommand(int reqId, String filePath,String type)
	{
		// Type "channel" or "widget", in any case, adds a C_ or W_ prefix; other types use the
		// name as given. Example: name 12 with type channel becomes packageDir/C_12.png.
		if(type.compareToIgnoreCase("channel") == 0)
		filePath = "C_"+filePath;
		else if(type.compareToIgnoreCase("widget") == 0)
		filePath = "W_"+filePath;
		String baseDir = "/data/data/"+IVzMobileRemoteServiceImpl.getContext().getPackageName();
		filePath = baseDir+File.separator+filePath+".png";
		// The && keeps the delete from running when the path resolves outside the package
		// directory.
		boolean toRet = isInsideFolder(new File(baseDir), new File(filePath))
				&& Utilities.deleteFileFromPhone(filePath);
		postResponse(reqId, CODE_DELETEFILE, toRet, new ArrayList<String>());
	}

	/**
	 * Canonical paths resolve ".." and links before the prefix test, and a separator is appended
	 * to the base so /data/data/app does not accept /data/data/app2/x. An IOException counts as
	 * outside.
	 */
	private static boolean isInsideFolder(File baseDir, File file)
	{
		try
		{
			String basePath = baseDir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	/**
	 * The lock is released before sendContextInfo because sendFiosTvInfoCommand acquires it again
	 * and holds it until the info reply arrives.
	 */
	public void sendRemoteControlWithContextCommand(int reqId, SetpDevice mDevice, int cmdId) {
		log.debug("sendRemoteControlCommandWithContext: " + mDevice.ip);
		mDevice.acquireLock();
		boolean bRet = mDevice.sendTvRemoteCmd(cmdId);
		mDevice.releaseLock();
		
		sendContextInfo(reqId, mDevice, bRet);
	}
	
	private void sendContextInfo(int reqId, SetpDevice mDevice, boolean bRet) {
		// Called one at a time, the list is empty on entry, so the added true is removed at once
		// and the info command is sent. When calls overlap, a later call marks the earlier pending
		// entry false, and that earlier call then only posts its plain response.
		if (lstContextInfoEvent.size() > 0) {
			lstContextInfoEvent.set(lstContextInfoEvent.size() - 1, false);
		}
		lstContextInfoEvent.add(true);
		boolean sendContextInfoCommand = lstContextInfoEvent.remove(0);
		if(sendContextInfoCommand == true) {		
			sendFiosTvInfoCommand(reqId, mDevice, false);
		}
		else {						
			postResponse(reqId, CODE_REMOTEANDCONTEXTCOMMAND, bRet, new ArrayList<String>());
		}
	}
	
	public void sendKeypadStateControlCommand(int reqId, SetpDevice mDevice, int cmdId){
		mDevice.acquireLock();
		boolean bRet = mDevice.sendKeypadStateCmd(cmdId);
		postResponse(reqId, CODE_KEYPADSTATECONTROL, bRet, new ArrayList<String>());
		mDevice.releaseLock();
	}
	public void deleteWidgetProfileFromDB(int reqId, SetpDevice mDevice, int widgetId){
		boolean bRet = dStore.deleteWidgetProfile(widgetId);
		postResponse(reqId, CODE_DELETEWIDGETPROFILE, bRet, new ArrayList<String>());
	}
	final String getSid() {
		return sid;
	}

	private String getPhoneNumber()
	{
		String num = "";
		try
		{
		TelephonyManager mTelephonyManager = 
		    ( TelephonyManager ) IVzMobileRemoteServiceImpl
		    .getContext()
		    .getSystemService( Context.TELEPHONY_SERVICE );
		int simType = mTelephonyManager.getPhoneType();
		if(simType==TelephonyManager.PHONE_TYPE_GSM) {
	     String phoneNumber = mTelephonyManager
	    		.getLine1Number();

	//using substring to get last 10 digits
	int len = phoneNumber.length();
	if(len>10)
		phoneNumber = phoneNumber.substring(len-10);

	return phoneNumber;
		}
		else {
			return mTelephonyManager.getLine1Number();
		}
		}
		catch(Exception e)
		{
			return "";
		}
	}
	
	public void sendRequestEventCommand(int reqId, SetpDevice mDevice, int eventId){
				
		// Id 19 turns forwarding of physical remote events on and 20 turns it off, before the
		// command is sent and whatever its result.
		if(eventId == 19)				
			isRegisteredForPhysicalRemoteEvent = true;													
		else if(eventId == 20)				
			isRegisteredForPhysicalRemoteEvent = false;				
		
		mDevice.acquireLock();
		mDevice.registerEvents(new VzSetpDeviceEventsHandler(this, mDevice, reqId));
		boolean bRet = mDevice.sendRequestEventCommand(eventId);
		postResponse(reqId, CODE_REQUESTEVENT, bRet, new ArrayList<String>());
		mDevice.releaseLock();
	}

	public void storeAppPin(int reqId, String pin){
		// The pin is stored and passed to Setp under a fixed user id rather than the phone's
		// number; the reply reflects only the database write.
		String phoneNo = "6666666666";
		boolean bRet = dStore.storeAppPin(phoneNo, pin);
		Setp.setUidAndPwd(phoneNo, pin);
		if(bRet)
			postResponse(reqId, CODE_STOREUSRIDANDPWD, true, new ArrayList<String>());
		else
			postResponse(reqId, CODE_STOREUSRIDANDPWD, false, new ArrayList<String>());
	}

	public boolean isAppPinAvailable(int reqId){
		String phoneNo = dStore.getUserNameFromDb();
		String pin = dStore.getAppPinFromDb();
		
		// Both a stored user name and a stored pin are required; the result is returned and also
		// posted.
		if(phoneNo != null && pin != null){
			postResponse(reqId, CODE_ISAPPPINAVAILABLE, true, new ArrayList<String>());
			return true;
		}
		else {
			postResponse(reqId, CODE_ISAPPPINAVAILABLE, false, new ArrayList<String>());
			return false;
		}
	}

	/* ------------------------------------------------------ *
	   							Dispatch Methods
	 * ------------------------------------------------------ */
	/*	Add/Queue the response into Thread Manager*/
	public void postResponse(int reqId, int userData,boolean statusCode, List<String> responseData)
	{
		// Without a thread manager the response is dropped. Otherwise the queued job later invokes
		// sendResponse through reflection, so callers return before the client hears anything; the
		// job carries a SetpDevice built from empty and null values.
		VzMobileRemoteThreadManager tm= VzMobileRemoteThreadManager.getObject();
		if (tm == null)
			return;
		Class clazz = VzMobileRemoteSession.class;
		try
		{
			Method mthd = clazz.getMethod("sendResponse", new Class[] {int.class, int.class,boolean.class, List.class });
			tm.process(new VzRemoteServiceThreadJob(reqId, this, new SetpDevice("","",null,null,-1,null,null), mthd, new Object[] { reqId, userData, statusCode, responseData }));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/*	Add/Queue the event into Thread Manager*/
	public void postEvent(int eventId, boolean statusCode, List<String> eventData)
	{
		// Events are queued like responses but with request id 0.
		VzMobileRemoteThreadManager tm= VzMobileRemoteThreadManager.getObject();
		if (tm == null)
			return;
		Class clazz = VzMobileRemoteSession.class;
		try
		{
			Method mthd = clazz.getMethod("sendEvent", new Class[] { int.class, boolean.class, List.class });
			tm.process(new VzRemoteServiceThreadJob(0,this, new SetpDevice("","",null,null,-1,null,null), mthd, new Object[] { eventId, statusCode, eventData }));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Connect notifications are ignored; only disconnects post events.
	 */
	@Override
	public void onWifiConnected(String guid) {
	}
}
