package com.cytetor.core.ui.presenter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytetor.core.CytetorContentManager;
import com.cytetor.core.R;
import com.cytetor.core.data.ICytetorContentItem;
import com.cytetor.core.holders.HorizontalScrollHolder;
import com.cytetor.core.ui.ICytetorContentPresenter;
import com.cytetor.util.ImageHandler;
import com.cytetor.util.ImageManager;

import java.lang.ref.WeakReference;

/**
 * This provides an implementation of an {@link android.widget.Adapter} which
 * presents Cytetor content items in a horizontally scrolling row.
 * This implementation of a Presenter provides the following features:
 * <ul>
 * <li> Image scaling
 * <li> Lock and at-home indicators
 * <li> Unauthorized content overlay
 * <li> Integration with {@link com.cytetor.util.ImageManager}
 * </ul>
 */
public class CytetorHorizontalScrollPresenter extends BaseAdapter implements ICytetorContentPresenter, ImageHandler.OnImageLoadedListener
{
	protected WeakReference<Activity> mWeakActivity = null;
	/**
	 * -1 marks that no content id has been assigned; the constructor always overwrites it.
	 */
	protected int mContentId = -1;
	
	protected int mImageType = ICytetorContentItem.IMAGE_TYPE_PORTRAIT;
	protected int mMaxCount = 0;
	protected int mImageWidth = 0;
	protected int mImageHeight = 0;
	
	protected boolean mUseDP = true;
	
	protected int mTextSizeUnit = -1;
	protected int mTextSize = -1;
	
	protected boolean mDisableUnauthorized = false;
	protected int mDisabledOverlayColor = 0x00000000;
	
	/**
	 * Default Constructor
	 * @param activity
	 * @param contentId
	 */
	public CytetorHorizontalScrollPresenter(Activity activity, int contentId)
	{
		mContentId = contentId;
		// Unlike the other presenters, a null activity is not rejected here, so getView would then
		// fail while inflating.
		mWeakActivity = new WeakReference<Activity>(activity);
		
	}
	
	/**
	 * Can be used to limit the maximum number of items displayed 
	 * @param max
	 */
	public void setMaxItemCount(int max)
	{
		mMaxCount = max;
		
	}
	
	/**
	 * Method to return the number of buckets of information
	 */
	public int getCount() 
	{
		// mMaxCount of zero or less means no limit.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater li;
		HorizontalScrollHolder h = null;
		// The inflater is obtained on every call, even when a recycled view is reused.
		li = LayoutInflater.from(mWeakActivity.get());
		if(convertView == null)
		{
			
			convertView = li.inflate(R.layout.horizontal_scroll_item, null);
			h = new HorizontalScrollHolder();
			// The holder records the position it is currently bound to and is updated on every
			// bind.
			h.position = position;
			h.lock_image = (ImageView)convertView.findViewById(R.id.lock_image);
			h.atHome_image = (ImageView)convertView.findViewById(R.id.atHome_image);
			h.result_image = (ImageView)convertView.findViewById(R.id.result_image);
			h.missing_image = (RelativeLayout)convertView.findViewById(R.id.missing_image);
			h.missing_image_text = (TextView)convertView.findViewById(R.id.missing_image_text);
			h.unauthorized_overlay = (RelativeLayout)convertView.findViewById(R.id.unauthorized_overlay);
			convertView.setTag(h);	
			// Wrap-content params let each item take the size of its image within the row.
			convertView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		h = (HorizontalScrollHolder)convertView.getTag();									
		h.position = position;
		
		ICytetorContentItem item = CytetorContentManager.getInstance().getItemAt(position, mContentId);
		
		//Clear the previous image
		h.result_image.setImageBitmap(null);
		
		if(mImageWidth != 0 && mImageHeight != 0)
		{
			int setWidth = mImageWidth;
			int setHeight = mImageHeight;
			//if dp was set, then we need to convert to px
			if(mUseDP)
			{
				// applyDimension followed by the int cast truncates, e.g. 101dp at density 1.5
				// gives 151.5 and becomes 151px.
				setWidth  = (int)TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                		mImageWidth, 
                        mWeakActivity.get().getResources().getDisplayMetrics());
				setHeight  = (int)TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                		mImageHeight, 
                        mWeakActivity.get().getResources().getDisplayMetrics());
			}
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(setWidth, setHeight);
			h.result_image.setLayoutParams(p);
			h.missing_image.setLayoutParams(p);
		}
		
		// The lock icon follows the authorization state whether or not the disabled overlay is
		// enabled.
		if(item.getIsAuthorized()) h.lock_image.setVisibility(View.GONE);			
		else h.lock_image.setVisibility(View.VISIBLE);	
		
		if(item.getIsAtHomeContent()) h.atHome_image.setVisibility(View.VISIBLE);			
		else h.atHome_image.setVisibility(View.GONE);
			
		h.missing_image_text.setText(item.getTitle());
		if(mTextSize != -1) h.missing_image_text.setTextSize(mTextSizeUnit, mTextSize);
		
		String imgUrl = item.getImageForImageType(mImageType);
		
		if(imgUrl != null && !imgUrl.equals(""))
		{
			ImageHandler handler = new ImageHandler(h.result_image, this);
			handler.setViewId(position);
			handler.setUrl(imgUrl);
			
			if(ImageManager.getInstance().getImage(handler))
			{
				// The view is made invisible before setBitmap, so the handler decides when it
				// becomes visible.
				h.result_image.setVisibility(View.INVISIBLE);
				handler.setBitmap();
			}
			else
			{						
				handler.getImageView().setVisibility(View.INVISIBLE);
				ImageManager.getInstance().requestImage(handler);					
			}
		}
		
		
		if(item.getIsAuthorized() == false && mDisableUnauthorized) 
		{
			h.unauthorized_overlay.setBackgroundColor(mDisabledOverlayColor);
			h.unauthorized_overlay.setVisibility(View.VISIBLE);
		}
		else h.unauthorized_overlay.setVisibility(View.GONE);
		
		return convertView;
		
	}
	
	@Override
	public void onSuccess(ImageHandler handler) 
	{
		handler.setBitmap();
		
	}

	@Override
	public void onFailure(ImageHandler handler) 
	{
		return;
		
	}
	
	/**
	 * Updates the bound locations on the UI thread
	 */
	@Override
	public void notifyDataUpdated()
	{
		Activity activity = mWeakActivity.get();
		if(activity == null) return;
		activity.runOnUiThread(new Runnable() 
		{
            public void run() {
    			notifyDataSetChanged();
            }
        });  
	}
	
	/**
	 * Sets the id of the content this presenter shows
	 * @param id
	 */
	public void setContentId(int id)
	{
		this.mContentId = id;
		
	}
	
	/**
	 * Returns the id of the content this presenter shows
	 */
	@Override
	public int getContentId()
	{
		return mContentId;
		
	}
	
	/**
	 * Sets which image type the individual images should represent.
	 * Defaults to 2
	 */
	@Override
	public void setImageType(int imageType) 
	{
		mImageType = imageType;
		
	}
	
	/**
	 * Sets the image size
	 * @param width
	 * @param height
	 * @param UseDP if true, width and height are in dp
	 */
	public void setImageSize(int width, int height, boolean UseDP)
	{
		mImageWidth = width;
		mImageHeight = height;
		mUseDP = UseDP;
		
	}
	
	/**
	 * Sets the text size of the missing image text
	 * @param unit
	 * @param size
	 */
	public void setMissingImageTextSize(int unit, int size)
	{
		mTextSizeUnit = unit;
		mTextSize = size;
		
	}
	
	/**
	 * Used to disable unauthorized content
	 * @param enable
	 */
	public void setDisableUnauthorized(boolean enable)
	{
		mDisableUnauthorized = enable;
		
	}
	
	/**
	 * Used to set the overlay color for unauthorized items
	 * @param color
	 */
	public void setDisabledOverlayColor(int color)
	{
		mDisabledOverlayColor = color;
		
	}
}
