/*
 * Feeds a ViewPager carousel with content items taken from the CytetorContentManager data source
 * whose id is mContentId. notifyDataUpdated copies that source's list on the UI thread and calls
 * notifyDataSetChanged; because getItemPosition returns POSITION_NONE, every page is then rebuilt.
 * instantiateItem inflates one page per item, showing the title as a placeholder, then either
 * applies a cached bitmap at once or requests the image asynchronously. onSuccess swaps the bitmap
 * in later. The activity is held weakly, and callbacks that arrive after it is gone are dropped.
 */
package com.cytetor.core.ui.presenter;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cytetor.core.CytetorContentManager;
import com.cytetor.core.R;
import com.cytetor.core.data.ICytetorContentItem;
import com.cytetor.core.ui.ICytetorContentPresenter;
import com.cytetor.util.ImageHandler;
import com.cytetor.util.ImageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CytetorCarouselPresenter extends PagerAdapter implements ICytetorContentPresenter, ImageHandler.OnImageLoadedListener {

	protected WeakReference<Activity> mWeakActivity = null;
	protected View mCurrentView = null;
	protected int mContentId = Integer.MIN_VALUE;
	/**
	 * Zero or a negative value means no cap on the page count.
	 */
	protected int mMaxCount = 0;
	protected int mImageType = ICytetorContentItem.IMAGE_TYPE_LANDSCAPE;
	protected int mTextSizeUnit = -1;
	/**
	 * Together with mTextSizeUnit, -1 leaves the layout's own placeholder text size;
	 * setMissingImageTextSize sets both.
	 */
	protected int mTextSize = -1;
	protected boolean mDisableUnauthorized = false;
	protected int mDisabledOverlayColor = 0;
	protected View.OnClickListener mClickListener = null;
	protected List<ICytetorContentItem> mContentItems = new ArrayList<ICytetorContentItem>();

	/**
	 * Default constructor for use in datasource-pager lists
	 * @param activity
	 */
	public CytetorCarouselPresenter(Activity activity, int contentID) {
		mContentId = contentID;
		mWeakActivity = new WeakReference<Activity>(activity);
	}
	
	public void setMaxItemCount(int count) {
		this.mMaxCount = count;
	}

	@Override
	public int getCount() {
		// With a cap of 5, 12 items give 5 pages and 3 items give 3 pages.
		if (mMaxCount > 0)
			return Math.min(mMaxCount, mContentItems.size());
		return mContentItems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their root view, because instantiateItem returns that view as the
		// page object.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	public void setPrimaryItem(ViewGroup container, int position,
			Object object) {
		super.setPrimaryItem(container, position, object);
		mCurrentView = (View) object;
		// Clicks on the container are forwarded with the current primary page's view, not the
		// container. The listener is replaced each time a new primary item is set.
		container.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onClick(mCurrentView);
				}
			}});
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ICytetorContentItem item = mContentItems.get(position);

		LayoutInflater inflater = LayoutInflater.from(mWeakActivity.get());
		View rootView = inflater.inflate(R.layout.carousel_item, null);
		rootView.setTag(position);
		rootView.findViewById(R.id.missing_image).setVisibility(View.VISIBLE);
		((TextView)rootView.findViewById(R.id.missing_image_text)).setText(item.getTitle());
		
		if (mTextSize != -1) {
			((TextView)rootView.findViewById(R.id.missing_image_text)).setTextSize(mTextSizeUnit, mTextSize);
		}
		final ImageHandler imageHandler;
			 

		final String imageUrl = item.getImageForImageType(mImageType);
		if (imageUrl != null && !imageUrl.equals("")) {
			imageHandler = new ImageHandler((ImageView)rootView.findViewById(R.id.carousel_image), this);
			// The position travels with the handler, so onSuccess applies the bitmap only when
			// doIdsMatch confirms it still belongs to this page.
			imageHandler.setViewId(position);
			imageHandler.setUrl(imageUrl);

			// A true result means the bitmap is already available, so the placeholder is hidden
			// right away. Otherwise the image view stays invisible until onSuccess runs.
			if(ImageManager.getInstance().getImage(imageHandler)) {
				
				imageHandler.setBitmap();
				
				rootView.findViewById(R.id.missing_image).setVisibility(View.GONE);
			} else {
				imageHandler.getImageView().setVisibility(View.INVISIBLE);
				ImageManager.getInstance().requestImage(imageHandler);
			}
		}
		
		// The overlay uses mDisabledOverlayColor, which is 0 unless setDisabledOverlayColor was
		// called.
		if (!item.getIsAuthorized() && mDisableUnauthorized) {
			rootView.findViewById(R.id.unauthorized_overlay).setBackgroundColor(mDisabledOverlayColor);
			rootView.findViewById(R.id.unauthorized_overlay).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.unauthorized_overlay).setVisibility(View.GONE);
		}
		
		container.addView(rootView, 0);

		return rootView;
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public void finishUpdate(ViewGroup container) {
	}
	
	@Override
	public void onSuccess(ImageHandler img) {
		final ImageHandler imageHandler = img;
		Activity a = mWeakActivity.get();
		if (a == null)
			return;

		// The image callback may arrive off the UI thread, so view changes are posted to it.
		a.runOnUiThread(
				new Runnable() { public void run() { if (imageHandler.doIdsMatch()) {
					imageHandler.setBitmap();
					ImageView imageView = imageHandler.getImageView();
					if (imageView != null) { 
						((RelativeLayout)imageView.getParent()).findViewById(
								R.id.missing_image).setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
				} } 
				} );
	}
	
	@Override
	public void onFailure(ImageHandler img) {
	}

	@Override
	public void notifyDataUpdated() {
		Activity a = mWeakActivity.get();
		if (a == null)
			return;

		a.runOnUiThread(
				new Runnable() { public void run() {
					ArrayList<ICytetorContentItem> items = CytetorContentManager.getInstance().getDataSource(mContentId).getContentList();  
					// A null list keeps the previous items. Otherwise a copy is taken, so the
					// pager's list does not follow later changes to the source's list.
					if (items != null)
						mContentItems = new ArrayList<ICytetorContentItem>(items);
					notifyDataSetChanged();
				}});
		
	}

	@Override
	public void setContentId(int contentID) {
		mContentId = contentID;
	}


	@Override
	public int getItemPosition(Object object) {
		// Every page is treated as stale, so notifyDataSetChanged destroys and recreates all pages
		// with the refreshed items.
		return POSITION_NONE;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so restoreState has nothing to restore.
		return null;
	}

	@Override
	public int getContentId() {
		return mContentId;
	}
	
	@Override
	public void setImageType(int imageType) {
		mImageType = imageType;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.mClickListener = onClickListener;
	}
	
	public void setMissingImageTextSize(int textSizeUnit, int size) {
		mTextSizeUnit = textSizeUnit;
		mTextSize = size;
	}
	
	public void setDisableUnauthorized(boolean disable) {
		mDisableUnauthorized = disable;
	}

	public void setDisabledOverlayColor(int color) {
		mDisabledOverlayColor = color;
	}

}
