package com.cytetor.core.ui.presenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytetor.core.CytetorContentManager;
import com.cytetor.core.R;
import com.cytetor.core.data.ICytetorContentItem;
import com.cytetor.core.ui.ICytetorContentPresenter;
import com.cytetor.util.ImageHandler;
import com.cytetor.util.ImageManager;

import java.lang.ref.WeakReference;

/**
 * This provides an implementation of an {@link android.widget.Adapter} which
 * presents Cytetor content items in a grid.
 * When the last item is bound, the next page of the data source is requested.
 * This implementation of a Presenter provides the following features:
 * <ul>
 * <li> Image scaling
 * <li> Bookmark progress indication
 * <li> Unauthorized content overlay
 * <li> Integration with {@link com.cytetor.util.ImageManager}
 * </ul>
 */
public class CytetorGridPresenter extends BaseAdapter implements ICytetorContentPresenter,
		ImageHandler.OnImageLoadedListener
{
	private class ViewHolder
	{
        ImageView resultImage1;
        ImageView image1Downloading;
        TextView title1;
        TextView missingImageText;
        
        RelativeLayout disabledOverlay;
        
        ProgressBar progress;
        
        View missingImage;

		public ViewHolder(View v)
		{
        	resultImage1 = (ImageView) v.findViewById(R.id.result_image1);
        	disabledOverlay = (RelativeLayout) v.findViewById(R.id.unauthorized_overlay);
        	progress = (ProgressBar) v.findViewById(R.id.remaining_duration_bar);
        	title1 = (TextView) v.findViewById(R.id.result_title1);
        	missingImage = v.findViewById(R.id.missing_image);
        	image1Downloading = (ImageView) v.findViewById(R.id.image1_downloading);
        	missingImageText = (TextView) v.findViewById(R.id.missing_image_text);
		}
	};
	
	// List View Styling Properties
	protected int mColumnCount = 1;
	protected int mTopRowPadding = 0;
	protected int mImageType = ICytetorContentItem.IMAGE_TYPE_PORTRAIT;
	protected boolean mTitleVisible = true;
	protected int mImageWidth = 0, mImageHeight = 0;
	protected boolean mUseDP = true;
	protected int mMaxCount = 0;
	protected int mTextSizeUnit = -1;
	protected int mTextSize = -1;
	protected boolean mUseProgressBars = true;

	//Unauthorized content properties
	protected boolean mDisableUnauthorized = false;
	protected int mDisabledOverlayColor = 0x00000000;

	/**
	 * Held weakly so the adapter does not keep a finished activity alive; every use must handle
	 * get() returning null.
	 */
	protected WeakReference<Activity> mWeakActivity = null;
	/**
	 * Integer.MIN_VALUE marks that no content id has been assigned; the constructor always
	 * overwrites it.
	 */
	protected int mContentId = Integer.MIN_VALUE;	
		
	public CytetorGridPresenter(Activity activity, int contentId)
	{
		// Fails fast on null, because a weak reference to null would make every later inflate
		// return no view.
		if(activity == null) throw new NullPointerException("Activity cannot be null");
		mWeakActivity = new WeakReference<Activity>(activity);
		mContentId = contentId;
		
	}
	
	/**
	 * Used to reset the activity
	 * @param activity
	 */
	public void resetActivity(Activity activity)
	{
		if(activity == null) throw new NullPointerException("Activity cannot be null");
		mWeakActivity = new WeakReference<Activity>(activity);
		
	}
	
	/**
	 * Can be used to add padding to the top row of the grid view if header objects need to be visible.
	 * Count is the total number of header items that need to be accounted for.
	 * @param padding
	 * @param count
	 */
	public void setTopRowPadding(int padding, int count)
	{
		// The count is the number of leading positions that make up the top row, so it doubles as
		// the column count used in getView.
		mColumnCount = count;
		mTopRowPadding = padding;
		notifyDataSetChanged();
		
	}
	
	/**
	 * Can be used to limit the number of visible items in the grid view
	 * @param count
	 */
	public void setMaxItemCount(int count)
	{
		mMaxCount = count;
		
	}
	
	/**
	 * Method to return the number of buckets of information
	 */
	public int getCount() 
	{
		// mMaxCount of zero or less means no limit; otherwise the count is capped, e.g. a limit of
		// 10 over 25 items shows 10.
		if(mMaxCount > 0) return Math.min(mMaxCount, CytetorContentManager.getInstance().getItemCount(mContentId));
		return CytetorContentManager.getInstance().getItemCount(mContentId);
	}

	/**
	 * Method to return the data item at the given position
	 */
	public Object getItem(int position) 
	{
		return CytetorContentManager.getInstance().getItemAt(position, mContentId);
	}

	/**
	 * Method to return the id of the item at the given position
	 */
	public long getItemId(int position) 
	{
		// Every item reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		ViewHolder holder;

		if (convertView == null) 
		{
		    // Get an instance of LayoutInflater
			Activity activity = mWeakActivity.get();
			// When the activity has been collected there is nothing to inflate with, and the
			// adapter returns null instead of a view.
			if(activity == null) return null;
			
		    LayoutInflater inflater = LayoutInflater.from(activity);

		    // Inflate the result_item_grid XML into a view
		    view = inflater.inflate(R.layout.result_item_grid,  null);
		    
		    // Construct the backing holder class
		    holder = new ViewHolder(view);
		    
		    // Tag our constructed view with the holder. This will allow future binding calls to skip the view lookup
		    view.setTag(holder);
		}
		else
		{
			// Retrieve the holder object and bind to the new view.
			holder = (ViewHolder) view.getTag();

		}
		
		// Only positions in the first row get the top padding; others are reset to zero because
		// recycled views may still carry it.
		if(position < mColumnCount && mTopRowPadding != 0) view.setPadding(0, mTopRowPadding, 0, 0);
		else view.setPadding(0, 0, 0, 0);
		
		// Hidden first so a recycled view never shows the previous item's bookmark when progress
		// bars are turned off.
		holder.progress.setVisibility(View.GONE);	
		holder.title1.setVisibility((mTitleVisible ? View.VISIBLE : View.GONE));
		
		//Make sure we use the user-set image size
		if(mImageWidth != 0 && mImageHeight != 0)
		{
			int widthPixels = mImageWidth;
			int heightPixels = mImageHeight;
			
			//if dp was set, then we need to convert to px
			if(mUseDP)
			{
				// dp are converted with the screen density, e.g. 100dp at density 1.5 gives 150px.
				// Unlike the inflate branch, the activity is not null-checked here.
				final float scale = mWeakActivity.get().getResources().getDisplayMetrics().density;
				widthPixels = Math.round(mImageWidth * scale);
				heightPixels = Math.round(mImageHeight * scale);
			}
			
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(widthPixels, heightPixels);
			holder.resultImage1.setLayoutParams(imageParams);
			holder.resultImage1.setAdjustViewBounds(false);
			holder.resultImage1.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.image1Downloading.setLayoutParams(imageParams);
			holder.image1Downloading.setAdjustViewBounds(false);
			holder.image1Downloading.setScaleType(ImageView.ScaleType.FIT_XY);
			
			//also update the missing image view's size
			holder.missingImage.setLayoutParams(imageParams);
			
			//Wrap the progress bar to the image width and put it at the bottom of its parent
			RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(holder.progress.getLayoutParams());
			// Copies the existing progress params and only overrides the width, so the bar spans
			// exactly the image width.
			progressParams.width = widthPixels;
			progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			holder.progress.setLayoutParams(progressParams);
		}
		ICytetorContentItem item = CytetorContentManager.getInstance().getItemAt(position, mContentId);
		
		if(mUseProgressBars)
		{
			// A bookmark of zero means the item was never started, so no bar is shown.
			if(item.getBookmark() == 0) holder.progress.setVisibility(View.GONE);
			else
			{
				// The duration is truncated to int so it can serve as the bar's maximum, with the
				// bookmark as the position within it.
				holder.progress.setMax((int)item.getDuration());
				holder.progress.setProgress(item.getBookmark());
				holder.progress.setVisibility(View.VISIBLE);
			}
		}
			
		holder.missingImageText.setText(item.getTitle());
		// -1 is the marker for "not set", leaving the layout's text size in place.
		if(mTextSize != -1) holder.missingImageText.setTextSize(mTextSizeUnit, mTextSize);
		
		//Always Clear the image
		holder.resultImage1.setImageBitmap(null);
		
		//Set up the title
		holder.title1.setText(item.getTitle());
		
		//Get the URL for the item
		String imgUrl = item.getImageForImageType(mImageType);

		if(imgUrl != null && !imgUrl.equals(""))
		{
			//Retrieve the Image For This Item
			ImageHandler handler = new ImageHandler(holder.resultImage1, this);
			// The position is passed as the view id, presumably so the image loader can match a
			// result to the row it was requested for.
			handler.setViewId(position);
			handler.setUrl(imgUrl);
			
			//If the resource is currently in the ImageManager cache, screen elements can be layed out and set now
			if(ImageManager.getInstance().getImage(handler)) handler.setBitmap();
			else
			{
				//Otherwise, hide the image until the download completes and request it from the ImageManager
				handler.getImageView().setVisibility(View.INVISIBLE);
				// The view stays invisible until onSuccess calls setBitmap on the handler.
				ImageManager.getInstance().requestImage(handler);				
			}		
		}
		else
		{
			//No image for this item, clear the image
			holder.resultImage1.setImageBitmap(null);
			
		}
		
		//Toggle the disabled overlay if authorization status is false
		if(item.getIsAuthorized() == false && mDisableUnauthorized) 
		{
			// The overlay is only shown when the item is unauthorized and the feature is on;
			// otherwise it is hidden so recycled views do not keep it.
			holder.disabledOverlay.setBackgroundColor(mDisabledOverlayColor);
			holder.disabledOverlay.setVisibility(View.VISIBLE);
		}
		else holder.disabledOverlay.setVisibility(View.GONE);
		
		//Check whether we are binding the last item, and if so, ask the DataSource if it has any more items to show
		if(position == getCount() - 1) CytetorContentManager.getInstance().requestsNextDataSourcePage(parent.getContext(), mContentId);
		
		return view;
	}
	
	@Override
	public void setContentId(int contentId)
	{
		mContentId = contentId;
		
	}
	
	@Override
	public int getContentId()
	{
		return mContentId;
		
	}
	
	@Override
	public void notifyDataUpdated()
	{
		Activity activity = mWeakActivity.get();
		if(activity == null) return;
		activity.runOnUiThread(new Runnable() 
		{
            public void run() {
    			// notifyDataSetChanged must run on the UI thread, and the data update may come
    			// from another thread.
    			notifyDataSetChanged();
            }
        });  
		
	}
	
	@Override
	public void onSuccess(ImageHandler handler) 
	{
		handler.setBitmap();
		
	}

	@Override
	public void onFailure(ImageHandler handler) 
	{
		// A failed download leaves the image cleared and invisible.
		return;
		
	}
	
	/**
	 * Sets the which image type the individual images should represent.
	 * Defaults to 2
	 */
	@Override
	public void setImageType(int imageType) 
	{
		mImageType = imageType;
	}
	
	/**
	 * Sets whether or to show the title/subtitle fields.  Defaults to true
	 * @param visible
	 */
	public void setTitleVisibility(boolean visible)
	{
		mTitleVisible = visible;
		
	}
	
	/**
	 * Allows for custom setting of the image size
	 * @param width
	 * @param height
	 * @param useDP: if true, then the input width and height are scaled 
	 * to the current pixel density of the device
	 */
	public void setImageSize(int width, int height, boolean useDP)
	{
		// Both width and height must be non-zero for the custom size to be applied in getView.
		mImageWidth = width;
		mImageHeight = height;
		mUseDP = useDP;
		
	}
	
	public void setMissingImageTextSize(int unit, int size)
	{
		mTextSizeUnit = unit;
		mTextSize = size;
		
	}
	
	public void useProgressBars(boolean useProgressBars)
	{
		mUseProgressBars = useProgressBars;
		
	}
	
	/**
	 * Allows the option to set the disabled overlay on items which are not authorized
	 * @param disable
	 */
	public void setDisableUnauthorized(boolean disable)
	{
		mDisableUnauthorized = disable;
		
	}
	
	/**
	 * Allows options to customize the disabled overlay on items which are not authorized
	 * @param color
	 */
	public void setDisabledOverlayColor(int color)
	{
		mDisabledOverlayColor = color;
		
	}
	
}
