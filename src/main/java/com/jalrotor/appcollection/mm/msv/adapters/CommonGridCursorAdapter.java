/*
 * Binds cursor rows to grid tiles: a title and a Picasso-loaded poster, or a parental-control
 * placeholder for blocked rows. In library mode each tile also gets a purchase or download label
 * and live progress. Each tap captures that row's values into the adapter's request fields, then
 * opens a PIN dialog for blocked content, the offline player, or the details page. A passed PIN
 * marks the tapped position as unblocked and rebinds. Download progress flows from a DownloadItem
 * to a DownloadItemListener, which posts to a DownloadItemHandler; the handler updates the tile's
 * views only if they still show that content id. setOfflineMode should be called before rows bind,
 * because bindView reads mediaId only in offline mode.
 */
package com.jalrotor.appcollection.mm.msv.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.service.download.DownloadItem;
import com.jalrotor.appcollection.mm.service.download.DownloadListener;
import com.jalrotor.appcollection.mm.service.download.DownloadManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MediaLib;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.HDMIObserver;
import com.jalrotor.appcollection.utils.ui.HdmiActionUpdateListener;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.models.ContentDetail;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

public class CommonGridCursorAdapter extends CursorAdapter implements
		ParentalControlPinResponseListener, HdmiActionUpdateListener {
	private Context mContext = null;
	private boolean isMyLibrary = false;

	private MediaLib mediaLib = null;

	/**
	 * Decides whether bindView reads mediaId and whether showDetailsPage plays locally or opens
	 * the details page.
	 */
	private boolean isOfflineMode;
	
	/**
	 * downloadState and contentFileName are rewritten by setOtherMyLibraryDetails for each bound
	 * library row, then captured by that row's click listener. Outside library mode they keep -1
	 * and null.
	 */
	private int downloadState = -1;
	private String contentFileName = null;

	private String contentId;
	private String mediaId;
	private int titleIndex;
	/**
	 * Column indexes are looked up once from the constructor's cursor and reused on every bind. A
	 * missing column gives -1.
	 */
	private int contentIdIndex;
	private int mediaIdIndex;
	private int largeImgUrlIndex;
	private int contentTypeIndex;
	private int mPaaTypeIndex;
	private int purchaseTypeIndex;
	private int downloadStateIndex;
	private int contentFileNameIndex;
	private int purchaseType;
	private ParentalControlPinDialog pinDialog;
	/**
	 * Cursor position whose PIN was accepted. -1 means no position is unblocked.
	 */
	private int mUnblockedIndex = -1;
	private int mClickedItemIndex = -1;
	/**
	 * Request fields, filled by the tile click listener and read by showDetailsPage when it
	 * launches the details page.
	 */
	protected int mDownloadState;
	protected String mPaid;
	protected String mPid;
	protected String mContentTypeRequested;
	private String mTitle;
	protected String mContentIdRequested;
	protected String mContentFileName;
	protected double mUserRating = 0.0;
	private double userrating;
	private final LayoutInflater mInflater;
	/**
	 * Kept so that a repeated HDMI alert replaces the one already open instead of stacking on top
	 * of it.
	 */
	private Dialog hdmiAlertDialog;
	private DownloadManager m_downloadManager;

	public CommonGridCursorAdapter(Context context, Cursor c, MediaLib mediaLib, boolean isMyLib) {
		super(context, c);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		titleIndex = c.getColumnIndex("title");
		contentIdIndex = c.getColumnIndex("_id");
		// Offline mode is set after construction, so the index is always looked up
		mediaIdIndex = c.getColumnIndex("mediaId");
		largeImgUrlIndex = c.getColumnIndex("largeThumbnailURL");
		contentTypeIndex = c.getColumnIndex("contentType");
		mPaaTypeIndex = c.getColumnIndex("ratingMpaa");
		purchaseTypeIndex = c.getColumnIndex("purchaseType");
		downloadStateIndex = c.getColumnIndex("downloadState");
		contentFileNameIndex = c.getColumnIndex("contentfilename");
		m_downloadManager = DownloadManager.getInstance();

		isMyLibrary = isMyLib;
		this.mediaLib = mediaLib;
	}

	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		String imageUrl="";

		// With the proxy on, the proxy URL is prefixed to the stored thumbnail path. Otherwise the
		// path is used as is.
		if (FiOSEnvironment.IsProxyOn()) {
			imageUrl = FiosTVApplication.getInstance().getFiosEnvironment()
					.getProxyUrl()
					+ cursor.getString(largeImgUrlIndex);
		} else {
			imageUrl = cursor.getString(largeImgUrlIndex);
		}
		String mMpaaType = cursor.getString(mPaaTypeIndex);
		String contentType = cursor.getString(contentTypeIndex);
		boolean curreputUnblockedItem = true;
		boolean isBlocked = false;
		final int position = cursor.getPosition();
		// Only the position that passed the PIN skips the parental-control check. Every other row
		// is checked on each bind.
		if (position != mUnblockedIndex) {
			curreputUnblockedItem = false;
		}
		if (!curreputUnblockedItem) {
			isBlocked = ParentalControlHelper.isContentBlockedForOD(mMpaaType, mContext, 
					contentType);
		}
		contentId = cursor.getString(contentIdIndex);
		// pid, paid and userRating are looked up by column name on every bind, unlike the cached
		// indexes.
		final String pid = cursor.getString(cursor.getColumnIndex("pid"));
		final String paid = cursor.getString(cursor.getColumnIndex("paid"));
		
		final String title = cursor.getString(titleIndex);
		userrating = cursor.getDouble(cursor.getColumnIndex("userRating"));
		
		holder.id = contentId;

		// Outside offline mode mediaId keeps whatever value it held before.
		if(isOfflineMode) {
		mediaId = cursor.getString(mediaIdIndex);
		}

		if (isBlocked) {
			holder.icon.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
			holder.labelName.setText(mContext.getString(R.string.blocked_content));
		} else {
			holder.labelName.setText(title);
			// A null or invalid URL shows small_poster directly. A Picasso load failure only logs
			// the URL.
			if ((imageUrl == null) || !URLUtil.isValidUrl(imageUrl)) {				
				holder.icon.setImageResource(R.drawable.small_poster);
			} else {				
				final String posterUrl = imageUrl;
				Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.small_poster).into(holder.icon, new Callback() {
					
					@Override
					public void onSuccess() {
					}
					
					@Override
					public void onError() {
						String className = CommonGridCursorAdapter.class.getSimpleName();
						ImageLoadProblem imageLoadProblem = new ImageLoadProblem(posterUrl);
						MsvLog.e(className, imageLoadProblem);					
					}
				});							
			}			
		}

		if (isMyLibrary) {
			setOtherMyLibraryDetails(cursor, holder);
		}
		final boolean isBlockedContent = isBlocked;
		// The listener copies the adapter-wide values into its own fields at bind time. Those
		// fields are overwritten by every later bind, so without the copy a tap would use the
		// last-bound row's data.
		view.setOnClickListener(new View.OnClickListener() {
			int dState = downloadState;
			String mFileName = contentFileName;
			String contentItemId = contentId;
			String mediaItemId = mediaId;
			double urating = userrating;
			public void onClick(View v) {
				contentId = contentItemId;
				mediaId = mediaItemId;
				mContentIdRequested = contentId;
				mContentTypeRequested = contentType;
				mPid = pid;
				mPaid = paid;
				mContentFileName = mFileName;
				mDownloadState = dState;
				mClickedItemIndex = position;
				mTitle = title;
				mUserRating = urating;
				
		        // Tapping any position other than the unblocked one clears the unblock and
		        // rebinds. For example, with position 3 unblocked, tapping position 5 sets the
		        // index to -1, and tile 3 shows as blocked again.
		        if (mClickedItemIndex != mUnblockedIndex) {
		            resetUnblockedItemIndex();
		            notifyDataSetChanged();
		        }
		        
		        // The PIN dialog reports to this adapter. onPinValidationPass only unblocks the
		        // tile and rebinds, so the user must tap again to open it.
		        if (isBlockedContent) {
		            pinDialog = new ParentalControlPinDialog(mContext, CommonGridCursorAdapter.this, false);
		            pinDialog.showDialog(2);
		        } else {
		        	showDetailsPage(dState, mFileName, contentItemId, mediaItemId, mUserRating);
				}
			}
		});

		// Non-library tiles hide the purchase label and skip download tracking.
		if (!isMyLibrary) {

			holder.purchaseType.setVisibility(View.GONE);

			return;
		}

		// The recycled holder's previous listener is removed from this item before a new one is
		// attached. The id check in handleMessage ignores updates for a content id the view no
		// longer shows.
		DownloadItem item = m_downloadManager.getItemForContentId(contentId);
		if (item != null) {

				item.removeListener(holder.listener);
				holder.listener = new DownloadItemListener(new DownloadItemHandler(item, holder, this));
				item.addListener(holder.listener);
		} 
		// Every library tile is reset to plain title display. Progress appears on the next
		// download notification.
		holder.progressBar.setVisibility(View.GONE);
		holder.status2View.setVisibility(View.GONE);
		holder.labelName.setVisibility(View.VISIBLE);
	}
	
	private void setOtherMyLibraryDetails(Cursor cursor, ViewHolder holder){
		purchaseType = cursor.getInt(purchaseTypeIndex);
		downloadState = cursor.getInt(downloadStateIndex);
		contentFileName = cursor.getString(contentFileNameIndex);
		// Download state 4 or 2 shows "Downloaded", taking precedence over purchase type. Purchase
		// type 2 shows "Purchased" and 1 shows "Rental". Any other combination leaves the label as
		// the recycled view had it.
		if((downloadState == 4) || (downloadState == 2)) {
			holder.purchaseType.setVisibility(View.VISIBLE);
			holder.purchaseType.setText("Downloaded");	

		} else if(purchaseType == 2){
			holder.purchaseType.setVisibility(View.VISIBLE);
			holder.purchaseType.setText("Purchased");	

		} else  if(purchaseType == 1){
			holder.purchaseType.setVisibility(View.VISIBLE);	
			holder.purchaseType.setText("Rental");	
		}
	}
	
	protected void showDetailsPage(int dState, String mFileName, String contentItemId, String mediaItemId,double mUserRating ){

		// Offline, the HDMI observer is initialised first. If HDMI output is connected, the block
		// alert replaces playback.
		if (isOfflineMode) {
			HDMIObserver.getInstance(mContext).init();
			if (CommonUtils.getHdmiState()) {
				actionOnHdmiPlugged();
			} else {
				ContentDetail product = getProduct(contentItemId,mediaItemId);
				mediaLib.invokeMediaPlayer(product);
			}
		
		} else {
		// Online, state 4 or 2 with the file absent from external storage shows the "Sd Card
		// Removed" alert. That alert casts mContext to Activity.
		if (!DownloadUtils.CheckIfFileExists(mFileName, DownloadUtils
				.getExternalStoragePath())
				&& (4 == dState || 2 == dState)) {

			MsvLog.d("FiOS", "SD CARD is removed");
			CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT,
					null, "", "Sd Card Removed", 0,
					mContext.getString(R.string.btn_str_OK), "", "", false,
					false, (Activity) mContext);
		} else {
			// The details page is launched with the adapter's request fields set by the click
			// listener, not with this method's parameters.
			ActivityUtils
					.launchDetailsPage(mContext, mContentTypeRequested,
							mContentIdRequested, true, mPid, mPaid, null, null, false,
							mTitle, mUserRating);
		}
		}
	}
	
	/**
	 * Looks up the product by content id first and falls back to media id. Null is returned if
	 * neither matches.
	 */
	private ContentDetail getProduct(String contentItemId, String mediaItemId) {
		ContentDetail product  = MSVDatabaseAccessLayer.getInstance().getProductFromMyLibraryByContentId(contentItemId);
		if (product  == null){
			product = MSVDatabaseAccessLayer.getInstance().getProductFromMyLibraryByMediaId(mediaItemId);
		}
		return product;
	}

	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = mInflater;
		// Each new tile gets a ViewHolder stored as its tag. bindView casts that tag back.
		View view = inflater.inflate(R.layout.grid_item, null);

		ViewHolder holder = new ViewHolder();
		holder.labelName = (TextView) view.findViewById(R.id.tv_title);
		holder.icon = (ImageView) view.findViewById(R.id.iv_thumbnail);
		holder.purchaseType = (TextView) view.findViewById(R.id.purchase_type);
		holder.status2View = (TextView) view.findViewById(R.id.product_status2);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.video_download_progress);
		holder.view = view;
		holder.parentViewGroup = parent;

		view.setTag(holder);

		return view;
	}

	static class ViewHolder {

		TextView labelName = null;
        ImageView icon = null;
        TextView purchaseType;
        String id = null;
        TextView status2View;
        ProgressBar progressBar;
        View view = null;
        ViewGroup parentViewGroup = null;
        DownloadItemListener listener = null;

    }

	/**
	 * A static Handler that holds the adapter only through a WeakReference does not keep the
	 * adapter reachable while messages are queued.
	 */
	static class DownloadItemHandler extends Handler  {

		private DownloadItem m_item;
		private ViewHolder viewHolder;
		private final WeakReference<CommonGridCursorAdapter> referenceCommonGridCursorAdapter; 


		public DownloadItemHandler(DownloadItem item, ViewHolder holder,
				CommonGridCursorAdapter _adapter) {
			 this.m_item = item;
			 this.viewHolder = holder;
			 referenceCommonGridCursorAdapter = new WeakReference<CommonGridCursorAdapter>(_adapter);
		}

		@Override
		public void handleMessage(Message msg) {
			
			// Dropping the queued duplicates of message 0 collapses a burst of progress
			// notifications into one view update.
			removeMessages(0);
			// The view may have been recycled for another row, so only an item whose content id
			// matches the holder updates it.
			if(viewHolder.id != null){
				if (viewHolder.id.equals(m_item.getContentId())) // is same id
					update();
			}
		}

		public void update() {
			initProgressBar();
			initStatus();
			initIcon();
			initEst();
			viewHolder.view.invalidate();
		}

		/**
		 * Maps a state id to a button drawable and returns 0 for unknown states. State 6 also sets
		 * the label to "Paused".
		 */
		private int getIcon(int stateId){
			int ret;
			
            switch(stateId){
            case 1:
				ret = R.drawable.button_library_retry;
				break;
            case 2:
				ret = R.drawable.button_library_watch;
				break;
			case 6:
				if (200 != m_item.getErrorStatus()) {
					ret = R.drawable.button_library_retry;
				} else {
					ret = R.drawable.button_library_resume;
				}
            	viewHolder.purchaseType.setText("Paused");
				break;            
			case 4:
			case 7:
			case 8:
				ret = R.drawable.button_library_pause;
				break;
            case 5:
                if (m_item.getProgress() > 0 ) {
                	ret = R.drawable.button_library_resume;
                }else
                	ret = R.drawable.button_library_download;
                
                break;
            default:
                ret = 0;
                break;
            }
			return ret;	
		
		}

			
		private void initProgressBar(){
			if(m_item == null){
				return ;
			}
			viewHolder.labelName.setVisibility(View.VISIBLE) ;
			viewHolder.purchaseType.setVisibility(View.VISIBLE) ;
			// An error status other than 200 hides the progress views. State 2 shows "Downloaded".
			// Any other state hides the title and shows the bar, the percentage text and
			// "Downloading...".
			if (200 != m_item.getErrorStatus()) {
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.status2View.setVisibility(View.GONE);
                return;
            } else if (2 == m_item
                    .getStateID()) {
            	//if download completed, hide progress
            	viewHolder.progressBar.setVisibility(View.GONE);
            	viewHolder.status2View.setVisibility(View.GONE);
            	viewHolder.purchaseType.setText("Downloaded");
            }
            else{                       	
	            viewHolder.labelName.setVisibility(View.GONE) ;
	            viewHolder.purchaseType.setText("Downloading...");
	            viewHolder.progressBar.setVisibility(View.VISIBLE);
	            viewHolder.progressBar.setProgress(m_item.getProgress());
	            viewHolder.status2View.setVisibility(View.VISIBLE);
	            viewHolder.status2View.setText(getLeftStatusStr(m_item));
            }
            
		}
		private void initStatus() {  
			if(m_item == null){
				return ;
			}

			// The adapter may already be collected. While the state is 2, onDownloadComplete runs
			// on every update.
			if(referenceCommonGridCursorAdapter.get() != null ) {
				if (2 == m_item.getStateID()) {
					referenceCommonGridCursorAdapter.get().mediaLib.onDownloadComplete();
				}
			}
		}

		private void initIcon() {
			if(m_item == null){
				return ;
			}
			getIcon(m_item.getStateID());
			
		}
		
		private void initEst(){
			if(m_item == null){
				return ;
			}
		}
		
		private String getLeftStatusStr(DownloadItem item) {
            if (item == null) return null;
            
            String strTime = null;
			// States 4 to 8 build the progress number followed by a string resource. For example,
			// progress 42 gives "42" plus that text. Other states give null.
			switch (item.getStateID()) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                if(referenceCommonGridCursorAdapter.get() != null){
                    strTime =item.getProgress()+referenceCommonGridCursorAdapter.get().mContext.getString(R.string.IDS_DOWNLOAD_PROGRESS);
                }
                break;
            default:
                break;
            }			
			// A progress above 100 fails the download with error 205 and shows it as paused
			if(item.getProgress()>100){
				m_item.fail(205);
				viewHolder.status2View.setText("Paused");
				return "";
			}
            return strTime;
        }
		
	}
	
	private class DownloadItemListener implements DownloadListener{

		private DownloadItemHandler dHandler;

		public DownloadItemListener(DownloadItemHandler handler){
			this.dHandler = handler;
		}

		@Override
		public void progressNotification(DownloadItem item) {
			// Only states 3, 6 and 2 are logged. Every notification posts message 0.
			if(3 == item.getStateID()||
					6 == item.getStateID() || 
					2 == item.getStateID()){
				MsvLog.i("FiOS", "progressNotification::state="+item.getStateID());
			}
			
	        dHandler.sendEmptyMessage(0);
		}
		
	}

	@Override
	public void onPinValidationFail() {
		
	}

	@Override
	public void onPinValidationPass() {
		// Unblocks the position tapped before the PIN dialog and rebinds so it shows its real
		// content.
		mUnblockedIndex = mClickedItemIndex;
        notifyDataSetChanged();
	}

	public void setOfflineMode(boolean isOfflineMode) {
		this.isOfflineMode=isOfflineMode;
	}

	@Override
	public void actionOnHdmiPlugged() {
		showHdmiAlertDialog();
	}

	@Override
	public void actionOnHdmiUnplugged() {
		
	}
	/**
	 * Any visible HDMI alert is dismissed first. The message comes from the HDMI_TVOUT_BLOCK error
	 * object, falling back to msg_hdmi_blocked when that object or its message is empty.
	 */
	private void showHdmiAlertDialog() {
		// If alert dialog is already shown, dismiss it.
		if (hdmiAlertDialog != null && hdmiAlertDialog.isShowing()) {
			hdmiAlertDialog.dismiss();
			hdmiAlertDialog = null;
		}
		String errorMessage=null;
		FiosError error = AppUtils.getErrorObject("HDMI_TVOUT_BLOCK");
		if(error!=null) {
		errorMessage=error.getErrorMessage();
		} 
		if(TextUtils.isEmpty(errorMessage)) {
			errorMessage=mContext.getResources().getString(R.string.msg_hdmi_blocked);
		}
		
		FiOSAlertDialog.Builder alertDialogBuilder = new FiOSAlertDialog.Builder(mContext);
		alertDialogBuilder.setMessage(errorMessage);
		alertDialogBuilder.setPositiveButton(mContext.getString(R.string.btn_str_OK),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						hdmiAlertDialog.dismiss();
					}
				});

		hdmiAlertDialog = alertDialogBuilder.create();
		hdmiAlertDialog.show();
	}
	 /**
	  * Setting -1 puts every row back under the parental-control check on the next bind.
	  */
	 public void resetUnblockedItemIndex() {
	        mUnblockedIndex = -1;
	 }
	 
	public int getUnblockedItemIndex() {
		return mUnblockedIndex;
	}
}
