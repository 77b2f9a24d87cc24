/*
 * Hosts a paging view of content with a row of "pips" (dots or image thumbnails) that track the
 * pages, an optional category drop-down and a loading indicator, all inflated from one layout.
 * setAdapter installs the pager adapter, and notifyDataUpdated then rebuilds one pip per adapter
 * page on the UI thread. onPageSelected lights the matching pip and scrolls the pip strip so that
 * pip is visible. Pip mode, size, spacing and image type are read only while pips are built, so
 * they must be set before notifyDataUpdated. With infinite scroll and an adapter set, a fling past
 * either end jumps to the opposite end, and drop-down choices are forwarded to registered
 * listeners.
 */
package com.cytetor.core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytetor.core.CytetorContentManager;
import com.cytetor.core.R;
import com.cytetor.core.data.ICytetorContentItem;
import com.cytetor.util.ImageHandler;
import com.cytetor.util.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The carousel serves as its own click, drop-down, image-load and page-change listener.
 */
public class CytetorContentCarousel extends RelativeLayout implements View.OnClickListener,
		AdapterView.OnItemSelectedListener,ImageHandler.OnImageLoadedListener, ICytetorContentPresenter,ViewPager.OnPageChangeListener{

	/**
	 * Receives the index, within the list given to setSpinnerItems, of the entry the user picked.
	 */
	public interface OnSpinnerItemSelectedListener{
		public void onSpinnerItemSelected(int index);
	}

	Context mContext;

	/**
	 * Stays -1 until setContentId, and is passed with each page position to
	 * CytetorContentManager.getItemAt when image pips or titles are shown.
	 */
	private int mContentId=-1;

	PagerAdapter mAdapter;

	/**
	 * Holds one pip per adapter page, and the list index equals the page position, which
	 * onPageSelected relies on.
	 */
	ArrayList<ImageView> mPips;

	HorizontalScrollView carouselScrollView=null;

	/**
	 * If enabled, items will wrap when scrolling past beginning/end
	 */
	boolean mInfiniteScroll=false;
	
	/**
	 * True gives thumbnail pips of 75x50 dp with a border highlight and a title line; false gives
	 * small dot pips.
	 */
	private boolean mUseImages=false;

	/**
	 * Type of images to display in carousel
	 */
	private int mImageType=ICytetorContentItem.IMAGE_TYPE_LANDSCAPE_THUMB;

	/**
	 * Size of the pip dot in dps
	 * Default is 12
	 */
	private int mPipDotSize=12;
	
	/**
	 * Spacing between pip dots in dps
	 * Default is 5
	 */
	private int mPipDotSpacing=5;

	private List<String> mCategories=null;

	private int mDropDownStartingIndex=0;
	
	/**
	 * True at start and after each setSpinnerItems, so the next onItemSelected call is consumed
	 * without notifying listeners.
	 */
	private boolean mSkipItemSelected=true;
	
	private List<OnSpinnerItemSelectedListener> mSpinnerListeners=new ArrayList<OnSpinnerItemSelectedListener>();

	public CytetorContentCarousel(Context context) {
		super(context);
		mContext=context;
		// Inflation attaches the layout to this view first, so the findViewById lookups in setup
		// resolve.
		inflate(context,R.layout.carousel,this);
		setup();
	}

	public CytetorContentCarousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		inflate(context,R.layout.carousel,this);
		setup();
	}

	public CytetorContentCarousel(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mContext=context;
		inflate(context,R.layout.carousel,this);
		setup();        
	}

	private void setup(){
		((ViewPager)findViewById(R.id.view_pager)).setOnPageChangeListener(this);
		mPips=new ArrayList<ImageView>();
		carouselScrollView=(HorizontalScrollView)findViewById(R.id.pip_scrollview);
	}

	/**
	 * Set the spinner items; this goes down from the top to group content (like category)
	 * @param categories
	 * 			-the list of spinner items as Strings to be displayed
	 * @param pos
	 * 			-current position to set to (in relation to mCategories)
	 */
	public void setSpinnerItems(List<String> categories, int pos){
		// A null or empty list only hides the drop-down and keeps any earlier categories.
		if(categories==null || categories.size()==0){
			findViewById(R.id.carousel_dropdown).setVisibility(View.GONE);
			return;
		}
		
		mSkipItemSelected=true;
		
		// Keeps a copy of the list, so later changes to the caller's list do not change the
		// drop-down.
		this.mCategories=new ArrayList<String>(categories);

		Spinner spinner = (Spinner) findViewById(R.id.carousel_dropdown_spinner);

		// pos must be a valid index into categories, or the get call below throws
		// IndexOutOfBoundsException.
		mDropDownStartingIndex=pos;

		((TextView)findViewById(R.id.carousel_dropdown_text)).setText(mCategories.get(mDropDownStartingIndex));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_dropdown_item,mCategories);
		spinner.setAdapter(adapter);
		spinner.setSelection(mDropDownStartingIndex);
		spinner.setOnItemSelectedListener(this);
		View view=findViewById(R.id.carousel_dropdown);
		view.setVisibility(View.VISIBLE);
		// Taps on the drop-down container are forwarded to the spinner in onClick.
		view.setOnClickListener(this);
	}
	/**
	 * Show/Hide loading icon while data is pulled down
	 * @param showLoading
	 * 			-true to show the spinner
	 * 			-false to hide the spinner
	 */
	public void showLoading(boolean showLoading){
		if(showLoading)
			findViewById(R.id.carousel_loading).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.carousel_loading).setVisibility(View.GONE);
	}
	/**
	 * Sets if infinite scrolling is enabled
	 * This is opposed to the default scrolling (page reset)
	 * 
	 * Call after attaching the adapter
	 * 
	 * Enabling this makes the carousel act as one continuous carousel
	 * 
	 * @param infiniteScroll
	 */
	public void setInfiniteScroll(boolean infiniteScroll){
		mInfiniteScroll=infiniteScroll;
		// setAdapter also calls setTouchListener, so the listener ends up installed whichever of
		// the two is called first.
		setTouchListener();
	}

	private void setTouchListener(){
		CytetorViewPager viewPager=((CytetorViewPager) findViewById(R.id.view_pager));
		// Clearing the listener lets the pager handle touches on its own when wrapping is off or
		// there is no adapter yet.
		if(!mInfiniteScroll || mAdapter==null){
			viewPager.setOnTouchListener(null);
			return;
		}
		
		// The detector keeps the pager and adapter current at this moment, and setAdapter rebuilds
		// it so it never holds an old adapter.
		GestureDetectorCompat gestureDetector= new GestureDetectorCompat(mContext, new CytetorViewPagerGestureDetector(viewPager,mAdapter));// Via a custom OnGestureListener
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					Log.e("","Pre_Down");
				}

				// The result is true only when a wrapping fling was handled, which consumes the
				// event; false passes it on to the pager's normal touch handling.
				boolean result=gestureDetector.onTouchEvent(event);
				Log.e("",""+result);
				return result;
			}
		});
	}   

	public void addOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener){
		mSpinnerListeners.add(listener);
	}

	public void removeOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener){
		mSpinnerListeners.remove(listener);
	}

	public void setAdapter(PagerAdapter adapter){
		mAdapter=adapter;
		ViewPager vp=(ViewPager)findViewById(R.id.view_pager);
		vp.setAdapter(mAdapter);
		// Starts at page 0, then reinstalls the touch listener now that mAdapter is set.
		vp.setCurrentItem(0);
		setTouchListener();
	}

	/**
	 * Converts dp to pixels by multiplying by screen density; for example, at density 2 a 12 dp
	 * dot is 24 px square with 10 px margins from 5 dp spacing, and an image pip is 150x100 px.
	 */
	private ImageView getNewPip(int position){
		int dpInPixels;
		int pipHeight;
		int rightLeftMargins;
		int topBottomMargins;
		ImageView pipOn=new ImageView(mContext);
		pipOn.setAdjustViewBounds(true);
		
		if(mUseImages){
			//default to 50 (height) for pips in terms of mdpi-they are scaled by density after
			int height = (int) (50*mContext.getResources().getDisplayMetrics().density);
			//default to 75 (width) for pips in terms of mdpi-they are scaled by density after
			int width = (int) (75*mContext.getResources().getDisplayMetrics().density);
			//topBottomMargins in terms of mdpi-they are scaled by density after
			topBottomMargins = (int) (5*mContext.getResources().getDisplayMetrics().density);
			rightLeftMargins = (int) (5*mContext.getResources().getDisplayMetrics().density);
			
			dpInPixels=width;
			pipHeight=height;
		}else{
			dpInPixels = (int) (mPipDotSize*mContext.getResources().getDisplayMetrics().density);            
			rightLeftMargins  = (int) (mPipDotSpacing*mContext.getResources().getDisplayMetrics().density);
			topBottomMargins = (int) (mPipDotSpacing*mContext.getResources().getDisplayMetrics().density);
			pipHeight=dpInPixels;
		}

		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(dpInPixels, pipHeight);
		layoutParams.setMargins(rightLeftMargins, topBottomMargins,rightLeftMargins, topBottomMargins); //left,top,right,bottom
		pipOn.setLayoutParams(layoutParams);

		// Only pip 0 is lit at build time, matching the reset to page 0 in notifyDataUpdated.
		setPipImage(pipOn,position);

		//initial set
		if(position==0)
			turnPipOn(pipOn,position);

		return pipOn;
	}

	/**
	 * Notifies the carousel that the data has been updated and to reinitialize accordingly
	 */
	@Override
	public void notifyDataUpdated(){
		((Activity)mContext).runOnUiThread(new Runnable(){

			@Override
			public void run() {

				// mContext must be an Activity for the cast above; before setAdapter mAdapter is
				// null and no pips are built.
				if(mPips==null || mAdapter==null)
					return;

				ViewPager vp=(ViewPager)findViewById(R.id.view_pager);
				vp.setCurrentItem(0);

				// Clears the list and the layout together, so a rebuild does not leave duplicate
				// pips.
				mPips.clear();
				((LinearLayout)findViewById(R.id.pip_layout)).removeAllViews();

				ImageView pip=null;
				// Builds exactly one pip per adapter page, in page order.
				for(int x=0;x<mAdapter.getCount();x++){
					pip=getNewPip(x);
					mPips.add(pip);
					((LinearLayout)findViewById(R.id.pip_layout)).addView(pip);
				}
			}
		});
	}

	/**
	 * In image mode the pip gets the border drawable, an optional stroke color and full opacity,
	 * and the title shows the item at this position; in dot mode only the image changes.
	 */
	private void turnPipOn(ImageView pip, int position){
		if(mUseImages){
			pip.setBackgroundResource(R.drawable.carousel_pip_image_border);
			
			// A value of -1 means no color was set, so the drawable keeps its own stroke.
			if(mSelectedPreviewImageBorderColor!=-1)
				((GradientDrawable)pip.getBackground()).setStroke(mContext.getResources().getDimensionPixelSize(R.dimen.carousel_pip_image_border_padding_and_size), mSelectedPreviewImageBorderColor);
			
			// A zero-length 1-to-1 alpha animation with fillAfter keeps the pip fully opaque.
			AlphaAnimation anim=new AlphaAnimation(1,1);
			anim.setDuration(0);
			anim.setFillAfter(true);
			pip.startAnimation(anim);
									
			((TextView)findViewById(R.id.carousel_title_text)).setText(CytetorContentManager.getInstance().getItemAt(position,mContentId).getTitle());
		}
		else
			pip.setImageResource(R.drawable.pip_on);
	}

	/**
	 * Removes the highlight border in image mode; below Jelly Bean setBackgroundDrawable is used
	 * because setBackground is not available there.
	 */
	private void turnPipOff(ImageView pip){
		if(mUseImages){
			if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN)
				pip.setBackgroundDrawable(null);
			else
				pip.setBackground(null);
			
			AlphaAnimation anim=new AlphaAnimation(0,0);
			anim.setDuration(0);
			anim.setFillAfter(true);
		}
		else
			pip.setImageResource(R.drawable.pip_off);
	}
	
	/**
	 * Tries ImageManager's cache first and sets the bitmap right away on a hit; otherwise it hides
	 * the pip and requests the image, with this carousel as the listener whose onSuccess sets the
	 * bitmap.
	 */
	private void setPipImage(ImageView pip,int position){
		if(mUseImages){						
			ImageHandler mImageHandler=new ImageHandler(pip, this);

			mImageHandler.setViewId(position);
			mImageHandler.setUrl(CytetorContentManager.getInstance().getItemAt(position,mContentId).getImageForImageType(mImageType));

			if(ImageManager.getInstance().getImage(mImageHandler)){
				mImageHandler.setBitmap();
			}else{
				mImageHandler.getImageView().setVisibility(View.INVISIBLE);
				ImageManager.getInstance().requestImage(mImageHandler);        				       		
			}
		}
		else
			pip.setImageResource(R.drawable.pip_off);
	}    

	/**
	 * Holds -1 until setSelectedPreviewImageBackgroundColor is called, and turnPipOn then keeps
	 * the drawable's own stroke color.
	 */
	private int mSelectedPreviewImageBorderColor=-1;
	public void setSelectedPreviewImageBackgroundColor(int color){
		mSelectedPreviewImageBorderColor=color;
	}

	/**
	 * Image mode gives the pip strip weight 0.5 next to the title area, colors the bar and shows
	 * the title; dot mode centers the pip scroller in its parent.
	 */
	public void setUseImageSampleAsPip(boolean useImages) {
		mUseImages=useImages;
		if(mUseImages){
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)findViewById(R.id.pip_scroll_layout).getLayoutParams();			
			// The new params copy only width and height, so all other settings of the old params
			// are replaced.
			params=new LinearLayout.LayoutParams(params.width,params.height);
			params.weight=.5f;
			findViewById(R.id.pip_scroll_layout).setLayoutParams(params);
			findViewById(R.id.pip_title_layout).setBackgroundColor(getContext().getResources().getColor(R.color.home_carousel_pip_bar_color));
			
			findViewById(R.id.carousel_title_text_layout).setVisibility(View.VISIBLE);
		}
		else{
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)findViewById(R.id.pip_scrollview).getLayoutParams();			
			params=new RelativeLayout.LayoutParams(params.width,params.height);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			findViewById(R.id.pip_scrollview).setLayoutParams(params);
		}
	}

	/**
	 * Holds the last position from onPageSelected; the fling handler reads it to tell whether the
	 * pager is at either end.
	 */
	private int selectedPage;
	@Override
	public void setContentId(int contentId) {
		mContentId=contentId;
	}
	@Override
	public int getContentId(){
		return mContentId;
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	@Override
	public void onPageSelected(int position) {
		selectedPage=position;
		// Exactly one pip, the one at the selected position, is turned on.
		for(int x=0;x<mPips.size();x++){
			if(x==position)
				turnPipOn(mPips.get(x),position);			
			else
				turnPipOff(mPips.get(x));
		}

		// The selected pip's bounds, in the pip strip's coordinates, are compared below with the
		// visible scroll window.
		View v=mPips.get(position);

		Rect datarect =new Rect();
		datarect.left=v.getLeft();
		datarect.top=v.getTop();
		datarect.bottom=v.getBottom();
		datarect.right=v.getRight();
		carouselScrollView.smoothScrollTo(getProperScrollX(datarect,getScrollRect(carouselScrollView)),0);
	}

	/**
	 * Moves the scroll by the smallest amount needed. For a window of 100 to 400, a pip at 380 to
	 * 440 gives 140, a pip at 60 to 120 gives 60, and a pip already inside leaves 100.
	 */
	private int getProperScrollX(Rect datarect, Rect scrollrect){
		int newscrollx=scrollrect.left;
		if(datarect.left<scrollrect.left)
			newscrollx-=Math.abs(scrollrect.left-datarect.left);
		else if(datarect.right>scrollrect.right)
			newscrollx+=Math.abs(datarect.right-scrollrect.right);

		return newscrollx;
	}
	/**
	 * Gives the visible window in content coordinates: the scroll offset plus the view's own width
	 * and height.
	 */
	private Rect getScrollRect(HorizontalScrollView v){
		Rect r= new Rect();
		r.left=v.getScrollX();
		r.top=v.getScrollY();
		r.right=v.getScrollX()+(v.getRight()-v.getLeft());
		r.bottom=v.getScrollY()+(v.getBottom()-v.getTop());
		return r;
	}

	@Override
	public void onSuccess(ImageHandler handler) {
		handler.setBitmap();		
	}

	@Override
	public void onFailure(ImageHandler handler) {

	}
	@Override
	public void setImageType(int type) {
		mImageType=type;
	}

	/**
	 * Like setPipDotSpacing, it only takes effect when notifyDataUpdated next rebuilds the pips.
	 */
	public void setPipDotSize(int size){
		mPipDotSize=size;
	}
	
	public void setPipDotSpacing(int spacing){
		mPipDotSpacing=spacing;		
	}

	public void setPipsGravity(int gravity){
		// Any gravity other than LEFT, RIGHT or CENTER_HORIZONTAL is ignored; FrameLayout params
		// are used because the pip layout sits in a HorizontalScrollView, which is a FrameLayout.
		if(gravity!=Gravity.LEFT && gravity!=Gravity.RIGHT && gravity!=Gravity.CENTER_HORIZONTAL)
			return;
		
		findViewById(R.id.pip_layout).setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		
		// When a skip is pending it is used up here, and the title and listeners are left
		// unchanged.
		if(!mSkipItemSelected){
			((TextView)findViewById(R.id.carousel_dropdown_text)).setText(mCategories.get(pos));
			
			for(OnSpinnerItemSelectedListener listener:mSpinnerListeners)
				listener.onSpinnerItemSelected(pos);
		}
		else
			mSkipItemSelected=false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		// Opens the spinner's list when the visible drop-down container is tapped.
		if(v.getId()==R.id.carousel_dropdown){
			findViewById(R.id.carousel_dropdown_spinner).performClick();
		}
	}
	/**
	 * Detects and handles gestures
	 * This will allow us to factor in velocity when an event is detected as a swipe
	 */
	class CytetorViewPagerGestureDetector implements GestureDetector.OnGestureListener{

		CytetorViewPager pager=null;
		PagerAdapter adapter=null;

		public CytetorViewPagerGestureDetector(CytetorViewPager pager, PagerAdapter adapter){
			super();
			this.pager=pager;
			this.adapter=adapter;
		}

		/**
		 * Saved so that onFling can use it when it receives a null start event.
		 */
		protected  MotionEvent mLastOnDownEvent = null;

		@Override
		public boolean onDown(MotionEvent e) {

			Log.e("","OnDown");

			mLastOnDownEvent = e;
			// Returning false lets the touch listener pass the down event to the pager, so normal
			// paging still starts.
			return false;
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				if (e1 == null) {
					e1 = mLastOnDownEvent;
				}

				// More than 250 px of vertical drift is not treated as a horizontal swipe.
				if(	Math.abs(e1.getY()-e2.getY())>250){
					return false;
				}
				//discard swipe with vertical drift
				//on swipe right
				if ((e1.getX()- e2.getX() > 50) && Math.abs(velocityX) > 200) { 
					//on the last element
					if(selectedPage==adapter.getCount()-1){          
						pager.setCurrentItem(0,true );
						return true;
					}
				}

				//on swipe left
				if((e2.getX()- e1.getX() > 50) && Math.abs(velocityX) > 200) {
					if(selectedPage==0){          
						Log.e("",""+adapter.getCount());
						pager.setCurrentItem(adapter.getCount() - 1,true);
						return true;
					}
				}

			}catch(Exception e){
				e.printStackTrace();
			}
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e) {
			// Nothing to be done here.
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Nothing to be done here.
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			// Nothing to be done here.
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Nothing to be done here.
			return false;
		}
	}
}
