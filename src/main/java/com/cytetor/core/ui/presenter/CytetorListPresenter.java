package com.cytetor.core.ui.presenter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
 * provides a very basic list of Cytetor content items.
 * This implementation of a Presenter provides the following features:
 * <ul>
 * <li> Item titles
 * <li> Integration with {@link com.cytetor.util.ImageManager}
 * </ul>
 */
public class CytetorListPresenter extends BaseAdapter implements ICytetorContentPresenter, ImageHandler.OnImageLoadedListener
{	
	private static final String TAG = "CytetorListPresenter";
	
	private WeakReference<Activity> weakActivity = null;
	private int mContentId = Integer.MIN_VALUE;	
	
	/**
	 * This presenter defaults to image type 1, where the grid and scroll presenters use 2.
	 */
	private int mImageType = ICytetorContentItem.IMAGE_TYPE_LANDSCAPE_THUMB;
	private int mMaxCount = 0;
		
	public CytetorListPresenter(Activity activity, int contentId)
	{
		// Fails fast on null so getView always has an activity to inflate with while it is alive.
		if(activity == null) throw new NullPointerException("Activity cannot be null");
		weakActivity = new WeakReference<Activity>(activity);
		mContentId = contentId;
		
	}
	
	/**
	 * Used to reset the activity
	 * @param activity
	 */
	public void resetActivity(Activity activity)
	{
		if(activity == null) throw new NullPointerException("Activity cannot be null");
		weakActivity = new WeakReference<Activity>(activity);
		
	}
	
	/**
	 * Can be used to limit the number of visible items in this list view
	 * @param count
	 */
	public void setMaxItemCount(int count)
	{
		mMaxCount = count;
		
	}
	
	/**
	 * Method to return the number of buckets of information
	 */
	@Override
	public int getCount() 
	{
		// mMaxCount of zero or less means no limit; otherwise the count is capped by the item
		// count.
		if(mMaxCount > 0) return Math.min(mMaxCount, CytetorContentManager.getInstance().getItemCount(mContentId));
		return CytetorContentManager.getInstance().getItemCount(mContentId);
	}

	/**
	 * Method to return the data item at the given position
	 */
	@Override
	public Object getItem(int position) 
	{
		return CytetorContentManager.getInstance().getItemAt(position, mContentId);
	}

	/**
	 * Method to return the id of the item at the given position
	 */
	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;

		if (convertView == null) 
		{
		    // Get an instance of LayoutInflater
			Activity activity = weakActivity.get();
			// If the activity has been collected, null is returned instead of a view.
			if(activity == null) return null;
		    LayoutInflater inflater = LayoutInflater.from(activity);

		    // Inflate the result_item_list XML into a view
		    view = inflater.inflate(R.layout.result_item_list,  null);
		}

		// The views are looked up by id on every bind because this adapter keeps no holder.
		ICytetorContentItem item = CytetorContentManager.getInstance().getItemAt(position, mContentId);
		
		//Set the title
		TextView title1 = (TextView)view.findViewById(R.id.result_title1);
		title1.setText(item.getTitle());
		
		//Get the image URL for this item
		String imgUrl = item.getImageForImageType(mImageType);
		
		if(imgUrl != null && !imgUrl.equals(""))
		{
			//Retrieve the Image For This Item
			ImageHandler handler = new ImageHandler((ImageView)view.findViewById(R.id.result_image1), this);
			handler.setViewId(position);
			handler.setUrl(imgUrl);
			
			//If the resource is currently in the ImageManager cache, screen elements can be layed out and set now
			if(ImageManager.getInstance().getImage(handler)) handler.setBitmap();
			else
			{
				//Otherwise, hide the image until the download completes
				handler.getImageView().setVisibility(View.GONE);
				ImageManager.getInstance().requestImage(handler);					
			}
		}
		else
		{
			//No image for this item, so clear any image left from a previous bind
			ImageView imageView = (ImageView)view.findViewById(R.id.result_image1);
			imageView.setImageDrawable(null);
			imageView.setVisibility(View.GONE);
		}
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
		Activity activity = weakActivity.get();
		if(activity == null) return;
		activity.runOnUiThread(new Runnable() 
		{
            public void run() {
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
		// A failed download is only logged; the image stays hidden.
		Log.d(TAG, "onFailure: image download failed");
		
	}
	
	/**
	 * Sets the which image type the individual images should represent.
	 * Defaults to 1
	 */
	@Override
	public void setImageType(int imageType) 
	{
		mImageType = imageType;
	}

}
