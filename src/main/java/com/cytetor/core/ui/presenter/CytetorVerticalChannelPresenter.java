/*
 * Renders a vertical programme guide as an Android list adapter: each list row is one channel
 * column whose scroll view stacks that channel's airings top to bottom, with heights in proportion
 * to their minutes. notifyDataUpdated copies the content list of the data source for mContentId
 * into mContentItems, and applyFilters narrows it into mFilteredAiringList, which getCount,
 * getItem and getView read. Each scroll view that getView binds is recorded in mViews, so a scroll
 * or fling reported to this adapter is replayed on every recorded column and forwarded to the
 * registered IScrollListeners. mViews is emptied on every notifyDataSetChanged and refilled as
 * rows are bound again. Channel logos and programme images load through ImageManager, with this
 * adapter as the completion callback.
 */
package com.cytetor.core.ui.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cytetor.core.CytetorContentManager;
import com.cytetor.core.R;
import com.cytetor.core.data.ICytetorChannelContentItem;
import com.cytetor.core.data.ICytetorContentItem;
import com.cytetor.core.ui.ICytetorContentPresenter;
import com.cytetor.core.ui.widgets.IScrollListener;
import com.cytetor.core.ui.widgets.ObservableVerticalScrollView;
import com.cytetor.util.ImageHandler;
import com.cytetor.util.ImageManager;
import com.cytetor.util.Utilities;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

public class CytetorVerticalChannelPresenter extends BaseAdapter implements ICytetorContentPresenter,IScrollListener, ImageHandler.OnImageLoadedListener {
	
	//defaults for different elements of the UI. The values in use can be changed via get/set methods
	public static final int PROGRAM_IMAGE_HEIGHT = 80;
	/**
	 * Scaled by the density ratio in getView, so 160 becomes 320 px on a 320 dpi screen.
	 */
	public static final int DEFAULT_COLUMN_WIDTH = 160;
	/**
	 * A cell is its half-hour count times this value before density scaling; a 90-minute airing is
	 * 3 * 130 = 390.
	 */
	public static final int DEFAULT_HALF_HOUR_HEIGHT = 130;
	public static final int DEFAULT_TOP_ROW_HEIGHT = 64;
	public static final int DEFAULT_CELL_PADDING = 5;
	/**
	 * Compared with the unscaled cell height, so with the default half-hour height only airings of
	 * at least 60 minutes (2 * 130 = 260) show an image.
	 */
	public static final int MIN_HEIGHT_FOR_PROGRAM_IMAGE = 260;
	
	/**
	 * Held weakly so the adapter does not keep the activity alive, but get() returns null once it
	 * is collected; getView dereferences it without a check, and notifyDataUpdated skips the update.
	 */
	private WeakReference<Activity> mWeakActivity = null;
	/**
	 * Minutes each column covers from mStartDate; it caps the airing cells and sizes the blank
	 * filler cell.
	 */
	private int mEPGTimeSpanInMinutes = 180;
	/**
	 * Stays -1 until setContentId is called; notifyDataUpdated looks up the data source by this
	 * id.
	 */
	private int mContentId = -1;
	
	//contains the ICytetorContentItem objects that passed the filters and are displayed
	private ArrayList<ICytetorContentItem> mFilteredAiringList = new ArrayList<ICytetorContentItem>();
	
	/**
	 * Unfiltered copy of the data source's list; it is replaced wholesale on each data update.
	 */
	private ArrayList<ICytetorContentItem> mContentItems = new ArrayList<ICytetorContentItem>();
	private ArrayList<ICytetorFilter> mFilters = new ArrayList<ICytetorFilter>();
	/**
	 * Columns kept scrolling in step; it is cleared by notifyDataSetChanged and refilled by
	 * getView.
	 */
	private List<ObservableVerticalScrollView> mViews = new ArrayList<ObservableVerticalScrollView>();
    /**
     * Used both for channel logos and for programme images.
     */
    private int mImageType = ICytetorContentItem.IMAGE_TYPE_PORTRAIT_THUMB;
    /**
     * Airings that start before this date are shortened to the part that falls after it.
     */
    private GregorianCalendar mStartDate;
    
    //dimensions for the different elements on the screen
    private int mHalfHourHeight = DEFAULT_HALF_HOUR_HEIGHT;
    private int mColumnWidth = DEFAULT_COLUMN_WIDTH;
    private int mTopRowHeight = DEFAULT_TOP_ROW_HEIGHT;
    private int mCellPadding = DEFAULT_CELL_PADDING;
    
    //colors for different elements of the UI
    private int mCellBackgroundColor = Color.WHITE;
    private int mTopRowCellBackgroundColor = Color.WHITE;
    private int mCellSelectedBackgroundColor = Color.WHITE;
    private int mCellTextColor = Color.WHITE;
    private int mCallLetterTextColor = Color.WHITE;
    
    //highlight colors for the categories
    private Map<String, Integer> mFilterMap = null;
    
    //the listener that gets called when a cell is selected or focused
    private ICytetorEPGSelectionListener mSelectionListener = null;
    
    //the listeners that should be notified whenever the view is scrolled
    private List<IScrollListener> mScrollListeners = new ArrayList<IScrollListener>();
    
    //list of views that were not added by the presenter
    private List<ObservableVerticalScrollView> mOutSideAddedViews = new ArrayList<ObservableVerticalScrollView>();
    
    //playback ids of the channels that should be highlighted
    private ArrayList<Integer> mHighlightedItems = new ArrayList<Integer>();
    
    private boolean mUseChannelNumbers = true;
    
	/**
	 * The activity must be non-null because colours are read from it here; the start date is
	 * cloned so later changes by the caller do not move the guide.
	 */
	public CytetorVerticalChannelPresenter(Activity activity, GregorianCalendar startDate){
		mWeakActivity = new WeakReference<Activity>(activity);
		mStartDate = (GregorianCalendar) startDate.clone();
		
		//initialize colors with stored values
		mCellBackgroundColor = activity.getResources().getColor(R.color.white);
		mCellTextColor = activity.getResources().getColor(R.color.black);
		mCallLetterTextColor = activity.getResources().getColor(R.color.white);
		mTopRowCellBackgroundColor = activity.getResources().getColor(R.color.black);
		mCellSelectedBackgroundColor = activity.getResources().getColor(R.color.cell_selected_color);
	}
	
	@Override
	public int getCount(){
		
		// Counts only the filtered items, so rows appear only after applyFilters has run.
		return mFilteredAiringList.size();
	}
	
	/**
	 * Views added here are also kept in mOutSideAddedViews, which is never cleared, so getView can
	 * restore them after mViews is emptied.
	 */
	public void addObservableScrollView(ObservableVerticalScrollView scrollView){
		
		if (mViews == null){
			
			mViews = new Vector<ObservableVerticalScrollView>();
		}
		
		mViews.add(scrollView);
		mOutSideAddedViews.add(scrollView);
	}

	@Override
	public Object getItem(int position) {
		
		return mFilteredAiringList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The id is the position in the filtered list, so it changes whenever filtering changes
		// the list.
		return position;
	}
	
	/**
	 * A repeated name replaces its colour; getView matches names against an airing's categories by
	 * substring in either direction.
	 */
	public void addCategory(String categoryName, Integer highlightColor){
		
		if (mFilterMap == null){
			
			mFilterMap = new HashMap<String, Integer>();
		}
		
		mFilterMap.put(categoryName, highlightColor);
	}
	
	public void addFilter(ICytetorFilter filter){
		
		mFilters.add(filter);
	}
	
	public void removeFilter(ICytetorFilter filter){
		
		mFilters.remove(filter);
	}
	
	/**
	 * A regular filter that rejects an item drops it at once, and an item also needs at least one
	 * filter to accept it. Example: a regular filter that accepts plus a complementary one that
	 * rejects shows the item; with only complementary filters, any single acceptance is enough.
	 */
	public void applyFilters(){
		
		//go through each item in the ArrayList
		//check each filter for the item
		mFilteredAiringList.clear();
		
		//if there are no filters, just use the full list
		if(mFilters.size() == 0){
			
			// With no filters a fresh copy of the full list is shown.
			mFilteredAiringList = new ArrayList<ICytetorContentItem>(mContentItems);
			notifyDataSetChanged();
			return;
		}
		
		for (ICytetorContentItem item : mContentItems){
			
			// Starting at false means an item that no filter accepts stays hidden.
			boolean shouldDisplay = false;
			
			for (ICytetorFilter filter : mFilters){
				
				boolean passesFilter = filter.isIncluded(item);
				
				// A complementary filter can admit an item but its rejection never removes one.
				if(filter.isComplementary()){
					
					if(passesFilter){
						
						shouldDisplay = true;
					}
				}else {
					
					if(passesFilter){
						
						shouldDisplay = true;
					}else{
						
						//a failed regular filter excludes the item, no need to keep checking
						shouldDisplay = false;
						break;
					}
				}
			}
			
			if(shouldDisplay){
				
				mFilteredAiringList.add(item);
			}
		}
		
		// This override also clears mViews before the list redraws.
		notifyDataSetChanged();
	}
	
	/**
	 * When the last category is removed the map is reset to null, which makes getView skip
	 * category colouring entirely.
	 */
	public void removeCategory(String categoryName, Integer highlightColor){
		
		if(mFilterMap == null){
			
			return;
		}
		
		mFilterMap.remove(categoryName);
		
		if(mFilterMap.size() == 0){
			
			mFilterMap = null;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;

		DisplayMetrics metrics = new DisplayMetrics();
		mWeakActivity.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Android's baseline density is 160 dpi, so 320 dpi gives a ratio of 2.0.
		float densityRatio = (float)metrics.densityDpi/160.0f;

		// After mViews was cleared, scroll views registered from outside are put back and reset to
		// the top so they stay aligned with the columns.
		if(mViews.size() == 0 && mOutSideAddedViews.size() > 0){
			
			Iterator<ObservableVerticalScrollView> outSideAddedViewsIterator = mOutSideAddedViews.iterator();
			
			while(outSideAddedViewsIterator.hasNext()){
				
				ObservableVerticalScrollView outSideAddedView = outSideAddedViewsIterator.next();
				mViews.add(outSideAddedView);
				outSideAddedView.scrollTo(outSideAddedView.getScrollX(), 0);
			}
		}
		
		// Only newly inflated rows get this adapter as scroll listener; recycled rows keep the one
		// they were given on inflation.
		if(convertView == null){

			view = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.my_guide_live_channel, null);
			
			ObservableVerticalScrollView totalView = (ObservableVerticalScrollView)view.findViewById(R.id.channelVideos);
			totalView.setScrollViewListener(CytetorVerticalChannelPresenter.this);
			mViews.add(totalView);
			totalView.scrollTo(totalView.getScrollX(), 0);
		}else{
			
			view = convertView;
		}
		
		ObservableVerticalScrollView totalView = (ObservableVerticalScrollView)view.findViewById(R.id.channelVideos);
		
		// A recycled row whose scroll view was dropped by a clear is re-registered and reset to
		// the top, so every bound column starts at the same offset.
		if(!mViews.contains(totalView)){
			
			mViews.add(totalView);
			totalView.scrollTo(totalView.getScrollX(), 0);
		}
		
		// Filtered items must be channel items, otherwise this cast throws.
		final ICytetorChannelContentItem item = (ICytetorChannelContentItem) mFilteredAiringList.get(position);

		// A null item returns the row unchanged, as inflated or as last bound.
		if(item == null) return view;

		View imageCell = view.findViewById(R.id.channel_image_item);
		imageCell.setLayoutParams(new LinearLayout.LayoutParams((int)(mColumnWidth * densityRatio), (int)(mTopRowHeight * densityRatio)));
		imageCell.setBackgroundColor(mTopRowCellBackgroundColor);
		// Both header variants are hidden first; the branch below shows call letters or loads the
		// logo.
		view.findViewById(R.id.my_guide_channel_image).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.my_guide_channel_id).setVisibility(View.INVISIBLE);
		String imageURL = item.getImageForImageType(mImageType);
		
		final TextView channelNumber = (TextView)view.findViewById(R.id.channel_number);
		
		if(mUseChannelNumbers){
			
			channelNumber.setText(item.getChannelNumber()+"");
			channelNumber.setTextColor(mCallLetterTextColor);
			channelNumber.setVisibility(View.VISIBLE);
		}else{
			
			channelNumber.setText("");
			channelNumber.setVisibility(View.INVISIBLE);
		}

		// A null or empty URL falls back to showing call letters as text.
		if((imageURL == null) || ((imageURL != null) && (imageURL.equals("")))){

			final TextView callLetters = (TextView)view.findViewById(R.id.my_guide_channel_id);
			callLetters.setVisibility(View.VISIBLE);
			callLetters.setText(item.getCallLetters());
			callLetters.setTextColor(ColorStateList.valueOf(mCallLetterTextColor));
		}else{
			
			final ImageView imageView = (ImageView)view.findViewById(R.id.my_guide_channel_image);
			final ImageHandler handler = new ImageHandler(imageView, this);
			handler.setViewId(position);
			handler.setUrl(imageURL);
			
            // When getImage returns true the bitmap is set at once; otherwise the logo stays
            // invisible and onSuccess sets it once the request completes.
            if(ImageManager.getInstance().getImage(handler)){
            	
            	handler.setBitmap();
            }else{
            	handler.getImageView().setVisibility(View.INVISIBLE);
            	ImageManager.getInstance().requestImage(handler);
            }
		}
		
		// Reset first because the row may be recycled from a highlighted channel.
		view.findViewById(R.id.live_channel_highlight).setVisibility(View.INVISIBLE);
		
		// The playback id must be a decimal integer string, since it is parsed to compare with the
		// highlighted ids.
		if(mHighlightedItems.contains(Integer.parseInt(item.getPlaybackId()))){
			
			view.findViewById(R.id.live_channel_highlight).setVisibility(View.VISIBLE);
		}
		
		ViewGroup programLayout = (ViewGroup) view.findViewById(R.id.channel_content);
		
		int childCount = programLayout.getChildCount();
		int totalMinutes = 0;
		// x lives outside the loop so that afterwards it marks the first child this channel did
		// not use.
		int x = 0;
		
		//stop once the channel duration or the displayed time span is filled
		for (; x < item.getAiringCount() && totalMinutes != item.getDurationMinutes() && totalMinutes < mEPGTimeSpanInMinutes; ++x) {

			View programItem = null;
			
			// All existing children are in use, so another one is inflated and counted.
			if(x == childCount){
				
				programItem = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.my_guide_program_item, null);
				programLayout.addView(programItem);
				childCount += 1;
			}else{
				
				programItem = programLayout.getChildAt(x);
			}
			
			// Made visible again because an earlier binding may have hidden this reused child.
			programItem.setVisibility(View.VISIBLE);

			View programItemCell = programItem.findViewById(R.id.my_guide_program_item_background);
			programItemCell.setBackgroundColor(mCellBackgroundColor);

			final ICytetorContentItem child = item.getAiringAt(x);
			float duration = 0;
			GregorianCalendar endDate;
			GregorianCalendar startDate = child.getStartDate(0);
			
			duration = (float) (child.getDurationMinutes());
			endDate = (GregorianCalendar) startDate.clone();
			endDate.add(Calendar.MINUTE, (int)duration);
			
			if (child.getStartDate(0).before(mStartDate)){

				// Example: an airing from 7:30 lasting 60 minutes with the guide starting at 8:00
				// keeps 30 minutes. An airing that ended at or before the guide start gives zero
				// or less and is skipped below. endDate keeps the real end for the time label.
				duration = (int)((endDate.getTimeInMillis() - mStartDate.getTimeInMillis())/1000/60);
			}

			// Caps the airing so the column never runs past the channel's own duration; a result
			// of 0 or less skips the airing and hides its view.
			if (totalMinutes + duration > item.getDuration())
				duration = item.getDuration() - totalMinutes;

			if (duration <= 0){
				programItem.setVisibility(View.GONE);
				continue;
			}

			// Clamped to the span still free. Example: span 180, 150 minutes used, a 60-minute
			// airing gives 2.0 half hours, cut to 1.0 and a height of 130. totalMinutes still
			// grows by the full 60, which ends the loop.
			float duationHalfHours = duration / 30.0f;
			
			if (duationHalfHours > (float)(mEPGTimeSpanInMinutes - totalMinutes) / 30.0f)
				duationHalfHours = (float)(mEPGTimeSpanInMinutes - totalMinutes) / 30.0f;

			// Unscaled here; density is applied when the layout params are built.
			int height = (int) (duationHalfHours * mHalfHourHeight);

			ImageView image = (ImageView) programItem.findViewById(R.id.my_guide_show_image);

			// Cleared first so a recycled cell never shows the previous airing's image.
			image.getLayoutParams().height = 0;
			image.setImageBitmap(null);

			if(height >= MIN_HEIGHT_FOR_PROGRAM_IMAGE){

				String programImageURL = child.getImageForImageType(mImageType);

				if(programImageURL != null && !programImageURL.equals("")){

					// Half hours times 80, e.g. 2.5 half hours gives 200, with no density scaling.
					image.getLayoutParams().height = (int)(duationHalfHours * PROGRAM_IMAGE_HEIGHT);

					final ImageHandler handler = new ImageHandler(image, this);
					handler.setViewId(x);
					handler.setUrl(programImageURL);

					if(ImageManager.getInstance().getImage(handler)){

						handler.setBitmap();
					}else{

						ImageManager.getInstance().requestImage(handler);
					}
				}
			}

			// Pressed and selected states use the selected colour, and the empty state set is the
			// fallback, so it is added last.
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mCellSelectedBackgroundColor));
			drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(mCellSelectedBackgroundColor));
			drawable.addState(new int[]{}, new ColorDrawable(mCellBackgroundColor));

			// The colour bar is cleared on both API paths so a category colour from a recycled
			// cell does not carry over.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){

				programItem.findViewById(R.id.my_guide_category_color_bar).setBackgroundDrawable(null);
				programItem.findViewById(R.id.my_guide_program_item_background).setBackgroundDrawable(drawable);
			}else{

				programItem.findViewById(R.id.my_guide_category_color_bar).setBackground(null);
				programItem.findViewById(R.id.my_guide_program_item_background).setBackground(drawable);
			}

			// Map entries are tried in HashMap order, which is unspecified, and the first entry
			// that matches any category colours the bar. Example: key "Sport" matches category
			// "Sports". An airing with no categories ends the search on the first entry.
			if(mFilterMap != null){

				for(Map.Entry<String, Integer> category : mFilterMap.entrySet()){

					String[] categories = child.getCategory();

					if (categories != null && categories.length != 0){

						boolean match = false;
						
						for (String categoryName : categories){
							
							if (categoryName.contains(category.getKey()) || category.getKey().contains(categoryName)){

								programItem.findViewById(R.id.my_guide_category_color_bar).setBackgroundColor(category.getValue());
								match = true;
								break;
							}
						}

						if (match)
							break;
					}else{
						
						break;
					}
				}
			}

			// The height is scaled here, e.g. 130 at a ratio of 2.0 becomes 260 px.
			TableRow.LayoutParams layoutParams = new TableRow.LayoutParams((int)(mColumnWidth * densityRatio), (int)(height * densityRatio));
			programItem.setLayoutParams(layoutParams);
			
			// Padding is applied in raw pixels without density scaling.
			programItem.setPadding(mCellPadding, mCellPadding, mCellPadding, mCellPadding);
			
			TextView title = (TextView)programItem.findViewById(R.id.my_guide_show_title);
			title.setText(child.getParentTitle());
			title.setTextColor(mCellTextColor);
			
			TextView description = (TextView)programItem.findViewById(R.id.my_guide_show_description);
			description.setText(child.getDescription());
			description.setTextColor(mCellTextColor);

			TextView time = (TextView)programItem.findViewById(R.id.my_guide_show_time_range);
			// The label uses the real start and end even when the cell was shortened.
			time.setText(Utilities.getTimeStringWithTimeZone(child.getStartDate(0), TimeZone.getDefault()) + "-" + 
					Utilities.getTimeStringWithTimeZone(endDate, TimeZone.getDefault()));
			
			// Final copies for the listeners, which fetch the airing by index again when the event
			// fires.
			final int position1 = position;
			final int index = x;
			
			programItem.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					ICytetorContentItem iChild = item.getAiringAt(index);
					
					if(mSelectionListener != null){

						mSelectionListener.airingSelected(iChild, item, v, position1, index);
					}
				}
			});
			
			programItem.setOnFocusChangeListener(new View.OnFocusChangeListener(){

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					
					ICytetorContentItem iChild = item.getAiringAt(index);
					
					if(mSelectionListener != null){

						mSelectionListener.airingFocused(iChild, item, v, position1, index, hasFocus);
					}
				}
			});
			
			// The float duration is truncated to whole minutes by the compound assignment.
			totalMinutes += duration;
		}
		
		// Children past the last one used are hidden so a recycled row drops airings from its
		// previous channel.
		int firstUnused = x;
		if (x < childCount){
			
			for(; x<childCount; ++x){
				
				programLayout.getChildAt(x).setVisibility(View.GONE);
			}
		}

		// Fills the rest of the span with an empty cell. Example: span 180 with 120 minutes used
		// leaves 60 minutes, or 2 half hours, for a height of 260 before scaling.
		if (totalMinutes < mEPGTimeSpanInMinutes){

			int remainingTime = mEPGTimeSpanInMinutes - totalMinutes;
			View child = null;
			
			// Looks for a hidden child after the used ones to reuse, and inflates a new one only
			// if none exists.
			for(x = firstUnused; x<childCount; ++x){

				child = programLayout.getChildAt(x);
				
				if(child.getVisibility() == View.GONE){
					
					break;
				}
				
				child = null;
			}
			
			if(child == null){
				
				child = LayoutInflater.from(mWeakActivity.get()).inflate(R.layout.my_guide_program_item, null);
				programLayout.addView(child);
			}

			// Text, image and listeners are cleared because the filler may be a former airing
			// cell.
			child.setVisibility(View.VISIBLE);
			((TextView)child.findViewById(R.id.my_guide_show_title)).setText("");
			((TextView)child.findViewById(R.id.my_guide_show_description)).setText("");
			((TextView)child.findViewById(R.id.my_guide_show_time_range)).setText("");
			ImageView fillerImage = (ImageView)child.findViewById(R.id.my_guide_show_image);
			fillerImage.getLayoutParams().height = 0;
			fillerImage.setImageBitmap(null);
			child.setOnClickListener(null);
			child.setOnFocusChangeListener(null);
			
			float halfHours = (float)remainingTime / 30.0f;

			if (halfHours > (float)mEPGTimeSpanInMinutes / 30)
				halfHours = (float)mEPGTimeSpanInMinutes / 30;

			int sizeInPx = (int)(mHalfHourHeight * halfHours);

			TableRow.LayoutParams layoutParams = new TableRow.LayoutParams((int)(mColumnWidth * densityRatio), (int)(sizeInPx * densityRatio));
			child.setLayoutParams(layoutParams);
			child.setPadding(mCellPadding, mCellPadding, mCellPadding, mCellPadding);
		}
		
		return view;
	}

	@Override
	public void setImageType(int imageType) {
		
	}

	/**
	 * May be called from any thread: the work runs on the UI thread and is skipped once the
	 * activity is gone. A data source must exist for mContentId when it runs.
	 */
	@Override
	public void notifyDataUpdated() {
		
    	Activity activity = mWeakActivity.get();
    	if (activity == null) return;
    	activity.runOnUiThread(new Runnable(){
    		@Override
        	public void run() {
    			
    			if (mViews != null && mViews.size() > 0){
    				
    				mViews.clear();
    			}
    			
    			mContentItems = new ArrayList<ICytetorContentItem>(CytetorContentManager.getInstance().getDataSource(mContentId).getContentList());
    			applyFilters();
        	}
    	});
	}

	@Override
	public void notifyDataSetChanged() {
		
		// Cleared before the redraw so getView re-registers only the scroll views it binds again.
		mViews.clear();
		super.notifyDataSetChanged();
	}
	
	public void setSelectionListener(ICytetorEPGSelectionListener selectionListener){
		
		mSelectionListener = selectionListener;
	}

	@Override
	public void setContentId(int providerId) {
		
		mContentId = providerId;
	}

	@Override
	public int getContentId() {
		
		return mContentId;
	}

	public void addScrollListener(IScrollListener scrollListener){

		mScrollListeners.add(scrollListener);
	}
	
	public void removeScrollListener(IScrollListener scrollListener){

		mScrollListeners.remove(scrollListener);
	}

	/**
	 * Each column's listener is detached while it scrolls so the programmatic scroll does not call
	 * back into this method; the source view is moved too, then all listeners are reattached.
	 */
	@Override
	public void onScrollChanged(View view, int x, int y, int oldX, int oldY) {

		for (int x1 = 0; x1 < mViews.size(); ++x1){

			ObservableVerticalScrollView tempView = mViews.get(x1);
			tempView.setScrollViewListener(null);
			tempView.smoothScrollTo(x, y);
			tempView.setScrollViewListener(this);
		}
		
		for(IScrollListener listener : mScrollListeners){

			listener.onScrollChanged(view, x, y, oldX, oldY);
		}
	}
	
	/**
	 * Scrolls every recorded column to a vertical offset without notifying mScrollListeners.
	 */
	public void scrollTo(int position){

		for (int x = 0; x < mViews.size(); ++x){

			ObservableVerticalScrollView tempView = mViews.get(x);
			tempView.setScrollViewListener(null);
			tempView.smoothScrollTo(0, position);
			tempView.setScrollViewListener(this);
		}
	}

	/**
	 * Only the vertical velocity reaches the columns; listeners still get both values.
	 */
	@Override
	public void onFling(float velocityX, float velocityY) {
		
		for (int x = 0; x < mViews.size(); ++x){
			
			ObservableVerticalScrollView tempView = mViews.get(x);
			tempView.setScrollViewListener(null);
			tempView.fling((int)velocityY);
			tempView.setScrollViewListener(this);
		}
		
		for(IScrollListener listener : mScrollListeners){

			listener.onFling(velocityX, velocityY);
		}	}

	/**
	 * Completes an image request queued by getView by setting the loaded bitmap.
	 */
	@Override
	public void onSuccess(ImageHandler handler) {
		
		handler.setBitmap();
	}

	@Override
	public void onFailure(ImageHandler handler) {

	}

	public int getEPGTimeSpanInMinutes() {
		
		return mEPGTimeSpanInMinutes;
	}

	/**
	 * Takes effect when rows are next bound.
	 */
	public void setEPGTimeSpanInMinutes(int timeSpan) {
		
		mEPGTimeSpanInMinutes = timeSpan;
	}

	public int getHalfHourHeight() {
		
		return mHalfHourHeight;
	}

	/**
	 * Unscaled value; getView multiplies the result by the density ratio.
	 */
	public void setHalfHourHeight(int halfHourHeight) {
		
		mHalfHourHeight = halfHourHeight;
	}

	public int getTopRowHeight() {
		
		return mTopRowHeight;
	}

	public void setTopRowHeight(int topRowHeight) {
		
		mTopRowHeight = topRowHeight;
	}
	
	public void setTopRowCellBackgroundColor(int topRowcellBackgroundColor){
		
		mTopRowCellBackgroundColor = topRowcellBackgroundColor;
	}

	public int getCellPadding() {
		
		return mCellPadding;
	}

	/**
	 * Applied in raw pixels to every cell.
	 */
	public void setCellPadding(int cellPadding) {
		
		this.mCellPadding = cellPadding;
	}

	public int getCellBackgroundColor() {
		
		return mCellBackgroundColor;
	}

	public void setCellBackgroundColor(int cellBackgroundColor) {
		
		mCellBackgroundColor = cellBackgroundColor;
	}

	public int getCellTextColor() {
		
		return mCellTextColor;
	}

	public void setCellTextColor(int cellTextColor) {
		
		mCellTextColor = cellTextColor;
	}

	/**
	 * Only forwarded to registered listeners; the columns are not moved.
	 */
	@Override
	public void onMaxReached(View scrollComponent, int direction){

		for(IScrollListener listener : mScrollListeners){

			listener.onMaxReached(scrollComponent, direction);
		}
	}
	
	public void setCellSelectedBackgroundColor(int cellSelectedBackgroundColor) {
		
		mCellSelectedBackgroundColor = cellSelectedBackgroundColor;
	}
	
	/**
	 * Null clears the current ids and any other list is copied; values are matched against parsed
	 * playback ids when rows are next bound.
	 */
	public void setHightLightedList(List<Integer> airingListIds){
		
		if(airingListIds == null){
			
			mHighlightedItems.clear();
		}else{
			
			mHighlightedItems = new ArrayList<Integer>(airingListIds);
		}
	}

	/**
	 * When false, the number text is cleared and hidden on the next bind.
	 */
	public void useChannelNumbers(boolean useChannelNumbers) {
		
		mUseChannelNumbers = useChannelNumbers;
	}
}
