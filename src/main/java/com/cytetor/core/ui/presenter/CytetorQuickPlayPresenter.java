/*
 * Shows the first content item of one content id as a quick-play tile: its title, a bookmark
 * progress bar and an image. Callers set the content id and image type, then call
 * notifyDataUpdated, which posts the refresh to the handler so views change on the thread that
 * created this view. Images come from the shared ImageManager: a ready image is drawn at once,
 * otherwise the image view is hidden and onSuccess draws it once loading ends. Clicks on the image
 * or play button are relayed to one listener.
 */
package com.cytetor.core.ui.presenter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class CytetorQuickPlayPresenter extends RelativeLayout implements ImageHandler.OnImageLoadedListener, View.OnClickListener, ICytetorContentPresenter
{
	/**
	 * Stays -1 until setContentId is called; notifyDataUpdated passes it to the content manager as
	 * it stands.
	 */
	private int mContentId=-1;
	private ICytetorContentItem mSelectedItem=null;
	private Handler mHandler=new Handler();
	private int mImageType=ICytetorContentItem.IMAGE_TYPE_LANDSCAPE;
	private OnClickListener mListener=null;
	/**
	 * A size of -1 leaves the missing-image text at its layout size; the unit is only read once a
	 * size is set.
	 */
	private int mTextSizeUnit=-1,
				mTextSize=-1;


	public CytetorQuickPlayPresenter(Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.quick_play_layout, this);
		setup();
	}


	public CytetorQuickPlayPresenter(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.quick_play_layout, this);
		setup();
	}


	public CytetorQuickPlayPresenter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.quick_play_layout, this);
		setup();
	}
    

    /**
     * Both children report to this view, so onClick can relay their clicks with this view as the
     * source.
     */
    private void setup()
	{
		findViewById(R.id.quick_play_image).setOnClickListener(this);
		findViewById(R.id.quick_play_button).setOnClickListener(this);
	}
    
    
	/**
	* Reloads the first item for the current content id and
	* refreshes the title, progress bar and image on the handler's thread.
	*/
	public void notifyDataUpdated()
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				mSelectedItem=CytetorContentManager.getInstance().getItemAt(0, mContentId);

				// With no item, every view keeps its previous contents.
				if(mSelectedItem==null)
					return;

				((TextView)findViewById(R.id.quick_play_title_text)).setText(mSelectedItem.getTitle());

				ProgressBar mProgress=(ProgressBar)findViewById(R.id.quick_play_progress_bar);

				// A zero bookmark hides the bar; otherwise the duration, cast to int, is the
				// maximum, so a duration of 3600 with bookmark 900 shows a quarter filled.
				if(mSelectedItem.getBookmark()==0)
					mProgress.setVisibility(View.GONE);
				else
				{
					mProgress.setMax((int)mSelectedItem.getDuration());
					mProgress.setProgress(mSelectedItem.getBookmark());
					mProgress.setVisibility(View.VISIBLE);
				}

				((TextView)findViewById(R.id.missing_image_text)).setText(mSelectedItem.getTitle());
				if(mTextSize!=-1)
					((TextView)findViewById(R.id.missing_image_text)).setTextSize(mTextSizeUnit, mTextSize);

				String url=mSelectedItem.getImageForImageType(mImageType);

				// A null or empty URL leaves the image view untouched.
				if((url!=null) && !url.equals(""))
				{
					ImageHandler handler=new ImageHandler((ImageView)findViewById(R.id.quick_play_image), CytetorQuickPlayPresenter.this);
					handler.setViewId(0);
					handler.setUrl(url);

					if(ImageManager.getInstance().getImage(handler)) // else the listener will receive a message when the image is loaded
						handler.setBitmap();
					else
					{
						// onFailure does nothing, so a failed load leaves the image invisible.
						handler.getImageView().setVisibility(View.INVISIBLE);
						ImageManager.getInstance().requestImage(handler);
					}
				}
			}
		});
	}


	/**
	 * Stores the listener instead of attaching it, so only image and button clicks reach it; a
	 * later call replaces the earlier listener.
	 */
	public void setOnClickListener(View.OnClickListener listener)
	{
		mListener=listener;
	}
    

	public void setContentId(int id)
	{
		mContentId=id;
	}


	public int getContentId()
	{
		return(mContentId);
	}


	public void setImageType(int type)
	{
		mImageType=type;
	}


    /**
	* Forwards clicks on the image or play button
	* to whatever listener was set, with this view as the source
	*/
	public void onClick(View view)
	{
		if(mListener!=null)
			mListener.onClick(this);
	}


	public void onFailure(ImageHandler handler)
	{
	}


	public void onSuccess(ImageHandler handler)
	{
		handler.setBitmap();
	}


	public void displayPlayImage(boolean visible)
	{
		// GONE, so the hidden button takes no layout space.
		findViewById(R.id.quick_play_button).setVisibility(visible?View.VISIBLE:View.GONE);
	}
}
